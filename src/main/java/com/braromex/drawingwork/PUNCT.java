/*
 * Groups two KOORD fields with a long; free clears each array entry and its KOORD references.
 */
package com.braromex.drawingwork;

class PUNCT {
	final static int size = 36;
	KOORD xy;
	long et;
	KOORD xyt;
	public static void free(PUNCT [] point){
		if(point==null)return;
		for (int i = 0; i < point.length; i++) {
			point[i].xy = null;
			point[i].xyt = null;
			point[i] = null;
		}
	}
}
