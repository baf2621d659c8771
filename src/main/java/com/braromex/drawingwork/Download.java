/*
 * Downloads files through the platform DownloadManager and acts on each one when it finishes.
 * downfile builds the source URI and target file, enqueues a request and stores its id and target
 * path in preferences. On API 33 and later it also polls for the file with a timer. A completion
 * seen by the receiver or the timer leads to stepFile. In list mode stepFile reads a palm.txt list
 * and fetches each missing or outdated file one at a time, then moves through subdirectories by
 * step. In key mode it reads a downloaded key file and updates license preferences.
 */
package com.braromex.drawingwork;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class Download
{
    /**
     * Set once the current download has been handled by whichever of the receiver or the poll
     * timer sees it first; downfile clears it for each new request.
     */
    boolean ready;
    boolean nomessage;
    /**
     * Once set, later list-mode completions stop at the start of stepFile.
     */
    boolean errload;
    /**
     * Chooses key mode or list mode, and which preference entry holds the current download id.
     */
    boolean keyinput;
    boolean chain;
    boolean license;
    /**
     * Position in the subdirectory chain: 0 plugins, 1 school, 2 ttf, 3 exchange; it is
     * incremented after each palm.txt request.
     */
    int step;
    /**
     * Next palm entry to check, kept across completions so each finished download resumes the
     * scan.
     */
    int index;
    /**
     * One row {name, name, date} per name:date line of palm.txt; null when the list has no such
     * line.
     */
    String[][] palm;
    String sub;
    File name;
    /**
     * Static flag that is true while a run is in progress and cleared when it ends or fails.
     */
    public static boolean yesdown;

    CountDownTimer waitready = null;

    Uri    downloadUri;

    private final SharedPreferences prefManager;
    /**
     * Preference key for the id of the latest list-mode download; PREF_KEY holds the key-mode id.
     */
    private final static String PREF_ID = "com.braromex.printkdr.downloadmanager.DOWNLOAD_ID";
    private final static String PREF_KEY = "com.braromex.printkdr.downloadmanager.DOWNLOAD_KEY";

    private final DownloadManager downManager;

    /**
     * The completion receiver is registered here and is unregistered when processing ends.
     * Registration failures are only logged.
     */
    Download (boolean _keyinput, boolean _nomessage, boolean _license)
    {
        errload = false;
        index = 0;
        step = 0;
        keyinput = _keyinput;
        nomessage = _nomessage;
        license = _license;

        prefManager = Braromex.mActivityMain.getPreferences(Context.MODE_PRIVATE);
        downManager = (DownloadManager) Braromex.mContextMain.getSystemService(Context.DOWNLOAD_SERVICE);
        yesdown = true;
        try {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 34 the receiver is registered with an explicit exported flag.
            if (Build.VERSION.SDK_INT >= 34)
                Braromex.mContextMain.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
            else
                Braromex.mContextMain.registerReceiver(downloadReceiver, filter);
        } catch (Exception e) {
            Braromex.debug(e.toString());
        }
    }

    /**
     * section[0] is the remote name appended to the base address and subdir, and section[1] is the
     * local file name.
     */
    public void downfile (String[] section, String subdir, boolean chain) {
        sub = subdir;

        this.chain = chain;
        yesdown = true;

        downloadUri = Uri.parse(qio.dsecur (new int[]{44295, 7463, 34472, 40444, 26808, 48581,
                29822, 7204, 43701, 7244, 31053, 7452, 21}) + subdir + section[0]);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // The path matches the file the request writes inside the app's external files directory;
        // an empty subdir adds no extra slash.
        name = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() +
                "/files" + (subdir.isEmpty() ? "" : "/") + subdir, section[1]);

        // Deleting any older copy keeps the size poll below from taking it for the new file.
        name.delete();

        ready = false;

        long downloadReference;
        try {
            request.setDestinationInExternalFilesDir(Braromex.mContextMain, subdir, section[1]);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setAllowedOverRoaming(true);
            request.setAllowedOverMetered(true);
            request.setTitle(Braromex.mContextMain.getString(R.string.app_name));

            downloadReference = downManager.enqueue(request);
        } catch (Exception e) {
            yesdown = false;
            release();
            return;
        }
        SharedPreferences.Editor pref = prefManager.edit();
        // The target path is stored under the download id so that downloadFile can find the file
        // from the id alone.
        pref.putLong(keyinput ? PREF_KEY : PREF_ID, downloadReference);
        pref.putString(String.valueOf(downloadReference), name.toString());
        pref.apply();

        // on newer systems the completion broadcast may not arrive, so poll for the file too
        if (Build.VERSION.SDK_INT >= 33) {
            // Polls for up to an hour, every 10 s for a license run and every 5 s otherwise.
            waitready = new CountDownTimer(3600000, (license ? 10000 : 5000)) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The file counts as ready after more than 3.5 s (license) or 1.5 s, once its
                    // size exceeds a threshold. License runs need 660000 bytes when the language
                    // is "ru" and 600000 otherwise; other runs need 10 bytes for TXT files and
                    // 1000 for the rest. For example, a 12-byte palm.txt found at the 5 s tick is
                    // ready.
                    if (3600000 - millisUntilFinished > (license ? 3500 : 1500) && name.exists()
                            && !ready && name.length() > (license ? (qio.getlanguage().equals("ru") ?
                            660000 : 600000) : (Getparam.typfile(name.toString().toCharArray(), "TXT") ? 10 : 1000))) {
                        ready = true;
                        waitready.cancel();
                        stepFile ();
                    }
                }

                @Override
                public void onFinish() {
                    // Reports a failed load when the hour runs out; cancel() prevents this once
                    // the file has been handled.
                    ComDgn.comdgn (R.string.MSG_Loaded_Bad);
                }
            }.start();
        }
    }


    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The stored id, not the intent, selects which download is examined.
            downloadFile();
        }
    };

    private void downloadFile ()
    {
        String err = "";

        try {
            int colIndex;
            int status;
            int reason;

            DownloadManager.Query query = new DownloadManager.Query();

            // Reads back the id and path stored by downfile for the current mode; with no stored
            // path, name becomes an empty path.
            long dreference = prefManager.getLong(keyinput ? PREF_KEY : PREF_ID, 0);
            name = new File(prefManager.getString(String.valueOf(dreference), ""));

            query.setFilterById(dreference);

            Cursor cursor = downManager.query(query);
            if (cursor != null && cursor.moveToFirst()) { // it shouldn't be empty, but just in case
                colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                status = cursor.getInt(colIndex);
                colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                reason = cursor.getInt(colIndex);
                // Pending and running states leave err empty, so nothing further happens for them.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // Skipped if the poll timer has already handled this file.
                        if (!ready) {
                            ready = true;
                            if (waitready != null) waitready.cancel();

                            stepFile();
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        err = Braromex.mContextMain.getString(R.string.MSG_STATUS_PAUSED) + reason;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        err = Braromex.mContextMain.getString(R.string.MSG_STATUS_FAILED) + reason;
                        break;
                }

                if (!err.isEmpty()) {
                    // A 404 on a key download resets two license preference entries to 0 and
                    // false, sets skuPurchase to a single space and clears yesdown.
                    if (status == DownloadManager.STATUS_FAILED && reason == 404 && keyinput) {
                        SharedPreferences pref = Braromex.mActivityMain.getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong(qio.dsecur(new int[]{32659, 1096}), 0);
                        editor.putBoolean(qio.dsecur(new int[]{36372, 19}), false);
                        editor.apply();
                        Braromex.skuPurchase = " ";
                        yesdown = false;
                    }

                    // In list mode the failing address is added to the message.
                    if (!keyinput) err = err + "\n" + downloadUri.toString();

                    if (!nomessage) {
                        qio.shortmes(err, 3);
                    } else {
                        // With messages off, the status and reason go to crashdump instead.
                        Braromex.stepbug = status;
                        Braromex.crashdump(65, reason, err);
                    }

                    errload = true;
                    // A paused key download may still complete, so its receiver stays.
                    if (!keyinput || status == DownloadManager.STATUS_FAILED) release();
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            qio.shortmes(e.toString());
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, so the exception is only logged;
     * several paths call this.
     */
    private void release ()
    {
        try {
            Braromex.mContextMain.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            Braromex.debug(e.toString());
        }
    }

    /**
     * Resolves both paths canonically and requires the child to lie strictly below dir; it returns
     * false when resolution fails. For example, dir /a and child ../b resolve to /a and /b, and /b
     * does not start with /a/, so the child is rejected.
     */
    private static boolean insideDir (File dir, String child)
    {
        try {
            String base = dir.getCanonicalPath();
            String path = new File(dir, child).getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void stepFile ()
    {
        // List mode: handles one finished file and then either requests the next one or moves on
        // to the next directory.
        if (!keyinput) {
            if (errload) return;

            FILE fpl = null;
            files:
            {
                // index 0 marks a new list, so the downloaded file is read or unpacked before the
                // scan; later calls resume the scan at index.
                if (index == 0) {
                    String str;
                    if (name != null) {
                        // A license ZIP is unpacked into the files directory and then deleted, and
                        // the chain stops. On success the scan is skipped entirely.
                        if (license && Getparam.typfile(name.toString().toCharArray(), "ZIP")) {
                            chain = false;
                            if (ZipArchive.unpackZip(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/",
                                    name.toString())) {
                                name.delete();
                                break files;
                            } else {
                                name.delete();
                                fpl = null;
                            }
                        } else
                            fpl = qio.fopen(name.toString(), "rt");
                    } else {
                        name = new File("");
                        fpl = null;
                    }
                    // When messages are on and the list cannot be opened, the error is shown and
                    // the run ends here.
                    if (fpl == null && !nomessage) {
                        str = Braromex.mContextMain.getString(R.string.MSG_FILE_ERROR) + ": " +
                                name.toString();
                        qio.shortmes(str, 4);
                        errload = true;
                        release();
                        return;
                    }

                    palm = null;
                    for (;;) {
                        str = qio.fgets (fpl);
                        if (str == null) break;

                        // Each line is split on ':' and only lines with exactly two parts are
                        // kept; a null result from lexem ends reading.
                        String[] words = Getparam.lexem(str, ':');
                        if (words == null) break;

                        if (words.length == 2) {
                            palm = Getparam.reSize2 (palm);
                            palm[palm.length - 1] = new String[] {words[1], words[1], words[0]};
                        }
                    }
                    qio.fclose(fpl);
                }
                // A list with no usable lines ends the run after the downloaded file is deleted
                // and the receiver removed.
                if (palm == null) {
                    name.delete();
                    release();
                    return;
                }
                // The first entry whose file is missing is requested and the method returns with
                // index already past it, so the next completion continues from there.
                for (; index < palm.length; index++) {
                    File base = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/" + sub);
                    // Entries whose name resolves outside the target directory are skipped.
                    if (!insideDir(base, palm[index][1])) continue;
                    File ftest = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/" + sub,
                            palm[index][1]);
                    if (ftest.exists()) {
                        // A file older than its listed date is deleted so it will be fetched
                        // again. The one name given by qio.dsecur here is replaced this way only
                        // when it is 5 bytes or smaller.
                        if (!palm[index][1].equals(qio.dsecur(new int[]{37135, 7703, 43380, 1111})) ||
                                ftest.length() <= 5) {
                            if (ftest.lastModified() < Getparam.timetick(Getparam.getdate(palm[index][2], 0))) {
                                ftest.delete();
                            }
                        }
                    }
                    if (!ftest.exists()) {
                        downfile(palm[index], sub, chain);
                        index++;
                        return;
                    }
                }
            }
            // The scan is finished: index is reset, and either the next directory starts or the
            // run ends.
            index = 0;
            if (chain) {
                boolean plugin = false;
                // step picks the directory, and plugin becomes the chain flag of that directory's
                // run. ttf therefore continues the chain only for a license run, and exchange
                // always ends it.
                switch (step) {
                    case 0:
                        sub = "plugins/";
                        plugin = true;
                        break;
                    case 1:
                        sub = "school/";
                        plugin = true;
                        break;
                    case 2:
                        sub = "ttf/";
                        plugin = license;
                        break;
                    case 3:
                        sub = "exchange/";
                        plugin = false;
                        break;
                }

                // For example, step 1 with language en gives school/en/.
                sub = sub + qio.getlanguage() + "/";

                File dirs = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/" + sub);
                if (!dirs.exists()) dirs.mkdirs();

                // Each directory's own palm.txt is fetched next, which restarts the cycle at index
                // 0.
                downfile(new String[]{"palm.txt", "palm.txt"}, sub, plugin);

                step++;
            } else {
                // License runs copy exchange ZIPs into drawings with a .kdr extension without
                // overwriting existing files, then delete the sources and that directory's
                // palm.txt.
                if (license) {
                    File dirs = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/drawings");
                    if (!dirs.exists()) dirs.mkdirs();

                    File fdir = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/exchange/" + qio.getlanguage());
                    String[] list = qio.dirlist(fdir, qio.typezip);
                    if (list != null) {
                        for (int i = 0; i < list.length; i++) {
                            File src = new File(fdir, list[i]);
                            File dst = new File(dirs, Getparam.settypfile(list[i], ".kdr"));
                            if (!dst.exists())
                                qio.CopyFile(src, dst);
                            src.delete();
                        }
                    }

                    new File(fdir, "palm.txt").delete();
                }

                try {
                    // Ends the run; the catch handles a receiver that is already unregistered.
                    yesdown = false;
                    Braromex.mContextMain.unregisterReceiver(downloadReceiver);
                    if (license && !nomessage)
                        qio.shortmes(Braromex.mContextMain.getString(R.string.MSG_Loaded_End), 4, true);
                } catch (Exception e) {
                    if (!nomessage)
                        qio.shortmes(e.toString(), true);
                }
                // Records whether hlp_asfitting.xml exists in the school folder for the current
                // language.
                Braromex.hlp_asfitting = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/school/" +
                        qio.getlanguage(), "hlp_asfitting.xml").exists();
            }
        } else {
            // Key mode handles a single file, so the receiver is removed first.
            release();
            SharedPreferences pref = Braromex.mActivityMain.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            RandomAccessFile f;

            try {
                f = new RandomAccessFile(name, "r");

                long len = f.length();
                // Bytes are packed two per value in the byte order of qio.reform, with a zero pad
                // for an odd length; 5 bytes give 3 values.
                int[] mas = new int[(int) (len + 1) / 2];
                long trn = pref.getLong(qio.dsecur(new int[]{32659, 1096}), 0);
                int i = 0, j = 0;
                while (i < len) {
                    qio.reform.put(0, f.readByte());
                    qio.reform.put(1, (i < len - 1 ? f.readByte() : 0));

                    mas[j] = ((int) qio.reform.getShort(0) & 0xffff);
                    i += 2;
                    j++;
                }
                f.close();
                char[] text = new char[128];
                // Pak.pakrun fills up to 128 chars of text and returns a length, which
                // Getparam.delbel recomputes.
                len = Pak.pakrun((int) len, mas, text, text.length, 5);

                len = Getparam.delbel ((int) len, text);

                // The 18 chars at the end start with two-digit day, month and year fields, read as
                // dd.mm.20yy.
                if (len > 20) {
                    String dkey = String.copyValueOf(text, (int) len - 18, 2) + "." +
                            String.copyValueOf(text, (int) len - 16, 2) + ".20" +
                            String.copyValueOf(text, (int) len - 14, 2);
                    tmdate td = Getparam.getdate(dkey, 0);
                    // A zero day, a month index above 11 or year 2000 is reported as a bad key.
                    if (td.tm_day == 0 || td.tm_mon > 11 || td.tm_yar == 2000) {
                        if (!nomessage)
                            qio.shortmes(Braromex.mContextMain.getString(R.string.MSG_ERRKEY) + "!!!");
                    } else {
                        long date = Getparam.timetick(td);
                        // For an expired key, if the stored date is later, the key's date goes
                        // into a second entry; then the reset at the end runs.
                        if (date < Getparam.time(null)) {
                            if (pref.getLong(qio.dsecur(new int[]{32659, 1096}), 0) > date) {
                                editor.putLong(qio.dsecur(new int[]{20209, 728}), date);
                            }
                            if (!nomessage)
                                qio.shortmes(R.string.MSG_BreakLicens);
                        } else {
                            // The text before the date, passed through strswp, gives the account
                            // number; a leading '+' also clears sku3D.
                            dkey = Getparam.strswp(String.copyValueOf(text, 0, (int) len - 18));
                            if (dkey.charAt(0) == '+') Braromex.sku3D = null;
                            else Braromex.sku3D = " ";

                            long did = Getparam.getLong(dkey, 0);
                            if (pref.getLong(qio.dsecur(new int[]{26468, 20344}), 0) != did) {
                                if (!nomessage)
                                    ComDgn.comdgn(R.string.MSG_ERRACC);
                            } else {

                                // Notes whether the flag was already set and the new key also
                                // clears sku3D, which decides below whether to announce.
                                boolean was3D = pref.getBoolean(qio.dsecur(new int[]{36372, 19}), false) && Braromex.sku3D == null;

                                dkey = name.getName();
                                // The key file's name up to ".txt" is stored along with the new
                                // date and flags.
                                dkey = dkey.substring(0, dkey.indexOf(".txt"));
                                editor.putString(qio.dsecur(new int[]{51698, 40910, 11}), dkey);
                                editor.putLong(qio.dsecur(new int[]{32659, 1096}), date);
                                editor.putBoolean(qio.dsecur(new int[]{36372, 19}), Braromex.sku3D == null);
                                editor.putInt(qio.dsecur(new int[]{26627, 768}), 0);
                                editor.putLong(qio.dsecur(new int[]{20209, 728}), 0);
                                editor.apply();
                                name.delete();
                                Braromex.skuPurchase = null;
                                Braromex.isAdBlock = false;

                                // The message is shown unless the flag was already set and the old
                                // and new tick values agree after division by 10000.
                                if (!was3D || trn / 10000 != date / 10000) {

                                    if (Braromex.sku3D == null) {
                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContextMain.getString(R.string.MSG_Evolvent);
                                    }
                                    ComDgn.comdgn(String.format(Locale.ROOT,
                                            Braromex.mContextMain.getString(R.string.MSG_Available),
                                            Getparam.strdate(Getparam.localtime(date))));
                                }

                                // Accepted key: switches to list mode and returns before the reset
                                // below.
                                keyinput = false;
                                yesdown = false;
                                return;
                            }
                        }
                    }
                } else {
                    if (!nomessage)
                        qio.shortmes(Braromex.mContextMain.getString(R.string.MSG_ERRKEY) + "!");
                }
            } catch (Exception e) {
                if (!nomessage) qio.shortmes(Braromex.mContextMain.getString(R.string.SYSTEM_MESSAGE) +
                        e.toString());
                return;
            }
            // Every other outcome except an exception clears the stored key date and flag and
            // deletes the key file.
            Braromex.skuPurchase = " ";
            editor.putLong(qio.dsecur(new int[]{32659, 1096}), 0);
            editor.putBoolean(qio.dsecur(new int[]{36372, 19}), false);
            editor.apply();
            name.delete();
        }
    }
}
