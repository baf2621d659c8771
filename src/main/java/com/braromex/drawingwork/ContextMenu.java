/*
 * Holds parallel lookup tables for menu items and dialog controls, and builds the popup menus for
 * graphics, base points, dimension nets, the projection list and the 3D aspect view. Menu item ids
 * are kept in ten groups (idme), with enable and check flags in the index-aligned idmelog and
 * idmechek arrays; dialog control ids are kept in iddg, with control type codes in the
 * index-aligned iddt. GetDlgItem turns an id into an HWND that records which table matched, the
 * group or dialog index, the position within it and, for dialogs, the type code and on-screen
 * bounds. EnableWindow uses that HWND either to write a menu flag or to enable and recolor a view
 * according to its type. Each creatmenu method inflates a fresh AlertMenu, sets Braromex.etmenu to
 * a menu code, adjusts items from the active projection's data and finally stores the menu in
 * Braromex.contextMenu.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Static tables and helpers that map menu item ids and dialog control ids to group indexes, enable
 * and check flags, and control type codes. They also build the context menus that are published
 * through Braromex.contextMenu.
 */
public class ContextMenu {

    /**
     * Position of iddZoom in iddg and of idtZoom in iddt. GetTypDlg(int[]) also returns this index
     * when the array it is given is not one of the dialog tables.
     */
    static final int IDD_Zoom = 0;
    // Dialog control ids with their control type codes, index-aligned (codes are interpreted in EnableWindow)
    static final int[] iddZoom = {R.id.IDC_ZoomWnd, R.id.IDC_LupaPlus, R.id.IDC_LupaMinus, R.id.IDC_Zoom, R.id.IDC_Save, R.id.IDC_ScaleSave, R.id.IDC_LupaPunkt, R.id.IDC_FixZoom, R.id.IDC_AllWnd};
    /**
     * Worked example: IDC_Zoom is at position 3 and gets code 7, so EnableWindow treats it as an
     * edit field and swaps its background; IDC_FixZoom gets 3 and is treated as a check box.
     */
    static final byte[] idtZoom = {1, 1, 1, 7, 1, 1, 1, 3, 3};
    /**
     * The two IDC_M fields get code 7 (edit fields), the ISO and GOST controls get 5 (radio
     * buttons), and IDCANCEL at the end gets 10 (image).
     */
    static final int[] iddNewPage = {R.id.IDC_NewName, R.id.IDC_Files, R.id.IDC_ISO, R.id.IDC_GOST, R.id.IDC_M1, R.id.IDC_M2, R.id.IDC_BasicUnit, R.id.IDC_Design3D, R.id.IDC_School, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtNewPage = {7, 9, 5, 5, 7, 7, 9, 3, 1, 1, 1, 10};
    /**
     * Continues on the next line. Its length must match idtProjectDlg below, because GetDlgItem
     * reads iddt[i][j] with the position j found here.
     */
    static final int[] iddProjectDlg = {R.id.IDC_Title, R.id.IDC_Name, R.id.IDC_Fragments, R.id.IDC_Info, R.id.IDC_Mashtab, R.id.IDC_TypProec, R.id.IDC_Comment, R.id.IDC_NoSketch, R.id.IDC_SelectOpenFile, R.id.IDC_SketchOff, R.id.IDC_NoRotat, R.id.IDC_Lumin, R.id.IDC_Inscrip1, R.id.IDC_Dinamic, R.id.IDC_Inscrip2, R.id.IDC_AllReplace, R.id.IDC_AllList, R.id.IDC_YesReplace, R.id.IDC_YesReplaceTel, R.id.IDC_StListPage, R.id.IDC_PageNum, R.id.IDC_StListView, R.id.IDC_ViewNum, R.id.IDC_ShowOnPage, R.id.IDC_NoChart, R.id.IDC_School, R.id.IDC_Delet, R.id.IDCANCEL, R.id.IDOK, R.id.IDC_Fast, R.id.IDC_Invisible, R.id.IDC_InvisibleMbp, R.id.IDC_VisirPoint,
            R.id.IDC_Distance, R.id.IDC_SeeFront, R.id.IDC_SeeBack, R.id.IDC_SeeLeft, R.id.IDC_SeeRight, R.id.IDC_SeeTop, R.id.IDC_SeeBottom, R.id.IDC_Zerro, R.id.IDC_CornX, R.id.IDC_CornY, R.id.IDC_Dist, R.id.IDC_ListInProc, R.id.IDC_InputProcEx};
    /**
     * Codes 11, 12 and 13 appear here and in other tables. The EnableWindow switch has no case for
     * them, so they reach the default branch, which only calls setEnabled on the view.
     */
    static final byte[] idtProjectDlg = {6, 6, 9, 6, 7, 9, 7, 3, 1, 3, 1, 3, 6, 9, 6, 3, 9, 3, 3, 6,
            7, 6, 7, 3, 3, 1, 1, 10, 1, 1, 3, 3, 11, 12, 5, 5, 5, 5, 5, 5, 1, 7, 7, 7, 13, 1};
    static final int[] iddInputProc = {R.id.IDC_Pro3D, R.id.IDC_InputProc, R.id.IDC_KillProc, R.id.IDC_AddProc, R.id.IDCANCEL, R.id.IDC_School};
    static final byte[] idtInputProc = {6, 9, 1, 1, 10, 1};
    static final int[] iddDinamFrag = {R.id.IDC_Inscrip1, R.id.IDC_Dinamic, R.id.IDC_Inscrip2, R.id.IDC_AllReplace, R.id.IDC_AllList, R.id.IDC_YesReplace};
    static final byte[] idtDinamFrag = {6, 9, 6, 3, 9, 3};
    static final int[] iddCreateProect = {R.id.IDCANCEL, R.id.IDC_Fragments, R.id.IDC_Comment, R.id.IDC_PageNum, R.id.IDC_TxtSketch, R.id.IDC_OpenFile, R.id.IDC_SelectOpenFile, R.id.IDC_GetPhoto, R.id.IDC_Lumin, R.id.IDC_NoSketch, R.id.IDC_TypProfile, R.id.IDC_Profile, R.id.IDC_School, R.id.IDOK};
    static final byte[] idtCreateProect = {10, 9, 7, 7, 6, 6, 1, 1, 3, 3, 6, 9, 1, 1};
    static final int[] iddToolRead = {R.id.IDC_Title, R.id.IDC_Select, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtToolRead = {6, 6, 1, 1, 10};
    static final int[] iddScale = {R.id.IDC_Scale, R.id.IDC_M1, R.id.IDC_M2, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtScale = {9, 7, 7, 1, 1, 10};
    /**
     * Laid out in rows of eight: four mode controls and scroll and tab controls, sixteen symbol
     * buttons IDC_S01 to IDC_S16, sixteen IDC_Sp views, and then the trailing controls.
     */
    static final int[] iddSymbolTable = {R.id.IDC_Reg0, R.id.IDC_Reg1, R.id.IDC_Reg2, R.id.IDC_Reg3, R.id.IDC_ScrollTab, R.id.IDC_ScrollTabUp, R.id.IDC_ScrollTabDown, R.id.IDC_PrevTab,
            R.id.IDC_S01, R.id.IDC_S02, R.id.IDC_S03, R.id.IDC_S04, R.id.IDC_S05, R.id.IDC_S06, R.id.IDC_S07, R.id.IDC_S08,
            R.id.IDC_S09, R.id.IDC_S10, R.id.IDC_S11, R.id.IDC_S12, R.id.IDC_S13, R.id.IDC_S14, R.id.IDC_S15, R.id.IDC_S16,
            R.id.IDC_Sp01, R.id.IDC_Sp02, R.id.IDC_Sp03, R.id.IDC_Sp04, R.id.IDC_Sp05, R.id.IDC_Sp06, R.id.IDC_Sp07, R.id.IDC_Sp08,
            R.id.IDC_Sp09, R.id.IDC_Sp10, R.id.IDC_Sp11, R.id.IDC_Sp12, R.id.IDC_Sp13, R.id.IDC_Sp14, R.id.IDC_Sp15, R.id.IDC_Sp16,
            R.id.IDC_NextTab, R.id.IDC_SelSym, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    /**
     * Rows match the id rows above: the sixteen symbol buttons get code 1, and the sixteen IDC_Sp
     * views get code 10, so EnableWindow treats them as ImageViews.
     */
    static final byte[] idtSymbolTable = {5, 5, 5, 5, 11, 10, 10, 6,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10,
            6, 7, 1, 1, 10};
    static final int[] iddNuance = {R.id.IDC_HRnt, R.id.IDC_HRntAll, R.id.IDC_PnearON, R.id.IDC_PnearOFF, R.id.IDC_Round, R.id.IDC_RoundNom, R.id.IDC_Birka, R.id.IDC_AllBirka, R.id.IDC_NoRnet, R.id.IDC_Nominal, R.id.IDC_DelRnt, R.id.IDC_School, R.id.IDC_Append, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtNuance = {9, 1, 1, 1, 3, 7, 3, 1, 5, 5, 5, 1, 1, 1, 10};
    static final int[] iddNuanceAdd = {R.id.IDC_NoToast, R.id.IDC_MbpEquival, R.id.IDC_MbpCor, R.id.IDC_MbpRnt, R.id.IDC_MbpGraf, R.id.IDC_AssignRntGrf, R.id.IDC_VERY_FRAG, R.id.IDC_CHANG_RNet, R.id.IDC_Sht_FRAG, R.id.IDC_ChartCon, R.id.IDC_ReadyProec, R.id.IDC_NoExpApplet, R.id.IDC_School, R.id.IDC_Append, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtNuanceAdd = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 10};
    static final int[] iddNuanceOld = {R.id.IDC_PurCent, R.id.IDC_ARRdef, R.id.IDC_ArrFirst, R.id.IDC_ArrSec, R.id.IDC_ExecArr, R.id.IDC_AssignRNET, R.id.IDC_NoCent, R.id.IDC_Overl, R.id.IDC_Devia, R.id.IDC_MethFirst, R.id.IDC_MethThrid, R.id.IDC_TimUndo, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtNuanceOld = {3, 9, 9, 9, 1, 3, 3, 3, 3, 5, 5, 7, 1, 1, 10};
    static final int[] iddModel = {R.id.IDC_Find, R.id.IDC_Search, R.id.IDC_TextEdit, R.id.IDC_Listing, R.id.IDC_ModelOper, R.id.IDC_School, R.id.IDC_Proper, R.id.IDC_Exec, R.id.IDOK};
    static final byte[] idtModel = {7, 10, 13, 6, 1, 1, 1, 1, 1};
    static final int[] iddModelProp = {R.id.IDC_GlobalVar, R.id.IDC_PrecesVar, R.id.IDC_AllPrec, R.id.IDC_Select, R.id.IDC_ListProc, R.id.IDC_GenDimVar, R.id.IDC_FileExport, R.id.IDC_DeletModel, R.id.IDC_School, R.id.IDC_InfoMod, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtModelProp = {9, 7, 1, 1, 9, 1, 1, 1, 1, 6, 1, 10};
    static final int[] iddSpecific = {R.id.IDC_NameTabl, R.id.IDC_AddTabl, R.id.IDC_CreateGrid, R.id.IDC_CreatePage, R.id.IDC_Proper, R.id.IDC_School, R.id.IDC_Undo, R.id.IDC_ReUndo, R.id.IDC_ShowVar, R.id.IDC_Model, R.id.IDC_Slider, R.id.IDC_Head, R.id.IDOK, R.id.IDC_DeletSpec, R.id.IDC_DeletColum, R.id.IDC_DeletString, R.id.IDC_CopyString, R.id.IDC_InsertString, R.id.IDC_EditUnit, R.id.IDC_EnableSort, R.id.IDC_Sort, R.id.IDC_CopyColum, R.id.IDC_InsertColum};
    static final byte[] idtSpecific = {9, 1, 1, 1, 1, 1, 10, 10, 10, 1, 12, 6, 1, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
    static final int[] iddCreateAxis = {R.id.IDC_AxisX, R.id.IDC_AxisY, R.id.IDC_AxisXY, R.id.IDC_FixRNet, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtCreateAxis = {5, 5, 5, 3, 1, 1, 1};
    /**
     * The first entry is a dialog resource id, IDD_InfoMbp, placed in the control list with code
     * 9. GetDlgItem finds it like any other control.
     */
    static final int[] iddInfoMbp = {R.id.IDD_InfoMbp, R.id.IDC_Info, R.id.IDC_CoordMbp, R.id.IDC_LenRout, R.id.IDC_Birka, R.id.IDC_Base, R.id.IDC_App, R.id.IDC_NoMove, R.id.IDC_Priory, R.id.IDC_InfoEx, R.id.IDC_ParInsert, R.id.IDC_ZoomX, R.id.IDC_ZoomY, R.id.IDC_Corn, R.id.IDC_Invers, R.id.IDC_DimenVie, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL, R.id.IDC_Hang, R.id.IDC_Bangle, R.id.IDC_NoMap, R.id.IDC_Next, R.id.IDC_Append, R.id.IDC_InfoHang, R.id.IDC_Dock, R.id.IDC_ip};
    static final byte[] idtInfoMbp = {9, 6, 5, 5, 3, 3, 3, 3, 3, 6, 3, 7, 7, 7, 3, 6, 1, 1, 10, 7,
            1, 3, 3, 1, 6, 3, 7};
    static final int[] iddInfoMbpAffPro = {R.id.IDC_ParInsert, R.id.IDC_ZoomX, R.id.IDC_ZoomY, R.id.IDC_Corn, R.id.IDC_Invers, R.id.IDC_School, R.id.IDC_OK, R.id.IDCANCEL};
    static final byte[] idtInfoMbpAffPro = {3, 7, 7, 7, 3, 1, 1, 10};
    static final int[] iddKontInfo = {R.id.IDC_KontInfo, R.id.IDC_HeadText, R.id.IDC_TypeLine, R.id.IDC_NameTxt, R.id.IDC_NamKont, R.id.IDC_NumFrag, R.id.IDC_StrFrag1, R.id.IDC_NamFrag, R.id.IDC_StrFrag2, R.id.IDC_Param, R.id.IDC_UnFrag, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtKontInfo = {6, 6, 9, 6, 7, 6, 6, 6, 6, 6, 3, 1, 1, 10};
    static final int[] iddRepLevel = {R.id.IDC_Present, R.id.IDC_Level, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtRepLevel = {6, 7, 1, 1, 10};
    static final int[] iddLineLen = {R.id.IDC_Title, R.id.IDC_LineLen, R.id.IDC_NewLen, R.id.IDC_ExtBeg, R.id.IDC_ExtEnd, R.id.IDC_ReflectVar, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtLineLen = {6, 6, 7, 5, 5, 3, 1, 1, 10};
    static final int[] iddMBrus = {R.id.IDD_MBrus, R.id.IDC_Scale, R.id.IDC_WidthBrus, R.id.IDC_ListVar, R.id.IDC_TypeLine, R.id.IDC_MbpBeg, R.id.IDC_MbpEnd, R.id.IDC_ExtBeg, R.id.IDC_ExtEnd, R.id.IDC_Delet, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    /**
     * Paired by position in iddt with iddMBrus, not with a table of the same name. Both are at
     * index 19 of their outer arrays.
     */
    static final byte[] idtBrus = {6, 6, 7, 9, 9, 3, 3, 3, 3, 1, 1, 1, 10};
    /**
     * Pairs with iddPleat, which is declared further down. Both sit at index 20 in iddg and iddt,
     * so this order must be kept when either outer array is edited.
     */
    static final byte[] idtPleat = { 7, 6, 7, 9, 3, 3, 7, 9, 3, 3, 1, 1, 10 };
    static final int[] iddRegIns = {R.id.IDC_NoShow, R.id.IDC_CorNom, R.id.IDC_MultIns, R.id.IDC_MarkOnly, R.id.IDC_NoRnet, R.id.IDC_NoFix, R.id.IDC_DinamIns, R.id.IDC_ParInsert, R.id.IDC_StZoom, R.id.IDC_Zoom, R.id.IDC_StCorn, R.id.IDC_Corn, R.id.IDC_Invers, R.id.IDC_ReInsert, R.id.IDC_School, R.id.IDC_Update, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtRegIns = {3, 3, 3, 3, 3, 3, 3, 3, 6, 7, 6, 7, 3, 3, 1, 1, 1, 10};
    static final int[] iddConDen = {R.id.image, R.id.IDC_Select, R.id.IDC_Name, R.id.IDC_Show, R.id.IDC_Order, R.id.IDC_AddConDen, R.id.IDC_List, R.id.IDC_Delet, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtConDen = {10, 6, 6, 1, 3, 1, 13, 1, 1, 1, 10};
    static final int[] iddSetConDen = {R.id.IDC_Image, R.id.IDC_KeyColor, R.id.IDC_Bright, R.id.IDC_Color, R.id.IDC_Range, R.id.IDC_Fasten, R.id.IDC_Fasten2, R.id.IDC_Fasten3, R.id.IDC_Fasten4, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_Num, R.id.IDC_Height, R.id.IDC_Name, R.id.IDC_SizeX, R.id.IDC_SizeY, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtSetConDen = {11, 3, 10, 10, 7, 5, 5, 5, 5, 7, 7, 9, 7, 7, 7, 7, 1, 1, 10};
    static final int[] iddSetConDen_tel = {R.id.IDC_Image, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_Num, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtSetConDen_tel = {11, 7, 7, 9, 1, 1, 10};
    static final int[] iddSetConDenParam = {R.id.IDC_KeyColor, R.id.IDC_Bright, R.id.IDC_Color, R.id.IDC_Range, R.id.IDC_Fasten, R.id.IDC_Fasten2, R.id.IDC_Fasten3, R.id.IDC_Fasten4, R.id.IDC_Height, R.id.IDC_Name, R.id.IDC_SizeX, R.id.IDC_SizeY, R.id.IDC_School, R.id.IDOK};
    static final byte[] idtSetConDenParam = {3, 10, 10, 7, 5, 5, 5, 5, 7, 7, 7, 7, 1, 1};
    static final int[] iddMEquivalent = {R.id.IDC_NameProec, R.id.IDC_Continue, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMEquivalent = {6, 1, 1, 1, 10};
    static final int[] iddMEvolvent = {R.id.IDC_ListEvol, R.id.IDC_Create, R.id.IDC_NoShow, R.id.IDC_Surface, R.id.IDC_Seam, R.id.IDC_Bend, R.id.IDC_Relief, R.id.IDC_Tuck, R.id.IDC_Chord, R.id.IDC_Effect, R.id.IDC_Base, R.id.IDC_Corn, R.id.IDC_Execut, R.id.IDC_Rib, R.id.IDC_Delet, R.id.IDC_Revers, R.id.IDC_SeeFront,
            R.id.IDC_SeeBack, R.id.IDC_SeeLeft, R.id.IDC_SeeRight, R.id.IDC_SeeTop, R.id.IDC_SeeBottom, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMEvolvent = {9, 1, 3, 1, 5, 5, 5, 5, 5, 7,
            5, 7, 1, 5, 1, 1, 5, 5, 5, 5, 5, 5, 1,
            1, 10};
    static final int[] iddMSurface = {R.id.IDC_CreateSurface, R.id.IDC_SideTxt, R.id.IDC_Side1, R.id.IDC_Side2, R.id.IDC_Auto, R.id.IDC_Dubl, R.id.IDC_Later, R.id.IDC_Back, R.id.IDC_NoContur, R.id.IDC_AllNoCont, R.id.IDC_AllNoShow, R.id.IDC_AllShow, R.id.IDC_School, R.id.IDC_Refresh, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMSurface = {3, 6, 6, 6, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 10};
    static final int[] iddAspectSol = {R.id.IDC_VisirSolid, R.id.IDC_Corn, R.id.IDC_RotatX, R.id.IDC_RotatXm, R.id.IDC_RotatY, R.id.IDC_RotatYm, R.id.IDC_RotatZ, R.id.IDC_RotatZm, R.id.IDC_NoRotat, R.id.IDC_Back, R.id.IDC_Zoom, R.id.IDC_Gabarit, R.id.IDC_Quality, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtAspectSol = {11, 7, 2, 2, 2, 2, 2, 2, 1, 3, 7, 6, 7, 1, 1, 10};
    /**
     * Its type codes are idtPleat, declared above. The 13 ids here match the 13 codes there one
     * for one.
     */
    static final int[] iddPleat = {R.id.IDC_NamKont, R.id.IDC_Scale, R.id.IDC_WidthBeg, R.id.IDC_WidthBegVar, R.id.IDC_BegRight, R.id.IDC_BegLeft, R.id.IDC_WidthEnd, R.id.IDC_WidthEndVar, R.id.IDC_EndRight, R.id.IDC_EndLeft, R.id.IDC_Delet, R.id.IDC_School, R.id.IDCANCEL};
    static final int[] iddAssign = {R.id.IDC_TwoPoint, R.id.IDC_STATIC1, R.id.IDC_Axial, R.id.IDC_STATIC2, R.id.IDC_TBegin, R.id.IDC_NoShow, R.id.IDC_RntDesign, R.id.IDC_Optim, R.id.IDC_OrtoPercent, R.id.IDC_AssignRNET, R.id.IDC_AddComment, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtAssign = {3, 6, 9, 6, 6, 3, 3, 3, 7, 3, 3, 1, 1, 10};
    /**
     * IDC_Name comes first, then eight rows of six per-layer controls (Show, 3DLayer, Yes, Layer,
     * Visio, Color), and then the three buttons.
     */
    static final int[] iddMLayers = {R.id.IDC_Name, R.id.IDC_Show1, R.id.IDC_3DLayer1, R.id.IDC_Yes1, R.id.IDC_Layer1, R.id.IDC_Visio1, R.id.IDC_Color1,
            R.id.IDC_Show2, R.id.IDC_3DLayer2, R.id.IDC_Yes2, R.id.IDC_Layer2, R.id.IDC_Visio2, R.id.IDC_Color2,
            R.id.IDC_Show3, R.id.IDC_3DLayer3, R.id.IDC_Yes3, R.id.IDC_Layer3, R.id.IDC_Visio3, R.id.IDC_Color3,
            R.id.IDC_Show4, R.id.IDC_3DLayer4, R.id.IDC_Yes4, R.id.IDC_Layer4, R.id.IDC_Visio4, R.id.IDC_Color4,
            R.id.IDC_Show5, R.id.IDC_3DLayer5, R.id.IDC_Yes5, R.id.IDC_Layer5, R.id.IDC_Visio5, R.id.IDC_Color5,
            R.id.IDC_Show6, R.id.IDC_3DLayer6, R.id.IDC_Yes6, R.id.IDC_Layer6, R.id.IDC_Visio6, R.id.IDC_Color6,
            R.id.IDC_Show7, R.id.IDC_3DLayer7, R.id.IDC_Yes7, R.id.IDC_Layer7, R.id.IDC_Visio7, R.id.IDC_Color7,
            R.id.IDC_Show8, R.id.IDC_3DLayer8, R.id.IDC_Yes8, R.id.IDC_Layer8, R.id.IDC_Visio8, R.id.IDC_Color8,
            R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    /**
     * The first row has seven codes because IDC_Name adds a 6. Each later row repeats the pattern
     * 2, 3, 6, 5, 3, 6, so every Show control is an ImageButton and every Layer control is a radio
     * button.
     */
    static final byte[] idtMLayers = {6, 2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            2, 3, 6, 5, 3, 6,
            1, 1, 10};
    /**
     * Two show controls, three colour component edit fields, sixteen colour swatches (all text
     * views, code 6) and the usual three buttons.
     */
    static final int[] iddMColor = {R.id.IDC_Show1, R.id.IDC_Show2, R.id.IDC_Red, R.id.IDC_Green, R.id.IDC_Blue,
            R.id.IDC_Color1, R.id.IDC_Color2, R.id.IDC_Color3, R.id.IDC_Color4,
            R.id.IDC_Color5, R.id.IDC_Color6, R.id.IDC_Color7, R.id.IDC_Color8,
            R.id.IDC_Color9, R.id.IDC_Color10, R.id.IDC_Color11, R.id.IDC_Color12,
            R.id.IDC_Color13, R.id.IDC_Color14, R.id.IDC_Color15, R.id.IDC_Color16,
            R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMColor = {6, 6, 7, 7, 7,
            6, 6, 6, 6,
            6, 6, 6, 6,
            6, 6, 6, 6,
            6, 6, 6, 6,
            1, 1, 10};
    static final int[] iddTipList = {R.id.IDC_Title, R.id.image, R.id.IDC_Select, R.id.IDC_Indicat0, R.id.IDC_Indicat1, R.id.IDC_Indicat2, R.id.IDC_Indicat3, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtTipList = {6, 10, 6, 10, 10, 10, 10, 1, 1, 10};
    static final int[] iddImportOptim = {R.id.IDD_ImportOptim, R.id.IDC_Thick, R.id.IDC_SLine, R.id.IDC_NoChart, R.id.IDC_School, R.id.IDOK};
    static final byte[] idtImportOptim = {6, 7, 6, 3, 1, 1};
    static final int[] iddMTextRnt = {R.id.IDD_MasterTextRnt, R.id.IDC_RntReal, R.id.IDC_StrBnom, R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_NoShowNom, R.id.IDC_MarkRnt, R.id.IDC_NoShow, R.id.IDC_Near, R.id.IDC_ListVar, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_SymTab, R.id.IDC_RntDesign, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMTextRnt = {6, 6, 7, 7, 7, 3, 3, 3, 3, 9, 5, 5, 5, 5, 9, 1, 3, 1, 1, 10};
    static final int[] iddMRemark = {R.id.IDD_MasterRemark, R.id.IDC_StrBnom, R.id.IDC_StrBot, R.id.IDC_ListVar, R.id.IDC_HeadShape, R.id.IDC_CSymPromt, R.id.IDC_CSym, R.id.IDC_SeamPromt, R.id.IDC_Seam, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_School, R.id.IDC_SymTab, R.id.IDC_Copy, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMRemark = {6, 7, 7, 9, 9, 6, 9, 6, 9, 5, 5, 5, 5, 9, 1, 1, 1, 1, 1, 10};
    static final int[] iddMShtrich = {R.id.IDC_NamPr1, R.id.IDC_NamPr2, R.id.IDC_Pr1, R.id.IDC_Pr2, R.id.IDC_Shtrich, R.id.IDC_PromtFragments, R.id.IDC_Fragments, R.id.IDC_NamKont, R.id.IDC_Area, R.id.IDC_School, R.id.IDC_Copy, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    /**
     * Pairs with iddMShtrich by position (index 34 in both outer arrays), despite the different
     * spelling.
     */
    static final byte[] idtMShtich = {6, 6, 7, 7, 9, 6, 9, 7, 6, 1, 1, 1, 1, 10};
    static final int[] iddMInscript = {R.id.IDC_Text, R.id.IDC_ListVar, R.id.IDC_AligL, R.id.IDC_AligC, R.id.IDC_AligR, R.id.IDC_AligVL, R.id.IDC_AligVC, R.id.IDC_AligVR, R.id.IDC_LedgeS, R.id.IDC_BedgeS, R.id.IDC_TedgeS, R.id.IDC_RedgeS, R.id.IDC_LedgeT, R.id.IDC_BedgeT, R.id.IDC_TedgeT, R.id.IDC_RedgeT, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_Cx, R.id.IDC_Cy, R.id.IDC_Thrust, R.id.IDC_Enter, R.id.IDC_School, R.id.IDC_Copy, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMInscript = {8, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 5, 5, 5, 5, 9, 7, 7, 3, 1, 1, 1, 1, 1, 10};
    static final int[] iddMSection = {R.id.IDC_Label, R.id.IDC_PosL, R.id.IDC_PosR, R.id.IDC_Construction, R.id.IDC_NoShow, R.id.IDC_Snap, R.id.IDC_DelLast, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_School, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMSection = {7, 10, 10, 3, 3, 3, 1, 5, 5, 5, 5, 9, 1, 1, 1, 10};
    static final int[] iddMSheroh = {R.id.IDD_MasterSher, R.id.IDC_Param, R.id.IDC_Extent, R.id.IDC_Aspect, R.id.IDC_Irreg, R.id.IDC_SherProf, R.id.IDC_SherLink, R.id.IDC_Kontur, R.id.IDC_SherAll, R.id.IDC_Allowance, R.id.IDC_ListVar, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_School, R.id.IDC_SymTab, R.id.IDC_Delet, R.id.IDOK, R.id.IDC_Copy, R.id.IDCANCEL};
    static final byte[] idtMSheroh = {6, 8, 7, 9, 9, 10, 10, 10, 10, 7, 9, 5, 5, 5, 5, 9, 1, 1, 1, 1, 1, 10};
    static final int[] iddMDopusk = {R.id.IDC_Dopusk, R.id.IDC_Base, R.id.IDC_Sign1, R.id.IDC_Sign2, R.id.IDC_Sign3, R.id.IDC_DSign, R.id.IDC_Auxillary, R.id.IDC_AuxSign, R.id.IDC_AuxBase, R.id.IDC_ListVar, R.id.IDC_Tower, R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_School, R.id.IDC_SymTab, R.id.IDC_Copy, R.id.IDC_Delet, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMDopusk = {7, 7, 5, 5, 5, 9, 9, 9, 7, 9, 3, 5, 5, 5, 5, 9, 1, 1, 1, 1, 1, 10};
    static final int[] iddSetFonts = {R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtSetFonts = {5, 5, 5, 5, 9, 1, 1, 10};
    static final int[] iddMFormCust = {R.id.IDC_Format, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_GridRef, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMFormCust = {6, 7, 7, 3, 1, 1, 10};
    static final int[] iddMListPage = {R.id.IDC_AddPage, R.id.IDC_DelPage, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtMListPage = {1, 1, 1, 1, 10};
    /**
     * Only the two orientation images and the format spinner are listed, so GetDlgItem returns
     * null for any other control in this dialog when the print dialog HWND is passed.
     */
    static final int[] iddPrint = {R.id.IDC_Portrait, R.id.IDC_Landscape, R.id.IDC_PrintFormat};
    static final byte[] idtPrint = {10, 10, 9};
    static final int[] iddOutPrint = {R.id.IDC_PageNum, R.id.IDC_TitCoord, R.id.IDC_ListReper, R.id.IDC_IncludeFormat, R.id.IDC_MiniForm, R.id.IDC_ZoomPer, R.id.IDC_IgnorePage, R.id.IDC_MoveXL, R.id.IDC_MoveXR, R.id.IDC_MoveX, R.id.IDC_MoveYT, R.id.IDC_MoveYB, R.id.IDC_MoveY, R.id.IDC_AllPage, R.id.IDC_NoApplic, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtOutPrint = {7, 6, 9, 3, 3, 7, 3, 10, 10, 7, 10, 10, 7, 3, 3, 1, 1, 10};
    static final int[] iddAspectSolid = {R.id.IDC_VisirSolid, R.id.IDC_Corn, R.id.IDC_RotatX, R.id.IDC_RotatXm, R.id.IDC_RotatY, R.id.IDC_RotatYm, R.id.IDC_RotatZ, R.id.IDC_RotatZm, R.id.IDC_NoRotat, R.id.IDC_Volume, R.id.IDC_Lumin, R.id.IDC_SectionDepth, R.id.IDC_Gabarit, R.id.IDC_Full, R.id.IDC_Mesh, R.id.IDC_NoCloseCut, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_Z, R.id.IDC_SecZone, R.id.IDC_School, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtAspectSolid = {11, 7, 2, 2, 2, 2, 2, 2, 1,
            1, 3, 7, 6, 2,
            3, 3, 6, 6, 6, 10, 1, 1, 10};
    static final int[] iddVolume3D = {R.id.IDC_Modul, R.id.IDC_SaveXML, R.id.IDC_School, R.id.IDOK};
    static final byte[] idtVolume3D = {7, 1, 1, 1};
    static final int[] iddPoint3D = {R.id.IDC_X, R.id.IDC_Y, R.id.IDC_Z, R.id.IDC_ip, R.id.IDC_Delet, R.id.IDOK, R.id.IDC_New};
    static final byte[] idtPoint3D = {7, 7, 7, 7, 1, 1, 1};
    static final int[] iddBarelief = {R.id.IDC_Image, R.id.IDC_Shift, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_ShiftX, R.id.IDC_ShiftY, R.id.IDC_Size, R.id.IDC_SizeX, R.id.IDC_SizeY, R.id.IDC_Keep, R.id.IDC_CladdingType, R.id.IDC_Cladding, R.id.IDC_Cladding2, R.id.IDC_DarkColors, R.id.IDC_Thickness, R.id.IDC_Quality, R.id.IDC_School, R.id.IDC_Show, R.id.IDCANCEL, R.id.IDOK};
    static final byte[] idtBarelief = {11, 3, 6, 6, 7, 7, 6, 7, 7, 3, 6, 5, 5, 3, 7, 7, 1, 1, 10, 1};
    static final int[] iddInputKey = {R.id.IDC_Key, R.id.IDC_Link, R.id.IDC_New, R.id.IDOK, R.id.IDCANCEL};
    static final byte[] idtInputKey = {8, 1, 1, 1, 10};
    /**
     * Name of the module stored in the first type 42 parameter record of the active projection.
     * creatmenugraf sets it and uses it in the IDM_Modul title.
     */
    static String NameModul;
    /**
     * Model coordinates of the press that opened the graphics menu, written by creatmenugraf only
     * when it checks for a seam. The value is kept after the menu is built.
     */
    static KOORD xyAddSeam;
    /**
     * Group 0 of idme. Positions here index nav_check and nav_enable.
     */
    static final int[] nav_item = {R.id.nav_file, R.id.nav_edit, R.id.nav_stages,  R.id.IDM_Print, R.id.IDM_AspectSolid, R.id.IDM_Exit,
            R.id.IDM_LastFile1, R.id.IDM_LastFile2, R.id.IDM_LastFile3, R.id.IDM_LastFile4, R.id.IDM_LastFile5};
    /**
     * Titles for the first four nav items only. The remaining seven nav ids have no entry here.
     */
    static int[] nav_title = {R.string.menu_file, R.string.menu_edit, R.string.menu_stages, R.string.IDM_Print};
    /**
     * Flag arrays are sized from their item arrays when the class loads, so each group's flag
     * array is index-aligned with it and starts all false.
     */
    static boolean[] nav_check = new boolean[nav_item.length];
    static boolean[] nav_enable = new boolean[nav_item.length];
    static final int[] file_item = {R.id.IDM_NewPage, R.id.IDM_OpenPage, R.id.IDM_Close, R.id.IDM_Save, R.id.IDM_SaveAs, R.id.IDM_SaveUndo,
            R.id.IDM_Undo, R.id.IDM_ReUndo, R.id.IDM_Import, R.id.IDM_Export, R.id.IDM_Scale, R.id.IDM_SymTab, R.id.IDM_Nuance};
    static boolean[] file_check = new boolean[file_item.length];
    static boolean[] file_enable = new boolean[file_item.length];
    static final int[] edit_item = {R.id.IDM_NewProec, R.id.IDM_Proec, R.id.IDM_NewFragment, R.id.IDM_Fragment, R.id.IDM_Model, R.id.IDM_Camera, R.id.IDM_SaveDocking};
    static boolean[] edit_check = new boolean[edit_item.length];
    static boolean[] edit_enable = new boolean[edit_item.length];
    static final int[] stages_item = {R.id.IDM_BasePunkt, R.id.IDM_Draft, R.id.IDM_RNet, R.id.IDM_Chart, R.id.IDM_Applet, R.id.IDM_Assembly};
    static boolean[] stages_check = new boolean[stages_item.length];
    static boolean[] stages_enable = new boolean[stages_item.length];
    /**
     * Group 4 of idme (typBasePunkt). The positions of the control point and control rotation
     * entries are fixed by the itemIDM constants below.
     */
    static final int[] BasePunkt_item = {R.id.IDM_Place, R.id.IDM_Move, R.id.IDM_Pointer, R.id.IDM_AddMbp, R.id.IDM_AuxLine, R.id.IDM_ControlPunkt, R.id.IDM_InputControlPunkt, R.id.IDM_ControlRotat, R.id.IDM_InputControlRotat, R.id.IDM_Search, R.id.IDM_Info};
    /**
     * Positions 5 to 8 in BasePunkt_item. If items are inserted before them, these constants must
     * move as well, or EnableWindow will couple the wrong flags.
     */
    static final int itemIDM_ControlPunkt = 5;
    static final int itemIDM_InputControlPunkt = 6;
    static final int itemIDM_ControlRotat = 7;
    static final int itemIDM_InputControlRotat = 8;
    /**
     * Index of BasePunkt_item within idme, idmelog and idmechek.
     */
    static final int typBasePunkt = 4;
    static boolean[] BasePunkt_enable = new boolean[BasePunkt_item.length];
    static boolean[] BasePunkt_check = new boolean[BasePunkt_item.length];
    /**
     * Group 5. IDM_Pointer also appears in BasePunkt_item, and GetDlgItem stops at group 4, so a
     * lookup of IDM_Pointer never resolves here.
     */
    static final int[] Draft_item = {R.id.IDM_ReplType, R.id.IDM_Line, R.id.IDM_Circ, R.id.IDM_DugaC, R.id.IDM_DugaT, R.id.IDM_Ellips, R.id.IDM_DugEll,
            R.id.IDM_Break, R.id.IDM_Spline, R.id.IDM_Polig, R.id.IDM_Frag, R.id.IDM_ConDen, R.id.IDM_MarkLine,
            R.id.IDM_MarkLinGrup, R.id.IDM_Pointer, R.id.IDM_NumLine, R.id.IDM_DeletGraf, R.id.IDM_DeletFrag, R.id.IDM_DeletKont, R.id.IDM_DeletAllKont, R.id.IDM_Route,
            R.id.IDM_Exterior, R.id.IDM_Interior, R.id.IDM_Disrupt, R.id.IDM_Brus, R.id.IDM_Fitting, R.id.IDM_Level, R.id.IDM_ShowLevel, R.id.IDM_Layers, R.id.IDM_ImgConDen};
    static boolean[] Draft_enable = new boolean[Draft_item.length];
    static boolean[] Draft_check = new boolean[Draft_item.length];
    /**
     * IDM_NewRnt appears at positions 0 and 6. Lookups by id stop at the first match, position 0.
     * Several ids here are repeated in Chart_item, and since group 6 is searched before group 7,
     * those ids resolve to this group.
     */
    static final int[] RNet_item = {R.id.IDM_NewRnt, R.id.IDM_Arrow1, R.id.IDM_Center, R.id.IDM_Arrow2, R.id.IDM_RntOK, R.id.IDM_PropRnt, R.id.IDM_NewRnt, R.id.IDM_Assign, R.id.IDM_SelectSeq, R.id.IDM_SelectRnt, R.id.IDM_NoShowAll, R.id.IDM_RntDesign, R.id.IDM_AllRNet, R.id.IDM_MarkRnt, R.id.IDM_CikleRnt};
    static boolean[] RNet_enable = new boolean[RNet_item.length];
    static boolean[] RNet_check = new boolean[RNet_item.length];
    /**
     * Dialog index 1 in iddg. Because the search over all dialogs runs in iddg order, ids such as
     * IDC_School that are absent from iddZoom resolve here when no dialog HWND is given.
     */
    static final int[] iddNominal = {R.id.IDC_Badges, R.id.IDC_TypeR, R.id.IDC_Arrow1 , R.id.IDC_Center, R.id.IDC_Arrow2, R.id.IDC_KeepNominal, R.id.IDC_Nominal,  R.id.IDC_ListVar,  R.id.IDC_RntOK, R.id.IDC_X,  R.id.IDC_Y, R.id.IDC_ParOs, R.id.IDC_OrtOs, R.id.IDC_SymOs, R.id.IDC_RntDesign, R.id.IDC_NoShow, R.id.IDC_Wal, R.id.IDC_Otver,  R.id.IDC_NoShowAll,  R.id.IDC_DeletRnt,  R.id.IDC_School,  R.id.IDOK,  R.id.IDCANCEL};
    static final byte[] idtNominal = {9, 9, 10, 10, 10, 10, 7, 9, 1, 5, 5, 5, 5, 5, 3, 3, 5, 5, 2, 2, 1, 1, 10 };
    /**
     * String resource per control of iddNominal, index-aligned with it (23 entries each). A 0
     * marks a control that has no string.
     */
    static final int[] idhNominal = {R.string.MSTR554, R.string.MSTR553, R.string.MSTR496, R.string.MSTR497, R.string.MSTR498, R.string.MSTR1241, 0, R.string.SaveVar, R.string.MSTR502, 0, 0, 0, 0, 0, 0, 0, 0, 0, R.string.MSTR508, R.string.MSTR503, 0, R.string.RnetCloseUp, R.string.RnetEsc };
    /**
     * Group 7. Each of its first four ids also appears in RNet_item, so lookups by id resolve to
     * group 6 instead.
     */
    static final int[] Chart_item = {R.id.IDM_MarkRnt, R.id.IDM_SelectSeq, R.id.IDM_SelectRnt, R.id.IDM_CikleRnt, R.id.IDM_OK};
    static boolean[] Chart_enable = new boolean[Chart_item.length];
    static boolean[] Chart_check = new boolean[Chart_item.length];
    static final int[] iddChart = {R.id.IDC_LIST, R.id.IDC_Continue, R.id.IDC_StartChart,R.id.IDOK,  R.id.IDCANCEL};
    static final byte[] idtChart = {6, 3, 1, 1,10};
    static final int[] Assembly_item = {R.id.IDM_Format, R.id.IDM_Gen, R.id.IDM_Orient, R.id.IDM_AutoAss, R.id.IDM_ListPage};
    static boolean[] Assembly_enable = new boolean[Assembly_item.length];
    static boolean[] Assembly_check = new boolean[Assembly_item.length];
    static final int[] Applet_item = {R.id.IDM_MoveRnt, R.id.IDM_ChantypA, R.id.IDM_Sheroh, R.id.IDM_SherAll, R.id.IDM_Dopusk, R.id.IDM_Remark, R.id.IDM_Shtrich,
            R.id.IDM_Inscript, R.id.IDM_Section, R.id.IDM_Rework, R.id.IDM_Ready, R.id.IDM_ShowVar};
    static boolean[] Applet_enable = new boolean[Applet_item.length];
    static boolean[] Applet_check = new boolean[Applet_item.length];

    /**
     * Group order defines the typ values used by HWND in menu mode: 0 nav, 1 file, 2 edit, 3
     * stages, 4 BasePunkt, 5 Draft, 6 RNet, 7 Chart, 8 Applet, 9 Assembly.
     */
    static final int[][] idme = {nav_item, file_item, edit_item, stages_item, BasePunkt_item, Draft_item, RNet_item, Chart_item, Applet_item, Assembly_item };
    /**
     * Enable flags, index-aligned with idme. The same array objects as the named *_enable fields,
     * so a write here is visible through those names.
     */
    static final boolean[][] idmelog = {nav_enable, file_enable, edit_enable, stages_enable, BasePunkt_enable, Draft_enable, RNet_enable, Chart_enable, Applet_enable, Assembly_enable };
    /**
     * Check flags, index-aligned with idme. GetCheckItem and creatmenubspu read and write through
     * this array.
     */
    static final boolean[][] idmechek = {nav_check, file_check, edit_check, stages_check, BasePunkt_check, Draft_check, RNet_check, Chart_check, Applet_check, Assembly_check };
    /**
     * Dialog index space. Each position must hold the table whose type codes sit at the same
     * position in iddt.
     */
    static final int[][] iddg = {iddZoom, iddNominal, iddScale, iddSymbolTable, iddNewPage, iddProjectDlg, iddDinamFrag, iddCreateProect, iddNuance, iddNuanceAdd, iddNuanceOld, iddModel, iddModelProp,
            iddCreateAxis, iddInfoMbp, iddInfoMbpAffPro, iddKontInfo, iddRepLevel, iddLineLen,
            iddMBrus, iddPleat, iddRegIns, iddConDen, iddSetConDen, iddSetConDen_tel, iddSetConDenParam, iddAspectSol,
            iddMLayers, iddMColor, iddTipList, iddAssign, iddChart, iddMTextRnt, iddMRemark,
            iddMShtrich, iddMInscript, iddMSection, iddMSheroh, iddMDopusk, iddSetFonts, iddMFormCust,
            iddMListPage, iddImportOptim, iddPrint, iddOutPrint, iddToolRead, iddInputProc, iddMEquivalent, iddMEvolvent, iddMSurface, iddAspectSolid, iddVolume3D, iddPoint3D, iddBarelief, iddInputKey, iddSpecific};
    /**
     * Must stay index-aligned with iddg, both in its outer order and in the length of each inner
     * array. GetDlgItem indexes it with the same i and j it found in iddg.
     */
    static final byte[][] iddt = {idtZoom, idtNominal, idtScale, idtSymbolTable, idtNewPage, idtProjectDlg, idtDinamFrag, idtCreateProect, idtNuance, idtNuanceAdd, idtNuanceOld, idtModel, idtModelProp,
            idtCreateAxis, idtInfoMbp, idtInfoMbpAffPro, idtKontInfo, idtRepLevel, idtLineLen,
            idtBrus, idtPleat, idtRegIns, idtConDen, idtSetConDen, idtSetConDen_tel, idtSetConDenParam, idtAspectSol, idtMLayers,
            idtMColor, idtTipList, idtAssign, idtChart, idtMTextRnt, idtMRemark, idtMShtich,
            idtMInscript, idtMSection, idtMSheroh, idtMDopusk, idtSetFonts, idtMFormCust, idtMListPage,
            idtImportOptim, idtPrint, idtOutPrint, idtToolRead, idtInputProc, idtMEquivalent, idtMEvolvent, idtMSurface, idtAspectSolid, idtVolume3D, idtPoint3D, idtBarelief, idtInputKey, idtSpecific};
    int AlertMenuCount;

    /**
     * Builds an HWND in menu mode for a group array. typ becomes the group's index in idme, or -1
     * when the array is not one of the groups.
     */
    static HWND GetDlgMenu(int[]lid)
    {  HWND hwnd = new HWND();
        hwnd.mode = false;
        GetTypDlg(hwnd,lid);
       return hwnd;
    }

    /**
     * The array is compared by reference, not by content, so callers must pass the very table
     * object held in idme or iddg.
     */
    static void GetTypDlg(HWND hwnd, int[]lid)
    {   int i;
        // Menu-mode handles search idme and use -1 for "not found". Dialog-mode handles go through
        // the int[] overload, which falls back to 0.
        if (hwnd == null) return;
         if (hwnd.mode == false )
         { for (i = 0; i < idme.length; i++)
               if (idme[i] == lid) break;
           if (i < idme.length) { hwnd.typ =i; return; };
           hwnd.typ = -1; return;
         }
         // A dialog-mode handle with an unknown table gets typ 0, the zoom dialog, rather than -1.
         hwnd.typ = GetTypDlg(lid);
    }

    /**
     * Returns the position of lid in iddg, found by reference. An unknown array yields 0, which is
     * the same result as for iddZoom.
     */
    static int   GetTypDlg(int[]lid)
    {   int i;
       for(i = 0; i < iddg.length; i++)
          if (iddg[i] == lid ) break;
        if(i<iddg.length) return i;
        return 0;
    }

    /**
     * Resolves an id to a handle. Menu groups are searched first, so an id present in both a menu
     * group and a dialog table is treated as a menu item. Example: IDM_Info resolves to typ 4,
     * item 10 in menu mode.
     */
    static HWND GetDlgItem(HWND hwnd,int id)
    {  int i,j = 0; boolean mode;
       mode=false;
       // On a miss in a group, j ends equal to that group's length, so the outer loop continues.
       // On a hit, both loops stop with i and j pointing at the item.
       for(i=0; i<idme.length; i++)
         { for(j=0; j<idme[i].length; j++)
            { if (idme[i][j]==id)break;
            }
            if(j < idme[i].length)break;
         }
       // Not a menu item, so dialog tables are tried. With a parent HWND whose typ is set, only
       // that dialog's table is searched; otherwise all tables are searched in iddg order, and the
       // first table holding the id wins.
       if(i==idme.length)
       {  if(hwnd != null && hwnd.typ>=0)
          {  i = hwnd.typ;
             for (j=0; j<iddg[i].length; j++)
             {  if (iddg[i][j] == id) break;
             }
             // An id not in the parent's dialog table yields null, even when another dialog holds
             // it.
             if(j == iddg[i].length) return null;
          }
          else
          {  for(i=0; i<iddg.length; i++)
             { for(j=0; j<iddg[i].length; j++)
               { if (iddg[i][j]==id)break;
               }
               if(j < iddg[i].length)break;
             }
             // Null when the id is in no menu group and no dialog table.
             if(i == iddg.length) return null;
          }
          // mode true marks a dialog control. It decides whether EnableWindow writes flags or
          // touches the view.
          mode=true;
       }

       // A fresh handle is returned on each call. Menu-mode handles carry no view and no ctyp.
       HWND  hwnd1 = new HWND();
       hwnd1.mode = mode;
       if(hwnd != null && hwnd.view != null) hwnd1.view = hwnd.view.findViewById(id);
       hwnd1.typ = i;
       hwnd1.item =j;
       hwnd1.id =id;
       // ctyp is only set for dialog controls, read from iddt at the same position.
       if(mode)hwnd1.ctyp = iddt[i][j];
       // Bounds are filled only when a parent view exists and holds the id. Otherwise the
       // coordinate fields keep their defaults.
       if(hwnd != null && hwnd.view != null)
       {     hwnd1.view= hwnd.view.findViewById(id);
           if(hwnd1.view != null)
           {    Rect r = new Rect();
                // getGlobalVisibleRect gives screen coordinates of the visible part. The same
                // values go into both the x/y set and the xv/yv set.
                hwnd1.view.getGlobalVisibleRect(r);
                hwnd1.xv  = hwnd1.x  = r.left;
                hwnd1.yv  = hwnd1.y  = r.top;
                hwnd1.xv1 = hwnd1.x1 = r.right;
                hwnd1.yv1 = hwnd1.y1 = r.bottom;
           }
       }
       return hwnd1;
    }

    /**
     * True only when the id is in the dialog table selected by hwnd.typ. A null handle, or a typ
     * below 0, answers false.
     */
    static boolean  isItem(HWND hwnd, int id)
    {   if(hwnd == null || hwnd.typ < 0) return false;
        for(int i = 0; i < iddg[hwnd.typ].length; i++)
        {    if( iddg[hwnd.typ][i] ==id) return true;
        }
        return false;
    }

    /**
     * With a null parent, GetDlgItem yields a menu-mode handle for menu ids, which updates the
     * flag arrays. Dialog ids get no view, so EnableWindow leaves the screen untouched and only
     * the AlertMenu entry changes.
     */
    static void   EnableAlertMenu(AlertMenu m, int id, boolean b)
    {  EnableWindow(GetDlgItem(null,id), b);
       if(m != null) m.setEnabled(id, b);
    }

    /**
     * Same steps as EnableAlertMenu: the flag tables are updated through EnableWindow, then the
     * AlertMenu entry if one is given.
     */
    static void   EnableMenuItem(AlertMenu m, int id, boolean b)
    {   EnableWindow(GetDlgItem(null,id), b);
        if(m != null) m.setEnabled(id, b);
    }

    /**
     * Delegates with img 0, which keeps the current image of image buttons and image views.
     */
    static void  EnableWindow(HWND hwnd, boolean b)
    { EnableWindow(hwnd,b,0);
    }

    /**
     * A null handle, as returned by GetDlgItem for unknown ids, is ignored.
     */
    static void  EnableWindow(HWND hwnd, boolean b, int img)
    {  if(hwnd == null) return;
       // Menu mode only records the flag in idmelog at the handle's group and position. Menus read
       // those flags when they are built.
       if( hwnd.mode == false)
       {  idmelog[hwnd.typ][hwnd.item]=b;
          // In the BasePunkt group, setting item 5 also sets item 6, and setting item 7 also sets
          // item 8, to the same value.
          if(hwnd.typ == typBasePunkt)
          {  if(hwnd.item ==itemIDM_ControlPunkt) idmelog[hwnd.typ][itemIDM_InputControlPunkt]=b;
             if(hwnd.item ==itemIDM_ControlRotat) idmelog[hwnd.typ][itemIDM_InputControlRotat]=b;
          }
       }
       else
       {   int color = Color.BLACK;
           // Black when enabled and the colorDisabled resource when disabled. It is applied only
           // by the cases that set a text color.
           if(!b) color = Braromex.mContext.getResources().getColor(R.color.colorDisabled);
           // Dialog handles without a resolved view stop here, after the enable flag has been
           // decided but before any view change.
           if(hwnd.view == null)return;
           hwnd.view.setEnabled(b);
           // ctyp: 1 button, 2 image button, 3 check box, 4 switch, 5 radio button, 6 text,
           // 7 and 8 edit field, 9 spinner, 10 image
           switch (hwnd.ctyp)
            {  case 1:
                  ((Button) hwnd.view).setEnabled(b);
                  ((Button)hwnd.view).setTextColor(color);
                  break;
               case 2:
                  ((ImageButton) hwnd.view).setEnabled(b);
                  if(img != 0) ((ImageButton)hwnd.view).setImageResource(img) ;
                  break;
               case 3:
                  ((CheckBox)hwnd.view).setEnabled(b);
                  ((CheckBox)hwnd.view).setTextColor(color);
                  break;
               case 4:
                  ((Switch)hwnd.view).setEnabled(b);
                  ((Switch)hwnd.view).setTextColor(color);
                  break;
               case 5:
                  ((RadioButton)hwnd.view).setEnabled(b);
                  ((RadioButton)hwnd.view).setTextColor(color);
                  break;
               case 6:
                  ((TextView)hwnd.view).setEnabled(b);
                  ((TextView)hwnd.view).setTextColor(color);
                  break;
               case 7:
               case 8:
                  ((EditText)hwnd.view).setEnabled(b);
                  ((EditText)hwnd.view).setTextColor(color);
                  // Enabled state and text color are already set at this point. Only the
                  // background swap is skipped when the activity or its resources are unavailable.
                  if (Braromex.mActivity == null || Braromex.mActivity.getResources() == null) break;
                  if(b)((EditText)hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.boxwhite));
                  else ((EditText)hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.boxdisable));
                  break;
               case 9:
                  // The selection is reset to position 0 before disabling, so a disabled spinner
                  // always shows its first entry.
                  if(!b) ((Spinner) hwnd.view).setSelection(0);
                  ((Spinner) hwnd.view).setEnabled(b);
                  break;
               case 10:
                  ((ImageView) hwnd.view).setEnabled(b);
                  if(img != 0) ((ImageView)hwnd.view).setImageResource(img) ;
                  break;
               // Reached by codes 11, 12 and 13 and by any unlisted code. setEnabled here repeats
               // the call made before the switch.
               default:
                  hwnd.view.setEnabled(b);
            }
       }
    }

    /**
     * Returns the id of the first checked item in the given group, or 0 when the array is not a
     * group or nothing in it is checked.
     */
    static int  GetCheckItem(int[]lid)
    {   int i, j;
        for(i=0; i<idme.length; i++)
            if(idme[i]==lid)break;
        // The group is matched by reference against idme.
        if(i==idme.length)return 0;
        for(j =0; j<idme[i].length; j++)
            if(idmechek[i][j])break;
        // When several items are checked, only the one at the lowest position is reported.
        if(j ==idmechek[i].length)return 0;
        return idme[i][j];
    }

    /**
     * lid is a table of id pairs, and the first element of each row is compared before the second.
     * Example: with rows {{A, B}}, id B returns A and id A returns B; an id in no row returns 0.
     */
    static int getparity(int[][]lid, int id)
    {   int i;
        for(i=0; i<lid.length; i++)
        {  if(id == lid[i][0])return  lid[i][1];
           if(id == lid[i][1]) return lid[i][0];
        }
        return  0;
    }

    /**
     * Converts the char buffer with Getparam.StringOf and stores it as the hint for the control at
     * hdlg.item.
     */
    static void creathit(HWND hwnd, HWND hdlg, char[] subTxt)
    {
        creathit(hwnd,hdlg, Getparam.StringOf(subTxt) ) ;
    }

    /**
     * Resolves a string resource through Braromex.mContext before storing it.
     */
    static void creathit(HWND hwnd, HWND hdlg, int iRetText)
    {
        String sRetText =Braromex.mContext.getString(iRetText);
        creathit(hwnd, hdlg, sRetText);
    }

    /**
     * hwnd owns the hint array and hdlg supplies the slot, so hdlg.item must be below
     * hwnd.hit.length. Nothing is stored while hit is null.
     */
    static void creathit(HWND hwnd, HWND hdlg, String subTxt)
    {
        if (hwnd.hit != null)
        {   hwnd.hit[hdlg.item] = subTxt;
        }
    }

    /**
     * Here item is a view id, not a table position. The string becomes the accessibility content
     * description of that child view, and a missing child is skipped.
     */
    static void  creathit(HWND hwnd, int item, int idstring)
    {   View view;
        view = hwnd.view.findViewById(item);
        if(view == null)return;
        view.setContentDescription(Braromex.mContext.getString(idstring));
    }

    /**
     * The argument roles are reversed compared with creathit: the array belongs to the first
     * handle and the slot comes from the second.
     */
    static void sethittext(HWND hdlg, HWND hwnd, String subTxt)
    {  if(hdlg.hit != null)hdlg.hit[hwnd.item]=subTxt;
    }

    static void sethittext(HWND hdlg,HWND hwnd, int iRetText)
    {   String sRetText=Braromex.mContext.getString(iRetText);
        sethittext(hdlg,hwnd,sRetText);
    }

    /**
     * Converts the resource string to a char array and forwards it to the list-based overload.
     */
    static void sethittext(HWND hwnd, int id_str, LISTBOX hitList)
    {   sethittext(hwnd, Braromex.mContext.getString(id_str).toCharArray(), hitList);
    }

    /**
     * Keeps at most one hint per control id in hitList: an existing entry whose data equals the id
     * has its text replaced, otherwise a new entry is added.
     */
    static void sethittext(HWND hwnd, char[] subTxt, LISTBOX hitList)
    {    if (hwnd == null) return;
         // Menu-mode handles have no control id in iddg, so they are ignored.
         if (hwnd.mode == false) return;
         // The control id is recovered from the tables using the handle's dialog index and
         // position.
         int id = iddg[hwnd.typ][hwnd.item];
         listboxitem lb = hitList.beg;
         // Linear search from the list head for an entry keyed by the control id.
         while(lb != null)
         {   if(lb.data == id) break;
             lb = lb.next;
         }
         if(lb != null) lb.str = subTxt;
         else hitList.add(subTxt, id);
    }

    /**
     * Clears each slot first, then drops the array, so later creathit and sethittext calls on this
     * handle store nothing until a new array is assigned.
     */
    static void drophittool(HWND hwnd)
    {   if (hwnd != null && hwnd.hit != null)
        {   for (int n = 0; n < hwnd.hit.length; n++)
            {   hwnd.hit[n] = null;
            }
            hwnd.hit = null;
        }
    }

    /**
     * netap values 1 to 6 keep the current tool state. Any other value, including 0, resets all
     * six tool fields to 0.
     */
    static void createmenuTool()
    {   switch (Braromex.netap)
        { case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
             break;
          default:
             Braromex.tool_stages = 0;
             Braromex.tool_option = 0;
             Braromex.tool_param  = 0;
             Braromex.tool_vkmenu = 0;
             Braromex.tool_vkcontrol = 0;
             Braromex.tool_vkshift   = 0;
       }
       // invalidateOptionsMenu makes Android rebuild the options menu on its next preparation, so
       // it reflects the fields set above.
       Braromex.mActivity.invalidateOptionsMenu();
    }

    static void setstatusmenuTool()
    {
    }

    static void listwndpro()
    {
    }

    /**
     * Shows IDM_Up only when more than two views are open, titling it from wpro.wndup. Example:
     * with countView 3 and wndup true, the item is visible with title MSTR1251.
     */
    static void setupwpro(HWND hwnd, AlertMenu menu)
    {
        // A null menu, or an HWND with no projection window, leaves IDM_Up as the inflated menu
        // defines it.
        if (menu == null) return;
        wndproec wpro = Setelem.getwpro(hwnd);
        if(wpro == null)return;
        if (Braromex.countView > 2)
        {  menu.setVisible (R.id.IDM_Up, true);
            if (wpro.wndup)
            {   menu.setTitle(R.id.IDM_Up, R.string.MSTR1251);
            }
            else
            {   menu.setTitle(R.id.IDM_Up, R.string.MSTR1250);
            }
        }
        else
        {  menu.setVisible (R.id.IDM_Up, false);
        }
    }

    /**
     * Builds the graphics popup. p1 and p2 are the press position, which is used only for the seam
     * check. The result depends on the active projection's type (9 gets the 3D menu), on marked
     * elements and on ToolGraf.MarkEvolvent. Every branch that reaches the end publishes the menu.
     */
    static void creatmenugraf(HWND hwnd, long p1, long p2)
    {   prostru pro = null;
        linstru lin = null;
        AlertMenu menu=new AlertMenu();
        // etmenu is set before the early return below. Without an active projection, etmenu is 5
        // but Braromex.contextMenu keeps its previous menu.
        Braromex.etmenu=5;
        // The menu is built for the active projection window, not for the hwnd argument. hwnd is
        // used only by setupwpro at the end.
        wndproec wpro = ToolZoom.getwproactive();
        if(wpro != null)pro =Setelem.getpro(wpro.ap);
        if(pro==null)return;
        // The length check starts from LineLength. If no element is marked, ContextLength stays
        // equal to it.
        ToolGraf.ContextLength = ToolGraf.LineLength;
        int i = 0;
        // Walks the projection's graphic elements. ContextLength keeps the common ed() value while
        // all marked elements agree and becomes 0 as soon as two differ. Example: marked values 5
        // and 5 leave 5, while 5 then 7 gives 0 at the second element.
        for (;;)
        {   lin =Setelem.getnextelem(qio.ltr,  pro.agrf(), lin, qio.bgrf);
            if (lin == null) break;
            if (!lin.mark()) continue;
            // graf.markyes is only ever set to true here, so a true value present on entry also
            // counts as "elements marked".
            graf.markyes = true;
            i++;
            // For the first marked element (i equals 1) no comparison is made, so its ed()
            // replaces the starting LineLength.
            if (i > 1 && ToolGraf.ContextLength != lin.ed())
            {  ToolGraf.ContextLength = 0; break;
            }
            ToolGraf.ContextLength = lin.ed();
        }
        // The analytic length is computed only when the marked elements share one value and no
        // LineLength was set beforehand.
        if (ToolGraf.ContextLength != 0 && ToolGraf.LineLength == 0)
        {    ToolGraf.alen = Analitic.lenelem(wpro, ToolGraf.ContextLength);
        }
        // Marking forces gelem to 21 when it is unset. The unmarked branch below reads gelem == 21
        // to choose the IDM_MarkLine title.
        if (graf.markyes && ToolGraf.gelem == 0) ToolGraf.gelem = 21;

        // Unfolding starts from this view: a 3D view, or an unfolding view that ToolGraf.MEvolvent
        // follows to its 3D view. A type 9 projection always gets the 3D menu, even when elements
        // are marked.
        MEvolvent.ep3D = pro.ep();
        if (pro.typ() == 9)
        {   menu.inflate(R.xml.menu_sub_graf3d);
        }
        else if (graf.markyes)
        {   menu.inflate(R.xml.menu_sub_grafmark);
        }
        else
        {   menu.inflate(R.xml.menu_sub_graf);
        }

        // solid becomes true only for a 3D projection with graphics that is the unfold base of
        // some surface projection, and only if Newproec.test3D then returns 0.
        boolean solid = false;
        if (pro.typ() == 9 && pro.agrf() != 0)
        {   prostru other = null;
            // Scans every projection. It skips 3D projections, those flagged vie3D and non-surface
            // ones, and looks for a type 11 parameter whose ep equals the active window's ep.
            find: for (;;)
            {   other = Setelem.getnextelem(qio.ltr,  qio.ltr.head.pro, other, qio.bpro);
                if(other == null)
                {   solid = false;
                    break find;
                }
                if (other.typ() == 9) continue;
                if (other.vie3D()) continue;
                if (!other.surf()) continue;
                evlstru rare = null;
                for (;;)
                {   rare =Setelem.getnextelem(qio.ltr,  other.apar(), rare, qio.bpar);
                    if(rare == null)break;
                    if(rare.typ() != 11)continue;
                    // A match means this 3D view is the base of an unfolded surface. The labelled
                    // break leaves both loops at once.
                    if(rare.ep() == wpro.ep)
                    {   solid = true;
                        break find;
                    }
                }
            }
            pro = Setelem.getpro(wpro.ap);
            // A nonzero result from test3D cancels the solid option found above.
            if (solid)
            {   if (Newproec.test3D(pro) != 0) solid = false;
            }
            pro = Setelem.getpro(wpro.ap);
        }
        // Marked elements: the menu is tuned for editing the selection. When an unfolding is
        // marked (MarkEvolvent set), only 3D projections are adjusted.
        if (graf.markyes)
        {
            if (ToolGraf.MarkEvolvent == null)
            {
                // Change length is offered only when all marked elements share one nonzero length.
                if (ToolGraf.ContextLength != 0)
                    menu.setVisible(R.id.IDM_ChangeLen, true);
                if (pro.typ() != 9)
                {
                    evlstru rare =null;
                    // Finds the first type 11 parameter that is a base. The loop ends with rare
                    // null when there is none, so a non-null rare is always a base record.
                    for (; ; )
                    {
                        rare = Setelem.getnextelem(qio.ltr, pro.apar(), rare, qio.bpar);
                        if (rare == null) break;
                        if (rare.typ() != 11) continue;
                        if (rare.base()) break;
                    }
                    // The side choice items appear only when that base record has autok set.
                    if (rare != null && rare.autok())
                    {
                        menu.setVisible(R.id.IDC_Side1, true);
                        menu.setVisible(R.id.IDC_Side2, true);
                    }
                }
                else
                {
                    // On a 3D projection with a marked selection and no marked unfolding, the
                    // solid and mesh items are hidden, and either the wire item or the curve merge
                    // item is hidden, depending on whether the projection is solid.
                    menu.setVisible(R.id.IDM_Solid, false);
                    menu.setVisible(R.id.IDM_Mesh, false);
                    if(pro.solid()==false) menu.setVisible(R.id.IDM_Wire, false);
                    else menu.setVisible(R.id.IDM_CurveMerg, false);
                }
            } else if (pro.typ() == 9)
            {
                // When an unfolding is marked on a solid 3D projection, retyping, curve merge and
                // the solid item are hidden.
                if (pro.solid()) {
                    menu.setVisible(R.id.IDM_ReplType, false);
                    menu.setVisible(R.id.IDM_CurveMerg, false);
                    menu.setVisible(R.id.IDM_Solid, false);
                }
                else    {
                    menu.setVisible(R.id.IDM_Wire, false);
                    // Without a matching surface (solid false), neither solid nor mesh conversion
                    // is offered.
                    if(solid == false)
                    {   menu.setVisible(R.id.IDM_Solid, false);
                        menu.setVisible(R.id.IDM_Mesh, false);
                    }
                }
            }
        }
        else
        {   if (pro.typ() != 9)
            {   menu.setTitle(R.id.IDM_MarkLine, (ToolGraf.gelem == 21) ? Braromex.mContext.getString(R.string.MSTR338) : Braromex.mContext.getString(R.string.MSTR339));
                // ipd is a view onto the parameter buffer. Its offset m is set for each record
                // from the record address minus the buffer base.
                ipdstru ipd = new ipdstru(qio.bpar.b, 0L);
                // Receives the unpacked module name. 1028 is passed to Pak.pakrun as the capacity.
                char[] modul = new char[1028];
                long a = 0L;
                for (; ; )
                {   a =Setelem.getnextelem(qio.ltr,  pro.apar(), a, qio.bpar);
                    if(a == 0L)break;
                    ipd.m  = (int)(a - qio.bpar.a);
                    // Only the first record of type 42 is used; the loop breaks after it.
                    if(ipd.typ() != 42)continue;
                    // Unpacks the record payload into modul; the length argument is the record
                    // length minus 8.
                    Pak.pakrun(ipd.len() - 8,  ipd.ip(), modul, 1028, 1);
                    // The name is also kept in NameModul for use after the menu is shown.
                    NameModul = Getparam.trim(Getparam.StringOf(modul));
                    menu.setTitle(R.id.IDM_Modul, Braromex.mContext.getString(R.string.IAS_Modul) + " " + NameModul);
                    menu.setVisible(R.id.IDM_Modul, true);
                    break;
                }
                // The fitting item appears only for docked projections.
                if (pro.dock())
                    menu.setVisible(R.id.IDM_Fitting, true);
            }
            else if(pro.agrf() != 0)
            {   if(wpro.solid()) { if(wpro.mesh() == false) menu.setVisible(R.id.IDM_Solid, false); else menu.setVisible(R.id.IDM_Mesh, false); menu.setVisible(R.id.IDM_MarkLine, false); menu.setVisible(R.id.IDM_ReplType, false); menu.setVisible(R.id.IDM_Evolvent, false); }
                else { if(solid == false) { menu.setVisible(R.id.IDM_Solid, false); menu.setVisible(R.id.IDM_Mesh, false); } menu.setVisible(R.id.IDM_Wire, false); }
                // The 3D menu never offers curve merge for an unmarked selection on a projection
                // with graphics.
                menu.setVisible(R.id.IDM_CurveMerg, false);
                // Hides the unfold item when the window's upview equals 3.
                if(wpro.hwnd.upview == 3) menu.setVisible(R.id.IDM_Evolvent, false);
            }
            else
            {   menu.setVisible(R.id.IDM_MarkLine, false); menu.setVisible(R.id.IDM_ReplType, false);
                menu.setVisible(R.id.IDM_Solid, false); menu.setVisible(R.id.IDM_Wire, false); menu.setVisible(R.id.IDM_Mesh, false); menu.setVisible(R.id.IDM_Evolvent, false);
                // A 3D projection with neither graphics nor base points cannot be zoomed to, so
                // IDM_ZoomWnd is removed.
                if(pro.ambp() == 0L)menu.setVisible(R.id.IDM_ZoomWnd, false);
                menu.setVisible(R.id.IDM_CurveMerg, false);
            }
        }
        // Equivalent to "not a 3D projection that has sketstl set". Type 11 projections lose the
        // editing and 3D items; other types show IDM_AllNew when nevol is set and the inflated
        // menu contains it.
        if ((pro.typ() == 9 && pro.sketstl() == false) || pro.typ() != 9)
        {
            if (pro.typ() == 11)
            {   menu.setVisible(R.id.IDM_MarkLine, false); menu.setVisible(R.id.IDM_ReplType, false);
                menu.setVisible(R.id.IDM_Solid, false); menu.setVisible(R.id.IDM_Wire, false); menu.setVisible(R.id.IDM_Mesh, false); menu.setVisible(R.id.IDM_Evolvent, false);
            }
            else { if(pro.nevol() && menu.isItem(R.id.IDM_AllNew)) menu.setVisible(R.id.IDM_AllNew, true); }
        }
        // Shown only when the menu contains the item, the head's assrntg flag is set, the
        // projection type is 1 to 6 and it has graphics. The window is remembered in
        // ToolGraf.wprBase for the action that follows.
        if(menu.isItem(R.id.IDM_Equivalent) && qio.ltr.head.assrntg == true)
        {   if(pro.typ() > 0 && pro.typ() <= 6 && pro.agrf() != 0L) { menu.setVisible(R.id.IDM_Equivalent, true); ToolGraf.wprBase = wpro; }
        }
        if(menu.isItem(R.id.IDM_RepLevel))
        {   boolean ok = false;
            // The active window and projection are fetched again, so this block does not depend on
            // the reassignments made above.
            wpro = ToolZoom.getwproactive();
            if(wpro != null) pro =Setelem.getpro(wpro.ap); else pro = null;
            // Requires graphics and contours, and the projection must not be of type 11.
            if(pro != null && pro.typ() != 11 && pro.agrf() != 0L && pro.akon() != 0L)
            {   lin = null;
                // Looks for the first marked element whose typg is not 11. lin stays on that
                // element for the checks below.
                for (; ; )
                {   lin =Setelem.getnextelem(qio.ltr,  pro.agrf(), lin, qio.bgrf);
                    if (lin == null) break;
                    if (lin.mark() == false) continue;
                    if (lin.typg() == 11) continue;
                    ok = true;
                    break;
                }
            }
            if (ok)
            {   menu.setVisible(R.id.IDM_RepLevel, true);
                konstru kon;
                // A fragment element retitles IDM_ImgConDen to fragment info. A contour element
                // retitles it to contour info, and fragment takes precedence when both apply.
                if (lin.frag() != 0)
                {   menu.setVisible(R.id.IDM_ImgConDen, true);
                    menu.setTitle(R.id.IDM_ImgConDen, R.string.IDD_FragInfo);
                }
                else if (lin.kont())
                {   menu.setVisible(R.id.IDM_ImgConDen, true);
                    menu.setTitle(R.id.IDM_ImgConDen, R.string.IDD_KontInfo);
                    // For a marked contour of type 4 with a nonzero along value, change length is
                    // offered and alen and ContextLength are overwritten with the contour's
                    // values.
                    kon = ToolGraf.getmarkon(wpro);
                    if (kon != null)
                    {   if (kon.typk() == 4 && kon.along() != 0)
                        {   menu.setVisible(R.id.IDM_ChangeLen, true);
                            ToolGraf.alen = kon.along();
                            ToolGraf.ContextLength = lin.ed();
                        }
                    }
                }
            }
        }
        // Seam items apply only to flat projections (not type 9 or 11) with graphics and no marked
        // unfolding. An existing type 8 parameter offers removal; otherwise adding is offered when
        // a contour can be built at the press point.
        if(menu.isItem(R.id.IDM_AddSeam))
        {   boolean ok = false; boolean seam = false;

            wpro = ToolZoom.getwproactive();
            if(wpro != null) pro =Setelem.getpro(wpro.ap); else pro = null;
            if(pro != null && pro.typ() != 9 && pro.typ() != 11)
            {   if(ToolGraf.MarkEvolvent ==null && pro.agrf() != 0L)
                {   Analitic.kordWM(wpro, p1, p2, xyAddSeam = new KOORD());
                    // Before this loop, kordWM converts the press position p1, p2 into model
                    // coordinates stored in xyAddSeam.
                    brustru brust = null;
                    for (; ; )
                    {   brust = Setelem.getnextelem(qio.ltr,  pro.apar(), brust, qio.bpar);
                        if(brust == null)break;
                        // The first type 8 parameter sets both seam and ok, which selects
                        // IDM_DelSeam below.
                        if(brust.typ()==8) {seam = ok = true; break;}
                    }
                    // The point must lie inside the projection's bounding box from gab(0) to
                    // gab(1). Example: box (0,0)-(100,50) and point (120,10) fails on x, so ok
                    // stays false and no seam item is shown.
                    if(!seam) if(pro.gab(0).x() <= xyAddSeam.x &&
                                pro.gab(1).x() >= xyAddSeam.x)
                    {  if(pro.gab(0).y() <= xyAddSeam.y &&
                          pro.gab(1).y() >= xyAddSeam.y)
                       {  Braromex.setcursorHOUR(Braromex.hWndKedr);
                          // Before this call the hourglass cursor is set, and veribuildkon decides
                          // whether a contour around the point can be built.
                          ok = Creatkon.veribuildkon(pro, xyAddSeam);
                       }
                    }
                }
            }
            // IDM_AddSeam is shown when a contour can be built and IDM_DelSeam when a seam exists;
            // with neither, both stay as inflated.
            if(ok || seam)
            {   if(seam == false) menu.setVisible(R.id.IDM_AddSeam, true);
                else menu.setVisible(R.id.IDM_DelSeam, true);
            }
        }
        if(menu.isItem(R.id.IDM_ExportDxf3D))
        {
            wpro = ToolZoom.getwproactive();
            if(wpro != null) pro =Setelem.getpro(wpro.ap); else pro = null;
            // 3D export is offered for projection types 9 and 11 that have graphics and no marked
            // unfolding.
            if(pro != null && (pro.typ() == 9 || pro.typ() == 11) )
            {   if(ToolGraf.MarkEvolvent ==null && pro.agrf() != 0L)
                {   menu.setVisible(R.id.IDM_ExportDxf3D, true);
                    // When the window's fst field is set, the item gets the MSTR1276_ title
                    // instead.
                    if(wpro.fst != null) menu.setTitle(R.id.IDM_ExportDxf3D, R.string.MSTR1276_);
                }
            }
        }
        // setupwpro uses the hwnd argument, while the checks above used the active window.
        setupwpro(hwnd, menu);
        Braromex.contextMenu=menu;
    }

    /**
     * Builds the base point popup for the press at p1, p2. The press is kept in ToolBsPu for later
     * info requests.
     */
    static void creatmenubspu(HWND hwnd, long p1, long p2)
    {   wndproec wpro;
        prostru pro;
        AlertMenu menu=new AlertMenu();
        // Code 4 identifies this menu in Braromex.etmenu.
        Braromex.etmenu=4;
        // The long positions are narrowed to int, keeping the low 32 bits.
        ToolBsPu.mbpinfx = (int)p1;
        ToolBsPu.mbpinfy = (int)p2;
        menu.inflate(R.xml.menu_sub_bspu);
        // Without a projection window or projection, the menu is published as inflated, with
        // IDM_Info unchanged.
        wpro = Setelem.getwpro(hwnd);
        if(wpro != null)
        {  pro =Setelem.getpro(wpro.ap);
           if(pro != null)
           {   ToolBsPu.infombp(wpro, ToolBsPu.mbpinfx, ToolBsPu.mbpinfy);
               // infombp fills ideninfombp for the press point. When it finds nothing, or the
               // projection has no base points, the info item is unchecked in the tables and
               // disabled in this menu.
               if(pro.ambp() == 0L   || ToolBsPu.ideninfombp == 0)
               {  HWND hwnd1 = GetDlgItem(null,R.id.IDM_Info);
                  // GetDlgItem with a null parent resolves IDM_Info to group 4, position 10, so
                  // this clears BasePunkt_check[10].
                  if(hwnd1 != null) idmechek[hwnd1.typ][hwnd1.item]=false;
                  menu.setEnabled(R.id.IDM_Info, false);
               }
           }
        }
        setupwpro(hwnd, menu);
        Braromex.contextMenu=menu;
    }


    /**
     * Builds the dimension net popup. Its items depend on whether a current dimension exists
     * (ToolRNet.currnt), on selection mode and on the item states reported by graf.SendMessage.
     */
    static void  creatmenurnet(HWND hwnd, long p1, long p2)
    {   wndproec wpro;
        prostru pro;
        rntstru rnt=null;
        AlertMenu menu=new AlertMenu();
        Braromex.etmenu=6;
        menu.inflate(R.xml.menu_sub_rnet);
        // With no current dimension, none of the four dimension editing items is shown.
        if (ToolRNet.currnt == 0)
        {   menu.setVisible(R.id.IDM_Arrow1, false);
            menu.setVisible(R.id.IDM_Arrow2, false);
            menu.setVisible(R.id.IDM_Center, false);
            menu.setVisible(R.id.IDM_RntOK, false);
        }
        else
        {   if(ToolRNet.selrnt==true)menu.setVisible(R.id.IDM_Arrow1, false);
            else
            {  menu.setChecked (R.id.IDM_Arrow1, ToolRNet.curdim==1);
               // Arrow1 is checked when curdim is 1. If SendMessage with code 25 for this item
               // returns false, it is disabled and given the gray icon.
               if(graf.SendMessage(GetDlgItem(null,R.id.IDM_Arrow1),25,null,null)==false)
               {  menu.setEnabled(R.id.IDM_Arrow1, false);
                  menu.setIcon(R.id.IDM_Arrow1, R.drawable.ic_arrow1_gray);
               }
            }
            // Same pattern for Arrow2, checked when curdim is 2.
            if(ToolRNet.selrnt==true)menu.setVisible(R.id.IDM_Arrow2, false);
            else
            {  menu.setChecked (R.id.IDM_Arrow2, ToolRNet.curdim==2);
               if(graf.SendMessage(GetDlgItem(null,R.id.IDM_Arrow2),25,null,null)==false)
               {  menu.setEnabled(R.id.IDM_Arrow2, false);
                  menu.setIcon(R.id.IDM_Arrow2, R.drawable.ic_arrow2_gray);
               }
            }
            if(ToolRNet.selrnt==true)menu.setVisible(R.id.IDM_Center, false);
            else
            {  menu.setChecked (R.id.IDM_Center, ToolRNet.curdim==3);
               // The centre item is checked when curdim is 3. typR 6 switches both its icons and,
               // below, its title to the level variants.
               if(graf.SendMessage(GetDlgItem(null,R.id.IDM_Center),25,null,null)==true)
               {   menu.setEnabled(R.id.IDM_Center, true);
                   if(ToolRNet.typR == 6) menu.setIcon(R.id.IDM_Center,  R.drawable.ic_levelnul);
               }
               else
               {   menu.setEnabled(R.id.IDM_Center, false);
                   if(ToolRNet.typR == 6) menu.setIcon(R.id.IDM_Center, R.drawable.ic_levelnul_gray);
                   else menu.setIcon(R.id.IDM_Center, R.drawable.ic_center_gray);
               }
               if(ToolRNet.typR == 6) menu.setTitle(R.id.IDM_Center, R.string.MSTR566);
            }
            // The confirm item is always shown while a dimension is current and is grayed out when
            // SendMessage with code 25 returns false.
            if(graf.SendMessage(GetDlgItem(null,R.id.IDM_RntOK),25,null,null)==false)
            {  menu.setEnabled(R.id.IDM_RntOK, false);
               menu.setIcon(R.id.IDM_RntOK, R.drawable.ic_rntok_gray);
            }
        }
        // The check state and title of IDM_SelectRnt follow the BM_GETCHECK query for that item:
        // MSTR547 when checked, MSTR504 otherwise.
        if (graf.SendMessage(GetDlgItem(null,R.id.IDM_SelectRnt), kedr.BM_GETCHECK, null, null) == true)
        {  menu.setChecked (R.id.IDM_SelectRnt, true);
           menu.setTitle(R.id.IDM_SelectRnt, R.string.MSTR547);
        }
        else { menu.setChecked (R.id.IDM_SelectRnt, false); menu.setTitle(R.id.IDM_SelectRnt, R.string.MSTR504); }

        // The active projection is used here, not the hwnd argument.
        wpro = ToolZoom.getwproactive();
        if(wpro != null) pro =Setelem.getpro(wpro.ap);
        else  pro = null;
        // The loop stops at the end of the list or at the first element whose ev() is 0, so a
        // non-null rnt means such an element exists and IDM_SetVar is shown.
        if (pro != null && pro.arnt() != 0)
        {   do
            {   rnt = Setelem.getnextelem(qio.ltr,  pro.arnt(), rnt, qio.brnt);
                if(rnt == null)break;
                if(rnt.ev() == 0) break;
            }
            while(true);
            if(rnt != null)
            {   menu.setVisible(R.id.IDM_SetVar, true);
            }
        }
        setupwpro(hwnd, menu);
        Braromex.contextMenu=menu;
    }

    /**
     * Builds the projection list menu, one entry per projection with its icon, name and ep as
     * data. A null argument gives etmenu 11 and the list title; otherwise etmenu is 10 and that
     * window's projection is checked.
     */
    static void createplates(HWND hwnd1)
    {   HWND hwnd;
        wndproec wpro;
        prostru pro;
        // stepbug counts progress (1 after inflation, plus 1 per projection) and is passed to
        // crashdump if an exception occurs. Example: a failure while handling the third projection
        // reports 4.
        Braromex.stepbug=0;
        try
        {    AlertMenu menu = new AlertMenu();
             menu.inflate( R.xml.menu_sys_plates);
             if (hwnd1 != null)
             {  Braromex.etmenu = 10;
             }
             else
             {   Braromex.etmenu = 11;
                 // Title slot 0 is set only in the list variant without a window.
                 menu.setTitle(0,R.string.IDM_LstPlates);
             }
             Braromex.stepbug=1;
             // j starts at -1 and is incremented before use, so entries are numbered 0, 1, 2 in
             // list order. The data, icon, check and enable setters address entries by this index.
             int j = -1;
             pro = null;
             for(;;)
             {   pro =Setelem.getnextelem(qio.ltr,qio.ltr.head.pro, pro, qio.bpro);
                 if(pro == null)break;
                 j++;
                 Braromex.stepbug=Braromex.stepbug+1;
                 // Finds the window, if any, that currently shows this projection.
                 wpro = Setelem.getwprepro(pro.ep());

                 // Projection types at or beyond the end of the icon table fall back to icon index
                 // 0.
                 int l=Getparam.IconProec[(pro.typ()<Getparam.IconProec.length)?pro.typ():0];
                 String s = Getparam.namepro(pro, null);
                 // Projections with nevol set are listed with a MSTR1299 prefix.
                 if(pro.nevol() == false) menu.add(R.id.IDM_Plates, j, s);
                 else                     menu.add(R.id.IDM_Plates, j, Braromex.mContext.getString(R.string.MSTR1299)+"! - "+s);
                 menu.setDataIndex(j, pro.ep());
                 menu.setIconIndex(j, l);
                 // A projection without a window stays enabled and unchecked.
                 if(wpro != null)
                 {   if(hwnd1 != null && wpro.hwnd==hwnd1){ menu.setCheckIndex(j, true);} else
                     {  hwnd = Braromex.hWndCli;
                        // Walks the window chain from hWndCli. A projection already shown in
                        // another window in the chain is disabled, so it cannot be picked again.
                        while(true)
                        {  if(wpro.hwnd == hwnd1) break;
                           if(hwnd == wpro.hwnd ) {  menu.setEnablIndex(j, false);break;}
                           hwnd = hwnd.next;
                           if(hwnd == null) break;
                        }
                     }
                 }
             }
             // Published only when the whole list was built; after an exception contextMenu keeps
             // its previous value.
             Braromex.contextMenu = menu;
        }
        catch (Exception ex) { Braromex.crashdump(17,  Braromex.stepbug,  ex); }
    }

    /**
     * Builds the aspect popup for a 3D window. wpro must not be null, since its nogradient flag is
     * read directly.
     */
    static void creatmenuaspect(wndproec wpro)
    {   AlertMenu menu=new AlertMenu();
        Braromex.etmenu = 9;
        menu.inflate(R.xml.menu_sub_aspect);
        // The icon shows the inverse of nogradient: ic_check when gradients are on (nogradient
        // false), ic_checkno when they are off.
        menu.setIcon(R.id.IDM_NoGradient, (wpro.nogradient==false) ? R.drawable.ic_check : R.drawable.ic_checkno);
        // Unlike the other builders, this one does not call setupwpro, so IDM_Up keeps its
        // inflated state.
        Braromex.contextMenu=menu;
    }

}
