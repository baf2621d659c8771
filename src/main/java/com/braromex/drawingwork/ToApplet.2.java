package com.braromex.drawingwork;

public class ToApplet {

  /**
   * p[r] snaps to p[0] when it is within one screen unit (1/zoom) of it. In X it may also snap so
   * that p[r].x + offs lands on p[0].x.
   */
  static void coremkord(wndproec wnd, mKOORF[] p, int r, double offs) {
    if (Analitic.dcmp(Analitic.fabs(p[0].x() - p[r].x()), 1. / wnd.zmx) <= 0)
      p[r].x(p[0].x());                                /* выровнять X */
    else if (Analitic.dcmp(Analitic.fabs(p[0].x() - (p[r].x() + offs)), 1. / wnd.zmx) <= 0)
      p[r].x((float) (p[0].x() - offs));
    if (Analitic.dcmp(Analitic.fabs(p[0].y() - p[r].y()), 1. / wnd.zmy) <= 0)
      p[r].y(p[0].y());                              /* выровнять Y */
  }

  /*---------------------------------------------------------------------*/
 /*                  Все о текстах на примечаниях                       */
 /*---------------------------------------------------------------------*/

  static txrstru setkordtxr(wndproec wnd, prostru pro, rntstru rnt,
                            txrstru text, KOORD pt, boolean flag) {
    short thtxt, i, j;
    short stepped;                   /* полка уже построена ступенчатым выносом */
    double alfa, ugl, rad;					/* для дуги    */
    KOORD coord = new KOORD();
    KOORD[] k = new KOORD[3];
    Analitic.KOORD_(k);
    double[] u = new double[2];	                             /* для дуги    */
    double[] dlina = new double[2];                         /* для выноса  */
    KOORD[] konce = new KOORD[2];
    Analitic.KOORD_(konce);
    txrstru t = null;                                 /* возвращаемое значение */
    double zona;                               /* зона внутри пар.прямых */

    if (text != null)
      t = text;
    else
      t = Setelem.getelapp(pro, rnt.er(), 0, null);

    // A nonzero qio.ie after the lookup aborts before anything is changed.
    if (qio.ie != 0) {
      return null;
    }
    // The error code is queued and null returned, so the caller keeps the texts untouched.
    if (t == null) {        /* предохранитель от разрушения текстов */
      Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20448";/* Технологическая ошибка */
      ComDgn.comdgnstruc(qio.ltr);
      return null;
    }

    // Every later size read (xdm, xyd, yb) comes from this shared rtx, so it must be set before
    // any layout.
    MasterAp.rtx = getrecttxr(t);                         /* габарит матрицы текста */

    for (i = 0; i < 3; i++) {
      k[i].x = rnt.xyr(i).x();
      k[i].y = rnt.xyr(i).y();
    }

    if (rnt.typ() == 6) {               /* если ступенчатый выносной */
      Draftrnt.setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), k, k, Gost.GOST_protub);
      Draftrnt.levelxyr(rnt.levar(),
          Math.atan2(rnt.xy1(1).y() - rnt.xy1(0).y(),
              rnt.xy1(1).x() - rnt.xy1(0).x()), k);
      if (rnt.typa1() == 1 || rnt.typa1() == 8 ||
          rnt.typa2() == 1 || rnt.typa2() == 8)
        Getparam.memswp(k[0], k[1]);
    }

    switch (rnt.typg()) {                            /* разбор вариантов */

      case 3:                                          /* дуга */
                                      /* для начальной и конечной дуги */
        for (i = 0; i < 2; i++)   /* вычислить углы */
          u[i] = Math.atan2(k[i].y - k[2].y, k[i].x - k[2].x);
        // The sweep is forced into (-2π, 0], so the arc always runs clockwise from u[0]. For
        // example, a start at 0 and an end at π/2 give a sweep of π/2 - 2π = -3π/2.
        u[1] = u[1] - u[0];     /* угол дуги (от - Пи до Пи) */
        if (u[1] > 0.) u[1] = u[1] - 2. * Math.PI;
                                 /* найти угол К1 */
        if (flag) {
          rad = Analitic.distandug(k, pt);
          ugl = Math.atan2(pt.y - k[2].y, pt.x - k[2].x);
          alfa = ugl - u[0];                     /* угол от начала дуги */
          // The point's angle uses the same (-2π, 0] convention, so alfa between u[1] and 0 means
          // the point lies inside the arc's sweep.
          if (alfa > 0.) alfa -= 2. * Math.PI;          /* угол от - Пи до Пи */
          if (rad < Gost.regau(Gost.GOST_interval) &&
              alfa < 0. && alfa > u[1]) {
            thtxt = 0;
          }
          else {
            if (alfa >= 0.) ugl = u[0];
            if (alfa <= u[1]) ugl = u[1] + u[0];
            thtxt = 1;
          }
        }
        else {
          ugl = (u[0] + u[1] * 0.5);
          if (ugl < -Math.PI) ugl = ugl + 2. * Math.PI;
          if (ugl > Math.PI) ugl = ugl - 2. * Math.PI;
          thtxt = 0;
        }

        coord.x = k[2].x + Analitic.radius(k[0], k[2]) * Math.cos(ugl);
        coord.y = k[2].y + Analitic.radius(k[0], k[2]) * Math.sin(ugl);
        alfa = ugl;
        // The radial angle is turned by a quarter turn into the tangent direction, then brought
        // back into [-π, π].
        if (Analitic.dcmp(alfa, 0.) < 0)
          alfa = alfa + Math.PI / 2.;
        else
          alfa = alfa - Math.PI / 2.;
        if (alfa < -Math.PI)
          alfa = alfa + 2. * Math.PI;
        if (alfa > Math.PI)
          alfa = alfa - 2. * Math.PI;
        stepped = 0;
        zona = u[1] - u[0];
        // A sweep of π or more offers the diameter as room for the text; a smaller one offers the
        // chord.
        rad = (Analitic.crncmp(Analitic.fabs(zona), Math.PI) >= 0) ?
            Analitic.radius(k[0], k[2]) * 2. :
            Analitic.radius(k[0], k[1]);
        break;
      case 1:                           /* отрезок */
        coord.x = (k[0].x + k[1].x) * 0.5;
        coord.y = (k[0].y + k[1].y) * 0.5;
        if (flag) {
          alfa = Math.atan2(k[1].y - k[0].y, k[1].x - k[0].x) + Math.PI / 2.;
          thtxt = Analitic.linklin(k, pt, alfa, konce);
          if (!(Analitic.distance(k, pt) < Gost.regau(Gost.GOST_interval) &&
              thtxt != 0)) {
            coord.x = t.xy().x();
            coord.y = t.xy().y();
            Analitic.linklin(k, coord, alfa, konce);
            stepped = 0;
            thtxt = 1;
          }
          else {
            coord.x = konce[0].x;
            coord.y = konce[0].y;
            if (thtxt < 0) {
            /* Случай ступенчатого выноса на отрезке */
              j = (Analitic.radius(coord, k[0]) >
                  Analitic.radius(coord, k[1])) ? (short) 0 : (short) 1;
              t.xyr(0).x((float) k[1 - j].x);
              t.xyr(0).y((float) k[1 - j].y);
              t.xyr(1).x((float) coord.x);
              t.xyr(1).y((float) coord.y);
              ugl = Math.atan2(k[1 - j].y - k[j].y, k[1 - j].x - k[j].x);
              t.xyr(2).x((float) (coord.x + MasterAp.rtx.xdm * Math.cos(ugl)));
              t.xyr(2).y((float) (coord.y + MasterAp.rtx.xdm * Math.sin(ugl)));
              t.norem(false);
              rnt.remtxr(true);
              stepped = 1;
            }
            else stepped = 0;
            thtxt = 0;
          }
        }
        else {
          stepped = 0;
          thtxt = 0;
        }
        // i is the left end, or the upper end of a vertical segment. This keeps alfa within (-π/2,
        // π/2] so the text reads left to right; a vertical segment gives -π/2.
        if ((Analitic.dcmp(k[0].x, k[1].x)) == 0)
          i = (k[0].y > k[1].y) ? (short) 0 : (short) 1;
        else
          i = (k[0].x < k[1].x) ? (short) 0 : (short) 1;
        j = (short) (1 - i);
        alfa = Math.atan2(k[j].y - k[i].y, k[j].x - k[i].x);
        if (thtxt != 0) {
          dlina[0] = MasterAp.rtx.xdm * 0.5;
          coord.x = konce[0].x + dlina[0] * Math.cos(alfa);
          coord.y = konce[0].y + dlina[0] * Math.sin(alfa);
        }
        rad = Analitic.radius(k[0], k[1]);
        break;
      default:
        rad = 0.;
        alfa = 0.;
        thtxt = 0;
        stepped = 0;
        break;
    }

    // Each end with an arrow of the listed types shortens the room left for text along the line.
    if (rnt.typa1() == 0 || rnt.typa1() == 7)
      rad = rad - Gost.regau(Gost.GOST_Larrow);
    if (rnt.typa2() == 0 || rnt.typa2() == 7)
      rad = rad - Gost.regau(Gost.GOST_Larrow);
    if (rnt.typ() == 6) {
      if (rnt.typa1() == 1 || rnt.typa1() == 8)
        rad = rad - Gost.regau(Gost.GOST_Larrow);
      if (rnt.typa2() == 1 || rnt.typa2() == 8)
        rad = rad - Gost.regau(Gost.GOST_Larrow);
    }
    // The text goes along the line only when it fits, no shelf was requested, there is no lower
    // text and the angle lies in the allowed zones. Otherwise it goes on a shelf.
    if (rad > MasterAp.rtx.xdm && thtxt == 0 && !t.bot() &&
        (Analitic.crncmp(alfa, -Gost.GOST_Dzone2) <= 0 ||
            Analitic.crncmp(alfa, Gost.GOST_Dzone1) >= 0 ||
            (Analitic.crncmp(alfa, -Gost.GOST_Dzone1) >= 0 &&
                Analitic.crncmp(alfa, Math.PI - Gost.GOST_Dzone2) <= 0))
        ) {
    /* Расположить вдоль */
      double sina = Math.sin(alfa);
      double cosa = Math.cos(alfa);

      dlina[0] = MasterAp.rtx.xyd[0].x * 0.5;

      double yy = Gost.regau(1.24f) + MasterAp.rtx.yb[0];
      t.xy().x((float) (coord.x - dlina[0] * cosa + yy * sina));
      t.xy().y((float) (coord.y - dlina[0] * sina - yy * cosa));

      t.corn(alfa);

      if (stepped == 0) {
        t.norem(true);
        rnt.remtxr(false);
      }

    }
    else {
    /* Расположить на полке */
      thtxt = (short) (t.norem() ? 1 : 0);
      t.norem(false);
      rnt.remtxr(true);
      if (rnt.typ() == 5) {
        coord.x = rnt.xy1(0).x();
        coord.y = rnt.xy1(0).y();
      }

      if (flag) {
      /* Точка указана в диалоге сдвига матрицы выносного */
        j = 2;
        if (thtxt == 0) {
          if (t.xyr(1).x() < t.xyr(2).x()) j = 1;
        }
        else {
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          if (pt.x > coord.x) j = 1;
        }
        // The shelf is centred on pt. The far end i is later set at j + xdm + regau(4.96f), so the
        // midpoint of xyr(1) and xyr(2) equals pt.x. setmovetxr relies on this when it recovers
        // koord from the shelf midpoint.
        t.xyr(j).x((float)
            (pt.x - 0.5 *
                (MasterAp.rtx.xdm + Gost.regau(4.96f)))
        );
        // This is the inverse of the koord.y that setmovetxr computes from xyr(1).y, so moving the
        // text without dragging it leaves the shelf level unchanged.
        t.xyr(j).y((float)
            (pt.y + Gost.regau(1.24f) -
                MasterAp.rtx.yb[0])
        );

        // The shelf end is snapped to the leader start within one screen unit.
        coremkord(wnd, t.xyr_(), j,
            MasterAp.rtx.xdm + Gost.regau(1.24f));
      }
      else {
        if (rnt.typ() == 6) {
          if (rnt.typa1() == 9 && rnt.typa2() != 9)
            Getparam.memcpy(coord, k[0]);
          if (rnt.typa2() == 9 && rnt.typa1() != 9)
            Getparam.memcpy(coord, k[1]);
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          float gap = (float) Gost.regau(Gost.GOST_protub + 1.24f);   /* зазор от вл */
          // The shelf heads toward whichever edge of the gab box coord is nearer to, leaving gap
          // between the leader and the text.
          if (rnt.curs() == 1) {                /* при кр-те */
            if (Analitic.fabs(pro.gab(1).x() - coord.x) <
                Analitic.fabs(pro.gab(0).x() - coord.x)
                )
              t.xyr(1).x(
                  t.xyr(0).x() + gap
            );
            else
              t.xyr(1).x(
                  t.xyr(0).x() -
                      gap -
                      (float) MasterAp.rtx.xdm
              );
            t.xyr(1).y(t.xyr(0).y());
            j = 1;
          }
          else {                                /* при кьюри */
            t.xyr(2).x(t.xyr(0).x());
            if (Analitic.fabs(pro.gab(1).y() - coord.y) <
                Analitic.fabs(pro.gab(0).y() - coord.y)
                )
              t.xyr(2).y(
                  t.xyr(0).y() +
                      gap
              );
            else
              t.xyr(2).y(
                  t.xyr(0).y() - gap);
            j = 2;
          }
        }
        else {
        /* Обычный выносной */
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          if (rnt.typ() == 5) {
          /* Стандартный */
            double shelf = Gost.regau(Gost.GOST_protub + 1.24f +
                TextFont.hfontser[t.hitxt()]);
            if (rnt.typa1() == 1)
              ugl = Math.atan2(rnt.xyr(0).y() - rnt.xyr(2).y(),
                  rnt.xyr(0).x() - rnt.xyr(2).x());
            else
              ugl = Math.atan2(rnt.xyr(2).y() - rnt.xyr(0).y(),
                  rnt.xyr(2).x() - rnt.xyr(0).x());
            t.xyr(2).x(t.xyr(0).x() + (float) (Math.cos(ugl) * shelf));
            t.xyr(2).y(t.xyr(0).y() + (float) (shelf * Math.sin(ugl)));
            j = 2;
          }
          else {
          /* Укороченный */
            if (t.xyr(0).y() >= pro.gab(1).y()) {/* верхний*/
              j = 1;
              t.xyr(j).y((float)
                  (Math.max(k[0].y, k[1].y) + Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() +
                      (float) Analitic.fabs(k[0].y - k[1].y)
              );
            }
            else if (t.xyr(0).x() > pro.gab(0).x()) {/* нижний*/
              j = 1;
              t.xyr(j).y((float)
                  (Math.min(k[0].y, k[1].y) - Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() +
                      Analitic.fabs(t.xyr(0).y() - t.xyr(j).y())
              );
            }
            else {                                  /* левый */
              j = 2;
              t.xyr(j).y((float)
                  (Math.min(k[0].y, k[1].y) - Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() -
                      (float) Analitic.fabs(k[0].y - k[1].y) * 1.5f
              );
            }
          }
        }
      }

      // j is always 1 or 2 here, so i is the other shelf end: 2/1 gives 2 and 2/2 gives 1. A j of
      // 0 would divide by zero.
      i = (short) (2 / j);
      t.xyr(i).y(t.xyr(j).y());
      t.xyr(i).x((float)
          (t.xyr(j).x() +
              MasterAp.rtx.xdm + Gost.regau(4.96f))
      );

      // The text is centred between the shelf ends.
      t.xy().x((float)
          ((t.xyr(1).x() + t.xyr(2).x() -
              MasterAp.rtx.xyd[0].x) * 0.5
          )
      );
      t.xy().y((float)
          (t.xyr(1).y() - Gost.regau(1.24f) -
              MasterAp.rtx.yb[0])
      );
      t.corn(0.);

      if (t.bot()) {
        t.xyb().x((float)
            ((t.xyr(1).x() + t.xyr(2).x() -
                MasterAp.rtx.xyd[1].x) * 0.5
            )
        );
        t.xyb().y((float)
            (t.xyr(1).y() + Gost.regau(1.24f) + MasterAp.rtx.xyd[1].y -
                MasterAp.rtx.yb[1])
        );
      }

      ugl = Math.atan2(t.xyr(i).y() - t.xyr(0).y(),
          t.xyr(i).x() - t.xyr(0).x());
      if (ugl > 0.) ugl = Analitic.fabs(ugl - Math.PI / 2.);
      else ugl = Analitic.fabs(ugl + Math.PI / 2.);

      dlina[0] = t.xyr(j).x() - t.xyr(0).x();
      dlina[1] = t.xyr(i).x() - t.xyr(0).x();

      // When the whole shelf lies on the far side of the leader start and the leader tilts more
      // than π/6 from vertical, the shelf ends are swapped.
      if (dlina[0] > 0. && dlina[1] > 0. && j == 1 ||
          dlina[0] < 0. && dlina[1] < 0. && j == 2) {
        if (ugl > Math.PI / 6.) {                /* Переворот */
          Getparam.memswp(t.xyr(1), t.xyr(2));
          if (rnt.typ() == 5) {
            // For typ 5, the swapped shelf and its texts shift by the difference between the ends.
            dlina[0] = t.xyr(1).x() - t.xyr(2).x();
            t.xyr(1).x(t.xyr(1).x() + (float) dlina[0]);
            t.xyr(2).x(t.xyr(2).x() + (float) dlina[0]);
            t.xy().x(t.xy().x() + (float) dlina[0]);
            if (t.bot()) t.xyb().x(t.xyb().x() + (float) dlina[0]);
          }
        }
      }
    }

    /* признак выхода текста за габарит */
    konstru konce1 = Ekran.gabkonapp(t);
    Ekran.shtrichselect = false;

    if (konce1 != null) {
      // otsid is set only when the text box and the gab box do not overlap at all.
      if (pro.gab(1).x() < konce1.gtk(0).x() ||
          pro.gab(1).y() < konce1.gtk(0).y() ||
          pro.gab(0).x() > konce1.gtk(1).x() ||
          pro.gab(0).y() > konce1.gtk(1).y()) {
        t.otsid(true);
      }
      else
        t.otsid(false);
      Ekran.freekon(konce1);
    }
    return t;


  }

/*------------------*/


  static txrstru setmovetxr(wndproec wnd, prostru pro, rntstru rnt) {
    txrstru text;
    KOORD koord = new KOORD();
    if (rnt.movtxr() && rnt.inst()) /* по МЫШИ по полке */ {
      text = Setelem.getelapp(pro, rnt.er(), 0, null);
      if (qio.ie != 0) {
        return null;
      }
      if (text != null) {
        getrecttxr(text);
        if (!text.norem()) {
          koord.x = (text.xyr(1).x() + text.xyr(2).x()) * 0.5;
          koord.y = text.xyr(1).y() - Gost.regau(1.24f) +
              MasterAp.rtx.yb[0];
        }
        else {  /* для наклонной полки */
          double deltaX = MasterAp.rtx.xyd[0].x * 0.5;
          // Along a sloped leader, the text origin was shifted back half a width along corn.
          // Adding it back gives the along-line point that setkordtxr expects as pt.
          koord.x = (text.xy().x() + Math.cos(text.corn()) * deltaX);
          koord.y = (text.xy().y() + Math.sin(text.corn()) * deltaX);
        }
        // The text is passed in, so setkordtxr edits that same object and its return value is not
        // needed.
        setkordtxr(wnd, pro, rnt, text, koord, true);
      }
    }
    else    /* обычное выравнивание */
      text = setkordtxr(wnd, pro, rnt, null, null, false);
    return text;
  }


  /*---------------------------------------------------------------------*/
  /*  Формирование подтекстов текста примечания                          */
  /*  по режиму разбивки или переноса.                                   */
  /*---------------------------------------------------------------------*/

  static void getsubrem(remstru rem, char[][] lutxt) {
    char[] txt = new char[780];
    int[] sr = rem.utxt();

    lutxt[0] = lutxt[1] = null;

    Pak.dco(txt, 780, sr, sr.length * 2);

    // lup is the split point of the two sub-texts; zero gives no upper part.
    if (rem.lup() != 0) {
      lutxt[0] = String.valueOf(txt, 0, rem.lup()).toCharArray();
    }
    if (rem.bot()) {
      int lt = Getparam.strlen(txt);
      // A lower part exists only with bot set and characters remaining after lup.
      if (Getparam.strlen(txt) - rem.lup() != 0) {
        lutxt[1] = String.valueOf(txt, rem.lup(), lt).toCharArray();
      }
    }
  }

}
