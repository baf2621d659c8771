package com.braromex.drawingwork;
import android.widget.TextView;
import java.nio.ByteBuffer;

public class Newproec {


/* ----------------------------------------------------------- */
/* вывод масштаба проекции в поле IDC_Mashtab диалога          */
/* frend - номер проекции                                      */
static void outparampro(HWND hwnd, long frend)
{ char[] bff=new char[780];

  wndproec wpro;
  prostru pro;
  prostru proex;
  HWND hwn;
  double mash;
  double znam;

  wpro=Setelem.getwprepro(frend);
  if(wpro==null)return;
  proex=Setelem.getpro(wpro.ap);
  if(proex==null)return;

  hwn=ContextMenu.GetDlgItem(hwnd, R.id.IDC_Mashtab);

  if(hwn==null)return;
  if(hwnd.view.findViewById(R.id.IDC_Mashtab)==null)return;

  pro=proex;
  mash=pro.mashtab();
  // Scales above 2500 are shown as 2500. The zero check below runs after this cap.
  if(mash>2500)mash=2500;
  /* нулевой масштаб выводится как 1 */
  if(!Analitic.bcmp(mash,0))znam=1; else znam=mash;
  Getparam.creatnominal(bff,znam,0,0);
  Getparam.delnulp(bff);
  graf.SetWindowText(hwn,bff);
}
/* ----------------------------------------------------------- */
/* удаление или снятие фиксированных точек mbp, связанных с stp, в 3D-видах */
/* pro_restrict - только в проекции с этим номером (0 - во всех) */
/* failder - снимать фиксацию с точек, которые нельзя удалить   */
static void delfixSTP(stpstru stp, long pro_restrict, boolean failder)
{
  prostru pro,proex;
  mbpstru mbp;
  long adrmbpfrom,adrbprfrom,adrmbpdel,nstpf;

  adrmbpfrom=qio.bpro.a;
  adrbprfrom=qio.bmbp.a;
  nstpf=stp.en();

  proex=null;
  while(true){
    pro=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,proex,qio.bpro);
    if(pro==null)break;
    proex=pro;
    if(!pro.vie3D())continue;
    if(pro_restrict!=0&&pro_restrict!=pro.ep())continue;
    /* перебор фиксированных точек проекции */
    mbp=null;
    while(true){
      mbp=Setelem.getnextelem(qio.ltr,pro.ambp(),mbp,qio.bmbp);
      if(mbp==null)break;
      if(!mbp.fixSTP())continue;
      if(nstpf!=mbp.ed())continue;
      /* найдена фиксированная точка */
      if(Newmbp.getgrallet(pro,mbp.et(),null,null)==null&&
    	 Newmbp.getnextclick(pro, null, mbp.et(), 2)==null){
        /* удаление mbp */
        adrmbpdel=qio.bmbp.a+mbp.m;
        /* удаление уникального номера */
        Newmbp.delnummbp(mbp.et());
        Setelem.delelem(qio.ltr,pro,adrmbpdel,qio.bmbp);
        // Deleting changes the mbp list, so the scan restarts from the head. The deleted point no
        // longer matches, so the loop still ends.
        mbp=null;/* обход заново */
        continue;
      }
      /* снятие фиксации */
      if(failder){
        mbp.fixSTP(false);
        mbp.nomove(false);
        mbp.ed(0);
      }
    }
    // With pro_restrict set, only one projection can match, so the scan stops after it.
    if(pro_restrict!=0)break;
  }
  // The STP loses its fix flag only when every projection was processed, not after a single
  // restricted one.
  if(pro_restrict==0)stp.fixSTP(false);
  // Both base addresses were captured before any deletion. Each qio.ired call is preceded by its
  // own codired value.
  qio.codired=337;
  qio.ired(qio.ltr,adrbprfrom,qio.bmbp);
  qio.codired=338;
  qio.ired(qio.ltr,adrmbpfrom,qio.bpro);
}
/* ----------------------------------------------------------- */
/* удаление связей 3D-вида prowr с проекцией frend
   возвращает true - связи были удалены
*/
static boolean killproec3D(HWND hwnd, prostru prowr, long frend)
{
  prostru pro,proex;
  stpstru stp,stpex;
  iprstru ipr;
  wndproec wpro;
  long_ pfrend=new long_();

  stpex=null;ipr=null;
  pro=prowr;
  boolean present=false;
  while(true){
    ipr=Setelem.getnextelem(qio.ltr,pro.apar(),ipr,qio.bpar);
    if(ipr==null)break;
    if(ipr.typ()!=2)continue;
	if(ipr.ep()==frend){
	  pfrend.ax=pro.apar();
	  Newproec.deletinpro3D(pfrend,ipr);
	  /* обновление начала списка */
	  pro.apar(pfrend.ax);
	  present=true;
	  ipr=null;/* обход заново */
	}
  }
  if(present){
    stpex=null;
    while(true){
      stp=Setelem.getnextelem(qio.ltr,pro.apar(),stpex,qio.bpar);
      if(stp==null)break;
      stpex=stp;
      if(stp.typ()!=3)continue;
      if(!stp.only())continue;
      /* отмена всех текущих точек-фиксаций */
      Newproec.delfixSTP(stp, frend, false);
    }
  }
  Newproec.showproc3D(hwnd, pro);
  wpro=Setelem.getwprepro(frend);
  if(wpro==null)return(present);
  proex=Setelem.getpro(wpro.ap);
  if(proex==null)return(present);
  // The 3D flag of frend is cleared even when no links were found.
  proex.vie3D(false);
  return(present);
}
/* -------------------------------------------- */
/* применение нового масштаба к окну 3D-вида winpro */
/* moving - масштаб относительно курсора (xcurs, ycurs),
   иначе относительно центра окна */
