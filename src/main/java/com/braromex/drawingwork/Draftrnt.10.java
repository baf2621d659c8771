package com.braromex.drawingwork;

public class Draftrnt {

	//parameter bits (9 - 11) of an indication
	static int getparam(final int indication) {
		
		// The & 7 drops the sign bits an arithmetic shift brings in; e.g. 0xA00 gives 5.
		return ((indication >> 9) & 7);
	}
	
	static int setparam(final int indication, final int pa) {
		
		int indij = indication;
		// Clears bits 9-11 only; all other bits are kept.
		indij &= 0xFFFFF1FF;
		// << binds tighter than |; e.g. pa = 5 gives 5 << 9 = 0xA00.
		return (int)(indij | (pa & 7) << 9);
	}
	
	//  color parameter (0 - 255) of an indication
	static int getcolor(final int indication) {
		
		return (indication & 255);
	}
	
	static int setcolor(final int indication, final int col) {
		
		int indij = indication;
		// Bit 8 is set on every call; the next mask clears only bits 0-7, so it survives.
		indij |= 0x0100;
		indij &= 0xFFFFFF00;
		// Values above 255 wrap, e.g. 300 is stored as 44.
		indij |= col & 255;
		return indij;
	}
	
	//  height bits (12 - 31) of an indication
	static int getheight(final int indication) {
		
		// The 20-bit mask removes sign extension, so the result is 0 to 0xFFFFF.
		return (indication >> 12) & 0xFFFFF;
	}
	
	static int setheight(final int indication, final int indij) {
		
		int indication1 = indication;
		// Keeps colour, bit 8 and param (bits 0-11); e.g. height 3 adds 0x3000.
		indication1 &= 0xFFF;
		indication1 |= (int)((indij & 0xFFFFF) << 12);
		return indication1;
	}
	
