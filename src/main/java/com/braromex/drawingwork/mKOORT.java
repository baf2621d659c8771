/*
 * Views a 20-byte record at index: a 32-bit unsigned et followed by a double coordinate pair at
 * index+4. et() reads eight bytes and keeps the low 32 bits, the first four in a little-endian
 * buffer, so index+8 must lie within the limit; et(val) copies four bytes from qio.reform and
 * moves the buffer's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class mKOORT {

    // 4-byte value at index, followed by a KOORD (16 bytes) -> Total 20 bytes

    ByteBuffer bp;
    int index;
    private int ixy;

    mKOORT(ByteBuffer buf, int idx) {
        bp = buf;
        index = idx;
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
    KOORD xy_() {
        KOORD k = new KOORD();
        ixy = index + 4;
        k.x = bp.getDouble(ixy);
        k.y = bp.getDouble(ixy + 8);
        return k;
    }
}
