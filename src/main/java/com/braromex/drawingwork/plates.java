package com.braromex.drawingwork;

/**
 * Settings of one paint; active and show are byte flags, level a short.
 */
class plates {
    int color;    // color of paint
    short level;  // level of paint visibility
    byte active;  // activation in menu
    byte show;    // flag of visibility on the screen
}
