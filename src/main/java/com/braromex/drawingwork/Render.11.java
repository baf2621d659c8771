package com.braromex.drawingwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Render {

	// column (im) and row (jm) offsets of the six corners of the two triangles of a grid cell
	static final int[] im = { 0, 0, 1, 0, 1, 1 };
	static final int[] jm = { 0, 1, 1, 0, 1, 0 };

	static void represSTL(wndproec window, boolean CalcOnly) {
		prostru proel;
		wndproec protmp;
		evlstru evlel;
		int circs, k, l, n, src, i1, j1, corner, errorCode;
		int num = 0;
		float v0, v1;
		double dz;
		long ep;
		boolean getsy, r, wrote;
		aff3Dstru dstru = new aff3Dstru();
		KOORD koord = new KOORD();
		KOORD[] vtcr = Analitic.KOORD_(2);
		double[] zmm = new double[2];
		KOOR3D vrt = new KOOR3D();
		KOOR3D[] zz = Analitic.KOOR3D_(3);
		m3Dstru m3 = null;
		File fsurface;
		FileOutputStream fptr = null;
		stdstru[] stdstrus = new stdstru[2];

		qio.ie = 0;
		if (!CalcOnly) {
			Getparam.refreshcap(window);
		}

		if (!window.solid()) {
			return;
		}
		window.RepitRender(1);

		// Window updates are suppressed while the model is read under the lock. The saved flag is
		// restored before the file is written.
		r = Outproec.NoUpdateWndProc;
		Outproec.NoUpdateWndProc = true;
		qio.EnterCriticalSection(qio.CritEvent);

		// Any old file is removed first so a failed run never leaves stale triangles behind.
		fsurface = new File(Setup.getexchangelib(),
				Getparam.settypfile(qio.ltr.file, "") + window.ep + ".kds");
		if (fsurface.exists())
			fsurface.delete();

		circs = 0;
		protmp = Braromex.wpro;
		while (protmp != null) { circs++;
			protmp = protmp.next;
		}
		long[] surfeps = new long[circs];
		ep = window.ep;
		proel = Setelem.getpro(window.ap);
		// break done means success. break failed only drops the file and solid mode. break leave
		// first restores the update flag and leaves the critical section.
		done: {
		failed: {
		leave: {
		if (proel == null) {
			break leave;
		}

		pprstru pprel = null;
		do { pprel = Setelem.getnextelem(qio.ltr, proel.apar(), pprel, qio.bpar);
		if (pprel == null) {
			break;
			}
		} while (pprel.typ() != 1);
		if (pprel == null) {
			break leave;
		}

		Newproec.createaff(dstru, pprel);

		// Both a 3D matrix (type 35) and a referenced element (type 2) are required. Two entries
		// of one kind also give a count of 2.
		if (proel.typ() == 11 && proel.lenfil() == 0) {
			circs = 0;
		    iprstru iprel = null;
			do { iprel = Setelem.getnextelem(qio.ltr, proel.apar(), iprel, qio.bpar);
			if (iprel == null) {
				break;
				}
			switch (iprel.typ()) {
			case 35: {
				m3 = (new tsostru(iprel.b, iprel.m)).m3D(); break;
				}
			case 2: {
				ep = iprel.ep(); break;
				}
			default:
				continue;
			}
			circs++;
			} while (true);
			if (circs != 2) {
				break leave;
			}
			proel = Setelem.getepro(ep);
			if (proel == null) {
				break leave;
			}

			pprel = null;
			do { pprel = Setelem.getnextelem(qio.ltr, proel.apar(), pprel, qio.bpar);
			if (pprel == null) {
				break;
				}
			} while (pprel.typ() != 1);
			if (pprel == null) {
				break leave;
			}
		}

		// A record longer than 54 bytes lists further elements. keps holds the own element first,
		// then lps entries.
		if (pprel.len() > 54) {
			circs = pprel.lps() + 1;
		} else {
			circs = 1;
		}
		long[] keps = new long[circs];
		keps[0] = ep;
		if (pprel.len() > 54) {
			for (k = 0; k < pprel.lps(); k++) {
				keps[k+1] = pprel.eps(k);
			}
		}

		if (window.typ != 11 || window.modeSolid()) {
			circs = 0;
			proel = null;
			do { proel = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proel, qio.bpro);
				if (proel == null) {
					break;
				}
				if (!proel.evol()) {
					continue;
				}
				evlel = null;
				do { evlel = Setelem.getnextelem(qio.ltr, proel.apar(), evlel, qio.bpar);
				if (evlel == null) {
					break;
				}
				} while (evlel.typ() != 11 || !evlel.base());
				if (evlel == null) {
					continue;
				}
				protmp = Setelem.getwprepro(proel.ep());
				if (protmp == null) {
					continue;
				}
				// The surface flag is cleared on every evolvent window, hidden ones included.
				protmp.evlsurf(0);

				if (evlel.noshow()) {
					continue;
				}
				protmp.dubl(evlel.dubl());
				for (k = 0; k < keps.length; k++) {
					if (evlel.ep() == keps[k]) {
						surfeps[circs] = proel.ep();
						circs++; break;
					}
				}
			} while (true);
		} else {
			// A type-11 window not in solid mode renders only itself.
			surfeps[0] = window.ep;
			circs = 1;
		}
		if (circs == 0) {
			return;
		}

		proel = Setelem.getepro(ep);
		getsy = getsymmet(qio.ltr, proel, zz, qio.bpar);

		Outproec.NoUpdateWndProc = r;
		qio.LeaveCriticalSection(qio.CritEvent);
		num = 0;
		error: {
			try { fptr = new FileOutputStream(fsurface);
			} catch (IOException e) {
				fptr = null;
				break error;
			}
			for (k = 0; k < 2; k++) {
				// Two 140-byte records are reused for every cell and are cleared again before each
				// use.
				stdstrus[k] = new stdstru((Getparam.zero(ByteBuffer.allocate(140))), 0L);
			}
			window.gab3D = Analitic.KOOR3F_(2);
			startgabstl(window.gab3D);
			if (!CalcOnly) {
				// The bounds are seeded with extremes so the first vertex sets them.
				vtcr[0].x = Double.MAX_VALUE;
				vtcr[0].y = Double.MAX_VALUE;
				vtcr[1].x = -Double.MAX_VALUE;
				vtcr[1].y = -Double.MAX_VALUE;
				zmm[0] = Double.MAX_VALUE;
				zmm[1] = -Double.MAX_VALUE;
			}
			wrote = false;	num = 0;
			for (l = 0; l < circs; l++) {
				protmp = Setelem.getwprepro(surfeps[l]);
				if (protmp == null) {
					// This also breaks to failed rather than leave, because the critical section
					// was left before the file was opened.
					break failed;
				}
				if (protmp.srf != null) {
					srfstru srf = protmp.srf;
					for (j1 = 1; j1 < srf.ncr; j1++) {
						// Each cell walks corner 0..5, the first three corners for triangle 0 and
						// the last three for triangle 1.
						jm[4] = 1;
						jm[2] = 1;
						jm[1] = 1;
						for (i1 = 0; i1 < srf.nel - 1; i1++) {
							// each grid cell is split into two triangles
							corner = 0;
							for (k = 0; k < 2; k++) {
								stdstru st = stdstrus[k];
								Getparam.memset(st.b, 0, st.b.array().length);
								st.len(140);
								st.ap(protmp.ap);
								protmp.evlsurf(1);
								st.e3D(window.ep);
								st.even(k);
								st.dubl(protmp.dubl());
								st.surf(1);
								num++;
								st.num(num);
								// Edge colours are given only to triangles on the grid border.
								if (i1 == 0 && k == 0) {
									st.color1(srf.color3());
									st.rgb1(srf.rgb3);
								}
								if (i1 == srf.nel - 2 && k == 1) {
									st.color2(srf.color4());
									st.rgb2(srf.rgb4);
								}
								if (j1 - 1 == 0 && k == 1) {
									st.color3(srf.color1());
									st.rgb3(srf.rgb1);
								}
								if (j1 == srf.ncr - 1 && k == 0) {
									st.color2(srf.color2());
									st.rgb2(srf.rgb2);
								}
								for (n = 0; n < 3; n++) {
									// Corner (im, jm) picks column i1+im of row j1-1+jm. For i1=2,
									// j1=4, triangle 0 uses (2,3),(2,4),(3,4) and triangle 1 uses
									// (2,3),(3,4),(3,3).
									vrt.x = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.x;
									vrt.y = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.y;
									vrt.z = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.z;
									if (window.typ == 11 && window.modeSolid()) {
										Analitic.fmat3D(vrt, m3, vrt);
									}
									st.vtx(n).z((float) Newproec.transform3D(koord, dstru, vrt));
									st.vtx(n).x((float) koord.x);
									st.vtx(n).y((float) koord.y);
									if (!CalcOnly) {
										vtcr[0].x = Math.min(vtcr[0].x, koord.x);
										vtcr[0].y = Math.min(vtcr[0].y, koord.y);
										vtcr[1].x = Math.max(vtcr[1].x, koord.x);
										vtcr[1].y = Math.max(vtcr[1].y, koord.y);
										zmm[0] = Math.min(zmm[0], st.vtx(n).z());
										zmm[1] = Math.max(zmm[1], st.vtx(n).z());
									}
									corner++;
								}
								st.i(i1);
								st.j(j1 - 1);
								st.rgbs1(srf.rgbs1);
								st.rgbs2(srf.rgbs2);
								st.sign(Analitic.normvtx(st, st.norm()));
								// A normal with |z| = 1 gives shade 0, and a normal lying in the
								// view plane gives 51.
								st.shade((int) ((1.f - Analitic.fabs(st.norm().z())) * 51.f));

								st.sigs(srf.sigs());
								st.high(Analitic.distan3F(st.vtx(0), st.vtx((k != 0) ? 1 : 2), st.vtx((k != 0) ? 2 : 1)));
								// A zero height is raised so the weighted shade below never
								// divides by zero when both heights are zero.
								if (st.high() == 0.f) {
									st.high(0.001f);
								}
								// Side N runs from vertex N-1 to vertex N (mod 3). It is set to 1
								// only where another triangle of the grid shares it: the diagonal
								// always, the other sides only away from the grid border.
								if (k == 0) {
									st.cside3(1);
									if (i1 > 0) {
										st.cside1(1);
									}
									if (j1 < srf.ncr - 1) {
										st.cside2(1);
									}
								} else {
									st.cside1(1);
									if (i1 < srf.nel - 2) {
										st.cside2(1);
									}
									if (j1 - 1 > 0) {
										st.cside3(1);
									}
								}
							}
							// both triangles get one shade weighted by their heights
							v0 = stdstrus[0].shade();
							v1 = stdstrus[1].shade();
							// This is the height-weighted mean (s0*h0 + s1*h1)/(h0+h1). For shades
							// 10 and 30 with heights 1 and 3 it gives 25.
							v0 = ((v0 - v1)*stdstrus[0].high()/(stdstrus[0].high()
								+ stdstrus[1].high()) + v1);
							stdstrus[0].shade1((int) v0);
							stdstrus[1].shade1((int) v0);
							for (k = 0; k < 2; k++) {
								try {
									gabstl(window.gab3D, stdstrus[k]);
									fptr.write(stdstrus[k].b.array());
									wrote = true;
								} 
								catch (IOException e) {
									break error;
								} 
							}
							if (getsy) {
								// mirror the doubled triangles about the symmetry plane
								m3Dstru mtrans = new m3Dstru();
								m3Dstru m = new m3Dstru();
							 // A true result means no plane could be built. The lock was already
							 // left, so this goes to failed and skips the second leave.
							 if(Analitic.planeXY(zz[0], zz[1], zz[2], mtrans, m)) {
								break failed;
							 }
							 // dz is twice the plane's z in the plane frame, so z' = dz - z
							 // reflects a point about it. For a plane at z 5, a point at 7 maps to
							 // 3.
							 Analitic.fmat3D(vrt, mtrans, zz[0]);
							 dz = vrt.z * 2.;

								for (k = 0; k < 2; k++) {
									if (!stdstrus[k].dubl()){
										continue;
									}
									stdstru st = new stdstru((Getparam.zero(ByteBuffer.allocate(140))), 0L);
									Getparam.memcpy(st.b, stdstrus[k].b, stdstrus[k].m, 140);
									num++;
									st.num(num);
									st.copy(1);
									st.color2(stdstrus[k].color3());
									st.rgb2(stdstrus[k].rgb3());
									st.color3(stdstrus[k].color2());
									st.rgb3(stdstrus[k].rgb2());

									for (n = 0; n < 3; n++) {
										// Vertices 0 and 1 are swapped to reverse the winding,
										// since the reflection flips orientation. This is also why
										// sides 2 and 3 and edge colours 2 and 3 are exchanged.
										src = n < 2 ? n ^ 1 : n;
										vrt.x = stdstrus[k].vtx(src).x();
										vrt.y = stdstrus[k].vtx(src).y();
										vrt.z = stdstrus[k].vtx(src).z();
										// The vertex goes back to model coordinates, into the
										// plane frame, is reflected, comes back out through m, and
										// is then projected again.
										Newproec.intransform3D(vrt, dstru, vrt);
										Analitic.fmat3D(vrt, mtrans, vrt);
										vrt.z = dz - vrt.z;
										Analitic.fmat3D(vrt, m, vrt);

										st.vtx(n).z((float) Newproec.transform3D(koord, dstru, vrt));
										st.vtx(n).x((float) koord.x);
										st.vtx(n).y((float) koord.y);
										if (!CalcOnly) {
											vtcr[0].x = Math.min(vtcr[0].x, koord.x);
											vtcr[0].y = Math.min(vtcr[0].y, koord.y);
											vtcr[1].x = Math.max(vtcr[1].x, koord.x);
											vtcr[1].y = Math.max(vtcr[1].y, koord.y);
											zmm[0] = Math.min(zmm[0], st.vtx(n).z());
											zmm[1] = Math.max(zmm[1], st.vtx(n).z());
										}
									}
									st.cside1(stdstrus[k].cside1());
									st.cside2(stdstrus[k].cside3());
									st.cside3(stdstrus[k].cside2());
									Analitic.normvtx(st, st.norm());
									st.sign(Analitic.sign(st.norm().z()));
									st.shade((int) ((1.f - Analitic.fabs(st.norm().z())) * 51.f));
									st.shade1(st.shade());
									try {
										gabstl(window.gab3D, st);
										fptr.write(st.b.array());
									} catch (IOException e) {
										break error;
									} 
								}//for
							}//if getsy
						}
					}
				}
			}

			try {
				fptr.close();
			} catch (IOException ev) {
				break error;
			} 

			// Bounds are touched only when something was written or the call is interactive.
			if (wrote || !CalcOnly) {
				r = Outproec.NoUpdateWndProc;
				Outproec.NoUpdateWndProc = true;
				qio.EnterCriticalSection(qio.CritEvent);
				if (!CalcOnly) {
					proel = Setelem.getpro(window.ap);
					if (proel == null) {
						break leave;
					}
					// With no triangles written, the element's own 2D bounds are kept and z is 0.
					if (!wrote) {
						for (k = 0; k < 2; k++) {
							vtcr[k].x = proel.gab(k).x();
							vtcr[k].y = proel.gab(k).y();
							zmm[k] = 0.;
						}
					} else {
						Analitic.setgabpro(proel, vtcr, true);
						// The bounds are padded by d on all four sides.
						double d = Gost.regau(Gost.GOST_interval);
						vtcr[0].x -= d;
						vtcr[0].y -= d;
						vtcr[1].x += d;
						vtcr[1].y += d;
					}
					Analitic.setgabpro(proel, vtcr, false);
					for (k = 0; k < 2; k++) {
						window.gab3D[k].x = (float) vtcr[k].x;
						window.gab3D[k].y = (float) vtcr[k].y;
						window.gab3D[k].z = (float) zmm[k];
					}
					cut3D(window);
				}
				Outproec.NoUpdateWndProc = r;
				qio.LeaveCriticalSection(qio.CritEvent);
			}
			errorCode = 0;
			break done;

			}//error

			Braromex.errmsg.str[Braromex.errmsg.ns++] = fsurface.toString();
			ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
		}//leave
		Outproec.NoUpdateWndProc = r;
		qio.LeaveCriticalSection(qio.CritEvent);
		}//failed

		// calculation failed: drop the file and leave solid mode
		try {
			if (fptr != null) {
				fptr.close();
			} 
			fsurface.delete();
			window.solid(0);
			window.hwnd.colorСanvas=R.color.colorCanvas;
		} catch (IOException e) {
			Braromex.debug(e.toString());
		}
		ComDgn.comdgn(R.string.MSTR1293);
		errorCode = 1;
		}//done

		// qio.ie was reset on entry, so errors raised by called routines also count.
		errorCode = qio.ie | errorCode;
		if (!CalcOnly) {
			recalcsec3D(window, dstru);
		}
		if (window.CalcSec3D() && !CalcOnly) {
			calcsec3D(window, dstru);
		}
		if (errorCode == 0 && !CalcOnly  && window.solid()) {
			// The cached bitmap is dropped so it is rebuilt from the new file.
			if (window.hBitSTL != null) {
				window.hBitSTL.recycle();
			}
			window.hBitSTL = null;
			window.numstl = num;
			window.fst = fsurface;

			Assembly.NoMouseMove = false;
			graf.PostMessage(window.hwnd, 4, null,
						graf.MAKELPARAM(window.cxy[0], window.cxy[1]));
		}
		return;
	}

	static void recoverppr(prostru proel) {
		long ppro;
		pprstru pprec = null, saved, output;

		pprec = null;
		do { pprec = Setelem.getnextelem(qio.ltr, proel.apar(), pprec, qio.bpar);
		if (pprec == null) {
			return;
			}
		} while (pprec.typ() != 16);
		saved = new pprstru(Getparam.zero(ByteBuffer.allocate(pprec.len())), 0);
		Getparam.memcpy(saved.b, pprec.b, pprec.m, pprec.len());

		// The record's absolute address is kept so it can be deleted or retyped after the search
		// for the type-1 record.
		ppro = qio.bpar.a + pprec.m;
		output = null;
		do { output = Setelem.getnextelem(qio.ltr, proel.apar(), output, qio.bpar);
		if (output == null) {
			break;
			}
		} while (output.typ() != 1);
		// If a type-1 record exists, it takes the saved view settings and the type-16 record is
		// removed. Otherwise the type-16 record itself becomes type 1.
		if (output != null) {
			output.view(saved.view());
			output.tumb(saved.tumb());
			output.xy().x(saved.xy().x());
			output.xy().y(saved.xy().y());
			output.xys().copy(saved.xys());
			output.gab(0).copy(saved.gab(0));
			output.gab(1).copy(saved.gab(1));
			Setelem.delelem(qio.ltr, proel, ppro, qio.bpar);
		} else {
			linstru linel = Setelem.elem(qio.ltr, ppro, qio.bpar);
			new pprstru(linel.b, linel.m).typ(1);
		}
		saved.b = null;
	}

	static void restsurf() {
		qio.EnterCriticalSection(qio.CritEvent);
		prostru proel;
		for (wndproec pro = Braromex.wpro; pro != null; pro = pro.next) {
			proel = Setelem.getpro(pro.ap);
			if (proel == null) {
				qio.LeaveCriticalSection(qio.CritEvent);
				return;
			}
			if (proel.typ() == 9) {
				recoverppr(proel);
			} else if (proel.surf()) {
				evlstru evlel = null;
				do { evlel = Setelem.getnextelem(qio.ltr, proel.apar(), evlel, qio.bpar);
				if (evlel == null) {
					break;
					}
				} while (evlel.typ() != 11 || !evlel.base() || !evlel.surf() || evlel.group() != 0);
				if (evlel != null) {
					Newproec.buildsurf(Setelem.getwprepro(evlel.ep()), pro);
				}
			}
		}
		// Surfaces are rebuilt above before any solid window is rendered, because rendering reads
		// each window's srf.
		for (wndproec pro = Braromex.wpro; pro != null; pro = pro.next) {
			if (pro.solid()) {
				represSTL(pro, false);
			}
		}
		Chartbld.fitting3D(null);
		qio.LeaveCriticalSection(qio.CritEvent);
	}

}
