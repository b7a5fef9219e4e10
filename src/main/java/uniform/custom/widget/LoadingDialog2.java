/*
 * Builds its content once in the constructor and ties the spinner animation to visibility. show
 * starts the spinner after the window appears, and dismiss stops it before the window goes.
 * Touches outside don't close it, but back still cancels it unless the caller turns cancelling
 * off.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * A modal loading dialog: a spinner and an optional message.
 */
public class LoadingDialog2 extends Dialog {
    private final CircleLoadingView loadingView;
    private final TextView messageView;

    public LoadingDialog2(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.custom_loading_dialog);
        setCanceledOnTouchOutside(false);
        loadingView = findViewById(R.id.custom_loading_view);
        messageView = findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the text row.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        loadingView.startLoading();
    }

    @Override
    public void dismiss() {
        loadingView.stopLoading();
        super.dismiss();
    }
}
