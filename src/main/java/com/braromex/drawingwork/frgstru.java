package com.braromex.drawingwork;

/**
 * Fragment insertion in memory, the twin of the frmstru record: the input (api) and output (apo)
 * projections, the fragment number, and up to three base points on each side with their numbers
 * and coordinates.
 */
class frgstru {
    long api, apo;
    int frag;
    short ni, no;
    long[] pi = new long[3];
    long[] po = new long[3];
    KOORD[] xyi = {new KOORD(), new KOORD(), new KOORD()};
    KOORD[] xyo = {new KOORD(), new KOORD(), new KOORD()};
}
