package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToApplet {

static maprstru mapr;             //текущий линкованый список однотипныхпримитивов braromex
static boolean
  AlwaysPlace;                    //Признак - всегда помещать рнт



/**
 * Если в чертеже установлен NoCent, переносим точку xy[nline] рнта
 * на другой конец видимой линии, начинающейся в ней и идущей под углом corn.
 */
static void corrcircexec(prostru pro, KOORD xy[], int nline, double corn)
{
  linstru lin;
  double
    cornlin;
  int i;
  if(qio.ltr.head.NoCent) {
    lin=null;
    while(true) {
      lin=Setelem.getnextelem(qio.ltr,pro.agrf(),lin,qio.bgrf);
      if(lin==null) break;
      if(lin.rigger() && lin.typg()==1 && lin.typl()==0) { //line
        for(i=0;i<2;i++) {                                 //Перебор первой и второй точки линии
          if(Analitic.dcmp(lin.xy(i).x(),xy[nline].x)==0)
          if(Analitic.dcmp(lin.xy(i).y(),xy[nline].y)==0) {
            // The angle is always taken from point 0 to point 1, whichever end matched, so a line
            // drawn the other way differs by pi.
            cornlin=Math.atan2(lin.xy(1).y()-lin.xy(0).y(),
                               lin.xy(1).x()-lin.xy(0).x());
            if(Analitic.cequ(corn,cornlin)) {
              xy[nline].x=lin.xy(1-i).x();
              xy[nline].y=lin.xy(1-i).y();
              // This break leaves only the endpoint loop. The scan over lines goes on with the
              // moved point, so a further line starting there at the same angle moves it again.
              break;
            }
          }
        }
      }
    }
  }
}
/**
 * Корректируем точки рнта, отмеченные в cc1 и cc2.
 */
static void corrcirc(prostru pro, maprstru rec)
{
  int
    i;
  for(i=0;i<2;i++) {
    if(rec.cc1[i]) corrcircexec(pro,rec.xy1,i,rec.corn1);
    if(rec.cc2[i]) corrcircexec(pro,rec.xy2,i,rec.corn2);
  }
}

static void loadrntapplet(prostru pro)
{
  rntstru rnt;
  maprstru rec;
  clkstru click;
  mbpstru mbp;
  long elem;
  long[]
    arrm1,arrm3;
  KOORD[]
    xref,yref;
  int nxr1,nxr2,na1,na2,i;
  boolean
    fline,fsty,arr1,arr2,f;
  mbpstru
    mbp1;
  KOORD z=new KOORD();
  boolean
    er;

  if(mapr!=null) deletrntapp();
  mapr=null;
  mbp1=null;
  xref=yref=null;
  arrm1=arrm3=null;
  er=false;

  if(pro.disr()) {
    mbp1=new mbpstru(Getparam.zero(ByteBuffer.allocate(48)),0);
    xref=Analitic.KOORD_(1);
    yref=Analitic.KOORD_(1);
    z.x=0; z.y=0;
  }

  rnt=null;
  while(true) {
    rnt=Setelem.getnextelem(qio.ltr,pro.arnt(),rnt,qio.brnt);
    if(rnt==null) break;
    // Records are made for shown rnts and for hidden rnts of type 2; applets are skipped.
    if((rnt.typ()!=2 && rnt.nosh()) || rnt.applet()) continue;   //appletы не трогаем
    rec=new maprstru();
    // New records go to the head of mapr.
    rec.next=mapr;
    mapr=rec;
    rec.er=rnt.er();
    rec.ar=qio.brnt.a+rnt.m;
    rec.typ=(byte)(rnt.typ());
    rec.typg=(byte)typgrafrnt(rnt.typ());
    rec.curs=(byte)(rnt.curs());
    rec.nom=Getparam.scalernt(pro,rnt.nom(),rnt.typ());
    rec.arr1=rnt.arr1();
    rec.arr2=rnt.arr2();
    rec.arr3=rnt.arr3();
    rec.typa1=(byte)(rnt.typa1());
    rec.typa2=(byte)(rnt.typa2());
    rec.levar=rnt.levar();
    rec.centr=rec.cenup=rec.ready=rec.mark=false;
    rec.ac=0;
    for(i=0;i<2;i++) {
      // MAX_VALUE marks coordinates that no click has set yet.
      rec.xy1[i].x=rec.xy1[i].y=rec.xy2[i].x=rec.xy2[i].y=Double.MAX_VALUE;
    }
    i=0;
    na1=na2=0;
    nxr1=nxr2=0;
    fline=fsty=false;
    arr1=arr2=false;
    // Leaving the place block, either by break place when disr finds no mbp or by falling through,
    // hides the rnt and its text and drops rec. Break keep skips that step and leaves rec in mapr.
    keep: {
      place: {
// Два прохода: сначала мбп без screw, затем со screw
        while(i<2 && !fline) {
          click=null;
          while(true) {
            click=Newmbp.getnextclick(pro,click,rnt.er(),1);
            if(click==null) break;
            elem=Setelem.getelem(qio.ltr,pro.ambp(),click.et(),0,qio.bmbp);
// Проверка
            if(elem==0){  // Обнаружено пустое место вместо элемента
              // A missing mbp element aborts the whole load. Every record built so far is freed
              // and AlwaysPlace is reset, as at the normal end.
              Braromex.errmsg.str[Braromex.errmsg.ns++]="E20445";   //Неправильная структура мбп
              ComDgn.comdgnstruc(qio.ltr);
              while(mapr!=null) {
                rec=mapr.next;
                maprstru.free(mapr);
                mapr=rec;
              }
              if(xref!=null) Analitic.KOORDfree(xref);
              if(yref!=null) Analitic.KOORDfree(yref);
              AlwaysPlace=false;
              return;
            }
// Конец проверки
            mbp=new mbpstru(qio.bmbp.b,elem-qio.bmbp.a);
            if(pro.disr()) {
              mbp=findmbpdisr(pro,mbp1,mbp,z);
            }
            if(mbp==null) break place;
            if(i!=0 && !mbp.screw()) continue;
            if(i==0 && mbp.screw()) continue;
            if(rnt.typ()==5) {
///Если это диаметр
              na1++;
              arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
              na2++;
              arrm3=Analitic.dimlong(arrm3,na2,mbp.et());
              rec.centr=true;
              rec.ac=getgrafdiam(pro,arrm1,na1,arrm3,na2,rec);
              setremcirc(pro, rec);
              // A diameter uses the first matching mbp for both arrm1 and arrm3 and stops scanning
              // clicks.
              break;
            }
            switch(click.arr()) {
              case 1:
                rec.corn1=setremline(rec.xy1,rec.cc1,mbp,click);
                if(rnt.arr3()) {
                  na1++;
                  arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
                }

                 if(pro.disr()) {
                  xref=savewarp(xref,nxr1,z);
                  nxr1++;
                }
                arr1=true;
                break;
              case 2:
                rec.corn2=setremline(rec.xy2,rec.cc2,mbp,click);
                if(rnt.arr3()) {
                  na1++;
                  arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
                }

                 if(pro.disr()) {
                  yref=savewarp(yref,nxr2,z);
                  nxr2++;
                }
                arr2=true;
                break;
              case 3:
                rec.xyr[2].x=mbp.x(); rec.xyr[2].y=mbp.y();
                rec.corn1=setremline(rec.xy1,rec.cc1,mbp,click);
                rec.corn2=setremline(rec.xy2,rec.cc2,mbp,click);
                rec.centr=mbp.centr();
                na2++;
                arrm3=Analitic.dimlong(arrm3,na2,mbp.et());
                fsty=true;
                break;
            }
          }
// Все ли требуемые привязки найдены
          fline=!(rnt.arr1() && !arr1);
          if(rnt.arr2() && rnt.typ()!=2 && !arr2) fline=false;
          if(rnt.arr3() && !fsty) fline=false;
          i++;
        }

        if(rec.centr) rec.ac=getgrafdiam(pro,arrm1,na1,arrm3,na2,rec);
        corrcorns(rec);
        corrcirc(pro,rec);
// Если переключатель "всегда помещать рнт" не установлен - проверить,
// не изменились ли координаты
        f=false;
        if(!AlwaysPlace) {
          if(!rec.centr) {
            f=true;
            for(i=0;i<2;i++) {
              // Stored rnt coordinates are floats, so the computed doubles are narrowed before
              // fcmp. Any difference beyond float precision counts as moved and forces
              // re-placement.
              if(Analitic.fcmp((float)rec.xy1[i].x,rnt.xy1(i).x())!=0 ||
                 Analitic.fcmp((float)rec.xy1[i].y,rnt.xy1(i).y())!=0 ||
                 Analitic.fcmp((float)rec.xy2[i].x,rnt.xy2(i).x())!=0 ||
                 Analitic.fcmp((float)rec.xy2[i].y,rnt.xy2(i).y())!=0) {
                f=false;
                break;
              }
            }
          }
          else {
            if(rnt.inst() &&
                  Analitic.fcmp((float)rec.xyr[2].x,rnt.xyr(2).x())==0 &&
                  Analitic.fcmp((float)rec.xyr[2].y,rnt.xyr(2).y())==0 &&
                  Analitic.fcmp(rec.nom,rnt.nom())==0) f=true;
          }
        }
        if((rnt.inst() && !pro.chang()) || f) {    //" - установленный и не меняемый"
          rec.ready=true;
          rec.centr=rnt.centr();
          rec.cenup=rnt.cenup();
          for(i=0;i<2;i++) {
            rec.xy1[i].x=rnt.xy1(i).x(); rec.xy1[i].y=rnt.xy1(i).y();
            rec.xy2[i].x=rnt.xy2(i).x(); rec.xy2[i].y=rnt.xy2(i).y();
          }
          for(i=0;i<3;i++) {rec.xyr[i].x=rnt.xyr(i).x(); rec.xyr[i].y=rnt.xyr(i).y();}
        }
        else {
          rnt.inst(false);
        }

        if(rnt.nosh()) {
          if(rnt.typ()==2) {
            rnt.xyr(2).x((float)rec.xyr[2].x);
            rnt.xyr(2).y((float)rec.xyr[2].y);
          }
        }
        else {
          if(!pro.disr() || !warpctrl(rec,arr1,xref,nxr1,arr2,yref,nxr2)) {
// Рнт остается в списке mapr
            arrm1=arrm3=null;
            break keep;
          }
        }
        arrm1=arrm3=null;
      }

      rnt.nosh(true);
      txrstru txt = Setelem.getelapp(pro,rnt.er(),0,null);
      if(txt!=null) txt.nosh(true);
      // Rec is still the head of mapr here, because it was pushed this iteration and nothing was
      // pushed after it. Popping the head therefore removes exactly this record.
      mapr=rec.next;
      maprstru.free(rec);  rec=null;
    }
    // The removal path sets nosh, so only records kept in mapr reach this check.
    if(!rnt.nosh() && !rnt.nornt()) {
// Не все требуемые привязки найдены - отмечаем рнт и удаляем запись
      f=!(rnt.arr1() && !arr1);
      if(rnt.arr2() && rnt.typ()!=2 && !arr2) f=false;
      if(rnt.arr3() && !fsty) f=false;
      // A centred rnt of type 1 or 2 also fails when getgrafdiam gave ac 0.
      if(rnt.centr() && rec!=null && (rnt.typ()==2 || rnt.typ()==1) && rec.ac==0) f=false;
      if(!f) {
        rnt.mark(true);
        if(rec!=null) mapr=rec.next;
//Удаляем запись
        maprstru.free(rec);
        er=true;
      }
    }
  }
  if(xref!=null) Analitic.KOORDfree(xref);
  if(yref!=null) Analitic.KOORDfree(yref);
  // AlwaysPlace applies to a single load only.
  AlwaysPlace=false;
  if(er) ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR731));
}

