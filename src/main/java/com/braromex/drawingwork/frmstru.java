package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of one 54-byte record at offset in a shared buffer. Nothing is copied, so every setter
 * writes straight into buffer. Layout: len 0, epi 2, typ 6, flags 7, frag 8, ni 10, no 12, pi
 * 14..25, po 26..37, zoom 38, corn 46.
 */
class frmstru 
{
      /**
       * 54 is corn's start at 46 plus its eight bytes.
       */
      static final short size = 54; 
     
   ByteBuffer buffer;
   int  offset; 
      
    
      

	    frmstru(ByteBuffer buffer,int poz)
	    {
	    	this.buffer=buffer;
	    	offset=poz;
         
	    }
	 
	    int len(){return buffer.getShort(offset);};
	    void len(int val){buffer.putShort(offset,(short)val);};

	   
	    /**
	     * getLong reads eight bytes and the mask keeps the low 32. Those are the four bytes at
	     * offset+2 only in a little-endian buffer.
	     */
	    long epi(){return buffer.getLong(offset+2)&0xffffffffL;};
	    /**
	     * val is staged in the shared qio.reform and four of its bytes are copied. The relative
	     * put leaves the buffer's position at offset+6.
	     */
	    void epi(long val){qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+2);
                                    buffer.put(qio.reform.array(),0,4);}; 
  
	    /**
	     * get returns a signed byte, so stored values 128..255 read back negative.
	     */
	    int typ(){return buffer.get(offset+6);  };
	    void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+6);
                                    buffer.put(qio.reform.array(),0,1);}; 
	    // flag bits of byte 7
	    boolean noshw(){return (buffer.get(offset+7) & 1)!=0;};
	    /**
	     * Each flag setter clears only its own bit of byte 7 and keeps the other seven.
	     */
	    void noshw(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xFE | (val ? 1 : 0)));}; 
	    boolean cornom(){return (buffer.get(offset+7) & 2)!=0;};
	    void cornom(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xFD | (val ? 2 : 0)));}; 
	    boolean nornet(){return (buffer.get(offset+7) & 4)!=0;};
	    void nornet(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xFB | (val ? 4 : 0)));}; 
	    boolean nofix(){return (buffer.get(offset+7) & 8)!=0;};
	    void nofix(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xF7 | (val ? 8 : 0)));}; 
	    boolean parins(){return (buffer.get(offset+7) & 0x10)!=0;};
	    void parins(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xEF | (val ? 0x10 : 0)));}; 
	    boolean invers(){return (buffer.get(offset+7) & 0x20)!=0;};
	    void invers(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xDF | (val ? 0x20 : 0)));}; 
	    boolean dinamins(){return (buffer.get(offset+7) & 0x40)!=0;};
	    void dinamins(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0xBF | (val ? 0x40 : 0)));}; 
	    boolean readyins(){return (buffer.get(offset+7) & 0x80)!=0;};
	    void readyins(boolean val){buffer.put(offset+7,(byte)(buffer.get(offset+7) & 0x7F | (val ? 0x80 : 0)));}; 

	   
	    /**
	     * Low 16 bits of a four-byte read, range 0..65535.
	     */
	    int  frag(){return buffer.getInt(offset+8) & 0xffff;};
	    void  frag(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+8);
                                    buffer.put(qio.reform.array(),0,2);}; 

	    int ni(){return buffer.getInt(offset+10) & 0xffff;};
	    void ni(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+10);
                                    buffer.put(qio.reform.array(),0,2);}; 
  
	    int no(){return buffer.getInt(offset+12) & 0xffff;};
	    void no(int val){qio.reform.putInt(0, val);
                                    ((Buffer)buffer).position(offset+12);
                                    buffer.put(qio.reform.array(),0,2);}; 

	   /**
	    * Entry i sits at offset+14+i*4, e.g. i=2 at offset+22. Indices outside 0..2 read 0.
	    */
	   long pi(int i){if ((i<0)|| (i>2)) return 0; else
		   return buffer.getLong(offset+14+i*4)&0xffffffffL;
	   };
	    /**
	     * Indices outside 0..2 are ignored and nothing is written.
	     */
	    void pi(int i, long val)
	    {
	    	if ((i<0)|| (i>2)) return ;
	    	
                                    qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+14+i*4);
                                    buffer.put(qio.reform.array(),0,4);
	    };

	   /**
	    * po entries follow the three pi entries: po(0) at offset+26, po(2) at offset+34.
	    */
	   long po(int i){if ((i<0)|| (i>2)) return 0; else
		   return buffer.getLong(offset+14+(3+i)*4)&0xffffffffL;};
	    void po(int i, long val)
	    {
	    	if ((i<0)|| (i>2)) return ;
	    	
                                    qio.reform.putLong(0, val);
                                    ((Buffer)buffer).position(offset+14+(3+i)*4);
                                    buffer.put(qio.reform.array(),0,4);
	    };
	    
	    double zoom(){return buffer.getDouble(offset+38);};
	    void zoom(double val)
	    {
	      buffer.putDouble(offset+38,val);
	    };
	    
	    double corn(){return buffer.getDouble(offset+46);};
	    void corn(double val)
	    {
	    	buffer.putDouble(offset+46,val);
	    };

	
}
