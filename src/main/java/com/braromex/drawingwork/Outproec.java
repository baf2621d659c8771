/*
 * Opens drawing projections into view windows and handles those windows' messages. outallproec
 * walks every projection record and calls outproec to build a wndproec for each one, pushed onto
 * the head of Braromex.wpro and sized from its picture, PDF page or STL model; only then are the
 * windows created. outproec calls transform to write a rotated, lightened or rendered copy of the
 * picture into a cache JPEG. WndProcOutPro dispatches numeric message codes for those windows to
 * painting, scrolling, zoom, focus and the tools of the stage held in Braromex.netap. The static
 * flags NoUpdateWndProc, NoMDIActivate and saveproec are shared between messages to block re-entry
 * and to decide whether closing a window also deletes its projection record, while curpro holds
 * the ep of the view that has focus.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import lombok.SneakyThrows;

public class Outproec
{
static long curpro = -1;   // no view current, as the closing of a page's views leaves it: every page's first view starts alike
/**
 * The ep that was current before the latest activation; case 19 copies curpro here just before
 * replacing it.
 */
static long lastpro;
/**
 * Last cursor position in window pixels. movewinimage measures each pan step from it and then
 * stores the new position, so case 17 or a zoom click must set it before a drag starts.
 */
static int xmbut, ymbut;
/**
 * Scroll bar id per axis, index 0 horizontal and 1 vertical, matching the ids passed to wproscroll
 * in the horizontal (1) and vertical (2) scroll cases.
 */
static int[] iSB = new int[]{ 1, 2 };
/**
 * wParam flags captured by the last point-placing click in stage 1; they are ORed into each later
 * stopmovembp call so the finishing move sees the same flags as the click.
 */
static int mk;
/**
 * Set by a pinch gesture whose centre falls outside the client area; the next cursor move then
 * calls setfocusif even with several windows open, and clears it.
 */
static boolean MouseWheel;// mouse wheel
/**
 * Copy of qio.file taken when outproec runs with type 2; outallproec sets it back to null at the
 * end of a full open.
 */
static char lastfile[];
static int ExtFild = 8;
/**
 * Number of non-empty projection records handed to outproec during the latest outallproec run.
 */
static int countpro;

/**
 * Set while a mouse, key or focus message is being handled; most cases return at once while it is
 * set, and the handlers clear it again on their normal return paths.
 */
static boolean NoUpdateWndProc; // не обрабатывать сообщения окна
/**
 * Blocks a nested activation in case 19 while one is running; also reset whenever a message finds
 * no window for its handle.
 */
static boolean NoMDIActivate;
static boolean NoSetFocus;
/**
 * When false, destroying a window in case 21 also deletes its projection record and refreshes the
 * remaining windows; it is set back to true after each destroy and on window creation.
 */
static boolean saveproec = true;


// обновление адресов проекций в окнах
static void enableadrpro()
{
	// Walks every projection record starting at qio.ltr.head.pro and, for each, gives the first
	// window with the same ep a fresh ap equal to the current record base plus the record offset
	// m. Windows whose ep matches no record keep their old ap. Called after a projection is
	// deleted so the open windows point at live records again.
	prostru p = null;
   // The base address is read before the walk and is what ired receives with code 426 afterwards.
   long lb = qio.bpro.a;
	 while ((p = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, p, qio.bpro)) != null)
   {
      for (wndproec w = Braromex.wpro; w != null; w = w.next)
      {
         if (w.ep == p.ep())
         {
            w.ap = qio.bpro.a + p.m;
            break;
         }
      }
   }
   qio.codired = 426;
   qio.ired(qio.ltr, lb, qio.bpro);
}
/*--------------------------------*/
 static String getnamelum(String filepro)
{
   // Builds the cache name by passing filepro and the suffix "-lum<ms>.jpg" to settypfile, where
   // ms is the source file's last-modified time, so editing the source yields a new name and an
   // old cache is not picked up. Example: lastModified 12345 gives "-lum12345.jpg"; a missing file
   // makes File.lastModified return 0 and gives "-lum0.jpg".
   File f = new File(filepro);
   long l = f.lastModified();
   String nn = String.format(Locale.getDefault(), "-lum%d.jpg", l);
   return Getparam.settypfile(filepro, nn);
}
/*--------------------------------*/
static String getnamelum(String filepro, int idpage)
{
   // Same naming as the single-argument form with the page id appended after an underscore;
   // lastModified 12345 and idpage 3 give "-lum12345_3.jpg".
   File f = new File(filepro);
   long l = f.lastModified();
   String nn = String.format(Locale.getDefault(), "-lum%d_%d.jpg", l, idpage);
   return Getparam.settypfile(filepro, nn);
}

static void delnamelum(wndproec pro)
{
   // Only names containing "-lum" are deleted, so a window that shows its source picture directly
   // never removes that picture; a null name is ignored.
   if (pro.filebitmap != null && pro.filebitmap.contains("-lum"))
   {
      File f = new File(pro.filebitmap);
      if (f.exists())
         f.delete();
   }
}

