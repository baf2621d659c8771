/*
 * A little-endian view of a 16-byte record of eight shorts in a shared ByteBuffer at offset m. The
 * first six fields use the same offsets as FORstru, followed by go at 12 and pos at 14. GOTOstru_
 * wraps a seqstru's buffer and offset and copies its next link. Getters and setters read and write
 * the buffer in place, so changes show up in every view over the same bytes.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class GOTOstru
        {
        seqstru next;

        ByteBuffer b;

        int m;

        /**
         * Eight shorts of 2 bytes each make 16 bytes in total.
         */
        static final short size = 16;
        static final int par = 12;

        GOTOstru(ByteBuffer _buffer, int _offset)
                {
                b = _buffer;
                // Setting the order changes the shared buffer for every view over it.
                b.order(ByteOrder.LITTLE_ENDIAN); m = _offset;
                }

        public static GOTOstru GOTOstru_(seqstru _GOTO) // from GOTO-oper-seqstru
            {
            GOTOstru GOTOstru_ = new GOTOstru(_GOTO.b, _GOTO.m);
            // Only the next link is carried over. There is no counterpart to FORstru's opnxt.
            GOTOstru_.next = _GOTO.next;
            return GOTOstru_;
            }

        short len()
                {
                return (b.getShort(m));
                }
        void len(int p)
                {
                b.putShort(m, (short) p);
                }
        short ns()
                {
                return (b.getShort(m+2));
                }
        void ns(int p)
                {
                b.putShort(m+2, (short) p);
                }
        short met()
                {
                return (b.getShort(m+4));
                }
        void met(int p)
                {
                b.putShort(m+4, (short) p);
                }
        short pm()
                {
                return (b.getShort(m+6));
                }
        void pm(int p)
                {
                b.putShort(m+6, (short) p);
                }
        short oper()
                {
                return (b.getShort(m+8));
                }
        void oper(int p)
                {
                b.putShort(m+8, (short) p);
                }
        short index()
                {
                return (b.getShort(m+10));
                }
        void index(int p)
                {
                b.putShort(m+10, (short) p);
                }
        short go()
                {
                // Offset 12 is where FORstru keeps nvar, so the same bytes mean different things
                // depending on the view.
                return (b.getShort(m+12));
                }
        void go(int p)
                {
                b.putShort(m+12, (short) p);
                }
        short pos()
                {
                // The last field, ending exactly at size.
                return (b.getShort(m+14));
                }
        void pos(int p)
                {
                b.putShort(m+14, (short) p);
                }
        }
