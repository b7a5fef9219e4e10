/*
 * Builds the personal screen: a header that shows the logged-in student's details or a login
 * prompt, a grid of web entry points, a list that mixes four fixed local rows with
 * server-configured rows, a second list of qualification rows, and a renewal banner. onInit
 * registers for dispatcher events, binds views and builds the grid, then creates both adapters
 * before loadConfigItems fills configItems and qualificationItems from shared preferences and the
 * config service. Becoming visible, onResume and dispatched events re-run refreshLoginState,
 * refreshRenewBanner and loadConfigSections. updateRedDot recomputes the tab badge flag held in
 * PassportContainer and broadcasts event 33; each row's badge state is kept in the
 * "path_personal_config" preferences under the student id joined with the row id.
 */
package business.mine.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.mine.R;
import business.mine.data.model.CommonImageEntity;
import business.mine.data.model.MineBottomItemEntity;
import business.mine.data.model.MineConfigItemEntity;
import business.mine.data.model.UserRenewEntity;
import business.mine.presentation.view.adapter.MainConfigAdapter;
import business.mine.presentation.view.adapter.MainConfigNoBadgeAdapter;
import business.mine.presentation.view.adapter.MineServiceAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvobex.feedback.FeedManager;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgDetailEntity;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.mtj.StatisticsHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import service.inter.ServiceLocator;
import service.passport.PassportHelper;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.VersionUtils;

public class MineFragment extends BaseActivity implements View.OnClickListener, PassportContainer.Callback, EventListener {
    
    /**
     * View references filled by bindViews from rootView during onInit; they stay null until then,
     * so every refresh method depends on onInit having run first.
     */
    private LinearLayout llAvatarLayout;
    private ImageView myAvatar;
    private View userLoginLayout;
    private TextView userNameView;
    private TextView userNoView;
    private TextView userCityView;
    private TextView userGradeView;
    private LinearLayout unloginLayout;
    private TextView goLoginView;
    private RecyclerView serviceGrid;
    private View oldUserMessageLayout;
    private TextView userMessageView;
    private View redDotView;
    private RecyclerView configRecycler;
    private RecyclerView qualificationRecycler;
    private View qualificationParent;
    
    /**
     * Backs configAdapter. Because it is copy-on-write, clearDynamicItems can remove entries
     * inside a for-each loop: the iterator walks a snapshot, so no ConcurrentModificationException
     * is thrown.
     */
    private final CopyOnWriteArrayList<MineConfigItemEntity> configItems = new CopyOnWriteArrayList<>();
    /**
     * Backs qualificationAdapter. It is cleared and refilled in place so the adapter keeps the
     * same list reference across reloads.
     */
    private final ArrayList<MineConfigItemEntity> qualificationItems = new ArrayList<>();
    /**
     * Insertion order fixes the order of the four local rows, and the titles used as keys are how
     * a tapped row with id "0" finds its click action.
     */
    private final LinkedHashMap<String, MineBottomItemEntity> bottomItemMap = new LinkedHashMap<>();
    private MainConfigAdapter configAdapter;
    private MainConfigNoBadgeAdapter qualificationAdapter;
    /**
     * Set from event 31 only while logged in and cleared by event 5242881; while it is null the
     * banner stays hidden.
     */
    private UserRenewEntity renewEntity;
    private Context context;
    private boolean hidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Coming back into view re-reads login state and redraws the banner so the screen reflects
        // changes made while it was hidden.
        if (!hidden) {
            LogUtils.i("MineFragment-----onHiddenChanged--1-");
            refreshLoginState();
            refreshRenewBanner();
        } else {
            LogUtils.i("MineFragment-----onHiddenChanged--2-");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        // The same five codes must be unregistered in onDestroy; a code added here and not there
        // keeps this listener registered.
        EventDispatcher.getInstance().register(5242881, this);
        EventDispatcher.getInstance().register(5242880, this);
        EventDispatcher.getInstance().register(31, this);
        EventDispatcher.getInstance().register(32, this);
        EventDispatcher.getInstance().register(36, this);
        // Views must be bound before the grid and lists are set up, because both methods use the
        // RecyclerView fields.
        bindViews();
        setupGridEntries();
        setupLists();
    }

