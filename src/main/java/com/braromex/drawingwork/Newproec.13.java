package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec 
{

/**
 * Scans the parameter elements under ref_par for the first type 3 entry whose en matches, and
 * returns null if there is none. nowrite is cleared again before returning on both paths.
 */
static stpstru getstp(long ref_par, long en) //en - end number for getting
{
	qio.codired = 379;
	qio.ired(qio.ltr, 0L, qio.bpar);
	stpstru ppr = null;
	for (;;)
	{
		ppr=Setelem.getnextelem(qio.ltr, ref_par, ppr, qio.bpar);
		if(ppr==null) break;
		qio.bpar.nowrite = true;
		if(ppr.typ() == 3)
			if(ppr.en() == en)
				break;
	}
	qio.bpar.nowrite = false;
	return ppr;
}
static boolean stpequ(long ref_par, long en1, long en2)
{ //en1 - end number for comparing
	boolean result = false;
	// The bpar offset is taken before the two lookups and passed to the closing ired call.
	long off = qio.bpar.a;
	stpstru pst=getstp(ref_par, en1);
	KOOR3D p;
	if(pst!=null) {
		p =pst.xyz().xyz();
		pst=getstp(ref_par, en2);
		if(pst!=null) {
			if(Analitic.lcmp(p.x, pst.xyz().x()) == 0)
				if(Analitic.lcmp(p.y, pst.xyz().y()) == 0)
					if(Analitic.lcmp(p.z, pst.xyz().z()) == 0) result = true;
		}
	}
	// The code is 380 when all three coordinates match, and 381 otherwise, including when either
	// end is not found.
	qio.codired = result ? 380 : 381;
	qio.ired(qio.ltr, off, qio.bpar);
	return result;
}


/**
 * Equal numbers count as equal without a search. An en absent from the first count entries gives
 * false. When an en repeats, its first entry is used.
 */
static boolean  mstequ( KOOR3M[] ms, int count, long en1, long en2)
{
	int i,j; 
	if(en1 == en2) return true;
	for(i = 0; i < count; i++)
		if(ms[i].en == en1) break;
	if(i == count) return false;
	for(j = 0; j < count; j++)
		if(ms[j].en == en2) break;
	if(j == count ) return false;
	return (Analitic.lcmp(ms[i].xyz.x, ms[j].xyz.x) == 0) && (Analitic.lcmp(ms[i].xyz.y, ms[j].xyz.y) == 0) && (Analitic.lcmp(ms[i].xyz.z, ms[j].xyz.z) == 0);
}

/**
 * The step element is deleted last, because its en is still read to find the mbp entry and every
 * linked graphic entry.
 */
static void delstp(prostru ppr, stpstru pstp)
{
	mbpstru mbp=Setelem.getelemmbp(qio.ltr, ppr.ambp(), pstp.en(), 0L, qio.bmbp);
	if(mbp!=null) {	
		long l=qio.bmbp.a+mbp.m;
		Newmbp.delnummbp(mbp.et());
		Setelem.delelem(qio.ltr, ppr, l, qio.bmbp);
	}
	linstru linst=null;
	// The search starts from null each time, so it repeats until no graphic entry for this en
	// remains.
	while((linst=Newmbp.getgrallet(ppr, pstp.en(), null, null))!=null) {
		long l=qio.bgrf.a+linst.m;
		Newmbp.delnumgrf(linst.ed());
		Setelem.delelem(qio.ltr, ppr, l, qio.bgrf);
	}
	long l=qio.bpar.a+pstp.m;
	Setelem.delelem(qio.ltr, ppr, l, qio.bpar);
}

static iprstru getipr(prostru ppr, long en1, long en2)
{
	iprstru pipr=null;
	for (;;)
	{
		pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
		if(pipr==null) break;
		if(pipr.typ() == 2)
			if(pipr.ep1() == en1)
				if(pipr.ep2() == en2) break;
	}
	return pipr;
}


static void prepnofix(prostru ppr)
{
	iprstru pipr=null;
	// After a deletion the scan restarts from the first element instead of continuing past the
	// deleted one.
	ckip: for(;;) {
		stpstru pstp=null;
		for (;;)
		{
			pstp=Setelem.getnextelem(qio.ltr, ppr.apar(), pstp, qio.bpar);
			if(pstp==null) break;
			if(pstp.typ() == 3) {
				pstp.ready(false);
				if(pstp.nofix1() || pstp.nofix2()) {
					delstp(ppr, pstp);
					continue ckip;
				}
			}
		}
		long l=qio.bpro.a+ppr.m;
		ppr.sketstl(false);
		pipr=null;
		for (;;)
		{
			pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
			if(pipr==null) break;
			if(pipr.typ() == 2)
				if(pipr.ep2() == 0) 
			sinteztp(l, pipr, true);
		}
		// pipr is null again here because the previous loop ended on null. This pass therefore
		// covers every element, handling ep2 != 0 only after all ep2 == 0 entries.
		for (;;)
		{
			pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
			if(pipr==null) break;
			if(pipr.typ() == 2) 
				if(pipr.ep2() != 0) 
			sinteztp(l, pipr, true);
		}
		// The outer loop only repeats through continue ckip.
		break;
	}
}

static void createaff(aff3Dstru a, pprstru ppr)
{
	KOOR3D p=new KOOR3D();
	a.m3D.a[0] = 1.;
	a.m3D.b[1] = 1.;
	a.m3D.c[2] = 1.;
	// The translation moves the centre of the gab box to the origin. For example, x from 0 to 100
	// gives d[0] = -50.
	a.m3D.d[0] = -(ppr.gab(0).x() + ppr.gab(1).x()) * 0.5;
	a.m3D.d[1] = -(ppr.gab(0).y() + ppr.gab(1).y()) * 0.5;
	a.m3D.d[2] = -(ppr.gab(0).z() + ppr.gab(1).z()) * 0.5;
	long l = ppr.gab(1).x() - ppr.gab(0).x();
	l= Math.max(l, ppr.gab(1).y() - ppr.gab(0).y());
	l= Math.max(l, ppr.gab(1).z() - ppr.gab(0).z());
	// l is the largest box extent. For example, l = 260 scales xys by 10.
	double z=l/26.0F;
	p.x=ppr.xys().x()*z;
	p.y=ppr.xys().y()*z;
	p.z=ppr.xys().z()*z;
	a.z = Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z);
	a.ppr_view = ppr.view();
	double f=0,g=0;
	// Views outside 0..5 leave both f and g at 0.
	switch (a.ppr_view) {
	case 0:
		f=0;
		break;
	case 1:
		f=Math.PI;
		break;
	case 2:
		f=-Math.PI/2.;
		break;
	case 3:
		f=Math.PI/2.;
		break;
	case 4:
		g=Math.PI/2.;
		break;
	case 5:
		g=-Math.PI/2.;
		break;
	}
	// views 4 and 5 also rotate in the xy plane
	if(a.ppr_view==4||a.ppr_view==5) {
		a.fmzz.a[0]=Math.cos(g);
		a.fmzz.a[1]=Math.sin(g);
		a.fmzz.b[0]=-Math.sin(g);
		a.fmzz.b[1]=Math.cos(g);
		a.fmzz.c[0]=0;
		a.fmzz.c[1]=0;
		a.fmzz.inv=false;
	}
	z=Math.atan2(p.z, p.x)+f-Math.PI/2.;
	a.fmxz.a[0]=Math.cos(z);
	a.fmxz.a[1]=Math.sin(z);
	a.fmxz.b[0]=-Math.sin(z);
	a.fmxz.b[1]=Math.cos(z);
	a.fmxz.c[0]=0;
	a.fmxz.c[1]=0;
	a.fmxz.inv=false;
	z=Math.atan2(p.z, p.y);
	a.fmyz.a[0]=Math.cos(z);
	a.fmyz.a[1]=Math.sin(z);
	a.fmyz.b[0]=-Math.sin(z);
	a.fmyz.b[1]=Math.cos(z);
	a.fmyz.c[0]=0;
	a.fmyz.c[1]=0;
	a.fmyz.inv=false;
}

