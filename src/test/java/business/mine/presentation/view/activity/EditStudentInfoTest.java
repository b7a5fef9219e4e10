/*
 * Drives the student editor's web page through onExtraBridge calls on edit_student_info as the
 * page's script would make them. Saving fires event 36 and a tip turns into a toast. Picking a
 * picture opens a chooser, and the picked file is uploaded to the stub server; its address returns
 * to the page as a script call named by the bridge arguments.
 */
package business.mine.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import business.mine.MineTestEnv;
import component.event.EventDispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The student editor's bridge edit_student_info (save, tips, a picture picked and uploaded). */
@RunWith(RobolectricTestRunner.class)
public class EditStudentInfoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The token stored by loggedIn is one the stub server issued, so requests the page makes
        // carry a valid login.
        app = MineTestEnv.start();
        MineTestEnv.loggedIn();
    }

    @After
    public void tearDown() {
        MineTestEnv.stop();
    }

    @Test
    public void thePageSavesShowsTipsAndGetsTheUploadedPictureAddress() throws Exception {
        Intent open = new Intent(app, EditStudentInfoActivity.class).putExtra("url", "https://h5.service.example/student/edit");
        EditStudentInfoActivity page = Robolectric.buildActivity(EditStudentInfoActivity.class, open).setup().get();
        // The url extra is exactly what the web view loads.
        assertEquals("https://h5.service.example/student/edit", shadowOf(page.getWebView()).getLastLoadedUrl());

        List<Object> saved = new ArrayList<>();
        // Event 36 is the one MineStudentsTest uses to reload the student list. Saving must
        // dispatch it exactly once.
        EventDispatcher.getInstance().register(36, saved::add);
        page.onExtraBridge("edit_student_info", "saveStudentInfo", false, "", "", null);
        assertEquals(1, saved.size());

        JSONObject tips = new JSONObject();
        tips.put("tips", "请填写学员姓名");
        page.onExtraBridge("edit_student_info", "nativeTips", false, "", "", tips);
        assertEquals("请填写学员姓名", ShadowToast.getTextOfLatestToast());

        // With these permissions granted beforehand, selectPictures goes straight to the chooser
        // instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fourth and fifth arguments come back in the answer as the callback's first value and
        // the function name, giving javascript:onPicture("7","<server address>...
        page.onExtraBridge("edit_student_info", "selectPictures", true, "7", "onPicture", null);
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File picture = new File(app.getCacheDir(), "avatar.jpg");
        // Any small file works as the picked picture; only its upload and the returned address are
        // checked.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload answers on another thread, so the test waits until the evaluated script names
        // the callback.
        MineTestEnv.waitFor(() -> String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript()).contains("onPicture"));
        String answer = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onPicture(\"7\",\"" + MineTestEnv.server.url()));
    }
}
