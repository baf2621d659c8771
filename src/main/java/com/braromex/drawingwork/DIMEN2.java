/*
 * Pairs a KOOR3F norm with a float d; DIMEN2_ builds len instances, each with its own norm.
 */
package com.braromex.drawingwork;

class DIMEN2 {
	KOOR3F  norm;        // normal vector
	float  d;
    DIMEN2 () {
        norm=new KOOR3F();
    }
    static DIMEN2 [] DIMEN2_(int len){

        DIMEN2 [] dimen2=new DIMEN2 [len];
        for (int i=0; i<len; i++){
            dimen2[i]=new DIMEN2();
        }
        return dimen2;
    }
}
