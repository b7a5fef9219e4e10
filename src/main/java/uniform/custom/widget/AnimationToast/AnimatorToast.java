/*
 * Slides a toast view into a container by animating its X and Y positions in parallel, and can
 * slide it out again after a pause. show attaches the view, registers it with ToastManager, then
 * builds four ValueAnimators: an X and a Y slide-in that start together, and an X and a Y
 * slide-out that also start together. The end of the X slide-in schedules the slide-out when
 * auto-out is on, and the end of the X slide-out calls cancel. cancel stops any running animator,
 * detaches the view, unregisters it from ToastManager and fires the dismiss listener. dismiss
 * either removes the toast at once or starts the slide-out, depending on which animator is
 * running.
 */
package uniform.custom.widget.AnimationToast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import uniform.custom.widget.ToastManager;

/**
 * 动画的 toast
 */
public class AnimatorToast implements AnimationToastInterface{
    /**
     * Returned by getActivity, which show passes to ToastManager.addToast together with this
     * toast.
     */
    private Activity activity;
    /**
     * Parent the toast is added to; show does nothing while it is null, and isDetached treats a
     * null container as detached.
     */
    private ViewGroup container;
    private View toastView;
    private AnimationToastInterface.OnAnimationToastDismissListener dismissListener;
    //基本配置
    private int startX;
    /**
     * Positions are pixels applied through setX and setY, so they are measured in the parent's
     * coordinates.
     */
    private int endX;
    private int outEndX;
    private int startY;
    private int endY;
    private int outEndY;
    private long inDuration;
    private long outDuration;
    /**
     * Read only when the X slide-in ends; when false the toast stays docked until dismiss or
     * cancel is called.
     */
    private boolean needAutoOut;
    /**
     * Milliseconds between the end of the slide-in and the start of the slide-out; 0 starts the
     * slide-out directly instead of posting it.
     */
    private long stayDelay;
    /**
     * Null until show gets past its null checks, then rebuilt on every such show; only the two X
     * animators carry end listeners, and each Y animator only moves the view using the same
     * duration as its X partner.
     */
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;
    private ValueAnimator slideInYAnimator;
    private ValueAnimator slideOutYAnimator;
    private boolean pinned;

    /**
     * @param container  toast的载体
     * @param startX     滑入的水平开始位置，单位是像素
     * @param endX       滑入的水平最终停靠位置，单位是像素
     * @param outEndX    滑出的水平最终位置，单位是像素
     * @param startY     滑入的竖直开始位置，单位是像素
     * @param endY       滑入的竖直最终停靠位置，单位是像素
     * @param outEndY    滑出的竖直最终位置，单位是像素
     * @param inDuration 滑入动画时长，单位毫秒
     * @param outDuration 滑出动画时长，单位毫秒
     * @param stayDelay  滑入后停留多久再滑出，单位毫秒
     * @param needAutoOut 是否自动滑出
     */
    public AnimatorToast(Activity activity, ViewGroup container, View toastView, int startX, int endX, int outEndX,
                         int startY, int endY, int outEndY, long inDuration, long stayDelay, boolean needAutoOut, long outDuration, boolean pinned) {
        this.activity = activity;
        this.container = container;
        this.toastView = toastView;
        this.startX = startX;
        this.endX = endX;
        this.outEndX = outEndX;
        this.startY = startY;
        this.endY = endY;
        this.outEndY = outEndY;
        this.inDuration = inDuration;
        this.stayDelay = stayDelay;
        this.needAutoOut = needAutoOut;
        this.outDuration = outDuration;
        this.pinned = pinned;
    }

    /**
     * 出现
     */
    public void show() {
        // Without a container or view nothing is added and no animator is built, so a later
        // dismiss finds slideOutAnimator null.
        if (container == null) {
            return;
        }

        if (toastView == null) {
            return;
        }

        //防止重复
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            return;
        }

