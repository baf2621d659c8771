package com.braromex.drawingwork;
import android.graphics.Color;
import java.nio.ByteBuffer;

/**
 * Static routines that build 3D section contours in projection windows, rebuild view cut planes,
 * check symmetry points and compute bounding boxes.
 */
public class Render {

  //-------------------------------------  Построение контуров сечений для 3D-модели
  static void calcsec3D(wndproec pwnd, aff3Dstru m4) {
    pprstru ppr;
    int     uk, i;
    long[]  asur = null;
    mssstru mstl = null;
    mssstru mst2;
    sspstru sip;
    stpstru stp;
    prostru prc;
    KOORD  ws = new KOORD();
    KOOR3D wsg = new KOOR3D();

    if (pwnd == null)
      return;

    pwnd.CalcSec3D(0);
    if (!qio.ltr.head.CalcSec3D)
      return;

    // The flag and the critical section are taken and released together. Every exit between them
    // must release both, as at 150.
    Outproec.NoUpdateWndProc = true;
    qio.EnterCriticalSection(qio.CritEvent);
    pwnd.StartRender(1);
    pwnd.RepitRender(1);

    prc = Setelem.getpro(pwnd.ap);
    if (prc != null) {
      // Выявляем все поверхности, из которых состоит вид
      uk = 1;
      ppr = null;
      // asur[0] is the view's own part. Surfaces of the first type-1 element follow from index 1,
      // so with lps 3 uk ends at 4 and indices 0..3 are scanned.
      asur = new long[] {prc.ep()};
      while ((ppr = Setelem.getnextelem(qio.ltr, prc.apar(), ppr, qio.bpar)) != null)
        if (ppr.typ() == 1) {
          break;
        }           //  element was found
      if (ppr != null)
        if (ppr.lps() != 0) {
          asur = Getparam.reLong(asur, (uk + ppr.lps()));
          for (i = 0; i < ppr.lps(); i++, uk++) {
            asur[uk] = ppr.eps(i);
          }
        }
    } else
      uk = 0;

    // Выявляем в каждой поверхности линии сечений
    mstl = null;
    if (asur != null) {
      for (i = 0; i < uk; i++) {
        if ((prc = Setelem.getepro(asur[i])) == null) continue;
        sip = null;
        while (((sip = Setelem.getnextelem(qio.ltr, prc.apar(), sip, qio.bpar))
                != null))
          if (sip.typ() == 33) {
            // New entries are pushed at the head, so the list runs opposite to discovery order.
            mst2 = new mssstru();
            mst2.next = mstl;
            mstl = mst2;
            // The element bytes are copied into the entry. mstl.as keeps the absolute address
            // (base plus offset) so the element can be re-read at 161.
            mstl.ssp = new sspstru(Getparam.zero(ByteBuffer.allocate(sip.len())),0);
            Getparam.memcpy(mstl.ssp.b, sip.b, sip.m, sip.len());
            mstl.ep3D = prc.ep();
            mstl.as = qio.bpar.a + sip.m;
          }
        for (mst2 = mstl; mst2 != null; mst2 = mst2.next) {
          sip = mst2.ssp;
          // The list holds entries from earlier surfaces too, so only those of the current one are
          // matched.
          if (prc.ep() != mst2.ep3D)
            continue;
          stp = null;
          while (((stp = Setelem.getnextelem(qio.ltr, prc.apar(), stp, qio.bpar))
                  != null))
            if (stp.typ() == 3) {
              // The point whose number equals the section's et is the section's 3D anchor.
              if (stp.en() == sip.et())
                mst2.xyz.copy(stp.xyz());
            }
        }
      }
    }

    Outproec.NoUpdateWndProc = false;
    qio.LeaveCriticalSection(qio.CritEvent);

    // The label lets the inner scans over type-32 elements jump straight to the next section
    // entry.
    nextsec:
    for (mst2 = mstl; mst2 != null; mst2 = mst2.next) {
      sip = mst2.ssp;
      long ep = sip.ep();
      // A nonzero ep means a view already exists for this section. Unless nocheck is set, the
      // linked projection must still have a shown base (type 11 with the base flag).
      if (ep != 0 && !sip.nocheck())    // если созданы, то проверяем на правильность
        if ((prc = Setelem.getepro(ep)) != null) {
          sslstru ssl = null;
          while ((ssl = Setelem.getnextelem(qio.ltr,
                                            prc.apar(), ssl, qio.bpar)) != null)
            if (ssl.typ() == 32) {
              wndproec pwn = Setelem.getwprepro(ssl.ep());
              if (pwn == null) {
                continue nextsec;
              }
              if (pwn.evlsurf())
                continue;
              if ((prc = Setelem.getpro(pwn.ap)) == null)
                continue nextsec;
              long adbase = qio.bpar.a;
              evlstru erc = null;
              while ((erc = Setelem.getnextelem(qio.ltr, prc.apar(), erc,
                                                qio.bpar)) != null) {
                if (erc.typ() != 11 || !erc.base())
                  continue;
                break;
              }
              // With no shown base, the section element at adbase is removed through ired code
              // 451, and the type-32 scan goes on.
              if (erc == null || erc.noshow()) { // нет показанной базы: удаляем ss
                prc = Setelem.getepro(ep);
                qio.codired = 451;
                qio.ired(qio.ltr, adbase, qio.bpar);
                continue;
              } else {
                continue nextsec;
              }
            }
        }
      // nocheck is cleared whichever branch ran, so it skips the check only once.
      sip.nocheck(0);

      // transform3D returns depth and writes the projected x and y into ws.
      wsg.z = Newproec.transform3D(ws, m4, mst2.xyz);
      wsg.x = ws.x;
      wsg.y = ws.y;
      // axis is kept 0-based, while createsec3D takes it 1-based.
      sec3Dstru sec3D = createsec3D( pwnd, sip.axis() + 1, wsg, null);   // find 3D-line into proection
      if (sec3D == null)
        continue;
      if (ep == 0) {
        // The name comes from a string resource. For axis 1 or 2 its last 'X' becomes 'Y' or 'Z',
        // then "-" and et are appended, e.g. axis 2, et 7 gives ...Z...-7.
        char[] name = new char[1028];
        Outproec.NoUpdateWndProc = true;
        qio.EnterCriticalSection(qio.CritEvent);
        Getparam.strcpy(name, Braromex.mContext.getString(R.string.MSTR1577).toCharArray());
        if (sip.axis() != 0)
          if ((i = Getparam.strrchr(name, 'X')) > 0) {
            switch (sip.axis()) {
              case 1:
                name[i] = 'Y';
                break;
              case 2:
                name[i] = 'Z';
            }
          }
        Getparam.sprintf(name, Getparam.strlen(name), "-%d", sip.et());
        prc = Newproec.createvie(name, null);
        if (prc == null) {
          Outproec.NoUpdateWndProc = false;
          qio.LeaveCriticalSection(qio.CritEvent);
          // A failed view creation stops processing of all remaining sections. The list is still
          // released below.
          break;
        }
        ep = prc.ep();
        Outproec.NoUpdateWndProc = false;
        Outproec.outproec(prc, true, 1);
        qio.LeaveCriticalSection(qio.CritEvent);
      }
      ToolGraf.createprosec(sec3D, sip.axis() + 1, ep);
      if (ep != 0) {    // перенесли привязку
        linstru linfo = Setelem.elem(qio.ltr, mst2.as, qio.bpar);
        if (linfo != null) {
          sip = new sspstru(linfo.b, linfo.m);
          sip.ep(ep);
        }
      }
      // The temporary contour chain is freed once createprosec has used it.
      while (sec3D != null) {
        sec3Dstru sec = sec3D.next;
        sec3D.next = null;
        KOOR3F.free(sec3D.to);
        sec3D = sec;
      }
    }
    while (mstl != null) {
      mstl.ssp.b = null;
      mstl.ssp = null;
      mstl.xyz = null;
      mst2 = mstl.next;
      mstl.next = null;
      mstl = mst2;
    }

    // Pairs with StartRender(1). The early return above happens before that call.
    pwnd.StartRender(0);
  }
  //---------------------------------  Пересчитываем контуры сечений ----
  static void recalcsec3D(wndproec pwnd, aff3Dstru m4) {
    int  i;
    sec3Dstru sec, secn;
    KOOR3D wsg = new KOOR3D();

    if (pwnd == null)
      return;
    if (pwnd.SectSTL == null)
      return;
    if (pwnd.facesec() != 0) {
      for (sec = pwnd.SectSTL; sec != null; sec = secn) {
        secn = sec.next;
        sec.next = null;
        KOOR3F.free(sec.to);
        sec.to = null;
        KOORD.free(sec.t);
        sec.t = null;
      }
      pwnd.SectSTL = null;
      return;
    }

    sec = pwnd.SectSTL;
    do {
      for (i = 0; i < 2; i++) {
        wsg.x = sec.to[i].x;
        wsg.y = sec.to[i].y;
        wsg.z = sec.to[i].z;
        Newproec.transform3D(sec.t[i], m4, wsg);
      }
      sec = sec.next;
    } while (sec != null);
  }
  //----------------------------  Очистка контуров сечений вида ---------------
  static void clrcut3D(wndproec pwnd) {
    cutstru cut, cutnew;

    for (cut = pwnd.cut; cut != null; cut = cutnew) {
      cutnew = cut.next;
      while (cut.mxt != null) {
        mxtstru mtx = cut.mxt.next;

        cut.mxt.mem = null;
        cut.mxt.next = null;
        cut.mxt = mtx;
      }

      if (cut.seg != null) {
        KOORD.free(cut.seg);
      }
      cutstru.free(cut);
    }

    pwnd.cut = null;
  }

