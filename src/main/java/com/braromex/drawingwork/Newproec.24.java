package com.braromex.drawingwork;

public class Newproec {
    public static boolean undopro = false,typeP,YesReplace;
    public static long ReplDinFrm,ReplDinPro,ReplDinEpi;
    public static DlgProject dlgProject;
    void freestl(wndproec wnd){
    }

    /**
     * Turns the 3D view by x and y steps of π/30 (6°) each, switching ppr's view face when an
     * angle leaves its band, then reprojects and redraws.
     */
    static void setrotat3D(wndproec wnd, int x, int y){
        prostru pro;
        pprstru ppr;
        double a,b,c,g,aa,nom;

        // Threshold that views 4 and 5 must exceed before they switch on the x axis.
        char []text = "57°".toCharArray();

        nom = Getparam.getnominal(text,null);

        qio.EnterCriticalSection(qio.CritEvent);

        pro = Setelem.getpro(wnd.ap);
        if ( pro == null ) return;
        ppr = null;
        // Finds the first element after pro.apar() whose typ is 1; ppr stays null when there is
        // none.
        do{
            ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
            if ( ppr == null ) break;
        }while ( ppr.typ() !=  1 );
        if ( ppr == null )  return;

        // Current angles from the stored position, e.g. x equal to z gives a = π/2 − π/4 = π/4; y
        // = 0 with positive z gives b = 0.
        a = Math.PI/2.0 - Math.atan2(ppr.xys().z(), ppr.xys().x());
        b = Math.atan2(ppr.xys().z(), ppr.xys().y()) - Math.PI/2.0;
        // One step is 6°, so x = 2 adds about 0.209 rad.
        a+=x * (Math.PI/30.0);
        b+=y * (Math.PI/30.0);
        // Bound for b; views 4 and 5 may replace it with b's earlier value while swapping the
        // axes.
        aa = Math.PI /4;

        // Past π/4 the next face takes over and a moves by π/2 back into range, e.g. 0.9 becomes
        // about −0.671.
        if ( a > Math.PI /4 ) {                   //x
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 2);
                    a -= Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 3);
                    a -= Math.PI /2;
                    break;
                case 2:
                    ppr.view((short) 1);
                    a -= Math.PI /2;
                    break;

