package com.braromex.drawingwork;

public class Newproec {
    public static tKOOR3P Point3D = new tKOOR3P();


    //returns true when curve3P stops the walk along the rows
    static boolean perimsurf3D(srmstru srm, int n,int m,tKOOR3P_ vrt1,tKOOR3P_ vrt2,int nor, oristru[] orient,boolean end)
    {  int j;
       boolean retc=true;
       Braromex.stepbug=15;
       if(orient!=null) for(j=0;j<nor;j++) orient[j].work(false);
       Point3D=new tKOOR3P();
       Point3D.xyt=KOOR3P.KOOR3P_(1);

       // A true result from curve3P leaves this block at once: retc stays true and vrt1.mt or
       // vrt2.mt may keep its old curve.
       walk:
       {
       for(j=n+1;j<srm.ncr;j++)
       { if(j==m) break;
         Point3D.size+=srm.tcr[j].size;
         if(Point3D.color()==0)
         { Point3D.color(srm.tcr[j].color());
           Point3D.rgb(srm.tcr[j].rgb());
         }

         for(int P=0;P<srm.tcr[j].nel;P++)

         { if(curve3P(srm.tcr[j].xyt[P]))
            break walk;
         }
       }
       // Running off the last row without meeting m wraps to row 0. With ncr=5, n=3, m=1 the
       // forward walk takes rows 4 and 0 and the backward walk takes row 2.
       if(j>=srm.ncr)
       { for(j=0;j<m;j++)
         { Point3D.size+=srm.tcr[j].size;
           if(Point3D.color()==0)
           { Point3D.color(srm.tcr[j].color());
             Point3D.rgb(srm.tcr[j].rgb());
           }
           for(int P=0;P<srm.tcr[j].nel;P++)
           { if(curve3P(srm.tcr[j].xyt[P]))
              break walk;
           }
         }
       }
       if(vrt1.mt!=null)
       { if(vrt1.mt.xyt!=null) KOOR3P.free(vrt1.mt.xyt);
       }

       vrt1.mt= Point3D;
       // An interior edge point with the same turn as its successor takes its predecessor's turn.
       for(j=1;j<vrt1.mt.nel-1;j++)
       { if(vrt1.mt.xyt[j].edge())
         { if(vrt1.mt.xyt[j].turn()==vrt1.mt.xyt[j+1].turn())
            vrt1.mt.xyt[j].turn(vrt1.mt.xyt[j-1].turn());
         }
       }

       Point3D=new tKOOR3P();
       Point3D.xyt= KOOR3P.KOOR3P_(1);
       for(j=n-1;j>=0;j--)
       { if(j==m) break;

         Point3D.size+=srm.tcr[j].size;
         if(Point3D.color()==0)
         { Point3D.color(srm.tcr[j].color());
           Point3D.rgb(srm.tcr[j].rgb());
         }
         for(int P=srm.tcr[j].nel-1;P>=0;P--)
         { if(curve3P(srm.tcr[j].xyt[P]))  break walk;
           // Only the first matching entry not yet flipped in this call has beg toggled; resetting
           // work at start and end limits each entry to one flip per call.
           if(orient!=null)  for(int i=0;i<nor;i++)
           { if(orient[i].turn()==srm.tcr[j].xyt[P].turn())
             { if(orient[i].work()) continue;
               orient[i].beg(orient[i].beg()^1);
               orient[i].work(1);
               break;
             }
           }
         }
       }
       if(j<0)
       { for(j=srm.ncr-1;j>m;j--)
         { Point3D.size+=srm.tcr[j].size;
           if(Point3D.color()==0)
           { Point3D.color(srm.tcr[j].color());
             Point3D.rgb(srm.tcr[j].rgb());
           }

           for(int P=srm.tcr[j].nel-1;P>=0;P--)
           { if(curve3P(srm.tcr[j].xyt[P]))
            break walk;
             if(orient!=null)
             { for(int i=0;i<nor;i++)
               { if(orient[i].turn()==srm.tcr[j].xyt[P].turn())
                 { if(orient[i].work()) continue;
                   orient[i].beg(orient[i].beg()^1);
                   orient[i].work(1);
                   break;
                 }
               }
             }
           }
         }
       }
       if(vrt2.mt!=null)
       { if(vrt2.mt.xyt!=null) KOOR3P.free(vrt2.mt.xyt);
       }

       vrt2.mt= Point3D;
       for(j=1;j<vrt2.mt.nel-1;j++)
       { if(vrt2.mt.xyt[j].edge())
         { if(vrt2.mt.xyt[j].turn()==vrt2.mt.xyt[j+1].turn())
           vrt2.mt.xyt[j].turn(vrt2.mt.xyt[j-1].turn());
         }
       }
       if(vrt2.mt.nel>1 && vrt2.mt.xyt[vrt2.mt.nel-1].turn()!=vrt2.mt.xyt[vrt2.mt.nel-2].turn())
       { int Z=vrt2.mt.nel-1;
         addpointsurfacedge(vrt2.mt,1,Z);
       }
       if(vrt2.mt.nel<2) addpointsurfacedge(vrt2.mt,1,-1);
       if(vrt1.mt.nel>1 && vrt1.mt.xyt[vrt1.mt.nel-1].turn()!=vrt1.mt.xyt[vrt1.mt.nel-2].turn())
       { int Z=vrt1.mt.nel-1;
         addpointsurfacedge(vrt1.mt,1,Z);
       }
       if(vrt1.mt.nel<2) addpointsurfacedge(vrt1.mt,1,-1);

       aligpart(vrt1.mt,vrt2.mt,orient,nor,end);
       retc=false;
       }
       if(orient!=null)  for(j=0;j<nor;j++) orient[j].work(false);

       Braromex.stepbug=16;
       return retc;
    }

