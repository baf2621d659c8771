package com.braromex.drawingwork;

public class Analitic {

    /**
     * Static results of the last call: Superposition is set by linlin and linlinf, lind by lindug.
     * Read them before the next call, because each call resets its flag.
     */
    static boolean Superposition = false;
    static boolean lind;

    /////////////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ НА ПРЯМЫХ ////////////////////////////////////////

    /*возвращает число точек пересечения двух линий или -1, если точка пересечения вне отрезка
       geo1, geo2 - исходные линейные элементы
       nom1 - номер начальной точки первого линейного элемента
       GPclin - массив для записи координат точек пересечения
    */
    static short linklin(KOORD[] geo1, int nom1, KOORD[] geo2, double angle, KOORD[] GPclin) {
        return linklin(geo1, nom1, geo2[0], angle, GPclin);
    }

    static short linklin(KOORD[] geo1, int nom1, KOORD geo2, double angle, KOORD[] GPclin) {
        int nom2=nom1+1;
        short n = 0;
        double TgF, y0;

        // The first segment is treated as vertical when its x values match under dcmp, so it has
        // no slope or intercept. TgF and y0 are set to zero only so they are defined.
        boolean degen = (dcmp(geo1[nom2].x, geo1[nom1].x) == 0);

        if (!degen) {
            TgF = (geo1[nom2].y - geo1[nom1].y) / (geo1[nom2].x - geo1[nom1].x);
            y0 = geo1[nom1].y - TgF * geo1[nom1].x;
        } else TgF = y0 = 0;

        // A vertical second line is tested by angle, because cos(π/2) is not exactly zero in
        // double and the tangent would come out huge instead of infinite.
        if (!cequ(angle, 1.5707963267948966)){
            double Tg = Math.sin(angle) / Math.cos(angle);
            double y = geo2.y - Tg * geo2.x;

            if (!degen){
                if (dcmp(TgF, Tg) == 0){
                    if (dcmp(y0, y) == 0){
                        Getparam.memcpy(GPclin, geo1, 2);
                        n = 2;
                    }
                }else{                          //если пересечение
                    GPclin[0].x = (y - y0) / (TgF - Tg);
                    GPclin[0].y = GPclin[0].x * TgF + y0;
                    n = 1;
                }
            } else {
                GPclin[0].x = geo1[nom1].x;
                GPclin[0].y = geo1[nom1].x * Tg + y;
                n = 1;
            }
        }else{
            if (!degen){
                GPclin[0].x = geo2.x;
                GPclin[0].y = geo2.x * TgF + y0;
                n = 1;
            } else if (dcmp(geo1[nom1].x, geo2.x) == 0){
                GPclin[0].x = geo1[nom1].x;
                GPclin[0].y = geo1[nom1].y;
                n = 1;
            }
        }

        // Only a single crossing is range-checked; the two-point result of collinear lines is
        // returned without checking it against the segment.
        if (n == 1){                //если есть пересечение
            if (dcmp(GPclin[0].x, Math.min(geo1[nom1].x, geo1[nom2].x)) < 0 ||
                                dcmp(GPclin[0].x, Math.max(geo1[nom1].x, geo1[nom2].x)) > 0 ||
                                dcmp(GPclin[0].y, Math.min(geo1[nom1].y, geo1[nom2].y)) < 0 ||
                                dcmp(GPclin[0].y, Math.max(geo1[nom1].y, geo1[nom2].y)) > 0){
                return -1;          // точка пересечения вне отрезка
            }
        }
        return n;
    }

    ////////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ НА ЛУЧЕ ////////////////////////////////////

