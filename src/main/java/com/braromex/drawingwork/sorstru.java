package com.braromex.drawingwork;

/**
 * List node; each node gets its own KOORD when constructed.
 */
class sorstru
{
   long ek;          /* EK элемента */
   sorstru next;     /* указатель на следующий элемент */
   /* координаты точки */
   KOORD xys = new KOORD();
}
