/*
 * Both ISO type A fields point to the one shared fontbox.A buffer.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontA10iso {
    final static ByteBuffer font_A7iso = fontbox.A;

    final static ByteBuffer font_A10iso = fontbox.A;
}
