/*
 * Gives in-place typed access to one 54-byte record inside a shared ByteBuffer, starting at offset
 * m. Each field is a getter/setter pair with the same name at a fixed offset, so views over the
 * same buffer see each other's writes. Setters for 1-, 2- and 4-byte fields first store the value
 * in the static scratch buffer qio.reform, then copy its leading bytes into b, which moves b's
 * position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class frmstru 
{
      /**
       * Record length in bytes: the last field, corn, is an 8-byte double at offset 46, so the
       * record ends at 54.
       */
      static final short size = 54; 
     
   ByteBuffer b;
   /**
    * Offset of the record's first byte in b; every accessor adds its field offset to it.
    */
   int  m; 
      
    
      

	    frmstru(ByteBuffer b,int poz)
	    {
	    	this.b=b;
	    	m=poz;
         
	    }
	 
	    int len(){return b.getShort(m);};
	    void len(int val){b.putShort(m,(short)val);};

	   
	    /**
	     * Reads eight bytes and masks them to the low 32 bits, which are the field's four bytes at
	     * m+2..m+5 when b is little-endian; the result lies in 0..4294967295.
	     */
	    long epi(){return b.getLong(m+2)&0xffffffffL;};
	    void epi(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 
  
	    int typ(){return b.get(m+6);  };
	    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
	    // flag bits of byte 7
	    boolean noshw(){return (b.get(m+7) & 1)!=0;};
	    void noshw(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFE | (val ? 1 : 0)));}; 
	    boolean cornom(){return (b.get(m+7) & 2)!=0;};
	    /**
	     * Read-modify-write of byte 7 that keeps the other seven flags: with byte 0x05 stored,
	     * cornom(true) gives 0x05 & 0xFD | 2 = 0x07.
	     */
	    void cornom(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFD | (val ? 2 : 0)));}; 
	    boolean nornet(){return (b.get(m+7) & 4)!=0;};
	    void nornet(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xFB | (val ? 4 : 0)));}; 
	    boolean nofix(){return (b.get(m+7) & 8)!=0;};
	    void nofix(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xF7 | (val ? 8 : 0)));}; 
	    boolean parins(){return (b.get(m+7) & 0x10)!=0;};
	    void parins(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xEF | (val ? 0x10 : 0)));}; 
	    boolean invers(){return (b.get(m+7) & 0x20)!=0;};
	    void invers(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xDF | (val ? 0x20 : 0)));}; 
	    boolean dinamins(){return (b.get(m+7) & 0x40)!=0;};
	    void dinamins(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0xBF | (val ? 0x40 : 0)));}; 
	    boolean readyins(){return (b.get(m+7) & 0x80)!=0;};
	    void readyins(boolean val){b.put(m+7,(byte)(b.get(m+7) & 0x7F | (val ? 0x80 : 0)));}; 

	   
	    int  frag(){return b.getInt(m+8) & 0xffff;};
	    void  frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+8);
                                    b.put(qio.reform.array(),0,2);}; 

	    int ni(){return b.getInt(m+10) & 0xffff;};
	    void ni(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+10);
                                    b.put(qio.reform.array(),0,2);}; 
  
	    int no(){return b.getInt(m+12) & 0xffff;};
	    void no(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+12);
                                    b.put(qio.reform.array(),0,2);}; 

	   /**
	    * Three 32-bit values sit at offsets 14, 18 and 22; an index outside 0..2 yields 0 here and
	    * makes the setter do nothing.
	    */
	   long pi(int i){if ((i<0)|| (i>2)) return 0; else
		   return b.getLong(m+14+i*4)&0xffffffffL;
	   };
	    void pi(int i, long val)
	    {
	    	if ((i<0)|| (i>2)) return ;
	    	
                                    qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+14+i*4);
                                    b.put(qio.reform.array(),0,4);
	    };

	   /**
	    * This second triple is stored right after pi, so po(1) sits at 14 + (3+1)*4 = 30.
	    */
	   long po(int i){if ((i<0)|| (i>2)) return 0; else
		   return b.getLong(m+14+(3+i)*4)&0xffffffffL;};
	    void po(int i, long val)
	    {
	    	if ((i<0)|| (i>2)) return ;
	    	
                                    qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+14+(3+i)*4);
                                    b.put(qio.reform.array(),0,4);
	    };
	    
	    double zoom(){return b.getDouble(m+38);};
	    void zoom(double val)
	    {
	      b.putDouble(m+38,val);
	    };
	    
	    double corn(){return b.getDouble(m+46);};
	    void corn(double val)
	    {
	    	b.putDouble(m+46,val);
	    };

	
}
