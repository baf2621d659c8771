package com.braromex.drawingwork;

class slestru
{
   /**
    * Singly linked list; a null next marks the last row.
    */
   slestru  next; /* указатель на следующую строку */
   KOORD [] xy    = new KOORD[3];
   boolean  [] edge       = new boolean[2];
   byte     typg,/* тип грани */
            typl;/* тип линии */

   slestru()
   {
     Analitic.KOORD_(xy);
   }

}
