package com.braromex.drawingwork;

/**
 * Two 4-byte floats, 2*4 = 8 bytes.
 */
class KOORF {
    float x;
    float y;	/* 'точная' реальная координата */

    static final int size = 8;
}
