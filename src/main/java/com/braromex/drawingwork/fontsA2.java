package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA2 {
    final static ByteBuffer font_A2 = ByteBuffer.wrap(new byte[] {

    });

    final static ByteBuffer font_A3 = ByteBuffer.wrap(new byte[] {

    });

    final static ByteBuffer font_A4 = ByteBuffer.wrap(new byte[] {

    });

    final static ByteBuffer font_A5 = ByteBuffer.wrap(new byte[] {

    });

    final static ByteBuffer font_A6 = ByteBuffer.wrap(new byte[] {

    });

    final static ByteBuffer font_A7 = ByteBuffer.wrap(new byte[] {

    });
}
