package com.dradalor.mmw.view.animators

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

/**
 * The animations of the device selector: a device view slides in or out sideways, or, once
 * claimed (or handled out of box), leaves the selector in place.
 */
object BleBulbSelectionAnimationHelper {

    private const val SLIDE_DURATION = 400L
    private const val CLAIM_DURATION = 650L
    private const val INFO_FADE_DURATION = 300L

    /**
     * Slides [view] in from [distance] (px along x) to its place. An inserted view also fades in.
     */
    fun getEnterAnimation(view: View, distance: Float, isInsertion: Boolean): Animator {
        val translation = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distance, 0f)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, if (isInsertion) 0f else 1f, 1f)
        return AnimatorSet().apply {
            duration = SLIDE_DURATION
            playTogether(translation, alpha)
        }
    }

    /**
     * Slides [view] out to [distance] (px along x) while it fades out.
     */
    fun getExitAnimation(view: View, distance: Float): Animator {
        val translation = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        return AnimatorSet().apply {
            duration = SLIDE_DURATION
            playTogether(translation, alpha)
        }
    }

    /**
     * A claimed device rises by [height] px and fades out, while its title [infoView] fades out.
     */
    fun getClaimAnimation(context: Context, view: View, infoView: View, height: Int): Animator {
        val rise = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -height.toFloat())
        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val infoFade = ObjectAnimator.ofFloat(infoView, View.ALPHA, 1f, 0f).apply { duration = INFO_FADE_DURATION }
        val deviceSet = AnimatorSet().apply {
            duration = CLAIM_DURATION
            playTogether(rise, fade)
        }
        return AnimatorSet().apply { playTogether(deviceSet, infoFade) }
    }

    /**
     * A device handled out of box shrinks and fades out where it stands.
     */
    fun getOOBAnimation(context: Context, view: View): Animator {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f)
        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        return AnimatorSet().apply {
            duration = CLAIM_DURATION
            playTogether(scaleX, scaleY, fade)
        }
    }
}
