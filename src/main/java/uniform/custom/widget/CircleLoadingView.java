/*
 * Draws a 270-degree arc whose start angle follows a ValueAnimator. startLoading replaces any
 * running animator with one that sweeps 0 to 360 degrees each second without end, storing each
 * value in angle and invalidating so onDraw redraws from that angle. stopLoading cancels and drops
 * the animator, which is also what makes isLoading false. Detaching from the window stops it too,
 * so the endless animation does not go on after the view is gone.
 */
package uniform.custom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc: turns while loading, still otherwise.
 */
public class CircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Four dp, scaled by the screen density into pixels: density 3 gives a 12 px stroke.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF8A00"));
    }

    public void startLoading() {
        // Cancelling first leaves one animator driving angle; otherwise a second call would leave
        // the earlier endless one running.
        stopLoading();
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isLoading() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The full stroke width is inset, more than the half-width a stroke spreads past its path,
        // so the round caps are not clipped at the edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at angle degrees clockwise from the right-hand side and leaves a
        // 90-degree gap that turns with it; false draws an open arc rather than a wedge.
        canvas.drawArc(bounds, angle, 270, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }
}
