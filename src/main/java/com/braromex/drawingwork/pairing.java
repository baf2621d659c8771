package com.braromex.drawingwork;

/**
 * Node of a singly linked list; height and grad are floats of about seven significant digits.
 */
class pairing {
    int bord;
    int i;
    int j;
    float height;          // ordinat of point of changing function sign
    float grad;
    pairing next;
}
