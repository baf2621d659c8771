package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.util.Locale;

public class Newproec {
	/**
	 * Стыковка 3D-модели по условным полюсам.
	 */
	static void docking3D (prostru pro){
		// Side 1 is the poles of prs listed in dok1.et(i,0), and side 2 is those of the docked
		// part listed in dok1.et(i,1). Pole values flow from side 2 to side 1. m3D1 then carries
		// side 1 onto side 2 using the first three poles of each side.
		prostru prs;
		mtsstru[] mts1,mts2;
		int[][] anglomp=new int[2][2];
		KOOR3D tkor1=new KOOR3D();
		KOOR3D tkor2=new KOOR3D();
		KOOR3D[] pts1=Analitic.KOOR3D_(3);
		KOOR3D[] pts2=Analitic.KOOR3D_(3);
		double[][] angnom=new double[2][2];
		char[] anamer=new char[262];
		dokstru dok,dok1;
		dok=null;dok1=null;
		// Taken before any edit. Every exit records change code 378 from this start, including the
		// successful one.
		long bproStart=qio.bpro.a;
		long proepro=pro.ep();
		long ep2=0;
		for (;;)
		{
			dok=Setelem.getnextelem(qio.ltr, pro.apar(), dok, qio.bpar);
			if (dok==null) break;
			switch (dok.typ()){
			case 2:{
				ep2=dok.ep2();
				break;
			}
			case 34: {
				// Copied into its own buffer, so dok1 stays readable while the parameter storage
				// is edited below. If there are several type-34 entries, the last one wins.
				dok1=new dokstru(Getparam.zero(ByteBuffer.allocate(dok.len())),0);
				Getparam.memcpy(dok1.b,0,dok.b,dok.m,dok.len());
				break;
			}
			}
		}
		if (dok1==null) {
			qio.codired=378;
			qio.ired(qio.ltr,bproStart,qio.bpro);
			return;
		}
		if (pro.typ()==11){
			if (ep2==0) {
				qio.codired=378;
				qio.ired(qio.ltr,bproStart,qio.bpro);
				return;    //для корпусной детали
			}
			if ((prs=Setelem.getepro(ep2))==null) {
				qio.codired=378;
				qio.ired(qio.ltr,bproStart,qio.bpro);
				return;    //переходим к активной основе
			}
		}
		else prs=pro;
		mts1=new mtsstru[dok1.ni()];
		mts2=new mtsstru[dok1.no()];
		for (stpstru stp=null;;) {   //читаем уcловные полюса модели
			stp=Setelem.getnextelem(qio.ltr, prs.apar(), stp, qio.bpar);
			if (stp==null) break;
			if (stp.typ()!=3) continue;
			for (int i=0;i<dok1.ni();i++) {
				if (stp.en()==dok1.et(i,0)) {
					(mts1[i]=new mtsstru()).en=stp.en();
					mts1[i].et[0]=stp.et1();
					mts1[i].et[1]=stp.et2();
					mts1[i].ep[0]=stp.ep1();
					mts1[i].ep[1]=stp.ep2();
					mts1[i].xyz.copy(stp.xyz());
					break;
				}
			}
		}
		done: {
			failed: {
				for (int i=0;i<dok1.ni();i++){
					// An en of 0 counts as a missing pole.
					if (mts1[i]==null || mts1[i].en==0) break failed;
				}
				if (!dok1.solid1()){
					for (iprstru ipr=null;;){
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
						if (ipr==null) break;
						if (ipr.typ()!=2) continue;
						for (int i=0;i<dok1.ni();i++){
							if ((ipr.ep1()==mts1[i].ep[0] || ipr.ep2()==mts1[i].ep[0])
								&& (ipr.ep1()==mts1[i].ep[1] || ipr.ep2()==mts1[i].ep[1])) {
								// If ep1 matches ep[0], ei takes et1 then et2. Otherwise the order
								// is swapped.
								int k=ipr.ep1()==mts1[i].ep[0]?0:1;
								mts1[i].ei[k]=ipr.et1();
								mts1[i].ei[k^1]=ipr.et2();
							}
						}
					}
				}
				prs=Setelem.getepro(dok1.ep2());  //Стыковаемая выбрана
				if (prs==null) break failed;
				if (prs.typ()==11) {    //корпусная
					iprstru ipr=null;
					do{
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
					}
					while (ipr!=null && ipr.typ()!=2);
					// This leaves without setting qio.ie, unlike the failed exits.
					if (ipr==null) break done;
					prs=Setelem.getepro(ipr.ep());  //Активная основа нового тройника выбрана
					if (prs==null) break done;
				}
				for (stpstru stp=null;;) {  //читаем полюса нового тройника
					stp=Setelem.getnextelem(qio.ltr, prs.apar(), stp, qio.bpar);
					if (stp==null) break;
					if (stp.typ()!=3) continue;
					for (int i=0;i<dok1.no();i++) {
						if (stp.en()==dok1.et(i,1)) {
							(mts2[i]=new mtsstru()).en=stp.en();
							mts2[i].et[0]=stp.et1();
							mts2[i].et[1]=stp.et2();
							mts2[i].ep[0]=stp.ep1();
							mts2[i].ep[1]=stp.ep2();
							mts2[i].xyz.copy(stp.xyz());
							break;
						}
					}
				}
				for (int i=0;i<dok1.no();i++){
					if (mts2[i]==null || mts2[i].en==0) break failed;
				}
				if (!dok1.solid2()){
					for (iprstru ipr=null;;){
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
						if (ipr==null) break;
						if (ipr.typ()!=2) continue;
						for (int i=0;i<dok1.no();i++){
							if ((ipr.ep1()==mts2[i].ep[0] || ipr.ep2()==mts2[i].ep[0])
								&& (ipr.ep1()==mts2[i].ep[1] || ipr.ep2()==mts2[i].ep[1])) {
								int k=ipr.ep1()==mts2[i].ep[0]?0:1;
								mts2[i].ei[k]=ipr.et1();
								mts2[i].ei[k^1]=ipr.et2();
							}
						}
					}
				}
				// Clears work on every window. The list head must not be null.
				for (wndproec wpro=Braromex.wpro;;) {
					wpro.work=false;
					if ((wpro=wpro.next)==null) break;
				}
				if (!dok1.solid1() && !dok1.solid2()) {
					calc: {
						String MS;
						prostru prs1;
						badPole: {
							for (int i=0;i<dok1.no();i++)
							for (int k=0;k<2;k++) {
								// An ep of 0 means no part on that side of the pole.
								if (mts2[i].ep[k]==0) continue; //Выбираем заново для случая разветвлении, в том числе и на одной радиальной
								if ((prs1=Setelem.getepro(mts2[i].ep[k]))==null) break failed;
								wndproec wpro0;
								if ((wpro0=Setelem.getwprepro(prs1.ep()))!=null){
									wpro0.work=true;
								}
								for (int j=0;j<2;j++) { // переберем значения
									rntstru rnt;
									// Both value slots j=0 and j=1 are copied from side 2 to side
									// 1.
									if ((rnt=ToolGraf.getrntequival(j,prs1,mts2[i].et[k],mts2[i].ei[k]))==null || rnt.typ()!=0){
										MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), mts2[i].et[k], mts2[i].ei[k]);
										break badPole;
									}
									int ev=rnt.ev();
									double nom=rnt.nom();
									if ((prs1=Setelem.getepro(mts1[i].ep[k]))==null) break failed;
									if ((rnt=ToolGraf.getrntequival(j,prs1,mts1[i].et[k],mts1[i].ei[k]))==null || rnt.typ()!=0){
										MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), mts1[i].et[k], mts1[i].ei[k]);
										break badPole;
									}
									rnt.ev(ev);
									rnt.nom(nom);
									Getparam.creatnominal(anamer,nom,rnt.typ(),0);
									ToolRNet.settextrnt(prs1,rnt,null,anamer,null,null);
									prs1.chang(true);
									if ((wpro0=Setelem.getwprepro(prs1.ep()))!=null) wpro0.chang=true;
								}
							}
							wndproec wpro1=Braromex.wpro;
							int numNode=0;
							for (;;) {  //Просматриваем на корректность все разветвлении тройников
								if (wpro1.work) {
									wpro1.work=false;
									if ((prs1=Setelem.getepro(wpro1.ep))!=null) {
										linstru lin=null;
										labs: for (;;) {
											lin=Setelem.getnextelem(qio.ltr,prs1.agrf(),lin,qio.bgrf);
											if (lin==null) break;
											if (lin.typg()!=12) continue;
											splstru spl=splstru.splstru_(lin);
											int numLabrint=-1;
											for (int j=0;j<2;j++) {
												for (int k=0;k<dok1.ni();k++) {
													for (int l=0;l<2;l++) {
														if (mts2[k].et[l]==spl.pi(j)) { //Номер заделки в новом тройнике и лабровом переходе совпадают
															// A match on the second end means both ends are
															// poles of the new tee. A match on the first end
															// only records which pole it was.
															if (j!=0) {
																for (int r=0;r<2;r++) //теперь выбираем лобровые точки в нужном порядке
																for (int c=0;c<2;c++) {
																	int pt=r+2;
																	rntstru rnt=ToolGraf.getrntequival(c,prs1,spl.pi(pt),mts2[k].ei[l]);
																	if (rnt==null || rnt.typ()!=0){
																		MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), spl.pi(pt), mts2[k].ei[l]);
																		break badPole;
																	}
																	anglomp[r][c]=rnt.ev();
																	angnom[r][c]=rnt.nom();
																}
																prs1=Setelem.getepro(mts1[k].ep[l]);
																if (prs1!=null) {
																	long bgrfStart=qio.bgrf.a;
																	lin=null;
																	for (;;) {
																		lin=Setelem.getnextelem(qio.ltr,prs1.agrf(),lin,qio.bgrf);
																		if (lin==null) break;
																		if (lin.typg()!=12) continue;
																		splstru spl2=splstru.splstru_(lin);
																		for (int p=0;p<2;p++) {
																			// The side-1 transition must join the same two poles
																			// in either order. p tells which end matched, and
																			// (p^r)+2 swaps the corner points when the order is
																			// reversed. For example, p=1 reads pi(3) for r=0 and
																			// pi(2) for r=1.
																			if (mts1[k].et[l]==spl2.pi(p) && mts1[numNode].et[numLabrint]==spl2.pi(p^1)) {
																				for (int r=0;r<2;r++)
																				for (int c=0;c<2;c++) {
																					int pt=(p^r)+2;
																					rntstru rnt=ToolGraf.getrntequival(c,prs1,spl2.pi(pt),mts1[k].ei[l]);
																					if (rnt==null || rnt.typ()!=0){
																						MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), spl2.pi(pt), mts1[k].ei[l]);
																						break badPole;
																					}
																					rnt.ev(anglomp[r][c]);
																					rnt.nom(angnom[r][c]);
																					Getparam.creatnominal(anamer,rnt.nom(),rnt.typ(),0);
																					ToolRNet.settextrnt(prs1,rnt,null,anamer,null,null);
																				}
																				// prs1 is set back to the part being scanned before
																				// the outer scan resumes.
																				prs1=Setelem.getepro(wpro1.ep);
																				qio.codired=375;
																				qio.ired(qio.ltr,bgrfStart,qio.bgrf);
																				continue labs;
																			}
																		}
																	}
																}
																// No side-1 transition joins the same poles, so
																// docking stops with an error.
																ComDgn.comdgn(String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1615), mts2[numNode].et[numLabrint], mts2[k].et[l]));
																qio.ie=1;
																break done;
															}
															numLabrint=l;
															numNode=k;
														}
													}
												}
												// Only transitions whose first end is a pole of the
												// new tee are checked. Otherwise the second end is
												// not examined.
												if (numLabrint<0) break;
											}
										}
									}
								}
								wpro1=wpro1.next;
								if (wpro1==null) break calc;
							}
						}
						// prs1 still refers to the part whose value lookup failed.
						char[] nam=new char[780];
						Getparam.strnamepro(prs1,nam);
						Braromex.errmsg.str[Braromex.errmsg.ns]=Getparam.StringOf(nam);
						Braromex.errmsg.ns++;
						ComDgn.comdgn(MS);
						qio.ie=1;
						break done;
					}
				}
				m3Dstru m3D=new m3Dstru();
				m3D.a[0]=1.0;
				m3D.b[1]=1.0;
				m3D.c[2]=1.0;
				m3Dstru m3D1;
				if (dok1.start()) {
					m3D.d[0]=-mts1[0].xyz.x;
					m3D.d[1]=-mts1[0].xyz.y;
					m3D.d[2]=-mts1[0].xyz.z;
					for (int i=0;i<3;i++) {
						Analitic.fmat3D(pts1[i],m3D,mts1[i].xyz);
					}
					m3D1=new m3Dstru();
					Analitic.planeXY(pts1[0],pts1[1],pts1[2],m3D1,null);
					Analitic.full3D(m3D1,m3D1,m3D);
				}
				else{
					m3D1=dok1.m3D();
				}
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts1[i],m3D1,mts1[i].xyz);
				}
				m3D.d[0]=-mts2[0].xyz.x;
				m3D.d[1]=-mts2[0].xyz.y;
				m3D.d[2]=-mts2[0].xyz.z;
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts2[i],m3D,mts2[i].xyz);
				}
				m3Dstru m3D2=new m3Dstru();
				m3Dstru m3Dbase=new m3Dstru();
				Analitic.planeXY(pts2[0],pts2[1],pts2[2],m3D2,m3Dbase);
				Analitic.full3D(m3D2,m3D2,m3D);
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts2[i],m3D2,mts2[i].xyz);
				}
				// The minus sign turns the pole 0 to pole 1 direction onto +X. For example, a
				// difference of (0,5) gives atan2=π/2, so the rotation is by -π/2.
				double angle1=-Math.atan2(pts1[1].y-pts1[0].y,pts1[1].x-pts1[0].x);
				double cos=Math.cos(angle1);
				double sin=Math.sin(angle1);
				m3Dstru m3Drot=new m3Dstru();
				m3Drot.a[0]=cos;
				m3Drot.a[1]=sin;
				m3Drot.b[0]=-sin;
				m3Drot.b[1]=cos;
				m3Drot.c[2]=1.0;
				Analitic.fmat3D(tkor1,m3Drot,pts1[2]);
				Analitic.full3D(m3D1,m3Drot,m3D1);
				double angle2=Math.atan2(pts2[1].y-pts2[0].y,pts2[1].x-pts2[0].x);
				double cos1=Math.cos(-angle2);
				double sin1=Math.sin(-angle2);
				m3Drot.a[0]=cos1;
				m3Drot.a[1]=sin1;
				m3Drot.b[0]=-sin1;
				m3Drot.b[1]=cos1;
				m3Drot.c[2]=1.0;
				Analitic.fmat3D(tkor2,m3Drot,pts2[2]);
				// The sign of atan2 gives the side of the X axis on which the third pole lies.
				// Different sides on the two models need the half-turn below.
				if (Analitic.sign(Math.atan2(tkor2.y,tkor2.x))!=Analitic.sign(Math.atan2(tkor1.y,tkor1.x))) {
					// diag(1,-1,-1) is a half-turn about X. It moves the third pole to the other
					// side of the X axis while pole 0 to pole 1 stays on X.
					m3Dstru m3Dmir=new m3Dstru();
					m3Dmir.a[0]=1.0;
					m3Dmir.b[1]=-1.0;
					m3Dmir.b[2]=0.0;
					m3Dmir.c[1]=0.0;
					m3Dmir.c[2]=-1.0;
					Analitic.full3D(m3D1,m3Dmir,m3D1);
					m3Drot=new m3Dstru();
				}
				double cos2=Math.cos(angle2);
				double sin2=Math.sin(angle2);
				m3Drot.a[0]=cos2;
				m3Drot.a[1]=sin2;
				m3Drot.b[0]=-sin2;
				m3Drot.b[1]=cos2;
				m3Drot.c[2]=1.0;
				Analitic.full3D(m3D1,m3Drot,m3D1);
				if (!dok1.solid1()) {
					// The scale is the ratio of the pole 0 to pole 1 distances. For example, 50 on
					// side 2 over 25 on side 1 gives 2. Coincident side-1 poles give a zero
					// divisor.
					double scale=Analitic.long3D(mts2[0].xyz,mts2[1].xyz)
						/Analitic.long3D(mts1[0].xyz,mts1[1].xyz);
					m3Dstru m3Dscl=new m3Dstru();
					m3Dscl.a[0]=scale;
					m3Dscl.b[1]=scale;
					m3Dscl.c[2]=scale;
					Analitic.full3D(m3D1,m3Dscl,m3D1);
				}
				// Negating the shift puts pole 0 of side 2 back at its own position.
				m3D.d[0]=-m3D.d[0];
				m3D.d[1]=-m3D.d[1];
				m3D.d[2]=-m3D.d[2];
				Analitic.full3D(m3Dbase,m3D,m3Dbase);
				Analitic.full3D(m3D1,m3Dbase,m3D1);
				long apar;
				if (!dok1.solid1()) {
					apar=Setelem.getepro(dok1.ep1()).apar();
					for (stpstru stp=null;;) {
						stp=Setelem.getnextelem(qio.ltr,apar,stp,qio.bpar);
						if (stp==null) break;
						if (stp.typ()==3 && !stp.base()) {
							int k;
							for (k=0;k<dok1.ni() && stp.en()!=dok1.et(k,0);k++) {}
							if (k>=dok1.ni()) {
								long bparStart=qio.bpar.a;
								long[] pars={stp.ep1(),stp.ep2()};
								long[] elems={stp.et1(),stp.et2()};
								Analitic.fmat3D(tkor1,m3D1,stp.xyz().xyz());
								stp.xyz().xyz(tkor1);
								Newmbp.setnewnominal3D(apar,pars,elems,tkor1);
								qio.codired=376;
								qio.ired(qio.ltr,bparStart,qio.bpar);
							}
						}
					}
				}
				else {
					qio.codired=377;
					qio.ired(qio.ltr,bproStart,qio.bpro);
					//Удаление вкладных параметров и запись нового
					insert: for (;;) {
						for (tsostru tso=null;;) {
							tso=Setelem.getnextelem(qio.ltr,pro.apar(),tso,qio.bpar);
							if (tso!=null) {
								if (tso.typ()==35) {
									Setelem.delelem(qio.ltr,pro,qio.bpar.a+tso.m,qio.bpar); // Стираем старую
									break;
								}
								continue;
							}
							tsostru tso1=new tsostru(Getparam.zero(ByteBuffer.allocate(110)),0);   //Создаем вкладной параметр
							tso1.len(110);
							tso1.typ(35);
							tso1.ep2(dok1.ep2());
							tso1.m3D(m3D1);
							Setelem.setelem(qio.ltr,pro,tso1,qio.bpar);
							apar=pro.apar();
							break insert;
						}
					}
				}
				//Поиск извещения о стыковке
				dok=null;
				do {
					dok=Setelem.getnextelem(qio.ltr,apar,dok,qio.bpar);
				} while (dok!=null && dok.typ()!=34);
				if (dok!=null) {
					dok.start(0);//Ставим стартфаз
					// With the start flag cleared, a later call takes the saved matrix in the else
					// branch instead of rebuilding it from the poles.
					dok.m3D(m3D2);
					wndproec wpro0=Setelem.getwprepro(dok.ep2());
					if (wpro0.typ==9) {
						prostru prs2=Setelem.getpro(wpro0.ap);
						wpro0.solid(true);
						prs2.solid(true);
						pprstru ppr1=null;
						do {        //работаем с первым листом
							ppr1=Setelem.getnextelem(qio.ltr,prs2.apar(),ppr1,qio.bpar);
						} while (ppr1!=null && ppr1.typ()!=1);
						addRef: {
							if (ppr1!=null) {
								int size;
								int lps;
								// Records longer than 54 bytes already carry a reference list and
								// grow by 4 bytes per entry. Otherwise a 60-byte record with an
								// empty list is built.
								if (ppr1.len()>54) {
									for (int i=0;i<ppr1.lps();i++) {
										// A reference that is already present is not added again.
										if (ppr1.eps(i)==proepro) break addRef; //проверяем наличие реф точек, недопускаем повторения
									}
									size=ppr1.len()+4;
									lps=ppr1.lps();
								}
								else {
									size=60;
									lps=0;
								}
								pprstru ppr2=new pprstru(Getparam.zero(ByteBuffer.allocate(size)),0);
								Getparam.memcpy(ppr2.b,0,ppr1.b,ppr1.m,ppr1.len());
								if (ppr1.len()>54) {
									for (int i=1;i<ppr1.lps();i++) {
										ppr2.eps(i,ppr1.eps(i));
									}
								}
								ppr2.eps(lps,proepro);
								ppr2.lps(lps+1);
								ppr2.len(size);
								// The old sheet record is replaced by the enlarged copy.
								Setelem.delelem(qio.ltr,prs2,qio.bpar.a+ppr1.m,qio.bpar); // Стираем старую
								Setelem.setelem(qio.ltr,prs2,ppr2,qio.bpar);
								pprstru.free(ppr2);
							}
						}
					}
				}
				break done;
			}
			qio.ie=1;
		}
		qio.codired=378;
		qio.ired(qio.ltr,bproStart,qio.bpro);
	}
}