                case 3:
                    ppr.view((short) 0);
                    a -= Math.PI /2;
                    break;
                case 4:
                    // These faces switch only beyond nom, and then a and b trade roles.
                    if ( a > nom ){
                        ppr.view((short) 2);
                        a = Math.PI /2 - a;
                        aa = b;
                        c = a;	a=b;    b=c;
                    }
                    break;
                case 5:
                    if ( a > nom ){
                        ppr.view((short) 3);
                        aa = b;
                        c = a;	a=b;    b=c;
                    }
            }
        }
        else
        if ( a < -Math.PI /4 ) {                   //x
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 3);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 1:
                    ppr.view((short) 2);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 2:
                    ppr.view((short) 0);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 3:
                    ppr.view((short) 1);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 4:
                    ppr.view((short) 3);
                    a -= Math.PI /2;
                    aa = b;
                    b = a;
                    break;
                case 5:
                    ppr.view((short) 2);
                    aa = b;
                    b = a + Math.PI /2;
                    a = aa;
                    break;
            }
        }           //x
        // Runs after the x switch, so it sees the view that switch may have set.
        if ( b > aa ) {
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 5);
                    b -= Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 5);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;
                case 2:
                    ppr.view((short) 5);
                    c = b;
                    b=a;
                    a = Math.PI /2- c;
                    break;
                case 3:
                    ppr.view((short) 5);
                    c = b;
                    b=-a;
                    a = c - Math.PI /2;
                    break;
                case 4:
                    ppr.view((short) 0);
                    b -= Math.PI /2;
                    break;
                case 5:
                    ppr.view((short) 1);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;

            }
        }           //y
        else
        if ( b < -aa ) {
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 4);
                    b += Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 4);
                    a = -a;
                    c = b;
                    b = -(c + Math.PI /2);
                    break;
                case 2:
                    ppr.view((short) 4);
                    c = b;
                    b = -a;
                    a = c + Math.PI /2;
                    break;
                case 3:
                    ppr.view((short) 4);
                    c = b;
                    b = a;
                    a = -(c + Math.PI /2);
                    break;
                case 4:
                    ppr.view((short) 1);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;
                case 5:
                    ppr.view((short) 0);
                    b += Math.PI /2;
                    break;

            }
        }           //y

        // g scales the projected offset, e.g. z = 10, tan a = 0.5 and g = 20 give xys.x = 5 and
        // xy.x = 5·20/10 + 50 = 60.
        g = setpprxys(ppr);
        ppr.xys().x((float)(ppr.xys().z()*Math.sin(a)/Math.cos(a)));
        ppr.xy().x((float)((ppr.xys().x()*g/ppr.xys().z())+50));
        // The y projection uses the opposite sign of b.
        b = -b;
        ppr.xys().y((float)(ppr.xys().z()*Math.sin(b)/Math.cos(b)));
        ppr.xy().y((float)((ppr.xys().y()*g/ppr.xys().z())+50));
        // Wireframe rebuilds the projection; solid re-renders and refits.
        if ( !wnd.solid() )
            buildproc3D(pro,true);
        else {
            Render.represSTL(wnd, false);
            Chartbld.fitting3D(wnd);
        }

        qio.LeaveCriticalSection(qio.CritEvent);

        // Redraw is requested only after the lock is released.
        graf.InvalidateRect(wnd.hwnd,null,true);
        graf.UpdateWnd(wnd.hwnd);

    }


    static void redisplayall(boolean flg){
        wndproec wpro;

        for ( wpro = Braromex.wpro; wpro!=null; wpro = wpro.next )
        {
            if ( wpro.hwnd == null )
                continue;

            graf.InvalidateRect(wpro.hwnd, null, true);
        }
    }

    /**
     * Returns 1 for project type 8, 0 for other types and −1 when there is no window or project;
     * an undo point is saved before returning.
     */
    static int getprotip(wndproec wnd){
        prostru pro;
        int iseq;

        if ( wnd != null )
        {
            pro = Setelem.getpro(wnd.ap);
            if ( pro != null )
            {
                if ( pro.typ() ==  9 || pro.typ() ==  11 )
                    test3D(pro);
                iseq = pro.typ() ==  8 ? 1 : 0;

                Newpage.saveundo(true, R.string.PSTR1371);

                return iseq;

            }
        }
        return -1;
    }

    /**
     * num 1 opens the dialog; num 2 finishes it and may offer replacing a frame. Only case 1 can
     * return a dialog.
     */
    static DlgProject project(boolean type, int num){
        wndproec wnd;
        String tText = null;

        wnd = ToolZoom.getwproactive();

        switch ( num )
        {
            case 1:
                undopro = false;

                if ( wnd!=null ) {
                    if (getprotip(wnd) < 0) return null;

                    typeP = type;

                    return dlgProject = DlgProject.newInstance(type);
                }

                break;
            case 2:
                // Replacement needs an active non-solid window, no undo, the flag set and a
                // nonzero frame reference.
                if ( !undopro && YesReplace  && ReplDinFrm !=0  && wnd!=null && !wnd.solid() ) {
                    char[] name1 = new char[1028];

                    qio.codired = 70;
                    int offset = qio.ired(qio.ltr, ReplDinFrm, qio.bpar);
                    // Processing continues only when ie is 0 after the read.
                    if (qio.ie == 0) {
                        frmstru frm = new frmstru(qio.bpar.b, offset);
                        // Only frames of typ 4 qualify; every other outcome clears YesReplace.
                        if (frm.typ() ==  4) {
                            ReplDinEpi = frm.epi();

                            LPARAM lparam = new LPARAM();
                            lparam.buffer = frm.b;
                            lparam.HIWORD = frm.m;
                            ToolGraf.ToolGraf(null,3,graf.MAKEWPARAM(R.id.IDC_YesReplace, 0),lparam);
                            // The tool call may change YesReplace, so it is checked again.
                            if (YesReplace) {
                                prostru pro = Setelem.getpro(ReplDinPro);
                                if (pro != null) {
                                    Getparam.namepro(pro, name1);
                                    tText = String.format(Braromex.mContext.getString(R.string.MSTR728), frm.ni(), Getparam.StringOf(name1));
                                }
                                else
                                    YesReplace = false;
                            }
                        }
                        else
                            YesReplace = false;
                    }
                    else
                        YesReplace = false;
                }

                if (!undopro) redisplayall(false);
                // Runs only if every check above kept YesReplace true.
                if ( YesReplace ) ComDgn.comdgn(tText);
                break;
        }


        return null;
    }

    /**
     * instAS outside 1..6 returns false. Fall-through example: instAS 1 with partAS 6 reaches case
     * 2 and returns true; instAS 1 with partAS 1 returns false there.
     */
    static boolean bipro(int instAS, int partAS){
        // each case falls through into the checks of the following ones
        switch ( instAS ) {
            case 1:
                if ( partAS == 2 || partAS == 3 )
                    return true;
                if ( partAS == 4 || partAS == 5 )
                    return false;
            case 2:
                if ( partAS == 1 )		return false;
                if ( partAS == 6 || partAS == 3 || partAS == 4 )
                    return true;
            case 3:
                if ( partAS == 1 )		return false;
                if ( partAS == 2 || partAS == 5 || partAS == 6 )
                    return true;
            case 4:
                if ( partAS == 1 )		return true;
                if ( partAS == 2 || partAS == 5 || partAS == 6 )
                    return false;
            case 5:
                if ( partAS == 1 )		return true;
                if ( partAS == 6 || partAS == 3 || partAS == 4 )
                    return false;
            case 6:
                if ( partAS == 2 || partAS == 4 )
                    return true;
                if ( partAS == 3 || partAS == 1 )
                    return false;
                break;
            default:
                return false;
        }
        return false;
    }

    static void resizedialogh(HWND hwnd, HWND dlgHndl){

    }
}
