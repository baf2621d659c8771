/*
 * Holds a fixed number of points in one little-endian buffer: byte 0 is the type, and each point
 * takes eight bytes starting at offset 2.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class pointconden
{
    // байт 0 - тип, далее точки по 8 байт

    ByteBuffer b;
    int np;

    pointconden(int pnt) {
        np = pnt;
        if (pnt <= 0) {
            return;
        }
        b = Getparam.littleEndian(ByteBuffer.allocate(pnt * 8 + 2));
        typ(0);
    }

    int typ() {
        return b.get(0);
    }

    void typ(int i) {
        qio.reform.putInt(0, i);
        b.position(0);
        b.put(qio.reform.array(), 0, 1);
    }

    mKOORF xy(int pnt) {
        // An index outside 0..np-1 falls back to point 0; for np 3, index 5 reads offset 2.
        if (pnt < 0 || pnt > np - 1) {
            pnt = 0;
        }
        int offset = pnt * 8 + 2;
        return new mKOORF(b, offset);
    }
}
