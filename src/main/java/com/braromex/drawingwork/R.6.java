package com.braromex.drawingwork;

public final class R {

    public static final class string {
        private string() {}

        public static final int MSTR527 = 0x7f12054d;

        public static final int MSTR528 = 0x7f12054e;

        public static final int MSTR529 = 0x7f12054f;

        public static final int MSTR530 = 0x7f120550;

        public static final int MSTR531 = 0x7f120551;

        public static final int MSTR532 = 0x7f120552;

        public static final int MSTR533 = 0x7f120553;

        public static final int MSTR534 = 0x7f120554;

        public static final int MSTR535 = 0x7f120555;

        public static final int MSTR536 = 0x7f120556;

        public static final int MSTR537 = 0x7f120557;

        public static final int MSTR538 = 0x7f120558;

        public static final int MSTR539 = 0x7f120559;

        public static final int MSTR540 = 0x7f12055a;

        public static final int MSTR541 = 0x7f12055b;

        public static final int MSTR542 = 0x7f12055c;

        public static final int MSTR543 = 0x7f12055d;

        public static final int MSTR544 = 0x7f12055e;

        public static final int MSTR545 = 0x7f12055f;

        public static final int MSTR546 = 0x7f120560;

        public static final int MSTR547 = 0x7f120561;

        public static final int MSTR548 = 0x7f120562;

        public static final int MSTR549 = 0x7f120563;

        public static final int MSTR550 = 0x7f120564;

        public static final int MSTR551 = 0x7f120565;

        public static final int MSTR552 = 0x7f120566;

        public static final int MSTR553 = 0x7f120567;

        public static final int MSTR554 = 0x7f120568;

        public static final int MSTR555 = 0x7f120569;

        public static final int MSTR556 = 0x7f12056a;

        public static final int MSTR557 = 0x7f12056b;

        public static final int MSTR558 = 0x7f12056c;

        public static final int MSTR559 = 0x7f12056d;

        public static final int MSTR560 = 0x7f12056e;

        public static final int MSTR561 = 0x7f12056f;

        public static final int MSTR562 = 0x7f120570;

        public static final int MSTR563 = 0x7f120571;

        public static final int MSTR564 = 0x7f120572;

        public static final int MSTR565 = 0x7f120573;

        public static final int MSTR566 = 0x7f120574;

        public static final int MSTR567 = 0x7f120575;

        public static final int MSTR568 = 0x7f120576;

        public static final int MSTR569 = 0x7f120577;

        public static final int MSTR571 = 0x7f120578;

        public static final int MSTR572 = 0x7f120579;

        public static final int MSTR573 = 0x7f12057a;

        public static final int MSTR574 = 0x7f12057b;

        public static final int MSTR575 = 0x7f12057c;

        public static final int MSTR577 = 0x7f12057d;

        public static final int MSTR578 = 0x7f12057e;

        public static final int MSTR579 = 0x7f12057f;

        public static final int MSTR580 = 0x7f120580;

        public static final int MSTR581 = 0x7f120581;

        public static final int MSTR582 = 0x7f120582;

        public static final int MSTR583 = 0x7f120583;

        public static final int MSTR584 = 0x7f120584;

        public static final int MSTR585 = 0x7f120585;

        public static final int MSTR586 = 0x7f120586;

        public static final int MSTR587 = 0x7f120587;

        public static final int MSTR588 = 0x7f120588;

        public static final int MSTR589 = 0x7f120589;

        public static final int MSTR590 = 0x7f12058a;

        public static final int MSTR591 = 0x7f12058b;

        public static final int MSTR592 = 0x7f12058c;

        public static final int MSTR593 = 0x7f12058d;

        public static final int MSTR594 = 0x7f12058e;

        public static final int MSTR596 = 0x7f12058f;

        public static final int MSTR604 = 0x7f120590;

        public static final int MSTR605 = 0x7f120591;

