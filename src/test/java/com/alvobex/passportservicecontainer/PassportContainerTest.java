/*
 * Checks that a stored token the server rejects ends the session. With user_info's token set to
 * t-expired, loadStudentMessageIfNeeded leads to LoginActivity being started, isLoggedIn returning
 * false and no student message being kept; next(app) from AppTest supplies the started intent.
 */
package com.alvobex.passportservicecontainer;

import android.app.Application;

import com.alvobex.passport.presentation.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import component.toolkit.utils.SPUtils;
import start.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PassportContainerTest extends AppTest {

    /** The server answers 401 for a token it no longer knows (event 24). */
    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheLoginAndOpensTheLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is written straight into the user_info store, so no login is needed to set up
        // an expired session.
        SPUtils.getInstance("user_info").putStringRes("token", "t-expired");
        PassportContainer.instance.loadStudentMessageIfNeeded();
        assertEquals(LoginActivity.class.getName(), next(app).getComponent().getClassName());
        assertFalse(PassportContainer.instance.isLoggedIn());
        assertNull(StudentInfoManager.getInstance().loadStudentMsg());
    }
}
