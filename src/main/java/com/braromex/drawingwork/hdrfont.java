/*
 * Reads a 4-byte font header: bytes 0 and 1 as unsigned character codes, and the short at offset 2
 * masked to its low byte.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class hdrfont 
{
   
    static final int size = 4;
    ByteBuffer font;
	hdrfont(ByteBuffer font)
	{
		this.font=font;
	   
	}
	  public char chrbeg(){return (char)(font.get(0)&0xff);  };
      public char chrend(){return (char)(font.get(1)&0xff);  };
      public short Bas(){return (short)(font.getShort(2)&0xff);  };
}
