package com.braromex.drawingwork;

import android.graphics.Paint;
import java.nio.ByteBuffer;

public class Newproec {

	static final int[] hbit = { 
		R.string.MSTR1453,
		R.string.MSTR1451,
		R.string.MSTR1454,
		R.string.MSTR1452,
		R.string.MSTR1456,
		R.string.MSTR1455,
	};

	/**
	 * Slot 0 sits 4 px from the left edge, 2 sits 4 px from the right, and 1 and 3 are centred;
	 * any other value gives 0.
	 */
	static float xalig(final wndproec wnd,final int i,final float sizx) {

		switch (i) {
		case 1:
		case 3:
			return((float)(wnd.cxy[0] - sizx)/2f);
		case 0:
			return(4f);
		case 2:
			return((float)(wnd.cxy[0] - sizx) - 4f);
		}
		return(0f);
	}

	/**
	 * Returns a text baseline. Slots 0 and 2 are roughly centred (height 400, text 20 gives 210),
	 * 1 sits just below the top and 3 sits 4 px above the bottom.
	 */
	static float yalig(final wndproec wnd,final int i,final float sizy) {

		switch (i) {
		case 0:
		case 2:
			return((float)(wnd.cxy[1] + sizy)/2f);
		case 1:
			return(sizy + 2f);
		case 3:
			return((float)wnd.cxy[1] - 4f);
		}
		return(0f);
	}

	/**
	 * labelIndex selects an entry of hbit (0 to 5); corner is the slot code understood by xalig
	 * and yalig (0 to 3).
	 */
	static void outtxtview(final wndproec wnd, final int labelIndex, final int corner) {
		final Paint paint = wnd.hwnd.paint;
		float sizx,sizy;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		CharSequence str = Braromex.mContext.getString(Newproec.hbit[labelIndex]);
		sizx = paint.measureText(str,0,str.length());
		sizy = (metrics.descent - metrics.ascent);
		wnd.hwnd.canvas.drawText(str,0,str.length(),
				xalig(wnd,corner,sizx),yalig(wnd,corner,sizy),paint);
	}

	static void draftkub3D(final HWND hwnd,final wndproec wnd,
			final pprstru pprs) {

		HPEN hpeOld;
		HPEN hpe;
		HBRUSH hbru0 = null;
		POINT point = new POINT();
		POINT[] rgpts = new POINT[24];
		// The first four pairs must stay the highlighted face: they fill rgpts 0 to 7, which are
		// drawn in red, while pairs 4 to 11 fill rgpts 8 to 23, which are drawn in black.
		final int rgftkart[][] =
		{
			{0,1},{1,2},{2,3},{3,0},
			{0,4},{4,5},{5,6},{6,7},{7,4},
			{1,5},{2,6},{3,7}
		};
		int j;
		KOORD[] cub_pnt = new KOORD[8];
		Analitic.KOORD_(cub_pnt);
		KOORD p1 = new KOORD();
		KOORD p2 = new KOORD();
		// Starting from the extreme doubles lets the first vertex set both the minimum and the
		// maximum corner.
		KOORD[] xyg = new KOORD [] { new KOORD(Double.MAX_VALUE, Double.MAX_VALUE), 
				new KOORD(-Double.MAX_VALUE, -Double.MAX_VALUE)} ;
		double ro;
		matstru matx = new matstru();
		matstru maty = new matstru();
		char[] st = new char [64];
		double alf,bet,tum;
		double ma,mi;
		double sq;
		LOGBRUSH brs = new LOGBRUSH();

		// Each view places four of the six labels around the window; a view outside 0 to 5 draws
		// none.
		short g = pprs.view();
		switch(g) {
		case 0:
			for( j = 0; j < 4; ++j )
				outtxtview(wnd,j,j);
			break;
		case 1:
			outtxtview(wnd,2,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,0,2);
			outtxtview(wnd,3,3);
		break;
		case 2:
			outtxtview(wnd,5,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,4,2);
			outtxtview(wnd,3,3);
			break;
		case 3:
			outtxtview(wnd,4,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,5,2);
			outtxtview(wnd,3,3);
			break;
		case 4:
			outtxtview(wnd,0,0);
			outtxtview(wnd,5,1);
			outtxtview(wnd,2,2);
			outtxtview(wnd,4,3);
			break;
		case 5:
			outtxtview(wnd,0,0);
			outtxtview(wnd,4,1);
			outtxtview(wnd,2,2);
			outtxtview(wnd,5,3);
			break;
		}

/*-------  вычисление матрицы -------------*/
		alf = Math.atan2(pprs.xys().z(),pprs.xys().x());
		alf -= Math.PI/2.0;
		matx.a[0]=Math.cos(alf);
		matx.a[1]=Math.sin(alf);
		matx.b[0]=-Math.sin(alf);
		matx.b[1]=Math.cos(alf);
		matx.c[0]=0.;
		matx.c[1]=0.;
		matx.inv = false;
		Getparam.creatnominal(st,-alf,3,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_CornX),st);

