package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class MasterAp {
  static int hitxt;
  static boolean typf, ital;
  static long atxr;
  static txrstru stxr;
  static recttxr rtx = new recttxr();
  /**
   * Maps a head-shape combo position to a head type, e.g. position 2 gives type 6. Initialisation
   * uses getindx to go the other way, so type 2 shows at position 6.
   */
  static final int[] ihead = { 0,1,6,7,8,9,2,3,4,5 };
  static final int[] icsym = { 0,1,2,3,4,5,6 };
  static long CopyApp=0;

  /**
   * Dialog procedure for editing a remark. Message 1 fills the controls and message 3 applies a
   * control's command. Any other message returns 0. Every path that takes qio.CritEvent leaves it
   * again and clears NoUpdateWndProc before returning.
   */
  static int MRemark(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
  {
    char[] h=new char[780];
    char[][] hh=new char[2][];
    KOORD[] gab=new KOORD[2];
    Analitic.KOORD_(gab);
    KOORD[] gabr=new KOORD[2];
    Analitic.KOORD_(gabr);
    prostru[] prCur=new prostru[1];
    int[] indactive = { R.id.IDC_StrBnom, R.id.IDC_StrBot };

    switch(message) {
    default:
       return 0;
    // dialog initialisation
    case 1:
      // The lock is taken here. If no type-1 remark is found, the break leads to the common exit,
      // which releases it and ends the dialog with 1.
      setsizemaster(hwnd,0);
      Outproec.NoUpdateWndProc=true;
      qio.EnterCriticalSection(qio.CritEvent);
      wndproec wnpro=Setelem.getwprepro(Outproec.curpro);
      if(wnpro!=null){
        remstru rem=remstru.remstru_(getstartapp(wnpro,prCur));
        if(rem!=null && rem.typ()==1){
          rtx=ToApplet.getrectrem(rem);
          // keep a copy of the remark so that cancel can restore it
          stxr=new txrstru(Getparam.zero(ByteBuffer.allocate(rem.len())),0);
          Getparam.memcpy(stxr.b,rem.b,rem.m,rem.len());
          Sendstat.hitslip(1);
          if (rem.sutlin()!=0)
            graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Seam),26,graf.MAKEWPARAM(rem.sutlin(),0),null);
          graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_HeadShape),26,graf.MAKEWPARAM(Getparam.getindx(ihead,rem.typH()),0),null);
          // These head types have no bottom text, so that field is disabled to match the command
          // handler.
          if (rem.typH()==1|| rem.typH()==2|| rem.typH()==3|| rem.typH()==9 || rem.typH()==8|| rem.typH()==5){
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
            MRemark.strbot=false;
          }
          if (rem.typH()==2 || rem.typH()==3 || rem.typH()==4)enablechancsym(hwnd,rem,false);
          setparamtxt(hwnd,rem.hitxt(),rem.typf(),rem.ital());
          graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDD_MasterRemark),R.string.MSTR685);
          ToApplet.getsubrem(rem,hh);
          for(int i=0;i<2;i++){
            HWND hc=ContextMenu.GetDlgItem(hwnd,indactive[i]);
            if(hh[i]!=null)	{
              Braromex.lockchangedialog=true;
              graf.SetWindowText(hc,hh[i]);
              hh[i]=null;
            }
          }
          Outproec.NoUpdateWndProc=false;
          qio.LeaveCriticalSection(qio.CritEvent);
          graf.InvalidateRect(wnpro.hwnd,null,true);
          return 1;
        }
      }
      break;
    // command from a dialog control
    case 3:
      // Returns before the lock is taken, so this control needs no release.
      if (graf.LOWORD(wParam)==R.id.IDC_SymTab)return 1;
      Outproec.NoUpdateWndProc=true;
      qio.EnterCriticalSection(qio.CritEvent);
      wnpro=Setelem.getwprepro(Outproec.curpro);
      if(wnpro!=null){
        remstru rem=remstru.remstru_(getstartapp(wnpro,prCur));
        if(rem!=null && rem.typ()==1){
          rtx=ToApplet.getrectrem(rem);
          Analitic.getgabrem(gab,rem,rtx);
          boolean ok=false;
          boolean exit=false;
          switch(graf.LOWORD(wParam)){
          case R.id.IDC_HeadShape:
              // The combo position must be 0..9, or the ihead lookup throws.
              switch(ihead[lParam.LOWORD]){
              case 0:
                rem.typH(0);
                // bot is set only when len() minus 66 differs from lup(). Otherwise the current
                // flag is kept.
                if(rem.len() - 66 != rem.lup())
                  rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,true);
                break;
              case 1:
                rem.typH(1);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,true);
                rem.sutlin(0);
                break;
              case 2:
                rem.typH(2);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 3:
                rem.typH(3);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 4:
                rem.typH(4);
                if(rem.len() - 66 != rem.lup())
                  rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                break;
              case 5:
                rem.typH(5);
                if (!qio.ltr.head.ISO)rem.typa(0);
                else { rem.typa(0); }
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,true);
                break;
              case 6:
                rem.typH(6);
                rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                rem.sutlin(0);
                break;
              case 7:
                rem.typH(7);
                rem.bot(true);
                rem.typa(0);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                rem.sutlin(0);
                break;
              case 8:
                rem.typH(8);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 9:
                rem.typH(9);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              }
              break;
          case R.id.IDOK:
            ok=true;
            break;
          case R.id.IDC_HRnt:
            rem.hitxt(lParam.LOWORD);
            break;
          case R.id.IDC_StrBnom:
          case R.id.IDC_StrBot:
            // The buffer is cleared so an empty control reads as an empty string; at most 780
            // chars are read.
            h[0]=0;
            graf.GetWindowText(lParam.hwnd,h,780);
            switch(graf.LOWORD(wParam)){
            case R.id.IDC_StrBnom:
              atxr=settextrem(prCur[0],atxr,h,null);
              break;
            case R.id.IDC_StrBot:
              atxr=settextrem(prCur[0],atxr,null,h);
              break;
            }
            // A zero address leaves the dialog open and the element untouched.
            if (atxr==0){
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              return 0;
            }
            // After the text is rewritten, the element is read again and rem is rebuilt from
            // qio.bapp at the new offset. A read error ends the dialog with 1.
            qio.codired=53;
            int xr=qio.ired(qio.ltr,atxr,qio.bapp);
            if(qio.ie!=0){
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              Braromex.EndDialog(hwnd,1L);
              return 1;
            }
            rem=new remstru(qio.bapp.b,xr);
            break;
          case R.id.IDC_Fonts:
                // The current font is only stored in the statics; the edit path below still runs.
                hitxt=rem.hitxt();
                typf=rem.typf();
                ital=rem.ital();
            break;
          case R.id.IDC_FontAi:
            rem.typf(false);
            rem.ital(true);
            break;
          case R.id.IDC_FontBi:
            rem.typf(true);
            rem.ital(true);
            break;
          case R.id.IDC_FontAn:
            rem.typf(false);
            rem.ital(false);
            break;
          case R.id.IDC_FontBn:
            rem.typf(true);
            rem.ital(false);
            break;
          case R.id.IDC_Delet:
            long prof=0L;
            // er() is read before the delete because rem points into the buffer that delelem
            // changes. The linked element found through it is deleted afterwards.
            if(rem.sher())prof=rem.er();
            Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            if (prof!=0){
              long_ wndx = new long_(atxr);
              shestru shp=Setelem.getsher(prCur[0],prof,1,0,wndx);
              atxr = wndx.ax;
              if(shp!=null)Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            }
            Outproec.NoUpdateWndProc=false;
            graf.InvalidateRect(wnpro.hwnd,null,true);
            ToApplet.moveaxisapp(wnpro,0,0,false);
            ok=true;
            break;
          case R.id.IDC_Seam:
            switch(lParam.LOWORD){
            case 0:
              rem.sutlin(0);
              break;
            case 1:
              rem.sutlin(1);
              break;
            case 2:
              rem.sutlin(2);
              break;
            case 3:
              rem.sutlin(3);
              break;
            }
            break;
          case R.id.IDC_CSym:
            rem.csym(icsym[lParam.LOWORD]);
            break;
          case R.id.IDC_Copy:
            // Absolute position of the remark: buffer base plus its offset.
            CopyApp=qio.bapp.a+rem.m;
            Sendstat.setprobkey(2,true);
            ok=true;
            break;
          case R.id.IDC_ListVar:
            // Returns 0 without closing the dialog or redrawing.
            sendvarinclip(lParam.LOWORD);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            return 0;
          case R.id.IDCANCEL:
            // restore the remark saved at initialisation
            Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            atxr=Setelem.setelem(qio.ltr,prCur[0],stxr,qio.bapp);
            stxr=null;
            qio.codired=54;
            xr=qio.ired(qio.ltr,atxr,qio.bapp);
            if(qio.ie!=0){
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              Braromex.EndDialog(hwnd,1L);
              return 1;
            }
            rem=new remstru(qio.bapp.b,xr);
            Sendstat.hitslip(0);
            exit=true;
            break;
          default:
            break;
          }
          // IDOK, IDC_Copy and IDC_Delet close the dialog keeping the edits
          if(ok){
            stxr=null;
            Sendstat.hitslip(0);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            wndproec wnpro2=Setelem.getwprepro(Outproec.curpro);
            if(wnpro2!=null)graf.UpdateWnd(wnpro2.hwnd);
            Braromex.EndDialog(hwnd,0L);
            return 1;
          }
          // With any head type other than 0, csym 1 becomes 0.
          if (rem.typH()!=0)
            if (rem.csym()==1)rem.csym(0);
          // The redraw area is worked out from the extent before the edit (gab) and the one after
          // it (gabr). For cancel, the dialog ends only after this redraw.
          remstru remnew=setkordremedit(prCur[0],rem,atxr);
          if(qio.ie==0){
            Analitic.getgabrem(gabr,remnew,rtx);
            Analitic.calcgab(gab,gabr);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            ToApplet.invalidgab(wnpro,gab);
            if(exit)Braromex.EndDialog(hwnd,1L);
            return 1;
          }
        }
      }
      break;
    }
    // Reached when no type-1 remark is found or setkordremedit sets qio.ie. The dialog ends with
    // 1.
    Outproec.NoUpdateWndProc=false;
    qio.LeaveCriticalSection(qio.CritEvent);
    Braromex.EndDialog(hwnd,1L);
    return 1;
  }

  static void setcurmapp(){}

  static void setsizemaster(HWND hw, int k)
  {
  }
}
