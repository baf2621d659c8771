/*
 * Views a 26-byte record in a ByteBuffer at offset m, followed by a packed name. type and lenam
 * share the short at m + 6, while prec, alter and mark use the top bits of byte 7. Each setter
 * keeps the neighbouring bits. The name methods read or write the packed tail, either from its
 * start or i bytes past the fixed part.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class varstru {


	
	ByteBuffer b;
	int m;
	
	
	
	
	static final int size = 26;

	

	
	short len() {
		return b.getShort(m);
	}
	void len(int l) {
		b.putShort(m, (short)l);
	}

	long ev() {
		return b.getLong(m + 2) & 0xFFFFFFFFl;
	}
	void ev(long l) {
		qio.reform.putLong(0, l);
		((Buffer)b).position(m + 2);
		b.put(qio.reform.array(), 0, 4);
	}
	
	short type() {
		return (short)(b.get(m + 6) & 0x1F);
	}
	void type(int t) {
		b.put(m + 6, (byte)((b.get(m + 6) & 0xE0) | (t & 0x1F)));
	}
	
	short lenam() {
		// Takes bits 5 to 12 of the short at m + 6, an eight-bit length from 0 to 255; which bits
		// of bytes 6 and 7 those are depends on the buffer's byte order.
		return (short)((b.getShort(m + 6) & 0x1FE0) >> 5);
	}
	void lenam(int l) {
		// A length of 300 is cut to 44, since (300 << 5) & 0x1FE0 keeps only 300 & 0xFF.
		b.putShort(m + 6, (short)((b.getShort(m + 6) & 0xE01F) | ((l << 5) & 0x1FE0)));
	}
	
	boolean prec() {
		return (b.get(m + 7) & 0x20) != 0;
	}
	void prec(boolean p) {
		b.put(m + 7, (byte)((b.get(m + 7) & 0xDF) | (p ? 0x20 : 0)));
	}
	
	boolean alter() {
		return (b.get(m + 7) & 0x40) != 0;
	}
	void alter(boolean a) {
		b.put(m + 7, (byte)((b.get(m + 7) & 0xBF) | (a ? 0x40 : 0)));
	}
	
	boolean mark() {
		return (b.get(m + 7) & 0x80) != 0;
	}
	void mark(boolean flag) {
		b.put(m + 7, (byte)((b.get(m + 7) & 0x7F) | (flag ? 0x80 : 0)));
	}
	
	short lstr() {
		return b.getShort(m + 8);
	}
	void lstr(int l) {
		b.putShort(m + 8, (short)l);
	}
	
	double vprec() {
		return b.getDouble(m + 10);
	}
	void vprec(double p) {
		b.putDouble(m + 10, p);
	}
	
	double value() {
		return b.getDouble(m + 18);
	}
	void value(double v) {
		b.putDouble(m + 18, v);
	}
	
	int[] name() {
		// The name length is the record length minus 26; a len of 40 passes 14.
		short lenname = b.getShort(m);
		((Buffer)b).position(m + size);
		return qio.getupak(b, lenname - size);
	}
	
	int[] name(int i) {
		// Starts i bytes into the tail and shortens the length by the same i.
		short lenname = b.getShort(m);
		((Buffer)b).position(m + size + i);
		return qio.getupak(b, lenname - size - i);
	}
	
	int name(int n[]) {
		((Buffer)b).position(m + size);
		return qio.setupak(b, n);
	}
	
	int name(int n[], int i) {
		((Buffer)b).position(m + size + i);
		return qio.setupak(b, n);
	}
	
	/**
	 * The long offset is cast to int, so only its low 32 bits are kept.
	 */
	varstru(ByteBuffer buff, long offs) {
		b = buff;
		m = (int)offs;
	}
	
}
