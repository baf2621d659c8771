package com.braromex.drawingwork;

/**
 * Mutable holder for a long value.
 */
class long_ {
    long ax;

    /**
     * Leaves ax at 0, the Java default.
     */
    long_() {}

    long_(long ax) {
        this.ax = ax;
    }
}
