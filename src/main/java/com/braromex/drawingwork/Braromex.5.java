package com.braromex.drawingwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import java.io.FileNotFoundException;

import org.xmlpull.v1.XmlPullParserException;

public class Braromex extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static Braromex Main;
    public static Context mContext;
    public static Activity mActivity;

    public static int hToolbar;
    public static int stepbug;
    public static boolean blocknavigator = false;

    /**
     * Runs when a menu closes. A set invalidmenu skips the option restore and menu rebuild for
     * exactly one dismissal, because the flag is cleared on every call.
     */
    public void onDismissMenu() {
        if (!invalidmenu) {
            if (tool_stages != 0) {
                int itm = 0;
                switch (tool_stages) {
                    case R.id.IDM_BasePunkt:
                        itm = ContextMenu.GetCheckItem(ContextMenu.BasePunkt_item);
                        break;
                    case R.id.IDM_Draft:
                        itm = ContextMenu.GetCheckItem(ContextMenu.Draft_item);
                        break;
                    case R.id.IDM_RNet:
                        itm = ContextMenu.GetCheckItem(ContextMenu.RNet_item);
                        break;
                    case R.id.IDM_Assembly:
                        itm = ContextMenu.GetCheckItem(ContextMenu.Assembly_item);
                        break;
                    case R.id.IDM_Applet:
                        itm = ContextMenu.GetCheckItem(ContextMenu.Applet_item);
                        break;
                }
                // GetCheckItem gives 0 when no item of the stage's group is checked, so the option
                // falls back to IDM_Nuance.
                if (itm == 0) {
                    tool_option = R.id.IDM_Nuance;
                }
                else {
                    tool_option = itm;
                }
            }

            invalidateOptionsMenu();
        }
        invalidmenu = false;
        // Redraw postponed elsewhere, for example by DestroyWindow, happens once the menu is gone.
        if(need_update)
            UpdateView(null);
    }

    public static int tool_option;

    public static  int tool_stages;
    public static double zoom = 1.0;
    public static boolean ZoomClick = false;

    public static HWND hwndESC = null;
    public static HWND hWndAss = null;

    public static boolean yesphoto = true;
    public static int curtool = 0;
    public static int etmenu = 0; // for menu
    public static boolean menulock = false;
    public static HWND hWndKedr = null;
    public static HWND hwndTool = null;
    public static boolean invalidmenu = false;
    static boolean need_update = false;
    /**
     * Copies check and enable state from ContextMenu's parallel arrays into amenu. Each check and
     * enable array must be at least as long as its item array. The etmenu codes are 1 to 6, then 9
     * for Assembly and 8 for Applet, with no 7. A null menu or an unlisted id leaves etmenu
     * unchanged.
     */
    void enablemenu (AlertMenu amenu,int it){
        if(amenu==null)
            return;
        switch (it)
        {
            case R.id.nav_file:
                etmenu = 1;
                for(int j = 0;j < ContextMenu.file_item.length;j++) {
                    amenu.setChecked(ContextMenu.file_item[j], ContextMenu.file_check[j]);
                    amenu.setEnabled(ContextMenu.file_item[j], ContextMenu.file_enable[j]);
                }
                break;
            case R.id.nav_edit:
                etmenu = 2;
                for(int j = 0;j < ContextMenu.edit_item.length;j++) {
                    amenu.setChecked(ContextMenu.edit_item[j],ContextMenu.edit_check[j]);
                    amenu.setEnabled(ContextMenu.edit_item[j], ContextMenu.edit_enable[j]);
                }
                break;
            case R.id.nav_stages:
                etmenu = 3;
                for(int j = 0;j < ContextMenu.stages_item.length;j++) {
                    amenu.setChecked(ContextMenu.stages_item[j], ContextMenu.stages_check[j]);
                    amenu.setEnabled(ContextMenu.stages_item[j], ContextMenu.stages_enable[j]);
                }
                break;
            case R.id.IDM_BasePunkt:
                etmenu = 4;
                for(int j = 0;j < ContextMenu.BasePunkt_item.length;j++) {
                    amenu.setChecked(ContextMenu.BasePunkt_item[j],ContextMenu.BasePunkt_check[j]);
                    amenu.setEnabled(ContextMenu.BasePunkt_item[j], ContextMenu.BasePunkt_enable[j]);
                }
                break;
            case R.id.IDM_Draft:
                etmenu = 5;
                for(int j = 0;j < ContextMenu.Draft_item.length;j++) {
                    amenu.setChecked(ContextMenu.Draft_item[j],ContextMenu.Draft_check[j]);
                    amenu.setEnabled(ContextMenu.Draft_item[j], ContextMenu.Draft_enable[j]);
                }
                break;

            case R.id.IDM_RNet:
                etmenu = 6;
                for(int j = 0;j < ContextMenu.RNet_item.length;j++) {
                    amenu.setChecked(ContextMenu.RNet_item[j],ContextMenu.RNet_check[j]);
                    amenu.setEnabled(ContextMenu.RNet_item[j], ContextMenu.RNet_enable[j]);
                }
                break;

            case R.id.IDM_Assembly:
                etmenu = 9;
                for(int j = 0;j < ContextMenu.Assembly_item.length;j++) {
                    amenu.setChecked(ContextMenu.Assembly_item[j],ContextMenu.Assembly_check[j]);
                    amenu.setEnabled(ContextMenu.Assembly_item[j], ContextMenu.Assembly_enable[j]);
                }
                break;
            case R.id.IDM_Applet:
                etmenu = 8;
                for(int j = 0;j < ContextMenu.Applet_item.length;j++) {
                    amenu.setChecked(ContextMenu.Applet_item[j],ContextMenu.Applet_check[j]);
                    amenu.setEnabled(ContextMenu.Applet_item[j], ContextMenu.Applet_enable[j]);
                }
                break;
        }
    }
    public static void standfragment(View mainView) {
        // The top padding keeps fragment content 2 pixels below a toolbar that is hToolbar high.
        mainView.setPadding(4,hToolbar + 2,2,2);
    }
    /**
     * Switches the active tool to r, which is 1-based because it indexes Menuexec.idmstage[r - 1],
     * so r must be from 1 to idmstage.length. The three flags and checkrnt are reset before the
     * early return, so picking the tool that is already active still clears them.
     */
    public static void settool(int r){
        RECT rect = new RECT();
        Outproec.NoUpdateWndProc = false;
        Assembly.NoMouseMove = false;
        Newpage.BlockSaveUndo = false;
        graf.checkrnt = 0;
        if(r == curtool)
            return;
        if (ToolBsPu.markmbp != 0) {
            ToolBsPu.markmbp = 0;
            ToolBsPu.clearmarkmbp();
        }
        else
            Newmbp.nomarkmbp(null);
        hwndESC = null;

        // A pending RNet edit must be accepted first. If rntok refuses, the switch is abandoned
        // with curtool unchanged, although marks and hwndESC were already cleared above.
        if (ToolRNet.curarnt != 0) {
            if (!ToolRNet.rntok(hwndTool))
                return;
        }
        if (Draftrnt.mapr != null)
            ToApplet.deletrntapp();
        // Shuts down the outgoing tool, since curtool still holds the old value here. Tools 1 to 3
        // and 5 have teardown; 0 (no tool yet) and other values need none.
        switch (curtool) {
            case 1:
                ToolBsPu.modeBsPu = 0;
                break;
            case 2:
                ToolGraf.ToolGraf(hwndTool, 21, null, null);
                break;
            case 3:
                ToolRNet.ToolRNet(hwndTool, 22, null, null);
                break;
            case 5:
                ToApplet.ToolApplet(hwndTool, 22, null, null);
                break;
        }
        Sendstat.setprobkey(3, false);
        Sendstat.setprobkey(1, false);
        Sendstat.setprobkey(2, false);
        tool_stages = Menuexec.idmstage[r - 1];
        tool_option = R.id.IDM_Nuance;
        ToolGraf.clrmarkrnt(null);
        // curtool is assigned only after the old tool is shut down and before the save and resize,
        // so both of those see the new tool.
        curtool = r;
        Savepage.saveout();
        Sendstat.sendgrafcoun(-1);
        graf.GetClientRect(hWndKedr, rect);
        // Message 4 carries the client width and height, making the window re-lay out for the new
        // tool. For example, a rect from (0,0) to (800,600) packs 800 and 600.
        graf.SendMessage(hWndKedr, 4, null, graf.MAKELPARAM(rect.right - rect.left, rect.bottom - rect.top));
    }
    static DlgSymbolTable dlgSymbolTable;
    static DlgNuance dlgNuance;
    static DlgNuanceAdd dlgNuanceAdd;
    static DlgNuanceOld dlgNuanceOld;
    static DlgSetConDen scd;
    void getSymTab() {
        getSymTab(true);
    }
    /**
     * Opens the symbol table only when none is shown. If one is shown and isReg is false, it sets
     * run and closes the dialog. If one is shown and isReg is true, nothing happens.
     */
    void getSymTab(boolean isReg) {
        if (DlgSymbolTable.hDlg == null) {
            dlgSymbolTable = DlgSymbolTable.newInstance(isReg);
            ftcommit(dlgSymbolTable);
        }
        else if (!isReg) {
            DlgSymbolTable.run = true;
            CloseFragment();
        }
    }
    public static school school;
    static void setschool(int nregime){
        school.out(nregime);
    }
    static void setschool(String nfile) throws FileNotFoundException,XmlPullParserException {
        school.out(nfile);
    }
    /**
     * Message 21 closes a window. The assembly window is also forgotten, and every other handle
     * goes to Outproec. The redraw is deferred to the next menu dismissal through need_update.
     */
    public static void DestroyWindow(HWND hwnd) {
        if (hwnd == hWndAss) {
            Assembly.WndProcAssem(hwnd, 21, null, null);
            hWndAss = null;
        }
        else
            Outproec.WndProcOutPro(hwnd, 21, null, null);
        need_update = true;
    }

    /**
     * A null dialog handle is treated as a cancel: the view's own IDCANCEL is clicked if present,
     * and false tells the caller to stop. It still returns false when the view has no cancel
     * button.
     */
    public static boolean noZeroDlg(HWND hwnd,View mainView){
        if(hwnd == null) {
            ImageView view = (ImageView) mainView.findViewById(R.id.IDCANCEL);
            if (view != null) {
                view.performClick();
            }
            return false;
        }
        return true;
    }

    public void onClickUndos(View view) {
        CloseFragment();
        blocknavigator = false;
        // A negative index means no undo step was chosen, but the dialog is closed either way.
        if (DlgListUndos.index >= 0){
            Newpage.undoitem(DlgListUndos.index, DlgListUndos.mode);
            UpdateView(null);
        }
    }

    public void onClickZoom(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDCANCEL:
                CloseFragment();
                blocknavigator = false;
                break;
            case R.id.IDC_Save:
                // Remembers the current zoom so that IDC_ScaleSave can return to it later.
                DlgToolZoom.save = zoom;
                UpdateView(null);
                break;
            case R.id.IDC_ScaleSave:
                // Restores the remembered zoom, then runs the IDC_Zoom command with that value
                // before closing.
                zoom = DlgToolZoom.save;
                ToolZoom.ToolZoom(DlgToolZoom.hDlg,3,graf.MAKEWPARAM(R.id.IDC_Zoom, 0),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgToolZoom.hDlg, R.id.IDC_Zoom)));
                CloseFragment();
                blocknavigator = false;
                break;
            case R.id.IDC_FixZoom:
                DlgToolZoom.fixzoom = graf.SendMessage(ContextMenu.GetDlgItem(DlgToolZoom.hDlg,id),22,null,null);
                break;
            case R.id.IDC_School:
                school.out("hlp_zoom.xml");
                break;
            case R.id.IDC_LupaPunkt:
                // Closes the dialog and leaves ZoomClick set, so the next click on the drawing is
                // taken as a zoom point.
                ZoomClick = true;
                CloseFragment();
                blocknavigator = false;
                break;
            default:
                DlgToolZoom.getCheck();
                WPARAM wParam = graf.MAKEWPARAM(id, 0);
                LPARAM lParam = graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgToolZoom.hDlg, id));
                ToolZoom.ToolZoom(DlgToolZoom.hDlg,3,wParam,lParam);
                // The IDC_ZoomWnd command is deliberately sent a second time.
                if(id == R.id.IDC_ZoomWnd){
                    ToolZoom.ToolZoom(DlgToolZoom.hDlg,3,wParam,lParam);
                }
                // the zoom dialog closes after any zoom command
                CloseFragment();
                blocknavigator = false;
                break;
        }
    }

    public void onClickScale(View view) throws FileNotFoundException,XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDCANCEL:
            case R.id.IDOK:
                // OK and Cancel both go to ScaleDlg with their id, so it decides whether to apply.
                // Other controls are forwarded with their handle and the dialog stays open.
                Setup.ScaleDlg(DlgScale.hDlg, 3, graf.MAKEWPARAM(id, 0), null);
                CloseFragment();
                break;
            case R.id.IDC_School:
                school.out("hlp_scale.xml");
                break;
            default:
                WPARAM wParam = graf.MAKEWPARAM(id, 0);
                LPARAM lParam = graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgScale.hDlg, id));
                Setup.ScaleDlg(DlgScale.hDlg, 3, wParam, lParam);
                break;
        }
    }

    public void onClickSymTab(View view) throws FileNotFoundException,XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDCANCEL:
            case R.id.IDOK:
                Setup.SymTabDlg(DlgSymbolTable.hDlg,3,graf.MAKEWPARAM(id,0),null);
                CloseFragment();
                break;
            case R.id.IDC_Reg0:
            case R.id.IDC_Reg1:
            case R.id.IDC_Reg2:
            case R.id.IDC_Reg3:
                // A register change is passed on first, then the fragment records it, then
                // getSymTab(false) closes the open table with run set.
                Setup.SymTabDlg(DlgSymbolTable.hDlg,3,graf.MAKEWPARAM(id,0),null);
                dlgSymbolTable.setReg(id);
                getSymTab(false);
                break;
            case R.id.IDC_ScrollTabUp:
            case R.id.IDC_ScrollTabDown:
            {
                // wParam 3 scrolls up and 4 scrolls down. Both go as message 9 together with the
                // scroll control's handle.
                WPARAM wParam = graf.MAKEWPARAM((id == R.id.IDC_ScrollTabUp) ? 3:4,0);
                LPARAM lParam = graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgSymbolTable.hDlg,R.id.IDC_ScrollTab));
                Setup.SymTabDlg(DlgSymbolTable.hDlg,9,wParam,lParam);
                getSymTab(false);
            }
                break;
            case R.id.IDC_School:
                school.out("hlp_symtab.xml");
                break;
            default:
                Setup.SymTabDlg(DlgSymbolTable.hDlg,3,graf.MAKEWPARAM(id,0),null);
                break;
        }
    }

    public void onClickNuance(View view) throws FileNotFoundException,XmlPullParserException {
        int id = view.getId();
        try {
            boolean exitPage=false;
            // stepbug is -1 during dispatch, so a crash dump taken here is told apart from one
            // taken on a page, where stepbug is set to the page number.
            stepbug = -1;
            switch(id) {
                case R.id.IDCANCEL:
                case R.id.IDOK:
                    exitPage=false;
                    break;
                case R.id.IDC_Append:
                    exitPage = true;
                    break;
                case R.id.IDC_School:
                    school.out("hlp_nuance.xml");
                    return;
                case R.id.IDC_Nominal:
                case R.id.IDC_NoRnet:
                case R.id.IDC_DelRnt:
                    // Falls through on purpose: the radio choice is updated locally and still
                    // forwarded to NuanceDlg.
                    dlgNuance.setRadio(id);
                default: {
                    WPARAM wParam = graf.MAKEWPARAM(id, 0);
                    LPARAM lParam = graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgNuance.hDlg, id));
                    Setup.NuanceDlg(DlgNuance.hDlg, 3, wParam, lParam);
                    return;
                }
            }
            menulock = false;
            stepbug = Setup.nuance;
            // Parameters are read from whichever page is current, 0 to 2, before that page is
            // closed.
            switch (Setup.nuance) {
                case 0:
                    dlgNuance.getParam();
                    break;
                case 1:
                    dlgNuanceAdd.getParam();
                    break;
                case 2:
                    dlgNuanceOld.getParam();
                    break;
            }
            CloseFragment();
            menulock = false;
            if (exitPage){
                // Append moves to the next page. Page 1 opens DlgNuanceAdd, 2 opens DlgNuanceOld,
                // and 3 opens DlgNuance again. Any higher value opens nothing.
                Setup.nuance ++;
                switch (Setup.nuance) {
                    case 1:
                        dlgNuanceAdd = new DlgNuanceAdd();
                        ftcommit(dlgNuanceAdd);
                        break;
                    case 2:
                        dlgNuanceOld = new DlgNuanceOld();
                        ftcommit(dlgNuanceOld);
                        break;
                    case 3:
                        dlgNuance = new DlgNuance();
                        ftcommit(dlgNuance);
                        break;
                }
            }
            else {
                DlgNuance.hDlg = null;
            }
        }
        catch (Exception ee){
            // Any failure is reported under code 33 with the clicked control id instead of
            // propagating.
            Braromex.crashdump(33, id, ee);
        }
    }

    public void onClickTipList(View view) throws FileNotFoundException,XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDCANCEL:
            case R.id.IDOK:
                if (id == R.id.IDOK) {
                    switch (TipList.mode) {
                        case 1:
                            ToolGraf.ToolGraf(null, 3, graf.MAKEWPARAM(R.id.IDM_ReplType, 0), graf.MAKELPARAM(TipList.typl, 0.0F));
                            break;
                        // Without ISO the chosen type is used directly. With ISO it becomes the
                        // view, and the type is looked up by list position in itypA_ISO.
                        case 2:
                            if (qio.ltr.head.ISO == false)
                                graf.typA = TipList.typl;
                            else {
                                graf.viewA = TipList.typl;
                                graf.typA = ToApplet.itypA_ISO[TipList.position];
                            }
                            ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_OK, 0), null);
                            break;
                        case 3:
                            graf.typA = TipList.typl;
                            graf.viewA = TipList.typl;
                            ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_OK, 0), null);
                            break;
                    }
                }
                // After OK or Cancel, every mode except 1 clears the marks and redraws.
                if (TipList.mode != 1) {
                    Draftrnt.yesmark = false;
                    graf.markarr = 0;
                    UpdateView(null);
                }
                CloseFragment();
                break;
            case R.id.IDC_School:
                switch (TipList.mode) {
                    case 0:
                        break;
                    case 1:
                        school.out("hlp_draft.xml");
                        break;
                    case 2:
                    case 3:
                        school.out("hlp_chantypa.xml");
                        break;
                }
                break;
            default:
                // Only mode 2 forwards other list controls.
                if (TipList.mode == 2)
                    ToApplet.ToolApplet(TipList.hDlg, 3, graf.MAKEWPARAM(id, 0), null);
                break;
        }
    }

    public static YesNo asknoyes;

    public void onClickOpenFile(View view) throws FileNotFoundException, XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDCANCEL:
                CloseFragment();
                break;
            case R.id.IDOK: {
                switch (OpenFile.mode) {
                    case 1:
                    case 2: {
                        // PDF and STL are detected by file type before the mode is looked at. Each
                        // opens its own dialog and returns after closing this one itself.
                        if(Getparam.typfile(OpenFile.namefile.toCharArray(),"PDF")){
                            CloseFragment();
                            DlgPDFPageSelect dlgPDFPageSelect = new DlgPDFPageSelect(1);
                            ftcommit(dlgPDFPageSelect);
                            return;
                        }
                        if(Getparam.typfile(OpenFile.namefile.toCharArray(),"STL")){
                            CloseFragment();
                            Savepage.filnamSTL = OpenFile.namefile;
                            IDD_AspectSol idd_aspectSol = new IDD_AspectSol();
                            Main.ftcommit(idd_aspectSol);
                            return;
                        }
                        // Mode 2 feeds the file to project creation. Mode 1 goes to the project
                        // dialog and then to the close below.
                        if (OpenFile.mode == 2) {
                            CloseFragment();
                            Newproec.CreateProec(DlgCreateProect.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                            DlgCreateProect.update = false;
                            return;
                        }
                        Newproec.ProjectDlg(DlgProject.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                        break;
                    }
                    case 4:
                        Menuexec.menuexec(R.id.IDM_SaveAs2);
                        break;
                    case 5: {
                        CloseFragment();
                        int ret = Menuexec.menuexec(R.id.IDM_Import2);
                        // Import result 5 asks for optimisation options and 6 for the aspect. Any
                        // other result opens nothing.
                        if(ret==5){
                            DlgImportOptim dlgImportOptim = new DlgImportOptim();
                            ftcommit(dlgImportOptim);
                        }
                        else if(ret==6){
                            IDD_AspectSol idd_aspectSol = new IDD_AspectSol();
                            ftcommit(idd_aspectSol);
                        }
                        return;
                    }
                    case 6:
                        Savepage.exportmgi(false);
                        break;
                    case 7:
                        Newpage.openoldfile(OpenFile.namefile);
                        break;
                    case 8:
                        ToAssem.SelectInscript(DlgTitleBlock.hDlg, 3, graf.MAKEWPARAM(id, 0), null);
                        break;
                    case 10:
                        Model.ModelPropDlg(DlgModelProp.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_FileImport, 1), null);
                        break;
                    case 11:
                        Model.ModelPropDlg(DlgModelProp.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_FileExport, 1), null);
                        break;
                    case 12:
                        CloseFragment();
                        ToolGraf.showConDen = false;
                        scd = new DlgSetConDen();
                        ftcommit(scd);
                        return;
                    case 13: // export mgi rastr
                        Savepage.exportmgi(true);
                        break;
                    case 14:
                        phrases.speak(R.raw.axe);
                        Shtrichi.createaspect();
                        break;
                    case 15: // savedock
                        Savepage.savedock(OpenFile.namefile);
                        break;

                    case 9:{
                        // yesphoto blocks a second capture while one is pending. It is cleared
                        // only once the camera activity has started, and any exception sets it
                        // back to true.
                        if(yesphoto){
                            CameraFrag cameraFrag = new CameraFrag();
                            CloseFragment();
                            ftcommit(cameraFrag);
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            try {
                                // When no camera app can handle the intent, nothing is shown and
                                // yesphoto stays true.
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    mOutputFileUri = generateFileUri(OpenFile.namefile,"pictures/");
                                    if(mOutputFileUri != null) {
                                        mContext.grantUriPermission(mContext.getPackageName(), mOutputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);
                                        // Request code 1 identifies this capture when the result
                                        // comes back.
                                        startActivityForResult(takePictureIntent, 1);
                                        yesphoto = false;
                                    }
                                    else
                                        qio.shortmes(R.string.MSG_ISWRONG);

                                }
                            }
                            catch (Exception ee){
                                qio.shortmes(R.string.MSG_ISWRONG);
                                yesphoto = true;
                            }
                        }
                        else
                            qio.shortmes(R.string.MSG_WAIT);
                    }
                    break;
                }
                CloseFragment();
            }
            break;
            case R.id.IDC_Delet:
                // Deletion is confirmed with question 31 for modes 6, 9 and 14, 34 for mode 4, and
                // 30 for all others.
                asknoyes.Ask(OpenFile.mode==6||OpenFile.mode==9||OpenFile.mode==14? 31: OpenFile.mode==4?34:30, R.string.MSTR689);
                break;
            case R.id.IDC_School:
                // OpenFile.read selects open help rather than save help.
                if(OpenFile.read)
                    school.out("hlp_open.xml");
                else
                    school.out("hlp_save.xml");
                break;
            default:
                break;
        }
    }
    public Uri mOutputFileUri;
    public void onClickNewPage(View view) throws FileNotFoundException,XmlPullParserException {
        int id = view.getId();
        switch (id) {
            case R.id.IDC_ISO:
                DlgNewPage.setRadio(true);
                break;
            case R.id.IDC_GOST:
                DlgNewPage.setRadio(false);
                break;
            case R.id.IDOK:
                try {
                    // stepbug records how far the new-page steps got, so crash code 1 shows the
                    // failing step.
                    stepbug = 1;
                    // The soft keyboard is hidden while the focused field still exists, before the
                    // dialog is closed.
                    if(mActivity.getCurrentFocus()!=null) {
                        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    stepbug = 2;
                    CloseFragment();
                    stepbug = 3;
                    Menuexec.menuexec(R.id.IDM_NewPage,1);
                    stepbug = 4;
                    // The new page step may prepare a project dialog, and it is shown only when
                    // one was created.
                    if (Newproec.dlgCreateProect != null) {
                        ftcommit(Newproec.dlgCreateProect);
                    }
                }
                catch(Exception ee){
                    crashdump(1, stepbug, ee);
                }
                break;
            case R.id.IDC_Delet:
                asknoyes.Ask(29, R.string.MSTR689);
                break;
            case R.id.IDCANCEL:
                CloseFragment();
                break;
            case R.id.IDC_School:
                school.out("hlp_new.xml");
                break;
        }
    }
}
