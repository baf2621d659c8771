package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec
{

	public static long lastedevl = 0L;
/* Размещение эволюционного ребра */
static void evolplacerib(wndproec wnd,linstru llin,long ed,int turn,boolean fpl,boolean fpp)
{
 int_ num=new int_();   int_ stat=new int_();
 int_ fin=new int_();   int_ dir=new int_();
 KOOR3F XYS=new KOOR3F();            KOOR3F []G=Analitic.KOOR3F_(2);
 long []PointEd=new long[2];         double_ size=new double_();
 KOOR3D xyz=new KOOR3D();            KOOR3D end=new  KOOR3D();
 KOOR3D endxyz=new  KOOR3D();        KOORD []s=Analitic.KOORD_(3);
 KOORD []sm=Analitic.KOORD_(3);		int []turns={2,0,1};
 sxystru []xsxy=new sxystru[2];
 m3Dstru mo=new m3Dstru();			mPUNCT m=new mPUNCT(560);
 aff3Dstru aff=new aff3Dstru();

/* Если ребро уже обработано и нет принудительной установки - выйти */
  if(!fpl)
  {
    // Unless placement is forced, a second call in a row for the same edge does nothing. fpp
    // records the edge as the last one processed even when placement is forced.
    if(llin.ed()==lastedevl) return;
    lastedevl=llin.ed();
  }
  if(fpp) lastedevl=llin.ed();
  // The buffer addresses are saved so the three buffers can be read again at these addresses at
  // the end, after the work below has read other records into them.
  long eg=qio.bgrf.a;   long ep=qio.bpro.a;    long ea=qio.bpar.a;
  // This result is written back to Analitic.Exactitude after the block, on every path that reaches
  // the end, early breaks included.
  double exact=Analitic.lowdcmp();
/* Читаем структуру активной оболочки */
  prostru pr=Setelem.getpro(wnd.ap);
  polstru mig;
  // The three labelled blocks decide what happens on exit. "break fail" falls through to the reset
  // of mig below, so nothing is merged. "break done" skips that reset, so polylines already merged
  // into mig are still handed to mergepolig after the block, even from an unfinished part loop.
  // "break placed" goes on to store the line length.
  done: {
   if(pr!=null)
   { pprstru sp=null;
/* найдем параметры привязки */
     do { sp=Setelem.getnextelem(qio.ltr,pr.apar(),sp,qio.bpar);
     } while(sp!=null&&sp.typ()!=1);
     fail: {
      if(sp!=null)
      { short view=sp.view();
        XYS.x=sp.xys().x(); XYS.y=sp.xys().y(); XYS.z=sp.xys().z();
        for(int i=0;i<2;i++)
        {G[i].x=sp.gab(i).x(); G[i].y=sp.gab(i).y(); G[i].z=sp.gab(i).z();}
        createaff(aff,sp); aff.ap3D=qio.bpro.a+pr.m;
        long akon=pr.apar();     long ao=pr.agrf();
        prostru pro=Setelem.getpro(ed);
        if(pro!=null)
        { long apr=pro.apar();
          long bsgr=pro.agrf();
          if(turn!=0)
          { int turn1;
            if(!fpl)
            { int maxturn=0; evlstru eval1=null;
              while(true)
              { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                if(eval1==null) break;
                if(eval1.typ()==11)
                { if(llin.ed()==eval1.e3D())
                  { llin.mark(true);
                    // An edge that already has an evolution record is only marked. Unless its evol
                    // is 1, placement stops here.
                    if(llin.evol()!=1) break fail;
                  }
                  if(eval1.turn()>maxturn) maxturn=eval1.turn();
                }
              }
              // The new turn is one above the highest turn already stored for this profile. For
              // example, stored turns 1 and 3 give turn1 = 4. With fpl, the caller's turn is used
              // and existing records are not scanned.
              turn1=maxturn+1;
            } else turn1=turn;
            short typg=llin.typg();
            // Only straight lines (typg 1) and polylines (typg 5) are handled. For a polyline, the
            // end points come from its type-12 record in the shell.
            if(typg!=1)
            { if(typg!=5) break fail;
              qio.codired=404; qio.ired(qio.ltr,0L,qio.bpar);
              pslstru psl=null;
              do { psl=Setelem.getnextelem(qio.ltr,akon,psl,qio.bpar);
                if(psl==null) break;
                qio.bpar.nowrite=true;
              } while(psl.typ()!=12||psl.ed()!=llin.ed());
              if(psl==null) break fail;
              for(int i1=0;i1<2;i1++) PointEd[i1]=psl.pi(i1);
            } else for(int i1=0;i1<2;i1++) PointEd[i1]=llin.pi(i1);
/* Определены граничные точки ребра */
            mbpstru mbp=new mbpstru(Getparam.zero(ByteBuffer.allocate(44)),0L);
            for(int i1=0;i1<2;i1++)
            { xsxy[i1]=Newmbp.creatsxy();
/* Нашли сгенерированную точку */
              stpstru stp=getstp(akon,PointEd[i1]);
              if(stp==null) break fail;
              xyz.copy(stp.xyz());
              stpstru stp1=null;
              while(true)
              { stp1=Setelem.getnextelem(qio.ltr,akon,stp1,qio.bpar);
                if(stp1==null) break;
                qio.bpar.nowrite=true;
/* Собираем точки, совпадающие с граничной */
                if(stp1.typ()==3&&stp1.en()!=0L&&(Analitic.dcmp(stp1.xyz().x(),xyz.x)==0
                   &&Analitic.dcmp(stp1.xyz().y(),xyz.y)==0
                   &&Analitic.dcmp(stp1.xyz().z(),xyz.z)==0))
                { mbp.et(stp1.en());
                  // Points are matched by coordinates within Analitic.dcmp tolerance, so several
                  // type-3 points with different en ids can be collected for one end.
                  xsxy[i1]=Newmbp.addsxy(xsxy[i1],0L,mbp,false);
                }
              }
            }
            qio.codired=405; qio.ired(qio.ltr,0L,qio.bpar);
            long base=0L; int it=0; int bestturn=0; int nepi=0; int pi=0;
            int npt;
/* Ищем предыдущий виток эволюции по совпавшим точкам */
            while(true)
            { npt=-1;
              if(it>=3) break;
              evlstru eval1=null;
              bestturn=-1;
              while(true)
              { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                if(eval1==null) break;
                // When the edge has evol 1, each pass accepts only records of one evol kind, in
                // the order given by turns: 2, then 0, then 1. Otherwise every pass accepts all
                // records, so the passes after a miss find nothing new. Among matches, the highest
                // turn below turn1 wins. pi is the end of this edge that matched and nepi the
                // matching end of the earlier record.
                if(eval1.typ()==11&&(llin.evol()==1&&eval1.evol()==turns[it]||llin.evol()!=1))
                { for(int i1=0;i1<2;i1++)
                    for(int j=0;j<2;j++)
                      for(int n=0;n<xsxy[i1].nel;n++)
                        if(xsxy[i1].mxy[n].et==eval1.pn(j)&&eval1.turn()>bestturn&&eval1.turn()<turn1)
                        { bestturn=eval1.turn(); base=qio.bpar.a+eval1.m; pi=i1; nepi=j; }
                }
              }
              if(bestturn>=0) break;
              it++;
            }
            for(int i1=0;i1<2;i1++) sxystru.free(xsxy[i1]);
/* Попытка по участку контура */
            if(bestturn<0)
            { for(int i1=0;i1<3;i1++)
              { evlstru eval1=null;
                bestturn=-1;
                while(true)
                { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                  if(eval1==null) break;
                  // This fallback compares the edge end ids directly with the stored pn ids, again
                  // by evol kind in the order 2, 0, 1, whatever the edge's own evol.
                  if(eval1.typ()==11&&eval1.evol()==turns[i1])
                  { for(int j=0;j<2;j++)
                      for(int n=0;n<2;n++)
                        if(PointEd[j]==eval1.pn(n)&&eval1.turn()>bestturn&&eval1.turn()<turn1)
                        { bestturn=eval1.turn(); base=qio.bpar.a+eval1.m; pi=j; nepi=n; }
                  }
                }
                if(bestturn>=0) break;
              }
            }
/* Если участок контура не удалось найти */
            if(bestturn<0)
            { char []s1=new char[1028];
              // No earlier turn shares an end with this edge, so the profile name goes into the
              // error list before MSTR713 is shown.
              Getparam.namepro(Setelem.getpro(ed),s1);
              Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(s1);
              ComDgn.comdgn(R.string.MSTR713);
            }
            else
            { qio.codired=67;
              num.i=qio.ired(qio.ltr,base,qio.bpar);
              if(qio.ie==0)
              { evlstru eval=new evlstru(qio.bpar.b,num.i);
                // For evol 2 the angle is the earlier record's tangent at the shared end;
                // otherwise it is that record's stored corn.
                double roo=eval.evol()!=2 ? eval.corn() : eval.tangent(nepi);
                double phi=getcorn3D(ao,akon,eval,nepi,llin,pi,size);
                // Placement continues from the earlier record's transform at the shared end. The
                // plane point there (cpi) becomes end pi of the new line, so both lines share it.
                m3Dstru afj=new m3Dstru(); afj.copy(eval.D(nepi));
                mbpstru mbp1=Setelem.getelemmbp(qio.ltr,pro.ambp(),eval.pi(nepi),0L,qio.bmbp);
                if(mbp1!=null)
                { long cpi=mbp1.et();
                  mo.copy(afj);
                  short ltyp=llin.typg();
                  float llprov;
                  long aevl;
                  placed: {
                   if(ltyp==1)
                   { int other=pi^1;
                     stpstru stpl=getstp(akon,llin.pi(other));
                     if(stpl!=null)
                     { boolean flag=fpp; int flagf=1; int checked=0;
                       llprov=0.0F;
                       retry: while(flagf!=0)
                       { evolaff(afj,stpl.xyz().xyz(),size.a,phi,roo,mbp1,flag);
/* Получено преобразование координат конца эволюционной линии */
                         Analitic.fmat3D(end,afj,stpl.xyz().xyz());
                         s[pi].x=mbp1.x(); s[pi].y=mbp1.y();
                         s[other].x=end.x; s[other].y=end.y;
                         llprov=(float)Analitic.elemlen(1,s);
                         if(!fpl&&checked==0)
                         { linstru lin=null;
/* Сопоставление с линиями оболочки: при совпадении меняем аффинитет на противоположный */
                           while(true)
                           { lin=Setelem.getnextelem(qio.ltr,pro.agrf(),lin,qio.bgrf);
                             if(lin==null) break;
                             if(lin.subo()==0&&lin.typg()==1)
                             { for(int j=0;j<2;j++)
                               { if(!Analitic.bcmp(lin.xy(j).x(),s[0].x)
                                    &&!Analitic.bcmp(lin.xy(j).y(),s[0].y))
                                 { int j1=j^1;
                                   if(!Analitic.bcmp(lin.xy(j1).x(),s[1].x)
                                      &&!Analitic.bcmp(lin.xy(j1).y(),s[1].y))
                                   { flag=!fpp; checked=1; flagf=1;
                                     continue retry;
                                   }
                                 }
                               }
                             }
                           }
                         }
                         flagf=0;
                       }
                       prostru pr1=Setelem.getpro(ed);
                       if(pr1!=null)
                       { qio.codired=405; qio.ired(qio.ltr,eg,qio.bgrf);
                         evlstru eval2=null;
                         if(fpl)
                         { do { eval2=Setelem.getnextelem(qio.ltr,pr1.apar(),eval2,qio.bpar);
                           } while(eval2!=null&&(eval2.typ()!=11||eval2.e3D()!=llin.ed()||eval2.turn()!=turn));
                         }
                         short typl; boolean kont; int level; boolean brus; int frag;
                         short layer; boolean color; int newevl; linstru lins; int fl;
                         if(eval2==null)
                         { eval2=new evlstru(Getparam.zero(ByteBuffer.allocate(304)),0);
                           eval2.len(304);
                           eval2.typ(11);
                           eval2.e3D(llin.ed()); eval2.view(view);
                           eval2.ppr(1);
                           eval2.xys().x(XYS.x); eval2.xys().y(XYS.y); eval2.xys().z(XYS.z);
                           for(int i1=0;i1<2;i1++)
                           { eval2.gab(i1).x(G[i1].x); eval2.gab(i1).y(G[i1].y); eval2.gab(i1).z(G[i1].z); }
                           eval2.turn(turn1); eval2.evol(llin.evol());
                           eval2.pn(0,llin.pi(0)); eval2.pn(1,llin.pi(1));
                           aevl=0L; fl=0;
                           typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                           newevl=1; lins=null;
                         }
                         else
                         { aevl=qio.bpar.a+eval2.m;
                           lins=Setelem.getelemlin(qio.ltr,pr1.agrf(),eval2.ed(),0L,qio.bgrf);
                           // A straight line already on the shell is reused and not added again.
                           // Any other kind of line keeps its attributes, is deleted, and is
                           // rebuilt below as a straight line with the same ed.
                           if(lins==null||lins.typg()==1)
                           { fl=0;
                             typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                             newevl=0;
                           }
                           else
                           { typl=lins.typl(); kont=lins.kont(); level=lins.level();
                             brus=lins.brus(); frag=lins.frag(); layer=lins.layer();
                             color=lins.color();
                             if(lins.brus()&&eval2.begin()!=0) Creatkon.reversbrus(pr1.apar(),lins.ed(),true);
                             Setelem.delelemnum(qio.ltr,pr1,lins.ed(),qio.bgrf);
                             fl=1; newevl=0; lins=null;
                           }
                         }
/* Если 'эволюционной' линии на оболочке нет - создаем */
                         if(lins==null)
                         { qio.codired=406; qio.ired(qio.ltr,eg,qio.bgrf);
                           lins=new linstru(Getparam.zero(ByteBuffer.allocate(54)),0L);
                           lins.len(54); lins.typg(1);
                           if(fl==0) lins.typl(llin.typl());
                           else { lins.typl(typl); lins.kont(kont); lins.level(level);
                             lins.brus(brus); lins.frag(frag); lins.layer(layer); lins.color(color); }
                           if(eval2.ed()!=0L) lins.ed(eval2.ed());
                           else lins.ed(Newmbp.getnumgrf());
                           fl=1;
                         }
                         lins.xy(s);
                         // For an existing record, the far plane point is moved to the new end if
                         // it is found; otherwise a new plane point is made there.
                         if(newevl==0)
                         { mbpstru mbp2=Setelem.getelemmbp(qio.ltr,pr1.ambp(),eval2.pi(other),0L,qio.bmbp);
                           if(mbp2==null) lins.pi(other,setmbpevol(pr1,end));
                           else { lins.pi(other,mbp2.et());
                             mbp2.x(mbp2.xp(end.x)); mbp2.y(mbp2.yp(end.y)); }
                         } else lins.pi(other,setmbpevol(pr1,end));
                         lins.pi(pi,cpi);
                         eval2.ed(lins.ed());
                         eval2.ep(wnd.ep); eval2.work(true); eval2.revers(flag);
                         eval2.tangent(0,gettangent(lins,0));
                         eval2.tangent(1,gettangent(lins,1));
                         eval2.corn(eval2.evol()==2 ? eval2.tangent(0) : roo);
                         eval2.pi(0,lins.pi(0)); eval2.pi(1,lins.pi(1));
                         // A straight line gets the same transform at both ends.
                         eval2.begin(pi); eval2.D(pi,afj); eval2.D(other,afj);
                         if(fl!=0) { Setelem.setelem(qio.ltr,pr1,lins,qio.bgrf); lins.b=null; }
                         // Only a newly built record is added with setelem; a record found by the
                         // search is not added a second time.
                         if(newevl!=0) { aevl=Setelem.setelem(qio.ltr,pr1,eval2,qio.bpar); eval2.b=null; }
                         mig=null;
                         break placed;
                       }
                     }
                     break fail;
                   }
                   if(ltyp==5)
                   { pslstru psl=null;
                     do { psl=Setelem.getnextelem(qio.ltr,akon,psl,qio.bpar);
                     } while(psl!=null&&(psl.typ()!=12||psl.ed()!=llin.ed()));
                     if(psl==null) break fail;
                     psl.ep1();
                     psl.ep2();
                     PointEd[0]=psl.pi(0);
                     PointEd[1]=psl.pi(1);
                     long edk=psl.ed();
                     psl.ed1();
                     llin.frag();
                     evlstru eval2;
                     if(fpl)
                     { eval2=null;
                       do { eval2=Setelem.getnextelem(qio.ltr,apr,eval2,qio.bpar);
                       } while(eval2!=null&&(eval2.typ()!=11||eval2.e3D()!=llin.ed()||eval2.turn()!=turn));
                     } else eval2=null;
                     int isnew; int frag; short layer; boolean color; boolean kont; boolean brus;
                     int found; long edg; short typl; int level;
                     if(eval2!=null)
                     { edg=eval2.ed();
                       found=0; typl=0;
                       polstru pol=null;
                       level=0; frag=0; layer=0;
                       kont=false; brus=false; color=false;
/* Удаляем прежние полилинии эволюционной линии, запомнив их атрибуты */
                       while(true)
                       { pol=Setelem.getnextelem(qio.ltr,bsgr,pol,qio.bgrf);
                         if(pol==null) break;
                         if(pol.ed()==edg)
                         { if(pol.subo()==0&&!pol.abris()&&!pol.abrus()&&found==0)
                           { typl=pol.typl(); kont=pol.kont(); level=pol.level();
                             brus=pol.brus(); frag=pol.frag(); layer=pol.layer();
                             color=pol.color();
                             if(brus&&(pol.typg()==1&&(eval2.begin()!=0||eval2.begin()!=pi)))
                               Creatkon.reversbrus(apr,eval2.ed(),true);
                             found=1;
                           }
                           Setelem.delelem(qio.ltr,pro,qio.bgrf.a+pol.m,qio.bgrf);
                           pol=null;
                         }
                       }
                       aevl=qio.bpar.a+eval2.m;
                       isnew=0;
                     }
                     else
                     { edg=Newmbp.getnumgrf();
                       aevl=0L;
                       found=0; frag=0; layer=0; typl=0; level=0;
                       kont=false; brus=false; color=false;
                       isnew=1;
                     }
                     // mbp has served as a scratch record for the point search. From here it is a
                     // 44-byte copy of the shared plane point and is used to map each chain point.
                     Getparam.memcpy(mbp.b,mbp1.b,mbp1.m,44);
                     stat.i=0;
                     mig=null;
                     int part=0;
                     llprov=0.0F;
                     double tan0=0.0;
                     while(true)
                     { long ap3D=aff.ap3D;
                       // Parts are fetched one at a time until gettzm3D returns null or a part
                       // sets fin. Placement stops if the profile can no longer be found after a
                       // read.
                       int nextpart=part+1;
                       int ip=0;
                       tKOOR3D []chains=Setelem.gettzm3D(ap3D,edk,part,stat,num,fin,pi,dir);
                       if(chains==null) break;
                       qio.codired=407; qio.ired(qio.ltr,eg,qio.bgrf);
                       if(Setelem.getpro(ed)==null) break done;
                       if(num.i!=0)
                       { chains=normorderpol(chains,num.i);
                         // Chains are put in order, then reversed when their direction does not
                         // match the end the line starts from.
                         if((dir.i^pi)!=0) chains=turnpol(chains,num.i);
                         if(chains==null) { ComDgn.comdgn(R.string.MSTR712); break done; }
                       }
                       for(;ip<num.i;ip++)
                       { for(int j=0;j<chains[ip].nel;j++)
                         { evolaff(afj,chains[ip].xyt[j],size.a,phi,roo,mbp,fpp);
                           // npt is -1 when the search loop ends, so mo takes the transform
                           // computed for the second point placed overall. It is stored as the
                           // start transform of the record. With a single point in total, mo keeps
                           // the copy made from afj before the loop.
                           if(npt==0) mo.copy(afj);
                           npt++;
                           Analitic.fmat3D(end,afj,chains[ip].xyt[j]);
                           m.t(j).et(0L);
                           m.t(j).xy().x(mbp.x(end.x));
                           m.t(j).xy().y(mbp.y(end.y));
                         }
                         Analitic.buildpol(m,chains[ip].nel,false,true);
                         // Each piece's length comes from elemlen kind 4, using its two points and
                         // the xyt point set by buildpol.
                         for(int k=0;k<chains[ip].nel-1;k++)
                         { sm[0].x=m.t(k).xy().x(); sm[0].y=m.t(k).xy().y();
                           sm[1].x=m.t(k+1).xy().x(); sm[1].y=m.t(k+1).xy().y();
                           sm[2].x=m.t(k).xyt().x(); sm[2].y=m.t(k).xyt().y();
                           llprov+=(float)Analitic.elemlen(4,sm);
                         }
                         qio.codired=408; qio.ired(qio.ltr,eg,qio.bgrf);
                         prostru pr1=Setelem.getpro(ed);
                         if(pr1==null) break done;
                         polstru pol=polstru.malloc(chains[ip].nel+2);
                         int nel=chains[ip].nel;
                         pol.len(polstru.lenpol(chains[ip].nel+1));
                         pol.ed(edg);
                         pol.typg(5);
                         if(found==0) pol.typl(llin.typl());
                         else { pol.typl(typl); pol.kont(kont); pol.level(level);
                           pol.brus(brus); pol.frag(frag); pol.layer(layer); pol.color(color); }
                         pol.pred(true);
                         pol.frac(true);
                         pol.np(chains[ip].nel);
                         pol.copy(m,chains[ip].nel);
                         // tan0 is the start tangent of the very first polyline (part 0, chain 0).
                         // The record below is written only with the last chain of the final part,
                         // so its far end and far transform belong to the end of the line.
                         if(ip==0&&nextpart<=1) tan0=gettangent(new linstru(pol.b,pol.m),0);
/* На последнем участке записываем эволюционную поверхность */
                         if(ip==num.i-1&&fin.i!=0)
                         { if(isnew!=0)
                           { eval2=new evlstru(Getparam.zero(ByteBuffer.allocate(304)),0);
                             eval2.len(304);
                             eval2.typ(11);
                             eval2.e3D(llin.ed());
                             eval2.evol(llin.evol());
                             eval2.view(view);
                             eval2.ppr(1);
                             eval2.xys().x(XYS.x); eval2.xys().y(XYS.y); eval2.xys().z(XYS.z);
                             for(int k=0;k<2;k++)
                             { eval2.gab(k).x(G[k].x); eval2.gab(k).y(G[k].y); eval2.gab(k).z(G[k].z); }
                             eval2.turn(turn1);
                             eval2.pi(pi,mbp.et());
                             eval2.pi(pi^1,setmbpevol(pr1,end));
                           }
                           else
                           { qio.codired=409; qio.ired(qio.ltr,aevl,qio.bpar);
                             // Both old ends are kept before pi is overwritten. begin still holds
                             // the old start here, because it is only set further down, so
                             // pins[begin^1] is the old far end.
                             long []pins={eval2.pi(0),eval2.pi(1)};
                             eval2.pi(pi,mbp.et());
                             mbpstru mbp2=Setelem.getelemmbp(qio.ltr,pr1.ambp(),pins[eval2.begin()^1],0L,qio.bmbp);
                             if(mbp2==null) eval2.pi(pi^1,setmbpevol(pr1,end));
                             else { eval2.pi(pi^1,mbp2.et());
                               mbp2.x(mbp2.xp(end.x)); mbp2.y(mbp2.yp(end.y)); }
                           }
                           eval2.ed(edg);
                           eval2.ep(wnd.ep);
                           eval2.work(true);
                           eval2.begin(pi);
                           eval2.pn(0,PointEd[0]);
                           eval2.pn(1,PointEd[1]);
                           eval2.tangent(pi,tan0);
                           int other=pi^1;
                           eval2.tangent(other,gettangent(new linstru(pol.b,pol.m),1));
                           // For evol 2, the stored angle becomes the start tangent.
                           if(eval2.evol()==2) roo=tan0;
                           eval2.corn(roo);
                           eval2.D(pi,mo);
                           eval2.D(other,afj);
                           if(isnew!=0)
                           { aevl=Setelem.setelem(qio.ltr,pr1,eval2,qio.bpar);
                             eval2.b=null;
                             eval2=null;
                           }
                         }
                         // Each polyline is merged into mig and freed right away. mig holds the
                         // result until the end.
                         mig=Analitic.mergepolig(pr1,pol,mig);
                         polstru.free(pol);
                       }
                       for(int j=0;j<num.i;j++) KOOR3D.free(chains[j].xyt);
                       tKOOR3D.free(chains);
                       if(fin.i!=0) break;
                       part=nextpart;
                     }
                   }
                   else { aevl=0L; mig=null; llprov=0.0F; }
                  }
/* Записываем длину эволюционной линии */
                  qio.codired=68;
                  num.i=qio.ired(qio.ltr,aevl,qio.bpar);
                  if(qio.ie!=0) break done;
                  new evlstru(qio.bpar.b,num.i).size(llprov);
                  break done;
                }
                ComDgn.comdgn(R.string.msg_errstruc);
              }
            }
          }
          else
          { stpstru stp=getstp(akon,llin.pi(0));
            // Turn 0 sets up the base evolution surface of the profile from the segment between
            // the edge's two end points.
            if(stp!=null)
            { xyz.copy(stp.xyz());
              stpstru stp1=getstp(akon,llin.pi(1));
              if(stp1!=null)
              { end.copy(stp1.xyz());
                endxyz.copy(stp1.xyz());
                evlstru eval1=null;
/* Ищем базовую эволюционную поверхность */
                do { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                } while(eval1!=null&&(eval1.typ()!=11||!eval1.base()));
                if(eval1==null)
                { mig=null;
                  ComDgn.comdgn(R.string.MSTR712);
                  break done;
                }
                // A base record already marked work is left unchanged.
                if(!eval1.work())
                { eval1.ep(wnd.ep);
                  eval1.evol(llin.evol());
                  eval1.view(view);
                  eval1.ppr(1);
                  eval1.xys().x(XYS.x); eval1.xys().y(XYS.y); eval1.xys().z(XYS.z);
                  for(int i1=0;i1<2;i1++)
                  { eval1.gab(i1).x(G[i1].x); eval1.gab(i1).y(G[i1].y); eval1.gab(i1).z(G[i1].z); }
                  eval1.pn(0,llin.pi(0));
                  eval1.pn(1,llin.pi(1));
/* Перенос начала координат в первую точку */
                  m3Dstru mshift=new m3Dstru();
                  mshift.a[0]=1.0;
                  mshift.b[1]=1.0;
                  mshift.c[2]=1.0;
                  mshift.d[0]=-xyz.x;
                  mshift.d[1]=-xyz.y;
                  mshift.d[2]=-xyz.z;
                  eval1.D(0,mshift);
/* Поворот вокруг оси Y */
                  m3Dstru mrot=new m3Dstru();
                  // The angle is that of the end in the XZ plane; an end offset of dx 1, dz 1
                  // gives 45 degrees.
                  double ang=Math.atan2(end.z-xyz.z,end.x-xyz.x);
                  mrot.a[0]=mrot.c[2]=Math.cos(ang);
                  mrot.b[1]=1.0;
                  mrot.c[0]=Math.sin(ang);
                  mrot.a[2]=-mrot.c[0];
                  eval1.D(1,Analitic.full3D(mrot,eval1.D(0)));
                  Analitic.fmat3D(end,eval1.D(1),end);
/* Поворот вокруг оси Z на угол эволюции */
                  m3Dstru mturn=new m3Dstru();
                  // After this turn the segment leaves the origin at angle corn. An end lying on
                  // +X after the first turn gives ang1 equal to corn.
                  double ang1=-Math.atan2(end.y,end.x)+eval1.corn();
                  mturn.a[0]=mturn.b[1]=Math.cos(ang1);
                  mturn.a[1]=Math.sin(ang1);
                  mturn.b[0]=-mturn.a[1];
                  mturn.c[2]=1.0;
                  eval1.D(1,Analitic.full3D(mturn,eval1.D(1)));
                  // Both ends get the combined transform. end is recomputed from endxyz, which the
                  // earlier steps left unchanged.
                  eval1.D(0,eval1.D(1));
                  Analitic.fmat3D(end,eval1.D(1),endxyz);
                  // The start point maps to the origin, so its plane coordinates are zero.
                  xyz.x=0.0;
                  xyz.y=0.0;
                  linstru lins=Setelem.getelemlin(qio.ltr,pro.agrf(),eval1.ed(),0L,qio.bgrf);
                  boolean kont; int level; boolean brus; int frag;
                  short layer; boolean color; short typl; int fl;
                  if(lins!=null&&lins.typg()!=1)
                  { typl=lins.typl(); kont=lins.kont(); level=lins.level();
                    brus=lins.brus(); frag=lins.frag(); layer=lins.layer();
                    color=lins.color();
                    Setelem.delelemnum(qio.ltr,pro,lins.ed(),qio.bgrf);
                    fl=1;
                    lins=null;
                  }
                  else
                  { fl=0;
                    typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                  }
                  if(lins==null)
                  { qio.codired=403; qio.ired(qio.ltr,eg,qio.bgrf);
                    lins=new linstru(Getparam.zero(ByteBuffer.allocate(54)),0L);
                    lins.len(54);
                    if(eval1.ed()!=0L) lins.ed(eval1.ed());
                    else lins.ed(Newmbp.getnumgrf());
                    eval1.ed(lins.ed());
                    lins.typg(1);
                    if(fl==0) lins.typl(llin.typl());
                    else { lins.typl(typl); lins.kont(kont); lins.level(level);
                      lins.brus(brus); lins.frag(frag); lins.layer(layer); lins.color(color); }
                    fl=1;
                  }
                  for(int i2=0;i2<2;i2++)
                  { mbpstru mbp=Setelem.getelemmbp(qio.ltr,pro.ambp(),eval1.pi(i2),0L,qio.bmbp);
                    if(mbp==null)
                    { if(i2==0) lins.pi(0,setmbpevol(pro,xyz));
                      else lins.pi(1,setmbpevol(pro,end));
                    }
                    else if(i2==0)
                    { lins.pi(0,mbp.et());
                      mbp.x(mbp.xp(xyz.x)); mbp.y(mbp.yp(xyz.y));
                    }
                    else
                    { lins.pi(1,mbp.et());
                      mbp.x(mbp.xp(end.x)); mbp.y(mbp.yp(end.y));
                    }
                  }
                  lins.xy(0).x(0.0);
                  lins.xy(0).y(0.0);
                  lins.xy(1).x(end.x);
                  lins.xy(1).y(end.y);
                  eval1.pi(0,lins.pi(0));
                  eval1.pi(1,lins.pi(1));
                  eval1.tangent(0,gettangent(lins,0));
                  eval1.tangent(1,gettangent(lins,1));
                  eval1.size((float)Analitic.elemlen(1,lins.xy()));
                  if(fl!=0) { Setelem.setelem(qio.ltr,pro,lins,qio.bgrf); lins.b=null; }
                  eval1.work(true);
                }
              }
            }
          }
        }
      }
     }
   }
   // This is reached through break fail or when no profile is active; no polylines are merged in
   // either case.
   mig=null;
  }
/* Восстановление точности и перечитывание оболочки */
  Analitic.Exactitude=exact;
  prostru pro=Setelem.getpro(ed);
  wndproec wnde=Setelem.getwprepro(pro.ep());
  Analitic.mergepolig(pro,null,mig);
  Analitic.gabpro(pro,0);
  qio.codired=410; qio.ired(qio.ltr,eg,qio.bgrf);
  qio.codired=411; qio.ired(qio.ltr,ep,qio.bpro);
  qio.codired=412; qio.ired(qio.ltr,ea,qio.bpar);
  // The window messages are sent only when the shell has a window.
  if(wnde!=null)
    {  graf.PostMessage(Braromex.hWndCli,19,graf.MAKEWPARAM(wnde.hwnd),null);
       graf.PostMessage(Braromex.hwndToolZoom,3,
         graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
       graf.PostMessage(Braromex.hwndToolZoom,3,
         graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
      graf.InvalidateRect(wnde.hwnd,null,true);
      graf.UpdateWnd(wnde.hwnd);
    }
 }
}
