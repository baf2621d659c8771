package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ToolGraf {
    static int gelem=0;
    static chkeco bchkeco=null;
    static long iconden=0;
    static final int hBitSNum[] = {R.drawable.s1,
            R.drawable.s2, R.drawable.s3, R.drawable.s4};

    /**
     * Cleanup runs only when switching away from a different window. The current element is kept
     * for gelem 7, 24 and 26. Marks are kept for gelem 20 and 21, and for 7 or 26 while
     * Insfragm.MarkOnly is set.
     */
    static void setlastwpr(wndproec wpr) {
        if (graf.lastwpr!=null && graf.lastwpr!=wpr) {
            if (gelem!=7 && gelem!=26 && gelem!=24) freelem();
            if (gelem!=20 && gelem!=21 &&
                    (gelem!=7 && gelem!=26 || !Insfragm.MarkOnly))
                nomarkgraf(graf.lastwpr,false,false);
            enablemarktool(Braromex.hwndTool,false,true);
        }
        graf.lastwpr=wpr;
        // Runs on every call, including the first, when graf.lastwpr was null.
        enabledelallkont(Braromex.hwndTool);
    }

    /**
     * The element is read and copied under CritEvent so the thread then works on its own copy in
     * ubL. The entry added to bchkeco is always unlinked again before returning.
     */
    static int ThreadCDBezier(trdCDBezier TParam) {
        long acd;
        DIBPARAM rS;
        wndproec wpr;

        rS=new DIBPARAM();
        acd=TParam.acd;
        wpr=TParam.wpr;
        qio.EnterCriticalSection(qio.CritEvent);
        constru elem=constru.constru_(Setelem.elem(qio.ltr,
                acd, qio.bgrf));
        constru ubL=null;
        // Only type 11 elements whose length is exactly 18 + np*20 are accepted; for example, np=3
        // needs length 78. Any other element releases the lock here and skips the work.
        if (elem==null || elem.typg()!=11 || elem.len()!=
                18+elem.np()*20) {
            qio.LeaveCriticalSection(qio.CritEvent);
            ubL=null;
        }
        else {
            ubL=new constru(Getparam.zero(ByteBuffer.allocate(elem.len())),0);

            // register the working copy so it can be found while the thread runs
            chkeco bU=new chkeco();
            bU.eco=ubL; bU.next=bchkeco;
            bchkeco=bU;

            // ed is assigned before the copy so that ubL carries the new value.
            if (elem.ed()==0)
                elem.ed(Draftrnt.getnumDecorCDN());
            Getparam.memcpy(ubL.b, elem.b, elem.m, elem.len());
            qio.LeaveCriticalSection(qio.CritEvent);

            cdmstru qus;
            // The condensed entry whose id matches ed is flagged with simpl=1.
            for (qus=graf.cdmp; qus!=null && qus.id!=ubL.ed();
                 qus=qus.next);
            if (qus!=null) qus.simpl=1;

            for (qus=graf.cdmp; qus!=null && qus.id!=ubL.iden();
                 qus=qus.next);
            // Bezier condensing runs only when the entry matching iden has ip 4.
            if (qus!=null && qus.ip==4) {
                ubL.change(true);
                Draftrnt.condenbezier(ubL,rS,true);
            }
        }
        // The lock is taken again because bchkeco is also changed by other callers.
        qio.EnterCriticalSection(qio.CritEvent);
        chkeco bS,bT;

        for (bS=bchkeco, bT=null;bS!=null;bT=bS,bS=bS.next)
            if (bS.eco==ubL) break;

        if (bS!=null)
            if (bT==null) bchkeco=bS.next;
            else bT.next=bS.next;

        qio.LeaveCriticalSection(qio.CritEvent);
        // The window is repainted after the list entry is gone, and wpr.hThread is cleared last.
        graf.InvalidateRect(wpr.hwnd,null,true);
        wpr.hThread=null;
        return(0);
    }

    static int CorrentIconden() {
        return (int)iconden;
    }

    static void delconden(long N) {
        int    cS;
        cdmstru zu,eu;
        cdnstru cL;
        long_ zcL;

        zcL=new long_();
        qio.EnterCriticalSection(qio.CritEvent);
        // Only the first entry with id N is removed, because the loop breaks after it.
        for (eu=null, zu=graf.cdmp; zu!=null; eu=zu, zu=zu.next)
            if (zu.id == N) {
                graf.DeleteObject(zu.hBit);
                graf.DeleteObject(zu.hBitmap);

                qio.codired=149;
                cS=qio.ired(qio.ltr,zu.ac, qio.bcdn);
                // The stored record is deleted only if the read succeeded. If dary fails, the lock
                // is released and the entry stays in graf.cdmp.
                if (qio.ie==0) {
                    cL=new cdnstru(qio.bcdn.b,cS);
                    try {
                        qio.dary(qio.ltr,cL.ary());
                    } catch (IOException er) {
                        Braromex.errmsg.str[Braromex.errmsg.ns++]=
                                qio.convertpath(er.toString());
                        ComDgn.comdgn(R.string.MSTR946);
                        qio.ie=1;
                    }
                    if (qio.ie==0) {
                        zcL.ax=qio.ltr.head.acdn;
                        Setelem.delelem(qio.ltr, zcL, zu.ac,
                                qio.bcdn);
                        qio.ltr.head.acdn=zcL.ax;
                    }
                    else {
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return;
                    }
                }
                // The entry is unlinked even when the read failed.
                if (eu!=null) eu.next = zu.next;
                else graf.cdmp = zu.next;
                cdmstru.free(zu);
                // element addresses may have shifted after the deletion
                for (zu=graf.cdmp; zu!=null; zu=zu.next) {
                    zu.ac=Setelem.getelem(qio.ltr,
                            qio.ltr.head.acdn,zu.id,
                            0, qio.bcdn);
                }
                break;
            }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void delallconden(prostru pro) {
        long cS,caS;

        constru elem=new constru(qio.bgrf.b, 0);;
        caS=0;
        do {
            cS=Setelem.getnextelem(qio.ltr,pro.agrf(),
                    caS,qio.bgrf);
            if (cS==0) return;
            caS=cS;
            // The absolute element address is turned into an offset inside qio.bgrf.
            elem.m=(int)(cS-qio.bgrf.a);
            // Only type 11, non-fragment elements with iden of at least 55001 and nonzero evol are
            // removed.
            if (elem.typg()==11 && elem.frag()==0 && elem.iden()>=55001
                    && elem.evol()!=0) {
                delconden(elem.iden());
                Setelem.delelem(qio.ltr,pro,caS,qio.bgrf);
                // restart the scan from the beginning after a deletion
                caS=0;
            }
        }
        while(true);
    }

    static void deletconden(HWND hwnd) {
        // Nothing is asked unless iconden has reached 1001.
        if (iconden<1001) return;
        Braromex.asknoyes.Ask(33,R.string.MSTR689);
    }

    static void refpoint(Canvas canvas, POINT[] ppt, int ns, Bitmap bmp, float[] sz1, float[] sz2) {
        POINT pt=new POINT(); int k,x,y;
        Paint pnt = new Paint();
        if (sz1[0] > 48 && sz1[1] > 48) {
            pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pnt.setColor(kedr.LIGHTRED);
            pnt.setTextSize(24);
            pnt.setFakeBoldText(true);
            pnt.setShadowLayer(8, 0, 0, Color.WHITE);
        }
        Bitmap bmp_pointb = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                R.drawable.pointb);
        for (k = 0; k < ns; k++) {
            // Image coordinates are scaled to sz1 and centred inside sz2. For example, sz2=200,
            // sz1=100, bitmap width 50 and x=10 give 50+20=70.
            pt.x = (int) ((sz2[0] - sz1[0]) / 2 + (int) (ppt[k].x * sz1[0] / bmp.getWidth()));
            pt.y = (int) ((sz2[1] - sz1[1]) / 2 + (int) (ppt[k].y * sz1[1] / bmp.getHeight()));
            Draftrnt.StretchBlt(canvas, pt.x - 4, pt.y - 4, 8, 8, bmp_pointb, 0, 0,
                    bmp_pointb.getWidth(), bmp_pointb.getHeight(), 1);
            // The label sits left of the point unless the point is within 13 px of the left edge.
            x = pt.x > 13 ? pt.x - 9 : pt.x + 5;
            y = pt.y < 6 ? pt.y + 3 : ppt[k].y > bmp.getHeight() - 6 ? pt.y - 6 : pt.y - 3;
            // Text labels need both sizes above 48. Otherwise a digit bitmap from hBitSNum is
            // used, which has only 4 entries, so ns must not exceed 4 there.
            if (sz1[0] > 48 && sz1[1] > 48) {
                canvas.drawText(String.valueOf(k + 1), x, y, pnt);
            } else {
                // small view: draw the number from a bitmap instead of text
                Bitmap myBitnws = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                        hBitSNum[k]);
                Draftrnt.StretchBlt(canvas, x, y, 5, 6, myBitnws, 0, 0,
                        myBitnws.getWidth(), myBitnws.getHeight(), 1);
            }
        }
    }

    static void refpoint(wndproec wpr, POINT[] ppt, int ns, float[] sz1) {
        refpoint(wpr,ppt,ns,sz1,R.drawable.pointb);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, String[] ppl, float[] sz1, int idBitmap) {
        refpoint(wpr,ppt,ppl,ppt.length,sz1,idBitmap);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, int ns, float[] sz1, int idBitmap) {
        // Default labels are "1" to "ns".
        String[] q = new String[ns];
        for (int k = 0; k < ns; k++)
            q[k] = String.valueOf(k+1);
        refpoint(wpr, ppt, q, ns, sz1, idBitmap);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, String[] ppl, int ns, float[] sz1, int idBitmap) {
        POINT pt=new POINT(); int k,x,y; Paint pnt = new Paint();
        Canvas canvas = wpr.hwnd.canvas;
        if (sz1[0] > 48 && sz1[1] > 48) {
            pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pnt.setColor(kedr.LIGHTRED);
            pnt.setTextSize(24);
            pnt.setFakeBoldText(true);
            pnt.setShadowLayer(8, 0, 0, Color.WHITE);
        }
        Bitmap bmp_pointb = BitmapFactory.decodeResource(Braromex.mContext.getResources(), idBitmap);
        int bw = bmp_pointb.getWidth(); int bh = bmp_pointb.getHeight();
        for (k = 0; k < ns; k++) {
            pt.x=(int)Analitic.kordx(wpr,ppt[k].x*wpr.zimage);
            pt.y=(int)Analitic.kordy(wpr,ppt[k].y*wpr.zimage);
            // The point bitmap is drawn centred on the mapped position.
            Draftrnt.StretchBlt(canvas, pt.x-bw/2, pt.y-bh/2, bw, bh, bmp_pointb, 0, 0,
                    bmp_pointb.getWidth(), bmp_pointb.getHeight(), 1);
            x = pt.x > bw + 10 ? pt.x - bw / 2 - 10 : pt.x + bw / 2 + 1;
            y = pt.y < 12 ? pt.y + 6 : pt.y - 12;
            if (sz1[0] > 48 && sz1[1] > 48) {
                canvas.drawText(ppl[k], x, y, pnt);
            } else {
                Bitmap myBitnws = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                        hBitSNum[k]);
                Draftrnt.StretchBlt(canvas, x, y, 10, 12, myBitnws, 0, 0, myBitnws.getWidth(), myBitnws.getHeight(), 1);
            }
        }
    }

    static boolean nameConDenControl(char[] uzvis, char[] pts) {
        boolean fEof,fControl; long cS;
        int[] pt=new int[32];
        cdnstru uL=new cdnstru(qio.bcdn.b, 0);
        // Unused packed slots are padded with 0x30 before packing.
        Getparam.memset(pt,0x30,32);
        Pak.pakr(Getparam.strlen(uzvis),uzvis,pt,4,1);
        Getparam.delbel(Pak.pakrun(8,pt,pts,32,1), pts);
        // look for a condensed drawing entry with the same packed name
        cS=0; fEof=false;
        do {
            cS=Setelem.getnextelem(qio.ltr,qio.ltr.head.acdn,
                    cS,qio.bcdn);
            if (cS == 0) fEof=true;
            else {
                uL.m=(int)(cS-qio.bcdn.a);
                if (uL.typ()==10) {
                    fControl = Getparam.memcmp(uL.nam(), pt, 8);
                    // Returns true at the first type 10 entry for which memcmp over 8 values gives
                    // false, and false once the scan ends.
                    if (!fControl) return(true);
                }
            }
        } while(!fEof);
        return(false);
    }
}