    /*возвращает число точек пересечения двух линий
       geo1 - исходный массив линейного элемента, geo2 - второй линейный элемент, angle - угол наклонна второго линейного элемента,
       GPclin - массив для записи координат точек пересечения
    */
    public static int linray(KOORD[] geo1, KOORD geo2, double angle, KOORD[] GPclin) {
        int i, n = 0;
        KOORD[] buf = new KOORD[4];
        KOORD_ (buf);

        // A negative count, meaning outside the segment, leaves the loop empty, so the result is
        // 0.
        n = linklin(geo1, geo2, angle, buf);

        int j = 0;
        for (i = 0; i < n; i++) {
            double a = Math.atan2(buf[i].y - geo2.y, buf[i].x - geo2.x);       //угол между точкой пересечения и лучом
            // A crossing is kept only if its direction from the ray origin matches the ray angle
            // under crncmp, so points behind the origin are dropped.
            if (crncmp(angle, a) == 0) {GPclin[j++].copy(buf[i]);} //соответствует ли угол углу линии
        }
        n = j;
        return n;
    }

    ///////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ ДВУХ ЛИНИЙ ////////////////////////////////

    /*возвращает число точек пересечения двух линий
       pLine01, pLine02 - исходные линейные элементы
       nom1, nom2 - номера начальной точки первой и второй линии
       GPLiLi - массив для записи координат точек пересечения
    */
    public static int linlin(KOORD[] pLine01, int nom1, KOORD[] pLine02, int nom2, KOORD[] GPLiLi) {
        // Only the two points starting at nom1 and nom2 are passed on, so each index must leave
        // one more point after it.
        return linlin(new KOORD[]{pLine01[nom1], pLine01[nom1 + 1]}, new KOORD[]{pLine02[nom2], pLine02[nom2 + 1]}, GPLiLi);
    }

