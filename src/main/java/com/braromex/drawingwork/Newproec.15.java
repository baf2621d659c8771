package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec
{
   static void evolaff(m3Dstru m3dAlign,
                       KOOR3D koor3dVect,
                       double dRotate,
                       double dminA,
                       double dmaxA,
                       mbpstru mbpFor,
                       boolean bNearMin)
   {
      // вращение вокруг оси mbp перпендикулярной к себе
      // к единичной матрице применить сдвиг
      KOOR3D projv = new KOOR3D();
      m3Dstru mmov = new m3Dstru();
      mmov.a[0] = 1; mmov.b[1] = 1; mmov.c[2] = 1;
      mmov.d[0] = -mbpFor.x() ;
      mmov.d[1] = -mbpFor.y();
      // Shift mbpFor to the origin first, so the later rotations turn about a line through it.
      // Only x and y are shifted; z stays as it is.
      Analitic.full3D
      (
         m3dAlign, // выходная
         mmov,
         m3dAlign
      );

      // теперь повернуть все перпендикулярно mbpFor
      m3Dstru mperp = new m3Dstru();
      // Rotate by -dmaxA about Z so the axis direction lies along X. mrot1 below is the exact
      // inverse; with dmaxA = 0 both are identity.
      mperp.a[0] = Math.cos(-dmaxA);
      mperp.b[1] = Math.cos(-dmaxA);
      mperp.a[1] = Math.sin(-dmaxA);
      mperp.b[0] = -mperp.a[1];
      mperp.c[2] = 1;
      Analitic.full3D
      (
         m3dAlign, // выходная
         mperp,
         m3dAlign
      );

      //
      // теперь осталось повернуть все вокруг оси mbp (по оси Х)
      // чтобы (возможно) ось попрямить и уменьшить градусы
      Analitic.fmat3D (projv,  m3dAlign, koor3dVect);
      //--
      if(Analitic.bcmp(projv.y, 0) || Analitic.bcmp(projv.z,0))
      {
          //в массиве 3д точка не на оси
          //1 повернуть так,чтобы она лежала в плоскости XY
          double ang = Math.atan2(projv.z,projv.y);
          // Rotate about X by -ang so the projected point lands in the XY plane with z = 0.
          m3Dstru m1 = new m3Dstru();
          m1.a[0] = 1;
          m1.b[1] = m1.c[2] = Math.cos(-ang);
          m1.b[2] = Math.sin(-ang);
          m1.c[1] = -m1.b[2] ;
          Analitic.full3D(
              m1, // выходная
              m1,
              m3dAlign);


          Analitic.fmat3D(projv,m1,koor3dVect);
          // This is the in-plane angle left after this turn, relative to dRotate. Normalizing it
          // lets the two candidates be compared by absolute value.
          double dang1 =  Math.atan2(projv.y,projv.x) - dRotate + dmaxA ;
          dang1 = Analitic.normac(dang1);


          // и для другой полярности
          m3Dstru m2 = new m3Dstru();
          m2.a[0] = 1;
          // This is the opposite polarity: ang - π, with 6.283185307179586/2 = π. For example, ang
          // = 0.3 gives -2.84, which puts the point on the negative-y side.
          m2.b[1] = m2.c[2] = Math.cos(-(ang-6.283185307179586/2));
          m2.b[2] = Math.sin(-(ang-6.283185307179586/2));
          m2.c[1] = -m2.b[2] ;
          Analitic.full3D(
                  m2, // выходная
                  m2,
                  m3dAlign);

          Analitic.fmat3D(projv,m2,koor3dVect);
          double dang2 =  Math.atan2(projv.y,projv.x) - dRotate + dmaxA ;
          dang2 = Analitic.normac(dang2);
          // By default the candidate with the smaller |angle| is kept. bNearMin inverts that
          // choice.
          boolean bTurn = Analitic.fabs(dang1)>Analitic.fabs(dang2);
          if(bNearMin)
              bTurn = !bTurn;

          if(bTurn)
              m3dAlign.copy(m2);
          else
              m3dAlign.copy(m1);
      }
      // теперь повернем все что получилось обратно
      m3Dstru mrot1 = new m3Dstru();
      // Undo the -dmaxA turn, then the shift below, so the net result is a turn about the axis
      // through mbpFor.
      mrot1.a[0] = Math.cos(dmaxA);
      mrot1.b[1] = Math.cos(dmaxA);
      mrot1.a[1] = Math.sin(dmaxA);
      mrot1.b[0] = -mrot1.a[1];
      mrot1.c[2] = 1;
      Analitic.full3D
      (
         m3dAlign, // выходная
         mrot1,
         m3dAlign
      );

      //теперь для полноты ,остается сдвинуть на позицию
      m3Dstru mmov2 = new m3Dstru();
      mmov2.a[0] = 1; mmov2.b[1] = 1; mmov2.c[2] = 1;
      mmov2.d[0] =  mbpFor.x();
      mmov2.d[1] = mbpFor.y();
      Analitic.full3D
      (
          m3dAlign, // выходная
          mmov2,
          m3dAlign
      );
   }


    static long setmbpevol(prostru proi, KOOR3D koor3dFrom)
    {
        // The 44 passed to len must stay equal to the buffer size.
        mbpstru mbpitogo =
                new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
        mbpitogo.len(44);
        // The new number is stored in the record and also returned, so the caller can refer to the
        // created element.
        long l = Newmbp.getnummbp();
        mbpitogo.et(l);
        mbpitogo.birka(qio.ltr.head.birka);
        mbpitogo.x(mbpitogo.xp(koor3dFrom.x));
        mbpitogo.y(mbpitogo.yp(koor3dFrom.y));
        mbpitogo.nomove(true);
        Setelem.setelem(
                qio.ltr,
                proi,
                mbpitogo, //вход+выход
                qio.bmbp);

        return l;
    }
    //-------------------------------------------------
    static double getcorn3D(long lemanglo,
                            long _pgra,
                            evlstru evlFirst,
                            int iang,
                            linstru linLast,
                            int cornLast,
                            double_ angout)
   {
      // These three values are captured before any search and passed back to qio.ired at the end.
      // Every exit from findangle, including both breaks, reaches those calls.
      long iz = qio.bgrf.a;
      long iz2 = qio.bpar.a;
      long izt = qio.bpro.a;
      //дополнительный контроль,считать угол в точке
      double dafirst;
      findangle:
      {
         // тип 1 - дуга
         if(linLast.typg() != 1)
         {
            //лень.Если на паралельной стороне стоит узел, то ищем узел
            pslstru prasl = null;
            do
            {
               prasl = Setelem.getnextelem(
                  qio.ltr,
                  _pgra,
                  prasl,
                  qio.bpar);
               if(prasl == null)
                  break;
               if( (prasl.typ() == 12) &&
                  (prasl.ed() == linLast.ed()))
               {
                  break;
               }
            }
            while(true);
            // With no type-12 element on the same ed, the return value is 0 and angout is left
            // untouched.
            if(prasl == null)
            {
               dafirst = 0;
               break findangle;
            }
            //
            dafirst = prasl.tangent(cornLast);
            qio.codired = 398;
            qio.ired(
               qio.ltr,
               iz2,
               qio.bpar);
         }
         else
         {
            // дуга
            dafirst = gettangent(linLast,cornLast);
         }

         //
         //теперь угл второго
         linstru lhorda = Setelem.getelemlin(qio.ltr,
                 lemanglo,
                 evlFirst.e3D(),
                 0L,
                 qio.bgrf);
         //фоновая задача - найти угл
         double daend;
         if(lhorda.typg() != 1)
         {
            //лень.Если на паралельной стороне стоит узел, то ищем узел
            pslstru prasl = null;
            do
            {
               prasl = Setelem.getnextelem(qio.ltr,
                  _pgra,
                  prasl,
                  qio.bpar);
               if(prasl == null)
                  break;
               if( (prasl.typ() == 12) &&
                  (prasl.ed() == lhorda.ed()))
               {
                  break;
               }
            }
            while(true);
            // If the second search fails, angout is not written and the first tangent is returned.
            if(prasl == null)
               break findangle;
            //
            daend = prasl.tangent(iang);
            qio.codired = 399;
            qio.ired(
               qio.ltr,
               iz2,
               qio.bpar);
         }
         else
         {
            // дуга
            daend = gettangent(lhorda,iang);
         }
         // теперь по ним угол без учета знака
         double davn = dafirst-daend;
         // Wrap the difference into [-π, π]. For example, 3.0 - (-3.0) = 6.0 becomes 6.0 - 2π ≈
         // -0.283.
         if(davn > 3.1415926535897932384626433832795)
            davn = davn - 6.283185307179586476925286766559;
         if(davn < -(3.1415926535897932384626433832795))
            davn += 6.283185307179586476925286766559;
         angout.a = davn;
         // On success the return value is evlFirst's tangent, not the first line's.
         dafirst = evlFirst.tangent(iang);
      }
      //восстанавливем максимально
      qio.codired = 400;
      qio.ired(qio.ltr,iz,qio.bgrf);
      qio.codired = 401;
      qio.ired(qio.ltr,iz2,qio.bpar);
      qio.codired = 402;
      qio.ired(qio.ltr,izt,qio.bpro);
      return dafirst;
   }
    static tKOOR3D[] normorderpol(tKOOR3D[] ptOrigin,
                                  int oldCount)
    {
        // With one polyline the input array itself is returned, not a new one.
        if(oldCount == 1) return ptOrigin;
        tKOOR3D[] ptetalonOrder = Analitic.tKOOR3D_(ptOrigin.length);
        ptetalonOrder[0].nel = ptOrigin[0].nel;
        ptetalonOrder[0].xyt = ptOrigin[0].xyt;
        for (int i = 1; i < oldCount; i++) {
            // Each polyline is compared with the already reordered previous one. If its first
            // point differs from that one's last point, it is reversed; the result is not checked
            // again. This needs nel ≥ 1.
            if (!(Analitic.bcmp(ptOrigin[i].xyt[0].x, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].x)
                    || Analitic.bcmp(ptOrigin[i].xyt[0].y, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].y)
                    || Analitic.bcmp(ptOrigin[i].xyt[0].z, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].z))) {
                //порядок правильный,перенесем указатель
                ptetalonOrder[i].nel = ptOrigin[i].nel;
                // Unreversed entries share their point array with the input; reversed ones get new
                // arrays.
                ptetalonOrder[i].xyt = ptOrigin[i].xyt;
            } else {
                //обратить порядок в новый
                ptetalonOrder[i].xyt = Analitic.KOOR3D_(ptOrigin[i].xyt.length);
                ptetalonOrder[i].nel = ptOrigin[i].nel;
                for (int j = 0; j < ptetalonOrder[i].nel; j++) {
                    ptetalonOrder[i].xyt[ptetalonOrder[i].nel - j - 1].copy(ptOrigin[i].xyt[j]);
                }
            }
        }
        return ptetalonOrder;
    }
    static tKOOR3D[] turnpol
        (
        tKOOR3D[] ptOrigin,
        int oldCount
        )
    {
        tKOOR3D[] ptetalonOrder = Analitic.tKOOR3D_(ptOrigin.length);
        for(int i = 0; i < oldCount; i++)
        {
            // Both the list and each polyline's points are reversed. For oldCount = 3, entry 0
            // goes to slot 2.
            int newInd = oldCount - i -1;
            //обратить порядок в новый
            ptetalonOrder[newInd].xyt = Analitic.KOOR3D_(ptOrigin[i].xyt.length);
            ptetalonOrder[newInd].nel = ptOrigin[i].nel;
            for(int j = 0; j <ptetalonOrder[newInd].nel; j++)
            {
                ptetalonOrder[newInd].xyt[ptetalonOrder[newInd].nel-j-1].copy(ptOrigin[i].xyt[j]);
            }
        }
        return ptetalonOrder;
    }
}
