package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 304-byte record view. Fixed fields fill bytes 0 to 59; two 100-byte D blocks follow at 60 and
 * 160, then xys and gab from 260, size at 296 and epborder at 300.
 */
class evlstru {
    static final short size=304; //sizeof(evlstru);
    ByteBuffer buffer;
    int offset;

    evlstru(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    /**
     * Null gives null; otherwise the view shares stru.b, so writes through either object alter the
     * same bytes.
     */
    public static evlstru evlstru_(linstru stru) {
        if (stru==null) {
            return null;
        }
        return new evlstru(stru.b,stru.m);
    }

    int len() {
        return buffer.getShort(offset);
    }

    void len(int len) {
        buffer.putShort(offset,(short)len);
    }

    long ep() {
        return buffer.getLong(offset + 2) & 0xffffffffL;
    }

    void ep(long ep) {
        qio.reform.putLong(0,ep);
        ((Buffer) buffer).position(offset + 2);
        buffer.put(qio.reform.array(),0,4);
    }

    int typ() {
        return buffer.get(offset + 6);
    }

    void typ(int typ) {
        qio.reform.putInt(0,typ);
        ((Buffer) buffer).position(offset + 6);
        buffer.put(qio.reform.array(),0,1);
    }

    boolean nobas() {
        return (buffer.get(offset + 7) & 0x1) != 0;
    }
    void nobas(int a){nobas(a!=0);}
    void nobas(boolean a){
        buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0xFE) | (a?0x01:0)));
    }

    boolean work() {
        return (buffer.get(offset + 7) & 0x2) != 0;
    }
    void work(int a){work(a!=0);}
    void work(boolean a){
        buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0xFD) | (a?0x02:0)));
    }

    boolean base() {
        return (buffer.get(offset + 7) & 0x4) != 0;
    }
    void base(int a){base(a!=0);}
    void base(boolean a){
        buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0xFB) | (a?0x04:0)));
    }

    /**
     * Bits 3 to 5 of byte 7; only 0 to 7 fit, so 9 is stored as 1.
     */
    int view(){
        return (buffer.get(offset+7) & 0x38)>>3;
    }
    void view(int a){
        buffer.put(offset+7, (byte) ((buffer.get(offset + 7) & 0xC7) | ((a << 3) & 0x38)));
    }

    boolean revers() {
        return (buffer.get(offset + 7) & 0x40) != 0;
    }
    void revers(int a){revers(a!=0);}
    void revers(boolean a){
        buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0xBF) | (a?0x40:0)));
    }

    boolean ppr() {
        return (buffer.get(offset + 7) & 0x80) != 0;
    }
    void ppr(int a){ppr(a!=0);}
    void ppr(boolean a){
        buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0x7F) | (a?0x80:0)));
    }

    /**
     * The 16-bit word at +8 holds evol in bits 0 and 1, single flags begin through dubl in bits 2
     * to 8, side in bits 10 and 11, and later, pleat and group in bits 12 to 14. No setter touches
     * bits 9 or 15. Which byte holds bits 0 to 7 depends on the buffer's byte order.
     */
    int evol(){
        return ( buffer.getShort(offset+8) & (short) 3);
    }

    void evol(int a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFFC) | (a & 3)));
    }

    /**
     * Returns 1 or 0; any nonzero a sets the bit.
     */
    int begin() {
        return (buffer.getShort(offset+8) & (short) 4)!= 0 ? 1 : 0;
    }

    void begin(int a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFFB) | (a!=0?4:0)));
    }

    boolean surf() {
        return (buffer.getShort(offset+8) & (short) 8) != 0;
    }

    void surf(int a){surf(a!=0);}
    void surf(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFF7) | (a?8:0)));
    }

    boolean autok() {
        return (buffer.getShort(offset+8) & (short) 0x10) != 0;
    }
    void autok(int a){autok(a!=0);}
    void autok(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFEF) | (a?0x10:0)));
    }

    boolean back() {
        return (buffer.getShort(offset+8) & (short) 0x20) != 0;
    }
    void back(int a){back(a!=0);}
    void back(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFDF) | (a?0x20:0)));
    }

    boolean noshow() {
        return (buffer.getShort(offset+8) & (short) 0x40) != 0;
    }
    void noshow(int a){noshow(a!=0);}
    void noshow(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFFBF) | (a?0x40:0)));
    }

    boolean strtrev()
    {
        return (buffer.getShort(offset+8)& (short) 0x80) != 0;
    }
    void strtrev(int a){strtrev(a!=0);}
    void strtrev(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFF7F) | (a?0x80:0)));
    }

    boolean dubl(){
        return (buffer.getShort(offset+8) & (short)0x100) != 0;
    }
    void dubl(int a){dubl(a!=0);}
    void dubl(boolean a) {
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xFEFF) | (a?0x100:0)));
    }

    int side(){
        return (buffer.getShort(offset+8) & (short)0xC00)>>10;
    }
    /**
     * Only 0 to 3 fit in bits 10 and 11, so side(5) stores 1.
     */
    void side(int a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xF3FF) | ((a << 10) & 0xC00)) );
    }

    boolean later() {
        return (buffer.getShort(offset+8) & (short) 0x1000) != 0;
    }
    void later(int a){later(a!=0);}
    void later(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xEFFF) | (a?0x1000:0)));
    }

    boolean pleat() {
        return (buffer.getShort(offset+8) & (short) 0x2000) != 0;
    }
    void pleat(int a){pleat(a!=0);}
    void pleat(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xDFFF) | (a?0x2000:0)));
    }

    int group() {
        return (buffer.getShort(offset+8) & (short) 0x4000 )!=0?1:0;
    }
    void group(int a){group(a!=0);}
    void group(boolean a){
        buffer.putShort(offset+8,(short) ((buffer.getShort(offset+8) & 0xBFFF) | (a?0x4000:0)));
    }

    //sizeof(short)
    int turn(){
        return buffer.getShort(offset+10);
    }

    void turn(int a){
        buffer.putShort(offset+10,(short)a);
    }

    //sizeof(long)
    long  e3D(){
        return buffer.getLong(offset+12)&0xffffffffL;
    }

    void e3D(long a){
        qio.reform.putLong(0,a);
        ((Buffer) buffer).position(offset+12);
        buffer.put(qio.reform.array(),0,4);
    }

    //sizeof(long)
    long  ed(){
        return buffer.getLong(offset+16)&0xffffffffL;
    }

    void ed(long a){
        qio.reform.putLong(0,a);
        ((Buffer) buffer).position(offset+16);
        buffer.put(qio.reform.array(),0,4);
    }

    //sizeof(double)
    double corn() {
          return buffer.getDouble(offset + 20);
    }
    void corn(double a){
        buffer.putDouble(offset+20,a);
    }

    //2* sizeof(double)
    double  tangent(int i) {
        // Here and in pn, pi, D and gab an index outside 0 to 1 falls back to slot 0, so a bad
        // index reads or overwrites the first slot.
        if (i<0 || i > 1) i = 0;
        return buffer.getDouble(offset+28+i*8);
    }
    void tangent(int i, double a){
        if (i<0 || i > 1) i = 0;
        buffer.putDouble(offset+28+i*8,a);
    }

    //sizeof(long)
    long pn(int i) {
        // Slots are 4 bytes at +44 and +48; the 8-byte read for slot 1 runs into pi, and the mask
        // keeps only the low 32 bits.
        if (i<0 || i > 1) i = 0;
        return buffer.getLong(offset+44+i*4)&0xffffffffL;
    }
    void pn(int i,long a){
        if (i<0 || i > 1) i = 0;
        qio.reform.putLong(0,a);
        ((Buffer) buffer).position(offset+44+i*4);
        buffer.put(qio.reform.array(),0,4);
    }

    //sizeof(long)
    long pi(int i) {
        if (i<0 || i > 1) i = 0;
        return buffer.getLong(offset+52+i*4)&0xffffffffL;
    }
    void pi(int i, long a){
        if (i<0 || i > 1) i = 0;
        qio.reform.putLong(0,a);
        ((Buffer) buffer).position(offset+52+i*4);
        buffer.put(qio.reform.array(),0,4);
    }

    /**
     * base is an absolute buffer index, not relative to offset; the four points sit 24 bytes
     * apart.
     */
    mKOOR3D m3Da(int base){ return new mKOOR3D(buffer,base);}
    mKOOR3D m3Db(int base){ return new mKOOR3D(buffer,base+24);}
    mKOOR3D m3Dc(int base){ return new mKOOR3D(buffer,base+48);}
    mKOOR3D m3Dd(int base){ return new mKOOR3D(buffer,base+72);}

    /**
     * Block i starts at offset+60+i*100 with four points and then the inv int at +96, so D(1)
     * keeps inv at offset+256. Any nonzero int reads as true, and the setter writes 1 or 0.
     */
    m3Dstru D(int i){
        if (i<0 || i > 1) i = 0;
        int offset=this.offset+60+i*100;
        m3Dstru a = new m3Dstru();
        a.a[0]=m3Da(offset).x();a.a[1]=m3Da(offset).y();a.a[2]=m3Da(offset).z();
        a.b[0]=m3Db(offset).x();a.b[1]=m3Db(offset).y();a.b[2]=m3Db(offset).z();
        a.c[0]=m3Dc(offset).x();a.c[1]=m3Dc(offset).y();a.c[2]=m3Dc(offset).z();
        a.d[0]=m3Dd(offset).x();a.d[1]=m3Dd(offset).y();a.d[2]=m3Dd(offset).z();
        a.inv=buffer.getInt(offset+96)!=0;
        return a;
    }
    void D(int i,m3Dstru a) {
        if (i < 0 || i > 1) i = 0;
        int offset = this.offset + 60 + i * 100;
        m3Da(offset).x(a.a[0]);m3Da(offset).y(a.a[1]);m3Da(offset).z(a.a[2]);
        m3Db(offset).x(a.b[0]);m3Db(offset).y(a.b[1]);m3Db(offset).z(a.b[2]);
        m3Dc(offset).x(a.c[0]);m3Dc(offset).y(a.c[1]);m3Dc(offset).z(a.c[2]);
        m3Dd(offset).x(a.d[0]);m3Dd(offset).y(a.d[1]);m3Dd(offset).z(a.d[2]);
        buffer.putInt(offset+96,a.inv?1:0);
    }
    /**
     * 260
     */
    mKOOR3F xys() {
        // Three 12-byte slots from +260: xys, then gab(0) at +272 and gab(1) at +284.
        return new mKOOR3F(buffer,offset+260);
    }
    mKOOR3F gab(int i){
        if (i<0 || i > 1) i = 0;
        int offset=this.offset+260+(i+1)*12;
        return new mKOOR3F(buffer,offset);
    }
    /**
     * The float at +296, not the record length; that is the static field size (304).
     */
    float size() {
        return buffer.getFloat(offset+296);
    }
    void size(float a){
        buffer.putFloat(offset+296,a);
    }
    /**
     * getLong reads through offset+307, so the buffer must extend 4 bytes past the record or an
     * IndexOutOfBoundsException is thrown.
     */
    long epborder() {
        return buffer.getLong(offset+300)&0xffffffffL;
    }
    void epborder(long a){
        qio.reform.putLong(0,a);
        ((Buffer) buffer).position(offset+300);
        buffer.put(qio.reform.array(),0,4);
    }

}
