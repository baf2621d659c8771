/*
 * Owns its own 50-byte buffer from Getparam.littleEndian: a normal at offset 0, then 12-byte
 * vertices.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class vtxstru {

	static final int size = 50;

	ByteBuffer b = Getparam.littleEndian(ByteBuffer.allocate(size));
	
	mKOOR3F norm() { 		return new mKOOR3F(b, 0); 	}
	mKOOR3F vtx(int n) { 
		if (n < 0 || n > 3) n = 0;
		// If n is outside 0 to 3 it becomes 0; the pre-increment skips the normal, so vertex 0
		// starts at byte 12.
		return new mKOOR3F(b, ++n * 12); 	}
	
}
