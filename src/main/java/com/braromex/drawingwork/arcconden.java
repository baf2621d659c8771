/*
 * Record of 0x26 (38) bytes in a ByteBuffer at offset m: a type byte at 0, three 8-byte points at
 * 2, 10 and 18, a width float at 26 and a colour int at 30. With ini true it gets its own
 * little-endian buffer of type 4; with ini false, b stays null.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

	class arcconden {
		static final int size=0x26;
        ByteBuffer b;
        int m;
        arcconden(ByteBuffer b,int m){
            this.b=b;
            this.m=m;
        }
        arcconden(boolean ini){
            if(ini) {
                b = Getparam.littleEndian(ByteBuffer.allocate(size));
                typ(4);
                m = 0;
            }
        }
		int typ(){return b.get(m);}
		void typ(int typ){qio.reform.putInt(0,typ);((Buffer)b).position(m);b.put(qio.reform.get(0));}

		// three points, 8 bytes each, starting at offset 2
		mKOORF xy(int typ){
            // An index outside 0..2 falls back to the first point; index 2 reads bytes 18 to 25.
            if(typ < 0 || typ > 2)typ=0;
            return new mKOORF(b,m+2+typ*8);
		}

		float width(){ return b.getFloat(m+26);}
		void width(float width){ b.putFloat(m+26,width);}

		int color(){return b.getInt(m+30);}
		void color(int color){  b.putInt(m+30,color);}

	}
