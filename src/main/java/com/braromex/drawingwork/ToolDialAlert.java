/*
 * Shows a one-shot list dialog whose rows come from parallel arrays (text, type code, optional
 * image and check) that a starter method fills before calling show(). NumLine lists the marked
 * numbered lines of the current project, and ModelOper lists string resources. Each starter sets
 * dial, which the row listener in onCreateDialog uses to choose the action: select that line
 * through ToolGraf, or copy the row text to the clipboard. AddAdapter turns each row into a view
 * by its type code. onDetach empties all row state and then redraws.
 */
package com.braromex.drawingwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/////////////////////////////////////////////////////////////////////////////
public class ToolDialAlert extends DialogFragment implements DialogInterface.OnClickListener
{
  /**
   * Per-row arrays that AddAdapter reads at the same index: img holds drawable resource ids (0 or
   * less means none), text the row labels, type the row kind and check the initial radio state.
   * img and check may stay null.
   */
  int img[] = null;
  String text[];
  byte type[];
  public boolean check[];

  int pos;
  Activity act;
  /**
   * Chooses the action of a row click in onCreateDialog: 1 is set by NumLine and 2 by ModelOper.
   */
  int dial;
  int title;
  /**
   * String resource ids for the dialog buttons; 0 leaves that button out.
   */
  int PositiveButton;
  int NeutralButton;
  int NegativeButton;
  int idm[];
  /**
   * Filled only by NumLine; its rows give the text, and the data stored with each row gives the
   * line to select on click.
   */
  LISTBOX list; // создаем список
  /**
   * Last row text copied to the clipboard by a ModelOper row click.
   */
  static String select;
  /**
   * Row items of AddAdapter, kept on the outer class; onCreateDialog creates the list just before
   * the adapter fills it.
   */
  private ArrayList<AddAdapter.ListItem> mItems;

  // вызываем список нумерованных линий
  public void NumLine()
  {
    list = new LISTBOX();
    prostru pro;
    linstru link;

    // With no current project, nothing is shown.
    pro = Setelem.getepro(Outproec.curpro);
    if( pro == null ) return;

    link = null;
    // Walks the project's elements with Setelem.getnextelem, passing the previous link to get the
    // next one, until it returns null. Only marked lines that are not abris and have subo 0 are
    // listed.
    for(;;)
    {
      link = Setelem.getnextelem(qio.ltr,pro.agrf(),link,qio.bgrf);
      if(link == null) break;
      if( !link.mark() || link.abris() || link.subo() != 0 ) continue;

      int indx;
      // Looks up the line's typl among the first ten lstypL entries; the index found picks the
      // line type label from typL.
      for(indx = 0; indx < 10; indx++)
      {
        if(link.typl() == ToolGraf.lstypL[indx]) break;
      }

      // For line number 42, the row starts with "   42 " (right-aligned to five places), followed
      // by the graphic type label and then the line type label. typG[0] is used when typg is 13 or
      // more.
      char buf[] = String.format(Locale.getDefault(),"%5d %s - %s",link.ed(), //текст: номер - тип - тип линии
                           Braromex.mContext.getString(link.typg() < 13 ? ToolGraf.typG[link.typg()] : ToolGraf.typG[0]),
                           Braromex.mContext.getResources().getString(ToolGraf.typL[indx])).toCharArray();
      int i, len = list.getlen();
      // The row is added, with the line number as its data, only when the scan ends without
      // breaking on an entry that Getparam.strcmp reports as the same text. Lines that give
      // identical rows therefore appear once.
      for(i = 0; i < len; i++) if(Getparam.strcmp(list.getstri(i),buf) == false) break; // цикл пока не будет найден такой текст
      if(i >= len) list.add(buf,link.ed());
    } //for (link);

    text = list.toStrings();
    type = new byte[text.length];
    // Type 6 makes AddAdapter draw each row as a text row.
    for(int i = 0; i < type.length; i++) type[i] = 6;

    act = Braromex.mActivity; dial = 1;
    // Only the Out button is set.
    title = R.string.IDD_NumLine; check = null; PositiveButton = 0; NeutralButton = 0; NegativeButton = R.string.Out;

    this.show(Braromex.mActivity.getFragmentManager(),null);
  }

  // масштаб: the scale dialog of the File menu (M1:M2 and base unit), applied by Setup.ScaleDlg
  public void ScaleDlg()
  {
    // DlgScale.run is set before the fragment is committed, so a second call while the flag is set
    // opens no second dialog.
    if( DlgScale.run ) return;
    DlgScale.run = true;
    Braromex.Main.ftcommit(new DlgScale());
  }

