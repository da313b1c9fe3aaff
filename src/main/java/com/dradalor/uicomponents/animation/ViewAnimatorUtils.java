/*
 * Static helpers that animate View properties by name through ObjectAnimator. One scales and
 * translates a view in a single AnimatorSet; the other translates it along X only. Each animator
 * is given one target value, so it runs from the property's current value to that target, and both
 * helpers start immediately.
 */
package com.dradalor.uicomponents.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewAnimatorUtils {

    private static final String PROPERTY_NAME_SCALE_X = "scaleX";
    private static final String PROPERTY_NAME_SCALE_Y = "scaleY";
    private static final String PROPERTY_NAME_TRANSLATE_Y = "translationY";
    private static final String PROPERTY_NAME_TRANSLATE_X = "translationX";


    public static void scaleAndTranslateView(@NonNull View view, float scaleFactor, float translateX,
                                             float translateY, long duration,
                                             @Nullable Animator.AnimatorListener listener) {
        AnimatorSet animSetXY = new AnimatorSet();

        // Animates scaleY, and the next animator scaleX, to the same factor so both axes scale
        // equally.
        ObjectAnimator translationXAnimator =
                ObjectAnimator.ofFloat(view, PROPERTY_NAME_SCALE_Y, scaleFactor);

        ObjectAnimator translationYAnimator =
                ObjectAnimator.ofFloat(view, PROPERTY_NAME_SCALE_X, scaleFactor);

        animSetXY.playTogether(translationXAnimator, translationYAnimator);

        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(view, PROPERTY_NAME_TRANSLATE_X, translateX);

        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(view, PROPERTY_NAME_TRANSLATE_Y, translateY);

        // This second playTogether adds two more animators to the same set; there is no ordering
        // between the pairs, so all four run at once.
        animSetXY.playTogether(scaleXAnimator, scaleYAnimator);

        if (listener != null) {
            // The listener receives the set's start and end events, not those of each animator.
            animSetXY.addListener(listener);
        }

        // A duration set on the AnimatorSet applies to every animator inside it.
        animSetXY.setDuration(duration);
        animSetXY.start();
    }

    public static void translateXAxisOfView(@NonNull View view, float translateX, long duration,
                                            @Nullable Animator.AnimatorListener listener) {
        // With a single target value, the animation starts from the view's current translationX,
        // so an animation interrupted midway continues from wherever the view is.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, PROPERTY_NAME_TRANSLATE_X, translateX);
        // A repeat count of 0 plays the animation once.
        translateAnimator.setRepeatCount(0);
        translateAnimator.setDuration(duration);
        if (listener != null) {
            translateAnimator.addListener(listener);
        }
        translateAnimator.start();
    }

}