        public static final int MSTR606 = 0x7f120592;

        public static final int MSTR607 = 0x7f120593;

        public static final int MSTR608 = 0x7f120594;

        public static final int MSTR609 = 0x7f120595;

        public static final int MSTR611 = 0x7f120596;

        public static final int MSTR612 = 0x7f120597;

        public static final int MSTR613 = 0x7f120598;

        public static final int MSTR614 = 0x7f120599;

        public static final int MSTR615 = 0x7f12059a;

        public static final int MSTR616 = 0x7f12059b;

        public static final int MSTR617 = 0x7f12059c;

        public static final int MSTR618 = 0x7f12059d;

        public static final int MSTR619 = 0x7f12059e;

        public static final int MSTR649 = 0x7f12059f;

        public static final int MSTR650 = 0x7f1205a0;

        public static final int MSTR651 = 0x7f1205a1;

        public static final int MSTR653 = 0x7f1205a2;

        public static final int MSTR654 = 0x7f1205a3;

        public static final int MSTR656 = 0x7f1205a4;

        public static final int MSTR660 = 0x7f1205a5;

        public static final int MSTR661 = 0x7f1205a6;

        public static final int MSTR662 = 0x7f1205a7;

        public static final int MSTR663 = 0x7f1205a8;

        public static final int MSTR664 = 0x7f1205a9;

        public static final int MSTR667 = 0x7f1205aa;

        public static final int MSTR669 = 0x7f1205ab;

        public static final int MSTR670 = 0x7f1205ac;

        public static final int MSTR671 = 0x7f1205ad;

        public static final int MSTR672 = 0x7f1205ae;

        public static final int MSTR673 = 0x7f1205af;

        public static final int MSTR674 = 0x7f1205b0;

        public static final int MSTR675 = 0x7f1205b1;

        public static final int MSTR677 = 0x7f1205b2;

        public static final int MSTR678 = 0x7f1205b3;

        public static final int MSTR679 = 0x7f1205b4;

        public static final int MSTR680 = 0x7f1205b5;

        public static final int MSTR681 = 0x7f1205b6;

        public static final int MSTR682 = 0x7f1205b7;

        public static final int MSTR683 = 0x7f1205b8;

        public static final int MSTR684 = 0x7f1205b9;

        public static final int MSTR685 = 0x7f1205ba;

        public static final int MSTR689 = 0x7f1205bb;

        public static final int MSTR690 = 0x7f1205bc;

        public static final int MSTR691 = 0x7f1205bd;

        public static final int MSTR692 = 0x7f1205be;

        public static final int MSTR694 = 0x7f1205bf;

        public static final int MSTR695 = 0x7f1205c0;

        public static final int MSTR696 = 0x7f1205c1;

        public static final int MSTR698 = 0x7f1205c2;

        public static final int MSTR699 = 0x7f1205c3;

        public static final int MSTR700 = 0x7f1205c4;

        public static final int MSTR701 = 0x7f1205c5;

        public static final int MSTR702 = 0x7f1205c6;

        public static final int MSTR703 = 0x7f1205c7;

        public static final int MSTR704 = 0x7f1205c8;

        public static final int MSTR705 = 0x7f1205c9;

        public static final int MSTR706 = 0x7f1205ca;

        public static final int MSTR707 = 0x7f1205cb;

        public static final int MSTR708 = 0x7f1205cc;

        public static final int MSTR709 = 0x7f1205cd;

        public static final int MSTR710 = 0x7f1205ce;

        public static final int MSTR711 = 0x7f1205cf;

        public static final int MSTR712 = 0x7f1205d0;

        public static final int MSTR713 = 0x7f1205d1;

        public static final int MSTR714 = 0x7f1205d2;

        public static final int MSTR715 = 0x7f1205d3;

        public static final int MSTR716 = 0x7f1205d4;

        public static final int MSTR717 = 0x7f1205d5;

