/*
 * Shows a dropdown popup that lists grade entries in a RecyclerView under an anchor view, with a
 * fixed size of 200 by 120 dp. Callers construct it, register an OnClickListener, feed rows
 * through setGrades and open it with show. Tapping a row passes the matching GradesDetailEntity to
 * the listener and then closes the popup. The adapter is shared between initViews, setGrades and
 * initListener, so whichever of them runs first creates or reuses it.
 */
package cn.com.alvobex.meiyu.main.presentation.view.popwindow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.GradesDetailEntity;
import cn.com.alvobex.meiyu.main.presentation.view.adapter.GradesDropAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import uniform.custom.widget.popup.BasePopup;

public class GradePop extends BasePopup {

    private RecyclerView recyclerView;
    private GradesDropAdapter gradeAdapter;
    /**
     * Stays null until setClickListener runs; taps still close the popup without notifying anyone.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.pop_content, null);
    }

    public GradePop(Context context) {
        super(context);
        // popupWindow is already available once super(context) returns, so the size can be set
        // here; sizes go through DensityUtils so they stay in dp.
        popupWindow.setWidth(DensityUtils.dip2px(200.0F));
        popupWindow.setHeight(DensityUtils.dip2px(120.0F));
    }

    @Override
    protected void initViews() {
        recyclerView = contentView.findViewById(R.id.rl_view);
        gradeAdapter = new GradesDropAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(gradeAdapter);
    }
    public void setGrades(List<GradesDetailEntity> grades) {
        // Creates and attaches the adapter on demand, so the list can be filled even if initViews
        // has not yet built one.
        if(gradeAdapter == null) {
            gradeAdapter = new GradesDropAdapter(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(gradeAdapter);
        }
        // setList replaces the whole list rather than appending.
        gradeAdapter.setList(grades);
    }

    @Override
    protected void initListener() {
        // Registers on gradeAdapter itself, so the adapter must already exist when this runs.
        gradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItemOrNull yields null for a position outside the list, which skips the
                // callback.
                GradesDetailEntity e =  gradeAdapter.getItemOrNull(position);
                if(clickListener != null && e != null) {
                    clickListener.onGradeSelected(e);
                }
                // Runs on every tap, even when the item was null or no listener was set.
                dismiss();

            }
        });
    }

    @Override
    public void show(View v) {
        // Drops the popup below the anchor, shifted 7 dp to the left and with no vertical offset.
        popupWindow.showAsDropDown(v, DensityUtils.dip2px(-7.0F), 0);
    }

    public interface OnClickListener {
        void onGradeSelected(GradesDetailEntity e);
    }
}
