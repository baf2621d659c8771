package com.braromex.drawingwork;

public class ToolGraf {
 static int ObjectInfo;
 static boolean marklev = false;
 static boolean markfrg = false;
 static int gelem = 0;
 static boolean levrepl = false;
 static int npoint = 0;
 static boolean onlyline = false;
 static boolean onlylinerepl = false;
 static boolean MarkDraft = false;
 static long MarkRectPro = 0;
 static long agrf = 0;
 static int xmk = 0;
 static int ymk = 0;
 static int xml = 0;
 static int yml = 0;
 static int numfrg = 0;

static void outsegm(wndproec wpr,prostru pro,linstru lin){
 long adg,adp;
 long eduge;
 linstru pl = null;
 boolean mark;
 boolean work;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 // Only type 5 elements are drawn together with every element that shares their ed. Mark and work
 // are copied to each of them.
 if(lin.typg() != (short)5){
   outgraf(wpr,lin);
   return;
 }
 // lin's record sits in the shared bgrf block. Its absolute address is kept so the record can be
 // read back if the walk leaves another block loaded.
 adp = qio.bgrf.a + lin.m;
 eduge = lin.ed();
 mark = lin.mark();
 work = lin.work();
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.ed() == eduge){
     pl.mark(mark);
     pl.work(work);
     adg = qio.bgrf.a + pl.m;
     outgraf(wpr,pl);
     // A changed block base means the walk moved on, so pl's record is read back before the flags
     // written above can be lost.
     if(adg != qio.bgrf.a){
       qio.codired = 559;
       qio.ired(qio.ltr,adg,qio.bgrf);
     }
   }
 }while(true);
 if(adp != qio.bgrf.a){
   qio.codired = 559;
   qio.ired(qio.ltr,adp,qio.bgrf);
 }
}
// ***************************   <=    ***************************

