/*
 * Two named byte constants, 1 and 2, grouped under one class.
 */
package com.braromex.drawingwork;

class typDial {


	static final byte DialNumLine = 1,
	DialModelOp = 2;

}
