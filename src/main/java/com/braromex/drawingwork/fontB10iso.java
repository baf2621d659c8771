/*
 * Both ISO type B fields point to the one shared fontbox.B buffer.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontB10iso {
    final static ByteBuffer font_B7iso = fontbox.B;

    final static ByteBuffer font_B10iso = fontbox.B;
}
