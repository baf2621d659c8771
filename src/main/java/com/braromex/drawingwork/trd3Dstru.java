package com.braromex.drawingwork;

//   Управляющей Нить - 3D Поток

class trd3Dstru {
    /**
     * Plain holder; prep starts false and hDlg null until assigned.
     */
    wndproec wpr;  // Оконная процедура
    HWND hDlg;   // Диалоговое окно
    boolean prep;
}
