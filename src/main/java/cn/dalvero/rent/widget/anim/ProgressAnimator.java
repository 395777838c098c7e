/*
 * Slides the progress bar down by its own height over 200 ms and reports to the listener. With no
 * bar, a plain 0-to-1 animator still runs, so the listener is called either way.
 */
package cn.dalvero.rent.widget.anim;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 加载更多底部进度条的收起动画
 */
public class ProgressAnimator {

    public static void animate(CircleProgressBar bar, Animator.AnimatorListener listener) {
        ValueAnimator animator = bar == null ? ValueAnimator.ofFloat(0, 1)
                : ObjectAnimator.ofFloat(bar, "translationY", 0, bar.getHeight());
        animator.setDuration(200);
        animator.addListener(listener);
        animator.start();
    }
}
