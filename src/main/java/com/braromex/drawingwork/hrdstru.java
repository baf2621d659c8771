package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of a 22-byte record: len 0, ep 2, typ 6, effect bits in the short at 8, ed 10, and two pn
 * entries at 14 and 18.
 */
class hrdstru
{
     static final short size =22; 
     
   ByteBuffer buffer;
   int  offset; 
      

   hrdstru(ByteBuffer buffer,long poz)
   {
	   this.buffer=buffer;
	   offset=(int)poz;
        
   }
	 
    int len(){return buffer.getShort(offset);};
    void len(int val){buffer.putShort(offset,(short)val);};

    long ep(){return buffer.getLong(offset+2)&0xffffffffL;};
    void ep(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+2);
                                    buffer.put(qio.reform.array(),0,4);}; 

    int typ(){return buffer.get(offset+6);  };
    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+6);
                                    buffer.put(qio.reform.array(),0,1);}; 
   // low three bits of the short at offset 8
   int effect()
    {
        return (short)(buffer.getShort(offset+8)&7 );
    };    
    void effect(int val){
        // Keeps the upper 13 bits and stores only val&7, so effect(9) stores 1.
        buffer.putShort(offset+8,(short)((buffer.getShort(offset+8)&0xfff8 ) |(val&7)));
    }; 

   long ed(){return buffer.getLong(offset+10)&0xffffffffL;};
    void ed(long val)
    {
    	qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+10);
                                    buffer.put(qio.reform.array(),0,4);
    };
    	

    /**
     * Indices other than 0 and 1 fall back to entry 0.
     */
    long pn(int i )
    {
       if ((i<0)||(i>1))i=0;

    	return buffer.getLong(offset+14+i*4)&0xffffffffL;
    	};
	void pn(int i,long val)
	{
	       // A bad index lands on entry 0 here too, so it overwrites pn(0).
	       if ((i<0)||(i>1))i=0;
	    	
            qio.reform.putLong(0, val);
            ((Buffer)buffer).position(offset+14+i*4);
            buffer.put(qio.reform.array(),0,4);            
	};
}
