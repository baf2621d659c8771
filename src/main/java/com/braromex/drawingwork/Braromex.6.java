package com.braromex.drawingwork;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Braromex extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener {
    public static InputDial inputDial;
    public static YesNo asknoyes;
    public static DlgInfoMbp dlgInfoMbp;
    /**
     * A fragment prepared by a dialog procedure and committed later by a click handler.
     */
    static Fragment dlghand;
    /**
     * The file chooser fragment built by OpenFile.GetOpenFileName and committed by the handlers.
     * It is null when none is pending.
     */
    public static OpenFile toolDial = null;
    public static Thread backTask = null;
    public static ThreadModel backModel = null;
    public static int stepbug = 0;
    public static Context mContext;
    public static school school;
    /**
     * Draft-only features (process input, evolvent) act only when this equals 3.
     */
    public static int netap = 0;
    public static int etmenu = 0;
    public static HWND hwndToolZoom = null;
    public void onClickCreateProec(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        try {
            stepbug = 0;
            LPARAM lParam = new LPARAM();
            // The pressed control travels in lParam, and its id goes in the low word of the word
            // parameter.
            lParam.hwnd = ContextMenu.GetDlgItem(DlgCreateProect.hDlg, id);
            switch (id) {
            case R.id.IDC_School:
                school.out("hlp_newview.xml");
                break;
            case R.id.IDC_GetPhoto:
                // While byse is set, no second file chooser is opened.
                if (!OpenFile.byse) {
                    toolDial = OpenFile.GetOpenFileName(R.string.MSTR694, "/files/pictures", qio.typephoto, 9);
                    ftcommit(toolDial);
                }
                break;
            case R.id.IDOK:
                // In mode 1 the New Page menu command runs before the projection is created, and
                // it can itself leave qio.ie non-zero.
                if (DlgCreateProect.mode == 1) {
                    Menuexec.menuexec(R.id.IDM_NewPage, 2);
                }
                // CreateProec may change qio.ie, so it is checked again below. The fragment closes
                // only when creation left it at zero.
                if (qio.ie == 0) {
                    Newproec.CreateProec(DlgCreateProect.hDlg, 3, graf.MAKEWPARAM(id, 0), lParam);
                }
                // This check is repeated after CreateProec because that call can set qio.ie.
                if (qio.ie == 0) {
                    CloseFragment();
                }
                break;
            case R.id.IDCANCEL:
                // Cancel closes the fragment before the dialog procedure is notified, while IDOK
                // closes it only afterwards.
                CloseFragment();
                Newproec.CreateProec(DlgCreateProect.hDlg, 3, graf.MAKEWPARAM(id, 0), lParam);
                break;
            default:
                // Every other control is forwarded. SelectOpenFile then commits the chooser the
                // procedure prepared, and NoSketch redraws only when typeP is set.
                Newproec.CreateProec(DlgCreateProect.hDlg, 3, graf.MAKEWPARAM(id, 0), lParam);
                if (id == R.id.IDC_SelectOpenFile) {
                    ftcommit(toolDial);
                }
                if (Newproec.typeP) {
                    if (id == R.id.IDC_NoSketch) {
                        UpdateView(null);
                    }
                }
            }
        }
        catch(Exception e) {
            crashdump(32, id, e);
        }
    }
    public void onClickPDFPageSelect(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_newview.xml");
            break;
        case R.id.IDOK:
            CloseFragment();
            if (DlgPDFPageSelect.mode == 1) {
                // The chosen page is appended to the file name, e.g. "plan.pdf" and page 3 give
                // "plan.pdf, 3".
                OpenFile.namefile = OpenFile.namefile+", "+DlgPDFPageSelect.page;
                // OpenFile.mode 2 returns the result to the create-projection dialog, any other
                // mode to the project dialog. Both use high word 2 and a null lParam.
                if (OpenFile.mode == 2) {
                    Newproec.CreateProec(DlgCreateProect.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                }
                else {
                    Newproec.ProjectDlg(DlgProject.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                }
            }
            break;
        case R.id.IDCANCEL:
            CloseFragment();
        }
    }
    /**
     * Returns null for a null or empty name. Otherwise it creates the file, empty, under the app's
     * external files dir, and an existing file is kept as it is. A failed creation shows a
     * message, but the URI is still returned.
     */
    public Uri generateFileUri(String name, String dir) {
        if (name == null || name.equals("")) {
            return null;
        }
        File file = new File(mContext.getExternalFilesDir(dir), name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            String err = mContext.getString(R.string.MSG_ISWRONG)+"\n"+e.toString();
            qio.shortmes(err);
        }
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(mContext, "com.braromex.drawingwork.fileprovider", file);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled: OK copies OpenFile.namefile into the create dialog, and
        // cancel shows an error. Every code reaches super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                DlgCreateProect.namefile = OpenFile.namefile;
            }
            else if (resultCode == RESULT_CANCELED) {
                qio.shortmes(R.string.MSG_ISWRONG);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    public void onClickProject(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        try {
            if (id == R.id.IDC_YesReplaceTel) {
                Fragment fragment = new DlgDinamFrag();
                ftcommit(fragment);
            }
            else {
            HWND h = null;
            LPARAM lParam = new LPARAM();
            lParam.hwnd = ContextMenu.GetDlgItem(DlgProject.hDlg, id);
            // When protel is set, the message goes to the DlgDinamFrag dialog. lParam still holds
            // the control looked up in DlgProject.hDlg.
            if (DlgProject.protel) {
                h = DlgDinamFrag.hDlg;
            }
            else {
                h = DlgProject.hDlg;
            }
            // The return value matters only to IDOK: a value of 2 closes the fragment and drops
            // hDlgPro3D before project() is called.
            int start = Newproec.ProjectDlg(h, 3, graf.MAKEWPARAM(id, 0), lParam);
            switch (id) {
            case R.id.IDC_School:
                if (!Newproec.typeP) {
                    if (!DlgProject.v3D) {
                        school.out("hlp_proec.xml");
                    } else {
                        school.out("hlp_proec3d.xml");
                    }
                }
                else {
                    school.out("hlp_propfrag.xml");
                }
                break;
            case R.id.IDOK:
                // outdial is set on the first OK, and later OK presses break out at once, so
                // project() runs at most once per dialog. The steps after the switch still run on
                // those later presses.
                if (DlgProject.outdial) {
                    break;
                }
                DlgProject.outdial = true;
                if (DlgProject.hDlg != null) {
                    if (DlgProject.hDlg.enddial) {
                        DlgProject.hDlg.enddial = false;
                        CloseFragment();
                        Newproec.hDlgPro3D = null;
                    }
                }
                if (start == 2) {
                    CloseFragment();
                    Newproec.hDlgPro3D = null;
                }
                Newproec.project(Newproec.typeP,2);
                break;
            case R.id.IDCANCEL:
                CloseFragment();
                break;
            case R.id.IDC_Fast:
                DlgProject.outdial = true;
                DlgProject.hDlg.enddial = false;
                Newproec.hDlgPro3D = null;
                CloseFragment();
                break;
            case R.id.IDC_OK:
                CloseFragment();
                break;
            case R.id.IDC_InputProcEx:
                // Outside mode 3 the handler returns here, skipping the evolvent and file steps
                // below.
                if (netap == 3) {
                    Newproec.dlgInputProc = new DlgInputProc();
                    ftcommit(Newproec.dlgInputProc);
                }
                else {
                    ComDgn.comdgn(R.string.MSG_OnlyDraft);
                    return;
                }
                break;
            case R.id.IDC_Zerro:
                UpdateView(null);
                break;
            }
            int m = 0;
            if (netap == 3) {
                if (DlgProject.evol) {
                    prostru prostru = Setelem.getpro(DlgProject.ap);
                    if (prostru != null) {
                        evlstru evlstru = null;
                        // only the first element of type 11 opens the evolvent dialog
                        for(;;) {
                            // A null previous element starts the walk over the children of apar,
                            // and null marks the end.
                            evlstru = Setelem.getnextelem(qio.ltr, prostru.apar(), evlstru, qio.bpar);
                            if (evlstru == null) {
                                break;
                            }
                            if (evlstru.typ() == 11) {
                                wndproec wprep = Setelem.getwprepro(evlstru.ep());
                                if (wprep != null) {
                                    wprep.apEvol = DlgProject.ap;
                                    MEvolvent.ep3D = wprep.ep;
                                    dlghand = new MEvolvent(1);
                                    ftcommit(dlghand);
                                    m++;
                                }
                                // The chooser reference is cleared once a type-11 element is
                                // found, so the IDC_SelectOpenFile step at the end of this handler
                                // commits nothing on that click.
                                toolDial = null;
                                break;
                            }

                        }
                        // Shown when no type-11 child was found or its projection window was null.
                        if (m == 0) {
                            ComDgn.comdgn(R.string.MSG_NoEvol);
                        }
                    }
                }
            }
            if (id == R.id.IDC_SelectOpenFile) {
                if (toolDial != null) {
                    ftcommit(toolDial);
                }
            }
            }
        }
        catch(Exception e) {
            crashdump(10, id, e);
        }
    }
    public void onClickInputProc(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_generat3d.xml");
            break;
        case R.id.IDC_AddProc:
            ToolGraf.freelem();
            ToolGraf.gelem = 22;

            prostru prostru = Setelem.getpro(DlgInputProc.ap3D);
            if (prostru != null) {
                // Only a type-9 projection is searched, for its first child of type 2. Without one
                // the first command string is sent, with one the second.
                if (prostru.typ() == 9) {
                    iprstru iprstru = null;
                    for (;;) {
                        iprstru = Setelem.getnextelem(qio.ltr, prostru.apar(), iprstru, qio.bpar);
                        if (iprstru == null) {
                            break;
                        }
                        if (iprstru.typ() == 2) {
                            break;
                        }
                    }
                    if (iprstru == null) {
                        Sendstat.sendexecut(R.string.IDD_SetMbpComDlg);
                    }
                    else {
                        Sendstat.sendexecut(R.string.IDD_SetMbpComDlg1);
                    }
                }
            }
            CloseFragment();
            // After the insert step, the project dialog is sent IDOK with its own OK control as
            // lParam.
            Newproec.ProjectDlg(DlgProject.hDlg, 3, graf.MAKEWPARAM(R.id.IDOK, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgProject.hDlg, R.id.IDOK)));
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        case R.id.IDC_KillProc:
            asknoyes.Ask(19, R.string.MSTR689);
            break;
        }
    }
    public void onClickModel(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            setschool("hlp_model.xml");
            break;
        case R.id.IDC_Exec:
            // While a model runs, Exec only clears Printer.bContinue. Otherwise it sets the start
            // flags, relabels the button and sets hwndModelDlg before creating the model thread.
            if (!Model.processmod) {
                qio.stoptoast();
                DlgModel.StartModel = true;
                Printer.bContinue = true;
                Button ex = (Button) DlgModel.hDlg.view.findViewById(R.id.IDC_Exec);
                if (ex != null) {
                    ex.setText(R.string.MSTR200);
                }
                Model.hwndModelDlg = DlgModel.hDlg;
                backModel = new ThreadModel();
            }
            else {
                Printer.bContinue = false;
            }
            break;
        case R.id.IDD_Model:
            inputDial.start(5, R.string.EditString, "", DlgModel.txtmod.get(DlgModel.position));
            break;
        case R.id.IDC_Proper:
            Model.ModelDlg(DlgModel.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Proper, 0), null);
            // ModelDlg leaves the properties fragment in dlghand, and it is cleared once
            // committed.
            ftcommit(dlghand);
            dlghand = null;
            break;
        case R.id.IDC_ModelOper:
            ToolDialAlert alert = new ToolDialAlert();
            alert.ModelOper(Model.ifuop);
            break;
        // ModelDlg applies OK first, then control falls through to close.
        case R.id.IDOK:
            Model.ModelDlg(DlgModel.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgModel.hDlg, id)));
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        default:
            Model.ModelDlg(DlgModel.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgModel.hDlg, id)));
        }
    }
    static DlgSpecific dlgSpec = null;
    public void onClickModelProp(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            setschool("hlp_modelprop.xml");
            break;
        case R.id.IDC_DeletModel:
            asknoyes.Ask(39, R.string.MSTR689);
            break;
        case R.id.IDOK:
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        default:
            Model.ModelPropDlg(DlgModelProp.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgModelProp.hDlg, id)));
            switch(id) {
            // These two ids commit the chooser that ModelPropDlg left in toolDial, and the three
            // below redraw the view.
            case R.id.IDC_FileImport:
            case R.id.IDC_FileExport:
                ftcommit(toolDial);
                break;
            case R.id.IDC_Select:
            case R.id.IDC_PrecesVar:
            case R.id.IDC_AllPrec:
                UpdateView(null);
                break;
            }
        }
    }
    public void onClickSpecific(View view) {
        int id = view.getId();
        LPARAM lParam = new LPARAM();
        // dlgSpec must be set before this handler runs.
        lParam.hwnd = ContextMenu.GetDlgItem(dlgSpec.hDlg, id);
        Tablspec.SpecificDlg(dlgSpec.hDlg, 3, graf.MAKEWPARAM(id, 0),lParam);
    }
    public void onClickInfoMbp(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_infombp.xml");
            break;
        case R.id.IDC_Append:
            CloseFragment();
            // The current fragment closes before the next STL dialog replaces it.
            dlgInfoMbp = DlgInfoMbp.GetNextSTL();
            ftcommit(dlgInfoMbp);
            break;
        case R.id.IDC_OK:
            // IDC_OK writes through the affected-projection dialog's handle, not dlgInfoMbp's own.
            dlgInfoMbp.outexec(DlgInfoMbpAffPro.hDlg);
            CloseFragment();
            break;
        case R.id.IDOK:
            // Output runs for the main dialog, then control falls through to close.
            dlgInfoMbp.outexec(dlgInfoMbp.hDlg);
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        case R.id.IDT_ParInsert:
            ftcommit(new DlgInfoMbpAffPro());
            break;
        default:
            dlgInfoMbp.getCheckBox(id);
            break;
        }
    }
    public void onClickCreateAxis(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_auxline.xml");
            break;
        case R.id.IDOK:
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        default:
            ToolBsPu.MCrtAxis(DlgCreateAxis.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgCreateAxis.hDlg, id)));
            break;
        }
    }

    public void onClickImportOptim(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_import.xml");
            break;
        case R.id.IDOK:
            // OK and Cancel are disabled before the file is read, so neither can be pressed again
            // during the import.
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(DlgImportOptim.hDlg, R.id.IDOK),false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(DlgImportOptim.hDlg, R.id.IDCANCEL),false);
            // The path is built as SD root of dirDrawingWork, then OpenFile.subdir, then
            // OpenFile.namefile.
            File file = new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), OpenFile.subdir), OpenFile.namefile);
            Savepage.getdxf(file.toString());
            // After the import, the zoom window is told to refit. Control then falls through to
            // close the dialog.
            graf.PostMessage(hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hwndToolZoom, R.id.IDC_ZoomWnd)));
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        default:
            // lParam always carries the IDC_NoChart control, whatever id was pressed, and the
            // dialog handle is null.
            Savepage.ImportOptim(null, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgImportOptim.hDlg, R.id.IDC_NoChart)));
            break;
        }
    }
    public void onClickRepLevel(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_level.xml");
            break;
        default:
            // Every id, OK and Cancel included, reaches MRepLevel before the dialog closes.
            ToolGraf.MRepLevel(DlgRepLevel.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgRepLevel.hDlg, id)));
            switch (id) {
            case R.id.IDOK:
            case R.id.IDCANCEL:
                CloseFragment();
            }
        }
    }
    public void onClickLineLen(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_changelen.xml");
            break;
        default:
            int error = ToolGraf.MLineLen(MLineLen.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MLineLen.hDlg, id)));
            switch (id) {
            case R.id.IDOK:
                CloseFragment();
                // A result of 2 from MLineLen after OK opens the chart menu with etmenu set to 3.
                if (error == 2) {
                    etmenu = 3;
                    menuexecut(R.id.IDM_Chart);
                }
                break;
            case R.id.IDCANCEL:
                CloseFragment();
            }
        }
    }
    public void onClickRouteLen(View view) throws FileNotFoundException, XmlPullParserException {
        switch (view.getId()) {
        case R.id.IDC_School:
            school.out("hlp_changelen.xml");
            break;
        case R.id.IDOK:
            // The route-length tool (gelem 23) starts only when bcmp holds. In every case control
            // falls through to close.
            if (Analitic.bcmp(MRouteLen.along, 0.)) {
                ToolGraf.gelem = 23;
                Sendstat.sendexecut(R.string.RouteLen);
            }
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        }
    }
    public void onClickBrus(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch(id) {
        case R.id.IDC_School:
            school.out("hlp_brus.xml");
            break;
        case R.id.IDCANCEL:
            CloseFragment();
            break;
        case R.id.IDOK:
        case R.id.IDC_Delet:
            // When the dialog only shows information, OK and Delete just close it without calling
            // MBrus. addseam is applied only after OK.
            if (!MBrus.onlybrusinfo) {
                ToolGraf.MBrus(MBrus.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MBrus.hDlg, id)));
                if (id == R.id.IDOK) {
                    if (MBrus.addseam) {
                        ToolGraf.addseam(false, 2);
                    }
                }
            }
            CloseFragment();
            break;
        default:
            ToolGraf.MBrus(MBrus.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MBrus.hDlg, id)));
        }
    }
    public void onClickConDen(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_conden.xml");
            break;
        case R.id.IDC_AddConDen:
            if (!OpenFile.byse) {
                toolDial = OpenFile.GetOpenFileName(R.string.MSTR374, "/files/pictures", qio.typesconden, 12);
                ftcommit(toolDial);
            }
            break;
        case R.id.IDC_Show:
            ToolGraf.showConDen = true;
            scd = new DlgSetConDen();
            ftcommit(scd);
            break;
        default:
            ToolGraf.MConDen(DlgConDen.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgConDen.hDlg, id)));
            if (id == R.id.IDOK || id == R.id.IDCANCEL) {
                CloseFragment();
            }
        }
    }
    static DlgSetConDen scd;
    public void onClickSetConDen(View view) throws FileNotFoundException, XmlPullParserException {
        HWND h;
        // Messages go to the parameter dialog while it is open, otherwise to the scd dialog.
        if (DlgSetConDenParam.hDlg != null) {
            h = DlgSetConDenParam.hDlg;
        }
        else {
            h = scd.hDlg;
        }
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_setconden.xml");
            break;
        case R.id.IDC_Param:
            if (!scd.wait) {
                DlgSetConDenParam dlgSetConDenParam = new DlgSetConDenParam();
                ftcommit(dlgSetConDenParam);
            }
            break;
        default:
            if (id == R.id.updateview) {
                // The first updateview press starts the background task, but only when range is
                // non-zero. Later presses read the enabled state, open the camera and close this
                // dialog.
                if (scd.startthread) {
                    scd.startthread = false;
                    if (scd.range != 0) {
                        phrases.speak(R.raw.have_to_wait);
                        backTask = new Threadex("SetConDen");
                    } else {
                        Sendstat.sendexecut(R.string.MSG_Range);
                    }
                }
                else {
                    scd.getenable();
                    ftcommit(new CameraFrag());
                    CloseFragment();
                }
            }
            else {
                ToolGraf.SetConDen(h, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(h, id)));
                // The dialog also closes whenever SetConDen leaves qio.ie non-zero, not only on OK
                // or Cancel.
                if (id == R.id.IDOK || id == R.id.IDCANCEL || qio.ie != 0) {
                    CloseFragment();
                }
            }
        }
    }
    public void onClickSetConDenParam(View view) {
        CloseFragment();
    }
    public void onClickAspectSolid(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_conden.xml");
            break;
        default:
            Savepage.AspectSolid(IDD_AspectSol.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(IDD_AspectSol.hDlg, id)));
        }
    }
    public void onClickMEvolvent(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_Surface:
            // Surface is sent with a null lParam, and the surface dialog opens only when MEvolvent
            // returns a non-zero index.
            int index = ToolGraf.MEvolvent(MEvolvent.hDlg, 3, graf.MAKEWPARAM(id, 0), null);
            if (index != 0) {
                ftcommit(new MSurface());
            }
            break;
        case R.id.IDC_School:
            school.out("hlp_evolvent.xml");
            break;
        default:
            index = ToolGraf.MEvolvent(MEvolvent.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MEvolvent.hDlg, id)));
            // Ids listed in ToolGraf.TypNextRib keep the dialog open, and so do IDC_Effect,
            // IDC_Corn and IDC_Create. Any other id closes it after MEvolvent has run.
            if (Getparam.getindex(ToolGraf.TypNextRib,id,-1) >= 0) {
                break;
            }
            if (!(id == R.id.IDC_Effect || id == R.id.IDC_Corn)) {
                if (id != R.id.IDC_Create) {
                    CloseFragment();
                }
            }
        }
    }
    public void onClickMSurface(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
        case R.id.IDC_School:
            school.out("hlp_surface.xml");
            break;
        case R.id.IDCANCEL:
        case R.id.IDOK:
            CloseFragment();
            break;
        default:
            ToolGraf.MEvolvent(MSurface.hDlg, 3, graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MSurface.hDlg, id)));
            if (id == R.id.IDC_Refresh) {
                CloseFragment();
                break;
            }
            if (qio.ie != 0) {
                CloseFragment();
                break;
            }
        }
    }
}
