/*
 * Receives loading-state changes and result text from an upload.
 */
package com.component.upload

interface FileUploadCallback {
    fun showLoading(show: Boolean)
    fun onMessage(msg: String)
}
