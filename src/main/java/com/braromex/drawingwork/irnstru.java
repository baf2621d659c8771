/*
 * Overlays a 14-byte record in a ByteBuffer at offset m with length, etold, typ, a 4-bit typn in
 * byte 7, etnew and a 16-bit frag. Getters read in place; setters for the wider fields stage the
 * value in the shared qio.reform buffer and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class irnstru 
{
   static final short size =14; 
     
   ByteBuffer b;
   int  m; 
      

   irnstru(ByteBuffer b,long poz)
   {
	   this.b=b;
	   m=(int)poz;
        
   }
 
    int len(){return b.getShort(m);};
    void len(int val){b.putShort(m,(short)val);};

    long etold(){return b.getLong(m+2)&0xffffffffL;};
    void etold(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 
 
    int typ(){return b.get(m+6);  };
    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
     short typn(){return  (short) (b.get(m+7) & 0xf);                    };
    /**
     * Keeps the high nibble of byte 7 and stores only val's low four bits, so typn(18) stores 2.
     */
    void typn(int val){b.put(m+7,(byte)((b.get(m+7) & 0xf0) | (val & 0xf))) ;}; 
    
   long etnew(){return b.getInt(m+8)&0xffffffffL;};
    void etnew(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+8);
                                    b.put(qio.reform.array(),0,4);                     
                   }; 
   int frag(){return b.getShort(m+12)&0xffff;  };
    void frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+12);
                                    b.put(qio.reform.array(),0,2);}; 
}
