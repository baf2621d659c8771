/*
 * Gives a typed, in-place view of a 74-byte record at offset m in a shared ByteBuffer. The record
 * holds a length, unsigned 32-bit and 16-bit values, flag bits packed into bytes 10 to 13, two
 * points and two doubles. The 32-bit and 16-bit setters stage the value in the static qio.reform
 * buffer, copy its leading bytes into b, and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class disstru {
	static final int sizeLine = 2;
	static final int sizeElParam = 14;
	/**
	 * 74 is where dist, the last field, ends: 66 plus 8 bytes.
	 */
	static final short size = 74;


    ByteBuffer b;
    int m;

    disstru(ByteBuffer buf, int offs) {
        b = buf;
        m = offs;
    }

    /**
     * Reinterprets the bytes a linstru points at as this record; a null argument gives null.
     */
    public static disstru disstru_(linstru l) {
        return (l != null) ? new disstru(l.b, l.m) : null;
    }

    short len	() {return b.getShort (m + 0);}
    void  len	(int val) {b.putShort(m + 0, (short)val);}
    /**
     * Reads eight bytes at m+2 and keeps the low 32 bits as an unsigned value. The setter writes
     * only the first four bytes of qio.reform, so the pair round-trips when both buffers are
     * little-endian.
     */
    long  ed	() {return b.getLong  (m + 2) & 0xFFFFFFFFL;}
    void  ed	(long val) {
        qio.reform.putLong(0, val);
        b.position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Keeps the low 16 bits of a 4-byte read, giving 0..65535; the setter returns its argument.
     */
    int level	() {return b.getInt (m + 6) & 0xFFFF;}
    int level	(int val) {
        qio.reform.putInt(0, val);
        b.position(m + 6);
        b.put(qio.reform.array(), 0, 2);
        return val;
    }

    int frag	() {return b.getInt (m + 8) & 0xFFFF;}
    void frag 	(int val) {
        qio.reform.putInt(0, val);
        b.position(m + 8);
        b.put(qio.reform.array(), 0, 2);
    }
    /**
     * Byte 10 holds typg in the low nibble and typl in the high nibble, and each setter keeps the
     * other nibble, so typl(0x13) stores 3 and leaves typg unchanged.
     */
    short typg 	() {return (short)(b.get(m + 10) & 0x0F);}
    void typg 	(int val) {b.put(m + 10, (byte)((b.get(m + 10) & 0x0F0) | (val & 0x0f)));}
    short typl 	() {return (short)((b.get(m + 10) & 0x0F0) >> 4);}
    void typl 	(int val) {b.put(m + 10, (byte)((b.get(m + 10) & 0x0F) | ((val << 4) & 0x0f0)));}
    /**
     * Byte 11 packs mark, nornt, kont and ekrn in bits 0 to 3, the 2-bit subo in bits 4 and 5,
     * inbox in bit 6 and outbox in bit 7. Each setter clears only its own bits before OR-ing in
     * the new value.
     */
    boolean mark 	() {return (b.get(m + 11) & 0x01) != 0;}
    void mark 	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x0FE) | (val ? 0x01 : 0x00)));}
    boolean nornt	() {return (b.get(m + 11) & 0x02) != 0;}
    void nornt	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x0FD) | (val ? 0x02 : 0x00)));}
    boolean kont 	() {return (b.get(m + 11) & 0x04) != 0;}
    void kont 	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x0FB) | (val ? 0x04 : 0x00)));}
    boolean ekrn 	() {return (b.get(m + 11) & 0x08) != 0;}
    void ekrn 	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x0F7) | (val ? 0x08 : 0x00)));}
    short subo 	() {return (short)((b.get(m + 11) & 0x030) >> 4);}
    void subo 	(int val) {b.put(m + 11, (byte)(((b.get(m + 11) & 0x0CF)) | ((val << 4) & 0x30)));}
    boolean inbox 	() {return (b.get(m + 11) & 0x40) != 0;}
    void inbox 	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x0BF) | (val ? 0x40 : 0x00)));}
    boolean outbox 	() {return (b.get(m + 11) & 0x80) != 0;}
    void outbox 	(boolean val) {b.put(m + 11, (byte)((b.get(m + 11) & 0x07F) | (val ? 0x80 : 0x00)));}
    boolean abris 	() {return (b.get(m + 12) & 0x01) != 0;}
    void abris 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0FE) | (val ? 0x01 : 0x00)));}
    boolean pred 	() {return (b.get(m + 12) & 0x02) != 0;}
    void pred 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0FD) | (val ? 0x02 : 0x00)));}
    boolean rigger 	() {return (b.get(m + 12) & 0x04) != 0;}
    void rigger 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0FB) | (val ? 0x04 : 0x00)));}
    boolean change 	() {return (b.get(m + 12) & 0x08) != 0;}
    void change 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0F7) | (val ? 0x08 : 0x00)));}
    boolean abrus 	() {return (b.get(m + 12) & 0x010) != 0;}
    void abrus 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0EF) | (val ? 0x10 : 0x00)));}
    boolean brus 	() {return (b.get(m + 12) & 0x020) != 0;}
    void brus 	(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0DF) | (val ? 0x20 : 0x00)));}
    boolean for3D () {return (b.get(m + 12) & 0x040) != 0;	}
    void for3D (boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x0BF) | (val ? 0x40 : 0x00)));}
    /**
     * Reads the bit back as a short 1 or 0, while its setter takes a boolean.
     */
    short part 		() {return (short)((b.get(m + 12) & 0x080) != 0 ? 1 : 0);	}
    void part 		(boolean val) {b.put(m + 12, (byte)((b.get(m + 12) & 0x07F) | (val ? 0x80 : 0x00)));}
    boolean frac 	() {return (b.get(m + 13) & 0x01) != 0;}
    void frac 		(boolean val) {b.put(m + 13, (byte)((b.get(m + 13) & 0x0FE) | (val ? 0x01 : 0x00)));}
    /**
     * Byte 13 holds frac in bit 0, the 2-bit evol in bits 1 and 2, work in bit 3, color in bit 4
     * and a 3-bit layer in bits 5 to 7, so layer(9) keeps only 1.
     */
    short evol 		() {return (short)((b.get(m + 13) & 0x006) >> 1);}
    void evol 		(int val) {b.put(m + 13, (byte)((b.get(m + 13) & 0x0F9) | ((val << 1) & 0x006)));}
    boolean work 	() {return (b.get(m + 13) & 0x008) != 0;}
    void work 		(boolean val) {b.put(m + 13, (byte)((b.get(m + 13) & 0x0F7) | (val ? 0x08 : 0x00)));}
    boolean color 	() {return (b.get(m + 13) & 0x010) != 0;}
    void color 		(boolean val) {b.put(m + 13, (byte)((b.get(m + 13) & 0x0EF) | (val ? 0x10 : 0x00)));}
    short layer 	() {return (short)((b.get(m + 13) & 0x0E0) >> 5);}
    void layer 		(int val) {b.put(m + 13, (byte)((b.get(m + 13) & 0x01F) | ((val << 5) & 0x00E0)));}
    /**
     * Two unsigned 32-bit slots at m+14 and m+18; an index outside 0..1 reads as 0, and the setter
     * ignores it.
     */
    long pi (int i)  {
        if (i < 0 || i > 1) {
            return 0;
        }
        return b.getLong(m + 14 + (i * 4)) & 0xFFFFFFFFL;
    }
    void pi (int i, long val)  {
        if (i < 0 || i >= 2) {
            return;
        }
        qio.reform.putLong(0, val);
        b.position(m + 14 + (i * 4));
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Returns a live view of point n, each point 16 bytes from m+22; any n other than 0 or 1 falls
     * back to point 0, so xy(5) addresses m+22.
     */
    mCOORD xy(int n)  {
        int nn = n < 0 ? 0 : (n > 1 ? 0 : n);
        int of = m + 22 + 16 * nn;
        return new mCOORD(b, of);
    }

    /**
     * Copies both points into new KOORD objects, so later changes to the buffer do not reach the
     * returned array.
     */
    KOORD[] xy () {
        KOORD rez[] = new KOORD[2];
        for (int i = 0; i < 2; i++) {
            rez[i] = new KOORD();
            rez[i].x = b.getDouble(m + 22 + i * 16);
            rez[i].y = b.getDouble(m + 22 + i * 16 + 8);
        }
        return rez;
    }

    long	diskon		() {return b.getLong  (m + 54) & 0xFFFFFFFFL;}
    void	diskon		(long val) {
        qio.reform.putLong(0, val);
        b.position(m + 54);
        b.put(qio.reform.array(), 0, 4);
    }
    double	corn		() {return b.getDouble(m + 58);}
    void	corn		(double val) {b.putDouble(m + 58, val);}
    double	dist		() {return b.getDouble(m + 66);}
    void	dist		(double val) {b.putDouble(m + 66, val);}
}
