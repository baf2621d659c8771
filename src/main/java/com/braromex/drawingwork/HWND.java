package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Node of a singly linked list through next; free() treats Braromex.hWndCli as the head of that
 * list.
 */
class HWND {
    HWND next;
    syscom[]scom;      //системные команды
    boolean head;      //есть вставка в fragment/activity
    boolean pack;      //pack->разрешить коррекцию по HeightText. scrHeight-свертка colomb
    SCROLLINFO sc;     //для scroll таблицы. для colomb(по строкам в колонке)
    boolean active;    //действует ли окно
    Canvas canvas;
    Context context;
    long cod;
    int typ;
    int upview;      //вывод текущий - 1|следующий - 2(назад ручками onBackPressed)
    String text;
    //для следующих -------------------------------------------------------------------------------
    Paint paint;
    HPEN hpen;
    long click;    //таймер нажатия
    float xlast,ylast;
    short num;      //сколько точек в hit
    String[]hit;    //запрос повизуальным контролам
    int x,y,x1,y1;
    int xv,yv,xv1,yv1;
    int xc,yc,xc1,yc1;
    boolean enddial;
    wndproec wpr;
    //-------------------------------------------------------------------------------
    boolean ready;   //для вставки view
    int item,index;
    int id;
    View view;
    boolean attach; //если(braromex.c)={condition,discondition} верхний->1(идет discondition другого)
    int colorСanvas;
    boolean mode;   //режим туда или сюда
    byte ctyp;
    /**
     * Unlinks h from the Braromex.hWndCli list, then drops its references and breaks its SCROLLINFO
     * chain link by link. Null is ignored.
     */
    static void free(HWND h)
    {
        if(h==null) return;
        HWND hNode=Braromex.hWndCli,last=null;
        while(hNode!=null) {
            if (hNode == h) {
                // Removing the head moves Braromex.hWndCli to the following node.
                if(last==null) Braromex.hWndCli=hNode.next;
                else last.next=hNode.next;
            }
            last=hNode; hNode=hNode.next;
        }

        // h.next is cleared only here, after the walk, because the loop still steps through next
        // of the unlinked node.
        h.next=null; h.paint=null; h.hpen=null; h.text=null; h.view=null;
        if(h.scom!=null) {
            for(int i=0; i<h.scom.length; i++) h.scom[i]=null;
            h.scom=null;
        }
        if(h.sc!=null) {
            SCROLLINFO next;
            while(h.sc!=null) {
                next = h.sc.next; h.sc.next=null;
                h.sc=next;
            }
        }
        if(h.hit!=null) {
            for(int i=0; i<h.hit.length; i++) h.hit[i]=null;
            h.hit=null;
        }
    }
    HWND() {
        // typ stays -1 until a caller assigns it; the dialogs set it from ContextMenu.GetTypDlg.
        typ=-1;
        mode=true;
    }
}
