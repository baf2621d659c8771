/*
 * Groups a bitmap with its size, pixel array and two KOORD bounds; the constructor allocates et
 * and both gab entries, and free drops these references on a non-null instance.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;

class DIBPARAM {
    int xb;
    int yb;
    Bitmap Bits;
    int Width;
    int Height;
    int Delta;
    int k1;
    int k2;
    int rgb;
    int[] pixels;
    long[] et;
    KOORD[] gab;

    DIBPARAM() {
        et = new long[2];
        gab = new KOORD[2];
        for (int i = 0; i < 2; i++)
            gab[i] = new KOORD();
    }

    static void free(DIBPARAM px){
	    if (px!=null) {
            for (int i=0; i<2; i++){
                px.gab[i] = null;
            }
            px.Bits=null;
            px.et=null;
            px.gab=null;
        }
    }

}