    public static int linlin(KOORD[] pLine01, KOORD[] pLine02, KOORD[] GPLiLi) {
        int i, j, n;
        double y;
        KOORD[] buf1 = new KOORD[2], buf2 = new KOORD[2];
        KOORD_ (buf1);
        KOORD_ (buf2);

        Superposition = false;
        gtl (buf1, pLine01);          // по пределным координатам
        gtl (buf2, pLine02);          // по пределным координатам

        //========================================================
        //Проверка на непересечение линий
        if (dcmp(buf1[0].x, buf2[1].x) > 0 || dcmp(buf1[0].y, buf2[1].y) > 0 ||
            dcmp(buf1[1].x, buf2[0].x) < 0 || dcmp(buf1[1].y, buf2[0].y) < 0)
            //если границы не пересекаются
            return 0;
        if (dcmp(buf1[0].x, buf1[1].x) == 0 && dcmp(buf1[0].y, buf1[1].y) == 0)
            return 0;   // нулевой длины
        else if (dcmp(buf2[0].x, buf2[1].x) == 0 && dcmp(buf2[0].y, buf2[1].y) == 0)
            return 0;   // нулевой длины
        //========================================================

        double TgF = pLine01[1].x - pLine01[0].x;
        double TgX = pLine02[1].x - pLine02[0].x;
        KOORD GPcl01 = new KOORD();
        boolean overlap = false;        // линии лежат на одной прямой
        i = 0;
        // Bit 1 of i marks the first segment as vertical and bit 2 the second, so the switch
        // separates the cases one, other, both and neither.
        if (dcmp(TgF, 0.) == 0)
            i = 1;
        if (dcmp(TgX, 0.) == 0)    // прямые линии - вертикальные
            i += 2;
        switch (i) {
            case 1:                   // 1 - вертикальная
                TgX = (pLine02[1].y - pLine02[0].y) / TgX;
                y = pLine02[1].y - pLine02[1].x * TgX;
                GPcl01.x = pLine01[0].x;
                GPcl01.y = TgX * GPcl01.x + y;
                break;
            case 2:                   // 2 - вертикальная
                TgF = (pLine01[1].y - pLine01[0].y) / TgF;
                y = pLine01[1].y - pLine01[1].x * TgF;
                GPcl01.x = pLine02[0].x;
                GPcl01.y = TgF * GPcl01.x + y;
                break;
            case 3:        // обе вертикальные
                if (dcmp(pLine01[0].x, pLine02[0].x) != 0) return 0;        // 3 - вертикальные
                overlap = true;
                break;
            default:
                TgF = (pLine01[1].y - pLine01[0].y) / TgF;
                double y1 = pLine01[1].y - pLine01[1].x * TgF;
                TgX = (pLine02[1].y - pLine02[0].y) / TgX;
                double y2 = pLine02[1].y - pLine02[1].x * TgX;
                if (dcmp(TgF, TgX) != 0)  //  0- не вертикальные, не параллельные
                {
                    GPcl01.x = (y2 - y1) / (TgF - TgX);
                    GPcl01.y = TgF * GPcl01.x + y1;
                }  // точка пересечения
                else if (dcmp(y1, y2) != 0) return 0; //  0- не вертикальные, параллельные
                else overlap = true;
        }

        if (overlap) {
            Superposition = true;                        // обе вертикальные или 0- не вертикальные, параллельные - одновременные)
            // Collinear, so box containment decides the result. When one segment lies within the
            // other, the inner one's end points are returned.
            if (dcmp(buf1[0].x, buf2[0].x) <= 0 && dcmp(buf1[1].x, buf2[1].x) >= 0 &&
                    dcmp(buf1[0].y, buf2[0].y) <= 0 && dcmp(buf1[1].y, buf2[1].y) >= 0) {
                //если первая линия полностью покрывает вторую
                GPLiLi[0].x = pLine02[0].x;
                GPLiLi[0].y = pLine02[0].y;
                GPLiLi[1].x = pLine02[1].x;
                GPLiLi[1].y = pLine02[1].y;
                return 2;
            }else if (dcmp(buf1[0].x, buf2[0].x) >= 0 && dcmp(buf1[1].x, buf2[1].x) <= 0 &&
                         dcmp(buf1[0].y, buf2[0].y) >= 0 && dcmp(buf1[1].y, buf2[1].y) <= 0) {
                //если вторая линия покрывает первую
                GPLiLi[0].x = pLine01[0].x;
                GPLiLi[0].y = pLine01[0].y;
                GPLiLi[1].x = pLine01[1].x;
                GPLiLi[1].y = pLine01[1].y;
                return 2;
            } else{
                // Partial overlap. The result is one end from each segment, chosen by y unless the
                // first segment is horizontal, in which case by x. Example: (0,0)-(2,0) with
                // (1,0)-(3,0) gives (2,0) from the first and (1,0) from the second, n = 2. With
                // (2,0)-(3,0) the segments only touch, n = 1, but both slots still hold (2,0).
                n = 2;
                //============ Определение помежуточных точек покрывающихся геометрий =====================================
                if (dcmp(buf1[0].y, buf1[1].y) != 0) // по долготе
                    if (dcmp(buf1[1].y, buf2[1].y) <= 0) {
                        if (dcmp(buf1[1].y, buf2[0].y) <= 0) n = 1;
                        // standart
                        if (dcmp(pLine01[1].y, pLine01[0].y) < 0) i = 0;
                        else i = 1;
                        // GPs2  на первое место
                        if (dcmp(pLine02[1].y, pLine02[0].y) < 0) j = 1;
                        else j = 0;
                    } else {
                        if (dcmp(buf1[0].y, buf2[1].y) >= 0) n = 1;
                        // Rubber
                        if (dcmp(pLine01[1].y, pLine01[0].y) < 0) i = 1;
                        else i = 0;
                        // standart
                        if (dcmp(pLine02[1].y, pLine02[0].y) < 0) j = 0;
                        else j = 1;
                    }
                else      // по широте
                if (dcmp(buf1[1].x, buf2[1].x) <= 0) {
                    if (dcmp(buf1[1].x, buf2[0].x) <= 0) n = 1;
                    // standart
                    if (dcmp(pLine01[1].x, pLine01[0].x) < 0) i = 0;
                    else i = 1;
                    // GPs2  на первое место
                    if (dcmp(pLine02[1].x, pLine02[0].x) < 0) j = 1;
                    else j = 0;
                } else {                           // Rubber
                    if (dcmp(buf1[0].x, buf2[1].x) >= 0) n = 1;
                    if (dcmp(pLine01[1].x, pLine01[0].x) < 0) i = 1;
                    else i = 0;
                    // standart
                    if (dcmp(pLine02[1].x, pLine02[0].x) < 0) j = 0;
                    else j = 1;
                }

                GPLiLi[0].x = pLine01[i].x;
                GPLiLi[0].y = pLine01[i].y;
                GPLiLi[1].x = pLine02[j].x;
                GPLiLi[1].y = pLine02[j].y;
                return n;
            }
        }
        //============ Проверка на наличие точки пересечения в зоне перекрывающихся границ ========================
        if (dcmp(GPcl01.x, buf1[0].x) < 0 || dcmp(GPcl01.x, buf1[1].x) > 0 ||
               dcmp(GPcl01.y, buf1[0].y) < 0 || dcmp(GPcl01.y, buf1[1].y) > 0 ||
               dcmp(GPcl01.x, buf2[0].x) < 0 || dcmp(GPcl01.x, buf2[1].x) > 0 ||
               dcmp(GPcl01.y, buf2[0].y) < 0 || dcmp(GPcl01.y, buf2[1].y) > 0){
                return 0; // нет пересечения
        }

        GPLiLi[0].x = GPcl01.x;  GPLiLi[0].y = GPcl01.y;// coordinate of corner between from segment and  segment 2
        n = 1;
        return n;
    }

