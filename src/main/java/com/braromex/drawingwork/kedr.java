/*
 * Gathers the drawing program's shared codes and sizes in one place. These cover dialog prompts,
 * message, key and mouse codes, figure, line, arrow and hatch types, paper formats, views,
 * drafting lengths and angles, plus a colour palette, a hatch-pattern table and a handful of
 * mutable static settings. Palet and mcolor are parallel arrays read by the same index, and the P_
 * constants are indexes into them. start() resets session flags held in Braromex, sets
 * little-endian byte order on the font buffers and re-enables every context menu entry; that byte
 * order only affects reads made after the call.
 */
package com.braromex.drawingwork;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Every member is static, so the class works as a namespace read as kedr.NAME, and making an
 * instance of it gains nothing.
 */
public class kedr {

	static final short ADDPRO=22;
	static final int APPLET=5;

	/**
	 * The ASK_ prompt codes are all distinct and run from 1 to 42, with no code holding 13, so a
	 * new prompt can take 13 or 43 without clashing with an existing one.
	 */
	static final int ASK_ADDProc3D=35;
	static final int ASK_CHANG_Model=7;
	static final int ASK_CHANG_RNet=6;
	static final int ASK_CRT_NOTACCEPTVAR=22;
	static final int ASK_DELOLDFILE=5; /*удалить старый базовый файл*/
	static final int ASK_DEL_CONDEN=33;
	static final int ASK_DEL_PAGE=29; /* удалить лист*/
	static final int ASK_DEL_PROJE=28; /* удалить проект*/
	static final int ASK_DEL_PROJE_CRT=1;
	static final int ASK_DEL_RNET=32;
	static final int ASK_DEL_SAVE=30;
	static final int ASK_DEL_SAVEPAGE=34;
	static final int ASK_DEL_SKETCH=31; /* удалить эскиз*/
	static final int ASK_DeletModel=39;
	static final int ASK_EQV_VARIABLE=23;
	static final int ASK_FirstSaveSTL=42;
	static final int ASK_GoLink=41;
	static final int ASK_INPRO_3D=16;
	static final int ASK_LONG_TIME=27;
	static final int ASK_MBP_BUSY3D=19;
	static final int ASK_MBP_BUSYGRAF=11;
	static final int ASK_MBP_BUSYRNET=10;
	static final int ASK_MBP_EQUIVAL=8;
	static final int ASK_MBP_FIXRNET=20;
	static final int ASK_NAME_DOC=2;
	static final int ASK_NEWVERS=18;
	static final int ASK_NOFILE=14;
	static final int ASK_OVERWRITE=3; /* нужно ли переписывать*/
	static final int ASK_PrintKDR=40;
	static final int ASK_RNT_ALTER=21;
	static final int ASK_RouteLen=38;
	static final int ASK_SAVE_RNet=4; /* запрос сохранения*/
	static final int ASK_SEW_SURF=24;
	static final int ASK_SKETCH_CORR=37;
	static final int ASK_Sht_FRAG=9;
	static final int ASK_TAB_NAME=15;
	static final int ASK_TPL_NAME=17;
	static final int ASK_TWO_RENDER=25;
	static final int ASK_UPDATE_EVOL=26;
	static final int ASK_UPDATE_Licese=36;
	static final int ASK_VERY_FRAG=12;

	/**
	 * ASP_A to ASP_C are 0, 1 and 2, and Nasp further down is 3, the count of these codes, so they
	 * fit as indexes into an array of length Nasp.
	 */
	static final int ASP_A=0;
	static final int ASP_B=1;
	static final int ASP_C=2;
	static final int ASSEMBLY=6;

	/**
	 * AV_ codes are not contiguous: they cover 0 to 12 and then 25 to 31, leaving 13 to 24 free,
	 * so an array indexed by them needs at least 32 slots.
	 */
	static final int AV_closeex=29;
	static final int AV_closefillex=28;
	static final int AV_closefillin=0;
	static final int AV_closein=1;
	static final int AV_cros=4;
	static final int AV_delta=11;
	static final int AV_deltafill=10;
	static final int AV_doubleslch=26;
	static final int AV_noarr=12;
	static final int AV_only=27;
	static final int AV_open30ex=30;
	static final int AV_open30in=2;
	static final int AV_open90ex=31;
	static final int AV_open90in=3;
	static final int AV_origincircle=9;
	static final int AV_punk=6;
	static final int AV_punkfill=5;
	static final int AV_punksfill=7;
	static final int AV_punksmall=8;
	static final int AV_slch=25;

	/**
	 * A_ codes run without gaps from 0 (A_intr) to 10 (A_base), eleven values in all, which is the
	 * value NtypA holds further down.
	 */
	static final int A_base=10;
	static final int A_cros=4; /*крестик*/
	static final int A_extr=1;
	static final int A_intr=0;
	static final int A_levextr=8;
	static final int A_levintr=7;
	static final int A_mark=6;
	static final int A_noarr=9;
	static final int A_only=5; /*одиночное*/
	static final int A_punk=3;
	static final int A_slch=2;

	static final int AllOver=3;
	static final int AxisSymHor=3;
	static final int AxisSymVert=4;
	static final int AxisX=0;
	static final int AxisXY=2;
	static final int AxisY=1;

