package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * View of a 10-byte header followed by np() four-byte entries from offset+10.
 */
class grpstru 
{
     static final short size = 10; 
     
   ByteBuffer buffer;
   int  offset; 
      

   grpstru(ByteBuffer buffer,long poz)
   {
	   this.buffer=buffer;
	   offset=(int)poz;
        
   }
   /**
    * Builds a standalone little-endian record. For example, nn=3 gives 3*4+10 = 22 bytes, stored
    * as len. len and np are shorts, so sizes above 32767 wrap.
    */
   grpstru(int nn)
   {
   	buffer=ByteBuffer.allocate(nn*4+ size );
	   		   buffer.order(ByteOrder.LITTLE_ENDIAN);

   	offset=0;
   	len(nn*4+ size );
   	np(nn);
   }
    int len(){return buffer.getShort(offset);};
    void len(int val){buffer.putShort(offset,(short)val);};

    long ep(){return buffer.getLong(offset+2)&0xffffffffL;};
    /**
     * The relative put moves the buffer's position to offset+6.
     */
    void ep(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+2);
                                    buffer.put(qio.reform.array(),0,4);}; 
 
    int typ(){return buffer.get(offset+6);  };
    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+6);
                                    buffer.put(qio.reform.array(),0,1);}; 
    boolean work(){return (buffer.get(offset+7) & 1)!=0;  };
    /**
     * Any nonzero val sets the bit.
     */
    void work(int val)
     {
      work(val!=0);
     }
    void work(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xFE | (val ? 1 : 0)));}; 

    int np(){return buffer.getShort(offset+8);};
    void np(int val){buffer.putShort(offset+8,(short)val);};

   // out-of-range index falls back to the first entry
   long evp(int i)
   {
	   if ((i<0)|| (i>=np())) i=0;
	   // Clearing all eight bytes first keeps earlier contents of the shared qio.reform out of the
	   // result.
	   qio.reform.putLong(0, 0L);
       qio.reform.putInt(0, (buffer.getInt(offset+10+i*4)));
		return qio.reform.getLong(0);
	};
    /**
     * There is no index check here. i must stay within 0..np()-1 to write inside the entries.
     */
    void evp(int i,long val)
    {
    	qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+10+i*4);
                                    buffer.put(qio.reform.array(),0,4);}; 

	

}
