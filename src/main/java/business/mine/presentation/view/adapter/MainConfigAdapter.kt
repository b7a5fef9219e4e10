/*
 * Binds each MineConfigItemEntity to one adapter_main_config_view row of the personal center list.
 * An id of "0" picks a bundled drawable and hides the red dot. Any other id loads the icon from
 * iconUrl and shows the dot only when showRedIcon is true. The top spacer is hidden only on the
 * first row.
 */
package business.mine.presentation.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import business.mine.R
import business.mine.data.model.MineConfigItemEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import service.imageload.ImageLoader

/**
 *
 *个人中心配置适配器
 */
class MainConfigAdapter(data: MutableList<MineConfigItemEntity>?) : BaseQuickAdapter<MineConfigItemEntity, BaseViewHolder>(R.layout.adapter_main_config_view, data) {
    override fun convert(helper: BaseViewHolder, item: MineConfigItemEntity) {
        val tvName = helper.getView<TextView>(R.id.tv_main_config_name)
        val tvDescription = helper.getView<TextView>(R.id.tv_main_config_description)

        val ivImage = helper.getView<ImageView>(R.id.iv_main_config_icon)
        val ivRedBottom = helper.getView<ImageView>(R.id.iv_main_config_red_icon)
        val topView = helper.getView<View>(R.id.top_view)

        // Example: an item with id "3" and showRedIcon true gets its icon from iconUrl and a
        // visible dot, while id "0" uses icon_local_id with no dot.
        if (item.id == "0") {
            ivImage.setImageResource(item.icon_local_id)
            ivRedBottom.visibility = View.GONE
        } else {
            ImageLoader.getInstance().loadImage(context, item.iconUrl, 0, ivImage)
            //红点是否显示
            ivRedBottom.visibility = if (item.showRedIcon) View.VISIBLE else View.GONE
        }


        //名称
        tvName.text = item.title
        //描述
        tvDescription.text = item.description

        // Both branches set the visibility, so a recycled row that moves away from position 0
        // shows its spacer again.
        if (helper.adapterPosition == 0) {
            topView.visibility = View.GONE
        } else {
            topView.visibility = View.VISIBLE
        }
    }
}
