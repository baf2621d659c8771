/*
 * Exposes two package-visible font buffer names that share one ByteBuffer.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA2iso {
    final static ByteBuffer font_A2iso = fontbox.A;
    /**
     * Same object as font_A2iso, so position changes show through both.
     */
    final static ByteBuffer font_A6iso = fontbox.A;
}
