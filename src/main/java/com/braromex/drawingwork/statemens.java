/*
 * Gives fixed names to int values so that other classes in com.braromex.drawingwork can test an
 * incoming int against a name instead of a bare number. The single class has no methods and no
 * mutable fields, so there is no shared state to guard and no call order to keep. Names fall into
 * runs by prefix (IDC_, IDD_, IDM_, MAIN_, item_, nav_, plus a few standalone names), and each run
 * mostly occupies its own stretch of values. Two names carry the same number, so a value cannot
 * always be mapped back to a single name.
 */
package com.braromex.drawingwork;

/**
 * Holds the int constants that code in com.braromex.drawingwork compares against. Every field is
 * package-private, so classes outside this package cannot reference them. Every field is a static
 * final int set from a literal, which makes it a compile-time constant. That means it is legal as
 * a switch case label, and javac copies its value into each class that reads it. After changing
 * any number here, recompile every class in the package that uses it, or that class keeps the old
 * value. Apart from About, all values share the high half 0x7f09 and differ only in the low 16
 * bits. The file mostly runs in ascending value order, but not everywhere. Check the whole list
 * for a collision before adding or changing a value, not just the neighbouring lines.
 */
public class statemens
{
    /**
     * About holds the smallest value here, 0x7f090001, and like every other constant its high 16
     * bits are 0x7f09, so only the low half 0x0001 sets it apart. Across the file, ascending value
     * order follows case-sensitive (ASCII) name order, with two exceptions noted below. So a
     * name's sort position shows where its value sits: About, DisableAds and IDCANCEL sort before
     * every IDC_ name because 'A' and 'D' precede 'I', and IDCANCEL precedes IDC_ARRdef because
     * 'A' sorts before '_'.
     */
    static final int About=0x7f090001;
    /**
     * 0x7f090005 leaves low halves 0x0002 to 0x0004 and 0x0006 to 0x0008 unused in this class.
     * Gaps like these occur throughout, for example 0x0019 between IDC_AddProc and IDC_AddTabl and
     * 0x0044 between IDC_BedgeT and IDC_BegLeft, so the previous and next lines do not show
     * whether a value is free.
     */
    static final int DisableAds=0x7f090005;
    /**
     * The MAIN_ names fill 0x7f0902db to 0x7f0902e9 with no gap: 0x2e9 - 0x2db + 1 = 15 values for
     * the 15 MAIN_ constants, counting MAIN_FittingAS further down. A new value cannot go inside
     * this range without reusing one. The first value above it that this class leaves unused is
     * 0x7f0902ea, because the next constant, Whatsnew, sits at 0x7f0902f7.
     */
    static final int MAIN_Areas=0x7f0902db;
    static final int MAIN_Aspect=0x7f0902dc;
    static final int MAIN_DeskTop=0x7f0902dd;
    static final int MAIN_Edit=0x7f0902de;
    static final int MAIN_Expand=0x7f0902df;
    static final int MAIN_File=0x7f0902e0;
    /**
     * The jump from MAIN_File (0x2e0) to MAIN_How (0x2e2) does not mean 0x2e1 is free, because
     * MAIN_FittingAS, listed after MAIN_Stages, holds it.
     */
    static final int MAIN_How=0x7f0902e2;
    static final int MAIN_Land=0x7f0902e3;
    static final int MAIN_Model=0x7f0902e4;
    static final int MAIN_Patterns=0x7f0902e5;
    static final int MAIN_Print=0x7f0902e6;
    static final int MAIN_Round=0x7f0902e7;
    static final int MAIN_Shell=0x7f0902e8;
    static final int MAIN_Stages=0x7f0902e9;
    /**
     * Listed last among the MAIN_ names, but its value 0x7f0902e1 falls between MAIN_File (0x2e0)
     * and MAIN_How (0x2e2), which is also where the name sorts ('l' before 't', 't' before 'H'
     * only in reverse case order does not apply since F precedes H). Checking only the lines
     * around MAIN_Stages would miss that 0x2e1 is taken.
     */
    static final int MAIN_FittingAS=0x7f0902e1;
    /**
     * Limit, 0x7f0902da, is one below MAIN_Areas and one above License (0x7f0902d9, listed near
     * the end). That matches its sort position: LastMsg, License and Limit come before MAIN_
     * because 'L' precedes 'M'.
     */
    static final int Limit=0x7f0902da;
    /**
     * IDCANCEL (0x7f090009), IDOK (0x7f0902d6), IDC_OK (0x7f090140) and IDM_OK (0x7f0902a1) are
     * four separate constants with different values, so code that tests one of them does not match
     * the other three.
     */
    static final int IDCANCEL=0x7f090009;
    /**
     * The IDC_ run starts here at 0x7f090013 and ends with IDC_ip at 0x7f090232. IDC_YesDist is
     * the one IDC_ name whose value lies outside that stretch.
     */
    static final int IDC_ARRdef=0x7f090013;
    static final int IDC_Add=0x7f090014;
    static final int IDC_AddComment=0x7f090015;
    static final int IDC_AddConDen=0x7f090016;
    static final int IDC_AddPage=0x7f090017;
    static final int IDC_AddProc=0x7f090018;
    static final int IDC_AddTabl=0x7f09001a;
    static final int IDC_AligC=0x7f09001b;
    static final int IDC_AligL=0x7f09001c;
    static final int IDC_AligR=0x7f09001d;
    static final int IDC_AligVC=0x7f09001e;
    static final int IDC_AligVL=0x7f09001f;
    static final int IDC_AligVR=0x7f090020;
    static final int IDC_AllBirka=0x7f090021;
    static final int IDC_AllList=0x7f090022;
    static final int IDC_AllNoCont=0x7f090023;
    static final int IDC_AllNoShow=0x7f090024;
    static final int IDC_AllPage=0x7f090025;
    static final int IDC_AllPrec=0x7f090026;
    static final int IDC_AllReplace=0x7f090027;
    static final int IDC_AllShow=0x7f090028;
    static final int IDC_AllWnd=0x7f090029;
    /**
     * IDC_AllWnd (0x29) precedes IDC_Allowance (0x2a) because the ordering is case-sensitive and
     * 'W' sorts before 'o'. A new name must be placed by that rule, not by dictionary order, to
     * find where its value would fall.
     */
    static final int IDC_Allowance=0x7f09002a;
    static final int IDC_App=0x7f09002b;
    static final int IDC_Append=0x7f09002c;
    static final int IDC_Area=0x7f09002d;
    static final int IDC_ArrFirst=0x7f09002e;
    static final int IDC_ArrSec=0x7f09002f;
    static final int IDC_Arrow1=0x7f090030;
    static final int IDC_Arrow2=0x7f090031;
    static final int IDC_Aspect=0x7f090032;
    static final int IDC_AssignRNET=0x7f090033;
    static final int IDC_AssignRntGrf=0x7f090034;
    static final int IDC_Auto=0x7f090035;
    static final int IDC_AuxBase=0x7f090036;
    static final int IDC_AuxSign=0x7f090037;
    static final int IDC_Auxillary=0x7f090038;
    static final int IDC_Axial=0x7f090039;
    static final int IDC_AxisX=0x7f09003a;
    static final int IDC_AxisXY=0x7f09003b;
    static final int IDC_AxisY=0x7f09003c;
    static final int IDC_Back=0x7f09003d;
    static final int IDC_Badges=0x7f09003e;
    static final int IDC_Bangle=0x7f09003f;
    static final int IDC_Base=0x7f090040;
    static final int IDC_BasicUnit=0x7f090041;
    static final int IDC_BedgeS=0x7f090042;
    static final int IDC_BedgeT=0x7f090043;
    static final int IDC_BegLeft=0x7f090045;
    static final int IDC_BegRight=0x7f090046;
    static final int IDC_Bend=0x7f090048;
    static final int IDC_Birka=0x7f090049;
    static final int IDC_Blur=0x7f09004b;
    static final int IDC_Bright=0x7f09004c;
    /**
     * IDC_CHANG_RNet, IDC_CSym and IDC_CSymPromt (0x4d to 0x4f) come before IDC_Center (0x50)
     * because 'H' and 'S' sort before 'e'. The same rule puts IDC_DSign (0x7a) before
     * IDC_DarkColors (0x7b).
     */
    static final int IDC_CHANG_RNet=0x7f09004d;
    static final int IDC_CSym=0x7f09004e;
    static final int IDC_CSymPromt=0x7f09004f;
    static final int IDC_Center=0x7f090050;
    static final int IDC_ChartCon=0x7f090051;
    static final int IDC_ChkVar=0x7f090052;
    static final int IDC_Chord=0x7f090053;
    static final int IDC_Cladding=0x7f090054;
    static final int IDC_Cladding2=0x7f090055;
    static final int IDC_Color=0x7f090058;
    static final int IDC_Comment=0x7f090069;
    static final int IDC_Construction=0x7f09006a;
    static final int IDC_Continue=0x7f09006b;
    static final int IDC_CoordMbp=0x7f09006c;
    static final int IDC_Copy=0x7f09006d;
    static final int IDC_CopyColum=0x7f09006e;
    static final int IDC_CopyString=0x7f09006f;
    static final int IDC_CorNom=0x7f090070;
    static final int IDC_Corn=0x7f090071;
    static final int IDC_CornX=0x7f090072;
    static final int IDC_CornY=0x7f090073;
    static final int IDC_Create=0x7f090074;
    static final int IDC_CreateGrid=0x7f090075;
    static final int IDC_CreatePage=0x7f090076;
    static final int IDC_CreateSurface=0x7f090077;
    static final int IDC_Cx=0x7f090078;
    static final int IDC_Cy=0x7f090079;
    static final int IDC_DSign=0x7f09007a;
    static final int IDC_DarkColors=0x7f09007b;
    static final int IDC_DelLast=0x7f09007c;
    static final int IDC_DelPage=0x7f09007d;
    static final int IDC_DelRnt=0x7f09007e;
    static final int IDC_DelTuck=0x7f09007f;
    /**
     * IDC_DelTuck (0x7f) precedes IDC_Delet (0x80) because 'T' sorts before 'e'. IDC_Delet then
     * begins its own block of names up to IDC_DeletString at 0x85.
     */
    static final int IDC_Delet=0x7f090080;
    static final int IDC_DeletColum=0x7f090081;
    static final int IDC_DeletModel=0x7f090082;
    static final int IDC_DeletRnt=0x7f090083;
    static final int IDC_DeletSpec=0x7f090084;
    static final int IDC_DeletString=0x7f090085;
    static final int IDC_Design3D=0x7f090086;
    static final int IDC_Devia=0x7f090087;
    static final int IDC_DinamIns=0x7f090089;
    static final int IDC_Dinamic=0x7f09008a;
    static final int IDC_Dist=0x7f09008b;
    static final int IDC_Distance=0x7f09008c;
    static final int IDC_Dock=0x7f09008d;
    static final int IDC_Dopusk=0x7f09008e;
    static final int IDC_Dubl=0x7f09008f;
    static final int IDC_EditUnit=0x7f090091;
    static final int IDC_Effect=0x7f090092;
    static final int IDC_EnableSort=0x7f090093;
    static final int IDC_EndLeft=0x7f090094;
    static final int IDC_EndRight=0x7f090095;
    static final int IDC_Enter=0x7f090096;
    static final int IDC_Exec=0x7f090097;
    static final int IDC_ExecArr=0x7f090098;
    static final int IDC_Execut=0x7f090099;
    static final int IDC_ExtBeg=0x7f09009a;
    static final int IDC_ExtEnd=0x7f09009b;
    static final int IDC_Extent=0x7f09009c;
    static final int IDC_Fast=0x7f09009d;
    /**
     * IDC_Fasten, IDC_Fasten2, IDC_Fasten3 and IDC_Fasten4 take four consecutive values, 0x9e to
     * 0xa1, so IDC_Fasten + 1 equals IDC_Fasten2.
     */
    static final int IDC_Fasten=0x7f09009e;
    static final int IDC_Fasten2=0x7f09009f;
    static final int IDC_Fasten3=0x7f0900a0;
    static final int IDC_Fasten4=0x7f0900a1;
    static final int IDC_FileExport=0x7f0900a4;
    static final int IDC_FileImport=0x7f0900a5;
    static final int IDC_Files=0x7f0900a6;
    static final int IDC_Find=0x7f0900a7;
    static final int IDC_FixRNet=0x7f0900a8;
    static final int IDC_FixZoom=0x7f0900a9;
    static final int IDC_FontAi=0x7f0900aa;
    static final int IDC_FontAn=0x7f0900ab;
    static final int IDC_FontBi=0x7f0900ac;
    static final int IDC_FontBn=0x7f0900ad;
    static final int IDC_Fonts=0x7f0900ae;
    static final int IDC_Format=0x7f0900af;
    static final int IDC_Fragments=0x7f0900b0;
    static final int IDC_Full=0x7f0900b1;
    static final int IDC_GOST=0x7f0900b2;
    static final int IDC_Gabarit=0x7f0900b3;
    static final int IDC_GenDimVar=0x7f0900b4;
    static final int IDC_GetPhoto=0x7f0900b5;
    static final int IDC_GlobalVar=0x7f0900b6;
    static final int IDC_GrigRef=0x7f0900ba;
    static final int IDC_HRnt=0x7f0900bb;
    static final int IDC_HRntAll=0x7f0900bc;
    static final int IDC_Hang=0x7f0900bd;
    static final int IDC_Head=0x7f0900be;
    static final int IDC_HeadShape=0x7f0900bf;
    static final int IDC_HeadText=0x7f0900c0;
    static final int IDC_Height=0x7f0900c1;
    static final int IDC_ISO=0x7f0900c4;
    static final int IDC_IgnorePage=0x7f0900c5;
    static final int IDC_Image=0x7f0900c6;
    static final int IDC_IncludeFormat=0x7f0900c7;
    /**
     * IDC_Indicat0 to IDC_Indicat3 sit at 0xc8 to 0xcb, so IDC_Indicat0 + n equals IDC_Indicatn
     * for n from 0 to 3. IDC_Reg0 to IDC_Reg3 (0x16e to 0x171) follow the same pattern.
     */
    static final int IDC_Indicat0=0x7f0900c8;
    static final int IDC_Indicat1=0x7f0900c9;
    static final int IDC_Indicat2=0x7f0900ca;
    static final int IDC_Indicat3=0x7f0900cb;
    static final int IDC_Info=0x7f0900cc;
    static final int IDC_InfoEx=0x7f0900cd;
    static final int IDC_InfoMod=0x7f0900cf;
    static final int IDC_InputProc=0x7f0900d0;
    static final int IDC_InputProcEx=0x7f0900d1;
    static final int IDC_Inscrip1=0x7f0900d2;
    static final int IDC_Inscrip2=0x7f0900d3;
    static final int IDC_InsertColum=0x7f0900d4;
    static final int IDC_InsertString=0x7f0900d5;
    static final int IDC_Invers=0x7f0900d6;
    static final int IDC_Invisible=0x7f0900d7;
    static final int IDC_InvisibleMbp=0x7f0900d8;
    static final int IDC_Irreg=0x7f0900d9;
    static final int IDC_Keep=0x7f0900da;
    static final int IDC_KeepNominal=0x7f0900db;
    static final int IDC_KeyColor=0x7f0900dd;
    static final int IDC_KeyInstall=0x7f0900de;
    static final int IDC_KillProc=0x7f0900df;
    static final int IDC_KontDisrupt=0x7f0900e0;
    static final int IDC_KontInfo=0x7f0900e1;
    static final int IDC_Kontur=0x7f0900e2;
    /**
     * IDC_LIST (0x7f0900e3) and IDC_List (0x7f0900f5) differ only in letter case. Java treats them
     * as two constants with different values, so typing the wrong case compiles and silently
     * compares against the other number.
     */
    static final int IDC_LIST=0x7f0900e3;
    static final int IDC_Label=0x7f0900e4;
    static final int IDC_Landscape=0x7f0900e5;
    static final int IDC_Later=0x7f0900e6;
    static final int IDC_LedgeS=0x7f0900ef;
    static final int IDC_LedgeT=0x7f0900f0;
    static final int IDC_LenRout=0x7f0900f1;
    static final int IDC_Level=0x7f0900f2;
    static final int IDC_LineLen=0x7f0900f3;
    static final int IDC_Link=0x7f0900f4;
    static final int IDC_List=0x7f0900f5;
    static final int IDC_ListEvol=0x7f0900f6;
    static final int IDC_ListProc=0x7f0900f8;
    static final int IDC_ListReper=0x7f0900f9;
    static final int IDC_ListVar=0x7f0900fa;
    static final int IDC_Listing=0x7f0900fb;
    static final int IDC_Lumin=0x7f0900fc;
    static final int IDC_LupaMinus=0x7f0900fd;
    static final int IDC_LupaPlus=0x7f0900fe;
    static final int IDC_LupaPunkt=0x7f0900ff;
    static final int IDC_M1=0x7f090100;
    static final int IDC_M2=0x7f090101;
    static final int IDC_Mark=0x7f090102;
    static final int IDC_MarkOnly=0x7f090103;
    static final int IDC_MarkRnt=0x7f090104;
    static final int IDC_Mashtab=0x7f090106;
    static final int IDC_MbpBeg=0x7f090107;
    static final int IDC_MbpCor=0x7f090108;
    static final int IDC_MbpEnd=0x7f090109;
    static final int IDC_MbpEquival=0x7f09010a;
    static final int IDC_MbpGraf=0x7f09010b;
    static final int IDC_MbpRnt=0x7f09010c;
    static final int IDC_Mesh=0x7f09010d;
    static final int IDC_MethFirst=0x7f09010e;
    static final int IDC_MethThrid=0x7f09010f;
    static final int IDC_MiniForm=0x7f090110;
    static final int IDC_Mirror=0x7f090111;
    /**
     * IDC_Model, IDD_Model, IDM_Model and MAIN_Model share a suffix but hold 0x113, 0x23c, 0x294
     * and 0x2e4 in the low half. The prefix is part of the identity, so using one in place of
     * another still compiles.
     */
    static final int IDC_Model=0x7f090113;
    static final int IDC_ModelOper=0x7f090114;
    static final int IDC_MoveX=0x7f090116;
    static final int IDC_MoveXL=0x7f090117;
    static final int IDC_MoveXR=0x7f090118;
    static final int IDC_MoveY=0x7f090119;
    static final int IDC_MoveYB=0x7f09011a;
    static final int IDC_MoveYT=0x7f09011b;
    static final int IDC_MultIns=0x7f09011c;
    static final int IDC_NamFrag=0x7f09011d;
    static final int IDC_NamKont=0x7f09011e;
    static final int IDC_NamPr1=0x7f09011f;
    static final int IDC_NamPr2=0x7f090120;
    static final int IDC_Name=0x7f090121;
    static final int IDC_NameTabl=0x7f090124;
    static final int IDC_NameTxt=0x7f090125;
    static final int IDC_Near=0x7f090126;
    static final int IDC_New=0x7f090127;
    static final int IDC_NewLen=0x7f090128;
    static final int IDC_NewName=0x7f090129;
    static final int IDC_Next=0x7f09012a;
    static final int IDC_NextTab=0x7f09012b;
    static final int IDC_NoApplic=0x7f09012c;
    static final int IDC_NoCent=0x7f09012d;
    static final int IDC_NoChart=0x7f09012e;
    static final int IDC_NoCloseCut=0x7f09012f;
    static final int IDC_NoContur=0x7f090130;
    static final int IDC_NoExpApplet=0x7f090131;
    static final int IDC_NoFix=0x7f090132;
    static final int IDC_NoMap=0x7f090133;
    static final int IDC_NoMove=0x7f090134;
    static final int IDC_NoRnet=0x7f090135;
    static final int IDC_NoRotat=0x7f090136;
    static final int IDC_NoShow=0x7f090137;
    static final int IDC_NoShowAll=0x7f090138;
    static final int IDC_NoShowNom=0x7f090139;
    static final int IDC_NoSketch=0x7f09013a;
    static final int IDC_NoToast=0x7f09013b;
    static final int IDC_Nominal=0x7f09013c;
    static final int IDC_Num=0x7f09013d;
    static final int IDC_NumFrag=0x7f09013e;
    static final int IDC_OK=0x7f090140;
    static final int IDC_OnlyOne=0x7f090141;
    static final int IDC_OpenFile=0x7f090142;
    static final int IDC_Optim=0x7f090143;
    static final int IDC_Order=0x7f090144;
    static final int IDC_OrtOs=0x7f090145;
    static final int IDC_OrtoPercent=0x7f090146;
    static final int IDC_Otver=0x7f090147;
    static final int IDC_OutFldGen=0x7f090148;
    static final int IDC_OutFldTies=0x7f090149;
    static final int IDC_Overl=0x7f09014a;
    static final int IDC_PageNum=0x7f09014b;
    static final int IDC_ParInsert=0x7f09014c;
    static final int IDC_ParOs=0x7f09014d;
    static final int IDC_Param=0x7f09014e;
    static final int IDC_PnearOFF=0x7f090150;
    static final int IDC_PnearON=0x7f090151;
    static final int IDC_Point=0x7f090152;
    static final int IDC_Portrait=0x7f090153;
    static final int IDC_PosL=0x7f090154;
    static final int IDC_PosR=0x7f090155;
    static final int IDC_Pr1=0x7f090156;
    static final int IDC_Pr2=0x7f090157;
    static final int IDC_PrecesVar=0x7f090158;
    static final int IDC_Present=0x7f09015a;
    static final int IDC_PrevTab=0x7f09015b;
    static final int IDC_PrintFormat=0x7f09015c;
    static final int IDC_Priory=0x7f09015d;
    static final int IDC_PromtFragments=0x7f090160;
    static final int IDC_Proper=0x7f090161;
    static final int IDC_PurCent=0x7f090162;
    static final int IDC_Quality=0x7f090163;
    static final int IDC_Range=0x7f090165;
    static final int IDC_ReInsert=0x7f090166;
    static final int IDC_ReUndo=0x7f090167;
    static final int IDC_ReadyProec=0x7f090168;
    static final int IDC_RedgeS=0x7f09016a;
    static final int IDC_RedgeT=0x7f09016b;
    static final int IDC_ReflectVar=0x7f09016c;
    static final int IDC_Refresh=0x7f09016d;
    static final int IDC_Reg0=0x7f09016e;
    static final int IDC_Reg1=0x7f09016f;
    static final int IDC_Reg2=0x7f090170;
    static final int IDC_Reg3=0x7f090171;
    static final int IDC_Relief=0x7f090172;
    static final int IDC_Revers=0x7f090174;
    static final int IDC_Rib=0x7f090175;
    static final int IDC_RntDesign=0x7f090176;
    static final int IDC_RntOK=0x7f090177;
    static final int IDC_RntReal=0x7f090178;
    /**
     * The six rotation names take 0x179 to 0x17e consecutively, alternating each axis with its
     * m-suffixed name: X, Xm, Y, Ym, Z, Zm.
     */
    static final int IDC_RotatX=0x7f090179;
    static final int IDC_RotatXm=0x7f09017a;
    static final int IDC_RotatY=0x7f09017b;
    static final int IDC_RotatYm=0x7f09017c;
    static final int IDC_RotatZ=0x7f09017d;
    static final int IDC_RotatZm=0x7f09017e;
    static final int IDC_Round=0x7f09017f;
    static final int IDC_RoundNom=0x7f090180;
    /**
     * IDC_S01 to IDC_S16 take 16 consecutive values, 0x182 to 0x191, so IDC_S01 + k - 1 gives
     * IDC_Sk for k from 1 to 16. For example, IDC_S01 + 9 = 0x18b = IDC_S10. Putting another value
     * inside this run would break that arithmetic.
     */
    static final int IDC_S01=0x7f090182;
    static final int IDC_S02=0x7f090183;
    static final int IDC_S03=0x7f090184;
    static final int IDC_S04=0x7f090185;
    static final int IDC_S05=0x7f090186;
    static final int IDC_S06=0x7f090187;
    static final int IDC_S07=0x7f090188;
    static final int IDC_S08=0x7f090189;
    static final int IDC_S09=0x7f09018a;
    static final int IDC_S10=0x7f09018b;
    static final int IDC_S11=0x7f09018c;
    static final int IDC_S12=0x7f09018d;
    static final int IDC_S13=0x7f09018e;
    static final int IDC_S14=0x7f09018f;
    static final int IDC_S15=0x7f090190;
    static final int IDC_S16=0x7f090191;
    static final int IDC_SLine=0x7f090192;
    static final int IDC_STATIC1=0x7f090193;
    static final int IDC_STATIC2=0x7f090194;
    static final int IDC_Save=0x7f090195;
    static final int IDC_SaveXML=0x7f090196;
    static final int IDC_Scale=0x7f090197;
    static final int IDC_ScaleSave=0x7f090198;
    static final int IDC_School=0x7f090199;
    static final int IDC_ScrollTab=0x7f09019a;
    static final int IDC_ScrollTabDown=0x7f09019b;
    static final int IDC_ScrollTabUp=0x7f09019c;
    static final int IDC_ScrollView=0x7f09019d;
    static final int IDC_Seam=0x7f09019e;
    static final int IDC_SeamPromt=0x7f09019f;
    static final int IDC_Search=0x7f0901a0;
    static final int IDC_SecZone=0x7f0901a1;
    static final int IDC_SectionDepth=0x7f0901a2;
    /**
     * IDC_SeeBack to IDC_SeeTop fill six consecutive values, 0x1a4 to 0x1a9. The value just below,
     * 0x1a3, is unused in this class.
     */
    static final int IDC_SeeBack=0x7f0901a4;
    static final int IDC_SeeBottom=0x7f0901a5;
    static final int IDC_SeeFront=0x7f0901a6;
    static final int IDC_SeeLeft=0x7f0901a7;
    static final int IDC_SeeRight=0x7f0901a8;
    static final int IDC_SeeTop=0x7f0901a9;
    static final int IDC_SelSym=0x7f0901aa;
    static final int IDC_Select=0x7f0901ab;
    static final int IDC_SelectOpenFile=0x7f0901ac;
    static final int IDC_SetVar=0x7f0901ad;
    static final int IDC_SherAll=0x7f0901ae;
    static final int IDC_SherLink=0x7f0901af;
    static final int IDC_SherProf=0x7f0901b0;
    static final int IDC_ShiftX=0x7f0901b2;
    static final int IDC_ShiftY=0x7f0901b3;
    static final int IDC_Show=0x7f0901b4;
    /**
     * Between IDC_Show (0x1b4) and IDC_ShowOnPage (0x1bd), eight values, 0x1b5 to 0x1bc, are
     * unused in this class.
     */
    static final int IDC_ShowOnPage=0x7f0901bd;
    static final int IDC_ShowVar=0x7f0901be;
    static final int IDC_Sht_FRAG=0x7f0901bf;
    static final int IDC_Shtrich=0x7f0901c0;
    static final int IDC_Side1=0x7f0901c1;
    static final int IDC_Side2=0x7f0901c2;
    static final int IDC_SideTxt=0x7f0901c3;
    static final int IDC_Sign1=0x7f0901c4;
    static final int IDC_Sign2=0x7f0901c5;
    static final int IDC_Sign3=0x7f0901c6;
    static final int IDC_SizeX=0x7f0901ca;
    static final int IDC_SizeY=0x7f0901cb;
    static final int IDC_SketchOff=0x7f0901cd;
    static final int IDC_Slider=0x7f0901ce;
    static final int IDC_Snap=0x7f0901cf;
    static final int IDC_Sort=0x7f0901d0;
    /**
     * IDC_Sp01 to IDC_Sp16 mirror the IDC_S run: 16 consecutive values, 0x1d1 to 0x1e0, so
     * IDC_Sp01 + 15 = 0x1e0 = IDC_Sp16.
     */
    static final int IDC_Sp01=0x7f0901d1;
    static final int IDC_Sp02=0x7f0901d2;
    static final int IDC_Sp03=0x7f0901d3;
    static final int IDC_Sp04=0x7f0901d4;
    static final int IDC_Sp05=0x7f0901d5;
    static final int IDC_Sp06=0x7f0901d6;
    static final int IDC_Sp07=0x7f0901d7;
    static final int IDC_Sp08=0x7f0901d8;
    static final int IDC_Sp09=0x7f0901d9;
    static final int IDC_Sp10=0x7f0901da;
    static final int IDC_Sp11=0x7f0901db;
    static final int IDC_Sp12=0x7f0901dc;
    static final int IDC_Sp13=0x7f0901dd;
    static final int IDC_Sp14=0x7f0901de;
    static final int IDC_Sp15=0x7f0901df;
    static final int IDC_Sp16=0x7f0901e0;
    static final int IDC_StCorn=0x7f0901e1;
    static final int IDC_StListPage=0x7f0901e2;
    static final int IDC_StListView=0x7f0901e3;
    static final int IDC_StZoom=0x7f0901e4;
    static final int IDC_StartChart=0x7f0901e5;
    static final int IDC_StrBnom=0x7f0901e6;
    static final int IDC_StrBot=0x7f0901e7;
    static final int IDC_StrEnom=0x7f0901e8;
    static final int IDC_StrFrag1=0x7f0901e9;
    static final int IDC_StrFrag2=0x7f0901ea;
    static final int IDC_Surface=0x7f0901eb;
    static final int IDC_SymOs=0x7f0901ec;
    static final int IDC_SymTab=0x7f0901ed;
    static final int IDC_TBegin=0x7f0901ee;
    static final int IDC_TedgeS=0x7f0901ef;
    static final int IDC_TedgeT=0x7f0901f0;
    static final int IDC_Text=0x7f0901f1;
    static final int IDC_TextEdit=0x7f0901f2;
    static final int IDC_TextLandscape=0x7f0901f3;
    static final int IDC_TextPortrait=0x7f0901f4;
    static final int IDC_Thick=0x7f0901f5;
    static final int IDC_Thickness=0x7f0901f6;
    static final int IDC_Thrust=0x7f0901f8;
    static final int IDC_TimUndo=0x7f0901f9;
    static final int IDC_TitCoord=0x7f0901fa;
    static final int IDC_Title=0x7f0901fb;
    static final int IDC_Tower=0x7f0901fc;
    static final int IDC_Tuck=0x7f0901fe;
    static final int IDC_TwoPoint=0x7f0901ff;
    static final int IDC_TypProec=0x7f090201;
    static final int IDC_TypeLine=0x7f090203;
    static final int IDC_TypeR=0x7f090204;
    static final int IDC_UnFrag=0x7f090205;
    static final int IDC_Undo=0x7f090206;
    static final int IDC_Update=0x7f090207;
    static final int IDC_VERY_FRAG=0x7f090208;
    static final int IDC_ViewNum=0x7f090209;
    /**
     * Nine values, 0x20a to 0x212, lie unused in this class between IDC_ViewNum (0x209) and
     * IDC_VisirPoint (0x213).
     */
    static final int IDC_VisirPoint=0x7f090213;
    static final int IDC_VisirSolid=0x7f090214;
    static final int IDC_VolArea=0x7f090215;
    static final int IDC_Volume=0x7f090216;
    static final int IDC_Wal=0x7f090217;
    static final int IDC_WidthBeg=0x7f090218;
    static final int IDC_WidthBegVar=0x7f090219;
    static final int IDC_WidthBrus=0x7f09021a;
    static final int IDC_WidthEnd=0x7f09021b;
    static final int IDC_WidthEndVar=0x7f09021c;
    static final int IDC_X=0x7f09021d;
    static final int IDC_Y=0x7f09021f;
    /**
     * IDC_YesDist is one of the two exceptions to name order. By name it sorts between IDC_Y
     * (0x21f) and IDC_YesReplace (0x228), yet its value 0x7f0902d4 lies between IDM_Wire (0x2d3)
     * and IDM_ZoomWnd (0x2d5). Any check for a free value near 0x2d4 has to include this line,
     * even though it sits among IDC_ names.
     */
    static final int IDC_YesDist=0x7f0902d4;
    static final int IDC_YesReplace=0x7f090228;
    static final int IDC_YesReplaceTel=0x7f090229;
    static final int IDC_Z=0x7f09022b;
    static final int IDC_Zerro=0x7f09022c;
    static final int IDC_Zoom=0x7f09022d;
    static final int IDC_ZoomPer=0x7f09022e;
    static final int IDC_ZoomWnd=0x7f09022f;
    static final int IDC_ZoomX=0x7f090230;
    static final int IDC_ZoomY=0x7f090231;
    /**
     * Lower-case 'i' sorts after every upper-case letter, so IDC_ip takes the last IDC_ value,
     * 0x232, and IDD_AllRNet follows at 0x233.
     */
    static final int IDC_ip=0x7f090232;
    /**
     * The IDD_ run spans 0x233 to 0x23c and leaves 0x234 and 0x237 unused in this class.
     */
    static final int IDD_AllRNet=0x7f090233;
    static final int IDD_ImportOptim=0x7f090235;
    static final int IDD_InfoMbp=0x7f090236;
    static final int IDD_MBrus=0x7f090238;
    static final int IDD_MasterRemark=0x7f090239;
    static final int IDD_MasterSher=0x7f09023a;
    static final int IDD_MasterTextRnt=0x7f09023b;
    static final int IDD_Model=0x7f09023c;
    /**
     * The IDM_ run starts here at 0x23d and ends with IDM_ZoomWnd at 0x2d5. Inside it sits
     * IDC_YesDist at 0x2d4, and IDM_ChanOK reuses an existing value.
     */
    static final int IDM_About=0x7f09023d;
    static final int IDM_AddMbp=0x7f09023e;
    static final int IDM_AddSeam=0x7f09023f;
    static final int IDM_AllNew=0x7f090240;
    static final int IDM_AllRNet=0x7f090241;
    static final int IDM_Applet=0x7f090242;
    static final int IDM_AppletCon=0x7f090243;
    static final int IDM_Arrow1=0x7f090244;
    static final int IDM_Arrow2=0x7f090245;
    static final int IDM_AspectSolid=0x7f090246;
    static final int IDM_Assembly=0x7f090247;
    static final int IDM_Assign=0x7f090248;
    static final int IDM_AutoAss=0x7f090249;
    static final int IDM_AuxLine=0x7f09024a;
    /**
     * IDM_Back (0x24b) and IDM_Back_ (0x24c) differ only by the trailing underscore, and IDC_Back
     * is a third value, 0x3d. All three names are distinct constants.
     */
    static final int IDM_Back=0x7f09024b;
    static final int IDM_Back_=0x7f09024c;
    static final int IDM_Barelief=0x7f09024d;
    static final int IDM_BasePunkt=0x7f09024e;
    static final int IDM_Break=0x7f09024f;
    static final int IDM_Brus=0x7f090250;
    static final int IDM_Camera=0x7f090251;
    static final int IDM_Center=0x7f090252;
    /**
     * IDM_ChanOK holds 0x7f0902a1, the same value as IDM_OK, making it the second exception to
     * name order. Because both are constants with one value, javac rejects them as two case labels
     * in the same switch, and an == test against either one also matches the other.
     */
    static final int IDM_ChanOK=0x7f0902a1;
    static final int IDM_Change=0x7f090253;
    static final int IDM_ChangeFile=0x7f090254;
    static final int IDM_ChangeLen=0x7f090255;
    static final int IDM_ChantypA=0x7f090256;
    static final int IDM_Chart=0x7f090257;
    static final int IDM_CikleRnt=0x7f090258;
    static final int IDM_Circ=0x7f090259;
    static final int IDM_Close=0x7f09025a;
    static final int IDM_ConDen=0x7f09025b;
    static final int IDM_ControlPunkt=0x7f09025c;
    static final int IDM_ControlRotat=0x7f09025d;
    static final int IDM_CreateAspect=0x7f09025e;
    static final int IDM_CurveMerg=0x7f09025f;
    static final int IDM_Cut3D=0x7f090260;
    static final int IDM_DelSeam=0x7f090261;
    static final int IDM_DeletAllKont=0x7f090262;
    static final int IDM_DeletFrag=0x7f090263;
    static final int IDM_DeletGraf=0x7f090264;
    static final int IDM_DeletKont=0x7f090265;
    static final int IDM_Disrupt=0x7f090266;
    static final int IDM_Dopusk=0x7f090267;
    static final int IDM_Draft=0x7f090268;
    static final int IDM_DugEll=0x7f090269;
    static final int IDM_DugaC=0x7f09026a;
    static final int IDM_DugaT=0x7f09026b;
    static final int IDM_Ellips=0x7f09026c;
    static final int IDM_Equivalent=0x7f09026d;
    static final int IDM_Evolvent=0x7f09026e;
    static final int IDM_Exit=0x7f09026f;
    static final int IDM_Export=0x7f090270;
    static final int IDM_ExportDXF=0x7f090271;
    static final int IDM_ExportDxf3D=0x7f090272;
    static final int IDM_ExportSTL=0x7f090273;
    static final int IDM_Exterior=0x7f090274;
    static final int IDM_FindOldUndo=0x7f090275;
    static final int IDM_Fitting=0x7f090276;
    static final int IDM_Format=0x7f090277;
    static final int IDM_Frag=0x7f090278;
    static final int IDM_Fragment=0x7f090279;
    static final int IDM_FullWnd=0x7f09027a;
    static final int IDM_Gen=0x7f09027b;
    static final int IDM_HlpMark=0x7f09027c;
    static final int IDM_ImgConDen=0x7f09027d;
    static final int IDM_Import=0x7f09027e;
    static final int IDM_Import2=0x7f09027f;
    static final int IDM_Info=0x7f090280;
    static final int IDM_InputControlPunkt=0x7f090281;
    static final int IDM_InputControlRotat=0x7f090282;
    static final int IDM_Inscript=0x7f090283;
    static final int IDM_Interior=0x7f090284;
    static final int IDM_Jamp=0x7f090285;
    static final int IDM_LastFile1=0x7f090286;
    static final int IDM_LastFile2=0x7f090287;
    static final int IDM_LastFile3=0x7f090288;
    static final int IDM_LastFile4=0x7f090289;
    static final int IDM_LastFile5=0x7f09028a;
    static final int IDM_LastMsg=0x7f09028b;
    static final int IDM_Layers=0x7f09028c;
    static final int IDM_Level=0x7f09028d;
    static final int IDM_Line=0x7f09028e;
    static final int IDM_ListPage=0x7f09028f;
    static final int IDM_MarkLinGrup=0x7f090290;
    static final int IDM_MarkLine=0x7f090291;
    static final int IDM_MarkRnt=0x7f090292;
    static final int IDM_Mesh=0x7f090293;
    static final int IDM_Model=0x7f090294;
    static final int IDM_Modul=0x7f090295;
    static final int IDM_Move=0x7f090296;
    static final int IDM_MoveRnt=0x7f090297;
    static final int IDM_NewFragment=0x7f090298;
    static final int IDM_NewPage=0x7f090299;
    static final int IDM_NewProec=0x7f09029a;
    static final int IDM_NewRnt=0x7f09029b;
    static final int IDM_NoGradient=0x7f09029c;
    static final int IDM_NoLine=0x7f09029d;
    static final int IDM_NoShowAll=0x7f09029e;
    static final int IDM_Nuance=0x7f09029f;
    static final int IDM_NumLine=0x7f0902a0;
    /**
     * IDM_OK shares 0x7f0902a1 with IDM_ChanOK. This is the position that follows name order,
     * between IDM_NumLine (0x2a0) and IDM_OpenPage (0x2a2).
     */
    static final int IDM_OK=0x7f0902a1;
    static final int IDM_OpenPage=0x7f0902a2;
    static final int IDM_Orient=0x7f0902a3;
    static final int IDM_Place=0x7f0902a4;
    static final int IDM_Plates=0x7f0902a5;
    static final int IDM_Pleat=0x7f0902a6;
    static final int IDM_Pointer=0x7f0902a7;
    static final int IDM_Polig=0x7f0902a8;
    static final int IDM_Print=0x7f0902a9;
    static final int IDM_Proec=0x7f0902aa;
    static final int IDM_PropProec=0x7f0902ab;
    static final int IDM_PropRnt=0x7f0902ac;
    static final int IDM_RNet=0x7f0902ad;
    static final int IDM_ReUndo=0x7f0902ae;
    static final int IDM_Ready=0x7f0902af;
    static final int IDM_Remark=0x7f0902b0;
    static final int IDM_RepLevel=0x7f0902b1;
    static final int IDM_ReplType=0x7f0902b2;
    static final int IDM_Rework=0x7f0902b3;
    static final int IDM_RntDesign=0x7f0902b4;
    static final int IDM_RntOK=0x7f0902b5;
    static final int IDM_Route=0x7f0902b6;
    /**
     * IDM_SaveAs (0x2b9) skips 0x2b8, and IDM_SaveUndo (0x2bd) skips 0x2bc. Both skipped values
     * are unused in this class.
     */
    static final int IDM_Save=0x7f0902b7;
    static final int IDM_SaveAs=0x7f0902b9;
    static final int IDM_SaveAs2=0x7f0902ba;
    static final int IDM_SaveDocking=0x7f0902bb;
    static final int IDM_SaveUndo=0x7f0902bd;
    static final int IDM_Scale=0x7f0902be;
    static final int IDM_School=0x7f0902bf;
    static final int IDM_School3D=0x7f0902c0;
    static final int IDM_Search=0x7f0902c1;
    static final int IDM_Section=0x7f0902c2;
    static final int IDM_SelectRnt=0x7f0902c3;
    static final int IDM_SelectSeq=0x7f0902c4;
    static final int IDM_SetVar=0x7f0902c5;
    static final int IDM_SherAll=0x7f0902c6;
    static final int IDM_Sheroh=0x7f0902c7;
    static final int IDM_ShowLevel=0x7f0902c8;
    static final int IDM_ShowVar=0x7f0902c9;
    static final int IDM_Shtrich=0x7f0902ca;
    static final int IDM_Solid=0x7f0902cb;
    static final int IDM_Specific=0x7f0902cc;
    static final int IDM_Spline=0x7f0902cd;
    static final int IDM_Stop=0x7f0902ce;
    static final int IDM_SymTab=0x7f0902cf;
    /**
     * From IDM_Undo at 0x2d0 to MAIN_Stages at 0x2e9, every low value is used: 0x2e9 - 0x2d0 + 1 =
     * 26 consecutive values. These span the last IDM_ names, IDC_YesDist, IDOK, IDT_ParInsert,
     * LastMsg, License, Limit and all the MAIN_ names.
     */
    static final int IDM_Undo=0x7f0902d0;
    static final int IDM_Up=0x7f0902d1;
    static final int IDM_Volume=0x7f0902d2;
    static final int IDM_Wire=0x7f0902d3;
    static final int IDM_ZoomWnd=0x7f0902d5;
    static final int IDOK=0x7f0902d6;
    static final int IDT_ParInsert=0x7f0902d7;
    static final int LastMsg=0x7f0902d8;
    static final int License=0x7f0902d9;
    /**
     * Whatsnew (0x2f7) leaves 13 values, 0x2ea to 0x2f6, unused below it. By name it sorts after
     * MAIN_ ('W' after 'M') and before the lower-case item_ names.
     */
    static final int Whatsnew=0x7f0902f7;
    /**
     * The lower-case names sort after every upper-case one, so item_, nav_ and updateview hold the
     * highest values. The gap from Whatsnew to item_option is 0x41c - 0x2f7 - 1 = 292 values
     * unused in this class.
     */
    static final int item_option=0x7f09041c;
    static final int item_param=0x7f09041d;
    static final int item_stages=0x7f09041e;
    /**
     * Five values, 0x41f to 0x423, are unused in this class between item_stages (0x41e) and
     * item_vkcontrol (0x424). Another gap at 0x427 separates item_vkshift from item_zoom.
     */
    static final int item_vkcontrol=0x7f090424;
    static final int item_vkmenu=0x7f090425;
    static final int item_vkshift=0x7f090426;
    static final int item_zoom=0x7f090428;
    /**
     * nav_edit and nav_file take 0x47d and 0x47e. nav_stages follows at 0x482, leaving 0x47f to
     * 0x481 unused in this class.
     */
    static final int nav_edit=0x7f09047d;
    static final int nav_file=0x7f09047e;
    static final int nav_stages=0x7f090482;
    /**
     * updateview holds the largest value in the file, 0x7f09056d, because 'u' sorts after 'n'.
     */
    static final int updateview=0x7f09056d;
}
