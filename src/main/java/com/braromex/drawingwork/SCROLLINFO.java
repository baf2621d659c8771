/*
 * Holds integer scroll range, page and position fields plus a next link.
 */
package com.braromex.drawingwork;

class SCROLLINFO {
 static final int SIF_ALL = 0;
 int cbSize;
 int fMask;
 int nMin;
 int nMax;
 int nPage;
 int nPos;
 int nBar;
 
 static final int size = 0;
 
 SCROLLINFO next;
}
