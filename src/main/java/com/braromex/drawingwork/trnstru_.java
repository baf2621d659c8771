/*
 * Wraps a single trnstru reference, with no behaviour of its own.
 */
package com.braromex.drawingwork;

class trnstru_ {
    trnstru trn;
}
