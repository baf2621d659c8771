package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB2iso {

    final static ByteBuffer font_B2iso = ByteBuffer.wrap(new byte[]{

    });

    final static ByteBuffer font_B6iso = ByteBuffer.wrap(new byte[]{

    });
}
