/*
 * Runs the annotation mode of a drawing editor. It creates, drags and snaps remarks, inscriptions,
 * surface marks, section marks, tolerance frames and shelves, and it lays out dimension records
 * automatically around each projection. The automatic layout shares the static list mapr:
 * appletwpro calls clearntapplet (only when the projection changed), then loadrntapplet,
 * createrntapplet, setrntapplet and unloadrntapp in that order, and each step reads or fills the
 * same records. Pointer input reaches markapp on press and release, and movernt or moveapp while
 * dragging; these keep the guide-line position xappk/yappk, the drag flags and the marked
 * addresses held in graf in step. Element data is read through the qio buffers, and most qio.ired
 * calls are followed by a test of qio.ie before the buffer view is used; ToolApplet dispatches
 * dialog commands and starts the first build on WM_INITDIALOG.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToApplet {
  


	 static final boolean EXTRnt = true;
	 static final boolean INTRnt = false;
	  
	 /**
	  * Element pointer (app.ep) of the window whose guide lines are shown. moveaxisapp stores
	  * app.ep when it turns the lines on and 0 when it turns them off. draftaxisapp draws the
	  * yellow lines only for the window whose ep matches, and only while Braromex.netap is 5.
	  */
	 static long DraftAxisApp=0;
	 /**
	  * Head of the singly linked layout list. loadrntapplet pushes one record per dimension at the
	  * front, createrntapplet prepends merged records, setrntapplet and unloadrntapp walk the
	  * list, and deletrntapp frees it; null means no layout is pending.
	  */
	 static maprstru mapr;
	 /**
	  * Saved copies of deleted applet records together with their text. clearntapplet fills this
	  * list; createrntapplet searches it and then frees it at its end, so the list never outlives
	  * one layout run.
	  */
	 static mxtstru mlev;
	
	 /**
	  * Indicator choice 0 to 3, set by the IDC_Indicat commands and written into the marked
	  * dimension end by IDM_OK.
	  */
	 static int indicate; 
	 /**
	  * Default arrow end type. setfixrnt replaces it with Setup.arrantipod(ARRdef) on short
	  * dimensions and turns that antipode back into ARRdef on long ones.
	  */
	 static byte ARRdef, ARRdef_ISO;
	 
	 /**
	  * Checked on WM_INITDIALOG: when set, it is cleared and an IDM_Draft command is posted.
	  */
	 static boolean BackToDraft = false; 
	 /**
	  * When true, loadrntapplet skips its test for unchanged bindings, so a stored position is
	  * reused only when the record is installed and the projection is unchanged. loadrntapplet
	  * resets the flag to false on every exit, including its error return, so it lasts for one
	  * load only.
	  */
	 static boolean AlwaysPlace=false;
	 /**
	  * True while a newly created or grabbed element follows the pointer. markapp finishes
	  * placement on button release only when this flag is set, and clears it there.
	  */
	 static boolean cursormove;
	 /**
	  * Rigid-move state of movernt. It stays false until the first step with the key held stores
	  * Ug and Rd, and is true afterwards so later steps reuse those values.
	  */
	 static boolean mctrl;
	 /**
	  * Toggles on each pointer step that falls near an arc's centre, so movernt flips the sign of
	  * the pushed-out radius from one step to the next.
	  */
	 static boolean oscil;

     /**
      * Window pixel coordinates of the crossing guide lines that draftaxisapp draws and
      * moveaxisapp invalidates.
      */
     static int  xappk, yappk;
     
     /**
      * Angles from the pointer to the two dimension-line end points, captured when mctrl is first
      * set. Together with Rd they let movernt redraw both points at the same polar offsets, so the
      * dimension line moves rigidly with the pointer.
      */
     static double[]Ug=new double[2];
     /**
      * Distances from the pointer to the two end points, paired with Ug by index.
      */
     static double[]Rd=new double[2];
 
	/**
	 * Every button listed in idc5 is unchecked first; then tool_option is checked and stored as
	 * the current tool. Choosing IDM_MoveRnt also turns on status key 1.
	 */
	static void checkToApplet(int tool_option)
	{ int k;
	    for(k=0; k<idc5.length; k++)
	    	graf.CheckDlgButton (null, idc5[k],false);
	    graf.CheckDlgButton (null, tool_option, true);
	    
	    Braromex.tool_option=tool_option;
	    if(tool_option==R.id.IDM_MoveRnt)Sendstat.setprobkey (1,true);
	}
	
	/**
	 * Element type list passed to Setelem.findnear when a section node snaps, both on creation in
	 * createsection and during a drag in moveapp.
	 */
	static final int [] typls={4,5,6};

 
// Draw the axis guide lines through the current application point.
static void  draftaxisapp(wndproec app)
{RECT rcClient = new RECT(); 
// The pen is chosen before anything is drawn. It is light blue when the marked group lies in this
// window's projection, and yellow when Braromex.netap is 5 and this window holds the guide lines;
// otherwise the method returns without drawing and without sending a status message.
HPEN hpen1, hpen2; 
 
 
	if(ToolGraf.MarkDraft && ToolGraf.MarkRectPro==app.ep) 
			hpen1 = graf.CreatePen(1, 1.0, kedr.LIGHTBLUE);
		else if(Braromex.netap==5 && app.ep==DraftAxisApp  )
            hpen1 = graf.CreatePen(1, 1.0, kedr.YELLOW);
  	    else return;
   
        // The status message follows the same test as the pen colour.
        if(ToolGraf.MarkDraft && ToolGraf.MarkRectPro==app.ep)
            Sendstat.sendexecut(R.string.mark_group);
        else Sendstat.sendexecut(R.string.new_size_object);


   // The previous pen is kept so it can be selected back before the created pen is deleted.
   hpen2 = graf.SelectObject (app, hpen1); 
  
   // Both lines span the whole client rectangle: a horizontal one at yappk and a vertical one at
   // xappk.
   graf.GetClientRect(app.hwnd, rcClient);
   graf.MoveToEx (app, rcClient.left, yappk, null); 
   graf.LineTo (app, rcClient.right, yappk); 
   graf. MoveToEx (app,xappk, rcClient.top, null); 
   graf.LineTo (app,xappk, rcClient.bottom); 
    hpen1 = graf.SelectObject (app, hpen2);
    graf.DeleteObject(hpen1);
 }

 /**
  * Invalidates two 2-pixel strips, one around each guide line. With onflag false the loop runs
  * once: it invalidates the old lines and stores the new x,y without drawing there. With onflag
  * true it runs twice, so the second pass invalidates strips at the new point. Example: lines at
  * (100,50) moving to (120,60) with onflag true invalidate rows 49..51 and columns 99..101, then
  * rows 59..61 and columns 119..121. A null window leaves all state untouched.
  */
 static void moveaxisapp(wndproec app, int x, int y,boolean onflag)
 {if(app==null)return;
	
 RECT rect = new RECT(); 
 RECT rcClient = new RECT();  
 graf.GetClientRect(app.hwnd, rcClient);
 int i;

 // invalidate the guide lines at the old point, and when on, also at the new one
 for (i = 0; i < 2; i++)
 {	rect.left = rcClient.left;
	rect.top = yappk - 1;
    rect.bottom = yappk + 1;
	rect.right = rcClient.right;
 graf.InvalidateRect (app.hwnd, rect, true);
 
    rect.left = xappk - 1;
    rect.top = rcClient.top;
    rect.bottom = rcClient.bottom;
    rect.right = xappk + 1;
  graf.InvalidateRect (app.hwnd, rect, true);
 
    // The coordinates change inside the loop so that the second iteration works at the new
    // position.
    xappk = x;    yappk = y;
 
 if (onflag == false) break;
 }
 // DraftAxisApp follows onflag, and that decides whether draftaxisapp draws lines for this window.
 if(onflag) DraftAxisApp=app.ep;
 else DraftAxisApp=0;
         
 }

/*
 -------------------------------------------------------
                Buttons of the top panel
 -------------------------------------------------------
*/  
 final static int[] imgA={
		 R.drawable.idb_arrintr,R.drawable.idb_arrextr,
	        R.drawable.idb_arrslch,R.drawable.idb_arrpunk,R.drawable.idb_arrcros,
	        R.drawable.idb_arronly,R.drawable.idb_arrmark,R.drawable.idb_arrlevintr,
	        R.drawable.idb_arrlevextr,R.drawable.idb_noarr,
	        R.drawable.idb_arrbase};
 /**
  * Captions for the buttons, parallel by index to imgA.
  */
 final static int[] itxtA={
		 R.string.A_intr,R.string.A_extr,R.string.A_slch,R.string.A_punk, R.string.A_cros,
	        R.string.A_only,R.string.A_mark,R.string.A_levintr,
	        R.string.A_levextr,R.string.A_noarr,R.string.A_base};
 /**
  * Arrow end type code for each entry of imgA; WM_INITDIALOG takes itypA[0] as the initial arrow
  * type.
  */
 final static int[] itypA={0,1,2,3,4,5,6,7,8,9,10};

 /* 
 -------------------------------------------------------
       Arrows of the left Panel according to ISO
 -------------------------------------------------------
*/  final static int[] imgA_ISO={
		 R.drawable.idb_tipclosefillintr,R.drawable.idb_tipclosefillextr,
	        R.drawable.idb_tipcloseintr,R.drawable.idb_tipcloseextr,
	        R.drawable.idb_tipopenintr,R.drawable.idb_tipopenextr,
	        R.drawable.idb_arrlevintr,R.drawable.idb_arrlevextr,
	        R.drawable.idb_arrcros,R.drawable.idb_arrslch,
	        R.drawable.idb_tipdoubleslch,R.drawable.idb_arronly,
	        R.drawable.idb_noarr,R.drawable.idb_arrpunk,
	        R.drawable.idb_tiporigincircle};
 final static int[]itxtA_ISO={
		 R.string.AV_closefillintr,R.string.AV_closefillextr,
	        R.string.AV_closeintr,R.string.AV_closeextr,
	        R.string.AV_open30intr,R.string.AV_open30extr,
	        R.string.AV_open90intr,R.string.AV_open90extr,
	        R.string.AV_cros,R.string.AV_slch ,
	        R.string.AV_doubleslch ,R.string.A_only,
	        R.string.A_noarr,R.string.AV_punkfill,
	        R.string.AV_origincircle};
 /**
  * Arrow end type code for each ISO entry. A code can repeat (entries 0, 2 and 4 all give 0)
  * because several ISO shapes share one type and differ only in their view number.
  */
 final static int[] itypA_ISO={0,1,0,1,0,1,7,8,4,2,2,5,9,3,3};
 /**
  * View number for each ISO entry, parallel to itypA_ISO. createrntapplet picks a type's view
  * through the index that Getparam.getindx returns in itypA_ISO, and WM_INITDIALOG starts with
  * iviewA_ISO[0].
  */
 final static int[]iviewA_ISO={0,28,1,29,2,30,3,31,4,25,26,27,12,5,9};
