package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * View over one 36-byte record that starts at offset m of a shared buffer. Every accessor reads or
 * writes the buffer directly, so changes are seen by all views on the same bytes.
 */
class DIMstru {
    final static int par=8+4;           // смещение параметра
    ByteBuffer b;
    int m;
    final static short size=36;      //размер структуры в байтах
    /**
     * Sets little-endian on the shared buffer itself, so this affects every other reader of that
     * buffer.
     */
    DIMstru(ByteBuffer buf,int off){b=buf;b.order(ByteOrder.LITTLE_ENDIAN); m=off;}
    seqstru next;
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
    short nvar(){return (b.getShort(m+12));}  //поз.12 индекс переменной процедуры  (массив)
    void nvar(int i){b.putShort(m+12,(short)i);}
    short lens(){return (b.getShort(m+14));}  //поз.14 колличество знаков после запятой
    void lens(int l){b.putShort(m+14,(short)l);}
    /**
     * Byte 16 packs three fields: bits 0-2 type, bits 3-5 tag, bit 6 glob. Each setter masks out
     * only its own bits.
     */
    short type(){int x=b.get(m+16)&7;  return((short)x);}  //поз.16 тип операнда
    void type(int t){ b.put(m+16,(byte)((b.get(m+16)&0xf8)|(t&7)));}
    short tag(){int x=(b.get(m+16)&0x38)>>3;  return((short)x);}  //поз.16 тэг типа операнда
    void tag(int t){ b.put(m+16,(byte)((b.get(m+16)&0xc7)|((t<<3)&0x38)));}
    boolean glob(){return (b.get(m+16)&0x40)!=0;}  //поз.16 1-й байт PARAMDIM
    void glob(boolean t){ b.put(m+16,(byte)((b.get(m+16)&0xbf)|(t?0x40:0)));}
    short lenam(){return (b.getShort(m+18));}  //поз.18  длина имени кукизированной строки PARAMDIM
    void lenam(int l){b.putShort(m+18,(short)l);}
    /**
     * Out-of-range indices fall back to 0 instead of throwing. The slot is at m+20+i*4+j*2, e.g.
     * indx(1,1) is at m+26.
     */
    short indx(int i,int j){if(i<0||i>3) i=0;if(j<0||j>1) j=0;return (b.getShort(m+20+i*4+j*2));}  //  массив индексов
    void indx(int i,int j,int ind){if(i<0||i>3) i=0;if(j<0||j>1) j=0;b.putShort(m+20+i*4+j*2,(short)ind);}

    int[] nam(){//               название куки
        // The name is stored right after the fixed header. This moves the shared buffer position.
        short n=lenam(); ((Buffer)b).position(m+DIMstru.size);
        return(qio.getupak(b,n));
    }
    int nam(int[] buf){int n=0;
        ((Buffer)b).position(m+DIMstru.size);
        n=qio.setupak(b,buf);return n;
    }
    /**
     * Returns null for null input. The result shares the buffer and offset of seq; nothing is
     * copied.
     */
    public static DIMstru DIMstru_(seqstru seq){//Преобразование структуры seqstru в структуру DIMstru
        if(seq==null) return(null);
        DIMstru ret=null;
        ret=new DIMstru(seq.b,seq.m);
        ret.next=seq.next;
        return ret;
    }
}