static void zoomexec3D(HWND hwnd, wndproec winpro,
		int xcurs, int ycurs, boolean moving)
{
  float[] xy=new float[2];
  RECT pReced=new RECT();
  int k;
  char[] bffr=new char[32];

 /* значение нового масштаба */
  if(!Analitic.bcmp(Braromex.zoom,0))Braromex.zoom=1;
  // Formatting and reparsing the zoom makes the stored value equal to the text shown in IDC_Zoom.
  Getparam.strfloat(bffr,Braromex.zoom);
  Braromex.zoom=Getparam.getfloat(bffr);
  graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Zoom), bffr);
 /* мировые координаты центра окна или курсора */
  if(moving==false){
    // This world point must be taken with the old zmx/zmy, before they change below.
    for(k=0;k<2;k++)
      xy[k]=winpro.xyW[k]+
	    Analitic.xyWM(k, winpro, winpro.cxy[k])/2.0F;
  } else {
    xy[0]=winpro.xyW[0]+Analitic.xWM(winpro,xcurs);
    xy[1]=winpro.xyW[1]+Analitic.yWM(winpro,ycurs);
  }
 /* общий масштаб проекции - масштаб чертежа * зум */
  double mash = qio.ltr.head.mashtab;
  winpro.zoom=Braromex.zoom;
  // Example: resx=4, zoom=2 and drawing scale 1 give zmx=8.
  winpro.zmx=winpro.resx*Braromex.zoom*mash;
  winpro.zmy=winpro.resy*Braromex.zoom*mash;

  graf.GetClientRect(winpro.hwnd,pReced);    // Get client rect

  if(moving==false){
    /* прежний центр окна при новом масштабе - новый угол окна */
    winpro.xyW[0]=xy[0]-(float)(Analitic.xWM(winpro,pReced.right)*0.5);
    winpro.xyW[1]=xy[1]-(float)(Analitic.yWM(winpro,pReced.bottom)*0.5);
  } else {
    /* мировые координаты курсора остаются на прежнем месте */
    winpro.xyW[0]=xy[0]-Analitic.xWM(winpro,xcurs);
    winpro.xyW[1]=xy[1]-Analitic.yWM(winpro,ycurs);
  }

  /* изменить клиентскую область */
  graf.SendMessage(hwnd,4,null,graf.MAKELPARAM(pReced.right, pReced.bottom));
  graf.InvalidateRect(winpro.hwnd, null, true);
}
/* --------------------------------------------- */
/* вызов перерисовки диалога  */
static void resizedialog(HWND hwnd) {
	 if(hwnd==null)return;
	 if(hwnd.view==null)return;
	 TextView act=(TextView)hwnd.view.findViewById(R.id.updateview);
	 if(act==null)return;
	 // The redraw is triggered by clicking the updateview element. Nothing happens if the handle,
	 // its view or that element is absent.
	 act.performClick();
}
/* ---------------------------------------- */
/* поворот точки на углы проекции в 3D */
static void rotat3Dpro(KOOR3D koor,double alps,double alpg)
{
  KOORD xy1,xy2;
  matstru mat;
  double alp,cosalp,sinalp;

  xy1=new KOORD();
  xy2=new KOORD();
  mat=new matstru();

  /* 1. поворот в плоскости XZ */

  alp=alps-Math.PI/2;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;
  mat.c[0]=0;
  mat.c[1]=0;
  // The zero offset and the inv flag are set once and reused by the second rotation.
  mat.inv=false;
  xy1.x=koor.x;
  xy1.y=koor.z;
  Analitic.fmat(xy1, mat, xy1);                  /* матричное преобразование */
  /* 2. поворот в плоскости YZ */
  alp=alpg;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;

  xy2.y=koor.y;
  // The second step rotates the z already turned by step 1 together with the original y.
  // reversrotat3Dpro undoes the steps in reverse order, so the two methods must change together.
  xy2.x=xy1.y;

  Analitic.fmat(xy2, mat, xy2);                  /* матричное преобразование */
  koor.x=xy1.x;
  koor.y=xy2.x;
  koor.z=xy2.y;
}
/* --------------------------------------------------------- */
/* обратный поворот точки на углы проекции в 3D              */

