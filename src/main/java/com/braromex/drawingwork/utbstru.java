/*
 * A singly linked node holding a tabstru; free cuts both the next link and the tab reference.
 */
package com.braromex.drawingwork;

class utbstru {
      long     iden;
      int              type,  oper,  item;
      long  step;
      int  par;
      tabstru tab;
      utbstru next;
      static void free(utbstru o) {
      	o.next = null;
      	o.tab = null;
      }
      
      	utbstru() {
    	  ;
    }


}
