/*
 * Stores each drawing as a random-access file of 2048-byte blocks. Block 0 holds a binary header
 * that getcatalog decodes and outcatalog writes back. Every other block is paged in and out of the
 * shared bufspc buffers by ired, and a per-link cache (incash, outcash, closecash) can absorb
 * write-backs. Free blocks sit in a chain of list pages rooted at link.frb: nextblok and blokalloc
 * take from it, deletblok and delchek return to it, and wary, rary and dary keep byte arrays as
 * chains of headed segments. Most routines report through the static ie code, so start must run
 * first, then opespc on a link built by createlnk, and clsspc last.
 */
package com.braromex.drawingwork;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class qio {

    static final String uttf = "";

    static final String bas = "";

    static
    String file;
    static
    String dir;
    static
    lnkspace ltr;                                    // текущий Link

    /**
     * Upper limit on cache entries per link in incash; once a link holds this many cached blocks,
     * the entry with the lowest akt counter is written out and reused.
     */
    static final int maxCASH = 64;
    /**
     * Indices into blkall for the named buffers assigned in start; slot 0 is left for bf0, which
     * the free-list routines use, so blkall needs 13 slots.
     */
    static final int iapp = 1;
    static final int ipro = 2;
    static final int imbp = 3;
    static final int iclk = 4;
    static final int irnt = 5;
    static final int igrf = 6;
    static final int ikon = 7;
    static final int ibin = 8;
    static final int imod = 9;
    static final int itab = 10;
    static final int ipar = 11;
    static final int icdn = 12;


    static int iefloat;


    static final String uexchange = "exchange/";
    static final String upictures = "pictures/";
    static final String uplugins = "plugins/";
    static final String uschools = "school/";

    // creates the block buffers and the working folders; true if the drawings folder was just created
    public static boolean start() {
        // Each shared buffer starts detached: address 0 and no owner link, so the first ired on it
        // has nothing to flush.
        for (int i = 0; i < blkall.length; i++) {
            blkall[i] = new bufspc();
            blkall[i].a = 0;
            blkall[i].nowrite = false;
            blkall[i].lnk = null;
            Getparam.randbuf(blkall[i].b, blkall[i].b.array().length);
        }
        bf0 = blkall[0];
        boolean created = true;
        bapp = blkall[iapp];
        bpro = blkall[ipro];
        bmbp = blkall[imbp];
        bclk = blkall[iclk];
        brnt = blkall[irnt];
        bgrf = blkall[igrf];
        bkon = blkall[ikon];
        bbin = blkall[ibin];
        bmod = blkall[imod];
        btab = blkall[itab];
        bpar = blkall[ipar];
        bcdn = blkall[icdn];

        // Scratch buffer used by getcatalog, outcatalog and setupak to move 16-bit and 8-byte
        // values in little-endian order; it must exist before any header is read or written.
        reform = ByteBuffer.allocate(8);
        reform.order(ByteOrder.LITTLE_ENDIAN);
        reform.position(0);

        if (Braromex.mContext != null) {
            File external = Braromex.mContext.getApplicationContext().getExternalFilesDir("");
            if (external != null && !external.exists()) external.mkdirs();
        }

        // The drawings folder is resolved under external storage, and whether it already existed
        // decides the value start returns.
        File sd = getSD(dsecur(dirDrawingWork));
        File fil = new File(sd.getPath() + "/drawings");
        if (!fil.exists()) fil.mkdirs();
        else created = false;

        SharedPreferences prefes = Braromex.mActivity.getPreferences(0);
        // A timestamp is kept under a key produced by dsecur; it is written when missing, or when
        // a second key is absent and the stored stamp is below the fixed limit. clsspc later reads
        // this same key and stores its value inside each drawing it closes.
        long stamp = prefes.getLong(dsecur(new int[]{26468, 20344}), 0L);
        if (stamp == 0L || prefes.getString(dsecur(new int[]{51698, 40910, 11}), null) == null && stamp < 16736910810L) {
            SharedPreferences.Editor editor = prefes.edit();
            editor.putLong(dsecur(new int[]{26468, 20344}), Getparam.time(null));
            editor.apply();
        }

        // The subfolders of files are created one by one; mkdirs is only attempted when a folder
        // is missing, so repeated starts leave existing folders untouched.
        File fil1 = new File(sd.getPath() + "/files");
        if (!fil1.exists()) fil1.mkdirs();
        File fil2 = new File(sd.getPath() + "/files/school");
        if (!fil2.exists()) fil2.mkdirs();
        File fil3 = new File(sd.getPath() + "/files/plugins");
        if (!fil3.exists()) fil3.mkdirs();
        File fil4 = new File(sd.getPath() + "/files/pictures");
        if (!fil4.exists()) fil4.mkdirs();
        File fil5 = new File(sd.getPath() + "/files/exchange");
        if (!fil5.exists()) fil5.mkdirs();
        File fil6 = new File(sd.getPath() + "/files/ttf");
        if (!fil6.exists()) fil6.mkdirs();

        return created;
    }

    /**
     * Builds an unopened link for a drawing in the drawings folder; name is a NUL-terminated char
     * array turned into a String by Getparam.StringOf.
     */
    static lnkspace getltr(char[] name) {
        return createlnk(dsecur(dirDrawingWork) + "/drawings", Getparam.StringOf(name));
    }

    /**
     * The full path is passed as the name and createlnk keeps only its last component, while the
     * parent becomes the link path.
     */
    static lnkspace getltr(File fil) {
        return createlnk(fil.getParent(), fil.toString());
    }

    /**
     * The link is not opened here: po is false and to is 0, so the caller must set to (1 to
     * create, 2 to open an existing file) before calling opespc. The block cache starts enabled
     * and empty.
     */
    public static lnkspace createlnk(String path, String name) {
        lnkspace link = new lnkspace();
        link.head = new headspc();
        link.path = path;
        link.file = new File(name).getName();
        link.cash = null;
        link.cashakt = true;
        link.ncash = 0;
        link.nowrite = false;
        link.iek = 0;
        link.nex = 0;
        link.to = 0;
        link.po = false;
        link.sd = true;
        return link;
    }

    // copies the name part (after the last '/' or ':') of path into name
    static void GetFullPathName(char[] path, int len, char[] buffer, char[] name) {
        // The copy stops at the shorter of len and the NUL-terminated length. Example: "dir/pic.x"
        // has its last '/' at 3, so copying starts at 4 and name becomes "pic.x" plus '\0'; with
        // no '/' or ':' the position becomes 0 and the whole path is copied.
        int end = Math.min(len, Getparam.strlen(path));
        int pos = Getparam.strrchr(path, '/');
        if (pos < 0) pos = Getparam.strrchr(path, ':');
        pos++;
        int j = 0;
        while (pos < end) {
            name[j] = path[pos];
            pos++;
            j++;
        }
        name[j] = '\0';
    }

    /**
     * Splits a path into the static file name and its parent folder in dir; dir is null when the
     * path has no parent.
     */
    static void fileparser(String path) {
        File fil = new File(path);
        qio.file = fil.getName();
        dir = fil.getParent();
    }

    /**
     * Clears the link fields but does not close its RandomAccessFile; when the link is the current
     * one, the numbering state in Newmbp is closed as well.
     */
    static void deletltr(lnkspace link) {
        if (link == null) return;
        link.file = null;
        link.path = null;
        link.head = null;
        if (link == ltr) {
            Newmbp.closenummbp();
            Newmbp.closenumgrf();
        }
    }

    /**
     * When uk already contains the storage root it is used with only a leading separator, which
     * File normalises; otherwise the root is prefixed. Example: root "/storage/emulated/0" and uk
     * "Drw" give "/storage/emulated/0/Drw". A null uk gives the root itself.
     */
    public static File getSD(String uk) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String ys = "";
        if (null != uk) {
            if (!uk.contains(root)) {
                ys = root;
            }
            ys = ys + File.separator + uk;
            return new File(ys);
        }

        return new File(root);
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size; copyspc
     * compares a drawing's size against it before copying.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }


    /**
     * Collects the names matching each non-empty extension, listing the exchange library folder
     * for the kdr extension and dir for the rest. It concatenates the lists without removing
     * duplicates and returns null when nothing is found, otherwise the names sorted
     * case-insensitively.
     */
    public static String[] dirlist(File dir, String[] ext) {
        String[] flist = null;
        for (int i = 0; i < ext.length; i++) {
            if (ext[i].isEmpty()) continue;

            String[] flist2 = null;
            OnlyExt onlyExt = new OnlyExt(ext[i]);

            if (ext[i].equalsIgnoreCase(kdr))
                flist2 = new File(Setup.getexchangelib()).list(onlyExt);
            else
                flist2 = dir.list(onlyExt);

            // An unreadable or missing folder makes File.list return null, and that extension is
            // skipped.
            if (flist2 == null) continue;

            if (flist == null) {
                flist = new String[flist2.length];
                for (int j = 0; j < flist2.length; j++) {
                    flist[j] = flist2[j];
                }
            } else {
                String[] newlist = new String[flist.length + flist2.length];
                int j;
                for (j = 0; j < flist.length; j++) {
                    newlist[j] = flist[j];
                }
                for (int k = 0; k < flist2.length; k++) {
                    newlist[j + k] = flist2[k];
                }

                flist = newlist;
            }
        }
        if (flist == null) return null;
        if (flist.length == 0) return null;

        // Each pass swaps any later, smaller name into slot min, so slot min ends with the
        // smallest remaining name. Example: ["b.png", "A.jpg"] becomes ["A.jpg", "b.png"].
        int min = 0;
        for (; min < flist.length; min++) {
            for (int j = min + 1; j < flist.length; j++) {
                if (flist[j].compareToIgnoreCase(flist[min]) < 0) {
                    String tm = flist[j];
                    flist[j] = flist[min];
                    flist[min] = tm;
                }
            }
        }

        return flist;

    }

    public static boolean getzone() {
        return Braromex.postponement != null;
    }


    /**
     * Compares the lower-cased language of the current locale with a fixed set of codes; needs
     * Braromex.mContext to be set.
     */
    public static boolean russian() {
        String lan = Braromex.mContext.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        switch (lan) {
            case "ru":
            case "by":
            case "kz":
            case "kk":
            case "kg":
            case "az":
            case "lv":
            case "lt":
            case "ee":
            case "tj":
            case "tm":
            case "am":
            case "ge":
            case "uz":
            case "md":
                return true;
        }
        return false;
    }

    /**
     * Returns the device language only when it equals an entry of languages; all switch groups and
     * the default return the same value. createhead turns a non-empty result into ISO settings and
     * an empty one into GOST settings.
     */
    public static String getlanguage() {
        if (Braromex.mContext == null) return "";
        String lan = Braromex.mContext.getResources().getConfiguration().locale.getLanguage().toLowerCase();

        for (int i = 0; i < languages.length; i++)
            if (lan.equals(languages[i])) return lan;

        switch (lan) {
            case "am":
            case "az":
            case "bg":
            case "by":
            case "ee":
            case "ge":
            case "kg":
            case "kk":
            case "kz":
            case "lt":
            case "lv":
            case "md":
            case "tj":
            case "tm":
            case "ua":
            case "uz":
                return "";
            case "ao":
            case "br":
            case "cv":
            case "gw":
            case "mo":
            case "mz":
            case "st":
            case "tl":
                return "";
            case "ar":
            case "bo":
            case "cl":
            case "co":
            case "cr":
            case "cu":
            case "do":
            case "ec":
            case "gq":
            case "gt":
            case "hn":
            case "mx":
            case "ni":
            case "pa":
            case "pe":
            case "pr":
            case "py":
            case "sv":
            case "uy":
            case "ve":
                return "";
            case "at":
            case "be":
            case "ch":
            case "li":
            case "lu":
                return "";
            case "mc":
            case "mg":
            case "ml":
                return "";
        }
        return "";

    }


    static final String[] codland = {};


    /**
     * With no context the first group, 0, is assumed.
     */
    static int getcodland() {

        if (Braromex.mContext == null) return 0;
        String lan = Braromex.mContext.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        return getcodland(lan);
    }

    /**
     * Maps a language code to one of three groups: 0 for the first list, 2 for the second, 1 for
     * any other. getcatalog rejects a drawing whose stored language falls in a different group
     * than the device's: "ru" and "kk" both give 0 and pass, while "ru" against "pl" gives 0
     * against 2.
     */
    static int getcodland(String lan) {
        switch (lan) {
            case "ru":
            case "by":
            case "bg":
            case "ua":
            case "lv":
            case "lt":
            case "ee":
            case "tj":
            case "tm":
            case "am":
            case "ge":
            case "uz":
            case "md":
            case "kz":
            case "kk":
            case "az":
            case "kg":
                return 0;
            case "cs":
            case "hr":
            case "hu":
            case "ba":
            case "pl":
            case "rs":
            case "ro":
            case "sk":
            case "me":
            case "sh":
            case "sl":
            case "sr":
                return 2;
        }
        return 1;
    }


    static final String kdr = "";
    static final String jpg = ".jpg";
    static final String pdf = ".pdf";
    static final String tmp = ".tmp";
    static final String dxf = "";
    static final String xml = ".xml";
    static final String stl = "";
    static final String webp = "";
    static final String ttf = "";


    static final String drawings = "/drawings";                 // папка рисунков

    static final String schools = "/school";
    static final String pictures = "/pictures";
    static final String plugins = "/plugins";
    static final String exchange = "/exchange";
    static final String spalm = "palm.txt";

    static final int[] dirDrawingWork = {};
    static final int[] storeDrawingWork = {};
    static final int[] comAndroid = {};
    static final int[] appStore = {};


    static final String files = "/files";

    static final String[] typekdr = {kdr};
    static final String[] typezip = {"zip"};
    static final String[] typesketch = {"bmp", "jpg", "png", "pdf", kdr, webp};
    static final String[] typesconden = {"bmp", "jpg", "png", kdr};
    static final String[] typephoto = {"jpg"};
    static final String[] typeinport = {"", "", ""};
    static final String[] typeexport = {"", ""};
    static final String[] typemark = {kdr};

    static final String[] truetype = {kdr};
    static final String[] typemod = {kdr};
    static final String[] typexml = {"xml"};
    static final String[] typeSTL = {kdr};
    static final String[] type3D = {kdr, "xml"};
    static final String[] typeDXF = {kdr};
    static final String[] typePDF = {"pdf"};

    static final String[] languages = {"", "", "", "", "", "", ""};


    // fills the header of a newly created drawing file and writes it out
    private static void createhead(lnkspace link) {
        // ver 313 is the only version outcatalog writes, and the counters not set here keep their
        // headspc defaults.
        headspc head = link.head;
        Getparam.strcpy(head.hdr, "KEDR");
        head.ver = 313;
        head.var = 0;
        head.nkos = kedr.MAXint;
        head.mashtab = 1.0;
        head.scale = 1;
        head.format = 0;
        head.DefHI = 2;
        head.arrdef = ToApplet.ARRdef;
        head.Accound = 0L;
        head.chcon = true;
        head.round = true;
        head.roundnom = 1;
        head.readyp = true;
        head.Devia = true;
        head.msgUndo = new int[20];
        head.quality = 0.5F;
        head.DensDecor = 75.0F;
        head.timundo = 3;
        head.RangeBas = 2.0F;
        head.DensBas = 0.25F;
        head.sher3 = true;
        head.ASK_MBP_BUSYRNET = true;
        head.ASK_MBP_BUSYGRAF = true;
        head.regn = Pak.ecoString(Locale.getDefault().getDisplayCountry(), 0, 0);
        String lan = getlanguage();
        head.lang = Pak.ecoString(lan, 0, 0);
        // CORDON and ISO are true exactly when getlanguage found a listed language; ISO then picks
        // the inscription type and switches Gost into the matching mode, which copyspc later
        // restores after creating its copy.
        head.CORDON = !lan.equals("");
        head.ISO = head.CORDON;
        if (!head.ISO) {
            head.GridRef = false;
            head.binstyp = ToAssem.DefInscript;
            Gost.setGOST();
        } else {
            head.binstyp = ToAssem.DefInscriptISO;
            Gost.setISO();
        }
        // The header is written at once, so a newly created file already has its 2048-byte block 0
        // before any data block is allocated.
        outcatalog(link);
    }


    /**
     * Decodes the 2048-byte header in a fixed field order that must stay in step with outcatalog.
     * Version 312 files carry 20 extra bytes after sfrb and a 4-byte iden instead of 8. A bad
     * magic or a language group mismatch posts a message and sets ie to 1; a read error just
     * returns false.
     */
    static boolean getcatalog(lnkspace link) {
        headspc head;

        ByteBuffer buf = Getparam.littleEndian(ByteBuffer.allocate(2048));
        buf.order(ByteOrder.LITTLE_ENDIAN);

        try {
            // The read starts at the current file pointer, which is 0 right after opespc opens the
            // file, so it loads block 0.
            link.spc.read(buf.array());

        } catch (IOException e) {
            return false;
        }

        head = link.head;

        buf.position(0);

        buf.get(head.hdr);
        if (head.hdr[0] != 'K' || head.hdr[1] != 'E' || head.hdr[2] != 'D' || head.hdr[3] != 'R') {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = link.file;
            ComDgn.comdgn(R.string.MSTR878);
            ie = 1;
            return false;
        }

        head.ver = buf.getShort();
        head.var = buf.getShort();
        head.sfrb = buf.getInt();

        if (head.ver == 312) {

            buf.position(buf.position() + 20);
        }

        head.pro = buf.getInt();
        head.npro = buf.getInt();
        head.nmbp = buf.getInt();
        head.ngrf = buf.getInt();
        head.ngrs = buf.getInt();
        head.nrnt = buf.getInt();
        head.nclk = buf.getInt();
        head.nkon = buf.getInt();
        head.nkos = buf.getInt();

        head.etap = buf.getShort();
        head.netap = buf.getShort();


        // Bit layout: bits 0-5 are booleans, bits 6-9 hold arrdef, 10-13 DefHI, 14 NoCent and 15
        // ShowVar. Example: 0x0A43 sets purcnt and orient, arrdef = (0x0A43 >> 6) & 0xF = 9 and
        // DefHI = 2.
        short bare = buf.getShort();

        head.purcnt = (bare & 0x01) != 0;
        head.orient = (bare & 0x02) != 0;
        head.inbox = (bare & 0x04) != 0;
        head.outbox = (bare & 0x08) != 0;
        head.crash = (bare & 0x10) != 0;
        head.estruc = (bare & 0x20) != 0;

        head.arrdef = (byte) ((bare >> 6) & 0xf);
        head.DefHI = (byte) ((bare >> 10) & 0xf);


        head.NoCent = (bare & 0x4000) != 0;
        head.ShowVar = (bare & 0x8000) != 0;

        head.mashtab = buf.getDouble();
        head.ains = buf.getInt();

        head.binstyp = buf.getInt();
        // The format byte is followed by one padding byte that is skipped.
        head.format = buf.get();
        buf.get();
        for (int j = 0; j < 2; j++) {
            head.cxyG[j] = buf.getFloat();
        }

        if (head.ver == 312) {
            head.iden = buf.getInt();
        } else {
            head.iden = buf.getLong();
        }
        head.scale = buf.getShort();

        head.nshe = buf.getInt();
        head.nvar = buf.getInt();

        head.amod = buf.getInt();
        head.avar = buf.getInt();

        head.Accound = buf.getInt();

        head.IdenChart = buf.getInt();

        // Second flag word: bits 0-2 are booleans, bits 3-5 hold regtab, bit 6 is delrnt, bit 7 is
        // not read, and bits 8-15 are booleans.
        bare = buf.getShort();

        head.sher3 = (bare & 0x1) != 0;
        head.birka = (bare & 0x2) != 0;
        head.chcon = (bare & 0x4) != 0;
        head.regtab = (short) ((bare >> 3) & 0x7);
        head.delrnt = (bare & 0x40) != 0;
        head.round = (bare & 0x100) != 0;
        head.readyp = (bare & 0x200) != 0;
        head.overl = (bare & 0x400) != 0;
        head.pattern = (bare & 0x800) != 0;
        head.nobas3D = (bare & 0x1000) != 0;
        head.back3D = (bare & 0x2000) != 0;
        head.left3D = (bare & 0x4000) != 0;
        head.top3D = (bare & 0x8000) != 0;

        // Third flag word: bits 0-8 are booleans, bits 9-10 hold Branch and bits 11-15 are
        // booleans.
        bare = buf.getShort();

        head.Qvar = (bare & 0x1) != 0;
        head.chkvar = (bare & 0x2) != 0;
        head.Devia = (bare & 0x4) != 0;
        head.setvar = (bare & 0x8) != 0;
        head.assrntg = (bare & 0x10) != 0;
        head.defDens = (bare & 0x20) != 0;
        head.Design3D = (bare & 0x40) != 0;
        head.MiniSec = (bare & 0x80) != 0;
        head.CalcSec3D = (bare & 0x100) != 0;

        head.Branch = (short) ((bare >> 9) & 0x3);

        head.ArticSurf = (bare & 0x800) != 0;
        head.newnom = (bare & 0x1000) != 0;
        head.ISO = (bare & 0x2000) != 0;
        head.GridRef = (bare & 0x4000) != 0;
        head.MbpCor = (bare & 0x8000) != 0;

        head.atab = buf.getInt();
        head.apag = buf.getInt();
        head.npag = buf.getShort();

        for (int j = 0; j < 2; j++)
            head.grid[j] = buf.getFloat();

        head.acdn = buf.getInt();
        head.roundnom = buf.getShort();
        head.fcx = buf.getInt();
        head.fcy = buf.getInt();

        // 40 bytes give 20 unsigned 16-bit undo entries.
        head.msgUndo = getupak(buf, 40);

        head.quality = buf.getFloat();
        head.DensDecor = buf.getFloat();


        // An 8-byte slot is read whole: byte 1 is zeroed so timundo takes only byte 0, and acnv is
        // the int at slot offset 4. The bulk get leaves the position after the slot, where
        // RangeBas starts. Example: bytes 03 07 … give timundo 3.
        int off = buf.position();
        buf.get(reform.array());
        reform.array()[1] = 0;
        head.timundo = reform.getShort(0);

        head.acnv = buf.getInt(off + 4);

        head.RangeBas = buf.getFloat();
        head.DensBas = buf.getFloat();

        // Language and region take 8 bytes each, that is 4 packed values; Pak.dcoString turns lang
        // back into text for the check below.
        head.lang = getupak(buf, 8);
        head.regn = getupak(buf, 8);

        bare = buf.getShort();

        head.CORDON = (bare & 0x1) != 0;
        head.ASK_VERY_FRAG = (bare & 0x2) != 0;
        head.ASK_CHANG_RNet = (bare & 0x4) != 0;
        head.ASK_Sht_FRAG = (bare & 0x8) != 0;
        head.ASK_MBP_BUSYRNET = (bare & 0x10) != 0;
        head.ASK_MBP_BUSYGRAF = (bare & 0x20) != 0;
        head.ASK_MBP_EQUIVAL = (bare & 0x40) != 0;
        head.MethodsRepres = (bare & 0x80) != 0;
        head.NoExpApplet = (bare & 0x100) != 0;

        head.Conscience = (bare & 0x200) != 0;
        head.Break = (bare & 0x400) != 0;


        // The free-list root lives in the link while the file is open; outcatalog copies it back
        // into sfrb before writing.
        link.frb = head.sfrb;

        // When Newpage.UndoList is set, the language check is skipped and the header is accepted.
        if (Newpage.UndoList) return true;

        String say = Braromex.mContext.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        String sei = Pak.dcoString(head.lang);
        if (getcodland(say) != getcodland(sei)) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = sei;
            ComDgn.comdgn(R.string.MSG_NOLANG);
            ie = 1;
            return false;
        }

        return true;
    }

    public static boolean isISO() {
        if (ltr == null) return false;
        if (ltr.head == null) return false;

        return ltr.head.ISO;
    }


    public static int[] getupak(ByteBuffer buf, int len, int off) {
        buf.position(off);
        return getupak(buf, len);
    }

    /**
     * Reads len/2 16-bit values as unsigned numbers and advances the position by 2 per value; an
     * odd len drops the last byte. Example: len 8 with bytes FF FF … gives 4 values, the first
     * 65535. A negative len shows a debug toast and returns an empty array.
     */
    public static int[] getupak(ByteBuffer buf, int len) {
        if (len < 0) {
            shortmes(Braromex.mContext.getString(R.string.msg_debug) + "20324");
            return new int[0];
        }
        int i = 0;
        int[] array = new int[len / 2];
        int offset = buf.position();
        for (i = 0; i < array.length; i++) {
            array[i] = buf.getShort(offset);
            array[i] &= 0xFFFF;
            offset += 2;
        }
        buf.position(offset);

        return array;
    }


    /**
     * A null or empty array writes nothing and returns 0, so callers that need a fixed-size field
     * reposition the buffer themselves, as outcatalog does.
     */
    static int setupak(ByteBuffer buf, int[] array) {
        if (array == null) return 0;
        if (array.length == 0) return 0;

        return setupak(buf, array, array.length * 2);
    }


    /**
     * Writes at most min(array length, room left in the buffer / 2, len / 2) values as
     * little-endian 16-bit words and returns the position after the last one written. Trailing
     * zeros are not written, and once a zero value is met every later value is written as 0.
     */
    static int setupak(ByteBuffer buf, int[] array, int len) {

        int off = 0;
        if (array != null) {

            off = buf.position();
            int i = Math.min(array.length, (buf.array().length - off) / 2);

            i = Math.min(i, len / 2);

            int end = i - 1;
            while (end > 0 && array[end] == 0) end--;
            end++;

            boolean bnz = true;

            for (i = 0; i < end; i++) {
                buf.position(off);
                // bnz latches false at the first zero. Example: {5, 0, 7, 0, 0} with len 10 writes
                // 5, then 0, then 0 in place of 7, and stops after three words.
                if (bnz) bnz = array[i] != 0;
                if (bnz) {
                    // Only the two low bytes of the little-endian int are copied, which stores the
                    // value truncated to 16 bits.
                    reform.putInt(0, array[i]);
                    buf.put(reform.array(), 0, 2);
                } else {
                    buf.putShort((short) 0);
                }
                off += 2;
            }
        }
        return off;
    }


    /**
     * Shortens a path for display: it keeps the text before and including the first character of
     * "/storage", inserts bil, and keeps everything from "/android" onward. A path without
     * "/android" is returned unchanged, and without "/storage" the prefix is empty. The search
     * ignores case, but the original case is kept.
     */
    public static String convertpath(String str) {
        if (str == null) return "";
        int yst = str.toLowerCase().indexOf("/storage");
        int et = str.toLowerCase().indexOf("/android");
        if (et < 0) return str;
        String bil = "";
        return str.substring(0, yst + 1) + bil + str.substring(et);
    }

    /**
     * Opens link.spc in read-write mode. With to 1 it creates a new file, failing when one exists;
     * with to 2 it opens an existing drawing and validates its header and length; any other to
     * value just opens the file. ie is 0 on success and 1 on failure, and a link that is already
     * open is refused.
     */
    public static boolean opespc(lnkspace link, boolean nowrite) {

        ie = 0;

        if (link.po) return false;


        File fil = getSD(link.path);

        if (link.to == 1) {                        // создание файла
            if ((new File(fil, link.file)).exists()) {
                LogOut(Braromex.mContext.getString(R.string.MSG_FILE_EXISTS) + "\n" + convertpath(fil.toString()) + File.separator + link.file);
                ie = 1;
                return false;
            }

            // Missing parent folders are created only when a new file is being made.
            fil.mkdirs();

        }


        File filc = new File(fil.getPath(), link.file);

        try {
            link.spc = new RandomAccessFile(filc, "rw");
        } catch (FileNotFoundException e) {
            LogOut(Braromex.mContext.getString(R.string.MSG_OPEN_ERROR) + ".\n" + convertpath(e.toString()));
            ie = 1;
            return false;
        }


        // po is set before createhead so that outcatalog and any later ired see an open link.
        link.po = true;

        switch (link.to) {
            case 1:                            // создание файла
                createhead(link);
                link.iek = 0;
                link.nex = 0;
                link.po = true;
                break;
            case 2:

                // The read-only flag is taken only when opening an existing file; it stops clsspc
                // from writing the header and stops ired from writing back blocks.
                link.nowrite = nowrite;


                if (getcatalog(link)) {
                    try {
                        // iek is the address of the last block, with the header occupying bytes
                        // 0-2047. Example: length 10240 gives iek 8192, a multiple of 2048, so the
                        // open succeeds; length 3000 gives 952, which has low bits set and is
                        // rejected. nex starts at the same value for fresh allocations.
                        link.iek = link.spc.length() - 2048;
                        link.nex = link.iek;
                        if (link.iek >= 0 && (link.iek & 0x7ff) == 0)
                            return true;
                        LogOut(Braromex.mContext.getString(R.string.MSG_OPEN_ERROR) + ".\n" + convertpath(filc.toString()));
                    } catch (IOException e) {
                        LogOut("" + convertpath(e.toString()));
                    }
                }

                try {
                    link.spc.close();
                } catch (IOException e) {
                    LogOut(R.string.MSG_CLOSE_ERROR);
                    ie = 1;
                }

                // On any failure after the file was opened, it is closed and the link is emptied,
                // so a later opespc on the same object finds no path or file name.
                link.head = null;
                link.path = null;
                link.file = null;
                link.po = false;
                return false;
        }

        return true;
    }


    static void freestl(wndproec pad) {
        if (pad.fst != null) {
            pad.fst.delete();
        }
    }

    /**
     * First switches off every chkeco in ToolGraf's chain, then frees each cdmstru of graf.cdmp
     * along with its two bitmaps. For entries with simpl set, it walks all cdn elements from
     * head.acdn through bcdn and marks those with the same id, so link.head must be set whenever
     * such an entry exists.
     */
    static void clscdm(lnkspace link) {


        if (ToolGraf.bchkeco != null) {
            chkeco chk = ToolGraf.bchkeco;
            while (chk != null) {
                chk.eco.change(false);
                chk = chk.next;
            }
        }
        cdmstru next = null;


        while (graf.cdmp != null) {

            graf.DeleteObject(graf.cdmp.hBit);
            graf.DeleteObject(graf.cdmp.hBitmap);

            if (graf.cdmp.simpl != 0) {

                cdnstru simpl = null;
                while (true) {
                    simpl = Setelem.getnextelem(link, link.head.acdn, simpl, bcdn);
                    if (simpl == null) break;
                    if (simpl.id() == graf.cdmp.id) simpl.simpl(1);
                }


            }

            // The next pointer is taken before the entry is freed, because free may clear it.
            next = graf.cdmp.next;
            cdmstru.free(graf.cdmp);
            graf.cdmp = next;
        }
    }


    static ByteBuffer reform;


    /**
     * Mirror of getcatalog, written in the same field order. It always writes version 313 with an
     * 8-byte iden, so a version 312 file comes back in the newer layout once closed. The 2048-byte
     * block goes to offset 0, and unused bytes stay zero from the fresh buffer. A write failure
     * sets ie to 1.
     */
    static void outcatalog(lnkspace link) {

        ByteBuffer buf = Getparam.littleEndian(ByteBuffer.allocate(2048));
        buf.order(ByteOrder.LITTLE_ENDIAN);

        headspc head;
        head = link.head;

        // Copies the live free-list root into the header so the next open restores link.frb.
        head.sfrb = link.frb;


        buf.position(0);
        buf.put(head.hdr);
        buf.putShort((short) 313);
        buf.putShort(head.var);
        buf.putInt((int) head.sfrb);
        buf.putInt((int) head.pro);
        buf.putInt((int) head.npro);
        buf.putInt((int) head.nmbp);
        buf.putInt((int) head.ngrf);
        buf.putInt((int) head.ngrs);
        buf.putInt((int) head.nrnt);
        buf.putInt((int) head.nclk);
        buf.putInt((int) head.nkon);
        buf.putInt((int) head.nkos);
        buf.putShort(head.etap);
        buf.putShort(head.netap);

        // Same bit layout getcatalog unpacks; arrdef and DefHI are masked to 4 bits, so larger
        // values lose their high bits.
        int bare = 0;


        if (head.purcnt) bare |= 0x01;
        if (head.orient) bare |= 0x02;
        if (head.inbox) bare |= 0x04;
        if (head.outbox) bare |= 0x08;
        if (head.crash) bare |= 0x10;
        if (head.estruc) bare |= 0x20;
        bare |= ((int) head.arrdef & 0xF) << 6;
        bare |= ((int) head.DefHI & 0xF) << 10;

        if (head.NoCent) bare |= 0x4000;
        if (head.ShowVar) bare |= 0x8000;
        buf.putShort((short) bare);

        buf.putDouble(head.mashtab);

        buf.putInt((int) head.ains);
        buf.putInt(head.binstyp);

        buf.put(head.format);

        buf.put((byte) 0);


        for (int j = 0; j < 2; j++) buf.putFloat(head.cxyG[j]);
        buf.putLong(head.iden);
        buf.putShort(head.scale);

        buf.putInt((int) head.nshe);
        buf.putInt((int) head.nvar);
        buf.putInt((int) head.amod);
        buf.putInt((int) head.avar);

        buf.putInt((int) head.Accound);

        buf.putInt((int) head.IdenChart);

        bare = 0;
        if (head.sher3) bare |= 0x1;
        if (head.birka) bare |= 0x2;
        if (head.chcon) bare |= 0x4;
        bare |= ((int) head.regtab & 0x7) << 3;

        if (head.delrnt) bare |= 0x40;
        if (head.round) bare |= 0x100;
        if (head.readyp) bare |= 0x200;
        if (head.overl) bare |= 0x400;
        if (head.pattern) bare |= 0x800;
        if (head.nobas3D) bare |= 0x1000;
        if (head.back3D) bare |= 0x2000;
        if (head.left3D) bare |= 0x4000;
        if (head.top3D) bare |= 0x8000;
        buf.putShort((short) bare);

        bare = 0;
        if (head.Qvar) bare |= 0x1;
        if (head.chkvar) bare |= 0x2;
        if (head.Devia) bare |= 0x4;
        if (head.setvar) bare |= 0x8;

        if (head.assrntg) bare |= 0x10;
        if (head.defDens) bare |= 0x20;
        if (head.Design3D) bare |= 0x40;
        if (head.MiniSec) bare |= 0x80;
        if (head.CalcSec3D) bare |= 0x100;


        bare |= ((int) head.Branch & 0x3) << 9;

        if (head.ArticSurf) bare |= 0x800;
        if (head.newnom) bare |= 0x1000;
        if (head.ISO) bare |= 0x2000;


        if (head.GridRef) bare |= 0x4000;
        if (head.MbpCor) bare |= 0x8000;

        buf.putShort((short) bare);


        buf.putInt((int) head.atab);
        buf.putInt((int) head.apag);
        buf.putShort(head.npag);

        for (int j = 0; j < 2; j++) buf.putFloat(head.grid[j]);

        buf.putInt((int) head.acdn);

        buf.putShort(head.roundnom);
        buf.putInt((int) head.fcx);
        buf.putInt((int) head.fcy);

        // msgUndo always takes 40 bytes: setupak may write fewer, and the position is forced to
        // the end of the field.
        int off = buf.position();
        setupak(buf, head.msgUndo, 40);
        buf.position(off += 40);

        buf.putFloat(head.quality);
        buf.putFloat(head.DensDecor);

        // timundo goes into the first two bytes of an 8-byte slot and acnv into its last four,
        // matching the reads in getcatalog.
        off = buf.position();
        reform.putShort(0, head.timundo);
        buf.put(reform.array());
        buf.putInt(off + 4, (int) head.acnv);

        buf.putFloat(head.RangeBas);
        buf.putFloat(head.DensBas);

        // Language and region each take a fixed 8 bytes no matter how many values setupak writes.
        off = buf.position();
        setupak(buf, head.lang, 8);
        buf.position(off += 8);
        setupak(buf, head.regn, 8);
        buf.position(off += 8);


        bare = 0;


        if (head.CORDON) bare |= 0x1;
        if (head.ASK_VERY_FRAG) bare |= 0x2;
        if (head.ASK_CHANG_RNet) bare |= 0x4;
        if (head.ASK_Sht_FRAG) bare |= 0x8;
        if (head.ASK_MBP_BUSYRNET) bare |= 0x10;
        if (head.ASK_MBP_BUSYGRAF) bare |= 0x20;
        if (head.ASK_MBP_EQUIVAL) bare |= 0x40;

        if (head.MethodsRepres) bare |= 0x80;
        if (head.NoExpApplet) bare |= 0x100;

        if (head.Conscience) bare |= 0x200;
        if (head.Break) bare |= 0x400;

        buf.putShort((short) bare);


        try {
            link.spc.seek(0);
            link.spc.write(buf.array(), 0, 2048);
        } catch (IOException e) {
            Braromex.debug(R.string.MSG_WRITE_ERROR);
            ie = 1;
            return;
        }

        return;
    }


    /**
     * For a writable link it first stores the saved preference timestamp as a record with ef 65530
     * among the elements at head.ains, after removing older ones. It then flushes the cache and
     * every shared buffer, marks the header, writes it unless read-only, and closes the file.
     * Calling it on a null or closed link does nothing.
     */
    public static void clsspc(lnkspace link) {
        if (link == null) return;
        if (!link.po) return;

        if (!link.nowrite) {
            if (null != link.head) {

                if (null != Braromex.mActivity) {
                    SharedPreferences prefes = Braromex.mActivity.getPreferences(0);

                    long tim = prefes.getLong(dsecur(new int[]{26468, 20344}), 0);
                    if (tim != 0) {
                        String str = String.valueOf(tim);

                        int[] inte = new int[64];     // не менять
                        // The record buffer is sized at twice the Pak.pakr result plus 8 bytes.
                        int len = Pak.pakr(str.length(), str.toCharArray(), inte, 64, 5) * 2 + 8;


                        ByteBuffer buf = Getparam.littleEndian(ByteBuffer.allocate(len));

                        baseinscr simpl = new baseinscr(buf, 0l);

                        simpl.ef(65530);

                        simpl.len(simpl.fild(inte));

                        if (link.head.ains != 0) {
                            // удаляются все прежние такие записи
                            while (true) {
                                baseinscr elem = null;
                                do {
                                    // The inner loop skips elements with another ef value, and the
                                    // search restarts from the list start after each deletion, so
                                    // every matching record is removed before the new one is
                                    // added.
                                    elem = Setelem.getnextelem(ltr, link.head.ains, elem, bbin);
                                } while (elem != null && elem.ef() != 65530);
                                if (elem == null) break;
                                // An element's file address is the block address held in bbin plus
                                // its offset m inside that block.
                                long inb = bbin.a + elem.m;
                                Setelem.delelem(link, link.head, inb, bbin);
                            }
                        }
                        Setelem.setelem(ltr, link.head, simpl, bbin);

                        // Break is refreshed from a second preference key before the header is
                        // written below.
                        link.head.Break = prefes.getLong(dsecur(new int[]{20209, 728}), 0) != 0;
                    }
                }
            }
        }

        // The cache goes first and is then disabled, so the ired calls below write dirty buffers
        // straight to the file instead of parking them in a cache that is about to be dropped.
        closecash(link);

        link.cashakt = false;

        // ired with address 0 writes back each dirty buffer to the link that owns it, which may
        // differ from this one, and then detaches it.
        for (int j = 0; j < blkall.length; j++) ired(link, 0, blkall[j]);

        for (int j = 0; j < blkall.length; j++) blkall[j].a = 0;

        // crash stays true unless the close happens during the activity's destruction, so a later
        // getcatalog can tell an ordinary close from a teardown close.
        link.head.crash = !Braromex.ondestroy;
        if (link.head.netap >= 6) link.head.netap = 5;

        if(!link.nowrite) outcatalog(link);

        try {
            link.spc.close();
        } catch (IOException e) {
            LogOut(R.string.MSG_CLOSE_ERROR);
        }
        link.po = false;
        return;
    }


    static void DeleteFile(char[] pxt) {
        File fil = new File(Getparam.StringOf(pxt));
        fil.delete();
    }

    static void DeleteFile(String fil) {
        File efil = new File(fil);
        efil.delete();
    }


    /**
     * Each cached block is written to its file through ired while cashakt is false, so the write
     * goes to disk instead of back into the cache. The chain and count are then cleared and
     * caching is switched back on. A link whose cache is already disabled is left as is.
     */
    public static void closecash(lnkspace link) {
        if (!link.cashakt) return;
        link.cashakt = false;
        while (link.cash != null) {
            ired(link, 0, link.cash.buf);

            cashstru c = link.cash;
            c.buf.b = null;
            c.buf = null;

            link.cash = link.cash.next;
            c.next = null;
        }

        link.ncash = 0;
        link.cashakt = true;
    }

    /**
     * Copies a dirty buffer into the link's cache instead of disk: an entry with the same block
     * address is reused, a new one is added below maxCASH, otherwise the least used is evicted.
     * Returns true only for blocks below iek; ired also writes a block beyond iek to the file so
     * that the file grows. Example: iek 8192, block 10240 is cached and written too.
     */
    public static boolean incash(lnkspace lnk, bufspc bufs) {
        int age;

        if (!lnk.cashakt) return false;


        cashstru c = lnk.cash;
        while (c != null) {

            if (c.buf.a == bufs.a) {
                c.akt++;
                break;
            }
            c = c.next;
        }

        if (c == null) {

            if (lnk.ncash < maxCASH) {

                c = new cashstru();
                c.next = lnk.cash;
                // A new entry starts with counter 0, so it is the first candidate for eviction
                // until it is hit again.
                c.akt = 0;

                lnk.ncash++;

                c.buf = new bufspc();
                c.buf.b = Getparam.littleEndian(ByteBuffer.allocate(2048));
                c.buf.b.order(ByteOrder.LITTLE_ENDIAN);

                lnk.cash = c;
            } else {

                // вытесняется наименее используемый буфер
                age = Integer.MAX_VALUE;
                cashstru l = lnk.cash;
                // Picks the entry with the smallest akt, the first one among ties, and lowers
                // every counter by one on the way. Example: counters 3, 0, 2 select the second
                // entry and become 2, -1, 1; the chosen one is then reset to 1.
                for (c = l; ; ) {


                    if (l.akt < age) {
                        age = l.akt;
                        c = l;
                    }
                    --l.akt;
                    if (l.next == null) break;

                    l = l.next;
                }


                // Caching is switched off around the eviction so that ired writes the evicted
                // block to disk rather than re-entering incash.
                lnk.cashakt = false;
                ired(lnk, 0, c.buf);
                lnk.cashakt = true;

                c.akt = 1;
            }
        }

        c.buf.b.position(0);
        c.buf.b.put(bufs.b.array(), 0, 2048);

        boolean ok = bufs.a < lnk.iek;

        c.buf.a = bufs.a;
        c.buf.lnk = lnk;
        c.buf.nowrite = false;

        return ok;
    }

    /**
     * Fills bufs from the cached copy of the block at adr and raises its counter; false when
     * caching is off or the block is not cached, so ired reads it from the file.
     */
    public static boolean outcash(long adr, lnkspace lnk, bufspc bufs) {

        if (!lnk.cashakt) return false;

        cashstru c = lnk.cash;

        while (c != null) {
            if (c.buf.a == adr) {
                c.akt++;
                bufs.b.position(0);
                bufs.b.put(c.buf.b.array(), 0, 2048);

                bufs.a = c.buf.a;
                bufs.lnk = lnk;
                bufs.nowrite = false;

                return true;

            }
            c = c.next;
        }
        return false;
    }


    /**
     * Maps the block holding file address adrblk into bufs and returns the offset inside it. The
     * block address is adrblk without its low 11 bits. If bufs already holds that block, nothing
     * is read. Otherwise the old content is written back or cached first, and a block past iek is
     * claimed without reading. Address 0 detaches bufs. Errors set ie and post a message.
     */
    public static int ired(lnkspace lnk, long adrblk, bufspc bufs) {
        ie = 0;

        if (lnk == null || !lnk.po) {
            ie = 1;
            return 0;
        }

        int off = 0;

        long adrb = 0;

        long adrs = bufs.a;


        if (adrblk != 0) {

            // Example: adrblk 10250 gives block 10240 and offset 10.
            adrb = (adrblk >> 11) << 11;
            off = (int) (adrblk & 0x7ff);

            if (adrb > 1000000) Braromex.debug("");

            if (adrs == adrb) {
                bufs.nowrite = false;
                return off;
            }
        }

        String sysmsg = null;
        int msgid = 0;

        failure:
        {
            // The current content is written back to its owner link, which may differ from lnk,
            // unless either is read-only or incash keeps it.
            if (adrs != 0 && bufs.lnk != null) {

                lnkspace linkspc = bufs.lnk;
                // When the owner link is closed, the buffer is left untouched and only the offset
                // is returned.
                if (!linkspc.po) return off;

                // сброс изменённого буфера в его файл
                if (!bufs.nowrite && !linkspc.nowrite && !incash(linkspc, bufs)) {

                    long enl = 0;

                    try {
                        enl = linkspc.spc.length();
                    } catch (IOException e) {
                        sysmsg = Braromex.mContext.getString(R.string.SYSTEM_MESSAGE) + convertpath(e.toString());
                        ie = 1;
                        lnk.head.estruc = true;
                        msgid = R.string.msg_errstruc;
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = lnk.file;
                        break failure;
                    }
                    // A block past the end of the file may be written only when the gap is small:
                    // (max(13, ncash) + 1) × 2048 bytes, which is 28672 for an empty cache. A
                    // larger gap fails with ie 5.
                    if (enl < adrs) {

                        if ((adrs - enl) > ((Math.max(13, lnk.ncash) + 1) * 2048)) {
                            ie = 5;
                            msgid = R.string.MSTR943;
                            break failure;
                        }


                        try {
                            // The file is first extended to the block's address so the write lands
                            // right at its end.
                            linkspc.spc.setLength(adrs);
                        } catch (IOException e) {
                            sysmsg = Braromex.mContext.getString(R.string.SYSTEM_MESSAGE) + convertpath(e.toString());
                            ie = 2;
                            msgid = R.string.MSTR943;
                            break failure;
                        }
                    }


                    try {
                        linkspc.spc.seek(adrs);
                        linkspc.spc.write(bufs.b.array(), 0, 2048);
                    } catch (IOException e) {
                        sysmsg = Braromex.mContext.getString(R.string.SYSTEM_MESSAGE) + convertpath(e.toString());
                        ie = 3;
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = linkspc.file;
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = lnk.file;
                        msgid = R.string.MSTR941;
                        break failure;
                    }
                }
            }


            // Once written back, the buffer counts as clean for the block about to be loaded.
            bufs.nowrite = false;

            // A block beyond iek does not yet exist in the file, so it is claimed without reading:
            // the buffer keeps its old bytes, the caller must fill them, and iek moves up to this
            // block.
            if (adrb > lnk.iek) {
                bufs.a = adrb;
                bufs.lnk = lnk;
                lnk.iek = adrb;
                return off;
            }


            if (adrblk != 0) {

                if (!outcash(adrb, lnk, bufs)) {

                    try {
                        // A file shorter than the block address makes the call return 0 without
                        // loading, and bufs keeps its previous address.
                        if (lnk.spc.length() < adrb) return 0;

                        lnk.spc.seek(adrb);
                        lnk.spc.read(bufs.b.array(), 0, 2048);
                    } catch (IOException e) {
                        sysmsg = Braromex.mContext.getString(R.string.SYSTEM_MESSAGE) + convertpath(e.toString());
                        ie = 4;
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = lnk.file;
                        msgid = R.string.MSTR942;
                        break failure;
                    }

                    bufs.a = adrb;
                    bufs.lnk = lnk;

                }
            } else {
                // Detaching zeroes the first 12 bytes, which include the next and entry fields
                // that the free-list routines read, and leaves the buffer owned by no link.
                bufs.b.putLong(0, 0);
                bufs.b.putLong(4, 0);
                bufs.a = 0;
                bufs.lnk = null;
                bufs.nowrite = false;
            }


            return off;
        }

        // Every failure in the labelled block ends here: the system text, if any, is queued before
        // the message is shown, and ie is set to 1.
        if (sysmsg != null) Braromex.errmsg.str[Braromex.errmsg.ns++] = sysmsg;
        ComDgn.comdgn(msgid);
        ie = 1;
        return off;
    }


    /**
     * Returns the address of one free block. It first looks for a free-list entry that is below
     * iek. If no page has one, it takes the first list page itself and unlinks it. Otherwise it
     * appends one block past nex. A closed link or a read error returns 0.
     */
    public static long nextblok(lnkspace link) {

        if (!link.po) return 0;

        long frameBase = link.frb;
        int p;
        search:
        if (frameBase != 0) {

            long coord = 0;
            while (frameBase != 0) {

                codired = 286;
                ired(link, frameBase, bf0);
                if (ie != 0) return 0;

                // Slots holding 1 are empty and are skipped; a 0 ends the list and yields coord 0,
                // which is rejected below, so the search moves to the next page.
                for (p = 4; p < 2048; p += 4) if ((coord = bf0.b.getInt(p)) != 1) break;
                if (p < 2048) {
                    coord &= ~0x7ffL;
                    if (coord != bf0.a && coord != 0) {

                        long offs = link.iek;

                        // за концом файла: берётся новый блок
                        if (coord > offs) break search;

                        // The low 11 bits of an entry count the blocks that follow the first one
                        // in a run. Example: entry 20480|2 gives out 20480 and becomes 22528|1; a
                        // single-block entry with low bits 0 becomes the empty marker 1.
                        offs = bf0.b.getInt(p) & 0x7ff;
                        if (offs != 0) {
                            offs--;
                            offs |= coord + 2048;

                            bf0.b.putInt(p, (int) offs);
                        } else {
                            bf0.b.putInt(p, 1);
                        }
                        return coord;
                    }
                }

                frameBase = bf0.b.getInt(0);
            }

            // No usable entry was found, so the first list page is handed out as the free block
            // and link.frb moves to the next page; bf0.a is reset so the page is not written back.
            codired = 287;
            ired(link, link.frb, bf0);
            if (ie != 0) return 0;

            frameBase = link.frb;

            link.frb = bf0.b.getInt(0);
            bf0.a = 0;
            return frameBase;
        }

        frameBase=0;

        // nex holds the address of the last allocated block, so a fresh allocation is the block
        // after it: 0 becomes 2048, and 8192 becomes 10240.
        if (link.nex == 0) link.nex = 2048;
        else link.nex += 2048;
        long coord = link.nex;

        link.frb = frameBase;
        bf0.a = 0;
        return coord;
    }

    /**
     * Returns the start of quantum contiguous free blocks. It searches free-list runs of at least
     * two blocks and splits the first one that is large enough, and appends at the end of the file
     * when none is. Quantum 0 returns 0 and quantum 1 goes to nextblok; an open failure or a
     * failed read returns 0.
     */
    public static long blokalloc(lnkspace link, long quantum) throws IOException {

        long coord;

        ie = 0;

        if (!link.po) return 0;
        if (quantum == 0) return 0;
        if (quantum == 1) return nextblok(link);

        Savepage.saveout();

        if (ie != 0) return 0;

        long frameBase = link.frb;
        int p;
        scan:
        while (frameBase != 0) {

            codired = 288;
            ired(link, frameBase, bf0);
            if (ie != 0) return 0;

            for (p = 4; p < 2048; p += 4) {
                coord = bf0.b.getInt(p);
                // An end-of-list entry stops the whole search, not just this page, and allocation
                // falls through to the end of the file.
                if (coord == 0) break scan;
                if (coord == 1) continue;
                long l = coord & 0x7ff;
                if (l != 0) {
                    coord &= ~0x7ffL;
                    // A run of l + 1 blocks that is longer than needed keeps its tail. Example:
                    // entry 20480|4 (5 blocks) with quantum 2 returns 20480 and becomes 24576|2,
                    // three blocks starting at 24576.
                    if (l + 1 >= quantum) {
                        if (l + 1 > quantum) {
                            l = quantum * 2048 + coord | l - quantum;

                            bf0.b.putInt(p, (int) l);
                        } else {
                            bf0.b.putInt(p, 1);
                        }
                        return coord;
                    }
                }
            }
            frameBase = bf0.b.getInt(0);
        }

        // Example: nex 8192 and quantum 3 return 10240, set nex to 14336 and extend the file to at
        // least 16384 bytes so the last block exists.
        frameBase = link.nex + 2048;
        link.nex += quantum * 2048;

        long lnd = link.spc.length();
        long adr = link.nex + 2048;
        if (lnd < adr) link.spc.setLength(adr);

        return frameBase;
    }


    /**
     * Returns the block at aqr (low bits dropped) to the free list. It stops if the block is
     * already a list page or inside a run. It then tries to join a run that ends just before or
     * starts just after it, with at most one run grown. Failing that, it fills an empty or end
     * slot, or else opens a new list page.
     */
    public static void deletblok(lnkspace link, long aqr) {

        long coord;

        ie = 0;

        aqr &= ~0x7ffL;
        long frameBase = link.frb;
        int p;
        long l;
        long aqn;
        if (frameBase != 0) {

            // блок уже свободен
            while (frameBase != 0) {
                // A block counts as free if it is a list page or lies between a run's start and
                // its start plus l blocks, both ends included.
                if (aqr == frameBase) {
                    return;
                } else {
                    codired = 290;
                    ired(link, frameBase, bf0);
                    if (ie != 0) return;
                    for (p = 4; p < 2048; p += 4) {
                        coord = bf0.b.getInt(p);
                        if (coord == 0) break;

                        aqn = coord & ~0x7ffL;

                        if (aqr < aqn) continue;

                        l = coord & 0x7ff;
                        if (aqr > aqn + (l << 11)) continue;
                        return;
                    }

                    frameBase = bf0.b.getInt(0);
                }
            }

            // присоединение к соседнему свободному участку
            frameBase = link.frb;

            while (frameBase != 0) {

                ired(link, frameBase, bf0);
                if (ie != 0) return;

                for (p = 4; p < 2048; p += 4) {

                    if ((coord = bf0.b.getInt(p)) == 0) break;
                    l = coord & 0x7ff;
                    // Runs with 2047 extra blocks are skipped because the 11-bit count cannot grow
                    // further. Example: entry 20480|2 covers 20480-24576, so freeing 26624 gives
                    // 20480|3 and freeing 18432 gives 18432|3.
                    if (l != 2047) {
                        coord &= ~0x7ffL;
                        aqn = coord + (l << 11);

                        if (aqr == coord - 2048) {

                            bf0.b.putInt(p, (int) (aqr | (l + 1)));
                            return;
                        } else if (aqr == aqn + 2048) {

                            bf0.b.putInt(p, (int) (coord | (l + 1)));
                            return;
                        }
                    }
                }

                frameBase = bf0.b.getInt(0);
            }
        } else {
            // With an empty list the freed block becomes the first list page: it is mapped as a
            // new buffer, zeroed (next page 0, first entry 0) and written out at once.
            bf0.a = 0;
            link.frb = aqr;
            ired(link, aqr, bf0);
            if (ie != 0) return;
            for (p = 0; p < 2048; p += 8) bf0.b.putLong(p, 0);
            ired(link, 0, bf0);
            return;
        }


        // свободная ячейка в списке
        frameBase = link.frb;

        while (frameBase != 0) {

            ired(link, frameBase, bf0);
            if (ie != 0) return;

            for (p = 4; p < 2048; p += 4) {

                coord = bf0.b.getInt(p);
                // An empty slot (1) or the end marker (0) takes the block; when the end marker is
                // reused, a new 0 is placed after it if the page has room.
                if (coord == 1 || coord == 0) {
                    bf0.b.putInt(p, (int) aqr);
                    if (p < 2044 && coord == 0) bf0.b.putInt(p + 4, 0);
                    return;
                }
            }

            frameBase = bf0.b.getInt(0);
        }


        // новая страница списка свободных блоков
        link.nex += 2048;
        // bf0 still holds the last list page, so its next pointer is set before ired writes it
        // back and maps the new page, which lies past iek and is not read.
        frameBase = link.nex;
        bf0.b.putInt(0, (int) frameBase);
        ired(link, frameBase, bf0);
        if (ie != 0) return;

        bf0.b.putInt(0, 0);
        bf0.b.putInt(4, (int) aqr);
        bf0.b.putInt(8, 0);
        return;
    }


    /**
     * Frees a chain of blocks whose first int points to the next block. For each block it stores
     * the masked next address and a zero second int, writes the block back, releases it with
     * deletblok, and moves on until the next address is 0 or ie is set.
     */
    public static void delchek(lnkspace link, long blkno, bufspc buf) {
        long bloknext;
        ired(link, blkno, buf);
        if (ie != 0) return;


        while (blkno != 0) {


            bloknext = buf.b.getInt(0);
            buf.b.putInt(0, (int) (bloknext & ~0x7ffL));
            buf.b.putInt(4, 0);
            ired(link, 0, buf);


            deletblok(link, blkno);
            if (ie != 0) return;


            ired(link, bloknext, buf);
            if (ie != 0) return;

            blkno = bloknext;
        }
        return;

    }


    // writes the array into a chain of file blocks, returns the address of the first block
    static long wary(lnkspace link, long speedrecords, ByteBuffer saddress) throws IOException {

        // Header values are written with putLong at 4-byte steps, so each write overlaps the
        // previous one and the result is four consecutive little-endian ints: type, portion, next
        // segment, 0.
        long[] longer = new long[4];

        ByteBuffer head = ByteBuffer.allocate(20);
        head.order(ByteOrder.LITTLE_ENDIAN);

        saddress.order(ByteOrder.LITTLE_ENDIAN);

        long brnext = 0;

        if (speedrecords == 0) return 0;

        EnterCriticalSection(CritEvent);

        long start = 0;
        long current = 0;
        int addrgeton = 0;

        do {

            long lengtl = 16;                                    // заголовок с адресом продолжения
            // Each segment takes enough whole blocks for its data plus 16 header bytes, with at
            // most 2048 blocks (4194288 data bytes) per segment. Example: 5000 bytes need 5016 /
            // 2048 + 1 = 3 blocks, a single segment with type 1.
            long freemod = (speedrecords + 16) / 2048 + 1;
            long portion;
            if (freemod > 2048) {
                portion = 4194288;
                freemod = 2048;
            } else {
                portion = speedrecords;
            }

            if (start == 0) {
                start = blokalloc(ltr, freemod);
                if (start == 0) break;
                current = start;
            }


            speedrecords -= portion;
            long nextmod;
            if (speedrecords > 0) {
                nextmod = (speedrecords + 16) / 2048 + 1;
                // The next segment is allocated before this one is written so its address can go
                // into the header; for 5000000 bytes the first segment carries 4194288 bytes and
                // the remaining 805712 bytes get 394 blocks.
                brnext = blokalloc(ltr, nextmod > 2048 ? 2048 : nextmod);
                if (brnext == 0) break;
            } else {
                nextmod = 0;
            }

            ie = 0;

            // Type 2 marks a segment that continues; its header is 16 bytes. The last segment has
            // type 1 and only an 8-byte header, so its data starts 8 bytes into the block.
            if (nextmod > 0) longer[0] = 2;
            else longer[0] = 1;
            longer[1] = portion;
            longer[2] = brnext;
            longer[3] = 0;

            if (nextmod <= 0) lengtl = 8;

            for (int i = 0, j = 0; i < 4; i++) {
                head.putLong(j, longer[i]);
                j += 4;
            }

            link.spc.seek(current);
            link.spc.write(head.array(), 0, (int) lengtl);

            link.spc.seek(current + lengtl);
            link.spc.write(saddress.array(), addrgeton, (int) portion);


            if (speedrecords <= 0) {
                // After the final segment, iek is recomputed from the file length, since blokalloc
                // may have extended the file.
                link.iek = link.spc.length() - 2048;
                break;
            }


            addrgeton += portion;
            current = brnext;
            brnext = 0;

        } while (true);


        LeaveCriticalSection(CritEvent);


        return start;
    }


    /**
     * Reads a segment chain written by wary starting at rip and appends each portion to rezult at
     * the running total; with a null rezult it only sums the lengths. The result is the number of
     * bytes found. A bad type, zero length, data past the end of the file or a short read posts a
     * message and sets ie to 1.
     */
    static long rary(lnkspace link, long rip, ByteBuffer rezult) throws IOException {

        long[] longer = new long[4];
        final int headersto = 4;
        final int lengtl = headersto * 4;

        ByteBuffer head = ByteBuffer.allocate(20);
        head.order(ByteOrder.LITTLE_ENDIAN);

        if (rezult != null) rezult.order(ByteOrder.LITTLE_ENDIAN);


        long speedstem = 0;
        long speedrecords = 0;
        EnterCriticalSection(CritEvent);
        ie = 0;

        int rizuk;
        do {
            if (rip > ltr.iek) {
                rizuk = 1;
                break;
            }
            link.spc.seek((int) rip);

            // 16 bytes are read even for a last segment whose header has only 8; the extra bytes
            // are ignored.
            rizuk = link.spc.read(head.array(), 0, lengtl);

            if (rizuk != lengtl) {
                rizuk = 1;
                break;
            }
            rizuk = 0;

            for (int i = 0, j = 0; i < headersto; i++) {
                // Masking keeps each header field as an unsigned 32-bit value.
                longer[i] = head.getLong(j) & 0xffffffffl;
                j += 4;
            }

            switch ((int) longer[0]) {
                // A type 2 segment has 8 more header bytes than type 1 before its data; the
                // fall-through adds those 8 and the shared step below adds 8 more.
                case 2:
                    rip += 8;
                case 1:;
                    break;
                default:
                    rizuk = 1;
                    break;
            }

            if (rizuk != 0) break;

            speedstem = longer[1];
            if (speedstem == 0) {
                rizuk = 1;
                break;
            }

            rip += 8;

            if (rip + speedstem > (int) link.spc.length()) {
                rizuk = 1;
                break;
            }

            link.spc.seek(rip);
            speedrecords += speedstem;
            if (rezult != null) {
                int af = link.spc.read(rezult.array(), (int) (speedrecords - speedstem), (int) speedstem);
                if (af != speedstem) {
                    rizuk = 1;
                    break;
                }
            }

            if (longer[0] == 2) rip = longer[2];
            else break;

        }
        while (true);


        if (rizuk != 0) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = ltr.file;
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
            ie = 1;
        }

        LeaveCriticalSection(CritEvent);

        return speedrecords;
    }


    /**
     * Walks the same chain as rary and releases every block of each segment. It returns true when
     * the chain is malformed (after posting a message and setting ie), and false both on success
     * and when deletblok fails.
     */
    static boolean dary(lnkspace link, long rip) throws IOException {

        long[] longer = new long[4];

        final long headersto = 4;
        final int lengtl = (int) headersto * 4;

        ByteBuffer head = ByteBuffer.allocate(20);
        head.order(ByteOrder.LITTLE_ENDIAN);

        EnterCriticalSection(CritEvent);


        long p = 0;
        int rizuk;
        ie = 0;

        do {

            if (rip > ltr.iek) {
                rizuk = 1;
                break;
            }

            link.spc.seek(rip);

            rizuk = link.spc.read(head.array(), 0, lengtl);


            if (rizuk != lengtl) {
                rizuk = 1;
                break;
            }
            rizuk = 0;

            for (int i = 0, j = 0; i < headersto; i++) {
                longer[i] = head.getLong(j) & 0x00000000ffffffffl;
                j += 4;
            }

            switch ((int) longer[0]) {
                case 2:
                    rip += 8;
                case 1:;
                    break;
                default:
                    rizuk = 1;
                    break;
            }

            if (rizuk != 0) break;

            p = longer[1];
            if (p == 0) {
                rizuk = 1;
                break;
            }

            // The block count mirrors wary's sizing. Example: a 5000-byte segment spans (5000 + 8)
            // / 2048 + 1 = 3 blocks; deletblok drops the low bits, so the 8-byte shift of rip for
            // type 2 still frees the segment's own blocks.
            long blis = (p + 8) / 2048 + 1;

            for (int i = 0; i < blis; i++) {
                deletblok(ltr, rip);

                if (ie != 0) {
                    LeaveCriticalSection(CritEvent);
                    return false;
                }

                rip += 2048;
            }

            if (longer[0] == 2) rip = longer[2];
            else {
                break;
            }

        } while (true);


        if (rizuk != 0) {

            Braromex.errmsg.str[Braromex.errmsg.ns++] = ltr.file;
            ComDgn.comdgn(R.string.MSTR946);
            ie = 1;
        }

        LeaveCriticalSection(CritEvent);

        return rizuk != 0;
    }

    /**
     * Only calls Braromex.debug; the argument is not used.
     */
    static void EnterCriticalSection(CRITICAL_SECTION l) {
        Braromex.debug("");
    }

    static void LeaveCriticalSection(CRITICAL_SECTION l) {
        Braromex.debug("");
    }

    static final CRITICAL_SECTION CritEvent = new CRITICAL_SECTION();


    static int codired;
    /**
     * Error code shared by the block and file routines: 0 means success, and callers check it
     * after each call because most of them return only an address or offset.
     */
    static int ie;


    static bufspc[] blkall = new bufspc[12 + 1];

    static bufspc bf0;
    static bufspc bapp;
    static bufspc bpro;
    static bufspc bmbp;
    static bufspc bclk;
    static bufspc brnt;
    static bufspc bgrf;
    static bufspc bkon;
    static bufspc bbin;
    static bufspc bmod;
    static bufspc btab;
    static bufspc bpar;
    static bufspc bcdn;


    /**
     * Copies the current drawing block by block into a new file named extest in the same folder,
     * after Savepage.saveout. The copy is then reopened to compare lengths. ie ends as 2 when the
     * copy cannot be created, 4 on a copy error, 5 on a length mismatch or reopen error, and 1 on
     * a close error.
     */
    public static boolean copyspc(String extest) {

        byte[] buf = new byte[2048];

        ie = 0;

        Savepage.saveout();

        // Only warns when free internal memory is below five times the file size. Example: iek
        // 8192 means 10240 bytes, so the warning shows below 51200 bytes.
        if ((ltr.iek + 2048) * 5 > getAvailableInternalMemorySize())
            ComDgn.comdgn(R.string.MSG_InternalMemory);

        lnkspace slink = createlnk(ltr.path, extest);

        slink.to = 1;

        if (!opespc(slink, false)) {
            ie = 2;
        } else {

            try {
                // The copy overwrites the header that createhead wrote when the new file was
                // created, so the result starts with the source header.
                for (long pos = 0; pos < ltr.spc.length(); pos += 2048) {
                    ltr.spc.seek(pos);
                    ltr.spc.read(buf, 0, 2048);
                    slink.spc.seek(pos);
                    slink.spc.write(buf, 0, 2048);
                }
            } catch (IOException e) {
                LogOut(Braromex.mContext.getString(R.string.MSG_COPY_ERROR) + ".\n" + e);
                ie = 4;
            }
        }

        try {
            if (slink.po) slink.spc.close();
        } catch (IOException e) {
            LogOut(Braromex.mContext.getString(R.string.MSG_CLOSE_ERROR) + ".\n" + e);
            ie = 1;
        }

        File fil = null;

        try {
            fil = getSD(slink.path);
            slink.spc = new RandomAccessFile(new File(fil.getPath(), slink.file), "rw");
            if (ltr.spc.length() != slink.spc.length()) {
                ie = 5;
                LogOut(R.string.MSTR457);
            }
        } catch (IOException e) {
            ie = 5;
            LogOut(Braromex.mContext.getString(R.string.MSTR457) + ".\n" + e);
            return false;
        }

        try {
            slink.spc.close();
        } catch (IOException e){
            LogOut(Braromex.mContext.getString(R.string.MSG_CLOSE_ERROR)+".\n"+e);
            ie = 1;
        }
        deletltr(slink);


        // createhead switched Gost to the new file's settings, so the mode is set back to match
        // the current drawing.
        if (!ltr.head.ISO) Gost.setGOST();
        else Gost.setISO();

        return ie == 0;
    }


    public static boolean CopyFile(char[] source, char[] destin, boolean over) {
        File sour = new File(Getparam.StringOf(source));
        File dest = new File(Getparam.StringOf(destin));


        return CopyFile(sour, dest);
    }


    /**
     * Copies in 2048-byte chunks, then trims the destination to the source length so a longer old
     * file does not keep extra bytes. Both files are reopened to compare lengths, and the result
     * is true only when ie stays 0.
     */
    public static boolean CopyFile(File sour, File dest) {

        byte[] buf = new byte[2048];


        RandomAccessFile fsour, fdest;
        ie = 0;
        try {
            fsour = new RandomAccessFile(sour, "rw");
            fdest = new RandomAccessFile(dest, "rw");

        } catch (IOException e) {
            LogOut(Braromex.mContext.getString(R.string.MSG_OPEN_ERROR) + ".\n" + e);
            ie = 1;
            return false;
        }

        try {

            for (int pos = 0; pos < fsour.length(); pos += 2048) {

                fsour.seek(pos);
                int count = fsour.read(buf, 0, 2048);

                fdest.seek(pos);
                fdest.write(buf, 0, count);

            }
            fdest.setLength(fsour.length());

        } catch (IOException e) {
            LogOut(Braromex.mContext.getString(R.string.MSG_COPY_ERROR) + ".\n" + e);
            ie = 4;
        }
        try {
            if (fsour != null) fsour.close();
            if (fdest != null) fdest.close();
        } catch (IOException e) {
            LogOut(Braromex.mContext.getString(R.string.MSG_CLOSE_ERROR) + ".\n" + e);
            ie = 1;
            return ie == 0;
        }

        try {
            fsour = new RandomAccessFile(sour, "rw");
            fdest = new RandomAccessFile(dest, "rw");

            if (fsour.length() != fdest.length()) {
                ie = 5;
                LogOut(R.string.MSTR457);
            }

            fsour.close();
            fdest.close();

        } catch (IOException e) {
            LogOut(Braromex.mContext.getString(R.string.MSTR457) + ".\n" + e);
            ie = 1;
        }


        return ie == 0;
    }

    public static FILE fopen(String path, String mod) {
        return fopen(path.toCharArray(), mod.toCharArray(), null);
    }

    public static FILE fopen(String path, String mod, String lan) {
        return fopen(path.toCharArray(), mod.toCharArray(), lan);
    }

    public static FILE fopen(char[] path, String mod) {
        return fopen(path, mod.toCharArray(), null);
    }

    public static FILE fopen(char[] path, char[] mod) {
        return fopen(path, mod, null);
    }


    public static FILE fopen(char[] path, char[] mod, String xml) {

        if (path == null) return null;
        FILE kong = new FILE();
        kong.file = Getparam.StringOf(path);
        if (kong.file.equals("")) return null;
        File fil = new File(kong.file);
        // codland is blank in this tree: the platform charset stands in for its code pages
        String lan = getcodland() < codland.length ? codland[getcodland()] : java.nio.charset.Charset.defaultCharset().name();

        // A non-null xml names the charset directly and no sniffing is done.
        if (Getparam.strstr(mod, new char[]{})) {
            if (!fil.exists()) return null;

            kong.read = true;

            FileInputStream fis;
            boolean lang;

            try {

                fis = new FileInputStream(fil);
                kong.br = new BufferedReader(new InputStreamReader(fis, lan));

                if (xml == null) {

                    lang = false;
                    try {
                        char[] bukas = new char[4];

                        // кодировка определяется по метке в начале файла
                        if (kong.br.read(bukas) > 0) {

                            // Reading the first characters moves the stream, so after sniffing
                            // both reader and stream are closed and the file is reopened; the
                            // reader created below then starts at byte 0 with the chosen charset.
                            // If sniffing throws, lang stays false and null is returned.
                            char[] bufsker = {};
                            boolean yes = true;
                            int j;
                            for (j = 0; j < 3; j++) {
                                yes = bukas[j] == bufsker[j];
                                if (!yes) break;
                            }
                            if (j == 3) lan = "UTF-8";
                            else {
                                char[] bufcom = {'\u044E', '\u044F'};

                                for (j = 0; j < bufcom.length; j++) {
                                    yes = bukas[j] == bufcom[j];
                                    if (!yes) break;
                                }

                                if (j == bufcom.length) lan = "UTF-16BE";
                                else {

                                    char[] bufde = {'\u044F', '\u044E'};
                                    for (j = 0; j < bufde.length; j++) {
                                        yes = bukas[j] == bufde[j];
                                        if (!yes) break;
                                    }

                                    if (j == bufde.length) lan = "UTF-16LE";
                                }
                            }
                        }
                        kong.br.close();
                        fis.close();
                        fis = new FileInputStream(fil);
                        lang = true;

                    } catch (IOException e) {

                    }

                } else {
                    lan = xml;
                    lang = true;
                }

                if (lang) kong.br = new BufferedReader(new InputStreamReader(fis, lan));
                else return null;

            } catch (IOException e) {
                return null;
            }

        } else {

            if (xml != null) lan = xml;

            FileOutputStream fos;
            if (Getparam.strstr(mod, new char[]{})) {

                // When the old file cannot be deleted, null is returned instead of writing over
                // it.
                if (fil.exists()) fil.delete();
                if (fil.exists()) return null;
                try {
                    fos = new FileOutputStream(fil);
                    kong.bw = new BufferedWriter(new OutputStreamWriter(fos, lan));
                } catch (IOException e) {
                    return null;
                }
            } else if (Getparam.strstr(mod, new char[]{})) {
                try {
                    fos = new FileOutputStream(fil, true);
                    kong.bw = new BufferedWriter(new OutputStreamWriter(fos, lan));
                } catch (IOException e) {
                    return null;
                }
            } else return null;

        }


        // Each open file gets a number one above the largest in the list, starting at 1. Example:
        // open files numbered 1 and 3 give the new one 4. It is pushed at the head of fileio.
        kong.numer = 1;
        for (FILE ruby = fileio; ruby != null; ruby = ruby.last)
            kong.numer = Math.max(kong.numer, ruby.numer + 1);

        kong.last = fileio;
        fileio = kong;

        return kong;
    }

    /**
     * Finds an open file by the number fopen assigned; null when none matches.
     */
    static FILE getFILE(int nf) {

        FILE ruby = fileio;
        while (ruby != null) {
            if (ruby.numer == nf) break;
            ruby = ruby.last;
        }
        return ruby;
    }

    /**
     * Closes the reader or writer, clears the number and removes the entry from the fileio list;
     * returns -1 for null, a missing stream or a close error, in which case the entry stays
     * listed.
     */
    static int fclose(FILE file) {
        if (file == null) return (-1);
        if (file.read) {
            if (file.br == null) return (-1);
            try {
                file.br.close();
                file.br = null;
                file.numer = 0;
            } catch (IOException e) {
                return (-1);
            }
        } else {
            if (file.bw == null) return (-1);
            try {
                file.bw.close();
                file.bw = null;
                file.numer = 0;
            } catch (IOException e) {
                return (-1);
            }
        }
        file.file = null;

        FILE ruby = fileio;
        if (file != ruby) {
            while (ruby != null) {
                if (ruby.last == file) {

                    ruby.last = file.last;
                    break;
                }
                ruby = ruby.last;
            }
        } else fileio = file.last;

        return (0);
    }


    static void unlink(char[] path) {
        File fil = new File(Getparam.StringOf(path));
        fil.delete();
    }


    static String fgets(FILE file) {
        return Getparam.StringOf(fgets(new char[2048], 2048, file));
    }

    /**
     * Reads one line and copies at most ia - 1 characters followed by '\0'; the rest of a longer
     * line is lost. Example: ia 5 and line "abcdefg" give "abcd\0". Returns null at end of file or
     * for a file that is not an open reader in fileio.
     */
    static char[] fgets(char[] predic, int ia, FILE file) {

        if (predic == null) return null;
        if (ia == 0) return null;
        if (file == null) return null;
        if (!file.read) return null;
        if (file.numer == 0) return null;
        if (file.br == null) return null;

        FILE ruby = fileio;
        while (ruby != null) {
            if (ruby == file) break;
            ruby = ruby.last;
        }


        if (ruby == null) return null;
        String stru;


        try {
            stru = file.br.readLine();
            if (stru == null) return null;


            ia = Math.min(stru.length(), ia - 1);
            int j;
            for (j = 0; j < ia; j++)
                predic[j] = stru.charAt(j);

            predic[j] = '\0';

        } catch (IOException e) {
            return null;
        }


        return predic;

    }


    /**
     * Writes the text with no line end added and returns its length; -1 when the file is a reader,
     * has no writer or is no longer in fileio.
     */
    static int fputs(String str, FILE file) {

        if (str == null) return (-1);
        if (file == null) return (-1);

        if (file.read) return (-1);
        if (file.bw == null) return (-1);

        FILE f = fileio;

        while (f != null) {
            if (f == file) break;
            f = f.last;
        }

        if (f == null) return (-1);

        try {
            file.bw.write(str);
        } catch (IOException e) {
            return (-1);
        }

        return str.length();
    }

    static int fputs(char[] c, FILE file) {
        String s = Getparam.StringOf(c);
        return fputs(s, file);
    }


    static void fprintf(FILE file, String srk) {
        fputs(srk, file);
    }

    static void fprintf(FILE file, String f, long q) {
        fputs(String.format(f, q), file);
    }

    static void fprintf(FILE file, String f, char[] q) {
        fputs(String.format(f, Getparam.StringOf(q)), file);
    }

    static void fprintf(FILE file, String f, long q, char[] q2) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the device locale; the two
        // overloads above use the default locale.
        fputs(String.format(Locale.ROOT, f, q, Getparam.StringOf(q2)), file);
    }

    static void fprintf(FILE file, String f, long q, double q2) {
        fputs(String.format(Locale.ROOT, f, q, q2), file);
    }

    static void fprintf(FILE file, String f, double q) {
        fputs(String.format(Locale.ROOT, f, q), file);
    }

    static void fprintf(FILE file, String f, double q, double q2) {
        fputs(String.format(Locale.ROOT, f, q, q2), file);
    }

    static void fprintf(FILE file, String f, double q, double q2, double q3) {
        fputs(String.format(Locale.ROOT, f, q, q2, q3), file);
    }

    /**
     * Head of the list of files opened by fopen, newest first, linked through last.
     */
    static FILE fileio;


    static void LogOut(int trr) {
        LogOut(Braromex.mContext.getString(trr));
    }

    /**
     * Messages build up in Braromex.message, separated by a blank line, until the caller shows and
     * clears them.
     */
    static void LogOut(String str) {
        if (Braromex.message == null) Braromex.message = str;
        else Braromex.message += "\n\n" + str;
    }


    static void shortmes(int ret) {
        if (Braromex.mContext == null) return;
        shortmes(Braromex.mContext.getString(ret));

    }

    static void shortmes(int ret, boolean top) {
        if (Braromex.mContext == null) return;
        shortmes(Braromex.mContext.getString(ret), 2, top);

    }

    static void shortmes(char[] ret) {
        shortmes(Getparam.StringOf(ret), 2, false);
    }

    static void shortmes(char[] ret, boolean top) {
        shortmes(Getparam.StringOf(ret), 2, top);
    }

    static void shortmes(String ret) {
        shortmes(ret, 2, false);
    }

    static void shortmes(String ret, boolean top) {
        shortmes(ret, 2, top);
    }

    static void shortmes(String ret, int count) {
        shortmes(ret, count, false);

    }

    /**
     * @param ret   text of the message
     * @param count how many times the toast is shown
     * @param top   show the toast at the top left corner
     */
    static void shortmes(String ret, int count, boolean top) {


        if (Chartbld.BanToast) return;
        if (ret == null) return;
        if (ret.equals("")) return;
        if (Braromex.mActivity == null) return;

        // The text is also kept for the status bar, and a running toast is cancelled so the new
        // one replaces it.
        Braromex.shortmsg = String.copyValueOf(ret.toCharArray());
        Braromex.StatusBarExecut = ret;


        if (toast != null) toast.cancel();

        toast = Toast.makeText(Braromex.mActivity,
                ret, Toast.LENGTH_LONG
        );


        View v = toast.getView();
        // getView can return null for plain text toasts on newer Android versions; then no styling
        // is applied and the toast is shown only once.
        if (v != null) {

            v.setBackgroundResource(R.drawable.toast);
            int pad = v.getPaddingTop();

            v.setPadding(pad, pad, pad, v.getPaddingBottom());

            TextView tv = v.findViewById(android.R.id.message);

            tv.setTextColor(Color.parseColor(""));
        }
        if (top) toast.setGravity(Gravity.TOP | Gravity.START, 0, 0);

        for (int i = 0; i < (v != null ? count : 1); i++)
            toast.show();


    }

    static void stoptoast() {
        if (toast != null) toast.cancel();
        toast = null;


    }


    /**
     * Converts a packed int array into text through Pak.pakrun, allowing 3 characters per int, and
     * trims the result with Getparam.delbel; null gives an empty string.
     */
    public static String dsecur(int[] predke) {
        if (predke == null) return "";
        char[] buker = new char[predke.length * 3 + 1];
        int len = Pak.pakrun(predke.length * 2, predke, buker, buker.length, 4);
        len = Getparam.delbel(len, buker);
        return String.copyValueOf(buker, 0, len);
    }


    static Toast toast = null;


    /**
     * Asks whether to save the current drawing and then clears the undo history, in that order.
     */
    static void exitkedr() {

        Newpage.asksavepage(ltr);

        Newpage.clearundo();

    }


}
