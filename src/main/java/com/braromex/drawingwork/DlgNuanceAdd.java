/*
 * Shows a scrollable list of fourteen on/off options as check icons and exchanges their states
 * with Setup.NuanceDlg. The arrays txt, idc and img share one index per option: txt holds the
 * label, idc the control id used with Setup, and img the icon that stands for the option's current
 * state. The constructor resets every state to unchecked and installs a fresh handle in
 * DlgNuance.hDlg. onCreateView then calls Setup.NuanceDlg in mode 1 before building the list, and
 * getParam later sends every state back in mode 3.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public class DlgNuanceAdd extends Fragment {

    /**
     * Label string for each option; entry i must describe the same option as idc[i], so both
     * arrays have to be edited together.
     */
    static final int[] txt =
            {
                    /* 0 */  R.string.IDC_NoToast,/* перед сообщением  не ставить слово "NOT" */
                    /* 1 */  R.string.IDC_MbpEquival,/* определять еквивалентность файлов */
                    /* 2 */  R.string.IDC_MbpCor,/* корректировать ошибочные выходы на ИД */
                    /* 3 */  R.string.IDC_MbpRnt,/* конструировать перехваты */
                    /* 4 */  R.string.IDC_MbpGraf,/* конструировать графы по матрицам */
                    /* 5 */  R.string.IDC_AssignRntGrf,/* выделять графы внутри связей */
                    /* 6 */  R.string.ASK_VERY_FRAG,/* хранить дополнительную информацию */
                    /* 7 */  R.string.ASK_CHANG_RNet,/*хранить данные для недопущение самопересечений */
                    /* 8 */  R.string.ASK_Sht_FRAG,/* использовать краткую форму файла чертежа*/
                    /* 9 */  R.string.IDC_ChartCon,/* контролировать готовность Aplet */
                    /* 10 */ R.string.IDC_ReadyProec,/* использовать проецирование без построения временного Aplet */
                    /* 11 */ R.string.IDC_NoExpApplet, /* испрользовать  настройки  по умолчанию при  преобразовании в EXcel  */
                    /* 12 */ R.string.IDC_ChkVar, /* при каждом необходимом параметре не показывать окно, если текущий значение допустимо*/
                    /* 13 */ R.string.IDC_SetVar /* переводить вновь созданные параметры в разряд контролируемых */
            };

    /**
     * Control id for each option; CheckNuanceAdd searches it, getParam sends it as the low word of
     * wparam, and its length also sizes img.
     */
    static final int[] idc =
            {
                    /* 0 */  R.id.IDC_NoToast,
                    /* 1 */  R.id.IDC_MbpEquival,
                    /* 2 */  R.id.IDC_MbpCor,
                    /* 3 */  R.id.IDC_MbpRnt,
                    /* 4 */  R.id.IDC_MbpGraf,
                    /* 5 */  R.id.IDC_AssignRntGrf,
                    /* 6 */  R.id.IDC_VERY_FRAG,
                    /* 7 */  R.id.IDC_CHANG_RNet,
                    /* 8 */  R.id.IDC_Sht_FRAG,
                    /* 9 */  R.id.IDC_ChartCon,
                    /* 10 */ R.id.IDC_ReadyProec,
                    /* 11 */ R.id.IDC_NoExpApplet,
                    /* 12 */ R.id.IDC_ChkVar,
                    /* 13 */ R.id.IDC_SetVar
            };
    /**
     * Current state of each option, stored as the icon to draw: ic_check means on and any other
     * value counts as off. It is static and stays null until the constructor runs.
     */
    static int[] img=null;
    /**
     * Top row to restore when the list is rebuilt after a tap; it is static, so it is not tied to
     * any one adapter.
     */
    static int firstVisible = 0;

    public DlgNuanceAdd()
    {
        // Each new instance replaces the shared DlgNuance.hDlg and sets Setup.nuance to 1, so
        // whichever nuance dialog was built last owns that handle.
        DlgNuance.hDlg = new HWND(); DlgNuance.hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddNuanceAdd); Setup.nuance = 1;
        img=new int[idc.length];
        for(int i=0; i < img.length; i++) img[i] = R.drawable.ic_checkno;
        firstVisible = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nuanewadd, container, false);
        // On phones the root view is stretched to full width; tablets keep the layout's own width.
        if(!Braromex.tabletSize)
        {
            ViewGroup.LayoutParams l = view.getLayoutParams();
            if(l != null)
            {
                l.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(l);
            }
        }
        Braromex.standfragment(view);
        if(Braromex.noZeroDlg(DlgNuance.hDlg, view))
        {
            DlgNuance.hDlg.view = view;
            // Mode 1 runs before listSet, so any change to img made during this call appears in
            // the first list drawn.
            Setup.NuanceDlg(DlgNuance.hDlg, 1, null, null);
            listSet(view);
        }
        return view;
    }
    /**
     * Builds a new adapter over img and txt every time it runs, so it is also the redraw path
     * after a toggle. The scroll listener keeps firstVisible current, and the selection is applied
     * twice, once directly and once from a posted runnable.
     */
    void listSet(View view)
    {
        ListView lv = view.findViewById(R.id.IDC_List);
        lv.setAdapter(new AdapterTwoRow(img, txt, null));
        lv.setSelection(firstVisible);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                // Flips the tapped option; any icon other than ic_check becomes ic_check.
                img[position] = img[position] == R.drawable.ic_check ? R.drawable.ic_checkno : R.drawable.ic_check;
                // Rebuilds the whole list through hDlg.view and registers every listener again,
                // instead of notifying the existing adapter.
                listSet(DlgNuance.hDlg.view);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Adds one when the list is scrolled to its end. With 14 rows, 5 visible and the
                // first at 9, 14 - 5 = 9 <= 9, so firstVisible becomes 10.
                firstVisible = firstVisibleItem + (totalItemCount - visibleItemCount <= firstVisibleItem ? 1 : 0);
            }
        });
        // Repeats the selection from the message queue, after the current layout pass has had a
        // chance to run.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(firstVisible);
            }
        });
    }
    // отметить опцию по идентификатору элемента

    static void CheckNuanceAdd(int idData, boolean bex)
    {
        // Linear search for idData. The first match is set from bex and the method returns; an
        // unknown id changes nothing. img must already be allocated by a constructor call.
        for (int i = 0; i < idc.length; i++)
        {
            if (idc[i] == idData)
            {
                img[i] = bex ? R.drawable.ic_check : R.drawable.ic_checkno;
                return;
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity's reference so it no longer points at this detached fragment.
        Braromex.dlgNuanceAdd = null;
    }

    public void getParam()
    {
        // One mode-3 call per option, with the control id in the low word of wparam and 1 for
        // checked or 0 otherwise in lparam.
        for(int i=0; i < idc.length; i++) Setup.NuanceDlg(DlgNuance.hDlg, 3, graf.MAKEWPARAM(idc[i], 0), graf.MAKELPARAM((img[i] == R.drawable.ic_check ? 1 : 0)));
    }
}
