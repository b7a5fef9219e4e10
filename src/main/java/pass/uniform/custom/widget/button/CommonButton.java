/*
 * Text button with centred white text whose background setBgColor builds: a 22 dp rounded shape in
 * the pressed colour while pressed, and in the normal colour otherwise.
 */
package pass.uniform.custom.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A rounded button whose colour shows its state: normal, and pressed. */
public class CommonButton extends AppCompatTextView {

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    public void setBgColor(int normalColor, int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry and the empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(pressedColor));
        states.addState(new int[]{}, rounded(normalColor));
        setBackground(states);
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // At density 2, 22 dp is 44 px.
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 22);
        return shape;
    }
}
