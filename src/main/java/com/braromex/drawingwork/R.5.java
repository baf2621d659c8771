package com.braromex.drawingwork;

/**
 * This file is an excerpt of the R class: it shows only the nested string resource
 * identifiers, and the other nested resource classes are declared elsewhere.
 */
public final class R {
    public static final class string {
        public  static final int MSTR1242=0x7f1203b3;

        public  static final int MSTR1246=0x7f1203b4;

        public  static final int MSTR125=0x7f1203b5;

        public  static final int MSTR1250=0x7f1203b6;

        public  static final int MSTR1251=0x7f1203b7;

        public  static final int MSTR1253=0x7f1203b8;

        public  static final int MSTR1254=0x7f1203b9;

        public  static final int MSTR1256=0x7f1203ba;

        public  static final int MSTR1257=0x7f1203bb;

        public  static final int MSTR1258=0x7f1203bc;

        public  static final int MSTR1259=0x7f1203bd;

        public  static final int MSTR126=0x7f1203be;

        public  static final int MSTR1260=0x7f1203bf;

        public  static final int MSTR1262=0x7f1203c0;

        public  static final int MSTR127=0x7f1203c1;

        public  static final int MSTR1272=0x7f1203c2;

        public  static final int MSTR1273=0x7f1203c3;

        public  static final int MSTR1274=0x7f1203c4;

        public  static final int MSTR1276=0x7f1203c5;

        public  static final int MSTR1276_=0x7f1203c6;

        public  static final int MSTR1276__=0x7f1203c7;

        public  static final int MSTR1277=0x7f1203c8;

        public  static final int MSTR128=0x7f1203c9;

        public  static final int MSTR1280=0x7f1203ca;

        public  static final int MSTR1281=0x7f1203cb;

        public  static final int MSTR1282=0x7f1203cc;

        public  static final int MSTR1283=0x7f1203cd;

        public  static final int MSTR1284=0x7f1203ce;

        public  static final int MSTR1285=0x7f1203cf;

        public  static final int MSTR1286=0x7f1203d0;

        public  static final int MSTR1287=0x7f1203d1;

        public  static final int MSTR1288=0x7f1203d2;

        public  static final int MSTR1288_=0x7f1203d3;

        public  static final int MSTR1289=0x7f1203d4;

        public  static final int MSTR129=0x7f1203d5;

        public  static final int MSTR1290=0x7f1203d6;

        public  static final int MSTR1291=0x7f1203d7;

        public  static final int MSTR1292=0x7f1203d8;

        public  static final int MSTR1293=0x7f1203d9;

        public  static final int MSTR1295=0x7f1203da;

        public  static final int MSTR1296=0x7f1203db;

        public  static final int MSTR1297=0x7f1203dc;

        public  static final int MSTR1298=0x7f1203dd;

        public  static final int MSTR1299=0x7f1203de;

        public  static final int MSTR130=0x7f1203df;

        public  static final int MSTR1300=0x7f1203e0;

        public  static final int MSTR1301=0x7f1203e1;

        public  static final int MSTR1303=0x7f1203e2;

        public  static final int MSTR1305=0x7f1203e3;

        public  static final int MSTR1306=0x7f1203e4;

        public  static final int MSTR1307=0x7f1203e5;

        public  static final int MSTR1308=0x7f1203e6;

        public  static final int MSTR131=0x7f1203e7;

        public  static final int MSTR1313=0x7f1203e8;

        public  static final int MSTR1317=0x7f1203e9;

        public  static final int MSTR1318=0x7f1203ea;

        public  static final int MSTR1319=0x7f1203eb;

        public  static final int MSTR132=0x7f1203ec;

        public  static final int MSTR1320=0x7f1203ed;

        public  static final int MSTR1322=0x7f1203ee;

        public  static final int MSTR1323=0x7f1203ef;

        public  static final int MSTR1324=0x7f1203f0;

        public  static final int MSTR1325=0x7f1203f1;

        public  static final int MSTR1326=0x7f1203f2;

        public  static final int MSTR1328=0x7f1203f3;

        public  static final int MSTR1329=0x7f1203f4;

        public  static final int MSTR133=0x7f1203f5;

        public  static final int MSTR1330=0x7f1203f6;

        public  static final int MSTR1331=0x7f1203f7;

        public  static final int MSTR1333=0x7f1203f8;

        public  static final int MSTR1334=0x7f1203f9;

        public  static final int MSTR1335=0x7f1203fa;

        public  static final int MSTR134=0x7f1203fb;

