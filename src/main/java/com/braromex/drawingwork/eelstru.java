/*
 * Holds a coordinate array of the requested size and two shorts; free releases the array through
 * KOORD.free and drops the reference.
 */
package com.braromex.drawingwork;

class eelstru {
    KOORD[] xy = new KOORD[1];
    short nel;
    short typg;

    eelstru(int size) {
        xy = Analitic.KOORD_(size);
    }

    static void free(eelstru stru) {
        if (stru != null) {
            KOORD.free(stru.xy);
            stru.xy = null;
        }
    }
}
