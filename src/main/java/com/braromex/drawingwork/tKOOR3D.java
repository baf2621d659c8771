/*
 * Pairs a KOOR3D array with a count; free releases each element's array through KOOR3D.free and
 * then clears the reference.
 */
package com.braromex.drawingwork;

class tKOOR3D {
    int nel;
    KOOR3D[] xyt;

    static void free(tKOOR3D[] m) {
        if (m == null) return;

        for (int i = 0; i < m.length; i++) {
            KOOR3D.free(m[i].xyt);
            m[i].xyt = null;
        }
    }
}
