/*
 * Binds each CommonImageEntity to an item_mine_service row, putting title in the name TextView and
 * iconResId on the image view.
 */
package business.mine.presentation.view.adapter

import android.widget.ImageView
import android.widget.TextView

import business.mine.R
import business.mine.data.model.CommonImageEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 **  服务适配器
 */
class MineServiceAdapter(data: MutableList<CommonImageEntity>?) : BaseQuickAdapter<CommonImageEntity, BaseViewHolder>(R.layout.item_mine_service, data) {

    override fun convert(helper: BaseViewHolder, item: CommonImageEntity) {
        val tvServerName = helper.getView<TextView>(R.id.tv_server_name)
        val ivServerImage = helper.getView<ImageView>(R.id.iv_server_image)
        // The icon is applied as the view's background, not its image source.
        ivServerImage.setBackgroundResource(item.iconResId)
        tvServerName.text = item.title
    }

}
