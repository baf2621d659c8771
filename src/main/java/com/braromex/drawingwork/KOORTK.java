/*
 * Singly linked list of points in which the object itself is the first node. Index 0 operations
 * therefore copy fields rather than replacing the head.
 */
package com.braromex.drawingwork;

class KOORTK {
    KOORTK next;	// next point
    KOORD xy = new KOORD();
    long et,			// служебное поле
         eb;
    
    /**
     * For i > 0 it walks up to i steps and inserts an empty node after node i, or after the tail
     * when the list is shorter, and returns that preceding node. For i <= 0 with a successor it
     * puts a copy of the head's data right after the head; with none, nothing is added.
     */
    KOORTK add(int i){
    	if(i > 0){
    		// вставить новую точку после i-й (или после последней), вернуть предшествующую ей
    		int i1 = 0;
    		KOORTK p = this, pp = p;
    		while(i1 < i){
    			if(p.next == null){
    				pp = p;
    				p = null;
    				break;
    			}
    			i1++;
    			pp = p; p = p.next;
    		}
    		KOORTK pn;
    		if(p == null){
    			pn = null;
    			p = pp;
    		}
    		else pn = p.next;
    		p.next = new KOORTK();
    		p.next.next = pn;
    		return p;
    	}
    	if(next != null){
    		KOORTK p = new KOORTK();
    		p.next = next;
    		next = p;
    		p.xy.x = xy.x;
    		p.xy.y = xy.y;
    		p.et = et;
    		p.eb = eb;
    	}
    	return this;
    }
    
    KOORTK get(int i){
    	KOORTK p = this;
    	for(int i2=0; i2 < i; i2++){
    		p = p.next;
    		// An index past the end returns the head, not null.
    		if(p==null) return this;
    	}
    	return p;
    }

    KOORTK del(int i){
    	KOORTK pp = null, p = this;
    	for(int i2=0; i2 < i; i2++){
    		if(p.next == null) return this;
    		pp = p; p = p.next;
    	}
    	// Removing index 0 copies the second node into the head and unlinks it; a one-node list,
    	// or an index past the end, is left unchanged.
    	if(pp != null) pp.next = p.next;
    	else{
    		if(next != null){
    			et = next.et;
    			eb = next.eb;
    			xy.x = next.xy.x;
    			xy.y = next.xy.y;
    			next = next.next;
    		}
    	}
    	return this;
    }
    /**
     * Removes index 0 until only the head is left; it returns null so the caller can drop its
     * reference.
     */
    KOORTK free(){		/* =NULL; удалить все точки с next*/
    	while(this.next != null) 
    		this.del(0);	
    	return null;
    }    	
    /**
     * Counts the head too, so a lone node gives 1.
     */
    int count(){	// количество точек по полям next
    	int i=1;
    	KOORTK p = this;
    	while ((p = p.next) != null) i++;
    	return i;
        
    }

}
