package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {

	public static boolean ErrAlgolSinch = false;

	static boolean sinchsidesrf(tKOOR3P p1, tKOOR3P p2, trnstru_ trns1,
		trnstru_ trns2, int_ iii) {
		long ap3D, apar3D;
		KOORD xy = new KOORD();
		KOORD[] kk = Analitic.KOORD_(4), xx = Analitic.KOORD_(3);
		KOOR3D xyz = new KOOR3D(), xyz1 = new KOOR3D();
		new KOOR3D();
		KOOR3D[] xyzs;
		int jj, kk1, n, k, kst, ist;
		short ll, typg;
		double mash;
		mbpstru xymbp;
		stpstru st;
		prostru pst;
		iprstru ppr;
		linstru lgr, lgr1;
		sxystru sxy1;
		trnstru trns, trns3;
		long curElem;
		tKOOR3P ps, po;
		int cmp1, cmp2, cmpPrev;
		boolean inn, flg;
		double al, Lcr;
		KOOR3F rrr;

		trns = trns1.trn;
		trns3 = trns2.trn;
		// Once set, this flag stays true, so every later call returns false at once and aligpart
		// no longer tries to synchronise.
		if (ErrAlgolSinch) {
			return false;
		}
		Braromex.stepbug = 21;
		// The side whose transition list has more elements is the one worked on; kst records it: 0
		// for p1 and trns, 1 for p2 and trns3.
		if (trns3.nel > trns.nel) {
			// Skip elements of typ() 0 and those whose turn differs from the turn of point iii.i
			// on this side.
			for (k = 0; k < trns3.nel
				&& (trns3.trn[k].typ() == 0 || p2.xyt[iii.i]
					.turn() != trns3.trn[k].turn()); k++) {
				;
			}
			if (k >= trns3.nel) {
				return false;
			} else {
				Analitic.xyz3D(p2.xyt[iii.i].p, xyz);
				kst = 1;
				kk1 = trns3.trn[k].pr();
				curElem = trns3.trn[k].ep[kk1];
				lgr = Setelem.elem(qio.ltr,
					trns3.trn[k].aipr, qio.bpar);
				ppr = new iprstru(lgr.b, lgr.m);
			}
		} else {
			for (k = 0; k < trns.nel
				&& (trns.trn[k].typ() == 0 || p1.xyt[iii.i]
					.turn() != trns.trn[k].turn()); k++) {
				;
			}
			if (k >= trns.nel) {
				return false;
			} else {
				Analitic.xyz3D(p1.xyt[iii.i].p, xyz);
				kst = 0;
				kk1 = trns.trn[k].pr();
				curElem = trns.trn[k].ep[kk1];
				lgr = Setelem.elem(qio.ltr,
					trns.trn[k].aipr, qio.bpar);
				ppr = new iprstru(lgr.b, lgr.m);
			}
		}
		// These are always taken from trns1, whichever side was chosen.
		apar3D = trns.apar3D;
		ap3D = trns.ap3D;
		long []par1=new long[2];
		par1[0]=ppr.et1();
		par1[1]=ppr.et2();

		// flg is true when curElem is not ep1 of ppr, so par1[1] (et2) is used below instead of
		// et1.
		flg = (ppr.ep1() == curElem) ? false : true;
		st = null;
		inn = true;
		// Looks for a typ() 3 element whose et1/et2 equal par1 in either order; when found, its
		// position is kept in xyz1.
		while (inn) {
			st = Setelem.getnextelem(qio.ltr,
				apar3D, st, qio.bpar);
			if (st == null) {
				inn = false;
				break;
			}
			if (st.typ() == 3) {
				for (jj = 0; jj < 2; jj++) {
					if (st.et1() == par1[jj]
						&& st.et2() == par1[jj ^ 1]) {
						xyz1.x = st.xyz().x();
						xyz1.y = st.xyz().y();
						xyz1.z = st.xyz().z();
						inn = false;
						break;
					}
				}
			}
		}
		pst = Setelem.getepro(curElem);
		if (pst == null) {
			return false;
		}
		mash = pst.mashtab();
		if (!Analitic.bcmp(mash, 0.0)) {
			mash = 1.0;
		}
		xymbp = Setelem.getelemmbp(qio.ltr,
			pst.ambp(), par1[flg ? 1 : 0], 0L,
			qio.bmbp);
		if (xymbp != null) {
			// st is left non-null only when the matching element was found
			if (st != null) {
				xyz.x -= xyz1.x;
				xyz.y -= xyz1.y;
				xyz.z -= xyz1.z;
			}
			Newproec.reversrotat3Dpro(xyz, pst.XZ(), pst.YZ());
			xy.x = xyz.x + xymbp.x();
			xy.y = xyz.y + xymbp.y();
			if (Analitic.bcmp(mash, 1.0)) {
				xy.x *= mash;
				xy.y *= mash;
			}
			// indx of the chosen element points into the other side's transition list, so n
			// indexes the opposite list.
			if (kst == 0) {
				n = trns.trn[k].indx;
				kk1 = trns3.trn[n].pr();
				pst = Setelem.getepro(trns3.trn[n].ep[kk1]);
			} else {
				n = trns3.trn[k].indx;
				kk1 = trns.trn[n].pr();
				pst = Setelem
					.getepro(trns.trn[n].ep[kk1]);
			}
			if (pst == null) {
				return false;
			}
			lgr = Setelem.getelemlin(qio.ltr,
				pst.agrf(), (kst == 0) ? trns3.trn[n].ed[kk1]
					: trns.trn[n].ed[kk1], 0L,
				qio.bgrf);
			if (lgr != null) {
				typg = lgr.typg();
				switch (typg) {
					case 1:
						// A straight element: al is its direction turned by PI/2, and the point is
						// later projected through linklin.
						jj = 1;
						al = Math.atan2(lgr.xy(1).y()
							- lgr.xy(0).y(),
							lgr.xy(1).x()
								- lgr.xy(0).x())
							+ Math.PI
							/ 2;
						Getparam.memcpy(xx,
							lgr.xy(), 2);
						break;
					case 3:
					case 4:
						jj = 0;
						Getparam.memcpy(xx,
							dugstru.dugstru_(lgr)
								.xy(),
							3);
						// A typ 4 element with cd of 0 is handled like a line with angle 0; a
						// positive cd swaps its two end points first.
						if (typg == 4) {
							ll = Analitic
								.cd(
									xx,
									xx[2]);
							if (ll == 0) {
								jj = 1;
								al = 0;
								break;
							}
							if (ll > 0) {
								Getparam.memswp(
									xx[0],
									xx[1]);
							}
						}
						// The point is moved along the ray from centre xx[2] onto the circle of
						// radius |xx[0]-xx[2]|; with centre (0,0), radius 5 and point (6,8), Lcr
						// is 10 and the point becomes (3,4).
						al = Analitic
							.radius(xx[0],
								xx[2]);
						Lcr = Analitic
							.radius(xy,
								xx[2]);
						xy.x = (xy.x - xx[2].x)
							* al
							/ Lcr
							+ xx[2].x;
						xy.y = (xy.y - xx[2].y)
							* al
							/ Lcr
							+ xx[2].y;
						break;
					default:
						jj = 0;
						al = 0;
						break;
				}
				if (jj != 0) {
					// When linklin returns 0, the nearer of the two end points is used instead.
					if (Analitic
						.linklin(xx, xy, al, kk) == 0) {
						if (Analitic
							.radius(xy, xx[0]) < Analitic
							.radius(xy, xx[1])) {
							kk[0]
								.copy(xx[0]);
						} else {
							kk[0]
								.copy(xx[1]);
						}
					}
					xy.copy(kk[0]);
				}
				pst = Setelem
					.getepro((kst == 0) ? trns3.trn[n].ep[kk1 ^ 1]
						: trns.trn[n].ep[kk1 ^ 1]);
				if (pst != null) {
					lgr = Setelem
						.getelemlin(
							qio.ltr,
							pst.agrf(),
							(kst == 0) ? trns3.trn[n].ed[kk1 ^ 1]
								: trns.trn[n].ed[kk1 ^ 1],
							0L,
							qio.bgrf);
					if (lgr != null) {
						// lgr1 holds its own copy of the element bytes, because lgr is reused for
						// the aipr element below.
						lgr1 = new linstru(Getparam
							.zero(ByteBuffer.allocate(lgr
								.len())), 0L);
						Getparam.memcpy(
							lgr1.b,
							lgr.b,
							lgr.m, lgr
								.len());
						sxy1 = Newmbp.creatsxy();
						if (sxy1 != null) {
							xymbp = new mbpstru(
								Getparam.zero(ByteBuffer
									.allocate(44)),
								0L);
							xymbp.x(xy.x);
							xymbp.y(xy.y);
							sxy1 = Newmbp
								.addsxy(sxy1, 0L, xymbp, true);
							if (sxy1 != null) {
								lgr = Setelem
									.elem(qio.ltr,
										(kst == 0) ? trns3.trn[n].aipr
											: trns.trn[n].aipr,
										qio.bpar);
								if (lgr != null) {
									ppr = new iprstru(
										lgr.b, lgr.m);
									curElem = ((kst == 0) ? trns3.trn[n].ep[kk1]
										: trns.trn[n].ep[kk1]);
									flg = (ppr
										.ep1() == curElem) ? false
										: true;
									cmp2 = 0;
									xyzs = Newproec
										.sintezte(
											ap3D,
											ppr,
											null,
											sxy1,
											typg,
											xx,
											lgr1,
											flg ? 1 : 0,
											false,
											null);
									// Every failure sets qio.ie to 1; since qio.ie is not cleared
									// here, a value already set also makes the call return false.
									if (xyzs == null) {
										qio.ie = 1;
									} else {
										rrr = new KOOR3F();
										rrr.x = (float) xyzs[0].x;
										rrr.y = (float) xyzs[0].y;
										rrr.z = (float) xyzs[0].z;
										if (kst == 0) {
											po = p1;
											ps = p2;
										} else {
											ps = p1;
											po = p2;
										}
										ist = iii.i;
										cmpPrev = 0;
										jj = 1;
										cmp1 = 0;
										// find the segment of ps that holds the synthesised point
										while (true) {
											if (jj >= ps.nel) {
												cmp2 = cmpPrev;
												break;
											}
											// A point equal to vertex jj counts as found with cmp1
											// = 1.
											if (Analitic.pequ3F(ps.xyt[jj].p, rrr)) {
												cmp1 = 1;
												break;
											}
											al = Analitic
												.long3F(ps.xyt[jj].p, ps.xyt[jj - 1].p);
											cmp1 = Analitic.lcmp(al, Analitic.long3F(rrr, ps.xyt[jj].p));
											// The point lies on segment jj-1..jj when neither end
											// point is farther from it than the segment length.
											if (cmp1 >= 0) {
												cmp2 = Analitic.lcmp(al, Analitic.long3F(rrr, ps.xyt[jj - 1].p));
												if (cmp2 >= 0) {
													break;
												}
												cmpPrev = cmp2;
											}
											jj++;
											cmp2 = 0;
										}
										if (jj >= ps.nel) {
											qio.ie = 1;
										} else {
											// A distance to vertex jj equal to the segment length
											// means the point is taken as vertex jj-1.
											if (cmp1 == 0) {
												jj--;
											} else if (cmp2 != 0) {
												// The point gets a slot at jj unless vertex jj is
												// alt(), in which case that vertex is moved to the
												// point.
												if (!ps
													.xyt[jj].alt()) {
													Newproec
														.addpointsurfacedge(
															ps,
															1,
															jj);
												}
												ps.xyt[jj].p
													.copy(rrr);
											}
											if (ist == jj) {
												iii.i = ist;
											} else {
												// When the found index differs from the start, the
												// other side is padded with |kk1| points so both
												// stay index-paired; al here is the last length
												// measured by the search.
												kk1 = jj - ist;
												if (Analitic
													.dcmp(
														al,
														Gost.regau(qio.ltr.head.Devia ? 0.015f
															: 0.0025f)) > 0) {
													if (kk1 > 0) {
														Newproec
															.addpointsurfacedge(
																po,
																kk1,
																iii.i);
														iii.i += kk1;
													} else {
														Newproec
															.addpointsurfacedge(
																ps,
																Math
																	.abs(kk1),
																jj);
														iii.i += Math
															.abs(kk1);
													}
												}
											}
										}
									}
								} else {
									qio.ie = 1;
									xyzs = null;
								}
							} else {
								qio.ie = 1;
								xyzs = null;
							}
						} else {
							qio.ie = 1;
							xyzs = null;
						}
						if (xyzs != null) {
							KOOR3D.free(xyzs);
						}
						if (sxy1 != null) {
							sxystru.free(sxy1);
						}
						lgr1.b = null;
						Braromex.stepbug = 22;
						return (qio.ie == 0);
					}
				}
			}
		}
		// Reached when any lookup above fails; the error is recorded once and the flag stops
		// further attempts.
		Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20601";
		ComDgn.comdgn(R.string.MSTR1203);
		ErrAlgolSinch = true;
		return false;
	}

	static void thinningpart(tKOOR3P p1, tKOOR3P p2) {
		int k;
		double Ll, dl, al;

		if (p1.xyt.length < 3)
			return;
		if (p2.xyt.length < 3)
			return;
		// At least 4 points are needed so that k = 2 and k + 1 are valid indexes.
		if (p1.xyt.length < 4 || p2.xyt.length < 4)
			return;
		Braromex.stepbug = 19;
		// A ratio at or below al, or at or above 1/al, between neighbouring segments marks point k
		// for removal.
		al = Gost.regau(qio.ltr.head.Devia ? 0.015f : 0.0025f) * 10.0;
		k = 2;
		do {
			Ll = Analitic.long3F(p1.xyt[k].p, p1.xyt[k - 1].p);
			if (Ll <= Gost.regau(5.0) || p1.xyt[k + 1].edge()
				|| p2.xyt[k + 1].edge()) {
				dl = Analitic.long3F(p1.xyt[k].p, p1.xyt[k + 1].p) / Ll;
				if ((dl <= al || 1.0 / dl <= al) && !p1.xyt[k].edge()
					&& !p2.xyt[k].edge()) {
					// Deleting from both sides keeps their indexes paired; the loop bound uses
					// p1.nel only, so both sides must hold the same count.
					Newproec.delpointsurfacedge(p1, 1, k);
					Newproec.delpointsurfacedge(p2, 1, k);
					// the next point has moved to index k, so k is not advanced
					continue;
				}
			}
			k++;
		} while (k < p1.nel - 1);
		Braromex.stepbug = 20;
	}

	static void aligpart(tKOOR3P p1, tKOOR3P p2, oristru orstr[], int nst,
		boolean s_sh) {
		double L1, L2, prL1, prL2, exct, lll, dL1, dL2, sL1, sL2;
		int k, kk1, err, n;
		IntHolderFree: ;
		int_ iii = new int_();
		trnstru_ trns1 = new trnstru_(), trns2 = new trnstru_();
		boolean f, trnsg;

		Braromex.stepbug = 17;
		f = (ErrAlgolSinch) ? false : s_sh;
		if (f) {
			f = Newproec.lstelemsrf(p1, p2, trns1, trns2, orstr, nst);
		}
		L1 = p1.size;
		L2 = p2.size;
		exct = Analitic.Exactitude;
		k = 1;
		trnsg = false;
		prL1 = prL2 = 0.0;
		err = 0;
		while (true) {
			// When one side runs out before the other, points are added at its last index; with
			// nel 5 and k 4, kk1 is 1.
			if ((k >= p1.nel - 1) && (k < p2.nel - 1)) {
				n = p1.nel - 1;
				kk1 = k - p1.nel + 2;
				Newproec.addpointsurfacedge(p1, Math.abs(kk1), n);
			}
			if ((k >= p2.nel - 1) && (k < p1.nel - 1)) {
				n = p2.nel - 1;
				kk1 = k - p2.nel + 2;
				Newproec.addpointsurfacedge(p2, Math.abs(kk1), n);
			}
			step: {
				if (f) {
					iii.i = k;
					if (Newproec.sinchsidesrf(p1, p2, trns1, trns2, iii)) {
						k = iii.i;
						trnsg = true;
						// the sides were synchronised at this point
						break step;
					}
					k = iii.i;
				}

				if (trnsg) {
					// measure the rest of both sides again after a synchronisation
					trnsg = false;
					lll = 0;
					for (kk1 = (k + 1); kk1 < p1.nel; kk1++) {
						lll += Analitic.long3F(p1.xyt[kk1].p,
							p1.xyt[kk1 - 1].p);
					}
					L1 = lll;
					lll = 0;
					for (kk1 = (k + 1); kk1 < p2.nel; kk1++) {
						lll += Analitic.long3F(p2.xyt[kk1].p,
							p2.xyt[kk1 - 1].p);
					}
					L2 = lll;
					prL1 = prL2 = 0;
				}
				dL1 = Analitic.long3F(p1.xyt[k].p, p1.xyt[k - 1].p);
				dL2 = Analitic.long3F(p2.xyt[k].p, p2.xyt[k - 1].p);
				// Exactitude is narrowed while aligning and restored after the loop; with step
				// fractions 0.2 and 0.3 it becomes 0.02.
				Analitic.Exactitude = Math.max(Math.min(dL1 / L1, dL2 / L2) / 10.0, .01);
				if (!(dL1 < .01) && !(dL2 < .01)) {
					sL1 = prL1 + dL1;
					sL2 = prL2 + dL2;
					// n > 0 means side 1 is ahead in proportion; lll is the length on side 1 that
					// matches side 2's step, e.g. L1 100, L2 50, dL2 5 gives 10.
					if ((n = Analitic.dcmp(sL1 / L1, sL2 / L2)) != 0) {
						if (n > 0) {
							lll = dL2 * L1 / L2;
							if (lll > dL1) {
								if (!p1.xyt[k].alt()) {
									prL1 += dL1;
									prL2 += dL2;
								} else {
									dL1 = Analitic.long3F(p1.xyt[k + 1].p,
										p1.xyt[k - 1].p);
									if (dL1 < lll) {
										// err is nonzero only after the sides were padded to equal
										// length at the end, so no more points are deleted then.
										if (err != 0) {
											prL1 += dL1;
											prL2 += dL2;
										} else {
											Newproec.delpointsurfacedge(p1, 1, k);
											// k-- together with k++ below repeats the same index
											// after the deletion.
											k--;
										}
									} else {
										Newproec.chkpointsurfacedge(p1, k, lll);
										prL1 += lll;
										prL2 = sL2;
									}
								}
							} else {
								Newproec.chkpointsurfacedge(p1, k, lll);
								prL1 += lll;
								prL2 = sL2;
							}
						} else {
							lll = dL1 * L2 / L1;
							if (lll > dL2) {
								if (!p2.xyt[k].alt()) {
									prL1 += dL1;
									prL2 += dL2;
								} else {
									dL2 = Analitic.long3F(p2.xyt[k + 1].p,
										p2.xyt[k - 1].p);
									if (dL2 < lll) {
										if (err != 0) {
											prL1 += dL1;
											prL2 += dL2;
										} else {
											Newproec.delpointsurfacedge(p2, 1, k);
											k--;
										}
									} else {
										Newproec.chkpointsurfacedge(p2, k, lll);
										prL2 += lll;
										prL1 = sL1;
									}
								}
							} else {
								Newproec.chkpointsurfacedge(p2, k, lll);
								prL2 += lll;
								prL1 = sL1;
							}
						}
					} else {
						prL1 += dL1;
						prL2 += dL2;
					}
				} else {
					prL1 += dL1;
					prL2 += dL2;
				}
			}

			k++;
			if (k >= Math.min(p1.nel - 1, p2.nel - 1)) {
				// The loop ends only when both sides hold the same number of points.
				err = p1.nel - p2.nel;
				if (err > 0) {
					kk1 = p2.nel - 1;
					Newproec.addpointsurfacedge(p2, err, kk1);
				}
				if (err < 0) {
					kk1 = p1.nel - 1;
					Newproec.addpointsurfacedge(p1, Math.abs(err), kk1);
				}
				if (err == 0) {
					break;
				}
			}
		}
		Analitic.Exactitude = exct;
		if (f) {
			if (trns1.trn != null) {
				trnstru.free(trns1.trn.trn);
			}
			if (trns2.trn != null) {
				trnstru.free(trns2.trn.trn);
			}
		}
		// Called both ways round so that each side's segments are measured.
		Newproec.thinningpart(p1, p2);
		Newproec.thinningpart(p2, p1);
		Braromex.stepbug = 18;
	}

}
