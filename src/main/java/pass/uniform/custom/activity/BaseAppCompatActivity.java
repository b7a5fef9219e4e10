/*
 * Base screen that registers itself with PassCore for its lifetime, sets its content from
 * getLayoutId, then runs setup with the starting intent and initListener in that order. It also
 * owns a reusable loading dialog and a lazily created permission presenter that receives the
 * screen's permission results.
 */
package pass.uniform.custom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import pass.uniform.custom.core.PassCore;
import pass.uniform.custom.utils.permission.PermissionPresenter;

/**
 * Base screen of the passport module: the content from getLayoutId (a layout id or a view), then
 * setup and initListener; a loading indicator; the screen's permission presenter.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private PermissionPresenter presenter;
    private Dialog loading;

    protected abstract Object getLayoutId();

    protected abstract void setup(Intent intent);

    protected void initListener() {
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public PermissionPresenter createPresenter() {
        return null;
    }

    public PermissionPresenter getPresenter() {
        // createPresenter runs while the field is null; the default returns null, so without an
        // override getPresenter returns null.
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassCore.getInstance().add(this);
        Object layout = getLayoutId();
        // An Integer is taken as a layout resource id and a View is used as is; any other value
        // leaves the screen without content.
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // setup runs after setContentView so its views can already be found.
        setup(getIntent());
        initListener();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
            loading.setCancelable(false);
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the field, so results reach the presenter only after getPresenter has created it.
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away, then unregisters so PassCore
        // no longer finishes this screen.
        hideLoading();
        PassCore.getInstance().remove(this);
        super.onDestroy();
    }
}
