/*
 * Reads and writes one 74-byte record at offset m of a shared ByteBuffer with no copy of its own.
 * Each getter decodes bytes straight from the buffer and each setter patches them in place, so
 * every view on the same buffer and offset sees a change at once. The layout is a 2-byte len, a
 * 4-byte ed, 2-byte level and frag, four bytes of packed bit fields at m+10 to m+13, three 4-byte
 * pi slots and three 16-byte coordinate pairs. The 4-byte and 2-byte setters go through the static
 * scratch buffer qio.reform and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class dugstru {
    /**
     * Matches the layout: 14 header bytes (0 to 13), 12 bytes of pi slots (14 to 25) and 48 bytes
     * of coordinates (26 to 73) add up to 74.
     */
    final static short size = 74; //sizeof(dugstru);
    final static int sizeDuga = 3;
    ByteBuffer b;
    /**
     * Byte offset of the record's start within b; every field offset below is added to it.
     */
    int m;


    dugstru(ByteBuffer b, int m) {
        this.b = b;
        this.m = m;
    }

    /**
     * Reads the linstru's buffer and offset as this record, so both objects work on the same
     * bytes; null gives null.
     */
    public static dugstru dugstru_(linstru stru) {
        if (stru == null) {
            return null;
        }
        return new dugstru(stru.b, stru.m);
    }

    short len() {
        return b.getShort(m);
    }

    void len(int len) {
        // The cast keeps only the low 16 bits, so 70000 is stored as 4464.
        b.putShort(m, (short) len);
    }

    long ed() {
        // getLong reads 8 bytes, m+2 to m+9, over level and frag too, and the mask keeps only the
        // low 32 bits as an unsigned value.
        return b.getLong(m + 2) & 0xffffffffL;
    }

    void ed(long ed) {
        // Puts the long into the scratch buffer and copies its first four bytes to m+2 to m+5; the
        // relative put leaves b's position at m+6.
        qio.reform.putLong(0, ed);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    int level() {
        // Reads 4 bytes from m+6 but keeps only the low 16 bits, giving 0 to 65535.
        return b.getInt(m + 6) & 0xFFFF;
    }

    int level(int level) {
        qio.reform.putInt(0, level);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 2);
        // Returns the argument as passed, not the 2 bytes actually stored.
        return level;
    }

    int frag() {
        return b.getInt(m + 8) & 0xFFFF;
    }

    void frag(int frag) {
        qio.reform.putInt(0, frag);
        ((Buffer) b).position(m + 8);
        b.put(qio.reform.array(), 0, 2);
    }

    /**
     * 10
     */
    short typg() {
        // Low nibble of byte m+10, with typl in the high nibble, so byte 0x35 gives typg 5 and
        // typl 3.
        return (short) (b.get(m + 10) & 0xF);
    }

    void typg(int t) {
        // Keeps the high nibble and stores only t's low four bits, so t=18 stores 2.
        b.put(m + 10, (byte) ((b.get(m + 10) & 0xF0) | t & 0xF));
    }

    short typl() {
        return (short) ((b.get(m + 10) & 0xF0) >> 4);
    }

    void typl(int t) {
        // Values above 15 lose their upper bits, so 17 stores 1.
        b.put(m + 10, (byte) ((b.get(m + 10) & 0xF) | ((t << 4) & 0xF0)));
    }

    boolean mark() {
        // Byte m+11 holds mark, nornt, kont and ekrn in bits 0 to 3, the two-bit subo in bits 4
        // and 5, inbox in bit 6 and outbox in bit 7.
        return (b.get(m + 11) & 0x1) != 0;
    }

    void mark(boolean mk) {
        // Each flag setter clears its bit with the inverse mask and then ORs it back in, so the
        // other seven bits stay as they were.
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xFE) | (mk ? 0x1 : 0)));
    }

    boolean nornt() {
        return (b.get(m + 11) & 0x2) != 0;
    }

    void nornt(boolean nrt) {
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xFD) | (nrt ? 0x2 : 0)));
    }

    boolean kont() {
        return (b.get(m + 11) & 0x4) != 0;
    }

    void kont(boolean kn) {
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xFB) | (kn ? 0x4 : 0)));
    }

    boolean ekrn() {
        return (b.get(m + 11) & 0x8) != 0;
    }

    void ekrn(boolean er) {
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xF7) | (er ? 0x8 : 0)));
    }

    short subo() {
        return (short) ((b.get(m + 11) & 0x30) >> 4);
    }

    void subo(int sbo) {
        // subo ranges 0 to 3; subo(5) stores 1, since (5<<4)&0x30 is 0x10.
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xCF) | ((sbo << 4) & 0x30)));
    }

    boolean inbox() {
        return (b.get(m + 11) & 0x40) != 0;
    }

    void inbox(boolean ib) {
        b.put(m + 11, (byte) ((b.get(m + 11) & 0xBF) | (ib ? 0x40 : 0)));
    }

    boolean outbox() {
        return (b.get(m + 11) & 0x80) != 0;
    }

    void outbox(boolean ob) {
        b.put(m + 11, (byte) ((b.get(m + 11) & 0x7F) | (ob ? 0x80 : 0)));
    }

    /**
     * 12
     */
    boolean abris() {
        // Byte m+12 packs eight one-bit flags, from abris in bit 0 up to part in bit 7.
        return (b.get(m + 12) & 0x1) != 0;
    }

    void abris(boolean abr) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xFE) | (abr ? 0x1 : 0)));
    }

    boolean pred() {
        return (b.get(m + 12) & 0x2) != 0;
    }

    void pred(boolean pr) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xFD) | (pr ? 0x2 : 0)));
    }

    boolean rigger() {
        return (b.get(m + 12) & 0x4) != 0;
    }

    void rigger(boolean r) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xFB) | (r ? 0x4 : 0)));
    }

    boolean change() {
        return (b.get(m + 12) & 0x8) != 0;
    }

    void change(boolean ch) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xF7) | (ch ? 0x8 : 0)));
    }

    boolean abrus() {
        return (b.get(m + 12) & 0x10) != 0;
    }

    void abrus(boolean abrs) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xEF) | (abrs ? 0x10 : 0)));
    }

    boolean brus() {
        return (b.get(m + 12) & 0x20) != 0;
    }

    void brus(boolean br) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xDF) | (br ? 0x20 : 0)));
    }

    boolean for3D() {
        return (b.get(m + 12) & 0x40) != 0;
    }

    void for3D(boolean fr) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0xBF) | (fr ? 0x40 : 0)));
    }

    short part() {
        // Unlike the other flags, bit 7 is returned as a short 0 or 1.
        return (short) ((b.get(m + 12) & 0x80) != 0 ? 1 : 0);
    }

    void part(boolean pr) {
        b.put(m + 12, (byte) ((b.get(m + 12) & 0x7F) | (pr ? 0x80 : 0)));
    }

    boolean frac() {
        return (b.get(m + 13) & 0x1) != 0;
    }

    void frac(boolean fr) {
        b.put(m + 13, (byte) ((b.get(m + 13) & 0xFE) | (fr ? 0x1 : 0)));
    }

    short evol() {
        // Bits 1 and 2 of byte m+13, so evol ranges 0 to 3.
        return (short) ((b.get(m + 13) & 0x6) >> 1);
    }

    void evol(int ev) {
        b.put(m + 13, (byte) ((b.get(m + 13) & 0xF9) | ((ev << 1) & 0x6)));
    }

    boolean work() {
        return (b.get(m + 13) & 0x8) != 0;
    }

    void work(boolean w) {
        b.put(m + 13, (byte) ((b.get(m + 13) & 0xF7) | (w ? 0x8 : 0)));
    }

    boolean color() {
        return (b.get(m + 13) & 0x10) != 0;
    }

    void color(boolean clr) {
        b.put(m + 13, (byte) ((b.get(m + 13) & 0xEF) | (clr ? 0x10 : 0)));
    }

    short layer() {
        // Top three bits of byte m+13, so layer ranges 0 to 7; layer(9) stores 1.
        return (short) ((b.get(m + 13) & 0xE0) >> 5);
    }

    void layer(int ly) {
        b.put(m + 13, (byte) ((b.get(m + 13) & 0x1F) | ((ly << 5) & 0xE0)));
    }

    /**
     * An out-of-range i reads as 0 and the setter ignores it, unlike xy(i), which falls back to
     * slot 0. Slots are 4 bytes at m+14+i*4, but getLong reads 8, ending at m+30 for
     * i=2.
     */
    long pi(int i) {
        if (i >= 0 && i <= 2) {
            return b.getLong(m + 14 + i * 4) & 0xffffffffL;
        }
        return 0L;
    }

    void pi(int i, long ed) {
        if (i >= 0 && i < 3) {
            // Same scratch copy as ed; i=1 writes m+18 to m+21.
            qio.reform.putLong(0, ed);
            ((Buffer) b).position(m + 14 + i * 4);
            b.put(qio.reform.array(), 0, 4);
        }
    }

    /**
     * Any index outside 0 to 2 selects slot 0. Each slot is 16 bytes, x then y as doubles; i=2
     * starts at m+58.
     */
    mCOORD xy(int i) {
        if (i < 0 || i > 2) {
            i = 0;
        }
        return new mCOORD(b, m + 26 + i * 16);
    }

    KOORD[] xy() {
        // Copies all three pairs into new KOORD objects, so later changes to the array do not
        // reach the buffer.
        KOORD[] k = new KOORD[3];
        for (int i = 0; i < 3; i++) {
            k[i] = new KOORD();
            k[i].x = b.getDouble(m + 26 + i * 16);
            k[i].y = b.getDouble(m + 26 + i * 16 + 8);
        }
        return k;
    }

    void xy(KOORD[] k) {
        // Writes at most three pairs; a shorter array updates only its first k.length slots and
        // leaves the rest as they were.
        for (int i = 0; i < Math.min(3, k.length); i++) {
            b.putDouble(m + 26 + i * 16, k[i].x);
            b.putDouble(m + 26 + i * 16 + 8, k[i].y);
        }
    }
}
