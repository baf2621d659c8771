/*
 * Double-precision 2D point; size is two 8-byte doubles, 16. It also offers helpers that grow,
 * clear and slice KOORD arrays.
 */
package com.braromex.drawingwork;

class KOORD{
    double x;
    double y;

    KOORD(){}
    KOORD(double x1, double y1){ x = x1; y = y1; }
    
    public KOORD copy(KOORD k2) { 
    	x=k2.x;
    	y=k2.y;
    	// Returns the argument, not this.
    	return k2;
   	};

    static final int size = 16;

    /**
     * Always returns null so callers can clear their reference in one assignment.
     */
    public static KOORD[] free(KOORD[] k){
    	if(k != null) for(int i = 0; i < k.length; i++) k[i]=null;
    	return null;
    }   
    
    /**
     * Grows only when shorter than alloc, keeping existing objects and filling new slots. The old
     * array's slots are then nulled, which leaves the new array's references intact; k must not be
     * null.
     */
    static KOORD[] addalloc(KOORD[] k, int alloc){
        int len = k.length;

        if (len < alloc){
            KOORD[] k_ = new KOORD[alloc];
            for (int i=0; i<alloc; i++){
                if(i<len) k_[i] = k[i];
                else k_[i] = new KOORD();
            }
        free(k); k=k_;
        }
        return k;
    }

    static KOORD[] getlin(KOORD[] k, int i){
        // Gives the segment from point i to i+1, so i+1 must be in range.
        return new KOORD[] {k[i], k[i+1]};
    }

}