/* 
 -------------------------------------------------------
       Arrows of the left Panel according to ISO
 -------------------------------------------------------
*/        final static int[] imgR_ISO={
        		R.drawable.idb_tipclosefillintr,R.drawable.idb_tipcloseintr,
        	        R.drawable.idb_tipopenintr,R.drawable.idb_arrlevintr,
        	        R.drawable.idb_arrcros,R.drawable.idb_arrpunk,
        	        R.drawable.idb_tippunk,R.drawable.idb_tippunksfill,
        	        R.drawable.idb_tippunksmall,R.drawable.idb_arrbase,
        	        R.drawable.idb_tipdelta};
         /**
          * Captions parallel by index to imgR_ISO.
          */
         final static int[]itxtR_ISO={
        		 R.string.AV_closefillintr,R.string.AV_closeintr,
        	        R.string.AV_open30intr,R.string.AV_open90intr,
        	        R.string.AV_cros,R.string.AV_punkfill,
        	        R.string.AV_punk,R.string.AV_punksfill,
        	        R.string.AV_punksmall,R.string.AV_deltafill ,
        	        R.string.AV_delta};
 		/**
 		 * View numbers parallel by index to imgR_ISO and itxtR_ISO.
 		 */
 		final static int[]iviewR_ISO={0,1,2,3,4,5,6,7,8,10,11};
 		
       

 /*
 -------------------------------------------------------
                 Buttons of the left panel 
 -------------------------------------------------------
*/  
 static int[] idc5={R.id.IDM_MoveRnt,R.id.IDM_ChantypA,R.id.IDM_Sheroh,
    R.id.IDM_SherAll,R.id.IDM_Dopusk,R.id.IDM_Remark,
    R.id.IDM_Shtrich,R.id.IDM_Inscript,R.id.IDM_Section};
 
 // Measure the text of an inscription: upper line and, if present, lower line.
 public static recttxr getrecttxr(txrstru tg)
 {recttxr rt = new recttxr();
  // Returns a new recttxr rather than the shared MasterAp.rtx, although setkordtxr and moveapp
  // store the result there. The buffers hold the unpacked text: up to 780 characters in buf, and
  // the upper line in txt.
  char []txt=new char[260];
  char []buf=new char[780];
  // A null record yields null, and callers such as setkordtxr store that null in MasterAp.rtx.
  if(tg==null)return null;
  // unpack the stored text
  Pak.dco(buf,780,tg.utxt(),tg.len()-58);
  // With noshn set, the upper line is built by Draftrnt.getwithnom. Otherwise it is the first lup
  // characters of the unpacked text, terminated explicitly after the copy.
  if(tg.noshn()) Draftrnt.getwithnom(txt,buf,tg);
  else
   {Getparam.memcpy(txt,buf,tg.lup());
    txt[tg.lup()]='\0';
   }
  TextFont.setparamfnt(tg.hitxt(),tg.ital(),tg.typf());
  // dimentext writes the text extent into xyd[0], and its return value goes into yb[0]. setkordtxr
  // later subtracts yb from the shelf height when it places the text.
  rt.yb[0]=TextFont.dimentext(txt,rt.xyd[0]);
  // The lower line starts at offset lup of the same buffer, so bot depends on the upper part being
  // stored first. xdm is the wider of the two lines: widths 30 and 45 give 45.
  if(tg.bot())
   {TextFont.setparamfnt(tg.hitxt(),tg.ital(),tg.typf());
    rt.yb[1]=TextFont.dimentext(buf,tg.lup(),rt.xyd[1]);
    rt.xdm=Math.max(rt.xyd[0].x,rt.xyd[1].x);
   }
  else rt.xdm=rt.xyd[0].x;
  return rt;
 }

 // Measure the text of a remark into MasterAp.rtx.
 public static recttxr getrectrem(remstru rg)
 {char []txt=new char[260];
  // Unlike getrecttxr, this fills and returns the shared MasterAp.rtx, so every call overwrites
  // the previous result. setkordrem, setkordshe and moveapp read rtx after it without keeping
  // their own copy.
  char []buf=new char[780];
  KOORD dim=new KOORD();
  int k,n,next;
  // Only a local copy of the text is edited below, so the truncations and the digit replacement
  // change what is measured, never the stored remark.
  Pak.dco(buf,780,rg.utxt(),rg.len()-66);
  Getparam.memcpy(txt,buf,rg.lup());
  txt[rg.lup()]='\0';
  if(rg.typH()==8 || rg.typH()==9)
   {// keep only the first line and the part before ';'
    // The two-character sequence slash then n marks a line break; at the last character the test
    // of txt[k+1] reads the terminator.
    n=Getparam.strlen(txt);
    for(k=0;k<n;k++)
     if(txt[k]=='/' && txt[k+1]=='n'){txt[k]='\0';break;}
    n=Getparam.strlen(txt);
    for(k=0;k<n;k++)
     if(txt[k]==';'){txt[k]='\0';break;}
   }
  // Every '1' directly followed by another '1' is measured as '0'. Because the scan runs left to
  // right, a run of n ones becomes n-1 zeros followed by a single one, so "111" is measured as
  // "001".
  n=Getparam.strlen(txt);
  for(k=0;k<n-1;k++)
   if(txt[k+1]=='1' && txt[k]=='1')txt[k]='0';
  TextFont.setparamfnt(rg.hitxt(),rg.ital(),rg.typf());
  MasterAp.rtx.yb[0]=TextFont.dimentext(txt,MasterAp.rtx.xyd[0]);
  // xtxt keeps the upper-line width from before any shelf widening; setkordshe uses it to put the
  // shelf right after the text.
  MasterAp.rtx.xtxt=MasterAp.rtx.xyd[0].x;
  // When a shelf is attached, its stored size plus a regau(1.24) gap is added to the upper extent,
  // so the leader leaves room for it.
  if(rg.sher())
   {MasterAp.rtx.xyd[0].x+=rg.gbshe().x()+Gost.regau(1.2400000095367432);
    MasterAp.rtx.xyd[0].y+=rg.gbshe().y();
   }
  if(rg.bot())
   {TextFont.setparamfnt(rg.hitxt(),rg.ital(),rg.typf());
    // The lower part is copied from offset lup and passed through TextFont.txtinsertvar before it
    // is measured.
    char []low=new char[Getparam.strlen(buf)-rg.lup()];
    Getparam.strcpy(low,buf,rg.lup());
    char []ins=TextFont.txtinsertvar(qio.ltr,low,true);
    if(rg.typH()==4)
     {// several lines separated by "/n": widest line, summed height
      MasterAp.rtx.xyd[1].x=0;
      MasterAp.rtx.xyd[1].y=0;
      for(;;)
       {n=Getparam.strlen(ins);
        if(n==0)break;
        next=0;
        for(k=0;k<n;k++)
         if(ins[k]=='/' && ins[k+1]=='n'){ins[k]='\0';next=k+2;break;}
        MasterAp.rtx.yb[1]=TextFont.dimentext(ins,dim);
        MasterAp.rtx.xyd[1].x=Math.max(MasterAp.rtx.xyd[1].x,dim.x);
        MasterAp.rtx.xyd[1].y+=TextFont.hstep(rg.hitxt())+Gost.regau(1.2400000095367432);
        if(next==0)break;
        Getparam.strcpy(ins,ins,next);
       }
     }
    else MasterAp.rtx.yb[1]=TextFont.dimentext(ins,MasterAp.rtx.xyd[1]);
    // xdm, the wider of the upper and lower lines, is the value the shelf length is computed from.
    MasterAp.rtx.xdm=Math.max(MasterAp.rtx.xyd[0].x,MasterAp.rtx.xyd[1].x);
   }
  else MasterAp.rtx.xdm=MasterAp.rtx.xyd[0].x;
  return MasterAp.rtx;
 }

 /**
  * Frees every record and leaves mapr null; loadrntapplet calls it before it builds a new list.
  */
 static void deletrntapp()
 {maprstru next;
  while(mapr!=null)
   {next=mapr.next;
    maprstru.free(mapr);
    mapr=next;
   }
 }
     
   
  // Find the circle or arc whose base and arrow levels are in the given lists; return its address.
  static long
 getgrafdiam(prostru pg,long []baselev,int nbase,long []arrlev,
        int narr,maprstru elem)
 {int k;
  // Returns the absolute address (bgrf.a plus the element offset) of the first circle or arc tied
  // to the listed levels. It returns 0 when either list is empty, pg is null or nothing matches. A
  // circle matches when pi(0) is in baselev and pi(1) is in arrlev. An arc matches when pi(0) or
  // pi(1) is in baselev and pi(2) is in arrlev. loadrntapplet stores the result in rec.ac.
  linstru linelem;
  long r;
  if(nbase==0) return(0);
  if(narr==0) return(0);
  if(pg==null) return(0); 
      linelem=null;
      for(;;)
      { linelem=Setelem.getnextelem(qio.ltr,pg.agrf(),linelem,qio.bgrf);
        if(linelem==null) break;
        if(linelem.typg ()==2)
        {cirstru cg=cirstru.cirstru_(linelem);
         int in=0;
         for(k=0;k<nbase;k++)
         if(cg.pi(0)==baselev[k])in=1;
         if(in==0)continue;
         int out=0;
         for(k=0;k<narr;k++)
         if(cg.pi(1)==arrlev[k])out=1;
         if(out==0)continue;
         // Reached only after both tests passed, so a matching circle stops the scan here.
         if(in!=0)break;
        }
        // Non-arc elements, and circles that failed a test, move on to the next element.
        if(linelem.typg()!=3)continue;
        dugstru dg=dugstru.dugstru_(linelem);
        int in=0;
        for(k=0;k<nbase;k++)
         if(dg.pi(0)==baselev[k] || dg.pi(1)==baselev[k]){ in=1; break; }
        if(in==0)continue;
        int out=0;
        for(k=0;k<narr;k++)
         if(dg.pi(2)==arrlev[k]){ out=1; break; }
     if(out!=0 && in!=0)break;
     }   
     // linelem is non-null here only when the loop broke on a match.
     if(linelem == null) return (0);
         r=qio.bgrf.a+linelem.m;
 return(r);     
 }


 // Take the arc's centre and end points as the points of the mark.
 static void
 setremcirc(prostru grf,maprstru map)
 {  dugstru rg;
    // Reads the element at map.ac and copies arc geometry into the record. The centre xy(2)
    // becomes xyr[2], and xy1 and xy2 become segments from the centre to the two arc ends xy(0)
    // and xy(1). The method returns without change for a null projection, a zero address, a read
    // failure or a non-arc element.
    int r;
    long pdu;
    if(grf==null)return;
    pdu=map.ac;
    if(pdu==0)return;
    // Each qio.ired site in this class sets its own codired before reading, and qio.ie is tested
    // before the buffer view is built.
    qio.codired=92;
    r=qio.ired(qio.ltr,pdu,qio.bgrf);
    if(qio.ie!=0)return;
    rg = new dugstru(qio.bgrf.b,r);
    if(rg.typg()!=3)return;
    map.xyr[2].x = rg.xy(2).x();
    map.xyr[2].y = rg.xy(2).y();
    map.xy1[0].x = rg.xy(2).x();
    map.xy1[0].y = rg.xy(2).y();
    map.xy1[1].x = rg.xy(0).x();
    map.xy1[1].y = rg.xy(0).y();
    map.xy2[0].x = rg.xy(2).x();
    map.xy2[0].y = rg.xy(2).y();
    map.xy2[1].x = rg.xy(1).x();
    map.xy2[1].y = rg.xy(1).y();
 }
  
 // Choose the angle of the mark on a circle or an arc, keeping it out of the GOST zone.
 static void
 cornradius(prostru app, maprstru map)
{
 // Sets corn1 and corn2 to the same angle: pi/4 for a circle. For an arc it picks a diagonal lying
 // inside the arc if one exists, otherwise the arc's middle angle pushed out of the GOST zones,
 // and then turns the choice by pi/2. Example: an arc from (r,0) to (-r,0) about the origin gives
 // a1=0, sweep -pi and c2=-pi; the first diagonal -pi/4 fits, so the result is -pi/4+pi/2 = pi/4.
 // Other element types leave the angles unchanged.
 linstru lg;
 long pdu;
 int ri, k;
 double a1, b, c1, c2, a, dz1, dz2;
 if(app==null)return;
    pdu=map.ac;
    if(pdu==0)return;
    qio.codired=93;
    ri=qio.ired(qio.ltr,pdu,qio.bgrf);
    if(qio.ie!=0)return;
    lg = new linstru(qio.bgrf.b,ri);
     
    
    if(lg.typg()==2)  map.corn1=map.corn2=Math.PI*0.25;
    else
    if(lg.typg()==3)
     { 	dugstru rg = dugstru.dugstru_(lg);
    	dz1=Gost.GOST_Dzone1;
    	dz2=Gost.GOST_Dzone2;
    	// The start angle a1 and the end angle b are both measured from the centre xy(2).
    	a1 =Math.atan2(rg.xy (0).y()-rg.xy (2).y(),rg.xy (0).x() - rg.xy (2).x());
        b = Math.atan2(rg.xy (1).y()-rg.xy (2).y(), rg.xy (1).x() - rg.xy (2).x());
        // a1 and the sweep c1 are both moved into the non-positive range, so c2=a1+c1 is the end
        // angle reached by turning clockwise from a1, and the arc covers (c2,a1).
        c1=b-a1;
        if(a1>0)a1-=2*Math.PI;
        if(c1>0)c1-=2*Math.PI;
        c2=c1+a1;
        // look for a diagonal direction lying inside the arc
        a=-Math.PI*0.25;
        // Tries -pi/4, -3pi/4, -5pi/4 and so on, eight candidates in all, and stops at the first
        // one strictly inside (c2,a1); k reaches 8 only if none fits.
        for(k=0;k<8;k++)
         {if(a<a1 &&  a>c2)break;
          a-=Math.PI*0.5;
         }
        if(k>=8)
         {a =(a1+c2)*0.5;
          if( a<-2*Math.PI)a+=2*Math.PI;     
          if(Analitic.crncmp(a,-dz1)<0 &&  Analitic.crncmp(a,-dz2)>0 ||
              Analitic.crncmp(a,-dz1-Math.PI)<0 && Analitic.crncmp(a,-dz2-Math.PI)>0)
          {                // Checking the Gost corridor
           if (a1 < -2 * Math.PI)a1 += 2 * Math.PI;
           if((Analitic.crncmp(a1,-dz1)>=0 || Analitic.crncmp(a1,-dz2)<=0) &&
             (Analitic.crncmp(a1,-dz1-Math.PI)>=0 || Analitic.crncmp(a1,-dz2-Math.PI)<=0))
           {if( a1>-dz1)
              a=(a1-dz1)*0.5;     
            else if(a1>-dz1-Math.PI)
              a=(a1-dz1-Math.PI)*0.5;	
            else if(a1<-dz1-2*Math.PI)
              a=(a1-dz1-2*Math.PI)*0.5;	
           }
           if(c2<-2*Math.PI) c2+=2*Math.PI;
           if((Analitic.crncmp(c2,-dz1)>=0 || Analitic.crncmp(c2,-dz2)<=0) &&
             (Analitic.crncmp(c2,-dz1-Math.PI)>=0 || Analitic.crncmp(c2,-dz2-Math.PI)<=0))
           {if(c2>-dz1)                 a=c2*0.5;
            else if(c2>-dz1-Math.PI)    a=(c2-dz2)*0.5;
            else if(c2<-dz1-2*Math.PI)  a=(c2-dz2-Math.PI)*0.5;
           }
          } 
         }
        // The chosen direction is turned by pi/2 and wrapped so that the stored angle is at least
        // -pi.
        a+=Math.PI*0.5;
        if(a<-2*Math.PI)a+=2*Math.PI; 
        if(a<-Math.PI)a+=2*Math.PI;
        map.corn1=a;
        map.corn2=a;
    }
 return;
}
/*
 -------------------------------------------------------
        Set up the diameter arrows to the offset
 -------------------------------------------------------
*/        
 // Place the arrow points on the circle or arc at the mark's angle.
 static void
 getbasediam(prostru grf,maprstru map)
 {linstru sg;
  // Puts both arrow points on the circle of the element at map.ac, at right angles to corn1 as
  // seen from the centre. For a circle, cg.xy() gives a circumference point and the centre; for an
  // arc, xy(1) and the centre xy(2) are used. Example: centre at the origin, radius 10 and corn1 =
  // pi/4 put xy1 at (7.07,-7.07) and, for types other than 1 and 5, xy2 at the diametrically
  // opposite (-7.07,7.07).
  dugstru rg;
  cirstru cg;
  int ir;
  long pdu;
  double radius, a;
  KOORD []xy=new KOORD[2];
  Analitic.KOORD_(xy);
 
  if(grf==null)return;
  pdu=map.ac;
  qio.codired=94;
  ir=qio.ired(qio.ltr,pdu,qio.bgrf);
  if(qio.ie!=0)return;
  sg = new linstru(qio.bgrf.b,ir);
  if(sg.typg()==2)
   {cg =  cirstru.cirstru_(sg);
    Getparam.memcpy(xy,cg.xy(),2);
   }
  else if(sg.typg ()==3)
  {rg = dugstru.dugstru_(sg);
   xy[0].x=rg.xy(1).x();
    xy[0].y=rg.xy(1).y();
   xy[1].x=rg.xy(2).x();
   xy[1].y=rg.xy(2).y();
   }
  else return;
  // The radius is the distance between the circumference point and the centre.
  radius=Analitic.radius(xy[0],xy[1]);
  a=map.corn1-Math.PI*0.5;
  map.xy1[0].x=xy[1].x+radius*Math.cos(a);
  map.xy1[0].y=xy[1].y+radius*Math.sin(a);
  // Each arrow segment is collapsed to a single point, so both ends of xy1 are the same.
  Getparam.memcpy(map.xy1[1],map.xy1[0]);
  map.arr1=true;
  // Types 1 and 5 have only one arrow on the circle: the second segment is collapsed onto xyr[2]
  // and its arrow is turned off.
  if(map.typ==1 || map.typ==5)
  {Getparam.memcpy(map.xy2[0],map.xyr[2]);
   Getparam.memcpy(map.xy2[1],map.xyr[2]);
   map.arr2=false;
  }
  else 
  {a=map.corn1+Math.PI*0.5;
   map.xy2[0].x=xy[1].x+radius*Math.cos(a);
   map.xy2[0].y=xy[1].y+radius*Math.sin(a);
   Getparam.memcpy(map.xy2[1],map.xy2[0]);
   map.arr2=true; 
  }
 }


    



  /**
   * Snaps end r of the point array onto p[0] when it lies within one pixel. The tolerance in model
   * units is 1/zmx horizontally and 1/zmy vertically, so with zmx=2 a gap under 0.5 closes. If x
   * is not close, the far end of a shelf of length offs is tried instead, moving p[r] so that
   * p[r].x+offs equals p[0].x. x and y are snapped independently.
   */
  static void coremkord(wndproec wnd, mKOORF[] p, int r, double offs) {
    if (Analitic.dcmp(Analitic.fabs(p[0].x() - p[r].x()), 1. / wnd.zmx) <= 0)
      p[r].x(p[0].x());                                /* выровнять X */
    else if (Analitic.dcmp(Analitic.fabs(p[0].x() - (p[r].x() + offs)), 1. / wnd.zmx) <= 0)
      p[r].x((float) (p[0].x() - offs));
    if (Analitic.dcmp(Analitic.fabs(p[0].y() - p[r].y()), 1. / wnd.zmy) <= 0)
      p[r].y(p[0].y());                              /* выровнять Y */
  }

  /*---------------------------------------------------------------------*/
 /*                  Все о текстах на примечаниях                       */
 /*---------------------------------------------------------------------*/

  static txrstru setkordtxr(wndproec wnd, prostru pro, rntstru rnt,
                            txrstru text, KOORD pt, boolean flag) {
    // Places the text of dimension rnt and returns it, or returns null on a read failure or a
    // missing text. The text goes along the dimension line when the line is long enough, the text
    // has no lower part and its angle lies outside the GOST zones; otherwise it goes on a shelf.
    // With flag true, pt is where the user dragged the text and the placement follows it; with
    // flag false a default position is computed. The extent is measured into MasterAp.rtx first.
    short thtxt, i, j;
    short stepped;                   /* полка уже построена ступенчатым выносом */
    double alfa, ugl, rad;					/* для дуги    */
    KOORD coord = new KOORD();
    KOORD[] k = new KOORD[3];
    Analitic.KOORD_(k);
    double[] u = new double[2];	                             /* для дуги    */
    double[] dlina = new double[2];                         /* для выноса  */
    KOORD[] konce = new KOORD[2];
    Analitic.KOORD_(konce);
    txrstru t = null;                                 /* возвращаемое значение */
    double zona;                               /* зона внутри пар.прямых */

    // A supplied text is reused; otherwise the text is looked up by the dimension's number.
    if (text != null)
      t = text;
    else
      t = Setelem.getelapp(pro, rnt.er(), 0, null);

    if (qio.ie != 0) {
      return null;
    }
    if (t == null) {        /* предохранитель от разрушения текстов */
      Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20448";/* Технологическая ошибка */
      ComDgn.comdgnstruc(qio.ltr);
      return null;
    }

    // Every width and height used below comes from this measurement.
    MasterAp.rtx = getrecttxr(t);                         /* габарит матрицы текста */

    // k holds a working copy of the three reference points, so the record's own xyr stays as it
    // was.
    for (i = 0; i < 3; i++) {
      k[i].x = rnt.xyr(i).x();
      k[i].y = rnt.xyr(i).y();
    }

    // For stepped type 6, the points are shifted by the protrusion and the level before use. They
    // are also swapped when either end type is 1 or 8, so the rest of the method sees the adjusted
    // line.
    if (rnt.typ() == 6) {               /* если ступенчатый выносной */
      Draftrnt.setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), k, k, Gost.GOST_protub);
      Draftrnt.levelxyr(rnt.levar(),
          Math.atan2(rnt.xy1(1).y() - rnt.xy1(0).y(),
              rnt.xy1(1).x() - rnt.xy1(0).x()), k);
      if (rnt.typa1() == 1 || rnt.typa1() == 8 ||
          rnt.typa2() == 1 || rnt.typa2() == 8)
        Getparam.memswp(k[0], k[1]);
    }

    switch (rnt.typg()) {                            /* разбор вариантов */

      case 3:                                          /* дуга */
                                      /* для начальной и конечной дуги */
        for (i = 0; i < 2; i++)   /* вычислить углы */
          u[i] = Math.atan2(k[i].y - k[2].y, k[i].x - k[2].x);
        u[1] = u[1] - u[0];     /* угол дуги (от - Пи до Пи) */
        if (u[1] > 0.) u[1] = u[1] - 2. * Math.PI;
                                 /* найти угол К1 */
        if (flag) {
          rad = Analitic.distandug(k, pt);
          ugl = Math.atan2(pt.y - k[2].y, pt.x - k[2].x);
          alfa = ugl - u[0];                     /* угол от начала дуги */
          if (alfa > 0.) alfa -= 2. * Math.PI;          /* угол от - Пи до Пи */
          if (rad < Gost.regau(Gost.GOST_interval) &&
              alfa < 0. && alfa > u[1]) {
            thtxt = 0;
          }
          else {
            if (alfa >= 0.) ugl = u[0];
            if (alfa <= u[1]) ugl = u[1] + u[0];
            thtxt = 1;
          }
        }
        else {
          // The default position is the arc's middle: start 0 with sweep -pi/2 gives -pi/4.
          ugl = (u[0] + u[1] * 0.5);
          if (ugl < -Math.PI) ugl = ugl + 2. * Math.PI;
          if (ugl > Math.PI) ugl = ugl - 2. * Math.PI;
          thtxt = 0;
        }

        // coord is the point on the arc at angle ugl. alfa is the tangent there: ugl plus pi/2
        // when ugl is negative, ugl minus pi/2 otherwise, wrapped into [-pi,pi].
        coord.x = k[2].x + Analitic.radius(k[0], k[2]) * Math.cos(ugl);
        coord.y = k[2].y + Analitic.radius(k[0], k[2]) * Math.sin(ugl);
        alfa = ugl;
        if (Analitic.dcmp(alfa, 0.) < 0)
          alfa = alfa + Math.PI / 2.;
        else
          alfa = alfa - Math.PI / 2.;
        if (alfa < -Math.PI)
          alfa = alfa + 2. * Math.PI;
        if (alfa > Math.PI)
          alfa = alfa - 2. * Math.PI;
        stepped = 0;
        zona = u[1];
        // The room for the text is the diameter when the arc covers half a turn or more, and
        // otherwise the chord between its ends.
        rad = (Analitic.crncmp(Analitic.fabs(zona), Math.PI) >= 0) ?
            Analitic.radius(k[0], k[2]) * 2. :
            Analitic.radius(k[0], k[1]);
        break;
      case 1:                           /* отрезок */
        // Segment case: the default anchor is the midpoint.
        coord.x = (k[0].x + k[1].x) * 0.5;
        coord.y = (k[0].y + k[1].y) * 0.5;
        if (flag) {
          // alfa is the segment's normal, used to project pt onto the segment; konce receives the
          // foot of that projection.
          alfa = Math.atan2(k[1].y - k[0].y, k[1].x - k[0].x) + Math.PI / 2.;
          thtxt = Analitic.linklin(k, pt, alfa, konce);
          // Unless pt is within GOST_interval of the segment and its projection lies on it, the
          // text keeps its present position projected onto the line and is forced onto a shelf.
          if (!(Analitic.distance(k, pt) < Gost.regau(Gost.GOST_interval) &&
              thtxt != 0)) {
            coord.x = t.xy().x();
            coord.y = t.xy().y();
            Analitic.linklin(k, coord, alfa, konce);
            stepped = 0;
            thtxt = 1;
          }
          else {
            coord.x = konce[0].x;
            coord.y = konce[0].y;
            // A negative result from linklin builds a stepped shelf. xyr(0) is the end farther
            // from the projection, xyr(1) is the projection, and xyr(2) continues past it by the
            // text width along the segment.
            if (thtxt < 0) {
            /* Случай ступенчатого выноса на отрезке */
              j = (Analitic.radius(coord, k[0]) >
                  Analitic.radius(coord, k[1])) ? (short) 0 : (short) 1;
              t.xyr(0).x((float) k[1 - j].x);
              t.xyr(0).y((float) k[1 - j].y);
              t.xyr(1).x((float) coord.x);
              t.xyr(1).y((float) coord.y);
              ugl = Math.atan2(k[1 - j].y - k[j].y, k[1 - j].x - k[j].x);
              t.xyr(2).x((float) (coord.x + MasterAp.rtx.xdm * Math.cos(ugl)));
              t.xyr(2).y((float) (coord.y + MasterAp.rtx.xdm * Math.sin(ugl)));
              t.norem(false);
              rnt.remtxr(true);
              stepped = 1;
            }
            else stepped = 0;
            thtxt = 0;
          }
        }
        else {
          stepped = 0;
          thtxt = 0;
        }
        // i and j order the ends so that alfa points toward larger x, or toward smaller y on a
        // vertical segment.
        if ((Analitic.dcmp(k[0].x, k[1].x)) == 0)
          i = (k[0].y > k[1].y) ? (short) 0 : (short) 1;
        else
          i = (k[0].x < k[1].x) ? (short) 0 : (short) 1;
        j = (short) (1 - i);
        alfa = Math.atan2(k[j].y - k[i].y, k[j].x - k[i].x);
        // When forced onto a shelf, the anchor moves half a text width along the segment from the
        // projection.
        if (thtxt != 0) {
          dlina[0] = MasterAp.rtx.xdm * 0.5;
          coord.x = konce[0].x + dlina[0] * Math.cos(alfa);
          coord.y = konce[0].y + dlina[0] * Math.sin(alfa);
        }
        rad = Analitic.radius(k[0], k[1]);
        break;
      default:
        rad = 0.;
        alfa = 0.;
        thtxt = 0;
        stepped = 0;
        break;
    }

    // Each arrowhead of type 0 or 7 (and for type 6 also type 1 or 8) takes one arrow length from
    // the free room. Example: a 40-unit segment with two type 0 ends leaves 40 -
    // 2*regau(GOST_Larrow).
    if (rnt.typa1() == 0 || rnt.typa1() == 7)
      rad = rad - Gost.regau(Gost.GOST_Larrow);
    if (rnt.typa2() == 0 || rnt.typa2() == 7)
      rad = rad - Gost.regau(Gost.GOST_Larrow);
    if (rnt.typ() == 6) {
      if (rnt.typa1() == 1 || rnt.typa1() == 8)
        rad = rad - Gost.regau(Gost.GOST_Larrow);
      if (rnt.typa2() == 1 || rnt.typa2() == 8)
        rad = rad - Gost.regau(Gost.GOST_Larrow);
    }
    // Placement along the line needs all four conditions; if any fails, the text goes to a shelf.
    if (rad > MasterAp.rtx.xdm && thtxt == 0 && !t.bot() &&
        (Analitic.crncmp(alfa, -Gost.GOST_Dzone2) <= 0 ||
            Analitic.crncmp(alfa, Gost.GOST_Dzone1) >= 0 ||
            (Analitic.crncmp(alfa, -Gost.GOST_Dzone1) >= 0 &&
                Analitic.crncmp(alfa, Math.PI - Gost.GOST_Dzone2) <= 0))
        ) {
    /* Расположить вдоль */
      double sina = Math.sin(alfa);
      double cosa = Math.cos(alfa);

      // The text is centred on coord along alfa and lifted off the line, perpendicular to it, by
      // the regau(1.24) gap plus yb[0].
      dlina[0] = MasterAp.rtx.xyd[0].x * 0.5;

      double yy = Gost.regau(1.24f) + MasterAp.rtx.yb[0];
      t.xy().x((float) (coord.x - dlina[0] * cosa + yy * sina));
      t.xy().y((float) (coord.y - dlina[0] * sina - yy * cosa));

      t.corn(alfa);

      // norem marks text placed along the line. A stepped shelf built above keeps its shelf flag
      // instead.
      if (stepped == 0) {
        t.norem(true);
        rnt.remtxr(false);
      }

    }
    else {
    /* Расположить на полке */
      thtxt = (short) (t.norem() ? 1 : 0);
      t.norem(false);
      rnt.remtxr(true);
      if (rnt.typ() == 5) {
        coord.x = rnt.xy1(0).x();
        coord.y = rnt.xy1(0).y();
      }

      // When the text is dragged, j is the index of the shelf's left end. An existing shelf keeps
      // its own orientation; for a shelf new to this text, j is chosen by whether pt lies right of
      // the anchor.
      if (flag) {
      /* Точка указана в диалоге сдвига матрицы выносного */
        j = 2;
        if (thtxt == 0) {
          if (t.xyr(1).x() < t.xyr(2).x()) j = 1;
        }
        else {
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          if (pt.x > coord.x) j = 1;
        }
        // The left end is placed so that pt sits over the middle of the shelf length, which is the
        // text width plus regau(4.96). The end is then snapped to the anchor by coremkord.
        t.xyr(j).x((float)
            (pt.x - 0.5 *
                (MasterAp.rtx.xdm + Gost.regau(4.96f)))
        );
        t.xyr(j).y((float)
            (pt.y + Gost.regau(1.24f) -
                MasterAp.rtx.yb[0])
        );

        coremkord(wnd, t.xyr_(), j,
            MasterAp.rtx.xdm + Gost.regau(1.24f));
      }
      else {
        // Stepped type 6 without a drag: the anchor moves to the end whose type is 9 when only one
        // end has that type, and the shelf starts regau(GOST_protub+1.24) away from the anchor.
        if (rnt.typ() == 6) {
          if (rnt.typa1() == 9 && rnt.typa2() != 9)
            Getparam.memcpy(coord, k[0]);
          if (rnt.typa2() == 9 && rnt.typa1() != 9)
            Getparam.memcpy(coord, k[1]);
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          float gap = (float) Gost.regau(Gost.GOST_protub + 1.24f);   /* зазор от вл */
          // With curs 1, the shelf is horizontal and goes toward the nearer vertical side of the
          // projection's extent. Otherwise it is vertical and goes toward the nearer horizontal
          // side.
          if (rnt.curs() == 1) {                /* при кр-те */
            if (Analitic.fabs(pro.gab(1).x() - coord.x) <
                Analitic.fabs(pro.gab(0).x() - coord.x)
                )
              t.xyr(1).x(
                  t.xyr(0).x() + gap
            );
            else
              t.xyr(1).x(
                  t.xyr(0).x() -
                      gap -
                      (float) MasterAp.rtx.xdm
              );
            t.xyr(1).y(t.xyr(0).y());
            j = 1;
          }
          else {                                /* при кьюри */
            t.xyr(2).x(t.xyr(0).x());
            if (Analitic.fabs(pro.gab(1).y() - coord.y) <
                Analitic.fabs(pro.gab(0).y() - coord.y)
                )
              t.xyr(2).y(
                  t.xyr(0).y() +
                      gap
              );
            else
              t.xyr(2).y(
                  t.xyr(0).y() - gap);
            j = 2;
          }
        }
        else {
        /* Обычный выносной */
          t.xyr(0).x((float) coord.x);
          t.xyr(0).y((float) coord.y);
          // Standard leader: the shelf starts at a distance made of the protrusion, the gap and
          // the font height, along the line between xyr(0) and xyr(2), in the direction typa1
          // selects.
          if (rnt.typ() == 5) {
          /* Стандартный */
            double shelf = Gost.regau(Gost.GOST_protub + 1.24f +
                TextFont.hfontser[t.hitxt()]);
            if (rnt.typa1() == 1)
              ugl = Math.atan2(rnt.xyr(0).y() - rnt.xyr(2).y(),
                  rnt.xyr(0).x() - rnt.xyr(2).x());
            else
              ugl = Math.atan2(rnt.xyr(2).y() - rnt.xyr(0).y(),
                  rnt.xyr(2).x() - rnt.xyr(0).x());
            t.xyr(2).x(t.xyr(0).x() + (float) (Math.cos(ugl) * shelf));
            t.xyr(2).y(t.xyr(0).y() + (float) (shelf * Math.sin(ugl)));
            j = 2;
          }
          else {
          /* Укороченный */
            if (t.xyr(0).y() >= pro.gab(1).y()) {/* верхний*/
              j = 1;
              t.xyr(j).y((float)
                  (Math.max(k[0].y, k[1].y) + Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() +
                      (float) Analitic.fabs(k[0].y - k[1].y)
              );
            }
            else if (t.xyr(0).x() > pro.gab(0).x()) {/* нижний*/
              j = 1;
              t.xyr(j).y((float)
                  (Math.min(k[0].y, k[1].y) - Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() +
                      Analitic.fabs(t.xyr(0).y() - t.xyr(j).y())
              );
            }
            else {                                  /* левый */
              j = 2;
              t.xyr(j).y((float)
                  (Math.min(k[0].y, k[1].y) - Gost.regau(Gost.GOST_protub)));
              t.xyr(j).x(
                  t.xyr(0).x() -
                      (float) Analitic.fabs(k[0].y - k[1].y) * 1.5f
              );
            }
          }
        }
      }

      // j is 1 or 2, so 2/j picks the other shelf end. The shelf runs the text width plus
      // regau(4.96) from xyr(j), at the same height.
      i = (short) (2 / j);
      t.xyr(i).y(t.xyr(j).y());
      t.xyr(i).x((float)
          (t.xyr(j).x() +
              MasterAp.rtx.xdm + Gost.regau(4.96f))
      );

      // The upper text is centred over the shelf and raised by the gap; the lower text, when
      // present, is centred below it.
      t.xy().x((float)
          ((t.xyr(1).x() + t.xyr(2).x() -
              MasterAp.rtx.xyd[0].x) * 0.5
          )
      );
      t.xy().y((float)
          (t.xyr(1).y() - Gost.regau(1.24f) -
              MasterAp.rtx.yb[0])
      );
      t.corn(0.);

      if (t.bot()) {
        t.xyb().x((float)
            ((t.xyr(1).x() + t.xyr(2).x() -
                MasterAp.rtx.xyd[1].x) * 0.5
            )
        );
        t.xyb().y((float)
            (t.xyr(1).y() + Gost.regau(1.24f) + MasterAp.rtx.xyd[1].y -
                MasterAp.rtx.yb[1])
        );
      }

      // ugl is the leader's deviation from vertical. When both shelf ends lie on the side that
      // corresponds to j and the deviation exceeds 30 degrees, the two shelf ends are swapped. For
      // type 5, the whole shelf and its text then shift by the old end distance.
      ugl = Math.atan2(t.xyr(i).y() - t.xyr(0).y(),
          t.xyr(i).x() - t.xyr(0).x());
      if (ugl > 0.) ugl = Analitic.fabs(ugl - Math.PI / 2.);
      else ugl = Analitic.fabs(ugl + Math.PI / 2.);

      dlina[0] = t.xyr(j).x() - t.xyr(0).x();
      dlina[1] = t.xyr(i).x() - t.xyr(0).x();

      if (dlina[0] > 0. && dlina[1] > 0. && j == 1 ||
          dlina[0] < 0. && dlina[1] < 0. && j == 2) {
        if (ugl > Math.PI / 6.) {                /* Переворот */
          Getparam.memswp(t.xyr(1), t.xyr(2));
          if (rnt.typ() == 5) {
            dlina[0] = t.xyr(1).x() - t.xyr(2).x();
            t.xyr(1).x(t.xyr(1).x() + (float) dlina[0]);
            t.xyr(2).x(t.xyr(2).x() + (float) dlina[0]);
            t.xy().x(t.xy().x() + (float) dlina[0]);
            if (t.bot()) t.xyb().x(t.xyb().x() + (float) dlina[0]);
          }
        }
      }
    }

    /* признак выхода текста за габарит */
    konstru konce1 = Ekran.gabkonapp(t);
    Ekran.shtrichselect = false;

    if (konce1 != null) {
      if (pro.gab(1).x() < konce1.gtk(0).x() ||
          pro.gab(1).y() < konce1.gtk(0).y() ||
          pro.gab(0).x() > konce1.gtk(1).x() ||
          pro.gab(0).y() > konce1.gtk(1).y()) {
        t.otsid(true);
      }
      else
        t.otsid(false);
      Ekran.freekon(konce1);
    }
    return t;


  }

/*------------------*/


  static txrstru setmovetxr(wndproec wnd, prostru pro, rntstru rnt) {
    // When the user has moved the text on its shelf and the dimension is installed, the current
    // text anchor is rebuilt from the stored text and passed back to setkordtxr as a drag point,
    // so the user's placement survives a rebuild. Otherwise a default placement is made. The value
    // returned comes from the lookup, not from setkordtxr.
    txrstru text;
    KOORD koord = new KOORD();
    if (rnt.movtxr() && rnt.inst()) /* по МЫШИ по полке */ {
      text = Setelem.getelapp(pro, rnt.er(), 0, null);
      if (qio.ie != 0) {
        return null;
      }
      if (text != null) {
        MasterAp.rtx = getrecttxr(text);
        if (!text.norem()) {
          // For shelf text, the anchor is at mid-shelf in x, with a height derived from the shelf,
          // the gap and yb[0]. For text along the line, it lies half the text width along corn
          // from the text origin.
          koord.x = (text.xyr(1).x() + text.xyr(2).x()) * 0.5;
          koord.y = text.xyr(1).y() - Gost.regau(1.24f) +
              MasterAp.rtx.yb[0];
        }
        else {  /* для наклонной полки */
          double deltaX = MasterAp.rtx.xyd[0].x * 0.5;
          koord.x = (text.xy().x() + Math.cos(text.corn()) * deltaX);
          koord.y = (text.xy().y() + Math.sin(text.corn()) * deltaX);
        }
        setkordtxr(wnd, pro, rnt, text, koord, true);
      }
    }
    else    /* обычное выравнивание */
      text = setkordtxr(wnd, pro, rnt, null, null, false);
    return text;
  }


  /*---------------------------------------------------------------------*/
  /*  Формирование подтекстов текста примечания                          */
  /*  по режиму разбивки или переноса.                                   */
  /*---------------------------------------------------------------------*/

  static void getsubrem(remstru rem, char[][] lutxt) {
    // Splits the remark text into upper and lower parts. lutxt[0] gets the first lup characters,
    // and lutxt[1] gets the rest when bot is set; either entry stays null when its part is empty.
    char[] txt = new char[780];
    int[] sr = rem.utxt();

    lutxt[0] = lutxt[1] = null;

    // The packed length is taken as twice the array length.
    Pak.dco(txt, 780, sr, sr.length * 2);

    if (rem.lup() != 0) {
      lutxt[0] = String.valueOf(txt, 0, rem.lup()).toCharArray();
    }
    if (rem.bot()) {
      int lt = Getparam.strlen(txt);
      if (Getparam.strlen(txt) - rem.lup() != 0) {
        lutxt[1] = String.valueOf(txt, rem.lup(), lt - rem.lup()).toCharArray();
      }
    }
  }




	/*--------------------------------------------------------*/  
	/**
	* Функция редактирования экземпляра выноски в диалоге
	*/
	static void  setkordrem( wndproec wnd, remstru remstru_, KOORD kord_, boolean izm )
	/* wnd      - редактируемое окно */
	/* remstru_ - экземпляр выноски в памяти */
	/* kord_    - точка диалога */
	/* izm      - сохранить конечную точку, сдвинув начальную */
	{
	    // Every case first measures the remark into MasterAp.rtx. It then either builds a leader
	    // that follows the pointer's angle and leaves through break setkord, or supplies a width
	    // for the common horizontal-shelf code after the switch.
	    double  wid, high;
	    double  wskwcl[] = new double[2];
	    int     istart, iend;
	    KOORF kzap1 = new KOORF();

	    if (remstru_ == null)
	    {
	    	Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20449";
	        ComDgn.comdgnstruc(qio.ltr);

	        return;
	    }

	    // kord_ is replaced by a nearby binding point when one lies within the pointer tolerance.
	    touchpoint( wnd, (int)Analitic.kordx(wnd,kord_.x), (int)Analitic.kordy(wnd,kord_.y),kord_ );

	    // The old end point xyr(2) is saved so the start point can be moved by the same amount at
	    // the end.
	    if (izm)
	    {
	        kzap1.x = remstru_.xyr(2).x();
	        kzap1.y = remstru_.xyr(2).y();
	    }

	    getrectrem(remstru_);

	    setkord:
	    {
	    /* определение координат */
	    switch (remstru_.typH())
	    {

	    /*-------------------------------------------*/
	    case 0 :
	    case 4 :
	    case 6 :  /* диаметр      */
	    case 7 :  /* радиус       */

	        // The width is the text width plus one font height, or plus one and a half when sutlin
	        // is 1. Diameter and radius remarks get at least four default font heights.
	        wid = Gost.regau(TextFont.hfontser[remstru_.hitxt()]) + MasterAp.rtx.xdm;
	        if (remstru_.sutlin() == 1)
	            wid += Gost.regau(TextFont.hfontser[remstru_.hitxt()]) / 2;

	        if (((remstru_.typH() == 6) ||
	             (remstru_.typH() == 7)) &&
	            (wid < TextFont.hfontser[qio.ltr.head.DefHI] * 4) )  wid = TextFont.hfontser[qio.ltr.head.DefHI] * 4;
	        break;

	    /*-------------------------------------------*/
	    /* выноска по точке кл. мыши и углу */
	    case 1:
	    case 8:
	    case 9:
	    case 3 :

	        // Leader by pointer: the shelf start is the pointer, snapped to the leader start's x
	        // or y within one pixel.
	        remstru_.xyr(2).x((float )kord_.x);
	        remstru_.xyr(2).y((float )kord_.y);


	        if (Analitic.dcmp( Analitic.fabs( remstru_.xyr(0).x() - remstru_.xyr(2).x() ) ,
	        		           (1.0 /  wnd.zmx) ) <= 0 ) {remstru_.xyr(2).x(remstru_.xyr(0).x()); }
	        if( Analitic.dcmp(Analitic.fabs( remstru_.xyr(0).y() - remstru_.xyr(2).y() ) ,
	        		              (1.0 / wnd.zmy)) <= 0 ) {remstru_.xyr(2).y(remstru_.xyr(0).y());
	        }

	        // The margin is a quarter font height times 4 for type 3, times 6 when there is an
	        // upper text, and times 3 otherwise. high is the text height plus that margin.
	        wid = Gost.regau(TextFont.hfontser[remstru_.hitxt()]/4 );

	        if (remstru_.typH() == 3)
	        {
	            wid *= 4;

	        }
	        else if (remstru_.lup() != 0) wid *= 6;
	        else wid *= 3;

	        high = MasterAp.rtx.xyd[0].y + wid;
	        if (remstru_.typH() == 3) { high = TextFont.hfontser[remstru_.hitxt()]*1.5;}

	        /* ширина, округлённая по шагу 2.5 */
	        wid += MasterAp.rtx.xdm;
	        // Adding one step s=regau(2.5), dividing by s and truncating gives the smallest
	        // multiple of s strictly above the width: with s=2.5, 27.5 becomes 30 and 30 becomes
	        // 32.5.
	        wid += Gost.regau(2.5f);

	         wid /= Gost.regau(2.5f);
	         wid = Gost.regau(2.5f) * (int )wid;

	        wid = Math.max(wid,high);

	        // For type 3, the length is stretched so that its projection on the dominant axis
	        // equals wid; at 60 degrees it is divided by sin 60.
	        if (remstru_.typH() == 3) 
	        {
	            high = Math.atan2(remstru_.xyr(2).y() - remstru_.xyr(0).y(),
	            				  remstru_.xyr(2).x() - remstru_.xyr(0).x());
	            if ((Analitic.crncmp(Analitic.fabs(high), Math.PI / 4.0) >= 0)
	                && (Analitic.crncmp(Analitic.fabs(high), Math.PI / 4.0 * 3.0) <= 0))
	                wid = Analitic.fabs(wid / Math.sin(high));

	            else wid = Analitic.fabs(wid / Math.cos(high));
	        }

	        // The shelf continues in the leader's own direction from xyr(2), with the text centred
	        // on it; break setkord skips the horizontal-shelf code.
	        high = Math.atan2(remstru_.xyr(2).y() - remstru_.xyr(0).y(), remstru_.xyr(2).x() - remstru_.xyr(0).x());
	        remstru_.xyr(1).x((float)(remstru_.xyr(2).x() + wid * Math.cos(high)));
	        remstru_.xyr(1).y((float )(remstru_.xyr(2).y() + wid * Math.sin(high)));
	        remstru_.xy().x((float )((remstru_.xyr(2).x() + remstru_.xyr(1).x() - MasterAp.rtx.xyd[0].x) * 0.5));
	        remstru_.xy().y((float )((remstru_.xyr(2).y() + remstru_.xyr(1).y() + MasterAp.rtx.xyd[0].y) * 0.5 - MasterAp.rtx.yb[0]));
	        break setkord;


	    /*-------------------------------------------*/
	    case 5 :  /* выноска от объекта */

	        // Leader from an object: both shelf points go to the pointer. The text moves half a
	        // font height toward larger x, or its width plus that toward smaller x when the
	        // pointer is left of the start. In y it is shifted by minus a quarter font height when
	        // the pointer has larger y than the start, and otherwise by a quarter font height plus
	        // the text height.
	        remstru_.xyr(1).x((float) kord_.x);
	        remstru_.xyr(1).y((float) kord_.y);
	        remstru_.xyr(2).x((float) kord_.x);
	        remstru_.xyr(2).y((float) kord_.y);

	        wid = Gost.regau( TextFont.hfontser[remstru_.hitxt()]) * 0.5f;
	        if (kord_.x < remstru_.xyr(0).x()) {wid = -wid - MasterAp.rtx.xdm; }

	        remstru_.xy().x((float )( remstru_.xyr(1).x() + wid ));

	        high = Gost.regau(TextFont.hfontser[remstru_.hitxt()]/4) ;
	        if (kord_.y > remstru_.xyr(0).y())
	            high  = -high ;
	        else high += MasterAp.rtx.xyd[0].y;

	        remstru_.xy().y((float )( remstru_.xyr(1).y() + high));

	        break setkord;

	    /*-------------------------------------------*/
	    case 2 :  /* выноска для фаски */

	        // The chamfer width adds four text heights times tan 30 degrees to the text width,
	        // then uses the common shelf code.
	        wid = MasterAp.rtx.xdm + MasterAp.rtx.xyd[0].y * Math.sin(Math.PI/6) / Math.cos(Math.PI/6) * 4;
	        break;

	    /*-------------------------------------------*/
	    default:

	        break setkord;
	    }

	    // Common code: the shelf is centred on the pointer. Its start index is 2, or 1 when the
	    // pointer is left of xyr(0), and 2/istart gives the other end.
	    istart = 2;
	    if (kord_.x < remstru_.xyr(0).x() )  istart = 1;

	    remstru_.xyr(istart).x((float)( kord_.x - wid / 2));
	    // y is the pointer height corrected by the gap and the baseline. coremkord then snaps the
	    // shelf onto the start within a pixel.
	    remstru_.xyr(istart).y((float)( kord_.y + Gost.regau(1.24f) - MasterAp.rtx.yb[0] ));
	    coremkord( wnd, remstru_.xyr_(), istart, wid);

	    iend = 2 / istart;

	    remstru_.xyr(iend).y(remstru_.xyr(istart).y());
	    remstru_.xyr(iend).x((float)(remstru_.xyr(istart).x() + wid));
	    remstru_.xy().x((float )((remstru_.xyr(1).x() + remstru_.xyr(2).x() - MasterAp.rtx.xyd[0].x) * 0.5));
	    remstru_.xy().y((float )( remstru_.xyr(1).y() - Gost.regau(TextFont.hfontser[remstru_.hitxt()] / 4) - MasterAp.rtx.yb[0] ));

	    if (remstru_.bot()) // если нижний текст
	    {
	    	remstru_.xyb().x((float )(( remstru_.xyr(1).x() + remstru_.xyr(2).x() - MasterAp.rtx.xyd[1].x) * 0.5));
	        remstru_.xyb().y((float )(remstru_.xyr(1).y() +  Gost.regau(TextFont.hfontser[remstru_.hitxt()] / 4)
	                     + MasterAp.rtx.xyd[1].y - MasterAp.rtx.yb[1] ));
	    }

	    /* определение горизонтального отрезка */
	    if ((remstru_.typH() == 6) ||
	       (remstru_.typH() == 7)) /* диаметр или радиус*/
	    {
	        // Diameter and radius: the shelf keeps its length and centre but is turned to point
	        // along the line from xyr(0) to its centre.
	        KOORD kordcent = new KOORD();

	        wid = Analitic.fabs((remstru_.xyr(2).x()) - (remstru_.xyr(1).x())) * 0.5;
	        kordcent.x = (remstru_.xyr(2).x() + remstru_.xyr(1).x()) * 0.5f;
	        kordcent.y = (remstru_.xyr(2).y() + remstru_.xyr(1).y()) * 0.5f;
	        high = Math.atan2(kordcent.y - remstru_.xyr(0).y(), kordcent.x - remstru_.xyr(0).x());

	        wskwcl[0] = wid * Math.cos(high);
	        wskwcl[1] = wid * Math.sin(high);
	        remstru_.xyr(1).x((float )(kordcent.x + wskwcl[0]));
	        remstru_.xyr(1).y((float)(kordcent.y + wskwcl[1]));
	        remstru_.xyr(2).x((float)(kordcent.x - wskwcl[0]));
	        remstru_.xyr(2).y((float)(kordcent.y - wskwcl[1]));
	    }
	    else
	    {
	        // Otherwise, when xyr(0) has larger y than the shelf and the remark is not type 4, the
	        // ends are swapped if both lie on one side of the start and the leader leans more than
	        // 30 degrees. In the remaining case, the end nearer in x to the start is made xyr(2).
	        if (remstru_.typH() != 4 &&
	        	Analitic.dcmp(remstru_.xyr(0).y(), remstru_.xyr(2).y()) > 0)
	        {
	            /* проверка угла отклонения от вертикали (> 30 градусов) */
	            high = Math.atan2((remstru_.xyr(iend).y() - remstru_.xyr(0).y()),
	                              (remstru_.xyr(iend).x() - remstru_.xyr(0).x()));
	            if (high > 0) wid = Analitic.fabs(high - Math.PI / 2);
	            else wid = Analitic.fabs(high + Math.PI / 2);

	            wskwcl[0] = remstru_.xyr(istart).x() - remstru_.xyr(0).x();
	            wskwcl[1] = remstru_.xyr(iend).x() - remstru_.xyr(0).x();

	            if (((wskwcl[0] > 0) && (wskwcl[1] > 0) && (istart == 1) ) ||
	                ((wskwcl[0] < 0) && (wskwcl[1] < 0) && (istart == 2) ) )
	            {
	                if (wid > Math.PI / 6)
	                    {Getparam.memswp(remstru_.xyr(1),remstru_.xyr(2));
	                    }   /* исправление вогнутой выноски*/
	            }
	        }
	        else
	        {
	            wskwcl[0] = Analitic.fabs(remstru_.xyr(1).x() - remstru_.xyr(0).x());
	            wskwcl[1] = Analitic.fabs(remstru_.xyr(2).x() - remstru_.xyr(0).x());
	            if ((wskwcl[0]) < (wskwcl[1])) /* исправление вогнутой выноски*/
	                {Getparam.memswp(remstru_.xyr(1),remstru_.xyr(2));
	            }
	        }
	    }
	    }

	    // With izm, the start xyr(0) is shifted by the same amount that xyr(2) moved, so the whole
	    // remark moves together.
	    if (izm)
	    {
	        kzap1.x -= remstru_.xyr(2).x();
	        kzap1.y -= remstru_.xyr(2).y();

	        remstru_.xyr(0).x(remstru_.xyr(0).x()- kzap1.x);
	        remstru_.xyr(0).y(remstru_.xyr(0).y()- kzap1.y);
	    }

	}
///////////////////////////////////////////////////////
//  Функция редактирования экземпляра операции в диалоге
///////////////////////////////////////////////////////
	static void setkordshe( wndproec wnd, prostru prostru_, shestru shestru_, KOORD kord_, boolean izm )
	/* wnd      - редактируемое окно */
	/* prostru_ - экземпляр прохода в памяти */
	/* shestru_ - экземпляр операции в памяти */
	/* kord_    - точка диалога */
	/* izm      - передаётся в setkordrem */
	{
	    // A shelf with shot 1 belongs to a remark: the remark is laid out at the pointer and the
	    // shelf is moved to sit just after its upper text. Otherwise the shelf lies on a dimension
	    // end and is projected onto that end's segment with pointrntshe, using end number rtyp-1.
	    double     xbias;          /* смещение текста по X */

	    long     ired;
	    remstru  remstru_;
	    long rntaddr;
	    rntstru rntstru_;
	    KOORF koord = new KOORF();

	    remstru_ = null;
	    rntstru_ = null;


	    // Absolute address of the shelf, computed before setkordrem so the shelf can be read again
	    // afterwards.
	    ired = qio.bapp.a + shestru_.m;

	    if ( shestru_.shot() == 1 )
	    {
	    	xbias = shestru_.xbias();
	        /* получение адреса  примечания*/
	        remstru_ = remstru.remstru_(Setelem.getelapp( prostru_,shestru_.er(),
	                                    1 ,null));
	        if(remstru_ == null) {return;}

	        /* маштабирование выноски*/
	        setkordrem(wnd ,remstru_, kord_ , izm);
	        if(qio.ie != 0){return;}

	        /* координаты начала вставки примечания*/
	        koord.x = (float )(remstru_.xy().x() +
	                           MasterAp.rtx.xtxt +
	                           xbias + Gost.regau(1.24f) );
	        koord.y = remstru_.xyr(2).y();


	        /* перезапись экземпляра*/
	        qio.codired=95;

	        ired = qio.ired(qio.ltr,ired, qio.bapp);
	        if(qio.ie != 0){return;}

	        shestru_ = new shestru(qio.bapp.b, (int) ired);
	        /* перенос примечания*/

	        shestru_.xy().x(koord.x);
	        shestru_.xy().y(koord.y);
	    }
	    else
	    {
	        /* чтение экземпляра примечания */
	        rntaddr = Setelem.getelem(qio.ltr, prostru_.arnt(),shestru_.er(), 0L, qio.brnt);
	        if (rntaddr == 0L)
	        {
	        	/* если не найдено примечание */
	            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20331";
	            ComDgn.comdgnstruc(qio.ltr);
	            return;
	        }
	        /* получение адреса  примечания*/
	        rntstru_ = new rntstru(qio.brnt.b, (int )(rntaddr - qio.brnt.a));
	        if(qio.ie != 0){return;}

	        pointrntshe( rntstru_, shestru_, shestru_.rtyp() - 1, kord_);
	    }
	} /* end setkordshe */

	//////////////////////////////////////////////////////////
	//             установка точки на общую прямую
	//////////////////////////////////////////////////////////
	static double
	setkorddop_li(  short rej,KOORD[] ar, KOORD[] pc, KOORD[] rtpc )
	/* rej  - режим работы */
	/* ar   - точки прямой */
	/* pc   - точка от диалоговой точки (в единственном числе) */
	/* rtpc - точка привязки */
	{
	    // Projects pc[0] onto the line through ar[0] and ar[1] along its normal, and returns that
	    // normal angle. When linklin reports no hit on the segment and rej is not 5, rtpc[0] snaps
	    // to the nearer end instead. Example: the line (0,0)-(10,0) and the point (4,3) give the
	    // normal pi/2 and the foot (4,0).
	    short   i;
	    int     j, ibeg;
	    double   alf, min[]=new double[2];

	    alf = Math.atan2(ar[1].y - ar[0].y, ar[1].x - ar[0].x) + Math.PI / 2;
	    j = Analitic.linklin(ar, pc[0], alf, rtpc);
	    // Negative results are treated like a miss.
	    if(j < 0){j = 0;}

	    if (j != 1)       /* проверка попадания на прямую */
	    {
	        if (rej == 5)
	        {
	        }


	        else
	        {
	            for (i = 0; i < 2; i++) min[i] = Analitic.radius(ar[i], pc[0]);
	            if (min[0] < min[1]) ibeg = 0;
	            else ibeg = 1;

	            rtpc[0].x = ar[ibeg].x;
	            rtpc[0].y = ar[ibeg].y;

	        }
	    }

	    return alf;

	} /* end of setkorddop_li() */


	//////////////////////////////////////////////////////////
	//                   установка точки на дугу
	//////////////////////////////////////////////////////////
	static double setkorddop_dc( short rej,  KOORD[] ar, KOORD[] pc, KOORD[] rtpc,int_ flagdrep )
	/* rej      - режим работы */
	/* ar       - точки дуги, ar[2] - центр */
	/* pc       - точка от диалоговой точки (в единственном числе) */
	/* rtpc     - точка привязки */
	/* flagdrep - результат проверки попадания на дугу */

	{
	    // Projects pc[0] radially onto the arc's circle and returns the radius angle. flagdrep is
	    // 0 when the point misses the arc; in that case, unless rej is 5, the nearer arc end is
	    // used and the angle is recomputed for it.
	    int     ibeg;
	    double   alf,  min[]=new double[2];

	    alf = Math.atan2(pc[0].y - ar[2].y, pc[0].x - ar[2].x);

	    min[0] = Analitic.radius(ar[0], ar[2]);

	    rtpc[0].x = ar[2].x + min[0] * Math.cos(alf);
	    rtpc[0].y = ar[2].y + min[0] * Math.sin(alf);

	    flagdrep.i = Analitic.ugol( ar ,  rtpc , 1);

	    /* если точка попала на дугу, то привязка обеспечена*/

	    if (flagdrep.i == 0)
	    {
	    	if (rej == 5)
	    	{
	        }
	        else
	        {
	            /* установка по минимальному расстоянию между точками */
	            for (ibeg = 0; ibeg < 2; ibeg++)
	                min[ibeg] = Analitic.radius(ar[ibeg], pc[0]);

	            if (min[0] < min[1]) ibeg = 0;
	            else ibeg = 1;

	            rtpc[0].x = ar[ibeg].x;
	            rtpc[0].y = ar[ibeg].y;
	            alf = Math.atan2(rtpc[0].y - ar[2].y, rtpc[0].x - ar[2].x);

	        } /* end else */
	    } /* end if */

	    return alf;

	} /* end of setkorddop_dc() */


	//////////////////////////////////////////////////////
	/* Определение точки привязки к дуге                */
	//////////////////////////////////////////////////////

	static double setkorddop_dt( short rej,  KOORD ar[],
	                      KOORD pc[],KOORD rtpc[], int_ flagdrep)
	/* rej      - режим работы */
	/* ar       - точки дуги, ar[2] - центр */
	/* pc       - точка от диалоговой точки (в единственном числе) */
	/* rtpc     - точка привязки */
	/* flagdrep - направление дуги / результат привязки */
	{
	    // Chooses between line and arc handling by Analitic.cd. A result of 0 treats ar as a line;
	    // a positive value swaps the ends of the caller's array before the arc projection.
	    // flagdrep keeps the cd result when the line path is taken.
	    flagdrep.i = Analitic.cd( ar , ar[2] );
	    if (flagdrep.i == 0)
	    {
	        setkorddop_li(rej, ar, pc, rtpc);
	        return 0.0;
	    }

	    if (flagdrep.i > 0)
	        Getparam.memswp(ar[0], ar[1]); /* инвертировать дугу */

	    return setkorddop_dc(rej, ar, pc, rtpc, flagdrep);

	} /* end of setkorddop_dt() */







	/**
	 * Moves the tolerance frame text to tp and rebuilds its leader. The base xyr(0) is projected
	 * onto the first top-level line, circle, arc or polyline of group egr. Eight candidate
	 * attachment segments around the frame are then tried, and the one whose hit lies closest to
	 * the base gives xyr(1) to xyr(3). move true carries the base along with the frame's shift;
	 * false keeps the stored base. A missing text, element or window records an error code in
	 * errmsg.
	 */
	static void setkorddop(prostru pbuf, dopstru text, KOORD tp, boolean move) {
		double dst, dstmin, fi;
		short typg;
		int lupp, kseg;
		float qh, protuh;
		linstru lin;
		KOORF xy[] = new KOORF[2];
		KOORD resp = new KOORD();
		KOORD xy0[] = Analitic.KOORD_(2);
		KOORD xys[] = Analitic.KOORD_(4);
		KOORD rsp[] = Analitic.KOORD_(3);
		KOORD dk[][] = new KOORD[8][2];
		double dend[] = new double[2];
		int_ npoint = new int_();

		for (int i = 0; i < dk.length; i++) {
			Analitic.KOORD_(dk[i]);
		}

		for (int i = 0; i < xy.length; i++) {
			xy[i] = new KOORF();
		}
		if (text == null) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		// first top-level line, circle, arc or polyline of the text's element group
		lin = null;
		do {
			lin = Setelem.getnextgraf(pbuf, lin, text.egr());
		} while (lin != null
				&& (lin.subo() != 0 || (lin.typg() != 1 && lin.typg() != 2
						&& lin.typg() != 4 && lin.typg() != 3 && lin.typg() != 5)));
		if (lin == null) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		// offset of the leader base when the text is moved
		if (move) {
			// resp is the shift between the frame's previous corner and tp.
			resp.x = tp.x - text.rec(0).x();
			resp.y = tp.y - text.rec(1).y();
		} else {
			resp.x = 0;
			resp.y = 0;
		}
		// place the text rectangle at the new position
		dst = text.rec(1).x() - text.rec(0).x();
		text.rec(0).x((float) tp.x);
		text.rec(1).x((float) (tp.x + dst));

		text.rec(1).y((float) tp.y);
		text.rec(0).y(
				(float) (tp.y - (Gost.regau(TextFont.hfontser[text.hitxt()]) * 2.0)));

		xy[0].x = text.rec(0).x();
		xy[0].y = text.rec(0).y();
		xy[1].x = text.rec(1).x();

		// A tower frame is mds rows tall (at least one). xy holds the box corners used for the
		// candidates.
		if (text.tower())
			xy[1].y = text.rec(0).y() + (text.rec(1).y() - text.rec(0).y())
					* Math.max(text.mds(), 1);
		else
			xy[1].y = text.rec(1).y();

		// xy0 is the base point shifted by the frame movement, and it is the point projected onto
		// the element.
		xy0[0].x = resp.x + text.xyr(0).x();
		xy0[0].y = resp.y + text.xyr(0).y();
		typg = lin.typg();
		switch (typg) {

		// line segment
		case 1:
			Getparam.memcpy(rsp, lin.xy());
			fi = setkorddop_li(typg, rsp, xy0, xys);
			break;
		// arc
		case 3:
			Getparam.memcpy(rsp, (dugstru.dugstru_(lin)).xy());
			fi = setkorddop_dc(typg, rsp, xy0, xys, npoint);
			break;
		case 4:
			Getparam.memcpy(rsp, (dugstru.dugstru_(lin)).xy());
			fi = setkorddop_dt(typg, rsp, xy0, xys, npoint);
			break;
		// circle: point on the circle along the ray from its centre
		case 2:
			cirstru cir = cirstru.cirstru_(lin);
			fi = Math.atan2(xy0[0].y - cir.xy(1).y(), xy0[0].x
					- cir.xy(1).x());
			dst = Analitic.radius(cir.xy(0), cir.xy(1));
			xys[0].x = cir.xy(1).x() + dst * Math.cos(fi);
			xys[0].y = cir.xy(1).y() + dst * Math.sin(fi);
			break;
		// polyline: nearest point found over all its segments
		case 5:
			// Passing typg 5 as rej stops the helpers from snapping to segment ends, so each
			// segment reports a miss through npoint instead. Only hits with npoint 1 that are
			// closer than the best so far are kept. A straight piece goes through the line branch
			// with npoint left at the 0 from Analitic.cd, so only arc pieces can be kept.
			polstru pol = polstru.polstru_(lin);
			fi = Double.MAX_VALUE;
			resp.x = Double.MAX_VALUE;
			resp.y = Double.MAX_VALUE;
			int j = 0;
			do {
				for (int i = 0; i < 2; i++) {
					rsp[i].x = pol.t(i + j).xy().x();
					rsp[i].y = pol.t(i + j).xy().y();
				}
				rsp[2].x = pol.t(j).xyt().x();
				rsp[2].y = pol.t(j).xyt().y();
				dst = setkorddop_dt(typg, rsp, xy0, xys, npoint);
				if ((npoint.i == 1)
						&& Analitic.radius(xy0[0], xys[0]) < Analitic.radius(
								xy0[0], resp)) {
					fi = dst;
					resp.x = xys[0].x;
					resp.y = xys[0].y;
				}
				j++;
			} while (j < pol.np() - 1);
			// fi stays at MAX_VALUE only when no segment was kept; then the nearer polyline end is
			// used.
			if (fi != Double.MAX_VALUE) {
				xys[0].x = resp.x;
				xys[0].y = resp.y;
			} else {
				// no projection found: take the nearer end point of the polyline
				rsp[0].x = pol.t(0).xy().x();
				rsp[0].y = pol.t(0).xy().y();
				rsp[1].x = pol.t(pol.np() - 1).xy().x();
				rsp[1].y = pol.t(pol.np() - 1).xy().y();
				for (int i = 0; i < 2; i++)
					dend[i] = Analitic.radius(rsp[i], xy0[0]);

				int k;
				if (dend[0] < dend[1])
					k = 0;
				else
					k = pol.np() - 1;
				xys[0].x = pol.t(k).xy().x();
				xys[0].y = pol.t(k).xy().y();
				fi = dst;
			}
			break;
		default:
			fi = 0.0;
			break;
		}
		resp.x = xys[0].x;
		resp.y = xys[0].y;
		text.xyr(0).x((float) resp.x);
		text.xyr(0).y((float) resp.y);
		for (int i = 0; i < 2; i++) {
			rsp[i].x = xy[i].x;
			rsp[i].y = xy[i].y;
		}
		// dst is the protrusion. qh and protuh are nonzero only under ISO, where they are a
		// horizontal horn length and half the frame height.
		dst = Gost.regau(Gost.GOST_protub);
		dstmin = 0.0;
		if (qio.isISO())
			dstmin = Gost.regau(Gost.GOST_horn);
		qh = (float) dstmin;

		dstmin = 0.0;
		if (qio.isISO())
			dstmin = ((text.rec(1).y() - text.rec(0).y()) * 0.5);
		protuh = (float) dstmin;
		// widen the text box horizontally when the base point lies under it
		if ((Analitic.dcmp(resp.x, rsp[0].x) >= 0)
				&& (Analitic.dcmp(resp.x, rsp[1].x) <= 0)) {
			rsp[0].x -= dst;
			rsp[1].x += dst;
		}
		lupp = 0;
		if ((Analitic.dcmp(resp.y, rsp[0].y) >= 0)
				&& (Analitic.dcmp(resp.y, rsp[1].y) <= 0)) {
			lupp = 1;
		}
		// candidate leader attachment segments around the text box;
		// the one closest to the base point is chosen
		wndproec wnd = Setelem.getwprepro(pbuf.ep());
		if (wnd != null) {
			// The candidate length is the larger window extent. Even-numbered candidates run
			// horizontally away from the frame and odd ones vertically. Candidates 0 to 3 use the
			// smaller-y row rsp[0] and 4 to 7 the larger-y row rsp[1]; candidates 2 to 5 are
			// shifted toward larger x by auxs1 or auxs2.
			dst = Math.max(wnd.cxyG[0], wnd.cxyG[1]);
			dk[0][0].x = xy[0].x;
			dk[0][0].y = rsp[0].y + protuh;
			dk[0][1].x = xy[0].x - dst;
			dk[0][1].y = rsp[0].y + protuh;
			dk[1][0].x = rsp[0].x - qh;
			dk[1][0].y = rsp[lupp].y + protuh;
			dk[1][1].x = rsp[0].x - qh;
			dk[1][1].y = rsp[lupp].y - dst;
			dk[2][0].x = xy[0].x + text.auxs1();
			dk[2][0].y = rsp[0].y + protuh;
			dk[2][1].x = xy[0].x + text.auxs1() + dst;
			dk[2][1].y = rsp[0].y + protuh;
			dk[3][0].x = rsp[1].x + text.auxs1() + qh;
			dk[3][0].y = rsp[lupp].y + protuh;
			dk[3][1].x = rsp[1].x + text.auxs1() + qh;
			dk[3][1].y = rsp[lupp].y - dst;
			dk[4][0].x = xy[0].x + text.auxs2();
			dk[4][0].y = rsp[1].y - protuh;
			dk[4][1].x = xy[0].x + text.auxs2() + dst;
			dk[4][1].y = rsp[1].y - protuh;
			dk[5][0].x = rsp[1].x + text.auxs2() + qh;
			dk[5][0].y = rsp[1].y - protuh;
			dk[5][1].x = rsp[1].x + text.auxs2() + qh;
			dk[5][1].y = rsp[1].y + dst;
			dk[6][0].x = xy[0].x;
			dk[6][0].y = rsp[1].y - protuh;
			dk[6][1].x = xy[0].x - dst;
			dk[6][1].y = rsp[1].y - protuh;
			dk[7][0].x = rsp[0].x - qh;
			dk[7][0].y = rsp[1].y - protuh;
			dk[7][1].x = rsp[0].x - qh;
			dk[7][1].y = rsp[1].y + dst;

			dstmin = Double.MAX_VALUE;
			kseg = 0;
			// Each candidate is intersected with the ray from the base at angle fi, and the hit
			// closest to the base wins. It gives xyr(1) on the leader, xyr(2) at the candidate's
			// start and xyr(3) at the matching frame corner.
			for (int i = 0; i < 8; i++) {
				if (Analitic.linklin(dk[i], resp, fi, xys) > 0) {
					dst = Analitic.radius(xys[0], resp);
					if (dstmin > dst) {
						dstmin = dst;
						text.xyr(1).x((float) xys[0].x);
						text.xyr(1).y((float) xys[0].y);
						text.xyr(2).x((float) dk[i][0].x);
						text.xyr(2).y((float) dk[i][0].y);
						int j = (((i == 0) || (i == 1) || (i == 6) || (i == 7)) ? 0
								: 1);
						double dx;
						if (i == 2 || i == 3)
							dx = text.auxs1();
						else if (i == 4 || i == 5)
							dx = text.auxs2();
						else
							dx = 0;
						text.xyr(3).x(xy[j].x + (float) dx);
						text.xyr(3).y(
								((i < 4) ? xy[0] : xy[1]).y);
						kseg = i;
					}
				}
			}
			// ISO frames re-anchor xyr(2) and xyr(3) at the frame edge according to the winning
			// candidate's pair.
			if (qio.isISO()) {
				switch (kseg) {
				case 0:
					;
				case 1:
					text.xyr(3).x(xy[0].x);
					text.xyr(3).y(xy[0].y + protuh);
					break;
				case 2:
					;
				case 3:
					text.xyr(2).x(text.rec(1).x() + text.auxs1() + qh);
					text.xyr(3).x(text.rec(1).x() + text.auxs1());
					text.xyr(3).y(xy[0].y + protuh);
					break;
				case 4:
					;
				case 5:
					text.xyr(2).x(text.rec(1).x() + text.auxs2() + qh);
					text.xyr(3).x(text.rec(1).x() + text.auxs2());
					text.xyr(3).y(xy[1].y - protuh);
					break;
				case 6:
					;
				case 7:
					text.xyr(3).x(xy[0].x);
					text.xyr(3).y(xy[1].y - protuh);
					break;
				}

				// leader ends inside the text height: align the shelf with it
				// when it lies in the middle half of the box
				if (!Analitic.bcmp(text.xyr(0).y(), text.xyr(1).y())
						&& Analitic.dcmp(text.xyr(1).y(), xy[0].y) > 0
						&& Analitic.dcmp(text.xyr(1).y(), xy[1].y) < 0) {
					float quart = (xy[1].y - xy[0].y) / 4.0F;
					if (Analitic.dcmp(text.xyr(1).y(), xy[0].y + quart) > 0
							&& Analitic.dcmp(text.xyr(1).y(), xy[1].y - quart) < 0) {
						text.xyr(2).y(text.xyr(1).y());
						text.xyr(3).y(text.xyr(1).y());
					} else {
						text.xyr(2).y(text.xyr(3).y());
					}
				}
				// For a line element, notip is set when the leader is parallel to it. The
				// precision is loosened with lowdcmp for this test and restored afterwards.
				if (typg == 1) {
					double fl = Math.atan2(lin.xy(1).y() - lin.xy(0).y(),
							lin.xy(1).x() - lin.xy(0).x());
					double ft = Math.atan2(text.xyr(1).y() - text.xyr(0).y(),
							text.xyr(1).x() - text.xyr(0).x());
					double tmp = Analitic.lowdcmp();
					text.notip(Analitic.cequ(fl, ft));
					Analitic.Exactitude = tmp;
				}
			}
		} else {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
		}
	}

	/**
	 * Writes every layout record back into its stored dimension: end segments, dimension-line
	 * points, arrow flags and types, and centre flags. The text and shelves are then re-placed
	 * with setmovetxr and setshernt. A read failure stops the loop, leaving the remaining records
	 * unwritten.
	 */
	static void unloadrntapp(wndproec wnd, prostru pbuf) {
		maprstru rn;
		int idl;
		rntstru rnt;

		for (rn = mapr; rn != null; rn = rn.next) {
			qio.codired = 96;
			idl = qio.ired(qio.ltr, rn.ar, qio.brnt);
			if (qio.ie != 0)
				return;
			else
				rnt = new rntstru(qio.brnt.b, idl);
			for (int i = 0; i < 2; i++) {
				rnt.xy1(i).x((float) rn.xy1[i].x);
				rnt.xy1(i).y((float) rn.xy1[i].y);
				rnt.xy2(i).x((float) rn.xy2[i].x);
				rnt.xy2(i).y((float) rn.xy2[i].y);
			}
			for (int i = 0; i < 3; i++) {
				rnt.xyr(i).x((float) rn.xyr[i].x);
				rnt.xyr(i).y((float) rn.xyr[i].y);
			}
			rnt.arr1(rn.arr1);
			rnt.arr2(rn.arr2);
			rnt.typg(rn.typg);
			// arrow type changed: flip the ISO arrow view
			if (qio.ltr.head.ISO) {
				if (rnt.typa1() != rn.typa1)
					rnt.view1(Setup.arrantipod_ISO(rnt.view1()));
				if (rnt.typa2() != rn.typa2)
					rnt.view2(Setup.arrantipod_ISO(rnt.view2()));
			}

			// The types are overwritten only after the comparison above, which needs the old
			// stored values.
			rnt.typa1(rn.typa1);
			rnt.typa2(rn.typa2);
			rnt.centr(rn.centr);
			rnt.cenup(rn.cenup);
			setmovetxr(wnd, pbuf, rnt);
			if (rnt.sher1() || rnt.sher2())
				setshernt(pbuf, rnt);
		}
	}

	// extends the segment ppi by the point xy and returns its direction angle
	static double setremline(KOORD[] ppi, boolean[] zpi, mbpstru xy, clkstru cls) {
		// ppi grows to cover all binding points. An end still holding the MAX_VALUE marker takes
		// the point. A point farther from either end than the segment's length replaces the end
		// nearer to it, so (0,0)-(10,0) with (15,0) becomes (0,0)-(15,0). A segment still reduced
		// to one point takes the click angle plus pi/2, wrapped to at most pi.
		KOORD rp = new KOORD();
		double x0, x1, fi4, dst, dsti, dsto;
		int j;

		x0 = ppi[0].x;
		x1 = ppi[1].x;
		if (Analitic.dcmp(x0, Double.MAX_VALUE) == 0) {
			ppi[0].x = xy.x();
			ppi[0].y = xy.y();
			zpi[0] = xy.circ();
		}
		if (Analitic.dcmp(x1, Double.MAX_VALUE) == 0) {
			ppi[1].x = xy.x();
			ppi[1].y = xy.y();
			zpi[1] = xy.circ();
		}
		rp.x = xy.x();
		rp.y = xy.y();
		dst = Analitic.radius(ppi[0], ppi[1]);
		dsti = Analitic.radius(ppi[0], rp);
		dsto = Analitic.radius(ppi[1], rp);
		if ((dsti > dst) || (dsto > dst)) {
			j = (dsti > dsto) ? 1 : 0;
			ppi[j].x = rp.x;
			ppi[j].y = rp.y;
			zpi[j] = xy.circ();
		}
		if ((Analitic.dcmp(ppi[0].x, ppi[1].x) == 0) && (Analitic.dcmp(ppi[0].y, ppi[1].y) == 0)) {
			fi4 = cls.corn() + Math.PI / 2;
			if (fi4 > Math.PI)
				fi4 -= 2 * Math.PI;
		} else
			fi4 = Math.atan2(ppi[1].y - ppi[0].y, ppi[1].x - ppi[0].x);
		return fi4;
	}

	/**
	 * For arc types 3 and 4, when an end of xy1 coincides with an end of xy2, corn1 and corn2 are
	 * set to the directions leading away from that shared point along each segment; j^1 and i^1
	 * pick the other end.
	 */
	static void corrcorns(maprstru mps) {

		if ((mps.typ != 3) && (mps.typ != 4))
			return;
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				if ((Analitic.dcmp(mps.xy1[j].x, mps.xy2[i].x) == 0)
						&& (Analitic.dcmp(mps.xy1[j].y, mps.xy2[i].y) == 0)) {
					mps.corn1 = Math.atan2(mps.xy1[j ^ 1].y - mps.xy1[j].y, mps.xy1[j ^ 1].x - mps.xy1[j].x);
					mps.corn2 = Math.atan2(mps.xy2[i ^ 1].y - mps.xy2[i].y, mps.xy2[i ^ 1].x - mps.xy2[i].x);
					return;
				}
	}


	/**
	 * Resolves a binding point on a cut projection. It walks the elements attached through
	 * mb2.et() with the pos cursor and takes the first one that is not subo 2, is rigger or has a
	 * nonzero typl, and is not ekrn. mb1 becomes a copy of mb2 carrying that element's point
	 * npoint, and tp receives mb2's own coordinates. Returns null when mb1 is null or the elements
	 * run out; unknown geometry types are skipped.
	 */
	static mbpstru findmbpdisr(prostru pbuf, mbpstru mb1, mbpstru mb2, KOORD tp) {
		int_ idl = new int_();
		linstru nets;
		long_ pos = new long_();
		int npoint;

		if (mb1 == null)
			return null;
		pos.ax = 0;
		for (;;) {
			nets = ToolGraf.getgrafet(pbuf, mb2.et(), pos, idl);
			npoint = idl.i;
			if (nets == null)
				return null;
			if ((nets.subo() != 2) && (nets.rigger() || (nets.typl() != 0)) && !nets.ekrn()) {
				mbpstru.memcpy(mb1, mb2);
				// coordinates of the element's point
				switch (nets.typg()) {
				case 1:
					mb1.x(nets.xy(npoint).x());
					mb1.y(nets.xy(npoint).y());
					break;
				case 2:
					cirstru cir = cirstru.cirstru_(nets);
					mb1.x(cir.xy(npoint).x());
					mb1.y(cir.xy(npoint).y());
					break;
				case 3:
				case 4:
					dugstru dug = dugstru.dugstru_(nets);
					mb1.x(dug.xy(npoint).x());
					mb1.y(dug.xy(npoint).y());
					break;
				case 5:
					polstru pol = polstru.polstru_(nets);
					mb1.x(pol.t(npoint).xy().x());
					mb1.y(pol.t(npoint).xy().y());
					break;
				case 11:
					constru spl = constru.constru_(nets);
					mb1.x(spl.t(npoint).xy().x());
					mb1.y(spl.t(npoint).xy().y());
					break;
				default:
					continue;
				}
				tp.x = mb2.x();
				tp.y = mb2.y();
				return mb1;
			}
		}
	}

	/**
	 * Stores pp at index i, first growing the array to i+4 entries when it is too short and
	 * keeping the old entries. Example: with length 2 and i 2, the new array has 6 entries.
	 */
	static KOORD[] savewarp(KOORD[] old, int i, KOORD pp) {
		int stl, j;
		KOORD ne[];

		stl = (old != null) ? old.length : 0;
		// grow the array when index i does not fit
		if (stl < (i + 1)) {
			ne = Analitic.KOORD_(i + 4);
			for (j = 0; j < stl; j++)
				ne[j] = old[j];
		} else
			ne = old;
		if (ne != null) {
			ne[i].x = pp.x;
			ne[i].y = pp.y;
		}
		return ne;
	}

	// true when the warp points are not all at the same distance from the line
	static boolean warpctrl(maprstru mpr, boolean e1, KOORD[] px, int wars, boolean e2, KOORD[] rx, int wara) {
		// For each side with a non-degenerate segment and at least two saved points, returns true
		// as soon as one point's distance from that segment's line differs from the previous
		// point's distance.
		double lpk, lst = 0.0;

		if (e1 && (wars > 1)) {
			if ((Analitic.fcmp(mpr.xy1[0].x, mpr.xy1[1].x) != 0)
					|| (Analitic.fcmp(mpr.xy1[0].y, mpr.xy1[1].y) != 0))
				for (int lp = 0; lp < wars; lp++) {
					lpk = Analitic.distance(mpr.xy1, px[lp]);
					if ((lp != 0) && (Analitic.fcmp(lpk, lst) != 0))
						return true;
					lst = lpk;
				}
		}
		if (e2 && (wara > 1)) {
			if ((Analitic.fcmp(mpr.xy2[0].x, mpr.xy2[1].x) != 0)
					|| (Analitic.fcmp(mpr.xy2[0].y, mpr.xy2[1].y) != 0))
				for (int lp = 0; lp < wara; lp++) {
					lpk = Analitic.distance(mpr.xy2, rx[lp]);
					if ((lp != 0) && (Analitic.fcmp(lpk, lst) != 0))
						return true;
					lst = lpk;
				}
		}
		return false;
	}




             //текущий линкованый список однотипныхпримитивов braromex
                    //Признак - всегда помещать рнт



/**
 * Если в чертеже установлен NoCent, переносим точку xy[nline] рнта
 * на другой конец видимой линии, начинающейся в ней и идущей под углом corn.
 */
static void corrcircexec(prostru pro, KOORD xy[], int nline, double corn)
{
  // Only visible solid lines (rigger, typg 1, typl 0) take part. The break leaves only the inner
  // loop, so lines later in the scan are compared with the moved point and can carry it further
  // along a chain.
  linstru lin;
  double
    cornlin;
  int i;
  if(qio.ltr.head.NoCent) {
    lin=null;
    while(true) {
      lin=Setelem.getnextelem(qio.ltr,pro.agrf(),lin,qio.bgrf);
      if(lin==null) break;
      if(lin.rigger() && lin.typg()==1 && lin.typl()==0) { //line
        for(i=0;i<2;i++) {                                 //Перебор первой и второй точки линии
          if(Analitic.dcmp(lin.xy(i).x(),xy[nline].x)==0)
          if(Analitic.dcmp(lin.xy(i).y(),xy[nline].y)==0) {
            cornlin=Math.atan2(lin.xy(1).y()-lin.xy(0).y(),
                               lin.xy(1).x()-lin.xy(0).x());
            if(Analitic.cequ(corn,cornlin)) {
              xy[nline].x=lin.xy(1-i).x();
              xy[nline].y=lin.xy(1-i).y();
              break;
            }
          }
        }
      }
    }
  }
}
/**
 * Корректируем точки рнта, отмеченные в cc1 и cc2.
 */
static void corrcirc(prostru pro, maprstru rec)
{
  int
    i;
  // The cc1 and cc2 flags are set by setremline from mbp.circ(); each flagged end is handled with
  // its own segment angle.
  for(i=0;i<2;i++) {
    if(rec.cc1[i]) corrcircexec(pro,rec.xy1,i,rec.corn1);
    if(rec.cc2[i]) corrcircexec(pro,rec.xy2,i,rec.corn2);
  }
}

/**
 * Rebuilds mapr for one projection. Each dimension that is neither applet nor hidden (type 2 is
 * kept even when hidden) gets a record filled from its bindings. Records whose stored positions
 * can be reused are marked ready. Dimensions with missing bindings are hidden or marked, and their
 * records leave the list. A broken binding structure frees the whole list and returns with errmsg
 * set.
 */
static void loadrntapplet(prostru pro)
{
  rntstru rnt;
  maprstru rec;
  clkstru click;
  mbpstru mbp;
  long elem;
  long[]
    arrm1,arrm3;
  KOORD[]
    xref,yref;
  int nxr1,nxr2,na1,na2,i;
  boolean
    fline,fsty,arr1,arr2,f;
  mbpstru
    mbp1;
  KOORD z=new KOORD();
  boolean
    er;

  if(mapr!=null) deletrntapp();
  mapr=null;
  mbp1=null;
  xref=yref=null;
  arrm1=arrm3=null;
  er=false;

  // Cut projections resolve binding points through findmbpdisr, which needs the scratch record
  // mbp1 and the warp arrays.
  if(pro.disr()) {
    mbp1=new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(48)),0);
    xref=Analitic.KOORD_(1);
    yref=Analitic.KOORD_(1);
    z.x=0; z.y=0;
  }

  rnt=null;
  while(true) {
    rnt=Setelem.getnextelem(qio.ltr,pro.arnt(),rnt,qio.brnt);
    if(rnt==null) break;
    // Skipped dimensions get no record.
    if((rnt.typ()!=2 && rnt.nosh()) || rnt.applet()) continue;   //appletы не трогаем
    rec=new maprstru();
    // Records go to the front of mapr, so mapr is the current record while it is being built; the
    // removal code below relies on this.
    rec.next=mapr;
    mapr=rec;
    rec.er=rnt.er();
    rec.ar=qio.brnt.a+rnt.m;
    rec.typ=(byte)(rnt.typ());
    rec.typg=(byte)typgrafrnt(rnt.typ());
    rec.curs=(byte)(rnt.curs());
    rec.nom=Getparam.scalernt(pro,rnt.nom(),rnt.typ());
    rec.arr1=rnt.arr1();
    rec.arr2=rnt.arr2();
    rec.arr3=rnt.arr3();
    rec.typa1=(byte)(rnt.typa1());
    rec.typa2=(byte)(rnt.typa2());
    rec.levar=rnt.levar();
    rec.centr=rec.cenup=rec.ready=rec.mark=false;
    rec.ac=0;
    for(i=0;i<2;i++) {
      // MAX_VALUE marks unset end points for setremline.
      rec.xy1[i].x=rec.xy1[i].y=rec.xy2[i].x=rec.xy2[i].y=Double.MAX_VALUE;
    }
    i=0;
    na1=na2=0;
    nxr1=nxr2=0;
    fline=fsty=false;
    arr1=arr2=false;
    keep: {
      place: {
// Два прохода: сначала мбп без screw, затем со screw
        while(i<2 && !fline) {
          click=null;
          while(true) {
            click=Newmbp.getnextclick(pro,click,rnt.er(),1);
            if(click==null) break;
            elem=Setelem.getelem(qio.ltr,pro.ambp(),click.et(),0,qio.bmbp);
// Проверка
            if(elem==0){  // Обнаружено пустое место вместо элемента
              Braromex.errmsg.str[Braromex.errmsg.ns++]="E20445";   //Неправильная структура мбп
              ComDgn.comdgnstruc(qio.ltr);
              while(mapr!=null) {
                rec=mapr.next;
                maprstru.free(mapr);
                mapr=rec;
              }
              if(xref!=null) Analitic.KOORDfree(xref);
              if(yref!=null) Analitic.KOORDfree(yref);
              AlwaysPlace=false;
              return;
            }
// Конец проверки
            mbp=new mbpstru(qio.bmbp.b,elem-qio.bmbp.a);
            if(pro.disr()) {
              mbp=findmbpdisr(pro,mbp1,mbp,z);
            }
            // If a cut projection has no usable element, the dimension is hidden: control jumps
            // past the keep block to the hiding code.
            if(mbp==null) break place;
            if(i!=0 && !mbp.screw()) continue;
            if(i==0 && mbp.screw()) continue;
            // Diameter: one binding is enough. Both level lists take its number, the circle is
            // located and its geometry is copied.
            if(rnt.typ()==5) {
///Если это диаметр
              na1++;
              arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
              na2++;
              arrm3=Analitic.dimlong(arrm3,na2,mbp.et());
              rec.centr=true;
              rec.ac=getgrafdiam(pro,arrm1,na1,arrm3,na2,rec);
              setremcirc(pro, rec);
              break;
            }
            // arr 1 and 2 extend the two end segments; arr 3 gives the text point and feeds both
            // segments.
            switch(click.arr()) {
              case 1:
                rec.corn1=setremline(rec.xy1,rec.cc1,mbp,click);
                if(rnt.arr3()) {
                  na1++;
                  arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
                }

                 if(pro.disr()) {
                  xref=savewarp(xref,nxr1,z);
                  nxr1++;
                }
                arr1=true;
                break;
              case 2:
                rec.corn2=setremline(rec.xy2,rec.cc2,mbp,click);
                if(rnt.arr3()) {
                  na1++;
                  arrm1=Analitic.dimlong(arrm1,na1,mbp.et());
                }

                 if(pro.disr()) {
                  yref=savewarp(yref,nxr2,z);
                  nxr2++;
                }
                arr2=true;
                break;
              case 3:
                rec.xyr[2].x=mbp.x(); rec.xyr[2].y=mbp.y();
                rec.corn1=setremline(rec.xy1,rec.cc1,mbp,click);
                rec.corn2=setremline(rec.xy2,rec.cc2,mbp,click);
                rec.centr=mbp.centr();
                na2++;
                arrm3=Analitic.dimlong(arrm3,na2,mbp.et());
                fsty=true;
                break;
            }
          }
// Все ли требуемые привязки найдены
          fline=!(rnt.arr1() && !arr1);
          if(rnt.arr2() && rnt.typ()!=2 && !arr2) fline=false;
          if(rnt.arr3() && !fsty) fline=false;
          i++;
        }

        if(rec.centr) rec.ac=getgrafdiam(pro,arrm1,na1,arrm3,na2,rec);
        corrcorns(rec);
        corrcirc(pro,rec);
// Если переключатель "всегда помещать рнт" не установлен - проверить,
// не изменились ли координаты
        f=false;
        if(!AlwaysPlace) {
          if(!rec.centr) {
            f=true;
            for(i=0;i<2;i++) {
              if(Analitic.fcmp((float)rec.xy1[i].x,rnt.xy1(i).x())!=0 ||
                 Analitic.fcmp((float)rec.xy1[i].y,rnt.xy1(i).y())!=0 ||
                 Analitic.fcmp((float)rec.xy2[i].x,rnt.xy2(i).x())!=0 ||
                 Analitic.fcmp((float)rec.xy2[i].y,rnt.xy2(i).y())!=0) {
                f=false;
                break;
              }
            }
          }
          else {
            if(rnt.inst() &&
                  Analitic.fcmp((float)rec.xyr[2].x,rnt.xyr(2).x())==0 &&
                  Analitic.fcmp((float)rec.xyr[2].y,rnt.xyr(2).y())==0 &&
                  Analitic.fcmp(rec.nom,rnt.nom())==0) f=true;
          }
        }
        // A stored layout is reused when the dimension is installed and the projection unchanged,
        // or when the bindings are unchanged. The record then copies the stored geometry and is
        // marked ready, so setrntapplet skips it.
        if((rnt.inst() && !pro.chang()) || f) {    //" - установленный и не меняемый"
          rec.ready=true;
          rec.centr=rnt.centr();
          rec.cenup=rnt.cenup();
          for(i=0;i<2;i++) {
            rec.xy1[i].x=rnt.xy1(i).x(); rec.xy1[i].y=rnt.xy1(i).y();
            rec.xy2[i].x=rnt.xy2(i).x(); rec.xy2[i].y=rnt.xy2(i).y();
          }
          for(i=0;i<3;i++) {rec.xyr[i].x=rnt.xyr(i).x(); rec.xyr[i].y=rnt.xyr(i).y();}
        }
        else {
          rnt.inst(false);
        }

        // A hidden type 2 only updates its text point, and its record is then removed below.
        if(rnt.nosh()) {
          if(rnt.typ()==2) {
            rnt.xyr(2).x((float)rec.xyr[2].x);
            rnt.xyr(2).y((float)rec.xyr[2].y);
          }
        }
        else {
          // In the normal case the record is kept. On a cut projection it is dropped and the
          // dimension hidden when warpctrl finds uneven binding distances.
          if(!pro.disr() || !warpctrl(rec,arr1,xref,nxr1,arr2,yref,nxr2)) {
// Рнт остается в списке mapr
            arrm1=arrm3=null;
            break keep;
          }
        }
        arrm1=arrm3=null;
      }

      // Reached by break place, from the hidden branch or by fall-through. The dimension and its
      // text are hidden, and the record, still at the head of the list, is freed.
      rnt.nosh(true);
      txrstru txt = Setelem.getelapp(pro,rnt.er(),0,null);
      if(txt!=null) txt.nosh(true);
      mapr=rec.next;
      maprstru.free(rec);  rec=null;
    }
    // After a kept record, any missing required binding (or a centred type 1 or 2 with no circle
    // found) marks the dimension and removes its record. A single message is shown after the scan.
    if(!rnt.nosh() && !rnt.nornt()) {
// Не все требуемые привязки найдены - отмечаем рнт и удаляем запись
      f=!(rnt.arr1() && !arr1);
      if(rnt.arr2() && rnt.typ()!=2 && !arr2) f=false;
      if(rnt.arr3() && !fsty) f=false;
      if(rnt.centr() && rec!=null && (rnt.typ()==2 || rnt.typ()==1) && rec.ac==0) f=false;
      if(!f) {
        rnt.mark(true);
        if(rec!=null) mapr=rec.next;
//Удаляем запись
        maprstru.free(rec);
        er=true;
      }
    }
  }
  if(xref!=null) Analitic.KOORDfree(xref);
  if(yref!=null) Analitic.KOORDfree(yref);
  AlwaysPlace=false;
  if(er) ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR731));
}

