/*
 * Holds three package-private static ByteBuffer references, all pointing to the same fontbox.B
 * object.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class fontsB3iso {


    /**
     * Relative reads through any of these three fields advance one shared buffer position.
     */
    final static ByteBuffer font_B3iso = fontbox.B;


    final static ByteBuffer font_B4iso = fontbox.B;

    final static ByteBuffer font_B8iso = fontbox.B;


}
