package com.braromex.drawingwork;

/**
 * Plain holder; the ints start at 0 and the flags start false.
 */
class instabl 
{	byte tabl;    //  Number of table Cipher
    byte corn;    //  in tabl or in cipher
    byte corp;    //  corner of the separate output at xp,yp
    byte npunkt;  //  number of Point Drops
    boolean prsnt;   //  point present or block not place
    boolean rotat;   //  block rotate
   int x;
    int y; 
    int xp; 
    int yp; 
}