  public void ModelOper(int indx[])
  {
    // One text row per string resource id, in the given order, after processing by
    // Getparam.symrepl.
    text = new String[indx.length];
    type = new byte[indx.length];
    for(int i = 0; i < indx.length; i++)
    {
      text[i] = Getparam.symrepl(Braromex.mContext.getString(indx[i]));
      type[i] = 6;
    }

    act = Braromex.mActivity; dial = 2;
    title = R.string.IDD_ModelOper; check = null; PositiveButton = 0; NeutralButton = 0; NegativeButton = R.string.Out;

    this.show(Braromex.Main.getFragmentManager(),null);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Stamps Braromex.Main.lastactive each time the dialog is built.
    Braromex.Main.lastactive = Getparam.time(null);

    // A list that the system rebuilds (after the process was ended) has lost its title and rows, so
    // it is closed instead of shown.
    if( text == null ) { setShowsDialog(false); dismissAllowingStateLoss(); return null; }

    // Must exist before AddAdapter is constructed, because the adapter's constructor appends to
    // this list.
    mItems = new ArrayList<AddAdapter.ListItem>();

    AlertDialog.Builder builder = new AlertDialog.Builder(Braromex.mActivity); // класс для построения диалоговых окон

    builder.setTitle(Braromex.mContext.getString(title));

    builder.setItems(text,null);

    // Each button is added only when its id is non-zero. The listeners are empty, so pressing a
    // button only closes the dialog.
    if( PositiveButton != 0 )
    {
      builder.setPositiveButton(Braromex.mContext.getString(PositiveButton), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // положительный ответ
        }
      });
    }

    if( NeutralButton != 0 )
    {
      builder.setNeutralButton(Braromex.mContext.getString(NeutralButton), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // нейтральный ответ
        }
      });
    }

    if( NegativeButton != 0 )
    {
      builder.setNegativeButton(Braromex.mContext.getString(NegativeButton), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // отрицательный ответ
        }
      });
    }

    builder.setAdapter(new AddAdapter(act, img, text, check),new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int selbut) // selbut -это номерация строки
      {
        // нажатие на любую строку
        pos = selbut;

        switch(dial)
        {
        case 1: // вызываем список нумерованных линий
          // NumLine's rows come from list in order, so the data stored with row pos is that line's
          // number. It becomes SelectMark before the IDM_NumLine command is sent to ToolGraf.
          ToolGraf.SelectMark = list.getdata(pos);
          ToolGraf.ToolGraf(null,kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_NumLine,0),null);
          break;

        case 2: //  в буфер обмена
          // Also keeps the copied text in the static field select.
          select = text[pos];
          Sendstat.sendtextinclip(select);
          break;
        }
      }
    });

    AlertDialog dlg = builder.create();
    dlg.show();

    return dlg;
  }

  public class AddAdapter extends BaseAdapter
  {
    private class ListItem
    {
      private final boolean actionTag;
      private String text;
      private final Drawable image;

      /**
       * A null text becomes an empty string so that getView can compare and show it; a resource id
       * of 0 or less gives no image.
       */
      private ListItem(Resources res, int resId, String txtRes, boolean actionTag)
      {
        this.text = txtRes;
        if( text == null ) text = "";
        if(resId > 0) image = res.getDrawable(resId);
        else image = null;
        this.actionTag = actionTag;
      }
    } // ----- class ListItem

    // класс, хранящий ссылки на виджеты
    private class ViewButton
    {
      Button button;
    }

    private class ViewRadio
    {
      RadioButton radioView;
    }

    private class ViewEdit
    {
      TextView textView;
      EditText editView;
    }

    private class ViewText
    {
      TextView textView;
    }

    private class ViewSpinner
    {
      Spinner spinner;
    }

    /**
     * Builds one ListItem per text row. img and check are read at the same index when they are not
     * null, so they need at least txt.length entries. A null txt leaves the adapter empty.
     */
    private AddAdapter(Context context, int[] img, String[] txt, boolean[] check)
    {
      Resources res = Braromex.mActivity.getResources();
      ListItem item;
      if(txt == null) return;
      for(int i = 0; i < txt.length; i++)
      {
        item = new ListItem(res, img != null ? img[i] : 0, txt[i], check != null ? check[i] : false);
        mItems.add(item);
      }
    }

    private String[] getList() { return new String[]{"тест1","тест2"}; }

    public int getCount()
    {
      // Returns 0 after onDetach has cleared mItems.
      if(mItems == null) return 0;
      return mItems.size();
    }

    public Object getItem(int position) { return mItems.get(position); }

    public long getItemId(int position) {return position;}

    /**
     * Inflates a new view on every call, without reusing row, choosing the layout by the row's
     * type code: 1, 5, 6, 7, 9 or 10.
     */
    public View getView(int position, View row, ViewGroup parent)
    {
      ViewButton viewButton;
      ViewRadio viewRadio;
      ViewEdit viewEdit;
      ListItem listItem;
      ViewText viewText;
      ViewSpinner viewSpin;

      View rowView = null;

      switch(type[position])
      {
      case 1: // кнопка
        rowView = act.getLayoutInflater().inflate(R.layout.typ_button,null,true); // создаем свое поле
        viewButton = new ViewButton();
        viewButton.button = rowView.findViewById(R.id.label);
        rowView.setTag(viewButton);
        viewButton.button.setText(mItems.get(position).text);

        viewButton.button.setOnClickListener(new View.OnClickListener()
        {
                public void onClick(View v)
                {
                  // Finds the row by its label: the index of the first item with the same text, or
                  // mItems.size() when none matches. That index is shown in a toast.
                  int i;
                  String tx = ((Button)v.findViewById(R.id.label)).getText().toString();
                  for(i = 0; i < mItems.size(); i++)
                  {
                    if(mItems.get(i).text.equals(tx)) break;
                  }
                  Toast.makeText(Braromex.mActivity,"Кнопка "+String.valueOf(i),Toast.LENGTH_SHORT).show();
                }
        });
        break;

      case 5: // радиокнопка
        rowView = act.getLayoutInflater().inflate(R.layout.typ_radiobut,null,true); // создаем свое поле
        viewRadio = new ViewRadio();
        viewRadio.radioView = rowView.findViewById(R.id.radio);
        rowView.setTag(viewRadio);
        viewRadio.radioView.setText(mItems.get(position).text);

        // The check value given for this row sets the radio state.
        viewRadio.radioView.setChecked(mItems.get(position).actionTag);
        break;

      case 7: // поле редактирования
        rowView = act.getLayoutInflater().inflate(R.layout.typ_editstr,null,true); // создаем свое поле
        viewEdit = new ViewEdit();
        viewEdit.textView = rowView.findViewById(R.id.label);
        viewEdit.editView = rowView.findViewById(R.id.edit);
        rowView.setTag(viewEdit);
        // Shows the 1-based row number padded to five digits; for example, position 2 gives 00003.
        // The same label also becomes the edit field's hint.
        viewEdit.textView.setText(String.format(Locale.getDefault(),"%05d",position+1));
        viewEdit.editView.setText(mItems.get(position).text);
        viewEdit.editView.setHint(viewEdit.textView.getText());
        viewEdit.editView.setEms(256); // 256 - длина поля

        viewEdit.editView.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            // Tapping the field opens InputDial with the field itself, its hint as the prompt and
            // its current text.
            EditText edit = view.findViewById(R.id.edit);
            InputDial idile = new InputDial();
            idile.start(edit,edit.getHint() == null ? "" : edit.getHint().toString(),edit.getText().toString());
          } //  public void onClick(View view)
        });
        break; // case 7

      case 6: // текстовая строка
        rowView = act.getLayoutInflater().inflate(R.layout.typ_txtpromt,null,true);
        viewText = new ViewText();
        viewText.textView = rowView.findViewById(R.id.label);
        rowView.setTag(viewText);

        String txt = mItems.get(position).text;
        // Text that contains "<>" or "<=" is shown as it is; other text is parsed as HTML, so tags
        // such as <b> are rendered.
        if(txt.contains("<>") || txt.contains("<="))
        {
          viewText.textView.setText(txt);
        }
        else
        {
          viewText.textView.setText(Html.fromHtml(txt));
        }
        break; // case 6

      case 10: // строка с картинкой
        act.getLayoutInflater();
        rowView = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.typ_image,null);
        listItem = (ListItem)getItem(position);
        // The root of the typ_image layout is cast to a TextView, which shows the item's image to
        // the left of its text.
        TextView view = (TextView)rowView;
        view.setTag(listItem);
        view.setText(listItem.text);
        view.setCompoundDrawablesWithIntrinsicBounds(listItem.image,null,null,null);
        break;

      case 9: // выпадающий список
        rowView = act.getLayoutInflater().inflate(R.layout.typ_spinner,null,true); // создаем свое поле
        viewSpin = new ViewSpinner();

        // The spinner always offers the two fixed entries from getList, with the first one
        // selected.
        String[] spinnerArray = getList();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Braromex.mActivity, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sItems = rowView.findViewById(R.id.spinner);
        sItems.setAdapter(spinnerArrayAdapter);
        sItems.setSelection(0);
        break; // case 9
      }
      return rowView;
    } // public View getView
  } // ----- public class AddAdapter extends BaseAdapter

  public void onClick(DialogInterface dialog, int i)
  {
    // Records the clicked index and shows it in a toast.
    pos = i;
    Toast.makeText(Braromex.mActivity,String.valueOf(i),Toast.LENGTH_SHORT).show();;
  }

  public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
  }

  @Override
 public void onDetach()
  {
    super.onDetach();
    // Drops all row state so that the arrays, items and list are not kept after the fragment
    // leaves the activity.
    idm = null;
    img = null;
    if(mItems != null) mItems.clear();
    mItems = null;
    if(list != null) list.clear();
    list = null;

    if(text != null)
      for(int i = 0; i < text.length;i++)
        text[i] = null;
    text = null;
    if(type != null)
      for(int i = 0; i < type.length;i++)
        type[i] = 0;
    type = null;
    // Redraws everything once the dialog is gone.
    Newproec.redisplayall(true);
  }
}
/////////////////////////////////////////////////////////////////////////////
