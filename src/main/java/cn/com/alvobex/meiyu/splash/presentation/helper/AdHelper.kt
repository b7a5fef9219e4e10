package cn.com.alvobex.meiyu.splash.presentation.helper

import android.os.Handler
import business.interfaces.BusinessTransfer
import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity
import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity.Detail
import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity.Img
import cn.com.alvobex.meiyu.splash.presentation.view.dialog.StartupDialogManager
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.toolkit.helper.MarketChannelHelper
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import service.inter.ServiceLocator
import uniform.custom.activity.ActivityStack
import uniform.custom.utils.AppInfoUtils
import uniform.custom.utils.JsonUtils
import uniform.custom.utils.Kits
import kotlin.math.abs

/**
 * 开屏广告
 */
object AdHelper : EventListener {
    private var registered = false

    var dialog: StartupDialogManager? = null

    /**
     * 规则：在指定的页面中不弹窗
     */

    private val ratio14Value = 0.714
    private val ratio16Value = 0.625
    private val ratio18Value = 0.556

    private val ratio14Label = "1:1.4"
    private val ratio16Label = "1:1.6"
    private val ratio18Label = "1:1.8"

    private val handler = Handler()

    private var backgroundAt = 0L

    private class ShowDialogTask(private val detail: Detail) : Runnable {
        override fun run() {
            //二次判断是否已展示弹窗
            if (dialog != null && dialog!!.isShowing) {
                return
            }
            val activity = ActivityStack.getInstance().topActivity
            if (activity != null
                    && !buildExcludedActivities().contains(activity.javaClass.name)
                    && !activity.isFinishing && !activity.isDestroyed) {
                dialog = StartupDialogManager(activity, detail)
                dialog?.show()
            }
        }
    }


    /**
     * register 注册
     */
    fun register() {
        if (registered) {
            return
        }
        registered = true
        EventDispatcher.getInstance().addEventListener(5, this)
        EventDispatcher.getInstance().addEventListener(1002, this)
    }


    override fun onEvent(event: Event<*>?) {
        when(event?.type) {
            1002 -> {
                backgroundAt = System.currentTimeMillis()
                handler.removeCallbacksAndMessages(null)
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismissDialog()
                }
            }
            5 -> {
                val detail =findActiveAd()
                if (backgroundAt > 0 && detail != null && isAdEligible(detail)
                    &&(isInTimeWindow(detail))
                    && detail.backgroundSeconds > 0
                    && System.currentTimeMillis() - backgroundAt >= detail.backgroundSeconds * 1000L) {
                    if (dialog != null && dialog!!.isShowing){
                        return
                    }
                    handler.post(ShowDialogTask(detail))
                }
            }
        }
    }


    private fun buildExcludedActivities():List<String>{
        val excludeClazz = "business.video.replay.presentation.view.activity.RePlayActivity"

        //业务组件传输层
        val businessTransfer = BusinessTransfer.`$`()

        val liveBusiness = businessTransfer.liveBusiness

        val excludeLiveActivity = liveBusiness.liveActivityClass.name

        return listOf(excludeClazz,excludeLiveActivity)
    }


    fun findActiveAd():Detail?{
        val entity = fetchConfig();
        if (entity==null|| !entity.isConfigOpen || entity.detail== null || entity.detail!!.isEmpty()
        ){
            return null
        }

        entity.detail?.forEach {
            if (isInTimeWindow(it)) {
                return it
            }
        }
        entity.detail?.forEach{
            if (isBeforeStart(it)){
                return it
            }
        }
        return null
    }

    fun isAdEligible(detail: Detail): Boolean {
        if (detail.img == null) return false
        val versionCode = AppInfoUtils.getVersionCode(App.getInstance().app)
        val channelID = MarketChannelHelper.getInstance(App.getInstance().app).channelID
        val startVer = detail.start_ver ?: 0
        val endVer = detail.end_ver ?: 2000000000
        return detail.channel_id.contains(channelID) && detail.seconds > 0 && startVer <= versionCode && endVer >= versionCode
    }

    private fun isBeforeStart(detail: Detail?): Boolean {
        if (detail == null) return false
        val now = System.currentTimeMillis() / 1000
        return now < detail.start_time
    }

    /**
     * 是否在显示时间内
     */
    fun isInTimeWindow(detail: Detail):Boolean{
        val now = System.currentTimeMillis()/1000
        val startTime = detail.start_time
        val endTime = detail.end_time
        return startTime<=now && endTime>=now
    }


    /**
     * pickImageUrl 根据屏幕宽高比获取图片
     */
    fun pickImageUrl(imgs: Img): String? {
        val ratioDegree = Kits.getScreenWidth(App.getInstance().app).toDouble() / (Kits.getScreenHeight(App.getInstance().app) - Kits.dp2px(120f))
        val oneOfFourteen = abs(ratioDegree - ratio14Value)
        val oneOfSixteen = abs(ratioDegree - ratio16Value)
        val oneOfEighteen = abs(ratioDegree - ratio18Value)
        val map = mapOf(ratio14Label to oneOfFourteen, ratio16Label to oneOfSixteen, ratio18Label to oneOfEighteen)
        val sortedList = map.entries.sortedBy { it.value }
        return when (sortedList[0].key) {
            ratio14Label -> imgs.img_1_14
            ratio16Label -> imgs.img_1_16
            ratio18Label -> imgs.img_1_18
            else -> imgs.img_1_16
            }
    }

    /**
     * 服务端获取配置
     */
    fun fetchConfig(): AdConfigEntity? {
        try {
            val locator = ServiceLocator.getInstance()
            val config = locator.configService.getConfig("dsmy_android_doushen_splash_config_new")
            LogUtils.d("----服务端下发的配置数据--开屏广告--广告数据--$config")
            return JsonUtils.parseObject(config, AdConfigEntity::class.java)
        } catch (ignore: Exception) {
            return null
        }
    }


}
