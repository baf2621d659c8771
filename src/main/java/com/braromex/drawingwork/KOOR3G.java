package com.braromex.drawingwork;

/**
 * Polygon vertex with its vertex index and an arc range given by turn1 and turn2.
 */
class KOOR3G {
    KOOR3F p = new KOOR3F();	/* Координаты вершины полигона */
    short idx;			/* индекс номера вершины */
    short turn1, turn2;	/* 0 turn1=turn2 - угловая
    *     				1 - дуга на участке от turn1 до turn2
    *     				2 - дуга отрицательны участок */
	
}
