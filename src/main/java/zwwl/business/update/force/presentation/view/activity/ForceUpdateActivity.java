/*
 * Walks the user through an app update in dialogs. It shows the update dialog for the entity held
 * by ForceUpdatePresenter, and closes at once if there is none. Confirming checks the network
 * first. A forced update then swaps to a progress dialog, while a non-forced one finishes the
 * activity; both start the presenter's download with this activity as the DownloadCallback.
 * Success opens an install dialog and failure a retry dialog; forced updates offer no cancel path
 * in either, and every key press is swallowed.
 */
package zwwl.business.update.force.presentation.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import component.thread.TaskExecutor;
import component.toolkit.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.FileUtils;
import component.toolkit.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogFactory;
import uniform.custom.widget.ExtraDialog;

import zwwl.business.update.R;
import zwwl.business.update.force.data.model.ForceUpdateEntity;
import zwwl.business.update.force.presentation.presenter.ForceUpdatePresenter;
import zwwl.business.update.force.presentation.view.callback.DownloadCallback;
import zwwl.business.update.helper.UpdateUtils;

/**
 * 更新客户端
 */
public class ForceUpdateActivity extends BaseAppCompatActivity implements DownloadCallback {

    protected ArrayList<String> tempList = new ArrayList<String>();
    /**
     * Built once by showUpdateDialog and then reused; set to null after a success or a failure so
     * the next show rebuilds it with fresh text.
     */
    private ExtraDialog updateDialog;
    /**
     * Shown only for forced updates; it is nulled when dismissed on failure, on an activity result
     * and on destroy.
     */
    private ExtraDialog progressDialog;
    private String progressText;
    /**
     * Looked up only after the progress dialog is shown, so it stays null for non-forced
     * downloads, and onProgress then only updates progressText.
     */
    private TextView progressTextView;
    public boolean firstLaunch = true;

    @Override
    protected Object getLayout() {
        return null;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);

