/*
 * Linked-list node holding a two-element KOORD pair, set up by Analitic.KOORD_ and released by
 * free.
 */
package com.braromex.drawingwork;

class MKOORD {
    KOORD[] xy;
    MKOORD next;

    MKOORD() {
        xy = new KOORD[2];
        Analitic.KOORD_(xy);
    }

    static void free(MKOORD mkoord) {
        Analitic.KOORDfree(mkoord.xy);
        mkoord.xy = null;
        mkoord.next = null;
    }
}
