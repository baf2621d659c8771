/*
 * Gives typed read and write access to one 74-byte arc record held inside a shared ByteBuffer,
 * starting at offset m. Each getter reads from the buffer and each setter writes back to it, so
 * every view over the same bytes sees changes at once. Bytes 10 to 13 pack small flags and bit
 * fields, and each setter masks the old byte so it rewrites only its own bits. Setters that copy
 * through the scratch buffer qio.reform use a relative put, which leaves the position of b just
 * after the bytes written.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class arcstru {
	ByteBuffer b;
	/**
	 * Byte length of one record: the third coordinate from xy starts at m+58, and its 16 bytes end
	 * at m+74.
	 */
	static final short size = 74;
	static final int sizeEllips = 3;
	/**
	 * Offset of the record's first byte inside b; every field offset is added to it.
	 */
	int m;

	arcstru(ByteBuffer buf, int off) {
		b = buf;
		m = off;
	}

	/**
	 * Reinterprets the bytes of a linstru as an arc by sharing its buffer and offset, with no
	 * copy; a null line gives null.
	 */
	public static arcstru arcstru_(linstru lin) {
		if (lin == null)
			return null;
		else
			return new arcstru(lin.b, lin.m);
	}

	short len() {
		return b.getShort(m);
	}

	void len(int val) {
		b.putShort(m, (short) val);
	}

	/**
	 * Reads eight bytes at m+2 and keeps only the low 32 bits, giving an unsigned value.
	 */
	long ed() {
		return b.getLong(m + 2) & 0xffffffffl;
	}

	/**
	 * Puts val into qio.reform, then copies that buffer's first four bytes to m+2, which leaves
	 * b's position at m+6.
	 */
	void ed(long val) {
		qio.reform.putLong(0, val);
		((Buffer) b).position(m + 2);
		b.put(qio.reform.array(), 0, 4);
	}

	int level() {
		return b.getInt(m + 6) & 0xffff;
	}

	/**
	 * Stores two bytes at m+6 taken from qio.reform and returns val as passed, even when it needs
	 * more than 16 bits.
	 */
	int level(int val) {
		qio.reform.putInt(0, val);
		((Buffer) b).position(m + 6);
		b.put(qio.reform.array(), 0, 2);
		return val;
	}

	int frag() {
		return b.getInt(m + 8) & 0xffff;
	}

	void frag(int val) {
		qio.reform.putInt(0, val);
		((Buffer) b).position(m + 8);
		b.put(qio.reform.array(), 0, 2);
	}

	short typg() {
		return (short) (b.get(m + 10) & 0xf);
	}

	/**
	 * Keeps the high nibble and replaces the low one: with byte 0x3A, typg(5) stores 0x35, and
	 * typl still reads 3.
	 */
	void typg(int val) {
		b.put(m + 10, (byte) (val & 0xf | b.get(m + 10) & 0xf0));
	}

	short typl() {
		return (short) ((b.get(m + 10) & 0xf0) >> 4);
	}

	void typl(int val) {
		b.put(m + 10, (byte) (val << 4 & 0xf0 | b.get(m + 10) & 0xf));
	}

	boolean mark() {
		return (b.get(m + 11) & 1) != 0;
	}

	void mark(boolean val) {
		b.put(m + 11, (byte) ((val ? 1 : 0) | b.get(m + 11) & 0xfe));
	}

	boolean nornt() {
		return (b.get(m + 11) & 2) != 0;
	}

	void nornt(boolean val) {
		b.put(m + 11, (byte) ((val ? 2 : 0) | b.get(m + 11) & 0xfd));
	}

	boolean kont() {
		return (b.get(m + 11) & 4) != 0;
	}

	void kont(boolean val) {
		b.put(m + 11, (byte) ((val ? 4 : 0) | b.get(m + 11) & 0xfb));
	}

	boolean ekrn() {
		return (b.get(m + 11) & 8) != 0;
	}

	void ekrn(boolean val) {
		b.put(m + 11, (byte) ((val ? 8 : 0) | b.get(m + 11) & 0xf7));
	}

	/**
	 * Two-bit field in bits 4 and 5 of byte m+11; subo(3) on byte 0x01 stores 0x31.
	 */
	short subo() {
		return (short) ((b.get(m + 11) & 0x30) >> 4);
	}

	void subo(int val) {
		b.put(m + 11, (byte) (val << 4 & 0x30 | b.get(m + 11) & 0xcf));
	}

	boolean inbox() {
		return (b.get(m + 11) & 0x40) != 0;
	}

	void inbox(boolean val) {
		b.put(m + 11, (byte) ((val ? 0x40 : 0) | b.get(m + 11) & 0xbf));
	}

	boolean outbox() {
		return (b.get(m + 11) & 0x80) != 0;
	}

	void outbox(boolean val) {
		b.put(m + 11, (byte) ((val ? 0x80 : 0) | b.get(m + 11) & 0x7f));
	}

	boolean abris() {
		return (b.get(m + 12) & 1) != 0;
	}

	void abris(boolean val) {
		b.put(m + 12, (byte) ((val ? 1 : 0) | b.get(m + 12) & 0xfe));
	}

	boolean pred() {
		return (b.get(m + 12) & 2) != 0;
	}

	void pred(boolean val) {
		b.put(m + 12, (byte) ((val ? 2 : 0) | b.get(m + 12) & 0xfd));
	}

	boolean rigger() {
		return (b.get(m + 12) & 4) != 0;
	}

	void rigger(boolean val) {
		b.put(m + 12, (byte) ((val ? 4 : 0) | b.get(m + 12) & 0xfb));
	}

	boolean change() {
		return (b.get(m + 12) & 8) != 0;
	}

	void change(boolean val) {
		b.put(m + 12, (byte) ((val ? 0x8 : 0) | b.get(m + 12) & 0xf7));
	}

	boolean abrus() {
		return (b.get(m + 12) & 0x10) != 0;
	}

	void abrus(boolean val) {
		b.put(m + 12, (byte) ((val ? 0x10 : 0) | b.get(m + 12) & 0xef));
	}

	boolean brus() {
		return (b.get(m + 12) & 0x20) != 0;
	}

	void brus(boolean val) {
		b.put(m + 12, (byte) ((val ? 0x20 : 0) | b.get(m + 12) & 0xdf));
	}

	boolean for3D() {
		return (b.get(m + 12) & 0x40) != 0;
	}

	void for3D(boolean val) {
		b.put(m + 12, (byte) ((val ? 0x40 : 0) | b.get(m + 12) & 0xbf));
	}

	short part() {
		return (short) (((b.get(m + 12) & 0x80) != 0) ? 1 : 0);
	}

	void part(boolean val) {
		b.put(m + 12, (byte) ((val ? 0x80 : 0) | b.get(m + 12) & 0x7f));
	}

	boolean frac() {
		return (b.get(m + 13) & 1) != 0;
	}

	void frac(boolean val) {
		b.put(m + 13, (byte) ((val ? 1 : 0) | b.get(m + 13) & 0xfe));
	}

	/**
	 * Bits 1 and 2 of byte m+13, so the range is 0 to 3; evol(2) sets mask 0x04.
	 */
	short evol() {
		return (short) ((b.get(m + 13) & 0x6) >> 1);
	}

	void evol(int val) {
		b.put(m + 13, (byte) (val << 1 & 0x6 | b.get(m + 13) & 0xf9));
	}

	boolean work() {
		return (b.get(m + 13) & 0x8) != 0;
	}

	void work(boolean val) {
		b.put(m + 13, (byte) ((val ? 0x8 : 0) | b.get(m + 13) & 0xf7));
	}

	boolean color() {
		return (b.get(m + 13) & 0x10) != 0;
	}

	void color(boolean val) {
		b.put(m + 13, (byte) ((val ? 0x10 : 0) | b.get(m + 13) & 0xef));
	}

	/**
	 * Top three bits of byte m+13, range 0 to 7; higher bits are lost, so layer(9) stores 1.
	 */
	short layer() {
		return (short) ((b.get(m + 13) & 0xe0) >> 5);
	}

	void layer(int val) {
		b.put(m + 13, (byte) (val << 5 & 0xe0 | b.get(m + 13) & 0x1f));
	}

	/**
	 * Three unsigned four-byte values at m+14, m+18 and m+22; an index outside 0 to 2 reads 0, and
	 * the setter ignores it.
	 */
	long pi(int a) {
		return ((a < 0 || a > 2) ? 0 : (b.getLong(m + 14 + 4 * a) & 0xffffffffl));
	}

	void pi(int a, long v) {
		if (a >= 0 && a < 3) {
			qio.reform.putLong(0, v);
			((Buffer) b).position(m + 14 + 4 * a);
			b.put(qio.reform.array(), 0, 4);
		}
	}

	/**
	 * Returns a new view over the 16-byte coordinate at m+26+16*a; an index outside 0 to 2 falls
	 * back to the first coordinate.
	 */
	mCOORD xy(int a) {
		return new mCOORD(b, m + 26 + 16 * ((a < 0 || a > 2) ? 0 : a));
	}
}
