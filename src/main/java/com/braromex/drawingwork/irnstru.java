package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of a 14-byte record: len 0, etold 2, typ 6, typn in the low nibble of byte 7, etnew 8, frag
 * 12.
 */
class irnstru 
{
   static final short size =14; 
     
   ByteBuffer buffer;
   int  offset; 
      

   irnstru(ByteBuffer buffer,long poz)
   {
	   this.buffer=buffer;
	   offset=(int)poz;
        
   }
 
    int len(){return buffer.getShort(offset);};
    void len(int val){buffer.putShort(offset,(short)val);};

    long etold(){return buffer.getLong(offset+2)&0xffffffffL;};
    void etold(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+2);
                                    buffer.put(qio.reform.array(),0,4);}; 
 
    int typ(){return buffer.get(offset+6);  };
    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+6);
                                    buffer.put(qio.reform.array(),0,1);}; 
     short typn(){return  (short) (buffer.get(offset+7) & 0xf);                    };
    /**
     * Keeps the upper four bits of byte 7 and stores only val&0xf, so typn(17) stores 1.
     */
    void typn(int val){buffer.put(offset+7,(byte)((buffer.get(offset+7) & 0xf0) | (val & 0xf))) ;}; 
    
   /**
    * The eight-byte read from offset+8 runs two bytes past the record, so the buffer must extend
    * that far.
    */
   long etnew(){return buffer.getLong(offset+8)&0xffffffffL;};
    void etnew(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+8);
                                    buffer.put(qio.reform.array(),0,4);                     
                   }; 
   /**
    * Masked so values read back in 0..65535.
    */
   int frag(){return buffer.getShort(offset+12)&0xffff;  };
    void frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+12);
                                    buffer.put(qio.reform.array(),0,2);}; 
}
