package com.braromex.drawingwork;

public class Render {

	/**
	 * Конвертировать дуги средней линии
	 * @param wndproc	Окно редактора
	 * @param evl		Запись EVL
	 * @param turn	 0 - не нужно переворачивать
	 * 				не 0 - нужно перевернуть
	 * @returns NULL = ошибка
	 */
	static eelstru getelemevol(wndproec wndproc, evlstru evl, int turn, boolean tableField) {
		eelstru elevol = null;
		int_ pos = new int_();
		int_ indSrf = new int_();
		int_ indEvl = new int_();
		
		prostru pro = Setelem.getpro(wndproc.ap);
		if (pro == null) return null;
		linstru lin = Setelem.getelemlin(qio.ltr, pro.agrf(), evl.ed(), 0L, qio.bgrf);
		lab_err : {
		  if (lin == null) break lab_err;
		  switch (lin.typg())
		  {
			// Отрезок
			case 1:
		      {
				elevol = new eelstru(2);
				elevol.typg = lin.typg();
				elevol.nel = 2;
				elevol.xy[0].copy(lin.xy(0).xy());
				elevol.xy[1].copy(lin.xy(1).xy());
		      }
		    break;
			// Ломаная
			case 5:
		      {
				polstru pol = Analitic.getpart(pro,evl.ed(),null,false);
				if (pol == null) break lab_err;
				elevol = new eelstru(pol.np());
				elevol.nel = 0;
				elevol.typg = pol.typg();
				elevol.xy[elevol.nel++].copy(pol.t(0).xy().xy());
				// A point is kept only if bcmp reports a difference in x or y from the last kept
				// one, so nel can be less than np.
				for(int i  = 1 ; i < pol.np() ; i++)
					  if(Analitic.bcmp(pol.t(i).xy().x(),elevol.xy[elevol.nel-1].x) 
						||Analitic.bcmp(pol.t(i).xy().y(),elevol.xy[elevol.nel-1].y))
						  elevol.xy[elevol.nel++].copy(pol.t(i).xy().xy());
				// Only polylines add the record's own direction; a segment is reversed only by the
				// caller's turn.
				turn ^= evl.begin();
				if (Setelem.chkgrf(pol)) polstru.free(pol);
			  }
		      break;
			default:
		      break;
		  }
		  // Инвертировать
		  if(turn!=0)
		   {
			eelstru elev = new eelstru(elevol.nel);
			elev.nel = elevol.nel;
			elev.typg = elevol.typg;
			for(int i = 0 ; i < elevol.nel ; i++)
			  elev.xy[i].copy(elevol.xy[elevol.nel-i-1]);		
			eelstru.free(elevol);
			elevol = elev;
			}
			// Without a surface, or for a table field, the points are returned without resampling.
			if(wndproc.srf==null) return (elevol);
			if(tableField) return (elevol);
			double slen = 0;
			for(int i = 0 ; i < elevol.nel-1 ; i++)	
			  slen += Analitic.radius(elevol.xy[i],elevol.xy[i+1]);
			int numLine = 0;
			
			if((numLine = lensidesrf(wndproc.srf,evl.turn(),pos,indSrf,indEvl,null))==0) break lab_err;
			// This scales about the first point so that the summed segment length equals
			// evl.size(). With x0 = 3 and scale 2, c = 3 - 6 = -3, so 3 stays 3 and 5 goes to 7.
			if(slen != evl.size()) { 
				double scale = evl.size()/slen;
				matstru mat = new matstru();
				double x = elevol.xy[0].x;
				double y = elevol.xy[0].y;
				
				mat.a[0] = scale;
				mat.b[1] = scale;
				mat.c[0] = x - x*scale;				
				mat.c[1] = y - y*scale;
					
				for(int j = 0 ; j < elevol.nel ; j ++)
				  Analitic.fmat(elevol.xy[j], mat, elevol.xy[j]);
			}
			eelstru ll = new eelstru(numLine);
			ll.typg = 5;
			ll.nel = 1;
			ll.xy[0].copy(elevol.xy[0]);
			numLine--;
			int k = 0;
			// Each pass places one more point. The step is the distance between two neighbouring
			// surface grid points, and the new point lies that far from the last placed point
			// along the mid line. numLine counts the points still to place.
			for(double length,sLn; numLine > 0;)
			{
				// With indEvl 0 the step goes along the row index pos; otherwise it goes to the
				// next cross-section.
				int i1 = pos.i+(indEvl.i==0?1:0);
				int i2 = indSrf.i+(indEvl.i==0?0:1);
			  length = Analitic.long3F(wndproc.srf.tcr[indSrf.i].xyt[pos.i].p, wndproc.srf.tcr[i2].xyt[i1].p);
			  if(Analitic.dcmp(length, (sLn=Analitic.radius(elevol.xy[k], elevol.xy[k+1])))>=0)
			  {
				KOORD[] cont = Analitic.KOORD_(4);
				// The step is longer than the current segment, so a circle of that radius around
				// the last placed point is tested against later segments. If no segment is hit,
				// the end point closes the line and the loop stops.
				for(;k<elevol.nel-1&&(Analitic.lincirR(KOORD.getlin(elevol.xy, k), ll.xy[ll.nel-1], length, cont)==0);k++);
				if(k>=elevol.nel-1)
				{
				  ll.xy[ll.nel++].copy(elevol.xy[elevol.nel-1]);
				  --numLine;
				  break;			
			    }  
				ll.xy[ll.nel].copy(elevol.xy[k].copy(cont[0]));
				if(!Analitic.bcmp(elevol.xy[k].x, elevol.xy[k+1].x)&&
					!Analitic.bcmp(elevol.xy[k].y, elevol.xy[k+1].y))k++;
			  }
			  else
			  {
				// The current vertex is moved onto the new point, so the next step measures from
				// it. This changes elevol in place.
				elevol.xy[k].x = ll.xy[ll.nel].x = (elevol.xy[k+1].x-elevol.xy[k].x)*length/sLn+elevol.xy[k].x;
				elevol.xy[k].y = ll.xy[ll.nel].y = (elevol.xy[k+1].y-elevol.xy[k].y)*length/sLn+elevol.xy[k].y;
				if(!Analitic.bcmp(elevol.xy[k].x,elevol.xy[k+1].x)&&
					!Analitic.bcmp(elevol.xy[k].y,elevol.xy[k+1].y))k++;
			  }
			  ll.nel++;numLine--;
			  indSrf.i=i2;
			  if(k>=elevol.nel-1) break;
			  pos.i=i1;
			}
			// Недостающие точки добавляются в середину самого длинного отрезка
			for(int posT = indSrf.i; numLine != 0; numLine--)
			{
			  double x = 0, y;
			  for(k = 0; k < ll.nel - 1; k++)
			  {
				if((y=Analitic.radius(ll.xy[k], ll.xy[k+1]))>x)
				  {
					x = y;
					posT = k;
					}
			   	}
			  // The tail moves up by one to free slot posT+1 between the ends of the longest
			  // segment.
			  for (k = ll.nel - 1; k > posT; k--)
				ll.xy[k+1].copy(ll.xy[k]);
			  ll.xy[posT+1].x = (ll.xy[posT].x+ll.xy[posT+2].x)*0.5;
			  ll.xy[posT+1].y = (ll.xy[posT].y+ll.xy[posT+2].y)*0.5;
			  ll.nel++;
			}
			if(elevol!=null)	eelstru.free(elevol);
			elevol = ll;
		  return (elevol);
		} // lab_err
		// Ошибка структуры
		ComDgn.comdgn((R.string.msg_errstruc));
		if (elevol != null) eelstru.free(elevol);
		return (null);
	}

	
	static eelstru getlinesrf(wndproec wndproc, int pos) {
		eelstru eleswitcher = null;
		evlstru evlp = null;
		int_ indx = new int_();
		srfstru srf = wndproc.srf;
		if(srf==null) return (null);
		// Only interior cross-sections are walked. Neighbours with the same turn share one record,
		// which is taken once.
		for(int i = 1 ; i < srf.ncr-1 ; i++)
		{
		  if(evlp!=null)
			if(evlp.turn() == srf.tcr[i].xyt[pos].turn()) continue;
		  evlp = getsrfevl(srf,i,pos,indx);
		  int ii = indx.i;
		  eelstru elevol = null;
		  if (evlp != null)
			elevol = Render.getelemevol(wndproc,evlp,srf.ori[ii].beg(),false);
		  if(elevol == null)
		  {
			// Ошибка структуры
			ComDgn.comdgn((R.string.msg_errstruc));
			if (eleswitcher != null) eelstru.free(eleswitcher);
			return (null);
		  }
		  if(eleswitcher == null)
		  {
			eleswitcher = elevol;
			eleswitcher.typg = 5;
		  }
		  else
		  {
			eleswitcher.xy = KOORD.addalloc(eleswitcher.xy, eleswitcher.nel+elevol.nel-1);
			// The first point of each later piece repeats the chain's last point and is skipped.
			for(int ir = 1; ir < elevol.nel; ir++)
			  eleswitcher.xy[eleswitcher.nel+ir-1].copy(elevol.xy[ir]); 				
			eleswitcher.nel+=elevol.nel-1; 
		    eelstru.free(elevol);	
		  }	
		}
		return (eleswitcher);
	}