static void outekran(wndproec wpr,prostru pro,linstru lin){
 long adg;
 long eduge;
 linstru pl = null;
 boolean mark;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(!lin.abrus() && lin.subo() == 0 && !lin.ekrn()){
   outsegm(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 eduge = lin.ed();
 mark = lin.mark();
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.ed() == eduge){
     pl.mark(mark);
     outgraf(wpr,pl);
   }
 }while(true);
 qio.codired = 560;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************

static long markleveled = 0;
static long akonmarklevel = 0;

static void outlevel(wndproec wpr,prostru pro,linstru lin){
 long adg;
 linstru pl;
 konstru pk;
 long eduge;
 boolean mark;
 long numlev1;
 int i;
 char info[] = new char[128];

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(pro.akon() == 0)return;
 if(onlyline){
   outekran(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 mark = lin.mark();
 numlev1 = numlev;
 markleveled = eduge = lin.ed();
 nomarkgraf(wpr,false,false);
 if(mark){
   pk = getekont(pro,eduge);
   // If no contour holds this element, it loses its contour flag. When abris is set, the elements
   // sharing its ed take the flag and the mark instead.
   if(pk == null){
     lin.kont(false);
     lin.mark(mark);
     markleveled = 0;
     eduge = lin.ed();
     if(lin.abris()){
       pl = null;
       do{
         pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
         if(pl == null)break;

         if(pl.ed() == eduge){
           pl.kont(true);
           pl.mark(true);
         }
       }while(true);
     }
     qio.codired = 561;
     qio.ired(qio.ltr,adg,qio.bgrf);
     return;
   }
   akonmarklevel = qio.bkon.a + pk.m;
   pl = null;
   do{
     pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
     if(pl == null)break;

     if(pl.kont()){
       for(i = 0; i < pk.ne(); i++){
         if(pl.ed() == pk.ed(i)){
           pl.mark(mark);
           outekran(wpr,pro,pl);
           break;
         }
       }
     }
   }while(true);
   // On an I/O error it returns without the status message or the final re-read.
   if(qio.ie != 0)return;
   Getparam.strcpy(info,R.string.MSTR362);
   sendkont(info,pk.typk(),pk.level(),pk.ek(),pk.along());
   Sendstat.sendexecut(info);
   numlev = numlev1;
   marklev = true;
   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool,R.id.IDM_ImgConDen),true);
   ObjectInfo = 20;
 }
 qio.codired = 561;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************

static void outfrag(wndproec wpr,prostru pro,linstru lin){
 long adg;
 linstru pl;
 boolean mark;
 int frag;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(onlyline){
   outekran(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 frag = lin.frag();
 mark = lin.mark();
 pl = null;
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.frag() != frag)continue;
   {

     pl.mark(mark);
     outekran(wpr,pro,pl);
     // Type 11 elements also get their own window output.
     if(pl.typg() == 11){
       outwincon(wpr,constru.constru_(pl));
     }
   }
 }while(true);
 if(qio.ie != 0)return;
 if(mark){
   markfrg = true;
   numfrg = frag;
   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_ImgConDen), true);
   ObjectInfo = 20;
   Sendstat.sendexecut(R.string.MSTR365);
 }
 qio.codired = 562;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************

static void draftmarkrect(wndproec wpr){
 HPEN hpen,hpenOld;

 hpen = graf.SelectObject(wpr,graf.CreatePen(1,1.0,kedr.BLUE));
 graf.MoveToEx(wpr,xmk,ymk,null);
 graf.LineTo(wpr,xmk,yml);
 graf.LineTo(wpr,xml,yml);
 graf.LineTo(wpr,xml,ymk);
 graf.LineTo(wpr,xmk,ymk);
 // Selecting back the pen returned first hands back the blue pen, which is then deleted.
 hpenOld = graf.SelectObject(wpr,hpen);
 graf.DeleteObject(hpenOld);
}
// ***************************   <=    ***************************

static void movemarkrect(wndproec wpr, int x, int y){
 ToApplet.xappk = x;
 ToApplet.yappk = y;
 MarkRectPro = wpr.ep;
 onlyline = true;
 Braromex.need_update = true;
}
// ***************************   <=    ***************************

static void markrect(wndproec wpr,int x,int y){
 prostru pro;
 mbpstru pmbp;
 linstru pl;
 KOORD koord = new KOORD();
 KOORD koorD[][] = new KOORD[4][2];
 KOORD kd[] = new KOORD[4];
 KOORD found[];
 int i;
 int code;
 int kod;
 char info[] = new char[1024];
 boolean moved;

 for(i = 0; i < 4; i++)Analitic.KOORD_(koorD[i]);
 Analitic.KOORD_(kd);

 if(!MarkDraft)return;
 graf.lastwpr = wpr;
 // movemarkrect sets MarkRectPro while the mouse drags, so a nonzero value here means the
 // rectangle was dragged. It is cleared for the next selection.
 moved = MarkRectPro != 0;
 MarkRectPro = 0;
 pro = Setelem.getpro(wpr.ap);
 if(pro != null){
 if(Braromex.netap == 1){
// **********************************************   текущий маркер БПС

   Analitic.kordWM(wpr,Math.min(xmk,x),Math.min(ymk,y),koorD[0][0]);
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.max(ymk,y),koorD[0][1]);
   pmbp = null;
   do{
     pmbp = Setelem.getnextelem(qio.ltr,pro.ambp(),pmbp,qio.bmbp);
     if(pmbp == null)break;

     if(pmbp.ctrlp())continue;
     // Marker points whose coordinates lie inside the world rectangle are flagged. Control points
     // are skipped.
     if(koorD[0][0].x <= pmbp.xp() && koorD[0][1].x >= pmbp.xp()
     && koorD[0][0].y <= pmbp.yp() && koorD[0][1].y >= pmbp.yp())pmbp.cbug(1);
   }while(true);
   ToolBsPu.setmarkmbp(pro);
 }
// **********************************************   текущее рисование (кроме размножения)
 else if(gelem != 20 || !levrepl){
   graf.markyes = false;
   marklev = false;
   markfrg = false;
   // four edges of the rectangle: each edge ends where the next one starts
   Analitic.kordWM(wpr,Math.min(xmk,x),Math.min(ymk,y),koorD[3][1]);
   koorD[0][0].x = koorD[3][1].x;
   koorD[0][0].y = koorD[3][1].y;
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.min(ymk,y),koorD[1][0]);
   koorD[0][1].x = koorD[1][0].x;
   koorD[0][1].y = koorD[1][0].y;
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.max(ymk,y),koorD[2][0]);
   koorD[1][1].x = koorD[2][0].x;
   koorD[1][1].y = koorD[2][0].y;
   Analitic.kordWM(wpr,Math.min(xmk,x),Math.max(ymk,y),koorD[3][0]);
   koorD[2][1].x = koorD[3][0].x;
   koorD[2][1].y = koorD[3][0].y;

   pl = null;
   do{
     pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
     if(pl == null)break;

     // Layer 0 is always tested. Any other layer needs its bit in the window mask, e.g. layer 3
     // needs bit value 8.
     if(pl.layer() != 0 && (wpr.mlayer & 1 << pl.layer()) == 0)continue;
     code = 0;
     for(i = 0; i < 4; i++){
       switch(pl.typg()){
         case 1:
         case 8:
           code |= Analitic.linlin(koorD[i],pl.xy(),kd);
           koord.x = pl.xy(0).x();
           koord.y = pl.xy(0).y();
           break;
         case 2:
           code |= Analitic.lincir(koorD[i],cirstru.cirstru_(pl).xy(),kd);
           koord.x = cirstru.cirstru_(pl).xy(0).x();
           koord.y = cirstru.cirstru_(pl).xy(0).y();
           break;
         case 3:
           code |= Analitic.lindug(koorD[i],dugstru.dugstru_(pl).xy(),3,kd);
           koord.x = dugstru.dugstru_(pl).xy(0).x();
           koord.y = dugstru.dugstru_(pl).xy(0).y();
           break;
         case 4:
           code |= Analitic.lindug(koorD[i],dugstru.dugstru_(pl).xy(),4,kd);
           koord.x = dugstru.dugstru_(pl).xy(0).x();
           koord.y = dugstru.dugstru_(pl).xy(0).y();
           break;
         case 5:
           if((found = Analitic.linpol(koorD[i],polstru.polstru_(pl).t(),polstru.polstru_(pl).np())) != null){
             code |= found.length;
             Analitic.KOORDfree(found);
           }
           koord.x = polstru.polstru_(pl).t(0).xy().x();
           koord.y = polstru.polstru_(pl).t(0).xy().y();
           break;
         default:
       }
     }
     // An element is selected when any rectangle edge crosses it, or when it lies wholly inside
     // and its first point is within the rectangle.
     if((code == 0 && (koord.x < koorD[0][0].x || koord.x > koorD[0][1].x ||
                       koord.y < koorD[0][0].y || koord.y > koorD[1][1].y))) continue;
     {

       pl.mark(true);
       graf.markyes = true;
       if(pl.kont())marklev = true;
       else if(pl.frag() != 0)markfrg = true;

// ********************************************** вывод

       if(pl.kont()){
         outlevel(wpr,pro,pl);
       }
       else if(pl.frag() != 0){
         outfrag(wpr,pro,pl);
       }
       else if(pl.subo() == 0){
         outsegm(wpr,pro,pl);
       }
       else{
         outekran(wpr,pro,pl);
       }
     }
   }while(true);
   if(graf.markyes){

     kod = enablemarktool(Braromex.hwndTool,true,true);
     if(gelem == 20){
       levrepl = true;
       onlylinerepl = true;
       npoint = 1;
     }
   }
   else{

     kod = 0;
   }
   if(moved==true){
     Getparam.sprintf(info,0,R.string.MSTR1477,kod);
     Sendstat.sendexecut(info);
   }
  }
 }
  Sendstat.sendgrafcoun(-1);
  graf.outinvalidaterect();
  graf.InvalidateRect(wpr.hwnd,null,true);
  graf.UpdateWnd(wpr.hwnd);
}
// ***************************   <=    ***************************

