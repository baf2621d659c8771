/*
 * Mutable single-int holder; the no-argument constructor leaves i at 0.
 */
package com.braromex.drawingwork;

class int_ {  
	 
	    int_() {  
	        
	    }  
	    int_(final int val) {  
	        i = val;  
	    }  
	  
	    int i;  
}
