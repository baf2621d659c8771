package com.braromex.drawingwork;

/**
 * Model point: coordinates in doubles plus the en value.
 */
class KOOR3M {
	long en;	//  оригинальность модельной точки
	KOOR3D xyz;
}
