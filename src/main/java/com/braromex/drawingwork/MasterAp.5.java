package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class MasterAp {
	  static boolean inscfull=true;
	  static boolean typf,ital;
	  static int hitxt;

	  static HWND hwndMInscript=null;
	  static txrstru stxr;
	  static long CopyApp=0,atxr;


	  /*******************Оконная процедура для задания надписи**/
static int MInscript(HWND hwnd,int iMsg,WPARAM wParam, LPARAM bf )
	{char []bufk=new char[780];
	 KOORD []gab =new KOORD[2];Analitic.KOORD_(gab);
	 KOORD []gab2 =new KOORD[2];Analitic.KOORD_(gab2);
	prostru []pro=new prostru[1];
int []align=new int[]{ R.id.IDC_AligL,R.id.IDC_AligC,R.id.IDC_AligR,R.id.IDC_AligVL,R.id.IDC_AligVC,R.id.IDC_AligVR
,R.id.IDC_LedgeS,R.id.IDC_LedgeT,R.id.IDC_BedgeS,R.id.IDC_BedgeT,R.id.IDC_TedgeS,R.id.IDC_TedgeT
,R.id.IDC_RedgeS,R.id.IDC_RedgeT};
int thrusted=0;

	 if(iMsg!=1)
		{
	//изменение значений диалоговой панели
	if(iMsg!=3) return 0;
	int wmId=graf.LOWORD(wParam);
	if(wmId==R.id.IDC_SymTab)
			return 1;

	 Outproec.NoUpdateWndProc=true; qio.EnterCriticalSection(qio.CritEvent);
				wndproec wnd=Setelem.getwprepro(Outproec.curpro);
	 if(wnd!=null) {
			   txistru txi=txistru.txistru_(getstartapp(wnd,pro));
	 			if(txi==null) return 1;
	 if(txi.typ()==3) {
  Analitic.getgabtxi(gab,txi);
	int cancelapp=0;
			switch(wmId)
				{
			  case R.id.IDCANCEL:
		  {
// Cancel swaps the edited element for the copy saved at init, which gives it a new address atxr.
Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
atxr=Setelem.setelem(qio.ltr,pro[0],stxr,qio.bapp);
stxr.buffer=null;
stxr=null;
					 qio.codired=46;
			 int d=qio.ired(qio.ltr,atxr,qio.bapp);
		  // If the re-read fails, the lock is released and the dialog closes.
		  if(qio.ie!=0) {
			   Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);
		Braromex.EndDialog(hwnd,0L);
		return 1;}
					txi=new txistru(qio.bapp.buffer,d);
							Sendstat.hitslip(0);
			cancelapp=1;break	;
			}
			  case R.id.IDC_AligL:
			  case R.id.IDC_AligC:
			  case R.id.IDC_AligR:
			  case R.id.IDC_AligVL:
			  case R.id.IDC_AligVC:
			  case R.id.IDC_AligVR:
		  { int alig=0;
	 switch(wmId)
		{ case R.id.IDC_AligL: txi.alig(0);txi.corn(0.0);alig=0;break;
		  case R.id.IDC_AligC: txi.alig(1);txi.corn(0.0);alig=1;break;
		  case R.id.IDC_AligR: txi.alig(2);txi.corn(0.0);alig=2;break;
		  // Vertical alignments rotate by -pi/2. Their alig values 3..5 match align[3..5].
		  case R.id.IDC_AligVL: txi.alig(0);txi.corn(-1.5707963267948966);alig=3;break;
		  case R.id.IDC_AligVC: txi.alig(1);txi.corn(-1.5707963267948966);alig=4;break;
		  case R.id.IDC_AligVR: txi.alig(2);txi.corn(-1.5707963267948966);alig=5;break;
		  default: break;
		}
	 // only the chosen alignment button stays checked
	 for(int i=0;i<6;i++)
		  graf.CheckDlgButton(hwnd,align[i],alig==i);
	 break;
		  }
			  case R.id.IDC_BedgeS:
			  case R.id.IDC_BedgeT:
			  case R.id.IDC_LedgeS:
			  case R.id.IDC_LedgeT:
			  case R.id.IDC_RedgeS:
			  case R.id.IDC_RedgeT:
			  case R.id.IDC_TedgeS:
			  case R.id.IDC_TedgeT:
		  { boolean checked=graf.SendMessage(bf.hwnd,22,null,null);
			boolean newcheck=!checked;
	 switch(wmId)
		{ case R.id.IDC_BedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_BedgeT,false);txi.Bedge(1);}
			else txi.Bedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_BedgeS,newcheck);
			break;
		  case R.id.IDC_BedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_BedgeS,false);txi.Bedge(2);}
			else txi.Bedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_BedgeT,newcheck);
			break;
		  case R.id.IDC_LedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_LedgeT,false);txi.Ledge(1);}
			else txi.Ledge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_LedgeS,newcheck);
			break;
		  case R.id.IDC_LedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_LedgeS,false);txi.Ledge(2);}
			else txi.Ledge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_LedgeT,newcheck);
			break;
		  case R.id.IDC_RedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_RedgeT,false);txi.Redge(1);}
			else txi.Redge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_RedgeS,newcheck);
			break;
		  case R.id.IDC_RedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_RedgeS,false);txi.Redge(2);}
			else txi.Redge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_RedgeT,newcheck);
			break;
		  case R.id.IDC_TedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_TedgeT,false);txi.Tedge(1);}
			else txi.Tedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_TedgeS,newcheck);
			break;
		  case R.id.IDC_TedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_TedgeS,false);txi.Tedge(2);}
			else txi.Tedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_TedgeT,newcheck);
			break;
		  default:
			break;
		}
	 break;
		  }
				 case R.id.IDC_Cx:
{
graf.GetWindowText(bf.hwnd,bufk,780);
double h=Getparam.getfloat(bufk);
	if(h>0.0) {
 double d=txi.xyR(1).x()-txi.xyG(1).x();
// The width is accepted only above twice the left gap plus the right gap d. With a left gap of 2
// and d=3, h=7 is refused and 7.5 gives xyR(1)=xyR(0)+7.5 and xyG(1)=xyR(1)-3.
if(Analitic.dcmp(h,Analitic.fabs(txi.xyR(0).x()-txi.xyG(0).x())*2.0+d)<=0) {
 graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 txi.autox(false);}
else { txi.autox(true);
 txi.xyR(1).x(txi.xyR(0).x()+(float)h);
 txi.xyG(1).x(txi.xyR(1).x()-(float)d);
 }
}   else graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 break;
}

