/*
 * Runs a 3D solid workflow inside one fragment container. onCreate saves the previous Braromex
 * context and activity, registers itself in their place, installs a fresh qio.ltr, and adds a
 * file-open dialog in mode 1. Menu items and view click handlers move between fragments by calling
 * CloseFragment to pop the back stack and ftcommit to push a replacement. OpenFileAS.mode, fixed
 * when each dialog is opened, decides what that dialog's OK does. Static flags carry state between
 * handlers: onpause and closeupdate defer pops while paused, and Createcut with ExportSTL gates
 * DXF export.
 */
package com.braromex.drawingwork;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class AspectSolid extends AppCompatActivity {

    public static  Context mContextAS;
    public static  Activity mActivityAS;
    static  boolean lockchangedialog = false;

    public static  boolean menulock;
    /**
     * Set on every configuration change in onConfigurationChanged; this class never clears it.
     */
    public static  boolean changeorientation = false;
    /**
     * Mirrors wpv.mkcut() after the cut is toggled or turned off; when true while ExportSTL is
     * null, DXF export first asks question 42.
     */
    public static boolean Createcut = false;
    /**
     * This class only ever assigns null here: on start, when a new STL is opened, and when the
     * open dialog restarts.
     */
    public static String ExportSTL = null;

    /**
     * Kept from onCreateOptionsMenu; onPrepareOptionsMenu and the handlers look items up on this
     * reference, so they need that method to have run first.
     */
    public Menu menuapp;


    /**
     * Holds the transaction most recently started by ftcommit.
     */
    public static FragmentTransaction ft;

    /**
     * Set to this in onCreate so static code can reach the running instance.
     */
    public static AspectSolid MainAS;

    /**
     * Assigned when an export in mode 2, 3 or 5 starts successfully.
     */
    public static DlgExport dlgExport;

    public static ThreadExport backExport;

    /**
     * Created for mode 4; onClickBarelief reads brf.wait, so those clicks need it set first.
     */
    public static Barelief brf;

    /**
     * The file dialog created last; Cancel treats null here as nothing loaded and leaves the
     * package.
     */
    public static OpenFileAS toolDial;

    public static wndproec wpro;


    /**
     * Braromex.mActivity and mContext as they were before onCreate replaced them; Back with
     * curfrag 1 and Cancel with nothing loaded put them back.
     */
    public  static  Activity SaveActivity;
    public  static  Context SaveContext;

    public static HWND hWndCli;


    /**
     * Read only by the Back handler: 1 leaves the package, 2 reopens the file dialog, and any
     * other value only closes the top fragment.
     */
    public int curfrag; // текущий фрагмент



    /**
     * Time in milliseconds of the last wait phrase spoken when a section is removed, used to speak
     * it at most once per 300000 ms.
     */
    public long lastwait = 0;

    /**
     * Recycled and set to null before a new render or a newly opened STL, so a stale bitmap is
     * never reused.
     */
    Bitmap hBitSTL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passing null instead of the saved state stops the fragment manager from restoring old
        // fragments after recreation; the file dialog is added anew below.
        super.onCreate(null);
        setContentView(R.layout.activity_aspectsolid);

        Braromex.curact = true;      // признак активности пакета

        // This must come before the assignments below, or the saved values would already point at
        // this activity.
        SaveActivity = Braromex.mActivity;    // сохраняем в стеке
        SaveContext = Braromex.mContext;

        MainAS = this;                      // доступ к активности пакета из вне

        Braromex.mContext = this;
        mContextAS = this;
        Braromex.mActivity = this;
        mActivityAS = this;


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_launcher);

            // Заменим заголовок в появляющемся окне
            //---------------------------------------------------------
            String title = mContextAS.getString(R.string.app2_name);  // текущий заголовок

            // Новый заголовок
            SpannableString s = new SpannableString(title);
            // The black colour span covers the whole title, from index 0 to its length.
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
            //---------------------------------------------------------------
        }

        // The shared printer is swapped for a local one. The Back handler with curfrag 1 and
        // Cancel with nothing loaded restore saveltr when the package is left.
        saveltr = qio.ltr;   // сохранить основой принтер
        // The local header starts with mashtab 1, RangeBas 2, DensBas 0.25 and DensDecor 300;
        // onClickBarelief later divides DensDecor by 25.4.
        qio.ltr = new lnkspace();
        qio.ltr.head = new headspc();
        qio.ltr.head.mashtab = 1;

        qio.ltr.head.RangeBas = 2F;
        qio.ltr.head.DensBas = 0.25F;
        qio.ltr.head.DensDecor = 300F;
        qio.ltr.head.NoExpApplet = true;

        // On this early return qio.ltr has already been replaced, and no file dialog is added.
        if(!Braromex.iskedr){
            Getparam.falstart();
            return;
        }

        // The first dialog is added without addToBackStack, so it forms the base of the container
        // and popBackStack cannot remove it.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            ExportSTL = null;
            toolDial = OpenFileAS.GetOpenFileName(R.string.OpenFile, "/files/exchange" , qio.type3D,1);
            fragmentTransaction.add(R.id.frgmCont, toolDial);

        fragmentTransaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aspectsolid, menu);
        menuapp = menu;
        return true;
    }


    /**
     * Items are enabled only while the solid view dialog exists and neither the volume view nor
     * the full-screen view is open; otherwise all six items are disabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if(IDD_AspectSolid.hDlg != null && MVolume3D.currentView == null && FullFrag.wpr == null){
            // Volume is unavailable while a cut is shown.
            menu.findItem(R.id.IDM_Volume).setEnabled(!Createcut);

            MenuItem menuItem = menu.findItem(R.id.IDM_Section);
            menuItem.setEnabled(true);

            // When a section exists, the Section item is retitled for removal, and Cut3D is
            // enabled with a title that follows the current cut state.
            if (SavepageAS.wpv != null && SavepageAS.wpv.SectSTL != null){
                menuItem.setTitle(R.string.MSTR1308);

                menuItem = menuapp.findItem(R.id.IDM_Cut3D);
                if (menuItem != null){
                    menuItem.setEnabled(true);
                    if (SavepageAS.wpv != null && SavepageAS.wpv.mkcut()){

                        menuItem.setTitle(R.string.MSTR1651);

                    } else {
                        menuItem.setTitle(R.string.MSTR1650);
                    }
                }

            } else {

                // With no section there is nothing to cut, so the cut flag on the view is cleared
                // and Cut3D is disabled.
                menuItem.setTitle(R.string.MSTR1307);
                menuItem = menuapp.findItem(R.id.IDM_Cut3D);
                menuItem.setTitle(R.string.MSTR1650);
                if (SavepageAS.wpv != null)SavepageAS.wpv.mkcut(false);
                menuItem.setEnabled(false);
            }

            menuItem = menuapp.findItem(R.id.IDM_ExportSTL);
            // STL export needs a loaded model, bas-relief also needs the cut to be off, and DXF
            // export needs a section.
            if (menuItem != null) menuItem.setEnabled(SavepageAS.wpv != null && SavepageAS.wpv.stl != null);

            menuItem = menuapp.findItem(R.id.IDM_Barelief);
            if (menuItem != null) menuItem.setEnabled(SavepageAS.wpv != null && SavepageAS.wpv.stl != null && !SavepageAS.wpv.mkcut()) ;


            menuItem = menuapp.findItem(R.id.IDM_ExportDXF);
            if (menuItem != null) menuItem.setEnabled(SavepageAS.wpv != null && SavepageAS.wpv.SectSTL != null);

        } else {

            menu.findItem(R.id.IDM_Volume).setEnabled(false);
            menu.findItem(R.id.IDM_Section).setEnabled(false);
            menu.findItem(R.id.IDM_Cut3D).setEnabled(false);
            menu.findItem(R.id.IDM_ExportDXF).setEnabled(false);
            menu.findItem(R.id.IDM_ExportSTL).setEnabled(false);
            menu.findItem(R.id.IDM_Barelief).setEnabled(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Closes the top fragment, clears ExportSTL, and pushes a new mode 1 open dialog; unlike
     * onCreate, this dialog goes on the back stack.
     */
    public void restartopen() {
        CloseFragment();
        ExportSTL = null;
        toolDial = OpenFileAS.GetOpenFileName(R.string.OpenFile, "/files/exchange", qio.type3D,1);
        ftcommit(toolDial);
    }

    /**
     * Each selection stamps lastactive first. Any exception in the handlers is passed to crashdump
     * with code 52 and the item id, and control then falls through to super. Cases that return
     * true skip both hiding Back_ and the call to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int  id = item.getItemId();

        Braromex.Main.lastactive = Getparam.time(null);

        try {
            switch (id) {

                case R.id.IDM_About:

                    try {
                        Braromex.school.out("hlp_asabout.xml");
                    } catch (XmlPullParserException | FileNotFoundException e) {
                          qio.shortmes(R.string.MSG_SCHOOL);
                    }

                    break;

                case R.id.IDM_Cut3D:
                    // Only acts when a section exists; otherwise the item does nothing.
                    if(SavepageAS.wpv.SectSTL != null) {

                        Braromex.Main.lastactive = Getparam.time(null);
                        phrases.speak(R.raw.have_to_wait);

                        // Toggles the cut, and Createcut copies the new state so the DXF check can
                        // read it without the view.
                        SavepageAS.wpv.mkcut(!SavepageAS.wpv.mkcut());
                        Createcut = SavepageAS.wpv.mkcut();
                        if (!Createcut) {       // Отмена показа плоскости
                            SavepageAS.SectionZoneD = null;
                            SavepageAS.seczone = false;
                        }

                        // The cached bitmap is dropped so the render below draws a fresh image for
                        // the new cut state.
                        if( MainAS.hBitSTL != null ) {
                            MainAS.hBitSTL.recycle();
                            MainAS.hBitSTL = null;
                        }

                        RenderAS.ThreadRender(SavepageAS.wpv);
                        Braromex.Main.lastactive = Getparam.time(null);

                        UpdateView(null);

                    }

                    break;

                case R.id.IDM_Back_:
                case R.id.IDM_Back:

                    // The top fragment is closed before the branch, so in case 2 restartopen
                    // closes one more.
                    CloseFragment();

                    switch (curfrag){

                        case 1:
                            qio.ltr = saveltr;  // восстановить основной принтер

                            Braromex.mContext = SaveContext;
                            Braromex.mActivity = SaveActivity;

                            Braromex.curact = false;      // признак прекращения работы пакета

                            // Setting lastadshow to 0 lets an advert show at once after the
                            // package closes.
                            if(Braromex.isAdBlock) Braromex.lastadshow = 0;  // После закрытия фрагмента  сразу показывать рекламу

                            MainAS.finish();

                            break;

                        case 2:

                            restartopen();        // От закрытия команды диалога создания STL
                            break;

                    }
                    break;

                case R.id.IDM_ExportSTL:

                    // Under this condition no save dialog opens: Braromex.postponement goes to
                    // Sendstat.sendtextinclip and MSG_AddExImp is shown. askClicked repeats the
                    // same check for question 42.
                    if(qio.russian() && Braromex.sku3D != null) {
                        Sendstat.sendtextinclip(Braromex.postponement);
                        ComDgn.comdgn(R.string.MSG_AddExImp);
                        return true;
                    }

                    // Mode 3 makes the dialog's OK start an STL export through
                    // SavepageAS.startexport.
                    toolDial = OpenFileAS.GetOpenFileName(R.string.SaveFile, "/files/exchange" , qio.typeSTL, 3);
                    ftcommit(toolDial);
                    break;

                case R.id.IDM_Barelief:
                    // Mode 4 picks a picture for the bas-relief; its OK opens the Barelief
                    // fragment.
                    toolDial = OpenFileAS.GetOpenFileName(R.string.IDD_Barelief, "/files/pictures" , qio.typesconden, 4);
                    ftcommit(toolDial);
                    break;

                case R.id.IDM_LastMsg:

                    Braromex.Main.lastactive = Getparam.time(null);


                    // Null or empty messages are ignored.
                    if(Braromex.shortmsg != null && Braromex.shortmsg.length() != 0)
                        ComDgn.comdgn(Braromex.shortmsg);

                    break;

                case R.id.IDM_ExportDXF:

                    // Question 42 answered yes opens the STL save dialog (mode 3); answered no, it
                    // opens the DXF dialog (mode 2) anyway.
                    if(Createcut && ExportSTL == null){
                        Braromex.asknoyes.Ask(42, R.string.ASK_FirstSaveSTL);
                        return true;
                    }

                    toolDial = OpenFileAS.GetOpenFileName(R.string.MSTR485, "/files/exchange" , qio.typeDXF, 2);
                    ftcommit(toolDial);

                    return true;

                case R.id.IDM_Section:

                    phrases.speak(R.raw.axe);

                    // When a section already exists, this item removes it. If a cut was shown, the
                    // cut is also switched off and the model is re-rendered without it.
                    if(SavepageAS.wpv.SectSTL != null) {
                        sec3Dstru.free(SavepageAS.wpv.SectSTL);    // освобожденеи памяти
                        SavepageAS.wpv.SectSTL = null;

                        if(SavepageAS.wpv.mkcut()) {    // отменить сечение и построение потемок
                            SavepageAS.wpv.mkcut(false);
                            Createcut = false;

                            // предупреждать не чаще раза в 5 минут
                            if (Getparam.time(null) - lastwait > 60 * 5 * 1000L) {

                                phrases.speak(R.raw.have_to_wait);
                                lastwait = Getparam.time(null);
                            }

                            RenderAS.ThreadRender(SavepageAS.wpv);
                        }

                        UpdateView(null);

                        break;
                    }

                    // x and y are the middle of the model's bounding box: if gab3D[0].x is 10 and
                    // gab3D[1].x is 30, x is 20. z is the lower z plus SectionDepth.
                    KOOR3F poz = new KOOR3F();   // позиция сечения по центру моделис цветом по умолчанию

                    poz.x = (float) (SavepageAS.gab3D[1].x + SavepageAS.gab3D[0].x) / 2;
                    poz.y = (float) (SavepageAS.gab3D[1].y + SavepageAS.gab3D[0].y) / 2;
                    poz.z = (float) (SavepageAS.gab3D[0].z + SavepageAS.SectionDepth);
                    double_ value = new double_();

                    // value is a holder that createsec3D fills; its a field becomes the line
                    // density label.
                    SavepageAS.wpv.SectSTL = RenderAS.createsec3D(SavepageAS.wpv, 3, poz, value);
                    if (SavepageAS.wpv.SectSTL != null) {

                        // Индикатор плотности линий сечения над кнопкой - чтобы не возможных задержек
                        IDD_AspectSolid.SectionLines = Getparam.strfloat(value.a) + " " + mContextAS.getString(R.string.MSTR066);

                        // Only when the projection is built does the user see MSTR055 and the view
                        // refresh.
                        if(SavepageAS.createprosec(SavepageAS.wpv.SectSTL, 3)) {    // в mm - проекция в вектороном конурм DXF

                            qio.shortmes(R.string.MSTR055);
                            UpdateView(null); // после создания сечения  может потребоваться обновить объект

                        }
                    }

                    // After a new section the cut is left off, whether or not creation succeeded.
                    SavepageAS.wpv.mkcut(false);
                    return true;


                case R.id.IDM_Volume:

                    // A null result shows nothing.
                    volstru calcvol = Analitic.calcvolume3D(SavepageAS.wpv.stl, SavepageAS.gab3D);

                    if(calcvol != null){


                        MainAS.ftcommit(MVolume3D.newInstance(calcvol));
                    }

                    break;

            }

            // Back_ is hidden after each handled item that reaches this point.
            menuapp.findItem(R.id.IDM_Back_).setVisible(false);
        } catch(Exception e) {
             Braromex.crashdump(52, id, e);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the container's content and records the step on the back stack, so a later
     * CloseFragment returns to the previous fragment. It also stamps lastactive.
     */
    public void ftcommit(Fragment fragment){

        Braromex.Main.lastactive = Getparam.time(null);

        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frgmCont, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * While paused, popBackStack is not called, because a fragment transaction after the state is
     * saved throws IllegalStateException. closeupdate is set instead and onResume does the pop.
     * Several calls made while paused collapse into one pop.
     */
    public void CloseFragment(){

        if(!onpause) {
            getSupportFragmentManager().popBackStack();
            closeupdate = false;
        }
        else closeupdate = true;            // от воврата через menu
    }

    // диалог открытия загрузки и создание STL
    public void onClickOpenFileAS(View view) {

        // For Create and OK, OpenFileAS.mode from the dialog's creation chooses the action: 1 open
        // STL, 2 DXF export, 3 STL export, 4 bas-relief picture, 5 relief STL save, 6 mark save, 7
        // find, 8 new and 9 add prefab list.
        switch(view.getId()) {

            case R.id.IDC_Create:

                // Create acts only in modes 1 and 4; in any other mode it does nothing.
                switch (OpenFileAS.mode){

                    case 1:
                        CloseFragment();// from STL and parametrs
                        ftcommit(new MCreateSTL());
                        break;


                    case 4: // create mark
                        CloseFragment();
                        ftcommit(new MCreateMark());
                        break;

                }

                break;

            case R.id.IDC_Delet:
                // The file is deleted only if the user answers yes, in askClicked.
                Braromex.asknoyes.Ask(kedr.ASK_DEL_SAVE, R.string.MSTR689);
                break;

            case R.id.IDOK:

                phrases.speak(R.raw.axe);

                switch (OpenFileAS.mode) {


                    case 1:     // from STL

                         // The chosen name is stored through File.toString, and the solid view
                         // fragment then loads it.
                         SavepageAS.nameSTL = (new File(OpenFileAS.namefile)).toString();

                            if( hBitSTL != null ) {                 // очистим предыдущий
                                hBitSTL.recycle();
                                hBitSTL = null;
                            }

                            CloseFragment();
                            ftcommit(new IDD_AspectSolid());

                            ExportSTL = null;
                        break;


                    case 2:     // contour
                    case 3:
                    case 5:
                    {
                        // A nonzero qio.ie means the start failed, so the dialog is left open.
                        // With ie 0 but a null result, the dialog closes and nothing replaces it.
                        expSTLstru expSTL =  SavepageAS.startexport(OpenFileAS.namefile, OpenFileAS.mode);

                        if(qio.ie != 0) break; // Ошибка старта работы
                        CloseFragment();
                        if(expSTL != null)
                        ftcommit(dlgExport = new DlgExport(expSTL));

                        break;
                    }

                    case 4:
                        CloseFragment();
                        ftcommit(brf = new Barelief());
                        break;


                    case 6:     // write mark
                        CloseFragment();

                      if(MCreateMark.bm != null) {

                          try {
                              File makedir = qio.getSD(qio.dsecur(qio.dirDrawingWork));

                              File file = new File(makedir.getPath() + OpenFileAS.subdir, OpenFileAS.namefile);

                              // Saves the mark bitmap as WebP under the drawing work folder plus
                              // the dialog's subdir. If the stream cannot be opened, the catch
                              // shows the error and the bitmap is kept.
                              FileOutputStream outStream = new FileOutputStream(file);

                              try {
                                  // On API 30 and later lossless WebP is used, where quality 0
                                  // selects the fastest compression; older releases use lossy WebP
                                  // at quality 100.
                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                      MCreateMark.bm.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 0, outStream);
                                  else
                                      MCreateMark.bm.compress(Bitmap.CompressFormat.WEBP, 100, outStream);
                              } finally {
                                  // The finally block runs even when compress throws, so the
                                  // stream is closed, the bitmap is freed and the picture chooser
                                  // reopens in every case.
                                  outStream.close();
                                  MCreateMark.bm.recycle();
                                  MCreateMark.bm = null;
                                  qio.shortmes(R.string.MSTR055);

                                  toolDial = OpenFileAS.GetOpenFileName(R.string.IDD_Barelief, "/files/pictures" , qio.typesconden, 4);
                                  ftcommit(toolDial);
                              }
                          } catch(Exception e) {
                              qio.shortmes(e.toString());
                          }

                      }
                      break;

                    case 7:
                        // The name is stored before setList runs.
                        MPrefab3D.name = OpenFileAS.namefile;
                        MPrefab3D.setList();
                        CloseFragment();

                        break;

                    case 8:
                        // setList runs with the name still null; only afterwards is the chosen
                        // name stored for the new file.
                        MPrefab3D.name = null;
                        MPrefab3D.setList();
                        MPrefab3D.name = OpenFileAS.namefile;
                        CloseFragment();

                        break;

                    case 9:

                        // The chosen name gets the .xml extension and is looked up in the exchange
                        // library. A missing file or a null assembly only closes the dialog.
                        File content = new File(Setup.getexchangelib(), Getparam.settypfile(OpenFileAS.namefile, ".xml"));
                        if(content.exists()){
                        thing thin = SavepageAS.xmlassembly(content.getName(), null);
                            if(thin != null){
                                HashMap<String, String> row = new HashMap<>();
                                row.put("k1", content.getName());
                                row.put("k2", thin.id);   // Название тела

                                // The row keeps the file name under k1 and the body id under k2,
                                // and the body is pushed onto the head of the MPrefab3D.thin list.
                                MPrefab3D.arrayList.add(row);
                                thin.next = MPrefab3D.thin;
                                MPrefab3D.thin = thin;  // добавим в список
                            }
                        }

                        CloseFragment();
                        break;

                }

                // Reached after any OK, including modes that close nothing.
                menuapp.findItem(R.id.IDM_Back_).setVisible(false);

                break;


            case R.id.IDCANCEL:

                CloseFragment();
                // Without a dialog or a loaded view there is nothing to return to, so the package
                // is left. Otherwise Cancel only closes the dialog.
                if(toolDial == null || SavepageAS.wpv == null){
                    qio.ltr = saveltr;  // as Back: the drawing and the context go back
                    Braromex.mContext = SaveContext;
                    Braromex.mActivity = SaveActivity;
                    Braromex.curact = false;
                    MainAS.finish();
                    break;
                }

                break;

            case R.id.IDC_School:

                try {

                    // The help page depends on whether the dialog was opened for reading or
                    // saving.
                    if(OpenFileAS.read)
                        Braromex.school.out("hlp_asopen.xml");
                    else Braromex.school.out("hlp_assave.xml");

                } catch (XmlPullParserException | FileNotFoundException e) {
                     qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

        }


    }

    /**
     * OK reads the parameters and builds the STL. Result 0 opens the solid view; any other result,
     * like Cancel, reopens the open dialog in mode 1 filtered by qio.typeSTL.
     */
    public void onClickCreateSTL(View view) throws FileNotFoundException, XmlPullParserException {


        switch(view.getId()) {

            case R.id.IDOK:

                MCreateSTL.getparam();
                CloseFragment();
                if(RenderAS.createstl() == 0)
                    ftcommit(new IDD_AspectSolid());
                else {
                    toolDial = OpenFileAS.GetOpenFileName(R.string.OpenFile, "/files/exchange", qio.typeSTL,1);
                    ftcommit(toolDial);
                }
                break;

            case R.id.IDCANCEL:

                CloseFragment();
                toolDial = OpenFileAS.GetOpenFileName(R.string.OpenFile, "/files/exchange", qio.typeSTL,1);
                ftcommit(toolDial);
                break;

            case R.id.IDC_School:

                try {
                    Braromex.school.out("hlp_ascreatestl.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                     qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

        }
    }


    /**
     * Full opens the full-screen view. Every other id goes to SavepageAS.AspectSolidDlg as
     * WM_COMMAND, with wParam built from the id and lParam from the dialog item. OK and Cancel
     * then close the view and reset both file names to "".
     */
    public void onClickAspectSolidAS(View view) throws FileNotFoundException, XmlPullParserException {

            switch(view.getId()) {

                case R.id.IDC_Full:

                    ftcommit(new FullFrag(false));
                    break;


                case R.id.IDC_School:

                    try {
                        Braromex.school.out("hlp_aspectsolid.xml");
                    } catch (XmlPullParserException | FileNotFoundException e) {
                        qio.shortmes(R.string.MSG_SCHOOL);
                    }
                    break;

                default:

                    Braromex.Main.lastactive = Getparam.time(null);

                    SavepageAS.AspectSolidDlg(IDD_AspectSolid.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(view.getId(), 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(IDD_AspectSolid.hDlg, view.getId())));

                    if(view.getId() == R.id.IDOK || view.getId() == R.id.IDCANCEL ) {
                        CloseFragment();
                        OpenFileAS.namefile = "";
                        SavepageAS.nameSTL = "";
                    }

                    break;
            }

        }

    /**
     * OK and Cancel close the view. The four radio ids set the position used to calculate volumes.
     */
    public void onClickVolume3D(View view) throws FileNotFoundException, XmlPullParserException {
        switch(view.getId()) {

            case R.id.IDOK:
            case R.id.IDCANCEL:

                CloseFragment();
                break;

            case R.id.IDC_School:

                try {
                    Braromex.school.out("hlp_asvolume3d.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                     qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

            case R.id.IDC_VolArea:
            case R.id.IDC_Volume:
            case R.id.IDC_Base:
            case R.id.IDC_Center:

                MVolume3D.setRadio(view.getId()); // Позиция расчета объемов

        }

    }

    public void  onClickPoint3D(View view) {
        CloseFragment();
    }

    /**
     * Find falls through into Add with errpar true, which picks mode 7 instead of Add's mode 9;
     * New uses mode 8.
     */
    public void onClickPrefab3D(View view) {
        boolean errpar = false;
        switch (view.getId()){

            case R.id.IDC_Find:
                errpar = true;

            case R.id.IDC_Add:


                toolDial = OpenFileAS.GetOpenFileName(R.string.IDС_OpenFile, "/files/exchange" , qio.typexml, errpar ? 7 : 9);
                ftcommit(toolDial);
                break;


            case R.id.IDC_New:

                toolDial = OpenFileAS.GetOpenFileName(R.string.IDС_CreateFile, "/files/exchange" , qio.typexml, 8);
                ftcommit(toolDial);
                break;
        }
    }


    /**
     * Clicks other than help, Show and updateview are ignored while brf.wait is true. The default
     * case falls into updateview when Braromex.need_update is set.
     */
    public void onClickBarelief(View view) throws FileNotFoundException, XmlPullParserException {

        switch(view.getId()) {

            case R.id.IDC_School:

                try {
                    Braromex.school.out("hlp_asbarelief.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                     qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

            case R.id.IDC_Show:

                ftcommit(new FullFrag(true));
                break;

            default:

                if(!brf.wait) {

                    if (view.getId() == R.id.IDOK) phrases.speak(R.raw.axe);
                    int err = Surfcolor.SetConDen(Barelief.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(view.getId(), 0), null);

                    // A nonzero result from SetConDen on OK is what starts building the relief.
                    if (view.getId() == R.id.IDOK && err != 0) {

                        wndproec wndproec = new wndproec();

                        // Dividing by 25.4 mm per inch turns the per-inch density into a
                        // per-millimetre scale: 300 / 25.4 ≈ 11.81 on both axes.
                        wndproec.zmx = wndproec.zmy = (qio.ltr.head.DensDecor / 25.4);   // Ствариваем об'емный рельеф

                        Surfcolor.decor3D(wndproec);
                        // The STL save dialog (mode 5) opens only if decor3D reports no error in
                        // qio.ie.
                        if (qio.ie == 0) {

                            CloseFragment();

                            toolDial = OpenFileAS.GetOpenFileName(R.string.SaveFile, "/files/exchange", qio.typeSTL, 5);
                            ftcommit(toolDial);
                        }
                    } else if (view.getId() == R.id.IDCANCEL) {
                        CloseFragment();
                    }
                }

                if(!Braromex.need_update) break;

            case R.id.updateview:

                // Refreshes the options and pushes an UpdateFrag, then clears the flag so the next
                // click does not refresh again.
                brf.getenable();    // обновление надизбираемые опции
                ftcommit(new UpdateFrag(true));
                Braromex.need_update = false;
                break;
        }
    }



    /**
     * OK needs mark text, otherwise MSG_NoMark is shown. Blur and updateview act on the mark
     * fragment in place.
     */
    public void onClickCreateMark(View view) throws FileNotFoundException, XmlPullParserException {

        switch (view.getId()) {

            case R.id.IDC_School:

                try {
                    Braromex.school.out("hlp_ascreatemark.xml");
                } catch (XmlPullParserException | FileNotFoundException e) {
                     qio.shortmes(R.string.MSG_SCHOOL);
                }
                break;

            case R.id.IDC_Blur:

                MCreateMark.getBlur();
                break;

            case R.id.IDOK:

                if(MCreateMark.textmark != null){

                // The file name is the text cut to at most 32 characters: 20 characters are kept
                // whole, and a 40-character text keeps only its first 32.
                if(MCreateMark.textmark.length() < 33 ) OpenFileAS.namefile = MCreateMark.textmark;
                else OpenFileAS.namefile = MCreateMark.textmark.substring(0, 32);


                CloseFragment();

                    toolDial = OpenFileAS.GetOpenFileName(R.string.SaveMark, "/files/pictures" , qio.typemark, 6);
                    ftcommit(toolDial);
                } else ComDgn.comdgn(R.string.MSG_NoMark);

                break;

            case R.id.updateview:

                ftcommit(new UpdateFrag(true));
                break;

        }
    }


    /**
     * OK clears Printer.bContinue and closes the export view. In mode 5 one more fragment is
     * closed and restartopen closes a third before it opens the file dialog.
     */
    public void onClickExport(View view) {

        if(view.getId() == R.id.IDOK) {
            Printer.bContinue = false;

            CloseFragment();
            if(OpenFileAS.mode == 5) {
                CloseFragment();
                restartopen();
            }

        }
    }

    /**
     * Answers to yes/no questions arrive here by reference. For yes, only ASK_DEL_SAVE and 42 act.
     * For no, only 42 acts, by opening the DXF dialog in mode 2.
     */
    public void askClicked(int Reference, boolean yes) {

        if (yes) {
            switch (Reference) {

                case kedr.ASK_DEL_SAVE:

                    // Reference ASK_DEL_SAVE deletes the file chosen in the dialog. The run flag is set
                    // before the dialog is closed.
                    File delfile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + OpenFileAS.subdir, OpenFileAS.namefile);
                    delfile.delete();
                    OpenFileAS.run = true;
                    CloseFragment();
                    break;

                case 42:
                    if(qio.russian() && Braromex.sku3D != null) {
                        Sendstat.sendtextinclip(Braromex.postponement);
                        ComDgn.comdgn(R.string.MSG_AddExImp);
                        break;

                    } else
                    ftcommit(toolDial = OpenFileAS.GetOpenFileName(R.string.SaveFile, "/files/exchange", qio.typeSTL, 3));

                    break;

            }

            return;

        }

        switch (Reference) {

            case 42:
                ftcommit(toolDial = OpenFileAS.GetOpenFileName(R.string.MSTR485, "/files/exchange", qio.typeDXF, 2));
                break;

        }
    }

    // отмечаем смену конфигурации (ориентации экрана)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag is set even when newConfig is null and super is skipped.
        if(newConfig != null)
        super.onConfigurationChanged(newConfig);
        changeorientation = true;

    }

    /**
     * Set by CloseFragment while paused, so that onResume does the deferred pop.
     */
    public static boolean closeupdate = false;

    /**
     * While paused nothing is pushed and nothing is queued, unlike CloseFragment. Exceptions go to
     * crashdump with code 64.
     */
    public void UpdateView(View view) {

        if(!onpause) {
            try {
                ftcommit(new UpdateFrag(true));

            } catch (Exception e) {
                Braromex.crashdump(64, 0,  e);
            }
        }
    }

    /**
     * True between onPause and onResume; CloseFragment and UpdateView check it before touching the
     * fragment manager.
     */
    public static boolean onpause = false;
    /**
     * Closes the fragment that UpdateView pushed.
     */
    public void onClickEndUpdateFragAS(View view) {

        CloseFragment();

    }

    /**
     * Static, so the saved value survives from onCreate to the Back or Cancel handler that
     * restores it.
     */
    static lnkspace saveltr;

    @Override
    protected void onPause() {
        super.onPause();
        onpause = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        onpause = false;

        // Carries out the pop that CloseFragment put off while the activity was paused.
        if(closeupdate) CloseFragment();
    }


    /**
     * onDestroy cancels it if it is set.
     */
    CountDownTimer timerservas;
    /**
     * Only clears curact, the timer and the advert time; qio.ltr and the saved context and
     * activity are restored only by the Back and Cancel paths.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Braromex.curact = false;      // признак прекращения работы пакета
        if(timerservas != null) {
            timerservas.cancel();
            timerservas = null;
        }

        if(Braromex.isAdBlock) Braromex.lastadshow = 0;
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // stepbug is set to 1000 for every level, including those the switch ignores.
        Braromex.stepbug = 1000;
        switch(level)
        {
            // Levels reported while the app is running mark low memory; levels that signal the UI
            // is hidden or the app is in the background set crashMemory instead.
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE:
                // приложение работает, но памяти мало

                Braromex.lowMemory = true;
                Braromex.crashMemory = false;

                break;

            case TRIM_MEMORY_UI_HIDDEN:

            case TRIM_MEMORY_BACKGROUND:

            case TRIM_MEMORY_COMPLETE:

            case TRIM_MEMORY_MODERATE:
                // приложение в фоне и может быть выгружено
                Braromex.lowMemory = false;
                Braromex.crashMemory = true;
                break;

            default:
                break;
        }
    }

    // кнопка "назад" не обрабатывается
    @Override
    public void onBackPressed() {
    }
}