static void setpar_intersect(maprstru rec, KOORD[] xyr, KOORD[][] _lp) {
  KOORD[]
    prot=new KOORD[3];
  double
    u1;
  Analitic.KOORD_(prot);

//По типу рнт, типу аргумента и привязке рнта восстанавливаем его координаты
   Draftrnt.setprotrnt(rec.typg,rec.typa1,rec.typa2,xyr,prot,Gost.GOST_protub);
//Для рнта типа 6 учитываем уровень levar
   if(rec.typ==6) Draftrnt.levelxyr(rec.levar,rec.corn1,prot);
   u1=Gost.regau(Gost.GOST_interval-1);
   _lp[0][0].x=prot[0].x+u1*Math.cos(rec.corn1);
   _lp[0][0].y=prot[0].y+u1*Math.sin(rec.corn1);
   _lp[0][1].x=prot[0].x-u1*Math.cos(rec.corn1);
   _lp[0][1].y=prot[0].y-u1*Math.sin(rec.corn1);
   _lp[1][0].x=prot[1].x+u1*Math.cos(rec.corn2);
   _lp[1][0].y=prot[1].y+u1*Math.sin(rec.corn2);
   _lp[1][1].x=prot[1].x-u1*Math.cos(rec.corn2);
   _lp[1][1].y=prot[1].y-u1*Math.sin(rec.corn2);
   _lp[2][0].x=_lp[0][0].x;        _lp[2][0].y=_lp[0][0].y;
   _lp[2][1].x=_lp[1][0].x;        _lp[2][1].y=_lp[1][0].y;
   _lp[3][0].x=_lp[0][1].x;        _lp[3][0].y=_lp[0][1].y;
   _lp[3][1].x=_lp[1][1].x;        _lp[3][1].y=_lp[1][1].y;
   if(rec.typg==3) {
       _lp[2][2].x=prot[2].x;        _lp[2][2].y=prot[2].y;
       _lp[3][2].x=prot[2].x;        _lp[3][2].y=prot[2].y;
   }
}