/**
 * Returns true when no usable line is found. Otherwise the chosen line is flagged with work, so a
 * later call skips it.
 */
static boolean trylocate(long ppn, mtpstru[] astp, int Na,long[] end_top,
			long[] end_ts, int_ rtop, int_ rts)
{
	long xe[]=new long[2];
	qio.codired = 382;
	qio.ired(qio.ltr, 0L, qio.bpar);
	qio.codired = 383;
	qio.ired(qio.ltr, 0L, qio.bgrf);
	boolean isend;
	linstru linstru=null;
	long off = qio.bpro.a;
	prostru ppr = Setelem.getpro( ppn );
	if(ppr!=null) {
		for (;;)
		{
			linstru=Setelem.getnextelem(qio.ltr, ppr.agrf(), linstru, qio.bgrf);
			if(linstru==null) {isend=true;break;}
			qio.bgrf.nowrite = true;
			if(linstru.typl()==0)continue;
			if(!linstru.mark())continue;
			if(linstru.work() )continue;
			rtop.i=rts.i=0;
			if(linstru.typg()!=1) {
				pslstru pslstru1=null;
				for (;;)
				{
					pslstru1=Setelem.getnextelem(qio.ltr, ppr.apar(), pslstru1, qio.bpar);
					if(pslstru1==null) break;
					qio.bpar.nowrite = true;
					if(pslstru1.typ() == 12)
						if(pslstru1.ed() == linstru.ed()) break;
				}
				// A line whose ed has no type 12 parameter element is skipped.
				if (pslstru1==null)continue;
				for (int i = 0; i < 2; i++) xe[i] = pslstru1.pi(i);
			}
			else
				for (int i = 0; i < 2; i++) xe[i] = linstru.pi(i);
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < Na; j++)
					if (astp[j].en == xe[i]) {
						int h;
						// end_top[0] holds the count and the entries start at index 1. For
						// example, {2, a, b} tests h = 1 and 2, and h = 3 means no match.
						for (h = 1; h < (int)end_top[0] + 1 && astp[j].astp != end_top[h]; h++) {}
						if (h < (int)end_top[0] + 1)
							{rtop.i = h;break;}
						for (h = 1; h < (int)end_ts[0] + 1 && astp[j].astp != end_ts[h]; h++) {}
						if (h < (int)end_ts[0] + 1)
							{rts.i = h;break;}
					}	
			if (rtop.i != 0 && rts.i != 0) {isend=false;break;}	
		}}
	else {
		isend=true;
	}
	qio.bgrf.nowrite = false;
	if(!isend&&(linstru!=null)) {
		linstru.work(true);
		if(linstru.typg()!=1) {
			long ln = linstru.ed();
			linstru=null;
			for (;;)
			{
				linstru=Setelem.getnextelem(qio.ltr, ppr.agrf(), linstru, qio.bgrf);
				if(linstru==null) break;
				if(linstru.ed() == ln) linstru.work(true);
			}
	}}
	qio.codired = 384;
	qio.ired(qio.ltr, 0L, qio.bpar);
	qio.codired = 385;
	qio.ired(qio.ltr, off, qio.bpro);
	return isend;
}

