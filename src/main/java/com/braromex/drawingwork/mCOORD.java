/*
 * Views two doubles at ixy and ixy+8 of a shared ByteBuffer; setters write straight into the
 * buffer, while xy() returns a detached KOORD copy.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class mCOORD {
    ByteBuffer bp;
    int ixy;
    mCOORD(ByteBuffer buf, int off) {bp = buf; ixy = off;}
    double x() { return bp.getDouble(ixy); }
    void x(double v) { bp.putDouble(ixy, v); }
    double y() { return bp.getDouble(ixy + 8); }
    void y(double v) { bp.putDouble(ixy + 8, v); }
    KOORD xy() {
        KOORD k = new KOORD();
        k.x = x();
        k.y = y();
        return k;
    }
    void xy(KOORD k) {
        x(k.x);
        y(k.y);
    }
}
