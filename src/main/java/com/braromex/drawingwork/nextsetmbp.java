/*
 * Plain holder for six boolean flags and one float field, hang.
 */
package com.braromex.drawingwork;

class nextsetmbp {
    boolean nomap;
    boolean stop;
    boolean app;
    boolean birka;
    boolean bangle;
    boolean nomove;
    float hang;
}
