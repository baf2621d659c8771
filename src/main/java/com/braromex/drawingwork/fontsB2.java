/*
 * All six type B tables, B2 to B7, point to the same fontbox.B buffer, so every code above the
 * space draws one 60-wide box.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB2 {
    final static ByteBuffer font_B2 = fontbox.B;

    final static ByteBuffer font_B3 = fontbox.B;

    final static ByteBuffer font_B4 = fontbox.B;

    final static ByteBuffer font_B5 = fontbox.B;

    final static ByteBuffer font_B6 = fontbox.B;

    final static ByteBuffer font_B7 = fontbox.B;
}
