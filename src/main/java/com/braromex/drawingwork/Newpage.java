/*
 * Manages the open drawing page and its undo history. newpage creates a page and sets up its
 * header, openoldfile opens an existing drawing, and startvers reopens the current page file and
 * checks it. Each undo step is a copy of the page file under the first unused .tmp name from
 * genfiletmp, kept as a node in one of two singly linked lists, undos and reundos, with the newest
 * node at the head. saveundo pushes a copy of the freshly saved page, while undoexec and
 * reundoexec swap the page file with a snapshot by renaming it and then reload through startvers.
 * All state is static, with qio.ltr as the current page, and closepage clears it together with
 * both lists.
 */
package com.braromex.drawingwork;

import java.io.File;
import java.util.Locale;

public class Newpage
{
    /**
     * When set, the next startvers clears the solid flag on the element chosen by Patelem and
     * marks the lines that Patelem lists; startvers then resets it.
     */
    static boolean StandPattern;
    /**
     * Layout read by startvers: index 0 selects the element passed to Setelem.getelempro, and the
     * following entries are line ed() values ending with a 0 entry.
     */
    static long[] Patelem;
    /**
     * Undo snapshots, newest first; the node numbers set by setcounundo index textUndo[0].
     */
    static undosequ undos;
    /**
     * Redo snapshots, filled by undoexec and drained by reundoexec; the node numbers index
     * textUndo[1].
     */
    static undosequ reundos;
    /**
     * When set, saveundo returns without writing a snapshot; startvers clears it.
     */
    static boolean NoSaveUndo;
    /**
     * True only while findoldundo is scanning and sorting.
     */
    static boolean UndoList;
    /**
     * How many steps the next undo or redo moves through; undoitem sets it, and undoexec and
     * reundoexec set it back to 1 when they finish normally.
     */
    static int CounUndo=1;
    /**
     * True while startvers runs after the page has opened; it is cleared on every exit from that
     * point.
     */
    static boolean StartVers;
    /**
     * Same effect as NoSaveUndo.
     */
    static boolean BlockSaveUndo;
    /**
     * Returns 1 if the current link was created as a new page, else 0; it needs qio.ltr to be
     * non-null.
     */
    static int testnewpag()
    {
        return (qio.ltr.newpag) ? 1 : 0;
    }
    /**
     * Shows the pending Braromex.message and then clears it so the same text is not shown again.
     */
    static void openerror()
    {
        ComDgn.comdgn(Braromex.message);
        Braromex.message=null;
    }
    
