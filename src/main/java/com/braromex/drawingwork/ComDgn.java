/*
 * Formats diagnostic text into a fixed 1024-char buffer and shows it through a message box,
 * appending any pending Braromex.errmsg lines. startComDgn resets the flags, comdgx shows a fatal
 * message once and saves, and the other overloads turn resource ids or char arrays into strings
 * for the main comdgn.
 */
package com.braromex.drawingwork;

public class ComDgn {

    public static boolean cdgn;
    public static boolean FatalError;
    public static boolean YesFatalError;

    public static void startComDgn(){

        cdgn=false;
        FatalError=false;
        YesFatalError=false;
    }


    static char[] msg=new char[1024], msglast=new char[1024];


    static int msgrecover(int id, char [] msg, int st) {
        return msgrecover(Braromex.mContext.getString(id).toCharArray(), msg, st);
    }

    /**
     * Copies str into msg from index st, dropping every '#'. A '$' or '%' that is the first
     * non-space character becomes MSTR927 or MSTR928, with i advanced by 7 or 10, so "  $x" gives
     * two spaces, the MSTR927 text, then x. Returns the index of the terminating 0.
     */
    static int msgrecover(char [] str, char [] msg, int st){
        int i=st, len=Getparam.strlen(str);
        boolean dolr=true;
        for(int j=0; j<len; j++){
            if (str[j]=='$'&&dolr) {Getparam.strcpy(msg, i, R.string.MSTR927); i+=7;}
            else {
                if (str[j]=='%'&&dolr) { Getparam.strcpy(msg, i, R.string.MSTR928); i+=10;}
                else {
                    if (str[j]!='#') msg[i++]=str[j];
                }
            }
            if (str[j]!=' ') dolr=false;
        }
        msg[i]=0;
        return i;
    }

    public static void comdgx (String str) {
        // YesFatalError lets only the first fatal message display and save until startComDgn
        // clears it.
        if (!YesFatalError) {
            comdgn(str, null);
            Savepage.saveout();
            YesFatalError = true;
        }
    }
    public static void commsg (String str){

        try {
            Braromex.messagebox.out(str, true);
            Braromex.shortmsg=str;

        }catch (Exception e){
            Braromex.crashdump(42, Braromex.stepbug, e);
        }

    }

    public static void comdgn (int str){
        comdgn(Braromex.mContext.getString(str), null);
    }

    public static void comdgn(int str, String toast){
        comdgn(Braromex.mContext.getString(str), toast);
    }

    public static void comdgn(char [] str2){
        comdgn(Getparam.StringOf(str2), null);
    }


    public static void comdgn(String str){
        comdgn(str, null);
    }


    public static void comdgn(String str, String toast){

        char [] mstr=str.toCharArray();

        int i=msgrecover( mstr, msg, 0);

        if (Braromex.errmsg.ns!=0) {
            // With an empty message, i becomes -1 so the first ++i copies at index 0 with no
            // leading newline.
            if (i!=0) msg[i]='\n';
            else i=-1;
            for (int j=0; j<Braromex.errmsg.ns; j++){
                if (Braromex.errmsg.str[j]!=null){
                    int len=Braromex.errmsg.str[j].length();
                    // Clips each length to leave one separator per pending line inside the buffer;
                    // i is capped at length minus 2 so the terminator at i+1 fits.
                    if (i+len>1023-Braromex.errmsg.ns) len=Math.max(0, 1024-i-Braromex.errmsg.ns-1);
                    Getparam.memcpy(msg, ++i, Braromex.errmsg.str[j].toCharArray(), len);
                    i+=len;

                    if (i>msg.length-2) {i=msg.length-2; break;}
                    msg[i]='\n';
                }
            }
            msg[i+1]=0;
            // Pending lines are consumed once they are merged into a message.
            Braromex.errmsg.ns=0;
        }

        cdgn=true;

        if (qio.ie==0) msglast[0]=0;

        // Returns without showing when Getparam.strcmp gives false for msg against msglast;
        // otherwise msg is remembered and shown unless Chartbld.BanToast is set.
        if(!Getparam.strcmp(msg, msglast)) return;
        else {
            Getparam.strcpy(msglast, msg);

            if (!Chartbld.BanToast){
                try {
                    if (Braromex.messagebox!=null) Braromex.messagebox.out(Getparam.StringOf(msg), toast);
                    else {
                        new MessageBox().out(Getparam.StringOf(msg), toast);
                    }
                    Braromex.shortmsg = Getparam.StringOf(msg);
                }catch (Exception e){
                    Braromex.crashdump(7, Braromex.stepbug, e);
                }
            }
        }
    }

    public static void comdgnstruc(lnkspace link){
        link.head.estruc=true;
        comdgn(Braromex.mContext.getString(R.string.MSTR1132));
        qio.ie=1;
    }

    static int ComDgnOK(HWND hWnd, int Msg, WPARAM wParam, LPARAM lParam){ return 0; }

}
