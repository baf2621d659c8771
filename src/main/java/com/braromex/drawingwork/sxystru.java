/*
 * Holds an array of KOORB entries with a count nel, and a free helper that drops every entry's
 * references.
 */
package com.braromex.drawingwork;

class sxystru {
    KOORB[] mxy;
    int nel;

    static void free(sxystru obj) {
        if (obj == null) return;
        // Clears bits and xy on each non-null entry before dropping it; null slots are skipped.
        for (int i = 0; i < Math.max(obj.nel, obj.mxy.length); i++) {
            if (obj.mxy[i] != null) {
                obj.mxy[i].bits = null;
                obj.mxy[i].xy = null;
                obj.mxy[i] = null;
            }
        }

        obj.mxy = null;
    }
}
