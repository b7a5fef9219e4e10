/*
 * Hosts the app's three main tabs, which are a course list, the user's courses and a personal
 * page, and switches between them by hiding all three fragments and showing one inside a single
 * fragment transaction. The selected index lives in currentIndex and is kept in sync from intent
 * extras, saved instance state and tab clicks. Once the startup dialogs are dismissed, or shortly
 * after a resume when none is showing, it schedules a delayed update check whose result the
 * presenter turns into a dialog. Bus events and the presenter's callbacks drive reloading of the
 * personal configuration and student details. Pressing back twice within two seconds tears the
 * whole process down.
 */
package cn.com.alvobex.meiyu.main.presentation.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import business.interfaces.BusinessTransfer;
import business.interfaces.IAppUpdateManager;
import business.mine.data.model.MineConfigEntity;
import business.mine.data.model.MineConfigItemEntity;
import business.mine.data.model.UserRenewEntity;
import business.mine.presentation.MineProvider;
import business.mine.presentation.view.fragment.MineFragment;

import cn.com.alvobex.meiyu.CourseConfigHelper;
import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;
import cn.com.alvobex.meiyu.main.presentation.contract.MineView;
import cn.com.alvobex.meiyu.main.presentation.presenter.MinePresenter;
import cn.com.alvobex.meiyu.main.presentation.view.ModuleProvider;
import cn.com.alvobex.meiyu.main.presentation.view.course.CourseFragment;
import cn.com.alvobex.meiyu.main.presentation.view.course.MyCourseFragment;
import cn.com.alvobex.meiyu.main.presentation.view.dialog.BusinessDialog;
import cn.com.alvobex.meiyu.splash.presentation.view.dialog.StartupDialogManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.mtj.StatisticsHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import service.passport.PassportHelper;
import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.activity.ActivityStack;
import uniform.custom.utils.VersionUtils;
import zwwl.business.update.force.presentation.presenter.ForceUpdatePresenter;

