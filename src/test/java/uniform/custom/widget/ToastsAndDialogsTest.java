/*
 * Exercises this package's animated toasts and two of its dialogs on a Robolectric activity,
 * advancing the main looper in fixed steps to run the animations. ToastManager's list of toasts
 * per activity shows which toasts are still live. A newer toast pushes out the one on screen, and
 * the last toast leaves by itself. Showing a toast again during its exit keeps it on screen.
 * ExitDialog reports its buttons in click order, and LoadingDialog3 is one shared dialog per
 * activity until it is dismissed.
 */
package uniform.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import component.toolkit.utils.App;
import uniform.custom.R;
import uniform.custom.widget.AnimationToast.AnimatorToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastsAndDialogsTest {

    private static Activity activity() {
        // Sets App's shared application field for the code under test before each activity is
        // built.
        App.getInstance().app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AnimatorToast toast(Activity activity, FrameLayout container, View view) {
        // Every toast in these tests gets the same constructor arguments, so only the view and
        // container differ between them.
        return new AnimatorToast(activity, container, view, -100, 0, -100, 0, 0, 0, 300, 1000, true, 300, false);
    }

    @Test
    public void aNewToastSendsTheShownOneAwayAndTheLastSlidesOutByItself() {
        Activity activity = activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View first = new TextView(activity);
        View second = new TextView(activity);
        toast(activity, container, first).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After 400 ms the first toast's view has been added to the container.
        assertSame(container, first.getParent());

        // A second toast removes the first view within the same 400 ms, leaving ToastManager with
        // only the new toast.
        toast(activity, container, second).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(first.getParent());
        assertSame(container, second.getParent());
        assertEquals(1, ToastManager.getToasts(activity).size());

        // With no newer toast, the second one leaves by itself within a further 1500 ms, and the
        // activity's list of toasts empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(second.getParent());
        assertTrue(ToastManager.getToasts(activity).isEmpty());
    }

    @Test
    public void showingAgainWhileSlidingOutKeepsTheToastUntilItsNewSlideOut() {
        Activity activity = activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View view = new TextView(activity);
        AnimatorToast toast = toast(activity, container, view);
        toast.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // dismiss starts the exit, and the immediate show must keep the view attached rather than
        // let that exit remove it. The toast still leaves after its own later exit.
        toast.dismiss();
        toast.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(container, view.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(view.getParent());
    }

    @Test
    public void exitDialogShowsItsTextsAndReportsTheChosenButton() {
        final List<String> picks = new ArrayList<>();
        // The value given to setCloseResult is what onClose receives, as the recorded "close:true"
        // shows.
        ExitDialog dialog = new ExitDialog(activity()).setDetailText("退出直播间？").setCloseResult(true);
        dialog.setOnItemClickListener(new ExitDialog.OnItemClickListener() {
            @Override
            public void onConfirm() {
                picks.add("confirm");
            }

            @Override
            public void onClose(boolean close) {
                picks.add("close:" + close);
            }
        });
        dialog.show();
        assertEquals("退出直播间？", ((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());
        // The close button dismisses the dialog and reports first. The dialog can then be shown
        // again and confirmed, so picks follow click order.
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[close:true, confirm]", picks.toString());
    }

    @Test
    public void loadingDialog3IsSharedUntilDismissed() {
        Activity activity = activity();
        LoadingDialog3.showLoading(activity, "");
        LoadingDialog3 shown = (LoadingDialog3) ShadowDialog.getLatestDialog();
        // Back leaves the loading dialog showing.
        shown.onBackPressed();
        assertTrue(shown.isShowing());
        // A second showLoading for the same activity reuses the dialog already showing instead of
        // creating another one.
        LoadingDialog3.showLoading(activity, "", true);
        assertSame(shown, ShadowDialog.getLatestDialog());
        LoadingDialog3.dismissLoading(activity);
        assertFalse(shown.isShowing());
        // Once dismissed, the old dialog is not reused: a new instance is created and shown.
        LoadingDialog3.showLoading(activity, "");
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
    }
}
