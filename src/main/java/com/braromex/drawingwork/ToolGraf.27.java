package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.nio.ByteBuffer;

public class ToolGraf {

/**
 * repair level
 */

static int MRepLevel(HWND hwnd,int msg,WPARAM wParam,LPARAM lParam) {
    char bufnew[]=new char[32];
    linstru plgf=null;
    if (msg != 1) {
        if (msg == 3) { // command
            int id=graf.LOWORD(wParam);
            if (id != R.id.IDCANCEL) {
                if (id == R.id.IDC_Level) {
                    graf.GetWindowText(lParam.hwnd,bufnew,Getparam.sizeof(bufnew));
                    DlgRepLevel.levnew=(int)Getparam.atol(bufnew);
                    // A typed 0 becomes level 1.
                    if(DlgRepLevel.levnew==0) DlgRepLevel.levnew=1;
                    // A level above the highest one in use is cut to that level plus 2: with
                    // levold 4, an input of 9 becomes 6.
                    if(DlgRepLevel.levnew>DlgRepLevel.levold) DlgRepLevel.levnew=DlgRepLevel.levold+2;
                    Getparam.sprintf(bufnew,0,"%d",DlgRepLevel.levnew);
                    graf.SetWindowText(lParam.hwnd,bufnew);
                    return 1;
                }
                if (id != R.id.IDOK) {
                    return 0;
                }
                // Every path inside this block reaches the matching LeaveCriticalSection.
                qio.EnterCriticalSection(qio.CritEvent);
                wndproec wpr=ToolZoom.getwproactive();
                prostru pstr;
                if(wpr!=null) {
                    pstr=Setelem.getpro(wpr.ap);
                }else{
                    pstr=null;
                }
                if(pstr!=null) {
                    Kontur.kontmark(pstr);
                    // Levels are split into an odd level for plain elements and the next even
                    // level for contours: 4 gives levmax 4 and levnew 3; 5 gives levmax 6 and
                    // levnew 5.
                    int levmax=(DlgRepLevel.levnew & 0xFFFE);
                    if(levmax==DlgRepLevel.levnew) {
                        DlgRepLevel.levnew--;
                    }else{
                        levmax+=2;
                    }
                    linstru pg=null;
                    for(;;) {
                        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
                            break;
                        if(pg.mark() && pg.typg()!=11) {
                            if(!pg.kont()) {
                                pg.level(DlgRepLevel.levnew);
                            }else{
                                konstru pkont=getekont(pstr,pg.ed());
                                if(pkont==null) {
                                    pg.kont(false);
                                    pg.level(DlgRepLevel.levnew);
                                }else{
                                    if(DlgRepLevel.levnew==0) { // base
                                        DlgRepLevel.levnew=2;
                                    }
                                    if(pkont.work())
                                        Setelem.setkontlevel(pstr,pkont,pg.level(levmax),
                                               pkont.work()); // set linstru levels
                                    else pg.level(DlgRepLevel.levnew);
                                }
                            }
                            // Tracks the highest level given out so the profile level can be
                            // raised to it afterwards.
                            if(pg.level() > DlgRepLevel.levold) DlgRepLevel.levold=pg.level();
                            pg.mark(false);
                        }
                    }
                    if(pstr.level() < DlgRepLevel.levold) pstr.level(DlgRepLevel.levold);
                    // The profile level is kept even: 5 becomes 6.
                    if((pstr.level() & 1)!=0) pstr.level(pstr.level()+1);
                }
                Ekran.ekran(pstr);
                Sendstat.sendexecut(R.string.MSTR405);
                qio.LeaveCriticalSection(qio.CritEvent);
                Outproec.NoUpdateWndProc=false;
                graf.InvalidateRect(null, null, true);
            }
            Braromex.EndDialog(hwnd,0L);
            return 1;
        }
        return 0;
    }
    // dialog initialization
    qio.EnterCriticalSection(qio.CritEvent);
    wndproec wpr=ToolZoom.getwproactive();
    prostru pstr;
    if(wpr!=null) {
        pstr=Setelem.getpro(wpr.ap);
    }else{
        pstr=null;
    }
    if(pstr!=null) {
        DlgRepLevel.levold=pstr.level();
        // comma separated list of the levels of the marked elements
        char strot[]=new char[780];
        strot[0]=',';
        strot[1]='\0';
        for(;;) {
            if((plgf=Setelem.getnextelem(qio.ltr,pstr.agrf(),plgf,qio.bgrf))==null)
                break;
            if(plgf.mark() && plgf.typg()!=11) {
                // Raises the profile level to the highest marked level, and levold with it.
                if(plgf.level() > DlgRepLevel.levold) DlgRepLevel.levold=pstr.level(plgf.level());
                Getparam.sprintf(bufnew,",%d,",plgf.level());
                // Each level is written as ",n," and added only if not yet present; writing at
                // strlen-1 overwrites the trailing comma, so ",3," plus ",5," gives ",3,5,".
                if(!Getparam.strstr(strot,bufnew)) Getparam.strcpy(strot,Getparam.strlen(strot)-1,bufnew);
            }
        }
        DlgRepLevel.levnew=Getparam.strlen(strot);
        if (DlgRepLevel.levnew != 2) {
            // The leading comma becomes a space and the trailing comma is cut: ",3,5," is shown as
            // " 3,5".
            strot[0]=' ';
            strot[DlgRepLevel.levnew-1]='\0';
            DlgRepLevel.levnew=0;
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Present),strot);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDOK),false);
        }
    }
    qio.LeaveCriticalSection(qio.CritEvent);
    return 1;
}

