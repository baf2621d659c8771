/*
 * Pairs an Android Paint with a short line-style code. The constants list the style values, and
 * PS_INSIDEFRAME shares 0 with PS_SOLID.
 */
package com.braromex.drawingwork;

import android.graphics.Paint;

class HPEN
        {
        Paint paint;
        short PaintStyle;

        static final short PS_SOLID  = 0;
        /**
         * Dash is 2 and dot is 1, so the values do not follow declaration order.
         */
        static final short PS_DASH  = 2; // -------
        static final short PS_DOT   = 1; // .......
        static final short PS_DASHDOT = 3; // _._._._
        static final short PS_DASHDOTDOT = 4; // _.._.._
        static final short PS_INSIDEFRAME = 0;
        }
