/*
 * Views two signed 32-bit ints at ixy and ixy+4 of a shared ByteBuffer, read and written with
 * absolute access so the buffer position is not changed.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class mPOINT {

    ByteBuffer bp; // Buffer
    private int ixy;  // Index

    // Constructor
    mPOINT(ByteBuffer buf, int off) {
        bp = buf;
        ixy = off;
    }

    // X: int (Signed)
    int x() {
        return bp.getInt(ixy);
    }
    void x(int xin) {
        bp.putInt(ixy, xin);
    }

    // Y: int (Signed)
    int y() {
        return bp.getInt(ixy + 4);
    }
    void y(int yin) {
        bp.putInt(ixy + 4, yin);
    }
}
