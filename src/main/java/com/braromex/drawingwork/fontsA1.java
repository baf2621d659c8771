/*
 * Gives two package-visible constants that both reference fontbox.A.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA1 {
    final static ByteBuffer font_A1 = fontbox.A;

    /**
     * Same buffer object as font_A1, so position and limit changes are shared.
     */
    final static ByteBuffer font_A9 = fontbox.A;
}
