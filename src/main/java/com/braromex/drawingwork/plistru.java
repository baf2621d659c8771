package com.braromex.drawingwork;

class plistru {
    short typl;
    short typg;     //two bytes of type
    KOORD xy[] = new KOORD[3];

    /**
     * All three xy slots are passed to Analitic.KOORD_ at construction.
     */
    plistru() {
        Analitic.KOORD_(xy);
    }
}
