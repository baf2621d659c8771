/*
 * Runs Model.ThreadModel on a background thread while a CountDownTimer, ticking every 300 ms,
 * moves the messages the worker posts through sendmsg into DlgModel.setlist. sendmsg appends to
 * the per-instance list str under lock, and each tick takes the same lock, passes str on and
 * clears it. The constructor registers the object as Braromex.backModel, and run() clears that
 * field when it ends. A tick that then finds nothing pending resets the execute button, refreshes
 * the view, may close the dialog and open the chart menu, and cancels the timer.
 */
package com.braromex.drawingwork;

import android.os.CountDownTimer;
import android.widget.Button;

class ThreadModel extends Thread {

    public String[] str;
    int result = 0;
    volatile boolean delay = false; // the spin in sendmsg must see the timer clear it
    boolean flag = false;
    boolean sinc = false;
    CountDownTimer timer;
    private final Object lock = new Object();

    ThreadModel() {
        int[] steptick = new int[1];
        timer = new CountDownTimer(36000000, 300) {
            public void onTick(long millisUntilFinished) {
          try{
            synchronized (lock) {
                steptick[0] = 0;
                // sinc is set and cleared inside the lock in sendmsg, so a tick holding the lock
                // reads it as false.
                if (sinc) return;
                if (Braromex.backModel == null && str == null) {
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 11;
                    DlgModel.StartModel = false;
                    if(DlgModel.hDlg != null){
                        Button b = DlgModel.hDlg.view.findViewById(R.id.IDC_Exec);
                        if(b != null)b.setText(R.string.MSTR201);
                        Braromex.Main.UpdateView(null);
                        // When Model.StartChart is set, the finished model leads straight to the
                        // chart. OK closes the dialog, and the chart menu command runs with etmenu
                        // set to 3. The flag is then cleared so this happens only once.
                        if(Model.StartChart){
                            Button bt = DlgModel.hDlg.view.findViewById(R.id.IDOK);
                            if(bt != null){
                                bt.performClick();
                                Braromex.etmenu = 3;
                                Braromex.Main.menuexecut(R.id.IDM_Chart);
                            }
                            Model.StartChart = false;
                        }
                    }
                    steptick[0] = 12;
                    if(!flag) timer.cancel();
                }                                                                //stop
                else{                                                            //synch
                    // While delay is true, a sendmsg that arrives spins before taking the lock.
                    delay = true;
                    steptick[0] = 3;
                    if(str != null){
                        DlgModel.setlist(str);
                    }
                    str = null;
                    flag = false;
                    delay = false;
                    steptick[0] = 4;
                }
            }
              }catch(Exception ex){
                  delay = false;
                  Braromex.crashdump(44, steptick[0], ex);
              }
            }
            public void onFinish() {
                                    }
        }.start();
        Braromex.backModel = this; // before start: run() clears it at the end, a short run maybe at once
        start();
    }

    // appends messages to the pending list shown by the timer
    public void sendmsg(String[] st) {

        // Returning before the spin means a null argument never waits on a tick.
        if(st == null)return;
        while (delay) ;
        if(st == null) return;
        synchronized (lock) {
        sinc = true;
        flag = true;
        if(str != null){
            // Example: a pending list of 2 entries and an st of 3 give a 5-entry array with the
            // old entries first, so messages stay in arrival order.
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
        // BanToast stays true for the whole run and is reset before backModel is cleared, so the
        // final tick runs with it false.
        Chartbld.BanToast=true;
        Model.ThreadModel(0L);
        Chartbld.BanToast=false;
        Braromex.backModel = null;
    }
}
