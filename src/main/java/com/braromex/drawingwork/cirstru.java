/*
 * Reads and writes one 54-byte record at offset m inside a shared ByteBuffer, with no copy of its
 * own. Every getter and setter addresses b at m plus a fixed offset. Bytes 0 to 13 hold a length,
 * a 4-byte value, two 2-byte values and packed bit fields. Bytes 14 to 21 hold two 4-byte values,
 * and bytes 22 to 53 hold two x,y pairs of doubles. Several setters stage the value in the shared
 * scratch buffer qio.reform and copy its first bytes, which also moves b's position.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class cirstru{
	final static int sizeCirc = 2;
	final static short size = 54;

	ByteBuffer b;
	int m;
	
	cirstru(ByteBuffer b,int m){
		this.b = b;
		this.m = m;
	}

	/**
	 * Views the same buffer and offset as the linstru, so writes through either object change the
	 * same bytes; a null input gives null.
	 */
	public static cirstru cirstru_(linstru from){
		if(from==null)return null;
		return new cirstru(from.b, from.m);
	}
		

	short len() {
		int off = m;
		return b.getShort(off);
	}
	void len(int val) {
		b.putShort(m, (short)val);
	}
	/**
	 * Reads eight bytes and keeps the low 32 bits, so the buffer must reach at least m+10; on a
	 * little-endian buffer these are the four bytes at m+2.
	 */
	long ed() {
		return b.getLong(m + 2) & 0xffffffffL;
	}
	void ed(long val) {
		// Only four bytes of the scratch copy are written, and b's position is left at m+6
		// afterwards.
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
	/**
	 * Byte 10 holds typg in its low nibble and typl in its high nibble; each setter keeps the
	 * other nibble.
	 */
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
		// Example: with byte 10 at 0x03, typl(5) stores 0x53, so typl() then returns 5 while
		// typg() still returns 3.
		b.put(m + 10, (byte)((b.get(m + 10) & 0x0f) | (((val<<4)) & 0xf0)));
	}
	
	boolean mark() {
		return (b.get(m + 11) & 1) != 0;
	}
	void mark(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xfe) | (val ? 1 : 0)));
	}
	boolean nornt() {
		return (b.get(m + 11) & 2) != 0;
	}
	void nornt(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xfd) | (val ? 2 : 0)));
	}
	boolean kont() {
		return (b.get(m + 11) & 4) != 0;
	}
	void kont(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xfb) | (val ? 4 : 0)));
	}
	boolean ekrn() {
		return (b.get(m + 11) & 8) != 0;
	}
	void ekrn(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xf7) | (val ? 8 : 0)));
	}
	/**
	 * subo is bits 4 and 5 of byte 11, so only values 0 to 3 survive.
	 */
	short subo() {
		return (short)((b.get(m + 11) & 0x30) >> 4);
	}
	void subo(int val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xcf) | (((val<<4)) & 0x30)));
	}
	boolean inbox() {
		return (b.get(m + 11) & 0x40) !=0;
	}
	void inbox(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0xbf) | (val ? 0x40 : 0)));
	}
	boolean outbox() {
		return (b.get(m + 11) & 0x80) !=0;
	}
	void outbox(boolean val) {
		b.put(m + 11, (byte)((b.get(m + 11) & 0x7f) | (val ? 0x80 : 0)));
	}

	boolean abris() {
		return (b.get(m + 12) & 1) !=0;
	}
	void abris(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xfe) | (val ? 1 : 0)));
	}
	boolean pred() {
		return (b.get(m + 12) & 2) !=0;
	}
	void pred(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xfd) | (val ? 2 : 0)));
	}
	boolean rigger() {
		return (b.get(m + 12) & 4) !=0;
	}
	void rigger(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xfb) | (val ? 4 : 0)));
	}
	boolean change() {
		return (b.get(m + 12) & 8) !=0;
	}
	void change(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xf7) | (val ? 8 : 0)));
	}
	boolean abrus() {
		return (b.get(m + 12) & 0x10) !=0;
	}
	void abrus(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xef) | (val ? 0x10 : 0)));
	}
	boolean brus() {
		return (b.get(m + 12) & 0x20) !=0;
	}
	void brus(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xdf) | (val ? 0x20 : 0)));
	}
	boolean for3D() {
		return (b.get(m + 12) & 0x40) !=0;
	}
	void for3D(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0xbf) | (val ? 0x40 : 0)));
	}
	/**
	 * Returns the top bit of byte 12 as 0 or 1 rather than as a boolean.
	 */
	short part() {
		int bit = b.get(m + 12) & 0x80;
		return bit!=0?(short)1:0;
	}
	void part(boolean val) {
		b.put(m + 12, (byte)((b.get(m + 12) & 0x7f) | (val ? 0x80 : 0)));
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
	/**
	 * Only bits 1 and 2 of byte 13 are kept: evol(5) shifts to 10, masks to 2, and evol() then
	 * returns 1.
	 */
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
	 * There are two 4-byte values, at m+14 and m+18; an index other than 0 or 1 reads as 0, and
	 * the setter ignores it.
	 */
	long pi(int n) {
		if( n<0 || n>1) return 0;
		return (b.getLong(m + 14+n*4) & 0xffffffffL);
	}
	void pi(int n, long val) {
		if( n<0 || n>=2) return;
		qio.reform.putLong(0, val);
		b.position(m + 14+n*4);
		b.put(qio.reform.array(), 0, 4);
	}

	mCOORD xy(int i){
		// An out-of-range index falls back to the first pair instead of failing.
		if(i<0||i>1)i = 0;
		return new mCOORD(b, m+22+i*16);
	}
	KOORD[] xy() {
		KOORD[] r = new KOORD[2];
		for(int i = 0;i < 2; i++) {
			r[i] = new KOORD(); 
			r[i].x = b.getDouble(m+22+i*16);
			r[i].y = b.getDouble(m+22+i*16+8);
		}
		return r;
	}
	/**
	 * A null array is ignored; otherwise the array needs at least two non-null elements.
	 */
	void xy(KOORD[] val) {
		if(val==null)return;
		for(int i = 0;i < 2; i++) {
			b.putDouble(m+22+i*16,val[i].x);
			b.putDouble(m+22+i*16+8,val[i].y);
		}
	}
	
	/**
	 * Copies in 2-byte steps, so an odd size is rounded up: size 5 copies 6 bytes. The count is
	 * also capped by the length of the destination's backing array.
	 */
	public static void memcpy(linstru to,dugstru from, int size) {
		for(int i=0; i<Math.min(size,to.b.array().length); i+=2) {
				to.b.putShort(to.m+i,from.b.getShort(from.m+i));
		}
	}
	
}