	static final int BASE_PUNKT=1; /* базовая точка */
	/**
	 * ARGB int with alpha in the top byte; 0xff000000 is above Integer.MAX_VALUE, so as a Java int
	 * it reads as -16777216, the same bits android.graphics.Color uses for opaque black.
	 */
	static final int BLACK=0xff000000;
	static final int BM_GETCHECK=22;
	static final int BM_SETCHECK=23;
	static final int BM_SETIMAGE=24;
	/**
	 * These and the MF_ pair are booleans, not integer codes: MF_ENABLED and BST_UNCHECKED are the
	 * same true and false that start() stores in every idmelog and idmechek entry.
	 */
	static final boolean BST_CHECKED=true;
	static final boolean BST_UNCHECKED=false;
	static final int Beg_Dat=4;
	static final int CBN_EDITCHANGE=1;
	static final int CBN_SELENDOK=2;
	static final int CB_SETCURSEL=26;
	static final int CHART=4;
	static final int CIRC=5;
	static final int CLK_MBP=2;
	static final int CLK_RNT=1;
	static final char COD_Beating='\u008b';
	static final char COD_Feature='\u008d';
	static final char COD_bnom='\u0018';
	static final char COD_enom='\u001a';
	static final char COD_enter='\u001b';
	static final int CONUS=8;
	static final int CORN=3;
	static final int CROSS_LINE=8;
	/**
	 * Holds only the line-feed character U+000A, a single char, so text split or ended with it
	 * uses '\n' alone.
	 */
	static final char CR_LF='\n';

	/**
	 * CSym codes run 0 to 6 with CSymNo as 0, seven values, which is the value NCSym holds further
	 * down.
	 */
	static final int CSymCorn=6;
	static final int CSymGlue=3;
	static final int CSymHair=4;
	static final int CSymIntr=5;
	static final int CSymNo=0;
	static final int CSymSold=2;
	static final int CSymWeld=1;

	static final int CURS_DEF=0;
	static final int CURS_ORT=3;
	static final int CURS_PAR=2;
	static final int CURS_SYM=4;
	static final int CURS_X=0;
	static final int CURS_Y=1;
	static final int CURVE=5;
	static final int C_LD=3;
	static final int C_LU=2;
	static final int C_RD=0;
	static final int C_RU=1;

	/**
	 * Each of these is a single char compared by value; CodNoBadg is the zero char '\0'.
	 */
	static final char CodDiam='#'; // размер - Диаметр
	static final char CodDuga='\u00ab'; // размер - Дуга
	static final char CodNoBadg='\0';
	static final char CodQuadr='\u007f';
	static final char CodRadius='R'; // размер - Радиус
	static final char CodScrewM='M';
	static final int CouStage=6;

	static final int DAux01=1;
	static final int DAux02=2;
	static final int DAux03=3;
	static final int DAux04=4;
	static final int DIAMETR=2;
	static final int DIMEN_LIN=0;/* РАЗМЕРНАЯ ЛИНИЯ*/
	static final int DRAFT=3;

	static final int DSign00=0;
	static final int DSign01=1;
	static final int DSign02=2;
	static final int DSign03=3;
	static final int DSign04=4;
	static final int DSign05=5;
	static final int DSign06=6;
	static final int DSign07=7;
	static final int DSign08=8;
	static final int DSign09=9;
	static final int DSign10=10;
	static final int DSign11=11;
	static final int DSign12=12;
	static final int DSign13=13;
	static final int DSign14=14;
	static final int DSign15=15;
	static final int DSign16=16;

	/**
	 * Figure type codes are short, so storing an int result back into one needs a cast. The values
	 * are distinct but not contiguous: 1 to 12, then 20 (D_Level) and 24 (D_Dock).
	 */
	static final short D_Break=6;
	static final short D_Circ=2; // тип фигуры окружность
	static final short D_ConDen=11;
	static final short D_Disrupt=8;
	static final short D_Dock=24;
	static final short D_DugEll=9;
	static final short D_DugaC=3;
	static final short D_DugaT=4;
	static final short D_Ellips=10; // Эллипс
	static final short D_Frag=7; // тип фигуры фрагмент
	static final short D_Level=20;
	static final short D_Line=1; // тип фигуры линия
	static final short D_Polig=5;
	static final short D_Spline=12;

	static final int DefDens=75;
	static final int DefGabTxiX=100;

	static final int EA_Dopusk=6;
	static final int EA_Inscript=3;
	static final int EA_Remark=1;
	static final int EA_Section=4;
	static final int EA_Sheroh=5;
	static final int EA_Shtrich=2;
	static final int EA_TextRnt=0;
	static final int EA_Tzm3D=7;
	static final int EN_MAXTEXT=1;
	static final int ERR=1;
	static final int ERR_nornt=100;
	static final boolean EVOLVENT=true;

	/**
	 * EV_ codes cover 0 to 7 with no gaps.
	 */
	static final int EV_Base=4; // Основание 3D
	static final int EV_Bend=2; // Сгиб 3D
	static final int EV_Chord=6; // Аккорд 3D
	static final int EV_Pleat=3; // Складка 3D
	static final int EV_Relief=0; // Рельеф 3D
	static final int EV_Rib=5; // Ребро
	static final int EV_Seam=1; // Шов 3D
	static final int EV_Tuck=7;
	static final int EXTER=0;
	static final double ExtendGrad=0.0043754772334;

