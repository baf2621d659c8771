package com.braromex.drawingwork;

public class Analitic {
	public static long setbreak(prostru datao,long v,boolean del)
	{	KOORD[] r=new KOORD[3];
		KOORD_(r);
		if(v==0L) return 0L;/*Ошибка*/
		// Must be set before qio.ired.
		qio.codired=2;
		int ired=qio.ired(qio.ltr,v,qio.bgrf);
		if(qio.ie!=0)return 0L;
		long in=ired;
		linstru in_=new linstru(qio.bgrf.b,in);
		// Only type 6 elements are broken; anything else returns 0.
		if(in_.typg()!=6)
		{	return 0L;}
		/*Стереть исходный элемент*/
		if(del)
		{	long in0=in_.ed();
			in_=null;
			/*Поиск простых ломаных*/
			for(linstru lom=null; ;)
			{	lom=Setelem.getnextelem(qio.ltr,datao.agrf(),lom,qio.bgrf);
				if(lom==null)break;
				if(lom.abris()&&lom.ed()==in0)
				{	Setelem.delelem(qio.ltr,datao,qio.bgrf.a+in,qio.bgrf);
					// Deleting changes the list, so the scan restarts from the first element.
					lom=null;/*Поиск заново с начала*/
				}
			}
			/*Поиск отрезков*/
			do
			{	in_=Setelem.getnextelem(qio.ltr,datao.agrf(),in_,qio.bgrf);
			}while(in_!=null&&(in_.typg()!=6||in_.ed()!=in0));
			if(in_==null)return 0L;
		}
		brkstru ob=brkstru.brkstru_(in_);
		/*Излом будет полилинией*/
		double delamax=Gost.regau(6.0);/*Длина элементарного отрезка*/
		polstru polo=polstru.malloc(56);
		polo.abris(true);
		polo.typg(5);
		polo.typl(ob.typl()); polo.frag(ob.frag());
		polo.inbox(ob.inbox()); polo.kont(ob.kont());
		polo.level(ob.level()); polo.ekrn(ob.ekrn());
		polo.brus(ob.brus());
		polo.mark(ob.mark());
		polo.ed(ob.ed());
		KOORD[] kords=ob.xy();
		short perehval=cd(kords,kords[2]);
		if(perehval>0)
		{	Getparam.memswp(ob.xy(0),ob.xy(1));
			Getparam.memswp(kords[0],kords[1]);
			// polo.t(0).et serves as the temporary for swapping pi(0) and pi(1) and ends up
			// holding the new pi(0).
			polo.t(0).et(ob.pi(1));
			ob.pi(1,ob.pi(0)); ob.pi(0,polo.t(0).et());
		}
		else
			polo.t(0).et(ob.pi(0));
		polo.t(0).xy().x(kords[0].x);polo.t(0).xy().y(kords[0].y);
		int ip;
		/*При переполнении точек шаг увеличивается и построение повторяется*/
		retry:
		for(;;)
		{	overflow:
			{	if(perehval==0)
				{	/*Прямые отрезки*/
					ip=1;
					for(int rin=0;rin<2;rin++)
					{	double pk=radius(ob.xy(rin),ob.xy(2));
						// Rounds to the nearest whole count; e.g. pk=20, delamax=6 gives 3 pieces
						// of 6.67. A count of 0 leaves one piece of full length.
						int nseg=(int)(pk/delamax+0.5);/*Число отрезков*/
						double deltal;
						if(nseg!=0)
							deltal=pk/nseg;
						else
							deltal=pk;
						double Dx,Dy,alpha;
						if(rin==0)
						{	double a0=deltal*0.5;
							double k=a0/pk;
							double ddx=(ob.xy(2).x()-kords[0].x)*k+kords[0].x;
							double ddy=k*(ob.xy(2).y()-kords[0].y)+kords[0].y;
							// Adds 30 degrees (pi/6) to the direction back to the start, giving
							// the short tick that marks the break near the first point.
							double fi=Math.atan2(kords[0].y-ddy,kords[0].x-ddx)+0.5235987755982988;
							double h=a0*0.5;
							polo.t(ip).xy().x(ddx+Math.cos(fi)*h);
							polo.t(ip).xy().y(ddy+h*Math.sin(fi));
							ip++;
							Dx=kords[0].x; Dy=kords[0].y;
							alpha=Math.atan2(ob.xy(2).y()-Dy,ob.xy(2).x()-Dx);
						}
						else
						{	Dx=ob.xy(2).x(); Dy=ob.xy(2).y();
							alpha=Math.atan2(kords[1].y-ob.xy(2).y(),kords[1].x-ob.xy(2).x());
						}
						for(int i=0;i<nseg-1;i++)
						{	if(ip>54)break overflow;
							Dx+=Math.cos(alpha)*deltal;
							Dy+=Math.sin(alpha)*deltal;
							polo.t(ip).xy().x(Dx);
							polo.t(ip).xy().y(Dy);
							ip++;
						}
						if(rin==0)
						{	polo.t(ip).et(ob.pi(2));
							polo.t(ip).xy().x(ob.xy(2).x());
							polo.t(ip).xy().y(ob.xy(2).y());
						}
						else
						{	polo.t(ip).et(ob.pi(1));
							polo.t(ip).xy().x(kords[1].x);
							polo.t(ip).xy().y(kords[1].y);
						}
						ip++;
					}
					break retry;
				}
				/*Дуга*/
				r[2].x=kords[2].x;
				r[2].y=kords[2].y;
				ip=1;
				for(int rin=0;rin<2;rin++)
				{	r[0].x=ob.xy(rin*2).x();
					r[0].y=ob.xy(rin*2).y();
					r[1].x=ob.xy(2-rin).x();
					r[1].y=ob.xy(2-rin).y();
					double Deltaf=corndug(r);
					double rad=radius(kords[rin],kords[2]);
					double deltal=Deltaf*rad;
					int kolotr=(int)(deltal/delamax+0.5);
					if(kolotr!=0)
						deltal/=(double)kolotr;/*На равные части*/
					double dfi=deltal/rad;
					double fi;
					if(rin==0)
					{	fi=Math.atan2(kords[0].y-kords[2].y,kords[0].x-kords[2].x);
						double f=fi-dfi*0.5;
						double du=kords[2].x+Math.cos(f)*rad;
						double dv=kords[2].y+Math.sin(f)*rad;
						double g=Math.atan2(kords[0].y-dv,kords[0].x-du)+0.5235987755982988;
						double h=deltal*0.25;
						polo.t(ip).xy().x(du+Math.cos(g)*h);
						polo.t(ip).xy().y(dv+h*Math.sin(g));
						ip++;
					}
					else
						fi=Math.atan2(ob.xy(2).y()-kords[2].y,ob.xy(2).x()-kords[2].x);
					for(int i=0;i<kolotr-1;i++)
					{	if(ip>54)break overflow;
						// The angle decreases, so the arc is walked clockwise about kords[2].
						fi-=dfi;
						double du=kords[2].x+Math.cos(fi)*rad;
						double dv=kords[2].y+Math.sin(fi)*rad;
						polo.t(ip).xy().x(du);
						polo.t(ip).xy().y(dv);
						ip++;
					}
					if(rin==0)
					{	polo.t(ip).et(ob.pi(2));
						polo.t(ip).xy().x(ob.xy(2).x());
						polo.t(ip).xy().y(ob.xy(2).y());
					}
					else
					{	polo.t(ip).et(ob.pi(1));
						polo.t(ip).xy().x(kords[1].x);
						polo.t(ip).xy().y(kords[1].y);
					}
					ip++;
				}
				break retry;
			}
			if(delamax>Gost.regau(841.0))
			{	polstru.free(polo);
				return 0L;
			}
			// Each overflow retries with a 20% longer step, so the loop ends either with a fitting
			// point count or when the step exceeds regau(841).
			delamax=1.2*delamax;
		}/*Конец цикла*/
		polo.np(ip);
		polo.len(polstru.lenpol(ip));
		buildpol(polo.t(0),polo.np(),polo.pred(),false);	polo.frac(false);
		v=Setelem.setelem(qio.ltr,datao,polo,qio.bgrf);polstru.free(polo);
		KOORDfree(r);KOORDfree(kords);
		return v;
	}
	/*Делит элементарный фрагмент сплайна в точке параметра U на две части*/
	public static void partspline(KOORD[] t, double U,KOORD[] left,KOORD[] rigth)
	{	KOORD MIZH;
		MIZH=new KOORD();
		/*Часть вдоль первого отрезка*/
		left[0].x=t[0].x; left[0].y=t[0].y;
		// De Casteljau split at U: left and rigth share left[1]==rigth[0], the curve point at U.
		// With U=0.5 every step takes a midpoint.
		left[2].x=t[0].x+(t[2].x-t[0].x)*U;
		left[2].y=t[0].y+(t[2].y-t[0].y)*U;
		/*Часть вдоль 2-го*/
		rigth[1].x=t[1].x;rigth[1].y=t[1].y;
		rigth[3].x=t[3].x+(t[1].x-t[3].x)*U;
		rigth[3].y=t[3].y+(t[1].y-t[3].y)*U;
		/*Середина*/
		MIZH.x=t[2].x+(t[3].x-t[2].x)*U; /*по x*/
		MIZH.y=t[2].y+(t[3].y-t[2].y)*U; /*по y*/
		left[3].x=left[2].x+(MIZH.x-left[2].x)*U;
		rigth[2].x=MIZH.x+(rigth[3].x-MIZH.x)*U;
		left[3].y=left[2].y+(MIZH.y-left[2].y)*U;
		rigth[2].y=MIZH.y+(rigth[3].y-MIZH.y)*U;
		left[1].x=rigth[0].x=left[3].x+(rigth[2].x-left[3].x)*U;
		left[1].y=rigth[0].y=left[3].y+(rigth[2].y-left[3].y)*U;
	}
	public static boolean splinline(KOORD[] kf,mPUNCT pp,int_ i)
	{	KOORD mmt=new KOORD(),mm=new KOORD();
		KOORD[] Max=new KOORD[2];
		/*kf[2] и kf[3]-контрольные точки*/
		KOORD_(Max);
		gtl(Max,kf);
		if((kf[2].x>=Max[0].x)&&(kf[3].x<=Max[1].x)&&(kf[2].y>=Max[0].y)&&(kf[3].y<=Max[1].y))
		{	pp.t(i.i-1).xyt().x(kf[2].x);
			pp.t(i.i-1).xyt().y(kf[2].y);
		}
		else
		{	double RM,RM_PRED=(double)0;	/*RM-расстояние от начальной точки, RM_PRED-предыдущее*/
			double m;
			mm.x=kf[0].x;mm.y=kf[0].y;
			// Samples the curve at 49 points, m=0.02 to 0.98.
			for(m=(double)0.02;m<(double)1.0;m+=(double)0.02)
			{	double m0,t,m_q;
				pp.t(i.i).et(0L);
				m0=(double)1-m;m_q=m0*m0;
				t=3*m;
				/*Каноническое уравнение*/
				double b0=m_q*m0;
				double b1=m_q*t;
				double b2=t*m*m0;
				double b3=m*m*m;
				mmt.x=kf[0].x*b0+kf[2].x*b1+kf[3].x*b2+kf[1].x*b3;
				mmt.y=b0*kf[0].y+kf[2].y*b1+b2*kf[3].y+b3*kf[1].y;
				RM=radius(kf[0],mmt);
				if(dcmp(RM,RM_PRED)<0)
				{	/*Кривая вернулась ближе к началу*/
					pp.t(i.i-1).xyt().x(mmt.x);
					pp.t(i.i-1).xyt().y(mmt.y);
					pp.t(i.i).xy().x(mm.x);pp.t(i.i).xy().y(mm.y);
					// Stops at 164 points so the end point still fits.
					if(++i.i>=164)break;
				}
				mm.x=mmt.x;mm.y=mmt.y;RM_PRED=RM;
			}/*Конец for(m...)*/
		}
		pp.t(i.i).xy().x(kf[1].x);pp.t(i.i).xy().y(kf[1].y);
		i.i++;
		return true;
	}
	public static int bodyspline(KOORD[] t,mPUNCT pp)
	{	int_ num=new int_();
		KOORD q=new KOORD();
		KOORD[] left=new KOORD[4];
		KOORD_(left);
		KOORD[] rigth=new KOORD[4];
		KOORD_(rigth);
		// Flatness tolerance; the coarser value is used when head.Devia is set.
		double Delna=Gost.regau(qio.ltr.head.Devia?(double)0.015f:(double)0.0025f);
		pp.t(0).xy().x(t[0].x);
		pp.t(0).xy().y(t[0].y);
		short sa=cd(t,q);
		if(sa==0)sa=cd(t,1,q);
		double RM_PRED=(double)0,RM_CENTR=(double)0;
		double U;
		int i=1;
		if(sa==0)
		{	num.i=1;
			if(splinline(t,pp,num))return num.i;
			i=num.i;
		}
		for(;;)
		{	for(U=(double)0.5;;)
			{	pp.t(i).et(0L);
				partspline(t,U,left,rigth);
				sa=cd(left,q);
				if(sa==0)sa=cd(left,1,q);
				if(sa!=0)
				{	RM_PRED=radius(left[0],q);
					RM_CENTR=radius(left[3],q);/*расстояние до центра*/
				}
				// The piece is accepted when no centre is found or the distances to it differ by
				// at most Delna; otherwise U is halved.
				if((sa==0)||!(fabs(RM_PRED-RM_CENTR)>Delna))break;
				U*=(double)0.5;
				if(i>=164)
				{	pp.t(i).et(0L);
					pp.t(i).xy().x(rigth[1].x);
					pp.t(i).xy().y(rigth[1].y);
					return i+1;
				}
			}
			pp.t(i).xy().x(left[1].x);pp.t(i).xy().y(left[1].y);
			if(i==1)
			{	/*Уточнение конца первого участка по половине левой части*/
				partspline(left,(double)0.5,left,t);
				pp.t(0).xyt().x(left[1].x);
				pp.t(0).xyt().y(left[1].y);
			}
			int n=i+1;
			if(n>=164)
			{	pp.t(n).et(0L);pp.t(n).xy().x(rigth[1].x);pp.t(n).xy().y(rigth[1].y);
				break;
			}
			sa=cd(rigth,q);
			if(sa==0)sa=cd(rigth,1,q);
			if(sa!=0)
			{	RM_PRED=radius(rigth[0],q);
				RM_CENTR=radius(rigth[3],q);/*расстояние до центра*/
			}
			if((fabs(RM_PRED-RM_CENTR)<=Delna)||(sa==0))
			{	pp.t(n).xy().x(rigth[1].x);
				pp.t(n).xy().y(rigth[1].y);
				break;
			}
			/*Продолжить, задав новые начальные контрольные точки*/
			Getparam.memcpy(t,rigth);
			i=n;
		}
		// The count includes point n and the start point.
		return i+2;
	}
	public static long setspline(prostru datao,long v,boolean del)
	{	splstru spl;
		polstru polo;
		int i;
		if(v==0L)return 0L;
		// Room for the 164 points bodyspline may produce plus its end points.
		polo=polstru.malloc(168);
		qio.codired=3;
		int in=qio.ired(qio.ltr,v,qio.bgrf);
		if(qio.ie!=0)return 0L;
		spl=new splstru(qio.bgrf.b,in);
		if(del)
		{	long in0=spl.ed();
			linstru in_=null;
			/*Поиск простых ломаных*/
			for(linstru lom=null; ;)
			{	lom=Setelem.getnextelem(qio.ltr,datao.agrf(),lom,qio.bgrf);
				if(lom==null)break;
				if(lom.abris()&&lom.ed()==in0)
				{	Setelem.delelem(qio.ltr,datao,qio.bgrf.a+in,qio.bgrf);
					lom=null;/*Поиск заново с начала*/
				}
			}
			/*Поиск сплайна*/
			do
			{	in_=Setelem.getnextelem(qio.ltr,datao.agrf(),in_,qio.bgrf);
			}while(in_!=null&&(in_.typg()!=12||in_.ed()!=in0));
			if(in_==null)return 0L;
			else		spl=splstru.splstru_(in_);
		}
		i=bodyspline(spl.xy(),polo.t(0));
		polo.len(polstru.lenpol(i));

		polo.typg(5);polo.ed(spl.ed());
		polo.typl(spl.typl()); polo.frag(spl.frag());
		polo.inbox(spl.inbox()); polo.kont(spl.kont());
		polo.level(spl.level()); polo.ekrn(spl.ekrn());
		polo.brus(spl.brus());
		polo.mark(spl.mark());
		polo.np(i);
		polo.abris(true);	polo.pred(true);	polo.frac(true);
		// The end pi values are set after buildpol so that it does not overwrite them.
		buildpol(polo.t(0),i,true,true);	polo.t(0).et(spl.pi(0));
		polo.t(i-1).et(spl.pi(1));
		v=Setelem.setelem(qio.ltr,datao,polo,qio.bgrf);	polstru.free(polo);
		return v;
	}
	/*Ломает сплайн с переменным шагом параметра*/
	static int spline(KOORD[] t,mPUNCT pp)
	{	double U,Delta;
		int i;
		KOORD[] left=new KOORD[4];	KOORD_(left);
		KOORD[] rigth=new KOORD[4];	KOORD_(rigth);
	    pp.t(0).xy().x(t[0].x);pp.t(0).xy().y(t[0].y);
		Delta=(double)0.0625;
		// Stops two short of the array length to leave room for the end point.
		for(i=1,U=Delta;i<pp.length()-2;)
		{	partspline(t,U,left,rigth);
			pp.t(i).xy().x(left[1].x);pp.t(i).xy().y(left[1].y);
			i++;
			U+=Delta;
			// Steps are 0.0625 near both ends and 0.125 in the middle, e.g. U=0.0625, 0.125,
			// 0.1875, 0.3125 ... 0.8125, 0.875, 0.9375.
			if(U>(double)0.81)Delta=(double)0.0625;
			else if(U>(double)0.125)Delta=(double)0.125;
			if(!(U<1.0))break;
		}
		pp.t(i).xy().x(t[1].x);pp.t(i).xy().y(t[1].y);
		return i+1;
	}
	/*При тех же вершинах-сравнивает их между собой--идет по 1 или соотв.вершин один-одному или 1 и 2*/
	public static boolean chainsht(KOORD[] d1,KOORD[] d2,int_ select)
	/*d1-вершины меняемого контура,d2-того,с которым отождествляют*/
	{	int oft1;
		boolean shto;
		// oft1 is 0 when d1[0] coincides with either end of d2, else 1.
		oft1=(dcmp(d1[0].x,d2[0].x)==0)&&(dcmp(d1[0].y,d2[0].y)==0)||(dcmp(d1[0].x,d2[1].x)==0)&&(dcmp(d1[0].y,d2[1].y)==0)?0:1;
		// True when the vertex chosen by oft1 has x not greater than the other vertex.
		shto=(dcmp(d1[oft1].x,d1[oft1 ^ 1].x)<=0);
		if(select!=null)select.i=oft1;
		return shto;
	}
}
