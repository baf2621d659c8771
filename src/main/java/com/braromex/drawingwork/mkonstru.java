/*
 * Holds a konstru reference with two short codes, typ and typl.
 */
package com.braromex.drawingwork;

class mkonstru {
    konstru kon;
    short typ;
    short typl;
}