        public  static final int MSTR1344=0x7f1203fc;

        public  static final int MSTR1345=0x7f1203fd;

        public  static final int MSTR1346=0x7f1203fe;

        public  static final int MSTR1348=0x7f1203ff;

        public  static final int MSTR1349=0x7f120400;

        public  static final int MSTR135=0x7f120401;

        public  static final int MSTR1350=0x7f120402;

        public  static final int MSTR1352=0x7f120403;

        public  static final int MSTR136=0x7f120404;

        public  static final int MSTR1360=0x7f120405;

        public  static final int MSTR1361=0x7f120406;

        public  static final int MSTR137=0x7f120407;

        public  static final int MSTR138=0x7f120408;

        public  static final int MSTR139=0x7f120409;

        public  static final int MSTR140=0x7f12040a;

        public  static final int MSTR141=0x7f12040b;

        public  static final int MSTR142=0x7f12040c;

        public  static final int MSTR143=0x7f12040d;

        public  static final int MSTR144=0x7f12040e;

        public  static final int MSTR145=0x7f12040f;

        public  static final int MSTR1450=0x7f120410;

        public  static final int MSTR1451=0x7f120411;

        public  static final int MSTR1452=0x7f120412;

        public  static final int MSTR1453=0x7f120413;

        public  static final int MSTR1454=0x7f120414;

        public  static final int MSTR1455=0x7f120415;

        public  static final int MSTR1456=0x7f120416;

        public  static final int MSTR146=0x7f120417;

        public  static final int MSTR1460=0x7f120418;

        public  static final int MSTR1461=0x7f120419;

        public  static final int MSTR1464=0x7f12041a;

        public  static final int MSTR1465=0x7f12041b;

        public  static final int MSTR147=0x7f12041c;

        public  static final int MSTR1470=0x7f12041d;

        public  static final int MSTR1471=0x7f12041e;

        public  static final int MSTR1472=0x7f12041f;

        public  static final int MSTR1473=0x7f120420;

        public  static final int MSTR1474=0x7f120421;

        public  static final int MSTR1475=0x7f120422;

        public  static final int MSTR1476=0x7f120423;

        public  static final int MSTR1477=0x7f120424;

        public  static final int MSTR1478=0x7f120425;

        public  static final int MSTR1479=0x7f120426;

        public  static final int MSTR148=0x7f120427;

        public  static final int MSTR1480=0x7f120428;

        public  static final int MSTR1481=0x7f120429;

        public  static final int MSTR1482=0x7f12042a;

        public  static final int MSTR1483=0x7f12042b;

        public  static final int MSTR1484=0x7f12042c;

        public  static final int MSTR1485=0x7f12042d;

        public  static final int MSTR1486=0x7f12042e;

        public  static final int MSTR1487=0x7f12042f;

        public  static final int MSTR1488=0x7f120430;

        public  static final int MSTR1489=0x7f120431;

        public  static final int MSTR149=0x7f120432;

        public  static final int MSTR1490=0x7f120433;

        public  static final int MSTR1491=0x7f120434;

        public  static final int MSTR1492=0x7f120435;

        public  static final int MSTR1493=0x7f120436;

        public  static final int MSTR1497=0x7f120437;

        public  static final int MSTR1498=0x7f120438;

        public  static final int MSTR1499=0x7f120439;

        public  static final int MSTR150=0x7f12043a;

        public  static final int MSTR1502=0x7f12043b;

        public  static final int MSTR1503=0x7f12043c;

        public  static final int MSTR1505=0x7f12043d;

        public  static final int MSTR1507=0x7f12043e;

        public  static final int MSTR1508=0x7f12043f;

        public  static final int MSTR1509=0x7f120440;

        public  static final int MSTR151=0x7f120441;

        public  static final int MSTR1510=0x7f120442;

        public  static final int MSTR1515=0x7f120443;

        public  static final int MSTR1516=0x7f120444;

        public  static final int MSTR1518=0x7f120445;

        public  static final int MSTR1519=0x7f120446;

        public  static final int MSTR152=0x7f120447;

        public  static final int MSTR1522=0x7f120448;

        public  static final int MSTR1523=0x7f120449;

        public  static final int MSTR1525=0x7f12044a;

        public  static final int MSTR153=0x7f12044b;

        public  static final int MSTR1530=0x7f12044c;

        public  static final int MSTR1531=0x7f12044d;

        public  static final int MSTR1532=0x7f12044e;

        public  static final int MSTR1535=0x7f12044f;

