/*
 * Same right-docked, full-height web dialog as the magic box one, but its width comes from
 * width_magic_card. WebDialog calls configureWindow to size and place the window and getStyle to
 * pick the translucent right style.
 */
package business.video.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import business.video.R;

import service.extension.web.WebDialog;

public class MagicCardDialog extends WebDialog {

    public MagicCardDialog(Context context, String url, boolean isCache, boolean isCacheApp, boolean showTitle, String title){
        // The url moves to the last position and the title to the second, matching the order
        // WebDialog expects rather than this constructor's parameter order.
        super(context, title, isCache, isCacheApp,showTitle, url);
    }


    @Override
    public void configureWindow(Window window) {
        // 设置具体动画
        window.setWindowAnimations(R.style.rank_dialog_animation);
        // 设置宽,高
        window.setLayout(contentView.getResources().getDimensionPixelSize(R.dimen.width_magic_card), WindowManager.LayoutParams.MATCH_PARENT);
        // 去背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置gravity
        window.setGravity(Gravity.RIGHT);
        //去除状态栏区域
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getStyle() {
        return uniform.custom.R.style.translucent_right_dialog;
    }
}
