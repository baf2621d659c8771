/*
 * Contact point together with the list address et of its element, plus array helpers to clear and
 * grow KOORT arrays.
 */
package com.braromex.drawingwork;

class KOORT {
    KOORD xy = new KOORD();	/* координаты точки касания */
    long et;	/* 0-й адрес элемента в списке выбора */
    
    static final int size = 20;
    /**
     * Every element must be non-null, because each one's xy is cleared.
     */
    static void free(KOORT[] k){
    	if (k == null) return;
    	for(int i=0; i < k.length; i++){
    		k[i].xy = null;
    		k[i] = null;
    	}
    }
    /**
     * Grows by len slots rather than to len; e.g. 3 entries with len 2 give 5, the last two new. A
     * null array returns null.
     */
    static KOORT[] realloc(KOORT[] k, int len) {
    	if(k == null) return null;
    	int l = k.length + len;
    	KOORT[] k_ = new KOORT[l];
    	
    	for (int i = 0; i < l; i++){
    		if(i < k.length) k_[i] = k[i];
    		else k_[i] = new KOORT();
    	}
    	return k_;
    }
}
