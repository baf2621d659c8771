package com.braromex.drawingwork;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that routes both the options menu and the navigation drawer through menuexecut; its
 * menu and lock state lives in static fields, so one value is shared by every instance.
 */
public class Braromex extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static YesNo asknoyes;
    public static Activity mActivity;
    public static Context mContext;
    public static int menuIt;
    public static school school;
    public static int tool_option;
    public static int tool_param;
    public static boolean blocknavigator = false;
    public static int etmenu = 0;
    public static boolean menulock = false;
    public static boolean probAltdown = false;
    public static boolean probCtrldown = false;
    public static boolean probShiftdown = false;
    public static boolean invalidmenu = false;
    public static String sku3D = " ";
    static String postponement = null;
    static boolean installer = true;
    static String StatusBarExecut = "";
    static boolean need_update = false;
    static boolean need_hatching = false;
    boolean startBilling;

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    // With no context there is nothing to act on, so the tap is consumed and nothing runs.
    if(mContext == null)
        return true;

        if (item == null)
            return true;
        int id = item.getItemId();
        // While the menu is locked only ids listed in hlpmenu get through; any other tap reports
        // the lock and returns false.
        if (menulock) {
            //при блокировке меню доступны только пункты из hlpmenu
            int i;
            for (i = 0; i < hlpmenu.length; i++) {
                if (id == hlpmenu[i])
                    break;
            }//for
            // The loop stops early on a match, so i reaches hlpmenu.length only when the id is not
            // in the list.
            if (i >= hlpmenu.length) {
                Sendstat.sendexecut(mContext.getString(R.string.MSG_MENULOCK));
                return false;
            }
        } else//!menulock
        if(blocknavigator){
            // An open fragment is closed before another item is handled, and the flag is cleared
            // only after the close.
            CloseFragment();// при нажатии на другое menu
            blocknavigator = false;//после закрытия фрагмента
        }
        switch (id) {
            case R.id.Whatsnew:
                try {
                    school.out("hlp_history.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Expand:
                try {
                    school.out("hlp_howexpand.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.About:
                school.out(R.xml.hlp_application_draw_a_drawing);
                break;
            case R.id.License:
                school.out(R.xml.hlp_license);
                break;
            case R.id.DisableAds:
                if (mContext != null) {
                    startBilling = false;
                    SharedPreferences preferences = getPreferences(0);
                    File file = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).toString(), "post.txt");
                    // Once post.txt exists this block is skipped and the key dialog opens
                    // directly.
                    if (!file.exists()) {
                        long l = preferences.getLong(qio.dsecur(new int[]{26468, 20344}), 0L);
                        // A stored value of 0, the default when the key is absent, writes nothing.
                        if (l != 0L) {
                            //запись значения и языка интерфейса в post.txt
                            FILE out = qio.fopen(file.toString(), "wt", "Windows-1251");
                            if (out != null) {
                                // The value is followed by the uppercase interface language, e.g.
                                // 1234 and "en" give "1234EN"; Locale.ROOT keeps the case mapping
                                // the same on every device locale.
                                qio.fputs(String.valueOf(l) + mContext.getResources().getConfiguration().locale
                                        .getLanguage().toUpperCase(Locale.ROOT), out);
                                qio.fclose(out);
                            }
                            if (installer) {
                                if (!qio.getlanguage().equals("ru"))
                                    Sendstat.sendtextinclip(postponement);
                                Getparam.msgallsoft(2);
                                // This break leaves the switch, so in installer mode DlgInputKey
                                // is not opened.
                                break;
                            }
                        }
                    }
                    ftcommit(new DlgInputKey());
                }
                break;
            case R.id.MAIN_Patterns:
                try {
                    school.out("hlp_patterns.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Model:
                try {
                    school.out("hlp_model.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_DeskTop:
                try {
                    school.out("hlp_desktop.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Areas:
                try {
                    school.out("hlp_areas_of_use.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_File:
                try {
                    school.out("hlp_file.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Print:
                try {
                    school.out("hlp_print.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Edit:
                try {
                    school.out("hlp_edit.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

            case R.id.MAIN_Shell:
                try {
                    school.out("hlp_shell.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Land:
                try {
                    school.out("hlp_landplot.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

            case R.id.MAIN_Aspect:
                try {
                    school.out("hlp_asabout.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_FittingAS:
                try {
                    school.out("hlp_asfitting.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_How:
                try {
                    school.out("hlp_howdraw.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;
            case R.id.MAIN_Stages:
            try {
                school.out("hlp_stages.xml");
            } catch (XmlPullParserException | FileNotFoundException e) {
                qio.shortmes(R.string.MSG_SCHOOL);
            }
            break;
            case R.id.item_option:
                // While hatching is pending, the option and param buttons and the zoom dialog do
                // nothing.
                if (need_hatching) {
                    break;
                }
                // etmenu defaults to 3 and is overwritten to 5 or 6 by the branches that need it.
                etmenu = 3;
                //действие определяется текущим заголовком пункта
                String name = item.getTitle().toString();
                if (name.equals(getString(R.string.IDM_BasePunkt)))
                    menuexecut(R.id.IDM_BasePunkt);
                else
                if (name.equals(getString(R.string.IDM_Draft)))
                    menuexecut(R.id.IDM_Draft);
                else
                if (name.equals(getString(R.string.MSTR340)))// Evolvent
                {
                    etmenu = 5;
                    menuexecut(R.id.IDM_Evolvent);
                }
                else
                if (name.equals(getString(R.string.MSTR1280)))//Equivalent
                {etmenu = 5;
                    menuexecut(R.id.IDM_Equivalent);
                }
                else
                if (name.equals(getString(R.string.IDM_RNet))) {// RNet
                    menuexecut(R.id.IDM_RNet);
                } else
                if (name.equals(getString(R.string.IDM_NewRnt))) {
                    etmenu = 6;
                    menuexecut(R.id.IDM_RntOK);
                } else
                if (name.equals(getString(R.string.IDM_Chart))) {
                    menuexecut(R.id.IDM_Chart);
                } else
                if (name.equals(getString(R.string.IDM_Applet))) {
                    menuexecut(R.id.IDM_Applet);
                } else
                if (name.equals(getString(R.string.IDM_Assembly))) {
                    menuexecut(R.id.IDM_Assembly);
                } else
                    if (name.equals(getString(R.string.PoligOk))) {
                    // выкл графических инструментов - установка меню
                    ToolGraf.ToolGraf(null, 3, graf.MAKEWPARAM(R.id.IDM_Stop, 0), null);

                        // Resetting the title to IDM_Draft means the next tap on this item takes
                        // the IDM_Draft branch.
                        item.setTitle(R.string.IDM_Draft);
                        item.setIcon(R.drawable.ic_polig);
                        tool_option = R.id.IDM_Polig;
                        invalidateOptionsMenu();
                        if(need_update)
                            UpdateView(null);

                } else
                    if (name.equals(getString(R.string.IDM_ChanOK)) && !TipList.run) {
                        // The non-ISO path and the two ISO paths each open a different list; the
                        // ISO ones choose by whether graf.amarkrnt is 0.
                        if(!qio.ltr.head.ISO) {
                            ftcommit(TipList.newInstance(R.string.IDM_ChantypA,
                                    ToApplet.imgA,
                                    ToApplet.itxtA, ToApplet.itypA, graf.typA, 2));
                        }
                        else//ISO
                            if (graf.amarkrnt != 0) {
                            ftcommit(TipList.newInstance(R.string.IDM_ChantypRnt, ToApplet.imgA_ISO,
                                    ToApplet.itxtA_ISO, ToApplet.iviewA_ISO, graf.viewA, 2));
                            }
                            else {
                                ftcommit(TipList.newInstance(R.string.IDM_ChantypRem, ToApplet.imgR_ISO,
                                        ToApplet.itxtR_ISO, ToApplet.iviewR_ISO, graf.viewA, 3));
                            }
                    }
                break;
            case R.id.item_stages:
                menuexecut(R.id.nav_stages);
                break;
            case R.id.item_param:
                if (need_hatching) {
                    break;
                }
                // A tool_param other than 1 or 2 leaves the tap without effect.
                switch (tool_param) {
                    case 1:
                        etmenu = 5;
                        menuexecut(R.id.IDM_ReplType);
                        break;
                    case 2:
                        ToolRNet.setfastrnt();
                        invalidmenu = true;
                        invalidateOptionsMenu();
                        break;
                }
                break;
            case R.id.item_vkcontrol:
                //нажатая клавиша отжимает остальные
                probCtrldown = !probCtrldown;
                if (probCtrldown) {
                    probAltdown = false;
                    probShiftdown = false;
                }
                // invalidmenu is set before invalidateOptionsMenu so the rebuild can see it.
                invalidmenu = true;
                invalidateOptionsMenu();
                break;
            case R.id.item_vkmenu:
                probAltdown = !probAltdown;
                if (probAltdown) {
                    probCtrldown = false;
                    probShiftdown = false;
                }
                invalidmenu = true;
                invalidateOptionsMenu();
                break;
            case R.id.item_vkshift:
                probShiftdown = !probShiftdown;
                if (probShiftdown) {
                    probCtrldown = false;
                    probAltdown = false;
                }
                invalidmenu = true;
                invalidateOptionsMenu();
                break;
        case R.id.Limit:
            // The date comes from a stored long that defaults to 0 when absent; Locale.ROOT keeps
            // the format independent of the device locale.
            String s1 = String.format(Locale.ROOT, mContext.getString(R.string.MSG_Available), Getparam.strdate(Getparam.localtime(mActivity.getPreferences(0).getLong(qio.dsecur(new int[]{32659, 1096}), 0L))));
            // The extra line appears only when sku3D is null; its initial value " " does not
            // qualify.
            if (sku3D == null)
                s1 += ",\n" + mContext.getString(R.string.MSG_Evolvent);
            s1 += "\n"+mContext.getString(R.string.IDC_Update)+"?";
            asknoyes.Ask(36, s1);
            break;
        case R.id.item_zoom:
            // A zoom dialog opens only if none is already shown.
            if (DlgToolZoom.hDlg == null && !Braromex.need_hatching){
                ftcommit(new DlgToolZoom());
            }
            break;
        case R.id.LastMsg:
            // An empty status message is not shown.
            if(!StatusBarExecut.isEmpty()) {
                ComDgn.commsg(StatusBarExecut);
            }
            break;
        default:
            // Ids not handled here go straight to the superclass.
            return super.onOptionsItemSelected(item);
    }
    // Handled items are also passed to the superclass, and its result is returned.
    return super.onOptionsItemSelected(item);
}
@Override
public boolean onNavigationItemSelected(MenuItem item) {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // The drawer is closed first, so it shuts even when the lock rejects the item.
    drawer.closeDrawer(GravityCompat.START);
    if(blocknavigator){
        CloseFragment();// при нажатии на другое menu
        blocknavigator = false;//после закрытия фрагмента
    }
    if (item != null) {
        int id = item.getItemId();
        // While locked, only Exit is allowed through; other items show the lock message and are
        // still reported as handled.
        if (menulock && (id != R.id.IDM_Exit)) {//при блокировке доступен только выход
            qio.shortmes(mContext.getString(R.string.MSG_MENULOCK));
            return true;
        }
        menuexecut(id);
    }
    return true;
}
public void onClickMenu(View v) {
        // Choosing IDM_Plates forces a menu rebuild; the menu is dismissed before the command
        // runs.
        if(menuIt == R.id.IDM_Plates && !invalidmenu)
            invalidmenu = true;
        onDismissMenu();
        menuexecut(menuIt);
}
}
