package com.braromex.drawingwork;
import java.nio.ByteBuffer;

// Creates text inscriptions, section lines and shelf and remark objects in the drawing.
public class ToApplet
{
	/**
	 * Element types a section node snaps to when the section's snap flag is set.
	 */
	static final int[] typls = {4,5,6};

	static boolean createinscript(wndproec WINP, KOORD KRD1)
	{
		KOORD RTX = new KOORD();
		double[] A = new double[2];
		// Cleared first, so every early return below leaves no element marked.
		graf.amarkapp = 0L;
		int[] PTXT;
		char[] TXTstr;
		int BLN;
		txistru CPY;
		int textLen;

		if ( MasterAp.CopyApp == 0L) 
		{
			PTXT = new int[12 * 2];
			TXTstr = new char[ 14 ] ;
			Getparam.strcpy(TXTstr,Braromex.mContext.getString(R.string.MSTR735).toCharArray()) ;
			BLN = Pak.eco( TXTstr, PTXT, 12 ) ;
			CPY = null;
			textLen = 0;
		}
		else
		{
			qio.codired = 103;
			int ired = qio.ired ( qio.ltr, MasterAp.CopyApp, qio.bapp );
			if ( qio.ie != 0 )
			{
				// A copy source that can no longer be read is dropped, so the next call creates a
				// fresh inscription.
				MasterAp.CopyApp = 0L;
				Sendstat.setprobkey ( 2, false ) ;
				return (false);
			}
			txistru TT = new txistru(qio.bapp.b, ired);
			// The copy gets its own buffer because qio.bapp is reused by the setelem and ired
			// calls further down.
			CPY = new txistru(Getparam.zero(ByteBuffer.allocate(TT.len())), 0);
			Getparam.memcpy(CPY, TT, TT.len());
			BLN =  CPY.len() - 42 - 24;

			int bufLen = CPY.ltxt() + 2;
			TXTstr = new char[bufLen] ;
			int decoded = Pak.dco(TXTstr, bufLen, CPY.utxt(), BLN );
			// with key 2 held, the number at the end of the copied text is increased
			if( Braromex.GetAsyncKeyState(2) < 0 )
			{
				int I;
				// Scans back from the last character to the first one that stops the trailing run.
				// The run after that index is parsed, increased by one and written back in place.
				int last = I = Getparam.delbel(decoded,TXTstr) - 1 ;
				for ( ; I >= 0 ; I-- )
				{
					char c = TXTstr[I];
					if ( c != ' ' && Getparam.istu(c) )
					{
						break;
					}
				}
				// With no trailing run, PTXT stays null and the copy keeps its own text and
				// length.
				if ( I < last )
				{
					int start = I + 1;
					Getparam.sprintf(TXTstr,start,"%d",(int) Getparam.atol(TXTstr,start) + 1 ) ;
					textLen = Getparam.strlen(TXTstr);
					PTXT = new int[textLen];
					BLN = Pak.eco( TXTstr, PTXT, textLen * 3);
				}
				else
				{
					PTXT = null;
					textLen = 0;
				}
			}
			else
			{
				PTXT = null;
				textLen = 0;
			}
		}

		BLN = BLN + 42 + 24;
		txistru BT = new txistru(Getparam.zero(ByteBuffer.allocate(BLN)), 0);
		
		if ( MasterAp.CopyApp == 0L) 
		{
			BT.len(BLN); BT.typ(3); BT.utxt(PTXT); BT.ltxt(Getparam.strlen(TXTstr));
			BT.nstr(1); BT.ital(true); BT.hitxt(TextFont.DefHInd);
		}
		else if ( CPY != null )
		{
			Getparam.memcpy(BT, CPY, CPY.len());
			CPY.b = null;
			if ( PTXT != null) 
			{
				BT.utxt(PTXT);
				BT.len(BLN); BT.ltxt(textLen);
			}
		}
		TextFont.setparamfnt ( BT.hitxt(), BT.ital(), BT.typf() ) ;

		TextFont.dimenabsaz ( TXTstr, RTX, TextFont.hstep(BT.hitxt()), A ) ;

		BT.xyG(0).x((float)KRD1.x);
		BT.xyG(0).y((float)(KRD1.y - RTX.y));
		BT.yyt((float)(KRD1.y - A[0]));
		BT.xyG(1).x((float)(KRD1.x + RTX.x));
		BT.xyG(1).y((float)KRD1.y);
		
		// The frame lies 1.24 (through regau) outside the text box on every side.
		BT.xyR(0).x(BT.xyG(0).x() - (float)Gost.regau ( 1.2400000095367432 ));
		BT.xyR(0).y(BT.xyG(0).y() - (float)Gost.regau ( 1.2400000095367432 ));
		BT.xyR(1).x(BT.xyG(1).x() + (float)Gost.regau ( 1.2400000095367432 ));
		BT.xyR(1).y(BT.xyG(1).y() + (float)Gost.regau ( 1.2400000095367432 ));
		
		prostru pr = Setelem.getpro(WINP.ap) ;
		if ( pr == null ) 
		{
		  BT.b = null;
		  return (false);
		}
		graf.amarkapp = Setelem.setelem (qio.ltr,  pr, BT, qio.bapp);
		BT.b = null;

		if ( Braromex.netap == 5 )
		{
			qio.codired = 104;
			int ired = qio.ired (qio.ltr, graf.amarkapp, qio.bapp) ;
			if ( qio.ie != 0 )
			{
				return (false);
			}
			txistru RT = new txistru(qio.bapp.b, ired);

			if ( MasterAp.CopyApp != 0L )
				if ( MasterAp.thrustxi ( pr, RT, null ) ) TextFont.stirupbox ( pr, RT ) ;
			if ( qio.ie != 0 )
			{
				return (false);
			}
			// The new inscription becomes the copy source, so repeated copies with key 2 held keep
			// counting up.
			if ( MasterAp.CopyApp != 0L) MasterAp.CopyApp = graf.amarkapp;
		}
		return (true);
	}

