/*
 * Holds flags, a scale and two double_ holders; the constructor allocates 16 comment slots and 514
 * file slots, and free drops these references while leaving the flags alone.
 */
package com.braromex.drawingwork;

class updstru {
	
	boolean lum,
	second;
	
	boolean chn3D,
	nosketch,
	invisib,
	invismbp,
	sketoff,
	noshow,
	nobld;
	

	boolean typyes,
	npgyes,
	comyes,
	norotat;
	double mashtab;
	double_ XZ, YZ;
	int [] comment;
	int lencom;
	int[] file;
	int lenfil;
	int nview;
	int npag;
	int page;
	int typ;
	

	static void free(updstru o) {
		o.comment = null;
		o.file = null;
		o.XZ = null;
		o.YZ = null;
	}

	updstru () {
		XZ = new double_();
		YZ = new double_();
		comment = new int [16];
		file = new int [514];
	}
}