/**
 * Builds four test lines around a record's dimension line. _lp[0] and _lp[1] run along corn1 and
 * corn2 through the two end points, reaching regau(GOST_interval-1) each way. _lp[2] joins their
 * plus ends and _lp[3] their minus ends; for arcs the centre is added as a third point, so those
 * two are tested as arcs.
 */
static void setpar_intersect(maprstru rec, KOORD[] xyr, KOORD[][] _lp) {
  KOORD[]
    prot=new KOORD[3];
  double
    u1;
  Analitic.KOORD_(prot);

//По типу рнт, типу аргумента и привязке рнта восстанавливаем его координаты
   Draftrnt.setprotrnt(rec.typg,rec.typa1,rec.typa2,xyr,prot,Gost.GOST_protub);
//Для рнта типа 6 учитываем уровень levar
   if(rec.typ==6) Draftrnt.levelxyr(rec.levar,rec.corn1,prot);
   u1=Gost.regau(Gost.GOST_interval-1);
   _lp[0][0].x=prot[0].x+u1*Math.cos(rec.corn1);
   _lp[0][0].y=prot[0].y+u1*Math.sin(rec.corn1);
   _lp[0][1].x=prot[0].x-u1*Math.cos(rec.corn1);
   _lp[0][1].y=prot[0].y-u1*Math.sin(rec.corn1);
   _lp[1][0].x=prot[1].x+u1*Math.cos(rec.corn2);
   _lp[1][0].y=prot[1].y+u1*Math.sin(rec.corn2);
   _lp[1][1].x=prot[1].x-u1*Math.cos(rec.corn2);
   _lp[1][1].y=prot[1].y-u1*Math.sin(rec.corn2);
   _lp[2][0].x=_lp[0][0].x;        _lp[2][0].y=_lp[0][0].y;
   _lp[2][1].x=_lp[1][0].x;        _lp[2][1].y=_lp[1][0].y;
   _lp[3][0].x=_lp[0][1].x;        _lp[3][0].y=_lp[0][1].y;
   _lp[3][1].x=_lp[1][1].x;        _lp[3][1].y=_lp[1][1].y;
   if(rec.typg==3) {
       _lp[2][2].x=prot[2].x;        _lp[2][2].y=prot[2].y;
       _lp[3][2].x=prot[2].x;        _lp[3][2].y=prot[2].y;
   }
}

