/*
 * Linked list of id and double pairs; free walks the chain, unlinking every node.
 */
package com.braromex.drawingwork;

class revstru
{
 int id;
 double corn;
 revstru next=null;
 static  void free(revstru r)
 { revstru r0;
   if(r==null) return;
   while(true)
   {r0=r.next;
    r.next=null; 
    if(r0==null) return; 
    r=r0;     
   }
 }
}
