package com.braromex.drawingwork;

public class ToApplet {
  


	 static final boolean EXTRnt = true;
	 static final boolean INTRnt = false;
	  
	 static long DraftAxisApp=0;
	 static maprstru mapr;
	 static mxtstru mlev;
	
	 static int indicate; 
	 static byte ARRdef, ARRdef_ISO;
	 
	 static boolean BackToDraft = false; 
	 static boolean AlwaysPlace=false;
	 static boolean cursormove;
	 static boolean mctrl;
	 static boolean oscil;

     static int  xappk, yappk;
     
     static double[]Ug=new double[2];
     static double[]Rd=new double[2];
 
	static void checkToApplet(int tool_option)
	{ int k;
	    // All left-panel buttons are cleared first, so only tool_option stays checked.
	    for(k=0; k<idc5.length; k++)
	    	graf.CheckDlgButton (null, idc5[k],false);
	    graf.CheckDlgButton (null, tool_option, true);
	    
	    Braromex.tool_option=tool_option;
	    if(tool_option==R.id.IDM_MoveRnt)Sendstat.setprobkey (1,true);
	}
	
	static final int [] typls={4,5,6};

 
// Draw the axis guide lines through the current application point.
static void  draftaxisapp(wndproec app)
{RECT rcClient = new RECT(); 
HPEN hpen1, hpen2; 
 
 
	// A pen is created only for a marked group or the current axis point. In any other case
	// nothing is drawn.
	if(ToolGraf.MarkDraft && ToolGraf.MarkRectPro==app.ep) 
			hpen1 = graf.CreatePen(1, 1.0, kedr.LIGHTBLUE);
		else if(Braromex.netap==5 && app.ep==DraftAxisApp  )
            hpen1 = graf.CreatePen(1, 1.0, kedr.YELLOW);
  	    else return;
   
        if(ToolGraf.MarkDraft && ToolGraf.MarkRectPro==app.ep)
            Sendstat.sendexecut(R.string.mark_group);
        else Sendstat.sendexecut(R.string.new_size_object);


   hpen2 = graf.SelectObject (app, hpen1); 
  
   graf.GetClientRect(app.hwnd, rcClient);
   graf.MoveToEx (app, rcClient.left, yappk, null); 
   graf.LineTo (app, rcClient.right, yappk); 
   graf. MoveToEx (app,xappk, rcClient.top, null); 
   graf.LineTo (app,xappk, rcClient.bottom); 
    // The old pen is restored before the created pen is deleted, so the deleted pen is never left
    // selected.
    hpen1 = graf.SelectObject (app, hpen2);
    graf.DeleteObject(hpen1);
 }

