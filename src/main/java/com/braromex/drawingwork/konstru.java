package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of one record inside a shared ByteBuffer, with every field addressed relative to offset.
 * Setters that copy through DrawingIo.reform also move the buffer's position, so they must not
 * interleave with other users of either buffer.
 */
class konstru {

    static final int ELEMENT_COUNT = 490;
    /**
     * The 82-byte header plus 490 four-byte edge slots: 82 + 490 * 4 = 2042.
     */
    static final int sizeKon = 2042;
    static final short size = 82;

    ByteBuffer buffer;
    int offset;

    konstru(ByteBuffer buf, long off) {
        buffer = buf;
        offset = (int)off;
    }
    static konstru konstru_(linstru line){
        if (line == null) return null;
        return new konstru(line.buffer, line.offset);
    }

    short len(){
        return buffer.getShort(offset);
    }
    void len(int val){
        buffer.putShort(offset, (short)val);
    }

    long getEndOffset() {
        // The field is 4 bytes at offset+2, and the setter writes 4. The getter reads 8 bytes and
        // keeps the low 32 bits as unsigned.
        return (long) buffer.getLong(offset + 2) & 0xFFFFFFFFL;
    }

    void setEndOffset(long endOffset) {
        DrawingIo.reform.putLong(0, endOffset);
        ((Buffer) buffer).position(offset + 2);
        buffer.put(DrawingIo.reform.array(), 0, 4);
    }

    mCOORD getCoord(int index) {
        // Only points 0 and 1 exist. Any other index maps to point 0.
        if (index < 0 || index > 1) index = 0;
        // Each point is two doubles (16 bytes): point 0 at +6, point 1 at +22, ending at +38 where
        // along starts.
        int pointOffset = offset + 6 + index * 8 * 2;
        return new mCOORD(buffer, pointOffset);
    }

    void setCoords(KOORD[] coords) {
        // One mCOORD is reused by moving its offset. coords needs at least two elements.
        mCOORD mc = new mCOORD(buffer, 0);
        for (int i = 0; i < 2; i++) {
            mc.offset = offset + 6 + i * 8 * 2;
            mc.setX(coords[i].x);
            mc.setY(coords[i].y);
        }
    }

    KOORD[] getCoords(){
        KOORD[] result = new KOORD[2];
        for (int i = 0; i < 2; i++) {
            result[i] = new KOORD();
            result[i].x = buffer.getDouble(offset + 6 + i * 8 * 2);
            result[i].y = buffer.getDouble(offset + 6 + i * 8 * 2 + 8);
        }
        return result;
    }

    double along(){
        return buffer.getDouble(offset + 38);
    }
    void along(double val){
        buffer.putDouble(offset + 38, val);
    }

    double area(){
        return buffer.getDouble(offset + 46);
    }
    void area(double val){
        buffer.putDouble(offset + 46, val);
    }

    mKOORF getPoint(){
        return new mKOORF(buffer, offset + 54);
    }

    int level(){
        // This is a 2-byte unsigned field, 0..65535. The setter stores only 2 bytes.
        return buffer.getInt(offset + 62)&0xFFFF;
    }
    int level(int val){
        DrawingIo.reform.putInt(0, val);
        ((Buffer) buffer).position(offset + 62);
        buffer.put(DrawingIo.reform.array(),0,2);
        return val;
    }

    int frag(){
        return buffer.getInt(offset + 64)&0xFFFF;
    }
    void frag(int val){
        DrawingIo.reform.putInt(0, val);
        ((Buffer) buffer).position(offset + 64);
        buffer.put(DrawingIo.reform.array(),0,2);
    }

    short typk(){
        // Byte 66 packs typk in bits 0-2, typl in bits 3-6 and disr in bit 7. Each setter keeps
        // the other bits.
        return (short)(buffer.get(offset + 66)&0b111);
    }
    void typk(int val){
        buffer.put(offset + 66, (byte)((buffer.get(offset + 66)&0b11111000)+(val&0b111)));
    }

