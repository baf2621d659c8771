/*
 * Message parameter holder for graf.SendMessage and PostMessage; handlers read LOWORD, HIWORD or
 * hwnd, and WM_MDIGETACTIVE fills hwnd.
 */
package com.braromex.drawingwork;

class WPARAM {
    int LOWORD,HIWORD;
    long param;
    HWND hwnd;
    boolean log;
    float scaleFactor;
}
