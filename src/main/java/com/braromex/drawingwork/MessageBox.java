/*
 * Shows one alert dialog as a fragment. Each out overload stores the message, the optional help
 * text and the title flag in fields, then exec shows the fragment on the fragment manager of
 * Braromex.Main or AspectSolid.MainAS, chosen by Braromex.curact. onCreateDialog builds the
 * AlertDialog from those fields, onClick passes the help text on when the second button is
 * pressed, and onDetach clears message and active. While active is set, every out call returns at
 * once, so only one box is up at a time.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileNotFoundException;

import org.xmlpull.v1.XmlPullParserException;

public class MessageBox extends DialogFragment implements  DialogInterface.OnClickListener {
    /**
     * Set from exec until onDetach; while it is true, out calls return without touching the stored
     * fields.
     */
    boolean active = false;
    boolean notitle = false;
    String help = null;
    String message = null;
    public MessageBox()
    {

    }

    /**
     * Shows whatever message is still stored; after onDetach message is null, so exec returns and
     * nothing appears.
     */
    public void out() {
        if (active) {
            return;
        }
        help = null;
        notitle = false;
        exec();
    }

    public void out(String amessage) {
        if (active) {
            return;
        }
        help = null;
        notitle = false;
        message = amessage;
        exec();
    }

    /**
     * A non-null Help adds a second button, which passes this text to Braromex.school.out.
     */
    public void out(String amessage, String Help) {
        if (active) {
            return;
        }
        help = Help;
        notitle = false;
        message = amessage;
        exec();
    }

    public void out(String amessage, boolean Notitle) {
        if (active) {
            return;
        }
        help = null;
        notitle = Notitle;
        message = amessage;
        exec();
    }

    private void exec() {
        // A null message shows nothing and leaves active false.
        if (message == null) return;
        if (active) {
            return;
        }
        active = true;
        // stepbug records how far the show sequence got, so crashdump in onCreateDialog can report
        // the step.
        Braromex.stepbug = 10;
        show(!Braromex.curact ? Braromex.Main.getFragmentManager() : AspectSolid.MainAS.getFragmentManager(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        AlertDialog dialog;
        try {
            Braromex.stepbug = 1;
            active = true;
            builder = new AlertDialog.Builder(Braromex.mActivity)
                    .setPositiveButton("OK", this)
                    .setMessage(message)
                    .setIcon(R.drawable.ic_attention);
            if (!notitle) builder.setTitle(" " + Braromex.mActivity.getResources().getString(R.string.COMDGN_TITLE));
            Braromex.stepbug = 2;
            if (help != null)
                builder.setNegativeButton(Braromex.mContext.getString(R.string.MSG_AMPLY), this);
            dialog = builder.create();
            // Button colours are set in onShow because AlertDialog.getButton returns the buttons
            // only once the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor( Braromex.colorBORDO);
                    if (help != null) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor( Braromex.colorBORDO);
                }
            });
            Braromex.stepbug = 3;
            dialog.show();
            Braromex.stepbug = 4;
            // The platform title view is looked up by resource name after show, once the dialog's
            // views exist; a null result leaves the title uncoloured.
            TextView textView = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle",null, null));
            if (textView != null) {
                textView.setTextColor(Braromex.mActivity.getResources().getColor(R.color.RED));
                textView.setBackgroundColor(Braromex.mActivity.getResources().getColor(R.color.YELLOW));
            }
            return dialog;
         } catch (Exception e) {
            // On any failure the step reached is logged with code 5, and active is cleared so a
            // later out call can show again. With ComDgn.YesFatalError set, the current activity
            // is finished; the else pairs with the inner curact test.
            Braromex.crashdump(5, Braromex.stepbug, e);
            active = false;
            if (ComDgn.YesFatalError) if (!Braromex.curact) Braromex.Main.finish(); else AspectSolid.MainAS.finish();
            return null;
        }
    }

    @Override
    public void onClick( DialogInterface dialog, int which) {
        switch (which) {
            // OK needs no action here; the dialog closes itself.
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                try {
                    // Errors while loading the help text are shown as a short message instead of
                    // propagating.
                    Braromex.school.out(help);
                } catch (XmlPullParserException | FileNotFoundException e) {
                    qio.shortmes(e.toString());
                }

                break;
        }
    }

    @Override
    public void onDetach() {
        // Clearing message means a later no-argument out shows nothing until a new text is given.
        message = null;
        active = false;
        Braromex.need_update = true;
        try {
            super.onDetach();
            // The else belongs to the curact test: with AspectSolid current, Main is finished only
            // when MainAS is null.
            if (ComDgn.YesFatalError) if (!Braromex.curact) {
                if (Braromex.Main != null) Braromex.Main.finish();
            } else {
                if (AspectSolid.MainAS != null) AspectSolid.MainAS.finish();
                else if (Braromex.Main != null) Braromex.Main.finish();
            }
            if (Braromex.Main != null && Braromex.Main.startBilling)
                qio.shortmes(Braromex.mContext.getString(R.string.MSG_InfoBilling), 4);
        }
        catch (Exception e) {
            // A failure during detach still finishes Main when the fatal flag is set.
            if (ComDgn.YesFatalError) if (Braromex.Main != null) Braromex.Main.finish();
        }
    }
}
