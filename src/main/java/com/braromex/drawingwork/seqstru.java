/*
 * Views a 12-byte record of six 16-bit fields at offset m in a ByteBuffer, with in-memory links to
 * a container and a next record. The constructor switches the whole buffer to little-endian order,
 * which changes how every other view on that buffer reads multi-byte values.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class seqstru {

	ByteBuffer b;
	int m;
	seqstru cont;//Container
	seqstru next;//Next element

	static final short size = 12 ; /*sizeof(seqstru)*/
	static final int par = 12 ;

	seqstru(ByteBuffer bb, int of) {
		b = bb;
		b.order(ByteOrder.LITTLE_ENDIAN);
		m = of;
	}

	/**
	 * Fields sit at m, m+2 up to m+10; setters keep only the low 16 bits of their int.
	 */
	short len() {
		return b.getShort(m);
	}

	void len(int len) {
		b.putShort(m, (short) len);
	}

	short ns() {
		return b.getShort(m + Short.BYTES);
	}

	void ns(int ns) {
		b.putShort(m + Short.BYTES, (short) ns);
	}

	short met() {
		return b.getShort(m + 2 * Short.BYTES);
	}

	void met(int met) {
		b.putShort(m + 2 * Short.BYTES, (short) met);
	}

	short pm() {
		return b.getShort(m + 3 * Short.BYTES);
	}

	void pm(int pm) {
		b.putShort(m + 3 * Short.BYTES, (short) pm);
	}

	short oper() {
		return b.getShort(m + 4 * Short.BYTES);
	}

	void oper(int oper) {
		b.putShort(m + 4 * Short.BYTES, (short) oper);
	}

	short index() {
		return b.getShort(m + 5 * Short.BYTES);
	}

	void index(int index) {
		b.putShort(m + 5 * Short.BYTES, (short) index);
	}
}