    private void bindViews() {
        this.llAvatarLayout = rootView.findViewById(R.id.ll_avatar_layout);
        this.myAvatar = rootView.findViewById(R.id.my_avatar);
        this.userLoginLayout = rootView.findViewById(R.id.rl_user_login);
        this.userNameView = rootView.findViewById(R.id.tv_user_name);
        this.userNoView = rootView.findViewById(R.id.tv_user_no);
        this.userCityView = rootView.findViewById(R.id.tv_user_city);
        this.userGradeView = rootView.findViewById(R.id.tv_user_gradle);
        this.unloginLayout = rootView.findViewById(R.id.ll_user_unlogin);
        this.goLoginView = rootView.findViewById(R.id.tv_go_login);
        this.serviceGrid = rootView.findViewById(R.id.rv_service_grid);
        this.oldUserMessageLayout = rootView.findViewById(R.id.rl_old_user_message);
        this.userMessageView = rootView.findViewById(R.id.tv_user_message);
        this.redDotView = rootView.findViewById(R.id.view_red);
        this.configRecycler = rootView.findViewById(R.id.rv_config_view);
        this.qualificationRecycler = rootView.findViewById(R.id.rv_qualification);
        this.qualificationParent = rootView.findViewById(R.id.rv_qua_parent);
    }

    /**
     * Rebuilds the main list from scratch: first the four local rows, each with id "0", then the
     * dynamic rows inserted among them by loadConfigSections, and finally the tab badge is
     * recomputed.
     */
    private void loadConfigItems() {
        configItems.clear();
        SPUtils config = SPUtils.getInstance("sp_course_config");
        int showMaster = config.getInt("show_master_classes");
        bottomItemMap.clear();
        bottomItemMap.put("地址管理", new MineBottomItemEntity(R.drawable.icon_mine_area, this::openAddressManage));
        bottomItemMap.put("我的账户", new MineBottomItemEntity(R.drawable.icon_mine_account, this::openBalanceAccount));
        bottomItemMap.put("意见反馈", new MineBottomItemEntity(R.drawable.icon_mine_feedback, this::openFeedback));
        bottomItemMap.put("账号设置", new MineBottomItemEntity(R.drawable.icon_mine_setting, this::openSettings));
        // Each local row gets only a title and a local icon and no url; a tap on it is resolved
        // through bottomItemMap, not through a url.
        for (Map.Entry<String, MineBottomItemEntity> entry : bottomItemMap.entrySet()) {
            MineConfigItemEntity item = new MineConfigItemEntity();
            item.id = "0";
            item.icon_local_id = entry.getValue().getIconId();
            item.title = entry.getKey();
            configItems.add(item);
        }
        loadConfigSections();
        updateRedDot();
    }

