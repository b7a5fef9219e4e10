/*
 * Uploads log files: it flushes the logger's buffer, zips the given files into one archive, then
 * posts the archive with its MD5, the token and the common parameters. The fields are set on each
 * upload call and then read by the coroutine and the network callbacks. Each outcome turns loading
 * off and sends a text to the listener, and the archive is deleted after the server replies or the
 * request fails.
 */
package com.component.upload

import component.net.NetHelper
import component.net.callback.NetWorkCallback
import component.net.request.Mapper
import component.toolkit.utils.FileUtils
import component.toolkit.utils.ZipUtils
import com.component.XLogger
import java.io.File
import uniform.custom.digest.FileDigestUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileUploader {
    /**
     * Path of the zip archive; it is written by zipFiles, posted, then deleted.
     */
    private lateinit var filePath: String
    private var useBackupUrl = false
    private lateinit var primaryUrl: String
    private lateinit var backupUrl: String
    private lateinit var listener: FileUploadCallback

    /**
     * Flushes the log, zips filePaths into zipPath and uploads the zip to primaryUrl (backupUrl
     * when useBackupUrl); the loading state and the result text go to the listener.
     */
    fun upload(
        filePaths: List<String>, zipPath: String, primaryUrl: String, backupUrl: String,
        useBackupUrl: Boolean, token: String, commonParams: MutableMap<String, String>,
        listener: FileUploadCallback
    ) {
        this.filePath = zipPath
        this.primaryUrl = primaryUrl
        this.backupUrl = backupUrl
        this.useBackupUrl = useBackupUrl
        this.listener = listener
        listener.showLoading(true)
        // The coroutine starts on the main thread; only the flush and zip steps move to the IO
        // thread.
        CoroutineScope(Dispatchers.Main).launch { uploadCoroutine(filePaths, token, commonParams) }
    }

    /** The MD5 of the file, in lower-case hex. */
    private fun hash(file: File): String = FileDigestUtils.md5(file)

    private fun postFile(token: String, commonParams: MutableMap<String, String>) {
        //上传文件
        val mappers: MutableList<Mapper<*, *, *>> = ArrayList()
        // The archive is sent as a single binary part named "file".
        mappers.add(Mapper("file", "application/octet-stream", filePath))
        // The hash lets the receiver check the archive; the backup URL is used only when
        // useBackupUrl is set.
        NetHelper.getInstance().doUploadFile()
            .param("hash", hash(File(filePath)))
            .params(commonParams)
            .addHeader("Authorization", token)
            .addFile(mappers)
            .url(if (useBackupUrl) backupUrl else primaryUrl)
            .buildEvent()
            .enqueue(object : NetWorkCallback<LogUpLoadEntity?>() {
                override fun onSuccess(bean: LogUpLoadEntity?) {
                    super.onSuccess(bean)
                    listener.showLoading(false)
                    // A reply counts as success only when it is present and its code is 200.
                    if (bean != null) {
                        if (bean.code == 200) {
                            listener.onMessage("上报成功")
                        } else {
                            listener.onMessage("上报失败")
                        }
                    } else {
                        listener.onMessage("上报失败")
                    }
                    // The archive is removed whatever the reply, so a new upload always zips
                    // afresh.
                    FileUtils.deleteFile(filePath)
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    FileUtils.deleteFile(filePath)
                    listener.showLoading(false)
                    listener.onMessage("上报失败")
                    FileUtils.deleteFile(filePath)
                }
            })
    }

    /**
     * Any exception while zipping is caught and reported as false, so the caller shows the retry
     * message.
     */
    internal suspend fun zipFiles(fileSrcPaths: List<String>, outFilePath: String): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            try {
                result = ZipUtils.zipFiles(fileSrcPaths, outFilePath)
            } catch (e: Exception) {
            }
            result
        }
    }

    /**
     * The flush runs asynchronously on the IO thread, so the main thread is not blocked.
     */
    internal suspend fun flushLogs() {
        withContext(Dispatchers.IO) {
            XLogger.flush(false)
        }
    }

    private suspend fun CoroutineScope.uploadCoroutine(
        filePaths: List<String>,
        token: String,
        commonParams: MutableMap<String, String>
    ) {

        val flushAction = async { flushLogs() }
        flushAction.await() //冲刷日志缓存必须放在前面，否则可能出现，压缩完毕后，上报文件不完善的问题。

        // Zipping starts only once the flush has finished, and it writes to filePath.
        val zipTask = async { zipFiles(filePaths, filePath) }
        val zipResult = zipTask.await()
        // The listener is called back on the main thread, whichever way the zip went.
        withContext(Dispatchers.Main) {
            if (!zipResult) {
                listener.showLoading(false)
                listener.onMessage("上传失败，请稍后重试...")
            } else {
                postFile(
                    token,
                    commonParams
                )
            }
        }
    }

}
