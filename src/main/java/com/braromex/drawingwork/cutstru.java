/*
 * Holds one node of a list chained through next, carrying clipped segments, a four-point and a
 * two-point float buffer and a 3D point. free only drops references so the parts can be collected.
 */
package com.braromex.drawingwork;

class cutstru {

 byte axis;
 long ep;                                 // адрес смежной вершины
 mxtstru mxt;
 cutstru next;
 int ns;                                  // число отсеченных звеньев
 int rgb;
 KOORD[] seg;                             // отсеченные звенья
 KOOR3F kw[] = Analitic.KOOR3F_(4);
 KOOR3F lsec[] = Analitic.KOOR3F_(2);
 KOOR3D t3D = new KOOR3D();

/**
 * A null cut is ignored; array entries are nulled before the arrays themselves, and seg is
 * released through KOORD.free before its reference is cleared.
 */
static  void free(cutstru cut) {
  if( cut != null ) {

   if (cut.kw != null) for (int i = 0; i < cut.kw.length; i++) {
	  cut.kw[i] = null;
	 }

   if (cut.lsec != null) for (int i = 0; i < cut.lsec.length; i++) {
	  cut.lsec[i] = null;
	 }

	cut.kw = null;
	cut.lsec = null;
	cut.t3D = null;

   KOORD.free(cut.seg);
   cut.seg=null;

  }
 }

 } // cutstru
