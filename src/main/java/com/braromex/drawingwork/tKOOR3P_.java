/*
 * Wraps a single tKOOR3P reference, with no behaviour of its own.
 */
package com.braromex.drawingwork;

class tKOOR3P_ {
    tKOOR3P mt;
}
