/*
 * Boots MainActivity on its Mine tab against the stub environment from MineTestEnv and checks what
 * the screen fetches, shows and starts. Each test first marks the user logged in; mineTab then
 * builds the activity with main_index 2 and returns the view of the fragment tagged mine. The
 * helpers read that view's text fields and the rows held by its RecyclerView adapters, or fire a
 * row's click listener directly. Results that arrive in the background are awaited with
 * MineTestEnv.waitFor, and started activities are taken one at a time with
 * MineTestEnv.nextStarted.
 */
package business.mine.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import business.mine.MineTestEnv;
import business.mine.R;
import business.mine.data.model.MineConfigItemEntity;
import business.mine.presentation.view.activity.EditStudentInfoActivity;
import business.mine.presentation.view.activity.MineStudentsActivity;
import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;
import cn.com.alvobex.meiyu.main.presentation.view.dialog.BusinessDialog;
import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's server work and the Mine tab it shows (parent 10001, app 3.0.0). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Kept so tearDown can wind the activity down; it stays null in a test that never builds the
     * screen.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        MineTestEnv.start();
    }

    /** The screen leaves the app's event bus, which outlives a test. */
    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy in lifecycle order, and only then
        // stops the environment the screen was talking to.
        if (screen != null) screen.pause().stop().destroy();
        MineTestEnv.stop();
    }

    private View mineTab() throws InterruptedException {
        // main_index 2 opens the main screen on the Mine tab, whose fragment is then looked up by
        // its tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_index", 2);
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Fragment mine = screen.get().getSupportFragmentManager().findFragmentByTag("mine");
        return mine.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<MineConfigItemEntity> rows(View root, int id) {
        // The unchecked cast gives the adapter's own data list, so a read after waitFor sees rows
        // the tab put in later.
        return ((BaseQuickAdapter<MineConfigItemEntity, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    private static List<String> titles(View root, int id) {
        List<String> titles = new ArrayList<>();
        for (MineConfigItemEntity row : rows(root, id)) titles.add(row.title);
        return titles;
    }

    private static void tapRow(View root, int id, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
        // Calls the item click listener with root as the clicked view, skipping the RecyclerView's
        // layout and touch handling; the row must exist at that position.
        adapter.getOnItemClickListener().onItemClick(adapter, root, position);
    }

    @Test
    public void mainScreenLoadsTheConfigTheRenewOfferAndThePopup() throws Exception {
        MineTestEnv.loggedIn();
        List<Object> renew = new ArrayList<>();
        // Collects every event dispatched with id 31; the test only waits for one to arrive.
        EventDispatcher.getInstance().register(31, renew::add);
        mineTab();
        // The main screen saves the downloaded config through SPUtils under path_personal_config;
        // once it holds the report row, the saved JSON array must have exactly 4 entries.
        MineTestEnv.waitFor(() -> SPUtils.getInstance("path_personal_config").getString("key_personal_config", "").contains("学习报告"));
        assertEquals(4, JSONArray.parseArray(SPUtils.getInstance("path_personal_config").getString("key_personal_config")).size());
        MineTestEnv.waitFor(() -> !renew.isEmpty());
        // After the event arrives, the passport container must be flagged to show the operation
        // message.
        assertTrue(PassportContainer.instance.getShowOperationMessage());

        // the update check (about 3.25 s after the start) finds no update: the operation popup
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof BusinessDialog); i++) {
            // Each pass moves the main looper's clock on by 100ms and sleeps 10ms for background
            // threads, so 100 passes cover up to 10s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof BusinessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stub server records the popup it handed out, so its state is polled until 301
        // appears among the shown popups.
        MineTestEnv.waitFor(() -> MineTestEnv.server.state("mine").getJSONObject("popups_shown").toJSONString().contains("301"));
    }

    @Test
    public void mineTabShowsTheStudentTheRowsTheRenewBannerAndTheLoginPrompt() throws Exception {
        MineTestEnv.loggedIn();
        View mine = mineTab();
        // The student's name arrives in the background, so it is awaited before the other fields
        // are read at once.
        MineTestEnv.waitFor(() -> "李小美".equals(text(mine, R.id.tv_user_name)));
        assertEquals("NO.S501", text(mine, R.id.tv_user_no));
        assertEquals("北京", text(mine, R.id.tv_user_city));
        assertEquals("一年级", text(mine, R.id.tv_user_gradle));

        mine.findViewById(R.id.ll_avatar_layout).performClick();    // my students, handed the student message
        Intent students = MineTestEnv.nextStarted();
        // The student list is started with the whole student message as a string extra.
        assertTrue(students.getStringExtra("student_info").contains("李小艺"));
        MineStudentsActivity list = Robolectric.buildActivity(MineStudentsActivity.class, students).setup().get();
        BaseQuickAdapter<?, ?> rowsOfStudents = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_list_students)).getAdapter();
        assertEquals(2, rowsOfStudents.getItemCount());
        // The edit URL is stored before the tap because the editor is started with this stored
        // value.
        SPUtils.getInstance("sp_course_config").put("edit_student_info_url", "https://h5.service.example/student/edit");
        // A fresh view given the edit icon's id is handed to the child click listener as the
        // clicked child of row 1.
        View edit = new View(list);
        edit.setId(R.id.iv_user_edit);
        rowsOfStudents.getOnItemChildClickListener().onItemChildClick(rowsOfStudents, edit, 1);
        Intent editor = MineTestEnv.nextStarted();
        assertEquals(EditStudentInfoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("https://h5.service.example/student/edit", editor.getStringExtra("url"));

        MineTestEnv.waitFor(() -> titles(mine, R.id.rv_config_view).contains("学习报告"));
        // Server rows and local rows end up in one list in this order; List.toString gives the
        // bracketed, comma-separated form compared here.
        assertEquals("[学习报告, 地址管理, 我的账户, 意见反馈, 账号设置, 作品集]", titles(mine, R.id.rv_config_view).toString());
        assertEquals("[资质证书]", titles(mine, R.id.rv_qualification).toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rv_qua_parent).getVisibility());

        // The renew banner appears only after its data loads, so its visibility is awaited.
        MineTestEnv.waitFor(() -> mine.findViewById(R.id.rl_old_user_message).getVisibility() == View.VISIBLE);
        assertEquals("续费享好礼", text(mine, R.id.tv_user_message));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_red).getVisibility());
        mine.findViewById(R.id.rl_old_user_message).performClick();
        // The tap clears the banner's red dot and then opens the renew page.
        assertEquals(View.GONE, mine.findViewById(R.id.view_red).getVisibility());
        Intent hybrid = MineTestEnv.nextStarted();
        assertTrue(hybrid.getComponent().getClassName().endsWith("CommonHybridActivity"));
        assertEquals("https://h5.service.example/renew", hybrid.getStringExtra("url"));

        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.rv_service_grid)).getAdapter();
        // Position 0 of the service grid opens the orders page in the hybrid screen.
        grid.getOnItemClickListener().onItemClick(grid, mine, 0);   // 我的订单
        Intent orders = MineTestEnv.nextStarted();
        assertTrue(orders.getComponent().getClassName().endsWith("CommonHybridActivity"));
        assertEquals("https://h5.service.example/nameiyu/order-list", orders.getStringExtra("url"));

        tapRow(mine, R.id.rv_config_view, 2);   // 我的账户
        assertEquals("business.mine.presentation.view.activity.MyAccountActivity",
                MineTestEnv.nextStarted().getComponent().getClassName());

        EventDispatcher.getInstance().dispatch(new Event(5242881, ""));    // logged out
        // The token is blanked as well as the event sent; the login and unlogin layouts are then
        // checked with no wait.
        SPUtils.getInstance("user_info").putStringRes("token", "");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_user_login).getVisibility());
        mine.findViewById(R.id.ll_avatar_layout).performClick();
        // While logged out, the same avatar tap opens the login screen instead of the student
        // list.
        assertTrue(MineTestEnv.nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void personalRowsKeepTheirBadgePerStudent() throws Exception {
        MineTestEnv.loggedIn();
        View mine = mineTab();
        MineTestEnv.waitFor(() -> titles(mine, R.id.rv_config_view).contains("学习报告"));
        // Row 0 comes from the server config with its badge set; row 1 is a local row.
        assertTrue(rows(mine, R.id.rv_config_view).get(0).showRedIcon);
        assertFalse(rows(mine, R.id.rv_config_view).get(1).showRedIcon);   // a local row has none

        tapRow(mine, R.id.rv_config_view, 0);   // 学习报告: its badge goes for this student
        // The tap clears row 0's badge at once, and dispatching event 32 afterwards does not bring
        // it back.
        assertFalse(rows(mine, R.id.rv_config_view).get(0).showRedIcon);
        EventDispatcher.getInstance().dispatch(new Event(32, null));
        assertFalse(rows(mine, R.id.rv_config_view).get(0).showRedIcon);
        assertTrue(rows(mine, R.id.rv_config_view).get(5).showRedIcon);  // 作品集 keeps its badge

        // Loading student 502's message switches the chosen student; the wait covers that
        // background load.
        PassportContainer.instance.loadMessage("502", false, null);    // another student
        MineTestEnv.waitFor(() -> "502".equals(com.alvobex.passportservicecontainer.StudentInfoManager.getInstance().getStudentId()));
        EventDispatcher.getInstance().dispatch(new Event(32, null));
        // Badges are kept per student, so after the switch event 32 shows row 0 badged again for
        // 502.
        assertTrue(rows(mine, R.id.rv_config_view).get(0).showRedIcon);
    }
}
