/*
 * Wraps android.util.Log so each level method prints only while the DEBUG flag is on. When file
 * logging was enabled with a Context, each entry is also appended to log.txt in the app's external
 * files folder. writeFile queues those file writes onto one lazily created background
 * HandlerThread, so callers never wait on disk and entries land in the order they were posted.
 * setFileLogEnable has to run before any file output, since it sets the path the queued writers
 * read.
 */
package com.jy.coupon.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.jy.coupon.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    /**
     * Starts from the build type; setDebugMode can override it at run time, and while it is false
     * neither logcat nor the file receives anything.
     */
    private static boolean DEBUG = BuildConfig.DEBUG;

    private static boolean sFileLog = false;

    private static String sFileName;

    private static Handler sHandler;

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    public static void setFileLogEnable(Context context, boolean enable) {
        if (!enable) {
            sFileLog = false;
        } else {
            // Returns without touching sFileLog, so a null context leaves any earlier setting in
            // force.
            if (context == null) {
                Log.d("LogUtil", "context is null");
                return;
            }

            sFileLog = true;
            sFileName = new File(context.getExternalFilesDir(null), "log.txt").getAbsolutePath();
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
            if (sFileLog) {
                writeFile("I", tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
            if (sFileLog) {
                writeFile("E", tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
            if (sFileLog) {
                writeFile("D", tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        // The stack trace goes on its own line after the message, and the whole text is then
        // logged as one warning entry.
        w(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
            if (sFileLog) {
                writeFile("W", tag, msg);
            }
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
            if (sFileLog) {
                writeFile("V", tag, msg);
            }
        }
    }

    private static SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    /**
     * Synchronized so that concurrent first calls create only one HandlerThread and one Handler.
     */
    private static synchronized void writeFile(final String level, final String tag, final String log) {
        if (sHandler == null) {
            HandlerThread ht = new HandlerThread("log");
            ht.start();
            sHandler = new Handler(ht.getLooper());
        }

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(sFileName);
                // Nothing here creates log.txt in the external files folder, so entries are dropped
                // until it exists.
                if (!file.exists()) {
                    return;
                }

                long size = file.length();
                // The cap is 5 * 1024 * 1024 = 5,242,880 bytes; once the file passes it, every
                // later entry is dropped rather than rotated.
                if (size > 5 * 1024 * 1024) {
                    Log.d("Log", "log file too large");
                    return;
                }

                FileWriter out;
                try {
                    out = new FileWriter(file, true);
                    // Level is padded to 4 columns and tag to 20, so level "I" and tag "Net" give
                    // "I   Net" plus 17 spaces before the message; longer tags are not cut.
                    // sFormatter is used only on this single handler thread.
                    String msg = String.format("%s %-4s%-20s%s\r\n", sFormatter.format(new Date()), level, tag, log);
                    out.write(msg);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