    /**
     * Removes every dynamic row, then merges two sources into the lists: personal items from
     * preferences, which carry a badge, and qualification items from the "dsmy_base_config"
     * config, which are filtered by show == 1. Each source has its own try block, so a parse
     * failure in one still lets the other load.
     */
    private void loadConfigSections() {
        clearDynamicItems();
        qualificationItems.clear();
//      个人配置
        try {
            SPUtils config = SPUtils.getInstance("path_personal_config");
            String personalConfig = config.getString("key_personal_config");
            LogUtils.d("----服务端下发的配置个人数据--personalConfig--" + personalConfig);

            // A missing preference or bad JSON throws into the catch below. Items added before the
            // failure stay in the lists, and the rest of the array is skipped.
            JSONArray personalConfigArray = JSON.parseArray(personalConfig);
            for (int i = 0; i < personalConfigArray.size(); i++) {
                Object jsonObject = personalConfigArray.get(i);
                MineConfigItemEntity configItem = JSONObject.parseObject(jsonObject.toString(), MineConfigItemEntity.class);
                // show_in_section 0 sends an item to the main list and 1 to the qualification
                // list; any other value drops it.
                switch (configItem.show_in_section) {
                    case 0:
                        addPersonalItem(configItem, configItems);
                        break;
                    case 1:
                        addPersonalItem(configItem, qualificationItems);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
//      配置资质
        try {
            String baseConfig = ServiceLocator.getInstance().getConfigService().getConfig("dsmy_base_config");
            LogUtils.d("----服务端下发的配置资质数据--qualification--" + baseConfig);
            JSONObject baseConfigObject = JSON.parseObject(baseConfig);
            JSONArray jsonArray = baseConfigObject.getJSONArray("my_item_config_android");
            for (int i = 0; i < jsonArray.size(); i++) {
                Object jsonObject = jsonArray.get(i);
                MineConfigItemEntity configItem = JSONObject.parseObject(jsonObject.toString(), MineConfigItemEntity.class);
                if (configItem.show != 1) {
                    continue;
                }
                switch (configItem.show_in_section) {
                    case 0:
                        addQualificationItem(configItem, configItems);
                        break;
                    case 1:
                        addQualificationItem(configItem, qualificationItems);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
//      更新
        if (qualificationItems.size() == 0) {
            qualificationParent.setVisibility(View.GONE);
        } else {
            qualificationParent.setVisibility(View.VISIBLE);
            qualificationAdapter.notifyDataSetChanged();
        }
        if (configAdapter != null) {
            configAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the item only when the app version is within [start_ver, end_ver]. A negative
     * show_index becomes 0, and an index beyond the end is clamped to the size. With 4 rows,
     * show_index 9 gives 4 (appended) and -1 gives 0 (front). Later inserts can push earlier ones
     * down, so the final positions depend on array order.
     */
    private void addQualificationItem(MineConfigItemEntity configItem, List<MineConfigItemEntity> dataList) {
        boolean isInRange = VersionUtils.instance.isInRange(configItem.start_ver, configItem.end_ver);
        if (isInRange) {
            int insertIndex = 0;
            if (configItem.show_index >= 0) {
                insertIndex = configItem.show_index;
            }
            if (insertIndex > dataList.size()) {
                insertIndex = dataList.size();
            }
            dataList.add(insertIndex, configItem);
        }
    }

    /**
     * Uses the same version check and index clamping as addQualificationItem. It also reads the
     * saved badge flag, which defaults to true, so a row the student has never tapped shows its
     * red icon.
     */
    private void addPersonalItem(MineConfigItemEntity configItem, List<MineConfigItemEntity> dataList) {
        boolean isInRange = VersionUtils.instance.isInRange(configItem.start_ver, configItem.end_ver);
        if (isInRange) {
            String studentId = StudentInfoManager.getInstance().getStudentId();
            // The key is plain string concatenation, e.g. student id "12" and row id "5" give
            // "125". onConfigItemClick and updateRedDot build the same key.
            String badgeKey = studentId + configItem.id;
            SPUtils config = SPUtils.getInstance("path_personal_config");
            configItem.showRedIcon = config.getBoolean(badgeKey, true);
            int insertIndex = 0;
            if (configItem.show_index >= 0) {
                insertIndex = configItem.show_index;
            }
            if (insertIndex > dataList.size()) {
                insertIndex = dataList.size();
            }
            dataList.add(insertIndex, configItem);
        }
    }

    // keeps only the local bottom items, whose id is "0"
    private void clearDynamicItems() {
        for (MineConfigItemEntity entry : configItems) {
            if (!"0".equals(entry.id)) {
                configItems.remove(entry);
            }
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        llAvatarLayout.setOnClickListener(this);
        oldUserMessageLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        LogUtils.i("MineFragment----onResume---刷新数据-");
    }

    /**
     * When logged in, it uses the cached student message if there is one. Otherwise it requests it
     * with this as the callback, so onSuccess renders the header later. When logged out, it shows
     * the login prompt.
     */
    private void refreshLoginState() {
        PassportHelper helper = PassportHelper.getInstance();
        boolean hasLogin = helper.isLoggedIn();
        if (hasLogin) {
            StudentMsgHolderEntity msgIncludeNet = StudentInfoManager.getInstance().loadStudentMsg();
            if (msgIncludeNet == null) {
                String studentId = StudentInfoManager.getInstance().getStudentId();
                PassportContainer.instance.loadMessage(studentId, false, this);
            } else {
                showStudent(StudentInfoManager.getInstance().loadStudentMsg());
            }
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Sets the tab flag to false as soon as any dynamic row still has its badge flag set.
     * Otherwise the flag is true when operation messages are off or a message is already marked.
     * Event 33 is dispatched in both cases.
     */
    private void updateRedDot() {
        for (int i = 0; i < configItems.size(); i++) {
            if (!"0".equals(configItems.get(i).id)) {
                String studentId = StudentInfoManager.getInstance().getStudentId();
                String badgeKey = studentId + configItems.get(i).id;
                SPUtils config = SPUtils.getInstance("path_personal_config");
                boolean isHasRedIcon = config.getBoolean(badgeKey, true);
                if (isHasRedIcon) {
                    PassportContainer.instance.setHasTabMessage(false);
                    EventDispatcher.getInstance().dispatch(new Event(33, null));
                    return;
                }
            }
        }
        // For example, with no pending row badges, showOperationMessage true and hasMessage false,
        // the result is !true || false = false.
        boolean isHasTabMsg = !PassportContainer.instance.getShowOperationMessage() || PassportContainer.instance.getHasMessage();
        PassportContainer.instance.setHasTabMessage(isHasTabMsg);
        EventDispatcher.getInstance().dispatch(new Event(33, null));
    }

    /**
     * Returns the stored URL only when it is non-empty and begins with "http". Otherwise it builds
     * a URL from defaultPath through the base API.
     */
    private String getH5Url(String key, String defaultPath) {
        SPUtils config = SPUtils.getInstance("sp_course_config");
        String url = config.getString(key, "");
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            LogUtils.d("WebViewUtils----服务端下发的配置url--getUrl--" + url);
            return url;
        }
        return ServiceTransfer.$().getBaseApi().buildH5Url(defaultPath);
    }

    /**
     * The span count equals the number of entries, so the one or two entries always fill a single
     * row.
     */
    private void setupGridEntries() {
        String orderUrl = getH5Url("order_url", "order-list");
        getH5Url("shopping_cart_url", "mine/shopping-cart");
        getH5Url("coupon_url", "coupon-list");
        String classTimesUrl = getH5Url("my_class_times_url", "");
        List<CommonImageEntity> list = new ArrayList<>();
        list.add(new CommonImageEntity("我的订单", R.drawable.icon_mine_order, orderUrl));
        if (!TextUtils.isEmpty(classTimesUrl)) {
            list.add(new CommonImageEntity("我的课次", R.drawable.icon_mine_class_times, classTimesUrl));
        }
        GridLayoutManager manager = new GridLayoutManager(context, list.size());
        serviceGrid.setLayoutManager(manager);
        serviceGrid.setNestedScrollingEnabled(false);
        MineServiceAdapter adapter = new MineServiceAdapter(list);
        serviceGrid.setAdapter(adapter);
        // The listener captures list so that onGridItemClick can bounds-check the position against
        // it.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                onGridItemClick(baseQuickAdapter, i, list);
            }
        });
    }

    /**
     * Adapters are created only when null, so re-running keeps them bound to the same lists.
     * loadConfigItems must come last, because loadConfigSections notifies qualificationAdapter
     * without a null check.
     */
    private void setupLists() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        configRecycler.setLayoutManager(manager);
        configRecycler.setNestedScrollingEnabled(false);
        if (configAdapter == null) {
            configAdapter = new MainConfigAdapter(configItems);
        }
        configRecycler.setAdapter(configAdapter);
        configAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                MineConfigItemEntity entity = (MineConfigItemEntity) baseQuickAdapter.getItem(i);
//            底部
                if ("0".equals(entity.id)) {
                    MineBottomItemEntity item = bottomItemMap.get(entity.title);
                    if (item == null) {
                        return;
                    }
                    MineBottomItemEntity.ClickAction itemClickAction = item.getItemClickAction();
                    if (itemClickAction != null) {
                        itemClickAction.apply();
                    }
                } else {
                    onConfigItemClick(entity, i);
                }
            }
        });
//      配置资质
        LinearLayoutManager qualificationManager = new LinearLayoutManager(getContext());
        qualificationRecycler.setLayoutManager(qualificationManager);
        qualificationRecycler.setNestedScrollingEnabled(false);
        if (qualificationAdapter == null) {
            qualificationAdapter = new MainConfigNoBadgeAdapter(qualificationItems);
        }
        qualificationRecycler.setAdapter(qualificationAdapter);
        qualificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Reads straight from the list that backs the adapter, so positions match what is
                // displayed.
                MineConfigItemEntity entity = qualificationItems.get(i);
                onQualificationClick(entity);
            }
        });
        loadConfigItems();
    }

