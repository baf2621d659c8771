/*
 * A plain linked-list node holding ints, a char string, two bytes and a double.
 */
package com.braromex.drawingwork;

class srtst
{
  int par;
  int indx;
  int item;
  char [] str;
  byte ps1;
  byte ps2;
  double a;
  srtst next;
}
