package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToApplet {
	/** типы концов (ISO) */
	static final int itypA_ISO[] = {0, 1, 0, 1, 0, 1, 7, 8, 4, 2, 2, 5, 9, 3, 3};
	/** виды, соответствующие типам концов из itypA_ISO (ISO) */
	static final int iviewA_ISO[] = {0, 28, 1, 29, 2, 30, 3, 31, 4, 25, 26, 27, 12, 5, 9};
	/** список записей карты */
	static maprstru mapr;
	/** сохранённые копии удалённых записей вместе с их текстом */
	static mxtstru mlev;
	/** тип конца по умолчанию */
	static byte ARRdef;
	
	/**
	 * Вычисляет исходное положение точек записи карты
	 * @param pr элемент, габарит которого ограничивает базовую точку
	 * @param levar признак поворота направлений на 180 градусов
	 * @param mr запись карты
	 * @param arrh смещение от базовой точки вдоль направления corn1
	 * @param xy2 вычисляемые точки
	 * @param req false - для типов 1, 2, 5 берутся точки самой записи
	 */
	static void setfixrnt(prostru pr,boolean levar,maprstru mr,
		double arrh, KOORD xy2[],boolean req){
		//базовая точка на границе габарита
		KOORD ps = new KOORD();
		double cosf,sinf,f,b,corn1,corn2;
		corn1 = mr.corn1; corn2 = mr.corn2;
		// Turning both angles by π flips the signs of sin and cos, so the base point moves to the
		// opposite edge of the bounding box.
		if(levar){corn1 -= Math.PI; corn2 -= Math.PI;}
		sinf = Math.sin(corn1); cosf = Math.cos(corn1);
		// For a non-vertical direction the line through xy1[0] meets the vertical box edge. If
		// that point falls outside the y range, the horizontal edge is used instead.
		if(Analitic.dcmp(cosf, 0.)!=0) {
			f = sinf/cosf; b = mr.xy1[0].y-mr.xy1[0].x*f;
			if(cosf>0)ps.x = pr.gab(1).x();
			else ps.x = pr.gab(0).x();
			ps.y = ps.x*f+b;
			if(Analitic.dcmp(ps.y, pr.gab(0).y())<0 || Analitic.dcmp(ps.y, pr.gab(1).y())>0){
				if(Analitic.dcmp(f, 0.)!=0){
					if(sinf>0)ps.y = pr.gab(1).y();
					else ps.y = pr.gab(0).y();
					ps.x = (ps.y-b)/f;
				}
			}
		}
		else{
			ps.x = mr.xy1[0].x;
			if(sinf>0)ps.y = pr.gab(1).y();
			else ps.y = pr.gab(0).y();
		}
		// The base point is offset by arrh along corn1. For example, arrh=5 and corn1=0 give
		// ps.x+5, ps.y.
		xy2[0].x = arrh*cosf+ps.x; xy2[0].y = arrh*sinf+ps.y;
		switch (mr.typ) {
			case 1:
			case 2:
			case 5:
				if(!req){
					xy2[0].x = mr.xy1[0].x; xy2[0].y = mr.xy1[0].y;
					xy2[1].x = mr.xy2[0].x; xy2[1].y = mr.xy2[0].y;
					xy2[2].x = mr.xyr[2].x; xy2[2].y = mr.xyr[2].y;
					break;
				}
				// при req вычисляется так же, как для типов 0, 6, 7
			case 0:
			case 6:
			case 7:
				if(Analitic.dcmp(sinf, 0.)==0){
					xy2[1].x = xy2[0].x; xy2[1].y = mr.xy2[0].y;
				}
				else if(Analitic.dcmp(cosf, 0.)==0){
					xy2[1].x = mr.xy2[0].x; xy2[1].y = xy2[0].y;
				}
				else{
					//пересечение перпендикуляра через xy2[0] с прямой через mr.xy2[0] под углом corn2
					f = corn1+Math.PI/2; f = Math.sin(f)/Math.cos(f); b = xy2[0].y-xy2[0].x*f;
					double f2 = Math.sin(corn2)/Math.cos(corn2);
					double b2 = mr.xy2[0].y-mr.xy2[0].x*f2;
					// Parallel lines have no intersection, so this reports E20447 and returns with
					// xy2[1] unset, and the end-type adjustment below does not run.
					if(Analitic.dcmp(f, f2)==0){
						Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20447";
						ComDgn.comdgnstruc(qio.ltr);
						return;
					}
					xy2[1].x = (b-b2)/(f2-f);
					xy2[1].y = xy2[1].x*f2+b2;
				}
				// Coincident points are pushed 1/16 of the line thickness apart, in opposite
				// directions across mr.corn1.
				if(Analitic.dcmp(xy2[0].x, xy2[1].x)==0 && Analitic.dcmp(xy2[0].y, xy2[1].y)==0)
				{
					//совпавшие точки разводятся в разные стороны
					double dotwal = Gost.regau(kedr.GOST_Tline)*0.0625;
					f = mr.corn1+Math.PI/2;
					for(int i=0;i<2;i++,f-=Math.PI) {
						xy2[i].x += Math.cos(f)*dotwal;
						xy2[i].y += Math.sin(f)*dotwal;
					}
				}
				break;
			case 3:
			case 4:
				xy2[2].x = mr.xyr[2].x; xy2[2].y = mr.xyr[2].y;
				// xy2[1] lies on the circle around xyr[2] that passes through xy2[0], at angle
				// corn2.
				f = Analitic.radius(xy2[0],xy2[2]);
				xy2[1].x = Math.cos(corn2)*f+xy2[2].x;
				xy2[1].y = f*Math.sin(corn2)+xy2[2].y;
				break;
			default:
				break;
		}
		if(mr.typ==3)f = Analitic.radius(xy2[0],mr.xyr[2])*mr.nom;
		else f = Analitic.radius(xy2[0],xy2[1]);
		// Toggling in both directions keeps the end types consistent when this method is called
		// repeatedly on the same record.
		if(f<=Gost.regau(20.)){
			// короткий размер - тип конца по умолчанию заменяется противоположным
			if(mr.typa1==ARRdef)mr.typa1 = Setup.arrantipod(ARRdef);
			if(mr.typa2==ARRdef)mr.typa2 = Setup.arrantipod(ARRdef);
		}
		else{
			if(mr.typa1==Setup.arrantipod(ARRdef))mr.typa1 = ARRdef;
			if(mr.typa2==Setup.arrantipod(ARRdef))mr.typa2 = ARRdef;
		}
	}
/**
 * Определяет, к какому краю габарита ближе точки записи карты
 * @param pr элемент, задающий габарит
 * @param mr запись карты
 * @return true - к началу габарита, false - к концу
 */
	static boolean setside(prostru pr,maprstru mr)
	{
		double x;
		// 2.356194490192345 is 3π/4, so directions within 45° of horizontal compare x and the
		// others compare y. A tie returns false.
		if(mr.corn1<=Math.PI/4&&mr.corn1>=-Math.PI/4||mr.corn1>=2.356194490192345||mr.corn1<=-2.356194490192345){
			x = Math.max(mr.xy1[0].x,mr.xy1[1].x);
			if(Analitic.fabs(pr.gab(1).x()-x)<=
			  Analitic.fabs(Math.min(mr.xy1[0].x,mr.xy1[1].x)-pr.gab(0).x()))return false;
			else return true;
		}else{
			x = Math.max(mr.xy1[0].y,mr.xy1[1].y);
			if(Analitic.fabs(pr.gab(1).y()-x)<=
			  Analitic.fabs(Math.min(mr.xy1[0].y,mr.xy1[1].y)-pr.gab(0).y()))return false;
			else return true;
		}
	}
/**
 * Обрабатывает записи карты в порядке возрастания nom, вычисляя их точки
 * @param pr элемент, задающий габарит
 */
	static void setrntapplet(prostru pr){
		KOORD koord[] = new KOORD[3];
		Analitic.KOORD_(koord);
		double nom;
		maprstru mar = null,nmr;
		boolean okmrnt;
		double H;
		do{
			// A record whose nom equals Double.MAX_VALUE is never selected, because the comparison
			// is strict. The outer loop ends when a pass finds no record that is not ready.
			for(nmr=mapr,nom=Double.MAX_VALUE;nmr!=null;nmr=nmr.next){
				if((!nmr.ready)){
					if(nmr.nom<nom){
						nom = nmr.nom; mar = nmr;
					}
				}
			}
			if(Analitic.dcmp(nom,Double.MAX_VALUE)!=0){
				nmr = mar;
				okmrnt = false;
				// Types 1 and 5 keep the fixed position even when it intersects. Only type 2
				// resets its angles and falls through to the offset search.
				if(nmr.ac!=0&&(nmr.typ==1||nmr.typ==2||nmr.typ==5))
				{
					cornradius(pr,nmr);
					getbasediam(pr,nmr);
					setfixrnt(pr,false,nmr,0.,koord,false);
					if(intersect(nmr,koord)&&nmr.typ==2)
					{
						nmr.corn1 = 0.; nmr.corn2 = 0.;
						okmrnt = true;
					}
					else
					{	Getparam.memcpy(nmr.xyr,koord);
					  nmr.cenup = true; nmr.ready = true;
					  continue;
					}
				}
				nmr.cenup=false;
				if(okmrnt)getbasediam(pr,nmr);
				//смещение увеличивается, пока есть пересечение
				H = Gost.regau(Gost.GOST_interval);
				// H is raised after each trial, so the koord that leaves the loop is the last one
				// tested, which does not intersect. The first trial uses one interval.
				do{
					setfixrnt(pr,false,nmr,H,koord,true);
					H += Gost.regau(Gost.GOST_interval);
				}
				while(intersect(nmr,koord));
				Getparam.memcpy(nmr.xyr,koord);
				nmr.ready = true;
			}
		}while(Analitic.dcmp(nom,Double.MAX_VALUE)!=0);
	}
/**
 * Удаляет записи с признаком applet и связанные с ними тексты,
 * сохраняя копии части из них в mlev
 * @param pr элемент, записи которого обрабатываются
 */
	static void clearntapplet(prostru pr) {
		long ar,prev;
		long_ aap = new long_();
		rntstru rnt;
		txrstru txt;
		mxtstru mxt;
		for(;;) {
			rnt = null; prev = 0;
			for(;;) {
				rnt = Setelem.getnextelem(qio.ltr, pr.arnt(), rnt, qio.brnt);
				if (rnt==null) {
					// New record numbers count down from here. The first one created in
					// createrntapplet is 0xfffffffeL - 1 = 0xfffffffdL.
					pr.nrntapp(0xfffffffeL);
					return;
				}
				ar = qio.brnt.a + rnt.m;
				if (!rnt.applet()) {
					prev = ar;
					continue;
				}
				if((txt=Setelem.getelapp(pr, rnt.er(), 0, aap)) == null) return;
				if (rnt.typ()==6 && rnt.inst() && !rnt.nosh() && !txt.nosh()) {
					// копия: заголовок записи (92 байта), затем текст
					mxt = new mxtstru(txt.len());
					// The saved copy is the 92-byte record header followed by the text. The text
					// is read back from offset 92 when it is restored.
					Getparam.memcpy(mxt.mem,0,rnt.b,rnt.m,92);
					Getparam.memcpy(mxt.mem,92,txt.b,txt.m,txt.len());
					mxt.next = mlev; mlev = mxt;
				}
				if (txt!=null)Setelem.delelem(qio.ltr, pr, aap.ax, qio.bapp);
				if (qio.ie!=0) return;
				Setelem.delelem(qio.ltr, pr, ar, qio.brnt);
				if (qio.ie!=0) return;
				// без предыдущей записи просмотр начинается сначала
				if (prev==0) break;
				qio.codired=97;
				int ired = qio.ired(qio.ltr, prev, qio.brnt);
				if (qio.ie!=0) return;
				rnt = new rntstru(qio.brnt.b, ired);
			}
		}
	}
/**
 * Объединяет записи карты типа 6, создаёт по ним записи элемента
 * и добавляет их в начало списка mapr
 * @param pr элемент, для которого создаются записи
 */
	static void createrntapplet(prostru pr){
		KOORD nxy1[] = new KOORD[2];Analitic.KOORD_(nxy1);
		KOORD nxy2[] = new KOORD[2];Analitic.KOORD_(nxy2);
		KOORD nxys[] = new KOORD[4];Analitic.KOORD_(nxys);
		KOORF cxy1[] = new KOORF[2];Analitic.KOORF_(cxy1);
		KOORF cxy2[] = new KOORF[2];Analitic.KOORF_(cxy2);
		long_ tar = new long_();
		char buf4[] = new char[260*3];
		char str[][] = new char[4][]; str[0]=str[1]=str[2]=str[3]=null;
		int cns;
		boolean f4,f1;
		maprstru mar,nmr = null,tmr,rambo;
		mxtstru mxt;
		rntstru cnst,mono;
		double ang,late1;
		for(mar=mapr;mar!=null;mar=mar.next){
			if(!mar.mark && mar.typ==6){
				if( ( !mar.levar && (Analitic.dcmp(mar.xy1[0].x,mar.xy1[1].x)!=0 ||
					Analitic.dcmp(mar.xy1[0].y,mar.xy1[1].y)!=0) ) ||
					( mar.levar && (Analitic.dcmp(mar.xy2[0].x,mar.xy2[1].x)!=0 ||
					Analitic.dcmp(mar.xy2[0].y,mar.xy2[1].y)!=0) ) )
				{
					// The copy is prepended, so nmr holds the merged records in reverse order. The
					// original is marked so it is not merged twice.
					tmr = new maprstru(); maprstru.memcpy(tmr,mar); tmr.next = nmr;
					tmr.nom = 0.; tmr.ready = false; mar.mark = true;
					if(!tmr.levar){
						Getparam.memcpy(nxy1,tmr.xy1); ang=tmr.corn1;
					}else{
						Getparam.memcpy(nxy1,tmr.xy2); ang=tmr.corn2;
					}
					// At angle 0 the ends are ordered by x, otherwise by y, so index 0 is always
					// the lower end and merging only ever widens the range.
					if(Analitic.cequ(ang,0.)){
						if(nxy1[0].x>nxy1[1].x)Getparam.memswp(nxy1[0],nxy1[1]);
					}else{
						if(nxy1[0].y>nxy1[1].y)Getparam.memswp(nxy1[0],nxy1[1]);
					}
					// присоединяются пересекающиеся отрезки с тем же углом
					f4=true;
					// Extending a segment can make a segment that was rejected earlier intersect,
					// so the scan repeats until a pass merges nothing.
					while(f4){
						f4=false; for(rambo=mar.next;rambo!=null;rambo=rambo.next){
							if(!rambo.mark && rambo.typ==6){
								if( ( !rambo.levar && (Analitic.dcmp(rambo.xy1[0].x,rambo.xy1[1].x)!=0 ||
									Analitic.dcmp(rambo.xy1[0].y,rambo.xy1[1].y)!=0) ) ||
									( rambo.levar && (Analitic.dcmp(rambo.xy2[0].x,rambo.xy2[1].x)!=0 ||
									Analitic.dcmp(rambo.xy2[0].y,rambo.xy2[1].y)!=0) ) )
								{
									if(!rambo.levar){
										Getparam.memcpy(nxy2,rambo.xy1); late1=rambo.corn1;
									}else{
										Getparam.memcpy(nxy2,rambo.xy2); late1=rambo.corn2;
									}
									if(Analitic.cequ(late1,0.)){
										if(nxy2[0].x>nxy2[1].x)Getparam.memswp(nxy2[0],nxy2[1]);
									}else{
										if(nxy2[0].y>nxy2[1].y)Getparam.memswp(nxy2[0],nxy2[1]);
									}
									if(Analitic.linlin(nxy1,nxy2,nxys)!=0 && Analitic.cequ(ang,late1)){
										rambo.mark = true;
										if(Analitic.cequ(ang,0.)){
											if(nxy2[0].x<nxy1[0].x)Getparam.memcpy(nxy1[0],nxy2[0]);
											if(nxy2[1].x>nxy1[1].x)Getparam.memcpy(nxy1[1],nxy2[1]);
										}else{
											if(nxy2[0].y<nxy1[0].y)Getparam.memcpy(nxy1[0],nxy2[0]);
											if(nxy2[1].y>nxy1[1].y)Getparam.memcpy(nxy1[1],nxy2[1]);
										}
										f4 = true;
									}
								}
							}
						}
					}
					if(!tmr.levar)Getparam.memcpy(tmr.xy1,nxy1);
					else Getparam.memcpy(tmr.xy2,nxy1);
					nmr = tmr;
				}
			}
		}
		link: if(nmr!=null){
			for(mar=mapr;mar!=null;mar=mar.next)mar.mark=false;
			for(rambo=nmr;rambo!=null;rambo=rambo.next){
				// After levar is inverted, a true levar means the merged points sit in xy1. The
				// comparisons below rely on this.
				if(!rambo.levar){rambo.typa1=7;rambo.typa2=9;}
				else{rambo.typa1=9;rambo.typa2=7;}
				rambo.levar ^= true;
			}
			if(!pr.chang()){
				// поиск существующих записей, совпадающих с новыми
				for(cnst=null;;){
					cnst=Setelem.getnextelem(qio.ltr,pr.arnt(),cnst,qio.brnt);
					if(cnst==null)break;
					if(!cnst.applet())continue;
					if(cnst.levar())Getparam.memcpy(cxy2,cnst.xy1());
					else Getparam.memcpy(cxy2,cnst.xy2());
					cns=0;
					for(rambo=nmr;rambo!=null;rambo=rambo.next){
						cns=0;
						for(int i=0;i<2;i++){
							if(rambo.levar){
								cxy1[i].x=(float)rambo.xy1[i].x;
								cxy1[i].y=(float)rambo.xy1[i].y;
							}else{
								cxy1[i].x=(float)rambo.xy2[i].x;
								cxy1[i].y=(float)rambo.xy2[i].y;
							}
							if(Analitic.dcmp(cxy1[i].x,cxy2[i].x)==0 &&
								Analitic.dcmp(cxy1[i].y,cxy2[i].y)==0)cns++;
						}
						if(cns==2)break;
					}
					// When cns is 2, rambo is the matching new record, and both endpoints matched
					// in the same order.
					if(cns==2){
						rambo.er = cnst.er(); rambo.ar = qio.brnt.a + cnst.m;
						rambo.typa1 = (byte)cnst.typa1(); rambo.typa2 = (byte)cnst.typa2();
						// Copying the positions and setting ready makes setrntapplet skip this
						// record.
						if(cnst.inst()){
							rambo.ready = true; rambo.centr=cnst.centr();
							rambo.cenup = cnst.cenup();
							for(int i=0;i<3;i++){rambo.xyr[i].x=cnst.xyr(i).x();
							 rambo.xyr[i].y=cnst.xyr(i).y();}
						}
						else cnst.inst(false);
					}
				}
			}
			else
			for(rambo=nmr;rambo!=null;rambo=rambo.next){
				long nmt=Setelem.getelem(qio.ltr,pr.arnt(),rambo.er,0L,qio.brnt);
				if(nmt==0){
					Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20427";
					ComDgn.comdgnstruc(qio.ltr);
					// Leaving the block skips the prepend, but mlev is still freed below.
					break link;
				}
				cnst = new rntstru(qio.brnt.b, nmt - qio.brnt.a);
				// These values are read before cnst is reused for the new element.
				short curs = cnst.curs(); long etos1 = cnst.etos1(); long etos2 = cnst.etos2();
				ToolRNet.numrnt = pr.nrntapp()-1L; pr.nrntapp(ToolRNet.numrnt);
				// Numbering stops once the descending number drops below head.nrnt.
				if(ToolRNet.numrnt<qio.ltr.head.nrnt)
				{ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR732));break link;}
				rambo.er = ToolRNet.numrnt;
				cnst = ToolRNet.setrnet(pr,tar);
				if(cnst!=null){
					rambo.ar = tar.ax;
					cnst.typ(6);
					cnst.typg(1);
					cnst.nom(0.);
					cnst.applet(false);
					cnst.arr1(false);
					cnst.arr2(false);
					cnst.arr3(false);
					cnst.ineq(0);
					cnst.nosh(false);
					cnst.wal(false);
					cnst.levar(rambo.levar);
					cnst.typa1(rambo.typa1);
					cnst.typa2(rambo.typa2);
					if(qio.ltr.head.ISO){
						// The two tables are parallel, for example type 7 at position 6 pairs with
						// view 3.
						cnst.view1(iviewA_ISO[Getparam.getindx(itypA_ISO,rambo.typa1)]);
						cnst.view2(iviewA_ISO[Getparam.getindx(itypA_ISO,rambo.typa2)]);
					}
					cnst.curs(curs); cnst.etos1(etos1); cnst.etos2(etos2);
					Draftrnt.getsubtxr( ToolRNet.settextrnt(pr, cnst, null, "0".toCharArray(), ",000".toCharArray(), null), str, buf4);
					// Only the first saved copy with the same levar and float-equal endpoints is
					// used.
					for(mxt=mlev;mxt!=null;mxt=mxt.next){
						//восстановим прежние значения из сохранённой копии
						mono = new rntstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0L);
						if(rambo.levar != mono.levar())continue;
						f1 = false;
						for(int i=0;i<2;i++){
							if(!rambo.levar){
								if(Analitic.fcmp((float)rambo.xy1[i].x,mono.xy1(i).x())!=0 ||
								   Analitic.fcmp((float)rambo.xy1[i].y,mono.xy1(i).y())!=0){f1=true;break;}
							}else{
								if(Analitic.fcmp((float)rambo.xy2[i].x,mono.xy2(i).x())!=0 ||
								   Analitic.fcmp((float)rambo.xy2[i].y,mono.xy2(i).y())!=0){f1=true;break;}
							}
						}
						if(f1)continue;
						for(int i=0;i<3;i++){
							rambo.xyr[i].x=mono.xyr(i).x(); rambo.xyr[i].y=mono.xyr(i).y();
						}
						rambo.typa1 = (byte)mono.typa1(); rambo.typa2 = (byte)mono.typa2();
						Draftrnt.getsubtxr(new txrstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem,92,mxt.mem.length-92)),0), str, buf4);
						cnst.inst(true);
						rambo.ready=true;
						break;
					}
					ToolRNet.settextrnt(pr, cnst, str[0], str[1], str[2], str[3]);
					// The parts are cleared so the next record does not reuse this text.
					for(int i=0;i<4;i++)str[i]=null;
				}
			}
			// новые записи ставятся в начало списка mapr
			for(rambo=nmr;rambo.next!=null;rambo=rambo.next){
			}
			rambo.next = mapr; mapr = nmr;
		}
		// Saved copies are always released here, including after an early exit from the block.
		while(mlev!=null){mxt=mlev.next;mxtstru.free(mlev);mlev=mxt;}
	}
}
