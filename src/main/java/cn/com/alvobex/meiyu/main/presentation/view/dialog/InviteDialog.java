/*
 * Lets the user pick a student and a grade to receive an invitation reward, then reports the
 * choice through OnDialogClickListener. The constructor stores the lists, the counts and the
 * listener in a DialogConfig. onCreate inflates the layout, finds the views and creates the two
 * pop-up pickers, then fills in defaults and the reward text, and finally wires the clicks. The
 * picker callbacks set studentId and gradeId along with their labels. Confirm passes both ids on
 * only when the grade label holds text.
 */
package cn.com.alvobex.meiyu.main.presentation.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.GradesDetailEntity;
import cn.com.alvobex.meiyu.main.data.model.StudentDetailEntity;
import cn.com.alvobex.meiyu.main.presentation.view.popwindow.GradePop;
import cn.com.alvobex.meiyu.main.presentation.view.popwindow.StudentPop;

import component.toolkit.utils.ToastUtils;

import java.util.List;

import uniform.custom.utils.Kits;
import uniform.custom.widget.BaseDialog;
import uniform.custom.widget.text.textstyleplus.SpanBuilder;

public class InviteDialog extends BaseDialog<InviteDialog> implements View.OnClickListener {
    private TextView confirmView,cancelView,tipsView,nameView,gradeView,nameBgView,gradeBgView;
    private DialogConfig config;
    private OnDialogClickListener listener;
    public InviteDialog(Context context, List<StudentDetailEntity> students, List<GradesDetailEntity> grades,
                        int batchCount, int days, OnDialogClickListener listener) {
        super(context);
        config = new DialogConfig();
        config.students = students;
        config.grades = grades;
        config.batchCount = batchCount;
        config.days = days;
        config.listener = listener;
    }

    /**
     * cancelable and canceledOnTouchOutside are never assigned, so both stay false; onCreate
     * therefore makes the dialog ignore the back key and outside touches.
     */
    private class DialogConfig {
        //学生列表
        List<StudentDetailEntity> students;
        //年级列表
        List<GradesDetailEntity> grades;
        //批改包次数
        int batchCount;
        //领取天卡数
        int days;
        boolean cancelable;
        boolean canceledOnTouchOutside;
        OnDialogClickListener listener;
    }

    /**
     * Ids arrive as strings built from the chosen entities. studentId is null when no student was
     * marked as default and none was picked.
     */
    public interface OnDialogClickListener{
        public void onConfirm(String studentId,String gradeId);

        public void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite_success);
        // initViews must run first, because it creates the pickers that fillData loads with lists
        // and bindListeners gives callbacks.
        initViews();
        fillData();
        bindListeners();