        public  static final int MSTR154=0x7f120450;

        public  static final int MSTR1544=0x7f120451;

        public  static final int MSTR1545=0x7f120452;

        public  static final int MSTR1546=0x7f120453;

        public  static final int MSTR1547=0x7f120454;

        public  static final int MSTR1548=0x7f120455;

        public  static final int MSTR1549=0x7f120456;

        public  static final int MSTR155=0x7f120457;

        public  static final int MSTR1551=0x7f120458;

        public  static final int MSTR1551_=0x7f120459;

        public  static final int MSTR1552=0x7f12045a;

        public  static final int MSTR156=0x7f12045b;

        public  static final int MSTR1561=0x7f12045c;

        public  static final int MSTR1562=0x7f12045d;

        public  static final int MSTR1563=0x7f12045e;

        public  static final int MSTR1564=0x7f12045f;

        public  static final int MSTR157=0x7f120460;

        public  static final int MSTR1571=0x7f120461;

        public  static final int MSTR1572=0x7f120462;

        public  static final int MSTR1573=0x7f120463;

        public  static final int MSTR1577=0x7f120464;

        public  static final int MSTR158=0x7f120465;

        public  static final int MSTR1581=0x7f120466;

        public  static final int MSTR1584=0x7f120467;

        public  static final int MSTR1588=0x7f120468;

        public  static final int MSTR1589=0x7f120469;

        public  static final int MSTR159=0x7f12046a;

        public  static final int MSTR1591=0x7f12046b;

        public  static final int MSTR1592=0x7f12046c;

        public  static final int MSTR1593=0x7f12046d;

        public  static final int MSTR1599=0x7f12046e;

        public  static final int MSTR160=0x7f12046f;

        public  static final int MSTR1604=0x7f120470;

        public  static final int MSTR1605=0x7f120471;

        public  static final int MSTR1606=0x7f120472;

        public  static final int MSTR1608=0x7f120473;

        public  static final int MSTR1609=0x7f120474;

        public  static final int MSTR161=0x7f120475;

        public  static final int MSTR1610=0x7f120476;

        public  static final int MSTR1611=0x7f120477;

        public  static final int MSTR1612=0x7f120478;

        public  static final int MSTR1614=0x7f120479;

        public  static final int MSTR1615=0x7f12047a;

        public  static final int MSTR1616=0x7f12047b;

        public  static final int MSTR1617=0x7f12047c;

        public  static final int MSTR1618=0x7f12047d;

        public  static final int MSTR162=0x7f12047e;

        public  static final int MSTR1620=0x7f12047f;

        public  static final int MSTR1621=0x7f120480;

        public  static final int MSTR1622=0x7f120481;

        public  static final int MSTR1623=0x7f120482;

        public  static final int MSTR1624=0x7f120483;

        public  static final int MSTR1625=0x7f120484;

        public  static final int MSTR163=0x7f120485;

        public  static final int MSTR1631=0x7f120486;

        public  static final int MSTR1634=0x7f120487;

        public  static final int MSTR1635=0x7f120488;

        public  static final int MSTR1637=0x7f120489;

        public  static final int MSTR1638=0x7f12048a;

        public  static final int MSTR1639=0x7f12048b;

        public  static final int MSTR164=0x7f12048c;

        public  static final int MSTR1640=0x7f12048d;

        public  static final int MSTR1641=0x7f12048e;

        public  static final int MSTR1644=0x7f12048f;

        public  static final int MSTR1645=0x7f120490;

        public  static final int MSTR165=0x7f120491;

        public  static final int MSTR1650=0x7f120492;

        public  static final int MSTR1651=0x7f120493;

        public  static final int MSTR1656=0x7f120494;

        public  static final int MSTR1659=0x7f120495;

        public  static final int MSTR166=0x7f120496;

        public  static final int MSTR1660=0x7f120497;

        public  static final int MSTR1661=0x7f120498;

        public  static final int MSTR1663=0x7f120499;

        public  static final int MSTR1664=0x7f12049a;

        public  static final int MSTR1665=0x7f12049b;

        public  static final int MSTR1666=0x7f12049c;

        public  static final int MSTR167=0x7f12049d;

        public  static final int MSTR168=0x7f12049e;

        public  static final int MSTR169=0x7f12049f;

        public  static final int MSTR170=0x7f1204a0;

        public  static final int MSTR171=0x7f1204a1;

        public  static final int MSTR172=0x7f1204a2;

        public  static final int MSTR173=0x7f1204a3;

        public  static final int MSTR174=0x7f1204a4;

