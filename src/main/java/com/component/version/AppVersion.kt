/*
 * Reads this app's version code and name from the package manager and joins them into one line for
 * the log header.
 */
package com.component.version

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object AppVersion {

    /**
     *  描述版本信息
     */
    fun describe(context: Context): String {
        // For example, code 12 and name 1.2.0 give "VERSION_CODE: 12  VERSION_NAME: 1.2.0".
        return "VERSION_CODE: ${getVersionCode(context)}  VERSION_NAME: ${getVersionName(context)}"
    }

    fun getVersionName(context: Context): String {
        val manager = context.packageManager
        var info: PackageInfo? = null
        try {
            // Flag 0 asks only for the basic package info, which holds both version fields.
            info = manager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Throws if the package info or its version name is null.
        return info!!.versionName!!

    }

    /**
     * 返回versionCode的值
     */
    fun getVersionCode(context: Context): Int {
        val manager = context.packageManager
        var info: PackageInfo? = null
        try {
            info = manager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return info!!.versionCode
    }
}
