/*
 * Reads and writes a 38-byte pie record at offset m: a type byte at 0, three 8-byte points
 * (centre, corner1, corner2) at 2, 10 and 18, a float width at 26, and ints fill and color at 30
 * and 34. The true constructor allocates its own little-endian buffer and sets the type to 5, the
 * same value as operconden.pie.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

//pie condensed, 38 bytes
class pieconden {
    static final int size=38;
    ByteBuffer b;
    int m;

    pieconden(boolean type) {
        if (type) {
            b=Getparam.littleEndian(ByteBuffer.allocate(size));
            typ((short) 5);
            m=0;
        }
    }

    pieconden(ByteBuffer b,int m) {
        this.b=b;
        this.m=m;
    }

    int typ() {
        return b.get(m);
    }

    void typ(int typ) {
        // Only the first byte of the scratch int is copied, which with a little-endian qio.reform
        // is the low byte of typ. This setter moves b's position.
        qio.reform.putInt(0,typ);
        b.position(m);
        b.put(qio.reform.get(0));
    }

    // centre, corner1, corner2
    mKOORF xy(int n) {
    // An index outside 0 to 2 falls back to the centre point.
    if (n < 0 || n > 2) {
        n = 0;
    }
        return new mKOORF(b,m+2+n*8);
    }

    float width() {
        return b.getFloat(m+26);
    }
    void width(float width) {
         b.putFloat(m+26,width);
    }

    int fill() {
        return b.getInt(m+30);
    }

    void fill(int col) {
        b.putInt(m+30,col);
    }

    int color() {
        return b.getInt(m+34);
    }

    void color(int col) {
        b.putInt(m+34,col);
    }
}
