package com.braromex.drawingwork;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

/**
 * Main activity. Menu ids from the drawer and from the popup submenus are dispatched here, and the
 * tool state lives in static fields.
 */
public class Braromex extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static boolean iskedr;
    /**
     * etmenu holds the number of the submenu open at the moment, and 0 means none. It picks the
     * branch in menuexecut.
     */
    public static int etmenu = 0;
    public static Context mContext = null;
    public static int menuIt, tool_stages, tool_option, tool_param;
    public static school school;
    public static YesNo asknoyes;
    public static InputDial inputDial;
    public static OpenFile toolDial;
    public static DlgInfoMbp dlgInfoMbp;
    private InterstitialAd mInterstitialAd;
    static Nominal FragNom;
    static DlgNuance dlgNuance;
    static DlgChart dlgChart;
    static Fragment dlghand;
    static DlgSpecific dlgSpec = null;
    public static NavigationView navigationView;
    public static String skuPurchase = " ";
    /**
     * lastadshow and intervalads are in the units of Getparam.time, and together they gate
     * interstitial ads.
     */
    static long lastadshow = 0, intervalads = 1000000;
    public static long menuData;
    static boolean isAdBlock = true;
    static AlertMenu contextMenu = null;
    static int lastmenu = 0;
    static boolean need_update = false, need_hatching = false;
    boolean adsNoReady;
    long lastactive;

    public boolean menuexecut(int menuId) {
        Printer.bContinue = false;
        // With no context nothing is done, but the selection still counts as handled.
        if (mContext == null) {
            return true;
        }
        // The time of this menu action is recorded.
        lastactive = Getparam.time(null);
        try {
            // Exit skips the purchase and ad-interval checks. It does use isAdBlock as last set,
            // to decide on an ad before finishing.
            if (menuId != R.id.IDM_Exit) {
                // skuPurchase is reset to a single space only when qio.russian() is true and it is
                // null. Otherwise it is cleared, and the stored time limit below is then never
                // read.
                if (qio.russian()) {
                    if (skuPurchase == null) {
                        skuPurchase = " ";
                    }
                } else {
                    skuPurchase = null;
                }
                isAdBlock = true;
                if (skuPurchase != null) {
                    SharedPreferences sp = getPreferences(MODE_PRIVATE);
                    // The stored value is a time limit. Ads stay on when the key is missing, when
                    // qio.getzone() is false, when the value is 0, or once the current time has
                    // reached it. While the current time is still below it, ads are off and
                    // skuPurchase is cleared.
                    if (sp.contains(qio.dsecur(new int[]{32659, 1096})) && qio.getzone()) {
                        long val = sp.getLong(qio.dsecur(new int[]{32659, 1096}), 0);
                        if (val != 0) {
                            if (Getparam.time(null) < val) {
                                skuPurchase = null;
                                isAdBlock = false;
                            }
                        }
                    }
                }
                if (isAdBlock) {
                    // An interstitial can show only after more than intervalads has passed since
                    // lastadshow, measured in the units Getparam.time returns.
                    if (Getparam.time(null) - lastadshow > intervalads) {
                        switch (menuId) {
                            case R.id.IDM_Applet:
                            case R.id.IDM_Assembly:
                            case R.id.IDM_Chart:
                            case R.id.IDM_Draft:
                                // For these four commands the id is kept in menuIt and the ad is
                                // shown instead. The command itself does not run in this call.
                                menuIt = menuId;
                                if (mInterstitialAd != null && !adsNoReady) {
                                    phrases.speak(R.raw.ads);
                                    showAd();
                                    return true;
                                }
                        }
                    }
                }
            }
            // Any menu action drops the evolvent mark. An active equivalent tool is cancelled
            // unless Equivalent itself is chosen again.
            ToolGraf.MarkEvolvent = null;
            if (ToolGraf.MarkEquivalent != null && menuId != R.id.IDM_Equivalent) {
                ToolGraf.MEquivalent(null, 3, graf.MAKEWPARAM(R.id.IDCANCEL, 0), null);
            }
            // dlgMenu starts as a fresh submenu. Cases that inflate it leave it non-null, so it is
            // shown at the end. Cases that set it to null fall through to the etmenu dispatch
            // below.
            AlertMenu dlgMenu = new AlertMenu();
            lastmenu = menuId;
            switch (menuId) {
                case R.id.IDM_AspectSolid:
                    iskedr = true;
                    // The page is saved before the other activity takes over.
                    Savepage.saveout();
                    startActivity(new Intent(this, AspectSolid.class));
                    etmenu = 0;
                    dlgMenu = null;
                    break;
                case R.id.IDM_Exit:
                    etmenu = 0;
                    if (qio.ltr != null) {
                        if (qio.ltr.po) {
                            // A document held in a TMP file is not closed silently. The user is
                            // asked, and the break skips both closing and finish(), so the
                            // activity stays open.
                            if (Getparam.typfile(qio.ltr.file.toCharArray(), "TMP")) {
                                asknoyes.Ask(2, R.string.MSTR1143);
                                dlgMenu = null;
                                break;
                            }
                            Menuexec.menuexec(R.id.IDM_Close); // Закрыть изображение
                        }
                    }
                    // The ad is shown with no interval check because the activity finishes
                    // straight after.
                    if (isAdBlock) {
                        if (mInterstitialAd != null && !adsNoReady) {
                            showAd();
                        }
                    }
                    finish();
                    dlgMenu = null;
                    break;
                case R.id.nav_file: // Файл
                    dlgMenu.inflate(R.xml.menu_nav_file);
                    break;
                case R.id.nav_edit: // Правка
                    dlgMenu.inflate(R.xml.menu_nav_edit);
                    // The docking save items are shown only when Savepage.isFitting() is true.
                    if (Savepage.isFitting()) {
                        dlgMenu.setVisible(R.id.IDM_SaveDocking, true);
                        dlgMenu.setVisible(R.id.IDM_SaveDocking1, true);
                    }
                    break;
                case R.id.nav_stages: // Стадии
                    // When prochang() holds, the chart item is disabled before the stages menu is
                    // built.
                    if (this.prochang()) {
                        Menuexec.setmenugray(R.id.IDM_Chart); // Сделать блок недоступным
                    }
                    dlgMenu.inflate(R.xml.menu_nav_stages);
                    break;
                case R.id.IDM_Print: // Печать
                    Sendstat.setetap(9);
                    // When there is no print buffer, print setup opens. Otherwise the output
                    // dialog opens. Either one opens only if it is not already open.
                    if (Printer.lptb == null) {
                        if (PrintDlg.hDlg == null) {
                            ftcommit(new PrintDlg());
                        }
                    } else if (DlgOutPrint.hDlg == null) {
                        ftcommit(new DlgOutPrint());
                    }
                    etmenu = 0;
                    dlgMenu = null;
                    break;
                case R.id.IDM_LastFile1:
                case R.id.IDM_LastFile2:
                case R.id.IDM_LastFile3:
                case R.id.IDM_LastFile4:
                case R.id.IDM_LastFile5:
                    etmenu = 0;
                    // The drawer item title is the file to open. The view is redrawn only when
                    // qio.ie is 0 afterwards.
                    Newpage.openoldfile(navigationView.getMenu().findItem(menuId).getTitle().toString());
                    if (qio.ie == 0) {
                        UpdateView(null);
                    }
                    dlgMenu = null;
                    break;
                default:
                    dlgMenu = null;
            }
            // etmenu tells which submenu the id came from, because the same id, such as IDM_School
            // or IDM_PropProec, means different things per submenu. A value not listed does
            // nothing here.
            if (dlgMenu == null) {
                int i;
                switch (etmenu) {  // Общее меню
                    case 1:
                        switch (menuId) {
                            case R.id.IDM_Close:
                                // An open print job is closed first. The TMP-file check then works
                                // as on Exit, and a break there skips reload().
                                if (Printer.wprPrn != null) {
                                    Printer.closeprint(Printer.wprPrn);
                                    Printer.wprPrn = null;
                                }
                                if (qio.ltr != null) {
                                    if (qio.ltr.po) {
                                        if (Getparam.typfile(qio.ltr.file.toCharArray(), "TMP")) {
                                            asknoyes.Ask(2, R.string.MSTR1143);
                                            break;
                                        }
                                        Menuexec.menuexec(R.id.IDM_Close); // Закрыть изображение
                                    }
                                }
                                reload();
                                break;
                            case R.id.IDM_SymTab:
                                getSymTab();
                                break;
                            case R.id.IDM_NewPage:
                                if (DlgNewPage.hDlg == null) {
                                    ftcommit(new DlgNewPage());
                                }
                                break;
                            case R.id.IDM_Scale:
                                if (!DlgScale.run) {  // В работе
                                    // run is set before the commit, so a second tap cannot open a
                                    // second scale dialog.
                                    DlgScale.run = true;
                                    ftcommit(new DlgScale());
                                }
                                break;
                            case R.id.IDM_Undo:
                                // textUndo[0] is the undo list and textUndo[1] the redo list. A
                                // null or empty list shows a message instead of the dialog.
                                i = 0;
                                if (Newpage.textUndo[i] == null || Newpage.textUndo[i].length == 0) {
                                    qio.shortmes(R.string.MSTR1564, true);
                                } else {
                                    ftcommit(DlgListUndos.newInstance(Newpage.textUndo[i], i));
                                }
                                break;
                            case R.id.IDM_ReUndo:
                                i = 1;
                                if (Newpage.textUndo[i] == null || Newpage.textUndo[i].length == 0) {
                                    qio.shortmes(R.string.MSTR1564, true);
                                } else {
                                    ftcommit(DlgListUndos.newInstance(Newpage.textUndo[i], i));
                                }
                                break;
                            case R.id.IDM_School: // Обучение
                                school.out("hlp_file.xml");
                                break;
                            case R.id.IDM_Nuance: // Дополнительно
                                dlgNuance = new DlgNuance();
                                ftcommit(dlgNuance);
                                break;
                            default:
                                Menuexec.menuexec(menuId);
                        }
                        if (toolDial != null) {
                            ftcommit(toolDial);
                        }
                        break;
                    case 2:  // Меню "Правка"
                        switch (menuId) {
                            case R.id.IDM_Fragment:  // Текущий документ
                            case R.id.IDM_Proec:    // Текущий документ
                                if (DlgProject.hDlg == null) {
                                    DlgProject dlgProject;
                                    // Proec and Fragment differ only in the flag given to
                                    // Newproec.project.
                                    if (menuId == R.id.IDM_Proec) {
                                        dlgProject = Newproec.project(false, 1);
                                    } else {
                                        dlgProject = Newproec.project(true, 1);
                                    }
                                    if (dlgProject != null) {
                                        ftcommit(dlgProject);
                                    }
                                }
                                break;
                            case R.id.IDM_NewProec:  // Новый текущий документ
                            case R.id.IDM_NewFragment:  // Новый текущий документ
                                Menuexec.menuexec(menuId);
                                if (Newproec.dlgCreateProect != null) {
                                    ftcommit(Newproec.dlgCreateProect);
                                }
                                break;
                            case R.id.IDM_SaveDocking:
                                toolDial = OpenFile.GetOpenFileName(R.string.MSG_NameXML, "/files/exchange", qio.typexml, 15);
                                ftcommit(toolDial);
                                break;
                            case R.id.IDM_Model:
                                if (DlgModel.hDlg == null) {
                                    ftcommit(new DlgModel());
                                }
                                break;
                            case R.id.IDM_Specific:  // Спецификация
                                // Undo is saved before the specification dialog opens.
                                Newpage.saveundo(true, R.string.PSTR1364);
                                dlgSpec = new DlgSpecific();
                                ftcommit(dlgSpec);
                                break;
                            case R.id.IDM_Gen:
                                if (DlgTitleBlock.hDlg == null) {
                                    ftcommit(new DlgTitleBlock());
                                }
                                break;
                            case R.id.IDM_Camera:
                                // While a file picker is busy, no second one opens.
                                if (!OpenFile.byse) {
                                    toolDial = OpenFile.GetOpenFileName(R.string.MSTR692, "/files/pictures", qio.typephoto, 9);
                                    ftcommit(toolDial);
                                }
                                break;
                            case R.id.IDM_Plates:
                                ContextMenu.createplates(null);
                                // The plates menu is opened by clicking the context menu view, and
                                // only if createplates left a contextMenu.
                                if (contextMenu != null) {
                                    TextView cmenu = DrawViewFrag.v.findViewById(R.id.contextmenu);
                                    if (cmenu != null) {
                                        cmenu.performClick();
                                    }
                                }
                                break;
                            case R.id.IDM_School: // Обучение
                                school.out("hlp_edit.xml");
                                break;
                        }
                        if (toolDial != null) {
                            ftcommit(toolDial);
                        }
                        break;
                    case 3: // Меню "Стадии"
                        // Choosing a stage resets both the tool option and its parameters, so
                        // nothing from the previous stage carries over.
                        tool_stages = menuId;
                        tool_option = 0;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        // Every stage but Chart gets its own tool submenu, which is shown at the
                        // end of this method. Chart opens a dialog instead and leaves dlgMenu
                        // null.
                        if (menuId != R.id.IDM_Chart) {
                            dlgMenu = new AlertMenu();
                        }
                        switch (menuId) {
                            case R.id.IDM_BasePunkt: // Базовая точка
                                dlgMenu.inflate(R.xml.menu_tool_basepunkt);
                                break;
                            case R.id.IDM_Applet: // Аппликация
                                // An open chart dialog is closed before the applet tools are
                                // offered.
                                if (dlgChart != null) {
                                    CloseFragment();
                                }
                                dlgMenu.inflate(R.xml.menu_tool_applet);
                                break;
                            case R.id.IDM_Draft: // Черновик
                                dlgMenu.inflate(R.xml.menu_tool_draft);
                                break;
                            case R.id.IDM_RNet:
                                dlgMenu.inflate(R.xml.menu_tool_rnet);
                                // The label and icon show the action that switching would perform,
                                // so they swap with the current noshowall state.
                                if (ToolRNet.noshowall) {
                                    dlgMenu.setTitle(R.id.IDM_NoShowAll, R.string.MSTR575);
                                    dlgMenu.setIcon(R.id.IDM_NoShowAll, R.drawable.ic_showallm);
                                } else {
                                    dlgMenu.setTitle(R.id.IDM_NoShowAll, R.string.MSTR508);
                                    dlgMenu.setIcon(R.id.IDM_NoShowAll, R.drawable.ic_noshallm);
                                }
                                if (graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_SelectRnt), 22, null, null)) {
                                    dlgMenu.setTitle(R.id.IDM_SelectRnt, R.string.MSTR547);
                                } else {
                                    dlgMenu.setTitle(R.id.IDM_SelectRnt, R.string.MSTR504);
                                }
                                break;
                            case R.id.IDM_Assembly: // Сборка
                                // While hatching is pending, the assembly submenu is not shown.
                                if (!need_hatching) {
                                    dlgMenu.inflate(R.xml.menu_tool_assem);
                                } else {
                                    dlgMenu = null;
                                }
                                break;
                            case R.id.IDM_Chart:
                                if (!DlgChart.run) {
                                    dlgChart = new DlgChart();
                                    ftcommit(dlgChart);
                                }
                                break;
                        }
                        break;
                    case 4: // Базовая точка
                        // Help items return before tool_option is touched, so opening help keeps
                        // the current tool.
                        if (menuId == R.id.IDM_School) {
                            school.out("hlp_basepunkt.xml");
                            break;
                        }
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        ToolBsPu.checkToolBsPu(menuId);
                        Newmbp.nomarkmbp(null);
                        // The pointer is reset to 0 after the tool check and unmarking, so every
                        // base-point command starts with a fresh pointer.
                        ToolBsPu.pointer = 0;
                        switch (menuId) {
                            case R.id.IDM_Info: // Сформировать информационное окно
                                if (!DlgInfoMbp.run) {  // В работе
                                    dlgInfoMbp = new DlgInfoMbp();
                                    ftcommit(dlgInfoMbp);
                                }
                                break;
                            case R.id.IDM_InputControlPunkt:
                                // modeBsPu is set to the id the input dialog feeds, not to the
                                // input command itself. Codes 1 and 2 are primed with the current
                                // distance and rotation.
                                ToolBsPu.modeBsPu = R.id.IDM_ControlPunkt;
                                inputDial.start(1, getString(R.string.IDM_InputControlPunkt), ToolBsPu.getdistan());
                                break;
                            case R.id.IDM_InputControlRotat:
                                ToolBsPu.modeBsPu = R.id.IDM_ControlRotat;
                                inputDial.start(2, getString(R.string.IDM_InputControlRotat), ToolBsPu.getrotat());
                                break;
                            case R.id.IDM_AuxLine:
                                ToolBsPu.modeBsPu = R.id.IDM_AuxLine;
                                if (DlgCreateAxis.hDlg==null) {
                                    ToolBsPu.ToolBsPu(null, menuId, null);
                                    Sendstat.sendexecut(R.string.MSTR609);
                                    Sendstat.setprobkey(3,true);
                                    ftcommit(new DlgCreateAxis());
                                }
                                break;
                            case R.id.IDM_Search: // Найти элемент, описанный строкой
                                // Search starts with an empty string.
                                inputDial.start(3, getString(R.string.MSTR1460), "");
                                break;
                            case R.id.IDM_PropProec: // Свойства текущих структурных единиц
                                // Only one properties dialog at a time. curpro of 0 means there is
                                // no current unit, and then nothing opens. A unit whose typ() is 8
                                // takes the same project(true, 1) route as IDM_Fragment.
                                if (DlgProject.hDlg == null) {  // нет запущенных диалогов свойств
                                    if (Outproec.curpro != 0) {
                                        wndproec wprepro;
                                        wprepro = Setelem.getwprepro(Outproec.curpro);
                                        if (wprepro != null) {
                                            Newproec.pro = Setelem.getpro(wprepro.ap);
                                            if (Newproec.pro != null) {
                                                Newproec.dlgProject = Newproec.project(Newproec.pro.typ() == 8, 1);
                                                if (Newproec.dlgProject != null) {
                                                    ftcommit(Newproec.dlgProject);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                ToolBsPu.ToolBsPu(null, menuId, null);
                                break;
                        }
                        break;
                    case 5: // Черновик
                        if (menuId == R.id.IDM_School) {
                            school.out("hlp_draft.xml");
                            break;
                        }
                        if (menuId == R.id.IDM_HlpMark) {
                            school.out("hlp_markline.xml");
                            break;
                        }
                        if (menuId == R.id.IDM_School3D) {
                            school.out("hlp_subgraf3d.xml");
                            break;
                        }
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        ToolGraf.checkToolGraf(menuId);
                        Newmbp.nomarkmbp(null);
                        switch (menuId) {
                            case R.id.IDM_Evolvent: // Эвольвента
                                ftcommit(dlghand = new MEvolvent(0));
                                break;
                            case R.id.IDM_Equivalent: // Эквивалент
                                ftcommit(dlghand = new MEquivalent());
                                break;
                            case R.id.IDM_RepLevel:
                                DlgRepLevel DlgRepLevel;
                                DlgRepLevel = new DlgRepLevel();
                                ftcommit(DlgRepLevel);
                                break;
                            case R.id.IDM_Brus:
                                ftcommit(MBrus.DlgBrus(null));
                                break;
                            case R.id.IDM_AddSeam: // Добавить шов
                                konstru seam = ToolGraf.addseam(false, 1);
                                if (seam != null) {
                                    ftcommit(MBrus.DlgBrus(seam));
                                }
                                break;
                            case R.id.IDM_DelSeam: // Удалить шов
                                ToolGraf.addseam(true, 1);
                                break;
                            case R.id.IDM_Layers:
                                ftcommit(new MLayers());
                                break;
                            case R.id.IDM_Modul:
                                // Input code 9 is primed with the current module name, and the
                                // brus dialog opens alongside it.
                                inputDial.start(9, mContext.getString(R.string.IAS_Modul), ContextMenu.NameModul);
                                ftcommit(MBrus.DlgBrus(null));
                                break;
                            case R.id.IDM_Pleat:
                                ToolGraf.ToolGraf(null, 3, graf.MAKEWPARAM(menuId, 0), null);
                                ftcommit(new MPleat());
                                break;
                            case R.id.IDM_ReplType:
                                if (!TipList.run) {
                                    // tool_param 1 is set only when the type list is opened, so a
                                    // second request while it runs changes nothing.
                                    tool_param = 1;
                                    ftcommit(TipList.newInstance(R.string.IDM_ReplType, ToolGraf.imageType, ToolGraf.typL, ToolGraf.lstypL, ToolGraf.typl, 1));
                                }
                                break;
                            case R.id.IDM_ChangeLen:
                                // Falls through to IDM_ImgConDen after taking the context length
                                // as the line length.
                                ToolGraf.LineLength = ToolGraf.ContextLength;
                                // далее как для IDM_ImgConDen
                            case R.id.IDM_ImgConDen:
                                ToolGraf.ToolGraf(null, 3, graf.MAKEWPARAM(R.id.IDM_ImgConDen, 0), null);
                                // dlghand is committed once and then cleared, so a later action
                                // does not commit it again.
                                if (dlghand != null) {
                                    ftcommit(dlghand);
                                }
                                dlghand = null;
                                break;
                            case R.id.IDM_NumLine:
                                new ToolDialAlert().NumLine();
                                break;
                            case R.id.IDM_ExportDxf3D: // Экспорт 3D в DXF
                                if (toolDial != null) {
                                    ftcommit(toolDial);
                                }
                                break;
                            case R.id.IDM_PropProec: // Свойства текущих структурных единиц
                                if (DlgProject.hDlg == null) {  // нет запущенных диалогов свойств
                                    if (Outproec.curpro != 0) {
                                        wndproec wprepro;
                                        wprepro = Setelem.getwprepro(Outproec.curpro);
                                        if (wprepro != null) {
                                            Newproec.pro = Setelem.getpro(wprepro.ap);
                                            if (Newproec.pro != null) {
                                                Newproec.dlgProject = Newproec.project(Newproec.pro.typ() == 8, 1);
                                                if (Newproec.dlgProject != null) {
                                                    ftcommit(Newproec.dlgProject);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                ToolGraf.ToolGraf(null, 3, graf.MAKEWPARAM(menuId, 0), null); // Выполнить процедуру Диалога
                                // gelem is read only after the tool procedure has run, because
                                // that call sets it. Values 7 and 11 each open their own dialog,
                                // and only one copy of each.
                                if (ToolGraf.gelem == 7) {
                                    if (DlgRegIns.hDlg == null) {  // Рег. вставки нет в работе
                                        ftcommit(new DlgRegIns());
                                    }
                                }
                                if (ToolGraf.gelem == 11) {
                                    if (DlgConDen.hDlg == null) {  // Нет в работе
                                        ftcommit(new DlgConDen());
                                    }
                                }
                        }
                        break;
                    case 6: // Цепи
                        if (menuId == R.id.IDM_School) {
                            school.out("hlp_rnet.xml");
                            break;
                        }
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        switch (menuId) {
                            case R.id.IDM_AllRNet: // Все цепи
                                ftcommit(MAllRnet.newInstance(ToolRNet.AllRNet));
                                break;
                            case R.id.IDM_NewRnt:
                                if (!Nominal.run) {  // В работе
                                    FragNom = Nominal.newInstance(-1, true);
                                    ftcommit(FragNom);
                                }
                                break;
                            case R.id.IDM_Assign:
                                ftcommit(new MAssign());
                                break;
                            case R.id.IDM_Model:
                                if (DlgModel.hDlg == null) {
                                    ftcommit(new DlgModel());
                                }
                                break;
                            case R.id.IDM_RntOK:
                                if (!Nominal.run) {  // В работе
                                    // The chosen net is passed only when selection is active with
                                    // a selected net and a current unit. Otherwise a new entry is
                                    // made with -1 and false.
                                    if (ToolRNet.statselrnt && ToolRNet.selrnt && ToolRNet.curarnt != 0 && Outproec.curpro != 0) {
                                        FragNom = Nominal.newInstance(ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet), true);
                                    } else {
                                        FragNom = Nominal.newInstance(-1, false);
                                    }
                                    // The selection flag and its button are cleared before the
                                    // dialog opens, so the selection applies to this one dialog
                                    // only.
                                    ToolRNet.selrnt=false;
                                    graf.CheckDlgButton(null, R.id.IDM_SelectRnt, false);
                                    ftcommit(FragNom);
                                }
                                break;
                            case R.id.IDM_PropRnt: // Свойства номинала
                                ftcommit(new PropRnt());
                                break;
                            case R.id.IDM_PropProec: // Свойства текущих структурных единиц
                                if (DlgProject.hDlg == null) {  // нет запущенных диалогов свойств
                                    if (Outproec.curpro != 0) {
                                        wndproec wprepro;
                                        wprepro = Setelem.getwprepro(Outproec.curpro);
                                        if (wprepro != null) {
                                            Newproec.pro = Setelem.getpro(wprepro.ap);
                                            if (Newproec.pro != null) {
                                                Newproec.dlgProject = Newproec.project(Newproec.pro.typ() == 8, 1);
                                                if (Newproec.dlgProject != null) {
                                                    ftcommit(Newproec.dlgProject);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                ToolRNet.ToolRNet(null, 3, graf.MAKEWPARAM(menuId, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(null, menuId))); // Выполнить процедуру Диалога
                        }
                        break;
                    case 7:
                        // This submenu only records the option and runs the command.
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        break;
                    case 8: // Аппликация
                        if (menuId == R.id.IDM_School) {
                            school.out("hlp_applet.xml");
                            break;
                        }
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        Menuexec.menuexec(menuId);
                        ToApplet.checkToApplet(menuId);
                        ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(menuId, 0), null); // Выполнить процедуру Диалога
                        switch (menuId) {
                            case R.id.IDM_Rework: // Переработка
                                // Rework redraws at once, after the applet procedure.
                                UpdateView(null);
                                break;
                            case R.id.IDM_SherAll:
                                Newpage.saveundo(true, R.string.PSTR1625);
                                // Undo is saved before the type is set and the dialog opens, so
                                // the whole operation can be undone.
                                MasterAp.TypMasterAp = 6;
                                ftcommit(new MSheroh(true));
                                break;
                        }
                        break;
                    case 9: // Сборка
                        if (menuId == R.id.IDM_School) {
                            school.out("hlp_assembly.xml");
                            break;
                        }
                        tool_option = menuId;
                        tool_param = 0; // Обнулить параметры инструмента
                        // Unlike the other tool submenus, assembly commands do not go through
                        // Menuexec.menuexec.
                        switch (menuId) {
                            case R.id.IDM_Format: // Формат
                                if (MFormCust.hDlg == null) {  // В работе
                                    ftcommit(new MFormCust());
                                }
                                break;
                            case R.id.IDM_CreateAspect: // Создать вид
                                if (!OpenFile.byse) {  // В работе
                                    toolDial = OpenFile.GetOpenFileName(R.string.IDM_CreateAspect, "/files/pictures", qio.typemark, 14);
                                    ftcommit(toolDial);
                                }
                                break;
                            case R.id.IDM_NoGradient:
                                if (Assembly.wprAss != null) {
                                    // Walks from the element after wprAss to the first marked one.
                                    // The walk stops when the list ends.
                                    wndproec wpr = Assembly.wprAss.next;
                                    while (!wpr.mark) {
                                        wpr = wpr.next;
                                        if (wpr == null) {
                                            break;
                                        }
                                    }
                                    if (wpr != null) {
                                        // The mark is cleared and the flag toggled. The position
                                        // found through ep is then given the same value, so both
                                        // stay in step.
                                        wpr.mark = false;
                                        wpr.nogradient = !wpr.nogradient; // без градиента?
                                        wndproec pos;
                                        pos = Setelem.getwprepro(wpr.ep);
                                        if (pos != null) { // найдена позиция
                                            pos.nogradient = wpr.nogradient;
                                        }
                                        // Redrawing is deferred to the need_update check below
                                        // this dispatch.
                                        need_update = true;
                                    }
                                }
                                break;
                            case R.id.IDM_AutoAss: // Автоматическое позиционирование
                                ToAssem.ToolAssem(null, 3, graf.MAKEWPARAM(R.id.IDM_AutoAss, 0), null);
                                break;
                            case R.id.IDM_Orient:
                                ToAssem.ToolAssem(null, 3, graf.MAKEWPARAM(R.id.IDM_Orient, 0), null);
                                break;
                            case R.id.IDM_ListPage: // Лист
                                if (MListPage.hDlg == null) {  // В работе
                                    ftcommit(new MListPage());
                                }
                                break;
                            case R.id.IDM_Gen: // Основная надпись
                                if (DlgTitleBlock.hDlg == null) {
                                    ftcommit(new DlgTitleBlock());
                                }
                                break;
                        }
                        break;
                    case 10: // Установить формат листа
                        // For plate formats, menuData carries the value chosen in the menu, not
                        // menuId.
                        graf.setplates(menuData);
                        UpdateView(null);
                        break;
                    case 11:
                        if (DlgProject.hDlg == null) {  // нет запущенных диалогов свойств
                            tool_option = menuId;
                            tool_param = 0; // Обнулить параметры инструмента
                            // menuData selects the unit whose properties open. This happens only
                            // when no properties dialog is already running.
                            Newproec.dlgProject = DlgProject.getProect(menuData);
                            if (Newproec.dlgProject != null) {
                                ftcommit(Newproec.dlgProject);
                            }
                        }
                        break;
                }
                // One redraw covers any command that set need_update.
                if (need_update) {
                    UpdateView(null);
                }
                // The options menu is rebuilt after every dispatched command.
                invalidateOptionsMenu();
            }
            if (dlgMenu != null) {
                enablemenu(dlgMenu, menuId);
                // No dialog is shown once the activity is finishing.
                if (!isFinishing()) {
                    dlgMenu.show(getFragmentManager(), null);
                }
            }
        } catch (Exception exception) {
            // Every failure is reported with the menu id. The method still returns true, so the
            // selection always counts as handled.
            crashdump(0, menuId, exception);
        }
        return true;
    }

}
