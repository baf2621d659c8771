/*
 * A read-only view of a 12-byte record at offset m: six bytes plus the counts nli and ndu, then
 * two signed shorts at +8 and +10.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * symbol structure
 */
class chrstru //12
{
    chrstru(ByteBuffer b,int m){this.b=b;this.m=m;}
    final static int size=12;
    ByteBuffer b;
    int m;
    /**
     * The 0xFF mask stops sign extension, so the byte 0xC8 reads as 200, not -56.
     */
    short Top(){return((short)(0xFF&b.get(m)));}
    short Bot(){return ((short)(0xFF&b.get(m+1)));}
    short Lx1(){return((short)(0xFF&b.get(m+2)));}
    short Lx2(){return((short)(0xFF&b.get(m+3)));}
    short Rx1(){return ((short)(0xFF&b.get(m+4)));}
    short Rx2(){return ((short)(0xFF&b.get(m+5)));}
    short nli(){return ((short)(0xFF&b.get(m+6)));}
    short ndu(){return( (short)(0xFF&b.get(m+7)));}
    short lin(){return (b.getShort(m+8));}
    short dug(){return (b.getShort(m+10));}
}