/**
 *
 * @param rec рнт
 * @param xyr координаты рнта
 * @param rm тип (typg) другого рнта
 * @param _lp массив из 4 линий
 */
static boolean exec_intersect(maprstru rec, KOORD[] xyr, int rm, KOORD[][] _lp) {
  int
    m,m0,npt,i,j,nk;
  KOORD ptout[][]=new KOORD[4][];
  KOORD pt[]=new KOORD[4];
  Analitic.KOORD_(pt);
  KOORD[]
    prot=new KOORD[3];
  Analitic.KOORD_(prot);

  m=m0=npt=0;
//По типу рнт, типу аргумента и привязке рнта восстанавливаем его координаты
  Draftrnt.setprotrnt(rec.typg,rec.typa1,rec.typa2,xyr,prot,Gost.GOST_protub);
//Для рнта типа 6 учитываем уровень levar
  if(rec.typ==6) Draftrnt.levelxyr(rec.levar,rec.corn1,prot);
  switch(rec.typg) {
       case 1:
/* Тип рнта - отрезок */
/* начинаем перебирать 4 линии */
           for(i=0;i < 4;i++) {
        if(rm==3 && i>1) {
                nk=Analitic.lindug(prot,_lp[i],3,pt);
          } else {
            nk=Analitic.linlin(prot,_lp[i],pt);
          }
          if(nk != 0) {
            if (i < 2) m0 = 1;
            else m0 = 0;
/* m0 - последнее пересечение найдено на одной из первых двух линий */
             ptout[npt]=new KOORD[nk];
             for(j=0;j < nk;j++) {
                ptout[npt][j]=new KOORD();
                ptout[npt][j].x=pt[j].x;
                ptout[npt][j].y=pt[j].y;
             }
                npt++;
           }
        }
     break;
       case 3:
         for(i=0;i < 4;i++) {
           if(rm==3 && i>1) {
             nk=Analitic.dugdug(_lp[i],3,prot,3,pt);
           } else {
             nk=Analitic.lindug(_lp[i],prot,3,pt);
           }
           if(nk != 0) {
                if(i < 2) m0=1;
                else m0=0;
                ptout[npt]=new KOORD[nk];
                for(j=0; j < nk; j++) {
                    ptout[npt][j]=new KOORD();
                    ptout[npt][j].x=pt[j].x;
                    ptout[npt][j].y=pt[j].y;
               }
               npt++;
            }
         }
     break;
     }
     if(npt!=0) {
       if(m0 != 0) {
/* найдены точки пересечения линий с текущим рнтом */
          m=0;
          for(i=0;i < npt;i++)
              for(j=0;j < ptout[i].length;j++) {
// Считаем точки пересечения, совпавшие с концами рнта
                     for(nk=0;nk < 2;nk++) {
                         if(Analitic.dcmp(ptout[i][j].x,prot[nk].x) == 0)
                            if(Analitic.dcmp(ptout[i][j].y,prot[nk].y) == 0) m++;
                         }
              }
                  if(m == npt) return false;
       }
        return true;
    }
        return false;
}
/**
 *  Определение пересечения рнта с уже готовыми рнтами
 *
 * @param rec - рнт, для которого формируются линии
 * @param pt  - координаты рнта
 */
