/*
 * Splash screen that first requires privacy consent, then lets the presenter load an ad and
 * finally routes to the home page. Consent is stored in SharedPreferences; until it is stored, a
 * dialog either starts the presenter or finishes the activity. Presenter callbacks (onAdLoaded,
 * onNoAd, onCountdownFinished), the skip and logo taps, and permission results all end in
 * navigateToHome. That method routes to "/root/page" and schedules finish. A logo tap additionally
 * opens the ad URL once the home page has arrived.
 */
package cn.com.alvobex.meiyu.splash.presentation.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.splash.presentation.contract.SplashView;
import cn.com.alvobex.meiyu.splash.presentation.helper.AdHelper;
import cn.com.alvobex.meiyu.splash.presentation.presenter.SplashPresenter;
import cn.com.alvobex.meiyu.splash.presentation.view.dialog.PrivacyProtocolDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passportservicecontainer.PassportContainer;

import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.utils.permission.PermissionHandler;
import uniform.custom.utils.permission.PermissionHandlerCallback;

public class SplashActivity extends BaseAppCompatActivity implements View.OnClickListener, SplashView, PermissionHandlerCallback {

    private ImageView logoView;
    private TextView skipView;
    private SplashPresenter presenter;
    private PermissionHandler handlerPermissions;
    /**
     * Created during activity construction, so it uses the main thread's looper. Only messages
     * with what == 1, posted by delayJump, navigate home.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                navigateToHome();
            }
        }
    };
    /**
     * Only a result carrying this code re-checks whether permissions allow moving on.
     */
    private int permissionRequestCode = 300;
    /**
     * Set only by onLogoClick and read in onArrival to decide whether to open the ad link after
     * reaching home.
     */
    private boolean logoClicked = false;

    @Override
    protected Object getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.color_FFFFFF);
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        ARouter.getInstance().inject(this);
        getHandlerPermissions().setCallback(this);
        super.initViews(savedInstanceState);
        AdHelper.INSTANCE.register();
        logoView = findViewById(R.id.logo);
        skipView = findViewById(R.id.skip);
        presenter = new SplashPresenter(this, this);
        // Defaults to false, so the first launch shows the dialog; after onConfirm stores true,
        // later launches start the presenter directly.
        boolean showDialog = !SPUtils.getInstance("dsjy_sp_common_config").getBoolean(
                "is_agree_privacy_agreement", false);
        if (showDialog) {
            PrivacyProtocolDialog dialog = new PrivacyProtocolDialog(this);
            dialog.setOnItemClickListener(new PrivacyProtocolDialog.OnItemClickListener() {
                @Override
                public void onConfirm() {
                    SPUtils.getInstance("dsjy_sp_common_config").putBoolean("is_agree_privacy_agreement", true);
                    startPresenter();
                }

                @Override
                public void onClose(boolean forceUpdate) {
                    // Closing stores no consent, so the dialog appears again on the next launch;
                    // forceUpdate is ignored.
                    finish();
                }
            });
            dialog.show();
        } else {
            startPresenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached only after consent. loadAd later reports back through onAdLoaded, onNoAd or
     * onCountdownFinished.
     */
    private void startPresenter() {
        presenter.loadAd();
        PassportContainer.instance.loadStudentMessageIfNeeded();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only skip gets a listener here; the logo becomes clickable in onAdLoaded, so taps on it
        // do nothing until an ad has loaded.
        skipView.setOnClickListener(this);
    }


    @Override
    public BasePermissionHandler createHandlerPermissions() {
        // Lazily creates one PermissionHandler and reuses it. Until then handlerPermissions is
        // null, which is why the later checks test for null.
        if (handlerPermissions == null) {
            handlerPermissions = new PermissionHandler(this);
        }
        return handlerPermissions;
    }

    private void delayJump() {
        Message message = Message.obtain();
        message.what = 1;
        // Waits 500 ms before navigating when there is no ad to show.
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Each path that ends the splash calls this, and every call starts its own navigation and its
     * own delayed finish.
     */
    public void navigateToHome() {
        ARouter.getInstance().build("/root/page").navigation(this, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {
                // Runs only after the home page has arrived. If the logo was tapped, a non-empty
                // ad URL is routed with the application context, because this activity is about to
                // finish.
                if (logoClicked) {
                    String adUrl = presenter.getAdUrl();
                    if (TextUtils.isEmpty(adUrl)) {
                        return;
                    }
                    ServiceTransfer.$().getRouter().route(App.getInstance().app, adUrl);
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        });
        // Scheduled right after issuing the navigation, without waiting for onArrival; the
        // activity finishes about 100 ms later.
        finishAfterDelay();
    }

    public void finishAfterDelay() {
        TaskExecutor.builder()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })
                .build()
                .executeDelayed(100);
    }

    @Override
    public void agreeHandlerNext() {
        navigateToHome();
    }

    @Override
    public void refuseHandlerNext() {
        // A refusal still proceeds when the handler reports that the app can continue without the
        // permissions.
        if (handlerPermissions != null && handlerPermissions.canContinue()) {
            navigateToHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode) {
            if (handlerPermissions != null && handlerPermissions.canContinue()) {
                navigateToHome();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key, so the user cannot leave the splash with back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onLogoClick() {
        logoClicked = true;
        // The countdown is cancelled before navigating so that the tap, not onCountdownFinished,
        // drives this exit.
        presenter.cancelCountDown();
        navigateToHome();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the logo reaches this method only after onAdLoaded has registered
        // it.
        if (v.getId() == R.id.logo) {
            onLogoClick();
        } else if (v.getId() == R.id.skip) {
            navigateToHome();
        }
    }

    /**
     * SplashView accessor that gives the presenter the logo view, which also serves as the ad
     * image.
     */
    @Override
    public ImageView getImageView() {
        return logoView;
    }

    @Override
    public TextView getSkipView() {
        return skipView;
    }

    @Override
    public void onCountdownFinished() {
        navigateToHome();
    }

    @Override
    public void onNoAd() {
        delayJump();
    }

    @Override
    protected boolean isSlide() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and clearing queued messages keeps a pending delayJump message
        // from navigating after destruction.
        presenter.detachView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onAdLoaded() {
        // Enables logo taps only once an ad exists, so onLogoClick always follows a loaded ad.
        logoView.setOnClickListener(this);
    }
}
