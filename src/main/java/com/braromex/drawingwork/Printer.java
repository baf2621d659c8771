/*
 * Lays one drawing page out over a grid of printer-sized sheets and writes the chosen sheets to a
 * PDF file, driven by a print dialog. outprinter sizes the sheet from the format at 600 dots per
 * inch and calls preparprint. preparprint copies the assembly's windows for the current page into
 * a chain behind wprPrn and splits their extent into numbered, overlapping blocks in the lptb
 * list; setreper then adds alignment crosses on shared edges. PrintWnd turns dialog commands into
 * changes of the static flags, zoom and shift, rebuilding the grid where needed, and on OK calls
 * ThreadPrint, which draws each listed block onto its own PDF page. All state is held in static
 * fields shared by these methods, so wprPrn must exist before the dialog or printing uses it, and
 * closeprint must empty the chain and block list before preparprint rebuilds them.
 */
package com.braromex.drawingwork;

import android.graphics.pdf.PdfDocument;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class Printer {
	//--- параметры для GetDeviceCaps
	static final int VERTSIZE = 3;
	static final int HORZSIZE = 2;
	static final int VERTRES = 1;
	static final int HORZRES = 0;

	void setprinttruc(HWND hwnd)
	{
	}

	/**
	 * Head of the singly linked list of print blocks, built by preparprint column by column (i
	 * outer, j inner) and emptied by closeprint.
	 */
	static lptstru lptb;
	/**
	 * Highest page number: the block count, plus one when page 1 is the separate frame sheet
	 * (IncludeFormat false).
	 */
	static int maxpage;

	/**
	 * True: the grid covers only the format rectangle and the frame is drawn on every block.
	 * False: the grid covers the visible windows and the frame is printed alone as page 1. The
	 * dialog checkbox holds the inverse.
	 */
	static boolean IncludeFormat;

	static int curpage;
	/**
	 * Single-sheet mode: one PDF page at a computed zoom, with the page list and block grid
	 * ignored.
	 */
	static boolean miniform;
	/**
	 * Cleared by the cancel command to stop ThreadPrint at its next check; while false, cancel
	 * closes the dialog instead.
	 */
	static boolean bContinue;
	static boolean allpage;
	/**
	 * How many times the page list is printed into the same PDF.
	 */
	static int CounCopy = 1;
	static boolean addblanc;
	/**
	 * Dialog handle saved at initialisation; numnextpage reads the page list from it and
	 * ThreadPrint shows the zoom in it.
	 */
	static HWND hThrPrint;
	/**
	 * Passed to Assembly.getsizeformat by GetDeviceCaps to size the sheet; portrait is passed
	 * negated.
	 */
	static int pformcod = 7;
	static boolean portrait = true;
	static wndproec wprPrn;
	/**
	 * Number of grid blocks along x and y, set by preparprint.
	 */
	static int[] nxy = new int[2];

	static boolean noapplic; // режим заблокировать печать доп эл-в

	/**
	 * Width in millimetres, converted by Gost.regau, that infozoomform's rotated text height must
	 * fit under at zoom 1.
	 */
	static final double RIGHT_FILD_FORMAT = 4.;

	/**
	 * MoveX and MoveY are shift lengths in drawing units; MovX and MovY hold the direction as -1,
	 * 0 or 1, so the applied offset is MovX * MoveX / zoom.
	 */
	static double MoveX; static double MoveY;
	static double MovX; static double MovY;
	static long yes;

	/**
	 * Last sheet-fit zoom, the smaller of the two sheet-to-format ratios.
	 */
	static double zoom;

	/**
	 * Returns a sheet dimension for the selected format: millimetres from Assembly.getsizeformat,
	 * or pixels at 600 dots per inch. For example, 210 mm gives 210 / 25.4 * 600 ≈ 4960.6. An
	 * unknown code returns 0.
	 */
	static double GetDeviceCaps(int paramf)
	{
		double dres = 0.;
		float[] sise = new float[2];

		Assembly.getsizeformat(true, pformcod, !portrait, sise);
		switch (paramf)
		{
			case HORZRES: dres = sise[0] / 25.4 * 600.; break;// Ширина в пиксель
			case VERTRES: dres = sise[1] / 25.4 * 600.; break;// Высота  в пиксель
			case HORZSIZE: dres = sise[0]; break; // Ширина в мм
			case VERTSIZE: dres = sise[1]; break; // Высота  в мм
		}
		return dres;
	}

	/**
	 * Draws the block outline from xy0 to xyK, one pixel inside the far edges. For each side whose
	 * bit (1, 2, 4, 8 for sides 0 to 3) is set in rep, it then draws a cross at both of that
	 * side's points, with half-arms Gost.regau(xRep) and regau(yRep). The +1 on each end point
	 * reaches the last pixel. The created pen is swapped back out and deleted.
	 */
	static void draftreper(wndproec wpr, lptstru ksl, int color)
	{
		int bt = 1;

		HPEN hp1 = graf.SelectObject(wpr,
			graf.CreatePen(0, 1., color));
		float xa = Analitic.kordx(wpr, ksl.xy0[0]);
		float ya = Analitic.kordy(wpr, ksl.xy0[1]);
		float xb = Analitic.kordx(wpr, ksl.xyK[0]) - 1.0F;
		float yb = Analitic.kordy(wpr, ksl.xyK[1]) - 1.0F;
		float x1; float y1; float x2; float y2;

		graf.MoveToEx(wpr, xa, ya, null);
		graf.LineTo(wpr, xa, yb);
		graf.LineTo(wpr, xb, yb);
		graf.LineTo(wpr, xb, ya);
		graf.LineTo(wpr, xa, ya);

		for (int ii = 0; ii < 4; ii++, bt <<= 1)
		{
			if ( bt == (ksl.rep & bt) )
			{
				for (int jj = 0; jj < 2; jj++)
				{
					x1 = Analitic.kordx(wpr, (ksl.xyR)[ii][jj].x - Gost.regau(Gost.xRep) );
					y1 = Analitic.kordy(wpr, (ksl.xyR)[ii][jj].y);
					x2 = Analitic.kordx(wpr, (ksl.xyR)[ii][jj].x + Gost.regau(Gost.xRep) );
					y2 = Analitic.kordy(wpr, (ksl.xyR)[ii][jj].y);
					graf.MoveToEx(wpr, x1, y1, null); graf.LineTo(wpr, x2 + 1, y2);

					x1 = Analitic.kordx(wpr, (ksl.xyR)[ii][jj].x);
					y1 = Analitic.kordy(wpr, (ksl.xyR)[ii][jj].y - Gost.regau(Gost.yRep));
					x2 = Analitic.kordx(wpr, (ksl.xyR)[ii][jj].x);
					y2 = Analitic.kordy(wpr, (ksl.xyR)[ii][jj].y + Gost.regau(Gost.yRep));
					graf.MoveToEx(wpr, x1, y1, null); graf.LineTo(wpr, x2, y2 + 1);
				}
			}
		}
		graf.DeleteObject(
			graf.SelectObject(wpr, hp1) );
	}

	/**
	 * Writes the scale 1 / zoom as text with MSTR880 appended and the first '.' turned into ','.
	 * It tries font sizes 5 down to 0 and keeps the first whose measured height xy.y is below the
	 * RIGHT_FILD_FORMAT width scaled by 1 / zoom, or size 0 if none fits.
	 */
	static void infozoomform(wndproec wpr)
	{
		char buff[] = new char[1028];
		KOORD xy = new KOORD();
		double font = 0.;

		if ( ! Analitic.bcmp(wpr.zoom, 1.) ) return;

		Getparam.sprintf(
			buff, 0,
			Braromex.mContext.getString(R.string.MSTR879), 1. / wpr.zoom);
		Getparam.delbel(Getparam.strlen(buff), buff);
		Getparam.strcat(buff, R.string.MSTR880);
		int ipos = Getparam.strchr(buff, '.');
		if ( 0 <= ipos ) buff[ipos] = ',';
		for(int ii = 5; 0 <= ii; ii--)
		{
			TextFont.setparamfnt((short)ii, false, true);
			font = TextFont.dimentext(buff, xy);
			if ( xy.y < Gost.regau(RIGHT_FILD_FORMAT) / wpr.zoom ) break;
		}

		// The text is rotated a quarter turn and placed inside the format's right edge cxyG[0],
		// offset by the text height less the font value from dimentext; its width xy.x sets the y
		// position.
		TextFont.draftext(wpr, wpr.cxyG[0] + xy.y + 1 - font, xy.x, -Math.PI / 2., buff);
	}

	//--- Следующая страница после текущей по списку страниц диалога ("1,3-5")
	static int numnextpage()
	{
		char buff[] = new char[1028];
		int pag = 0; int scan = 0;
		int rpag; int lpl; int epg = 0;

		graf.GetWindowText(ContextMenu.GetDlgItem(hThrPrint, R.id.IDC_PageNum), buff, 1028);
		if ( Getparam.delbel(Getparam.strlen(buff), buff) == 0 )
		{
			// Список пуст - просто следующая страница
			rpag = curpage + 1;
			return rpag <= maxpage ? rpag : 0;
		}
		// rpag starts one past maxpage, meaning none found. Every listed page above curpage and
		// below rpag replaces it, so the smallest such page wins. With "1,3-5" and curpage 3,
		// pages 1 and 3 are rejected, 4 is taken, 5 is not below 4, and the call returns 4.
		rpag = maxpage + 1;
		for(;;)
		{
			// epg is nonzero while a range is being walked; otherwise the next item is parsed at
			// scan.
			if ( epg == 0 )
			{
				// lpl is the next ',' or '-' from scan, and pag is the number before it.
				lpl = Getparam.strpbrk(buff, scan, ",-".toCharArray());
				if ( 0 <= lpl )
				{
					pag = Getparam.atoi(buff, scan);

					if ( buff[lpl] == '-' )
					{
						epg = Getparam.atoi(buff, lpl + 1);
						if ( epg == 0 ) { epg = maxpage; } // Если конечная не задана, то задаем ее => макс стр
						// Определим конец текущей подпоследоватнл
						scan = Getparam.strchr(buff, lpl + 1, ',');
						// With no ',' after the range, scan moves to the end of the text, so the
						// next item read ends the loop.
						if ( scan < 0 )
							scan = Getparam.strchr(buff, lpl, '\0');
						else
							scan++;
					} else // учесть пропущеный символ в текущей строке
					{
						lpl++;
						scan = lpl;
					}
				}
				else
				{
					pag = Getparam.atoi(buff, scan);
					// A zero item ends the list; 0 is returned when no page beyond curpage was
					// found.
					if ( pag == 0 )
						return rpag > maxpage ? 0 : rpag;
					scan = Getparam.strchr(buff, scan, '\0');
				}
			}
			else if ( ++pag > epg ) // Продолжить обработку подпосл
			{
				epg = 0;
				continue;
			}

			if ( pag <= curpage || rpag <= pag ) continue;
			rpag = pag;
		}
	}

	/**
	 * Finds the window in the assembly chain, head included, whose ep equals end_pos; returns null
	 * when none matches or the chain is empty.
	 */
	static wndproec getwpAepro(long end_pos)
	{
		wndproec wpr;

		if ( Assembly.wprAss == null ) return null;
		for(wpr = Assembly.wprAss; wpr != null; wpr = wpr.next)
			if ( wpr.ep == end_pos ) break;
		return wpr;
	}

	/**
	 * Applies zoom_z to wprPrn. The pixel scale becomes resx * zoom * mashtab, and xyA places the
	 * format against the sheet's right side less a 4 mm margin, centred vertically. The dialog
	 * shows 1 / zoom * 100, so zoom 0.5 shows 200. setzoomprint must follow to pass this on to the
	 * copied windows.
	 */
	static void setzoomarg(HWND hwnd, double zoom_z)
	{
		char buff[] = new char[1028];

		wprPrn.zoom = zoom_z;

		double mashtab = qio.ltr.head.mashtab;
		wprPrn.zmx = wprPrn.resx * zoom_z * mashtab;
		wprPrn.zmy = wprPrn.resy * zoom_z * mashtab;

		// задать новые опорные точки
		wprPrn.xyA[0] = (float)((wprPrn.cxyM[0] - Gost.regau(4.)) / zoom_z - wprPrn.cxyG[0]);
		wprPrn.xyA[1] = (float)((wprPrn.cxyM[1] / zoom_z - wprPrn.cxyG[1]) * .5 );

		// Выведем % маштаб
		Getparam.strfloat(buff, 1. / zoom_z * 100.);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), buff);
	}

	/**
	 * Gives each copied window behind wprPrn its source window's scroll xyW, the source offset xyA
	 * plus wprPrn's offset, and wprPrn's zoom and scales, then repaints the assembly window.
	 */
	static void setzoomprint()
	{
		wndproec wpr;
		wndproec lwpr;

		for(lwpr = wprPrn.next; lwpr != null; lwpr = lwpr.next)
		{
			// Stops without repainting at the first copy whose source window is no longer in the
			// assembly chain.
			if ( null == (wpr = getwpAepro(lwpr.ep)) ) return;

			for(int ii = 0; ii < 2; ii++)
			{
				lwpr.xyW[ii] = wpr.xyW[ii];
				lwpr.xyA[ii] = wpr.xyA[ii] + wprPrn.xyA[ii];
			}
			lwpr.zoom = wprPrn.zoom;
			lwpr.zmx = wprPrn.zmx;
			lwpr.zmy = wprPrn.zmy;
		}
		graf.InvalidateRect(Assembly.wprAss.hwnd, null, true);
		graf.UpdateWnd(Assembly.wprAss.hwnd);
	}

	//------- нарисовать рисочки на Асе
	static void draftpage()
	{
		double xy[] = new double[2];
		char reper[] = new char[32];
		lptstru lpt = null;
		int prvbk;

		// In miniform there is no grid to show.
		if ( miniform ) return;

		TextFont.setparamfnt((short)9, false, false);
		prvbk = TextFont.setcolorfnt(kedr.LIGHTGREEN);
		// Each block is outlined with its crosses in light green and labelled with its number at
		// its centre, shifted by regau(40) in y.
		for(lpt = lptb; lpt != null; lpt = lpt.next)
		{
			draftreper(Assembly.wprAss, lpt, kedr.LIGHTGREEN);

			Getparam.sprintf(reper, 0, "%-2d", lpt.num);
			for(int ii = 0; ii < 2; ii++) xy[ii] = (lpt.xy0[ii] + lpt.xyK[ii]) * .5;
			xy[1] += Gost.regau(40);
			TextFont.draftext(Assembly.wprAss, xy[0], xy[1], 0., reper);
		}
		// Restores the font colour saved before the loop.
		TextFont.setcolorfnt(prvbk);
	}

	//--- Найти блок печатания по индексам
	static lptstru getslpt(int hr, int ws)
	{
		// Linear search by column i and row j; null when the grid has no such block.
		lptstru lpt;
		for(lpt = lptb; lpt !=null; lpt = lpt.next)
			if ( lpt.i == hr && lpt.j == ws ) break;
		return lpt == null ? null : lpt;
	}

	//--- Задание реперов кроественых. обрезов до формата на блоках печатания
	static void setreper()
	{
		lptstru lpt; lptstru ler;

		// A single block has no neighbours and gets no crosses.
		if ( nxy[0] == 1 && nxy[1] == 1 ) return;

		// Columns are the outer loop and rows the inner one, the order preparprint creates them
		// in. So the blocks at (ix, iy-1) and (ix-1, iy) already hold their side 2 and side 1
		// crosses when this block copies them.
		for(int ix = 0; ix < nxy[0]; ix++)
		{
			for(int iy = 0; iy < nxy[1]; iy++)
			{
				Braromex.stepbug = 31;
				// A block missing from the list ends the whole pass.
				if ( null == (lpt = getslpt(ix, iy)) ) return;

				if ( 0 <= (iy - 1) )
				{
					Braromex.stepbug = 32;
					ler = getslpt(ix, iy - 1);
					Braromex.stepbug = 33;
					// Without a block at (ix, iy-1), the remaining steps for this block are
					// skipped, including its own crosses.
					if ( ler == null ) continue;
					if ( (ler.rep & 4 /*S*/) != 0 )
					{ //--- задать реперы левого блока
						// Copies the neighbour's side 2 points into side 0, so both sheets carry
						// crosses at the same spot of their overlap.
						Getparam.memcpy(lpt.xyR[0], ler.xyR[2]);
						lpt.rep |= 1 /*Z*/;
					}
					Braromex.stepbug = 34;
				}

				if ( 0 <= (ix - 1) )
				{
					Braromex.stepbug = 35;
					if ( (ler = getslpt(ix - 1, iy)) == null ) continue;
					if ( (ler.rep & 2 /*N*/) != 0 )
					{ //--- задать реперы верхнего блока
						Getparam.memcpy(lpt.xyR[3], ler.xyR[1]);
						lpt.rep |= 8 /*W*/;
					}
					Braromex.stepbug = 36;
				}

				// When this is not the last column, the side 1 crosses sit mid-overlap, half of
				// PrnFild[0] in from xyK[0], at 1/8 and 7/8 of the block height. With xy0[1] at 0
				// and xyK[1] at 800 these are 100 and 700.
				if ( ix < nxy[0] - 1 )
				{
					Braromex.stepbug = 37;
					lpt.xyR[1][0].x = lpt.xyR[1][1].x =
						Math.floor(lpt.xyK[0] - Gost.regau(Gost.PrnFild[0]) / 2. + 0.5);
					lpt.xyR[1][0].y =
						Math.floor( (lpt.xyK[1] + lpt.xy0[1] * 7.) / 8. + 0.5);
					lpt.xyR[1][1].y =
						Math.floor( (lpt.xyK[1] * 7. + lpt.xy0[1]) / 8. + 0.5);
					lpt.rep |= 2 /*N*/;
					Braromex.stepbug = 38;
				}

				// When this is not the last row, the same is done for side 2 along y, with x at
				// 1/8 and 7/8 of the block width.
				if ( iy < nxy[1] - 1 )
				{
					Braromex.stepbug = 39;
					lpt.xyR[2][0].y = lpt.xyR[2][1].y =
						Math.floor(lpt.xyK[1] - Gost.regau(Gost.PrnFild[1]) / 2. + 0.5);
					lpt.xyR[2][0].x =
						Math.floor( (lpt.xyK[0] + lpt.xy0[0] * 7.) / 8. + 0.5);
					lpt.xyR[2][1].x =
						Math.floor( (lpt.xyK[0] * 7. + lpt.xy0[0]) / 8. + 0.5);
					lpt.rep |= 4 /*S*/;
					Braromex.stepbug = 301;
				}
			}
		}
	}

	//--- разнести рисунок по формату
	static void preparprint()
	{
		wndproec wpr; wndproec lwpr;
		double kd[] = new double[2];
		int ippge = 0;
		float xya[] = new float[2]; float xyb[] = new float[2];
		lptstru lpt; lptstru lpt1 = null;

		// Copies every assembly window on the current page (head excluded) into a chain behind
		// wprPrn. The copies share wprPrn's hwnd, so the canvas set on it receives all their
		// drawing, and they take the sheet size, resolution and zoom.
		lwpr = wprPrn;
		wpr = Assembly.wprAss.next; Braromex.stepbug = 1100;
		while ( wpr != null )
		{
			Braromex.stepbug++;
			if ( qio.ltr.head.npag == wpr.npag )
			{
				lwpr.next = new wndproec();
				lwpr = lwpr.next;
				lwpr.getcopy(wpr);
				lwpr.next = null;

				lwpr.hwnd = wprPrn.hwnd;
				lwpr.nosketch = true;
				for(int ii = 0; ii < 2; ii++) lwpr.cxy[ii] = wprPrn.cxy[ii];
				lwpr.resx = wprPrn.resx; lwpr.resy = wprPrn.resy;

				lwpr.zoom = wprPrn.zoom;
				lwpr.zmx = wprPrn.zmx;
				lwpr.zmy = wprPrn.zmy;
			}
			wpr = wpr.next;
		}

		Braromex.stepbug = 12;
		// With IncludeFormat the extent is the format, xy0 to xy0 + cxyG. Otherwise xya starts at
		// the format's far corner and xyb at its origin, so the first visible window sets the
		// bounds and later ones widen them.
		for(int ii = 0; ii < 2; ii++)
		{
			xya[ii] = xyb[ii] = Assembly.wprAss.xy0[ii];
			if ( IncludeFormat )
				xyb[ii] += Assembly.wprAss.cxyG[ii];
			else
				xya[ii] += Assembly.wprAss.cxyG[ii];
		}

		Braromex.stepbug = 1300;
		wpr = Assembly.wprAss.next;
		if ( ! IncludeFormat )
			while ( wpr != null )
			{
				Braromex.stepbug = 16;
				if ( ! wpr.noshow &&
						qio.ltr.head.npag == wpr.npag )
				{
					Braromex.stepbug++;
					for(int ii = 0; ii < 2; ii++)
					{
						kd[ii] = wpr.xyB[ii] + wpr.xyA[ii];
						if ( (float)kd[ii] < xya[ii] ) xya[ii] = (float)kd[ii];
						if ( xyb[ii] < (float)kd[ii] + wpr.cxyG[ii] ) xyb[ii] = (float)kd[ii] + wpr.cxyG[ii];
					}
				}
				wpr = wpr.next;
			}

		Braromex.stepbug = 14;
		// Blocks per axis are the extent divided by the sheet size less the PrnFild overlap,
		// rounded up. An extent of 1000 with a step of 297 - 20 = 277 gives 3.61, so 4 blocks.
		for(int ii = 0; ii < 2; ii++)
		{
			kd[ii] = (float)((xyb[ii] - xya[ii]) /
				(wprPrn.cxyM[ii] - Gost.regau(Gost.PrnFild[ii])));
			nxy[ii] = (int)kd[ii];
			if ( nxy[ii] != kd[ii] ) nxy[ii]++;
		}

		// Создать сетку страниц
		// xya - все время запоминает начальную левую точку ряда
		Braromex.stepbug = 15;
		xyb[1] = xya[1];
		// Without IncludeFormat, page 1 is kept for the frame sheet, so blocks are numbered from 2
		// and maxpage starts at 1.
		if ( IncludeFormat )
		{
			maxpage = 0;
			ippge = 1;
		}
		else
		{
			maxpage = 1;
			ippge = 2;
		}
		Braromex.stepbug = 1600;
		for(int ix = 0; ix < nxy[0]; ix++)
		{
			for(int iy = 0; iy < nxy[1]; iy++)
			{
				Braromex.stepbug++;
				// По 1 блоку печатания
				lpt = new lptstru();
			// New blocks are appended to lptb, so closeprint must have emptied it beforehand.
			if ( lptb == null )
				lptb = lpt;
			else
				if ( lpt1 != null ) lpt1.next = lpt;
				lpt.next = null;
				lpt.num = (short)(ippge++);
				lpt.i = (short)ix;
				lpt.j = (short)iy;
				lpt.rep = 0;
				for (int ii = 0; ii < 2; ii ++)
				{
					lpt.xy0[ii] = xya[ii];
					lpt.xyK[ii] = xya[ii] + wprPrn.cxyM[ii];
				}
				// Each next row starts one step further along y, so neighbouring blocks overlap by
				// PrnFild.
				xya[1] += (float)(wprPrn.cxyM[1] - Gost.regau(Gost.PrnFild[1]));
				lpt1 = lpt;
				maxpage++;
			}
			xya[0] += (float)(wprPrn.cxyM[0] - Gost.regau(Gost.PrnFild[0]));
			// xyb[1] holds the first row's y and restores it for the next column.
			xya[1] = xyb[1];
		}
		Braromex.stepbug = 20;

		// Only a one-block grid recomputes miniform, from dcmp of the sheet size cxyM against the
		// format size cxyG on both axes; larger grids keep the current value.
		if ( nxy[0] == 1 && nxy[1] == 1 )
		{
			miniform = Analitic.dcmp(wprPrn.cxyM[0], wprPrn.cxyG[0]) >= 0 &&
				Analitic.dcmp(wprPrn.cxyM[1], wprPrn.cxyG[1]) >= 0;
		}
		// In miniform the frame is never a separate page.
		if ( miniform ) IncludeFormat = false;

		Braromex.stepbug = 21;
		setreper();
		Braromex.stepbug = 22;
	}

	/**
	 * Unlinks the copied window chain starting at lwpr, frees every block so lptb ends null, and
	 * repaints the assembly window. Callers clear wprPrn.next themselves.
	 */
	static void closeprint(wndproec lwpr)
	{
		wndproec wpr;

		for(;lwpr != null; lwpr = wpr)
		{
			wpr = lwpr.next;
			lwpr.next = null;
		}

		for(;lptb != null;)
		{
			lptstru lpt = lptb;
			lptb = lptb.next;
			lptstru.free(lpt);
			lpt.next = null;
		}
		graf.InvalidateRect(Assembly.wprAss.hwnd, null, true);
		graf.UpdateWnd(Assembly.wprAss.hwnd);
	}

	/**
	 * Resets the page list to 1-maxpage and fills the cross list: an MSTR881 line when the frame
	 * is page 1, then for each block an MSTR882 header and the gauge coordinates of each set
	 * cross.
	 */
	static void listpageprint(HWND hwnd)
	{
		lptstru lpt;

		ArrayList<String> reperList = new ArrayList<String>();

		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_PageNum),
			String.format(Locale.getDefault(), "1-%d", maxpage) );

		if ( ! IncludeFormat )
		{
			reperList.add(Braromex.mContext.getString(R.string.MSTR881));
		}
		for(lpt = lptb; lpt != null; lpt = lpt.next)
		{
			reperList.add(
				String.format(Locale.getDefault(),
					Braromex.mContext.getString(R.string.MSTR882), lpt.num) );
			// oi counts the eight cross points: side oi >> 1, point oi & 1. ir is that side's rep
			// bit and doubles after each odd oi. So oi = 5 reads xyR[2][1] under bit 4 and is
			// labelled X6, Y6.
			for(int oi = 0, ir = 1; oi < 8; oi++)
			{
				if ( 0 != (ir & lpt.rep) )
					reperList.add(
						String.format(Locale.getDefault(), "   X%d = %d,  Y%d = %d",
							oi + 1, (int)Gost.gauge(lpt.xyR[oi >> 1][oi & 1].x),
							oi + 1, (int)Gost.gauge(lpt.xyR[oi >> 1][oi & 1].y)) );
				if ( 0 != (oi & 1) ) ir <<= 1;
			}
		}

		Spinner spl = hwnd.view.findViewById(R.id.IDC_ListReper);
		if (spl != null)
		{
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Braromex.mContext,
	                android.R.layout.simple_spinner_item, reperList);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spl.setAdapter(adapter);

		}
	}

	//------- печать в PDF
	static void ThreadPrint()
	{
		phrases.speak(R.raw.have_to_wait);

		// qio.CritEvent is held for the whole run. Each pass of nextPage prints one drawing page,
		// all copies included, into its own PDF. With allpage, each pass first loads the next page
		// into the header and rebuilds the windows and grid.
		bContinue = true;

		qio.EnterCriticalSection(qio.CritEvent);
		listpage lpg = null;

		nextPage:
		for(;;)
		{
			if ( allpage )
			{
				headspc hps = qio.ltr.head;

				lpg = Setelem.getnextelem(qio.ltr, hps.apag, lpg, qio.btab);
				// A cancel ends the page walk as if the list were used up.
				if ( ! bContinue ) lpg = null;
				// After the last page, the header goes back to the page whose mark is set, or to
				// the first page if none is, qio.ired runs with codired 428, and the loop ends
				// without writing another PDF.
				if ( lpg == null )
				{
					do {
						lpg = Setelem.getnextelem(qio.ltr, hps.apag, lpg, qio.btab);
					} while (lpg != null &&
						! lpg.mark() );

					if (lpg == null) lpg = Setelem.getnextelem(qio.ltr, hps.apag, (listpage) null, qio.btab);

					if ( lpg != null ) // Синхронизировать Базу со структурой страницы
					{
						hps.format = lpg.format();
						hps.orient = lpg.orient();
						hps.cxyG[0] = lpg.cxyG(0);
						hps.cxyG[1] = lpg.cxyG(1);
						hps.binstyp = lpg.binstyp();
						hps.npag = (short)lpg.npag();

						Assembly.wprAss.cxyG[0] = hps.cxyG[0];
						Assembly.wprAss.cxyG[1] = hps.cxyG[1];
						lpg.mark(true);
						qio.codired = 428;
						qio.ired(qio.ltr, 0L, qio.btab);
					}
					break;
				}
				// МЕНЯТЬ ТАБЛИЦУ: ФОРМАТ - АССЕМБЛИИ - и БАЗА и для ВЬЮ
				hps.format = lpg.format();
				hps.orient = lpg.orient();
				hps.cxyG[0] = lpg.cxyG(0);
				hps.cxyG[1] = lpg.cxyG(1);
				hps.binstyp = lpg.binstyp();
				hps.npag = (short)lpg.npag();

				Assembly.wprAss.cxyG[0] = hps.cxyG[0];
				Assembly.wprAss.cxyG[1] = hps.cxyG[1];

				closeprint(wprPrn.next);
				wprPrn.next = null;
				// preparprint may recompute miniform for a one-block grid, so the dialog's choice
				// is saved and put back.
				boolean repeat = miniform;
				preparprint();
				miniform = repeat;
				// miniform recomputes the zoom for this page's format and adds the user shift
				// after setzoomarg has reset xyA.
				if ( miniform )
				{
					zoom = Math.min(
						(double)wprPrn.cxyM[0] / wprPrn.cxyG[0],
						(double)wprPrn.cxyM[1] / wprPrn.cxyG[1]);
					setzoomarg(hThrPrint, zoom);
					wprPrn.xyA[0] += (float)(MovX * MoveX / wprPrn.zoom);
					wprPrn.xyA[1] += (float)(MovY * MoveY / wprPrn.zoom);
				}
				setzoomprint();
			}

			PdfDocument mdocCanvas = new PdfDocument();

			// cm counts the copies left; each copy reruns the page list into the same document.
			int cm = CounCopy;
			nextCopy:
			for(;;)
			{
				pages:
				{
					if ( ! miniform )
					{
						// curpage 0 makes numnextpage return the first listed page.
						curpage = 0;
						curpage = numnextpage();
						// When the format is not part of the grid and blocks exist, page 1 is the
						// frame alone on its own PDF page.
						if ( ! IncludeFormat && curpage == 1 && 1 < maxpage)
						{
							//--- Напечатать формат
							boolean isLand = wprPrn.cxy[0] > wprPrn.cxy[1];
							PdfDocument.Page frameList = mdocCanvas.startPage(
									new PdfDocument.PageInfo.Builder((int)wprPrn.cxy[0],
										(int)wprPrn.cxy[1], curpage).create());
							wprPrn.hwnd.canvas = frameList.getCanvas();
							ToAssem.draftformat(wprPrn, true, isLand);
							mdocCanvas.finishPage(frameList);
							curpage = numnextpage();
						}
						// An empty selection goes straight to saving.
						if ( curpage == 0 ) break pages;
					}
					else
					{
						curpage = 1; // Вывод формата с новой страницы
					}

					PdfDocument.Page blockReper = null;
					blocks:
					for(;;)
					{
						// miniform uses the first block; otherwise the block numbered curpage is
						// used, if there is one.
						lptstru lpt = lptb;
						if ( ! miniform )
							for(; lpt != null && curpage != lpt.num; lpt = lpt.next) {}

						if ( lpt != null )
						{
							blockReper = mdocCanvas.startPage(
									new PdfDocument.PageInfo.Builder((int)wprPrn.cxy[0],
											(int)wprPrn.cxy[1], curpage).create());

							wprPrn.hwnd.canvas = blockReper.getCanvas();

							// On cancel the started page stays open and is finished after the
							// loop.
							if ( ! bContinue ) break;

							// On a multi-block grid the sheet is shifted to the block origin while
							// the black crosses and the optional frame are drawn.
							if ( maxpage != 1 && ! miniform )
							{
								for(int ii = 0; ii < 2; ii++) wprPrn.xyW[ii] = (float)lpt.xy0[ii];

								//--- нарисовать реперы и оформить
								draftreper(wprPrn, lpt, kedr.BLACK); // черный
								boolean isLand = (wprPrn.cxy[0] > wprPrn.cxy[1]);
								if ( ! noapplic && IncludeFormat ) // не блокировать печать формата
									ToAssem.draftformat(wprPrn, false, isLand);
								for(int ii = 0; ii < 2; ii++) wprPrn.xyW[ii] = 0;
							}
							else
							{
								for(int ii = 0; ii < 2; ii++) wprPrn.xyW[ii] = 0;
								if ( ! noapplic )
								{
									ToAssem.draftformat(wprPrn, false, false);

									if ( miniform )
									{
										// Динамический текст
										infozoomform(wprPrn);
									}
								}
							}

							headspc hps = qio.ltr.head;

							// Each copied window is offset to the block origin and drawn in
							// layers; any nonzero qio.ie abandons the page.
							for(wndproec wp = wprPrn.next; wp != null; wp = wp.next)
							{
								if ( ! bContinue ) break blocks;
								if ((! wp.noshow) &&
										(hps.apag == 0L || wp.npag == hps.npag) )
								{
									for(int i2 = 0; i2 < 2; i2++)
									{
										if ( ! miniform )
											wp.xyW[i2] = (float)lpt.xy0[i2];
										else
											wp.xyW[i2] = 0;
									}

									boolean ps = Draftrnt.draftcon(wp, true, false);
									if ( qio.ie != 0 ) break blocks;

									graf.draftgraf(wp);
									if ( qio.ie != 0 ) break blocks;

									if ( ! noapplic ) Shtrichi.draftshtelem(wp);
									if ( qio.ie != 0 ) break blocks;

									// The second draftcon pass runs only when the first one
									// returned true.
									if ( ps ) Draftrnt.draftcon(wp, false, true);
									if ( qio.ie != 0 ) break blocks;

									if ( ! noapplic ) Draftrnt.draftrnet(wp, true);
									if ( qio.ie != 0 ) break blocks;
								}
							}
							mdocCanvas.finishPage(blockReper);
							blockReper = null;
							// Moves on to the next listed page; in miniform one page is all there
							// is.
							if ( (curpage = numnextpage()) != 0 && ! miniform ) continue;
						}
						// After the last page, either stop or print the list again as another
						// copy.
						if ( --cm <= 0 ) break;
						continue nextCopy;
					}
					if ( blockReper != null ) mdocCanvas.finishPage(blockReper);
				}

				// Сохранить в PDF
				try {
					// The output name is the drawing file name without .kdr or .tmp, plus the
					// zero-padded page number: plan.kdr on page 2 gives plan-002.pdf, in the
					// drawings folder.
					int nsf = qio.ltr.file.lastIndexOf(".kdr");
					if (nsf < 0)
						nsf = qio.ltr.file.lastIndexOf(".tmp");

					// Путь для рисунков
					String vds = qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/drawings";

					// Выходной файл
					String outputPath = qio.ltr.file.substring(0, nsf) +
							String.format(Locale.getDefault(), "-%03d",
									qio.ltr.head.npag) +
							".pdf";
					File file = new File(vds, outputPath);
					if(file.exists()) file.delete();
					FileOutputStream out = new FileOutputStream(file);
					try { mdocCanvas.writeTo(out); } finally { out.close(); }
					mdocCanvas.close();
				}
				catch (IOException ex)
				{
					// A write failure is reported and ends the whole print run.
					Sendstat.sendexecut(qio.convertpath(ex.toString()));
					mdocCanvas.close();
					break;
				}

				// With allpage, the next pass of nextPage loads the following page.
				if ( ! allpage ) break;
				continue nextPage;
			}
			break;
		}
		qio.LeaveCriticalSection(qio.CritEvent);
	}

	/**
	 * Dialog handler: message 1 sets the controls from the static state, and message 3 handles a
	 * command keyed by the control id in LOWORD(wParam). Returns 1 when handled and 0 otherwise.
	 * The result of SendMessage with code 22 is used as the sending control's checked state.
	 */
	static int PrintWnd(HWND hwnd, int iMessage, WPARAM wParam, LPARAM lParam)
	{
		char buff[] = new char[1028];
		// Order matters: indices 0-1 are the x direction buttons, 2-3 the y buttons, and 4-5 the
		// amount fields.
		int cSH[] = { R.id.IDC_MoveXL, R.id.IDC_MoveXR, R.id.IDC_MoveYT,
			R.id.IDC_MoveYB, R.id.IDC_MoveX, R.id.IDC_MoveY };

		switch(iMessage)
		{
			case 1: // инициализация диалога
			{
				Sendstat.sendexecut(R.string.MSTR883);
				hThrPrint = hwnd;
				bContinue = addblanc = allpage = noapplic = false;

				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), false);
				// miniform prints a single page, so the page list is fixed to 1 and the grid
				// controls are disabled.
				if ( miniform )
				{
					HWND it = ContextMenu.GetDlgItem(hwnd, R.id.IDC_PageNum);

					graf.SetWindowText(it, "1");
					ContextMenu.EnableWindow(it, false);
					graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TitCoord), "");
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListReper), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MiniForm), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_IncludeFormat), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_IncludeFormat), false);
					IncludeFormat = false;
				}
				else
				{
					//--- Задать формат
					if ( IncludeFormat ) graf.CheckDlgButton(hwnd, R.id.IDC_IncludeFormat, false);
					else graf.CheckDlgButton(hwnd, R.id.IDC_IncludeFormat, true);

					//--- Выбор реперов, блоков
					listpageprint(hwnd);
				}

				//--- передвижение изображения
				if ( MovX != 0. )
				{
					// The shift controls are restored from the sign of MovX and MovY and from the
					// MoveX and MoveY amounts; the left and top buttons mean negative.
					if ( MovX < 0. )
					{
						graf.CheckDlgButton(hwnd, R.id.IDC_MoveXL, true);
					}
					else
					{
						graf.CheckDlgButton(hwnd, R.id.IDC_MoveXR, true);
					}
				}
				if ( MovY != 0. )
				{
					if ( MovY < 0. )
					{
						graf.CheckDlgButton(hwnd, R.id.IDC_MoveYT, true);
					}
					else
					{
						graf.CheckDlgButton(hwnd, R.id.IDC_MoveYB, true);
					}
				}
				if ( MoveX != 0. )
				{
					Getparam.strfloat(buff, MoveX);
					graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MoveX), buff);
				}
				if ( MoveY != 0. )
				{
					Getparam.strfloat(buff, MoveY);
					graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MoveY), buff);
				}
				return 1;
			}
			case 3: // команда
				switch (graf.LOWORD(wParam))
				{
					case R.id.IDC_MoveXR:
						// The two x buttons exclude each other; unchecking one leaves no x shift.
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							graf.CheckDlgButton(hwnd, R.id.IDC_MoveXL, false);
							MovX = 1.;
						}
						else MovX = 0.;
						return 1;
					case R.id.IDC_MoveXL:
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							graf.CheckDlgButton(hwnd, R.id.IDC_MoveXR, false);
							MovX = -1.;
						}
						else MovX = 0.;
						return 1;
					case R.id.IDC_MoveYB:
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							graf.CheckDlgButton(hwnd, R.id.IDC_MoveYT, false);
							MovY = 1.;
						}
						else MovY = 0.;
						return 1;
					case R.id.IDC_MoveYT:
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							graf.CheckDlgButton(hwnd, R.id.IDC_MoveYB, false);
							MovY = -1.;
						}
						else MovY = 0.;
						return 1;
					case R.id.IDC_MoveX:
					case R.id.IDC_MoveY:
						graf.GetWindowText(lParam.hwnd, buff, 1028);
						if ( graf.LOWORD(wParam) == R.id.IDC_MoveX )
						{
							// The amount is stored as a positive length in drawing units; zero
							// also clears the direction and its two buttons.
							MoveX = Gost.regau( Analitic.fabs(Getparam.getfloat(buff) ) );
							if ( MoveX == 0. )
							{
								MovX = 0.;
								for(int ii = 0; ii < 2; ii++)
									graf.CheckDlgButton(hwnd, cSH[ii], false);
							}
						}
						else
						{
							MoveY = Gost.regau( Analitic.fabs( Getparam.getfloat(buff) ) );
							if ( MoveY == 0. )
							{
								MovY = 0.;
								for(int ii = 2; ii < 4; ii++)
									graf.CheckDlgButton(hwnd, cSH[ii], false);
							}
						}
						return 1;
					case R.id.IDCANCEL:
						// With no print running, the press closes the dialog. Otherwise it clears
						// bContinue, which ThreadPrint checks, and sets Sendstat.noexecut.
						ContextMenu.drophittool(hwnd);

						if ( ! bContinue ) Braromex.EndDialog(hwnd, 0L);

						bContinue = false;
						Sendstat.noexecut = true;
						return 1;
					case R.id.IDC_IgnorePage:
						// Checked: miniform at zoom 1, shown as 100, with the format centred on
						// the sheet by xyA = (cxyM - cxyG) / 2. Unchecked: re-enables the MiniForm
						// box and posts its command, so that handler sets the mode from the box's
						// state.
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							miniform = true;
							HWND it = ContextMenu.GetDlgItem(hwnd, R.id.IDC_PageNum);
							ContextMenu.EnableWindow(it, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListReper), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MiniForm), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_IncludeFormat), false);
							for(int ii = 0; ii < 6; ii++)
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, cSH[ii]), true);
							wprPrn.zoom = 1.;
							double mashtab = qio.ltr.head.mashtab;
							wprPrn.zmx = wprPrn.resx * mashtab;
							wprPrn.zmy = wprPrn.resy * mashtab;
							for(int ii = 0; ii < 2; ii++)
							{
								wprPrn.xyA[ii] = (float)(
									// Переместить в центр
									((double)wprPrn.cxyM[ii] - wprPrn.cxyG[ii]) * .5);
							}
							graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), "100");
							setzoomprint();
						}
						else
						{
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MiniForm), true);
							graf.PostMessage(hwnd, 3, graf.MAKEWPARAM(R.id.IDC_MiniForm, 0),
								graf.MAKELPARAM( ContextMenu.GetDlgItem(hwnd, R.id.IDC_MiniForm) ) );
						}
						return 1;
					case R.id.IDC_AllPage:
						// Печатать все страницы
						allpage = graf.SendMessage(lParam.hwnd, 22, null, null);
						return 1;
					case R.id.IDC_IncludeFormat:
						// A change of extent needs the old windows and blocks dropped before
						// preparprint; the page and cross lists are then refreshed.
						IncludeFormat = !graf.SendMessage(lParam.hwnd, 22, null, null);
						closeprint(wprPrn.next);
						wprPrn.next = null;

						preparprint();
						listpageprint(hwnd);
						return 1;
					case R.id.IDC_NoApplic:
						noapplic = graf.SendMessage(lParam.hwnd, 22, null, null);
						return 1;
					case R.id.IDC_MiniForm:
					{
						HWND it = ContextMenu.GetDlgItem(hwnd, R.id.IDC_PageNum);
						if ( graf.SendMessage(lParam.hwnd, 22, null, null) )
						{
							miniform = true;
							ContextMenu.EnableWindow(it, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListReper), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_IncludeFormat), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), true);
							for(int ii = 0; ii < 6; ii++)
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, cSH[ii]), true);

							// The fit zoom is the smaller sheet-to-format ratio: a 297 by 210
							// sheet with a 594 by 420 format gives 0.5, shown as 200.
							zoom = Math.min((double)wprPrn.cxyM[0] / wprPrn.cxyG[0],
								(double)wprPrn.cxyM[1] / wprPrn.cxyG[1]);
							setzoomarg(hwnd, zoom);
							setzoomprint();
						}
						else
						{
							miniform = false;
							ContextMenu.EnableWindow(it, true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListReper), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_IncludeFormat), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), false);
							graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ZoomPer), "");
							for(int ii = 0; ii < 6; ii++)
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, cSH[ii]), false);

							// Leaving miniform restores zoom 1 with no offset.
							double mashtab = qio.ltr.head.mashtab;
							wprPrn.zoom = 1.;
							wprPrn.zmx = wprPrn.resx * mashtab;
							wprPrn.zmy = wprPrn.resy * mashtab;

							wprPrn.xyA[0] = wprPrn.xyA[1] = 0;
							setzoomprint();
						}
						return 1;
					}
					case R.id.IDC_ZoomPer:
					{
						double zoomt;
						graf.GetWindowText(lParam.hwnd, buff, 1028);
						zoomt = Analitic.fabs( Getparam.getfloat(buff) );
						// The typed percentage is the inverse of zoom: 200 gives 0.5.
						if ( zoomt != 0 ) zoomt = 1 / (zoomt / 100.);
						setzoomarg(hwnd, zoomt);
						setzoomprint();
						return 1;
					}
					case R.id.IDOK:
					{
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_PageNum), false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MiniForm), false);

						// The shift is added here once. In allpage mode ThreadPrint resets xyA per
						// page through setzoomarg and adds the shift itself, so the copies are
						// updated here only for a single page.
						if ( miniform && ( MovX != 0. || MovY != 0.) )
						{
							wprPrn.xyA[0] += (float)(MovX * MoveX / wprPrn.zoom);
							wprPrn.xyA[1] += (float)(MovY * MoveY / wprPrn.zoom);
							if ( ! allpage )
							{
								setzoomprint();
							}
						}
						// Printing runs to completion inside this handler.
						ThreadPrint();
						return 1;
					}
					default:
						return 0;
				}
			default:
				return 0;
		}
	}

	//--- подготовить окно печати
	static void outprinter()
	{
		// Builds wprPrn under qio.CritEvent from the assembly window's origin, scroll, offset and
		// format size, with xyA cleared.
		qio.EnterCriticalSection(qio.CritEvent);
		miniform = false;
		wprPrn = new wndproec();
		wprPrn.hwnd = new HWND();

		Braromex.stepbug = 1;
		wprPrn.nosketch = true;

		for(int ii = 0; ii < 2; ii++)
		{
			wprPrn.xy0[ii] = Assembly.wprAss.xy0[ii];

			wprPrn.xyW[ii] = Assembly.wprAss.xyW[ii];
			wprPrn.xyA[ii] = 0;
			wprPrn.xyB[ii] = Assembly.wprAss.xyB[ii];
			wprPrn.cxyG[ii] = Assembly.wprAss.cxyG[ii];
		}

		Braromex.stepbug = 1;
		// The sheet is cxy pixels at 600 dots per inch, resx pixels per millimetre (600 / 25.4 ≈
		// 23.62), and cxyM is the same size in drawing units through Gost.regau.
		double dres_x = GetDeviceCaps(HORZRES);
		double dres_y = GetDeviceCaps(VERTRES);
		double dsize_x = GetDeviceCaps(HORZSIZE);
		double dsize_y = GetDeviceCaps(VERTSIZE);
		wprPrn.cxy[0] = (float)dres_x;
		wprPrn.cxy[1] = (float)dres_y;
		wprPrn.resx = dres_x / dsize_x; wprPrn.resy = dres_y / dsize_y;

		wprPrn.cxyM[0] = (float)Gost.regau(dsize_x);
		wprPrn.cxyM[1] = (float)Gost.regau(dsize_y);
		Braromex.stepbug = 2;

		//--- настройка для вывода и работы с масштабированием
		double zoom_z = qio.ltr.head.mashtab;

		wprPrn.zoom = 1;

		// At zoom 1 the pixel scale is the resolution times the drawing's mashtab.
		wprPrn.zmx = wprPrn.resx * zoom_z;
		wprPrn.zmy = wprPrn.resy * zoom_z;

		Braromex.stepbug = 3;
		// Must come after the size setup, since the grid steps by cxyM.
		preparprint();

		Braromex.stepbug = 4;
		qio.LeaveCriticalSection(qio.CritEvent);
		// The assembly window is repainted after the lock is released.
		graf.InvalidateRect(Assembly.wprAss.hwnd, null, true);
		graf.UpdateWindow(Assembly.wprAss.hwnd);

		Braromex.stepbug = 5;
	}
}
