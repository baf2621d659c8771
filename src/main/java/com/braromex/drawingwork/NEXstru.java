/*
 * Reads and writes a 12-byte little-endian record of six shorts at offset m of a shared
 * ByteBuffer. NEXstru_ builds one from a seqstru's buffer and offset, carrying over its next link
 * and storing its cont as opfor.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NEXstru {
    static final short size = 12;
    final static int par = size;
    ByteBuffer b;
    int m;
    seqstru next;
    seqstru opfor;

    NEXstru(ByteBuffer b, int m) {
        this.b = b;
        // Switches the shared buffer itself to little-endian, so every other view of b reads that
        // way too.
        b.order(ByteOrder.LITTLE_ENDIAN);
        this.m = m;
    }
    public static NEXstru NEXstru_( seqstru seq){
        NEXstru nex = new NEXstru(seq.b,seq.m);
        nex.next = seq.next;
        nex.opfor = seq.cont;
        return nex;
    }
    short len() {
        return b.getShort(this.m);
    }
    void len(int val) {
        // Setters keep only the low 16 bits: 70000 is stored as 4464.
        b.putShort(this.m, (short) val);
    }

    short ns() {
        return b.getShort(this.m+2);
    }

    void ns(int val) {
        b.putShort(this.m+2, (short) val);
    }

    short met() {
        return b.getShort(this.m+4);
    }

    void met(int val) {
        b.putShort(this.m+4, (short) val);
    }

    short pm() {
        return b.getShort(this.m+6);
    }

    void pm(int val) {
        b.putShort(this.m+6, (short) val);
    }

    short oper() {
        return b.getShort(this.m+8);
    }

    void oper(int val) {
        b.putShort(this.m+8, (short) val);
    }

    short index() {
        return b.getShort(this.m+10);
    }

    void index(int val) {
        b.putShort(this.m+10, (short) val);
    }

}
