package com.braromex.drawingwork;

public class Newproec {

	//построение 3D точек контура cnt по двум проекциям;
	//mash - глубины в начале и в конце контура, иначе глубина берется по контрлинии tmplin
	static KOOR3D[] sintezte(long pid_emb,iprstru iprtmp,KOOR3D[] bezmerx,sxystru cnt,int kk,KOORD[] nap,
		linstru tmplin,int pos,boolean fv_chshv,float[] mash) {
		KOORD ugol1=new KOORD();
		KOORD ugol2=new KOORD();
		KOORD basedir=new KOORD();
		KOORD linkpt=new KOORD();
		KOORD cas1=new KOORD();
		KOORD cas2=new KOORD();
		KOORD[] pp=new KOORD[2];
		KOORD[] ch=new KOORD[4];
		Analitic.KOORD_(pp);
		Analitic.KOORD_(ch);
		KOORD[] tst=Analitic.KOORD_(3);
		KOOR3D pp3b=new KOOR3D();
		KOOR3D vplku=new KOOR3D();
		KOOR3D kgpt=new KOOR3D();
		double_ lt=new double_();
		KOORD[] txt=Analitic.KOORD_(2);
		KOOR3D vmstlu=new KOOR3D();
		long abpar=qio.bpar.a;
		prostru pr=Setelem.getpro(pid_emb);
		if (pr==null) return null;
		long ambp=pr.apar();
		long mbpsta,typsta,mbpmot,typmot;
		// pos 0 takes ep1 as the start projection and ep2 as the other one, and pos 1 swaps them.
		if (pos==0) {
			mbpsta=iprtmp.ep1();
			typsta=iprtmp.et1();
			mbpmot=iprtmp.ep2();
			typmot=iprtmp.et2();			
		} else {
			mbpsta=iprtmp.ep2();
			typsta=iprtmp.et2();
			mbpmot=iprtmp.ep1();
			typmot=iprtmp.et1();
		}
		prostru prmot=Setelem.getepro(mbpmot);
		if (prmot==null) return null;
		short tpp=prmot.typ();
		wndproec wpr=Setelem.getwprepro(mbpmot);
		mbpstru mi=Setelem.getelemmbp(qio.ltr,prmot.ambp(),typmot,0,qio.bmbp);
		if (mi==null) return null;
		cas2.x=mi.x();
		cas2.y=mi.y();
		pp3b.x=0;
		pp3b.y=0;
		pp3b.z=1;
		// pp3b goes from (0,0,1) into the other projection and back out through the start
		// projection. It must be reset before ugol2 is built, because rotat3Dpro changes it in
		// place.
		rotat3Dpro(pp3b,prmot.XZ(),prmot.YZ());
		double kxz,kyz,km;
		kxz=prmot.XZ();
		kyz=prmot.YZ();
		km=prmot.mashtab();
		prostru prsta=Setelem.getepro(mbpsta);
		if (prsta==null) return null;
		short tpp2=prsta.typ();
		mbpstru mi2=Setelem.getelemmbp(qio.ltr,prsta.ambp(),typsta,0,qio.bmbp);
		if (mi2==null) return null;
		cas1.x=mi2.x();
		cas1.y=mi2.y();
		rotat3Dpro(pp3b,-prsta.XZ(),-prsta.YZ());
		ugol1.x=pp3b.x;
		ugol1.y=pp3b.y;
		pp3b.x=0;
		pp3b.y=0;
		pp3b.z=1;
		double kxz2,kyz2;
		kxz2=prsta.XZ();
		kyz2=prsta.YZ();
		double ms=prsta.mashtab();
		// A scale that bcmp cannot tell apart from 0 becomes 1, so the division below never uses
		// zero.
		if (!Analitic.bcmp(ms,0)) {ms=1;};
		//масштабирование из 3D пространства
		if (Analitic.bcmp(ms,1)) {
			// The caller's contour is scaled in place, so cnt stays changed after return.
			for (int ii=0;ii<cnt.nel;ii++) {
				cnt.mxy[ii].xy.x/=ms;
				cnt.mxy[ii].xy.y/=ms;
			}
		}
		rotat3Dpro(pp3b,prsta.XZ(),prsta.YZ());
		prostru prmot2=Setelem.getepro(mbpmot);
		if (prmot2==null) return null;
		rotat3Dpro(pp3b,-prmot2.XZ(),-prmot2.YZ());
		ugol2.x=pp3b.x;
		ugol2.y=pp3b.y;
		if (!Analitic.bcmp(km,0)) {km=1;};
		//поиск точки стыка обеих проекций для смещения
		stpstru op=null;
		int fofs;
		while (true) {
			op=Setelem.getnextelem(qio.ltr,ambp,op,qio.bpar);
			// With no joining element, fofs stays 0 and no offset is added to the points.
			if (op==null) {
				fofs=0;
				break;
			}
			// && binds tighter than ||. An element is skipped unless it is type 3 and has one end
			// on typsta and one on typmot.
			if (op.typ()!=3 || op.et1()!=typsta && op.et2()!=typsta
					|| op.et1()!=typmot && op.et2()!=typmot) {
				continue;
			}
			vplku.x=op.xyz().x();
			vplku.y=op.xyz().y();
			vplku.z=op.xyz().z();
			fofs=1;
			break;
		}
		polstru abris;
		KOOR3D[] res3d;
		fail: {
			short cdir;
			wndproec wpr2;
			boolean iotm;
			if (mash!=null) {
				wpr2=Setelem.getwprepro(mbpsta);
				vmstlu.x=cas1.x;
				vmstlu.y=cas1.y;
				if (Analitic.bcmp(ugol1.x,0)) {
					vmstlu.z=bipro(tpp,tpp2)?wpr.cxyM[0]-cas2.x:cas2.x;
				} else {
					vmstlu.z=bipro(tpp,tpp2)?wpr.cxyM[1]-cas2.y:cas2.y;
				}
				//длина контура
				lt.a=0;
				for (int ii=0;ii<cnt.nel-1;ii++) {
					txt[0].copy(cnt.mxy[ii].xy);
					txt[1].copy(cnt.mxy[ii+1].xy);
					lt.a+=Analitic.elemlen(1,txt);
				}
				abris=null;
				cdir=0;
				iotm=false;
			} else {
				int fdug;
				switch (tmplin.typg()) {
					case 1:
						Getparam.memcpy(tst,tmplin.xy());
						// The order matters because the second pair uses the already moved tst[1].
						// For example (0,0)-(1,0) becomes (-2,0)-(2,0).
						tst[1].x+=tst[1].x-tst[0].x;
						tst[1].y+=tst[1].y-tst[0].y;
						tst[0].x+=tst[0].x-tst[1].x;
						tst[0].y+=tst[0].y-tst[1].y;
						abris=null;
						fdug=0;
						cdir=1;
						break;
					case 2: {
						cirstru cir=cirstru.cirstru_(tmplin);
						// Both arc ends are set to one point, so the arc closes on itself.
						tst[0].x=tst[1].x=cir.xy(0).x();
						tst[0].y=tst[1].y=cir.xy(0).y();
						tst[2].x=cir.xy(1).x();
						tst[2].y=cir.xy(1).y();
						abris=null;
						fdug=1;
						cdir=1;
						break;
					}
					case 3:
						fdug=1;
						Getparam.memcpy(tst,dugstru.dugstru_(tmplin).xy());
						abris=null;
						cdir=1;
						break;
					case 4:
						Getparam.memcpy(tst,dugstru.dugstru_(tmplin).xy());
						cdir=Analitic.cd(tst,tst[2]);
						// This swap gives every arc the same orientation before the side test.
						if (cdir>0) {
							Getparam.memswp(tst[0],tst[1]);
						}
						fdug=1;
						abris=null;
						break;
					case 5:
						abris=null;
						fdug=0;
						cdir=1;
						break;
					case 6:
					case 9:
					case 10:
					case 12:
						// Polyline guides are read from the other projection's element. If that
						// fails, the function leaves through the failure path.
						abris=Analitic.getabris(Setelem.getepro(mbpmot),tmplin.ed());
						if (abris==null) {
							res3d=null;
							break fail;
						}
						fdug=0;
						cdir=1;
						break;
					default:
						abris=null;
						res3d=null;
						break fail;
				}
				if (fdug!=0) {
					//сторона дуги относительно направления
					int nlink=Analitic.linkdug(linkpt,
							getlinkproectwo(cas2,ugol2,getdibase(cas1,ugol1,nap[0],basedir,lt),linkpt),tst,ch);
					if ((nlink!=1
							|| (Analitic.bcmp(tst[0].x,ch[0].x) || Analitic.bcmp(tst[0].y,ch[0].y)))
							&& ((nlink!=2 || Analitic.bcmp(tst[0].x,ch[0].x)
							|| Analitic.bcmp(tst[0].y,ch[0].y))
							&& (Analitic.bcmp(tst[0].x,ch[1].x) || Analitic.bcmp(tst[0].y,ch[1].y)))) {
						pp[0].x=tst[1].x;
						pp[0].y=tst[1].y;
					} else {
						pp[0].x=tst[0].x;
						pp[0].y=tst[0].y;
					}
					pp[1].x=linkpt.x;
					pp[1].y=linkpt.y;
					int lc=Analitic.lincir(pp,tst,1,ch);
					pp[0].x=nap[0].x;
					pp[0].y=nap[0].y;
					pp[1].x=basedir.x;
					pp[1].y=basedir.y;
					iotm=Analitic.lincir(pp,nap,1,ch)!=lc;
					wpr2=null;
				} else {
					wpr2=null;
					iotm=false;
				}
			}
			// The array has nel+1 entries, but only the first nel are filled.
			res3d=Analitic.KOOR3D_(cnt.nel+1);
			int xx=0;
			for (int jj=0;jj<cnt.nel;jj++) {
				//уже построенные точки берутся из bezmerx
				if (bezmerx!=null && cnt.mxy[jj].bits.get(1)!=0) {
					res3d[jj].copy(bezmerx[xx]);
					xx++;
					continue;
				}
				cnt.mxy[jj].bits.set(1,1);
				if (mash!=null) {
					//глубина линейно по длине контура
					double gl;
					if (jj<cnt.nel-1) {
						if (jj==0) {
							gl=mash[0];
						} else {
							double path=0;
							for (int ii=0;ii<jj;ii++) {
								txt[0].copy(cnt.mxy[ii].xy);
								txt[1].copy(cnt.mxy[ii+1].xy);
								path+=Analitic.elemlen(1,txt);
							}
							// Depth is interpolated along the contour length. With mash {10,30}
							// and segments 2 and 6 long, point 1 gets 10+20*2/8 = 15.
							gl=mash[0]+(mash[1]-mash[0])*path/lt.a;
						}
					} else {
						gl=mash[1];
					}
					pp3b.copy(setxyzSTL(wpr2,vmstlu,fofs!=0?vplku:null,cnt.mxy[jj].xy,gl,
							cnt.mxy[jj].bits.get(6)!=0,kxz2,kyz2));
				} else {
					double rastlink=getlinkproectwo(cas2,ugol2,
							getdibase(cas1,ugol1,cnt.mxy[jj].xy,basedir,lt),linkpt);
					placed: {
						arc: {
							switch (tmplin.typg()) {
								case 1:
								case 4:
									// Type 1 always uses the straight intersection. Type 4 uses it
									// only when cd found the arc degenerate; otherwise it breaks
									// to the arc handling below.
									if (cdir!=0 && tmplin.typg()!=1) {
										break;
									}
									if (Analitic.linklin(tst,linkpt,rastlink,ch)!=1) {
										break fail;
									}
									pp[0].x=ch[0].x;
									pp[0].y=ch[0].y;
									break placed;
								case 2:
									break arc;
								case 3:
									break;
								// There is no break here, so the polyline built from tmplin goes
								// through the same segment search.
								case 5:
									abris=polstru.polstru_(tmplin);
								case 6:
								case 9:
								case 10:
								case 12:
									if (abris==null) {
										break fail;
									}
									//поиск сегмента контура, на который попадает точка
									int seg;
									// The first segment that yields a point wins. If the loop runs
									// to np-1, no segment matched and the function fails.
									for (seg=0;seg<abris.np()-1;seg++) {
										for (int ii=0;ii<2;ii++) {
											tst[ii].x=abris.t(seg+ii).xy().x();
											tst[ii].y=abris.t(seg+ii).xy().y();
										}
										tst[2].x=abris.t(seg).xyt().x();
										tst[2].y=abris.t(seg).xyt().y();
										cdir=Analitic.cd(tst,tst[2]);
										if (cdir>0) {
											Getparam.memswp(tst[0],tst[1]);
										}
										if (cdir==0) {
											if (Analitic.linklin(tst,linkpt,rastlink,ch)!=1) {
												continue;
											}
											pp[0].x=ch[0].x;
											pp[0].y=ch[0].y;
										} else {
											if (fv_chshv) {
												tst[1].x=tst[0].x;
												tst[1].y=tst[0].y;
											}
											if (todug3D(rastlink,basedir,linkpt,cnt.mxy[jj].xy,kk,nap,tst,iotm,pp)) {
												continue;
											}
										}
										break;
									}
									if (seg>=abris.np()-1) {
										break fail;
									}
									break placed;
								default:
									break fail;
							}
							if (fv_chshv) {
								tst[1].x=tst[0].x;
								tst[1].y=tst[0].y;
							}
						}
						if (todug3D(rastlink,basedir,linkpt,cnt.mxy[jj].xy,kk,nap,tst,iotm,pp)) {
							break fail;
						}
					}
					if (Analitic.bcmp(km,1)) {
						pp[0].x/=km;
						pp[0].y/=km;
					}
					//смещение по глубине
					kgpt.x=0;
					kgpt.y=0;
					kgpt.z=lt.a;
					rotat3Dpro(kgpt,kxz,kyz);
					pp3b.x=pp[0].x-cas2.x;
					pp3b.y=pp[0].y-cas2.y;
					pp3b.z=0;
					rotat3Dpro(pp3b,kxz,kyz);
					pp3b.x+=kgpt.x;
					pp3b.y+=kgpt.y;
					pp3b.z+=kgpt.z;
					if (fofs!=0) {
						pp3b.x+=vplku.x;
						pp3b.y+=vplku.y;
						pp3b.z+=vplku.z;
					}
				}
				res3d[jj].x=pp3b.x;
				res3d[jj].y=pp3b.y;
				res3d[jj].z=pp3b.z;
			}
			if (Setelem.chkgrf(abris)) {
				polstru.free(abris);
			}
			// bezmerx is freed only on success. After a non-null return the caller must not use it
			// again.
			if (bezmerx!=null) {
				KOOR3D.free(bezmerx);
			}
			// Success reports 345 and failure 346. Both use the abpar read at entry.
			qio.codired=345;
			qio.ired(qio.ltr,abpar,qio.bpar);
			return res3d;
		}
		if (res3d!=null) {
			KOOR3D.free(res3d);
		}
		if (Setelem.chkgrf(abris)) {
			polstru.free(abris);
		}
		qio.codired=346;
		qio.ired(qio.ltr,abpar,qio.bpar);
		return null;
	}

