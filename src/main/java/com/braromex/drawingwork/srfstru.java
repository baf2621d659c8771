/*
 * Describes a surface. Its short par packs four two-bit colour codes and five single-bit flags,
 * which masking accessors read and write. Alongside par sit plain counts and values and arrays of
 * oristru, tKOOR3G and tKOOR3S records. freesurf breaks the references those arrays hold.
 */
package com.braromex.drawingwork;

class srfstru
{
  short par;
  /*
     0-1 rgb 1
     2-3 rgb 2
     4-5 rgb 3
     6-7 rgb 4
     8   sigs
     9   three
     10  nobas
     11  ledge
     12  exclus
*/

  byte rgb1, rgb2, rgb3, rgb4;

  int color1() {
    return par & 0x03;
  }

  void color1(int arg) {
    par = (short) ((par & 0xFFFC | (arg & 0x03)) & 0xFFFF);
  }

  int color2() {
    return (par & 0x0C) >> 2;
  }

  void color2(int arg) {
    par = (short) ((par & 0xFFF3 | ((arg & 0x03) << 2)) & 0xFFFF);
  }

  int color3() {
    return (par & 0x30) >> 4;
  }

  /**
   * Each setter clears its own bits and ORs in the masked argument; color3(2) sets bits 4 and 5 to
   * binary 10, adding 0x20 to par.
   */
  void color3(int arg) {
    par = (short) ((par & 0xFFCF | ((arg & 0x03) << 4)) & 0xFFFF);
  }

  int color4() {
    return (par & 0xC0) >> 6;
  }

  void color4(int arg) {
    par = (short) ((par & 0xFF3F | ((arg & 0x03) << 6)) & 0xFFFF);
  }

  boolean sigs() {
    return (par & 0x100) != 0;
  }

  /**
   * The int overloads treat any nonzero value as true.
   */
  void sigs(int arg) {
    sigs(arg != 0);
  }

  void sigs(boolean arg) {
    par = (short) ((par & 0xFEFF | (arg ? 0x100 : 0)) & 0xFFFF);
  }

  boolean three() {
    return (par & 0x200) != 0;
  }

  void three(int arg) {
    three(arg != 0);
  }

  void three(boolean arg) {
    par = (short) ((par & 0xFDFF | (arg ? 0x200 : 0)) & 0xFFFF);
  }

  boolean nobas() {
    return (par & 0x400) != 0;
  }

  void nobas(int arg) {
    nobas(arg != 0);
  }

  void nobas(boolean arg) {
    par = (short) ((par & 0xFBFF | (arg ? 0x400 : 0)) & 0xFFFF);
  }

  boolean ledge() {
    return (par & 0x800) != 0;
  }

  void ledge(int arg) {
    ledge(arg != 0);
  }

  void ledge(boolean arg) {
    par = (short) ((par & 0xF7FF | (arg ? 0x800 : 0)) & 0xFFFF);
  }

  boolean exclus() {
    return (par & 0x1000) != 0;
  }

  void exclus(int arg) {
    exclus(arg != 0);
  }

  void exclus(boolean arg) {
    par = (short) ((par & 0xEFFF | (arg ? 0x1000 : 0)) & 0xFFFF);
  }

  int rgbs1, rgbs2;
  int nel;
  short lor;
  oristru[] ori;

  int ncr;

  tKOOR3G[] cnt = tKOOR3G.tKOOR3G_(4);
  tKOOR3S[] tcr;

  int ep;
  double sizebas;


  static void freesurf(srfstru l) {
    if (l == null) {
      return;
    }

    // Null or empty ori arrays skip oristru.free, but the field is cleared in every case.
    if (l.ori != null && l.ori.length != 0) {
      oristru.free(l.ori);
    }

    l.ori = null;

    if (l.cnt != null && l.cnt.length != 0) {
      for (int i = 0; i < l.cnt.length; i++) {
        // Only entries that have a non-null xyt are broken apart here; the remaining entries are
        // dropped when cnt itself is cleared.
        if (l.cnt[i] != null && l.cnt[i].xyt != null) {
          l.cnt[i].xyt.p = null;
          l.cnt[i].xyt = null;
          l.cnt[i] = null;
        }
      }
    }
    l.cnt = null;

    // Each tcr entry's xyt is freed and the slot nulled, while the tcr array itself stays on the
    // surface.
    if (l.tcr != null && l.tcr.length != 0) {
      for (int i = 0; i < l.tcr.length; i++) {
        tKOOR3S.free(l.tcr[i].xyt);
        l.tcr[i].xyt = null;
        l.tcr[i] = null;
      }
    }

    return;
  }

}
