/*
 * Shows a full-screen startup ad with a skip label that counts down, and lets other code ask
 * whether such a dialog is up and hear when it closes. A constructed manager owns one Dialog. The
 * static instance owns none; it tracks the dialog last shown in current and keeps a shared list of
 * dismiss listeners, which each dialog's dismiss handler calls.
 */
package cn.com.alvobex.meiyu.splash.presentation.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity;
import cn.com.alvobex.meiyu.splash.presentation.helper.AdHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.ServiceTransfer;

/**
 * 启动弹窗：一个广告弹窗（全屏图片按屏幕比例选取，“N 跳过”倒计时，点击图片跳转广告链接）。
 * {@link #instance} is the manager: it tells whether a startup dialog is showing and whom to tell
 * when one is dismissed.
 */
public class StartupDialogManager {

    public static final StartupDialogManager instance = new StartupDialogManager();

    /**
     * Nothing in this class removes entries, so each listener hears every later dismissal.
     */
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    /**
     * Set by show and cleared on dismiss only when it still points at the closing dialog, so an
     * older dialog's dismiss cannot clear a newer one.
     */
    private StartupDialogManager current;

    private Dialog dialog;
    private AdConfigEntity.Detail detail;
    private CountDownTimer countDownTimer;

    private StartupDialogManager() {
    }

    public StartupDialogManager(final Activity activity, final AdConfigEntity.Detail detail) {
        this.detail = detail;
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_startup_ad);
        dialog.setCancelable(false);
        ImageView imageView = dialog.findViewById(R.id.iv_ad);
        Glide.with(activity).load(AdHelper.INSTANCE.pickImageUrl(detail.getImg())).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                ServiceTransfer.$().getRouter().route(activity, detail.getUrl());
            }
        });
        dialog.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Stops the countdown so its onFinish cannot fire on a closed dialog.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (instance.current == StartupDialogManager.this) {
                    instance.current = null;
                }
                // Iterates over a copy, so a listener may add listeners during the callback
                // without a ConcurrentModificationException.
                for (DialogInterface.OnDismissListener listener : new ArrayList<>(instance.dismissListeners)) {
                    listener.onDismiss(d);
                }
            }
        });
    }

    public void show() {
        // The static instance has no dialog, so calling show on it does nothing.
        if (dialog == null) {
            return;
        }
        instance.current = this;
        dialog.show();
        final TextView skipView = dialog.findViewById(R.id.tv_skip);
        // As on the splash: the extra 600 ms keeps the first label at the full count.
        countDownTimer = new CountDownTimer(detail.getSeconds() * 1000L + 600, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Uses integer division: with 3 seconds the timer starts at 3600 ms, and the first
                // label reads "3 跳过".
                skipView.setText(millisUntilFinished / 1000 + " 跳过");
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        }.start();
    }

    public boolean isShowing() {
        if (dialog == null) {
            // On the static instance, this reports on the dialog last shown.
            return current != null && current.isShowing();
        }
        return dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog == null) {
            // Delegates to the dialog last shown, and does nothing when none is recorded.
            if (current != null) {
                current.dismissDialog();
            }
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Listeners always go to the shared list, whichever manager this is called on.
     */
    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        instance.dismissListeners.add(listener);
    }
}