  //-----------------------  Рассчитываем точки  в базисе проекции для построения отверстий и
  // подрезки вида
  static void cut3D(wndproec pnw) {
    KOORD ws = new KOORD();
    KOOR3D wsg = new KOOR3D();
    KOOR3F gw = new KOOR3F();
    cutstru cut;
    aff3Dstru m4= new aff3Dstru();
    prostru prc;
    pprstru ppr;
    sspstru sip;
    stpstru stp;
    linstru lin;
    sslstru sls;
    long ap, ad, lp;
    int  rgb, i, k;

    clrcut3D(pnw);
    if ((prc = Setelem.getpro(pnw.ap)) == null)
      return;
    prc.mkcut(pnw.mkcut());

    if (!pnw.mkcut())
      return;

    ap = prc.apar();
    ppr = null;
    do {
      ppr = Setelem.getnextelem(qio.ltr, ap, ppr, qio.bpar);
    } while (ppr != null && ppr.typ() != 1);
    if (ppr == null)
      return;
    Newproec.createaff(m4, ppr);
    sip = null;

    while ((sip = Setelem.getnextelem(qio.ltr, ap, sip, qio.bpar)) != null) {
      if (sip.typ() != 33)
        continue;
      if (!sip.cut())
        continue;
      // Only axes 0..2 give a cut.
      if (sip.axis() < 3) {
        cut = new cutstru();
        ad = qio.bpar.a;
        lp = sip.et();
        cut.ep = sip.ep();
        cut.axis = (byte) sip.axis();
        // Without the anchor point the cut is not linked and is dropped.
        if ((stp = Newproec.getstp(ap, lp)) == null)
          continue;
        cut.next = pnw.cut;
        pnw.cut = cut;
        cut.t3D.copy(stp.xyz());
        cut.kw[0].x = (float) stp.xyz().x();
        cut.kw[0].y = (float) stp.xyz().y();
        cut.kw[0].z = (float) stp.xyz().z();
        for (int kkk = 1; kkk < 4; kkk++)
          cut.kw[kkk] = cut.kw[0];
        // Unit steps along the two axes other than the cut axis give the plane's corners: axis 0
        // uses y,z, axis 1 uses z,x, axis 2 uses y,x.
        switch (cut.axis) {
          case 0:
            cut.kw[1].y++;
            cut.kw[2].z++;
            cut.kw[3].y = cut.kw[1].y;
            cut.kw[3].z = cut.kw[2].z;
            break;
          case 1:
            cut.kw[1].z++;
            cut.kw[2].x++;
            cut.kw[3].z = cut.kw[1].z;
            cut.kw[3].x = cut.kw[2].x;
            break;
          case 2:
            cut.kw[1].y++;
            cut.kw[2].x++;
            cut.kw[3].y = cut.kw[1].y;
            cut.kw[3].x = cut.kw[2].x;
        }
        for (i = 0; i < 4; i++) {
          wsg.x = cut.kw[i].x;
          wsg.y = cut.kw[i].y;
          wsg.z = cut.kw[i].z;
          cut.kw[i].z = (float) Newproec.transform3D(ws, m4, wsg);
          cut.kw[i].x = (float) ws.x;
          cut.kw[i].y = (float) ws.y;
        }

        Analitic.normvtx(cut.kw, gw);
        // With |gw.z| from 0 to 1, k runs from 204 (edge-on) down to 0 (facing the screen). For
        // example, 0.5 gives int(25.5)*4 = 100.
        k = (int)((1 - Analitic.fabs(gw.z)) * 51) * 4 ;
        rgb = Color.argb(255, Analitic.posdif(255, k), Analitic.posdif(204, k), Analitic.posdif(255, k));
        cut.rgb = rgb;

        //  найдем сами линии
        prc = Setelem.getepro(cut.ep);
        if (prc != null) {
          sls = null;
          while ((sls = Setelem.getnextelem(qio.ltr, prc.apar(), sls, qio.bpar)) != null) {
            if (sls.typ() != 32)
              continue;
            lin = null;
            while ((lin = Setelem.getnextelem(qio.ltr, prc.agrf(), lin, qio.bgrf)) != null) {
              // Copies each graphic line whose ed matches the section line.
              if (lin.ed() == sls.ed()) {
                mxtstru m45 = new mxtstru(lin.len());
                m45.next = cut.mxt;
                cut.mxt = m45;
                Getparam.memcpy(m45.mem, 0, lin.b, 0, lin.len());
              }
            }
          }
        }
        qio.codired = 454;
        qio.ired(qio.ltr, ad, qio.bpar);
        qio.codired = 455;
        qio.ired(qio.ltr,  pnw.ap, qio.bpro);
      }
    }
  }

