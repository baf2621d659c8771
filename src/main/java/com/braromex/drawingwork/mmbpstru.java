package com.braromex.drawingwork;

/**
 * Node of a singly linked list of MBP positions; at and et bound its record in mrf, xo and yo hold
 * the previous x and y.
 */
class mmbpstru {
    mmbpstru next;
    int nr; // number of record ready to use

    dirstru mr; // pointer to mrf

    long at;  // address of MBP record top in mrf
    long et;  // address of MBP record end in mrf
    double x;
    double y;  // coordinates

    double xo;              //   last X
    double yo;              //   last Y

    // control parameters
    byte acces;             //   access from MBP
    byte selec;             //   selection
    /**
     * back and backk use the same codes.
     */
    byte back;              //   backshift: 0-last,1-pop, 2-step back
    byte fast;              //   step: 0-limit 1-top 2-center 3-end
    byte backk;             //   backshift: 0-last,1-pop, 2-step back
    byte circ;              //   flag for closing polygon

    byte satm;              //   flag of given azimuth
    byte fix;               //   flag of fixed position
    byte base;              //   flag of base point
    byte begin;             //   flag of polygon beginning
    byte step; // step of MBP translation
    byte ineq; // ineq: 0-nothing, ..., 5-fast
}
