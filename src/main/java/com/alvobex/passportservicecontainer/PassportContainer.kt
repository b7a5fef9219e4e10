/*
 * Configures the passport library at startup, keeps per-student flags in the
 * "dsjy_sp_common_config" preferences, fetches student info and reacts to dispatched events.
 * Events reach onEvent only after init registers this object for ids 5242881 and 24. Id 5242881
 * wipes local login state. Id 24 logs out and opens the login page. loadMessage and
 * loadStudentMessageIfNeeded both go through requestMessage, which hands a MessageCallback to
 * ServiceHolder. On success that callback stores the entity in StudentInfoManager, may dispatch
 * event 5242884, notifies the caller and then dispatches event 28.
 */
package com.alvobex.passportservicecontainer

import android.app.Application
import com.alvobex.passport.PassportInit
import com.alvobex.passportservicecontainer.config.IgnoreCountLoader
import com.alvobex.passportservicecontainer.data.source.UserInfoDataSource
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.toolkit.utils.ResourceUtil
import component.toolkit.utils.SPUtils
import com.alvobex.passport.PassportManager
import service.passport.PassportHelper

/**
 * 用户模块全局单例
 */
object PassportContainer : EventListener {

    @JvmField
    val instance = this

    /**
     * This is the caller-facing result interface. Its onError accepts null, but MessageCallback
     * always forwards a non-null exception.
     */
    interface Callback {
        fun onSuccess(msgHolderEntity: StudentMsgHolderEntity)

        fun onError(e: Exception?)
    }

    fun init(app: Application) {
        PassportInit.init(
                app,
                false,
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                "",
                "",
                ""
        )
        // IgnoreCountLoader returns 0 if the remote config cannot be fetched or parsed.
        PassportManager.getInstance().setXPageTimes(IgnoreCountLoader.loadIgnoreCount())
        // The same colour is passed for both arguments.
        PassportManager.getInstance().saveThemeColors(
                ResourceUtil.getColor(R.color.color_main_theme),
                ResourceUtil.getColor(R.color.color_main_theme))
        PassportManager.getInstance().setStatusBarColorOpen(false)
        val list = ArrayList<String>()
        list.add("4000000000")
        PassportManager.getInstance().savePhoneNumList(list)
        PassportManager.getInstance().resetSettings()
        PassportManager.getInstance().setAgreementTitle("用户协议,隐私政策")
        PassportManager.getInstance().setAgreementUrl(
                "https://agreement.example/app/userAgreement," +
                        "https://agreement.example/app/privacy-agreement")
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(24, this)
    }

    /**
     * 是否有消息
     */
    val hasMessage
        get() = SPUtils.getInstance("dsjy_sp_common_config").getBoolean(
            StudentInfoManager.getInstance().studentId +
                    "is_has_message", false
        )


    /**
     * Each flag key is the current studentId plus a fixed suffix, so studentId "123" writes
     * "123is_has_tab_message" and every student has separate values.
     */
    fun setHasTabMessage(hasTabMessage: Boolean) {
        SPUtils.getInstance("dsjy_sp_common_config").putBoolean(
            StudentInfoManager.getInstance().studentId +
                    "is_has_tab_message", hasTabMessage
        )
    }

    fun setHasMessage(hasMessage: Boolean) {
        SPUtils.getInstance("dsjy_sp_common_config").putBoolean(
            StudentInfoManager.getInstance().studentId +
                    "is_has_message", hasMessage
        )
    }


    /**
     * 是否显示运营消息
     */
    var showOperationMessage
        get() = SPUtils.getInstance("dsjy_sp_common_config").getBoolean(
            StudentInfoManager.getInstance().studentId +
                    "is_show_operation_message", false
        )
        set(showOperationMessage) {
            // The setter writes the same key the getter reads, so a value only reads back while
            // studentId stays unchanged.
            SPUtils.getInstance("dsjy_sp_common_config").putBoolean(
                StudentInfoManager.getInstance().studentId +
                        "is_show_operation_message", showOperationMessage
            )
        }


    /**
     * 如果本地的个人信息为空，则重新拉取
     */
    fun loadStudentMessageIfNeeded() {
        //登录，但是个人信息为空，则拉取
        if (isLoggedIn && null == StudentInfoManager.getInstance().loadStudentMsg()) {
            // The result is only stored and announced through event 28, because there is no tab
            // event and no caller callback.
            requestMessage(StudentInfoManager.getInstance().studentId, 5242880, false, null)
        }
    }

    /**
     * 拉取个人信息
     */
    fun loadMessage(id: String,
                    hasTabMessage: Boolean,
                    callback: Callback?) {
        requestMessage(id, 5242880, hasTabMessage, callback)
    }

    fun requestMessage(studentId: String,
                       tag: Any,
                       hasTabMessage: Boolean
                       , callback: Callback?) {
        // Each request gets a new MessageCallback that carries its own tab flag, tag and caller
        // callback.
        ServiceHolder.getInstance().requestStudentMsg(studentId,
                MessageCallback(hasTabMessage, tag, callback))
    }

    /**
     * 清空登录状态
     */
    fun clearLoginState() {
        StudentInfoManager.getInstance().clear()
        PassportManager.getInstance().clearUserInfo()
    }


    class MessageCallback(
            private val hasTabMessage: Boolean,
            private val tag: Any,
            private var callback: Callback?
    ) : UserInfoDataSource.Callback {

        override fun onSuccess(msgHolderEntity: StudentMsgHolderEntity) {
            // The entity is saved before anyone is notified, so event listeners and the caller
            // already find it through StudentInfoManager.
            StudentInfoManager.getInstance().saveStudentMsg(msgHolderEntity)
            // 个人信息拉取成功之后发出消息红点显示与否
            if (hasTabMessage) {
                EventDispatcher.getInstance()
                        .dispatchEvent(Event(5242884, tag))
            }
            callback?.onSuccess(msgHolderEntity)

            // Event 28 follows every success, whatever hasTabMessage is, and it fires after the
            // caller's onSuccess.
            EventDispatcher.getInstance().dispatchEvent(Event(28, tag))
        }

        override fun onError(e: Exception) {
            // A failure saves nothing and dispatches no event. When callback is null, the failure
            // is dropped silently.
            callback?.onError(e)
        }
    }

    /**
     * 获取token
     */
    val token: String
        get() = PassportManager.getInstance().token

    val isLoggedIn: Boolean
        get() = PassportManager.getInstance().isLoggedIn

    override fun onEvent(event: Event<Any>?) {
        // A null event matches no branch and is ignored.
        when (event?.id) {
            5242881 -> {
                //账户状态改变，账户被清空
                clearLoginState()
            }
            24 -> {
                //登录失效（401/403）或页面要求重新登录：本地退出并去登录
                PassportHelper.getInstance().loggedOut()
                // This runs after loggedOut, so the login page opens with local login state
                // already cleared.
                PassportHelper.getInstance().gotoLoginPage(false, 5242880)
            }
        }
    }

}
