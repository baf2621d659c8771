/*
 * Plain holder of two short codes, fun and typ; size 4 is their combined byte width.
 */
package com.braromex.drawingwork;

class funstru 
{
    static final int size = 4;
   
    
    short  fun;
    short  typ;
     }
