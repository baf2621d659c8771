/*
 * Holds a rectangle as four float edges, with no behavior.
 */
package com.braromex.drawingwork;

class RECT {
 float left;
 float top;
 float right;
 float bottom;
}