static long numlev = 0;
static int showlev = 0;

static void showlevel(){
 wndproec wpr;
 int wraps;
 boolean found;
 int adg;
 prostru pro;
 konstru pkon,pkon1;
 linstru pg;
 int i;
 char info[] = new char[128];

 wpr = ToolZoom.getwproactive();
 if(wpr == null)wpr = graf.lastwpr;
 if(wpr == null)return;
 pro = Setelem.getpro(wpr.ap);
 if(pro == null)return;
 nomarkgraf(wpr,false,false);
 if(qio.ie != 0)return;
 if(pro.level() == 0){

   Sendstat.sendexecut(R.string.MSTR366);
   return;
 }
 pkon = null;

 test:
 {
   // After outlevel, the search continues with the first contour after the last one shown that
   // still holds the marked element.
   if(markleveled != 0){
     if(akonmarklevel != 0){

       pkon = Setelem.elem(qio.ltr,null,akonmarklevel,qio.bkon);
       if(qio.ie != 0){
         akonmarklevel = 0;
         return;
       }
       do{
         pkon = Setelem.getnextelem(qio.ltr,pro.akon(),pkon,qio.bkon);
         if(pkon == null)break;

         for(i = 0; i < pkon.ne(); i++){
           if(pkon.ed(i) == markleveled)break test;
         }
       }while(true);
     }
     markleveled = 0;
     akonmarklevel = 0;
   }
   test1:
   {
     // Otherwise it looks for the next contour after the last one shown that has next() false and
     // the current level. If there is none, it falls back to stepping the level.
     if(akonmarklevel != 0){

       pkon = Setelem.elem(qio.ltr,pkon,akonmarklevel,qio.bkon);
       if(qio.ie != 0){
         akonmarklevel = 0;
         return;
       }
       do{
         pkon = Setelem.getnextelem(qio.ltr,pro.akon(),pkon,qio.bkon);
         if(pkon == null){
           akonmarklevel = 0;
           break test1;
         }
       }while(pkon.next() || pkon.level() != showlev);
       break test;
     }
   }
   wraps = 0;
   do{
     // showlev cycles 1 .. level+1 and then restarts at 1. With level 3 it runs 1,2,3,4,1,... A
     // second wrap means nothing was found in a full pass, so it stops. Odd levels show graphic
     // elements and even levels show contours.
     if(++showlev > pro.level() + 1){
       showlev = 1;
       if(++wraps > 1)return;
     }
     if((showlev & 1) != 0){
       qio.codired = 134;
       adg = qio.ired(qio.ltr,pro.agrf(),qio.bgrf);
       if(qio.ie != 0)return;
       pg = new linstru(qio.bgrf.b,adg);
       found = false;
       do{
         if(pg == null)break;

         if(pg.level() != showlev){
         }
         else{
           found = true;

           pg.mark(true);
           outekran(wpr,pro,pg);
         }
         pg = Setelem.getnextelem(qio.ltr,pro.agrf(),pg,qio.bgrf);
       }while(true);
       if(found){
         Getparam.sprintf(info,0,R.string.MSTR367,showlev);
         Sendstat.sendexecut(info);
         return;
       }
     }
     else{
       pkon = getkont(pro,showlev);
       if(pkon == null || pkon.typk() == 2)continue;
       break;
     }
   }while(true);
 }

 // The contour being shown is remembered so the next call carries on after it.
 akonmarklevel = qio.bkon.a + pkon.m;

 if(pkon.part())pkon1 = Ekran.getkonpart(qio.ltr,pro.akon(),pkon,qio.bkon);
 else pkon1 = pkon;

 for(i = 0; i < pkon1.ne(); i++){
   pg = null;
   do{
     pg = Setelem.getnextgraf(pro,pg,pkon1.ed(i));
     if(pg == null)break;
     pg.mark(true);
     outekran(wpr,pro,pg);
   }while(true);
 }

 Getparam.strcpy(info,R.string.MSTR368);
 sendkont(info,pkon1.typk(),showlev,pkon1.ek(),pkon1.along());
 Sendstat.sendexecut(info);
 if(Ekran.chkkon(pkon1,qio.bkon))konstru.free(pkon1);

}
// ***************************   <=    ***************************

