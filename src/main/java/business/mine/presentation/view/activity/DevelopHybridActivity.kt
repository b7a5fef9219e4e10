/*
 * Gives an internal debug screen where a tester types the settings of a hybrid web page and opens
 * it. initViews sets up routing injection, looks up the form views, prefills them from the field
 * defaults, and then wires the header and the go button. Each tap on the go button reads every
 * input back into the fields and turns the flag inputs into booleans with parseFlag. The button
 * then reads the fields through the getters and passes them as extras to the "/webview/hybrid"
 * route. The setters must therefore run before the route is built.
 */
package business.mine.presentation.view.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import business.mine.R

import com.alibaba.android.arouter.launcher.ARouter

import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.presenter.IDevelopHybridPresenterImpl
import uniform.custom.widget.CustomHeaderView

/**
 * 内部使用,调试、测试H5使用
 */
class DevelopHybridActivity : BaseAppCompatActivity<IDevelopHybridPresenterImpl>() {
    /**
     * Form views filled in by findViews; each stays null until initViews runs, which is why every
     * later use goes through a safe call.
     */
    private var headerView: CustomHeaderView? = null
    private var etTitle: EditText? = null
    private var etUrl: EditText? = null
    private var etNeedRefresh: EditText? = null
    private var etNeedLogin: EditText? = null
    private var etNeedShare: EditText? = null
    private var etHideHeader: EditText? = null
    private var etHeadcolor: EditText? = null

    private var goButton: TextView? = null

    /**
     * Prefilled as "0" in findViews, which parseFlag reads back as false, so the default matches
     * what the form first shows.
     */
    private var hideHeader: Boolean = false//不隐藏标题栏

    //hybrid页面的信息
    /**
     * 页面标题
     */
    private var title: String? = "test"
    /**
     * 页面url
     */
    private var url: String? = ""
    /**
     * 是否需要刷新功能
     */
    private var needRefresh: Boolean = true
    /**
     * 加载页面，是否需要登录才能加载
     */
    private var needLogin: Boolean = true
    /**
     * 是否需要分享功能
     */
    private var needShare: Boolean = true
    /**
     * 头部的颜色
     */
    private var headColor: String? = "FFFFFF"


    /**
     * These getters are what the go button's route builder reads, so they return the values the
     * setters stored on the latest tap, or the defaults before any tap.
     */
    fun getPageTitle(): String? {
        return title
    }

    fun setPageTitle(title: String) {
        this.title = title
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    fun isNeedRefresh(): Boolean {
        return needRefresh
    }

    fun setNeedLogin(needLogin: Boolean) {
        this.needLogin = needLogin
    }

    fun isNeedLogin(): Boolean {
        return needLogin
    }

    fun setNeedShare(needShare: Boolean) {
        this.needShare = needShare
    }

    fun isNeedShare(): Boolean {
        return needShare
    }

    fun setHideHeader(hideHeader: Boolean) {
        this.hideHeader = hideHeader
    }

    fun isHideHeader(): Boolean {
        return hideHeader
    }

    fun setHeadColor(headColor: String) {
        this.headColor = headColor
    }

    fun getHeadColor(): String? {
        return headColor
    }

    /**
     * Order matters: findViews must run before setClickListeners, because the listeners are
     * attached to the headerView and goButton it looks up.
     */
    override fun initViews(intent: Intent) {
        super.initViews(intent)
        ARouter.getInstance().inject(this)
        findViews()
        initListener()
        setClickListeners()
    }

    private fun findViews() {
        headerView = findViewById<CustomHeaderView>(R.id.custom_header_view)
        etTitle = findViewById<EditText>(R.id.et_title)
        etUrl = findViewById<EditText>(R.id.et_url)
        etNeedRefresh = findViewById<EditText>(R.id.et_needRefresh)
        etNeedLogin = findViewById<EditText>(R.id.et_needLogin)
        etNeedShare = findViewById<EditText>(R.id.et_needShare)

        etHideHeader = findViewById<EditText>(R.id.et_hideHeader)
        etHeadcolor = findViewById<EditText>(R.id.et_head_color)

        goButton = findViewById<TextView>(R.id.go)
        // Text inputs show the current field values, and the three feature flags show "1", which
        // parseFlag turns into true, matching their true defaults.
        etTitle?.setText(title)
        etUrl?.setText(url)
        etNeedRefresh?.setText("1")
        etNeedLogin?.setText("1")
        etNeedShare?.setText("1")

        etHideHeader?.setText("0")

        etHeadcolor?.setText(headColor)
    }

    fun parseFlag(text: String?): Boolean {
        // Only text that parses to exactly 1 gives true: "1", "01" or " 1" give true, "0" or "2"
        // give false, and empty or non-numeric text such as "yes" gives false.
        if (TextUtils.isEmpty(text) || text == null) {
            return false
        }
        return text.trim().toIntOrNull() == 1
    }

    /**
     * The layout is returned as a resource id boxed in Any.
     */
    override fun getLayout(): Any {
        return R.layout.activity_develop_hybrid
    }

    /**
     * 设置点击事件
     */
    private fun setClickListeners() {
        headerView?.tvCenterTitle?.setText("调试Hybrid")
        headerView?.ivLeft?.setOnClickListener { finish() }

        // Each tap re-reads all seven inputs, so an edit made after an earlier tap is picked up.
        // For example, etNeedLogin holding "0" sends login=false, and "yes" also gives false.
        goButton?.setOnClickListener {
            setPageTitle(etTitle?.text.toString())
            setUrl(etUrl?.text.toString())
            setNeedRefresh(parseFlag(etNeedRefresh?.text.toString()))
            setNeedLogin(parseFlag(etNeedLogin?.text.toString()))
            setNeedShare(parseFlag(etNeedShare?.text.toString()))

            setHideHeader(parseFlag(etHideHeader?.text.toString()))
            setHeadColor(etHeadcolor?.text.toString())
            // The receiving page must read these exact keys: title, url, refresh, login, share,
            // hideheader and head_color.
            ARouter.getInstance().build("/webview/hybrid")
                    .withString("title", this@DevelopHybridActivity.getPageTitle())
                    .withString("url", this@DevelopHybridActivity.getUrl())
                    .withBoolean("refresh", this@DevelopHybridActivity.isNeedRefresh())
                    .withBoolean("login", this@DevelopHybridActivity.isNeedLogin())
                    .withBoolean("share", this@DevelopHybridActivity.isNeedShare())

                    .withBoolean("hideheader", this@DevelopHybridActivity.isHideHeader())
                    .withString("head_color", this@DevelopHybridActivity.getHeadColor())
                    .navigation()
        }
    }

}
