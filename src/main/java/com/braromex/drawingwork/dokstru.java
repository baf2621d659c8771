/*
 * Maps a 120-byte record at offset m in a shared ByteBuffer, followed by rows of two unsigned
 * 32-bit entries that et reads and writes. The record holds a length, two unsigned 32-bit values,
 * a type byte, packed flags and counts, and four 3D points with an inversion flag. m3D copies all
 * of these points to or from an m3Dstru in one call.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class dokstru
{
    static final short LenPairPnt = 8;	// длина строки описаний одной размерной группы
    static final short	 NumPntDok = 63;
    static final short	size = 120;


    ByteBuffer b;
    int m;

    dokstru(ByteBuffer buf, int offs) {
        b = buf;
        m = offs;
    }

    short  len	() {return b.getShort (m + 0);}
    void   len	(int len) {b.putShort(m + 0, (short)len);}
    long   ep2	() {return b.getLong  (m + 2) & 0xFFFFFFFFL;}
    void   ep2	(long val) {
        qio.reform.putLong(0, val);
        b.position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }
    /**
     * Read as a signed byte, so stored values above 127 come back negative.
     */
    int   typ	() {return b.get       (m + 6);}
    void  typ	(int ty) {
        qio.reform.putInt(0, ty);
        b.position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    /**
     * Byte 7 packs start, solid1 and solid2 in bits 0 to 2 and the 5-bit ni in bits 3 to 7. The
     * setters keep only the low bit of their int, so start(2) clears the flag.
     */
    boolean  start    () {return (b.get       (m + 7) & 0x0001) != 0;}
    void     start(int val)    {b.put(m + 7, (byte)((b.get(m + 7) & 0x00FE) | (val & 0x0001)));}
    boolean  solid1    () {return (b.get       (m + 7) & 0x0002) != 0;}
    void     solid1(int val)    {b.put(m + 7, (byte)((b.get(m + 7) & 0x00FD) | ((val & 0x0001) << 1)));}
    boolean  solid2    () {return (b.get       (m + 7) & 0x0004) != 0;}
    void     solid2(int val)    {b.put(m + 7, (byte)((b.get(m + 7) & 0x00FB) | ((val & 0x0001) << 2)));}
    short ni    () {return (short)((b.get       (m + 7) & 0x00F8) >> 3);}
    void  ni(int val)       {b.put(m + 7, (byte)((b.get(m + 7) & 0x0007) | ((val & 0x001F) << 3)));}

    short no     () {return (short)(b.get(m + 8) & 0x1F);}
    void  no(int val)        {b.put(m + 8, (byte)((b.get(m + 8) & 0x00E0) | (val & 0x001F)));}

    long ep1 () {return b.getLong(m + 12) & 0xFFFFFFFFL;}
    void ep1 (long val) {
        qio.reform.putLong(0, val);
        b.position(m + 12);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Each call makes a new view; the points lie 24 bytes apart from m+16.
     */
    mKOOR3D m3Da ()	{return new mKOOR3D(b, m + 16);}
    mKOOR3D m3Db ()	{return new mKOOR3D(b, m + 40);}
    mKOOR3D m3Dc ()	{return new mKOOR3D(b, m + 64);}
    mKOOR3D m3Dd ()	{return new mKOOR3D(b, m + 88);}

    m3Dstru m3D(){
        m3Dstru res = new m3Dstru();
        res.a[0] = m3Da().x();
        res.a[1] = m3Da().y();
        res.a[2] = m3Da().z();
        res.b[0] = m3Db().x();
        res.b[1] = m3Db().y();
        res.b[2] = m3Db().z();
        res.c[0] = m3Dc().x();
        res.c[1] = m3Dc().y();
        res.c[2] = m3Dc().z();
        res.d[0] = m3Dd().x();
        res.d[1] = m3Dd().y();
        res.d[2] = m3Dd().z();
        // Any nonzero int at m+112 counts as inverted.
        res.inv = b.getInt(112 + m) == 0 ? false : true;
        return res;
    }

    void m3D(m3Dstru d){
        m3Da().x(d.a[0]);
        m3Da().y(d.a[1]);
        m3Da().z(d.a[2]);
        m3Db().x(d.b[0]);
        m3Db().y(d.b[1]);
        m3Db().z(d.b[2]);
        m3Dc().x(d.c[0]);
        m3Dc().y(d.c[1]);
        m3Dc().z(d.c[2]);
        m3Dd().x(d.d[0]);
        m3Dd().y(d.d[1]);
        m3Dd().z(d.d[2]);
        b.putInt(m + 112, d.inv ? 1 : 0);
    }


    /**
     * Rows start right after the 120-byte record and are LenPairPnt bytes wide, so et(2, 1) reads
     * m+120+16+4 = m+140.
     */
    long et (int row, int col) {
        int offs = m + 120 + 8 * row + col * 4;
        return b.getInt(offs)&0xffffffffL;
    }
    void et (int row, int col, long d) {
        int offs = m + 120 + 8 * row + col * 4;
        // Stores the first four bytes of qio.reform, which hold the low 32 bits when that buffer
        // is little-endian.
        qio.reform.putLong(0, d);
        b.putInt(offs, qio.reform.getInt(0));
    }
}
