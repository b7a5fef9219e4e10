/*
 * Drives the reward dialog in Robolectric with two students and two grades parsed from JSON. It
 * checks which student is shown first and the tip text, then that confirming without a grade only
 * shows a toast. It then picks a grade from the pop's list and checks that the pop closes. The
 * listener writes every callback into one shared list, so the final assertion proves both the
 * order and the number of calls: one confirm carrying the student no and grade id joined by a
 * slash, and no cancel.
 */
package cn.com.alvobex.meiyu.main.presentation.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.GradesDetailEntity;
import cn.com.alvobex.meiyu.main.data.model.StudentDetailEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The reward dialog with its student and grade pops. */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogTest {

    @Test
    public void theDefaultStudentAndThePickedGradeAreConfirmedAndAGradeIsRequired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        // The second student carries isdefault 1, so tv_name is expected to show it rather than
        // the first in the list. The tip text carries the 3 and 7 passed here.
        InviteDialog dialog = new InviteDialog(activity,
                JSON.parseArray("[{\"no\":\"1001\",\"name\":\"小明\"},{\"no\":\"1002\",\"name\":\"小红\",\"isdefault\":1}]", StudentDetailEntity.class),
                JSON.parseArray("[{\"grade_id\":\"3\",\"grade_name\":\"三年级\"},{\"grade_id\":\"4\",\"grade_name\":\"四年级\"}]", GradesDetailEntity.class),
                3, 7, new InviteDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(String studentId, String gradeId) {
                        confirmed.add(studentId + "/" + gradeId);
                    }

                    @Override
                    public void onCancel() {
                        confirmed.add("cancel");
                    }
                });
        dialog.show();
        assertEquals("小红", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("成功获得3次批改包和7天会员奖励选择后不可更改，请认真选择",
                ((TextView) dialog.findViewById(R.id.tv_tips_one)).getText().toString());

        // No grade is picked yet, so confirm must only toast; the final list check proves no
        // callback ran at this step.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择会员年级", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.tv_grade_bg).performClick();
        // The grade pop is a PopupWindow rather than a view of the dialog, so it is reached
        // through the application's shadow.
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.rl_view);
        // A RecyclerView creates no child rows until it is measured and laid out; without this,
        // getChildAt(1) would be null. A 400 px box holds both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        // Child 1 is the second grade, whose id is 4, so confirm should report 1002/4 and close
        // the pop.
        list.getChildAt(1).performClick();
        assertFalse(pop.isShowing());
        assertEquals("四年级", ((TextView) dialog.findViewById(R.id.tv_grade)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        // A single entry proves onConfirm ran once and onCancel never ran.
        assertEquals("[1002/4]", confirmed.toString());
        assertFalse(dialog.isShowing());
    }
}
