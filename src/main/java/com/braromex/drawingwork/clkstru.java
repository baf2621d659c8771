/*
 * Accessors for a 26-byte record at offset m in a shared ByteBuffer. It holds a length, three
 * 4-byte unsigned values at the clk_ offsets, a double at 14, a 2-byte value at 22 and flag bits
 * in byte 24.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class clkstru{
	final static int clk_ec = 2,clk_et = 6,clk_er = 10,size = 26;

	ByteBuffer b;
	int m;
	
	clkstru(ByteBuffer b,int m){
		this.b = b;
		this.m = m;
	}
	

	short len() {
		int off = m;
		return b.getShort(off);
	}
	void len(int val) {
		b.putShort(m, (short)val);
	}
	long ec() {
		// Reads eight bytes and masks them to the low 32 bits, so er needs the buffer to reach
		// m+18.
		return b.getLong(m + clk_ec) & 0xffffffffL;
	}
	void ec(long val) {
		// Writes only four bytes from the shared scratch buffer qio.reform and moves b's position
		// past them.
		qio.reform.putLong(0, val);
		b.position(m + clk_ec);
		b.put(qio.reform.array(), 0, 4);
	}
	long et() {
		return b.getLong(m + clk_et) & 0xffffffffL;
	}
	void et(long val) {
		qio.reform.putLong(0, val);
		b.position(m + clk_et);
		b.put(qio.reform.array(), 0, 4);
	}
	long er() {
		return b.getLong(m + clk_er) & 0xffffffffL;
	}
	void er(long val) {
		qio.reform.putLong(0, val);
		b.position(m + clk_er);
		b.put(qio.reform.array(), 0, 4);
	}
	double corn() {
		return b.getDouble(m + 14);
	}
	void corn(double val) {
		b.putDouble(m + 14,val);
	}
	int frag() {
		return b.getInt(m + 22) & 0xffff;
	}
	void frag(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 22);
		b.put(qio.reform.array(), 0, 2);
	}
	short arr() {
		// arr is the two low bits of byte 24, so only values 0 to 3 are kept.
		return (short)(((int)b.get(m + 24) & 3));
	}
	void arr(int val) {
		b.put(m + 24, (byte)((b.get(m + 24) & 0xfc) | ((val) & 0x03)));
	}
	boolean nornt() {
		return (b.get(m + 24) & 4) != 0;
	}
	void nornt(boolean val) {
		b.put(m + 24, (byte)((b.get(m + 24) & 0xfb) | (val ? 4 : 0)));
	}
	boolean design() {
		return (b.get(m + 24) & 8) != 0;
	}
	void design(boolean val) {
		b.put(m + 24, (byte)((b.get(m + 24) & 0xf7) | (val ? 8 : 0)));
	}
	boolean mark() {
		return (b.get(m + 24) & 0x10) !=0;
	}
	void mark(boolean val) {
		b.put(m + 24, (byte)((b.get(m + 24) & 0xef) | (val ? 0x10 : 0)));
	}
	boolean fast() {
		return (b.get(m + 24) & 0x20) !=0;
	}
	void fast(boolean val) {
		b.put(m + 24, (byte)((b.get(m + 24) & 0xdf) | (val ? 0x20 : 0)));
	}
}
