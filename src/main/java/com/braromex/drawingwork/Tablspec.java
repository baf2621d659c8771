package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Table records share one store and are told apart by type. Type 0 is a table head with iden,
 * column count (par) and row count (item). Type 1 is a column title keyed by iden and par. Type 2
 * is a cell keyed by iden, par and item.
 */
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
    static long CurIden;
    static int RegTab, LeftView,TopView;
    static char[] NameProTab;
    static float[] ys=new float[nIdc];
    static boolean iStr, BlockEnd;
    static int iItem, iSubItem, keys;
    static boolean reundonau;
    static utbstru undot,reunt;
    static long stept;
    static int[] xo=new int[3];
    static int[] yo=new int[3];
    static mxtstru sqmx;
    static stbst stbt;
    static boolean SortFactUndo;

    /**
     * Empties both the undo and redo chains and disables their buttons, resetting the step counter
     * and sort flag with them.
     */
    static void clrundo(HWND hwnd){
        utbstru u,r;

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

    /**
     * Linear scan that returns the first type 0 record whose decoded, trimmed name compares equal
     * to txt, or null. The stored length includes an 18-byte fixed part, hence len()-18.
     */
    static tabstru gettabname(char[] txt){
        tabstru tb;
        char[] buf=new char[1028];
        tb=null;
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
            // Cells are compared after variable substitution; when that yields null, the raw text
            // is used.
            rez=TextFont.txtinsertvar(qio.ltr,buf,false);
            if(rez!=null) Getparam.strcpy(buf,rez);
            if(!Getparam.strcmp(buf,txt)) return tb;
        }
    }

    /**
     * Returns null when no cell exists at that column and row.
     */
    static tabstru gettabfild(long iden,int par, int item){
        tabstru tb;

        tb=null;
        for(;;){
            tb=Setelem.getnextelem(qio.ltr , qio.ltr.head.atab, tb, qio.btab);
            if(tb==null) break;
            if(tb.type()!=2)    continue;
            if(tb.iden()!=iden) continue;
            if(tb.par()!=par) continue;
            if(tb.item()==item) break;
        }
        return tb;
    }

    /**
     * Returns one more than the sum of all table idens. With idens 1 and 2 the result is 4. While
     * idens are positive, it exceeds every existing one.
     */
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
            if(tb.type()==0) iden+=tb.iden();
        }
        return iden;
    }

    /**
     * Stores one cell as a new type 2 record in a zeroed 798-byte buffer. The length is the
     * encoded size plus 18, so 10 encoded bytes give 28. Always returns false.
     */
    static boolean settabfild(long iden,int par, int item, char[] str)
    {
        int i, j;
        tabstru tb;

        i=Getparam.strlen(str);
        tb=new tabstru(Getparam.zero(ByteBuffer.allocate(798)),0);
        tb.type(2);
        tb.iden(iden);
        tb.item(item);
        tb.par(par);
        tb.lstr(i);
        j=Pak.eco(str, tb.ustr(),i+2);
        tb.len(j+18);
        Setelem.setelem(qio.ltr,qio.ltr.head,tb,qio.btab);
        tb.b = null;
        return false;
    }

    static void setedittab(HWND hwnd, tabstru tb){
        short item;
        setheadtab(hwnd,tb);
        item=tb.item();
        // Sorting is offered only when the table has more than one row.
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Sort),item>1);
        Braromex.dlgSpec.mList=setlisttab(CurIden);
        Braromex.dlgSpec.setListSpec();
    }

    /**
     * Header line: the first column prefix, then the type 1 titles for par 1..par in order. A
     * missing title is skipped along with its prefix, so later titles shift left.
     */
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
        // Selection returns to the first cell whenever a table is shown.
        iItem=0;
        iSubItem=0;
        Braromex.dlgSpec.headTab=Getparam.colum(1)+Braromex.mContext.getString(R.string.MSTR967);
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

    /**
     * Returns one string per row of table iden, or null without a type 0 head. Every row gets each
     * column prefix even without a cell there, so the columns stay aligned.
     */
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
                // Cells whose row index lies outside 0..item-1 are ignored; two cells in the same
                // place are both appended.
                if ((j>=0)&&(j<item)) mList[j]+=Getparam.StringOf(str);
            }
        }
        return mList;
    }

    static int SpecificDlg(HWND hwnd, int msg, WPARAM wParam, LPARAM lParam) {
        return 1;
    }

    static void creatlistspec(){

    }
}
