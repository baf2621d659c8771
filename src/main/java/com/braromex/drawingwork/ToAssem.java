/*
 * Holds title-block layouts in static per-slot arrays, keeps the drawing's title-block field texts
 * as packed records in the inscription list, and draws the sheet with its frame, grid zones and
 * title-block tables. xmlbins reads a layout file into one slot's rows of bfall, bgall and btall
 * through entxmlbins. getindins picks the slot whose codgen code matches head.binstyp, so the slot
 * must be chosen before those rows are read. setbinscr writes field records that draftformat later
 * finds by field number and page, falling back to records with page 0. The dialog handlers at the
 * end change the format, orientation, title-block choice and page list in qio.ltr.head, run
 * page-list and field-record edits inside the qio.CritEvent critical section, and then redraw the
 * assembly window.
 */
package com.braromex.drawingwork;

import java.io.File;
import java.nio.ByteBuffer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Печать текста основных надписей
 *
 */

public class ToAssem {

    static int BFILD_Name = 1;
    static int BFILD_Label = 0x0002;
    static int BFILD_Developer = 111;// "Разработ."
    static int BFILD_CreateDate = 131;//дата создания документа

    /**
     * Reserved field numbers above MaxNumFild. entxmlbins refuses any layout field number over
     * 32767, so a layout reaches these numbers only through its direct entries, which tie one of
     * the layout's own field numbers to a reserved one.
     */
    static final int FLDMASHTAB = 65531; //масштаб
    static final int FLDNUMPAGE = 65532; //номер страницы
    static final int FLDTOTLPAGE = 65533; //всего листов
    static final int FLDFORMAT = 65534; //формат страницы
    /**
     * Field number whose record holds a shestru block rather than text. draftformat draws such a
     * record with draftsheform, and its page lookup accepts this number on any page.
     */
    static final int NameSherAll = 65535;
    static final int UNAMBIGUS = 65530;
    static final int MaxNumFild = 32767; //максимальный номер поля
    /**
     * Kept in the same order as the rows of allextra: allextra[k][slot] is the layout field number
     * that stands for FLDEXTRA[k]. Both getnumfild and draftformat rely on this pairing.
     */
    static final int[] FLDEXTRA = {
            FLDMASHTAB, FLDNUMPAGE, FLDTOTLPAGE, FLDFORMAT, NameSherAll};//дополнительные поля
    /**
     * Each of these arrays holds one entry per inscription slot, like the other per-slot arrays
     * below; -1 marks a reserved number with no layout field tied to it.
     */
    static int[] mashtabdraw = {-1}; //масштаб
    static int[] numsheetdraw = {-1};    //номер листа|Лист
    static int[] totalsheetdraw = {-1};//всего листов|Листов
    static int[] formatdraw = {-1};//формат|Формат
    /**
     * Layout field number tied to NameSherAll by the overtexture direct entry. It is the last row
     * of allextra, matching the last element of FLDEXTRA.
     */
    static int[] overtexture = {-1};
    static int[][] allextra = {mashtabdraw, numsheetdraw, totalsheetdraw, formatdraw, overtexture};
    /**
     * MaxInscr bounds the slot searches in findindins and SelectInscript. indins is the current
     * slot and the index into every per-slot array.
     */
    static int MaxInscr = 0, indins = 0;
    static int typGenInscr0 = 0;
    static int DefInscript = 0, DefInscriptISO = 0;
    static String namGenInscr0 = Braromex.mContext.getString(R.string.MSTR1229);
    /**
     * Layout file name per slot. draftformat opens it under the plugins folder for the current
     * language.
     */
    static String[] fileinscr = {""};
    /**
     * Code per slot, set by codgen from the head name; findindins and SelectInscript compare it
     * with head.binstyp.
     */
    static int[] indx = {typGenInscr0};
    static String[] naminscr = {namGenInscr0};
    /**
     * Filled by xmlbinshead. They are true when the head default attribute is YES and when its
     * standard attribute is ISO, compared case-insensitively.
     */
    static boolean[] defaultinscr = {false};
    static boolean[] standardinscr = {false};
    static String[] langinscr = {""};
    /**
     * Rows of layout fields, lines and tables per slot. entxmlbins appends each parsed entry after
     * what a row already holds, so in slot 0 the parsed entries follow these default elements.
     */
    static basefild[] bfild0 = {new basefild()};
    static insgraf[] bgraf0 = {new insgraf()};
    static instabl[] btabl0 = {new instabl()};
    static basefild[][] bfall = {bfild0};
    static insgraf[][] bgall = {bgraf0};
    static instabl[][] btall = {btabl0};
    /**
     * Element counts of the rows, set by entxmlbins after every append; draftformat loops up to
     * these counts rather than the row lengths.
     */
    static int[] maxtabl = {btabl0.length};
    static int[] maxigraf = {bgraf0.length};
    static int[] maxfild = {bfild0.length};
    /**
     * Title height from the head high attribute, returned by findindins for the matched slot.
     */
    static int[] HInscr = {0};
    /**
     * Font flags per slot. draftformat treats a clear bit 0 as sloping text and a set bit 1 as the
     * type B font.
     */
    static byte[] fontinscr = {0};

    /**
     * Page-matching modes for setbinscr. With OutFldTies or OutFldAll, records carry the given
     * page and are matched by it; with OutFldGen, records other than the format are matched only
     * on page 0. ToolAssem turns Gen on and the other two off.
     */
    static boolean OutFldAll = false, OutFldTies = false, OutFldGen = false;

    /**
     * Sums the values that Pak.ecoString gives for s, keeping only the low 16 bits of each, so
     * 0x0041 and 0xFFFFFFFF add up to 65 + 65535 = 65600. The sum is the slot code kept in indx
     * and compared with head.binstyp.
     */
    static int codgen(String s) {
        int si = 0;
        int[] sw = Pak.ecoString(s, 0, 0);

        for (int i = 0; i < sw.length; i++) {
            si = si + (sw[i] & 0xffff);
        }

        return si;
    }