    static tKOOR3P getpoint3D(srmstru srm, int P, boolean bwd, int nor, oristru[] orient)
    {  int j;
        Braromex.stepbug=13;
       if(orient!=null) for(j=0;j<nor;j++) orient[j].work(false);
       Point3D=new tKOOR3P();
       Point3D.xyt= KOOR3P.KOOR3P_(1);
       if(Point3D.color()==0)
       { Point3D.color(srm.tcr[P].color());
         Point3D.rgb(srm.tcr[P].rgb());
       }
       // Ptr stays null when curve3P stops the walk.
       tKOOR3P Ptr=null;
       walk:
       {
       if(!bwd)
        { for(int s=0;s<srm.tcr[P].nel;s++)
          { if(curve3P(srm.tcr[P].xyt[s]))
              break walk;

          }
        }
        else
        { for(int Vx=srm.tcr[P].nel-1;Vx>=0;Vx--)
          { if(curve3P(srm.tcr[P].xyt[Vx]))
              break walk;
            if(orient==null) continue;
            // There is no break here, so every unflipped entry with this turn is toggled.
            for(j=0;j<nor;j++)
            { if(orient[j].turn()== srm.tcr[P].xyt[Vx].turn())
              { if(orient[j].work()) continue;
                orient[j].beg(orient[j].beg()^1);
                orient[j].work(1);
              }
            }
          }
        }
        Ptr= Point3D;
        for(j=1;j<Ptr.nel-1;j++)
        { if(Ptr.xyt[j].edge())
          { if(Ptr.xyt[j].turn()==Ptr.xyt[j+1].turn())
              Ptr.xyt[j].turn(Ptr.xyt[j-1].turn());
          }
        }
        // size becomes the polyline length of the collected points.
        for(j=1;j<Ptr.nel;j++)
          Ptr.size+=(float)Analitic.long3F(Ptr.xyt[j].p, Ptr.xyt[j-1].p);
       }
        if(orient!=null)  for(j=0;j<nor;j++) orient[j].work(false);
       Braromex.stepbug=14;
       return Ptr;
    }

    static void setsideturn(srfstru srm, tKOOR3P vrx, int sder)
    {  Braromex.stepbug=11;
       for(int s=0;s<vrx.nel;s++)
       { for(int n=0;n<srm.lor;n++)
         { if(srm.ori[n].turn()==vrx.xyt[s].turn())
           { srm.ori[n].side(sder-1);
             break;
           }
         }
       }
      Braromex.stepbug=12;
    }

    //true - the row starts or ends with an edge point
    static boolean delrowsrf(srfstru srm, int j)
    { Braromex.stepbug=9;
      if(srm.tcr[j].xyt[0].edge()) return true;
      // All rows share the length srm.nel.
      if(srm.tcr[j].xyt[srm.nel-1].edge()) return true;
      KOOR3P.free(srm.tcr[j].xyt);

      // Later rows move down one place to close the gap.
      while(j<srm.ncr-1)
      {  srm.tcr[j]=srm.tcr[j+1]; j++; }
      srm.ncr--;
      Braromex.stepbug=10;
      return false;
    }

