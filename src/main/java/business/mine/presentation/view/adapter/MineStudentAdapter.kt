/*
 * Binds StudentMsgListEntity rows, with the isSelect flag choosing between two full styles of the
 * same row. A selected row gets the selected background, theme-colored text, the number, the
 * default label and the edit icon. An unselected row gets the normal background, grey text and the
 * select icon in their place. Name, number and city/grade text are then written, and the avatar
 * comes from pic or falls back to a bundled drawable.
 */
package business.mine.presentation.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import business.mine.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvobex.passportservicecontainer.data.model.StudentMsgListEntity

import component.toolkit.utils.StringUtils

import service.imageload.ImageLoader

class MineStudentAdapter(data: MutableList<StudentMsgListEntity>?) : BaseQuickAdapter<StudentMsgListEntity, BaseViewHolder>(R.layout.item_mine_student, data) {
    override fun convert(helper: BaseViewHolder, item: StudentMsgListEntity) {
        val rlBg  =  helper.getView<RelativeLayout>(R.id.item_user_layout)
        val ivImage  =  helper.getView<ImageView>(R.id.iv_user_image)
        val tvName = helper.getView<TextView>(R.id.tv_user_name)
        val tvNum = helper.getView<TextView>(R.id.tv_user_no)
        val tvInfo = helper.getView<TextView>(R.id.tv_user_info)
        val ivSelect = helper.getView<ImageView>(R.id.iv_user_select)
        val tvDefault = helper.getView<TextView>(R.id.tv_user_default)
        val ivEdit = helper.getView<ImageView>(R.id.iv_user_edit)
        //如果选中
        if (item.isSelect) {
            // Selected style: all three texts use the theme color, and the select icon is swapped
            // for the default label and edit icon.
            rlBg.setBackgroundResource(R.drawable.bg_item_student_selected)
            tvName.setTextColor(context.resources.getColor(R.color.color_main_theme))
            tvNum.setTextColor(context.resources.getColor(R.color.color_main_theme))
            tvInfo.setTextColor(context.resources.getColor(R.color.color_main_theme))
            tvNum.visibility = View.VISIBLE
            ivSelect.visibility = View.GONE
            tvDefault.visibility = View.VISIBLE
            ivEdit.visibility = View.VISIBLE
        } else {
            // Each branch sets every styled property, so a recycled row never keeps the
            // background, colors or visibility of its previous item.
            rlBg.setBackgroundResource(R.drawable.bg_item_student_normal)
            tvName.setTextColor(context.resources.getColor(R.color.color_666666))
            tvNum.setTextColor(context.resources.getColor(R.color.color_666666))
            tvInfo.setTextColor(context.resources.getColor(R.color.color_999999))
            tvNum.visibility = View.GONE
            ivSelect.visibility = View.VISIBLE
            tvDefault.visibility = View.GONE
            ivEdit.visibility = View.GONE
        }
        tvName.text = StringUtils.null2Length0(item.name)
        // The number is shown with a "NO." prefix and is visible only on the selected row.
        tvNum.text = "NO." + StringUtils.null2Length0(item.no)
        // Example: city "Hangzhou" and grade "Grade 3" give "Hangzhou | Grade 3".
        tvInfo.text = item.city + " | " + item.grade

        // Copying pic into a local val lets the null check smart-cast it, so the else branch
        // passes a non-null String to loadImage.
        val pic = item.pic
        // A null or empty pic falls back to the bundled avatar, set as the background, and clears
        // the picture a recycled row showed before; otherwise the image is loaded into ivImage.
        if (pic == null || pic.isEmpty()) {
            ivImage.setImageDrawable(null)
            ivImage.setBackgroundResource(R.drawable.my_default_avatar)
        } else {
            ImageLoader.getInstance().loadImage(pic, 0, ivImage)
        }
    }
}