// ----------------------------------------------------------------------------
// create xy flat coordinate from XYZ spatial coordinate
/**
 * @param p00                projection plane
 * @param coor2_             flat coordinate
 * @param crt                spatial coordinate
 */
static void get2Dof3D(int p00,KOORD coor2_,KOOR3F crt) {
    // Codes 1 YOZ, 2 XOZ and 3 XOY; any other code gives the origin. YOZ and XOY negate y.
    if (p00 != 1) {
        if (p00 != 2) {
            if (p00 != 3) {
                coor2_.x=0.0;
                coor2_.y=0.0;
            } else { // XOY
                coor2_.x=crt.x; coor2_.y= -crt.y;
            }
        } else { // XOZ
            coor2_.x=crt.x; coor2_.y=crt.z;
        }
    } else { // YOZ
        coor2_.x=crt.z; coor2_.y= -crt.y;
    }
}

static void get2Dof3D(int p00,mCOORD coor2_,KOOR3F crt) {
    if (p00 != 1) {
        if (p00 != 2) {
            if (p00 != 3) {
                coor2_.x(0.0);
                coor2_.y(0.0);
            } else { // XOY
                coor2_.x(crt.x);
                coor2_.y(-crt.y);
            }
        } else { // XOZ
            coor2_.x(crt.x);
            coor2_.y(crt.z);
        }
    } else { // YOZ
        coor2_.x(crt.z);
        coor2_.y(-crt.y);
    }
}

/**
 * Inverse of get2Dof3D: it undoes the y negation and takes the coordinate lying off the plane from
 * crt3s. Plane codes here are 0 to 2 (0 YOZ, 1 XOZ, 2 XOY); any other code leaves crt_ unchanged.
 */
static void get3Dof2D(int p00,KOORD coor2_,KOOR3D crt_,KOOR3D crt3s) {
    if (p00 != 0) {
        if (p00 != 1) {
            if (p00 == 2) { // XOY
                crt_.x=coor2_.x; crt_.y= -coor2_.y; crt_.z=crt3s.z;
            }
        } else { // XOZ
            crt_.x=coor2_.x; crt_.y=crt3s.y; crt_.z=coor2_.y;
        }
    } else { // YOZ
        crt_.x=crt3s.x; crt_.y= -coor2_.y; crt_.z=coor2_.x;
    }
}

// ----------------------------------------------------------------------------
// 3D sketch copy from 3D to flat projection
/**
 * @param psec3D            list of 3D sketch segments
 * @param plserv            projection plane
 * @param egrf              page of the profile
 */

