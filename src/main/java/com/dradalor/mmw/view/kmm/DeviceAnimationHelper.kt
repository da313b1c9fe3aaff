/*
 * Animates the swap of device views inside a container. getAnimation picks, by transition kind, an
 * enter animation, an exit animation and a start delay for the enter animation. It returns null
 * for transitions that need no slide. animateDeviceMovement runs the exit animation alongside the
 * delayed enter animation and an info-text fade-in. The new view is added when the animation
 * starts and the old one is removed when it ends. For the null case the container's views are
 * replaced at once.
 */
package com.dradalor.mmw.view.kmm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import com.dradalor.mmw.view.animators.BleBulbSelectionAnimationHelper
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition

object DeviceAnimationHelper {
    /**
     * The Triple holds the enter animation, the exit animation and the delay in milliseconds
     * before the enter animation starts. The caller destructures the Triple in that same order.
     */
    private fun getAnimation(context: Context, animationWrapper: DeviceAnimationWrapper): Triple<Animator, Animator, Long>? {
        // Empty AnimatorSets stand in when there is no current view, so the root set always has
        // two children.
        var exitAnim: Animator = AnimatorSet()
        var enterAnim: Animator = AnimatorSet()
        var enterDuration = 400L
        // Half the container width is the slide offset. For an 800 px container, Next gives the
        // enter animation +400 and the exit animation -400.
        val size = animationWrapper.container.width / 2f
        return when (animationWrapper.deviceTransition) {
            DeviceTransition.Next -> {
                enterAnim = BleBulbSelectionAnimationHelper.getEnterAnimation(animationWrapper.newView, size, false)
                // The enter animation starts together with the exit animation, so both views slide
                // at once.
                enterDuration = 0L
                if (animationWrapper.currentView != null) {
                    exitAnim = BleBulbSelectionAnimationHelper.getExitAnimation(animationWrapper.currentView!!, -size)
                }
                Triple(enterAnim, exitAnim, enterDuration)
            }
            // This mirrors Next: the new view gets -size and the current view gets +size.
            DeviceTransition.Previous -> {
                enterAnim = BleBulbSelectionAnimationHelper.getEnterAnimation(animationWrapper.newView, -size, false)
                enterDuration = 0L
                if (animationWrapper.currentView != null) {
                    exitAnim = BleBulbSelectionAnimationHelper.getExitAnimation(animationWrapper.currentView!!, size)
                }
                Triple(enterAnim, exitAnim, enterDuration)
            }
            DeviceTransition.NextRemoval,
            DeviceTransition.PreviousRemoval -> {
                // The current view gets a claim animation instead of a slide, and the new view
                // waits for it.
                enterAnim = BleBulbSelectionAnimationHelper.getEnterAnimation(animationWrapper.newView, size, false)
                if (animationWrapper.currentView != null) {
                    exitAnim =
                        BleBulbSelectionAnimationHelper.getClaimAnimation(context, animationWrapper.currentView!!, animationWrapper.infoView, animationWrapper.currentView!!.height)
                    // The enter animation starts after 400 + 650 = 1050 ms.
                    Triple(enterAnim, exitAnim, enterDuration + 650L)
                } else {
                    enterDuration = 0L
                    Triple(enterAnim, exitAnim, enterDuration)
                }
            }
            DeviceTransition.Insertion -> {
                // The true flag is passed only for Insertion.
                enterAnim = BleBulbSelectionAnimationHelper.getEnterAnimation(animationWrapper.newView, size, true)
                if (animationWrapper.currentView != null) {
                    exitAnim = BleBulbSelectionAnimationHelper.getExitAnimation(animationWrapper.currentView!!, -size)
                } else {
                    // With nothing to exit, the new view enters without the 400 ms wait.
                    enterDuration = 0L
                }
                Triple(enterAnim, exitAnim, enterDuration)
            }
            DeviceTransition.Removal -> {
                // Nothing enters, because only the current view slides out.
                enterAnim = AnimatorSet()
                if (animationWrapper.currentView != null) {
                    exitAnim = BleBulbSelectionAnimationHelper.getExitAnimation(animationWrapper.currentView!!, -size)
                    Triple(enterAnim, exitAnim, enterDuration)
                } else {
                    enterDuration = 0L
                    Triple(enterAnim, exitAnim, enterDuration)
                }
            }
            // the selector's reset/selection changes replace the view without a slide
            DeviceTransition.None, DeviceTransition.Reset, DeviceTransition.Deselection, DeviceTransition.Selection -> null
        }
    }

    /**
     * Requires the container to be laid out, because its width sets the slide offset.
     */
    fun animateDeviceMovement(context: Context, animationWrapper: DeviceAnimationWrapper) {

        getAnimation(context, animationWrapper)?.let { (enterAnim, exitAnim, enterDuration) ->
            val rootAnimSet = AnimatorSet()
            val childAnimSet = AnimatorSet()
            // The info text fades from its current alpha to 1 over 500 ms, together with the enter
            // animation.
            val textAnimation = ObjectAnimator.ofFloat(animationWrapper.infoView, "alpha", 1f)
            textAnimation.duration = 500L
            childAnimSet.playTogether(enterAnim, textAnimation)
            childAnimSet.startDelay = enterDuration
            rootAnimSet.playTogether(exitAnim, childAnimSet)

            rootAnimSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The new view is added only once the animation starts, so it does not show
                    // before its enter animation runs.
                    animationWrapper.container.addView(animationWrapper.newView)
                }
            })

            rootAnimSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationWrapper.currentView?.let {
                        // The removal is skipped when both fields hold the same view, so that view
                        // stays in the container.
                        if (it != animationWrapper.newView) {
                            animationWrapper.container.removeView(it)
                        }
                    }
                }
            })

            rootAnimSet.start()
        } ?: run {
            // Transitions without a slide clear every child and show the new view at once.
            animationWrapper.container.removeAllViews()
            animationWrapper.container.addView(animationWrapper.newView)
        }
    }
}
