/*
 * A list node that owns a KOORD array sized at construction; free unlinks next and passes xy to
 * Analitic.KOORDfree.
 */
package com.braromex.drawingwork;

class slistru
{
   short  typg;	 /* тип грани */
   short  typl;	 /* тип линии */
   int ek;
   int rgb;
   slistru next;
   KOORD[] xy;

   slistru( int len )
   {
     Analitic.KOORD_(xy = new KOORD[len]);
   }

   static void free( slistru l )
   {
     if( l != null )
     {
       l.next = null;
       Analitic.KOORDfree(l.xy);
     }
   }

}
