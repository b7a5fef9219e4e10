/*
 * Shows a toast view centred in a container, growing it from a tenth of its size to full size, and
 * can shrink it away after a stay. show adds the view invisibly, registers it with ToastManager,
 * and in a posted task centres it, makes it visible and starts the scale-in; a global layout
 * listener re-centres it whenever the container lays out again. With autoOut on, the end of the
 * scale-in posts the scale-out after stayDuration, and the end of the scale-out calls cancel. show
 * also starts a separate timer that calls cancel after the sum of the three durations plus 200 ms.
 * cancel stops both animations, drops the layout listener, detaches the view and unregisters it
 * from ToastManager.
 */
package uniform.custom.widget.AnimationToast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.component.XLogger;
import uniform.custom.widget.ToastManager;

/**
 * 缩放动画的toast
 */
public class ScaleAnimationToast implements AnimationToastInterface {

    //view
    private Activity activity;
    private ViewGroup container;
    private View toastView;

    //toast 内容的初始化配置
    private long inDuration;
    /**
     * Milliseconds the toast stays at full size, counted from the end of the scale-in.
     */
    private long stayDuration;
    private long outDuration;
    /**
     * Controls both the scale-out scheduled after the scale-in and the forced removal timer
     * started by show.
     */
    private boolean autoOut;
    private boolean retainView;

    //辅助控制
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set once show adds the view; cancel does not clear it, so later show calls on the same
     * instance stop at the repeat guard.
     */
    private ScaleAnimation scaleInAnimation;
    private ScaleAnimation scaleOutAnimation;

    public ScaleAnimationToast(Activity activity, ViewGroup container, View toastView, long inDuration, long stayDuration, long outDuration, boolean autoOut, boolean retainView) {
        this.activity = activity;
        this.container = container;
        this.toastView = toastView;
        this.inDuration = inDuration;
        this.stayDuration = stayDuration;
        this.autoOut = autoOut;
        this.outDuration = outDuration;
        this.retainView = retainView;
    }

    @Override
    public void show() {
        //自动消失时，超时后强制移除
        scheduleTimeout();

        XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "show()" + System.currentTimeMillis());
        if (container == null) {
            return;
        }
        if (toastView == null) {
            return;
        }

        //防止重复
        if (scaleInAnimation != null) {
            return;
        }

