/*
 * Groups an m3Dstru, three matstru matrices, ppr_view, z and ap3D in one record.
 */
package com.braromex.drawingwork;

class aff3Dstru {
    m3Dstru m3D = new m3Dstru();
    matstru fmxz = new matstru();
    matstru fmyz = new matstru();
    matstru fmzz = new matstru();
    short  ppr_view;
    double z;
    long	       ap3D;
};
