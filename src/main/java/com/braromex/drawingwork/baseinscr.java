/*
 * Views a variable-length record in a shared ByteBuffer: an 8-byte header of short len, int ef and
 * short npag, followed by packed data.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class baseinscr {
	static final int size=8;
	ByteBuffer b;
	int m;

	baseinscr(ByteBuffer bufer, long off) {
		b = bufer;
		m = (int) off;
	}

	int len() {
		return (int) b.getShort(m);
	}

	void len(int val) {
		b.putShort(m, (short) val);
	}

	int ef() {
		return b.getInt(m + 2) & 0xffffffff;
	}

	void ef(int val) {
		b.putInt(m + 2, val);
	}

	int npag() {
		return b.getShort(m + 6);
	}

	void npag(int val) {
		b.putShort(m + 6, (short) val);
	}

	/**
	 * Passes len minus the 8-byte header to qio.getupak, reading from m+8.
	 */
	int[] fild() {
		short len =  b.getShort(m);
		((Buffer) b).position(m+8);
		return qio.getupak(b, len-8);
	}

	int fild(int[] val) {
		((Buffer) b).position(m+8);
		return qio.setupak(b, val);
	}

}