    //Move goal onto the plane through the three nearest distinct surface points
    static void clarifying(srfstru[] point, int size,KOOR3F goal)
    {
        int P[] =new int[3];
        int Pp[]=new int[3];
        int p[] =new int[3];
        double dl[]=new double[3];
        KOOR3F lzor=new KOOR3F();
        KOOR3F fz_Z=new KOOR3F();
        KOOR3D Sk[]=  Analitic.KOOR3D_(3);
        m3Dstru unxy=new m3Dstru();
        m3Dstru unxy_=new m3Dstru();
        Braromex.stepbug=7;

        int i;
        for(i=0;i<3;i++) dl[i]= Double.MAX_VALUE;
        for(int J=0;J<size;J++)
          for(int Y=0;Y<point[J].ncr;Y++)
            for(int Z=0;Z<point[J].nel;Z++)
            { for(i=0;i<3;i++)
              { if(!(dl[i]< Double.MAX_VALUE)) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.x,point[J].tcr[Y].xyt[Z].p.x)!=0) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.y,point[J].tcr[Y].xyt[Z].p.y)!=0) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.z,point[J].tcr[Y].xyt[Z].p.z)!=0) continue;
                break;
              }
              // A point matching a filled slot's coordinates is skipped, so a repeated vertex
              // cannot take two slots.
              if(i<3) continue;

              double l=Analitic.long3F(goal,point[J].tcr[Y].xyt[Z].p);
              i=2;
              for(int j=0;j<2;j++)
              { if(dl[j]>dl[i]) i=j;
              }
              int j;
              // The farthest slot is normally replaced, but if the other two slots already share
              // this point's column, or below its row, on the same surface, the farther of those
              // two is replaced instead. This keeps the three points from all coming from one row
              // or column.
              for(j=0;j<3;j++)
              { if(j!=i && !(P[j]==Z && p[j]==J)) break;
              }
              if(j<3)
              { for(j=0;j<3;j++)
                { if(j==i) continue;
                  if(Pp[j]!=Y || p[j]!=J) break;
                }
              }
              if(j==3)
              { switch(i)
                { case 0:
                    i=(dl[1]>dl[2]? 1: 2);
                    break;
                  case 1:
                    i=(dl[0]>dl[2]? 0: 2);
                    break;
                  case 2:
                    i=(dl[0]>dl[1]? 0: 1);
                    break;
                }
              }
              // Only a strictly closer point replaces the slot.
              if(!(l<dl[i])) continue;
              dl[i]=l;
              P[i]=Z;
              Pp[i]=Y;
              p[i]=J;
            }
         for(i=0;i<3;i++)
           Analitic.xyz3D(point[p[i]].tcr[Pp[i]].xyt[P[i]].p,Sk[i]);
         // When planeXY returns true, goal is left unchanged and stepbug is not set to 8.
         if(Analitic.planeXY(Sk[0],Sk[1],Sk[2],unxy,unxy_)) return;
           // goal is taken into plane coordinates, given the plane-local z of the first point, and
           // taken back, which moves it along the plane's normal onto the plane.
           Analitic.fmat3f(lzor,unxy,goal);     //to plane
           Analitic.fmat3f(fz_Z ,unxy,point[p[0]].tcr[Pp[0]].xyt[P[0]].p);
           lzor.z=fz_Z.z;
           Analitic.fmat3f(goal,unxy_,lzor);
         Braromex.stepbug=8;
    }

    //bring three points into their plane's coordinates, rotated about point 1 so that 1->2 lies along x
     static void   stndvtx(KOOR3D Pt[],KOORD Td[],double_ ag,m3Dstru cs3D)
    {
        matstru v1= new matstru();
        m3Dstru inverse=new m3Dstru();  //transform
        Braromex.stepbug=5;

        Analitic.planeXY(Pt[0],Pt[1],Pt[2],inverse,cs3D);
      for (int i=0;i<3;i++)
          {
           KOOR3D q=Pt[i];
           // Pt[i] is both source and destination, so the caller's points are replaced by plane
           // coordinates.
           Analitic.fmat3D(q,inverse,Pt[i]);
           Td[i].x=Pt[i].x; Td[i].y=Pt[i].y;
           }

       v1.inv=false;
       // Rotating by -a about Td[1] puts Td[1]->Td[2] on the +x axis; the c terms keep Td[1]
       // fixed.
       double a= Math.atan2(Td[2].y-Td[1].y,Td[2].x-Td[1].x);
       if(ag!=null) ag.a=a;

       v1.a[0]= Math.cos(-a);    v1.a[1]= Math.sin(-a);
       v1.b[0]=-v1.a[1];  v1.b[1]=v1.a[0];
       v1.c[0]=Td[1].x-Td[1].x*v1.a[0]+Td[1].y*v1.a[1];
       v1.c[1]=Td[1].y-Td[1].x*v1.a[1]+Td[1].y*v1.a[0];
       KOORD q;

       for(int i=0;i<3;i++)
       { q=Td[i];
         Analitic.fmat(q,v1,Td[i]);
       }

      Braromex.stepbug=6;
   }

     static void  creatrowcorn(srfstru[] srm, int m, srfstru srmk, int k)
      {  int ix,j,mbug;
         Braromex.stepbug=3;
         double_ ag=new double_();
         double sGlv[]=new double[2];
         KOORD[] Sk= Analitic.KOORD_(3);
         KOOR3D[] Pk= Analitic.KOOR3D_(4);
         m3Dstru skS=new m3Dstru();
         KOOR3F Pk0=srmk.tcr[k].xyt[0].p;
         // Row k is rebuilt from row k-1, so k must be at least 1.
         mbug=k-1;
         KOOR3F PkN=srmk.tcr[k].xyt[srmk.nel-1].p;

         double sx0=Analitic.long3F(Pk0,srmk.tcr[mbug].xyt[0].p);
         double sx1=Analitic.long3F(PkN,srmk.tcr[mbug].xyt[srmk.nel-1].p);

         j=0;
         for(ix=0;ix<2;ix++)
         {  Analitic.xyz3D(srmk.tcr[k].xyt[j].p,Pk[0]);
            Analitic.xyz3D(srmk.tcr[mbug].xyt[j].p,Pk[1]);
            if(ix==0) Analitic.xyz3D(srmk.tcr[mbug].xyt[++j].p,Pk[2]);
             else
             { Pk[2].x= srmk.tcr[mbug].xyt[j-1].p.x+(srmk.tcr[mbug].xyt[j].p.x-srmk.tcr[mbug].xyt[j-1].p.x)*2f;
               Pk[2].y= srmk.tcr[mbug].xyt[j-1].p.y+(srmk.tcr[mbug].xyt[j].p.y-srmk.tcr[mbug].xyt[j-1].p.y)*2f;
               Pk[2].z= srmk.tcr[mbug].xyt[j-1].p.z+(srmk.tcr[mbug].xyt[j].p.z-srmk.tcr[mbug].xyt[j-1].p.z)*2f;
             }
            stndvtx(Pk,Sk,null,null);
            sGlv[ix]=Math.atan2(Sk[0].y-Sk[1].y,Sk[0].x-Sk[1].x);
            j=srmk.nel-1;
         }
        // Wrapping into [-pi, pi] makes the interpolation take the shorter turn, e.g. sGlv 3.0 and
        // -3.0 give about -0.28, not 6.0.
        double PiOt=sGlv[0]-sGlv[1];
        while(PiOt> Math.PI) PiOt-= 2*Math.PI;
        while(PiOt<-Math.PI) PiOt+= 2*Math.PI;
        double sx=0;
        for(ix=1;ix<srmk.nel;ix++)
        { sx+=Analitic.long3F(srmk.tcr[mbug].xyt[ix].p,srmk.tcr[mbug].xyt[ix-1].p);
        }
        double dsx=0;
        for(ix=1;ix<srmk.nel-1;ix++)
        { dsx+=Analitic.long3F(srmk.tcr[mbug].xyt[ix].p,srmk.tcr[mbug].xyt[ix-1].p);
          // The offset changes linearly with length along row k-1: sx0=2 and sx1=4 give 3 halfway
          // along.
          double s2=sx0+(sx1-sx0)*dsx/sx;
          // Each point is built from the one rebuilt just before it, so ix must increase; the
          // first and last points of row k are never changed.
          Analitic.xyz3D(srmk.tcr[k].xyt[ix-1].p,Pk[0]);
          Analitic.xyz3D(srmk.tcr[mbug].xyt[ix-1].p,Pk[1]);
          Analitic.xyz3D(srmk.tcr[mbug].xyt[ix  ].p,Pk[2]);
          stndvtx(Pk,Sk,ag,skS);
          // At dsx=0 this gives sGlv[0] and at dsx=sx it gives sGlv[1]; ag.a adds back the
          // rotation stndvtx applied.
          double PiO=PiOt-PiOt*dsx/sx;
          PiO=PiO+sGlv[1]+ag.a;
          Pk[2].x+=Analitic.Cosinus(PiO)*s2;
          Pk[2].y+=Analitic.Sinus  (PiO)*s2;
          Analitic.fmat3D(Pk[0],skS,Pk[2]);
          srmk.tcr[k].xyt[ix].p.x=(float)Pk[0].x; srmk.tcr[k].xyt[ix].p.y=(float)Pk[0].y; srmk.tcr[k].xyt[ix].p.z=(float)Pk[0].z;
          clarifying(srm,m,srmk.tcr[k].xyt[ix].p);
        }
       Braromex.stepbug=4;
    }
}
