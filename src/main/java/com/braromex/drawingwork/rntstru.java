/*
 * Views a variable-length record in a shared ByteBuffer at offset m: a 92-byte header with 32-bit
 * references, a double, bit-packed mode flags, seven 8-byte coordinate slots and a comment length,
 * followed by optional packed comment data when the excom flag is set. The total length short at m
 * bounds that trailing data. Accessors work directly on the buffer, and setters that stage through
 * qio.reform move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class rntstru
{ 
 static final int size=92;
 ByteBuffer b;
 int m;
 /**
  * The long offset is narrowed to int, so offsets must fit in an int.
  */
 rntstru(ByteBuffer b, long offset)
 { this.b=b;
   this.m=(int)offset;
 }
 
 
/**
 * Reinterprets the bytes a linstru points at as this layout, at the same offset.
 */
static rntstru rntstru_(linstru r)
{if(r==null ) return null;
 return new rntstru(r.b,r.m);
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
 void er(long v)
 {qio.reform.putLong(0,v);
  ((Buffer)b).position(m+2);
  b.put(qio.reform.array(),0,4);
 }
 long etos1()
 {return b.getLong(m+6) & 0x00000000ffffffffL;
 }
 void etos1(long v)
 {qio.reform.putLong(0,v);
  ((Buffer)b).position(m+6);
  b.put(qio.reform.array(),0,4);
 }
 long etos2()
 {return b.getLong(m+10) & 0x00000000ffffffffL;
 }
 void etos2(long v)
 {qio.reform.putLong(0,v);
  ((Buffer)b).position(m+10);
  b.put(qio.reform.array(),0,4);
 }
 double nom()
 {return b.getDouble(m+14);
 }
 void nom(double v)
 {b.putDouble(m+14,v);
 }
 /**
  * Keeps the low 16 bits of a 4-byte read; the setter writes 2 bytes, so the frag field at m+24 is
  * untouched.
  */
 int ev()
 {return b.getInt(m+22) & 0x0000ffff;
 }
 void ev(int v)
 {	qio.reform.putInt(0,v);	 
 	((Buffer)b).position(m+22);
 	b.put(qio.reform.array(),0,2);
 }
 
 int frag()
 {return b.getInt(m+24) & 0x0000ffff;
 }
 
 void frag(int v)
 {	qio.reform.putInt(0,v);	 
 	((Buffer)b).position(m+24);
 	b.put(qio.reform.array(),0,2);
 }
 /**
  * Byte m+26 holds typ in bits 0-4 and curs in bits 5-7; each setter masks its own bits and keeps
  * the other field.
  */
 short typ()
 {return (short)(b.get(m+26)&31);
 }
 void typ(int v)
 {b.put(m+26,(byte)(( (v &31)|(b.get(m+26)&224))));
 }
 short curs()
 {return (short)((b.get(m+26)&32+64+128)>>5);
 }
 void curs(int v)
 {b.put(m+26,(byte)((((v<<5)&(32+64+128))|(b.get(m+26)&31))));
 }
 short typa1()
 {
  return (short)((b.get(m+27)) & 15) ;
 }
 void typa1(int k)
 {
  b.put(m+27,(byte)((k&15)|((b.get(m+27)) &240)));
 }
 short typa2()
 {return (short)((b.get(m+27)&16+32+64+128)>>4);
 }
 void typa2(int k)
 {
  b.put(m+27,(byte)(((k<<4)&(16+32+64+128))|(b.get(m+27)&15)));
 }
 boolean arr1()
 {return (b.get(m+28)&1)!=0;
 }
 void arr1(boolean k)
 {b.put(m+28,(byte)(((k?1:0)|(b.get (m+28)&254))));
 }
 
 boolean arr2()
 {return (b.get(m+28)&2)!=0;
 }
 void arr2(boolean k)
 {b.put(m+28,(byte)(((k?2:0)|(b.get (m+28)&253))));
 }
 boolean arr3()
 {return (b.get(m+28)&4)!=0;
 }
 void arr3(boolean k)
 {b.put(m+28,(byte)(((k?4:0)|(b.get (m+28)&251))));
 }
 short typg()
 {
  return (short)( (b.get(m+28)&8+16+32+64)>>3); 
 }
 void typg(int k)
 {
  b.put(m+28,(byte)(((k<<3)&(8+16+32+64))|(b.get(m+28)&135)));
 }
 /**
  * Spans bits 7-9 of the short at m+28 (mask 896); 64639 is 0xFC7F, which clears only those bits
  * before the new value is merged.
  */
 short ineq()
 {return (short)((b.getShort(m+28) & 128+256+512)>>7);
 }
 void ineq(int k)
 {b.putShort(m+28,(short)((b.getShort(m+28) & 64639)|((k<<7)& (128+256+512) )));      
 }
 
 boolean nosh()
 {return (b.get(m+29)&4)!=0;
 }
 void nosh(boolean k)
 {b.put(m+29,(byte)(((k?4:0)|(b.get (m+29)&251))));  
 }
 boolean inst()
 {return (b.get(m+29)&8)!=0;
 }
 void inst(boolean k)
 {b.put(m+29,(byte)(((k?8:0)|(b.get (m+29)&247)))); 
 }
 boolean wal()
 {return (b.get(m+29)&16)!=0;
 }
 void wal(boolean k)
 {b.put(m+29,(byte)(((k?16:0)|(b.get (m+29)&239))));   
 }
 boolean centr()
 {return (b.get(m+29)&32)!=0;
 }
 void centr(boolean k)
 {b.put(m+29,(byte)(((k?32:0)|(b.get (m+29)&223)))); 
 }
 boolean cenup()
 {return (b.get(m+29)&64)!=0;
 }
 void cenup(boolean k)
 {b.put(m+29,(byte)(((k?64:0)|(b.get (m+29)&191))));  
 }
 boolean movtxr()
 {return (b.get(m+29)&128)!=0;
 }
 void movtxr(boolean k)
 {b.put(m+29,(byte)(((k?128:0)|(b.get (m+29)&127))));  
 }
 
 boolean nornt()
 {return (b.get(m+30)&1)!=0;
 }
 void nornt(boolean k)
 {b.put(m+30,(byte)(((k?1:0)|(b.get (m+30)&254))));     
 }
 boolean levar()
 {return (b.get(m+30)&2)!=0;
 }
 void levar(boolean k)
 {b.put(m+30,(byte)(((k?2:0)|(b.get (m+30)&253))));  
 }
 boolean applet()
 {return (b.get(m+30)&4)!=0;
 }
 void applet(boolean k)
 {b.put(m+30, (byte)(((k?4:0)|(b.get (m+30)&251)))); 
 }
 boolean sher1()
 {return (b.get(m+30)&8)!=0;
 }
 void sher1(boolean k)
 {b.put(m+30,(byte)(((k?8:0)|(b.get (m+30)&247)))); 
 }
 boolean sher2()
 {return (b.get(m+30)&16)!=0;
 }
 void sher2(boolean k)
 {b.put(m+30,(byte)(((k?16:0)|(b.get (m+30)&239)))); 
 }
 boolean mark()
 {return (b.get(m+30)&32)!=0;
 }
 void mark(boolean k)
 {b.put(m+30,(byte)(((k?32:0)|(b.get (m+30)&223)))); 
 }
 boolean design()
 {return (b.get(m+30)&64)!=0;
 }
 void design(boolean k)
 {b.put(m+30,(byte)(((k?64:0)|(b.get (m+30)&191))));  
 }
 boolean remtxr()
 {return (b.get(m+30)&128)!=0;
 }
 void remtxr(boolean k)
 {b.put(m+30,(byte)(((k?128:0)|(b.get (m+30)&127))));
 }
 boolean pnear()
 {return (b.get(m+31)&1)!=0;
 }
 void pnear(boolean k)
 {b.put(m+31,(byte)(((k?1:0)|(b.get (m+31)&254))));
 }
 boolean excom()
 {return (b.get(m+31)&2)!=0;
 }
 void excom(boolean k)
 {b.put(m+31,(byte)(((k?2:0)|(b.get (m+31)&253))));
 }
 boolean cordes()
 {return (b.get(m+31)&4)!=0;
 }
 void cordes(boolean k)
 {b.put(m+31,(byte)(((k?4:0)|(b.get (m+31)&251))));
 }
 /**
  * Bytes m+32 and m+33 each split into a 5-bit view (0-31) and a 3-bit indication (0-7); larger
  * inputs are truncated by the masks.
  */
 int view1()
 {return (b.get(m+32))&31;
 }
 void view1(int  k)
 {b.put (m+32,(byte)((k&31)|(b.get (m+32)&224)));
 }
 short indication1()
 {return (short)((b.get(m+32)&32+64+128)>>5);
 }
 void indication1(int k)
 {b.put(m+32,(byte)(((k<<5)&(32+64+128))|(b.get(m+32)&31)));
 }
 int view2()
 {return (b.get(m+33))&31;
 }
 void view2(int  k)
 {b.put (m+33,(byte)((k&31)|(b.get (m+33)&224)));
 }
 short indication2()
 {return (short)((b.get(m+33)&32+64+128)>>5);
 }
 void indication2(int k)
 	{b.put(m+33,(byte)(((k<<5)&(32+64+128))|(b.get(m+33)&31)));
 	}
 /**
  * Returns copies of the two points at m+34 and m+42; changing them does not touch the buffer,
  * unlike the mKOORF views from xy1(int).
  */
 KOORF[] xy1()
 	{KOORF[] r=new KOORF[2];
 	 int off= m+34;
 	 for(int i=0;i<2;i++)
 	 {r[i]=new KOORF();
 	  r[i].x=b.getFloat(off+i*8);
 	  r[i].y= b.getFloat(off+i*8+4);	 
 	 }
 	 return r;
 	}
 
KOORF[] xy2()
	{KOORF[] r=new KOORF[2];
  	 int off= m+50;
  	 for(int i=0;i<2;i++)
  	 {r[i]=new KOORF();
  	  r[i].x=b.getFloat(off+i*8);
  	  r[i].y= b.getFloat(off+i*8+4);	 
  	 }
  	 return r;
  	}

mKOORF xy1(int j1)
 {int j= m +34;
  if((j1<0)||(j1>1)) j1=0;
  j= j+j1*8;
  return new mKOORF(b,j);
 }
  
/**
 * Index 0 or 1 is shifted by 2 slots, so xy2(1) addresses m+34+3*8 = m+58; out-of-range indexes
 * fall back to 0.
 */
mKOORF xy2(int j1)
  {int j= m +34;
   if((j1<0)||(j1>1)) j1=0;
   j1+=2;
   j= j+(j1)*8;
   return new mKOORF(b,j);
  }
/**
 * Shifts by 4 slots into m+66, m+74 and m+82; xyr(2) gives m+34+6*8 = m+82, the last slot before
 * lencom at m+90.
 */
mKOORF xyr(int j1)
{int j= m +34;
 if((j1<0)||(j1>2)) j1=0;
 j1+=4;
 j= j+(j1)*8;
 return new mKOORF(b,j);
}

/**
 * Reports 0 when excom is clear even if a value is stored; the setter writes regardless of the
 * flag.
 */
int  lencom()
{int r=0;
 if(!excom())return r;
 return b.getShort(m+90); 
}
void lencom(int v)
{b.putShort(m+90,(short)v);
}
 /**
  * Reads the comment bytes after the 92-byte header, with a count equal to the stored length minus
  * 92; returns null when excom is clear.
  */
 int[] ucom()
 {if(!excom()) return null;
  short len=b.getShort(m);
  ((Buffer)b).position(m+size);
  return qio.getupak(b,len-size);
 }
 
 /**
  * Writes packed data directly after the 92-byte header whether or not excom is set.
  */
 int ucom(int[] mem)
 {
  ((Buffer)b).position(m+size);
  return qio.setupak(b, mem);
 }

}
