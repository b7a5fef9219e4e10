/*
 * Activity base that owns the permission helper subclasses set. It releases the helper on destroy
 * and forwards permission results to it after the framework's own handling.
 */
package uniform.custom.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import service.net.base.BaseView
import uniform.custom.utils.permission.PermissionHelper

abstract class BaseVMActivity : AppCompatActivity(), View.OnClickListener, BaseView {


  protected var permissionHelper: PermissionHelper? = null

  /**
   * Nullable here, so a null view leaves content unwrapped in the subclass.
   */
  abstract fun getContentView(): View?

  override fun onDestroy() {
    super.onDestroy()
    permissionHelper?.release()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * The empty default lets subclasses override onClick only when they use it.
   */
  override fun onClick(v: View?) {

  }
}