    /**
     * Applies one value from a layout file to the rows of slot indins; name is the element, and
     * attribute is null for element text. Returns true when the entry is rejected, which makes
     * xmlbins stop and log it, and false when it is accepted. A null name, or a null or empty
     * value, is rejected. Element and attribute names are compared in lower case.
     */
    static boolean entxmlbins(String name, String attribute, String value, int indins) {
        if (name != null && value != null && !value.equals("")) {
            String mname = name.toLowerCase();
            String mattribute = "";

            if (attribute != null) {
                mattribute = attribute.toLowerCase();
            }

            int i;
            switch (mname) {
                case "fild":
                    // A field entry has nine comma-separated parts: number, name, x, y, width,
                    // height, table number, alignment and format template; any other count is
                    // rejected. Numeric parts go through Getparam.term and are narrowed by casts,
                    // so a table number of 300 becomes the byte 44.
                    String sfild[] = Getparam.lexem(value, ',');

                    if (sfild.length != 9) {
                        return true;
                    }

                    basefild ifild = new basefild();

                    ifild.ef = (int) Getparam.term(sfild[0]);

                    // Numbers above 32767 are refused, which keeps the reserved numbers from 65530
                    // upward out of layout files.
                    if (ifild.ef > MaxNumFild) {
                        return true;
                    }

                    ifild.name = sfild[1];
                    ifild.x = (int) Getparam.term(sfild[2]);
                    ifild.y = (int) Getparam.term(sfild[3]);
                    ifild.cx = (short) (int) Getparam.term(sfild[4]);
                    ifild.cy = (short) (int) Getparam.term(sfild[5]);
                    ifild.tabl = (byte) (int) Getparam.term(sfild[6]);
                    ifild.alig = (byte) (int) Getparam.term(sfild[7]);
                    // The trimmed template is later filled with the field's stored text by
                    // Getparam.sprintf in draftformat.
                    ifild.frm = (Getparam.trim(sfild[8])).toCharArray();

                    // Appends by copying into an array one element longer. A row of three becomes
                    // four, with the new field at index 3, which is where the copy loop leaves i.
                    // A null row starts a one-element array, with i set to 0.
                    int len;
                    if (bfall[indins] != null) {
                        len = 1 + bfall[indins].length;
                    } else {
                        len = 1;
                    }

                    basefild w[] = new basefild[len];

                    if (bfall[indins] != null) {
                        for (i = 0; i < bfall[indins].length; i++) {
                            w[i] = bfall[indins][i];
                        }
                    } else {
                        i = 0;
                    }

                    w[i] = ifild;
                    bfall[indins] = w;

                    maxfild[indins] = bfall[indins].length;
                    break;
                case "head":
                    switch (mattribute) {
                        // The name also sets the slot code, so loading a layout changes which
                        // head.binstyp value selects this slot.
                        case "name": {
                            naminscr[indins] = value;
                            indx[indins] = codgen(value);
                            break;
                        }

                        // These two attributes are accepted here without effect; xmlbinshead is
                        // the reader that stores them.
                        case "default":
                        case "standard":
                            break;
                        case "lang":
                            langinscr[indins] = value;
                            break;
                        case "font":
                            //бит 0 - вертикальный, бит 1 - шрифт типа Б
                            String[] sfontinscr = Getparam.lexem(value, ',');
                            // The value is a letter and a slope word: sloping A gives 0, vertical
                            // A gives 1, sloping B gives 2 and vertical B gives 3. Other words are
                            // rejected. A value not split into exactly two parts keeps fi at 0,
                            // which is sloping A.
                            int fi = 0;

                            if (sfontinscr.length == 2) {
                                if (!(sfontinscr[1].toLowerCase()).equals("sloping")) {
                                    if (!(sfontinscr[1].toLowerCase()).equals("vertical")) {
                                        return true;
                                    }
                                    if (!(sfontinscr[0].toUpperCase()).equals("A")) {
                                        if (!(sfontinscr[0].toUpperCase()).equals("B")) {
                                            return true;
                                        }
                                        fi = 3;
                                    } else {
                                        fi = 1;
                                    }
                                } else {
                                    if (!(sfontinscr[0].toUpperCase()).equals("A")) {
                                        if (!(sfontinscr[0].toUpperCase()).equals("B")) {
                                            return true;
                                        }
                                        fi = 2;
                                    } else {
                                        fi = 0;
                                    }
                                }
                            }

                            fontinscr[indins] = (byte) fi;
                            break;
                        case "high":
                            HInscr[indins] = (int) Getparam.term(value);
                            break;
                        // Any other head attribute is an error. A head's own element text arrives
                        // with no attribute, so it is rejected here too.
                        default:
                            return true;
                    }
                    break;
                case "line":
                    // A line entry has six parts: the two end points, a type where nonzero means a
                    // main line for outflin, and a table number. The append below works as it does
                    // for fields.
                    String sgraf[] = Getparam.lexem(value, ',');

                    if (sgraf.length != 6) {
                        return true;
                    }

                    insgraf igraf = new insgraf();

                    igraf.x1 = (int) Getparam.term(sgraf[0]);
                    igraf.y1 = (int) Getparam.term(sgraf[1]);
                    igraf.x2 = (int) Getparam.term(sgraf[2]);
                    igraf.y2 = (int) Getparam.term(sgraf[3]);
                    igraf.typ = Getparam.term(sgraf[4]) != 0;
                    igraf.tabl = (byte) (int) Getparam.term(sgraf[5]);

                    insgraf w1[];
                    if (bgall[indins] != null) {
                        w1 = new insgraf[bgall[indins].length + 1];
                    } else {
                        w1 = new insgraf[1];
                    }

                    if (bgall[indins] != null) {
                        for (i = 0; i < bgall[indins].length; i++) {
                            w1[i] = bgall[indins][i];
                        }
                    } else {
                        i = 0;
                    }

                    w1[i] = igraf;
                    bgall[indins] = w1;

                    maxigraf[indins] = bgall[indins].length;

                    break;
                case "tabl":
                    // A table entry has ten parts: table number, anchor corner name, rotation
                    // index, present flag, rotate flag, position, and the position and rotation
                    // used for separate output. The corner names map to npunkt 0 to 3, which
                    // draftformat turns into frame corners; an unknown name is rejected.
                    String stabl[] = Getparam.lexem(value, ',');

                    if (stabl.length != 10) {
                        return true;
                    }

                    instabl itabl = new instabl();
                    itabl.tabl = (byte) (int) Getparam.term(stabl[0]);
                    switch (Getparam.cpynobel(stabl[1]).toUpperCase()) {
                        case "C_RD":
                            itabl.npunkt = 0;
                            break;
                        case "C_RU":
                            itabl.npunkt = 1;
                            break;
                        case "C_LU":
                            itabl.npunkt = 2;
                            break;
                        case "C_LD":
                            itabl.npunkt = 3;
                            break;
                        default:
                            return true;
                    }
                    // corn and corp are rotation indices from 0 to 3. draftformat maps 0 to no
                    // turn, 1 to minus a quarter turn, 2 to a half turn and 3 to a quarter turn.
                    itabl.corn = (byte) (int) Getparam.term(stabl[2]);
                    itabl.prsnt = Getparam.term(stabl[3]) != 0;
                    itabl.rotat = Getparam.term(stabl[4]) != 0;
                    itabl.x = (int) Getparam.term(stabl[5]);
                    itabl.y = (int) Getparam.term(stabl[6]);
                    itabl.xp = (int) Getparam.term(stabl[7]);
                    itabl.yp = (int) Getparam.term(stabl[8]);
                    itabl.corp = (byte) (int) Getparam.term(stabl[9]);

                    instabl w2[];

                    if (btall[indins] != null) {
                        w2 = new instabl[btall[indins].length + 1];
                    } else {
                        w2 = new instabl[1];
                    }

                    if (btall[indins] != null) {
                        for (i = 0; i < btall[indins].length; i++) {
                            w2[i] = btall[indins][i];
                        }
                    } else {
                        i = 0;
                    }

                    w2[i] = itabl;
                    btall[indins] = w2;

                    maxtabl[indins] = btall[indins].length;

                    break;
                case "direct":
                    // The value is a layout field number, read with Getparam.getLong and refused
                    // above 32767. The attribute names which reserved number it stands for; an
                    // unknown attribute is accepted and changes nothing.
                    i = (int) Getparam.getLong(value, 0, null);

                    if (i > MaxNumFild) {
                        return true;
                    }

                    switch (mattribute) {
                        case "format":
                            //установка формата страницы
                            formatdraw[indins] = i;
                            break;
                        case "totalsheets":
                            //установка номера последнего листа
                            totalsheetdraw[indins] = i;
                            break;
                        case "numsheet":
                            //установка номера листа
                            numsheetdraw[indins] = i;
                            break;
                        case "scale":
                            //установка масштаба
                            mashtabdraw[indins] = i;
                            break;
                        case "overtexture":
                            overtexture[indins] = i;
                            break;
                    }

                    break;
                // Elements other than fild, head, line, tabl and direct are rejected.
                default:
                    return true;
            } //switch

            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses a layout file into slot indins and returns true when the whole file has been read.
     * Each non-text child of the titleblock root is passed to entxmlbins once for each of its
     * child node values, with no attribute, and once for each of its attributes. A rejected entry
     * jumps out of the parse block to the error log below. A parse exception is logged with the
     * file path. Both cases return false.
     */
    static boolean xmlbins(File fileinscr, int indins) {
        String sdata = null, element = "";

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            //внешние сущности не подключаются
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            //парсер не поддерживает эти настройки
        }

        String name = "";
        String atr = "";

        parse:
        {
            try {
                Document doc = dbFactory.newDocumentBuilder().parse(fileinscr);

                doc.getDocumentElement().normalize();

                // Every top-level node, including a comment before the root, must be named
                // titleblock; otherwise the method returns false and logs nothing.
                NodeList nList = doc.getChildNodes();

                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);

                    element = nNode.getNodeName().toLowerCase();
                    if (!element.equals("titleblock")) {
                        return false;
                    }

                    NodeList nList1 = nNode.getChildNodes();

                    for (int temp1 = 0; temp1 < nList1.getLength(); temp1++) {
                        if (nList1.item(temp1).getNodeType() != Node.TEXT_NODE) //не обрабатывается корректно узел с обычным текстом
                        {
                            name = nList1.item(temp1).getNodeName();
                            NodeList nList2 = nList1.item(temp1).getChildNodes();

                            for (int temp2 = 0; temp2 < nList2.getLength(); temp2++) {
                                // Nested elements have a null node value and are passed over by
                                // the null check.
                                sdata = nList2.item(temp2).getNodeValue();

                                if (sdata != null) {
                                    if (entxmlbins(name, null, sdata, indins)) {
                                        break parse;
                                    }
                                }
                            }

                            //читаем атрибуты
                            NamedNodeMap nMap = nList1.item(temp1).getAttributes();

                            if (nMap != null) {
                                for (int temp3 = 0; temp3 < nMap.getLength(); temp3++) {
                                    Node tNode = nMap.item(temp3);
                                    atr = tNode.getNodeName();
                                    sdata = tNode.getNodeValue();

                                    if (entxmlbins(name, atr, sdata, indins)) {
                                        break parse;
                                    }
                                }
                            }
                        }
                    }
                }

                return true;
            } catch (Exception e) {
                qio.LogOut((Braromex.mContext.getString(R.string.MSG_READ_ERROR)) + "\n" + fileinscr.toString() + "\n" + qio.convertpath(e.toString()));
                return false;
            }
        }

        //ошибка в данных надписи
        String satr = null;
        // The attribute is shown only for head and direct, the two elements whose entries depend
        // on it. At this point name, atr and sdata still hold the rejected entry.
        if (name.toUpperCase().equals("HEAD") || name.toUpperCase().equals("DIRECT")) {
            satr = atr;
        }

