/*
 * Views a 30-byte record in a ByteBuffer at offset m, followed by 3D points of 24 bytes each,
 * which are reached through xyt. ed is read as unsigned 32-bit. typ and mt are single bytes
 * written through qio.reform, which also moves the buffer position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class tzmstru {
	
	ByteBuffer b;
	int m;
	
	tzmstru(ByteBuffer buff, int offs) {
		b = buff;
		m = offs;
	}
	
	
	static final short size = 30;
	
	static final short SizeTzm3D = 78;
	static final short NpTzm3D = 81;

		
	short len() {
		return b.getShort(m);
	}
	void len(int l) {
		b.putShort(m, (short)l);
	}
	
	long ed() {
		return b.getLong(m + 2) & 0xFFFFFFFFl;
	}
	void ed(long l) {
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
	
	int mt() {
		return b.get(m + 7);
	}
	void mt(int value) {
		qio.reform.putInt(0, value);
		((Buffer)b).position(m + 7);
		b.put(qio.reform.array(), 0, 1);
	}
	
	short jm() {
		// jm takes the low four bits of byte 8, nul takes bit 4 and swap takes bit 5; each setter
		// keeps the other bits.
		return (short)(b.get(m + 8) & 0x0F);
	}
	void jm(int j) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xF0) | (j & 0x0F)));
	}
	
	boolean nul() {
		return (b.get(m + 8) & 0x10) != 0;
	}
	void nul(boolean n) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xEF) | (n ? 0x10 : 0)));
	}
	
	boolean swap() {
		return (b.get(m + 8) & 0x20) != 0;
	}
	void swap(boolean s) {
		b.put(m + 8, (byte)((b.get(m + 8) & 0xDF) | (s ? 0x20 : 0)));
	}
	
	/**
	 * No accessor here uses byte 9; seg starts at m + 10.
	 */
	int seg() {
		return b.getInt(m + 10);
	}
	void seg(int s) {
		b.putInt(m + 10, s);
	}
	
	int is() {
		return b.getInt(m + 14);
	}
	void is(int i) {
		b.putInt(m + 14, i);
	}
	
	int i() {
		return b.getInt(m + 18);
	}
	void i(int i) {
		b.putInt(m + 18, i);
	}
	
	int nel() {
		return b.getInt(m + 22);
	}
	void nel(int n) {
		b.putInt(m + 22, n);
	}
	
	int nts() {
		return b.getInt(m + 26);
	}
	void nts(int n) {
		b.putInt(m + 26, n);
	}
	
	/**
	 * There is no range check: point ind starts at m + 30 + ind * 24, so xyt(2) is at m + 78.
	 */
	mKOOR3D xyt(int ind) {
		return new mKOOR3D(b, m + 30 + ind * 24);
	}
}
