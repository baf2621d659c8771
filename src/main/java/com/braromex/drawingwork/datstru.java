/*
 * Views a variable-length record at offset m of a ByteBuffer. It starts with a 38-byte header:
 * length, a 2-byte nvar, bit-packed type, tag and flags in bytes 4 and 5, several shorts, a double
 * vprec and four min/max short pairs. The header is followed by lenam bytes of packed ints handled
 * by qio, and then a payload read as doubles, as fixed-width text slots of lens bytes, or as a
 * fun/typ short pair. Every payload offset is m+38+lenam(), so lenam must match the packed array
 * before the payload is touched.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class datstru {

 /**
  * 6+16+6+10 = 38 is the header length, and every variable part starts at m+38.
  */
 static final short size = 6+16+6+10;



 datstru  next ;
  ByteBuffer b;
  int m;

 datstru (ByteBuffer b ,int m){
   this.b = b;
   // Sets the byte order of the whole buffer, which affects every other view sharing it.
   b.order(ByteOrder.LITTLE_ENDIAN);
   this.m = m;
 }

 short len() {return b.getShort(m);
 }
 void len(int value) {
  b.putShort(m, (short)value);
 }


 int nvar() {
  int n;

  // reform is zeroed first so that the bytes not copied from the record read as zero.
  qio.reform.putInt(0,0);
  qio.reform.put(0,b.get(m+2));
  qio.reform.put(1,b.get(m+3));

  n = qio.reform.getInt(0);
  return n ;
 }
 void nvar(int value) {
        qio.reform.putInt(0,value);
  b.position(m + 2);
  b.put(qio.reform.array(),0,2);
 }

 // byte 4
 short type() {return (short)((b.get(m+4) & 7));
 }
 void type(int value) {
        b.put(m+4,(byte)((value & 7)|(b.get(m+4) & 0xF8)));
 }

 short tag() {return (short)((b.get(m+4) & 0x38)>>3);
 }
 void tag(int value) {
   b.put(m+4,(byte)((value<<3 & 0x38)|(b.get(m+4) & 0xC7)));
 }

 boolean glob() {return (b.get(m+4) & 0x40)!=0;
 }
 void glob(boolean value){
  b.put(m +4,(byte)((value ? 64 : 0) | (b.get(m+4) & 0xBF)));
 }
 boolean res() {return (b.get(m+4) & 0x80)!=0;
 }
 void res(boolean value){
  b.put(m +4,(byte)((value ? 128 : 0) | (b.get(m+4) & 0x7F)));
 }

 //byte 5
 boolean prec() {return (b.get(m+5) & 1)!=0;
 }
 void prec(boolean value){
  b.put(m +5,(byte)((value ? 1 : 0) | (b.get(m+5) & 0xFE)));
 }

 // byte 6 ev

 short ev() {return b.getShort(m+6);
 }
 void ev(int value) {
  b.putShort(m+6,(short)value);
 }

//byte 8  lenam

 short lenam() {return b.getShort(m+8);
 }
 void lenam(int value) {
  b.putShort(m+8,(short)value);
 }

 // byte 10  lens

 short lens() {return b.getShort(m+10);
 }
 void lens(int value) {
  b.putShort(m+10,(short)value);
 }


// byte 12; nstrop

 short nstrop() {return b.getShort(m+12);
 }
 void nstrop(int value) {
  b.putShort(m+12,(short)value);
 }

 // byte 14; vprec

 double vprec() {return b.getDouble(m+14);
 }
 void vprec(double value) {
  b.putDouble(m+14,value);
 }

 // byte 22; i1min

 short i1min() {return b.getShort(m+22);
 }
 void i1min(int value) {
  b.putShort(m+22,(short)value);
 }

// byte 24;i1max

 short i1max() {return b.getShort(m+24);
 }
 void i1max(int value) {
  b.putShort(m+24,(short)value);
 }

 //byte 26;  i2min
 short i2min() {return b.getShort(m+26);
 }
 void i2min(int value) {
  b.putShort(m+26,(short)value);
 }

 //byte 28:   i2max
 short i2max() {return b.getShort(m+28);
 }
 void i2max(int value) {
  b.putShort(m+28,(short)value);
 }

 // byte 30; i3min
 short i3min() {return b.getShort(m+30);
 }
 void i3min(int value) {
  b.putShort(m+30,(short)value);
 }

 // byte 32;  i3max
 short i3max() {return b.getShort(m+32);
 }
 void i3max(int value) {
  b.putShort(m+32,(short)value);
 }

 //byte 34;  i4min
 short i4min() {return b.getShort(m+34);
 }
 void i4min(int value) {
  b.putShort(m+34,(short)value);
 }

 // byte 36 i4max
 short i4max() {return b.getShort(m+36);
 }
 void i4max(int value) {
  b.putShort(m+36,(short)value);
 }

 int[] array(){
  short lam = lenam();
  b.position(m+38);
  // Unpacks the lenam bytes that follow the header.
  return qio.getupak(b,lam );
 }
 int array(int[] s){
  b.position(m+38);
  return qio.setupak(b,s);
 }

 double doub(int n){
  // Doubles are indexed in 8-byte steps after the packed area; for example, with lenam 10 and n 2
  // the position is m+38+10+16 = m+64.
  b.position(m+38+lenam()+n*8);
  return b.getDouble();
 }

 double doub(int n, double val){
  b.position(m+38+lenam()+n*8);
  b.putDouble(val);
  return val;
 }

 char[] text(int n){
  char[] badr;
  int j;
  short lens = lens();
  byte bay;
  // Two spare chars leave room for the terminator written after lens bytes.
  badr = new char[lens+2];

  // Slot n starts n*lens bytes into the payload.
  b.position(m+38+lenam()+n*lens);
  for(j=0;j<lens;){
   bay = b.get();
   // Each byte is widened with sign extension, so bytes above 0x7F become chars at or above 0xFF80
   // before Pak.uncode sees them.
   badr[j] = (char)bay;
   j++;
  }
  badr[j] = '\0';
  return Pak.uncode( badr);
 }

 void text(int n,char[] s){
   int j, len;
   char[] decoded;
   short lens = lens();
   decoded = Pak.undecode(s);
   len = Getparam.strlen(decoded);

   b.position(m+38+lenam()+n*lens);

   // Copies at most lens bytes, then a terminator only if it still fits within the record.
   for (j = 0; j < Math.min(lens, len); j++)
   {
    // Only the low 8 bits of each char are stored.
    b.put((byte)decoded[j]);
   }
   if (j < lens)
    b.put((byte)'\0');
 }

 funstru  getfun(){
  funstru func = new funstru();
  // fun and typ occupy the first four payload bytes, the same bytes as the start of doub(0) and
  // text(0).
  b.position(m+38+lenam());
  func.fun = b.getShort();
  func.typ = b.getShort();

  return func ;
 }
 void setfun(funstru  func){
  b.position(m+38+lenam());
  b.putShort(func.fun);
  b.putShort(func.typ);
 }
}