    /**
     * what_to_do 1 creates and opens a page file, and what_to_do 2 only applies the defaults to an
     * already open page; newpag true means an auto-named drawing instead of the name and settings
     * from DlgNewPage.
     */
    static void newpage(boolean newpag, int what_to_do)
    {
        char nametemp[];
        qio.ie=0;
        switch (what_to_do)
        {
            case 1: 
                Braromex.stepbug=31;
                Loadresu.startparam();
                Braromex.stepbug=32;
                qio.dir=qio.getSD(qio.dsecur(qio.dirDrawingWork))+"/drawings/";
                Braromex.stepbug=33;
                if (!newpag)
                {
                    nametemp=(qio.dir+DlgNewPage.namefile).toCharArray();
                    Braromex.stepbug=34;
                } else
                {
                    // An auto-named page in the drawings folder becomes e.g.
                    // kdr_drawing_00001.tmp; see genfiletmp.
                    nametemp=genfiletmp((qio.dir+"drawing").toCharArray());
                }
                Braromex.stepbug=35;
                qio.ltr=qio.getltr(new File(Getparam.StringOf(nametemp)));
                Braromex.stepbug=36;
                qio.ltr.newpag=true;
                qio.ltr.to=1;
                qio.opespc(qio.ltr,false);
                Braromex.stepbug=37;
                // If opening left qio.ie nonzero, the message is shown and no page is kept.
                if (qio.ie!=0)
                {
                    openerror();
                    return;
                }
                if (!newpag)
                {
                    // Only a page from the dialog copies its scale, unit, 3D checkbox and standard
                    // into the header.
                    qio.ltr.head.mashtab=DlgNewPage.scale;
                    qio.ltr.head.scale=(short)DlgNewPage.basicunit;
                    qio.ltr.head.Design3D=graf.SendMessage (ContextMenu.GetDlgItem (DlgNewPage.hDlg, R.id.IDC_Design3D), kedr.BM_GETCHECK,null,null);
                    qio.ltr.head.Branch=0;
                    qio.ltr.head.ISO=DlgNewPage.iso;
                    // When qio.isISO() is false, the grid reference is switched off.
                    if(!qio.isISO()) qio.ltr.head.GridRef=false;
                    
                    // Picks the default inscription for the chosen standard.
                    qio.ltr.head.binstyp=((qio.ltr.head.ISO)?ToAssem.DefInscriptISO:ToAssem.DefInscript);
                    if(qio.ltr.head.ISO)
                        Gost.setISO(); else
                        Gost.setGOST();
                }
                Braromex.stepbug=38;
                Newmbp.allprezentmbp();
                Newmbp.allprezentgrf();
                Braromex.stepbug=39;
                if (!newpag)
                    Newproec.newproec(false,1);
                // After a failed Newproec, the half-made page is closed and its file and link are
                // removed, so the fall-through below finds qio.ltr null.
                if (qio.ie!=0)
                {
                    qio.clsspc(qio.ltr);
                    qio.DeleteFile(qio.ltr.file);
                    qio.deletltr(qio.ltr);
                    qio.ltr=null;
                    qio.ie=1;
                }
                else
                {
                    // A dialog page that succeeded stops here and skips the defaults in case 2; an
                    // auto-named page goes on into them.
                    if(!newpag) return;
                }
                // falls through: a failed page has no link left, so case 2 returns at once
            case 2: 
                if (qio.ltr==null) return;
                // A link without a header cannot be set up, so it is dropped and qio.ie is set to
                // 1.
                if (qio.ltr.head==null)
                {
                    qio.deletltr(qio.ltr);
                    qio.ltr=null;
                    qio.ie=1;
                    return;
                }

                Menuexec.setstatbut(R.id.IDM_BasePunkt);
                Menuexec.setmenugray(R.id.IDM_BasePunkt);
                TextFont.DefHInd=kedr.FirstHInd;
                TextFont.DefHig=kedr.FirstHig;
                ToApplet.ARRdef=0;
                Setup.assignrnet=false;
                qio.ltr.head.NoCent=true;
                qio.ltr.head.crash=true;
                ToAssem.OutFldTies=false;
                ToAssem.OutFldAll=false;
                ToAssem.OutFldGen=true;
                
                qio.ltr.head.scale=(short)DlgNewPage.basicunit;
                if(!qio.ltr.head.ISO) 
                    Gost.setGOST();
                else
                {
                    Gost.setISO();
                };
                ToolZoom.setmashtab(DlgNewPage.scale);
                // The text is M1 and M2 joined by a colon, e.g. M1=1, M2=10 gives "1:10".
                ToAssem.setbinscr((65531),String.format(Locale.getDefault(),"%d:%d",DlgNewPage.M1,DlgNewPage.M2).toCharArray(),qio.ltr.head.npag);
                
                // Derived from the current time in seconds; findoldundo matches snapshots to this
                // page by comparing this value.
                qio.ltr.head.IdenChart=Getparam.time(null)/1000-1261440000;

                Menuexec.SaveUndo=true; ContextMenu.EnableMenuItem(null,R.id.IDM_SaveUndo,true );
                // For 3D pages, Branch 0 gets one set of flags and any other Branch gets the
                // opposite set.
                if(qio.ltr.head.Design3D)
                {
                    qio.ltr.head.Qvar=false;
                    qio.ltr.head.chkvar=true;
                    qio.ltr.head.setvar=true;
                    if(qio.ltr.head.Branch==0)
                    {
                        qio.ltr.head.Devia=true;
                        qio.ltr.head.assrntg=true;
                        qio.ltr.head.ArticSurf=false;
                        qio.ltr.head.delrnt=false;
                        qio.ltr.head.newnom=true;
                    }
                    else
                    {
                        qio.ltr.head.Devia=false;
                        qio.ltr.head.assrntg=false;
                        qio.ltr.head.ArticSurf=true;
                        qio.ltr.head.delrnt=false;
                        qio.ltr.head.newnom=false;
                    }
                }

                return;
        }
    }

