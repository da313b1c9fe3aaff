/*
 * Slides three side-by-side views horizontally inside a parent. Selecting with SHIFT_LEFT or
 * SHIFT_RIGHT moves the outer view on that side and the center view across. Deselecting, or
 * passing RESET, returns all three to translationX 0. Each call attaches the caller's listener to
 * exactly one of the three animations.
 */
package com.dradalor.uicomponents.animation;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewAnimationHelper {

    public enum ViewPositionEnum {
        SHIFT_LEFT, SHIFT_RIGHT, RESET;
    }

    /**
     * A percentage of the parent's width, used as the gap kept between shifted views and the
     * parent's edge.
     */
    private static final float DUAL_VIEW_LEFT_RIGHT_MARGIN = 8.5F;

    private final View mParentView;
    private final View mLeftView;
    private final View mCenterView;
    private final View mRightView;
    private final int mAnimationDuration;

    public ViewAnimationHelper(@NonNull View parentView, @NonNull View leftView,
                               @NonNull View centerView, @NonNull View rightView,
                               int animationDuration) {
        mParentView = parentView;
        mLeftView = leftView;
        mCenterView = centerView;
        mRightView = rightView;
        mAnimationDuration = animationDuration;
    }

    public void translateViewWithAnimation(boolean selected, @NonNull ViewPositionEnum viewPositionEnum,
                                           @NonNull Animator.AnimatorListener tuneInAnimatorListener) {
        // When not selected, the requested direction is ignored and the views reset.
        ViewPositionEnum position = selected ? viewPositionEnum : ViewPositionEnum.RESET;
        translateViewWithAnimation(position, mParentView, mLeftView, mCenterView, mRightView, tuneInAnimatorListener);
    }

    private void translateViewWithAnimation(@NonNull ViewPositionEnum position, @NonNull View parentView,
                                            @NonNull View leftView, @NonNull View centerView,
                                            @NonNull View rightView,
                                            @NonNull Animator.AnimatorListener animatorListener) {
        if (position == ViewPositionEnum.RESET) {
            // In a reset, only the left view's animation reports to the listener.
            ViewAnimatorUtils.translateXAxisOfView(leftView, 0, mAnimationDuration, animatorListener);
            ViewAnimatorUtils.translateXAxisOfView(centerView, 0, mAnimationDuration, null);
            ViewAnimatorUtils.translateXAxisOfView(rightView, 0, mAnimationDuration, null);
        } else {
            // Example: a parent 1000 px wide gives a side margin of 85 px.
            float sideMargin = (parentView.getWidth() * DUAL_VIEW_LEFT_RIGHT_MARGIN) / 100;
            // The left view's width plus the margin, e.g. 200 + 85 = 285. It is also used for the
            // right view when shifting left.
            float leftViewTranslationValue = leftView.getWidth() + sideMargin;
            // getX already includes the current translation, so this equals parent width minus the
            // center's untranslated right edge minus the margin. Example: width 1000, left 300,
            // view width 400 gives 1000 - 700 - 85 = 215. Moving the center right by that amount
            // leaves its right edge 85 px from the parent's edge.
            float centerViewTranslationValue = centerView.getTranslationX() +
                                               (parentView.getWidth() - (centerView.getX() + centerView.getWidth())) -
                                               sideMargin;
            if (position == ViewPositionEnum.SHIFT_LEFT) {
                // Shifting left moves the right and center views left and returns the left view to
                // rest; the listener goes on the right view's animation.
                ViewAnimatorUtils.translateXAxisOfView(rightView, -leftViewTranslationValue, mAnimationDuration, animatorListener);
                ViewAnimatorUtils.translateXAxisOfView(centerView, -centerViewTranslationValue, mAnimationDuration, null);
                ViewAnimatorUtils.translateXAxisOfView(leftView, 0, mAnimationDuration, null);
            } else {
                // Shifting right moves the left and center views right and returns the right view
                // to rest; the listener goes on the left view's animation.
                ViewAnimatorUtils.translateXAxisOfView(leftView, leftViewTranslationValue, mAnimationDuration
                                                       , animatorListener);
                ViewAnimatorUtils.translateXAxisOfView(centerView, centerViewTranslationValue, mAnimationDuration, null);
                ViewAnimatorUtils.translateXAxisOfView(rightView, 0, mAnimationDuration, null);
            }
        }
    }

}
