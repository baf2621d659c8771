/*
 * Plain data holder whose fields other code reads and writes directly.
 */
package com.braromex.drawingwork;

class basefild {
	char[] frm;
	int ef, x, y;
	short cx, cy;
	byte tabl, alig;
	String  name;
}
