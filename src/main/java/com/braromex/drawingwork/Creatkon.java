/*
 * Builds the closed contours of a protocol's drawing, generates the outline pieces of БРУС
 * elements, snaps thread lines to the surrounding graphics, and shifts graphics apart along break
 * elements. Most routines work on the shared static list Ekran.zgt. buildgraf turns graphic
 * records into mlistru pieces through Kontur.intersection, corclosend joins nearby free ends, and
 * selectkontur then finds or stores the contour around a point; createkontur runs these in that
 * order inside qio.CritEvent. Graphic, node, contour and parameter records are reached through the
 * qio buffers (bgrf, bmbp, bkon, bpar, bapp), with qio.codired set just before each qio.ired read.
 * Errors are signalled through qio.ie, which callers test after each step before going on.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Построение контуров из графических элементов <br>
 * Проверка замкнутости контуров <br>
 * Построение БРУСов <br>
 * Обработка разрывов
 */
public class Creatkon {

	/**
	 * Lookup tables indexed by the outline side number nel (0..5) when a БРУС end node is placed:
	 * itd gives the node number passed to brusetmbp and itt the index of the outline point it goes
	 * to. Traced: side 0 puts node 0 at xy[1], side 5 puts node 1 at xy[5], side 2 puts node 2 at
	 * xy[2], and side 3 puts node 3 at xy[4]. Entries 1 and 4 are never read, because only sides
	 * 0, 2, 3 and 5 place nodes.
	 */
	static final int[] itd = { 0, 0, 2, 3, 0, 1 };
	static final int[] itt = { 1, 0, 2, 4, 0, 5 };

	/**
	 * Привязка к контуру графических элементов вне границы экрана
	 * 
	 * @param pro       Указатель на ПРОТОКОЛ
	 * @param konComAd  Указатель на КОНТУР
	 * @param ListTempv Указатель на каскад временных контуров (ЭКРАННАЯ
	 *                  ГРАФИКА)
	 */
	static void setinbox(prostru pro, konstru konComAd, mlistru ListTempv) {
		// For each entry of the temporary list whose ed matches one of the contour's element
		// numbers, the graphic record is read and marked inbox. A polyline (typg 5) carrying abris
		// is also passed to ToolGraf.setellipskont. Every list entry is compared with every
		// contour element, so the cost is the product of the two counts.
		mlistru zgti = ListTempv;

		// Nothing is marked while Braromex.netap is below 6.
		if (Braromex.netap < 6)
			return;
		while (zgti != null) {
			for (int nelkonCom = 0; nelkonCom < konComAd.ne(); nelkonCom++) {
				if (zgti.ed == konComAd.ed(nelkonCom)) {
					// нашли элемент в списке
					qio.codired = 7;
					// ired loads the record at zgti.ad into qio.bgrf and returns its offset in
					// that buffer; a read error stops the whole pass and leaves later matches
					// unmarked.
					int mem = qio.ired(qio.ltr, zgti.ad, qio.bgrf);
					if (qio.ie != 0)
						return;
					linstru lc = new linstru(qio.bgrf.b, mem);
					lc.inbox(true);
					if ((lc.typg() == 5) && lc.abris()) {
						ToolGraf.setellipskont(pro, lc);
					}
				}
			}
			zgti = zgti.next;
		}
	}

	/**
	 * Соединение точек между собой при построении контура
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 * @param zg2 Указатель на ЭКРАННАЯ ГРАФИКА 1
	 * @param i2  Номер узла элемента 1
	 * @param zg1 Указатель на ЭКРАННАЯ ГРАФИКА 2
	 * @param i1  Номер узла элемента 2
	 * @return событие состоялось или нет
	 */
	static boolean setclosekont(prostru pro, mlistru zg2, int i2, mlistru zg1, int i1) {
		long grafAd;

		// Moves node i2 of element zg2 onto point i1 of zg1 in three places: the stored graphic
		// record, the matching node record in pro.ambp(), and the list entry itself. The stored
		// end is found by coordinate, first at the same index and then at the opposite one,
		// because list pieces may have had their ends swapped when the graph was built. If neither
		// stored end equals zg2.xy[i2], false is returned before anything is written.
		linstru linAd = Setelem.elem(qio.ltr, zg2.ad, qio.bgrf);
		// A missing record at zg2.ad means nothing can be joined.
		if (linAd == null)
			return false;
		switch (linAd.typg()) {
		case 5:
			// полилиния
			polstru ap;
			if ((ap = Analitic.getpart(pro, linAd.ed(), linAd, linAd.abris())) == null)
				return false;
			else {
				int ind;

				// For a polyline, node 0 is matched first to the first vertex and node 1 to the
				// last vertex (np-1); the opposite vertex is tried only when that one does not
				// match.
				if (i2 == 0)
					ind = 0;
				else
					ind = ap.np() - 1;
				if (Analitic.pequ(ap.t(ind).xy_(), zg2.xy[i2])) {
					ap.t(ind).xy().x(zg1.xy[i1].x);
					ap.t(ind).xy().y(zg1.xy[i1].y);
					// grafAd keeps the node number of the moved vertex so that its node record can
					// be updated below.
					grafAd = ap.t(ind).et();
				} else {
					if (i2 == 0)
						ind = ap.np() - 1;
					else
						ind = 0;
					if (Analitic.pequ(ap.t(ind).xy_(), zg2.xy[i2])) {
						ap.t(ind).xy().x(zg1.xy[i1].x);
						ap.t(ind).xy().y(zg1.xy[i1].y);
						grafAd = ap.t(ind).et();
					} else {
						return false;
					}
				}

			}
			break;
		case 3:
		case 4:
			// дуга
			dugstru dug = dugstru.dugstru_(linAd);
			if (Analitic.pequ(dug.xy()[i2], zg2.xy[i2])) {
				dug.xy(i2).x(zg1.xy[i1].x);
				dug.xy(i2).y(zg1.xy[i1].y);
				grafAd = dug.pi(i2);
			} else {
				// i2 ^ 1 picks the other end: 0 becomes 1 and 1 becomes 0.
				if (Analitic.pequ(dug.xy()[i2 ^ 1], zg2.xy[i2])) {
					dug.xy(i2 ^ 1).x(zg1.xy[i1].x);
					dug.xy(i2 ^ 1).y(zg1.xy[i1].y);
					grafAd = dug.pi(i2 ^ 1);
				} else {
					return false;
				}
			}
			break;
		case 1:
			// прямая
			if (Analitic.pequ(linAd.xy()[i2], zg2.xy[i2])) {
				linAd.xy(i2).x(zg1.xy[i1].x);
				linAd.xy(i2).y(zg1.xy[i1].y);
				grafAd = linAd.pi(i2);
			} else {
				if (Analitic.pequ(linAd.xy()[i2 ^ 1], zg2.xy[i2])) {
					linAd.xy(i2 ^ 1).x(zg1.xy[i1].x);
					linAd.xy(i2 ^ 1).y(zg1.xy[i1].y);
					grafAd = linAd.pi(i2 ^ 1);
				} else {
					return false;
				}
			}
			break;
		default:
			// Other graphic types write no record. grafAd is 0 for the node lookup, and the list
			// point is still moved below.
			grafAd = 0;
			break;
		}
		long mbpAd;
		// getelem returns the absolute address of the node record, or 0. Subtracting qio.bmbp.a
		// gives the offset into the buffer. Both x and xp of the node are written, with xp
		// receiving the result of the x setter.
		if ((mbpAd = Setelem.getelem(qio.ltr, pro.ambp(), grafAd, 0L, qio.bmbp)) != 0) {
			mbpstru mbp = new mbpstru(qio.bmbp.b, (int) (mbpAd - qio.bmbp.a));
			mbp.xp(mbp.x(zg1.xy[i1].x));
			mbp.yp(mbp.y(zg1.xy[i1].y));
		}
		// This assigns the KOORD reference, so afterwards zg2 and zg1 share one point object, and
		// a later change through either entry moves both.
		zg2.xy[i2] = zg1.xy[i1];
		return true;
	}

	/**
	 * Соединение концов контуров при построении контура
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 */
	static void corclosend(prostru pro) {
		// Joins free piece ends that lie close together. For each piece with an unused end (edge1
		// or edge2 still 0), all later pieces are searched for the nearest unused end, with
		// distance measured as the larger of |dx| and |dy|. If that end is within the GOST_Sline
		// gauge, the pair is joined in one of three ways: onto g2's extension if the other end
		// lies on it, otherwise onto the candidate's extension, otherwise both ends are moved to
		// their midpoint. Joined ends are marked used so they are not picked again.
		mlistru g1min;
		double dx, dy, distminv1, gauge;

		mlistru g3;
		if (Ekran.zgt == null)
			return;
		gauge = Gost.gauge(kedr.GOST_Sline);
		mlistru g2 = Ekran.zgt;
		// The last piece is never a g2 of its own; it is reached only as a candidate of earlier
		// pieces.
		while (g2.next != null) {
			if ((g2.edge1 == 0) || (g2.edge2 == 0)) {

				for (int i2 = 0; i2 < 2; i2++) {
					// проверить этот конец (если узел элемента свободен)
					if (((i2 == 0) && (g2.edge1 != 0)) || ((i2 != 0) && (g2.edge2 != 0)))
						continue;
					g1min = null;
					int i1 = 0;
					distminv1 = Double.MAX_VALUE;
					mlistru g1 = g2.next;

					do {
						for (int j = 0; j < 2; j++) {
							// выбор близких узлов
							if (((j == 0) && (g1.edge1 != 0)) || ((j != 0) && (g1.edge2 != 0)))
								continue;
							dx = Analitic.fabs(g2.xy[i2].x - g1.xy[j].x);
							dy = Analitic.fabs(g2.xy[i2].y - g1.xy[j].y);
							// Requiring both components to be at most the current best is the same
							// as requiring max(|dx|,|dy|) to be at most it, and ties go to the
							// later end. Example: ends at (0,0) and (0.3,0.1) give distance 0.3.
							if ((dx <= distminv1) && (dy <= distminv1)) {
								distminv1 = Math.max(dx, dy);
								g1min = g1;
								i1 = j;
							}
						}
						// go to the next element of kontur
						g1 = g1.next;
					} while (g1 != null);
					// Candidates beyond the gauge are left free. g1min stays null when no later
					// piece has a free end.
					if ((g1min != null) && (distminv1 <= gauge)) {
						boolean dobavarcact = false;
						// somthing to connect
						mlistru gminv1 = g1min;
						// Each continue below sits inside this switch and goes on with the next
						// i2, leaving both ends unmarked when setclosekont finds no stored end to
						// move.
						switch (g2.typg) {
						case 3:
							// For an arc (centre at xy[2]), the candidate lies on its circle when
							// the candidate's distance to the centre equals the arc's radius, so
							// only g2's end needs to move.
							if (Analitic.dcmp(Analitic.radius(g2.xy[i2], g2.xy[2]),
									Analitic.radius(gminv1.xy[i1], g2.xy[2])) == 0) {
								// cross point for arcs with equal radius
								if (setclosekont(pro, g2, i2, gminv1, i1) == false)
									continue;
								dobavarcact = true;
								break;
							}
							break;
						case 1:
							if (Analitic.dcmp(g2.xy[i2].x, g2.xy[i2 ^ 1].x) != 0) {
								// The slope from the fixed end to the free end is compared with
								// the slope from the fixed end to the candidate; equal slopes mean
								// the candidate lies on the line's extension.
								if (Analitic.dcmp((g2.xy[i2].y - g2.xy[i2 ^ 1].y)
										/ (g2.xy[i2].x - g2.xy[i2 ^ 1].x),
										(gminv1.xy[i1].y - g2.xy[i2 ^ 1].y) / (gminv1.xy[i1].x - g2.xy[i2 ^ 1].x)) == 0) {
									// cross point for lines
									if (setclosekont(pro, g2, i2, gminv1, i1) == false)
										continue;
									dobavarcact = true;
									break;
								}
							} else {
								// For a vertical line the slope is undefined, so an equal x is
								// used as the test instead.
								if (Analitic.dcmp(g2.xy[i2].x, gminv1.xy[i1].x) == 0) {
									// cross point for parallel lins
									if (setclosekont(pro, g2, i2, gminv1, i1) == false)
										continue;
									dobavarcact = true;
									break;
								}
							}
							break;
						}
						if (dobavarcact == false) {
							// The same tests with the roles swapped: the candidate's end is moved
							// onto g2's point when g2's point lies on the candidate's own circle
							// or line.
							switch (gminv1.typg) {
							case 3:
								if (Analitic.dcmp(Analitic.radius(gminv1.xy[i1], gminv1.xy[2]),
										Analitic.radius(g2.xy[i2], gminv1.xy[2])) == 0) {
									// cross point for arcs with equal radius
									if (setclosekont(pro, gminv1, i1, g2, i2) == false)
										continue;
									dobavarcact = true;
									break;
								}
								break;
							case 1:
								if (Analitic.dcmp(gminv1.xy[i1].x, gminv1.xy[i1 ^ 1].x) != 0) {
									if (Analitic.dcmp(
											(gminv1.xy[i1].y - gminv1.xy[i1 ^ 1].y) / (gminv1.xy[i1].x - gminv1.xy[i1 ^ 1].x),
											(g2.xy[i2].y - gminv1.xy[i1 ^ 1].y) / (g2.xy[i2].x - gminv1.xy[i1 ^ 1].x)) == 0) {
										// cross point for lines
										if (setclosekont(pro, gminv1, i1, g2, i2) == false)
											continue;
										dobavarcact = true;
										break;
									}
								} else {
									if (Analitic.dcmp(gminv1.xy[i1].x, g2.xy[i2].x) == 0) {
										// parallel side
										if (setclosekont(pro, gminv1, i1, g2, i2) == false)
											continue;
										dobavarcact = true;
										break;
									}
								}
								break;
							}
						}
						if (dobavarcact == false) {
							// no cross point
							g3 = new mlistru();
							// Neither end lies on the other piece's extension, so both go to the
							// midpoint: ends at (0,0) and (0.2,0.4) meet at (0.1,0.2). After the
							// two calls both pieces share g3's point object.
							g3.xy[0].x = (g2.xy[i2].x + gminv1.xy[i1].x) / 2;
							g3.xy[0].y = (g2.xy[i2].y + gminv1.xy[i1].y) / 2;

							if (setclosekont(pro, g2, i2, g3, 0) == false)
								continue;
							if (setclosekont(pro, gminv1, i1, g3, 0) == false)
								continue;
						}
						// both points are used
						if (i2 == 0)
							g2.edge1 = 1;
						else
							g2.edge2 = 1;
						// The candidate's end is flagged as well, so it is skipped when its own
						// piece later becomes g2.
						if (i1 == 0)
							gminv1.edge1 = 1;
						else
							gminv1.edge2 = 1;

					}
				}
			}
			// end of studying of present element
			if ((g2 = g2.next) == null)
				break;
		}
	}

