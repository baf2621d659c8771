package com.braromex.drawingwork;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/*
 * Operation evaluator of the Model class: runs compiled operations against the
 * operand stack, handles file and table functions, and stores results.
 */
public class Model {
    /**
     * Set when an operation changed the drawing so that a new chart is needed; the chart menu item
     * is grayed at the same places.
     */
    static boolean StartChart;
    /**
     * Head of the list of results made while oper runs; oper leaves it empty on both exits.
     */
    static datstru datares;
    // month name resources, January first
    static final int[] month = {R.string.MSTR090, R.string.MSTR091, R.string.MSTR092, R.string.MSTR093,
            R.string.MSTR094, R.string.MSTR095, R.string.MSTR096, R.string.MSTR097, R.string.MSTR098, R.string.MSTR099,
            R.string.MSTR100, R.string.MSTR101};

    /**
     * Tells whether path lies strictly below dir once both are canonical, so ".." segments and
     * symbolic links cannot lead out of dir. A path equal to dir is refused, and any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // getCanonicalPath drops a trailing separator, so one is appended before the prefix
            // test. Without it, dir "/x/exchange" would accept "/x/exchange2/a".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compiles r through Transmod.compil and runs the operations in order. It returns the result
     * whose nvar equals that of the last operation, or null when there is no such result. It also
     * returns null when compilation fails. When an operation fails it returns null with qio.ie set
     * to 1. If frm is given and the last operation is an assignment or an array element, the value
     * goes through oplet with frm instead. Everything after compilation runs inside qio.CritEvent.
     * Both later exits leave it, so any new return must do the same.
     */
    static datstru oper(int mode, char[] r, int n1, int n2, datstru frm) {
        // off carries up to four array indices. linbuf is the 780-character line buffer for file
        // reads and printing. xres holds up to 2048 characters of a parsed string. darr collects
        // up to 256 call arguments.
        int[] off = new int[4];
        char[] linbuf = new char[780];
        char[] xres = new char[2048];
        datstru[] darr = new datstru[256];
        // Cleared here because array reads, goext and the checks after them report errors through
        // qio.ie.
        qio.ie = 0;
        opstru[] oper = Transmod.compil(mode, r, n1, n2 + 1);
        if (oper == null) {
            return null;
        }
        // Transmod.me is the operation count. The nvar of the last operation names the result kept
        // at the end.
        int opCount = Transmod.me;
        short nvar = oper[opCount - 1].nvar;
        // Entered only after compilation succeeded, so the return above needs no leave.
        qio.EnterCriticalSection(qio.CritEvent);
        int op = 0;
        short resVar = 0;
        int flag = 0;
        int nel = 0;
        boolean fs = false;
        double xdat = 0.0;
        int fl = 0;
        while (op < opCount) {
            short metop = oper[op].metop;
            datstru dath;
            // With larg set the operand is an argument variable; otherwise it is a result slot
            // made by an earlier operation.
            if (oper[op].larg != 0) {
                dath = getarg(oper[op].nvar);
            } else {
                dath = getres(oper[op].nvar);
            }
            datstru d2;
            int next;
            if (dath == null) {
                next = op;
                d2 = null;
            } else {
                // Arguments collected by metop 25 survive only until the next operation that is
                // neither a call (1) nor another argument. They must directly precede their call.
                if (oper[op].metop != 25 && oper[op].metop != 1) {
                    nel = 0;
                }
                if (oper[op].metop != 25) {
                    if (oper[op].metop != 2 && oper[op].metop != 3 && oper[op].metop != 1
                            && oper[op].metop != 0) {
                        // binary operator: second operand follows, then the result slot
                        if (oper[op + 1].larg != 0) {
                            d2 = getarg(oper[op + 1].nvar);
                        } else {
                            d2 = getres(oper[op + 1].nvar);
                        }
                        if (d2 != null) {
                            if (oper[op + 2].larg == 0) {
                                resVar = oper[op + 2].nvar;
                                next = op + 3;
                                fs = true;
                            } else {
                                next = op;
                            }
                        } else {
                            next = op;
                        }
                    } else {
                        // unary operator, call or assignment: the result slot follows
                        if (oper[op + 1].larg == 0) {
                            resVar = oper[op + 1].nvar;
                            next = op + 2;
                            d2 = dath;
                            fs = true;
                        } else {
                            next = op;
                            d2 = dath;
                        }
                    }
                } else {
                    next = op;
                    d2 = null;
                    fs = true;
                }
            }
            // Every break failed lands on the shared failure path after this block. That path sets
            // qio.ie to 1, releases all pending results and leaves the critical section. Each
            // error branch must therefore post its own message before breaking. The message just
            // below this block is shown only when fs is false.
            failed: {
                if (fs) {
                    if (metop != 25) {
                        // break nextOp skips the numeric store and only clears nel. It is used
                        // when the result is already stored and op already holds the next
                        // operation.
                        nextOp: {
                            // break overflow reports an overflow and fails.
                            overflow: {
                                // break storeNum stores xdat as a number of type fl.
                                storeNum: {
                                    // break badType reports an argument type error and fails.
                                    badType: {
                                        // break argsDone and break opDone only clear nel and
                                        // continue, so op must already point at the next
                                        // operation.
                                        argsDone: {
                                            opDone: {
                                                // break strStored sets op to next and clears nel.
                                                // The string result must already be stored.
                                                strStored: {
                                                    // break typed stores xdat with the fl already set. A
                                                    // plain break out of the metop switch arrives here
                                                    // too.
                                                    typed: {
                                                        // break intResult forces fl to 1, so xdat is stored
                                                        // as a type 1 value. Comparisons use it with -1 for
                                                        // true and 0 for false.
                                                        intResult: {
                                                            switch (metop) {
                                                                case 0:
                                                                    // Assignment. As the last operation with a buffered
                                                                    // frm, the value is passed through oplet into frm at
                                                                    // index zero. Otherwise a new result of the source
                                                                    // type receives a copy.
                                                                    Getparam.memset(off, 0, 4);
                                                                    if (next >= opCount && frm != null
                                                                            && frm.b != null) {
                                                                        oplet(dath, off, frm);
                                                                    } else {
                                                                        datstru res = crtres(resVar, dath.type());
                                                                        short type = dath.type();
                                                                        if (type != 1 && type != 2) {
                                                                            if (type == 3) {
                                                                                assignstr(res, dath.text(0));
                                                                            }
                                                                        } else {
                                                                            res.doub(0, dath.doub(0));
                                                                        }
                                                                    }
                                                                    op = next;
                                                                    continue;
                                                                case 1:
                                                                    {
                                                                        funstru fun = dath.getfun();
                                                                        Braromex.stepbug = fun.fun + 100;
                                                                        short typ = fun.typ;
                                                                        double ret = 1.0;
                                                                        // break funDone, break extDone and break funStore
                                                                        // all end in a plain break of the metop switch, so
                                                                        // xdat is stored with the current fl.
                                                                        funDone: {
                                                                            // break badArgCount reports a wrong argument count
                                                                            // and fails.
                                                                            badArgCount: {
                                                                                extDone: {
                                                                                    funStore: {
                                                                                        if (typ == 0) {
                                                                                            short fnum = fun.fun;
                                                                                            if (fnum != 1) {
pointMoved: {
// break ioDone and break pointMoved both end with a real 0.0 result.
ioDone: {
if (fnum != 2) {
if (fnum == 5) {
if (nel != 2) {
break badArgCount;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
// Function 5 takes two numbers and returns atan2(first, second) in radians as real: (1, 1) gives
// about 0.785.
xdat = Math.atan2(adv(darr[0]), adv(darr[1]));
fl = 2;
break;
}
// break printArgs formats the collected arguments for PRINT (30) or for file output (33). break
// realResult stores xdat as real, and break zeroResult stores 0.0 as real. break noElem reports
// the element number that was not found and fails.
printArgs: {
realResult: {
zeroResult: {
long elem;
noElem: {
// Leaving this switch stores xdat with fl set to 1. That happens by break funSwitch or by falling
// out of a case.
funSwitch: switch (fnum) {
case 30:
break printArgs;
case 31:
{
// OPEN takes the mode, the handle variable and the file name. Only the first letter of the mode
// counts, case-insensitively: R, W or A.
if (nel != 3) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
char[] modeText = darr[0].text(0);
badMode: {
if (Getparam.uperchr(modeText[0]) == 'R') {
Getparam.strcpy(linbuf, "rt".toCharArray());
} else if (Getparam.uperchr(modeText[0]) == 'W') {
Getparam.strcpy(linbuf, "wt".toCharArray());
} else {
if (Getparam.uperchr(modeText[0]) != 'A') {
break badMode;
}
Getparam.strcpy(linbuf, "at".toCharArray());
}
char[] name = new char[Getparam.strlen(darr[2].text(0)) + 2];
Getparam.strcpy(name, darr[2].text(0));
// Write and append names are passed through settypfile with ".lst"; read names are used as given.
if (linbuf[0] != 'r') {
name = Getparam.settypfile(Getparam.StringOf(name), ".lst").toCharArray();
}
String exchangeDir = qio.getSD(qio.dsecur(qio.dirDrawingWork))
        + "/files/exchange/";
String path = exchangeDir
        + Getparam.StringOf(name);
// A name that resolves outside the exchange folder gets the same message as a failed open.
if (!isInsideFolder(exchangeDir, path)) {
break badMode;
}
// Write mode deletes an existing file before opening.
if (linbuf[0] == 'w') {
File old = new File(path);
if (old.exists()) {
old.delete();
}
}
FILE file = qio.fopen(path, Getparam.StringOf(linbuf));
if (file != null) {
// The handle number goes into the second argument, and the call yields 0.0.
adv(darr[1], file.numer);
break ioDone;
}
}
msglet(oper, op, R.string.MSTR1127);
break failed;
}
case 32:
{
// CLOSE takes the handle variable; on success that variable is reset to 0.
if (nel != 1) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
if (qio.fclose(qio.getFILE((int) adv(darr[0]))) != 0) {
msglet(oper, op, R.string.MSTR1190);
break failed;
}
adv(darr[0], 0.0);
break ioDone;
}
case 33:
if (nel == 0) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
// the first argument is the file handle, it is not printed
flag = 1;
fs = true;
break printArgs;
case 34:
{
// INPUT reads one line from the handle in the first argument. It fills the other arguments from
// comma-separated fields. Numbers are read by strtod and floored for type 1 targets. Strings must
// be in double quotes. Reaching the line end early stops without error and leaves the remaining
// arguments unchanged.
if (nel == 0) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
char[] line = qio.fgets(linbuf, 780, qio.getFILE((int) adv(darr[0])));
if (line == null) {
msglet(oper, op, R.string.MSTR1129);
break failed;
}
int len = Getparam.strlen(line);
if (line[len - 1] == '\n') {
len--;
line[len] = '\0';
}
int_ pos = new int_();
Getparam.skipp(linbuf, pos);
int iz = pos.i;
for (int ipp = 1; ipp < nel; ipp++) {
short type = darr[ipp].type();
if (type != 1 && type != 2) {
if (type == 3) {
// quoted string, a quote inside is written as /"
int iz1 = 0;
flag = 0;
for (; iz < len; iz++) {
if (iz1 > 2047) {
msglet(oper, op, R.string.MSTR1194);
break failed;
}
if (flag != 0) {
xres[iz1] = linbuf[iz];
iz1++;
}
char c = linbuf[iz];
if (c == '"') {
if (flag != 0) {
if (linbuf[iz - 1] != '/') {
break;
}
// Inside quotes /" stands for a quote: the quote just copied overwrites the slash. The closing
// quote is also copied and is replaced by the terminator below, so "" gives an empty string.
iz1--;
xres[iz1 - 1] = c;
} else {
flag = 1;
}
}
}
// Nothing was copied, so no quoted string was found.
if (iz1 == 0) {
msglet(oper, op, R.string.MSTR1193);
break failed;
}
xres[iz1 - 1] = '\0';
darr[ipp] = assignstr(darr[ipp], xres);
// Step past the closing quote before looking for the separator.
iz++;
}
} else {
double val = Getparam.strtod(linbuf, iz, pos);
iz = pos.i;
if (darr[ipp].type() == 1) {
val = Math.floor(val);
}
adv(darr[ipp], val);
}
Getparam.skipp(linbuf, iz, pos);
int sep = pos.i;
char c = linbuf[sep];
// Each field must be followed by a comma or by the end of the line.
if (c != ',' && c != '\0') {
msglet(oper, op, R.string.MSTR1193);
break failed;
}
if (c == '\0') {
break;
}
sep++;
Getparam.skipp(linbuf, sep, pos);
iz = pos.i;
}
break ioDone;
}
case 35:
{
if (nel != 2) {
break badArgCount;
}
double_ num = new double_();
char_ txt = new char_();
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != 3) {
break badType;
}
}
// goext returns the result type in fl and the value in num or txt. On error qio.ie is set: 1 and 3
// get their own messages, and other values fail without one.
fl = goext(darr[0].text(0), darr[1].text(0), num, txt);
xdat = num.a;
char[] str = txt.str;
if (qio.ie != 0) {
int ie = qio.ie;
if (ie != 1) {
if (ie != 3) {
break failed;
}
msglet(oper, op, R.string.MSTR1179);
break failed;
}
msglet(oper, op, R.string.MSTR1127);
break failed;
}
// A string result is stored here and the numeric store is skipped.
if (fl == 3) {
assignstr(crtres(resVar, 3), str);
op = next;
break argsDone;
}
break extDone;
}
case 36:
case 37:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 3) {
break badType;
}
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
// 36 yields the area and 37 the length of the named contour. An unknown name is reported, yet the
// call still yields 0.0 instead of failing.
if (MasterAp.getkontname(darr[0].text(0), pro, kon) && kon.m != 0) {
if (fun.fun == 36) {
xdat = kon.area();
}
if (fun.fun == 37) {
xdat = kon.along();
}
break realResult;
}
msglet(oper, op, R.string.MSTR1180);
break zeroResult;
}
case 38:
case 39:
{
if (nel != 2) {
break badArgCount;
}
if ((darr[0].type() != 1 && darr[0].type() != 2) || darr[1].type() != 3) {
break badType;
}
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
if (MasterAp.getkontname(darr[1].text(0), pro, kon) && kon.m != 0) {
// Element 0 yields the contour center itself.
elem = (long) adv(darr[0]);
if (elem != 0L) {
long addr = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
if (addr == 0L) {
break noElem;
}
mbpstru mbp = new mbpstru(qio.bmbp.b, addr - qio.bmbp.a);
if (fun.fun == 38) {
xdat = kon.xyc().x() + kon.gtk(0).x() - mbp.x();
}
if (fun.fun == 39) {
xdat = -(kon.xyc().y() + kon.gtk(0).y() - mbp.y());
}
break realResult;
}
if (fun.fun == 38) {
xdat = kon.xyc().x();
}
if (fun.fun == 39) {
xdat = kon.xyc().y();
}
break realResult;
}
msglet(oper, op,
        (Braromex.mContext.getString(R.string.MSTR1180)
        + " \""
        + Getparam.StringOf(darr[1].text(0))
        + "\" ").toCharArray());
break zeroResult;
}
case 40:
case 41:
{
if (nel != 2) {
break badArgCount;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
elem = (long) adv(darr[0]);
prostru pro = null;
long e1 = 0L;
// The first element is looked up in each pro in turn. The second is looked up only in the pro
// where the first was found, so both must belong to it.
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
e1 = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
} while (e1 == 0L);
if (e1 == 0L) {
break noElem;
}
mbp.m = (int) (e1 - qio.bmbp.a);
double x;
if (fun.fun == 40) {
x = mbp.x();
} else {
x = mbp.y();
}
elem = (long) adv(darr[1]);
long addr = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
if (addr == 0L) {
break noElem;
}
mbp.m = (int) (addr - qio.bmbp.a);
// 40 gives first x minus second x, and 41 gives second y minus first y. Points at x 10 and x 4
// give 6.
if (fun.fun == 40) {
xdat = x - mbp.x();
break realResult;
}
xdat = mbp.y() - x;
break realResult;
}
case 42:
{
if (nel == 0) {
break badArgCount;
}
if (darr[0].type() != 3) {
break badType;
}
// The command name is matched case-insensitively. Every command yields ret, which is 1.0 unless it
// succeeded, except getlinelen, which yields the length. Both are stored with fl 1.
String cmd = Getparam.StringOf(darr[0].text(0)).toLowerCase();
switch (cmd) {
case "getlinelen":
{
if (nel != 2) {
break badArgCount;
}
if (darr[1].type() != 1 && darr[1].type() != 2) {
break badType;
}
long e1 = (long) adv(darr[1]);
prostru pro = null;
linstru lin = null;
while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
// pro of typ 8 are skipped. The first lin with subo 0 and ed equal to the element number is taken.
if (pro.typ() == 8) {
continue;
}
lin = null;
do {
lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
} while (lin != null && (lin.subo() != 0 || lin.ed() != e1));
if (lin != null) {
break;
}
}
wndproec wpr;
if (lin != null && (wpr = Setelem.getwprepro(pro.ep())) != null) {
Braromex.stepbug = 1000;
xdat = Analitic.lenelem(wpr, e1);
} else {
xdat = 0.0;
}
if (!Analitic.bcmp(xdat, 0.0)) {
msglet(oper, op, R.string.MSG_InvalidElemNum);
}
break funSwitch;
}
case "setlinelen":
{
if (nel != 4) {
break badArgCount;
}
for (int iz = 1; iz < 3; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
long e1 = (long) adv(darr[1]);
prostru pro = null;
linstru lin = null;
while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
if (pro.typ() == 8) {
continue;
}
lin = null;
do {
lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
} while (lin != null && (lin.subo() != 0 || lin.abris() || lin.ed() != e1));
if (lin != null) {
break;
}
}
if (lin != null) {
wndproec wpr = Setelem.getwprepro(pro.ep());
if (wpr != null) {
double lineLen = Analitic.lenelem(wpr, lin.ed());
if (!Analitic.bcmp(lineLen, 0.0)) {
msglet(oper, op, R.string.MSG_InvalidElemNum);
break;
}
// Scale factor for changelen: a line of 200 asked to become 250 gives 1.25.
double ratio = adv(darr[2]) / lineLen;
long point = (int) adv(darr[3]);
long[] ends = new long[6];
Braromex.stepbug = 1001;
ToolGraf.getpunkteli(lin, ends);
// which end of the line is the fixed point
int k = 0;
while (k < 2 && ends[k] != point) {
k++;
}
// k is 2 when point matches neither ends[0] nor ends[1], so point must be one of the two line
// ends.
if (k == 2) {
msglet(oper, op, R.string.MSTR1181);
} else {
Braromex.stepbug = 1002;
if (ToolGraf.changelen(wpr, lin, ratio, k)) {
// A chart rebuild is requested only for a pro with arnt set and nobld clear, and only while no
// chart is running.
if (pro.arnt() != 0L && !pro.nobld() && !Chartbld.ChartExec) {
Menuexec.setmenugray(R.id.IDM_Chart);
StartChart = true;
}
ret = 0.0;
} else if (qio.ie != 0) {
msglet(oper, op, R.string.MSTR1346);
}
}
// Marks are cleared whenever wpr was found, whether or not the change succeeded.
ToolGraf.nomarkgraf(wpr, false, false);
}
break;
}
msglet(oper, op, R.string.MSG_InvalidElemNum);
break;
}
case "setroutelen":
{
if (nel != 4) {
break badArgCount;
}
if (darr[1].type() != 3 || (darr[2].type() != 1 && darr[2].type() != 2)) {
break badType;
}
// setroutelen takes the command, the contour name, the new length and the element number.
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
Braromex.stepbug = 1003;
if (MasterAp.getkontname(darr[1].text(0), pro, kon) && kon.m != 0) {
wndproec wpr = Setelem.getwprepro(pro.ep());
if (wpr != null) {
long e1 = (int) adv(darr[3]);
mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.agrf(), e1, 0L, qio.bmbp);
if (mbp == null) {
msglet(oper, op, R.string.MSTR1181);
} else {
Newmbp.BegExtrem.ax = qio.bmbp.a + mbp.m;
Braromex.stepbug = 1004;
if (ToolGraf.startkonlen(wpr, kon, adv(darr[2]))) {
StartChart = true;
ret = 0.0;
}
}
ToolGraf.nomarkgraf(wpr, false, false);
}
break;
}
msglet(oper, op, R.string.MSTR1180);
break;
}
default:
msglet(oper, op, R.string.MSTR1159);
break;
}
xdat = ret;
break;
}
default:
// In this inner switch a plain break means a wrong argument count: it lands on the break
// badArgCount after the switch. An unknown function number goes to funStore instead.
switch (fnum) {
case 44:
case 45:
case 46:
{
if (nel != 2) {
break;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
elem = (long) adv(darr[0]);
prostru pro = null;
stpstru stp = null;
// Searches pro of typ 9 for a stp of typ 3 whose en is the first element. The second element must
// lie in the same pro.
proLoop: while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
if (pro.typ() != 9) {
continue;
}
stp = null;
do {
stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
if (stp == null) {
continue proLoop;
}
} while (stp.typ() != 3 || stp.en() != elem);
break;
}
if (stp == null) {
break noElem;
}
switch (fun.fun) {
case 44:
xdat = stp.xyz().x();
break;
case 45:
xdat = stp.xyz().y();
break;
case 46:
xdat = stp.xyz().z();
break;
default:
break;
}
elem = (long) adv(darr[1]);
stpstru stp2 = null;
do {
stp2 = Setelem.getnextelem(qio.ltr, pro.apar(), stp2, qio.bpar);
} while (stp2 != null && (stp2.typ() != 3 || stp2.en() != elem));
if (stp2 == null) {
break noElem;
}
double x;
// x and z give first minus second, while y gives second minus first.
switch (fun.fun) {
case 44:
x = stp2.xyz().x();
break;
case 45:
xdat = stp2.xyz().y() - xdat;
break realResult;
case 46:
x = stp2.xyz().z();
break;
default:
break realResult;
}
xdat -= x;
break realResult;
}
case 47:
{
if (nel != 2) {
break;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
// Takes an element number and an angle. The result is 0 when the angle was applied or already
// equal, and 1 otherwise; a message then names the element.
prostru pro = null;
mbpstru mbp = null;
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), (long) adv(darr[0]), 0L, qio.bmbp);
} while (mbp == null);
if (mbp != null && mbp.bangle()) {
// Without sketstl the angle flag is cleared instead.
if (pro.sketstl()) {
double angle = adv(darr[1]);
if (Analitic.lcmp(mbp.hang(), angle) != 0) {
KOOR3F[] pts = Analitic.KOOR3F_(2);
stdstru std = new stdstru(Getparam.zero(ByteBuffer.allocate(140)), 0L);
wndproec wpr = Setelem.getwprepro(pro.ep());
mbp.hang((float) angle);
// A vertical probe runs from z 0 to z -1 at the point. On a hit the point moves to the hit x and
// y.
pts[0].x = pts[1].x = (float) mbp.xp();
pts[0].y = pts[1].y = (float) mbp.yp();
pts[0].z = 0.0F;
pts[1].z = -1.0F;
if (Render.findPSTL(wpr, std, mbp, pts)) {
mbp.x(mbp.xp(pts[1].x));
mbp.y(mbp.yp(pts[1].y));
mbp.border(true);
ToolRNet.setnewnominal(pro, mbp.et(), false, true);
}
pro.chang(true);
}
xdat = 0.0;
} else {
mbp.bangle(false);
xdat = 1.0;
}
} else {
xdat = 1.0;
}
if (xdat != 0.0) {
char[] msg = new char[1024];
Getparam.sprintf(msg, 0, R.string.MSTR1475, (long) adv(darr[0]));
msglet(oper, op, msg);
}
break funSwitch;
}
case 48:
case 49:
{
if (nel != 3) {
break;
}
for (int iz = 0; iz < 3; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
// Takes the shift, the source element and the target element. 48 sets the target x to source x
// plus shift, and 49 sets the target y to source y minus shift. The target must be in the pro of
// the source, and pro of typ 9 are refused.
mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
elem = (long) adv(darr[1]);
long e1 = 0L;
prostru pro = null;
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
e1 = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
} while (e1 == 0L);
if (e1 == 0L || pro.typ() == 9) {
break noElem;
}
double shift = adv(darr[0]);
double coord;
if (fun.fun == 48) {
coord = mbp.x() + shift;
} else {
coord = mbp.y() - shift;
}
elem = (long) adv(darr[2]);
if (Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp) == 0L) {
break noElem;
}
if (fun.fun == 48) {
mbp.xp(mbp.x(coord));
} else {
mbp.yp(mbp.y(coord));
}
pro.chang(true);
Newmbp.auxmovmbp(pro, mbp, false);
long et = mbp.et();
if (Newmbp.getnextclick(pro, null, et, 2) != null) {
ToolRNet.setnewnominal(pro, et, true, false);
}
if (!Chartbld.ChartExec) {
Menuexec.setmenugray(R.id.IDM_Chart);
StartChart = true;
}
break pointMoved;
}
case 50:
{
if (nel != 5) {
break;
}
// Takes the table name, key column, key value or row number, value column and value; numbers
// become text first. With an empty key column the third argument is a 1-based row number, so "3"
// gives item 2.
char[][] str = new char[5][1028];
for (int iz = 0; iz < 5; iz++) {
if (darr[iz].type() != 3) {
Getparam.strfloat(str[iz], adv(darr[iz]));
} else {
int ii = Math.min(1028, Getparam.strlen(darr[iz].text(0)));
Getparam.memcpy(str[iz], darr[iz].text(0), ii);
str[iz][ii] = '\0';
}
}
tabstru tab = Tablspec.gettabname(str[0]);
if (tab == null) {
msglet(oper, op, R.string.MSTR1182);
break failed;
}
long iden = tab.iden();
char[] rowCol = str[1];
int item;
if (rowCol[0] != '\0') {
tabstru col = Tablspec.gettabcolumn(iden, rowCol);
if (col == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru row = Tablspec.gettabrow(iden, col.par(), str[2]);
if (row == null) {
msglet(oper, op, R.string.MSTR1591);
break failed;
}
item = row.item();
} else {
item = (int) Getparam.atol(str[2]) - 1;
}
tabstru valCol = Tablspec.gettabcolumn(iden, str[3]);
if (valCol == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
short par = valCol.par();
tabstru cell = Tablspec.gettabfild(iden, par, item);
// An existing cell is deleted before the new value is written.
if (cell != null) {
Setelem.delelem(qio.ltr, (prostru) null, qio.btab.a + cell.m, qio.btab);
}
Tablspec.settabfild(iden, par, item, str[4]);
xdat = 0.0;
break funDone;
}
default:
break funStore;
}
break badArgCount;
}
fl = 1;
break;
}
msglet(oper, op, ("2131886997" + String.valueOf(elem)).toCharArray());
break failed;
}
xdat = 0.0;
}
fl = 2;
break;
}
// PRINT (30) to the message window, or 33 to a file
if (!fs) {
flag = 0;
}
linbuf[0] = '\0';
int used = 0;
// flag is the index of the first argument printed; it is 1 for file output so the handle is
// skipped.
for (int ia = flag; ia < nel; ia++) {
short type = darr[ia].type();
if (type != 1 && type != 2) {
if (type == 3) {
char[] s = darr[ia].text(0);
int len = Getparam.strlen(s);
if (used + len > 776) {
msglet(oper, op, R.string.MSTR1191);
break failed;
}
int w = used + 1;
// Strings are written in double quotes with inner quotes as /", the form INPUT (34) reads back.
linbuf[used] = '"';
int j = 0;
while (j < len) {
if (s[j] == '"') {
linbuf[w] = '/';
w++;
}
linbuf[w++] = s[j++];
}
linbuf[w] = '"';
linbuf[w + 1] = '\0';
}
} else {
double v = adv(darr[ia]);
xres[0] = '\0';
Getparam.catfloat(xres, v);
if (Getparam.strlen(xres) + used > 776) {
msglet(oper, op, R.string.MSTR1191);
break failed;
}
Getparam.strcat(linbuf, xres);
}
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
if (ia < nel - 1) {
Getparam.strcat(linbuf, ", ".toCharArray());
}
used = Getparam.strlen(linbuf);
}
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
// 30 goes to the message window. 33 appends a newline and writes to the handle in the first
// argument.
if (fun.fun == 30) {
msgprintout(linbuf);
} else {
FILE file = qio.getFILE((int) adv(darr[0]));
Getparam.strcat(linbuf, "\n".toCharArray());
if (qio.fputs(linbuf, file) < 0) {
msglet(oper, op, R.string.MSTR1128);
break failed;
}
}
} else {
// swap two variables of the same type
if (nel != 2) {
break badArgCount;
}
// Both must have the same type. Numbers swap in place, and strings swap through assignstr, whose
// results replace the darr entries.
if (darr[0].type() != darr[1].type()) {
break badType;
}
short type = darr[0].type();
if (type != 1 && type != 2) {
if (type == 3) {
char[] s = darr[0].text(0);
darr[0] = assignstr(darr[0], darr[1].text(0));
darr[1] = assignstr(darr[1], s);
}
} else {
double v = darr[0].doub(0);
darr[0].doub(0, darr[1].doub(0));
darr[1].doub(0, v);
}
}
}
}
xdat = 0.0;
fl = 2;
                                                                                            } else {
// array element access
nel--;
// nel counted the array itself, so after the decrement it is the number of indices, one to four:
// a(2, 3) gives two.
if (nel < 1 || nel > 4) {
break badArgCount;
}
Getparam.memset(off, 0, 4);
for (int k = 0; k < nel; k++) {
off[k] = (int) adv(darr[k + 1]);
}
// As the last operation with frm given, the element goes through oplet with frm instead of being
// read.
if (next >= opCount && frm != null) {
darr[0] = oplet(darr[0], off, frm);
op = next;
continue;
}
fl = darr[0].type();
short type = darr[0].type();
if (type != 1 && type != 2) {
if (type != 3) {
break;
}
char[] s = new char[darr[0].lens() + 2];
Getparam.strcpy(s, ads(darr[0], off[0], off[1], off[2], off[3]));
// A bad index is reported through qio.ie.
if (qio.ie != 0) {
break failed;
}
assignstr(crtres(resVar, 3), s);
op = next;
break nextOp;
}
xdat = adm(darr[0], off[0], off[1], off[2], off[3]);
if (qio.ie != 0) {
break failed;
}
                                                                                            }
                                                                                        } else {
                                                                                            if (typ != 1) {
strFunDone: {
strFunOther: {
if (typ == 2) {
short fnum = fun.fun;
if (fnum != 9 && fnum != 10) {
if (fnum != 43) {
switch (fnum) {
case 19:
{
// The optional format works like this. 0 or no argument gives day.month.year with a four-digit
// year, and 1 gives the two-digit form. 2 gives day, month name and year, and any other value
// gives an empty string.
if (nel > 1) {
break badArgCount;
}
if (nel != 0 && darr[0].type() != 1 && darr[0].type() != 2) {
break badType;
}
SYSTEMTIME now = new SYSTEMTIME();
Getparam.GetLocalTime(now);
int form;
if (nel != 0) {
form = (int) adv(darr[0]);
} else {
form = 0;
}
char[] s;
if (form != 0 && form != 1) {
if (form != 2) {
s = new char[]{'\0'};
} else {
// wMonth counts from 1 while month[] starts at index 0.
s = String.format(Locale.getDefault(), "%02d %s %04d",
        now.wDay,
        Braromex.mContext.getString(month[now.wMonth - 1]), now.wYear)
        .toCharArray();
}
} else {
s = String.format(Locale.getDefault(), "%02d.%02d.%04d",
        now.wDay, now.wMonth, now.wYear).toCharArray();
if (form != 0) {
// two-digit year
Getparam.memcpy(s, 6, s, 8, 3);
}
}
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 20:
{
if (nel != 0) {
break badArgCount;
}
SYSTEMTIME now = new SYSTEMTIME();
Getparam.GetLocalTime(now);
char[] s = String.format(Locale.getDefault(), "%02d:%02d:%02d",
        now.wHour, now.wMinute, now.wSecond).toCharArray();
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 21:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 3) {
break badType;
}
// Yields the code of the first character as decimal text; 22 does the reverse.
long code = darr[0].text(0)[0];
char[] s = new char[780];
Getparam.sprintf(s, 0, "%d", code);
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 22:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 1 && darr[0].type() != 2) {
break badType;
}
char[] s = new char[10];
s[0] = (char) (int) adv(darr[0]);
s[1] = '\0';
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 23:
{
if (nel != 3) {
break badArgCount;
}
if ((darr[0].type() != 1 && darr[0].type() != 2)
        || darr[1].type() != 3
        || darr[2].type() != 3) {
break badType;
}
// Takes a start position, the text and the pattern. Positions are 1-based and start 0 counts as 1.
// The result is the 1-based position or 0 when absent: start 1, "abcabc", "ca" gives 3.
int start = (int) adv(darr[0]);
int from = start == 0 ? 1 : start;
int found = Getparam.strstr(darr[1].text(0), from - 1, darr[2].text(0));
xdat = found < 0 ? 0 : found + 1;
break;
}
case 24:
case 25:
{
if (nel != 2) {
break badArgCount;
}
if ((darr[1].type() != 1 && darr[1].type() != 2) || darr[0].type() != 3) {
break badType;
}
// 24 takes the first count characters and 25 the last: "abcdef" with 2 gives "ab" and "ef". A
// count above the length is an error.
int count = (int) adv(darr[1]);
char[] s = new char[count + 2];
char[] src = darr[0].text(0);
int len = Getparam.strlen(src);
if (len < count) {
msglet(oper, op, R.string.MSTR1185);
break failed;
}
if (fun.fun == 24) {
Getparam.memcpy(s, src, count);
} else {
Getparam.memcpy(s, src, len - count, count);
}
s[count] = '\0';
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 26:
{
if (nel != 3) {
break badArgCount;
}
for (int iz = 1; iz < 3; iz++) {
if (darr[iz].type() != 1 && darr[iz].type() != 2) {
break badType;
}
}
if (darr[0].type() != 3) {
break badType;
}
// Takes the text, a 1-based start and a count, and a start below 1 counts as 1: "abcdef", 2, 3
// gives "bcd".
int count = (int) adv(darr[2]);
char[] s = new char[count + 2];
int from = (int) adv(darr[1]) - 1;
if (from < 0) {
from = 0;
}
Getparam.memcpy(s, darr[0].text(0), from, count);
s[count] = '\0';
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 27:
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 3) {
break badType;
}
xdat = Getparam.strlen(darr[0].text(0));
break;
case 28:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 1 && darr[0].type() != 2) {
break badType;
}
char[] s = new char[256];
s[0] = '\0';
Getparam.catfloat(s, adv(darr[0]));
assignstr(crtres(resVar, 3), s);
break strStored;
}
case 29:
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 3) {
break badType;
}
xdat = Getparam.getnominal(darr[0].text(0), null);
fl = 2;
break strFunDone;
default:
break strFunOther;
}
fl = 1;
break;
}
// read a table cell
if (nel != 4) {
break badArgCount;
}
char[][] cells = new char[4][1028];
for (int iz = 0; iz < 4; iz++) {
if (darr[iz].type() != 3) {
Getparam.strfloat(cells[iz], adv(darr[iz]));
} else {
int ii = Math.min(1028, Getparam.strlen(darr[iz].text(0)));
Getparam.memcpy(cells[iz], darr[iz].text(0), ii);
cells[iz][ii] = '\0';
}
}
tabstru tab = Tablspec.gettabname(cells[0]);
if (tab == null) {
msglet(oper, op, R.string.MSTR1182);
break failed;
}
long iden = tab.iden();
char[] rowCol = cells[1];
cellRead: {
int item;
if (rowCol[0] != '\0') {
tabstru col = Tablspec.gettabcolumn(iden, rowCol);
if (col == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru row = Tablspec.gettabrow(iden, col.par(), cells[2]);
if (row == null) {
linbuf[0] = '\0';
break cellRead;
}
item = row.item();
} else {
item = (int) Getparam.atol(cells[2]) - 1;
}
tabstru valCol = Tablspec.gettabcolumn(iden, cells[3]);
if (valCol == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru cell = Tablspec.gettabfild(iden, valCol.par(), item);
if (cell != null) {
Pak.dco(linbuf, 1028, cell.ustr(), cell.len() - 18);
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
// Variables in the cell text are expanded; if txtinsertvar returns null the raw text is kept.
char[] text = TextFont.txtinsertvar(qio.ltr, linbuf, false);
if (text != null) {
Getparam.strcpy(linbuf, text);
}
} else {
linbuf[0] = '\0';
}
}
char[] value = new char[1028];
Getparam.strcpy(value, linbuf);
assignstr(crtres(resVar, 3), value);
} else {
// Functions 9 and 10 turn one number into text with strfloat.
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != 1 && darr[0].type() != 2) {
break badType;
}
char[] s = new char[780];
Getparam.strfloat(s, adv(darr[0]));
assignstr(crtres(resVar, 3), s);
}
op = next;
break opDone;
}
}
}
break;
                                                                                            }
                                                                                            // Every typ 1 function takes exactly one numeric
                                                                                            // argument.
                                                                                            if (nel != 1) {
                                                                                                break badArgCount;
                                                                                            }
                                                                                            if (darr[0].type() != 1
                                                                                                    && darr[0].type() != 2) {
                                                                                                break badType;
                                                                                            }
mathDone: {
realMath: {
switch (fun.fun) {
case 3:
// The absolute value keeps the argument type.
xdat = Analitic.fabs(adv(darr[0]));
fl = darr[0].type();
break mathDone;
case 4:
xdat = Math.atan(adv(darr[0]));
if (xdat > Double.MAX_VALUE || xdat < -Double.MAX_VALUE) {
break overflow;
}
break realMath;
case 6:
case 12:
// Floor results are stored with fl 1.
xdat = Math.floor(adv(darr[0]));
break;
case 7:
xdat = adv(darr[0]);
break realMath;
case 8:
xdat = Math.cos(adv(darr[0]));
break realMath;
case 11:
xdat = Math.exp(adv(darr[0]));
break realMath;
case 13:
{
double v = adv(darr[0]);
if (v != Math.floor(v)) {
xdat = Math.floor(Analitic.fabs(v) + 1.0);
if (v < 0.0) {
xdat -= xdat;
}
break;
}
xdat = v;
break;
}
case 14:
xdat = Math.log(adv(darr[0]));
break realMath;
case 15:
// Sign yields -1, 0 or 1 as real.
xdat = adv(darr[0]);
if (xdat < 0.0) {
xdat = -1.0;
break realMath;
}
if (xdat > 0.0) {
xdat = 1.0;
}
break realMath;
case 16:
xdat = Math.sin(adv(darr[0]));
break realMath;
case 17:
xdat = Math.sqrt(adv(darr[0]));
break realMath;
case 18:
{
double sin = Math.sin(adv(darr[0]));
double cos = Math.cos(adv(darr[0]));
if (cos == 0.0) {
break overflow;
}
xdat = sin / cos;
break realMath;
}
default:
break mathDone;
}
fl = 1;
break;
}
fl = 2;
}
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            msglet(oper, op, R.string.MSTR1186);
                                                                            break failed;
                                                                        }
                                                                        break;
                                                                    }
                                                                case 2:
                                                                    if (dath.type() != 1 && dath.type() != 2) {
                                                                        break badType;
                                                                    }
                                                                    // Negation keeps the operand type.
                                                                    xdat = -adv(dath);
                                                                    fl = dath.type();
                                                                    break;
                                                                case 3:
                                                                    if (dath.type() != 1 && dath.type() != 2) {
                                                                        break badType;
                                                                    }
                                                                    xdat = Analitic.not((long) adv(dath));
                                                                    break intResult;
                                                                case 4:
                                                                case 5:
                                                                case 6:
                                                                case 7:
                                                                case 9:
                                                                    {
                                                                        if ((dath.type() != 1 && dath.type() != 2)
                                                                                || (d2.type() != 1 && d2.type() != 2)) {
                                                                            break badType;
                                                                        }
                                                                        // Equal types keep their type, and a mix of 1 and 2
                                                                        // gives 2: 7 times 2.5 gives real 17.5.
                                                                        short rtype = dath.type() == d2.type()
                                                                                ? dath.type() : (short) 2;
                                                                        if (metop != 4) {
                                                                            if (metop != 5) {
                                                                                if (metop != 6) {
                                                                                    if (metop != 7) {
                                                                                        if (metop == 9) {
                                                                                            xdat = adv(dath) - adv(d2);
                                                                                        }
                                                                                    } else {
                                                                                        xdat = adv(dath) * adv(d2);
                                                                                    }
                                                                                } else {
                                                                                    // Floor division: 7 and 2 give 3, and -7 and 2 give
                                                                                    // -4.
                                                                                    xdat = Math.floor(adv(dath) / adv(d2));
                                                                                }
                                                                            } else {
                                                                                // A nonzero value divided by zero gives an infinity,
                                                                                // which the numeric store reports as overflow.
                                                                                xdat = adv(dath) / adv(d2);
                                                                            }
                                                                        } else {
                                                                            double a = adv(dath);
                                                                            double b = adv(d2);
                                                                            // 0 raised to a negative power is reported as
                                                                            // overflow.
                                                                            if (a == 0.0 && b < 0.0) {
                                                                                break overflow;
                                                                            }
                                                                            xdat = Math.pow(a, b);
                                                                        }
                                                                        fl = rtype;
                                                                        break;
                                                                    }
                                                                case 8:
                                                                    {
                                                                        // Two numbers add and two strings concatenate; a
                                                                        // string with a number is an error.
                                                                        if (dath.type() != 3 && d2.type() != 3) {
                                                                            if ((dath.type() != 1 && dath.type() != 2)
                                                                                    || (d2.type() != 1 && d2.type() != 2)) {
                                                                                msglet(oper, op, R.string.MSTR1185);
                                                                                break failed;
                                                                            }
                                                                            xdat = adv(dath) + adv(d2);
                                                                            if (dath.type() == d2.type()) {
                                                                                fl = dath.type();
                                                                                break;
                                                                            }
                                                                            fl = 2;
                                                                            break;
                                                                        }
                                                                        if (dath.type() != 3 || d2.type() != 3) {
                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                            break failed;
                                                                        }
                                                                        char[] s = new char[Getparam.strlen(dath.text(0))
                                                                                + Getparam.strlen(d2.text(0)) + 2];
                                                                        Getparam.strcpy(s, dath.text(0));
                                                                        Getparam.strcat(s, d2.text(0));
                                                                        assignstr(crtres(resVar, 3), s);
                                                                        break strStored;
                                                                    }
                                                                case 10:
                                                                case 11:
                                                                case 12:
                                                                case 13:
                                                                case 14:
                                                                case 15:
                                                                case 16:
                                                                case 17:
                                                                case 18:
                                                                case 19:
                                                                case 20:
                                                                    {
                                                                        if (dath.type() != 1 && dath.type() != 2) {
                                                                            if (dath.type() == 3) {
                                                                                if (dath.type() != d2.type()) {
                                                                                    break badType;
                                                                                }
                                                                                // Strings compare ignoring case, and only the six
                                                                                // comparisons 10 to 15 are allowed on them.
                                                                                int cmp = Getparam.strcmpi(dath.text(0),
                                                                                        d2.text(0));
                                                                                strFalse: {
                                                                                    switch (metop) {
                                                                                        case 10:
                                                                                            if (cmp > 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 11:
                                                                                            if (cmp < 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 12:
                                                                                            if (cmp == 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 13:
                                                                                            if (cmp != 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 14:
                                                                                            if (cmp >= 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 15:
                                                                                            if (cmp <= 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 16:
                                                                                        case 17:
                                                                                        case 18:
                                                                                        case 19:
                                                                                        case 20:
                                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                                            break failed;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                    fl = 1;
                                                                                    break;
                                                                                }
                                                                                fl = 1;
                                                                                xdat = 0.0;
                                                                                break;
                                                                            }
                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                            break failed;
                                                                        }
                                                                        if (d2.type() != 1 && d2.type() != 2) {
                                                                            break badType;
                                                                        }
                                                                        // Comparisons use the full values. The bit
                                                                        // operations 16 to 20 use them truncated toward
                                                                        // zero: 6.9 with 3 under 16 gives 6 & 3 = 2.
                                                                        long a = (long) adv(dath);
                                                                        long b = (long) adv(d2);
                                                                        long bits;
                                                                        switch (metop) {
                                                                            case 10:
                                                                                if (adv(dath) > adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 11:
                                                                                if (adv(dath) < adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 12:
                                                                                if (adv(dath) == adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 13:
                                                                                if (adv(dath) != adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 14:
                                                                                if (adv(dath) >= adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 15:
                                                                                if (adv(dath) <= adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 16:
                                                                                bits = b & a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 17:
                                                                                bits = b | a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 18:
                                                                                bits = b ^ a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 19:
                                                                                bits = Analitic.not(b ^ a);
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 20:
                                                                                bits = Analitic.not(b & a ^ a);
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            default:
                                                                                break intResult;
                                                                        }
                                                                        // A false comparison stores 0 and a true one -1,
                                                                        // both with fl 1.
                                                                        xdat = 0.0;
                                                                        break intResult;
                                                                    }
                                                                default:
                                                                    msglet(oper, op, R.string.MSTR1185);
                                                                    break failed;
                                                            }
                                                            break typed;
                                                        }
                                                        fl = 1;
                                                    }
                                                    break storeNum;
                                                }
                                                op = next;
                                            }
                                        }
                                        nel = 0;
                                        continue;
                                    }
                                    msglet(oper, op, R.string.MSTR1184);
                                    break failed;
                                }
                                // store a numeric result, integers rounded half away from zero
                                if (!(xdat > Double.MAX_VALUE) && !(xdat < -Double.MAX_VALUE)) {
                                    datstru res = crtres(resVar, fl);
                                    double floor;
                                    if (res.type() == 1) {
                                        // Only type 1 results are rounded. The magnitude gets
                                        // 0.499999999999999 added, is floored, and then takes back
                                        // its sign. So 2.6 gives 3 and -2.6 gives -3, but 2.5
                                        // gives 2, because 2.5 plus that constant stays just below
                                        // 3.
                                        floor = Math.floor(Analitic.fabs(xdat) + 0.499999999999999);
                                        if (xdat < 0.0) {
                                            floor = -floor;
                                        }
                                    } else {
                                        floor = xdat;
                                    }
                                    adv(res, floor);
                                    op = next;
                                    xdat = floor;
                                    break nextOp;
                                }
                            }
                            msglet(oper, op, R.string.MSTR1187);
                            break failed;
                        }
                        nel = 0;
                    } else {
                        // collect a function argument
                        if (nel < 256) {
                            darr[nel] = dath;
                            nel++;
                        }
                        next++;
                        op = next;
                    }
                    continue;
                }
                msglet(oper, op, R.string.MSTR1189);
            }
            // Failure path: qio.ie 1 tells the caller, and every pending result is released and
            // datares left empty.
            qio.ie = 1;
            datstru cur = datares;
            while (cur != null) {
                cur = datares.next;
                datares.b = null;
                datares = cur;
            }
            qio.LeaveCriticalSection(qio.CritEvent);
            return null;
        }
        int iz = 0;
        datstru cur = datares;
        datstru result = null;
        // Empties datares. The entry for the final nvar is kept and returned, and every other
        // entry has b cleared.
        for (; cur != null; cur = datares) {
            datares = cur.next;
            if (cur.nvar() == nvar) {
                result = cur;
            } else {
                cur.b = null;
            }
        }
        for (; iz < opCount; iz++) {
            oper[iz] = null;
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        return result;
    }
}
