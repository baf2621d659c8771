/*
 * A 32-byte record view: a length, a type byte at 6, a flag bit at 7 and a 3D coordinate at 8.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class cststru{
	final static short size = 32;
	mKOOR3D xyz;

	ByteBuffer b;
	int m;
	
	cststru(ByteBuffer b,int m){
		this.b = b;
		this.m = m;
		// The coordinate view is fixed at m+8 when this object is constructed and shares b, so
		// later changes to m don't move it.
		xyz = new mKOOR3D(this.b,this.m+8);
	}
	

	short len() {
		int off = m;
		return b.getShort(off);
	}
	void len(int val) {
		b.putShort(m, (short)val);
	}
	
	int typ() {
		return (int)b.get(m + 6);
	}
	void typ(int val) {
		qio.reform.putInt(0, val);
		b.position(m + 6);
		b.put(qio.reform.array(), 0, 1);
	}
	short nul() {
		return (short)(((int)b.get(m + 7)&1)==0?0:1);
	}
	void nul(int val) {
		b.put(m + 7, (byte)((b.get(m + 7) & 0xfe) | (val & 0x1)));
	}
	
	long en(){
		return 0;
	}
	
}
