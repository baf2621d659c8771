/*
 * Holds a float width and height pair, with no behavior.
 */
package com.braromex.drawingwork;

class SIZE {
 float cx;
 float cy;
 }
