package com.braromex.drawingwork;

public class Analitic {
	static double Exactitude = 4.848e-7;

	static boolean normvtx(KOOR3F vtx[], KOOR3F norm) {
		if (!bmpf(vtx[0].z, vtx[1].z))
			if (vtx[0].z > 5)
				Braromex.debug("");
		// Plane normal coefficients of the triangle vtx[0..2]; a degenerate triangle gives h == 0
		// and a zero normal.
		double
				a1 = vtx[0].y * (vtx[1].z - vtx[2].z) + vtx[1].y
						* (vtx[2].z - vtx[0].z) + vtx[2].y
						* (vtx[0].z - vtx[1].z),
				b1 = vtx[0].z * (vtx[1].x - vtx[2].x) + vtx[1].z
						* (vtx[2].x - vtx[0].x) + vtx[2].z
						* (vtx[0].x - vtx[1].x),
				c1 = vtx[0].x * (vtx[1].y - vtx[2].y) + vtx[1].x
						* (vtx[2].y - vtx[0].y) + vtx[2].x
						* (vtx[0].y - vtx[1].y),
				h = Math.sqrt(a1 * a1 + b1 * b1 + c1 * c1);
		if (hcmp(h, 0.) != 0) {
			norm.x = (float) (a1 / h);
			norm.y = (float) (b1 / h);
			norm.z = (float) (c1 / h);
		} else
			norm.x = norm.y = norm.z = 0;
		// Reports the sign of the first non-zero component, checked in the order z, y, x.
		return (norm.z != 0 ? sign(norm.z)
				: (norm.y != 0 ? sign(norm.y) : sign(norm.x)));
	}

	static void normvtx1s(stdstru dstru, mKOOR3F norm) {
		double a1 = dstru.vtx(0).y()
				* (dstru.vtx(1).z() - dstru.vtx(2).z())
				+ dstru.vtx(1).y()
				* (dstru.vtx(2).z() - dstru.vtx(0).z())
				+ dstru.vtx(2).y()
				* (dstru.vtx(0).z() - dstru.vtx(1).z()),
				b1 = dstru.vtx(0).z()
						* (dstru.vtx(1).x() - dstru.vtx(2).x())
						+ dstru.vtx(1).z()
						* (dstru.vtx(2).x() - dstru.vtx(0).x())
						+ dstru.vtx(2).z()
						* (dstru.vtx(0).x() - dstru.vtx(1).x()),
				c1 = dstru.vtx(0).x()
						* (dstru.vtx(1).y() - dstru.vtx(2).y())
						+ dstru.vtx(1).x()
						* (dstru.vtx(2).y() - dstru.vtx(0).y())
						+ dstru.vtx(2).x()
						* (dstru.vtx(0).y() - dstru.vtx(1).y()),
				h = Math.sqrt(a1 * a1 + b1 * b1 + c1 * c1);
		if (hcmp(h, 0.) != 0) {
			norm.x((float) (a1 / h));
			norm.y((float) (b1 / h));
			norm.z((float) (c1 / h));
		} else {
			norm.x(0f);
			norm.y(0f);
			norm.z(0f);
		}
	}

	static boolean normvtx(stdstru dstru, mKOOR3F norm) {
		normvtx1s(dstru, norm);
		return (norm.z() != 0 ? sign(norm.z())
				: (norm.y() != 0 ? sign(norm.y()) : sign(norm.x())));
	}

	public static boolean sign(double arg) {
		return dcmp(arg, 0.0d) >= 0;
	}

	public static double angle(KOORD k1, KOORD k, KOORD k2) {
		double a1 = Math.atan2(k1.y - k.y, k1.x - k.x), a2 = Math.atan2(k2.y - k.y, k2.x
				- k.x);
		return normac(a2 - a1);
	}

	/**
	 * Знак угла поворота от направления kz-k1 к направлению kz-k2,
	 * приведённого к промежутку [-Пи, Пи].
	 */
	public static boolean signtrian(KOORD kz, KOORD k1, KOORD k2) {
		double arz = Math.atan2(k1.y - kz.y, k1.x - kz.x), ar2 = Math.atan2(
				k2.y - kz.y, k2.x - kz.x),
				ugz = ar2 - arz;
		// Wraps into [-PI, PI]: arz = 3 and ar2 = -3 give -6, then about 0.283, so the sign is
		// positive.
		while (ugz > Math.PI)
			ugz -= 2 * Math.PI;
		while (ugz < -Math.PI)
			ugz += 2 * Math.PI;
		return sign(ugz);
	}

