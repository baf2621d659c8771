/*
 * Views one 126-byte record in a shared ByteBuffer at offset m. The record holds a length, a type
 * byte, two flag bits, a zoom double, four 3D points and an inverse flag. g3D copies the four
 * points into a detached m3Dstru or back from one, making a fresh point view for each coordinate.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class aspstru { 
	ByteBuffer b;
	/**
	 * The last field, xyc at m+118, has eight bytes before the record ends.
	 */
	static final short size = 126;
	int m;
	mKOORF xyc;
	aspstru(ByteBuffer buf,int off){
		b=buf;
		m=off;
		xyc = new mKOORF(b, m+118);
	}
	short len() {return b.getShort(m);}
	void len(int val) {b.putShort(m, (short)val);}
	/**
	 * Returns the byte as signed, so stored values above 127 read back negative.
	 */
	int typ() {return b.get(m+6);}
	void typ(int val) {
		qio.reform.putInt(0,val);
		((Buffer) b).position(m+6);
		b.put(qio.reform.array(),0,1);
	}
	short nul() {return (short)(((b.get(m+7)&0x01)==0)?0:1);}
	void nul(int val) {
		b.put(m+7,(byte)((val&0x01)|(b.get(m+7)&0xfe)));
	}
	boolean back() {return (b.get(m+7)&0x02)!=0;}
	void back(boolean val) {
		b.put(m+7,(byte)((val?0x02:0)|(b.get(m+7)&0xfd)));
	}
	double zoom() {return b.getDouble(m+10);}
	void zoom(double val) {b.putDouble(m+10, val);}
	/**
	 * The four points sit 24 bytes apart, from m+18 up to m+113, and the inverse flag follows as
	 * an int at m+114.
	 */
	mKOOR3D m3Da() {return new mKOOR3D(b,m+18);}
	mKOOR3D m3Db() {return new mKOOR3D(b,m+42);}
	mKOOR3D m3Dc() {return new mKOOR3D(b,m+66);}
	mKOOR3D m3Dd() {return new mKOOR3D(b,m+90);}
	m3Dstru g3D() {
		m3Dstru to = new m3Dstru();
		to.a[0]=m3Da().x();			
		to.a[1]=m3Da().y();			
		to.a[2]=m3Da().z();			
		to.b[0]=m3Db().x();			
		to.b[1]=m3Db().y();			
		to.b[2]=m3Db().z();			
		to.c[0]=m3Dc().x();			
		to.c[1]=m3Dc().y();			
		to.c[2]=m3Dc().z();			
		to.d[0]=m3Dd().x();			
		to.d[1]=m3Dd().y();			
		to.d[2]=m3Dd().z();			
		// Any nonzero int at m+114 reads as true; the setter writes 1 or 0.
		to.inv=b.getInt(m+114)!=0;			
		return to;
	}
	void g3D(m3Dstru from) {	
		m3Da().x(from.a[0]);			
		m3Da().y(from.a[1]);			
		m3Da().z(from.a[2]);			
		m3Db().x(from.b[0]);			
		m3Db().y(from.b[1]);			
		m3Db().z(from.b[2]);			
		m3Dc().x(from.c[0]);			
		m3Dc().y(from.c[1]);			
		m3Dc().z(from.c[2]);			
		m3Dd().x(from.d[0]);			
		m3Dd().y(from.d[1]);			
		m3Dd().z(from.d[2]);			
		b.putInt(m+114,(from.inv?1:0));			
	}
	long en() {return 0;}
}