	/**
	 * @param pro	Полигон
	 * @param evl	Запись поверхности
	 * @param f	 Первая/последняя точка
	 * @param pt	Координаты точки КОРД
	 * @returns Угол наклона
	 */
	static double getpointevl(prostru pro, evlstru evl, int f, KOORD pt) {
		int i,iip;
		// qio.ie is cleared here and set to 1 on failure. Callers must check it, because 0 is also
		// a valid angle.
		qio.ie = 0;
		linstru linst = Setelem.getelemlin(qio.ltr, pro.agrf(), evl.ed(), 0L, qio.bgrf);
		double egl = 0.;
		lab_err : {
		  if(linst == null) break lab_err;
		  switch(linst.typg()) {
			// Отрезок
			case 1:
			  pt.copy(linst.xy(f).xy());
			  egl = Math.atan2(linst.xy(1^f).y()-linst.xy(f).y(), linst.xy(1^f).x()-linst.xy(f).x());
			  return (egl);
			  // Ломаная
			case 5:
			  polstru pol = Analitic.getpart(pro,evl.ed(),null,false);
			  if(pol==null) break lab_err;
			  // When f^evl.begin is nonzero the last vertex is used, otherwise the first. The
			  // neighbour is the previous vertex or vertex 1, so at least two points are needed.
			  i = (f^evl.begin())!=0?
				pol.np()-1:
				  0;
			  pt.copy(pol.t(i).xy().xy());
			  iip  = i!=0?i-1:1;
			  egl = Math.atan2(pol.t(iip).xy().y()-pol.t(i).xy().y(), pol.t(i!=0?i-1:1).xy().x()-pol.t(i).xy().x());
			  if(Setelem.chkgrf(pol))polstru.free(pol);
			  return (egl);
			default:
			  return (egl);
		   }
		} // lab_err
		qio.ie = 1;
		return (0);
	}

