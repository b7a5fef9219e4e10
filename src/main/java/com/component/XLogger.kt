/*
 * Sets up and wraps a native-backed file logger: the init block loads the native libraries once,
 * and open builds an asynchronous, compressed and encrypted file config under the app's external
 * files directory, then routes Log through a new Xlog. open must run before the debug, info and
 * error methods write to files. close, flush and the write methods all pass straight through to
 * the library's Log.
 */
package com.component

import android.content.Context
import android.os.Environment
import com.component.version.AppVersion
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

object XLogger {
    /**
     * Hex text passed unchanged as the config's pubkey, which the library uses to encrypt log
     * files.
     */
    private val publicKey =
        "8e7b68fdd8dcec305a3e5da3ddd5382060bbeaecbf7d68df54c90ad16f3e70bdb6327578554ac63ec13b540cc38a7ea54dccc25b0684beb962a4c49c2d59663a"
    private val libraryLoaded: Boolean

    /**
     * c++_shared is loaded before marsxlog so marsxlog can link against it. Any Throwable, such as
     * UnsatisfiedLinkError, leaves libraryLoaded false, unless the appender needs no native library.
     */
    init {
        libraryLoaded = try {
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")
            true
        } catch (ignored: Throwable) {
            Xlog.JAVA_APPENDER
        }
    }


    fun open(
        context: Context,
        debugMode: Boolean,
        namePrefix: String = "dsjy_log",
        maxFileSize: Long = 500000L,
        maxAliveTime: Long = 10 * 86400L
    ) {
        // Without a usable appender, open returns and leaves logging unconfigured.
        if (!libraryLoaded) return
        // Closes any earlier appender first, so calling open again reopens it with the new
        // settings.
        close()
        val config = Xlog.XLogConfig().apply {
            mode = Xlog.AppednerModeAsync
            // For example, package a.b writes to <external storage>/Android/data/a.b/files/xlog.
            logdir = Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + context.packageName + "/files/xlog"
            nameprefix = namePrefix
            pubkey = publicKey
            compressmode = Xlog.ZLIB_MODE
            compresslevel = 0
            cachedir = ""
            cachedays = 0
            // Debug builds log every level and echo to the console; otherwise only info and above
            // reach the file.
            if (debugMode) {
                level = Xlog.LEVEL_VERBOSE
                Xlog.setConsoleLogOpen(true)
            } else {
                level = Xlog.LEVEL_INFO
                Xlog.setConsoleLogOpen(false)
            }
        }
        // 设置日志文件大小上限500KB
        Xlog.setMaxFileSize(maxFileSize)

        // 设置本地日志保存最大天数，10 天
        Xlog.setMaxAliveTime(maxAliveTime)

        // The appender is opened only after the size and age limits are set, then Log is switched
        // to the new Xlog.
        Xlog.appenderOpen(config)
        Log.setLogImp(Xlog())
        // Each session begins with a separator header holding system info and the app version.
        info("====================\n\n", Log.getSysInfo())
        info("====================\n\n", AppVersion.describe(context))
        info("====================\n\n", "")
    }

    fun close() {
        Log.appenderClose()
    }

    fun flush(sync: Boolean) {
        Log.appenderFlush(sync)
    }

    fun debug(tag: String, content: String) {
        com.tencent.mars.xlog.Log.d(tag, content)
    }

    /**
     * Also callable from Java as a static method on XLogger.
     */
    @JvmStatic
    fun info(tag: String, content: String) {
        com.tencent.mars.xlog.Log.i(tag, content)
    }

    fun error(tag: String, content: String) {
        com.tencent.mars.xlog.Log.e(tag, content)
    }

    /**
     * Opens with the default prefix, the 500000-byte file cap and the 864000-second (ten-day)
     * lifetime.
     */
    fun init(context: Context, debugMode: Boolean) {
        open(context, debugMode)
    }
}
