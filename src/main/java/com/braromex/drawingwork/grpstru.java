/*
 * Views a variable-length record in a ByteBuffer: a 10-byte header (length, ep, typ, a work flag,
 * entry count np) followed by np four-byte entries that evp reads and writes. It either overlays
 * an existing buffer at an offset or, given an entry count, allocates its own little-endian buffer
 * sized for that count.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class grpstru 
{
     static final short size = 10; 
     
   ByteBuffer b;
   int  m; 
      

   grpstru(ByteBuffer b,long poz)
   {
	   this.b=b;
	   m=(int)poz;
        
   }
   grpstru(int nn)
   {
   	// For nn = 3 this allocates 3*4 + 10 = 22 bytes and records 22 as len and 3 as np.
   	b=ByteBuffer.allocate(nn*4+ size );
	   		   b.order(ByteOrder.LITTLE_ENDIAN);

   	m=0;
   	len(nn*4+ size );
   	np(nn);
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
    boolean work(){return (b.get(m+7) & 1)!=0;  };
    void work(int val)
     {
      work(val!=0);
     }
    void work(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFE | (val ? 1 : 0)));}; 

    int np(){return b.getShort(m+8);};
    void np(int val){b.putShort(m+8,(short)val);};

   // out-of-range index falls back to the first entry
   long evp(int i)
   {
	   if ((i<0)|| (i>=np())) i=0;
	   // Builds the long in qio.reform: clears its first eight bytes, stores the entry's int at
	   // offset 0 and reads the eight bytes back.
	   qio.reform.putLong(0, 0L);
       qio.reform.putInt(0, (b.getInt(m+10+i*4)));
		return qio.reform.getLong(0);
	};
    void evp(int i,long val)
    {
    	qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+10+i*4);
                                    b.put(qio.reform.array(),0,4);}; 

	

}