	static final int FASKA=7;
	/**
	 * Paper format codes from F_AUTO=0 to F_new=26 are distinct and cover every value from 0 to
	 * 26. That is 27 codes, the same number Nfo holds. F_A0 to F_A4 take 1 to 5, and the
	 * multiplied formats fill 6 upward.
	 */
	static final int F_A0=1;
	static final int F_A0x2=23;
	static final int F_A0x3=24;
	static final int F_A1=2;
	static final int F_A1x3=21;
	static final int F_A1x4=22;
	static final int F_A2=3;
	static final int F_A2x3=18;
	static final int F_A2x4=19;
	static final int F_A2x5=20;
	static final int F_A3=4;
	static final int F_A3x3=13;
	static final int F_A3x4=14;
	static final int F_A3x5=15;
	static final int F_A3x6=16;
	static final int F_A3x7=17;
	static final int F_A4=5;
	static final int F_A4x3=6;
	static final int F_A4x4=7;
	static final int F_A4x5=8;
	static final int F_A4x6=9;
	static final int F_A4x7=10;
	static final int F_A4x8=11;
	static final int F_A4x9=12;
	static final int F_AUTO=0;
	static final int F_cust=25;
	static final int F_new=26;
	static final int FirstHInd=2;
	static final float FirstHig=3.5F; // Стандартная первичная высота букв при создании файла
	static final short Fitting=26;
	static final int GEN_LINE=1;

	/**
	 * These GOST_ lengths are final and fixed, unlike the GOST_ settings further down, which are
	 * plain statics that can be reassigned while the program runs.
	 */
	static final float GOST_HiDevia=0.0025F;
	static final float GOST_Lbroken=6.4F;
	static final float GOST_LoDevia=0.015F;
	static final float GOST_Lsection=15.0F; // длина шаблона линии разреза
	static final float GOST_Rkontsher=2.1F;
	static final float GOST_SheExtent=14.0F;
	static final float GOST_SheIndent=7.0F;
	static final float GOST_Vector=5.0F; // длина вектора в мм.
	static final float GOST_baselin=1.24F;
	static final float GOST_cross=12.0F;
	/**
	 * 2.3561945 is 3*PI/4 rounded to float, three times g45 below.
	 */
	static final float GOST_fract=2.3561945F; // 135 градусов в радианах
	static final float GOST_highsher=1.5F;
	static final float GOST_leftfild=20.0F;
	static final float GOST_minsize=20.0F;
	static final float GOST_stepSht=2.5F;
	static final int GetSystemMetrics_SM_CYVSCROLL=10;

	static final int HR_ISOhoriz=8;
	static final int HR_ISOmove=7;
	static final int HR_ISOtarget=6;
	static final int HR_ISOvert=9;
	static final int HR_circl=1;
	static final int HR_delta=2;
	static final int HR_quadr=3;
	static final int HR_see=5;
	static final int HR_shelf=0;
	static final int HR_store=4;

	/**
	 * HT codes are shorts from 0 (HT18) to 9 (HT400), ten consecutive values.
	 */
	static final short HT100=5;
	static final short HT140=6;
	static final short HT18=0;
	static final short HT200=7;
	static final short HT25=1;
	static final short HT280=8;
	static final short HT35=2;
	static final short HT400=9;
	static final short HT50=3;
	static final short HT70=4;

	static final int HeightPoint=8; // Высота номера реперной точки
	static final int HeightPointb=10;
	static final int HeightSNum=6;
	static final int HeightSNumb=12;
	static final int INBOX=7;
	static final int INTER=1;

	/**
	 * Eight consecutive codes 0 to 7, the same count as Nirr=8.
	 */
	static final int IRR_0=0;
	static final int IRR_1=1;
	static final int IRR_2=2;
	static final int IRR_3=3;
	static final int IRR_4=4;
	static final int IRR_5=5;
	static final int IRR_6=6;
	static final int IRR_7=7;

	/**
	 * Format codes run from 0 (I_AUTO) to 14 (I_cust) with no gaps; I_4A0 and I_2A0 take 1 and 2,
	 * ahead of I_A0=3.
	 */
	static final int I_2A0=2;
	static final int I_4A0=1;
	static final int I_A0=3;
	static final int I_A1=4;
	static final int I_A10=13;
	static final int I_A2=5;
	static final int I_A3=6;
	static final int I_A4=7;
	static final int I_A5=8;
	static final int I_A6=9;
	static final int I_A7=10;
	static final int I_A8=11;
	static final int I_A9=12;
	static final int I_AUTO=0;
	static final int I_cust=14;

	static final int KolPage=2; // Количество страниц на экране
	static final int LBN_DBLCLK=10;
	static final int LBUFSPC=2048;
	static final int LEN_ARC=4;
	static final int LEVEL=6;
	static final int LHEADSPC=2048;
	static final int LHEAD_ARY=8;
	static final int LNAMDIR=1028;
	static final int LNAMFILE=1028;
	static final int LNamCDN=8;
	static final int LNamSht=6;
	static final int LSTRnt=260;
	static final int Lbu=780;
	static final int Lcddir=4;
	static final int Lcdfil=4;
	static final int LenCom=32; // Длина командной строки
	static final int LenMsgUndo=20; // Длина сообщения в строке UNDO
	/**
	 * 65534 is MAXunsignes minus one, just under the largest unsigned 16-bit value.
	 */
	static final int LevelSht=65534;
	static final int ListPageWid=80;
	static final int Lmsg=1024;
	static final int LongSIZE=4;
	static final int MARK=21;
	/**
	 * Equals Float.MAX_VALUE; likewise MAXreal equals Double.MAX_VALUE and MAXint equals
	 * Integer.MAX_VALUE, 2^31-1.
	 */
	static final float MAXfloat=3.4028235E+38F; // максимальное число
	static final int MAXint=0x7fffffff;
	/**
	 * 4294967294 is 2^32-2, which is over Integer.MAX_VALUE, hence the long type and L suffix.
	 */
	static final long MAXnum=4294967294L; // 0xfffffffe
	static final int MAXpoint=5;
	static final double MAXreal=1.7976931348623157E+308;
	/**
	 * 2^16-1, the largest unsigned 16-bit value; it does not fit a Java short, whose maximum is
	 * 32767.
	 */
	static final int MAXunsignes=65535;
	static final boolean MF_ENABLED=true;
	static final boolean MF_GRAYED=false;
	static final float MINfloat=0.00095F; // минимальное число типа float

