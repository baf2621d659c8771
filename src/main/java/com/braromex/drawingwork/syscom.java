package com.braromex.drawingwork;

/**
 * Plain holder for a node type and two points; all fields start at zero.
 */
class syscom {
    int typ;     // Тип node
    int x, y;    // Координаты точки
    int x1, y1;  // Координаты точки
}
