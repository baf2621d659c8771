/*
 * Float counterpart of the 3D view, with x, y and z at ixy, ixy+4 and ixy+8, 12 bytes in all.
 * copy(mKOOR3F) reads each component through the other view, so records can be copied between
 * buffers.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class mKOOR3F {

    ByteBuffer bp;
    int ixy;

    mKOOR3F(ByteBuffer buf, int off) { bp = buf; ixy = off; }

    float x() { return bp.getFloat(ixy); }
    void x(float v) { bp.putFloat(ixy, v); }

    float y() { return bp.getFloat(ixy + 4); }
    void y(float v) { bp.putFloat(ixy + 4, v); }

    float z() { return bp.getFloat(ixy + 8); }
    void z(float v) { bp.putFloat(ixy + 8, v); }

    void copy(KOOR3F v) {
        x(v.x);
        y(v.y);
        z(v.z);
    }
    void copy(mKOOR3F v) {
        x(v.x());
        y(v.y());
        z(v.z());
    }

}