        public static final int MSTR718 = 0x7f1205d6;

        public static final int MSTR719 = 0x7f1205d7;

        public static final int MSTR721 = 0x7f1205d8;

        public static final int MSTR722 = 0x7f1205d9;

        public static final int MSTR723 = 0x7f1205da;

        public static final int MSTR725 = 0x7f1205db;

        public static final int MSTR727 = 0x7f1205dc;

        public static final int MSTR728 = 0x7f1205dd;

        public static final int MSTR731 = 0x7f1205de;

        public static final int MSTR732 = 0x7f1205df;

        public static final int MSTR733 = 0x7f1205e0;

        public static final int MSTR734 = 0x7f1205e1;

        public static final int MSTR735 = 0x7f1205e2;

        public static final int MSTR736 = 0x7f1205e3;

        public static final int MSTR737 = 0x7f1205e4;

        public static final int MSTR750 = 0x7f1205e5;

        public static final int MSTR872 = 0x7f1205e6;

        public static final int MSTR878 = 0x7f1205e7;

        public static final int MSTR879 = 0x7f1205e8;

        public static final int MSTR880 = 0x7f1205e9;

        public static final int MSTR881 = 0x7f1205ea;

        public static final int MSTR882 = 0x7f1205eb;

        public static final int MSTR883 = 0x7f1205ec;

        public static final int MSTR887 = 0x7f1205ed;

        public static final int MSTR894 = 0x7f1205ee;

        public static final int MSTR895 = 0x7f1205ef;

        public static final int MSTR896 = 0x7f1205f0;

        public static final int MSTR897 = 0x7f1205f1;

        public static final int MSTR898 = 0x7f1205f2;

        public static final int MSTR903 = 0x7f1205f3;

        public static final int MSTR918 = 0x7f1205f4;

        public static final int MSTR919 = 0x7f1205f5;

        public static final int MSTR927 = 0x7f1205f6;

        public static final int MSTR928 = 0x7f1205f7;

        public static final int MSTR933 = 0x7f1205f8;

        public static final int MSTR934 = 0x7f1205f9;

        public static final int MSTR935 = 0x7f1205fa;

        public static final int MSTR936 = 0x7f1205fb;

        public static final int MSTR937 = 0x7f1205fc;

        public static final int MSTR938 = 0x7f1205fd;

        public static final int MSTR939 = 0x7f1205fe;

        public static final int MSTR941 = 0x7f1205ff;

        public static final int MSTR942 = 0x7f120600;

        public static final int MSTR943 = 0x7f120601;

        public static final int MSTR946 = 0x7f120602;

        public static final int MSTR949 = 0x7f120603;

        public static final int MSTR967 = 0x7f120604;

        public static final int MSTR983 = 0x7f120605;

        public static final int MSTR984 = 0x7f120606;

        public static final int MSTR985 = 0x7f120607;

        public static final int MSTR986 = 0x7f120608;

        public static final int MSTR987 = 0x7f120609;

        public static final int MSTR988 = 0x7f12060a;

        public static final int MSTR989 = 0x7f12060b;

        public static final int MSTR990 = 0x7f12060c;

        public static final int MSTR991 = 0x7f12060d;

        public static final int MSTR993 = 0x7f12060e;

        public static final int MSTR994 = 0x7f12060f;

        public static final int MSTR996 = 0x7f120610;

        public static final int MSTR997 = 0x7f120611;

        public static final int MsgClick = 0x7f120612;

        public static final int NameExtent = 0x7f120613;

        public static final int New = 0x7f120614;

        public static final int Next = 0x7f120615;

        public static final int NoSchool = 0x7f120616;

        public static final int NoSelect = 0x7f120617;

        public static final int NoShow = 0x7f120618;

        public static final int NotSet = 0x7f120619;

        public static final int NumFild = 0x7f12061a;

        public static final int NumSheet = 0x7f12061b;

