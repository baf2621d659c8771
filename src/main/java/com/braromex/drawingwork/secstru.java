/*
 * Gives a typed view of a 58-byte record at offset m inside a shared ByteBuffer, reading and
 * writing each field in place at fixed offsets from m. The record holds a 16-bit length, a type
 * byte, a vertex count byte, two flag bytes, a 4-byte value, a packed label and 8-byte coordinate
 * slots handed out as mKOORF views on the same bytes. Setters that go through the static scratch
 * buffer qio.reform use a relative put, so they also move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class secstru {

	/**
	 * Header of 18 bytes plus five 8-byte coordinate slots: 18 + 5*8 = 58.
	 */
	static final int size = 58;

	/**
	 * Count passed to qio.getupak when the label at m+14 is read.
	 */
	final static int lenlabel = 4;

	ByteBuffer b;
	/**
	 * Byte offset of the record's first byte in b; every field offset is added to it.
	 */
	int m;

	secstru(ByteBuffer b, int m) {
		this.b = b;
		this.m = m;
	}

	/**
	 * The new view shares tb's buffer and offset, so writes through either object change the same
	 * bytes; a null tb gives null.
	 */
	public static secstru secstru_(txrstru tb) {
		secstru ptrtx;
		if (tb == null)
			return null;
		ptrtx = new secstru(tb.b, tb.m);
		return ptrtx;
	}

	/**
	 * Returns true when it refuses (null dest1, a dest1 backing array shorter than cnt, a src1
	 * length field below cnt) and false after copying; z steps by 2, so an odd cnt such as 5
	 * copies six bytes.
	 */
	public static boolean memcpy(secstru dest1, secstru src1, int cnt) 
	{

		int z;

		if (dest1 == null)
			return true;
		if (dest1.b.array().length < cnt)
			return true;
		if (src1.len() < cnt)
			return true;
		for (z = 0; z < cnt; z += Short.BYTES)
		{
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

	void es(long set) {
		b.putInt(m + Short.BYTES, 0);//заглушка
	}

	int typ() {
		// Signed byte at m+6, so stored values above 127 read back negative.
		return b.get(m + 3 * Short.BYTES);
	}

	void typ(int type) {
		// Copies the first byte of qio.reform to m+6, leaving b's position at m+7.
		qio.reform.putInt(0, type);
		((Buffer) b).position(m + 3 * Short.BYTES);
		b.put(qio.reform.array(),0,1);
	}

	int node() {
		// Unsigned byte at m+7; xyn uses it as the vertex count that bounds its index.
		return b.get(m + 3 * Short.BYTES + 1) & 0xFF;
	}

	void node(int node) {
		qio.reform.putInt(0, node);
		((Buffer) b).position(m + 3 * Short.BYTES + 1);
		b.put(qio.reform.array(),0,1);
	}

	boolean ital() {
		// The flag byte at m+8 packs ital (bit 0), typf (bit 1), hitxt (bits 2–5), pos (bit 6) and
		// noshw (bit 7); each setter clears only its own bits.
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
		// Four-bit field: a byte 0x2D gives (0x2D & 0x3C) >> 2 = 11.
		return (short) ((b.get(m + 3 * Short.BYTES + 2) & 0x003C) >> 2);
	}

	void hitxt(int hitxt) {
		// Values outside 0–15 keep only their low four bits, so 17 is stored as 1.
		b.put(m + 3 * Short.BYTES + 2, (byte) (((hitxt << 2) & 0x3C) | (b.get(m + 3
				* Short.BYTES + 2) & 0xC3)));
	}

	boolean pos() {
		return (b.get(m + 3 * Short.BYTES + 2) & 0x0040) != 0;
	}

	void pos(boolean pos) {
		b.put(m + 3 * Short.BYTES + 2, (byte) ((b.get(m + 3 * Short.BYTES + 2) & 0xBF) | (pos ? 0x40
				: 0)));
	}

	boolean noshw() {
		return (b.get(m + 3 * Short.BYTES + 2) & 0x0080) != 0;
	}

	void noshw(boolean noshw) {
		b.put(m + 3 * Short.BYTES + 2, (byte) ((b.get(m + 3 * Short.BYTES + 2) & 0x7F) | (noshw ? 0x80
				: 0)));
	}

	boolean pnkt() {
		// The second flag byte at m+9 holds pnkt (bit 0), snap (bit 1) and cons (bit 2).
		return (b.get(m + 3 * Short.BYTES + 3) & 0x0001) != 0;
	}

	void pnkt(boolean pnkt) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xFE) | (pnkt ? 1
				: 0)));
	}

	boolean snap() {
		return (b.get(m + 3 * Short.BYTES + 3) & 0x0002) != 0;
	}

	void snap(boolean snap) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xFD) | (snap ? 2
				: 0)));
	}

	boolean cons() {
		return (b.get(m + 3 * Short.BYTES + 3) & 0x0004) != 0;
	}

	void cons(boolean cons) {
		b.put(m + 3 * Short.BYTES + 3, (byte) ((b.get(m + 3 * Short.BYTES + 3) & 0xFB) | (cons ? 4
				: 0)));
	}

	long pi() {
		// Reads eight bytes from m+10 and keeps the low 32 bits as an unsigned value; the setter
		// writes only four bytes there.
		return b.getLong(m + 3 * Short.BYTES + 4) & 0xFFFFFFFFL;
	}

	void pi(long i) {
		qio.reform.putLong(0, i);
		((Buffer) b).position(m + 3 * Short.BYTES + 4);
		b.put(qio.reform.array(),0,4);
	}

	int[] label() {
		((Buffer) b).position(m + 3 * Short.BYTES + 8);
		return qio.getupak(b, lenlabel);
	}

	int label(int lbl[]) {
		// A label array longer than two has its third element set to 0 before writing, which
		// changes the caller's array.
		if (lbl.length > (lenlabel - 2))
			lbl[2] = 0;
		((Buffer) b).position(m + 3 * Short.BYTES + 8);
		return qio.setupak(b, lbl);
	}

	/**
	 * Returns one of two slots at m+18 and m+26; an index other than 0 or 1 falls back to slot 0.
	 */
	mKOORF xy1(int inx) {
		int offx;
		if (inx < 0 || inx > 1)
			inx = 0;
		offx = m + 3 * Short.BYTES + 12 + inx * 2 * Integer.BYTES;
		return new mKOORF(b, offx);
	}

	mKOORF xy2(int inx) {
		int offx;
		if (inx < 0 || inx > 1)
			inx = 0;
		// Uses the next two slots, so inx 1 gives m+18+3*8 = m+42.
		offx = m + 3 * Short.BYTES + 12 + (2 + inx) * 2 * Integer.BYTES;
		return new mKOORF(b, offx);
	}

	mKOORF xyn(int inx) {
		int offx, vrt = 0;
		vrt = b.get(m + 3 * Short.BYTES + 1) & 0xFF;
		// Indices past node()-1 fall back to 0; with node 0, vrt becomes -1 and every index maps
		// to 0, the slot at m+50.
		if (inx < 0 || inx > --vrt)
			inx = 0;
		offx = m + 3 * Short.BYTES + 12 + (4 + inx) * 2 * Integer.BYTES;
		return new mKOORF(b, offx);
	}

	long es() {
		return 0;
	}
}
