/*
 * Views the same 14-byte little-endian record layout as IFstru, in place in a shared buffer at
 * offset m, with a text of lex() bytes following at offset 14. IOstru_ keeps only the seqstru's
 * next link. The writing req(char[]) takes the text length from Getparam.strlen of the encoded
 * text rather than from the caller.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class IOstru {//	Pack Output Instruction
    
    static final short size = 14;
    
    int req;
    seqstru next;		/* следующий элемент списка */

    ByteBuffer b; int m;
    
    IOstru(ByteBuffer buf, int ofs){
    	this.b = buf;
    	// The byte order is stored on the buffer itself, so it affects every view that shares it.
    	buf.order(ByteOrder.LITTLE_ENDIAN);
    	this.m = ofs;
    }
    
    public static IOstru IOstru_(seqstru sq){	
    	IOstru fs = new IOstru(sq.b, sq.m);
    	fs.next = sq.next;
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
    	// Moves the buffer's shared position while reading; the zero terminator lands at index l,
    	// inside the two spare slots.
    	for(b.position(m + 0xe); i < l; i++){
    		ch[i] = (char) b.get();
    	}
    	ch[i]=0;
    	return Pak.uncode(ch);
	}
	void req(char[] ch){
    	int i;
    	short l = lex();
    	
    	char[] ch_0 = Pak.undecode(ch);
    	int len = Getparam.strlen(ch_0);
    	// The copy is bounded by both lex() and the encoded length, and is followed by one zero
    	// byte.
    	for(i=0,b.position(m + 0xe); i < Math.min(l, len); i++){
    		b.put((byte)ch_0[i]);
    	}
    	b.put((byte)0);
	}

}