		bet = Math.atan2(pprs.xys().z(),pprs.xys().y());
		maty.a[0]=Math.cos(bet);
		maty.a[1]=Math.sin(bet);
		maty.b[0]=-Math.sin(bet);
		maty.b[1]=Math.cos(bet);
		maty.c[0]=0.;
		maty.c[1]=0.;
		maty.inv = false;
		Getparam.creatnominal(st,bet-Math.PI/2.0,3,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_CornY),st);
	
		tum = pprs.tumb();
		Getparam.creatnominal(st,tum,0,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Dist),st);
	
		for( j = 0; j < 8; ++j )
		{
			p1.x = xyzKUB[j].x;
			p1.y = xyzKUB[j].z;
			Analitic.fmat(p1,matx,p1);
			p2.y = xyzKUB[j].y;
			p2.x = p1.y;
			Analitic.fmat(p2,maty,p2);
			ro = Math.sqrt(pprs.xys().x()*pprs.xys().x() + 
					pprs.xys().y()*pprs.xys().y() +
					pprs.xys().z()*pprs.xys().z());
			// Perspective factor ro/(ro - depth): with ro 10 and depth 2, x grows by 1.25, so
			// nearer vertices spread out.
			cub_pnt[j].x = p1.x*ro/(ro-p2.y);
			cub_pnt[j].y = p2.x*ro/(ro-p2.y);
			if(xyg[0].x > cub_pnt[j].x) xyg[0].x = cub_pnt[j].x;
			if(xyg[0].y > cub_pnt[j].y) xyg[0].y = cub_pnt[j].y;
			if(xyg[1].x < cub_pnt[j].x) xyg[1].x = cub_pnt[j].x;
			if(xyg[1].y < cub_pnt[j].y) xyg[1].y = cub_pnt[j].y;
		}

		/* пересчет диапазона вывода */
		ma = xyg[1].x;
		mi = xyg[0].x;

		sq = (float) wnd.cxy[0];
		alf = xyg[1].y - xyg[0].y;	
		// Scales the projected height to a third of the window height; with height 2 and a 600 px
		// window, bet is 0.01 and the cube becomes 200 px tall, centred.
		bet = (alf/(wnd.cxy[1]/3f)); 
		for( j = 0; j < 8; ++j ){
			cub_pnt[j].x = cub_pnt[j].x/bet + wnd.cxy[0]/2f;
			cub_pnt[j].y = cub_pnt[j].y/bet + wnd.cxy[1]/2f;
		}
		for( j = 0; j < 24; ++j )
			rgpts[j] = new POINT();
		for( j = 0; j < 12; ++j ) {
			rgpts[2*j].x = (int)cub_pnt[rgftkart[j][0]].x;
			rgpts[2*j].y = (int)cub_pnt[rgftkart[j][0]].y;
			rgpts[2*j+1].x = (int)cub_pnt[rgftkart[j][1]].x;
			rgpts[2*j+1].y = (int)cub_pnt[rgftkart[j][1]].y;
		}

		hpe = graf.CreatePen (0,1.,-16777216);
		hpeOld = (HPEN)graf.SelectObject(wnd,hpe);
		for( j = 8; j < 24; j += 2) {
			graf.MoveToEx(wnd,rgpts[j].x,rgpts[j].y,null);
			graf.LineTo(wnd,rgpts[j+1].x,rgpts[j+1].y);
		}
		// The old pen is selected back before the new one is deleted, so the window never holds a
		// deleted pen.
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);

		hpe = graf.CreatePen (0,2.,kedr.LIGHTRED);
		hpeOld = (HPEN)graf.SelectObject(wnd,hpe);
		for( j = 0; j < 8; j += 2) {
			graf.MoveToEx(wnd,rgpts[j].x,rgpts[j].y,null);
			graf.LineTo(wnd,rgpts[j+1].x,rgpts[j+1].y);
		}
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);
		hpe = graf.CreatePen (0, 1., -16777216);
		hpeOld = (HPEN)graf.SelectObject(wnd,hpe);
		// xy() is read as percentages of the window size, so 50 means the middle.
		point.x = (int)(pprs.xy().x()*wnd.cxy[0]/100.0f);
		point.y = (int)(pprs.xy().y()*wnd.cxy[1]/100.0f);
		int c = point.x;
		int d = point.y;
		// A diamond of radius 3 around the marker, followed by a small filled square.
		graf.MoveToEx(wnd,(int)c-3,d,null);
		graf.LineTo(wnd,(int)c,d-3);
		graf.LineTo(wnd,(int)c+3,d);
		graf.LineTo(wnd,(int)c,d+3);
		graf.LineTo(wnd,(int)c-3,d);
		brs.lbStyle = 0;
		brs.lbColor = kedr.LIGHTBLUE;
		brs.lbHatch = 0;
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);
		hpeOld = (HPEN)graf.SelectObject(wnd,graf.CreatePen(0, 1.,kedr.LIGHTBLUE));
		hbru0 = (HBRUSH)graf.SelectObject(wnd,graf.CreateBrushIndirect(brs));
		c = point.x;
		d = point.y;
		graf.Rectangle(wnd,c-1,d-1,c+2,d+2);
		// SelectObject hands back the pen and brush created above, and those are the ones deleted.
		graf.DeleteObject(graf.SelectObject(wnd,hpeOld));
		graf.DeleteObject(graf.SelectObject(wnd,hbru0));
	}

	/**
	 * The result holds a count at [0] and matching astp values at [1..count]. It is null when
	 * node1 is 0 or nothing matches. A part matches if either end equals node1; a nonzero mode
	 * admits only section parts with frag equal to mode.
	 */
	static long[] findpoint3D(mtpstru[] partBlocks, final int numParts, final long node1,
						 long[] stopList, final int endIndex, final int mode) {

		long[] stpRtk = null;
		int m = 0;

		if(node1 == 0)
			return(stpRtk);
		for(int k = 0; k < numParts; ++k) {
			if(mode != 0 && !partBlocks[k].section()) continue;
			if(partBlocks[k].et[endIndex^1] != node1 &&
					partBlocks[k].et[endIndex] != node1) 
			continue;
			if(mode != 0 &&  partBlocks[k].frag != mode) continue;
			// Ordinary parts must also carry exactly stopList[0] and stopList[1] as their ep pair.
			if(stopList != null && !partBlocks[k].fixSTP() && !partBlocks[k].only() && !partBlocks[k].section())
				if(partBlocks[k].ep[0] != stopList[0] || partBlocks[k].ep[1] != stopList[1]) continue;
			if(stpRtk == null) {
				stpRtk = new long[1];
			}
			// Writing index m needs at least m+1 slots after growing.
			stpRtk = Getparam.reLong(stpRtk,1);
			if(stpRtk != null) {
				m++;
				stpRtk[m] = partBlocks[k].astp;
				stpRtk[0] = m;
			}
		}
		return(stpRtk);
	}

	/**
	 * Each row uses the count-at-[0] layout; rows with fewer than two entries are skipped.
	 */
	static void sortpoint3D(long[][] findStpPair, final int count, final int endKey) {

		int j,k,n;
		KOORT[] kor = null;
		prostru objPro = null;
		long asp;
		long astp;
		long[] obj = null;

		stpstru pst=null;
		mbpstru cmbp=null;
		wndproec obj_cntr = null;
		double b1,m1=0.,dx=0.;
		boolean m=false,one=false;

		for( k=0; k<count; ++k ){
			if(kor != null)
				KOORT.free(kor);
			obj = findStpPair[k];
			if(obj == null || (int)obj[0] <= 1) continue;
			kor = new KOORT[] { new KOORT() };
			n = 0;
			for( j=1;j < (int)obj[0]+1; ++j){
				qio.codired = 64;
				astp = qio.ired(qio.ltr,obj[j],qio.bpar);
				if(qio.ie != 0) return;
				pst=new stpstru(qio.bpar.b , (int)astp);
				if(endKey == 0){
					astp = pst.et2();
					asp = pst.ep2();
				}else {
					astp = pst.et1();
					asp = pst.ep1();
				}
				// The project is resolved once, from the first stop read, and reused for every
				// row.
				if(!m){
					obj_cntr = Setelem.getwprepro(asp);
					if(obj_cntr == null) return;
					objPro = Setelem.getpro(obj_cntr.ap);
					m = true;
				}
				if(objPro == null) return;
				cmbp = Setelem.getelemmbp(qio.ltr,objPro.ambp(),astp,0,qio.bmbp);
				if(qio.ie != 0) return;
				if(cmbp == null) return;
				kor[n].et = j;
				kor[n].xy.x = cmbp.x();
				kor[n].xy.y = cmbp.y(); 
				n++;
				kor=KOORT.realloc(kor,1);
			}
			/*---- направляющая -----*/
			if(!one){
				b1 = Math.atan2(kor[1].xy.y-kor[0].xy.y,kor[1].xy.x-kor[0].xy.x);
				m1 = Math.sin(b1);
				dx = Math.cos(b1);
				one = true;
			}

			/*----- сортировка -----*/
			for( --n; n > 0; --n ){
				for( j=0 ; j < n; ++j ){
					// Only the sign matters: a negative b1 means point j+1 lies before point j
					// along the direction.
					if(Analitic.bcmp(dx,0.))
						b1 = (kor[j+1].xy.x - kor[j].xy.x)/dx;
					else
						b1 = (kor[j+1].xy.y - kor[j].xy.y)/m1;
					if(b1 < 0.) {
						Getparam.memswp(kor[j+1],kor[j]);
						// obj is offset by one because obj[0] holds the count; the swap keeps it
						// parallel to kor.
						obj[j+1]^=obj[j+2];
						obj[j+2]^=obj[j+1];
						obj[j+1]^=obj[j+2];
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only when a segment was added or an existing one reused. The pro and graf
	 * buffers saved on entry are read back on every path that reaches the end.
	 */
	static boolean genelem3D(final long prd, final int firstNode, final short layer,
                             final long[] endNodes) {
		int_ one = new int_();
		long_ lgr = new long_();
		mbpstru Element = null;
		stpstru stp;
		prostru tmp_obj=null;
		long tmpd;
		linstru grel = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0);
		linstru del;
		boolean nazad = false;

		Braromex.stepbug = 2100;
		long pprd = qio.bpro.a;
		long prd_gra = qio.bgrf.a;
		tmp_obj = Setelem.getpro(prd);
//	-----  установка параметров -----
		if( tmp_obj != null && firstNode == 1 ) {
			grel.len((short)54);
			grel.for3D(true); 
			grel.typg((short)1);
			grel.typl((short)(layer));
			for( int j = 0; j < 2; ++j ) {
				qio.codired = 65;
				tmpd = qio.ired(qio.ltr,(long)endNodes[j],qio.bpar);
				if(qio.ie != 0)
					return(nazad);
				stp = new stpstru(qio.bpar.b,(int)tmpd);
				if(stp.typ() != 3) return(false);
				Element=Setelem.getelemmbp(qio.ltr,tmp_obj.ambp(),stp.en(),0,qio.bmbp);
	            if(Element == null)
	                return(false);
				grel.pi(j,Element.et());
	            (grel.xy(j)).x(Element.x());
	            (grel.xy(j)).y(Element.y());
			}
			lgr.ax = 0;
			do {
	            del = Newmbp.getgrallet(tmp_obj, grel.pi(0),  lgr, one);
			} while((del != null) && ((del.typg() != 1) || (del.pi((int)(one.i^1)) != grel.pi(1))));

			if( del == null ) { 
				grel.ed(Newmbp.getnumgrf());
				Setelem.setelem(qio.ltr,tmp_obj,grel,qio.bgrf);
			}
			else {
	            // A reused element gets new coordinates only if it was marked; the mark is then
	            // cleared.
	            if(del.mark()){
	                del.xy(grel.xy());
	            }
	            del.mark(false);
			}
			nazad = true;
		}
		qio.codired = 343;
		qio.ired(qio.ltr,pprd,qio.bpro);
		qio.codired = 344;
		qio.ired(qio.ltr,prd_gra,qio.bgrf);
		return(nazad);
	}

	/**
	 * An ordinary part found by astp wins. Otherwise an only or fixSTP part whose ep[0] matches is
	 * used. 0 means not found.
	 */
	static long getetstp(mtpstru[] partBlocks, final int numParts, final long node,
						 long[] stopList, final int factor) {

		int k = 0;

		for( k = 0; k < numParts; ++k ) {
			if( partBlocks[k].astp == node )
					break;
		}
		if( k <  numParts && !partBlocks[k].only() && !partBlocks[k].section() )
			return( partBlocks[k].et[factor^1] );

		for( k = 0; k < numParts; ++k ) {
			if( (partBlocks[k].only() || partBlocks[k].fixSTP()) && partBlocks[k].astp == node &&
					partBlocks[k].ep[0] == stopList[factor^1] )
				break;
		}
		if( k <  numParts)
			return( partBlocks[k].et[0] );
		return( 0 );
    }

	static long getpo3D(mtpstru[] partBlocks, final int numParts, final long node,
						long[] stopList, final int factor) {

		int j,k;

		// Ordinary parts are preferred over only and fixSTP parts, and stopList order decides
		// among equals.
		for( j = 1; j < (int)stopList[0]+1; ++j ){
			for( k = 0; k < numParts; ++k ){
				if( partBlocks[k].astp != stopList[j] ) continue;
				if( partBlocks[k].et[factor^1] != node ) continue;
				if( !partBlocks[k].only() && !partBlocks[k].section() )
					return(stopList[j]);
			}
		}
		for( j = 1; j < (int)stopList[0]+1; ++j ){
			for( k = 0; k < numParts; ++k ){
				if( partBlocks[k].astp != stopList[j] ) continue;
				if( (partBlocks[k].only() || partBlocks[k].fixSTP())
						&& partBlocks[k].et[0] == node )
					return( stopList[j] );
			}
		}
		return(0);
	}

    /*
     * подпрограмма выбирает из двух точек направленную влево лежащую на линии
     * за параметры:
     * angle - угол линии из которой выбираем
     * p1 - начальная точка линии
     * p2 - конечная точка линии
     * p0 -центр окружности для дуги или x1 для вектора
     * typl - тип линии
     * linchaw - указатель при выборе выходит в противоположную сторону(левую)
     * ptrd - выходные данные
     */
	static boolean todug3D( double angle, KOORD p1, KOORD p2, KOORD p0, final int typl, KOORD[] lin, KOORD[] vec, boolean linchaw, KOORD[] ptrd) {	
		KOORD[] pd = new KOORD[4];
		Analitic.KOORD_(pd);
		KOORD[] pd1 = new KOORD[4];
		Analitic.KOORD_(pd1);
		int i,j;
		double ud,r,dl;

		// Returns true when nothing is found. Otherwise it returns false and ptrd[0] holds the
		// chosen point.
		i = Analitic.linkdug(p2,angle,vec,pd);
		if( i <= 0 ) return(true);
		if( i == 1 ) {
			ptrd[0].x = pd[0].x;
			ptrd[0].y = pd[0].y;
			return(false);
		}
		/*----- зпределяем точку пересечения -----*/
		ud = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		if( typl == 3 ) {
			r = Analitic.radius(lin[0],lin[2]);
			j = Analitic.linkcirr(p0,ud,lin[2],r,pd1);
		}else j = Analitic.linklin(lin,p0,ud,pd1);
		if( j == 0 ) return(true);
		ud = Analitic.radius(p2,pd[0]) - Analitic.radius(p2,pd[1]);
		if(j == 1) {
			if( ud < 0. ) j = 0;
			else j = 1;
		}else {
			if( Analitic.bcmp(p0.x,pd1[0].x) || Analitic.bcmp(p0.y,pd1[0].y) ) 
				dl = Analitic.radius(p1,pd1[1]) - Analitic.radius(p1,pd1[0]);
			else dl = Analitic.radius(p1,pd1[0]) - Analitic.radius(p1,pd1[1]);
			if( dl > 0. ) {
				if( ud > 0. ) j = 0;
				else j = 1;
			}else {
				if( ud < 0. ) j = 0;
				else j = 1;
			}
		}
		// linchaw picks the opposite candidate.
		if( linchaw ) j ^= 1;
		ptrd[0].x = pd[j].x;
		ptrd[0].y = pd[j].y;
		return(false);
	}

}
