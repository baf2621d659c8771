/*
 * Reads and writes an 8-byte ByteBuffer record at offset m: a 4-byte ed, a 2-byte level, and in
 * byte 6 a 4-bit typl plus the kont bit.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class mbrstru {
    static final short size = 8; //размер структуры
    ByteBuffer b;
    int m;

    mbrstru (ByteBuffer buf, long oset) {
        this.b = buf;
        this.m = (int) oset;
    }

    long ed () {return (b.getLong(m+0)) & 0xFFFF_FFFFL;}
    void ed (long ed_) {
        qio.reform.putLong(0, ed_);
        ((Buffer) b).position(m);
        b.put(qio.reform.array(), 0, 4);
    }

    short level() {return b.getShort(m+4);}
    /**
     * Only two bytes are stored, yet the full int is returned, so values past the short range
     * differ from what level() reads.
     */
    int level(int level_) {
        qio.reform.putInt(0, level_);
        ((Buffer) b).position(m+4);
        b.put(qio.reform.array(), 0, 2);
        return level_;
    }

    short typl() {
        return (short) (b.get(m+6) & 0x0F);
    }
    void typl(int typl_) {
        b.put(m+6, (byte) ((b.get(m+6)  & 0xF0) | (typl_ & 0x0F)));
    }

    boolean kont() {
        return (b.get(m+6) & 0x10) != 0;
    }
    void kont(boolean kont_) {
        b.put(m+6, (byte) ((b.get(m+6) & 0xEF) | (kont_ ? 16 : 0)));
    }
}
