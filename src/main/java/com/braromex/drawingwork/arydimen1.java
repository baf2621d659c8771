/*
 * Holds an array of DIMEN1 values in its field x.
 */
package com.braromex.drawingwork;

class arydimen1 {
	DIMEN1[] x;
}
