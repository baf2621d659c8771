/*
 * A thread, started by its own constructor, frees each node of the Ekran.zgt list while advancing
 * the head.
 */
package com.braromex.drawingwork;

class clearzgt extends Thread{
	clearzgt(){
		start();
	}
	
	@Override
	public void run() {
		mlistru p = Ekran.zgt;
		while(p!=null) {
			p = Ekran.zgt.next;
			mlistru.free(Ekran.zgt);
			Ekran.zgt = p;
		}
	}
}
