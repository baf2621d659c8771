/*
 * Gives named access to a border's base record laid out in a ByteBuffer at offset m. The record
 * holds a length short, a 4-byte et, a 2-byte frag, 27 flag and code bits in bytes 8 to 11 and
 * four doubles at 12 to 43. Only in the 48-byte form does it add one extra 4-byte slot at 44. A
 * view can wrap an existing buffer, including a linstru's, or own a fresh 48-byte buffer. Several
 * setters stage values in qio.reform and move the buffer's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class mbpstru {// базовая часть (12 байт) для границы
    /**
     * This is the length of the short form, ending after y at byte 43; sizefull adds the 4-byte
     * hang/ed slot.
     */
    static final int size = 44;
    static final int sizefull = 48;

    ByteBuffer b;
    int m;

    mbpstru (ByteBuffer buf, long oset) {
        this.b = buf;
        this.m = (int) oset;
    }

    mbpstru () {
        // hang() and ed() act only once len() reads 48, so len(48) must be written before this
        // owned buffer's extra slot is used.
        this.b = Getparam.littleEndian(ByteBuffer.allocate(sizefull));
        m = 0;
    }

    /**
     * Returns a view over the same buffer and offset as ls_, so writes through either object touch
     * the same bytes; a null ls_ gives null.
     */
    static mbpstru mbpstru_ (linstru ls_) {
        if (ls_ == null) return null;
        return new mbpstru(ls_.b, ls_.m);
    }

    /**
     * Copies len() bytes of mbre2 into mbre1 at its offset, two at a time as shorts, including the
     * length field itself. For example, len 44 copies 22 shorts, len 48 also copies hang/ed, and
     * an odd length copies one byte past it.
     */
    public static void memcpy (mbpstru mbre1, mbpstru mbre2) {
        for (int i = 0; i < mbre2.len(); i+=2) {
            mbre1.b.putShort(mbre1.m + i, mbre2.b.getShort(mbre2.m + i));
        }
    }

    short len() {
        return b.getShort(m+0);
    }
    void len(int len_) {
        b.putShort(m+0, (short) len_);
    }

    long et() {
        // Reads eight bytes and keeps the low 32 bits, which are the four bytes m+2 to m+5 only
        // when the buffer is little-endian.
        return (b.getLong(m+2)) & 0xFFFF_FFFFL;
    }
    void et(long et_) {
        // Copies the first four bytes of qio.reform's array to m+2, which leaves b's position at
        // m+6.
        qio.reform.putLong(0, et_);
        ((Buffer) b).position(m+2);
        b.put(qio.reform.array(), 0, 4);
    }

    int frag() {
        // Uses the same masking scheme as et(): under little-endian order the two bytes at m+6 and
        // m+7 give 0 to 65535.
        return ((b.getInt(m+6)) & 0xFFFF);
    }
    void frag(int frag_) {
        qio.reform.putInt(0, frag_);
        ((Buffer) b).position(m+6);
        b.put(qio.reform.array(), 0, 2);
    }

    short fix() {
        return (short) ((b.get(m+8) & 0x03));
    }
    void fix(int fixi) {
        // Keeps only the low two bits of fixi, so fix(6) stores 2; the other six bits of byte 8
        // are preserved.
        b.put(m+8, (byte) ((b.get(m+8)  & 0xFC) | (fixi & 0x03)));
    }

    //бит 2
    boolean nofix() {
        return (b.get(m+8) & 0x04) != 0;
    }
    void nofix(boolean nofix_) {
        b.put(m+8, (byte) ((b.get(m+8) & 0xFB) | (nofix_ ? 4 : 0)));
    }

    //бит 3
    boolean ctrlp() {
        return (b.get(m+8) & 0x08) != 0;
    }
    void ctrlp(boolean ctrlp_) {
        b.put(m+8, (byte) ((b.get(m+8) & 0xF7) | (ctrlp_ ? 8 : 0)));
    }

    //бит 4
    boolean centr() {
        return (b.get(m+8) & 0x10) != 0;
    }
    void centr(boolean centr_) {
        b.put(m+8, (byte) ((b.get(m+8) & 0xEF) | (centr_ ? 16 : 0)));
    }

    //бит 5
    boolean nobld() {
        return (b.get(m+8) & 0x20) != 0;
    }
    void nobld(boolean nobld_) {
        b.put(m+8, (byte) ((b.get(m+8) & 0xDF) | (nobld_ ? 32 : 0)));
    }

    //cbug (2 бита: 6-7)
    short cbug() {
        return (short) ((b.get(m+8) & 0xC0) >> 6);
    }
    void cbug(int cbug_) {
        // Only the low two bits survive the shift and mask: cbug(5) gives 320 & 0xC0 = 64, which
        // reads back as 1.
        b.put(m+8, (byte) ((b.get(m+8) & 0x3F) | (cbug_ << 6 & 0xC0)));
    }

    //бит 8
    boolean other() {
        return (b.get(m+9) & 0x01)!=0;
    }
    void other(boolean other_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xFE) | (other_ ? 1 : 0)));
    }

    //бит 9
    boolean screw() {
        return (b.get(m+9) & 0x02)!=0;
    }
    void screw(boolean screw_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xFD) | (screw_ ? 2 : 0)));
    }

    //бит 10
    boolean circ() {
        return (b.get(m+9) & 0x04)!=0;
    }
    void circ(boolean circ_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xFB) | (circ_ ? 4 : 0)));
    }

    //бит 11
    boolean overl() {
        return (b.get(m+9) & 0x08)!=0;
    }
    void overl(boolean overl_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xF7) | (overl_ ? 8 : 0)));
    }

    //бит 12
    boolean birka() {
        return (b.get(m+9) & 0x10)!=0;
    }
    void birka(boolean birka_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xEF) | (birka_ ? 16 : 0)));
    }

    //бит 13
    boolean app() {
        return (b.get(m+9) & 0x20)!=0;
    }
    void app(boolean app_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xDF) | (app_ ? 32 : 0)));
    }

    //бит 14
    boolean base() {
        return (b.get(m+9) & 0x40)!=0;
    }
    void base(boolean base_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0xBF) | (base_ ? 64 : 0)));
    }

    //бит 15
    boolean nomove() {
        return (b.get(m+9) & 0x80)!=0;
    }
    void nomove(boolean nomove_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0x7F) | (nomove_ ? 128 : 0)));
    }
    /**
     * Any non-zero int sets the flag, matching the boolean overload.
     */
    void nomove(int nomove_) {
        b.put(m+9, (byte) ((b.get(m+9) & 0x7F) | (nomove_ != 0 ? 128 : 0)));
    }

    //бит 16
    boolean bezie() {
        return (b.get(m+10) & 0x01)!=0;
    }
    void bezie(boolean bezie_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xFE) | (bezie_ ? 1 : 0)));
    }

    //бит 17
    boolean bangle() {
        return (b.get(m+10) & 0x02)!=0;
    }
    void bangle(boolean bangle_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xFD) | (bangle_ ? 2 : 0)));
    }

    //бит 18
    boolean fixSTP() {
        return (b.get(m+10) & 0x04)!=0;
    }
    void fixSTP(boolean fixSTP_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xFB) | (fixSTP_ ? 4 : 0)));
    }

    //бит 19
    boolean nomap() {
        return (b.get(m+10) & 0x08)!=0;
    }
    void nomap(boolean nomap_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xF7) | (nomap_ ? 8 : 0)));
    }

    //бит 20
    boolean border() {
        return (b.get(m+10) & 0x10)!=0;
    }
    void border(boolean border_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xEF) | (border_ ? 16 : 0)));
    }

    //бит 21
    boolean noshow() {
        return (b.get(m+10) & 0x20)!=0;
    }
    void noshow(boolean noshow_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xDF) | (noshow_ ? 32 : 0)));
    }

    //бит 22
    boolean freesrf() {
        return (b.get(m+10) & 0x40)!=0;
    }
    void freesrf(boolean freesrf_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0xBF) | (freesrf_ ? 64 : 0)));
    }

    //бит 23
    boolean solid() {
        return (b.get(m+10) & 0x80)!=0;
    }
    void solid(boolean solid_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0x7F) | (solid_ ? 128 : 0)));
    }
    void solid(int solid_) {
        b.put(m+10, (byte) ((b.get(m+10) & 0x7F) | (solid_ != 0 ? 128 : 0)));
    }

    //бит 24
    boolean priory() {
        return (b.get(m+11) & 0x01)!=0;
    }
    void priory(boolean priory_) {
        b.put(m+11, (byte) ((b.get(m+11) & 0xFE) | (priory_ ? 1 : 0)));
    }

    //бит 25
    boolean mark() {
        return (b.get(m+11) & 0x02)!=0;
    }
    void mark(boolean mark_) {
        b.put(m+11, (byte) ((b.get(m+11) & 0xFD) | (mark_ ? 2 : 0)));
    }

    //бит 26
    boolean dock() {
        return (b.get(m+11) & 0x04)!=0;
    }
    void dock(boolean dock_) {
        b.put(m+11, (byte) ((b.get(m+11) & 0xFB) | (dock_ ? 4 : 0)));
    }

    //далее 5 бит не используем
    //double coord

    double xp() {return b.getDouble(m+12);}
    /**
     * The coordinate setters return the value written, so a call can be used inside an expression.
     */
    double xp(double xp_) {
        b.putDouble(m+12, xp_);
        return xp_;
    }

    double yp() {return b.getDouble(m+20);}
    double yp(double yp_) {
        b.putDouble(m+20, yp_);
        return yp_;
    }

    double x() {return b.getDouble(m+28);}
    double x(double x_) {
        b.putDouble(m+28, x_);
        return x_;
    }

    double y() {return b.getDouble(m+36);}
    double y(double y_) {
        b.putDouble(m+36, y_);
        return y_;
    }

    /**
     * hang and ed share bytes m+44 to m+47, so writing one changes what the other reads. For a
     * 44-byte record both read 0 and both setters do nothing.
     */
    float hang() {if(len()==48) return b.getFloat(m+44); else return 0;}
    void hang(float hang_) {if(len()==48) b.putFloat(m+44, hang_);}

    long ed() {if(len()==48) return (b.getInt(m+44)) & 0xFFFF_FFFFL; else return 0;}
    /**
     * Uses the same four-byte copy through qio.reform as et(long), moving b's position to m+48.
     */
    void ed(long ed_) {
        if(len()==48) {
            qio.reform.putLong(0, ed_);
            ((Buffer) b).position(m + 44);
            b.put(qio.reform.array(), 0, 4);
        }
    }
}
