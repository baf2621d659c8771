/*
 * Two-float view at ixy and ixy+4 of a shared ByteBuffer, 8 bytes in all; xy() builds a detached
 * KOORF copy by reading the buffer directly.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class mKOORF {

    ByteBuffer bp;
    private int ixy;
    static final short size = 8; // 2 Floats
    mKOORF(ByteBuffer buf, int off) { bp = buf; ixy = off; }

    float x() { return bp.getFloat(ixy); }
    void x(float xin) { bp.putFloat(ixy, xin); }

    float y() { return bp.getFloat(ixy + 4); }
    void y(float yin) { bp.putFloat(ixy + 4, yin); }

    KOORF xy() {
        KOORF k = new KOORF();
        k.x = bp.getFloat(ixy);
        k.y = bp.getFloat(ixy+4);
        return k;
    }
}
