package com.braromex.drawingwork;

/**
 * Node chained through next. A new instance has null next and false yes and log.
 */
class irecstru 
{	HWND hwnd;       /* client of rectangle */
    boolean yes;
    RECT rec;       /* rectangle client log */
    boolean log;          /* increase log_belod */
    irecstru next;
}