static void affinetrans3D( aff3Dstru a,prostru ppr)
{
	int_ Natp3D=new int_();
	int_ Npol=new int_();
	int_ Natp=new int_();
	int_ index=new int_();
	KOORD r=new KOORD();
	long interr,ln,lin[]=new long[56];
	polstru polig=null;
	polstru merged=null;
	short tip=0;
	int le=0;
	boolean ct=false;
	KOORD extr_point[]=Analitic.KOORD_(2);
	short lay=0,lyr=0;int kr=0,fr=0;boolean bs=false;
	pslstru psl=null;
	tKOOR3D M[];
	for(;;) {
		psl=Setelem.getnextelem(qio.ltr, ppr.apar(), psl, qio.bpar);
		if(psl==null) break;
		if(psl.typ() == 12) {
			polstru pol=null;interr=0;
			for (;;)
			{
				pol=Setelem.getnextelem(qio.ltr, ppr.agrf(), pol, qio.bgrf);
				if(pol==null) break;
				// Attributes come from the first matching polygon. Setting pol to null after a
				// delete restarts the scan.
				if(pol.ed() == psl.ed()) {
					if(pol.t(0).et()!=0) {
						for(le=0;le<pol.np()&&pol.t(le).et()!=0;le++)
							lin[le]=pol.t(le).et();
					}			
					if (interr==0) {
						interr = pol.ed();
						tip=pol.typl();
						ct=pol.kont();
						kr=pol.level();
						bs=pol.brus();
						lay=pol.evol();
						fr=pol.frag();
						lyr=pol.layer();
					}
					ln=qio.bgrf.a + pol.m;
					Setelem.delelem(qio.ltr, ppr, ln, qio.bgrf);
					pol=null;
				}
			}
			Natp3D.i = 0;
			for(int nb3D=0;;nb3D++) {
				M=Setelem.gettzm3D(a.ap3D, psl.ed(), nb3D, Natp3D, Npol, Natp, 0, index);
				if (M==null) return;
				for(int i=0;i<Npol.i;i++) {
					// This equals nel * 36 bytes, for example 144 for 4 points.
					int plen = (M[i].nel - 1) * 36 + 36;
					polig = new polstru(Getparam.zero(ByteBuffer.allocate(plen)),0);
					polig.len(plen);
					polig.typg(5);
					polig.pred( true);
					polig.frac( true);
					polig.for3D( true);
					polig.np(M[i].nel);
					for (int j = 0; j < M[i].nel; j++) {												
						Newproec.transform3D( r, a, M[i].xyt[j]);
						polig.t(j).xy().xy(r);
						polig.t(j).et(0L);
					}
					Analitic.buildpol(polig.t(), M[i].nel, false, true);
					polig.ed(interr);
					polig.typl(tip);
					polig.kont(ct);
					polig.level(kr);
					polig.brus(bs);
					polig.evol(lay);
					polig.frag(fr);
					polig.layer(lyr);
					// Stored et values are copied only into the first polygon built that has more
					// points than were saved.
					if (le != 0 && le < polig.np()) {
						for (int j = 0; j < le; j++) polig.t(j).et(lin[j]);
						le = 0;}								
					// Tangent 0 comes from block 0, using the first polygon when index is 0 and
					// the last one otherwise. Tangent 1 comes from the opposite end on the final
					// block.
					if (((index.i == 0) ? (i == 0) : (i == Npol.i - 1)) && (nb3D == 0))
						psl.tangent(0, Newproec.gettangent(new linstru(polig.b,polig.m), index.i));
					if (((index.i != 0) ? (i == 0) : (i == Npol.i - 1)) && (Natp.i != 0))
						psl.tangent(1, Newproec.gettangent(new linstru(polig.b,polig.m), index.i ^ 1));
					merged=Analitic.mergepolig( ppr, polig, merged);
					polstru.free(polig);
				}
				for(int i=0;i<Npol.i;i++)
					M[i].xyt=null;
				if(Natp.i!=0) {			
					int endb =((psl.ext(0) !=0) || (psl.ext(1) != 0))?0:1;
					if ((endb==0)&&(merged != null))
						Newproec.extrempol3D(merged.t(), merged.np(),extr_point[0],extr_point[1], false);
					merged=Analitic.mergepolig(ppr, null, merged);
					if(endb == 0) {
						for (int j = 0; j < 2; j++) {
							mbpstru mbp = Setelem.getelemmbp(qio.ltr, ppr.ambp(),
									psl.ext( j), 0L, qio.bmbp);
							if( mbp!=null)
								if (mbp.fix()==3) {
									mbp.x(extr_point[j].x);
									mbp.y(extr_point[j].y);
									mbp.xp(extr_point[j].x);
									mbp.yp(extr_point[j].y);
						}}}	
					break;}		
			}
		}
	}

}
static boolean prestp(mtpstru[] astp, int NF, stpstru pstp)
{
	for (int j = 0; j < NF; j++) {
		// The et pair matches in either order.
		if (pstp.et1() == astp[j].et[0] && pstp.et2() == astp[j].et[1]) return true;
		if (pstp.et1() == astp[j].et[1] && pstp.et2() == astp[j].et[0]) return true;
	}
	return false;
}
}
