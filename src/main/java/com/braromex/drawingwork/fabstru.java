/*
 * Reads and writes one record in a shared ByteBuffer at offset m with absolute gets and puts. The
 * record has a 42-byte header (length, item id, type, a flag byte at m+7 and eight floats from
 * m+10) followed by a packed int table. Bytes m+8 and m+9 are not used by these accessors.
 * typ(int) and both ntab methods move the buffer position, and the other accessors leave it alone.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class fabstru {

    static final int size = 42;

    ByteBuffer b;
    int m;

    fabstru(ByteBuffer buffer, long offset) {
        this.b = buffer;
        this.m = (int) offset;
    }

    /**
     * The view shares the buffer and offset of dtwis, so writes through either object change the
     * same bytes. Null yields null.
     */
    static fabstru fabstru_(linstru dtwis) {
        if (dtwis == null) {
            return null;
        }
        return new fabstru(dtwis.b, dtwis.m);
    }

    short len() {
        return b.getShort(m);
    }
    void len(int len) {
        b.putShort(m, (short) len);
    }

    int it() {
        return b.getInt(m + 2);
    }
    int it(long itemid) {
        // Only the low 16 bits survive: 74565 (0x12345) is stored and returned as 9029 (0x2345).
        int itemid0 = (int) (itemid & 65535);
        it(itemid0);
        return itemid0;
    }
    void it(int itemid) {
        b.putInt(m + 2, itemid);
    }

    /**
     * The byte is sign-extended, so stored values above 127 come back negative.
     */
    int typ() {
        return b.get(m + 6);
    }
    void typ(int type) {
        // The first byte of qio.reform's array is copied, so which byte of type lands at m+6
        // follows that buffer's byte order. The relative put leaves b's position at m+7.
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    boolean show() {
        return (b.get(m + 7) & 1) != 0;
    }
    void show(int on) {
        show(on != 0);
    }

    void show(boolean on) {
        b.put(m + 7,
                (byte) ((b.get(m + 7) & ~1) | ((on) ? 1 : 0)));
    }

    boolean nocont() {
        return (b.get(m + 7) & 2) != 0;
    }
    void nocont(int on) {
        nocont(on != 0);
    }

    void nocont(boolean on) {
        b.put(m + 7,
                (byte) ((b.get(m + 7) & ~2) | ((on) ? 2 : 0)));
    }

    boolean notuck() {
        return (b.get(m + 7) & 4) != 0;
    }
    void notuck(int on) {
        notuck(on != 0);
    }
    void notuck(boolean on) {
        b.put(m + 7,
                (byte) ((b.get(m + 7) & 0xfb) | ((on) ? 4 : 0)));
    }

    boolean autowide() {
        return (b.get(m + 7) & 8) != 0;
    }
    void autowide(int on) {
        autowide(on != 0);
    }
    void autowide(boolean on) {
        b.put(m + 7,
                (byte) ((b.get(m + 7) & 0xf7) | ((on) ? 8 : 0)));
    }


    boolean decor() {
        return (b.get(m + 7) & 16) != 0;
    }
    void decor(int on) {
        decor(on != 0);
    }
    void decor(boolean on) {
        b.put(m + 7,
                (byte) ((b.get(m + 7) & 0xef) | ((on) ? 16 : 0)));
    }



    float ung1() {
        return b.getFloat(m + 10);
    }
    void ung1(float ung1) {
        b.putFloat(m + 10, ung1);
    }

    float unt1() {
        return b.getFloat(m + 14);
    }
    void unt1(float unt1) {
        b.putFloat(m + 14, unt1);
    }

    float ung2() {
        return b.getFloat(m + 18);
    }
    void ung2(float ung2) {
        b.putFloat(m + 18, ung2);
    }

    float unt2() {
        return b.getFloat(m + 22);
    }
    void unt2(float unt2) {
        b.putFloat(m + 22, unt2);
    }


    float Rmax() {
        return b.getFloat(m + 26);
    }
    void Rmax(float rmax) {
        b.putFloat(m + 26, rmax);
    }

    float Umax() {
        return b.getFloat(m + 30);
    }
    void Umax(float umax) {
        b.putFloat(m + 30, umax);
    }

    float RAmax() {
        return b.getFloat(m + 34);
    }
    void RAmax(float ramax) {
        b.putFloat(m + 34, ramax);
    }

    float UAmax() {
        return b.getFloat(m + 38);
    }
    void UAmax(float uamax) {
        b.putFloat(m + 38, uamax);
    }




    int[] ntab() {
        int len = b.getShort(m);
        ((Buffer) b).position(m + size);
        // With len 100 this asks qio.getupak for 58.
        return qio.getupak(b, len - size);
    }
    /**
     * The header len is not changed here, so the length that ntab() later reads comes from the len
     * field set on its own.
     */
    int ntab (int[] src) {
        ((Buffer) b).position(m + size);
        return qio.setupak(b, src);
    }
}