static boolean intersect(maprstru rec,KOORD[] pt)
{
  // Tests in both directions against every ready record: this record's test lines against their
  // dimension lines, then their test lines against this dimension line. A true result makes
  // setrntapplet push the record farther out.
  maprstru
    rec1;
  KOORD[] ptadd0=new KOORD[2];
  KOORD[] ptadd1=new KOORD[2];
  KOORD[] ptadd2=new KOORD[3];
  KOORD[] ptadd3=new KOORD[3];
  Analitic.KOORD_(ptadd0);
  Analitic.KOORD_(ptadd1);
  Analitic.KOORD_(ptadd2);
  Analitic.KOORD_(ptadd3);
  KOORD[][] lp=new KOORD[4][2];
  lp[0]=ptadd0;
  lp[1]=ptadd1;
  lp[2]=ptadd2;
  lp[3]=ptadd3;

  setpar_intersect(rec,pt,lp);

  for(rec1=mapr; rec1!=null;rec1=rec1.next)
    if(rec1.ready)
      if(exec_intersect(rec1,rec1.xyr,rec.typg,lp)) return true;

  for(rec1=mapr; rec1!=null; rec1=rec1.next) {
    if(rec1.ready) {
      setpar_intersect(rec1,rec1.xyr,lp);
      if(exec_intersect(rec,pt,rec1.typg,lp)) return true;
    }
  }
  return false;
}
/**
 * Пересекаются ли линии от точек pt до xy1[0] и xy2[0] рнта с готовыми рнтами
 *
 * @param rec рнт
 * @param pt координаты рнта
 * @return правда, если пересечение имеется
 */
static boolean interemot(maprstru rec,KOORD[] pt)
{
  // Counts crossings of the lines from pt[0] to xy1[0] and from pt[1] to xy2[0] with ready
  // dimension lines, ignoring crossings at their end points. An end of type 9 has no line, and
  // type 9 at both ends gives false.
  KOORD[] ptadd0=new KOORD[2];
  KOORD[] ptadd1=new KOORD[2];
  Analitic.KOORD_(ptadd0);
  Analitic.KOORD_(ptadd1);
  KOORD[][] lp=new KOORD[][]{ptadd0,ptadd1};
  KOORD[] pte=new KOORD[2];
  Analitic.KOORD_(pte);
  KOORD[] protp=new KOORD[3];
  Analitic.KOORD_(protp);
  int nlp,i,j,k,ninter,m;
  maprstru rec1;
  ninter=0;
  ptadd0[0].x=pt[0].x; ptadd0[0].y=pt[0].y;
  ptadd0[1].x=rec.xy1[0].x; ptadd0[1].y=rec.xy1[0].y;
  ptadd1[0].x=pt[1].x; ptadd1[0].y=pt[1].y;
  ptadd1[1].x=rec.xy2[0].x; ptadd1[1].y=rec.xy2[0].y;

    if(rec.typa1==9) {
        if(rec.typa2==9) return false;
        lp[0]=ptadd1;
        nlp=1;
    } else {
        nlp=2;
    }
    if(rec.typa2==9) nlp=1;
    for(rec1=mapr; rec1!=null; rec1=rec1.next) {
        if(rec1.ready) {
            Draftrnt.setprotrnt(rec1.typg,rec1.typa1,rec1.typa2,rec1.xyr,protp,Gost.GOST_protub);
            if(rec1.typ==6) Draftrnt.levelxyr(rec1.levar,rec1.corn1,protp);
            switch(rec1.typg) {
                case 1:
                    for(i=0; i<nlp; i++) {
                        m=Analitic.linlin(protp,lp[i],pte);
                        ninter+=m;
// Точки, совпавшие с концами рнта, не считаем
                        for(j=0; j<m; j++)
                            for(k=0; k<2; k++)
                                if(Analitic.dcmp(pte[j].x,rec1.xyr[k].x)==0)
                                    if(Analitic.dcmp(pte[j].y,rec1.xyr[k].y)==0) ninter--;
                    }
                    break;
                case 3:
                    for(i=0; i<nlp; i++) {
                        m=Analitic.lindug(lp[i],protp,3,pte);
                        ninter+=m;
                        for(j=0; j<m; j++)
                            for(k=0; k<2; k++)
                                if(Analitic.dcmp(pte[j].x,rec1.xyr[k].x)==0)
                                    if(Analitic.dcmp(pte[j].y,rec1.xyr[k].y)==0) ninter--;
                    }
                    break;
            }
        }
    }
    if(ninter==0) return false;
    return true;
}




	/** типы концов (ISO) */

	/** виды, соответствующие типам концов из itypA_ISO (ISO) */

	/** список записей карты */

	/** сохранённые копии удалённых записей вместе с их текстом */

	/** тип конца по умолчанию */

	
	/**
	 * Вычисляет исходное положение точек записи карты
	 * @param pr элемент, габарит которого ограничивает базовую точку
	 * @param levar признак поворота направлений на 180 градусов
	 * @param mr запись карты
	 * @param arrh смещение от базовой точки вдоль направления corn1
	 * @param xy2 вычисляемые точки
	 * @param req false - для типов 1, 2, 5 берутся точки самой записи
	 */
	static void setfixrnt(prostru pr,boolean levar,maprstru mr,
		double arrh, KOORD xy2[],boolean req){
		//базовая точка на границе габарита
		KOORD ps = new KOORD();
		// ps is where the line through xy1[0] at corn1 leaves the projection's extent box: on the
		// vertical edge that the cosine points to, or on the horizontal edge when that point is
		// outside the box. xy2[0] is ps moved arrh along corn1. Example: corn1 0, xy1[0]=(5,3),
		// box x 0..50 and arrh 7 give ps (50,3) and xy2[0] (57,3). levar turns both angles by pi.
		double cosf,sinf,f,b,corn1,corn2;
		corn1 = mr.corn1; corn2 = mr.corn2;
		if(levar){corn1 -= Math.PI; corn2 -= Math.PI;}
		sinf = Math.sin(corn1); cosf = Math.cos(corn1);
		if(Analitic.dcmp(cosf, 0.)!=0) {
			f = sinf/cosf; b = mr.xy1[0].y-mr.xy1[0].x*f;
			if(cosf>0)ps.x = pr.gab(1).x();
			else ps.x = pr.gab(0).x();
			ps.y = ps.x*f+b;
			if(Analitic.dcmp(ps.y, pr.gab(0).y())<0 || Analitic.dcmp(ps.y, pr.gab(1).y())>0){
				if(Analitic.dcmp(f, 0.)!=0){
					if(sinf>0)ps.y = pr.gab(1).y();
					else ps.y = pr.gab(0).y();
					ps.x = (ps.y-b)/f;
				}
			}
		}
		else{
			ps.x = mr.xy1[0].x;
			if(sinf>0)ps.y = pr.gab(1).y();
			else ps.y = pr.gab(0).y();
		}
		xy2[0].x = arrh*cosf+ps.x; xy2[0].y = arrh*sinf+ps.y;
		// Types 1, 2 and 5 without req reuse the record's own points; with req they fall through
		// to the straight case.
		switch (mr.typ) {
			case 1:
			case 2:
			case 5:
				if(!req){
					xy2[0].x = mr.xy1[0].x; xy2[0].y = mr.xy1[0].y;
					xy2[1].x = mr.xy2[0].x; xy2[1].y = mr.xy2[0].y;
					xy2[2].x = mr.xyr[2].x; xy2[2].y = mr.xyr[2].y;
					break;
				}
				// при req вычисляется так же, как для типов 0, 6, 7
			case 0:
			case 6:
			case 7:
				// The second point is the foot on the line through mr.xy2[0] at corn2, reached
				// along a perpendicular through xy2[0]. Axis-parallel directions are handled
				// directly so no infinite slope is computed.
				if(Analitic.dcmp(sinf, 0.)==0){
					xy2[1].x = xy2[0].x; xy2[1].y = mr.xy2[0].y;
				}
				else if(Analitic.dcmp(cosf, 0.)==0){
					xy2[1].x = mr.xy2[0].x; xy2[1].y = xy2[0].y;
				}
				else{
					//пересечение перпендикуляра через xy2[0] с прямой через mr.xy2[0] под углом corn2
					f = corn1+Math.PI/2; f = Math.sin(f)/Math.cos(f); b = xy2[0].y-xy2[0].x*f;
					double f2 = Math.sin(corn2)/Math.cos(corn2);
					double b2 = mr.xy2[0].y-mr.xy2[0].x*f2;
					// Equal slopes have no intersection: an error is reported and xy2[1] is left
					// as it was.
					if(Analitic.dcmp(f, f2)==0){
						Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20447";
						ComDgn.comdgnstruc(qio.ltr);
						return;
					}
					xy2[1].x = (b-b2)/(f2-f);
					xy2[1].y = xy2[1].x*f2+b2;
				}
				// Coinciding points are split by 1/16 of the line thickness, one each way across
				// corn1.
				if(Analitic.dcmp(xy2[0].x, xy2[1].x)==0 && Analitic.dcmp(xy2[0].y, xy2[1].y)==0)
				{
					//совпавшие точки разводятся в разные стороны
					double dotwal = Gost.regau(kedr.GOST_Tline)*0.0625;
					f = mr.corn1+Math.PI/2;
					for(int i=0;i<2;i++,f-=Math.PI) {
						xy2[i].x += Math.cos(f)*dotwal;
						xy2[i].y += Math.sin(f)*dotwal;
					}
				}
				break;
			case 3:
			case 4:
				// Arcs keep the centre and put the second end at corn2 on the radius of the first
				// end.
				xy2[2].x = mr.xyr[2].x; xy2[2].y = mr.xyr[2].y;
				f = Analitic.radius(xy2[0],xy2[2]);
				xy2[1].x = Math.cos(corn2)*f+xy2[2].x;
				xy2[1].y = f*Math.sin(corn2)+xy2[2].y;
				break;
			default:
				break;
		}
		// The dimension size f decides the default arrow. At or below regau(20), default ends
		// become the antipode; above it, the antipode turns back into the default. Type 3 scales
		// the radius by nom.
		if(mr.typ==3)f = Analitic.radius(xy2[0],mr.xyr[2])*mr.nom;
		else f = Analitic.radius(xy2[0],xy2[1]);
		if(f<=Gost.regau(20.)){
			// короткий размер - тип конца по умолчанию заменяется противоположным
			if(mr.typa1==ARRdef)mr.typa1 = Setup.arrantipod(ARRdef);
			if(mr.typa2==ARRdef)mr.typa2 = Setup.arrantipod(ARRdef);
		}
		else{
			if(mr.typa1==Setup.arrantipod(ARRdef))mr.typa1 = ARRdef;
			if(mr.typa2==Setup.arrantipod(ARRdef))mr.typa2 = ARRdef;
		}
	}
/**
 * Определяет, к какому краю габарита ближе точки записи карты
 * @param pr элемент, задающий габарит
 * @param mr запись карты
 * @return true - к началу габарита, false - к концу
 */
	static boolean setside(prostru pr,maprstru mr)
	{
		// Directions within 45 degrees of horizontal (2.356 is 3pi/4) compare x distances, and
		// others compare y distances. Returns false when the points are at least as close to
		// gab(1) as to gab(0).
		double x;
		if(mr.corn1<=Math.PI/4&&mr.corn1>=-Math.PI/4||mr.corn1>=2.356194490192345||mr.corn1<=-2.356194490192345){
			x = Math.max(mr.xy1[0].x,mr.xy1[1].x);
			if(Analitic.fabs(pr.gab(1).x()-x)<=
			  Analitic.fabs(Math.min(mr.xy1[0].x,mr.xy1[1].x)-pr.gab(0).x()))return false;
			else return true;
		}else{
			x = Math.max(mr.xy1[0].y,mr.xy1[1].y);
			if(Analitic.fabs(pr.gab(1).y()-x)<=
			  Analitic.fabs(Math.min(mr.xy1[0].y,mr.xy1[1].y)-pr.gab(0).y()))return false;
			else return true;
		}
	}
/**
 * Обрабатывает записи карты в порядке возрастания nom, вычисляя их точки
 * @param pr элемент, задающий габарит
 */
	static void setrntapplet(prostru pr){
		// Places unready records one at a time in increasing nom, so each is tested against those
		// placed before it. A record with a circle address and type 1, 2 or 5 goes on the circle;
		// a type 2 is instead sent to offset placement if that position crosses another dimension.
		// Offset placement starts at GOST_interval and adds one interval per try until intersect
		// is false: the first try uses one interval, the second two.
		KOORD koord[] = new KOORD[3];
		Analitic.KOORD_(koord);
		double nom;
		maprstru mar = null,nmr;
		boolean okmrnt;
		double H;
		do{
			// Picks the smallest nom among the unready records. When none is left, nom stays
			// MAX_VALUE and the outer loop ends.
			for(nmr=mapr,nom=Double.MAX_VALUE;nmr!=null;nmr=nmr.next){
				if((!nmr.ready)){
					if(nmr.nom<nom){
						nom = nmr.nom; mar = nmr;
					}
				}
			}
			if(Analitic.dcmp(nom,Double.MAX_VALUE)!=0){
				nmr = mar;
				okmrnt = false;
				if(nmr.ac!=0&&(nmr.typ==1||nmr.typ==2||nmr.typ==5))
				{
					cornradius(pr,nmr);
					getbasediam(pr,nmr);
					setfixrnt(pr,false,nmr,0.,koord,false);
					if(intersect(nmr,koord)&&nmr.typ==2)
					{
						nmr.corn1 = 0.; nmr.corn2 = 0.;
						okmrnt = true;
					}
					else
					{	Getparam.memcpy(nmr.xyr,koord);
					  nmr.cenup = true; nmr.ready = true;
					  continue;
					}
				}
				nmr.cenup=false;
				// A type 2 moved off the circle first recomputes its circle arrows with angle 0.
				if(okmrnt)getbasediam(pr,nmr);
				//смещение увеличивается, пока есть пересечение
				H = Gost.regau(Gost.GOST_interval);
				do{
					setfixrnt(pr,false,nmr,H,koord,true);
					H += Gost.regau(Gost.GOST_interval);
				}
				while(intersect(nmr,koord));
				Getparam.memcpy(nmr.xyr,koord);
				nmr.ready = true;
			}
		}while(Analitic.dcmp(nom,Double.MAX_VALUE)!=0);
	}
