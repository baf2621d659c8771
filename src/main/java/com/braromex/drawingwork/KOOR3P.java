/*
 * Polygon vertex: float coordinates plus a 16-bit par that packs a 12-bit segment index and four
 * flags in bits 12 to 15. Each setter rewrites only its own bits and keeps the rest, masking with
 * 0xffff before narrowing to short. KOOR3P_ and realloc return arrays in which each slot holds an
 * object.
 */
package com.braromex.drawingwork;

class KOOR3P {
    KOOR3F p = new KOOR3F();			/* Координаты вершины полигона */
    short par;			/* 0 - 11 биты индекс участка между этой
    * 					и предыдущей вершиной
    * 					12 бит - alt
    * 					13 бит - край растра (edge)
    * 					14 бит - exclus
    * 					15 бит - рабочая (work)
    */
    int turn() {return par & 0xfff;}					// индекс участка
    /**
     * Example: par 0x9005 with turn(0x1234) keeps 0x9000 and stores 0x234, giving 0x9234; indexes
     * above 4095 are cut.
     */
    void turn(final int i){ par = (short) (((i & 0xfff) | (par & 0xf000))&0xffff);}

    boolean alt()       {return (par & 0x1000) != 0;}		// признак 1000
    void    alt(final int i){ alt( i != 0);}
    /**
     * The mask 0xefff clears bit 12 only; e.g. par 0x1005 with alt(false) becomes 0x0005.
     */
    void    alt(boolean alt){ par = (short) (((alt ? 0x1000 : 0)|(par&0xefff))&0xffff);}

    boolean edge()      {return (par & 0x2000) != 0;}
    void    edge(final int i){ edge( i != 0);}
    void    edge(final boolean edge){ par = (short) (((edge? 0x2000 : 0)|(par&0xdfff))&0xffff);}

    boolean exclus()    {return (par & 0x4000) != 0;}
    void    exclus(final int i){ exclus( i != 0);}
    void    exclus(final boolean fix){ par = (short) (((fix? 0x4000 : 0)|(par&0xbfff))&0xffff);}

    boolean work()      {return (par & 0x8000) != 0;}		// рабочая=true
    void    work(final int i){ work( i != 0);}
    /**
     * Bit 15 is the short's sign bit, so a set work flag makes par negative; work() still tests
     * the bit correctly.
     */
    void    work(final boolean work){ par = (short) (((work? 0x8000 : 0)|(par&0x7fff))&0xffff);}


 	/**
 	 * Copies the coordinate values into this vertex's own KOOR3F instead of sharing pl's.
 	 */
 	public void copy(KOOR3P pl) { p.x = pl.p.x; p.y = pl.p.y; p.z = pl.p.z; par = pl.par; };
 	static KOOR3P[] KOOR3P_ (int dim) { 
 		KOOR3P[] k3p = new KOOR3P[dim]; 
 		for(int i=0; i<dim; i++) k3p[i] = new KOOR3P();
 		return k3p;
 	}
 	/**
 	 * Returns the same array when the length matches. Otherwise the new array keeps the first
 	 * min(old, length) objects, shared rather than copied, and fills the rest with new ones;
 	 * shrinking drops the tail, and a null input gives all new objects.
 	 */
 	static KOOR3P[] realloc(KOOR3P[] k3p, int length){
 		KOOR3P[] k3ps;
 		int len = 0;
 		if(k3p == null){
 			 k3ps = new KOOR3P[length];
 			 len=0;
 		}else{
 			len = k3p.length;
        	if(length==len) return k3p;
        	k3ps = new KOOR3P[length];
 		}
 		for(int j=0; j<length; j++){
 			if(j<len) k3ps[j] = k3p[j];
 			else k3ps[j] = new KOOR3P();
        }
 		return k3ps;
 	}
    static void free(KOOR3P[] k){ 
    	if(k == null || k.length ==0) return;
    	for(int i = 0; i < k.length; i++) k[i] = null;
    }   
}