	static int getindextip(final HWND wndproec, int indication) {

		return 0;
	}
	//
	static postdraw posttip[] = null;
	static boolean yesmark = false;
	//
	static void draftrnet(final wndproec wndproec, final boolean rem) {
		
		//draft graphic objects on screen
		if(wndproec == null )return;
		// Both checks return before the pen is selected, so there is nothing to restore.
		if(wndproec.hwnd == null) return;
		//
		final KOORD[] koordsa = new KOORD[3];
		Analitic.KOORD_(koordsa);
		final KOORD[] koordsb = new KOORD[3];
		Analitic.KOORD_(koordsb);
		final char[] str = new char[260];
		final char[] name = new char[780];
		final int_ xv = new int_(), yv = new int_();
		//
		int i;rntstru rnt;txistru txi;
		//
		posttip = new postdraw[2];
		posttip[0] = new postdraw();
		posttip[1] = new postdraw();
		graf.mark = false;
		graf.mastertxr = false;
		ToolGraf.draftmark(wndproec);
		final prostru pro = Setelem.getpro(wndproec.ap);
		if(pro == null) return;
		HPEN oldpen = (HPEN)graf.SelectObject(wndproec,graf.CreatePen(0, graf.widthpen(wndproec, kedr.GOST_Tline), 0xFF000000));
		if(Braromex.netap == 7) {
			
			// only the centre crosses of points
	        rnt = null;
			for(;;) {
				rnt = (rntstru)Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
				if(rnt == null) break;
				
	        	// Mode 7 draws only centre crosses, with no arrows, lines or marking.
	        	if(rnt.typ() == 2 && rnt.centr()) {
	        		for(i = 0; i < 3; i++) {
	        			koordsb[i].x = rnt.xyr(i).x();
	        			koordsb[i].y = rnt.xyr(i).y();
	        		}
	        		//
	        		double scalernt = Getparam.scalernt(pro, rnt.nom(), rnt.typ());
	        		//
	        		draftcross(wndproec, scalernt, koordsb);
	        	}
	        }	            
		}else {

			rnt = null;
			for(;;) {
				rnt = (rntstru)Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
				if(rnt == null)break;
				
	        	// && binds tighter than ||, so this reads (type 2 with a centre) or (anything not
	        	// hidden).
	        	if(rnt.typ() == 2 && rnt.centr() || !rnt.nosh()) {
	        		//
	        		graf.acurrnt = qio.brnt.a + rnt.m;
	        		for(i = 0; i < 3; i++) {
	        			if(i < 2) {
	        				koordsa[i].x = rnt.xy1(i).x(); 
	        				koordsa[i].y = rnt.xy1(i).y();
	        			}
	        			koordsb[i].x = rnt.xyr(i).x(); 
        				koordsb[i].y = rnt.xyr(i).y();
	        		}	           
	           
        			switch (rnt.typ()) {
					case 2:
						
						// Crosses are skipped only when outbox is set and netap is 6 or more.
						if(!qio.ltr.head.outbox || Braromex.netap < 6) {

							if(rnt.centr()) {
								double scalernt = Getparam.scalernt(pro, rnt.nom(), rnt.typ());
								draftcross(wndproec, scalernt, koordsb);
							}
						}
						if(rnt.nosh())
							break;
					// Falls through on purpose: a type 2 element stops here only when nosh() is
					// set, otherwise it also gets the arrows, line and deferred tips of the
					// default branch.
					default:
						//
						rnt.mark();
						//
						if(rnt.arr1()) {
							
							if(rnt.typa1() != 9) {
								draftremtip(wndproec, 1, qio.ltr.head.ISO ? rnt.view1() : rnt.typa1(),
										rnt.typg(), koordsb, koordsa, true, 0, null, rnt.pnear());
							}
							if(rnt.indication1() > 0) {
								draftindicate(wndproec, koordsa, rnt.typg(), koordsb, rnt.indication1(), 1);
							}
						}
						if(rnt.arr2()) {
							for(i = 0; i < 2; i++) {
								koordsa[i].x = rnt.xy2(i).x(); 
								koordsa[i].y = rnt.xy2(i).y();
							}
							if(rnt.typa2() != 9) {
								draftremtip(wndproec, 2, qio.ltr.head.ISO ? rnt.view2() : rnt.typa2(),
										rnt.typg(), koordsb, koordsa, true, 0, null, rnt.pnear());
							}
							if(rnt.indication2() > 0) {								
								draftindicate(wndproec, koordsa, rnt.typg(), koordsb, rnt.indication2(), 2);
							}
						}
						switch (rnt.typg()) {
						case 3:
							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							graf.outduga(wndproec, koordsa);							

							break;
						case 1:
							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							if(rnt.typ() == 6) {
								//
								levelxyr(rnt.levar(),
										Math.atan2(rnt.xy1(1).y() - rnt.xy1(0).y(),
												rnt.xy1(1).x() - rnt.xy1(0).x()),
										koordsa);
							}
							graf.outline(wndproec, koordsa);

							break;
						default:
							break;
						}
						// draw post draft arrows
						for(int zi = 0; zi < posttip.length; zi++) {

							// The flag is cleared before drawing so a pending tip is drawn only
							// once.
							if(posttip[zi].yes) {
								posttip[zi].yes = false;
								draftip(wndproec, posttip[zi].n, posttip[zi].typa, posttip[zi].typg,
										posttip[zi].xyr);
							}
						}
						break;
						
					case 5:
					case 8:
					case 9:
						
						draftremtip(wndproec, 1, qio.ltr.head.ISO ? rnt.view1() : rnt.typa1(),
								 rnt.typg(), koordsb, koordsa, true, 0, null, false);
						
						//
						if(rnt.typ() != 5 || !rnt.remtxr()) {

							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							graf.outline(wndproec, koordsa);							
						}
						if(posttip[0].yes) {

							posttip[0].yes = false;
							draftip(wndproec, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
						}
						break;
					}
        			// graf.mark is set on the first hit, so only the first element under the mark
        			// is selected per redraw.
        			if(!graf.mark && ToolGraf.testmarkgraf(wndproec, 5)) {
            			//
        				graf.mark = true;
            			//
        				if(!graf.masterapp) {
            				//
        					graf.amarkrnt = graf.acurrnt;
        					graf.amarkapp = 0;
            				//
        					yesmark = ToolGraf.getmarkgraf(xv,yv);
        					if(yesmark) {
        						Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);        						
        					}
            				//
        					final int checkrnt = graf.checkrnt;
        					if(checkrnt == R.id.IDM_ChantypA) {
								if(yesmark) {
									enablechantypA(Braromex.hwndTool, true);
									TipList.yesrnt = false;
									// For type 6 the arrow is chosen by which end has a drawn tip,
									// since 9 means draftremtip is not called for that end.
									if (rnt.typ() == 6) {
										if (rnt.typa1() != 9) {
											//
											graf.markarr = 1;
											graf.typA = rnt.typa1();
											graf.viewA = rnt.view1();
										} else {
											//
											graf.markarr = 2;
											graf.typA = rnt.typa2();
											graf.viewA = rnt.view2();
										}
									} else {
										// The end nearer the marked point picks the arrow; type 5
										// always takes arrow 1.
										if (Analitic.radius(koordsa[0], koordsb[0]) < Analitic.radius(koordsa[0],
												koordsb[1]) || rnt.typ() == 5) {
											//
											graf.markarr = 1;
											graf.typA = rnt.typa1();
											graf.viewA = rnt.view1();
											ToApplet.indicate = rnt.indication1();
											TipList.yesrnt = true;
										} else {
											//
											graf.markarr = 2;
											graf.typA = rnt.typa2();
											graf.viewA = rnt.view2();
											ToApplet.indicate = rnt.indication2();
											TipList.yesrnt = true;
										}
									}
									Braromex.mActivity.invalidateOptionsMenu();
								}
        					} else if(checkrnt == R.id.IDM_MoveRnt) {
        						if(yesmark) {
        		    				//
        							Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);
        							graf.rdrag = rotdrag(wndproec, rnt, koordsa, false);
        						}else
        							graf.rdrag = false;
        		    			//
        						if(yesmark)ToApplet.moveaxisapp(wndproec, xv.i, yv.i, true);
        						ToApplet.cursormove = true;
        					}
            			}
            			//
        			}
	           
	           
	        	}
	        }
		}
        //draw other app graphic objects
		txrstru txr = null;
        for(;;) {
			txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp);
			if(txr == null)break;
        	//
        	graf.acurrnt = qio.bapp.a + txr.m;
			// Only case 0 sets this, so it is cleared for each element and again after the loop.
			kedr.RnetFrame = false;