        //尚未添加到容器时才添加并执行动画
        if (toastView.getParent() != container) {
            // INVISIBLE keeps the view in layout so it gets measured, without drawing it at its
            // default position before it is centred.
            toastView.setVisibility(View.INVISIBLE);
            container.addView(toastView);
            // The pivot is the toast's own centre. For example, a toast 200 px wide puts the pivot
            // at x = 100 in its own coordinates.
            scaleInAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleInAnimation.setDuration(inDuration);
            ToastManager.addToast(getActivity(), this);

            // Posted so it runs after the layout pass started by the add, when the measured sizes
            // are known; a 1080 x 1920 container and a 600 x 200 toast give x = 240 and y = 860.
            toastView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            //布局完成后再定位，然后以动画形式显示
                            toastView.setX((container.getMeasuredWidth() - toastView.getMeasuredWidth()) / 2f);
                            toastView.setY((container.getMeasuredHeight() - toastView.getMeasuredHeight()) / 2f);
                            toastView.setVisibility(View.VISIBLE);
                            // A view Animation changes only how the view is drawn, so the position
                            // set above stays the real position.
                            toastView.startAnimation(scaleInAnimation);
                        }
                    }
            );

            //布局变化监听
            addLayoutListener();


            // Set before the posted runnable starts the scale-in, because the runnable runs later
            // on the same thread.
            scaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), " anim in start " + System.currentTimeMillis());
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "anim in end needAudoOut: " + autoOut + "  " + System.currentTimeMillis());
                    if (autoOut) {
                        // The stay is counted from the end of the scale-in, not from the show
                        // call.
                        toastView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), " anim out start isDismiss: " + isDismissed() + "  " + System.currentTimeMillis());
                                        //防止此时已经被移除了
                                        if (!isDismissed()) {
                                            // scaleOutAnimation is assigned later in the same show
                                            // call, long before this delayed runnable runs, so it
                                            // is set here.
                                            toastView.startAnimation(scaleOutAnimation);
                                        }
                                    }
                                },
                                stayDuration
                        );
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Shrinks from full size to nothing around the toast's centre; 1 + 0.0f is simply 1.
            scaleOutAnimation = new ScaleAnimation(1 + 0.0f, 0f, 1f + 0.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleOutAnimation.setDuration(outDuration);
            scaleOutAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Ends the auto-out path and the animated dismiss path by removing the
                            // view.
                            cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }
            );
        }
    }


    @Override
    public void dismiss() {
        XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "   dismiss() " + System.currentTimeMillis());
        // No scale-out exists when show never reached the add step, so the toast is removed at
        // once.
        if (scaleOutAnimation == null) {
            cancel();
        } else {
            // startAnimation replaces whatever animation the view is running, including the
            // scale-in, so the shrink starts from full size at once.
            toastView.startAnimation(scaleOutAnimation);
        }
    }

    @Override
    public void cancel() {
        XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "\n   cancel(): scalein: " + (scaleInAnimation != null) + "scaleOut: " + (scaleOutAnimation != null) + System.currentTimeMillis());
        // Both animations are cancelled when present, so cancel also works before show and on
        // repeated calls.
        if (scaleInAnimation != null) {
            scaleInAnimation.cancel();
        }

        if (scaleOutAnimation != null) {
            scaleOutAnimation.cancel();
        }

        removeLayoutListener();

        removeToast();
    }


    private void addLayoutListener() {
        // Prevents a second registration, which would centre the toast twice on every layout.
        if (layoutListener != null) {
            return;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // Uses the same centring formula as the posted task in show.
                toastView.setX((container.getMeasuredWidth() - toastView.getMeasuredWidth()) / 2f);
                toastView.setY((container.getMeasuredHeight() - toastView.getMeasuredHeight()) / 2f);
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        // Uses the stored listener, so this removes only the registration made by
        // addLayoutListener.
        if (container != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setOnDismissListener(OnAnimationToastDismissListener onDismissListener) {

    }


    @Override
    public boolean isDismissed() {
        // A view with no parent, or no view at all, counts as dismissed; any parent counts as
        // shown.
        if (toastView == null) {
            return true;
        }
        if (toastView.getParent() == null) {
            return true;
        }
        return false;
    }

    /**
     * 实际移除
     */
    private void removeToast() {

        XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "remove() mToastContent: " + (toastView != null) + "  parent: " + (toastView == null ? "null" : (toastView.getParent() == null ? "null" : toastView.getParent().getClass().getCanonicalName())) + System.currentTimeMillis());

        if (toastView != null) {
            ViewParent parent = toastView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;

                //先隐藏再移除
                if (toastView != null) {
                    toastView.setAlpha(0);
                }

                vg.removeView(toastView);

                XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "afterRemove() mToastContent: " + (toastView != null) + "  parent: " + (toastView.getParent() == null ? "null" : toastView.getParent().getClass().getCanonicalName()) + System.currentTimeMillis());
                // Asks the former parent to lay out again after losing the child.
                vg.requestLayout();
                // Also called from cancel; removing the same listener twice leaves the observer
                // unchanged.
                removeLayoutListener();
                //从管理器中移除
                ToastManager.removeToast(this);
            }
        }
    }


    /**
     * A fallback that removes the toast even if the animation callbacks never arrive; with in 300,
     * stay 2000 and out 300 it fires 2800 ms after show.
     */
    private void scheduleTimeout() {
        if (!autoOut) {
            return;
        }
        if (container != null) {
            container.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            XLogger.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "forBadCase() " + System.currentTimeMillis());
                            // When the normal path has already removed the view, cancel finds no
                            // parent and removeToast does nothing.
                            cancel();
                        }
                    },
                    inDuration + stayDuration + outDuration + 200
            );
        }
    }


}
