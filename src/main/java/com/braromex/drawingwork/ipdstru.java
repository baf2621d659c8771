package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of an 8-byte header followed by packed data. len() counts both parts.
 */
class ipdstru 
{
      static final short size =8; 
     
   ByteBuffer buffer;
   int  offset; 
      

   ipdstru(ByteBuffer buffer,long poz)
   {
	   this.buffer=buffer;
	   offset=(int)poz;
        
   }
	   /**
	    * len is returned as a signed short here.
	    */
	   short len(){return buffer.getShort(offset);};	
	   void len(int val){buffer.putShort(offset,(short)val);};
	   long et(){return buffer.getLong(offset+2)&0xffffffffL;};
	    void et(long val){qio.reform.putLong(0, val);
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

	   	// packed data follows the 8-byte header
	   	int [] ip()
		{
		   ((Buffer)buffer).position(offset+8); 
		   // The packed area is len()-8 bytes, e.g. len() of 20 leaves 12. The call relies on the
		   // position set just above.
		   return qio.getupak(buffer, len()-8);
		};
		int ip( int [] val)
		{
		   ((Buffer)buffer).position(offset+8); 
		   return qio.setupak(buffer,val);
		};
	

}
