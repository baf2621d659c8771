/*
 * Reads and writes a fixed header of seven little-endian shorts at offset m inside a shared
 * ByteBuffer, followed by packed text whose byte count is held in lex(). LETstru_ builds a view
 * over a seqstru's buffer and offset, and the two exec methods convert that text through Pak.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class LETstru {
	static final int par = 12;
	/**
	 * 14 bytes: the 12 bytes before lex plus the 2-byte lex itself, which is where the text
	 * begins.
	 */
	static final short size = par+2;
	seqstru next;
	ByteBuffer b;
	int m;
	LETstru(ByteBuffer data,int off){
		b = data;
		// The order is set on the buffer object itself, so every other view over the same buffer
		// also reads little-endian from now on.
		b.order(ByteOrder.LITTLE_ENDIAN);
		m = off;
	}
	public static LETstru LETstru_(seqstru il){	
		LETstru uls = new LETstru(il.b,il.m);
		uls.next = il.next;
		return uls;	
	}
	short len(){return b.getShort(0+m);}
	void len(int pk){b.putShort(0+m,(short) pk);}
	short ns(){
		return b.getShort(2+m);}
	void ns(int pk){b.putShort(2+m,(short) pk);}
	short met(){
		return b.getShort(4+m);}
	void met(int pk){b.putShort(4+m,(short) pk);}
	short pm(){
		return b.getShort(6+m);}
	void pm(int pk){b.putShort(6+m,(short) pk);}
	short oper(){
		return b.getShort(8+m);}
	void oper(int pk){b.putShort(8+m,(short) pk);}
	short index(){
		return b.getShort(10+m);}
	void index(int pk){b.putShort(10+m,(short) pk);}
	short lex(){
		return b.getShort(12+m);}
	void lex(int pk){b.putShort(12+m,(short) pk);}
	// packed text of lex() bytes follows the header
	char[] exec(){
		int i;
		short lex=lex();
		// The extra slots leave room for the zero written at index lex.
		char[]a=new char[lex+2];
		b.position(14+m);
		for(i=0;i<lex;i++) a[i]=(char)b.get();
		a[i]=0;a=Pak.uncode(a);
		return a; 
	}
	void exec(char[]a, int le){
		int i;
		short lex=lex();
		char[]packed=Pak.undecode(a);
		b.position(14+m);
		// Writes at most lex bytes even when le is larger, then a zero byte; lex itself is not
		// changed.
		for(i=0;i<Math.min(lex, le);i++) b.put((byte)packed[i]);
		b.put((byte)0); 
	}
}
