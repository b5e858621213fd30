/*
 * Builds view animations in two styles. The TranslateAnimation and RotateAnimation factories
 * return a configured animation that has not been started, using the 500 ms defaultDuration, for
 * the caller to pass to View.startAnimation. Offsets marked RELATIVE_TO_SELF are multiples of the
 * view's own width or height. The other methods build property animators and start them at once.
 * setFlipAnimation chains setCameraDistance, setAlphaAnimation and setRotateAnimation into a
 * six-second card flip. showOpenAnim and showCloseAnim fan a list of views out along an arc and
 * pull them back, while a toggle view turns 90 degrees.
 */
package com.evvilio.linkinglive.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * 动画工具类
 * <p>
 */
public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * 动画时长默认值
     */
    public static final long defaultDuration = 500;


    /**
     * 控件展开动画，从下到上的动画
     *
     * @return
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y runs from one full view height below (1.0 of its own height) to 0, so the view slides
        // up into its laid-out place; X stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 控件展开动画，原地到底部的动画
     *
     * @return
     */
    public static TranslateAnimation moveToViewLocation() {
        // Reverse of moveToViewBottom: Y runs from 0 to one own height, so the view slides down
        // and out. No fill-after is set, so the view is drawn back in place when the animation
        // ends unless the caller hides it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 控件展开动画，从上到下的动画
     *
     * @param y 需要位移的y轴距离
     * @return
     */
    public static TranslateAnimation moveToViewTop(float y) {
        // The end offset y is in pixels (ABSOLUTE) while the start is relative. A positive y moves
        // the view down and a negative one moves it up, e.g. y = -120 lifts it 120 px.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
                y);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 控件展开动画，从顶部到原地的动画
     *
     * @param y 需要位移的y轴距离的负值
     * @return
     */
    public static TranslateAnimation moveTopToViewLocation(float y) {
        // Y moves from y pixels (negative: above) back to the view's resting place, the reverse of
        // moveToViewTop(y).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 旋转动画
     *
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     */
    public static RotateAnimation rotateView(float fromDegrees, float toDegrees) {
        // The pivot is the view's centre (0.5 of its width and height), so the view spins in
        // place. AreaCodeUtil turns its arrow 0 to 180 on open and 180 to 0 on dismiss.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(defaultDuration);
        anim.setFillAfter(true);    //保持动画结束时的状态

        return anim;
    }


    /**
     * 控件进入动画，从顶部移动到原位置的动画
     *
     * @return
     */
    public static TranslateAnimation moveViewTopToViewLocation() {
        // Starts one full own height above (-1.0) and ends at 0, so the view drops into place from
        // above.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(defaultDuration);
        return translateAnimation;
    }

    /**
     * 控件消失动画，从原位置移动到顶部的动画
     *
     * @return
     */
    public static TranslateAnimation moveViewLocationToViewTop() {
        // Ends one full height above; with no fill-after, the caller must hide the view when this
        // ends or it reappears in place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(defaultDuration);
        return translateAnimation;
    }

    /**
     * 进入动画: 从左到原地
     *
     * @return
     */
    public static TranslateAnimation moveViewLeftToViewLocation() {
        // X starts one own width to the left (-1.0) and ends at 0; Y does not move.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 退出动画: 从原地到左
     *
     * @return
     */
    public static TranslateAnimation moveViewLocationToViewLeft() {
        // X runs from 0 to one own width to the left, the reverse of moveViewLeftToViewLocation.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(defaultDuration);
        return animation;
    }

    /**
     * 设置翻转动画
     *
     * @param context
     * @param layout  整个需要做动画的布局
     * @param front   正面的文字
     * @param back    背面的文字
     */
    public static void setFlipAnimation(Context context, View layout, View front, View back) {
        //设置摄像头距离，达到翻转效果
        setCameraDistance(context, layout, layout);
        // Front and back get the same camera distance as layout, so all three rotations share one
        // perspective.
        setCameraDistance(context, front, back);

        //设置翻转动画
        //说明：技巧是在正面翻至反面时，文字变为透明色(alpha:1->0)，在文字转至背面时文字透明色改成不透明色(alpha:0->1)，同时注意翻转方向
        setAlphaAnimation(front, 0.0f, 1.0f, 0, 1000, true);
        // The front fades run back to back, timed from this call. Fade-in phases leave the view
        // visible, and fade-out phases end by setting it INVISIBLE.
        setAlphaAnimation(front, 1.0f, 0.0f, 1000, 1000, false);
        setAlphaAnimation(front, 0.0f, 1.0f, 2000, 1000, true);
        setAlphaAnimation(front, 1.0f, 0.0f, 3000, 1000, false);
        setAlphaAnimation(front, 0.0f, 1.0f, 4000, 1000, true);
        setAlphaAnimation(front, 1.0f, 0.0f, 5000, 1000, false);
        // setRotateAnimation repeats each rotation five more times, so it runs six 1000 ms rounds
        // from 0 to 6000 ms. These line up with the six front alpha phases above, and each round
        // restarts from 0 degrees.
        setRotateAnimation(layout, "RotationY", 0, 180, 0, 1000, false);
        setRotateAnimation(front, "RotationY", 0, 180, 0, 1000, false);
        // The back turns the opposite way (0 to -180) against the 0 to 180 of layout and front.
        setRotateAnimation(back, "RotationY", 0, -180, 0, 1000, false);
        // The back fades in once, from 500 to 1500 ms, and is made visible when that animator
        // starts; nothing here hides it again.
        setAlphaAnimation(back, 0.0f, 1.0f, 500, 1000, true);
    }

    /**
     * 设置摄像头的距离，实际上就是设置拍摄的z坐标而已
     */
    private static void setCameraDistance(Context context, View view, View otherView) {
        // Example: at density 2.0 the distance is 2.0 * 16000 = 32000; scaling by density keeps
        // the perspective alike across screen densities.
        int distance = 16000;
        float scale = context.getResources().getDisplayMetrics().density
                * distance;
        view.setCameraDistance(scale);
        otherView.setCameraDistance(scale);
    }

    /**
     * 设置View的动画（透明度变化）
     *
     * @param view   要执行动画的view
     * @param begin  动画开始的透明度
     * @param end    动画结束的透明度
     * @param delay  动画开始的延时
     * @param time   动画执行的时间
     * @param isShow 动画执行时是否显示view，true：显示，false：不显示
     */
    public static void setAlphaAnimation(final View view, float begin,
                                         final float end, long delay, long time, final boolean isShow) {
        // The property name "alpha" makes the animator call the view's alpha setter on each frame.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", begin, end);
        oa.setDuration(time).setStartDelay(delay);
        // Visibility is switched at opposite ends. The view is shown as a fade starts, so a
        // fade-in is seen. It is hidden only after a fade-out ends, so the fade itself stays
        // visible.
        if (isShow) {
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        // Started once the listener is on: without a delay the start callback comes at once.
        oa.start();
    }

    /**
     * 设置View的旋转动画
     *
     * @param type  选择绕X轴还是绕Y轴旋转
     * @param begin 动画开始时View的角度
     * @param end   动画结束时View的角度
     * @param delay 动画开始的延时
     * @param Time  动画执行的时间
     */
    public static void setRotateAnimation(View view, String type, float begin,
                                          float end, long delay, long Time, boolean isOvershoot) {
        ObjectAnimator oa;
        // type must match "RotationX" or "RotationY" exactly, case included; anything else throws
        // before any animator starts.
        if ("RotationX".equals(type)) {
            oa = ObjectAnimator.ofFloat(view, "RotationX", begin, end);
        } else if ("RotationY".equals(type)) {
            oa = ObjectAnimator.ofFloat(view, "RotationY", begin, end);
        } else {
            throw new RuntimeException("rotate can not be else string, except 'rotationY,rotationX'");
        }
        // A tension of 1.5 makes each round pass the end angle a little and then settle back.
        if (isOvershoot)
            oa.setInterpolator(new OvershootInterpolator(1.5f));
        // Five repeats make six rounds, so the total run time is delay + 6 * Time; e.g. a Time of
        // 1000 ms gives 6000 ms.
        oa.setRepeatCount(5);
        oa.setDuration(Time).setStartDelay(delay);
        oa.start();
    }

    /**
     * 显示的抛物线动画
     *
     * @param layoutRadius 布局的半径
     * @param rotateView   旋转控件
     * @param views        需要执行动画的子布局
     */
    public static void showOpenAnim(int layoutRadius, View rotateView, List<View> views, Animator.AnimatorListener listener) {
        // A null list also returns before the toggle rotation, so rotateView is not turned.
        if (views == null) {
            return;
        }
        // All views are made visible before any animator starts; their alpha animators then start
        // from 0.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < views.size(); i++) {
            AnimatorSet set = new AnimatorSet();

            // Views sit at negated odd multiples of 20 degrees. For i = 0, rad = -π/9, cosang =
            // -cos(-20°) ≈ -0.94 and sinang ≈ 0.34. For i = 1, the angle is -60°, cosang = -0.5
            // and sinang ≈ 0.87, so each later view sits further round the arc.
            int x = i * 2 + 1;
            double rad = x * (-Math.PI / 9);
            double cosang = -Math.cos(rad);
            double sinang = -Math.sin(rad);

            // Each view moves from a quarter of the radius to the full radius along its direction.
            // For i = 0 and a dip2px result of 200, translationX goes from about -47 to -188 and
            // translationY from about 17 to 68.
            set.playTogether(
                    ObjectAnimator.ofFloat(views.get(i), "translationX", (float) (cosang * UiUtils.dip2px(layoutRadius) * 0.25), (float) (cosang * UiUtils.dip2px(layoutRadius))),
                    ObjectAnimator.ofFloat(views.get(i), "translationY", (float) (sinang * UiUtils.dip2px(layoutRadius) * 0.25), (float) (sinang * UiUtils.dip2px(layoutRadius))),
                    ObjectAnimator.ofFloat(views.get(i), "alpha", 0, 1).setDuration(2000)
            );
            set.setInterpolator(new BounceInterpolator());
            // Timing is set on the set as a whole: 500 ms after a 100 ms delay, with a bounce at
            // the end.
            set.setDuration(500).setStartDelay(100);
            set.start();
            // The same listener is added to every set, so it gets one end callback per view, not
            // one in total.
            if (listener != null) {
                set.addListener(listener);
            }
        }

        // 按钮翻转动画
        ObjectAnimator oa = ObjectAnimator.ofFloat(rotateView, "rotation", 0, 90).setDuration(300);
        // The toggle turns from 0 to 90 degrees over 300 ms with no delay, running alongside the
        // views; showCloseAnim turns it back.
        oa.setInterpolator(new BounceInterpolator());
        oa.start();
    }

    /**
     * 关闭的抛物线动画
     *
     * @param layoutRadius 布局的半径
     * @param rotateView   旋转控件
     * @param views        需要执行动画的子布局
     */
    public static void showCloseAnim(int layoutRadius, View rotateView, List<View> views, Animator.AnimatorListener listener) {

        // Mirrors showOpenAnim with the same angles: each view goes from the full radius back to a
        // quarter and fades from 1 to 0, with no bounce or delay. Visibility is not reset, so the
        // views stay VISIBLE at alpha 0 unless the listener hides them.
        for (int i = 0; i < views.size(); i++) {
            AnimatorSet set = new AnimatorSet();

            int x = i * 2 + 1;
            double rad = x * (-Math.PI / 9);
            double cosang = -Math.cos(rad);
            double sinang = -Math.sin(rad);
            set.playTogether(
                    ObjectAnimator.ofFloat(views.get(i), "translationX", (float) (cosang * UiUtils.dip2px(layoutRadius)), (float) (cosang * UiUtils.dip2px(layoutRadius) * 0.25)),
                    ObjectAnimator.ofFloat(views.get(i), "translationY", (float) (sinang * UiUtils.dip2px(layoutRadius)), (float) (sinang * UiUtils.dip2px(layoutRadius) * 0.25)),
                    ObjectAnimator.ofFloat(views.get(i), "alpha", 1, 0).setDuration(2000)
            );
            set.setDuration(500);
            set.start();
            // Added without a null check, once per view.
            set.addListener(listener);
        }

        // 按钮复位动画
        ObjectAnimator oa = ObjectAnimator.ofFloat(rotateView, "rotation", 90, 0).setDuration(300);
        // Returns the toggle from 90 to 0 to match the turn in showOpenAnim.
        oa.setInterpolator(new BounceInterpolator());
        oa.start();
    }
}
