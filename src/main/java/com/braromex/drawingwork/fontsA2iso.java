package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsA2iso {
    final static ByteBuffer font_A2iso = ByteBuffer.wrap(new byte[]{

    });
    final static ByteBuffer font_A6iso = ByteBuffer.wrap(new byte[]{

    });
}