  /////////////////////////////////////////////////////////////////// ПРОВЕРКА НАЛИЧИЯ ТОЧЕК ПЕРЕСЕЧЕНИЯ ДВУХ ЛИНИЙ ////////////////////////////////////////

  /*возвращает число точек пересечения двух линий
     plin1, plin2 - исходные линейные элементы
    */
  public static int linlinf (KOORD[] plin1, KOORD[] plin2, KOORD[] GPclinf)
  {
    int i, j, n;
    double y;
    KOORD[] buf1 = new KOORD[2], buf2 = new KOORD[2];
    KOORD_ (buf1);
    KOORD_ (buf2);

    Superposition = false;
    gtl (buf1, plin1);          // по пределным координатам
    gtl (buf2, plin2);          // по пределным координатам

  //========================================================
  //Проверка на непересечение линий
    if (fcmp(buf1[0].x, buf2[1].x) > 0 || fcmp(buf1[0].y, buf2[1].y) > 0 ||
        fcmp(buf1[1].x, buf2[0].x) < 0 || fcmp(buf1[1].y, buf2[0].y) < 0)
          //если границы не пересекаются
      return  0;
    if (fcmp(buf1[0].x,buf1[1].x) == 0 && fcmp(buf1[0].y, buf1[1].y) == 0)
      return  0;   // нулевой длины
    else if (fcmp(buf2[0].x, buf2[1].x) == 0 && fcmp(buf2[0].y, buf2[1].y) == 0)
      return  0;   // нулевой длины
  //========================================================

    double TgF = plin1[1].x - plin1[0].x;
    double TgX = plin2[1].x - plin2[0].x;
    KOORD GPcl01 = new KOORD();
    boolean overlap = false;        // линии лежат на одной прямой
    i = 0;
    if (fcmp(TgF, 0.) == 0)
      i = 1;
    if (fcmp(TgX, 0.) == 0)    // прямые линии - вертикальные
      i += 2;
    double y1;
    double y2;
    switch (i) {
      case 1:                   // 1 - вертикальная
        TgX = (plin2[1].y - plin2[0].y) / TgX;
        y = plin2[1].y - plin2[1].x * TgX;
        GPcl01.x = plin1[0].x;
        GPcl01.y = TgX * GPcl01.x + y;
        break;
      case 2:                   // 2 - вертикальная
        TgF = (plin1[1].y - plin1[0].y) / TgF;
        y = plin1[1].y - plin1[1].x * TgF;
        GPcl01.x = plin2[0].x;
        GPcl01.y = TgF * GPcl01.x + y;
        break;
      case 3:        // обе вертикальные
        if (fcmp(plin1[0].x, plin2[0].x) != 0) return 0;        // 3 - вертикальные
        overlap = true;
      break;
      default:
              TgF = (plin1[1].y - plin1[0].y) / TgF;
          y1 = plin1[1].y - plin1[1].x * TgF;
              TgX = (plin2[1].y - plin2[0].y) / TgX;
          y2 = plin2[1].y - plin2[1].x * TgX;
              if (fcmp(TgF, TgX) != 0)  //  0- не вертикальные, не параллельные
      {
        GPcl01.x = (y2 - y1) / (TgF - TgX);
                    GPcl01.y = TgF * GPcl01.x + y1;
      }  // точка пересечения
              else if (fcmp(y1, y2) != 0) return 0; //  0- не вертикальные, параллельные
              else overlap = true;
    }

    if (overlap)
    {
            Superposition = true;                        // обе вертикальные или 0- не вертикальные, параллельные - одновременные)
      if (fcmp(buf1[0].x, buf2[0].x) <= 0 && fcmp(buf1[1].x, buf2[1].x) >= 0 &&
              fcmp(buf1[0].y, buf2[0].y) <= 0 && fcmp(buf1[1].y, buf2[1].y) >= 0)
      {                                                           //если первая линия полностью покрывает вторую
        GPclinf[0].x = plin2[0].x;  GPclinf[0].y = plin2[0].y;
        GPclinf[1].x = plin2[1].x;  GPclinf[1].y = plin2[1].y;
        return 2;
      }
      else if (fcmp(buf1[0].x,buf2[0].x) >= 0 && fcmp(buf1[1].x,buf2[1].x) <= 0 &&
                    fcmp(buf1[0].y,buf2[0].y) >= 0 && fcmp(buf1[1].y,buf2[1].y) <= 0)
      {                                                           //если вторая линия покрывает первую
        GPclinf[0].x = plin1[0].x;
        GPclinf[0].y = plin1[0].y;
        GPclinf[1].x = plin1[1].x;
        GPclinf[1].y = plin1[1].y;
        return 2;
      }
      else
      {
        n = 2;
  //============ Определение помежуточных точек покрывающихся геометрий =====================================
        if (fcmp(buf1[0].y, buf1[1].y) != 0) // по долготе
      if (fcmp(buf1[1].y, buf2[1].y) <= 0)
      {
                if (fcmp(buf1[1].y, buf2[0].y) <= 0) n = 1;
        // standart
        if (fcmp(plin1[1].y, plin1[0].y) < 0) i = 0; else   i = 1;
        // GPs2  на первое место
                if (fcmp(plin2[1].y, plin2[0].y) < 0) j = 1; else   j = 0;
      }
      else
      {
                    if (fcmp(buf1[0].y, buf2[1].y) >= 0) n = 1;
        // Rubber
        if (fcmp(plin1[1].y, plin1[0].y) < 0) i = 1; else   i = 0;
        // standart
                    if (fcmp(plin2[1].y, plin2[0].y) < 0) j = 0; else   j = 1;
      }
    else      // по широте
      if (fcmp(buf1[1].x, buf2[1].x) <= 0)
      {
                if (fcmp(buf1[1].x, buf2[0].x) <= 0) n = 1;
        // standart
        if (fcmp(plin1[1].x, plin1[0].x) < 0) i = 0; else i = 1;
        // GPs2  на первое место
                if (fcmp(plin2[1].x, plin2[0].x) < 0) j = 1; else j = 0;
      }
      else                           // Rubber
      {
        if (fcmp(buf1[0].x, buf2[1].x) >= 0) n = 1;
        if (fcmp(plin1[1].x, plin1[0].x) < 0) i = 1; else i = 0;
        // standart
                    if (fcmp(plin2[1].x, plin2[0].x) < 0) j = 0; else j = 1;
      }

    GPclinf[0].x = plin1[i].x;
    GPclinf[0].y = plin1[i].y;
    GPclinf[1].x = plin2[j].x;
    GPclinf[1].y = plin2[j].y;
    return n;
      }
    }
  //============ Проверка на наличие точки пересечения в зоне перекрывающихся границ ========================
        if (fcmp(GPcl01.x, buf1[0].x) < 0 || fcmp(GPcl01.x, buf1[1].x) > 0 ||
          fcmp(GPcl01.y, buf1[0].y) < 0 || fcmp(GPcl01.y, buf1[1].y) > 0 ||
          fcmp(GPcl01.x, buf2[0].x) < 0 || fcmp(GPcl01.x, buf2[1].x) > 0 ||
          fcmp(GPcl01.y, buf2[0].y) < 0 || fcmp(GPcl01.y, buf2[1].y) > 0)
      return 0; // нет пересечения

  //===================================================

    GPclinf[0].x = GPcl01.x;  GPclinf[0].y = GPcl01.y;// coordinate of corner between from segment and  segment 2
    n = 1;
    return n;
  }

