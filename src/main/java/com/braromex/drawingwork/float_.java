/*
 * Holds one mutable float in field a for code that shares it.
 */
package com.braromex.drawingwork;

class float_ {
    float a;
}
