/*
 * A 30-byte record holds a type byte, two mKOORF points at 2 and 10, and gab, width and color at
 * 18, 22 and 26.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class crossconden{
	final static int size = 30;

	ByteBuffer b;
	int m;
	
	/**
	 * With firstMake, a fresh little-endian buffer is made and its type is set to 2; m is already
	 * 0 by default when typ runs. Without firstMake, b stays null.
	 */
	crossconden(boolean firstMake){
		if(firstMake){
			b = ByteBuffer.allocate(size);
			b = Getparam.littleEndian(b);
			typ(2);
			m = 0;
		}
	}
	
	crossconden(ByteBuffer b,int m){
		this.b = b;
		this.m = m;
	}


	int typ(){
		return b.get(m);
	}
	void typ(int type){
		qio.reform.putInt(0, type);
		b.position(m);
		b.put(qio.reform.get(0));
	}
	mKOORF xy(int i){
		if(i<0||i>1)i = 0;
		return new mKOORF(b, m+2+i*8);
	}
	float gab(){
		return b.getFloat(m+18);
	}
	void gab(float val){
		b.putFloat(m+18,val);
	}
	float width(){
		return b.getFloat(m+22);
	}
	void width(float val){
		b.putFloat(m+22,val);
	}
	int color(){
		return b.getInt(m+26);
	}
	void color(int val){
		b.putInt(m+26,val);
	}

}
