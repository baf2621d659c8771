package com.braromex.drawingwork;

import android.view.View;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParserException;


/**
 * Activity that hosts the drawing dialogs as fragments. Each onClick handler turns the view id
 * into a WPARAM and forwards it with message code 3 to the dialog's procedure. IDC_School always
 * opens the dialog's help page instead of forwarding.
 */
public class Braromex extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static int etmenu = 0;

    public static int stepbug;


    public static boolean tabletSize;

    static DlgChart dlgChart;

    static Fragment dlghand;

    public static ThreadChart backChart;

    public static YesNo asknoyes;

    public static school school;

    public static Thread backTask;

    static Nominal FragNom;

    public static int tool_option;
    public static int tool_param;

    public MTextRnt mTextRnt;

    public void onClickMEquivalent(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDC_School)
              school.out( "hlp_equivalent.xml");
        else {
            ToolGraf.MEquivalent(MEvolvent.hDlg, 3, graf.MAKEWPARAM(id, 0),
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(MEvolvent.hDlg, id)));

            CloseFragment();
        }
    }

    /**
     * OK and Cancel close the dialog without being forwarded to MPleat.
     */
    public void onClickPleat(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDCANCEL || id == R.id.IDOK) {
            ToolGraf.akoninfo = 0;
            CloseFragment();
        } else if (id == R.id.IDC_School)
            school.out( "hlp_pleat.xml");
        else
            ToolGraf.MPleat(MPleat.hDlg, 3, graf.MAKEWPARAM(id, 0),
                                graf.MAKELPARAM(ContextMenu.GetDlgItem(MPleat.hDlg, id)));
    }

    public void onClickRegIns(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();

        if (id == R.id.IDC_School)
            school.out( "hlp_frag.xml");
        else {
            Insfragm.MRegIns(DlgRegIns.hDlg, 3, graf.MAKEWPARAM(id, 0),
                                   graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgRegIns.hDlg, id)));
            // Unlike Pleat, OK and Cancel are forwarded first, then akoninfo is reset.
            if (id == R.id.IDOK || id == R.id.IDCANCEL) {
                ToolGraf.akoninfo = 0;
                CloseFragment();
            }
        }
    }

    public void onClickKontInfo(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDC_School)
            school.out( "hlp_kontinfo.xml");
        else {
            ToolGraf.KontInfo(DlgKontInfo.hDlg, 3, graf.MAKEWPARAM(id, 0),
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgKontInfo.hDlg, id)));
            if (id == R.id.IDOK || id == R.id.IDCANCEL)
                CloseFragment();
        }
    }

    public void nClickNameModul(View view)
            throws FileNotFoundException, XmlPullParserException {
        int idc = view.getId();
        wndproec pwndpro;
        if (idc == R.id.IDC_School) {
            school.out( "hlp_color.xml");
            return;
        }
        // Only OK and Cancel go on. Any other id leaves the dialog open.
        if (idc != R.id.IDCANCEL && idc != R.id.IDOK)
            return;
        if (idc == R.id.IDOK)
        {
            // Without an active window or project, OK returns and the dialog stays open.
            if ((pwndpro = graf.getactivewpro()) == null)
                return;
            prostru pbpro = Setelem.getpro(pwndpro.ap);
            if(pbpro==null)
                return;
            ipdstru tbi = new ipdstru(qio.bpar.b,0);
            long txt = 0;
            // look for the module name element (type 42)
            while ((txt = Setelem.getnextelem(qio.ltr, pbpro.apar(), txt, qio.bpar)) != 0) {
                tbi.m=(int)(txt-qio.bpar.a);
                if (tbi.typ() == 42) break;
            }
            // The name is replaced only if an element of type 42 was found. Otherwise the project
            // is left unchanged.
            if (txt != 0) {
                // The old element is copied into a zeroed 40-byte buffer before it is deleted, so
                // the new element starts from its existing fields.
                ipdstru tbo = new ipdstru(Getparam.zero(ByteBuffer.allocate(40)),0);
                Getparam.memcpy(tbo.b,0,tbi.b,tbi.m,tbi.len());
                Setelem.delelem(qio.ltr, pbpro, txt, qio.bpar);
                int[] zap=new int[16];
                int len=Pak.pakr(ContextMenu.NameModul.length(),ContextMenu.NameModul.toCharArray(),zap,16,1);
                // The stored length is the packed name length plus 8. For example, a packed length
                // of 10 gives 18.
                tbo.len(len+8);
                tbo.ip(zap);
                Setelem.setelem(qio.ltr, pbpro, tbo, qio.bpar);
            }
        }
        CloseFragment();
    }

    public void onClickMColor( View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDC_School)
            school.out( "hlp_color.xml");
        else {
            // MColor is called with a null lParam.
            ToolGraf.MColor(MColor.hDlg, 3, graf.MAKEWPARAM(id, 0), null);

            if (id == R.id.IDOK || id == R.id.IDCANCEL)
                CloseFragment();
        }
    }

    public void onClickMLayers( View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        int idc=id;
        // dlghand is cleared before dispatch. A non-null value afterwards means MLayers asked for
        // a nested dialog, which is shown instead of closing or opening help.
        dlghand = null;
        try {
            stepbug = 0;
            ToolGraf.MLayers(MLayers.hDlg, 3, graf.MAKEWPARAM(idc, 0),
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(MLayers.hDlg, idc)));
        } catch(Exception e) {
            crashdump(37, idc, e);
            idc=R.id.IDCANCEL;
        }
        if (dlghand != null) {
            ftcommit(dlghand);
            dlghand = null;
        }
        else if (idc == R.id.IDC_School)
            school.out( "hlp_layers.xml");
        else if (idc == R.id.IDOK || idc == R.id.IDCANCEL) {
            CloseFragment();
        }
    }

    public void onClickAllRnet(View v) {
        // The current fragment is closed before the full network list is shown.
        CloseFragment();
        ftcommit(MAllRnet.newInstance(ToolRNet.AllRNet));
    }

    public void onClickToolRNet(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        int rc = 0;
        switch (id) {
            case R.id.IDD_AllRNet:
                // Nominal opens only when it is not already running and a row is selected. The
                // position is read before the list is closed.
                if(!Nominal.run && MAllRnet.select) {
                    int pos=MAllRnet.pos;
                    CloseFragment();
                    ftcommit(FragNom =Nominal.newInstance(pos,true));
                }
                break;
            case R.id.IDCANCEL:
                // Cancel without a selected network sends code 22 and switches back to the nuance
                // tool. It then falls through to the shared close.
                if (!ToolRNet.selrnt) {
                    ToolRNet.ToolRNet(Nominal.hDlg, 22, graf.MAKEWPARAM(id, 0), null);
                    tool_option = R.id.IDM_Nuance;
                }
                // falls through
            case R.id.IDOK:
                CloseFragment();
                FragNom = null;
                // Only OK switches to the new-network tool. It warns when curdim is 0 and sets key
                // 3 when the active window has a parent.
                if (id == R.id.IDOK) {
                tool_option = R.id.IDM_NewRnt;
                if (ToolRNet.curdim == 0) {
                    ComDgn.comdgn(R.string.MSTR522);
                }
                wndproec wndProec=ToolZoom.getwproactive();
                if(wndProec!=null) {
                    boolean cmpEq = wndProec.prnt == null;
                    Sendstat.setprobkey(3, !cmpEq);
                }
                }
                invalidateOptionsMenu();
                break;
            case R.id.updateview:
                break;
            case R.id.IDC_Arrow1:
            case R.id.IDC_Arrow2:
            case R.id.IDC_Center:
                ToolRNet.ToolRNet(Nominal.hDlg, 3, graf.MAKEWPARAM(id, 0),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem(Nominal.hDlg, id)));
                Nominal.setarrow();
                break;
            case R.id.IDC_KeepNominal:
                boolean checked = graf.SendMessage(ContextMenu.GetDlgItem(Nominal.hDlg, id), 25, null, null);
                // The dialog procedure is called only when the box ends up checked. Unchecking
                // changes nothing here.
                if (checked) {
                    ToolRNet.ToolRNet(Nominal.hDlg, 3, graf.MAKEWPARAM(id, 0),
                            graf.MAKELPARAM(ContextMenu.GetDlgItem(Nominal.hDlg, id)));
                    FragNom.setListVar();
                }
                break;
            case R.id.IDC_DeletRnt:
                    asknoyes.Ask(32, R.string.MSTR689);
                break;
            case R.id.IDC_School:
                school.out( "hlp_nominal.xml");
                break;
            default:
                rc = ToolRNet.ToolRNet(Nominal.hDlg, 3, graf.MAKEWPARAM(id, 0),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem(Nominal.hDlg, id)));
                if (id == R.id.IDC_NoShowAll)
                    Nominal.update();
                else if (id == R.id.IDC_RntOK)
                    CloseFragment();
                else if (id == R.id.IDM_Assign && rc == 0)
                    ftcommit(new MAssign());
                break;
        }
    }


    public void onClickAssign(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDC_School)
            setschool( "hlp_assign.xml");
        else {
            ToolRNet.MAssign(MAssign.hDlg, 3, graf.MAKEWPARAM(id, 0),
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(MAssign.hDlg, id)));
            if (id == R.id.IDCANCEL || id == R.id.IDOK) {
                CloseFragment();
                // The assign tool is selected after the dialog closes, and the menu is rebuilt to
                // show it.
                tool_option = R.id.IDM_Assign;
                invalidateOptionsMenu();
            }
        }
    }


    public void onClickChart(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.IDCANCEL:
                Printer.bContinue=false;
                CloseFragment();
                if(backTask!=null)
                    Printer.bContinue = false;
                break;
            case R.id.IDOK:
                // OK during execution only asks the build to stop and leaves the dialog open. A
                // later OK closes it.
                if(Chartbld.ChartExec) {
                    Printer.bContinue = false;
                    break;
                }
                CloseFragment();
                // The applet menu runs only when continuation is checked and the chart reported no
                // errors.
                if (qio.ltr.head.chcon && dlgChart.ierrsum == 0) {
                    etmenu = 3;
                    Menuexec.menuexec(R.id.IDM_Applet);
                }
                break;
            case R.id.IDC_StartChart:
                // Taps are ignored while a chart is executing or after a start was already
                // requested, so one dialog never starts a second ThreadChart.
                if(Chartbld.ChartExec || dlgChart.start)
                    break;
                else {
                    qio.stoptoast();
                    dlgChart.start=true;
                    // The start button takes the IDOK id, so a second tap runs the IDOK branch.
                    // While the chart is still running, that branch only clears Printer.bContinue.
                    v.setId(R.id.IDOK);
                    backChart=new ThreadChart();
                }
                break;

            case R.id.IDC_Continue:
                boolean state = graf.SendMessage(ContextMenu.GetDlgItem(dlgChart.hDlg, R.id.IDC_Continue), 22,null,null);
                qio.ltr.head.chcon=state;
                break;
        }
    }

    void createmasterapp(long atxr)
    {
        // A pending copy is still active. The record is not read again and no editor is opened.
        if(MasterAp.CopyApp!=0)
        {
            MasterAp.setcurmapp();
            return;
        }
        MasterAp.atxr=atxr;
        // The read and the type check stay inside the critical section. It is released before any
        // fragment is opened.
        qio.EnterCriticalSection(qio.CritEvent);
        qio.codired = 55;
        int md=qio.ired(qio.ltr,MasterAp.atxr,qio.bapp);
        // On a read error, the section must be left here, because the normal path releases it
        // later. The display is still refreshed and the master is reset.
        if(qio.ie != 0)
        {
            qio.LeaveCriticalSection(qio.CritEvent);
            Newproec.redisplayall(false);
            MasterAp.setcurmapp();
            return;
        }
        txrstru txr=new txrstru(qio.bapp.b,md);
        int typ=txr.typ();
        qio.LeaveCriticalSection(qio.CritEvent);
        // Record types 0 to 6 map to TypMasterAp 1 to 7, for example type 5 gives 6 (MSheroh).
        // onClickMasterAp relies on the same 1 to 7 numbering. Each type saves an undo step under
        // its own title first.
        switch (typ)
        {
            case 0:
                Newpage.saveundo(true,R.string.PSTR1620);
                MasterAp.TypMasterAp=1;
                ftcommit(mTextRnt = new MTextRnt());
                break;
            case 1:
                Newpage.saveundo(true,R.string.PSTR1621);
                MasterAp.TypMasterAp=2;
                ftcommit(new MRemark());
                break;
            case 2:
                Newpage.saveundo(true,R.string.PSTR1622);
                MasterAp.TypMasterAp=3;
                ftcommit(new MShtrich());
                break;
            case 3:
                Newpage.saveundo(true,R.string.PSTR1623);
                MasterAp.TypMasterAp=4;
                ftcommit(new MInscript());
                break;
            case 4:
                 Newpage.saveundo(true,R.string.PSTR1624);
                MasterAp.TypMasterAp=5;
                ftcommit(new MSection());
                break;
            case 5:
                Newpage.saveundo(true,R.string.PSTR1625);
                MasterAp.TypMasterAp=6;
                shestru txs=new shestru(txr.b,txr.m);
                // The profile is taken from the record before MSheroh is constructed.
                MSheroh.profile=txs.profile();
                ftcommit(new MSheroh(false ));
                break;
            case 6:
                Newpage.saveundo(true,R.string.PSTR1626);
                MasterAp.TypMasterAp=7;
                ftcommit(new MDopusk());
                break;
            // An unknown type opens no editor and saves no undo, but the bounds and page are still
            // updated below.
            default:
                break;
        }
        // The bounds are recomputed and the page saved only when a window is active. The project
        // bounds are skipped if the window has no project.
        qio.EnterCriticalSection(qio.CritEvent);
        wndproec wndpro;
        if ((wndpro = ToolZoom.getwproactive()) != null) {
            prostru pbpro = Setelem.getpro(wndpro.ap);
            if (pbpro != null)
                Analitic.getgabproapp(pbpro);
            Savepage.saveout();
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        Newproec.redisplayall(false);
        MasterAp.setcurmapp();
    }

    public void onClickMasterAp(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        HWND hDlg;

        if (id == R.id.IDC_School) {
            switch (MasterAp.TypMasterAp) {
                case 1:
                    school.out( "hlp_textrnt.xml");
                    break;
                case 2:
                    school.out( "hlp_remark.xml");
                    break;
                case 3:
                    school.out( "hlp_shtrich.xml");
                    break;
                case 4:
                    school.out("hlp_inscript.xml");
                    break;
                case 5:
                    school.out( "hlp_section.xml");
                    break;
                case 6:
                    school.out( "hlp_sheroh.xml");
                    break;
                case 7:
                    school.out( "hlp_dopusk.xml");
                    break;
            }
        } else if (id == R.id.IDC_SymTab) {
            getSymTab();
        } else {
            WPARAM wPARAM = graf.MAKEWPARAM(id, 0);
            switch (MasterAp.TypMasterAp) {
                case 1:
                    hDlg = mTextRnt.hDlg;
                    MasterAp.MTextRnt(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                    break;
                case 2:
                    hDlg = MRemark.hDlg;
                    MasterAp.MRemark(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                    break;
                case 3:
                    hDlg = MShtrich.hDlg;
                    MasterAp.MShtrich(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                    break;
                case 4:
                    hDlg = MInscript.hDlg;
                    MasterAp.MInscript(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(MInscript.hDlg, id)));
                    break;
                case 5:
                    hDlg = MSection.hDlg;
                    MasterAp.MSection(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                    break;
                case 6:
                    hDlg = MSheroh.hDlg;
                    MasterAp.MSherohExec(hDlg, 3, wPARAM,
                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)), MSheroh.sherall);
                    // The MSheroh editor closes itself only once its run flag is set.
                    if(MSheroh.run)
                        CloseFragment();
                    break;
                case 7:
                    hDlg = MDopusk.hDlg;
                    MasterAp.MDopusk(hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                    break;
                default:
                    hDlg = null;
                    break;
            }
            switch (id) {
                case R.id.IDOK:

                    // Message 22 reads the move tool's check state. The move tool is selected only
                    // when it is not already checked.
                    if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_MoveRnt), 22, null,null)) {

                        graf.checkrnt = R.id.IDM_MoveRnt;
                        ToApplet.checkToApplet(graf.checkrnt);
                        tool_option = R.id.IDM_MoveRnt;
                        tool_param = 0;
                        ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_MoveRnt, 0), null);
                    }
                    invalidateOptionsMenu();
                    CloseFragment();
                    Savepage.saveout();
                    break;
                case R.id.IDCANCEL:
                case R.id.IDC_Delet:
                    CloseFragment();
                    Savepage.saveout();
                    break;
                case R.id.IDC_Fonts:
                    ftcommit(new DlgSetFonts());
                    break;
                case R.id.IDC_FontAn:
                case R.id.IDC_FontAi:
                case R.id.IDC_FontBn:
                case R.id.IDC_FontBi:
                    // On phones the font radios live in DlgSetFonts. On tablets they live in the
                    // editor dialog itself.
                    Getparam.setRadio(!tabletSize ? DlgSetFonts.hDlg : hDlg, MasterAp.idF, id);
                    break;
                case R.id.IDC_Copy:
                    etmenu = 8;
                    // Types 1 and 5 have no entry here, so checkrnt keeps whatever value it had
                    // before.
                    switch (MasterAp.TypMasterAp) {
                        case 2:
                            graf.checkrnt = R.id.IDM_Remark;
                            break;
                        case 3:
                            graf.checkrnt = R.id.IDM_Shtrich;
                            break;
                        case 4:
                            graf.checkrnt = R.id.IDM_Inscript;
                            break;
                         case 6:
                            graf.checkrnt = R.id.IDM_Sheroh;
                            break;
                        case 7:
                            graf.checkrnt = R.id.IDM_Dopusk;
                            break;
                    }
                    tool_option=graf.checkrnt;
                    tool_param = 0;
                    menuexecut(graf.checkrnt);
                    // Storing the record makes the next createmasterapp call skip reading it and
                    // only reset the current master.
                    MasterAp.CopyApp=MasterAp.atxr;
                    Sendstat.setprobkey(2,true);
                    CloseFragment();
                    Savepage.saveout();
                    break;
                default:
                    break;
            }
        }
    }

    public void onClickSetFonts(View v)
                throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        if (id == R.id.IDOK || id == R.id.IDCANCEL) {
            CloseFragment();
        } else if (id == R.id.IDC_School)
            school.out( "hlp_comapp.xml");
    }

    public void onClickMFormCust(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        WPARAM wPARAM = graf.MAKEWPARAM(id, 0);

        if (id == R.id.IDC_School)

            school.out( "hlp_assembly.xml");
        else if (id == R.id.IDC_GridRef)
            qio.ltr.head.GridRef = ((CheckBox) v).isChecked();
        else {
            ToAssem.MFormCust(MFormCust.hDlg, 3, wPARAM,
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(MFormCust.hDlg, id)));
            if (id == R.id.IDOK || id == R.id.IDCANCEL)
                CloseFragment();
        }
    }

    public void onClickMListPage(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();
        WPARAM wPARAM = graf.MAKEWPARAM(id, 0);

        if (id == R.id.IDC_School) {
            school.out( "hlp_assembly.xml");
            return;
        }
        // Cancel skips ToolAssem. Every non-help click closes the list.
        if (id != R.id.IDCANCEL)
            ToAssem.ToolAssem(MListPage.hDlg, 3, wPARAM, graf.MAKELPARAM(ContextMenu.GetDlgItem(MListPage.hDlg, id)));
        CloseFragment();
    }

    public void onClickFildTitleBlock(View v)
            throws FileNotFoundException, XmlPullParserException {
        switch (v.getId()) {
            case R.id.IDC_School:
                school.out( "hlp_assembly.xml");
                break;
            case R.id.IDOK:
                // Fields are read on OK only, then execution falls through to the shared close.
                MFildTitleBlock.getFild();
                // falls through
            case R.id.IDCANCEL:
                CloseFragment();
                break;
            case R.id.IDC_OutFldTies:
                MFildTitleBlock.setRadio(false);
                break;
            case R.id.IDC_OutFldGen:
                MFildTitleBlock.setRadio(true);
                break;
            case R.id.IDC_SymTab:
                getSymTab();
                break;
            default:
                break;
        }
    }

    public void onClickPrint(View v)
            throws FileNotFoundException, XmlPullParserException {
        switch (v.getId()) {
            case R.id.IDC_School:
                school.out( "hlp_print.xml");
                break;
            case R.id.IDCANCEL:
                // noexecut is set before closing, and stage 6 is set after closing.
                Sendstat.noexecut=true;
                CloseFragment();
                Sendstat.setetap(6);
                break;
            case R.id.IDOK:
                // The dialog is closed before printing. A print failure is logged with the current
                // stepbug value.
                CloseFragment();
                try {
                    Printer.outprinter();
                } catch (Exception e) {
                    crashdump(3, stepbug, e);
                }
                break;
            case R.id.IDC_Landscape:
            // The text labels act like their radio buttons and keep the two buttons exclusive.
            case R.id.IDC_TextLandscape:
                graf.CheckDlgButton(PrintDlg.hDlg, R.id.IDC_Portrait, false);
                graf.CheckDlgButton(PrintDlg.hDlg, R.id.IDC_Landscape, true);
                Printer.portrait = false;
                break;
            case R.id.IDC_Portrait:
            case R.id.IDC_TextPortrait:
                graf.CheckDlgButton(PrintDlg.hDlg, R.id.IDC_Portrait, true);
                graf.CheckDlgButton(PrintDlg.hDlg, R.id.IDC_Landscape, false);
                Printer.portrait = true;
                break;
        }
    }

    public void onClickOutPrint(View v)
            throws FileNotFoundException, XmlPullParserException {
        int id = v.getId();

        if (id == R.id.IDC_School)
            school.out( "hlp_print.xml");
        else {
            Printer.PrintWnd(DlgOutPrint.hDlg, 3, graf.MAKEWPARAM(id, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgOutPrint.hDlg, id)));
            // The printer window is closed and cleared before the dialog closes. Stage 6 is then
            // set, as on print cancel.
            if (id == R.id.IDOK || id == R.id.IDCANCEL) {
                Printer.closeprint(Printer.wprPrn);
                Printer.wprPrn=null;
                CloseFragment();
                Sendstat.setetap(6);
            }
        }
    }
}
