/*
 * Overlays a 28-byte record in a ByteBuffer at offset m: length, ep, typ, two flag bits (nul, sec)
 * in byte 7, then five 32-bit values en, ep1, et1, ep2 and et2 at offsets 8 to 24. Getters read in
 * place; setters for the 32-bit and typ fields stage the value in the shared qio.reform buffer and
 * copy its leading bytes into b, moving b's position. iprstru_ reinterprets the bytes a linstru
 * points at as this layout.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class iprstru 
{
     /**
      * 24 + 4: et2, the last field, ends the record.
      */
     static final short size =28; 
     
   ByteBuffer b;
   int  m; 
      
      iprstru(ByteBuffer b,int poz)
   {
	   this.b=b;
	   m=poz;
        
   }
  /**
   * Shares c's buffer and offset, so writes through either view change the same bytes; a null c
   * gives null.
   */
  public static  iprstru iprstru_(linstru c)
  {
	  if (c==null) return null;
	      
	  return new  iprstru(c.b,c.m);
  }
	  short len(){return b.getShort(m);};
	  void len(int val){b.putShort(m,(short)val);};

	  long ep(){return b.getLong(m+2)&0xffffffffL;};
	  void ep(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+2);
                                    b.put(qio.reform.array(),0,4);}; 

	  int typ(){return b.get(m+6);  };
	  void typ(int val){qio.reform.putInt(0, val);
                                    ((Buffer)b).position(m+6);
                                    b.put(qio.reform.array(),0,1);}; 
	   short nul()
	   {return (short)(((b.get(m+7) & 1)==0) ? 0:1);}  ;
	  void nul(int val)
	   {
		  // Only bit 0 of val is used, so nul(2) clears the flag, whereas sec(2) sets its flag
		  // because sec tests val != 0.
		  b.put(m+7,(byte)((b.get(m+7) & 0xFE) |(val &1)));
	   }

	   short sec(){return (short)(((b.get(m+7) & 2)!=0)? 1:0);}  ;
	  void sec(int val)
	   {
		
		  b.put(m+7,(byte)((b.get(m+7) & 0xFD) |(val!=0 ? 2:0)));
	  }

	  long en(){return b.getLong(m+8)&0xffffffffL;};
	   void en(long val)
	   {
		   qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+8);
                                    b.put(qio.reform.array(),0,4);
	   };

	  long ep1(){return b.getLong(m+12)&0xffffffffL;};
	    void ep1(long val)
	    {
	    	qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+12);
                                    b.put(qio.reform.array(),0,4);
	    };

	   long et1(){return b.getLong(m+16)&0xffffffffL;};
	    void et1(long val)
	    {
	    	qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+16);
                                    b.put(qio.reform.array(),0,4);
	    } ;

	  long ep2(){return b.getLong(m+20)&0xffffffffL;};
	  void ep2(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+20);
                                    b.put(qio.reform.array(),0,4);}; 

	    // last field: read as int so the read stays inside the record
	    long et2(){
	    	int k=b.getInt(m+24);
	    	qio.reform.putInt(0, k);
	    	return qio.reform.getLong(0)&0xffffffffL;};
	    void et2(long val){qio.reform.putLong(0, val);
                                    ((Buffer)b).position(m+24);
                                    b.put(qio.reform.array(),0,4);}; 

}
