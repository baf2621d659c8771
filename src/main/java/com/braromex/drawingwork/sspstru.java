/*
 * Reads and writes a 20-byte record in place inside a shared ByteBuffer at offset m: a length
 * short, a type byte, a flag byte, and 32-bit values at +2, +8, +12 and +16.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class sspstru	//структура HEAD SPLINE/POLYLINE
{
static final short size=(short)20;
ByteBuffer b;
int m;

sspstru(ByteBuffer b,int cp) {
	this.b=b;m=cp;	
}

int len(){return b.getShort(m);}	  //Длина
void len(int cp){b.putShort(m,(short)cp);};
		
long et(){return b.getLong(m+2)&0xffffffffL;}
/**
 * Stores x in the shared qio.reform buffer, copies the first four bytes of its array, and leaves
 * b's position at m+6.
 */
void et(long x){qio.reform.putLong(0,x);((Buffer)b).position(m+2);b.put(qio.reform.array(),0,4);}	 

int  typ(){return b.get(m+6);}
void typ(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+6);b.put(qio.reform.array(),0,1);}    

boolean work(){return(b.get(m+7)&1)!=0;}
/**
 * Byte m+7 packs bits: 1 work, 2 nocheck, 4 wire, 8 cut, 0x30 axis; each setter clears only its
 * own bits, so the others survive.
 */
void work(boolean bb){b.put(m+7,(byte)((b.get(m+7)&0xfe)|(bb ? 1 : 0)));}
void work(int bb){work(bb!=0);}

boolean nocheck(){return(b.get(m+7)&2)!=0;} //Для этого сплайна полигональная сетка не описывается 
void nocheck(boolean bb){b.put(m+7,(byte)((b.get(m+7)&0xfd)|(bb ? 2 : 0)));}
void nocheck(int bb){nocheck(bb!=0);}

boolean wire(){return(b.get(m+7)&4)!=0;} //Признак что для 3D сплайна задан каркас, описанный тройками KOOR3F
void wire(boolean bb){b.put(m+7,(byte)((b.get(m+7)&0xfb)|(bb ? 4 : 0)));}
void wire(int bb){wire(bb!=0);}

boolean cut(){return(b.get(m+7)&8)!=0;}//Четыре сегмента сплайна отрезаны с краев расчета
void cut(boolean bb){b.put(m+7,(byte)((b.get(m+7)&0xf7)|(bb ? 8 : 0)));}
void cut(int bb){cut(bb!=0);}

short axis(){return (short)((b.get(m+7)&0x30)>>4);}//Ось кривизны: 0 распределённо 1-Ох 2-Оу
/**
 * Only two bits are kept: axis(2) stores 0x20, but axis(5) stores 0x10 and reads back 1.
 */
void axis(int bb){b.put(m+7,(byte)((b.get(m+7)&0xcf)|((bb<<4)&0x30)));}  

long ep(){return b.getLong(m+8)&0xffffffffL;}
void ep(long x){qio.reform.putLong(0,x);((Buffer)b).position(m+8);b.put(qio.reform.array(),0,4);}

/**
 * An index outside 0..1 falls back to 0, so the slots sit at m+12 and m+16, filling the 20-byte
 * size.
 */
long pn(int cp){if(cp<0||cp>1) cp=0;return b.getInt(m+12+cp*4)&0xffffffffL;}
void pn(int cp,long x){if(cp<0||cp>1) cp=0;qio.reform.putLong(0,x);((Buffer)b).position(m+12+cp*4);b.put(qio.reform.array(),0,4);}	  
}
