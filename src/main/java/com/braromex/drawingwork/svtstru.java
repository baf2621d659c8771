/*
 * Plain holder of three shorts and two byte fields, with no behaviour.
 */
package com.braromex.drawingwork;

class svtstru {
    short i;
    short ep;
    short j;

    byte copy;  // повт
    byte even; // чет
}