static int poltodug(linstru pg,KOORD koord2[],int i){
  polstru pol = polstru.polstru_(pg);

  if(i == 0){

    koord2[0].x = pol.t(0).xy().x();
    koord2[0].y = pol.t(0).xy().y();
    koord2[1].x = pol.t(1).xy().x();
    koord2[1].y = pol.t(1).xy().y();
    koord2[2].x = pol.t(0).xyt().x();
    koord2[2].y = pol.t(0).xyt().y();
  }
  else{

    koord2[0].x = pol.t(i-1).xy().x();
    koord2[0].y = pol.t(i-1).xy().y();
    koord2[1].x = pol.t(i).xy().x();
    koord2[1].y = pol.t(i).xy().y();
    koord2[2].x = pol.t(i-1).xyt().x();
    koord2[2].y = pol.t(i-1).xyt().y();
    i = 1;
  }
  // Returns the index of the wanted end inside koord2. For i > 0 that end was copied to slot 1, so
  // 1 is returned.
  return i;
}
// ***************************   <=    ***************************

static double corngraf(linstru pg,int i,int_ pntr){
  KOORD koord2[] = new KOORD[3];
  double cor;
  short rad = 0;
  dugstru pd;

  Analitic.KOORD_(koord2);

  cor = 0;

  switch(pg.typg()){
    case 1:
      pntr.i = 1;
      // i must be 0 or 1, since i^1 picks the other end. The angle points from end i towards the
      // opposite end.
      cor = Math.atan2(pg.xy(i^1).y() - pg.xy(i).y(),pg.xy(i^1).x() - pg.xy(i).x());
      break;
    case 5:
    case 4:
      if(pg.typg() == 5){
        i = poltodug(pg,koord2,i);
      }
      else{
        pd = dugstru.dugstru_(pg);
        Getparam.memcpy(koord2,pd.xy(),3);
      }
      // koord2[2] holds the third arc point. A zero from cd sends the piece down the straight-line
      // branch, and any other value falls through to the arc code below.
      rad = Analitic.cd(koord2,koord2[2]);
      if(rad == 0){
        pntr.i = 1;
        cor = Math.atan2(koord2[i^1].y - koord2[i].y,koord2[i^1].x - koord2[i].x);
        break;
      }
    case 3:
      if(pg.typg() == 3){
        pd = dugstru.dugstru_(pg);
        Getparam.memcpy(koord2,pd.xy(),3);
        rad = -1;
      }
      pntr.i = 3;
      cor = Math.atan2(koord2[i].y - koord2[2].y,koord2[i].x - koord2[2].x);
      // The radius angle is turned a quarter turn to get the tangent, and the sign of rad with the
      // end index picks the direction. Example: centre (0,0), point (1,0), rad < 0, i = 0 gives 0
      // - π/2 = -π/2. The result is then wrapped back into [-π, π].
      if(rad < 0 && i == 0 || rad > 0 && i == 1){
        cor -= Math.PI / 2;
        if(cor < -Math.PI)cor += 2 * Math.PI;
      }
      else if(rad < 0 && i == 1 || rad > 0 && i == 0){
        cor += Math.PI / 2;
        if(cor > Math.PI)cor -= 2 * Math.PI;
      }
      break;
    default:
  }
 return cor;
}
}
