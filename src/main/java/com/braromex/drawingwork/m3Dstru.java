/*
 * Holds four 3-element double arrays and an inv flag; copy overwrites these arrays element by
 * element from k, so both objects keep separate arrays, and free nulls them so later copy calls
 * throw.
 */
package com.braromex.drawingwork;

class m3Dstru {

    static final int size = 100;

    double[] a = new double[3];
    double[] b = new double[3];
    double[] c = new double[3];
    double[] d = new double[3];

    boolean inv;

    void copy(m3Dstru k) {
        for (int i=0; i<3; i++) {
            a[i] = k.a[i];
            b[i] = k.b[i];
            c[i] = k.c[i];
            d[i] = k.d[i];
            inv = k.inv;
        }
    }
    static void free(m3Dstru k) {
        if (k != null) {
            k.a = null;
            k.b = null;
            k.c = null;
            k.d = null;
        }
    }
}
