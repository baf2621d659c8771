/*
 * Pairs an operation code with its text; the constants number the geometric kinds from 0 to 7.
 */
package com.braromex.drawingwork;

class operconden {
    static final int point = 0;
    static final int line = 1;
    static final int cross = 2;
    static final int ring = 3;
    static final int arc = 4;
    static final int pie = 5;
    static final int polyg = 6;
    static final int spline = 7;

    int cod;
    String oper;
}
