/*
 * Reads and writes the fields of one record at offset m of a ByteBuffer, where the first two bytes
 * give the record's byte length. The fields are a 32-bit end offset, two double-precision points,
 * two measures, a point view, packed flag bits, a 6-byte name, and a count at m+80 followed by
 * 4-byte entries. Any number of views may share one buffer, and konstru_ can build one from a
 * linstru's buffer and offset. copy() moves a record into its own little-endian buffer, and free()
 * drops a view's references.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View of one record inside a shared ByteBuffer, with every field addressed relative to offset.
 * Setters that copy through qio.reform also move the buffer's position, so they must not
 * interleave with other users of either buffer.
 */
class konstru {

    static final int ELEMENT_COUNT = 490;
    static final int sizeKon = 2042;
    static final short size = 82;

    ByteBuffer b;
    /**
     * Start offset of the record in b; the constructor narrows the long offset to int.
     */
    int m;

    konstru(ByteBuffer buf, long off) {
        b = buf;
        m = (int)off;
    }
    /**
     * Reads the bytes a linstru points at as a konstru record; a null line gives null.
     */
    static konstru konstru_(linstru line){
        if (line == null) return null;
        return new konstru(line.b, line.m);
    }

    short len(){
        return b.getShort(m);
    }
    void len(int val){
        b.putShort(m, (short)val);
    }

    /**
     * Reads 8 bytes at m+2 and keeps the low 32 bits, so the result is in 0 to 4294967295.
     */
    long ek() {
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    /**
     * Puts the whole long into qio.reform and copies its first four bytes to m+2, so which half of
     * the long is stored follows qio.reform's byte order.
     */
    void ek(long endOffset) {
        qio.reform.putLong(0, endOffset);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Returns a live view of point 0 or 1, and any other index falls back to 0. Each point is two
     * 8-byte doubles, so index 1 starts at m+22 and its y is at m+30.
     */
    mCOORD gtk(int index) {
        if (index < 0 || index > 1) index = 0;
        int pointOffset = m + 6 + index * 8 * 2;
        return new mCOORD(b, pointOffset);
    }

    /**
     * Moves one mCOORD view between the two point slots by setting its ixy offset; coords must
     * hold at least two entries.
     */
    void gtk(KOORD[] coords) {
        mCOORD mc = new mCOORD(b, 0);
        for (int i = 0; i < 2; i++) {
            mc.ixy = m + 6 + i * 8 * 2;
            mc.x(coords[i].x);
            mc.y(coords[i].y);
        }
    }

    /**
     * Copies both points into new KOORD objects, so later writes to the buffer don't show in the
     * result.
     */
    KOORD[] gtk(){
        KOORD[] result = new KOORD[2];
        for (int i = 0; i < 2; i++) {
            result[i] = new KOORD();
            result[i].x = b.getDouble(m + 6 + i * 8 * 2);
            result[i].y = b.getDouble(m + 6 + i * 8 * 2 + 8);
        }
        return result;
    }

    double along(){
        return b.getDouble(m + 38);
    }
    void along(double val){
        b.putDouble(m + 38, val);
    }

    double area(){
        return b.getDouble(m + 46);
    }
    void area(double val){
        b.putDouble(m + 46, val);
    }

    mKOORF xyc(){
        return new mKOORF(b, m + 54);
    }

    /**
     * Keeps the low 16 bits of the int at m+62, which gives a value in 0 to 65535 for the two
     * bytes that level(int) copies from qio.reform.
     */
    int level(){
        return b.getInt(m + 62)&0xFFFF;
    }
    /**
     * Returns val as passed, not the 16-bit value actually stored.
     */
    int level(int val){
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 62);
        b.put(qio.reform.array(),0,2);
        return val;
    }

    int frag(){
        return b.getInt(m + 64)&0xFFFF;
    }
    void frag(int val){
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 64);
        b.put(qio.reform.array(),0,2);
    }

    short typk(){
        return (short)(b.get(m + 66)&0b111);
    }
    /**
     * Clears bits 0-2 and adds val's low three bits; the addition can't carry into the kept bits
     * because the cleared bits are where val lands.
     */
    void typk(int val){
        b.put(m + 66, (byte)((b.get(m + 66)&0b11111000)+(val&0b111)));
    }

