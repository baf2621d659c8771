/*
 * A singly linked node, through next, carrying one bufspc and an int.
 */
package com.braromex.drawingwork;

class cashstru
{
    int akt;
    bufspc buf;
    cashstru next;
}