  ///////////////////////////////////////////// ТОЧКИ ПЕРЕСЕЧЕНИЯ ПРЯМОЙ С ОКРУЖНОСТью //////////////////////////////////////////////

  /*возвращает число точек пересечения прямой и окружности
    planar, originRadians - он же нулевой угол, Centre, RadCT - центр и радиус окружности
    PntPLC - массив для записи координат двух точек пересечения
  */
  public static int linkcirr (KOORD planar, double originRadians, KOORD Centre, double RadCT, KOORD[] PntPLC)
  {
    // КОНСТАТАЦИЯ НЕСОВМЕСТНОСТИ ПРЯМЫХ ЛИНИЙ И ОКРУЖНОСТЕЙ ПРИ ЗАДАННЫХ РАДИУСАХ И ОРИЕНТАЦИЯХ
    // возвращает фактическое количество точек пересечения
    KOORD GPtmp = new KOORD();

    int n = 1; 
    // When the line passes through the centre, the crossings lie at R along the line's direction
    // on either side of the centre.
    if ((dcmp (planar.x, Centre.x) == 0) && (dcmp (planar.y, Centre.y) == 0)) //если указывает в центр окр
    {
      PntPLC[0].x = Centre.x + Math.cos (originRadians) * RadCT;
      PntPLC[0].y = Centre.y + Math.sin (originRadians) * RadCT;
      PntPLC[1].x = Centre.x - Math.cos (originRadians) * RadCT;
      PntPLC[1].y = Centre.y - RadCT * Math.sin (originRadians);
      return 2;                                                    // возвращает количество точек пересечения
        }
    // The line is turned to the horizontal through planar. GPtmp is then the centre in that frame,
    // and |planar.y - GPtmp.y| is its distance to the line. Example: planar (0,0), angle 0, centre
    // (3,4), R 5 gives GPtmp (3,4), distance 4, Kvd 3, and points (0,0) and (6,0).
    double fii = Math.atan2(Centre.y - planar.y, Centre.x - planar.x) - originRadians;
    double L = radius(Centre, planar);
    GPtmp.x = planar.x + Math.cos(fii) * L;
    GPtmp.y = planar.y + L * Math.sin(fii);
  //***************************************************************************************************
    if (dcmp(RadCT, fabs(planar.y - GPtmp.y)) < 0) return 0;    // нет точек пересечения //*********************
    // Tangent: n stays 1, but both slots are filled with the same point, so the loop below can map
    // both.
    if (dcmp(RadCT, fabs(planar.y - GPtmp.y)) == 0) // может быть равен
    {
      PntPLC[0].x = PntPLC[1].x = GPtmp.x;
      PntPLC[0].y = PntPLC[1].y = planar.y;
    }
    else
    {
      double LL = planar.y - GPtmp.y;
      double Kvd =  Math.sqrt(RadCT*RadCT - LL*LL);
      PntPLC[0].x = GPtmp.x - Kvd;
      PntPLC[1].x = GPtmp.x + Kvd;
      PntPLC[0].y = PntPLC[1].y = planar.y;
      n = 2;
    }
  //***************************************************************************************************

    matstru mat = setargrotat(planar.x, planar.y, originRadians);

    int i = 0;
    // Both slots are mapped back from the turned frame with the matrix built from planar and
    // originRadians. This happens even for a tangent.
    while (i < 2)      // переходим в место с указанием линии
    {
      fmat(PntPLC[i], mat, PntPLC[i]);						// перевод ТТ из стандартной ориентации в ориентацию pLine
      i++;
    }
    return n;
  }

