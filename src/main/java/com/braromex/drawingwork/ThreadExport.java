/*
 * Runs an STL export on a background thread while a CountDownTimer, ticking every 500 ms, hands
 * the worker's status messages to the export dialog and reports the result at the end. The worker
 * posts messages through sendmsg, which replaces the static str. Each tick passes str to
 * AspectSolid.dlgExport.setlist and then clears it. The delay and sinc flags form a handshake
 * between sendmsg and the tick instead of a lock. Once AspectSolid.backExport is null and no
 * message is pending, the tick shows an error, a cancel message or a bell with a done message,
 * presses the dialog's OK button and cancels the timer.
 */
package com.braromex.drawingwork;

import android.os.CountDownTimer;
import android.widget.Button;

import java.io.File;

class ThreadExport extends Thread {

    expSTLstru exs;
    public static String[] str;
    boolean result = true;
    /**
     * volatile because sendmsg waits on it from the worker thread until a tick clears it.
     */
    volatile boolean delay = false;
    boolean flag = false;
    volatile boolean sinc = false;
    CountDownTimer timer;

    ThreadExport(expSTLstru exs1) {
        int[] steptick = new int[1];
        exs = exs1;
        timer = new CountDownTimer(36000000, 500) {
            public void onTick(long millisUntilFinished) {
        try{
                steptick[0] = 0;
                // A tick that finds sendmsg mid-write skips this round, and the pending list is
                // taken on the next tick 500 ms later.
                if (sinc) return;
                // Both conditions must hold, so messages posted just before run() ends still go
                // through the hand-off branch on one tick before the final report on a later one.
                if (AspectSolid.backExport == null && str == null) {
                    str = null;
                    flag = false;
                    delay = false;
                    // result keeps its initial true until run() stores the value returned by
                    // SavepageAS.ThreadExport.
                    if(result == false){
                        ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
                    }else if(!Printer.bContinue){
                        steptick[0] = 5;
                        qio.shortmes(R.string.MSTR053);
                        steptick[0] = 7;
                    }else{
                        steptick[0] = 8;
                        phrases.speak(R.raw.bell);
                        qio.shortmes(R.string.MSTR1464);
                    }
                    steptick[0] = 8;
                    if(AspectSolid.dlgExport != null){
                        Button btn = AspectSolid.dlgExport.rootView.findViewById(R.id.IDOK);
                        if(btn != null) btn.performClick();
                    }
                    steptick[0] = 9;
                    if(AspectSolid.backExport == null)timer.cancel();
                }                                                                //stop
                else{                                                            //synch
                    delay = true;
                    // sinc is checked again after delay is raised: if sendmsg set sinc before it
                    // saw delay, the tick backs off, so the two never touch str together.
                    if (sinc) { delay = false; return; }
                    steptick[0] = 1;
                    if(str != null && AspectSolid.dlgExport != null){
                        AspectSolid.dlgExport.setlist(str);
                    }
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 4;
                }
              }catch(Exception ex){
                  delay = false;
                  Braromex.crashdump(60, steptick[0], ex);
                    // A failure at step 9 comes after OK was pressed, so Printer.bContinue is
                    // cleared and the fragment is closed here.
                    if(steptick[0] == 9){
                        Printer.bContinue = false;
                        AspectSolid.MainAS.CloseFragment();
                    }
              }
            }
            public void onFinish() {
                                    }
        }.start();
        start();
    }

    /**
     * This replaces the pending list rather than appending to it, and it waits while a tick is handing over the list.
     */
    public void sendmsg(String[] st) {

        if(st == null) return;
        // sinc is raised before the wait on delay, which pairs with the tick's second sinc check
        // after it sets delay.
        sinc = true;
        while(delay) Thread.yield();
        flag = true;
        str = st;
        sinc = false;
    }

    @Override
    public void run() {
        Printer.bContinue = true;
        Chartbld.BanToast=true;
        result = SavepageAS.ThreadExport(exs);
        Chartbld.BanToast=false;
        AspectSolid.backExport = null;
        // Only the name part of exs.file is kept, and only after a successful export.
        if(result) AspectSolid.ExportSTL = new File(exs.file).getName();
    }
}
