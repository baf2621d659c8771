package com.braromex.drawingwork;

/**
 * Node of a singly linked list; et is an mrf address, x and y the point.
 */
class pmbpstru {
    pmbpstru next;
    byte os;
    byte arr;
    long et;  // address of TOPIC point in mrf
    double x;
    double y;  // coordinates
    double corn;
}
