/*
 * Backs a list of String items with the item_mine_area layout. convert looks up the row's layout,
 * name, phone, area, default-check, edit and delete views by id. It sets no text, state or
 * listener on them, and the item string is not read.
 */
package business.mine.presentation.view.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import business.mine.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MineAreaAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine_area, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
         val itemServiceLayout = helper.getView<LinearLayout>(R.id.item_my_service_layout)
         val tvName = helper.getView<TextView>(R.id.tv_mine_name)
        val tvMyPhone =   helper.getView<TextView>(R.id.tv_my_phone)
        val  tvMyArea = helper.getView<TextView>(R.id.tv_my_area)
        val  ivCheckDefault =  helper.getView<ImageView>(R.id.iv_check_default)
        val tvCheckDefault =  helper.getView<TextView>(R.id.tv_check_default)
        val tvAreaEdit =   helper.getView<TextView>(R.id.tv_area_edit)
        val tvAreaDel =   helper.getView<TextView>(R.id.tv_area_del)
    }

}
