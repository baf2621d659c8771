/*
 * Exposes three static ByteBuffer fields, all referencing the single buffer fontbox.A.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Шрифты для каждого формата
 */

public class fontsA3iso {

    final static ByteBuffer font_A3iso = fontbox.A;

    final static ByteBuffer font_A4iso = fontbox.A;

    final static ByteBuffer font_A8iso = fontbox.A;
}
