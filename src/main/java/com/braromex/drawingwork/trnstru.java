/*
 * Holds an array of trnelem with a count and two ints; realloc grows such an array and free clears
 * one.
 */
package com.braromex.drawingwork;

class trnstru {
    int nel;      // count
    trnelem[] trn;

    int ap3D;   // указатель 3D TNP
    int apar3D; // указатель SURF - параметров 3D TNP

    /**
     * A null old array gives size fresh elements, and a smaller size returns old unchanged.
     * Otherwise old entries are kept by reference and new slots get fresh elements; e.g. old
     * length 3 and size 5 copy three and add two.
     */
    static trnelem[] realloc(trnelem[] old, int size) {
        trnelem[] e = null;
        int oldSize = 0;
        if (old == null) {
            e = new trnelem[size];
        } else {
            oldSize = old.length;
            if (size < oldSize) return old;
            e = new trnelem[size];
        }
        for (int i = 0; i < size; i++) {
            if (i < oldSize) e[i] = old[i];
            else e[i] = new trnelem();
        }

        return e;

    }

    /**
     * Drops each element's ep and ed arrays and then the element, leaving the array with null
     * slots.
     */
    static void free(trnelem[] e) {
        if (e == null || e.length == 0) return;
        for (int i = 0; i < e.length; i++) {
            e[i].ep = null;
            e[i].ed = null;
            e[i] = null;
        }
    }
}