  static int linQcirR (KOORD VPLQR, double originRadians, KOORD Centre, double RadCT, KOORD[] GQcR)
  {
    // КОНСТАТАЦИЯ НЕСОВМЕСТНОСТИ БЕСКОНЕЧНЫХ ПРЯМЫХ ЛИНИЙ И ОКРУЖНОСТЕЙ ПРИ ЗАДАННЫХ РАДИУСАХ И ОРИЕНТАЦИЯХ
    // возвращает фактическое количество точек пересечения

    if (!bcmp (VPLQR.x, Centre.x) && !bcmp (VPLQR.y, Centre.y))   //если указывает в центр окр
    {
      double Cx = RadCT*Cosinus(originRadians);
      double Cy = RadCT*Sinus(originRadians);
      GQcR[0].x = Centre.x + Cx;
      GQcR[0].y = Centre.y + Cy;
      GQcR[1].x = Centre.x - Cx;
      GQcR[1].y = Centre.y - Cy;
      return 2;                                                    // возвращает количество точек пересечения
        }

    double fii   = Math.atan2(Centre.y - VPLQR.y, Centre.x - VPLQR.x) - originRadians;
    double L = radius(Centre, VPLQR);
    KOORD GPtmp = new KOORD();
        GPtmp.x = VPLQR.x + Cosinus(fii) * L;
    GPtmp.y = VPLQR.y + L * Sinus(fii);
  //***************************************************************************************************
    if (dcmp(RadCT, fabs(VPLQR.y - GPtmp.y)) < 0) return 0;    // нет точек пересечения //*********************

    int n = 1;
    if (!bcmp (RadCT, fabs(VPLQR.y - GPtmp.y))) // может быть равен
    {
      GQcR[0].x = GQcR[1].x = GPtmp.x;
      GQcR[0].y = GQcR[1].y = VPLQR.y;
    }
    else
    {
      double LL = VPLQR.y - GPtmp.y;
          double Kvd   = Math.sqrt(RadCT * RadCT - LL * LL);
      GQcR[0].x = GPtmp.x - Kvd;
      GQcR[1].x = GPtmp.x + Kvd;
      GQcR[0].y = GQcR[1].y = VPLQR.y;
      n = 2;
    }
  //***************************************************************************************************

    matstru mat = setargrotat(VPLQR.x, VPLQR.y, originRadians);

    int i = 0;
    while (i < 2)      // переходим в место с указанием линии
    {
      fmat(GQcR[i], mat, GQcR[i]);						// перевод ТТ из стандартной ориентации в ориентацию pLine
      i++;
    }

    return n;
  }


