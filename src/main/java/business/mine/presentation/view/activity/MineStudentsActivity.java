/*
 * Lists the user's students and lets the user switch the default student or open the edit page.
 * Data comes either from studentEntity, injected from the route, or from
 * PassportContainer.loadMessage through StudentLoadCallback. Either way, showStudents marks the
 * current student and refills mStudents for the adapter. The screen registers for event type 36 in
 * initViews and drops it in onDestroy; that event, sent after a profile save, triggers a fresh
 * load. CommonPaddingView shows the loading, content or failure state, and its retry buttons rerun
 * loadStudentEntity.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.mine.R;
import business.mine.presentation.view.adapter.MineStudentAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;
import com.alvobex.passportservicecontainer.data.model.StudentMsgListEntity;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.ClickUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog3;

public class MineStudentsActivity extends BaseAppCompatActivity implements EventListener {
    /*********************** View **********************/
    private CustomHeaderView header;
    private CommonPaddingView cpv;
    private RecyclerView rvListStudents;
    /**
     * Backing list of the adapter; it is cleared and refilled as a whole in showStudents.
     */
    private ArrayList<StudentMsgListEntity> mStudents = new ArrayList();
    /**
     * Id of the student treated as current. It is set from StudentInfoManager on load and replaced
     * by the tapped id during a switch.
     */
    private String mCurrentStudentId = "";
    /**
     * Public because the ARouter injector writes it. It stays null until a route extra is parsed
     * or a load succeeds.
     */
    public StudentMsgHolderEntity studentEntity;
    private MineStudentAdapter mineStudentAdapter;



    @Override
    protected Object getLayout() { return R.layout.activity_mine_students; }
    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected  void initViews(Intent savedInstanceState){
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventDispatcher.getInstance().addEventListener(36,this);
        bindViews();
        initHeader();
        // The loading state is shown before the data source is chosen. An injected entity replaces
        // it at once, and a network load keeps it until the callback.
        cpv.setViewState(CommonPaddingView.STATE_LOADING);
        initRecycler();
        loadStudentEntity();
    }

    private void bindViews() {
        header = findViewById(R.id.custom_header_view);
        rvListStudents = findViewById(R.id.rv_list_students);
        cpv = findViewById(R.id.cpv_view);
    }
    private void initHeader() {
        if (header.tvCenterTitle != null) {
            header.tvCenterTitle.setText("我的学员");
        }
        if (header.ivLeft != null) {
            header.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private  void initRecycler(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineStudentsActivity.this);
        rvListStudents.setLayoutManager(linearLayoutManager);
        rvListStudents.setNestedScrollingEnabled(false);
        mineStudentAdapter = new MineStudentAdapter(mStudents);
        // Registers the edit icon so that its taps go to the child click listener instead of the
        // item click.
        mineStudentAdapter.addChildClickViewIds(R.id.iv_user_edit);
        rvListStudents.setAdapter(mineStudentAdapter);

        mineStudentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mStudents.size() > position && position >= 0) {
                    StudentMsgListEntity studentMsgListEntity = mStudents.get(position);
                    if (null != studentMsgListEntity) {
                        // The default student is read fresh from StudentInfoManager on each tap.
                        // Example: with default "A", tapping "A" only shows a toast. Tapping "B"
                        // shows the loading dialog and loads "B", and the list redraws with "B"
                        // selected once the callback succeeds.
                        String sid = StudentInfoManager.getInstance().getStudentId();
                        mCurrentStudentId = sid; //更新当前选中学员ID
                        if (null != sid && sid.equals(mStudents.get(position).getId())) {
                            ToastUtils.t("当前已经是默认学员");
                        } else {
                            mCurrentStudentId = mStudents.get(position).getId();
                            //学员切换
                            LoadingDialog3.showLoading(MineStudentsActivity.this, "努力加载中...");
                            PassportContainer.instance.loadMessage(mCurrentStudentId, true, new StudentLoadCallback());
                        }
                    }
                }
            }
        });
        mineStudentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_edit) {
                    gotoEditStudentInfo("editStudentInfo");
                }
            }

        });
    }
    /**
     * Guards run in order. Fast repeat taps are dropped, and a logged-out user is sent to the
     * login page. A missing edit URL in the "sp_course_config" preferences makes the tap do
     * nothing. Otherwise the edit page opens on "/user/editStudent" with that URL and check_login
     * "1".
     */
    private void gotoEditStudentInfo(String checkLogin) {
            if (ClickUtils.isFastClick()) return;
            if (ServiceTransfer.$().getPassport().isLogin()) {
                SPUtils sp = SPUtils.getInstance("sp_course_config");
                String myInfoUrl = sp.getString("edit_student_info_url", "");
                if (TextUtils.isEmpty(myInfoUrl)) {
                    return;
                }
                ARouter.getInstance()
                        .build("/user/editStudent")
                        .withString("url", myInfoUrl)
                        .withString("check_login", "1")
                        .navigation();
            } else {
                ServiceTransfer.$().getPassport().
                        gotoLoginPage(true, 5242880);
            }
    }


    /**
     * Once studentEntity is set, this only re-renders it; a network load happens only while it is
     * null.
     */
    private void loadStudentEntity () {
        mCurrentStudentId = StudentInfoManager.getInstance().getStudentId();
        if (null != studentEntity) {
            showStudents();
        } else {
            PassportContainer.instance.loadMessage(mCurrentStudentId, false, new StudentLoadCallback());
        }
    }

    private void showStudents() {
        // A null or empty student list shows the failure state. Example: current id "B" with
        // students A, B and C marks only B as selected; a null current id marks none.
        if (null != studentEntity.getStudents()
                && studentEntity.getStudents().size() > 0) {
            cpv.setViewState(CommonPaddingView.STATE_CONTENT);
            List<StudentMsgListEntity> students = studentEntity.getStudents();

            for (int i = 0; i < students.size(); i ++) {
                if (null != mCurrentStudentId && mCurrentStudentId.equals(students.get(i).getId())) {
                    students.get(i).setSelect(true);
                } else {
                    students.get(i).setSelect(false);
                }
            }
            mStudents.clear();
            mStudents.addAll(students);
            mineStudentAdapter.setList(mStudents);
        } else {
            cpv.setViewState(CommonPaddingView.STATE_FAIL);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both retry actions share loadStudentEntity.
        cpv.setPaddingViewListener(new CommonPaddingView.PaddingViewListener() {

            @Override
            public void onDisableNetViewClicked(View view) {
                loadStudentEntity ();
            }

            @Override
            public void onNewStyleBtnClicked(View v) {
                loadStudentEntity ();
            }

        });
    }


    @Override
    public void onEvent(Event event) {
        if (null == event) {
            return;
        }
        // Reloads by the default id from StudentInfoManager, not by mCurrentStudentId, and without
        // the loading dialog.
        if (event.getType() == 36) {
            final String sid = StudentInfoManager.getInstance().getStudentId();
            PassportContainer.instance.loadMessage(sid, false, new StudentLoadCallback());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the dispatcher from calling into this destroyed activity.
        EventDispatcher.getInstance().removeEventListener(36, this);
    }

    /**
     * Shared by all loads. A success with a null entity shows the failure state. An error shows
     * failure only when nothing has been loaded yet, so an earlier list stays visible. Both paths
     * dismiss the loading dialog.
     */
    private class StudentLoadCallback implements PassportContainer.Callback {
        @Override
        public void onSuccess(StudentMsgHolderEntity entity) {
            LoadingDialog3.dismissLoading(MineStudentsActivity.this);
            if (null != entity) {
                studentEntity = entity;
                showStudents();
            } else {
                cpv.setViewState(CommonPaddingView.STATE_FAIL);
            }
        }

        @Override
        public void onError(Exception e) {
            LoadingDialog3.dismissLoading(MineStudentsActivity.this);
            if (null == studentEntity) {
                cpv.setViewState(CommonPaddingView.STATE_FAIL);
            }
        }
    }

}
