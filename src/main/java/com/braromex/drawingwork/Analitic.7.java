package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Analitic {

	/**
	 * Grows the box a (a[0] min corner, a[1] max corner). b[i] only lowers a[0] and b[i+1] only
	 * raises a[1], so b[i] must already be the low corner of the pair.
	 */
	public static void calcgab(KOORD[] a, KOORD[] b, int i) {// КСОО элемента по паре точек b[i], b[i+1]
		a[0].x = Math.min(a[0].x, b[i].x);
		a[0].y = Math.min(a[0].y, b[i].y);
		a[1].x = Math.max(a[1].x, b[i + 1].x);
		a[1].y = Math.max(a[1].y, b[i + 1].y);
	}

public static KOORD[] calcgtl(KOORD[] gab, linstru l) {//линии
	KOORD[] xy=KOORD_(2);
	gtl(xy,l.xy());
	calcgab(gab,xy);
	return gab;
}

public static KOORD[] calcgto(KOORD[] gab, cirstru l) {//окружности
	KOORD[] xy=KOORD_(2);
	gto( xy,l.xy() );
	calcgab(gab,xy);
	return gab;
}

public static KOORD[] calcgtd(KOORD[] gab, dugstru d) {//дуги
	KOORD[] xy=KOORD_(2);
	gtd(xy,d.xy(),d.typg());
	calcgab(gab,xy);
	return gab;
}

public static KOORD[] calcgtp(KOORD[] gab, polstru pl) {//полилинии
	KOORD[] xy=KOORD_(2);
	// Fewer than 2 points leave the box unchanged.
	if(pl.np()<2) return gab;

	gtp(xy,pl.t(0),pl.np());
	calcgab(gab,xy);
	return gab;
}

/**
 * длина одиночного элемента
 */

public static double elemlen(int tg,KOORD[] xy) {//вызов:: для полилинии на каждую пару точек КСО
	KOORD t = new KOORD();
	KOORD[] xy1 = KOORD_(3);
	switch(tg) {
	case 1://линия
		return radius(xy[0],xy[1]);
	case 2://окружность
		// Circumference 2πr, with r the distance xy[0]-xy[1]. For example, r=5 gives 31.42.
		return ( radius(xy[0],xy[1]) * Math.PI * 2);
	case 3://дуга
		// Arc length is corndug times the radius from xy[0] to xy[2].
		return (corndug(xy) * radius(xy[0], xy[2]));
	case 4: //дуга, отрезок полилинии
		Getparam.memcpy(xy1,xy);
		// If cd returns 0 the segment is straight and the chord length is used. If it returns a
		// positive value, the endpoints are swapped before the arc length is taken.
		short d = cd(xy1,xy1[2]);
		if (d != 0) {
			if (d > 0) {
				t.copy(xy1[0]);
				xy1[0].copy(xy1[1]);
				xy1[1].copy(t);
			}
			return ( corndug(xy1) * radius(xy1[0], xy1[2]));
		}
		return radius(xy[0],xy[1]);
	default:
		return 0;
	}
}

static  double poliglen(polstru pl) {      /* длина полилинии */
  KOORD[] xy=KOORD_(3);
  double sum=0;
	// Each pair i, i+1 is measured with point i's xyt as the third point. Fewer than 2 points give
	// 0.
	for(int i=0;i< pl.np()-1;i++) {
		xy[0].x=pl.t(i).xy().x(); xy[0].y=pl.t(i).xy().y();
		xy[1].x=pl.t(i+1).xy().x(); xy[1].y=pl.t(i+1).xy().y();
		xy[2].x=pl.t(i).xyt().x(); xy[2].y=pl.t(i).xyt().y();
		sum = sum + elemlen(4, xy);
	}
  return sum;
}

static double lenelem(wndproec pro,long ed) {
	double sum=0;linstru l=null;

	KOORD[] xy=null;

	// getnextelem moves the shared qio.bgrf position, so it is saved here and restored after the
	// loop.
	long base = qio.bgrf.a;// сохранить позицию указателя;
	prostru p = Setelem.getpro(pro.ap);
	if (p==null) return 0;
	while (true) {
	 l= Setelem.getnextelem(qio.ltr, p.agrf(), l,qio.bgrf);
	 if (l==null) break;
	 if (l.ed() == ed) {
		 if(l.subo()!=0) continue;
	 }
	 else{ continue;}
	 // A projection of type 9 takes its length from along3D for the first matching element and
	 // stops.
	 if(p.typ()==9) {
		 sum = Newproec.along3D(p,l);
		 break;
	 }
	 double len;
	 switch (l.typg() ) {
			case 1://линия
				xy=l.xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 2://окружность
				xy= cirstru.cirstru_(l).xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 3://дуга
			case 4:
				xy= dugstru.dugstru_(l).xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 5:
				len=poliglen(polstru.polstru_(l));
				break;
		  default: continue;
	 }
	 sum=sum+ len;
	}
	qio.ired(qio.ltr, base,qio.bgrf);// восстановить позицию указателя;
	return sum;
}

public static void getgabins( KOORD[] out,recttxr R, mKOORF xy,mKOORF xyb,mKOORF[] xyr,boolean bot,boolean norem,double corn) {
	KOORD[] cc = KOORD_(4);
	int i,j,n;

	out[0].x=Double.MAX_VALUE; out[0].y = Double.MAX_VALUE; out[1].x =-Double.MAX_VALUE; out[1].y = -Double.MAX_VALUE;
	double sf = Sinus(corn);
	double cf = Cosinus(corn);
	n= (bot) ? 2 : 1;
	for (j=0;j<n;j++) {
		if (j==0){cc[0].x=xy.x(); cc[0].y=xy.y();}
		 else {cc[0].x=xyb.x(); cc[0].y=xyb.y();}
		cc[0].x=cc[0].x + R.yb[j]*sf;
		cc[0].y=cc[0].y + R.yb[j]*cf;
		// углы прямоугольника текста
		cc[1].x=cc[0].x + R.xyd[j].y*sf;
		cc[1].y=cc[0].y - R.xyd[j].y*cf;
		cc[2].x=cc[1].x + R.xyd[j].x*cf;
		cc[2].y=cc[1].y + R.xyd[j].x*sf;
		cc[3].x=cc[0].x + R.xyd[j].x*cf;
		cc[3].y=cc[0].y + R.xyd[j].x*sf;
		// The first rectangle's anchor corner seeds the box, replacing the MAX_VALUE start.
		if (j==0) {out[0].x=out[1].x=cc[0].x; out[0].y=out[1].y=cc[0].y;}
		for (i=1;i<4;i++) {
			out[0].x = Math.min(out[0].x, cc[i].x);
			out[0].y = Math.min(out[0].y, cc[i].y);
			out[1].x = Math.max(out[1].x, cc[i].x);
			out[1].y = Math.max(out[1].y, cc[i].y);
		}

		}
	// The leader points xyr[0..2] are included unless norem.
	if (!norem) {
		for (i=0;i<3;i++) {
			out[0].x = Math.min(out[0].x, xyr[i].x()) - Gost.regau(kedr.GOST_Tline);
			out[0].y = Math.min(out[0].y, xyr[i].y()) - Gost.regau(kedr.GOST_Tline);
			out[1].x = Math.max(out[1].x, xyr[i].x()) + Gost.regau(kedr.GOST_Tline);
			out[1].y = Math.max(out[1].y, xyr[i].y()) + Gost.regau(kedr.GOST_Tline);
		}
	}
}

public static void getgabtxr(KOORD[] out,txrstru t, recttxr R) {
	if (t==null) return;
	getgabins(out,R,t.xy(),t.xyb(),t.xyr_(),t.bot(),t.norem(),t.corn());
}

public static void getgabrem(KOORD[] OUT,remstru r, recttxr R) {
	KOORD kt= new KOORD();
	KOORD[] cc1=KOORD_(2);
	KOORD[] cc2=KOORD_(2);
	short i;

	if (r==null) return;
	// Types 8 and 9 get their whole box from draftstISOtext instead.
	if (r.typH()!=8&&r.typH()!=9) getgabins(OUT,R,r.xy(),r.xyb(),r.xyr_(),r.bot(),false,0);
	switch (r.typH()) {
	case 1:
			 cc1[0].x=r.xyr(2).x(); cc1[0].y=r.xyr(2).y();
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;  cc1[1].y=(r.xyr(1).y()+r.xyr(2).y())* 0.5;
			 gto(cc2, cc1);
			 calcgab(OUT,cc2);
			 break;
	case 2:
			 cc1[0].x=r.xyr(2).x(); cc1[0].y=r.xyr(2).y();
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;
			 // Triangle height is width·cos 30°. For example, a width of 10 gives 8.66.
			 cc1[1].y=r.xyr(2).y()- fabs(r.xyr(1).x()-r.xyr(2).x())* Math.cos(Math.PI / 6);
			 gtl(cc2,cc1);
			 calcgab(OUT,cc2);
			 break;
	case 3:
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;  cc1[1].y=(r.xyr(1).y()+r.xyr(2).y())* 0.5;
			 // Square with side equal to the larger span, centred on the midpoint. For example,
			 // spans of 4 and 6 give ±3.
			 double d = Math.max(fabs(r.xyr(1).x()-r.xyr(2).x()),fabs(r.xyr(1).y()-r.xyr(2).y()))* 0.5;
			 cc1[0].x=cc1[1].x-d; cc1[0].y=cc1[1].y-d;
			 cc1[1].x+=d; cc1[1].y+=d;
			 gtl(cc2,cc1);
			 calcgab(OUT,cc2);
			 break;
	case 8:
	case 9:
			 Draftrnt.draftstISOtext(null, r, OUT);
			 break;
	}
	if (r.csym()!=0||r.sutlin()!=0) {
		for (i=0;i<2;i++) {cc1[i].x=r.xyr(i+1).x(); cc1[i].y=r.xyr(i+1).y();}
		kt.x=r.xyr(0).x(); kt.y=r.xyr(0).y();
		Draftrnt.consymrem(null,cc1, kt, r, cc2, false);
		calcgab(OUT,cc2);
	}
}

public static void getgabtxrtx(KOORD[] gab, txrstru txi,recttxr R) {
	getgabins(gab,R, txi.xy(),txi.xyb(),txi.xyr_(),txi.bot(),true,txi.corn());
}

public static void getgabremtx(KOORD[] gab, remstru txi, recttxr R){
	getgabins( gab,R,txi.xy(),txi.xyb(),txi.xyr_(),txi.bot(),true,0);
}

public static void getgabtxi(KOORD[] gab,txistru txi){
 	if(txi==null) return;
	// Use the G corner when both edges on that side are 0, else the R corner. Then pad by half a
	// line width.
	if(txi.Ledge()==0&&txi.Tedge()==0) {gab[0].x=txi.xyG(0).x(); gab[0].y=txi.xyG(0).y();}
	else{ gab[0].x=txi.xyR(0).x(); gab[0].y=txi.xyR(0).y();}
	if(txi.Redge()==0&&txi.Bedge()==0) {gab[1].x=txi.xyG(1).x(); gab[1].y=txi.xyG(1).y();}
	else{ gab[1].x=txi.xyR(1).x(); gab[1].y=txi.xyR(1).y();}
	gab[0].x-=Gost.regau(kedr.GOST_Sline/2.);
	gab[0].y-=Gost.regau(kedr.GOST_Sline/2.);
	gab[1].x+=Gost.regau(kedr.GOST_Sline/2.);
	gab[1].y+=Gost.regau(kedr.GOST_Sline/2.);}

public static void calcgtc(prostru prostru,KOORD[] data,constru CON) {
	KOORD[] xyz = KOORD_(2);
	wndproec pro = Setelem.getwprepro(prostru.ep());
	if (pro==null) return;
	Draftrnt.condenbld(pro, CON,xyz,false);
	calcgab(data, xyz); // массив точек
}

public static void addgabmbp(prostru pro,KOORD[] xy, boolean main) {
	mbpstru mbp = new mbpstru(qio.bmbp.b,0L);
	if(pro==null) return;
	if (pro.ambp()==0) return;
	long m = 0;
	while (true) {
		m= Setelem.getnextelem(qio.ltr, pro.ambp(), m,qio.bmbp);
		if(m==0) break;
		// A single mbpstru is reused; m is turned into an offset from the buffer start.
		mbp.m=(int)(m-qio.bmbp.a);
		if(mbp.noshow()
				 ) continue;
		if(main) {
			xy[0].x= Math.min(xy[0].x,  mbp.x());
			xy[0].y= Math.min(xy[0].y,  mbp.y());
			xy[1].x= Math.max(xy[1].x, mbp.x());
			xy[1].y= Math.max(xy[1].y, mbp.y());
		}else {
			xy[0].x= Math.min(xy[0].x,  mbp.xp());
			xy[0].y= Math.min(xy[0].y,  mbp.yp());
			xy[1].x= Math.max(xy[1].x, mbp.xp());
			xy[1].y= Math.max(xy[1].y, mbp.yp());
		}
	}
	// If all markers share one coordinate on an axis, that axis's minimum is set to 0, so the box
	// spans from 0.
	if(dcmp(xy[0].x,xy[1].x)==0)xy[0].x=0.0f;
	if(dcmp(xy[0].y,xy[1].y)==0)xy[0].y=0.0f;
	return;
}

public static void setgabpro(prostru prostru,KOORD[] xy, boolean fixsize) {
	wndproec pro;
	float[] xy1= new float[2];
	if(prostru==null) return;
	pro= Setelem.getwprepro(prostru.ep());
	if(pro==null) return;

	// The one-unit margin, truncated to int, is skipped on an axis whose two bounds are both 0.
	float sdv = (xy[0].x == 0 && xy[1].x == 0) ? 0 : (int)Gost.regau(1);
	float sdv2 = (xy[0].y == 0 && xy[1].y == 0) ? 0 : (int)Gost.regau(1);
	float[] xy0 = {(float)xy[0].x - sdv, (float)xy[0].y - sdv2};
	xy1[0] = (float)xy[1].x + sdv;
	xy1[1] = (float)xy[1].y + sdv2;
    // k starts negative, so gab(0) moves down by one line width and gab(1) moves up by one.
    float k =-(float)Gost.regau(kedr.GOST_Sline);
	for (int i = 0;i< 2;i++) {// по координатам x,y   1,2
	    // A negative minimum becomes the origin and the extent grows by it. For example, with min
	    // -5 and max 20 the origin is -5 and the extent is 25.
	    if (xy0[i] < 0) {
	    	xy1[i] = xy1[i] - xy0[i];
	    	prostru.xy0(i,xy0[i]);
	    }else{
	    	prostru.xy0(i,0f);
	    }
		// Grid end is the larger of the sheet size plus |origin| and the extent. This applies only
		// when cxyM is set, netap<4 and typ is not 9.
		if(pro.cxyM[i]!=0&&Braromex.netap<4&&prostru.typ()!=9){
			prostru.cxyG(i,Math.max(pro.cxyM[i]+fabs(prostru.xy0(i)),  xy1[i]) );//крайняя точка сетки
		}else{
			prostru.cxyG(i,xy1[i]);
		}
		pro.xy0[i] = prostru.xy0(i);
		prostru.xyB(i, xy0[i]);
		pro.xyB[i]= xy0[i];
		pro.cxyG[i]  = prostru.cxyG(i);//крайняя точка сетки
		if(fixsize){
			prostru.gab(i).x((float)xy[i].x+k);
			prostru.gab(i).y((float)xy[i].y+k);
			if(i==0) {pro.xyg[0]=prostru.gab(0).x(); pro.xyg[1]=prostru.gab(0).y();}
			k = (float)Gost.regau(kedr.GOST_Sline);
		}

	}
	pro.grf[0].copy(xy[0]);
	pro.grf[1].copy(xy[1]);
}

static public void gabpro(prostru prostru,int main) {
	gabpro(prostru,main!=0);
}

static public void gabpro(prostru prostru,boolean main) {
	KOORD[] xy=KOORD_(2);
	KOORD[] local=KOORD_(2);
	local[0].x=Double.MAX_VALUE; local[0].y=Double.MAX_VALUE; local[1].x=-Double.MAX_VALUE;local[1].y=-Double.MAX_VALUE;
	linstru l=null;
	while ((l=Setelem.getnextelem(qio.ltr,prostru.agrf(), l,qio.bgrf))!=null)    {
		if(l.outbox())continue;
		if(Braromex.netap>=5)if((l.subo()==2)||(l.typl()==0)||l.ekrn())continue;
		if(Braromex.netap>5)if((l.typl()==15))continue;
		switch (l.typg() ) {
		case 1:
			calcgtl(local,l);
			 break;
		case 2:
			calcgto(local,cirstru.cirstru_(l));
			 break;
		case 3:
		case 4:
			calcgtd(local,dugstru.dugstru_(l));
			 break;
		case 5:
			calcgtp(local,polstru.polstru_(l));
			 break;
		case 11:
			calcgtc(prostru, local,constru.constru_(l));
			break;
		 default: continue;
		}
	}
	// On an I/O error, return without storing any box.
	if(qio.ie!=0)return ;
	xy[0].copy(local[0]); xy[1].copy(local[1]);
	// (float)Double.MAX_VALUE is infinite, so an infinite x or y here means no element touched the
	// box. Markers are then added even when netap is 5 or more.
	if(Braromex.netap<5||Float.isInfinite((float)local[0].x)||Float.isInfinite((float)local[0].y))addgabmbp(prostru,local,main);
	if(!Float.isInfinite((float)local[0].x)&&!Float.isInfinite((float)local[0].y)){
		// The first call stores the tight box as gab. The second call pads it by GOST_interval and
		// only updates origin, grid and grf.
		setgabpro(prostru, local,true);
		double ps=Gost.regau(Gost.GOST_interval);
		local[0].x-=ps; local[0].y-=ps;
		local[1].x+=ps; local[1].y+=ps;
		setgabpro(prostru, local,false);
		// For solid, grf is reset from the geometry box saved before the markers were added,
		// padded by the same interval.
		if(prostru.solid()&&xy[0].x!=Double.MAX_VALUE&&xy[0].y!=Double.MAX_VALUE) {
			xy[0].x-=ps ; xy[0].y-=ps;
			xy[1].x+=ps ; xy[1].y+=ps;
			wndproec pro= Setelem.getwprepro(prostru.ep());
			if (pro!=null) {
				pro.grf[0].copy(xy[0]);// локальный. не от размеров листа
				pro.grf[1].copy(xy[1]);
			}
		}
		return;
	}
	wndproec pro= Setelem.getwprepro(prostru.ep());// нет геометрии
	if (pro!=null) {
		// With no geometry, fall back to origin..cxyM when a sketch grid applies, else to an
		// all-zero box.
		if (!prostru.nosketch()&&pro.cxyM[0]!=0&&Braromex.netap<4&& prostru.typ()!=9) {
			if (Float.isInfinite((float)local[0].x))  {local[0].x=prostru.xy0(0); local[1].x=pro.cxyM[0];}
			if (Float.isInfinite((float)local[0].y) ) {local[0].y=prostru.xy0(1); local[1].y=pro.cxyM[1];}
		}else{
			for (int li=0; li<2; li++  ) {local[li].x=0; local[li].y=0;}
		}
	}
	setgabpro(prostru, local,true);
	prostru.chang(true);
}

static public void addgabelem(prostru pro,int tg, ByteBuffer bb,int offset) {// габариты элемента и добавление к габаритам
	KOORD[] xyz=KOORD_(2);
	// Starts from the stored gab, grows it by one element and stores it back.
	for(int i=0;i<2;i++) {
		xyz[i].x=pro.gab(i).x(); xyz[i].y=pro.gab(i).y();
	}
	switch (tg) {
	case 1: calcgtl(xyz,new linstru(bb,offset)); break;
	case 2: calcgto(xyz,new cirstru(bb,offset)); break;
	case 3:
	case 4: calcgtd(xyz,new dugstru(bb,offset)); break;
	case 5: calcgtp(xyz,new polstru(bb,offset)); break;
	case 11: calcgtc(pro, xyz,new constru(bb,offset));	break;
	default: break;
	}
	setgabpro(pro,xyz,true);
}

}
