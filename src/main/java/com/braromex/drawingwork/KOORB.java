package com.braromex.drawingwork;

class KOORB {
	KOORD xy = new KOORD();		/* координаты точки чертежа */
	/**
	 * Named values for at.
	 */
	final static int nofix=0, ready=1, equal=2, bezie=3, bangle=4, fixSTP=5, border=6;		
	int at,			/* 0 - не определено, 1 - готова<BR>
				               2 - такая же (повтор) <BR>
				               толщина линий, преобразованная в мм */
		en,
		et;		/* индекс исключения */
	/**
	 * 8<<1 = 16 bits.
	 */
	bitSet bits = new bitSet(8<<1);
}