static void createprosec(sec3Dstru psec3D,int plserv,long egrf) {
KOORD coor[]=Analitic.KOORD_(2); // segment ends projected to the plane
mbpstru bpcop=new mbpstru(Getparam.zero(ByteBuffer.allocate(44)),0L);
// Returns before any global flag is set, so nothing needs restoring.
if(psec3D==null) return; // error
Newpage.NoSaveUndo=true;
bpcop.len(44);
// bpcop is a template reused for every bound point created below; only its number changes.
bpcop.birka(qio.ltr.head.birka);
bpcop.nomove(false);
Analitic.lowdcmp(); // switch off nonlinear system
Outproec.NoUpdateWndProc=true;
qio.EnterCriticalSection(qio.CritEvent);
prostru pstr=Setelem.getepro(egrf);
polstru pol;
polstru pl=null;
if(pstr!=null) {
    // off work mark of contour parameters
    sslstru psl=null;
    for(;;) {
        if((psl=Setelem.getnextelem(qio.ltr,pstr.apar(),psl,qio.bpar))==null)
            break;
        // Work marks are cleared here so that parameters still unmarked after the build belong to
        // no sketch segment and are deleted below.
        if(psl.typ()==32) psl.work(0);
    }
    // set mark of geometric graphic
    linstru plgf=null;
    for(;;) {
        if((plgf=Setelem.getnextelem(qio.ltr,pstr.agrf(),plgf,qio.bgrf))==null)
            break;
        // Old graphics get graf.mark, while new lines and polygons are created marked, so the
        // deletion loop below removes only old graphics of a contour.
        plgf.mark(graf.mark);
    }
    // off work mark of 3D-sketch
    sec3Dstru sp=psec3D;
    do {
        sp.work(0);
        sp=sp.next;
    } while(sp!=null);
    boolean lbrus=false;
    boolean lkon=false;
    int   llev=0;
    short ltyp=0;
    short llay=0;
    // collect 3D-sketch segments into flat contours
    sec3Dstru spsec=psec3D;
  build: {
    do {
        // work marks segments already taken into a contour, so each segment is used once.
        if(!spsec.work()) {
            spsec.work(1); // sign about conturing
            wndproec pwproec=Setelem.getwprapro(spsec.ap);
            if(pwproec!=null) {
                // initialize contouring parameters
                long egraf=pwproec.ep;
                pol=new polstru(Getparam.zero(ByteBuffer.allocate(polstru.lenpol(4))),0);
                pol.typg(5);
                pol.typl(1);
                pol.mark(true);
                pol.frac(true);
                for(int i9=0; i9 < 2; i9++) {
                    get2Dof3D(plserv,pol.t(i9).xy_(),spsec.to[i9]);
                }
                pol.np(2);
                int pending=1;
                int mode=1;
                // scan again while segments are attached and some are left unattached
                while(pending!=0 && mode!=0) {
                    sec3Dstru next=spsec.next;
                    if(next==null) break; // ready single passage
                    mode=0;
                    pending=0;
                    do {
                      scan: {
                        // Only segments with the same ap, copy and e3D join one contour.
                        if(!next.work() && next.ap==spsec.ap && next.copy()==spsec.copy()
                                && next.e3D==spsec.e3D) {
                            for(int i9=0; i9 < 2; i9++) {
                                get2Dof3D(plserv,coor[i9],next.to[i9]);
                            }
                            if(!Analitic.pequ(coor[0],coor[1])) {
                                // possible expand with segment at either end of the polygon
                                for(int i9=0; i9 < 2; i9++) {
                                    for(int i7=0; i7 < 2; i7++) {
                                        // i9 0 tests the polygon's first point and 1 its last; the
                                        // segment end that matches is dropped and its other end
                                        // (i7^1) is added.
                                        if(Analitic.pequ(pol.t(i9==0?0:(pol.np()-1)).xy_(),coor[i7])) {
                                            next.work(1);
                                            pol=polstru.realloc(pol,pol.np()+1);
                                            pol.t(pol.np()).et(0L);
                                            if(i9!=0)
                                                pol.t(pol.np()).xy().xy(coor[i7 ^ 1]); // add new coordinate
                                            else {
                                                // Shifts all points up one slot to make room at
                                                // index 0: with np 3, t3=t2, t2=t1, t1=t0.
                                                for(int uk=pol.np();uk>0;uk--) pol.t(uk).xy(pol.t(uk-1).xy());
                                                pol.t(0).xy().xy(coor[i7 ^ 1]); // loading first coordinate
                                            }
                                            pol.np(pol.np()+1);
                                            pol.len(polstru.lenpol(pol.np()));
                                            mode=1;
                                            // After one attachment the polygon ends have changed,
                                            // so scanning moves on to the next segment.
                                            break scan;
                                        }
                                    }
                                }
                                // Not attached on this pass; a later pass may join it.
                                pending=1;
                            }else{
                                // A segment whose ends project to the same point is used up
                                // without being added.
                                next.work(1); // zero length segment
                            }
                        }
                      }
                        next=next.next;
                    } while(next!=null);
                }
                // look for the contour parameter of this sketch
                sslstru pc=null;
                do {
                    pc=Setelem.getnextelem(qio.ltr,pstr.apar(),pc,qio.bpar);
                } while(pc!=null && (pc.typ()!=32 || pc.ep()!=egraf
                        || pc.copy()!=spsec.copy() || pc.e3D()!=spsec.e3D));
                boolean ss;
                if(pc!=null) {
                    // get page property
                    linstru pg=Setelem.getelemlin(qio.ltr,pstr.agrf(),pc.ed(),0L,qio.bgrf);
                    // Style is taken from an existing graphic of the contour so the regenerated
                    // one keeps brush, contour flag, level, line type and layer.
                    if(pg!=null) {
                        lbrus=pg.brus();
                        lkon=pg.kont();
                        llev=pg.level();
                        ltyp=pg.typl();
                        llay=pg.layer();
                        pg=null;
                        ss=true;
                    }else ss=false;
                    // delete unmarked graphics of this contour
                    for(;;) {
                        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
                            break;
                        if(pg.ed()==pc.ed() && !pg.mark()) {
                            Setelem.delelem(qio.ltr,pstr,qio.bgrf.a+pg.m,qio.bgrf);
                            // After a deletion the iteration starts again from the beginning.
                            pg=null;
                        }
                    }
                }else{
                    // create new contour parameter
                    sslstru pnew=new sslstru(Getparam.zero(ByteBuffer.allocate(24)),0);
                    pnew.len(24);
                    pnew.ep(egraf);
                    pnew.typ(32);
                    pnew.copy(spsec.copy());
                    pnew.ed(Newmbp.getnumgrf());
                    pnew.e3D(spsec.e3D);
                    long addr=Setelem.setelem(qio.ltr,pstr,pnew,qio.bpar);
                    linstru pg=Setelem.elem(qio.ltr,addr,qio.bpar);
                    if(pg==null)
                        break build;
                    pc=new sslstru(pg.b,pg.m);
                    if(pc.len()!=24)
                        break build;
                    ss=false;
                }
                // Keeps this parameter from the unused-contour deletion below.
                pc.work(true); // pass over as processed
                pol.ed(pc.ed());
                // bind parameter points to the polygon ends
                for(int i9=0; i9 < 2; i9++) {
                    mbpstru pbp;
                    if(pc.pi(i9)!=0L) { // if exist
                        pbp=Setelem.getelemmbp(qio.ltr,pstr.ambp(),pc.pi(i9),0L,qio.bmbp);
                    }else{
                        pbp=null;
                    }
                    if(pbp==null) { // or create
                        bpcop.et(Newmbp.getnummbp());
                        long addr=Setelem.setelem(qio.ltr,pstr,bpcop,qio.bmbp);
                        linstru pg=Setelem.elem(qio.ltr,addr,qio.bmbp);
                        if(pg==null)
                            break build;
                        pbp=new mbpstru(pg.b,pg.m);
                        pc.pi(i9,pbp.et());
                    }
                    // The two bound points follow the first and last polygon points.
                    pbp.x(pbp.xp(pol.t(i9==0?0:(pol.np()-1)).xy().x()));
                    pbp.y(pbp.yp(pol.t(i9==0?0:(pol.np()-1)).xy().y()));
                }
                // np is 2 only when no segment was attached, so the contour is stored as a single
                // line.
                if(pol.np()==2) {
                    // single segment becomes a line
                    linstru plin=new linstru(Getparam.zero(ByteBuffer.allocate(54)),0L);
                    plin.len(54);
                    plin.ed(pol.ed());
                    plin.typg(1);
                    plin.typl(pol.typl());
                    plin.mark(true);
                    if(ss) {
                        plin.brus(lbrus);
                        plin.kont(lkon);
                        plin.level(llev);
                        plin.typl(ltyp);
                        plin.layer(llay);
                    }
                    for(int i9=0; i9 < 2; i9++) {
                        plin.xy(i9).xy(pol.t(i9).xy_());
                    }
                    Setelem.setelem(qio.ltr,pstr,plin,qio.bgrf);
                }else{ // contour consisting of more segments
                    if(ss) {
                        pol.brus(lbrus);
                        pol.kont(lkon);
                        pol.level(llev);
                        pol.typl(ltyp);
                        pol.layer(llay);
                    }
                    Analitic.buildpol(pol.t(),pol.np(),pol.pred(),pol.frac());
                    Analitic.mergepolig(pstr,null,Analitic.mergepolig(pstr,pol,null));
                }
                polstru.free(pol);
            }
        }
        spsec=spsec.next;
    } while(spsec!=null);
    // off mark of input geom
    linstru pg=null;
    for(;;) {
        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
            break;
        pg.mark(graf.mark);
    }
    wndproec pwproec=Setelem.getwprepro(pstr.ep());
    // Undo marks are suppressed during the deletions and turned on again before the work marks are
    // cleared.
    Newpage.BlockSaveUndo=true; // no Mark Undo while deleting unused contours
  relink:
    while(true) {
        sslstru ppar=null;
        for(;;) {
            if((ppar=Setelem.getnextelem(qio.ltr,pstr.apar(),ppar,qio.bpar))==null)
                break;
            if(ppar.typ()==32 && !ppar.work()) {
                // mark graphics of the unused contour
                linstru plink=null;
                for(;;) {
                    if((plink=Setelem.getnextelem(qio.ltr,pstr.agrf(),plink,qio.bgrf))==null)
                        break;
                    if(plink.ed()==ppar.ed()) plink.mark(true);
                }
                deletgraf(pwproec,false); // and delete them
                // Scanning restarts from the start after every deletion.
                continue relink;
            }
        }
        Newpage.BlockSaveUndo=false;
        sslstru pclr=null; // remove work mark of contour parameters
        for(;;) {
            if((pclr=Setelem.getnextelem(qio.ltr,pstr.apar(),pclr,qio.bpar))==null)
                break;
            if(pclr.typ()==32) {
                pclr.work(0);
            }
        }
        setcoordgraf(pstr,false);
        pol=null;
        // The loop body runs only once past the relink scans.
        break;
    }
  }
} else {
    pol=null;
}
// Runs on every path, including an aborted build, so no sketch segment keeps a work mark.
sec3Dstru sp=psec3D;
do {
    sp.work(0);            // reset work marks of all sketch elements
    sp=sp.next;
} while(sp!=null);
if(pol!=null) polstru.free(pol); // delete work zone
if(pl!=null) polstru.free(pl);
Analitic.highdcmp(); // reset nonlinear system
if(pstr!=null) {
    Analitic.gabpro(pstr,0);
    if(pstr.akon()!=0L)
        Analitic.gabkont(pstr);
}
wndproec pwproec=pstr!=null?Setelem.getwprepro(pstr.ep()):null;
Outproec.NoUpdateWndProc=false;
qio.LeaveCriticalSection(qio.CritEvent);
if(pwproec!=null) graf.InvalidateRect(pwproec.hwnd,null,true);
graf.PostMessage(Braromex.hwndToolZoom,3,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
        graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
graf.PostMessage(Braromex.hwndToolZoom,3,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
        graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
Newpage.NoSaveUndo=false;
}

/**
 * correction sketch
 */
static void sketchcorr() {
KOORD coor2_=new KOORD();
wndproec  pwpro=graf.getactivewpro();
if(pwpro!=null) {
    prostru pstr=Setelem.getpro(pwpro.ap);
    if(pstr!=null) {
        // find the marked line
        linstru p=null;
        do {
            p=Setelem.getnextelem(qio.ltr,pstr.agrf(),p,qio.bgrf);
        } while(p!=null && (p.typg()!=1 || !p.mark()));
      trace: {
        if(p!=null) {
            Bitmap bitmap=BitmapFactory.decodeFile(pwpro.filebitmap);
            if(bitmap!=null) {
                // Trace step length in drawing units.
                double radres=kedr.testzone/pwpro.zmx/pwpro.zimage; // step in image pixels
                KOORD coor[]=p.xy();
                // Point capacity is 1.5 times the number of steps along the line, at least 56:
                // length 100 with step 2 gives 75.
                int nichisl=(int)(Analitic.radius(coor[0],coor[1])/radres*1.5);
                if(nichisl<56) nichisl=56;
                polstru pol=new polstru(Getparam.zero(ByteBuffer.allocate(polstru.lenpol(nichisl))),0);
                pol.typg(5);
                pol.typl(p.typl());
                pol.ed(p.ed());
                pol.brus(p.brus());
                pol.kont(p.kont());
                pol.level(p.level());
                pol.layer(p.layer());
                pol.mark(false);
                pol.frac(true);
                pol.t(0).et(p.pi(0));
                pol.t(0).xy(p.xy(0));
                pol.np(1);
                int np=1;
                boolean lr=false;
                int last;
                // follow the sketch on the bitmap from the first line end towards the second
                for(;;) {
                    // The direction is recomputed toward the end point on every step, so the trace
                    // is pulled back toward it.
                    double gradus=Math.atan2(coor[1].y-coor[0].y,coor[1].x-coor[0].x);
                    coor2_.x=coor[0].x+Math.cos(gradus)*radres;
                    coor2_.y=coor[0].y+Math.sin(gradus)*radres;
                    // If no bitmap point is found, the line is kept and the message below is
                    // shown.
                    if(!Newmbp.getpoint(pwpro,bitmap,coor2_)) break trace;
                    pol.t(np).xy().xy(coor2_);
                    last=np+1;
                    pol.np(last);
                    // Stops early to keep the last slot free for the line's end point.
                    if(last>=nichisl-1)
                        break;
                    double dist=Analitic.radius(coor2_,coor[1]);
                    // Within 1.5 steps of the end the step is halved once for the final approach:
                    // distance 3 with step 2 gives step 1.5; a second approach, or a distance of
                    // half a step or less, ends the trace.
                    if(dist<=radres*1.5) {
                        if(lr || dist<=radres/2.0) break;
                        radres=dist/2.0;
                        lr=true;
                    }
                    coor[0].copy(coor2_);
                    np=last;
                } // for(;;)
                // The slot after the last traced point takes the line's second end and its bound
                // point; np+2 equals last+1, the point count.
                pol.t(last).et(p.pi(1));
                pol.t(last).xy(p.xy(1));
                np+=2;
                pol.np(np);
                pol.len(polstru.lenpol(pol.np()));
                // The original line is deleted only after a complete trace, and the polygon takes
                // its place.
                Setelem.delelem(qio.ltr,pstr,qio.bgrf.a+p.m,qio.bgrf);
                Analitic.buildpol(pol.t(),pol.np(),pol.pred(),pol.frac());
                Analitic.mergepolig(pstr,null,Analitic.mergepolig(pstr,pol,null));
                bitmap.recycle();
                return;
            }
        }
      }
    }
}
// Reached when there is no marked line, no bitmap, or the trace failed.
qio.shortmes(R.string.MSTR1346); // no outline for conversion
}

}
