/*
 * Drives CameraPermissions through one request and three answers, recording its INextHandler
 * callbacks in order. An answer with everything granted calls agree. A camera denial for which a
 * rationale may still be shown calls refuse. A denial with no rationale opens the app details
 * settings and calls neither callback.
 */
package com.alvobex.feedback.custom.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import component.toolkit.utils.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPermissionsTest {

    /**
     * The permissions passed back with each answer, camera first, so a denial at index 0 is the
     * camera's.
     */
    private static final String[] ASKED = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void permissionAnswersGrantedDeniedAndDeniedForGood() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().app = activity.getApplication();
        List<String> told = new ArrayList<>();
        CameraPermissions permissions = new CameraPermissions(activity);
        permissions.setNextHandler(new INextHandler() {
            @Override
            public void agreeHandlerNext() {
                told.add("agree");
            }

            @Override
            public void refuseHandlerNext() {
                told.add("refuse");
            }
        });
        permissions.requestPermissions();
        // The request uses code 1024, and every answer below replies with the same code.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Takes any started activity off the queue, so later checks only see what the answers
        // start.
        shadowOf(activity).getNextStartedActivity();

        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        permissions.requestPermissionBack(1024, ASKED, new int[]{g, g, g});
        // With a rationale still possible, the denial leads to refuse and not to the settings
        // page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        permissions.requestPermissionBack(1024, ASKED, new int[]{d, g, g});
        assertEquals(List.of("agree", "refuse"), told);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no rationale left, the same denial is treated as denied for good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        permissions.requestPermissionBack(1024, ASKED, new int[]{d, g, g});
        // The settings page opens, and told stays at two entries, so no third callback ran.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, told.size());
    }
}
