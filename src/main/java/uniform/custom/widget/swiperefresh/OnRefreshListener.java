package uniform.custom.widget.swiperefresh;

/**
 * Called when the user pulls a refresh container down.
 */
public interface OnRefreshListener {
    void onRefresh();
}
