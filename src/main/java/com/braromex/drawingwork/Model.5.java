package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

public class Model {
    static HWND hwndModelDlg;

    // creating the list of variables in the LISTBOX format
    static LISTBOX setlistvar(int IDSTR) {
        char[] str = new char[2048];
        LISTBOX list;

        // adding the given heading line if needed (if this line is present, it is first)
        list = new LISTBOX();
        // stepbug records the reached step for crashdump. On an exception the partly filled list
        // is still returned.
        try {Braromex.stepbug = 0;
            if (IDSTR != 0) {
                // An IDSTR of 0 means no heading. The heading line carries 0 as its data, unlike
                // the variables, which carry their ev().
                list.add(Braromex.mContext.getString(IDSTR).toCharArray(), 0L);
            }

            // creating the list of variables
            Braromex.stepbug = 1;
            headspc head = qio.ltr.head;
            if (head.avar != 0L) {
                varstru var2 = null;
                for (;;) {
                    var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                    if (var2 == null) {break;}
                    // adding it to the list
                    getvarnam(var2, str, 2048);
                    // Each item carries the variable's ev() as its data.
                    list.add(Getparam.StringOf(str).toCharArray(), var2.ev());
                }
            }
        } catch (Exception e) {Braromex.crashdump(35, Braromex.stepbug, e);}
        return list;
    }

    // same as above, but fills the given list and sorts it
    static void setlistvar(LISTBOX list) {
        char[] str = new char[2048];

        if (list == null) {return;}
        // creating the list of variables
        headspc head = qio.ltr.head;
        if (head.avar != 0L) {
            varstru var2 = null;
            for (;;) {
                var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                if (var2 == null) {break;}
                // adding it to the list
                getvarnam(var2, str, 2048);
                list.add(Getparam.StringOf(str).toCharArray(), var2.ev());
            }
            // Sorting happens only when there are variables; an empty table leaves the given list
            // unchanged.
            list.sort();//sorting
        }
    }

    // creating the list of variables as a list of names and a list of their numbers
    static void setlistvar(ArrayList<String> vnam, ArrayList<Long> evar) {
        char[] str = new char[2048];

        if (vnam == null) {return;}
        // creating the list of variables
        headspc head = qio.ltr.head;
        if (head.avar != 0L) {
            varstru var2 = null;
            for (;;) {
                var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                if (var2 == null) {break;}
                // adding it to the array
                getvarnam(var2, str, 2048);
                vnam.add(Getparam.StringOf(str));
                // evar is optional. When it is given, evar and vnam stay index-aligned.
                if (evar != null) {evar.add(var2.ev());}
            }
        }
    }

