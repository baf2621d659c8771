/*
 * Holds a fun/typ/type entry whose name is six small values packed two per int, low value first:
 * nam1=1, nam2=2 gives 1 | (2<<8) = 513.
 */
package com.braromex.drawingwork;

class ifunstru 
{
    
    
    

	    ifunstru(int nam1, int nam2, int nam3, int nam4, int nam5, int nam6, int fun, int typ, int type)
	    {
	    	nam=new int[3];
			nam[0]=nam1|(nam2<<8);
			nam[1]=nam3|(nam4<<8);
			nam[2]=nam5|(nam6<<8);
	    	this.fun=(short)fun;
	    	this.typ=(short)typ;
	    	this.type=(byte)type;
	    }
    int [] nam;
    short  fun;
    short  typ;
    byte   type;    
}
