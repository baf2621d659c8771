package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import java.nio.ByteBuffer;

/**
 * Editing dialog for a shtrich element (typ 2); the static fields keep the dialog's state between
 * messages.
 */
public class MasterAp {
  // Copy of the edited element, used to restore it on cancel
  static txrstru stxr;
  /**
   * Address of the edited element in qio.bapp; cancel replaces it with the address of the restored
   * copy.
   */
  static long atxr;
  /**
   * Absolute address (qio.bapp.a plus offset) of the element last confirmed with Copy; 0 until
   * then.
   */
  static long CopyApp=0;

    static void draftimagesht(wndproec t, shtstru app) {
      // Draw the shtrich icon at the element's anchor point
      new POINT();
      for(int i=0;i<18;i++) {
        if (kedr.Shtrich[i].iden == app.iden()) {
          int indshtrich=i;
          Bitmap bBackground = BitmapFactory.decodeResource(t.hwnd.context.getResources(), MShtrich.imagesht[indshtrich]);
          float cxk = Analitic.kordx(t, app.xys().x());
          // The icon's bottom edge sits on the anchor point, so a 32-pixel icon starts 32 pixels
          // above it.
          float cyk = Analitic.kordy(t, app.xys().y()) - 32;
          // Skips the bitmap's one-pixel border.
          Rect from = new Rect(1, 1, bBackground.getWidth()-1, bBackground.getHeight()-1);
          Rect to = new Rect((int)cxk, (int)cyk, (int)cxk + 31, (int)cyk + 31);
          // The icon is drawn only when it lies wholly inside the window's xc..xc1, yc..yc1 area.
          if (to.left>=t.hwnd.xc&&to.right<=t.hwnd.xc1&&to.top>=t.hwnd.yc&&to.bottom<=t.hwnd.yc1){
            bBackground = BitmapFactory.decodeResource(t.hwnd.context.getResources(), MShtrich.imagesht[indshtrich]);
            t.hwnd.canvas.drawBitmap(bBackground, from, to, t.hwnd.paint);
            if (ToolGraf.wprmark != null && ToolGraf.wprmark.hwnd.num == t.hwnd.num) {
              // Mark the element when the marker point lies inside its icon
              if (ToolGraf.markxy&&!ToolGraf.mrgb) {
                if (Analitic.ingab(cxk, cyk, cxk + 32, cyk + 32, ToolGraf.xmk, ToolGraf.ymk)) {
                  ToolGraf.mrgb = true;
                }
              }
            }
          }
          break;
        }
      }
    }
    static void getgabsht(wndproec t, KOORD[] pgab, shtstru app) {
      // Bounds of the shtrich icon in world coordinates; pgab holds two corner points
      POINT BitSize=new POINT();
      // Without a matching entry pgab is left unchanged.
      for(int i=0;i<18;i++) {
        if (kedr.Shtrich[i].iden == app.iden()) {
          // 32 dp in pixels, rounded: density 1.5 gives 48.5, so 48. The box is square.
          BitSize.x=BitSize.y = (int) (32 * Braromex.mContext.getResources().getDisplayMetrics().density + 0.5);
          pgab[0].x = app.xys().x();
          pgab[1].y = app.xys().y();
          pgab[0].y = pgab[1].y - Analitic.xWM(t, BitSize.x);
          pgab[1].x = pgab[0].x + Analitic.yWM(t, BitSize.y);
          break;
        }
      }
    }
  static boolean lock=false;
    /**
     * Returns the value to store. uPar 0 means no such parameter: both fields are cleared, the
     * edit is disabled and 0 is returned.
     */
    static float shtparexec(HWND hDlg, int uPar, int tpp, float datap, int idp, int itxp, float sp) {
      char[] chbuf=new char[780];

      Braromex.lockchangedialog=true;
      if (uPar != 0) {
        // The shtrich has this drawing parameter
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idp), true);
        if (tpp == 3) {
          // Angle, shown in whole degrees
          Getparam.creatnominal(chbuf, Math.floor(sp *180.0 / Math.PI) * Math.PI / 180.0, 3, 0);
        } else {
          if (Analitic.bcmp(sp, 0.0)) datap = sp;
          Getparam.strfloat(chbuf, datap);
          sp = datap;
        }
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idp), chbuf);
        Braromex.lockchangedialog=true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, itxp), uPar);
      } else {
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, itxp), "");
        Braromex.lockchangedialog=true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idp),"");
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idp), false);
        sp = 0;
      }
      return sp;
    }
    static void shtprnpar(HWND hDlg, int id, shtstru ps) {
      // Valid ids are 0..17; a search that found no entry ends at 18 and shows nothing.
      if (id >= 18) return;
      // A parameter the shtrich does not have is stored as 0.
      ps.pr1(shtparexec(hDlg, kedr.Shtrich[id].par1, kedr.Shtrich[id].tp1, kedr.Shtrich[id].ip1, R.id.IDC_Pr1, R.id.IDC_NamPr1, ps.pr1()));
      ps.pr2(shtparexec(hDlg, kedr.Shtrich[id].par2, kedr.Shtrich[id].tp2, kedr.Shtrich[id].ip2, R.id.IDC_Pr2, R.id.IDC_NamPr2, ps.pr2()));
    }
    /**
     * Only the first 6 characters are compared, up to a NUL. With pro null the else branch runs
     * even on success, so qio.bpro is re-read at backpro either way.
     */
    static boolean getkontname(char[] chbuf, prostru pro, konstru kon) {
      // Search the whole base for a contour named chbuf; when found, copy the
      // procedure and the contour into pro and kon
      char[] achbuf =new char[6];
      long backpro = qio.bpro.a;
      boolean find=false;
      Getparam.memset(achbuf, '\0', 6);
      for (int i = 0; i < 6; i++) {
        char c = chbuf[i];
        if (c == '\0') break;
        achbuf[i] = c;
      }
      prostru pfound = null;
      prostru ppr = null;
      SEARCH:
      while (true) {
        ppr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, ppr, qio.bpro);
        konstru pkon;
        if (ppr != null) {
          // Procedures of typ 8 are skipped.
          if (ppr.typ() == 8) continue;
          // Look through the shtrich elements of the procedure
          shtstru ppsh = new shtstru(qio.bapp.b, 0);
          long ap = 0;
          do {
            ap = Setelem.getnextelem(qio.ltr, ppr.aapp(), ap, qio.bapp);
            // Stops at the first typ 2 element with this name; a procedure without one moves the
            // search to the next procedure.
            if (ap == 0) continue SEARCH;
            ppsh.m = (int) (ap - qio.bapp.a);
          } while (ppsh.typ() != 2 || Getparam.strcmp(ppsh.nam(), achbuf));
          pkon = Ekran.getelemkon(qio.ltr, ppr.akon(), ppsh.ek());
        } else {
          // No shtrich with this name: look through the contours themselves
          ppr = null;
          LOOP:
          while (true) {
            ppr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, ppr, qio.bpro);
            if (ppr == null) break SEARCH;
            pkon = null;
            do {
              pkon = Setelem.getnextelem(qio.ltr, ppr.akon(), pkon, qio.bkon);
              if (pkon == null) continue LOOP;
            } while (pkon.next() || Getparam.strcmp(pkon.nam(), achbuf));
            break;
          }
        }
        if (kon != null && pkon != null) {
          kon.b = pkon.b;
          kon.m = pkon.m;
        }
        find=true;
        pfound = ppr;
        break;
      }

      if (pro != null && pfound != null) {
        pro.b = pfound.b;
        pro.m = pfound.m;
      } else {
        qio.codired=300;
        qio.ired(qio.ltr, backpro, qio.bpro);
      }
      return find;
    }
  static int MShtrich(HWND hDlg, int message, WPARAM wParam, LPARAM pltPARAM) {

      wndproec t;
      float ka;
      shtstru ps;
      shtstru sapp;
      long ma;
      konstru pkon;
      int i;
      boolean f;
      char[] chbuf = new char[780];
      final int MODELESSSHT=0;
      KOORD[] koord1=new KOORD[2];
      Analitic.KOORD_(koord1);
      KOORD[] koord2=new KOORD[2];
      Analitic.KOORD_(koord2);
      prostru[] pro = new prostru[1];

	switch (message) {
        case 1:
            // Dialog initialisation
            setsizemaster(hDlg, MODELESSSHT);
            Outproec.NoUpdateWndProc=true;
        // Every path below leaves this section, either directly or at the end of the method.
        qio.EnterCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
	if (t != null) {
          txrstru bufsravnenie = getstartapp(t, pro);
          ps = shtstru.shtstru_(bufsravnenie);
          if (ps != null && ps.typ() == 2) {
            // Keep a copy of the element so that cancel can restore it
            Getparam.memcpy((stxr = new txrstru(Getparam.zero(ByteBuffer.allocate(ps.len())), 0)).b, ps.b, ps.m, ps.len());
            // Contour name
            Getparam.memcpy(chbuf, ps.nam(), 6);
            chbuf[6] = '\0';
            Braromex.lockchangedialog=true;
            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NamKont), chbuf);
            // Contour area
            konstru estel = Ekran.getelemkon(qio.ltr, pro[0].akon(), ps.ek());
            if (estel != null) {
              Getparam.strfloat(chbuf, estel.area());
              Getparam.strcat(chbuf, R.string.MSTR667);
              graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Area), chbuf);
            }
            shtprnpar(hDlg, ps.iden(), ps);
            graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Shtrich), 26, graf.MAKEWPARAM(ps.iden(), 0), null);
            // Select the fragment the element belongs to
            int amskont = MShtrich.listdata.size();
            if (amskont > 0) {
              for (i = 0,ma=0; ma < amskont; ma++,i++)
                if (MShtrich.listdata.get(i).longValue() == ps.ep())
                  break;
              if (ma < amskont)
              {
                graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Fragments), 26, graf.MAKEWPARAM(i, 0), null);
              }
            }
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            graf.InvalidateRect(t.hwnd,null,true);
            return 1;
          }
        }
        break;
      case 3:
        // Command from a dialog control
        Outproec.NoUpdateWndProc=true;
        qio.EnterCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
        if (t != null) {
          sapp = shtstru.shtstru_(getstartapp(t, pro));
          if (sapp != null && sapp.typ() == 2) {
            f = false;
            boolean accept = false;
            // Bounds before the change; joined with those after it to redraw both.
            getgabsht(t, koord1, sapp);
            switch (graf.LOWORD(wParam)) {
            case R.id.IDC_Copy:
              // Copy then takes the IDCANCEL path, where the wParam test fails, so it just accepts
              // the current state.
              CopyApp=qio.bapp.a+sapp.m;
              // fall through
            case R.id.IDCANCEL:
              if (wParam.LOWORD == R.id.IDCANCEL) {
                // Restore the original element
                Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                atxr = Setelem.setelem(qio.ltr, pro[0], stxr, qio.bapp);
                qio.codired=48;
                int dd = qio.ired(qio.ltr, atxr, qio.bapp);
                // If the re-read fails, accept stays false and the dialog stays open.
                if (qio.ie != 0) break;
                sapp = new shtstru(qio.bapp.b, dd);
              }
              accept = true;
              break;
            case R.id.IDC_Delet:
              stxr.b = null;
              pkon = Ekran.getelemkon(qio.ltr, pro[0].akon(), sapp.ek());
              if (qio.ie != 0) {
                Outproec.NoUpdateWndProc=false;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hDlg, 1L);
                return 1;
              }
              if (pkon != null) ToolGraf.delkontur(t, pkon, false);
              Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
              if (qio.ltr.head.outbox) {
                Kontur.clearoutbox();
              }
              qio.ltr.head.inbox = false;
              qio.ltr.head.iden = Getparam.time(null);
              ToApplet.moveaxisapp(t, 0, 0, false);
              f = true;
              break;
            case R.id.IDC_Fragments:
              // Move the element to the selected fragment
              i = pltPARAM.LOWORD;
              // A negative index selects nothing; an entry of 0 leaves ep unchanged.
              if (i >= 0) {
                ma = MShtrich.listdata.get(i).longValue();
                pro[0] = null;
                if (ma != 0) {
                  pro[0] = Setelem.getpro(ma);
                }
                if (pro[0] != null) sapp.ep(pro[0].ep());
              }
              break;
            case R.id.IDC_NamKont:
            case R.id.IDC_Pr1:
            case R.id.IDC_Pr2:
              // Guard against re-entry caused by updating the edit fields
              if (lock) return 0;
              lock = true;
              Getparam.memset(chbuf, '\0', 780);
              // chbuf was cleared, so the text read stays NUL-terminated.
              graf.GetWindowText(pltPARAM.hwnd, chbuf, 8);
              if (graf.LOWORD(wParam) == R.id.IDC_NamKont)
              {
                chbuf[6] = '\0';
                Getparam.delbel(6, chbuf);
                boolean found = getkontname(chbuf, null, null);
                // The name search walks qio.bapp, so the edited element is re-read before sapp is
                // used again.
                qio.codired=47;
                int dd = qio.ired(qio.ltr, atxr, qio.bapp);
                if (qio.ie != 0) {
                  Outproec.NoUpdateWndProc=false;
                  qio.LeaveCriticalSection(qio.CritEvent);
                  Braromex.EndDialog(hDlg, 1L);
                  return 1;
                }
                sapp = new shtstru(qio.bapp.b, dd);
                // A name already in use is not written; the field then shows the stored name
                // again.
                if (!found)
                  sapp.nam(chbuf);
                Getparam.memcpy(chbuf, sapp.nam(), 6);
                chbuf[6] = '\0';
                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NamKont), chbuf);
              } else {
                ka = (float) Getparam.getnominal(chbuf, null);
                // Only iden 15 keeps a negative value.
                if (sapp.iden() != 15) ka = Analitic.fabs(ka);
                switch (graf.LOWORD(wParam)) {
                case R.id.IDC_Pr1:
                  if (sapp.isGradient()) {
                    if (ka < 0 || ka > 255) {
                      Braromex.errmsg.str[Braromex.errmsg.ns++] = "0...255";
                      ComDgn.comdgn(R.string.MSTR933);
                      ka = 0;
                    }
                  }
                  sapp.pr1(ka);
                  break;
                case R.id.IDC_Pr2:
                  // For iden 14 pr2 is left unchanged.
                  if (sapp.iden() == 14) break;
                  if (sapp.iden() == 15)
                  {
                    if ((double) ka < -1.553343 ||
                        (double) ka > 1.553343) {
                      ComDgn.comdgn(R.string.MSTR933);
                      // Out-of-range values fall back to the default of entry 15.
                      ka = kedr.Shtrich[15].ip2;
                    }
                  } else {
                    if (sapp.isGradient()) {
                      // Gradient bounds must lie in 0...255 and differ from each other
                      if (ka < 0 ||
                          ka > 255 ||
                          sapp.pr1() == ka) {
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = "0...255";
                        ComDgn.comdgn(R.string.MSTR933);
                        // E.g. pr1 100 gives 102, pr1 254 gives 252, so the bounds differ and stay
                        // in range.
                        if (sapp.pr1() < 254.) ka = sapp.pr1() + 2;
                        else ka = sapp.pr1() - 2;
                      }
                    }
                  }
                  sapp.pr2(ka);
                  break;
                default:
                  break;
                }
                int ktr;
                // ktr ends at 18 when no entry matches.
                for (ktr = 0; ktr < 18; ktr++) {
                  if (kedr.Shtrich[ktr].iden == sapp.iden()) break;
                }
                shtprnpar(hDlg, ktr, sapp);
              }
              lock=false;
              break;
            case R.id.IDC_Shtrich:
              // Another shtrich chosen from the list
              i = pltPARAM.LOWORD;
              // Parameters are reset to the defaults only when the type actually changes.
              if (sapp.iden() != kedr.Shtrich[i].iden) {
                sapp.iden(kedr.Shtrich[i].iden);
                sapp.pr1(kedr.Shtrich[i].ip1);
                sapp.pr2(kedr.Shtrich[i].ip2);
              }
              shtprnpar(hDlg, i, sapp);
              break;
            case R.id.IDOK:
              accept = true;
              break;
            default:
              break;
            }
            if (accept) {
              // Drop the saved copy and switch back to the move tool
              stxr.b = null;
              // Selects the move tool directly when the message returns false.
              if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_MoveRnt), 22, null, null)) {
                graf.checkrnt = R.id.IDM_MoveRnt;
                ToApplet.checkToApplet(graf.checkrnt);
                Braromex.tool_option = R.id.IDM_MoveRnt;
                Braromex.tool_param = 0;
                ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_MoveRnt, 0), null);
              }
              f = true;
            }
            // Redraw the area covered by the element before and after the change
            getgabsht(t, koord2, sapp);
            // koord1 becomes the box covering both bounds.
            Analitic.calcgab(koord1, koord2);
            Outproec.NoUpdateWndProc=false;
            // Left before redrawing and closing the dialog.
            qio.LeaveCriticalSection(qio.CritEvent);
            ToApplet.invalidgab(t, koord1);
            if (f) Braromex.EndDialog(hDlg, 1L);
            return 1;
          }
        }
        break;
      default:
        // Any other message releases the section and updates the window.
        Outproec.NoUpdateWndProc=false;
        qio.LeaveCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
        if (t != null) {
          graf.UpdateWnd(t.hwnd);
        }
        return 1;
      }
      // No shtrich element to edit: close the dialog
      Outproec.NoUpdateWndProc=false;
      qio.LeaveCriticalSection(qio.CritEvent);
      Braromex.EndDialog(hDlg, 1L);
      return 1;
    }
}