        // A slide-out still running is stopped without its end listener, which would remove the
        // toast shown again here.
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.removeAllListeners();
            slideOutAnimator.cancel();
            slideOutYAnimator.cancel();
        }

        //尚未添加到容器时才添加
        if (toastView.getParent() != container) {
            // Added only once. A later show rebuilds the animators and runs them again on the
            // attached view.
            container.addView(toastView);

            // Registration happens only together with the add, so showing an already attached
            // toast again does not register it twice.
            ToastManager.addToast(getActivity(), this);
        }

        // Example: startX -300 and endX 0 move the view from 300 px left of the parent's left edge
        // to that edge over inDuration.
        slideInAnimator = ValueAnimator.ofFloat(startX, endX).setDuration(inDuration);
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast is safe because the animator was built with ofFloat.
                toastView.setX((float) animation.getAnimatedValue());
            }
        });
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole auto-out chain starts from the X slide-in only; the Y slide-in has the
                // same duration and no listener.
                if (needAutoOut) {
                    //滑出动画已在执行则不重复
                    if (slideOutAnimator.isRunning()) {
                        return;
                    }
                    //完，再出去
                    if (stayDelay == 0) {
                        slideOutAnimator.start();
                        slideOutYAnimator.start();
                    } else {
                        // Posted through the toast view, so the stay is counted from the end of
                        // the slide-in.
                        toastView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        //防止此时已经被移除了
                                        if (!isDismissed()) {
                                            slideOutAnimator.start();
                                            slideOutYAnimator.start();
                                        }
                                    }
                                }, stayDelay
                        );
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //纵向滑入动画
        slideInYAnimator = ValueAnimator.ofFloat(startY, endY).setDuration(inDuration);
        slideInYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toastView.setY((float) animation.getAnimatedValue());
            }
        });

        //滑出动画
        slideOutAnimator = ValueAnimator.ofFloat(endX, outEndX).setDuration(outDuration);
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toastView.setX((float) animation.getAnimatedValue());
            }
        });

        //纵向滑出动画
        slideOutYAnimator = ValueAnimator.ofFloat(endY, outEndY).setDuration(outDuration);
        slideOutYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toastView.setY((float) animation.getAnimatedValue());
            }
        });

        // Only the X slide-out ends the toast; the Y slide-out has the same duration and is
        // stopped by cancel if it is still running.
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when the slide-out finishes, so the auto-out path and the animated
                // dismiss path both end with the dismiss listener firing.
                cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        //开始 动画
        slideInAnimator.start();
        slideInYAnimator.start();
    }

    /**
     * 销毁
     */
    public void cancel() {
        //停止所有动画
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.cancel();
        }
        if (slideInYAnimator != null && slideInYAnimator.isRunning()) {
            slideInYAnimator.cancel();
        }
        if (slideOutYAnimator != null && slideOutYAnimator.isRunning()) {
            slideOutYAnimator.cancel();
        }

        // Detaches and unregisters only while the view still has a ViewGroup parent, so a repeated
        // cancel skips this step.
        removeToast();

        //执行关闭回调
        if (dismissListener != null) {
            // Fires on every cancel, including when the view was already removed, so it can run
            // more than once.
            dismissListener.onDismiss(this);
        }
    }

    public void dismiss() {
        // A toast that is not attached to this container is left alone, and no dismiss listener
        // fires.
        if (isDetached()) {
            return;
        }
        // No slide-out has been built yet, so there is nothing to animate and the toast is removed
        // at once.
        if (slideOutAnimator == null) {
            cancel();
        } else {
            // slideOutAnimator being set means show also set slideInAnimator.
            if (slideInAnimator.isRunning()) {
                // During the slide-in the toast is removed immediately rather than sliding out
                // from endX, which would first snap it to the dock position.
                cancel();
            } else if (!slideOutAnimator.isRunning()) {
                slideOutAnimator.start();
                slideOutYAnimator.start();
            }
        }
    }

    /**
     * 视图树上是否有该ToastContent
     */
    private boolean isDetached() {
        // True when the container or view is missing, or when the view's parent is anything other
        // than this container.
        return !(container != null && toastView != null && toastView.getParent() == container);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isDismissed() {
        // Unlike isDetached, this accepts any parent, so a view attached to a different parent
        // counts as not dismissed.
        return toastView == null || toastView.getParent() == null;
    }

    /**
     * 设置关闭回调
     */
    public void setOnDismissListener(OnAnimationToastDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 实际移除
     */
    private void removeToast() {
        if (toastView != null) {
            ViewParent parent = toastView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                //先隐藏再移除
                if (toastView != null) {
                    toastView.setAlpha(0);
                }
                vg.removeView(toastView);
                // Unregistered only when the view is actually removed, matching the addToast call
                // that accompanied the add in show.
                ToastManager.removeToast(this);
            }
        }
    }

}
