/*
 * Views an 86-byte record at offset m, which can be built from a linstru's buffer and offset. It
 * holds a length, a 32-bit end pointer, a type byte and a flag byte, then four 16-bit indices at
 * m+10 to m+17. After them come two 3D points, two 2D points, two 32-bit values and a float that
 * ends the record.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class latstru {

    static final short size = 86;
    ByteBuffer b;
    int m;

    latstru(ByteBuffer buf, int off) {
        b = buf;
        m = off;
    }
    static latstru latstru_(linstru line){
        if (line == null) return null;
        return new latstru(line.b, line.m);
    }

    int len(){
        return b.getShort(m);
    }

    void len(int l){
        b.putShort(m, (short)l);
    }

    /**
     * Keeps the low 32 bits of the 8 bytes read at m+2; the setter copies the first four bytes of
     * qio.reform and moves b's position.
     */
    long ep(){
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    void ep(long endPointer){
        qio.reform.putLong(0, endPointer);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    int typ(){
        return (int) b.get(m + 6);
    }
    void typ(int type){
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    boolean def(){
        return (b.get(m + 7)&0b1)!=0;
    }
    /**
     * Any nonzero l sets the flag.
     */
    void def(int l){
        def(l!=0);
    }
    void def(boolean val){
        b.put(m + 7, (byte) (
                (b.get(m + 7) & 0b1111_1110) | (val ? 1 : 0)
                ));
    }

    /**
     * Bits 1-2 of byte m+7, range 0 to 3; bit 0 holds def and is kept by setView.
     */
    int getView(){
        return (b.get(m + 7)&0b0110)>>1;
    }
    void setView(int view){
        b.put(m + 7, (byte) (
                (b.get(m + 7) & 0b1111_1001)
                        | (0b0110 & (view << 1))
        ));
    }


    /**
     * Unsigned 16-bit value taken from the int at m+10; the setters copy two bytes from qio.reform
     * and move b's position.
     */
    int i1(){
        return b.getInt(m + 10)&0x0_FFFF;
    }
    void i1(int v){
        qio.reform.putInt(0, v);
        ((Buffer) b).position(m + 10);
        b.put(qio.reform.array(), 0, 2);
    }
    int j1(){
        return b.getInt(m + 12)&0x0_FFFF;
    }
    void j1(int v){
        qio.reform.putInt(0, v);
        ((Buffer) b).position(m + 12);
        b.put(qio.reform.array(), 0, 2);
    }
    int i2(){
        return b.getInt(m + 14)&0x0_FFFF;
    }
    void i2(int v){
        qio.reform.putInt(0, v);
        ((Buffer) b).position(m + 14);
        b.put(qio.reform.array(), 0, 2);
    }
    int j2(){
        return b.getInt(m + 16)&0x0_FFFF;
    }
    void j2(int v){
        qio.reform.putInt(0, v);
        ((Buffer) b).position(m + 16);
        b.put(qio.reform.array(), 0, 2);
    }


    /**
     * Accepts index 0 or 1 and treats any other index as 0; the 12-byte points lie at m+18 and
     * m+30.
     */
    mKOOR3F xyz(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = m + 18 + i * 12;
        return new mKOOR3F(b, pointOffset);
    }

    /**
     * The 16-byte 2D points follow the 3D pair, at m+42 and m+58.
     */
    mCOORD xyl(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = m + 18 + 2*12 + i * 16;
        return new mCOORD(b, pointOffset);
    }

    /**
     * Two 32-bit slots at m+74 and m+78; an out-of-range i reads or writes slot 0.
     */
    long pi(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        return b.getLong(m + 74 + i * 4)&0xFFFFFFFFL;
    }
    void pi(int i, long val){
        if (i < 0 || i > 1) {
            i = 0;
        }
        qio.reform.putLong(0, val);
        ((Buffer) b).position(m + 74 + i * 4);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Last field, at m+82 to m+85, which matches size 86.
     */
    float corn(){
        return b.getFloat(m + 82);
    }
    void corn(float val){
        b.putFloat(m + 82, val);
    }

}