        public static final int OpenFile = 0x7f12061c;

        public static final int Out = 0x7f12061d;

        public static final int PSTR1363 = 0x7f12061e;

        public static final int PSTR1364 = 0x7f12061f;

        public static final int PSTR1365 = 0x7f120620;

        public static final int PSTR1366 = 0x7f120621;

        public static final int PSTR1368 = 0x7f120622;

        public static final int PSTR1369 = 0x7f120623;

        public static final int PSTR1370 = 0x7f120624;

        public static final int PSTR1371 = 0x7f120625;

        public static final int PSTR1375 = 0x7f120626;

        public static final int PSTR1376 = 0x7f120627;
        public static final int PSTR1377 = 0x7f120628;
        public static final int PSTR1378 = 0x7f120629;

        public static final int PSTR1379 = 0x7f12062a;

        public static final int PSTR1380 = 0x7f12062b;

        public static final int PSTR1381 = 0x7f12062c;

        public static final int PSTR1383 = 0x7f12062d;

        public static final int PSTR1384 = 0x7f12062e;

        public static final int PSTR1385 = 0x7f12062f;

        public static final int PSTR1386 = 0x7f120630;

        public static final int PSTR1387 = 0x7f120631;

        public static final int PSTR1388 = 0x7f120632;

        public static final int PSTR1389 = 0x7f120633;

        public static final int PSTR1390 = 0x7f120634;

        public static final int PSTR1391 = 0x7f120635;

        public static final int PSTR1392 = 0x7f120636;

        public static final int PSTR1393 = 0x7f120637;
        public static final int PSTR1394 = 0x7f120638;
        public static final int PSTR1395 = 0x7f120639;

        public static final int PSTR1396 = 0x7f12063a;

        public static final int PSTR1397 = 0x7f12063b;
        public static final int PSTR1398 = 0x7f12063c;
        public static final int PSTR1399 = 0x7f12063d;
        public static final int PSTR1400 = 0x7f12063e;
        public static final int PSTR1401 = 0x7f12063f;
        public static final int PSTR1402 = 0x7f120640;
        public static final int PSTR1578 = 0x7f120641;

        public static final int PSTR1579 = 0x7f120642;
        public static final int PSTR1580 = 0x7f120643;

        public static final int PSTR1613 = 0x7f120644;

        public static final int PSTR1619 = 0x7f120645;

        public static final int PSTR1620 = 0x7f120646;

        public static final int PSTR1621 = 0x7f120647;

        public static final int PSTR1622 = 0x7f120648;

        public static final int PSTR1623 = 0x7f120649;

        public static final int PSTR1624 = 0x7f12064a;

        public static final int PSTR1625 = 0x7f12064b;

        public static final int PSTR1626 = 0x7f12064c;

        public static final int PSTR1627 = 0x7f12064d;

        public static final int PSTR1628 = 0x7f12064e;

        public static final int PoligOk = 0x7f12064f;

        public static final int Properties = 0x7f120650;

        public static final int Query = 0x7f120651;

        public static final int ReUndo = 0x7f120652;

        public static final int Return = 0x7f120653;

        public static final int RnetCloseUp = 0x7f120654;

        public static final int RnetEsc = 0x7f120655;

        public static final int RntDesign = 0x7f120656;

        public static final int RntMark = 0x7f120657;

        public static final int RntOk = 0x7f120658;

        public static final int RouteLen = 0x7f120659;

        public static final int SYSTEM_MESSAGE = 0x7f12065a;

        public static final int SaveFile = 0x7f12065b;

        public static final int SaveMark = 0x7f12065c;

        public static final int SaveVar = 0x7f12065d;

        public static final int Scan = 0x7f12065e;

        public static final int School = 0x7f12065f;

        public static final int Search = 0x7f120660;

        public static final int SimulAds = 0x7f120661;

        public static final int SimulAds1 = 0x7f120662;