/**
 * Удаляет записи с признаком applet и связанные с ними тексты,
 * сохраняя копии части из них в mlev
 * @param pr элемент, записи которого обрабатываются
 */
	static void clearntapplet(prostru pr) {
		// Deletes every applet dimension and its text, saving copies of installed type 6 ones
		// whose dimension and text are not hidden by nosh in mlev. Deletion shifts the buffer, so
		// the scan resumes from the re-read previous record, or from the start when there is none.
		// When none remain, nrntapp is reset to 0xfffffffe, and createrntapplet numbers new
		// records downward from it. An error or missing text returns early without the reset.
		long ar,prev;
		long_ aap = new long_();
		rntstru rnt;
		txrstru txt;
		mxtstru mxt;
		for(;;) {
			rnt = null; prev = 0;
			for(;;) {
				rnt = Setelem.getnextelem(qio.ltr, pr.arnt(), rnt, qio.brnt);
				if (rnt==null) {
					pr.nrntapp(0xfffffffeL);
					return;
				}
				ar = qio.brnt.a + rnt.m;
				if (!rnt.applet()) {
					prev = ar;
					continue;
				}
				if((txt=Setelem.getelapp(pr, rnt.er(), 0, aap)) == null) return;
				if (rnt.typ()==6 && rnt.inst() && !rnt.nosh() && !txt.nosh()) {
					// копия: заголовок записи (92 байта), затем текст
					mxt = new mxtstru(txt.len());
					Getparam.memcpy(mxt.mem,0,rnt.b,rnt.m,92);
					Getparam.memcpy(mxt.mem,92,txt.b,txt.m,txt.len());
					mxt.next = mlev; mlev = mxt;
				}
				// The text is deleted first, then the dimension, each followed by an error check.
				if (txt!=null)Setelem.delelem(qio.ltr, pr, aap.ax, qio.bapp);
				if (qio.ie!=0) return;
				Setelem.delelem(qio.ltr, pr, ar, qio.brnt);
				if (qio.ie!=0) return;
				// без предыдущей записи просмотр начинается сначала
				if (prev==0) break;
				qio.codired=97;
				int ired = qio.ired(qio.ltr, prev, qio.brnt);
				if (qio.ie!=0) return;
				rnt = new rntstru(qio.brnt.b, ired);
			}
		}
	}
