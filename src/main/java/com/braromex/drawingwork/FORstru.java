/*
 * A little-endian view of one fixed-size record inside a shared ByteBuffer starting at offset m:
 * thirteen 16-bit fields at offsets 0 to 24, followed by a byte string. FORstru_ builds the view
 * from a seqstru, reusing its buffer and offset, and copies its next and cont links. The two exec
 * methods read and write the trailing string, whose length is the sum of lbeg, lend and lstep.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FORstru
        {
        /**
         * Link copied from the source seqstru's next in FORstru_.
         */
        seqstru next;
        /**
         * Link copied from the source seqstru's cont, not from its next.
         */
        seqstru opnxt;

        ByteBuffer b;

        int m;

        /**
         * Thirteen shorts of 2 bytes each make 26, so the string always begins at m + 26.
         */
        static final short size = 26;
        static final int par = 12;

        FORstru(ByteBuffer _buffer, int _offset)
                {
                // The order call changes the shared buffer object itself, so every other view over
                // the same buffer also reads little-endian from then on.
                b = _buffer;
                b.order(ByteOrder.LITTLE_ENDIAN); m = _offset;
                }

        public static FORstru FORstru_(seqstru _FOR) // from FOR-oper-seqstru
            {
            FORstru FORstru_ = new FORstru(_FOR.b, _FOR.m);
            FORstru_.next = _FOR.next; FORstru_.opnxt = _FOR.cont;
            return FORstru_;
            }

        short len()                       { return                (b.getShort(m)); }
        void  len(int p)                  {                       b.putShort(m, (short) p); }

        short ns()                        { return                (b.getShort(m + 2)); }
        void  ns(int p)                   {                       b.putShort(m + 2, (short) p); }

        short met()                       { return                (b.getShort(m + 4)); }
        void  met(int p)                  {                       b.putShort(m + 4, (short) p); }

        short pm()                        { return                (b.getShort(m + 6)); }
        void  pm(int p)                   {                       b.putShort(m + 6, (short) p); }

        short oper()                      { return                (b.getShort(m + 8)); }
        void  oper(int p)                 {                       b.putShort(m + 8, (short) p); }

        short index()                     { return                (b.getShort(m + 10)); }
        void  index(int p)                {                       b.putShort(m + 10, (short) p); }

        short nvar()                      { return                (b.getShort(m + 12)); }
        void  nvar(int p)                 {                       b.putShort(m + 12, (short) p); }

        short lbeg()                      { return                (b.getShort(m + 14)); }
        void  lbeg(int p)                 {                       b.putShort(m + 14, (short) p); }

        short lend()                      { return                (b.getShort(m + 16)); }
        void  lend(int p)                 {                       b.putShort(m + 16, (short) p); }

        short lstep()                     { return                (b.getShort(m + 18)); }
        void  lstep(int p)                {                       b.putShort(m + 18, (short) p); }

        short index1()                    { return                (b.getShort(m + 20)); }
        void  index1(int p)               {                       b.putShort(m + 20, (short) p); }

        short index2()                    { return                (b.getShort(m + 22)); }
        void  index2(int p)               {                       b.putShort(m + 22, (short) p); }

        short index3()                    { return                (b.getShort(m + 24)); }
        void  index3(int p)               {                       b.putShort(m + 24, (short) p); }

        char[] exec()
                {
                // Example: lbeg 3, lend 4, lstep 2 gives n = 9, so bytes m+26 through m+34 are
                // read into an 11-char array and text[9] ends it with '\0'. Setting the position
                // moves the shared buffer's cursor, and relative get() advances it past the
                // string.
                int i, n = lbeg() + lend() + lstep();
                char[] text = new char[n + 2];
                ((Buffer) b).position(m+size);
                for (i = 0; i < n; i++) text[i] = (char) b.get(); text[i] = '\0';
                return Pak.uncode(text);
                }

        void exec(char[] text)
                {
                int i,
                        n = lbeg() + lend() + lstep();
                // The text is passed through Pak.undecode before storing, the reverse direction of
                // Pak.uncode in the reader. Each char is truncated to its low byte. At most n
                // bytes are written, and a zero byte follows at m + 26 + min(n, l). For example, n
                // = 9 and a 5-char string put 5 bytes, then a 0 at m + 31.
                text = Pak.undecode(text);
                int l = Getparam.strlen(text);
                ((Buffer) b).position(m+size);
                for (i = 0; i < Math.min(n, l); i++) b.put((byte) text[i]);
                    b.put((byte) 0);
                }

        }
