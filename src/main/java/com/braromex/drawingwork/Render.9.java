package com.braromex.drawingwork;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class Render {

	static boolean checkcare(float x, float y, stdstru stl, float_ z) {
		if (x < stl.vtx(0).x() && x < stl.vtx(1).x() && x < stl.vtx(2).x()) return false;
		if (x > stl.vtx(0).x() && x > stl.vtx(1).x() && x > stl.vtx(2).x()) return false;
		if (y < stl.vtx(0).y() && y < stl.vtx(1).y() && y < stl.vtx(2).y()) return false;
		if (y > stl.vtx(0).y() && y > stl.vtx(1).y() && y > stl.vtx(2).y()) return false;
		
		int_ result = new int_();
		KOOR3F[] shift = Analitic.KOOR3F_(2);
		KOOR3F[] p1 = Analitic.KOOR3F_(2);
		KOOR3F[] p2 = Analitic.KOOR3F_(2);

		// collect the two points where the triangle's edges cross the line y
		int i, j = 0, k = -1, cut;
		for (i = 0; i < 3 && result.i != 2; i++) {
			if (i == k) break;
			shift[0].copy(stl.vtx(i));
			if (i < 2) shift[1].copy(stl.vtx(i + 1));
			else shift[1].copy(stl.vtx(0));

			cut = Analitic.linHsrf(shift, y, p1, result);
			if (cut == 0) continue;
			if (cut == 2) {
				p2[0].copy(p1[0]);
				p2[1].copy(p1[1]);
				j = 2;
				break;
			}

			p2[j++].copy(p1[0]);
			if (j == 2) break;
			// If the first edge's crossing gives result 1, k = 2 stops the loop before the third
			// edge is examined.
			if (result.i == 1 && i == 0) {
				k = 2;
			}
		}

		// Fewer than two edge crossings means the point is not inside.
		if (j != 2) return false;
		// x must lie between the two crossings, inclusive within dcmp tolerance.
		if ((Analitic.dcmp(x, p2[0].x) < 0) && (Analitic.dcmp(x, p2[1].x) < 0)) return false;
		if ((Analitic.dcmp(x, p2[0].x) > 0) && (Analitic.dcmp(x, p2[1].x) > 0)) return false;

		if (!(z == null)) {
			// z is interpolated along the crossing segment. Example: crossings at x 0 and 4 with z
			// 1 and 5, at x 1, give z 2.
			if (Analitic.bcmp(p2[1].x - p2[0].x, 0)) z.a = ((x - p2[0].x) * (p2[1].z - p2[0].z) / (p2[1].x - p2[0].x)) + p2[0].z;
			else z.a = Math.max(p2[0].z, p2[1].z);
		}
		return true;
	}

	static void hangvtx(stdstru stl, KOOR3F[] c, float hang) {
		int i;
		// A zero hang copies the vertices unchanged, and stl itself is never modified.
		if (hang != 0) {
			// shift the vertices along the surface normal
			float[] v = new float[3];
			v[0] = hang * stl.norm().x();
			v[1] = hang * stl.norm().y();
			v[2] = hang * stl.norm().z();
			for (i = 0; i < 3; i++) {
				c[i].x = stl.vtx(i).x() + v[0];
				c[i].y = stl.vtx(i).y() + v[1];
				c[i].z = stl.vtx(i).z() + v[2];
			}
		} else {
			for (i = 0; i < 3; i++) c[i].copy(stl.vtx(i));
		}
	}

	static boolean nearcyl(KOOR3F[] hline, stdstru stl, double radius, float_ z) {
		float ez = -Float.MAX_VALUE;
		KOORD e2D = new KOORD();
		KOOR3D e0 = new KOOR3D();
		KOORD projection[] = Analitic.KOORD_(2);
		KOORD point[] = Analitic.KOORD_(4);
		KOOR3D projection3D[] = Analitic.KOOR3D_(2);
		KOOR3D HL[] = Analitic.KOOR3D_(2);
		int i, j;
		for (i = 0; i < 3; i++) {
			if (i < 2) j = i + 1;
			else j = 0;
			double r;
			// rotate so that the triangle edge lies along the z axis
			double a0 = Math.atan2(stl.vtx(j).y() - stl.vtx(i).y(), stl.vtx(j).z() - stl.vtx(i).z());
			m3Dstru m0 = new m3Dstru();
			m0.a[0] = 1;
			m0.b[1] = Math.cos(a0);
			m0.b[2] = Math.sin(a0);
			m0.c[1] = -m0.b[2];
			m0.c[2] = m0.b[1];

			e0.x = stl.vtx(i).x();
			e0.y = stl.vtx(i).y();
			e0.z = stl.vtx(i).z();
			Analitic.fmat3D(HL[0], m0, e0);
			e0.x = stl.vtx(j).x();
			e0.y = stl.vtx(j).y();
			e0.z = stl.vtx(j).z();
			Analitic.fmat3D(HL[1], m0, e0);

			r = -Math.atan2(HL[1].x - HL[0].x, HL[1].z - HL[0].z);
			m3Dstru m1 = new m3Dstru();
			m1.a[0] = Math.cos(r);
			m1.c[0] = Math.sin(r);
			m1.b[1] = 1;
			m1.a[2] = -m1.c[0];
			m1.c[2] = m1.a[0];

			Analitic.fmat3D(HL[0], m1, HL[0]);
			Analitic.fmat3D(HL[1], m1, HL[1]);
			e2D.x = HL[0].x;
			e2D.y = HL[0].y;

			// m0 becomes the combined rotation so that hline is transformed exactly like the edge.
			Analitic.full3D(m0, m1, m0);
			for (int k = 0; k < 2; k++) {
				projection3D[k].x = hline[k].x;
				projection3D[k].y = hline[k].y;
				projection3D[k].z = hline[k].z;
				Analitic.fmat3D(projection3D[k], m0, projection3D[k]);
				projection[k].x = projection3D[k].x;
				projection[k].y = projection3D[k].y;
			}

			r = Math.atan2(projection[1].y - projection[0].y, projection[1].x - projection[0].x);
			int resl = Analitic.linkcirr(projection[0], r, e2D, radius, point);
			if (resl == 0) continue;

			for (int k = 0; k < resl; k++) {
				double t;
				// t is measured along whichever projected coordinate changes, to avoid dividing by
				// zero.
				if (Analitic.lcmp(projection[0].x, projection[1].x) != 0)
					t = (point[k].x - projection[0].x) / (projection[1].x - projection[0].x);
				else
					t = (point[k].y - projection[0].y) / (projection[1].y - projection[0].y);
				r = projection3D[0].z + (projection3D[1].z - projection3D[0].z) * t;

				// Crossings outside the edge's span along z are ignored.
				if (r < Math.min(HL[0].z, HL[1].z)) continue;
				if (r > Math.max(HL[0].z, HL[1].z)) continue;

				float hz = (float) (hline[0].z + (hline[1].z - hline[0].z) * t);
				if (hz > ez) ez = hz;
			}
		}
		// z is written only when some edge's cylinder is crossed.
		if (ez <= -Float.MAX_VALUE) return false;

		z.a = ez;
		return true;
	}

	/**
	 * Returns true only when the nearest-vertex pass at the end fills level. Every earlier hit
	 * returns false, with the height in palpoint[1].z or only the record in level. level.len() is
	 * read as the "found" flag, so level must be empty on entry.
	 */
	static boolean findPSTL(wndproec wndproec, stdstru level, mbpstru param, KOOR3F[] palpoint) {
		float_ f = new float_();
		KOOR3F[] buf3f = Analitic.KOOR3F_(3);

		// dog starts as a zeroed 140-byte record, so dog.len() stays 0 until a hit below the point
		// is copied into it.
		stdstru dog = new stdstru(Getparam.zero(ByteBuffer.allocate(140)), 0L);

		byte c[] = new byte[140];

		stdstru stl;
		long offset;
		int i, h;
		boolean rc;

		if (wndproec.fst == null) return false;
		if (level == null) return false;

		RandomAccessFile os;
		try {
			os = new RandomAccessFile(wndproec.fst, "rw");
		} catch (IOException e) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = wndproec.fst.toString();
			ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
			return false;
		}

		// temp is written back to Analitic.Exactitude before every later return.
		double temp = Analitic.lowdcmp();
		float px = palpoint[0].x;
		float py = palpoint[0].y;
		double r = param.hang();
		float r_f = Analitic.fabs(param.hang());

		if (!param.border()) {
			// The search box is widened by |hang| plus 0.001. Example: px 10, hang -2 gives xmin
			// 7.999 and xmax 12.001.
			float xmin = (float) (px - r_f - 0.001);
			float xmax = (float) (px + r_f + 0.001);
			float ymin = (float) (py - r_f - 0.001);
			float ymax = (float) (r_f + py + 0.001);

			// rz: highest surface under the tool, bz: highest surface found below the point
			float rz = -Float.MAX_VALUE;
			float bz = -Float.MAX_VALUE;

			offset = 0;
			do {
				stl = Setelem.getstl(os, c, offset);
				if (stl == null) break;

				offset += stl.len();
				if (stl.mxy(0).x() > xmax || (stl.mxy(1).x() < xmin)) continue;
				if ((stl.mxy(0).y() > ymax || stl.mxy(1).y() < ymin)) continue;

				if (nearcyl(palpoint, stl, r, f) == true && f.a > rz) {
					rz = f.a;
					Getparam.memcpy(level.b, 0, stl.b, stl.m, 140);
				}
				hangvtx(stl, buf3f, param.hang());
				rc = RenderAS.checkcare(px, py, buf3f, f);
				if (rc == true) {
					// On an equal height, a hit under the offset point replaces the cylinder hit,
					// which needs a strictly higher value.
					if (f.a >= rz) {
						rz = f.a;
						Getparam.memcpy(level.b, 0, stl.b, stl.m, 140);
					}
					// A triangle that is hit after the offset is never also counted as the surface
					// below in bz.
					continue;
				}
				rc = checkcare(px, py, stl, f);
				if (rc == true && f.a > bz) {
					Getparam.memcpy(dog.b, 0, stl.b, stl.m, 140);
					bz = f.a;
				}

			} while (true);
			if (level.len() != 0) {
				palpoint[1].z = rz;
				Analitic.Exactitude = temp;
				return false;
			}
			// When nothing lies below and bangle is off, the empty dog record is still copied into
			// level.
			if (dog.len() != 0 || !param.bangle()) {
				Getparam.memcpy(level.b, 0, dog.b, 0, 140);
				if (param.bangle()) {
					bz += param.hang();
					palpoint[1].z = bz;
				}
				Analitic.Exactitude = temp;
				return false;
			}

			// nearest edge crossings of the line y = py to the left and to the right of the point
			double xLeft = -Float.MAX_VALUE;
			double xRight = Float.MAX_VALUE;
			double zLeft = 0;
			double zRight = 0;
			offset = 0;

			do {
				stl = Setelem.getstl(os, c, offset);
				if (stl == null) break;
				offset += stl.len();

				if ((stl.mxy(0).x() > xmax || (stl.mxy(1).x() < xmin))) continue;
				if ((stl.mxy(0).y() > ymax || stl.mxy(1).y() < ymin)) continue;
				hangvtx(stl, buf3f, param.hang());
				for (i = 0; i < 3; i++) {
					if (i < 2) h = i + 1;
					else h = 0;

					if (Analitic.dcmp(buf3f[i].y, py) > 0 && (Analitic.dcmp(buf3f[h].y, py) > 0)) continue;
					if (Analitic.dcmp(buf3f[i].y, py) < 0 && (Analitic.dcmp(buf3f[h].y, py) < 0)) continue;

					double dy = buf3f[i].y - buf3f[h].y;
					double ex;
					double ez;
					// An edge flat in y cannot be solved for x, so its endpoint nearer px is taken
					// instead.
					if (Analitic.bcmp(dy, 0)) {
						double t = (py - buf3f[h].y) / dy;
						ex = (buf3f[i].x - buf3f[h].x) * t + buf3f[h].x;
						ez = t * (buf3f[i].z - buf3f[h].z) + buf3f[h].z;
					} else if (Analitic.fabs(buf3f[i].x - px) < Analitic.fabs(buf3f[h].x - px)) {
						ex = buf3f[i].x;
						ez = buf3f[i].z;
					} else {
						ex = buf3f[h].x;
						ez = buf3f[h].z;
					}

					if (px > ex) {
						if (ex > xLeft) {
							// level ends holding the last triangle that improved either the left
							// or the right crossing.
							Getparam.memcpy(level.b, 0, stl.b, stl.m, 140);
							xLeft = ex;
							zLeft = ez;
						}
					} else {
						if (ex < xRight) {
							Getparam.memcpy(level.b, 0, stl.b, stl.m, 140);
							xRight = ex;
							zRight = ez;
						}
					}
				}
			} while (true);
			// If either side has no crossing, the code falls through to the nearest-vertex search.
			// That search is also reached directly when border() is set.
			if (xLeft > -Float.MAX_VALUE && xRight < Float.MAX_VALUE) {
				// Linear interpolation between the nearest crossings on each side. Example: xLeft
				// 0, zLeft 2, xRight 4, zRight 6, px 1 gives (2-6)*(1-4)/(0-4)+6 = 3.
				palpoint[1].z = (float) ((zLeft - zRight) * (px - xRight) / (xLeft - xRight) + zRight);
				Analitic.Exactitude = temp;
				return false;
			}
		}

		// fall back to the nearest vertex
		double r_near = Double.MAX_VALUE;
		int i_near = 0, i_last;
		offset = 0;

		do {
			stl = Setelem.getstl(os, c, offset);
			if (stl == null) break;
			offset += stl.len();
			hangvtx(stl, buf3f, param.hang());
			for (i = 0; i < 3; i++) {
				double dx = px - buf3f[i].x;
				double dy = py - buf3f[i].y;
				double dist = dx * dx + dy * dy;
				if (dist < r_near) {
					Getparam.memcpy(level.b, 0, stl.b, stl.m, 140);
					i_near = i;
					r_near = dist;
				}
			}
		} while (true);

		if (level.len() != 0) {
			int_ result = new int_();
			KOORD[] side2D = Analitic.KOORD_(2);
			KOORD koord2d = new KOORD();
			KOORD nearest = new KOORD();
			KOORD point = new KOORD();

			hangvtx(level, buf3f, param.hang());
			koord2d.x = px;
			koord2d.y = py;
			boolean detected = false;

			// try to project the point onto an edge that is nearer than the vertex
			for (i = 0; i < 3; i++) {
				side2D[0].x = buf3f[i].x;
				side2D[0].y = buf3f[i].y;

				if (i < 2) i_last = i + 1;
				else i_last = 0;

				side2D[1].x = buf3f[i_last].x;
				side2D[1].y = buf3f[i_last].y;

				r = Analitic.linplacing(side2D, koord2d, result, point);
				if (result.i != 0 && r < r_near) {
					r_near = r;
					i_near = i;
					nearest.x = point.x;
					nearest.y = point.y;
					detected = true;
				}
			}

			if (detected == true) {
				if (i_near < 2) i_last = i_near + 1;
				else i_last = 0;

				palpoint[1].x = (float) nearest.x;
				palpoint[1].y = (float) nearest.y;
				// z is interpolated along the chosen edge by y, or by x when the edge is flat in
				// y.
				r = buf3f[i_last].y - buf3f[i_near].y;
				if (Analitic.bcmp(r, 0)) {
					r = ((nearest.y - buf3f[i_near].y) * ((double) buf3f[i_last].z - buf3f[i_near].z)) / r;
					palpoint[1].z = (float) (r + buf3f[i_near].z);
				} else {
					r = (nearest.x - buf3f[i_near].x) * ((double) buf3f[i_last].z - buf3f[i_near].z) / ((double) buf3f[i_last].x - buf3f[i_near].x);
					palpoint[1].z = (float) (r + buf3f[i_near].z);
				}
			} else {
				palpoint[1].x = buf3f[i_near].x;
				palpoint[1].y = buf3f[i_near].y;
				palpoint[1].z = buf3f[i_near].z;
			}
		}


		Analitic.Exactitude = temp;
		if (level.len() != 0) return true;

		Analitic.Exactitude = temp;
		return false;
	}
}
