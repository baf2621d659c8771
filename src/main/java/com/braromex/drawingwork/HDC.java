/*
 * Declares an empty class with no fields or methods.
 */
package com.braromex.drawingwork;

class HDC
        {
        }