  /**
   * Crossings with the infinite line are clipped to the segment's bounding box. A surviving single
   * point always ends up in slot 0.
   */
  public static int lincirR (KOORD[] geo, KOORD centr, double rad, KOORD[] GPlicir)
  {
    KOORD[] buf = new KOORD[2];
        KOORD_(buf);

    double angOrigin = Math.atan2(geo[1].y - geo[0].y, geo[1].x - geo[0].x);
    int n = linkcirr (geo[0], angOrigin, centr, rad, GPlicir);
    if (n == 0) return n;

    gtl (buf, geo);
        boolean in = true;
    if (dcmp(GPlicir[0].x, buf[0].x) < 0 || dcmp(GPlicir[0].y, buf[0].y) < 0 ||
        dcmp(GPlicir[0].x, buf[1].x) > 0 || dcmp(GPlicir[0].y, buf[1].y) > 0)  // Если нет, то
    {
      // The first point is outside, so the second is moved into slot 0. Slot 1 keeps its value, so
      // the check below still tests the original second point.
      if (n != 1) GPlicir[0].copy(GPlicir[1]);
      in = false;
    }
    // For a tangent only the first point matters: 1 if it is on the segment, else 0.
    if(n == 1) return in ? 1 : 0;

    if (dcmp(GPlicir[1].x, buf[0].x) < 0 || dcmp(GPlicir[1].y, buf[0].y) < 0 ||
           dcmp(GPlicir[1].x, buf[1].x) > 0 || dcmp(GPlicir[1].y, buf[1].y) > 0) // Если нет, то
    {
      if (!in) n = 0;
      else n = 1;
    }
    else
    {
      if (!in) n = 1;
      else n = 2;
    }
    return n;
  }