	/**
	 * Вычисление синуса
	 */
	public static double Sinus(double ugz) {
		boolean sign = false;

		while (fabs(ugz) > Math.PI * 2) {
			if (ugz > 0.)
				ugz -= 2 * Math.PI;
			else if (ugz < 0)
				ugz += 2 * Math.PI;
		}
		ugz = normac(ugz);

		int i4 = 0;
		// Exactly +-PI/2 keeps i4 at 0 so the peak stays in the first-quarter branch.
		if (ugz != Math.PI / 2 && ugz != -Math.PI / 2)
			i4 = (int) (ugz / (Math.PI / 2));

		// угол сводится к первой четверти, знак запоминается отдельно
		if (i4 == 0) {
			if (!(ugz >= 0))
				ugz = -ugz;
			else
				sign = true;
		} else if (i4 > 0) {
			ugz = Math.PI - ugz;
			ugz = fabs(ugz);
			sign = true;
		} else {
			ugz = Math.PI + ugz;
			ugz = fabs(ugz);
		}
		// Maps a quarter period onto table indices 0..359, e.g. PI/4 gives 179.5 and interpolates
		// halfway between tsi[179] and tsi[180].
		ugz = ugz * 359. / (Math.PI / 2);
		// линейная интерполяция по таблице синусов четверти периода
		ugz = (int) ugz >= 359 ? tsi[359] : (tsi[(int) ugz + 1] - tsi[(int) ugz])
				* (ugz - (int) ugz) + tsi[(int) ugz];
		return sign ? ugz : -ugz;
	}

	/**
	 * Вычисление косинуса
	 */
	public static double Cosinus(double ugz) {
		boolean sign = false;

		while (fabs(ugz) > Math.PI * 2)
			if (ugz > 0.)
				ugz -= 2 * Math.PI;
			else if (ugz < 0)
				ugz += 2 * Math.PI;
		ugz = normac(ugz);

		int i4 = 0;
		if (ugz != Math.PI / 2 && ugz != -Math.PI / 2)
			i4 = (int) (ugz / (Math.PI / 2));

		// угол сводится к первой четверти, знак запоминается отдельно
		if (i4 == 0) {
			sign = true;
			if (!(ugz >= 0))
				ugz = fabs(ugz);
		} else {
			if (i4 > 0) {
				ugz = Math.PI - ugz;
				ugz = fabs(ugz);
			} else {
				ugz = Math.PI + ugz;
				ugz = fabs(ugz);
			}
			sign = false;
		}

		ugz = ugz * 359. / (Math.PI / 2);
		// косинус берётся из таблицы синусов с дополнением угла до 90 градусов
		if ((int) ugz >= 359)
			ugz = tsi[0];
		else {
			// The complement to 90 degrees in table units: angle index 100 reads the sine table at
			// 259.
			double rest = 359. - ugz;
			int ndx = (int) rest;
			ugz = tsi[ndx] + (tsi[ndx + 1] - tsi[ndx]) * (rest - ndx);
		}
		return sign ? ugz : -ugz;
	}

	/**
	 * Угол при вершине <2> между направлениями на точки <0> и <1>, рад
	 */
	public static double corndug(KOORD krt[]) {
		if (pequ(krt[0], krt[1]))
			return 2 * Math.PI;
		else {
			double ar1 = Math.atan2(krt[0].y - krt[2].y, krt[0].x - krt[2].x),
					ar2 = Math.atan2(krt[1].y - krt[2].y, krt[1].x - krt[2].x),
					ugz;
			// The result is the sweep from the direction to krt[0] towards krt[1] in negative
			// rotation: ar1 = 0 and ar2 = PI/2 give 3*PI/2.
			if (ar2 > 0 && ar1 < 0)
				ar2 -= 2 * Math.PI;
			ugz = ar2 - ar1;
			if (ugz > 0)
				ugz -= 2 * Math.PI;
			ugz = fabs(ugz);
			return ugz;
		}
	}
	
