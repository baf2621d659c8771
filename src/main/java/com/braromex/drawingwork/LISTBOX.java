/*
 * Keeps a singly linked list of listboxitem entries, each a char-array label with a long data
 * value, starting at beg. Items are inserted either in label order or at a position, and looked up
 * by position or by data, with positions counted from 0 at beg. sort() reorders by label, and del
 * and clear unlink nodes and drop their labels.
 */
package com.braromex.drawingwork;

import java.util.ArrayList;

class LISTBOX {
    listboxitem beg=null;
    /**
     * Inserts before the first item whose label compares greater, so equal labels keep insertion
     * order; with labels B,D a new C goes between them.
     */
    void add(char[]a, long d){
    	listboxitem p,q=null;
    	listboxitem il=new listboxitem();
    	il.str=Getparam.subchar(a, 0);il.data=d;
    	p=beg;
    	while(p!=null){
    		if(Getparam.strcmp_(p.str,a)>0) break;
    		q=p;p=p.next;} 
    	if(p!=null){
    		il.next=p;
    		if(q==null) beg=il;
    		else q.next=il;}
    	else {
    		il.next=null;
    		if(q==null) beg=il;
    		else q.next=il;}
    }
    /**
     * A j past the end of the list appends the item.
     */
    void add(int j,char[]a, long d){
    	listboxitem p,q=null;
    	int k=0;
    	listboxitem il=new listboxitem();
    	il.str=Getparam.subchar(a, 0);il.data=d;
    	p=beg;
    	while(p!=null){
    		if(k==j) break;
    		k++;q=p;p=p.next;}
    	il.next=p;if(q==null) beg=il;
    	else q.next=il;
    }
    void renam(int j,char[]a, long d){
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null){
    		if(k==j){
    			p.str=a;p.data=d; 
    			break;}
    		k++;p=p.next;}
    	// When j is out of range the loop ends with k equal to the list length, so the item is
    	// appended.
    	if(p==null) add(k,a,d);
    }
    char[] getstr(long d){
    	listboxitem p=beg;
    	while(p!=null){
    		if(p.data==d) break;p=p.next;}
    	if(p!=null) return p.str;
    	else return null;
    }
    char[] getstri(int j){
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null){
    		if(j==k) break;
    		k++;p=p.next;}
    	if(p==null) return null;
    	return p.str;
    }
    long getdata(int j){
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null){
    		if(j==k) break;
    		k++;p=p.next;}
    	// An out-of-range index returns 0, which looks the same as a stored data of 0.
    	if(p==null) return 0;
    	return p.data;
    }
    void toarray(ArrayList<String> arr) {
    	listboxitem p=beg;
    	while(p!=null){
    		arr.add(Getparam.StringOf(p.str));
    		p=p.next;}
    }
    int getlen() {
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null){
    		k++;p=p.next;}
    	return k;
    }
    int index(long data) {
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null&&p.data!=data){
    		k++;p=p.next;}
    	// Data that is not found returns 0, the same as a match at the first item.
    	if(p==null) return 0;
    	return k;
    }

    String[] toStrings() {
    	String[]ar=new String[getlen()];
    	listboxitem p=beg;
    	int k=0;
    	while(p!=null){
    		ar[k++]=Getparam.StringOf(p.str);
    		p=p.next;}
    	return ar;
    }
    /**
     * Each pass walks adjacent pairs and swaps out-of-order nodes by relinking them, with v2
     * tracking the node before r; passes repeat until one makes no swap.
     */
    void sort() {   //bubble sort
    	listboxitem v1,v2,r,r1;
    	boolean sortyes=true;
    	while(sortyes){
    		r=beg;sortyes=false;r1=r.next;v2=null;
    		while(r1!=null){
    			if(Getparam.strcmp_(r.str, r1.str)>0){
    				if(v2==null){
    					beg=r1;
    					r.next=r1.next;r1.next=r;
    					r=beg;r1=r.next;}
    				else {
    					v2.next=r1;
    					r.next=r1.next;
    					r1.next=r;
    					r=v2.next;r1=r.next;}
    				sortyes=true;}
    			v2=r;
    			v1=r.next;
    			// Ends the pass once r is the last node.
    			if(v1==null) break;
    			r=v1;r1=r.next;}
    	}
    }
    void del(int j) {
    	listboxitem v1,v2=null;
    	int k=0;
    	v1=beg;
    	while(v1!=null&&j!=k){
    		k++;v2=v1;v1=v1.next;}
    	// An out-of-range j leaves the list unchanged.
    	if(v1==null) return;
    	if(v2==null) {
    		beg=v1.next;
    		v1.next=null;
    		v1.str=null;
    	}
    	else {
    		v2.next=v1.next;
    		v1.next=null;
    		v1.str=null;
    	}
    }
    void clear() {
    	listboxitem v1;
       while(beg!=null){
    	   v1=beg.next;
    	   beg.next=null;
    	   beg.str=null;
    	   beg=v1;
       }
    }
}
