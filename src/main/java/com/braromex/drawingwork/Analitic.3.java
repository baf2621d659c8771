package com.braromex.drawingwork;

/**
 * Static geometry helpers. An arc is a KOORD[] with [0] start, [1] end and [2] centre, and it runs
 * from [0] toward decreasing angle.
 */
public class Analitic
{
    //% Точность
    static double Exactitude = 4.848e-07;

    //% Расстояние от аппендикса до дуги(вдруг он не на радиусе)
    public static double distandug(KOORD[] dug, KOORD ap)
    {
            // This is |dist(ap, centre) - radius|, with the radius taken from dug[0]. It is 0 when
            // ap lies on the circle.
            return fabs (radius(ap, dug[2])-radius(dug[0],dug[2]));
    }

    //% Расстояние от замкнутой дуги до точки
    public static double dugplacing(KOORD[] dug, KOORD ap, int_ pointNumber, KOORD point)
    { //% подготовка
      double d1, a1, a2;
      int n;
      KOORD[] k = new KOORD[2];
      KOORD[] cro = new KOORD[4];
      KOORD_(k);
      KOORD_(cro);
      //%вычисл-е расстояния до дуги
      double r = Analitic.distandug(dug,ap);

      // The probe segment k passes through ap along the radial direction, one end on each side.
      // Each end is d1 away in x and a1 away in y, so it reaches across the arc.
      double A = Math.atan2(ap.y-dug[2].y,ap.x-dug[2].x);

      d1 = inc(ap.x) + r;
      a1 = inc(ap.y) + r;
      k[0].x = ap.x+d1*Math.cos(A);
      k[0].y = ap.y+a1*Math.sin(A);
      a2 = A-Math.PI;
      k[1].x = ap.x+d1*Math.cos(a2);
      k[1].y = ap.y+a1*Math.sin(a2);
      // The number of probe/arc crossings is written to cro and also returned to the caller
      // through pointNumber.
      pointNumber.i  = Analitic.lindug(k,dug,3,cro);
      if(pointNumber.i  == 0)
      {
	  //% пересечения с дугой нет: поиск min расстояния до концов дуги

          double d = radius(dug[0],ap);
	  double e = radius(dug[1],ap);
          r = Math.min(d, e);
          if (point != null) {
                if(d<e)
                {
                    point.x = dug[0].x;
                    point.y = dug[0].y;
                }
                else
                {
                    point.x = dug[1].x;
                    point.y = dug[1].y;
                }
          }

      }
      else
      {   if(point != null) {
          // With one crossing cro[0] is used. With two, the one nearer to ap is used.
          if(pointNumber.i == 1)
            n = 0;
          else
          {if(Analitic.radius(cro[0],ap)<Analitic.radius(cro[1],ap))
                n = 0;
             else
                n = 1;
          }

        point.x = cro[n].x;
        point.y = cro[n].y;
          }
      }
     // With a crossing this is the radial gap from distandug. Without one it is the distance to
     // the nearer endpoint. point may be null.
     return r;
    }

   //% Расстояние от точки до замкнутой дуги или лины; если m==4 то только не замкнутой!!
   public static double elemplacing(short m, KOORD[] obj, KOORD tch, KOORD point)
   { double h;
     short a1;
     int_ i = new int_();
     KOORD[] k = KOORD_(3);
     KOORD c = new KOORD();

     // m selects the element: 1 segment, 2 circle (obj[0] on it, obj[1] centre), 3 arc, 4 arc that
     // may be straight. Any other value gives 0.
     switch(m)
     { case 2:
	    h = fabs(radius(tch,obj[1])-radius(obj[0],obj[1]));
       if(point != null)
       {
          KOORD[] R = KOORD_(4);
          k[0].copy( tch);                        //tch
          k[1].copy( obj[1]);                        //c
          Analitic.lincir(k,obj,R);
          point.x = R[0].x;
          point.y = R[0].y;
       }
       break;
       case 3: h = dugplacing(obj,tch,i,point);
       break;
       case 4: Getparam.memcpy(k, obj);
               a1 = cd(k,k[2]);
                // When cd() is 0, case 4 falls through into case 1 and is measured as a segment.
                // When it is positive, the endpoints are swapped in k so that dugplacing sees the
                // usual direction.
                if(a1 != 0) //% обходим
                { if(a1 > 0)
                  { c.copy(k[0]);
                    k[0].copy( k[1]);
                    k[1].copy( c);
                  }
                  h = dugplacing(k,tch,i,point);
                  break;
                }
                //% вырожденная дуга - считаем как отрезок
       case 1: h = Analitic.linplacing(obj,tch,i,point);
       break;
       default:h = 0;
    }
  return(h);
  }

