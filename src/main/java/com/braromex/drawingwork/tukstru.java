/*
 * Views a record in a ByteBuffer at offset m: a 16-bit length, a type byte at +6, two flag bits at
 * +7 and a 4-bit field at +8. 32-bit values sit at +2 and +10, with two indexed pairs at +14 and
 * +22, then a 16-bit value at +30 and a float at +32. Getters read in place; the 32-bit, type and
 * fragment setters go through qio.reform and move the buffer's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class tukstru {
    static final short size = 22;

    ByteBuffer b;
    int m;

    /**
     * Takes a long offset and narrows it to int, so offsets above Integer.MAX_VALUE wrap.
     */
    tukstru(ByteBuffer buffer, long offset) {
        this.b = buffer;
        this.m = (int) offset;
    }

    // LEN

    int len() {
        return b.getShort(m);
    }

    void len(int len) {
        b.putShort(m, (short) len);
    }

    // 32 EP

    long ep() {
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    void ep(long ep) {
        qio.reform.putLong(0, ep);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }

    // TYP

    int typ() {
        return b.get(m + 6);
    }

    void typ(int typ) {
        qio.reform.putInt(0, typ);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    // 1 BEGIN

    int begin() {
        // begin returns 0 or 1 as an int while two returns a boolean; they share the byte at +7 as
        // bit 0 and bit 1.
        return b.get(m + 7) & 1;
    }

    void begin(int begin) {
        begin(begin != 0);
    }

    void begin(boolean begin) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFE) | (begin ? 1 : 0)));
    }

    // 1 TWO

    boolean two() {
        return (b.get(m + 7) & 2) != 0;
    }

    void two(int two) {
        two(two != 0);
    }

    void two(boolean two) {
        b.put(m + 7, (byte) ((b.get(m + 7) & 0xFD) | (two ? 2 : 0)));
    }

    // 4 TYPL

    int typl() {
        return b.getShort(m + 8) & 0x000F;
    }

    void typl(int typl) {
        // Read-modify-write on the 16-bit word at +8 that keeps bits 4-15; typl 18 is stored as 2.
        b.putShort(m + 8, (short) ((b.getShort(m + 8) & 0xFFF0) | (typl & 0x000F)));
    }

    // 32 ED

    long ed() {
        // Eight bytes are read from m+10 and only the low 32 bits kept.
        return b.getLong(m + 10) & 0xFFFFFFFFL;
    }

    void ed(long ed) {
        qio.reform.putLong(0, ed);
        ((Buffer) b).position(m + 10);
        b.put(qio.reform.array(), 0, 4);
    }

    // 32 PN

    long pn(int i) {
        // An index outside 0..1 falls back to 0, so pn(5) reads the same slot as pn(0); slot i
        // starts at m+14+4i.
        if (i < 0 || i > 1) i = 0;
        return b.getLong(m + 14 + i * 4) & 0xFFFFFFFFL;
    }

    void pn(int i, long pn) {
        if (i < 0 || i > 1) i = 0;
        qio.reform.putLong(0, pn);
        ((Buffer) b).position(m + 14 + i * 4);
        b.put(qio.reform.array(), 0, 4);
    }

    // 32 PI

    long pi(int i) {
        if (i < 0 || i > 1) i = 0;
        // Unlike pn, reads exactly four bytes with getInt; slot i starts at m+22+4i, i.e. +22 or
        // +26.
        return b.getInt(m + 22 + i * 4) & 0xFFFFFFFFL;
    }

    void pi(int i, long pi) {
        if (i < 0 || i > 1) i = 0;
        qio.reform.putLong(0, pi);
        ((Buffer) b).position(m + 22 + i * 4);
        b.put(qio.reform.array(), 0, 4);
    }

    // 16 FRAGM

    int frag() {
        // getInt reads four bytes at +30 and keeps the low 16 bits, giving 0..65535.
        return b.getInt(m + 30) & 0xFFFF;
    }

    void frag(int fragm) {
        // Writes only the first two bytes of the int as laid out in qio.reform.
        qio.reform.putInt(0, fragm);
        ((Buffer) b).position(m + 30);
        b.put(qio.reform.array(), 0, 2);
    }

    // WIDE

    float wide() {
        // The float at +32 is read and written with absolute calls, leaving the position alone.
        return b.getFloat(m + 32);
    }

    void wide(float wide) {
        b.putFloat(m + 32, wide);
    }
}