/**
 * Объединяет записи карты типа 6, создаёт по ним записи элемента
 * и добавляет их в начало списка mapr
 * @param pr элемент, для которого создаются записи
 */
	static void createrntapplet(prostru pr){
		// Merges type 6 records that lie on one straight line into new applet dimensions. The
		// active segment is xy1, or xy2 with levar, ordered by x when the angle is 0 and by y
		// otherwise. Later records with the same angle whose segments intersect are absorbed, and
		// the union grows until no more join. New records get end types 7 and 9 and a flipped
		// levar. They are then matched to stored applet dimensions or created, and finally placed
		// in front of mapr.
		KOORD nxy1[] = new KOORD[2];Analitic.KOORD_(nxy1);
		KOORD nxy2[] = new KOORD[2];Analitic.KOORD_(nxy2);
		KOORD nxys[] = new KOORD[4];Analitic.KOORD_(nxys);
		KOORF cxy1[] = new KOORF[2];Analitic.KOORF_(cxy1);
		KOORF cxy2[] = new KOORF[2];Analitic.KOORF_(cxy2);
		long_ tar = new long_();
		char buf4[] = new char[260*3];
		char str[][] = new char[4][]; str[0]=str[1]=str[2]=str[3]=null;
		int cns;
		boolean f4,f1;
		maprstru mar,nmr = null,tmr,rambo;
		mxtstru mxt;
		rntstru cnst,mono;
		double ang,late1;
		for(mar=mapr;mar!=null;mar=mar.next){
			if(!mar.mark && mar.typ==6){
				if( ( !mar.levar && (Analitic.dcmp(mar.xy1[0].x,mar.xy1[1].x)!=0 ||
					Analitic.dcmp(mar.xy1[0].y,mar.xy1[1].y)!=0) ) ||
					( mar.levar && (Analitic.dcmp(mar.xy2[0].x,mar.xy2[1].x)!=0 ||
					Analitic.dcmp(mar.xy2[0].y,mar.xy2[1].y)!=0) ) )
				{
					tmr = new maprstru(); maprstru.memcpy(tmr,mar); tmr.next = nmr;
					tmr.nom = 0.; tmr.ready = false; mar.mark = true;
					if(!tmr.levar){
						Getparam.memcpy(nxy1,tmr.xy1); ang=tmr.corn1;
					}else{
						Getparam.memcpy(nxy1,tmr.xy2); ang=tmr.corn2;
					}
					if(Analitic.cequ(ang,0.)){
						if(nxy1[0].x>nxy1[1].x)Getparam.memswp(nxy1[0],nxy1[1]);
					}else{
						if(nxy1[0].y>nxy1[1].y)Getparam.memswp(nxy1[0],nxy1[1]);
					}
					// присоединяются пересекающиеся отрезки с тем же углом
					f4=true;
					while(f4){
						f4=false; for(rambo=mar.next;rambo!=null;rambo=rambo.next){
							if(!rambo.mark && rambo.typ==6){
								if( ( !rambo.levar && (Analitic.dcmp(rambo.xy1[0].x,rambo.xy1[1].x)!=0 ||
									Analitic.dcmp(rambo.xy1[0].y,rambo.xy1[1].y)!=0) ) ||
									( rambo.levar && (Analitic.dcmp(rambo.xy2[0].x,rambo.xy2[1].x)!=0 ||
									Analitic.dcmp(rambo.xy2[0].y,rambo.xy2[1].y)!=0) ) )
								{
									if(!rambo.levar){
										Getparam.memcpy(nxy2,rambo.xy1); late1=rambo.corn1;
									}else{
										Getparam.memcpy(nxy2,rambo.xy2); late1=rambo.corn2;
									}
									if(Analitic.cequ(late1,0.)){
										if(nxy2[0].x>nxy2[1].x)Getparam.memswp(nxy2[0],nxy2[1]);
									}else{
										if(nxy2[0].y>nxy2[1].y)Getparam.memswp(nxy2[0],nxy2[1]);
									}
									// Absorption extends the union in the ordering coordinate and
									// restarts the scan, because a wider union may now meet a
									// record that was passed over before.
									if(Analitic.linlin(nxy1,nxy2,nxys)!=0 && Analitic.cequ(ang,late1)){
										rambo.mark = true;
										if(Analitic.cequ(ang,0.)){
											if(nxy2[0].x<nxy1[0].x)Getparam.memcpy(nxy1[0],nxy2[0]);
											if(nxy2[1].x>nxy1[1].x)Getparam.memcpy(nxy1[1],nxy2[1]);
										}else{
											if(nxy2[0].y<nxy1[0].y)Getparam.memcpy(nxy1[0],nxy2[0]);
											if(nxy2[1].y>nxy1[1].y)Getparam.memcpy(nxy1[1],nxy2[1]);
										}
										f4 = true;
									}
								}
							}
						}
					}
					if(!tmr.levar)Getparam.memcpy(tmr.xy1,nxy1);
					else Getparam.memcpy(tmr.xy2,nxy1);
					nmr = tmr;
				}
			}
		}
		link: if(nmr!=null){
			for(mar=mapr;mar!=null;mar=mar.next)mar.mark=false;
			for(rambo=nmr;rambo!=null;rambo=rambo.next){
				if(!rambo.levar){rambo.typa1=7;rambo.typa2=9;}
				else{rambo.typa1=9;rambo.typa2=7;}
				rambo.levar ^= true;
			}
			// Unchanged projection: a stored applet dimension whose segment matches both end
			// points lends its number, address and types. If it is installed, its stored positions
			// make the record ready.
			if(!pr.chang()){
				// поиск существующих записей, совпадающих с новыми
				for(cnst=null;;){
					cnst=Setelem.getnextelem(qio.ltr,pr.arnt(),cnst,qio.brnt);
					if(cnst==null)break;
					if(!cnst.applet())continue;
					if(cnst.levar())Getparam.memcpy(cxy2,cnst.xy1());
					else Getparam.memcpy(cxy2,cnst.xy2());
					cns=0;
					for(rambo=nmr;rambo!=null;rambo=rambo.next){
						cns=0;
						for(int i=0;i<2;i++){
							if(rambo.levar){
								cxy1[i].x=(float)rambo.xy1[i].x;
								cxy1[i].y=(float)rambo.xy1[i].y;
							}else{
								cxy1[i].x=(float)rambo.xy2[i].x;
								cxy1[i].y=(float)rambo.xy2[i].y;
							}
							if(Analitic.dcmp(cxy1[i].x,cxy2[i].x)==0 &&
								Analitic.dcmp(cxy1[i].y,cxy2[i].y)==0)cns++;
						}
						if(cns==2)break;
					}
					if(cns==2){
						rambo.er = cnst.er(); rambo.ar = qio.brnt.a + cnst.m;
						rambo.typa1 = (byte)cnst.typa1(); rambo.typa2 = (byte)cnst.typa2();
						if(cnst.inst()){
							rambo.ready = true; rambo.centr=cnst.centr();
							rambo.cenup = cnst.cenup();
							for(int i=0;i<3;i++){rambo.xyr[i].x=cnst.xyr(i).x();
							 rambo.xyr[i].y=cnst.xyr(i).y();}
						}
						else cnst.inst(false);
					}
				}
			}
			else
			for(rambo=nmr;rambo!=null;rambo=rambo.next){
				// Changed projection: a new dimension is created for each record. It copies curs
				// and etos from the dimension of the source record and takes the next number below
				// nrntapp; falling below head.nrnt stops with a message.
				long nmt=Setelem.getelem(qio.ltr,pr.arnt(),rambo.er,0L,qio.brnt);
				if(nmt==0){
					Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20427";
					ComDgn.comdgnstruc(qio.ltr);
					break link;
				}
				cnst = new rntstru(qio.brnt.b, nmt - qio.brnt.a);
				short curs = cnst.curs(); long etos1 = cnst.etos1(); long etos2 = cnst.etos2();
				ToolRNet.numrnt = pr.nrntapp()-1L; pr.nrntapp(ToolRNet.numrnt);
				if(ToolRNet.numrnt<qio.ltr.head.nrnt)
				{ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR732));break link;}
				rambo.er = ToolRNet.numrnt;
				cnst = ToolRNet.setrnet(pr,tar);
				if(cnst!=null){
					rambo.ar = tar.ax;
					cnst.typ(6);
					cnst.typg(1);
					cnst.nom(0.);
					cnst.applet(false);
					cnst.arr1(false);
					cnst.arr2(false);
					cnst.arr3(false);
					cnst.ineq(0);
					cnst.nosh(false);
					cnst.wal(false);
					cnst.levar(rambo.levar);
					cnst.typa1(rambo.typa1);
					cnst.typa2(rambo.typa2);
					if(qio.ltr.head.ISO){
						cnst.view1(iviewA_ISO[Getparam.getindx(itypA_ISO,rambo.typa1)]);
						cnst.view2(iviewA_ISO[Getparam.getindx(itypA_ISO,rambo.typa2)]);
					}
					cnst.curs(curs); cnst.etos1(etos1); cnst.etos2(etos2);
					// The dimension first gets a default text. A saved copy with the same levar
					// and segment then restores positions, types and text and makes the record
					// ready.
					Draftrnt.getsubtxr( ToolRNet.settextrnt(pr, cnst, null, "0".toCharArray(), ",000".toCharArray(), null), str, buf4);
					for(mxt=mlev;mxt!=null;mxt=mxt.next){
						//восстановим прежние значения из сохранённой копии
						mono = new rntstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0L);
						if(rambo.levar != mono.levar())continue;
						f1 = false;
						for(int i=0;i<2;i++){
							if(!rambo.levar){
								if(Analitic.fcmp((float)rambo.xy1[i].x,mono.xy1(i).x())!=0 ||
								   Analitic.fcmp((float)rambo.xy1[i].y,mono.xy1(i).y())!=0){f1=true;break;}
							}else{
								if(Analitic.fcmp((float)rambo.xy2[i].x,mono.xy2(i).x())!=0 ||
								   Analitic.fcmp((float)rambo.xy2[i].y,mono.xy2(i).y())!=0){f1=true;break;}
							}
						}
						if(f1)continue;
						for(int i=0;i<3;i++){
							rambo.xyr[i].x=mono.xyr(i).x(); rambo.xyr[i].y=mono.xyr(i).y();
						}
						rambo.typa1 = (byte)mono.typa1(); rambo.typa2 = (byte)mono.typa2();
						Draftrnt.getsubtxr(new txrstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem,92,mxt.mem.length-92)),0), str, buf4);
						cnst.inst(true);
						rambo.ready=true;
						break;
					}
					ToolRNet.settextrnt(pr, cnst, str[0], str[1], str[2], str[3]);
					for(int i=0;i<4;i++)str[i]=null;
				}
			}
			// новые записи ставятся в начало списка mapr
			for(rambo=nmr;rambo.next!=null;rambo=rambo.next){
			}
			// The new list is linked in front of mapr after walking to its tail.
			rambo.next = mapr; mapr = nmr;
		}
		// mlev is emptied on every path that reaches this point.
		while(mlev!=null){mxt=mlev.next;mxtstru.free(mlev);mlev=mxt;}
	}



	

	// Функция построения образов Приложений
	static void appletwpro(wndproec wpro, prostru pro, boolean mode) {
		// A full layout runs when the projection changed or mode is false, and applet dimensions
		// are deleted first only in the changed case. Then every type 3 text box is processed
		// once: work flags are cleared, and each unprocessed box is fitted. When fitting moved a
		// box in the buffer, the scan restarts, and the work flags prevent repeats.
		txistru txi = null;

		if(pro.chang() || !mode) {
			if(pro.chang()) { 
				clearntapplet(pro);
			}
			loadrntapplet(pro);
			// Each later step runs only if no read error occurred.
			if( qio.ie == 0) createrntapplet(pro);
			if( qio.ie == 0) setrntapplet(pro);
			if(mapr != null) unloadrntapp(wpro, pro);
		}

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
	     	if(txi.typ() != 3 || txi.work()) continue;
			long ofstxi = qio.bapp.a + txi.m;
			if(txi.thrust()) MasterAp.thrustxi(pro, txi, null);
			txi = TextFont.stirupbox(pro, txi);
			txi.work(true);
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
		// Re-places every tolerance frame (type 6) at its own corner with move false, so the
		// leader is rebuilt without carrying the base.
		dopstru beldop = null;
		KOORD delta;
		delta = new KOORD();

		while (true) {
	     	beldop = Setelem.getnextelem(qio.ltr, pro.aapp(), beldop, qio.bapp);
			if(beldop == null) break;
			if( beldop.typ() == 6 ) {
				delta.x = beldop.rec(0).x();
				delta.y = beldop.rec(1).y();
				setkorddop(pro, beldop, delta, false);
			}
		}
	}

	// Построение образов Приложений
	static void appletbuild() {
		// Builds every projection that has a window, inside the critical section. Both changed
		// flags are cleared afterwards, so the next build skips the full layout.
		wndproec wpro = null;
		prostru pro = null;

		qio.EnterCriticalSection(qio.CritEvent);   
		while (true) {
			pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,  pro, qio.bpro);
			if(pro == null) break;
			wpro = Setelem.getwprepro(pro.ep());
			if(wpro == null) continue;
			if(pro.chang()) rebuildopusk(pro);
			appletwpro(wpro, pro, true);
			ToolGraf.shapingcross(pro);
			pro.chang(false);
			wpro.chang = false;
		}
		qio.LeaveCriticalSection(qio.CritEvent);   
	}

	// Перестроение образов Приложений
	static void appletrework() {
		// Clears inst on every dimension of the current projection so loadrntapplet cannot reuse
		// stored positions, then runs a full layout with mode false.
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
					rnt.inst(false);
				}
				appletwpro(wpro, pro, false);
			}
		}
		qio.LeaveCriticalSection(qio.CritEvent);   
	}


	/**
	 * Converts window pixels to model coordinates in delta. delta is then snapped to a binding
	 * point when one lies within testzone pixels on both axes.
	 */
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
			if( Analitic.fabs(Analitic.kordx(wpro, mbp.x()) - x) < kedr.testzone &&
					Analitic.fabs(Analitic.kordy(wpro, mbp.y()) - y) < kedr.testzone ) {
				delta.x = mbp.x();
				delta.y = mbp.y();
			} 
		} 
	}

	/**
	 * Creates a remark at the pointer, either as a default 66-byte record or as a copy of
	 * MasterAp.CopyApp. It is stored, re-read, laid out with setkordrem, and left following the
	 * pointer with the move tool selected.
	 */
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
		// When not copying, a fresh record is made with arrow type 3 (2|1) outside ISO and 7 under
		// ISO.
		if(MasterAp.CopyApp == 0) { 
			bBuf = Getparam.littleEndian(ByteBuffer.allocate(66));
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
			lwtxt = copybel.len() - 64;
			// При нажатой клавише число в конце копируемого текста увеличивается на единицу
			if (Braromex.GetAsyncKeyState(2) < 0) { 
				Pak.dco(txt, 780, copybel.utxt(), copybel.len() - 66);
				Getparam.strcpy(txt1, txt, copybel.lup());
				txt[copybel.lup()] = '\0';
				int prechtxt = Getparam.delbel(Getparam.strlen(txt), txt) - 1;
				int l; 
				for(l = prechtxt; l >= 0; l--) if(txt[l] != ' ' && Getparam.istu(txt[l])) break;
				if(l < prechtxt) {
					Getparam.sprintf(txt, l + 1, "%d", (int) Getparam.atol(txt, l + 1) + 1);
					lwtxt = Getparam.strlen(txt);
					wtxt = new int[lwtxt]; 
					Getparam.strcat(txt, txt1);
					copybel.lup(lwtxt);
					lwtxt = Pak.eco(txt, wtxt, lwtxt);
				}
			}
			bBuf = Getparam.littleEndian(ByteBuffer.allocate(lwtxt + 66));	
			bel = new remstru(bBuf, 0);
			// A true result from memcpy is treated as a memory error.
			if(remstru.memcpy(bel, copybel, copybel.len())) {
				ComDgn.comdgn(String.format(Braromex.mContext.getString(R.string.memreserv), qio.codired));
				qio.ie = 1;
				return;
			}
			if(wtxt != null) bel.utxt(wtxt);
		}
		// The start and the text origin x sit at or near the point: xyr(1) lies half a horn toward
		// smaller x and xyr(2) a full horn past xyr(1), so the shelf is centred on the point.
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
		// In copy mode the new remark becomes the copy source, so repeated copies chain.
		if(MasterAp.CopyApp != 0) MasterAp.CopyApp = graf.amarkapp; 
		qio.codired = 99;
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
		// Places or re-places a surface mark at the pointer and returns whether the view needs a
		// redraw. An existing mark whose point is still inside its contour keeps that contour and
		// returns false. Otherwise a contour is found at the point, and the mark stored there is
		// updated (or, in copy mode, overwritten from the copy source while keeping its name), or
		// a new 44-byte mark is made. A previously marked element that differs from the result is
		// deleted together with its contour.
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
		char [] shtpoisk = new char[6 + 1 + 1];

		ByteBuffer shtBuf = Getparam.littleEndian(ByteBuffer.allocate(44));	
		msht = new shtstru(shtBuf, 0);

		Analitic.kordWM(wpro, wx, wy, delta);
		pro = Setelem.getpro(wpro.ap);
		if(pro == null) return true;
		cursormove = true;
		if(modsht != null) {
			// A pinned mark (pi nonzero) keeps its own point instead of taking the pointer's.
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
				ByteBuffer sBuf = Getparam.littleEndian(ByteBuffer.allocate(bufsize));	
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
				// An empty name gets a generated one, which is cleared again when
				// MasterAp.getkontname reports it already in use.
				if(newsht.nam()[0] == '\0') {
					newsht.nam(Getparam.genshtnam(newsht.ek()));
					Getparam.memset(shtpoisk, '\0', 6 + 1 + 1);
					Getparam.memcpy(shtpoisk, newsht.nam(), 6);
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
		// No contour at the point: messages are shown unless a read error is already pending, and
		// no mark is kept.
		if(errelofs) {
			if(qio.ie == 0) {
				Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR733);
				ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR734));
			}
			elofsHolder.ax = 0;
		}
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
		// amarkapp follows the mark, so later drag steps operate on it.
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
		// The drag starts only when creation succeeded.
		if(createinscript(wpro, delta)) {
			cursormove = true;
			moveaxisapp(wpro, wx, wy, true);		
		}
	}





	static boolean createinscript(wndproec WINP, KOORD KRD1)
	{
		// Creates a text box at KRD1, using either a default packed caption or a copy of
		// MasterAp.CopyApp whose trailing number is incremented when key 2 is held. The record
		// size is the packed text length plus a fixed part of 42+24. The text box takes KRD1 as
		// its corner of smallest x and largest y, and the frame extends regau(1.24) beyond it on
		// every side. Returns false on a read error or a missing projection.
		KOORD RTX = new KOORD();
		double[] A = new double[2];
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
				MasterAp.CopyApp = 0L;
				Sendstat.setprobkey ( 2, false ) ;
				return (false);
			}
			txistru TT = new txistru(qio.bapp.b, ired);
			CPY = new txistru(Getparam.littleEndian(ByteBuffer.allocate(TT.len())), 0);
			Getparam.memcpy(CPY, TT, TT.len());
			BLN =  CPY.len() - 42 - 24;

			int bufLen = CPY.ltxt() + 2;
			TXTstr = new char[bufLen] ;
			int decoded = Pak.dco(TXTstr, bufLen, CPY.utxt(), BLN );
			// with key 2 held, the number at the end of the copied text is increased
			if( Braromex.GetAsyncKeyState(2) < 0 )
			{
				// The tail after the last character accepted by Getparam.istu is incremented;
				// without such a tail the copy keeps its packed text unchanged.
				int I;
				int last = I = Getparam.delbel(decoded,TXTstr) - 1 ;
				for ( ; I >= 0 ; I-- )
				{
					char c = TXTstr[I];
					if ( c != ' ' && Getparam.istu(c) )
					{
						break;
					}
				}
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
		txistru BT = new txistru(Getparam.littleEndian(ByteBuffer.allocate(BLN)), 0);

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

		// Under netap 5, a copied box is fitted with thrustxi and stirupbox and becomes the next
		// copy source.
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
			if ( MasterAp.CopyApp != 0L) MasterAp.CopyApp = graf.amarkapp;
		}
		return (true);
	}

	static void createsection(wndproec WINP, int packx, int packy) 
	{
		// Adds one node at the pointer to the marked section, or starts a new section with one
		// node. Each node needs 8 bytes on top of 50+8, so the record is rebuilt one node larger:
		// the old record is deleted and the larger one stored. A section whose node*8+58 would
		// exceed 2044 refuses more nodes: 248 nodes give 2042 and are allowed, 249 give 2050 and
		// are not.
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
			// A marked element that is not a section is ignored, and a new section begins.
			if ( sno.typ() != 4 ) graf.amarkapp = 0L;
			else if ( sno.node() * 8 + 58 > 2044 )
			{
				ComDgn.comdgn ( Braromex.mContext.getString(R.string.MSTR736) ) ;
				return ;
			}
			if ( graf.amarkapp != 0L ) BLN = sno.len() + 8 ;
		}
		else		sno = null;

		secstru SN = new secstru(Getparam.littleEndian(ByteBuffer.allocate(BLN)), 0);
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
		// Snapping sections move the point to the nearest element of the types in typls.
		if ( SN.snap() ) Setelem.findnear(pr,typls,KRD1,false);
		SN.xyn(SN.node() - 1).x((float)KRD1.x);
		SN.xyn(SN.node() - 1).y((float)KRD1.y);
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
		// K1 is projected onto the end segment after Draftrnt.prepremove adjusts it. dist is the
		// distance of K1 from KLS[0] times the cosine of the angle between them, so (4,3) on
		// (0,0)-(10,0) lands at (4,0). A foot outside the segment's min/max box is clamped to one
		// of the segment's ends.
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
		dist = Analitic.radius ( K1, KLS[0]) * Math.cos(betta);
		sh.xy().x((float)(KLS[0].x + Math.cos(alpha)*dist));
		sh.xy().y((float)(KLS[0].y + dist*Math.sin(alpha)));
		Analitic.gtl ( MNMX, KLS ); 
		// A foot beyond the upper bound of the box goes to the end with the larger coordinate, and
		// a foot below the lower bound goes to the end with the smaller one; x decides unless the
		// segment is vertical, in which case y decides.
		if ( Analitic.dcmp(sh.xy().x(),MNMX[0].x) >= 0 && Analitic.dcmp(sh.xy().y(),MNMX[0].y) >= 0 )
		{
			if ( Analitic.dcmp(sh.xy().x(),MNMX[1].x) <= 0 && Analitic.dcmp(sh.xy().y(),MNMX[1].y) <= 0 )
			{
				return;
			}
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
		// For each end flagged sher1 or sher2, finds its shelf. If the shelf lies outside that end
		// segment's box, it is moved to the segment end nearer to it; a missing shelf clears its
		// flag.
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
				pointrntshe(ren, sh, er, K1);
			}
		}

	}

	// Creates a shelf at the clicked point, attached to the marked rent end or to a remark.
	static void createsheroh(wndproec winp, int packx, int packy) {
		// Creates a shelf at the pointer, either a default 36-byte record or a copy. If a
		// dimension end is marked and has no shelf yet, the shelf goes on that end when its angle
		// lies between -pi/2 and pi/3; otherwise a remark is made that carries the shelf. If a
		// remark is marked, the shelf joins it under a new number. Any failure clears both marks.
		KOORD XY = new KOORD();
		KOORD[] KLS = Analitic.KOORD_(2);
		KOORD[] RKL = Analitic.KOORD_(2);
		prostru pr = Setelem.getpro(winp.ap);

		abort: {
			if (pr != null) {
				Analitic.kordWM(winp, packx, packy, XY);
				shestru sh;
				if ( MasterAp.CopyApp == 0L ) {
					sh = new shestru(Getparam.littleEndian(ByteBuffer.allocate(36)), 0L);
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
					sh = new shestru(Getparam.littleEndian(ByteBuffer.allocate(sno.len())), 0L);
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
					// Only an end without a shelf proceeds; an end that already has one aborts.
					if(( (graf.markremtip == 1 && !rnt.sher1()) || (graf.markremtip == 2 && !rnt.sher2()) ) == false )
						break abort;
					int er = graf.markremtip - 1;
					pointrntshe(rnt, sh, er, XY);
					// uhol is the shelf direction: the segment's normal (the direction between the
					// ends minus pi/2), or for arcs the radius at that end, turned by pi for the
					// second end. Dimensions without wal are turned by a further pi, and the
					// result is wrapped into [-pi,pi].
					double uhol = 0.0;
					switch (rnt.typg())
					{
					case 1:
						uhol = Math.atan2(rnt.xyr(er ^ 1).y() - rnt.xyr(er).y(), rnt.xyr(er ^ 1).x() - rnt.xyr(er).x()) - Math.PI / 2;
						break;
					case 3:
						uhol = Math.atan2(rnt.xyr(er).y() - rnt.xyr(2).y(), rnt.xyr(er).x() - rnt.xyr(2).x());
						if (er != 0) uhol += Math.PI;

					}
					if (rnt.wal() != true)
						uhol -= Math.PI;
					if (Analitic.crncmp(uhol, Math.PI) > 0)
						uhol -= 2 * Math.PI;
					if (Analitic.crncmp(uhol, -Math.PI) < 0)
						uhol += 2 * Math.PI;

					sh.corn(uhol);
					/* признак повернутости */
					sh.rtyp(graf.markremtip);
					if ( Analitic.dcmp(sh.corn(), -kedr.pi_2) >= 0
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
						// When the angle is too steep, a horizontal remark is built from the shelf
						// point. It lies regau(20) further in y, and regau(20) toward larger x
						// when uhol is between pi/3 and pi/2 or toward smaller x otherwise; its
						// shelf is long enough for the mark.
						sh.corn(0.0);
						ToAssem.getgabshe(KLS, sh);
						double TgA = (KLS[1].x - KLS[0].x);
						remstru rem2 = new remstru(Getparam.littleEndian(ByteBuffer.allocate(66)), 0);
						rem2.len(66);
						rem2.typ(1);
						if ( !qio.ltr.head.ISO ) rem2.typa(0);
						else rem2.typa(0);
						rem2.typH(0);/* типазнака */
						rem2.hitxt(TextFont.DefHInd);
						rem2.ital(true);
						rem2.xyr(0).x(sh.xy().x());
						rem2.xyr(0).y(sh.xy().y());
						rem2.xyr(1).y(rem2.xyr(0).y() + (float) Gost.regau(20.0));
						rem2.xyr(2).y(rem2.xyr(1).y());
						XY.y = rem2.xyr(2).y();

						if ((Analitic.dcmp(uhol, 1.0471975511965979) > 0)
							&& (Analitic.dcmp(uhol, kedr.pi_2) <= 0))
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
					// Only a type 1 remark without a shelf takes one.
					if ((rem.typ() != 1) || (rem.sher() == true) )
						break abort;
					rem.sher(true);
					// The shelf numbering counter is limited: above 4294967294 the message is
					// shown and creation stops.
					if ( qio.ltr.head.nshe > 4294967294L )
					{
						ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR1136));
						qio.ie = 1;
						break abort;
					}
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
				// A remark shelf is positioned with setkordshe, and the combined extent of shelf
				// and remark is redrawn.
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
					Analitic.calcgab ( KLS, RKL ) ;
					invalidgab ( winp, KLS );
					return;
				}
			}
		}
		graf.amarkrnt = 0L;
		graf.amarkapp = 0L;
	}



	


    static void createdopusk(wndproec wnd,int ax, int ay)
    {
        // Creates a tolerance frame attached to the marked graphic element, which must have a
        // nonzero ed. Its frame corner and base start at the pointer, and xyr(2).x is set to the
        // float maximum. The frame text is then created, and setkorddop builds the leader.
        // amarkgraf is cleared as soon as it has been read.
        long_ rectHolder = new long_();
        KOORD k,linkoord[];
        k=new KOORD();
        linkoord = new KOORD[2];
        Analitic.KOORD_(linkoord);
        prostru pro;
        linstru lin;
        dopstru dop=null;
        dopstru src;
        int ir;
        pro=Setelem.getpro(wnd.ap);
        if(pro==null)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        qio.codired=111;
        ir=qio.ired(qio.ltr,graf.amarkgraf,qio.bgrf);
        graf.amarkgraf=0;
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        lin=new linstru(qio.bgrf.b,ir);
        if(lin.ed()==0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        Analitic.kordWM(wnd,ax,ay,k);
        if(MasterAp.CopyApp==0)
        {
            dop = new dopstru (Getparam.littleEndian(ByteBuffer.allocate(98)),0);
            dop.len(98);
            dop.typ(6);
            dop.typf(true);
            dop.ital(true);
            dop.hitxt(TextFont.DefHInd);
        }else {
            qio.codired=112;
            ir=qio.ired(qio.ltr,MasterAp.CopyApp,qio.bapp);
            src = new dopstru(qio.bapp.b,ir);
            dop = new dopstru (Getparam.littleEndian(ByteBuffer.allocate(src.len())),0);
            dopstru.memcpy (dop, src, src.len ());
        }
        dop.egr(lin.ed());


        dop.xyr(0).x((float) k.x);
        dop.xyr (0).y((float)k.y);
        dop.xyr(2).x((float)3.40282347e+38);
        dop.rec(0).x((float)k.x);
        dop.rec(1).y((float)k.y);
        rectHolder.ax=Setelem.setelem(qio.ltr,pro,dop,qio.bapp);
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        graf.amarkapp=MasterAp.settextdop(pro,rectHolder.ax,null,null,null);
        qio.codired=113;
        ir=qio.ired(qio.ltr,rectHolder.ax,qio.bapp);
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        dop=new dopstru(qio.bapp.b,ir);
        setkorddop(pro,dop,k,false);
        cursormove=true;
        ToApplet.moveaxisapp(wnd,ax,ay,true);
        Analitic.getgabdop(linkoord,dop);
        invalidgab(wnd,linkoord);
    }

    static void remmove(remstru rem, float dx, float dy)
    {
        // Translates all three points and the text origin, plus the lower text when present.
        for(int i=0;i<3;i++)
        {
            rem.xyr(i).x(rem.xyr(i).x() + dx);
            rem.xyr(i).y(rem.xyr(i).y() + dy);
        }
        rem.xy().x(rem.xy().x()+ dx);
        rem.xy().y(rem.xy().y()+ dy);
        if(rem.bot())
        {
            rem.xyb().x(rem.xyb().x() + dx);
            rem.xyb().y(rem.xyb().y() + dy);
        }
    }

    static void secmove(secstru sec, float dx, float dy)
    {
        // Moves both end segments and every node by the same offset.
        int j;
        for(j=0;j<2;j++)
        {
            sec.xy1(j).x((sec.xy1(j).x() + dx));
            sec.xy1(j).y((sec.xy1(j).y() + dy));
            sec.xy2(j).x((sec.xy2(j).x() + dx));
            sec.xy2(j).y((sec.xy2(j).y() + dy));
        }
        for(j=0;j<sec.node();j++)
        {
            sec.xyn(j).x((sec.xyn(j).x() + dx));
            sec.xyn(j).y((sec.xyn(j).y() + dy));
        }
    }

    static void markapp(wndproec wnd,int ax, int ay, boolean p1, boolean mbparc)
    {
        // Press and release handler, run inside the critical section. A release finishes a
        // pointer-following element: a binding point under the pointer is used when it lies within
        // testzone, or always while key 3 is held. Sections, marks, text boxes and remarks are
        // tied to that point and moved onto it. A release also hands marked shelves to
        // createsheroh and re-lays out after a dimension edit. A press either probes (mbparc) or
        // starts the current tool.
        mbpstru m = null;
        long adrm;
        KOORD k=new KOORD ();
        int ir;
        txistru txi;
        shtstru sht;
        secstru sec;
        remstru rem;
        txrstru textBlock;
        prostru pro;
        qio.EnterCriticalSection (qio.CritEvent);
        if (p1==false)// отжатие левой
        {
            if (cursormove)
            {
                cursormove=false;
                moveaxisapp(wnd,ax,ay,false);
                mctrl=false;
                if (graf.amarkapp!=0)
                {
                    if ((adrm=Newmbp.getadrmbpxy (wnd,ax,ay))!=0)
                    {
                        qio.codired=114;
                        ir=qio.ired (qio.ltr,adrm,qio.bmbp);
                        if (qio.ie!=0)
                        {
                            qio.LeaveCriticalSection (qio.CritEvent);
                            return;
                        }
                        m=new mbpstru(qio.bmbp.b,ir);
                        // With key 3 up and the pointer outside the tolerance, the binding is
                        // dropped.
                        if ( (Braromex.GetAsyncKeyState (3)>=0)&&
                                ((Math.abs(ax-Analitic.kordx (wnd,m.x ()))>kedr.testzone)||
                                        (Math.abs(ay-Analitic.kordy (wnd,m.y ()))>kedr.testzone)))
                            adrm=0;
                        else
                        {
                            adrm=m.et();
                            k.x = m.x();
                            k.y = m.y();
                        }
                    }
                    qio.codired=115;
                    ir=qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
                    textBlock=new txrstru (qio.bapp.b,ir);
                    switch(textBlock.typ())
                    {
                        case 4:
                            if ( adrm==0)
                                break;
                            sec=secstru.secstru_(textBlock);
                            sec.pi(adrm);
                            k.x = m.x();
                            k.y = m.y();
                            // The section moves so that its first node lies on the binding point.
                            ToApplet.secmove(sec, (float)(k.x - sec.xyn(0).x()), (float)(k.y - sec.xyn(0).y()));
                            break;
                        case 2:
                            qio.codired=116;
                            ir=qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
                            sht=new shtstru(qio.bapp.b,ir);
                            sht.pi((adrm));
                            if ((adrm)!=0)
                            {
                                sht.xys().x((float)m.x());
                                sht.xys().y((float)m.y());
                            }
                            // Re-evaluating the mark can change its contour; a true result also
                            // clears the outbox state and renews head.iden.
                            if (ToApplet.createshtrich(wnd,ax,ay,sht))
                            {
                                if (qio.ltr.head.outbox)
                                    Kontur.clearoutbox();
                                qio.ltr.head.inbox = false;
                                qio.ltr.head.iden = Getparam.time(null);
                            }
                            cursormove=false;
                            ToApplet.moveaxisapp(wnd,ax,ay,false);
                            break;

                        case 3:
                            txi=txistru.txistru_(textBlock);
                            txi.pi((adrm));
                            if (adrm==0)
                                Analitic.kordWM(wnd,ax,ay,k);
                            else
                            {
                                k.x=m.x();
                                k.y=m.y();
                                ToApplet.tximove(txi,(float)(k.x-txi.xyG (0).x()),(float)(k.y-txi.xyG (1).y()));
                            }
                            if (txi.thrust())
                            {
                                pro=Setelem.getpro(wnd.ap);
                                if (pro==null)
                                {
                                    qio.LeaveCriticalSection (qio.CritEvent);
                                    return;
                                }
                                if (MasterAp.thrustxi(pro,txi,k))
                                    TextFont.stirupbox(pro,txi);
                            }
                            break;
                        case 1:
                            if (adrm==0)
                                break;
                            rem = remstru.remstru_(textBlock);
                            k.x=m.x();
                            k.y=m.y();
                            // Remark: with key 3 held, the whole remark moves so its start lies at
                            // the point. Otherwise it is pinned and moves so that xyr(2) lies
                            // there.
                            if (Braromex.GetAsyncKeyState (3)<0)
                                ToApplet.remmove(rem,(float)(k.x-rem.xyr(0).x()),(float)(k.y-rem.xyr(0).y()));
                            else
                            {
                                rem.pi((adrm));
                                ToApplet.remmove(rem,(float)(k.x-rem.xyr(2).x()),(float)(k.y-rem.xyr(2).y()));
                            }
                            break;
                    }
                    Sendstat.setprobkey (3,false);
                    graf.InvalidateRect (wnd.hwnd,null,true);
                    graf.UpdateWnd (wnd.hwnd);

                }
            }
            ToolGraf.stopmarkgraf(wnd);
            if (graf.checkrnt==R.id.IDM_Sheroh)
                if ((graf.amarkapp!=0)||(graf.amarkrnt!=0))
                {
                    ToApplet.createsheroh(wnd,ax,ay);
                }
            if (((graf.checkrnt==R.id.IDM_Remark)||(graf.checkrnt==R.id.IDM_Inscript)||(graf.checkrnt==R.id.IDM_Sheroh)||(graf.checkrnt==R.id.IDM_Dopusk))
                    &&(graf.amarkapp!=0))
                DrawViewFrag.startfrag = true;
            pro = Setelem.getpro(wnd.ap);
            if (pro == null)
            {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
            // After a dimension was dragged, AlwaysPlace forces a full recomputation of the
            // layout.
            if (graf.amarkrnt!=0)
            {
                AlwaysPlace=true;
                appletwpro(wnd, pro,false);
            }

        }
        else // касание мыши
        {
            // Probe mode marks the graphic under the pointer and cancels copy mode.
            if (mbparc)// проба мыши
            {
                graf.active_masterapp=true;
                ToolGraf.setmarkgraf(wnd,ax,ay);
                graf.markarr=0;
                MasterAp.CopyApp = 0;
                Sendstat.setprobkey (2,false);
                Braromex.need_update=true;
            }
            else
            {
                graf.active_masterapp = false;
                switch (graf.checkrnt)
                {
                    case R.id.IDM_MoveRnt:
                    {
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                        graf.markarr = 0;
                        break;
                    }
                    case R.id.IDM_Inscript:
                    {
                        graf.amarkapp = 0;
                        createinscript(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Sheroh:
                    {
                        graf.amarkrnt = 0;
                        graf.amarkapp = 0;
                        graf.markremtip = 0;
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Remark:
                    {
                        graf.amarkapp = 0;
                        createremark(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_ChantypA:
                    {
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                        graf.markarr = 0;
                    }
                    break;
                    case R.id.IDM_Shtrich:
                    {
                        graf.amarkapp = 0;
                        if (qio.ltr.head.outbox)
                            Kontur.clearoutbox();
                        qio.ltr.head.inbox = false;
                        qio.ltr.head.iden = Getparam.time(null);
                        createshtrich(wnd, ax, ay, null);
                    }
                    break;
                    case R.id.IDM_Section:
                    {
                        createsection(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Dopusk:
                    {
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        graf.markgrafdopusk = true;
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                    }
                    break;
                }
            }

        }
        qio.LeaveCriticalSection (qio.CritEvent);
    }

    static void setposmouse(wndproec wnd, KOORD k)
    {
        POINT pt = new POINT();
        pt.x=(int) Analitic.kordx(wnd,k.x);
        pt.y=(int) Analitic.kordy(wnd,k.y);
    }

    static void invalidgab(wndproec wnd, KOORD[] gab)
    {
        // Invalidates the window area of a model box grown by regau(1.24) in model units and by 2
        // pixels on each side, and repaints at once.
        if(wnd==null)return;
        RECT pr = new RECT();
        double d=Gost.regau(1.24f);
        pr.left=(Analitic.kordx(wnd,gab[0].x-d)-2);
        pr.right=(Analitic.kordx(wnd,gab[1].x+d)+2);
        pr.top=(Analitic.kordy(wnd,gab[0].y-d)-2);
        pr.bottom=(Analitic.kordy(wnd,gab[1].y+d)+2);
        graf.InvalidateRect(wnd.hwnd,pr,true);
        graf.UpdateWnd(wnd.hwnd);
    }

    static void tximove(txistru txi, float dx, float dy)
    {
        // Both the box corners and the frame corners move. yyt follows dy for unrotated text and
        // dx otherwise.
        for(int i=0;i<2;i++)
        {
            txi.xyG(i).x(txi.xyG(i).x() + dx);
            txi.xyG(i).y(txi.xyG(i).y() + dy);
            txi.xyR(i).x(txi.xyR(i).x() + dx);
            txi.xyR(i).y(txi.xyR(i).y() + dy);
        }
        if (txi.corn() == 0)
            txi.yyt(txi.yyt() + dy);
        else
            txi.yyt(txi.yyt() + dx);
    }

    static void moveapp(wndproec wnd,int MX, int MY)
    {
        // Moves the marked element (amarkapp) to the pointer while dragging and repaints the union
        // of its old and new extents. Pinned elements move only while key 1 is held, which unpins
        // them; without it the drag stops with a message. The projection's extent is then updated
        // to include the window's graphics area.
        prostru pro;
        rntstru rnt;
        int ir=0;
        float px, py;
        KOORD k,linkoord[],linkoordnew[];
        boolean f;
        txrstru textBlock;
        remstru rem;
        shestru she;

        k=new KOORD ();
        linkoord = new KOORD[2];
        Analitic.KOORD_(linkoord);
        linkoordnew = new KOORD[2];
        Analitic.KOORD_(linkoordnew);
        rnt=new rntstru(qio.brnt.b,0L);
        if (graf.amarkapp==0)
            return;
        qio.codired=117;
        ir = qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
        if (qio.ie!=0)
            return;
        textBlock=new txrstru(qio.bapp.b,ir);
        px=MX;py=MY;
        Analitic.kordWM(wnd,px,py,k);
        pro=Setelem.getpro(wnd.ap);
        if (pro==null)
            return;
        moved:
        {
            remark:
            {
                switch (textBlock.typ())
                {
                    // Dimension text: a text whose dimension is gone is deleted. Otherwise
                    // setkordtxr follows the pointer, and the dimension is flagged installed with
                    // moved text.
                    case 0// первичный узел
                            :
                        long adr,adrrnt;
                        adrrnt=Setelem.getelem(qio.ltr,pro.arnt(),textBlock.er(),0L,qio.brnt);
                        if (qio.ie!=0)
                            return;
                        if (adrrnt==0L)
                        {
                            ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR023));
                            adr=qio.bapp.a+textBlock.m;
                            Setelem.delelem(qio.ltr,pro,adr,qio.bapp);
                            graf.InvalidateRect(wnd.hwnd,null,true);
                            graf.UpdateWnd(wnd.hwnd);
                            return;
                        }
                        // rnt is a view on the dimension buffer, pointed at the found record by
                        // setting m.
                        rnt.m=(int) (adrrnt-qio.brnt.a);
                        MasterAp.rtx=getrecttxr(textBlock);
                        Analitic.getgabtxr(linkoord,textBlock,MasterAp.rtx);
                        setkordtxr(wnd,pro,rnt,textBlock,k,true);
                        if (qio.ie!=0)
                            return;
                        MasterAp.rtx=getrecttxr(textBlock);
                        Analitic.getgabtxr(linkoordnew,textBlock,MasterAp.rtx);
                        rnt.inst(true);
                        rnt.movtxr(true);
                        break moved;
                    case 1// текст примечания
                            :
                        break remark;
                    case 2// выноска
                            :
                        shtstru sht;
                        sht=shtstru.shtstru_(textBlock);
                        if (sht.pi ()!=0)
                            if (Braromex.GetAsyncKeyState(1)<0)
                                sht.pi(0);
                            else
                                break;
                        MasterAp.getgabsht(wnd,linkoord,sht);
                        sht.xys().x((float)k.x);sht.xys(). y((float)k.y);
                        MasterAp.getgabsht(wnd,linkoordnew,sht);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 3// текст
                            :
                        txistru txi;
                        txi=txistru.txistru_(textBlock);
                        if (txi.pi() != 0)
                        {
                            if (Braromex.GetAsyncKeyState(1) < 0)
                                txi.pi(0L);
                            else
                                break;
                        }
                        Analitic.getgabtxi(linkoord,txi);
                        tximove(txi,(float)(k.x-txi.xyG(0).x()-graf.dmxy.x),(float)(k.y-txi.xyG(0).y()-graf.dmxy.y));
                        Analitic.getgabtxi(linkoordnew,txi);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 4// сечение
                            :
                        secstru sec;
                        sec=secstru.secstru_(textBlock);
                        if(sec.pi() != 0L)
                            if(Braromex.GetAsyncKeyState(1)<0)
                                sec.pi(0L);
                            else
                                break;
                        MasterAp.getgabsec(linkoord,sec);
                        // Only a node index within range is moved. The last findnear argument is
                        // true only for an inner node of a section with more than two nodes.
                        if (graf.marknode < sec.node())
                        {
                            if (sec.snap()!=false)
                            {
                                Setelem.findnear(pro,typls,k,(((sec.node())>2)&&(graf.marknode>0)&&((sec.node()-1)!=graf.marknode)));
                            }
                            sec.xyn(graf.marknode).x((float)k.x);
                            sec.xyn(graf.marknode).y((float)k.y);
                            Draftrnt.setkordsec(sec);
                        }
                        MasterAp.getgabsec(linkoordnew,sec);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 5// обозначение
                            :
                        she=shestru.shestru_(textBlock);
                        // A shelf that is not on a remark is moved by setkordshe; holding key 1
                        // keeps its end.
                        if (she.shot()==0)
                        {
                            ToAssem.getgabshe(linkoord,she);
                            f=false;
                            if (Braromex.GetAsyncKeyState (1)<0)
                            {
                                Sendstat.setmsgctrl (1);
                                f=true;
                            }
                            setkordshe(wnd,pro,she,k,f);
                            if (qio.ie!=0)
                                return;
                            ToAssem.getgabshe(linkoordnew,she);
                            Analitic.calcgab(linkoord,linkoordnew);
                            break moved;
                        }

                        // the linked element of type 1 is moved instead
                        textBlock=Setelem.getelapp(pro,she.er(),1,null);
                        if (qio.ie!=0)
                            return;
                        if (textBlock==null)
                            return;
                        break remark;
                    case 6// допуск
                            :
                        dopstru dop;
                        dop=dopstru.dopstru_(textBlock);
                        Analitic.getgabdop(linkoord,dop);
                        f=false;
                        // Tolerance: key 1 drags the base as well. Otherwise a pointer close to
                        // the base's height snaps to it, raised by one font height under ISO.
                        if (Braromex.GetAsyncKeyState (1)<0)
                            f=true;
                        else if (Math.abs(py-Analitic.kordy(wnd,dop.xyr(0).y()))<kedr.testzone)
                        {
                            k.y=dop.xyr(0).y();
                            if (qio.isISO())
                                k.y+=Gost.regau(TextFont.hfontser[dop.hitxt()]);
                        }
                        setkorddop(pro,dop,k,f);
                        Analitic.getgabdop(linkoordnew,dop);
                        break moved;
                    default:
                        break moved;
                }
                // attached element without the key held: stop moving it
                Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSTR737));
                cursormove=false;
                graf.amarkapp=0;
                moveaxisapp(wnd,MX,MY,false);
                return;
            }
            rem=remstru.remstru_(textBlock);
            Analitic.getgabrem(linkoord,rem,MasterAp.rtx);
            f=false;
            // Remark: key 1 unpins it and keeps the start's offset from the shelf. Otherwise the
            // pointer snaps to the start's x or y within testzone.
            if (Braromex.GetAsyncKeyState (1)<0)
            {
                Sendstat.setmsgctrl (1);
                rem.pi(0L);
                f=true;
            }
            else if (Math.abs(px-Analitic.kordx(wnd,rem.xyr(0).x()))<kedr.testzone)
                k.x=rem.xyr(0).x();
            else if (Math.abs(py-Analitic.kordy(wnd,rem.xyr (0).y()))<kedr.testzone)
                k.y=rem.xyr(0).y();
            // A remark with a shelf moves through setkordshe and is re-read afterwards from its
            // saved address.
            if (rem.sher())
            {
                long adr=qio.bapp.a+rem.m;
                she=Setelem.getsher(pro,rem.er(),1,0,null);
                if (qio.ie!=0)
                    return;
                if (she==null)
                    return;
                ToAssem.getgabshe(linkoordnew,she);
                Analitic.calcgab(linkoord,linkoordnew);
                setkordshe(wnd,pro,she,k,f);
                if (qio.ie!=0)
                    return;
                qio.codired=118;
                ir=qio.ired(qio.ltr,adr,qio.bapp);
                if (qio.ie!=0)
                    return;
                rem=new remstru(qio.bapp.b,ir);
            }
            else
                setkordrem(wnd,rem,k,f);
            if (qio.ie!=0)
                return;
            Analitic.getgabrem(linkoordnew,rem,MasterAp.rtx);
            if (wnd.appmbp)
                Sendstat.setprobkey (3,true);
        }
        Analitic.calcgab(linkoord,linkoordnew);
        invalidgab(wnd,linkoord);
        // The window's graphics area is added to the extent before the projection's extent is set.
        linkoordnew[0].x=wnd.grf[0].x;
        linkoordnew[0].y=wnd.grf[0].y;
        linkoordnew[1].x=wnd.grf[1].x;
        linkoordnew[1].y=wnd.grf[1].y;
        Analitic.calcgab(linkoord,linkoordnew);
        Analitic.setgabpro(pro,linkoord,false);
    }





    



    




    



    static void captcent(wndproec pwpro, rntstru pbanna, KOORD[] point, KOORD mouse) {
        // Moves the dimension's two points off the line point[0]-point[1], to the side of the
        // centre point[2] relative to the pointer. The distance is the centre's distance from the
        // line, or GOST_interval when cenup is set. The pointer coordinates are shifted by the
        // same offset.
        double angleCaptan = Math.atan2(point[1].y - point[0].y, point[1].x - point[0].x);
        double dangle = Math.atan2(point[2].y - mouse.y, point[2].x - mouse.x) - angleCaptan;

        if (dangle < -Math.PI) {
            dangle = dangle + 2 * Math.PI;
        }

        double r;
        if (!pbanna.cenup()) {
            dangle = -dangle;
            r = Analitic.distance(point, point[2]);
        } else {
            r = Gost.regau(Gost.GOST_interval);
        }

        if (dangle > 0.0) {
            angleCaptan = angleCaptan - Math.PI / 2;
        } else {
            angleCaptan = angleCaptan + Math.PI / 2;
        }


        double acs = Math.cos(angleCaptan);
        double acn = Math.sin(angleCaptan);

        for (int i = 0; i < 2; i++) {
            pbanna.xyr(i).x((float) (point[i].x + r * acs));
            pbanna.xyr(i).y((float) ((point[i].y) + r * acn));
        }

        mouse.x = mouse.x + acs * r;
        mouse.y = mouse.y + acn * r;
        setposmouse(pwpro, mouse);
    }

    static void movernt(wndproec pwproApl, int x, int y) {
        // Drag step for the marked dimension; amarkapp is handed to moveapp instead. Segment
        // dimensions either rotate about their centre, move rigidly with key 1 when both bindings
        // are points, or slide the dimension line parallel so it passes through the pointer. Arc
        // dimensions scale their radius to the pointer's distance. The dimension is flagged
        // installed, and the old and new extents are redrawn.
        KOORD pmouse = new KOORD();
        KOORD[] borrow = {pmouse};
        KOORD[] board = new KOORD[3];
        Analitic.KOORD_(board);
        KOORD[] boardRntOld = new KOORD[2];
        Analitic.KOORD_(boardRntOld);
        KOORD[] boardRnt = new KOORD[2];
        Analitic.KOORD_(boardRnt);
        double r;
        RECT rc = new RECT();


        if ((graf.amarkapp != 0) || (graf.amarkrnt != 0)) {  // захватывали проекцию или размер - двигаем координатную ось
            moveaxisapp(pwproApl, x, y, true);
        }


        if (graf.amarkapp != 0) {
            mctrl = false;
            moveapp(pwproApl, x, y);
            return;
        }
        if (graf.amarkrnt == 0) {
            return;
        }


        qio.codired = 119;
        int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);
        if (qio.ie != 0) {
            return;
        }
        rntstru pbanna = new rntstru(qio.brnt.b, limited);
        Analitic.kordWM(pwproApl, x, y, pmouse);

        for (int i = 0; i < 3; i++) {
            board[i].x = pbanna.xyr(i).x();
            board[i].y = pbanna.xyr(i).y();
        }


        switch (pbanna.typg()) {

            case 1:
                Analitic.gtl(boardRntOld, board);

                // Centre-grab rotation: xy1 goes in the pointer's direction at the original
                // radius, and xy2 goes opposite unless the type has one arrow (1 or 5).
                if (pbanna.cenup()){    // захватывали центр мышой для брейка края размера
                    if (graf.rdrag){


                        double alphad = Math.atan2(pmouse.y - board[2].y, pmouse.x-board[2].x);
                        r = Analitic.radius(board[0], board[2]);
                        double fx = Math.cos(alphad);
                        double fy = Math.sin(alphad);

                        pbanna.xy1(1).x((float) (board[2].x + r * fx)); // центр
                        pbanna.xy1(0).x(pbanna.xy1(1).x()); // здесь какая точка не важно, т.к. это переменная захвата
                        pbanna.xyr(0).x(pbanna.xy1(0).x());
                        pbanna.xy1(1).y((float) (board[2].y + r * fy)); // центр
                        pbanna.xy1(0).y(pbanna.xy1(1).y()); // здесь какая точка не важно, т.к. это переменная захвата
                        pbanna.xyr(0).y(pbanna.xy1(0).y());

                        if ((pbanna.typ() != 1) && (pbanna.typ() != 5)) {

                            pbanna.xy2(1).x((float) (board[2].x - r * fx)); // центр
                            pbanna.xy2(0).x(pbanna.xy2(1).x()); // здесь какая точка не важно, т.к. это переменная захвата
                            pbanna.xyr(1).x(pbanna.xy2(0).x());
                            pbanna.xy2(1).y((float) (board[2].y - r * fy)); // центр
                            pbanna.xy2(0).y(pbanna.xy2(1).y()); // здесь какая точка не важно, т.к. это переменная захвата
                            pbanna.xyr(1).y(pbanna.xy2(0).y());

                        }

                    }else{

                    if (Analitic.dcmp(Analitic.distance(board, pmouse), 0) != 0) {
                        // изменим центр
                        captcent(pwproApl, pbanna, board, pmouse);
                        pbanna.cenup(false);
                        graf.rdrag = false;
                    }
                }

                    for (int i = 0; i < 2; i++) { // контрольные точки пересчитать
                        board[i].x = pbanna.xyr(i).x();
                        board[i].y = pbanna.xyr(i).y();
                    }


                    Analitic.gtl(boardRnt, board);

                }else{


                if (Braromex.GetAsyncKeyState(1) >= 0) {  // левая кнопка не нажата

                    mctrl = false;

                } else
                {                       // нажата левая кнопка
                    // Both bindings are single points, so the dimension moves rigidly, with its
                    // polar offsets recorded on the first step.
                    if ((Analitic.dcmp(pbanna.xy1(0).x(), pbanna.xy1(1).x()) == 0) && (Analitic.dcmp(pbanna.xy1(0).y(), pbanna.xy1(1).y()) == 0) && (Analitic.dcmp(pbanna.xy2(0).x(), pbanna.xy2(1).x()) == 0) && (Analitic.dcmp(pbanna.xy2(0).y(), pbanna.xy2(1).y()) == 0)) {
                        Sendstat.setmsgctrl(2);
                            if (!mctrl) {
                                for (int i = 0; i < 2; i++) {
                                    Ug[i] = Math.atan2(board[i].y - pmouse.y, board[i].x - pmouse.x);
                                    Rd[i] = Analitic.radius(board[i], pmouse);
                                }
                                mctrl = true;
                            } else {
                                for (int i = 0; i < 2; i++) {
                                    pbanna.xyr(i).x((float) (pmouse.x + Rd[i] * Math.cos(Ug[i])));
                                    pbanna.xyr(i).y((float) (pmouse.y + Rd[i] * Math.sin(Ug[i])));
                                }
                            }
                            break;

                    } else {
                        Sendstat.setmsgctrl(3);
                        mctrl = false;
                    }

                }


                // Parallel slide: the new line has the same slope and passes through the pointer,
                // and each point is the foot of the perpendicular from its binding. Example: slope
                // 1 and pointer (0,4) give y=x+4, and the binding (0,0) projects to (-2,2).
                if (Analitic.dcmp(board[1].x, board[0].x) != 0) {
                    double Tangle = (board[1].y - board[0].y) / (board[1].x - board[0].x);
                    double shift = pmouse.y - pmouse.x * Tangle;

                    if (Analitic.dcmp(board[1].y, board[0].y) != 0) { // отрезок не горизонтальный

                        double Pguide = -1 / Tangle;
                        double x0 = (pbanna.xy1(0).y() - pbanna.xy1(0).x() * Pguide - shift) / (Tangle - Pguide);
                        pbanna.xyr(0).x((float) x0);
                        pbanna.xyr(0).y((float) (x0 * Tangle + shift));
                        double x1 = (pbanna.xy2(0).y() - Pguide * pbanna.xy2(0).x() - shift) / (Tangle - Pguide);
                        pbanna.xyr(1).x((float) x1);
                        pbanna.xyr(1).y((float) (Tangle * x1 + shift));
                    } else {

                        pbanna.xyr(1).y((float) (Tangle * pmouse.x + shift));
                        pbanna.xyr(0).y(pbanna.xyr(1).y());
                    }
                } else {

                    pbanna.xyr(1).x((float) pmouse.x);
                    pbanna.xyr(0).x(pbanna.xyr(1).x());
                }

                for (int i = 0; i < 2; i++) {
                    board[i].x = pbanna.xyr(i).x();
                    board[i].y = pbanna.xyr(i).y();
                }

                Analitic.gtl(boardRnt, board);


                // A centre within GOST_horn of the line starts a centre grab when rotdrag allows
                // it.
                if (pbanna.centr()) {                                             //если центр попал в границы мыши, то делаем захват с обратной стороны

                    r = Analitic.distance(board, board[2]);
                    if (Analitic.dcmp(r, Gost.regau(Gost.GOST_horn)) < 0) {
                        if ((pbanna.typ() == 1) || (pbanna.typ() == 2) || (pbanna.typ() == 5)) {
                            if (Draftrnt.rotdrag(pwproApl, pbanna, borrow, true)) {
                                captcent(pwproApl, pbanna, board, pmouse);
                                pbanna.cenup(true);
                                graf.rdrag = true;
                            }
                        }


                        for (int i = 0; i < 2; i++) {
                            board[i].x = pbanna.xyr(i).x();
                            board[i].y = pbanna.xyr(i).y();
                        }

                        Analitic.gtl(boardRnt, board);

                    }
                }
            }
                break;

            case 3:                                            // дуга


                Analitic.gtd(boardRntOld, board, 3);

                double r0 = Analitic.radius(board[0], board[2]);
                r = Analitic.radius(pmouse, board[2]);
                // A pointer within 12 units of the centre pushes the radius out to GOST_horn+12,
                // alternating its sign through oscil.
                if (r < Gost.regau(12.0)) {

                    // прижимаем мышку к радиусу
                    r = -Gost.regau(Gost.GOST_horn + 12);
                    if (oscil == true) {
                        r = -r;
                    }
                    oscil = true;


                    pmouse.x = (pmouse.x - board[2].x) * r / r0 + board[2].x;
                    pmouse.y = (pmouse.y - board[2].y) * r / r0 + board[2].y;
                    setposmouse(pwproApl, pmouse);

                } else {

                    oscil = false;
                }

                for (int i = 0; i < 2; i++) {
                    pbanna.xyr(i).x((float) ((board[i].x - board[2].x) * r / r0 + board[2].x));
                    pbanna.xyr(i).y((float) ((board[i].y - board[2].y) * r / r0 + board[2].y));
                    // r0 is refreshed from the second end before that end is scaled, so each end
                    // keeps its own ratio.
                    r0 = Analitic.radius(board[1], board[2]);
                }
                for (int i = 0; i < 3; i++) {
                    board[i].x = pbanna.xyr(i).x();
                    board[i].y = pbanna.xyr(i).y();
                }

                Analitic.gtd(boardRnt, board, 3);

                break;

        }


        pbanna.inst(true);
        pbanna.movtxr(false);
        Analitic.calcgab(boardRntOld, boardRnt);                                    // первый прогон - для прорисовки

        // In rigid mode, the binding points are added to the redraw box.
        if (mctrl) {
            boardRnt[0].x = Math.min(pbanna.xy1(0).x(), pbanna.xy2(0).x());
            boardRnt[0].y = Math.min(pbanna.xy1(0).y(), pbanna.xy2(0).y());
            boardRnt[1].x = Math.max(pbanna.xy1(0).x(), pbanna.xy2(0).x());
            boardRnt[1].y = Math.max(pbanna.xy1(0).y(), pbanna.xy2(0).y());
            Analitic.calcgab(boardRntOld, boardRnt);
        }


        // вывод
        r = Gost.regau(Gost.GOST_protub);


        rc.left = Analitic.kordx(pwproApl, boardRntOld[0].x - r);  // left
        rc.right = Analitic.kordx(pwproApl, boardRntOld[1].x + r) + 1.0f;  // правая сторона прямоугольника
        rc.top = Analitic.kordy(pwproApl, boardRntOld[0].y - r); // верхняя граница
        rc.bottom = Analitic.kordy(pwproApl, boardRntOld[1].y + r)+1.0f; // нижняя граница
        graf.InvalidateRect(pwproApl.hwnd, rc, true);


    }

    /**
     * Marks every projection as ready. Each binding is passed to Newmbp.auxmovmbp after xp and yp
     * are set to its current x and y. Cut projections are skipped, and the scan stops at a window
     * without a projection.
     */
    static void readyproec() {              // помечает доступные для размещения проекции


qio.EnterCriticalSection(qio.CritEvent);


        for (wndproec pwpro = Braromex.wpro; pwpro != null; pwpro = pwpro.next) {
            prostru prostru = Setelem.getpro(pwpro.ap);
            if (prostru == null) break;
            if (prostru.disr()) {
                continue;           // вырезанная
            }
            mbpstru pmbp = null;
            while (true) {
                pmbp = Setelem.getnextelem(qio.ltr, prostru.ambp(), pmbp, qio.bmbp);
                if (pmbp == null) break;    // конец всех тушек
                pmbp.xp(pmbp.x());
                pmbp.yp(pmbp.y());
                Newmbp.auxmovmbp(prostru, pmbp, false);                // прорисовать
            }
            prostru.ready(true);                                    // признак что готовая проекция
        }
qio.LeaveCriticalSection(qio.CritEvent);


    }

    static void invalidatearr(wndproec pwpro, rntstru pbanna) {


        RECT rc = new RECT();


        // Only arrows 1 and 2 have an area: a square reaching regau(GOST_Larrow+1) from that end
        // point is invalidated.
        if (graf.markarr == 0) return;

        if (graf.markarr > 2) {
            return;
        }

        double x = pbanna.xyr(graf.markarr - 1).x();
        double y = pbanna.xyr(graf.markarr - 1).y();
        double r = Gost.regau(Gost.GOST_Larrow + 1.0);


        rc.left = (long) Analitic.kordx(pwpro, (x - r));
        rc.top = (long) Analitic.kordy(pwpro, (y - r));
        rc.right = (long) Analitic.kordx(pwpro, (x + r));
        rc.bottom = (long) Analitic.kordy(pwpro, (y + r));

        graf.InvalidateRect(pwpro.hwnd, rc, true);
    }
        /**
         * Redraws the marked arrow if there is one, then clears the marks even when no window is
         * given.
         */
        static void nomarkapp(wndproec pwproc) {               // подсвечена была точка у размера (тип размера)

        if (pwproc != null)
            if ((graf.markarr != 0) && (graf.amarkrnt != 0)) {

                qio.codired = 120;
                int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);
                if (qio.ie != 0) return;
                rntstru pbanna = new rntstru(qio.brnt.b, limited);
                invalidatearr(pwproc, pbanna);
            }
            graf.amarkrnt = 0;
            graf.markarr = 0;
            graf.mark = false;
    }

    /**
     * Dialog procedure. Tool buttons reset copy mode and marks, then reach the shared code after
     * the switch, which checks the button, hides the guide lines and returns false. IDM_OK applies
     * graf.typA to the marked arrow end or remark, and WM_INITDIALOG selects the move tool and
     * builds all projections.
     */
    static boolean ToolApplet(HWND hwnd, int msg, WPARAM wParam, LPARAM lParam) {

        KOORD[] pKoord = new KOORD[2];
        Analitic.KOORD_(pKoord);
        prostru prostru;

        qio.ie = 0;

        switch (msg) {
            case kedr.WM_COMMAND:

                wndproec actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция

                if (actwpro == null) {                     //нет текущей проекции
                    return false;
                }

                switch (wParam.LOWORD) {


                    case R.id.IDC_Indicat0:
                        indicate = 0;
                        TipList.clrindicate(R.id.IDC_Indicat0);
                        return false;

                    case R.id.IDC_Indicat1:
                        indicate = 1;
                        TipList.clrindicate(R.id.IDC_Indicat1);
                        return false;

                    case R.id.IDC_Indicat2:
                        indicate = 2;
                        TipList.clrindicate(R.id.IDC_Indicat2);
                        return false;

                    case R.id.IDC_Indicat3:
                        indicate = 3;
                        TipList.clrindicate(R.id.IDC_Indicat3);
                        return false;


                    case R.id.IDM_Rework:


                        AlwaysPlace = true;
                        appletrework();
                        return true;

                    case R.id.IDM_ShowVar:
                        qio.ltr.head.ShowVar ^= true;   // checkToApplet has just checked the button, so its state can't tell on from off
                        graf.CheckDlgButton(null, R.id.IDM_ShowVar, qio.ltr.head.ShowVar);
                        Newproec.redisplayall(false);
                        return true;
                    case R.id.IDM_Ready:
                        readyproec();
                        return true;
                    case R.id.IDM_SherAll:
                        moveaxisapp(actwpro, 0, 0, false);  // скрыть курсор

                        Draftrnt.enablechantypA(hwnd, false);
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        MasterAp.CopyApp = 0; /* для копирования - запомнить */
                        Sendstat.setprobkey(2, false); /* вывод клав шерохов  */


qio.EnterCriticalSection(qio.CritEvent);


                        headspc ph = qio.ltr.head;


                        qio.codired = 502;
                        qio.ired(qio.ltr, 0, qio.bbin);
                        // SherAll: a shelf template numbered 65535 is stored through bbin in the
                        // head's list when none with that number exists.
                        long shest = Setelem.getelem(qio.ltr, ph.ains, 0xFFFF, 0, qio.bbin);
                        if (qio.ie == 0)
                            if (shest == 0) {
                                qio.codired = 503;
                                qio.ired(qio.ltr, 0, qio.bapp);

                                shestru pshest = new shestru(Getparam.littleEndian(ByteBuffer.allocate(36)), 0);


                                pshest.len(36);
                                pshest.er(65535L);
                                pshest.typ(5);   // код Шерохи
                                pshest.typf(false);

                               pshest.ital(true);  // выделен курсивом
                               pshest.hitxt(TextFont.DefHInd + (qio.isISO() ? 0 : 1));


                                Setelem.setelem(qio.ltr, ph, pshest, qio.bbin);
                                if (qio.ie == 0) {
                                    qio.codired = 504;
                                    qio.ired(qio.ltr, 0, qio.bbin);
                                    qio.codired = 505;
                                    qio.ired(qio.ltr, 0, qio.bapp);
                                }

                            } else {
                                qio.codired = 505;
                                qio.ired(qio.ltr, 0, qio.bapp);

                            }

qio.LeaveCriticalSection(qio.CritEvent);


                        return true;

                    case R.id.IDM_MoveRnt:                    // рисуем размеры
                    case R.id.IDM_Remark:                    // обрабатываем примечание
                    case R.id.IDM_Shtrich:                    // обрабатываем штрих-пунктирную линию
                    case R.id.IDM_Sheroh:                    // обрабатываем шерохи
                    case R.id.IDM_Dopusk:                    // обрабатываем допуски
                    case R.id.IDM_Section:                    // обрабатываем знаки для полей
                    case R.id.IDM_Inscript:                // обрабатываем надписи


                        MasterAp.CopyApp = 0;      /* для копирования - запомнить */
                        MasterAp.setcurmapp();
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        Sendstat.setprobkey(2, false); /* вывод клав шерохов  */
                        break;



                    case R.id.IDM_ChantypA:         // смена начертачия стрелки

                        if (wParam.LOWORD == R.id.IDM_ChantypA) {

                            moveaxisapp(actwpro, 0, 0, false);    // курсор погашен
                            Draftrnt.enablechantypA(hwnd, true);
                        }
                        break;


                    case R.id.IDM_OK:

                            // With nothing marked, the command is consumed without change.
                            if (graf.markarr == 0) return true;
                            rntstru pbanna;
                qio.EnterCriticalSection(qio.CritEvent);

                            if (graf.amarkrnt != 0) {
                                qio.codired = 121;
                                int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);

                                if (qio.ie == 0) {

                                pbanna = new rntstru(qio.brnt.b, limited);
                                actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция
                                if (actwpro != null) {
                                    prostru = Setelem.getpro(actwpro.ap);


                                    if (graf.markarr == 1) {                       // заменить 1-ую стрелку

                                        pbanna.typa1(graf.typA);
                                        pbanna.indication1(indicate);
                                        if (qio.ltr.head.ISO) {
                                            pbanna.view1(graf.viewA);
                                        }


                                    }
                                    if (graf.markarr == 2) {                       // заменить 2-ую стрелку

                                        pbanna.typa2(graf.typA);
                                        pbanna.indication2(indicate);
                                        if (qio.ltr.head.ISO) {
                                            pbanna.view2(graf.viewA);
                                        }


                                    }
                                    if (graf.markarr != 0) {
                                        pbanna.inst(true);
                                    }


                                    if (pbanna.typ() == 6) {
                                        pbanna.movtxr(false);

                                    }

                                    appletwpro(actwpro, prostru, false);
                                }
                                }
                            } else if (graf.amarkapp != 0) {                      // изменяем размер примечаний
                                qio.codired = 122;
                                int limited = qio.ired(qio.ltr, graf.amarkapp, qio.bapp);
                                if (qio.ie == 0) {
                                remstru premst = new remstru(qio.bapp.b, limited);
                                if (premst.typ() == 1) {
                                    actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция
                                    if (actwpro != null) {
                                        premst.typa(graf.typA);
                                        double x = Gost.regau(Gost.GOST_protub) + 1.0;                   /* квадрат прорисовки */


                                        pKoord[0].x = premst.xyr(0).x() - x;
                                        pKoord[0].y = premst.xyr(0).y() - x;
                                        pKoord[1].x = premst.xyr(0).x() + x;
                                        pKoord[1].y = premst.xyr(0).y() + x;
                                        invalidgab(actwpro, pKoord);
                                    }

                                }
                                }
                            }
qio.LeaveCriticalSection(qio.CritEvent);


                            return true;

                    default:
                        return false;

                }


                graf.checkrnt = wParam.LOWORD;

                checkToApplet(graf.checkrnt);
                moveaxisapp(actwpro, 0, 0, false);    // скрыть курсор
                Draftrnt.enablechantypA(hwnd, true);
                nomarkapp(actwpro);
                if (graf.checkrnt == R.id.IDM_MoveRnt) {
                    Sendstat.setprobkey(1, true);
                } else {
                    Sendstat.setprobkey(1, false);
                }

                return false;

            case kedr.WM_INITDIALOG:
                mctrl = false;
                actwpro = ToolZoom.getwproactive();                      // текущая проекция
                if (actwpro == null) return true;

                        graf.CheckDlgButton(hwnd, R.id.IDM_MoveRnt, true);
                        if (qio.ltr.head.ShowVar) {
                            graf.CheckDlgButton(hwnd,  R.id.IDM_ShowVar, true);
                        }

                        Draftrnt.enablechantypA(hwnd, false);
                        graf.typA = itypA[0];
                        graf.viewA = iviewA_ISO[0];
                        graf.checkrnt = R.id.IDM_MoveRnt;                                    // если спрыгнем потом перейдем на перемещение размера
                        Braromex.tool_option = R.id.IDM_MoveRnt;
                        Sendstat.setprobkey(1, true); /* вывод клав стрелок */
                        appletbuild();


                        if (qio.ltr.head.readyp) {
                            readyproec();
                        }
                        ContextMenu.setstatusmenuTool();
                        if (BackToDraft) {
                            BackToDraft = false;
                            graf.PostMessage(null, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_Draft, 0), null);
                          Menuexec.setstatbut(R.id.IDM_Draft); // поправить кнопку на черновик
                        }

                        return true;

            case 22:
                actwpro = ToolZoom.getwproactive();                      // текущая проекция
                if (actwpro != null) {
                    moveaxisapp(actwpro, 0, 0, false);    // курсор погашен  на время пока окно не переключится

                }
                return true;


        }
        return false;
    }

    /**
     * Maps a dimension type to its geometry: 3 and 4 are arcs (3), and anything else is a segment
     * (1).
     */
    static short typgrafrnt(short TypG) {
        switch (TypG) {
            case 3:
            case 4:
                return 3;
            default:
                break;

        }
        return 1;
    }
}
