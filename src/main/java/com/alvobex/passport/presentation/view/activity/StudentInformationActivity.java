/*
 * A static starter packs the login input into intent extras under fixed keys. setup later reads
 * back the number and the student to fill the header and a single text view.
 */
package com.alvobex.passport.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.StudentsBean;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.widget.CustomHeaderView;

/**
 * The student information page a login answers with status 2 (the account has no student yet):
 * it shows the number logged in with and the student the answer named.
 */
public class StudentInformationActivity extends BaseAppCompatActivity {

    /**
     * The keys here must match the ones setup reads. The student is read back with
     * getSerializableExtra and a cast, so StudentsBean has to stay Serializable.
     */
    public static void startActivity(Activity activity, String inputNum, String email, int type, StudentsBean student) {
        Intent intent = new Intent(activity, StudentInformationActivity.class);
        intent.putExtra("user_num", inputNum);
        intent.putExtra("user_email", email);
        intent.putExtra("type", type);
        intent.putExtra("student_info", student);
        activity.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_student_information;
    }

    @Override
    protected void setup(Intent intent) {
        CustomHeaderView header = findViewById(R.id.rl_header);
        header.titleView.setText(R.string.pass_student_info);
        header.backView.setOnClickListener(v -> finish());
        // A missing student extra gives null here, and the second line of the text is then empty.
        StudentsBean student = (StudentsBean) intent.getSerializableExtra("student_info");
        TextView info = findViewById(R.id.tv_student_info);
        // This is plain string concatenation, so a missing "user_num" extra shows as the text
        // "null" on the first line.
        info.setText(intent.getStringExtra("user_num") + "\n" + (student == null ? "" : student.getId()));
    }
}
