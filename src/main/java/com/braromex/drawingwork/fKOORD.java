/*
 * One record of a coordinate table: a KOORD, three four-float arrays, a short par packing six
 * flags in bits 0 to 5, and a tuck value. fKOORD_ fills a new array with fresh records, and free
 * clears every field and slot of such an array.
 */
package com.braromex.drawingwork;

class fKOORD  {

    static final int size = 68;

    KOORD xy = new KOORD();
    float[] brk = new float[4];
    float[] run = new float[4];
    float[] wrp = new float[4];
    short par;

    boolean work() { return (par & 1) != 0; }
    void work(boolean b) {
        // The & 65535 keeps the low 16 bits, which the short cast keeps anyway, so only the chosen
        // bit changes.
        par = (short) (((par & ~1) | (b ? 1 : 0)) & 65535);
    }
    void work(int b) {
        work(b != 0);
    }

    boolean show1() { return (par & 2) != 0; }
    void show1(boolean b) {
        par = (short) (((par & ~2) | (b ? 2 : 0)) & 65535);
    }
    void show1(int b) {
        show1(b != 0);
    }

    boolean show2() { return (par & 4) != 0; }
    void show2(boolean b) {
        par = (short) (((par & ~4) | (b ? 4 : 0)) & 65535);
    }
    void show2(int b) {
        show2(b != 0);
    }

    boolean show3() { return (par & 8) != 0; }
    void show3(boolean b) {
        par = (short) (((par & ~8) | (b ? 8 : 0)) & 65535);
    }
    void show3(int b) {
        show3(b != 0);
    }

    boolean show4() { return (par & 16) != 0; }
    void show4(boolean b) {
        par = (short) (((par & ~16) | (b ? 16 : 0)) & 65535);
    }
    void show4(int b) {
        show4(b != 0);
    }

    boolean bord() { return (par & 32) != 0; }
    void bord(boolean b) {
        par = (short) (((par & ~32) | (b ? 32 : 0)) & 65535);
    }
    void bord(int b) {
        bord(b != 0);
    }

    short tuck;

    /**
     * No slot is left null. A len of 0 yields an empty array, and a negative len throws
     * NegativeArraySizeException.
     */
    static fKOORD[] fKOORD_(int len) {
        fKOORD[] array = new fKOORD[len];
        for (int i = 0; i < len; i++) {
            array[i] = new fKOORD();
        }
        return array;
    }

    static void free(fKOORD[] array) {
        if (array == null || array.length == 0) {
            return;
        }
        // Each slot must hold a record, since a null element throws NullPointerException at the
        // first field clear.
        for (int i = 0; i < array.length; i++) {
            fKOORD it = array[i];
            it.xy = null;
            it.brk = null;
            it.run = null;
            it.wrp = null;
            array[i] = null;
        }
    }


}
