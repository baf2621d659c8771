/*
 * Views a 58-byte text record in a ByteBuffer at offset m, with packed text following the fixed
 * part. Getters and setters use absolute offsets. The one- and four-byte setters copy leading
 * bytes from qio.reform and move the buffer position. Three indexed points at m + 10, two more at
 * 34 and 42, and a double at 50 fill out the fixed part.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class txrstru {
	
	ByteBuffer b;
	int m;
	
	txrstru (ByteBuffer buff, int offs) {
		b = buff;
		m = offs;
	}


	/**
	 * Length of the fixed part; utxt starts at m + 58 and reads len() minus this value.
	 */
	static final short size = 58;
	static final int MaxTxrLup = 255;




	short len() {
		return b.getShort(m);
	}
	void len(int l) {
		b.putShort(m, (short)l);
	}

	long er() {
		// Keeps only the low 32 bits, so the value is never negative.
		return b.getLong(m + 2) & 0xFFFFFFFFl;
	}

	void er(long l) {
		qio.reform.putLong(0, l);
		((Buffer)b).position(m + 2);
		b.put(qio.reform.array(), 0, 4);
	}

	int typ() {
		return b.get(m + 6);
	}

	void typ(int t) {
		qio.reform.putInt(0, t);
		((Buffer)b).position(m + 6);
		b.put(qio.reform.array(), 0, 1);
	}

	/**
	 * Read unsigned, so values up to MaxTxrLup come back as stored.
	 */
	int lup() {
		return b.get(m + 7) & 0xFF;
	}

	void lup(int l) {
		qio.reform.putInt(0, l);
		((Buffer)b).position(m + 7);
		b.put(qio.reform.array(), 0, 1);
	}

	short typa() {
		return (short)(b.get(m + 8) & 0x0F);
	}

	void typa(int ta) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xF0) | (ta & 0x0F)));
	}

	boolean ital() {
		return (b.get(m + 8) & 0x10) != 0;
	}

	void ital(boolean flag) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xEF) | (flag ? 0x10 : 0)));
	}

	boolean typf() {
		return (b.get(m + 8) & 0x20) != 0;
	}

	void typf(boolean flag) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xDF) | (flag ? 0x20 : 0)));
	}

	boolean bot() {
		return (b.get(m + 8) & 0x40) != 0;
	}

	void bot(boolean flag) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xBF) | (flag ? 0x40 : 0)));
	}

	short hitxt() {
		// Takes bits 7 to 10 of the short spanning bytes 8 and 9; which byte holds those bits
		// depends on the buffer's byte order.
		return (short)((b.getShort(m + 8) & 0x0780) >> 7);
	}

	void hitxt(int h) {
		// Only bits 7 to 10 of the short change; a height of 16 wraps to 0, because (16 << 7) &
		// 0x0780 is 0.
		b.putShort(m + 8, (short)((b.getShort(m + 8) & 0xF87F) | ((h << 7) & 0x0780)));
	}

	boolean norem() {
		return (b.get(m + 9) & 0x08) != 0;
	}

	void norem(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xF7) | (flag ? 0x08 : 0)));
	}

	boolean nosh() {
		return (b.get(m + 9) & 0x10) != 0;
	}

	void nosh(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xEF) | (flag ? 0x10 : 0)));
	}

	boolean noshn() {
		return (b.get(m + 9) & 0x20) != 0;
	}

	void noshn(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xDF) | (flag ? 0x20 : 0)));
	}

	boolean otsid() {
		return (b.get(m + 9) & 0x40) != 0;
	}

	void otsid(boolean flag) {
		b.put(m + 9, (byte)((b.get(m + 9) & 0xBF) | (flag ? 0x40 : 0)));
	}

	mKOORF xyr(int ind) {
		// An index outside 0 to 2 falls back to 0; the three points are 8 bytes apart from m + 10.
		if (ind < 0 || ind > 2) ind = 0;
		return new mKOORF(b, m + 10 + ind * 8);
	}

	mKOORF[] xyr_() {
		// Builds all three views at once, without the index clamping of xyr.
		mKOORF[] ret = new mKOORF[3];
		for (int i = 0; i < 3; i++) ret[i] = new mKOORF(b, m + 10 + i * 8);
		return ret;
	}

	mKOORF xy() {
		return new mKOORF(b, m + 34);
	}

	mKOORF xyb() {
		return new mKOORF(b, m + 42);
	}

	double corn() {
		return b.getDouble(m + 50);
	}

	void corn(double c) {
		b.putDouble(m + 50, c);
	}

	int[] utxt() {
		short lenutxt = b.getShort(m);
		((Buffer)b).position(m + 58);
		// A len of 70 passes 12 to getupak.
		return qio.getupak(b, lenutxt - size);
	}

	int utxt(int txt[]) {
		((Buffer)b).position(m + 58);
		return qio.setupak(b, txt);
	}

}
