/*
 * Holds a point x, y, z together with a vol value and an S value.
 */
package com.braromex.drawingwork;

class volstru {
	
	
	
	
	
	
	
	
	double x;

	
	double y,z;
	
	
	
	

	
	double vol;
	double S;
	              


}
