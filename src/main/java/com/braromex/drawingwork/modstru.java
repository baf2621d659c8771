/*
 * Reads and writes an 18-byte record at offset m in a shared buffer: a short len at 0, a 4-byte
 * field at 2 that reads as 0 and is written as 0, a double preces at 6, bytes step and iprog at 14
 * and 15, and a short lentxt at 16. All access is absolute, so the buffer's position never moves.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class modstru {
    static final short size = 18;
    ByteBuffer b;
    int m;

    modstru(ByteBuffer b, long offset) {
        this.b = b;
        this.m = (int) offset;
    }

    short len() {
        return b.getShort(m);
    }

    void len(int sl) {
        b.putShort(m, (short) sl);
    }

    long em() {
        return 0L;
    }

    // the stored value is always cleared, the argument is ignored
    void em(long sl) {
        b.putInt(m + 2, 0);
    }

    double preces() {
        return b.getDouble(m + 6);
    }

    void preces(double sl) {
        b.putDouble(m + 6, sl);
    }

    short step() {
        // The stored byte is sign-extended, so writing 200 reads back as -56.
        return (short) b.get(m + 14);
    }

    void step(int sl) {
        b.put(m + 14, (byte) sl);
    }

    short iprog() {
        return (short) b.get(m + 15);
    }

    void iprog(int sl) {
        b.put(m + 15, (byte) sl);
    }

    short lentxt() {
        return b.getShort(m + 16);
    }

    void lentxt(int sl) {
        b.putShort(m + 16, (short) sl);
    }

}
