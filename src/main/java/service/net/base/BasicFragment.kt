/*
 * Fragment base that owns the permission helper its subclasses set. It releases the helper in
 * onDestroy and forwards permission results to it after Fragment's own handling.
 */
package service.net.base

import android.view.View
import androidx.fragment.app.Fragment
import uniform.custom.utils.permission.PermissionHelper

abstract class BasicFragment : Fragment(), View.OnClickListener, BaseView {

  protected var permissionHelper: PermissionHelper? = null

  /**
   * The subclass view that BaseFragment wraps in its state layout.
   */
  abstract fun getContentView(): View

  override fun onDestroy() {
    super.onDestroy()
    permissionHelper?.release()
  }

  //部分功能特别注意此处的回调
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Results reach the helper only if a subclass assigned one.
    permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }
}
