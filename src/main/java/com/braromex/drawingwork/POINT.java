/*
 * Integer x and y coordinate pair with a constant size of 8.
 */
package com.braromex.drawingwork;

class POINT{
	int x,y;
	final static int size = 8;
}
