package uniform.custom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import component.interfaces.ComponentManager;
import component.interfaces.IActivityLifeCycle;

import uniform.custom.utils.StatusBarUtil;
import uniform.custom.utils.mvp.BasePresenter;
import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.widget.SlideLayout;

/**
 * The base of the app's screens: swipe-back when isSlide(), the status bar colour, the content
 * from getLayout() (a layout id or a View; anything else sets none), then initViews and
 * initListener. It hands permission results to the handler that asked.
 */
public abstract class BaseAppCompatActivity<P extends BasePresenter> extends AppCompatActivity {
    /** True between onResume and onPause. */
    protected boolean isResumeState;
    private BasePermissionHandler handlerPermissions;

    protected abstract Object getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSlide()) {
            new SlideLayout(this).attach();
        }
        getWindow().setStatusBarColor(getStatusBarColor());
        StatusBarUtil.setupStatusBar(this);
        Object layout = getLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        IActivityLifeCycle lifeCycle = ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle");
        if (lifeCycle != null) lifeCycle.onCreate(this);
        initViews(getIntent());
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IActivityLifeCycle lifeCycle = ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle");
        if (lifeCycle != null) lifeCycle.onDestroy(this);
    }

    protected void initViews(Intent intent) {
    }

    protected void initListener() {
    }

    /** Swipe from the left edge closes the screen; on unless a screen says otherwise. */
    protected boolean isSlide() {
        return true;
    }

    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /** The permission group of this screen; none by default. */
    public BasePermissionHandler createHandlerPermissions() {
        return null;
    }

    public BasePermissionHandler getHandlerPermissions() {
        if (handlerPermissions == null) {
            handlerPermissions = createHandlerPermissions();
        }
        return handlerPermissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumeState = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumeState = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BasePermissionHandler.dispatchResult(this, requestCode, permissions, grantResults);
    }
}