    /**
     * Callback for the loadMessage request made in refreshLoginState.
     */
    @Override
    public void onSuccess(StudentMsgHolderEntity entity) {
        showStudent(entity);
    }

    /**
     * A failed load leaves the header as it was.
     */
    @Override
    public void onError(Exception e) {
    }

    /**
     * A null holder changes nothing. A holder without a student shows placeholder dashes and the
     * default avatar.
     */
    private void showStudent(StudentMsgHolderEntity entity) {
        if (entity == null) {
            return;
        }
        StudentMsgDetailEntity student = entity.getStudent();
        if (student != null) {
            showStudentInfo(student);
        } else {
            showGuestInfo();
        }
    }

    private void showStudentInfo(StudentMsgDetailEntity student) {
        this.userLoginLayout.setVisibility(View.VISIBLE);
        this.unloginLayout.setVisibility(View.GONE);
        this.userNameView.setText(StringUtils.null2Length0(student.getName()));
        String no = student.getStudent_no();
        // The number line is hidden when it is empty, so no bare "NO." prefix appears.
        if (no != null && no.length() > 0) {
            userNoView.setVisibility(View.VISIBLE);
            userNoView.setText("NO." + no);
        } else {
            userNoView.setVisibility(View.GONE);
        }
        this.userCityView.setText(StringUtils.null2Length0(student.getCity()));
        this.userGradeView.setText(StringUtils.null2Length0(student.getGrade()));
        // With no picture URL the default avatar is set directly instead of going through the
        // image loader.
        if (student.getPic() == null || student.getPic().length() == 0) {
            this.myAvatar.setImageResource(R.drawable.my_default_avatar);
        } else {
            ImageLoader.getInstance().loadImage(student.getPic(), 0, this.myAvatar);
        }
    }