/**
 * Acts as the click listener for the tab bar, as the view that MinePresenter reports results to,
 * and as a listener for four event types on the global EventDispatcher.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, MineView, EventListener {
    /**
     * 0, 1 and 2 select courseFragment, myCourseFragment and mineFragment, with the tabSelect,
     * tabMyClass and tabMine views. No other value is valid.
     */
    protected int currentIndex = 0;
    //第二层级界面标识，由跳转参数传入
    protected String secLevelView = "";

    /**
     * Each fragment is created lazily by selectTab, or picked up in onAttachFragment when the
     * fragment manager restores it after recreation, so that it is never added twice.
     */
    private CourseFragment courseFragment;
    private MyCourseFragment myCourseFragment;
    private MineFragment mineFragment;

    private LinearLayout tabSelectLayout;
    private ImageView tabSelectIcon;
    private TextView tabSelectText;
    private LinearLayout tabMyClassLayout;
    private ImageView tabMyClassIcon;
    private TextView tabMyClassText;
    private LinearLayout tabMineLayout;
    private ImageView tabMineIcon;
    private TextView tabMineText;

    private MinePresenter presenter;//专门用于获取异步数据的中间人

    private long lastBackPressTime;//用户上次按下返回键的时间
    /**
     * Makes the update check run at most once per activity instance, whether the dismiss listener
     * or the delayed runnable in showStartupDialogs fires first.
     */
    private boolean startupTasksDone = false;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but startupTasksDone stops a second update check after the
        // first one has been scheduled.
        showStartupDialogs();
    }

    /**
     * 启动弹窗关闭后检查更新；没有弹窗展示时延迟检查更新
     */
    private void showStartupDialogs() {
        // 弹窗关闭后触发回调，开始检查更新
        StartupDialogManager.instance.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag is set before checkAppUpdate is called, so a later resume or the
                // pending 250 ms runnable will return early.
                if (!startupTasksDone) {
                    startupTasksDone = true;
                    checkAppUpdate();
                }
            }
        });

        // 弹窗展示中或该流程已执行，则不再重复
        if (StartupDialogManager.instance.isShowing() || startupTasksDone) {
            return;
        }

        // When no startup dialog is showing, the check is deferred by 250 ms and posted through a
        // view's handler. The resume state is checked again when the runnable runs, so nothing
        // happens if the page has gone to the background in the meantime.
        tabMineText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 再次检查生命周期状态，防止在延迟期间页面进入后台
                if (!isResumeState || startupTasksDone) {
                    return;
                }

                checkAppUpdate();
                startupTasksDone = true;//标识启动流程已执行
            }
        }, 250L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These four removals match the four registrations made in initViews; a type left out here
        // would keep this destroyed activity registered.
        EventDispatcher.getInstance().removeEventListener(5242884, this);
        EventDispatcher.getInstance().removeEventListener(5242880, this);
        EventDispatcher.getInstance().removeEventListener(33, this);
        EventDispatcher.getInstance().removeEventListener(5242881, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras, and ARouter injection is
        // run again against them.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // The main_index extra is read first and may then be overridden. For example, main_index 2
        // together with secLevelView "myCourse" ends on tab 1. A non-empty but unknown
        // secLevelView keeps index 2 but selects no tab.
        currentIndex = intent.getIntExtra("main_index", 0);
        selectTabFromIntent();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Values outside 0 to 2 are reset to 0 by restoreTabSelection before the tab is shown.
            currentIndex = savedInstanceState.getInt("main_index", 0);
            restoreTabSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The same "main_index" key is used for the intent extra read in onNewIntent.
            outState.putInt("main_index", currentIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        ARouter.getInstance().inject(this);
        EventDispatcher.getInstance().addEventListener(5242884, this);
        EventDispatcher.getInstance().addEventListener(5242880, this);
        EventDispatcher.getInstance().addEventListener(33, this);
        EventDispatcher.getInstance().addEventListener(5242881, this);
        findTabViews();
        //获取并缓存课程配置信息
        CourseConfigHelper.cacheCourseConfig();
        String studyCenterUrl = SPUtils.getInstance("sp_course_config").getString("my_course_url", "");
        LogUtils.d("WebViewUtils----服务端下发的配置url--my_course_url--" + studyCenterUrl);
        if (studyCenterUrl != null && studyCenterUrl.length() > 0 && (studyCenterUrl.startsWith("http") || studyCenterUrl.startsWith("https"))) {
            tabMyClassLayout.setVisibility(View.VISIBLE);
        } else {
            tabMyClassLayout.setVisibility(View.GONE);
        }

        // Tab selection happens before the presenter exists because it does not need it.
        // initPresenter must run before loadUserConfig, which calls methods on the presenter.
        restoreTabSelection();

        initPresenter();
        checkHotfix();//热更新
        loadUserConfig();//刷新个人中心配置
        initData();
    }

    /**
     * 根据传入的secLevelViewK选中指定tab：selectCourse、myCourse、mine
     */
    private void selectTabFromIntent() {
        // An empty secLevelView falls back to the current index. Each known value sets
        // currentIndex before selectTab, and selectTab writes it again anyway.
        if (!TextUtils.isEmpty(secLevelView)) {
            switch (secLevelView) {
                case "selectCourse":
                    currentIndex = 0;
                    selectTab(currentIndex);
                    break;
                case "myCourse":
                    currentIndex = 1;
                    selectTab(currentIndex);
                    break;
                case "mine":
                    currentIndex = 2;
                    selectTab(currentIndex);
                    break;
                default:
                    break;
            }
        } else {
            restoreTabSelection();
        }
    }

    /**
     * 加载用户配置信息
     */
    private void loadUserConfig() {
        // 加载个人中心配置
        presenter.loadConfig();
        // 已登录加载服务器信息
        if (PassportHelper.getInstance().isLoggedIn()) {
            // getStudentId is assumed non-null here. When it is empty, the student message is
            // fetched and saved first, and loadDetails then uses the newly saved id. A failed
            // fetch is ignored, so the details are not loaded.
            String studentId = StudentInfoManager.getInstance().getStudentId();
            if (studentId.length() == 0) {
                PassportContainer.instance.loadMessage("", false, new PassportContainer.Callback() {
                    @Override
                    public void onSuccess(StudentMsgHolderEntity entity) {
                        StudentInfoManager.getInstance().saveStudentMsg(entity);
                        presenter.loadDetails(StudentInfoManager.getInstance().getStudentId(), "dsmy_doushen_activity_my_config");
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });
            } else {
                // With an id already cached, the details request is sent at once with the same
                // config key used in the callback above.
                presenter.loadDetails(studentId, "dsmy_doushen_activity_my_config");
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All three tab layouts share this activity as their listener; onClick tells them apart by
        // comparing references.
        tabSelectLayout.setOnClickListener(this);
        tabMyClassLayout.setOnClickListener(this);
        tabMineLayout.setOnClickListener(this);
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    private void findTabViews() {
        tabMyClassLayout = findViewById(R.id.ll_tab_my_class);
        tabMyClassIcon = findViewById(R.id.iv_tab_my_class);
        tabMyClassText = findViewById(R.id.tv_tab_my_class);

        tabSelectLayout = findViewById(R.id.ll_tab_select);
        tabSelectIcon = findViewById(R.id.iv_tab_select);
        tabSelectText = findViewById(R.id.tv_tab_select);

        tabMineLayout = findViewById(R.id.ll_tab_mine);
        tabMineIcon = findViewById(R.id.iv_tab_mine);
        tabMineText = findViewById(R.id.tv_tab_mine);
    }

    //全局变量记录每次选中的tab，作为app视图重建时用于恢复选中的tab
    private void restoreTabSelection() {
        // Example: a restored value of 5 or -1 becomes 0, so the first tab is shown instead of
        // none.
        if (currentIndex < 0 || currentIndex > 2) {
            this.currentIndex = 0;
        }
        selectTab(currentIndex);
    }

    /**
     * Every call adds any fragment still missing, hides all three and shows only the one for the
     * index. An out-of-range index therefore leaves every fragment hidden and the tab highlight
     * unchanged. The tags "class_report", "select" and "mine" identify the fragments inside
     * layout_root.
     */
    private void selectTab(int index) {
        this.currentIndex = index;
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        if (courseFragment == null) {
            courseFragment = new CourseFragment();
            transaction.add(R.id.layout_root, courseFragment, "class_report");
        }
        transaction.hide(courseFragment);

        if (myCourseFragment == null) {
            myCourseFragment = new MyCourseFragment();
            transaction.add(R.id.layout_root, myCourseFragment, "select");
        }
        transaction.hide(myCourseFragment);

        if (mineFragment == null) {
            mineFragment = new MineFragment();
            transaction.add(R.id.layout_root, mineFragment, "mine");
        }
        transaction.hide(mineFragment);

        switch (index) {

            case 0:
                selectCourse(transaction);
                break;
            case 1:
                selectMyCourse(transaction);
                break;
            case 2:
                selectMine(transaction);
                break;
            default:
                break;
        }
        // commit schedules the transaction instead of running it immediately; the tab views,
        // however, were already updated synchronously by the select helpers.
        transaction.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A field is filled only while it is still null, so a fragment that selectTab already
        // created is not replaced by a later attach.
        if (courseFragment == null && fragment instanceof CourseFragment) {
            courseFragment = (CourseFragment) fragment;
        } else if (myCourseFragment == null
                && fragment instanceof MyCourseFragment) {
            myCourseFragment = (MyCourseFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    private void selectMyCourse(FragmentTransaction transaction) {
        // Each select helper shows one fragment in the shared transaction and passes exactly one
        // true flag, so exactly one tab is highlighted.
        transaction.show(myCourseFragment);
        updateTabState(false, true, false);
    }

    private void selectCourse(FragmentTransaction transaction) {
        transaction.show(courseFragment);
        updateTabState(true, false, false);

    }


    private void selectMine(FragmentTransaction transaction) {
        transaction.show(mineFragment);
        updateTabState(false, false, true);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already active does not rebuild the transaction. The personal
        // tab still calls refreshMineTab on every tap, even a repeated one.
        if (v == tabSelectLayout) {
            if (currentIndex != 0) {
                selectTab(0);
            }
        } else if (v == tabMyClassLayout) {
            if (currentIndex != 1) {
                selectTab(1);
            }
        } else if (v == tabMineLayout) {
            if (currentIndex != 2) {
                selectTab(2);
            }
            refreshMineTab();
        }
    }

    private void updateTabState(boolean selectSelected, boolean myClassSelected, boolean mineSelected) {

        // The icon and the text of each tab get the same flag, so their selected states always
        // agree.
        tabSelectIcon.setSelected(selectSelected);
        tabMyClassIcon.setSelected(myClassSelected);
        tabMineIcon.setSelected(mineSelected);

        tabSelectText.setSelected(selectSelected);
        tabMyClassText.setSelected(myClassSelected);
        tabMineText.setSelected(mineSelected);
    }

    /**
     * 重载点击返回键：2秒内连按两次返回键退出app
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e("触摸监听", "onKeyDown");
        // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and stores 10000.
        // A press at 11500 ms is 1500 ms later, which is not more than 2000, so the app exits. A
        // gap of exactly 2000 ms also exits. true is returned in both cases, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.t("再按一次返回桌面");

                lastBackPressTime = System.currentTimeMillis();
            } else {
                //点击两次返回功能，退出app
                exitApp();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出app
     */
    private void exitApp() {
        // The task is sent to the background and every tracked activity is finished before the
        // process is killed and the VM exits, so none of this method's callers resumes afterwards.
        moveAppToBackground();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }

    /**
     * 将app退到后台进入桌面
     */
    private void moveAppToBackground() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Only a non-finishing MainActivity on top of the stack is moved. moveTaskToBack(false)
        // acts only when the activity is the task root, so any other position needs true.
        if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof MainActivity) {
            if (topActivity.isTaskRoot()) {
                topActivity.moveTaskToBack(false);
            } else {
                topActivity.moveTaskToBack(true);
            }
        }
        ActivityStack.getInstance().finishAll();
    }

    //app更新相关
    private void checkAppUpdate() {
        // The check starts 3000 ms after it is triggered, for example 3250 ms after a resume with
        // no dialog showing. Both booleans reach presenter.showDialog as "1" or "0" strings.
        tabSelectLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                BusinessTransfer.$().getUpdate().checkUpdate(new IAppUpdateManager.UpdateManagerCallBack() {
                    @Override
                    public void updateCallBack(boolean result) {
                        boolean isForce = ForceUpdatePresenter.getInstance().isForceUpdate();
                        presenter.showDialog(result ? "1" : "0", isForce ? "1" : "0");
                    }
                });

            }
        }, 3000L);
    }

    private void checkHotfix() {
        // The hotfix check waits 2000 ms and is posted on the same view as the update check.
        tabSelectLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                BusinessTransfer.$().getHotfixService().checkNeedHotfix();

            }
        }, 2000L);
    }

    private void initPresenter() {
        // The activity passes itself as the MineView, so every presenter result comes back through
        // the on...Loaded and onError callbacks below.
        presenter = new MinePresenter(
                this,
                ModuleProvider.getExecutor(),
                ModuleProvider.createDialogUseCase(),
                ModuleProvider.createFreeVipUseCase(),
                ModuleProvider.createShowedUseCase(),
                ModuleProvider.createRenewUseCase(),
                MineProvider.createMineConfigUseCase()
        );
    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onDialogLoaded(CommonDialogEntity model) {
        BusinessDialog businessDialog = new BusinessDialog(this);
        // The business dialog cannot be dismissed by back or by an outside touch. Its numeric id
        // is turned into a string by concatenation before being acknowledged to the presenter.
        businessDialog.setInfo(model.getInfo()).setCancelable2(false).setTouchOutside(false).show();

        presenter.acknowledgeDialog(model.getId() + "");
        StatisticsHelper.onStatisticEvent(App.getInstance().app, "RE101-弹出活动h5", "弹出活动h5");
    }

    @Override
    public void onRenewLoaded(UserRenewEntity model) {
        // A null model or a version range that excludes the running version is ignored completely,
        // so the flag stays as it was and no event is sent.
        if (model == null || !VersionUtils.instance.isInRange(model.getStart_ver(), model.getEnd_ver())) {
            return;
        }
        // Only an is_show of exactly 1 turns the operation message on; any other value, such as 0
        // or 2, turns it off.
        if (model.getIs_show() == 1) {
            PassportContainer.instance.setShowOperationMessage(true);
        } else {
            PassportContainer.instance.setShowOperationMessage(false);
        }
        //刷新我的tab状态
        EventDispatcher.getInstance().dispatch(new Event(31, model));
        refreshMineTab();
    }

    @Override
    public void onConfigLoaded(MineConfigEntity model) {
        List<MineConfigItemEntity> list = model.list;
        // The item list is stored as a JSON string under key_personal_config, and event 32 then
        // passes on the whole model.
        SPUtils.getInstance("path_personal_config").put("key_personal_config", JSON.toJSONString(list));
        EventDispatcher.getInstance().dispatch(new Event(32, model));
    }

    //消息接收
    @Override
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        // Event 5242880 reloads the whole user configuration after 2000 ms, while 5242884 reloads
        // it at once. Event 5242881 reloads only the personal-page configuration, without the
        // student details.
        if (event.getType() == 5242880) {
            tabSelectLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserConfig();
                }
            }, 2000L);

        } else if (event.getType() == 5242884) {
            loadUserConfig();
        } else if (event.getType() == 33) {
            refreshMineTab();
        } else if (event.getType() == 5242881) {
            presenter.loadConfig();
        }
    }

    public void refreshMineTab() {
    }

    private void initData() {
    }
}
