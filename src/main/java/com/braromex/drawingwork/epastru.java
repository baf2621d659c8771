package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 24-byte record view: len 0, ep 2, typ 6, flag byte 7, et 8, i 12, j 14, x 16, y 20.
 */
class epastru {
  static final short size = 24;

  ByteBuffer buffer;
  int offset;

  epastru(ByteBuffer buffer, int offset) {
    this.buffer = buffer;
    this.offset = offset;
  }

  int len(){
    return buffer.getShort(offset);
  }

  void len(int n){
    buffer.putShort(offset,(short)n);
  }

  long ep(){
    return buffer.getLong(offset+2)&0xffffffffL;
  }

  void ep(long n){
    qio.reform.putLong(0,n);
    ((Buffer) buffer).position(offset+2);
    buffer.put(qio.reform.array(),0,4);
  }

  int typ(){
    // Signed byte: a stored 200 reads back as -56.
    return buffer.get(offset+6);
  }

  void typ(int i){
    // Only the first byte of the int image is copied, the low byte under little-endian order; the
    // buffer position ends at offset+7.
    qio.reform.putInt(0,i);
    ((Buffer) buffer).position(offset+6);
    buffer.put(qio.reform.array(),0,1);
  }

  boolean stl_new() {
    return (buffer.get(offset + 7) & 0x01) != 0;
  }

  void stl_new(int n){
    stl_new(n!=0);
  }

  void stl_new(boolean n){
    buffer.put(offset + 7, (byte) ((buffer.get(offset + 7) & 0xFE) | (n?0x01:0)));
  }

  //бит 1
  boolean even()
  {
    // Bit 1 of byte 7; stl_new uses bit 0, and each setter keeps the other bit.
    return (buffer.get(offset+7) & 0x02) != 0;
  }

  void even(int n){
    even(n!=0);
  }

  void even(boolean n){
    buffer.put(offset+7, (byte) ((buffer.get(offset + 7) & 0xFD) | (n?0x02:0)));
  }

  //sizeof(long)
  long  et(){
    return buffer.getLong(offset+8)&0xffffffffL;
  }

  void et(long n){
    qio.reform.putLong(0,n);
    ((Buffer) buffer).position(offset+8);
    buffer.put(qio.reform.array(),0,4);
  }

  //sizeof(short)
  int  i(){
    return buffer.getShort(offset+12);
  }

  void i(int n){
    buffer.putShort(offset+12,(short)n);
  }

  //sizeof(short)
  int  j(){
    return buffer.getShort(offset+14);
  }
  void j(int n){
    buffer.putShort(offset+14, (short) n);
  }

  float x(){
    return buffer.getFloat(offset+16);
  }

  void x(float n){
    buffer.putFloat(offset+16,n);
  }

  float y(){
    return buffer.getFloat(offset+20);
  }

  void y(float n){
    buffer.putFloat(offset+20,n);
  }
}
