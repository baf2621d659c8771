package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.nio.ByteBuffer;
import java.util.Locale;

public class ToolGraf {
    static int gelem = 0;
    static int npoint = 0;
    static boolean onlyline = false;
    static boolean MarkDraft = false;
    static long MarkRectPro = 0L;
    static int typl = 1;
    static linstru lin = null;
    static cirstru cir = null;
    static dugstru dug = null;
    static arcstru arc = null;
    static darstru dar = null;
    static brkstru brk = null;
    static splstru spl = null;
    static polstru pol = null;
    static frgstru frg = null;
    static disstru dis = null;
    static constru con = null;
    static long agrf = 0L;
    static dokstru dok = null;
    static prostru pron = null;
    static boolean markconden = false;
    static int xmk = 0;
    static int ymk = 0;
    static int xml = 0;
    static int yml = 0;
    static long iconden = 0;
    static boolean orderConDen = false;
    static String old_msg = "";

// Handles a click while a drawing tool is active: the clicked point is added to the element
// under construction, and the element is stored once all its points are set.
static void setgraf(wndproec win, int xext, int yext, int ctrldown) {
	int i, np;
	int koint;
	// finished is cleared when a conventional sign or docking step stays incomplete or fails. The
	// status message and success logic read it.
	int finished = 1;
	int traectoria = 0;
	mbpstru tmbp = null;
	long adrmbp, adrgg;
	long adrgraf;
	char[] string = new char[32];

	if( gelem == 0 )return;

	// Tools 20 and 21 mark existing objects and need no point, so tmbp stays null for them.
	if( gelem != 20 && gelem != 21){
		if( qio.ltr.head.outbox) Kontur.clearoutbox();
        qio.ltr.head.inbox = false;
        qio.ltr.head.iden = Getparam.time(null);
	    // With bit 1 of ctrldown, a new point is created at the click position instead of picking
	    // an existing one. traectoria records this for the Bezier flag of tool 11.
	    if( ((ctrldown & 1) != 0)){
		        adrmbp = Newmbp.setmbp( win, xext, yext, 0);
                if( adrmbp != 0) traectoria = 1;
        }else{
		        adrmbp = Newmbp.getadrmbpxy( win, xext, yext);
	    }
	    if( adrmbp == 0){
	        if(gelem == 26) ComDgn.comdgn(R.string.MSG_NoFind);
		    return;
	    }
	    qio.codired = 139;
	    koint = qio.ired( qio.ltr , adrmbp, qio.bmbp);
	    if( qio.ie != 0) {
            return;
        } else{
            tmbp = new mbpstru( qio.bmbp.b, koint);
        }
        // Bezier control points are accepted only by tools 11 and 12, and only after two points
        // are set.
        if( tmbp.bezie()) {
            if( (gelem != 11 && gelem != 12) || npoint < 2){
	            ComDgn.comdgn(R.string.MSTR1303);
	            qio.ie=1;
	            return;
            }
        }
    }
	pron = Setelem.getpro( win.ap);
    if( pron == null) return;
    // For project types other than 9, an undocked point that coincides with more than one other
    // point is refused.
    if( (tmbp != null) && (pron.typ() != 9)){
	    if( tmbp.dock()) ;
        else{
	        sxystru xyar = Newmbp.getcoin( win, pron, tmbp.et());
	        if(xyar != null){
	            i = xyar.nel;
	            Newmbp.free( xyar);
	            if( i > 1){
		            Braromex.errmsg.str[Braromex.errmsg.ns++] = String.format(Braromex.mContext.getString(R.string.MSTR016), i);
		            ComDgn.comdgn(R.string.MSTR029);
				    qio.ie = 1;
				    return;
                }
            }
        }
    }
	boolean chang = pron.chang();

	// npoint is raised before the tool runs, and nContr keeps the old count. A branch that rejects
	// the click lowers npoint back, so npoint == nContr afterwards means the click was not taken.
	int nContr = npoint++;
    phrases.speak(R.raw.axe);
	kakgood:
	switch( gelem ) {
	case 1:

		// If the element under construction has been freed (by freelem after storing, or by an
		// abort), a stale npoint above 1 is reset so this click starts a new element.
		if( npoint != 1 && lin == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			lin = new linstru( Getparam.zero( ByteBuffer.allocate(54)), 0);
            lin.len(54);
			lin.typg(1);
			lin.typl(typl);
			lin.pi(0, tmbp.et());

			lin.xy(0).x(tmbp.xp());
			lin.xy(0).y(tmbp.yp());
            tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			// Picking the first point again is ignored. npoint falls back to 1, so the second
			// point is still awaited.
			if( lin.pi(0) == tmbp.et()) {
				npoint = 1;

            } else {
				lin.pi(1, tmbp.et());
				lin.xy(1).x(tmbp.xp());
				lin.xy(1).y(tmbp.yp());

				// The built record is stored first, then read back into qio.bgrf. Drawing and
				// bounds use the stored copy, and the construction buffer is released with
				// freelem.
				adrgraf = setgelem(lin.b);
				pron.chang(true);

				qio.codired = 140;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);

				linstru linnew = new linstru( qio.bgrf.b, koint);
                Analitic.addgabelem( pron, linnew.typg(), linnew.b, linnew.m);
				if(pron.akon() != 0) {
                    Ekran.ekrlin( win, linnew, adrgraf, null, true);
                }
				outwinlin( win, linnew.xy());
				freelem();
				if( !pron.nosketch() && qio.ltr.head.MbpCor){
                    Bitmap bmp = BitmapFactory.decodeFile( win.filebitmap);
                    // koint counts how many of the two endpoints were found on the sketch bitmap.
                    // Both found (koint == 2) leads to the correction question.
                    for( koint=0; ; koint++){
						if(koint >= 2)break;
						if(!Newmbp.getpoint( win, bmp, linnew.xy(koint).xy()))break;
                    }
                    bmp.recycle();
					if( qio.ltr.head.MbpCor && (koint == 2)) {
		                linnew.mark( true);

                        Braromex.asknoyes.Ask( 37, R.string.ASK_SKETCH_CORR, true);
                        // This return skips the status and counter updates at the end of the
                        // method.
                        return;
                    }
                }
            }
			break;
		}
		break;
	case 2:

		if( npoint != 1 && cir == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			cir = new cirstru( Getparam.zero( ByteBuffer.allocate(54)), 0);
            cir.len(54);
			cir.typg(2);
			cir.typl(typl);

			cir.pi(0, tmbp.et());
			cir.xy(0).x(tmbp.xp());
			cir.xy(0).y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			if( cir.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
			    cir.pi(1, tmbp.et());
			    cir.xy(1).x(tmbp.xp());
			    cir.xy(1).y(tmbp.yp());
			    adrgraf = setgelem( cir.b);
				pron.chang(true);
				qio.codired = 141;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);
				cirstru cirnew = new cirstru( qio.bgrf.b, koint);
                Analitic.addgabelem( pron, cirnew.typg(), cirnew.b, cirnew.m);
				if( pron.akon() != 0) Ekran.ekrcir( win, cirnew, adrgraf, null, true);

                outwincir( win, cirnew.xy());
				freelem();
            }
			break;
		}
		break;
	case 3:
	case 4:
		if( npoint != 1 && dug == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			dug = new dugstru( Getparam.zero( ByteBuffer.allocate(74)), 0);
            dug.len(74);
			dug.typl(typl);
			if( gelem == 4){
                dug.typg(4);
            }
            else{
                dug.typg(3);
            }
			dug.pi(0, tmbp.et());
			dug.xy(0).x(tmbp.xp());
			dug.xy(0).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

        case 2:
			if( dug.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
					dug.pi(1, tmbp.et());
					dug.xy(1).x(tmbp.xp());
					dug.xy(1).y(tmbp.yp());
					tmbp.mark( true);
                    Braromex.need_update=true;
            }
			break;

		case 3:
			if( dug.pi(0) == tmbp.et() || dug.pi(1) == tmbp.et()) {
				npoint = 2;
			} else {
				dug.pi(2, tmbp.et());
				dug.xy(2).x(tmbp.xp());
				dug.xy(2).y(tmbp.yp());

                adrgraf = setgelem(dug.b);
				pron.chang(true);

				qio.codired = 142;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);
				dugstru dugnew = new dugstru(qio.bgrf.b, koint);
                Analitic.addgabelem( pron, dugnew.typg(), dugnew.b,  dugnew.m);
				if(pron.akon() != 0) Ekran.ekrdug( win, dugnew, adrgraf, null, true);

                outwindug( win, dugnew.xy(), gelem);
				freelem();
            }
			break;
		}
		break;
	case 5:

		if( npoint != 1 && pol == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			pol = new polstru( Getparam.zero( ByteBuffer.allocate(2016)), 0);
            pol.len(36);
			pol.typg(5);
			pol.typl(typl);

			pol.np( npoint);
			pol.t( 0).et(tmbp.et());
			pol.t( 0).xy().x(tmbp.xp());
			pol.t( 0).xy().y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			Braromex.tool_option = R.id.IDM_Stop;

            break;

		default:
			// Only the previous point is compared, so clicking it twice is ignored but returning
			// to an earlier point is allowed.
			if( pol.t( npoint - 2).et() == tmbp.et()) {
				npoint--;
				break;
			}

			// The polyline holds at most 55 points in its 2016-byte buffer. The 56th point
			// discards the whole polyline and resets the count to 0.
			if( npoint < 56) {
				pol.len( polstru.lenpol( npoint));
				pol.np( npoint);
				pol.t( npoint - 1).et(tmbp.et());
				pol.t( npoint - 1).xy().x(tmbp.xp());
				pol.t( npoint - 1).xy().y(tmbp.yp());
                Analitic.buildpol( pol.t(), npoint, pol.pred(), false);
				tmbp.mark(true);
                Braromex.need_update=true;
            }
            else {
                polstru.free( pol);
				pol = null;
                Getparam.sprintf( string, 0, R.string.MSTR370, npoint);

                npoint = 0;
				Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf( string);
				ComDgn.comdgn(R.string.MSTR371);
                Sendstat.sendmbpcoun( -1);
                return;
            }
            break;
		}
		break;
	case 6:

		if( npoint != 1 && brk == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			brk = new brkstru( Getparam.zero( ByteBuffer.allocate(74)), 0);
            brk.len(74);
			brk.typg(6);
			brk.typl(typl);

			brk.pi(0, tmbp.et());
			brk.xy(0).x(tmbp.xp());
			brk.xy(0).y(tmbp.yp());

			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 2:
			if(brk.pi(0) == tmbp.et()) {
				npoint = 1;
            } else {
				brk.pi(1, tmbp.et());
				brk.xy(1).x(tmbp.xp());
				brk.xy(1).y(tmbp.yp());
				tmbp.mark( true);
                Braromex.need_update=true;
            }
			break;

		case 3:
			if(brk.pi(0) == tmbp.et() || brk.pi(1) == tmbp.et()) {
				npoint = 2;
			} else {
				brk.pi(2, tmbp.et());
				brk.xy(2).x(tmbp.xp());
				brk.xy(2).y(tmbp.yp());
				adrgraf = setgelem(brk.b);
				pron.chang(true);

				// setbreak turns the stored element into a polyline. A zero address means nothing
				// is drawn, but the construction is still freed.
				adrgraf = Analitic.setbreak(pron, adrgraf, false);
				if(adrgraf != 0) {
					qio.codired = 145;
			        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
					polstru brknew = new polstru( qio.bgrf.b, koint);
					Analitic.addgabelem( pron, brknew.typg(), brknew.b,  brknew.m);
					if(pron.akon() != 0) {
                        Ekran.ekrpol( win, brknew, adrgraf, null, true);
                    }
					outwinpol( win, brknew);
                }
				freelem();
            }
			break;
		}
		break;
	case 7:
	case 26:

		if( npoint != 1 && frg == null) {
			npoint = 1;
        }

		if( npoint == 1) {
			frg = new frgstru();
			frg.api = win.ap;
			frg.apo = 0;
			frg.ni = 0;
			frg.no = 0;
			tmbp.mark( true);
            Braromex.need_update=true;
		}

		// At most three source points are collected. Later clicks keep npoint at 3 so it does not
		// grow while target points are picked.
		if( npoint > 3)
			npoint = 3;

		// Clicks in the source window before any target window is chosen collect source points.
		// Once three are set, further clicks there do nothing.
		if( win.ap == frg.api && frg.apo == 0) {
			if( frg.ni < 3) {
				for( i = 0; i < frg.ni; i++) {
					if( frg.pi[i] == tmbp.et()) {
						npoint--;
						return;
					}
                }
				frg.pi[frg.ni] = tmbp.et();
				frg.xyi[frg.ni].x = tmbp.xp();
				frg.xyi[frg.ni].y = tmbp.yp();
				frg.ni++;
				Sendstat.sendmbpfrag(frg.ni, frg.no);
				tmbp.mark(true);
                Braromex.need_update=true;
            }
            break;
        }

		// A click in a different target window aborts the fragment unless multiple insertion is
		// on. With multiple insertion on, it restarts the target points.
		if( win.ap != frg.apo && frg.apo != 0) {
            if( !Insfragm.multins) {
				freelem();
				return;
            }
			else
				frg.no = 0;
        }

		frg.apo = win.ap;

		if( frg.api == frg.apo)
			return;

		for( i = 0; i < frg.no; i++)
			if( frg.po[i] == tmbp.et())
				return;

		frg.po[frg.no] = tmbp.et();
		frg.xyo[frg.no].x = tmbp.xp();
		frg.xyo[frg.no].y = tmbp.yp();

		frg.no++;

		Sendstat.sendmbpfrag(frg.ni, frg.no);
		tmbp.mark(true);
        Braromex.need_update=true;

		// The fragment is inserted once every source point has a matching target point.
		if( frg.no == frg.ni) {
			Newpage.saveundo( true,((gelem == 26) ? R.string.PSTR1613 : R.string.PSTR1380 ));
			Insfragm.insertfragm( frg, false);
			if( !Insfragm.multins)
				freelem();
			else {
				// With multiple insertion, a nonzero apo keeps the source points for the next
				// target window.
				frg.apo = 1;
			}
			pron.chang( true);
        }

		break;  /* Fragment */

	case 8:

		if( npoint != 1 && dis == null)
			npoint = 1;

		long_ edgeRef = new long_();
		konstru kontnew;
		while( true) {
			linstru linfind = getgrafet(pron, tmbp.et(), edgeRef, null);
			// Without an active contour no line is accepted, so the lookup always counts as
			// failed.
			if( (pron.akon() == 0))
				linfind = null;
			if( linfind == null) {
				if( dis == null)
					npoint = 0;
				else
					npoint = 1;
				ComDgn.comdgn(R.string.MSTR369);
				break kakgood;
			}
			if( !linfind.kont())
				continue;

			kontnew = getekont( pron, linfind.ed());
			if( (kontnew == null) || (kontnew.typk() != 0))
				continue;

			/* the contour must have both lines of type 0 and lines of other types */
			i = 0;
			koint = 0;
			for( np = 0; np < kontnew.ne(); np++) {
				linstru linobj = null;
				while( true) {
					linobj = Setelem.getnextgraf( pron, linobj, kontnew.ed( np));
					if( linobj == null)
						break;
					if( linobj.subo() == 0) {
						if( linobj.typl() == 0) i++;
						else koint++;
                    }
                }
            }
			if( (i == 0) || (koint == 0))
				continue;
			if( npoint == 1)
				break;
			if( npoint != 2)
				break kakgood;
			// The second point must lie on the same contour as the first. A point on another
			// contour makes the loop try the next line.
			if( dis.diskon() != kontnew.ek())
				continue;
			if( dis.pi(0) != tmbp.et()) {
				dis.pi(1, tmbp.et());
				dis.xy(1).x(tmbp.xp());
				dis.xy(1).y(tmbp.yp());
				agrf = setgelem(dis.b);
				pron.chang(true);
				pron.disr(true);
				kontnew.disr( true);
				outwinlin( win, dis.xy());
				freelem();
				qio.codired = 147;
				koint = qio.ired( qio.ltr, 0L, qio.bgrf);
				if( qio.ie != 0)
					break kakgood;
				dis = new disstru( qio.bgrf.b, koint);
				MDisrupt( null, 1, null, null);
				break kakgood;
            }
			npoint = 1;
			break kakgood;
        }

		dis = new disstru( Getparam.zero( ByteBuffer.allocate(74)), 0);
        dis.len(74);
		dis.typg(8);
		dis.typl(typl);
		// Line types 7 and 9 are stored as type 2 in a disruption.
		if( (typl == 7) || (typl == 9))
			dis.typl(2);

		dis.pi(0, tmbp.et());
		dis.xy(0).x(tmbp.xp());
		dis.xy(0).y(tmbp.yp());
		dis.diskon( kontnew.ek());
		tmbp.mark( true);
        Braromex.need_update=true;
		break;

	case 9:

		if( npoint != 1 && dar == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			dar = new darstru( Getparam.zero( ByteBuffer.allocate(114)), 0);
            dar.len(114);
			dar.typl(typl);
			dar.typg(9);
			dar.pi(0, tmbp.et());
			dar.xy(0).x(tmbp.xp());
			dar.xy(0).y(tmbp.yp());
			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 2:
		case 3:
		case 4:
			/* a point already set in this group is not taken again */
			for( i = (npoint == 4) ? 2 : 0; i < npoint - 1; i++) {
				if( dar.pi(i) == tmbp.et()) {
					npoint--;
					break kakgood;
				}
			}
			dar.pi(npoint - 1, tmbp.et());
			dar.xy(npoint - 1).x(tmbp.xp());
			dar.xy(npoint - 1).y(tmbp.yp());
			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 5:
			// The fifth point must differ from points 3 and 4. Otherwise npoint returns to 3 and
			// the fifth point is awaited again.
			if( dar.pi(2) == tmbp.et() || dar.pi(3) == tmbp.et()) {
				npoint = 3;
			} else {
				dar.pi(4, tmbp.et());
				dar.xy(4).x(tmbp.xp());
				dar.xy(4).y(tmbp.yp());
				adrgraf = setgelem(dar.b);
				pron.chang(true);

				adrgraf = Analitic.setellips(pron, adrgraf, false);
				if(adrgraf != 0) {
					qio.codired = 144;
			        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
					polstru polnew = new polstru( qio.bgrf.b, koint);
					Analitic.addgabelem( pron, polnew.typg(), polnew.b,  polnew.m);
					if(pron.akon() != 0) {
                        Ekran.ekrpol( win, polnew, adrgraf, null, true);
                    }
					outwinpol( win, polnew);
                }
				freelem();
            }
			break;
		}
        break;

	case 10:
		if( npoint != 1 && arc == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			arc = new arcstru( Getparam.zero( ByteBuffer.allocate(74)), 0);
            arc.len(74);
			arc.typl(typl);
			arc.typg(10);
			arc.pi(0, tmbp.et());
			arc.xy(0).x(tmbp.xp());
			arc.xy(0).y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			if( arc.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
				arc.pi(1, tmbp.et());
				arc.xy(1).x(tmbp.xp());
				arc.xy(1).y(tmbp.yp());
				tmbp.mark( true);
                Braromex.need_update=true;
			}
			break;

		case 3:
			// All three arc points must differ. A repeat sends the count back to 2.
			if (arc.pi(0) == tmbp.et() || arc.pi(1) == tmbp.et()) {
				npoint = 2;
				break;
            }
			arc.pi(2, tmbp.et());
			arc.xy(2).x(tmbp.xp());
			arc.xy(2).y(tmbp.yp());

			adrgraf = setgelem(arc.b);
			pron.chang(true);

			adrgraf = Analitic.setellips(pron, adrgraf, false);
			if(adrgraf != 0) {
				qio.codired = 143;
			    koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
				polstru polnew = new polstru( qio.bgrf.b, koint);
				Analitic.addgabelem( pron, polnew.typg(), polnew.b,  polnew.m);
				if(pron.akon() != 0) Ekran.ekrpol( win, polnew, adrgraf, null, true);
				outwinpol( win, polnew);
            }
			freelem();
			break;
		}
		break;

	case 11:
		if( npoint != 1 && con == null) {
			npoint = 1;
        }

		if( npoint == 1) {
            con = new constru( Getparam.zero( ByteBuffer.allocate(98)), 0);
            // Each point adds 20 bytes to the base length of 18. Four points give 18 + 4 * 20 =
            // 98, which is the buffer size.
            con.len(18);
			con.typg(11);
			con.typl(1);
            con.iden( (int) iconden);
            con.pred( orderConDen);
			if(tmbp != null)tmbp.mark( true);
            Braromex.need_update=true;
		}
		for( i = 0; i < con.np(); i++) {
			// A point already in the element is refused. finished = 0 keeps the status message
			// logic active for tool 11.
			if( con.t(i).et() == tmbp.et()) {
				npoint--;
				finished = 0;
				break kakgood;
			}
        }

		con.len( con.len() + 20);
		con.np( npoint);

		con.t( npoint - 1).et(tmbp.et());
		con.t( npoint - 1).xy().x(tmbp.xp());
		con.t( npoint - 1).xy().y(tmbp.yp());

        int znakdenz;
        // The number of points required comes from the built-in table for identifiers below
        // NConDen, and from the cdmp list otherwise.
        if( con.iden() < kedr.NConDen){
			for( i = 0; i < kedr.NConDen; i++) {
				if( Draftrnt.Conden[i].iden == con.iden())
					break;
            }
            znakdenz = Draftrnt.Conden[i].npunkt;
        } else {
            cdmstru cdm = graf.cdmp;
			while(cdm != null) {
                if( cdm.id == con.iden())break;
                cdm = cdm.next;
            }
            // If the identifier is not in the cdmp list, the click is aborted and help is shown.
            if( cdm == null) {
				ComDgn.comdgn(R.string.msg_cdmstru, "hlp_setconden.xml");
	        	qio.ie = 1;
	        	return;
            }
			znakdenz = cdm.ip;
        }
		Sendstat.sendmbpfrag( znakdenz, con.np());

		tmbp.mark(true);
        Braromex.need_update=true;
		// For a four-point list entry, a point created by Ctrl-click from the third point on
		// becomes a Bezier point.
		if( (con.iden() >= kedr.NConDen) && (znakdenz == 4) && traectoria != 0 && npoint > 2)
			tmbp.bezie( true);

		// More points are still needed, so the element stays under construction.
		if( znakdenz > npoint) {
			finished = 0;
			break;
		}

		Newpage.saveundo( true, R.string.PSTR1381);
		adrgg = Setelem.addelem(qio.ltr, pron, con, qio.bgrf);
		pron.chang( true);
		qio.codired = 148;
		koint = qio.ired( qio.ltr, adrgg, qio.bgrf);
		con = new constru( qio.bgrf.b, koint);
        if( con.iden() < kedr.NConDen ){
            con = paramconden( pron, con);
        }
		// paramconden may refuse the stored element. In that case it is deleted again and the
		// count reset.
		if( con == null ){
			Setelem.delelem( qio.ltr, pron, adrgg, qio.bgrf);
            npoint = 0;
            Sendstat.sendmbpcoun( -1);
			break;
        }
		Analitic.addgabelem( pron, con.typg(), con.b,  con.m);
		if( con.iden() >= kedr.NConDen)phrases.speak( R.raw.have_to_wait);
		outwincon( win, con);

		npoint = 0;
        Sendstat.sendmbpcoun( -1);
		// A four-point list entry then goes on to Bezier editing of the stored element.
		if((con.iden() >= kedr.NConDen) && (znakdenz==4)) {
			Newmbp.startCDBezier(win, adrgg);
        }
		con = null;
		break;

	case 12:

		if( npoint != 1 && spl == null) {
			npoint = 1;
        }

		// From the third spline point on, a point already used by a graph element or a fixed point
		// is refused unless it is a Bezier point.
		if( (npoint > 2) && !tmbp.bezie()){
			if( Newmbp.getgrallet( pron, tmbp.et(), null, null) != null || tmbp.fixSTP()) {
				ComDgn.comdgn(R.string.MSTR1033);
				qio.ie=1;
				npoint--;
				return;
            }
        }

		switch( npoint ) {
		case 1:
			spl = new splstru( Getparam.zero( ByteBuffer.allocate(94)), 0);
            spl.len(94);
			spl.typl(typl);
			spl.typg(12);
			spl.pi(0, tmbp.et());
			spl.xy(0).x(tmbp.xp());
			spl.xy(0).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
		case 3:
			if (spl.pi(0) == tmbp.et() || spl.pi(1) == tmbp.et()) {
				npoint--;
				Sendstat.sendexecut( R.string.MSTR1324);
				break;
            }

			if( (npoint > 2)){
				// A point refused by bangle() is not taken. Accepted points after the second are
				// marked as Bezier points.
				if( tmbp.bangle() ) {
					npoint--;
					Sendstat.sendexecut( R.string.MSTR1324);
					break;
				}
				tmbp.bezie( true);
			}

			spl.pi( npoint - 1, tmbp.et());
			spl.xy( npoint - 1).x(tmbp.xp());
			spl.xy( npoint - 1).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 4:
			if (spl.pi(0) == tmbp.et() || spl.pi(1) == tmbp.et() || spl.pi(2) == tmbp.et()) {
				npoint = 3;
			} else {
				if( !tmbp.bangle()) {
					spl.pi(3, tmbp.et());
					spl.xy(3).x(tmbp.xp());
					spl.xy(3).y(tmbp.yp());
					tmbp.bezie( true);
					adrgraf = setgelem(spl.b);
					pron.chang(true);

					adrgraf = Analitic.setspline(pron, adrgraf, false);
					if(adrgraf != 0) {
						qio.codired = 146;
				        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
						polstru splnew = new polstru( qio.bgrf.b, koint);
						Analitic.addgabelem( pron, splnew.typg(), splnew.b,  splnew.m);
						if(pron.akon() != 0) Ekran.ekrpol( win, splnew, adrgraf, null, true);
						outwinpol( win, splnew);
                    }
					freelem();
				} else {
					npoint--;
					Sendstat.sendexecut( R.string.MSTR1324);
				}
			}
			break;

		default:
			break;
		}
		break;  /* spline */

    case 20:
    case 21:
            // Marking places no element point, so the earlier increment is undone, with npoint
            // never below 0.
            npoint--;
            if(npoint < 0)npoint=0;
            if(ToolBsPu.pointer == win.hwnd.num){
				KOORD koord = new KOORD();
				Analitic.kordWM( win, xext, yext, koord);
				ToolBsPu.xypointer.copy( koord);
				Braromex.need_update=true;
                break;
            }
            if( (ctrldown&2) !=0 ) onlyline = true;
            else onlyline = false;

            MarkDraft = true;
            MarkRectPro = 0;
            markconden = false;
			ToolGraf.setmarkgraf( win, xext, yext);
            // The mark position found by setmarkgraf is kept in xml and yml.
            xml = xmk;
            yml = ymk;

        break;
	case 22:
		setinputproc( win, pron, tmbp);
		npoint=0;
        break;
	case 23:
		if(tmbp != null){
			// The absolute address of the picked point record is stored for the route length
			// question.
			Newmbp.BegExtrem.ax = (qio.bmbp.a + tmbp.m);
    	    String mess=String.format( Locale.getDefault() , Braromex.mContext.getString(R.string.ASK_RouteLen), tmbp.et());
        	Braromex.asknoyes.Ask( 38, mess );
        }
		npoint = 0;
        break;
	case 24:
        // docking
			if( dok == null){
				npoint = 1;
		    }
			if( npoint == 1 ){
				if( Newproec.test3D( pron) != 0){
        			freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				dok = new dokstru( Getparam.zero( ByteBuffer.allocate(624)), 0);
                dok.len(120);
				dok.ep1( pron.ep());
				dok.typ(34);
		    	// For a type 11 first project, its first part of type 2 is remembered as ep2 and
		    	// flagged as solid.
		    	if( pron.typ() == 11 ){
   	   		    	iprstru iprp = null;
	       	    	while( true){
		               	iprp = Setelem.getnextelem( qio.ltr, pron.apar(), iprp, qio.bpar);
			        	if( iprp == null) break;
				    	if( iprp.typ() == 2 ) break;
                    }
                    if( iprp != null ){
						dok.ep2( iprp.ep());
						dok.solid1(1);
                    }
                }
            }
			// At most 63 points are taken in the first project. npoint is held at 64 after that.
			if( npoint > 63 )npoint=64;
			if( win.ep == dok.ep1()){
				if( npoint <= 63 ){
					for( i=0; i < dok.ni(); i++ ){
						if( dok.et(i,0) == dokmbp( dok, tmbp, false)){npoint--; return;}
                    }
					dok.et( dok.ni(), 0, dokmbp( dok, tmbp, false));
					tmbp.cbug(1);

					dok.ni(dok.ni()+1);
					Sendstat.sendmbpfrag( dok.ni(), 0);
                }
            } else {
            	if( (pron.typ() != 9) && (pron.typ() != 11)){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1611);
                    return;
                }
				// The second project needs at least three points already set in the first. All its
				// points must also come from the same project.
				if( npoint < 4 || ((dok.no() != 0)&&(pron.ep() != dok.ep2()))){
       	            freelem();
                    Sendstat.sendexecut(R.string.MSTR1611);
                    return;
                }
				if( (dok.no() == 0) && ( Newproec.test3D( pron) != 0 )){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				if( (dok.no() == 0) && dok.solid1() && (dok.ep2() == pron.ep())){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				// A type 11 second project always pairs exactly three points. Its solid part must
				// not be the first project itself.
				if( pron.typ() == 11 ){
			    	iprstru iprp = null;
				    while(true){
				       	iprp = Setelem.getnextelem( qio.ltr, pron.apar(), iprp, qio.bpar);
					    if( iprp == null) break;
    					if( iprp.typ() == 2 ) break;
                    }
                    if( iprp != null ){
                    	if( iprp.ep() == dok.ep1()){
    		                freelem();
                    		Sendstat.sendexecut(R.string.MSTR1346);
	                    	return;
                        }
						dok.solid2(1);
                    }
		            dok.ni(3);
                }
				for( i=0; i < dok.no(); i++ ){
					if( dok.et(i,1) == dokmbp( dok, tmbp, true) ) return;
                }

				dok.et( dok.no(), 1, dokmbp( dok, tmbp, true));
				tmbp.cbug(1);

				dok.no(dok.no()+1);
				dok.ep2( pron.ep());

				Sendstat.sendmbpfrag( dok.ni(), dok.no());
				if( dok.no() == dok.ni() ){
					Newpage.saveundo( true, R.string.PSTR1613 );
			    	pron = Setelem.getepro( dok.ep1());
					if( pron != null ){
						/* remove every earlier docking record before storing the new one */
						while( true ){
				    		dokstru dokp = null;
				    		while(true ){
				        		dokp = Setelem.getnextelem( qio.ltr, pron.apar(), dokp, qio.bpar);
					    		if( dokp == null) break;
    							if( dokp.typ() == 34 ) break;
                            }
							if( dokp == null) break;
			    	    	Setelem.delelem( qio.ltr, pron, (qio.bpar.a + dokp.m), qio.bpar);
                        }
						// Each target point adds 8 bytes to a base of 119. Three pairs give 119 +
						// 24 = 143.
						dok.len( 119 + 8 * dok.no());
						dok.start(1);
						Setelem.setelem( qio.ltr, pron, dok, qio.bpar);
						Newproec.docking3D( pron);
						// A docking3D error clears finished, so no success message is shown and
						// the chart is not refreshed.
						if( qio.ie != 0) finished = 0;
                    } else {
						finished = 0;
					}
                	freelem();
                	npoint=0;
                	Sendstat.sendmbpcoun( -1);
					if( finished != 0){
                		Sendstat.sendexecut(R.string.MSTR1612);
						graf.PostMessage( Braromex.hWndKedr, 3, graf.MAKEWPARAM(R.id.IDM_Chart, 0), null);
                	}
                }
            }
		break;
	}

	// && binds tighter than ||, so this reads as: not 22 and not 23, and then either none of 7,
	// 21, 11, 26, or tool 11 with the element still unfinished.
	if( (gelem != 22) && (gelem != 23) && ((gelem != 7) && (gelem != 21) && (gelem != 11) && (gelem != 26 ) || ((gelem == 11)&&(finished==0)) ) ){
		// On a rejected click the current status text is saved once and the "no use" text is
		// shown. The next accepted click restores the saved text.
		if( npoint == nContr){
            if(old_msg == null)old_msg=Sendstat.sendnouse();
        }else if(old_msg != null){
			Sendstat.sendexecut(old_msg);
            old_msg=null;
        }
    }

	if( (gelem != 7) && (gelem != 11) && (gelem != 26) && (gelem != 24)&& (gelem != 20) && (gelem != 21)&& (gelem != 22) && (gelem != 23) )Sendstat.sendmbpcoun( npoint);
	// This runs only on the click that first changes the project. It greys the chart item, and
	// marks the project not ready for every tool except fragments.
	if( !chang && pron.chang() && (gelem != 11)) {
        Menuexec.setmenugray( R.id.IDM_Chart);
        if( (gelem != 7) && (gelem != 26) ) pron.ready(false);
    }
    // Every point of the project is walked. Any with a nonzero cbug flag is repainted. Flag 2 is
    // cleared after one repaint, while flag 1 (set by docking) stays.
    if( (gelem!=22) && (gelem!=23)){
		tmbp = null;
		while(true){
	        tmbp = Setelem.getnextelem( qio.ltr, pron.ambp(), tmbp, qio.bmbp);
		    if( tmbp == null) break;
	        if(tmbp.cbug() != 0) {
	        	Setprnt.invalidatembp( win, tmbp);
            }
            if(tmbp.cbug() == 2){
            	tmbp.cbug( 0);
            }
        }
    }
}

}