static void reversrotat3Dpro(KOOR3D koor,double alps,double alpg)
{
  KOORD xy1,xy2;
  matstru mat;
  double alp,cosalp,sinalp;

  xy1=new KOORD();
  xy2=new KOORD();
  mat=new matstru();

  /* 1 - обратный поворот в плоскости YZ */
  alp=-alpg;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;
  mat.c[0]=0;
  mat.c[1]=0;
  mat.inv=false;
  xy2.x=koor.y;
  xy2.y=koor.z;
  Analitic.fmat(xy2, mat, xy2);                  /* матричное преобразование */

  /* 2 - матрица обратного поворота в плоскости XZ */
  alp=Math.PI/2-alps;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;

  /* 3 - обратный поворот */
  xy1.x=koor.x;
  xy1.y=xy2.x;
  Analitic.fmat(xy1, mat, xy1);
  koor.x=xy1.x;
  koor.y=xy2.y;
  koor.z=xy1.y;
}
/* ----------------------------------------------- */
/* проекция вектора xy->xycen на направление sincos, повёрнутое на -90°
   hz     - поперечная составляющая (если не null)
   relmap - основание проекции на линии из xy (если не null)
*/
static double getdibase( KOORD xy,KOORD sincos,
			 KOORD xycen,KOORD relmap,double_ hz)
{
  double d,sini,xz,yz;
  KOORD rel=new KOORD();

  rel.x=xycen.x-xy.x;
  rel.y=xycen.y-xy.y;

  sini=Math.atan2(sincos.y,sincos.x);
  sini-=Math.PI/2;

  yz=Math.atan2(rel.y,rel.x);
  yz-=sini;
  xz=Math.sqrt(rel.x*rel.x+rel.y*rel.y);
  // d is signed. Example: xy=(0,0), xycen=(0,1), sincos=(1,0) give d=-1, hz≈0 and relmap=(0,1).
  d=xz*Math.cos(yz);
  if(hz!=null){
    hz.a=-xz*Math.sin(yz);
  }
  if(relmap!=null){
    relmap.x=xy.x+d*Math.cos(sini);
    relmap.y=xy.y+d*Math.sin(sini);
  }
  return(d);
}
/* ----------------------------------------------------- */
/* точка koprec на расстоянии hcentr от koor по нормали к направлению sincos_rec;
   возвращает угол направления sincos_rec */