        public  static final int MSTR175=0x7f1204a5;

        public  static final int MSTR176=0x7f1204a6;

        public  static final int MSTR177=0x7f1204a7;

        public  static final int MSTR178=0x7f1204a8;

        public  static final int MSTR179=0x7f1204a9;

        public  static final int MSTR180=0x7f1204aa;

        public  static final int MSTR181=0x7f1204ab;

        public  static final int MSTR182=0x7f1204ac;

        public  static final int MSTR183=0x7f1204ad;

        public  static final int MSTR184=0x7f1204ae;

        public  static final int MSTR184_=0x7f1204af;

        public  static final int MSTR185=0x7f1204b0;

        public  static final int MSTR186=0x7f1204b1;

        public  static final int MSTR187=0x7f1204b2;

        public  static final int MSTR188=0x7f1204b3;

        public  static final int MSTR189=0x7f1204b4;

        public  static final int MSTR190=0x7f1204b5;

        public  static final int MSTR191=0x7f1204b6;

        public  static final int MSTR193=0x7f1204b7;

        public  static final int MSTR194=0x7f1204b8;

        public  static final int MSTR195=0x7f1204b9;

        public  static final int MSTR196=0x7f1204ba;

        public  static final int MSTR197=0x7f1204bb;

        public  static final int MSTR198=0x7f1204bc;

        public  static final int MSTR199=0x7f1204bd;

        public  static final int MSTR200=0x7f1204be;

        public  static final int MSTR201=0x7f1204bf;

        public  static final int MSTR203=0x7f1204c0;

        public  static final int MSTR204=0x7f1204c1;

        public  static final int MSTR205=0x7f1204c2;

        public  static final int MSTR206=0x7f1204c3;

        public  static final int MSTR207=0x7f1204c4;

        public  static final int MSTR208=0x7f1204c5;

        public  static final int MSTR212=0x7f1204c6;

        public  static final int MSTR213=0x7f1204c7;

        public  static final int MSTR332=0x7f1204c8;

        public  static final int MSTR333=0x7f1204c9;

        public  static final int MSTR334=0x7f1204ca;

        public  static final int MSTR335=0x7f1204cb;

        public  static final int MSTR336=0x7f1204cc;

        public  static final int MSTR337=0x7f1204cd;

        public  static final int MSTR338=0x7f1204ce;

        public  static final int MSTR339=0x7f1204cf;

        public  static final int MSTR340=0x7f1204d0;

        public  static final int MSTR345=0x7f1204d1;

        public  static final int MSTR346=0x7f1204d2;

        public  static final int MSTR347=0x7f1204d3;

        public  static final int MSTR348=0x7f1204d4;

        public  static final int MSTR349=0x7f1204d5;

        public  static final int MSTR350=0x7f1204d6;

        public  static final int MSTR351=0x7f1204d7;

        public  static final int MSTR352=0x7f1204d8;

        public  static final int MSTR353=0x7f1204d9;

        public  static final int MSTR353_=0x7f1204da;

        public  static final int MSTR354=0x7f1204db;

        public  static final int MSTR355=0x7f1204dc;

        public  static final int MSTR356=0x7f1204dd;

        public  static final int MSTR357=0x7f1204de;

        public  static final int MSTR358=0x7f1204df;

        public  static final int MSTR359=0x7f1204e0;

        public  static final int MSTR360=0x7f1204e1;

        public  static final int MSTR361=0x7f1204e2;

        public  static final int MSTR362=0x7f1204e3;

        public  static final int MSTR365=0x7f1204e4;

        public  static final int MSTR366=0x7f1204e5;

        public  static final int MSTR367=0x7f1204e6;

        public  static final int MSTR368=0x7f1204e7;

        public  static final int MSTR369=0x7f1204e8;

        public  static final int MSTR370=0x7f1204e9;

        public  static final int MSTR371=0x7f1204ea;

        public  static final int MSTR372=0x7f1204eb;

        public  static final int MSTR374=0x7f1204ec;

        public  static final int MSTR376=0x7f1204ed;

        public  static final int MSTR377=0x7f1204ee;

        public  static final int MSTR378=0x7f1204ef;

        public  static final int MSTR379=0x7f1204f0;

        public  static final int MSTR380=0x7f1204f1;

        public  static final int MSTR381=0x7f1204f2;

        public  static final int MSTR386=0x7f1204f3;

        public  static final int MSTR387=0x7f1204f4;

        public  static final int MSTR388=0x7f1204f5;

