/*
 * Right-docked dialog that shows two coin counts, one for the current lesson and one total,
 * fetched each time it opens. The constructor stores the course and lesson ids and styles the
 * window. show() then passes those ids to loadCurrency, which runs a use case with the current
 * student id and writes the formatted counts into the two TextViews bound in initView. A failed
 * request leaves the text unchanged.
 */
package business.video.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import business.video.R;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.di.provider.Injection;
import business.video.livingdetails.usecase.VideoMagicCurrencyUseCase;

import com.alvobex.passportservicecontainer.StudentInfoManager;

import component.struct.usecase.base.UseCaseCallback;

import uniform.custom.utils.FormatUtils;
import uniform.custom.widget.BaseDialog;

/**
 * <p>
 * description：神奇币弹窗
 */

public class MagicCurrencyDialog extends BaseDialog {

    /**
     * Window setup happens here instead of in a hook, so it relies on super(context) having
     * created dialog. A null window skips all styling, and a null contentView keeps the default
     * width while the other settings still apply.
     */
    public MagicCurrencyDialog(Activity context, String courseId, String lessonId) {
        super(context);
        this.courseId = courseId;
        this.lessonId = lessonId;
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置具体动画
            window.setWindowAnimations(R.style.rank_dialog_animation);

            // 设置宽,高
            if (contentView != null) {
                window.setLayout(contentView.getResources().getDimensionPixelSize(R.dimen.width_magic_money), WindowManager.LayoutParams.MATCH_PARENT);
            }

            // 去背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 设置gravity
            window.setGravity(Gravity.RIGHT);

            //去除状态栏区域
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_magic_currency, null);
    }

    @Override
    protected int getStyle() {
        return uniform.custom.R.style.translucent_right_dialog;
    }

    private TextView lessonCoinView;
    private TextView totalCoinView;

    /**
     * Both TextViews must be bound here before the success callback runs, because it writes to
     * them without a null check.
     */
    @Override
    protected void initView() {
        super.initView();
        lessonCoinView  = contentView.findViewById(R.id.tv_this_currency);
        totalCoinView  = contentView.findViewById(R.id.tv_all_currency);
    }

    private String courseId;
    private String lessonId;

    @Override
    public void show() {
        super.show();
        loadCurrency(courseId,lessonId);
    }

    public void loadCurrency(String courseId, String lessonId) {

        String studentId = StudentInfoManager.getInstance().getStudentId();

        Injection.provideUseCaseHandler().execute(new VideoMagicCurrencyUseCase(
                        Injection.provideRepository()),
                new VideoMagicCurrencyUseCase.VideoMagicCurrencyParams(courseId, lessonId,studentId), new UseCaseCallback<VideoMagicCurrencyUseCase.VideoMagicCurrencyResult>() {
                    @Override
                    public void onSuccess(VideoMagicCurrencyUseCase.VideoMagicCurrencyResult data) {
                        VideoMagicCurrencyEntity videoMagicCurrencyEntity = data.currency;
                        // A null currency entity leaves both views with whatever text they already
                        // had.
                        if (videoMagicCurrencyEntity != null) {
                            //总神奇币
                            totalCoinView.setText(FormatUtils.format(videoMagicCurrencyEntity.getTotal_coin()));
                            //本次课神奇币
                            lessonCoinView.setText(FormatUtils.format(videoMagicCurrencyEntity.getLesson_coin()));
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {

                    }
                });
    }
}
