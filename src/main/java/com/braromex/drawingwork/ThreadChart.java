package com.braromex.drawingwork;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Runs the chart build on its own thread while a CountDownTimer polls every 300 ms to pass
 * messages to the dialog and report when the run ends.
 */
class ThreadChart extends Thread {

    public static String[] str;
    int result = 0;
    volatile boolean delay = false; // the spin in sendmsg must see the timer clear it
    boolean flag = false;
    boolean sinc = false;
    CountDownTimer timer;
    private static final Object lock = new Object(); // str is static, so one lock serves every run

    ThreadChart() {
        // A one-element array lets the anonymous timer update the step marker; crashdump gets its
        // last value to show where a tick failed.
        int[] steptick = new int[1];
        // 36000000 ms is ten hours, so in practice the timer ends through cancel() below, and
        // onFinish does nothing.
        timer = new CountDownTimer(36000000, 300) {
            public void onTick(long millisUntilFinished) {
          try {
            synchronized (lock) {
                steptick[0] = 0;
                // sendmsg rebuilds str under the same lock, so this tick never reads a half-built
                // list; sendmsg sets and clears sinc inside that lock, so it reads false here.
                if (sinc) return;
                // Finish branch: run() has cleared backChart and no messages are pending.
                if (Braromex.backChart == null && str == null) {
                    str = null;
                    flag = false;
                    delay = false;
                    if (!Printer.bContinue) {
                        steptick[0] = 5;
                        qio.shortmes(R.string.MSTR053);
                        Braromex.Main.UpdateView(null);
                        steptick[0] = 7;
                    }else{
                        steptick[0] = 8;
                        qio.shortmes(R.string.MSTR534);
                        if(Braromex.dlgChart != null){
                            Braromex.dlgChart.ierrsum = result;
                          Button btn = Braromex.dlgChart.view.findViewById(R.id.IDOK);
                          if(btn != null){
                              if(qio.ltr.head.chcon && result == 0) btn.performClick();
                              else{
                                  btn.setText("Ok");
                                  Braromex.Main.UpdateView(null);
                              }
                          }
                        }
                    }
                    steptick[0] = 12;
                    // flag was cleared above, so it is true only if sendmsg ran during this tick;
                    // the timer then keeps going to deliver those messages.
                    if(!flag)timer.cancel();
                }                                                                //stop
                else{                                                            //synch
                    // The lock keeps sendmsg off str while it is handed to the dialog and cleared;
                    // delay only makes a sendmsg that arrives meanwhile spin before taking the lock.
                    delay = true;
                    steptick[0] = 1;
                    if(str != null && Braromex.dlgChart != null){
                        Braromex.dlgChart.setlist(str);
                    }
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 4;
                }
            }
              }catch(Exception ex){
                  delay = false;
                  Braromex.crashdump(40, steptick[0], ex);
              }
            }
            public void onFinish() {
                                    }
        }.start();
        Braromex.backChart = this; // before start: run() clears it at the end, a short run maybe at once
        start();
    }

    // appends messages to the pending list shown by the timer
    public void sendmsg(String[] st) {

        while (delay) ;
        if(st == null) return;
        synchronized (lock) {
        sinc = true;
        flag = true;
        if(str != null){
            String[] sarray = new String[str.length + st.length];
            int is = 0;
            for(int i1=0; i1<str.length; i1 += 1){
                sarray[is++] = str[i1];
            }
            for(int i1=0; i1<st.length; i1 += 1){
                sarray[is++] = st[i1];
            }
            str = sarray;
        }else
            str = st;
        sinc = false;
        }
    }

    @Override
    public void run() {
        Printer.bContinue = true;
        Chartbld.BanToast=true;
        result = Chartbld.ThreadChart(0L);
        Chartbld.BanToast=false;
        // Clearing backChart is what the timer waits for, and it comes after result is stored, so
        // the timer reads the final count.
        Braromex.backChart = null;
    }
}