			switch (txr.typ()) {
        	case (0):
				// continue skips to the next element, so hidden frames and every non-sheet element
				// in mode 7 also skip the mark test below.
				if(txr.nosh() || Braromex.netap == 7) continue;
       			//frame with text
       			kedr.RnetFrame = true;
//
				if(!txr.norem()) {
					for (i = 0; i < 3; i++) {
						koordsb[i].x = txr.xyr(i).x();
						koordsb[i].y = txr.xyr(i).y();
						if(i > 0) {
							koordsa[i-1].x = txr.xyr(i).x();
							koordsa[i-1].y = txr.xyr(i).y();
						}
					}
					draftremtip(wndproec, 3, txr.typa(), 1, koordsb, koordsa,
							true ,0, null, false);
					if (posttip[0].yes) {
						// draw post draft arrow
						posttip[0].yes = false;

						draftip(wndproec, posttip[0].n, posttip[0].typa,
								posttip[0].typg, posttip[0].xyr);
					}
				}
//
       			Pak.dco(name, 780, txr.utxt(), txr.len() - 58);
				if(txr.noshn()) {
					//  common signature part (without number)
       				//
       				getwithnom(str, name, txr);
       			}else if(qio.ltr.head.ShowVar) {

					rnt = Setelem.getelemrnt(qio.ltr, pro.arnt(), txr.er(), 0, qio.brnt);
					str[0] = '\0';
					// str stays empty if no element is found; with a variable it becomes "
					// {name}", and the plain label is copied only when namevarcat returns 0.
					if(rnt != null && namevarcat(rnt.ev(), str) == 0) {
						Getparam.memcpy(str, name, txr.lup());							
						// lup() must stay below 260, the size of str.
						str[txr.lup()] = '\0';
					}
       			}else {
					Getparam.memcpy(str, name, txr.lup());
					str[txr.lup()] = '\0';
				}
				//
				TextFont.setparamfnt(txr.hitxt(), txr.ital(), txr.typf());
				TextFont.draftext(wndproec, txr.xy().x(), txr.xy().y(), txr.corn(), str);

				if(txr.bot()) {

					TextFont.setparamfnt(txr.hitxt(), txr.ital(), txr.typf());
					TextFont.draftext(wndproec, txr.xyb().x(), txr.xyb().y(), txr.corn(), name, txr.lup());
				}
	            break;
			case (1):
				if(Braromex.netap == 7) continue;
        		remstru remtxt = remstru.remstru_(txr);
        			        		
        		for(i = 0; i < 3; i++) {
    				koordsb[i].x = remtxt.xyr(i).x();
    				koordsb[i].y = remtxt.xyr(i).y();
    				if(i > 0) {
    					koordsa[i-1].x = remtxt.xyr(i).x();
    					koordsa[i-1].y = remtxt.xyr(i).y();
    				}
        		}
        		//
        		Getparam.memswp(koordsb[1], koordsb[2]);
        		//
        		draftremtip(wndproec, 3, remtxt.typa(), 1, koordsb, koordsa, false, (int)remtxt.typH(), remtxt, false);
        		if(posttip[0].yes) {
        			posttip[0].yes = false;
        			draftip(wndproec, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
        		}
        		if(remtxt.typH() == 8 || remtxt.typH() == 9) {
					draftstISOtext(wndproec, remtxt, null);
				} else {
					Pak.dco(name, 780, remtxt.utxt(), remtxt.len() - 66);
					Getparam.memcpy(str, name, remtxt.lup());
					str[remtxt.lup()] = '\0';
					TextFont.setparamfnt(remtxt.hitxt(), remtxt.ital(), remtxt.typf());
					TextFont.draftext(wndproec, remtxt.xy().x(), remtxt.xy().y(), 0,
							str);
					if (remtxt.bot())
						draftbottext(wndproec, remtxt, name);
				}
	            break;
        	case (2):
        		shtstru sht = shtstru.shtstru_(txr);
        		// Reads (netap not 6 and not 9) or outbox off or not mail: the sheet is skipped
        		// only when all three hold.
        		if(Braromex.netap != 6 && Braromex.netap != 9 || !qio.ltr.head.outbox || !sht.mail()) {
        			MasterAp.draftimagesht(wndproec, sht);
        		}
        		break;
			case (3):
				if(Braromex.netap == 7) continue;
       			txi = txistru.txistru_(txr);
       			
       			// Java zero-fills the array, so the 6 extra slots past ltxt() stay zero and end
       			// the text.
       			char[] textstr = new char[txi.ltxt() + 6];
       			Pak.dco(textstr, txi.ltxt(), txi.utxt(), txi.len() - 66);
       		
       			TextFont.setparamfnt(txi.hitxt(), txi.ital(), txi.typf());
       			double dstep = TextFont.hstep((char)txi.hitxt());
       			// Horizontal text: koordsa[1].x holds a width, not a point; otherwise the y axis
       			// is used and yyt() goes into x.
       			if(txi.corn() == 0){
       				
        			koordsa[0].x = txi.xyG(0).x();
        			koordsa[0].y = txi.yyt(); 
        			koordsa[1].x = txi.xyG(1).x() - txi.xyG(0).x();
       			}else {
       				
        			koordsa[0].y = txi.xyG(1).y();
        			koordsa[0].x = txi.yyt(); 
        			koordsa[1].x = txi.xyG(1).y() - txi.xyG(0).y();
       			}
       			TextFont.draftabsaz(wndproec, koordsa[0], txi.corn(), textstr, dstep, txi.nstr(), txi.alig(), koordsa[1].x);
//
				draftrectxi(wndproec, txi);
	            break;
			case (4):
				if(Braromex.netap == 7) continue;
        		//section lettering
        		draftsection(wndproec, secstru.secstru_(txr));
				break;
			case (5):
				if(Braromex.netap == 7) continue;
        		//
        		shestru she = shestru.shestru_(txr);
        		//
        		draftsheroh(wndproec, she);
				break;
			case (6):
				if(Braromex.netap == 7) continue;
        		//
        		dopstru dop = dopstru.dopstru_(txr);
        		//
        		draftdopusk(wndproec, dop);
				break;
        	default :
	            break;
        	}
			//
			if (!graf.mark && ToolGraf.testmarkgraf(wndproec, 5)) {
				// 
				graf.amarkrnt = 0;
				graf.amarkapp = graf.acurrnt;

				yesmark = ToolGraf.getmarkgraf(xv, yv);
				if (yesmark) {
					//
					Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);
				}

				if (graf.masterapp) {
					graf.mastertxr = true;
				} else {
					final int checkrnt = graf.checkrnt;
					if (checkrnt == R.id.IDM_ChantypA) {
						if (yesmark) {
							if (txr.typ() == 1) {
								//
								enablechantypA(Braromex.hwndTool, true);
								Braromex.mActivity.invalidateOptionsMenu();
								graf.markarr = 1;
								graf.typA = txr.typa();
								if (qio.ltr.head.ISO)
									graf.viewA = graf.typA;
							} else {
								//
								enablechantypA(Braromex.hwndTool, false);
							}
						}
					} else if (checkrnt == R.id.IDM_MoveRnt) {
						ToApplet.cursormove = true;
						if (yesmark)
							ToApplet.moveaxisapp(wndproec, xv.i, yv.i, true);
						//
						if (txr.typ() == 3) {
							txi = txistru.txistru_(txr);
							// Drag offset from the marked point to the element origin, kept for
							// the move.
							graf.dmxy.x = koordsa[0].x - txi.xyG(0).x();
							graf.dmxy.y = koordsa[0].y - txi.xyG(0).y();
						}
						if (txr.typ() == 6) {
							dopstru dop = dopstru.dopstru_(txr);
							graf.dmxy.x = koordsa[0].x - dop.rec(0).x();
							graf.dmxy.y = koordsa[0].y - dop.rec(1).y();
						}
					}
				}
				graf.mark = true;
			}

		}
		kedr.RnetFrame = false;
		// Selecting oldpen back returns the pen created above, which is then deleted.
		graf.DeleteObject((HPEN)graf.SelectObject(wndproec, oldpen));
		graf.masterapp = false;
		if(wndproec.hwnd.active)
			graf.active_masterapp = false;

		ToolGraf.stopmarkgraf(wndproec);
		if(graf.mastertxr) {
			ToolGraf.clrmarkgraf(wndproec.hwnd);
			DrawViewFrag.startfrag = true;
		}
		else{
			if(!rem)
        			ToolGraf.markcontrol(wndproec);
		
        }
	}
	//
	static int namvarpakrun(final int length, final int[] name, final char[] str, int n) {
		
		return namvarpakrun(length, name, str, 0, n);
	}
	//
	static int namvarpakrun(final int length, final int[] name, final char[] str, int loff, int n ) {

		int[] buf = new int[258];
		Getparam.memcpy(buf, name, (int)length/2);
		// Writes at index length, so length must not exceed 257.
		buf[length] = '\0';

		return Getparam.delbel(Pak.pakrun(length, buf, str, loff, n, 3), str);
	}
	
	static int namevarcat(final int ev, final char[] str) {
		
		// ev 0 means no variable; str is left unchanged and 0 returned.
		if(ev == 0) return 0;

		int result = ev;
		varstru var = null;
		long m = Setelem.getelem(qio.ltr, qio.ltr.head.avar, ev, 0, qio.bmod);
		if(m != 0) {

			var = new varstru(qio.bmod.b, (int)(m - qio.bmod.a));
			// append the variable name in braces unless already present
			int idx = Getparam.strchr(str, '{');
			// A '{' without a later '}' still counts as absent, so the name is appended.
			if(idx >= 0) {
				idx = Getparam.strchr(str, idx, '}');
			}
			if(idx < 0) {
				Getparam.strcat(str, " {".toCharArray());
				idx = Getparam.strlen(str);
				namvarpakrun(var.lenam(), var.name(), str, idx, 778 - idx);
				Getparam.strcat(str, "}".toCharArray());
			}
		}else {
			// 0 tells the caller no variable was found, so it falls back to the plain label.
			result = 0;
		}
		
		return result;
	}
	//
	static void enablechantypA(final HWND hwndTool, boolean yes){
	}
}