    //% Уточнение центра дуги: центр на серединном перпендикуляре к хорде, радиус - средний
    public static void cdu(KOORD[] dug)
    { double[] sq = new double[2];
      double[] dl = {dug[1].x - dug[0].x, dug[1].y - dug[0].y};
      for(int i=0; i<2; i++)
        sq[i] = dl[i]*dl[i];
      double len2 = sq[0]+sq[1];
      // A zero-length chord leaves dug unchanged.
      if(dcmp(len2,0)==0)
        return;
      double r = (radius(dug[0],dug[2])+radius(dug[1],dug[2]))/2;
      double diam2 = 4*r*r;
      // If 2r < chord, k is clamped to 0 and the centre moves to the chord midpoint. Example:
      // chord (0,0)-(2,0) with old centre (1,1) gives r=√2, k=1, hx=1, hy=0 and a new centre
      // (1,1).
      double k = Math.sqrt(((diam2 < len2 ? len2 : diam2) - len2)/len2);
      double mx = (dug[1].x+dug[0].x)*0.5;
      double my = (dug[1].y+dug[0].y)*0.5;
      double hx = fabs(mx-dug[0].x)*k;
      double hy = fabs(my-dug[0].y)*k;
      // The angle is brought into [-π, π]. Its sign tells which side of the chord the old centre
      // was on. The four branches below restore the signs that fabs dropped, and together they
      // cover every nonzero chord direction.
      double ang = Math.atan2(dug[2].y-dug[0].y, dug[2].x-dug[0].x)
              - Math.atan2(dug[1].y-dug[0].y, dug[1].x-dug[0].x);
      if(ang > Math.PI)
        ang -= 2*Math.PI;
      if(ang < -Math.PI)
        ang += 2*Math.PI;
      //% сторона от хорды зависит от направления хорды и от знака угла
      if(dl[0] > 0 && dl[1] <= 0)
      { if(ang < 0)
        { dug[2].x = mx-hy;
          dug[2].y = my-hx;
        }
        else
        { dug[2].x = mx+hy;
          dug[2].y = my+hx;
        }
        return;
      }
      if(dl[0] <= 0 && dl[1] < 0)
      { if(ang < 0)
        { dug[2].x = mx-hy;
          dug[2].y = my+hx;
        }
        else
        { dug[2].x = mx+hy;
          dug[2].y = my-hx;
        }
        return;
      }
      if(dl[0] < 0 && dl[1] >= 0)
      { if(ang < 0)
        { dug[2].x = mx+hy;
          dug[2].y = my+hx;
        }
        else
        { dug[2].x = mx-hy;
          dug[2].y = my-hx;
        }
        return;
      }
      if(dl[0] >= 0 && dl[1] > 0)
      { if(ang < 0)
        { dug[2].x = mx+hy;
          dug[2].y = my-hx;
        }
        else
        { dug[2].x = mx-hy;
          dug[2].y = my+hx;
        }
      }
    }

  //% Сортировка точек дуги по углам
public static void sortdug(KOORD[] ap, KOORD[] point, int pointnumber)
{
    sortdug(ap, point, 0, pointnumber);
}

  //% Сортировка точек дуги по углам
  public static void sortdug(KOORD[] ap, KOORD[] point, int index, int pointNumber) {
    int i, j, k;
    double a, b, c, d;
    if(pointNumber<=2) return; //%нет смысла сортировать
     a=Math.atan2(point[index].y - ap[2].y, (point[index].x - ap[2].x));
    //% совпадение углов первых двух точек
	  if(crncmp(a,Math.atan2(point[index+1].y - ap[2].y, (point[index+1].x - ap[2].x)))==0)
	  {
      // When the first two points share an angle, the second is moved to the end and left out of
      // the sort.
      int n = index+pointNumber;
	    Getparam.memswp(point[index+1], point[n - 1]);
	    pointNumber--;
	  }
    // This is a bubble sort by angle offset from point[index], which stays fixed. Offsets are
    // shifted into (-2π, 0] and sorted in decreasing order. The sort stops after a pass with no
    // swap.
    for(i=0, k = pointNumber; i < pointNumber-1; i++)
    { k--;
      d = 0;
      for(j=1; j<k;j++)
      {
	double B = Math.atan2(point[index+j].y - ap[2].y, (point[index+j].x - ap[2].x));
        b = B-a;
	if(crncmp(b,0)>0)b-=2*Math.PI;
	double C = Math.atan2(point[index+j+1].y - ap[2].y, (point[index+j+1].x - ap[2].x));
        c = C-a;
	if(crncmp(c,0)>0)c-=2*Math.PI;
	if(crncmp(b,c)<0)
          { Getparam.memswp(point[index+j], point[index+j+1]);
	    d = 1;
	  }
        }
      if(d==0)
      break;
      }
    }

