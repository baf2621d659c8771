/*
 * Byte buffer of a given length that can be chained through next; free clears both the array and
 * the link.
 */
package com.braromex.drawingwork;

class mxtstru {
    byte[] mem;
    mxtstru next = null;

    mxtstru(int length) {
        mem = new byte[length];
    }

    public static void free(mxtstru sptr) {
        if (sptr == null) return;
        sptr.mem = null;
        sptr.next = null;
    }
}
