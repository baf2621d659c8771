/*
 * Holds a DIMEN2 array; DIMEN1_ returns len fresh instances with y left null.
 */
package com.braromex.drawingwork;

class DIMEN1 {
    DIMEN2 [] y;
    DIMEN1() {
    }
    static DIMEN1 [] DIMEN1_(int len){

        DIMEN1 [] dimen1=new DIMEN1 [len];
        for (int i=0; i<len; i++){
            dimen1[i]=new DIMEN1();
        }
        return dimen1;
    }
}