	/**
	 * MK_ values are distinct powers of two, so several can share one int through | and be tested
	 * with &. For example, MK_CONTROL|MK_LBUTTON is 1|8 = 9, and 9 & MK_SHIFT is 0.
	 */
	static final int MK_CONTROL=1;
	static final int MK_LBUTTON=8;
	static final int MK_MBUTTON=32;
	static final int MK_MENU=4;
	static final int MK_RBUTTON=16;
	static final int MK_SHIFT=2;

	static final double MaxMashtab=2500;
	static final int MaxNamIden=256;
	static final int MaxPr=6;
	static final int MaxPunktCon=4;
	static final int MaxUndoNoSave=30;
	static final int NArrDef=4;
	static final int NCSym=7;
	/**
	 * Not final, so it starts at 0 and is shared by every reader of kedr; any assignment changes
	 * it for all of them.
	 */
	static int NConDen;
	static final int NHRemark=10;
	static final int NLastF=7;
	static final int NShepar=3;
	/**
	 * 18, the number of entries in the Shtrich table below, indexes 0 to 17.
	 */
	static final int NSht=18;
	static final int NULL_LINE=0;
	static final int NULL_LINE_SPC=15;
	static final int Nasp=3;
	static final int Nbadg=6;
	static final int Nblk=13;
	static final int NcursR=5;
	static final int Nel_pol=56;
	static final byte NewSpc=1;
	static final int Nfo=27;
	static final int Nirr=8;
	static final int NmsgUndo=48;
	static final int NoVisl=2;
	static final int Nscale=7;
	static final int Nspl=168;
	static final int NtypA=11;
	static final int NtypeL=10;
	static final int NtypeP=10;
	static final int NtypeR=7;
	static final int OUTBOX=8;
	static final byte OpenSpc=2;
	static final int PLEAT=6;
	static final int PRINT=9;

	/**
	 * PR_ codes are distinct and cover 1 to 43 except 14, which is 42 codes in all.
	 */
	static final int PR_Aff3D=23;
	static final int PR_Aspect=18;
	static final int PR_AuxLine=9;
	static final int PR_Brus=8;
	static final int PR_Chord=25;
	static final int PR_ConDen=10;
	static final int PR_Copy=29;
	static final int PR_Crv=14;
	static final int PR_Cstl=21;
	static final int PR_Dock=34;
	static final int PR_Epa=28;
	static final int PR_Evol=11;
	static final int PR_Exclus=38;
	static final int PR_Fabric=26;
	static final int PR_Fic=24;
	static final int PR_FileSTL=41;
	static final int PR_Fit=20;
	static final int PR_Fitting=43;
	static final int PR_Fragm=4;
	static final int PR_Group=27;
	static final int PR_IDock=40;
	static final int PR_InPRO=2;
	static final int PR_InsKon=13;
	static final int PR_InsRenum=31;
	static final int PR_Lat=22;
	static final int PR_LayColor=39;
	static final int PR_Layers=37;
	static final int PR_Modul=42; /* модуль*/
	static final int PR_ParPRO=1;
	static final int PR_ParPROSav=16;
	static final int PR_Parent=30;
	static final int PR_Psl=12;
	static final int PR_Psy=19;
	static final int PR_SSL=32;
	static final int PR_SSP=33;
	static final int PR_Sect=17;
	static final int PR_Stp=3;
	static final int PR_Template=5;
	static final int PR_TplHead=6;
	static final int PR_TplTabl=7;
	static final int PR_Tuck=15;
	static final int PR_TurnSolid=35;
	static final int PR_Vol3D=36;

	static final int PS_GRAK=3;
	static final int PS_GRAS=4;
	static final int PS_KONT=2;
	static final int PS_PRO=1;
	static final int PS_VERS=5;

	// номера цветов в палитре
	static final int P_BLACK=0;
	/**
	 * Indexes into Palet and mcolor: P_CREAM=16 selects the cream entry and P_WHITE=15 selects
	 * WHITE. Any new index must be checked against the order of those two arrays.
	 */
	static final int P_CREAM=16;
	static final int P_CYAN=3;
	static final int P_DARKGRAY=8;
	static final int P_GREEN=2;
	static final int P_LIGHTGRAY=7;
	static final int P_LIGHTRED=12;
	static final int P_WHITE=15;

	static final float PiM=10.0F;
	static final int RADIUS=1;
	/**
	 * 0xffffffff is -1 as a Java int, the same value WHITE holds.
	 */
	static final int RGB_NOFIX=0xffffffff;
	static final int ROUTE=4;
	static final int R_NET=2;
	static final short RouteLen=23; // Максимальное число точек в маршруте

	static final int SB_BOTTOM=8;
	static final int SB_CTL=3;
	static final int SB_HORZ=1;
	static final int SB_LINEDOWN=2;
	static final int SB_LINEUP=1;
	static final int SB_PAGEDOWN=4;
	static final int SB_PAGEUP=3;
	static final int SB_THUMBPOSITION=5;
	static final int SB_THUMBTRACK=6;
	static final int SB_TOP=7;
	static final int SB_VERT=2;