    short typl(){
        short v = (short)(buffer.get(offset + 66)&0b0111_1000);
        v = (short)(v >> 3);
        return v;
    }
    void typl(int val){
        buffer.put(offset + 66,
                (byte)(((buffer.get(offset + 66)&0b1000_0111) | (0b1111000&(val<<3)))));
    }

    boolean disr(){
        return (buffer.get(offset + 66)&0b1000_0000)!=0;
    }
    void disr(boolean val){
        buffer.put(offset + 66,
                (byte)((buffer.get(offset + 66)&0b0111_1111) | (val?0b1000_0000:0)));
    }

    boolean begin(){
        return (buffer.get(offset + 67)&0b1)!=0;
    }
    void begin(boolean val){
        buffer.put(offset + 67,
                (byte)((buffer.get(offset + 67)&0b11111110) | (val?0b1:0)));
    }

    boolean part(){
        return (buffer.get(offset + 67)&0b10)!=0;
    }
    void part(boolean val){
        buffer.put(offset + 67,
                (byte)((buffer.get(offset + 67)&0b11111101) | (val?0b10:0)));
    }

    boolean next(){
        return (buffer.get(offset + 67)&0b100)!=0;
    }
    void next(boolean val){
        buffer.put(offset + 67,
                (byte)((buffer.get(offset + 67)&0b11111011) | (val?0b100:0)));
    }

    boolean work(){
        return (buffer.get(offset + 67)&0b1000)!=0;
    }
    void work(boolean val){
        buffer.put(offset + 67,
                (byte)((buffer.get(offset + 67)&0b11110111) | (val?0b1000:0)));
    }

    int iden(){
        return buffer.getInt(offset + 68)&0xFFFF;
    }
    void iden(int val){
        DrawingIo.reform.putInt(0, val);
        ((Buffer) buffer).position(offset + 68);
        buffer.put(DrawingIo.reform.array(),0,2);
    }

    int step(){
        return buffer.getInt(offset + 70)&0xFFFF;
    }
    void step(int val){
        DrawingIo.reform.putInt(0, val);
        ((Buffer) buffer).position(offset + 70);
        buffer.put(DrawingIo.reform.array(),0,2);
    }

    char[] getName(){
        byte[] b = new byte[6];
        ((Buffer) buffer).position(offset + 74);
        buffer.get(b);
        char[] chars = new char[6];
        for (int i = 0; i < 6; i++) {
            chars[i] = (char) b[i];
        }
        return chars;
    }
    void setName(char[] cc){
        // Input that is too short is padded with zero bytes, input that is too long is cut at 6,
        // and each char keeps only its low 8 bits.
        byte[] b = new byte[6];
        for (int i = 0; i < Math.min(6, cc.length); i++) {
            b[i]=(byte)cc[i];
        }
        ((Buffer) buffer).position(offset + 74);
        buffer.put(b);
    }

    int getCount() {
        return buffer.getShort(offset + 80);
    }
    int setCount(int len) {
        buffer.putShort(offset + 80, (short) len);
        return len;
    }

    long getEdge(int i) {
        // i is not range-checked. Slot i sits at +82 + 4*i and must lie inside the buffer.
        return buffer.getInt(offset + 82 + i*4) & 0xFFFFFFFFL;
    }
    void setEdge(int i, long edge) {
        DrawingIo.reform.putLong(0, edge);
        ((Buffer) buffer).position(offset + 82 + i*4);
        buffer.put(DrawingIo.reform.array(), 0, 4);
    }

    konstru copy(){
        short len = this.len();
        konstru kcopy = new konstru(Getparam.zero(ByteBuffer.allocate(len)), 0);
        for (int i = 0; i < len; i+=2) {
            kcopy.buffer.putShort(i, buffer.getShort(offset + i));
        }
        return kcopy;
    }

    public static void free(konstru ipt) {
        // A view into DrawingIo.bkon's buffer stays attached. Otherwise only this view is detached
        // and the bytes are left as they are.
        if (ipt == null || ipt.buffer == DrawingIo.bkon.buffer) return;
        ipt.buffer = null;
        ipt.offset = 0;
    }

    private static final short sizeParam = 66;
}
