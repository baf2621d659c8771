/*
 * Plain data holder: a sign flag and five short index fields, with no behaviour.
 */
package com.braromex.drawingwork;

class indexflat {

	boolean sign;
	short i;
	short j;
	short ir;
	short jr; 
	 short r;
}