	/**
	 * рад
	 */
	public static double azimut(KOORD krt1, KOORD krt2, KOORD krt3) {
		double ar1 = Math.atan2(krt1.y - krt2.y, krt1.x - krt2.x),
				ar1o = ar1 > 0 ? ar1 - 2 * Math.PI : ar1, ar2 = Math.atan2(
						krt3.y - krt2.y, krt3.x - krt2.x), ar2o = ar2 > 0 ? ar2
						- 2 * Math.PI : ar2, azimut = ar1o - ar2o;
		// Both directions are shifted into (-2*PI, 0] and the difference is kept non-positive, so
		// the result lies in (-2*PI, 0].
		azimut = azimut > 0 ? azimut - 2 * Math.PI : azimut;
		return azimut;
	}

	public static short cd(KOORD[] krt, KOORD org) {
		return cd(krt, 0, org);
	}

	/**
	 * Сторона дуги окружности через точки krt[ndx], krt[ndx + 2], krt[ndx + 1]:
	 * -1 или +1; ноль, если окружность через них не строится или дуга почти
	 * не отличается от прямой. Центр окружности записывается в org.
	 */
	public static short cd(KOORD[] krt, int ndx, KOORD org) {
		// Every exit restores Exactitude from cold, because highdcmp() runs first; any new return
		// path must restore it too.
		KOORD center = new KOORD();
		double cold = Exactitude, xo, yo, xm1, ym1, xm2, ym2;
		int brubn;
		double k1, b1, k2, b2 = 0;

		highdcmp();

		xo = krt[ndx].x;
		yo = krt[ndx].y;
		xm1 = krt[ndx + 2].x;
		ym1 = krt[ndx + 2].y;
		xm2 = krt[ndx + 1].x;
		ym2 = krt[ndx + 1].y;
		// серединные перпендикуляры к хордам: y = k * x + b / 2
		if (dcmp(yo, ym1) != 0) {
			brubn = 1;
			k1 = (xo - xm1) / (ym1 - yo);
			b1 = yo + ym1 - (xo + xm1) * k1;
		} else {
			k1 = 0;
			b1 = 0;
			brubn = 0;
		}
		if (dcmp(ym1, ym2) != 0) {
			brubn++;
			k2 = (xm1 - xm2) / (ym2 - ym1);
			b2 = ym1 + ym2 - (xm1 + xm2) * k2;
		} else
			k2 = 0;
		// With only one usable bisector, the chord krt[ndx]-krt[ndx + 1] supplies the second; if
		// that chord is also horizontal, no centre can be found and 0 is returned.
		if (brubn == 1) {
			if (dcmp(ym1, ym2) != 0) {
				b1 = b2;
				k1 = k2;
			}
			if (dcmp(yo, ym2) == 0) {
				Exactitude = cold;
				return 0;
			}
			brubn++;
			k2 = (xo - xm2) / (ym2 - yo);
			b2 = yo + ym2 - (xo + xm2) * k2;
		}
		// Equal slopes mean parallel bisectors, so the points are collinear and the result stays
		// 0.
		if (brubn == 2 && dcmp(k1, k2) != 0) {
			center.x = (b2 - b1) * 0.5 / (k1 - k2);
			center.y = k1 * center.x + b1 * 0.5;
			double dx = xo - center.x, dy = yo - center.y;
			double rad = Math.sqrt(dx * dx + dy * dy);
			// A spread under 0.00785 of the radius is treated as a straight line, not an arc.
			if (!(Math.max(Math.max(fabs(xm1 - xo), fabs(xm2 - xo)),
					Math.max(fabs(ym1 - yo), fabs(ym2 - yo))) / rad < 0.00785)) {
				org.x = center.x;
				org.y = center.y;
				// The slopes are measured from the leftmost point of the circle (org.x - rad,
				// org.y); comparing them orders the three points around the circle and gives dir.
				// A point at that x gets Double.MAX_VALUE instead of a division by zero.
				double x = org.x - rad;
				double d1 = (dcmp(xm1, x) != 0) ? (ym1 - org.y) / (xm1 - x) : Double.MAX_VALUE;
				double d2 = (dcmp(xm2, x) != 0) ? (ym2 - org.y) / (xm2 - x) : Double.MAX_VALUE;
				double d3 = (dcmp(xo, x) != 0) ? (yo - org.y) / (xo - x) : Double.MAX_VALUE;
				Exactitude = cold;
				KOORD[] side = KOORD_(3);
				short dir = -1;
				if ((d1 < d2) ? !(d1 < d3) || !(d3 < d2) : (d3 > d2 && d3 < d1))
					dir = 1;
				if (dir < 0) {
					side[0].copy(krt[ndx]);
					side[1].copy(krt[ndx + 1]);
				} else {
					side[1].copy(krt[ndx]);
					side[0].copy(krt[ndx + 1]);
				}
				side[2].copy(org);
				double arc = corndug(side) * rad * 0.5;
				// The arc counts only when the sagitta-like excess sqrt(rad^2 + arc^2) - rad
				// exceeds Gost.regau of 1.5e-2 when Devia is set, otherwise of 0.25e-2.
				if (Math.sqrt(rad * rad + arc * arc) - rad > Gost.regau(qio.ltr.head.Devia ? 1.5e-2f
						: 0.25e-2f))
					return dir;
			}
		}
		Exactitude = cold;
		return 0;
	}

