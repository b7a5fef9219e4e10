/*
 * Wraps a Dialog whose content comes from createView; the constructor then calls initView and
 * initListener in that order.
 */
package pass.uniform.custom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** A dialog around the view createView gives; views passed to setClickListener close it. */
public abstract class BaseDialog {

    protected Context context;
    protected Dialog dialog;
    protected View rootView;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // These run inside the superclass constructor, before a subclass's own field initializers,
        // so such fields are still unset here.
        rootView = createView(LayoutInflater.from(context));
        dialog.setContentView(rootView);
        initView();
        initListener();
    }

    protected abstract View createView(LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initListener();

    public void setClickListener(View[] views) {
        for (View view : views) {
            // Each view's earlier click listener is replaced; any tap just dismisses the dialog.
            view.setOnClickListener(v -> dismiss());
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