    //% габарит отрезка
    public static void gtl(KOORD[] gab, KOORD[] ml)
    {
        gtl(gab, ml, 0);
    }

  //% габарит отрезка
  public static void gtl(KOORD[] gab, KOORD[] ml, int index) {
   gab[0].x = Math.min(ml[index].x,ml[index+1].x);
   gab[0].y = Math.min(ml[index].y,ml[index+1].y);
   gab[1].x = Math.max(ml[index].x,ml[index+1].x);
   gab[1].y = Math.max(ml[index].y,ml[index+1].y);
  }

     //% построение квадрата, описанного вокруг окружности
    public static void gto(KOORD[] sq, KOORD[] cir)
    {
        double R = radius(cir[0], cir[1]);
        // d takes the values -1 then +1, so sq[0] is centre-(R,R) and sq[1] is centre+(R,R).
        for(int i=0,d=-1; i<2; i++,d=-d)
        {   sq[i].x = cir[1].x+R*d;
            sq[i].y = cir[1].y+R*d;
        }
    }
    //% Определение наличия точек дуги на нашем сегменте
    public static int ugol(KOORD[] dug, KOORD[] ml, int n)
    {
      int i, j;
      double Tau, a;
      KOORD[] pt = new KOORD[3];
      KOORD_(pt);
      KOORD[] M = new KOORD[4];
      KOORD_(M);
      double xh;
      xh = lowdcmp();
      Getparam.memcpy(pt, dug);
      a=corndug(pt);
      // ml is rewritten in place while it is read, so the points are read from the copy M. n must
      // not exceed 4.
      Getparam.memcpy(M, ml, n);
      for(i=0, j=0; i< n; i++)
        { if(pequ(M[i],dug[0])==true || pequ(M[i],dug[1])==true)
          { Getparam.memcpy(ml[j++], M[i]);
          } else {
          pt[1].copy(M[i]);
          Tau=corndug(pt);
          // A point is kept when its sweep from dug[0] is within the arc's sweep. Endpoints are
          // always kept. Kept points are packed at the front of ml, and j is their count.
          if(Tau<a && (crncmp(Tau,2*Math.PI)==0||crncmp(Tau,a)<=0))
            { Getparam.memcpy(ml[j++], M[i]);
            }
          }
        }

      Exactitude = xh;
      return j;
    }
    //% Угол середины дуги
    public static double corndugmid(KOORD[] dug)
    {
        double a = Math.atan2(dug[0].y - dug[2].y, dug[0].x - dug[2].x);
        double b = Math.atan2(dug[1].y - dug[2].y, dug[1].x - dug[2].x);
        double c = b-a;
        if(dcmp(a,c)==0)
          return a + (c-Math.PI);
        if (c > 0)
            c = c-2*Math.PI;
       // c is shifted into (-2π, 0]. Example: start 0 and end π/2 give c = -3π/2 and a middle
       // angle of -3π/4.
       return  a + c/2;
    }

    //% середина дуги
    public static void dugmid(KOORD[] dug, KOORD c)
    {
        double r;
        r=radius(dug[0],dug[2]);
        double angle = corndugmid(dug);
        c.x = dug[2].x+Math.cos(angle)*r;
        c.y = dug[2].y+Math.sin(angle)*r;
    }
    //% Разбиение одной дуги на n
    public static void dugdiv (KOORD[] d, KOORD[] n, int parts)
    { double A, a;
      double r;
      A=Math.atan2(d[0].y - d[2].y, d[0].x -d[2].x);
      a = corndug(d)/parts;
      r = radius(d[0],d[2]);

      for(int i=0; i<parts-1; i++)
        { A-=a;
          n[i].x = d[2].x+Math.cos(A)*r;
          n[i].y = d[2].y+Math.sin(A)*r;
        }

      // The last point is copied from d[1] instead of computed, so the end does not drift. n needs
      // parts slots, and parts must be at least 1.
      n[parts - 1].x = d[1].x;
      n[parts - 1].y = d[1].y;
    }