	/**
	 * Построение графа
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 */
	static void buildgraf(prostru pro) {
		// Rebuilds Ekran.zgt from the protocol's graphic records. Records that are on screen
		// (ekrn), have subo 2, are outbox or rigger, or have typl 0, 7 or 9 are skipped. Lines,
		// circles, arcs and polyline segments of non-zero size become mlistru pieces, which
		// Kontur.intersection adds to the graph. After the scan, corclosend joins free ends when
		// pro.nobld() is set, and Kontur.setkagraf finishes the graph; an error from either clears
		// the list.
		mlistru ZGv;
		short typg;

		Ekran.zgt = null;
		linstru linAd = null;

		do {
			// getnextelem returns the record after linAd in the pro.agrf() chain, starting from
			// the first when linAd is null, and returns null at the end.
			if ((linAd = Setelem.getnextelem(qio.ltr, pro.agrf(), linAd, qio.bgrf)) == null)
				break;
			if (linAd.ekrn())
				continue;
			if ((linAd.subo() == 2) || linAd.outbox() || (linAd.typl() == 0) || (linAd.typl() == 7)
					|| (linAd.typl() == 9) || linAd.rigger())
				continue;
			ZGv = null;

			typg = linAd.typg();

			switch (typg) {
			// A line whose two ends coincide within dcmp tolerance adds no piece.
			case 1:
				// line
				if (Analitic.dcmp(Analitic.radius(linAd.xy(0), linAd.xy(1)), 0) != 0) {
					ZGv = new mlistru();
					ZGv.next = null;
					ZGv.ad = qio.bgrf.a + linAd.m;
					ZGv.ed = linAd.ed();
					ZGv.typg = (byte) linAd.typg();
					ZGv.typl = (byte) linAd.typl();
					Getparam.memcpy(ZGv.xy, linAd.xy(), 2);
				}
				break;
			// A circle of zero radius, measured from xy(0) to xy(1), adds no piece.
			case 2:
				// curv
				if (Analitic.dcmp(Analitic.radius(linAd.xy(0), linAd.xy(1)), 0) != 0) {
					ZGv = new mlistru();
					cirstru cir = cirstru.cirstru_(linAd);
					Getparam.memcpy(ZGv.xy, cir.xy(), 2);
					ZGv.next = null;
					ZGv.ad = qio.bgrf.a + linAd.m;
					ZGv.ed = linAd.ed();
					ZGv.typg = (byte) cir.typg();
					ZGv.typl = (byte) cir.typl();
				}
				break;
			case 3:
			case 4:
				// Дуга эллипса
				ZGv = new mlistru();
				dugstru dug = dugstru.dugstru_(linAd);
				Getparam.memcpy(ZGv.xy, dug.xy(), 3);
				ZGv.next = null;
				ZGv.ad = qio.bgrf.a + linAd.m;
				ZGv.ed = linAd.ed();
				// Elliptic arcs (typg 4) are entered as type 3 as well.
				ZGv.typg = 3;
				ZGv.typl = (byte) dug.typl();

				if (linAd.typg() == 4) {
					short sign;
					// A positive sign from Analitic.cd swaps the two ends so that arcs are kept in
					// one orientation. A zero sign means the three points are collinear, and the
					// piece becomes a line.
					if ((sign = Analitic.cd(ZGv.xy, ZGv.xy[2])) > 0) {
						Getparam.memswp(ZGv.xy[0], ZGv.xy[1]);
					}
					if (sign == 0) {
						// вырожденная дуга - прямая
						ZGv.typg = 1;
					}
				}

				// check if not ellips (chord == 0)
				int endIndex;
				if (ZGv.typg == 1)
					endIndex = 1;
				else {
					endIndex = 2;
					Analitic.cdu(ZGv.xy);
				}
				// The zero-size test compares the start with the end for a line, and the start
				// with xy[2] for an arc after the arc points have gone through Analitic.cdu. A
				// degenerate piece is freed and skipped.
				if (Analitic.dcmp(Analitic.radius(ZGv.xy[0], ZGv.xy[endIndex]), 0) == 0) {
					mlistru.free(ZGv);
					ZGv = null;
				}

				break;
			case 5:
				// разбить кривую на дуги, у каждой дуги заполнить ad
				long a = qio.bgrf.a + linAd.m;
				polstru ap;
				if ((ap = Analitic.getpart(pro, linAd.ed(), linAd, linAd.abris())) != null) {
					mlistru prev = null;
					for (int i = 0; i < ap.np() - 1; i++) {
						short sign;
						ZGv = new mlistru();
						ZGv.next = prev;
						ZGv.ad = a;
						ZGv.ed = ap.ed();
						ZGv.typg = 3;
						ZGv.typl = (byte) ap.typl();

						ZGv.xy[0].x = ap.t(i).xy().x();
						ZGv.xy[0].y = ap.t(i).xy().y();
						ZGv.xy[1].x = ap.t(i + 1).xy().x();
						ZGv.xy[1].y = ap.t(i + 1).xy().y();
						ZGv.xy[2].x = ap.t(i).xyt().x();
						ZGv.xy[2].y = ap.t(i).xyt().y();

						// вырожденный сегмент пропускаем
						if (Analitic.dcmp(Analitic.radius(ZGv.xy[0], ZGv.xy[1]), 0) == 0
								&& Analitic.dcmp(Analitic.radius(ZGv.xy[1], ZGv.xy[2]), 0) == 0) {
							// A segment is dropped only when all three of its points coincide; ZGv
							// falls back to the previous head so the chain stays intact.
							mlistru.free(ZGv);
							ZGv = prev;
							continue;
						}
						if ((sign = Analitic.cd(ZGv.xy, ZGv.xy[2])) > 0) {
							Getparam.memswp(ZGv.xy[0], ZGv.xy[1]);
						}
						if (sign == 0) {
							ZGv.typg = 1;
						}
						prev = ZGv;
					}
					if (Setelem.chkgrf(ap)) {
						polstru.free(ap);
					}
					// The polyline record at a is read again into qio.bgrf before the scan moves
					// on from linAd.
					qio.codired = 213;
					qio.ired(qio.ltr, a, qio.bgrf);
				}
			}
			if (ZGv == null)
				continue;
			// Kontur.intersection is where the piece joins the graph; an error there discards the
			// whole graph at once.
			Kontur.intersection(ZGv);
			if (qio.ie != 0) {
				Ekran.clearzgt();
				return;
			}
		} while (true);
		// Free ends are joined only for protocols with nobld set.
		if (pro.nobld())
			corclosend(pro);
		Kontur.setkagraf(pro, false);
		if (qio.ie != 0)
			Ekran.clearzgt();
	}

	/**
	 * Выбор КОНТУРа для элемента графики
	 * 
	 * @param pro       Указатель на ПРОТОКОЛ
	 * @param pselect   Указатель на точку на экране
	 * @param typek     Тип КОНТУРа
	 * @param temp      Определяет, явл. ли КОНТУР временным
	 * @param endOffset Номер КОНТУРа (0 - назначить новый)
	 * @return Указатель на созданный КОНТУР
	 */
	static konstru selectkontur(prostru pro, KOORD pselect, int typek, boolean temp, long endOffset) {
		// A contour of type 2 is always built as non-temporary. A temporary contour is returned as
		// built. Otherwise the graphics of the contour are marked inbox, and an equal stored
		// contour is reused instead of storing a duplicate.
		konstru kosel = Kontur.kontur(pro, pselect, (typek == 2) ? false : temp);
		if (kosel == null)
			return kosel;
		if (temp)
			return kosel;

		setinbox(pro, kosel, Ekran.zgt);

		konstru konCom = null;

		do {
			// The search stops at the first stored contour that has type 2, no next, and the same
			// along and the same gtk(0) and gtk(1) corners within dcmp tolerance.
			konCom = Setelem.getnextelem(qio.ltr, pro.akon(), konCom, qio.bkon);
		} while ((konCom != null) && ((konCom.typk() != 2) || konCom.next()
				|| (Analitic.dcmp(konCom.along(), kosel.along()) != 0)
				|| (Analitic.dcmp(konCom.gtk(0).x(), kosel.gtk(0).x()) != 0)
				|| (Analitic.dcmp(konCom.gtk(0).y(), kosel.gtk(0).y()) != 0)
				|| (Analitic.dcmp(konCom.gtk(1).x(), kosel.gtk(1).x()) != 0)
				|| (Analitic.dcmp(konCom.gtk(1).y(), kosel.gtk(1).y()) != 0)));
		if (konCom != null) {
			// такой контур нашли
			konstru.free(kosel);
			// A part contour is replaced by the whole contour it belongs to, obtained from
			// Ekran.getkonpart.
			if (konCom.part()) {
				// для врезанных контуров нужен весь.
				return Ekran.getkonpart(qio.ltr, pro.akon(), konCom, qio.bkon);
			}
			return konCom;

		} else {
			headspc ps1 = qio.ltr.head;
			// A non-zero endOffset is used as the contour number as given. Otherwise numbers are
			// taken downward from the top counter nkos while the used range nkon grows upward, and
			// the two must not meet. Example: nkon 10 and nkos 12 give number 12 and leave nkos at
			// 11; the next request finds 11 <= 11 and fails with msg_lotkont.
			if (endOffset != 0) {
				kosel.ek(endOffset);
			} else {
				if (ps1.nkos <= ps1.nkon + 1) {
					ComDgn.comdgn(R.string.msg_lotkont);

					if (kosel != null)
						konstru.free(kosel);
					Ekran.clearzgt();
					qio.ie = 1;

					return null;
				}
				kosel.ek(ps1.nkos--);
			}

			kosel.typk(typek);
			kosel.level(65534);
			kosel.ne(0);
			// setkont stores the contour and returns its address. The stored copy is read into
			// qio.bkon and wrapped, and the working copy kosel is freed.
			long ap = Setelem.setkont(qio.ltr, pro, kosel);
			if (qio.ie == 0) {
				// не было нарушений
				konstru.free(kosel);
				qio.codired = 8;
				int offset = qio.ired(qio.ltr, ap, qio.bkon);
				return (qio.ie != 0) ? null : new konstru(qio.bkon.b, offset);
			}
			// On a storage error the working copy and the graph are discarded and qio.ie is set to
			// 1.
			if (kosel != null)
				konstru.free(kosel);
			Ekran.clearzgt();
			qio.ie = 1;
			return null;
		}
	}

