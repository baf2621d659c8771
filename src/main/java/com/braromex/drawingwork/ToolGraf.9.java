package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToolGraf {
    static int gelem = 0; /* сигнатура отрисовываемого элемента */
    static int npoint = 0; /* number point является указатель на номер  точки  который  содержит процедура
	отрисовки  ->  1  -  1  точка,  0  -  2  точка,  -1  -  функция не
	используется для отрисовки */
    static boolean MarkDraft = false; /* Draft или RotDraft */
    static long MarkRectPro = 0;
    static linstru lin = null; //current line or rectangle
    static cirstru cir = null;
    static dugstru dug = null;
    static arcstru arc = null;
    static darstru dar=null;
    static brkstru brk=null;
    static splstru spl=null;
    static polstru pol=null;
    static frgstru frg=null;
    static disstru dis=null;
    static constru con=null;
    static long agrf = 0;
    static dokstru dok=null;
    static prostru pron=null;
    static String old_msg="";
    static double distandisrupt;
    static int MDisrupt(HWND hwnd,int xMsg,WPARAM wParam,char[] buffer) {
        char[] buf=new char[780];
        switch (xMsg){
                case 1:
                    Getparam.strfloat(buf,distandisrupt=Gost.GOST_interval);
                    Braromex.inputDial.start(4, R.string.IDD_MasterDisrupt, Braromex.mContext.getString(R.string.IDM_DisruptPar),Getparam.StringOf(buf));
                    return 1;
                case 3:
                    switch (wParam.LOWORD) {
                        case R.id.IDOK:
                            // The absolute value is taken, so an entry of -5 becomes 5.
                            distandisrupt =Analitic.fabs(Getparam.getnominal(buffer,null));
                            if(agrf!=0) {
                                int epro=qio.ired(qio.ltr, agrf, qio.bgrf);
                                // The distance is applied only when the element read succeeded.
                                if(qio.ie==0) {
                                    dis=new disstru(qio.bgrf.b,epro);
                                    dis.dist(distandisrupt);
                                };
                            }
                            // agrf and dis are reset even when nothing was applied, so each OK
                            // needs a fresh selection.
                            agrf = 0;
                            dis=null;
                            break;
                        default:
                            return 0;
                    };
                    return 1;

            default:
                return(0);
        }
    }
    static void freelem() {
        npoint=0;
        Sendstat.sendmbpcoun(-1);
        old_msg = null;

        wndproec wpro=null;
        if (pron!=null&&!pron.nobld()  ) wpro = Setelem.getwprepro(pron.ep());
        if (wpro!=null) { wpro.chang=pron.chang(); Newmbp.nomarkmbp(wpro);}
        // Only the structure matching gelem is released; the others are left as they are.
        switch (gelem)
        {
            case 1 : if (lin!=null) lin.b=null;
                lin = null; break;
            case 2 : if (cir!=null) cir.b=null; cir = null; break;
            case 3 : case 4 : if (dug!=null) dug.b=null; dug = null; break;
            case 5 : if (pol!=null) pol.b=null; pol = null; break;
            case 6 : if (brk!=null) brk.b=null; brk = null; break;
            case 7 : frg=null; Insfragm.MarkOnly=false; break;
            case 9 : if (dar!=null) dar.b=null; dar = null; break;
            case 10 : if (arc!=null) arc.b=null; arc = null; break;
            case 11 : if (con!=null) con.b=null; con = null; clearbuttoninfo(11); break;
            case 12 : if (spl!=null) spl.b=null; spl = null; break;
            case 24 :
                if (dok!=null) {
                    // The current project record address is kept so that it can be read back into
                    // qio.bpro once the loop has run.
                    long er=qio.bpro.a;
                    prostru prc1= dok.ep1()!=0?Setelem.getepro(dok.ep1()):null;
                    // both linked projects: repaint and reset marked elements
                    for(int ii=0;ii<2;ii++){
                        if(prc1!=null) {
                            wndproec wpr = Setelem.getwprepro(prc1.ep());
                            for (mbpstru mbc=null;
                                 (mbc = Setelem.getnextelem(qio.ltr, prc1.ambp(), mbc, qio.bmbp)) != null;
                                    ) {
                                if (mbc.cbug()!=0) Setprnt.invalidatembp(wpr, mbc);
                                // cbug is cleared on every element, but only elements with a
                                // nonzero cbug are repainted.
                                mbc.cbug(0);
                            };
                        };
                        // On the second pass a zero ep2 keeps prc1, so that project is processed
                        // twice; with ep1 and ep2 both zero, both passes are skipped.
                        prc1= dok.ep2()==0?prc1:Setelem.getepro(dok.ep2());
                    };
                    qio.codired=563;
                    qio.ired(qio.ltr, er, qio.bpro);
                    dok.b=null;
                    dok = null; };
                break;
            case 26 : frg=null; Insfragm.MarkOnly=false;   break;
            case 20 :
            case 21 : MarkDraft = false; MarkRectPro=0;clrmarkgraf(null);
                if(Insfragm.MarkOnly==false&&graf.lastwpr!=null) nomarkgraf(graf.lastwpr,false,false);
                clearbuttoninfo(20);
                Sendstat.setprobkey(2,false);
                break;
        }
        // This runs for every gelem, including unmatched ones.
        Savepage.saveout();
    }
    static long setgelem(ByteBuffer buffer) {
        linstru pL=new linstru(buffer,0L);
        // The undo state is saved before the element is written.
        Newpage.saveundo(true,R.string.PSTR1379);
        pL.ed(Newmbp.getnumgrf());
        // pron must be non-null here and at ep() below.
        long er=Setelem.setelem(qio.ltr, pron, pL, qio.bgrf);
        // After assrntnewmbp the project record is read back through its saved address.
        if (qio.ltr.head.assrntg) {
            long a=qio.bpro.a;
            wndproec w=Setelem.getwprepro(pron.ep());
            if (w!=null) ToolRNet.assrntnewmbp(w);
            qio.codired=564;
            qio.ired(qio.ltr, a, qio.bpro);
        };
        return er;
    };
    static long dokmbp(dokstru dk,mbpstru mb,boolean num) {
        // num selects the flag: true tests solid2, false tests solid1. A set flag returns ed,
        // otherwise et.
        return num? dk.solid2()?mb.ed():mb.et():dk.solid1()?mb.ed():mb.et(); };
};
