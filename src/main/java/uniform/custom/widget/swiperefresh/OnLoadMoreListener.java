package uniform.custom.widget.swiperefresh;

/**
 * Called when the user pulls a container up past the end of its list.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
