/*
 * Draws and measures text made of vector glyphs stored in font ByteBuffers. It handles either one
 * symbol (symtabexec) or a whole marked-up string (txtexec), and builds multi-line paragraphs and
 * auto-sized text boxes on top of them. Each glyph record lists line segments, circles and curve
 * segments in glyph units; these are scaled, slanted and rotated by an affine matrix and sent to
 * graf, or only their extents are collected when measuring. All formatting state (height index,
 * italic, font type, colour, register, variable cursor, box limit) lives in static fields, so
 * setparamfnt and setcolorfnt settings carry into every later call. Paragraph methods split text
 * at line breaks and call txtexec per line, first to measure and then to draw.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class TextFont {
    public static float DefHig;
    public static short DefHInd;
    /**
     * Set by txtexec when a hexagon, triangle or circle frame opens, and cleared at the start of
     * each txtexec call, so afterwards it tells whether such a frame occurred in the last text.
     */
    public static boolean FlagNote;
    /**
     * Control codes in decoded text: Exact, Hexagon, Triangle and Circle open a frame around the
     * following characters and End closes it; Duga opens an arc over them. Duga is honoured only
     * outside ISO mode, the others only while Pak.cordon(reg) is nonzero.
     */
    private static final int FlagCircle=0x94;
    private static final int FlagDuga=0xAB;
    private static final int FlagEnd=0x95;
    private static final int FlagExact=0x91;
    private static final int FlagHexagon=0x92;
    private static final int FlagTriangle=0x93;
    /**
     * Italic shear factor; its magnitude is tan 15° (0.26795), so each glyph unit of y moves a
     * point about 0.268 glyph units along x.
     */
    static final double ctgG= -0.2679491924311227;
    /**
     * Current character height from hfontser; both exec methods reset it from hindex at their
     * start, and txtexec lowers it one step for indices and '/' runs.
     */
    private static double hight= 3.5;
    private static int hindex= 2;
    /**
     * When true, characters get the ctgG shear and circle frames shift their start by the same
     * slant.
     */
    private static boolean italic= true;
    private static final byte noitReg_iso= 0;
    private static final byte noitReg_iso_ru= 2;
    private static char reg;// Регистр текущей буквы
    private static int rgbText=kedr.BLACK;// Цвет текста
    /**
     * 0 selects kedr.allfontA and a scale of 140 glyph units per height; any other value selects
     * allfontB and 100 units. It also indexes ibot, idbot, itop and idtop, so it must be 0, 1 or
     * 2.
     */
    private static int typfnt;
    /**
     * Index offsets in glyph units by typfnt: subscript (ibot), second-level subscript (idbot),
     * superscript (itop), second-level superscript (idtop). Multiplied by skos they give the
     * shift; for type 0 a subscript moves 70/140 = half the height.
     */
    static final double[] ibot={70., 50., 50.};
    static final double[] idbot={270., 190., 190.};
    static final double[] itop={130., 90., 90.};
    static final double[] idtop={330., 230., 230.};
    /**
     * Width limit read while measuring: txtexec stores in LenBox the read position after the last
     * character whose right edge still lies within SizeBox. stirupbox sets SizeBox and reads
     * LenBox back to break lines.
     */
    private static double SizeBox = 0.;
    private static int LenBox = 0;
    /**
     * Read position in symvarbuf of the variable value being emitted; 0 means no value is loaded,
     * so the next call looks the name up again.
     */
    private static int symvar = 0;
    static final char[] symvarbuf = new char[2048];// Переменные
    /**
     * True while characters come from a variable value rather than from the text itself.
     */
    private static boolean symbolvar = false;
    /**
     * The ten selectable heights; hfonts holds the same values as text, and a size index must be
     * below 10.
     */
    static final float[] hfontser= {1.8f,2.5f,3.5f,5.f,7.f,10.f,14.f,20.f,28.f,40.f};
    static final String[] hfonts= {"1.8","2.5","3.5","5","7","10","14","20","28","40"};
    private static final char[] noitChr_iso={};
    private static final byte[] noitReg= {0,1,1,1,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,1,1};// noitalic regist
    private static final char[] noitChr= {};
    private static final int NoItalic= noitChr.length;



    /**
     * Draws (Draf true) or measures (Draf false) the single symbol stepbug, in the register given
     * by the low four bits of word, at pen origin xuz, yuz with no rotation. When measuring,
     * koordr gets the right extent in x and the height asd − qwe in y, and the return value is
     * asd. A zero stepbug draws nothing and gives zero extents. An exception is handed to
     * Braromex.crashdump with stepbug saved, and asd as reached so far is returned.
     */
    public static double symtabexec(wndproec wnd, double xuz, double yuz, char word,char stepbug, boolean Draf,KOORD koordr) {
        int i,j;
        int y1,y2,ygol1;
        double naklon,skos,coussous;
        double yuz_,pomeh,syuz,qwe,asd;
        KOORD[] Koord = new KOORD[4];Analitic.KOORD_(Koord);
        hdrfont Fnt=new hdrfont(null);
        chrstru schr=new chrstru(null,0);
        kordug dss=new kordug(null,0);
        matstru mat=new matstru();
        HPEN pen = null;
        syuz = 0;
        qwe = 0;
        asd = 0;
        try {
            // Measuring starts koordr at zero so the maxima taken later begin from 0.
            if(!Draf&& koordr !=null){
                koordr.x= 0;
                koordr.y= 0;
            }
            // The window's current pen is kept so it can be reselected after drawing.
            if(Draf && wnd !=null){
                if(wnd.hwnd !=null){
                    pen=wnd.hwnd.hpen;
                }
            }
            // Each call starts from the base height, register 0 and no variable being expanded.
            hight = hfontser[hindex];
            reg = (char)0;
            LenBox = 0;
            symvar = 0;
            symbolvar = false;
            // qio.codired is advanced at each stage, so its value shows how far the call got.
            qio.codired=1101;
            if(stepbug!=0){
                HPEN saveObjpen;
                ByteBuffer fnt;
                char codsym;
                reg=(char)(word & 0xF);
                fnt = setgfnt(stepbug);
                // setgfnt returns null when no font of the register covers the code; a space from
                // font [1][0] of the current family is then used instead.
                if(fnt==null){
                    if(typfnt==0)
                        fnt=kedr.allfontA[1][0];
                    else
                        fnt=kedr.allfontB[1][0];
                    codsym=0x20;
                }
                else
                    codsym=stepbug;
                qio.codired=1102;
                Fnt.font=fnt;
                schr.b =fnt;
                // Character records are 12 bytes long and follow a 4-byte header, counted from the
                // font's first code; with chrbeg 0x20, code 0x41 is read at (0x41 − 0x20)·12 + 4 =
                // 400.
                schr.m=(codsym - Fnt.chrbeg())*12+4;
                // skos converts glyph units to drawing units: for type 0, 140 glyph units span
                // Gost.regau(hight); types 1 and 2 use 100. naklon sets pen thickness, from the
                // height except for type 2, which takes kedr.GOST_Sline.
                switch(typfnt){
                    case 1:
                        skos=Gost.regau(hight)/100;
                        naklon=skos;
                        break;
                    case 2:
                        skos=Gost.regau(hight)/100;
                        naklon=Gost.regau(kedr.GOST_Sline)/20;
                        break;
                    default:
                        skos=Gost.regau(hight)/140;
                        naklon=skos;
                }
                saveObjpen=null;
                // The pen width is derived from naklon, and the previously selected object is kept
                // to restore after the symbol.
                if(Draf)
                    saveObjpen=graf.SelectObject(wnd,penfont(wnd, Gost.gauge(naklon)*10.));
                coussous=0;
                qio.codired=1103;
                // The shear is cancelled for characters listed with their register in
                // noitChr/noitReg, and in ISO mode also for those in noitChr_iso when the register
                // matches the cordon setting.
                if (italic){
                    coussous=ctgG;
                    for(i=0;i<NoItalic;i++)
                        if((noitReg[i]==reg)&&(noitChr[i]==codsym)){
                            coussous=0.;
                            break;
                        }
                    if(qio.isISO()&&(coussous!=0.)){
                        if((Pak.cordon()&&(reg==0))||(!Pak.cordon()&&reg==2)){
                            for(i=0;i<noitChr_iso.length;i++)
                                if(noitChr_iso[i]==codsym){
                                    coussous=0.;
                                    break;
                                }
                        }
                    }
                }
                qio.codired=1104;
                // Matrix used through Analitic.fmat as x' = a0·x + b0·y + c0, y' = a1·x + b1·y +
                // c1. Column a scales glyph x, b carries the shear (−skos·coussous) and flips
                // glyph y (−skos), and c places the glyph.
                mat.a[0]=skos;
                mat.a[1]=0.;
                mat.b[0]= -mat.a[0]*coussous;
                mat.b[1]= -mat.a[1]*coussous -skos;
                // The offsets are chosen so the glyph point (smaller left edge, Bas) lands exactly
                // on (xuz + syuz, yuz): the left bearing is subtracted and the shear of the
                // baseline is added back.
                pomeh=Math.min(schr.Lx1(),schr.Lx2());
                yuz_=Fnt.Bas();
                mat.c[1]=syuz+(coussous*yuz_-pomeh)*skos;
                // mat.c[1] briefly holds the x offset, which is then moved into c[0] and replaced
                // by the y offset.
                yuz_*=skos;
                mat.c[0]= mat.c[1]+xuz;
                mat.c[1]=yuz_+yuz;
                qio.codired=1105;
                if (Draf){
                    // Each line entry holds two points of two bytes; each coordinate is the 16-bit
                    // value at that byte offset masked to 8 bits. A second point whose y byte is
                    // 0xFF marks a circle: its x is a radius in glyph units, so Koord[1] becomes
                    // the centre, Koord[0] the point radius·skos to its right, and outcirc draws
                    // it.
                    if(schr.nli()!=0){
                        y2=schr.lin();
                        y1=schr.nli();
                        for (i=0;i< y1;i++) {
                            ygol1=0;
                            for (j=0;j<2;j++) {
                                Koord[j].x= fnt.getShort(y2)&255;
                                Koord[j].y= fnt.getShort(y2+1)&255;
                                if (j!=0) {
                                    if (fnt.get(y2+1) == -1)
                                        ygol1 = 1;
                                    else Analitic.fmat(Koord[j], mat, Koord[j]);
                                } else Analitic.fmat(Koord[j], mat, Koord[j]);
                                y2+=2;
                            }
                            if (ygol1 == 0)
                                graf.outline(wnd, Koord);
                            else {
                                Koord[1].y = Koord[0].y;
                                pomeh = Koord[1].x * skos;
                                Koord[1].x = Koord[0].x;
                                Koord[0].x += pomeh;
                                graf.outcirc(wnd, Koord);
                            }
                        }
                    }
                    qio.codired=1106;
                    // Curve segments are 12-byte kordug records: two end points in glyph units and
                    // two inner points stored at 100 times scale. All four are transformed and
                    // passed to outpoly as ends first, inner points after.
                    y1=schr.ndu();
                    for (i=0;i<y1; i++){
                        dss.b=fnt;
                        dss.m=schr.dug()+i*12;
                        Koord[0].x= dss.x0();
                        Koord[0].y= dss.y0();
                        Koord[1].x= dss.x3();
                        Koord[1].y= dss.y3();
                        Koord[2].x= (double)dss.x1()/100;
                        Koord[2].y= (double)dss.y1()/100;
                        Koord[3].x= (double)dss.x2()/100;
                        Koord[3].y= (double)dss.y2()/100;
                        for (j=0;j<4;j++)
                            Analitic.fmat(Koord[j],mat,Koord[j]);
                        graf.outpoly(wnd, Koord);
                    }
                }
                qio.codired=1107;
                // Advance is the glyph's full width, right edge minus left edge, times skos; edges
                // 10..80 with skos 0.025 move the pen 1.75.
                pomeh=Math.max(schr.Rx1(),schr.Rx2())-Math.min(schr.Lx1(),schr.Lx2());
                syuz+=skos*pomeh;
                // When measuring, the glyph's Top and Bot at its right edge are transformed; their
                // y values, each clamped against 0, give the vertical extents, and the x gives the
                // right extent.
                if (!Draf && koordr !=null) {
                    Koord[0].x = Koord[1].x = pomeh;
                    Koord[0].y = schr.Top();
                    Koord[1].y = schr.Bot();
                    for (i = 0; i < 2; i++)
                        Analitic.fmat(Koord[i], mat, Koord[i]);
                    qwe = Math.min(0, Koord[0].y);
                    asd = Math.max(0, Koord[1].y);
                    koordr.x = Math.max(Koord[0].x, koordr.x);
                }
                syuz=Math.max(syuz,0.);
                if(Draf)
                    graf.SelectObject(wnd,saveObjpen);
            }
            qio.codired=1108;
            if (!Draf && koordr != null) {
                koordr.x = Math.max(syuz, koordr.x);
                koordr.y = asd - qwe;
            }
            if(Draf)
                graf.SelectObject(wnd,pen);
            return asd;
        }catch (Exception e) {
            // The failing symbol is recorded before the crash dump, and the function still returns
            // the extent reached.
            Braromex.stepbug=stepbug;
            Braromex.crashdump(26,word,e);
        }
        return asd;
    }
    /**
     * Draws one symbol; wnd must be usable by graf and by penfont.
     */
    static void drafsymtab(wndproec wnd, double xuz, double yuz, char word,char codsymb) {
        symtabexec(wnd,xuz,yuz,word,codsymb,true,null);
    }
    /**
     * Measures one symbol without drawing; koordr receives its width and height.
     */
    public static double dimensymtab(char word,char codsymb,KOORD koordr) {
        return symtabexec(null,0.,0.,word,codsymb,false,koordr);
    }
    /**
     * Scans the fonts of the current register, in the family chosen by typfnt, and returns the
     * first whose range chrbeg..chrend contains codsymb. It returns null when reg is not below
     * allfontA.length, when a null entry comes before a match, or when no font matches. It reads
     * the static reg, so the register must be set first.
     */
    public static ByteBuffer setgfnt(char codsymb) {
        ByteBuffer fontgot;
        hdrfont FPReg;
        if (reg >= kedr.allfontA.length)return null;
        for(int i = 0; i < kedr.allfontA[reg].length; i++){
            fontgot = typfnt == 0 ? kedr.allfontA[reg][i]:   kedr.allfontB[reg][i];
            if (fontgot==null)
                return null;
            FPReg = new hdrfont(fontgot);
            if (codsymb >= FPReg.chrbeg() && codsymb <= FPReg.chrend())
                return fontgot;
        }
        return null;
    }
    /**
     * Creates a solid pen in rgbText. For DXF output, ft is stored in Savepage.Dxfwidth and the
     * pen width is 1. Otherwise the width is Gost.regau(ft)·wnd.zmx rounded, raised to 1 if it
     * rounds to 0; 0.3·2 = 0.6 gives 1, and 0.2 gives 0, which becomes 1.
     */
    public static HPEN penfont( wndproec wnd, double ft) {
        int wd;
        if(graf.OutDxf){
            Savepage.Dxfwidth=ft;
            return graf.CreatePen(0,1.,rgbText);
        }
        wd=(int)(Gost.regau(ft)*wnd.zmx+.5);
        if (wd == 0) wd = 1;
        return graf.CreatePen(0,wd,rgbText);
    }
    /**
     * Arc over a run of text, from NachLine to KonLine through the chord midpoint moved a quarter
     * of Gost.regau(hight) sideways. The function returns that quarter when drawing and KonLine.y
     * less it when measuring; txtexec stores the result in qwe.
     */
    public static double draftcodduga( wndproec wnd, KOORD KonLine,KOORD NachLine,boolean Drawing) {
        double koordy;
        dugstru dug;
        double x,y,ugol;
        koordy = Gost.regau(hight)/4;
        if( Drawing ) {
            // Little-endian arc record: length 74, typg 4, typl 2, then three points: start, end
            // and the point the arc passes through.
            dug=new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)),0);
            dug.len(74);
            dug.typg(4);
            dug.typl((byte) 2);
            dug.xy(0).x(NachLine.x);
            dug.xy(0).y(NachLine.y);
            dug.xy(1).x(KonLine.x);
            dug.xy(1).y(KonLine.y);
            x = (NachLine.x + KonLine.x) * .5;
            y = (NachLine.y + KonLine.y) * .5;
            // The offset direction is the chord angle minus π/2. A chord from NachLine (10,0) to
            // KonLine (0,0) has angle 0, so the midpoint (5,0) moves to (5, −H/4), where H is
            // Gost.regau(hight).
            ugol = Math.atan2( (NachLine.y - KonLine.y),(NachLine.x - KonLine.x)) - kedr.pi * 0.5;
            x += Math.cos(ugol) * koordy;
            y += Math.sin(ugol) * koordy;
            dug.xy(2).x(x);
            dug.xy(2).y(y);
            graf.draftdug(wnd, dug);
            dug.b = null;
        } else koordy = KonLine.y - koordy;
        return koordy;
    }
    /**
     * Rectangle frame around text running from KonLine to NachLine, 2H tall along y and starting
     * H/2 below the line, where H = Gost.regau(hight). qwert.a gets the H/2 the frame adds past
     * the text end. The function returns H/2 when drawing and KonLine.y − H/2 when measuring.
     */
    static double draftflagexact( wndproec wnd, KOORD KonLine,KOORD NachLine,double_ qwert,boolean Drawing) {
        KOORD[] Koord=Analitic.KOORD_(4);
        double ygol1,width1,yuz;
        int i;
        matstru mat=new matstru();
        linstru line;
        yuz=Gost.regau(hight)*0.5;
        qwert.a=Gost.regau(hight) * 0.5;
        if(Drawing){
            line = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
            line.len(54);
            line.typg(1);
            line.typl((byte) 2);
            // The points are moved into a frame with KonLine at the origin and the line along +x,
            // the shape is built there, and then it is rotated back. This happens only when
            // Analitic.bcmp(ygol1, 0.) holds; otherwise the raw coordinates are used.
            ygol1 = Math.atan2( (NachLine.y - KonLine.y), (NachLine.x - KonLine.x));
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(-ygol1);
                mat.a[1] = Math.sin(-ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                // These translation terms make fmat send KonLine to (0,0): for KonLine (kx, ky), x
                // becomes cos·kx + sin·ky − sin·ky − cos·kx = 0, and y likewise becomes 0.
                mat.c[0] = mat.a[1] * KonLine.y - mat.a[0] * KonLine.x;
                mat.c[1] = -mat.a[1] * KonLine.x - mat.a[0] * KonLine.y;
                Analitic.fmat(Koord[0], mat, KonLine);
                Analitic.fmat(Koord[1], mat, NachLine);
            } else {
                Koord[0].x = KonLine.x;
                Koord[0].y = KonLine.y;
                Koord[1].x = NachLine.x;
                Koord[1].y = NachLine.y;
            }
            // Short text is padded so the frame is exactly 2H wide: span 2 with H 3.5 gives width1
            // = 3.5 − 1 = 2.5 and a width of 2 + 5 = 7. Longer text gets H/2 on each side, span +
            // H in all.
            if(Koord[1].x-Koord[0].x < Gost.regau(hight))//Если текст меньше флажка
                width1 = Gost.regau(hight)-(Koord[1].x-Koord[0].x)*.5;
            else width1=yuz;
            Koord[0].x-=width1;
            Koord[0].y-=yuz;
            Koord[1].x+=width1;
            Koord[1].y-=yuz;
            // Corners 0 and 1 lie on the lower side and 2 and 3 are 2H further along y, ordered so
            // that consecutive pairs, with wraparound, form the edges.
            Koord[3].x=Koord[0].x;
            Koord[3].y=Koord[0].y+Gost.regau(hight)*2;
            Koord[2].x=Koord[1].x;
            Koord[2].y=Koord[1].y+Gost.regau(hight)*2;
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(ygol1);
                mat.a[1] = Math.sin(ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = KonLine.x;
                mat.c[1] = KonLine.y;
                for (i = 0; i < 4; i++)
                    Analitic.fmat(Koord[i], mat, Koord[i]);
            }
            // Edge i joins corner i to corner i+1, and the last edge joins corner 3 back to 0.
            for (i = 0; i < 4; i++) {
                line.xy(0).x( Koord[i].x );
                line.xy(0).y( Koord[i].y );
                line.xy(1).x( (Koord[i == 3 ? 0 : i + 1].x) );
                line.xy(1).y( (Koord[i == 3 ? 0 : i + 1].y) );
                graf.draftlin(wnd, line);
            }
        } else yuz=KonLine.y-yuz;
        return yuz;
    }
    /**
     * Hexagon frame in the same 2H band as the rectangle, starting H/2 below the line, with
     * pointed ends reaching H/√3 (0.57735·H) beyond the vertical sides. qwert.a reports that extra
     * length, and the return value follows the rectangle's rule.
     */
    static double draftflaghexagon(wndproec wnd, KOORD KonLine,KOORD NachLine,double_ qwert,boolean Drawing) {
        KOORD[] Koord = Analitic.KOORD_(6);
        double ygol1,width1,yuz,bok;
        int i;
        matstru mat=new matstru();
        linstru line;
        yuz=Gost.regau(hight)*0.5;
        qwert.a=Gost.regau(hight) * 0.5773502691896257;
        if(Drawing){
            line = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
            line.len(54);
            line.typg(1);
            line.typl((byte) 2);
            ygol1 = Math.atan2( (NachLine.y - KonLine.y), (NachLine.x - KonLine.x));
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(-ygol1);
                mat.a[1] = Math.sin(-ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = mat.a[1] * KonLine.y - mat.a[0] * KonLine.x;
                mat.c[1] = -mat.a[1] * KonLine.x - mat.a[0] * KonLine.y;
                Analitic.fmat(Koord[0], mat, KonLine);
                Analitic.fmat(Koord[1], mat, NachLine);
            } else {
                Koord[0].x = KonLine.x;
                Koord[0].y = KonLine.y;
                Koord[1].x = NachLine.x;
                Koord[1].y = NachLine.y;
            }
            // Short text widens the flat part to H/cos 30°: with H 3.5 and span 2, width1 =
            // 1.75/0.866 − 1 = 1.02, giving a flat width of 4.04. Longer text gets no padding.
            if(Koord[1].x-Koord[0].x < Gost.regau(hight))//Если текст меньше флажка
                width1 = (yuz/0.8660254037844386)-((Koord[1].x-Koord[0].x)*.5);
            else width1=0;
            Koord[0].x-=width1;
            Koord[1].x+=width1;
            Koord[0].y-=yuz;
            Koord[1].y-=yuz;
            Koord[4].x=Koord[0].x;
            Koord[4].y=Koord[0].y+Gost.regau(hight)*2;
            Koord[3].x=Koord[1].x;
            Koord[3].y=Koord[1].y+Gost.regau(hight)*2;
            // Vertices: 0 lower-left, 1 lower-right, 2 right point at mid-height, 3 upper-right, 4
            // upper-left, 5 left point. The index wrap closes the outline.
            bok=Gost.regau(hight) * 0.5773502691896257;
            Koord[2].x=Koord[3].x+bok;
            Koord[2].y=Koord[5].y=(Koord[1].y+Koord[3].y)*0.5;
            Koord[5].x=Koord[0].x-bok;
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(ygol1);
                mat.a[1] = Math.sin(ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = KonLine.x;
                mat.c[1] = KonLine.y;
                for (i = 0; i < 6; i++)
                    Analitic.fmat(Koord[i], mat, Koord[i]);
            }
            for (i = 0; i < 6; i++) {
                line.xy(0).x( Koord[i].x );
                line.xy(0).y( Koord[i].y );
                line.xy(1).x( (Koord[i == 5 ? 0 : i + 1].x) );
                line.xy(1).y( (Koord[i == 5 ? 0 : i + 1].y) );
                graf.draftlin(wnd, line);
            }
        } else yuz=KonLine.y-yuz;
        return yuz;
    }
    /**
     * Triangle frame with its back side across the line and its tip ahead of the text, at a
     * half-angle of 15°. The half-base grows by rad1·tan 15°, with rad1 from Analitic.radius, and
     * the tip sits height1/tan 15° from the back, so qwert.a = tip distance − rad1. With H 3.5 and
     * rad1 10: width1 2.68, height1 6.18, tip 23.06, qwert.a 13.06.
     */
    static double draftflagtriangle(wndproec wnd, KOORD KonLine,KOORD NachLine,double_ qwert,boolean Drawing) {
        KOORD[] Koord = Analitic.KOORD_(3);
        double ygol1,yuz,tanuz,rad1,width1,height1,x;
        int i;
        matstru mat=new matstru();
        linstru line;
        yuz=Gost.regau(hight)*0.5;
        ygol1=0.2617993877991494;//Угол равный 15 градусов
        tanuz=Math.sin(ygol1)/Math.cos(ygol1);// Тангенс 15 градусов;
        rad1=Analitic.radius(NachLine,KonLine);
        width1=rad1*tanuz;// Половина от основания треугольника
        height1=Gost.regau(hight)+width1;// Высота треугольника
        x=height1/tanuz;
        qwert.a=x-rad1;
        if(Drawing){
            line = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
            line.len(54);
            line.typg(1);
            line.typl((byte) 2);
            ygol1 = Math.atan2( (NachLine.y - KonLine.y), (NachLine.x - KonLine.x));
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(-ygol1);
                mat.a[1] = Math.sin(-ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = mat.a[1] * KonLine.y - mat.a[0] * KonLine.x;
                mat.c[1] = -mat.a[1] * KonLine.x - mat.a[0] * KonLine.y;
                Analitic.fmat(Koord[0], mat, KonLine);
                Analitic.fmat(Koord[1], mat, NachLine);
            } else {
                Koord[0].x = KonLine.x;
                Koord[0].y = KonLine.y;
                Koord[1].x = NachLine.x;
                Koord[1].y = NachLine.y;
            }
            // The back side runs from H/2 + width1 below the line to 2·height1 beyond that, so its
            // midpoint, where the tip is placed, lies H/2 on the other side of the line.
            Koord[0].x-=yuz;
            Koord[0].y-=yuz;
            Koord[1].x+=yuz;
            Koord[1].y-=yuz;
            Koord[2].x=Koord[0].x;
            Koord[0].y-=width1;
            Koord[2].y=Koord[0].y+height1*2;
            Koord[1].y=(Koord[0].y+Koord[2].y)*0.5;
            Koord[1].x=Koord[0].x+x;
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(ygol1);
                mat.a[1] = Math.sin(ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = KonLine.x;
                mat.c[1] = KonLine.y;
                for (i = 0; i < 3; i++)
                    Analitic.fmat(Koord[i], mat, Koord[i]);
            }
            for (i = 0; i < 3; i++) {
                line.xy(0).x( Koord[i].x );
                line.xy(0).y( Koord[i].y );
                line.xy(1).x( (Koord[i == 2 ? 0 : i + 1].x) );
                line.xy(1).y( (Koord[i == 2 ? 0 : i + 1].y) );
                graf.draftlin(wnd, line);
            }
        } else yuz=KonLine.y-yuz;
        return yuz;
    }
    /**
     * Circle around the text: the centre is midway along it and H/2 off the line; the radius is H
     * for text shorter than H, otherwise (span + H)/2. qwert.a is H/2. With italic on, the start x
     * first moves by H·ctgG.
     */
    static double draftflagcircle(wndproec wnd, KOORD KonLine,KOORD NachLine,double_ qwert,boolean Drawing) {
        KOORD[] Koord = Analitic.KOORD_(2);
        double ygol1,yuz,width1;
        int i;
        matstru mat=new matstru();
        cirstru circle;
        yuz=Gost.regau(hight)*0.5;
        qwert.a=yuz;
        if(Drawing){
            circle = new cirstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
            circle.len(54);
            circle.typg(1);
            circle.typl((byte) 2);
            ygol1 = Math.atan2( (NachLine.y - KonLine.y), (NachLine.x - KonLine.x));
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(-ygol1);
                mat.a[1] = Math.sin(-ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = mat.a[1] * KonLine.y - mat.a[0] * KonLine.x;
                mat.c[1] = -mat.a[1] * KonLine.x - mat.a[0] * KonLine.y;
                Analitic.fmat(Koord[0], mat, KonLine);
                Analitic.fmat(Koord[1], mat, NachLine);
            } else {
                Koord[0].x = KonLine.x;
                Koord[0].y = KonLine.y;
                Koord[1].x = NachLine.x;
                Koord[1].y = NachLine.y;
            }
            if(italic) Koord[0].x+=Gost.regau(hight)*ctgG;
            width1=Analitic.fabs(Koord[0].x-Koord[1].x);
            // With H 3.5, span 2 gives radius 3.5 and span 9 gives (9 + 3.5)/2 = 6.25.
            if(width1<Gost.regau(hight))//Если текст меньше флажка
                width1=Gost.regau(hight);
            else width1=(width1+Gost.regau(hight))*0.5;
            Koord[1].x=(Koord[1].x+Koord[0].x)*0.5;
            Koord[1].y+=yuz;
            // Koord[1] becomes the centre and Koord[0] a point on the circle, the pair order that
            // the circle record takes.
            Koord[0].x=Koord[1].x+width1;
            Koord[0].y=Koord[1].y;
            if (Analitic.bcmp(ygol1,0.)) {
                mat.a[0] = Math.cos(ygol1);
                mat.a[1] = Math.sin(ygol1);
                mat.b[0] = -mat.a[1];
                mat.b[1] = mat.a[0];
                mat.c[0] = KonLine.x;
                mat.c[1] = KonLine.y;
                for (i = 0; i < 2; i++)
                    Analitic.fmat(Koord[i], mat, Koord[i]);
            }
            circle.xy(0).x( Koord[0].x );
            circle.xy(0).y( Koord[0].y );
            circle.xy(1).x( Koord[1].x );
            circle.xy(1).y( Koord[1].y );
            graf.draftcir(wnd, circle);
        } else yuz=KonLine.y-yuz;
        return yuz;
    }
    /**
     * Returns one character of a variable's value per call, for text where the name after a '{'
     * ends at '}'. On the first call (symvar 0) the name is uppercased, packed by Pak.pakr and
     * looked up in qio.ltr.head.avar; types 1 and 2 are formatted as numbers, and type 3 is
     * unpacked as a string. A missing '}', a name of 256 characters or more, an unknown name or
     * another type returns s without writing word.
     */
    public static int getsymvar(lnkspace co,char[] bufpar,int s,char[] word) {
        int k,len;
        char c;
        varstru var=null;
        int[] word_=new int[128];
        symbolvar=false;
        if(symvar==0){
            k=Getparam.strchr(bufpar,s,'}');
            if(k<0) return s;
            len=k-s;
            if(len>=256) return s;
            Getparam.memcpy(symvarbuf,bufpar,s,len);
            symvarbuf[len]=0;
            Getparam.uperstr(symvarbuf,symvarbuf);
            k=Pak.pakr(len,symvarbuf,word_,128,3);
            do {
                var=Setelem.getnextelem(co, qio.ltr.head.avar, var, qio.bmod);
            } while( var != null && !(var.lenam()==k && Getparam.intequ(var.name(),word_,(k/2))) );
            if(var==null) return s;
            symvarbuf[0]=0;
            switch( var.type()){
                case 1:
                case 2:
                    Getparam.catfloat(symvarbuf, Getparam.valprec(var));
                    break;
                case 3:
                    // String bytes follow the name: their count is the record length less the name
                    // length and 26. The unpacked text is cut at lstr.
                    len=var.len() - var.lenam() - 26;
                    Pak.pakrun(len, var.name(var.lenam()), symvarbuf, 2048, 5);
                    symvarbuf[var.lstr()]=0;
                    break;
                default:
                    return s;
            }
        }
        // The next value character goes to word[0], and s moves back to the '{', so the caller
        // reads '{' again and returns for the next character. At the value's end symvar resets,
        // word[0] becomes 0 and the index after '}' is returned. For {A} holding 12, the calls
        // yield '1', then '2', then 0 past the '}'.
        c=symvarbuf[symvar++];
        if(c==0) {
            symvar=0;
            k= Getparam.strchr(bufpar,s,'}');
            if(k<0) return s;
            word[0]=0;
            return k+1;
        }
        symbolvar=true;
        while( s>=0 && bufpar[s] != '{' ){
            --s;
        }
        word[0]=c;
        return s;
    }
    /**
     * Draws (Draf) or measures a decoded copy of bufpar from N, rotated by angRad about (xuz,
     * yuz). It handles markup: '{name}' variables unless ShowVar, '\' escapes for indices and
     * overline, '/' runs, '@' register switches, and frame and arc codes. When measuring, koordr
     * must be non-null and gets the width in x and the height asd − qwe in y; the return value is
     * asd. Drawing needs a window usable by penfont.
     */
    public static double txtexec(wndproec wnd, double xuz, double yuz, double angRad, char[] bufpar, int N, boolean Draf, KOORD koordr) {
        int i,j,k,s_next;
        int y1,y2,ygol1;
        int mast,Tsc,perv;
        int ind_niz,ind_verh,ind_niz2,ind_verh2,nadcherk;
        short rx1_pr,rx2_pr;
        double skos,naklon,cbulg,yuz_,pomeh,syuz,xuz_,dlyna,geb,sdvig,ysdv,shir;
        double qwe,asd,cos_z,sin_z;
        char flag,word_next,codsym,znak;
        char[] word=new char[2];
        char[] bufpar_ = Pak.undecode(bufpar,N);// копия строки Де Код
        double_ qwert=new double_();
        KOORD[] Koord = new KOORD[4];Analitic.KOORD_(Koord);
        KOORD Konline = new KOORD();
        KOORD Nachline = new KOORD();
        hdrfont Fnt=new hdrfont(null);
        chrstru schr=new chrstru(null,0);
        kordug dss=new kordug(null,0);
        matstru mat=new matstru();
        HPEN pen = null;
        HPEN saveObjpen = null;
        HPEN saveobj = null;
        ByteBuffer fontgot;

        if( wnd !=null){
            if(wnd.hwnd !=null){
                pen=wnd.hwnd.hpen;
            }
        }
        cos_z=Math.cos(angRad);
        sin_z=Math.sin(angRad);
        if (!Draf) {
            koordr.x = 0;
            koordr.y = 0;
        }
        hight = hfontser[hindex];
        reg = (char)0;
        FlagNote = false;
        LenBox = 0;
        symvar = 0;
        symbolvar = false;
        flag = (char)0;
        asd = 0;
        dlyna = 0;
        xuz_ = 0;
        syuz = 0;
        qwe = 0;
        geb = 0;
        s_next = 0;
        mast = 0;// 1 - флажок начат, начальная точка ещё не взята
        // Tsc marks a '/' run drawn one height step smaller until a space; perv stays 1 until the
        // first character, so no leading gap is added.
        Tsc = 0;
        perv = 1;
        // Index state: ind_verh and ind_niz for superscript and subscript, the ...2 flags for a
        // second level, and nadcherk for an overline. Every backslash resets all of them.
        ind_niz = 0;
        ind_verh = 0;
        ind_niz2 = 0;
        ind_verh2 = 0;
        nadcherk = 0;
        // Right edges of the previous glyph, compared with this glyph's left edges to choose the
        // gap.
        rx1_pr = 0;
        rx2_pr = 0;

        glav:
        while (true) {
            word_next = bufpar_[s_next++];
            if (word_next == (char)0) break;
            // Codes 0x18 and 0x1A are skipped without output.
            if (word_next == (char)0x18 || word_next == (char)0x1A) continue;
            if (!qio.isISO() && word_next == FlagDuga) {
                flag = (char) FlagDuga;
                mast = 1;
                continue;
            }
            // Opening a frame sets mast, so the next drawn character fixes the frame start.
            if (Pak.cordon(reg) != 0) {
                switch (word_next) {
                    case FlagExact:
                        flag = word_next;
                        mast = 1;
                        continue;
                    case FlagHexagon:
                    case FlagTriangle:
                    case FlagCircle:
                        FlagNote=true;
                        flag = word_next;
                        mast = 1;
                        continue;
                    case FlagEnd:
                        // End draws the open frame only if a character followed its opening (mast
                        // 0). It then adds the frame's extra length to the pen, xuz_ and dlyna so
                        // the text continues past it. An End with no frame open adds 0.
                        qwert.a = 0;
                        switch (flag) {
                            case FlagExact:
                                if (mast == 0) qwe = draftflagexact(wnd, Konline, Nachline, qwert, Draf);
                                flag = 0;
                                break;
                            case FlagHexagon:
                                if (mast == 0) qwe = draftflaghexagon(wnd, Konline, Nachline, qwert, Draf);
                                flag = 0;
                                break;
                            case FlagTriangle:
                                if (mast == 0) qwe = draftflagtriangle(wnd, Konline, Nachline, qwert, Draf);
                                flag = 0;
                                break;
                            case FlagCircle:
                                if (mast == 0) qwe = draftflagcircle(wnd, Konline, Nachline, qwert, Draf);
                                flag = 0;
                                break;
                        }
                        syuz += qwert.a;
                        xuz_ += qwert.a;
                        dlyna += qwert.a;
                        continue;
                }
            }
            // An arc closes at the first character for which Getparam.istf holds, provided at
            // least one character came after its opening.
            if (flag == FlagDuga && Getparam.istf(word_next) && mast == 0) {
                qwe = draftcodduga(wnd, Konline, Nachline, Draf);
                flag = 0;
            }
            if (!qio.ltr.head.ShowVar && word_next == '{') { // имя переменной
                s_next = getsymvar(qio.ltr, bufpar_, s_next, word);
                // The variable supplies this character; 0 means its value ended and the scan has
                // moved past '}'.
                word_next = word[0];
                if (word_next == 0) continue;
            }
            if (word_next == '\\') { // \| \^ - верхний индекс, \_ - нижний, \- - черта
                // An escape restarts at base height from the furthest x reached and clears the
                // index state, so an index lasts until the next backslash. Modifiers chain, each
                // followed by reading another character; the first ordinary one ends the escape
                // and is drawn. 'X\^2\_3' puts 2 and 3 both from X's end, since '^' and '_' reset
                // syuz to xuz_, which only non-index characters move.
                hight = hfontser[hindex];
                syuz = dlyna;
                k = 1;
                ind_niz = 0;
                ind_verh = 0;
                ind_niz2 = 0;
                ind_verh2 = 0;
                nadcherk = 0;
                while (k != 0) {
                    if (!symbolvar) {
                        znak = bufpar_[s_next++];
                    } else {
                        s_next = getsymvar(qio.ltr, bufpar_, s_next, word);
                        znak = word[0];
                        // An exhausted variable value gives 0, and the loop reads on.
                        if (znak == 0) continue;
                    }
                    // End of text inside an escape ends the whole string.
                    if (znak == (char)0) break glav;
                    if (znak != '-') {
                        // 'n' only sets a space as the pending character; the loop still reads the
                        // next one.
                        if (znak == 'n') {
                            word_next = ' ';
                            continue;
                        }
                        // A second '^' or '|' in the same escape marks a second-level superscript;
                        // outside ISO the height drops one step when above the smallest size.
                        if (znak == '|' || znak == '^') {
                            if (ind_verh != 0) ind_verh2 = 1;
                            else ind_verh = 1;
                            if (!qio.isISO() && hindex != 0)
                                hight = hfontser[hindex - 1];
                            syuz = xuz_;
                            word_next = znak;
                            continue;
                        }
                        if (znak == '_') {
                            if (ind_niz != 0) ind_niz2 = 1;
                            else ind_niz = 1;
                            if (!qio.isISO() && hindex != 0)
                                hight = hfontser[hindex - 1];
                            word_next = znak;
                            syuz = xuz_;
                            continue;
                        }
                        word_next = znak;
                    } else {
                        word_next = znak;
                        if ((ind_niz | ind_verh) == 0) {
                            nadcherk = 1;
                            continue;
                        }
                    }
                    k = 0;
                }
                // Previous edges are zeroed, so the gap after an escape depends only on whether
                // this glyph's two left edges differ.
                Tsc = 0;
                rx1_pr = 0;
                rx2_pr = 0;
            }
            codsym = ' ';
            // Inside a '/' run, every character except a space is drawn one size step smaller
            // (outside ISO and above the smallest size); the space ends the run at base height.
            // The '/' itself keeps the current height because Tsc is set after this check.
            if (Tsc != 0) {
                if (word_next == ' ') {
                    hight = hfontser[hindex];
                    Tsc = 0;
                } else if (!qio.isISO() && hindex != 0)
                    hight = hfontser[hindex - 1];
            }
            if (word_next == '/') Tsc = 1;
            // '@' takes the next character. If Getparam.istu rejects it, its low four bits become
            // the register and it is not drawn: 0x33 gives 3, while 0x35 gives 5, which falls back
            // to 0. Otherwise the register becomes 0 and that character is drawn.
            if (word_next == '@') {
                if (!symbolvar) {
                    word_next = bufpar_[s_next++];
                } else {
                    s_next = getsymvar(qio.ltr, bufpar_, s_next, word);
                    word_next = word[0];
                    if (word_next == 0) continue;
                }
                if (word_next == 0) break;
                Getparam.nstat = 0;
                if (!Getparam.istu(word_next)) {
                    reg = (char) (word_next & 0xF);
                    if (reg >= 4) reg = 0;
                    if (!symbolvar) continue;
                    s_next = getsymvar(qio.ltr, bufpar_, s_next, word);
                    word_next = word[0];
                } else reg = 0;
            }
            if (word_next == 0) break;
            // A character that no font covers is drawn as a space from font [1][0]; codsym stays '
            // '.
            fontgot = setgfnt(word_next);
            if (fontgot == null) {
                if (typfnt == 0)
                    fontgot = kedr.allfontA[1][0];
                else
                    fontgot = kedr.allfontB[1][0];
            } else codsym = word_next;
            Fnt.font = fontgot;
            schr.b = fontgot;
            schr.m = (codsym - Fnt.chrbeg()) * 12 + 4;
            switch (typfnt) {
                case 1:
                    skos = Gost.regau(hight) / 100;
                    naklon = skos;
                    break;
                case 2:
                    skos = Gost.regau(hight) / 100;
                    naklon = Gost.regau(kedr.GOST_Sline)/20;
                    break;
                default:
                    skos = Gost.regau(hight) / 140;
                    naklon = skos;
            }
            // The pen is recreated only when naklon differs from the last character's value (geb);
            // the previously selected object is restored after each character.
            if (Draf) {
                if (saveobj == null || naklon != geb)
                    saveobj = penfont(wnd, Gost.gauge(naklon)*10.);
                saveObjpen = graf.SelectObject(wnd, saveobj);
                geb = naklon;
            }
            cbulg = 0.0;
            if (italic) {
                cbulg = ctgG;
                // The exclusion list is skipped only for code 0xB4 in register 0 while
                // Pak.cordon() is false.
                if (Pak.cordon() || reg != 0 || codsym != '\u00b4') {
                    for (i = 0; i < NoItalic; i++)
                        if ((noitReg[i] == reg) && (noitChr[i] == codsym)) {
                            cbulg = 0.0;
                            break;
                        }
                }
                if (qio.isISO() && (cbulg != 0.)
                        && ((Pak.cordon() && (reg == (char) 0)) || (!Pak.cordon() && reg == (char) 0x02))) {
                    for (i = 0; i < noitChr_iso.length; i++) {
                        if (noitChr_iso[i] == codsym) {
                            cbulg = 0.0;
                            break;
                        }
                    }
                }
            }
            // Same glyph matrix as in symtabexec with both columns rotated by angRad: a =
            // skos·(cos, sin), b = the rotated (−skos·cbulg, −skos).
            mat.a[0] = skos * cos_z;
            mat.a[1] = skos * sin_z;
            mat.b[0] = -mat.a[0] * cbulg + mat.a[1];
            mat.b[1] = -mat.a[1] * cbulg - mat.a[0];
            pomeh = Math.min(schr.Lx1(), schr.Lx2());
            yuz_ = Fnt.Bas();
            if (perv == 0) { // межсимвольный интервал
                // The gap is 20 glyph units, halved when the spaces between the previous right
                // edges and this glyph's left edges differ between the two rows. Previous 80/80
                // with left 10/10 gives 70 = 70 and a full gap; left 10/0 gives 70 vs 80 and a
                // half gap.
                sdvig = 20. * skos;
                if (rx1_pr - schr.Lx1() != rx2_pr - schr.Lx2())
                    sdvig *= 0.5;
                syuz += sdvig;
            }
            // Vertical index shift in drawing units: outside ISO it comes from the typfnt tables,
            // positive for subscripts and negative for superscripts. In ISO only superscripts
            // move, by −1.35·H.
            if (ind_niz != 0 && !qio.isISO()) {
                sdvig = ibot[typfnt] * skos;
                if (ind_niz2 != 0)
                    sdvig = idbot[typfnt] * skos;
            } else sdvig = 0.;
            if (ind_verh != 0) {
                if (!qio.isISO()) {
                    sdvig = itop[typfnt] * -skos;
                    if (ind_verh2 != 0)
                        sdvig = idtop[typfnt] * -skos;
                } else sdvig = 1.35 * -Gost.regau(hight);
            }
            // With kedr.RnetFrame set, characters inside a frame get an extra −H/2 shift.
            if (flag != 0 && flag != FlagDuga && kedr.RnetFrame)
                sdvig -= Gost.regau(hight) * 0.5;
            // Local x is the pen position, plus the shear of the shift and of the baseline, minus
            // the left bearing, so the point (left edge, Bas) lands on (syuz + sdvig·cbulg,
            // sdvig). That pair is then rotated by angRad and moved to (xuz, yuz).
            mat.c[1] = syuz + sdvig * cbulg + (cbulg * yuz_ - pomeh) * skos;
            ysdv = sdvig + yuz_ * skos;
            mat.c[0] = mat.c[1] * cos_z - sin_z * ysdv + xuz;
            mat.c[1] = mat.c[1] * sin_z + ysdv * cos_z + yuz;
            // The first character after a frame or arc code fixes its start at glyph x 0 and y 200
            // (type 0) or 140; for frames, y is lowered by half of Bas.
            if (flag != 0 && mast != 0) {
                Konline.x = 0;
                if (typfnt == 0) Konline.y = 200;
                else Konline.y = 140;
                if (flag != FlagDuga) Konline.y -= Fnt.Bas() * 0.5;
                Analitic.fmat(Konline, mat, Konline);
                mast = 0;
            }
            if (Draf) {
                if (schr.nli() != 0) {
                    y2 = schr.lin();
                    y1 = schr.nli();
                    for (i = 0; i < y1; i++) {
                        ygol1 = 0;
                        for (j = 0; j < 2; j++) {
                            Koord[j].x = fontgot.getShort(y2) & 255;
                            Koord[j].y = fontgot.getShort(y2 + 1) & 255;
                            if (j != 0) {
                                if (fontgot.get(y2 + 1) == -1)
                                    ygol1 = 1;
                                else Analitic.fmat(Koord[j], mat, Koord[j]);
                            } else Analitic.fmat(Koord[j], mat, Koord[j]);
                            y2 += 2;
                        }
                        if (ygol1 == 0)
                            graf.outline(wnd, Koord);
                        else {
                            Koord[1].y = Koord[0].y;
                            pomeh = Koord[1].x * skos;
                            Koord[1].x = Koord[0].x;
                            Koord[0].x += pomeh;
                            graf.outcirc(wnd, Koord);
                        }
                    }
                }
                y1 = schr.ndu();
                for (i = 0; i < y1; i++) {
                    dss.b = fontgot;
                    dss.m = schr.dug() + i * 12;
                    Koord[0].x = dss.x0();
                    Koord[0].y = dss.y0();
                    Koord[1].x = dss.x3();
                    Koord[1].y = dss.y3();
                    Koord[2].x = (double) dss.x1() / 100;
                    Koord[2].y = (double) dss.y1() / 100;
                    Koord[3].x = (double) dss.x2() / 100;
                    Koord[3].y = (double) dss.y2() / 100;
                    for (j = 0; j < 4; j++)
                        Analitic.fmat(Koord[j], mat, Koord[j]);
                    graf.outpoly(wnd, Koord);
                }
            }
            // Advance by the glyph's full width in drawing units; syuz carries the pen along the
            // line.
            shir = Math.max(schr.Rx1(), schr.Rx2()) - Math.min(schr.Lx1(), schr.Lx2());
            syuz += skos * shir;
            if (Draf) {
                // The overline runs from 10 units left of the ink to 10 units right of it, at
                // glyph y 5.
                if (nadcherk != 0) {
                    Koord[0].x = Math.min(schr.Lx1(), schr.Lx2()) - 10.;
                    Koord[1].x = Math.max(schr.Rx1(), schr.Rx2()) + 10.;
                    Koord[0].y = Koord[1].y = 5.;
                    for (i = 0; i < 2; i++)
                        Analitic.fmat(Koord[i], mat, Koord[i]);
                    graf.outline(wnd, Koord);
                }
            } else {
                // Measurement: the transformed Top and Bot at the right edge give the extents; qwe
                // keeps the smallest y and asd the largest. While the running right extent is
                // within SizeBox, LenBox moves to the read position after this character.
                Koord[0].x = Koord[1].x = shir;
                Koord[0].y = schr.Top();
                Koord[1].y = schr.Bot();
                for (i = 0; i < 2; i++)
                    Analitic.fmat(Koord[i], mat, Koord[i]);
                qwe = Math.min(qwe, Koord[0].y);
                asd = Math.max(asd, Koord[1].y);
                koordr.x = Math.max(Koord[0].x, koordr.x);
                if (SizeBox >= koordr.x)
                    LenBox = s_next;
            }
            // Only non-index characters move xuz_, the x where following indices start; dlyna
            // keeps the furthest x.
            if ((ind_niz | ind_verh) == 0)
                xuz_ = syuz;
            dlyna = Math.max(syuz, dlyna);
            rx1_pr = schr.Rx1();
            rx2_pr = schr.Rx2();
            // While a frame or arc is open, its end point follows the right edge of each
            // character.
            if (flag != 0) {
                Nachline.x = shir;
                if (typfnt == 0) Nachline.y = 200;
                else Nachline.y = 140;
                if (flag != FlagDuga) Nachline.y -= Fnt.Bas() * 0.5;
                Analitic.fmat(Nachline, mat, Nachline);
            }
            if (Draf) graf.SelectObject(wnd, saveObjpen);
            perv = 0;
        }
        // A frame or arc still open at the end of the text is closed here, and a frame's extra
        // length is added to the measured width.
        qwert.a = 0;
        if (flag != FlagDuga) {
            switch (flag) {
                case FlagExact:
                    if (mast == 0) qwe = draftflagexact(wnd, Konline, Nachline, qwert, Draf);
                    break;
                case FlagHexagon:
                    if (mast == 0) qwe = draftflaghexagon(wnd, Konline, Nachline, qwert, Draf);
                    break;
                case FlagTriangle:
                    if (mast == 0) qwe = draftflagtriangle(wnd, Konline, Nachline, qwert, Draf);
                    break;
                case FlagCircle:
                    if (mast == 0) qwe = draftflagcircle(wnd, Konline, Nachline, qwert, Draf);
                    break;
            }
        } else if (mast == 0) qwe = draftcodduga(wnd, Konline, Nachline, Draf);
        if (!Draf) {
            koordr.x = Math.max(dlyna + qwert.a, koordr.x);
            koordr.y = asd - qwe;
        } else graf.SelectObject(wnd, pen);
        return asd;
    }
    static void draftext(wndproec wnd, double x, double y, double angRad, char[] text) {
        txtexec(wnd, x, y, angRad, text, 0, true, null);
    }
    static void draftext(wndproec wnd, double x, double y, double angRad, char[] text,int N) {
        txtexec(wnd, x, y, angRad, text, N, true, null);
    }
    /**
     * Measures text with Braromex.wpro at the origin and angle 0; tochka receives the width and
     * height.
     */
    public static double dimentext(char[] text, KOORD tochka) {
        return txtexec(Braromex.wpro , 0., 0., 0., text, 0, false,tochka);
    }
    public static double dimentext(char[] text,int N, KOORD tochka) {
        return txtexec(Braromex.wpro , 0., 0., 0., text,N,false,tochka);
    }
    /**
     * Applies a size index only when it is below 10 and non-negative; italic and font type are
     * always set, and tip true selects type 1.
     */
    public static void setparamfnt(short size, boolean Curs, boolean tip) {
        if(size<10){
            hight=hfontser[size];
            hindex=size;
        }
        italic=Curs;
        typfnt=tip?1:0;
    }
    public static void setparamfnt(short size, boolean Curs, int tip) {
        if(size<10){
            hight=hfontser[size];
            hindex=size;
        }
        italic=Curs;
        typfnt=tip;
    }
    /**
     * Sets the colour for pens made afterwards by penfont and returns the previous colour, so
     * callers can restore it.
     */
    public static int setcolorfnt(int col_f){
        int back;
        back=rgbText;
        rgbText=col_f;
        return back;
    }
    /**
     * Line step for a size index: for type 0, height·22/14; for other types, height·17/10; then
     * passed through Gost.regau. Size 2 (3.5) gives 5.5 or 5.95 before regau. Sizes of 10 and up
     * give 0.
     */
    public static double hstep(int size) {
        double x;
        if (size<10){
            if(typfnt==0){
                x=hfontser[size]*22.;
                x/=14;
            }
            else {
                x=hfontser[size]*17.;
                x/=10;
            }
            x= Gost.regau(x);
        }
        else x=0;
        return x;
    }
    /**
     * Step for a size index: for type 0, height/14·4 + height; for other types, height/10·4 +
     * height. Size 2 gives 4.5 or 4.9 before Gost.regau, and sizes of 10 and up give 0.
     */
    public static double hstepshe(char size){
        double x;
        if (size<10){
            if(typfnt==0){
                x=hfontser[size];
                x/=14;
            }
            else {
                x=hfontser[size];
                x/=10;
            }
            x=x*4+hfontser[size];
            x= Gost.regau(x);
        }
        else x=0;
        return x;
    }

    /**
     * Expands variables in str starting at index 0.
     */
    public static char[] txtinsertvar( lnkspace co, char[] str, boolean s) {
        return txtinsertvar(co, str,0,s);
    }
    /**
     * Returns a new zero-terminated copy of str from N with each '{name}' replaced, one character
     * at a time, through getsymvar. When s is true and ShowVar is false, the text is copied
     * without expansion. The buffer starts at the text length plus two and grows by 256 whenever a
     * character and terminator would not fit.
     */
    public static char[] txtinsertvar(lnkspace co, char[] str,int N, boolean s) {
        char[] string = new char[Getparam.strlen(str) + 2];
        char[] word = new char[2];
        char c;
        int i=0;
        if (s && !qio.ltr.head.ShowVar) {
            Getparam.strcpy(string,str);
            return string;
        }
        symvar = 0;
        symbolvar = false;
        while(true) {
            c = str[N];
            // The copy stops only at a zero in the last slot of str; zeros before it are copied
            // through.
            if (c == 0 && N >= str.length-1) {
                string[i] = 0;
                break;
            }

            N++;
            if (c == '{') {
                N = getsymvar(co, str, N, word);
                c = word[0];
                if (c == 0) continue;
            }
            if ((i + 2) > string.length) {
                char[] string_ = new char[string.length + 256];
                Getparam.strcpy(string_, string);
                string = string_;
            }
            string[i++] = c;
        }
        return string;
    }
    /**
     * Measures a multi-line paragraph whose lines end at a zero, CR LF, ESC (27) or the pair '/n'.
     * Koord.x gets the widest line; Koord.y gets the first line's height minus its return value,
     * plus hstep per further line, plus the last line's return value, which also goes to stepy[0].
     * It returns the line count. Three lines with height 5, return 1.2 and hstep 6 give 3.8 + 12 +
     * 1.2 = 17.
     */
    public static int dimenabsaz(char[] str, KOORD Koord, double hstep, double[] stepy) {
        int len, len_s, j, n, dl;
        char[] st=new char[2048 + 1];
        char[] stroka;
        KOORD koord = new KOORD();
        double yucom;
        stroka = txtinsertvar(qio.ltr, str,true);
        if (stroka == null) return 0;
        n = 0;
        yucom = 0;
        Koord.x = 0;
        Koord.y = 0;
        len = Getparam.strlen(stroka);
        len_s = 0;
        j = 0;
        do {
            if(stroka[j]==0 || ((stroka[j]==13 && stroka[j+1]==10) || stroka[j]==27||(stroka[j] == 47 &&
                    stroka[j + 1] == 110))) {
                dl = j - len_s;
                // Lines longer than 2048 characters are cut to fit st.
                if(dl>2048)dl=2048;
                Getparam.memcpy(st, stroka, len_s, dl);
                st[dl] = 0;
                // ESC is one character and CR LF and '/n' are two; the final zero also skips two,
                // which ends the loop.
                if(stroka[j]==27)j++;
                else j+=2;
                yucom = txtexec(Braromex.wpro, 0, 0, 0, st, 0, false, koord);
                Koord.x = Math.max(Koord.x, koord.x);
                if (n == 0)
                    Koord.y = koord.y - yucom;
                n++;
                len_s = j;
            } else j++;
        } while (j <= len);
        if(n>1)
            Koord.y += hstep *(n -1);
        Koord.y += yucom;
        if(stepy!=null)
            stepy[0] = yucom;
        return n;
    }
    /**
     * Draws the paragraph line by line, each line hstep further along y than the last. text0Bc1M2R
     * aligns each line within width dlyna using its measured width: 0 left at koord.x, 1 centred,
     * 2 right; other values keep the previous x (0 for the first line). Line origins are rotated
     * by ugol about koord, and each line is drawn at angle ugol.
     */
    public static void draftabsaz(wndproec pw, KOORD koord, double ugol, char[] str, double hstep, int boxposit, int text0Bc1M2R, double dlyna) {
        char[] st=new char[2048 + 1];
        char[] stroka;
        KOORD Koord = new KOORD();
        KOORD Koord_ = new KOORD();
        KOORD koord0y = new KOORD();
        int len, len_s, j, dl;
        matstru mat=new matstru();

        stroka = txtinsertvar(qio.ltr, str, true);
        if (stroka == null) return;
        // boxposit counts from 1, so 0 and 1 both start at koord.y, and each higher value starts
        // one hstep earlier.
        if (boxposit > 0) boxposit--;
        Koord.y=koord.y-boxposit*hstep;
        len = Getparam.strlen(stroka);
        double xwpk=-koord.x;double ywpk=-koord.y;
        double isn=Math.sin(ugol);double cos=Math.cos(ugol);
        mat.a[0]= cos;      mat.a[1]= isn;
        mat.b[0]=-mat.a[1]; mat.b[1]= mat.a[0];
        // Translation for a rotation about koord: a point p maps to koord + R(ugol)·(p − koord).
        mat.c[0]=xwpk*cos - ywpk*isn -xwpk;
        mat.c[1]=isn*xwpk + cos*ywpk -ywpk;
        mat.inv=false;
        j = 0;
        len_s = 0;
        do {
            if(stroka[j]==0 || ((stroka[j]==13 && stroka[j+1]==10) || stroka[j]==27||(stroka[j] == 47 &&
                    stroka[j + 1] == 110))) {
                dl = j - len_s;
                if(dl>2048)dl=2048;
                Getparam.memcpy(st, stroka, len_s, dl);
                st[dl] = 0;
                if(stroka[j]==27)j++;
                else j+=2;
                // Each line is measured first for its width, then drawn at the aligned position.
                txtexec(Braromex.wpro, 0, 0, 0, st, 0, false, koord0y);
                switch (text0Bc1M2R) {
                    case 0:
                        Koord.x=koord.x;
                        break;
                    case 1:
                        // With dlyna 40 and a line width of 30, centring adds 5 and right
                        // alignment adds 10.
                        Koord.x=koord.x+(dlyna-koord0y.x)*0.5;
                        break;
                    case 2:
                        Koord.x=koord.x+dlyna-koord0y.x;
                        break;
                }
                Analitic.fmat(Koord_,mat,Koord);
                txtexec(pw, Koord_.x, Koord_.y, ugol, st, 0, true, null);
                Koord.y+=hstep;
                len_s = j;
            } else j++;
        } while (j <= len);
    }

    /**
     * Recomputes a text box record from its text. It decodes the text stored after the 66-byte
     * fixed part, expands variables and removes old ESC breaks. It then either wraps lines to the
     * box width, when auto-size is set on the width axis, or sets the width from the text, and it
     * sets height, line count nstr and text offset yyt. corn 0 means width runs along x; otherwise
     * along y. If any ESC was removed or inserted, the record is rebuilt through MasterAp.settxi.
     */
    public static txistru stirupbox(prostru pro, txistru txi) {
        int dl, j, k, n, len, iret, len_s;
        char[] st = new char[2048 + 1];
        char[] stroka;
        char[] text;
        double width_g, gab_sin;
        KOORD Koord = new KOORD();
        double[] stepy = new double[2];
        iret = txi.len() - 66;
        // No text beyond the fixed part leaves the record unchanged.
        if (iret == 0) return txi;
        text = new char[txi.ltxt() + 6];
        text[Pak.dco(text, txi.ltxt() + 2, txi.utxt(), iret)] = 0;
        stroka = txtinsertvar(qio.ltr, text,true);
        if (stroka == null) {
            // qio.ie is set to 1 when expansion gives no result.
            qio.ie = 1;
            return txi;
        }
        k = 0;
        iret = 0;
        len = Getparam.strlen(stroka);
        do {
            // ESC breaks from an earlier wrap are removed so wrapping restarts from the plain
            // text; iret records that the text changed.
            if(stroka[k]==27){
                Getparam.memcpy(stroka,k,stroka,k+1,len-k);
                len--;
                stroka[len]=0;
                iret=1;
            }
            else k++;
        }while( k<len);
        setparamfnt(txi.hitxt(), txi.ital(), txi.typf());
        dimenabsaz(stroka, Koord, hstep(txi.hitxt()), null);
        // width_g and gab_sin are the offsets between the G and R corner 1 along and across the
        // width axis, kept so R follows when G moves.
        if (txi.corn() == 0) {
            width_g = Analitic.fabs(txi.xyG(1).x() - txi.xyR(1).x());
            gab_sin = Analitic.fabs(txi.xyR(1).y() - txi.xyG(1).y());
        } else {
            gab_sin = Analitic.fabs(txi.xyG(1).x() - txi.xyR(1).x());
            width_g = Analitic.fabs(txi.xyR(1).y() - txi.xyG(1).y());
        }
        if (txi.corn() == 0 ? txi.autox() : txi.autoy()) {
            // SizeBox becomes the box extent along the text direction, the limit txtexec checks
            // while measuring.
            if (txi.corn() == 0)
                SizeBox = txi.xyG(1).x() - txi.xyG(0).x();
            else SizeBox = txi.xyG(1).y() - txi.xyG(0).y();
            j = 0;
            k = 0;
            n = 0;
            do {
                if (stroka[k] == 0 || (stroka[k] == 13 && stroka[k + 1] == 10) || stroka[k] == 27 ||
                        (stroka[k] == 47 && stroka[k + 1] == 110)) {
                    dl = k - j;
                    if(dl>2048)dl=2048;
                    Getparam.memcpy(st, stroka, j, dl);
                    st[dl] = 0;
                    txtexec(Braromex.wpro, 0, 0, 0, st, 0, false, Koord);
                    if (LenBox != 0 && LenBox < dl) {
                        // строка не влезает в рамку: вставляем перенос
                        if ((len + 3) > stroka.length) {
                            char[] stroka_ = new char[stroka.length + 16];
                            Getparam.strcpy(stroka_, stroka);
                            stroka_[len + 1] = 0;
                            stroka_[len + 2] = 0;
                            stroka = stroka_;
                        }
                        // ESC goes in right after the last character that fit; the rest shifts one
                        // place right, and the shortened line is measured again from j. A line
                        // whose first character already overflows (LenBox 0) is not split. Breaks
                        // fall at character positions, not word boundaries: LenBox 7 in a
                        // 10-character line splits it into 7 and 3.
                        len_s = j + LenBox;
                        Getparam.memmove(stroka, len_s + 1, stroka, len_s, len + 1 - len_s);
                        stroka[len_s] =(char) 0x1B;
                        len++;
                        iret = 1;
                        k = j;
                    } else {
                        n++;
                        if (stroka[k] == 27) k++;
                        else k += 2;
                        j = k;
                    }
                } else k++;
            } while (k <= len);
        }
        else {
            // Without auto width, the box width becomes the widest line and the R corner follows
            // at the same offset.
            if (txi.corn() == 0 ) {
                txi.xyG(1).x((float) (txi.xyG(0).x() + Koord.x));
                txi.xyR(1).x((float) (txi.xyG(1).x() + width_g));
            }
            else {
                txi.xyG(1).y((float) (txi.xyG(0).y() + Koord.x));
                txi.xyR(1).y((float) (txi.xyG(1).y() + width_g));
            }
            // Lines are counted at zeros, CR LF and '/n', each of which skips two characters.
            k = 0;
            n = 0;
            do {
                if (stroka[k] == 0 || (stroka[k] == 13 && stroka[k + 1] == 10) || (stroka[k] == 47 && stroka[k + 1] == 110)) {
                    n++;
                    k += 2;
                } else k++;
            } while (k <= len);
        }
        // The second measurement includes any inserted breaks and puts the last line's return
        // value in stepy[0].
        dimenabsaz(stroka, Koord, hstep(txi.hitxt()), stepy);
        if (txi.corn() == 0) {
            // The height is taken from the text unless auto height is on and the box is already
            // taller.
            if (!txi.autoy() || Koord.y > (txi.xyG(1).y() - txi.xyG(0).y())) {
                txi.xyG(1).y((float) (txi.xyG(0).y() + Koord.y));
                txi.xyR(1).y((float) (txi.xyG(1).y() + gab_sin));
            }
        }
        else if (!txi.autox() || Koord.y > (txi.xyG(1).x() - txi.xyG(0).x())) {
                txi.xyG(1).x((float) (txi.xyG(0).x() + Koord.y));
                txi.xyR(1).x((float) (txi.xyG(1).x() + gab_sin));
            }
        txi.nstr(n);
        if (txi.corn() == 0) {
            // yyt is the far edge less the last line's return value; with auto height it moves
            // back by half the spare height, so a box of 30 with text of 20 moves it by 5.
            txi.yyt((float) (txi.xyG(1).y() - stepy[0]));
            if (txi.autoy()) {
                txi.yyt(txi.yyt() -
                        (float) ((txi.xyG(1).y() - txi.xyG(0).y() - Koord.y) * 0.5));
            }
        }
        else {
            txi.yyt((float) (txi.xyG(1).x() - stepy[0]));
            if (txi.autox()) {
                txi.yyt(txi.yyt() -
                        (float) ((txi.xyG(1).x() - txi.xyG(0).x() - Koord.y) * 0.5));
            }
        }
        // Stores the changed text back into the record, passing twice the char count as the
        // length.
        if (iret != 0) txi = MasterAp.settxi(pro, txi, stroka, stroka.length*2);

        return txi;
    }

}
