/*
 * Shows a two-button exit confirmation dialog centered on screen. Callers chain the setters to
 * stash texts and a close result in a DialogParams, which onCreate copies onto the views after
 * inflating dialog_exit. Text setters called after the dialog is created therefore do not change
 * what is shown. onStart sizes the window on every start, and each button click dismisses the
 * dialog before telling the optional listener which button was pressed.
 */
package uniform.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import component.toolkit.utils.ScreenUtils;

import uniform.custom.R;
import uniform.custom.utils.DensityUtils;

public class ExitDialog extends BaseDialog<ExitDialog> implements View.OnClickListener {

    private AppCompatTextView detailView;
    private Button closeButton;
    private Button confirmButton;

    /**
     * Holds setter values until onCreate applies them; closeResult is read again at click time.
     */
    private DialogParams params = new DialogParams();
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ExitDialog(Context context) {
        super(context);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {//指定宽高、居中显示
            Window window = getWindow();
            // Width is 35% of the screen but not below 282 dp: on a 1080 px screen the target is
            // 378 px, and if dp2px(282) gives 846 the window is 846 px wide. Height wraps the
            // content.
            int targetSize = (int) (ScreenUtils.getScreenWidth() * 0.35);
            int minSize = DensityUtils.dp2px(282);
            window.setLayout(targetSize < minSize ? minSize : targetSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        initViews();
        bindListeners();
        // Both flags are true by default and nothing in this class changes them, so back and
        // outside taps cancel the dialog without calling the listener.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        applyParams(params);
    }

    private void initViews() {
        closeButton = findViewById(R.id.tv_close);
        detailView = findViewById(R.id.tv_detail);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public ExitDialog setDetailText(String text) {
        params.detailText = text;
        return this;
    }
    public ExitDialog setConfirmText(String text) {
        params.confirmText = text;
        return this;
    }

    public ExitDialog setCloseText(String text) {
        params.closeText = text;
        return this;
    }
    public ExitDialog setCloseResult(boolean closeResult) {
        params.closeResult = closeResult;
        return this;
    }

    /**
     * A null text leaves the text from the layout in place.
     */
    private void applyParams(DialogParams params) {
        if (params.detailText != null) {
            detailView.setText(params.detailText);
        }
        if (params.confirmText != null) {
            confirmButton.setText(params.confirmText);
        }
        if (params.closeText != null) {
            closeButton.setText(params.closeText);
        }
    }

    /**
     * The dialog is dismissed before the listener runs. tv_confirm is confirmButton and tv_close is
     * closeButton. onClose gets the setCloseResult value, which is false unless set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            ExitDialog.this.dismiss();
            if (itemClickListener != null) {
                itemClickListener.onConfirm();
            }
        } else if (v.getId() == R.id.tv_close) {
            ExitDialog.this.dismiss();
            if (itemClickListener != null) {
                itemClickListener.onClose(params.closeResult);
            }
        }
    }
    /**
     * onConfirm answers the confirm button; onClose receives the configured close result.
     */
    public interface OnItemClickListener {
        void onConfirm();

        void onClose(boolean close);
    }

    private static class DialogParams {
        String detailText;
        String confirmText;
        String closeText;

        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean closeResult;
    }
}
