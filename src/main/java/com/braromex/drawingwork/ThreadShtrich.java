/*
 * Runs the hatching job Shtrichi.Threadshtrich on a background thread while a CountDownTimer ticks
 * every 300 ms. While the job runs or messages are pending, each tick updates the progress display
 * from step and total. It also copies the messages posted through sendmsg into Braromex.errmsg and
 * shows a notice. sendmsg and the tick both synchronize on this object, and the constructor
 * registers it as Braromex.backShtrich so that run() can clear it. The first tick that finds
 * backShtrich null and nothing pending cancels the timer, closes the fragment and plays a bell.
 */
package com.braromex.drawingwork;

import android.os.Build;
import android.os.CountDownTimer;

class ThreadShtrich extends Thread {

    /**
     * Each tick reads step and total for WaitHatching.stepshow, and no code in this class writes
     * them.
     */
    int step, total;
    public String[] str;
    volatile boolean delay = false;
    boolean flag = false;
    boolean sinc = false;
    CountDownTimer timer;

    ThreadShtrich() {
        int[] steptick = new int[1];
        timer = new CountDownTimer(36000000, 300) {
            public void onTick(long millisUntilFinished) {
          // The tick locks the thread object itself, the same monitor sendmsg uses, so str cannot
          // change during a tick.
          try{ synchronized (ThreadShtrich.this) {
                steptick[0] = 0;
                if (sinc) return;
                if (Braromex.backShtrich == null && str == null) {
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 9;
                    steptick[0] = 12;
                    if(!flag) {
                        timer.cancel();
                        Braromex.Main.CloseFragment();
                        phrases.speak(R.raw.bell);
                    }
                }                                                                //stop
                else{                                                            //synch
                    WaitHatching.stepshow(step, total);
                    delay = true;
                    steptick[0] = 2;
                    if(str != null && str.length > 0){
                        for(int i=0; i < str.length; i++){
                            // Each message goes into the next free slot of errmsg.str and advances
                            // ns, so that array must have room for all of them.
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = str[i];
                        }
                        // The notice is shown once per batch, not once per message.
                        ComDgn.comdgn(R.string.MSTR933);
                    }
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 4;
                }
              }
              }catch(Exception ex){
                  delay = false;
                  Braromex.crashdump(43, steptick[0], ex);
              }
            }
            public void onFinish() {
                                    }
        }.start();
        Braromex.backShtrich = this; // before start: run() clears it at the end
        start();
    }

    // appends messages to the pending list shown by the timer
    public void sendmsg(String[] st) {

        while (delay)  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Thread.onSpinWait();
        // The wait above ends once a tick clears delay, so even a null st returns only after that
        // wait.
        if(st == null) return;
        synchronized (this) {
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
        // NoUpdateAss stays set for the whole job and is cleared last, after backShtrich is
        // released.
        Assembly.NoUpdateAss=true;
        Shtrichi.Threadshtrich(0L);
        Chartbld.BanToast=false;
        Braromex.backShtrich = null;
        // A run that ends with bContinue still true clears need_hatching; otherwise
        // qio.ltr.head.outbox is cleared instead.
        if (Printer.bContinue) Braromex.need_hatching=false;
        else qio.ltr.head.outbox=false;
        Assembly.NoUpdateAss=false;
    }
}