	static final int SCREW_LINE=7;
	static final int SC_CLOSE=1;
	static final int SC_RESTORE=2;
	static final int SHTRI=2;
	static final int SIZE_MAXIMIZED=1;
	static final int SP_DICK_LINE=5;/* ТОЛСТАЯ ШТРИХ ПУНКТИРНАЯ*/
	static final int SP_DUBL_LINE=6;/*ДВОЙНОЙ ШТРИХПУНКТИР*/
	static final int SP_TINK_LINE=4;/* ТОНКАЯ ШТРИХ ПУНКТИРНАЯ*/
	static final int STRICH_LINE=3;/*Линия штрихов*/
	static final int STRSCR_LINE=9;
	static final int Sht001=1;
	static final int ShtUsr=13;
	static final int Shtrich_gradient=14;
	static final int Shtrich_gradient1=15;
	static final int Shtrich_gradient2=16;
	static final int Shtrich_gradient3=17;
	static final int SignBit=11;
	static final float Step_DASH=12.0F;
	static final float Step_DOT=4.0F;
	static final int SutHalf=2; /* область частично сформирована при FillSut*/
	static final int SutMade=1; /* область сформирована при FillSut*/
	static final int SutNo=0; /* область не определена при FillSut*/
	/**
	 * Seven characters, so valid indexes are 0 to 6; charAt with 7 or more throws
	 * StringIndexOutOfBoundsException.
	 */
	static final String SymRazmer="LRDUACV";

	static final int TAB_ban=3;
	static final int TAB_par=1;
	static final int TAB_str=2;
	static final int TAB_tab=0;
	static final int TINK_LINE=2;/*Тонкая линия*/
	static final int TK_First=1;
	static final int TK_Second=2;
	static final int Tabm=2;
	static final int Tabp=3;
	static final int UKLON=9;
	static final boolean V3D=true;

	static final int VAR_arg=4;
	static final int VAR_chr=3;
	static final int VAR_dub=2;
	static final int VAR_fun=0;
	static final int VAR_int=1;

	/**
	 * VK_ codes are plain numbers, not bit flags. VK_CONTROL is 1 and VK_SHIFT is 2, but VK_MENU
	 * is 3, so these codes are compared with == and never combined with |.
	 */
	static final int VK_CONTROL=1;
	static final int VK_DOWN=24;
	static final int VK_F1=27;
	static final int VK_LBUTTON=4;
	static final int VK_LEFT=21;
	static final int VK_MBUTTON=6;
	static final int VK_MENU=3;
	static final int VK_NEXT=26;
	static final int VK_NUMPAD1=28;
	static final int VK_NUMPAD2=29;
	static final int VK_NUMPAD3=30;
	static final int VK_NUMPAD4=31;
	static final int VK_NUMPAD5=32;
	static final int VK_NUMPAD6=33;
	static final int VK_PRIOR=25;
	static final int VK_RBUTTON=5;
	static final int VK_RIGHT=22;
	static final int VK_SHIFT=2;
	static final int VK_UP=23;

	/**
	 * Six view directions, 0 to 5 with no gaps.
	 */
	static final int VP_Back=1;
	static final int VP_Bottom=5;
	static final int VP_Front=0;
	static final int VP_Left=2;
	static final int VP_Right=3;
	static final int VP_Top=4;

	static final short VersKDS=0x01;
	static final int VersPKD=5;
	static final short VersSTLDat=0x04;
	/**
	 * 0x0139 is 313 and VersStrucOld, 0x0138, is 312, exactly one lower.
	 */
	static final short VersStruc=0x0139; // версия Структуры описания элемента графики
	static final short VersStrucOld=0x0138; // предыдущая версия Структуры описания элемента графики

	static final int Vie_=0;
	static final int Vie_3D=9;
	static final int Vie_back=6;
	static final int Vie_bottom=5;
	static final int Vie_fragm=8;
	static final int Vie_front=1;
	static final int Vie_left=3;
	static final int Vie_right=4;
	static final int Vie_sect=10;
	static final int Vie_solid=11;
	static final int Vie_text=7;
	static final int Vie_top=2;
	static final int Visl=1;
	static final int WHITE=0xffffffff;

	/**
	 * WM_CREATE and WM_INITDIALOG share the value 1, so a single switch over these codes cannot
	 * list both as separate case labels; Java rejects duplicate case constants.
	 */
	static final int WM_CLOSE=22;
	static final int WM_COMMAND=3;
	static final int WM_CREATE=1;
	static final int WM_DESTROY=21;
	static final int WM_HSCROLL=8;
	static final int WM_INITDIALOG=1;
	static final int WM_KEYDOWN=12;
	static final int WM_LBUTTONDOWN=6;
	static final int WM_LBUTTONUP=7;
	static final int WM_MBUTTONDOWN=17;
	static final int WM_MDIACTIVATE=19;
	static final int WM_MDIGETACTIVE=20;
	static final int WM_MOUSEMOVE=5;
	static final int WM_MOUSEWHEEL=10;
	static final int WM_NCMOUSEMOVE=16;
	static final int WM_PAINT=2;
	static final int WM_RBUTTONDBLCLK=13;
	static final int WM_RBUTTONDOWN=14;
	static final int WM_RBUTTONUP=15;
	static final int WM_SIZE=4;
	static final int WM_SYSCOMMAND=18;
	static final int WM_StartCMENU=11;
	static final int WM_VSCROLL=9;
	static final int WS_GETENABLED=25;

