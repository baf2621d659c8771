/*
 * Holds page-layout data for one part, with four flags packed into the low bits of par: section is
 * bit 0, only is bit 1, fixSTP is bit 2 and work is bit 3. Each int setter treats any nonzero
 * value as true.
 */
package com.braromex.drawingwork;

class mtpstru {
    short frag;  // rectangle part position on page
    int en;
    int astp;
    short par;   // bit flags: section, only, fixSTP, work
    int[] et = new int[2];       // address in mrf of topics (at, en)
    int[] ep = new int[2];        // address in mrf of pattern(at, en)

    boolean section() {
        return ((par & 0x1) != 0);
    }

    void section(int key) {
        section(key != 0);
    }

    void section(boolean sec) {
        // Setting ORs the bit in and clearing ANDs with its inverse; the & 0xFFFF keeps the result
        // within 16 bits before the cast. For example, clearing section when par is 0x000F gives
        // 0x000E.
        par = (short) ((sec ? par | 0x1 : par & 0xFFFE) & 0xFFFF);
    }

    boolean only() {
        return ((par & 0x2) != 0);
    }

    void only(int key) {
        only(key != 0);
    }

    void only(boolean sec) {
        par = (short) ((sec ? par | 0x2 : par & 0xFFFD) & 0xFFFF);
    }

    boolean fixSTP() {
        return ((par & 0x4) != 0);
    }

    void fixSTP(int key) {
        fixSTP(key != 0);
    }

    void fixSTP(boolean sec) {
        par = (short) ((sec ? par | 0x4 : par & 0xFFFB) & 0xFFFF);
    }

    boolean work() {
        return ((par & 0x8) != 0);
    }

    void work(int key) {
        work(key != 0);
    }

    void work(boolean sec) {
        par = (short) ((sec ? par | 0x8 : par & 0xFFF7) & 0xFFFF);
    }

    // ---------------------------------------------------------- MEMORY UTILITIES ---------------------------

    static mtpstru[] addalloc(mtpstru[] oldpart, int newx) {
        // alloc new identificators with copy old
        if (oldpart.length < newx) {
            // Growing from length 3 to newx 5 keeps the same objects in np[0..2] and puts fresh
            // records in np[3] and np[4].
            mtpstru[] np = new mtpstru[newx];
            for (int i = 0; i < newx; i++) {
                if (i < oldpart.length) {
                    np[i] = oldpart[i];
                } else {
                    np[i] = new mtpstru();
                }
            }
            // Every slot of the old array is nulled, so any holder of the old array reference sees
            // nulls from here on.
            free(oldpart);
            return np;
        }
        // The array is never shrunk; if newx is not larger than the current length, the same array
        // comes back unchanged.
        return oldpart;
    }

    static void free(mtpstru[] intab) {
        if (intab == null) return;
        for (int i = 0; i < intab.length; i++) {
            intab[i] = null;
        }
    }
}
