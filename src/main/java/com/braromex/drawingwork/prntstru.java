package com.braromex.drawingwork;

/**
 * next starts null; arnt, link, typ and coordinates start at zero.
 */
class prntstru {
    /**
     * элемент рисования
     */
    pmbpstru next;///связь к следующему элементу
    long arnt;
    short link;
    short typ;
    double x;
    double y;
}
