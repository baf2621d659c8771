package com.braromex.drawingwork;

class mssstru {
    long as;        // adress in grf for start point
    long ep3D;
    KOOR3D xyz;
    sspstru ssp;
    mssstru next;

    /**
     * xyz is always a new KOOR3D, so it is never null after construction.
     */
    mssstru() {
        xyz = new KOOR3D();
    }
}
