/*
 * A linked node holding a KOOR3F point, the short values ix and jy, three int counters and flags
 * packed in b1. Bits 0 to 4 of b1 are yesc, edge, side, layer and dok, and bits 5 and 6 hold the
 * two-bit i. Each int overload sets its flag for any nonzero value.
 */
package com.braromex.drawingwork;

class vtpstru {
	

	byte b1;

	 KOOR3F tp = new KOOR3F();

	  short ix, jy;
	  int np;
	  int lev;
	  int cb;
	  
	  vtpstru next;


   boolean yesc() {
	return (b1 & 1) != 0;
}
	 void yesc(boolean b) {
	b1 = (byte)((b1 & 0xFE) | (b?1:0));
}
	 void yesc(int s) {yesc(s!=0);
}
	 boolean edge() {
	return (b1 & 2) != 0;
}
	 void edge(boolean b) {
	b1 = (byte)((b1 & 0xFD) | (b?2:0));
}
	 void edge(int s) {
	b1 = (byte)((b1 & 0xFD) | (s!=0?2:0));
}

	 boolean side() {
	return (b1 & 4) != 0;
}
	 void side(boolean b) {
	b1 = (byte)((b1 & 0xFB) | (b?4:0));
}
	 void side(int s) {
	b1 = (byte)((b1 & 0xFB) | (s!=0?4:0));
}

	 boolean layer() {
	return (b1 & 8) != 0;
}
	 void layer(boolean b) {
	b1 = (byte)((b1 & 0xF7) | (b?8:0));
}
	 void layer(int s) {
	b1 = (byte)((b1 & 0xF7) | (s!=0?8:0));
}

	 boolean dok() {
	return (b1 & 0x10) != 0;
}
	 void dok(boolean b) {
	b1 = (byte)((b1 & 0xEF) | (b?0x10:0));
}
	 void dok(int s) {
	b1 = (byte)((b1 & 0xEF) | (s!=0?0x10:0));
}
	 /**
	  * Masking with 0x60 reads bits 5 and 6, giving 0 to 3; a b1 of 0x45 gives 2.
	  */
	 int i()
	 { return (b1 & 0x060) >> 5;
	 }
	 void i(int value)
	 {
		 // Only the low two bits of value are used, so 5 stores 1; the mask 0x9F keeps bit 7 and
		 // the five flags.
		 b1 = (byte)(((value & 3) << 5) | (b1 & 0x09f));
	 }

	 /**
	  * Clears only tp; next is left linked.
	  */
	 static void free(vtpstru o){
		o.tp = null;
	}
	 vtpstru() {
		}


}
