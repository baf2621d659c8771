/*
 * Gives typed read and write access to a 54-byte record at offset m of a ByteBuffer, either inside
 * a caller's buffer or in a private one made by the no-argument constructor. Accessors use
 * absolute offsets: a 16-bit len at 0, a 32-bit ed at 2, 16-bit level and frag at 6 and 8, packed
 * bit fields in bytes 10 to 13, two 32-bit pi values at 14 and 18, and two double pairs at 22 and
 * 38. The ed, level, frag and pi setters stage the value in qio.reform, copy its leading bytes,
 * and move b's position as they do so.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class linstru {

    /**
     * The last coordinate pair starts at 38 and spans 16 bytes, so the record ends at 54.
     */
    static final short size = 54;
    static final int sizeLine = 2;
    /**
     * Equals 14, the offset at which the pi array begins.
     */
    static final int sizeElParam = 6 + 8;

    ByteBuffer b;
    int m;

    // 1.1 Constructors
    linstru(ByteBuffer buf, long off) {
        // The view shares buf rather than copying it, so setters change the caller's data; off is
        // narrowed to int and must stay below 2^31.
        b = buf;
        m = (int) off;
    }
    linstru() {
        b = Getparam.littleEndian(ByteBuffer.allocate(size));
        m = 0;
    }


    // 2. Fields Accessors

    // 2.2 len
    int len() {
        return (int) b.getShort(m);
    }
    void len(int val) {
        b.putShort(m, (short) val);
    }

    // 2.3 ed
    long ed() {
        // Reads eight bytes and keeps the low 32 bits, which in a little-endian buffer are the
        // four bytes at m+2, giving an unsigned value; m+10 must lie within the limit.
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }
    void ed(long val) {
        // Only the first four bytes of qio.reform are copied, so with little-endian order val's
        // low 32 bits are stored and higher bits are dropped.
        qio.reform.putLong(0, val);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    // 2.4 level (Unsigned Short)
    int level() {
        // Same widening as ed: a four-byte read masked to 16 bits, so little-endian bytes 0x34
        // 0x12 give 0x1234.
        return b.getInt(m + 6) & 0xFFFF;
    }
    int level(int val) {
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 2);
        // Returns the argument, so a val above 0xFFFF comes back whole although only its low 16
        // bits were written.
        return val;
    }

    // 2.5 frag (Unsigned Short)
    int frag() {
        return b.getInt(m + 8) & 0xFFFF;
    }
    void frag(int val) {
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 8);
        b.put(qio.reform.array(), 0, 2);
    }

    // 2.6 4-bit Fields (typg, typl)
    short typg() {
        // Low nibble of byte 10; for a byte 0x5A typg is 10 and typl is 5.
        return (short) (b.get(m + 10) & 0x0F);
    }
    void typg(int val) {
        byte flags = b.get(m + 10);
        b.put(m + 10, (byte) ((flags & 0xF0) | (val & 0x0F)));
    }

    short typl() {
        return (short) ((b.get(m + 10) & 0xF0) >> 4);
    }
    void typl(int val) {
        byte flags = b.get(m + 10);
        // Shifting before masking drops bits above the fourth, so val 17 stores 1 and typg's
        // nibble is kept.
        b.put(m + 10, (byte) ((flags & 0x0F) | ((val << 4) & 0xF0)));
    }

    // 2.7 Bit Fields (Byte 11)
    boolean mark() { return (b.get(m + 11) & 0x01) != 0; }
    void mark(boolean val) { byte flags = b.get(m + 11); if (!val) Braromex.debug(""); b.put(m + 11, (byte) ((flags & 0xFE) | (val ? 1 : 0))); }

    boolean nornt() { return (b.get(m + 11) & 0x02) != 0; }
    void nornt(boolean val) { byte flags = b.get(m + 11); b.put(m + 11, (byte) ((flags & 0xFD) | (val ? 2 : 0))); }

    boolean kont() { return (b.get(m + 11) & 0x04) != 0; }
    void kont(boolean val) { byte flags = b.get(m + 11); b.put(m + 11, (byte) ((flags & 0xFB) | (val ? 4 : 0))); }

    boolean ekrn() { return (b.get(m + 11) & 0x08) != 0; }
    void ekrn(boolean val) { byte flags = b.get(m + 11); b.put(m + 11, (byte) ((flags & 0xF7) | (val ? 8 : 0))); }

    short subo() {
        // Two-bit field in bits 4 and 5 of byte 11, range 0 to 3.
        return (short) ((b.get(m + 11) & 0x30) >> 4);
    }
    void subo(int val) {
        byte flags = b.get(m + 11);
        // The mask keeps only val's two low bits, so val 5 stores 1.
        b.put(m + 11, (byte) ((flags & 0xCF) | ((val << 4) & 0x30)));
    }

    boolean inbox() { return (b.get(m + 11) & 0x40) != 0; }
    void inbox(boolean val) { byte flags = b.get(m + 11); b.put(m + 11, (byte) ((flags & 0xBF) | (val ? 0x40 : 0))); }

    boolean outbox() { return (b.get(m + 11) & 0x80) != 0; }
    void outbox(boolean val) { byte flags = b.get(m + 11); b.put(m + 11, (byte) ((flags & 0x7F) | (val ? 0x80 : 0))); }

    // 2.8 Bit Fields (Byte 12)
    boolean abris() { return (b.get(m + 12) & 0x01) != 0; }
    void abris(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xFE) | (val ? 1 : 0))); }

    boolean pred() { return (b.get(m + 12) & 0x02) != 0; }
    void pred(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xFD) | (val ? 2 : 0))); }

    boolean rigger() { return (b.get(m + 12) & 0x04) != 0; }
    void rigger(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xFB) | (val ? 4 : 0))); }

    boolean change() { return (b.get(m + 12) & 0x08) != 0; }
    void change(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xF7) | (val ? 8 : 0))); }

    boolean abrus() { return (b.get(m + 12) & 0x10) != 0; }
    void abrus(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xEF) | (val ? 0x10 : 0))); }

    boolean brus() { return (b.get(m + 12) & 0x20) != 0; }
    void brus(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xDF) | (val ? 0x20 : 0))); }

    boolean for3D() { return (b.get(m + 12) & 0x40) != 0; }
    void for3D(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0xBF) | (val ? 0x40 : 0))); }

    short part() {
        // Bit 7 of byte 12 is returned as 0 or 1, while the setter takes a boolean.
        return (short) ((b.get(m + 12) & 0x80) != 0 ? 1 : 0);
    }
    void part(boolean val) { byte flags = b.get(m + 12); b.put(m + 12, (byte) ((flags & 0x7F) | (val ? 0x80 : 0))); }

    // 2.9 Bit Fields (Byte 13)
    boolean frac() { return (b.get(m + 13) & 0x01) != 0; }
    void frac(boolean val) { byte flags = b.get(m + 13); b.put(m + 13, (byte) ((flags & 0xFE) | (val ? 1 : 0))); }

    short evol() {
        return (short) ((b.get(m + 13) & 0x06) >> 1);
    }
    void evol(int val) {
        byte flags = b.get(m + 13);
        b.put(m + 13, (byte) ((flags & 0xF9) | ((val << 1) & 0x06)));
    }

    boolean work() { return (b.get(m + 13) & 0x08) != 0; }
    void work(boolean val) { byte flags = b.get(m + 13); b.put(m + 13, (byte) ((flags & 0xF7) | (val ? 8 : 0))); }

    boolean color() { return (b.get(m + 13) & 0x10) != 0; }
    void color(boolean val) { byte flags = b.get(m + 13); b.put(m + 13, (byte) ((flags & 0xEF) | (val ? 0x10 : 0))); }

    short layer() {
        // Top three bits of byte 13, range 0 to 7; setting 9 stores 1.
        return (short) ((b.get(m + 13) & 0xE0) >> 5);
    }
    void layer(int val) {
        byte flags = b.get(m + 13);
        b.put(m + 13, (byte) ((flags & 0x1F) | ((val << 5) & 0xE0)));
    }


    // 3. Array Fields

    // 3.1 pi (Long Array)
    long pi(int index) {
        // An out-of-range index yields 0 instead of throwing; valid entries sit at m+14 and m+18.
        if (index < 0 || index > 1) return 0;

        // Reading Unsigned Int (4 bytes) into Long
        return b.getLong(m + 14 + index * 4) & 0xFFFFFFFFL;
    }
    void pi(int index, long val) {
        // Writes to indices other than 0 and 1 are ignored.
        if (index < 0 || index >= 2) {
            return;
        }

        qio.reform.putLong(0, val);
        ((Buffer) b).position(m + 14 + index * 4);
        b.put(qio.reform.array(), 0, 4);
    }


    // 2.10 coord as array
    mCOORD xy(int index) {
        // An invalid index falls back to the first pair, and the result is a live view whose
        // writes change this record.
        if (index < 0 || index > 1) index = 0;
        int ofc = m + 22 + index * 16;
        return new mCOORD(b, ofc);
    }
    KOORD[] xy() {
        // Unlike xy(int), this copies both pairs into new KOORD objects detached from the buffer.
        KOORD[] k = new KOORD[2];
        for (int i=0; i<2; i++) {
            k[i] = new KOORD();
            k[i].x = b.getDouble(m + 22 + i * 16);
            k[i].y = b.getDouble(m + 22 + i * 16 + 8);
        }
        return k;
    }
    void xy(KOORD[] ks) {
        // A null array is ignored; otherwise ks needs at least two non-null elements.
        if (ks == null) return;
        for (int i=0; i<2; i++) {
            b.putDouble(m + 22 + i * 16, ks[i].x);
            b.putDouble(m + 22 + i * 16 + 8, ks[i].y);
        }
    }
}