    private void showGuestInfo() {
        this.userLoginLayout.setVisibility(View.VISIBLE);
        this.unloginLayout.setVisibility(View.GONE);
        this.userNameView.setText("");
        this.userNoView.setText("--");
        this.userCityView.setText("--");
        this.userGradeView.setText("--");
        this.myAvatar.setImageResource(R.drawable.my_default_avatar);
    }

    private void showLoginPrompt() {
        this.userLoginLayout.setVisibility(View.GONE);
        this.unloginLayout.setVisibility(View.VISIBLE);
        this.myAvatar.setImageResource(R.drawable.my_default_avatar);
    }

    /**
     * The banner is shown only when logged in, a renew entity is held, operation messages are on
     * and the link is non-empty. The red dot shows until hasMessage is set, which happens when the
     * banner is tapped.
     */
    private void refreshRenewBanner() {
        if (!PassportHelper.getInstance().isLoggedIn() || renewEntity == null) {
            this.oldUserMessageLayout.setVisibility(View.GONE);
            return;
        }
        boolean showOperationMessage = PassportContainer.instance.getShowOperationMessage();
        boolean hasMessage = PassportContainer.instance.getHasMessage();
        if (showOperationMessage && renewEntity.getLink_url() != null && renewEntity.getLink_url().length() > 0) {
            this.oldUserMessageLayout.setVisibility(View.VISIBLE);
            this.userMessageView.setText("" + renewEntity.getActivity_name());
            if (hasMessage) {
                this.redDotView.setVisibility(View.GONE);
            } else {
                this.redDotView.setVisibility(View.VISIBLE);
            }
        } else {
            this.oldUserMessageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users are sent to login with code 5242880. Logged-in users open the student
        // page with the cached message attached.
        if (v == this.llAvatarLayout) {
            if (!PassportHelper.getInstance().isLoggedIn()) {
                PassportHelper.getInstance().gotoLoginPage(true, 5242880);
            } else {
                StudentMsgHolderEntity info = StudentInfoManager.getInstance().loadStudentMsg();
                ARouter.getInstance().build("/user/students").withObject("student_info", info).navigation();
            }
        } else if (v == this.oldUserMessageLayout && renewEntity != null && !TextUtils.isEmpty(renewEntity.getLink_url())) {
            PassportContainer.instance.setHasMessage(true);
            updateRedDot();
            EventDispatcher.getInstance().dispatch(new Event(33, null));
            refreshRenewBanner();
            StatisticsHelper.onStatisticEvent(App.getInstance().app, "RE202-点击文字链", "点卡片击时");
            ServiceTransfer.$().getRouter().route(context, renewEntity.getLink_url() + "");
        }
    }

    /**
     * Ignores positions outside list. The login check comes before the url check, so a logged-out
     * tap always leads to login. Only the class-times entry logs a statistic before the web page
     * opens.
     */
    private void onGridItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, int i, List<CommonImageEntity> list) {
        if (list.size() > i && i >= 0) {
            if (!PassportHelper.getInstance().isLoggedIn()) {
                PassportHelper.getInstance().gotoLoginPage(true, 5242880);
                return;
            }
            CommonImageEntity entity = (CommonImageEntity) baseQuickAdapter.getItem(i);
            String url = entity.getUrl();
            if (TextUtils.isEmpty(url)) return;
            if ("我的课次".equals(entity.getTitle())) {
                StatisticsHelper.onStatisticEvent(App.getInstance().app, "RE501-点击我的课次按钮", "我的页点击按钮时");
            }
            ARouter.getInstance().build("/webview/hybrid")
                    .withString("url", url)
                    .withBoolean("is_display_back", true)
                    .navigation();
        }
    }


