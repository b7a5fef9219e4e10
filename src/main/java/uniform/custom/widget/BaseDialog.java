package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The app's dialog base, in two forms.
 * <ul>
 * <li>A Dialog subclass: it sets its own content in onCreate (getView() stays null).</li>
 * <li>A wrapper: a subclass that returns a view from getView(LayoutInflater) gets a
 * {@link #dialog} themed with getStyle() holding that view as {@link #contentView}; then
 * initView() and initListener() run, and show/dismiss/isShowing act on that dialog.</li>
 * </ul>
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** The dialog that is shown: this one, or the wrapped one. */
    protected Dialog dialog;
    protected View contentView;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        dialog = this;
        contentView = getView(LayoutInflater.from(context));
        if (contentView != null) {
            dialog = new Dialog(context, getStyle());
            dialog.setContentView(contentView);
            initView();
            initListener();
        }
    }

    /** The wrapper form's content; null for the Dialog-subclass form. */
    protected View getView(LayoutInflater inflater) {
        return null;
    }

    /** The theme of the wrapped dialog. */
    protected int getStyle() {
        return 0;
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    @Override
    public void show() {
        if (dialog != this) {
            dialog.show();
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != this) {
            dialog.dismiss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != this ? dialog.isShowing() : super.isShowing();
    }
}
