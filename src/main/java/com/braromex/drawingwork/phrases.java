package com.braromex.drawingwork;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Voice prompts (res/raw clips) and the phrases named by "{string=key}".
 */
class phrases {
    /** Time of the last "have to wait" prompt; callers repeat it after 60 s. */
    static long lastspeak;

    /** Pause between two progress prompts, ms. */
    static final long mintime = 5000;

    /**
     * Starts the clip and returns at once (callers are often worker threads); the player is
     * released when the clip ends. Returns the current time.
     */
    static long speak(int rawId) {
        try {
            MediaPlayer mp = Braromex.mContext == null ? null : MediaPlayer.create(Braromex.mContext, rawId);
            if (mp != null) {
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer p) { p.release(); }
                });
                mp.start();
            }
        } catch (Exception e) {
            Braromex.debug("");
        }
        return Getparam.time(null);
    }

    /**
     * Progress prompt in a long loop over total steps: "left 90%" at 10 %, "left 50%" at 50 %,
     * "left 20%" at 80 %. t is the time of the start or of the last prompt (0: stay silent); a
     * prompt comes only when at least mintime has passed since t, so short jobs stay quiet.
     * Returns the new t.
     */
    static long speakstd(int done, int total, long t) {
        if (t == 0 || total <= 0) return t;
        int id;
        if (done == (int) (total * .1)) id = R.raw.left90;
        else if (done == total >> 1) id = R.raw.left50;
        else if (done == (int) (total * .8)) id = R.raw.left20;
        else return t;
        if (Getparam.time(null) - t < mintime) return t;
        return speak(id);
    }

    /** The string resource named key, or "" when there is none. */
    static String phrases(String key) {
        Context c = Braromex.mContext;
        if (c == null) return "";
        int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
        return id == 0 ? "" : c.getString(id);
    }
}
