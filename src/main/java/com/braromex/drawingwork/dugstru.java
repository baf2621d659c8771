package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of one 74-byte record at offset inside a ByteBuffer; every accessor reads or writes the
 * buffer directly. Layout: len 0, ed 2, level 6, frag 8, nibbles 10, flag bytes 11 to 13, pi 14,
 * xy 26 to 73.
 */
class dugstru {
    final static short size = 74; //sizeof(dugstru);
    final static int sizeDuga = 3;
    ByteBuffer buffer;
    int offset;


    dugstru(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    /**
     * Null gives null; otherwise the view shares stru.b, so writes through either object change
     * the same bytes.
     */
    public static dugstru dugstru_(linstru stru) {
        if (stru == null) {
            return null;
        }
        return new dugstru(stru.b, stru.m);
    }

    short len() {
        return buffer.getShort(offset);
    }

    void len(int len) {
        buffer.putShort(offset, (short) len);
    }

    /**
     * Reads 8 bytes and keeps the low 32 bits, which are bytes +2 to +5 only when the buffer is
     * little-endian.
     */
    long ed() {
        return buffer.getLong(offset + 2) & 0xffffffffL;
    }

    /**
     * Only the first 4 bytes of qio.reform are copied, so with little-endian order 0x100000005 is
     * stored as 5. The cast calls Buffer.position so the code also runs where ByteBuffer has no
     * covariant override; this and the other reform-based setters move the buffer position.
     */
    void ed(long ed) {
        qio.reform.putLong(0, ed);
        ((Buffer) buffer).position(offset + 2);
        buffer.put(qio.reform.array(), 0, 4);
    }

    int level() {
        return buffer.getInt(offset + 6) & 0xFFFF;
    }

    /**
     * Returns the argument, not the stored value: with little-endian order level(70000) returns
     * 70000 while level() then reads 4464.
     */
    int level(int level) {
        qio.reform.putInt(0, level);
        ((Buffer) buffer).position(offset + 6);
        buffer.put(qio.reform.array(), 0, 2);
        return level;
    }

    /**
     * The 4-byte read also spans bytes 10 and 11; with little-endian order the mask drops them.
     */
    int frag() {
        return buffer.getInt(offset + 8) & 0xFFFF;
    }

    void frag(int frag) {
        qio.reform.putInt(0, frag);
        ((Buffer) buffer).position(offset + 8);
        buffer.put(qio.reform.array(), 0, 2);
    }

    /**
     * 10
     */
    short typg() {
        return (short) (buffer.get(offset + 10) & 0xF);
    }

    void typg(int t) {
        // Only the low 4 bits of t are kept, so 17 is stored as 1; the typl nibble is preserved.
        buffer.put(offset + 10, (byte) ((buffer.get(offset + 10) & 0xF0) | t & 0xF));
    }

    short typl() {
        return (short) ((buffer.get(offset + 10) & 0xF0) >> 4);
    }

    void typl(int t) {
        // t is shifted into the high nibble and cut to 4 bits: 0x13 is stored as 3.
        buffer.put(offset + 10, (byte) ((buffer.get(offset + 10) & 0xF) | ((t << 4) & 0xF0)));
    }

    /**
     * Byte 11 packs mark, nornt, kont and ekrn in bits 0 to 3, subo in bits 4 and 5, inbox and
     * outbox in bits 6 and 7; each setter clears only its own bits.
     */
    boolean mark() {
        return (buffer.get(offset + 11) & 0x1) != 0;
    }

    void mark(boolean m) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xFE) | (m ? 0x1 : 0)));
    }

    boolean nornt() {
        return (buffer.get(offset + 11) & 0x2) != 0;
    }

    void nornt(boolean nrt) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xFD) | (nrt ? 0x2 : 0)));
    }

    boolean kont() {
        return (buffer.get(offset + 11) & 0x4) != 0;
    }

    void kont(boolean kn) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xFB) | (kn ? 0x4 : 0)));
    }

    boolean ekrn() {
        return (buffer.get(offset + 11) & 0x8) != 0;
    }

    void ekrn(boolean er) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xF7) | (er ? 0x8 : 0)));
    }

    short subo() {
        return (short) ((buffer.get(offset + 11) & 0x30) >> 4);
    }

    /**
     * Only 0 to 3 fit, so 5 is stored as 1.
     */
    void subo(int sbo) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xCF) | ((sbo << 4) & 0x30)));
    }

    boolean inbox() {
        return (buffer.get(offset + 11) & 0x40) != 0;
    }

    void inbox(boolean ib) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0xBF) | (ib ? 0x40 : 0)));
    }

    boolean outbox() {
        return (buffer.get(offset + 11) & 0x80) != 0;
    }

    void outbox(boolean ob) {
        buffer.put(offset + 11, (byte) ((buffer.get(offset + 11) & 0x7F) | (ob ? 0x80 : 0)));
    }

    /**
     * 12
     */
    boolean abris() {
        // Byte 12 holds eight one-bit flags, abris at bit 0 through part at bit 7.
        return (buffer.get(offset + 12) & 0x1) != 0;
    }

    void abris(boolean abr) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xFE) | (abr ? 0x1 : 0)));
    }

    boolean pred() {
        return (buffer.get(offset + 12) & 0x2) != 0;
    }

    void pred(boolean pr) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xFD) | (pr ? 0x2 : 0)));
    }

    boolean rigger() {
        return (buffer.get(offset + 12) & 0x4) != 0;
    }

    void rigger(boolean r) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xFB) | (r ? 0x4 : 0)));
    }

    boolean change() {
        return (buffer.get(offset + 12) & 0x8) != 0;
    }

    void change(boolean ch) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xF7) | (ch ? 0x8 : 0)));
    }

    boolean abrus() {
        return (buffer.get(offset + 12) & 0x10) != 0;
    }

    void abrus(boolean abrs) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xEF) | (abrs ? 0x10 : 0)));
    }

    boolean brus() {
        return (buffer.get(offset + 12) & 0x20) != 0;
    }

    void brus(boolean br) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xDF) | (br ? 0x20 : 0)));
    }

    boolean for3D() {
        return (buffer.get(offset + 12) & 0x40) != 0;
    }

    void for3D(boolean fr) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0xBF) | (fr ? 0x40 : 0)));
    }

    /**
     * Reports bit 7 as 1 or 0, though the setter takes a boolean.
     */
    short part() {
        return (short) ((buffer.get(offset + 12) & 0x80) != 0 ? 1 : 0);
    }

    void part(boolean pr) {
        buffer.put(offset + 12, (byte) ((buffer.get(offset + 12) & 0x7F) | (pr ? 0x80 : 0)));
    }

    boolean frac() {
        return (buffer.get(offset + 13) & 0x1) != 0;
    }

    void frac(boolean fr) {
        buffer.put(offset + 13, (byte) ((buffer.get(offset + 13) & 0xFE) | (fr ? 0x1 : 0)));
    }

    /**
     * Byte 13: frac bit 0, evol bits 1 and 2, work bit 3, color bit 4, layer bits 5 to 7.
     */
    short evol() {
        return (short) ((buffer.get(offset + 13) & 0x6) >> 1);
    }

    void evol(int ev) {
        buffer.put(offset + 13, (byte) ((buffer.get(offset + 13) & 0xF9) | ((ev << 1) & 0x6)));
    }

    boolean work() {
        return (buffer.get(offset + 13) & 0x8) != 0;
    }

    void work(boolean w) {
        buffer.put(offset + 13, (byte) ((buffer.get(offset + 13) & 0xF7) | (w ? 0x8 : 0)));
    }

    boolean color() {
        return (buffer.get(offset + 13) & 0x10) != 0;
    }

    void color(boolean clr) {
        buffer.put(offset + 13, (byte) ((buffer.get(offset + 13) & 0xEF) | (clr ? 0x10 : 0)));
    }

    short layer() {
        return (short) ((buffer.get(offset + 13) & 0xE0) >> 5);
    }

    /**
     * Only 0 to 7 fit, so 9 is stored as 1.
     */
    void layer(int ly) {
        buffer.put(offset + 13, (byte) ((buffer.get(offset + 13) & 0x1F) | ((ly << 5) & 0xE0)));
    }

    /**
     * An out-of-range m reads as 0 and the setter ignores it, unlike xy(m), which falls back to
     * slot 0. Slots are 4 bytes at offset+14+m*4, but getLong reads 8, ending at offset+30 for
     * m=2.
     */
    long pi(int m) {
        if (m >= 0 && m <= 2) {
            return buffer.getLong(offset + 14 + m * 4) & 0xffffffffL;
        }
        return 0L;
    }

    void pi(int m, long ed) {
        if (m >= 0 && m < 3) {
            qio.reform.putLong(0, ed);
            ((Buffer) buffer).position(offset + 14 + m * 4);
            buffer.put(qio.reform.array(), 0, 4);
        }
    }

    /**
     * Any index outside 0 to 2 selects slot 0. Each slot is 16 bytes, x then y as doubles; m=2
     * starts at offset+58.
     */
    mCOORD xy(int m) {
        if (m < 0 || m > 2) {
            m = 0;
        }
        return new mCOORD(buffer, offset + 26 + m * 16);
    }

    /**
     * Returns new KOORD copies; changing them leaves the buffer untouched.
     */
    KOORD[] xy() {
        KOORD[] k = new KOORD[3];
        for (int i = 0; i < 3; i++) {
            k[i] = new KOORD();
            k[i].x = buffer.getDouble(offset + 26 + i * 16);
            k[i].y = buffer.getDouble(offset + 26 + i * 16 + 8);
        }
        return k;
    }

    /**
     * Writes at most three points; a shorter array leaves later slots unchanged, and a null
     * element throws NullPointerException.
     */
    void xy(KOORD[] k) {
        for (int i = 0; i < Math.min(3, k.length); i++) {
            buffer.putDouble(offset + 26 + i * 16, k[i].x);
            buffer.putDouble(offset + 26 + i * 16 + 8, k[i].y);
        }
    }
}