  //-----------------------  Выясняем проекцию-наследника с такой же как у данного       ----------------
  //-----------------------  Если она такая ,то она симметрична  ---------------------------------------
  static boolean getsymmet(lnkspace pl, prostru prc, KOOR3D kor3D[], bufspc bprsymm) {
    stpstru stp;
    psystru pss;
    long[]  net;      // номера точек относительно который симметрично расположение
    int     i, k;

    boolean ret =false;
    net = new long[3];

    if (!prc.symmet())  // проверяем на симметричность
      return false;
    pss = null;
    while ((pss = Setelem.getnextelem(pl, prc.apar(), pss, bprsymm)) != null) {
      if (pss.typ() == 19)
        break;
    }
    if (pss != null) {
      for (i = 0; i < 3; i++) {  // запоминаем массив таких точек
        net[i] = pss.et(i);
      }
      stp = null;
      i = 0;
      while ((stp = Setelem.getnextelem(pl, prc.apar(), stp, bprsymm)) != null) {
        if (stp.typ() != 3)
          continue;
        for (k = 0; k < 3; k++) {    // проверяем точки на совпадение
          if (net[k] == stp.en()) {
            // A point that matches two entries of net is counted twice.
            i++;
            kor3D[k].copy(stp.xyz());
          }
        }
      }
      if (i != 3) {             // точек при симметрии не 3
        char[] name = new char[1024];
        Getparam.strnamepro(prc, name);
        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(name);
        ComDgn.comdgn(R.string.MSTR1493);
        // удаляем все элементы симметрии, каждый раз начиная поиск заново
        do {
          // The scan restarts after each deletion because the list changes under it.
          pss = null;
          while ((pss = Setelem.getnextelem(pl, prc.apar(), pss, bprsymm)) != null) {
            if (pss.typ() != 19)
              continue;
            Setelem.delelem(pl, prc, qio.bpar.a + pss.m, bprsymm);
            break;
          }
        } while (pss != null);
        ret = false;
      } else  ret = true;
    } else ret =false;
    if (!ret)
      prc.symmet(false);
    return ret;
  }

