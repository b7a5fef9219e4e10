/*
 * Covers the My Students page of parent 10001 against the stub server's passport state. The tests
 * mark and switch the default student, reload after event 36, and recover from a failed first load
 * through the retry button. Rows are read and tapped through the BaseQuickAdapter directly rather
 * than by touch. A last test binds the student adapter by hand to check what a recycled row shows.
 */
package business.mine.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import business.mine.MineTestEnv;
import business.mine.R;
import component.event.Event;
import component.event.EventDispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import uniform.custom.widget.CommonPaddingView;

/** My students (parent 10001 with students 501, the default, and 502). */
@RunWith(RobolectricTestRunner.class)
public class MineStudentsTest {

    @Before
    public void setUp() throws Exception {
        MineTestEnv.start();
        MineTestEnv.loggedIn();
    }

    @After
    public void tearDown() {
        MineTestEnv.stop();
    }

    /**
     * Reads the row's entity from the adapter so the test checks data, not views.
     */
    private static StudentMsgListEntity row(RecyclerView list, int i) {
        return ((BaseQuickAdapter<StudentMsgListEntity, ?>) list.getAdapter()).getItem(i);
    }

    /**
     * Calls the adapter's item-click listener as a tap would, without dispatching touch events.
     */
    private static void tap(RecyclerView list, int i) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, i);
    }

    @Test
    public void listsTheStudentsMarksTheDefaultSwitchesItAndReloadsOnEvent36() throws Exception {
        // Waiting for 501 makes sure StudentInfoManager knows the default before the page reads it
        // to mark the selected row.
        PassportContainer.instance.loadMessage("", false, null);    // as the Mine tab has done
        MineTestEnv.waitFor(() -> "501".equals(StudentInfoManager.getInstance().getStudentId()));
        MineStudentsActivity page = Robolectric.buildActivity(MineStudentsActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_list_students);
        // The list loads asynchronously, so its rows exist only after this wait.
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(row(list, 0).isSelect());
        assertFalse(row(list, 1).isSelect());
        assertEquals("S502", row(list, 1).getNo());

        tap(list, 0);
        assertEquals("当前已经是默认学员", ShadowToast.getTextOfLatestToast());

        // Tapping another student must move the mark to it, clear the old row and update
        // StudentInfoManager's current id.
        tap(list, 1);
        MineTestEnv.waitFor(() -> row(list, 1).isSelect());
        assertFalse(row(list, 0).isSelect());
        assertEquals("502", StudentInfoManager.getInstance().getStudentId());

        // Edits the server's state in place: the second student of the first user. The new name
        // can only appear if event 36 makes the page ask the server again.
        JSONObject student = MineTestEnv.server.state("passport").getJSONArray("users").getJSONObject(0)
                .getJSONArray("students").getJSONObject(1);
        student.put("name", "李小艺（已改名）");
        EventDispatcher.getInstance().dispatch(new Event(36, null));
        MineTestEnv.waitFor(() -> "李小艺（已改名）".equals(row(list, 1).getName()));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        JSONObject parent = MineTestEnv.server.state("passport").getJSONArray("users").getJSONObject(0);
        // The removed list is kept so it can be put back before the retry.
        Object students = parent.remove("students");     // the server answers 404 "没有学员"
        MineStudentsActivity page = Robolectric.buildActivity(MineStudentsActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_list_students);
        CommonPaddingView state = page.findViewById(R.id.cpv_view);
        // Waits for view state 1 before the server's data is restored.
        MineTestEnv.waitFor(() -> state.getViewState() == 1);

        parent.put("students", students);
        ((ViewGroup) state.getChildAt(0)).getChildAt(2).performClick();   // retry
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // After a successful retry the state view reports 3.
        assertEquals(3, state.getViewState());
    }

    @Test
    public void aRecycledRowOfAStudentWithoutPictureShowsNoOtherAvatar() {
        // The entity has a name but no picture, which is the case under test.
        StudentMsgListEntity bare = new StudentMsgListEntity();
        bare.setName("李小艺");
        business.mine.presentation.view.adapter.MineStudentAdapter adapter =
                new business.mine.presentation.view.adapter.MineStudentAdapter(new java.util.ArrayList<>(java.util.Collections.singletonList(bare)));
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The row is created and bound by hand so its avatar can be preloaded as if it had shown
        // another student.
        com.chad.library.adapter.base.viewholder.BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        android.widget.ImageView avatar = row.getView(R.id.iv_user_image);
        avatar.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xff0000ff));   // the picture of the student it showed before
        adapter.onBindViewHolder(row, 0);
        // Binding a student without a picture must clear the image, not leave the earlier one.
        assertNull(avatar.getDrawable());
    }
}
