/*
 * Gives a typed view of a record at offset m in a shared ByteBuffer: a 36-byte fixed header
 * followed by packed text running to the length stored in its first 16 bits. Getters and setters
 * read and write fixed offsets in place; setters that go through the scratch buffer qio.reform use
 * relative puts and move b's position. shestru_ wraps the bytes of a txrstru, and memcpy copies
 * between two views.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class shestru {
	static final short size = 36;

	ByteBuffer b;
	int m;

	shestru(ByteBuffer bb, long of) {
		b = bb;
		m = (int) of;
	}

	/**
	 * The new view shares tb's buffer and offset, so it reads the same bytes; null in gives null
	 * out.
	 */
	public static shestru shestru_(txrstru tb) {
		shestru out;
		if (tb == null)
			return null;
		out = new shestru(tb.b, tb.m);
		return out;
	}

	/**
	 * Returns true when it refuses (null dest1, a dest1 backing array shorter than cnt, a src1
	 * length below cnt) and false after copying cnt bytes in two-byte steps.
	 */
	public static boolean memcpy(shestru dest1, shestru src1, int cnt) {

		int z;

		if (dest1 == null)
			return true;
		if (dest1.b.array().length < cnt)
			return true;
		if (src1.len() < cnt)
			return true;
		for (z = 0; z < cnt; z += Short.BYTES) {
			dest1.b.putShort(dest1.m + z, src1.b.getShort(src1.m + z));
		}
		return false;
	}

	short len() {
		return b.getShort(m);
	}

	void len(int len) {
		b.putShort(m, (short) len);
	}

	long er() {
		// Reads eight bytes at m+2 and keeps the low 32 bits as unsigned; the setter writes four
		// bytes.
		return b.getLong(m + Short.BYTES) & 0xFFFFFFFFL;
	}

	void er(long set) {
		qio.reform.putLong(0,set);
		((Buffer) b).position(m + Short.BYTES);
		b.put(qio.reform.array(),0,Integer.BYTES);
	}

	int typ() {
		return b.get(m + 3 * Short.BYTES);
	}

	void typ(int type) {
		qio.reform.putInt(0, type);
		((Buffer) b).position(m + 3 * Short.BYTES);
		b.put(qio.reform.array(),0,1);
	}

	int irreg() {
		// Signed byte at m+7, so values above 127 read back negative.
		return b.get(m + 3 * Short.BYTES + 1);
	}

	void irreg(int irreg) {
		qio.reform.putInt(0, irreg);
		((Buffer) b).position(m + 3 * Short.BYTES + 1);
		b.put(qio.reform.array(),0,1);
	}

	boolean ital() {
		// Flag byte at m+8: ital bit 0, typf bit 1, hitxt bits 2–5, kont bit 6.
		return (b.get(m + 3 * Short.BYTES + 2) & 0x001) != 0;
	}

	void ital(boolean ital) {
		b.put(m + 3 * Short.BYTES + 2, (byte) ((b.get(m + 3 * Short.BYTES + 2) & 0xFE) | (ital ? 1
				: 0)));
	}

	boolean typf() {
		return (b.get(m + 3 * Short.BYTES + 2) & 0x0002) != 0;
	}

	void typf(boolean typf) {
		b.put(m + 3 * Short.BYTES + 2, (byte) ((b.get(m + 3 * Short.BYTES + 2) & 0xFD) | (typf ? 2
				: 0)));
	}

	short hitxt() {
		return (short) ((b.get(m + 3 * Short.BYTES + 2) & 0x003C) >> 2);
	}

	void hitxt(int hitxt) {
		b.put(m + 3 * Short.BYTES + 2, (byte) (((hitxt << 2) & 0x3C) | (b.get(m + 3
				* Short.BYTES + 2) & 0xC3)));
	}

	boolean kont() {
		return (b.get(m + 3 * Short.BYTES + 2) & 0x0040) != 0;
	}

	/**
	 * Returns the value it stored, so a caller can set and test in one expression.
	 */
	boolean kont(boolean set) {
		b.put(m + 3 * Short.BYTES + 2, (byte) ((b.get(m + 3
				* Short.BYTES + 2) & 0xBF) | (set ? 0x40 : 0)));
		return set;
	}

	short shot() {
		// Reads the 16-bit word at m+8 and takes bits 7–8, so the field straddles the flag bytes
		// at m+8 and m+9; the setter rewrites the whole word and keeps every other bit through
		// 0xFE7F.
		return (short) ((b.getShort(m + 3 * Short.BYTES + 2) & 0x0180) >> 7);
	}

	void shot(int set) {
		b.putShort(m + 3 * Short.BYTES + 2, (short) (((set << 7) & 0x180) | (b
				.getShort(m + 3
						* Short.BYTES + 2) & 0xFE7F)));
	}

	short rtyp() {
		// Flag byte at m+9: rtyp bits 1–2, noall bit 3, slink bit 4, profile bit 5; a byte 0x0C
		// gives rtyp 2 and noall true.
		return (short) ((b.get(m + 3 * Short.BYTES + 3) & 6) >> 1);
	}

	void rtyp(int set) {
		b.put(m + 3 * Short.BYTES + 3, (byte) (((set << 1) & 0x06) | (b.get(m + 3
				* Short.BYTES + 3) & 0xF9)));
	}

	boolean noall() {
		return (b.get(m + 3 * Short.BYTES + 3) & 0x08) != 0;
	}

	boolean noall(boolean set) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xF7) | (set ? 0x08 : 0)));
		return set;
	}

	boolean slink() {
		return (b.get(m + 3 * Short.BYTES + 3) & 0x10) != 0;
	}

	boolean slink(boolean set) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xEF) | (set ? 0x10 : 0)));
		return set;
	}

	boolean profile() {
		return (b.get(m + 3 * Short.BYTES + 3) & 0x20) != 0;
	}

	boolean profile(boolean set) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xDF) | (set ? 0x20 : 0)));
		return set;
	}

	mKOORF xy() {
		// Coordinate view at m+12, ending where corn starts at m+20.
		return new mKOORF(b, m + 12);
	}

	double corn() {
		return b.getDouble(m + 20);
	}

	void corn(double set) {
		b.putDouble(m + 20, set);
	}

	float xbias() {
		return b.getFloat(m + 28);
	}

	void xbias(float set) {
		b.putFloat(m + 28, set);
	}

	int aspec() {
		// The four bytes m+32 to m+35 are read as unsigned values 0–255.
		return b.get(m + 32) & 0xFF;
	}

	void aspec(int set) {
		qio.reform.putInt(0, set);
		((Buffer) b).position(m + 32);
		b.put(qio.reform.array(),0,1);
	}

	int ltx1() {
		return b.get(m + 33) & 0xFF;
	}

	void ltx1(int set) {
		qio.reform.putInt(0, set);
		((Buffer) b).position(m + 33);
		b.put(qio.reform.array(),0,1);
	}

	int ltx2() {
		return b.get(m + 34) & 0xFF;
	}

	void ltx2(int set) {
		qio.reform.putInt(0, set);
		((Buffer) b).position(m + 34);
		b.put(qio.reform.array(),0,1);
	}

	int ltx3() {
		return b.get(m + 35) & 0xFF;
	}

	void ltx3(int set) {
		qio.reform.putInt(0, set);
		((Buffer) b).position(m + 35);
		b.put(qio.reform.array(),0,1);
	}

	int[] utxt() {
		// Text length is the record length minus the 36-byte header, so len 50 passes 14 to
		// qio.getupak.
		int len = b.getShort(m);
		((Buffer) b).position(m + 36);
		return qio.getupak(b, len - 36);
	}

	int utxt(int[] str) {
		((Buffer) b).position(m + 36);
		return qio.setupak(b, str);
	}
}