/**
 *
 * @param rec рнт
 * @param xyr координаты рнта
 * @param rm тип (typg) другого рнта
 * @param _lp массив из 4 линий
 */
static boolean exec_intersect(maprstru rec, KOORD[] xyr, int rm, KOORD[][] _lp) {
  int
    m,m0,npt,i,j,nk;
  KOORD ptout[][]=new KOORD[4][];
  KOORD pt[]=new KOORD[4];
  Analitic.KOORD_(pt);
  KOORD[]
    prot=new KOORD[3];
  Analitic.KOORD_(prot);

  m=m0=npt=0;
//По типу рнт, типу аргумента и привязке рнта восстанавливаем его координаты
  Draftrnt.setprotrnt(rec.typg,rec.typa1,rec.typa2,xyr,prot,Gost.GOST_protub);
//Для рнта типа 6 учитываем уровень levar
  if(rec.typ==6) Draftrnt.levelxyr(rec.levar,rec.corn1,prot);
  switch(rec.typg) {
       case 1:
/* Тип рнта - отрезок */
/* начинаем перебирать 4 линии */
           for(i=0;i < 4;i++) {
        if(rm==3 && i>1) {
                nk=Analitic.lindug(prot,_lp[i],3,pt);
          } else {
            nk=Analitic.linlin(prot,_lp[i],pt);
          }
          if(nk != 0) {
            // M0 reflects only the last line that produced a hit.
            if (i < 2) m0 = 1;
            else m0 = 0;
/* m0 - последнее пересечение найдено на одной из первых двух линий */
             ptout[npt]=new KOORD[nk];
             for(j=0;j < nk;j++) {
                ptout[npt][j]=new KOORD();
                ptout[npt][j].x=pt[j].x;
                ptout[npt][j].y=pt[j].y;
             }
                npt++;
           }
        }
     break;
       case 3:
         for(i=0;i < 4;i++) {
           if(rm==3 && i>1) {
             nk=Analitic.dugdug(_lp[i],3,prot,3,pt);
           } else {
             nk=Analitic.lindug(_lp[i],prot,3,pt);
           }
           if(nk != 0) {
                if(i < 2) m0=1;
                else m0=0;
                ptout[npt]=new KOORD[nk];
                for(j=0; j < nk; j++) {
                    ptout[npt][j]=new KOORD();
                    ptout[npt][j].x=pt[j].x;
                    ptout[npt][j].y=pt[j].y;
               }
               npt++;
            }
         }
     break;
     }
     if(npt!=0) {
       if(m0 != 0) {
/* найдены точки пересечения линий с текущим рнтом */
          m=0;
          for(i=0;i < npt;i++)
              for(j=0;j < ptout[i].length;j++) {
// Считаем точки пересечения, совпавшие с концами рнта
                     for(nk=0;nk < 2;nk++) {
                         if(Analitic.dcmp(ptout[i][j].x,prot[nk].x) == 0)
                            if(Analitic.dcmp(ptout[i][j].y,prot[nk].y) == 0) m++;
                         }
              }
                  if(m == npt) return false;
       }
        return true;
    }
        return false;
}
/**
 *  Определение пересечения рнта с уже готовыми рнтами
 *
 * @param rec - рнт, для которого формируются линии
 * @param pt  - координаты рнта
 */
