/*
 * Solves one projection's dimension chart and writes the result back into the drawing. loadstruc
 * copies dimensions, points and clicks into the static lists mrnt and mmbp. setcoordmbp fixes
 * points outward from a start point: atomyshap builds a locus for each side of a dimension, and
 * mmbpfix with atomycmp intersects those loci. outstruc writes the coordinates back. chartbuild
 * runs this sequence for one window, and ThreadChart runs it over every projection and then the
 * model, dynamic fragments and 3D views, inside qio.CritEvent. All state is static, shared through
 * the lists, atmy, the message buffers, ierrs and qio.ie, so calls must never overlap.
 */
package com.braromex.drawingwork;

public class Chartbld {
	/**
	 * Locus kinds stored in atmystru.typg are a line or ray, a circle with radius rc around xy,
	 * and a single centre point. atomycmp picks its intersection routine from the pair of kinds.
	 */
	static final int AT_Line=1;
	static final int AT_Circ=2;
	static final int AT_Centr=3;

	/**
	 * Set on any failed or cancelled run. ThreadChart saves the document only while this stays
	 * false, and chartbld clears it.
	 */
	static boolean ieCon=false;
	/**
	 * Set by chartbuild before setcoordmbp. errnoineq and setcoordmbp use it to look up drawing
	 * dimensions to mark, and skip the marking when it is null.
	 */
	static prostru procur;
	static boolean BanToast;
	/**
	 * Reentrancy guard: ThreadChart returns 0 at once while this is true, and clears it only after
	 * leaving the critical section.
	 */
	static boolean ChartExec;
	/**
	 * 1028-char work buffers that ThreadChart allocates at its start and sets to null at its end.
	 * The message helpers that write into them are meant to run inside that call.
	 */
	static char[] msg1, msg2, str;
	/**
	 * When false, errstatmsg sends messages to backChart; when true, it sends them to
	 * ComDgn.comdgn. When true, loadstruc also skips its overlap check.
	 */
	static boolean SetMsg=false;

	static void statchartmsg(int id) {
		String mMsg;
		mMsg = Braromex.mContext.getString(id);
		statchartmsg(mMsg.toCharArray());
	}

	/**
	 * Null is ignored. The text is sent as a one-element String array and is dropped when
	 * backChart is null.
	 */
	static void statchartmsg(char[] msg) {
		if(msg==null) return;
		String[] m={Getparam.StringOf(msg)};
		if(Braromex.backChart!=null) Braromex.backChart.sendmsg(m);
	}

	/**
	 * Errors counted for the current window. ThreadChart clears it before each chartbuild, and
	 * setcoordmbp clears it on every solving attempt.
	 */
	static int ierrs;

	static void errstatmsg(int id) {
		String m = Braromex.mContext.getString(id);
		errstatmsg(m.toCharArray());
	}

	/**
	 * Counts the error, copies the text into msg1 and sets qio.ie to 1. A caller that wants to
	 * carry on after a warning must reset qio.ie itself.
	 */
	static void errstatmsg(char[] msg) {
		if(msg==null) return;
		ierrs++;
		// Text under 1009 chars goes through msgrecover. Longer text is cut to 1023 chars with a
		// terminator at index 1023, which fits the 1028-char buffer.
		if(Getparam.strlen(msg)<1009)
			ComDgn.msgrecover(msg, msg1, 0);
		else {
			Getparam.memcpy(msg1, msg, 1023);
			msg1[1023]=0;
		}
		if(!SetMsg) statchartmsg(msg1);
		else ComDgn.comdgn(Getparam.StringOf(msg1));
		qio.ie=1;
	}

	static boolean ienobalans;

	/**
	 * Records a contradiction without showing a message: the record is flagged, ienobalans is
	 * raised and qio.ie becomes -1. The drawing is marked later from these flags.
	 */
	static void errnobalans(mrntstru rnt) {
		ierrs++;
		rnt.mark=1;
		ienobalans=true;
		qio.ie=-1;
	}

	/**
	 * Reports two dimensions whose shared point stays ambiguous. A general message goes out first;
	 * then both drawing dimensions are found by er, marked, and their sizes joined into one
	 * message in msg1. If either is missing, only the general message appears.
	 */
	static void errnoineq(mrntstru nt1, mrntstru nt2) {
		ierrs++;
		statchartmsg(R.string.MSTR024);
		if(procur==null) return;
		rntstru rnt=Setelem.getelemrnt(qio.ltr, procur.arnt(), nt1.er, 0L, qio.brnt);
		if(rnt==null) return;
		rnt.mark(true);
		Getparam.strcpy(msg1, R.string.MSTR025);
		Getparam.creatrazmer(msg1, Getparam.strlen(msg1), rnt);
		Getparam.strcat(msg1, R.string.MSTR026);
		rnt=Setelem.getelemrnt(qio.ltr, procur.arnt(), nt2.er, 0L, qio.brnt);
		if(rnt==null) return;
		rnt.mark(true);
		Getparam.creatrazmer(msg1, Getparam.strlen(msg1), rnt);
		statchartmsg(msg1);
	}

	/**
	 * Marks and reports a malformed dimension with its size. qio.ie is set to 1 even when the
	 * drawing element is not found.
	 */
	static void errbadrnet(prostru pro, mrntstru rnt1) {
		rntstru rnt=Setelem.getelemrnt(qio.ltr, pro.arnt(), rnt1.er, 0L, qio.brnt);
		qio.ie=1;
		if(rnt==null) return;
		rnt.mark(true);
		Getparam.strcpy(msg1, R.string.MSTR027);
		Getparam.creatrazmer(msg1, Getparam.strlen(msg1), rnt);
		errstatmsg(msg1);
	}

	/**
	 * Heads of the per-window lists of loci, dimension records and points. Nodes are pushed at the
	 * head, so each list runs in reverse order of creation.
	 */
	static atmystru atmy;
	static mrntstru mrnt;
	static mmbpstru mmbp;
	/**
	 * The dimension whose locus atmytest returned last.
	 */
	static mrntstru rtg;
	static int crt_data=R.string.MSTR023;

	/**
	 * Walks the three lists and drops each node's arrays. The loops advance the static heads
	 * themselves, so all three heads are null on return.
	 */
	static void unloadstruc() {
		atmystru nextatmy;
		mrntstru nextrnt;
		mmbpstru nextb;
		int i;
		while(atmy!=null) {
			nextatmy=atmy.next;
			atmy.mt=null;
			atmy=nextatmy;
		}
		while(mrnt!=null) {
			nextrnt=mrnt.next;
			for(i=0;i<3;i++) {
				if(mrnt.nt[i]==0) continue;
				mrnt.mt[i]=null;
			}
			mrnt=nextrnt;
		}
		while(mmbp!=null) {
			nextb=mmbp.next;
			if(mmbp.nr!=0) mmbp.mr=null;
			mmbp=nextb;
		}
	}

	/**
	 * False on the first solving attempt, when a dimension without a fixed reference is put off by
	 * setting back=1. On the second attempt it is true, and the original coordinates xo/yo are
	 * used instead.
	 */
	static boolean lastchans;

