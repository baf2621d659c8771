/*
 * Reads and writes one fixed-layout record inside a shared ByteBuffer at offset m, without copying
 * it: a 66-byte header of counters, bit-packed flags and coordinate slots, followed by packed text
 * whose extent comes from the length short at the record start. Each accessor computes its
 * absolute index from m, so several views can share one buffer. Setters for 1-, 2- and 4-byte
 * fields stage the value in the shared scratch buffer qio.reform and move b's position, so callers
 * must not rely on that position across calls.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class remstru
{static final short size=66;
final static int MaxRemLup=255;
ByteBuffer b;
int m;

 remstru (ByteBuffer b,int offset)
 {this.b=b;
  this.m=offset;
 }
   
  static remstru remstru_(txrstru r)
  {if(r==null) return null;
    return new remstru(r.b,  r.m);
  }
  
/**
 * Returns true when nothing is copied (null target, backing array shorter than k, or source length
 * not equal to k), and false after copying k bytes two at a time from ro to r.
 */
static boolean memcpy(remstru r, remstru ro, int k )
  { int i;
    if (r==null) return true;
    if (r.b.array().length<k) return true;
    if (ro.len()!=k) return true;
    
    for (i=0;i<k;i+=2)
    {r.b.putShort(r.m+i,ro.b.getShort(ro.m+i));}
    
    return false;
  }
  
  short len()
  {return b.getShort(m);
  }
   void len(int v)
  {b.putShort(m,(short)v);
  }
  long er()
  {return b.getLong(m+2) & 0x00000000ffffffffL;
  }
  /**
   * Writes 4 bytes taken from the start of qio.reform, so the typ byte at m+6 is left untouched.
   */
  void er(long v)
  {qio.reform.putLong(0,v);
   ((Buffer)b).position(m+2);
   b.put(qio.reform.array(),0,4);
  }

  int typ()
  {return b.get(m+6);
  }
  void typ(int v)
  {qio.reform.putInt(0,v);
   ((Buffer)b).position(m+6);
   b.put(qio.reform.array(),0,1);
  }
  /**
   * Read unsigned, so a stored 200 reads back as 200.
   */
  int lup()
	  {return b.get(m+7) & 0xFF;
	  }
	  void lup(int v)
	  {qio.reform.putInt(0,v);
	   ((Buffer)b).position(m+7);
	   b.put(qio.reform.array(),0,1);
	  }
  
  short typa()
  {return (short)((b.get(m+8)) & 15) ;
  }
  void  typa(int  v)
  {  b.put (m+8,(byte)((v&15)|(b.get (m+8)&240)));
  }
  boolean ital()
  {return (b.get(m+8)&16)!=0;
  }
  void  ital(boolean  v)
  {  b.put (m+8,(byte)(((v?16:0)|(b.get (m+8)&239))));
  }
  boolean typf()
  {return (b.get(m+8)&32)!=0;
  }
  void  typf(boolean  v)
  {  b.put (m+8,(byte)(((v?32:0)|(b.get (m+8)&223))));
  }
  boolean bot()
  {return (b.get(m+8)&64)!=0;
  }
  void  bot(boolean  v)
  {  b.put (m+8,(byte)(((v?64:0)|(b.get (m+8)&191))));
  }
  /**
   * Occupies bits 7-10 of the short at m+8 (mask 1920, since + binds tighter than &); the setter
   * clears them with 0xf87f and keeps the rest.
   */
  short hitxt()
  {return (short) ((b.getShort(m+8)&128+256+512+1024)>>7);
  }

  void hitxt(int v)
  {b.putShort( m+8,(short) (((v<<7)&(128+256+512+1024))|(b.getShort( m+8)&0xf87f)));
  }
  short typH()
  {return (short) ((b.get(m+9)&8+16+32+64)>>3);
  }
  void  typH(int  v)
  {  b.put (m+9,(byte)(((v<<3)&(8+16+32+64))|(b.get (m+9)&135)));

  }
  boolean sher()
  {return (b.get(m+9)&128)!=0;
  }
  void  sher(boolean  v)
  {  b.put (m+9,(byte)(((v?128:0)|(b.get (m+9)&127))));
  }

  short csym()
  {return (short)((b.get(m+10)) & 15) ;
  }
  void  csym(int  v)
  {  b.put (m+10,(byte)((v&15)|(b.get (m+10)&240)));
  }
  short sutlin()
  {return (short)((b.get(m+10)&16+32)>>4) ;
  }
  void  sutlin(int  v)
  {  b.put (m+10,(byte)(((v<<4)&(16+32))|(b.get (m+10)&207)));
  }
  boolean nohead()
  {return (b.get(m+10)&64)!=0;
  }
  void  nohead(boolean  v)
  {  b.put (m+10,(byte)(((v?64:0)|(b.get (m+10)&191))));
  }
  int frag()
  { return b.getInt(m+12) & 0x0000ffff;
  }
  void frag(int v)  
   {qio.reform.putInt(0,v);
   ((Buffer)b).position(m+12);
   b.put(qio.reform.array(),0,2);
  }
  long pi()
  {return b.getLong(m+14) & 0x00000000ffffffffL;
  }
  void pi(long v)
  {qio.reform.putLong(0,v);
  ((Buffer)b).position(m+14);
  b.put(qio.reform.array(),0,4);
  }
 
 /**
  * An index outside 0..2 falls back to slot 0; j=2 gives m+18+16 = m+34.
  */
 mKOORF xyr(int j )
 {int j1=j;
  if((j<0)||(j>2)) j1=0;
  j1= m +18+j1*8;
  return new mKOORF (b,j1);
 }
 mKOORF[] xyr_()
 { mKOORF[] rr=new mKOORF[3];
 	for(int i=0;i<3;i++)
 	{rr[i]=new mKOORF(b,m+18+i*8);
 	}
 	return rr;
 }
 mKOORF xy()
 {return new mKOORF(b,m+42);
 }
 mKOORF xyb()
 {return new mKOORF(b,m+50);
 }
 
  mKOORF gbshe()
 {return new mKOORF(b,m+58);
 }
 
 /**
  * Text data follows the header, so its byte count is the stored total length minus 66.
  */
 int[]  utxt()
 {short len= b.getShort(m);
  ((Buffer)b).position(m+66);
  return qio.getupak(b,len-66);
 }
 int    utxt(int[] t)
 {
 ((Buffer)b).position(m+66);
 return qio.setupak(b, t );
 }
 
  static  void free(remstru r)
 {if(r!=null)
   {r.b=null;
   } 
 }

}