static double getlinkproectwo(KOORD koor,KOORD sincos_rec,
			   double hcentr,KOORD koprec)
{
  double alp,alpbase;

  alpbase=Math.atan2(sincos_rec.y,sincos_rec.x);
  alp=alpbase+Math.PI/2;
  // Example: koor=(0,0), sincos_rec=(1,0), hcentr=2 give koprec=(0,2) and a return value of 0.
  koprec.x=koor.x+hcentr*Math.cos(alp);
  koprec.y=koor.y+hcentr*Math.sin(alp);
  return(alpbase);
}
/* ---------------------------------------------------------------- */
/* вычисление точки 3D для заданной XY с учётом поверхности STL
   xygorel  - точка, относительно которой берутся координаты
   fromnull - смещение результата (если не null)
   hmas     - высота для поиска поверхности
   roulevel - признак border для поиска поверхности
   alp, alpg - углы поворота проекции
*/
static KOOR3D setxyzSTL(wndproec wprec,
			   KOOR3D xygorel,
			   KOOR3D fromnull,
			   KOORD xy,double hmas,
			   boolean roulevel, double alp, double alpg)
{
  KOOR3D utoch=new KOOR3D();
  KOOR3F koor[]=Analitic.KOOR3F_(2);
  mbpstru mbptk=new mbpstru();
  stdstru std=new stdstru(Getparam.zero(ByteBuffer.allocate(140)),0);


  mbptk.hang((float)hmas);
  mbptk.border(roulevel);
  mbptk.bangle(true);

/* установка 2 точек луча */
  koor[0].x=koor[1].x=(float)xy.x;
  koor[0].y=koor[1].y=(float)xy.y;
  koor[0].z=0;
  koor[1].z=-1;

  /* если поверхность найдена, берётся найденная точка */
  if(Render.findPSTL(wprec, std, mbptk ,koor)){
    utoch.x      =koor[1].x-xygorel.x;
    utoch.y      =koor[1].y-xygorel.y;
  } else {
    utoch.x      =xy.x-xygorel.x;
    utoch.y      =xy.y-xygorel.y;
  }
  // z comes from koor[1] in both branches.
  utoch.z      =koor[1].z-xygorel.z;
  Newproec.rotat3Dpro(utoch,alp, alpg);
  /* смещение на fromnull */
  if(fromnull!=null){
    // fromnull is added after the rotation, so it is not rotated.
    utoch.x      +=fromnull.x;
    utoch.y      +=fromnull.y;
    utoch.z      +=fromnull.z;
  }
  return(utoch);
}
/* ----------------------------- */
/*
   установка фиксированных точек STP в 3D-видах
   pfrompro    - начало списка параметров (STP, IPR)
   pfromendstp - номер проекции, из которой идёт STP
   srcend      - базовая точка для линий из pfromendstp или null
*/


