/*
 * Gives six package-visible static names that all hold the one ByteBuffer from fontbox.A, set when
 * the class initializes.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA2 {
    /**
     * All six fields share one buffer object, so a position or limit change through any one shows
     * in all six.
     */
    final static ByteBuffer font_A2 = fontbox.A;

    final static ByteBuffer font_A3 = fontbox.A;

    final static ByteBuffer font_A4 = fontbox.A;

    final static ByteBuffer font_A5 = fontbox.A;

    final static ByteBuffer font_A6 = fontbox.A;

    final static ByteBuffer font_A7 = fontbox.A;
}
