/*
 * Views a 22-byte record at offset m of a shared ByteBuffer: a 16-bit len, a 32-bit npag at 2,
 * three flag bits in byte 6, a 32-bit binstyp at 8, a format byte at 12 and two floats at 14 and
 * 18. All access is absolute, so the buffer's position never moves.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class listpage {

    static final int size = 22;

    ByteBuffer b;
    int m;

    listpage(ByteBuffer buf, int off) {
        b = buf;
        m = off;
    }

    // len
    int len() {
        // getShort sign-extends, so stored values above 32767 come back negative.
        return b.getShort(m);
    }
    void len(int val) {
        b.putShort(m, (short) val);
    }

    // npag
    int npag() {
        return b.getInt(m + 2);
    }

    void npag(long next) {
        // The long is narrowed to its low 32 bits.
        b.putInt(m + 2, (int) next);
    }

    // Flags
    boolean orient() {
        return (b.get(m + 6) & 1) != 0;
    }
    void orient(boolean val) {
        byte flags = b.get(m + 6);
        b.put(m + 6, (byte) ((flags & 0xFE) | (val ? 1 : 0)));
    }

    boolean mark() {
        return (b.get(m + 6) & 2) != 0;
    }
    void mark(boolean val) {
        byte flags = b.get(m+6);
        b.put(m+6, (byte) ((flags & 0xFD) | (val? 2 : 0)));
    }

    boolean tabl() {
        return (b.get(m + 6) & 4) != 0;
    }
    void tabl(boolean val) {
        byte flags = b.get(m+6);
        b.put(m+6, (byte) ((flags & 0xFB) | (val? 4 : 0)));
    }

    // binstyp
    int binstyp() {
        return b.getInt(m+8);
    }
    void binstyp(int val) {
        b.putInt(m+8, val);
    }

    // format
    byte format() {
        return b.get(m+12);
    }
    void format(int val) {
        b.put(m+12, (byte)val);
    }

    // cxyG[2]
    // We manually read/write 2 floats
    float cxyG(int index) {
        // Indices other than 0 and 1 are redirected to element 0, for both reads and writes.
        if (index < 0 || index > 1) index = 0;
        return b.getFloat(m + 14 + index * 4);
    }
    void cxyG(int index, float val) {
        if (index < 0 || index > 1) index = 0;
        b.putFloat(m + 14 + index * 4, val);
    }
}