        // The log line lists the root, the element, the attribute when present and the value when
        // non-empty, each in angle brackets.
        qio.LogOut((Braromex.mContext.getString(R.string.msg_input)) + "\n<" + element + "> <" + name + ">" + ((satr != null && satr.length() > 0) ? (" <" + satr + ">") : "") + ((sdata != null && sdata.length() > 0) ? (" <" + sdata + ">") : ""));
        return false;
    }

    /**
     * Reads only the head attributes of a layout file: the name with its codgen code, the
     * language, and the default and standard flags. The field, line and table rows are left as
     * they are. Returns false on a wrong root or a parse error, and true otherwise, including when
     * no head element is present.
     */
    static boolean xmlbinshead(File fileinscr, int indins) {
        String element;

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            //внешние сущности не подключаются
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            //парсер не поддерживает эти настройки
        }

        try {
            Document doc = dbFactory.newDocumentBuilder().parse(fileinscr);

            doc.getDocumentElement().normalize();

            NodeList nList = doc.getChildNodes();

            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);

                element = nNode.getNodeName();
                if (!element.toLowerCase().equals("titleblock")) {
                    return false;
                }

                NodeList nList1 = nNode.getChildNodes();

                for (int temp1 = 0; temp1 < nList1.getLength(); temp1++) {
                    if (nList1.item(temp1).getNodeType() != Node.TEXT_NODE) //не обрабатывается корректно узел с обычным текстом
                    {
                        element = nList1.item(temp1).getNodeName();

                        if (element.toLowerCase().equals("head")) {
                            //read attributes
                            NamedNodeMap nMap = nList1.item(temp1).getAttributes();

                            if (nMap != null) {
                                for (int temp2 = 0; temp2 < nMap.getLength(); temp2++) {
                                    Node tNode = nMap.item(temp2);
                                    element = tNode.getNodeName().toLowerCase();
                                    String data1 = tNode.getNodeValue();

                                    switch (element) {
                                        case "name":
                                            naminscr[indins] = data1;
                                            indx[indins] = codgen(data1);
                                            break;
                                        case "lang":
                                            langinscr[indins] = data1;
                                            break;
                                        case "default":
                                            // Upper-casing makes yes and Yes count as well. Any
                                            // other text stores false, as standard does for
                                            // anything but ISO.
                                            defaultinscr[indins] = (data1.toUpperCase().equals("YES"));
                                            break;
                                        case "standard":
                                            standardinscr[indins] = (data1.toUpperCase().equals("ISO"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            qio.LogOut((Braromex.mContext.getString(R.string.MSG_READ_ERROR)) + "\n" + qio.convertpath(e.toString()));
            return false;
        }

        return true;
    }

    /**
     * Scans the first MaxInscr slots for the code binstyp, leaves the slot in indins.i and returns
     * its HInscr. With indx = {5, 9} and binstyp 9 it sets 1 and returns HInscr[1]. With no match
     * it sets slot 0 and returns the current Gost.GOST_HInscr unchanged.
     */
    static double findindins(int binstyp, int_ indins) {
        for (indins.i = 0; indins.i < MaxInscr; indins.i++) {
            if (indx[indins.i] == binstyp) {
                return HInscr[indins.i];
            }
        }

        indins.i = 0;
        return Gost.GOST_HInscr;
    }

    /**
     * Chooses the current slot from the page header's binstyp and stores that slot's title height
     * in Gost.GOST_HInscr. draftformat and page deletion call it before reading the per-slot
     * arrays. The holder starts at indins, but findindins overwrites it.
     */
    static void getindins() {
        int_ uIntHolder = new int_(indins);
        Gost.GOST_HInscr = ToAssem.findindins(qio.ltr.head.binstyp, uIntHolder);
        indins = uIntHolder.i;
    }

    /**
     * Translates a layout field number into the reserved number tied to it in the current slot,
     * taking the first match in FLDEXTRA order; an unmatched number comes back unchanged. With
     * numsheetdraw[indins] = 12, an ef of 12 returns FLDNUMPAGE, which is 65532.
     */
    public static int getnumfild(int ef) {    //если ef используемое поле выделяем его в список используемых полей
        int k;
        for (k = 0; k < FLDEXTRA.length; k++) {
            if (ef == allextra[k][indins]) break;
        }
        if (k < FLDEXTRA.length) ef = FLDEXTRA[k];

        return ef;
    }

    static int getstrbins(baseinscr inscr, char[] stroka)    //работа с целыми надписями
    {
        return getstrbins(inscr, stroka, false);
    }

    /**
     * Unpacks a record's field into stroka and returns its number of lines. The record length
     * minus 8 is the packed size, the 8 bytes being the header that setbinscr adds, and stroka
     * must hold 1024 * 2 + 8 characters. A null record yields an empty string and 1. With tablose
     * set, the text is left as unpacked and 1 is returned.
     */
    static int getstrbins(baseinscr inscr, char[] stroka, boolean tablose)    //работа с целыми надписями
    {
        int i;
        int lenstr;
        int returnlen = 1;

        if (inscr == null) {
            stroka[0] = 0;
            return returnlen;
        }

        lenstr = inscr.len() - 8;
        lenstr = Pak.pakrun(lenstr, inscr.fild(), stroka, 1024 * 2 + 8, 1);
        lenstr = Getparam.delbel(lenstr, stroka);

        if (tablose) return returnlen;

        //"/n" заменяется на перевод строки, считаем строки
        for (i = 0; i < lenstr - 1; i++) {
            // The loop stops before the last character so that i + 1 stays in range. "A/nB"
            // becomes A, CR, LF, B and yields 2, reversing the change setbinscr makes before
            // packing.
            if (stroka[i] == '/') {
                if (stroka[i + 1] == 'n') {
                    stroka[i] = 13;
                    stroka[i + 1] = '\n';
                    returnlen++;
                }
            }
        }

        return returnlen;
    }

    /**
     * Fetches the record for field number inscrp0 from the inscription list and unpacks it into
     * stroka, returning its line count. No record gives 0 and leaves stroka untouched. The element
     * position minus qio.bbin.a is the record's offset in qio.bbin.b, the same relation setbinscr
     * uses when deleting.
     */
    static int findbins(long inscrp0, char[] stroka) {
        long Elem;
        baseinscr const_;
        int returnlen;

        Elem = Setelem.getelem(qio.ltr, qio.ltr.head.ains, inscrp0, 0, qio.bbin);

        if (Elem == 0) {
            returnlen = 0;
        } else {
            const_ = new baseinscr(qio.bbin.b, Elem - qio.bbin.a);
            returnlen = getstrbins(const_, stroka);
        }

        return returnlen;
    }

    /**
     * Stores text for a field, replacing matching records; an empty stroka only deletes them. The
     * field number first goes through getnumfild, so a layout number tied to a reserved one is
     * saved under the reserved number. The whole update runs inside the qio.CritEvent critical
     * section.
     */
    static void setbinscr(int ef, char[] stroka, int npag) {
        int[] buf = new int[1024 + 4];
        int len, ld;
        long pow;
        baseinscr inscr = null;
        baseinscr inscr2;

        qio.EnterCriticalSection(qio.CritEvent);
        ef = ToAssem.getnumfild(ef);

        headspc head = qio.ltr.head;
        ld = Getparam.strlen(stroka);

        if (ld != 0) {
            // Line breaks become the two characters / and n, so the packed text holds no control
            // codes; getstrbins restores them.
            for (int i = 0; i < ld; i++) {
                if (stroka[i] == 13) stroka[i] = '/';
                if (stroka[i] == '\n') stroka[i] = 'n';
            }

            // The record size is 8 header bytes plus two bytes per unit reported by Pak.pakr. Once
            // the packed data is in place, the length is set again from inscr.fild(buf).
            ld = 8 + Pak.pakr(Getparam.strlen(stroka), stroka, buf, 1024 + 4, 1) * 2;
            len = ld;
            inscr = new baseinscr(Getparam.littleEndian(ByteBuffer.allocate(len)), 0);
            inscr.len(len);
            inscr.ef(ef);
            // The page is written only for FLDFORMAT or in the Ties and All modes. Otherwise it
            // stays 0 in the newly allocated, zero-filled buffer, which makes a record shared by
            // all pages.
            if (ef == FLDFORMAT || OutFldTies || OutFldAll) inscr.npag(npag);
            inscr.len(inscr.fild(buf));
        }

        store:
        {
            if (head.ains != 0) {
                //после каждого удаления просмотр начинается заново
                scan:
                while (true) {
                    inscr2 = null;
                    // A record is deleted when it has this field number, matches the new record's
                    // page when there is a new record, matches npag in the Ties and All modes,
                    // and, in the general mode, has page 0 unless the field is FLDFORMAT. For
                    // example, with OutFldGen on, storing FLDMASHTAB "1:1" removes the page-0
                    // FLDMASHTAB records and then adds one.
                    do {
                        inscr2 = Setelem.getnextelem(qio.ltr, head.ains, inscr2, qio.bbin);
                        if (inscr2 == null) break scan;
                    } while (inscr2.ef() != ef
                            || inscr != null && inscr2.npag() != inscr.npag()
                            || (OutFldTies || OutFldAll) && inscr2.npag() != npag
                            || ef != FLDFORMAT && OutFldGen && inscr2.npag() != 0);

                    pow = qio.bbin.a + inscr2.m;
                    Setelem.delelem(qio.ltr, head, pow, qio.bbin);
                    // A nonzero qio.ie after a deletion leaves the store block, so the new record
                    // is not added.
                    if (qio.ie != 0) break store;
                }
            }

            if (ld != 0) {
                Setelem.setelem(qio.ltr, head, inscr, qio.bbin);
            }
        }

        if (inscr != null) {
            // Drops this method's reference to the record buffer before leaving the critical
            // section.
            inscr.b = null;
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Draws with the main line pen when j is nonzero and with the thin line pen when it is zero.
     */
    static void outflin(wndproec hwnd, KOORD[] koordr, int j) {
        outflin(hwnd, koordr, j != 0);
    }

    static void outflin(wndproec hwnd, KOORD[] koordr, boolean j)// в гост основная или тонкая линия
    {
        HPEN hpen, hpen0;

        if (j)
            hpen = TextFont.penfont(hwnd, kedr.GOST_Sline);
        else
            hpen = TextFont.penfont(hwnd, kedr.GOST_Tline);
        // The previous pen is put back before the new one is deleted, so the context never holds a
        // deleted pen.
        hpen0 = graf.SelectObject(hwnd, hpen);
        graf.outline(hwnd, koordr);
        graf.SelectObject(hwnd, hpen0);
        graf.DeleteObject(hpen);
    }

    /**
     * Walks hfontser to the first entry not smaller than hmax and returns the index before it. It
     * returns 0 when that entry is the first one, and the last index when no such entry exists.
     * With hfontser = {2.5, 3.5, 5}: hmax 4 stops at index 2 and returns 1, hmax 2 stops at 0 and
     * returns 0, and hmax 9 runs past the end and returns 2.
     */
    static short htxtgab(double hmax)//индекс высоты шрифта hfontser[i] по габариту hmax
    {
        int i = 0;//находим в таблице первое большее значение

        while (i < TextFont.hfontser.length && Analitic.dcmp(hmax, TextFont.hfontser[i]) > 0) {
            i++;
        }

        if (i >= TextFont.hfontser.length) {
            i = (short) (TextFont.hfontser.length - 1);
        } else if (i > 0) {
            i--;
        }

        return (short) i;
    }

    //расчет габаритов графических элементов
    static void getgabshe(KOORD[] gab, shestru shenka) {
        // Computes the bounding box of a shestru element into gab[0] and gab[1] and sets its
        // xbias. It gathers the box of the polyline from Draftrnt.getlineshe, the first and second
        // texts and the kont circle. It then applies mat, the rotation by corn around the
        // element's xy, to both box corners and widens the result by one thin line width on each
        // side.
        char[] textw = new char[390 * 2];
        int i;
        KOORD gab0[], bunkt[];
        KOORD[] BOUNDS = new KOORD[2], bound = new KOORD[2];
        matstru mat = new matstru();

        gab0 = Analitic.KOORD_(5);
        bunkt = Analitic.KOORD_(10);

        Analitic.KOORD_(BOUNDS);
        Analitic.KOORD_(bound);

        // A set slink forces the placement used when sher3 is off.
        boolean sher3 = qio.ltr.head.sher3;
        if (shenka.slink()) sher3 = false;

        double xc = -shenka.xy().x();
        double yc = -shenka.xy().y();
        double sina = Math.sin(shenka.corn());
        double cosa = Math.cos(shenka.corn());
        mat.a[0] = cosa;
        mat.a[1] = sina;
        mat.b[0] = -sina;
        mat.b[1] = cosa;
        mat.c[0] = xc * cosa - yc * sina - xc;
        mat.c[1] = sina * xc + cosa * yc - yc;
        mat.inv = false;

        // The box starts inverted so that the first Analitic.calcgab replaces it with real bounds.
        BOUNDS[0].x = Double.MAX_VALUE;
        BOUNDS[0].y = Double.MAX_VALUE;
        BOUNDS[1].x = -Double.MAX_VALUE;
        BOUNDS[1].y = -Double.MAX_VALUE;

        int lenh = Draftrnt.getlineshe(shenka, gab0, bunkt);

        for (i = 0; i < lenh - 1; i++)// по всем ломаным сегментам
        {
            Analitic.gtl(bound, gab0, i);
            Analitic.calcgab(BOUNDS, bound);
        }

        textw[0] = '\0';

        if (shenka.ltx1() != 0) {
            Draftrnt.gettextshe(shenka, 0, textw);

            double convStandard = TextFont.hstepshe((char) shenka.hitxt());
            TextFont.dimenabsaz(textw, bound[0], convStandard, null);

            // Without sher3, the text box ends at bunkt[0] and extends back from it; with sher3,
            // it starts at bunkt[0] and extends forward by the measured size.
            if (!sher3) //пересчитываем
            {
                bound[0].x = bunkt[0].x - bound[0].x;
                bound[0].y = bunkt[0].y - bound[0].y;
                bound[1].x = bunkt[0].x;
                bound[1].y = bunkt[0].y;
            } else {
                bound[1].x = bunkt[0].x + bound[0].x;
                bound[1].y = bunkt[0].y + bound[0].y;
                bound[0].x = bunkt[0].x;
                bound[0].y = bunkt[0].y;
            }

            bound[0].x = Math.min(bound[0].x, bunkt[3].x);   //ограничиваем влево
            Analitic.calcgab(BOUNDS, bound);
        }

        if (shenka.ltx2() != 0) {
            Draftrnt.gettextshe(shenka, 1, textw);
            TextFont.dimentext(textw, bound[0]);
            // The second text only lowers the bottom bound, by its height plus the baseline gap
            // under bunkt[1].
            bound[0].y = bunkt[1].y - bound[0].y - Gost.regau(kedr.GOST_baselin);
            BOUNDS[0].y = Math.min(BOUNDS[0].y, bound[0].y);
        }

        if (shenka.kont()) {
            // The kont circle, centered at bunkt[6] with its radius reaching bunkt[7], lowers the
            // bottom bound to its lowest point.
            bound[0].y = bunkt[6].y - Analitic.radius(bunkt[6], bunkt[7]);
            BOUNDS[0].y = Math.min(BOUNDS[0].y, bound[0].y);
        }

        for (i = 0; i < 2; i++) {
            Analitic.fmat(BOUNDS[i], mat, BOUNDS[i]);
        }

        gab[0].x = Math.min(BOUNDS[0].x, BOUNDS[1].x) - Gost.regau(kedr.GOST_Tline);
        gab[0].y = Math.min(BOUNDS[0].y, BOUNDS[1].y) - Gost.regau(kedr.GOST_Tline);
        gab[1].x = Math.max(BOUNDS[0].x, BOUNDS[1].x) + Gost.regau(kedr.GOST_Tline);
        gab[1].y = Math.max(BOUNDS[0].y, BOUNDS[1].y) + Gost.regau(kedr.GOST_Tline);

        // xbias is the distance from the anchor to the left edge of the box. draftsheform adds it
        // so that an element is placed by its box instead of by its anchor.
        shenka.xbias((float) (shenka.xy().x() - gab[0].x));

    }

    /**
     * Draws a shestru record in a title-block field at (x, -y), mapped through kos and turned by
     * cosfi, which receives an angle from draftformat. It draws a copy so that the xy and corn
     * changes stay out of the stored record. When sizezpt is above 0, the pieces are laid out
     * right to left from the point; above 1, they also start regau(14) further left. When noall is
     * set, a second, smaller type 5 symbol in parentheses is added.
     */
    static void draftsheform(wndproec hwnd, shestru shenka, float x, float y, matstru kos, double cosfi, int sizezpt) {
        KOORD pkt = new KOORD();
        KOORD pktd = new KOORD();
        KOORD gab = new KOORD();
        KOORD gab1 = new KOORD();
        KOORD SIZE[] = Analitic.KOORD_(2);
        shestru shenk1;
        char[] strbrb = "(".toCharArray();
        char[] strbrc = ")".toCharArray();
        double xminz = 0;

        shenk1 = new shestru(Getparam.littleEndian(ByteBuffer.allocate(shenka.len())), 0);
        Getparam.memcpy(shenk1.b, shenka.b, shenka.m, shenka.len());

        getgabshe(SIZE, shenk1);

        gab.x = SIZE[1].x - SIZE[0].x;
        gab.y = SIZE[1].y - SIZE[0].y;

        pkt.x = x;
        pkt.y = -y;

        if (sizezpt > 1) pkt.x = pkt.x - Gost.regau(14);
        shestru shenk2 = shenk1;
        if (shenk1.noall()) {
            // The extra symbol is built from a zeroed buffer with length 36, type 5, italic and
            // typf off. xminz, a seventh of its font height converted by Gost.regau, is the gap
            // between the pieces.
            shenk2 = new shestru(Getparam.littleEndian(ByteBuffer.allocate(shestru.size)), 0);

            shenk2.len(36);
            shenk2.typ(5);
            shenk2.typf(false);
            shenk2.ital(true);
            shenk2.hitxt(shenk1.hitxt() - (!qio.isISO() ? 1 : 0)); //для ГОСТ размер шрифта на 1 меньше

            shenk2.aspec(0);

            xminz = TextFont.hfontser[shenk2.hitxt()] / 7f;
            xminz = Gost.regau(xminz);
        }

        if (sizezpt > 0) {
            // In the right-to-left layout the point first moves by the box height. The pieces are
            // then drawn from the right: closing bracket, extra symbol, opening bracket, and
            // finally the main element after this block.
            pkt.y = pkt.y + gab.y;
            if (shenk1.noall()) {
                TextFont.setparamfnt(shenk2.hitxt(), false, false);
                TextFont.dimentext(strbrc, gab1);
                pkt.x = pkt.x - gab1.x;
                pktd.x = pkt.x;
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);
                TextFont.draftext(hwnd, pktd.x, pktd.y, cosfi, strbrc);

                getgabshe(SIZE, shenk2); //размер знака

                pkt.x = pkt.x - (SIZE[1].x - SIZE[0].x + xminz * 0.5);
                pktd.x = pkt.x + shenk2.xbias();
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);
                shenk2.xy().x((float) pktd.x);
                shenk2.xy().y((float) pktd.y);
                shenk2.corn(cosfi);
                Draftrnt.draftsheroh(hwnd, shenk2);

                TextFont.setparamfnt(shenk2.hitxt(), false, false);
                TextFont.dimentext(strbrb, gab1);
                pkt.x = pkt.x - (gab1.x + xminz);
                pktd.x = pkt.x;
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);
                TextFont.draftext(hwnd, pktd.x, pktd.y, cosfi, strbrb);
            }

            // Moves left past the main element's box and one gap, so the main element drawn next
            // ends where the brackets begin.
            pkt.x = pkt.x - (gab.x + xminz);
        }

        pktd.x = pkt.x + shenk1.xbias();
        pktd.y = pkt.y;
        Analitic.fmat(pktd, kos, pktd);
        shenk1.xy().x((float) pktd.x);
        shenk1.xy().y((float) pktd.y);
        shenk1.corn(cosfi);
        Draftrnt.draftsheroh(hwnd, shenk1);

        // With sizezpt at 0, the main element is drawn at the point, and the opening bracket,
        // extra symbol and closing bracket follow to its right.
        if (sizezpt == 0) {
            if (shenk1.noall()) {
                pkt.x = pkt.x + gab.x + xminz;
                pktd.x = pkt.x;
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);

                getgabshe(SIZE, shenk2); //размер знака
                // In this branch the brackets take the font index that htxtgab finds for the extra
                // symbol's height, while the right-to-left branch uses the symbol's hitxt.
                short charsize0 = htxtgab(SIZE[1].y - SIZE[0].y);

                TextFont.setparamfnt(charsize0, false, false);
                TextFont.draftext(hwnd, pktd.x, pktd.y, cosfi, strbrb);

                TextFont.dimentext(strbrb, gab1);
                pkt.x = pkt.x + gab1.x + xminz;

                pktd.x = pkt.x + shenk2.xbias();
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);
                shenk2.xy().x((float) pktd.x);
                shenk2.xy().y((float) pktd.y);
                shenk2.corn(cosfi);
                Draftrnt.draftsheroh(hwnd, shenk2);

                pkt.x = pkt.x + (SIZE[1].x - SIZE[0].x + xminz * 0.5);
                pktd.x = pkt.x;
                pktd.y = pkt.y;
                Analitic.fmat(pktd, kos, pktd);

                TextFont.setparamfnt(charsize0, false, false);
                TextFont.draftext(hwnd, pktd.x, pktd.y, cosfi, strbrc);
            }
        }

        shenk1.b = null;
    }

    /**
     * Draws the zone ticks and labels along one side of the zone frame, from d[0] to d[1]. Sides 1
     * and 3 run along x and get numbers; sides 2 and 4 run along y and get letters. Each half of
     * the side is split into 50-unit zones, and the two end zones take the remainder. The center
     * tick is 10 long and drawn with the main pen; the others are 5 long and drawn with the thin
     * pen.
     */
    static void outgridref(wndproec hwnd, int side_, KOORD[] d, boolean gridrefalias) {
        KOORD[] pk = Analitic.KOORD_(2);
        KOORD pknum = new KOORD(), size = new KOORD();
        char[] szLetter = {'A', '\0'};
        int cols;
        double col;
        int g;
        double mim;
        char[] body;

        TextFont.setparamfnt((short) 2, false, true);
        col = 0;
        switch (side_) {
            case 1:
                col = ((d[1].x - d[0].x) / 2.0) / Gost.regau(50);
                break;
            case 2:
                col = ((d[1].y - d[0].y) / 2.0) / Gost.regau(50);
                break;
            case 3:
                col = ((d[1].x - d[0].x) / 2.0) / Gost.regau(50);
                break;
            case 4:
                col = ((d[1].y - d[0].y) / 2.0) / Gost.regau(50);
                break;
            default:
                break;
        }

        // In units where regau(50) is 50, a half length of 130 gives col 2.6, cols 2 and mim 30.
        // Since 30 is above 24, cols becomes 3 and the six zones are 30, 50, 50, 50, 50, 30. A
        // half length of 110 gives mim 10, which is raised to 60, and four zones of 60, 50, 50,
        // 60.
        cols = (int) col;
        mim = (col - cols) * Gost.regau(50);

        if (mim > 24) {
            cols = cols + 1;
        } else mim = mim + 50;

        pk[0].x = d[0].x;
        pk[0].y = d[0].y;
        pknum.x = pk[0].x;
        pknum.y = pk[0].y;

        g = 0;
        // The loop visits the 2 * cols + 1 zone boundaries, and g counts zones for the numbers.
        // End ticks are drawn only with gridrefalias: the first tick on side 1 and the last on
        // side 2.
        for (int i = 0; i <= cols * 2; i++) {
            g++;

            switch (side_) {
                case 1:
                case 3:
                    pk[1].x = pk[0].x;
                    // Ticks point toward +y on side 1 and -y on side 3, and toward +x on side 4
                    // and -x on side 2.
                    pk[1].y = pk[0].y + Gost.regau((i == cols) ? 10 : 5) * ((side_ == 1) ? 1 : (-1));
                    if (gridrefalias && side_ == 1 && i == 0 || i != 0 && i != cols * 2)
                        outflin(hwnd, pk, (i == cols));
                    break;
                case 2:
                case 4:
                    pk[1].y = pk[0].y;
                    pk[1].x = pk[0].x + Gost.regau((i == cols) ? 10 : 5) * ((side_ == 4) ? 1 : (-1));
                    if (gridrefalias && side_ == 2 && i == cols * 2 || i != 0 && i != cols * 2)
                        outflin(hwnd, pk, (i == cols));
                    break;
                default:
                    break;
            }

            // The last boundary has no zone after it, so no label is drawn for it.
            if (i == cols * 2) break;

            switch (side_) {
                case 1:
                case 3:
                    //крайние зоны неполные
                    pk[0].x = pk[0].x + ((i != 0 && i != cols * 2 - 1) ? Gost.regau(50) : mim);

                    // The label sits halfway along the zone and 2.5 off the frame line, then is
                    // shifted by half its measured size to center it.
                    pknum.x = (pknum.x + pk[0].x) / 2.0;
                    pknum.y = pk[0].y + Gost.regau((side_ == 1) ? 2.5 : -2.5);

                    String sdig = String.valueOf(g);
                    body = sdig.toCharArray();
                    TextFont.dimentext(body, size);
                    pknum.x = pknum.x - size.x / 2.0;
                    pknum.y = pknum.y + size.y / 2.0;
                    TextFont.draftext(hwnd, pknum.x, pknum.y, 0.0, body);

                    pknum.x = pk[0].x;
                    break;
                case 2:
                case 4:
                    //крайние зоны неполные
                    pk[0].y = pk[0].y + ((i != 0 && i != cols * 2 - 1) ? Gost.regau(50) : mim);

                    pknum.y = (pknum.y + pk[0].y) / 2.0;
                    pknum.x = pk[0].x + Gost.regau((side_ == 4) ? 2.5 : -2.5);

                    TextFont.dimentext(szLetter, size);
                    pknum.x = pknum.x - size.x / 2.0;
                    pknum.y = pknum.y + size.y / 2.0;
                    TextFont.draftext(hwnd, pknum.x, pknum.y, 0.0, szLetter);

                    pknum.y = pk[0].y;

                    szLetter[0]++;
                    if (szLetter[0] == 'I') szLetter[0]++;//пропускаем I
                    if (szLetter[0] == 'O') szLetter[0]++;//пропускаем O
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws the sheet for the current page. Unless kleterr is set, it draws the outer sheet edges,
     * the frame and the zone frame; it then draws each title-block table of the current slot with
     * its lines and field texts. kleterr places tables at their separate-output positions, and cut
     * also swaps those coordinates and turns the corner one step. stepbug records progress, which
     * is passed to crashdump(23, ...) if an exception occurs.
     */
    static void draftformat(wndproec hwnd, boolean kleterr, boolean cut) {
        float formatSize[] = new float[2];
        double[] SIZE = new double[2];
        double x, y, z, lstx, lsty;
        KOORD[] koordinate = Analitic.KOORD_(2);
        int i, j;
        double sina = 0, gradus = 0, cosfi = 0;
        int npunkt;
        int index;
        char[] strbr = new char[2056 + 1028], str = new char[2056];
        double x0 = 0, y0 = 0;
        int sizezpt = 0;//кол-во таблиц в правом верхнем углу
        int i1;

        Braromex.stepbug = 1;
        try {
            ToAssem.getindins();
            Braromex.stepbug = 2;
            // The inscription file is loaded on first use. The direct numbers are reset to -1
            // first, so only the file's direct entries apply. On failure, Braromex.message is shown
            // and nothing is drawn.
            if (ToAssem.btall[ToAssem.indins] == null)//если основная надпись не загружена
            {
                mashtabdraw[indins] = -1; //масштаб
                numsheetdraw[indins] = -1;    //номер листа
                totalsheetdraw[indins] = -1;//всего листов
                formatdraw[indins] = -1;//формат
                overtexture[indins] = -1;

                if (!ToAssem.xmlbins(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/plugins/" + qio.getlanguage(), ToAssem.fileinscr[ToAssem.indins]), ToAssem.indins)) {
                    ComDgn.comdgn(Braromex.message);
                    Braromex.message = null;
                    return;
                }

            } //выход если основная надпись не загружена

            Braromex.stepbug = 3;
            instabl[] tabl = ToAssem.btall[ToAssem.indins];
            insgraf[] graf = ToAssem.bgall[ToAssem.indins];
            basefild[] fild = ToAssem.bfall[ToAssem.indins];

            int lentabl = ToAssem.maxtabl[ToAssem.indins];
            int lengraf = ToAssem.maxigraf[ToAssem.indins];
            int lenfild = ToAssem.maxfild[ToAssem.indins];
            headspc head = qio.ltr.head;

            // formatSize receives the sheet width and height for the header's format and
            // orientation; everything below is drawn inside them.
            Assembly.getsizeformat(head.format, head.orient, formatSize);

            Braromex.stepbug = 4;
            lstx = formatSize[0];
            lsty = formatSize[1];

            if (!kleterr)//          если не раздельный выводим формат основную надпись
            {
                //формат
                koordinate[0].x = koordinate[1].x = Gost.regau(lstx);
                // The four sheet edges use the thin pen, while the frame below uses the main pen.
                koordinate[0].y = 0;
                koordinate[1].y = Gost.regau(lsty);
                outflin(hwnd, koordinate, false);
                koordinate[1].x = koordinate[0].x = 0;
                outflin(hwnd, koordinate, false);
                koordinate[1].x = Gost.regau(lstx);
                koordinate[0].y = 0;
                koordinate[1].y = 0;
                outflin(hwnd, koordinate, false);
                koordinate[0].y = koordinate[1].y = Gost.regau(lsty);
                outflin(hwnd, koordinate, false);

                //рамка
                lstx = lstx - kedr.GOST_fild;
                // From here on, lstx and lsty are the frame's far corner, inset by GOST_fild, and
                // the left side sits at GOST_leftfild. The table anchors below use these reduced
                // values.
                lsty = lsty - kedr.GOST_fild;

                koordinate[0].x = koordinate[1].x = Gost.regau(lstx);
                koordinate[0].y = Gost.regau(kedr.GOST_fild);
                koordinate[1].y = Gost.regau(lsty);
                outflin(hwnd, koordinate, true);    //Рамка
                koordinate[0].x = koordinate[1].x = Gost.regau(kedr.GOST_leftfild);
                outflin(hwnd, koordinate, true);    //Рамки
                koordinate[0].y = koordinate[1].y = Gost.regau(kedr.GOST_fild);
                koordinate[1].x = Gost.regau(lstx);
                outflin(hwnd, koordinate, true);    //Рамка
                koordinate[0].y = koordinate[1].y = Gost.regau(lsty);
                outflin(hwnd, koordinate, true);    //Рамка
                Braromex.stepbug = 5;

                //зоны
                boolean a0 = (head.format == 7);
                // The zone frame lies 5 outside the border. For format 7 it is drawn only on sides
                // 2 and 1, with its left end at 20 and with end ticks enabled through
                // gridrefalias; other formats get all four sides.
                if (head.GridRef) {
                    //корректировка
                    x = formatSize[0] - kedr.GOST_fild + 5;
                    y = formatSize[1] - kedr.GOST_fild + (a0 ? 0 : 5);
                    koordinate[0].x = koordinate[1].x = Gost.regau(x);
                    koordinate[0].y = Gost.regau(kedr.GOST_fild - 5);
                    koordinate[1].y = Gost.regau(y);
                    outflin(hwnd, koordinate, false);    //Рамка
                    outgridref(hwnd, 2, koordinate, a0);
                    koordinate[0].x = koordinate[1].x = Gost.regau(20 - (a0 ? 0 : 5));
                    if (!a0) {
                        outflin(hwnd, koordinate, false);    //Рамки
                        outgridref(hwnd, 4, koordinate, false);
                    }
                    Braromex.stepbug = 6;
                    koordinate[1].x = Gost.regau(x);
                    koordinate[0].y = koordinate[1].y = Gost.regau(kedr.GOST_fild - 5);
                    outflin(hwnd, koordinate, false);    //Рамка
                    outgridref(hwnd, 1, koordinate, a0);
                    if (!a0) {
                        koordinate[0].y = koordinate[1].y = Gost.regau(y);
                        outflin(hwnd, koordinate, false);    // Рамка
                        outgridref(hwnd, 3, koordinate, false);
                    }
                    Braromex.stepbug = 7;

                }

            } //if (!kleterr)

            z = 0;
            boolean exist;  //для рисования таблиц надо знать что есть хотя бы одно поле из нее

            // A table flagged prsnt is drawn only when at least one of its fields with a nonzero
            // number has a record. Here fields are matched by the table's tabl value, and a
            // nonzero qio.ie ends the drawing.
            for (index = 0; index < lentabl; index++) {
                if (tabl[index].prsnt)    //таблица выводится только при наличии заполненных полей
                {
                    exist = false;//нет ни одного поля которое удовлетворяет выводу
                    for (i = 0; i < lenfild; i++)//по массиву полей
                    {
                        if ((fild[i].tabl != tabl[index].tabl) || (fild[i].ef == 0)) {
                            continue;
                        }

                        long Elem = Setelem.getelem(qio.ltr, head.ains, fild[i].ef, 0, qio.bbin);
                        if (qio.ie != 0) return;

                        if (Elem != 0) exist = true;
                    }
                    if (!exist) continue;
                }

                Braromex.stepbug = 8;
                if (!kleterr) {
                    // With head.orient set, a table flagged rotat has its anchor corner and its
                    // rotation stepped back by one, with 0 wrapping to 3.
                    npunkt = tabl[index].npunkt;
                    if (head.orient && tabl[index].rotat)        //таблица первого оборота поворачивается
                    {
                        npunkt--;
                        if (npunkt < 0) npunkt = 3;
                    }
                    switch (npunkt) //угол рамки для привязки таблицы
                    {
                        // The anchor corners are: 0 at (lstx, lsty), 1 at (lstx, GOST_fild), 2 at
                        // (20, GOST_fild) and 3 at (20, lsty). sizezpt counts the corner-1 tables
                        // reached so far and is passed to draftsheform, so its value grows over
                        // the loop.
                        case 0:
                            x0 = lstx;
                            y0 = lsty;
                            break;
                        case 1:
                            x0 = lstx;
                            y0 = kedr.GOST_fild;
                            sizezpt++;
                            break;
                        case 2:
                            x0 = 20;
                            y0 = kedr.GOST_fild;
                            break;
                        case 3:
                            x0 = 20;
                            y0 = lsty;
                            break;
                    }

                    i = tabl[index].corn;
                    if (head.orient && tabl[index].rotat)        //таблица первого оборота поворачивается
                    {
                        i--;
                        if (i < 0) i = 3;
                    }
                    Braromex.stepbug = 9;
                } else {//раздельный вывод
                    // Separate output uses xp, yp and corp. With cut, the point becomes (yp,
                    // Gost.gauge(hwnd.cxyM[1]) - xp) and the rotation steps forward, with 3
                    // wrapping to 0.
                    x0 = tabl[index].xp;
                    y0 = tabl[index].yp;
                    i = tabl[index].corp;
                    if (cut) {
                        x0 = tabl[index].yp;
                        y0 = Gost.gauge(hwnd.cxyM[1]) - tabl[index].xp;
                        i++;
                        if (i > 3) i = 0;
                    }
                    Braromex.stepbug = 10;
                }

                // i selects the table's turn: sina and cosfi feed kos, and gradus is the angle
                // passed to the text and symbol drawing.
                if (i == 0) {
                    cosfi = 1;
                    gradus = 0;
                    sina = 0;
                } else if (i == 1) {
                    sina = -1;
                    gradus = -Math.PI / 2;
                    cosfi = 0;
                } else if (i == 2) {
                    cosfi = -1;
                    gradus = Math.PI;
                    sina = 0;
                } else if (i == 3) {
                    gradus = Math.PI / 2;
                    sina = 1;
                    cosfi = 0;
                }

                double xt = tabl[index].x;
                // Layout y values are negated before the transform, here and for the lines and
                // fields.
                double yt = -tabl[index].y;
                double mashtab = head.mashtab;

                matstru kos = new matstru();
                // kos turns by the table's corner rotation, adds the turned table offset (xt, yt)
                // and the anchor (x0, y0), and divides every term by head.mashtab.
                kos.a[0] = kos.b[1] = cosfi / mashtab;
                kos.a[1] = sina / mashtab;
                kos.b[0] = -kos.a[1];
                kos.c[0] = (xt * cosfi - yt * sina + x0) / mashtab;
                kos.c[1] = (xt * sina + yt * cosfi + y0) / mashtab;
                kos.inv = false;

                for (j = 0; j < lengraf; j++)    //по графическим линиям
                {
                    // Lines are matched to a table by the table's position in the array, not by
                    // its tabl value.
                    if (graf[j].tabl != index)//проверка на вхождение
                    {
                        continue;
                    }
                    koordinate[0].x = graf[j].x1;
                    koordinate[0].y = -graf[j].y1;
                    koordinate[1].x = graf[j].x2;
                    koordinate[1].y = -graf[j].y2;

                    for (i1 = 0; i1 < 2; i1++) {
                        Analitic.fmat(koordinate[i1], kos, koordinate[i1]);
                    }

                    ToAssem.outflin(hwnd, koordinate, graf[j].typ);
                } //по графическим линиям

                //по полям
                Braromex.stepbug = 11;
                for (i1 = 0; i1 < lenfild; i1++)    //заполняем поля
                {
                    // Fields are matched by the table's position in the array as well.
                    if (fild[i1].tabl != index)//проверка на вхождение
                    {
                        continue;
                    }

                    Braromex.stepbug = 12;

                    // The tap point is inside the field's mapped rectangle when it lies between
                    // the two corners on both axes. The two products test this regardless of
                    // corner order. A later matching field overrides an earlier one.
                    if (Assembly.tapfild != null) {//поле под касанием в окне сборки
                        KOORD[] r = Analitic.KOORD_(2);
                        r[0].x = fild[i1].x;
                        r[0].y = -fild[i1].y;
                        r[1].x = fild[i1].x + fild[i1].cx;
                        r[1].y = -fild[i1].y - fild[i1].cy;
                        Analitic.fmat(r[0], kos, r[0]);
                        Analitic.fmat(r[1], kos, r[1]);
                        if ((Assembly.tapfild.x - r[0].x) * (Assembly.tapfild.x - r[1].x) <= 0
                                && (Assembly.tapfild.y - r[0].y) * (Assembly.tapfild.y - r[1].y) <= 0)
                            Assembly.selectfild = fild[i1].ef;
                    }

                    //если вычисляемое поле
                    int ef = fild[i1].ef;
                    int indextab;
                    // This repeats the mapping of getnumfild inline: a layout number tied to a
                    // reserved number is looked up under that reserved number.
                    for (indextab = 0; indextab < ToAssem.allextra.length; indextab++)//поиск поля
                    {
                        if (ToAssem.allextra[indextab][ToAssem.indins] == ef) {
                            break;
                        }
                    }
                    if (indextab < ToAssem.allextra.length) ef = FLDEXTRA[indextab];

                    Braromex.stepbug = 13;
                    //запись для текущей страницы
                    baseinscr insrt = null;
                    // The first pass takes the first record with this field number on the current
                    // page; a NameSherAll record is accepted on any page.
                    do {
                        insrt = Setelem.getnextelem(qio.ltr, head.ains, insrt, qio.bbin);
                    } while (insrt != null
                            && (ef != insrt.ef() || insrt.ef() != NameSherAll && insrt.npag() != head.npag));
                    if (qio.ie != 0) return;

                    // When there is no page-specific record, the second pass takes a record with
                    // page 0, which is shared by all pages.
                    Braromex.stepbug = 14;
                    //общая для всех страниц запись
                    if (insrt == null) do
                        insrt = Setelem.getnextelem(qio.ltr, head.ains, insrt, qio.bbin);
                    while (insrt != null && (ef != insrt.ef() || insrt.npag() != 0));
                    if (qio.ie != 0) return;

                    Braromex.stepbug = 15;
                    // Symbol records go to draftsheform with the field's x and y, the table
                    // transform, the angle and the current sizezpt.
                    if (insrt != null && insrt.ef() == NameSherAll) {
                        shestru shenka = new shestru(insrt.b, insrt.m);
                        draftsheform(hwnd, shenka, fild[i1].x, fild[i1].y, kos, gradus, sizezpt);
                    } else {
                        Braromex.stepbug = 16;
                        // Without a record, str is empty, so only the template's own text remains;
                        // an empty result draws nothing.
                        int lw = ToAssem.getstrbins(insrt, str);
                        Getparam.sprintf(strbr, Getparam.StringOf(fild[i1].frm), str);

                        int len = Getparam.strlen(strbr);
                        if (len != 0) {
                            byte aspec = fontinscr[ToAssem.indins];
                            boolean aitl = (aspec & 1) == 0;//наклонный
                            boolean afont = (aspec & 2) != 0;//шрифт типа Б
                            Braromex.stepbug = 17;
                            i = 4;//начинаем с наибольшего шрифта

                            while (true)    //определение высоты шрифта а если не поместится то ужимаем
                            {
                                TextFont.setparamfnt((short) i, aitl, afont);
                                TextFont.dimenabsaz(strbr, koordinate[1], TextFont.hstep(i), SIZE);//габариты по шаблону
                                // The usable box is the field size minus 1.86 on each axis,
                                // converted by Gost.regau. Text that does not fit steps down from
                                // size 4 to 1, then to size 0 with the upright type B font; text
                                // that fits at size 2, for example, fails at 4 and 3 and stops at
                                // 2. At size 0 only the width is acted on. A single-line text that
                                // is too wide loses its last character and is measured again.
                                // Multi-line text is drawn as it is.
                                z = Gost.regau(fild[i1].cx - 1.8600000143051147);
                                double hh = Gost.regau(fild[i1].cy - 1.8600000143051147);
                                if (koordinate[1].x > z || koordinate[1].y - SIZE[0] > hh) {
                                    if (i == 1) {
                                        afont = true;
                                        aitl = false;
                                        i = 0;
                                        continue;
                                    }
                                    if (i == 2) {
                                        i = 1;
                                        continue;
                                    }
                                    if (i == 3) {
                                        i = 2;
                                        continue;
                                    }
                                    if (i == 4) {
                                        i = 3;
                                        continue;
                                    }
                                }

                                //однострочный текст не помещается по ширине - укорачиваем
                                if (!(koordinate[1].x > z) || lw != 1) break;
                                len = Getparam.strlen(strbr);
                                if (len == 0) break;
                                strbr[len - 1] = 0;
                                Braromex.stepbug = 18;
                            }

                            switch (fild[i1].alig) //выравнивание 0-лево, 1-центр, 2-право, в строке
                            {
                                case 0:
                                    // Left and right alignment leave a margin of 1.24. Centering
                                    // splits the spare width, with Gost.gauge converting the
                                    // measured width back to layout units.
                                    koordinate[0].x = fild[i1].x + 1.24F;
                                    break;
                                case 1:
                                    koordinate[0].x = fild[i1].x + (fild[i1].cx - Gost.gauge(koordinate[1].x)) * 0.5;
                                    break;
                                case 2:
                                    koordinate[0].x = fild[i1].x + fild[i1].cx - Gost.gauge(koordinate[1].x) - 1.2400000095367432;
                                    break;
                            }

                            Braromex.stepbug = 19;
                            // The text is centered vertically in the field using its measured
                            // height minus SIZE[0].
                            koordinate[0].y = -fild[i1].y - (fild[i1].cy - Gost.gauge(koordinate[1].y - SIZE[0])) * 0.5;

                            Analitic.fmat(koordinate[0], kos, koordinate[0]);
                            TextFont.draftabsaz(hwnd, koordinate[0], gradus, strbr, TextFont.hstep(i), lw, fild[i1].alig, koordinate[1].x);//Печать текста с выравниванием
                            Braromex.stepbug = 20;
                        }        //if  (len)
                    }
                } //заполняем поля
            }

        } catch (Exception e) {
            // Any exception during drawing is passed to crashdump with code 23 and the last
            // stepbug value, leaving the page drawn only up to that point.
            Braromex.crashdump(23, Braromex.stepbug, e);
        }
    }

    /**
     * Dialog handler for choosing the title block. On init it selects the slot whose code matches
     * the header's binstyp, or code 0 when there are no inscription records, taking the last
     * match, and shows that slot's name. OK stores the current slot's code in the header and, when
     * pages exist, in the current page's record, then calls qio.ired with codired 0x214. Cancel
     * ends the dialog with 1 and OK with 0; unhandled messages return 0.
     */
    static int SelectInscript(HWND hwnd, int k, WPARAM wParam, LPARAM lParam)//выбор основной надписи
    {
        switch (k) {
            case kedr.WM_INITDIALOG:
                int binstyp = qio.ltr.head.ains != 0 ? qio.ltr.head.binstyp : 0;
                indins = 0;
                for (int i = 0; i < MaxInscr; i++) {
                    if (binstyp == indx[i]) {
                        indins = i;
                    }
                }
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Select), ToAssem.naminscr[indins]);
                return 1;
            case kedr.WM_COMMAND:
                if (graf.LOWORD(wParam) == R.id.IDCANCEL) {
                    Braromex.EndDialog(hwnd, 1);
                    return 1;
                }
                if (graf.LOWORD(wParam) == R.id.IDOK) {
                    wndproec wprAss = Assembly.wprAss;

                    qio.EnterCriticalSection(qio.CritEvent);
                    headspc head = qio.ltr.head;
                    head.binstyp = ToAssem.indx[ToAssem.indins];
                    if (head.apag != 0) {
                        listpage list = null;
                        do {
                            list = Setelem.getnextelem(qio.ltr, head.apag, list, qio.btab);
                        } while (list != null && list.npag() != head.npag);
                        if (list != null) {
                            list.binstyp(head.binstyp);
                        }

                        qio.codired = 0x214;
                        qio.ired(qio.ltr, 0, qio.btab);
                    }
                    qio.LeaveCriticalSection(qio.CritEvent);
                    Braromex.EndDialog(hwnd, 0);
                    return 1;
                }
                return 0;
            default:
                return 0;
        }
    }

    //первый свободный номер страницы
    static long getnumpage() {
        // Returns the smallest page number from 1 upward that no record in the page list uses,
        // scanning the whole list once per candidate. With pages 1, 2 and 4 it returns 3; with no
        // pages it returns 1.
        headspc head = qio.ltr.head;
        listpage ilist;
        long npag = 0;
        do {
            npag++;
            ilist = null;
            do {
                ilist = Setelem.getnextelem(qio.ltr, head.apag, ilist, qio.btab);
            } while (ilist != null && ilist.npag() != npag);
        } while (ilist != null);

        return npag;
    }

    /**
     * Dialog handler for a custom sheet size. On init it clears fcx and fcy unless the header
     * already has the custom format for its standard, then shows both values. Each edit is parsed
     * with Getparam.atof and cut to a whole number, so 297.6 is stored as 297. OK applies only
     * when both sizes are nonzero: it sets the custom format, converts the sizes with Gost.regau
     * into the window and the header, and posts the zoom command twice.
     */
    static int MFormCust(HWND hwnd, int k, WPARAM wParam, LPARAM lParam) {
        char[] str = new char[16 * 2];
        switch (k) {
            case kedr.WM_INITDIALOG:
                Sendstat.hitslip(1);
                if (qio.ltr.head.format != (!qio.ltr.head.ISO ? kedr.F_cust : kedr.I_cust))
                {//если формат не произвольный, размеры обнуляем
                    qio.ltr.head.fcx = qio.ltr.head.fcy = 0;
                }

                Getparam.strfloat2(str, qio.ltr.head.fcx);
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), str);
                Getparam.strfloat2(str, qio.ltr.head.fcy);
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), str);
                graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X));
                return 1;
            case kedr.WM_COMMAND:
                if (graf.LOWORD(wParam) == R.id.IDC_X || graf.LOWORD(wParam) == R.id.IDC_Y) {
                    graf.GetWindowText(lParam.hwnd, str, Getparam.sizeof(str));

                    double d = (long) Getparam.atof(str);
                    Getparam.strfloat2(str, d);

                    if (graf.LOWORD(wParam) == R.id.IDC_X) {
                        qio.ltr.head.fcx = (long) d;
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), str);
                    } else {
                        qio.ltr.head.fcy = (long) d;
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), str);
                    }
                    return 1;
                }

                if (graf.LOWORD(wParam) == R.id.IDOK)      //сделать изменения если данные были введены
                {
                    if (qio.ltr.head.fcx != 0 && qio.ltr.head.fcy != 0) {
                        qio.ltr.head.format = Analitic.byte_(!qio.isISO() ? kedr.F_cust : kedr.I_cust);
                        Assembly.wprAss.cxyG[0] = (int) Gost.regau(qio.ltr.head.fcx);
                        qio.ltr.head.cxyG[0] = Assembly.wprAss.cxyG[0];
                        Assembly.wprAss.cxyG[1] = (int) Gost.regau(qio.ltr.head.fcy);
                        qio.ltr.head.cxyG[1] = Assembly.wprAss.cxyG[1];
                        graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));//изменения размер окна
                        graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));//изменения размер окна
                        Braromex.EndDialog(hwnd, 1);
                    }
                }
                return 0;
        }
        return 0;// Сообщение не обработано
    }

    /**
     * Grid references are offered only for ISO formats 3 to 7. In that case the check box is
     * enabled and ticked; otherwise it is disabled and cleared. head.GridRef follows the check
     * box.
     */
    static void setGridRef(HWND hwnd) {
        boolean b = qio.isISO() && (qio.ltr.head.format >= 3) && (qio.ltr.head.format <= 7);
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_GridRef), b);
        graf.CheckDlgButton(hwnd, R.id.IDC_GridRef, b);
        qio.ltr.head.GridRef = b;
    }

    /**
     * Handler for the assembly toolbar: format choice, orientation, automatic assembly, and adding
     * and deleting pages. After any command, if the assembly window exists, it updates the format
     * size, redraws the window and posts the zoom command twice. Projections are resized as well
     * when the format index is 0 or the command was orientation or automatic assembly.
     */
    static int ToolAssem(HWND hwnd, int k, WPARAM wParam, LPARAM lParam) {
        long l, l1, l2;
        HWND wnd;
        headspc head;
        float[] formatSize = new float[2];

        switch (k) {
            case kedr.WM_INITDIALOG:
                wnd = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Format);
                head = qio.ltr.head;
                graf.SetWindowText(wnd, (head.ISO ? MFormCust.listISO[head.format] : MFormCust.listGOST[head.format]));

                wnd = ContextMenu.GetDlgItem(hwnd, R.id.IDM_Orient);
                graf.SendMessage(wnd, kedr.BM_SETCHECK, graf.MAKEWPARAM(head.orient), null);

                // The general mode makes setbinscr write fields other than the format as page-0
                // records shared by all pages. A drawing without inscription records starts with a
                // scale of 1:1 stored that way.
                OutFldTies = false;
                OutFldAll = false;
                OutFldGen = true;

                if (head.ains == 0) {
                    qio.EnterCriticalSection(qio.CritEvent);
                    ToolZoom.setmashtab(1.0);
                    ToAssem.setbinscr(FLDMASHTAB, "1:1".toCharArray(), head.npag);
                    qio.LeaveCriticalSection(qio.CritEvent);
                }

                setGridRef(hwnd);
                return 1;

            case kedr.WM_COMMAND:
                boolean balert = false;
                switch (graf.LOWORD(wParam)) {
                    case R.id.IDC_Format:
                        if (Assembly.wprAss == null) return 0;

                        qio.EnterCriticalSection(qio.CritEvent);
                        head = qio.ltr.head;
                        // The new format index comes from lParam.LOWORD. The custom format opens
                        // the size fields and leaves the sheet size unchanged here. Any other
                        // format updates the FLDFORMAT record for the current page and sets the
                        // window and header sizes from the standard sheet size.
                        head.format = (byte) lParam.LOWORD;

                        wnd = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Format);
                        graf.SetWindowText(wnd, (head.ISO ? MFormCust.listISO[head.format] : MFormCust.listGOST[head.format]));

                        setGridRef(hwnd);
                        if (head.format == (qio.isISO() ? kedr.I_cust : kedr.F_cust)) //вызвать диалог ввода формата
                        {
                            MFormCust(hwnd, kedr.WM_INITDIALOG, null, null);
                            qio.LeaveCriticalSection(qio.CritEvent);
                            break;
                        }

                        Assembly.getsizeformat(head.format, head.orient, formatSize);

                        ToAssem.setbinscr(FLDFORMAT, Getparam.genstrfrm(head.format).toCharArray(), head.npag);

                        for (int i = 0; i < 2; i++) {
                            Assembly.wprAss.cxyG[i] = (int) Gost.regau(formatSize[i]);//размер
                            head.cxyG[i] = Assembly.wprAss.cxyG[i];
                        }
                        qio.LeaveCriticalSection(qio.CritEvent);

                        if ((qio.isISO())) {
                            head.GridRef = (head.format >= 3) && (head.format <= 7);
                        }

                        break;
                    case R.id.IDM_Orient://сохранить значение поворота листа в заголовке
                        head = qio.ltr.head;
                        // The new orientation is the inverse of the button's current check state.
                        // The case then falls through to automatic assembly, whose flag makes the
                        // final block resize the projections.
                        head.orient = !graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_Orient), kedr.BM_GETCHECK, null, null);
                        graf.CheckDlgButton(null, R.id.IDM_Orient, head.orient);
                        //далее как при автосборке
                    case R.id.IDM_AutoAss:
                        balert = true;
                        break;
                    case R.id.IDC_AddPage:
                        qio.EnterCriticalSection(qio.CritEvent);
                        // The new page gets the first free number and the current header format,
                        // orientation, size and title-block code, and is left unmarked. qio.ired
                        // is called with codired 0x215 before the insert and 0x216 after it.
                        qio.codired = 0x215;
                        qio.ired(qio.ltr, 0, qio.btab);
                        head = qio.ltr.head;
                        listpage ilist1;
                        l = getnumpage();
                        ilist1 = new listpage(Getparam.littleEndian(ByteBuffer.allocate(listpage.size)), 0);
                        ilist1.len(22);
                        ilist1.format(head.format);
                        ilist1.orient(head.orient);
                        ilist1.mark(false);
                        ilist1.cxyG(0, head.cxyG[0]);
                        ilist1.cxyG(1, head.cxyG[1]);
                        ilist1.binstyp(head.binstyp);
                        ilist1.npag(l);
                        Setelem.setelem(qio.ltr, head, ilist1, qio.btab);
                        ilist1.b = null;
                        qio.codired = 0x216;
                        qio.ired(qio.ltr, 0, qio.btab);
                        qio.LeaveCriticalSection(qio.CritEvent);

                        break;
                    case R.id.IDC_DelPage:
                        qio.EnterCriticalSection(qio.CritEvent);
                        qio.codired = 0x217;
                        qio.ired(qio.ltr, 0, qio.btab);
                        head = qio.ltr.head;
                        listpage ilist2, ilist20;
                        // Finds the first marked page and the number of the page before it; with
                        // no marked page, nothing is changed. When the first page is marked, the
                        // next page is kept instead. A lone page is not deleted: MSTR333 is shown
                        // and the handler returns without the refresh.
                        l = 0;
                        //ищем отмеченную страницу и номер предыдущей
                        ilist2 = null;
                        while (true) {
                            ilist2 = Setelem.getnextelem(qio.ltr, head.apag, ilist2, qio.btab);

                            if (ilist2 == null || (ilist2.mark())) break;
                            l = ilist2.npag();
                        }
                        if (ilist2 == null) {
                            qio.LeaveCriticalSection(qio.CritEvent);
                            break;
                        }
                        l1 = ilist2.npag();
                        l2 = qio.btab.a + ilist2.m;
                        if (l == 0)//удаляется первая страница - переходим на следующую
                        {
                            ilist20 = Setelem.getnextelem(qio.ltr, head.apag, ilist2, qio.btab);

                            if (ilist20 == null) {
                                ComDgn.comdgn(R.string.MSTR333);
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            l = ilist20.npag();
                        }
                        // Projections on the deleted page move to the kept page, lose their
                        // manual-move, no-move and mark flags, and have their table-page flag
                        // cleared.
                        for (wndproec next = Assembly.wprAss.next; next != null; next = next.next)//переносим проекции удаляемого листа
                        {
                            if (next.npag == l1) {
                                next.npag = (short) l;
                                next.manmove = next.nomove = next.mark = false;
                                prostru spos = Setelem.getpro(next.ap);
                                if (spos != null) {
                                    spos.tablpage(false);
                                }
                            }
                        }

                        Setelem.delelem(qio.ltr, head, l2, qio.btab);

                        // The kept page becomes current: it is marked, its format, orientation,
                        // size, title-block code and number are copied to the header, and
                        // getindins picks the matching slot.
                        ilist20 = null;
                        do
                            ilist20 = Setelem.getnextelem(qio.ltr, head.apag, ilist20, qio.btab);
                        while (ilist20 != null && ilist20.npag() != l);
                        if (ilist20 != null) {
                            ilist20.mark(true);
                            head.format = ilist20.format();
                            head.orient = ilist20.orient();
                            head.cxyG[0] = ilist20.cxyG(0);
                            head.cxyG[1] = ilist20.cxyG(1);
                            head.binstyp = ilist20.binstyp();
                            head.npag = (short) ilist20.npag();
                            ToAssem.getindins();
                        }
                        qio.codired = 0x218;
                        qio.ired(qio.ltr, 0, qio.btab);

                        qio.LeaveCriticalSection(qio.CritEvent);

                        graf.InvalidateRect(Braromex.hWndAss, null, true);
                        break;
                    default:
                        break;
                }

                if (Braromex.hWndAss != null) {
                    head = qio.ltr.head;
                    if ((head.format == 0) || balert)
                        Assembly.setsizeproec();

                    Assembly.setsizeformat();
                    graf.InvalidateRect(Braromex.hWndAss, null, true);
                    graf.UpdateWnd(Braromex.hWndAss);

                    graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));//изменения размер окна
                    graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                }

                return 1;
        }
        return 0;
    }


    static void start() {
    }

}
