/*
 * Char buffer of a given length that can be chained through next; free releases only the array.
 */
package com.braromex.drawingwork;

class mxcstru {
    char[] mem;
    mxcstru next = null;

    mxcstru(int length) {
        mem = new char[length];
    }

    public static void free(mxcstru sptrw) {
        if (sptrw == null) return;
        sptrw.mem = null;
    }
}
