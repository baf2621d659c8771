package com.braromex.drawingwork;

/**
 * Plain holder; the ints start at 0 and typ starts false.
 */
class insgraf 
{	byte tabl;    //  Number of table for Ins of Block
    boolean typ;     //  table or graphics
   int x1;  
    int x2;
    int y1; 
    int y2;
}
