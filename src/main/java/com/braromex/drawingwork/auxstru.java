/*
 * Views one 52-byte record in a shared ByteBuffer at an offset passed as a long and cast to int.
 * The record holds a length, two unsigned four-byte values, a type byte, a packed flag byte, two
 * 16-byte coordinates and two more four-byte values.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class auxstru{
	ByteBuffer b;
	static final short size=52;
	int m; 
	auxstru(ByteBuffer buf,long off){
		b=buf;
		m=(int)off;
	}
	short len() {return b.getShort(m);}
	void len(int val) {b.putShort(m, (short)val);}
	long ep() {return b.getLong(m+2)&0xffffffffl;}
	void ep(long val) {
		qio.reform.putLong(0,val);
		((Buffer) b).position(m+2);
		b.put(qio.reform.array(),0,4);
	}
	int typ() {return b.get(m+6);}
	void typ(int val) {
		qio.reform.putInt(0,val);
		((Buffer) b).position(m+6);
		b.put(qio.reform.array(),0,1);
	}
	/**
	 * Byte m+7 packs a two-bit auxtyp in bits 0 and 1, fixaux in bit 2 and symmet in bit 3; each
	 * setter keeps the other bits.
	 */
	short auxtyp() {return (short)(b.get(m+7)&0x3);}
	void auxtyp(int val) {
		b.put(m+7,(byte)((val&3)|(b.get(m+7)&0xfc)));
	}
	boolean fixaux() {return (b.get(m+7)&0x4)!=0;}
	void fixaux(boolean val) {
		b.put(m+7,(byte)((val?4:0)|(b.get(m+7)&0xfb)));
	}
	boolean symmet() {return (b.get(m+7)&0x8)!=0;}
	void symmet(boolean val) {
		b.put(m+7,(byte)((val?8:0)|(b.get(m+7)&0xf7)));
	}
	long er() {return b.getLong(m+8)&0xffffffffl;}
	void er(long val) {
		qio.reform.putLong(0,val);
		((Buffer) b).position(m+8);
		b.put(qio.reform.array(),0,4);
	}
	mCOORD xy(int a) {return new mCOORD(b,m+12+16*((a<0||a>1)?0:a));}
	/**
	 * Copies both coordinates out as new KOORD objects, x then y at each 16-byte slot, so later
	 * buffer changes do not reach them.
	 */
	KOORD[] xy() {
		KOORD[] xys=new KOORD[2];
		for(int i=0;i<xys.length;i++) {
			xys[i]=new KOORD();
			xys[i].x=(b.getDouble(m+12+16*i));
			xys[i].y=(b.getDouble(m+12+16*i+8));
		}
		return xys;
	}
	/**
	 * Two unsigned values at m+44 and m+48 end the record at byte 52; indexes other than 0 and 1
	 * read 0 and are ignored on write.
	 */
	long pi(int a) {return ((a<0||a>1)?0:(b.getInt(m+44+4*a))&0xffffffffl);}
	void pi(int a,long val) {
		if(a<0||a>=2) return;
		qio.reform.putLong(0,val);
		((Buffer) b).position(m+44+4*a);
		b.put(qio.reform.array(),0,4);
	}
}
