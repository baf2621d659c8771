/*
 * A list node holding three KOORD points and a link to the next node.
 */
package com.braromex.drawingwork;

class crsstru{
	KOORD []xy = Analitic.KOORD_(3);
	crsstru next;
}