        public static final int SimulAds2 = 0x7f120663;

        public static final int SimulAds3 = 0x7f120664;

        public static final int SimulAds4 = 0x7f120665;

        public static final int SimulAds5 = 0x7f120666;

        public static final int SimulAds6 = 0x7f120667;

        public static final int SimulAds7 = 0x7f120668;

        public static final int SimulAds8 = 0x7f120669;

        public static final int Start = 0x7f12066a;

        public static final int StartUpdate = 0x7f12066b;

        public static final int Undo = 0x7f12066c;

        public static final int Version = 0x7f12066d;


        public static final int action_settings = 0x7f120689;

        public static final int app2_name = 0x7f120690;

        public static final int app_name = 0x7f120691;

        public static final int current = 0x7f1206ba;

        public static final int current_stage = 0x7f1206bb;

        public static final int drawing_file = 0x7f1206c3;

        public static final int err01 = 0x7f1206c5;

        public static final int hlpAreas = 0x7f1206cf;

        public static final int hlpEdit = 0x7f1206d0;

        public static final int hlpFile = 0x7f1206d1;

        public static final int hlpHowDrawing = 0x7f1206d2;

        public static final int hlpHowExpand = 0x7f1206d3;

        public static final int hlpHowToUse = 0x7f1206d4;

        public static final int hlpLand = 0x7f1206d5;

        public static final int hlpModel = 0x7f1206d6;

        public static final int hlpPatterns = 0x7f1206d7;

        public static final int hlpPrint = 0x7f1206d8;

        public static final int hlpRound = 0x7f1206d9;

        public static final int hlpShell = 0x7f1206da;

        public static final int hlpStages = 0x7f1206db;

        public static final int hr_ISOhoriz = 0x7f1206dc;

        public static final int hr_ISOmove = 0x7f1206dd;

        public static final int hr_ISOtarget = 0x7f1206de;

        public static final int hr_ISOvert = 0x7f1206df;

        public static final int idb_ = 0x7f1206e1;

        public static final int idb_daux01 = 0x7f1206e2;

        public static final int idb_daux02 = 0x7f1206e3;

        public static final int idb_daux03 = 0x7f1206e4;

        public static final int idb_daux04 = 0x7f1206e5;

        public static final int idb_dsign01 = 0x7f1206e6;

        public static final int idb_dsign02 = 0x7f1206e7;

        public static final int idb_dsign03 = 0x7f1206e8;

        public static final int idb_dsign04 = 0x7f1206e9;

        public static final int idb_dsign05 = 0x7f1206ea;

        public static final int idb_dsign06 = 0x7f1206eb;

        public static final int idb_dsign07 = 0x7f1206ec;

        public static final int idb_dsign08 = 0x7f1206ed;

        public static final int idb_dsign09 = 0x7f1206ee;

        public static final int idb_dsign10 = 0x7f1206ef;

        public static final int idb_dsign11 = 0x7f1206f0;

        public static final int idb_dsign12 = 0x7f1206f1;

        public static final int idb_dsign13 = 0x7f1206f2;

        public static final int idb_dsign14 = 0x7f1206f3;

        public static final int idb_dsign15 = 0x7f1206f4;

        public static final int idb_dsign16 = 0x7f1206f5;

        public static final int idb_noaux = 0x7f1206f6;

        public static final int inputString = 0x7f1206f7;

        public static final int item_zoom = 0x7f1206fd;

        public static final int list_of_files = 0x7f1206fe;

        public static final int mark_group = 0x7f120711;

        public static final int memreserv = 0x7f120728;

        public static final int menu_DeskTop = 0x7f120729;

        public static final int menu_commands = 0x7f12072a;

        public static final int menu_context = 0x7f12072b;

        public static final int menu_edit = 0x7f12072c;

        public static final int menu_file = 0x7f12072d;

        public static final int menu_separator = 0x7f12072e;

        public static final int menu_stages = 0x7f12072f;