   //% габарит дуги
    public static void gtd(KOORD[] gab, KOORD[] dugs, int dugSize)
    {   int nn;
        short a;
        KOORD[] pt = KOORD_(3);
        KOORD[] inters = KOORD_(2);
        KOORD[] squadCoodr = KOORD_(2);

        Getparam.memcpy(pt, dugs);

        // Only dugSize 4 is checked for a straight arc. Any other size is treated as a true arc
        // with no swap.
        if(dugSize == 4) //%Проверие на посегментную обработку дуги
        { a = cd(pt, pt[2]);
          if(a == 0) //% вырожденная дуга - считаем как отрезок
          { gtl(gab, pt);
            return;
          }
        }
        else
          a = -1;
        if(a > 0)
          Getparam.memswp(pt[0], pt[1]);
        inters[0].copy( pt[1]);
        inters[1].copy( pt[2]);
        gto(squadCoodr,inters);
        // inters is reset for reuse as the pair of axis extremes of the circle.
        KOORD_(inters);
        //%Определим углы нахождения
        for(int j=0; j<2; j++) //%j - левая или правая сторона дуги
        { inters[0].x = squadCoodr[j].x;
          inters[0].y = pt[2].y;
          inters[1].x = pt[2].x;
          inters[1].y = squadCoodr[j].y;
          // For j=0 the extremes tested are the leftmost and lowest points, and for j=1 the
          // rightmost and highest. The count on the arc decides which gab[j] coordinates come from
          // the square and which come from the endpoints.
          nn = ugol(pt, inters, 2);
         switch(nn)
         { case 2: gab[j].x = squadCoodr[j].x;
                    gab[j].y = squadCoodr[j].y;
                        break;
            case 0: if (j == 0) {
                        //% Нет точек - угол меньше прямого и лежит по центру; Min
                            gab[0].x = Math.min(pt[0].x,pt[1].x);
                            gab[0].y = Math.min(pt[0].y,pt[1].y);
                        } else {
                            gab[1].x = Math.max(pt[0].x,pt[1].x);
                            gab[1].y = Math.max(pt[0].y,pt[1].y);
                        }
                        break;
            // With one extreme kept, ugol has packed it into inters[0]. This test tells which of
            // the two it was.
            default: if(dcmp(inters[0].x,squadCoodr[j].x)==0&&dcmp(inters[0].y,pt[2].y)==0)
                    { //% Точка на горизонтали через центр дуги
                        gab[j].x = squadCoodr[j].x;
                        if (j == 0)
                            gab[0].y = Math.min(pt[0].y, pt[1].y);
                        else
                            gab[1].y = Math.max(pt[0].y, pt[1].y);
                    } else                                   //% Точка на вертикали через центр дуги
                    { if (j == 0)
                            gab[0].x = Math.min(pt[0].x, pt[1].x);
                        else
                            gab[1].x = Math.max(pt[0].x, pt[1].x);
                        gab[j].y = squadCoodr[j].y;
                    }
            break;
         }
        }
   }

    //% габарит цепочки дуг
    public static void gtp(KOORD[] gab, mPUNCT p, int n)
    { KOORD[] pt = new KOORD[2];
      KOORD[] ds = new KOORD[3];
      KOORD_(pt);
      KOORD_(ds);
      // Fewer than 2 points leave gab untouched. Each arc runs from point i to point i+1 with its
      // centre in p.t(i).xyt().
      if(n<2)
        return;
      gab[0].x = Double.MAX_VALUE;               //инициализация границ
      gab[0].y = Double.MAX_VALUE;
      gab[1].x = -Double.MAX_VALUE;
      gab[1].y = -Double.MAX_VALUE;
      for(int i=0; i<n-1; i++)
      { for(int j=0;j<2; j++)
        { ds[j].x =  p.t(i + j).xy().x();
          ds[j].y =  p.t(i + j).xy().y();
        }
        ds[2].x = p.t(i).xyt().x();
        ds[2].y = p.t(i).xyt().y();
        Analitic.gtd(pt, ds, 4);

        calcgab(gab, pt);
      }
    }
    //% габарит набора точек
    public static void gtsp(KOORD[] gab, mPUNCT p, int n)
    { gab[0].x = Double.MAX_VALUE;               //инициализация границ
      gab[0].y = Double.MAX_VALUE;
      gab[1].x = -Double.MAX_VALUE;
      gab[1].y = -Double.MAX_VALUE;
      // With n of 0, gab stays inverted (min > max).
      for(int i = 0; i<n; i++)
      { double a = p.t(i).xy().x();
	double b =  p.t(i).xy().y();
        gab[0].x = Math.min(a,gab[0].x);
        gab[0].y = Math.min(b,gab[0].y);
        gab[1].x = Math.max(a,gab[1].x);
        gab[1].y = Math.max(b,gab[1].y);
        }
    }

