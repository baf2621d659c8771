package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Render {

    /**
     * Автоматическое разворачивание поверхности окна в плоскую выкройку.
     * Всегда возвращает false; сообщения об ошибках выводятся внутри.
     */
    static boolean autoflat(wndproec wno) {
        // Exits go through labelled blocks. break noMemory reports a memory shortage, break
        // noProject reports E20210, and break failFlat reports an undeveloped surface and sets
        // reserve. break finish ends normally. Every path then runs the cleanup that starts at
        // 1493.
        int_ mrg = new int_();
        int_ nlr = new int_();
        KOORD[] cj = Analitic.KOORD_(4);
        KOORD[] sj = Analitic.KOORD_(4);
        KOORD crn = new KOORD();
        KOOR3D[] vtx = Analitic.KOOR3D_(3);
        KOOR3F[] vtx3 = Analitic.KOOR3F_(3);
        KOOR3F norm3 = new KOOR3F();
        latstru latsr = new latstru(Getparam.zero(ByteBuffer.allocate(86)), 0);
        indexflat[] t = new indexflat[3];
        for (int i = 0; i < 3; i++) t[i] = new indexflat();
        srfstru srf = wno.srf;
        if (srf == null) return false;
        // Heap the JVM can still hand out: the unreserved part up to maxMemory plus the free part
        // of the current heap.
        long lmem = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
        // This is the estimate compared with free heap, e.g. ncr 10 and nel 20 give 10*68*20*2 =
        // 27200.
        int l = srf.ncr * 68 * srf.nel * 2;
        fltstru grd = null;
        memtuck coef = null;
        boolean reserve = false;

        finish:
        {
            noMemory:
            {
                if (lmem < l) break noMemory;
                grd = new fltstru();
                grd.grd = new fKOORT[srf.ncr];
                // testlowMemory is checked after every allocation of the flat grid.
                Braromex.testlowMemory();
                for (int k = 0; k < srf.ncr; k++) {
                    grd.grd[k] = new fKOORT();
                    grd.grd[k].tie = fKOORD.fKOORD_(srf.nel);
                    Braromex.testlowMemory();
                }
                noProject:
                {
                    prostru px = Setelem.getpro(wno.ap);
                    if (px == null) break noProject;
                    fabstru fabric = null;
                    // The first element of type 26 is used; if there is none, setfabricdef
                    // supplies a default.
                    while ((fabric = Setelem.getnextelem(qio.ltr, px.apar(), fabric, qio.bpar)) != null)
                        if (fabric.typ() == 26) break;
                    if (fabric == null) fabric = ToolGraf.setfabricdef(px);

                    grd.ung1 = fabric.ung1();
                    grd.unt1 = fabric.unt1();
                    grd.ung2 = fabric.ung2();
                    grd.unt2 = fabric.unt2();

                    fabric.show();
                    boolean inw = fabric.autowide();
                    prostru flatPro = null;

                    failFlat:
                    {
                        int baseI = 0;
                        int baseJ = 0;
                        // A grid with exactly 2 rows or 2 columns takes the setflatsmall branch at
                        // 709 instead.
                        if (srf.ncr != 2 && srf.nel != 2) {
                            srfstru nsf = null;
                            int searchI = 0;
                            int searchJ = 0;
                            // Tucks are collected and the surface trimmed only when the fabric
                            // allows tucks.
                            if (!fabric.notuck()) {
                                sidestru[] s = new sidestru[4];
                                int[] sgg = new int[2];
                                int[] sgk = new int[2];
                                KOOR3D xyx = new KOOR3D();
                                tukstru tkstru = new tukstru(Getparam.zero(ByteBuffer.allocate(22)), 0L);
                                for (int k = 0; k < 4; k++) {
                                    s[k] = new sidestru();
                                }
                                // Определяем сколько и какие трассы касаются границ
                                long apar = px.apar();
                                boolean comof = false;
                                int side = 0;
                                tukstru tuk = null;
                                while ((tuk = Setelem.getnextelem(qio.ltr, apar, tuk, qio.bpar)) != null) {
                                    if (tuk.typ() != 15) continue;
                                    // The code works on a copy in tkstru, whose begin may be
                                    // rewritten at 109 and whose fields are read after the nested
                                    // lookups.
                                    Getparam.memcpy(tkstru.b, tuk.b, tuk.m, tuk.len());
                                    // Saved position of the current record, needed at 155 to
                                    // resume the walk.
                                    long pos = qio.bpar.a;
                                    prostru pm = Setelem.getepro(tkstru.ep());
                                    if (pm == null) break noProject;
                                    // ищем ближайшие к концам трассы узлы поверхности
                                    for (int g = 0; g < 2; g++) {
                                        // This finds the surface node nearest each tuck end: sgg
                                        // holds the row (0..ncr-1) and sgk the column (0..nel-1).
                                        // On equal distances, the first node found is kept.
                                        stpstru st = Newproec.getstp(pm.apar(), tkstru.pn(g));
                                        double dm = Double.MAX_VALUE;
                                        for (int k = 0; k < srf.ncr; k++) {
                                            for (int c = 0; c < srf.nel; c++) {
                                                xyx.x = srf.tcr[k].xyt[c].p.x;
                                                xyx.y = srf.tcr[k].xyt[c].p.y;
                                                xyx.z = srf.tcr[k].xyt[c].p.z;
                                                double xth = Analitic.long3D(st.xyz().xyz(), xyx);
                                                if (xth < dm) {
                                                    sgg[g] = k;
                                                    sgk[g] = c;
                                                    dm = xth;
                                                }
                                            }
                                        }
                                    }
                                    // For a tuck with two() set, the copy is forced to start at
                                    // end 0.
                                    if (tkstru.two()) tkstru.begin(0);

                                    // запоминаем обрезаемые трассы
                                    memtuck mtk = new memtuck();
                                    mtk.eel = new eelstru(2);
                                    mtk.eel.nel = 2;
                                    mtk.eel.typg = 1;
                                    // Each memtuck is pushed onto the front of coef, so the list
                                    // runs in reverse order of discovery.
                                    mtk.next = coef;
                                    mtk.typl(tkstru.typl());
                                    mtk.frag = (short) tkstru.frag();
                                    // i1/j1 are the column and row of the begin end, i0/j0 those
                                    // of the other end.
                                    mtk.i1 = (short) sgk[tkstru.begin()];
                                    mtk.j1 = (short) sgg[tkstru.begin()];
                                    mtk.i0 = (short) sgk[tkstru.begin() ^ 1];
                                    mtk.j0 = (short) sgg[tkstru.begin() ^ 1];

                                    // A begin end on row 0 or ncr-1 belongs to side 0 or 1; the
                                    // test at 139 puts column 0 or nel-1 on side 2 or 3. A corner
                                    // node counts for both.
                                    if (sgg[tkstru.begin()] == 0 || sgg[tkstru.begin()] == srf.ncr - 1) {
                                        if (sgg[tkstru.begin()] == 0) side = 0;
                                        else if (sgg[tkstru.begin()] == srf.ncr - 1) side = 1;
                                        if (Math.abs(sgg[tkstru.begin() ^ 1] - sgg[tkstru.begin()])
                                                > Math.abs(s[side].k2 - s[side].k1)) {
                                            s[side].k1 = (short) sgg[tkstru.begin()];
                                            s[side].l1 = (short) sgk[tkstru.begin()];
                                            s[side].k2 = (short) sgg[tkstru.begin() ^ 1];
                                            s[side].l2 = (short) sgk[tkstru.begin() ^ 1];
                                        }
                                        s[side].wide += tkstru.wide();
                                        Analitic.bcmp(tkstru.wide(), 0.0);
                                        s[side].yes = false;
                                        comof = true;
                                    }
                                    if (sgk[tkstru.begin()] == 0 || sgk[tkstru.begin()] == srf.nel - 1) {
                                        if (sgk[tkstru.begin()] == 0) side = 2;
                                        else if (sgk[tkstru.begin()] == srf.nel - 1) side = 3;
                                        if (Math.abs(sgk[tkstru.begin() ^ 1] - sgk[tkstru.begin()])
                                                > Math.abs(s[side].l2 - s[side].l1)) {
                                            s[side].k1 = (short) sgg[tkstru.begin()];
                                            s[side].l1 = (short) sgk[tkstru.begin()];
                                            s[side].k2 = (short) sgg[tkstru.begin() ^ 1];
                                            s[side].l2 = (short) sgk[tkstru.begin() ^ 1];
                                        }
                                        s[side].wide += tkstru.wide();
                                        Analitic.bcmp(tkstru.wide(), 0.0);
                                        s[side].yes = false;
                                        comof = true;
                                    }
                                    qio.codired = 444;
                                    // This re-reads the record at the saved position into
                                    // qio.bpar, so getnextelem resumes from this tuck after the
                                    // lookups made in the loop body.
                                    qio.ired(qio.ltr, pos, qio.bpar);
                                    coef = mtk;
                                }
                                // The surface is trimmed only when some tuck reaches the border
                                // and fabric.autowide() is true.
                                if (comof && inw) {
                                    // Обрезаем поверхность
                                    nsf = new srfstru();
                                    nsf.tcr = tKOOR3S.tKOOR3S_(srf.ncr);
                                    Braromex.testlowMemory();
                                    nsf.ncr = srf.ncr;
                                    nsf.nel = srf.nel;
                                    for (int k = 0; k < srf.ncr; k++) {
                                        nsf.tcr[k] = new tKOOR3S();
                                        nsf.tcr[k].xyt = KOOR3P.KOOR3P_(srf.nel);
                                        Braromex.testlowMemory();
                                        for (int c = 0; c < srf.nel; c++) {
                                            nsf.tcr[k].xyt[c].p.copy(srf.tcr[k].xyt[c].p);
                                            nsf.tcr[k].xyt[c].par = srf.tcr[k].xyt[c].par;
                                        }
                                    }

                                    // находим коэфициенты линейки
                                    for (int k = 0; k < 4; k++) {
                                        if (!s[k].yes) continue;
                                        double fbs1 = 0.0;
                                        double fbs2 = 0.0;
                                        if (k < 2) {
                                            // по вертикали
                                            for (int c = 1; c < srf.nel; c++) {
                                                fbs1 += Analitic.long3F(srf.tcr[s[k].k1].xyt[c].p, srf.tcr[s[k].k1].xyt[c - 1].p);
                                                fbs2 += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p, srf.tcr[s[k].k2].xyt[c - 1].p);
                                            }
                                        } else {
                                            // по горизонтали
                                            for (int c = 1; c < srf.ncr; c++) {
                                                fbs1 += Analitic.long3F(srf.tcr[c].xyt[s[k].l1].p, srf.tcr[c - 1].xyt[s[k].l1].p);
                                                fbs2 += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p, srf.tcr[c - 1].xyt[s[k].l2].p);
                                            }
                                        }
                                        double ratio;
                                        if (fbs2 >= fbs1) {
                                            if (inw) ratio = Math.max(s[k].wide + fbs1, fbs2);
                                            else ratio = s[k].wide + fbs1;
                                        } else ratio = s[k].wide + fbs1;
                                        // Example: fbs1 100, fbs2 120 and accumulated wide 10 give
                                        // max(110, 120) = 120, so ratio is 1.2. When the far line
                                        // is the shorter one, ratio is (wide + fbs1) / fbs1.
                                        ratio = ratio / fbs1;
                                        if (k < 2) {
                                            // по вертикали
                                            double sbs1 = 0.0;
                                            for (int c = s[k].k1; c != s[k].k2; ) {
                                                sbs1 += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p,
                                                        srf.tcr[s[k].k2 > s[k].k1 ? c + 1 : c - 1].xyt[s[k].l2].p);
                                                if (s[k].k2 > s[k].k1) c++;
                                                else c--;
                                            }
                                            double run = 0.0;
                                            for (int c = s[k].k1; c != s[k].k2; ) {
                                                run += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p,
                                                        srf.tcr[s[k].k2 > s[k].k1 ? c + 1 : c - 1].xyt[s[k].l2].p);
                                                // The scale falls linearly from ratio at the tuck
                                                // start to exactly 1 where run reaches sbs1. run
                                                // already includes the current segment. With ratio
                                                // 1.2, sbs1 50 and a first segment of 10, the first
                                                // row is scaled by 1.16 and the last by 1.0.
                                                double scale = (ratio - 1.0) * (sbs1 - run) / sbs1 + 1.0;
                                                // This finds the column on the tuck line for row c
                                                // by integer interpolation between l1 and l2. With
                                                // l1 2, l2 8, k1 0, k2 4 and c 0 it is 8 - 6*3/4 =
                                                // 4.
                                                searchI = s[k].l2 - Math.abs(s[k].l2 - s[k].l1) * (Math.abs(s[k].k2 - c) - 1)
                                                        / Math.abs(s[k].k2 - s[k].k1);
                                                xyx.x = nsf.tcr[c].xyt[searchI].p.x;
                                                xyx.y = nsf.tcr[c].xyt[searchI].p.y;
                                                xyx.z = nsf.tcr[c].xyt[searchI].p.z;
                                                // mc3 scales about xyx: p' = scale·p +
                                                // (1-scale)·xyx. The node at searchI stays put and
                                                // the whole row c shrinks or grows around it.
                                                m3Dstru mc3 = new m3Dstru();
                                                mc3.a[0] = scale;
                                                mc3.b[1] = scale;
                                                mc3.c[2] = scale;
                                                mc3.d[0] = xyx.x * (1.0 - scale);
                                                mc3.d[1] = xyx.y * (1.0 - scale);
                                                mc3.d[2] = xyx.z * (1.0 - scale);
                                                for (int g = 0; g < nsf.nel; g++) {
                                                    xyx.x = nsf.tcr[c].xyt[g].p.x;
                                                    xyx.y = nsf.tcr[c].xyt[g].p.y;
                                                    xyx.z = nsf.tcr[c].xyt[g].p.z;
                                                    Analitic.fmat3D(xyx, mc3, xyx);
                                                    nsf.tcr[c].xyt[g].p.x = (float) xyx.x;
                                                    nsf.tcr[c].xyt[g].p.y = (float) xyx.y;
                                                    nsf.tcr[c].xyt[g].p.z = (float) xyx.z;
                                                }
                                                if (s[k].k2 > s[k].k1) c++;
                                                else c--;
                                            }
                                        } else {
                                            // по горизонтали
                                            double sbs1 = 0.0;
                                            for (int c = s[k].l1; c != s[k].l2; ) {
                                                sbs1 += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p,
                                                        srf.tcr[s[k].k2].xyt[s[k].l2 > s[k].l1 ? c + 1 : c - 1].p);
                                                if (s[k].l2 > s[k].l1) c++;
                                                else c--;
                                            }
                                            double run = 0.0;
                                            for (int c = s[k].l1; c != s[k].l2; ) {
                                                run += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p,
                                                        srf.tcr[s[k].k2].xyt[s[k].l2 > s[k].l1 ? c + 1 : c - 1].p);
                                                // This is the vertical case with rows and columns
                                                // swapped: searchJ interpolates the row, and column
                                                // c is scaled about that node.
                                                double scale = (ratio - 1.0) * (sbs1 - run) / sbs1 + 1.0;
                                                searchJ = s[k].k2 - Math.abs(s[k].k2 - s[k].k1) * (Math.abs(s[k].l2 - c) - 1)
                                                        / Math.abs(s[k].l2 - s[k].l1);
                                                xyx.x = nsf.tcr[searchJ].xyt[c].p.x;
                                                xyx.y = nsf.tcr[searchJ].xyt[c].p.y;
                                                xyx.z = nsf.tcr[searchJ].xyt[c].p.z;
                                                m3Dstru mc3 = new m3Dstru();
                                                mc3.a[0] = scale;
                                                mc3.b[1] = scale;
                                                mc3.c[2] = scale;
                                                mc3.d[0] = xyx.x * (1.0 - scale);
                                                mc3.d[1] = xyx.y * (1.0 - scale);
                                                mc3.d[2] = xyx.z * (1.0 - scale);
                                                for (int g = 0; g < nsf.ncr; g++) {
                                                    xyx.x = nsf.tcr[g].xyt[c].p.x;
                                                    xyx.y = nsf.tcr[g].xyt[c].p.y;
                                                    xyx.z = nsf.tcr[g].xyt[c].p.z;
                                                    Analitic.fmat3D(xyx, mc3, xyx);
                                                    nsf.tcr[g].xyt[c].p.x = (float) xyx.x;
                                                    nsf.tcr[g].xyt[c].p.y = (float) xyx.y;
                                                    nsf.tcr[g].xyt[c].p.z = (float) xyx.z;
                                                }
                                                if (s[k].l2 > s[k].l1) c++;
                                                else c--;
                                            }
                                        }
                                    }
                                }
                            }

                            // Модифицируем поверхность
                            if (nsf != null) {
                                // The trimmed copy feeds setflat and is freed straight after;
                                // later steps read the untrimmed srf.
                                setflat(nsf, grd);
                                srfstru.freesurf(nsf);
                                wno.srf = srf;
                            } else setflat(srf, grd);
                            // A non-zero qio.ie after setflat takes the memory-shortage exit.
                            if (qio.ie != 0) break noMemory;

                            // Индексы при заливке БО
                            grd.t = t;

                            // разворачиваем бортики, прилегающие к соседним поверхностям
                            prostru ppc = Setelem.getpro(wno.ap);
                            int_ colHolder = new int_();
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            long apar = ppc.apar();
                            boolean bordered = false;
                            evlstru ev = null;
                            while ((ev = Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar)) != null) {
                                // Only type 11 evolvents with a non-zero epborder are unfolded
                                // against a neighbouring window.
                                if (ev.typ() != 11 || ev.epborder() == 0L) continue;
                                long pos = qio.bpar.a;
                                int nr = lensidesrf(srf, ev.turn(), colHolder, rowHolder, dirHolder, null);
                                int first = colHolder.i;
                                int second = rowHolder.i;
                                int dir = dirHolder.i != 0 ? 1 : 0;
                                int k;
                                // An evolvent with no orientation of the same turn in srf is
                                // skipped.
                                for (k = 0; k < srf.lor; k++)
                                    if (srf.ori[k].turn() == ev.turn()) break;
                                if (k >= srf.lor) continue;
                                long e3D = ev.e3D();
                                wndproec wbord = Setelem.getwprepro(ev.epborder());
                                prostru gpro;
                                if (wbord != null) gpro = Setelem.getpro(wbord.ap);
                                else gpro = null;
                                if (gpro == null) continue;
                                // ищем бортик
                                evlstru bord = null;
                                // The matching record in the neighbouring projection is the type
                                // 11 element with the same e3D.
                                while ((bord = Setelem.getnextelem(qio.ltr, gpro.apar(), bord, qio.bpar)) != null)
                                    if (bord.typ() == 11 && bord.e3D() == e3D) break;
                                if (bord != null) {
                                    eelstru pex = getelemevol(wbord, bord, srf.ori[k].beg(), true);
                                    if (pex == null) continue;
                                    setbrdflat(srf, grd, pex, first, second, dir, nr, true);
                                    eelstru.free(pex);
                                    bordered = true;
                                }
                                // Re-reads the evolvent at pos into qio.bpar so the outer
                                // getnextelem walk continues from it.
                                qio.codired = 445;
                                qio.ired(qio.ltr, pos, qio.bpar);
                            }

                            ppc = Setelem.getpro(wno.ap);
                            flatPro = ppc;
                            if (wno.fitlat()) fitlat(wno);
                            latstru lat = null;
                            do {
                                lat = Setelem.getnextelem(qio.ltr, ppc.apar(), lat, qio.bpar);
                            } while (lat != null && lat.typ() != 22);
                            // A record is taken only if its length is exactly 86. Otherwise a
                            // zeroed default of type 22 with def set is built.
                            if (lat != null && lat.len() == 86) {
                                Getparam.memcpy(latsr.b, lat.b, lat.m, lat.len());
                            } else {
                                Getparam.memset(latsr.b, 0, 86);
                                latsr.len(86);
                                latsr.typ(22);
                                latsr.def(1);
                            }
                            // Indices outside the grid reset the record to default and delete its
                            // points through delmbplat.
                            if (latsr.i1() >= srf.nel || latsr.i2() >= srf.nel
                                    || latsr.j1() >= srf.ncr || latsr.j2() >= srf.ncr) {
                                latsr.def(1);
                                ToolGraf.delmbplat(latsr);
                            }
                            if (latsr.def()) setlatdef(ppc, latsr);

                            // With border flats present, the base must sit next to an already
                            // placed node, so that node is searched for around (i1, j1).
                            if (bordered) {
                                // ищем ближайший к линии развертки уже развернутый узел
                                int latI = searchI;
                                int latJ = searchJ;
                                int ring = 1;
                                search:
                                while (ring < Math.max(srf.ncr, srf.nel)) {
                                    // Rows dj = 0 and dj = ring scan every di from -ring to ring;
                                    // the other rows test only di = -ring, 0 and ring. Indices are
                                    // clamped to the grid, so near a border the same node can be
                                    // tested more than once. The search gives up when ring reaches
                                    // max(ncr, nel).
                                    for (int dj = -ring; dj < ring + 1; dj++) {
                                        for (int di = -ring; di < ring + 1; ) {
                                            if (dj != 0 || di != 0) {
                                                latI = Math.min(Math.max(latsr.i1() + di, 0), srf.nel - 1);
                                                latJ = Math.min(Math.max(latsr.j1() + dj, 0), srf.ncr - 1);
                                                if (grd.grd[latJ].tie[latI].work()) break search;
                                            }
                                            if (dj != 0 && dj != ring) di += ring;
                                            else di++;
                                        }
                                    }
                                    ring++;
                                }
                                int endI;
                                int endJ;
                                int cI;
                                // If nothing is found, the bounding box of the placed border nodes
                                // is used; 65000 is the start value for the minimum.
                                if (!grd.grd[latJ].tie[latI].work()) {
                                    int minI = 65000;
                                    int minJ = 65000;
                                    endI = -1;
                                    endJ = -1;
                                    for (int r = 0; r < srf.ncr; r++) {
                                        for (int c = 0; c < srf.nel; ) {
                                            if (grd.grd[r].tie[c].work()) {
                                                if (minI > c) minI = c;
                                                if (minJ > r) minJ = r;
                                                if (endI < c) endI = c;
                                                if (endJ < r) endJ = r;
                                            }
                                            // Interior rows jump from column 0 straight to nel-1,
                                            // so only border nodes are visited. With nel 5, a
                                            // middle row checks c = 0 and 4, and c = 8 ends the
                                            // row.
                                            if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                            else c++;
                                        }
                                    }
                                    // If the placed border spans several columns, the middle
                                    // column and the row next to minJ are used. Otherwise the
                                    // middle row and the column next to minI are used.
                                    if (minI != endI) {
                                        cI = (minI + endI) >> 1;
                                        latJ = minJ == 0 ? minJ + 1 : minJ - 1;
                                    } else {
                                        if (minI == 0) cI = minI + 1;
                                        else cI = minI - 1;
                                        latJ = (minJ + endJ) >> 1;
                                    }
                                } else if (ring == 1) {
                                    cI = latsr.i1();
                                    latJ = latsr.j1();
                                    endI = latsr.i2();
                                    endJ = latsr.j2();
                                } else {
                                    cI = latI;
                                    endI = 0;
                                    endJ = 0;
                                }
                                int cJ;
                                // On the first or last column, cJ moves towards a neighbour
                                // already placed. Both indices are then pulled one step inside the
                                // grid.
                                if (cI != 0 && cI != srf.nel - 1) {
                                    cJ = latJ;
                                } else {
                                    cJ = latJ <= 0 || !grd.grd[latJ - 1].tie[cI].work() ? latJ + 1 : latJ;
                                    if (cJ >= srf.ncr - 1 || !grd.grd[cJ + 1].tie[cI].work()) cJ--;
                                }
                                if (cI == 0) cI = 1;
                                else if (cI == srf.nel - 1) cI = srf.nel - 2;
                                if (cJ == 0 || cJ == srf.ncr - 1) {
                                    if (cI <= 0 || !grd.grd[cJ].tie[cI - 1].work()) cI++;
                                    if (cI >= srf.nel - 1 || !grd.grd[cJ].tie[cI + 1].work()) cI--;
                                }
                                if (cJ == 0) cJ = 1;
                                else if (cJ == srf.ncr - 1) cJ = srf.ncr - 2;
                                // A moved base needs a new far end from latsec (mrg gives the
                                // column, nlr the row), and corn is reset to 0.
                                if (latsr.i1() != cI || latsr.j1() != cJ) {
                                    latsec(srf, cI, cJ, mrg, nlr);
                                    endI = mrg.i;
                                    endJ = nlr.i;
                                    latsr.i1(cI);
                                    latsr.j1(cJ);
                                    latsr.i2(endI);
                                    latsr.j2(endJ);
                                    latsr.corn(0.0F);
                                }
                                // The 3D positions of both ends are stored so the flat placement
                                // below can map them.
                                latsr.xyz(0).copy(srf.tcr[cJ].xyt[cI].p);
                                latsr.xyz(1).copy(srf.tcr[endJ].xyt[endI].p);
                            }

                            // запоминаем информацию по линии развертки
                            if (lat == null) Setelem.setelem(qio.ltr, ppc, latsr, qio.bpar);
                            wno.later(1);

                            // находим базисный контур
                            evlstru base = null;
                            do {
                                base = Setelem.getnextelem(qio.ltr, ppc.apar(), base, qio.bpar);
                            } while (base != null && (base.typ() != 11 || !base.base()));
                            if (base != null) base.later(1);
                            graf.CheckDlgButton(ToolGraf.MarkEvolvent, R.id.IDC_Later, true);

                            // находим базисную ветку
                            evlstru kx = getsrfevl(srf, 0, 1, mrg);
                            int kxOrient = mrg.i;
                            if (kx == null) break failFlat;
                            eelstru pxe = getelemevol(wno, kx, srf.ori[kxOrient].beg(), true);

                            // находим ветку напротив
                            evlstru opp = getsrfevl(srf, 1, 0, mrg);
                            int oppOrient = mrg.i;
                            if (opp == null) break failFlat;
                            eelstru npx = getelemevol(wno, opp, srf.ori[oppOrient].beg(), true);

                            // определяем базисную лочку
                            for (int k = 0; k < 3; k++) vtx3[k].z = 0.0F;
                            vtx3[0].x = (float) pxe.xy[0].x;
                            vtx3[0].y = (float) pxe.xy[0].y;
                            vtx3[1].x = (float) pxe.xy[1].x;
                            vtx3[1].y = (float) pxe.xy[1].y;
                            // The third point is npx[1] shifted by the offset from pxe[0] to
                            // npx[0], so the triangle vtx3 gives the orientation tested through
                            // norm3.
                            vtx3[2].x = (float) (npx.xy[1].x + npx.xy[0].x - pxe.xy[0].x);
                            vtx3[2].y = (float) (npx.xy[1].y + npx.xy[0].y - pxe.xy[0].y);
                            eelstru.free(pxe);
                            eelstru.free(npx);
                            Analitic.normvtx1(vtx3, norm3);
                            baseI = latsr.i1();
                            baseJ = latsr.j1();
                            if (!bordered) {
                                // The base node is kept one step inside the grid, because its
                                // triangle uses baseI+1 and baseJ±1.
                                if (baseI == 0) baseI = 1;
                                if (baseI >= srf.nel - 1) baseI = srf.nel - 2;
                                if (baseJ == 0) baseJ = 1;
                                if (baseJ >= srf.ncr - 1) baseJ = srf.ncr - 2;
                                grd.grd[baseJ].tie[baseI].xy.x = 0.0;
                                grd.grd[baseJ].tie[baseI].xy.y = 0.0;
                                grd.grd[baseJ].tie[baseI].work(1);
                                t[0].i = (short) baseI;
                                t[0].j = (short) baseJ;
                                t[1].i = (short) (baseI + 1);
                                t[1].j = (short) baseJ;
                                t[2].i = (short) baseI;
                                if (Analitic.sign(norm3.z)) t[2].j = (short) (baseJ + 1);
                                else t[2].j = (short) (baseJ - 1);
                                for (int k = 0; k < 3; k++) {
                                    vtx[k].x = srf.tcr[t[k].j].xyt[t[k].i].p.x;
                                    vtx[k].y = srf.tcr[t[k].j].xyt[t[k].i].p.y;
                                    vtx[k].z = srf.tcr[t[k].j].xyt[t[k].i].p.z;
                                }
                                m3Dstru mc3 = new m3Dstru();
                                // planeXY maps the three nodes into a plane where distances hold.
                                // Placing them relative to vtx[0] puts the base node at the origin
                                // of the flat grid.
                                Analitic.planeXY(vtx[0], vtx[1], vtx[2], mc3, null);
                                for (int k = 0; k < 3; k++) {
                                    Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                    if (k == 0) continue;
                                    grd.grd[t[k].j].tie[t[k].i].xy.x = vtx[k].x - vtx[0].x;
                                    grd.grd[t[k].j].tie[t[k].i].xy.y = vtx[k].y - vtx[0].y;
                                    grd.grd[t[k].j].tie[t[k].i].work(1);
                                }
                                for (int k = 0; k < 2; k++) {
                                    vtx[k].x = latsr.xyz(k).x();
                                    vtx[k].y = latsr.xyz(k).y();
                                    vtx[k].z = latsr.xyz(k).z();
                                    Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                }
                                // grd.u is the direction of the lat line in that plane.
                                grd.u = Math.atan2(vtx[1].y - vtx[0].y, vtx[1].x - vtx[0].x);
                            } else {
                                // Three triangles hinge on placed neighbours at the border. pivot
                                // fixes an edge already placed, and fresh is the vertex placed
                                // from it.
                                for (int fir = 0; fir < 3; fir++) {
                                    // находим опоры базисного треугольника:
                                    // pivot задает угол грани, fresh - переносимую вершину
                                    int pivot;
                                    int fresh;
                                    // Only a base one step from a border is handled. Any other
                                    // position leaves through noProject with E20210.
                                    if (baseI == 1) {
                                        t[0].i = (short) (baseI - 1);
                                        t[0].j = (short) baseJ;
                                        if (fir == 2) {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (baseJ + 1);
                                            t[2].i = (short) baseI;
                                            t[2].j = (short) (baseJ + 1);
                                            pivot = 1;
                                            fresh = 2;
                                        } else {
                                            t[1].i = (short) baseI;
                                            t[1].j = (short) (baseJ - fir);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        }
                                    } else if (baseI == srf.nel - 2) {
                                        t[0].i = (short) (srf.nel - 1);
                                        t[0].j = (short) baseJ;
                                        if (fir != 2) {
                                            t[1].i = (short) (srf.nel - 2);
                                            t[1].j = (short) (baseJ + fir);
                                            t[2].i = (short) (srf.nel - 1);
                                            t[2].j = (short) (baseJ + 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (srf.nel - 1);
                                            t[1].j = (short) (baseJ - 1);
                                            t[2].i = (short) (srf.nel - 2);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else if (baseJ == 1) {
                                        t[0].i = (short) baseI;
                                        t[0].j = (short) (baseJ - 1);
                                        if (fir != 2) {
                                            t[1].i = (short) (baseI + fir);
                                            t[1].j = (short) baseJ;
                                            t[2].i = (short) (baseI + 1);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (baseJ - 1);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) baseJ;
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else if (baseJ == srf.ncr - 2) {
                                        t[0].i = (short) baseI;
                                        t[0].j = (short) (srf.ncr - 1);
                                        if (fir == 2) {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (srf.ncr - 2);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) (srf.ncr - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (baseI + 1);
                                            t[1].j = (short) (srf.ncr - 1);
                                            t[2].i = (short) (baseI + fir);
                                            t[2].j = (short) (srf.ncr - 2);
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else {
                                        break noProject;
                                    }

                                    for (int k = 0; k < 3; k++) {
                                        vtx[k].x = srf.tcr[t[k].j].xyt[t[k].i].p.x;
                                        vtx[k].y = srf.tcr[t[k].j].xyt[t[k].i].p.y;
                                        vtx[k].z = srf.tcr[t[k].j].xyt[t[k].i].p.z;
                                    }
                                    m3Dstru mc3 = new m3Dstru();
                                    Analitic.planeXY(vtx[0], vtx[1], vtx[2], mc3, null);
                                    for (int k = 0; k < 3; k++) {
                                        Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                    }

                                    // угол наклона базисной грани
                                    matstru mc = new matstru();
                                    // mc chains four steps. It rotates by rot so the plane edge
                                    // t[0]→t[pivot] lies on +x, mirrors y when sg is -1, and
                                    // rotates by ang to the direction that edge already has in the
                                    // flat grid. It then translates so t[0] lands on its flat
                                    // position. Only vertex t[fresh] is placed with it.
                                    double rot = -Math.atan2(vtx[pivot].y - vtx[0].y, vtx[pivot].x - vtx[0].x);
                                    double ang = Math.atan2(
                                            grd.grd[t[pivot].j].tie[t[pivot].i].xy.y - grd.grd[t[0].j].tie[t[0].i].xy.y,
                                            grd.grd[t[pivot].j].tie[t[pivot].i].xy.x - grd.grd[t[0].j].tie[t[0].i].xy.x);
                                    double sin = Math.sin(rot);
                                    double cos = Math.cos(rot);
                                    double sin1 = Math.sin(ang);
                                    double cos1 = Math.cos(ang);
                                    double sg;
                                    // The same Analitic.sign(norm3.z) test picks baseJ+1 over
                                    // baseJ-1 at 490, so the mirroring follows the orientation of
                                    // the triangle vtx3.
                                    if (Analitic.sign(norm3.z)) sg = -1.0;
                                    else sg = 1.0;
                                    double sgSin = sg * sin;
                                    mc.a[0] = cos * cos1 - sgSin * sin1;
                                    mc.a[1] = cos * sin1 + sgSin * cos1;
                                    double sgCos = sg * cos;
                                    mc.b[0] = -sin * cos1 - sgCos * sin1;
                                    mc.b[1] = -sin * sin1 + sgCos * cos1;
                                    mc.c[0] = (-vtx[0].x * cos + vtx[0].y * sin) * cos1
                                            + (vtx[0].x * sin + vtx[0].y * cos) * sg * sin1
                                            + grd.grd[t[0].j].tie[t[0].i].xy.x;
                                    mc.c[1] = (-vtx[0].x * cos + vtx[0].y * sin) * sin1
                                            - (vtx[0].x * sin + vtx[0].y * cos) * sg * cos1
                                            + grd.grd[t[0].j].tie[t[0].i].xy.y;

                                    // переносим лочку
                                    crn.x = vtx[fresh].x;
                                    crn.y = vtx[fresh].y;
                                    Analitic.fmat(crn, mc, crn);
                                    grd.grd[t[fresh].j].tie[t[fresh].i].xy.copy(crn);
                                    grd.grd[t[fresh].j].tie[t[fresh].i].work(1);
                                    // On the first triangle, both lat ends are mapped with the
                                    // same mc3 and mc, and cj[k] receives their flat positions for
                                    // grd.u.
                                    if (fir == 0) {
                                        for (int k = 0; k < 2; k++) {
                                            vtx[k].x = latsr.xyz(k).x();
                                            vtx[k].y = latsr.xyz(k).y();
                                            vtx[k].z = latsr.xyz(k).z();
                                            Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                            crn.x = vtx[k].x;
                                            crn.y = vtx[k].y;
                                            Analitic.fmat(cj[k], mc, crn);
                                        }
                                        grd.u = Math.atan2(cj[1].y - cj[0].y, cj[1].x - cj[0].x);
                                    }
                                }
                            }

                            // разворачиваем остальные узлы расширяющимся окном
                            grd.i0 = (short) baseI;
                            grd.j0 = (short) baseJ;
                            int toI = baseI + 1;
                            int toJ = baseJ + 1;
                            int fromI = baseI;
                            int fromJ = baseJ;
                            while (true) {
                                if (--fromI < 0) fromI = 0;
                                toI++;
                                if (toI > srf.nel) toI = srf.nel;
                                if (--fromJ < 0) fromJ = 0;
                                toJ++;
                                if (toJ > srf.ncr) toJ = srf.ncr;
                                grd.i = grd.i0;
                                grd.j = grd.j0;
                                grd.i1 = (short) fromI;
                                grd.j1 = (short) fromJ;
                                grd.i2 = (short) toI;
                                grd.j2 = (short) toJ;
                                grd.ij = 0;
                                boolean added = false;
                                rows:
                                for (int r = fromJ; r < toJ; r++) {
                                    for (int c = fromI; c < toI; ) {
                                        // A true result leaves through finish straight to the
                                        // cleanup. The contour correction, the lat record and any
                                        // error message are all skipped.
                                        if (setindexflat(grd)) break finish;
                                        // grd.ij reaching 55 in setindexflat ends this window pass
                                        // early.
                                        if (grd.ij == 55) break rows;
                                        if (!grd.grd[grd.j].tie[grd.i].work()) {
                                            // построение точки
                                            pointflat(grd, crn);
                                            grd.grd[grd.j].tie[grd.i].xy.copy(crn);
                                            crushsrf(grd, srf);
                                            // When srf.three() holds, a node in the last column is
                                            // copied into every row of that column and marked
                                            // placed, so the whole column shares one flat
                                            // position.
                                            if (srf.three() && grd.i == srf.nel - 1) {
                                                for (int g = 0; g < srf.ncr; g++) {
                                                    grd.grd[g].tie[grd.i].xy.copy(crn);
                                                    grd.grd[g].tie[grd.i].work(1);
                                                }
                                            }
                                            grd.grd[grd.j].tie[grd.i].work(1);
                                            added = true;
                                        }
                                        // Middle rows of the window visit only its first and last
                                        // column, so each pass touches just the rim of the window.
                                        // Rows fromJ and toJ-1 are walked in full.
                                        if (r != fromJ && r != toJ - 1) c = c + toI - fromI - 1;
                                        else c++;
                                    }
                                }
                                // A pass that places no new node ends the growth. Only then are
                                // the tuck ends read from the grid.
                                if (!added) {
                                    for (memtuck mtk = coef; mtk != null; mtk = mtk.next) {
                                        grd.grd[mtk.j1].tie[mtk.i1].tuck = mtk.frag;
                                        // xy1, xy2 and eel.xy[0] take the flat position of the
                                        // begin node (i1, j1); xy0 and eel.xy[1] take the other
                                        // end. tie.tuck tags the begin node with frag so later
                                        // steps can find this memtuck.
                                        mtk.eel.xy[0].copy(mtk.xy1.copy(mtk.xy2.copy(grd.grd[mtk.j1].tie[mtk.i1].xy)));
                                        mtk.eel.xy[1].copy(mtk.xy0.copy(grd.grd[mtk.j0].tie[mtk.i0].xy));
                                    }
                                    break;
                                }
                            }
                            px = ppc;
                        } else {
                            // Two-row or two-column grids are placed by setflatsmall after
                            // autocorrevol, with the base at (0, 0).
                            autocorrevol(wno);
                            setflatsmall(wno, grd);
                            latstru lat = null;
                            do {
                                lat = Setelem.getnextelem(qio.ltr, px.apar(), lat, qio.bpar);
                            } while (lat != null && lat.typ() != 22);
                            if (lat != null) {
                                Getparam.memcpy(latsr.b, lat.b, lat.m, 86);
                            } else {
                                latsr.len(86);
                                latsr.typ(22);
                                latsr.def(1);
                                if (grd.grd[0].tie[0].xy.y < grd.grd[0].tie[srf.nel - 1].xy.y)
                                    latsr.j2(srf.nel - 1);
                                else latsr.j1(srf.nel - 1);
                            }
                            if (latsr.i1() > srf.nel || latsr.i2() > srf.nel
                                    || latsr.j1() > srf.ncr || latsr.j2() > srf.ncr) {
                                latsr.def(1);
                                ToolGraf.delmbplat(latsr);
                            }
                            if (latsr.def()) setlatdef(px, latsr);
                            baseI = 0;
                            baseJ = 0;
                        }

                        fabstru fab2 = null;
                        do {
                            fab2 = Setelem.getnextelem(qio.ltr, px.apar(), fab2, qio.bpar);
                        } while (fab2 != null && fab2.typ() != 26);
                        // поправка контура по длинам краевых эвольвент
                        if (fab2 != null && !fab2.nocont()) {
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            KOORD pnt = new KOORD();
                            KOORD[][] crd = new KOORD[4][];
                            KOORD[][] crs = new KOORD[4][];
                            boolean bodied;
                            // bodied holds when there are no tucks or the fabric has notuck set.
                            // Since !bodied needs coef to be non-null, the tuck branches at 816,
                            // 996 and 1128 always have a list to walk.
                            if (coef == null) bodied = true;
                            else bodied = fab2.notuck();
                            boolean filled = true;
                            for (int q = 0; q < 4; q++) {
                                int len = q < 2 ? srf.nel : srf.ncr;
                                // A failed allocation leaves filled false, so no correction runs.
                                // Arrays already allocated are still freed at 1215.
                                if ((crd[q] = Analitic.KOORD_(len)) == null || (crs[q] = Analitic.KOORD_(len)) == null) {
                                    filled = false;
                                    break;
                                }
                                // crd keeps the border before correction. q 0 and 1 are rows 0 and
                                // ncr-1 (nel nodes each); q 2 and 3 are columns 0 and nel-1 (ncr
                                // nodes each).
                                switch (q) {
                                    case 0:
                                        for (int c = 0; c < srf.nel; c++) crd[q][c].copy(grd.grd[0].tie[c].xy);
                                        break;
                                    case 1:
                                        for (int c = 0; c < srf.nel; c++) crd[q][c].copy(grd.grd[srf.ncr - 1].tie[c].xy);
                                        break;
                                    case 2:
                                        for (int r = 0; r < srf.ncr; r++) crd[q][r].copy(grd.grd[r].tie[0].xy);
                                        break;
                                    case 3:
                                        for (int r = 0; r < srf.ncr; r++) crd[q][r].copy(grd.grd[r].tie[srf.nel - 1].xy);
                                        break;
                                }
                            }
                            if (filled) {
                                int foundI = baseI;
                                int foundJ = baseJ;
                                for (int o = 0; o < srf.lor; o++) {
                                    int nr = lensidesrf(srf, srf.ori[o].turn(), mrg, rowHolder, dirHolder, null);
                                    int first = mrg.i;
                                    int second = rowHolder.i;
                                    int dir = dirHolder.i != 0 ? 1 : 0;
                                    if (nr == 0) continue;
                                    evlstru ev = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[o].ae(), qio.bpar));
                                    double size = ev.size();
                                    // The far end of the edge: dir 0 runs along columns from
                                    // (first, second), and dir 1 runs along rows.
                                    int lastI = dir == 0 ? first + nr - 1 : first;
                                    int lastJ = dir == 0 ? second : second + nr - 1;
                                    for (int r = 0; r < srf.ncr; r++) {
                                        for (int c = 0; c < srf.nel; ) {
                                            grd.grd[r].tie[c].work(0);
                                            // This clears border nodes only, using the same
                                            // stepping as at 389, so that only the edge marked
                                            // below counts as placed.
                                            if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                            else c++;
                                        }
                                    }
                                    eelstru pex = new eelstru(nr);
                                    Braromex.testlowMemory();
                                    pex.nel = 0;
                                    pex.typg = 5;
                                    int ci = first;
                                    int cjj = second;
                                    int cnt = nr;
                                    do {
                                        pex.xy[pex.nel++].copy(grd.grd[cjj].tie[ci].xy);
                                        grd.grd[cjj].tie[ci].work(1);
                                        if (dir == 0) ci++;
                                        else cjj++;
                                    } while (--cnt != 0);
                                    // Only edges that do not border another surface are smoothed:
                                    // four passes with the last argument 0, 1, 0, 1. The grid
                                    // itself is not changed here; only the length measured below
                                    // comes from the smoothed copy.
                                    if (ev.epborder() == 0L) {
                                        for (int q = 0; q < 4; q++) smootpol(pex, 0.0, q & 1);
                                    }
                                    double len = 0.0;
                                    for (int q = 1; q < pex.nel; q++) len += Analitic.radius(pex.xy[q - 1], pex.xy[q]);
                                    eelstru.free(pex);
                                    // Edges within 1.0 of the evolvent size are left alone; size
                                    // 200.4 against len 200 is skipped.
                                    if (Analitic.fabs(size - len) < 1.0) continue;

                                    // For example, size 198 and len 200 give ratio 0.99, which
                                    // shrinks the edge.
                                    double ratio = size / len;
                                    int mode = 0;
                                    int cI = 0;
                                    int cJ = 0;
                                    // This applies only with tucks and only when the edge shrinks
                                    // or keeps its length (ratio ≤ 1). An end carrying a tuck
                                    // makes the opposite end the scaling centre (mode 1 or 2), so
                                    // the tucked end is the one that moves. Both ends tucked gives
                                    // mode 3, which falls back to the midpoint.
                                    if (!bodied && Analitic.dcmp(ratio, 1.0) <= 0) {
                                        if (grd.grd[second].tie[first].tuck != 0) {
                                            cJ = lastJ;
                                            cI = lastI;
                                            mode = 1;
                                        }
                                        if (grd.grd[lastJ].tie[lastI].tuck != 0) {
                                            mode |= 2;
                                            cI = first;
                                            cJ = second;
                                        }
                                    }
                                    if (mode == 0 || mode == 3) {
                                        // центр масштабирования - середина края
                                        int left = nr - 1;
                                        int ii = first;
                                        int jj = second;
                                        double acc = 0.0;
                                        do {
                                            if (dir == 0) ii++;
                                            else jj++;
                                            acc += Analitic.radius(grd.grd[jj].tie[ii].xy,
                                                    grd.grd[dir == 0 ? jj : jj - 1].tie[dir == 0 ? ii - 1 : ii].xy);
                                        } while (!(acc > len / 2.0) && --left > 0);
                                        if (dir == 0) {
                                            cJ = jj;
                                            cI = ii - 1;
                                        } else {
                                            cJ = jj - 1;
                                            cI = ii;
                                        }
                                    }
                                    // Scaling about the centre is p' = ratio·p + (1-ratio)·centre.
                                    // With ratio 0.99, a node 100 units from the centre moves 1
                                    // unit towards it.
                                    matstru mc = new matstru();
                                    mc.a[0] = ratio;
                                    mc.b[1] = ratio;
                                    double rest = 1.0 - ratio;
                                    mc.c[0] = grd.grd[cJ].tie[cI].xy.x * rest;
                                    mc.c[1] = rest * grd.grd[cJ].tie[cI].xy.y;
                                    // cj keeps the edge ends before scaling, because both the mode
                                    // 0 search and the tuck branch need the old positions.
                                    cj[0].copy(grd.grd[second].tie[first].xy);
                                    cj[1].copy(grd.grd[lastJ].tie[lastI].xy);
                                    int si = first;
                                    int sjj = second;
                                    int left2 = nr;
                                    do {
                                        Analitic.fmat(grd.grd[sjj].tie[si].xy, mc, grd.grd[sjj].tie[si].xy);
                                        if (dir == 0) si++;
                                        else sjj++;
                                    } while (--left2 > 0);
                                    if (mode == 0) {
                                        // ищем краевой узел, равноудаленный от концов края
                                        double best = Double.MAX_VALUE;
                                        for (int r = 0; r < srf.ncr; r++) {
                                            for (int c = 0; c < srf.nel; ) {
                                                if (srf.tcr[r].xyt[c].edge()
                                                        && !grd.grd[r].tie[c].bord()
                                                        && (c != first || r != second)
                                                        && (c != lastI || r != lastJ)) {
                                                    double diff = Analitic.fabs(Analitic.radius(cj[0], grd.grd[r].tie[c].xy)
                                                            - Analitic.radius(cj[1], grd.grd[r].tie[c].xy));
                                                    if (best > diff) {
                                                        foundJ = r;
                                                        foundI = c;
                                                        best = diff;
                                                    }
                                                }
                                                // Border nodes only, with the same stepping as at
                                                // 389. The two edge ends are excluded as candidates.
                                                if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                                else c++;
                                            }
                                        }
                                        double r0 = Analitic.radius(cj[0], grd.grd[foundJ].tie[foundI].xy);
                                        double r1 = Analitic.radius(cj[1], grd.grd[foundJ].tie[foundI].xy);
                                        // Circles centred on the scaled edge ends, with the node's
                                        // distances to the unscaled ends (r0, r1) as radii, keep
                                        // both distances. If they do not meet, failFlat reports
                                        // the surface as undeveloped, with flatPro set to px.
                                        int nc = Analitic.ciRciRR(grd.grd[second].tie[first].xy, r0,
                                                grd.grd[lastJ].tie[lastI].xy, r1, sj);
                                        if (nc == 0) {
                                            flatPro = px;
                                            break failFlat;
                                        }
                                        int pick;
                                        // When there are two solutions, the one nearer the node's
                                        // current position wins.
                                        if (nc > 1) {
                                            if (!(Analitic.radius(sj[0], grd.grd[foundJ].tie[foundI].xy)
                                                    < Analitic.radius(sj[1], grd.grd[foundJ].tie[foundI].xy))) pick = 1;
                                            else pick = 0;
                                        } else pick = 0;
                                        pnt.copy(sj[pick]);
                                        for (int q = 0; q < 2; q++) {
                                            // nst is q, flipped for sides 0 and 3. It sets the
                                            // walking direction below and decides which tuck end,
                                            // xy1 or xy2, turns with the border.
                                            int nst = srf.ori[o].side() != 0 && srf.ori[o].side() != 3 ? q : q ^ 1;
                                            int pi;
                                            int pj;
                                            if (q == 0) {
                                                pi = first;
                                                pj = second;
                                            } else {
                                                pj = lastJ;
                                                pi = lastI;
                                            }
                                            matstru rm = new matstru();
                                            double ang = Math.atan2(cj[q].y - grd.grd[foundJ].tie[foundI].xy.y,
                                                    cj[q].x - grd.grd[foundJ].tie[foundI].xy.x);
                                            // d7 is the turn from the direction node→old end to
                                            // the direction pnt→new end. rm is p → R(d7)(p - node)
                                            // + pnt, so the node lands on pnt and the border
                                            // behind it swings with it.
                                            double d7 = -(ang - Math.atan2(grd.grd[pj].tie[pi].xy.y - pnt.y,
                                                    grd.grd[pj].tie[pi].xy.x - pnt.x));
                                            double sin = Math.sin(d7);
                                            double cos = Math.cos(d7);
                                            rm.a[0] = cos;
                                            rm.a[1] = sin;
                                            rm.b[0] = -sin;
                                            rm.b[1] = cos;
                                            rm.c[0] = pnt.x - grd.grd[foundJ].tie[foundI].xy.x * cos
                                                    + grd.grd[foundJ].tie[foundI].xy.y * sin;
                                            rm.c[1] = pnt.y - grd.grd[foundJ].tie[foundI].xy.x * sin
                                                    - grd.grd[foundJ].tie[foundI].xy.y * cos;
                                            grd.i = (short) foundI;
                                            grd.j = (short) foundJ;
                                            if (grd.grd[grd.j].tie[grd.i].tuck != 0) {
                                                memtuck m = coef;
                                                while (m.frag != grd.grd[grd.j].tie[grd.i].tuck) {
                                                    m = m.next;
                                                    if (m == null) break;
                                                }
                                                if (m != null) {
                                                    if (m.pt1() && m.nst() == nst) Analitic.fmat(m.xy1, rm, m.xy1);
                                                    if (m.pt2() && m.nst() != nst) Analitic.fmat(m.xy2, rm, m.xy2);
                                                }
                                            }
                                            // поворачиваем край от найденного узла до развернутого
                                            walk:
                                            for (int r = 0; r < srf.ncr; r++) {
                                                for (int c = 0; c < srf.nel; ) {
                                                    if (grd.j == 0) {
                                                        if (grd.i == 0) {
                                                            if (nst == 0) grd.j++;
                                                            else grd.i++;
                                                        } else if (grd.i == srf.nel - 1) {
                                                            if (nst == 0) grd.i--;
                                                            else grd.j++;
                                                        } else if (nst == 0) grd.i--;
                                                        else grd.i++;
                                                    } else if (grd.j == srf.ncr - 1) {
                                                        if (grd.i == 0) {
                                                            if (nst == 0) grd.i++;
                                                            else grd.j--;
                                                        } else if (grd.i == srf.nel - 1) {
                                                            if (nst == 0) grd.j--;
                                                            else grd.i--;
                                                        } else if (nst == 0) grd.i++;
                                                        else grd.i--;
                                                    } else if (grd.i == 0) {
                                                        if (nst == 0) grd.j++;
                                                        else grd.j--;
                                                    } else if (nst == 0) grd.j--;
                                                    else grd.j++;
                                                    if (grd.grd[grd.j].tie[grd.i].work()) break walk;
                                                    Analitic.fmat(grd.grd[grd.j].tie[grd.i].xy, rm, grd.grd[grd.j].tie[grd.i].xy);
                                                    if (grd.grd[grd.j].tie[grd.i].tuck != 0) {
                                                        memtuck m = coef;
                                                        while (m.frag != grd.grd[grd.j].tie[grd.i].tuck) {
                                                            m = m.next;
                                                            if (m == null) break;
                                                        }
                                                        if (m != null) {
                                                            Analitic.fmat(m.xy1, rm, m.xy1);
                                                            Analitic.fmat(m.xy2, rm, m.xy2);
                                                        }
                                                    }
                                                    if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                                    else c++;
                                                }
                                            }
                                        }
                                        grd.grd[foundJ].tie[foundI].xy.copy(pnt);
                                        if (srf.three()) {
                                            if (foundI == srf.nel - 1)
                                                grd.grd[foundJ == 0 ? srf.ncr - 1 : 0].tie[foundI].xy.copy(pnt);
                                            if (first == srf.nel - 1)
                                                grd.grd[second == 0 ? srf.ncr - 1 : 0].tie[first].xy
                                                        .copy(grd.grd[second].tie[first].xy);
                                            if (lastI == srf.nel - 1)
                                                grd.grd[lastJ == 0 ? srf.ncr - 1 : 0].tie[lastI].xy
                                                        .copy(grd.grd[lastJ].tie[lastI].xy);
                                        }
                                    } else {
                                        // запоминаем концы обрезаемых трасс на краю
                                        int ti = first;
                                        int tj = second;
                                        for (int q = 0; q < 2; q++) {
                                            if (grd.grd[tj].tie[ti].tuck != 0) {
                                                memtuck m = coef;
                                                do {
                                                    if (grd.grd[tj].tie[ti].tuck == m.frag) {
                                                        if (!m.pt1()) {
                                                            m.pt1(1);
                                                            m.xy1.copy(grd.grd[tj].tie[ti].xy);
                                                            m.xy2.copy(cj[q]);
                                                            m.nst(q);
                                                            // The same flip for sides 0 and 3 as at 901, so nst
                                                            // matches the walking direction used there.
                                                            if (srf.ori[o].side() == 0 || srf.ori[o].side() == 3)
                                                                m.nst(m.nst() ^ 1);
                                                            m.turn1 = (short) srf.ori[o].turn();
                                                        } else {
                                                            m.pt2(1);
                                                            m.xy2.copy(grd.grd[tj].tie[ti].xy);
                                                            m.turn2 = (short) srf.ori[o].turn();
                                                        }
                                                        grd.grd[tj].tie[ti].xy.copy(cj[q]);
                                                        break;
                                                    }
                                                    m = m.next;
                                                } while (m != null);
                                            }
                                            tj = lastJ;
                                            ti = lastI;
                                        }
                                    }
                                }
                                if (!bodied) {
                                    KOORD pend = new KOORD();
                                    // обрезаем внешний контур по трассам
                                    for (memtuck tk = coef; tk != null; tk = tk.next) {
                                        if (Analitic.pequ(tk.xy1, tk.xy2)) {
                                            tk.noakt(1);
                                            continue;
                                        }
                                        smootpol(tk.eel, 0.0, 0);
                                        double lng = Analitic.radius(tk.eel.xy[0], tk.eel.xy[tk.eel.nel - 1]);
                                        // определяем куда обрезать
                                        int nc = Analitic.ciRciRR(tk.xy1, lng, tk.xy2, lng, cj);
                                        if (nc == 0) continue;
                                        int pick;
                                        if (nc > 1) {
                                            // Both angles are measured from the direction xy1→xy2
                                            // and wrapped into [-π, π]. pick becomes 1 when cj[0]
                                            // lies on the opposite side from the tuck's far node
                                            // (i0, j0), so pnt always falls on the side of that
                                            // node.
                                            double fbs1 = Math.atan2(tk.xy2.y - tk.xy1.y, tk.xy2.x - tk.xy1.x);
                                            double fbs2 = Math.atan2(grd.grd[tk.j0].tie[tk.i0].xy.y - tk.xy1.y,
                                                    grd.grd[tk.j0].tie[tk.i0].xy.x - tk.xy1.x) - fbs1;
                                            while (fbs2 > Math.PI) fbs2 -= Math.PI * 2.0;
                                            while (fbs2 < -Math.PI) fbs2 += Math.PI * 2.0;
                                            double sbs1 = Math.atan2(cj[0].y - tk.xy1.y, cj[0].x - tk.xy1.x) - fbs1;
                                            while (sbs1 > Math.PI) sbs1 -= Math.PI * 2.0;
                                            while (sbs1 < -Math.PI) sbs1 += Math.PI * 2.0;
                                            if (Analitic.sign(sbs1) != Analitic.sign(fbs2)) pick = 1;
                                            else pick = 0;
                                        } else pick = 0;
                                        pnt.copy(cj[pick]);
                                        cj[0].copy(tk.xy1);
                                        if (tk.pt2()) cj[1].copy(tk.xy2);
                                        else cj[1].copy(grd.grd[tk.j1].tie[tk.i1].xy);
                                        // отрезаем полигоны или линии
                                        if (tk.eel.nel == 2) {
                                            linstru lnx = new linstru();
                                            lnx.len(54);
                                            lnx.typg(1);
                                            lnx.typl(tk.typl());
                                            lnx.frag(tk.frag);
                                            lnx.xy(1).xy(pnt);
                                            for (int q = 0; q < 2; q++) {
                                                lnx.xy(0).xy(cj[q]);
                                                getparamtuck(px, lnx, q);
                                                Setelem.setelem(qio.ltr, px, lnx, qio.bgrf);
                                            }
                                            continue;
                                        }
                                        polstru u = polstru.malloc(tk.eel.nel);
                                        Braromex.testlowMemory();
                                        u.len(polstru.lenpol(tk.eel.nel));
                                        u.typg(5);
                                        u.typl(tk.typl());
                                        u.frag(tk.frag);
                                        double dry = Math.atan2(tk.eel.xy[0].y - tk.eel.xy[tk.eel.nel - 1].y,
                                                tk.eel.xy[0].x - tk.eel.xy[tk.eel.nel - 1].x);
                                        polstru poly = null;
                                        for (int q = 0; q < 2; q++) {
                                            getparamtuck(px, new linstru(u.b, u.m), q);
                                            matstru mc = new matstru();
                                            // d1 turns the direction from the last eel point to
                                            // the first onto pnt→cj[q], and mc moves the last
                                            // point onto pnt. Each pass copies the polyline into u
                                            // hinged at one of the two ends.
                                            double d1 = -(dry - Math.atan2(cj[q].y - pnt.y, cj[q].x - pnt.x));
                                            double sin = Math.sin(d1);
                                            double cos = Math.cos(d1);
                                            mc.a[0] = cos;
                                            mc.a[1] = sin;
                                            mc.b[0] = -sin;
                                            mc.b[1] = cos;
                                            pend.copy(tk.eel.xy[tk.eel.nel - 1]);
                                            mc.c[0] = pnt.x - pend.x * cos + pend.y * sin;
                                            mc.c[1] = pnt.y - pend.x * sin - pend.y * cos;
                                            for (int k = 0; k < tk.eel.nel; k++) {
                                                Analitic.fmat(u.t(k).xy(), mc, tk.eel.xy[k]);
                                            }
                                            u.np(tk.eel.nel);
                                            u.frac(true);
                                            u.pred(false);
                                            Analitic.buildpol(u.t(), u.np(), u.pred(), u.frac());
                                            poly = Analitic.mergepolig(px, null, Analitic.mergepolig(px, u, poly));
                                        }
                                        polstru.free(u);
                                    }
                                    // аппроксимируем края по горизонтали
                                    int col = 0;
                                    for (int k = 0; k < 2; k++) {
                                        int c;
                                        for (c = 1; c < srf.nel - 1; c++) {
                                            // crs[k][c] records each border node's shift from its
                                            // copy in crd, as a distance in x and a direction in
                                            // y. This loop covers rows 0 and ncr-1, the next
                                            // covers columns 0 and nel-1; the end nodes 0 and n-1
                                            // are skipped.
                                            double rad = Analitic.radius(grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy, crd[k][c]);
                                            crs[k][c].y = Math.atan2(grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy.y - crd[k][c].y,
                                                    grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy.x - crd[k][c].x);
                                            crs[k][c].x = rad;
                                        }
                                        col = c;
                                    }
                                    // аппроксимация по вертикали
                                    for (int k = 2; k < 4; k++) {
                                        for (int r = 1; r < srf.ncr - 1; r++) {
                                            double rad = Analitic.radius(grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy, crd[k][r]);
                                            crs[k][r].y = Math.atan2(grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy.y - crd[k][r].y,
                                                    grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy.x - crd[k][r].x);
                                            crs[k][r].x = rad;
                                        }
                                    }
                                    // находим узел, от которого ведется раздача
                                    int i0 = coef.i0;
                                    int j0 = coef.j0;
                                    int spanI = Math.abs(coef.i0 - coef.i1);
                                    int spanJ = Math.abs(coef.j0 - coef.j1);
                                    memtuck tk;
                                    for (tk = coef.next; tk != null; tk = tk.next) {
                                        if (tk.i1 == coef.i1) {
                                            int span = Math.abs(tk.j0 - tk.j1);
                                            if (span > spanJ) {
                                                i0 = tk.i0;
                                                j0 = tk.j0;
                                                spanJ = span;
                                            }
                                        } else {
                                            if (tk.j1 != coef.j1) break;
                                            int span = Math.abs(tk.i0 - tk.i1);
                                            if (span > spanI) {
                                                i0 = tk.i0;
                                                j0 = tk.j0;
                                                spanI = span;
                                            }
                                            col = span;
                                        }
                                    }
                                    if (tk != null) {
                                        i0 = srf.nel / 2;
                                        j0 = srf.ncr / 2;
                                    }
                                    double dd = 1.0;
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        int side1 = r <= j0 ? 0 : 1;
                                        double radius = Analitic.radius(grd.grd[j0].tie[col].xy, crd[side1][col]);
                                        int prev = 0;
                                        int c;
                                        for (c = 1; c < srf.nel - 1; c++) {
                                            int side2 = c <= i0 ? 2 : 3;
                                            // dd is the distance from column i0 of this row to the
                                            // original border point. It is recomputed only when
                                            // side2 changes; prev starts at 0, so the first column
                                            // always sets it.
                                            if (side2 != prev) dd = Analitic.radius(grd.grd[r].tie[i0].xy, crd[side2][r]);
                                            double d1 = Analitic.radius(grd.grd[r].tie[c].xy, crd[side2][r]) / dd;
                                            // Border shifts fade quadratically, with weight 1 -
                                            // (d/dd)². A node half as far from the border point as
                                            // the reference gets 0.75 of the shift, and the
                                            // reference node itself gets none.
                                            double d2 = crs[side2][r].x * (1.0 - d1 * d1);
                                            double d3 = Analitic.radius(grd.grd[r].tie[c].xy, crd[side1][c]) / radius;
                                            double d4 = crs[side1][c].x * (1.0 - d3 * d3);
                                            pnt.x = grd.grd[r].tie[c].xy.x + Analitic.Cosinus(crs[side2][r].y) * d2;
                                            pnt.y = grd.grd[r].tie[c].xy.y + d2 * Analitic.Sinus(crs[side2][r].y);
                                            grd.grd[r].tie[c].xy.x = pnt.x + Analitic.Cosinus(crs[side1][c].y) * d4;
                                            grd.grd[r].tie[c].xy.y = pnt.y + d4 * Analitic.Sinus(crs[side1][c].y);
                                            prev = side2;
                                        }
                                        col = c;
                                    }
                                } else {
                                    // интерполяция между двумя границами
                                    for (int c = 1; c < srf.nel - 1; c++) {
                                        // d is the new-to-original length of the column between
                                        // row 0 and the last row, and crs[1][c].y is the turn of
                                        // that vector. In this branch crs holds a ratio and an
                                        // angle, not a distance and an angle.
                                        double d = Analitic.radius(grd.grd[srf.ncr - 1].tie[c].xy, grd.grd[0].tie[c].xy)
                                                / Analitic.radius(crd[1][c], crd[0][c]);
                                        crs[1][c].y = Math.atan2(grd.grd[srf.ncr - 1].tie[c].xy.y - grd.grd[0].tie[c].xy.y,
                                                grd.grd[srf.ncr - 1].tie[c].xy.x - grd.grd[0].tie[c].xy.x)
                                                - Math.atan2(crd[1][c].y - crd[0][c].y, crd[1][c].x - crd[0][c].x);
                                        crs[1][c].x = d;
                                    }
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        double d = Analitic.radius(grd.grd[r].tie[srf.nel - 1].xy, grd.grd[r].tie[0].xy)
                                                / Analitic.radius(crd[3][r], crd[2][r]);
                                        crs[3][r].y = Math.atan2(grd.grd[r].tie[srf.nel - 1].xy.y - grd.grd[r].tie[0].xy.y,
                                                grd.grd[r].tie[srf.nel - 1].xy.x - grd.grd[r].tie[0].xy.x)
                                                - Math.atan2(crd[3][r].y - crd[2][r].y, crd[3][r].x - crd[2][r].x);
                                        crs[3][r].x = d;
                                    }
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        for (int c = 1; c < srf.nel - 1; c++) {
                                            double radius = Analitic.radius(grd.grd[r].tie[c].xy, crd[0][c]);
                                            double radius1 = Analitic.radius(grd.grd[r].tie[c].xy, crd[2][r]);
                                            double d = Math.atan2(grd.grd[r].tie[c].xy.y - crd[0][c].y,
                                                    grd.grd[r].tie[c].xy.x - crd[0][c].x) + crs[1][c].y;
                                            double d3 = Math.atan2(grd.grd[r].tie[c].xy.y - crd[2][r].y,
                                                    grd.grd[r].tie[c].xy.x - crd[2][r].x) + crs[3][r].y;
                                            // Each interior node is the average of two estimates.
                                            // The first takes the node's original offset from the
                                            // old row-0 node, turns and scales it as the column
                                            // vector changed, and adds it to the new row-0 node.
                                            // The second does the same from column 0 using the row
                                            // vector.
                                            grd.grd[r].tie[c].xy.x = (grd.grd[0].tie[c].xy.x
                                                    + crs[1][c].x * radius * Analitic.Cosinus(d)
                                                    + grd.grd[r].tie[0].xy.x
                                                    + crs[3][r].x * radius1 * Analitic.Cosinus(d3)) / 2.0;
                                            grd.grd[r].tie[c].xy.y = (grd.grd[0].tie[c].xy.y
                                                    + radius * crs[1][c].x * Analitic.Sinus(d)
                                                    + grd.grd[r].tie[0].xy.y
                                                    + crs[3][r].x * radius1 * Analitic.Sinus(d3)) / 2.0;
                                        }
                                    }
                                }
                            }
                            for (int q = 0; q < 4; q++) {
                                if (crd[q] != null) KOORD.free(crd[q]);
                                if (crs[q] != null) KOORD.free(crs[q]);
                            }
                        }

                        // сдвигаем лекала
                        int[] li = {latsr.i1(), latsr.i2()};
                        int[] lj = {latsr.j1(), latsr.j2()};
                        for (int k = 0; k < 2; k++) {
                            latsr.xyl(k).xy(grd.grd[lj[k]].tie[li[k]].xy);
                        }
                        prostru pm = Setelem.getpro(wno.ap);
                        evlstru ep = null;
                        do {
                            ep = Setelem.getnextelem(qio.ltr, pm.apar(), ep, qio.bpar);
                        } while (ep != null && ep.typ() != 11);
                        wndproec epar;
                        if (ep != null) epar = Setelem.getwprepro(ep.ep());
                        else epar = null;
                        // atan2 takes (dx, dy) here, so the angle is measured from the +y axis,
                        // and rotating by it lays the lat line on +y. With corn() 0, a line along
                        // +x gives π/2 and a line at 45° gives π/4; both end up vertical, which
                        // matches grd.u = π/2 at 1274.
                        double fbs1 = Math.atan2(latsr.xyl(1).x() - latsr.xyl(0).x(),
                                latsr.xyl(1).y() - latsr.xyl(0).y()) + latsr.corn();

                        // находим положение базисной поверхности
                        if (latsr.def()) {
                            double dbs = ep.corn();
                            if (srf.nobas() && ep.base())
                                ep = Setelem.getnextelem(qio.ltr, pm.apar(), ep, qio.bpar);
                            // определяем лочку сдвига
                            int_ colHolder = new int_();
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            lensidesrf(srf, ep.turn(), colHolder, rowHolder, dirHolder, null);
                            int nr = colHolder.i;
                            int nl = rowHolder.i;
                            int dir = dirHolder.i != 0 ? 1 : 0;
                            for (int k = 0; k < 2; k++) {
                                // dir 0 takes two neighbouring columns of row nl, and dir 1 takes
                                // two neighbouring rows of column nr.
                                if (dir == 0) latsr.xyl(k).xy(getxytuck(grd, nl, nr + k, ep.turn()));
                                else latsr.xyl(k).xy(getxytuck(grd, nl + k, nr, ep.turn()));
                            }
                            // угол сдвига
                            fbs1 = dbs - Math.atan2(latsr.xyl(1).y() - latsr.xyl(0).y(),
                                    latsr.xyl(1).x() - latsr.xyl(0).x());
                        }
                        double sin = Math.sin(fbs1);
                        double cos = Math.cos(fbs1);
                        matstru mc = new matstru();
                        mc.a[0] = cos;
                        mc.a[1] = sin;
                        mc.b[0] = -sin;
                        mc.b[1] = cos;
                        // This rotates about latsr.xyl(0). The offsets x0(1-cos)+y0·sin and
                        // -x0·sin+y0(1-cos) map that point onto itself, so only the far end and
                        // the grid move.
                        mc.c[0] = latsr.xyl(0).x() * (1.0 - cos) + latsr.xyl(0).y() * sin;
                        mc.c[1] = -latsr.xyl(0).x() * sin + latsr.xyl(0).y() * (1.0 - cos);
                        mc.inv = false;

                        // поворачиваем поверхность по лочке
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++)
                                Analitic.fmat(grd.grd[k].tie[c].xy, mc, grd.grd[k].tie[c].xy);
                        grd.u = Math.PI / 2.0;
                        cj[0].x = Double.MAX_VALUE;
                        cj[0].y = Double.MAX_VALUE;
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++) {
                                cj[0].x = Math.min(cj[0].x, grd.grd[k].tie[c].xy.x);
                                cj[0].y = Math.min(cj[0].y, grd.grd[k].tie[c].xy.y);
                            }

                        // двигаем поверхность в позитивную область
                        double regau = Gost.regau(Gost.GOST_interval);
                        // The shift is the grid minimum less the regau margin, so afterwards the
                        // smallest x and y both equal regau. With min x -30 and regau 5, every x
                        // gains 35 and the leftmost node lands at 5.
                        cj[0].x -= regau;
                        cj[0].y -= regau;
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++) {
                                grd.grd[k].tie[c].xy.x -= cj[0].x;
                                grd.grd[k].tie[c].xy.y -= cj[0].y;
                            }
                        // Only xyl(1) is rotated, because xyl(0) is the fixed point of mc. Both
                        // ends then get the same shift below.
                        Analitic.fmat(latsr.xyl(1), mc, latsr.xyl(1));
                        for (int k = 0; k < 2; k++) {
                            latsr.xyl(k).x(latsr.xyl(k).x() - cj[0].x);
                            latsr.xyl(k).y(latsr.xyl(k).y() - cj[0].y);
                            // The points referenced by pi(k) follow the shifted lat ends.
                            mbpstru mbpor = Setelem.getelemmbp(qio.ltr, pm.ambp(), latsr.pi(k), 0L, qio.bmbp);
                            if (mbpor != null) {
                                mbpor.x(mbpor.xp(latsr.xyl(k).x()));
                                mbpor.y(mbpor.yp(latsr.xyl(k).y()));
                            }
                        }
                        // запоминаем положение базовой лочки вместо прежних
                        latstru old = null;
                        while ((old = Setelem.getnextelem(qio.ltr, pm.apar(), old, qio.bpar)) != null) {
                            if (old.typ() == 22) {
                                // Setting old to null restarts the walk from the first element
                                // after every deletion. That way all type 22 records are gone
                                // before latsr is stored once at 1310.
                                Setelem.delelem(qio.ltr, pm, qio.bpar.a + old.m, qio.bpar);
                                old = null;
                            }
                        }
                        long at = Setelem.setelem(qio.ltr, pm, latsr, qio.bpar);
                        // Reading back from the stored position gives fixlatmbp the record as held
                        // in qio.ltr, not the local latsr.
                        latstru stored = latstru.latstru_(Setelem.elem(qio.ltr, at, qio.bpar));
                        if (epar != null && stored != null) fixlatmbp(epar, stored);
                        // обновлем указатели
                        prostru pw = Setelem.getpro(wno.ap);
                        restlnkevol(srf, pw.apar());

                        // Tuck ends get the same rotation and shift as the grid, so they stay
                        // aligned with it.
                        if (coef != null) {
                            // обновляем вершины трасс для краев
                            memtuck mtk = coef;
                            do {
                                Analitic.fmat(mtk.xy1, mc, mtk.xy1);
                                Analitic.fmat(mtk.xy2, mc, mtk.xy2);
                                mtk.xy1.x -= cj[0].x;
                                mtk.xy1.y -= cj[0].y;
                                mtk.xy2.x -= cj[0].x;
                                mtk.xy2.y -= cj[0].y;
                                mtk = mtk.next;
                            } while (mtk != null);
                            // установим координаты краев
                            tukstru cet = null;
                            while ((cet = Setelem.getnextelem(qio.ltr, pw.apar(), cet, qio.bpar)) != null) {
                                if (cet.typ() != 15) continue;
                                memtuck mt = coef;
                                while (mt.frag != cet.frag()) {
                                    mt = mt.next;
                                    if (mt == null) break;
                                }
                                if (mt == null) continue;
                                linstru gb = null;
                                while ((gb = Setelem.getnextelem(qio.ltr, pw.agrf(), gb, qio.bgrf)) != null) {
                                    if (gb.frag() != mt.frag) continue;
                                    short typg = gb.typg();
                                    // Lines (typ 1) and polygons (typ 5) of the same frag are
                                    // moved. evol 1 or 2 ties the first point to xy1 or xy2, and
                                    // xy0 takes the last point.
                                    if (typg == 1) {
                                        for (int k = 0; k < 2; k++) {
                                            Analitic.fmat(gb.xy(k), mc, gb.xy(k));
                                            gb.xy(k).x(gb.xy(k).x() - cj[0].x);
                                            gb.xy(k).y(gb.xy(k).y() - cj[0].y);
                                        }
                                        mt.xy0.copy(gb.xy(1).xy());
                                        if (gb.evol() == 1) gb.xy(0).xy().copy(mt.xy1);
                                        if (gb.evol() == 2) gb.xy(0).xy().copy(mt.xy2);
                                    } else if (typg == 5) {
                                        polstru pl = polstru.polstru_(gb);
                                        for (int k = 0; k < pl.np(); k++) {
                                            Analitic.fmat(pl.t(k).xy(), mc, pl.t(k).xy());
                                            pl.t(k).xy().x(pl.t(k).xy().x() - cj[0].x);
                                            pl.t(k).xy().y(pl.t(k).xy().y() - cj[0].y);
                                        }
                                        if (pl.evol() == 1) pl.t(0).xy().xy(mt.xy1);
                                        if (pl.evol() == 2) pl.t(0).xy().xy(mt.xy2);
                                        // подготовим полигон к построению
                                        Analitic.buildpol(pl.t(), pl.np(), pl.pred(), pl.frac());
                                        mt.xy0.copy(pl.t(pl.np() - 1).xy().xy());
                                    }
                                }
                            }
                        }
                        // cbug is cleared on every point first, so any non-zero flag read at 1379
                        // was set during the outflat calls.
                        mbpstru mbpor = null;
                        while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null)
                            mbpor.cbug(0);
                        // включаем эвольвенты в разворот
                        grd.mtuck = coef;
                        // Three sides are passed when srf.three() holds, four otherwise.
                        for (int k = 0; k < (srf.three() ? 3 : 4); k++) outflat(pw, srf, grd, k);
                        if (coef != null) {
                            // оставляем только сохраняемые точки
                            eelstru pex = new eelstru(1);
                            mbpor = null;
                            while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null) {
                                if (mbpor.cbug() != 0) {
                                    pex.xy = KOORD.addalloc(pex.xy, pex.nel + 1);
                                    Braromex.testlowMemory();
                                    pex.xy[pex.nel].x = mbpor.xp();
                                    pex.xy[pex.nel].y = mbpor.yp();
                                    pex.nel++;
                                }
                            }

                            // находим эвольвенты трасс
                            tukstru cet = null;
                            while ((cet = Setelem.getnextelem(qio.ltr, pw.apar(), cet, qio.bpar)) != null) {
                                if (cet.typ() != 15) continue;
                                // если существует обрезаемая трасса
                                memtuck tk = coef;
                                while (tk.noakt() || tk.frag != cet.frag()) {
                                    tk = tk.next;
                                    if (tk == null) break;
                                }
                                if (tk == null) continue;

                                int k;
                                // The scan stops at the first kept point for which both bcmp tests
                                // are false. Reaching the end sets sp1, and the same rule below
                                // sets sp2 for xy2.
                                for (k = 0; k < pex.nel
                                        && (Analitic.bcmp(pex.xy[k].x, tk.xy1.x) || Analitic.bcmp(pex.xy[k].y, tk.xy1.y)); k++) {
                                }
                                if (k >= pex.nel) tk.sp1(1);
                                for (k = 0; k < pex.nel
                                        && (Analitic.bcmp(pex.xy[k].x, tk.xy2.x) || Analitic.bcmp(pex.xy[k].y, tk.xy2.y)); k++) {
                                }
                                if (k >= pex.nel) tk.sp2(1);

                                // ставим точки трассы на новые места
                                int found = 0;
                                mbpor = null;
                                while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null) {
                                    for (int q = 0; q < 2; q++) {
                                        // Bit 1 of found marks point pi(0), which moves to xy0.
                                        // Bit 2 marks pi(1), which moves to xy1 when sp1 is set
                                        // and to xy2 otherwise.
                                        if (mbpor.et() == cet.pi(q)) {
                                            if (q == 0) {
                                                mbpor.x(mbpor.xp(tk.xy0.x));
                                                mbpor.y(mbpor.yp(tk.xy0.y));
                                                found |= 1;
                                            } else {
                                                if (tk.sp1()) {
                                                    mbpor.x(mbpor.xp(tk.xy1.x));
                                                    mbpor.y(mbpor.yp(tk.xy1.y));
                                                } else {
                                                    mbpor.x(mbpor.xp(tk.xy2.x));
                                                    mbpor.y(mbpor.yp(tk.xy2.y));
                                                }
                                                found |= 2;
                                            }
                                        }
                                    }
                                }
                                // создаем недостающие точки
                                if (found == 3) continue;
                                // A missing point gets a new number, written back into cet.pi(q).
                                // For the second point, a record is stored only when sp1 or sp2 is
                                // set.
                                for (int q = 0; q < 2; q++) {
                                    if ((found & (q + 1)) != 0) continue;
                                    mbpstru nmb = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
                                    nmb.len(44);
                                    nmb.et(Newmbp.getnummbp());
                                    cet.pi(q, nmb.et());
                                    nmb.frag(cet.frag());
                                    nmb.birka(qio.ltr.head.birka);
                                    nmb.nomove(true);
                                    if (q == 0) {
                                        nmb.x(nmb.xp(tk.xy0.x));
                                        nmb.y(nmb.yp(tk.xy0.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    } else if (tk.sp1()) {
                                        nmb.x(nmb.xp(tk.xy1.x));
                                        nmb.y(nmb.yp(tk.xy1.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    } else if (tk.sp2()) {
                                        nmb.x(nmb.xp(tk.xy2.x));
                                        nmb.y(nmb.yp(tk.xy2.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    }
                                }
                            }
                        }
                        // закрываем все точки
                        mbpor = null;
                        while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null)
                            mbpor.cbug(0);

                        // поставим размеры базового контура
                        if (srf.nobas()) corrsizebas(pw, srf);

                        // включаем разворот во фрагмент копии (если задан)
                        cpystru cop = null;
                        do {
                            cop = Setelem.getnextelem(qio.ltr, pw.apar(), cop, qio.bpar);
                        } while (cop != null && cop.typ() != 29);
                        if (cop != null) Insfragm.outflatcopy(wno, cop, coef);
                        // A normal finish skips the failure messages and goes to the cleanup.
                        break finish;
                    }
                    // поверхность не развернута
                    char[] cbf = new char[1024];
                    Getparam.strnamepro(flatPro, cbf);
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1532);
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(cbf);
                    ComDgn.comdgn(R.string.MSTR1301);
                    reserve = true;
                    break finish;
                }
                // Reached when the projection or a tuck projection is missing, or the base is not
                // next to a border.
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20210";
                ComDgn.comdgn(R.string.MSTR1523);
                break finish;
            }
            ComDgn.comdgn(R.string.MSG_EVOL_MEMORY);
        }

        // чистка фрагментов
        prostru pcl = Setelem.getpro(wno.ap);
        ToolGraf.delallconden(pcl);
        cpystru cxt = null;
        do {
            cxt = Setelem.getnextelem(qio.ltr, pcl.apar(), cxt, qio.bpar);
        } while (cxt != null && cxt.typ() != 29);
        if (cxt != null) {
            prostru pe = Setelem.getepro(cxt.ep());
            if (pe != null) ToolGraf.delallconden(pe);
        }

        // чистка структуры грида
        if (grd != null) {
            for (int k = 0; k < srf.ncr; k++)
                if (grd.grd[k].tie != null) fKOORD.free(grd.grd[k].tie);
            grd.mtuck = null;
            for (int k = 0; k < grd.t.length; k++) grd.t[k] = null;
            grd.t = null;
        }

        // чистка списка обрезки
        memtuck next;
        // Tucks marked noakt also lose their graphics here.
        for (; coef != null; coef = next) {
            next = coef.next;
            // удаляем трассы
            if (coef.noakt()) ToolGraf.deltukgraf(wno, coef.frag);
            if (coef.eel != null) KOORD.free(coef.eel.xy);
            coef.eel.xy = null;
            coef.eel = null;
            coef.next = null;
            coef.xy0 = null;
            coef.xy1 = null;
            coef.xy2 = null;
        }
        // After a failure, autocorrevol runs again on the window.
        if (reserve) autocorrevol(wno);

        if (qio.ltr.head.outbox) Kontur.clearoutbox();
        qio.ltr.head.inbox = false;
        return false;
    }

}
