/*
 * Overlays a 22-byte record in a ByteBuffer at offset m: length, ep, typ, a 3-bit effect code, ed
 * and two pn values at offsets 14 and 18. Setters for the 4-byte and 1-byte fields stage the value
 * in the shared qio.reform buffer and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class hrdstru
{
     static final short size =22; 
     
   ByteBuffer b;
   int  m; 
      

   hrdstru(ByteBuffer b,long poz)
   {
	   this.b=b;
	   m=(int)poz;
        
   }
	 
    int len(){return b.getShort(m);};
    void len(int val){b.putShort(m,(short)val);};

    long ep(){return b.getLong(m+2)&0xffffffffL;};
    void ep(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 

    int typ(){return b.get(m+6);  };
    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
   // low three bits of the short at offset 8
   int effect()
    {
        return (short)(b.getShort(m+8)&7 );
    };    
    void effect(int val){
        // Keeps the upper 13 bits: with 0x00AB stored, effect(5) writes 0x00A8 | 5 = 0x00AD;
        // values above 7 lose their high bits.
        b.putShort(m+8,(short)((b.getShort(m+8)&0xfff8 ) |(val&7)));
    }; 

   long ed(){return b.getLong(m+10)&0xffffffffL;};
    void ed(long val)
    {
    	qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+10);
                                    b.put(qio.reform.array(),0,4);
    };
    	

    long pn(int i )
    {
       // An index other than 0 or 1 is treated as 0, in both the getter and the setter.
       if ((i<0)||(i>1))i=0;

    	return b.getLong(m+14+i*4)&0xffffffffL;
    	};
	void pn(int i,long val)
	{
	       if ((i<0)||(i>1))i=0;
	    	
            qio.reform.putLong(0, val);
            ((Buffer)b).position(m+14+i*4);
            b.put(qio.reform.array(),0,4);            
	};
}