    //% Продолжение линии
    public static boolean linext(int xF,int xL,KOORD[] lin, double add)
    { double ug, ks, km, k;                   //%k, km - направляющие по x и y
      boolean xh=false;
      if(xF != 0)
        { ug=Math.atan2(lin[0].y-lin[1].y, (lin[0].x-lin[1].x));
          // Axis-aligned segments use an exact unit direction instead of cos/sin.
          if(dcmp(lin[0].x,lin[1].x)==0)
            { if(lin[0].y>lin[1].y)
                { k = 0;
                  km = 1;
                }
              else
                { km=-1;
                  k = 0;
                }
            }
          else
            { if(dcmp(lin[0].y,lin[1].y)==0)
                { if(lin[0].x>lin[1].x)
                    k = 1;
                  else
                    k = -1;
                  km = 0;
                }
              else
                { k = Math.cos(ug);
                  km = Math.sin(ug);
                }
            }

          lin[0].x += add*k;
          lin[0].y += add*km;
          // A negative add shortens the segment. If the moved end crosses the other end, the
          // direction flips and true is returned. Example: (0,0)-(10,0) with add -12 moves lin[0]
          // to (12,0).
          if(add < 0)
            { ks=Math.atan2(lin[0].y-lin[1].y, lin[0].x-lin[1].x);
              if (crncmp(ug, ks) != 0)
                xh = true;
            }
        }
      // The last end is not moved once the first end has flipped.
      if(xh == false && xL != 0)
        { ug = Math.atan2(lin[1].y-lin[0].y, lin[1].x-lin[0].x);


          if(dcmp(lin[0].x,lin[1].x)==0)
            { if(lin[1].y>lin[0].y)
                { k = 0;
                  km = 1;
                }
              else
                { km=-1;
                  k = 0;
                }
            }
          else
            { if(dcmp(lin[0].y,lin[1].y)==0)
                { if(lin[1].x>lin[0].x)
                    k = 1;
                  else
                    k = -1;
                  km = 0;
                }
              else
                { k = Math.cos(ug);
                  km = Math.sin(ug);
                }
            }

          lin[1].x += add*k;
          lin[1].y += add*km;
          if(add < 0)
            { ks=Math.atan2(lin[1].y-lin[0].y, lin[1].x-lin[0].x);
              if (crncmp(ug, ks) != 0)
                 xh = true;
            }
        }
      return xh;
    }

    //% Продолжение Дуги
    public static boolean dugext(int xF,int xL, KOORD[] dug, double add)
    { double km, ks, kong, r;
      boolean xh = false;
      if(xF != 0)
        { r=radius(dug[0],dug[2]);
          kong =Math.atan2(dug[0].y-dug[2].y,dug[0].x-dug[2].x);
          // add is an arc length. The start moves to a larger angle and the end to a smaller one,
          // both on the radius taken from dug[0].
          km = kong+add/r;
          dug[0].x = dug[2].x+Math.cos(km)*r;
          dug[0].y=dug[2].y+r*Math.sin(km);
          // For the overshoot test, both angles are shifted into (-2π, 0] before they are
          // compared.
          if(add < 0)
            { if(km > 0)
               ks = km-2*Math.PI;
             else
              ks = km;
            km=Math.atan2(dug[1].y-dug[2].y,dug[1].x-dug[2].x);
            if(km > 0)
              km = km-2*Math.PI;
              if(km>ks)
                xh = true;
            }
        }
      if(xh == false && xL != 0)
        { r=radius(dug[0],dug[2]);
          kong =Math.atan2(dug[1].y-dug[2].y,dug[1].x-dug[2].x);
          km = kong-add/r;
          dug[1].x = dug[2].x+Math.cos(km)*r;
          dug[1].y=dug[2].y+r*Math.sin(km);
          if(add < 0)
            { if(km > 0)
               ks = km-2*Math.PI;
             else
              ks = km;
            km=Math.atan2(dug[0].y-dug[2].y,dug[0].x-dug[2].x);
            if(km > 0)
             km = km-2*Math.PI;
            if(km<ks)
              xh = true;
            }
        }
      return xh;
    }