 static void moveaxisapp(wndproec app, int x, int y,boolean onflag)
 {if(app==null)return;
	
 RECT rect = new RECT(); 
 RECT rcClient = new RECT();  
 graf.GetClientRect(app.hwnd, rcClient);
 int i;

 // invalidate the guide lines at the old point, and when on, also at the new one
 for (i = 0; i < 2; i++)
 {	rect.left = rcClient.left;
	// Each line is covered by a band two pixels wide, one pixel on either side.
	rect.top = yappk - 1;
    rect.bottom = yappk + 1;
	rect.right = rcClient.right;
 graf.InvalidateRect (app.hwnd, rect, true);
 
    rect.left = xappk - 1;
    rect.top = rcClient.top;
    rect.bottom = rcClient.bottom;
    rect.right = xappk + 1;
  graf.InvalidateRect (app.hwnd, rect, true);
 
    xappk = x;    yappk = y;
 
 if (onflag == false) break;
 }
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
 final static int[] itxtA={
		 R.string.A_intr,R.string.A_extr,R.string.A_slch,R.string.A_punk, R.string.A_cros,
	        R.string.A_only,R.string.A_mark,R.string.A_levintr,
	        R.string.A_levextr,R.string.A_noarr,R.string.A_base};
 /**
  * imgA, itxtA and itypA are parallel by index and must keep the same length.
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
  * These ISO arrays are parallel to imgA_ISO by index and must keep 15 entries each. Several ISO
  * entries share one of the types 0–10 used by itypA.
  */
 final static int[] itypA_ISO={0,1,0,1,0,1,7,8,4,2,2,5,9,3,3};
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
         final static int[]itxtR_ISO={
        		 R.string.AV_closefillintr,R.string.AV_closeintr,
        	        R.string.AV_open30intr,R.string.AV_open90intr,
        	        R.string.AV_cros,R.string.AV_punkfill,
        	        R.string.AV_punk,R.string.AV_punksfill,
        	        R.string.AV_punksmall,R.string.AV_deltafill ,
        	        R.string.AV_delta};
 		/**
 		 * imgR_ISO, itxtR_ISO and iviewR_ISO are parallel by index.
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
  char []txt=new char[260];
  char []buf=new char[780];
  // A null tg yields null rather than a box.
  if(tg==null)return null;
  // unpack the stored text
  Pak.dco(buf,780,tg.utxt(),tg.len()-58);
  if(tg.noshn()) Draftrnt.getwithnom(txt,buf,tg);
  else
   {Getparam.memcpy(txt,buf,tg.lup());
    txt[tg.lup()]='\0';
   }
  TextFont.setparamfnt(tg.hitxt(),tg.ital(),tg.typf());
  rt.yb[0]=TextFont.dimentext(txt,rt.xyd[0]);
  if(tg.bot())
   {TextFont.setparamfnt(tg.hitxt(),tg.ital(),tg.typf());
    // The lower line is measured from buf starting at offset lup().
    rt.yb[1]=TextFont.dimentext(buf,tg.lup(),rt.xyd[1]);
    rt.xdm=Math.max(rt.xyd[0].x,rt.xyd[1].x);
   }
  else rt.xdm=rt.xyd[0].x;
  return rt;
 }

 // Measure the text of a remark into MasterAp.rtx.
 public static recttxr getrectrem(remstru rg)
 {char []txt=new char[260];
  char []buf=new char[780];
  KOORD dim=new KOORD();
  int k,n,next;
  Pak.dco(buf,780,rg.utxt(),rg.len()-66);
  Getparam.memcpy(txt,buf,rg.lup());
  txt[rg.lup()]='\0';
  if(rg.typH()==8 || rg.typH()==9)
   {// keep only the first line and the part before ';'
    n=Getparam.strlen(txt);
    for(k=0;k<n;k++)
     if(txt[k]=='/' && txt[k+1]=='n'){txt[k]='\0';break;}
    n=Getparam.strlen(txt);
    for(k=0;k<n;k++)
     if(txt[k]==';'){txt[k]='\0';break;}
   }
  n=Getparam.strlen(txt);
  // In a run of '1' characters every one but the last becomes '0'. For example, "111" turns into
  // "001".
  for(k=0;k<n-1;k++)
   if(txt[k+1]=='1' && txt[k]=='1')txt[k]='0';
  TextFont.setparamfnt(rg.hitxt(),rg.ital(),rg.typf());
  MasterAp.rtx.yb[0]=TextFont.dimentext(txt,MasterAp.rtx.xyd[0]);
  MasterAp.rtx.xtxt=MasterAp.rtx.xyd[0].x;
  if(rg.sher())
   {MasterAp.rtx.xyd[0].x+=rg.gbshe().x()+Gost.regau(1.2400000095367432);
    MasterAp.rtx.xyd[0].y+=rg.gbshe().y();
   }
  if(rg.bot())
   {TextFont.setparamfnt(rg.hitxt(),rg.ital(),rg.typf());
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
        // The text after "/n" is moved to the front for the next pass.
        Getparam.strcpy(ins,ins,next);
       }
     }
    else MasterAp.rtx.yb[1]=TextFont.dimentext(ins,MasterAp.rtx.xyd[1]);
    MasterAp.rtx.xdm=Math.max(MasterAp.rtx.xyd[0].x,MasterAp.rtx.xyd[1].x);
   }
  else MasterAp.rtx.xdm=MasterAp.rtx.xyd[0].x;
  // This is the shared MasterAp.rtx, so the next call overwrites what an earlier caller received.
  return MasterAp.rtx;
 }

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
  linstru linelem;
  long r;
  // An empty list or a missing pg finds nothing.
  if(nbase==0) return(0);
  if(narr==0) return(0);
  if(pg==null) return(0); 
      linelem=null;
      for(;;)
      { linelem=Setelem.getnextelem(qio.ltr,pg.agrf(),linelem,qio.bgrf);
        if(linelem==null) break;
        // For a circle, pi(0) must be a base level and pi(1) an arrow level.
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
         if(in!=0)break;
        }
        if(linelem.typg()!=3)continue;
        dugstru dg=dugstru.dugstru_(linelem);
        int in=0;
        // For an arc, either pi(0) or pi(1) may match a base level, and pi(2) must match an arrow
        // level.
        for(k=0;k<nbase;k++)
         if(dg.pi(0)==baselev[k] || dg.pi(1)==baselev[k]){ in=1; break; }
        if(in==0)continue;
        int out=0;
        for(k=0;k<narr;k++)
         if(dg.pi(2)==arrlev[k]){ out=1; break; }
     if(out!=0 && in!=0)break;
     }   
     // 0 means no matching element. Otherwise the result is the element's offset m added to
     // qio.bgrf.a.
     if(linelem == null) return (0);
         r=qio.bgrf.a+linelem.m;
 return(r);     
 }


 // Take the arc's centre and end points as the points of the mark.
 static void
 setremcirc(prostru grf,maprstru map)
 {  dugstru rg;
    int r;
    long pdu;
    if(grf==null)return;
    pdu=map.ac;
    if(pdu==0)return;
    qio.codired=92;
    r=qio.ired(qio.ltr,pdu,qio.bgrf);
    // A nonzero qio.ie means the read failed, and map is left as it was.
    if(qio.ie!=0)return;
    rg = new dugstru(qio.bgrf.b,r);
    if(rg.typg()!=3)return;
    // xy(2) is the arc centre. Both legs start there, the first running to xy(0) and the second to
    // xy(1).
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
     
    
    // A circle always gets π/4 for both angles.
    if(lg.typg()==2)  map.corn1=map.corn2=Math.PI*0.25;
    else
    if(lg.typg()==3)
     { 	dugstru rg = dugstru.dugstru_(lg);
    	dz1=Gost.GOST_Dzone1;
    	dz2=Gost.GOST_Dzone2;
    	a1 =Math.atan2(rg.xy (0).y()-rg.xy (2).y(),rg.xy (0).x() - rg.xy (2).x());
        b = Math.atan2(rg.xy (1).y()-rg.xy (2).y(), rg.xy (1).x() - rg.xy (2).x());
        c1=b-a1;
        // a1 and c1 are brought into (-2π, 0], so c2 = a1 + c1 lies in (-4π, 0]. The later checks
        // depend on these ranges.
        if(a1>0)a1-=2*Math.PI;
        if(c1>0)c1-=2*Math.PI;
        c2=c1+a1;
        // look for a diagonal direction lying inside the arc
        a=-Math.PI*0.25;
        // Eight diagonal candidates are tried, -π/4 down to -15π/4, and the first strictly between
        // the arc end c2 and start a1 wins. For example, start -0.1 and end -1.0 give -π/4, which
        // the final +π/2 turns into π/4.
        for(k=0;k<8;k++)
         {if(a<a1 &&  a>c2)break;
          a-=Math.PI*0.5;
         }
        // No diagonal fits inside the arc, so the bisector of the arc is used, moved off any GOST
        // zone edge it falls in.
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
        // The mark angle is a quarter turn from the chosen direction, then wrapped back to -π or
        // above.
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
  // xy[1] is the centre and xy[0] a point on the circle.
  radius=Analitic.radius(xy[0],xy[1]);
  // Both ends of the first leg are placed on the circle at corn1 - π/2. For example, centre (0,0),
  // radius 10 and corn1 = π/4 give (7.07, -7.07).
  a=map.corn1-Math.PI*0.5;
  map.xy1[0].x=xy[1].x+radius*Math.cos(a);
  map.xy1[0].y=xy[1].y+radius*Math.sin(a);
  Getparam.memcpy(map.xy1[1],map.xy1[0]);
  map.arr1=true;
  // For types 1 and 5 the second leg collapses onto xyr[2] with no arrow. Otherwise it sits
  // diametrically opposite the first.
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


    
}
