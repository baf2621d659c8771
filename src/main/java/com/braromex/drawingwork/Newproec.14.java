package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {
	public static boolean Sintez3D = false;

	/**
	 ***************************************************
	 Builds the 3D projection from the steps and the
	 elements of the projections joined by intersections.
	 @param pro projection whose parameters describe the 3D build
	 @param prepare prepare the free (unfixed) points when the projection changed
	 ***************************************************
	 */
	static void buildproc3D(prostru pro, boolean prepare)
	{
		int_ locFirst = new int_();
		int_ locLast = new int_();
		long[] eps = new long[2];
		long[] agrfs = new long[2];
		long[][] lists = new long[56][];
		long[] pts = new long[56];
		long[] punkts = new long[5];
		long[] endPts = new long[2];
		KOORD koord = new KOORD();
		aff3Dstru aff = new aff3Dstru();

		if(pro == null)  return;
		long apar = pro.apar();
		if(apar == 0L)  return;

		Braromex.stepbug = 2000;
		qio.EnterCriticalSection(qio.CritEvent);
		Sintez3D = true;
		aff.ap3D = qio.bpro.a + pro.m;
		Ekran.clrsubelem(pro);
		if(pro.chang() && prepare)  prepnofix(pro);

		Braromex.stepbug = 2001;
		pprstru ppr = null;
		do
		{
			ppr = Setelem.getnextelem(qio.ltr, apar, ppr, qio.bpar);
		} while(ppr != null && ppr.typ() != 1);

		if(ppr != null)
		{
			createaff(aff, ppr);
			Braromex.stepbug = 2002;
			// One 44-byte template serves every new point. Each field set below is rewritten for
			// every step, so no earlier step's values carry over.
			mbpstru newMbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
			newMbp.len(44);

			// place the points of the steps in the 3D projection
			stpstru stp = null;
			while((stp = Setelem.getnextelem(qio.ltr, apar, stp, qio.bpar)) != null)
			{
				if(stp.typ() != 3 || !(stp.only() || stp.section() || stp.et2() != 0L))  continue;

				transform3D(koord, aff, stp.xyz().xyz());
				mbpstru mbp = null;
				// An existing fix-3 point bound to this step is updated in place; a new point is
				// added only when none is found.
				do
				{
					mbp = Setelem.getnextelem(qio.ltr, pro.ambp(), mbp, qio.bmbp);
				} while(mbp != null && !(mbp.fix() == 3 && stp.en() == mbp.et()));

				if(mbp != null)
				{
					mbp.x(mbp.xp(koord.x));
					mbp.y(mbp.yp(koord.y));
					mbp.birka(qio.ltr.head.birka);
					mbp.bezie(stp.bezie());
					mbp.nomove(stp.fixown());
				}
				else
				{
					// A step without a number gets a fresh one and keeps it, so the later matches
					// against en, here and in the cbug grading, find this point.
					if(stp.en() == 0L)  stp.en(Newmbp.getnummbp());
					newMbp.et(stp.en());
					newMbp.fix(3);
					newMbp.nobld(true);
					newMbp.nofix(stp.nofix1() || stp.nofix2());
					newMbp.birka(qio.ltr.head.birka);
					newMbp.bezie(stp.bezie());
					newMbp.nomove(stp.fixown());
					newMbp.x(newMbp.xp(koord.x));
					newMbp.y(newMbp.yp(koord.y));
					Setelem.setelem(qio.ltr, pro, newMbp, qio.bmbp);
				}
			}

			Braromex.stepbug = 2003;
			mbpstru mbpClr = null;
			while((mbpClr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpClr, qio.bmbp)) != null)  mbpClr.cbug(0);

			// collect the steps taking part in the build
			mtpstru[] mtps = {new mtpstru()};
			int count = 0;
			stpstru st2 = null;
			while((st2 = Setelem.getnextelem(qio.ltr, apar, st2, qio.bpar)) != null)
			{
				if(st2.typ() != 3)  continue;
				st2.free(false);
				// && binds tighter than ||. A step is skipped when it is excluded, when it has
				// neither only, section nor et2, or when prestp reports it.
				if(st2.exclud() || !st2.only() && !st2.section() && st2.et2() == 0L
						|| prestp(mtps, count, st2))  continue;

				mtps = mtpstru.addalloc(mtps, count + 8);
				mtps[count].astp = Getparam.ulong(qio.bpar.a + st2.m);
				mtps[count].en = Getparam.ulong(st2.en());
				mtps[count].et[0] = Getparam.ulong(st2.et1());
				mtps[count].et[1] = Getparam.ulong(st2.et2());
				mtps[count].ep[0] = Getparam.ulong(st2.ep1());
				mtps[count].ep[1] = Getparam.ulong(st2.ep2());
				mtps[count].only(st2.only());
				mtps[count].section(st2.section());
				mtps[count].fixSTP(false);
				// For sections, ep2 holds the fragment number, narrowed to short.
				if(st2.section())  mtps[count].frag = (short) (int) st2.ep2();
				else  mtps[count].frag = 0;
				count++;

				// Only steps marked only or section collect points fixed to them in other 3D
				// views.
				if(!st2.only() && !st2.section())  continue;

				// points fixed to this step in the other 3D views
				qio.codired = 386;
				qio.ired(qio.ltr, 0L, qio.bmbp);
				prostru proV = null;
				while((proV = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proV, qio.bpro)) != null)
				{
					if(!proV.vie3D())  continue;
					mbpstru mbp = null;
					while((mbp = Setelem.getnextelem(qio.ltr, proV.ambp(), mbp, qio.bmbp)) != null)
					{
						qio.bmbp.nowrite = true;
						if(!mbp.fixSTP() || mbp.ed() != st2.en())  continue;

						mtps = mtpstru.addalloc(mtps, count + 8);
						mtps[count].astp = Getparam.ulong(qio.bpar.a + st2.m);
						mtps[count].en = Getparam.ulong(st2.en());
						mtps[count].et[0] = Getparam.ulong(mbp.et());
						// An entry for a point fixed to the step in another 3D view carries that
						// point's et in both slots, the view's ep, and fixSTP set.
						mtps[count].et[1] = Getparam.ulong(mbp.et());
						mtps[count].ep[0] = Getparam.ulong(proV.ep());
						mtps[count].ep[1] = 0;
						mtps[count].only(st2.only());
						mtps[count].section(st2.section());
						mtps[count].fixSTP(true);
						mtps[count].frag = 0;
						count++;
					}
				}
				qio.codired = 387;
				qio.ired(qio.ltr, 0L, qio.bmbp);
			}

			Braromex.stepbug = 2004;
			prostru pro3D = Setelem.getpro(aff.ap3D);
			// Every abort inside this labelled block leaves with break build and lands on the
			// common exit, which clears Sintez3D and leaves the critical section; the two early
			// returns above happen before the section is entered.
			build:
			{
				prostru proRes;
				boolean smooth = false;
				// Elements are rebuilt only when the 3D projection has changed; otherwise its
				// existing contents are only re-transformed.
				if(pro3D.chang())
				{
					linstru lin = null;
					while((lin = Setelem.getnextelem(qio.ltr, pro3D.agrf(), lin, qio.bgrf)) != null)
					{
						// The build starts with work cleared and mark taken from for3D.
						lin.mark(lin.for3D());
						lin.work(false);
					}
					for(int k = 0; k < 56; k++)  lists[k] = null;

					prostru proCur = pro3D;
					gpistru gpi = null;
					boolean built = false;
					iprstru ipr = null;
					while((ipr = Setelem.getnextelem(qio.ltr, apar, ipr, qio.bpar)) != null)
					{
						if(ipr.typ() != 2)  continue;

						Braromex.stepbug = 2004;
						long aIpr = qio.bpar.a + ipr.m;
						prostru proA = Setelem.getepro(ipr.ep1());
						if(proA == null)  continue;
						eps[0] = proA.ep();
						agrfs[0] = proA.agrf();
						long ambpA = proA.ambp();
						prostru proB = Setelem.getepro(ipr.ep2());
						if(proB == null)  continue;
						eps[1] = proB.ep();
						agrfs[1] = proB.agrf();
						long[] ambps = {ambpA, proB.ambp()};

						for(int side = 0; side < 2; side++)
						{
							// The gpi list kept from the previous side is freed before the next
							// one is created.
							if(gpi != null)  ToolRNet.freegpi(gpi);
							// other is the opposite projection of the pair: 0 becomes 1 and 1
							// becomes 0.
							int other = side ^ 1;
							gpistru gpiOther = ToolRNet.creatgpi(Setelem.getepro(eps[other]), true);
							wndproec wpr = Setelem.getwprepro(eps[side]);
							proCur = Setelem.getpro(aff.ap3D);
							linstru lin3D = null;
							while((lin3D = Setelem.getnextelem(qio.ltr, proCur.agrf(), lin3D, qio.bgrf)) != null)  lin3D.work(false);

							linstru el = null;
							while((el = Setelem.getnextelem(qio.ltr, agrfs[side], el, qio.bgrf)) != null)
							{
								// The shift binds before the mask, so an element passes only if
								// its layer bit is set. Example: layer 3 tests bit value 8. Lines
								// already marked are skipped so that they are not built twice.
								if(el.subo() != 0 || el.abris()
										|| (wpr.mlayer3D & 1 << el.layer()) == 0
										|| el.typg() == 6 || el.typg() == 8
										|| el.typg() == 10 || el.typg() == 11
										|| el.typg() == 1 && el.mark())  continue;

								long aEl = qio.bgrf.a + el.m;
								short typg = el.typg();
								short typl = el.typl();
								int npt;
								if(el.typg() != 5)
								{
									int npunkt = ToolGraf.getpunkteli(el, punkts);
									// Arcs, circles and types 9 and 12 contribute only their two
									// end points.
									if(npunkt != 0 && (el.typg() == 3 || el.typg() == 4 || el.typg() == 9 || el.typg() == 12))  npt = 2;
									else  npt = npunkt;

									if(typg == 9)
									{
										endPts[0] = punkts[3];
										endPts[1] = punkts[4];
									}
									else if(typg == 10)
									{
										endPts[0] = punkts[0];
										endPts[1] = punkts[2];
									}
									else
									{
										endPts[0] = punkts[0];
										endPts[1] = punkts[1];
									}
									for(int k = 0; k < npt; k++)  lists[k] = findpoint3D(mtps, count, endPts[k], eps, side, 0);
								}
								else
								{
									polstru pol = polstru.polstru_(el);
									short np = pol.np();
									for(int k = 0; k < np; k++)  lists[k] = findpoint3D(mtps, count, pol.t(k).et(), eps, side, 0);
									npt = np;
								}

								int k;
								// The element is built only when every one of its npt points has a
								// non-null list of candidate 3D points; otherwise it is skipped.
								for(k = 0; k < npt && lists[k] != null; k++) {}
								if(k >= npt)
								{
									sortpoint3D(lists, npt, side);
									short shape = typg;
									KOORD[] arcPts;
									// An arc is handled as a straight line when Analitic.cd on its
									// points returns 0.
									if(typg == 4 && Analitic.cd(arcPts = dugstru.dugstru_(el).xy(), arcPts[2]) == 0)  shape = 1;

									retry: while(true)
									{
										el.mark(true);
										prostru proOther = Setelem.getepro(eps[other]);
										long[] first = lists[0];
										long[] last = lists[npt - 1];
										// The longest of the first and last lists sets how many
										// point tuples are generated. Example: counts 3 and 2 give
										// maxCnt 3.
										int maxCnt = (int) Math.max(first[0], last[0]);
										int[] pairs = null;
										int j2 = 1;
										int j1 = 0;
										long prevEt = 0L;
										int nPairs = 0;
										built = false;
										// Once set, exhausted stays true for the rest of this
										// attempt, so every later pass goes straight to the
										// exhausted branch.
										boolean exhausted = false;

										// walk the pairs of points of the first and the last list
										while(true)
										{
											int next1 = j1;
											boolean appended = false;
											// The pairs are enumerated with the first list varying
											// fastest. With two points in each list this gives
											// (1,1), (2,1), (1,2), (2,2), and the next pass finds
											// no pair and sets exhausted.
											if(j1 <= (int) first[0] || j2 <= (int) last[0])
											{
												if(j1 >= (int) first[0])
												{
													j2++;
													if(j2 <= (int) last[0])
													{
														next1 = 1;
														appended = true;
													}
												}
												else
												{
													next1 = j1 + 1;
													appended = true;
												}
											}
											if(appended)
											{
												pairs = pairs == null ? new int[2] : Getparam.reInt(pairs, 2);
												pairs[nPairs * 2] = next1;
												pairs[nPairs * 2 + 1] = j2;
												nPairs++;
											}
											else  exhausted = true;

											if(exhausted)
											{
												if(trylocate(aff.ap3D, mtps, count, first, last, locFirst, locLast))
												{
													if(built)
													{
														// join the crossings of the built elements with the other projection
														int_ idx = new int_();
														long_ pos = new long_();
														KOORD[] seg = new KOORD[2];
														KOORD[] arc = new KOORD[2];
														KOORD[] cross = new KOORD[4];
														Analitic.KOORD_(seg);
														Analitic.KOORD_(arc);
														Analitic.KOORD_(cross);
														int found = 0;
														// A direction can be taken only when the first list
														// has at least two points.
														if(first[0] > 1L)
														{
															for(int n = 0; n < 2; n++)
															{
																mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																		getetstp(mtps, count, first[n + 1], eps, side), 0L, qio.bmbp);
																if(mbp == null)  break;
																seg[n].x = mbp.x();
																seg[n].y = mbp.y();
																found++;
															}
														}

														if(found != 0)
														{
															double angle = Math.atan2(seg[1].y - seg[0].y, seg[1].x - seg[0].x);
															for(int p = 0; p < (int) first[0]; p++)
															{
																long etA = getetstp(mtps, count, first[p + 1], eps, side);
																pos.ax = 0L;
																linstru match = null;
																int matchEnd = 0;
																linstru cand;
																while((cand = Newmbp.getgrallet(proOther, etA, pos, idx)) != null)
																{
																	matchEnd = idx.i;
																	if(cand.typg() != 1)  continue;
																	int m;
																	for(m = 0; m < (int) first[0]; m++)
																	{
																		if(m != p && cand.pi(matchEnd ^ 1) == getetstp(mtps, count, first[m + 1], eps, side))  break;
																	}
																	if(m < (int) first[0])
																	{
																		match = cand;
																		break;
																	}
																}
																if(match == null)  continue;

																seg[0].x = match.xy(matchEnd ^ 1).x();
																seg[0].y = match.xy(matchEnd ^ 1).y();
																seg[1].x = match.xy(matchEnd).x();
																seg[1].y = match.xy(matchEnd).y();

																linstru line = null;
																while((line = Setelem.getnextelem(qio.ltr, agrfs[other], line, qio.bgrf)) != null)
																{
																	if(line.abris() || line.subo() != 0 || line.ed() == etA)  continue;
																	if(line.typl() != typl)  continue;

																	long grfBase = qio.bgrf.a;
																	short lineTyp = line.typg();
																	if(lineTyp == 1)
																	{
																		// The tolerance set by lowdcmp holds only for the
																		// intersection call and is put back right after it,
																		// so the comparisons that follow use the saved
																		// value.
																		double save = Analitic.lowdcmp();
																		int ncross = Analitic.linlin(seg, line.xy(), cross);
																		Analitic.Exactitude = save;
																		int q;
																		for(q = 0; q < ncross; q++)
																		{
																			if(Analitic.dcmp(seg[0].x, cross[q].x) == 0
																					&& Analitic.dcmp(seg[0].y, cross[q].y) == 0)  break;
																		}
																		if(q >= ncross)  continue;

																		double lineAngle = Math.atan2(line.xy(0).y() - line.xy(1).y(),
																				line.xy(0).x() - line.xy(1).x());
																		// A line whose direction angle equals the reference
																		// angle is skipped.
																		if(Analitic.cequ(lineAngle, angle))  continue;

																		mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																				getetstp(mtps, count, last[1], eps, side), 0L, qio.bmbp);
																		if(mbp != null)
																		{
																			seg[1].x = mbp.x();
																			seg[1].y = mbp.y();
																			short nlink = Analitic.linklin(line.xy(), seg[1], angle, cross);
																			if(nlink == 0)  continue;

																			save = Analitic.lowdcmp();
																			int r;
																			for(r = 0; r < (int) last[0]; r++)
																			{
																				mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																						getetstp(mtps, count, last[r + 1], eps, side), 0L, qio.bmbp);
																				if(mbp == null || Analitic.dcmp(mbp.x(), cross[0].x) == 0
																						&& Analitic.dcmp(mbp.y(), cross[0].y) == 0)  break;
																			}
																			Analitic.Exactitude = save;
																			if(r >= (int) last[0])  continue;

																			if(mbp != null)
																			{
																				pts[0] = first[p + 1];
																				pts[1] = last[r + 1];
																				line.mark(true);
																				// The line is copied into its own buffer, so moving
																				// the copy's end points leaves the stored line
																				// unchanged.
																				linstru copy = new linstru(Getparam.zero(ByteBuffer.allocate(line.len())), 0L);
																				Getparam.memcpy(copy.b, line.b, line.m, line.len());
																				copy.pi(0, etA);
																				copy.xy(0).x(seg[0].x);
																				copy.xy(0).y(seg[0].y);
																				copy.pi(1, mbp.et());
																				copy.xy(1).x(mbp.x());
																				copy.xy(1).y(mbp.y());
																				switch(shape)
																				{
																				case 1:
																					genelem3D(aff.ap3D, 1, copy.typl(), pts);
																					break;
																				case 2:
																				case 3:
																				case 4:
																				case 5:
																				case 6:
																				case 9:
																				case 10:
																				case 12:
																					buildgrf3D(aff, aEl, aIpr, pts, 2, 0, copy, side, false, null);
																					break;
																				default:
																					break;
																				}
																				copy.b = null;
																			}
																		}
																	}
																	else if(lineTyp == 2 || lineTyp == 3 || lineTyp == 4)
																	{
																		int ncross;
																		if(lineTyp == 3)
																		{
																			dugstru dug = dugstru.dugstru_(line);
																			double save = Analitic.lowdcmp();
																			KOORD[] dugXY = dug.xy();
																			ncross = Analitic.lindug(seg, dugXY, 3, cross);
																			Analitic.Exactitude = save;
																			if(ncross == 0)  continue;
																			Getparam.memcpy(arc, 0, dug.xy(), 1, 2);
																		}
																		else if(lineTyp == 4)
																		{
																			dugstru dug = dugstru.dugstru_(line);
																			double save = Analitic.lowdcmp();
																			ncross = Analitic.lindug(seg, dug.xy(), 4, cross);
																			Analitic.Exactitude = save;
																			if(ncross == 0)  continue;
																			arc[0].x = dug.xy(0).x();
																			arc[0].y = dug.xy(0).y();
																			Analitic.cd(dug.xy(), arc[1]);
																		}
																		else
																		{
																			Getparam.memcpy(arc, cirstru.cirstru_(line).xy(), 2);
																			double save = Analitic.lowdcmp();
																			ncross = Analitic.lincir(seg, arc, cross);
																			Analitic.Exactitude = save;
																		}

																		int q;
																		for(q = 0; q < ncross; q++)
																		{
																			if(Analitic.dcmp(seg[0].x, cross[q].x) == 0
																					&& Analitic.dcmp(seg[0].y, cross[q].y) == 0)  break;
																		}
																		if(q >= ncross)  continue;

																		// An arc through the crossings is made only when the
																		// element has three or more lists.
																		if(npt >= 3)
																		{
																			// an arc through the crossings of all lists
																			dugstru dug = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
																			dug.len(74);
																			dug.typg(4);
																			dug.typl(line.typl());
																			dug.pi(0, etA);
																			dug.xy(0).x(seg[0].x);
																			dug.xy(0).y(seg[0].y);
																			boolean abort = false;
																			for(int n = 1; n < npt; n++)
																			{
																				last = lists[n];
																				mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																						getetstp(mtps, count, last[1], eps, side), 0L, qio.bmbp);
																				if(mbp == null)  break;
																				seg[1].x = mbp.x();
																				seg[1].y = mbp.y();
																				double radius = Analitic.radius(arc[0], arc[1]);
																				int nlink = Analitic.linkcirr(seg[1], angle, arc[1], radius, cross);
																				if(nlink == 0)  continue;

																				int pick;
																				if(nlink > 1)
																				{
																					// Of two crossings, the one nearer to seg[1] is
																					// taken; on a tie, the first one is taken.
																					pick = Analitic.radius(seg[1], cross[0]) > Analitic.radius(seg[1], cross[1]) ? 1 : 0;
																				}
																				else  pick = 0;
																				double save = Analitic.lowdcmp();
																				mbpstru hit = mbp;
																				int r;
																				for(r = 0; r < (int) last[0]; r++)
																				{
																					hit = Setelem.getelemmbp(qio.ltr, ambps[other],
																							getetstp(mtps, count, last[r + 1], eps, side), 0L, qio.bmbp);
																					if(hit == null || Analitic.dcmp(hit.x(), cross[pick].x) == 0
																							&& Analitic.dcmp(hit.y(), cross[pick].y) == 0)  break;
																				}
																				Analitic.Exactitude = save;
																				if(r >= (int) last[0] || hit == null)
																				{
																					abort = true;
																					break;
																				}
																				dug.pi(n, hit.et());
																				dug.xy(n).x(hit.x());
																				dug.xy(n).y(hit.y());
																				pts[n] = last[r + 1];
																			}

																			if(!abort)
																			{
																				pts[0] = first[p + 1];
																				line.mark(true);
																				switch(shape)
																				{
																				case 1:
																					genelem3D(aff.ap3D, 1, dug.typl(), pts);
																					break;
																				case 2:
																				case 3:
																				case 4:
																				case 5:
																				case 6:
																				case 9:
																				case 10:
																				case 12:
																					buildgrf3D(aff, aEl, aIpr, pts, npt, 0,
																							new linstru(dug.b, dug.m), side, false, null);
																					break;
																				default:
																					break;
																				}
																			}
																			dug.b = null;
																		}
																	}
																	qio.codired = 388;
																	qio.ired(qio.ltr, grfBase, qio.bgrf);
																}
															}
														}
													}
													else
													{
														// generate the elements point by point
														KOORD[] ptsXY = Analitic.KOORD_(5);
														qio.codired = 389;
														qio.ired(qio.ltr, aEl, qio.bgrf);
														if(qio.ie != 0)  break build;

														for(int n = 0; n < maxCnt; n++)
														{
															for(int q = 0; q < npt; q++)
															{
																long[] list = lists[q];
																// Slot 0 of each list holds its count and the
																// entries start at 1. A shorter list keeps repeating
																// its last entry. Example: list {2, a, b} gives a,
																// b, b for n = 0, 1, 2.
																if(list != null)  pts[q] = list[n < (int) list[0] ? n + 1 : (int) list[0]];
															}
															boolean doGen;
															if(el.typg() == 1)
															{
																for(int q = 0; q < 2; q++)
																{
																	mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																			getetstp(mtps, count, pts[q], eps, side), 0L, qio.bmbp);
																	if(mbp == null)  break;
																	ptsXY[q].x = mbp.x();
																	ptsXY[q].y = mbp.y();
																}
																if(Analitic.dcmp(ptsXY[0].x, ptsXY[1].x) != 0 || Analitic.dcmp(ptsXY[0].y, ptsXY[1].y) != 0)
																{
																	doGen = findcrossgrf3D(agrfs[other], el.typg(), el.typl(), ptsXY);
																}
																else  doGen = true;
															}
															else  doGen = true;

															if(doGen)  built |= genelem3D(aff.ap3D, el.typg(), el.typl(), pts);
														}

														qio.codired = 390;
														qio.ired(qio.ltr, aEl, qio.bgrf);
														if(qio.ie != 0)  break build;

														// Nothing was built for this element, so the longer
														// list loses one point and the attempt restarts. The
														// count in slot 0 is decremented before it is used
														// as the copy length. Each retry lowers a count, and
														// the loop stops once both lists hold one point
														// each. Example: counts 3 and 3 become 2 and 3;
														// counts 2 and 3 become 2 and 2.
														if(!built)
														{
															// nothing was built: drop a point from the longer list and try again
															long[] list0 = lists[0];
															long n0 = list0[0];
															long[] list1 = lists[1];
															long n1 = list1[0];
															if(n0 < n1)
															{
																Getparam.memcpy(list1, 1, list1, 1, (int) (list1[0] = n1 - 1L));
																continue retry;
															}
															if(n0 > n1 || n0 > 1L)
															{
																Getparam.memcpy(list0, 1, list0, 2, (int) (list0[0] = n0 - 1L));
																continue retry;
															}
														}
													}

													for(int n = 0; n < npt; n++)
													{
														if(lists[n] != null)  lists[n] = null;
													}
													break retry;
												}

												int loc1 = locFirst.i;
												j2 = locLast.i;
												int q;
												for(q = 0; q < nPairs; q++)
												{
													if(pairs[q * 2] == loc1 && pairs[q * 2 + 1] == j2)  break;
												}
												if(q < nPairs)
												{
													j1 = loc1;
													continue;
												}
												next1 = loc1;
											}

											long etNext = getetstp(mtps, count, first[next1], eps, side);
											// An element is built through a point only when the
											// point differs from the previous one, or when both
											// indexes are past their list ends. Consecutive pairs
											// that share the same first point therefore build
											// once.
											if(next1 > (int) first[0] && j2 > (int) last[0] || etNext != prevEt)
											{
												// build the elements of the other projection through this point
												for(gpistru g = gpiOther; g != null; g = g.next)
												{
													if(g.typl != typl || g.typg == 6 || g.typg == 10 || g.typg == 8 || g.typg == 11)  continue;
													int q;
													// q is the index of the current point among the
													// element's points. For two-point elements, o = q ^
													// 1 is the opposite end (0 and 1 swap).
													for(q = 0; q < g.np && g.pi[q] != etNext; q++) {}
													if(q >= g.np)  continue;

													long ad = g.ad;
													int o = q ^ 1;
													boolean make = false;
													if(shape == 1)
													{
														if(g.typg == 1 && g.pi[o] == getetstp(mtps, count, last[j2], eps, side))
														{
															linstru gl = Setelem.elem(qio.ltr, ad, qio.bgrf);
															pts[q] = first[next1];
															pts[o] = last[j2];
															gl.mark(true);
															built = genelem3D(aff.ap3D, 1, gl.typl(), pts);
														}
													}
													else if(shape == 2)
													{
														if(g.typg == 1 || g.typg == 2 && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
													}
													else if(shape == 3 || shape == 4 || shape == 5 || shape == 9 || shape == 10 || shape == 12)
													{
														if(g.typg == 1 || g.typg == 2 || (g.typg == 3 || g.typg == 4) && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
														else if(g.typg == 5)
														{
															if(side == 0 && shape == 5)
															{
																int n;
																for(n = 0; n < npt && (pts[n] = getpo3D(mtps, count, g.pi[n], lists[n], side)) != 0L; n++) {}
																make = n == npt;
															}
														}
														else if(g.typg == 9)
														{
															if(side == 0)
															{
																pts[q] = first[next1];
																make = (pts[o] = getpo3D(mtps, count, g.pi[q != 0 ? 3 : 4], last, side)) != 0L;
															}
														}
														else if(g.typg == 10)
														{
															if(q != 1 && (shape == 10 || shape == 2))
															{
																pts[q == 0 ? 0 : 1] = first[next1];
																pts[q == 0 ? 1 : 0] = getpo3D(mtps, count, g.pi[q == 0 ? 2 : 0], last, side);
																make = pts[q == 0 ? 1 : 0] != 0L;
															}
														}
														else if(g.typg == 12 && q <= 1 && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
													}

													if(make)
													{
														linstru gl = Setelem.elem(qio.ltr, ad, qio.bgrf);
														built = buildgrf3D(aff, aEl, aIpr, pts, npt, q, gl, side, false, null);
													}
												}
												prevEt = etNext;
											}
											j1 = next1;
										}
									}
								}

								// After a build, the other projection's marks are cleared so that
								// its lines can be matched again for the next element.
								if(built)
								{
									linstru ln = null;
									while((ln = Setelem.getnextelem(qio.ltr, agrfs[other], ln, qio.bgrf)) != null)  ln.mark(false);
								}
								qio.codired = 391;
								qio.ired(qio.ltr, aEl, qio.bgrf);
								if(qio.ie != 0)  break build;
							}
							gpi = gpiOther;
						}

						qio.codired = 392;
						qio.ired(qio.ltr, aIpr, qio.bpar);
						if(qio.ie != 0)  break build;
					}

					Braromex.stepbug = 2005;
					Braromex.stepbug = 2006;
					prostru proSk = Setelem.getpro(aff.ap3D);
					if(proSk == null)  break build;

					if(proSk.sketstl())
					{
						int_ idx = new int_();
						long_ pos = new long_();
						long[] pair = new long[2];
						float[] fs = new float[56];

						prostru proU = null;
						while((proU = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proU, qio.bpro)) != null)
						{
							if(aff.ap3D != qio.bpro.a + proU.m)
							{
								linstru ln = null;
								while((ln = Setelem.getnextelem(qio.ltr, proU.agrf(), ln, qio.bgrf)) != null)  ln.mark(false);
							}
						}

						// elements on steps with a slope angle
						stpstru st = null;
						while((st = Setelem.getnextelem(qio.ltr, apar, st, qio.bpar)) != null)
						{
							if(st.typ() != 3 || !st.only())  continue;

							long aStp = qio.bpar.a + st.m;
							prostru proS = Setelem.getepro(st.ep1());
							if(proS == null)  break build;
							mbpstru mbpS = Setelem.getelemmbp(qio.ltr, proS.ambp(), st.et1(), 0L, qio.bmbp);
							if(mbpS == null)  break build;
							if(!mbpS.bangle())  continue;

							float hang = mbpS.hang();
							pos.ax = 0L;
							long et = mbpS.et();
							int cnt = 0;
							linstru ln;
							while((ln = Newmbp.getgrallet(proS, et, pos, idx)) != null)
							{
								int end = idx.i;
								long aLn = qio.bgrf.a + ln.m;
								if(ln.abris() || ln.subo() != 0 || ln.mark())  continue;

								ln.mark(true);
								// cnt holds how many entries the previous element filled, so only
								// those stale points are cleared.
								for(int k = 0; k < cnt; k++)  pts[k] = 0L;

								short typg = ln.typg();
								int n;
								if(typg == 5)
								{
									polstru pol = polstru.polstru_(ln);
									for(int k = 0; k < pol.np(); k++)
									{
										mbpstru mbp = Setelem.getelemmbp(qio.ltr, proS.ambp(), pol.t(k).et(), 0L, qio.bmbp);
										if(mbp == null)  break build;
										if(mbp.bangle())  fs[k] = mbp.hang();
									}

									n = -1;
									for(int k = 0; k < pol.np(); k++)
									{
										if((lists[0] = findpoint3D(mtps, count, pol.t(k).et(), null, 0, 0)) == null)
										{
											n = 0;
											break;
										}
										int m;
										stpstru s = null;
										for(m = 0; m < (int) lists[0][0]; m++)
										{
											s = stpstru.stpstru_(Setelem.elem(qio.ltr, lists[0][m + 1], qio.bpar));
											if(s == null || s.only())  break;
										}
										if(m < (int) lists[0][0])
										{
											if(s == null)
											{
												n = 0;
												break;
											}
											pts[k] = lists[0][m];
										}
										lists[0] = null;
									}
									if(n != 0)  n = pol.np();
								}
								else if(typg != 2 && typg != 10)
								{
									if(end > 1)
									{
										cnt = 0;
										continue;
									}
									int npunkt = ToolGraf.getpunkteli(ln, punkts);
									if(npunkt == 0)
									{
										cnt = npunkt;
										continue;
									}
									pair[0] = punkts[0];
									pair[1] = punkts[1];
									int o = end ^ 1;
									mbpstru mbp = Setelem.getelemmbp(qio.ltr, proS.ambp(), pair[o], 0L, qio.bmbp);
									if(mbp == null)  break build;
									if(mbp.fixSTP() && mbp.len() == 48)
									{
										// the far point is fixed to a step: take its point on the step's projection
										stpstru fixStp = getstp(apar, mbp.ed());
										if(fixStp == null)
										{
											cnt = npunkt;
											continue;
										}
										long aPro = qio.bpro.a;
										prostru proF = Setelem.getepro(fixStp.ep1());
										if(proF != null)  mbp = Setelem.getelemmbp(qio.ltr, proF.ambp(), fixStp.et1(), 0L, qio.bmbp);
										else  mbp = null;
										qio.codired = 393;
										qio.ired(qio.ltr, aPro, qio.bpro);
										if(mbp == null)
										{
											cnt = npunkt;
											continue;
										}
										pair[o] = mbp.et();
									}
									if(!mbp.bangle())
									{
										cnt = npunkt;
										continue;
									}
									fs[end] = hang;
									fs[o] = mbp.hang();
									for(int k = 0; k < 2; k++)
									{
										if((lists[0] = findpoint3D(mtps, count, pair[k], null, 0, 0)) != null)
										{
											int m = 0;
											while(m < (int) lists[0][0])
											{
												m++;
												stpstru s = stpstru.stpstru_(Setelem.elem(qio.ltr, lists[0][m], qio.bpar));
												if(s != null && s.only())
												{
													pts[k] = lists[0][m];
													break;
												}
											}
											lists[0] = null;
										}
									}
									n = pts[0] != 0L && pts[1] != 0L ? 2 : npunkt;
								}
								else
								{
									if(end != 0)
									{
										cnt = 0;
										continue;
									}
									fs[0] = hang;
									ToolGraf.getpunkteli(ln, punkts);
									long[] found = findpoint3D(mtps, count, punkts[0], null, 0, 0);
									lists[0] = found;
									if(found != null)
									{
										pts[0] = found[1];
										n = 1;
									}
									else  n = 0;
									lists[0] = null;
								}

								if(n != 0)
								{
									iprstru ip = null;
									int lay = 0;
									while((ip = Setelem.getnextelem(qio.ltr, apar, ip, qio.bpar)) != null)
									{
										if(ip.typ() != 2)  continue;
										if(ip.ep1() == proS.ep() && ip.ep2() != 0L)
										{
											lay = 0;
											break;
										}
										if(ip.ep2() == proS.ep())
										{
											lay = 1;
											break;
										}
									}
									// When no intersection record involves this projection, the
									// walk over its lines stops.
									if(ip == null)  break;

									boolean angled = !(fs[0] == 0.0F && fs[1] == 0.0F);
									buildgrf3D(aff, aLn, qio.bpar.a + ip.m, pts, n, 0, null, lay, false, fs);
									if(angled)  smooth = true;
								}
								cnt = n;
							}
							// The step is re-read from its saved address after the builds above,
							// and the step walk resumes from it.
							st = stpstru.stpstru_(Setelem.elem(qio.ltr, aStp, qio.bpar));
						}

						stpstru stN = null;
						while((stN = Setelem.getnextelem(qio.ltr, apar, stN, qio.bpar)) != null)
						{
							if(stN.typ() == 3)  stN.nul(false);
						}
					}

					Braromex.stepbug = 2007;
					prostru proU = null;
					while((proU = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proU, qio.bpro)) != null)
					{
						if(aff.ap3D != qio.bpro.a + proU.m)
						{
							linstru ln = null;
							while((ln = Setelem.getnextelem(qio.ltr, proU.agrf(), ln, qio.bgrf)) != null)  ln.mark(false);
						}
					}

					prostru proE = Setelem.getpro(aff.ap3D);
					if(testevol3D(proE) && qio.ltr.head.pattern)
					{
						Newpage.StandPattern = true;
						if(!Chartbld.ChartExec)  graf.PostMessage(Braromex.hWndKedr, 3, graf.MAKEWPARAM(R.id.IDM_Undo, 0), null);
					}
					graf.lastwpr = Setelem.getwprepro(proE.ep());
					ToolGraf.deletgraf(graf.lastwpr, false);

					// drop the sections that have no polygon left
					sections: while(true)
					{
						pslstru psl = null;
						while((psl = Setelem.getnextelem(qio.ltr, proE.apar(), psl, qio.bpar)) != null)
						{
							if(psl.typ() != 12)  continue;
							linstru ln = null;
							while((ln = Setelem.getnextelem(qio.ltr, proE.agrf(), ln, qio.bgrf)) != null)
							{
								if(ln.typg() == 5 && psl.ed() == ln.ed())  break;
							}
							if(ln != null)  continue;

							tzmstru tzm = null;
							while((tzm = Setelem.getnextelem(qio.ltr, proCur.aapp(), tzm, qio.bapp)) != null)
							{
								if(tzm.typ() == 7 && tzm.ed() == psl.ed())
								{
									Setelem.delelem(qio.ltr, proCur, qio.bapp.a + tzm.m, qio.bapp);
									// Resetting the cursor to null after a deletion restarts the
									// walk from the first element.
									tzm = null;
								}
							}
							Setelem.delelem(qio.ltr, proE, qio.bpar.a + psl.m, qio.bpar);
							continue sections;
						}
						break;
					}
					proRes = proCur;
				}
				else
				{
					affinetrans3D(aff, pro3D);
					proRes = pro3D;
				}

				Braromex.stepbug = 2007;
				int[] dirs = new int[2];
				long[][] splEnds = new long[2][2];
				// All entries start as not working before the section-end matching below.
				for(int k = 0; k < count; k++)  mtps[k].work(false);
				qio.codired = 394;
				qio.ired(qio.ltr, 0L, qio.bgrf);
				qio.codired = 395;
				qio.ired(qio.ltr, 0L, qio.bpar);

				// mark the steps whose spline ends meet the section ends
				pslstru psl = null;
				while((psl = Setelem.getnextelem(qio.ltr, apar, psl, qio.bpar)) != null)
				{
					qio.bpar.nowrite = true;
					if(psl.typ() != 12)  continue;
					eps[0] = psl.ep1();
					eps[1] = psl.ep2();
					int k;
					for(k = 0; k < 2; k++)
					{
						prostru p = Setelem.getepro(eps[k]);
						if(p == null)  break;
						agrfs[k] = p.agrf();
					}
					if(k < 2)  continue;

					int m;
					for(m = 0; m < count && mtps[m].en != psl.pi(0); m++) {}
					if(m >= count)  continue;

					int found = 0;
					for(int n = 0; n < 2; n++)
					{
						ToolGraf.lin = null;
						while((ToolGraf.lin = Setelem.getnextelem(qio.ltr, agrfs[n], ToolGraf.lin, qio.bgrf)) != null)
						{
							splstru spl = splstru.splstru_(ToolGraf.lin);
							qio.bgrf.nowrite = true;
							if(spl.typg() == 12 && (spl.ed() == psl.ed1() || spl.ed() == psl.ed2()))  break;
						}
						if(ToolGraf.lin == null)  break;

						splstru spl = splstru.splstru_(ToolGraf.lin);
						// dirs records whether the step's point is the spline's first point (0) or
						// not (1). splEnds keeps the spline's points 2 and 3.
						if(mtps[m].et[n] == spl.pi(0))  dirs[n] = 0;
						else  dirs[n] = 1;
						splEnds[n][0] = spl.pi(2);
						splEnds[n][1] = spl.pi(3);
						found++;
					}

					if(found == 2)
					{
						for(int q = 0; q < count; q++)
						{
							int dir;
							// dir is 0 when the entry lists the two projections in the section's
							// order, and 1 when they are swapped.
							if(mtps[q].ep[0] == eps[0] && mtps[q].ep[1] == eps[1])  dir = 0;
							else if(mtps[q].ep[0] == eps[1] && mtps[q].ep[1] == eps[0])  dir = 1;
							else  continue;

							for(int r = 0; r < 2; r++)
							{
								// The ^ r flip tries the spline ends in the recorded orientation
								// first, then swapped. Example: with dirs {0, 1}, r = 0 checks
								// splEnds[0][0] and splEnds[1][1].
								if(mtps[q].et[dir] == splEnds[dir][dirs[dir] ^ r])
								{
									int o = dir ^ 1;
									if(mtps[q].et[o] == splEnds[o][dirs[o] ^ r])
									{
										mtps[q].work(true);
										break;
									}
								}
							}
						}
					}
				}
				qio.codired = 396;
				qio.ired(qio.ltr, 0L, qio.bgrf);
				qio.codired = 397;
				qio.ired(qio.ltr, 0L, qio.bpar);

				Braromex.stepbug = 2008;
				Setelem.getpro(aff.ap3D);

				// cbug: 0 - unused, 1 - single step point, 2 - used by an element
				mbpstru mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)
				{
					if(!mbp.bezie())
					{
						mbp.cbug(0);
						continue;
					}
					int k;
					for(k = 0; k < count && mtps[k].en != mbp.et(); k++) {}
					if(k >= count)  mbp.cbug(0);
					else if(mtps[k].et[1] == 0)  mbp.cbug(0);
					else  mbp.cbug(2);
				}

				linstru ln = null;
				while((ln = Setelem.getnextelem(qio.ltr, proRes.agrf(), ln, qio.bgrf)) != null)
				{
					if(ln.typg() != 5)
					{
						int npunkt = ToolGraf.getpunkteli(ln, punkts);
						for(int k = 0; k < npunkt; k++)
						{
							if(punkts[k] != 0L)
							{
								mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), punkts[k], 0L, qio.bmbp);
								if(used != null)  used.cbug(2);
							}
						}
						continue;
					}
					polstru pol = polstru.polstru_(ln);
					for(int k = 0; k < pol.np(); k++)
					{
						if(pol.t(k).et() != 0L)
						{
							mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), pol.t(k).et(), 0L, qio.bmbp);
							if(used != null)  used.cbug(2);
						}
					}
				}

				clkstru clk = null;
				while((clk = Setelem.getnextelem(qio.ltr, proRes.aclk(), clk, qio.bclk)) != null)
				{
					mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), clk.et(), 0L, qio.bmbp);
					if(used != null)  used.cbug(2);
				}

				// Every entry is set working before the single-step grading.
				for(int k = 0; k < count; k++)  mtps[k].work(true);

				mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)
				{
					for(int k = 0; k < count; k++)
					{
						if(mtps[k].en != mbp.et())  continue;
						mbp.noshow(false);
						// Points already graded by the element scan are not re-graded.
						if(mbp.cbug() != 0)  break;
						for(int q = 0; q < count; q++)
						{
							if(k == q)  continue;
							int r;
							// r reaches 2 when q is not working or matches k in both et. k then
							// loses work and is not graded as a single step point.
							for(r = 0; r < 2 && (!mtps[q].work() || mtps[q].et[r] == mtps[k].et[r]); r++) {}
							if(r >= 2)
							{
								mtps[k].work(false);
								break;
							}
						}
						if(mtps[k].work())  mbp.cbug(1);
					}
				}

				// delete the unused points and their steps
				purge: while(true)
				{
					mbpstru mbpP = null;
					while((mbpP = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbpP, qio.bmbp)) != null)
					{
						// Points used by an element and solid points are always kept.
						if(mbpP.cbug() == 2 || mbpP.solid())  continue;

						stpstru st = getstp(proRes.apar(), mbpP.et());
						// A graded step point frees its step and is hidden unless the step is
						// excluded. The step itself is then left in place.
						if(st != null && mbpP.cbug() != 0)
						{
							st.free(true);
							mbpP.noshow(!st.exclud());
							st = null;
						}
						if(mbpP.cbug() == 1)  continue;

						long aMbp = qio.bmbp.a + mbpP.m;
						if(st != null)
						{
							if(st.fixSTP())  delfixSTP(st, 0L, true);
							if(st.section())
							{
								int k;
								// The section fragment is removed only when no other step with a
								// different en still uses the same fragment number.
								for(k = 0; k < count && (mtps[k].en == st.en()
										|| mtps[k].frag != (int) st.ep2()); k++) {}
								if(k >= count)  ToolGraf.delsec3D(proRes, (short) (int) st.ep2());
							}
							// Excluded steps stay. Their point is deleted only when the step is
							// gone or there was no step.
							if(!st.exclud())
							{
								Setelem.delelem(qio.ltr, proRes, qio.bpar.a + st.m, qio.bpar);
								st = null;
							}
						}
						if(st == null)
						{
							// The point's number is released before the point is deleted.
							Newmbp.delnummbp(mbpP.et());
							Setelem.delelem(qio.ltr, proRes, aMbp, qio.bmbp);
							continue purge;
						}
					}
					break;
				}

				mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)  mbp.cbug(0);
				ln = null;
				while((ln = Setelem.getnextelem(qio.ltr, proRes.agrf(), ln, qio.bgrf)) != null)  ln.work(false);

				// When the 3D projection has no elements and no points left, its section marks,
				// type-17 records and fragment count are cleared.
				if(proRes.agrf() == 0L && proRes.ambp() == 0L)
				{
					// nothing left: clear the marks, the excluded steps and the fragments
					tzmstru tzm = null;
					while((tzm = Setelem.getnextelem(qio.ltr, proRes.aapp(), tzm, qio.bapp)) != null)
					{
						if(tzm.typ() == 7)
						{
							Setelem.delelem(qio.ltr, proRes, qio.bapp.a + tzm.m, qio.bapp);
							tzm = null;
						}
					}
					stpstru st = null;
					while((st = Setelem.getnextelem(qio.ltr, proRes.apar(), st, qio.bpar)) != null)
					{
						if(st.typ() == 3)  st.exclud();
					}
					st = null;
					while((st = Setelem.getnextelem(qio.ltr, proRes.apar(), st, qio.bpar)) != null)
					{
						if(st.typ() == 17)
						{
							Setelem.delelem(qio.ltr, proRes, qio.bpar.a + st.m, qio.bpar);
							st = null;
						}
					}
					proRes.frag(0);
				}

				Braromex.stepbug = 2009;
				prostru proS = Setelem.getpro(aff.ap3D);
				// Smoothing is done only when an element with a non-zero slope angle was built,
				// and it is followed by a fresh affine transform.
				if(smooth)
				{
					Setelem.smootalltzm3D(proS);
					affinetrans3D(aff, proS);
				}
				wndproec wpr = Setelem.getwprapro(aff.ap3D);
				if(wpr != null)  wpr.facesec(0);

				prostru proN = Setelem.getpro(aff.ap3D);
				// The larger coordinate setting is used when netap exceeds 4.
				boolean bigNet = Braromex.netap > 4;
				ToolGraf.setcoordgraf(proN, bigNet);
				if(proN.akon() != 0L)  Ekran.ekran(proN);
				Analitic.gabpro(proN, bigNet);
				proN.chang(false);

				if(!Chartbld.ChartExec && !Newpage.StandPattern)
				{
					wndproec wprZ = Setelem.getwprapro(aff.ap3D);
					if(wprZ != null && !wprZ.solid())
					{
						graf.setactive(wprZ);
						graf.PostMessage(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
						graf.PostMessage(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
					}
				}
			}
		}
		Sintez3D = false;
		qio.LeaveCriticalSection(qio.CritEvent);
	}
}