	static void createsection(wndproec WINP, int packx, int packy) 
	{
		KOORD KRD1 = new KOORD();
		KOORD[] KRG = Analitic.KOORD_(2);

		Analitic.kordWM(WINP,packx, packy, KRD1);
		int BLN = 50 + 8;
		secstru sno;
		if ( graf.amarkapp != 0L )
		{
			qio.codired = 105;
			int ired = qio.ired ( qio.ltr, graf.amarkapp, qio.bapp );
			sno = new secstru(qio.bapp.b, ired);
			// A marked element that is not a section (type 4) starts a new section. More than 2044
			// bytes is refused: 248 nodes give 2042, 249 would give 2050.
			if ( sno.typ() != 4 ) graf.amarkapp = 0L;
			else if ( sno.node() * 8 + 58 > 2044 )
			{
				ComDgn.comdgn ( Braromex.mContext.getString(R.string.MSTR736) ) ;
				return ;
			}
			// Each added node makes the record 8 bytes longer.
			BLN = sno.len() + 8 ;
		}
		else		sno = null;

		secstru SN = new secstru(Getparam.zero(ByteBuffer.allocate(BLN)), 0);
		if ( graf.amarkapp != 0L && sno != null )
		{
			secstru.memcpy(SN,sno,sno.len());
			SN.node(SN.node() + 1);
		}
		else
		{
			SN.typ(4) ;	SN.hitxt(TextFont.DefHInd); 
			SN.ital(true);
			SN.node(1); SN.snap (true);
		}
		SN.len(BLN);
		prostru pr = Setelem.getpro(WINP.ap);
		if ( pr == null) return;
		if ( SN.snap() ) Setelem.findnear(pr,typls,KRD1,false);
		SN.xyn(SN.node() - 1).x((float)KRD1.x);
		SN.xyn(SN.node() - 1).y((float)KRD1.y);
		// The longer record replaces the old one, so amarkapp then points at the new record.
		if ( graf.amarkapp != 0L )  
			Setelem.delelem(qio.ltr, pr, graf.amarkapp, qio.bapp);
		if ( qio.ie == 0) 
			graf.amarkapp = Setelem.setelem (qio.ltr,  pr, SN, qio.bapp);
		SN.b = null;
		qio.codired = 106;

		int ired = qio.ired ( qio.ltr, graf.amarkapp, qio.bapp );
		sno = new secstru(qio.bapp.b, ired);

		Draftrnt.setkordsec ( sno );
		MasterAp.getgabsec ( KRG, sno);
		invalidgab(WINP,KRG);
	}
	