static void setfixSTP(long pfrompro,long pfromendstp,
			 KOOR3D srcend)
{
  KOOR3D endnew,frombase;
  wndproec wproex;
  stpstru stp,stpex;
  iprstru ipr;
  mbpstru mbptk,mbpex,mbpstp[];
  prostru pro,proex;
  long[] endwin,endtyp;
  long adrmbpfrom,adrbprfrom,posstp;
  boolean millilon;

  endnew=new KOOR3D();
  frombase=new KOOR3D();
  mbpstp=new mbpstru[2];
  endtyp=new long[2];
  endwin=new long[2];
  stp=null;
  ipr=null;
  while(true){
    stp=Setelem.getnextelem(
        qio.ltr,pfrompro,stp,qio.bpar);
    if(stp==null)break;
    if(stp.typ()!=3)continue;
    if(!stp.only()&&!stp.section())continue;
    if(stp.ep1()!=pfromendstp)continue;

    millilon=stp.only();

    /* если номер точки не назначен - назначить уникальный номер mbp */
    if(stp.en()==0){
      // A zero number means none is assigned yet. The mbp points refer to the STP by this number
      // through ed.
      stp.en(Newmbp.getnummbp());
    }
    boolean fixown=stp.fixown();
    // The address is kept because creating and deleting elements can move records. The STP and IPR
    // are reread from saved addresses after each change.
    posstp=qio.bpar.a+stp.m;

    /* точка STP в mbp исходной проекции */
    pro=Setelem.getepro(pfromendstp);
    // A missing source projection or point aborts the whole call, not just this STP.
    if(pro==null) return;
    mbptk=Setelem.getelemmbp(qio.ltr,
			   pro.ambp(),stp.et1(),0,
			   qio.bmbp);
    if(mbptk==null) return;
    boolean roulevel;
    if(mbptk.bangle()&&mbptk.nomap())roulevel=true; else roulevel=false;

    /* признак работы: исходная проекция пропускается, если STP не fixown */
    wproex=Braromex.wpro;
    // Work flags are reset for each STP. The source window is premarked, so it is skipped unless
    // the STP is fixown. The do-while needs Braromex.wpro to be non-null.
    do{
	  wproex.work=false;
	  if(!stp.fixown()&&wproex.ep==pfromendstp)wproex.work=true;
	  wproex = wproex.next;
    } while(wproex!=null);

    ipr=null;
    while(true){
      ipr=Setelem.getnextelem(
          qio.ltr,pfrompro,ipr,qio.bpar);
      if(ipr==null)break;
      if(ipr.typ()!=2)continue;
      /* связь с одной проекцией - только из исходной для only STP */
      if(ipr.ep1()==0||ipr.ep2()==0){
        if(ipr.ep1()!=pfromendstp||!millilon)continue;
      }
      adrbprfrom=qio.bpar.a+ipr.m;
      endwin[0]=ipr.ep1();endwin[1]=ipr.ep2();
      endtyp[0]=ipr.et1();endtyp[1]=ipr.et2();
      boolean present=false;
      if(ipr.ep1()!=pfromendstp||!millilon){
        /* базовая точка - STP, связывающий обе точки */
        stpex=null;
        while(true){
          stpex=Setelem.getnextelem(
              qio.ltr,pfrompro,stpex,qio.bpar);
          if(stpex==null)break;
          if(stpex.typ()!=3)continue;
          if(stpex.et1()!=endtyp[0]&&stpex.et2()!=endtyp[0])continue;
          if(stpex.et1()!=endtyp[1]&&stpex.et2()!=endtyp[1])continue;
          frombase.copy(stpex.xyz());
          present=true;
          break;
        }
      } else {
        if(srcend!=null){
          // frombase now refers to the srcend object itself, not a copy.
          frombase=srcend;
          present=true;
        }
      }
      for(int k=0;k<2;k++){
        if(endwin[k]==0)continue;
        wproex=Setelem.getwprepro(endwin[k]);
        if(wproex==null) continue;
        // The work flag keeps one window from being processed twice for the same STP.
        if(wproex.work)continue;
        wproex.work=true;
        proex=Setelem.getpro(wproex.ap);
        if(proex==null) return;
        mbpex=Setelem.getelemmbp(qio.ltr,
				proex.ambp(),
				endtyp[k],0,
				qio.bmbp);
        if(mbpex==null) continue;
        stpex=stpstru.stpstru_(Setelem.elem(qio.ltr,posstp,qio.bpar)); /* повторное чтение STP */
        endnew.copy(stpex.xyz());
        if(present){
          endnew.x-=frombase.x;
          endnew.y-=frombase.y;
          endnew.z-=frombase.z;
        }
        // Rounding is applied to the offset from the base. The absolute coordinates are then
        // written back into the STP.
        if(qio.ltr.head.round)endnew.x=Analitic.round(endnew.x,
					qio.ltr.head.roundnom);
        if(qio.ltr.head.round)endnew.y=Analitic.round(endnew.y,
					qio.ltr.head.roundnom);
        if(qio.ltr.head.round)endnew.z=Analitic.round(endnew.z,
					qio.ltr.head.roundnom);

        if(present){
          stpex.xyz().x(endnew.x+frombase.x);
          stpex.xyz().y(endnew.y+frombase.y);
          stpex.xyz().z(endnew.z+frombase.z);
        } else stpex.xyz().xyz(endnew);
        /* обратный поворот на углы проекции */
        Newproec.reversrotat3Dpro(endnew,proex.XZ(),proex.YZ());

        /* перенос */
        endnew.x+=mbpex.x();
        endnew.y+=mbpex.y();
        // Here bcmp is true when the scale differs from 1, so a scale of 1 skips the
        // multiplication.
        if(Analitic.bcmp(proex.mashtab(),1.0))endnew.x*=proex.mashtab();
        if(Analitic.bcmp(proex.mashtab(),1.0))endnew.y*=proex.mashtab();

        mbpstp[k]=null;
        while(true){
          mbpstp[k]=Setelem.getnextelem(
              qio.ltr,proex.ambp(),mbpstp[k],qio.bmbp);
          if(mbpstp[k]==null)break;
          if(!mbpstp[k].fixSTP())continue;
          if(stpex.en()!=mbpstp[k].ed())continue;
          // On a surface-bound point (roulevel), only the source projection with fixown keeps the
          // fixation. Elsewhere the point is unfixed if graphics use it, otherwise deleted.
          if(roulevel&&(proex.ep()!=pfromendstp||!fixown)){
	        /* точка не фиксируется: снять фиксацию или удалить */
	        if(Newmbp.getgrallet(proex,mbpstp[k].et(),null,null)!=null){
	          mbpstp[k].nomove(0);
	          mbpstp[k].fixSTP(false);
	        } else {
		      /* удаление mbp */
		      adrmbpfrom=qio.bmbp.a+mbpstp[k].m;
		      /* удаление уникального номера */
		      Newmbp.delnummbp(mbpstp[k].et());
		      Setelem.delelem(qio.ltr,proex,adrmbpfrom,qio.bmbp);
		      mbpstp[k]=null;
	        }
	      } else {
	        mbpstp[k].nomove(1);
	        Setprnt.invalidatembp(wproex,mbpstp[k]);
	        mbpstp[k].x(mbpstp[k].xp(endnew.x));
	        mbpstp[k].y(mbpstp[k].yp(endnew.y));
	        Setprnt.invalidatembp(wproex,mbpstp[k]);
	        wproex.chang=true;
	        proex.chang(true);
	      }
          // Only the first fixed point with this STP number is handled.
          break;
        }
        /* поиск точки с теми же координатами */
        if(mbpstp[k]==null){
          do{
            mbpstp[k]=Setelem.getnextelem(
                qio.ltr,proex.ambp(),mbpstp[k],qio.bmbp);
            if(mbpstp[k]==null)break;
            // Before creating a point, an existing one at the same rounded position is reused.
            if (Analitic.lcmp(mbpstp[k].xp(),endnew.x)==0&&
	            Analitic.lcmp(mbpstp[k].yp(),endnew.y)==0)break;
          } while(mbpstp[k]!=null);
        }
	    /* создание новой фиксированной точки */
	    if(mbpstp[k]==null&&(!roulevel||
	       proex.ep()==pfromendstp&&fixown)){
	      mbpstru mbprsc=new mbpstru();
		  mbprsc.len(48);
		  mbprsc.et(Newmbp.getnummbp());
		  mbprsc.nomove(1);
		  mbprsc.fixSTP(true);
		  mbprsc.birka(qio.ltr.head.birka);
		  mbprsc.ed(stpex.en());
		  mbprsc.x(mbprsc.xp(endnew.x));
		  mbprsc.y(mbprsc.yp(endnew.y));
		  adrmbpfrom=Setelem.setelem(qio.ltr,proex,mbprsc,qio.bmbp);
		  stpex.fixSTP(true);
		  proex.chang(true);
		  mbpstru mbptmp=mbpstru.mbpstru_(Setelem.elem(qio.ltr,adrmbpfrom,qio.bmbp));
		  if(mbptmp!=null)Setprnt.invalidatembp(wproex,mbptmp);
	    }
      }
      /* повторное чтение IPR после изменений */
      ipr=iprstru.iprstru_(Setelem.elem(qio.ltr,adrbprfrom,qio.bpar));
     }
    /* повторное чтение STP после изменений */
    stp=stpstru.stpstru_(Setelem.elem(qio.ltr,posstp,qio.bpar));
  }
}
/* ------------------------------------------------------------- */
/* перенос ссылок с номера точки линии snctro на номер связанного STP */
static void transferline(prostru proto,stpstru snctro)
{
  stpstru stpman=new stpstru(Getparam.zero(ByteBuffer.allocate(50)),0);
  stpstru stpex;

  if(snctro.en()==0)return;

  /* копия STP */
  Getparam.memcpy(stpman.b, snctro.b, snctro.m, 50);

  stpex=null;
  /* сначала среди only STP, затем среди остальных */
  for(int nfix=1;nfix>=0;--nfix){
    stpex=null;
    do{
      stpex=Setelem.getnextelem(
          qio.ltr,proto.apar(),stpex,qio.bpar);
      if(stpex==null)break;
      if(stpex.typ()!=3)continue;
      if(stpex.only()!=(nfix!=0))continue;
      if(stpex.et1()==stpman.et1()||stpex.et1()==stpman.et2())break;
      // A zero second end is skipped so it cannot match a zero end of stpman.
      if(stpex.et2()==0) continue;
      if(stpex.et2()==stpman.et1()||stpex.et2()==stpman.et2())break;
    } while(stpex!=null);
    if(stpex!=null)break;
  }
  if(stpex==null)return;
  long posstpref=stpex.en();

  // Graphics are moved first, then both ends of type-12 PSL elements.
  Newmbp.replacetallgraf(proto,stpman.en(),posstpref,false);
  pslstru pslex=null;
  while(true){
    pslex=Setelem.getnextelem(
        qio.ltr,proto.apar(),pslex,qio.bpar);
    if(pslex==null)break;
    if(pslex.typ()!=12)continue;
    for(int p=0;p<2;p++)
      if(pslex.pi(p)==stpman.en())
	    pslex.pi(p,posstpref);
  }
}
}