    // returns in the LISTBOX form the names of the procedures that have routes,
    // each with the address of the procedure
    static LISTBOX listpromod(HWND hwnd) {
        long addr;
        char[] strinf = new char[1028];
        LISTBOX lp;

        // creating a procedure identifiers list
        // Link critical section
        qio.EnterCriticalSection(qio.CritEvent);
        // preparing a list
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListProc), "");
        lp = new LISTBOX();
        prostru proc = null;
        for (;;) {
            proc = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proc, qio.bpro);
            if (proc == null) {break;}
            // Only procedures that have routes are listed, each with its absolute address: block
            // base plus offset.
            if (proc.arnt() != 0L) {
                addr = qio.bpro.a + proc.m;
                // add to the list
                Getparam.strnamepro(proc, strinf);            //filling the procedure name
                lp.add(strinf, addr);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        return lp;
    }

    // Generation of the dimension variables for the routes of the given procedure.
    // The generated text is added to the model text: to the text editor (bline false)
    // or to the model text txtmod (bline true)
    static void gendimvar(long prar, boolean bline) {
        rntstru rnt;
        long adr;
        int_ i = new int_();
        int lenam, j, pos, lentxtk, len, posatxt;
        long maxevar;
        char[] timstr = new char[128];
        char[] tim2 = new char[130];
        char[] txtk;
        char[] txt = new char[262];
        int[] nam = new int[64];
        varstru var0 = new varstru(qio.bmod.b, 0L), newvar;
        char[] memvar;
        char[][] txtsav;

        //adding variables
        //link critical section
        qio.EnterCriticalSection(qio.CritEvent);
        prostru pro = Setelem.getpro(prar);
        if (pro == null) {
            // Every return after entering the critical section must leave it first.
            qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }
        // When netap is 2 and this is the current procedure, the route tool state must pass rntok
        // before generating.
        if (Braromex.netap == 2 && pro.ep() == Outproec.curpro) {
            // current fragment
            if (ToolRNet.curarnt != 0L && !ToolRNet.rntok(Braromex.hwndTool)) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        // finding the max value of the "ordinal number" of the variables
        maxevar = 0L;
        adr = 0L;
        for (;;) {
            adr = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, adr, qio.bmod);
            if (adr == 0L) {break;}
            // var0 reads the record in bmod.b at an offset, so the absolute address is turned into
            // an offset from the block base a.
            var0.m = (int)(adr - qio.bmod.a);
            if (var0.ev() > maxevar) {
                maxevar = var0.ev();
            }
        }
        //assigning
        newvar = new varstru(Getparam.zero(ByteBuffer.allocate(538)), 0L);
        memvar = new char[4];
        txtk = new char[4];
        //cycle to the end of the route dimension
        pos = 0;
        lentxtk = 0;
        tim2[0] = '\0';
        rnt = null;
        posatxt = 0;
        for (;;) {
            rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
            if (rnt == null) {break;}
            if (rnt.ev() == 0) {
                // there is something to generate
                // adding a text of the given line
                if (lentxtk == 0) {
                    // heading line of the procedure
                    Getparam.strcpy(timstr, R.string.MSTR1242);
                    Getparam.strnamepro(pro, timstr, Getparam.strlen(timstr));
                    Getparam.strcat(timstr, "\"\r\n\0".toCharArray());
                    posatxt++;
                    // reserving the buffer, transferring it there
                    lentxtk = Getparam.strlen(timstr);
                    memvar = Ekran.addalloc(memvar, lentxtk);
                    Getparam.strcpy(memvar, timstr);
                }
                // generating a variable name - lenth and name translation
                if (rnt.curs() == 0) {
                    timstr[0] = 'X';
                } else if (rnt.curs() == 1) {
                    timstr[0] = 'Y';
                } else {
                    timstr[0] = 'D';
                }
                // The number is written after the one-letter prefix, so cursor 1 with er() 5 gives
                // "Y!5".
                Getparam.sprintf(timstr, 1, "!%d\0", rnt.er());
                //compute pakr
                lenam = Pak.pakr(Getparam.strlen(timstr), timstr, nam, 128, 3);
                newvar.lenam(lenam);
                newvar.name(nam);
                // Each new variable takes the next number above the current maximum. With ev
                // values 3 and 7 present, the first generated variable gets 8 and the second 9.
                maxevar++;
                newvar.ev(maxevar);
                // A non-zero ev() marks the route as done, so a repeated call skips it through the
                // ev() == 0 test above.
                rnt.ev((int)maxevar);// saving the ev() value in the array
                // The record length is the packed name length plus 27. The record buffer is
                // zeroed, so fields not set here stay 0.
                newvar.len(newvar.lenam() + 27);
                newvar.type(2);
                newvar.value(rnt.nom());
                //adding it to the end of the var-table
                Setelem.setelem(qio.ltr, qio.ltr.head, newvar, qio.bmod);
                //to the list of variables in the current procedure
                if (tim2[0] != '\0') {
                    // tim2 holds 130 chars. The 126 limit leaves room for the ", " separator, the
                    // closing CR LF and the terminator; otherwise the line is flushed to memvar.
                    if (Getparam.strlen(tim2) + Getparam.strlen(timstr) + 2 < 126) {
                        Getparam.strcat(tim2, ", \0".toCharArray());
                        Getparam.strcat(tim2, timstr);
                    } else {
                        // the line is full: writing it to the 'memvar' buffer
                        // adding the 'CrLf' text
                        Getparam.strcat(tim2, "\r\n\0".toCharArray());
                        posatxt++;
                        len = Getparam.strlen(tim2) + lentxtk;
                        memvar = Ekran.addalloc(memvar, len + 2);
                        Getparam.strcpy(memvar, lentxtk, tim2);
                        tim2[0] = '\0';
                        lentxtk = len;
                    }
                }
                if (tim2[0] == '\0') {
                    Getparam.strcpy(tim2, "save \0".toCharArray());
                    Getparam.strcat(tim2, timstr);
                }
                // generating the value of the variable and adding it
                Getparam.strcat(timstr, " = \0".toCharArray());
                Getparam.creatnominal(txt, rnt.nom(), 0, 0);//converting to nominal
                Getparam.skipp(txt, i);
                Getparam.strcat(timstr, txt, i.i);
                Getparam.strcat(timstr, "\r\n\0".toCharArray());
                // adding this entry
                posatxt++;
                pos = pos + Getparam.strlen(timstr);
                txtk = Ekran.addalloc(txtk, pos + 2);
                Getparam.strcat(txtk, timstr);
            }//end if
        }//end for
        newvar.b = null;

        if (pos != 0) {
            if (tim2[0] != '\0') {
                Getparam.strcat(tim2, "\r\n\0".toCharArray());
                posatxt++;
                // updating the buffer 'memvar'
                len = Getparam.strlen(tim2) + lentxtk;
                memvar = Ekran.addalloc(memvar, len + 2);
                Getparam.strcpy(memvar, lentxtk, tim2);
                lentxtk = len;
            }
            //adding the lines of the values of the variables
            len = lentxtk + pos;
            memvar = Ekran.addalloc(memvar, len + 2);
            // memvar is ordered as the heading, then the 'save' lines, then all value lines from
            // txtk, which is how the lines land in the text.
            Getparam.strcat(memvar, txtk);
            if (!bline) {
                // text of the model editor
                txtsav = gettextedit(hwndModelDlg);
            } else {
                // only to the txtmod
                txtsav = gettxtmodel(0);
            }
            if (txtsav != null) {
                //adding the generated lines to the 'txtsav'
                txtsav = Getparam.realloc(txtsav, txtsav.length + posatxt);
                //copy text from buff to: txtsav
                pos = txtsav.length - posatxt;
                posatxt = 0;
                while (pos < txtsav.length) {
                    // The length is the index of the CR minus the line start, plus 3: room for the
                    // line, its CR LF and a terminating 0. For "save X!1\r\n" at 0 the CR is at 8,
                    // so len is 11, ten chars are copied and index 10 gets the 0.
                    len = Getparam.strstr(memvar, posatxt, "\r\n".toCharArray()) - posatxt + 3;
                    txtsav[pos] = new char[len];
                    for (j = 0; j < len - 1; j++) {
                        txtsav[pos][j] = memvar[posatxt];
                        posatxt++;
                    }
                    txtsav[pos][j] = 0;
                    pos++;
                }
                // adding
                if (!bline) {
                    savetextedit(txtsav);
                } else {
                    savetxtmodel(txtsav);
                }
                //deleting 'txtsav'
                for (i.i = 0; i.i < txtsav.length; i.i++) {
                    txtsav[i.i] = null;
                }
            }//end if txtsav
        }//end if

        qio.LeaveCriticalSection(qio.CritEvent);//link
    }//end function

    // Sets the value of the variable with the given name, creating it if it does not exist yet;
    // a new variable gets its 'save' line, its value and the check of the line length (bline true)
    // or of the route length added to the model text txtmod
    static void genrefvar(boolean bline, String vname, double value, long id) {
        char[] txt = new char[4];
        char[] tim = new char[128];
        int[] nam = new int[64];
        int len;

        Braromex.stepbug = 1;
        try {
            int lenam = Pak.pakr(vname.length(), vname.toCharArray(), nam, 128, 3);
            Braromex.stepbug = 2;
            // looking for a variable with the same name
            varstru var2 = null;
            do {
                var2 = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, var2, qio.bmod);
            } while (var2 != null && (var2.lenam() != lenam || Getparam.memcmp(var2.name(), nam)));
            if (var2 != null) {
                // it exists: only changing its value
                var2.value(value);
                var2.alter(true);
                return;
            }
            Braromex.stepbug = 3;
            // finding the max value of the "ordinal number" of the variables
            varstru var0 = new varstru(qio.bmod.b, 0L);
            long adr = 0L;
            long maxevar = 0L;
            for (;;) {
                adr = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, adr, qio.bmod);
                if (adr == 0L) {break;}
                var0.m = (int)(adr - qio.bmod.a);
                if (var0.ev() > maxevar) {
                    maxevar = var0.ev();
                }
            }
            //adding it to the end of the var-table
            varstru newvar = new varstru(Getparam.zero(ByteBuffer.allocate(538)), 0L);
            newvar.lenam(lenam);
            newvar.name(nam);
            // With no variables the maximum stays 0, so the first variable gets 1.
            newvar.ev(maxevar + 1L);
            newvar.len(newvar.lenam() + 27);
            newvar.type(2);
            newvar.value(value);
            Setelem.setelem(qio.ltr, qio.ltr.head, newvar, qio.bmod);
            Braromex.stepbug = 4;
            // the 'save' line
            Getparam.strcpy(tim, "save ".toCharArray());
            Getparam.strcat(tim, vname.toCharArray());
            Getparam.strcat(tim, "\r\n\0".toCharArray());
            len = Getparam.strlen(tim);
        } catch (Exception e) {
            Braromex.crashdump(46, 0, e);
            return;
        }
        try {
            // len is always set here, because the first block returns on any exception.
            char[] memvar = Ekran.addalloc(txt, len);
            Getparam.strcpy(memvar, tim);
            Braromex.stepbug = 5;
            // the line with the value
            Getparam.strcpy(tim, vname.toCharArray());
            Getparam.strcat(tim, " = ".toCharArray());
            Getparam.strcat(tim, String.valueOf(value).toCharArray());
            Getparam.strcat(tim, "\r\n\0".toCharArray());
            len += Getparam.strlen(tim) + 2;
            memvar = Ekran.addalloc(memvar, len);
            Getparam.strcat(memvar, tim);
            Braromex.stepbug = 6;
            // the lines of the length check
            String suffix = vname.substring(vname.indexOf("!") + 1);
            String line = "";
            // Starts at 2 for the 'save' line and the value line; the loop adds the three check
            // lines, giving 5.
            int nlines = 2;
            for (int k = 0; k < 3; k++) {
                if (k == 0) {
                    Braromex.stepbug = 7;
                    // Line mode passes the suffix unquoted to setlinelen; route mode quotes it for
                    // setroutelen. For vname "X!12" and id 7 this gives: if func("setroutelen",
                    // "12", X!12, 7) <> 0 then
                    String call = bline ? "if func(\"setlinelen\", " + suffix
                            : "if func(\"setroutelen\", \"" + suffix + "\"";
                    line = String.format(Locale.getDefault(), "%s, %s, %d) <> 0 then", call, vname, Long.valueOf(id));
                } else if (k == 1) {
                    Braromex.stepbug = 8;
                    line = "print \"" + Braromex.mContext.getString(bline ? R.string.MSG_LineLength
                            : R.string.MSG_RouteLength) + "\", \"" + suffix + "\"";
                } else if (k == 2) {
                    Braromex.stepbug = 9;
                    line = "endif";
                }
                Braromex.stepbug = 10;
                line = line + "\r\n\0";
                nlines++;
                // The extra 2 keeps spare room in memvar beyond the appended text.
                len += line.length() + 2;
                memvar = Ekran.addalloc(memvar, len);
                Getparam.strcat(memvar, line.toCharArray());
            }
            Braromex.stepbug = 11;
            char[][] txtsav = gettxtmodel(0);
            Braromex.stepbug = 12;
            txtsav = Getparam.realloc(txtsav, txtsav.length + nlines);
            Braromex.stepbug = 13;
            //copy text from buff to: txtsav
            int pos = txtsav.length - nlines;
            int posatxt = 0;
            while (pos < txtsav.length) {
                int linelen = Getparam.strstr(memvar, posatxt, "\r\n".toCharArray()) - posatxt + 3;
                txtsav[pos] = new char[linelen];
                int j;
                for (j = 0; j < linelen - 1; j++) {
                    txtsav[pos][j] = memvar[posatxt];
                    posatxt++;
                }
                txtsav[pos][j] = 0;
                pos++;
            }
            Braromex.stepbug = 14;
            savetxtmodel(txtsav);
            Braromex.stepbug = 15;
            //deleting 'txtsav'
            for (int j = 0; j < txtsav.length; j++) {
                txtsav[j] = null;
            }
        } catch (Exception e) {
            Braromex.crashdump(46, len, e);
        }
    }

    // shows the total length of the model text in the info field of the dialog
    static void sendinfomod(HWND hwnd) {
        char[] strinf = new char[2048];
        char[][] p;
        int j, len = 0;

        if ((p = gettextedit(hwndModelDlg)) == null) {return;}
        // The total is taken from DlgModel.txtmod. The editor text p is fetched only as a
        // precondition and then freed.
        for (j = 0; j < DlgModel.txtmod.size(); j++) {
            len = len + DlgModel.txtmod.get(j).length();
        }
        Getparam.sprintf(strinf, R.string.MSTR1472, len);
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_InfoMod), strinf);
        // deleting
        Getparam.free(p);
    }
}
