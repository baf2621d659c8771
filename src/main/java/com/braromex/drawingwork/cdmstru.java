/*
 * A plain in-memory record linked through next; the constructor fills all four xy slots and both
 * arrays.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;

class cdmstru
{
    cdmstru(){for(int i=0;i<4;i++){xy[i]=new POINT();}nam=new char[32];cxy=new int[2];}
    int ip;
    long id;
    char[]nam;
    short range;
    short simpl;
    float heig;
    int   rgb;// color
    short color;
    short keycolor;
    POINT xykey=new POINT();

    POINT[]xy=new POINT[4];
    int[]cxy;
    long ac;
    Bitmap hBitmap;
    Bitmap hBit;
    cdmstru next;
    static void free(cdmstru bk)
    {
        if(bk==null)return;
        for(int i=0;i<4;i++)bk.xy[i]=null;
        bk.xykey=null;
        bk.nam=null;
        bk.cxy=null;
        bk.hBitmap=null;
        bk.hBit=null;
    }
}
