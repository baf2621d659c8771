/*
 * Views a variable-length text record in a ByteBuffer: a 16-bit total length, a 32-bit value at +2
 * and packed text from +6 to the record's end, read and written through qio's pack helpers.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class strstru {
    static final short size = 6;

    ByteBuffer b;
    int m;

    strstru(ByteBuffer buffer, int offset) {
        this.b = buffer;
        this.m = offset;
    }

    // LEN
    short len() {
        return b.getShort(m);
    }

    void len(int len) {
        b.putShort(m, (short) len);
    }

    // 32 ES
    long es() {
        // Reads exactly four bytes and masks them to an unsigned value.
        return b.getInt(m + 2) & 0xFFFFFFFFL;
    }

    void es(long es) {
        qio.reform.putLong(0, es);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    // Строка
    int[] txt() {
        // The six header bytes are excluded, so a record of length 20 passes 14 to getupak.
        int len = len() - 6;
        ((Buffer) b).position(m + 6);
        return qio.getupak(b, len);
    }

    int txt(int[] ts) {
        ((Buffer) b).position(m + 6);
        return qio.setupak(b, ts);
    }
}
