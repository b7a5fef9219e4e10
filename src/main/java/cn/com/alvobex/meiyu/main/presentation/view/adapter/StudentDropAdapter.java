/*
 * Binds student entries into item_drop rows showing each student's name, with the same edge
 * padding as the grades list plus a case for a list of one.
 */
package cn.com.alvobex.meiyu.main.presentation.view.adapter;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.StudentDetailEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import component.toolkit.utils.DensityUtils;

import java.util.List;

public class StudentDropAdapter extends BaseQuickAdapter<StudentDetailEntity, BaseViewHolder> {
    public StudentDropAdapter(List<StudentDetailEntity> data) {
        super(R.layout.item_drop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentDetailEntity item) {
        // Checked before the position tests, so a single-row list gets dip2px(15) both top and
        // bottom. Without this check, position 0 would take the first-row branch and get only
        // dip2px(8) at the bottom.
        if (getData().size() == 1) {
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(15.0F),0,DensityUtils.dip2px(15.0F));
        }else if (helper.getAdapterPosition() ==0){
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(15.0F),0,DensityUtils.dip2px(8.0F));
        }else if (helper.getAdapterPosition() ==getData().size()-1){
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(8.0F),0,DensityUtils.dip2px(15.0F));
        }else {
            helper.getView(R.id.tv_title).setPadding(DensityUtils.dip2px(18.0F), DensityUtils.dip2px(8.0F),0,DensityUtils.dip2px(8.0F));
        }
        helper.setText(R.id.tv_title, item.getName());
    }


}
