/*
 * Linked-list node via next; pi holds two longs unless a length is given.
 */
package com.braromex.drawingwork;

class gpistru 
{
     long ad;
   
   long  ed;
    
    short np;
    byte typg;
	byte typl;
	long [] pi;
    gpistru  next;
    gpistru()
    {
    	  pi =new long[2];
    }
    gpistru(int i)
    {
    	  pi =new long[i];
    }
}
