/*
 * Reads and writes the fields of a 66-byte text item held in a shared ByteBuffer at offset m,
 * followed by a packed text tail. Every getter and most setters use absolute offsets from m, so
 * several views can share one buffer. The one-, two- and four-byte setters copy the leading bytes
 * of qio.reform and move the buffer's position, so callers should not rely on the position across
 * them. Flags and narrow fields at bytes 8 to 10 are packed with masks that keep the neighbouring
 * bits.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class txistru {
	
	/**
	 * Length of the fixed part; the text tail starts at m + 66, and utxt passes len() minus this
	 * value as the tail length.
	 */
	static final short size = 66;
	static final int sizeTxi = 66;
	
	ByteBuffer b;
	int m;
	
	txistru (ByteBuffer buff, int offs) {
		b = buff;
		m = offs;
	}

	// Views the buffer position of a text record as a text item
	public static txistru txistru_(txrstru txr) {
		// A null record yields null rather than a view.
		if (txr == null) return null;
		return new txistru(txr.b, txr.m);
	}

	short len() {
		return b.getShort(m);
	}

	void len(int l) {
		b.putShort(m, (short)l);
	}

	/**
	 * Returns zero without reading the buffer, matching the setter that always stores zero.
	 */
	long et() {
		return 0L;
	}

	// The field is always stored as zero, whatever value is passed
	void et(long l) {
		b.putInt(m + 2, 0);
	}

	int typ() {
		return b.get(m + 6);
	}

	void typ(int t) {
		// Only the first byte of qio.reform lands at m + 6, and this relative put leaves the
		// buffer position at m + 7.
		qio.reform.putInt(0, t);
		((Buffer)b).position(m + 6);
		b.put(qio.reform.array(), 0, 1);
	}

	int alig() {
		return b.get(m + 7);
	}

	void alig(int a) {
		qio.reform.putInt(0, a);
		((Buffer)b).position(m + 7);
		b.put(qio.reform.array(), 0, 1);
	}

	boolean typf() {
		return (b.get(m + 8) & 0x01) != 0;
	}

	void typf(boolean flag) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xFE) | (flag ? 0x01 : 0)));
	}

	boolean ital() {
		return (b.get(m + 8) & 0x02) != 0;
	}

	void ital(boolean flag) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xFD) | (flag ? 0x02 : 0)));
	}

	short hitxt() {
		// Four-bit height in bits 2 to 5 of byte 8; a byte of 0x1B gives (0x1B & 0x3C) >> 2 = 6.
		return (short)((b.get(m + 8) & 0x3C) >> 2);
	}

	void hitxt(int h) {
		// Heights above 15 are cut: 17 << 2 is 68, and 68 & 0x3C is 4, so 1 is stored.
		b.put(m + 8, (byte)((b.get(m + 8) & 0xC3) | ((h << 2) & 0x3C)));
	}

	short Ledge() {
		// The mask makes the signed byte read come out as 0 to 3.
		return (short)((b.get(m + 8) & 0xC0) >> 6);
	}

	void Ledge(int e) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0x3F) | ((e << 6) & 0xC0)));
	}

	short Redge() {
		// Redge, Tedge and Bedge take bits 0-1, 2-3 and 4-5 of byte 9; autox and autoy use bits 6
		// and 7.
		return (short)(b.get(m + 9) & 0x03);
	}

	void Redge(int e) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xFC) | (e & 0x03)));
	}

	short Tedge() {
		return (short)((b.get(m + 9) & 0x0C) >> 2);
	}

	void Tedge(int e) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xF3) | ((e << 2) & 0x0C)));
	}

	short Bedge() {
		return (short)((b.get(m + 9) & 0x30) >> 4);
	}

	void Bedge(int e) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xCF) | ((e << 4) & 0x30)));
	}

	boolean autox() {
		return (b.get(m + 9) & 0x40) != 0;
	}

	void autox(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xBF) | (flag ? 0x40 : 0)));
	}

	boolean autoy() {
		return (b.get(m + 9) & 0x80) != 0;
	}

	void autoy(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0x7F) | (flag ? 0x80 : 0)));
	}

	boolean thrust() {
		return (b.get(m + 10) & 0x01) != 0;
	}

	void thrust(boolean flag) {
		b.put(m + 10, (byte)((b.get(m + 10) & 0xFE) | (flag ? 0x01 : 0)));
	}

	boolean work() {
		return (b.get(m + 10) & 0x02) != 0;
	}

	void work(boolean flag) {
		b.put(m + 10, (byte)((b.get(m + 10) & 0xFD) | (flag ? 0x02 : 0)));
	}

	boolean marker() {
		return (b.get(m + 10) & 0x04) != 0;
	}

	void marker(boolean flag) {
		b.put(m + 10, (byte)((b.get(m + 10) & 0xFB) | (flag ? 0x04 : 0)));
	}

	int frag() {
		// Keeps the low 16 bits of the int read at m + 12, so the result is never negative.
		return b.getInt(m + 12) & 0xFFFF;
	}

	void frag(int f) {
		qio.reform.putInt(0, f);
		((Buffer)b).position(m + 12);
		b.put(qio.reform.array(), 0, 2);
	}

	long pi() {
		// Keeps the low 32 bits of the long read at m + 14, giving 0 to 4294967295.
		return b.getLong(m + 14) & 0xFFFFFFFFl;
	}

	void pi(long l) {
		qio.reform.putLong(0, l);
		((Buffer)b).position(m + 14);
		b.put(qio.reform.array(), 0, 4);
	}

	float yyt() {
		return b.getFloat(m + 18);
	}

	void yyt(float y) {
		b.putFloat(m + 18, y);
	}

	mKOORF xyG(int ind) {
		// Indices other than 0 and 1 fall back to 0 instead of throwing; each point is 8 bytes
		// from m + 22.
		if (ind < 0 || ind > 1) ind = 0;
		return new mKOORF(b, m + 22 + ind * 8);
	}

	// The R points follow the two G points
	mKOORF xyR(int ind) {
		if (ind < 0 || ind > 1) ind = 0;
		return new mKOORF(b, m + 22 + (ind + 2) * 8);
	}

	/**
	 * Follows the four 8-byte points: 22 + 4 * 8 = 54.
	 */
	double corn() {
		return b.getDouble(m + 54);
	}

	void corn(double c) {
		b.putDouble(m + 54, c);
	}

	int ltxt() {
		return b.getShort(m + 62);
	}

	void ltxt(int l) {
		b.putShort(m + 62, (short)l);
	}

	int nstr() {
		return b.getShort(m + 64);
	}

	void nstr(int n) {
		b.putShort(m + 64, (short)n);
	}

	int[] utxt() {
		// A record whose len is 80 passes 80 - 66 = 14 to getupak, reading from m + 66.
		short lenutxt = b.getShort(m);
		((Buffer)b).position(m + 66);
		return qio.getupak(b, lenutxt - sizeTxi);
	}

	int utxt(int txt[]) {
		((Buffer)b).position(m + 66);
		return qio.setupak(b, txt);
	}

}
