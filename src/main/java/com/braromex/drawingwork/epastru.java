/*
 * Reads and writes a 24-byte record at offset m of a shared ByteBuffer in place: a 2-byte len, a
 * 4-byte ep, one type byte, a flag byte with stl_new in bit 0 and even in bit 1, a 4-byte et, the
 * shorts i and j, and the floats x and y ending at byte 23. The 4-byte setters go through the
 * scratch buffer qio.reform and move b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class epastru {
  static final short size = 24;

  ByteBuffer b;
  int m;

  epastru(ByteBuffer b, int m) {
    this.b = b;
    this.m = m;
  }

  int len(){
    return b.getShort(m);
  }

  void len(int n){
    b.putShort(m,(short)n);
  }

  long ep(){
    return b.getLong(m+2)&0xffffffffL;
  }

  void ep(long n){
    qio.reform.putLong(0,n);
    ((Buffer) b).position(m+2);
    b.put(qio.reform.array(),0,4);
  }

  int typ(){
    // b.get returns a signed byte, so a stored 0xFF reads as -1.
    return b.get(m+6);
  }

  void typ(int i){
    qio.reform.putInt(0,i);
    ((Buffer) b).position(m+6);
    b.put(qio.reform.array(),0,1);
  }

  boolean stl_new() {
    return (b.get(m + 7) & 0x01) != 0;
  }

  void stl_new(int n){
    // Any nonzero int sets the bit.
    stl_new(n!=0);
  }

  void stl_new(boolean n){
    b.put(m + 7, (byte) ((b.get(m + 7) & 0xFE) | (n?0x01:0)));
  }

  //бит 1
  boolean even()
  {
    return (b.get(m+7) & 0x02) != 0;
  }

  void even(int n){
    even(n!=0);
  }

  void even(boolean n){
    b.put(m+7, (byte) ((b.get(m + 7) & 0xFD) | (n?0x02:0)));
  }

  //sizeof(long)
  long  et(){
    return b.getLong(m+8)&0xffffffffL;
  }

  void et(long n){
    qio.reform.putLong(0,n);
    ((Buffer) b).position(m+8);
    b.put(qio.reform.array(),0,4);
  }

  //sizeof(short)
  int  i(){
    return b.getShort(m+12);
  }

  void i(int n){
    b.putShort(m+12,(short)n);
  }

  //sizeof(short)
  int  j(){
    return b.getShort(m+14);
  }
  void j(int n){
    b.putShort(m+14, (short) n);
  }

  float x(){
    return b.getFloat(m+16);
  }

  void x(float n){
    b.putFloat(m+16,n);
  }

  float y(){
    return b.getFloat(m+20);
  }

  void y(float n){
    b.putFloat(m+20,n);
  }
}
