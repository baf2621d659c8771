/*
 * Maps a 136-byte record at offset m in a shared ByteBuffer onto getters and setters that read and
 * write fixed offsets in place. The layout is a 16-bit length, a 4-byte value at m+2, a type byte,
 * a flag byte, a 16-bit field, two groups of three 4-byte values indexed 0–2, four 24-byte mKOOR3D
 * views and an int flag at m+132. m3D moves those four views and the flag to and from an m3Dstru
 * in one call.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class sepstru {
	ByteBuffer b;
	/**
	 * Сдвиг относительно начала
	 */

	int m;

	/**
	 * Ends just after the 4-byte int at m+132.
	 */
	static final short size = 136;


	sepstru(ByteBuffer bb, long of) {
		b = bb;
		m = (int) of;
	}

	int len() {
		return b.getShort(m);
	}

	void len(int len) {
		b.putShort(m, (short) len);
	}

	long eps() {
		// Reads eight bytes at m+2 and keeps the low 32 bits as unsigned; the setter writes four
		// bytes.
		return b.getLong(m + Short.BYTES) & 0xFFFFFFFFL;
	}

	void eps(long set) {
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

	boolean nul() {
		// Flag byte at m+7: nul bit 0, ni bits 1–2, no bits 3–4, recur bit 5.
		return (b.get(m + 3 * Short.BYTES + 1) & 0x0001) != 0;
	}

	void nul(boolean nul) {
		b.put(m + 3 * Short.BYTES + 1, (byte) ((b.get(m + 3 * Short.BYTES + 1) & 0xFE) | (nul ? 1
				: 0)));
	}

	short ni() {
		return (short) ((b.get(m + 3 * Short.BYTES + 1) & 0x0006) >> 1);
	}

	void ni(int ni) {
		// Only two bits are kept: 3 is stored as (3 << 1) & 6 = 6, while 5 becomes 2 and reads
		// back as 1.
		b.put(m + 3 * Short.BYTES + 1, (byte) (((ni << 1) & 6) | (b.get(m + 3
				* Short.BYTES + 1) & 0xF9)));
	}

	short no() {
		return (short) ((b.get(m + 3 * Short.BYTES + 1) & 0x0018) >> 3);
	}

	void no(int no) {
		b.put(m + 3 * Short.BYTES + 1, (byte) (((no << 3) & 0x18) | (b.get(m + 3
				* Short.BYTES + 1) & 0xE7)));
	}

	boolean recur() {
		return (b.get(m + 3 * Short.BYTES + 1) & 0x0020) != 0;
	}

	void recur(boolean recur) {
		b.put(m + 3 * Short.BYTES + 1, (byte) ((b.get(m + 3 * Short.BYTES + 1) & 0xDF) | (recur ? 0x20
				: 0)));
	}

	int frag() {
		// Unsigned 16-bit field at m+10; the setter copies two bytes from qio.reform.
		return b.getInt(m + 3 * Short.BYTES + 4) & 0xFFFF;
	}

	void frag(int ef) {
		qio.reform.putInt(0,ef);
		((Buffer) b).position(m + 3 * Short.BYTES + 4);
		b.put(qio.reform.array(),0,Short.BYTES);
	}

	long es(int ornt) {
		// ornt picks one of three 4-byte values at m+12, m+16 and m+20; outside 0–2 the getter
		// returns 0 and the setter writes nothing.
		if (ornt < 0 || ornt > 2)
			return 0;
		return b.getLong(m + 3 * Short.BYTES + 6 + ornt * Integer.BYTES) & 0xFFFFFFFFL;
	}

	void es(int ornt, long set) {
		if (ornt >= 0 && ornt < 3)
		{
			qio.reform.putLong(0,set);
			((Buffer) b).position(m + 3 * Short.BYTES + 6 + ornt * Integer.BYTES);
			b.put(qio.reform.array(),0,4);
		}
	}

	long t3D(int ornt) {
		// Same scheme for the second group at m+24, m+28 and m+32.
		if (ornt < 0 || ornt > 2)
			return 0;
		return b.getLong(m + 3 * Short.BYTES + 18 + ornt * Integer.BYTES) & 0xFFFFFFFFL;
	}

	void t3D(int ornt, long set) {
		if (ornt >= 0 && ornt < 3)
		{
			qio.reform.putLong(0,set);
			((Buffer) b).position(m + 3 * Short.BYTES + 18 + ornt * Integer.BYTES);
			b.put(qio.reform.array(),0,4);
		}
	}

	mKOOR3D m3Da() {
		// The four 24-byte vectors start at m+36, m+60, m+84 and m+108.
		return new mKOOR3D(b, m + 3 * Short.BYTES + 18 + 3 * Integer.BYTES);
	}

	mKOOR3D m3Db() {
		return new mKOOR3D(b, m + 3 * Short.BYTES + 18 + 3 * Integer.BYTES + 24);
	}

	mKOOR3D m3Dc() {
		return new mKOOR3D(b, m + 3 * Short.BYTES + 18 + 3 * Integer.BYTES + 2 * 24);
	}

	mKOOR3D m3Dd() {
		return new mKOOR3D(b, m + 3 * Short.BYTES + 18 + 3 * Integer.BYTES + 3 * 24);
	}

	m3Dstru m3D() {
		// Each component read builds a fresh view on the same bytes; inv is true for any non-zero
		// int at m+132.
		m3Dstru matr = new m3Dstru();
		matr.a[0] = m3Da().x();
		matr.a[1] = m3Da().y();
		matr.a[2] = m3Da().z();
		matr.b[0] = m3Db().x();
		matr.b[1] = m3Db().y();
		matr.b[2] = m3Db().z();
		matr.c[0] = m3Dc().x();
		matr.c[1] = m3Dc().y();
		matr.c[2] = m3Dc().z();
		matr.d[0] = m3Dd().x();
		matr.d[1] = m3Dd().y();
		matr.d[2] = m3Dd().z();
		matr.inv = b.getInt(m + 132) != 0;
		return matr;
	}

	void m3D(m3Dstru matr) {
		m3Da().x(matr.a[0]);
		m3Da().y(matr.a[1]);
		m3Da().z(matr.a[2]);
		m3Db().x(matr.b[0]);
		m3Db().y(matr.b[1]);
		m3Db().z(matr.b[2]);
		m3Dc().x(matr.c[0]);
		m3Dc().y(matr.c[1]);
		m3Dc().z(matr.c[2]);
		m3Dd().x(matr.d[0]);
		m3Dd().y(matr.d[1]);
		m3Dd().z(matr.d[2]);
		// Stores inv as 1 or 0.
		b.putInt(m + 132, matr.inv ? 1 : 0);
	}

}//struct sepstru
