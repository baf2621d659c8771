/*
 * Plain holder of two long fields, iden and counter, with no methods.
 */
package com.braromex.drawingwork;

class CRITICAL_SECTION{
    long iden;
    long counter;

}
