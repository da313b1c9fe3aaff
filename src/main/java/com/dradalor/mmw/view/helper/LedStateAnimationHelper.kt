/*
 * Builds one combined animation that shows an LED state, either on an LED button container or on a
 * scene list item. Each createAnimation asks getLedStateAnimationVisitor for a visitor that
 * matches the state, handing it the view's active and inactive background and foreground colours.
 * It then collects one Animator from that visitor for each view part that is present.
 * toAnimatorSet merges the collected animators so they run together. The set is returned without
 * being started.
 */
package com.dradalor.mmw.view.helper

import android.animation.Animator
import android.animation.AnimatorSet
import androidx.annotation.ColorInt
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.interfaces.LedButtonContainer
import com.dradalor.mmw.interfaces.LedStateAnimationVisitor
import com.dradalor.mmw.view.SceneListItemView
import com.dradalor.mmw.view.animators.led.LedNormalBlinkAnimationVisitor
import com.dradalor.mmw.view.animators.led.LedOffAnimationVisitor
import com.dradalor.mmw.view.animators.led.LedOnAnimationVisitor
import com.dradalor.mmw.view.animators.led.LedRapidBlinkAnimationVisitor

object LedStateAnimationHelper {
    fun createAnimation(
        ledButtonContainer: LedButtonContainer,
        ledState: LedStateEnum,
    ): AnimatorSet {
        // Each part adds an animator only when its configuration flag is set and its view exists.
        // A container can therefore produce fewer animators, or none at all.
        val animators = mutableListOf<Animator>()
        val animationConfiguration = ledButtonContainer.animationConfiguration
        val animationVisitor = getLedStateAnimationVisitor(
            ledState,
            ledButtonContainer.ledActiveColor,
            ledButtonContainer.ledInactiveColor,
            ledButtonContainer.ledActiveForegroundColor,
            ledButtonContainer.ledInactiveForegroundColor,
        )
        // The LED background and the engraving text both belong to ledButton. A null ledButton
        // skips both, whatever the flags say.
        ledButtonContainer.ledButton?.let {
            if (animationConfiguration.animateLedBackgroundColor) {
                animators.add(animationVisitor.visitLedBackgroundColor(it.ledView))
            }
            if (animationConfiguration.animateButtonTextColor) {
                animators.add(animationVisitor.visitButtonTextColor(it.engravingTextView))
            }
        }
        if (animationConfiguration.animateChevronBackground) {
            ledButtonContainer.chevronView?.let { chevron ->
                animators.add(animationVisitor.visitChevronBackground(chevron))
            }
        }
        return animators.toAnimatorSet()
    }

    fun createAnimation(
        sceneListItemView: SceneListItemView,
        ledState: LedStateEnum,
        iconName: String,
    ): AnimatorSet {
        val animators = mutableListOf<Animator>()
        val animationVisitor = getLedStateAnimationVisitor(
            ledState,
            sceneListItemView.ledActiveColor,
            sceneListItemView.ledInactiveColor,
            sceneListItemView.ledActiveForegroundColor,
            sceneListItemView.ledInactiveForegroundColor,
        )

        // Both animators target manualSceneIconView, and iconName reaches only visitImage. When
        // that view is null, the returned set is empty.
        sceneListItemView.manualSceneIconView?.let {
            animators.add(animationVisitor.visitImageBackground(it))
        }
        sceneListItemView.manualSceneIconView?.let {
            animators.add(animationVisitor.visitImage(it, iconName))
        }

        return animators.toAnimatorSet()
    }

    private fun getLedStateAnimationVisitor(
        ledState: LedStateEnum,
        @ColorInt activeColor: Int,
        @ColorInt inactiveColor: Int,
        @ColorInt activeForegroundColor: Int,
        @ColorInt inactiveForegroundColor: Int,
    ): LedStateAnimationVisitor {
        // Unknown is shown the same way as Off, with the inactive colours. On and Off receive a
        // single colour pair, while both flash states receive the active and inactive pairs.
        return when (ledState) {
            LedStateEnum.On -> LedOnAnimationVisitor(
                activeColor,
                activeForegroundColor,
            )
            LedStateEnum.Off, LedStateEnum.Unknown -> LedOffAnimationVisitor(
                inactiveColor,
                inactiveForegroundColor,
            )
            LedStateEnum.NormalFlash -> LedNormalBlinkAnimationVisitor(
                activeColor,
                inactiveColor,
                activeForegroundColor,
                inactiveForegroundColor,
            )
            LedStateEnum.RapidFlash -> LedRapidBlinkAnimationVisitor(
                activeColor,
                inactiveColor,
                activeForegroundColor,
                inactiveForegroundColor,
            )
        }
    }

    /**
     * The first animator is played together with every other one, so all of them start at the same
     * moment rather than one after another. An empty list gives an empty AnimatorSet.
     */
    private fun List<Animator>.toAnimatorSet(): AnimatorSet {
        return AnimatorSet().also {
            if (this.isNotEmpty()) {
                val builder = it.play(this.first())
                for (index in 1 until this.size) {
                    builder.with(this[index])
                }
            }
        }
    }
}
