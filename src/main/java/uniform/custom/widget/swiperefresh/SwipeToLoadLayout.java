package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A refresh container declared in a layout around its list, with loading more on.
 */
public class SwipeToLoadLayout extends SwipeRefreshContainer {

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreEnabled(true);
    }
}
