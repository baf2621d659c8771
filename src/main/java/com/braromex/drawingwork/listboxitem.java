package com.braromex.drawingwork;

/**
 * Linked list node; str and data travel with each item.
 */
class listboxitem {

    listboxitem next; // Pointer to next item
    char[] str;
    long data;
}
