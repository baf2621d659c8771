package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA1 {
    final static ByteBuffer font_A1 = ByteBuffer.wrap(new byte[] {
    });

    final static ByteBuffer font_A9 = ByteBuffer.wrap(new byte[] {
    });
}
