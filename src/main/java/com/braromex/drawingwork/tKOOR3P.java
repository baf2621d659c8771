/*
 * Holds a point array with a count, a size, two 32-bit numbers and a 16-bit word par packing
 * several bit fields: color in bits 0-1, rgb in bits 2-4, two flags in bits 10 and 11, and side in
 * bits 12-13.
 */
package com.braromex.drawingwork;

class tKOOR3P {
    int[] mp = new int[2];
    float size;
	short par = 0;             // Color parameters flags
    KOOR3P[] xyt = null;           // Array points
    int nel = 0;                   // Count

    int color() {
        return par & 3;
    }

    void color(int color) {
        // Masks out bits 0-1 and ORs in the low two bits of color; e.g. par 0x0403 with color 6
        // keeps 0x0400 and adds 2, giving 0x0402.
        par = (short) ((par & 0xFFFC | (color & 3)) & 0xffff);
    }

    int rgb() {
        return (par & 0x001C) >> 2;
    }

    void rgb(int rgb) {
        // rgb is cut to three bits and shifted to bits 2-4; rgb 5 stores 0x14.
        par = (short) ((par & 0xFFE3 | (rgb & 7) << 2) & 0xffff);
    }

    boolean cmplx1() {
        return (par & 0x0400) != 0;
    }

    void cmplx1(int bit) {
        cmplx1(bit != 0);
    }

    void cmplx1(boolean bit) {
        par = (short) ((par & 0xFBFF | (bit ? 0x0400 : 0)) & 0xffff);
    }

    boolean cmplx2() {
        return (par & 0x0800) != 0;
    }

    void cmplx2(int bit) {
        cmplx2(bit != 0);
    }

    void cmplx2(boolean bit) {
        par = (short) ((par & 0xF7FF | (bit ? 0x0800 : 0)) & 0xffff);
    }

    int side() {
        return (par & 0x3000) >> 12;
    }

    void side(int side) {
        par = (short) ((par & 0xCFFF | (side & 3) << 12) & 0xffff);
    }

    /**
     * An index outside 0..1 falls back to 0; the stored int is read as unsigned, so -1 gives
     * 4294967295.
     */
    long pn(int i) {
        if (i < 0 || i > 1) i = 0;
        return mp[i] & 0xFFFFFFFFL;
    }

    void pn(int i, long n) {
        if (i < 0 || i > 1) i = 0;
        qio.reform.putLong(0, n);
        // Reads back the first four bytes of the scratch buffer as an int, so which half of n is
        // kept depends on qio.reform's byte order.
        mp[i] = qio.reform.getInt(0);
    }

}
