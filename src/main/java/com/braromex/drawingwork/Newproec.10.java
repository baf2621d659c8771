package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {

    public static boolean NoTestEvol3D = false;

    static boolean testevol3D(prostru p)
	{
		if (NoTestEvol3D) return false;
		int f=0;
		prostru p1 = null;
		evlstru e;
		tukstru t;
		hrdstru h;
		linstru l=null;
		long pos, pos3289;
		boolean hit;

		pos3289 = qio.bpro.a;
		long ep = p.ep();
		long agrf = p.agrf();

		while(true) {
			l = Setelem.getnextelem(qio.ltr, agrf, l, qio.bgrf);
			if(l == null) break;
			if(!l.mark()) continue;
			p1 = null;
			while(true) {
				p1 = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, p1, qio.bpro);
				if(p1 == null) break;
				if(p1.typ() >= 7) continue;
				if(p1.vie3D()) continue;
				e=null;
				while(true) {
					e = Setelem.getnextelem(qio.ltr, p1.apar(), e, qio.bpar);
					if(e == null) break;
					if(e.typ() == 11 && e.base()) break;
				}
				// Projects without a base element of type 11 are skipped.
				if(e == null) continue;
				e = null;
				while(true) {
					e = Setelem.getnextelem(qio.ltr, p1.apar(), e, qio.bpar);
					if(e == null) break;
					if(e.typ() != 11 && e.typ() != 25 && e.typ() != 15) continue;
					// The scan of this project stops at the first candidate element whose ep
					// differs from the one being tested.
					if(e.ep() != ep) break;
					hit = false;
					if(e.typ() == 11 && e.e3D() == l.ed()) hit = true;
					else if(e.typ() == 25) {
						h = new hrdstru(e.b, e.m);
						if(h.ed() == l.ed()) hit = true;
					}
					else if(e.typ() == 15) {
						t = new tukstru(e.b, e.m);
						if(t.ed() == l.ed()) hit = true;
					}
					if(!hit) continue;
					// In pattern mode a hit only records the element's ed under this ep; nothing
					// is marked and the scan goes on.
					if(Chartbld.ChartExec && qio.ltr.head.pattern) {
						if(Newpage.Patelem == null) {
							Newpage.Patelem = new long[2];
							Newpage.Patelem[0] = ep;
							Newpage.Patelem[1] = 0;
						}
						// The list grows by one slot on every hit, so a new entry and its zero
						// terminator always fit: the first hit turns {ep, 0} into three slots.
						Newpage.Patelem = Getparam.reLong(Newpage.Patelem, Newpage.Patelem.length + 1);
						if(Newpage.Patelem[0] == ep) {
							int i;
							// look for the element in the zero-terminated list
							for(i=1; Newpage.Patelem[i] != 0 && l.ed() != Newpage.Patelem[i]; i++) {}
							if(l.ed() == Newpage.Patelem[i]) continue;
							Newpage.Patelem[i] = l.ed();
							Newpage.Patelem[i+1] = 0;
							f=1;
						}
						continue;
					}
					pos = qio.bgrf.a;
					linstru l2;
					l2 = null;
					while(true) {
						l2 = Setelem.getnextelem(qio.ltr, p1.agrf(), l2, qio.bgrf);
						if(l2 == null) break;
						if(l2.ed() == e.ed()) {
							l2.mark(true);
						}
					}
					qio.codired = 363;
					qio.ired(qio.ltr, pos, qio.bgrf);
					f=1;
					// One hit is enough for this project; all of its graphics with the same ed
					// have been marked.
					break;
				}
			}
		}
		qio.codired = 364;
		// The bpro position saved at entry is passed back to qio.ired on every path, whether or
		// not anything was found.
		qio.ired(qio.ltr, pos3289, qio.bpro);
		if(f == 0) return false;
		char[] worr = new char[780];
		Getparam.namepro(p, worr);
		// A positive result queues the project name for the error message before it is shown.
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(worr);
		ComDgn.comdgn(R.string.MSTR1348);
		return true;
	}

	static boolean buildgrf3D(aff3Dstru p,long gr,long pa, long plist[],int pol,int rt, linstru osem,int proi, boolean nTOin,float[] defFs)
	{
		linstru pazs,paza;
		iprstru ip;
		prostru pr;
		Braromex.stepbug = 2200;
		float [] Sfs = null;
		double SumFs, polLen;
		float curFs = 0;
		long pos;
		long pos3289 = qio.bpro.a;
		long pos3270;
		int kind, rot = 0;
		boolean nTO = false;

		int i, ret = 0;

		KOORD[] k = Analitic.KOORD_(3);
		polstru pp = null;

		long_ ed = new long_();

		if(defFs != null) nTO = true;

		// The work buffer takes the size of osem when given, else 2048 bytes.
		i = osem != null ? osem.len() : 2048;

		linstru l = new linstru( Getparam.zero(ByteBuffer.allocate( i)) , 0 );

		pos3270 = qio.bgrf.a;
		if(osem != null) {
			Getparam.memcpy(l.b, osem.b, osem.m, osem.len());
			osem.mark(true);
		}
		else {
			Getparam.memset(l.b, 0, 2048);
		}

		build: {
			pazs = Setelem.elem(qio.ltr, pa, qio.bpar);
			if(pazs == null) break build;
			paza = pazs;
			ip = new iprstru(paza.b, paza.m);

			pazs = Setelem.elem(qio.ltr, gr, qio.bgrf);
			if(pazs == null) break build;

			if(osem == null) l.typl(pazs.typl());
			switch(pazs.typg())
			{
				case 2:
					if(l.typg() != 1) nTO = true;
					cirstru c = cirstru.cirstru_( pazs);
					k[1].x = k[0].x = c.xy(0).x();
					k[1].y = k[0].y = c.xy(0).y();
					k[2].x = c.xy( 1).x();k[2].y = c.xy( 1).y();
					ret = buildpol3D(p, ip, 2, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, 0, rt, nTOin, defFs);
					break;
				case 3:
					if(l.typg() != 1) nTO = true;
					dugstru d = dugstru.dugstru_( pazs);
					Getparam.memcpy(k, d.xy() , 3);
					Analitic.cdu(k);
					ret = buildpol3D(p, ip, 3, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, 0, rt, nTOin,defFs);
					break;
				// A line falls through to the arc branch with side 0, so it becomes kind 1 with
				// its midpoint as the third point.
				case 1:
					k[0].copy(pazs.xy()[0]);
					k[1].copy(pazs.xy()[1]);
					nTO = false;
					// a line continues as an arc without a side point
				case 4:
					d = dugstru.dugstru_( pazs);
					int side;
					if(pazs.typg() == 4) {
						if(l.typg() != 1) nTO = true;
						Getparam.memcpy(k, d.xy(), 3);
						side = Analitic.cd(k, k[2]);
						kind = 3;
					}
					else {
						side = 0;
						kind = 0;
					}
					if(side == 0) {
						kind = 1;
						k[2].x = ( k[0].x + k[1].x ) * .5;
						k[2].y = ( k[0].y + k[1].y ) * .5;
						if(l.typg() == 1) nTO = true;
					}
					if(defFs != null) {
						Sfs = new float[]{defFs[0], defFs[1]};
					}
					// Endpoints and both width values are swapped together so each width stays
					// with its end.
					if(side > 0) {
						Getparam.memswp(k[0], k[1]);
						if(Sfs != null) {
							float sw = Sfs[0];
							Sfs[0] = Sfs[1];Sfs[1] = sw;
						}
						rot = 1;
					}
					else
						rot = 0;
					ret = buildpol3D(p, ip, kind, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, rot, rt, nTOin, Sfs);
					break;
				// These types fall through to case 5 with the outline from getabris; any lookup
				// failure ends the build.
				case 10:case 12:case 6:case 9:
					long eps;
					if(nTOin) { sepstru sep = new sepstru( ip.b , ip.m); eps = sep.eps();}
					else  eps = proi == 0 ? ip.ep1() : ip.ep2();
					wndproec w = Setelem.getwprepro(eps);
					if(w == null) {
						break build;
					}
					pr = Setelem.getpro(w.ap);
					if(pr == null) {
						break build;
					}
					pp = Analitic.getabris(pr,pazs.ed());
					if(pp == null) {
						break build;
					}
				case 5:
					if(pazs.typg() == 5) pp = polstru.polstru_( pazs);
					if(pp != null) {
						pos = qio.bgrf.a;
						SumFs = 0;
						polLen = 0;
						if(defFs != null) {
							polLen = Analitic.poliglen(pp);
							Sfs = new float[2];
							curFs = defFs[0];
						}
						ed.ax = 0;
						ret = 0;
						rot = 0;
						for(int po = 0; po < pp.np() - 1; po ++) {
							if(defFs != null && rot != 0) {
								double ad = Sfs[0];
								Sfs[0] = Sfs[1];Sfs[1] = (float)ad;
							}
							for(int ii = 0; ii < 2; ii ++) {
								k[ii].x = pp.t(po + ii).xy().x();
								k[ii].y = pp.t(po + ii).xy().y();
							}
							k[2].x = pp.t( po).xyt().x();
							k[2].y = pp.t( po).xyt().y();

							int sd = Analitic.cd(k, k[2]);
							if(sd == 0) {
								kind = 1; rot = 0;
								k[2].x = ( k[0].x + k[1].x ) * .5;
								k[2].y = ( k[0].y + k[1].y ) * .5;
							}
							else {
								kind = 3; rot = 0;
							}
							if(sd > 0) {
								rot = 1;
								Getparam.memswp(k[0], k[1]);
							}
							// 3 - single segment, 1 - first, 2 - last, 0 - inner
							int pos3 = 0;
							if(pp.np() == 2) pos3 = 3;
							else {
								if(po == 0)
									pos3 = 1;
								else if(po == pp.np() - 2) pos3 = 2;
							}
							if(defFs != null) {
								Sfs[0] = curFs;
								if((pos3 & 2) == 0) {
									SumFs += Analitic.elemlen(3, k);
									// Clamping keeps the interpolated width within defFs. With
									// defFs {2, 6}, polLen 10 and a first segment 4 long, the end
									// width is 2 + 4 * 4 / 10 = 3.6.
									if(SumFs > polLen) SumFs = polLen;
									Sfs[1] = (float)(defFs[0] + (defFs[1] - defFs[0] ) * SumFs/polLen);
								}
								else
									Sfs[1] = defFs[1];
								curFs = Sfs[1];
								float sw = Sfs[0];
								Sfs[0] = curFs;Sfs[1] = sw;
							}
							ret = buildpol3D(p, ip, kind, k, pp.ed(), plist, pol, l, proi, ed, po, pos3, true, rot, rt, nTOin, Sfs);
							if(ret == 0) {
								// pp is freed and cleared here so the free after the block does
								// not run twice.
								if(Setelem.chkgrf(pp)) polstru.free(pp); pp = null;
								if(ed.ax != 0L) {
									pr = Setelem.getpro(p.ap3D);
									if(pr != null) {
										paza = null;
										while(true) {
											paza = Setelem.getnextelem(qio.ltr, pr.agrf(), paza, qio.bgrf);
											if(paza == null) break;
											if(paza.ed() == ed.ax) {paza.mark(true);paza.work(true);}
										}
									}
								}
								break build;
							}
							// When the outline is not a grf element, the bgrf position is restored
							// after each segment.
							if(!Setelem.chkgrf(pp)) {
								qio.codired = 365;
								qio.ired(qio.ltr, pos, qio.bgrf);
							}
						}
					}
					break;
				default:
					break;
			}
		}
		if(Setelem.chkgrf(pp)) polstru.free(pp);
		l.b = null;
		qio.codired = 366;
		// Both positions saved at entry are restored on every exit, including early breaks.
		qio.ired(qio.ltr, pos3289, qio.bpro);
		qio.codired = 367;
		qio.ired(qio.ltr, pos3270, qio.bgrf);
		return ret != 0;
	}

	static boolean findcrossgrf3D(long listgrf,int typg, int typl, KOORD[] koc)
	{
		KOORD[] koord = new KOORD[4];

		Analitic.KOORD_( koord);
		long pos = qio.bgrf.a;
		linstru l = null;
		boolean bb = false;
		while(true) {
			l = Setelem.getnextelem(qio.ltr, listgrf, l, qio.bgrf);
			if(l == null) break;
			if(l.typl() != typl) continue;
			if(l.typg() != typg) continue;
			if(l.subo() != 0) continue;
			// Only a result of 2 from linlin counts as a crossing; elements with nonzero subo are
			// ignored.
			if(Analitic.linlin( koc, l.xy(), koord) == 2) {
				bb = true;
				break;
			}
		}
		qio.codired = 368;
		qio.ired(qio.ltr, pos, qio.bgrf);
		return bb;
	}
}
