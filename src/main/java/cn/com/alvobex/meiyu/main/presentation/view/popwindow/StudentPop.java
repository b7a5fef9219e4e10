/*
 * Shows a dropdown popup that lists student entries in a RecyclerView anchored under a view. The
 * width is fixed at 200 dp and the height wraps its rows. Callers construct it, set an
 * OnClickListener, supply data through setStudents and call show with an anchor view. Tapping a
 * row passes the matching StudentDetailEntity to the listener and dismisses the popup. The single
 * studentAdapter is created in initViews, or lazily in setStudents, and initListener attaches the
 * tap handler to it.
 */
package cn.com.alvobex.meiyu.main.presentation.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.StudentDetailEntity;
import cn.com.alvobex.meiyu.main.presentation.view.adapter.StudentDropAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import uniform.custom.widget.popup.BasePopup;

public class StudentPop extends BasePopup {

    private RecyclerView recyclerView;
    private StudentDropAdapter studentAdapter;
    /**
     * Optional; while it is null, taps only dismiss the popup.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.pop_content, null);
    }

    public StudentPop(Context context) {
        super(context);
        popupWindow.setWidth(DensityUtils.dip2px(200.0F));
        // Unlike a fixed height, WRAP_CONTENT lets the popup grow with the number of student rows.
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        recyclerView = contentView.findViewById(R.id.rl_view);
        studentAdapter = new StudentDropAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(studentAdapter);
    }
    public void setStudents(List<StudentDetailEntity> students) {
        // Builds and attaches an adapter if none exists yet, so data can be supplied before
        // initViews has created one.
        if(studentAdapter == null) {
            studentAdapter = new StudentDropAdapter(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(studentAdapter);
        }
        // Replaces the displayed list in full with the given students.
        studentAdapter.setList(students);
    }

    @Override
    protected void initListener() {
        // Depends on studentAdapter being non-null at this point, since the listener is set
        // directly on it.
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // getItemOrNull returns null for an out-of-range position, and then the listener
                // is not called.
                StudentDetailEntity e =  studentAdapter.getItemOrNull(position);
                if(clickListener != null && e != null) {
                    clickListener.onStudentSelected(e);
                }
                // Closes the popup after every tap, whether or not a student was delivered.
                dismiss();

            }
        });
    }

    @Override
    public void show(View v) {
        // Anchors the popup below v, moved 7 dp left, with no vertical offset.
        popupWindow.showAsDropDown(v, DensityUtils.dip2px(-7.0F), 0);
    }

    public interface OnClickListener {
        void onStudentSelected(StudentDetailEntity e);
    }
}
