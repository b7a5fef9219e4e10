/*
 * Builds the title bar in code: a back arrow aligned to the start edge, a centred title and a
 * right-hand text aligned to the end edge, all exposed as public fields for callers to fill and
 * wire.
 */
package pass.uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Title bar of the passport screens: a back arrow on the left, the title, a text on the right. */
public class CustomHeaderView extends RelativeLayout {

    public View backView;
    public TextView titleView;
    public TextView rightText;

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels; at density 3 this is 36 px, used as the horizontal padding of both side
        // views.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView back = new TextView(context);
        // The arrow is a Unicode character, so no drawable is needed.
        back.setText("\u2190");
        back.setTextSize(20);
        back.setPadding(pad, 0, pad, 0);
        back.setGravity(Gravity.CENTER);
        backView = back;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Start and end follow the layout direction, so the bar mirrors in right-to-left locales.
        lp.addRule(ALIGN_PARENT_START);
        addView(backView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred over the whole bar, independent of the side views' widths.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightText = new TextView(context);
        rightText.setTextSize(14);
        rightText.setTextColor(0xFF666666);
        rightText.setPadding(pad, 0, pad, 0);
        rightText.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(rightText, lp);
    }
}
