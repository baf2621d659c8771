/*
 * Maps menu command ids to page, stage, undo, file-dialog and export actions, and keeps menu items
 * and stage buttons in step with the current state. menuexec is the entry point and returns 0 when
 * it handles a command, 1 for an unknown id, and 5 or 6 for an import file type. Stage commands
 * first ask stopassembly whether to cancel, then close any assembly window, choose a tool and set
 * the stage through Sendstat.setetap. setmenugray disables a fixed set of items and then
 * re-enables them by cascading switch cases, and setetapbut and setstatbut handle the stage
 * buttons. The static SaveUndo, Undo and ReUndo flags, read by setmenugray, are shared with other
 * classes.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Menuexec {
	/**
	 * When true, setmenugray leaves the IDM_SaveUndo item as it was instead of disabling it; Undo
	 * and ReUndo below do the same for their items.
	 */
	public static boolean SaveUndo;
	public static boolean Undo;
	public static boolean ReUndo;
	/**
	 * Nbut equals the 7 entries of idmstage. The IDD_Tool_* numbers go to Braromex.settool and are
	 * not the stage numbers: Draft is tool 2 but stage 3, and RNet is tool 3 but stage 2.
	 */
	static final int Nbut=7,IDD_Tool_BasePunkt=1,IDD_Tool_Draft=2,
		IDD_Tool_RNet=3,IDD_Tool_Chart=4,IDD_Tool_Applet=5,IDD_Tool_Assem=6;
	/**
	 * setstatbut scans these stage button ids in this order; IDM_Print is included, so it is
	 * unchecked like any other stage.
	 */
	static final int[]idmstage={R.id.IDM_BasePunkt,R.id.IDM_Draft,R.id.IDM_RNet,
								R.id.IDM_Chart,R.id.IDM_Applet,R.id.IDM_Assembly,
								R.id.IDM_Print};
	/**
	 * ChartExecModel is true only inside the IDM_Chart case, between the element scan and the
	 * startmodel call.
	 */
	static public boolean ChartExecModel,CreatFromParam;
	
	/**
	 * Re-enables Model, Scale and Import after a stage command when setmenugray may have disabled
	 * them.
	 */
	static void setmenuext(){
		ContextMenu.EnableMenuItem(GetMenu(Braromex.hWndKedr),R.id.IDM_Model,true);
	    ContextMenu.EnableMenuItem(GetMenu(Braromex.hWndKedr),R.id.IDM_Scale,true);
	    ContextMenu.EnableMenuItem(GetMenu(Braromex.hWndKedr),R.id.IDM_Import,true);
	}

	/**
	 * Clears Printer.bContinue on every call. Returns true, after forcing stage 6, only when
	 * Assembly.NoUpdateAss is set, and callers then drop their command.
	 */
	static boolean stopassembly(){
		Printer.bContinue=false;
		if (!Assembly.NoUpdateAss){
			return false;
		}
		else 
			Sendstat.setetap(6);
		return true;
	}

	/**
	 * Disables every listed item first, then enables by id. Cases fall through from Assembly down
	 * to BasePunkt, so each later stage also enables the items of the earlier stages. Example:
	 * IDM_Draft enables Chart, RNet and Draft, then takes the whole BasePunkt block.
	 */
	static void setmenugray(int id)
	{
		ContextMenu.EnableMenuItem(null,R.id.IDM_NewPage,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_OpenPage,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Close,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Save,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_SaveAs,false);
		// The three undo items are only ever disabled here, and only when their flag is false;
		// they are never enabled in this method.
		if (!SaveUndo){
			ContextMenu.EnableMenuItem(null,R.id.IDM_SaveUndo,false);
		}
		if (!Undo) {
			ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,false);
		}
		if (!ReUndo) {
			ContextMenu.EnableMenuItem(null,R.id.IDM_ReUndo,false);
		}
		ContextMenu.EnableMenuItem(null,R.id.IDM_Import,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Export,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Print,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Scale,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_SymTab,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Nuance,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_NewProec,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Proec,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_NewFragment,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Fragment,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Model,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Camera,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_BasePunkt,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_RNet,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Draft,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Chart,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Applet,false);
		ContextMenu.EnableMenuItem(null,R.id.IDM_Assembly,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile1,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile2,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile3,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile4,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile5,false);
        // Missing breaks are intended up to IDM_BasePunkt; the only break in that chain comes
        // after the shared BasePunkt block.
        switch(id)
		{
		case R.id.IDM_Assembly:
			ContextMenu.EnableMenuItem(null,R.id.IDM_Assembly,true);
	 		ContextMenu.EnableMenuItem(null,R.id.IDM_Export,true);
	 		ContextMenu.EnableMenuItem(null,R.id.IDM_Gen,true);
			// The Print item and its button are enabled only when the page head reports outbox.
			if (qio.ltr.head.outbox){
				ContextMenu.EnableMenuItem(null,R.id.IDM_Print,true);
				setetapbut(R.id.IDM_Print,true);
			}
			setetapbut(R.id.IDM_Assembly,true);
		// Reached on its own when leaving assembly, and by fall-through from IDM_Assembly.
		case R.id.IDM_AppletCon:
			ContextMenu.EnableMenuItem(null,R.id.IDM_Assembly,true);
			setetapbut(R.id.IDM_Assembly,true);
			/*follow*/
		case R.id.IDM_Applet:
			ContextMenu.EnableMenuItem(null,R.id.IDM_Applet,true);
			setetapbut(R.id.IDM_Applet,true);
		case R.id.IDM_Chart:
		case R.id.IDM_RNet:
		case R.id.IDM_Draft:
			ContextMenu.EnableMenuItem(null,R.id.IDM_Chart,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_RNet,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Draft,true);
		case R.id.IDM_BasePunkt:
			setetapbut(R.id.IDM_RNet,true);
			setetapbut(R.id.IDM_Draft,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Close,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Save,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_SaveAs,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_BasePunkt,true);
            ContextMenu.EnableMenuItem(null,R.id.nav_edit,true);
            ContextMenu.EnableMenuItem(null,R.id.nav_stages,true);
            // Scale and Model stay disabled in stage 4 and above.
            if (Braromex.netap<4){
				ContextMenu.EnableMenuItem(null,R.id.IDM_Scale,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_Model,true);
			}
			// Under IDM_Assembly the cascade stops short of the projection, fragment, symbol
			// table, nuance and camera items.
			if (id!=R.id.IDM_Assembly){
				ContextMenu.EnableMenuItem(null,R.id.IDM_NewProec,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_Proec,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_NewFragment,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_Fragment,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_SymTab,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_Nuance,true);
				ContextMenu.EnableMenuItem(null,R.id.IDM_Camera,true);
			}
			break;
		// With no page open, only page creation, opening, import and the five recent files are
		// enabled, and navigation is turned off.
		case R.id.IDM_Close:
            ContextMenu.EnableMenuItem(null,R.id.nav_edit,false);
            ContextMenu.EnableMenuItem(null,R.id.nav_stages,false);
			ContextMenu.EnableMenuItem(null,R.id.IDM_NewPage,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_OpenPage,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Import,true);
            ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile1,true);
            ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile2,true);
            ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile3,true);
            ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile4,true);
            ContextMenu.EnableMenuItem(null,R.id.IDM_LastFile5,true);
			break;
		case R.id.IDM_NewPage:
		case R.id.IDM_OpenPage:
			ContextMenu.EnableMenuItem(null,R.id.IDM_Close,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Save,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_SaveAs,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Scale,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_SymTab,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Nuance,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_NewProec,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Proec,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_NewFragment,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Fragment,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Model,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_Gen,true);
			ContextMenu.EnableMenuItem(null,R.id.IDM_BasePunkt,true);
            ContextMenu.EnableMenuItem(null,R.id.nav_edit,true);
            ContextMenu.EnableMenuItem(null,R.id.nav_stages,true);
			break;
		default: break;}
	}

	/**
	 * Enables or disables the dialog control that carries the given id.
	 */
	static void setetapbut(int id,boolean Enable)
	{
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,id),Enable);
	}

	/**
	 * The outer loop only checks that id is one of the stage ids; otherwise no button changes.
	 * Example: IDM_Chart is at index 3, so Chart is checked and the other six are cleared.
	 */
	static void setstatbut(int id)
	{
		int i,j;
		for (i=0;i<Nbut;i++)
			if (id==idmstage[i])
				for (j=0;j<Nbut;j++)
					if (id==idmstage[j])
						graf.CheckDlgButton(null,idmstage[j],true);
					else
						graf.CheckDlgButton(null,idmstage[j],false);
	}
	
	/**
	 * Defaults param to 1, which makes IDM_NewPage return before it refreshes the projection
	 * windows.
	 */
	static int menuexec(int id){
		return menuexec(id,1);
	}
	
	static int menuexec(int id,int param){
		int al;
		wndproec wpro;
		varstru elem=null;
		prostru pro;
		boolean f,nosave;
		
		switch(id){
			// A cancelled stopassembly breaks out and returns 0. setallcoordgraf(false) runs only
			// when the previous stage is not 1, 2 or 3; for example, moving from stage 5 to
			// BasePunkt resets it.
			case R.id.IDM_BasePunkt:
				if(stopassembly())break;
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);
    				setmenugray(R.id.IDM_AppletCon);
    				}
				setmenuext();
				Braromex.setcursorHOUR(Braromex.hWndKedr);
				Braromex.settool(IDD_Tool_BasePunkt);
				Sendstat.setetap(1);
				if (((Braromex.lastetap!=1) && (Braromex.lastetap!=3)) && 
					(Braromex.lastetap!=2)){
					ToolGraf.setallcoordgraf(false);
				}
				break;
			case R.id.IDM_Draft:
				if(stopassembly())break;
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);
    				setmenugray(R.id.IDM_AppletCon);
    				}
				setmenuext();
				Braromex.setcursorHOUR(Braromex.hWndKedr);
				Braromex.settool(IDD_Tool_Draft);
				Sendstat.setetap(3);
				if (((Braromex.lastetap!=1) && (Braromex.lastetap!=3)) && 
					(Braromex.lastetap!=2)){
					ToolGraf.setallcoordgraf(false);
				}
				break;
			// The RNet tool sets stage 2. The next line follows the same steps as Draft.
			case R.id.IDM_RNet:
				if(stopassembly())break;
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);
    				setmenugray(R.id.IDM_AppletCon);
    				}
				setmenuext();
				Braromex.setcursorHOUR(Braromex.hWndKedr);
				Braromex.settool(IDD_Tool_RNet);
				Sendstat.setetap(2);
				if (((Braromex.lastetap!=1) && (Braromex.lastetap!=3)) && 
					(Braromex.lastetap!=2)){
					ToolGraf.setallcoordgraf(false);
				}
				break;
			// The undo point is saved before stopassembly, so it is recorded even when the command
			// is then cancelled.
			case R.id.IDM_Chart:
				Newpage.saveundo(true, R.string.PSTR1402);
				if(stopassembly())break;
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);
    				setmenugray(R.id.IDM_AppletCon);
    				}
				ChartExecModel=false;
				
				// The getnextelem cursor starts from null. The scan stops at the first element
				// whose alter() is true, and the model is run once only when such an element
				// exists.
				while((elem=Setelem.getnextelem(qio.ltr,qio.ltr.head.avar,elem,qio.bmod))!=null){
					if (elem.alter()){
						ChartExecModel=true;
						break;
					}
				}

				if (ChartExecModel) {
					Model.startmodel(0);
				}
				ChartExecModel=false;
				Braromex.settool(IDD_Tool_Chart);
				Sendstat.setetap(4);
				Chartbld.chartbld();
				break;
			case R.id.IDM_Applet:
				// Ignored while already in stage 5 unless Newpage.StartVers is set.
				if(!Newpage.StartVers&&(Braromex.netap==5))break;
   
				if(stopassembly())break;
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);
    				}
				Braromex.setcursorHOUR(Braromex.hWndKedr);
				// Regrays as AppletCon even when no assembly window existed. Coordinates switch to
				// true only when coming from a stage other than 5 or 6.
				setmenugray(R.id.IDM_AppletCon);
				Sendstat.setetap(IDD_Tool_Applet);
				if ((Braromex.lastetap!=6) && (Braromex.lastetap!=5)){
					ToolGraf.setallcoordgraf(true);
				}
				// The applet tool opens only when qio.ie is 0.
				if (qio.ie==0){
					Braromex.settool(IDD_Tool_Applet);
					ToApplet.ToolApplet(null,1,null,null);}
				break;
			// Does nothing if an assembly window already exists. invalidateOptionsMenu makes the
			// activity rebuild its options menu with the new grayed state.
			case R.id.IDM_Assembly:
				if (Braromex.hWndAss != null)break;
				Braromex.settool(IDD_Tool_Assem);	   
				Braromex.setcursorHOUR(Braromex.hWndKedr);
				Sendstat.setetap(6);
				if ((Braromex.lastetap!=6) && (Braromex.lastetap!=5)){
					ToolGraf.setallcoordgraf(true);
				}
				Assembly.setwinassembly();
				setmenugray(R.id.IDM_Assembly);
				Braromex.Main.invalidateOptionsMenu();
				break;
			case R.id.IDM_NewPage:
				// Each stepbug value is set just before the step it marks, so the last value
				// stored shows how far the command got.
				Braromex.stepbug=20;
				Newpage.newpage(false,param);
				// A nonzero qio.ie after newpage rebuilds the tool menu, reports Braromex.message
				// and ends the command.
				if (qio.ie!=0){
					ContextMenu.createmenuTool();
					ComDgn.comdgn(Braromex.message);
					return 0;
				}
				Braromex.stepbug=21;
				setmenugray(R.id.IDM_RNet);

				Braromex.stepbug=22;
				Braromex.settool(IDD_Tool_BasePunkt);
				
				Braromex.stepbug=23;
				Sendstat.setetap(1);
				
				Braromex.stepbug=24;
				if (param == 1) return 0;
				
				// The refresh runs only when there are at least two projection windows. Each one
				// that has a handle gets message 19 and a zoom update.
				if ((Braromex.wpro!=null) && (Braromex.wpro.next!=null)){
					wpro=Braromex.wpro;
					do{
						if (wpro.hwnd!=null){
							Outproec.WndProcOutPro(wpro.hwnd,19,graf.MAKEWPARAM(wpro.hwnd),null);
							ToolZoom.ToolZoom( Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
				                			graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
						}
						wpro=wpro.next;
					}while(wpro!=null);
				}

				// Posts IDM_Draft to the main window, so a page that has projections then enters
				// the Draft stage.
				if (Braromex.wpro!=null){
					graf.PostMessage( Braromex.hWndKedr, 3, 
			   				graf.MAKEWPARAM( R.id.IDM_Draft, 0), null);
				}
				break;
			case R.id.IDM_Close:
				if (Braromex.hWndAss != null){
    				Braromex.DestroyWindow(Braromex.hWndAss);   				
    				}
				// In stage 3 the graph marks are cleared on the active window, or on graf.lastwpr,
				// before the page closes.
				if (Braromex.netap==3){
					wpro=graf.getactivewpro();
					if (wpro==null) wpro=graf.lastwpr;
					if (wpro!=null) ToolGraf.nomarkgraf(wpro,false,false);
				}
				Newpage.closepage();
				
				setmenugray(R.id.IDM_Close);
				ContextMenu.createmenuTool();
				break;
				
			case R.id.IDM_ChangeFile:
				if (Braromex.wpro==null) return 0;
				// Builds one little-endian scratch record of prostru.size bytes, which every
				// changed window reuses in turn.
				pro=new prostru(Getparam.littleEndian(ByteBuffer.allocate(prostru.size)),0L);
				wpro = Braromex.wpro;
				do
				{
					// For each window that is flagged chfile and is not nosketch, the projection's
					// record is copied into the scratch record with the new file name. The old
					// element at qio.bpro.a plus pr.m is deleted and the copy is inserted.
					if(!wpro.nosketch&&wpro.chfile){
						prostru pr  = Setelem.getpro( wpro.ap);
						if (pr!=null){
							Getparam.memcpy(pro.b,pr.b,pr.m,pr.len());
							Getparam.setfilepro( pro,wpro.file.toCharArray(),0);
							long off =qio.bpro.a+pr.m;
							
							Setelem.delelem(qio.ltr,
								qio.ltr.head, off, qio.bpro);
							Setelem.setelem(qio.ltr, qio.ltr.head, 
									   pro, qio.bpro);
						}
						// Flags are cleared even when no projection record is found, so each
						// window is handled once.
						wpro.chfile=false;
						wpro.file=null;
						Outproec.enableadrpro();
					}
					wpro = wpro.next;
				}while(wpro!=null);
				break;
			case R.id.IDM_Save:
			// In stage 2 with a nonzero ToolRNet.curarnt, rntok runs first; SaveAs, Undo, ReUndo
			// and SaveUndo use the same guard.
			if (Braromex.netap==2)
				if (ToolRNet.curarnt!=0)  ToolRNet.rntok(Braromex.hwndTool);
	    
		  Savepage.saveout();
		  Savepage.savepage(true);
		  break;
		
		case R.id.IDM_SaveAs:
			if (Braromex.netap==2)
				if (ToolRNet.curarnt!=0)  ToolRNet.rntok(Braromex.hwndTool);
			// The dialog opens only when OpenFile.byse is false. The trailing number (4 here, 7
			// for open, 5 and 6 for import and export, 13 for 3D export) tells the dialogs apart.
			if (!OpenFile.byse)
				Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR462,"/drawings",qio.typekdr,4);
			break;
		
		// Follows the file choice: parses OpenFile.namefile, then saves with false where Save
		// passes true.
		case R.id.IDM_SaveAs2:
			qio.fileparser(OpenFile.namefile);
			Savepage.savepage(false);
			break;
			
		case R.id.IDM_FindOldUndo:
	    	// Searches old undo data only when the page is not new.
	    	if (!qio.ltr.newpag)
	    		Newpage.findoldundo();
			break;
		// The dialog is committed only when none is open and Newproec.project returns non-null.
		case R.id.IDM_Proec:
		case R.id.IDM_Fragment:
			// Properties of the current projection or fragment: the dialog that IDM_NewProec and
			// IDM_NewFragment use, opened in edit mode.
			if (DlgProject.hDlg == null && Newproec.project(id==R.id.IDM_Fragment,1) != null)
				Braromex.Main.ftcommit(Newproec.dlgProject);
			break;
		case R.id.IDM_NewProec:
		case R.id.IDM_NewFragment:
			// al becomes 8 for a fragment, and newproec receives al==8. The Enter and Leave calls
			// must stay paired around the call.
			al=0;
			if (id==R.id.IDM_NewFragment)al=8;
			qio.EnterCriticalSection(qio.CritEvent);
			Newproec.newproec(al==8,0);
			qio.LeaveCriticalSection(qio.CritEvent);
			break;
		case R.id.IDM_OpenPage:
			if (!OpenFile.byse)
				Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR1021,"/drawings",qio.typekdr,7);
			break;
		
		case R.id.IDM_Undo:
	    	 if (Braromex.netap==2)
	    		 if (ToolRNet.curarnt!=0)  ToolRNet.rntok(Braromex.hwndTool);
	    	
	    	// Undo and ReUndo run the same sequence. The assembly window is closed, qio.clscdm and
	    	// Newpage.CloseMDI run before the undo step, and Render.restsurf runs after it.
	    	if (Braromex.hWndAss != null){
				Braromex.DestroyWindow(Braromex.hWndAss);   				
				}
	    	Braromex.setcursorHOUR(Braromex.hWndKedr);
	    	qio.clscdm(qio.ltr);
	    	Newpage.CloseMDI();
	    	Newpage.undoexec();
	    	Render.restsurf();
	    	break;
	    	
		case R.id.IDM_ReUndo:
	    	 if (Braromex.netap==2)
	    		 if (ToolRNet.curarnt!=0) ToolRNet.rntok(Braromex.hwndTool);
	    	if (Braromex.hWndAss != null){
				Braromex.DestroyWindow(Braromex.hWndAss);   				
				}
	    	Braromex.setcursorHOUR(Braromex.hWndKedr);
	    	qio.clscdm(qio.ltr);
	    	Newpage.CloseMDI();
	    	Newpage.reundoexec();
	    	Render.restsurf();
	    	break;
	    	
	    case R.id.IDM_Import2:
	    	// The extension picks the return code. A .dxf, .aama or .aam name returns 5, a .stl
	    	// name returns 6, and any other name shows a message and returns 0.
	    	if (Getparam.typfile( OpenFile.namefile.toCharArray(), "DXF|AAMA|AAM")){
     			return 5;
     		}
     		else if (Getparam.typfile( OpenFile.namefile.toCharArray(), "STL")){
     			return 6;
     		}else ComDgn.comdgn(R.string.MSG_UNKNOW_FILE_TYPE);
     		break;
	    	
		case R.id.IDM_SaveUndo:
			if (Braromex.netap==2 )
				if (ToolRNet.curarnt!=0) ToolRNet.rntok(Braromex.hwndTool);
			// save-undo is forced here, so the blocking flags are lifted for this call only
			f=Newpage.BlockSaveUndo;nosave=Newpage.NoSaveUndo;
			Newpage.BlockSaveUndo=false;Newpage.NoSaveUndo=false;
			Newpage.saveundo(false, R.string.PSTR1363);
			Newpage.BlockSaveUndo=f;Newpage.NoSaveUndo=nosave;
			break;
		case R.id.IDM_Scale:
			// The scale dialog needs a loaded page in qio.ltr.
			if (qio.ltr==null) break;
			new ToolDialAlert().ScaleDlg();
			break;
		case R.id.IDM_Import:
			// Opens the dialog only when stopassembly does not cancel and no dialog is busy.
			if (!stopassembly() && !OpenFile.byse) Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR479,"/files/exchange",qio.typeinport,5);
			break;
		case R.id.IDM_Export:
			if (!stopassembly() && !OpenFile.byse) Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR485,"/files/exchange",qio.typeexport,6);
			break;
		// Needs an active window that has a projection record, otherwise it returns 0. bvit is
		// true when the window has fst or the projection is an evolvent.
		case R.id.IDM_ExportDxf3D:
			wpro=graf.getactivewpro();
			if (wpro==null) return 0;
		
			pro=Setelem.getpro( wpro.ap);
			if (pro==null) return 0;
			boolean bvit=(wpro.fst!=null || pro.evol());
			// In the russian() branch this path stops when skuPurchase is set, or when bvit holds
			// and sku3D is set. The evolvent message is added only in the second case, the trial
			// and add-on messages are shown, and no dialog opens.
			if(qio.russian() && (Braromex.skuPurchase!=null || (bvit && Braromex.sku3D!=null)) ){
				if (bvit && Braromex.sku3D!=null) 
					Braromex.errmsg.str[Braromex.errmsg.ns++]=Braromex.mContext.getString(R.string.MSG_Evolvent);
				Getparam.gettrial();
				ComDgn.comdgn(R.string.MSG_AddExImp);
				Braromex.toolDial=null;
				return 0;
			}
			// STL is offered only when the window has fst and either russian() is false or sku3D
			// is null; otherwise the list is DXF only.
			if (!OpenFile.byse)
				Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR485,"/files/exchange",(wpro.fst!=null && (!qio.russian() || Braromex.sku3D==null))?new String[]{"dxf, stl"}:new String[]{"dxf"},13);
			break;
		// An unknown id returns 1, so the caller can tell it was not handled.
		default: return 1;
		
		
		}
		return 0;
	}
	
	/**get Menu**/
	static AlertMenu GetMenu(HWND hwnd){
		// Returns null for any handle, so setmenuext passes null just as setmenugray does.
		return null;
	}
}
