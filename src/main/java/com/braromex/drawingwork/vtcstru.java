/*
 * A linked node holding a KOOR3F point, a count nc and two culstru slots, with three flags packed
 * into bits 0 to 2 of b1; each int overload treats any nonzero value as true.
 */
package com.braromex.drawingwork;

class vtcstru {

  KOOR3F t = new KOOR3F();
  short	 nc;
  byte	 b1;
      
  culstru[] cul = new culstru[2];
  vtcstru next;
  
  boolean work()
  { return (((b1) & 1)!=0);
  }
  void work(boolean v)
  { b1 = (byte)(((b1) & 0x0fe)|(v?1:0));
  }
  void work(int v)
  { work(v!=0);
  }
  boolean ready()
  { return (((b1) & 2)!=0);
  }
  void ready(boolean v)
  { b1 = (byte)(((b1) & 0x0fd)|(v?2:0));
  }
  void ready(int v)
  { ready(v!=0);
  }
  
  boolean edge()
  { return (((b1) & 4)!=0);
  }
  void edge(boolean v)
  { b1 = (byte)(((b1) & 0x0fb)|(v?4:0));
  }
  void edge(int v)
  { edge(v!=0);
  } 

  /**
   * Accepts null; it clears both cul slots before dropping the array and unlinks next, leaving nc
   * and b1 as they were.
   */
  static void free (vtcstru o) {
	  if (o!=null)
	    { 
	      o.next=null;
	      o.t = null;
	      if (o.cul != null)
	      	{ o.cul[0]=null;
		  o.cul[1]=null;
	        }
	      o.cul = null;
	    }
  }
  
}