	/**
	 * Расстояние между точками
	 */
	static double long3D(KOOR3D p1, KOOR3D p2) {
		double d1 = p1.x - p2.x, d2 = p1.y - p2.y, d3 = p1.z - p2.z;
		return Math.sqrt(d1 * d1 + d2 * d2 + d3 * d3);
	}

	static double long3F(KOOR3F p1, KOOR3F p2) {
		double d1 = p1.x - p2.x, d2 = p1.y - p2.y, d3 = p1.z - p2.z;
		return Math.sqrt(d1 * d1 + d2 * d2 + d3 * d3);
	}

	private static KOOR3F mid3F(KOOR3F kz, KOOR3F tv) {
		KOOR3F co = new KOOR3F();
		co.x = (kz.x + tv.x) / 2;
		co.y = (kz.y + tv.y) / 2;
		co.z = (kz.z + tv.z) / 2;
		return co;
	}

	/**
	 * Пересечение отрезка kz-tv с плоскостью Y = koy: 0 - нет, 1 - точка в
	 * co[nc], 2 - отрезок лежит в плоскости, его концы в co[nc] и co[nc + 1]
	 */
	static int linY3D(KOOR3F kz, KOOR3F tv, float koy, KOOR3F co[], int nc) {
		// A segment that only touches the plane with one end still counts as crossing it.
		if (kz.y < koy && tv.y < koy)
			return 0;
		if (kz.y > koy && tv.y > koy)
			return 0;
		if (tv.y != kz.y) {
			co[nc].x = (koy - kz.y) * (tv.x - kz.x) / (tv.y - kz.y) + kz.x;
			co[nc].y = koy;
			co[nc].z = (koy - kz.y) * (tv.z - kz.z) / (tv.y - kz.y) + kz.z;
			return 1;
		} else {
			// Both ends passed the checks with equal y, so both lie in the plane; co must have
			// room at nc + 1.
			co[nc].x = kz.x;
			co[nc].y = kz.y;
			co[nc].z = kz.z;
			nc++;
			co[nc].x = tv.x;
			co[nc].y = tv.y;
			co[nc].z = tv.z;
			return 2;
		}
	}

	static int linY3D(mKOOR3F kz, mKOOR3F tv, float koy, KOOR3F co[], int nc) {
		if (kz.y() < koy && tv.y() < koy)
			return 0;
		if (kz.y() > koy && tv.y() > koy)
			return 0;
		if (tv.y() != kz.y()) {
			co[nc].x = (koy - kz.y()) * (tv.x() - kz.x())
					/ (tv.y() - kz.y()) + kz.x();
			co[nc].y = koy;
			co[nc].z = (koy - kz.y()) * (tv.z() - kz.z())
					/ (tv.y() - kz.y()) + kz.z();
			return 1;
		} else {
			co[nc].x = kz.x();
			co[nc].y = kz.y();
			co[nc].z = kz.z();
			nc++;
			co[nc].x = tv.x();
			co[nc].y = tv.y();
			co[nc].z = tv.z();
			return 2;
		}
	}

	/**
	 * Пересечение отрезка kz-tv с линией X = kox
	 */
	static int linX3D(KOOR3F kz, KOOR3F tv, float kox, KOOR3F co[]) {
		if (kz.x < kox && tv.x < kox)
			return 0;
		if (kz.x > kox && tv.x > kox)
			return 0;
		// y is taken from kz, not interpolated along the segment.
		co[0].x = kox;
		co[0].y = kz.y;
		co[0].z = (kox - kz.x) * (tv.z - kz.z) / (tv.x - kz.x) + kz.z;
		return 1;
	}