        setCancelable(this.config.cancelable);
        setCanceledOnTouchOutside(this.config.canceledOnTouchOutside);
    }


    private GradePop gradePop;
    private StudentPop studentPop;


    /**
     * 初始化view
     */
    private void initViews() {
        nameView = findViewById(R.id.tv_name);
        gradeView = findViewById(R.id.tv_grade);
        cancelView = findViewById(R.id.tv_cancel);
        nameBgView = findViewById(R.id.tv_name_bg);
        confirmView = findViewById(R.id.tv_confirm);
        tipsView = findViewById(R.id.tv_tips_one);
        gradeBgView = findViewById(R.id.tv_grade_bg);

        gradePop = new GradePop(mContext);
        studentPop = new StudentPop(mContext);
    }

    /**
     * 点击事件
     */
    private void bindListeners() {
        nameBgView.setOnClickListener(this);
        gradeBgView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        studentPop.setClickListener(new StudentPop.OnClickListener() {
            @Override
            public void onStudentSelected(StudentDetailEntity student) {
                // The number is turned into a string by concatenation, so a student number of 12
                // becomes "12".
                studentId = ""+student.getNo();
                nameView.setText(student.getName());
            }
        });
        gradePop.setClickListener(new GradePop.OnClickListener() {
            @Override
            public void onGradeSelected(GradesDetailEntity grade) {
                // This overwrites any earlier choice; the label set here is what the confirm check
                // later reads.
                gradeId = ""+grade.getGrade_id();
                gradeView.setText(grade.getGrade_name());
            }
        });
    }

    /**
     * 填入数据
     */
    private void fillData(){
        // Every student with isdefault 1 sets the preselection, so when several are marked, the
        // last one in the list wins.
        if(config.students!=null && config.students.size()>0){
            studentPop.setStudents(config.students);
            for (int i=0;i<config.students.size();i++){
                if(config.students.get(i).getIsdefault()==1){
                    studentId = ""+config.students.get(i).getNo();
                    nameView.setText(config.students.get(i).getName());
                }
            }
        }
        if(config.grades!=null && config.grades.size()>0){
            gradePop.setGrades(config.grades);
        }

        // When both counts are zero, tipsView keeps its layout text. Otherwise the branch decides
        // which rewards are named. Days 7 with batchCount 0 names only the 7-day membership. Days
        // 0 with batchCount 3 names only the 3 correction packs. When both are nonzero, the packs
        // come first and the days second, joined by "and". The numbers use the larger highlight
        // style.
        if(config.days != 0 || config.batchCount != 0){
            if(config.batchCount == 0){
                new SpanBuilder()
                        .addText("成功获得")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit()
                        .addText(""+config.days + "天会员")
                        .textColor(Kits.Res.getColor(R.color.color_FFF153))
                        .textSize(Kits.Dimens.dpToPx(15))
                        .commit()
                        .addText("奖励选择后不可更改，请认真选择")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit().show(tipsView);
            }else if(config.days == 0){
                new SpanBuilder()
                        .addText("成功获得")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit()
                        .addText(""+config.batchCount + "次批改包")
                        .textColor(Kits.Res.getColor(R.color.color_FFF153))
                        .textSize(Kits.Dimens.dpToPx(15))
                        .commit()
                        .addText("奖励选择后不可更改，请认真选择")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit().show(tipsView);
            }else {
                new SpanBuilder()
                        .addText("成功获得")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit()
                        .addText(""+config.batchCount + "次批改包")
                        .textColor(Kits.Res.getColor(R.color.color_FFF153))
                        .textSize(Kits.Dimens.dpToPx(15))
                        .commit()
                        .addText("和")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit()
                        .addText(""+config.days + "天会员")
                        .textColor(Kits.Res.getColor(R.color.color_FFF153))
                        .textSize(Kits.Dimens.dpToPx(15))
                        .commit()
                        .addText("奖励选择后不可更改，请认真选择")
                        .textColor(Kits.Res.getColor(R.color.color_FFFFFF))
                        .textSize(Kits.Dimens.dpToPx(12))
                        .commit().show(tipsView);
            }

        }
        // If no listener was given, listener stays null and confirm and cancel only dismiss the
        // dialog.
        if(config.listener!=null){
            listener = config.listener;
        }
    }
    /**
     * Both hold the default or picked ids and are read only when confirm is tapped.
     */
    private String studentId;
    private String gradeId;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_name_bg){
            // Each picker is shown anchored to the background view that was tapped.
            studentPop.show(nameBgView);
        }else if(v.getId() == R.id.tv_grade_bg){
            gradePop.show(gradeBgView);
        }else if(v.getId() == R.id.tv_confirm){
            // Validation checks the grade label, not gradeId. Blank or whitespace-only text shows
            // a toast and keeps the dialog open.
            if("".equals(gradeView.getText().toString().trim())){
                ToastUtils.t("请选择会员年级");
                return;
            }
            if(listener!=null){
                listener.onConfirm(studentId,gradeId);
            }
            dismiss();
        }else if(v.getId() == R.id.tv_cancel){
            // Cancel notifies the listener before the dialog closes.
            if(listener!=null){
                listener.onCancel();
            }
            dismiss();
        }
    }
}
