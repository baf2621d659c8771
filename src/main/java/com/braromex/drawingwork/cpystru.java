/*
 * Accessors for a 138-byte record in a shared ByteBuffer, whose start is passed as a long and
 * narrowed to int. It holds a length, a 4-byte ep, a signed type byte and an unsigned par byte.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class cpystru{
	final static int size = 138;
	final static int sizePart1 = size - 8;
	final static int sizePart = size  - 12;
	long ax;
	ByteBuffer b;
	int m;
	
	cpystru(ByteBuffer b,long anchor){
		this.b = b;
		m = (int)anchor;
	}

	short len() {
		int off = m;
		return b.getShort(off);
	}
	void len(int val) {
		b.putShort(m, (short)val);
	}
	int ep() {
		return b.getInt(m + 2);
	}
	void ep(int val) {
		b.putInt(m + 2, val);
	}
	
	int typ() {
		return (int)b.get(m + 6);
	}
	void typ(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 6);
		b.put(qio.reform.array(), 0, 1);
	}
	int par() {
		// Masked to 0..255, unlike typ, which is sign-extended.
		return ((int)b.get(m + 7))&0xff;
	}
	void par(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 7);
		b.put(qio.reform.array(), 0, 1);
	}	
}
