/*
 * Base fragment that inflates the layout from getLayout, then in onViewCreated builds an optional
 * permission helper, gets the view model, runs initView, wraps the content view in a StateLayout
 * and binds the view model's loadState and submitState to it before initData. loadState switches
 * the StateLayout between loading, empty, error and content. submitState shows or hides a loading
 * dialog. Attach and detach are reported to the "fragmentLifeCycle" hook from ComponentManager.
 */
package service.net.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.statelayout.StateLayout
import component.interfaces.ComponentManager
import uniform.custom.base.status.LoadState
import uniform.custom.utils.ContextHelper
import uniform.custom.utils.VersionUtils
import uniform.custom.utils.permission.PermissionCallback
import uniform.custom.utils.permission.PermissionHelper
import uniform.custom.widget.LoadingDialog2
import viewmodel.BaseViewModel

abstract class BaseFragment<VM : BaseViewModel> : BasicFragment(), PermissionCallback {
  private var stateLayout: StateLayout? = null

  var viewModel: VM? = null

  /**
   * Created on first show or hide, using the host activity at that moment.
   */
  private val loadingDialog: LoadingDialog2 by lazy {
    LoadingDialog2(activity)
  }
  /**
   * A true submitState shows the dialog and a false one hides it.
   */
  private val submittedObserver
      by lazy {
        Observer<Boolean> {
          if (it) showLoadingDialog() else hideLoadingDialog()
        }
      }
  /**
   * Any state other than the four listed falls back to content. Nothing happens while stateLayout
   * is still null.
   */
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

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // Only a nonzero Int layout ID is inflated here. A View, null or 0 falls through to the
    // superclass implementation.
    if (getLayout() is Int && getLayout() != 0) {
      return inflater.inflate(getLayout() as Int, container, false)
    }
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ComponentManager.getInstance().getFragmentLifeCycle("fragmentLifeCycle").onAttach(
      activity, this.javaClass.simpleName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    permissionHelper = createPermissionHelper()
    permissionHelper?.setCallback(this)
    // Permissions are checked before the view model exists.
    permissionHelper?.checkPermissions()

    // ViewModelProvider(this) scopes the view model to the fragment, not its view, so it outlives
    // a recreated view.
    viewModel =
      ViewModelProvider(this).get(VersionUtils.getViewModelClass(this))
    initView()
    // The state layout is built before the observers attach and before initData, so states posted
    // during loading find a wrapper to switch.
    initStateLayout()
    // viewLifecycleOwner removes these observers when the view is destroyed, so a recreated view
    // registers them again without duplicates.
    viewModel?.loadState?.observe(viewLifecycleOwner, loadingStateObserver)
    viewModel?.submitState
      ?.observe(viewLifecycleOwner, submittedObserver)
    initData()
  }

  override fun onDestroy() {
    super.onDestroy()
    ContextHelper.release(context)
  }

  fun showLoadingDialog() {
    // Nothing is shown twice, and nothing is shown once the host activity is finishing.
    if (!loadingDialog.isShowing) {
      val activity = activity!!
      if (!activity.isFinishing) {
        loadingDialog.show()
      }
    }
  }

  fun hideLoadingDialog() {
    if (loadingDialog.isShowing)
      loadingDialog.dismiss()
  }

  override fun onDetach() {
    super.onDetach()
    ComponentManager.getInstance().getFragmentLifeCycle("fragmentLifeCycle").onDetach(
      activity, this.javaClass.simpleName)
  }

  private fun initStateLayout() {
    if (getContentView() != null) {
      // The retry action on the empty or error view calls onRetry.
      stateLayout = StateLayout(activity!!).config(retryAction = { onRetry() })
        .wrap(getContentView())
    }
  }

  /**
   * The default null skips permission handling entirely.
   */
  open fun createPermissionHelper(): PermissionHelper? = null
}
