package com.braromex.drawingwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/*
 * Main activity: dialog and menu actions, fragment switching, interstitial
 * ads, window procedure dispatch and the crash report writer.
 */
public class Braromex extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener{

    static Fragment dlghand=null;
    public static int PostMemuIT=0;
    public static int etmenu =0;
    public static HWND hWndAss =null;
    public static boolean onpause=false, changeorientation;
    public static int  countView=0, closeupdate=0;


    public static boolean probAltdown=false; // клавиша ALT
    public static boolean probCtrldown=false; // клавиша CTRL
    public static boolean probShiftdown=false; // клавиша SHIFT

    CountDownTimer timeractiv;
    CountDownTimer timerserv;

    public void onClickInputKey(View v) throws FileNotFoundException, XmlPullParserException {
        switch (v.getId()) {
            case R.id.IDC_KeyInstall:
            case R.id.IDC_Link:
                TextView hWndKey = (TextView) DlgInputKey.hDlg.view.findViewById(R.id.IDC_KeyInstall);
                if(hWndKey!=null)Sendstat.sendtextinclip(hWndKey.getText().toString());
                // Both buttons copy the key text to the clipboard. Only IDC_Link also opens a
                // page: postponement when installer is set, otherwise the address built by dsecur.
                if(v.getId()!=R.id.IDC_KeyInstall)startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(installer ? postponement : qio.dsecur(new int[]{
                                44295, 7463, 34472, 30724, 36259, 7493, 40180, 33788,
                                36244, 49093, 20208, 7244, 34109, 40891, 33786, 19924,
                                49011, 7256, 7181, 40341, 45856, 30592, 24404, 44212,
                                53312, 30575, 859}))));
                break;
            case R.id.IDCANCEL:
                CloseFragment();
                break;
            case R.id.IDC_School:
                school.out(installer ? "hlp_pure.xml" : "hlp_purers.xml");
                break;
            case R.id.IDOK:
                Download d = new Download(true, false, false);
                // Both download names are built from the entered key, and the dialog closes
                // without waiting.
                d.downfile(new String[] {"pure/" + DlgInputKey.key + ".txt", DlgInputKey.key + ".txt"}, "", false);
                CloseFragment();
                break;
        }
    }
    public void askClicked(int question, boolean yes){
        // The yes/no fragment is closed before acting on the answer. Question numbers not listed
        // in a branch do nothing.
        if(YesNo.busy)CloseFragment();
        if(yes)
        switch(question){
            case 2: Menuexec.menuexec(R.id.IDM_SaveAs);
                if(toolDial!=null)ftcommit(toolDial);
                break;
            case 5: Loadresu.deloldfile(false); break;
            case 19: Newproec.ProjectDlg(Newproec.dlgInputProc.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_KillProc, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Newproec.dlgInputProc.hDlg, R.id.IDC_KillProc))); Newproec.dlgInputProc.setInputProc(); UpdateView(null); break;
            case 27: Newpage.NoSaveUndo=true; break;
            case 28:
                CloseFragment();
                wndproec proec=Setelem.getwprepro(Outproec.curpro);
                if(proec!=null) {
                    Newpage.saveundon(true, R.string.PSTR1580, proec.ep);
                    Outproec.saveproec=false;
                    Outproec.WndProcOutPro(proec.hwnd, 21, null, null);
                }
                break;
            case 29:
            // Question 29 deletes the name from DlgNewPage and 34 the name from OpenFile. Only a
            // successful delete under 34 refreshes toolDial. The update fragment and the message
            // follow either way.
            case 34: String name = question==29 ? DlgNewPage.namefile : OpenFile.namefile;
                if(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/drawings", name).delete()&&question==34)
                    if(toolDial!=null)toolDial.filexist(OpenFile.namefile);
                ftcommit(new UpdateFrag());
                Sendstat.sendexecut(mContext.getString(R.string.msg_delfile) + name); break;
            case 30: (new File(Setup.getexchangelib(), OpenFile.namefile)).delete(); OpenFile.run=true; CloseFragment();
                Sendstat.sendexecut(mContext.getString(R.string.msg_delfile) + OpenFile.namefile); break;
            case 31: (new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/pictures", OpenFile.namefile)).delete(); OpenFile.run=true; CloseFragment();
                Sendstat.sendexecut(mContext.getString(R.string.msg_delfile) + OpenFile.namefile); break;
            case 32: ToolRNet.ToolRNet(Nominal.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_DeletRnt, 0), null);
                // If the select item accepts message 22, the tool stays on select; otherwise it
                // falls back to nuance. The options menu is then rebuilt to match.
                CloseFragment(); if(graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_SelectRnt), 22, null, null))tool_option=R.id.IDM_SelectRnt; else tool_option=R.id.IDM_Nuance; this.invalidateOptionsMenu(); break;
            case 33: ToolGraf.delconden(ToolGraf.iconden); CloseFragment(); break;
            case 35: if(Newproec.addproc3D())UpdateView(null); break;
            case 36: String key = mActivity.getPreferences(0).getString(qio.dsecur(new int[]{51698, 40910, 11}), null);
                (new Download(true, false, false)).downfile(new String[] {"pure/" + key + ".txt", key + ".txt"}, "", false);  break;
            case 37: ToolGraf.sketchcorr(); UpdateView(null); break;
            case 38: if(ToolGraf.startkonlen()){etmenu =3; menuexecut(R.id.IDM_Chart);}break;
            case 39: DlgModelProp.deletmodel(DlgModelProp.hDlg); break;
            case 40: startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(postponement))); break;
            // msgInfo is cleared on both answers, so a message's address is opened at most once.
            case 41: startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msgInfo))); msgInfo=""; break;
        }else
            switch(question){
                case 2: Menuexec.menuexec(R.id.IDM_Close);
                    // Answering no to saving closes without saving. The app then exits if Exit was
                    // chosen; otherwise the activity reloads.
                    if(menuIt==R.id.IDM_Exit)finish(); else reload();
                    break;
                case 37: ToolGraf.nomarkgraf(ToolZoom.getwproactive(),false, false); UpdateView(null); break;
                case 38: ToolGraf.freelem(); ToolGraf.gelem=23; Sendstat.sendexecut(R.string.RouteLen); break;
                case 41: msgInfo=""; break;
            }
    }
    public void askHelp(int flag) throws FileNotFoundException, XmlPullParserException {
        switch(flag) {
            case 5: school.out("hlp_deloldfile.xml"); break;
            case 37: school.out("hlp_sketchcorr.xml"); break;
        }
    }

    public boolean prochang()  //есть ли изменённые элементы проекции
    {
        boolean pro=false;
        if (null==qio.ltr) return false;


        if (!qio.ltr.po) return false;


        prostru  pstru = null;

        if(qio.ltr.head==null)return false;

        long stroka=qio.bpro.a;
        // The scan runs inside CritEvent. qio.ired restores bpro to the position saved in stroka,
        // and this happens after an early break too, so the caller's read position is unchanged.
        qio.EnterCriticalSection(qio.CritEvent);
        while((pstru= Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pstru,qio.bpro))!=null)
            if(!pstru.nobld()&&pstru.chang()){pro=true;break;}
        qio.ired(qio.ltr,stroka,qio.bpro);
        qio.LeaveCriticalSection(qio.CritEvent);
        return pro;
    }


    /**
     * The pending context menu is shown once and then cleared. A failure is written to the crash
     * report with status 13.
     */
    public void onContextMenu(View v){try{if(contextMenu!=null)contextMenu.show(getFragmentManager(),null); contextMenu=null;} catch (Exception e){crashdump(13, netap, e);}}

    static int GetKeyState(int code) {
        return code;
    }

    static int GetAsyncKeyState(int code) {
        int result;
        switch (code) {
        case 1: // CTRL
                // A pressed key returns all bits set (-1) and a released one returns 0, so testing
                // either the high bit or nonzero sees the key as down. Only codes 1, 2 and 3 are
                // mapped; any other code always reads 0.
                result = probCtrldown ? 0xFFFFFFFF : 0;
                break;
        case 2: // SHIFT
            result = probShiftdown ? 0xFFFFFFFF : 0;

            break;
        case 3: // ALT
            result = probAltdown ? 0xFFFFFFFF : 0;
            break;
        default:
            result = 0;
            break;
        }

        return result;
    }

    public static int WndProc(HWND hwnd, int msg, WPARAM wparam, LPARAM lparam) { // оконная процедура
        // netap below 6 goes to the projection window procedure with the given hwnd. From 6 up,
        // the message goes to the assembly procedure with hWndAss, and the hwnd argument is
        // ignored.
        if (netap < 6) return Outproec.WndProcOutPro(hwnd, msg, wparam, lparam); //основная программа
        else return Assembly.WndProcAssem(hWndAss, msg, wparam, lparam);
    }

    public void UpdateView(View view){
        // While hatching is pending, only the wait fragment is shown. The rest is skipped,
        // including the queued PostMemuIT.
        if(need_hatching){
            qio.stoptoast(); ftcommit(new WaitHatching()); return;
        }
        // When the camera flag is off, a CameraFrag is committed and the back stack is popped. A
        // failure is reported with status 14.
        if(!CameraFrag.camera){try {ftcommit(new CameraFrag()); getSupportFragmentManager().popBackStack();} catch (Exception e){crashdump(14, menuIt, e);}
        }

        if(!Draftrnt.yesmark)invalidateOptionsMenu();

        // The queued menu item runs at most once; the reset happens whether or not it ran.
        if(PostMemuIT!=0)menuexecut(PostMemuIT); PostMemuIT=0;

    }

    public void onClickUpdateFrag(View v){
        ftcommit(new UpdateFrag());
    }
    public void onClickEndUpdateFrag(View v){
        CloseFragment();
    }
    public void StartFrag(View view){
        switch(view.getId()){
            case R.id.startfrag:
                DrawViewFrag.startfrag=false;
                switch (netap) {
                    case 3: dlghand=new MEvolvent(1); ftcommit(dlghand);  break; // эвольвента
                    case 5: this.createmasterapp(graf.amarkapp);
                        // amarkapp is kept only when checkrnt is IDM_ChantypA or IDM_Section.
                        if(graf.checkrnt!=R.id.IDM_ChantypA&&graf.checkrnt!=R.id.IDM_Section)graf.amarkapp=0L; break;
                    case 6: ftcommit(MFildTitleBlock.newInstance(Assembly.selectfild)); Assembly.selectfild=0; break; // открыть св-ва фильда ОФ
                } break;
            case R.id.startCDBezier: backTask = new Threadex("CDBezier"); break;
        }
    }
    public static void setwprcursor3D(int newCursor){}
    public static void setwprcursor(int newCursor){}
    public static void setcursorw(HWND hwnd, int ncursor){}
    public static void setcursorHOUR(HWND hwnd){}
    static String StatusBarExecut = "";
    public static void debug(konstru kon){
        kon.gtk();
        kon.ne();
        kon.ek();
        debug("");
    }
    public static void debug(String msg){}
    public static void debug(int msg){
        debug("");
    }

    public void reload(){
        timeractiv.cancel();
        // The same intent is restarted with transitions suppressed both before and after finish,
        // so the reload shows no animation.
        final Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A null configuration skips the superclass call, but the orientation flag is still set.
        if(newConfig!=null)super.onConfigurationChanged(newConfig);
        this.changeorientation=true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // stepbug records which branch ran, and the crash report writes it as "step". yesphoto is
        // set back to true afterwards.
        if(!yesphoto) {
            stepbug=1;
            CloseFragment();
        }else{
            stepbug=2;
            if(CameraFrag.camera)CloseFragment();
        }
        yesphoto=true;
        if(OpenFile.byse)CloseFragment();
        Newproec.redisplayall(true);
        // An ad is shown only after more than intervalads has passed since lastadshow, and only if
        // one is loaded and the last load did not fail. Any exception here is dropped so onStart
        // always completes.
        if(isAdBlock)try {if (Getparam.time(null) - lastadshow > intervalads) if(mInterstitialAd!=null && !adsNoReady){phrases.speak(R.raw.ads); showAd();}} catch (Exception e){Braromex.debug("");}
    }

    @Override
    protected void onStop() {
        // сохраняем, если фоновая обработка не запущена
        if (null == Braromex.backTask && null == Braromex.backChart && null == Braromex.backShtrich
                && null == Braromex.backModel && null==trd)
            Savepage.saveout();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onpause=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onpause=false;
        while(closeupdate>0)CloseFragment();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The open file name is kept before exitkedr.
        if(qio.ltr!=null)filelast = qio.ltr.file; else filelast=null;
        this.ondestroy=true;
        qio.exitkedr();
        iskedr=false;
        if(timeractiv!=null)timeractiv.cancel();
        if(timerserv!=null)timerserv.cancel();
        // Listeners are detached before the references are dropped, so no callback reaches this
        // destroyed activity.
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }
    /**
     * Turns the exception into its stack trace text for the report.
     */
    public static void crashdump(int step, int menuit, Exception e){Braromex.crashdump(step, menuit, Log.getStackTraceString(e));}
    public static void crashdump(int step, int menuit, String str_err)
    {
        time_t time_of_day = null;
        FILE out;
        qio.CritEvent.counter=0;

        try {
            String p = "crash.txt";
            File dirDrawingWork = qio.getSD(qio.dsecur(qio.dirDrawingWork));
            File path = new File(dirDrawingWork.getPath()+"/drawings");
            if(!path.exists()) path.mkdirs();

            // Picks the first free name among crash.txt, crash1.txt … crash99.txt. If all of them
            // exist, the loop ends with p = "crash100.txt" without testing it, so that file is
            // overwritten. For example, with crash.txt and crash1.txt present, the result is
            // crash2.txt.
            for(int i=1; i<101; i++){

                if (!new File(path, p).exists()) break;

                p = String.format(Locale.getDefault(), "crash%d.txt", i);
            }
            if ((out = qio.fopen((new File(path, p)).toString(), "wt")) != null) {
                char[] bstr_err = "true".toCharArray();
                char[] bl = "false".toCharArray();


                time_of_day = new time_t();
                Getparam.time(time_of_day);
                qio.fprintf(out, "%s\r\n", Getparam.strdate(Getparam.localtime(time_of_day)).toCharArray());
                qio.fputs("2131887725\r\n", out);
                qio.fprintf(out, "status = %d\r\n", step);
                qio.fprintf(out, "step = %d\r\n", Braromex.stepbug); qio.fprintf(out, "codired = %d\r\n", qio.codired);
                qio.fprintf(out, "netap = %d\r\n", Braromex.netap); qio.fprintf(out, "pro = %d\r\n", Outproec.countpro);
                qio.fprintf(out, "view = %d\r\n", Braromex.countView);
                qio.fprintf(out, "menuit = %d\r\n", menuit); qio.fprintf(out, "etmenu = %d\r\n", Braromex.etmenu);
                qio.fprintf(out, "lowMemory = %s\r\n", lowMemory ? bstr_err : bl);
                qio.fprintf(out, "crashMemory = %s\r\n", crashMemory ? bstr_err : bl);
                if(qio.ltr!=null){
                    if(qio.ltr.head!=null) {
                        if(qio.ltr.head.lang!=null) {
                            qio.fputs("ilan = ",out);
                            for(int i=0; i< qio.ltr.head.lang.length; i++) qio.fprintf(out, "%d ", qio.ltr.head.lang[i]);
                            qio.fputs("\r\n",out);
                        }
                        if(qio.ltr.head.regn!=null) {
                            qio.fputs("ireg = ",out);
                            for(int i=0; i< qio.ltr.head.regn.length; i++) qio.fprintf(out, "%d ", qio.ltr.head.regn[i]);
                            qio.fputs("\r\n",out);
                        }
                    }
                    if(qio.ltr.file!=null) qio.fprintf(out, "file = %s\r\n", qio.ltr.file.toCharArray());
                }
                if(StatusBarExecut!=null)  qio.fprintf(out, "execut = %s\r\n", StatusBarExecut.toCharArray());
                if(shortmsg!=null)  qio.fprintf(out, "speak = %s\r\n", shortmsg.toCharArray());
                qio.fprintf(out, "crash = %s\r\n", str_err.toCharArray());
                qio.fclose(out);
                String ru ="Произошла серьезная ошибка! Убедительно просим Вас отправить файл %s на адрес crashreport@support-one.example",
                        en  = "A serious error has occurred! We kindly ask You to send the file %s to crashreport@support-two.example";

                qio.shortmes(String.format(Locale.getDefault(), qio.getlanguage()=="ru" ? ru : en, p), 4);
            }
        }catch (Exception e){
            qio.shortmes(e.toString(), 4);
        }}

    public void onClickAdsBlock(View v){
        int id = v.getId();
        if(id==R.id.IDOK || id==R.id.IDCANCEL){
            // Either button restarts the interval and clears the not-ready flag, then repeats the
            // menu item held in menuIt.
            lastadshow=Getparam.time(null);
            adsNoReady=false;
            CloseFragment();
            menuexecut(menuIt);
        }
    }

    void Yandex(){
        // User consent is passed to MobileAds only when agreement is set.
        if(agreement)MobileAds.setUserConsent(true);
        mInterstitialAdLoader = new InterstitialAdLoader(this);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                adsNoReady = false;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // adsNoReady stays set until the next successful load or until onClickAdsBlock
                // clears it, and while set onStart shows no ad.
                adsNoReady = true;
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd(){
        if (mInterstitialAdLoader != null) {
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("demo-interstitial-yandex").build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void showAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdDismissed() {
                    // A dismissed ad is dropped and the next one requested, so each loaded ad is
                    // shown once.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    loadInterstitialAd();
                }

                @Override
                public void onAdClicked() {}

                @Override
                public void onAdFailedToShow(AdError adError) {}

                @Override
                public void onAdImpression(ImpressionData impressionData) {}

                @Override
                public void onAdShown() {}
            });
            mInterstitialAd.show(this);
            lastadshow=Getparam.time(null);
        }
    }

    public static int stepbug;

    public static boolean yesphoto=true;
    public static int  netap =0;
    public static int tool_option;

    public static boolean iskedr;
    static boolean ondestroy;

    public static Thread backTask;public static ThreadChart backChart;public static ThreadShtrich backShtrich;public static ThreadModel backModel;
    public static OpenFile toolDial;
    public static int menuIt;
    /**
     * A null handle is ignored; otherwise the dialog is marked ended with result cod.
     */
    static void EndDialog(HWND hcin, long cod) { if(hcin!=null){ hcin.enddial=true; hcin.cod=cod;}} // конец модального диалога

    public static Activity mActivity;  public static Context mContext;
    static trdCDBezier trd;
    public static school school;
    public static String shortmsg;
    private static String filelast = null;

    static String postponement=null;
    static boolean installer=true;
    static long lastadshow=0, intervalads = 1000000;
    static boolean isAdBlock=true;
    private InterstitialAd mInterstitialAd;
    private InterstitialAdLoader mInterstitialAdLoader;
    boolean agreement;
    boolean adsNoReady;


    static AlertMenu contextMenu = null;


    static String msgInfo = "";
    static boolean need_hatching = false;

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        stepbug=1000;
        // Running-pressure levels set lowMemory. Background and UI-hidden levels set crashMemory
        // instead. Levels not listed leave both flags as they are. stepbug 1000 marks that this
        // callback was reached.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE: // when it is difficult to run, but system can works on!
            case TRIM_MEMORY_RUNNING_LOW: //when it is difficult to run
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                lowMemory=true; crashMemory=false;
                break;
            }
            case TRIM_MEMORY_UI_HIDDEN: // good time to clear cache
            case TRIM_MEMORY_BACKGROUND: // when system maybe determines destroy this process
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
            {
                lowMemory = false;
                crashMemory = true;
                break;
            }
        }
    }

    public static boolean lowMemory=false, crashMemory=false;
    public static boolean testlowMemory()
    {
        boolean bo=false;
        // Either flag counts as low memory: the message is shown and true is returned.
        if(lowMemory || crashMemory) {
            qio.shortmes(mContext.getString(R.string.MSG_TRIM_MEMORY), 4); bo=true;
        }
        return bo;
    }

}
