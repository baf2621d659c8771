/*
 * Splits newly drawn graphic elements (lines, circles and arcs) against those already in the
 * static list Ekran.zgt, then joins them into closed contours. intersection cuts each new element
 * and each existing one at their crossing points and puts the new chain in front of Ekran.zgt.
 * setkagraf removes zero-length and repeated elements, links every element end to the neighbours
 * it meets at the smallest and largest angle, prunes dangling pieces and numbers the rest. kontur
 * then walks those links, and of the closed paths that contain a given point it keeps the one with
 * the smallest or largest area. Errors are reported through qio.ie, and comparison precision is
 * switched through Analitic and restored afterwards.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Kontur
{
	static final boolean FORMAIL = true;

	static cirstru cir;
	static dugstru dug;
	static linstru lin;
	/************************************************************************/
	static void kontmark(prostru pro)
	/************************************************************************/
	{
		// Walks every contour of pro; only contours of type 0 or 1 get their work flag set, and it
		// is cleared again as soon as mark() fails on one of the graph elements they reference.
		// Element references that resolve to 0 are skipped, so they do not clear the flag.
		linstru line_=new linstru(qio.bgrf.b,0L);
		konstru kon=null;
		while((kon=Setelem.getnextelem(qio.ltr,pro.akon(),kon,qio.bkon))!=null)
	        {
			kon.work(false);/* сброс рабочего слова */
			if(kon.typk()!=0 && kon.typk()!=1) continue;
			kon.work(true);/* установка рабочего слова */
			/* установка признака работы на линиях*/
			for(int j=0;j<kon.ne();j++)
		    	{
		    		long ptr_ = Setelem.getelem(qio.ltr,pro.agrf(), kon.ed(j), 0L,qio.bgrf);
			    	if(ptr_!=0)
			    	{
			    		// The pointer is turned into an offset inside the bgrf buffer by
			    		// subtracting its base address, so the one reusable line_ view can be
			    		// moved onto each element.
			    		line_.m = (int)(ptr_-qio.bgrf.a);
			    		if(!line_.mark())
			    		{
			    			kon.work(false);
			    			break;
			    		}
			    	}
		   	}
		 }
	}

	/***********************************************************************/
	static void addprefline(
	mlistru 	bas,	/* базовый сегмент */
	int 		n,	/* количество построений */
	KOORD koord[])	/* точки пересечения */
	/***********************************************************************/
	{
		// Cuts the line segment bas at up to n points and appends the extra pieces to the list;
		// bas itself keeps the first piece.
		final int MAXSIS = 2;
		
		mlistru rabsis = bas;
		double	sq[] = new double[MAXSIS * 2]/*расстояния до точек*/;
		KOORD pnts[] = new KOORD[MAXSIS * 2]/*точки пересечения(max)*/;
		KOORD pxy[] = new KOORD[6]/*точки построений*/;
		Analitic.KOORD_(pnts);
		Analitic.KOORD_(pxy);
		int i;

		// Works on a private array so that removing entries below never disturbs koord, which
		// slinlin passes again for the second segment.
		Getparam.memcpy(pnts,koord,n);
		/* уничтожение дубликатных точек */
		for(i=0;i<MAXSIS;i++)
		{
			int j=0;
			while(j<n)
			{
				if(Analitic.dcmp(bas.xy[i].x,pnts[j].x)==0 &&
						Analitic.dcmp(bas.xy[i].y,pnts[j].y)==0)
				{
					if(j!=n-1)
						Getparam.memcpy(pnts,j,pnts,j+1,n-1);
					n--;
				}
				else
					j++;
			}
		}
		if(n==0) return;

		/* сортировка по минимальному радиусу */
		for(i=0;i<n;i++)
			sq[i]=Analitic.radius(bas.xy[0],pnts[i]);
		/***************************************/
		Getparam.memcpy(pxy[0],bas.xy[0]);
		// Selection sort by distance from the start point; a point at the same distance as the
		// previous one is a duplicate and is skipped, so each kept point gives a new cut.
		double lastrd = 0;
		int m=1;
		int idx = 0;
		for(i=0;i<n;i++)
		{
			double	min=Double.MAX_VALUE;
			for(int j=0;j<n;j++)
				if(Analitic.dcmp(sq[j],min)<0)
				{
					min=sq[j];
					idx=j;
				}
			sq[idx]=Double.MAX_VALUE;
			if(Analitic.dcmp(lastrd,min)==0) continue;

			Getparam.memcpy(pxy[m], pnts[idx]);
			lastrd=min;
			m++;
		}

		// The end point is added unless the last kept point is already at its distance. Example:
		// (0,0)-(10,0) cut at (5,0) and (3,0) gives pxy = (0,0),(3,0),(5,0),(10,0).
		double min = Analitic.radius(bas.xy[0]/*start*/,bas.xy[1]/*end*/);
		if(Analitic.dcmp(lastrd,min)!=0 )
		{
			Getparam.memcpy(pxy[m], bas.xy[1]);
			m++;
		}
		// m now counts pieces, 3 in the example: bas becomes (0,0)-(3,0), then (3,0)-(5,0) and
		// (5,0)-(10,0) are created.
		m--;

		/************************************/
		Getparam.memcpy(bas.xy,pxy,MAXSIS);

		// New pieces go to the tail of the whole list that holds bas, not directly after it, so a
		// caller still walking that list will also reach them.
		while(rabsis.next!=null)
			rabsis=rabsis.next;

		for(i=1;i<m;i++)
		{
			rabsis.next=new mlistru();

			Getparam.memcpy(rabsis.next,bas) ;
			Getparam.memcpy(rabsis.next.xy,0,pxy,i,MAXSIS);
			rabsis.next.next=null;

			rabsis.next.ed=bas.ed;
			rabsis.next.ad=bas.ad;

			rabsis.next.typg=1;
			rabsis.next.typl= bas.typl;

			rabsis.next.edge1=1;
			rabsis.next.edge2=1;

			rabsis=rabsis.next;
		}
		// Only the last piece keeps the original far-end edge2 flag; every inner joint is marked
		// 1.
		rabsis.edge2=bas.edge2;
		bas.edge2=1;
	}

	/******************************************************************************/
	static void slinlin(mlistru sis1,mlistru sis2)
	/******************************************************************************/
	{
		// Intersects two line segments and splits both at the same points.
		KOORD koord[] = new KOORD[4];
		Analitic.KOORD_(koord);
		int n=Analitic.linlin(sis1.xy,sis2.xy,koord);
		if(n==0) return;
		addprefline(sis1,n,koord);
		addprefline(sis2,n,koord);
	}
	/**********************************************************************/
	static void addprefduga(
	mlistru 	bas,	/* базовый сегмент */
	int 		n,	/* количество пересеч*/
	KOORD koord[])	/* точки пересечения */
	/**********************************************************************/
	{
		// Cuts the arc bas (start xy[0], end xy[1], centre xy[2]) at up to n points, ordering them
		// with corndug, and appends the new pieces to the list tail.
		mlistru rabsis = bas;
		double	sq[] = new double[4]/*напрвление на точки*/;

		int i,j,m;
		KOORD dpxy[] = new KOORD[6]/*начало, точка и конец*/;

		Analitic.KOORD_(dpxy);
		KOORD var[] = new KOORD[4];
		Analitic.KOORD_(var);


		// The value returned by lowdcmp is written back to Analitic.Exactitude on each of the
		// three exits, so precision is always restored.
		double exl = Analitic.lowdcmp();
		Getparam.memcpy(var,koord,n);

		for(i=0;i<2;i++)
		{
			j=0;
			while(j<n)
			{
				if(Analitic.pequ(bas.xy[i],var[j]))
				{
					if(j!=n-1)
						Getparam.memcpy(var,j,var,j+1,n-1);
					if(--n==0) break;
				}
				else
					j++;
			}
		}
		if(n==0) { Analitic.Exactitude=exl; return; }

		// corndug receives start, probe point and centre, and its result is used as the sort key
		// that places each cut point along the arc.
		dpxy[0]=bas.xy[0];
		dpxy[2]=bas.xy[2];
		for(i=0;i<n;i++)
		{
			dpxy[1]=var[i];
			sq[i]=Analitic.corndug(dpxy);
		}
		// The original end point is saved before rabsis.xy[1] is overwritten below; every new
		// piece ends there.
		dpxy[1]=bas.xy[1] ;
		bas.typg=3;

		mlistru tail = rabsis;
		while(tail.next!=null)
			tail=tail.next;

		for(j=0;j<n;j++)
		{
			i=-1;
			// The starting minimum lies just below MAX_VALUE so entries already used (set to
			// MAX_VALUE) are never chosen again; if nothing is found the method returns early.
			double min=Double.MAX_VALUE-Analitic.Exactitude;
			for(m=0;m<n;m++)
				if(Analitic.crncmp(sq[m],min)<0)
				{
					min=sq[m];
					i=m;
				}
			if(i<0) { Analitic.Exactitude=exl; return; }
			sq[i]=Double.MAX_VALUE;
			// The current piece is cut short at the chosen point, cdu recomputes its data, and a
			// copy runs from that point to the saved end, becoming the piece cut next.
			rabsis.xy[1]=var[i];
			Analitic.cdu(rabsis.xy);
			mlistru nsis=new mlistru();
			Getparam.memcpy(nsis,rabsis);
			nsis.xy[0]=var[i];
			nsis.xy[1]=dpxy[1];
			Analitic.cdu(nsis.xy);
			nsis.next=null;
			nsis.edge1=1;
			nsis.edge2=1;
			tail.next=nsis;
			rabsis=nsis;
			tail=rabsis;
		}
		// As in addprefline, only the last piece keeps the original edge2.
		rabsis.edge2=bas.edge2;
		bas.edge2=1;
		Analitic.Exactitude=exl;
	}

	/******************************************************************************/
	static void slincir(mlistru sdu,mlistru sod)
	/******************************************************************************/
	{
		// A line and a circle: the line is split first, then the circle is recast as an arc before
		// being split.
		KOORD koord[] = Analitic.KOORD_(4);
		int n=Analitic.lincir(sdu.xy,sod.xy,koord);
		if(n>0)
		{
			addprefline(sdu,n,koord);
			sod.typg=3;
			// Copies xy[0],xy[1] into xy[1],xy[2], so start and end coincide and xy[2] holds the
			// second circle point; this reverses the closed-arc-to-circle change in setkagraf.
			Getparam.memmove(sod.xy,1,sod.xy,0,2);
			addprefduga(sod,n,koord);
		}

		Analitic.KOORDfree(koord);
	}

	/******************************************************************************/
	static void slindug(mlistru sdu,mlistru sod)
	/******************************************************************************/
	{
		KOORD koord[] = Analitic.KOORD_(4);
		// Line against arc; only the arc positions need no conversion.
		int n=Analitic.lindug(sdu.xy,sod.xy,3,koord);
		if(n>0)
		{
			addprefline(sdu,n,koord);
			addprefduga(sod,n,koord);
		}
		Analitic.KOORDfree(koord);
	}

	/******************************************************************************/
	static void scircir(mlistru sod1,mlistru sod2)
	/******************************************************************************/
	{
		KOORD koord[] = Analitic.KOORD_(4);
		// Two circles; each is recast as an arc in the same way as in slincir before splitting.
		int n=Analitic.circir(sod1.xy,sod2.xy,koord);
		if(n>0)
		{
			sod1.typg=3;
			Getparam.memmove(sod1.xy,1,sod1.xy,0,2);
			addprefduga(sod1,n,koord);
			sod2.typg=3;
			Getparam.memmove(sod2.xy,1,sod2.xy,0,2);
			addprefduga(sod2,n,koord);
		}
		Analitic.KOORDfree(koord);
	}

	/******************************************************************************/
	static void sdugcir(mlistru sdu,mlistru sol)
	/******************************************************************************/
	{
		KOORD koord[] = Analitic.KOORD_(4);
		// Arc first, circle second; only the circle is recast.
		int n=Analitic.dugcir(sdu.xy,3,sol.xy,koord);
		if(n>0)
		{
			addprefduga(sdu,n,koord);
			sol.typg=3;
			Getparam.memmove(sol.xy,1,sol.xy,0,2);
			addprefduga(sol,n,koord);
		}
		Analitic.KOORDfree(koord);
	}

	/******************************************************************************/
	static void sdugdug(mlistru sdu1,mlistru sdu2)
	/******************************************************************************/
	{
		KOORD koord[] = Analitic.KOORD_(4);
		// Two arcs, both split at the shared points.
		int n=Analitic.dugdug(sdu1.xy,3,sdu2.xy,3,koord);
		if(n>0)
		{
			addprefduga(sdu1,n,koord);
			addprefduga(sdu2,n,koord);
		}
		Analitic.KOORDfree(koord);
	}

	/******************************************************************************/
	static double conkos(mlistru bas,int f)
	/******************************************************************************/
	{
		// Direction from endpoint f toward the centre xy[2].
		double dxy=Math.atan2(bas.xy[2].y-bas.xy[f].y,bas.xy[2].x-bas.xy[f].x);

	    double tmp=Analitic.radius(bas.xy[f],bas.xy[2]);
		// Turns that direction by an angle close to a right angle for large radii. A zero radius
		// uses the constant as divisor, giving acos(1)=0 and avoiding a division by zero.
		double rda=Math.acos(4.848e-06/(Analitic.dcmp(tmp,0)==0?4.848e-06:tmp));

		// The sign depends on which end is asked for, so both ends yield the tangent leaving the
		// arc.
		return f==0?dxy+rda:dxy-rda;
	}

	/******************************************************************************/
	static double conabris(mlistru sis1,int fr1,mlistru sis2,int fr2)
	/******************************************************************************/
	{
		// Angle between two elements leaving a shared point, fr1 and fr2 being the end indices at
		// that point; the result lies in 0..2π.
		double a1=0,a2=0,da;
		Analitic.highdcmp();

		switch(sis1.typg)
		{
			// For a line, the direction from the shared end to the other end (fr1^1 picks the
			// opposite index).
			case 1:
				a1=Math.atan2(sis1.xy[fr1^1].y-sis1.xy[fr1].y,
					   sis1.xy[fr1^1].x-sis1.xy[fr1].x);
				break;
			case 3:
				a1=conkos(sis1,fr1);
				break;
			default:
				// Only lines and arcs are valid here; any other type is reported, precision is
				// restored and 0 is returned.
				ComDgn.comdgn(R.string.MSTR1201);
				Analitic.lowdcmp();
				return 0;
		}

		switch(sis2.typg)
		{
			case 1:
				a2=Math.atan2(sis2.xy[fr2^1].y-sis2.xy[fr2].y,
					   sis2.xy[fr2^1].x-sis2.xy[fr2].x);
				break;
			case 3:
				a2=conkos(sis2,fr2);
				break;
			default:
				ComDgn.comdgn(R.string.MSTR1201);
				Analitic.lowdcmp();
				return 0;
		}

		// Both angles are moved into (-2π,0] so that they can be compared consistently.
		if(Analitic.crncmp(a1,0)==0) a1 = 0;
		if(Analitic.crncmp(a1,0)>0) a1-=6.283185307179586;

		if(Analitic.crncmp(a2,0)==0) a2 = 0;
		if(Analitic.crncmp(a2,0)>0) a2-=6.283185307179586;
		// Always measured in one rotation direction. Example: a1=-π/2, a2=-π gives π/2; a1=-π,
		// a2=-π/2 gives π/2-2π, that is 3π/2 after fabs.
		da = a2-a1;
		if(Analitic.crncmp(a1,a2)<0) da-=6.283185307179586;
		while(Analitic.crncmp(da,-6.283185307179586)<0) da+=6.283185307179586;
		da = Analitic.fabs(da);
		Analitic.lowdcmp();
		return da;
	}

	/***********************************************************************/
	static void addgabkont(
	konstru kon_,
	mlistru bas)
	/***********************************************************************/
	{
		// Widens the contour's box, gtk(0) being its minimum corner and gtk(1) its maximum, by the
		// extent of one element; unknown types and a null contour leave it unchanged.
		KOORD xy[]= Analitic.KOORD_(2);
		Analitic.KOORD_(xy);

		if(kon_==null) return;
		int typg= bas.typg;
		switch(typg)
		{
			case 1:
			{
				Analitic.gtl(xy, bas.xy);
			}
			break;
			case 2:
			{
				Analitic.gto(xy, bas.xy);
			}
			break;
		    case 3:
		    {
		    	Analitic.gtd(xy, bas.xy, (byte)typg);
		    } break;
			default: return;
		}

		kon_.gtk(0).x(Math.min(kon_.gtk(0).x(),xy[0].x));
		kon_.gtk(0).y(Math.min(kon_.gtk(0).y(),xy[0].y));
		kon_.gtk(1).x(Math.max(kon_.gtk(1).x(),xy[1].x));
		kon_.gtk(1).y(Math.max(kon_.gtk(1).y(),xy[1].y));
	}

	/******************************************************************************/
	static void comparegrf()
	/******************************************************************************/
	{
		// Cleans Ekran.zgt in two passes: zero-length lines are removed, then repeated elements.
		int n,lyes;

		if(Ekran.zgt==null) return;

		/* удаление отрезков нулевой длины */
		mlistru tosis1,prer=null;
		// After a removal, prer stays put and the next element is read again from prer or from the
		// head, so consecutive zero-length lines are all caught.
		for(tosis1=Ekran.zgt;tosis1!=null;tosis1=(prer!=null?prer.next:Ekran.zgt))
		{
			if(tosis1.typg==1 && Analitic.pequ(tosis1.xy[0],tosis1.xy[1]))
			{
				if(prer!=null)
				{
					prer.next=tosis1.next;
					mlistru.free(tosis1);
					continue;
				}
				tosis1=tosis1.next;
				mlistru.free(Ekran.zgt);
				Ekran.zgt=tosis1;
				continue;
			}
			prer=tosis1;
		}
		if(Ekran.zgt==null) return;

		/* удаление совпадающих элементов */
		mlistru delsis1=null;
		// delsis1 is the last element kept as tosis1; the outer loop always moves on from it,
		// because tosis1 itself may have been freed.
		for(tosis1=Ekran.zgt;tosis1!=null;tosis1=delsis1.next)
		{
			mlistru tosis2=tosis1;
			mlistru rabsis2=tosis1.next;

			for(;;)
			{
				if(rabsis2!=null)
				{
					if(tosis1.typg!=rabsis2.typg)
					{
						tosis2=rabsis2;
						rabsis2=rabsis2.next;
						continue;
					}

					// Two circles match when the first point is the same and the radius is the
					// same.
					if(rabsis2.typg==2)
					{
						if(	(Analitic.dcmp(tosis1.xy[0].x,rabsis2.xy[0].x)==0	&&
							Analitic.dcmp(tosis1.xy[0].y,rabsis2.xy[0].y)==0)	&&
							(Analitic.dcmp(Analitic.radius(tosis1.xy[0],tosis1.xy[1]),
							Analitic.radius(rabsis2.xy[0],rabsis2.xy[1]))== 0))
						{
							tosis2.next=rabsis2.next;
							mlistru.free(rabsis2);
							rabsis2=tosis2.next;
							continue;
						}
						tosis2=rabsis2;
						rabsis2=rabsis2.next;
						continue;
					}

					// For lines every endpoint pair is tried, so a reversed copy still counts n=2;
					// for arcs only equal indices are compared, so direction matters.
					n=0;
					for(lyes=0;lyes<2;lyes++)
					for(int f=(rabsis2.typg==3?lyes:0);f<(rabsis2.typg==3?lyes+1:2);f++)
					{ if(Analitic.dcmp(tosis1.xy[lyes].x,rabsis2.xy[f].x)==0 &&
						 Analitic.dcmp(tosis1.xy[lyes].y,rabsis2.xy[f].y)==0) { n++; }
					}

					// Arcs must also share xy[2] to count as the same element.
					if((n<2) || (rabsis2.typg==3 &&
						((Analitic.dcmp(tosis1.xy[2].x,rabsis2.xy[2].x)!=0) ||
						 (Analitic.dcmp(tosis1.xy[2].y,rabsis2.xy[2].y)!=0))))
					{
						tosis2=rabsis2;
						rabsis2=rabsis2.next;
						continue;
					}

					// Usually the later copy is dropped; when tosis1 has typl 8, tosis1 is dropped
					// instead and the later copy is kept.
					if(tosis1.typl!=8)
					{
						tosis2.next=rabsis2.next;
						mlistru.free(rabsis2);
						rabsis2=tosis2.next;
						continue;
					}

					if(delsis1!=null)
					{
						delsis1.next=tosis1.next;
						mlistru.free(tosis1);
						break;
					}
					// tosis1 was the head: the head moves on and the scan restarts from the new
					// tosis1.
					tosis1=tosis1.next;
					mlistru.free(Ekran.zgt);
					Ekran.zgt=tosis1;
					tosis2=tosis1;
					rabsis2=tosis1.next;
					continue;
				}
				delsis1=tosis1;
				break;
			}
		}
	}/*comparegrf()*/

	/******************************************************************************/
	static void setkagraf(
	prostru pro,
	boolean prp)
	/******************************************************************************/
	{
		// Links each line or arc end to the neighbours meeting it there, then prunes and numbers
		// the list ready for kontur.
		mlistru konab;

		double konmin[] = new double[2];
		double konmax[] = new double[2];
		mlistru sisks1[] = new mlistru[2];
		mlistru sisks2[] = new mlistru[2];

		if(Ekran.zgt==null) return;
		comparegrf();

		for(mlistru sistek=Ekran.zgt;sistek!=null;sistek=sistek.next)
		{
			for(int l=0;l<2;l++)
			{
				konmin[l]=Double.MAX_VALUE;
				konmax[l]=-Double.MAX_VALUE;
				sisks1[l]=null;
				sisks2[l]=null;
			}

			// Circles are never matched, and their link arrays stay null because the arrays were
			// reset above.
			if(sistek.typg!=2)
			{
			for(konab=Ekran.zgt;konab!=null;konab=konab.next)
			{
				byte tt=konab.typg;

				if(tt==2 || konab==sistek) continue;

				for(int i=0;i<2;i++)
				{
					int k;
					for(k=0;k<2;k++)
						if((Analitic.dcmp(sistek.xy[i].x,konab.xy[k].x)==0)&&
						   (Analitic.dcmp(sistek.xy[i].y,konab.xy[k].y)==0))
					{
						// kon1 gets the neighbour at the smallest angle and kon2 the one at the
						// largest; comparisons are strict, so on a tie the first match found wins.
						double dx=conabris(sistek,i,konab,k);
						if(konmin[i]>dx)
						{
							konmin[i]=dx;
							sisks1[i]=konab;
						}
						if(konmax[i]<dx)
						{
							konmax[i]=dx;
							sisks2[i]=konab;
						}

					}
				}
			}
			}

			for(int i=0;i<2;i++)
			{
				sistek.kon1[i]=sisks1[i];
				sistek.kon2[i]=sisks2[i];
			}
		}

		// In the outline mode the links are used by Konturs.shtrichline; the pruning and numbering
		// below are skipped.
		if(prp == true)
		{
			/* контурное представление */
			Konturs.shtrichline(pro);
			return;
		}

		// A single arc whose ends coincide is turned into a circle, its centre moving into xy[1].
		if(Ekran.zgt!=null&&Ekran.zgt.next==null&&Ekran.zgt.typg==3&&Analitic.dcmp(Ekran.zgt.xy[0].x,Ekran.zgt.xy[1].x)==0&&Analitic.dcmp(Ekran.zgt.xy[0].y, Ekran.zgt.xy[1].y)==0)
		{
			/* замкнутая дуга становится окружностью */
			Ekran.zgt.xy[1].x=Ekran.zgt.xy[2].x;
			Ekran.zgt.xy[1].y=Ekran.zgt.xy[2].y;
			Ekran.zgt.typg=2;
			for(int i=0;i<2;i++) Ekran.zgt.kon1[i]=Ekran.zgt.kon2[i]=null;
		}
		else
		{
			// Each pass removes one element that has a missing neighbour at one end and restarts,
			// because relinking can leave others dangling.
			restart:
			for(;;)
			{
				mlistru delsis=null;
				for(mlistru tosis=Ekran.zgt;tosis!=null;tosis=tosis.next)
				{
					for(int f=0;f<2;f++)
					if(tosis.typg!=2 &&(tosis.kon1[f]==null||tosis.kon2[f]==null))
					{
						/* висячий элемент исключается из списка */
						if(delsis!=null)
							delsis.next=tosis.next;
						else Ekran.zgt=tosis.next;


						mlistru a = tosis.kon1[f^1];
						mlistru b = tosis.kon2[f^1];
						// Exactly one missing neighbour at the other end cannot be bridged: it is
						// reported with the project name, qio.ie=1 is set and the method returns.
						if(a != b && (a == null || b == null))
						{
							Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1202);
							char[] spass = new char[780];
							Getparam.strnamepro(pro,spass,0);
							Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(spass);
							ComDgn.comdgn(R.string.MSTR1203);
							qio.ie= 1;
							return;
						}
						// Both neighbours are missing, so the element is simply dropped.
						if(a==null) continue restart;
						int f1;
						for(f1=0;f1<2;f1++) if(a.kon2[f1]==tosis) break;
						int l;
						for(l=0;l<2;l++) if(b.kon1[l]==tosis) break;
						// When a and b are the same element and point at it from the same end,
						// bridging would link it to itself, so both links are cleared instead.
						if(f1<2 && f1==l && a==b)
						{
							a.kon2[f1]=null;
							b.kon1[l]=null;
						}
						else
						{
							if(f1<2) a.kon2[f1]=b;
							if(l<2) b.kon1[l]=a;
						}

						continue restart;
					}
					delsis=tosis;
				}
				break;
			}
		}
		// Elements are numbered 1,2,3… for the contour's ed list, and the walk flags that kontur
		// relies on are reset.
		long n=1;
		for(mlistru sistek=Ekran.zgt;sistek!=null;sistek=sistek.next,n++)
		{
			sistek.ed=n;
			sistek.kont1=0;
			sistek.kont2=0;
		}

	}/*setkagraf*/

	/***********************************************************************/
	static konstru kontur(prostru pro,KOORD XY,boolean max)
	/***********************************************************************/
	{
		// Each pass builds one closed path from the first element side not yet walked; the best
		// path containing XY is kept, smallest area or, when max is set, largest.
		mlistru rabsis;
		konstru rabkon;
		// The best area starts at the worst extreme so the first valid path is always accepted.
		double rasod = max?-Double.MAX_VALUE:Double.MAX_VALUE;
		konstru rabkn = null;
		nextkon:
		for(;;)	{
			rabkon =new konstru(Getparam.littleEndian(ByteBuffer.allocate(konstru.sizeKon)),0L);
			int shagori;
			int i;

			int pp = (max?1:0);

			rabkon.len(konstru.size);
			if(pp==0)
			{
				rabkon.typk(0);
			}
			else
			{
				rabkon.typk(1);
			}
			rabkon.gtk(0).x(Double.MAX_VALUE);
			rabkon.gtk(0).y(Double.MAX_VALUE);
			rabkon.gtk(1).x(-Double.MAX_VALUE);
			rabkon.gtk(1).y(-Double.MAX_VALUE);
			rabkon.ne(0);

			for(rabsis=Ekran.zgt;rabsis!=null;rabsis=rabsis.next)
			{
				// Elements whose two sides are both walked are skipped; when none remain, the loop
				// ends and the best path is returned.
				if(rabsis.kont1 != 0)if(rabsis.kont2 != 0)continue;
				shagori=(rabsis.kont1==0)?0:1;

				mlistru oldsis = rabsis;
				for(;;)
				{
					// The buffer grows once 490 entries are reached.
					if(rabkon.ne()>=490) {
						/* увеличить размер */
						rabkon.b = Ekran.addalloc(rabkon.b, rabkon.b.array().length + 4);
					}
					// Meeting an element again on a side already walked means the path does not
					// close on its start; it is dropped and a new pass begins.
					for(i=0;i<rabkon.ne();i++)
						if(rabkon.ed(i)==rabsis.ed&&
						(shagori==0?(rabsis.kont1!=0):(rabsis.kont2!=0)))
							break;
					if(i<rabkon.ne())
					{
						konstru.free(rabkon);
						continue nextkon;
					}
					rabkon.ed(rabkon.ne(),rabsis.ed);
					rabkon.ne(rabkon.ne() + 1);
					rabkon.len(rabkon.len() + 4);
					addgabkont(rabkon,rabsis);
					rabkon.along(rabkon.along() + Analitic.elemlen(rabsis.typg,rabsis.xy));
					int typg = rabsis.typg;
					// A circle forms a contour by itself and uses up both sides.
					if(typg==2)
					{
						rabsis.kont1=1;
						rabsis.kont2=1;
						break /*rabsis*/;
					}
					mlistru prevsis = rabsis;
					if(shagori==0)
					{
						rabsis.kont1=1;
						// Follows the smallest-angle neighbour at the exit end. A missing link is
						// a broken graph: qio.ie=1 is set and null returned.
						rabsis=rabsis.kon1[0];
					}
					else
					{
						rabsis.kont2=1;
						rabsis=rabsis.kon1[1];
					}
					if(rabsis==null)
					{
						ComDgn.comdgn(R.string.MSTR1203);
						if(rabkn != null)
							konstru.free(rabkn);
						konstru.free(rabkon);
						qio.ie = 1;
						return null;
					}
					// Entering the next element through its end 0, identified by kon2[0] being the
					// previous element, means leaving through end 1, and the reverse.
					shagori=(rabsis.kon2[0]==prevsis)?1:0;
					if(rabsis==oldsis) break;
				}
				/* получено возможное контура */
				Ekran.shtrichselect=true;
				// shtrichselect is set only for the duration of the tos call that checks the
				// point.
				if(!Ekran.tos(pro,XY, rabkon))
				{
					konstru.free(rabkon);
					Ekran.shtrichselect=false;
					continue nextkon;
				}

				Ekran.shtrichselect=false;
				Analitic.calckonarea(pro, rabkon, rabkon, true);

				// A path is kept only if it is not worse than the best; on equal area the later
				// path replaces the earlier one.
				if((!max && Analitic.dcmp(rasod,rabkon.area())< 0)
					|| (max && Analitic.dcmp(rasod,rabkon.area())> 0))
				{
					konstru.free(rabkon);
					continue nextkon;
				}
				if(rabkn != null)
					konstru.free(rabkn);
				rabkn = rabkon;
				rasod = rabkon.area();
				continue nextkon;
		   }

			return rabkn;
		}/*for(;;)*/
	}/*kontur*/

	/******************************************************************************/
	static void intersection(mlistru newsis)
	/******************************************************************************/
	{
		// Each new element is intersected with each element of Ekran.zgt; pieces created by splits
		// are appended to the tails of their lists, so they are visited as well.
		qio.ie = 0;

		if(Analitic.bcmp(newsis.xy[0].x,newsis.xy[1].x)) {

			Braromex.debug("");
		}

		search:
		for(mlistru fs=Ekran.zgt;fs!=null;fs=fs.next)
		{
			for(mlistru os=newsis;os!=null;os=os.next)
			{
				// Estimates the free heap as max-total+free; below 5000 bytes the scan stops with
				// qio.ie=1.
				if(Runtime.getRuntime().maxMemory()-Runtime.getRuntime().totalMemory()
						+Runtime.getRuntime().freeMemory()<5000L) {

					ComDgn.comdgn(R.string.MSG_TRIM_MEMORY);
					qio.ie = 1;
					break search;
				}
				// Each helper is passed its arguments in a fixed type order (line, then arc, then
				// circle), hence the swapped arguments in some branches.
				switch(fs.typg)
				{
					case 1:
					{
						/***************************************************************/
						switch(os.typg)
						{
							case 1:
							{
									slinlin(fs,os);
							} break;
							case 2:
							{
									slincir(fs, os);
							} break;
							case 3:
							{
									slindug(fs, os);
							} break;
							default: break;
						}/*switch(os.typg)*/
					} break;
					case 2:
					{
						/***************************************************************/
						switch(os.typg)
						{
							case 1:
							{
									slincir(os,fs);
							} break;
							case 2:
							{
									scircir(os, fs);
							} break;
							case 3:
							{
									sdugcir(os,fs);
							} break;
							default: break;
						}
					} break;
					case 3:
					{
						/***************************************************************/
						switch(os.typg)
						{
							case 1:
							{
									slindug(os,fs);
							} break;
							case 2:
							{
								sdugcir(fs, os);
							} break;
							case 3:
							{
									sdugdug(os,fs);
							} break;
							default: break;
						}
					} break;
					default: break;
				}
				if(qio.ie!=0) break search;
			}/*for(os=newsis*/
		}/*for(fs=zgt*/

		/* обратной связи нет */
		mlistru sis=null;
		// Clears the links of new elements and finds the chain's tail.
		for(mlistru next,cur=newsis;cur!=null;cur=next)
		{
			for(int i=0;i<2;i++)
				cur.kon1[i]=cur.kon2[i]=null;
			next=cur.next;
			sis=cur;
		}
		/* подстыковка отрезков */
		if(sis!=null) sis.next = Ekran.zgt;
		Ekran.zgt = newsis;
	}

	/***********************************************************************/
	static boolean kontyes(prostru proyes,shtstru strokeyes,konstru intfirst) /* положение точки относительно замкнутого контура */
	/***********************************************************************/
	{
		// Stores intfirst as a contour, then reports whether the stroke's start point lies inside
		// it; the area is computed only when it does.
		KOORD koord=new KOORD();
		intfirst.ed(0);
		long ks = Setelem.setkont(qio.ltr,proyes, intfirst);
		konstru.free(intfirst);
		linstru line_;
		if((line_ = Setelem.elem(qio.ltr,ks,qio.bkon))==null)
			return false;
		konstru nkon = new konstru(line_.b,line_.m);
		nkon.ed(0);
		konstru parkon = null;
		if(nkon.part())
		{
			// For a part, the test runs on the parent contour that getkonpart returns.
			parkon = Ekran.getkonpart(qio.ltr,proyes.akon(),nkon,qio.bkon);
		}
		else  parkon = nkon;

		koord.x=strokeyes.xys().x();
		koord.y=strokeyes.xys().y();
		boolean ret = Ekran.tos(proyes,koord, parkon);
		if(!ret)
		{
			// parkon is freed only when chkkon accepts it, on both exits.
			if(Ekran.chkkon(parkon, qio.bkon))	konstru.free(parkon);
			return ret;
		}
		Analitic.calckonarea(proyes, nkon, parkon, false); /* конт. находится в пределах  */
		if(Ekran.chkkon(parkon, qio.bkon))	konstru.free(parkon);
		return true;
	}

	/*****************************************************************************/
	static void clearoutbox()
	/*****************************************************************************/
	{
		// For each project: clears the mail flag on type-2 hatch entries, deletes marked contours
		// and out-of-box graph elements, then rebuilds all contours.
		shtstru line= new shtstru(qio.bapp.b,0);
		konstru kon_= new konstru(qio.bkon.b,0L);
		linstru lineru= new linstru(qio.bgrf.b,0L);

		prostru pro=null;
		while((pro=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro,qio.bpro))!=null)
		{
			pro.print(false);
		    long fp_ = 0;
		   	/* отметки на штриховых */
    		while ((fp_ = Setelem.getnextelem(qio.ltr,pro.aapp(), fp_,qio.bapp))!=0)
    		{
    			line.m = (int)(fp_-qio.bapp.a);
    			if(line.typ()!=2) continue;
    			line.mail(false);
    		}
			/* отметки контуров */
			while(true)
			{
				fp_ = 0;
				while ((fp_ = Setelem.getnextelem(qio.ltr,pro.akon(), fp_, qio.bkon))!=0)
				{
					kon_.m = (int)(fp_-qio.bkon.a);
					// A contour with no next and level 65534 is deleted, whole or by number for a
					// part; the scan then restarts because the list changed, and ends after a full
					// pass with no deletion.
					if(!kon_.next() && kon_.level()==65534)
					{
						if(!kon_.part())
						{
							Setelem.delelem(qio.ltr,pro,fp_,qio.bkon);
							break;
						}
						else
						{
							Setelem.delelemnum(qio.ltr,pro, kon_.ek(),qio.bkon);
							break;
						}
					}
				}/*обработка конт*/
				if(fp_==0) break;
			}

			/* удаление элементов на графике layer */
			while(true)
			{
				fp_ = 0;
				while ((fp_ = Setelem.getnextelem(qio.ltr,pro.agrf(),fp_,qio.bgrf))!=0)
				{
					lineru.m = (int)(fp_-qio.bgrf.a);
					// inbox is cleared on every element visited; those flagged outbox are deleted
					// and the scan restarts.
					lineru.inbox(false);
					if(lineru.outbox())
					{
						Setelem.delelem(qio.ltr,pro,fp_,qio.bgrf); break;
					}
				}
				if(fp_==0) break;
			}

			Creatkon.createallkontur(pro);
		}

		// The out-of-box flag is cleared only after every project has been processed.
		qio.ltr.head.outbox=false;
	}

	static void acceptpkd(ByteBuffer ptr_)
	{


	}

}
