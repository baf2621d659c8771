package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB3iso {


    final static ByteBuffer font_B3iso = ByteBuffer.wrap(new byte[]{
    });


    final static ByteBuffer font_B4iso = ByteBuffer.wrap(new byte[]{
    });

    final static ByteBuffer font_B8iso = ByteBuffer.wrap(new byte[]{
    });


}
