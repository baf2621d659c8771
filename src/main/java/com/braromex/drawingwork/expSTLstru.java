/*
 * Groups the settings of one export run: references to the 3D objects, a file name and a scratch
 * string, plus two bytes b1 and b2 that pack on/off flags. Each getter reads one bit or bit field
 * of its byte. Each setter clears that field and then ORs in the new value, leaving the other bits
 * unchanged.
 */
package com.braromex.drawingwork;

class expSTLstru {

    wndproec wpr3D;
    aff3Dstru affd;
    aff3Dstru aff;
    KOOR3F xyz;
    String file;
    String temp;
    stlstru stl;

    boolean view() { return (b1 & (byte) 1) != 0; }
    void view(boolean b) {
        b1 = (byte) ((b1 & ~(byte) 1) | ((b) ? 1 : 0));
    }
    void view(int b) {
        view(b != 0);
    }

    boolean back() { return (b1 & (byte) 2) != 0; }
    void back(boolean b) {
        b1 = (byte) ((b1 & ~(byte) 2) | ((b) ? 2 : 0));
    }
    void back(int b) {
        b1 = (byte) ((b1 & ~(byte) 2) | ((b != 0) ? 2 : 0));
    }

    boolean save() { return (b1 & (byte) 4) != 0; }
    void save(boolean b) {
        b1 = (byte) ((b1 & ~(byte) 4) | ((b) ? 4 : 0));
    }
    void save(int b) {
        save(b != 0);
    }

    boolean barel() { return (b1 & (byte) 8) != 0; }
    void barel(boolean b) {
        b1 = (byte) ((b1 & ~(byte) 8) | ((b) ? 8 : 0));
    }

    /**
     * Bits 4 to 6 hold a value from 0 to 7, and the setter masks off higher bits, so facesec(9)
     * stores 9<<4 = 144 & 0x70 = 16 and reads back as 1.
     */
    short facesec() { return (short) ((b1 & 0x70) >> 4); }
    void facesec(int f) {
        b1 = (byte) ((b1 & ~(byte) 0x70) |
                (((f << 4) & 0x70)));
    }

    /**
     * Bit 7 is the sign bit of b1, and the result is returned as the int 1 or 0.
     */
    int aftecut() { return ((b1 & (byte) 128) != 0) ? 1 : 0; }
    void aftecut(boolean b) {
        b1 = (byte) ((b1 & ~(byte) 128) | ((b) ? 128 : 0));
    }
    void aftecut(int b) {
        b1 = (byte) ((b1 & ~(byte) 128) | ((b != 0) ? 128 : 0));
    }

    byte b1;

    boolean NegBas() { return (b2 & (byte) 1) != 0; }
    void NegBas(boolean b) {
        b2 = (byte) ((b2 & ~(byte) 1) | (b ? 1 : 0));
    }
    void NegBas(int b) {
        NegBas(b != 0);
    }

    boolean BlackBas() { return (b2 & (byte) 2) != 0; }
    void BlackBas(boolean b) {
        b2 = (byte) ((b2 & ~(byte) 2) | (b ? 2 : 0));
    }
    void BlackBas(int b) {
        b2 = (byte) ((b2 & ~(byte) 2) | (b != 0 ? 2 : 0));
    }

    boolean trd() { return (b2  & (byte) 4) != 0; }
    void trd(boolean b) {
        b2 = (byte) ((b2 & ~(byte) 4) | ((b) ? 4 : 0));
    }

    byte b2;
}
