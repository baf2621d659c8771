/*
 * Views an array of 36-byte point records in a ByteBuffer starting at index: a 32-bit et at 0,
 * then coordinate pairs xy at 4 and xyt at 20. t(i) yields a view of the i-th record counted from
 * this one, and length() counts the whole records left in the backing array. The et setter stages
 * bytes in qio.reform and moves the buffer position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class mPUNCT {

    /**
     * et and xy fill 20 bytes and xyt adds 16.
     */
    static final int size = 36; // KOORT (20) + KOORD (16)
    ByteBuffer bp;
    int index;

    private int ixy;


    mPUNCT(ByteBuffer buf, int idx) {
        bp = buf;
        index = idx;
    }
    mPUNCT(int count) {
        // Allocates room for count records, and the view starts at the first.
        bp = Getparam.littleEndian(ByteBuffer.allocate(count*size));
        index = 0;
    }

    long et() {
        return bp.getLong(index) & 0xFFFFFFFFL;
    }
    void et(long val) {
        qio.reform.putLong(0, val);
        ((Buffer) bp).position(index);
        bp.put(qio.reform.array(), 0, 4);
    }

    // coord
    mCOORD xy() {
        ixy = index + 4;
        return new mCOORD(bp, ixy);
    }
    void xy(mCOORD k) {
        ixy = index + 4;
        bp.putDouble(ixy, k.x());
        bp.putDouble(ixy + 8, k.y());
    }
    KOORD xy_() {
        KOORD k = new KOORD();
        ixy = index + 4;
        k.x = bp.getDouble(ixy);
        k.y = bp.getDouble(ixy + 8);
        return k;
    }

    mCOORD xyt() {
        ixy = index + 20;
        return new mCOORD(bp, ixy);
    }
    void xyt(mCOORD k) {
        ixy = index + 20;
        bp.putDouble(ixy, k.x());
        bp.putDouble(ixy + 8, k.y());
    }
    KOORD xyt_() {
        KOORD k = new KOORD();
        ixy = index + 20;
        k.x = bp.getDouble(ixy);
        k.y = bp.getDouble(ixy + 8);
        return k;
    }

    mPUNCT t(int i) {
        ixy = index + i*size;
        return new mPUNCT(bp, ixy);
    }

    int length() {
        // Counts whole records from index to the end of the backing array, so a 360-byte array
        // with index 72 gives 8; the buffer must be array-backed.
        return (bp.array().length - index)/size;
    }

    static public void free(mPUNCT k) {
        if (k != null) {
            // After free, any accessor throws NullPointerException because bp is null.
            k.bp = null;
            k.index = 0;
        }
    }
}
