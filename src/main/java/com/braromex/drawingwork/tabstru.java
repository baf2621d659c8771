/*
 * Views an 18-byte header plus a trailing packed string inside a ByteBuffer at offset m. The
 * header holds a 16-bit length, a 16-bit type at +2 and a 64-bit identifier at +4. The 16-bit par,
 * item and string length follow at +12, +14 and +16, then the string from +18. Fixed fields use
 * absolute gets and puts that leave the buffer position alone; only ustr moves it.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class tabstru {
    static final int size = 18;

    ByteBuffer b;
    int m;

    tabstru(ByteBuffer buffer, int offset) {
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

    // 16 TYPE

    short type() {
        return b.getShort(m + 2);
    }

    void type(int type) {
        b.putShort(m + 2, (short) type);
    }

    // 64 IDENT

    long iden() {
        // Reads all 8 bytes. The setter writes all 8 bytes, m+4
        // through m+11.
        return b.getLong(m + 4);
    }

    void iden(long iden) {
        b.putLong(m + 4, iden);
    }

    // 16 PAR

    short par() {
        return b.getShort(m + 12);
    }

    void par(int par) {
        b.putShort(m + 12, (short) par);
    }

    // 16 ITEM

    short item() {
        return b.getShort(m + 14);
    }

    void item(int item) {
        b.putShort(m + 14, (short) item);
    }

    // 16 LENSTR

    short lstr() {
        return b.getShort(m + 16);
    }

    void lstr(int lenstr) {
        b.putShort(m + 16, (short) lenstr);
    }

    // USTR

    int[] ustr() {
        short len = b.getShort(m);
        ((Buffer) b).position(m + 18);
        // The string is sized from the header's total length rather than lstr, so a record of
        // length 30 hands getupak 12.
        return qio.getupak(b, len - 18);
    }

    int ustr(int[] ustr) {
        ((Buffer) b).position(m + 18);
        // Writes the packed string from +18; len and lstr are not updated here, so they must be
        // set separately.
        return qio.setupak(b, ustr);
    }
}