	// Projects point K1 onto end segment er of the rent and clamps the shelf position
	// to the ends of that segment.
	static void pointrntshe(rntstru ren, shestru sh, int er, KOORD K1)
	{
		KOORD I1 = new KOORD();
		KOORD[] MNMX = new KOORD[2];
		Analitic.KOORD_(MNMX);
		KOORD[] KLS = new KOORD[2];
		Analitic.KOORD_(KLS);
		int end = 1;
		if (er == 0)
		{
			KLS[0].x = ren.xy1(0).x(); KLS[0].y = ren.xy1(0).y();
			KLS[1].x = ren.xy1(1).x(); KLS[1].y = ren.xy1(1).y();
		}
		else
		{
			KLS[0].x = ren.xy2(0).x(); KLS[0].y = ren.xy2(0).y();
			KLS[1].x = ren.xy2(1).x(); KLS[1].y = ren.xy2(1).y();
		}
		I1.x = ren.xyr(er).x();
		I1.y = ren.xyr(er).y();
		Draftrnt.prepremove(KLS,I1,ren.pnear());
		double alpha, betta , dist;

		alpha = Math.atan2(KLS[1].y - KLS[0].y, KLS[1].x - KLS[0].x);
		betta = Analitic.fabs(alpha - Math.atan2(K1.y - KLS[0].y, K1.x - KLS[0].x));
		// Scalar projection of K1 onto the segment. For the segment (0,0)-(10,0) and K1 = (3,4): 5
		// * cos(atan2(4,3)) = 3, so the shelf goes to (3,0).
		dist = Analitic.radius ( K1, KLS[0]) * Math.cos(betta);
		sh.xy().x((float)(KLS[0].x + Math.cos(alpha)*dist));
		sh.xy().y((float)(KLS[0].y + dist*Math.sin(alpha)));
		Analitic.gtl ( MNMX, KLS ); 
		if ( Analitic.dcmp(sh.xy().x(),MNMX[0].x) >= 0 && Analitic.dcmp(sh.xy().y(),MNMX[0].y) >= 0 )
		{
			if ( Analitic.dcmp(sh.xy().x(),MNMX[1].x) <= 0 && Analitic.dcmp(sh.xy().y(),MNMX[1].y) <= 0 )
			{
				return;
			}
			// Past the box's upper side, take the end with the larger x (or y when x is equal).
			// Past the lower side, take the end with the smaller one.
			if ( Analitic.dcmp(KLS[0].x, KLS[1].x) != 0 ? !(KLS[0].x < KLS[1].x) : !(KLS[0].y < KLS[1].y) )
				end = 0;
		}
		else if ( Analitic.dcmp(KLS[0].x, KLS[1].x) != 0 ? KLS[0].x < KLS[1].x : KLS[0].y < KLS[1].y )
			end = 0;
		sh.xy().x((float) KLS[end].x);
		sh.xy().y((float) KLS[end].y);
	}

	static void setshernt(prostru prof, rntstru ren)
	{
		KOORD K1 = new KOORD(), I1 = new KOORD();
		KOORD[] MNMX = new KOORD[2];
		Analitic.KOORD_(MNMX);
		KOORD[] KLS = new KOORD[2];
		Analitic.KOORD_(KLS);
		boolean[] _to_2_sher = {ren.sher1(), ren.sher2()};
		//проверяем для обоих торцов: нужно ли вставлять в них опорные утолщения
		//если да, то привязываем координаты опоры к границам грэбогабов рентранштрйо

		for (int er = 0; er < 2; er++)
		{
			shestru sh;
			if (er == 0 && _to_2_sher[er] == true)
			{
				KLS[0].x = ren.xy1(0).x(); KLS[0].y = ren.xy1(0).y();
				KLS[1].x = ren.xy1(1).x(); KLS[1].y = ren.xy1(1).y();
				// A flagged end without a shelf record loses its flag.
				if ((sh = Setelem.getsher(prof, ren.er(), 0, 1, null)) == null)
				{
					ren.sher1(false);
					continue;
				}
			}
			else if ((er == 1 && _to_2_sher[er] == true))
			{
				KLS[0].x = ren.xy2(0).x(); KLS[0].y = ren.xy2(0).y();
				KLS[1].x = ren.xy2(1).x(); KLS[1].y = ren.xy2(1).y();
				if ((sh = Setelem.getsher(prof, ren.er(), 0, 2, null)) == null)
				{
					ren.sher2(false);
					break;
				} // shestru не найден: сбрасываем признак sher2
			}
			else
				continue;
			/* сдесь нужно перет-ть опору, но оба конца lini в формате float а операция идет с double */
			K1.x = ren.xyr(er).x();
			K1.y = ren.xyr(er).y();

			Draftrnt.prepremove ( KLS, K1, ren.pnear());
			Analitic.gtl(MNMX, KLS);

			I1.x = sh.xy().x(); I1.y = sh.xy().y();
			if ((I1.x < MNMX[0].x) || I1.y < MNMX[0].y || I1.x > MNMX[1].x || I1.y > MNMX[1].y)
			{
				if (Analitic.radius(I1, KLS[0]) < Analitic.radius(I1, KLS[1]))
				{
					K1.x = KLS[0].x;
					K1.y = KLS[0].y;
				}
				else
				{
					K1.x = KLS[1].x;
					K1.y = KLS[1].y;
				}
				// Projecting an end point onto its own segment lands on that end. A shelf outside
				// the segment therefore moves to the nearer end.
				pointrntshe(ren, sh, er, K1);
			}
		}

	}

