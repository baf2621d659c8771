/*
 * Double-precision 3D point; size is three 8-byte doubles, 24. The copy overloads fill this point
 * from another point or from an mKOOR3D accessor, and free nulls the slots of an array.
 */
package com.braromex.drawingwork;

class KOOR3D {
	static final int size = 24;
	double x, y, z;
	
	KOOR3D(){}
	KOOR3D(double xx, double yy, double zz){
		x=xx; y=yy; z=zz;
	}
	
	public void copy(KOOR3D p) { 
		x = p.x;	y = p.y;	z = p.z;	
	};
	
	public KOOR3D copy(mKOOR3D p) {
		// Returns this, so it can be chained.
		x = p.x(); y=p.y(); z=p.z(); return this;
	}

	static void free(KOOR3D[] k3d){ 
		if(k3d == null) return;
		for(int i = 0; i < k3d.length; i++) k3d[i] = null;
	}
}