    /**
     * Bits 3-6 of byte m+66 shifted down, giving 0 to 15; typk uses bits 0-2 and disr bit 7 of the
     * same byte.
     */
    short typl(){
        short v = (short)(b.get(m + 66)&0b0111_1000);
        v = (short)(v >> 3);
        return v;
    }
    /**
     * Only val's low four bits survive the mask, e.g. val 21 (0b10101) is stored as 5.
     */
    void typl(int val){
        b.put(m + 66,
                (byte)(((b.get(m + 66)&0b1000_0111) | (0b1111000&(val<<3)))));
    }

    boolean disr(){
        return (b.get(m + 66)&0b1000_0000)!=0;
    }
    void disr(boolean val){
        b.put(m + 66,
                (byte)((b.get(m + 66)&0b0111_1111) | (val?0b1000_0000:0)));
    }

    /**
     * Byte m+67 holds four independent flags: begin in bit 0, part in bit 1, next in bit 2 and
     * work in bit 3. Each setter clears only its own bit.
     */
    boolean begin(){
        return (b.get(m + 67)&0b1)!=0;
    }
    void begin(boolean val){
        b.put(m + 67,
                (byte)((b.get(m + 67)&0b11111110) | (val?0b1:0)));
    }

    boolean part(){
        return (b.get(m + 67)&0b10)!=0;
    }
    void part(boolean val){
        b.put(m + 67,
                (byte)((b.get(m + 67)&0b11111101) | (val?0b10:0)));
    }

    boolean next(){
        return (b.get(m + 67)&0b100)!=0;
    }
    void next(boolean val){
        b.put(m + 67,
                (byte)((b.get(m + 67)&0b11111011) | (val?0b100:0)));
    }

    boolean work(){
        return (b.get(m + 67)&0b1000)!=0;
    }
    void work(boolean val){
        b.put(m + 67,
                (byte)((b.get(m + 67)&0b11110111) | (val?0b1000:0)));
    }

    int iden(){
        return b.getInt(m + 68)&0xFFFF;
    }
    void iden(int val){
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 68);
        b.put(qio.reform.array(),0,2);
    }

    int step(){
        return b.getInt(m + 70)&0xFFFF;
    }
    void step(int val){
        qio.reform.putInt(0, val);
        ((Buffer) b).position(m + 70);
        b.put(qio.reform.array(),0,2);
    }

    /**
     * Widens each of the 6 bytes at m+74 to a char in 0 to 255, and moves b's position.
     */
    char[] nam(){
        byte[] bb = new byte[6];
        ((Buffer) b).position(m + 74);
        b.get(bb);
        char[] chars = new char[6];
        for (int i = 0; i < 6; i++) {
            chars[i] = (char) (bb[i] & 0xFF);
        }
        return chars;
    }
    /**
     * Keeps only the low byte of each char and writes at most six; a shorter array leaves the
     * remaining bytes zero.
     */
    void nam(char[] cc){
        byte[] bb = new byte[6];
        for (int i = 0; i < Math.min(6, cc.length); i++) {
            bb[i]=(byte)cc[i];
        }
        ((Buffer) b).position(m + 74);
        b.put(bb);
    }

    /**
     * The count is sign-extended from 16 bits; the ed entries start right after it at m+82, the
     * value of size.
     */
    int ne() {
        return b.getShort(m + 80);
    }
    int ne(int len) {
        b.putShort(m + 80, (short) len);
        return len;
    }

    /**
     * Entry i is at m+82+i*4 and is read as an unsigned 32-bit value; i is not range-checked.
     */
    long ed(int i) {
        return b.getInt(m + 82 + i*4) & 0xFFFFFFFFL;
    }
    void ed(int i, long edge) {
        qio.reform.putLong(0, edge);
        ((Buffer) b).position(m + 82 + i*4);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Copies len() bytes two at a time into a new buffer and returns a view at its offset 0, e.g.
     * a length of 90 copies 45 shorts.
     */
    konstru copy(){
        short len = this.len();
        konstru kcopy = new konstru(Getparam.littleEndian(ByteBuffer.allocate(len)), 0);
        for (int i = 0; i < len; i+=2) {
            kcopy.b.putShort(i, b.getShort(m + i));
        }
        return kcopy;
    }

    public static void free(konstru ipt) {
        // A view into qio.bkon's buffer stays attached. Otherwise only this view is detached
        // and the bytes are left as they are.
        if (ipt == null || ipt.b == qio.bkon.b) return;
        ipt.b = null;
        ipt.m = 0;
    }

    private static final short sizeParam = 66;
}
