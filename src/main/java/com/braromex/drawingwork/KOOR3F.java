/*
 * Single-precision 3D point; size is three 4-byte floats, 12. The copy overloads fill it from
 * another KOOR3F, from a KOOR3D by narrowing, or from an mKOOR3F.
 */
package com.braromex.drawingwork;

class KOOR3F {		// see mKOOR3F
	static final int size = 12;
    float x, y, z;
    
    KOOR3F(){}
    KOOR3F(float xx, float yy, float zz){
    	x = xx; y = yy; z = zz;
    }
    public void copy(KOOR3F k) { 
    	x = k.x; y = k.y; z = k.z; 
    }
    public void copy(mKOOR3F k) {	// mKOOR3F -> KOOR3F 
    	// Reads three consecutive floats at offset ixy of bp, in the buffer's own byte order.
    	x = k.bp.getFloat(k.ixy);
    	y = k.bp.getFloat(k.ixy+4);
    	z = k.bp.getFloat(k.ixy+8);
    }
    public void copy(KOOR3D k) { 
    	// Casting to float can lose precision.
    	x = (float)k.x; y = (float)k.y; z = (float)k.z; 
    }
    static void free(KOOR3F[] k){ 
    	if(k == null || k.length==0) return;
    	for(int i = 0; i < k.length; i++) k[i] = null;
    }   
}
