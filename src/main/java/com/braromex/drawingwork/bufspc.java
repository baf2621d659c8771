/*
 * Pairs a fresh 2052-byte ByteBuffer, passed through Getparam.littleEndian, with plain fields.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class bufspc
{
    int codired;
    long a;
    lnkspace lnk;
    boolean nowrite;
    ByteBuffer b=Getparam.littleEndian(ByteBuffer.allocate(2052));
}
