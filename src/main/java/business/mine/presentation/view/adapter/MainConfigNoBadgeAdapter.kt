/*
 * Binds MineConfigItemEntity rows with the same layout and icon rules as MainConfigAdapter. The
 * one difference is that the red dot view is hidden on every row, whatever showRedIcon holds.
 * Title and description are copied as they are, and the top spacer is hidden only at adapter
 * position 0.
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
 *个人中心配置适配器 无角标
 */
class MainConfigNoBadgeAdapter(data: MutableList<MineConfigItemEntity>?) : BaseQuickAdapter<MineConfigItemEntity, BaseViewHolder>(R.layout.adapter_main_config_view, data) {
    override fun convert(helper: BaseViewHolder, item: MineConfigItemEntity) {
        val tvName = helper.getView<TextView>(R.id.tv_main_config_name)
        val tvDescription = helper.getView<TextView>(R.id.tv_main_config_description)

        val ivImage = helper.getView<ImageView>(R.id.iv_main_config_icon)
        val ivRedBottom = helper.getView<ImageView>(R.id.iv_main_config_red_icon)
        val topView= helper.getView<View>(R.id.top_view)

        // Both branches hide ivRedBottom, so showRedIcon is never read here.
        if (item.id == "0") {
            ivImage.setImageResource(item.icon_local_id)
            ivRedBottom.visibility = View.GONE
        } else {
            ImageLoader.getInstance().loadImage(context, item.iconUrl, 0, ivImage)
            //红点是否显示
                ivRedBottom.visibility =View.GONE
        }


        //名称
        tvName.text = item.title
        //描述
        tvDescription.text = item.description

        // Setting the spacer in both branches clears the state a recycled holder kept from a row
        // at position 0.
        if (helper.adapterPosition==0){
            topView.visibility=View.GONE
        }else{
            topView.visibility=View.VISIBLE
        }
    }
}
