/*
 * Accessors for a record at offset m in a shared ByteBuffer. Its first 14 bytes use the same
 * offsets and bit positions as the matching cirstru fields. Two 2-byte values and a run of 20-byte
 * mKOORT entries from offset 18 follow. Setters write in place, and some stage the value in
 * qio.reform and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class constru{
	/**
	 * Equals the offset of iden, the end of the shared header.
	 */
	final static int sizeElParam = 14;
	/**
	 * Equals the offset of the first mKOORT entry.
	 */
	final static int sizeConDen = 18;

	ByteBuffer b;
	int m;
	
	constru(ByteBuffer b,int m){
		this.b = b;
		this.m = m;
	}

	/**
	 * Shares the linstru's buffer and offset; null gives null.
	 */
	public static constru constru_(linstru from){
		if(from==null)return null;
		return new constru(from.b, from.m);
	}
		

	short len() {
		int off = m;
		return b.getShort(off);
	}
	void len(int val) {
		b.putShort(m, (short)val);
	}
	long ed() {
		return b.getLong(m + 2) & 0xffffffffL;
	}
	void ed(long val) {
		qio.reform.putLong(0, val);
		b.position(m + 2);
		b.put(qio.reform.array(), 0, 4);
	}
	int level() {
		return b.getInt(m + 6) & 0xffff;
	}
	int level(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 6);
		b.put(qio.reform.array(), 0, 2);
		return val;
	}
	int frag() {
		return b.getInt(m + 8) & 0xffff;
	}
	void frag(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 8);
		b.put(qio.reform.array(), 0, 2);
	}
	short typg() {
		return (short)(((int)b.get(m + 10)) & 0xf);
	}
	void typg(int val) {
		b.put(m + 10, (byte)((b.get(m + 10) & 0xf0) | ((val) & 0x0f)));
	}
	short typl() {
		return (short)((b.get(m + 10) & 0xf0) >> 4);
	}
	void typl(int val) {
		b.put(m + 10, (byte)((b.get(m + 10) & 0x0f) | (((val<<4)) & 0xf0)));
	}
	boolean mark() {
		return (b.get(m + 11) & 1) !=0;
	}
	void mark(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xfe) | (val ? 1 : 0)));
	}
	boolean pred() {
		return (b.get(m + 12) & 2) !=0;
	}
	void pred(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xfd) | (val ? 2 : 0)));
	}
	boolean change() {
		return (b.get(m + 12) & 8) !=0;
	}
	void change(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xf7) | (val ? 8 : 0)));
	}
	boolean frac() {
		return (b.get(m + 13) & 1) != 0;
	}
	void frac(boolean val) {
		b.put(m + 13, (byte)((b.get(m + 13) & 0xfe) | (val ? 1 : 0)));
	}
	short evol() {
		return (short)((b.get(m + 13) & 6) >> 1);
	}
	void evol(int val) {
		b.put(m + 13, (byte)((b.get(m + 13) & 0xf9) | (((val<<1)) & 6)));
	}
	boolean work() {
		return (b.get(m + 13) & 8) !=0;
	}
	void work(boolean val) {
		b.put(m + 13, (byte)((b.get(m + 13) & 0xf7) | (val ? 8 : 0)));
	}
	boolean color() {
		return (b.get(m + 13) & 0x10) !=0;
	}
	void color(boolean val) {
		b.put(m + 13, (byte)((b.get(m + 13) & 0xef) | (val ? 0x10 : 0)));
	}

	short layer() {
		return (short)((b.get(m + 13) & 0xe0) >> 5);
	}
	void layer(int val) {
		b.put(m + 13, (byte)((b.get(m + 13) & 0x1f) | (((val<<5)) & 0xe0)));
	}
	
	/**
	 * Reads four bytes and keeps the low 16, so the buffer must reach m+18.
	 */
	int iden() {
		return b.getInt(m + 14) & 0xffff;
	}
	void iden(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 14);
		b.put(qio.reform.array(), 0, 2);
	}

	int np() {
		return b.getInt(m + 16) & 0xffff;
	}
	void np(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 16);
		b.put(qio.reform.array(), 0, 2);
	}

	// falls back to the first element when the index runs past the buffer
	mKOORT t(int i){
		if(i<0)i = 0;
		int j = m+18+i*20;
		// Example: with a 100-byte backing array and m=0, i=4 gives j=98, which is past 80, so
		// entry 0 at offset 18 is used.
		if(j>b.array().length-20)j = m+18;
		return new mKOORT(b, j);
	}
	/**
	 * Copies the 20 bytes of triple into slot i two bytes at a time, with the same fallback to
	 * entry 0.
	 */
	void t(int i, mKOORT triple){
		mKOORT k = t(i);
		for(int j=0; j<20; j+=2) {
			k.bp.putShort(k.index+j,triple.bp.getShort(triple.index+j));	
		}
	}
	
	/**
	 * Returns the byte at offset ind from the record start, sign-extended, so values above 0x7f
	 * come back negative.
	 */
	int graf(int ind){
		return b.get(m+ind);
	}
}
