package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToApplet {
	static maprstru mapr = null;
	static boolean cursormove = false;
	
	// Функция построения образов Приложений
	static void appletwpro(wndproec wpro, prostru pro, boolean mode) {
		txistru txi = null;

		// Runtime images are rebuilt when the project has changed, or always when mode is false.
		// Old images are cleared only in the changed case.
		if(pro.chang() || !mode) {
			if(pro.chang()) { 
				clearntapplet(pro);
			}
			loadrntapplet(pro);
			// Each later step runs only while qio.ie still reports no error from the previous one.
			if( qio.ie == 0) createrntapplet(pro);
			if( qio.ie == 0) setrntapplet(pro);
			if(mapr != null) unloadrntapp(wpro, pro);
		}
		
		// The first pass clears the work flag on every type 3 element, so the second pass handles
		// each one exactly once.
		while (true) {
	     	txi = Setelem.getnextelem(qio.ltr, pro.aapp(), txi, qio.bapp);
	     	if(txi == null) break;
	     	if(txi.typ() == 3) txi.work(false);
		}
		txi = null;
		while (true) {
			boolean deliter = false;
	     	txi = Setelem.getnextelem(qio.ltr, pro.aapp(), txi, qio.bapp);
	     	if(txi == null) break;
	     	// Elements already marked as worked are skipped. A restart after a shift in the buffer
	     	// therefore never repeats an element, and the scan ends.
	     	if(txi.typ() != 3 || txi.work()) continue;
			long ofstxi = qio.bapp.a + txi.m;
			if(txi.thrust()) MasterAp.thrustxi(pro, txi, null);
			txi = TextFont.stirupbox(pro, txi);
			txi.work(true);
			// The offset is compared before and after stirupbox because that call can move the
			// element inside qio.bapp.
			if(ofstxi != qio.bapp.a + txi.m) deliter = true;
			// Элемент сместился в буфере: просмотр начинается заново
			if(deliter) {
				txi = null;
				continue;
			}
		}
		Analitic.getgabproapp(pro);
		Outproec.wprorestored(wpro);
		graf.UpdateWnd(wpro.hwnd);
	}

	// Коррекция огразмеренных допусков
	static void rebuildopusk(prostru pro) {
		dopstru beldop = null;
		KOORD delta;
		delta = new KOORD();

		while (true) {
	     	beldop = Setelem.getnextelem(qio.ltr, pro.aapp(), beldop, qio.bapp);
			if(beldop == null) break;
			if( beldop.typ() == 6 ) {
				// A type 6 tolerance is repositioned to the x of rec(0) and the y of rec(1).
				delta.x = beldop.rec(0).x();
				delta.y = beldop.rec(1).y();
				setkorddop(pro, beldop, delta, false);
			}
		}
	}

	// Построение образов Приложений
	static void appletbuild() {
		wndproec wpro = null;
		prostru pro = null;
		
		// The whole pass over projects runs inside CritEvent. Projects without a window are
		// skipped.
		qio.EnterCriticalSection(qio.CritEvent);   
		while (true) {
			pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,  pro, qio.bpro);
			if(pro == null) break;
			wpro = Setelem.getwprepro(pro.ep());
			if(wpro == null) continue;
			if(pro.chang()) rebuildopusk(pro);
			appletwpro(wpro, pro, true);
			ToolGraf.shapingcross(pro);
			// Change flags are cleared only after the rebuild, so rebuildopusk and the clearing of
			// images run once per change.
			pro.chang(false);
			wpro.chang = false;
		}
		qio.LeaveCriticalSection(qio.CritEvent);   
	}

	// Перестроение образов Приложений
	static void appletrework() {
		wndproec wpro = null;
		prostru pro = null;
		rntstru rnt;
		
		qio.EnterCriticalSection(qio.CritEvent);   
		wpro = Setelem.getwprepro(Outproec.curpro);
		if(wpro != null) {
			pro = Setelem.getpro(wpro.ap);
			if(pro != null) {
				rnt = null;
				while (true) {
					rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
			     	if(rnt == null) break;
					// Every runtime image is marked as not installed before appletwpro is called
					// with mode false, which forces a reload.
					rnt.inst(false);
				}
				appletwpro(wpro, pro, false);
			}
		}
		qio.LeaveCriticalSection(qio.CritEvent);   
	}


	static void touchpoint(wndproec wpro, int wx, int wy, KOORD delta) {
		mbpstru mbp;
		long ofsmbp = 0;
		float x = (float)wx;
		float y = (float)wy;
		int bufsize;
		
		Analitic.kordWM(wpro, x, y, delta);
		ofsmbp = Newmbp.getadrmbpxy(wpro, wx, wy);
		if(ofsmbp != 0) {
			bufsize = qio.ired(qio.ltr, ofsmbp, qio.bmbp);
			if(qio.ie != 0) return;
			mbp = new mbpstru(qio.bmbp.b, bufsize);
			// The point snaps to the stored point only when it lies within testzone on both axes.
			// Otherwise delta keeps the converted touch coordinates.
			if( Analitic.fabs(Analitic.kordx(wpro, mbp.x()) - x) < kedr.testzone &&
					Analitic.fabs(Analitic.kordy(wpro, mbp.y()) - y) < kedr.testzone ) {
				delta.x = mbp.x();
				delta.y = mbp.y();
			} 
		} 
	}
	
	static void createremark(wndproec wpro, int wx, int wy) {
		remstru  bel;
		remstru  copybel;
		ByteBuffer bBuf; 
		char [] txt = new char[780];
		char [] txt1 = new char[780];
		KOORD tP = new KOORD();
		KOORD[] uvr = new KOORD[2];
		Analitic.KOORD_(uvr);
		int bufsize;
		int [] wtxt = null; 
		int lwtxt;

		touchpoint(wpro, wx, wy, tP);
		if(qio.ie != 0) {
			ComDgn.comdgn(String.format(Braromex.mContext.getString(R.string.memreserv), qio.codired));
			qio.ie = 1;
			return;
		}
		graf.amarkapp = 0;
		if(MasterAp.CopyApp == 0) { 
			// A new remark is a zeroed 66-byte record.
			bBuf = Getparam.zero(ByteBuffer.allocate(66));
			bel = new remstru(bBuf, 0);
			bel.len(66);
			bel.typ(1);
			bel.hitxt(TextFont.DefHInd);
			bel.ital(true);
			if(!qio.ltr.head.ISO) bel.typa((2 | 1));
			else bel.typa(7);
			bel.typH(0);
		} else { // Копирование текста Приложения Поясняющая надпись
			qio.codired = 98; 
			bufsize = qio.ired(qio.ltr, MasterAp.CopyApp, qio.bapp);
			if(qio.ie != 0) {
				MasterAp.CopyApp = 0;
				Sendstat.setprobkey(2, false);
				Braromex.mActivity.invalidateOptionsMenu();
				return;
			} else { 
				bBuf = qio.bapp.b;
				copybel = new remstru(bBuf, bufsize);
			}
			// The copied text occupies the record length minus 64.
			lwtxt = copybel.len() - 64;
			// При нажатой клавише число в конце копируемого текста увеличивается на единицу
			if (Braromex.GetAsyncKeyState(2) < 0) { 
				Pak.dco(txt, 780, copybel.utxt(), copybel.len() - 66);
				Getparam.strcpy(txt1, txt, copybel.lup());
				txt[copybel.lup()] = '\0';
				int prechtxt = Getparam.delbel(Getparam.strlen(txt), txt) - 1;
				int l; 
				for(l = prechtxt; l >= 0; l--) if(txt[l] != ' ' && Getparam.istu(txt[l])) break;
				// A number is rewritten only when a trailing part was found after position l.
				// Adding one can lengthen it (9 becomes 10), so lwtxt and lup are recomputed from
				// the new text.
				if(l < prechtxt) {
					Getparam.sprintf(txt, l + 1, "%d", (int) Getparam.atol(txt, l + 1) + 1);
					lwtxt = Getparam.strlen(txt);
					wtxt = new int[lwtxt]; 
					Getparam.strcat(txt, txt1);
					copybel.lup(lwtxt);
					lwtxt = Pak.eco(txt, wtxt, lwtxt);
				}
			}
			// The buffer holds the 66-byte header plus the encoded text.
			bBuf = Getparam.zero(ByteBuffer.allocate(lwtxt + 66));	
			bel = new remstru(bBuf, 0);
			if(remstru.memcpy(bel, copybel, copybel.len())) {
				ComDgn.comdgn(String.format(Braromex.mContext.getString(R.string.memreserv), qio.codired));
				qio.ie = 1;
				return;
			}
			if(wtxt != null) bel.utxt(wtxt);
		}
		// xyr(1) lies half a GOST_horn left of the touch point and xyr(2) one full horn right of
		// xyr(1), so xyr(0) is centred. For example, with a horn of 10 and tP.x of 100, the x
		// values are 95, 100 and 105.
		bel.xyr(1).x((float) (tP.x - Gost.regau(Gost.GOST_horn) * 0.5)); 
		bel.xyr(0).x((float) (tP.x));
		bel.xy().x(bel.xyr(1).x());
		bel.xyr(1).y((float) (tP.y)); 
		bel.xyr(0).y((float) (tP.y));
		bel.xy().y((float) (tP.y));
		bel.xyr(2).x(bel.xyr(1).x() + (float)Gost.regau(Gost.GOST_horn));
		bel.xyr(2).y(bel.xyr(1).y()); 
		prostru pro = Setelem.getpro(wpro.ap); 
		if(pro == null) return;
		graf.amarkapp = Setelem.setelem(qio.ltr, pro, bel, qio.bapp);
		if(qio.ie != 0) return;
		remstru.free(bel);
		// While copying, the new element becomes the copy source for the next insertion.
		if(MasterAp.CopyApp != 0) MasterAp.CopyApp = graf.amarkapp; 
		qio.codired = 99;
		// The stored record is read back so that later coordinate edits act on the saved copy, not
		// the freed local buffer.
		bufsize = qio.ired(qio.ltr, graf.amarkapp, qio.bapp);
		if(qio.ie != 0) return;			
		bBuf = qio.bapp.b;
		bel = new remstru(bBuf, bufsize);
		setkordrem(wpro, bel, tP, false);
		cursormove = true;
		moveaxisapp(wpro, wx, wy, true);
		Analitic.getgabrem(uvr, bel, MasterAp.rtx);
		invalidgab(wpro, uvr);
		graf.checkrnt = R.id.IDM_MoveRnt;
		Braromex.tool_option = R.id.IDM_MoveRnt;
		checkToApplet(graf.checkrnt);
	}

	// Создание Шероховатости поверхности
	static boolean createshtrich(wndproec wpro, int wx, int wy, shtstru modsht) {
		shtstru msht = null;
		shtstru workmsht = null;
		shtstru newsht;
		KOORD delta;
		long elofs = 0;
		long konofs;
		long_ elofsHolder = new long_();
		boolean errelofs = false;
		boolean redraw = true;
		delta = new KOORD(); 
		KOORD[] uvr = new KOORD[2];
		Analitic.KOORD_(uvr);
		konstru kon = null;
		prostru pro = null;
		int bufsize;
		// This holds a 6-character name plus room for terminators.
		char [] shtpoisk = new char[6 + 1 + 1];
		
		ByteBuffer shtBuf = Getparam.zero(ByteBuffer.allocate(44));	
		msht = new shtstru(shtBuf, 0);

		Analitic.kordWM(wpro, wx, wy, delta);
		pro = Setelem.getpro(wpro.ap);
		// Early exits return true so that the caller redraws.
		if(pro == null) return true;
		cursormove = true;
		if(modsht != null) {
			if(modsht.pi() != 0) {
				delta.x = modsht.xys().x();
				delta.y = modsht.xys().y();
			}
			shtstru.memcpy(msht, modsht, 44);
			if(modsht.mail()) {
				kon = Ekran.getelemkon(qio.ltr, pro.akon(), modsht.ek());
				if(kon != null) {
					konstru bel = null;
					if(kon.part()) bel = Ekran.getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
					else bel = kon;								
					// When tos fails, the project is fetched again and kon is dropped, so a new
					// contour is created at the point.
					if(Ekran.tos(pro, delta, bel) == false) { 
						pro = Setelem.getpro(wpro.ap);
						kon = null;
					} else redraw = false;
					if(Ekran.chkkon(bel, qio.bkon)) konstru.free(bel);
				} 
			}
		}
		if(kon == null) {
			kon = Creatkon.createkontur(pro, delta, 2, false);
		} 
		if(kon == null) {
			elofs = 0;
			errelofs = true;
		} else { 
			// A type 2 element already tied to this contour is reused instead of creating a new
			// one.
			workmsht = shtstru.shtstru_(Setelem.getelapp(pro, kon.ek(), 2, elofsHolder));
			if(qio.ie != 0) return true;
			if(workmsht != null) { 
				if(MasterAp.CopyApp == 0) {
					workmsht.xys().x((float) (delta.x));
					workmsht.xys().y((float) (delta.y));
					elofsHolder.ax = qio.bapp.a + workmsht.m;
				} else {
					elofsHolder.ax = qio.bapp.a + workmsht.m;
					Getparam.strcpy(shtpoisk, workmsht.nam());
					
					qio.codired = 101; 
					bufsize = qio.ired(qio.ltr, MasterAp.CopyApp, qio.bapp);
					if(qio.ie != 0) {
						MasterAp.CopyApp = 0;
						return true;
					}
					shtstru shttmp = new shtstru(qio.bapp.b, bufsize);
					if(shttmp.typ() == 2) {
						shtstru.memcpy(msht, shttmp, 44);
						qio.codired = 1005; 
						bufsize = qio.ired(qio.ltr, elofsHolder.ax, qio.bapp);
						workmsht = new shtstru(qio.bapp.b, bufsize);
						shtstru.memcpy(workmsht, msht, 44);
						workmsht.ek(kon.ek());
						workmsht.nam(shtpoisk); 
						workmsht.xys().x((float) (delta.x));
						workmsht.xys().y((float) (delta.y));
						redraw = true;
					} else {
						MasterAp.CopyApp = 0;
						return true;
					}	
				}
			} else { 
				bufsize = 44;	
				ByteBuffer sBuf = Getparam.zero(ByteBuffer.allocate(bufsize));	
				newsht = new shtstru(sBuf, 0);

				newsht.len(bufsize);
				if(modsht == null) {
					if(MasterAp.CopyApp == 0) {
						newsht.typ(2);
						newsht.iden(kedr.Shtrich[1].iden);
						if(kedr.Shtrich[1].par1 != 0) newsht.pr1(kedr.Shtrich[1].ip1);
						if(kedr.Shtrich[1].par2 != 0) newsht.pr2(kedr.Shtrich[1].ip2);
					} else { 
						qio.codired = 100; 
						bufsize = qio.ired(qio.ltr, MasterAp.CopyApp, qio.bapp);
						if(qio.ie != 0) {
							newsht.b = null;
							MasterAp.CopyApp = 0;
							return true;
						} else { 
							shtstru shttmp = new shtstru(qio.bapp.b, bufsize);
							if(shttmp.typ() == 2) {
								shtstru.memcpy(newsht, shttmp, shttmp.len());
								newsht.nam(new char[6]);
							} else {
								newsht.b = null;
								MasterAp.CopyApp = 0;
								return true;
							}
						}
					}
					newsht.xys().x((float)(delta.x));
					newsht.xys().y((float)(delta.y));
				} else shtstru.memcpy(newsht, msht, 44);
				newsht.ek(kon.ek());
				if(newsht.nam()[0] == '\0') {
					newsht.nam(Getparam.genshtnam(newsht.ek()));
					Getparam.memset(shtpoisk, '\0', 6 + 1 + 1);
					Getparam.memcpy(shtpoisk, newsht.nam(), 6);
					// A generated name that already belongs to a contour is cleared.
					if(MasterAp.getkontname(shtpoisk, null, null)) newsht.nam(new char[6]);
				}
				pro = Setelem.getpro(wpro.ap);
				if(pro == null) return true;
				elofsHolder.ax = Setelem.setelem(qio.ltr, pro, newsht, qio.bapp);
				elofs = newsht.ek();
				newsht.b = null;
				if(qio.ie != 0) return true;
				redraw = true;
			}
		}
		if(errelofs) {
			if(qio.ie == 0) {
				Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR733);
				ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR734));
			}
			elofsHolder.ax = 0;
		}
		// A previously marked element other than the current one is deleted together with its
		// contour.
		if(graf.amarkapp != 0 && graf.amarkapp != elofsHolder.ax) {
			qio.codired = 102;
			bufsize = qio.ired(qio.ltr, graf.amarkapp, qio.bapp);
			if(qio.ie != 0) return true;
			shtstru shttmp = new shtstru(qio.bapp.b, bufsize);
			pro = Setelem.getpro(wpro.ap);
			if(pro == null) return true;
			konofs = Setelem.getelem(qio.ltr, pro.akon(), shttmp.ek(), 0, qio.bkon);
			if(qio.ie != 0) return true;
			if(konofs != 0) kon = new konstru(qio.bkon.b, konofs - qio.bkon.a);
			else kon = null;
			if(kon != null) ToolGraf.delkontur(wpro, kon, false);
			Setelem.delelem(qio.ltr, pro, graf.amarkapp, qio.bapp);
			workmsht = shtstru.shtstru_(Setelem.getelapp(pro, elofs, 2, elofsHolder));
			if(workmsht == null) elofsHolder.ax = 0;
		}
		graf.amarkapp = elofsHolder.ax;
		if(workmsht != null) {
			MasterAp.getgabsht(wpro, uvr, workmsht);
			checkToApplet(graf.checkrnt);
		}
		invalidgab(wpro, uvr);
		return redraw;
	}

	// Создание Приложения-надписи
	static void createinscript(wndproec wpro, int wx, int wy) {
		KOORD delta;
		delta = new KOORD();

		Analitic.kordWM(wpro, wx, wy, delta);
		if(createinscript(wpro, delta)) {
			cursormove = true;
			moveaxisapp(wpro, wx, wy, true);		
		}
	}

}
