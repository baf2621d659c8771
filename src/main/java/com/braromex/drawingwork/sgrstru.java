/*
 * List node holding a mark flag and two KOORD slots, null until assigned.
 */
package com.braromex.drawingwork;

class sgrstru {

	boolean mark;

	sgrstru next;

	KOORD[] xy = new KOORD[2];

}
;
