/*
 * Wraps a single char array, which starts out null.
 */
package com.braromex.drawingwork;

class char_
{
    char[]str;
}
