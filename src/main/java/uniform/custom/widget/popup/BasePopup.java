/*
 * Wraps a view built by the subclass in a focusable PopupWindow sized to its content. The
 * constructor calls createContentView, initViews and initListener in that order, before the
 * subclass's own constructor body and field initializers run. Those hooks therefore must not rely
 * on subclass fields. The transparent background lets a touch outside the popup dismiss it.
 */
package uniform.custom.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around the view that createContentView makes. The constructor builds both, then
 * calls initViews and initListener. A tap outside closes it.
 */
public abstract class BasePopup {
    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopup(Context context) {
        this.context = context;
        contentView = createContentView(context);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        initListener();
    }

    protected abstract View createContentView(Context context);

    protected void initViews() {
    }

    protected void initListener() {
    }

    public void show(View anchor) {
        // Shows the popup below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