	/**
	 * Пересечение отрезка kz-tv с линией X = kox
	 */
	static int linX3D(KOOR3F kz, KOOR3F tv, float kox, KOOR3F co) {
		if (kz.x < kox && tv.x < kox)
			return 0;
		if (kz.x > kox && tv.x > kox)
			return 0;
		co.x = kox;
		co.y = kz.y;
		co.z = (kox - kz.x) * (tv.z - kz.z) / (tv.x - kz.x) + kz.z;
		return 1;
	}

	static int linX3D(mKOOR3F kz, mKOOR3F tv, float kox, KOOR3F co[]) {
		if (kz.x() < kox && tv.x() < kox)
			return 0;
		if (kz.x() > kox && tv.x() > kox)
			return 0;
		co[0].x = kox;
		co[0].y = kz.y();
		co[0].z = (kox - kz.x()) * (tv.z() - kz.z())
				/ (tv.x() - kz.x()) + kz.z();
		return 1;
	}

	static void xyz3D(KOOR3F co, KOOR3D co3) {
		co3.x = co.x;
		co3.y = co.y;
		co3.z = co.z;
	}

	static void xyz3D(mKOOR3F co, KOOR3D co3) {
		co3.x = co.x();
		co3.y = co.y();
		co3.z = co.z();
	}

	/**
	 * Перевод значения cnt из диапазона [0, max] в байт с пределом 255
	 */
	public static byte prop(int cnt, int max) {
		// The divisor is never below 1, so the result is cnt * max / 255 rounded: max = 51 and cnt
		// = 51 give 10; for max of 255 or more cnt passes unscaled.
		float a1 = 255.0f / max;
		if (a1 < 1.0f)
			a1 = 1.0f;
		return Getparam.ubyte((int) (cnt / a1 + 0.5));
	}

