/*
 * Maps a 98-byte record at offset m in a shared ByteBuffer, followed by a packed text tail that
 * runs to the record's stored length. Accessors read and write text length, style bits, small byte
 * arrays, floats and point views in place. utxt hands the tail to qio to unpack or pack.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class dopstru
{
    static final short	MaxDopTxt = 255;
    static final short	size = 98;


    ByteBuffer b;
    int m;

    dopstru (ByteBuffer buf, int offs)
    {
        b = buf;
        m = offs;
    }


    public static dopstru dopstru_(txrstru l)
    {
        return (l != null) ? new dopstru(l.b, l.m) : null;
    }

    /**
     * Copies kol bytes from bbuf's record to abuf's in 2-byte steps, so an odd kol such as 5
     * copies 6 bytes. Returns true without copying when abuf is null, its backing array is shorter
     * than kol, or bbuf.len() is below kol, and returns false after copying.
     */
    public static boolean memcpy(dopstru abuf, dopstru bbuf, int kol)
    {
        if (abuf == null) {
            return true;
        }

        if (abuf.b.array().length < kol) {
            return true;
        }
        if (bbuf.len() < kol) {
            return true;
        }

        for (int i = 0; i < kol; i+=2) {
            abuf.b.putShort(abuf.m + i, bbuf.b.getShort(bbuf.m + i));
        }

        return false;
    }

    short  len	() {return b.getShort (m + 0);}
    void   len	(int len) {b.putShort(m + 0, (short)len);}
    /**
     * Ignores its argument and zeroes the four bytes at m+2.
     */
    void   ed	(long ed) {
        b.putInt(m + 2, 0);
    }

    int   typ	() {return b.get       (m + 6);}
    void  typ	(int ty) {
        qio.reform.putInt(0, ty);
        b.position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    /**
     * Unsigned read, 0..255, matching MaxDopTxt.
     */
    int   ltxt	() {return b.get       (m + 7) & 0x000FF;}
    void  ltxt	(int val) {
        qio.reform.putInt(0, val);
        b.position(m + 7);
        b.put(qio.reform.array(), 0, 1);
    }
    boolean ital() { return (b.get(m + 8) & 0x01) != 0;}
    void ital(boolean val) { b.put(m + 8, (byte)((b.get(m + 8) & 0xfe) | (val ? 0x01 : 0x00)));}

    boolean typf 	() {return (b.get(m + 8) & 0x002) != 0;}
    void typf 	(boolean val) {b.put(m + 8, (byte)((b.get(m + 8) & 0x0FD) | (val ? 0x02 : 0x00)));}
    /**
     * hitxt is a 4-bit field in bits 2 to 5 of byte 8, so hitxt(17) keeps 1.
     */
    short hitxt 	() {return (short)((b.get(m + 8) & 0x03C) >> 2);}
    void hitxt 	(int val) {b.put(m + 8, (byte)((b.get(m + 8) & 0x0C3) | ((val << 2) & 0x003C)));}
    /**
     * mds is bits 6 to 8 of the 16-bit value at m+8, so it spans bytes 8 and 9 and is read and
     * written as a short.
     */
    short mds 	() {return (short)((b.getShort(m + 8) & 0x01C0) >> 6);}
    void mds 	(int val) {b.putShort(m + 8, (short)((b.getShort(m + 8) & 0xfe3f) | ((val << 6) & 0x01c0)));}
    boolean tower 	() {return (b.get(m + 9) & 0x002) != 0;}
    void tower 	(boolean val) {b.put(m + 9, (byte)((b.get(m + 9) & 0x0FD) | (val ? 0x02 : 0x00)));}
    boolean notip 	() {return (b.get(m + 9) & 0x004) != 0;}
    void notip 	(boolean val) {b.put(m + 9, (byte)((b.get(m + 9) & 0x0FB) | (val ? 0x04 : 0x00)));}

     /**
      * The getter does no range check; the setter drops indices outside 0..3.
      */
     byte dsign(int i) {return b.get(m + 10 + i);}
     void dsign(int i, byte val)  {if (i < 0 || i >= 4) {return ;}
        b.put(m + 10 + i, val);}

     /**
      * These getters map an out-of-range index to entry 0; the setters ignore it.
      */
     byte auxi (int i) {i = (i < 0 || i > 3) ? 0 : i; return b.get(m + 14 + i);}
     void auxi (int i, byte val)  {if (i >= 0 && i < 4) b.put(m + 14 + i, val);}

     byte auxsign (int i)  {i = (i < 0 || i > 3) ? 0 : i; return b.get(m + 18 + i);}
     void auxsign (int i, byte val)  {if (i >= 0 && i < 4) b.put(m + 18 + i, val);}

     byte auxbase (int i)  {i = (i < 0 || i > 3) ? 0 : i; return b.get(m + 22 + i);}
     void auxbase (int i, byte val)  {if (i >= 0 && i < 4) b.put(m + 22 + i, val);}

     float auxs1  () {return b.getFloat(m + 26);}
     void  auxs1  (float val)  {b.putFloat(m + 26, val);}

     float auxs2  () {return b.getFloat(m + 30);}
     void  auxs2  (float val)  {b.putFloat(m + 30, val);}

     float hacs   () {return b.getFloat(m + 34);}
     void  hacs   (float val)  {b.putFloat(m + 34, val);}

     long egr     () {return b.getLong(m + 38) & 0xFFFFFFFFL;}
     void egr     (long val) {
        qio.reform.putLong(0, val);
        b.position(m + 38);
        b.put(qio.reform.array(), 0, 4);
    }

     mKOORF rec(int i)  {i = (i < 0 || i > 1) ? 0 : i; return new mKOORF(b, m + 42 + 8 * i);}
     float sep1   () {return b.getFloat(m + 58);}
     void  sep1   (float val)  {b.putFloat(m + 58, val);}

     float sep2   () {return b.getFloat(m + 62);}
     void  sep2   (float val)  {b.putFloat(m + 62, val);}

     /**
      * xyr follows the two rec points at m+66, m+74, m+82 and m+90, ending at the 98-byte size.
      */
     mKOORF xyr(int i) {i = (i < 0 || i > 3) ? 0 : i; return new mKOORF(b, m + 50 + 8 * (i + 2));}

     /**
      * Positions b at the text and passes len minus the 98-byte header, so len must count the
      * whole record.
      */
     int[] utxt() {
        short len = b.getShort(m + 0);
        b.position(m + 98);
        return qio.getupak(b, len - 98);
    }
     int utxt(int[] utxt) {
        b.position(m + 98);
        return qio.setupak(b, utxt);
    }

    long   ed	() {return 0;}
}
