package com.braromex.drawingwork;

class trdCDBezier {
    /**
     * Plain holder; acd starts at zero and wpr null.
     */
    long acd;     // Адрес для кривых Безье
    wndproec wpr; // Window Procedure
}
