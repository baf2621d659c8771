/*
 * A singly linked node holding one constru reference.
 */
package com.braromex.drawingwork;

class chkeco
{
    constru eco;
    chkeco next;
}
