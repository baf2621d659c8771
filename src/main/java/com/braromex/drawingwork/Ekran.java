/*
 * Hides the parts of drawing elements that lie under contours of a higher level, and clips hatch
 * lines to contours using the same routine. ekran walks a prototype's graphic list and hands each
 * element to ekrlin, ekrcir, ekrdug or ekrpol. These find where the element meets the edges of
 * every overlapping contour, split it at those points, test two points of each piece with tos, and
 * either write the pieces back as sub-elements (WM_f4 set) or push the visible ones onto the
 * window's sli list (WM_f4 clear, as bldshtelem does for hatch lines). Static state links the
 * calls: qkonCache holds contour copies from dloadqkon, spdCache maps edge numbers to graphic
 * record addresses, and zgt with shtrichselect makes getnextgrafs return four rectangle edges for
 * an applet contour (ek 0). fillegrad instead draws contours into an alpha bitmap and turns pixel
 * runs on its rows into fill lines.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Ekran {

	/**
	 * When set, contours with ek 0 are skipped by ekrlin, ekrdug and fillegrad, and ekrlin looks
	 * up a hatch colour for its sli entries; bldshtelem sets it for gradient hatches and clears it
	 * on exit.
	 */
	static boolean NoApplet;                /* не выводить аплет      */
	/**
	 * Written by tos: the smallest horizontal distance from the tested point to a counted
	 * crossing, Double.MAX_VALUE when none is counted, and left at 0 when the point lies on the
	 * boundary.
	 */
	private static double distanedge;
	/**
	 * When true, ekrlin and ekrdug with WM_f4 clear still classify pieces but push nothing onto
	 * wnd.sli.
	 */
	public static boolean nosli;
	/**
	 * Number of filled slots in qkonCache; reset to 0 together with the array.
	 */
	private static int qkonCount;
	/**
	 * When true, ekrlin and ekrdug reuse an existing spdCache and do not free it on return, so one
	 * table serves every hatch element that bldshtelem produces.
	 */
	public static boolean onlykont;
	/**
	 * Contour copies loaded by dloadqkon; while null, getnextkon and getqkon read contours from
	 * the file instead.
	 */
	private static konstru[] qkonCache;
	/**
	 * When true, getnextgrafs ignores the file and serves edges from zgt; createkonapp sets it and
	 * freekon clears it.
	 */
	public static boolean shtrichselect;
	/**
	 * Table whose rows in mel hold an edge number and the file address of a graphic record with
	 * that edge, letting getnextgrafs jump to matching records instead of scanning the whole list.
	 */
	private static spdstru spdCache;
	/**
	 * Singly linked list of the four temporary edges built by createkonapp, newest first.
	 */
	static mlistru zgt;

	/**
	 * Returns buf unchanged while it holds at least size + 2 bytes; otherwise returns a new
	 * little-endian buffer of size + 16 bytes with the old contents copied two bytes at a time.
	 * Example: length 2042, size 2050 gives a 2066-byte buffer. Callers must keep the returned
	 * buffer.
	 */
	static ByteBuffer addalloc(ByteBuffer buf, int size) {
		int length = buf.array().length;
		if (length < size + 2) {
			ByteBuffer nbuf = Getparam.littleEndian(ByteBuffer.allocate(size + 16));
			for (int k = 0; k < length; k += 2) {
				nbuf.putShort(k, buf.getShort(k));
			}
			buf = nbuf;
		}
		return buf;
	}

	/**
	 * Same growth rule as the ByteBuffer version: at least size + 2 chars, else a new array of
	 * size + 16 holding the old characters.
	 */
	static char[] addalloc(char[] text, int size) {
		int length = text.length;
		if (length < size + 2) {
			char[] ntext = new char[size + 16];
			for (int k = 0; k < length; k++) {
				ntext[k] = text[k];
			}
			text = ntext;
		}
		return text;
	}

	/**
	 * Grows to exactly size with no spare slots, so dloadqkon, which asks for length + 1,
	 * reallocates on every append.
	 */
	static konstru[] addalloc(konstru[] kons, int size) {
		int length = kons.length;
		if (length < size) {
			konstru[] nkons = new konstru[size];
			for (int k = 0; k < length; k++) {
				nkons[k] = kons[k];
			}
			kons = nkons;
		}
		return kons;
	}

	/**
	 * Fills every slot with a fresh KOORP, replacing whatever the array held.
	 */
	public static void KOORP_(KOORP[] pts) {
		for (int k = 0; k < pts.length; k++) {
			pts[k] = new KOORP();
		}
	}

	public static KOORP[] KOORP_(int count) {
		KOORP[] pts = new KOORP[count];
		KOORP_(pts);
		return pts;
	}

	/**
	 * Clears every slot and always returns null, so a caller may write pts = KOORPfree(pts); the
	 * callers in this class ignore the result.
	 */
	public static KOORP[] KOORPfree(KOORP[] pts) {
		if (pts == null) {
			return null;
		}
		for (int k = 0; k < pts.length; k++) {
			pts[k] = null;
		}
		return null;
	}

	/* собрать контур, записанный по частям, в один буфер */
	static konstru getkonpart(lnkspace link, long addr, konstru kon, bufspc buf) {
		// Joins a contour stored as a head record plus continuation records. The head is copied
		// into a private 2042-byte buffer, then every continuation record with the same ek has its
		// edge numbers (4 bytes each) appended while len and ne are updated.
		long ek = kon.ek();
		// The scan below reuses the shared contour buffer, so its current address is saved to
		// reload it afterwards.
		long saved = qio.bkon.a;
		konstru whole = new konstru(Getparam.littleEndian(ByteBuffer.allocate(2042)), 0L);
		Getparam.memcpy(whole.b, kon.b, kon.m, kon.len());
		konstru part = null;
		while ((part = Setelem.getnextelem(link, addr, part, buf)) != null) {
			// Only continuation records of the same contour are merged; the head itself is skipped
			// because it returns false for next().
			if (part.ek() == ek && part.next()) {
				int size = part.ne() * 4;
				// The buffer is grown by the size of the new edge numbers before they are written
				// at indexes ne() onward; ne is raised only after the copy.
				whole.b = addalloc(whole.b, whole.b.array().length + size);
				for (int k = 0; k < part.ne(); k++) {
					whole.ed(whole.ne() + k, part.ed(k));
				}
				whole.len(whole.len() + size);
				whole.ne(whole.ne() + part.ne());
			}
		}
		qio.codired = 226;
		// Rereads the saved address so qio.bkon again holds the record the caller was iterating
		// from, letting its getnextelem loop continue after kon.
		qio.ired(link, saved, qio.bkon);
		return whole;
	}

	/**
	 * True only for a non-null contour whose bytes are not in buf's array, that is a private copy
	 * such as one from the cache rather than a view into the shared read buffer.
	 */
	static boolean chkkon(konstru kon, bufspc buf) {
		if (kon == null) {
			return false;
		}
		return kon.b != buf.b;
	}

	/**
	 * Returns the head record (not a continuation) with the given ek as a view into qio.bkon,
	 * valid only until the next read into that buffer; null when the list ends first.
	 */
	static konstru getelemkon(lnkspace link, long addr, long ek) {
		konstru kon = null;
		do {
			kon = Setelem.getnextelem(link, addr, kon, qio.bkon);
			if (kon == null) {
				return null;
			}
		} while (kon.next() || kon.ek() != ek);
		return kon;
	}

	/**
	 * With a cache loaded, only the cache is searched and a missing ek gives null; the file is
	 * read only when no cache exists.
	 */
	static konstru getqkon(prostru pro, long ek) {
		if (qkonCache != null) {
			for (int i = 0; i < qkonCount; i++) {
				if (qkonCache[i].ek() == ek) {
					return qkonCache[i];
				}
			}
			return null;
		}
		return getelemkon(qio.ltr, pro.akon(), ek);
	}

	/**
	 * Frees each cached copy and resets the cache; does nothing when nothing is loaded.
	 */
	static void uloadqkon() {
		if (qkonCache == null) {
			return;
		}
		for (int i = 0; i < qkonCount; i++) {
			konstru kon = qkonCache[i];
			if (kon != null) {
				konstru.free(kon);
			}
		}
		qkonCache = null;
		qkonCount = 0;
	}

	/**
	 * Rebuilds qkonCache from the prototype's contour list. Head records with nonzero ek of type 0
	 * or 1 (type 2 too when WM_f4 is clear) are copied, multipart ones merged through getkonpart.
	 * If at least one contour was cached, a bounding contour from gabkonapp is appended for each
	 * text applet of type 1 or 3, and of type 0 unless nosh or otsid is set.
	 */
	static void dloadqkon(wndproec wnd, boolean WM_f4) {
		prostru pro = Setelem.getpro(wnd.ap);
		if (pro == null) {
			return;
		}
		if (qkonCache != null) {
			uloadqkon();
		}
		// Counting restarts from zero because uloadqkon may not have run when the cache was
		// already null.
		qkonCount = 0;
		txrstru txr = null;
		konstru kon = null;
		while ((kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon)) != null) {
			if (kon.ek() != 0L && !kon.next()
					&& (kon.typk() == 0 || kon.typk() == 1 || kon.typk() == 2 && !WM_f4)) {
				konstru copy;
				if (kon.part()) {
					copy = getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
				} else {
					copy = new konstru(Getparam.littleEndian(ByteBuffer.allocate(kon.len())), 0L);
					Getparam.memcpy(copy.b, kon.b, kon.m, kon.len());
				}
				if (copy == null) {
					continue;
				}
				// The first copy gets a one-slot array; each later one grows it by one slot.
				if (qkonCache == null) {
					qkonCache = new konstru[1];
				} else {
					qkonCache = addalloc(qkonCache, qkonCache.length + 1);
				}
				qkonCache[qkonCount++] = copy;
			}
		}
		// Applet bounding contours are added only when ordinary contours were found, so a layer
		// without contours gets none.
		if (qkonCache != null) {
			while ((txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp)) != null) {
				if (txr.typ() != 0 && txr.typ() != 1 && txr.typ() != 3
						|| txr.typ() == 0 && (txr.nosh() || txr.otsid())) {
					continue;
				}
				konstru app = gabkonapp(txr);
				qkonCache = addalloc(qkonCache, qkonCache.length + 1);
				qkonCache[qkonCount++] = app;
			}
		}
	}

	static void clearzgt() {
		mlistru item = zgt;
		while (item != null) {
			item = zgt.next;
			mlistru.free(zgt);
			zgt = item;
		}
	}

	/**
	 * Appends the title and one line per node (typg, typl, then x and y of the first two points)
	 * to a .txt file named after the drawing in the drawings folder. list must not be null, since
	 * the loop reads it before testing.
	 */
	static void printcontzgt(mlistru list, String title) {
		String name = Getparam.settypfile(qio.ltr.file, ".txt");
		FILE file = qio.fopen(new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/drawings"), name)
				.toString(), "at");
		qio.fputs(title.toCharArray(), file);
		qio.fputs("\n".toCharArray(), file);
		do {
			qio.fputs((String.valueOf(list.typg) + ", " + String.valueOf(list.typl)).toCharArray(), file);
			for (int i = 0; i < 2; i++) {
				qio.fputs((", " + Getparam.strfloat(list.xy[i].x) + ", " + Getparam.strfloat(list.xy[i].y))
						.toCharArray(), file);
			}
			qio.fputs("\n".toCharArray(), file);
			list = list.next;
		} while (list != null);
		qio.fclose(file);
	}

	/* элемент временного контура аплета по номеру ребра */
	static linstru getprefgraf(long ed) {
		// Looks up the zgt node with edge ed and builds a standalone record from it: a 54-byte
		// line or circle, or a 74-byte arc, carrying typg, typl and the node's points, returned
		// through a linstru view. Returns null when no node matches or its type is not 1, 2 or 3.
		mlistru item;
		for (item = zgt; item != null && item.ed != ed; item = item.next) {}
		if (item == null) {
			return null;
		}
		switch (item.typg) {
			case 1: {
				linstru lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
				lin.len(54);
				lin.typg(1);
				lin.typl(item.typl);
				for (int i = 0; i < 2; i++) {
					lin.xy(i).x(item.xy[i].x);
					lin.xy(i).y(item.xy[i].y);
				}
				return lin;
			}
			case 2: {
				cirstru cir = new cirstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
				cir.len(54);
				cir.typg(2);
				cir.typl(item.typl);
				for (int i = 0; i < 2; i++) {
					cir.xy(i).x(item.xy[i].x);
					cir.xy(i).y(item.xy[i].y);
				}
				return new linstru(cir.b, cir.m);
			}
			case 3: {
				dugstru dug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
				dug.len(74);
				dug.typg(3);
				dug.typl(item.typl);
				for (int i = 0; i < 3; i++) {
					dug.xy(i).x(item.xy[i].x);
					dug.xy(i).y(item.xy[i].y);
				}
				return new linstru(dug.b, dug.m);
			}
			default:
				return null;
		}
	}

	/**
	 * Returns the next graphic record after g that belongs to edge ed, so a loop starting with g =
	 * null visits them all. With shtrichselect set, one zgt record is returned and the second call
	 * gives null. Without spdCache the list is read from g until a match; with it, g's row is
	 * found by address and later rows are scanned for ed.
	 */
	public static linstru getnextgrafs(prostru pro, linstru g, long ed) {
		if (shtrichselect) {
			if (g != null) {
				return null;
			}
			return getprefgraf(ed);
		}
		if (pro == null) {
			return null;
		}
		// Sequential mode: each step reads the following record into qio.bgrf, so the returned
		// view changes on the next read.
		if (spdCache == null) {
			do {
				g = Setelem.getnextelem(qio.ltr, pro.agrf(), g, qio.bgrf);
				if (g == null) {
					return null;
				}
			} while (g.ed() != ed);
			return g;
		}
		int i;
		if (g != null) {
			// g's file address is rebuilt from the buffer's base plus g's offset, matching the
			// addresses stored in mel column 1; a g not in the table ends the walk with null.
			long addr = qio.bgrf.a + g.m;
			for (i = 0; i < spdCache.nel; i++) {
				if (spdCache.mel[i][1] == addr) {
					break;
				}
			}
			if (i >= spdCache.nel) {
				return null;
			}
		} else {
			i = -1;
		}
		// The record at the matching row is read into qio.bgrf; a read error or a zero-length
		// record also ends the walk.
		for (int k = i + 1; k < spdCache.nel; k++) {
			if (spdCache.mel[k][0] == ed) {
				long addr = spdCache.mel[k][1];
				qio.codired = 11;
				int w = qio.ired(qio.ltr, addr, qio.bgrf);
				if (qio.ie != 0) {
					return null;
				}
				linstru found = new linstru(qio.bgrf.b, w);
				if (found.len() == 0) {
					return null;
				}
				return found;
			}
		}
		return null;
	}

	/* точка внутри контура: подсчёт пересечений горизонтали через точку */
	static boolean tos(prostru pro, KOORD xy, konstru kon) {
		// Decides whether xy lies inside kon by crossing a horizontal line through xy with every
		// element of every edge. Crossings on the line are kept apart from others: pairs from line
		// elements lying along the horizontal go to horPts, the rest go to cross with signs summed
		// per x. A crossing at xy's own x counts as a boundary hit. The surviving crossings are
		// then counted on each side.
		KOORP[] hor = KOORP_(2);
		// Reset so that a boundary hit returns with distanedge 0.
		distanedge = 0.0;
		int nHor = 0;
		KOORP[] horPts = null;
		int nCross = 0;
		KOORP[] cross = null;
		KOORP[] polPts = null;
		int crossAlloc = 0;
		int horAlloc = 0;
		try {
			for (int i = 0; i < kon.ne(); i++) {
				linstru g = null;
				while ((g = getnextgrafs(pro, g, kon.ed(i))) != null) {
					int n;
					// Line, circle and arc results land in the shared hor array; a polyline
					// supplies its own array, which is freed after each element.
					KOORP[] pts = hor;
					boolean horizontal = false;
					switch (g.typg()) {
						case 1:
							n = Analitic.horlin(xy, g.xy(), hor);
							// A line gives two points at the same y but different x only when it
							// lies along the horizontal through xy.
							horizontal = n == 2 && Analitic.dcmp(hor[0].y, hor[1].y) == 0
									&& Analitic.dcmp(hor[0].x, hor[1].x) != 0;
							break;
						case 2:
							n = Analitic.horcir(xy, cirstru.cirstru_(g).xy(), hor);
							break;
						case 3:
						case 4:
							n = Analitic.hordug(xy, dugstru.dugstru_(g).xy(), dugstru.dugstru_(g).typg(), hor);
							break;
						case 5:
							polPts = Analitic.horpol(xy, polstru.polstru_(g).t(), polstru.polstru_(g).np());
							n = polPts != null ? polPts.length : 0;
							pts = polPts;
							break;
						default:
							n = 0;
							break;
					}
					for (int j = 0; j < n; j++) {
						// All points lie on xy's horizontal, so equal x means xy is on the
						// contour; it then counts as inside unless the contour is of type 0, and
						// the result is returned at once.
						if (Analitic.dcmp(pts[j].x, xy.x) == 0) {
							/* точка на границе */
							boolean inside = kon.typk() != 0;
							if (polPts != null) {
								KOORPfree(polPts);
							}
							if (cross != null) {
								KOORPfree(cross);
							}
							return inside;
						}
						if (horizontal) {
							// Grows by max(4, n) once fewer than n free slots remain. Example:
							// horAlloc 0, nHor 0, n 2 gives 0 > -2, so four slots are made.
							if (nHor > horAlloc - n) {
								horAlloc += Math.max(4, n);
								KOORP[] grown = new KOORP[horAlloc];
								KOORP_(grown);
								if (nHor != 0) {
									Getparam.memcpy(grown, horPts, nHor);
									if (horPts != null) {
										KOORPfree(horPts);
									}
								}
								horPts = grown;
							}
							nHor++;
							// Horizontal points are only stored here; the continue keeps them out
							// of the crossing list.
							Getparam.memcpy(horPts, nHor - 1, pts, j, 1);
							continue;
						}
						boolean found = false;
						// A crossing at an x already listed, such as a vertex shared by two edges,
						// adds its sign to every entry with that x instead of adding a new one.
						if (nCross != 0) {
							for (int k = 0; k < nCross; k++) {
								if (Analitic.dcmp(cross[k].x, pts[j].x) == 0) {
									cross[k].sign += pts[j].sign;
									found = true;
								}
							}
						}
						if (!found) {
							if (nCross > crossAlloc - n) {
								crossAlloc += Math.max(4, n);
								KOORP[] grown = new KOORP[crossAlloc];
								KOORP_(grown);
								if (nCross != 0) {
									Getparam.memcpy(grown, cross, nCross);
									if (cross != null) {
										KOORPfree(cross);
									}
								}
								cross = grown;
							}
							nCross++;
							Getparam.memcpy(cross, nCross - 1, pts, j, 1);
						}
					}
					// Resetting polPts after each element keeps the boundary exit and the final
					// cleanup from freeing an array twice.
					if (polPts != null) {
						KOORPfree(polPts);
					}
					polPts = null;
				}
			}
		} catch (Exception e) {
			qio.ltr.head.outbox = false;
			Braromex.crashdump(47, kon != null ? (int) kon.ek() : 0, e);
		}
		/* слить смежные горизонтальные отрезки */
		merge:
		while (true) {
			// horPts holds pairs (p, p + 1). Whenever an endpoint of pair p has the same x as a
			// later point, that endpoint takes x and sign from point q + 1 + side, the tail is
			// shifted down one pair, nHor drops by 2 and the scan restarts; a pass with no match
			// ends the loop. With two or fewer points it does nothing.
			for (int p = 0; p < nHor - 2; p += 2) {
				for (int side = 0; side < 2; side++) {
					for (int q = p; q < nHor - 2; q++) {
						int a = p + side;
						// + binds tighter than ^, so the index is (q + 2) xor side.
						if (Analitic.dcmp(horPts[a].x, horPts[q + 2 ^ side].x) == 0) {
							int b = q + 1 + side;
							horPts[a].x = horPts[b].x;
							horPts[a].sign = horPts[b].sign;
							int base = q & 0xfffe;
							Getparam.memcpy(horPts, base + 2, horPts, base + 4, nHor - q - 3);
							nHor -= 2;
							continue merge;
						}
					}
				}
			}
			break;
		}
		// Horizontal-pair endpoints without a sign take the sign of a crossing at the same x.
		for (int p = 0; p < nHor; p += 2) {
			for (int c = 0; c < nCross; c++) {
				if (Analitic.dcmp(cross[c].x, horPts[p].x) == 0 && horPts[p].sign == 0) {
					horPts[p].sign = cross[c].sign;
				}
				if (Analitic.dcmp(cross[c].x, horPts[p + 1].x) == 0 && horPts[p + 1].sign == 0) {
					horPts[p + 1].sign = cross[c].sign;
				}
			}
		}
		// For each horizontal pair whose two ends carry different nonzero signs, every crossing
		// whose sign is 1 is set to 0.
		for (int p = 0; p < nHor; p += 2) {
			for (int c = 0; c < nCross; c++) {
				if (horPts[p].sign != 0 && horPts[p + 1].sign != 0 && horPts[p].sign != horPts[p + 1].sign
						&& cross[c].sign == 1) {
					cross[c].sign = 0;
				}
			}
		}
		// Crossings whose summed sign is 0 are counted first, on each side of xy, and the nearest
		// one sets distanedge.
		distanedge = Double.MAX_VALUE;
		long left = 0L;
		long right = 0L;
		for (int c = 0; c < nCross; c++) {
			if (cross[c].sign == 0) {
				if (Analitic.dcmp(cross[c].x, xy.x) < 0) {
					left += 1L;
				}
				if (Analitic.dcmp(cross[c].x, xy.x) > 0) {
					right += 1L;
				}
				distanedge = Math.min(Analitic.fabs(cross[c].x - xy.x), distanedge);
			}
		}
		// Only when no zero-sign crossing exists are the signed crossings counted instead.
		if (left == 0L && right == 0L) {
			distanedge = Double.MAX_VALUE;
			for (int c = 0; c < nCross; c++) {
				if (cross[c].sign != 0) {
					if (Analitic.dcmp(cross[c].x, xy.x) < 0) {
						left += 1L;
					}
					if (Analitic.dcmp(cross[c].x, xy.x) > 0) {
						right += 1L;
					}
					distanedge = Math.min(Analitic.fabs(cross[c].x - xy.x), distanedge);
				}
			}
		}
		if (polPts != null) {
			KOORPfree(polPts);
		}
		if (cross != null) {
			KOORPfree(cross);
		}
		// Inside needs an odd count on one side and at least one crossing on the other. Example:
		// left 1, right 1 gives true; left 2, right 2 gives false; left 1, right 0 gives false.
		return (left & 1L) != 0L && right != 0L || (right & 1L) != 0L && left != 0L;
	}

	/**
	 * Only an applet contour (ek 0) is released: its zgt edges are freed and shtrichselect cleared
	 * so getnextgrafs reads the file again; other contours and null are left alone.
	 */
	static void freekon(konstru kon) {
		if (kon == null) {
			return;
		}
		if (kon.ek() != 0L) {
			return;
		}
		clearzgt();
		shtrichselect = false;
	}

	/* габаритный контур текстового аплета */
	static konstru gabkonapp(txrstru txr) {
		// Builds a 102-byte type-2 contour whose gtk box is the applet's text box widened by one
		// margin on every side. Level 65534 puts it above any element with a lower level in the
		// level test of ekrlin and ekrdug. For types 0 and 3 the rotation angle is stored as float
		// bits in edge slot 4, which createkonapp reads back.
		KOORD[] gab = new KOORD[2];
		Analitic.KOORD_(gab);
		Analitic.KOORD_(new KOORD[5]);
		if (txr == null) {
			return null;
		}
		konstru kon = new konstru(Getparam.littleEndian(ByteBuffer.allocate(102)), 0L);
		kon.len(102);
		kon.typk(2);
		kon.level(65534);
		switch (txr.typ()) {
			case 0:
				Analitic.getgabtxrtx(gab, txr, ToApplet.getrecttxr(txr));
				// Slot 4 lies past the four edges createkonapp writes at slots 0 to 3, so the
				// angle survives that rewrite.
				kon.ed(4, Getparam.getInt(Getparam.memFloat((float) txr.corn())));
				break;
			case 1: {
				remstru rem = remstru.remstru_(txr);
				Analitic.getgabremtx(gab, rem, ToApplet.getrectrem(rem));
				break;
			}
			case 3: {
				txistru txi = txistru.txistru_(txr);
				Analitic.getgabtxi(gab, txi);
				kon.ed(4, Getparam.getInt(Getparam.memFloat((float) txi.corn())));
				break;
			}
			default:
				break;
		}
		// The same margin is subtracted from the lower corner and added to the upper one, so the
		// box grows by twice the margin in each direction.
		double margin = Gost.regau(1.2400000095367432);
		gab[0].x -= margin;
		gab[0].y -= margin;
		gab[1].x += margin;
		gab[1].y += margin;
		kon.gtk(gab);
		return kon;
	}

	/* построить временный контур аплета (4 отрезка с учётом угла поворота) */
	static void createkonapp(konstru kon) {
		// Replaces the contour's edges with edges 1 to 4 and builds zgt as four line records
		// around the text, then sets shtrichselect so getnextgrafs serves those lines. box[4]
		// repeats box[0], so pairs (i, i + 1) close the outline.
		KOORD[] box = new KOORD[5];
		Analitic.KOORD_(box);
		kon.ne(0);
		clearzgt();
		zgt = null;
		double angle = Getparam.getFloat(Getparam.memInt(kon.ed(4)));
		// In the first branch each corner lies on one side of the gtk box: box[0] on the top,
		// box[1] on the right, box[2] on the bottom and box[3] on the left, giving a rectangle
		// turned by the stored angle inside that box.
		if (Analitic.bcmp(angle, 0.0)) {
			double a = Analitic.fabs(angle > 0.0 ? kedr.pi_2 - angle : angle);
			double sn = Analitic.Sinus(a);
			double cs = Analitic.Cosinus(a);
			double dx = kon.gtk(1).x() - kon.gtk(0).x();
			double dh = ((kon.gtk(1).y() - kon.gtk(0).y()) * cs - dx * sn) / (cs * cs - sn * sn) * sn;
			double side = (dx - dh) / cs;
			box[0].x = box[4].x = kon.gtk(0).x() + dh;
			box[0].y = box[4].y = kon.gtk(1).y();
			box[1].x = kon.gtk(1).x();
			double shift = sn * side;
			box[1].y = kon.gtk(1).y() - shift;
			box[2].x = kon.gtk(0).x() + side * cs;
			box[2].y = kon.gtk(0).y();
			box[3].x = kon.gtk(0).x();
			box[3].y = kon.gtk(0).y() + shift;
		} else {
			// In the second branch the corners run top-left, top-right, bottom-right, bottom-left
			// of the gtk box.
			box[0].x = box[4].x = kon.gtk(0).x();
			box[0].y = box[4].y = kon.gtk(1).y();
			box[1].x = kon.gtk(1).x();
			box[1].y = kon.gtk(1).y();
			box[2].x = kon.gtk(1).x();
			box[2].y = kon.gtk(0).y();
			box[3].x = kon.gtk(0).x();
			box[3].y = kon.gtk(0).y();
		}
		long edge = 1L;
		// Each node is pushed at the front, so zgt ends up ordered 4, 3, 2, 1 while the contour's
		// edge slots hold 1, 2, 3, 4.
		for (int i = 0; i < 4; i++, edge++) {
			mlistru item = new mlistru();
			item.next = zgt;
			item.ed = edge;
			kon.ed(kon.ne(), edge);
			kon.ne(kon.ne() + 1);
			item.typg = 1;
			Getparam.memcpy(item.xy, 0, box, i, 2);
			zgt = item;
		}
		shtrichselect = true;
	}

	/**
	 * Returns the contour after kon, from the cache by identity or from the file. Cache example:
	 * [A, B] with kon A gives B, and kon B or a kon not in the cache gives null. With wnd false,
	 * an applet contour returned here is turned into its four-edge form, which changes
	 * getnextgrafs until freekon runs.
	 */
	static konstru getnextkon(prostru pro, konstru kon, boolean wnd) {
		konstru nkon;

		if (qkonCache != null) {
			int i;
			if (kon == null) {
				i = -1;
			} else {
				for (i = 0; i < qkonCount && qkonCache[i] != kon; i++) {}
			}
			if (i < qkonCount - 1) {
				nkon = qkonCache[i + 1];
			} else {
				nkon = null;
			}
		} else {
			nkon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon);
		}

		if (wnd) {
			return nkon;
		}
		if (nkon != null && nkon.ek() == 0L) {
			createkonapp(nkon);
		}
		return nkon;
	}

	/**
	 * Splits line gr where it meets contours above its level and returns true when any piece lies
	 * inside one. With WM_f4 set, all pieces are written to the drawing as sub-elements and the
	 * original is marked ekrn. With WM_f4 clear (hatch clipping), ed is the hatch's own contour,
	 * contours whose box encloses ww are ignored, and only pieces inside the own contour and not
	 * hidden go to wnd.sli.
	 */
	static boolean ekrlin(wndproec wnd, linstru gr, long ed, KOORD[] ww, boolean WM_f4) {
		final int MAXLIST = 16;
		KOORD[] nb = Analitic.KOORD_(2);
		KOORD[] gw = Analitic.KOORD_(2);
		linstru grstl = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
		prostru pro = Setelem.getpro(wnd.ap);

		if (pro == null) return false;
		if (pro.akon() == 0L) return false;
		if (WM_f4 && pro.level() == 0) return false;
		Getparam.memcpy(grstl.b, gr.b, gr.m, gr.len());
		short typl = gr.typl();
		long[] pi = {grstl.pi(0), grstl.pi(1)};

		Analitic.gtl(nb, grstl.xy());
		// A new edge table is built for every call unless bldshtelem's onlykont mode already holds
		// one.
		if (!onlykont || spdCache == null) {
			spdCache = Setelem.creatspd(qio.ltr, pro.agrf(), 54, 0, null, qio.bgrf);
		}
		shtrichselect = false;
		konstru kon = null;
		int nconts = 0;
		int nlist = 2;
		mkonstru[] km = null;
		KOORD[] kmm = null;
		KOORD[] polpts = null;
		int kmm_alloc = 2;

		// Passing WM_f4 as the third argument means applet contours get their temporary edges only
		// in hatch mode.
		while ((kon = getnextkon(pro, kon, WM_f4)) != null) {
			// Only contours of an accepted type, not applets when NoApplet is set, above the
			// line's level and whose box overlaps the line's box (strict comparisons) are used.
			if ((kon.typk() == 0 || kon.typk() == 1 || kon.typk() == 2 && !WM_f4)
					&& (!NoApplet || kon.ek() != 0L) && grstl.level() < kon.level()
					/* поиск пересечений */
					&& Analitic.dcmp(nb[1].x, kon.gtk(0).x()) > 0 && Analitic.dcmp(nb[1].y, kon.gtk(0).y()) > 0
					&& Analitic.dcmp(nb[0].x, kon.gtk(1).x()) < 0 && Analitic.dcmp(nb[0].y, kon.gtk(1).y()) < 0) {
				if (km == null) {
					km = new mkonstru[0];
				}
				if (kmm == null) {
					kmm = Analitic.KOORD_(2);
					Getparam.memcpy(kmm, grstl.xy(), 2);
				}
				// Keeps at least two free slots, growing to nconts + 16 entries filled with fresh
				// mkonstru.
				if (nconts + 2 > km.length) {
					int K = nconts + MAXLIST;
					mkonstru[] nkm = new mkonstru[K];
					int k;
					for (k = 0; k < km.length; k++) {
						nkm[k] = km[k];
					}
					for (; k < K; k++) {
						nkm[k] = new mkonstru();
					}
					km = nkm;
				}
				// typ 0 marks an ordinary contour and typ 1 an applet contour; the second pass
				// reads it back as flg4.
				if (kon.ek() != 0L) {
					km[nconts].typ = 0;
					km[nconts].kon = kon;
					km[nconts].typl = kon.typl();
				} else {
					km[nconts].typ = 1;
					km[nconts].kon = kon;
					km[nconts].typl = 0;
				}
				nconts++;
				for (int i = 0; i < kon.ne(); i++) {
					linstru g = null;
					while ((g = getnextgrafs(pro, g, kon.ed(i))) != null) {
						int n;
						switch (g.typg()) {
							case 1:
								n = Analitic.linlin(grstl.xy(), g.xy(), gw);
								break;
							case 2:
								n = Analitic.lincir(grstl.xy(), cirstru.cirstru_(g).xy(), gw);
								break;
							case 3:
							case 4:
								n = Analitic.lindug(grstl.xy(), dugstru.dugstru_(g).xy(), dugstru.dugstru_(g).typg(), gw);
								break;
							case 5:
								polpts = Analitic.linpol(grstl.xy(), polstru.polstru_(g).t(), polstru.polstru_(g).np());
								n = (polpts != null) ? polpts.length : 0;
								break;
							default:
								n = 0;
								break;
						}
						if (n != 0) {
							// kmm starts with the line's two endpoints; intersection points are
							// appended after them, the array growing by at least 16.
							if (nlist > kmm_alloc - n) {
								kmm_alloc += Math.max(MAXLIST, n);
								KOORD[] nkm = new KOORD[kmm_alloc];
								Analitic.KOORD_(nkm);
								if (nlist != 0) {
									Getparam.memcpy(nkm, kmm, nlist);
									Analitic.KOORDfree(kmm);
								}
								kmm = nkm;
							}
							if (g.typg() == 5) {
								Getparam.memcpy(kmm, nlist, polpts, n);
								Analitic.KOORDfree(polpts);
								polpts = null;
							} else {
								Getparam.memcpy(kmm, nlist, gw, n);
							}
							nlist += n;
						}
					}
				}
			}
		}
		boolean ret;
		// With WM_f4 clear and no overlapping contour nothing is split and false is returned.
		if (WM_f4 || nconts != 0) {
			int d;
			// A vertical line is ordered by y, any other line by x.
			if (Analitic.dcmp(grstl.xy(0).x(), grstl.xy(1).x()) == 0) d = 1;
			else d = 0;
			/* упорядочить точки пересечения от начала линии */
			int nn = nlist;
			// Bubble sort of kmm[1..] by distance from the start point, which stays at index 0;
			// the far endpoint sorts last. Example: line from x 0 to 10 with crossings at 7 and 3
			// gives [0,10,7,3], then [0,3,7,10], so three pieces.
			for (int k = 0; k < nlist - 1; k++) {
				nn--;
				int kk_ = 0;
				for (int kk = 1; kk < nn; kk++) {
					if (d == 0 && Analitic.fabs(grstl.xy(0).x() - kmm[kk].x)
							> Analitic.fabs(grstl.xy(0).x() - kmm[kk + 1].x) || d == 1
							&& Analitic.fabs(grstl.xy(0).y() - kmm[kk].y)
							> Analitic.fabs(grstl.xy(0).y() - kmm[kk + 1].y)) {
						Getparam.memswp(kmm[kk], kmm[kk + 1]);
						kk_ = 1;
					}
				}
				if (kk_ == 0) break;
			}
			shtrichselect = false;
			int nseg = nlist - 1;
			// pmm[piece * nconts + contour] holds that contour's level with bit 0 used as the
			// "piece inside" flag.
			int[] pmm = new int[nconts * nseg];
			ret = false;
			b1:
			{
				// freekon first drops the zgt edges of the previous applet contour; flg4 keeps the
				// first-pass typ before typ is overwritten below.
				for (int k = 0; k < nconts; k++) {
					freekon(kon);
					int flg4 = (km[k].typ != 0) ? 1 : 0;
					kon = km[k].kon;
					if (qio.ie != 0 || kon == null) {
						break b1;
					}
					// With WM_f4 set typ takes the contour type; otherwise typ 1 marks the hatch's
					// own contour and 0 any other.
					if (WM_f4) {
						km[k].typ = kon.typk();
					} else if (kon.ek() == ed) {
						km[k].typ = 1;
					} else {
						km[k].typ = 0;
					}
					// Pieces whose two ends coincide are skipped and keep a zero entry.
					for (int kk = 0; kk < nseg; kk++) {
						if (Analitic.dcmp(kmm[kk].x, kmm[kk + 1].x) != 0
								|| Analitic.dcmp(kmm[kk].y, kmm[kk + 1].y) != 0) /* если не наложение */ {
							int idx = kk * nconts + k;
							pmm[idx] = kon.level();
							// The own contour is ranked two levels lower so it is picked before
							// others of equal level; contours whose box contains ww stay unflagged
							// and never hide the hatch.
							if (!WM_f4) {
								if (kon.ek() == ed) {
									pmm[idx] = kon.level() - 2;
								} else if (Analitic.dcmp(ww[0].x, kon.gtk(0).x()) >= 0
										&& Analitic.dcmp(ww[0].y, kon.gtk(0).y()) >= 0
										&& Analitic.dcmp(ww[1].x, kon.gtk(1).x()) <= 0
										&& Analitic.dcmp(ww[1].y, kon.gtk(1).y()) <= 0) {
									continue;
								}
								if (flg4 != 0) {
									createkonapp(kon);
								}
							}
							// Test points are the piece's midpoint and the point halfway between
							// its start and that midpoint; both must be inside. Example: piece
							// (0,0)-(4,0) tests (2,0) and (1,0).
							gw[0].x = (kmm[kk].x + kmm[kk + 1].x) / 2.0;
							gw[0].y = (kmm[kk].y + kmm[kk + 1].y) / 2.0;
							gw[1].x = (kmm[kk].x + gw[0].x) / 2.0;
							gw[1].y = (kmm[kk].y + gw[0].y) / 2.0;
							if (tos(pro, gw[0], kon) && tos(pro, gw[1], kon)) {
								pmm[idx] |= 1;
								ret = true;
							}
						} /* если не наложение */
					}
				}
				if (ret) {
					int rgb = 0;
					// The first matching applet record decides the colour: iden 14 gives a grey of
					// value pr1, a gradient gives red. When hWndAss is set only type-2 records
					// with ek equal to ed match.
					if (NoApplet) {
						shtstru sh = null;
						while ((sh = Setelem.getnextelem(qio.ltr, pro.aapp(), sh, qio.bapp)) != null) {
							if (Braromex.hWndAss != null) {
								if (sh.typ() != 2) {
									continue;
								}
								if (sh.iden() == 16) {
									Braromex.debug("");
								}
								if (sh.ek() != ed) {
									continue;
								}
							}
							if (sh.iden() == 14) {
								rgb = Color.argb(255, (int) sh.pr1(), (int) sh.pr1(), (int) sh.pr1());
							} else if (sh.isGradient()) {
								rgb = Color.RED;
							}
							break;
						}
					}
					// Every written piece starts with ekrn cleared and no endpoint references;
					// those are restored below only on the first and last piece.
					grstl.ekrn(false);
					grstl.pi(0, 0L);
					grstl.pi(1, 0L);
					short typl1 = grstl.typl();
					short s = 0;
					for (int kk = 0; kk < nseg; kk++) {
						if (Analitic.dcmp(kmm[kk].x, kmm[kk + 1].x) != 0
								|| Analitic.dcmp(kmm[kk].y, kmm[kk + 1].y) != 0) /* если не наложение */ {
							grstl.typl(typl1);
							int found = 0;
							int cross = 1;
							for (int j = 0; j < nconts; j++) {
								// Takes the flagged contours in rising order of level above the
								// line (bit 0 masked off), clearing each as it is used. A typ-0
								// contour sets cross 0, a typ-1 one sets cross 1, and two typ-0
								// contours in a row stop the search.
								long best = 1048575L;
								int kl = -1;
								for (int c = 0; c < nconts; c++) {
									int v = pmm[kk * nconts + c];
									if ((v & 1) != 0) {
										long lev = (v & 0xfffe) - grstl.level();
										if (lev < best) {
											best = lev;
											kl = c;
											found = 1;
										}
									}
								}
								if (kl < 0) {
									break;
								}
								pmm[kk * nconts + kl] = 0;
								if (km[kl].typ == 0) {
									if (cross == 0) {
										break;
									}
									cross = 0;
								} else {
									cross = 1;
								}
								// When the original line type is 0 or 15 a hidden piece keeps it;
								// otherwise it takes the line type of the last contour chosen.
								if (typl != 0 && typl != 15) {
									s = km[kl].typl;
								} else {
									s = typl;
								}
							}
							// A piece inside no contour is dropped in hatch mode, but written as
							// subo 1 with WM_f4 set.
							if (found == 0) {
								if (!WM_f4) {
									continue;
								}
								cross = 1;
							}
							// cross 0 means hidden: subo 2, or subo 1 with the contour's line type
							// when one was chosen; cross 1 gives subo 1.
							if (cross == 0) {
								if (s == 0) {
									grstl.subo(2);
								} else {
									grstl.subo(1);
									grstl.typl(s);
								}
							} else {
								grstl.subo(1);
							}
							// In hatch mode subo-2 pieces are not emitted.
							if (WM_f4 || grstl.subo() != 2) {
								for (int p = 0; p < 2; p++) {
									grstl.xy(p).x(kmm[kk + p].x);
									grstl.xy(p).y(kmm[kk + p].y);
								}
								if (kk == 0) {
									grstl.pi(0, pi[0]);
								} else {
									grstl.pi(0, 0L);
								}
								if (kk + 1 == nseg) {
									grstl.pi(1, pi[1]);
								} else {
									grstl.pi(1, 0L);
								}
								// WM_f4 writes the piece as a new element; otherwise it goes on
								// the front of wnd.sli with the hatch's ek.
								if (WM_f4) {
									Setelem.setelem(qio.ltr, pro, grstl, qio.bgrf);
								} else if (!nosli) {
									slistru sl = new slistru(2);
									sl.next = wnd.sli;
									sl.ek = Getparam.ulong(ed);
									sl.typg = grstl.typg();
									sl.typl = grstl.typl();
									sl.rgb = rgb;
									Getparam.memcpy(sl.xy, grstl.xy(), 2);
									wnd.sli = sl;
								}
								if (qio.ie != 0) {
									break;
								}
							}
						}
					}
				}
			}
			// setelem moved qio.bgrf, so the original record at ed is reread and marked ekrn when
			// any piece lay inside a contour.
			if (WM_f4) {
				qio.codired = 15;
				int xyold = qio.ired(qio.ltr, ed, qio.bgrf);
				if (ret) {
					new linstru(qio.bgrf.b, xyold).ekrn(true);
				}
			}
		} else {
			ret = false;
		}
		if (polpts != null) {
			Analitic.KOORDfree(polpts);
		}
		if (kmm != null) {
			Analitic.KOORDfree(kmm);
		}
		Analitic.KOORDfree(gw);
		Analitic.KOORDfree(nb);
		// The edge table is kept only in onlykont mode; otherwise it is freed so the next call
		// rebuilds it.
		if (!onlykont) {
			if (spdCache != null) {
				spdstru.free(spdCache);
			}
			spdCache = null;
		}
		freekon(kon);
		return ret;
	}

	/*** ekrdug() *****************************************************
			Обработка дуги
	********************************************************************/
	static boolean ekrdug(wndproec wnd, dugstru gr, long ed, KOORD[] ww, boolean WM_f4) {
		final int MAXLIST = 16;
		KOORD[] nb = Analitic.KOORD_(2);
		KOORD[] gw = Analitic.KOORD_(4);
		linstru grlin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
		dugstru grdug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
		prostru pro = Setelem.getpro(wnd.ap);

		if (pro == null) return false;
		if (pro.akon() == 0L) return false;
		if (WM_f4 && pro.level() == 0) return false;
		Getparam.memcpy(grdug.b, gr.b, gr.m, gr.len());
		short typl = gr.typl();

		KOORD[] polpts = null;
		konstru kon = null;
		KOORD[] kmm = null;
		boolean ret = false;
		finish:
		{
			intersect:
			{
				// For a typg-4 arc, cd gives its turning direction: 0 means straight, so a line
				// record with the same attributes is built and ekrlin does the work.
				if (grdug.typg() == 4) {
					short cd = Analitic.cd(grdug.xy(), grdug.xy()[2]);
					grdug.pi(2, 0L);
					if (cd == 0) /* если прямая */ {
						grlin.len(54);
						grlin.ed(grdug.ed());
						grlin.typg(1);
						grlin.typl(grdug.typl());
						grlin.mark(grdug.mark());
						grlin.nornt(grdug.nornt());
						grlin.kont(grdug.kont());
						grlin.ekrn(false);
						grlin.subo(grdug.subo());
						grlin.level(grdug.level());
						grlin.frag(grdug.frag());
						grlin.inbox(false);
						grlin.outbox(grdug.outbox());
						grlin.layer(0);
						for (int i = 0; i < 2; i++) {
							grlin.pi(i, grdug.pi(i));
							grlin.xy(i).x(grdug.xy(i).x());
							grlin.xy(i).y(grdug.xy(i).y());
						}
						ret = ekrlin(wnd, grlin, ed, ww, WM_f4);
						break intersect;
					}
					grdug.typg(3);
					// A positive direction swaps the endpoints and their references so every arc
					// is handled as typg 3 running one way.
					if (cd > 0) {
						kmm = grdug.xy();
						Getparam.memswp(kmm[0], kmm[1]);
						grdug.xy(kmm);
						long pibuf = grdug.pi(0);
						grdug.pi(0, grdug.pi(1));
						grdug.pi(1, pibuf);
					}
				}

				long[] pi = new long[2];
				pi[0] = grdug.pi(0);
				pi[1] = grdug.pi(1);
				Analitic.gtd(nb, grdug.xy(), grdug.typg());
				shtrichselect = false;
				if (!onlykont || spdCache == null) {
					spdCache = Setelem.creatspd(qio.ltr, pro.agrf(), 54, 0, null, qio.bgrf);
				}

				mkonstru[] km = null;
				int nconts = 0;
				int nlist = 2;
				int kmm_alloc = 2;
				// Contour filtering matches ekrlin, written as continue statements; contour line,
				// circle, arc and polyline edges are intersected with the arc.
				while ((kon = getnextkon(pro, kon, WM_f4)) != null) {
					if (kon.typk() != 0 && kon.typk() != 1) {
						if (kon.typk() != 2) {
							continue;
						}
						if (WM_f4) {
							continue;
						}
					}
					if (NoApplet && kon.ek() == 0L) {
						continue;
					}
					if (grdug.level() < kon.level() && Analitic.dcmp(nb[1].x, kon.gtk(0).x()) > 0
							&& Analitic.dcmp(nb[1].y, kon.gtk(0).y()) > 0
							&& Analitic.dcmp(nb[0].x, kon.gtk(1).x()) < 0
							&& Analitic.dcmp(nb[0].y, kon.gtk(1).y()) < 0) {
						if (km == null) {
							km = new mkonstru[0];
						}
						if (kmm == null) {
							kmm = new KOORD[2];
							Analitic.KOORD_(kmm);
							Getparam.memcpy(kmm, grdug.xy(), 2);
						}
						if (nconts + 2 > km.length) {
							int K = nconts + MAXLIST;
							mkonstru[] nkm = new mkonstru[K];
							int k;
							for (k = 0; k < km.length; k++) {
								nkm[k] = km[k];
							}
							for (; k < K; k++) {
								nkm[k] = new mkonstru();
							}
							km = nkm;
						}
						if (kon.ek() != 0L) {
							km[nconts].typ = 0;
							km[nconts].kon = kon;
							km[nconts].typl = kon.typl();
						} else {
							km[nconts].typ = 1;
							km[nconts].kon = kon;
							km[nconts].typl = 0;
						}
						nconts++;

						for (int i = 0; i < kon.ne(); i++) {
							linstru g = null;
							while ((g = getnextgrafs(pro, g, kon.ed(i))) != null) {
								int n;
								switch (g.typg()) {
									case 1:
										n = Analitic.lindug(g.xy(), grdug.xy(), grdug.typg(), gw);
										break;
									case 2:
										n = Analitic.dugcir(grdug.xy(), grdug.typg(), cirstru.cirstru_(g).xy(), gw);
										break;
									case 3:
									case 4:
										n = Analitic.dugdug(grdug.xy(), grdug.typg(),
												dugstru.dugstru_(g).xy(), dugstru.dugstru_(g).typg(), gw);
										break;
									case 5:
										polpts = Analitic.dugpol(grdug.xy(), grdug.typg(),
												polstru.polstru_(g).t(), polstru.polstru_(g).np());
										n = (polpts != null) ? polpts.length : 0;
										break;
									default:
										n = 0;
										break;
								}
								if (n != 0) {
									if (nlist > kmm_alloc - n) {
										kmm_alloc += Math.max(MAXLIST, n);
										KOORD[] nkm = new KOORD[kmm_alloc];
										Analitic.KOORD_(nkm);
										if (nlist != 0) {
											Getparam.memcpy(nkm, kmm, nlist);
											Analitic.KOORDfree(kmm);
										}
										kmm = nkm;
									}
									if (g.typg() == 5) {
										Getparam.memcpy(kmm, nlist, polpts, n);
										Analitic.KOORDfree(polpts);
										polpts = null;
									} else {
										Getparam.memcpy(kmm, nlist, gw, n);
									}
									nlist += n;
								}
							}
						}
					}
				}
				if (!WM_f4 && nconts == 0) {
					ret = false;
					break finish;
				}
				// sortdug orders the intersection points along the arc; with only the two
				// endpoints nothing is sorted.
				if (nlist > 2) {
					Analitic.sortdug(grdug.xy(), kmm, nlist);
				}
				shtrichselect = false;
				int nseg = nlist - 1;
				int[] pmm = new int[nconts * nseg];
				double R = Analitic.radius(grdug.xy(0), grdug.xy(2));
				ret = false;
				b1:
				{
					for (int k = 0; k < nconts; k++) {
						freekon(kon);
						int flg4 = (km[k].typ != 0) ? 1 : 0;
						kon = km[k].kon;
						if (qio.ie != 0 || kon == null) {
							break b1;
						}
						if (WM_f4) {
							km[k].typ = kon.typk();
						} else if (kon.ek() == ed) {
							km[k].typ = 1;
						} else {
							km[k].typ = 0;
						}
						for (int kk = 0; kk < nseg; kk++) {
							// nseg <= 1 admits a single piece even when its ends coincide;
							// cirtodug gives a circle equal start and end points, so a whole
							// circle with no intersections is still tested.
							if (Analitic.dcmp(kmm[kk].x, kmm[kk + 1].x) != 0
									|| Analitic.dcmp(kmm[kk].y, kmm[kk + 1].y) != 0 || nseg <= 1) /* если не наложение */ {
								int idx = kk * nconts + k;
								pmm[idx] = kon.level();
								if (!WM_f4) {
									if (kon.ek() == ed) {
										pmm[idx] = kon.level() - 2;
									} else if (Analitic.dcmp(ww[0].x, kon.gtk(0).x()) >= 0
											&& Analitic.dcmp(ww[0].y, kon.gtk(0).y()) >= 0
											&& Analitic.dcmp(ww[1].x, kon.gtk(1).x()) <= 0
											&& Analitic.dcmp(ww[1].y, kon.gtk(1).y()) <= 0) {
										continue;
									}
									if (flg4 != 0) {
										createkonapp(kon);
									}
								}
								// The piece's end angle is moved down by 2π when it exceeds the
								// start, so the piece is taken from start to end through
								// decreasing angles. Example: start 0.1, end 6.0 gives end about
								// -0.283 and a mid angle about -0.09.
								double angl1 = Math.atan2(kmm[kk].y - grdug.xy(2).y(),
										kmm[kk].x - grdug.xy(2).x());        /* угол начала */
								double alpha = Math.atan2(kmm[kk + 1].y - grdug.xy(2).y(),
										kmm[kk + 1].x - grdug.xy(2).x());    /* угол конца  */
								if (alpha > angl1) {
									alpha -= kedr.pi2;
								}
								// gw[0] is on the arc at the mid angle and gw[1] at the angle
								// halfway between start and mid; both must be inside.
								alpha = (alpha + angl1) * 0.5;            /* угол биссектрисы   */
								gw[0].x = grdug.xy(2).x() + Math.cos(alpha) * R;
								gw[0].y = grdug.xy(2).y() + Math.sin(alpha) * R;
								double alpha2 = (angl1 + alpha) * 0.5;
								gw[1].x = grdug.xy(2).x() + Math.cos(alpha2) * R;
								gw[1].y = grdug.xy(2).y() + Math.sin(alpha2) * R;
								if (tos(pro, gw[0], kon) && tos(pro, gw[1], kon)) {
									pmm[idx] |= 1;
									ret = true;
								}
							} /* если не наложение */
						}
					}
					// Pieces are also emitted when the incoming arc already carried ekrn.
					if ((gr.ekrn() || ret) && kmm != null) {
						grdug.ekrn(false);
						grdug.pi(0, 0L);
						grdug.pi(1, 0L);
						short typl1 = grdug.typl();
						short s = 0;
						for (int kk = 0; kk < nseg; kk++) {
							if (Analitic.dcmp(kmm[kk].x, kmm[kk + 1].x) != 0
									|| Analitic.dcmp(kmm[kk].y, kmm[kk + 1].y) != 0 || nseg <= 1) /* если не наложение */ {
								grdug.typl(typl1);
								int found = 0;
								int cross = 1;
								for (int j = 0; j < nconts; j++) {
									long best = 1048575L;
									int kl = -1;
									for (int c = 0; c < nconts; c++) {
										int v = pmm[kk * nconts + c];
										if ((v & 1) != 0) {
											long lev = (v & 0xfffe) - grdug.level();
											if (lev < best) {
												best = lev;
												kl = c;
												found = 1;
											}
										}
									}
									if (kl < 0) {
										break;
									}
									pmm[kk * nconts + kl] = 0;
									if (km[kl].typ == 0) {
										if (cross == 0) {
											break;
										}
										cross = 0;
									} else {
										cross = 1;
									}
									if (typl != 0 && typl != 15) {
										s = km[kl].typl;
									} else {
										s = typl;
									}
								}
								if (found == 0) {
									if (!WM_f4) {
										continue;
									}
									cross = 1;
								}
								if (cross == 0) {
									if (s == 0) {
										grdug.subo(2);
									} else {
										grdug.subo(1);
										grdug.typl(s);
									}
								} else {
									grdug.subo(1);
								}
								if (WM_f4 || grdug.subo() != 2) {
									for (int p = 0; p < 2; p++) {
										grdug.xy(p).x(kmm[kk + p].x);
										grdug.xy(p).y(kmm[kk + p].y);
									}
									if (kk == 0) {
										grdug.pi(0, pi[0]);
									} else {
										grdug.pi(0, 0L);
									}
									if (kk + 1 == nseg) {
										grdug.pi(1, pi[1]);
									} else {
										grdug.pi(1, 0L);
									}
									if (WM_f4) {
										Setelem.setelem(qio.ltr, pro, grdug, qio.bgrf);
									} else if (!nosli) {
										slistru sl = new slistru(3);
										sl.next = wnd.sli;
										sl.ek = Getparam.ulong(ed);
										sl.typg = grdug.typg();
										sl.typl = grdug.typl();
										Getparam.memcpy(sl.xy, grdug.xy(), 3);
										wnd.sli = sl;
									}
									if (qio.ie != 0) {
										break;
									}
								}
							}
						}
					}
				}
			}

			if (WM_f4) {
				qio.codired = 18;
				int xyold = qio.ired(qio.ltr, ed, qio.bgrf);
				if (ret) {
					new linstru(qio.bgrf.b, xyold).ekrn(true);
					// Marking gr also marks the caller's copy, which is how ekrpol learns that
					// this arc was split.
					gr.ekrn(true);
				}
			}
		}

		if (polpts != null) Analitic.KOORDfree(polpts);
		if (kmm != null) Analitic.KOORDfree(kmm);
		Analitic.KOORDfree(gw);
		Analitic.KOORDfree(nb);
		if (!onlykont) {
			if (spdCache != null) {
				spdstru.free(spdCache);
			}
			spdCache = null;
		}
		freekon(kon);
		return ret;
	}

	/*** cirtodug() ***********************************************************
	 * окружность как замкнутая дуга
	 **************************************************************************/
	static void cirtodug(cirstru cir, dugstru dug) {

		// Turns a circle into a closed typg-3 arc: both ends take circle point 0 and its reference
		// pi(0), point 2 takes circle point 1 and pi(1), and the other attributes are copied after
		// the 74 bytes are cleared.
		Getparam.memset(dug.b, 0, 74);
		dug.len(74);
		dug.ed(cir.ed());
		dug.typg(3);
		dug.typl(cir.typl());
		dug.mark(cir.mark());
		dug.nornt(cir.nornt());
		dug.kont(cir.kont());
		dug.ekrn(false);
		dug.subo(cir.subo());
		dug.level(cir.level());
		dug.frag(cir.frag());
		dug.inbox(false);
		dug.outbox(cir.outbox());
		dug.layer(0);
		dug.pi(0, cir.pi(0));
		dug.pi(1, cir.pi(0));
		dug.pi(2, cir.pi(1));
		dug.xy(0).x(cir.xy(0).x());
		dug.xy(0).y(cir.xy(0).y());

		dug.xy(1).x(cir.xy(0).x());
		dug.xy(1).y(cir.xy(0).y());

		dug.xy(2).x(cir.xy(1).x());
		dug.xy(2).y(cir.xy(1).y());
	}

	/*** ekrcir() *****************************************************
	 **************************************************************************/
	static void ekrcir(wndproec wnd, cirstru gr, long ed, KOORD[] ww, boolean WM_f4) {
		dugstru grdug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
		prostru pro = Setelem.getpro(wnd.ap);
		if (pro == null) return;
		if (pro.akon() == 0L) return;
		if (WM_f4 && pro.level() == 0) return;
		cirtodug(gr, grdug);
		ekrdug(wnd, grdug, ed, ww, WM_f4);
	}

	/**
	 * Cuts polyline gr into np - 1 typg-4 arcs (vertex i to i + 1, bulge point xyt of vertex i,
	 * ends referenced by et) stored as 74-byte copies pushed to the front of a list, so the last
	 * segment is screened first. Fewer than two points gives no segments.
	 */
	static void ekrpol(wndproec wnd, polstru gr, long ed, KOORD[] ww, boolean WM_f4) {
		boolean ret = false;
		short np;
		dugstru grdug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
		mxtstru m_ret_bck = null, mgr;
		prostru pro = Setelem.getpro(wnd.ap);

		if (pro == null) return;
		if (pro.akon() == 0L) return;
		if (WM_f4 && pro.level() == 0) return;

		np = gr.np();
		grdug.len(74);
		grdug.ed(gr.ed());
		grdug.typg(4);
		grdug.typl(gr.typl());
		grdug.mark(gr.mark());
		grdug.nornt(gr.nornt());
		grdug.kont(gr.kont());
		grdug.subo(gr.subo());
		grdug.level(gr.level());
		grdug.frag(gr.frag());
		grdug.outbox(gr.outbox());
		/* разбить полилинию на отдельные дуги */
		for (int i = 0; i < np - 1; i++) {
			for (int l = 0; l < 2; l++) {
				int j = i + l;
				grdug.xy(l).x(gr.t(j).xy().x());
				grdug.xy(l).y(gr.t(j).xy().y());
				grdug.pi(l, gr.t(j).et());
			}
			grdug.xy(2).x(gr.t(i).xyt().x());
			grdug.xy(2).y(gr.t(i).xyt().y());
			mgr = new mxtstru(74);
			mgr.next = m_ret_bck;
			Getparam.memcpy(mgr.mem, 0, grdug.b, grdug.m, 74);
			m_ret_bck = mgr;
		}
		walk:
		{
			// Each copy is screened by ekrdug; an I/O error stops everything and goes straight to
			// freeing the list.
			for (mgr = m_ret_bck; mgr != null; mgr = mgr.next) {
				ret |= ekrdug(wnd, new dugstru(Getparam.wrap(ByteBuffer.wrap(mgr.mem)), 0), ed, ww, WM_f4);
				if (qio.ie != 0) break walk;
			}
			// When some segment was split in WM_f4 mode, every segment that ekrdug did not mark is
			// written as a subo-1 sub-element so the untouched parts of the polyline remain.
			if (WM_f4 && ret) {
				for (mgr = m_ret_bck; mgr != null; mgr = mgr.next) {
					dugstru dug = new dugstru(Getparam.wrap(ByteBuffer.wrap(mgr.mem)), 0);
					if (!dug.ekrn()) {
						dug.subo(1);
						Setelem.setelem(qio.ltr, pro, dug, qio.bgrf);
						if (qio.ie != 0) {
							break walk;
						}
					}
				}
			}
			// The original record at ed is reread into qio.bgrf after the writes.
			if (WM_f4) {
				qio.ired(qio.ltr, ed, qio.bgrf);
			}
		}
		while (m_ret_bck != null) {
			mgr = m_ret_bck.next;
			mxtstru.free(m_ret_bck);
			m_ret_bck = mgr;
		}
	}

	/*** clrsubelem() ************************************************
	 * получить список объектов из текущего прототипа
	 * и очистить их от субэлементов
	 * Вход      pro        - текущий прототип
	 **************************************************************************/
	static void clrsubelem(prostru pro) {
		// Clears ekrn in every graphic record and deletes every record with nonzero subo, the
		// sub-elements an earlier pass wrote. After a delete the predecessor, or the list head
		// when the first record went, is reread and the walk goes on from it.
		linstru g;
		long prev = 0L;
		long ed;

		qio.codired = 19;
		int w = qio.ired(qio.ltr, pro.agrf(), qio.bgrf);
		if (qio.ie != 0) return;

		g = new linstru(qio.bgrf.b, w);
		while (g != null) {
			// The record's file address is kept so it can be deleted or reread as the predecessor.
			ed = qio.bgrf.a + g.m;

			g.ekrn(false);
			if (g.subo() != 0) {
				Setelem.delelem(qio.ltr, pro, ed, qio.bgrf);
				long w_next = prev != 0L ? prev : pro.agrf();

				qio.codired = 20;
				int w1 = qio.ired(qio.ltr, w_next, qio.bgrf);
				if (qio.ie != 0) return;

				g = new linstru(qio.bgrf.b, w1);
				continue;
			}
			g = Setelem.getnextelem(qio.ltr, pro.agrf(), g, qio.bgrf);
			prev = ed;
		}
	}

	/*** ekran() ********************************************************
			процедура обработки всего слоя
	********************************************************************/
	static
	void ekran(prostru pro) {
		// Screens every element of a layer with WM_f4 set. After the guards it removes old
		// sub-elements, checks that a type 0 or 1 contour exists, loads the contour cache, then
		// dispatches each original element by type and finally frees the cache. ww is passed as
		// null because the WM_f4 branches never read it.
		wndproec wnd;
		linstru g;
		long ed;
		if (pro == null) return;
		if (pro.akon() == 0L) return;
		if (pro.level() == 0) return;
		g = null;
		spdCache = null;
		wnd = Setelem.getwprepro(pro.ep());
		if (wnd == null) return;

		clrsubelem(pro);
		if (qio.ie != 0) return;
		if (pro.akon() == 0L) return;

		// Dropping the cache reference makes the probe below read contours from the file.
		qkonCache = null;
		konstru kon = null;
		// The loop only checks that a type 0 or 1 contour exists; with none, the layer is left
		// unchanged.
		do {
			kon = getnextkon(pro, kon, true);
		} while (kon != null && kon.typk() != 0 && kon.typk() != 1);
		if (kon == null) {
			return;
		}

		dloadqkon(wnd, true);
		while ((g = Setelem.getnextelem(qio.ltr, pro.agrf(), g, qio.bgrf)) != null) {
			// Sub-elements written during this loop have nonzero subo and are skipped when
			// reached, as are elements outside the box or marked rigger.
			if (g.subo() != 0) continue;
			if (g.outbox() || g.rigger()) continue;

			ed = qio.bgrf.a + g.m;
			switch (g.typg()) {

				case 1:
					ekrlin(wnd, g, ed, null, true);
					break;
				case 2:
					ekrcir(wnd, cirstru.cirstru_(g), ed, null, true);
					break;

				case 3:
				case 4:
					ekrdug(wnd, dugstru.dugstru_(g), ed, null, true);
					break;

				case 5:
					ekrpol(wnd, polstru.polstru_(g), ed, null, true);
					break;

				default:
					break;
			}
		}
		uloadqkon();
	}

	/*** fillegrad() ************************************************
	 * Градиентная заливка: контуры рисуются в растр, по строкам
	 * растра строятся линии штриховки и пишутся во временный файл
	 * Вход      wnd      - текущее окно
	 *           ww       - габарит заливки
	 *           sh       - штриховка
	 **************************************************************************/
	static void fillegrad(wndproec wnd, KOORD[] ww, shtstru sh) {
		// Gradient fill for region ww: overlapping contour edges are drawn into an alpha bitmap
		// covering ww, then every size-th row is scanned and spans between outline crossings
		// become 54-byte line records written to a temp file named after the hatch's ek.
		linstru gw = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
		// Row step in pixels from the standard line thickness, since resx below is pixels per
		// millimetre (setDensity gets resx * 25.4 dots per inch).
		int size = (int) (kedr.GOST_Tline * 0.9 * 11.811);
		prostru pro = Setelem.getpro(wnd.ap);
		if (pro == null) return;
		if (pro.akon() == 0L) return;

		wndproec virtWnd = new wndproec();
		virtWnd.cxyG[0] = (float) (ww[1].x - ww[0].x);
		virtWnd.cxyG[1] = (float) (ww[1].y - ww[0].y);
		virtWnd.resx = 11.811;
		virtWnd.resy = virtWnd.resx;
		virtWnd.zoom = 1.0;
		virtWnd.zmx = virtWnd.resx;
		virtWnd.zmy = virtWnd.resy;
		virtWnd.xyW[0] = (float) ww[0].x;
		virtWnd.xyW[1] = (float) ww[0].y;
		virtWnd.cxy[0] = (float) (virtWnd.cxyG[0] * virtWnd.zmx);
		virtWnd.cxy[1] = (float) (virtWnd.cxyG[1] * virtWnd.zmy);
		// The bitmap is 4 pixels wider and 1 taller than the region scaled by zmx and zmy.
		virtWnd.hBitSTL = Bitmap.createBitmap((int) virtWnd.cxy[0] + 4, (int) virtWnd.cxy[1] + 1, Bitmap.Config.ALPHA_8);
		virtWnd.hBitSTL.setDensity((int) (virtWnd.resx * 25.4));
		virtWnd.hwnd = new HWND();
		virtWnd.hwnd.canvas = new Canvas(virtWnd.hBitSTL);
		virtWnd.hwnd.hpen = graf.CreatePen(0, 1.0, -1);
		int rgb;
		if (sh.iden() == 14) {
			rgb = Color.argb(255, (int) sh.pr1(), (int) sh.pr1(), (int) sh.pr1());
		} else {
			rgb = Color.RED;
		}

		// Freeing the edge table makes getnextgrafs scan the file for every contour here.
		if (spdCache != null) {
			spdstru.free(spdCache);
		}
		spdCache = null;
		konstru kon = null;

		while ((kon = getnextkon(pro, kon, false)) != null) {
			// Contours of another type, applets when NoApplet is set, and contours whose box
			// misses ww are skipped; non-strict comparisons keep touching boxes.
			if (kon.typk() != 0 && kon.typk() != 1 && kon.typk() != 2 || NoApplet && kon.ek() == 0L
					|| ww[1].x < kon.gtk(0).x() || ww[1].y < kon.gtk(0).y()
					|| ww[0].x > kon.gtk(1).x() || ww[0].y > kon.gtk(1).y()) {
				continue;
			}
			for (int ik = 0; ik < kon.ne(); ik++) {
				linstru g = null;
				while ((g = getnextgrafs(pro, g, kon.ed(ik))) != null) {
					switch (g.typg()) {
						case 1:
							graf.outline(virtWnd, g.xy());
							break;

						case 2:
							graf.outcirc(virtWnd, cirstru.cirstru_(g).xy());
							break;

						case 3:
						case 4: {
							dugstru grdug = dugstru.dugstru_(g);
							KOORD[] pts = grdug.xy();
							short cd;
							// Direction handling matches ekrdug: a typg-4 arc with cd 0 is drawn
							// as a line, a positive cd swaps its ends, and a typg-3 arc is always
							// drawn curved.
							if (grdug.typg() == 4) {
								cd = Analitic.cd(pts, pts[2]);
								if (cd > 0) {
									Getparam.memswp(pts[0], pts[1]);
								}
							} else {
								cd = 1;
							}
							if (cd == 0) {
								graf.outline(virtWnd, pts);
							} else {
								Analitic.cdu(pts);
								graf.outduga(virtWnd, pts);
							}
							break;
						}

						case 5: {
							polstru pol = polstru.polstru_(g);
							KOORD[] pts = Analitic.KOORD_(3);
							// A polyline is drawn segment by segment with the same
							// straight-or-curved test.
							for (int seg = 0; seg < pol.np() - 1; seg++) {
								for (int p = 0; p < 2; p++) {
									pts[p].x = pol.t(p + seg).xy().x();
									pts[p].y = pol.t(p + seg).xy().y();
								}
								pts[2].x = pol.t(seg).xyt().x();
								pts[2].y = pol.t(seg).xyt().y();
								short cd = Analitic.cd(pts, pts[2]);
								if (cd > 0) {
									Getparam.memswp(pts[0], pts[1]);
								}
								if (cd == 0) {
									graf.outline(virtWnd, pts);
								} else {
									Analitic.cdu(pts);
									graf.outduga(virtWnd, pts);
								}
							}
							break;
						}

						default:
							break;
					}
				}
			}
		}
		Bitmap bmp = virtWnd.hBitSTL;
		FileOutputStream handle = null;
		try {
			gw.len(54);
			gw.typg(1);
			gw.typl(2);

			// Any earlier temp file for this hatch is deleted so each call rewrites it.
			File tmpFile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/pictures",
					"$$$grad" + sh.ek() + ".tmp");
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			handle = new FileOutputStream(tmpFile);

			int ii = 0;
			// ii counts rows since the last line was put on wnd.sli; a written line is also pushed
			// there only once ii has reached 3, which restarts the count.
			for (int h = 0; h < bmp.getHeight(); h += size) {
				ii++;
				int last = -2;       /* последний закрашенный пиксель строки */
				int wline0 = 0;
				int aw = 0;
				for (int i = 0; i < bmp.getWidth(); i++) {
					// A blank pixel right after a run closes a span when the run count is even
					// again; the end x is the last drawn pixel, mapped back through zmx and ww[0].
					if (bmp.getPixel(i, h) == 0) {
						if (last == i - 1 && aw == 0 && wline0 != 0) {
							gw.xy(1).x(last / virtWnd.zmx + ww[0].x);
							gw.xy(1).y(h / virtWnd.zmy + ww[0].y);
							handle.write(gw.b.array(), 0, 54);
							if (ii >= 3) {
								slistru sl = new slistru(2);
								sl.next = wnd.sli;
								sl.ek = Getparam.ulong(sh.ek());
								sl.typg = gw.typg();
								sl.typl = gw.typl();
								sl.rgb = rgb;
								Getparam.memcpy(sl.xy, gw.xy(), 2);
								wnd.sli = sl;
								ii = 0;
							}
							wline0 = 0;
						}
						continue;
					}
					// Each new run toggles aw and, when aw goes from 0 to 1, sets the span start.
					// Example: runs at pixels 10-11 and 50-51 start at 10, flip aw back at 50 and
					// write a line from 10 to 51 at pixel 52.
					if (last != i - 1) {
						if (aw == 0) {
							gw.xy(0).x(i / virtWnd.zmx + ww[0].x);
							gw.xy(0).y(h / virtWnd.zmy + ww[0].y);
						}
						aw ^= 1;
					}
					last = i;
					wline0 = 1;
				}
			}
		} catch (IOException ins) {
			Braromex.crashdump(57, 0, ins);
		}

		// The stream is closed and the bitmap recycled even after a write error.
		if (handle != null) {
			try {
				handle.close();
			} catch (IOException e) {
				Braromex.crashdump(57, 1, e);
			}
		}
		if (virtWnd.hBitSTL != null) {
			virtWnd.hBitSTL.recycle();
		}
	} /* fillegrad */

	/*** bldshtelem *********************************************************
	 * построение штриховки контура
	 **************************************************************************/
	static void bldshtelem(wndproec wnd, shtstru sh) {
		// Hatches the contour whose ek is sh.ek(). Its gtk box becomes ww and the prototype's gab
		// box pw, and the pattern whose iden matches sh is searched among the first 18 entries of
		// kedr.Shtrich. shtrih then yields hatch elements one by one, each clipped by ekrlin,
		// ekrcir, ekrdug or ekrpol with WM_f4 clear and sh.ek() as the own contour.
		KOORD[] ww = new KOORD[2];
		Analitic.KOORD_(ww);
		KOORD[] pw = new KOORD[2];
		Analitic.KOORD_(pw);
		linstru grstl = new linstru(Getparam.littleEndian(ByteBuffer.allocate(1028)), 0L);
		prostru pro = Setelem.getpro(wnd.ap);

		if (pro == null) return;
		// iden 0 means no hatch and nothing is done.
		if (sh.iden() == 0) return;

		konstru konaply = getelemkon(qio.ltr, pro.akon(), sh.ek());
		// A contour not found, or one whose box starts at Double.MAX_VALUE, takes the error path
		// at the end.
		if (konaply != null && konaply.gtk(0).x() != Double.MAX_VALUE) {
			if (konaply.ne() == 0) { /* контура нет */
				return;
			}
			for (int i = 0; i < 2; i++) {
				ww[i].x = konaply.gtk(i).x();
				ww[i].y = konaply.gtk(i).y();
				pw[i].x = pro.gab(i).x();
				pw[i].y = pro.gab(i).y();
			}
			int frag = konaply.frag();
			int j;
			// An iden not among the first 18 patterns also falls through to the error path, while
			// a pattern with shtrip 0 returns silently.
			for (j = 0; j < 18 && sh.iden() != kedr.Shtrich[j].iden; j++) {}
			if (j < 18) {
				if (kedr.Shtrich[j].shtrip == 0) {
					return;
				}
				// onlykont keeps one edge table for the whole hatch; a gradient hatch also ignores
				// applet contours.
				onlykont = true;
				if (sh.isGradient()) {
					NoApplet = true;
				}
				int_ mn = new int_();

				// shtrih fills grstl with the next element and keeps its position in mn; the loop
				// also stops when hWndAss is null, Printer.bContinue is false or an I/O error is
				// set.
				while (kedr.Shtrich[j].shtrih(pw, ww, mn, sh, grstl)) {
					Braromex.stepbug = 510;
					if (Braromex.hWndAss == null || !Printer.bContinue) {
						break;
					}
					grstl.frag(frag);
					switch (grstl.typg()) {
						case 1:
							ekrlin(wnd, grstl, sh.ek(), ww, false);
							break;

						case 2:
							ekrcir(wnd, cirstru.cirstru_(grstl), sh.ek(), ww, false);
							break;

						case 3:
						case 4:
							ekrdug(wnd, dugstru.dugstru_(grstl), sh.ek(), ww, false);
							break;

						case 5:
							ekrpol(wnd, polstru.polstru_(grstl), sh.ek(), ww, false);
							break;

						default:
							break;
					}
					Braromex.stepbug = 511;
					if (qio.ie != 0) {
						break;
					}
				}

				// The table and both flags are reset so later screening starts fresh.
				if (spdCache != null) {
					spdstru.free(spdCache);
				}
				spdCache = null;
				NoApplet = false;
				onlykont = false;
				return;
			}
		}
		// Error path: two messages naming the prototype are queued and shown, the prototype is
		// marked not ready, and qio.ie is set so callers stop.
		char[] text = new char[1028];
		Getparam.strnamepro(pro, text, 0);
		pro.ready(false);
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR334) + Getparam.StringOf(text);
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR207);
		ComDgn.comdgn(R.string.MSTR335);
		qio.ie = 1;
	}
}
