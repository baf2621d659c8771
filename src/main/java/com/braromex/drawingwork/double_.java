/*
 * Mutable holder for one double; the empty constructor leaves a at 0.0.
 */
package com.braromex.drawingwork;

class double_ {
    double a;

    double_() {
    }

    double_(double a) {
        this.a = a;
    }
}