        ForceUpdateEntity entity = ForceUpdatePresenter.getInstance().getUpdateEntity();
        if (entity != null) {
            showUpdateDialog(entity);
        } else {
            finish();
        }
    }

    private void showUpdateDialog(ForceUpdateEntity entity) {

        if (entity == null)
            return;

        final boolean forceUpdate = UpdateUtils.isForceUpdate(entity);
        if (updateDialog == null) {
            // Each literal backslash followed by n in the message becomes a real line break.
            updateDialog = DialogFactory.createExtra(this).setLayoutRes(R.layout.client_update_dialog)
                    .setText(R.id.changelog, entity.updateMsg.replace("\\n", "\n")).cancelable(false).cancelableOnTouchOutside(false);
            if (!forceUpdate) {
                updateDialog.setText(R.id.cancel_button, "残忍拒绝");
            } else {
                // Forced updates blank the cancel button's text, though its click listener is
                // still attached below.
                updateDialog.setText(R.id.cancel_button, "");
            }
            final String version = entity.version;
            if (version != null && version.length() > 0) {
                updateDialog.setText(R.id.update_version, "v" + version);
            } else {
                updateDialog.setText(R.id.update_version, "");
            }
            // Listeners are attached in onShow, which runs on every show, so each reshow binds the
            // buttons to the same actions again.
            updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    updateDialog.findView(R.id.ensure_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDownload();
                        }
                    });
                    updateDialog.findView(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.cancel();
                            ForceUpdateActivity.this.finish();

                        }
                    });
                }
            });
        }

        // Skips showing over a finishing or destroyed activity; an exception from show is printed
        // and ignored.
        if (!updateDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            try {
                updateDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1024. While storage permission is still missing, the settings
        // dialog appears only when the first permission was denied and the system will no longer
        // show a rationale. A denial that still allows a rationale leaves the screen unchanged.
        if (requestCode == 1024) {
            if (!FileUtils.hasStoragePermission(this)) {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        DialogFactory.createBase(this).setTitleText(getString(R.string.require_sd_permission)).setNegativeText(getString(R.string.no_setting))
                                .setPositiveText(getString(R.string.go_to_setting)).cancelable(false).cancelableOnTouchOutside(false)
                                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        openAppSettings();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        // Declining to open settings returns to the update dialog
                                        // instead of closing.
                                        showUpdateDialog(ForceUpdatePresenter.getInstance().getUpdateEntity());
                                    }
                                }).show();
                    }
                }
            } else {
                startDownload();
            }
        }
    }

    private void startDownload() {
        ForceUpdateEntity entity = ForceUpdatePresenter.getInstance().getUpdateEntity();
        // Checked before the update dialog is dismissed, so without a network that dialog stays up
        // and a toast explains why.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.t("网络不可用，请检查网络");
            showUpdateDialog(entity);
            return;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        if (progressDialog == null) {
            progressDialog = DialogFactory.createExtra(this).setLayoutRes(R.layout.progress_dialog).cancelable(false).cancelableOnTouchOutside(false);
        }

        // Guards against a second start while the progress dialog is already up, such as a retry
        // tapped twice.
        if (!progressDialog.isShowing()) {
            if (UpdateUtils.isForceUpdate(entity)) {
                progressDialog.show();
                progressTextView = (TextView) progressDialog.findView(R.id.progress_text_view);
            } else {
                // For a non-forced update the activity closes but is still passed as the download
                // callback.
                finish();
            }
            // After the dialog is shown, so a cached package's at-once success can dismiss it.
            ForceUpdatePresenter.getInstance().startDownload(this, this);
        }
    }

    private void openAppSettings() {
        final Intent intent = new Intent();
        // Opens the system app-details page for this package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request code, drops the progress dialog and returns to the
        // update dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        showUpdateDialog(ForceUpdatePresenter.getInstance().getUpdateEntity());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String path, final File file) {

        // The progress dialog closes after 300 ms and the install dialog appears after 600 ms, so
        // the two never overlap.
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }).onMainThread().executeDelayed(300);
        }
        // Cleared so that a later showUpdateDialog builds a new dialog.
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }

        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ForceUpdateEntity updateEntity = ForceUpdatePresenter.getInstance().getUpdateEntity();
                // Read when the delayed task runs, not when onSuccess was called.
                final boolean forceUpdate = UpdateUtils.isForceUpdate(updateEntity);
                if (!isFinishing()) {
                    final ExtraDialog finishDialog = DialogFactory.createExtra(ForceUpdateActivity.this);
                    finishDialog.setLayoutRes(R.layout.force_update_download_finish_dialog).cancelable(false).cancelableOnTouchOutside(false).autoDismiss(false)
                            .setClickListener(R.id.tv_force_update_install, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UpdateUtils.installApk(ForceUpdateActivity.this, file);
                                }
                            });
                    // Only non-forced updates get a cancel button; a forced update can only
                    // install.
                    if (!forceUpdate) {
                        finishDialog.setText(R.id.tv_force_update_install_cancel, "取消");
                        finishDialog.setClickListener(R.id.tv_force_update_install_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishDialog.dismiss();
                                if (!forceUpdate) finish();
                            }
                        });
                    }
                    finishDialog.show();
                }
            }
        }).onMainThread().executeDelayed(600);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is consumed, so the dialogs are the only way out.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that no dialog outlives the activity's window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void onProgress(long current, long total) {
        if (current > 0 && total > 0) {
            // Integer percent, so 3000 of 12000 bytes gives "25%".
            progressText = (current * 100 / total) + "%";
        } else {
            // When the total is not positive, the percent is computed against a fixed divisor
            // instead.
            progressText = (current * 100 / 16720299) + "%";
        }
        if (progressTextView != null) {
            progressTextView.setText(progressText);
        }
    }

    @Override
    public void onFailure(final int errorCode, String errorMsg) {

        // Both dialogs are torn down and nulled so a retry rebuilds them. The return below then
        // skips the retry dialog for a finishing activity, as after a non-forced start.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        if (isFinishing())
            return;
        CustomBaseDialog baseDialog = DialogFactory.createBase(this).setMessageText(errorMsg + "，是否重新下载");
        baseDialog.setPositiveText("重试");

        final boolean forceUpdate = UpdateUtils.isForceUpdate(ForceUpdatePresenter.getInstance().getUpdateEntity());
        // Forced updates get only the retry label.
        if (!forceUpdate)
            baseDialog.setNegativeText("取消");
        baseDialog.setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                startDownload();
            }

            @Override
            public void onNegativeClick() {
                // In forced mode this goes back to the update dialog rather than closing the
                // activity.
                if (forceUpdate) {
                    showUpdateDialog(ForceUpdatePresenter.getInstance().getUpdateEntity());
                } else {
                    finish();
                }
            }
        }).cancelable(false).cancelableOnTouchOutside(false).show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.transfer_in, R.anim.transfer_out);
    }
}
