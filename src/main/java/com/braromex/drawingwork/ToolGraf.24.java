package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToolGraf
{
	static boolean Later = false;
	static wndproec wpr3D = null;
	static wndproec wprBase = null;
	static long agrf = 0;
	static long et_base = 0, ep_base = 0;
	static long et_sec = 0, ep_sec = 0;

	/**
	 * Two-step pick: the first call for a window stores it as wprBase, and a later call from a
	 * different window records the second side and asks for confirmation.
	 */
	static void setinputproc(
			final wndproec in_wpr, 
			final prostru pro, 
			final mbpstru in_mbp)
	{
		if( 
				(pro.typ() == (short)0 || pro.typ() > 6) 
				|| 
				pro.nobld()
		)
		{
			Sendstat.sendexecut(R.string.MSTR1283);
			return;
		}
		if( pro.chang() )
		{
			Sendstat.sendexecut(R.string.MSTR707);
			return;
		}

		// The absolute position of in_mbp is taken before the scans below and handed to qio.ired
		// once they end.
		final long k_mbp = 
				qio.bmbp.a + 
				in_mbp.m;		

		linstru lin = null;
		while( (lin = Setelem.getnextelem(
				qio.ltr,
				pro.agrf(), 
				lin, 
				qio.bgrf)) != null )
		{
			// The compared slot depends on the type: pi(1) for type 2, pi(2) for types 3 and 9. A
			// match leaves lin non-null, which rejects in_mbp below.
			final short type = lin.typg();
			if(
					((type == 2) && 
					(cirstru.cirstru_(lin).pi(1) == 
					in_mbp.et())) 
					||
					((type == 3) && 
					(dugstru.dugstru_(lin).pi(2) == 
					in_mbp.et())) 
					||
					( (type == 9) && 
					(darstru.darstru_(lin).pi(2) == 
					in_mbp.et())) 
			)
				break;
		}

		if( 
				lin != null 
				|| 
				in_mbp.bezie() 
				|| 
				in_mbp.nobld()			
				|| 
				in_mbp.ctrlp()
				||
				in_mbp.screw()
				||
				in_mbp.fixSTP()
		)
		{			
			Sendstat.sendexecut(
					R.string.MSTR1033);
			Setelem.getpro(in_wpr.ap);
			return;
		}

		mbpstru mbpp = null;
		while( (mbpp = Setelem.getnextelem(
				qio.ltr,
				pro.agrf(), 
				mbpp, 
				qio.bmbp)) != null )
			mbpp.mark(false);

		qio.codired = 573;

		qio.ired(
				qio.ltr, 
				k_mbp, 
				qio.bmbp);

		if( wprBase == null )
			wprBase = in_wpr;

		if( wprBase == in_wpr )
		{
			prostru p = Setelem.getpro(
					DlgInputProc.ap3D);			
			if( p != null )
			{
				// set once the 3D process has any element of type 2
				boolean prz = false;
				iprstru ip = null;

				while( 
						(ip = Setelem.getnextelem(
							qio.ltr, 
							p.apar(), 
							ip, 
							qio.bpar)) != null )
				{
					if( ip.typ() != 2 )
						continue;
					if( ip.ep1() == 
						wprBase.ep || 
							ip.ep2() ==
							wprBase.ep )
					{
						prz = true;
						break;
					}
					prz = true;
				}

				Setelem.getpro(wprBase.ap);

				// The 3D process has type-2 elements, but none has wprBase.ep as ep1 or ep2. The
				// base pick is then cleared and refused.
				if(  prz == true &&
						ip == null )
				{
					et_base = ep_base = 0;
					wprBase = null;
					ComDgn.comdgn(
							R.string.MSTR1288_);
					Setelem.getpro(in_wpr.ap);
					return;				
				}

				// ep_base/et_base stay set until a rejected pick resets them to 0.
				ep_base = wprBase.ep;
				et_base = in_mbp.et();
				in_mbp.mark(true);
				Sendstat.sendexecut(R.string.
						IDD_SetMbpComDlg2);
			}
			else
			{
				wprBase = null;
				Setelem.getpro(in_wpr.ap);
				return;
			}
		}
		else
		{
			// Any window other than wprBase gives the second pick, stored apart from the base.
			ep_sec = in_wpr.ep;
			et_sec = in_mbp.et();
			in_mbp.mark(true);			
			Setelem.getpro(in_wpr.ap);

			Braromex.asknoyes.Ask(35, R.string.
					MSTR708);
		}		
	}

	static fabstru setfabricdef(prostru pro)
	{
		// The 42-byte zeroed buffer must match len(42). Every field not set here stays zero.
		fabstru fabstru = new fabstru(Getparam.zero(ByteBuffer.allocate(42)), 0L);

		fabstru.len(42);

		fabstru.typ(26);
		fabstru.ung1(0.01f);
		fabstru.unt1(0.01f);
		fabstru.ung2(0.01f);
		fabstru.unt2(0.01f);
		fabstru.decor(1);

		long offset = Setelem.setelem(
				qio.ltr, 
				pro, 
				fabstru, 
				qio.bpar);

		// The returned element is the stored copy read back at the new offset, not the local
		// buffer.
		return fabstru.fabstru_(
				Setelem.elem(
						qio.ltr, 
						offset, 
						qio.bpar));
	}

	static void listevol(
			final HWND hwnd,
			final long end_ed,
			final long Ep_ef,
			final int ed_base)
	{
		prostru pro = null;		
		char namepro[] = new char[1028];		

		MEvolvent mEvolvent = (MEvolvent)Braromex.dlghand;

		if(mEvolvent == null)
			return;

		// The flag is restored after the scan and before the critical section is left. The early
		// return above happens before either is touched.
		boolean noUpdate = Outproec.NoUpdateWndProc;
		Outproec.NoUpdateWndProc = true;
		qio.EnterCriticalSection(qio.CritEvent);
		long base = qio.bpro.a;

		if( mEvolvent.ListEvol != null )
		{
			mEvolvent.ListEvol.clear();
			mEvolvent.ListEvolData.clear();
		}

		int k = 0;

		while( (pro = Setelem.getnextelem(
				qio.ltr, 
				qio.ltr.head.pro,
				pro,
				qio.bpro)) != null)	
		{
			if(
					(pro.typ() != (short)0) || 
					(pro.drag()) || 
					pro.vie3D()
			)
				continue;

			evlstru eval = null;
			boolean bAddProc = false;
			// A type-11 parameter that does not match end_ed and ed_base, or any type-32
			// parameter, stops the scan without listing. eval == null means the scan ran to the
			// end.
			while( (eval = Setelem.getnextelem(
					qio.ltr, 
					pro.apar(), 
					eval, 
					qio.bpar)) != null )
			{
				if( eval.typ() == 11 )  
				{
					if( (eval.ep() != end_ed ||
							eval.group() != ed_base) )
						break;
					if( eval.base() )
					{
						bAddProc = true;
						break;
					}
				}
				else if( eval.typ() == 32 )  
					break;
			}

			// a process without such parameters is listed only when it has no graphics
			if(
					(eval == null) && 
					(pro.agrf() == 0)
			)
				bAddProc = true;

			if( bAddProc )
			{	  
				Getparam.namepro(pro, namepro);

				if(
						(eval != null) && 
						(eval.noshow())
				)
				{
					// strrchr returning 0 is treated as "no '-'", so the text goes at the
					// terminator; i == 0 after that means an empty name and nothing is inserted.
					int i = 0;

					if( (i = Getparam.strrchr(namepro, '-')) == 0 )
						i = Getparam.strchr(namepro, '\0');
					if( i != 0 )
					{
						String c = Braromex.mContext.getString(R.string.
								MSTR1450);
						int c_i = c.length();
						// The tail is shifted right by c_i-1 and c_i-1 chars of c are written.
						// With '-' at 5 and c of 4 chars, the tail moves to 8 and 3 chars land at
						// 5..7.
						Getparam.memmove(
								namepro, 
								c_i + i-1,
								namepro,
								i,
								Getparam.strlen(namepro, i)+1);
						Getparam.memcpy(
								namepro, 
								i, 
								c.toCharArray(), 
								0,
								c_i-1);
					}	    	    
				}

				mEvolvent.ListEvol.add(Getparam.StringOf(namepro));
				mEvolvent.ListEvolData.add(Long.valueOf(pro.ep()));
				// k counts only listed processes, so curcelect is an index into ListEvol.
				if( pro.ep() == Ep_ef )
					MEvolvent.curcelect = k;
				k++;
			}
		}

		qio.codired = 576;
		qio.ired(qio.ltr, base, qio.bpro);
		Outproec.NoUpdateWndProc = noUpdate;
		qio.LeaveCriticalSection(qio.CritEvent);
	}

	static boolean acceptmbpevl(prostru pro, long pi, long e3D)
	{		  
		long base = qio.bpar.a;
		evlstru eval = null;
		boolean res = false;
		while( (eval = Setelem.getnextelem(qio.ltr, pro.apar(), eval, qio.bpar)) != null )	
		{  	    
			// Parameters belonging to the same e3D are skipped. The result is true only if another
			// one uses pi in pi(0) or pi(1).
			if( eval.typ() != 11 || eval.e3D() == e3D ) 
				continue;
			if( eval.pi(0) == pi ||
					eval.pi(1) == pi )
			{
				res = true;
				break;
			}  
		}      

		qio.codired = 578;
		qio.ired(qio.ltr, base, qio.bpar);
		return(res);  
	}

	/**
	 * Finds the highest turn strictly below eval.turn() among type-11 parameters of another ed
	 * sharing the begin point. With turns 1, 3, 5 and last 4, it picks 3. Returns 0.0 and sets
	 * plevl to -1 when none matches.
	 */
	static double getlastevl(long at, evlstru eval, int_ plevl)
	{            
		long base = qio.bpar.a;		

		long ed = eval.ed();    
		long pi = eval.pi(eval.begin());     
		int last = eval.turn();    
		int maxturn = -1;
		double corn = 0.0;

		evlstru evl = null;
		while( (evl = Setelem.getnextelem(qio.ltr, at, evl, qio.bpar)) != null )	
		{					           	  
			if( evl.typ() != 11 ) 
				continue;
			if( evl.ed() == ed )
				continue;            
			if( (evl.pi(0) == pi) || (evl.pi(1) == pi) )
				if( (evl.turn() > maxturn) && (evl.turn() < last) )
				{
					maxturn = evl.turn();
					corn = evl.corn();        
				}  
		}

		if( plevl != null )
			plevl.i = maxturn;

		qio.codired = 579;
		qio.ired(qio.ltr, base, qio.bpar);
		return corn;    
	}

	static void deltukgraf(
			final wndproec wpr,
			final int frg)
	{
		prostru pro = Setelem.getpro(wpr.ap);
		long base = qio.bpar.a;
		tukstru tukstru = null;

		while( (tukstru = Setelem.getnextelem(
				qio.ltr, 
				pro.apar(), 
				tukstru, 
				qio.bpar)) != null)
		{
			// frg == 0 takes every type-15 fragment.
			if( ( tukstru.typ() != 15 ) ||
					( ( (frg != 0) ) && (tukstru.frag() != frg) ) ) 
				continue;
			linstru lin = null;
			while( (lin = Setelem.getnextelem(
					qio.ltr, 
					pro.agrf(), 
					lin, 
					qio.bgrf)) != null )
			{
				// Lines outside the fragment get graf.mark back, so only this fragment's lines are
				// marked true.
				if(  lin.frag() ==  tukstru.frag())
					lin.mark(true);
				else
					lin.mark(graf.mark);
			}          
			// Position is saved per fragment because deletgraf runs inside the loop.
			long base1 = qio.bpar.a;     
			deletgraf(wpr, true);	  
			qio.codired = 580;         
			qio.ired(       
					qio.ltr, 
					base1,
					qio.bpar);
		}

		qio.codired = 581;

		qio.ired( 
				qio.ltr, 
				base,
				qio.bpar);
	}

	static void delmbplat(latstru latstru)
	{
		if( latstru.ep() == 0 )
			return;
		long base = qio.bpro.a;
		prostru apro = Setelem.getepro(latstru.ep());        
		if( apro != null )
		{
			mbpstru mbplat = null;
			while( (mbplat = Setelem.getnextelem(
					qio.ltr, 
					apro.ambp(), 
					mbplat, 
					qio.bmbp)) != null )
			{
				boolean deleted = false;
				for(int i = 0; i < 2; i++)
					if( 
							(latstru.pi(i) != 0 ) &&
							( latstru.pi(i) ==  mbplat.et()) )
					{
						Setelem.delelem( 
								qio.ltr, 
								apro, 
								qio.bmbp.a + 
								mbplat.m, 
								qio.bmbp);
						deleted = true;
						break;
					}          
				// after a deletion the scan starts again from the first element
				if( deleted )
					mbplat = null;
			}
		}

		// The link is cleared even when the owning process is not found.
		latstru.ep(0L);
		for(int i = 0; i < 2; i++)
			latstru.pi(i, 0L);

		qio.codired = 582;

		qio.ired(qio.ltr, base, qio.bpro);
	}

	static void msgoherp3D(
			final wndproec wpr,
			final wndproec wpro)
	{
		char buf[] = new char[1028],
			msg[] = new char[780];

		prostru pro = Setelem.getpro(wpr.ap);
		if( pro != null )
		{
			Getparam.strnamepro(pro, buf);
			// msg takes the first name before buf is reused for the second.
			Getparam.sprintf(msg, Braromex.mContext.getString(
					R.string.MSTR1246), buf);

			pro = Setelem.getpro(wpro.ap);
			Getparam.strnamepro(pro, buf);
			Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(buf);
			ComDgn.comdgn(msg);
		}
	}

	static void setbutsolid(HWND hDlgStk, boolean mode)
	{
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Create), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Base), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Corn), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Execut), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Rib), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Seam), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Bend), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Relief), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Tuck), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Chord), mode); 
	}

	static void setflagsurf(HWND hwnd, wndproec wpr, evlstru evl, boolean isProcPart)
	{	  
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_CreateSurface), true);

		if( evl.surf() )
		{
			graf.CheckDlgButton(hwnd, R.id.IDC_CreateSurface, true);
			if( isProcPart )
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), true);        
			else
				ContextMenu.EnableWindow( ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), false);  

			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Auto), true);  
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_CreateSurface), true);
			if( evl.autok() )
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), true);
			else
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), false);

			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Back), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllNoShow), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllShow), true);       
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side1), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side2), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SideTxt), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoContur), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllNoCont), true);	   
		}
		else
		{
			graf.CheckDlgButton(hwnd, R.id.IDC_CreateSurface, false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side1), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side2), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Auto), false);  
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SideTxt), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Back), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow), false);	     
			// Clearing these flags makes the checkboxes below show unchecked.
			evl.autok(0);
			evl.back(0);
			evl.noshow(0);
		}

		if( evl.dubl() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Dubl, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Dubl, false);

		if( evl.autok() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Auto, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Auto, false);

		if( evl.later() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Later, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Later, false);

		Later = evl.later();

		graf.CheckDlgButton(hwnd, R.id.IDC_Back, evl.back());
		graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, evl.noshow());

		// A null wpr3D counts as not solid.
		if( (wpr3D != null) ? wpr3D.solid() : false)
			setbutsolid(hwnd, false);
	}

}