	// Преобразование длины и угла бирки
	static double standingrib(prostru prop, srfstru srf, int fins, int pos, double_ dlef, double_ dang) {
	  	long[] data = new long[2];
		KOORD[] pt1 = Analitic.KOORD_(2);
		KOORD[] pt2 = Analitic.KOORD_(2);
		KOORD pt = new KOORD();
		matstru mat = new matstru();
		int ii, ind, step = 0, evlend=0;
		double len0 = 0, len1 = 0, ddx1 = 0, ddy1 = 0, angle, scale;
		int bufft, ep;
		mbpstru bmp = null;
		evlstru evl;
		int_ indx = new int_();
		qio.ie = 0;
		// Marks and cbug flags are cleared first because the later passes transform exactly the
		// marked lines and the flagged points.
		ToolGraf.nomarkgraf(Setelem.getwprepro(prop.ep()), false, false);   // Очистка пометок (графика)
		while((bmp=Setelem.getnextelem(qio.ltr, prop.ambp(), bmp, qio.bmbp))!=null) bmp.cbug(0);
		if(fins!=0)
		{
		  ep = 1;
		  ii = (int) (srf.ncr-2);
		  evlend = srf.ncr-1;	
		}
		else
		{
		  ii = 1;
		  ep=evlend=0;
		}
		lab_err : {
		// Only rows 0 and nel-1 are visited. data keeps their point addresses and pt2 their target
		// coordinates.
		for(int fl = 0;fl<srf.nel;)
		{
		  if(srf.ncr > 2)
		  {
			if(fl!=0)
			 if(srf.three())
			 {
			   ii = fins!=0?0:(int) (srf.ncr-1);
			   ep=1;
			 }
			evl = getsrfevl(srf,ii,fl,indx);
			ind = indx.i;
		  }
		  else
		  {
			int ff;
			if(fl==0) ff = 2;
			else if(srf.three())
			{
			  ff = fins!=0?0:1;
			  ep = 1;
			}
			else ff = 3;
			for(ind=0;ind<srf.lor;ind++) 	if(srf.ori[ind].side()==ff)
								break;
			evl = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[ind].ae(), qio.bpar));
		  }
		  if(evl==null) break lab_err;				 	 
		  bmp = Setelem.getelemmbp(qio.ltr, prop.ambp() , evl.pi(srf.ori[ind].beg()^ep) ,0L, qio.bmbp);
		  if(bmp==null) break lab_err;
		  data[fl==0?0:1] = qio.bmbp.a+bmp.m;
		  getpointevl(prop,evl,srf.ori[ind].beg()^ep, pt2[fl==0?0:1]); 
		  if(qio.ie!=0) break lab_err;
		  fl+=srf.nel-1;
		}
		bufft=-1;
		for(int fl = 0;fl<srf.nel;fl++)
		{
		  if(srf.tcr[evlend].xyt[fl].turn() != bufft)
		  {
			bufft = srf.tcr[evlend].xyt[fl].turn();
			evl = getsrfevl(srf,evlend,fl,indx);
			ind = indx.i;
			if(evl==null) break lab_err;
			len1 += evl.size();
			linstru lin = null;
			while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
				if(lin.ed()==evl.ed())lin.mark(true);
			for(ii=0;ii<2;ii++)
			{
			  bmp = Setelem.getelemmbp(qio.ltr, prop.ambp(),
				evl.pi(ii^srf.ori[ind].beg()), 0L, qio.bmbp);
			  if(bmp==null) break lab_err;
			  getpointevl(prop,evl,ii^srf.ori[ind].beg(), pt);
			  if(qio.ie!=0) break lab_err;
			  // A point is snapped to the record's end only on the first row, or for the far end
			  // (ii 1) on odd rows.
			  if(((fl&ii)!=0) || fl == 0)
			  {  	
				bmp.x(bmp.xp(pt.x));
				bmp.y(bmp.yp(pt.y));
			   }
			  bmp.cbug(1);
			  if(fl==0)
			  {
				pt1[ii].x = bmp.xp();
				pt1[ii].y = bmp.yp();
			  }
			  else 
			  {
				if(ii==0)
			    {
				   // When a piece does not start where the previous one ended, the gap is stored
				   // and this piece's lines are shifted to close it. step stays set, so later far
				   // ends take the same offset.
				   if(Analitic.bcmp(pt1[1].x,bmp.xp())||
					  Analitic.bcmp(pt1[1].y,bmp.yp()))
			       {
					  ddx1= pt1[1].x-bmp.xp();
					  ddy1 = pt1[1].y-bmp.yp();
					  bmp.x(bmp.xp(pt1[1].x));
					  bmp.y(bmp.yp(pt1[1].y));
					  step=1;
					} 
				}   	
				else
			    {
				  if(step!=0)
				    {
					  bmp.x(bmp.xp(bmp.xp()+ddx1));	      
					  bmp.y(bmp.yp(bmp.yp()+ddy1));
					  pt1[1].x =  bmp.xp();
					  pt1[1].y =  bmp.yp();
					  lin=null;
					  // Счётчик ii используется повторно: после сдвига перебор концов завершается
					  while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
					    if(lin.ed() == evl.ed() )
					    {
						  switch (lin.typg()) 
					      {
							case 1:
							{
							  for (ii = 0; ii < 2; ii++) {
								lin.xy(ii).x(lin.xy(ii).x()+ddx1);
								lin.xy(ii).y(lin.xy(ii).y()+ddy1);
							  }
							  lin.mark(true);
							}
							  break;
							case 5:
							{
							  polstru pol = polstru.polstru_(lin);
							  for (ii = 0; ii < pol.np(); ii++) {
								pol.t(ii).xy().x(pol.t(ii).xy().x()+ddx1);
								pol.t(ii).xy().y(pol.t(ii).xy().y()+ddy1);
							  } pol.t(0).xyt().x((pol.t(0).xyt().x()+ddx1));
								pol.t(0).xyt().y((pol.t(0).xyt().y()+ddy1));
							  pol.mark(true);
							  }
							  break;
						  }
				 	   }
			 	  }
				  else
				  {
					pt1[1].x =  bmp.xp();
					pt1[1].y =  bmp.yp();
				  }
				}
			  }
			}
		  }
		}
	 	len0 = Analitic.radius(pt1[0], pt1[1]);
		// When dlef is given, the chain keeps its size and dlef receives len0/len1 instead. For
		// example, a chord of 8 over a total of 10 gives 0.8.
		if (dlef==null) 	scale = Analitic.radius(pt2[0], pt2[1])/len0;
		else scale = 1;
		if(pos==0)
		{
		  double x0=pt1[0].x;
		  double y0=pt1[0].y;
		  double x1=pt2[0].x;
		  double y1=pt2[0].y;
		  double angle1=Math.atan2(pt2[1^0].y-pt2[0].y, pt2[1^0].x-pt2[0].x);
		  angle=Math.atan2(pt1[1^0].y-pt1[0].y, pt1[1^0].x-pt1[0].x);
		  angle1-=angle;
		  double ang1=Math.sin(angle1)*scale;
		  double ang3=Math.cos(angle1)*scale;
		  mat.a[0] = ang3;
 		  mat.a[1] = ang1;
		  mat.b[0] = -ang1;
		  mat.b[1]= ang3;
		  // These values put (x0, y0) onto (x1, y1) under x' = a0·x + b0·y + c0, y' = a1·x + b1·y
		  // + c1, rotated by angle1 and scaled.
		  mat.c[0] = x1 - x0 * ang3 + y0 * ang1;
		  mat.c[1] = y1 - x0 * ang1 - y0 * ang3;
		} 
		else{ 
			 // With pos 1 the chain is anchored at its end instead of its start.
			 double x0=pt1[1].x;
			 double y0=pt1[1].y;
			 double ang1=Math.atan2(pt2[0^1].y-pt2[1].y, pt2[0^1].x-pt2[1].x);
			 angle=Math.atan2(pt1[0^1].y-pt1[1].y, pt1[0^1].x-pt1[1].x);
			 ang1-=angle;
			 double x1=pt2[1].x;
			 double y1=pt2[1].y;
			
			 double ang2=Math.sin(ang1)*scale;
			 double ang3=Math.cos(ang1)*scale;
			 mat.a[0] = ang3;
			 mat.a[1] = ang2;
			 mat.b[0] = -ang2;
			 mat.b[1]= ang3;
			 mat.c[0] = x1 - x0*ang3 + y0*ang2;
			 mat.c[1] = y1 - x0*ang2 - y0*ang3;
		}
	  	for(int iii = 0;iii < 2;iii++)
	    {
		 Analitic.fmat(pt1[iii], mat, pt1[iii]);
		 bmp = mbpstru.mbpstru_(Setelem.elem(qio.ltr, data[iii], qio.bmbp)); 
		 // Flagged points are skipped here because the next loop moves every flagged point, and
		 // moving them here too would shift them twice.
		 if(bmp!=null) 
		  if(bmp.cbug()==0)
		  {  	
			bmp.x(bmp.xp(pt1[iii].x));
			bmp.y(bmp.yp(pt1[iii].y));
		  }
		}
		bmp = null;
		while((bmp=Setelem.getnextelem(qio.ltr, prop.ambp(), bmp, qio.bmbp))!=null) 
		 if(bmp.cbug()!=0)
		{
		 bmp.cbug(0);
		 pt1[0].x = bmp.xp();
		 pt1[0].y = bmp.yp();
		 Analitic.fmat(pt1[0], mat, pt1[0]);
		 bmp.x(bmp.xp(pt1[0].x));     
		 bmp.y(bmp.yp(pt1[0].y));
		 }
		linstru lin = null;
		while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
		  if(lin.mark())
		  {
			lin.mark(false);
			switch (lin.typg()) 
			{
			  case 1:
				for(int ir = 0; ir < 2; ir++)
				  Analitic.fmat(lin.xy(ir), mat, lin.xy(ir));
				break;
			  case 5:
				polstru pol2 = polstru.polstru_(lin);
				for(int ir = 0; ir < pol2.np(); ir++)
				  Analitic.fmat(pol2.t(ir).xy(), mat, pol2.t(ir).xy());
				Analitic.fmat(pol2.t(0).xyt(), mat, pol2.t(0).xyt());
				break;
			}
		} 	
		if(dlef!=null) dlef.a = len0/len1;
		if(dang!=null)
		{
		  evl = getsrfevl(srf, fins, pos,indx);
		  evlend = indx.i;
		  dang.a = getpointevl(prop,evl,pos^srf.ori[evlend].beg(), pt);
		}
		// len0 is the chord length measured before the transform. On error the result is 0 with
		// qio.ie set to 1.
		return (len0);
		} // lab_err
		// Ошибка структуры
		ComDgn.comdgn((R.string.msg_errstruc));
		qio.ie = 1;
		return (0);
	}


}
