package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Newproec {
    public static DlgProject dlgProject;

    /**
     * Fills the dialog lists and returns true only if some other project links to pro. Needs netap
     * 3; otherwise the replace checkboxes are disabled and false is returned.
     */
    static boolean getlistdinamic(HWND hdl,prostru pro)
    {
        long esh, idt,startesh;
        frmstru bshes = null;
        prostru nods = null;

        boolean Ret=true;
        char[] procc = new char[20 * 39];
        HWND GHand=ContextMenu.GetDlgItem(hdl,R.id.IDC_Dinamic);
        HWND HHand=ContextMenu.GetDlgItem(hdl,R.id.IDC_AllList);
        if (Braromex.netap != 3)
        {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_YesReplace), false);
            if (!Braromex.tabletSize)
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_YesReplaceTel), false);
            return false;
        }
        else
        {
            esh = pro.ep();
            idt = pro.apar();
            // Pro's absolute offset is saved before the scan reuses qio.bpro, so the buffer can be
            // reread at that offset at the end.
            startesh = qio.bpro.a + pro.m;
            qio.codired = 423;
            qio.ired(qio.ltr, 0L, qio.bpro);
            if (dlgProject.Dinamic != null) {
                if (dlgProject.Dinamic.size() > 0)
                    dlgProject.Dinamic.clear();
            }
            else 	dlgProject.Dinamic = new ArrayList<String>();
            if (dlgProject.DinamicData != null) {
                if (dlgProject.DinamicData.size() > 0)
                    dlgProject.DinamicData.clear();
            }
            else 	dlgProject.DinamicData = new ArrayList<Long>();
            if (dlgProject.AllList != null) {
                if (dlgProject.AllList.size() > 0)
                    dlgProject.AllList.clear();
            }
            else 	dlgProject.AllList = new ArrayList<String>();
            if (dlgProject.AllListData != null) {
                if (dlgProject.AllListData.size() > 0)
                    dlgProject.AllListData.clear();
            }
            else 	dlgProject.AllListData = new ArrayList<Long>();
            long resh=0;
            long resn=0;
            int j;
            while ((nods = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, nods,
                    	qio.bpro)) != null)
            {
                qio.bpro.nowrite = true;
                if (nods.ep() == esh) continue;
                j = 0;
                bshes = null;
                while ((bshes = Setelem.getnextelem(qio.ltr, nods.apar(), bshes, qio.bpar)) != null)
                {
                    if (bshes.typ() != 4) continue;
                    if (bshes.epi() == esh)
                    {
                        // j is incremented before formatting, so numbering restarts at 1 for each
                        // project and is zero-padded below 100: "01 ", "99 ", then "100 ".
                        Getparam.strcpy(procc, 0, String.format((++j < 100) ? "%02d " : "%d ", j).toCharArray());
                        Getparam.namepro(nods, procc, Getparam.strlen(procc));
                        resh = qio.bpar.a + bshes.m;
                        dlgProject.Dinamic.add(Getparam.StringOf(procc));
                        dlgProject.DinamicData.add(resh);
                      }
                }
                if (j==0)
                {
                    bshes = null;
                    while ((bshes = Setelem.getnextelem(qio.ltr, idt, bshes, qio.bpar)) != null)
                    {
                        if (bshes.typ() == 4)
                        {
                            if (bshes.epi() == nods.ep())
                                break;
                        }
                    }
                    // listed only when the given project holds no link back to this one
                    if (bshes == null)
                    {
                        resn = qio.bpro.a + nods.m;
                        Getparam.namepro(nods, procc);
                        dlgProject.AllList.add(Getparam.StringOf(procc));
                        dlgProject.AllListData.add(resn);
                    }
                }
            }
            // Only a Dinamic entry sets resh, so zero means no project links to pro. AllList
            // entries alone do not keep the lists, and all four are dropped.
            if (resh== 0) {
                ContextMenu.EnableWindow(GHand, false);
                ContextMenu.EnableWindow(HHand, false);
                graf.CheckDlgButton(hdl, R.id.IDC_AllReplace, false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_AllReplace), false);
                graf.CheckDlgButton(hdl, R.id.IDC_YesReplace, false);
                Ret = false;
                dlgProject.Dinamic = null;
                dlgProject.DinamicData = null;
                dlgProject.AllList = null;
                dlgProject.AllListData = null;
            } else {
                ContextMenu.EnableWindow(GHand, true);
                ContextMenu.EnableWindow(HHand, true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_AllReplace), true);
                graf.CheckDlgButton(hdl, R.id.IDC_AllReplace, false);
            }
            // Runs on both branches: it rereads pro's record into bpro and allows writes again.
            qio.bpro.a = 0;
            qio.bpro.nowrite = false;
            qio.codired = 424;
            qio.ired(qio.ltr, startesh, qio.bpro);
            return Ret;
        }
    }
    /**
     * The whole rebuild holds CritEvent. The dialog is closed only after the section is left, even
     * when no project is found for wpr.ap.
     */
    static void ThreadBuild3D(trd3Dstru data)
    {
        prostru pro;
        wndproec wpr = data.wpr;
        if (wpr == null) return;
        qio.EnterCriticalSection(qio.CritEvent);
        pro=Setelem.getpro(wpr.ap);
        if (pro != null)
        {
            // Type-11 projects skip buildproc3D and get buildmbpSolidBody instead, after
            // NoUpdateWndProc is cleared.
            if (pro.typ() != 11)
                buildproc3D(pro,data.prep);
            Outproec.NoUpdateWndProc = false;
            if (pro.typ() == 11)
                Savepage.buildmbpSolidBody(wpr);
            Render.represSTL(wpr, false);
            if (!data.prep) Newproec.setvie3D();
            if (wpr.solid())
                Chartbld.fitting3D(wpr);
        }
        ContextMenu.listwndpro();
        qio.LeaveCriticalSection(qio.CritEvent);
        Braromex.EndDialog(data.hDlg, 0L);
     }
    /**
     * Copies the window's solid and mesh settings to pro. When solid, every type-16 parameter is
     * replaced by a single type-16 copy of the first type-1 parameter. No copy is added if there
     * is no type-1 parameter. When not solid, the STL bitmap is released and mesh is set to 0.
     */
    static void solidworks(wndproec wpr, prostru pro) {
        boolean sld = wpr.solid();
        int msh = wpr.mesh();
        pro.solid(sld);
        pro.mesh(msh);
        pprstru nods = null;
        pprstru ppr = null;
        if (sld) {
           while ((ppr = Setelem.getnextelem(qio.ltr,pro.apar(), ppr,qio.bpar)) != null)
           {
            if (ppr.typ() == 16)
            {
                long idt = qio.bpar.a + ppr.m;
                Setelem.delelem(qio.ltr,pro,  idt,qio.bpar);
                // restart the scan after each removal
                ppr = null;
            }
          }
          do
          {
            nods = Setelem.getnextelem(qio.ltr,pro.apar(), nods,qio.bpar);
          } while (nods != null && nods.typ() != 1);
          if (nods != null) {
            // The copy has nods.len() bytes taken from offset nods.m, and only its type changes.
            pprstru buf=new pprstru(Getparam.zero(ByteBuffer.allocate(nods.len())), 0);
            Getparam.memcpy(buf.b,nods.b,nods.m,nods.len());
            buf.typ(16);
            Setelem.setelem(qio.ltr,pro, buf,qio.bpar);
            pprstru.free(buf);
          }
        }
        else {
            if (wpr.hBitSTL != null)
                wpr.hBitSTL.recycle();
            wpr.hBitSTL = null;
            wpr.mesh(0);
            Analitic.gabpro(pro, false);
        }
    }

}