  public static int lincir (KOORD[] pLine1, KOORD[] circle, KOORD[] GPlicir)
  {
    return lincir (pLine1, circle, 0, GPlicir);
  }

  public static int lincir (KOORD[] pLine1, KOORD[] circle, int nom, KOORD[] GPlicir)
  {
    // circle[nom + 1] is the centre and circle[nom] is a point on the circle. The radius is the
    // distance between them.
    KOORD center = circle[nom + 1];
    double r = radius(center, circle[nom]);
        return lincirR (pLine1, center, r, GPlicir);
  }

  ///////////////////////////////////////  ТОЧКИ ПЕРЕСЕЧЕНИЯ ПРЯМОЙ С ДУГОЙ ///////////////////////////////////

  public static int linkdug (KOORD planar, double originRadians, KOORD[] dugka, KOORD[] GPlicir)
  {
    int i;

          //                 n[0] P3---P2--P2' .-     Тогда если пересечется то с P2'
    KOORD[] n = new KOORD[3];
        KOORD_(n);

        // Works on a copy so that cdu does not change the caller's arc. After cdu, n[2] is used as
        // the centre and n[0] as a point on the arc.
        Getparam.memcpy(n, dugka);
      cdu(n);

    i = linkcirr (planar, originRadians, n[2], radius(n[0], n[2]), GPlicir);
    i = ugol(n, GPlicir, i);
    return i;
  }

  public static int lindug (KOORD[] planar, KOORD[] dugka, int nom, KOORD[] GPlicir)
  {
    short j;
    int m;
    KOORD[] nt = new KOORD[3];
    KOORD_ (nt);

        // lind reports whether the last call treated the arc as a straight segment.
        lind = false;
    Getparam.memcpy(nt, dugka);
    if (nom == 4)
    {
        // With nom 4, a zero result from cd sends the first two points to linlin as a plain
        // segment. A positive result swaps the first two points before the circle test.
        j = cd(nt, nt[2]);
      if (j == 0)
      {
        m = linlin (planar, nt, GPlicir);
        lind = true;
        return m;
      }
      else if (j > 0) Getparam.memswp(nt[0], nt[1]);
    }
    else cdu(nt);

    // The circle passes through nt[1] and has its centre at nt[2]. ugol then keeps only the
    // crossings it accepts for the arc.
    m = lincir(planar, new KOORD[]{nt[1], nt[2]}, GPlicir);
    if (m == 0) return m;

    m = ugol(nt, GPlicir, m);
    // Two crossings that coincide under dcmp are reported as one.
    if ((m == 2) && (dcmp(GPlicir[0].x, GPlicir[1].x) == 0) && (dcmp(GPlicir[0].y, GPlicir[1].y) == 0))
        m = 1;
    return m;
  }
}