	// Creates a shelf at the clicked point, attached to the marked rent end or to a remark.
	static void createsheroh(wndproec winp, int packx, int packy) {
		KOORD XY = new KOORD();
		KOORD[] KLS = Analitic.KOORD_(2);
		KOORD[] RKL = Analitic.KOORD_(2);
		prostru pr = Setelem.getpro(winp.ap);

		abort: {
			if (pr != null) {
				Analitic.kordWM(winp, packx, packy, XY);
				shestru sh;
				if ( MasterAp.CopyApp == 0L ) {
					sh = new shestru(Getparam.zero(ByteBuffer.allocate(36)), 0L);
					sh.len(36);
					sh.typ(5);
					sh.typf(false);/* признак авто /полужирный */
					sh.ital(true);/* признак наклола */
					sh.hitxt(TextFont.DefHInd); /* показатель размера текста */
				}
				else
				{
					qio.codired = 107;
					int ired = qio.ired ( qio.ltr, MasterAp.CopyApp, qio.bapp );
					shestru sno = new shestru(qio.bapp.b, ired);
					sh = new shestru(Getparam.zero(ByteBuffer.allocate(sno.len())), 0L);
					shestru.memcpy(sh,sno,sno.len());
					/* признак повернутости начальный */
					sh.corn(0.0);
					sh.rtyp(0);
					sh.shot(0);
				}
				if ( graf.amarkrnt != 0L ) 
				{	
					qio.codired = 108;
					int ired = qio.ired ( qio.ltr, graf.amarkrnt, qio.brnt );
					if (qio.ie != 0)
						break abort;
					rntstru rnt = new rntstru(qio.brnt.b, ired);
					// Goes on only when the marked end (markremtip 1 or 2) has no shelf yet; er is
					// then 0 or 1.
					if(( (graf.markremtip == 1 && !rnt.sher1()) || (graf.markremtip == 2 && !rnt.sher2()) ) == false )
						break abort;
					int er = graf.markremtip - 1;
					pointrntshe(rnt, sh, er, XY);
					double uhol = 0.0;
					switch (rnt.typg())
					{
					case 1:
						// Perpendicular to the line from end er towards the other end.
						uhol = Math.atan2(rnt.xyr(er ^ 1).y() - rnt.xyr(er).y(), rnt.xyr(er ^ 1).x() - rnt.xyr(er).x()) - Math.PI / 2;
						break;
					case 3:
						uhol = Math.atan2(rnt.xyr(er).y() - rnt.xyr(2).y(), rnt.xyr(er).x() - rnt.xyr(2).x());
						if (er != 0) uhol += Math.PI;

					}
					// The result is brought back into the range -PI to PI.
					if (rnt.wal() != true)
						uhol -= Math.PI;
					if (Analitic.crncmp(uhol, Math.PI) > 0)
						uhol -= 2 * Math.PI;
					if (Analitic.crncmp(uhol, -Math.PI) < 0)
						uhol += 2 * Math.PI;

					sh.corn(uhol);
					/* признак повернутости */
					sh.rtyp(graf.markremtip);
					// Between -90 and 60 degrees the shelf sits on the rent end itself. Any other
					// angle gets a remark with a leader instead.
					if ( Analitic.dcmp(sh.corn(), -1.5707963267948966) >= 0
						&& Analitic.dcmp(sh.corn(), 1.0471975511965979) <= 0 )
					{
						if (sh.rtyp() == 1 || sh.rtyp() == 3)
							rnt.sher1(true);
						if (sh.rtyp() == 2 || sh.rtyp() == 3)
							rnt.sher2(true);
						sh.er(rnt.er());
						sh.shot(0);
					}
					else
					{
						sh.corn(0.0);
						ToAssem.getgabshe(KLS, sh);
						// Shelf width at zero rotation, used for the length of the remark's
						// horizontal leg.
						double TgA = (KLS[1].x - KLS[0].x);
						remstru rem2 = new remstru(Getparam.zero(ByteBuffer.allocate(66)), 0);
						rem2.len(66);
						rem2.typ(1);
						if ( !qio.ltr.head.ISO ) rem2.typa(0);
						else rem2.typa(0);
						rem2.typH(0);/* типазнака */
						rem2.hitxt(TextFont.DefHInd);
						rem2.ital(true);
						rem2.xyr(0).x(sh.xy().x());
						rem2.xyr(0).y(sh.xy().y());
						// The leader rises 20 (through regau) from the shelf point. XY follows the
						// leader so setkordshe can place the shelf there.
						rem2.xyr(1).y(rem2.xyr(0).y() + (float) Gost.regau(20.0));
						rem2.xyr(2).y(rem2.xyr(1).y());
						XY.y = rem2.xyr(2).y();

						if ((Analitic.dcmp(sh.corn(), 1.0471975511965979) > 0)
							&& (Analitic.dcmp(sh.corn(), 1.5707963267948966) <= 0))
						{
							rem2.xyr(2).x(rem2.xyr(0).x() + (float) Gost.regau(20.0));
							rem2.xyr(1).x(rem2.xyr(2).x() + (float) (TgA + Gost.regau(1.2400000095367432) * 2.0));
							XY.x = rem2.xyr(2).x() + Gost.regau(1.2400000095367432);
						}
						else
						{
							rem2.xyr(2).x(rem2.xyr(0).x() - (float) Gost.regau(20.0));
							rem2.xyr(1).x(rem2.xyr(2).x() - (float) (TgA + Gost.regau(1.2400000095367432) * 2.0));
							XY.x = rem2.xyr(1).x() + Gost.regau(1.2400000095367432);
						}

						rem2.gbshe().x((float) TgA);
						rem2.gbshe().y((float) (KLS[1].y - KLS[0].y));
						graf.amarkapp = Setelem.setelem(qio.ltr, pr, rem2, qio.bapp);
						if (qio.ie != 0)
							break abort;
					}
				}
				if ( graf.amarkapp != 0L ) {
					qio.codired = 109;
					int ired = qio.ired ( qio.ltr, graf.amarkapp, qio.bapp );
					if (qio.ie != 0)
						break abort;
					remstru rem = new remstru(qio.bapp.b, ired);
					if ((rem.typ() != 1) || (rem.sher() == true) )
						break abort;
					rem.sher(true);
					// Keeps nshe + 1 within 4294967295, the largest unsigned 32-bit value.
					if ( qio.ltr.head.nshe > 4294967294L )
					{
						ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR1136));
						qio.ie = 1;
						break abort;
					}
					// Shelf and remark get the same new er, which later finds the remark through
					// getelapp.
					sh.er(qio.ltr.head.nshe += 1L);
					rem.er(sh.er());
					/* а также признак существования полки под опоры */
					sh.shot(1);
					sh.rtyp(0);
					sh.corn(0.0);
				}
				graf.amarkrnt = 0L;
				graf.amarkapp = Setelem.setelem ( qio.ltr, pr, sh, qio.bapp );
				qio.codired = 110;
				int ired = qio.ired ( qio.ltr, graf.amarkapp, qio.bapp );
				shestru sno = new shestru(qio.bapp.b, ired);
				// Only a shelf tied to a remark (shot 1) is repositioned from XY.
				if ( sno.shot() == 1 )
					setkordshe ( winp, pr, sno, XY, false);
				ToAssem.getgabshe(KLS, sno);
				if ( sno.shot() != 1 ) 
				{
					invalidgab(winp, KLS);
					return;
				}
				remstru rem = remstru.remstru_(Setelem.getelapp(pr, sno.er(), 1, null));
				if (rem != null)
				{
					Analitic.getgabrem ( RKL, rem, getrectrem ( rem ) ) ;
					// The remark's bounds join the shelf's, so one redraw covers both.
					Analitic.calcgab ( KLS, RKL ) ;
					invalidgab ( winp, KLS );
					return;
				}
			}
		}
		// Reached on a missing profile, any abort, or a shelf whose remark is not found.
		graf.amarkrnt = 0L;
		graf.amarkapp = 0L;
	}
}
