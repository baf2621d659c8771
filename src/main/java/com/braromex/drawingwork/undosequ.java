/*
 * Links nodes through next; each node starts with a 20-int msg array.
 */
package com.braromex.drawingwork;

class undosequ {
	
	int [] msg;
	long ftm;
	boolean nosave;
	int num;
	String file;
	undosequ next;
	
	
	undosequ () {
		msg = new int [20];
	}

}
