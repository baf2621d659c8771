package com.braromex.drawingwork;

/**
 * 2D affine transform: x' = a[0]*x + b[0]*y + c[0], y' = a[1]*x + b[1]*y + c[1]. inv marks a
 * mirrored image.
 */
class matstru {
    double[] a = new double[2];
    double[] b = new double[2];
    double[] c = new double[2];

    boolean inv;
}
