/*
 * Views a 14-byte little-endian record in a shared ByteBuffer, starting at offset m. It reads and
 * writes the record's seven short fields in place, and a keyword text of lex() bytes follows at
 * offset 14. IFstru_ builds a view over the same buffer and offset as a seqstru and takes over its
 * next and cont links. req() reads the text and decodes it through Pak.uncode; req(char[], int)
 * encodes it with Pak.undecode and writes it back.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class IFstru {//	Pack Instruction
    
    static  final short size = 14;
    static final int par = 12;
    
    seqstru next;		/* следующий элемент списка */
    seqstru go;		/* продолжение коммента */


    ByteBuffer b; int m;
    
    IFstru(ByteBuffer buf, int ofs){
    	this.b = buf;
    	// The byte order is set on the buffer object, so it applies to every other view of the
    	// same buffer; the short accessors depend on little-endian layout.
    	buf.order(ByteOrder.LITTLE_ENDIAN);
    	this.m = ofs;
    }
    
    public static IFstru IFstru_(seqstru sq){	
    	IFstru fs = new IFstru(sq.b, sq.m);
    	fs.next = sq.next;
    	fs.go = sq.cont;
    	return fs;
    }
    
    short len(){ return b.getShort(m); }		/* длина описания */
	void len(int a){ b.putShort(m, (short)a); }
    short ns(){ return b.getShort(m+2); }		/* счетчик команды */
	void ns(int a){ b.putShort(m+2, (short)a); }
    short met(){ return b.getShort(m+0x4); }		/* вид признаков */
	void met(int a){ b.putShort(m+4, (short)a); }
    short pm(){ return b.getShort(m+6); }		/* параметр из таблицы, адрес посылки */
	void pm(int a){ b.putShort(m+6, (short)a); }
    short oper(){ return b.getShort(m+8); }		/* код операции */
	void oper(int a){ b.putShort(m+8, (short)a); }
    short index(){ return b.getShort(m+10); }		/* для расчета номера точки */
	void index(int a){ b.putShort(m+10, (short)a); }
    short lex(){ return b.getShort(m+0xc); }		/* длина ключевой лексемы */
	void lex(int a){ b.putShort(m+12, (short)a); }
    char[] req(){
    	short l = lex();
    	char[] ch = new char[l+2];
    	int i=0;
    	// Reading moves the buffer's shared position; the array has two spare slots, so the zero
    	// at index l always fits.
    	for(b.position(m + 0xe); i < l; i++){
    		ch[i] = (char) b.get();
    	}
    	ch[i]=0;
    	return Pak.uncode(ch);
	}
	void req(char[] ch, int len){
    	int i;
    	short l = lex();
    	
    	char[] ch_0 = Pak.undecode(ch);
    	// Writes at most lex() bytes even when len is larger, then a zero byte, so lex() must be
    	// set before this call.
    	for(i=0,b.position(m + 0xe); i < Math.min(l, len); i++){
    		b.put((byte)ch_0[i]);
    	}
    	b.put((byte)0);
	}
}