static boolean intersect(maprstru rec,KOORD[] pt)
{
  maprstru
    rec1;
  KOORD[] ptadd0=new KOORD[2];
  KOORD[] ptadd1=new KOORD[2];
  KOORD[] ptadd2=new KOORD[3];
  KOORD[] ptadd3=new KOORD[3];
  Analitic.KOORD_(ptadd0);
  Analitic.KOORD_(ptadd1);
  Analitic.KOORD_(ptadd2);
  Analitic.KOORD_(ptadd3);
  KOORD[][] lp=new KOORD[4][2];
  lp[0]=ptadd0;
  lp[1]=ptadd1;
  lp[2]=ptadd2;
  lp[3]=ptadd3;

  setpar_intersect(rec,pt,lp);

  // First the ready rnts are tested against lines built around rec, then rec is tested against
  // lines built around each ready rnt. Rm is always the typg of the rnt the lines were built from.
  for(rec1=mapr; rec1!=null;rec1=rec1.next)
    if(rec1.ready)
      if(exec_intersect(rec1,rec1.xyr,rec.typg,lp)) return true;

  for(rec1=mapr; rec1!=null; rec1=rec1.next) {
    if(rec1.ready) {
      // Overwriting lp is harmless because the first loop is done with rec's lines.
      setpar_intersect(rec1,rec1.xyr,lp);
      if(exec_intersect(rec,pt,rec1.typg,lp)) return true;
    }
  }
  return false;
}
/**
 * Пересекаются ли линии от точек pt до xy1[0] и xy2[0] рнта с готовыми рнтами
 *
 * @param rec рнт
 * @param pt координаты рнта
 * @return правда, если пересечение имеется
 */
