/*
 * Both type B fields share fontbox.B, whose glyphs stand 100 units high.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB1 {
    final static ByteBuffer font_B1 = fontbox.B;

    final static ByteBuffer font_B9 = fontbox.B;
}
