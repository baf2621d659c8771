/*
 * Plain in-memory record chained into a singly linked list through next.
 */
package com.braromex.drawingwork;

class atmystru {
	KOORD xy = new KOORD();
	double rc;
	int typg, nt;
	dipstru mt;
	boolean ray;
	atmystru next;
}
