/*
 * Holds an address, stored as an int, and a 16-bit par word with turn in bits 0 to 11, side in
 * bits 12 and 13, beg in bit 14 and work in bit 15. Each setter changes only its own bits.
 */
package com.braromex.drawingwork;

class oristru {
    int ae_m;
    // par bits: turn (12) - inclination of symbol to horizontal,
    // side (2) - position of placing, beg (1) - serif position 0 - right, 1 - left,
    // work (1) - serif placing 0 - no, 1 - yes
    short par;

    static oristru[] oristru_(int kol) {
        oristru[] ret = new oristru[kol];

        for (int i = 0; i < kol; i++) {
            ret[i] = new oristru();
        }

        return ret;
    }

    static void free(oristru[] uk) {
        if (uk == null) return;
        for (int i = 0; i < uk.length; i++) {
            uk[i] = null;
        }
    }

    /**
     * The int is written into the first four bytes of the zeroed scratch buffer and read back as a
     * long masked to 32 bits. With a little-endian qio.reform, this is ae_m read as unsigned, so
     * -1 returns 4294967295.
     */
    long ae() {
        qio.reform.putLong(0, 0);
        qio.reform.putInt(0, this.ae_m);
        return qio.reform.getLong(0) & 0xffff_ffffL;
    }

    void ae(long m) {
        qio.reform.putLong(0, m);
        this.ae_m = qio.reform.getInt(0);
    }

    int turn() {
        return (par & 0xfff);
    }

    void turn(int sl) {
        // & binds tighter than |, so only the low 12 bits of sl are kept: 0x1234 stores 0x234 and
        // leaves bits 12 to 15 unchanged.
        par = (short) ((par & 0xf000) | sl & 0xfff);
    }

    int side() {
        return (par & 0x3000) >> 12;
    }

    void side(int sl) {
        // Only the two low bits of sl are stored, so 5 is stored as 1.
        par = (short) ((par & 0xCFFF) | ((sl & 0x3) << 12));
    }

    int beg() {
        return (par & 0x4000) != 0 ? 1 : 0;
    }

    void beg(int key) {
        beg(key != 0);
    }

    void beg(boolean sec) {
        par = (short) ((sec ? par | 0x4000 : par & 0xBFFF) & 0xFFFF);
    }

    boolean work() {
        return (par & 0x8000) != 0;
    }

    void work(int key) {
        work(key != 0);
    }

    void work(boolean sec) {
        par = (short) ((sec ? par | 0x8000 : par & 0x7FFF) & 0xFFFF);
    }
}
