/*
 * Holds a 3D point together with an identification string and an index et. free clears each
 * non-null element of an array, together with its fields.
 */
package com.braromex.drawingwork;

import java.io.File;

class KOOR3A {
    String ip;	/* строка идентификации точки */
    int et;
    
    KOOR3D xyz = new KOOR3D();
    
	KOOR3A(){}
	KOOR3A(String str, double x, double y, double z){
    	// The identification string is stored exactly as given.
    	ip = str;
    	// Replaces the default KOOR3D made by the field initializer.
    	xyz = new KOOR3D(); xyz.x = x; xyz.y = y; xyz.z = z;
	}
    static void free(KOOR3A[] k3a){ 
    	if(k3a == null) return;
    	for(int i = 0; i < k3a.length; i++){
    		KOOR3A a = k3a[i];
    		if(a == null) continue;
    		a.ip = null;
    		a.xyz = null;
    		k3a[i] = null;
    	}
    }
}
