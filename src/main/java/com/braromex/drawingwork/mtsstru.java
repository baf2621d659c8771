package com.braromex.drawingwork;

class mtsstru {
    long en;						//pointer to the length this structure in mrf
    long[] ei = new long[2];		//pointer to mlistru
    long[] et = new long[2];		//pointer to mlistru;
    long[] ep = new long[2];		//pointer to mlistru;
    KOOR3D xyz;      		// OX OY OZ axis and points
    /**
     * xyz is always allocated; ei, et and ep hold two mrf addresses each.
     */
    mtsstru() {
        xyz = new KOOR3D();
    }
}
