/*
 * Views a 110-byte record in a ByteBuffer at offset m: a 16-bit length, a 32-bit value at +2, a
 * type byte at +6 and a start bit at +7. Four mKOOR3D views follow at +10, +34, +58 and +82, then
 * an int flag at +106. m3D() copies the four views and the flag into a new m3Dstru, and m3D(md)
 * writes one back, storing its arrays a, b, c and d in that order.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class tsostru {
    static final short size = 110;

    ByteBuffer b;
    int m;

    tsostru(ByteBuffer buffer, int offset) {
        this.b = buffer;
        this.m = offset;
    }

    // LEN

    short len() {
        return b.getShort(m);
    }

    void len(int len) {
        b.putShort(m, (short)len);
    }

    // 32 EP2

    long ep2() {
        // Reads eight bytes from m+2 and keeps the low 32 bits; the setter writes four bytes from
        // qio.reform and leaves the position at m+6.
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    void ep2(long ep2) {
        qio.reform.putLong(0, ep2);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    // TYP

    int typ() {
        return b.get(m + 6);
    }

    void typ(int typ) {
        qio.reform.putInt(0, typ);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    // 1 START

    short start() {
        // Returns 1 when bit 0 of the byte at +7 is set, else 0.
        return (short)((b.get(m + 7) & 1) == 0 ? 0 : 1);
    }

    void start(int start) {
        // Only the low bit of start counts: start 2 clears the bit, start 3 sets it.
        b.put(m + 7, (byte)((b.get(m + 7) & 0xFE) | (start & 1)));
    }

    // mKOOR3D A

    mKOOR3D m3Da() {
        return new mKOOR3D(b, m + 10);
    }

    // mKOOR3D B

    mKOOR3D m3Db() {
        return new mKOOR3D(b, m + 34);
    }

    // mKOOR3D C

    mKOOR3D m3Dc() {
        return new mKOOR3D(b, m + 58);
    }

    // mKOOR3D D

    mKOOR3D m3Dd() {
        return new mKOOR3D(b, m + 82);
    }

    // m3Dstru

    m3Dstru m3D() {
        m3Dstru md = new m3Dstru();
        // Each call builds a fresh mKOOR3D view, so these twelve reads create twelve short-lived
        // views over the same bytes.
        md.a[0] = m3Da().x();
        md.a[1] = m3Da().y();
        md.a[2] = m3Da().z();
        md.b[0] = m3Db().x();
        md.b[1] = m3Db().y();
        md.b[2] = m3Db().z();
        md.c[0] = m3Dc().x();
        md.c[1] = m3Dc().y();
        md.c[2] = m3Dc().z();
        md.d[0] = m3Dd().x();
        md.d[1] = m3Dd().y();
        md.d[2] = m3Dd().z();
        // Any non-zero int at +106 reads as true; the setter writes 1 or 0.
        md.inv = b.getInt(m + 106) != 0;
        return md;
    }

    /**
     * Copies only x, y and z of each array, so each md array needs at least three elements.
     */
    void m3D(m3Dstru md) {
        m3Da().x(md.a[0]);
        m3Da().y(md.a[1]);
        m3Da().z(md.a[2]);
        m3Db().x(md.b[0]);
        m3Db().y(md.b[1]);
        m3Db().z(md.b[2]);
        m3Dc().x(md.c[0]);
        m3Dc().y(md.c[1]);
        m3Dc().z(md.c[2]);
        m3Dd().x(md.d[0]);
        m3Dd().y(md.d[1]);
        m3Dd().z(md.d[2]);
        b.putInt(m + 106, md.inv ? 1 : 0);
    }
}
