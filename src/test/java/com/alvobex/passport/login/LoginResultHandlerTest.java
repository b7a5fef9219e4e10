/*
 * Calls LoginResultHandler.handleLoginStatus with hand-built UserDetailBean answers and checks
 * where each login_status leads. Status 2 opens the student information page and stays logged out.
 * Status 4 opens nothing and keeps nothing. Status 200 stores the token and the parent name and
 * sends event 1118481. PassTestEnv starts the stub server and the passport module before each test
 * and stops the server after.
 */
package com.alvobex.passport.login;

import android.app.Activity;
import android.app.Application;

import com.alvobex.passport.PassTestEnv;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserInfoBean;
import com.alvobex.passport.presentation.view.activity.StudentInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.alvobex.passport.PassTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginResultHandlerTest {

    @Before
    public void setUp() throws Exception {
        PassTestEnv.start();
    }

    @After
    public void tearDown() {
        PassTestEnv.stop();
    }

    /**
     * Every answer shares student id 601 and the same parent name, so only the status and token
     * differ between calls.
     */
    private static UserDetailBean answer(int status, String token) {
        UserDetailBean detail = new UserDetailBean();
        detail.setLogin_status(status);
        detail.setToken(token);
        StudentsBean student = new StudentsBean();
        student.setId("601");
        detail.setStudent_info(student);
        UserInfoBean user = new UserInfoBean();
        user.setName("王家长");
        detail.setUser_info(user);
        return detail;
    }

    @Test
    public void theStatusDecidesWhereTheLoginGoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 2: the account has no student yet: the student page, still logged out
        LoginResultHandler.handleLoginStatus(activity, answer(2, ""), "13800000003");
        // Status 2 must start the student information page.
        assertEquals(StudentInformationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Status 2 must not log the user in, even though an answer was received.
        assertFalse(PassportManager.getInstance().isLoggedIn());
        // 4: an unknown number goes on to register; nothing is kept
        LoginResultHandler.handleLoginStatus(activity, answer(4, "t-new"), "13900000000");
        // Status 4 keeps nothing, although its answer carries the token t-new.
        assertFalse(PassportManager.getInstance().isLoggedIn());
        // Status 4 must not start any page either.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registered before the status 200 call so the event cannot be missed; the list collects
        // each event's data.
        List<Object> loggedIn = PassTestEnv.listen(1118481);
        LoginResultHandler.handleLoginStatus(activity, answer(200, "t-ok"), "13800000002");
        // The login completes asynchronously; await idles the main looper until the event has
        // arrived.
        await(() -> !loggedIn.isEmpty());
        assertTrue(PassportManager.getInstance().isLoggedIn());
        // The stored token and name are the ones from the answer.
        assertEquals("t-ok", PassportManager.getInstance().getToken());
        assertEquals("王家长", PassportManager.getInstance().getParentName());
    }
}
