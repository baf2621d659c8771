/*
 * A list node with two vtcstru slots, an stl reference and a flag byte that holds work in bit 0
 * and indx in bits 1 and 2.
 */
package com.braromex.drawingwork;

class culstru{

	culstru next;
	vtcstru []vtc = new vtcstru[2];
	byte b1;
	stlstru stl;
	
	boolean work() {
		return (b1 & 1) != 0;
	}

	void work(boolean val) {
		b1 = (byte)((b1 & 0xfe) | (val ? 1 : 0));
	}
	void work(int val) {
		work(val!=0);
	}

	short indx() {
		return (short)((b1 & 6) >> 1);
	}
	void indx(int val) {
		b1 = (byte)((b1 & 0xf9) | (((val<<1)) & 6));
	}
	
	/**
	 * Drops every reference the node holds, so it no longer keeps its neighbours reachable; null
	 * is ignored.
	 */
	static void free(culstru p) {
		if(p!=null) {
			if(p.vtc!=null) {
				p.vtc[0] = null;
				p.vtc[1] = null;
			}
			p.vtc = null;
			p.stl = null;
			p.next = null;
		}
	}
}
