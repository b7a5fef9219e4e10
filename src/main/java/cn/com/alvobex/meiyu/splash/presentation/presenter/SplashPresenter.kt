/*
 * Picks a splash ad from the remote JSON config and shows it. The first detail that matches the
 * channel and version is the only one used. If that detail is outside its time window, its image
 * is only preloaded and the view is told there is no ad. Otherwise Glide loads the image, and a
 * ready image reveals the skip view and starts a countdown that calls onCountdownFinished.
 * detachView clears the view and stops the timer.
 */
package cn.com.alvobex.meiyu.splash.presentation.presenter

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity
import cn.com.alvobex.meiyu.splash.presentation.contract.SplashView
import cn.com.alvobex.meiyu.splash.presentation.view.activity.SplashActivity
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import component.toolkit.helper.MarketChannelHelper
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import service.inter.ServiceLocator
import uniform.custom.utils.AppInfoUtils
import uniform.custom.utils.Kits
import kotlin.math.abs

class SplashPresenter(
    private val activity: SplashActivity,
    private var view: SplashView?
) {

    /**
     * Only set once the image is ready; null again after cancelCountDown.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set before the image loads, so it holds the chosen detail's url even if loading later fails.
     */
    var adUrl: String? = null
        private set

    /**
     * Width over height for the 1:1.4, 1:1.6 and 1:1.8 images, for example 1 / 1.6 = 0.625.
     */
    private val ratio14Value = 0.714
    private val ratio16Value = 0.625
    private val ratio18Value = 0.556

    private val ratio14Label = "1:1.4"
    private val ratio16Label = "1:1.6"
    private val ratio18Label = "1:1.8"

    fun loadAd() {
        try {
            // A parse error, or a null result that throws on the next line, ends in the catch and
            // onNoAd.
            val adConfigEntity = JSON.parseObject(ServiceLocator.getInstance().configService
                    .getConfig("dsmy_android_doushen_splash_config_new"), AdConfigEntity::class.java)
            val details = adConfigEntity.detail
            if (details == null || details.isEmpty() || !adConfigEntity.isConfigOpen) {
                view?.onNoAd()
                return
            }
            // tryShowAd returns true for any channel and version match, even an expired one, so
            // later details are never tried after it.
            for (detail in details) {
                if (tryShowAd(detail)) {
                    return
                }
            }
            view?.onNoAd()
        } catch (e: Exception) {
            view?.onNoAd()
            e.printStackTrace()
        }
    }

    /**
     * True means this detail settled the outcome; false only means channel or version did not
     * match.
     */
    private fun tryShowAd(detail: AdConfigEntity.Detail): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        val channelID = MarketChannelHelper.getInstance(App.getInstance().app).channelID
        val versionCode = AppInfoUtils.getPackageInfo(App.getInstance().app).versionCode
        val startVer = detail.start_ver ?: 0
        // A missing end_ver leaves the upper bound at 2000000000.
        val endVer = detail.end_ver ?: 2000000000
        if (detail.channel_id.contains(channelID)
                && detail.seconds > 0 && startVer <= versionCode && endVer >= versionCode) {
            val startTime = detail.start_time
            val endTime = detail.end_time
            // Times are compared in epoch seconds; for example start 1000, end 2000 and now 2500
            // is out of window.
            if (startTime > currentTime || endTime < currentTime) {
                // Caches the image for a later launch while this launch shows no ad.
                Glide.with(activity).load(detail.img?.let { pickImageUrl(it) }).preload()
                view?.onNoAd()
                return true
            }
            adUrl = detail.url
            // A detail with no img reports no ad.
            detail.img?.let { img ->
                showImage(pickImageUrl(img), detail.seconds)
            } ?: view?.onNoAd()
            return true
        }
        return false
    }

    private fun pickImageUrl(img: AdConfigEntity.Img): String? {
        // For example, 1080x2400 at density 3 gives 1080 / (2400 - 360) ≈ 0.529, which is nearest
        // 0.556, so img_1_18 is used.
        val ratioDegree = Kits.getScreenWidth(activity).toDouble() / (Kits.getScreenHeight(activity) - Kits.dp2px(120f))
        val oneOfFourteen = abs(ratioDegree - ratio14Value)
        val oneOfSixteen = abs(ratioDegree - ratio16Value)
        val oneOfEighteen = abs(ratioDegree - ratio18Value)
        val map = mapOf(ratio14Label to oneOfFourteen, ratio16Label to oneOfSixteen, ratio18Label to oneOfEighteen)
        val sortedList = map.entries.sortedBy { it.value }
        val result = when(sortedList[0].key) {
            ratio14Label -> img.img_1_14
            ratio16Label -> img.img_1_16
            ratio18Label -> img.img_1_18
            else -> img.img_1_16
        }
        LogUtils.e("zby img : $result")
        return result
    }

    private fun showImage(url: String?, seconds: Int) {
        // A null view or imageView loads nothing, and no callback follows.
        view?.let { splashView ->
            splashView.imageView?.let { imageView ->
                Glide
                    .with(activity)
                    .load(url)
                    .listener(ImageLoadListener(splashView, this, url, seconds))
                    .into(imageView)

            }
        }
    }

    /**
     * Keeps the view captured at load time, so its callbacks still reach that view after
     * detachView.
     */
    private class ImageLoadListener(
        private val view: SplashView,
        private val presenter: SplashPresenter,
        private val url: String?,
        private val seconds: Int) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean): Boolean {
            view.onNoAd()
            // Returning false lets Glide continue its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean): Boolean {
            // The skip view appears and the countdown starts only after a successful load.
            view.skipView?.visibility = View.VISIBLE
            view.onAdLoaded()
            presenter.startCountDown(seconds)
            return false
        }
    }

    private fun startCountDown(seconds: Int) {
        // The extra 600 ms makes the first tick read about seconds*1000+600, so 3 seconds shows "3
        // 跳过" first.
        countDownTimer = object : CountDownTimer((seconds * 1000).toLong() + 600, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 2600 ms shows 2.
                val sec = millisUntilFinished / 1000
                view?.skipView?.text = "$sec 跳过"
            }

            override fun onFinish() {
                view?.onCountdownFinished()
            }
        }.apply {
            start()
        }
    }

    /**
     * After the first call the timer is null, so repeat calls do nothing.
     */
    fun cancelCountDown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * Clearing the view first makes later timer callbacks do nothing.
     */
    fun detachView() {
        view = null
        cancelCountDown()
    }
}
