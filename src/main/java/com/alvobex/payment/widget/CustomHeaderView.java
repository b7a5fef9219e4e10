/*
 * Builds its two children in code, not from XML: a back label at the start edge that fills the
 * height, and a title centred in the header. Both are public fields, so screens set the title text
 * and the back click handler themselves. No handler is set here.
 */
package com.alvobex.payment.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The payment screens' header: a back button on the left and a title in the middle.
 */
public class CustomHeaderView extends RelativeLayout {
    public TextView titleView;
    public TextView backView;

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        backView = new TextView(context);
        backView.setText("‹ 返回");
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backView.setGravity(Gravity.CENTER);
        // These values are pixels, not dp, so the horizontal gap looks narrower on denser screens.
        backView.setPadding(32, 0, 32, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_START);
        addView(backView, backParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole header, regardless of the back label's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }
}
