/*
 * Base activity whose onCreate builds the screen in a fixed order. It optionally attaches a slide
 * layout, checks for a notch, and sets the content from getLayout as either a View or a layout ID.
 * It then handles the intent, wraps getLayoutView in a StateLayout, sets up permissions, notifies
 * the "activityLifeCycle" hook, gets the view model and binds its states, then runs initView and
 * initData. Later lifecycle callbacks are forwarded to the same hook. The notch callback lays the
 * window out behind a transparent status bar.
 */
package uniform.custom.base

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.statelayout.StateLayout
import component.interfaces.ComponentManager
import uniform.custom.base.status.LoadState
import uniform.custom.notch.NotchManager
import uniform.custom.notch.core.NotchInfo
import uniform.custom.notch.core.NotchListener
import uniform.custom.utils.ActivityHelper
import uniform.custom.utils.ContextHelper
import uniform.custom.utils.StatusBarUtil
import uniform.custom.utils.VersionUtils
import uniform.custom.utils.permission.PermissionCallback
import uniform.custom.utils.permission.PermissionHelper
import uniform.custom.widget.LoadingDialog2
import uniform.custom.widget.SlideLayout
import viewmodel.BaseViewModel

abstract class BaseLifeCycleVMActivity<VM : BaseViewModel> : BaseVMActivity(), NotchListener,
    PermissionCallback {

    /**
     * Stays null until onCreate resolves it.
     */
    private var viewModel: VM? = null
    private var savedState: Bundle? = null

    private var stateLayout: StateLayout? = null
    private val loadingDialog by lazy { LoadingDialog2(this) }

    private val submittedObserver by lazy {
        Observer<Boolean> {
            if (it) showLoadingDialog() else hideLoadingDialog()
        }
    }
    private val loadingStateObserver by lazy {
        Observer<LoadState> {
            when (it) {
                LoadState.LOADING -> stateLayout?.showLoading()
                LoadState.EMPTY -> stateLayout?.showEmpty()
                LoadState.NETERROR -> stateLayout?.showError()
                LoadState.CONTENT -> stateLayout?.showContent()
                else -> stateLayout?.showContent()
            }
        }
    }

    protected fun getStateLayout(): StateLayout? = stateLayout

    fun getViewModel(): VM? = viewModel

    /** The view the state layout wraps; null leaves the content unwrapped. */
    abstract fun getLayoutView(): View?

    override fun getContentView(): View? = getLayoutView()

    abstract fun loadData()

    /**
     * Empty and error retries rerun the subclass's loadData.
     */
    override fun onRetry() = loadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.init(this)
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        // Sliding is on unless a subclass overrides isSlideEnabled.
        if (isSlideEnabled()) SlideLayout(this).attach()
        NotchManager.getInstance().checkNotch(this, this)
        // Any value other than a View or an Int, such as null, leaves no content view set.
        val layout = getLayout()
        if (layout is View) {
            setContentView(layout)
        } else if (layout is Int) {
            setContentView(layout)
        }
        handleIntent(intent)
        // This runs after setContentView, so getLayoutView can return a view from the layout just
        // set.
        initStateLayout()
        permissionHelper = createPermissionHelper()
        permissionHelper?.setCallback(this)
        permissionHelper?.checkPermissions()
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle")
            .onCreate(this)
        // The view model class comes from VersionUtils for this activity. It is scoped to the
        // activity.
        viewModel = ViewModelProvider(this).get(
            VersionUtils.getViewModelClass(this)
        )
        // Observers attach before initView and initData, so states set there reach the dialog and
        // state layout once the activity is started.
        viewModel?.submitState
            ?.observe(this, submittedObserver)
        viewModel?.loadState?.observe(this, loadingStateObserver)
        initView()
        initData()
    }

    fun showLoadingDialog() {
        if (!loadingDialog.isShowing && !isFinishing) {
            loadingDialog.show()
        }
    }

    fun hideLoadingDialog() {
        if (loadingDialog.isShowing)
            loadingDialog.dismiss()
    }

    //异形屏回调
    override fun onNotchPropertyCallback(info: NotchInfo) {
        // On API 21 and above the content is drawn under a transparent status bar and onNotchReady
        // is called. On API 19 and 20 only the fullscreen flag is set and onNotchReady is not
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
            StatusBarUtil.setupStatusBar(this)
            onNotchReady()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window is torn down, so it is not leaked.
        hideLoadingDialog()
        super.onDestroy()
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle").onDestroy(this)
        ContextHelper.release(this)
    }

    override fun onRestart() {
        super.onRestart()
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle")
            .onRestart(this)
    }

    override fun onPause() {
        super.onPause()
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle").onPause(this)
    }

    override fun onStop() {
        super.onStop()
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle").onStop(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle")
            .onActivityResult(this, requestCode, resultCode, data)
    }

    private fun initStateLayout() {
        if (getContentView() != null) {
            // The !! only runs after the null check above, which calls getContentView a second
            // time.
            stateLayout = StateLayout((this)).config(retryAction = { onRetry() })
                .wrap(getContentView()!!)
        }
    }

    protected open fun isSlideEnabled(): Boolean = true
    protected open fun handleIntent(intent: Intent?) {}

    open fun onNotchReady() {}

    /**
     * Permission callbacks default to doing nothing.
     */
    override fun agreeHandlerNext() {}

    override fun refuseHandlerNext() {}

    open fun createPermissionHelper(): PermissionHelper? = null

    companion object {

    }
}
