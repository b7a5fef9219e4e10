/*
 * Binds grade entries into item_drop rows showing each grade's name. It pads the title so that the
 * first row gets extra space above and the last row extra space below, while inner rows use the
 * smaller value on both sides.
 */
package cn.com.alvobex.meiyu.main.presentation.view.adapter;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.GradesDetailEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import component.toolkit.utils.DensityUtils;

import java.util.List;

public class GradesDropAdapter extends BaseQuickAdapter<GradesDetailEntity, BaseViewHolder> {
    public GradesDropAdapter(List<GradesDetailEntity> data) {
        super(R.layout.item_drop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradesDetailEntity item) {
        // Left padding is dip2px(18) on every row and right is 0. With a single grade, position 0
        // matches this branch, so that one row gets dip2px(15) top but only dip2px(8) bottom.
        if (helper.getAdapterPosition() ==0) {
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(15.0F),0,DensityUtils.dip2px(8.0F));
        }else if (helper.getAdapterPosition() ==getData().size()-1){
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(8.0F),0,DensityUtils.dip2px(15.0F));
        }else {
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(8.0F),0,DensityUtils.dip2px(8.0F));
        }
        helper.setText(R.id.tv_title, item.getGrade_name());
    }
}