        public static final int menu_views = 0x7f120730;

        public static final int mode_selection = 0x7f120732;

        public static final int msg_cdmstru = 0x7f120750;

        public static final int msg_debug = 0x7f120751;

        public static final int msg_delfile = 0x7f120752;

        public static final int msg_errdata = 0x7f120753;

        public static final int msg_errstruc = 0x7f120754;

        public static final int msg_errsystem = 0x7f120755;

        public static final int msg_input = 0x7f120756;

        public static final int msg_lotkont = 0x7f120757;

        public static final int msg_memory = 0x7f120758;

        public static final int nav_LastFile = 0x7f120797;

        public static final int nav_header_desc = 0x7f12079a;

        public static final int nav_header_subtitle = 0x7f12079b;

        public static final int nav_header_title = 0x7f12079c;

        public static final int navigation_drawer_close = 0x7f12079d;

        public static final int navigation_drawer_open = 0x7f12079e;

        public static final int new_size_object = 0x7f12079f;

        public static final int no_such_files = 0x7f1207a1;

        public static final int nornt = 0x7f1207a3;

        public static final int prompt = 0x7f1207ab;

        public static final int tip_indicate = 0x7f1207b9;

        public static final int tip_indicate0 = 0x7f1207ba;

        public static final int tip_indicate1 = 0x7f1207bb;

        public static final int tip_indicate2 = 0x7f1207bc;

        public static final int tip_indicate3 = 0x7f1207bd;

        public static final int vk_alt1 = 0x7f1207bf;

        public static final int vk_alt2 = 0x7f1207c0;

        public static final int vk_ctrl1 = 0x7f1207c1;

        public static final int vk_ctrl2 = 0x7f1207c2;

        public static final int vk_ctrl3 = 0x7f1207c3;

        public static final int vk_shift1 = 0x7f1207c4;

        public static final int vk_shift2 = 0x7f1207c5;

        public static final int vk_shift3 = 0x7f1207c6;
    }

    public static final class style {
        private style() {}


        public static final int OverFlow = 0x7f130154;

        public static final int SymbolButton = 0x7f1301b2;

        public static final int Theme_AspectSolid = 0x7f130241;

        public static final int Theme_DrawingWork = 0x7f130248;

        public static final int Theme_DrawingWork_AppBarOverlay = 0x7f130249;

        public static final int Theme_DrawingWork_NoActionBar = 0x7f13024a;

        public static final int Theme_DrawingWork_PopupOverlay = 0x7f13024b;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f150000;

        public static final int data_extraction_rules = 0x7f150001;

        public static final int file_paths = 0x7f150003;

        public static final int hlp_application_draw_a_drawing = 0x7f150004;
        public static final int hlp_desk = 0x7f150005;

        public static final int hlp_license = 0x7f150006;

        public static final int menu_nav_edit = 0x7f150007;

        public static final int menu_nav_file = 0x7f150008;

        public static final int menu_nav_stages = 0x7f150009;

        public static final int menu_sub_aspect = 0x7f15000a;

        public static final int menu_sub_bspu = 0x7f15000b;

        public static final int menu_sub_ctldist = 0x7f15000c;

        public static final int menu_sub_graf = 0x7f15000d;

        public static final int menu_sub_graf3d = 0x7f15000e;

        public static final int menu_sub_grafmark = 0x7f15000f;

        public static final int menu_sub_rnet = 0x7f150010;

        public static final int menu_sys_plates = 0x7f150011;

        public static final int menu_tool_applet = 0x7f150012;

        public static final int menu_tool_assem = 0x7f150013;

        public static final int menu_tool_basepunkt = 0x7f150014;

        public static final int menu_tool_chart = 0x7f150015;

        public static final int menu_tool_draft = 0x7f150016;

        public static final int menu_tool_rnet = 0x7f150017;

        public static final int test = 0x7f150018;
    }
}
