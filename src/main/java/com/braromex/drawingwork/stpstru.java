/*
 * Gives a typed view of one 50-byte record inside a ByteBuffer, starting at offset m, without
 * copying it: each getter reads its field straight from the buffer and each setter writes it back
 * in place. The record holds a 16-bit length, a 32-bit value at +2 and a type byte at +6. Fourteen
 * one-bit flags sit in the bytes at +7 and +8, four 32-bit values at +10 to +25, and a coordinate
 * view at +26. The 32-bit and type setters pass through the static scratch buffer qio.reform and
 * leave the buffer's position just past the bytes they wrote.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class stpstru {
    /**
     * Bytes one record spans; the coordinate view at +26 gets the last 24 of them.
     */
    static final short size = 50;

    ByteBuffer b;
    int m;

    /**
     * Stores references only, with no bounds check, so an offset too close to the buffer end fails
     * only when a field is read or written, with IndexOutOfBoundsException.
     */
    stpstru(ByteBuffer buffer, int offset) {
        this.b = buffer;
        this.m = offset;
    }

    /**
     * Reinterprets the record a linstru view points at as a stpstru, sharing its buffer and
     * offset; a null view gives null.
     */
    public static stpstru stpstru_(linstru ls) {
        if (ls == null) return null;
        return new stpstru(ls.b, ls.m);
    }

    // LEN
    int len() {
        // getShort sign-extends, so stored lengths above 32767 come back negative.
        return b.getShort(m);
    }

    void len(int len) {
        b.putShort(m, (short)len);
    }

    // 32 EN
    long en() {
        // Reads eight bytes from m+2 and keeps only the low 32 bits, giving 0 to 4294967295; which
        // four stored bytes those are depends on the buffer's byte order.
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    void en(long en) {
        // Puts the value in the shared scratch buffer and copies its first four bytes to m+2..m+5;
        // the relative put leaves the position at m+6.
        qio.reform.putLong(0, en);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    // TYPE
    int typ() {
        // Signed byte: stored values 128..255 are returned as -128..-1.
        return b.get(m + 6);
    }

    void typ(int type) {
        // Writes only the first byte of the int as laid out in qio.reform, so values beyond one
        // byte are cut.
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    // 1 NULL
    boolean nul() {
        // Bit 0 of the first flag byte; the accessors down to fixSTP use bits 1 to 7 of the same
        // byte.
        return (b.get(m + 7) & 0x0001) != 0;
    }

    void nul(boolean on) {
        // Clears bit 0 with mask 0xFE and sets it from on, leaving the other seven flags as they
        // were; e.g. byte 0x0A with on=true becomes 0x0B.
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFE) | (on ? 0x0001 : 0)));
    }

    // 1 NOFIX1
    boolean nofix1() {
        return (b.get(m + 7) & 0x0002) != 0;
    }

    void nofix1(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFD) | (on ? 0x0002 : 0)));
    }

    // 1 NOFIX2
    boolean nofix2() {
        return (b.get(m + 7) & 0x0004) != 0;
    }

    void nofix2(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFB) | (on ? 0x0004 : 0)));
    }

    // 1 READY
    boolean ready() {
        return (b.get(m + 7) & 0x0008) != 0;
    }

    void ready(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xF7) | (on ? 0x0008 : 0)));
    }

    // 1 DEL
    boolean del() {
        return (b.get(m + 7) & 0x0010) != 0;
    }

    void del(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xEF) | (on ? 0x0010 : 0)));
    }

    // 1 SECTION
    boolean section() {
        return (b.get(m + 7) & 0x0020) != 0;
    }

    void section(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xDF) | (on ? 0x0020 : 0)));
    }

    // 1 ONLY
    boolean only() {
        return (b.get(m + 7) & 0x0040) != 0;
    }

    void only(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xBF) | (on ? 0x0040 : 0)));
    }

    // 1 FIXSTP
    boolean fixSTP() {
        return (b.get(m + 7) & 0x0080) != 0;
    }

    void fixSTP(boolean on) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0x7F) | (on ? 0x0080 : 0)));
    }

    // 1 FIXOWN
    boolean fixown() {
        // The second flag byte at m+8 holds six flags in bits 0 to 5; bits 6 and 7 have no
        // accessor here.
        return (b.get(m + 8) & 0x0001) != 0;
    }

    void fixown(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xFE) | (on ? 0x0001 : 0)));
    }

    // 1 BEZIE
    boolean bezie() {
        return (b.get(m + 8) & 0x0002) != 0;
    }

    void bezie(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xFD) | (on ? 0x0002 : 0)));
    }

    // 1 FREE
    boolean free() {
        return (b.get(m + 8) & 0x0004) != 0;
    }

    void free(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xFB) | (on ? 0x0004 : 0)));
    }

    // 1 BASE
    boolean base() {
        return (b.get(m + 8) & 0x0008) != 0;
    }

    void base(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xF7) | (on ? 0x0008 : 0)));
    }

    // 1 DOCK
    boolean dock() {
        return (b.get(m + 8) & 0x0010) != 0;
    }

    void dock(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xEF) | (on ? 0x0010 : 0)));
    }

    // 1 EXCLUD
    boolean exclud() {
        return (b.get(m + 8) & 0x0020) != 0;
    }

    void exclud(boolean on) {
        b.put(m + 8, (byte) ((b.get(m + 8) & 0xDF) | (on ? 0x0020 : 0)));
    }

    // 32 EP1
    long ep1() {
        // Like en(): eight bytes read from m+10, low 32 bits kept.
        return b.getLong(m + 10) & 0xFFFFFFFFL;
    }

    void ep1(long epi) {
        qio.reform.putLong(0, epi);
        ((Buffer) b).position(m + 10);
        b.put(qio.reform.array(), 0, 4);
    }

    // 32 ET1
    long et1() {
        return b.getLong(m + 14) & 0xFFFFFFFFL;
    }

    void et1(long eta) {
        qio.reform.putLong(0, eta);
        ((Buffer) b).position(m + 14);
        b.put(qio.reform.array(), 0, 4);
    }

    // 32 EP2
    long ep2() {
        return b.getLong(m + 18) & 0xFFFFFFFFL;
    }

    void ep2(long epi) {
        qio.reform.putLong(0, epi);
        ((Buffer) b).position(m + 18);
        b.put(qio.reform.array(), 0, 4);
    }

    // 32 ET2
    long et2() {
        return b.getLong(m + 22) & 0xFFFFFFFFL;
    }

    void et2(long eta) {
        qio.reform.putLong(0, eta);
        ((Buffer) b).position(m + 22);
        b.put(qio.reform.array(), 0, 4);
    }

    // XYZ
    mKOOR3D xyz() {
        // Builds a new view on each call over the bytes from m+26 on; writes through it change
        // this record.
        return new mKOOR3D(b, m + 26);
    }
}
