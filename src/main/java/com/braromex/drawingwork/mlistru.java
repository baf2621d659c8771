package com.braromex.drawingwork;

/**
 * Line element of a drawing list; kon1 and kon2 each hold two links to elements that share its
 * beginning or end point.
 */
class mlistru {
    byte check;
    mlistru next;   // next mlistru
    mlistru[] kon1 = new mlistru[2];      // list of linonord that include beg point
    mlistru[] kon2 = new mlistru[2];      // list of linonord that include end point
    long ed;        // type definition
    long ad;        // address in mrz
    KOORD[] xy;   //[4]
    byte typl;      // type line
    byte typg;      // type of geometre object
    double wbrus;    // width of brush
    byte nornt;     // normal or turn
    byte mark;      // mark
    int[] pi;       //[4] point names

    // parameters for polygon
    byte kont1, kont2; // flag of connection to polygon loop
    byte edge1, edge2; // position in polygon

    byte polig; // position in polygon
    byte workm;     // mode of work
    byte sign;      // sign of area
    byte pos;       // position of symmetry section

    /**
     * Every instance starts with four point names and a four-slot xy array passed to
     * Analitic.KOORD_.
     */
    mlistru() {
        pi = new int[4];
        Analitic.KOORD_(xy = new KOORD[4]);
    }

    /**
     * Null is ignored. Empties the kon slots, hands xy to KOORDfree, then drops next, pi and xy;
     * the item is unusable afterwards.
     */
    static void free(mlistru it) {
        if (it == null) return;
        int k;
        for (k = 0; k < 2; k++) {
            it.kon1[k] = null;
            it.kon2[k] = null;
        }
        Analitic.KOORDfree(it.xy);
        it.next = null;
        it.pi = null;
        it.xy = null;
    }
}