	static double transform3D(KOORD outpr,aff3Dstru pers,KOOR3D in3d){
		KOORD tmp1=new KOORD();
		KOORD tmp=new KOORD();
		KOOR3D ggg=new KOOR3D();
		Analitic.fmat3D(ggg,pers.m3D,in3d);
		if (pers.ppr_view==4 ||
		pers.ppr_view==5) {
			tmp1.x=ggg.y;
			tmp1.y=ggg.z;
			Analitic.fmat(tmp1,pers.fmzz,tmp1);
			ggg.y=tmp1.x;
			ggg.z=tmp1.y;
		}
		tmp1.x=ggg.x;
		tmp1.y=ggg.z;
		Analitic.fmat(tmp1,pers.fmxz,tmp1);
		tmp.y=ggg.y;
		tmp.x=tmp1.y;
		Analitic.fmat(tmp,pers.fmyz,tmp);
		// This is the perspective divide by the returned depth. With z=10, depth 5 and x 3, the
		// result x is 6.
		outpr.x=pers.z*tmp1.x/(pers.z-tmp.y);
		outpr.y=pers.z*tmp.x/(pers.z-tmp.y);
		return tmp.y;
	}
	static void intransform3D(KOOR3D 
		out3d,aff3Dstru pers,KOOR3D in3d) {
		KOORD tmp1=new KOORD();
		KOORD tmp=new KOORD();
		KOOR3D ggg=new KOOR3D();
		tmp.y=in3d.z;
		tmp1.x=in3d.x*(pers.z-tmp.y)/pers.z;
		tmp.x=in3d.y*(pers.z-tmp.y)/pers.z;
		// Negating the off-diagonal terms gives the inverse only for a pure 2D rotation. The
		// shared pers matrices stay negated after return, and a second call flips them back.
		pers.fmyz.a[1]=-pers.fmyz.a[1];
		pers.fmyz.b[0]=-pers.fmyz.b[0];
		Analitic.fmat(tmp,pers.fmyz,tmp);
		tmp1.y=tmp.x;
		ggg.y=tmp.y;
		pers.fmxz.a[1]=-pers.fmxz.a[1];
		pers.fmxz.b[0]=-pers.fmxz.b[0];
		Analitic.fmat(tmp1,pers.fmxz,tmp1);
		ggg.x=tmp1.x;
		ggg.z=tmp1.y;
		if (pers.ppr_view==4 ||
		pers.ppr_view==5) {
			tmp1.x=ggg.y;
			tmp1.y=ggg.z;
			pers.fmzz.a[1]=-pers.fmzz.a[1];
			pers.fmzz.b[0]=-pers.fmzz.b[0];
			Analitic.fmat(tmp1,pers.fmzz,tmp1);
			ggg.y=tmp1.x;
			ggg.z=tmp1.y;
		}
		// The steps of transform3D are undone in reverse order, and the translation is removed
		// last. in3d.z must be the depth that transform3D returned.
		ggg.x-=pers.m3D.d[0];
		ggg.y-=pers.m3D.d[1];
		ggg.z-=pers.m3D.d[2];
		out3d.x=ggg.x;
		out3d.y=ggg.y;
		out3d.z=ggg.z;		
	}
	//Определение точек max слайса
	static int extrempol3D(mPUNCT pol,int np,KOORD c1,KOORD c2,boolean fright) {
		KOORD[] t12=new KOORD[3];
		KOORD[] t23=new KOORD[3];
		KOORD[] r1=new KOORD[4];
		KOORD[] r2=new KOORD[4];
		Analitic.KOORD_(t12);
		Analitic.KOORD_(t23);
		Analitic.KOORD_(r1);
		Analitic.KOORD_(r2);
		int i=0;
		int i1=0;
		int i2=0;
		double dmax=0;
		short ih12;
		short ih23;
		double ang1,ang2;
		double alfa;
		int boolang1;
		int boolang2;
		int cc;
		int jj;
		// Each pass moves i by one segment. The inner loop compares that segment with itself and
		// every later one, and nothing runs when np<3.
		while (i<np-2) {
			t12[0].x=pol.t(i).xy().x();
			t12[0].y=pol.t(i).xy().y();
			t12[2].x=pol.t(i).xyt().x();
			t12[2].y=pol.t(i).xyt().y();	
			t12[1].x=pol.t(++i).xy().x();
			t12[1].y=pol.t(i).xy().y();
			ih12=Analitic.cd(t12,t12[2]);
			if (ih12>0) {
				Getparam.memswp(t12[0],t12[1]);
			}
			ang1=Math.atan2(t12[1].y-t12[2].y,t12[1].x-t12[2].x)-
					Math.atan2(t12[0].y-t12[2].y,t12[0].x-t12[2].x);
			// The sweep is kept in (-2π,0]. Only arcs that sweep no more than π get their extreme
			// points from linkdug; other segments use their two ends.
			if (ang1>0) ang1+=-2.0*Math.PI;
			if (ang1<-Math.PI) boolang1=0; else boolang1=1;
			int k=i;
			while (k<np-1) {
				t23[0].x=pol.t(k).xy().x();
				t23[0].y=pol.t(k).xy().y();
				t23[2].x=pol.t(k).xyt().x();
				t23[2].y=pol.t(k).xyt().y();		
				t23[1].x=pol.t(++k).xy().x();
				t23[1].y=pol.t(k).xy().y();
				ih23=Analitic.cd(t23,t23[2]);
				if (ih23>0) {
					Getparam.memswp(t23[0],t23[1]);
				}
				ang2=Math.atan2(t23[1].y-t23[2].y,t23[1].x-t23[2].x)-
						Math.atan2(t23[0].y-t23[2].y,t23[0].x-t23[2].x);
				if (ang2>0) ang2+=-2.0*Math.PI;
				if (ang2<-Math.PI) boolang2=0; else boolang2=1;
				alfa=Math.atan2(t12[2].y-t23[2].y,t12[2].x-t23[2].x);
				if (boolang1!=0 && ih12!=0) cc=Analitic.linkdug(t23[2],alfa,t12,r1);
				else cc=0;
				if (cc==0) {
					Getparam.memcpy(r1[0],t12[0]);
					Getparam.memcpy(r1[1],t12[1]);
					cc=2;
				}
				if (boolang2!=0 && ih23!=0) jj=Analitic.linkdug(t23[2],alfa,t23,r2);
				else jj=0;
				if (jj==0) {
					Getparam.memcpy(r2[0],t23[0]);
					Getparam.memcpy(r2[1],t23[1]);
					jj=2;
				}
				double res=0;
				double re;
				for (int ii11=0;ii11<cc;ii11++) {
					for (int jj11=0;jj11<jj;jj11++) {
						re=Analitic.radius(r1[ii11],r2[jj11]);
						if (re>res) {
							i1=ii11;
							i2=jj11;
							res=re;
						}
					}
				}
				// c1 and c2 change only for a nonzero distance that beats the best so far.
				// Otherwise they keep the caller's values.
				if (Analitic.bcmp(res,0) && res>dmax) {
					c1.x=r1[i1].x;
					c1.y=r1[i1].y;
					c2.x=r2[i2].x;
					c2.y=r2[i2].y;
					dmax=res;
				}
			}
		}
		return np;
	}
}
