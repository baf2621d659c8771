/*
 * Byte codes 1 to 13, each distinct and one per named control kind, for comparing against a stored
 * type byte.
 */
package com.braromex.drawingwork;

class ctyp{
	final static byte button = 1;
	final static byte imagebut = 2;
	final static byte checkbox = 3;
	final static byte switchflag = 4;
	final static byte radiobut = 5;
	final static byte txtpromt = 6;
	final static byte editstr = 7;
	final static byte editbox = 8;
	final static byte spinner = 9;
	final static byte image = 10;
	final static byte view = 11;
	final static byte seekbar = 12;
	final static byte listview = 13;
}
