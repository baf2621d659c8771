/*
 * Holds an id, a name, a count, two file strings and an operconden list.
 */
package com.braromex.drawingwork;

class plugconden {
    int iden;
    String name;
    int npunkt;
    String file;
    String image;
    operconden[] oper;
}
