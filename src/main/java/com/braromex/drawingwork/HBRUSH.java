/*
 * Pairs an Android Paint with a short fill-style code.
 */
package com.braromex.drawingwork;

import android.graphics.Paint;

class HBRUSH
        {
        Paint paint;
        short PaintStyle;

        static final short BS_SOLID   =  0;
        }