        public  static final int MSTR389=0x7f1204f6;

        public  static final int MSTR390=0x7f1204f7;

        public  static final int MSTR391=0x7f1204f8;

        public  static final int MSTR392=0x7f1204f9;

        public  static final int MSTR393=0x7f1204fa;

        public  static final int MSTR394=0x7f1204fb;

        public  static final int MSTR395=0x7f1204fc;

        public  static final int MSTR396=0x7f1204fd;

        public  static final int MSTR397=0x7f1204fe;

        public  static final int MSTR398=0x7f1204ff;

        public  static final int MSTR399=0x7f120500;

        public  static final int MSTR400=0x7f120501;

        public  static final int MSTR401=0x7f120502;

        public  static final int MSTR402=0x7f120503;

        public  static final int MSTR403=0x7f120504;

        public  static final int MSTR405=0x7f120505;

        public  static final int MSTR432=0x7f120506;

        public  static final int MSTR433=0x7f120507;

        public  static final int MSTR434=0x7f120508;

        public  static final int MSTR435=0x7f120509;

        public  static final int MSTR436=0x7f12050a;

        public  static final int MSTR437=0x7f12050b;

        public  static final int MSTR438=0x7f12050c;

        public  static final int MSTR439=0x7f12050d;

        public  static final int MSTR440=0x7f12050e;

        public  static final int MSTR441=0x7f12050f;

        public  static final int MSTR442=0x7f120510;

        public  static final int MSTR443=0x7f120511;

        public  static final int MSTR444=0x7f120512;

        public  static final int MSTR445=0x7f120513;

        public  static final int MSTR446=0x7f120514;

        public  static final int MSTR447=0x7f120515;

        public  static final int MSTR449=0x7f120516;

        public  static final int MSTR450=0x7f120517;

        public  static final int MSTR451=0x7f120518;

        public  static final int MSTR452=0x7f120519;

        public  static final int MSTR453=0x7f12051a;

        public  static final int MSTR454=0x7f12051b;

        public  static final int MSTR455=0x7f12051c;

        public  static final int MSTR456=0x7f12051d;

        public  static final int MSTR457=0x7f12051e;

        public  static final int MSTR458=0x7f12051f;

        public  static final int MSTR459=0x7f120520;

        public  static final int MSTR462=0x7f120521;

        public  static final int MSTR472=0x7f120522;

        public  static final int MSTR477=0x7f120523;

        public  static final int MSTR479=0x7f120524;

        public  static final int MSTR481=0x7f120525;

        public  static final int MSTR482=0x7f120526;

        public  static final int MSTR485=0x7f120527;

        public  static final int MSTR486=0x7f120528;

        public  static final int MSTR487=0x7f120529;

        public  static final int MSTR488=0x7f12052a;

        public  static final int MSTR489=0x7f12052b;

        public  static final int MSTR490=0x7f12052c;

        public  static final int MSTR491=0x7f12052d;

        public  static final int MSTR492=0x7f12052e;

        public  static final int MSTR493=0x7f12052f;

        public  static final int MSTR494=0x7f120530;

        public  static final int MSTR496=0x7f120531;

        public  static final int MSTR497=0x7f120532;

        public  static final int MSTR498=0x7f120533;

        public  static final int MSTR499=0x7f120534;

        public  static final int MSTR500=0x7f120535;

        public  static final int MSTR501=0x7f120536;

        public  static final int MSTR502=0x7f120537;

        public  static final int MSTR503=0x7f120538;

        public  static final int MSTR504=0x7f120539;

        public  static final int MSTR505=0x7f12053a;

        public  static final int MSTR506=0x7f12053b;

        public  static final int MSTR507=0x7f12053c;

        public  static final int MSTR508=0x7f12053d;

        public  static final int MSTR509=0x7f12053e;

        public  static final int MSTR510=0x7f12053f;

        public  static final int MSTR511=0x7f120540;

        public  static final int MSTR512=0x7f120541;

        public  static final int MSTR513=0x7f120542;

        public  static final int MSTR514=0x7f120543;

        public  static final int MSTR517=0x7f120544;

        public  static final int MSTR518=0x7f120545;

        public  static final int MSTR519=0x7f120546;

        public  static final int MSTR520=0x7f120547;

        public  static final int MSTR521=0x7f120548;

        public  static final int MSTR522=0x7f120549;

        public  static final int MSTR524=0x7f12054a;

        public  static final int MSTR525=0x7f12054b;

        public  static final int MSTR526=0x7f12054c;

    }
}
