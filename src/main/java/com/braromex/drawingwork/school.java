/*
 * Shows an in-app help page as a list dialog and lets the user move from page to page. out() reads
 * a compiled xml resource or an XML file from the language folder of the school directory. exec()
 * turns every "school" tag into one slot of the parallel arrays help, img, ist and add, then shows
 * the fragment. Picking a row that names another page, or pressing Return, sets jamp and ids and
 * dismisses the dialog. onDetach() then calls Braromex.school.out for the next page, while the
 * static backups stack records the pages left behind. The positive button also records the user's
 * agreement, and without it the app is finished when the dialog closes.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.yandex.mobile.ads.common.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//повариантное меню со справкой

public class school extends DialogFragment  implements DialogInterface.OnClickListener {

    /**
     * Rows shown by AddAdapter. There can be more rows than tags, because a tag whose text was
     * dropped next to its image gets a second, text-only row; add records where this happened.
     */
    private final ArrayList<AddAdapter.ListItem> mItems = new ArrayList<>();

    /**
     * When true, onDetach opens the page named by ids instead of clearing the page state.
     */
    boolean jamp=false;
    String title=null;
    /**
     * help, img and ist are parallel: slot i holds the text, image name and action tag of the i-th
     * school tag. The first character of ist decides how the row is drawn ('1' bold, '0' plain,
     * other blue) and what a click does.
     */
    String[] help=null;
    String[] img=null;
    String[] ist=null;
    /**
     * Page to open next in onDetach. A "+" prefix marks a file on storage; otherwise it is taken
     * as an xml resource name.
     */
    String ids;
    /**
     * Page currently shown: the full resource name from out(int), or the file name from
     * out(String). It is converted into a backups entry when the user jumps.
     */
    String hlp;
    /**
     * Set to 1 where the adapter split tag i into an image row and a text row. The click handler
     * uses it to map a list position back to a tag index.
     */
    int[] add=null;
    /**
     * Set when a storage image fails to load; onDetach reports it once after a dialog that did not
     * jump.
     */
    boolean errorpic=false;


    /**
     * Static stack of pages visited, top at the last index, so it is shared by all instances. Each
     * entry is "+name" for a file page or a decimal resource id.
     */
    static String[] backups=null;

    /**
     * Building any instance empties the shared back stack.
     */
    public school() {
        backups = null;
    }

    /**
     * Names of help files in the school directory, in the form out(String) expects.
     */
    static final String HlpNominal			="hlp_nominal.xml";			//задание размеров
    static final String HlpRounding			="hlp_rounding.xml";		//задание скруглений
    static final String HlpBrus				="hlp_brus.xml";			//вывод отрезка
    static final String HlpChangeLen		="hlp_changelen.xml";		//удлинить или уукоротить линию
    static final String HlpAssignRnt		="hlp_assign.xml";			//назначить тип размера
    static final String HlpScale			="hlp_scale.xml";			//масштабировать объекты
    static final String HlpPleat			="hlp_pleat.xml";			//вывод сгиба с радиусом
    static final String HlpSection			="hlp_section.xml";			//вывод сгиба с радиусом (секущей плоскостью)
    static final String HlpCreateSTL		="hlp_ascreatestl.xml";		//меню создания СТЛ-файла
    static final String HlpKontInfo			="hlp_kontinfo.xml";		//контурная информация
    static final String HlpCreateMark		="hlp_ascreatemark.xml";	//меню назначения размеров именованным фрагментам или планам
    static final String HlpOpenAS			="hlp_asopen.xml";			//открыть, сохранить /АС
    static final String HlpSaveAS			="hlp_assave.xml";			//открыть, сохранить /АС
    static final String HlpInfoMbp			="hlp_infombp.xml";			//информация о файле МБП
    static final String HlpFittingAS		="hlp_asfitting.xml";		//редактирование / АС
    static final String HlpBarelief			="hlp_asbarelief.xml";		//барельеф и кривая Кейли / АС
    static final String HlpAspectSolid		="hlp_aspectsolid.xml";		//статистика / АС
    static final String HlpVolume3D			="hlp_asvolume3d.xml";		//создание трехмерной фигуры / АС
    static final String HlpAboutAS			="hlp_asabout.xml";			//инфо о пакете / АС
    static final String HlpSetConDen		="hlp_setconden.xml";		//назначение плотности бетона
    static final String HlpConDen			="hlp_conden.xml";			//ввод плотности бетона
    static final String HlpNew				="hlp_new.xml";
    static final String HlpNewProec			="hlp_newview.xml";			//создание нового проекта
    static final String HlpFragment			="hlp_propfrag.xml";		//свойства фрагмента
    static final String HlpOpen				="hlp_open.xml";			//главное меню - открытие файла
    static final String HlpSave				="hlp_save.xml";			//главное меню - сохрание файла
    static final String HlpEdit				="hlp_edit.xml";			//создание нового проекта - вывод изделий
    static final String HlpProect			="hlp_proec.xml";			//объекты проекта
    static final String HlpFrag				="hlp_frag.xml";			//объекты фрагмента
    static final String HlpDopusk			="hlp_dopusk.xml";			//назначение допуска линиям
    static final String HlpMark				="hlp_markline.xml";		//основные размеры изделия
    static final String HlpRnet				="hlp_rnet.xml";			//создание сетки 2D и 3D
    static final String HlpDelOldFile		="hlp_deloldfile.xml";		//удаление файла, сохранение
    static final String HlpModelProp		="hlp_modelprop.xml";		//параметры отображения модели 3D
    static final String HlpGraf3D			="hlp_subgraf3d.xml";		//построение графика
    static final String HlpAuxLine			="hlp_auxline.xml";			//различные блоки
    static final String HlpProec3D			="hlp_proec3d.xml";			//3д проекции фрагмента или ограниченое изделие
    static final String HlpSurface			="hlp_surface.xml";			//метод вычисления объема 3д фигуры, удаление из нее скрытых линий
    static final String HlpTextRnt			="hlp_textrnt.xml";			//дополнительные символы добавляются к числу в размере
    static final String HlpInscript			="hlp_inscript.xml";		//создание надписей в форме штамп, шапка, вид, условное обозначение, фигура и т.д.
    static final String HlpComApp			="hlp_comapp.xml";			//совместное редактирование приложений
    static final String HlpApplet			="hlp_applet.xml";			//приложение
    static final String HlpPrint			="hlp_print.xml";			//печать
    static final String HlpEvolvent			="hlp_evolvent.xml";		//построение линии, эквидистантной данной
    static final String HlpDeskTop			="hlp_desktop.xml";			//рабочий стол
    static final String HlpEquivalent		="hlp_equivalent.xml";		//расширенное развертывание / оболочка и инвалидация объектов
    static final String HlpSheroh			="hlp_sheroh.xml";			//как чертить при помощи грифеля
    static final String HlpShtrich			="hlp_shtrich.xml";			//метод построения штрихов
    static final String HlpStages			="hlp_stages.xml";			//этапы проектирования
    static final String HlpRemark			="hlp_remark.xml";			//виды размеров
    static final String HlpLand				="hlp_landplot.xml";		//землевладение
    static final String HlpChanTypA			="hlp_chantypa.xml";		//разнообразие формата чертежа
    static final String HlpLayers			="hlp_layers.xml";			//возможности слоев
    static final String HlpPatterns			="hlp_patterns.xml";		//типы линий
    static final String HlpModel			="hlp_model.xml";			//модель строения или сооружения, связи между фрагментами
    static final String HlpPure				="hlp_pure.xml";			//режим чертежа
    static final String HlpPureRS			="hlp_purers.xml";			//режим рисования
    static final String HlpAreas			="hlp_areas_of_use.xml";	//области использования
    static final String HlpColor			="hlp_color.xml";			//цвет
    static final String HlpNuance			="hlp_nuance.xml";			//назначение свойств примитива
    static final String HlpDraft			="hlp_draft.xml";			//текст 2D
    static final String HlpImport			="hlp_import.xml";			//импорт макета/изделия
    static final String HlpLevel			="hlp_level.xml";			//прочие типы размеров
    static final String HlpZoom				="hlp_zoom.xml";			//зум масштабирования изображения
    static final String HlpFile				="hlp_file.xml";			//проекты/изделия
    static final String HlpBasePunkt		="hlp_basepunkt.xml";		//руководство пользователя
    static final String HlpHistory			="hlp_history.xml";			//история изменения
    static final String HlpSketchCorr		="hlp_sketchcorr.xml";		//трансформация 2Д
    static final String HlpGenerat3D		="hlp_generat3d.xml";		//генератор 3Д
    static final String HlpAssembly			="hlp_assembly.xml";		//сборка 3Д
    static final String HlpHowDraw			="hlp_howdraw.xml";			//как чертить фигуру
    static final String HlpHowExpand		="hlp_howexpand.xml";		//как чертить развертку
    static final String HlpShell			="hlp_shell.xml";			//как чертить оболочку
    static final String HlpSymtab			="hlp_symtab.xml";			//табличный курсор

    /**
     * Loads a compiled xml resource. hlp keeps its full resource name, so a later jump can look
     * the id up again with getIdentifier.
     */
    public boolean out(int res) {
        clrparam();
        // Set before exec runs, because exec shows the dialog and a click reads hlp.
        hlp=Braromex.mContext.getResources().getResourceName(res);
        return exec(Braromex.mActivity.getResources().getXml(res));
    }

    /**
     * Opens helpfile from the language-specific school directory on storage. It returns the result
     * of exec, or false when there is no activity or the file is missing.
     */
    public  boolean out(String helpfile) throws XmlPullParserException, FileNotFoundException {

        if (Braromex.mActivity==null)
            return false;

        clrparam();

        hlp=helpfile;

        // The path is built from the DrawingWork directory, "/files/school/" and the current
        // language, the same way ListItem builds image paths.
        File rxml=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)+ "/files/school/" + qio.getlanguage()),helpfile);
        if (rxml.exists()) {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // The stream is closed in finally after exec has parsed the whole document, whether or
            // not exec succeeded.
            FileInputStream is = new FileInputStream(rxml);
            try {
                parser.setInput(new InputStreamReader(is));

                return exec(parser);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

        } else if (Download.yesdown) {

            // A missing file is reported as still loading while Download.yesdown is set, and as an
            // open error otherwise.
            ComDgn.comdgn(R.string.MSG_Loaded_Now);

        } else {

            // The missing path is appended to the error list (ns advances) before the message is
            // shown.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = rxml.toString();
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);

        }

        return false;

    }


    /**
     * Walks every parser event up to END_DOCUMENT and fills the arrays one "school" tag at a time.
     * It shows the dialog if at least one tag was found. Any exception is recorded in errmsg,
     * shown as a system message, and false is returned.
     */
    @SuppressWarnings({"ConstantConditions", "ConstantIfStatement"})
    boolean exec(XmlPullParser xpp) {
        try {
            if (xpp == null) {
                ComDgn.comdgn(Braromex.mContext.getString(R.string.MSG_READ_ERROR));
                return false;
            }

            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xpp.getEventType() == XmlPullParser.START_TAG)
                    if (xpp.getName().equals("school")) {
                        // Each school tag takes the last slot of the arrays returned by
                        // reSize/reInt and fills it with defaults: no image, action "0", add 0.
                        help = Getparam.reSize(help);
                        img = Getparam.reSize(img);
                        img[img.length - 1] = null;
                        ist = Getparam.reSize(ist);
                        ist[ist.length - 1] = "0";
                        add = Getparam.reInt(add);
                        add[add.length - 1] = 0;

                        // A memory failure flagged after growing the arrays clears all page state
                        // and abandons the page.
                        if (Braromex.crashMemory) {
                            Braromex.crashMemory = false;
                            clrparam();
                            return false;
                        }

                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            if (xpp.getAttributeName(i).equals("help")) {
                                // Row text. Only the last slot is written, so a repeated help
                                // attribute overwrites the earlier one in the same tag.
                                help[help.length - 1] = Getparam.symrepl(xpp.getAttributeValue(i));
                            }else if (xpp.getAttributeName(i).equals("title")) {
                                // The title is shared by the whole page, so the last title
                                // attribute read wins.
                                title = Getparam.symrepl(xpp.getAttributeValue(i));
                            } else if (xpp.getAttributeName(i).contains("src")) {
                                String ims = xpp.getAttributeValue(i);
                                // A resource reference such as "@drawable/pic" loses its first 10
                                // characters and becomes "pic". It gets a "+" prefix when no
                                // drawable of that name exists, which makes ListItem load
                                // "pic.png" from the school directory.
                                if (ims.charAt(0) == '@') {
                                    ims = ims.substring(10);
                                    img[img.length - 1] = (Braromex.mContext.getResources().getIdentifier(ims, "drawable", Braromex.mContext.getPackageName())==0) ? "+" + ims : ims;
                                } else {
                                    img[img.length - 1] = ims;
                                }
                            } else if (xpp.getAttributeName(i).contains("textSelectHandleRight")) {
                                String path = xpp.getAttributeValue(i);//File
                                if (path.charAt(0) == '@') {
                                    // "@xml/page" loses 5 characters and becomes "page". The "+"
                                    // prefix marks a page with no xml resource, which is opened as
                                    // a file instead.
                                    path = path.substring(5);
                                    ist[ist.length - 1] = (Braromex.mContext.getResources().getIdentifier(path, "xml", Braromex.mContext.getPackageName())==0) ? "+" + path : path;
                                } else {
                                    ist[ist.length - 1] = path;
                                }
                            } else if (xpp.getAttributeName(i).contains("return")) {
                                // A "return" attribute makes the row lead back to the page that
                                // opened this one; ids still holds that page during parsing.
                                ist[ist.length - 1] = ids;
                            } else if (xpp.getAttributeName(i).contains("caption")) {
                                // A caption row gets action "1", which getView draws in bold and a
                                // click does not follow.
                                ist[ist.length - 1] = "1";
                            } else if (xpp.getAttributeName(i).contains("copy")) {
                                ist[ist.length - 1] =xpp.getAttributeValue(i);
                            }
                        }
                    }
                xpp.next();
            }

            // A document with no school tag shows a toast, shows no dialog, and still reports
            // success.
            if (help == null) {//без школы
                Toast.makeText(Braromex.mActivity, Braromex.mContext.getString(R.string.NoSchool), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (title == null) title = Braromex.mContext.getString(R.string.School);

            // The dialog is hosted by the AspectSolid activity when Braromex.curact is set.
            show(( Braromex.curact ? AspectSolid.mActivityAS : Braromex.mActivity).getFragmentManager(), null);
            return true;


        } catch (Throwable e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = e.toString();
            ComDgn.comdgn(R.string.SYSTEM_MESSAGE);
            return false;
        }
    }


    /**
     * Turns the parallel arrays into the outer mItems list. image and is must be at least as long
     * as help. For tags A (wide image with text, on a phone) and B, the rows are A-image, A-text,
     * B and add is {1,0}.
     */
    public class AddAdapter extends BaseAdapter {
        public AddAdapter(Context context, String[] image, String[] help, String[] is) {
            try {

                Resources r =context.getResources();

                // mItems is appended to, not replaced, so it relies on clrparam having emptied it
                // for each new page.
                for (int i = 0; i < help.length; i++) {
                    ListItem item = new ListItem(r, image[i], help[i], is[i]);
                    mItems.add(item);

                    // The text is empty when help was empty or when ListItem dropped it beside a
                    // wide image. Only the second case adds a separate text row.
                    if (item.text.equals("")) {
                        if (help[i]!=null && !help[i].equals("")) {
                            mItems.add(new ListItem(r, null, help[i], is[i]));
                            add[i]=1;
                        }
                    }

                    if (Braromex.crashMemory) {
                        Braromex.crashMemory = false;
                        clrparam();
                        return;
                    }

                }
            } catch (Exception e) {
                // A failure while building rows ends navigation: no jump, the history is cleared
                // and the dialog is dismissed.
                jamp = false;
                ids = null;
                clrback();
                dismiss();
            }
        }

        @Override
        public int getCount() {
            return (mItems == null) ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.isEmpty() ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is the listhelp layout used directly as a TextView, with the image drawn to the
         * left of the text.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem item = (ListItem) getItem(position);

            if (convertView == null) convertView = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.listhelp, null);

            if (convertView == null) return null;
            if (item == null) return convertView;

            TextView
                    tv = (TextView) convertView;
            tv.setTag(item);
            tv.setBackgroundColor(Braromex.mActivity.getResources().getColor(R.color.colorHelp));

            String txt = item.text;
            if (txt != null) {
                // Text containing "<>" or "<=" is set as plain text, so those sequences are not
                // treated as HTML markup.
                if (txt.contains("<>") || txt.contains("<="))
                    tv.setText(txt);
                else
                    tv.setText(Html.fromHtml(txt));
                if (!txt.equals("")) {
                    // The colour comes from the action tag: '1' is bold black (caption), '0' is
                    // plain black, and anything else is blue for a row that leads somewhere. An
                    // empty actionTag here would throw.
                    switch (item.actionTag.charAt(0)) {
                        case '1':
                            tv.setTextColor(Color.BLACK);
                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                            break;
                        case '0':
                            tv.setTextColor(Color.BLACK);
                            tv.setTypeface(null);
                            break;
                        default:
                            tv.setTextColor(kedr.BLUE);
                    }
                }
            }

            tv.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
            return convertView;
        }

        /**
         * One list row: text, an optional image, and the action tag copied from ist.
         */
        public class ListItem {
            private String text="";
            public final Drawable image;
            public final String actionTag;

            public ListItem(Resources r, String imgpath, String text, String actionTag) {
                this.text = text;
                if (text==null)
                    this.text = "";

                if (imgpath!=null) {
                    // Names without "+" are looked up as drawable resources in the package. Names
                    // with "+" load "<name>.png" from the language folder of the school directory,
                    // and a failed load sets errorpic.
                    if (imgpath.charAt(0) != '+') {
                        if (r!=null)
                            image = ResourcesCompat.getDrawable(r, r.getIdentifier(imgpath, "drawable", Braromex.mContext.getPackageName()), null);
                        else
                            image = null;

                    } else {

                        image = Drawable.createFromPath(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork) + "/files/school/" + qio.getlanguage()), imgpath.substring(1) + ".png").toString());

                        if (image == null)
                            errorpic = true;
                    }
                } else {
                    image = null;
                }
                // On a non-tablet, an image at least 100 pixels wide takes the whole row. The text
                // is cleared, and the adapter then gives it a row of its own.
                if (image != null && image.getMinimumWidth() > 99 && !Braromex.tabletSize)
                    this.text ="";

                this.actionTag = actionTag;
            }
        }
    }



    /**
     * Builds the page dialog and marks help as open (ischool, menulock). onDetach clears these
     * marks again.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Braromex.ischool =true;
        Braromex.Main.lastactive = Getparam.time(null);
        Braromex.menulock = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(Braromex.mActivity);

        // setAdapter is called after setItems, so the rows come from AddAdapter rather than from
        // the plain help strings.
        builder.setTitle(Html.fromHtml((title != null) ? title: " "))
        .setItems(help, null)
        .setIcon(R.drawable.ic_info)
        .setAdapter(new AddAdapter(Braromex.mActivity, img, help, ist),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int item) {
                        // Maps the list position back to a tag index by skipping 1+add[t] rows per
                        // tag. With add={1,0}: position 1 gives tag 0, and position 2 gives
                        // c=2-2=0 at t=1, so tag 1.
                        int t,c=item;
                        for (t=0; t<ist.length; t++) {
                            if (c <= add[t])
                                break;
                            c -= 1 + add[t];
                        }
                        c = t;
                        if (c<ist.length) {
                            ids = ist[c];
                            long res = 0;
                            // An action without "+" is followed only when Getparam.getLong gives
                            // above 1, which leads to the hlp_areas_of_use page. Otherwise the
                            // history is cleared and the handler returns; when the action contains
                            // "http" or "@", it is first passed to Sendstat.sendtextinclip.
                            if (ids.charAt(0)!='+') { //открываем xml
                                res = Getparam.getLong(ids,0);
                                if (res<=1) {
                                    if (ids.contains("http") || ids.contains("@")) {
                                        Sendstat.sendtextinclip(ids);
                                    }
                                    clrback();
                                    return;
                                }
                            }

                            if (res > 1) {
                                ids = "+hlp_areas_of_use"; //области использования
                            }

                            jamp = true;
                            backups = Getparam.reSize(backups);
                            // The current page is pushed before leaving. A file page
                            // "hlp_frag.xml" becomes "+hlp_frag", and a resource page becomes its
                            // numeric id as text.
                            int k= hlp.indexOf(".xml");
                            if (k>=0) {
                                hlp = "+" + hlp.substring(0, k);
                            } else {
                                hlp = String.valueOf(Braromex.mContext.getResources().getIdentifier(hlp, "xml", Braromex.mContext.getPackageName()));
                            }
                            backups[backups.length-1]=hlp;
                            // The dismissal leads to onDetach, which opens ids because jamp is
                            // set.
                            dismiss();
                        }
                    }
                });

        // The first press records agreement in the preferences and grants ad consent when
        // isAdBlock is set. Every press clears the history.
        builder.setPositiveButton((Braromex.Main.agreement) ? "OK" : Braromex.mContext.getString(R.string.ASKNOYES_YES),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!Braromex.Main.agreement) {
                    SharedPreferences.Editor sked;
                    sked = Braromex.Main.getPreferences(Context.MODE_PRIVATE).edit();
                    sked.putBoolean("agreement", true);
                    sked.apply();
                    Braromex.Main.agreement =true;
                    if (Braromex.isAdBlock) MobileAds.setUserConsent(true);
                }
                clrback();
            }
        });


        // Before agreement there is a No button that finishes the main activity. onDismiss does
        // the same for any other way of closing.
        if (!Braromex.Main.agreement) {
            builder.setNegativeButton(Braromex.mContext.getString(R.string.ASKNOYES_NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Braromex.Main.finish();
                }
            });
        }

        // Return exists only while there is history. It pops the top entry into ids and opens it
        // through onDetach, and removing the last entry sets backups to null.
        if (backups!=null) {
            builder.setNeutralButton(R.string.Return, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int id) {
                    ids = backups[backups.length-1];
                    if (backups.length>1) {
                        String[] t = backups;
                        backups=new String[t.length - 1];
                        for (int i=0; i<backups.length; i++) {
                            backups[i] = t[i];
                        }
                    } else {
                        backups=null;
                    }
                    jamp = true;
                    dismiss();
                }
            });
        }

        final AlertDialog dialog = builder.create();
        // Buttons exist only after the dialog is shown, so their colours are set in onShow. The
        // neutral button is coloured under the same backups check that created it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Braromex.colorBORDO);
                if (backups!=null) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Braromex.colorBORDO);
            }
        });

        dialog.show();

        return dialog;
    }


    @Override
    public void onClick(DialogInterface p1, int p2)
    {
        // Closes the dialog with no target, so onDetach only clears state.
        ids = null;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!Braromex.Main.agreement) Braromex.Main.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears the target on cancel before the fragment is torn down.
        ids = null;
        super.onCancel(dialog);
    }

    //очистка массива стека помощи
    private void clrback() {
        if (backups!=null) {
            for (int t = 0; t< backups.length; t++)
                backups[t] = null;
            backups = null;
        }
    }

    /**
     * Resets all per-page state, including mItems, so that the next page's adapter starts from an
     * empty list.
     */
    private void clrparam() {
        title=null;
        if (help!=null) {
            for (int t = 0; t< help.length; t++)
                help[t] = null;
            help=null;
        }
        img=null;
        ist=null;
        add=null;

        mItems.clear();
    }

    /**
     * Runs after every dismissal. With jamp set, it opens the next page; otherwise it clears the
     * page and shows at most one pending message. After either path, it resets the shared flags.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Braromex.ischool = false;
        if (!jamp) clrparam();
        if (jamp) {
            // Names without "+", except hlp_desktop, are opened as xml resources. "+name" and
            // hlp_desktop are opened as the file "name.xml", so "+hlp_frag" gives
            // out("hlp_frag.xml").
            if (ids.charAt(0) != '+' && !ids.equals("hlp_desktop")) {
                Braromex.school.out(Braromex.mContext.getResources().getIdentifier(ids, "xml", Braromex.mContext.getPackageName()));
            } else  try {
                Braromex.school.out((ids.charAt(0) == '+' ? ids.substring(1) : ids) + ".xml");
            } catch (XmlPullParserException | FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (Download.yesdown)
                qio.shortmes(R.string.MSG_Loaded_Now);
            else if (errorpic)
                qio.shortmes(R.string.MSG_ERRORPIC);
        }
        errorpic=false;
        jamp=false;
        Braromex.crashMemory=false;
        Braromex.menulock = false;
        Braromex.need_update=true;

    }

}
