/*
 * Stand-in for Tencent mars xlog's Log facade (a native log library that does not run on this JVM
 * host). Only the members the app calls; log lines go to the implementation set with setLogImp.
 */
package com.tencent.mars.xlog;

import android.os.Build;

public class Log {

    /** What a log writer does for the facade. */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void d(String tag, String msg) {
        log(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Xlog.LEVEL_ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.log(level, tag, msg);
        }
    }

    /** The device and system, for the head of a log file. */
    public static String getSysInfo() {
        return "[] VERSION.RELEASE:[" + Build.VERSION.RELEASE + "] VERSION.SDK_INT:[" + Build.VERSION.SDK_INT
                + "] MANUFACTURER:[" + Build.MANUFACTURER + "] MODEL:[" + Build.MODEL + "]";
    }
}
