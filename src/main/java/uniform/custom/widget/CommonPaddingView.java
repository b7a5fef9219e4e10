/*
 * A white scrolling overlay built in code: a column of progress bar, message, retry button, action
 * button and footer, pushed 120 dp down from the top. setViewState stores the state and picks
 * which children show; the overlay itself shows only for states 1, 2 and 5. Button taps go to the
 * listener set through setPaddingViewListener and are dropped while none is set. The view starts
 * in the content state, so it stays hidden until a page sets another one.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import uniform.custom.R;
import uniform.custom.utils.DensityUtils;

/**
 * The overlay laid over a page for its states: 1 load failed or no network (retry button, to
 * onDisableNetViewClicked), 2 loading, 3 content (the overlay is gone), 5 an action such as login
 * (action button, to onNewStyleBtnClicked). Any other state hides it too.
 */
public class CommonPaddingView extends ScrollView {
    public static final int STATE_FAIL = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_CONTENT = 3;
    public static final int STATE_ACTION = 5;

    private ProgressBar progressBar;
    private TextView messageView;
    private Button retryButton;
    private Button actionButton;
    private View footer;
    private PaddingViewListener listener;
    private int viewState = STATE_CONTENT;

    public CommonPaddingView(Context context) {
        super(context);
        init(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Fill viewport stretches the column to at least the overlay's height when its content is
        // shorter.
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(0, DensityUtils.dp2px(120), 0, 0);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12));
        retryButton = new Button(context);
        retryButton.setText(R.string.ui_padding_retry);
        // Retry is only visible in state 1, so this tap only arrives from the failure screen.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisableNetViewClicked(v);
                }
            }
        });
        actionButton = new Button(context);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewStyleBtnClicked(v);
                }
            }
        });
        footer = new View(context);
        column.addView(progressBar);
        column.addView(messageView);
        column.addView(retryButton);
        column.addView(actionButton);
        // The footer starts 1 px wide and 0 tall; setViewFooterFillHeightDp later changes its
        // height through these same params.
        column.addView(footer, new LinearLayout.LayoutParams(1, 0));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs after every child exists, since setViewState touches each of them; it hides the
        // overlay until a page asks otherwise.
        setViewState(STATE_CONTENT);
    }

    public void setPaddingViewListener(PaddingViewListener listener) {
        this.listener = listener;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        // Only 1, 2 and 5 show the overlay; 3 and any other value hide it, so 4 leaves it gone.
        boolean shown = state == STATE_FAIL || state == STATE_LOADING || state == STATE_ACTION;
        setVisibility(shown ? VISIBLE : GONE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        retryButton.setVisibility(state == STATE_FAIL ? VISIBLE : GONE);
        actionButton.setVisibility(state == STATE_ACTION ? VISIBLE : GONE);
        // The message shows in every state but 5: state 2 reads the loading text, every other
        // state the failure text, which in state 1 sits above the retry button.
        messageView.setVisibility(state == STATE_ACTION ? GONE : VISIBLE);
        messageView.setText(state == STATE_LOADING ? R.string.ui_padding_loading : R.string.ui_padding_fail);
    }

    public void hide() {
        // The same as setting state 3, so getViewState returns 3 afterwards.
        setViewState(STATE_CONTENT);
    }

    /** The text of the action button of state 5. */
    public void setActionText(String text) {
        actionButton.setText(text);
    }

    /** Room below the message, so the overlay can be scrolled as a nested child. */
    public void setViewFooterFillHeightDp(int dp) {
        // Changes the params given to the footer in init, converted by DensityUtils, and requests
        // layout so the new height takes effect.
        footer.getLayoutParams().height = DensityUtils.dp2px(dp);
        footer.requestLayout();
    }

    public interface PaddingViewListener {
        void onDisableNetViewClicked(View v);

        void onNewStyleBtnClicked(View v);
    }
}
