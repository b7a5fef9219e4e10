/*
 * Views the splash presenter fills, and callbacks it fires when an ad loads, finishes or is
 * absent.
 */
package cn.com.alvobex.meiyu.splash.presentation.contract

import android.widget.ImageView
import android.widget.TextView

/**
 * 开屏广告 Mvp View
 */
interface SplashView {
    val imageView: ImageView?
    val skipView: TextView?

    fun onAdLoaded()

    fun onCountdownFinished()

    fun onNoAd()
}