	static final int WidthPoint=8; // Ширина окружности для номера реперной точки
	static final int WidthPointb=10;
	static final int WidthSNum=5;
	static final int WidthSNumb=10;
	/**
	 * The two zoom factors are reciprocals: 0.8 × 1.25 = 1, so one step out after one step in
	 * returns to the starting scale, give or take double rounding.
	 */
	static final double ZoomDimin=.8; // Множитель удаления
	static final double ZoomMagni=1.25; // Множитель приближения

	/**
	 * Comparison codes 1 to 4; 0 is not one of them.
	 */
	static final int _GE_=4;
	static final int _GT_=3;
	static final int _LE_=2;
	static final int _LT_=1;

	static final long basetime=1261440000L;
	static final int border=5;
	static final int cDigit=2;
	/**
	 * sqrt(3)/2 rounded to float, which is the cosine of g30 further down.
	 */
	static final float cos30=0.8660254F; // число cos(pi/6)
	/**
	 * dd and hh are Android string-resource ids from R.string, ints that name a text rather than
	 * holding it. The Shtrich table below passes these same two ids, MSTR1063 and MSTR1064,
	 * directly.
	 */
	static final int dd=R.string.MSTR1063;

	/**
	 * et_ codes cover 0 to 11 with no gaps, twelve values.
	 */
	static final int et_Applet=8;
	static final int et_Assembly=9; // Режимы для узла
	static final int et_BasePunkt=4; // Базовые точки в навигаторе
	static final int et_Chart=7;
	static final int et_Draft=5;
	static final int et_Edit=2;
	static final int et_File=1;
	static final int et_Navigat=0; // номер строки навигатора
	static final int et_Plates=10;
	static final int et_Proect=11; // проект
	static final int et_RNet=6;
	static final int et_Stages=3;

	/**
	 * Resource ids again, turned into text through Context.getString or Resources.getString; the
	 * series has no etap7 or etap8.
	 */
	static final int etap1=R.string.MSTR1022;
	static final int etap2=R.string.MSTR1024;
	static final int etap3=R.string.MSTR1023;
	static final int etap4=R.string.MSTR1025;
	static final int etap5=R.string.MSTR1026;
	static final int etap6=R.string.MSTR1027;
	static final int etap9=R.string.MSTR1030;

	/**
	 * Float radians for 15, 30 and 45 degrees; grad10, grad120 and grad30 below are double radians
	 * for 10, 120 and 30 degrees.
	 */
	static final float g15=0.2617994F; // число PI/12
	static final float g30=0.5235988F; // число PI/6
	static final float g45=0.7853982F; // число PI/4
	static final double grad10=0.17453292519943295; // число PI/18
	static final double grad120=2.0943951023931953; // число PI*2/3
	static final double grad30=0.5235987755982988; // число PI/6
	static final int headhigh=35;
	static final int hh=R.string.MSTR1064;
	static final int hitSymTab=R.string.MSTR1138;
	static final int idDecorCDN=55001;
	static final int idNewCDN=1001;

	/**
	 * input codes run 1 to 9 with no gaps and no zero value.
	 */
	static final int inputControlPunkt=1;
	static final int inputControlRotat=2;
	static final int inputDisrupt=4;
	static final int inputGradient=7;
	static final int inputModel=5;
	static final int inputModul=9;
	static final int inputNameTabl=6;
	static final int inputPoint=8;
	static final int inputSearch=3;

	static final int nFONT=4;
	static final int nREG=4;
	static final int nSF=10;
	/**
	 * Equal to Math.PI, 2*Math.PI and Math.PI/2 in double precision.
	 */
	static final double pi=3.141592653589793; // число PI
	static final double pi2=6.283185307179586; // число 2PI
	static final double pi_2=1.5707963267948966; // число PI/2

	/**
	 * sys codes cover 0 to 7, eight values, with sysnormal as 0.
	 */
	static final int sysdown=7;
	static final int sysfull=3;
	static final int sysjampleft=5;
	static final int sysjampright=4;
	static final int sysnormal=0;
	static final int sysup=6;
	static final int sysupleft=1;
	static final int sysupright=2;

	/**
	 * sqrt(3.4028235E38) is about 1.8446743E19, so a value no larger than MAXfloats can be squared
	 * without leaving the float range. Math.sqrt returns a double, which is cast to float before
	 * 1F is subtracted.
	 */
	static final float MAXfloats=(float)Math.sqrt(MAXfloat)-1F; // квадратный корень из MAXfloat
	/**
	 * From here the fields are not final. They start at these values, can be reassigned while the
	 * program runs, and any change is seen by every reader of kedr.
	 */
	static float testzone=15F; // зона для двойного клика
	static short dXmbp=3;
	static short dYmbp=3;
	static short dXrnt=5;
	static short dYrnt=5;
	static short iWmbp=1;
	static short hBirka=24;

	/**
	 * Public, unlike the package-private fields around it, so code outside
	 * com.braromex.drawingwork can read and set it.
	 */
	public static boolean RnetFrame=false;

