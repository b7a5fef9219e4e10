/*
 * Stand-in for Tencent mars xlog's Xlog appender (native in the real library). It writes plain
 * text lines from Java into <logdir>/<nameprefix>_<yyyyMMdd>[_n].xlog: lines below the configured
 * level are dropped, a file that reaches the maximum size is followed by the next numbered one, and
 * files older than the maximum alive time are deleted on open. Lines are buffered until a flush
 * or close. The key and compression settings are kept but not applied.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    /** This appender writes from Java: it needs no native library. */
    public static final boolean JAVA_APPENDER = true;

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
    public static final int ZLIB_MODE = 0;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};
    private static final int BUFFER_LIMIT = 16 * 1024;

    public static class XLogConfig {
        public int level = LEVEL_INFO;
        public int mode = AppednerModeAsync;
        public String logdir;
        public String nameprefix;
        public String pubkey = "";
        public int compressmode = ZLIB_MODE;
        public int compresslevel = 0;
        public String cachedir;
        public int cachedays = 0;
    }

    private static boolean consoleLogOpen;
    private static long maxFileSize = 0;
    private static long maxAliveTimeSeconds = 10 * 86400L;
    private static XLogConfig config;
    private static final StringBuilder buffer = new StringBuilder();

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void setMaxAliveTime(long seconds) {
        maxAliveTimeSeconds = seconds;
    }

    public static synchronized void appenderOpen(XLogConfig logConfig) {
        config = logConfig;
        buffer.setLength(0);
        File dir = new File(logConfig.logdir);
        dir.mkdirs();
        File[] files = dir.listFiles();
        long oldest = System.currentTimeMillis() - maxAliveTimeSeconds * 1000L;
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(logConfig.nameprefix) && file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        synchronized (Xlog.class) {
            if (config == null || level < config.level) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            String line = "[" + LEVEL_NAMES[Math.max(LEVEL_VERBOSE, Math.min(level, LEVEL_ERROR))] + "][" + time + "][" + tag + "] " + msg + "\n";
            if (consoleLogOpen) {
                android.util.Log.println(android.util.Log.INFO, tag, msg);
            }
            buffer.append(line);
            if (config.mode == AppednerModeSync || buffer.length() >= BUFFER_LIMIT) {
                writeBuffer();
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            writeBuffer();
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            writeBuffer();
            config = null;
        }
    }

    /** The file lines go to now: today's, or its next numbered one once it is full. */
    static File currentFile(XLogConfig logConfig) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logConfig.logdir, logConfig.nameprefix + "_" + day + ".xlog");
        for (int n = 1; maxFileSize > 0 && file.length() >= maxFileSize; n++) {
            file = new File(logConfig.logdir, logConfig.nameprefix + "_" + day + "_" + n + ".xlog");
        }
        return file;
    }

    private static void writeBuffer() {
        if (config == null || buffer.length() == 0) {
            return;
        }
        try (OutputStream out = new FileOutputStream(currentFile(config), true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            buffer.setLength(0);
        } catch (IOException e) {
            // The folder cannot be written: the lines stay buffered for the next flush.
        }
    }
}
