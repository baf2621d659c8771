/*
 * Reads and writes an x, y, z triple of doubles at ixy, ixy+8 and ixy+16 in a shared ByteBuffer
 * with absolute access, leaving its position alone; xyz() copies into a new KOOR3D and xyz(KOOR3D)
 * stores one.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class mKOOR3D {

    ByteBuffer bp;
    private int ixy;
    /**
     * Three doubles of 8 bytes each.
     */
    static final int size = 24; // 3 Doubles (3D)

    mKOOR3D(ByteBuffer buf, int off) {
        bp = buf;
        ixy = off;
    }

    double x() {
        return bp.getDouble(ixy);
    }
    void x(double xin) {
        bp.putDouble(ixy, xin);
    }

    double y() {
        return bp.getDouble(ixy + 8);
    }
    void y(double yin) {
        bp.putDouble(ixy + 8, yin);
    }

    double z() {
        return bp.getDouble(ixy + 16);
    }
    void z(double zin) {
        bp.putDouble(ixy + 16, zin);
    }

    void xyz(KOOR3D kin) {
        x(kin.x);
        y(kin.y);
        z(kin.z);
    }
    KOOR3D xyz() {
        KOOR3D k = new KOOR3D();
        k.x = x();
        k.y = y();
        k.z = z();
        return k;
    }
}