	// параметры ГОСТ, изменяемые при настройке
	static float GOST_Sline=0.6F; // Сплошная основная
	/**
	 * GOST_Tline starts at 0.25, the same amount the stroke and gap limits below subtract or add.
	 * Those limits use the literal 0.25F, so they are fixed when kedr loads and do not follow a
	 * later change to GOST_Tline.
	 */
	static float GOST_Tline=0.25F; // Тонкая
	static float GOST_Dline=0.5F;
	static float GOST_fild=5.0F;
	/**
	 * Worked values: GOST_StLshtmin is 1.75, GOST_StLshtmax 7.75, GOST_StLintmin 1.25 and
	 * GOST_StLintmax 2.25. Each shtmin/shtmax limit is a length minus 0.25, and each intmin/intmax
	 * limit is a length plus 0.25.
	 */
	static float GOST_StLshtmin=2.0F-0.25F;
	static float GOST_StLshtmax=8.0F-0.25F;
	static float GOST_StLintmin=1.0F+0.25F;
	static float GOST_StLintmax=2.0F+0.25F;
	static float GOST_SPLshtmin=5.0F-0.25F;
	static float GOST_SPLshtmax=30.0F-0.25F;
	static float GOST_SPLintmin=0.25F+3.0F;
	static float GOST_SPLintmax=0.25F+5.0F;
	static float GOST_SSLshtmin=3.0F-0.25F;
	static float GOST_SSLshtmax=8.0F-0.25F;
	static float GOST_SSLintmin=3.0F+0.25F;
	static float GOST_SSLintmax=0.25F+4.0F;
	static float GOST_SDLshtmin=5.0F-0.25F;
	static float GOST_SDLshtmax=30.0F-0.25F;
	static float GOST_SDLintmin=4.0F+0.25F;
	static float GOST_SDLintmax=6.0F+0.25F;
	/**
	 * 0.5 - 0.25 gives 0.25.
	 */
	static float GOST_Lpunkt=0.5F-0.25F;
	/**
	 * 0.6 × 1.5 gives about 0.9. It is built from the literal 0.6, not from GOST_Sline, so a later
	 * change to GOST_Sline leaves this value as it was.
	 */
	static float GOST_Wbroken=0.6F*1.5F;

	// цвета палитры
	static final int BLUE=Color.argb(255, 0, 0, 170);
	/**
	 * Color.argb packs alpha, red, green and blue into one int from the high byte down; GREEN's
	 * 255, 0, 170, 0 gives 0xFF00AA00. These are method calls, not compile-time constants, so they
	 * are filled in during class initialisation in text order.
	 */
	static final int GREEN=Color.argb(255, 0, 170, 0);
	static final int CYAN=Color.argb(255, 0, 170, 170);
	static final int RED=Color.argb(255, 170, 0, 0);
	static final int MAGENTA=Color.argb(255, 170, 0, 170);
	static final int BROWN=Color.argb(255, 170, 85, 0);
	static final int LIGHTGRAY=Color.argb(255, 170, 170, 170);
	static final int DARKGRAY=Color.argb(255, 85, 85, 85);
	static final int LIGHTBLUE=Color.argb(255, 85, 85, 255);
	static final int LIGHTGREEN=Color.argb(255, 85, 255, 85);
	static final int LIGHTCYAN=Color.argb(255, 85, 255, 255);
	static final int LIGHTRED=Color.argb(255, 255, 85, 85);
	static final int LIGHTMAGENTA=Color.argb(255, 255, 85, 255);
	static final int YELLOW=Color.argb(255, 255, 255, 85);

	/**
	 * 18 colours, where entry i is named mcolor[i] and the P_ constants pick entries by index. The
	 * last entry, 0, has alpha zero and so is fully transparent. Java rejects a forward reference
	 * by simple name in a static initializer, so the named colours used here must stay declared
	 * above this array.
	 */
	static final int [] Palet={
				BLACK,
				BLUE,
				GREEN,
				CYAN,
				RED,
				MAGENTA,
				BROWN,
				LIGHTGRAY,
				DARKGRAY,
				LIGHTBLUE,
				LIGHTGREEN,
				LIGHTCYAN,
				LIGHTRED,
				LIGHTMAGENTA,
				YELLOW,
				WHITE,
				Color.argb(255, 255,255,204),	 /* кремовый */
				0	 /* прозрачный */
				};
	/**
	 * Same length and order as Palet, 18 names, so mcolor[P_CREAM] is "CREAM". Adding a colour to
	 * one array without the other breaks the index match for every later entry.
	 */
	static final String[] mcolor={
			 "BLACK",
			 "BLUE",
			 "GREEN",
			 "CYAN",
			 "RED",
			 "MAGENTA",
			 "BROW",
			 "LIGHTGRAY",
			 "DARKGRAY",
			 "LIGHTBLUE",
			 "LIGHTGREEN",
			 "LIGHTCYAN",
			 "LIGHTRED",
			 "LIGHTMAGENTA",
			 "YELLOW",
			 "WHITE",
			 "CREAM",
			 "TRANSPARENT"
	 };
	/**
	 * Aliases for palette entries: RGB_FIX_1 equals Palet[14] (YELLOW) and RGB_FIX_2 equals
	 * Palet[13] (LIGHTMAGENTA).
	 */
	static final int RGB_FIX_1=YELLOW;
	static final int RGB_FIX_2=LIGHTMAGENTA;
	static final WPARAM IMAGE_ICON=null;

