/*
 * Collects texts and click listeners per view id in two sparse arrays that outlive the view
 * hierarchy. onCreate inflates the layout and replays both, and setters called after that apply at
 * once as well. The layout resource must be set before the dialog is first shown, because onCreate
 * reads it then. Each click wrapper reads autoDismiss when the click happens, so changing the flag
 * later still takes effect.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * A dialog over a caller's layout. Texts and click listeners may be set before it is shown; an
 * empty text hides its view. With autoDismiss (the default) a click closes the dialog first.
 */
public class ExtraDialog extends Dialog {
    private int layoutRes;
    private boolean autoDismiss = true;
    /**
     * Keyed by view id. A second setText for the same id replaces the first, and the last value is
     * what onCreate applies.
     */
    private final SparseArray<CharSequence> texts = new SparseArray<>();
    private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    /**
     * False until the content view exists. Until then setters only store values, because
     * findViewById would find nothing.
     */
    private boolean created;

    public ExtraDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public ExtraDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public ExtraDialog setText(int viewId, CharSequence text) {
        texts.put(viewId, text);
        if (created) {
            applyText(viewId, text);
        }
        return this;
    }

    public ExtraDialog setClickListener(int viewId, View.OnClickListener listener) {
        clicks.put(viewId, listener);
        if (created) {
            applyClick(viewId, listener);
        }
        return this;
    }

    public ExtraDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ExtraDialog cancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ExtraDialog autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public View findView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        created = true;
        // Texts are applied before listeners. A view hidden by an empty text still gets its
        // listener.
        for (int i = 0; i < texts.size(); i++) {
            applyText(texts.keyAt(i), texts.valueAt(i));
        }
        for (int i = 0; i < clicks.size(); i++) {
            applyClick(clicks.keyAt(i), clicks.valueAt(i));
        }
    }

    private void applyText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        // Ids that are missing or are not TextViews are skipped silently. For example, null or ""
        // sets GONE and "OK" sets VISIBLE.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void applyClick(int viewId, final View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the caller's listener, so the listener runs while the dialog
                // is already closing. With autoDismiss false the dialog stays open.
                if (autoDismiss) {
                    dismiss();
                }
                listener.onClick(v);
            }
        });
    }
}
