package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToolRNet {
    static boolean TwoPoint;
    static long AssTwoPoint;
    static boolean AssOptim;
    static boolean AssGenVar;
    static boolean AssComment;
    static double AssOrtoPer=15;
    static boolean AssRntDesign;
    static long numrnt;
    static long mtos1;
    static long mtos2;
    static gpistru grpi;
    static int typR=0;
    static int dimcurs;
    static boolean design=false;
    static int AssAxial=3;
    static int AssTBegin=0;
    static long currnt;
    static long curarnt;
    static int curdim;
    static boolean AssNoShow = true;
    static boolean noshow;
    static boolean wal = true;
    static char[] nominal = new char[262];
    static sxystru sxy = null;
    static char badge = '\0';
    static char[] comment = new char[262];
    static boolean ChangeCom = false;
    static boolean excom = false;

    static void setassign(prostru prost, mbpstru elem1){
        long beforebase;
        long_ poorcur = new long_();
        long_ spdcur = new long_();
        mbpstru elemb = new mbpstru(Getparam.zero(ByteBuffer.allocate(48)),0);
        mbpstru elemb1 = new mbpstru(Getparam.zero(ByteBuffer.allocate(48)),0);
        mxtstru top,p,p1;

        if (prost.nobld() &&  (AssOptim || AssGenVar || Setup.assignrnet)){
            ComDgn.comdgn(R.string.MSTR537);
            setrnetassign(true);
            return;
        }
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        qio.EnterCriticalSection(qio.CritEvent);
        Getparam.memcpy(elemb.b, elem1.b, elem1.m, elem1.len() );
        mbpstru elem = null;
        top=p=null;
        // copy the elements that may still be fixed into a work list
        while ((elem=Setelem.getnextelem(qio.ltr,prost.ambp(),elem,qio.bmbp))!=null){
            p1 = new mxtstru(elem.len());
            if (elem.nofix() || elem.nobld() || elem.fixSTP()) continue;
            // In two-point mode only the base and the element whose et equals AssTwoPoint stay in
            // the list.
            if (TwoPoint && elem.et()!=elemb.et() && elem.et()!=AssTwoPoint) continue;
            Getparam.memcpy(p1.mem, 0, elem.b, elem.m, elem.len());
            // Pushing onto the head builds the work list in reverse of getnextelem order.
            p1.next = top;
            top = p1;
        }
        if (top != null) {
            Newpage.saveundo(true, R.string.PSTR1397);
            Newpage.BlockSaveUndo=true;
            sxy = Newmbp.creatsxy();
            sxy = Newmbp.addallsxy(prost.ambp(), sxy, false);
            // break cleanup skips the fix write-back and the redraw but still frees the list.
            // break noWindow also skips freeing the list and resetting the counters. Both paths
            // still clear sxy and grpi.
            noWindow: {
                cleanup: {
                    if (!TwoPoint){
                        grpi = creatgpi(prost,false);
                        if (grpi==null) { ComDgn.comdgn(R.string.MSTR1256); break cleanup;}
                    }else{
                        grpi = null;
                    }
                    nominal[0] = '\0';
                    wal=true;
                    if (!TwoPoint) setassradius(prost, top);
                    typR=0;
                    if (!TwoPoint && (Setup.assignrnet || AssTBegin!=2)){
                        setassignort(prost,elemb, top);
                        if (qio.ie != 0) break cleanup;
                    }else{
                        dimcurs=0;
                        mtos1=0;
                        mtos2=0;
                        char[] comg1=null, comg2=null;
                        // Pass 0 pairs elements by xp and marks them fix 1. Pass 1 pairs them by
                        // yp and marks them fix 2. In pass 1 only fix 2 excludes an element, so
                        // points fixed in pass 0 can be used again.
                        for (int deltaaxial=0; deltaaxial <2; deltaaxial++){
                            for (mxtstru q=top; q!=null; q=q.next) {
                                process: {
                                    mbpstru elem2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(q.mem)), 0);
                                    if (elem2.et() == elemb.et()) break process;
                                    if (deltaaxial == 0) {
                                        if (!TwoPoint) {
                                            if (elem2.fix()!=0) break process;
                                            if (!ifassoptim(deltaaxial, elemb, elem2)) break process;
                                        }
                                        if (Analitic.dcmp(elem2.xp(),elemb.xp())<0) curdim=1;
                                        else curdim=2;
                                    }else if (deltaaxial==1){
                                        if (!TwoPoint && (elem2.fix()==2 || !ifassoptim(deltaaxial, elemb, elem2))) break process;
                                        if (Analitic.dcmp(elem2.yp(),elemb.yp())>0) curdim=1;
                                        else curdim=2;
                                    }
                                    // The pre-increment gives every created dimension a fresh
                                    // number from the page header.
                                    numrnt = ++qio.ltr.head.nrnt;
                                    design = AssRntDesign;
                                    rntstru rltst = setrnet(prost, spdcur);
                                    curarnt=spdcur.ax;
                                    currnt=numrnt;
                                    rltst.arr1(true);
                                    rltst.arr2(true);
                                    // Integer division swaps 1 and 2 (2/1=2, 2/2=1). The base is
                                    // clicked on the opposite side, then the value is swapped back
                                    // for elem2. curdim must be 1 or 2 here, because 0 would throw
                                    // and 3 would give 0.
                                    curdim=2/curdim;
                                    poorcur.ax=defclick(prost, rltst, elemb.et());
                                    if (AssComment) comg1=Getparam.addstrint(comg1, elemb.et()).toCharArray();
                                    curdim=2/curdim;
                                    defclick(prost, rltst, elem2.et());
                                    if (deltaaxial == 0) elem2.fix(1);
                                    else elem2.fix(2);
                                    elemb.fix(elem2.fix());
                                    if (AssComment) comg2=Getparam.addstrint(comg2, elem2.et()).toCharArray();
                                    beforebase = elem2.et();
                                    firstnominal(prost, rltst, false, false);
                                    if (AssOptim){
                                        // elemb1 keeps the first partner. Later elements are
                                        // compared against it to decide whether they join the same
                                        // dimension.
                                        Getparam.memcpy(elemb1.b, elem2.b, elem2.m, elem2.len() );
                                        for (p=top; p!=null; p=p.next) {
                                            mbpstru elem3 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(p.mem)), 0);
                                            if (elem3.et() == elemb.et()) continue;
                                            if (deltaaxial == 0){
                                                if (elem3.fix()!=0) continue;
                                                // An element that fails the check against the base
                                                // is clicked on the base side, and the base is
                                                // marked fixed with the same value.
                                                if (!ifassoptim(deltaaxial, elemb, elem3)){
                                                    curdim=2/curdim;
                                                    defclick(prost, rltst, elem3.et());
                                                    curdim=2/curdim;
                                                    elem3.fix(1);
                                                    elemb.fix(1);
                                                    if (AssComment) comg1=Getparam.addstrint(comg1, elem3.et()).toCharArray();
                                                    continue;
                                                }
                                                if (Analitic.dcmp(elem3.xp(),elemb1.xp())!=0 && ifassoptim(deltaaxial, elemb1, elem3)) continue;
                                            }else if (deltaaxial ==1){
                                                if (elem3.fix()==2) continue;
                                                if (!ifassoptim(deltaaxial, elemb, elem3)){
                                                    curdim=2/curdim;
                                                    defclick(prost, rltst, elem3.et());
                                                    curdim=2/curdim;
                                                    elem3.fix(2);
                                                    elemb.fix(2);
                                                    if (AssComment) comg1=Getparam.addstrint(comg1,elem3.et()).toCharArray();
                                                    continue;
                                                }
                                                if (Analitic.dcmp(elem3.yp(),elemb1.yp())!=0 && ifassoptim(deltaaxial, elemb1, elem3)) continue;
                                            }
                                            defclick(prost, rltst, elem3.et());
                                            if (deltaaxial == 0) elem3.fix(1);
                                            else elem3.fix(2);
                                            elemb.fix(elem3.fix());
                                            if (AssComment) comg2=Getparam.addstrint(comg2,elem3.et()).toCharArray();
                                        }
                                    }
                                    spdstru clkrr = Setelem.creatspd(qio.ltr, prost.aclk(), 26, 1, poorcur, qio.bclk);
                                    fixcorn(prost, rltst, sxy, clkrr, false);
                                    if (AssComment){
                                        sprtcomment(comg1,comg2, deltaaxial);
                                        // The comment buffers are reset so the next dimension
                                        // starts its lists empty.
                                        comg2=null;
                                        comg1=null;
                                    }
                                    if (AssGenVar) Model.assgenvar(elemb.et(), beforebase, deltaaxial);
                                    rntok(Braromex.hwndTool);
                                    nominal[0]='\0';
                                }
                                if (!TwoPoint) Braromex.setcursorHOUR(Braromex.hWndKedr);
                            }
                            // After the first pass, later dimensions are created with dimcurs 1.
                            dimcurs=1;
                        }
                    }
                    // carry the fix state from the work list back to the elements
                    elem=null;
                    while ((elem=Setelem.getnextelem(qio.ltr ,prost.ambp(), elem, qio.bmbp))!=null){
                        // The base takes the fix state from elemb. An element that is already
                        // fixed keeps its value. Only a free element takes the state from its
                        // work-list copy.
                        if (elemb.et()==elem.et()) elem.fix(elemb.fix());
                        if (elem.fix()!=0) continue;
                        for (p=top; p!=null; p=p.next) {
                            mbpstru elem2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(p.mem)), 0);
                            if (elem.et()==elem2.et()){
                                elem.fix(elem2.fix());
                                break;
                            }
                        }
                    }
                    wndproec pr = Setelem.getwprepro(prost.ep());
                    if (pr==null) break noWindow;
                    graf.InvalidateRect(pr.hwnd, null, true);
                }
                // Unlinking each node lets the copied element buffers be released.
                p = top;
                while (p!=null) {
                    p1 = p.next;
                    p.next = null;
                    p.mem = null;
                    p = p1;
                }
                currnt=0;curarnt=0;
                dimcurs=1;
                nominal[0]='\0';
                mtos1=0; mtos2=0;
            }
            sxy = null;
            // Unlinking the group chain leaves grpi null for the next call.
            while (grpi != null) {
                gpistru p2 = grpi.next;
                grpi.next = null;
                grpi = p2;
            }
            if (!TwoPoint) setrnetassign(true);
            Sendstat.sendexecut(R.string.MSTR534);
            if (!TwoPoint && AssRntDesign && !prost.nobld()){
                ComDgn.comdgn(R.string.MSTR535);
            }
        }else {
            ComDgn.comdgn(R.string.MSTR536);
            setrnetassign(true);
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        // Cleared on the empty-list path as well, although that path never set it.
        Newpage.BlockSaveUndo=false;
        Savepage.saveout();
    }

    static void assrntnewmbp(wndproec pr){
        // Every setting that the call below overrides is saved here and restored afterwards.
        int aa = AssAxial, at = AssTBegin;
        boolean asn = AssNoShow, ard = AssRntDesign, ag = AssGenVar, ac = AssComment;
        boolean ao = AssOptim;
        double aop = AssOrtoPer;
        boolean atwo = TwoPoint;
        long atwop = AssTwoPoint;
        boolean sas = Setup.assignrnet, nsh = ToolRNet.noshow;

        prostru prost = Setelem.getpro(pr.ap);
        if (prost == null) return;
        if (prost.nobld()) return;
        // Profiles of type 9 and profiles with nobld are not processed. Without a base element
        // nothing changes.
        if (prost.typ() == 9) return;
        mbpstru elem = null;
        do elem = Setelem.getnextelem(qio.ltr, prost.ambp(), elem, qio.bmbp);
        while (elem!=null && !elem.base());
        if (elem==null) return;
        AssAxial=3;
        // With Setup.assignrnet false and AssTBegin 2, setassign skips setassignort and runs the
        // two-pass axial loop.
        AssTBegin=2;
        AssNoShow=true;
        AssRntDesign=false;
        AssGenVar=false;
        AssComment=false;
        AssOptim=false;
        AssOrtoPer=15;
        TwoPoint=false;
        AssTwoPoint=0;
        Setup.assignrnet=false;
        ToolRNet.noshow = AssNoShow;
        setassign(prost, elem);
        AssAxial=aa;
        AssTBegin=at;
        AssNoShow=asn;
        AssRntDesign=ard;
        AssGenVar=ag;
        AssComment=ac;
        AssOptim=ao;
        AssOrtoPer=aop;
        TwoPoint=atwo;
        AssTwoPoint=atwop;
        Setup.assignrnet=sas;
        ToolRNet.noshow = nsh;
    }

    /**
     * Creates one radius or diameter dimension per type 2 or 3 group in grpi. A group is skipped
     * when all its leading points are already fixed or missing.
     */
    static void setassradius(prostru prost, mxtstru ptr){
        gpistru grpi1;
        int i, j;
        mbpstru elem;
        long_ rn = new long_();
        char[] c = null;
        char[] cc = null;
        grpi1=ToolRNet.grpi;
        // The counters are reset so the first dimension starts from zero.
        dimcurs=0; mtos1=0; mtos2=0;
        long beforebase=0;
        long lastpoint=0;
        while (grpi1!=null){
            if (grpi1.typg==2 || grpi1.typg==3){
                if (grpi1.typg==2){
                    if (grpi1.typl==1) statcirscrew(grpi1, ptr);
                    else {
                        typR = 2;
                        badge = '#';
                    }
                }else if (grpi1.typl!=7 && grpi1.typl!=9) {
                    typR = 1;
                    badge = 'R';
                } else {
                    statscrewcir(grpi1, ptr);
                }
                // Type 2 groups have 2 points and type 3 groups have 3. The last point is the
                // measured one.
                i=grpi1.typg==2?2:3;
                // the group is processed only if one of its leading points is still free
                for (j=0; j<i-1; j++) {
                    elem = findmbpmxt(ptr, grpi1.pi[j]);
                    if (elem != null && elem.fix() == 0) break;
                }
                if (j < i-1){
                    numrnt =  ++qio.ltr.head.nrnt;
                    design = AssRntDesign;
                    rntstru rltst = setrnet(prost, rn);
                    curarnt=rn.ax;
                    currnt=numrnt;
                    rltst.arr1(true);
                    rltst.arr3(true);
                    curdim=1;
                    // The points are clicked with curdim 1 until point i-2 has been clicked, then
                    // with curdim 3. For type 3 that gives points 0 and 1 at dim 1 and point 2 at
                    // dim 3. If point i-2 is missing, the last point is still clicked with dim 1.
                    for (j=0; j<i; j++) {
                        elem=findmbpmxt(ptr, grpi1.pi[j]);
                        if (elem==null) continue;
                        defclick(prost, rltst, elem.et());
                        // Point i-2 goes to the first comment list and becomes beforebase. The
                        // others go to the second list, and lastpoint ends as the last one found.
                        // Both values carry over from an earlier group if a point is missing.
                        if (j == i-2){
                            curdim=3;
                            if (AssComment) c = Getparam.addstrint(c, elem.et()).toCharArray();
                            beforebase=elem.et();
                        }else{
                            if (AssComment) cc = Getparam.addstrint(cc, elem.et()).toCharArray();
                            lastpoint=elem.et();
                        }
                        // The last point is never marked fixed. The other points get fix 2 for
                        // type 2 and for typl 7 or 9, and fix 1 otherwise.
                        if (j < i-1){
                            if (grpi1.typg==2) elem.fix(2);
                            else if (grpi1.typl!=7 && grpi1.typl!=9) elem.fix(1);
                            else elem.fix(2);
                        }
                    }
                    firstnominal(prost, rltst, false, false);
                    fixcorn(prost, rltst, sxy, null, false);
                    if (AssComment){
                        comment = String.format(Braromex.mContext.getString(R.string.MSTR533),
                                c == null ? null : new String(c), cc == null ? null : new String(cc)).toCharArray();
                        ChangeCom=true;
                        excom=true;
                        c=cc=null;
                    }
                    if (AssGenVar) Model.assgenvar(beforebase, lastpoint, 0);
                    rntok(Braromex.hwndTool);
                    nominal[0] = '\0';
                    // badge is cleared only after a group has been processed. A skipped group
                    // leaves the badge set above.
                    badge = 0;
                    noshow = AssNoShow;
                    wal=true;
                }
            }
            grpi1=grpi1.next;
        }
    }
}