	/**
	 * Eighteen hatch entries whose first two arguments repeat their own position 0 to 17, so
	 * Shtrich[k] describes pattern k. Entry 13 matches ShtUsr, and 14 to 17 match the
	 * Shtrich_gradient codes. The table is built once, when kedr is first loaded.
	 */
	static final shtrichstru [] Shtrich={
			 new shtrichstru(0,0,30F,30F,0,0,0f, 0,0,0f,R.string.MSTR1065),
			 new shtrichstru(1,1,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1066),
			 new shtrichstru(2,2,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1067),
			 new shtrichstru(3,3,30F,30F,0,R.string.MSTR1064,2.5F, 0,0,0f,  R.string.MSTR1068),
			 new shtrichstru(4,4,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1069),
			 new shtrichstru(5,5,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1070),
			 new shtrichstru(6,6,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1071),
			 new shtrichstru(7,7,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,5F, R.string.MSTR1072),
			 new shtrichstru(8,8,30F,30F,0,R.string.MSTR1064,2.5F, 0,0,0f,  R.string.MSTR1073),
			 new shtrichstru(9,9,30F,30F,3,R.string.MSTR1063,g45, 0,R.string.MSTR1064,2.5F, R.string.MSTR1074),
			 new shtrichstru(10,10,30F,30F,0,0,0f, 0,0,0f,  R.string.MSTR1075),
			 new shtrichstru(11,11,30F,30F,0,R.string.MSTR1064,1.25F, 0,0,0f,  R.string.MSTR1076),
			 new shtrichstru(12,12,30F,30F,0,R.string.MSTR1064,1.25F, 0,0,0f,  R.string.MSTR1077),
			 new shtrichstru(13,13,30F,30F,0,R.string.MSTR1078,2.5F,0,R.string.MSTR1079,2.5F,R.string.MSTR1080),
			 // градиентные заливки
			 new shtrichstru(14,14,30F,30F,0,R.string.MSTR1081_,0f,0,0,0f,R.string.MSTR1081),
			 new shtrichstru(15,15,30F,30F,0,R.string.MSTR1081_,0f,3,R.string.MSTR1063,g45, R.string.MSTR1082),
			 new shtrichstru(16,16,30F,30F,0,R.string.MSTR1083_,0f,0,R.string.MSTR1083_2,1F, R.string.MSTR1083),
			 new shtrichstru(17,17,30F,30F,0,R.string.MSTR1084_,0f,0,R.string.MSTR1084_2,1F, R.string.MSTR1084)
	 };

	/**
	 * Two 4 by 4 ByteBuffer arrays; final fixes only the outer array references, and all 16 slots
	 * of each start as null because start() does not fill them.
	 */
	static final ByteBuffer [][] allfontA=new ByteBuffer[4][4];
	static final ByteBuffer [][] allfontB=new ByteBuffer[4][4];

	/* Установка настроек режима */
	public static void start() {
		// Puts the session flags in Braromex back to their start values, sets the font byte order
		// and calls Gost.setGOST(). It then marks every context menu item enabled and unchecked.
		// That last loop follows the shape of idmelog, so idmechek must have at least as many
		// rows, each at least as long as the matching idmelog row, or
		// ArrayIndexOutOfBoundsException is thrown.
		Braromex.curact=false;			/* нет активности */
		Braromex.iskedr=false; 			/* нет активности меню */
		Braromex.etmenu=0;
		Braromex.zoom=1; 				/* нет увеличения */
		Braromex.ZoomClick=false;
		Braromex.hwndESC=null;
		// Set to a one-space string, not an empty one, so isEmpty() on either field is false after
		// start().
		Braromex.skuPurchase=" ";
		Braromex.sku3D=" ";
		Braromex.Main.MsgFatalError=null;
		Braromex.Main.startBilling=false;
		Braromex.postponement=null;
		Braromex.menulock=false;
		Braromex.lockchangedialog=false;
		Braromex.onpause=false;
		Braromex.closeupdate=0;
		Braromex.hlp_asfitting=false;
		
		// A new int_ replaces the earlier object, so any reference to the old one held elsewhere
		// no longer sees changes made through ToolRNet.nvar.
		ToolRNet.nvar=new int_();
		// порядок байтов шрифтов
		fontsA1.font_A1.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A2.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A3.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A4.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A5.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A6.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2.font_A7.order(ByteOrder.LITTLE_ENDIAN);
		fontsA1.font_A9.order(ByteOrder.LITTLE_ENDIAN);
		fontsB1.font_B1.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B2.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B3.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B4.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B5.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B6.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2.font_B7.order(ByteOrder.LITTLE_ENDIAN);
		fontsB1.font_B9.order(ByteOrder.LITTLE_ENDIAN);
		fontsA1iso.font_A1iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2iso.font_A2iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsA3iso.font_A3iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsA3iso.font_A4iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsA2iso.font_A6iso.order(ByteOrder.LITTLE_ENDIAN);
		fontA10iso.font_A7iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsA3iso.font_A8iso.order(ByteOrder.LITTLE_ENDIAN);
		fontA10iso.font_A10iso.order(ByteOrder.LITTLE_ENDIAN);
		
		// The B iso buffers mirror the A iso ones above one for one, eight each; no A5iso, B5iso,
		// A9iso or B9iso buffer is set here.
		fontsB1iso.font_B1iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2iso.font_B2iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsB3iso.font_B3iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsB3iso.font_B4iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsB2iso.font_B6iso.order(ByteOrder.LITTLE_ENDIAN);
		fontB10iso.font_B7iso.order(ByteOrder.LITTLE_ENDIAN);
		fontsB3iso.font_B8iso.order(ByteOrder.LITTLE_ENDIAN);
		fontB10iso.font_B10iso.order(ByteOrder.LITTLE_ENDIAN);

		Gost.setGOST();
// включить все в контекстном меню		
		for(int i=0;i<ContextMenu.idmelog.length;i++)	for(int j=0;j<ContextMenu.idmelog[i].length;j++)	 {ContextMenu.idmelog[i][j]=true; ContextMenu.idmechek[i][j]=false;}
		
	}
}
