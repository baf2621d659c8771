package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Шрифты для каждого формата
 */

public class fontsA3iso {

    final static ByteBuffer font_A3iso = ByteBuffer.wrap(new byte[]{
    });

    final static ByteBuffer font_A4iso = ByteBuffer.wrap(new byte[]{
    });

    final static ByteBuffer font_A8iso = ByteBuffer.wrap(new byte[]{
    });
}