static boolean interemot(maprstru rec,KOORD[] pt)
{
  KOORD[] ptadd0=new KOORD[2];
  KOORD[] ptadd1=new KOORD[2];
  Analitic.KOORD_(ptadd0);
  Analitic.KOORD_(ptadd1);
  KOORD[][] lp=new KOORD[][]{ptadd0,ptadd1};
  KOORD[] pte=new KOORD[2];
  Analitic.KOORD_(pte);
  KOORD[] protp=new KOORD[3];
  Analitic.KOORD_(protp);
  int nlp,i,j,k,ninter,m;
  maprstru rec1;
  ninter=0;
  ptadd0[0].x=pt[0].x; ptadd0[0].y=pt[0].y;
  ptadd0[1].x=rec.xy1[0].x; ptadd0[1].y=rec.xy1[0].y;
  ptadd1[0].x=pt[1].x; ptadd1[0].y=pt[1].y;
  ptadd1[1].x=rec.xy2[0].x; ptadd1[1].y=rec.xy2[0].y;

    if(rec.typa1==9) {
        if(rec.typa2==9) return false;
        lp[0]=ptadd1;
        nlp=1;
    } else {
        nlp=2;
    }
    if(rec.typa2==9) nlp=1;
    for(rec1=mapr; rec1!=null; rec1=rec1.next) {
        if(rec1.ready) {
            Draftrnt.setprotrnt(rec1.typg,rec1.typa1,rec1.typa2,rec1.xyr,protp,Gost.GOST_protub);
            if(rec1.typ==6) Draftrnt.levelxyr(rec1.levar,rec1.corn1,protp);
            switch(rec1.typg) {
                case 1:
                    for(i=0; i<nlp; i++) {
                        m=Analitic.linlin(protp,lp[i],pte);
                        ninter+=m;
// Точки, совпавшие с концами рнта, не считаем
                        for(j=0; j<m; j++)
                            for(k=0; k<2; k++)
                                if(Analitic.dcmp(pte[j].x,rec1.xyr[k].x)==0)
                                    if(Analitic.dcmp(pte[j].y,rec1.xyr[k].y)==0) ninter--;
                    }
                    break;
                case 3:
                    for(i=0; i<nlp; i++) {
                        m=Analitic.lindug(lp[i],protp,3,pte);
                        ninter+=m;
                        for(j=0; j<m; j++)
                            for(k=0; k<2; k++)
                                if(Analitic.dcmp(pte[j].x,rec1.xyr[k].x)==0)
                                    if(Analitic.dcmp(pte[j].y,rec1.xyr[k].y)==0) ninter--;
                    }
                    break;
            }
        }
    }
    if(ninter==0) return false;
    return true;
}


}
