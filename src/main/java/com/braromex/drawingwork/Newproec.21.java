package com.braromex.drawingwork;

//============================================================================

public class Newproec
{
   /**
    * Recomputes interior points 1..nel-2 of row indrol from row indrol-1, leaving both end points
    * unchanged. indrol must be at least 1.
    */
   static void creatrowradius(srfstru[] srfstrus, int sgrs, srfstru srstr, int indrol)
   {
      KOORD[] xys41 = Analitic.KOORD_(4);
      KOORD[] xys42 = Analitic.KOORD_(4);
      KOOR3D[] xyz43 = Analitic.KOOR3D_(4);
      KOOR3D[] xyz44 = Analitic.KOOR3D_(4);
      m3Dstru m441 = new m3Dstru();
      m3Dstru m442 = new m3Dstru();
      KOOR3F kstart;
      KOOR3F kend;
      int kp;
      int ii,i2,i3,i5;
      double rxlS,rxlE,rxlT,rxl,rxlx,xl;
      double alf,alf0,alf1;

      // stepbug stays 1 if anything below throws, and is set to 2 only on normal exit.
      Braromex.stepbug = 1;

      // distances between this row and the previous one at both ends
      kstart = srstr.tcr[indrol].xyt[0].p;
      rxlS = Analitic.long3F(kstart,srstr.tcr[indrol-1].xyt[0].p);
      kend = srstr.tcr[indrol].xyt[srstr.nel-1].p;
      rxlE = Analitic.long3F(kend,srstr.tcr[indrol-1].xyt[srstr.nel-1].p);

      // total length of the previous row
      rxlT = 0.0;
      for(ii=1; ii<srstr.nel; ii++)
      rxlT += Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii-1].p);

      // With rxlS 2, rxlE 4 and a point a quarter along the previous row, rxlx is 2.5. A zero rxlT
      // makes rxlx NaN or infinite.
      rxl = 0.0;
      for(ii=1; ii<srstr.nel-1; ii++)
      {
        xl = Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii-1].p);
        rxl += xl;
        // distance to the previous row, interpolated along its length
        rxlx = rxlS + (rxlE - rxlS) * rxl/rxlT;
        if(rxlx > xl)
        xl = Analitic.long3F(srstr.tcr[indrol+0].xyt[ii-1].p,srstr.tcr[indrol-1].xyt[ii-1].p);

            Analitic.xyz3D(srstr.tcr[indrol+0].xyt[ii-1].p,xyz43[0]);
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii-1].p,xyz43[1]); // old crol
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz43[2]);
            // Pass 0 solves against segment ii-1..ii into xyz44[0]. Pass 1 starts from that result
            // and solves against ii..ii+1 into xyz44[1].
            for(int n=0; n<2; n++)
            {
                Analitic.planeXY(xyz43[0],xyz43[1],xyz43[2], m441,m442);
                 for(i5=0; i5<3; i5++)
                 {
                 Analitic.fmat3D(xyz43[i5],m441,xyz43[i5]);
                  xys41[i5].x = xyz43[i5].x;
                  xys41[i5].y = xyz43[i5].y;
                } //for(i5

                // Intersects the circle of radius xl around xys41[1] with the circle of radius
                // rxlx around xys41[2], writing the hits to xys42.
                int inci = Analitic.ciRciRR(xys41[1],xl,xys41[2],rxlx,xys42);
                if(inci==0) {          // no intersection: keep the point of the previous row
                  xys42[0].copy(xys41[1]);
                  kp = 0;
                } else if(inci>1) {                 // 2 ответа все сомнительно
                 // take the intersection lying on the other side of the line from xys41[0]
                 alf = Math.atan2(xys41[1].y-xys41[2].y,xys41[1].x-xys41[2].x);  // вспомогательная
                 alf0= Math.atan2(xys41[0].y-xys41[2].y,xys41[0].x-xys41[2].x);
                 alf0=alf0-alf;
                     while(alf0>Math.PI) alf0-=2.0*Math.PI;
                     while(alf0<-Math.PI) alf0+=2.0*Math.PI;

                 alf1= Math.atan2(xys42[0].y-xys41[2].y,xys42[0].x-xys41[2].x);
                 alf1=alf1-alf;
                    while(alf1>Math.PI) alf1-=2.0*Math.PI;
                    while(alf1<-Math.PI) alf1+=2.0*Math.PI;
                 kp= Analitic.sign(alf1) != Analitic.sign(alf0)?1:0;

                }else if(inci==1)      // 1 ответ
                {
                  kp=0;
                }else {
                  kp=0;
                }
                 xyz43[0].x= xys42[kp].x;
                 xyz43[0].y= xys42[kp].y;

            Analitic.fmat3D(xyz44[n],m442,xyz43[0]);

            if(n==0)
            {
                  i2= ii+1;
                  xl = Analitic.long3F(srstr.tcr[indrol-1].xyt[i2-1].p,srstr.tcr[indrol-1].xyt[i2].p);
                  if(rxlx > xl)
                  xl = rxlS + (rxlE - rxlS) * (rxl + Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii+1].p))/rxlT;
                  xyz43[0].copy(xyz44[0]);
                  Analitic.xyz3D(srstr.tcr[indrol-1].xyt[i2].p,xyz43[1]);
                  Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz43[2]);
            }// if(n==0)
            } //   for(int n=0

            //----------------------  завершаем
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz44[2]);
            Analitic.planeXY(xyz44[0],xyz44[1],xyz44[2],m441,m442);

            for(i3=0; i3<3; i3++) {
              Analitic.fmat3D(xyz44[i3],m441,xyz44[i3]);
              xys41[i3].x = xyz44[i3].x;
              xys41[i3].y = xyz44[i3].y;
            } // for(i3=0;
            // The final point lies on the line from previous-row point ii toward the midpoint of
            // the two solutions, at distance rxlx. With rrr 5 and rxlx 2, kfi is 0.4.
            xys41[3].x = (xys41[0].x + xys41[1].x)/2;
            xys41[3].y = (xys41[0].y + xys41[1].y)/2;
           double rrr = Analitic.radius(xys41[2],xys41[3]);
           double kfi = (Analitic.bcmp(rrr,0.0)?(rxlx/rrr):0);
           xyz44[0].x = xys41[2].x + (xys41[3].x - xys41[2].x)*kfi;
           xyz44[0].y = xys41[2].y + (xys41[3].y - xys41[2].y)*kfi;
           Analitic.fmat3D(xyz43[0],m442,xyz44[0]);
           // Writing in place means the next ii reads this updated point as its ii-1 neighbour.
           srstr.tcr[indrol].xyt[ii].p.x = (float)(xyz43[0].x);
           srstr.tcr[indrol].xyt[ii].p.y = (float)(xyz43[0].y);
           srstr.tcr[indrol].xyt[ii].p.z = (float)(xyz43[0].z);

           clarifying(srfstrus,sgrs,srstr.tcr[indrol].xyt[ii].p);

      } //   for(ii=1

   Braromex.stepbug = 2;

  } //-  creatrowradius(

} //class Newproec