case R.id.IDC_Cy:

{graf.GetWindowText(bf.hwnd,bufk,780);
	double h=Getparam.getfloat(bufk);
 if(h>0.0) {
 double d=Analitic.fabs(txi.xyR(1).y()-txi.xyG(1).y());
// The height must be at least the top gap plus d plus the font height for hitxt(). The comparison
// is strict, so an equal value is accepted.
if(Analitic.dcmp(h,Analitic.fabs(txi.xyR(0).y()-txi.xyG(0).y())+d
	+TextFont.hfontser[txi.hitxt()])<0) {
 graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 txi.autoy(false);}
else { txi.autoy(true);
	 txi.xyR(1).y(txi.xyR(0).y()+(float)h);
	 txi.xyG(1).y(txi.xyR(1).y()-(float)d);
}
}       else graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 break;
}
				 case R.id.IDC_FontAi:
	txi.typf(false);txi.ital(true);break;
				 case R.id.IDC_FontAn:
	txi.typf(false);txi.ital(false);break;
				 case R.id.IDC_FontBi:
	txi.typf(true);txi.ital(true);break;
				 case R.id.IDC_FontBn:
	txi.typf(true);txi.ital(false);break;
				 case R.id.IDC_Fonts:
	hitxt=txi.hitxt();typf=txi.typf();ital=txi.ital();break;
				 case R.id.IDC_HRnt:
	txi.hitxt(bf.LOWORD);break;
				 case R.id.IDC_ListVar:
	sendvarinclip(bf.LOWORD);
	// This path returns without a redraw.
	Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);
	return 0;
				 case R.id.IDC_Thrust:
	txi.thrust(graf.SendMessage(bf.hwnd,22,null,null));
	if(thrustxi(pro[0],txi,null)) {
		setinfotxi(hwnd,txi);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),false);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),false);
		thrusted=1;
		break;
	}
	// Thrust could not be applied, so the box and flag are reverted and the size fields
	// re-enabled.
	graf.SendMessage(bf.hwnd,23,null,null);
	txi.thrust(false);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),true);
	break;
				 case R.id.IDC_Enter:
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDOK),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),true);
	// The enter button falls through into the text case, pointing bf.hwnd at the text box first.
	bf.hwnd=ContextMenu.GetDlgItem(hwnd,R.id.IDC_Text);
				 case R.id.IDC_Text:
{int fd=graf.GetWindowTextLength(bf.hwnd)+2;
char []bufk1=new char[fd];
   fd=graf.GetWindowText(bf.hwnd,bufk1,fd);
		int cr=0;
	for(int i=0;i<fd;i++) if(bufk1[i]=='\n') cr++;
	// line breaks are stored in the text as "/n"
	char []bufk2=new char[cr+fd+2];
			  int y=0;
	 for(int i=0;i<fd;i++) {char c=bufk1[i];
	 if(c=='\r') bufk2[y++]='/';
	else  if(c=='\n'){ if(i==0||bufk1[i-1]!='\r') bufk2[y++]='/';
	  bufk2[y++]='n';
	 }
	else bufk2[y++]=c;
	 }
			   // The length is passed in bytes, two per char.
			   txi=settxi(pro[0],txi,bufk2,y*2);
	 break;
}
				 case R.id.IDC_Copy:
	// Copy falls through to OK and records an absolute address into bapp.
	CopyApp=qio.bapp.address+txi.offset;
	Sendstat.setprobkey(2,true);
				 case R.id.IDOK:
				 if(wmId==R.id.IDOK
	&&!graf.SendMessage(ContextMenu.GetDlgItem(null,R.id.IDM_MoveRnt),22,null,null))
    {graf.checkrnt=R.id.IDM_MoveRnt; ToApplet.checkToApplet(graf.checkrnt);
	 Braromex.tool_option=R.id.IDM_MoveRnt;Braromex.tool_param=0;
	  ToApplet.ToolApplet(null,3,graf.MAKEWPARAM(R.id.IDM_MoveRnt,0),null);
	   }
 // An inscription with no text and no edges is removed on OK.
 if(txi.ltxt()==0&&txi.Ledge()==0&&txi.Redge()==0&&txi.Bedge()==0&&txi.Tedge()==0)
Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
// OK also falls through here. The wmId test keeps the element from being deleted a second time.
case R.id.IDC_Delet:
	if(wmId==R.id.IDC_Delet)
	  Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
 {txrstru txirn=stxr;
if(txirn!=null) {txirn.buffer=null;stxr=null;}}
  hwndMInscript=null; Outproec.NoUpdateWndProc=false;
 qio.LeaveCriticalSection(qio.CritEvent);
 graf.InvalidateRect(wnd.hwnd,null,true);
	  Sendstat.hitslip(0);
   Braromex.EndDialog(hwnd,0L);
	  return 1;
				 default:
	break;
				}
	hwndMInscript=null;
	// The IDC_Thrust case has already recomputed the thrust, so it is not done twice.
	if(thrusted==0) {
		thrustxi(pro[0],txi,null);
		setinfotxi(hwnd,txi);
	}
	txistru txi2=TextFont.stirupbox(pro[0],txi);
	if(txi2!=null) {
		Analitic.getgabtxi(gab2,txi2);
		// The old and new boxes are combined so the redraw covers both.
		Analitic.calcgab(gab,gab2);
		qio.LeaveCriticalSection(qio.CritEvent);
		Outproec.NoUpdateWndProc=false;
		ToApplet.invalidgab(wnd,gab);
		if(cancelapp!=0) Braromex.EndDialog(hwnd,0L);
		return 1;
	}
	 }
	 }
		}
	 else
		{
   // dialog initialisation
   setsizemaster(hwnd,0);
   hwndMInscript=hwnd;
   CopyApp=0;Sendstat.setprobkey(2,false);
   Outproec.NoUpdateWndProc=true; qio.EnterCriticalSection(qio.CritEvent);
 wndproec wnd=Setelem.getwprepro(Outproec.curpro);
 if(wnd!=null) {
  txistru txi=txistru.txistru_(getstartapp(wnd,pro));
  if(txi!=null&&txi.typ()==3) {
   Analitic.getgabtxi(gab,txi);
   // keep a copy of the inscription for cancel
   stxr=new txrstru(Getparam.zero(ByteBuffer.allocate(txi.len())),0);
   Getparam.memcpy(stxr.buffer,txi.buffer,txi.offset,txi.len());
   int lentext=txi.len()-66;
   // Only len() minus 66 bytes hold packed text, and zero means none.
   if(lentext!=0) {
	char []text=new char[txi.ltxt()+6];
	int n=Pak.dco(text,txi.ltxt()+2,txi.utxt(),lentext);
	// The terminator lets text[i+1] be read when i is n-1.
	text[n]='\0';
	int i=0;
	do {
	 char c=text[i];
	 // Escape characters are dropped by shifting the tail left.
	 if(c=='\u001b') {
	  Getparam.memcpy(text,i,text,i+1,n-i);
	  n--;
	 } else {
	  // "/n" in the stored text becomes a line break in the edit box
	  if(inscfull&&c=='/') {
	   int next=i+1;
	   if(text[next]=='n') {
		text[i]='\r';
		text[next]='\n';
		i+=2;
		continue;
	   }
	  }
	  i++;
	 }
	} while(i<n);
	Braromex.lockchangedialog=true;
	graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Text),text);
   }
   setparamtxt(hwnd,txi.hitxt(),txi.typf(),txi.ital());
   setinfotxi(hwnd,txi);
   if(txi.thrust()) {
	graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Thrust),23,graf.MAKEWPARAM(true),null);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),false);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),false);
   }
   int alig=txi.alig();
   // An alig above 2 passes 0, so no button is checked.
   graf.CheckDlgButton(hwnd,
	alig==0?(txi.corn()==0.0?R.id.IDC_AligL:R.id.IDC_AligVL)
	:alig==1?(txi.corn()==0.0?R.id.IDC_AligC:R.id.IDC_AligVC)
	:alig==2?(txi.corn()==0.0?R.id.IDC_AligR:R.id.IDC_AligVR):0,true);
   if(txi.Ledge()!=0)
	graf.CheckDlgButton(hwnd,txi.Ledge()==1?R.id.IDC_LedgeS:R.id.IDC_LedgeT,true);
   if(txi.Bedge()!=0)
	graf.CheckDlgButton(hwnd,txi.Bedge()==1?R.id.IDC_BedgeS:R.id.IDC_BedgeT,true);
   if(txi.Tedge()!=0)
	graf.CheckDlgButton(hwnd,txi.Tedge()==1?R.id.IDC_TedgeS:R.id.IDC_TedgeT,true);
   if(txi.Redge()!=0)
	graf.CheckDlgButton(hwnd,txi.Redge()==1?R.id.IDC_RedgeS:R.id.IDC_RedgeT,true);
   Sendstat.sendexecut(R.string.MSTR664);
   Outproec.NoUpdateWndProc=false;
   qio.LeaveCriticalSection(qio.CritEvent);
   graf.InvalidateRect(wnd.hwnd,null,true);
   ToApplet.invalidgab(wnd,gab);
			return 1 ;
  }
 }
		}
	// This runs when there is no window or the element is not an inscription, and it closes the
	// dialog.
	Outproec.NoUpdateWndProc=false;
	qio.LeaveCriticalSection(qio.CritEvent);
	Braromex.EndDialog(hwnd,0L);
	return 1 ;
	}
}
