package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * View over one 16-byte record at offset m of a shared buffer. The required string follows the
 * header.
 */
class DOstru {
    final static int par=8+4;           // смещение параметра
    final static short size=16;      //размер структуры в байтах
    ByteBuffer b;
    int m;
    DOstru(ByteBuffer buf, int off) {
        b = buf;
        b.order(ByteOrder.LITTLE_ENDIAN);
        m = off;
    }
    seqstru next;      // указатель на следующий оператор списка
    seqstru oploop;  //указатель на оператор в цикле (используется с текущим)
    short len(){return (b.getShort(m));}                          //поз. 0 длина записи
    void len(int l){b.putShort(m,(short)l);}
    short ns(){return (b.getShort(m+2));}                         //поз.2 следующий оператор
    void ns(int n){b.putShort(m+2,(short)n);}
    short met(){return (b.getShort(m+4));}                        //поз.4 индекс имени типа месторасположения (линейный массив)
    void met(int mt){b.putShort(m+4,(short)mt);}
    short pm(){return (b.getShort(m+6));}                         //поз.6 индекс параметра месторасположения (линейный массив)
    void pm(int p){b.putShort(m+6,(short)p);}
    short oper(){return (b.getShort(m+8));}                       //поз.8 код вид переменной процедуры
    void oper(int o){b.putShort(m+8,(short)o);}
    short index(){return (b.getShort(m+10));}                     //поз.10 индекс имени процедуры (линейный массив)
    void index(int i){b.putShort(m+10,(short)i);}
    boolean whil(){return (b.getShort(m+12)!=0);}  //поз.12 признак while
    void whil(boolean yes){b.putShort(m+12,(short)(yes?1:0));}
    short lex(){return (b.getShort(m+14));}  //поз.14 длина строки required
    void lex(int l){b.putShort(m+14,(short)l);}
    /**
     * Reads lex() bytes after the header and adds a trailing 0. The array has two spare chars for
     * that terminator.
     */
    char[] req(){
        int i; short n=lex();
        char[] cs=new char[n+2];
        ((Buffer)b).position(m+DOstru.size);
        for(i=0;i<n;i++){cs[i]=(char)b.get();}
        cs[i]=0;
        return(Pak.uncode(cs));
    }
    /**
     * Writes at most lex() chars, then a 0 byte, so longer text is cut to the length already
     * recorded.
     */
    void req(char[] cs){
        int n=0;short l=lex();
        cs=Pak.undecode(cs); n=Getparam.strlen(cs);
        ((Buffer)b).position(m+DOstru.size);
        for(int i=0;i<Math.min(l,n);i++){b.put((byte)cs[i]);}
        b.put((byte)0);
    }

    /**
     * Shares buffer and offset with seq. oploop is taken from seq.cont.
     */
    public static DOstru DOstru_(seqstru seq){//Преобразование структуры seqstru в структуру DOstru
        DOstru ret=null;
        ret=new DOstru(seq.b,seq.m);
        ret.next=seq.next; ret.oploop=seq.cont;
        return ret;
    }
}