	// Loading chart structure
	static void loadstruc(prostru pro) {
		qio.ie=0;
		unloadstruc();
		// Projections marked nobld, projections not changed, and type 9 projections are skipped
		// with code 100.
		if(pro.nobld() || !pro.chang() || pro.typ()==9) { qio.ie=100; return; }
		int spline;
		// The dimension and click blocks are read first, with codes 190 and 191. Either read
		// failing ends the load with a structure error.
		if(pro.arnt()!=0) {
			qio.codired=190;
			qio.ired(qio.ltr, 0L, qio.brnt);
			if(qio.ie!=0) {
				errstatmsg(R.string.msg_errstruc);
				return;
			}
			qio.codired=191;
			qio.ired(qio.ltr, 0L, qio.bclk);
			if(qio.ie!=0) {
				errstatmsg(R.string.msg_errstruc);
				return;
			}
			rntstru rnt1=null;
			spline=0;
			// Reads the drawing's dimensions. Elements flagged nornt, applet or design get no
			// record; every other element is pushed at the head of mrnt.
			while(true) {
				rnt1=Setelem.getnextelem(qio.ltr, pro.arnt(), rnt1, qio.brnt);
				if(rnt1==null) {
					if(mrnt==null) { qio.ie=100; return; }
					break;
				}
				if(qio.ie!=0) { errstatmsg(R.string.msg_errstruc); return; }
				if(!NoClrMark) rnt1.mark(false);
				if(rnt1.nornt() || rnt1.applet() || rnt1.design()) continue;
				mrntstru rp=new mrntstru();
				rp.next=mrnt;
				mrnt=rp;
				rp.curs=(byte) rnt1.curs();
				// A cursor of 4 marks a spline dimension, which the click phase splits later.
				if(rp.curs==4) spline=1;
				rp.er=rnt1.er();
				rp.ar=qio.brnt.a+rnt1.m;
				rp.typ=(byte) rnt1.typ();
				rp.nom=Getparam.scalernt(pro, rnt1.nom(), rnt1.typ());
				rp.ineq=(byte) rnt1.ineq();
				rp.nosh=(byte) (rnt1.nosh()?1:0);
				rp.wal=(byte) (rnt1.wal()?1:0);
				rp.etos1=rnt1.etos1();
				rp.etos2=rnt1.etos2();
				// With variant checking on and variants not yet set, a dimension with no variable
				// is marked and reported. qio.ie is reset so loading goes on, but ierrs has risen,
				// so chartbuild will not solve this window.
				if(qio.ltr.head.chkvar && !qio.ltr.head.setvar && rnt1.ev()==0) {
					rnt1.mark(true);
					Getparam.strcpy(msg2, "*** ".toCharArray());
					Getparam.strcat(msg2, R.string.MSTR1465);
					Getparam.strcat(msg2, R.string.MSTR1573);
					errstatmsg(msg2);
					qio.ie=0;
				}
			}
		}
		else {
			// Without dimensions, a sketch or a projection with agrf() 0 has nothing to build.
			if(pro.sketstl() || pro.agrf()==0) { qio.ie=100; return; }
			spline=0;
		}
		mbpstru mbp1=null;
		int overlap=0;
		while(true) {
			mbp1=Setelem.getnextelem(qio.ltr, pro.ambp(), mbp1, qio.bmbp);
			if(mbp1==null) break;
			if(mbp1.nofix()) continue;
			// Flags from an earlier build are cleared on every point not marked nofix, before
			// nobld and ctrlp points are skipped.
			mbp1.centr(false); mbp1.other(false); mbp1.screw(false);
			mbp1.cbug(0); mbp1.circ(false); mbp1.overl(false);
			if(mbp1.nobld() || mbp1.ctrlp()) continue;
			// A point is flagged overl when its screen position, from the window's kordx/kordy,
			// equals that of a point already loaded. A single notice (MSTR029) is shown afterwards
			// and is not counted as an error.
			if(qio.ltr.head.overl && !SetMsg) {
				mmbpstru mp=mmbp;
				wndproec wp=Setelem.getwprepro(pro.ep());
				if(wp!=null) {
					while(mp!=null) {
						if(Analitic.kordx(wp, mbp1.xp())==Analitic.kordx(wp, mp.xo)
								&& Analitic.kordy(wp, mbp1.yp())==Analitic.kordy(wp, mp.yo)) {
							mbp1.overl(true);
							overlap=1;
						}
						mp=mp.next;
					}
				}
			}
			// Each point keeps its current x/y and its original xo/yo, which start out equal.
			mmbpstru mb=new mmbpstru();
			mb.next=mmbp;
			mmbp=mb;
			mb.at=qio.bmbp.a+mbp1.m;
			mb.et=mbp1.et();
			mb.base=(byte) (mbp1.base()?1:0);
			mb.x=mb.xo=mbp1.xp();
			mb.y=mb.yo=mbp1.yp();
			for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
				if(rp.etos1==mbp1.et()) rp.mtos1=mb;
				if(rp.etos2==mbp1.et()) rp.mtos2=mb;
			}
		}
		if(qio.ie!=0) {
			errstatmsg(R.string.msg_errstruc);
			return;
		}
		// Points with no dimension at all are an error; with no points either, there is nothing to
		// build.
		if(mrnt==null) {
			qio.ie=1;
			if(mmbp!=null) errstatmsg(R.string.MSTR030);
			else qio.ie=100;
			return;
		}
		// Cursors 2, 3 and 4 take their direction from two points, so both points must have been
		// loaded.
		for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
			if(rp.curs==2 || rp.curs==3 || rp.curs==4) {
				for(mmbpstru mt=mmbp; mt!=null; mt=mt.next) {
					if(rp.etos1==mt.et) rp.mtos1=mt;
					if(rp.etos2==mt.et) rp.mtos2=mt;
				}
				if(rp.mtos1==null || rp.mtos2==null) {
					errstatmsg(R.string.msg_errstruc);
					return;
				}
			}
		}
		if(pro.aclk()==0) {
			errstatmsg(R.string.msg_errstruc);
			return;
		}
		int ieclk=0;
		long er;
		clkstru clock1=null;
		// Each click attaches one point to side arr()-1 (0 to 2) of one dimension; side 2 holds
		// centre points. When the click list ends, all post-processing runs inside bad_data.
		// Leaving bad_data by break reports crt_data for the dimension held in er.
		clk_while: while(true) {
			clock1=Setelem.getnextelem(qio.ltr, pro.aclk(), clock1, qio.bclk);
			bad_data: {
				if(clock1==null) {
					// split each spline dimension into two halves
					if(spline!=0) {
						// Each spline record gets cursor 3, and a synthetic copy (acces=1) is
						// pushed. The copy has half the nominal and its own arrays for sides 1 and
						// 2.
						for(mrntstru rs=mrnt; rs!=null; rs=rs.next) {
							if(rs.curs!=4) continue;
							rs.curs=3;
							mrntstru rp=new mrntstru();
							rp.next=mrnt;
							mrnt=rp;
							rp.acces=1;
							rp.curs=rs.curs;
							rp.er=rs.er;
							rp.ar=rs.ar;
							rp.typ=rs.typ;
							rp.nom=rs.nom/2.0;
							rp.ineq=rs.ineq;
							rp.wal=rs.wal;
							rp.etos1=rs.etos1;
							rp.etos2=rs.etos2;
							rp.mtos1=rs.mtos1;
							rp.mtos2=rs.mtos2;
							for(int k=1; k<3; k++) {
								int n=rs.nt[k];
								if(n!=0) {
									dipstru mtbuf=new dipstru(n);
									for(int m=0; m<n; m++) mtbuf.t[m]=rs.mt[k].t[m];
									rp.nt[k]=rs.nt[k];
									rp.mt[k]=mtbuf;
								}
							}
							// Side 0 of the copy holds the two direction points, minus any already
							// on side 1 or 2. If none is left, the data is rejected.
							dipstru mtbuf=new dipstru(2);
							mtbuf.t[0]=rs.mtos1;
							mtbuf.t[1]=rs.mtos2;
							rp.nt[0]=2;
							rp.mt[0]=mtbuf;
							for(int k=1; k<3; k++) {
								for(int m=0; m<rp.nt[k]; m++) {
									if(rp.mt[k].t[m]==rp.mt[0].t[0]) {
										rp.mt[0].t[0]=rp.mt[0].t[1];
										rp.mt[0].t[1]=null;
										rp.nt[0]--;
									}
									if(rp.mt[k].t[m]==rp.mt[0].t[1]) {
										rp.mt[0].t[1]=null;
										rp.nt[0]--;
									}
									er=rp.er;
									if(rp.nt[0]<=0) break bad_data;
								}
							}
							// Only angular copies (types 3 and 4) go on to become cursor 0
							// dimensions with a single point on side 0.
							if(rp.typ!=3 && rp.typ!=4) continue;
							rp.curs=0;
							rp.etos1=0L;
							rp.etos2=0L;
							rp.mtos1=null;
							rp.mtos2=null;
							// The two candidates are measured as angles around the first centre
							// point, starting from the first side-1 point, and brought into [0,
							// 2π). The smaller angle is kept; for example, 90° beats 270°.
							if(rp.nt[0]!=1) {
								double[] ang=new double[2];
								double base=Math.atan2(rp.mt[1].t[0].yo-rp.mt[2].t[0].yo,
										rp.mt[1].t[0].xo-rp.mt[2].t[0].xo);
								for(int k=0; k<rp.nt[0]; k++) {
									if(Analitic.dcmp(ang[k]=Math.atan2(rp.mt[0].t[k].yo-rp.mt[2].t[0].yo,
											rp.mt[0].t[k].xo-rp.mt[2].t[0].xo)-base, 0.0)==0) ang[k]=0.0;
									if(Analitic.dcmp(ang[k], 0.0)<0) ang[k]+=2*Math.PI;
								}
								if(ang[0]>ang[1]) rp.mt[0].t[0]=rp.mt[0].t[1];
								rp.mt[0].t[1]=null;
								rp.nt[0]=1;
							}
						}
					}
					// list of dimensions for every point
					for(mmbpstru mb=mmbp; mb!=null; mb=mb.next) {
						// Each point collects in mr every dimension that lists it on a side. The
						// centre side of types 3 and 4 is left out, so a pure centre point can end
						// up with none.
						for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
							for(int k=0; k<3; k++) {
								if((k!=2 || rp.typ!=3 && rp.typ!=4) && rp.nt[k]!=0) {
									for(int m=0; m<rp.nt[k]; m++) {
										if(rp.mt[k].t[m]==mb) {
											int nr=mb.nr;
											dirstru mrbuf=new dirstru(nr+1);
											if(nr!=0) {
												for(int n=0; n<nr; n++) mrbuf.r[n]=mb.mr.r[n];
												mb.mr=null;
											}
											mrbuf.r[nr]=rp;
											mb.nr=nr+1;
											mb.mr=mrbuf;
										}
									}
								}
							}
						}
					}
					qio.ie=0;
					for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
						int cnt=0;
						for(int k=0; k<3; k++) if(rp.nt[k]!=0) cnt++;
						// A dimension needs points on at least two sides; an angular one needs all
						// three.
						if(cnt<2) errbadrnet(pro, rp);
						if((rp.typ==3 || rp.typ==4) && cnt<3) errbadrnet(pro, rp);
						// Type 6, and type 2 without a centre, are solved as plain linear
						// dimensions (type 0).
						if(rp.typ==6 || rp.typ==2 && rp.nt[2]==0) rp.typ=0;
					}
					if(qio.ie!=0) return;
					qio.ie=0;
					// drop points that have no dimensions
					mmbpstru mb=mmbp;
					mmbpstru prev=null;
					while(mb!=null) {
						// Points without dimensions are removed, unless they are the centre of a
						// dimension. That case is fatal and leaves the click loop with er set.
						if(mb.nr==0) {
							for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
								if(rp.nt[2]==0) continue;
								for(int k=0; k<rp.nt[2]; k++) {
									if(rp.mt[2].t[k]==mb) {
										er=rp.er;
										Getparam.strcpy(msg2, R.string.MSTR032);
										if(rp.typ==3) Getparam.strcat(msg2, R.string.MSTR033);
										if(rp.typ==4) Getparam.strcat(msg2, R.string.MSTR034);
										Getparam.strcat(msg2, R.string.MSTR035);
										errstatmsg(msg2);
										qio.ie=1;
										break clk_while;
									}
								}
							}
							// After an unlink, mb is taken from prev or the new head so that no
							// node is skipped. qio.ie=1 only notes the drop, which MSTR028
							// reports.
							if(prev==null) mmbp=mb.next;
							else prev.next=mb.next;
							mb=prev!=null ? prev.next : mmbp;
							qio.ie=1;
							continue;
						}
						prev=mb;
						mb=mb.next;
					}
					if(qio.ie!=0) errstatmsg(R.string.MSTR028);
					qio.ie=0;
					if(overlap!=0) statchartmsg(R.string.MSTR029);
					qio.ie=0;
					// points with fast clicks get a twin point joined by two zero dimensions
					if(ieclk!=0) {
						for(mmbpstru mf=mmbp; mf!=null; mf=mf.next) {
							if(mf.fast==0) continue;
							// slow has room for every record plus the two links, and fast for nf
							// records plus two.
							dirstru slow=new dirstru(mf.nr+1);
							int ns=0;
							int nf=0;
							for(int k=0; k<mf.nr; k++) {
								mrntstru rp=mf.mr.r[k];
								if(rp.fast==0) {
									slow.r[ns]=rp;
									mf.mr.r[k]=null;
									ns++;
								}
								else nf++;
							}
							if(ns>0) {
								dirstru fast=new dirstru(nf+2);
								int n=0;
								for(int k=0; k<mf.nr; k++) {
									if(mf.mr.r[k]!=null) {
										fast.r[n]=mf.mr.r[k];
										n++;
									}
								}
								mf.mr=fast;
								mf.nr=n;
								mmbpstru twin=new mmbpstru();
								twin.next=mmbp;
								mmbp=twin;
								twin.acces=1;
								twin.x=twin.xo=mf.x;
								twin.y=twin.yo=mf.y;
								twin.mr=slow;
								twin.nr=ns;
								for(int k=0; k<twin.nr; k++) {
									mrntstru rp=twin.mr.r[k];
									for(int m=0; m<3; m++) {
										for(int q=0; q<rp.nt[m]; q++) {
											if(rp.mt[m].t[q]==mf) rp.mt[m].t[q]=twin;
										}
									}
								}
								for(int k=0; k<2; k++) {
									mrntstru rp=new mrntstru();
									rp.next=mrnt;
									mrnt=rp;
									rp.acces=1;
									rp.typ=0;
									rp.nom=0.0;
									if(k==0) rp.curs=0;
									else rp.curs=1;
									for(int m=0; m<2; m++) {
										rp.nt[m]=1;
										rp.mt[m]=new dipstru(1);
										rp.mt[m].t[0]=m==0 ? mf : twin;
									}
									mf.mr.r[mf.nr++]=rp;
									twin.mr.r[twin.nr++]=rp;
								}
							}
						}
					}
					return;
				}
				if(qio.ie!=0) { errstatmsg(R.string.msg_errstruc); return; }
				if(clock1.fast())
					Braromex.debug("");
				er=clock1.er();
				// These clicks fall out of bad_data and are reported: arr() 0, or a point that was
				// not loaded. Clicks naming an unloaded, nornt or design dimension are skipped.
				if(clock1.arr()!=0) {
					if(clock1.nornt() || clock1.design()) continue;
					int j=clock1.arr()-1;
					mrntstru rp;
					for(rp=mrnt; rp!=null && rp.er!=clock1.er(); rp=rp.next) {}
					if(rp==null) continue;
					mmbpstru mt;
					for(mt=mmbp; mt!=null && mt.et!=clock1.et(); mt=mt.next) {}
					er=clock1.er();
					// Side j grows by one: old entries are copied into an array of size i+1, and
					// the new point goes last.
					if(mt!=null) {
						int i=rp.nt[j];
						dipstru mtbuf=new dipstru(i+1);
						if(i!=0) {
							for(int k=0; k<i; k++) mtbuf.t[k]=rp.mt[j].t[k];
							rp.mt[j]=null;
						}
						// A fast click flags both the point and the dimension, and sets ieclk so
						// the twin split runs once the clicks are done.
						if(clock1.fast()) {
							mt.fast=1;
							rp.fast=1;
							ieclk=1;
						}
						mtbuf.t[i]=mt;
						rp.nt[j]=i+1;
						rp.mt[j]=mtbuf;
						continue;
					}
				}
			}
			errstatmsg(crt_data);
			break;
		}
		// The drawing dimension named by er is marked and MSTR031 is shown. ierrs is lowered so
		// this follow-up is not counted, and qio.ie is restored because errstatmsg overwrote it.
		int ie=qio.ie;
		rntstru rnt1=Setelem.getelemrnt(qio.ltr, pro.arnt(), er, 0L, qio.brnt);
		if(rnt1!=null) {
			rnt1.mark(true);
			errstatmsg(R.string.MSTR031);
			ierrs--;
		}
		qio.ie=ie;
	}

	/**
	 * Returns the first index from i0 on whose dimension is linear with cursor 0 or 1. Linear
	 * means type 0, type 6, or type 2 with a side-1 point. Returns -1 when there is none.
	 */
	static int linearnt(mmbpstru mbp, int i0) {
		int k; int t;
		mrntstru rp;
		for(k=i0; k<mbp.nr; k++) {
			rp=mbp.mr.r[k];
			t=rp.typ;
			if((t==0 || (t==2 ? rp.nt[1]!=0 : t==6)) && (rp.curs==0 || rp.curs==1)) break;
		}
		if(k>=mbp.nr) k=-1;
		return(k);
	}

	static atmystru nextatmy() {
		atmystru rA=new atmystru();
		rA.next=atmy; atmy=rA;
		return(atmy);
	}

	/**
	 * Looks for a locus that side typr can share. It checks points already on some locus (satm),
	 * and their built equality dimensions, for a kind-typt locus on side 0 or 1 that holds the
	 * point, with anchor xyA when given and value rcA. Returns the locus and sets rtg, or returns
	 * null.
	 */
	static atmystru atmytest(mrntstru rnt, KOORD xyA, double rcA, int typr, int typt) {
		mmbpstru b; mrntstru c; int i;
		int j, k, m;

		for(j=0; j<rnt.nt[typr]; j++) {
			if(rnt.mt[typr].t[j].satm==0) continue;
			b=rnt.mt[typr].t[j];
			for(k=0; k<b.nr; k++) {
				c=b.mr.r[k];
				if(c.step==0 || c.ineq!=0) continue;
				for(i=0; i<2; i++)
					for(m=0; m<c.nt[i]; m++)
						if(c.mt[i].t[m]==b) {
							if(c.atm[i]==null) {
								errstatmsg(R.string.msg_errstruc);
								return(null);
							}
							if(c.atm[i].typg==typt) {
								if(xyA!=null && (Analitic.dcmp(c.atm[i].xy.x, xyA.x)!=0
										|| Analitic.dcmp(c.atm[i].xy.y, xyA.y)!=0)) continue;
								if(Analitic.cequ(c.atm[i].rc, rcA)) {
									rtg=c;
									return(c.atm[i]);
								}
							}
						}
			}
		}
		return(null);
	}

	// true when the two lines through A and B do not coincide
	static boolean linequ(KOORD A, double a1, KOORD B, double a2) {
		double fl1, fl2, k1, k2, b1, b2;
		fl1=Analitic.normac(a1);
		fl2=Analitic.normac(a2);
		if(fl1<0) fl1=Math.PI+fl1;
		if(fl2<0) fl2=Math.PI+fl2;
		if(Analitic.cequ(fl1, 0)) fl1=0;
		if(Analitic.cequ(fl2, 0)) fl2=0;
		if(Analitic.dcmp(fl1, fl2)!=0) return(true);
		if(!Analitic.cequ(fl1, Math.PI/2) && !Analitic.cequ(fl2, Math.PI/2)) {
			k1=Math.sin(fl1)/Math.cos(fl1);
			k2=Math.sin(fl2)/Math.cos(fl2);
			b1=A.y-A.x*k1;
			b2=B.y-B.x*k2;
			return(Analitic.dcmp(k1, k2)!=0 || Analitic.dcmp(b1, b2)!=0);
		}
		return(Analitic.dcmp(A.x, B.x)!=0);
	}

	/**
	 * Merges side typr's points into the locus without duplicates, sets satm on each added point,
	 * and replaces the array. The buffer is sized for the case with no shared points.
	 */
	static void atmyaddmbp(mrntstru rnt, atmystru atm, int typr) {
		int i, j, k, nt;
		nt=atm.nt;
		k=rnt.nt[typr]+nt;
		dipstru mtbuf=new dipstru(k);
		for(i=0; i<nt; i++) {
			mtbuf.t[i]=atm.mt.t[i];
		}
		for(i=0; i<rnt.nt[typr]; i++) {
			for(j=0; j<nt; j++)
				if(atm.mt.t[j]==rnt.mt[typr].t[i]) break;
			if(j>=nt) { mtbuf.t[atm.nt++]=rnt.mt[typr].t[i]; rnt.mt[typr].t[i].satm=1; }
		}
		if(atm.mt!=null) atm.mt=null;
		atm.mt=mtbuf;
	}

	/**
	 * Returns false, with the angle in rc.a, when a ray locus already holds both a and b. Returns
	 * true when no such ray exists.
	 */
	static boolean findatmcurs(mmbpstru a, mmbpstru b, double_ rc) {
		atmystru atm;
		int i;
		int ia, ib;
		atm=atmy;
		while(atm!=null) {
			ia=ib=0;
			for(i=0; i<atm.nt; i++) {
				if(a==atm.mt.t[i]) ia=1;
				if(b==atm.mt.t[i]) ib=1;
			}
			if(ia!=0 && ib!=0) if(atm.ray) { rc.a=atm.rc; return(false); }
			atm=atm.next;
		}
		return(true);
	}

	// builds the loci of a dimension at point a; true when it could not be built
	static boolean atomyshap(mrntstru rt1, mmbpstru a, int step) {
		atmystru rA, rB;
		double_ rc1=new double_();
		KOORD xy2=new KOORD();
		KOORD XY=new KOORD();
		mmbpstru r0, r1;
		double d, dc, ang, rad;
		int isnew;
		if(rt1.step!=0) return(false);
		// Switches Analitic's comparison mode; every later exit switches it back with lowdcmp.
		Analitic.highdcmp();
		Analitic.iefloat=0;
		int i, j, k1, k2;
		i_for: for(i=0; i<3; i++) for(j=0; j<rt1.nt[i]; j++) {
			if(rt1.mt[i].t[j]!=a) continue;
			d=0;
			switch(rt1.typ) {
				case 3:
				case 4:
					// An angular dimension needs a fixed centre. On the first attempt a missing
					// centre puts it off; on the second, the first centre point is fixed at its
					// original place.
					if(rt1.nt[2]==0) { errstatmsg(R.string.msg_errstruc); break i_for; }
					for(k2=0; k2<rt1.nt[2]; k2++) if(rt1.mt[2].t[k2].fix!=0) break;
					if(k2>=rt1.nt[2]) {
						if(!lastchans) { a.back=1; break i_for; }
						xy2.x=rt1.mt[2].t[0].x=rt1.mt[2].t[0].xo;
						xy2.y=rt1.mt[2].t[0].y=rt1.mt[2].t[0].yo;
						rt1.mt[2].t[0].fix=1;
					}
					else { xy2.x=rt1.mt[2].t[k2].x; xy2.y=rt1.mt[2].t[k2].y; }
					r0=null;
					for(k1=0; k1<2; k1++) {
						for(k2=0; k2<rt1.nt[k1]; k2++)
							if(rt1.mt[k1].t[k2].fix!=0) { r0=rt1.mt[k1].t[k2]; break; }
						if(r0!=null) break;
					}
					// The first ray starts from the first fixed point on side 0 or 1. If there is
					// none, the second attempt uses side 0's first point at its original place.
					if(r0!=null) {
						ang=Math.atan2(r0.y-xy2.y, r0.x-xy2.x);
						XY.x=r0.x;
						XY.y=r0.y;
					}
					else {
						if(!lastchans) { a.back=1; break i_for; }
						r0=rt1.mt[0].t[0];
						ang=Math.atan2(r0.yo-xy2.y, r0.xo-xy2.x);
						XY.x=r0.xo;
						XY.y=r0.yo;
						k1=0;
					}
					rad=Analitic.radius(XY, xy2);
					dc=rt1.nom;
					// For type 4 the nominal is an arc length and becomes an angle: nominal 10 at
					// radius 5 gives 2 radians. A zero radius gives 0.
					if(rt1.typ==4) {
						dc=0;
						if(Analitic.dcmp(rad, 0)!=0) dc=rt1.nom/rad;
					}
					rA=atmytest(rt1, xy2, dc, 2, AT_Centr);
					if(rA==null) {
						rA=nextatmy();
						if(rA==null) break i_for;
						rA.typg=AT_Centr;
						rA.xy.x=xy2.x; rA.xy.y=xy2.y; rA.rc=dc;
					}
					atmyaddmbp(rt1, rA, 2);
					rt1.atm[2]=rA;
					// Two rays leave the centre. The first is on side k1 at angle ang; the second
					// is on the other side, turned by dc (minus from side 0, plus from side 1).
					// Both rays also receive the centre points.
					for(k2=0; k2<2; k2++) {
						rB=atmytest(rt1, xy2, ang, k1, AT_Line);
						if(rB!=null && rB.ray && Analitic.dcmp(rB.rc, ang)!=0) rB=null;
						if(rB==null) {
							rB=nextatmy();
							if(rB==null) break i_for;
							rB.typg=AT_Line; rB.ray=true; rB.rc=ang;
							rB.xy.x=xy2.x; rB.xy.y=xy2.y;
						}
						atmyaddmbp(rt1, rB, k1);
						atmyaddmbp(rt1, rB, 2);
						rt1.atm[k1]=rB;
						if(k2!=0) break;
						ang=Analitic.normac(k1==0 ? ang-dc : ang+dc);
						k1^=1;
					}
					rt1.step=step;
					Analitic.lowdcmp();
					return(false);
				case 1:
				case 2:
					// Type 2 with side-1 points is handled as linear below.
					if(rt1.typ==2 && rt1.nt[1]!=0) break;
					// Type 1 stores the radius and type 2 twice the radius, so nominal 20 gives
					// radius 10.
					dc=rt1.typ==1 ? rt1.nom : rt1.nom/2;
					if(rt1.nt[2]==0 || i==1) { errstatmsg(R.string.msg_errstruc); break i_for; }
					for(k2=0; k2<rt1.nt[2]; k2++) if(rt1.mt[2].t[k2].fix!=0) break;
					if(k2>=rt1.nt[2]) {
						if(!lastchans) { a.back=1; break i_for; }
						xy2.x=rt1.mt[2].t[0].x=rt1.mt[2].t[0].xo;
						xy2.y=rt1.mt[2].t[0].y=rt1.mt[2].t[0].yo;
						rt1.mt[2].t[0].fix=1;
					}
					else { xy2.x=rt1.mt[2].t[k2].x; xy2.y=rt1.mt[2].t[k2].y; }
					rA=atmytest(rt1, xy2, dc, 2, AT_Centr);
					if(rA==null) {
						rA=nextatmy();
						if(rA==null) break i_for;
						rA.typg=AT_Centr;
						rA.xy.x=xy2.x; rA.xy.y=xy2.y; rA.rc=dc;
					}
					atmyaddmbp(rt1, rA, 2);
					rt1.atm[2]=rA;
					// Side 0 lies on a circle of radius dc around the centre. A reused circle that
					// differs in centre or radius is a contradiction.
					rB=atmytest(rt1, xy2, dc, 0, AT_Circ);
					if(rB!=null) {
						if(Analitic.dcmp(rB.xy.x, xy2.x)!=0 || Analitic.dcmp(rB.xy.y, xy2.y)!=0
								|| Analitic.dcmp(rB.rc, dc)!=0) errnobalans(rt1);
					}
					else {
						rB=nextatmy();
						if(rB==null) break i_for;
						rB.typg=AT_Circ; rB.rc=dc;
						rB.xy.x=xy2.x; rB.xy.y=xy2.y;
					}
					atmyaddmbp(rt1, rB, 0);
					rt1.atm[0]=rB;
					rt1.step=step;
					Analitic.lowdcmp();
					return(false);
				case 0:
				case 6:
					break;
				// Other types get no loci, so the method reports failure.
				default:
					break i_for;
			}
			// linear dimension
			switch(rt1.curs) {
				// d is the direction of the line loci. Cursor 0 gives vertical lines, cursor 1
				// horizontal ones, and cursors 2 and 3 follow the etos1→etos2 direction, turned a
				// right angle for cursor 2.
				case 0: d=Math.PI/2; break;
				case 1: d=0; break;
				case 2:
				case 3:
					r0=r1=null;
					for(mmbpstru mb=mmbp; mb!=null; mb=mb.next) {
						if(rt1.etos1==mb.et) r0=mb;
						if(rt1.etos2==mb.et) r1=mb;
					}
					if(r0==null || r1==null) { errstatmsg(R.string.msg_errstruc); break i_for; }
					// If both direction points are fixed, their direction is used. Otherwise the
					// first attempt borrows a ray that already joins them or puts the dimension
					// off, and the second uses their original places.
					if(r0.fix!=0 && r1.fix!=0) ang=Math.atan2(r1.y-r0.y, r1.x-r0.x);
					else if(!lastchans) {
						if(findatmcurs(r0, r1, rc1)) { a.back=1; break i_for; }
						ang=rc1.a;
					}
					else ang=Math.atan2(r1.yo-r0.yo, r1.xo-r0.xo);
					d=rt1.curs==2 ? Analitic.normac(ang+Math.PI/2) : ang;
					break;
			}
			// Only non-ray lines are reused. A new line passes through the first fixed point of
			// side i; failing that, it passes through a, and isnew flags this.
			rA=atmytest(rt1, null, d, i, AT_Line);
			isnew=0;
			if(rA==null || rA.ray) {
				rA=nextatmy();
				if(rA==null) break i_for;
				rA.typg=AT_Line;
				rA.rc=d;
				for(k1=0; k1<rt1.nt[i]; k1++) if(rt1.mt[i].t[k1].fix!=0) {
					rA.xy.x=rt1.mt[i].t[k1].x;
					rA.xy.y=rt1.mt[i].t[k1].y;
					break;
				}
				if(k1>=rt1.nt[i]) {
					rA.xy.x=a.x;
					rA.xy.y=a.y;
					isnew=1;
				}
			}
			atmyaddmbp(rt1, rA, i);
			rt1.atm[i]=rA;
			// k1 is the opposite side. dc points from side i's line towards it, and XY is the
			// anchor moved by the nominal along dc. Example: cursor 0, anchor (5, 0), nominal 10
			// give dc 0 and XY (15, 0).
			k1=i^1;
			switch(rt1.curs) {
				case 0: dc=(k1==0 ? Math.PI : 0); break;
				case 1: dc=(k1!=0 ? -Math.PI/2 : Math.PI/2); break;
				case 2: case 3: dc=Analitic.normac(k1==0 ? d+Math.PI/2 : d-Math.PI/2); break;
				default: dc=d;
			}
			XY.x=rA.xy.x+rt1.nom*Math.cos(dc);
			XY.y=rA.xy.y+rt1.nom*Math.sin(dc);
			rB=atmytest(rt1, null, rA.rc, k1, AT_Line);
			if(rB!=null && !rB.ray) {
				// A different opposite line is a contradiction when side i is anchored on a fixed
				// point. When side i is anchored on a, its line is moved instead, to sit the
				// nominal away from the opposite line.
				if(linequ(XY, rA.rc, rB.xy, rB.rc)) {
					if(isnew==0) errnobalans(rt1);
					else {
						ang=Analitic.normac(dc-Math.PI);
						rA.xy.x=rB.xy.x+rt1.nom*Math.cos(ang);
						rA.xy.y=rB.xy.y+rt1.nom*Math.sin(ang);
					}
				}
			}
			else {
				rB=nextatmy();
				rB.typg=AT_Line;
				rB.rc=rA.rc; rB.xy.x=XY.x; rB.xy.y=XY.y;
			}
			atmyaddmbp(rt1, rB, k1);
			rt1.atm[k1]=rB;
			rt1.step=step;
			Analitic.lowdcmp();
			return(false);
		}
		Analitic.lowdcmp();
		return(true);
	}

	/**
	 * Keeps candidates by flag; if the first is dropped, the second is copied over it, so a lone
	 * survivor ends up at index 0. Returns how many were kept.
	 */
	static int elimin(KOORD ab[], boolean h[]) {
		int k1;
		int ch=0;
		for(k1=0; k1<2; k1++) if(h[k1]==false) { if(k1==0) Getparam.memcpy(ab[0], ab[1]); } else ch++;
		return(ch);
	}

	// selects the intersection points that satisfy the inequality dimension
	static int atomyineq(mrntstru rt1, mmbpstru a, KOORD ab[]) {
		KOORD OB=new KOORD();
		int ich=0;
		double d, dd, sin, cos;
		mmbpstru mb1, mb2, mb3;
		boolean h[]=new boolean[2];
		int k1, k2, n;
		Analitic.highdcmp();
		Analitic.iefloat=0;
		int i, j;

		i_for: for(i=0; i<3; i++) {
			for(j=0; j<rt1.nt[i]; j++) if(rt1.mt[i].t[j]==a) break;
			if(j>=rt1.nt[i]) continue;
			switch(rt1.typ) {
				// Angles around the fixed centre, to the other side's fixed point and to each
				// candidate, are shifted into (-2π, 0]. Their difference, signed by a's side, is
				// compared with the nominal.
				case 3:
					if(rt1.nt[2]==0) { errstatmsg(R.string.msg_errstruc); break i_for; }
					for(k2=0; k2<rt1.nt[2]; k2++) if(rt1.mt[2].t[k2].fix!=0) {
						OB.x=rt1.mt[2].t[k2].x; OB.y=rt1.mt[2].t[k2].y;
						k1=i^1;
						mb1=null;
						for(n=0; n<rt1.nt[k1]; n++) if(rt1.mt[k1].t[n].fix!=0) { mb1=rt1.mt[k1].t[n]; break; }
						if(mb1==null) { Analitic.lowdcmp(); return(0); }
						d=Math.atan2(mb1.y-OB.y, mb1.x-OB.x);
						if(d>0) d=d-2*Math.PI;
						for(n=0; n<2; n++) {
							dd=Math.atan2(ab[n].y-OB.y, ab[n].x-OB.x);
							if(dd>0) dd-=2*Math.PI;
							if(k1==0) dd=dd-d; else dd=d-dd;
							h[n]=true;
							if(!ineqcmp(dd, rt1.ineq, rt1.nom)) h[n]=false;
						}
						ich=elimin(ab, h);
						break;
					}
					continue i_for;
				case 1:
				case 2:
					if(rt1.typ==2 && rt1.nt[1]!=0) break;
					// Each candidate's distance from the fixed centre is compared with the radius.
					d=rt1.typ==1 ? rt1.nom : rt1.nom/2;
					if(rt1.nt[2]==0) { errstatmsg(R.string.msg_errstruc); break i_for; }
					if(i==1) { errstatmsg(R.string.msg_errstruc); break i_for; }
					for(k2=0; k2<rt1.nt[2]; k2++) if(rt1.mt[2].t[k2].fix!=0) {
						OB.x=rt1.mt[2].t[k2].x;
						OB.y=rt1.mt[2].t[k2].y;
						for(n=0; n<2; n++) {
							dd=Analitic.radius(ab[n], OB);
							h[n]=true;
							if(!ineqcmp(dd, rt1.ineq, d)) h[n]=false;
						}
						ich=elimin(ab, h);
						break;
					}
					continue i_for;
				case 0:
				case 6:
					break;
				default:
					continue i_for;
			}
			// linear dimension
			switch(rt1.curs) {
				case 0: d=Math.PI/2; break;
				case 1: d=0; break;
				case 2:
				case 3:
					mb1=mb2=null;
					for(mb3=mmbp; mb3!=null; mb3=mb3.next) {
						if(rt1.etos1==mb3.et) mb1=mb3;
						if(rt1.etos2==mb3.et) mb2=mb3;
					}
					if(mb1==null || mb2==null) { errstatmsg(R.string.msg_errstruc); break i_for; }
					// Slanted dimensions wait until both direction points are fixed.
					if(mb1.fix==0 || mb2.fix==0) continue i_for;
					d=Math.atan2(mb2.y-mb1.y, mb2.x-mb1.x);
					if(rt1.curs==2) d=Analitic.normac(d+Math.PI/2);
					break;
				default: d=0;
			}
			k1=i^1;
			mb3=null;
			for(n=0; n<rt1.nt[k1]; n++) if(rt1.mt[k1].t[n].fix!=0) { mb3=rt1.mt[k1].t[n]; break; }
			if(mb3==null) { Analitic.lowdcmp(); return(0); }
			switch(rt1.curs) {
				case 0: d=(i==0 ? Math.PI : 0); break;
				case 1: d=(i==0 ? Math.PI/2 : -Math.PI/2); break;
				case 2: case 3: d=Analitic.normac(i==0 ? d+Math.PI/2 : d-Math.PI/2); break;
			}
			sin=Math.sin(d);
			cos=Math.cos(d);
			// OB is where the line through the candidate along d meets the perpendicular through
			// the reference, so dd is the distance along d. A candidate is rejected if it fails
			// ineqcmp, or if it is on the wrong side while the nominal is nonzero.
			if(Analitic.dcmp(sin, 0.0)!=0 && Analitic.dcmp(cos, 0.0)!=0) {
				double k=sin/cos;
				double tan=Math.tan(d-Math.PI/2);
				for(n=0; n<2; n++) {
					double b1=ab[n].y-ab[n].x*k;
					double b2=mb3.y-mb3.x*tan;
					OB.x=(b1-b2)/(tan-k);
					OB.y=OB.x*tan+b2;
					dd=Analitic.radius(ab[n], OB);
					double ang=Math.atan2(ab[n].y-OB.y, ab[n].x-OB.x);
					h[n]=true;
					if(Analitic.sign(ang)!=(Analitic.dcmp(d, Math.PI)!=0 ? Analitic.sign(d) : false)
							&& Analitic.dcmp(rt1.nom, 0.0)!=0 || !ineqcmp(dd, rt1.ineq, rt1.nom)) h[n]=false;
				}
			}
			else {
				for(n=0; n<2; n++) {
					h[n]=true;
					// Axis-aligned case: the distance is a plain x or y difference.
					if(Analitic.dcmp(sin, 0.0)==0) dd=ab[n].x-mb3.x;
					else dd=ab[n].y-mb3.y;
					if(Analitic.sign(dd)!=(Analitic.dcmp(d, Math.PI)!=0 ? Analitic.sign(d) : false)
							&& Analitic.dcmp(rt1.nom, 0.0)!=0 || !ineqcmp(Analitic.fabs(dd), rt1.ineq, rt1.nom)) h[n]=false;
				}
			}
			ich=elimin(ab, h);
		}
		Analitic.lowdcmp();
		return(ich);
	}

	// chooses one of two points by the side of a fixed neighbour in the initial drawing
	static int atomynoineq(mmbpstru a, KOORD ab[]) {
		boolean h[]=new boolean[2];
		mmbpstru mb;
		double d, dd, base;
		int k;
		boolean l1, l2, l3, l4, l5, l6;
		dirstru mr=a.mr;

		for(k=0; k<a.nr; k++) {
			mrntstru rp=mr.r[k];
			for(int i=0; i<3; i++)
				for(int j=0; j<rp.nt[i]; j++) {
					if(rp.mt[i].t[j].fix==0) continue;
					mb=rp.mt[i].t[j];
					l1=Analitic.sign(ab[0].x-mb.x);
					l2=Analitic.sign(ab[1].x-mb.x);
					l3=Analitic.sign(ab[0].y-mb.y);
					l4=Analitic.sign(ab[1].y-mb.y);
					l5=Analitic.sign(a.xo-mb.xo); l6=Analitic.sign(a.yo-mb.yo);
					// If the candidates lie on opposite sides of a fixed neighbour in x, or
					// failing that in y, the one on the original side is kept. Example: neighbour
					// at x 0, candidates 3 and -3, original offset +5 keeps 3.
					if(l1!=l2) { if(l5==l1) h[0]=true; else h[1]=true; elimin(ab, h); return(1); }
					if(l3!=l4) { if(l6==l3) h[0]=true; else h[1]=true; elimin(ab, h); return(1); }
				}
		}
		// Next, the candidate whose direction from a fixed neighbour is nearer the original
		// direction is kept. Equal angles move on to the next neighbour.
		for(k=0; k<a.nr; k++) {
			mrntstru rp=mr.r[k];
			for(int i=0; i<3; i++)
				for(int j=0; j<rp.nt[i]; j++) {
					if((mb=rp.mt[i].t[j]).fix==0) continue;
					d=Math.atan2(ab[0].y-mb.y, ab[0].x-mb.x);
					dd=Math.atan2(ab[1].y-mb.y, ab[1].x-mb.x);
					base=Math.atan2(a.yo-mb.yo, a.xo-mb.xo);
					if(Analitic.fabs(d-base)<Analitic.fabs(dd-base)) { h[0]=true; elimin(ab, h); return(1); }
					else if(Analitic.fabs(d-base)>Analitic.fabs(dd-base)) { h[1]=true; elimin(ab, h); return(1); }
				}
		}
		return(2);
	}

	/**
	 * Takes the place of atomyshap for inequality dimensions. Once a side that does not hold a has
	 * a fixed point, the dimension counts as built at this step (redin). A null a lets every fixed
	 * point count. Returns true only while the dimension stays unbuilt.
	 */
	static boolean atomyredin(mrntstru rt1, mmbpstru a, int step) {
		int i, j, k1;
		mmbpstru mb;
		if(rt1.redin!=0) return(false);
		k1=0;
		// Meeting a clears k1 and ends that side, so fixed points on a side holding a never count.
		for(i=0; i<3; i++) {
			for(j=0; j<rt1.nt[i]; j++) {
				mb=rt1.mt[i].t[j];
				if(mb==a) {
					k1=0; break;
				}
				if(mb.fix!=0) k1=1;
			}
			if(k1!=0) break;
		}
		if(k1!=0) { rt1.redin=1; rt1.step=step; return(false); }
		return(rt1.step==0);
	}

	/**
	 * Intersects two line loci into xy[0]. Returns -1 for the same line, 0 for no usable crossing
	 * and 1 for one point. Runs under lowdcmp and restores highdcmp before each return.
	 */
	static int linlinAm(atmystru a, atmystru b, KOORD xy[]) {
		double k1=0, k2=0, f1=0, f2=0, b1=0, b2=0;
		double d=0, bx=0, by=0;
		int ich=0;
		Analitic.lowdcmp();
		// With equal angles, the lines coincide when they share an anchor or when the
		// anchor-to-anchor direction has the same angle; otherwise they are parallel.
		if(Analitic.cequ(a.rc, b.rc)) {
			if((Analitic.dcmp(a.xy.x, b.xy.x)==0 && Analitic.dcmp(a.xy.y, b.xy.y)==0)
					|| Analitic.cequ(a.rc, (Math.atan2(a.xy.y-b.xy.y, a.xy.x-b.xy.x)))) ich=-1;
			else ich=0;
		}
		else {
			f1=Math.sin(a.rc); k1=Math.cos(a.rc);
			f2=Math.sin(b.rc); k2=Math.cos(b.rc);
			// A vertical line gives x directly: a horizontal through (0, 2) and a vertical through
			// (5, 0) meet at (5, 2).
			if(Analitic.dcmp(k1, 0)==0) {
				if(Analitic.dcmp(k2, 0.0)==0) { Analitic.highdcmp(); return(ich); }
				k2=f2/k2; b2=b.xy.y-b.xy.x*k2;
				bx=a.xy.x; by=bx*k2+b2;
			}
			else {
				if(Analitic.dcmp(k2, 0)==0) {
					k1=f1/k1; b1=a.xy.y-a.xy.x*k1;
					bx=b.xy.x; by=bx*k1+b1;
				}
				else {
					k1=f1/k1;
					b1=a.xy.y-a.xy.x*k1;
					k2=f2/k2;
					b2=b.xy.y-b.xy.x*k2;
					bx=(b2-b1)/(k1-k2); by=bx*k1+b1;
				}
			}
			// A ray accepts the crossing only in its own direction or at its start; if either ray
			// rejects it, the result is 0.
			d=(a.ray && (Analitic.dcmp(bx, a.xy.x)!=0 || Analitic.dcmp(by, a.xy.y)!=0) ? Math.atan2(by-a.xy.y, bx-a.xy.x) : a.rc);
			if(Analitic.dcmp(a.rc, d)!=0) ich=0; else ich=1;
			d=(b.ray && (Analitic.dcmp(bx, b.xy.x)!=0 || Analitic.dcmp(by, b.xy.y)!=0) ? Math.atan2(by-b.xy.y, bx-b.xy.x) : b.rc);
			if(Analitic.dcmp(b.rc, d)!=0) ich=0;
			xy[0].x=bx; xy[0].y=by;
		}
		Analitic.highdcmp();
		return(ich);
	}

	/**
	 * Intersects line a with circle b and returns 0, 1 or 2 points. A ray keeps only points in its
	 * direction, moving a lone survivor to xy[0].
	 */
	static int lincirAm(atmystru a, atmystru b, KOORD xy[]) {
		double k1, f1, b1, d, r2, dx, sq;
		int ich;
		Analitic.lowdcmp();
		f1=Math.sin(a.rc);
		k1=Math.cos(a.rc);
		r2=b.rc*b.rc;
		if(Analitic.dcmp(k1, 0)==0) {
			if(Analitic.dcmp(Analitic.fabs(b.xy.x-a.xy.x), b.rc)>0) { Analitic.highdcmp(); return(0); }
			xy[0].x=xy[1].x=a.xy.x;
			dx=xy[0].x-b.xy.x;
			sq=Math.sqrt(r2-dx*dx);
			xy[0].y=b.xy.y+sq;
			xy[1].y=b.xy.y-sq;
		}
		else {
			f1=f1/k1; b1=a.xy.y-a.xy.x*f1;
			double c=b1-b.xy.y;
			// Substituting y = f1·x + b1 gives qa·x² + 2·qb·x + (c² − r² + cx²) = 0, so d is a
			// quarter of the discriminant. Example: y = 0 and radius 5 at the origin give d 25 and
			// x = ±5.
			double qa=f1*f1+1.0;
			double qb=f1*c-b.xy.x;
			d=qb*qb-(c*c-r2+b.xy.x*b.xy.x)*qa;
			if(Analitic.dcmp(d, 0)==0) d=0;
			if(d<0) { Analitic.highdcmp(); return(0); }
			sq=Math.sqrt(d);
			xy[0].x=(-qb+sq)/qa;
			xy[1].x=(-qb-sq)/qa;
			xy[0].y=xy[0].x*f1+b1;
			xy[1].y=f1*xy[1].x+b1;
		}
		if(Analitic.dcmp(xy[0].x, xy[1].x)==0 && Analitic.dcmp(xy[0].y, xy[1].y)==0) ich=1;
		else ich=2;
		if(a.ray) {
			d=Math.atan2(xy[0].y-a.xy.y, xy[0].x-a.xy.x);
			if(ich==2) {
				double d1=Math.atan2(xy[1].y-a.xy.y, xy[1].x-a.xy.x);
				if((Analitic.dcmp(a.rc, d1)!=0) && (Analitic.dcmp(xy[1].x, a.xy.x)!=0 || Analitic.dcmp(xy[1].y, a.xy.y)!=0)) ich--;
			}
			if((Analitic.dcmp(a.rc, d)!=0) && (Analitic.dcmp(xy[0].x, a.xy.x)!=0 || Analitic.dcmp(xy[0].y, a.xy.y)!=0)) { Getparam.memcpy(xy[0], xy[1]); ich--; }
			if(ich<0) ich=0;
		}
		Analitic.highdcmp();
		return(ich);
	}

	/**
	 * Returns -1 for identical circles. Otherwise each circle is passed to circir as its centre
	 * plus the point one radius to its right, and atomycmp uses the result as a point count.
	 */
	static int circirAm(atmystru a, atmystru b, KOORD xy[]) {
		KOORD[] A1=new KOORD[2];
		Analitic.KOORD_(A1);
		KOORD[] B1=new KOORD[2];
		Analitic.KOORD_(B1);
		int ich;

		Analitic.lowdcmp();
		if(Analitic.dcmp(a.xy.x, b.xy.x)==0 && Analitic.dcmp(a.xy.y, b.xy.y)==0 && Analitic.dcmp(a.rc, b.rc)==0) ich=-1;
		else {
			Getparam.memcpy(A1[1], a.xy);
			A1[0].y=A1[1].y; A1[0].x=A1[1].x+a.rc;
			Getparam.memcpy(B1[1], b.xy);
			B1[0].y=B1[1].y; B1[0].x=B1[1].x+b.rc;
			ich=Analitic.circir(A1, B1, xy);
		}
		Analitic.highdcmp();
		return(ich);
	}

	/**
	 * A centre locus is a single point. It is returned when it lies on line a, judged by the angle
	 * from a's anchor, or when it sits on the anchor.
	 */
	static int lincenAm(atmystru a, atmystru b, KOORD xy[]) {
		double d;
		if(!(Analitic.dcmp(a.xy.x, b.xy.x)==0 && Analitic.dcmp(a.xy.y, b.xy.y)==0)) {
			d=Math.atan2(b.xy.y-a.xy.y, b.xy.x-a.xy.x);
			if(a.ray) {
				if(Analitic.crncmp(a.rc, d)!=0) { return(0); }
			}
			else { if(!Analitic.cequ(a.rc, d)) { return(0); } }
		}
		xy[0].x=b.xy.x; xy[0].y=b.xy.y;
		return(1);
	}

	/**
	 * The centre is returned when its distance from circle a's centre equals the radius, or when
	 * the two centres coincide.
	 */
	static int circenAm(atmystru a, atmystru b, KOORD xy[]) {
		double d;
		if(Analitic.dcmp(a.xy.x, b.xy.x)!=0 || Analitic.dcmp(a.xy.y, b.xy.y)!=0) {
			d=Analitic.radius(a.xy, b.xy);
			if(Analitic.dcmp(a.rc, d)!=0) return(0);
		}
		xy[0].x=b.xy.x; xy[0].y=b.xy.y;
		return(1);
	}

	static int cencenAm(atmystru a, atmystru b, KOORD xy[]) {
		if(Analitic.dcmp(a.xy.x, b.xy.x)!=0 || Analitic.dcmp(a.xy.y, b.xy.y)!=0) return(0);
		xy[0].x=b.xy.x; xy[0].y=b.xy.y;
		return(1);
	}

	/**
	 * Returns false only for slanted linear dimensions, those with cursor 2 or 3.
	 */
	static boolean lineortpar(mrntstru rnt) {
		switch(rnt.typ) {
			case 0: case 6: break;
			case 2: if(rnt.nt[1]!=0) break; return(true);
			default: return(true);
		}
		return(rnt.curs==0 || rnt.curs==1);
	}

	/**
	 * Fixes a and clears selec on the unfixed points of its angular and slanted dimensions, so
	 * whonext can reach them again. Always returns 1.
	 */
	static byte setfix(mmbpstru a) {
		int i, j, m;
		mrntstru rp;
		mmbpstru mb;
		a.fix=1;
		for(i=0; i<a.nr; i++) {
			rp=a.mr.r[i];
			if(rp.typ==3 || rp.typ==4 || !lineortpar(rp)) {
				for(m=0; m<3; m++) {
					for(j=0; j<rp.nt[m]; j++) if((mb=rp.mt[m].t[j]).fix==0) mb.selec=0;
				}
			}
		}
		return(1);
	}

	// intersects two loci at point mb: 0 - done, 1 - no balance, 2 - ambiguous
	static int atomycmp(atmystru a, atmystru b, mmbpstru mb) {
		int typc=0;
		int ky=0;
		int i, j;
		KOORD ab[]=new KOORD[2];
		Analitic.KOORD_(ab);
		if(a==null) return(0);
		if(b==null) return(0);
		if(a==b) return(0);
		switch(a.typg) {
			case AT_Line:
				switch(b.typg) {
					case AT_Line: ky=linlinAm(a, b, ab); break;
					case AT_Circ: ky=lincirAm(a, b, ab); break;
					case AT_Centr: ky=lincenAm(a, b, ab); break;
				}
				break;
			case AT_Circ:
				switch(b.typg) {
					case AT_Line: ky=lincirAm(b, a, ab); break;
					case AT_Circ: ky=circirAm(a, b, ab); break;
					case AT_Centr: ky=circenAm(a, b, ab); break;
				}
				break;
			case AT_Centr:
				switch(b.typg) {
					case AT_Line: ky=lincenAm(b, a, ab); break;
					case AT_Circ: ky=circenAm(b, a, ab); break;
					case AT_Centr: ky=cencenAm(a, b, ab); break;
				}
				break;
		}
		// For a fixed point, matching any crossing means consistent; no match means a
		// contradiction. An endless crossing (-1) goes to the switch instead and returns 0.
		if(ky>=0 && mb.fix!=0) {
			for(i=0; i<ky; i++) {
				if(Analitic.dcmp(mb.x, ab[i].x)==0 && Analitic.dcmp(mb.y, ab[i].y)==0) return(0);
			}
			return(1);
		}
		switch(ky) {
			case -1: return(0);
			case 0: return(1);
			case 1: break;
			case 2:
				// With two crossings, a usable inequality dimension (redin) may leave just one.
				// One not yet usable sets mb.ineq, which puts the choice off.
				for(j=0; j<mb.nr; j++) {
					mrntstru rt1=mb.mr.r[j];
					if(rt1.ineq!=0) {
						if(rt1.redin!=0) {
							if(atomyineq(rt1, mb, ab)==1) {
								mb.x=ab[0].x;
								mb.y=ab[0].y;
								mb.fix=setfix(mb);
								return(0);
							}
						}
						else mb.ineq=1;
						typc=1;
					}
				}
				if(mb.ineq!=0) return(0);
				// A pending inequality, or an original layout that does not decide, leaves the
				// point ambiguous.
				if(typc!=0 || atomynoineq(mb, ab)!=1) return(2);
				break;
			default: return(2);
		}
		mb.x=ab[0].x;
		mb.y=ab[0].y;
		mb.fix=setfix(mb);
		return(0);
	}

	// fixes the points lying on the intersections of the built loci
	static void mmbpfix(int step) {
		int i, j, k1, k2;
		int ch;
		mmbpstru mb;
		mrntstru rp;
		mrntstru rta;
		rp=mrnt;
		while(rp!=null) {
			if(rp.step!=0) {
				for(i=0; i<3; i++) for(j=0; j<rp.nt[i]; j++) {
					mb=rp.mt[i].t[j];
					// A point whose only dimension is this radial one is set at angle 0 on its
					// circle, centre x plus radius, since nothing else pins its angle.
					if(mb.nr==1 && i==0 && (rp.typ==1 || (rp.typ==2 && rp.nt[2]!=0)) && rp.atm[0].typg==AT_Circ) {
						mb.x=rp.atm[0].xy.x+rp.atm[0].rc; mb.y=rp.atm[0].xy.y;
						mb.fix=setfix(mb);
						continue;
					}
					rta=mrnt;
					while(rta!=null) {
						if(rta==rp) { rta=rta.next; continue; }
						for(k1=0; k1<3; k1++) for(k2=0; k2<rta.nt[k1]; k2++)
							if(mb==rta.mt[k1].t[k2]) {
								// Meets this side's locus with the other dimension's locus for the
								// side holding mb. The first contradiction marks both and ends the
								// pass.
								ch=atomycmp(rp.atm[i], rta.atm[k1], mb);
								if(ch==1) {
									errnobalans(rp);
									errnobalans(rta);
									return;
								}
								if(ch==2) {
									atomycmp(rp.atm[i], rta.atm[k1], mb);
									errnoineq(rp, rta);
								}
							}
						rta=rta.next;
					}
				}
			}
			rp=rp.next;
		}
		// Inequality dimensions that now have a fixed point become usable.
		rp=mrnt;
		while(rp!=null) {
			if(rp.ineq!=0) atomyredin(rp, null, step);
			rp=rp.next;
		}
	}

	static void clearatmy() {
		atmystru a;
		while(atmy!=null) {
			a=atmy.next;
			atmy.mt=null;
			atmy.next=null;
			atmy=a;
		}
	}

	/**
	 * Counts mb's dimensions, leaving out radial ones that have mb on their circle. The count
	 * never goes below 0.
	 */
	static int countrnt(mmbpstru mb) {
		mrntstru rp;
		int i, j, nr;
		nr=mb.nr;
		for(i=0; i<mb.nr; i++) {
			rp=mb.mr.r[i];
			if(rp.typ!=1 && (rp.typ!=2 || rp.nt[2]==0)) continue;
			for(j=0; j<rp.nt[0]; j++)
				if(mb==rp.mt[0].t[j]) { nr--; break; }
		}
		if(nr<0) nr=0;
		return(nr);
	}

	/**
	 * Returns the unused, non-fast point with the highest count above 1, or null when there is
	 * none.
	 */
	static mmbpstru findnextbeg() {
		mmbpstru mb; mmbpstru mb_min=null;
		int nt, nr_min=1;
		mb=mmbp;
		while(mb!=null) {
			if(mb.begin==0 && mb.fast==0) {
				nt=countrnt(mb);
				if(nt>nr_min) {
					mb_min=mb;
					nr_min=nt;
				}
			}
			mb=mb.next;
		}
		return(mb_min);
	}

	/**
	 * Returns true for two distinct type 0 dimensions with the same cursor. Cursors 0 and 1 always
	 * match; slanted ones match only when all four direction points are fixed and the directions
	 * are equal.
	 */
	static boolean cursrntequ(mrntstru rt1, mrntstru rt2) {
		double fl1, fl2;
		if(rt1==rt2) return(false);
		if(rt1.typ!=rt2.typ) return(false);
		if(rt1.typ!=0) return(false);
		if(rt1.curs!=rt2.curs) return(false);
		if(rt1.curs==0) return(true);
		if(rt1.curs==1) return(true);
		if(rt1.mtos1==null) return(false);
		if(rt1.mtos1.fix==0) return(false);
		if(rt1.mtos2==null) return(false);
		if(rt1.mtos2.fix==0) return(false);
		if(rt2.mtos1==null) return(false);
		if(rt2.mtos1.fix==0) return(false);
		if(rt2.mtos2==null) return(false);
		if(rt2.mtos2.fix==0) return(false);
		fl1=Math.atan2(rt1.mtos2.y-rt1.mtos1.y, rt1.mtos2.x-rt1.mtos1.x);
		fl2=Math.atan2(rt2.mtos2.y-rt2.mtos1.y, rt2.mtos2.x-rt2.mtos1.x);
		if(Analitic.cequ(fl1, fl2)) return(true); else return(false);
	}

	static boolean ifnofix(mmbpstru mb, mrntstru rt1) {
		int i, k=1;
		for(i=0; i<mb.nr; i++)
			if(cursrntequ(rt1, mb.mr.r[i])!=false) {
				if(mb.mr.r[i].step!=0) { k=0; break; }
			}
		return(k==1);
	}

	/**
	 * Picks the next point to expand. First choice: a fixed, unselected point with a dimension
	 * built by this step and one still unbuilt. Second choice: an unselected point on side 0 or 1
	 * of such a dimension that has an unbuilt parallel dimension.
	 */
	static mmbpstru whonext(int step) {
		int i, j, k=0;
		mmbpstru mb;
		mb=mmbp;
		while(mb!=null) {
			if(mb.selec==0 && mb.fix!=0) {
				k=0;
				for(i=0; k==0 && i<mb.nr; i++) if(mb.mr.r[i].step!=0 && mb.mr.r[i].step<=step) k=1;
				if(k!=0) for(i=0; i<mb.nr; i++) { if(mb.mr.r[i].step!=0) continue; return(mb); }
			}
			mb=mb.next;
		}
		mrntstru rp;
		for(rp=mrnt; rp!=null; rp=rp.next) if(rp.step!=0 && rp.step<=step) for(i=0; i<2; i++) for(j=0; j<rp.nt[i]; j++) {
			if((mb=rp.mt[i].t[j]).fast!=0 && mb.fix==0 || mb.selec!=0) continue;
			for(k=0; k<mb.nr; k++)
				if(cursrntequ(rp, mb.mr.r[k])!=false && mb.mr.r[k].step==0) { return(mb); }
		}
		return(null);
	}

	// computes the coordinates of all points starting from a chosen base point
	static void setcoordmbp() {
		mmbpstru mb, mb1, cur;
		mrntstru rp;
		int k1, k2, chbugl, ik, nb, chn, chc, restart, nr_min, unsolved;
		boolean h, hh;
		lastchans=false; ienobalans=false; ierrs=0; qio.ie=0;
		mb=mmbp;
		// The preferred start is a base point with an axis-aligned linear dimension. Otherwise it
		// is the point with the highest countrnt among those that have one.
		while(mb!=null) { if(mb.base!=0 && linearnt(mb, 0)>=0) break; mb=mb.next; }
		if(mb==null) {
			nr_min=1;
			for(mb1=mmbp; mb1!=null; mb1=mb1.next) {
				if(linearnt(mb1, 0)>=0 && (mb1.fast==0 || mb1.fix!=0)) {
					k1=countrnt(mb1);
					if(k1>nr_min) { mb=mb1; nr_min=k1; }
				}
			}
		}
		chbugl=0; ik=0; chc=0;
		a: while(true) {
			// With no start, or on the second attempt, the start is the point that is the centre
			// of the most dimensions.
			if(mb==null || chbugl!=0) {
				// the point being the centre of most dimensions
				nr_min=0;
				for(mb1=mmbp; mb1!=null; mb1=mb1.next) {
					k1=0;
					for(k2=0; k2<mb1.nr; k2++) {
						rp=mb1.mr.r[k2];
						for(int k=0; k<rp.nt[2]; k++) if(rp.mt[2].t[k]==mb1) k1++;
					}
					if(k1>nr_min) { mb=mb1; nr_min=k1; }
				}
			}
			restart=0;
			i_while: while(true) {
				// A restart clears every locus and dimension step, then takes the next unused
				// start.
				if(mb==null || restart!=0) {
					clearatmy();
					for(rp=mrnt; rp!=null; rp=rp.next) {
						for(k1=0; k1<3; k1++) rp.atm[k1]=null;
						rp.redin=0; rp.step=0;
					}
					mb=findnextbeg();
				}
				failed: {
					exhausted: {
						if(mb!=null) {
							for(rp=mrnt; rp!=null; rp=rp.next) rp.mark=0;
							ienobalans=false; ierrs=0; qio.ie=0;
							for(mb1=mmbp; mb1!=null; mb1=mb1.next) {
								mb1.fix=0; mb1.satm=0;
								mb1.step=0; mb1.ineq=0; mb1.selec=0; mb1.back=0; mb1.backk=0;
							}
							mb.fix=1;
							mb.x=mb.xo; mb.y=mb.yo; mb.begin=1;
							mb.step=1; mb.selec=1;
							if(mb!=null) {
								cur=mb;
								nb=1;
								chn=0;
								// Printer.bContinue is polled so that the run can be cancelled.
								while(Printer.bContinue) {
									while(true) {
										if(chn==0) ik=0;
										while(Printer.bContinue) {
											cur.ineq=0;
											h=true;
											for(k2=0; k2<cur.nr; k2++) {
												rp=cur.mr.r[k2];
												// A dimension at the current point is built when the
												// point is fixed, or when no parallel dimension
												// there is built yet.
												if(rp.step==0 && (cur.fix!=0 || !ifnofix(cur, rp))) {
													hh=rp.ineq==0 ? atomyshap(rp, cur, nb+1) : atomyredin(rp, cur, nb+1);
													if(h) h=hh;
												}
											}
											if(!h) cur.selec=0;
											mmbpfix(nb+1);
											cur=whonext(nb);
											if(cur!=null) { cur.selec=1; ik=1; }
											if(cur==null) break;
										}
										if(!Printer.bContinue) break;
										chn=0;
										// Points that put a dimension off are retried once
										// (backk); otherwise the step count advances. The pass
										// repeats from the start point while ik shows that
										// something happened.
										for(mb1=mmbp; mb1!=null; mb1=mb1.next) {
											if(mb1.back!=0 && mb1.backk==0) {
												mb1.selec=0; mb1.backk=1; chn=1;
											}
											mb1.back=0;
										}
										if(chn!=0) ik=1;
										else nb++;
										if(ik==0) break;
										cur=mb;
									}
									if(!Printer.bContinue) break;
									for(rp=mrnt; rp!=null; rp=rp.next) if(rp.step==0 && rp.ineq==0) break;
									unsolved=rp!=null ? 1 : 0;
									cur=whonext(nb);
									// With no next point, the solve is done when every point is
									// fixed. Otherwise it restarts from another start, or gives up
									// once every point has been a start.
									if(cur==null) {
										for(cur=mmbp; cur!=null; cur=cur.next) if(cur.fix==0) break;
										if(cur==null) unsolved=0;
										else {
											for(mb1=mmbp; mb1!=null; mb1=mb1.next) if(mb1.begin==0) break;
											if(mb1==null) { chc=1; break exhausted; }
											restart=1;
											continue i_while;
										}
									}
									else {
										// A next point that already has a step forces a restart.
										// Otherwise selection is reset and spreading goes on from
										// that point.
										if(cur.step!=0 && cur.ineq==0) { restart=1; continue i_while; }
										for(mb1=mmbp; mb1!=null; mb1=mb1.next) { mb1.selec=0; mb1.back=0; mb1.backk=0; }
										cur.step=1; cur.selec=1;
									}
									if(unsolved==0) break;
								}
							}
							if(!Printer.bContinue) {
								errstatmsg(R.string.MSTR053);
								qio.ie=5;
							}
							clearatmy();
							// A contradiction found while spreading goes to the marking below;
							// otherwise the solve succeeded.
							if(ienobalans) break failed;
							return;
						}
					}
					// After a failed first attempt, start flags are cleared and the whole solve is
					// repeated with lastchans.
					if(!lastchans) {
						for(mb1=mmbp; mb1!=null; mb1=mb1.next) mb1.begin=0;
						lastchans=true;
						chbugl=1;
						continue a;
					}
				}
				if(ienobalans) {
					if(procur!=null) {
						for(rp=mrnt; rp!=null; rp=rp.next) {
							if(rp.mark!=0) {
								rntstru ln=Setelem.getelemrnt(qio.ltr, procur.arnt(), rp.er, 0L, qio.brnt);
								if(ln!=null) ln.mark(true);
							}
						}
					}
					return;
				}
				// Points still unfixed are flagged cbug. MSTR037 is reported when every start was
				// tried, MSTR036 otherwise.
				for(mb1=mmbp; mb1!=null; mb1=mb1.next) {
					if(mb1.fix==0) {
						qio.codired=4;
						k1=qio.ired(qio.ltr, mb1.at, qio.bmbp);
						if(qio.ie!=0) return;
						new mbpstru(qio.bmbp.b, k1).cbug(1);
					}
				}
				if(chc!=0) {
					if(chc==1) errstatmsg(R.string.MSTR037);
				}
				else errstatmsg(R.string.MSTR036);
				qio.ie=1;
				return;
			}
		}
	}

	// writes the computed coordinates back to the drawing
	static void outstruc(prostru pro, int errFlag) {
		char nominal[]=new char[262];
		char marka[]=new char[262];
		KOORD koord=new KOORD();
		if(mmbp==null || mrnt==null) return;
		rntstru rnt1=null;
		while(true) {
			rnt1=Setelem.getnextelem(qio.ltr, pro.arnt(), rnt1, qio.brnt);
			if(rnt1==null) break;
			if(rnt1.typ()!=5) continue;
			clkstru clock1=null;
			while(true) {
				clock1=Newmbp.getnextclick(pro, clock1, rnt1.er(), 1);
				if(clock1==null) break;
				for(mmbpstru mb=mmbp; mb!=null; mb=mb.next) if(clock1.et()==mb.et) { mb.circ=1; break; }
			}
		}
		auxstru ux1=new auxstru(qio.bpar.b, 0L);
		auxstru ux2=new auxstru(qio.bpar.b, 0L);
		mbpstru MBP1=null;
		mmbpstru mb;
		// The anchor is a base point present in the chart. Failing that, it is a point at the
		// crossing of two type 9 axis lines (auxtyp 0 gives y, 1 gives x). Failing that, it is the
		// lowest-numbered first point of a real dimension.
		base_while: while(true) {
			MBP1=Setelem.getnextelem(qio.ltr, pro.ambp(), MBP1, qio.bmbp);
			if(MBP1!=null) {
				if(MBP1.base()) {
					for(mb=mmbp; mb!=null; mb=mb.next) if(mb.et==MBP1.et()) break base_while;
				}
				continue;
			}
			// no base point: look for the crossing of two axis lines
			long ui=0, op;
			double x_=0, y_=0;
			bcoord_while: while(true) {
				ui=Setelem.getnextelem(qio.ltr, pro.apar(), ui, qio.bpar);
				if(ui!=0) {
					ux1.m=(int) (ui-qio.bpar.a);
					if(ux1.typ()==9) {
						switch(ux1.auxtyp()) {
							case 0: y_=ux1.xy(0).y(); break;
							case 1: x_=ux1.xy(0).x(); break;
							default: continue bcoord_while;
						}
						short typ1=ux1.auxtyp();
						op=ui;
						while(true) {
							op=Setelem.getnextelem(qio.ltr, pro.apar(), op, qio.bpar);
							if(op==0) {
								// With no partner line, the first line is read again before the
								// scan continues.
								qio.ired(qio.ltr, ui, qio.bpar);
								break;
							}
							ux2.m=(int) (op-qio.bpar.a);
							if(ux2.typ()!=9) continue;
							if(ux2.auxtyp()==0 && typ1==1) y_=ux2.xy(0).y();
							else if(ux2.auxtyp()==1 && typ1==0) x_=ux2.xy(0).x();
							else continue;
							for(mb=mmbp; mb!=null; mb=mb.next) {
								if(Analitic.dcmp(mb.xo, x_)==0 && Analitic.dcmp(mb.yo, y_)==0) break bcoord_while;
							}
						}
					}
					continue;
				}
				// else the point with the least number among the dimension points
				mb=null;
				for(mrntstru rp=mrnt; rp!=null; rp=rp.next) {
					if(rp.acces!=0) continue;
					mmbpstru mb1;
					if(rp.typ==0 || rp.typ==6) {
						if(rp.nt[0]!=0) mb1=rp.mt[0].t[0];
						else mb1=null;
						if(rp.nt[1]!=0) mb1=rp.mt[1].t[0];
					}
					else mb1=null;
					if(mb1==null && rp.nt[2]!=0) mb1=rp.mt[2].t[0];
					if(mb1!=null && (mb==null || mb.et>mb1.et)) mb=mb1;
				}
				break;
			}
			break;
		}
		double x_, y_;
		int have;
		// The offset is the anchor's solved coordinate minus its stored coordinate.
		if(mb!=null) {
			qio.codired=5;
			int i=qio.ired(qio.ltr, mb.at, qio.bmbp);
			if(qio.ie!=0) return;
			mbpstru MBP2=new mbpstru(qio.bmbp.b, i);
			x_=mb.x-MBP2.x();
			y_=mb.y-MBP2.y();
			have=1;
		}
		else {
			y_=0;
			have=0;
			x_=0;
		}
		for(mb=mmbp; mb!=null; mb=mb.next) {
			if(mb.acces!=0) continue;
			qio.codired=6;
			int i=qio.ired(qio.ltr, mb.at, qio.bmbp);
			if(qio.ie!=0) return;
			mbpstru mb2=new mbpstru(qio.bmbp.b, i);
			// With no anchor, the first written point sets the offset. The mb terms cancel, so x_
			// = round(xp) − x(), and likewise for y.
			if(have==0) {
				double ax=Analitic.round(mb2.xp(), 0)-mb.x;
				double ay=Analitic.round(mb2.yp(), 0)-mb.y;
				x_=ax+(mb.x-mb2.x());
				y_=mb.y-mb2.y()+ay;
				have=1;
			}
			mb2.x(mb.x+x_);
			mb2.y(mb.y+y_);
			mb2.circ(mb.circ!=0);
			// Unless errFlag is positive, the other flag is set when any of the point's dimensions
			// has nosh 0.
			if(errFlag>0) continue;
			for(int k=0; k<mb.nr; k++)
				if(mb.mr.r[k].nosh==0) mb2.other(true);
		}
		// Items attached to a point follow its new place from xyk. Items that are unattached, or
		// whose point is gone (pi is then cleared), move by the offset.
		sxystru txita=Newmbp.creatsxy();
		sxystru xyk=Newmbp.addallsxy(pro.ambp(), txita, true);
		shtstru sheet=null;
		while(true) {
			sheet=Setelem.getnextelem(qio.ltr, pro.aapp(), sheet, qio.bapp);
			if(sheet==null) break;
			switch(sheet.typ()) {
				case 1: {
					remstru remar=new remstru(sheet.b, sheet.m);
					if(remar.pi()!=0) {
						if(Newmbp.getsxy(xyk, remar.pi(), koord)>=0) { koord.x-=remar.xyr(2).x(); koord.y-=remar.xyr(2).y(); }
						else remar.pi(0L);
					}
					if(remar.pi()==0) { koord.x=x_; koord.y=y_; }
					ToApplet.remmove(remar, (float) (koord.x), (float) (koord.y));
					break;
				}
				case 2:
					if(sheet.pi()!=0) {
						if(Newmbp.getsxy(xyk, sheet.pi(), koord)>=0) { sheet.xys().x((float) koord.x); sheet.xys().y((float) koord.y); }
						else sheet.pi(0L);
					}
					if(sheet.pi()==0) { sheet.xys().x((float) (sheet.xys().x()+x_)); sheet.xys().y((float) (sheet.xys().y()+y_)); }
					break;
				case 3: {
					txistru textsh=new txistru(sheet.b, sheet.m);
					if(textsh.pi()!=0) {
						if(Newmbp.getsxy(xyk, textsh.pi(), koord)>=0) { koord.x-=textsh.xyG(0).x(); koord.y-=textsh.xyG(1).y(); }
						else textsh.pi(0L);
					}
					if(textsh.pi()==0) { koord.x=x_; koord.y=y_; }
					ToApplet.tximove(textsh, (float) (koord.x), (float) (koord.y));
					break;
				}
				case 4: {
					secstru mark=new secstru(sheet.b, sheet.m);
					if(mark.pi()!=0) {
						if(Newmbp.getsxy(xyk, mark.pi(), koord)>=0) { koord.x-=mark.xyn(0).x(); koord.y-=mark.xyn(0).y(); }
						else mark.pi(0L);
					}
					if(mark.pi()==0) { koord.x=x_; koord.y=y_; }
					ToApplet.secmove(mark, (float) (koord.x), (float) (koord.y));
					break;
				}
			}
		}
		if(xyk!=null) {
			Newmbp.free(xyk);
		}
		ToolRNet.nominal[0]='0';

		// Design dimensions with cordes get their nominal recomputed from the new geometry and
		// their text rebuilt.
		rnt1=null;
		while(true) {
			rnt1=Setelem.getnextelem(qio.ltr, pro.arnt(), rnt1, qio.brnt);
			if(rnt1==null) break;
			if(!rnt1.design()) continue;
			if(!rnt1.cordes()) continue;
			double d=Analitic.fabs(ToolRNet.firstnominal(pro, rnt1, true, false));
			rnt1.nom(d);
			Getparam.creatnominal(nominal, d, rnt1.typ(), rnt1.ineq());
			Getparam.symbolnominal(marka, ToolRNet.getbadge(pro, rnt1), nominal, rnt1);
			ToolRNet.settextrnt(pro, rnt1, null, marka, null, null);
		}
	}

	public static boolean NoClrMark=false;
	static boolean CorWasSpline;

	// builds the chart of one window
	static void chartbuild(wndproec wprc) {
		char[] msg=new char[1028];
		rntstru rnt1;
		prostru rp;
		int errst;

		rp=Setelem.getpro(wprc.ap);
		if(rp==null) return;
		NoClrMark=false;
		// With variants set, variables are generated when some dimension still has none.
		if(qio.ltr.head.setvar) {
			rnt1=null;
			do {
				rnt1=Setelem.getnextelem(qio.ltr, rp.arnt(), rnt1, qio.brnt);
			} while(rnt1!=null && rnt1.ev()!=0);
			if(rnt1!=null) Model.gendimvar(wprc.ap, true);
		}
		// The projection is looked up again by address after each outside call.
		rp=Setelem.getpro(wprc.ap);
		if(rp==null) return;
		loadstruc(rp);
		if((qio.ie | ierrs)==0) {
			procur=rp;
			ienobalans=false;
			setcoordmbp();
			if(qio.ie==0) {
				// A contradiction marks the drawing and is reported, but the window is still
				// written back.
				if(ienobalans) {
					rnt1=null;
					while(true) {
						rnt1=Setelem.getnextelem(qio.ltr, rp.arnt(), rnt1, qio.brnt);
						if(rnt1==null) break;
						for(mrntstru rt=mrnt; rt!=null; rt=rt.next) {
							if(rt.mark!=0 && rt.er==rnt1.er()) rnt1.mark(true);
						}
					}
					statchartmsg(R.string.MSTR038);
				}
				wprc.chang=true;
				// Listing the nets keeps qio.ie unchanged; a cancelled run turns it into -1.
				int ier_tmp=qio.ie;
				ToolRNet.listallrnet(wprc.ep, ToolRNet.AllRNet);
				qio.ie=ier_tmp;
				if(!Printer.bContinue) qio.ie=-1;
			}
		}
		// errst merges the code with the error count; a value of exactly 100 means nothing was
		// built.
		errst=(qio.ie | ierrs);
		qio.ie=0;
		rp=Setelem.getpro(wprc.ap);
		if(rp==null) return;
		if(!rp.nobld()) {
			outstruc(rp, errst);
			if(qio.ie==0) {
				if(rp.typ()==9 && errst==100) {
					errst=0;
				}
				ToolGraf.iecirc=false;
				wprc.chang=rp.chang();
				// The graphics update gets true on success or nothing-to-build, false otherwise. A
				// gabpro failure counts as at least one error.
				if(errst!=100 && errst!=0) ToolGraf.setcoordgraf(rp, false);
				else ToolGraf.setcoordgraf(rp, true);
				if(ToolGraf.iecirc) statchartmsg(R.string.MSTR039);
				if(qio.ie==0) {
					Analitic.gabpro(rp, true);
					if(qio.ie!=0) { ierrs=(ierrs!=0 ? ierrs : 1); }
				}
			}
		}
		wprc.nochart=false;
		// Any error other than a plain 100 sets nochart and reports the error count.
		if((errst!=0 || qio.ie!=0 || ierrs!=0) && errst!=100) {
			wprc.nochart=true; ieCon=true;
			if(ierrs>=0) {
				if(ierrs==0) statchartmsg(R.string.MSTR043);
				else {
					Getparam.sprintf(msg, 0, R.string.MSTR044, ierrs);
					statchartmsg(msg);
				}
			}
		}
		unloadstruc();
	}

	/**
	 * Inserts dynamic fragments in dependency order under qio.CritEvent. Every such fragment is
	 * first reset to not ready. The search then inserts the first fragment whose source has none
	 * pending and starts again.
	 */
	static void dinamicfrag(boolean savem, boolean net) {
		frmstru fg, fz;
		frgstru fgr;
		wndproec wp1, wpr;
		prostru rp, pr1;
		long epi, ix;
		int_ chin=new int_();
		qio.EnterCriticalSection(qio.CritEvent);
		Insfragm.saveparaminsert();
		fg=null;
		// The do-while runs once, since the inner loop only ends with fg null.
		for(wpr=Braromex.wpro; wpr!=null; wpr=wpr.next) {
			wpr.nodinam=true;
			fg=null;
			do {
				rp=Setelem.getpro(wpr.ap);
				if(rp!=null) {
					while(true) {
						fg=Setelem.getnextelem(qio.ltr, rp.apar(), fg, qio.bpar);
						if(fg==null) break;
						if(fg.typ()!=4 || !fg.dinamins()) continue;
						fg.readyins(false);
						wpr.nodinam=false;
						if(savem) wpr.chang=true;
					}
				}
			} while(fg!=null);
		}
		d_for: while(true) {
			Braromex.setcursorHOUR(Braromex.hWndKedr);
			wpr=Braromex.wpro;
			search: while(true) {
				failed: {
					if(wpr!=null) {
						if(wpr.nodinam) { wpr=wpr.next; continue; }
						rp=Setelem.getpro(wpr.ap);
						if(rp==null) break failed;
						fg=null;
						do {
							fg=Setelem.getnextelem(qio.ltr, rp.apar(), fg, qio.bpar);
						} while(fg!=null && (fg.typ()!=4 || !fg.dinamins() || fg.readyins()));
						if(fg==null) { wpr=wpr.next; continue; }
					}
					// When no fragment is pending, the search ends without error.
					if(fg==null) break;
					epi=fg.epi();
					// follow the chain of inserted fragments down to one without pending inserts
					while(true) {
						// Follows the fragment's source projection (epi) to its own pending
						// fragment. A missing window or projection ends with a structure error.
						wp1=Setelem.getwprepro(fg.epi());
						if(wp1==null) break;
						ix=qio.bpar.a+fg.m;
						pr1=Setelem.getpro(wp1.ap);
						if(pr1==null) break;
						fz=null;
						do {
							fz=Setelem.getnextelem(qio.ltr, pr1.apar(), fz, qio.bpar);
						} while(fz!=null && (fz.typ()!=4 || !fz.dinamins() || fz.readyins()));
						// The source has nothing pending, so this fragment is inserted, or deleted
						// when chin says so. Either way, the search starts again.
						if(fz==null) {
							if(wpr==null) break;
							pr1=Setelem.getpro(wpr.ap);
							qio.codired=196;
							qio.ired(qio.ltr, ix, qio.bpar);
							fgr=Insfragm.setinsdinamic(pr1, fg, chin, net);
							if(chin.i!=0) Insfragm.deletfrag(pr1, fg.frag(), false);
							else {
								fg.readyins(true);
								Insfragm.insertfragm(fgr, false);
							}
							continue d_for;
						}
						// The chain has returned to the first source: a cycle, reported with that
						// projection's name.
						if(fz.epi()==epi) {
							errstatmsg(R.string.MSTR045);
							pr1=Setelem.getpro(wp1.ap);
							if(pr1==null) {
								errstatmsg(R.string.msg_errstruc);
								break search;
							}
							Getparam.strnamepro(pr1, str, 0);
							statchartmsg(str);
							break search;
						}
						wpr=wp1;
						fg=fz;
					}
				}
				errstatmsg(R.string.msg_errstruc);
				break;
			}
			Insfragm.recoverparaminsert();
			// Clears every window's change flag and expects Braromex.wpro to be set.
			if(savem) {
				wp1=Braromex.wpro;
				do {
					wp1.chang=false;
					wp1=wp1.next;
				} while(wp1!=null);
			}
			qio.LeaveCriticalSection(qio.CritEvent);
			return;
		}
	}

	/**
	 * Returns 0 when skipped. A cancelled run or an exception gives 1; otherwise the result is ie,
	 * which stays 0 only if nothing failed.
	 */
	static int ThreadChart(long l) {
		if(qio.ltr==null) return(0);
		if(qio.ltr.head==null) return(0);
		if(ChartExec) return(0);
		int result=1;
		ChartExec=true;
		qio.EnterCriticalSection(qio.CritEvent);
		BanToast=true;
		try {
			Braromex.stepbug=0;
			str=new char[1028];
			msg1=new char[1028];
			msg2=new char[1028];
			CorWasSpline=false;
			int changed;
			chart_end: {
				int ie;
				chart_done: {
					// Each projection is first checked with test3D; the first that returns 2 is
					// reported by name and ends the run.
					if(Setelem.getpro(qio.ltr.head.pro)!=null) {
						statchartmsg(R.string.MSTR1608);
						Braromex.stepbug=1;
						prostru pro=null;
						do {
							pro=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
							if(pro==null) {
								Braromex.stepbug=2;
								Menuexec.ChartExecModel=false;
								varstru vr=null;
								while(true) {
									vr=Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, vr, qio.bmod);
									if(vr==null) break;
									// The model runs first when a variable is altered; its failure
									// stops the run before fragments and 3D.
									if(vr.alter()) {
										Menuexec.ChartExecModel=true;
										break;
									}
								}
								Braromex.stepbug=3;
								if(Menuexec.ChartExecModel) {
									Model.startmodel(0);
									if(qio.ie!=0) {
										ie=qio.ie;
										statchartmsg(R.string.MSTR1313);
									}
									else ie=0;
								}
								else ie=0;
								Menuexec.ChartExecModel=false;
								Braromex.stepbug=4;
								int pass=0;
								changed=0;
								// chartbuild solves each projection that has a window, ORing ierrs
								// into ie; changed records whether any projection changed.
								pass_loop: while(true) {
									prostru pr=null;
									pro_loop: while(true) {
										prostru nextpro=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pr, qio.bpro);
										if(nextpro==null) {
											// a spline correction changes the model, so build once more
											if(pass==0 && ie==0 && CorWasSpline) {
												pass++;
												vr=null;
												do {
													vr=Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, vr, qio.bmod);
												} while(vr!=null && !vr.alter());
												if(vr!=null) {
													Menuexec.ChartExecModel=true;
													Model.startmodel(0);
													Menuexec.ChartExecModel=false;
												}
												statchartmsg(R.string.MSTR1581);
												continue pass_loop;
											}
											Braromex.stepbug=7;
											statchartmsg(R.string.MSTR048);
											dinamicfrag(false, true);
											if(ie!=0) break chart_done;
											wndproec wp=Braromex.wpro;
											int has3D=0;
											do {
												// Windows for 3D section or sketch projections are
												// prepared and force a model run. After that run,
												// the 3D views are solved again.
												if(wp.typ==9) {
													prostru pw=Setelem.getpro(wp.ap);
													if(pw!=null) {
														if(pw.section() || pw.sketstl()) {
															Newproec.prepnofix(pw);
															has3D=1;
														}
														if(pw.section()) Newproec.pointsect3D(pw);
													}
												}
												wp=wp.next;
											} while(wp!=null);
											if(has3D!=0) {
												Menuexec.ChartExecModel=true;
												Model.startmodel(0);
											}
											Braromex.stepbug=8;
											if(Menuexec.ChartExecModel) {
												wp=Braromex.wpro;
												if(ie==0) {
													do {
														prostru pw=Setelem.getpro(wp.ap);
														if(pw!=null && pw.vie3D()) {
															ierrs=0;
															chartbuild(wp);
															ie|=ierrs;
															Outproec.wprorestored(wp);
															if(!Printer.bContinue) break pro_loop;
														}
														wp=wp.next;
													} while(wp!=null);
												}
											}
											Braromex.stepbug=9;
											if(qio.ltr.head.pattern && qio.ltr.head.readyp) {
												ToApplet.readyproec();
												Newpage.saveundo(true, R.string.PSTR1371);
												Newpage.BlockSaveUndo=true;
											}
											wp=Braromex.wpro;
											if(ie==0) {
												do {
													if(wp.typ==9) {
														prostru pw=Setelem.getpro(wp.ap);
														if(pw!=null) {
															Braromex.stepbug=10;
															// A 3D process is rebuilt when the model ran, when
															// test3D asks for it, or when its projection
															// changed.
															if(Menuexec.ChartExecModel || Newproec.test3D(pw)!=0 || pw.chang()) {
																Braromex.stepbug=11;
																Getparam.strcpy(str, R.string.MSTR1492);
																Getparam.strnamepro(pw, str, Getparam.strlen(str));
																Getparam.strcat(str, "<<<".toCharArray());
																statchartmsg(str);
																Newproec.buildproc3D(pw, true);
																if(qio.ltr.head.pattern && Newpage.StandPattern) ie|=1;
															}
															if(!Printer.bContinue) break pro_loop;
														}
													}
													wp=wp.next;
												} while(wp!=null);
											}
											statchartmsg(R.string.MSTR049);
											Braromex.stepbug=12;
											wp=Braromex.wpro;
											do {
												prostru pw=Setelem.getpro(wp.ap);
												if(pw!=null && pw.akon()!=0 && wp.chang) {
													Analitic.gabkont(pw);
													Ekran.ekran(pw);
												}
												// For each changed 3D view, type 9 projections that
												// refer to it are found. Non-3D, nobld projections
												// with a type 11 element naming one of them get
												// nevol set and a new window title.
												if(ie==0 && pw!=null && pw.chang() && pw.vie3D()) {
													long ep=pw.ep();
													prostru p3d=null;
													while(true) {
														p3d=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, p3d, qio.bpro);
														if(p3d==null) break;
														if(p3d.typ()!=9) continue;
														iprstru ipr=null;
														do {
															ipr=Setelem.getnextelem(qio.ltr, p3d.apar(), ipr, qio.bpar);
														} while(ipr!=null && (ipr.typ()!=2 || ipr.ep1()!=ep && ipr.ep2()!=ep));
														if(ipr==null) continue;
														long ep1=p3d.ep();
														long offp=qio.bpro.a+p3d.m;
														prostru pv=null;
														while(true) {
															pv=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pv, qio.bpro);
															if(pv==null) break;
															if(pv.typ()!=9 && !pv.vie3D() && pv.nobld()) {
																evlstru evl=null;
																while(true) {
																	evl=Setelem.getnextelem(qio.ltr, pv.apar(), evl, qio.bpar);
																	if(evl==null) break;
																	if(evl.typ()==11 && evl.ep()==ep1) {
																		pv.nevol(true);
																		wndproec wv=Setelem.getwprepro(pv.ep());
																		if(wv!=null) {
																			wv.nevol(true);
																			if(wv.hwnd!=null) wv.hwnd.text=graf.sethead(pv);
																		}
																		break;
																	}
																}
															}
														}
														// The outer projection is read again at its saved
														// offset before the outer scan continues.
														qio.codired=197;
														qio.ired(qio.ltr, offp, qio.bpro);
													}
												}
												wp.chang=false;
												Insfragm.renumfrag(Setelem.getpro(wp.ap));
												wp=wp.next;
											} while(wp!=null);
											Braromex.stepbug=13;
											break chart_done;
										}
										if(!Printer.bContinue) break;
										long off=qio.bpro.a+nextpro.m;
										wndproec wnd=Setelem.getwprepro(nextpro.ep());
										if(wnd!=null) {
											wnd.typ=nextpro.typ();
											ierrs=0;
											Getparam.strcpy(str, R.string.MSTR047);
											int len=Getparam.strlen(str);
											Getparam.namepro(nextpro, str, len);
											Getparam.strcat(str, "\"".toCharArray());
											statchartmsg(str);
											Braromex.stepbug=5;
											chartbuild(wnd);
											Braromex.stepbug=6;
											ie|=ierrs;
											Outproec.wprorestored(wnd);
										}
										// The projection is fetched again by offset after
										// chartbuild to read its changed flag.
										pr=Setelem.getpro(off);
										if(pr!=null && pr.chang()) changed=1;
									}
									statchartmsg(R.string.MSTR040);
									ieCon=true;
									break chart_end;
								}
							}
						} while(Newproec.test3D(pro)!=2);
						Getparam.strcpy(str, R.string.MSTR047);
						Getparam.namepro(pro, str, Getparam.strlen(str));
						Getparam.strcat(str, "\"".toCharArray());
						statchartmsg(str);
						errstatmsg(R.string.MSTR1345);
						ie=1;
					}
					else {
						statchartmsg(R.string.MSTR046);
						ie=0;
					}
					// Only a complete run keeps changed; the early exits clear it.
					changed=0;
				}
				if(ie==0) {
					statchartmsg(R.string.MSTR050);
					Menuexec.setmenugray(R.id.IDM_Applet);
				}
				else {
					statchartmsg(R.string.MSTR051);
					Menuexec.setmenugray(R.id.IDM_Chart);
					ieCon=true;
				}
				result=ie;
			}
			// A changed document clears the outbox when one is used, resets inbox and takes a new
			// time stamp.
			if(changed!=0) {
				if(qio.ltr.head.outbox) Kontur.clearoutbox();
				qio.ltr.head.inbox=false;
				qio.ltr.head.iden=Getparam.time(null);
			}
		} catch(Exception e) {
			Braromex.crashdump(9, Braromex.stepbug, e);
			statchartmsg(R.string.MSTR040);
			statchartmsg(R.string.MSTR051);
			Menuexec.setmenugray(R.id.IDM_Chart);
			ieCon=true;
			result=1;
		}
		// Buffers are released; the document is saved when chcon is on and no error occurred.
		str=null;
		msg1=null;
		msg2=null;
		Menuexec.ChartExecModel=false;
		if(qio.ltr.head.chcon && !ieCon) Savepage.saveout();
		Newpage.BlockSaveUndo=false;
		qio.LeaveCriticalSection(qio.CritEvent);
		ChartExec=false;
		Newproec.redisplayall(false);
		return(result);
	}

	static void chartbld() {
		ieCon=false; SetMsg=false;
	}

	/**
	 * Empties the cycle list in ToolRNet and sets ciklernt to -1.
	 */
	static void clrCrnt() {
		ToolRNet.Ncrnt=0; ToolRNet.ciklernt=-1;
		while(ToolRNet.Crnt!=null) {
			mxtstru a; a=ToolRNet.Crnt.next; ToolRNet.Crnt.next=null; ToolRNet.Crnt.mem=null; ToolRNet.Crnt=a;
		}
	}

	// collects the dimensions forming a cycle with dimension n
	static void trakcikle(long n) {
		mrntstru rp1, rp2, rp3;
		mmbpstru mb;
		byte acces;
		int i, to, lin, fl, next, found, k, m, q;
		mxtstru crnt;
		clrCrnt();
		ToolRNet.ciklernt=0;
		rp1=mrnt;
		do {
			if(rp1.er==n) {
				rp1.step=1;
				// For an axis-aligned linear start, lin and acces keep the spread among
				// axis-aligned linear dimensions to those with the same cursor.
				if((rp1.typ==0 || (rp1.typ==2 && rp1.nt[2]==0) || rp1.typ==6) && (rp1.curs==0 || rp1.curs==1)) {
					acces=rp1.curs;
					i=1; to=1; lin=1;
				}
				else {
					acces=0;
					i=1; to=1; lin=0;
				}
				fl=0;
				while(true) {
					next=i+1;
					found=0;
					do {
						// redin marks dimensions already expanded. The first wave uses only side 0
						// of the start; later waves use all three sides.
						rp1.redin=1;
						for(k=0; k<to; k++) for(m=0; m<rp1.nt[k]; m++) {
							mb=rp1.mt[k].t[m];
							for(q=0; q<mb.nr; q++) {
								rp2=mb.mr.r[q];
								if(rp2.typ==0 || rp2.typ==2 && rp2.nt[2]==0 || rp2.typ==6) {
									if(rp2.curs==0 || rp2.curs==1) fl=1; else fl=0;
								}
								if((lin!=0 && fl!=0 && acces==rp2.curs || lin==0 || fl==0) && rp2.step==0) {
									rp2.step=next;
									found=1;
								}
							}
						}
						// Moves to the next unexpanded dimension at level i. The search stops
						// after a wave that labelled nothing.
						for(rp1=mrnt; rp1!=null && (rp1.step!=i || rp1.redin!=0); rp1=rp1.next) {}
						to=3;
					} while(rp1!=null);
					for(rp1=mrnt; rp1!=null && (rp1.step!=next || rp1.redin!=0); rp1=rp1.next) {}
					if(found==0 || rp1==null) break;
					i=next;
				}
				for(rp1=mrnt; rp1.er!=n; rp1=rp1.next) {}
				if(rp1!=null) {
					// The first point on the start's sides 1 or 2 that links to a dimension at
					// another level sets off collection.
					for(i=1; i<3; i++) for(k=0; k<rp1.nt[i]; k++) {
						mb=rp1.mt[i].t[k];
						for(m=0; m<mb.nr; m++) {
							rp2=mb.mr.r[m];
							if(rp2.step==0 || rp2.step==rp1.step) continue;
							int cleared;
							// Repeatedly clears the level of any dimension with a side whose
							// points link to no labelled dimension, until nothing changes.
							do {
								cleared=0;
								for(rp3=mrnt; rp3!=null; rp3=rp3.next) {
									if(rp3.step==0) continue;
									k_for: for(int a=0; a<3; a++) {
										if(rp3.nt[a]==0) continue;
										for(int b=0; b<rp3.nt[a]; b++) {
											mmbpstru mb2=rp3.mt[a].t[b];
											for(int c=0; c<mb2.nr; c++) {
												if(mb2.mr.r[c].step!=0) continue k_for;
											}
										}
										rp3.step=0;
										cleared=1;
										break;
									}
								}
							} while(cleared!=0);
							// Survivors are pushed level by level, each holding 4 bytes copied
							// from the record's address ar.
							ToolRNet.Ncrnt=0;
							int lvl=1;
							do {
								found=0;
								for(rp3=mrnt; rp3!=null; rp3=rp3.next) {
									if(rp3.step==lvl) {
										crnt=new mxtstru(4);
										Getparam.memcpy(crnt.mem, rp3.ar, 4);
										rp3.step=0;
										ToolRNet.Ncrnt++;
										crnt.next=ToolRNet.Crnt;
										ToolRNet.Crnt=crnt;
										found=1;
									}
								}
								if(found==0) lvl++;
							} while(lvl<next);
							return;
						}
					}
					ComDgn.comdgn(R.string.MSTR056);
					qio.ie=1;
					return;
				}
				break;
			}
			rp1=rp1.next;
		} while(rp1!=null);
		ComDgn.comdgnstruc(qio.ltr);
		qio.ie=1;
	}

	/**
	 * A value of 0 for n is ignored. Otherwise the structure is loaded with SetMsg cleared,
	 * traced, and released.
	 */
	static void findcikle(prostru pr, long n) {
		if(n==0) return;
		SetMsg=false;
		loadstruc(pr);
		if(qio.ie==0) trakcikle(n);
		unloadstruc();
	}

	static void fitting3D(wndproec wprc) {}

	/**
	 * Codes 1 to 4 test <, ≤, > and ≥; any other code rejects every value.
	 */
	static boolean ineqcmp(double fl, int ineq, double nom) {
		switch(ineq) {
			case 1: if(fl<nom) return(true); else return(false);
			case 2: if(fl<=nom) return(true); else return(false);
			case 3: if(fl>nom) return(true); else return(false);
			case 4: if(fl>=nom) return(true); else return(false);
		}
		return(false);
	}
}
