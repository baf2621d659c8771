/*
 * Overlays a 14-byte record in a ByteBuffer at offset m, exposing length, eki, typ, a mark flag, a
 * 16-bit frag and eko as in-place getter/setter pairs. Writes of eki, typ, frag and eko go through
 * the shared qio.reform scratch buffer and leave b's position moved.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ikostru 
{
   static final short size = 14; 
     
   ByteBuffer b;
   int  m; 
   
   ikostru(ByteBuffer b,long poz)
   {
	   this.b=b;
	   m=(int)poz;
        
   }
	    int len(){return b.getShort(m);};
	    void len(int val){b.putShort(m,(short)val);};

	    long eki(){return b.getLong(m+2)&0xffffffffL;};
	    void eki(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 

	    int typ(){return b.get(m+6);  };
	    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
	    boolean mark(){return (b.get(m+7) & 1)!=0;};
	    void mark(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFE | (val ? 1 : 0)));}; 

	    int frag(){return b.getInt(m+8) & 0xffff;};
	    void frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+8);
                                    b.put(qio.reform.array(),0,2);}; 

	    /**
	     * Reads only the four bytes at 10..13, so the read ends at the record's 14-byte boundary;
	     * the mask makes the value unsigned.
	     */
	    long eko(){return b.getInt(m+10)&0xffffffffL;};
	    void eko(long val)
	    {
	    	qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+10);
                                    b.put(qio.reform.array(),0,4);
	    }; 

	
}
