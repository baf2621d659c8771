package com.braromex.drawingwork;

/**
 * Coordinates are doubles; the sign bits travel separately in sign.
 */
class KOORP {
  double x;
  double y;	/* 'точная' реальная координата +
   * 		бит в swap знак X, бит 1 знак Y
   */
  byte sign;
}
