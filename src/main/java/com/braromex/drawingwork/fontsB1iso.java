/*
 * The type B ISO table is the shared fontbox.B buffer, whose glyphs are 100 units high.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB1iso {
    final static ByteBuffer font_B1iso = fontbox.B;
}
