/*
 * Maps one 304-byte record at offset m of a shared ByteBuffer, reading and writing each field in
 * place. Bytes 0 to 7 hold len, ep, type and a flag byte, and bytes 8 and 9 a short of bit fields.
 * After them come turn, e3D, ed, corn, two tangents and two pn and two pi slots, up to byte 59.
 * Two 100-byte 3D blocks fill 60 to 259, followed by three 12-byte float points at 260, the float
 * size at 296 and epborder at 300. The indexed accessors map any index outside 0 and 1 to 0.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class evlstru {
    static final short size=304; //sizeof(evlstru);
    ByteBuffer b;
    int m;

    evlstru(ByteBuffer b, int m) {
        this.b = b;
        this.m = m;
    }

    /**
     * Views the linstru's buffer and offset as this record; null gives null.
     */
    public static evlstru evlstru_(linstru stru) {
        if (stru==null) {
            return null;
        }
        return new evlstru(stru.b,stru.m);
    }

    int len() {
        return b.getShort(m);
    }

    void len(int len) {
        b.putShort(m,(short)len);
    }

    long ep() {
        return b.getLong(m + 2) & 0xffffffffL;
    }

    void ep(long ep) {
        qio.reform.putLong(0,ep);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(),0,4);
    }

    int typ() {
        return b.get(m + 6);
    }

    void typ(int typ) {
        // Stores one byte taken from the scratch buffer after putInt, leaving b's position at m+7.
        qio.reform.putInt(0,typ);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(),0,1);
    }

    boolean nobas() {
        // Byte m+7 holds nobas, work and base in bits 0 to 2, the three-bit view in bits 3 to 5,
        // revers in bit 6 and ppr in bit 7; the int overloads treat any nonzero value as true.
        return (b.get(m + 7) & 0x1) != 0;
    }
    void nobas(int a){nobas(a!=0);}
    void nobas(boolean a){
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFE) | (a?0x01:0)));
    }

    boolean work() {
        return (b.get(m + 7) & 0x2) != 0;
    }
    void work(int a){work(a!=0);}
    void work(boolean a){
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFD) | (a?0x02:0)));
    }

    boolean base() {
        return (b.get(m + 7) & 0x4) != 0;
    }
    void base(int a){base(a!=0);}
    void base(boolean a){
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFB) | (a?0x04:0)));
    }

    int view(){
        // view ranges 0 to 7; view(10) stores 2, since (10<<3)&0x38 is 0x10.
        return (b.get(m+7) & 0x38)>>3;
    }
    void view(int a){
        b.put(m+7, (byte) ((b.get(m + 7) & 0xC7) | ((a << 3) & 0x38)));
    }

    boolean revers() {
        return (b.get(m + 7) & 0x40) != 0;
    }
    void revers(int a){revers(a!=0);}
    void revers(boolean a){
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xBF) | (a?0x40:0)));
    }

    boolean ppr() {
        return (b.get(m + 7) & 0x80) != 0;
    }
    void ppr(int a){ppr(a!=0);}
    void ppr(boolean a){
        b.put(m + 7, (byte) ((b.get(m + 7) & 0x7F) | (a?0x80:0)));
    }

    int evol(){
        // The short at m+8 holds evol in bits 0 and 1, begin in bit 2, surf to strtrev in bits 3
        // to 7, dubl in bit 8, side in bits 10 and 11, and later, pleat and group in bits 12 to
        // 14; no accessor uses bits 9 or 15, and the setters keep them.
        return ( b.getShort(m+8) & (short) 3);
    }

    void evol(int a){
        // A stored short 0x0C05 reads as evol 1, begin 1 and side 3; evol(6) keeps only 6&3 and
        // stores 2.
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFFC) | (a & 3)));
    }

    int begin() {
        // Returns int 0 or 1 rather than a boolean; begin(int) sets the bit for any nonzero
        // argument.
        return (b.getShort(m+8) & (short) 4)!= 0 ? 1 : 0;
    }

    void begin(int a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFFB) | (a!=0?4:0)));
    }

    boolean surf() {
        return (b.getShort(m+8) & (short) 8) != 0;
    }

    void surf(int a){surf(a!=0);}
    void surf(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFF7) | (a?8:0)));
    }

    boolean autok() {
        return (b.getShort(m+8) & (short) 0x10) != 0;
    }
    void autok(int a){autok(a!=0);}
    void autok(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFEF) | (a?0x10:0)));
    }

    boolean back() {
        return (b.getShort(m+8) & (short) 0x20) != 0;
    }
    void back(int a){back(a!=0);}
    void back(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFDF) | (a?0x20:0)));
    }

    boolean noshow() {
        return (b.getShort(m+8) & (short) 0x40) != 0;
    }
    void noshow(int a){noshow(a!=0);}
    void noshow(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFFBF) | (a?0x40:0)));
    }

    boolean strtrev()
    {
        return (b.getShort(m+8)& (short) 0x80) != 0;
    }
    void strtrev(int a){strtrev(a!=0);}
    void strtrev(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFF7F) | (a?0x80:0)));
    }

    boolean dubl(){
        return (b.getShort(m+8) & (short)0x100) != 0;
    }
    void dubl(int a){dubl(a!=0);}
    void dubl(boolean a) {
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xFEFF) | (a?0x100:0)));
    }

    int side(){
        return (b.getShort(m+8) & (short)0xC00)>>10;
    }
    void side(int a){
        // side(5) stores 1, because (5<<10)&0xC00 is 0x400.
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xF3FF) | ((a << 10) & 0xC00)) );
    }

    boolean later() {
        return (b.getShort(m+8) & (short) 0x1000) != 0;
    }
    void later(int a){later(a!=0);}
    void later(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xEFFF) | (a?0x1000:0)));
    }

    boolean pleat() {
        return (b.getShort(m+8) & (short) 0x2000) != 0;
    }
    void pleat(int a){pleat(a!=0);}
    void pleat(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xDFFF) | (a?0x2000:0)));
    }

    int group() {
        // Like begin, returns 0 or 1 as an int.
        return (b.getShort(m+8) & (short) 0x4000 )!=0?1:0;
    }
    void group(int a){group(a!=0);}
    void group(boolean a){
        b.putShort(m+8,(short) ((b.getShort(m+8) & 0xBFFF) | (a?0x4000:0)));
    }

    //sizeof(short)
    int turn(){
        return b.getShort(m+10);
    }

    void turn(int a){
        b.putShort(m+10,(short)a);
    }

    //sizeof(long)
    long  e3D(){
        // getLong spans m+12 to m+19, over ed too; only the low 32 bits are kept, unsigned.
        return b.getLong(m+12)&0xffffffffL;
    }

    void e3D(long a){
        qio.reform.putLong(0,a);
        ((Buffer) b).position(m+12);
        b.put(qio.reform.array(),0,4);
    }

    //sizeof(long)
    long  ed(){
        // Reads m+16 to m+23, into corn, and keeps the low 32 bits.
        return b.getLong(m+16)&0xffffffffL;
    }

    void ed(long a){
        qio.reform.putLong(0,a);
        ((Buffer) b).position(m+16);
        b.put(qio.reform.array(),0,4);
    }

    //sizeof(double)
    double corn() {
          return b.getDouble(m + 20);
    }
    void corn(double a){
        b.putDouble(m+20,a);
    }

    //2* sizeof(double)
    double  tangent(int i) {
        // tangent(0) is at m+28 and tangent(1) at m+36.
        if (i<0 || i > 1) i = 0;
        return b.getDouble(m+28+i*8);
    }
    void tangent(int i, double a){
        if (i<0 || i > 1) i = 0;
        b.putDouble(m+28+i*8,a);
    }

    //sizeof(long)
    long pn(int i) {
        if (i<0 || i > 1) i = 0;
        // The slots are 4 bytes apart, with pn(1) at m+48, while getLong reads 8 bytes and keeps
        // the low 32 bits.
        return b.getLong(m+44+i*4)&0xffffffffL;
    }
    void pn(int i,long a){
        if (i<0 || i > 1) i = 0;
        qio.reform.putLong(0,a);
        ((Buffer) b).position(m+44+i*4);
        b.put(qio.reform.array(),0,4);
    }

    //sizeof(long)
    long pi(int i) {
        if (i<0 || i > 1) i = 0;
        // pi(0) sits at m+52 and pi(1) at m+56, the last slots before the first 3D block.
        return b.getLong(m+52+i*4)&0xffffffffL;
    }
    void pi(int i, long a){
        if (i<0 || i > 1) i = 0;
        qio.reform.putLong(0,a);
        ((Buffer) b).position(m+52+i*4);
        b.put(qio.reform.array(),0,4);
    }

    /**
     * Takes an absolute buffer offset, not one relative to m; the four points of a block lie 24
     * bytes apart.
     */
    mKOOR3D m3Da(int base){ return new mKOOR3D(b,base);}
    mKOOR3D m3Db(int base){ return new mKOOR3D(b,base+24);}
    mKOOR3D m3Dc(int base){ return new mKOOR3D(b,base+48);}
    mKOOR3D m3Dd(int base){ return new mKOOR3D(b,base+72);}

    m3Dstru D(int i){
        if (i<0 || i > 1) i = 0;
        // The local m hides the field, so this block's offsets are absolute: D(1) starts at field
        // m+160 and its inv int at m+256.
        int m=this.m+60+i*100;
        // Builds a separate copy, so changing it does not touch the buffer until D(i, a) writes it
        // back.
        m3Dstru a = new m3Dstru();
        a.a[0]=m3Da(m).x();a.a[1]=m3Da(m).y();a.a[2]=m3Da(m).z();
        a.b[0]=m3Db(m).x();a.b[1]=m3Db(m).y();a.b[2]=m3Db(m).z();
        a.c[0]=m3Dc(m).x();a.c[1]=m3Dc(m).y();a.c[2]=m3Dc(m).z();
        a.d[0]=m3Dd(m).x();a.d[1]=m3Dd(m).y();a.d[2]=m3Dd(m).z();
        // Any nonzero int at +96 reads as true; the setter writes 1 or 0.
        a.inv=b.getInt(m+96)!=0;
        return a;
    }
    void D(int i,m3Dstru a) {
        if (i < 0 || i > 1) i = 0;
        int m = this.m + 60 + i * 100;
        m3Da(m).x(a.a[0]);m3Da(m).y(a.a[1]);m3Da(m).z(a.a[2]);
        m3Db(m).x(a.b[0]);m3Db(m).y(a.b[1]);m3Db(m).z(a.b[2]);
        m3Dc(m).x(a.c[0]);m3Dc(m).y(a.c[1]);m3Dc(m).z(a.c[2]);
        m3Dd(m).x(a.d[0]);m3Dd(m).y(a.d[1]);m3Dd(m).z(a.d[2]);
        b.putInt(m+96,a.inv?1:0);
    }
    /**
     * 260
     */
    mKOOR3F xys() {
        return new mKOOR3F(b,m+260);
    }
    mKOOR3F gab(int i){
        if (i<0 || i > 1) i = 0;
        // gab(0) is at m+272 and gab(1) at m+284, the two 12-byte points after xys at m+260.
        int m=this.m+260+(i+1)*12;
        return new mKOOR3F(b,m);
    }
    float size() {
        return b.getFloat(m+296);
    }
    void size(float a){
        b.putFloat(m+296,a);
    }
    /**
     * getInt reads offset+300 to offset+303, the last 4 bytes of the record.
     */
    long epborder() {
        return b.getInt(m+300)&0xffffffffL;
    }
    void epborder(long a){
        // Copies four scratch bytes to m+300 to m+303, leaving b's position at the record's end,
        // m+304.
        qio.reform.putLong(0,a);
        ((Buffer) b).position(m+300);
        b.put(qio.reform.array(),0,4);
    }

}
