package com.braromex.drawingwork;

/**
 * Fields are short or byte, so metop, nvar and index stay within -32768 to 32767.
 */
class opstru {
    short metop;        // pointer of base programm
    short nvar;         // number of programm in variable´s list
    short index;
    byte larg;        // larg of operator metop-var

}
