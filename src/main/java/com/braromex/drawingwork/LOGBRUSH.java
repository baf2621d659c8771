/*
 * Holds a brush's style, color and hatch as plain int fields.
 */
package com.braromex.drawingwork;

class LOGBRUSH {
	int  lbStyle;
	int  lbColor;
	int  lbHatch;
}
