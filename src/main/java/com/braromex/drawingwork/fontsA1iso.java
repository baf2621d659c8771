/*
 * The type A ISO table is the shared fontbox.A buffer, whose glyphs are 140 units high.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA1iso {
    final static ByteBuffer font_A1iso = fontbox.A;
}
