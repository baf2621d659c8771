/*
 * Overlays a variable-length record: an 8-byte header of length, et, typ and a work flag, followed
 * by packed int data that qio.getupak and qio.setupak convert. len counts the header, so the
 * payload is len()-8 bytes.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ipdstru 
{
      static final short size =8; 
     
   ByteBuffer b;
   int  m; 
      

   ipdstru(ByteBuffer b,long poz)
   {
	   this.b=b;
	   m=(int)poz;
        
   }
	   short len(){return b.getShort(m);};	
	   void len(int val){b.putShort(m,(short)val);};
	   long et(){return b.getInt(m+2)&0xffffffffL;};
	    void et(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 

	    int typ(){return b.get(m+6);  };
	    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
	    boolean work(){return (b.get(m+7) & 1)!=0;  };

	    void work(int val)
	     {
	      // Any nonzero value sets bit 0 of byte 7; zero clears it.
	      work(val!=0);
	     }
	    void work(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFE | (val ? 1 : 0)));}; 

	   	// packed data follows the 8-byte header
	   	int [] ip()
		{
		   ((Buffer)b).position(m+8); 
		   return qio.getupak(b, len()-8);
		};
		int ip( int [] val)
		{
		   ((Buffer)b).position(m+8); 
		   // The position set just before is where the packed data starts; whatever setupak
		   // returns is passed back unchanged.
		   return qio.setupak(b,val);
		};
	

}
