/*
 * Collects title, message and button texts through chained setters that return this, then binds
 * them to the ui_dialog_base layout in onCreate under the transparent dialog style. The texts are
 * read only in onCreate, so setting them after the dialog has been created does not change what it
 * shows. A view with empty text is hidden, so without a positive text there is no positive button
 * either.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * A confirm dialog: an optional title, a message, a positive button and, when it has a text, a
 * negative one. A button tap closes the dialog, then tells the listener.
 */
public class CustomBaseDialog extends Dialog {
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;
    private OnDialogClickListener listener;

    public CustomBaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public CustomBaseDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public CustomBaseDialog setMessageText(String text) {
        messageText = text;
        return this;
    }

    public CustomBaseDialog setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public CustomBaseDialog setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public CustomBaseDialog cancelable(boolean cancelable) {
        // Unlike the text setters, the cancel settings go straight to the Dialog and take effect
        // whenever they are called.
        setCancelable(cancelable);
        return this;
    }

    public CustomBaseDialog cancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CustomBaseDialog setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_base);
        // The title and message are plain text views; only the two buttons get click handlers
        // below.
        bind(R.id.tv_dialog_title, titleText);
        bind(R.id.tv_dialog_message, messageText);
        TextView positive = bind(R.id.tv_dialog_positive, positiveText);
        TextView negative = bind(R.id.tv_dialog_negative, negativeText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even when no listener is set, and it is
                // already closing when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Looks the view up in the layout just set, sets its text and hides it when the text is null
     * or empty; the layout must hold all four ids, or findViewById returns null and setText
     * throws.
     */
    private TextView bind(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    public interface OnDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
