/*
 * Singly linked list node that holds one seqstru per element.
 */
package com.braromex.drawingwork;

class retstru
{
 seqstru seq;
 retstru next;
}