  //---------------------  Подготовка к расчету габаритных размеров --------------------
  static void startgabstl(KOOR3F[] mxy) {
    int i =0;
    float   big = Float.MAX_VALUE;
    for (i = 0; i < 2; i++) {
      mxy[i].x = big;
      mxy[i].y = big;
      mxy[i].z = big;
      big = -big;
    }
  }

  //-----------------------  Расчет габаритных размеров --------------------
  static void gabstl(KOOR3F[] mxy, stdstru std) {
    std.mxy(0).x(Math.min(std.vtx(0).x(), Math.min(std.vtx(1).x(), std.vtx(2).x())));
    std.mxy(0).y(Math.min(std.vtx(0).y(), Math.min(std.vtx(1).y(), std.vtx(2).y())));
    std.mxy(0).z(Math.min(std.vtx(0).z(), Math.min(std.vtx(1).z(), std.vtx(2).z())));
    std.mxy(1).x(Math.max(std.vtx(0).x(), Math.max(std.vtx(1).x(), std.vtx(2).x())));
    std.mxy(1).y(Math.max(std.vtx(0).y(), Math.max(std.vtx(1).y(), std.vtx(2).y())));
    std.mxy(1).z(Math.max(std.vtx(0).z(), Math.max(std.vtx(1).z(), std.vtx(2).z())));
    mxy[0].x = Math.min(mxy[0].x, std.mxy(0).x());
    mxy[0].y = Math.min(mxy[0].y, std.mxy(0).y());
    mxy[0].z = Math.min(mxy[0].z, std.mxy(0).z());
    mxy[1].x = Math.max(mxy[1].x, std.mxy(1).x());
    mxy[1].y = Math.max(mxy[1].y, std.mxy(1).y());
    mxy[1].z = Math.max(mxy[1].z, std.mxy(1).z());
  }

}