    /**
     * Builds a snapshot name in the folder of the given path: "kdr", an underscore, the file name
     * cut at its last dot and ending in an underscore, then a five-digit number and ".tmp". For
     * example, "plan.x" becomes kdr_plan_00001.tmp, or kdr_plan_00002.tmp if the first is taken.
     * The number is the first one from 1 that no existing .tmp file in that folder uses, compared
     * without case.
     */
    static char[] genfiletmp(char[] nametemp)
    {
        int Req;
        int strl1;
        char nm[]=new char[256];
        char nm_[]={'_',0};

        File fnt1=new File(Getparam.StringOf(nametemp));
        char nameproc[]=fnt1.getName().toCharArray();

        Req=Getparam.strlen(nameproc);
        Getparam.strcpy(nm,"kdr".toCharArray());
        // An empty file name leaves just "kdr" before the number.
        if(Req!=0)
        {
            Getparam.strcat(nm, nm_);
            Getparam.strcat(nm, nameproc);
            strl1=Getparam.strlen(nm);
            // Names longer than 240 chars are cut so that "kdr_" plus 240 chars leaves room in the
            // 256-char buffer for the number and extension.
            if(Req>256-16) nm[strl1-Req+240]=0;

            Req=Getparam.strrchr(nm,'.');
            if(Req>=0)
                Getparam.strcpy(nm,Req,nm_);
            else Getparam.strcat(nm, nm_);
        }
        int i1;
        strl1=Getparam.strlen(nm);
        fnt1=qio.getSD(fnt1.toString());
        File f1 = fnt1.getParentFile();
        String nametemp_[]= qio.dirlist(f1,new String[] { "tmp" });

        // look for the first free number for the temporary file
        int r1=1;
        while(r1<65500)
        {
            Req=1;
            // Writes the number at the fixed offset strl1, so each try overwrites the last, e.g.
            // r1=7 gives "00007.tmp".
            Getparam.sprintf(nm, strl1, "%05d.tmp", r1);
            fnt1=new File(Getparam.StringOf(nm));
            nameproc = fnt1.getName().toCharArray();
            // If the folder listing is null, 00001 is taken without checking.
            if(nametemp_ == null) break;
            for(i1=0; i1<nametemp_.length; i1++) if(nametemp_[i1].compareToIgnoreCase(Getparam.StringOf(nameproc)) == 0) { Req=0; break; }
            if (Req!=0) break;
            r1++;
        }
        // The result holds the parent folder and the new name only; no file is created.
        return (f1+"/"+Getparam.StringOf(nm)).toCharArray();
    }
    /**
     * Pushes a node at the head of undos; the stored path is the name's last part placed in the
     * drawings folder, and the first 20 entries of atr are copied as the label.
     */
    static void addundo(char[] name, long ftm, boolean nosave, int atr[])
    {
        undosequ undosq, curundos;
        Getparam.strlen(name);
        undosq=new undosequ();
        if(undosq!=null)
        {
            curundos=undos;
            undos=undosq;
            undosq.next=curundos;
            undosq.ftm=ftm;
            undosq.nosave=nosave;
            undosq.file=qio.getSD(qio.dsecur(qio.dirDrawingWork))+"/drawings/"+new File(Getparam.StringOf(name)).getName();
            Getparam.memcpy(undosq.msg,atr,20);
        }
    }
    static void openpage()
    {
    }
    /**
     * Gives the snapshot file and its node the current time, so the newest-first sort in
     * findoldundo keeps the order in which steps were moved.
     */
    static void setundotime(undosequ undosq)
    {
        long val;
        if(undosq!=null)
        {
            val=Getparam.time(null);
            new File(undosq.file).setLastModified(val);
            undosq.ftm=val;
        }
    }
    /**
     * Counts the nodes of undos when undo is 0, otherwise of reundos.
     */
    static int getvalundo(int undo)
    {
        int vl=0; undosequ tempun;
        if(undo==0) tempun=undos; else tempun=reundos;
        while(tempun!=null) {vl++; tempun=tempun.next;}
        return vl;
    }
    /**
     * Labels for the undo list at [0] and the redo list at [1], indexed by node number.
     */
    public static String[][] textUndo=new String[2][];
    /**
     * Numbers the chosen list 0, 1, 2 … from the head and unpacks each packed label into textUndo;
     * an empty list gives an empty array.
     */
    static void setcounundo(int undo)
    {
        undosequ tempun;
        char[] temp=new char[780];
        if(undo==0) tempun=undos; else tempun=reundos;
        int vl=getvalundo(undo);
        textUndo[undo]=new String[vl];
        if(tempun!=null) tempun.num=0;
        while(tempun!=null)
        {
            Pak.pakrun(40,tempun.msg,temp,780,2);
            Getparam.delbel(Getparam.strlen(temp), temp);
            textUndo[undo][tempun.num]=Getparam.StringOf(temp);
            if (tempun.next!=null) tempun.next.num=tempun.num+1;
            tempun=tempun.next;
        }
    }
    /**
     * Rebuilds undos from snapshot files left in the drawings folder for the current page and then
     * sorts them by file time.
     */
    static void findoldundo()
    {
        lnkspace lnk;
        String[] flundlist;
        char[] startname=new char[780];
        int j,k; String startstring;
        undosequ undosq, undoq_prev, undoq_next;
        UndoList=true;
        qio.ie=0;

        startname[0]=0;

        flundlist=qio.dirlist(qio.getSD(qio.dsecur(qio.dirDrawingWork)+"/drawings"),new String[] { "tmp" });
        if (flundlist!=null)
        {
            // Built to match the prefix that genfiletmp puts before the number in this page's
            // snapshot names.
            startstring="kdr_"+Getparam.settypfile(new File(qio.ltr.file).getName(),"")+"_";
            for(k=0; k<flundlist.length; k++)
            if (flundlist[k].contains(startstring))
            {
                Getparam.strcpy(startname,qio.ltr.file.toCharArray());
                j=Getparam.strrchr(startname, '/');
                // The snapshot is looked up in the same folder as the page file.
                if(j>=0) startname[j+1]=0; else startname[0]=0;
                Getparam.strcat(startname,flundlist[k].toCharArray());
                lnk=qio.getltr(startname);
                lnk.to = 2;
                        if (qio.opespc(lnk, true))
                        {
                            // Only snapshots whose IdenChart equals the current page's are added,
                            // with the file time as their order key and nosave false, so clearundo
                            // keeps them on disk.
                            if (lnk.po)
                                if (qio.ltr.head.IdenChart==lnk.head.IdenChart)
                                    addundo(startname,
                                        new File(lnk.file).lastModified(),
                                        false, lnk.head.msgUndo);
                            if (qio.ie!=0) return;
                        }
                
                qio.clsspc(lnk); qio.deletltr(lnk);
            }
        }
        // sort the undo list, newest first
        j=1;
        // Bubble sort on the linked list: each pass swaps neighbours whose first node is older,
        // e.g. times 5 then 9 become 9 then 5, and passes repeat until one makes no swap.
        while(j!=0)
        {
            j=0;
            undosq=undos;
            undoq_prev=null;
            if (undosq!=null) undoq_next=undosq.next; else undoq_next=null;
            while (undoq_next!=null)
            {
                if(undosq.ftm<undoq_next.ftm)
                {
                    if(undoq_prev!=null) undoq_prev.next=undoq_next; else undos=undoq_next;
                    undosq.next=undoq_next.next;
                    undoq_next.next=undosq;
                    // After a swap, undosq stays on the older node, which has moved one step on,
                    // and prev becomes the newer node.
                    undosq=undoq_next.next;
                    undoq_prev=undoq_next;
                    j=1;
                } else {undoq_prev=undosq; undosq=undoq_next;}
                undoq_next=undosq.next;
            }
        }
        if(undos!=null)
        {
            setcounundo(0);
            Menuexec.Undo=true;
            ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,true);
        }
        UndoList=false;
    }

    /**
     * Uses the string resource let as the label; the overload below appends cmnd and packs the
     * text into 20 ints.
     */
    static void saveundo(boolean undo, int let) { saveundo(undo, let, ""); }
    static void saveundo(boolean undo, int let, String cmnd)
    {
        String strLet=Braromex.mContext.getString(let)+cmnd;
        
        int pcmess[]=new int[20];
        Pak.pakr(strLet.length(),strLet.toCharArray(),pcmess,20,2);
        saveundo(undo, pcmess);
    }
    
    /**
     * Saves the page, copies it to a new snapshot and pushes it onto undos. undo=true marks the
     * snapshot as deletable by clearundo and skips the status messages. It then shows a prompt if
     * the save took longer than the page's timundo plus one second.
     */
    static void saveundo(boolean undo, int[] pcmess)
    {
        long linkblkall[]=new long[13];
        char undofileName[]=null;
        long back_up=0;
        int et=0;
        if(BlockSaveUndo)return;
        if(Newpage.NoSaveUndo)return;
        if (!qio.ltr.head.pattern) back_up=Getparam.time(null);
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        if(!undo)
            Sendstat.sendexecut(R.string.MSTR1011);
        // Keeps the 13 blkall values from before the save so each can be passed back to qio.ired
        // once the copy is made.
        for(et=0;et<13;et++) linkblkall[et]=qio.blkall[et].a;
        Getparam.memset(qio.ltr.head.msgUndo, 0, 20);
        // Copies the label until a 0 entry or 20 entries.
        for (et=0; et<Math.min(20,pcmess.length)&&pcmess[et]!=0; et++) qio.ltr.head.msgUndo[et]=pcmess[et];
        // Saving first makes the copied file match what is on screen.
        Savepage.saveout();
        undofileName=genfiletmp((qio.ltr.path+File.separator+qio.ltr.file).toCharArray());
        if(undofileName!=null)
        {
            if (!qio.copyspc(Getparam.StringOf(undofileName)))
            { openerror(); return; }
            addundo(undofileName,0,undo,qio.ltr.head.msgUndo);
            if(undo)
            {
                // keep at most 30 unsaved undo files
                undosequ undosq=undos, undoq_prev=null;
                int numberpages=0;
                while (undosq!=null)
                {if(undosq.nosave) numberpages++;
                    if(undosq.nosave&&numberpages>30)
                    {
                        qio.DeleteFile(undosq.file);
                        if (undoq_prev!=null) undoq_prev.next=undosq.next;
                        else undos=undosq.next;
                        undosq.msg=null;
                        undosq.file=null;
                        numberpages--;
                        if(undoq_prev!=null) undosq=undoq_prev.next;
                        else undosq=undos;
                    }else
                    { undoq_prev=undosq; undosq=undosq.next; }
                }
            }
        }
        qio.ltr.to=2;
        
        setcounundo(0);
        
        // codired runs from 316 to 328, one value for each block.
        for(et=0;et<13;et++)
        {qio.codired=316+et; qio.ired(qio.ltr,linkblkall[et],qio.blkall[et]);}
        // Cleared so the next save does not inherit this label.
        Getparam.memset(qio.ltr.head.msgUndo, 0, 20);
        
        Menuexec.Undo=true; ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,true);
        if(!undo)
        {
            Sendstat.sendexecut(R.string.MSTR1012);
        }
        if(!qio.ltr.head.pattern)
            if((Getparam.time(null)-back_up)/1000>qio.ltr.head.timundo+1)
                Braromex.asknoyes.Ask(kedr.ASK_LONG_TIME,
                    String.format(Braromex.mContext.getString(R.string.MSTR1563),qio.ltr.head.timundo+1));
    }
    /**
     * Does nothing when there is no context to read the resource from.
     */
    static void saveundon(boolean undo, int let, long number)
    { if(Braromex.mContext!=null) {
        String text=Braromex.mContext.getString(let);
        int elem[]=new int[text.length()];
        Pak.pakr(text.length(),text.toCharArray(),elem,text.length(),2);
        saveundon(undo, elem, number);
    }}
    /**
     * Appends a space and the number to the packed label, e.g. " 42", before saving; if the label
     * already fills more than 18 entries it is saved unchanged.
     */
    static void saveundon(boolean undo, int[] elem, long number)
    {   
        int num=0, num1, num2;
        char tmp[]=new char[16];
        int point[]=new int[22];

        if(elem.length>0) for (num=0; num<point.length&&elem[num]!=0; num++) point[num]=elem[num];

        if(num+2>20) saveundo(undo, elem);
        else
        {
            Getparam.sprintf(tmp, 0, " %d", number);
            num1=Getparam.strlen(tmp);
            // Packs the digits after the label into at most 19-num entries; the end marker then
            // goes at num + num2/2.
            num2=Pak.pakr(num1, tmp, point, num, 19-num, 2);
            point[(num2/2)+num]=0;
            saveundo(undo, point);
        }
    }

    /**
     * Opens qio.ltr and accepts only header versions 312 and 313, e.g. 311 gives MSTR1013 and 314
     * gives MSTR1240. In both cases the page is closed and qio.ie is set to 1. On success it
     * restores text, arrow and standard settings from the header and applies any pending pattern.
     */
    static void startvers()
    {
        headspc head;
        qio.ltr.to=2;
        qio.opespc(qio.ltr,false);
        if(qio.ie!=0) return;
        StartVers=true;
        head=qio.ltr.head;
        if(head==null)
        {
            ComDgn.comdgn(R.string.MSTR878);
            qio.ie=1;
            StartVers=false;
            return;
        }
        if(head.ISO)
            Gost.setISO(); else
            Gost.setGOST();
        if(head.ver<312)
        {
            qio.clsspc(qio.ltr);
            ComDgn.comdgn(R.string.MSTR1013);
            qio.ie=1;
            StartVers=false;
            return;
        }
        if(head.ver>313)
        {
            qio.clsspc(qio.ltr);
            ComDgn.comdgn(R.string.MSTR1240);
            qio.ie=1;
            StartVers=false;
            return;
        }
        Newmbp.allprezentmbp();
        Newmbp.allprezentgrf();
        BlockSaveUndo=false;
        NoSaveUndo=false;
        TextFont.DefHInd=(short)head.DefHI;
        TextFont.DefHig=TextFont.hfontser[TextFont.DefHInd];
        ToApplet.ARRdef=head.arrdef;
        // The interval is derived from the restored font height, a fixed 2.48 and GOST_horn.
        Gost.GOST_interval=TextFont.DefHig+2.48f+Gost.GOST_horn;
        Setup.assignrnet=false;
        if(Draftrnt.Conden==null) ToolGraf.getxmlconden();
        if(qio.ltr.head.acdn!=0)
        {
            cdnstru cdn=null;
            // Walks the acdn elements and stops at the first one with typ 10 for which picconden
            // returns false, or at the end.
            do
            {
                cdn=Setelem.getnextelem(qio.ltr,qio.ltr.head.acdn,cdn,qio.bcdn);
            } while(cdn!=null&&(cdn.typ()!=10||Draftrnt.picconden(cdn)));
        }
        if(StandPattern&&Patelem!=null)
        {
            prostru pro=Setelem.getelempro(qio.ltr,qio.ltr.head.pro,Patelem[0],0,qio.bpro);
            // The solid flag is cleared before outallproec.
            if(pro!=null&&pro.solid()) pro.solid(false);
        }
        Outproec.outallproec(qio.ltr);
        if(StandPattern)
        {
            if(qio.ltr.head.netap==4) qio.ltr.head.netap=3;
            if(Patelem!=null)
            {
                prostru pro=Setelem.getelempro(qio.ltr,qio.ltr.head.pro,Patelem[0],0,qio.bpro);
                if(pro!=null)
                {
                    wndproec wpro=Setelem.getwprepro(pro.ep());
                    if(wpro!=null) wpro.solid(0);
                    pro.solid(false);
                    linstru lin=null;
                    // mark only the lines listed in the pattern (list ends with 0)
                    while((lin=Setelem.getnextelem(qio.ltr,pro.agrf(),lin,qio.bgrf))!=null)
                    {
                        lin.mark(false);
                        int i;
                        // i stops at the matching entry or at the 0 end, e.g. {p,7,9,0} and ed 9
                        // stops at i=2 and marks the line, while ed 5 stops at i=3 and does not.
                        for(i=1; Patelem[i]!=0&&lin.ed()!=Patelem[i]; i++);
                        if(Patelem[i]!=0) lin.mark(true);
                    }
                }
                Patelem=null;
            }
        }
        if(StandPattern) ComDgn.comdgn(R.string.MSTR1352);
        // Pattern state applies to one open only.
        StandPattern=false;
        Patelem=null;
        StartVers=false;
    }
    
    /**
     * The loop ends only once handling the message has cleared Braromex.wpro.
     */
    static void CloseMDI()
    {
        while (Braromex.wpro!=null)
        {

            // Each pass sends WM_DESTROY for the current Braromex.wpro.
            Outproec.WndProcOutPro(Braromex.wpro.hwnd, kedr.WM_DESTROY,graf.MAKEWPARAM(Braromex.wpro.hwnd),null);
        }
        Braromex.countView=0;
        Braromex.hWndCli=null;
    }
    static int TitleDialog(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
    {
        return 0;
    }
    /**
     * Renames the page file to a new snapshot and pushes it, then moves CounUndo nodes from undos
     * to reundos, so the current state goes to redo first. It then renames the next undo snapshot
     * onto the page name and reopens the page. For example, CounUndo=3 moves the current state and
     * two snapshots, then restores the third.
     */
    static void undoexec()
    {
        char[] undofileName;
        int et=0;
        qio.EnterCriticalSection(qio.CritEvent);
        try {
        Braromex.stepbug=0;
        // An empty label is filled from PSTR1400 so that the redo entry has text.
        if(qio.ltr.head.msgUndo[0]==0)
        {String text=Braromex.mContext.getString(R.string.PSTR1400);
            Pak.pakr(text.length(),text.toCharArray(),qio.ltr.head.msgUndo,20,2);
        }
        Braromex.stepbug=1;
        // The page is closed before its file is renamed.
        qio.clsspc(qio.ltr);
        undofileName=genfiletmp((qio.ltr.path+File.separator+qio.ltr.file).toCharArray());
        // Any failed rename shows MSTR1015 and jumps past the rest of the block, and CounUndo is
        // still reset.
        exec:
        {
        if(!new File(qio.getSD(qio.ltr.path),qio.ltr.file).renameTo(new File(Getparam.StringOf(undofileName)))) { ComDgn.comdgn(R.string.MSTR1015); break exec; }
        
        Braromex.stepbug=2;
        addundo(undofileName,0,false,qio.ltr.head.msgUndo);
        Braromex.stepbug=3;
        for (et=0; et<CounUndo; et++)
        {
            undosequ undosq=undos.next;
            undos.next=reundos; reundos=undos; undos=undosq;
            // Every moved node except the first gets a new time.
            if(et!=0) setundotime(reundos);
        };
        Braromex.stepbug=4;
        if(!Menuexec.ReUndo) { Menuexec.ReUndo=true; ContextMenu.EnableMenuItem(null,R.id.IDM_ReUndo,true ); }
        Braromex.stepbug=5;
        if (undos!=null)
        {
            if (!new File(undos.file).renameTo(new File(qio.getSD(qio.ltr.path),
                    qio.ltr.file)))
            { ComDgn.comdgn(R.string.MSTR1015); break exec; }
            undosequ undosq=undos.next;
            // The restored snapshot's node is dropped, since its file is now the page file.
            undos.msg=null;
            undos.file=null;
            undos = undosq;
        }
        Braromex.stepbug=6;
        setcounundo(0);
        Braromex.stepbug=7;
        setcounundo(1);
        Braromex.stepbug=8;
        if(undos==null) { Menuexec.Undo=false; ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,false ); }
        Braromex.stepbug=9;
        Braromex.netap=0;
        Braromex.lastetap=0;
        startvers();
        if(qio.ie==0)
        {
            titleinfo();
            Menuexec.SaveUndo=true;
            Braromex.stepbug=10;
            ContextMenu.EnableMenuItem(null,R.id.IDM_SaveUndo,true );
            Menuexec.menuexec(R.id.IDM_FindOldUndo);
            Braromex.stepbug=11;
            Sendstat.sendexecut(R.string.MSTR1014);
        } else ComDgn.comdgn(R.string.MSTR1015);
        }
        CounUndo=1;
        } catch (Exception e) {
            Braromex.crashdump(49,et,e);
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }
    /**
     * Mirror of undoexec: the current page is pushed onto undos and CounUndo-1 further nodes move
     * from reundos to undos. The head of reundos is then renamed onto the page name and reopened.
     * One fewer move is needed because addundo has already pushed the current state.
     */
    static void reundoexec()
    {
        char[] undofileName;
        int et;
        qio.EnterCriticalSection(qio.CritEvent);
        qio.clsspc(qio.ltr);
        undofileName=genfiletmp((qio.ltr.path+File.separator+qio.ltr.file).toCharArray());
        if(new File(qio.getSD(qio.ltr.path),qio.ltr.file).renameTo(new File(Getparam.StringOf(undofileName))))
        {
            addundo(undofileName, 0, false, qio.ltr.head.msgUndo);
            for (et=0; et<CounUndo-1; et++)
            {
                undosequ undosq=reundos.next;
                reundos.next=undos; undos=reundos; reundos=undosq;
                if(et!=0) setundotime(undos);
            }
            if(new File(reundos.file).renameTo(new File(qio.getSD(qio.ltr.path),qio.ltr.file)))
            {
                if(!Menuexec.Undo&&undos!=null)
                {
                    Menuexec.Undo=true;
                    ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,true );
                }
                undosequ undosq=reundos.next;
                reundos.msg=null;
                reundos.file=null;
                reundos=undosq;
                setcounundo(0);
                setcounundo(1);
                if (reundos==null) { Menuexec.ReUndo=false; ContextMenu.EnableMenuItem(null,R.id.IDM_ReUndo,false ); }
                Braromex.netap=0;
                startvers();
                if(qio.ie==0)
                    Sendstat.sendexecut(R.string.MSTR1016);
                else ComDgn.comdgn(R.string.MSTR1015);
            } else ComDgn.comdgn(R.string.MSTR1015);
        } else ComDgn.comdgn(R.string.MSTR1015);
        CounUndo=1;
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Sets CounUndo to one more than the steps from the head to the node numbered numb, e.g. numb
     * 0 gives 1, then runs the menu command; it returns false only for a negative numb.
     */
    static boolean undoitem(int numb, int undo)
    {
        if(numb<0) return false;
        switch(undo) {
            case 0: undosequ undosq=undos; CounUndo=1; 
                while (undosq!=null&&undosq.num!=numb) { undosq=undosq.next; CounUndo++; }
                Menuexec.menuexec(R.id.IDM_Undo);
                break;
            case 1: undosq=reundos; CounUndo=1;
                while (undosq!=null&&undosq.num!=numb) { undosq=undosq.next; CounUndo++; }
                Menuexec.menuexec(R.id.IDM_ReUndo);
                break;
        }
        return true;
    }

    /**
     * Gives an empty string when there is no page or file name.
     */
    static void getdrawname(char[] drawname)
    {
        if((qio.ltr!=null)&&(qio.ltr.file!=null))
            Getparam.strcpy(drawname,qio.ltr.file.toCharArray(),0);
        else drawname[0]=0;
    }
    
    /**
     * Builds TitleInfo from the page file name and, when an active MDI child has a window record,
     * from MSTR1298, the name of its element and a closing quote and bracket.
     */
    static void titleinfo()
    {
        wndproec wpro2;
        HWND tempwin;
        char bufer[]=new char[780];
        getdrawname(bufer);

        wpro2=null;
        WPARAM wParam=new WPARAM();
        graf.SendMessage(null, kedr.WM_MDIGETACTIVE, wParam, null);
        tempwin=wParam.hwnd;
        if(tempwin!=null) wpro2=Setelem.getwpro(tempwin);
        if(wpro2!=null)
        {
            Getparam.strcat(bufer, R.string.MSTR1298);
                Getparam.namepro(Setelem.getpro(wpro2.ap),bufer, Getparam.strlen(bufer));
                Getparam.strcat(bufer,"\"".toCharArray());
            Getparam.strcat(bufer,"]".toCharArray());
        }
        Braromex.TitleInfo=Braromex.mContext.getString(R.string.drawing_file)+" "+Getparam.StringOf(bufer);
    }
    /**
     * Opens a drawing from the drawings folder when no page is open. The file is first copied to a
     * snapshot-style .tmp name, then reopened through startvers. A missing file adds its name to
     * the error list and shows MSTR1019.
     */
    static void openoldfile(String oldfile)
    {
        boolean rrest;
        char[] temp=null;
        if(qio.ltr!=null) return;
        if(oldfile==null) return;
        if(oldfile.equals("")) return;
        File f1=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)),"/drawings");
        f1=new File(f1,oldfile);
        if (!f1.exists())
        {
            Braromex.errmsg.str[Braromex.errmsg.ns++]=oldfile;
            ComDgn.comdgn(R.string.MSTR1019);
            return;
        }
        
        qio.ltr=qio.getltr(f1);
        qio.ltr.newpag=false;
        temp=genfiletmp(f1.toString().toCharArray());
        rrest=qio.CopyFile(f1.toString().toCharArray(),temp,false);
        // If the copy fails, the link is dropped and the page is not opened.
        if(!rrest)
        {
            openerror();
            qio.deletltr(qio.ltr);
            qio.ltr=null;
            return;
        }
        startvers();
           if (qio.ie!=0)
           {
        	   if(qio.ltr!=null&&!qio.ltr.po)
        	   {
        	       qio.deletltr(qio.ltr);
                   qio.ltr=null;
                   qio.ie=1;
        	   }
           }
           else
           {
               qio.ltr.head.crash=true;
               qio.ltr.head.estruc=false;
               titleinfo();
               Menuexec.SaveUndo=true;
               ContextMenu.EnableMenuItem(null,R.id.IDM_SaveUndo,true );
               Menuexec.menuexec(R.id.IDM_FindOldUndo);
               Render.restsurf();
           }
    }

    /**
     * Closes a page link; does nothing for null.
     */
    static void asksavepage(lnkspace link)
    {
        if(link==null) return;
        if(link.po) qio.clscdm(link);
        Savepage.setclstime(link);
        qio.clsspc(link);
    }
    /**
     * Empties both lists; snapshot files are deleted only for nosave nodes, so files from
     * findoldundo stay on disk. It then empties textUndo and greys out Undo and Redo.
     */
    static void clearundo()
    {

        while(undos!=null)
        {
            if(undos.nosave)
            if(undos.file!=null)
                qio.DeleteFile(undos.file);
            undosequ undosq=undos.next;
            undos.file=null;
            undos.msg=null;
            undos=undosq;
        }
        while(reundos!=null)
        {
            if(reundos.nosave)
            if(reundos.file!=null)
                qio.DeleteFile(reundos.file);
            undosequ undosq=reundos.next;
            reundos.file=null;
            reundos.msg=null;
            reundos=undosq;
        }
        setcounundo(0);
        setcounundo(1);
        Menuexec.Undo=false;
        Menuexec.ReUndo=false;
        ContextMenu.EnableMenuItem(null,R.id.IDM_Undo,false);
        ContextMenu.EnableMenuItem(null,R.id.IDM_ReUndo,false);
    }
    /**
     * Order matters: the page is closed and saved while ondestroy is set, then the windows are
     * closed, then the link and undo history are cleared and the state and menus are reset.
     */
    static void closepage()
    {
        Braromex.ondestroy=true;
        asksavepage(qio.ltr);
        Braromex.ondestroy=false;
        CloseMDI();
        qio.deletltr(qio.ltr);
        qio.ltr=null;
        Braromex.countView=0;
        Braromex.TitleInfo="";
        Braromex.StatusBarEtap="";
        Braromex.netap=0;
        Braromex.lastetap=0;
        clearundo();
        qio.CritEvent.iden=0; qio.CritEvent.counter=0;
        Menuexec.SaveUndo=false; ContextMenu.EnableMenuItem(null,R.id.IDM_SaveUndo,false);
        Sendstat.setprobkey(3,false);
        Sendstat.setprobkey(1,false);
        Sendstat.setprobkey(2,false);
    }
    
}
