package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of a 14-byte record: len 0, eki 2, typ 6, mark bit of byte 7, frag 8, eko 10.
 */
class ikostru 
{
   static final short size = 14; 
     
   ByteBuffer buffer;
   int  offset; 
   
   ikostru(ByteBuffer buffer,long poz)
   {
	   this.buffer=buffer;
	   offset=(int)poz;
        
   }
	    int len(){return buffer.getShort(offset);};
	    void len(int val){buffer.putShort(offset,(short)val);};

	    long eki(){return buffer.getLong(offset+2)&0xffffffffL;};
	    void eki(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+2);
                                    buffer.put(qio.reform.array(),0,4);}; 

	    int typ(){return buffer.get(offset+6);  };
	    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+6);
                                    buffer.put(qio.reform.array(),0,1);}; 
	    boolean mark(){return (buffer.get(offset+7) & 1)!=0;};
	    void mark(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xFE | (val ? 1 : 0)));}; 

	    /**
	     * Low 16 bits of a four-byte read, range 0..65535.
	     */
	    int frag(){return buffer.getInt(offset+8) & 0xffff;};
	    void frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+8);
                                    buffer.put(qio.reform.array(),0,2);}; 

	    /**
	     * getLong reads eight bytes from offset+10, four past the 14-byte record, so the buffer
	     * must extend that far.
	     */
	    long eko(){return buffer.getLong(offset+10)&0xffffffffL;};
	    void eko(long val)
	    {
	    	qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+10);
                                    buffer.put(qio.reform.array(),0,4);
	    }; 

	
}
