/*
 * Keeps specification tables as tabstru records in qio.ltr's table store and drives the
 * DlgSpecific dialog that shows them. A type 0 record is a table head holding the name, column
 * count par and row count item under one iden; type 1 records hold column titles and type 2
 * records hold cell texts by column par and row item. Text is packed with Pak.eco and read back
 * with Pak.dco, with len counting the packed text plus 18. SpecificDlg changes records on a
 * command and then rebuilds the table list, with CurIden naming the table shown and iItem the
 * chosen row.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Tablspec {
    static final int UOP_Ins=1,UOP_Del=2,UOP_Ovr=3;
    static final int ISpec=1,ISpecMark=2;
    static final int nIdc=16;
    static sclst scls;
    static shbst shb;
    static int templatetype;
    static boolean ListView;
    static boolean ShowVar=true;
    static char SymSep=';';
    static HWND hwndSpec;
    static srtst  srts;
    static float cxDlg, cyDlg;
    static char[] ItemStr=new char[1028];
    static POINT pc=new POINT();
    static final int idc[]={R.id.IDC_DeletSpec, R.id.IDC_DeletColum,
            R.id.IDC_DeletString, R.id.IDC_School, R.id.IDC_Proper,
            R.id.IDC_CopyString, R.id.IDC_InsertString, R.id.IDC_EditUnit, R.id.IDC_EnableSort,
            R.id.IDC_Sort, R.id.IDC_Undo, R.id.IDC_ReUndo, R.id.IDC_CopyColum, R.id.IDC_InsertColum,
            R.id.IDC_ShowVar
    };
    static final int ido[]={
            R.id.IDC_CreatePage, R.id.IDC_CreateGrid, R.id.IDC_Model
    };
    static HWND hwndD;
    static long NextFrag, BegFrag;
    static int HStrTab,mParTab;
    /**
     * Iden of the table on show; set by setheadtab, by new table names in SpecificDlg and by
     * creatlistspec, and read by the row commands.
     */
    static long CurIden;
    static int RegTab, LeftView,TopView;
    static char[] NameProTab;
    static float[] ys=new float[nIdc];
    static boolean iStr, BlockEnd;
    /**
     * iItem is the chosen row; setheadtab resets it to 0, list taps and AddString set it.
     */
    static int iItem, iSubItem, keys;
    static boolean reundonau;
    static utbstru undot,reunt;
    static long stept;
    static int[] xo=new int[3];
    static int[] yo=new int[3];
    static mxtstru sqmx;
    static stbst stbt;
    static boolean SortFactUndo;

    static void clrundo(HWND hwnd){
        utbstru u,r;

        // Both lists are freed node by node, then the buttons that use them are disabled.
        stept=0;
        while((u=undot)!=null){
            undot=u.next;
            utbstru.free(u);
        }
        while((r=reunt)!=null){
            reunt=r.next;
            utbstru.free(r);
        }
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Undo), false);
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ReUndo), false);
        SortFactUndo=false;
    }

    static tabstru gettabname(char[] txt){
        tabstru tb;
        char[] buf=new char[1028];
        tb=null;
        // Scans every record from the start; only type 0 heads are compared, by unpacked name
        // after delbel, and a match is where strcmp returns false. Null after the last record.
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tb, qio.btab);
            if(tb==null) return tb;
            if(tb.type()!=0) continue;
            Pak.dco(buf,1028, tb.ustr(), tb.len()-18);
            Getparam.delbel(Getparam.strlen(buf),buf);
            if(!Getparam.strcmp(buf,txt))
                return tb;
        }
    }

    static tabstru gettabcolumn(long iden,char[] txt){
        tabstru tb;
        char[] buf=new char[1028];

        tb=null;
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tb, qio.btab);
            if(tb==null) return tb;
            // Same scan as gettabname, limited to type 1 titles of table iden.
            if(tb.type()!=1)      continue;
            if(tb.iden()!=iden) continue;
            Pak.dco(buf,1028, tb.ustr(), tb.len()-18);
            Getparam.delbel(Getparam.strlen(buf),buf);
            if(!Getparam.strcmp(buf,txt)) return tb;
        }
    }

    static tabstru gettabrow(long iden,int par,char[] txt){
        tabstru tb;
        char[] buf=new char[1028];

        tb=null;
        char[] rez;
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tb, qio.btab);
            if(tb==null)       return tb;
            if(tb.type()!=2)        continue;
            if(tb.iden()!=iden)   continue;
            if(tb.par()!=par) continue;
            Pak.dco(buf, 1028, tb.ustr(), tb.len()-18);
            Getparam.delbel(Getparam.strlen(buf), buf);
            // The text is passed through txtinsertvar and its result, when not null, replaces it
            // before comparing.
            rez=TextFont.txtinsertvar(qio.ltr,buf,false);
            if(rez!=null) Getparam.strcpy(buf,rez);
            if(!Getparam.strcmp(buf,txt)) return tb;
        }
    }

    static tabstru gettabfild(long iden,int par, int item){
        tabstru tb;

        tb=null;
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tb, qio.btab);
            if(tb==null) break;
            if(tb.type()!=2)    continue;
            if(tb.iden()!=iden) continue;
            if(tb.par()!=par) continue;
            // Breaks on the cell at row item; reaching the end breaks with tb null, so null means
            // no such cell.
            if(tb.item()==item) break;
        }
        return tb;
    }

    static long gettabiden()
    {
        tabstru tb;
        long iden;
        headspc hz;
        iden=1;
        hz=qio.ltr.head;
        tb=null;
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , hz.atab, tb, qio.btab);
            if(tb==null) break;
            // The new iden is 1 plus the sum of all head idens: heads 1 and 2 give 4, above both
            // while idens stay positive, and an empty store gives 1.
            if(tb.type()==0) iden+=tb.iden();
        }
        return iden;
    }

    static boolean settabfild(long iden,int par, int item, char[] str)
    {
        int i, j;
        tabstru tb;

        i=Getparam.strlen(str);
        // A fresh 798-byte little-endian buffer holds the record; text is packed into at most 780
        // units and len is the packed size plus 18, the 18 that readers subtract.
        tb=new tabstru(Getparam.littleEndian(ByteBuffer.allocate(798)),0);
        tb.type(2);
        tb.iden(iden);
        tb.item(item);
        tb.par(par);
        tb.lstr(i);
        int[] u=new int[390];
        j=Pak.eco(str, u, 780);
        tb.ustr(u);
        tb.len(j+18);
        Setelem.setelem(qio.ltr,qio.ltr.head,tb,qio.btab);
        // The buffer reference is dropped once setelem has the record; false is returned in every
        // case.
        tb.b = null;
        return false;
    }

    static void setedittab(HWND hwnd, tabstru tb){
        short item;
        // setheadtab runs first because it sets CurIden, which setlisttab then reads; Sort is
        // enabled only with two or more rows.
        setheadtab(hwnd,tb);
        item=tb.item();
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Sort),item>1);
        Braromex.dlgSpec.mList=setlisttab(CurIden);
        Braromex.dlgSpec.setListSpec();
    }

    static void setheadtab(HWND hwnd,  tabstru tb)
    {
        tabstru tc;
        long iden;
        short par;
        int i;
        char[] str=new char[1028];

        if(tb==null) return;
        iden=tb.iden();
        par=tb.par();
        CurIden=iden;
        mParTab=tb.par();
        iItem=0;
        iSubItem=0;
        Braromex.dlgSpec.headTab=Getparam.colum(1)+Braromex.mContext.getString(R.string.MSTR967);
        // Column titles are type 1 records with par 1 to par, each found by a fresh scan; a
        // missing title leaves its column out of the header.
        for (i=1;i<=(int)par;i++)
        {
            tc=null;
            for(;;){
                tc=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tc, qio.btab);
                if(tc==null) break;
                if((tc.iden()!=iden)||(tc.type()!=1)||(tc.par()!=i)) continue;
                break;
            }
            if (tc!=null)
            {
                Pak.dco(str, 1028,tc.ustr(),tc.len()-18);
                Getparam.delbel(Getparam.strlen(str),str);
                Braromex.dlgSpec.headTab+= Getparam.colum(i+1)+Getparam.StringOf(str);
            }
        }
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Head),Braromex.dlgSpec.headTab);
    }

    static String[] setlisttab(long iden)
    {
        tabstru tc;
        short par,item;
        int i,j;
        char[] str=new char[1028];
        String[] mList;

        tc=null;
        for (;;){
            tc=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tc, qio.btab);
            if(tc==null) break;
            if((tc.type()!=0)||(tc.iden()!=iden)) continue;
            break;
        }
        if(tc==null) return null;
        par=tc.par();
        item=tc.item();
        // One string per row: colum(1), then for each column i colum(i+1) when i>0 and the texts
        // of type 2 cells with par i, e.g. par 2 gives colum(1)+cell 0+colum(2)+cell 1.
        mList=new String[item];
        for(i=0;i<item; i++){
            mList[i]=Getparam.colum(1);
        }
        for (i=0;i<par; i++){
            if(i>0){
                for(j=0;j<item;j++) mList[j]+= Getparam.colum(i+1);
            }
            tc=null;
            for(;;){
                tc=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tc, qio.btab);
                if(tc==null) break;
                if (tc.iden()!=iden) continue;
                if (tc.type()!=2 ) continue;
                if (tc.par()!=i) continue;
                Pak.dco(str, 1028,tc.ustr(),tc.len()-18);
                Getparam.delbel(Getparam.strlen(str),str);
                j=tc.item();
                // Cells with a row outside 0 to item−1 are skipped; two cells at the same place
                // are both appended.
                if ((j>=0)&&(j<item)) mList[j]+=Getparam.StringOf(str);
            }
        }
        return mList;
    }

    /**
     * Dialog procedure of DlgSpecific. Message 1 brings the drawing's parts into the specification
     * table and shows the tables; message 3 runs a command of the dialog.
     */
    static int SpecificDlg(HWND hwnd, int msg, WPARAM wParam, LPARAM lParam) {
        DlgSpecific dlg = Braromex.dlgSpec;
        // Every path returns 1; without the dialog or the drawing store nothing is done.
        if (dlg == null || qio.ltr == null || qio.ltr.head == null) return 1;
        tabstru tb, tc;
        int keep = -1;
        switch (msg) {
            case kedr.WM_INITDIALOG:
                hwndSpec = hwnd;
                // Init clears the undo history and fills the parts table, then leaves the switch
                // for the list rebuild.
                clrundo(hwnd);
                creatlistspec();
                break;
            case kedr.WM_COMMAND:
                int id = graf.LOWORD(wParam);
                // A tap on a button row of the list runs that button.
                if (id == R.id.IDM_Specific && dlg.mList != null && dlg.button != null) {
                    if (dlg.position >= 0 && dlg.position < dlg.mList.length) {
                        iItem = dlg.position;
                        return 1;
                    }
                    // A tap outside the row range is matched against the button positions and
                    // becomes that button's command id.
                    for (int n = 0; n < dlg.button.length; n++)
                        if (dlg.position == dlg.button[n]) id = dlg.mButton[n][0];
                }
                // tb is the head of the table on show, or null when CurIden names none.
                tb = gettabhead(CurIden);
                switch (id) {
                    case R.id.IDC_NameTabl:
                        if (graf.HIWORD(wParam) == 2 && dlg.nametabl != null) {   // a table chosen
                            // The table picked is found by the data kept with its list entry;
                            // picking the one already shown changes nothing.
                            tb = gettabhead(dlg.nametabl.getdata(lParam.param));
                            if (tb != null && tb.iden() != CurIden) setedittab(hwnd, tb);
                            return 1;
                        }
                        // HIWORD 1: the name of a new table from InputDial 6
                        if (lParam == null || lParam.str == null || Getparam.strlen(lParam.str) == 0) return 1;
                        tb = gettabname(lParam.str);
                        // An unknown name gets a new iden and a head with one column and no rows;
                        // a known name just becomes current.
                        if (tb == null) {
                            CurIden = gettabiden();
                            settabhead(CurIden, 1, 0, lParam.str);
                        } else CurIden = tb.iden();
                        break;
                    case R.id.IDC_AddTabl:
                        // Returns before the rebuild, since nothing has changed yet.
                        Braromex.inputDial.start(6, Braromex.mContext.getString(R.string.MSTR967), "");
                        return 1;
                    case R.id.IDC_AddString:
                        if (tb == null) return 1;
                        tb.item(tb.item() + 1);
                        // Only the row count grows; the new last row has no cells, and keep holds
                        // its index for after the rebuild.
                        iItem = keep = tb.item() - 1;
                        break;
                    case R.id.IDC_DeletSpec:   // the chosen row goes and the rows below move up
                        if (tb == null || iItem < 0 || iItem >= tb.item()) return 1;
                        for (tc = null; ; ) {   // the scan restarts after each delete
                            tc = Setelem.getnextelem(qio.ltr, qio.ltr.head.atab, tc, qio.btab);
                            if (tc == null) break;
                            if (tc.type() == 2 && tc.iden() == CurIden && tc.item() == iItem) {
                                Setelem.delelem(qio.ltr, qio.ltr.head, qio.btab.a + tc.m, qio.btab);
                                tc = null;
                            }
                        }
                        // Cells below the removed row move one up, then the head is read again
                        // before its row count drops.
                        for (tc = null; ; ) {
                            tc = Setelem.getnextelem(qio.ltr, qio.ltr.head.atab, tc, qio.btab);
                            if (tc == null) break;
                            if (tc.type() == 2 && tc.iden() == CurIden && tc.item() > iItem) tc.item(tc.item() - 1);
                        }
                        tb = gettabhead(CurIden);
                        if (tb != null) tb.item(tb.item() - 1);
                        break;
                    case R.id.IDC_Sort: {   // rows in the order of their texts
                        String[] rows = setlisttab(CurIden);
                        if (rows == null || rows.length < 2) return 1;
                        Integer[] order = new Integer[rows.length];
                        for (int i = 0; i < order.length; i++) order[i] = i;
                        // Arrays.sort on objects is stable, so equal rows keep their order; newrow
                        // maps an old row to its place, e.g. rows b, a, c give order 1, 0, 2 and
                        // newrow 1, 0, 2.
                        java.util.Arrays.sort(order, (a, b) -> rows[a].compareTo(rows[b]));
                        int[] newrow = new int[rows.length];
                        for (int i = 0; i < order.length; i++) newrow[order[i]] = i;
                        for (tc = null; ; ) {
                            tc = Setelem.getnextelem(qio.ltr, qio.ltr.head.atab, tc, qio.btab);
                            if (tc == null) break;
                            if (tc.type() == 2 && tc.iden() == CurIden && tc.item() >= 0 && tc.item() < newrow.length)
                                tc.item(newrow[tc.item()]);
                        }
                        break;
                    }
                    case R.id.IDOK:
                    case R.id.IDCANCEL:
                        hwndSpec = null;
                        Braromex.Main.CloseFragment();
                        return 1;
                    // Other ids return before the rebuild.
                    default:
                        return 1;
                }
                break;
            default:
                return 1;
        }
        // The table list is rebuilt and the current table shown again.
        dlg.nametabl = new LISTBOX();
        char[] buf = new char[1028];
        for (tc = null; ; ) {
            tc = Setelem.getnextelem(qio.ltr, qio.ltr.head.atab, tc, qio.btab);
            if (tc == null) break;
            if (tc.type() != 0) continue;
            Pak.dco(buf, 1028, tc.ustr(), tc.len() - 18);
            Getparam.delbel(Getparam.strlen(buf), buf);
            dlg.nametabl.add(Getparam.StringOf(buf).toCharArray(), tc.iden());
        }
        // With no tables the dialog view is not refreshed.
        if (dlg.nametabl.getlen() == 0) return 1;
        tb = gettabhead(CurIden);
        // If the current table is gone, the first listed one is shown.
        if (tb == null) tb = gettabhead(dlg.nametabl.getdata(0));
        if (tb == null) return 1;
        setedittab(hwnd, tb);
        // setedittab resets iItem to 0 through setheadtab, so the added row is chosen again here.
        if (keep >= 0) iItem = keep;
        dlg.setListNameTabl(dlg.nametabl.index(tb.iden()));
        return 1;
    }

    /**
     * The specification table (named PSTR1364) gets one row for each part of the drawing, that is
     * for each projection, with its name; parts already listed keep their rows.
     */
    static void creatlistspec(){
        char[] name = Braromex.mContext.getString(R.string.PSTR1364).toCharArray();
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        for (prostru p = null; ; ) {
            p = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, p, qio.bpro);
            if (p == null) break;
            // Only projections with non-zero len count, and their names are trimmed.
            if (p.len() != 0) parts.add(Getparam.strnamepro(p).trim());
        }
        tabstru tb = gettabname(name);
        if (tb == null) {
            // The table is made only when there is a part to list, then found again by name to
            // read its iden.
            if (parts.isEmpty()) return;
            settabhead(gettabiden(), 1, 0, name);
            tb = gettabname(name);
            if (tb == null) return;
        }
        long iden = tb.iden();
        int item = tb.item();
        // Rows go after the current last row, and a part already in column 0 is not added again.
        for (String part : parts)
            if (gettabrow(iden, 0, part.toCharArray()) == null)
                settabfild(iden, 0, item++, part.toCharArray());
        // The head is read again before the new row count is written into it.
        tb = gettabname(name);
        if (tb != null) tb.item(item);
        CurIden = iden;
    }

    static tabstru gettabhead(long iden) {
        tabstru tb = null;
        // First type 0 head with this iden, or null when none.
        do tb = Setelem.getnextelem(qio.ltr, qio.ltr.head.atab, tb, qio.btab);
        while (tb != null && (tb.type() != 0 || tb.iden() != iden));
        return tb;
    }

    /**
     * Writes a type 0 table head: par columns, item rows and the table name.
     */
    static void settabhead(long iden, int par, int item, char[] name) {
        // Same layout as settabfild: a 798-byte buffer, text packed into at most 780 units, len
        // the packed size plus 18.
        int[] u = new int[390];
        tabstru tb = new tabstru(Getparam.littleEndian(ByteBuffer.allocate(798)), 0);
        tb.type(0);
        tb.iden(iden);
        tb.par(par);
        tb.item(item);
        tb.lstr(Getparam.strlen(name));
        int j = Pak.eco(name, u, 780);
        tb.ustr(u);
        tb.len(j + 18);
        Setelem.setelem(qio.ltr, qio.ltr.head, tb, qio.btab);
    }
}
