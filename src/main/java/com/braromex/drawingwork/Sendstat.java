/*
 * Routes status messages and stage changes into static UI state held in Braromex. Every sendexecut
 * overload funnels into the char-array form. That form adds resource prefixes to '*' and '+'
 * messages, stores the text in StatusBarExecut and shows it through qio.shortmes unless NoToast is
 * set. Setting SkipSendExec suppresses exactly one such call. setetap switches the working stage,
 * remembers the previous one, updates tool ids, status text and the document head, then refreshes
 * the title and the tool menu.
 */
package com.braromex.drawingwork;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Sendstat {
 static int msgctrl;
 static boolean noexecut;

 static void sendexecut(String msg)
              {sendexecut(msg.toCharArray(),false);}

 static void sendexecut(String msg, boolean tst)
              {sendexecut(msg.toCharArray(),tst);}

 static void sendexecut(int strid)
              {sendexecut(Braromex.mContext.getString(strid),false);}

 static void sendexecut(char Buf[]){sendexecut(Buf,false);}

 static void sendexecut(char Buf[], boolean tst) {
	    // The 256-char buffer bounds the composed message, prefix included.
	    char szBuf[] = new char[256];
        if (!SkipSendExec) {
            // While ChartExec is set, messages are dropped and the status line keeps its old text.
            if (Chartbld.ChartExec) return;
            // An empty buffer clears the status text and shows no toast.
            if (Buf.length == 0) Braromex.StatusBarExecut = "";
            else {
                // A '*' or '+' first character selects a resource-string prefix plus a space, and
                // Buf is then appended through strcat with offset 1. Any other first character
                // copies Buf as is.
                switch (Buf[0]) {
                    case '*':
                        Getparam.strcpy(szBuf, (Braromex.mContext.getString(R.string.MSTR1032) + " ").toCharArray());
                        Getparam.strcat(szBuf, Buf, 1);
                        break;
                    case '+':
                        Getparam.strcpy(szBuf, (Braromex.mContext.getString(R.string.MSTR1031) + " ").toCharArray());
                        Getparam.strcat(szBuf, Buf, 1);
                        break;
                    default:
                        Getparam.strcpy(szBuf, Buf);
                        break;
                }
                Braromex.StatusBarExecut = Getparam.StringOf(szBuf);
                if (!Braromex.NoToast) qio.shortmes(Braromex.StatusBarExecut, tst);
            }
        }
        // Reached after every call except the ChartExec return, and that return only happens when
        // the flag is already false. So setting SkipSendExec hides only the next message.
        SkipSendExec=false;
 }

 static void  sendstat_etap(int t){
 	Braromex.StatusBarEtap = Braromex.mContext.getString(R.string.current_stage) + " " +
 	Braromex.mContext.getString(t);
 }

 static void setetap(int netap){
        // Option, parameter and ToolBsPu pointer are reset before every stage switch.
        Braromex.tool_option = 0;
        Braromex.tool_param = 0;
        ToolBsPu.pointer = 0;
        // During StartVers the previous stage is left untouched. Otherwise the current stage
        // becomes lastetap, and a 0 falls back to the stage stored in the document head.
        if (!Newpage.StartVers) {
              Braromex.lastetap = Braromex.netap;
              if (Braromex.lastetap == 0)
                    { if (qio.ltr != null) Braromex.lastetap=(int) (char) qio.ltr.head.netap; else Braromex.lastetap = 0; }
        }
        // Only the local netap is capped at 6. For example, a call with 9 still reaches case 9
        // through Braromex.netap, while the head later stores 6.
        Braromex.netap = netap; if (Braromex.netap > 6) netap = 6;
        switch (Braromex.netap) {
          case 1:
           // The stage-1 message shows only when the head has a nonzero pro and the stage is
           // actually changing.
           if (qio.ltr != null && qio.ltr.head != null && qio.ltr.head.pro != 0 &&
         		   Braromex.tool_stages != R.id.IDM_BasePunkt) sendexecut(R.string.MSTR1035);
           Braromex.tool_stages = R.id.IDM_BasePunkt; 
           Braromex.tool_option = R.id.IDM_Nuance;
           ToolBsPu.ToolBsPu(null,Braromex.tool_option, null);
           sendstat_etap(R.string.MSTR1022);
           break;
          case 2:
           ToolRNet.ToolRNet(null,1,null,null);
           // Each stage announces itself only when tool_stages differs, so re-entering the same
           // stage shows no message.
           if (Braromex.tool_stages != R.id.IDM_RNet) sendexecut(R.string.MSTR1036);
           Braromex.tool_stages = R.id.IDM_RNet; 
           Braromex.tool_option = R.id.IDM_Nuance;
           sendstat_etap(R.string.MSTR1023);
           break;
          case 3:
           if (Braromex.tool_stages != R.id.IDM_Draft) sendexecut(R.string.MSTR1037);
           Braromex.tool_stages = R.id.IDM_Draft; 
           Braromex.tool_option = R.id.IDM_Nuance;
           sendstat_etap(R.string.MSTR1024);
           break;
          case 4:
           if (Braromex.tool_stages != R.id.IDM_Chart) sendexecut(R.string.MSTR1038);
           // Stage 4 keeps the tool_option of 0 set by the reset above.
           Braromex.tool_stages = R.id.IDM_Chart;
           sendstat_etap(R.string.MSTR1025);
           break;
          case 5:
           if (Braromex.tool_stages != R.id.IDM_Applet) sendexecut(R.string.MSTR1039);
           Braromex.tool_stages = R.id.IDM_Applet; 
           Braromex.tool_option = R.id.IDM_Nuance;
           sendstat_etap(R.string.MSTR1026);
           break;
          case 6:
           Braromex.tool_stages = R.id.IDM_Assembly; 
           Braromex.tool_option = R.id.IDM_Nuance;
           sendstat_etap(R.string.MSTR1027);
           // When coming from stage 9, noexecut chooses between two messages. Any other previous
           // stage shows MSTR1041.
           if (Braromex.lastetap != 9) {
           							 sendexecut(R.string.MSTR1041);
                                   }
           else {
                   if (noexecut == false)  sendexecut(R.string.MSTR1044);
                   else sendexecut(R.string.MSTR1045);
                }
           break;
          case 9:
           sendstat_etap(R.string.MSTR1030);
           sendexecut(R.string.MSTR1048);
           break;
          }
        // The head records the capped stage. etap only ever grows, so it keeps the highest stage
        // reached.
        if (qio.ltr != null && qio.ltr.head != null) {
        		qio.ltr.head.netap = (short) (char) netap;
        		if (qio.ltr.head.etap < netap) qio.ltr.head.etap = (short) netap; }
        // The cap on lastetap comes after the switch, so case 6 can still see a lastetap of 9.
        if (Braromex.lastetap > 6) Braromex.lastetap = 6;
        // noexecut affects only the setetap call that follows its setting.
        noexecut = false;
        // The title and tool menu are refreshed last, after all stage values have been updated.
        Newpage.titleinfo();
        ContextMenu.createmenuTool();
   }
 static void setmsgctrl(int id) {msgctrl=id;}

 static void hitslip(int j) {}

 static void setprobkey(int ident,boolean onoff){
	 // ident 1, 2 and 3 set Ctrl, Shift and Alt; any other value is ignored.
	 switch(ident){
	 case 1: Braromex.probCtrl  = onoff; break;
	 case 3: Braromex.probAlt   = onoff; break;
	 case 2: Braromex.probShift = onoff; break;
	 }
 }
 static void clrprobkey(){
       Sendstat.setprobkey(1,false);
       Sendstat.setprobkey(3,false);
       Sendstat.setprobkey(2,false);      
 }
 static boolean SkipSendExec;
 
 static void sendnotice(int id, String szBuf){
  qio.shortmes(szBuf);
 }
 static String sendnouse(){
          // Shows MSTR1033 and returns the status text it replaced, which a caller can later pass
          // back to sendexecut.
          String olds = Braromex.StatusBarExecut;
          sendexecut (R.string.MSTR1033);
          return  olds;
 }
 static void sendgrafcoun(int c){
      // Counts of zero or below show nothing.
      if (c > 0) qio.shortmes(String.format(Braromex.mContext.getString(R.string.MSTR1477), c));
 }
 static void sendmbpcoun(int c){
 	  // For mbp counts of zero or below, any toast already on screen is cancelled instead.
 	  if (c > 0) qio.shortmes(String.format(Braromex.mContext.getString(R.string.MSTR1476), c));
      else if(qio.toast != null) qio.toast.cancel();
 }
 static void sendmbpfrag(int pr, int of){
	 char buf[] = new char[32];
	 // A negative pr shows nothing. For example, pr 2 and of 5 are formatted with "%1d.%1d".
	 if(pr >= 0) {Getparam.sprintf (buf,0, "%1d.%1d",pr,of); qio.shortmes(buf);}
 }
 static void sendtextinclip(String txt){
   // Null or empty text leaves the clipboard unchanged. Otherwise a labelled plain-text clip
   // replaces the primary clip, and a toast confirms the copy.
   if(txt == null) return; 
   if(txt.equals("")) return;
 	ClipboardManager clipboard = (ClipboardManager) Braromex.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
 	ClipData clip = ClipData.newPlainText("BRAROMEX", txt);
 	clipboard.setPrimaryClip(clip);
 	qio.shortmes(String.format(Braromex.mContext.getString(R.string.MSTR619), txt), true);
 }
}
