/*
 * Views a 30-byte record at offset m: a type byte, two 8-byte coordinates from m+2, then width,
 * fill and color.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ringconden
{
	static final int size =30;
	 ByteBuffer b;
	 int m;
	 /**
	  * With true it allocates its own little-endian 30-byte buffer at offset 0 and marks type 3;
	  * with false, b stays null.
	  */
	 ringconden(boolean init)
	 {if(init)
	  {b=Getparam.littleEndian(ByteBuffer.allocate( size));
	   typ(3);
	  }
	 }
	 ringconden(ByteBuffer buf,int offs)
	 {b=buf;
	  m=offs;
	 }
	 
	  int typ()
	  {return b.get(m);
	  }
	  void typ(int v)
	  {qio.reform.putInt(0,v);
	   ((Buffer)b).position(m);
	   b.put(qio.reform.get(0));
	  }

	mKOORF xy(int j)
	{int i= m+2;
	 if(j<0||j>1) j=0  ;	 
	 i+=j*8;
	 return new mKOORF( b,i);
	}

	float width()
	{return b.getFloat(m+18);
	}
	
	void width(float v)
	{b.putFloat(m+18,v);
	}
	
	int fill()
	{return b.getInt(m+22);
	}
	
	void fill(int v)
	{b.putInt(m+22,v);
	}
	
	int color()
	{return b.getInt(m+26); 
	}
	
	void color(int v)
	{b.putInt(m+26,v);
	}

}