	/**
	 * Создание КОНТУРА по элементам графики
	 * 
	 * @param pro     Указатель на ПРОТОКОЛ
	 * @param pselect Указатель на точку на экране
	 * @param typek   Тип КОНТУРа
	 * @param temp    Определяет, явл. ли КОНТУР временным
	 * @return Указатель на созданный КОНТУР
	 */
	static konstru createkontur(prostru pro, KOORD pselect, int typek, boolean temp) {
		// qio.CritEvent is held while the graph is built and the contour chosen. For a temporary
		// contour the graph is left in Ekran.zgt after return; otherwise it is cleared.
		konstru kk = null;
		qio.EnterCriticalSection(qio.CritEvent);

		buildgraf(pro);
		if (qio.ie == 0) {
			kk = selectkontur(pro, pselect, typek, temp, 0);
		}
		if (!temp)
			Ekran.clearzgt();
		qio.LeaveCriticalSection(qio.CritEvent);
		return kk;
	}

	/**
	 * Проверка на возможность построения КОНТУРА
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 * @param pk  Точка на экране
	 * @return true, если точка лежит внутри габарита графики
	 */
	static boolean veribuildkon(prostru pro, KOORD pk) {
		// Computes the bounding box of every graphic except those with typl 0 and accepts pk only
		// if it lies strictly inside. The box starts inverted (MAX, -MAX) so that the first
		// element sets it. If no element contributes, the box stays inverted and every point is
		// rejected. Example: a box (0,0)-(10,5) rejects (10,2) because x >= 10.
		KOORD[] gt = new KOORD[2];

		Analitic.KOORD_(gt);
		if (pro == null)
			return false;
		if (pro.agrf() == 0)
			return false;
		gt[0].x = gt[0].y = Double.MAX_VALUE;
		gt[1].x = gt[1].y = -Double.MAX_VALUE;
		linstru lin = null;
		do {
			if ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) == null)
				break;
			if (lin.typl() == 0)
				continue;
			switch (lin.typg()) {
			case 1:
				Analitic.calcgtl(gt, lin);
				break;
			case 2:
				Analitic.calcgto(gt, cirstru.cirstru_(lin));
				break;
			case 3:
			case 4:
				Analitic.calcgtd(gt, dugstru.dugstru_(lin));
				break;
			case 5:
				Analitic.calcgtp(gt, polstru.polstru_(lin));
				break;
			default:
				break;
			}
		} while (true);
		if (pk.x <= gt[0].x)
			return false;
		if (pk.y <= gt[0].y)
			return false;
		if (pk.x >= gt[1].x)
			return false;
		if (pk.y >= gt[1].y)
			return false;
		return true;
	}

	/**
	 * Построение всех КОНТУРов в файле
	 * 
	 * @param prad Указатель на ПРОТОКОЛ
	 */
	static void createallkontur(prostru prad) {
		// First deletes empty stored contours (ne 0 and no next). Then, for each hatch of type 2
		// not marked mail, selects the contour around its point xys using the hatch's own contour
		// number ek(). The graph is built once, on the first such hatch, shared by all later ones,
		// and cleared at the end.
		shtstru shad = null;
		boolean kon_sh;

		Ekran.zgt = null;
		konstru konad = null;
		do {
			konad = Setelem.getnextelem(qio.ltr, prad.akon(), konad, qio.bkon);
			if (konad == null)
				break;
			if ((konad.ne() == 0) && (konad.next() == false)) {
				long ad = qio.bkon.a + konad.m;
				Setelem.delelem(qio.ltr, prad, ad, qio.bkon);
				if (qio.ie != 0)
					return;
				// Deleting changes the chain, so the scan restarts from the first contour; it ends
				// when the list becomes empty.
				if (prad.akon() == 0)
					break;
				// после удаления просмотр начинается сначала
				konad = null;
			}
		} while (true);
		kon_sh = false;
		do {
			if ((shad = Setelem.getnextelem(qio.ltr, prad.aapp(), shad, qio.bapp)) == null) {
				break;
			}
			if ((shad.typ() != 2) || (shad.mail()))
				continue;
			KOORD pselect = new KOORD();
			pselect.x = shad.xys().x();
			pselect.y = shad.xys().y();
			if (!kon_sh) {
				buildgraf(prad);
				// When the graph cannot be built, the hatch that needed it is deleted.
				if (qio.ie != 0) {
					long ad = qio.bapp.a + shad.m;
					Setelem.delelem(qio.ltr, prad, ad, qio.bapp);
					return;
				}
				kon_sh = true;
			}
			konstru kon1 = selectkontur(prad, pselect, 2, false, shad.ek());
			if (qio.ie != 0)
				return;
			if (Ekran.chkkon(kon1, qio.bkon)) {
				konstru.free(kon1);
			}
			// Each selection can leave kont1 and kont2 marks on the pieces; they are reset before
			// the next hatch is handled.
			mlistru zgt_loc = Ekran.zgt;
			while (zgt_loc != null) {
				zgt_loc.kont1 = 0;
				zgt_loc.kont2 = 0;
				zgt_loc = zgt_loc.next;
			}
		} while (true);
		Ekran.clearzgt();
	}

	/**
	 * Разместить узел БРУСа в точке
	 * 
	 * @param pro  Указатель на ПРОТОКОЛ
	 * @param bru  Указатель на БРУС
	 * @param comp Номер узла БРУСа
	 * @param nrbr Указатель на точку на экране
	 */
	static void brusetmbp(prostru pro, brustru bru, int comp, KOORD nrbr) {
		// Puts node comp of the БРУС at nrbr. An existing node with nobld set is reused directly,
		// and an existing node without it is flagged nobld and reused. When there is no node
		// record, a new 44-byte record is stored, taking a fresh node number when bru.pi(comp) is
		// 0. Only reused nodes (resp_on) drag their attached graphics to the new point.
		int_ ele = new int_();
		long_ ad = new long_();
		mbpstru mbpAD = null;
		long mbpAd;
		boolean resp_on;

		long a = qio.bgrf.a;
		long mbpBeginAd = bru.pi(comp);
		// Short-circuit order matters here. mbpAD is assigned only when the node number is
		// non-zero and its record exists, so a non-null mbpAD in the else branch means the record
		// exists but lacked nobld.
		if ((mbpBeginAd != 0)
				&& ((mbpAd = Setelem.getelem(qio.ltr, pro.ambp(), bru.pi(comp), 0L, qio.bmbp)) != 0)
				&& (mbpAD = new mbpstru(qio.bmbp.b, (int) (mbpAd - qio.bmbp.a))).nobld()) {
			resp_on = true;
		} else {
			mbpstru nmbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
			nmbp.len(44);
			// A zero node number gets a fresh one from Newmbp.getnummbp, which is written back
			// into the БРУС; a non-zero number is passed to Newmbp.setnummbp.
			if (bru.pi(comp) == 0) {
				nmbp.et(Newmbp.getnummbp());
				bru.pi(comp, nmbp.et());
			} else {
				nmbp.et(bru.pi(comp));
				Newmbp.setnummbp(nmbp.et());
			}
			if (mbpAD != null) {
				// узел уже есть, помечаем его
				mbpAD.nobld(true);
				resp_on = true;
			} else {
				nmbp.nobld(true);
				nmbp.birka(qio.ltr.head.birka);
				ad.ax = Setelem.setelem(qio.ltr, pro, nmbp, qio.bmbp);
				qio.codired = 9;
				int mem = qio.ired(qio.ltr, ad.ax, qio.bmbp);

				mbpAD = new mbpstru(qio.bmbp.b, mem);
				resp_on = false;
			}
		}

		mbpAD.x(mbpAD.xp(nrbr.x));
		mbpAD.y(mbpAD.yp(nrbr.y));

		if (resp_on) {
			cirstru cir;
			dugstru dug;
			ad.ax = 0;
			do {
				// getgrallet walks the graphics attached to the node, using ad as a cursor that
				// starts at 0, and returns in ele the node's index within each graphic. ad.ax is
				// also what the setellips, setbreak and setspline calls receive.
				linstru lin = Newmbp.getgrallet(pro, mbpAD.et(), ad, ele);
				if (lin == null)
					break;
				switch (lin.typg()) {
				case 1:
					// line
					lin.xy(ele.i).x(mbpAD.x());
					lin.xy(ele.i).y(mbpAD.y());
					break;
				case 2:
					// circle
					cir = cirstru.cirstru_(lin);

					cir.xy(ele.i).x(mbpAD.x());
					cir.xy(ele.i).y(mbpAD.y());

					// When the moved point is a circle's point 1 or a type 3 arc's point 2, the
					// node is flagged centr.
					if (ele.i != 0)
						mbpAD.centr(true);
					break;
				case 3: // dug
				case 4: // elips
				case 6:
				case 10:
					dug = dugstru.dugstru_(lin);
					dug.xy(ele.i).x(mbpAD.x());
					dug.xy(ele.i).y(mbpAD.y());
					if ((lin.typg() == 3) && (ele.i == 2))
						mbpAD.centr(true);
					if (lin.typg() == 10) {
						Analitic.setellips(pro, ad.ax, true);
					}
					if (lin.typg() == 6) {
						Analitic.setbreak(pro, ad.ax, true);
					}
					break;
				case 5:
					// polilin
					polstru ap = polstru.polstru_(lin);
					ap.t(ele.i).xy().x(mbpAD.x());
					ap.t(ele.i).xy().y(mbpAD.y());
					// Moving a polyline vertex requires its curve data to be recomputed with
					// Analitic.buildpol.
					Analitic.buildpol(ap.t(), ap.np(), ap.pred(), ap.frac());
					break;
				case 8:
					// disor
					disstru dr = disstru.disstru_(lin);
					dr.xy(ele.i).x(mbpAD.x());
					dr.xy(ele.i).y(mbpAD.y());
					break;
				case 9:
					// darci
					darstru cd = darstru.darstru_(lin);

					cd.xy(ele.i).x(mbpAD.x());
					cd.xy(ele.i).y(mbpAD.y());
					Analitic.setellips(pro, ad.ax, true);
					break;
				case 11:
					// triplins
					constru cs = constru.constru_(lin);
					cs.t(ele.i).xy().x(mbpAD.x());
					cs.t(ele.i).xy().y(mbpAD.y());
					break;
				case 12:
					// spline
					splstru spl = splstru.splstru_(lin);
					spl.xy(ele.i).x(mbpAD.x());
					spl.xy(ele.i).y(mbpAD.y());
					Analitic.setspline(pro, ad.ax, true);
					break;
				}

			} while (true);
		}

		// a holds qio.bgrf.a from entry, and the graphic buffer at that address is read again with
		// code 215 after the records have changed.
		qio.codired = 215;
		qio.ired(qio.ltr, a, qio.bgrf);
	}

	/**
	 * Угол касательной к дуге в её узле
	 * 
	 * @param mli  Указатель на mlistru
	 * @param comp Номер узла
	 * 
	 * @return новый угол
	 */
	static double cortang(mlistru mli, int comp) {
		// Gives the tangent direction at node comp of an arc with centre xy[2]: the radius angle
		// turned by -π/2 at node 1 and by +π/2 at node 0. Example: centre (0,0) with node 0 at
		// (1,0) gives 0 + π/2; node 1 at (0,1) gives π/2 - π/2 = 0.
		double angle = Math.atan2(mli.xy[comp].y - mli.xy[2].y, mli.xy[comp].x - mli.xy[2].x);
		return (comp != 0) ? angle - (Math.PI / 2) : angle + (Math.PI / 2);
	}

	/**
	 * Подгонка концов БРУСа для соединения
	 * 
	 * @param mli Указатель на mlistru
	 */
	static void pullendsbru(mlistru mli) {
		// Joins a new outline piece to the matching side of the previous piece of the same БРУС.
		// The partner is the list piece with the same ad and pos and the largest ed below mli.ed,
		// which is the preceding segment because buildbrus numbers axis pieces in build order.
		// Example: mli.ed 5 with candidates at ed 2 and 4 gives delta 3, then 1, so the piece with
		// ed 4 is chosen. Both pieces are then trimmed or extended to meet.
		KOORD[] gt = new KOORD[4];
		KOORD[] gt1 = new KOORD[3];
		KOORD[] gt2 = new KOORD[3];
		int var;

		Analitic.KOORD_(gt);
		Analitic.KOORD_(gt1);
		Analitic.KOORD_(gt2);
		if (Ekran.zgt == null)
			return;
		long delta = -1;
		mlistru zawork = null;
		mlistru prezgt = Ekran.zgt;
		do {

			if ((mli.ad == prezgt.ad) && (prezgt.pos == mli.pos)) {
				if (((mli.ed - prezgt.ed) > 0) && ((delta < 0) || ((mli.ed - prezgt.ed) < delta))) {
					delta = mli.ed - prezgt.ed;
					zawork = prezgt;
				}
			}
		} while ((prezgt = prezgt.next) != null);
		if ((zawork != null))
			switch (mli.typg) {
			case 1:
				// Line
				double ang1;
				// ang1 points from mli's end xy[1] back toward its start xy[0], and the crossing
				// is searched along that ray.
				ang1 = Math.atan2(mli.xy[0].y - mli.xy[1].y, mli.xy[0].x - mli.xy[1].x);
				switch (zawork.typg) {
				case 1:
					// Линия и линия
					var = Analitic.linklin(zawork.xy, mli.xy[1], ang1, gt);
					// Any linklin result other than ±1 is treated as no usable crossing, and mli's
					// start is simply moved onto zawork's end.
					if ((var != 1) && (var != -1)) {
						// Просто продолжаем до совпадения
						mli.xy[0].copy(zawork.xy[1]);
					} else {
						zawork.xy[1].copy(gt[0]);
						mli.xy[0].copy(gt[0]);
					}
					break;
				// The arc's radius is measured from its centre xy[2] to the end xy[sign]; zawork's
				// joining end is xy[sign ^ 1].
				case 3:
					// Линия и дуга

					var = Analitic.linkcirr(mli.xy[1], ang1, zawork.xy[2],
							Analitic.radius(zawork.xy[2], zawork.xy[zawork.sign]), gt);
					if (var == 0) {
						// Просто продолжаем до совпадения
						mli.xy[0].copy(zawork.xy[zawork.sign ^ 1]);
					} else {
						if (var == 1) {
							zawork.xy[zawork.sign ^ 1].copy(gt[0]);
							mli.xy[0].copy(gt[0]);
						} else {
							// две точки пересечения: выбираем ближнюю
							int isUrezat;
							// With two crossings, the one nearer to zawork's current end is taken
							// (isUrezat 1 picks gt[0]).
							if (Analitic.radius(zawork.xy[zawork.sign ^ 1], gt[0]) < Analitic
									.radius(zawork.xy[zawork.sign ^ 1], gt[1])) {
								isUrezat = 1;
							} else {
								isUrezat = 0;
							}
							// For a polyline piece (polig set), the choice is tried on a copy
							// first. If it would make the arc span more than π, the other crossing
							// is taken instead.
							if (zawork.polig != 0) {
								Getparam.memcpy(gt1, zawork.xy, 3);
								if (isUrezat != 0) {
									gt1[zawork.sign ^ 1].copy(gt[0]);
								} else {
									gt1[zawork.sign ^ 1].copy(gt[1]);
								}
								if ((zawork.polig != 0) && (Analitic.corndug(gt1) > Math.PI))
									isUrezat = isUrezat ^ 1;
							}
							if (isUrezat != 0) {
								zawork.xy[zawork.sign ^ 1].copy(gt[0]);
								mli.xy[0].copy(gt[0]);
							} else {
								zawork.xy[zawork.sign ^ 1].copy(gt[1]);
								mli.xy[0].copy(gt[1]);
							}
						}
					}
					break;
				}
				break;
			case 3:
				// arc
				switch (zawork.typg) {
				// The line's ray starts at its start xy[0] and points toward xy[1]. With no
				// crossing, the line's end is moved onto the arc's end xy[sign].
				case 1:
					// Линия и дуга

					var = Analitic.linkcirr(zawork.xy[0],
							Math.atan2(zawork.xy[1].y - zawork.xy[0].y, zawork.xy[1].x - zawork.xy[0].x), mli.xy[2],
							Analitic.radius(mli.xy[2], mli.xy[mli.sign ^ 1]), gt);
					if (var == 0) {
						// Просто продолжаем до совпадения
						zawork.xy[1].copy(mli.xy[mli.sign]);
					} else {
						if (var == 1) {
							zawork.xy[1].copy(gt[0]);
							mli.xy[mli.sign].copy(gt[0]);
						} else {
							if (Analitic.radius(mli.xy[mli.sign], gt[0]) < Analitic.radius(mli.xy[mli.sign], gt[1])) {
								zawork.xy[1].copy(gt[0]);
								mli.xy[mli.sign].copy(gt[0]);
							} else {
								zawork.xy[1].copy(gt[1]);
								mli.xy[mli.sign].copy(gt[1]);
							}
						}
					}
					break;
				case 3:
					// Дуга и дуга

					var = Analitic.ciRciR(mli.xy[2], Analitic.radius(mli.xy[2], mli.xy[mli.sign ^ 1]), zawork.xy[2],
							Analitic.radius(zawork.xy[2], zawork.xy[zawork.sign]), gt);
					// With no crossing, both ends go to their midpoint (for example (2,0) and
					// (2,4) meet at (2,2)), and both arcs are passed to Analitic.cdu again after
					// the move.
					if (var == 0) {
						// нет пересечения: соединяем в средней точке
						mli.xy[mli.sign].x = (mli.xy[mli.sign].x + zawork.xy[zawork.sign ^ 1].x) / 2;
						mli.xy[mli.sign].y = (mli.xy[mli.sign].y + zawork.xy[zawork.sign ^ 1].y) / 2;
						zawork.xy[zawork.sign ^ 1].copy(mli.xy[mli.sign]);
						Analitic.cdu(mli.xy);
						Analitic.cdu(zawork.xy);

					} else {
						if (var == 1) {
							zawork.xy[zawork.sign ^ 1].copy(gt[0]);
							mli.xy[mli.sign].copy(gt[0]);
						} else {
							// две точки пересечения: выбираем ближнюю
							int isUrezat;
							if (Analitic.radius(mli.xy[mli.sign], gt[0]) < Analitic.radius(mli.xy[mli.sign], gt[1])) {
								isUrezat = 1;
							} else {
								isUrezat = 0;
							}
							// для искривлённых сечений дуга не должна превышать pi
							if ((zawork.polig != 0) || (mli.polig != 0)) {
								Getparam.memcpy(gt1, zawork.xy, 3);
								Getparam.memcpy(gt2, mli.xy, 3);
								if (isUrezat != 0) {
									gt1[zawork.sign ^ 1].copy(gt[0]);
									gt2[mli.sign].copy(gt[0]);
								} else {
									gt1[zawork.sign ^ 1].copy(gt[1]);
									gt2[mli.sign].copy(gt[1]);
								}
								if (((zawork.polig != 0) && (Analitic.corndug(gt1) > Math.PI))
										|| ((mli.polig != 0) && (Analitic.corndug(gt2) > Math.PI)))
									isUrezat = isUrezat ^ 1;
							}
							if (isUrezat != 0) {
								zawork.xy[zawork.sign ^ 1].copy(gt[0]);
								mli.xy[mli.sign].copy(gt[0]);
							} else {
								zawork.xy[zawork.sign ^ 1].copy(gt[1]);
								mli.xy[mli.sign].copy(gt[1]);

							}
						}
					}
					// угол между касательными меньше 30 градусов
					if (((mli.polig != 0) || (zawork.polig != 0)) && (Analitic.normac(Analitic.fabs(
							cortang(mli, mli.sign) - cortang(zawork, zawork.sign ^ 1))) < kedr.grad30)) {
						// Reached when either piece is a polyline arc and the angle between the
						// tangents at the join is below 30 degrees. Each polyline arc spanning
						// more than π is reversed: its ends are swapped and sign is toggled, so
						// later code finds the joining end under the other index.
						if ((mli.polig != 0) && (Analitic.corndug(mli.xy) > Math.PI)) {
							Getparam.memswp(mli.xy[0], mli.xy[1]);
							mli.sign ^= 1;
						}
						if ((zawork.polig != 0) && (Analitic.corndug(zawork.xy) > Math.PI)) {
							Getparam.memswp(zawork.xy[0], zawork.xy[1]);
							zawork.sign ^= 1;
						}
					}
					break;

				}
				break;
			default:
			}
	}

	/**
	 * Построение БРУСа на отрезке
	 * 
	 * @param nat_plenkaAD Указатель на ПРОТОКОЛ
	 * @param nat_rbru     Указатель на БРУС
	 * @param opZGM        Исходный отрезок
	 * @param wb           Полуширина БРУСа
	 * @param hl_on        Строить начальный торец
	 * @param hllp_on      Строить конечный торец
	 */
	static void genbruslin(prostru nat_plenkaAD, brustru nat_rbru, mlistru opZGM, double wb, boolean hl_on,
			boolean hllp_on) {
		// Builds a rectangle of half-width wb around the segment and feeds its sides to the graph.
		// The outline points are: xy[0] at the start on the axis, xy[1] and xy[2] at the start and
		// end offset by +wb, xy[3] at the end on the axis, xy[4] and xy[5] at the end and start
		// offset by -wb, and xy[6] back at the start. Side nel joins xy[nel] and xy[nel+1], so
		// sides 0 and 5 form the start cap, sides 2 and 3 the end cap, and sides 1 and 4 the long
		// sides.
		KOORD[] xy = new KOORD[7];

		Analitic.KOORD_(xy);
		// Analitic.linext gets 1 for each end whose cap is built and for which the БРУС asks for
		// extension; it receives opZGM.xy before the outline points are derived from it.
		Analitic.linext(((hl_on) && (nat_rbru.extbeg())) ? 1 : 0, ((hllp_on) && (nat_rbru.extend())) ? 1 : 0,
				opZGM.xy, wb);
		xy[0].x = xy[6].x = opZGM.xy[0].x;
		xy[0].y = xy[6].y = opZGM.xy[0].y;

		double dx, dy;
		// (dx, dy) is the unit normal of the axis, with exact ±1 values for axis-parallel cases.
		// Example: (0,0) to (4,0) takes the horizontal branch with dy = -1, matching the general
		// formula (angle π + π/2). With wb 1 this gives xy[1] (0,-1), xy[2] (4,-1), xy[4] (4,1)
		// and xy[5] (0,1).
		if (!Analitic.bcmp(opZGM.xy[0].x, opZGM.xy[1].x)) {
			// vertical side
			dx = opZGM.xy[0].y > opZGM.xy[1].y ? -1 : 1;
			dy = 0;
		} else {
			if (!Analitic.bcmp(opZGM.xy[0].y, opZGM.xy[1].y)) {
				// horisontal side
				dx = 0;
				dy = opZGM.xy[0].x > opZGM.xy[1].x ? 1 : -1;
			} else {
				double ang = Math.atan2(opZGM.xy[0].y - opZGM.xy[1].y, opZGM.xy[0].x - opZGM.xy[1].x);
				ang += Math.PI / 2;
				dx = Math.cos(ang);
				dy = Math.sin(ang);
			}
		}
		xy[1].x = opZGM.xy[0].x + wb * dx;
		xy[1].y = opZGM.xy[0].y + wb * dy;
		xy[2].x = opZGM.xy[1].x + wb * dx;
		xy[2].y = opZGM.xy[1].y + wb * dy;

		xy[3].x = opZGM.xy[1].x;
		xy[3].y = opZGM.xy[1].y;

		xy[4].x = opZGM.xy[1].x - wb * dx;
		xy[4].y = opZGM.xy[1].y - wb * dy;
		xy[5].x = opZGM.xy[0].x - wb * dx;
		xy[5].y = opZGM.xy[0].y - wb * dy;

		for (int nel = 0; nel < 6; nel++) {
			// пропускам линии на концах
			if (((hl_on == false) && (nel == 0 || nel == 5)) || ((hllp_on == false) && (nel == 2 || nel == 3)))
				continue;
			mlistru wrk = new mlistru();

			wrk.ed = opZGM.ed;
			wrk.ad = opZGM.ad;
			wrk.typg = opZGM.typg;
			wrk.typl = opZGM.typl;
			wrk.polig = opZGM.polig;
			wrk.pos = (byte) nel;
			Getparam.memcpy(wrk.xy, 0, xy, nel, 2);
			if (nel == 4) {
				// Side 4 runs from end to start in the point ring; it is reversed so that both
				// long sides run from start to end like the axis.
				Getparam.memswp(wrk.xy[0], wrk.xy[1]);
			}
			// Without a start cap this is a continuing segment, so its long sides are joined to
			// those of the previous segment.
			if ((hl_on == false) && (nel == 1 || nel == 4))
				pullendsbru(wrk);
			// Nodes are placed only for pieces with nornt 0, and only at a cap that the БРУС marks
			// with mbpbeg or mbpend.
			if (opZGM.nornt == 0) {
				if (((nat_rbru.mbpbeg()) && ((nel == 0) || (nel == 5)))
						|| ((nat_rbru.mbpend()) && ((nel == 2) || (nel == 3)))) {
					brusetmbp(nat_plenkaAD, nat_rbru, itd[nel], xy[itt[nel]]);
				}
			}

			Kontur.intersection(wrk);
		}
	}

	/**
	 * Построение БРУСа на дуге
	 * 
	 * @param nat_plenkaAD Указатель на ПРОТОКОЛ
	 * @param nat_rbru     Указатель на БРУС
	 * @param opZGM        Исходная дуга
	 * @param wb           Полуширина БРУСа
	 * @param hl_on        Строить начальный торец
	 * @param hllp_on      Строить конечный торец
	 */
	static void genbrusdug(prostru nat_plenkaAD, brustru nat_rbru, mlistru opZGM, double wb, boolean hl_on,
			boolean hllp_on) {
		// Arc version of genbruslin. At each end the point is offset by wb along the radius,
		// inward (nxIn) and outward (nxOut), giving the same six-side ring. Sides 1 and 4 are arcs
		// concentric with the axis, and the other sides are straight.
		KOORD[] xy = new KOORD[7];
		Analitic.KOORD_(xy);
		int sideGK;
		// mbp2mli1 and mbp2mli2 renumber nodes and sides for an arc whose ends were swapped (sign
		// set). Sides 0..5 become pos 3, 4, 5, 0, 1, 2, and the nodes on sides 0, 2, 3 and 5
		// become 3, 1, 0 and 2 instead of the itd values 0, 2, 3 and 1.
		byte[] mbp2mli1 = { 3, 0, 1, 0, 0, 2 };
		byte[] mbp2mli2 = { 3, 4, 5, 0, 1, 2 };

		if (opZGM.sign != 0)
			sideGK = 1;
		else
			sideGK = -1;

		Analitic.dugext(((hl_on) && (nat_rbru.extbeg())) ? 1 : 0, ((hllp_on) && (nat_rbru.extend())) ? 1 : 0,
				opZGM.xy, wb);

		for (int nel = 0; nel < 2; nel++) {
			int nxMid, nxOut, nxIn;
			if (nel == 0) {
				nxMid = 0;
				nxOut = 5;
				nxIn = 1;
			} else {
				nxMid = 3;
				nxOut = 4;
				nxIn = 2;
			}
			// Example: centre (0,0), end (10,0) and wb 1 give angle 0, an inner point at (9,0) and
			// an outer point at (11,0).
			double angl = Math.atan2(opZGM.xy[nel].y - opZGM.xy[2].y, opZGM.xy[nel].x - opZGM.xy[2].x);
			xy[nxIn].x = opZGM.xy[nel].x - wb * Math.cos(angl);
			xy[nxIn].y = opZGM.xy[nel].y - wb * Math.sin(angl);
			xy[nxOut].x = opZGM.xy[nel].x + wb * Math.cos(angl);
			xy[nxOut].y = opZGM.xy[nel].y + wb * Math.sin(angl);
			xy[nxMid].x = opZGM.xy[nel].x;
			xy[nxMid].y = opZGM.xy[nel].y;
		}
		xy[6].x = opZGM.xy[0].x;
		xy[6].y = opZGM.xy[0].y;

		for (int nel = 0; nel < 6; nel++) {
			// пропускам линии на концах
			if (((hl_on == false) && ((nel == 0) || (nel == 5))) || ((hllp_on == false) && ((nel == 2) || (nel == 3))))
				continue;
			mlistru wrk = new mlistru();

			wrk.ed = opZGM.ed;
			wrk.ad = opZGM.ad;
			wrk.typl = opZGM.typl;
			wrk.polig = opZGM.polig;
			wrk.sign = opZGM.sign;
			// pos is the key that pullendsbru and buildbrus use to pair sides, so swapped arcs
			// take the renumbered value.
			if (sideGK > 0)
				wrk.pos = mbp2mli2[nel];
			else
				wrk.pos = (byte) nel;

			Getparam.memcpy(wrk.xy, 0, xy, nel, 2);

			switch (nel) {
			// Side 4 is reversed and then falls through to side 1's handling, taking the arc type
			// and the axis centre as its third point.
			case 4:
				Getparam.memswp(wrk.xy[0], wrk.xy[1]);
				if (hl_on == false)
					pullendsbru(wrk);
				/* NOBREAK */
			case 1:
				wrk.typg = opZGM.typg;
				Getparam.memcpy(wrk.xy[2], opZGM.xy[2]);
				if (hl_on == false)
					pullendsbru(wrk);
				break;
			case 5:
				wrk.typg = 1;
				if ((opZGM.nornt == 0) && (((nat_rbru.mbpbeg()) && ((nel == 0) || (nel == 5)))
						|| ((nat_rbru.mbpend()) && ((nel == 2) || (nel == 3))))) {
					if (sideGK > 0) {
						brusetmbp(nat_plenkaAD, nat_rbru, mbp2mli1[nel], xy[itt[nel]]);
					} else {
						brusetmbp(nat_plenkaAD, nat_rbru, itd[nel], xy[itt[nel]]);
					}
				}
				break;
			case 2:
			case 3:
			case 0:
				wrk.typg = 1;

				if ((opZGM.nornt == 0) && (((nat_rbru.mbpbeg()) && ((nel == 0) || (nel == 5)))
						|| ((nat_rbru.mbpend()) && ((nel == 2) || (nel == 3))))) {
					if (sideGK > 0) {
						brusetmbp(nat_plenkaAD, nat_rbru, mbp2mli1[nel], xy[itt[nel]]);
					} else {
						brusetmbp(nat_plenkaAD, nat_rbru, itd[nel], xy[itt[nel]]);
					}
				}
				break;
			}

			Kontur.intersection(wrk);
		}
	}

	/**
	 * Построение БРУСа
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 */
	static void buildbrus(prostru pro) {
		// Regenerates all БРУС outlines. Old БРУС graphics are deleted and every type 8 parameter
		// is marked not ready. Each outer pass takes the first unready БРУС and builds every
		// unready БРУС of its group (nbrus) into Ekran.zgt. It then marks outline pieces lying
		// inside another БРУС, writes the pieces as new graphic records, and marks the group
		// ready. Passes repeat until no unready БРУС is left or qio.ie is set.
		int_ ele = new int_();
		brustru rbru;
		KOORD mpnt = new KOORD();

		KOORD[] secrcn = Analitic.KOORD_(3);
		double wb, ta;

		qio.ie = 0;
		Ekran.zgt = null;

		// Удаление старых БРУСов
		ToolGraf.delallbrus(pro);
		rbru = null;
		boolean newBrus = false;
		do {
			rbru = Setelem.getnextelem(qio.ltr, pro.apar(), rbru, qio.bpar);
			if (rbru == null) {
				break;
			}
			if (rbru.typ() != 8) // дополнительно на тип зависимости
				continue;
			newBrus = true;
			rbru.ready(false);
		} while (true);
		// With no БРУС parameter, the old graphics are already gone and nothing is built.
		if (!newBrus) {
			return;
		}
		// longdata numbers the axis pieces in build order, and pullendsbru relies on this order to
		// find the previous segment.
		long longdata = 1;
		do {
			rbru = null;
			do {
				rbru = Setelem.getnextelem(qio.ltr, pro.apar(), rbru, qio.bpar);
				if (rbru == null) {
					break;
				}
				if ((rbru.typ() != 8) || rbru.ready())
					continue;
				break;
			} while (true);
			if (rbru == null) {
				return;
			}
			short midln = rbru.nbrus();
			mlistru ze = null;
			brustru brus = null;
			// ze collects the group's axis pieces, newest first, while the outline pieces go to
			// Ekran.zgt through Kontur.intersection.
			scan: do {
				brus = Setelem.getnextelem(qio.ltr, pro.apar(), brus, qio.bpar);
				if (brus == null) {
					// все БРУСы группы построены: проверка перекрытий и запись элементов
					mlistru zgwrk;
					for (zgwrk = Ekran.zgt; zgwrk != null; zgwrk = zgwrk.next) {
						zgwrk.check = 0;
						zgwrk.kont1 = 0; // использую в качестве флага контура
					}

					// ta keeps the value Analitic.lowdcmp returns, and it is stored back into
					// Analitic.Exactitude once the overlap test below is done.
					ta = Analitic.lowdcmp();
					// The midpoint of each outline piece is tested against every axis piece with a
					// different ad. A piece whose midpoint is nearer than that axis's half-width,
					// and within its extent according to ele.i, gets check 1 and is later written
					// with typl 0. Outline circles (type 2) are not tested as pieces.
					for (zgwrk = Ekran.zgt; zgwrk != null; zgwrk = zgwrk.next) {
						switch (zgwrk.typg) {
						case 1:
							mpnt.x = (zgwrk.xy[0].x + zgwrk.xy[1].x) * 0.5;
							mpnt.y = (zgwrk.xy[0].y + zgwrk.xy[1].y) * 0.5;
							break;
						case 2:
							continue;
						case 3:
							Analitic.dugmid(zgwrk.xy, mpnt);
							break;
						}
						for (mlistru zgwrk1 = ze; zgwrk1 != null; zgwrk1 = zgwrk1.next) {
							if (zgwrk.ad == zgwrk1.ad)
								continue;
							double error;
							int isVnitri;
							switch (zgwrk1.typg) {
							case 1:
								// line
								error = Analitic.linplacing(zgwrk1.xy, mpnt, ele, null);
								isVnitri = ele.i;
								if ((Analitic.dcmp(zgwrk1.wbrus, error) > 0) && (isVnitri != 0))
									zgwrk.check = 1;
								break;
							case 2:
								// curv
								Getparam.memcpy(secrcn, 1, zgwrk1.xy, 2);
								// Copying the circle's two points into secrcn[1..2] and repeating
								// secrcn[1] as the start forms an arc whose ends meet, which
								// distandug measures against.
								secrcn[0].x = secrcn[1].x;
								secrcn[0].y = secrcn[1].y;

								error = Analitic.distandug(secrcn, mpnt);
								if (Analitic.dcmp(zgwrk1.wbrus, error) > 0)
									zgwrk.check = 1;
								break;
							case 3:
								// arc
								error = Analitic.dugplacing(zgwrk1.xy, mpnt, ele, null);
								isVnitri = ele.i;
								if ((Analitic.dcmp(zgwrk1.wbrus, error) > 0) && (isVnitri != 0)) {
									zgwrk.check = 1;
								}
							}
						}
					}
					Analitic.Exactitude = ta;

					rbru = null;
					do {
						rbru = Setelem.getnextelem(qio.ltr, pro.apar(), rbru, qio.bpar);
						if (rbru == null) {
							break;
						}
						// Only unready БРУСes of the current group are written. Each outline piece
						// is matched by ad to its БРУС and by pos to the side attributes mbr(pos).
						if ((rbru.typ() != 8) || (rbru.ready()) || (rbru.nbrus() != midln))
							continue;
						for (zgwrk = Ekran.zgt; zgwrk != null; zgwrk = zgwrk.next) {
							if (rbru.ed() != zgwrk.ad)
								continue;
							for (int nel = 0; nel < 6; nel++) {
								if (zgwrk.pos != nel)
									continue;
								if (zgwrk.check == 0)
									zgwrk.typl = (byte) rbru.mbr(nel).typl();
								else
									zgwrk.typl = 0;

								zgwrk.kont1 = (byte) ((rbru.mbr(nel).kont()) ? 1 : 0);
								zgwrk.ed = rbru.mbr(nel).ed();
								switch (zgwrk.typg) {
								case 1:
									// line
									linstru komb = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
									komb.len(54);
									komb.ed(zgwrk.ed);
									komb.level(rbru.mbr(nel).level());
									komb.kont(rbru.mbr(nel).kont());
									komb.frag(rbru.frag());
									komb.typg(1);
									komb.typl(zgwrk.typl);
									komb.kont(zgwrk.kont1 != 0);
									komb.abrus(true);

									komb.pi(0, zgwrk.pi[0]);
									komb.pi(1, zgwrk.pi[1]);
									komb.xy(zgwrk.xy);
									Setelem.setelem(qio.ltr, pro, komb, qio.bgrf);
									break;
								case 2:
									// curv
									cirstru cir = new cirstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
									cir.len(54);
									cir.ed(zgwrk.ed);
									cir.level(rbru.mbr(nel).level());
									cir.kont(rbru.mbr(nel).kont());
									cir.frag(rbru.frag());
									cir.typg(2);
									cir.typl(zgwrk.typl);
									cir.abrus(true);

									cir.pi(0, zgwrk.pi[0]);
									cir.pi(1, zgwrk.pi[1]);
									cir.xy(zgwrk.xy);
									Setelem.setelem(qio.ltr, pro, cir, qio.bgrf);
									break;
								case 3:
									// arc
									dugstru dug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
									dug.len(74);
									dug.ed(zgwrk.ed);
									dug.level(rbru.mbr(nel).level());
									dug.kont(rbru.mbr(nel).kont());
									dug.frag(rbru.frag());
									dug.typg(3);
									dug.typl(zgwrk.typl);
									dug.abrus(true);

									dug.pi(0, zgwrk.pi[0]);
									dug.pi(1, zgwrk.pi[1]);
									dug.pi(2, zgwrk.pi[2]);
									dug.xy(zgwrk.xy);
									Setelem.setelem(qio.ltr, pro, dug, qio.bgrf);
								}
							}
						}
						// Marking the БРУС ready also excludes it from later outer passes.
						rbru.ready(true);
					} while (true);

					// This break leaves the labelled scan loop, which ends the current group.
					break;
				}
				if ((brus.typ() != 8) || (brus.nbrus() != midln) || (brus.ready()))
					continue;

				linstru linAd = null;
				boolean found = false;
				boolean closed = false;
				do {
					linAd = Setelem.getnextelem(qio.ltr, pro.agrf(), linAd, qio.bgrf);
					if (linAd == null)
						break;
					if (linAd.ed() != brus.ed())
						continue;
					// line stays false unless a straight-line graphic is built for this БРУС;
					// reversbrus can restrict itself to БРУСes with this flag.
					brus.line(false);
					// wb is half the БРУС width, converted through Getparam.scalernt.
					wb = Getparam.scalernt(pro, brus.wbrus() / 2.0, 0);

					switch (linAd.typg()) {
					case 1: {
						// line
						mlistru ze1 = new mlistru();

						// Each axis piece gets a new longdata number as ed and the БРУС's ed as
						// ad, and its typl is replaced by the БРУС's own line type before the
						// outline is generated.
						ze1.ed = longdata++;
						ze1.ad = brus.ed();
						ze1.wbrus = wb;
						ze1.typg = (byte) linAd.typg();
						ze1.typl = (byte) linAd.typl();
						ze1.nornt = (byte) ((linAd.nornt()) ? 1 : 0);
						Getparam.memcpy(ze1.xy, linAd.xy(), 2);

						ze1.next = ze;
						ze1.typl = (byte) brus.typl();
						genbruslin(pro, brus, ze1, wb, true, true);
						ze = ze1;
						if (qio.ie != 0) {
							// On an error the scan is left at once; the lists are still cleared
							// below before returning.
							break scan;
						}
						brus.line(true);
						break;
					}
					case 2: {
						// круг
						if (Analitic.dcmp(Analitic.radius(linAd.xy(0), linAd.xy(1)), 0.0) == 0)
							break;
						// Both circles of the outline take the current longdata, which is advanced
						// once afterwards. They are built for nel 1 (inner) and nel 4 (outer), and
						// nel += 3 ends the loop at 7. Example: radius 10 and wb 1 give circles
						// through (cx+9, cy) and (cx+11, cy) around the centre xy(1).
						mlistru ze1 = new mlistru();
						cirstru cir = cirstru.cirstru_(linAd);
						Getparam.memcpy(ze1.xy, cir.xy(), 2);
						ze1.next = null;
						ze1.ed = longdata;
						ze1.ad = brus.ed();
						ze1.wbrus = wb;
						ze1.typg = (byte) cir.typg();
						ze1.typl = (byte) cir.typl();
						ze1.nornt = (byte) ((cir.nornt()) ? 1 : 0);
						ze1.next = ze;
						ze1.typl = (byte) brus.typl();
						// внутренняя и внешняя окружности БРУСа
						for (int nel = 1; nel < 5; nel += 3) {
							mlistru zr = new mlistru();
							zr.ed = longdata;
							zr.ad = brus.ed();
							zr.typg = (byte) cir.typg();
							zr.typl = (byte) cir.typl();
							zr.nornt = (byte) ((cir.nornt()) ? 1 : 0);
							zr.pos = (byte) nel;
							double radius = Analitic.radius(cir.xy(0), cir.xy(1));
							int side;
							if (nel == 1)
								side = -1;
							else
								side = 1;
							zr.xy[0].x = cir.xy(1).x() + radius + side * wb;
							zr.xy[0].y = cir.xy(1).y();
							zr.xy[1].x = cir.xy(1).x();
							zr.xy[1].y = cir.xy(1).y();
							Kontur.intersection(zr);
						}
						longdata++;
						ze = ze1;
						break;
					}
					case 3:
					case 4: {
						// дуга
						mlistru ze1 = new mlistru();
						dugstru dug = dugstru.dugstru_(linAd);
						Getparam.memcpy(ze1.xy, dug.xy(), 3);
						ze1.next = null;
						ze1.ed = longdata++;
						ze1.ad = brus.ed();
						ze1.wbrus = wb;
						ze1.typg = 3;
						ze1.typl = (byte) dug.typl();
						ze1.nornt = (byte) ((dug.nornt()) ? 1 : 0);
						if (linAd.typg() == 4) {
							short sign = Analitic.cd(ze1.xy, ze1.xy[2]);
							if (sign > 0) {
								Getparam.memswp(ze1.xy[0], ze1.xy[1]);
								ze1.sign = 1;
							}
							if (sign == 0) {
								ze1.typg = 1;
							}
						}
						int endIndex;
						if (ze1.typg == 1) {
							endIndex = 1;
						} else {
							Analitic.cdu(ze1.xy);
							endIndex = 2;
						}
						if (Analitic.dcmp(Analitic.radius(ze1.xy[0], ze1.xy[endIndex]), 0.0) == 0) {
							mlistru.free(ze1);
						} else {
							ze1.next = ze;
							ze1.typl = (byte) brus.typl();
							if (ze1.typg == 1) {
								genbruslin(pro, brus, ze1, wb, true, true);
							} else {
								genbrusdug(pro, brus, ze1, wb, true, true);
							}
							ze = ze1;
							if (qio.ie != 0) {
								break scan;
							}
						}
						break;
					}
					case 5: {
						// полилиния: БРУС строится по каждому сегменту
						polstru ap = polstru.polstru_(linAd);
						mlistru prev = null;
						for (int i = 0; i < ap.np() - 1; i++) {
							// The start cap is built only on the first segment, and only when the
							// previous polyline handled for this БРУС was not a closed part
							// (closed keeps its part()). The end cap is built only on the last
							// segment, np-2.
							boolean hl_on = (i == 0) && !closed;
							boolean hllp_on = i == ap.np() - 2;
							mlistru ze1 = new mlistru();
							ze1.next = prev;
							ze1.ed = longdata++;
							ze1.ad = brus.ed();
							ze1.wbrus = wb;
							ze1.typg = 3;
							ze1.typl = (byte) ap.typl();
							ze1.polig = 1;
							ze1.nornt = (byte) ((ap.nornt()) ? 1 : 0);
							ze1.xy[0].x = ap.t(i).xy().x();
							ze1.xy[0].y = ap.t(i).xy().y();
							ze1.xy[1].x = ap.t(i + 1).xy().x();
							ze1.xy[1].y = ap.t(i + 1).xy().y();
							ze1.xy[2].x = ap.t(i).xyt().x();
							ze1.xy[2].y = ap.t(i).xyt().y();
							if (Analitic.dcmp(Analitic.radius(ze1.xy[0], ze1.xy[1]), 0.0) == 0
									&& Analitic.dcmp(Analitic.radius(ze1.xy[1], ze1.xy[2]), 0.0) == 0) {
								mlistru.free(ze1);
								continue;
							}
							short sign = Analitic.cd(ze1.xy, ze1.xy[2]);
							// Swapping the segment's ends also swaps which cap goes where, and
							// sign records the swap for the renumbering in genbrusdug.
							if (sign > 0) {
								Getparam.memswp(ze1.xy[0], ze1.xy[1]);
								ze1.sign = 1;
								boolean swap = hllp_on;
								hllp_on = hl_on;
								hl_on = swap;
							}
							if (sign == 0) {
								ze1.typg = 1;
							}
							ze1.next = ze;
							ze1.typl = (byte) brus.typl();
							if (ze1.typg == 1) {
								genbruslin(pro, brus, ze1, wb, hl_on, hllp_on);
							} else {
								genbrusdug(pro, brus, ze1, wb, hl_on, hllp_on);
							}
							ze = ze1;
							if (qio.ie != 0) {
								break scan;
							}
							prev = ze1;
						}
						closed = ap.part();
						break;
					}
					default:
						break;
					}
					found = true;
				} while (true);
				// A БРУС with no graphic carrying its number is deleted, and setting brus to null
				// restarts the scan from the first parameter.
				if (!found) {
					// графики для БРУСа нет
					ToolGraf.delbrus(pro, brus);
					brus = null;
				}
			} while (true);
			// The first clear frees the outline pieces; pointing Ekran.zgt at the axis list lets
			// the second clear free that list too.
			Ekran.clearzgt();
			Ekran.zgt = ze;
			Ekran.clearzgt();

			if (qio.ie != 0) {
				return;
			}
		} while (true);
	}

	/**
	 * Функция обработки изменения направления БРУСА
	 * 
	 * @param pro     Адрес списка параметров ПРОТОКОЛа
	 * @param bru_end Номер элемента графики БРУСа
	 * @param iv      Обрабатывать только БРУС на прямой
	 */
	static void reversbrus(long pro, long bru_end, boolean iv) {
		// Finds the type 8 БРУС with ed bru_end and reverses it: side attributes 0..2 swap with
		// 3..5, node 0 swaps with node 3, and node 1 swaps with node 2. With iv set, only a БРУС
		// whose line flag is on is reversed. The parameter buffer taken at entry (a) is read again
		// with code 0xD8 whether or not a БРУС was found.
		brustru brus;
		mbrstru mbr;
		long a = qio.bpar.a;

		brus = null;
		do {
			if ((brus = Setelem.getnextelem(qio.ltr, pro, brus, qio.bpar)) == null) {
				break;
			}
			if ((brus.typ() != 8) || (brus.ed() != bru_end))
				continue;
			break;
		} while (true);
		if ((brus != null) && (iv == false || brus.line())) {
			for (int nel = 0; nel < 3; nel++) {
				mbr = brus.mbr(nel + 3);
				brus.mbr(nel + 3, brus.mbr(nel));
				brus.mbr(nel, mbr);
			}
			long mpnt;
			for (int nel = 0; nel < 2; nel++) {
				mpnt = brus.pi(nel);
				// For nel 0 the partner is (0^1)+2 = 3; for nel 1 it is (1^1)+2 = 2.
				brus.pi(nel, brus.pi((nel ^ 1) + 2));
				brus.pi((nel ^ 1) + 2, mpnt);
			}
		}
		qio.codired = 0XD8;
		qio.ired(qio.ltr, a, qio.bpar);
	}

	/**
	 * Развертка для резьбы
	 * 
	 * @param pro Указатель на ПРОТОКОЛ
	 */
	static void developscrew(prostru pro) {
		// Adjusts thread graphics (typl 7 or 9). Thread arcs have their ends moved to fixed angles
		// on their own circle. Thread lines are collected and intersected with every other
		// graphic, and each end is moved to its nearest crossing, with its node record updated and
		// flagged screw. A missing node record aborts with E20401, and the collected lines are
		// freed at the end.
		double[] pkyi = new double[2];
		KOORD[] gt = new KOORD[4];

		Analitic.KOORD_(gt);
		linstru lin = null;
		mlistru ZGZ = null;
		boolean failed = true;

		work: {
			do {
				lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
				if (lin == null)
					break;
				if ((lin.typl() != 7) && (lin.typl() != 9))
					continue;
				switch (lin.typg()) {
				case 1:
					mlistru zgq = new mlistru();
					zgq.next = ZGZ;
					zgq.ad = qio.bgrf.a + lin.m;
					zgq.ed = lin.ed();
					zgq.typg = (byte) lin.typg();
					Getparam.memcpy(zgq.xy, lin.xy(), 2);
					ZGZ = zgq;
					break;
				case 3:
					dugstru dug = dugstru.dugstru_(lin);
					double dobraddug = Analitic.radius(dug.xy(0), dug.xy(2));
					// pkyi holds the angles of the arc's two ends. The last assignments decide
					// them: end 0 goes to the fixed angle plus π, and end 1 to the fixed angle
					// minus π/2.
					pkyi[1] = -0.08726646259971647;
					pkyi[0] = -0.08726646259971647 + Math.PI;
					pkyi[1] = -0.08726646259971647 - Math.PI / 2;
					for (int i = 0; i < 2; i++) {
						dug.xy(i).x(dug.xy(2).x() + Math.cos(pkyi[i]) * dobraddug);
						dug.xy(i).y(dug.xy(2).y() + Math.sin(pkyi[i]) * dobraddug);
						// Each moved end also moves its node record; a missing record ends the
						// routine through break work with failed still true.
						long mbpAd = Setelem.getelem(qio.ltr, pro.ambp(), dug.pi(i), 0L, qio.bmbp);
						if (mbpAd == 0)
							break work;
						mbpstru mbp = new mbpstru(qio.bmbp.b, (int) (mbpAd - qio.bmbp.a));
						mbp.x(dug.xy(i).x());
						mbp.y(dug.xy(i).y());
					}
					break;
				}
			} while (true);

			// Without any thread line there is nothing to snap, and no message is given.
			if (ZGZ == null)
				return;

			// сбор точек пересечения линий резьбы с остальной графикой
			linstru lin2 = null;
			KOORD[] polcross = null;
			do {
				lin2 = Setelem.getnextelem(qio.ltr, pro.agrf(), lin2, qio.bgrf);
				if (lin2 == null)
					break;
				if ((lin2.typl() == 7) || (lin2.typl() == 9))
					continue;
				// Crossings of each thread line are computed according to the other graphic's
				// type. For polylines, linpol returns an array of points, or null when there are
				// none.
				for (mlistru ZGV = ZGZ; ZGV != null; ZGV = ZGV.next) {
					int length;
					switch (lin2.typg()) {
					case 1:
						length = Analitic.linlin(ZGV.xy, lin2.xy(), gt);
						break;
					case 2:
						length = Analitic.lincir(ZGV.xy, cirstru.cirstru_(lin2).xy(), gt);
						break;
					case 3:
					case 4:
						dugstru dug2 = dugstru.dugstru_(lin2);
						length = Analitic.lindug(ZGV.xy, dug2.xy(), dug2.typg(), gt);
						break;
					case 5:
						polstru ap = polstru.polstru_(lin2);
						polcross = Analitic.linpol(ZGV.xy, ap.t(), ap.np());
						if (polcross != null)
							length = polcross.length;
						else
							length = 0;
						break;
					default:
						length = 0;
						break;
					}
					if (length == 0)
						continue;
					// точки накапливаются в kon1[0], их число хранится в wbrus
					mlistru tmr = ZGV.kon1[0];
					// kon1[0] of the thread line is used as a point store: its xy array holds the
					// crossings and its wbrus field holds their count.
					int count;
					if (tmr == null) {
						tmr = new mlistru();
						count = 0;
					} else {
						count = (int) tmr.wbrus;
					}
					int size = count + length;
					// The store grows, with 16 spare slots, when count+length+2 exceeds it.
					// Example: count 3, length 2 and 3 slots give 7 > 3, so a 21-slot array
					// receives the 3 old points.
					if (size + 2 > tmr.xy.length) {
						KOORD[] old = tmr.xy;
						size += 16;
						tmr.xy = new KOORD[size];
						Analitic.KOORD_(tmr.xy);
						Getparam.memcpy(tmr.xy, old);
						Analitic.KOORDfree(old);
					}
					if (lin2.typg() != 5) {
						Getparam.memcpy(tmr.xy, count, gt, length);
					} else {
						Getparam.memcpy(tmr.xy, count, polcross, length);
						Analitic.KOORDfree(polcross);
						polcross = null;
					}
					ZGV.kon1[0] = tmr;
					tmr.wbrus = count + length;
				}
			} while (true);

			// концы линий резьбы переносятся в ближайшие точки пересечения
			for (mlistru ZGV = ZGZ; ZGV != null; ZGV = ZGV.next) {
				if (ZGV.kon1[0] == null)
					continue;
				mlistru tmr = ZGV.kon1[0];
				int count = (int) tmr.wbrus;
				// The nearest crossing is chosen for each end separately, so both ends may end up
				// on the same point.
				double dist0 = Double.MAX_VALUE;
				double dist1 = Double.MAX_VALUE;
				for (int nel = 0; nel < count; nel++) {
					double dist = Analitic.radius(ZGV.xy[0], tmr.xy[nel]);
					if (dist < dist0) {
						Getparam.memcpy(gt[0], tmr.xy[nel]);
						dist0 = dist;
					}
					dist = Analitic.radius(ZGV.xy[1], tmr.xy[nel]);
					if (dist < dist1) {
						Getparam.memcpy(gt[1], tmr.xy[nel]);
						dist1 = dist;
					}
				}
				// The record is rewritten only if an end actually changes within dcmp tolerance.
				if ((Analitic.dcmp(ZGV.xy[0].x, gt[0].x) != 0) || (Analitic.dcmp(ZGV.xy[0].y, gt[0].y) != 0)
						|| (Analitic.dcmp(ZGV.xy[1].x, gt[1].x) != 0) || (Analitic.dcmp(ZGV.xy[1].y, gt[1].y) != 0)) {
					qio.codired = 10;
					int mem = qio.ired(qio.ltr, ZGV.ad, qio.bgrf);
					if (qio.ie != 0)
						break;
					linstru linw = new linstru(qio.bgrf.b, mem);
					linw.xy(gt);
					for (int nel = 0; nel < 2; nel++) {
						long mbpAd = Setelem.getelem(qio.ltr, pro.ambp(), linw.pi(nel), 0L, qio.bmbp);
						if (mbpAd == 0)
							break work;
						mbpstru mbp = new mbpstru(qio.bmbp.b, (int) (mbpAd - qio.bmbp.a));
						mbp.x(linw.xy(nel).x());
						mbp.y(linw.xy(nel).y());
						mbp.screw(true);
					}
				}
			}
			// failed is cleared only when the labelled block runs to its end.
			failed = false;
		}
		if (failed) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20401";
			ComDgn.comdgnstruc(qio.ltr);
		}
		mlistru next;
		for (; ZGZ != null; ZGZ = next) {
			next = ZGZ.next;
			if (ZGZ.kon1[0] != null)
				mlistru.free(ZGZ.kon1[0]);
			mlistru.free(ZGZ);
		}
	}

	/**
	 * Построение контуров по всем ПРОТОКОЛам файла
	 */
	static void simserver() {
		// Rebuilds the contours of every protocol in the file under qio.CritEvent, with mouse
		// moves suppressed and the hour-glass cursor set. Leftover sor entries and the graph are
		// cleared first and again at the end. For each protocol, qualifying graphics are passed
		// piece by piece to Konturs.newmli, projection cross lines and type 2 hatches are added,
		// and Konturs.createconturs builds the contours. When the protocol list is exhausted,
		// outbox and inbox are set in the header if no error occurred, and Savepage.saveout runs.
		int[] pi_ns = { 0, 2, 1 };
		boolean[] otmen = new boolean[3];
		KOORD[] koorm = new KOORD[3];
		Analitic.KOORD_(koorm);
		sorstru sortmp;

		qio.EnterCriticalSection(qio.CritEvent);

		Assembly.NoMouseMove = true;
		Braromex.setcursorHOUR(Braromex.hWndKedr);
		Kontur.clearoutbox();
		Ekran.clearzgt();

		// Each sor entry is unlinked and its xys dropped while the list is walked.
		while (Konturs.sor != null) {
			sortmp = Konturs.sor.next;
			Konturs.sor.next = null;
			Konturs.sor.xys = null;
			Konturs.sor = sortmp;
		}

		qio.ltr.head.ngrs = qio.ltr.head.ngrf;

		prostru pro = null;
		do {

			if ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) == null) {
				if (qio.ie == 0) {
					qio.ltr.head.outbox = true;
					qio.ltr.head.inbox = true;
				}
				Savepage.saveout();
				break;
			}

			linstru linAd = null;
			do {
				if ((linAd = Setelem.getnextelem(qio.ltr, pro.agrf(), linAd, qio.bgrf)) == null)
					break;
				// Graphic types 10, 9, 6 and 12 take no part in contours.
				if ((linAd.typg() == 10) || (linAd.typg() == 9) || (linAd.typg() == 6) || (linAd.typg() == 12))
					continue;
				// dostop_ego covers line types 3, 4, 5, 6 and 9. Such graphics are used even when
				// they are not inbox, and their free ends may be flagged in otmen.
				boolean dostop_ego = linAd.typl() == 3 || linAd.typl() == 4 || linAd.typl() == 5
						|| linAd.typl() == 6 || linAd.typl() == 9;
				if (!((linAd.inbox()) || (dostop_ego)))
					continue;
				if ((linAd.ekrn()) || (linAd.subo() == 2) || (linAd.outbox()))
					continue;

				for (int nel = 0; nel < 3; nel++)
					otmen[nel] = false;

				switch (linAd.typg()) {
				case 2:
					// Круг
					cirstru cir = cirstru.cirstru_(linAd);
					Konturs.newmli(2, cir.typl(), cir.xy(), 0, otmen);
					break;
				case 3:
				case 4:
					// Дуга
					dugstru dug = dugstru.dugstru_(linAd);
					for (int nel = 0; nel < 3; nel++) {
						int si = pi_ns[nel];
						// pi_ns orders the three points as start, centre and end (arc points 0, 2
						// and 1), and otmen follows the same order: a free start sets otmen[0] and
						// a free end sets otmen[2]. A node number of 0 is flagged only for
						// graphics with non-zero subo and a dostop line type.
						if ((nel < 2) && (dug.subo() != 0) && dostop_ego && (dug.pi(nel) == 0)) {
							otmen[si] = true;
						}
						koorm[nel].x = dug.xy(si).x();
						koorm[nel].y = dug.xy(si).y();
					}

					Konturs.newmli(dug.typg(), dug.typl(), koorm, 0, otmen);
					break;
				case 5:
					// Полилиния: по сегментам
					polstru pol = polstru.polstru_(linAd);
					// The polyline is fed as a sliding window of three points: a vertex, its xyt,
					// and the next vertex. Traced: vertex 0 and its xyt fill slots 0 and 1; vertex
					// 1 fills slot 2 and the window is sent; slot 2 then moves to slot 0 with its
					// flag, and mrwp restarts at 1. Three vertices thus give two calls, and the
					// last vertex's xyt is not read.
					int mrwp = 0;
					for (int nel = 0; nel < pol.np(); nel++) {
						if ((pol.subo() != 0) && dostop_ego && (pol.t(nel).et() == 0)) {
							otmen[mrwp] = true;
						}
						koorm[mrwp].x = pol.t(nel).xy().x();
						koorm[mrwp].y = pol.t(nel).xy().y();
						if (++mrwp >= 2) {
							Konturs.newmli(5, pol.typl(), koorm, 0, otmen);
							Getparam.memcpy(koorm[0], koorm[2]);
							otmen[0] = otmen[2];
							otmen[2] = false;
							mrwp = 1;
						}

						if (nel < pol.np() - 1) {
							koorm[mrwp].x = pol.t(nel).xyt().x();
							koorm[mrwp].y = pol.t(nel).xyt().y();
						}

						mrwp++;
					}
					break;
				case 1:
				case 8:
					for (int nel = 0; nel < 2; nel++) {
						if ((linAd.subo() != 0) && dostop_ego && (linAd.pi(nel) == 0)) {
							otmen[nel] = true;
						}
					}
					Konturs.newmli(1, linAd.typl(), linAd.xy(), 0, otmen);
					break;
				}
			} while (true);

			for (int nel = 0; nel < 3; nel++)
				otmen[nel] = false;
			// Cross lines of the protocol's projection window are added as type 1 with typl 8.
			wndproec wrp = Setelem.getwprepro(pro.ep());

			if (wrp != null) {
				for (crsstru zgw = wrp.cross; zgw != null; zgw = zgw.next) {
					Konturs.newmli(1, 8, zgw.xy, 0, otmen);
				}
			}
			shtstru shad = null;
			do {
				shad = Setelem.getnextelem(qio.ltr, pro.aapp(), shad, qio.bapp);
				if (shad == null)
					break;
				if (shad.typ() != 2) {
					continue;
				}
				// mail is cleared on every type 2 hatch before it is handed to Konturs.newsor.
				shad.mail(false);
				Konturs.newsor(shad);
			} while (true);
			Konturs.createconturs(pro);
			// An error stops the protocol loop, which skips the header flags and saveout.
			if (qio.ie != 0) {
				break;
			}
			Braromex.need_hatching = true;
		} while (true);

		Ekran.clearzgt();
		while (Konturs.sor != null) {
			sortmp = Konturs.sor.next;
			Konturs.sor.next = null;
			Konturs.sor.xys = null;
			Konturs.sor = sortmp;
		}

		Assembly.NoMouseMove = false;
		qio.LeaveCriticalSection(qio.CritEvent);
	}

	/**
	 * Перенос концов других разрывов, привязанных к сдвинутому узлу
	 * 
	 * @param nat_konganc         Список копий разрывов
	 * @param disorAD             Текущий разрыв (пропускается)
	 * @param oldpi_sust_gk_moved Номер сдвинутого узла
	 * @param NewPoint            Новое положение узла
	 */
	static void inspecdisr(mxtstru nat_konganc, mxtstru disorAD, long oldpi_sust_gk_moved, KOORD NewPoint) {
		// Used while graphics are being shifted. Every other break copy with an end on the moved
		// node has that end moved to NewPoint and is flagged outbox, which queues it in disrupt.
		// If the moved end was the copy's moving end (typl), typl switches to the other end and
		// corn is turned by π, because the break is then measured from the moved end.
		for (; nat_konganc != null; nat_konganc = nat_konganc.next) {
			if (nat_konganc == disorAD) {
				// это я
				continue;
			}
			disstru disor = new disstru(Getparam.wrap(ByteBuffer.wrap(nat_konganc.mem)), 0);
			// A copy whose buffer cannot be wrapped ends the pass.
			if (disor.b == null)
				break;
			for (int nel = 0; nel < 2; nel++) {
				if (disor.pi(nel) == oldpi_sust_gk_moved) {
					// наш клиент
					disor.xy(nel).x(NewPoint.x);
					disor.xy(nel).y(NewPoint.y);
					disor.outbox(true);
					if ((nel ^ 1) != disor.typl()) {
						disor.typl(nel ^ 1);
						// Инвертнем угол
						disor.corn(disor.corn() - (Math.PI));
					}
				}
			}
		}
	}

	/**
	 * Раздвиг графики по разрывам
	 * 
	 * @param nat_plenka_AD Указатель на ПРОТОКОЛ
	 */
	static void disrupt(prostru nat_plenka_AD) {
		// Spreads graphics apart along break elements (typg 8). Each break is copied into an
		// mxtstru byte buffer, normalised, and then processed in a chain. For each break, the
		// moving end is placed at the anchor plus dist along corn, the graphics inside a contour
		// around the old end position are shifted by the same offset, and other breaks whose nodes
		// moved are queued. At the end, the copied coordinates are written back into the break
		// records, the copies are freed, and the protocol extents are recomputed.
		int_ nel = new int_();
		disstru disor;
		mxtstru zg;
		char[] lsmessag = new char[1028];
		KOORD oldpi = new KOORD(), sust_gk = new KOORD();
		mxtstru nat_konganc = null, disorAD;
		boolean failed = true;

		// Нужно составить список disor
		// Сделать обсчет
		// Сделать проверку сдвинутой детали на контур

		int coltasks = 0;
		disor = null;
		report: {
			while ((disor = Setelem.getnextelem(qio.ltr, nat_plenka_AD.agrf(), disor, qio.bgrf)) != null) {
				if (disor.typg() != 8) // дополнительно на тип зависимости
					continue;
				// A zero length is taken as a 74-byte break record.
				if (disor.len() == 0) {
					disor.len(74);
				}
				coltasks++;
				// добавим разрыв
				mxtstru zgta = new mxtstru(disor.len());
				zgta.next = nat_konganc;
				int wrk;

				// typl of the copy is set to the end with the larger x, or the larger y when x is
				// equal. The other end becomes the anchor, and corn is the angle from the anchor
				// to that end. Example: ends (5,0) and (2,3) give x 2 < 5, so wrk is 0 and corn =
				// atan2(0-3, 5-2) = -π/4.
				if ((Analitic.dcmp(disor.xy(1).x(), disor.xy(0).x()) < 0)
						|| ((Analitic.dcmp(disor.xy(1).x(), disor.xy(0).x()) == 0)
								&& (Analitic.dcmp(disor.xy(1).y(), disor.xy(0).y()) < 0))) {
					wrk = 0;
				} else {
					wrk = 1;
				}

				double corn = Math.atan2(disor.xy(wrk).y() - disor.xy(wrk ^ 1).y(),
						disor.xy(wrk).x() - disor.xy(wrk ^ 1).x());

				// копия разрыва
				Getparam.memcpy(zgta.mem, 0, disor.b, disor.m, disor.len());
				disstru copy = new disstru(Getparam.wrap(ByteBuffer.wrap(zgta.mem)), 0);

				if (copy.b == null) {
					nat_konganc = zgta;
					break report;
				}
				copy.typl(wrk);
				copy.corn(corn);
				copy.outbox(false);
				copy.level(0);
				nat_konganc = zgta;
			}

			if (nat_konganc != null) {
				// level counts how many times a copy has been processed, and a queued copy is
				// taken only while its level is below twice the number of breaks. With 3 breaks,
				// each copy is processed at most 6 times, which bounds the chain.
				int limit = coltasks * 2;
				oldpi.x = Double.MAX_VALUE;
				oldpi.y = Double.MAX_VALUE;
				// начинаем с разрыва с самым левым опорным узлом
				disorAD = nat_konganc;
				// The first break processed is the one whose anchor is leftmost, or lowest when x
				// is equal.
				for (mxtstru zgscan = nat_konganc; zgscan != null; zgscan = zgscan.next) {
					disstru dscan = new disstru(Getparam.wrap(ByteBuffer.wrap(zgscan.mem)), 0);
					if (dscan.b == null)
						break report;
					int other = dscan.typl() ^ 1;
					int cmp = Analitic.dcmp(dscan.xy(other).x(), oldpi.x);
					if ((cmp < 0) || ((cmp == 0) && (Analitic.dcmp(dscan.xy(other).y(), oldpi.y) < 0))) {
						oldpi.x = dscan.xy(other).x();
						oldpi.y = dscan.xy(other).y();
						disorAD = zgscan;
					}
				}

				repair: while (true) {
					disstru dcur = new disstru(Getparam.wrap(ByteBuffer.wrap(disorAD.mem)), 0);
					if (dcur.b == null)
						break report;
					dcur.outbox(false);
					dcur.level(dcur.level() + 1);
					short typl = dcur.typl();
					double corn = dcur.corn();
					double dist = dcur.dist();
					int other = typl ^ 1;
					// Example: anchor (2,3), corn 0 and dist 4 put the moving end at (6,3).
					sust_gk.x = dcur.xy(other).x() + Math.cos(corn) * dist;
					dcur.xy(typl).x(sust_gk.x);
					sust_gk.y = dcur.xy(other).y() + dist * Math.sin(corn);
					dcur.xy(typl).y(sust_gk.y);

					// getgrafet finds a graphic holding node pi(typl) and returns the node's index
					// in it through nel. That point's current position is where the shift is
					// measured from.
					linstru lin = ToolGraf.getgrafet(nat_plenka_AD, dcur.pi(typl), null, nel);
					int ind = nel.i;
					if (lin == null) {
						Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20403";
						ComDgn.comdgnstruc(qio.ltr);
						break repair;
					}
					switch (lin.typg()) {
					case 1:
						oldpi.x = lin.xy(ind).x();
						oldpi.y = lin.xy(ind).y();
						break;
					case 2:
						cirstru cir = cirstru.cirstru_(lin);
						oldpi.x = cir.xy(ind).x();
						oldpi.y = cir.xy(ind).y();
						break;
					case 3:
					case 4:
						dugstru dug = dugstru.dugstru_(lin);
						oldpi.x = dug.xy(ind).x();
						oldpi.y = dug.xy(ind).y();
						break;
					case 5:
						polstru pol = polstru.polstru_(lin);
						oldpi.x = pol.t(ind).xy().x();
						oldpi.y = pol.t(ind).xy().y();
						break;
					case 11:
						constru cs = constru.constru_(lin);
						oldpi.x = cs.t(ind).xy().x();
						oldpi.y = cs.t(ind).xy().y();
						break;
					default:
						Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20403";
						ComDgn.comdgnstruc(qio.ltr);
						break repair;
					}
					// dx and dy give how far the graphics at the node must move to reach the new
					// end.
					double dx = sust_gk.x - oldpi.x;
					double dy = sust_gk.y - oldpi.y;
					// A temporary contour of type 1 around the old end position decides which
					// graphics move. An element is shifted whole if any of its points lies inside
					// the contour.
					konstru kon = createkontur(nat_plenka_AD, oldpi, 1, true);
					if (qio.ie != 0) {
						Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20402";
						ComDgn.comdgnstruc(qio.ltr);
						break repair;
					}
					if (kon == null)
						break report;
					kon.typk(1);
					kon.ek(0L);
					Ekran.shtrichselect = true;

					// сдвиг графики, попавшей в контур
					linstru lin2 = null;
					// Graphics flagged outbox are not shifted.
					while ((lin2 = Setelem.getnextelem(qio.ltr, nat_plenka_AD.agrf(), lin2, qio.bgrf)) != null) {
						if (lin2.outbox())
							continue;
						boolean inside = false;
						switch (lin2.typg()) {
						case 1:
							for (int k = 0; k < 2; k++)
								inside |= Ekran.tos(nat_plenka_AD, lin2.xy()[k], kon);
							if (inside) {
								for (int k = 0; k < 2; k++) {
									lin2.xy(k).x(lin2.xy(k).x() + dx);
									lin2.xy(k).y(lin2.xy(k).y() + dy);
									// Every moved node is reported to inspecdisr so that breaks
									// ending there follow it.
									inspecdisr(nat_konganc, disorAD, lin2.pi(k), lin2.xy()[k]);
								}
							}
							break;
						case 2:
							cirstru cir = cirstru.cirstru_(lin2);
							for (int k = 0; k < 2; k++)
								inside |= Ekran.tos(nat_plenka_AD, cir.xy()[k], kon);
							if (inside) {
								for (int k = 0; k < 2; k++) {
									cir.xy(k).x(cir.xy(k).x() + dx);
									cir.xy(k).y(cir.xy(k).y() + dy);
									inspecdisr(nat_konganc, disorAD, cir.pi(k), cir.xy()[k]);
								}
							}
							break;
						case 3:
						case 4:
							dugstru dug = dugstru.dugstru_(lin2);
							for (int k = 0; k < 3; k++)
								inside |= Ekran.tos(nat_plenka_AD, dug.xy()[k], kon);
							if (inside) {
								for (int k = 0; k < 3; k++) {
									dug.xy(k).x(dug.xy(k).x() + dx);
									dug.xy(k).y(dug.xy(k).y() + dy);
									inspecdisr(nat_konganc, disorAD, dug.pi(k), dug.xy()[k]);
								}
							}
							break;
						case 5:
							polstru pol = polstru.polstru_(lin2);
							for (int k = 0; k < pol.np(); k++)
								inside |= Ekran.tos(nat_plenka_AD, pol.t(k).xy_(), kon);
							if (inside) {
								for (int k = 0; k < pol.np(); k++) {
									pol.t(k).xy().x(pol.t(k).xy().x() + dx);
									pol.t(k).xy().y(pol.t(k).xy().y() + dy);
									inspecdisr(nat_konganc, disorAD, pol.t(k).et(), pol.t(k).xy_());
								}
								// With pred set, the first vertex's xyt moves too, and then the
								// polyline curve is rebuilt.
								if (pol.pred()) {
									pol.t(0).xyt().x(pol.t(0).xyt().x() + dx);
									pol.t(0).xyt().y(pol.t(0).xyt().y() + dy);
								}
								Analitic.buildpol(pol.t(), pol.np(), pol.pred(), pol.frac());
							}
							break;
						case 11:
							constru cs = constru.constru_(lin2);
							for (int k = 0; k < cs.np(); k++)
								inside |= Ekran.tos(nat_plenka_AD, cs.t(k).xy_(), kon);
							if (inside) {
								for (int k = 0; k < cs.np(); k++) {
									cs.t(k).xy().x(cs.t(k).xy().x() + dx);
									cs.t(k).xy().y(cs.t(k).xy().y() + dy);
									inspecdisr(nat_konganc, disorAD, cs.t(k).et(), cs.t(k).xy_());
								}
							}
							break;
						}
					}
					Ekran.freekon(kon);

					// следующий разрыв, конец которого был сдвинут
					for (disorAD = nat_konganc; disorAD != null; disorAD = disorAD.next) {
						disstru dnext = new disstru(Getparam.wrap(ByteBuffer.wrap(disorAD.mem)), 0);
						if (dnext.b == null)
							break report;
						// The next copy to process is the first one flagged outbox by inspecdisr
						// whose level is still below the limit; when none is left, the chain is
						// finished.
						if ((dnext.level() < limit) && dnext.outbox())
							break;
					}
					if (disorAD == null) {
						// перенос координат разрывов в графику
						disstru dgraf = null;
						// The copied end coordinates go back into the break records, matched by
						// ed.
						while ((dgraf = Setelem.getnextelem(qio.ltr, nat_plenka_AD.agrf(), dgraf, qio.bgrf)) != null) {
							if (dgraf.typg() != 8)
								continue;
							for (zg = nat_konganc; zg != null; zg = zg.next) {
								disstru dcopy = new disstru(Getparam.wrap(ByteBuffer.wrap(zg.mem)), 0);
								if (dcopy.b == null)
									break report;
								if (dgraf.ed() == dcopy.ed()) {
									for (int k = 0; k < 2; k++) {
										dgraf.xy(k).x(dcopy.xy(k).x());
										dgraf.xy(k).y(dcopy.xy(k).y());
									}
									break;
								}
							}
						}
						break repair;
					}
				}
			}
			failed = false;
		}
		// Any exit through break report leaves failed set, and the protocol name is then reported
		// with MSTR903.
		if (failed) {
			Getparam.strnamepro(nat_plenka_AD, lsmessag);
			Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(lsmessag);
			ComDgn.comdgn(R.string.MSTR903);
		}

		disorAD = nat_konganc;
		while (disorAD != null) {
			zg = disorAD;
			disorAD = disorAD.next;
			mxtstru.free(zg);
		}

		// Extents are recomputed even after a failure, because graphics may already have been
		// shifted by then.
		Analitic.gabpro(nat_plenka_AD, true);
	}

	static void cockgraf() {
	}

	mlistru deletmli(mlistru zgt, mlistru zgdel) {
		return null;
	}

	konstru unionkontur(prostru pro, shtstru shad) {
		return null;
	}
}
