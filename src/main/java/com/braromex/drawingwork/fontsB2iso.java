/*
 * Exposes one font buffer from fontbox under two static names.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB2iso {

    final static ByteBuffer font_B2iso = fontbox.B;

    /**
     * Same ByteBuffer object as font_B2iso, so position changes affect both.
     */
    final static ByteBuffer font_B6iso = fontbox.B;
}
