package com.alvobex.passportservicecontainer;

import android.app.Application;

import com.alvobex.passport.PassTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


import static com.alvobex.passport.PassTestEnv.await;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PassportContainerTest {

    @Before
    public void setUp() throws Exception {
        PassTestEnv.start();
    }

    @After
    public void tearDown() {
        PassTestEnv.stop();
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLoadsNothing() throws Exception {
        PassTestEnv.loggedIn("t-parent");
        PassTestEnv.server.state("passport").getJSONObject("tokens").clear();
        List<Object> lost = PassTestEnv.listen(24);
        PassportContainer.instance.loadStudentMessageIfNeeded();
        await(() -> !lost.isEmpty());
        assertNull(StudentInfoManager.getInstance().loadStudentMsg());
    }
}