	/**
	 * дальность между узлами {@link KOORD}
	 */
	public static double radius(KOORD arg1, KOORD arg2) {
		double dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double radius(mCOORD arg1, mCOORD arg2) {
		double dx = arg1.x() - arg2.x(), dy = arg1.y() - arg2.y();
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double radius(mCOORD arg1, KOORD arg2) {
		double dx = arg1.x() - arg2.x, dy = arg1.y() - arg2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double radius(KOORD arg1, mCOORD arg2) {
		double dx = arg1.x - arg2.x(), dy = arg1.y - arg2.y();
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static float radius(KOORF arg1, KOORF arg2) {
		double dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Квадрат расстояния между точками
	 */
	public static double wayflo(KOORF arg1, KOORF arg2) {
		// The difference is squared in float before widening to double.
		float dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return dx * dx + dy * dy;
	}

	/**
	 * Четверть относительно arg1, в которой лежит arg2
	 *
	 * @return 0 - слева сверху, 1 - справа сверху, 2 - справа снизу, 3 - иначе
	 */
	public static int quarf(KOORF arg1, KOORF arg2) {
		// Ties on a boundary go to the first matching quarter, so equal points return 0.
		if (arg2.x <= arg1.x && arg2.y <= arg1.y)
			return 0;
		if (arg2.x >= arg1.x && arg2.y <= arg1.y)
			return 1;
		if (arg2.x >= arg1.x && arg2.y >= arg1.y)
			return 2;
		return 3;
	}

	/**
	 * дальность, при нуле заменяемая точностью
	 */
	public static float nonulr(KOORD arg1, KOORD arg2) {
		float dp = (float) radius(arg1, arg2);
		// Coincident points give Exactitude, never zero.
		return dp == 0 ? (float) Exactitude : dp;
	}

	/**
	 * Расстояние от точки kc до отрезка two; ближайшая точка отрезка
	 * записывается в org
	 */
	public static double linplacing(KOORD two[], KOORD kc, int_ inrepexbe, KOORD org) {
		KOORD nz[] = KOORD_(2);

		KOORD kse[] = KOORD_(4);
		double frost = distance(two, kc), dral = Math.atan2(two[0].y - two[1].y, two[0].x - two[1].x);
		// Each half-length adds frost, so the perpendicular through kc reaches the line of the
		// segment.
		double dxav = inc(kc.x) + frost, dyav = inc(kc.y) + frost;

		// перпендикуляр к отрезку через точку kc
		nz[0].x = kc.x + dxav * Math.cos(dral + Math.PI / 2);
		nz[0].y = kc.y + dyav * Math.sin(dral + Math.PI / 2);
		nz[1].x = kc.x + dxav * Math.cos(dral - Math.PI / 2);
		nz[1].y = kc.y + dyav * Math.sin(dral - Math.PI / 2);

		inrepexbe.i = linlin(two, nz, kse);

		// No intersection means the foot of the perpendicular lies outside the segment, so the
		// nearer endpoint is used.
		if (inrepexbe.i == 0) {
			int bui;

			frost = radius(two[0], kc);
			dxav = radius(two[1], kc);

			bui = (frost < dxav) ? 0 : 1;
			frost = (frost < dxav) ? frost : dxav;

			// org may be null when only the distance is wanted.
			if (org != null) {
				org.x = two[bui].x;
				org.y = two[bui].y;
			}
		} else if (org != null) {
			org.x = kse[0].x;
			org.y = kse[0].y;
		}

		return frost;
	}

	/**
	 * расстояние от линии до точки
	 */
	static float distan3F(KOOR3F kz, KOOR3F tv, KOOR3F kde) {
		KOORD krt[] = KOORD_(2);
		KOORD kd = new KOORD();

		krt[0].x = kz.x;
		krt[0].y = kz.y;
		krt[1].x = tv.x;
		krt[1].y = tv.y;
		kd.x = kde.x;
		kd.y = kde.y;

		return (float) distance(krt, kd);
	}

	static float distan3F(mKOOR3F kz, mKOOR3F tv, mKOOR3F kde) {
		KOORD krt[] = KOORD_(2);
		KOORD kd = new KOORD();

		krt[0].x = kz.x();
		krt[0].y = kz.y();
		krt[1].x = tv.x();
		krt[1].y = tv.y();
		kd.x = kde.x();
		kd.y = kde.y();

		return (float) distance(krt, kd);
	}

	/**
	 * Дальность от точки до отрезка
	 */
	public static double distseg(KOORD krt[], KOORD nemoe) {
		double A = krt[0].x - krt[1].x, B = krt[0].y - krt[1].y;
		double ke, be, nocond, d;

		if (dcmp(B, 0) == 0) {
			if (dcmp(nemoe.x, Math.min(krt[0].x, krt[1].x)) >= 0
					&& dcmp(nemoe.x, Math.max(krt[0].x, krt[1].x)) <= 0) {
				d = fabs(krt[0].y - nemoe.y);
				// Squared distance is returned, matching the branch result below.
				return d * d;
			}
			ke = Math.min(krt[0].x, krt[1].x);
			be = fabs(krt[0].y - nemoe.y);
		} else {
			if (dcmp(A, 0) != 0) {
				ke = (A / B) * (nemoe.x - krt[1].x) + krt[1].x - nemoe.x;
				be = (B / A) * (nemoe.y - krt[1].y) + krt[1].y - nemoe.y;
			} else {
				if (dcmp(nemoe.y, Math.min(krt[0].y, krt[1].y)) >= 0
						&& dcmp(nemoe.y, Math.max(krt[0].y, krt[1].y)) <= 0) {
					d = fabs(krt[0].x - nemoe.x);
					return d * d;
				} else {
					ke = fabs(krt[0].x - nemoe.x);
					be = Math.min(krt[0].y, krt[1].y);
				}
			}
		}
		ke *= ke;
		be *= be;
		// Squared distance from offsets ke and be along x and y: ke = 3 and be = 4 give 144 / 25 =
		// 5.76, that is 2.4 squared.
		nocond = (ke * be) / (ke + be);
		return nocond;
	}

	/**
	 * Расстояние от точки до прямой, проходящей через krt[0] и krt[1]
	 */
	public static double distance(KOORD krt[], KOORD nemoe) {
		double A = krt[1].y - krt[0].y, B = krt[0].x - krt[1].x,
				C = krt[1].x * krt[0].y - krt[0].x * krt[1].y;
		double nocond = Math.sqrt(A * A + B * B);
		// Coincident line points fall back to plain point distance to krt[0].
		if (dcmp(nocond, 0) == 0) {
			return radius(nemoe, krt[0]);
		}
		return fabs(A / nocond * nemoe.x + B / nocond * nemoe.y + C / nocond);
	}
}