static boolean ismemory(String flnam)
{
   // Returns true, after reporting msg_memory, when decoding flnam as an ARGB_8888 bitmap would
   // need more bytes than the heap can still supply; a null name returns false.
   if (flnam != null)
   {
      BitmapFactory.Options bop = new BitmapFactory.Options();
      bop.inJustDecodeBounds = true;
      /* calculate memory */
      long lp = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
            + Runtime.getRuntime().freeMemory();
      bop.inJustDecodeBounds = true;
      // With inJustDecodeBounds only the header is read and no pixel memory is allocated; the size
      // lands in outWidth and outHeight.
      BitmapFactory.decodeFile(flnam, bop);
      // Four bytes per pixel, computed in long so large images do not overflow int: 4000 x 3000
      // gives 48,000,000 bytes. If the file cannot be decoded both sizes are -1, the product is 4
      // and the check passes.
      long ll = (long) bop.outWidth * (long) bop.outHeight * 4;
      if (ll > lp)
      {
         Sendstat.sendexecut(R.string.msg_memory);
       return true;
      }
   }
   return false;
}
/*------------------------------------*/
// трансформация и осветление фото
static boolean transform(wndproec win, boolean fl_pdf)
{
   // Returns true on failure; outproec stores the result in nosketch, so a failure hides the
   // picture. Only a rotated, lightened or PDF picture is processed: the source is decoded or the
   // PDF page rendered, rotated and lightened pixel by pixel into a cxyMI-sized bitmap when
   // needed, written as a cache JPEG, and filebitmap is pointed at that cache. Any other picture
   // is left as it is and false is returned.
   KOORD xy = new KOORD();
   matstru mt = new matstru();
   Bitmap dst_b = null;
   DIBPARAM dd = null;
   String str;
   int ix, iy, ind;

   // The target size must be positive in both axes before anything is allocated; outproec sets
   // cxyMI from the picture size.
   if (win.cxyMI[0] < 1 || win.cxyMI[1] < 1)
   {
      qio.shortmes(R.string.MSG_INVALID_IMAGE);
      return true;
   }
   boolean err = true;
   prostru p;
   // The projection record behind ap supplies the rotation angle; without it the call fails.
   if ((p = Setelem.getpro(win.ap)) == null)
      return err;

   if (p.rotat() != 0 || win.lum || fl_pdf)
   {
      str = getnamelum(win.filebitmap);
      File fill;
      // For a PDF the page number is added to the cache name through settypfile, so each page gets
      // its own cached image.
      if (fl_pdf)
      {
         str = Getparam.settypfile(str, "_" + win.pagepdf + ".jpg");
         fill = new File(str);
      } else
         fill = new File(str);

      // An existing cache is reused without rebuilding, provided it fits in memory; otherwise err
      // stays true and the window shows no picture.
      if (fill.exists())
      {
         if (!ismemory(fill.toString()))
         {
            win.filebitmap = fill.toString();
            err = false;
         }
         return err;
      }

      // контроль памяти возникает ошибка OUT OF MEMORY
      Bitmap bit = null;
      if (fl_pdf)
      {
         PdfRenderer pdfRenderer = null;
         PdfRenderer.Page pdfpage = null;
         try
         {
            /* calculate memory */
            File file = new File(win.filebitmap);
            pdfRenderer = new PdfRenderer
                  (ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // A page index at or beyond the page count falls back to page 0, the same clamp
            // outproec applies when it reads the page size.
            int pages = win.pagepdf;
            if (pdfRenderer.getPageCount() <= pages)
               pages = 0;
            pdfpage = pdfRenderer.openPage(pages);
            // Checked before the page bitmap is allocated, using the same headroom rule as
            // ismemory and the page's own width and height.
            long lp = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                  + Runtime.getRuntime().freeMemory();
            long ll = (long) pdfpage.getWidth() * (long) pdfpage.getHeight() * 4;
            if (ll > lp)
            {
               qio.shortmes(R.string.msg_memory);
                return true;
            }
            if (pdfpage.getWidth() < 1 || pdfpage.getHeight() < 1)
            {
               qio.shortmes(R.string.MSG_INVALID_IMAGE);
               return true;
            }
            // The page is rendered at its reported width and height, one pixel per unit, into an
            // ARGB_8888 bitmap.
            bit = Bitmap.createBitmap(pdfpage.getWidth(),  pdfpage.getHeight(), Bitmap.Config.ARGB_8888);
            pdfpage.render(bit, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
         } catch (Exception e)
         {
            Sendstat.sendexecut(e.toString());
            return true;
         } finally
         {
            // The page is closed before its renderer.
            if (pdfpage != null)
               pdfpage.close();
            if (pdfRenderer != null)
               pdfRenderer.close();
         }
      } else
      {
         try
         {
            /* calculate memory */
            if (ismemory(win.filebitmap))
               return true;
            bit = BitmapFactory.decodeFile(win.filebitmap);
         } catch (Exception e)
         {
            Sendstat.sendexecut(e.toString());
           return true;
         }
      }

      if (bit != null)
      {
         // контроль памяти
         long lp = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
               + Runtime.getRuntime().freeMemory();
         // Budget of 8 bytes per target pixel, twice the ARGB_8888 size: 2000 x 1500 needs
         // 24,000,000 bytes of headroom besides the bitmap already decoded.
         long ll = (long) win.cxyMI[0] * (long) win.cxyMI[1] * 8;
         if (ll > lp)
         {
            Sendstat.sendexecut(R.string.msg_memory);
            bit.recycle();
          return true;
         }

         DIBPARAM sd = new DIBPARAM();
         sd.Width = bit.getWidth();
         sd.Height = bit.getHeight();
         sd.Bits = bit;
         // Resampling is needed for rotation, lightening or an image scale other than 1; a PDF
         // page with none of these goes straight to the JPEG write with its rendered size.
         if (p.rotat() != 0 || win.lum || win.zimage != 1.0)
         {
            dst_b = Bitmap.createBitmap(win.cxyMI[0], win.cxyMI[1],
                  Bitmap.Config.ARGB_8888);
            if (dst_b == null)
               return true;
            dd = new DIBPARAM();
            dd.Width = dst_b.getWidth();
            dd.Height = dst_b.getHeight();
            dd.Bits = dst_b;
            dst_b.setDensity(bit.getDensity());
            // Rotation uses inverse mapping: each destination pixel is traced back into the
            // source, so the output has no gaps. The angle is negated before its sine and cosine
            // are taken.
            if (p.rotat() != 0)
            {
               dd.rgb = Color.WHITE;
               dd.k1 = 1;
               dd.k2 = 1; // сжатие и растяжение
               double as = Math.sin(-p.rotat());
               double ac = Math.cos(-p.rotat());
               // инверсная матрица
               int xg = dd.Width >> 1;
               int yg = dd.Height >> 1;
               int xst = sd.Width >> 1;
               int yst = sd.Height >> 1;

               double asrot = as;
               double acrot = ac;
               double xs0 = xg;
               double ys0 = yg;
               double xus = xst;
               double yus = yst;

               mt.a[0] = acrot;
               mt.a[1] = asrot;
               mt.b[0] = -mt.a[1];
               mt.b[1] = acrot;
               // With a map of the form x' = a0*x + b0*y + c0, y' = a1*x + b1*y + c1, these
               // constants send the destination centre (xs0, ys0) exactly onto the source centre
               // (xus, yus), so the picture turns about its middle.
               mt.c[0] = -(xs0 * acrot - ys0 * asrot) + xus;
               mt.c[1] = -(xs0 * asrot + ys0 * acrot) + yus;
               mt.inv = false;
            }

            if (p.rotat() != 0 || win.lum)
            {
               // The spoken wait notice is given at most once per 60000 ms, and only for the slow
               // per-pixel cases of rotation or lightening.
               long time = Getparam.time(null);
               if (time - phrases.lastspeak > 60000)
                  phrases.lastspeak = phrases.speak(R.raw.have_to_wait);
            }
            long time = Getparam.time(null);
            for (iy = 0; iy < dd.Height; iy++)
            {
               // speakstd receives the current row and the total rows and returns the time to pass
               // on the next row, so progress can be voiced during the loop.
               time = phrases.speakstd(iy, dd.Height, time);
               for (ix = 0; ix < dd.Width; ix++)
               {
                  xy.x = ix;
                  xy.y = iy;
                  if (p.rotat() != 0)// поворот изображения
                  {
                     Analitic.fmat(xy, mt, xy);
                     int xs = (int) xy.x;
                     int ys = (int) xy.y;
                     // A traced point outside the source gets the white background kept in dd.rgb
                     // instead of a source pixel.
                     if (xs >= 0 && xs < sd.Width && ys >= 0 && ys < sd.Height)
                     {
                        ind = Draftrnt.GetPixelIndex(sd, (int) xy.x, (int) xy.y); // точка
                     } else
                     {
                        Draftrnt.SetPixelIndex(dd, ix, iy, dd.rgb);
                        continue;
                     }
                  } else // без поворота
                     ind = Draftrnt.GetPixelIndex(sd, (int) xy.x, (int) xy.y); // точка
                  if (win.lum)
                  {
                     // A pixel value of -1 is left untouched by lightening.
                     if (ind != -1)
                     {
                        int r = Color.red(ind);
                        int g = Color.green(ind);
                        int b = Color.blue(ind);
                        r = lumup(r);
                        g = lumup(g);
                        b = lumup(b);
                        ind = Color.rgb(r, g, b);
                     }
                  }
                  Draftrnt.SetPixelIndex(dd, ix, iy, ind); // точка
               }
            }
            // The source bitmap is released as soon as the copy is made; from here bit refers to
            // the destination bitmap.
            bit.recycle();
            bit = null;
            sd.Bits = null;
            sd = null;
            bit = dst_b;
         }
         // A failed write is reported, the partial cache file is removed and the call returns
         // failure.
         try
         {
            // JPEG quality 100 is used for the cache.
            FileOutputStream fos = new FileOutputStream(fill);
            try
            {
               if (!bit.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                  throw new IOException(fill.toString());
            } finally
            {
               fos.close();
            }
         } catch (Exception e)
         {
            Sendstat.sendexecut(e.toString());
            bit.recycle();
            fill.delete();
            return true;
         }
         // Only a completed write marks success and switches the window to the cache file.
         err = false;
         win.filebitmap = fill.toString();
         bit.recycle();
         bit = null;
         if (dd != null)
         {
            dd.Bits = null;
            dd = null;
         }
      } else
         Sendstat.sendexecut(R.string.msg_memory);
   } else
      err = false;
   return err;
}
/*----------------------------*/
static void movewinimage(HWND hwnd, int x, int y)
{
   // Pans the view by the cursor movement since the last call: both positions are converted to
   // drawing coordinates, and the difference old minus new is added to the view offset xyW, so the
   // drawing follows the cursor. Each axis then gets its scroll position recomputed, and the
   // window is invalidated and redrawn.
   int wd, t;
   double xb, xe;
   KOORD p1 = new KOORD();
   KOORD p2 = new KOORD();

   wndproec win = Setelem.getwpro(hwnd);
   if (win == null)
      return;

   Analitic.kordWM(win, xmbut, ymbut, p1);
   Analitic.kordWM(win, x, y, p2);
   for (wd = 0; wd < 2; wd++)
   {
      if (wd == 0)
      {
         xb = p1.x;
         xe = p2.x;
      } else
      {
         xb = p1.y;
         xe = p2.y;
      }
      // Example: previous point x 10 and current x 4 in drawing units shift xyW by +6.
      double xbx = xb - xe;
      win.xyW[wd] += (float) xbx;
      // Scroll position is the offset past the origin scaled from the scrollable drawing length
      // onto the window size, rounded by +0.5. Example: xyW - xy0 = 6, cxy = 600, cxyG minus the
      // visible extent = 120 gives 6 * 600 / 120 = 30.
      t = (int) ((win.xyW[wd] - win.xy0[wd]) * win.cxy[wd]
            / (win.cxyG[wd] - Analitic.xyWM(wd, win, win.cxy[wd])) + 0.5);
      graf.SetScrollPos(hwnd, iSB[wd], t, true);
   }
   // Storing the new position makes the next call measure only the movement since this one.
   xmbut = x;
   ymbut = y;
   graf.InvalidateRect(hwnd, null, true);
   graf.UpdateWnd(hwnd);
}
/*--------------Оконная функция----------------------*/
static int WndProcOutPro(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
{
   // Dispatches the numeric message codes of projection windows; each case has a Russian comment
   // naming it. The return value is 0 in every case except a close request carrying IDM_Up, which
   // returns 1; exceptions are caught and passed to crashdump with code 8 and the message. When a
   // handler finds no wndproec for hwnd it resets saveproec and NoMDIActivate before returning.
   int iv, ixbut = 3, iybut;
   wndproec win;
   float[] w0 = new float[2];
   float[] ww = new float[2];
   float[] ws = new float[2];
   float[] ws0 = new float[2];
   char caption[] = new char[256];
   RECT rw = new RECT();
   POINT cp = new POINT();

      try
      {
         switch (message)
         {
            case 1: // создание окна
               // outproec has already pushed the new wndproec onto the head of Braromex.wpro, so
               // Braromex.wpro here is the window being created.
               saveproec = true;
               NoUpdateWndProc = false;
               NoMDIActivate = false;
               // A net still being entered is finished before the new window becomes current.
               if (ToolRNet.curarnt != 0)
                  ToolRNet.enternt(Braromex.hwndTool, 0, false);
               // The new window becomes the current view.
               curpro = Braromex.wpro.ep;
               Braromex.wpro.hwnd = hwnd;
               if (Braromex.wpro.cxyG[0] != 0 || Braromex.wpro.cxyG[1] != 0)
               {
                  w0[0] = Braromex.wpro.cxy[0];
                  w0[1] = Braromex.wpro.cxy[1];
                  graf.GetClientRect(hwnd, rw);
                  ws0[0] = w0[0] - (rw.right + rw.left);
                  ws0[1] = w0[1] - (rw.bottom + rw.top);
                  for (iv = 0; iv < 2; iv++)
                  {
                     ww[iv] = Analitic.xyMW(iv, Braromex.wpro, Braromex.wpro.cxyG[iv]);
                     if (ww[iv] < Braromex.wpro.cxy[iv] - ws0[iv])
                        w0[iv] = ww[iv] + ws0[iv];
                  }
               }
               return 0;
            case 4: // изменение размера окна
            {
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;

               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }

               if (win.hwnd == null)
                  return 0;
               // The new client size arrives in the low and high words of lParam.
               win.cxy[0] = lParam.LOWORD;
               win.cxy[1] = lParam.HIWORD;
               for (iv = 0; iv < 2; iv++)
               {
                  // Visible extent of the window along this axis, in drawing units.
                  w0[iv] = Analitic.xyWM(iv, win, win.cxy[iv]);
                  // Non-zero only when the drawing extends past the visible extent and the window
                  // has a positive size; only then is a scroll position set.
                  float vis = w0[iv] >= win.cxyG[iv] ? 0.0F : Math.max(0.0F, win.cxy[iv]);
                  // A drawing smaller than the view snaps back to its origin; otherwise the offset
                  // is clamped so the view does not run past the drawing's end. Example: cxyG
                  // 1000, extent 400, xyW 800 gives xyW 600. With a negative origin the smaller of
                  // the origin and that limit is kept.
                  if (win.cxyG[iv] < w0[iv])
                     win.xyW[iv] = win.xy0[iv];
                  else if (win.xyW[iv] > win.cxyG[iv] - w0[iv])
                  {
                     if (win.xy0[iv] < 0)
                        win.xyW[iv] = Math.min(win.xy0[iv], win.cxyG[iv] - w0[iv]);
                     else
                        win.xyW[iv] = win.cxyG[iv] - w0[iv];
                  }
                  if (vis != 0)
                  {
                     int t = (int) ((win.xyW[iv] - win.xy0[iv]) * win.cxy[iv]
                           / (win.cxyG[iv] - w0[iv]) + 0.5);
                     graf.SetScrollPos(hwnd, iSB[iv], t, true);
                  }
               }
               // A 3D model without a texture and not in mesh mode is rendered once here; if
               // rendering still leaves no bitmap the model file is reported as an open error.
               if (win.fst != null && win.solid()) // 3Д
               {
                  if (win.hBitSTL == null && !win.mesh())
                  {
                     Braromex.stepbug = 0;
                     Render.FrontColor = Color.WHITE;
                     Render.BackColor = kedr.LIGHTCYAN;
                     Render.ThreadRender(win);
                     Braromex.stepbug = 2;
                     if (win.hBitSTL == null)
                     {
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = win.fst.toString();
                        ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                     }
                  }
                  Braromex.Main.UpdateView(hwnd.view);
               }
               return 0;
            }
            case 5: // перемещение курсора
            {
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               // Counts the open projection windows; with only one, or after a gesture outside a
               // window, setfocusif is called.
               int num = 0;
               for (win = Braromex.wpro; win != null; win = win.next)
                  num++;
               if (num == 1 || MouseWheel)
                  setfocusif(hwnd);
               MouseWheel = false;
               // Pointer mode on this window: the move is handled here and returns before any drag
               // or tool handling.
               if (hwnd != null && ToolBsPu.pointer == hwnd.num)
               {
                  win = Setelem.getwpro(hwnd);
                  if (win == null)
                  {
                     saveproec = true;
                     NoMDIActivate = false;
                     return 0;
                  }
                  if (win.hwnd == null)
                     return 0;
                  if (ToolBsPu.pointer == win.hwnd.num)
                  {
                     // In stage 1 the point is moved to the cursor and its move is finished at
                     // once, with the flags saved in mk.
                     if (Braromex.netap == 1)//Проекционная точка
                     {
                        ToApplet.cursormove = true;
                        Newmbp.movembp(win, lParam.LOWORD, lParam.HIWORD);
                        ToApplet.cursormove = true;
                        Newmbp.stopmovembp(win, (int) wParam.param | mk);
                     } else if (Braromex.netap == 3)
                     {
                        // In stage 3 the pointer position is reduced by the cursor position
                        // converted to drawing units and a redraw is requested.
                        ToolBsPu.xypointer.x -= Analitic.xWM(win, lParam.LOWORD);
                        ToolBsPu.xypointer.y -= Analitic.yWM(win, lParam.HIWORD);
                        Braromex.need_update = true;
                     }
                     NoUpdateWndProc = false;
                     return 0;
                  }
               }

               // Flag 0x20 in wParam pans the view with movewinimage instead of any tool action.
               if ((wParam.param & 0x20) != 0)
               {
                  movewinimage(hwnd, lParam.LOWORD, lParam.HIWORD);
                  return 0;
               }

               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;

               // Set here and cleared on each of the following return paths.
               NoUpdateWndProc = true;
               // Without flag 8 the tools below ignore the move; in stage 5 flag 0x10 still moves
               // the applet axis.
               if ((wParam.param & 8) == 0)
               {
                  if ((wParam.param & 0x10) != 0 && Braromex.netap == 5)
                  {
                     ToApplet.moveaxisapp(win, 0, 0, false);
                     ToApplet.cursormove = false;
                  }
                  NoUpdateWndProc = false;
                  return 0;
               }
               // In stage 1 move mode with flag 2, the first move only arms cursormove; later
               // moves carry the action.
               if (Braromex.netap == 1 && (wParam.param & 2) != 0 && ToolBsPu.modeBsPu == R.id.IDM_Move
                     && !ToApplet.cursormove)
               {
                  ToApplet.cursormove = true;
                  NoUpdateWndProc = false;
                  return 0;
               }
               if (Braromex.netap == 5 || Braromex.netap == 1)
               {
                  if (!ToApplet.cursormove)
                  {
                     NoUpdateWndProc = false;
                     return 0;
                  }
                  // The cursor is over a window that is not current: the action in progress is
                  // finished on the current window instead of continuing here.
                  if (curpro != win.ep)
                  {
                     win = Setelem.getwprepro(curpro);
                     if (win != null)
                     {
                        if (Braromex.netap == 5)
                           ToApplet.markapp(win, lParam.LOWORD, lParam.HIWORD, false, false);
                        else
                           Newmbp.stopmovembp(win, (int) wParam.param | mk);
                     }
                     NoUpdateWndProc = false;
                     return 0;
                  }
                  // окно, на котором необходимо перемещать курсор
                  if (Braromex.netap == 5)
                     ToApplet.movernt(win, lParam.LOWORD, lParam.HIWORD);
                  else if (ToolBsPu.modeBsPu == R.id.IDM_Pointer)
                     Newmbp.movembp(win, lParam.LOWORD, lParam.HIWORD);
               } else if (Braromex.netap == 2 || Braromex.netap == 3)
               {
                  ToolGraf.movemarkrect(win, lParam.LOWORD, lParam.HIWORD);
               }
               NoUpdateWndProc = false;
               return 0;
            }
         case 21: // удаление окна
         {
            // Marks of the net stage are cleared before the window list is searched.
            ToolGraf.clrmarkrnt(null);
            win = Braromex.wpro;
            // pred tracks the node before win so the window can be unlinked from the singly linked
            // list.
            wndproec pred = null;
            while (win != null)
            {
               if (win.hwnd == hwnd)
               {
                  // The list and shared state change under qio.CritEvent, left again before
                  // return.
                  qio.EnterCriticalSection(qio.CritEvent);
                  // A window being closed must not stay graf.lastwpr; in stage 3 its selection is
                  // freed first.
                  if (graf.lastwpr == win)
                  {
                     if (Braromex.netap == 3)
                        ToolGraf.freelem();
                     graf.lastwpr = null;
                  }
                  Setprnt.clrprnt(win);
                  // Unless nodel is set, the window drops its picture name before it is freed.
                  if (!win.nodel)
                     win.filebitmap = null;
                  if (win.ep == curpro)
                     curpro = -1;
                  // saveproec false means the projection itself is deleted along with the window.
                  if (!saveproec)
                     Newproec.delproec(win);
                  // Unlinking: the head moves on when the window is first, otherwise its
                  // predecessor skips it.
                  if (pred != null)
                     pred.next = win.next;
                  else
                     Braromex.wpro = Braromex.wpro.next;
                  if (win != null)
                  {
                     if (win.cross != null)
                        ToolGraf.clrcross(win);
                     wndproec.free(win);
                  }

                  ToolRNet.curarnt = 0;
                  // After a deletion the other windows' record addresses are refreshed, the 3D
                  // view set again and the window list menu rebuilt; discardcoun runs first when
                  // no window is left.
                  if (!saveproec)
                  {
                     if (Braromex.wpro == null)
                        Newproec.discardcoun();
                     enableadrpro();
                     Newproec.setvie3D();
                     ContextMenu.listwndpro();
                  }
                  // Every destroy leaves saveproec true, so a later close keeps the record unless
                  // the flag is cleared again.
                  saveproec = true;
                  qio.LeaveCriticalSection(qio.CritEvent);
                  return 0;
               }
               pred = win;
               win = win.next;
            }
            saveproec = true;
            NoMDIActivate = false;
            return 0;
         }
            case 6: // нажатие кнопки мыши
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;

               NoUpdateWndProc = true;
               // Held until the end of the case; every path through the branches below reaches the
               // matching LeaveCriticalSection.
               qio.EnterCriticalSection(qio.CritEvent);
               graf.SetFocus(win.hwnd);
               // Zoom by click: the click point is stored as the drag origin and movewinimage is
               // asked to move it to the view centre, so the clicked point ends up in the middle.
               // (xv + xv1) >> 1 is the midpoint, since + binds tighter than >>: xv 0 and xv1 800
               // give 400.
               if (Braromex.ZoomClick)// если выбран по передвижению
               {
                  Braromex.ZoomClick = false;
                  xmbut = win.xzoom = lParam.LOWORD;
                  ymbut = win.yzoom = lParam.HIWORD;
                  movewinimage(hwnd, win.hwnd.xv + win.hwnd.xv1 >> 1, win.hwnd.yv + win.hwnd.yv1 >> 1);

                  // With a fixed zoom the saved zoom factor is restored and applied through the
                  // zoom tool.
                  if (DlgToolZoom.fixzoom)
                  {
                     Braromex.zoom = DlgToolZoom.save;
                     ToolZoom.ToolZoom(null, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Zoom, 0),
                           graf.MAKELPARAM(ContextMenu.GetDlgItem(null, R.id.IDC_Zoom)));
                  }
               } else if (Braromex.GetAsyncKeyState(kedr.VK_MENU) >= 0)
                  switch (Braromex.netap)
                  {
                     case 5: // включено приложение
                        ToApplet.markapp(win, lParam.LOWORD, lParam.HIWORD, true, false);
                        break;
                     case 1: // pointer
                        // A click while the pointer is shown hides it; otherwise a point is placed
                        // and its flags kept in mk.
                        if (ToolBsPu.pointer != 0)
                        {
                           ToolBsPu.pointer = 0;
                           Braromex.need_update = true;
                        } else
                        {
                           mk = (int) wParam.param;
                           Newmbp.setmbp(win, lParam.LOWORD, lParam.HIWORD, mk);
                           Menuexec.setmenugray(R.id.IDM_RNet);
                           // Outside pointer mode, a plain click that leaves a current point opens
                           // a dialog with its coordinates relative to the base point, read from
                           // the point record with code 1006. Example: xp 120 and base x 100 give
                           // X = 20; yp 50 and base y 80 give Y = -(50 - 80) = 30, so Y is shown
                           // with the axis flipped.
                           if (ToolBsPu.modeBsPu != R.id.IDM_Pointer && Newmbp.amovembp != 0 && mk == 0)
                           {
                              prostru p = Setelem.getpro(win.ap);
                              if (p != null)
                              {
                                 ToolBsPu.getbase(p);
                                 int leng;
                                 qio.codired = 1006;
                                 leng = qio.ired(qio.ltr, Newmbp.amovembp, qio.bmbp);
                                 if (qio.ie == 0)
                                 {
                                    mbpstru pb = new mbpstru(qio.bmbp.b, leng);
                                    String coord = "X = " + (pb.xp() - ToolBsPu.mb0p.x);
                                    coord += "\nY = " + -(pb.yp() - ToolBsPu.mb0p.y);
                                    Braromex.inputDial.start(8, Braromex.mContext.getString(R.string.MSG_coordPoint), coord);
                                 }
                              }
                           }
                        }
                        break;
                     case 2: // Мент
                        // The net and chart tools act only on the current window.
                        if (curpro != win.ep)
                           break;
                        ToolGraf.setmarkrnt(win, lParam.LOWORD, lParam.HIWORD);
                        ToolRNet.setclik(win, lParam.LOWORD, lParam.HIWORD, (int) wParam.param);
                        // A failed click (qio.ie non-zero) drops the mark just set; a successful
                        // one enables the chart menu.
                        if (qio.ie != 0)
                           ToolGraf.clrmarkrnt(win);
                        else
                           Menuexec.setmenugray(R.id.IDM_Chart);
                        break;
                     case 3: // markrect
                        // Rectangle marking applies only to flat drawings.
                        if (!win.solid())
                        {
                           ToolGraf.setgraf(win, lParam.LOWORD, lParam.HIWORD, (int) wParam.param);
                           if (Braromex.tool_option == R.id.IDM_MarkLinGrup)
                              ToolGraf.movemarkrect(win, lParam.LOWORD, lParam.HIWORD);
                        }
                        break;
                     case 4:
                        if (curpro != win.ep)
                           break;
                        ToolRNet.setclik(win, lParam.LOWORD, lParam.HIWORD, (int) wParam.param);
                        break;
                     case 6:
                        Menuexec.setmenugray(R.id.IDM_Assembly);
                        break;
                  }
               else switch (Braromex.netap)
               {
                  case 1: // pointer
                     Newmbp.delmbp(win, Newmbp.getadrmbpxy(win, lParam.LOWORD, lParam.HIWORD));
                     break;
                  case 2: // Мент
                     ToolGraf.setmarkrnt(win, lParam.LOWORD, lParam.HIWORD);
                     ToolRNet.delclik(win, lParam.LOWORD, lParam.HIWORD);
                     if (qio.ie != 0)
                        ToolGraf.clrmarkrnt(win);
                     break;
               }
               qio.LeaveCriticalSection(qio.CritEvent);
               NoUpdateWndProc = false;
               return 0;
            case 2: // рисование
               try
               {
                  win = Setelem.getwpro(hwnd);
                  if (win == null)
                  {
                     saveproec = true;
                     NoMDIActivate = false;
                     return 0;
                  }
                  if (win.hwnd == null)
                     return 0;
                  // Stage 6 paints nothing here.
                  if (Braromex.netap < 6)
                  {
                     // NoMouseMove blocks mouse and scroll handlers while painting; it and the
                     // lock are released in the finally block even if drawing throws.
                     Assembly.NoMouseMove = true;
                     qio.EnterCriticalSection(qio.CritEvent);
                     try
                     {
                     // Paints this window and then each window nextwpr returns after it, until
                     // null.
                     do
                     {
                        // stepbug records the drawing step reached, so crashdump can report where
                        // painting failed.
                        Braromex.stepbug = 0;
                        boolean f = false;
                        // The picture is drawn only in stages up to 3 when the window has a
                        // picture and its sketch is not switched off.
                        if (!win.nosketch && Braromex.netap <= 3)
                           if (win.sketoff == false)
                              f = true;
                        if (f)
                           for (iv = 0; iv < 2; iv++)
                           {
                              w0[iv] = Analitic.xyWM(iv, win, win.cxy[iv]);
                              // The visible range lies entirely before the image start or at or
                              // past its end, so there is nothing to copy.
                              if (win.xyW[iv] + w0[iv] < 0 || !(win.xyW[iv] < win.cxyM[iv]))
                              {
                                 f = false;
                                 break;
                              }
                              ws[iv] = win.xyW[iv];
                              if (iv == 0)
                              {
                                 ww[iv] = Analitic.kordx(win, 0.0);
                                 if (ww[iv] < win.hwnd.xv)
                                    ww[iv] = win.hwnd.xv;
                              } else
                              {
                                 ww[iv] = Analitic.kordy(win, 0.0);
                                 if (ww[iv] < win.hwnd.yv)
                                    ww[iv] = win.hwnd.yv;
                              }
                              // The copy is clipped to the image: a negative start becomes 0 and
                              // the width is cut at the image end cxyM.
                              if (ws[iv] < 0)
                              {
                                 ws[iv] = 0;
                              }
                              if (ws[iv] + w0[iv] >= win.cxyM[iv])
                              {
                                 w0[iv] = win.cxyM[iv] - ws[iv];
                              }
                           }
                        if (f) // вывод рисунка
                        {
                           for (iv = 0; iv < 2; iv++)
                           {
                              // Destination size in screen units is computed first; then start and
                              // width are divided by zimage to turn drawing units into bitmap
                              // pixels. Example: zimage 2, start 300 and width 400 copy from pixel
                              // 150 a width of 200.
                              ws0[iv] = Analitic.xyMW(iv, win, w0[iv]);
                              ws[iv] /= (float) win.zimage;
                              w0[iv] /= (float) win.zimage;
                           }

                           // если рисуем из файлов
                           qio.codired = 2000;
                           // The picture file is decoded again on every paint, and skipped when it
                           // would not fit in memory.
                           if (!ismemory(win.filebitmap))
                           {
                              Bitmap inBitmap = BitmapFactory.decodeFile(win.filebitmap);
                              Draftrnt.StretchBlt(win.hwnd.canvas, (int) ww[0], (int) ww[1], (int) ws0[0], (int) ws0[1],
                                 inBitmap, (int) ws[0], (int) ws[1], (int) w0[0], (int) w0[1], 1);
                           }
                           Braromex.stepbug = 1;
                        }
                        // Solid models draw their mesh or the rendered texture stretched over the
                        // screen box of gab3D, then their contours.
                        if (win.solid())
                        {
                           if (win.mesh())
                              graf.draftmesh(win);
                           else
                           {
                              if (win.hBitSTL != null)
                              {
                                 if (win.hBitSTL.getWidth() > 0)
                                 {
                                    int ix = (int) Analitic.kordx(win, win.gab3D[0].x);
                                    int iy = (int) Analitic.kordy(win, win.gab3D[0].y);
                                    int width = (int) Analitic.kordx(win, win.gab3D[1].x) - ix;
                                    int hight = (int) Analitic.kordy(win, win.gab3D[1].y) - iy;
                                    Draftrnt.StretchBlt(win.hwnd.canvas, ix, iy, width, hight, win.hBitSTL,
                                          0, 0, win.hBitSTL.getWidth(), win.hBitSTL.getHeight(), 1);
                                 }
                              }
                           }
                           // трассировка обычным методом
                           Draftrnt.draftcon(win, false, false);
                           if (win.mesh() && !win.noshmbp)
                              Newmbp.draftmbp(win); //нарисовать проекционную точку
                        } else
                        {
                           Braromex.stepbug = 2;// draftmark
                           // Flat drawings are layered in order: marks, contours beneath the
                           // graphics when draftmark asks for them, graphics, the remaining
                           // contours, print marks, axes, nets, points and pointer; each later
                           // layer paints over the earlier ones.
                           boolean dbpace = ToolGraf.draftmark(win); //контур?
                           boolean flmark = true;
                           if (dbpace)
                           {
                              flmark = Draftrnt.draftcon(win, true, false); // контуры
                           }
                           Braromex.stepbug = 3; // draftgraf
                           graf.draftgraf(win);
                           Braromex.stepbug = 10; // draftmark
                           if (flmark)
                              Draftrnt.draftcon(win, false, dbpace); // контуры
                           Braromex.stepbug = 4; // draftprnt
                           Setprnt.draftprnt(win);
                           Braromex.stepbug = 5; // draftaxis
                           // Axes appear in stages below 4 and nets in stages above 4.
                           if (Braromex.netap < 4)
                              Newmbp.draftaxis(win);
                           if (Braromex.netap > 4)
                           {
                              if (win.hwnd.active)
                                 graf.masterapp = graf.active_masterapp;
                              Braromex.stepbug = 6; // draftrnet
                              Draftrnt.draftrnet(win, dbpace);
                           }
                           // нарисовать проекционную точку
                           Braromex.stepbug = 6; // draftmbp
                           if (Braromex.netap <= 5 && !win.noshmbp)
                              Newmbp.draftmbp(win);
                           if (ToolBsPu.pointer == win.hwnd.num) // нарисовать указатель
                              graf.draftpointer(win);
                        }
                        Braromex.stepbug = 7; // clrmarkgraf
                        ToolGraf.clrmarkgraf(hwnd);
                        Braromex.stepbug = 8;
                        ToApplet.draftaxisapp(win); // вывод прикладных платформ
                        Braromex.stepbug = 9;
                        if (ToolBsPu.markmbp == win.ep)
                           ToolBsPu.draftmbprect(win);
                        // Returns the next window to paint or null to stop.
                        win = Setelem.nextwpr(win); // следующее окно
                     } while (win != null);
                     } finally
                     {
                     qio.LeaveCriticalSection(qio.CritEvent);
                     Assembly.NoMouseMove = false;
                     }
                  }
               } catch (Exception e)
               {
                  // Any exception while painting is logged with the last step reached.
                  Braromex.crashdump(27, Braromex.stepbug, e);
               }
               return 0;
            case 14: // установка фокуса на нужное окно
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;

               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }

               if (win.hwnd == null)
                  return 0;
               // Focus moves only to a window that is not already current, avoiding a repeated
               // activation.
               if (curpro != win.ep)
                  graf.SetFocus(win.hwnd);
               return 0;
            case 9: // вертикальная прокрутка
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;

               // Only scroll codes 1, 2, 3, 4 and 6 are acted on; all other codes are ignored.
               if (wParam.LOWORD == 1 ||
                     wParam.LOWORD == 2 ||
                     wParam.LOWORD == 3 ||
                     wParam.LOWORD == 4 ||
                     wParam.LOWORD == 6)
               {
                  win = Setelem.getwpro(hwnd);
                  if (win == null)
                  {
                     saveproec = true;
                     NoMDIActivate = false;
                     return 0;
                  }

                  if (win.hwnd == null)
                     return 0;
                  // wproscroll receives the offset, origin, drawing length, visible extent and
                  // window size and returns the new vertical offset.
                  win.xyW[1] = Assembly.wproscroll(hwnd, win.xyW[1],
                        win.xy0[1], win.cxyG[1], Analitic.yWM(win, win.cxy[1]),
                        win.cxy[1], 2, wParam);
                  graf.UpdateWnd(hwnd);
               }
               return 0;
            case 8: // горизонтальная прокрутка
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               if (wParam.LOWORD == 1 ||
                     wParam.LOWORD == 2 ||
                     wParam.LOWORD == 3 ||
                     wParam.LOWORD == 4 ||
                     wParam.LOWORD == 6)
               {
                  win = Setelem.getwpro(hwnd);
                  if (win == null)
                  {
                     saveproec = true;
                     NoMDIActivate = false;
                     return 0;
                  }

                  if (win.hwnd == null)
                     return 0;
                  // Same as the vertical case, for the x axis with scroll bar 1.
                  win.xyW[0] = Assembly.wproscroll(hwnd, win.xyW[0],
                        win.xy0[0], win.cxyG[0], Analitic.xWM(win, win.cxy[0]),
                        win.cxy[0], 1, wParam);
                  graf.UpdateWnd(hwnd);
               }
               return 0;
            case 10: // масштабирование жестом
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;
               cp.x = lParam.LOWORD;
               cp.y = lParam.HIWORD;
               graf.GetClientRect(hwnd, rw);
               // The gesture centre must lie inside the client rectangle, measured from rw.left
               // and rw.top plus the width and height.
               if (cp.x > rw.left && cp.x < rw.right + rw.left && cp.y > rw.top && cp.y < rw.top + rw.bottom)
               {
                  // Zoom is multiplied by the gesture scale and capped at 100000, then applied
                  // about the gesture point relative to the view origin.
                  Braromex.zoom *= wParam.scaleFactor;
                  if (Braromex.zoom > 100000.0)
                     Braromex.zoom = 100000.0;
                  ToolZoom.zoomexec(win, cp.x - win.hwnd.xv, cp.y - win.hwnd.yv, true);
               } else
                  MouseWheel = true;
               return 0;
            case 16: // нажатие левой кнопки
               // This case has no return or break at its end: in stage 5 with cursormove set, or
               // in stages 2 and 3 with MarkRectPro non-zero, control falls through into the
               // release handling below.
               if (Braromex.netap == 5)
               {
                  if (!ToApplet.cursormove)
                     return 0;
               } else if (Braromex.netap == 1 && ToolGraf.MarkRectPro == 0)
               {
                  win = Setelem.getwprepro(curpro);
                  if (win != null)
                  {
                     if (win.hwnd == null)
                        return 0;
                     Newmbp.stopmovembp(win, (int) wParam.param | mk);
                  }
                  return 0;
               } else if (Braromex.netap != 3 && Braromex.netap != 2)
                  return 0;
               else if (ToolGraf.MarkRectPro == 0)
                  return 0;
            case 7: // отпускание левой кнопки
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;
               NoUpdateWndProc = true;
               // On release in stage 1 either the dragged point is placed or a rectangle selection
               // completes, depending on MarkRectPro.
               if (Braromex.netap == 5 || Braromex.netap == 1)
               {
                  if (Braromex.netap == 5)
                     ToApplet.markapp(win, lParam.LOWORD, lParam.HIWORD, false, false);
                  else
                  {
                     if (ToolGraf.MarkRectPro == 0) // нажата проекционная точка
                     {
                        Newmbp.movembp(win, lParam.LOWORD, lParam.HIWORD);
                        Newmbp.stopmovembp(win, (int) wParam.param | mk);
                     } else
                        ToolGraf.markrect(win, lParam.LOWORD, lParam.HIWORD); // выбор мышью
                  }
               } else if (Braromex.netap == 3)
               {// выбор мышью
                  ToolGraf.markrect(win, lParam.LOWORD, lParam.HIWORD); // выбор мышью
               } else if (Braromex.netap == 2)
               {// выбор мента
                  ToolRNet.clikrect(win, lParam.LOWORD, lParam.HIWORD, (int) wParam.param);
               }
               NoUpdateWndProc = false;
               return 0;
            case 12: // нажатие клавиши
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;
               // Ctrl with a window of type 9 turns the 3D view by one step per arrow code instead
               // of scrolling.
               if (Braromex.GetAsyncKeyState(kedr.VK_CONTROL) < 0 && win.typ == 9)
               {
                  switch ((int) wParam.param)
                  {
                     case 21:
                        Newproec.setrotat3D(win, -1, 0);
                        return 0;
                     case 22:
                        Newproec.setrotat3D(win, 1, 0);
                        return 0;
                     case 23:
                        Newproec.setrotat3D(win, 0, 1);
                        return 0;
                     case 24:
                        Newproec.setrotat3D(win, 0, -1);
                        return 0;
                  }
                  return 0;
               }
               // Key codes 21 to 26 choose a scroll axis in iybut and a scroll code in ixbut; code
               // 25 keeps the initial code 3. Shift held sends codes 25 and 26 to the x axis.
               switch ((int) wParam.param)
               {
                  case 21:
                     iybut = 0;
                     ixbut = 1;
                     break;
                  case 22:
                     iybut = 0;
                     ixbut = 2;
                     break;
                  case 23:
                     iybut = 1;
                     ixbut = 1;
                     break;
                  case 24:
                     iybut = 1;
                     ixbut = 2;
                     break;
                  case 25:
                     if (Braromex.GetAsyncKeyState(kedr.VK_SHIFT) >= 0)
                        iybut = 1;
                     else
                        iybut = 0;
                     break;
                  case 26:
                     if (Braromex.GetAsyncKeyState(kedr.VK_SHIFT) >= 0)
                        iybut = 1;
                     else
                        iybut = 0;
                     ixbut = 4;
                     break;
                  // Each pair of codes switches to one stage through the menu, exactly as the
                  // stage button would, and scrolls nothing.
                  case 28:
                  case 49:
                     ixbut = R.id.IDM_BasePunkt;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  case 29:
                  case 50:
                     ixbut = R.id.IDM_Draft;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  case 30:
                  case 51:
                     ixbut = R.id.IDM_RNet;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  case 31:
                  case 52:
                     ixbut = R.id.IDM_Chart;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  case 32:
                  case 53:
                     ixbut = R.id.IDM_Applet;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  case 33:
                  case 54:
                     ixbut = R.id.IDM_Assembly;
                     Menuexec.setstatbut(ixbut);
                     Menuexec.menuexec(ixbut);
                     return 0;
                  default:
                     return 0;
               }
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }

               // These locals are made aliases of the window's arrays, so the offset wproscroll
               // returns is written straight into win.xyW.
               ws0 = win.xyW;
               w0 = win.xy0;
               ww = win.cxyG;
               ws = win.cxy;
               ws0[iybut] = Assembly.wproscroll(hwnd, ws0[iybut], w0[iybut], ww[iybut],
                     Analitic.xyWM(iybut, win, ws[iybut]), ws[iybut],
                     iSB[iybut], graf.MAKEWPARAM(ixbut, 0));
               graf.UpdateWnd(hwnd);
               return 0;
            case 15: // правая кнопка мыши
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd == null)
                  return 0;
               // Right clicks act only on the current window.
               if (curpro != win.ep)
                  return 0;
               NoUpdateWndProc = true;
               qio.EnterCriticalSection(qio.CritEvent);
               // Without Alt the context menu of the stage opens, except stage 4, which opens the
               // projection or fragment editor. With Alt, stages 1 to 5 all open that editor; a
               // record of type 8 is treated as a fragment.
               if (Braromex.GetAsyncKeyState(kedr.VK_MENU) >= 0)
               {
                  switch (Braromex.netap)
                  {
                     case 1:
                        ContextMenu.creatmenubspu(hwnd, lParam.LOWORD, lParam.HIWORD);
                        break;
                     case 2:
                        ContextMenu.creatmenurnet(hwnd, lParam.LOWORD, lParam.HIWORD);
                        break;
                     case 3:
                        ToolGraf.MarkEquivalent = null;
                        ContextMenu.creatmenugraf(hwnd, lParam.LOWORD, lParam.HIWORD);
                        break;
                     case 4:
                     {
                        prostru p = Setelem.getpro(win.ap);
                        if (p != null)
                        {
                           if (p.typ() != 8)
                              Menuexec.menuexec(R.id.IDM_Proec);
                           else
                              Menuexec.menuexec(R.id.IDM_Fragment);
                        }
                        break;
                     }
                     case 5:
                        ToApplet.markapp(win, lParam.LOWORD, lParam.HIWORD, true, true);
                        break;
                  }
               } else if (Braromex.netap >= 1 && Braromex.netap <= 5)
               {
                  prostru p = Setelem.getpro(win.ap);
                  if (p != null)
                  {
                     if (p.typ() != 8)
                        Menuexec.menuexec(R.id.IDM_Proec);
                     else
                        Menuexec.menuexec(R.id.IDM_Fragment);
                  }
               }
               qio.LeaveCriticalSection(qio.CritEvent);
               NoUpdateWndProc = false;
               return 0;
            case 17: // запомнить положение курсора
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               // Remembers the press point as the origin for a later movewinimage drag.
               xmbut = lParam.LOWORD;
               ymbut = lParam.HIWORD;
               return 0;
            case 19: //  при переводе фокуса
            {
               // Only the activation addressed to this very window is handled.
               if (hwnd != lParam.hwnd)
               {
                  return 0;
               }
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               if (NoMDIActivate)
                  return 0;
               // Guards against re-entry; cleared on every return path below.
               NoMDIActivate = true;
               win = Setelem.getwpro(hwnd);
               if (win == null)
               {
                  saveproec = true;
                  NoMDIActivate = false;
                  return 0;
               }
               if (win.hwnd != null)
               {
                  NoUpdateWndProc = true;
                  qio.EnterCriticalSection(qio.CritEvent);
                  graf.setactive(win);
                  // In the net stages leaving the current window with a net still being entered
                  // requires enternt to accept it; if it refuses, the previous window is activated
                  // again by a posted message and the switch is abandoned.
                  if (Braromex.netap == 2 || Braromex.netap == 4)
                  {
                     if (win.ep != curpro)
                     {
                        if (ToolRNet.curarnt != 0)
                        {
                           if (!ToolRNet.enternt(Braromex.hwndTool, 0, false))
                           {
                              wndproec pred = Setelem.getwprepro(curpro);
                              if (pred == null)
                              {
                                 NoMDIActivate = false;
                                 NoUpdateWndProc = false;
                                 qio.LeaveCriticalSection(qio.CritEvent);
                                 return 0;
                              }
                              NoMDIActivate = false;
                              graf.PostMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(pred.hwnd), null);
                              NoMDIActivate = false;
                              NoUpdateWndProc = false;
                              qio.LeaveCriticalSection(qio.CritEvent);
                              return 0;
                           }
                        } else
                           ToolRNet.enablebuttrnt(Braromex.hwndTool);
                     }
                  }
                  // Work below runs only when the current view really changes.
                  if (win.ep != curpro)
                  {
                     if (curpro > 0)
                     {
                        if (Braromex.netap == 5)
                        {
                           // In stage 5 marks left on the old current window are cleared.
                           if (ToolGraf.markxy) // сброс отметок
                           {
                              wndproec pred = Setelem.getwprepro(curpro);
                              if (pred != null)
                                 ToolGraf.clrmarkgraf(pred.hwnd);
                           }
                        }
                     }
                     // The zoom tool is sent the old curpro before curpro changes, and the new
                     // window's zoom is then applied.
                     ToolZoom.ToolZoom(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) curpro),
                           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                     ToolZoom.ToolZoom(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) curpro),
                           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                     ToolZoom.setzoomassem(win.zoom);
                     // lastpro keeps the view being left; curpro becomes the activated one.
                     lastpro = curpro;
                     curpro = win.ep;
                     switch (Braromex.netap)
                     {
                        case 1:
                           ToolBsPu.outctrldist(Braromex.hwndTool);
                           ToolBsPu.clearinfombp();
                           if (ToolBsPu.modeBsPu == R.id.IDM_Pointer) // выбор мышью
                           {
                              if (ToolBsPu.pointer != 0)
                                 ToolBsPu.pointer = win.hwnd.num;
                           }
                           break;
                        case 2:
                           ToolRNet.setbuttnoshowall();
                           ToolRNet.listallrnet(curpro, ToolRNet.AllRNet);
                           break;
                        case 4:
                           ToolRNet.listallrnet(curpro, ToolRNet.AllRNet);
                           break;
                        case 5:
                           ToApplet.nomarkapp(win);
                           break;
                        case 3:
                           if (ToolBsPu.pointer != 0)
                              ToolBsPu.pointer = win.hwnd.num;
                           ToolGraf.setlastwpr(win);
                           break;
                     }
                     // The activated window becomes graf.lastwpr and the title is refreshed.
                     graf.lastwpr = win;
                     Newpage.titleinfo();
                  }
               }
               NoMDIActivate = false;
               NoUpdateWndProc = false;
               qio.LeaveCriticalSection(qio.CritEvent);
               return 0;
            }
            case 18: // закрытие окна
            {
               int cmd = (int) wParam.param;
               // Only command 1 closes; IDM_Up raises the window and returns 1; any other command
               // does nothing.
               if (cmd != 1)
               {
                  if (cmd != R.id.IDM_Up)
                     return 0;
                  ToolZoom.upwpro(Setelem.getwpro(hwnd));
                  return 1;
               }
               if (NoUpdateWndProc)
                  return 0;
               if (Assembly.NoMouseMove)
                  return 0;
               // A net being entered that rntok does not accept, or testusfrag returning false,
               // cancels the close.
               if (Braromex.hwndTool != null && ToolRNet.curarnt != 0)
                  if (!ToolRNet.rntok(Braromex.hwndTool))
                  {
                     return 0;
                  }
               win = Setelem.getwpro(hwnd);
               if (win == null)
                  return 0;
               if (win.hwnd == null)
                  return 0;
               if (!Newproec.testusfrag(win))
                  return 0;
               graf.GetWindowText(hwnd, caption, 256);
               // Closing is not done here: the user is asked with a yes/no dialog coded 28 that
               // shows the window caption.
               Braromex.asknoyes.Ask(28,
                     Braromex.mContext.getString(R.string.MSTR1139) + "\n" + Getparam.StringOf(caption));
               return 0;
            }
            case 13:
               // Brings the window for hwnd forward if it has a wndproec.
               win = Setelem.getwpro(hwnd); // взять нужное окно
               if (win != null)
                  ToolZoom.upwpro(win);
               return 0;
            default:
               return 0;
         }
      } catch (Exception e)
      {
         Braromex.crashdump(8, message, e);
      }
  return 0;
}
/*-----------------------------------*/
static void setfocusif(HWND h)
{
}
static void wprorestored(wndproec win)
{
}
/*******************************  outproec  *************************************************/
// открываем элемент типа PROEC
@SneakyThrows
static prostru outproec(prostru p, boolean fl, int type)
{
	// Builds the view for projection record p: reads the picture size, creates a wndproec at the
	// head of Braromex.wpro, copies geometry, layers, colours and scale from the record and its
	// parameter records, and either loads saved STL view data or imports the STL model. A missing
	// picture is replaced by a placeholder image, the picture is prepared by transform, and when
	// fl is true the window is created at once. Returns p, which may be a re-fetched record; on an
	// open error it returns early with the error queued.
	wndproec wp, win;
	laystru lr = null;
	lacstru lc = null;
	evlstru rl = null;
	cststru cs;
	aspstru as;
	long ll;
	char[] caption = new char[2056];
	int i, n = 0;
	int leng;
	float c[] = new float[2];

	Braromex.setcursorHOUR(Braromex.hWndKedr);

	// Type 2 keeps the file name and marks the record as having no sketch, so no picture is read
	// below.
	if(type == 2){ // запомнить имя файла
		lastfile = new char[qio.file.length()+2];
		Getparam.strcpy(lastfile, qio.file.toCharArray());
		p.nosketch(true);
	}
	boolean err_pic = false; // файла рисунка нет
	boolean fl_pdf = false;
	boolean fl_fragm = false;
	long dpi = 0; // Разрешение в dpi
	float wby = 0, wbx = 0;
	if(!p.nosketch()){
		// getfilepro fills the picture path and returns a number that is later used as the PDF
		// page index.
		n = Getparam.getfilepro(p, caption, caption.length);
		qio.file = Getparam.StringOf(caption);

		File file = new File(qio.file);
		if(file.exists()) {
			if (Getparam.typfile(qio.file.toCharArray(), "PDF")) {
				try {
					PdfRenderer pdfRenderer = new PdfRenderer
						(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
					// A page beyond the document falls back to page 0.
					if(pdfRenderer.getPageCount() <= n)
						n = 0;
					PdfRenderer.Page pdfpage = pdfRenderer.openPage(n);
					wbx = pdfpage.getWidth();
					wby = pdfpage.getHeight();
					pdfpage.close();
					pdfRenderer.close();
					fl_pdf = true;
				} catch (Exception e) {
					/* ошибка открытия */
					Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.file;
					Braromex.errmsg.str[Braromex.errmsg.ns++] = e.toString();
					ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
					return p;
				}
			} else {
				// For an STL model the size is taken from its rendered sketch bitmap; when that
				// bitmap does not exist yet, type becomes 3 so the model is imported below.
				if (Getparam.typfile(qio.file.toCharArray(), "STL")) {
					p.sketstl(true);
					file = new File(Savepage.setbmpfile(p, qio.file));
					if (!file.exists())
						type = 3;
					fl_fragm = true;
				}
			}
			// For non-PDF files only the image bounds are read; dpi is taken from bop.inDensity,
			// and zero there falls back later to 10 pixels per mm.
			if(!fl_pdf) {
				BitmapFactory.Options bop = new BitmapFactory.Options();
				bop.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.toString(), bop);
				wbx = bop.outWidth;
				wby = bop.outHeight;
				dpi = bop.inDensity;
			}
		}else {
		// стандартные размеры при отсутствии рисунка
		wby = 200;
		wbx = 500;
		dpi = 300;
		err_pic = true;
		}
	}

	int k;
	wp = new wndproec();
	win = wp;
	// The new window is pushed onto the head of the list, so Braromex.wpro, wp and win all refer to
	// it from here on.
	wp.next = Braromex.wpro;
	Braromex.wpro = wp;
	Braromex.wpro.ep = p.ep();
	// ap is the record's absolute address, the base of the record block plus the record offset m.
	Braromex.wpro.ap = qio.bpro.a + p.m;
	Braromex.wpro.typ = p.typ();         /* тип файла    */
	Braromex.wpro.nosketch = p.nosketch(); /* нет чертежа  */
	Braromex.wpro.lum = p.lum();
	Braromex.wpro.manmove = p.manmove();        /* манипулирование изображением в точке */
	Braromex.wpro.prnt = null;
	Braromex.wpro.noshow = p.noshow();
	Braromex.wpro.npag = p.npag();
	Braromex.wpro.nosketch = p.nosketch();
	Braromex.wpro.sketstl = p.sketstl();
	Braromex.wpro.nevol(p.nevol());
	// A picture that would not fit in memory as ARGB_8888 is hidden by setting nosketch, not
	// reported as an error.
	if(!err_pic && !Braromex.wpro.nosketch) {
		ll = (long) wbx * (long) wby * 4;
		if(ll > Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
			+ Runtime.getRuntime().freeMemory()){
			Sendstat.sendexecut(R.string.msg_memory);
			Braromex.wpro.nosketch = true;
		}
	}
	Braromex.wpro.mkcut(p.mkcut());
	Braromex.wpro.solid(p.solid());
	Braromex.wpro.nevol(p.nevol());
	// A type 11 record with no file length is shown in solid mode 1.
	if(p.typ() == 11 && p.lenfil() == 0)
		win.modeSolid(1);
	// коорд. начала в чертежной СК и отн.начало устройства вывода
	for(i=0; i<2; i ++){
		Braromex.wpro.xy0[i] = p.xy0(i); // начало координат чертежа и монитора
		// The view starts at the drawing origin.
		Braromex.wpro.xyW[i] = p.xy0(i);
		Braromex.wpro.cxyG[i] = p.cxyG(i); // конечная точка чертежа
		Braromex.wpro.xyA[i] = 0.0f;
		Braromex.wpro.xyB[i] = p.xyB(i);
		Braromex.wpro.xyg[i] = p.xyB(i);
		Braromex.wpro.grf[i].x = p.gab(i).x();
		Braromex.wpro.grf[i].y = p.gab(i).y();
	}
	// Searches the parameter records for type 37; without one the layer masks default to 3 and 1.
	do {
		lr =  Setelem.getnextelem(qio.ltr, p.apar(), lr, qio.bpar);
	} while (lr != null && lr.typ() != 37);
	if(lr != null){
		Braromex.wpro.mlayer = lr.mlayer();
		Braromex.wpro.mlayer3D = lr.mlayer3D();
	}else{
		Braromex.wpro.mlayer = 3;
		Braromex.wpro.mlayer3D = 1;
	}

		// Every type 39 record sets the colour of its layer, so a later record for the same layer
		// wins.
		for(;;){
		lc =  Setelem.getnextelem(qio.ltr, p.apar(), lc, qio.bpar);
		if ((lc == null))
			break;
		if(lc.typ() == 39){
				Braromex.wpro.color[lc.layer()] = lc.color();
			}
		}

	// Image scale zimage is distan / dismap when dcmp reports both as non-zero compared with 0.0,
	// and 1.0 otherwise.
	if(!Braromex.wpro.nosketch && Analitic.dcmp(p.distan(), 0.0) != 0 &&
		Analitic.dcmp(p.dismap(), 0.0) != 0){
		win.zimage = p.distan() / p.dismap(); // кратность изображения
		// For STL sketches dpi comes from the image height over the distance in inches: height
		// 1000 and distan 254 mm give 100 dpi.
		if(p.sketstl())
			dpi = (long)(wby/(p.distan()/25.4));
		}
	else
		Braromex.wpro.zimage = 1.0;
	long dpires;
	// Fragments and pictures without a sketch use the default resolution.
	if(fl_fragm || Braromex.wpro.nosketch)
		dpires = 0;
	else
		dpires = dpi;
	if(dpires != 0) {
		// Screen pixels per image pixel on each axis: 254 dpi is 10 pixels per mm, so resx = dpmx
		// / 10.
		double dpmm = dpires / 25.4;
		Braromex.wpro.resx = Braromex.dpmx / dpmm;
		Braromex.wpro.resy = Braromex.dpmy / dpmm;
	}else {
		// по умолчанию 10 пиксел на мм
		Braromex.wpro.resx = Braromex.dpmx / 10.0;
		Braromex.wpro.resy = Braromex.dpmy / 10.0;
		// 254 dpi is the same 10 pixels per mm as the default, keeping the distance calculation
		// below consistent.
		dpi = 254;
	}
	// коэффициент масштабов
	double kk = qio.ltr.head.mashtab;
	Braromex.wpro.zoom = Braromex.zoom;
	// Drawing-to-screen scale combines image resolution, global zoom and the file's scale factor
	// mashtab.
	Braromex.wpro.zmx = Braromex.wpro.resx * Braromex.zoom * kk;
	Braromex.wpro.zmy = Braromex.wpro.resy * Braromex.zoom * kk;
	// Group settings come from the first type 11 parameter record that is marked as base.
	do {
		rl =  Setelem.getnextelem(qio.ltr, p.apar(), rl, qio.bpar);
	} while (rl != null && (rl.typ() != 11 || !rl.base()));
	if(rl != null){
		Braromex.wpro.later(rl.later());
		Braromex.wpro.group(rl.group());
	}
	if(type != 3){
		boolean setsize = true; // задать размеры изображения
		// An STL sketch restores its view from a .dat file; the size is set only when that data is
		// complete and its .kds model file exists.
		if(!p.nosketch() && p.sketstl()){ // проверка dat файла
			setsize = false;
			qio.file = Savepage.setbmpfile(p, qio.file);
			File flstl = new File(Getparam.settypfile(qio.file, ".dat"));
			if(flstl.exists()) {
				k = 0;
				try {
					FileInputStream fstream = new FileInputStream(flstl.toString());
					k = (int)flstl.length();
					ByteBuffer bb = ByteBuffer.allocate(k);
					leng = fstream.read( bb.array() );
					fstream.close();
					// Layout read: "vtx " tag, int 4 at offset 4, float quality at 8, double image
					// scale at 12, a 126-byte record at 20 and a 32-byte record at 146, 178 bytes
					// in all. ByteBuffer reads big-endian by default.
					if(leng == k && Getparam.memcmp(bb.array(), 0, "vtx ".toCharArray(), 4) &&// контроль версии
						bb.getInt(4) == 4 && 8 < k){
						float ff = bb.getFloat(8);
						// Data is used only when its quality is not below the file's current
						// quality, which is then raised to it.
						if(!(ff < qio.ltr.head.quality)) {
							qio.ltr.head.quality = ff;
							Braromex.wpro.zimage = bb.getDouble(12);
							if (20 < k) {
								ll = 0;
								do {
									ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
								} while (ll != 0 && new aspstru(qio.bpar.b, (int)(ll - qio.bpar.a)).typ() != 18);
								// Any existing type 18 record is deleted and replaced by the 126
								// bytes from the file.
								if (ll != 0) Setelem.delelem(qio.ltr, p, ll, qio.bpar); // удалить старые данные
								as = new aspstru(Getparam.littleEndian(ByteBuffer.allocate(126)), 0);
								Getparam.memcpy(as.b, 0, bb, 20, 126);// положить новые данные
								if (146 < k) {
									Setelem.setelem(qio.ltr, p, as, qio.bpar);

									ll = 0;
									do {
										ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
									} while (ll != 0 && new cststru(qio.bpar.b, (int)(ll - qio.bpar.a)).typ() != 21);
									// Any existing type 21 record is replaced the same way by the
									// 32 bytes at offset 146.
									if (ll != 0) Setelem.delelem(qio.ltr, p, ll, qio.bpar);
									cs = new cststru(Getparam.littleEndian(ByteBuffer.allocate(32)), 0);
									Getparam.memcpy(cs.b, 0, bb, 146, 32); // положить новые данные
									if(178 <= k) {
										Setelem.setelem(qio.ltr, p, cs, qio.bpar);
										Braromex.wpro.fst = new File(Getparam.settypfile(qio.file, ".kds"));
										if (Braromex.wpro.fst.exists())
											setsize = true;
										else
											Braromex.wpro.fst = null;
									}
								}
							}
						}
					}
				}catch (IOException e) { // нет файла
						Braromex.crashdump(69, k, e);
					}
				}
			}

	// Image size in pixels goes to cxyMI, zero when there is no sketch.
	if(setsize){
	if(Braromex.wpro.nosketch){
		c[0] = 0.0f;
		c[1] = 0.0f;
		}
	else {
		c[0] = wbx;
		c[1] = wby;
		// A real picture becomes the window's file and its PDF page; the placeholder case sets the
		// file later.
		if(!err_pic) {
			Braromex.wpro.filebitmap = qio.file; // картинка открыта
			Braromex.wpro.pagepdf = n; // страница pdf
		}
		if(!Analitic.bcmp(p.distan(), 0.0)){ // установка расстояния в файле
			// Distance in mm from image height and dpi: 2000 pixels at 254 dpi give 200 mm. dismap
			// keeps the current image scale.
			double dist = wby / dpi * 25.4;
			p.distan(dist);
			p.dismap(dist / win.zimage);
			win.zimage = p.distan() / p.dismap(); // кратность изображения
			}
	}
	for(i=0; i<2; i ++)
	{
		Braromex.wpro.cxyMI[i] = (int)c[i];
	}
	// cxyM is the image size in drawing units; the drawing extent cxyG grows to hold it past the
	// origin. Example: cxyMI 1000, zimage 1.5 and xy0 -100 need cxyG of at least 1600.
	for(i=0; i<2; i ++)
		{
	c[i] = (float)Braromex.wpro.cxyMI[i] * (float)Braromex.wpro.zimage;
	Braromex.wpro.cxyM[i] = c[i];
	if(c[i] + Analitic.fabs(Braromex.wpro.xy0[i]) > Braromex.wpro.cxyG[i]){ // раздвинем сетку
		Braromex.wpro.cxyG[i] = c[i] + Analitic.fabs(Braromex.wpro.xy0[i]);
		}
	}
	}
	}else
	{ // считываем STL файл
		// Imports the STL model: loadSTL writes a temporary file and its bounding box into td,
		// which CopyFileSTL copies into the .kds file.
		KOOR3F[] td = Analitic.KOOR3F_(2);
		Braromex.stepbug = 1;
		File notice;
		notice = Savepage.loadSTL(p, qio.file, td);
		Braromex.wpro.fst = new File(Getparam.settypfile(Savepage.setbmpfile(p, qio.file), ".kds"));
		if(Savepage.CopyFileSTL(notice, Braromex.wpro.fst, td)){
			Braromex.wpro.gab3D = td; // размещаем на границах окна
			notice.delete();
			Braromex.stepbug = 2;
		if(Braromex.wpro.fst != null) {
			Braromex.wpro.numstl = Savepage.ns;
		// Centre of the bounding box, used as the view centre of the model.
		float px = (float)((td[1].x + td[0].x) * 0.5);
		float py = (float)((td[1].y + td[0].y) * 0.5);
		float pz = (float)((td[1].z + td[0].z) * 0.5);
			as = null;
			ll = 0;
			// The type 18 record, when present, gets the centre as its x and y.
			do {
				ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
				if (ll == 0)
					break;
				as = new aspstru(qio.bpar.b, (int)(ll - qio.bpar.a));
			} while (as.typ() != 18);
			if(ll != 0){
				as.xyc.x(px);
				as.xyc.y(py);
			}
		Braromex.stepbug = 3;
			cs = null;
			ll = 0; // выставляем центр изображения в 3Д точку просмотра
			do {
				ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
				if (ll == 0)
					break;
				cs = new cststru(qio.bpar.b, (int)(ll - qio.bpar.a));
			} while (cs.typ() != 21);
			// Without a type 21 record a new 32-byte one is built and stored; an existing one is
			// edited in place.
			if(ll == 0) {
				cs = new cststru(Getparam.littleEndian(ByteBuffer.allocate(32)), 0);
				cs.len(32);
				cs.typ(21);
			}
		Braromex.stepbug = 4; // положить новые данные
			cs.xyz.x(px);
			cs.xyz.y(py);
			cs.xyz.z(pz);
			if(ll == 0) // сохранить данные
				Setelem.setelem(qio.ltr, p, cs, qio.bpar);
			// A file quality of zero is replaced by 0.5 before it is used as a divisor.
			if(!Analitic.bcmp(qio.ltr.head.quality, 0.0))
				qio.ltr.head.quality = 0.5F;
			Braromex.stepbug = 5;
			// Each cell size is capped at twice the quality.
			if(Savepage.ccs.x/qio.ltr.head.quality > 2.0)
				Savepage.ccs.x = qio.ltr.head.quality * 2.0f;
			if(Savepage.ccs.y/qio.ltr.head.quality > 2.0)
				Savepage.ccs.y = qio.ltr.head.quality * 2.0f;

			Braromex.wpro.solid(0); Braromex.wpro.mesh(0);
			Braromex.stepbug = 6;
			// The longer side of the model sets the image size. Example: box 200 x 100 with ccs.x
			// 1 gives ccs.x = floor(200 / 1 * 1.2) = 240, zoom 1.2 and an image of 240 x 120, then
			// zoom is divided by resy.
			if(td[1].x > td[1].y)
			{
			Savepage.ccs.x = Math.floor(td[1].x/Savepage.ccs.x*1.2);
			Braromex.zoom = Savepage.ccs.x/td[1].x;
			c[0] = (float)Savepage.ccs.x;
			c[1] = (float)((td[1].y * Braromex.zoom));
			Braromex.zoom /= Braromex.wpro.resy;
			}else
			{
			Savepage.ccs.y = Math.floor(td[1].y/Savepage.ccs.y*1.2);
			Braromex.zoom = Savepage.ccs.y/td[1].y;
			c[0] = (float)((td[1].x * Braromex.zoom));
			c[1] = (float)Savepage.ccs.y;
			Braromex.zoom /= Braromex.wpro.resx;
			}
			Braromex.wpro.gab3D = td; // размещаем на границах окна
			Braromex.stepbug = 7;
				float cm = td[1].y - td[0].y;
			// Distance and map distance are both the model height, so the image scale of the
			// virtual picture starts at 1.
			p.distan(cm);// расстояние и масштаб виртуального изображения
			p.dismap(cm);
			if(!Analitic.bcmp(Braromex.wpro.zimage, 1.0))
				Braromex.wpro.zimage = td[1].y / c[1];// счет вести в пикселах
			// Drawing-to-screen scale is image height over model height, and resolution is derived
			// back from it and the zoom.
			Braromex.wpro.zmx = Braromex.wpro.zmy = c[1] / cm;
			Braromex.wpro.zoom = Braromex.zoom/qio.ltr.head.mashtab;
			Braromex.wpro.resx = Braromex.wpro.resy = Braromex.wpro.zmy / Braromex.wpro.zoom;
			Braromex.wpro.cxy[0] = c[0]; // текущий размер окна
			Braromex.wpro.cxy[1] = c[1]; // текущий размер окна
		// автоматически создает текстуру
		Braromex.setcursorHOUR(Braromex.hWndKedr);
		Braromex.stepbug = 8;
		Render.FrontColor = kedr.Palet[16];
		Render.BackColor = kedr.Palet[12];
		// A texture is rendered at once with the palette colours; a failed render leaves hBitSTL
		// null.
		Render.ThreadRender(Braromex.wpro);
		}else if(Braromex.wpro.hBitSTL != null){
			Braromex.wpro.hBitSTL.recycle();
			Braromex.wpro.hBitSTL = null;
		}
		// Without a texture the record is switched to no sketch and not STL.
		if(Braromex.wpro.hBitSTL == null){
			p.nosketch(true); p.sketstl(false);
		}
		Braromex.stepbug = 9;
		}
	}

	Bitmap outBitMap;
	// создаем рисунок nosketch для окна, если файла рисунка нет
	if(err_pic && !Braromex.wpro.nosketch){
		outBitMap = Bitmap.createBitmap(500, 200,	Bitmap.Config.ARGB_8888);
		Canvas vpath = new Canvas(outBitMap);
		Paint pathpen = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathpen.setColor(Color.BLACK);
		Bitmap sort = BitmapFactory.decodeResource(Braromex.mContext.getResources(), R.drawable.ic_nosketch);
		vpath.drawBitmap(sort,0, 0, pathpen);

		try {
			qio.file = Getparam.settypfile(qio.file, "-nosketch.jpg");
			Braromex.wpro.filebitmap = qio.file;
			try (FileOutputStream escape = new FileOutputStream(qio.file)) {
				outBitMap.compress(Bitmap.CompressFormat.JPEG, 100, escape);
				// A 1208-byte copy of the record receives the new file name; the old record is
				// deleted and the copy stored.
				prostru newg = new prostru(Getparam.littleEndian(ByteBuffer.allocate(1208))
					, 0L);
				Getparam.memcpy(newg.b, p.b, p.m, p.len());
				Getparam.setfilepro(newg, qio.file.toCharArray(), 0);
				// удалить старую запись
				long oldPro = qio.bpro.a + p.m;
				Setelem.delelem(qio.ltr, qio.ltr.head, oldPro, qio.bpro);
				// положить новые данные
				Setelem.setelem(qio.ltr,  qio.ltr.head, newg, qio.bpro);
				// The record is read again by ep because storing it may place it elsewhere, and ap
				// is refreshed to match.
				p = Setelem.getpro(Braromex.wpro.ep);
				Braromex.wpro.ap = qio.bpro.a + p.m;
			}
		} catch (Exception e) {
			Braromex.crashdump(68, Getparam.ulong(p.ep()), e);
			// A write failure sets qio.ie, which stops outallproec.
			qio.ie = 1;
			return p;
		}
		// The placeholder is an ordinary JPEG, so transform must not treat it as a PDF.
		fl_pdf = false;
		}
	if(!Braromex.wpro.nosketch) {
			Braromex.wpro.chfile = false;
			// A .dat name is shown through its .webp picture.
			if(Getparam.typfile(qio.file.toCharArray(), "DAT" )){
				qio.file = Getparam.settypfile( qio.file, ".webp");
				Braromex.wpro.filebitmap = qio.file;
			}
				// A failed transform leaves the window without a sketch.
				Braromex.wpro.nosketch = transform(Braromex.wpro, fl_pdf);// процедура осветления
		}
		if(fl){
		graf.CreateMDI(p);
		}
	return p;
}
/*******************************  outallproec  *************************************************/
//открываем все файлы типа PROEC
static void outallproec(lnkspace space)
{
	// Opens every projection of space in two passes: outproec builds each view without creating
	// its window, then all windows are created. Menus are then set for the saved stage and each
	// window is activated once; any outproec error stops the whole open early.
	int ev,old_etap;
	int idm, for_size;
	prostru p;
	wndproec wpr;

		// A file without projection records is reported and nothing is opened.
		if(space.head.pro == 0) // нет ни одной проекции
			{
				Braromex.errmsg.str[Braromex.errmsg.ns++] = space.file;
				ComDgn.comdgn(R.string.MSTR212);
				return;
			}
		for_size = 0;
      p = null;
		idm = 0;
		ev = 0;
		int chart = 0;
		countpro = 0;
		// Records of length 0 are skipped; the others are counted and opened, and their points,
		// charts and change flags are collected.
		while((p = Setelem.getnextelem(space, space.head.pro, p, qio.bpro))!= null)
		{
			if(p.len() != 0){
				countpro ++; // обрабатываем открытие всех окон
				p = outproec(p, false, 0);
				if(qio.ie != 0)
					return;
			if(p.ambp() != 0L)
				for_size = 1;
			if(p.agrf()!= 0)
				chart = 1;
			if(p.chang()) // однажды изменился
				ev = 1;
			}
		}

		old_etap = qio.ie;
		// A crash flag left set means the last session did not finish, so the stage restarts at 1;
		// the flag is set again while windows are created.
		if(space.head.crash)
			space.head.netap = 1;
			Braromex.netap = space.head.netap;
			space.head.crash = true;
		p = null;
			// Windows are created only after every view is built, so the window list is complete
			// when creation messages arrive.
			while( (p = Setelem.getnextelem(space, space.head.pro, p, qio.bpro)) != null)
			{/* создаем окна */
				if(p.len() != 0) {
				graf.CreateMDI(p);
				}
			}

		// Menus are set up only when neither the open nor window creation reported an error.
		if(qio.ie == 0 && old_etap == 0){
		switch(space.head.netap)
			{
			case 1:
			idm = R.id.IDM_BasePunkt;
			break;
			case 2: case 4:
			idm = R.id.IDM_RNet;
			break;
			case 3:
			idm = R.id.IDM_Draft;
			break;
			case 5:
			idm = R.id.IDM_Applet;
			break;
			case 6:
			idm = R.id.IDM_Assembly;
			break;
			default:
			break;
			}
		// The assembly stage greys IDM_AppletCon instead of its own item.
		if(idm != R.id.IDM_Assembly)
			Menuexec.setmenugray(idm);
		else
			Menuexec.setmenugray(R.id.IDM_AppletCon);
		// Projections with points enable the net and drafting stages.
		if(for_size != 0){
			ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_RNet, true);
			ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_Draft, true);
			Menuexec.setetapbut(R.id.IDM_RNet, true);
			Menuexec.setetapbut(R.id.IDM_Draft, true);
			}
		if(chart != 0)
		{
			ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_Chart, true);
			// The applet stage is enabled only when no projection has been changed and the saved
			// stage is above 4.
			if(ev == 0 && space.head.etap > 4) // проверка изменений
				ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_Applet, true);
		}
		Menuexec.menuexec(idm);
		// Each window is activated in list order and the zoom tool told twice to refresh, so
		// per-window state is set up.
		for(wpr = Braromex.wpro; wpr != null; wpr = wpr.next)
			{
		graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(wpr.hwnd), null);
		graf.SendMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 1),
			graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
		graf.SendMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 1),
			graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
			}
		Menuexec.menuexec(R.id.IDM_ChangeFile);
		lastfile = null;
	}
}
/*----------------------------*/
   static int lumup(int p)
   {
      // Brightens one colour channel by adding two thirds of its distance to 255; + binds tighter
      // than &, so the mask applies to the sum, which stays within 0..255 for inputs in that
      // range. Examples: 0 gives 170, 100 gives 100 + (int)(155 / 1.5) = 203, 255 stays 255.
      return p + (int)((float)(255 - p) / 1.5) & 0xFF;
   }
/*----------------------------*/
}
