/*
 * Shows an export progress dialog and starts the export thread for the expSTLstru given to the
 * constructor. onCreateView shows the progress bar at 0, then posts the creation of ThreadExport
 * into AspectSolid.backExport. setlist takes a stage code and a progress value, sets the stage
 * text and moves the bar; stopprogress hides the bar. onDetach clears AspectSolid.dlgExport.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import static com.braromex.drawingwork.Getparam.atol;
import static com.braromex.drawingwork.Braromex.tabletSize;

    public class DlgExport extends Fragment {

      View rootView;
      ProgressBar progressBar;
      /**
       * Export parameters handed to ThreadExport.
       */
      expSTLstru exs;

      /**
       * The fragment depends on this constructor to receive its export parameters.
       */
      public DlgExport( expSTLstru cexs ) {
        exs = cexs;
      }

      @Override
      public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

      }

      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {

        // Resets the shared curfrag index of the main AspectSolid object whenever this view is
        // built.
        AspectSolid.MainAS.curfrag = 0;
        rootView = inflater.inflate(R.layout.fragment_export, container, false);
        if( !tabletSize ) {
          ViewGroup.LayoutParams params = rootView.getLayoutParams();
          if (params != null) {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            rootView.setLayoutParams(params);
          }
        }
        // Must run after rootView is inflated, because it looks up progressBar, which setprogress
        // and stopprogress use.
        startprogess();
        // Posting delays the thread's creation until the progress bar is in the UI queue, so the
        // dialog shows before exporting begins.
        progressBar.post( new Runnable() {
          @Override
          public void run() {
            AspectSolid.backExport = new ThreadExport( exs );
          }
        } );

        return rootView;
      }

      public void startprogess() {
        progressBar = rootView.findViewById( R.id.progressBar );
        progressBar.setVisibility( View.VISIBLE );
        progressBar.setProgress( 0 );
      }

      /**
       * The text is parsed with atol; "40", for example, sets the bar to 40.
       */
      public void setprogress( final String str  ) {
          progressBar.setProgress( (int) atol( str ) );
      }

      public void stopprogress() {
        progressBar.setVisibility( View.INVISIBLE );
      }

      public void setlist(  String[] str ) {

        // Null or any array not holding exactly two strings is ignored.
        if( str == null || str.length != 2 ) return;

        TextView expInfo = rootView.findViewById( R.id.ExpInfo );

        // For example, {"3", "40"} shows the ExpEtap3 text and sets the bar to 40; a stage code
        // outside "1" to "5" leaves the text unchanged but still updates the bar.
        switch ( str[ 0 ] ) {
          case "1": expInfo.setText( AspectSolid.mContextAS.getString( R.string.ExpEtap1 ) ); break;
          case "2": expInfo.setText( AspectSolid.mContextAS.getString( R.string.ExpEtap2 ) ); break;
          case "3": expInfo.setText( AspectSolid.mContextAS.getString( R.string.ExpEtap3 ) ); break;
          case "4": expInfo.setText( AspectSolid.mContextAS.getString( R.string.ExpEtap4 ) ); break;
          case "5": expInfo.setText( AspectSolid.mContextAS.getString( R.string.ExpEtap5 ) ); break;
        }

        setprogress( str[ 1 ] );

      }

      /**
       * Clears AspectSolid's reference so no further progress calls target this dialog.
       */
      @Override
      public void onDetach (){
        super.onDetach();
        AspectSolid.dlgExport = null;
      }

    }
