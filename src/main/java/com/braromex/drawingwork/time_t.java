/*
 * Wraps one long tick value; the no-argument constructor leaves it 0.
 */
package com.braromex.drawingwork;

class time_t {

    long tick;

    time_t() {
    }

    time_t(long t) {
        tick = t;
    }
}