    /**
     * The badge is cleared and saved before the login check, so a tap while logged out still
     * removes the red icon. After that the tab badge is recomputed and only this row is redrawn.
     */
    private void onConfigItemClick(MineConfigItemEntity entity, int position) {
        String studentId = StudentInfoManager.getInstance().getStudentId();
        String badgeKey = studentId + entity.id;
        SPUtils config = SPUtils.getInstance("path_personal_config");
        config.putBoolean(badgeKey, false);
        updateRedDot();
        entity.showRedIcon = false;
        configAdapter.notifyItemChanged(position);
        if (!PassportHelper.getInstance().isLoggedIn()) {
            PassportHelper.getInstance().gotoLoginPage(true, 5242880);
            return;
        }
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            ServiceTransfer.$().getRouter().route(getContext(), entity.url);
        }
    }

    private void openSettings() {
        ARouter.getInstance().build("/user/setting").navigation();
    }

    private void onQualificationClick(MineConfigItemEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            ServiceTransfer.$().getRouter().route(getContext(), entity.url);
        }
    }

    /**
     * Checks login through the passport service rather than PassportHelper, and passes the session
     * token to the feedback page.
     */
    private void openFeedback() {
        if (ServiceTransfer.$().getPassport().isLogin()) {
            String token = ServiceTransfer.$().getPassport().getToken();
            FeedManager.getInstance().jumpWeb(token, "https://kefu.service.example/h5/serve?product_line=10031",
                    "cn.com.alvobex.meiyu.fileprovider");
        } else {
            ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
        }
    }

    private void openBalanceAccount() {
        if (!PassportHelper.getInstance().isLoggedIn()) {
            PassportHelper.getInstance().gotoLoginPage(true, 5242880);
        } else {
            ARouter.getInstance().build("/user/balanceAccount").navigation();
        }
    }

    private void openAddressManage() {
        if (!PassportHelper.getInstance().isLoggedIn()) {
            PassportHelper.getInstance().gotoLoginPage(true, 5242880);
        } else {
            String url = getH5Url("my_address_url", "coupon-list");
            ARouter.getInstance().build("/webview/hybrid")
                    .withString("url", url)
                    .withBoolean("is_display_back", true)
                    .navigation();
        }
    }

    /**
     * Event 32 reloads the configured rows. Event 31 stores a renew entity and 5242880 reloads the
     * student message, each only while logged in. Event 5242881 resets the header, the banner and
     * the cached student info.
     */
    @Override
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 32:
                loadConfigSections();
                updateRedDot();
                break;
            case 31:
                if (PassportHelper.getInstance().isLoggedIn()) {
                    Object data = event.getData();
                    if (data instanceof UserRenewEntity) {
                        renewEntity = (UserRenewEntity) data;
                    }
                }
                // The banner redraw runs 500 ms later on the banner view's handler, not at once.
                oldUserMessageLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRenewBanner();
                    }
                }, 500);
                break;
            case 5242880:
                if (PassportHelper.getInstance().isLoggedIn()) {
                    String studentId = StudentInfoManager.getInstance().getStudentId();
                    // No callback is passed, so this request does not itself update the header.
                    PassportContainer.instance.loadMessage(studentId, false, null);
                }
                break;
            case 5242881:
                showLoginPrompt();
                renewEntity = null;
                StudentInfoManager.getInstance().clear();
                oldUserMessageLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRenewBanner();
                    }
                }, 500);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(5242881, this);
        EventDispatcher.getInstance().unregister(5242880, this);
        EventDispatcher.getInstance().unregister(31, this);
        EventDispatcher.getInstance().unregister(32, this);
        EventDispatcher.getInstance().unregister(36, this);
    }

}