    //% Пересечение отрезка с горизонталью y
    static int linHsrf(KOOR3F[] seg, float y, KOOR3F[] p, int_ pointNumber) {
        double ot = lowdcmp();
        int i = 0;
        pointNumber.i = 0;
        // Отрезок лежит или целиком выше или целиком ниже прямой - пересечения нет
        if (!((y<seg[0].y)&&(y<seg[1].y)) &&
        !((y>seg[0].y)&&(y>seg[1].y))) {
            if (!bcmp(seg[1].y,seg[0].y)) {
                for (int k=0;k<2;k++) {
                    if (!bcmp(seg[k].y,y)) {
                        // Here both p slots refer to the seg[k] object itself, 2 is returned, and
                        // pointNumber stays 0.
                        for (;i<2;i++)
                            p[i]=seg[k];
                        Exactitude = ot;
                        return i;
                    }
                }
            }
            // x and z are interpolated at t = (y - y0)/(y1 - y0). Example: (0,0,0)-(4,2,8) at y=1
            // gives x=2, z=4.
            p[0].x=(y-seg[0].y)*(seg[1].x-seg[0].x)/(seg[1].y-seg[0].y)+seg[0].x;
            p[0].y=y;
            p[0].z=(y-seg[0].y)*(seg[1].z-seg[0].z)/(seg[1].y-seg[0].y)+seg[0].z;
            // pointNumber is set to 1 or 2 when that endpoint lies on y, and the later endpoint
            // wins.
            for (;i<2;i++) {
                if (!bcmp(seg[i].y,y)) {
                    pointNumber.i = i+1;
                }
            }
            i = 1;
        }
        Exactitude = ot;
        return i;
    }

     /**
     * Расстояние от центра отрезка до точки
     * @param lin Отрезок
     * @param tch Точка
     * @return Расстояние от центра отрезка до точки
     */
    public static double lincent(KOORD[] lin, KOORD tch)
    {
       KOORD c = new KOORD((lin[0].x+lin[1].x)/2,(lin[0].y+lin[1].y)/2);
       return radius(c, tch);   
    }

    //% Пересечение двух лучей
    public static int rayray(KOORD p1, double a1, KOORD p2, double a2, KOORD[] point)
    { boolean  a, b;                   //% вертикальные лучи
      double k1, k2, x1, x2;
      // Lines found parallel by cequ, or both vertical, give 0.
      if( cequ(a1,a2) == true)
        return(0);

      if( cequ(a1, Math.PI/2) == false )
        { k1 = Math.sin(a1)/Math.cos(a1);
          x1 = p1.y-k1*p1.x;
          a = false;
        }
      else
        { a = true;
          x1 = 0;
          k1 = 0;
        }
      if( cequ(a2, Math.PI/2) == false )
        { k2 = Math.sin(a2)/Math.cos(a2);
          x2 = p2.y-k2*p2.x;
          b = false;
        }
      else
        { b = true;
          x2 = 0;
          k2 = 0;
        }
      if((a==true)&&(b==true))
        return(0);

      if((a==false)&&(b==false))
      { point[0].x = (x2-x1)/(k1-k2);
        point[0].y = k1*point[0].x+x1;
      }
      else
        if(a==true)
        { point[0].x = p1.x;
          point[0].y = k2*point[0].x+x2;
        }
        else
          { point[0].x = p2.x;
            point[0].y = k1*point[0].x+x1;
          }
   // Bit 1 is set if point[0] lies ahead of p1 along a1, and bit 2 if it lies ahead of p2 along
   // a2. point[0] is filled even when the result is 0.
   return((lcmp(Math.atan2(point[0].y-p1.y, point[0].x-p1.x),a1) == 0)?1:0)|((lcmp(Math.atan2(point[0].y-p2.y, point[0].x-p2.x),a2) == 0)?2:0);
    }

    static short linklin(KOORD[] lin, KOORD tch, double a2, KOORD[] ret){ return linklin(lin, 0, tch, a2, ret); }

    static short linklin(KOORD[] lin, KOORD[] tch, double a2, KOORD[] ret){ return linklin(lin, 0, tch[0], a2, ret); }
}
