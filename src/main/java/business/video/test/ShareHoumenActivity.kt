/*
 * Offers a screen where a logged-in user types course id, lesson id, video type and share source,
 * then opens ShareDialog with those values.
 */
package business.video.test

import business.video.R

import business.video.view.dialog.share.ShareDialog

import com.alvobex.passportservicecontainer.PassportContainer

import kotlinx.android.synthetic.main.activity_share_houmen.*

import uniform.custom.activity.BaseAppCompatActivity
import component.toolkit.utils.ToastUtils
import uniform.custom.utils.mvp.BasePresenter

class ShareHoumenActivity:BaseAppCompatActivity<BasePresenter>() {
    override fun getLayout(): Any? {
        return R.layout.activity_share_houmen
    }

    override fun initListener() {
        super.initListener()
        bt_share.setOnClickListener {
            if (validateInputs()){
                // The dialog takes course, lesson, title, video type, then source, so video type
                // comes before source here. The title is fixed and the icon is the mini-program
                // share drawable.
                ShareDialog(this, R.drawable.icon_minipro_share,et_course.text.toString(),et_lesson.text.toString(),"这堂课太精彩了，快来一起听！",et_video_type.text.toString(),et_source.text.toString()).show()

            }
        }

    }

    /**
     * Checks login first, then each field in turn. Only the first failure shows a toast. Fields
     * are checked only for emptiness, so whitespace passes.
     */
    fun validateInputs(): Boolean {
        if (!PassportContainer.isLoggedIn) {
            ToastUtils.t("请先登录")
            return false
        }
        if (et_course.text.isNullOrEmpty()) {
            ToastUtils.t("课程id不能为空")
            return false
        }
        if (et_lesson.text.isNullOrEmpty()) {
            ToastUtils.t("课节id不能为空")
            return false
        }
        if (et_source.text.isNullOrEmpty()) {
            ToastUtils.t("分享来源不能为空")
            return false
        }
        if (et_video_type.text.isNullOrEmpty()) {
            ToastUtils.t("视频类型不能为空")
            return false
        }

        return true
    }
}
