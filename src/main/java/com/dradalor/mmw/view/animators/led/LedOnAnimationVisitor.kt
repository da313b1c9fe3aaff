/*
 * Builds animators that switch an LED-style row's views into their active look, mirroring the
 * inactive visitor. It uses active colors, active icon resources, a white icon tint and the active
 * circle background. Every animator is given equal start and end values, so it delivers one target
 * value, and gets the 1 ms static duration from applyAnimationProperties. Only visitImage and
 * visitImageBackground start their animator themselves; the text color, chevron and LED tint
 * animators come back unstarted.
 */
package com.dradalor.mmw.view.animators.led

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.LedStateAnimationVisitor
import com.dradalor.mmw.view.behavior.DualStateEvaluator
import com.dradalor.uicomponents.utils.ViewUtils

/**
 * ledActiveColor tints unrecognised icons and the LED background; ledActiveForegroundColor becomes
 * the button text color.
 */
class LedOnAnimationVisitor(
        @ColorInt private val ledActiveColor: Int,
        @ColorInt private val ledActiveForegroundColor: Int
) : LedStateAnimationVisitor {

    override fun visitImage(imageView: ImageView, iconName: String): Animator {
        // A null result means the name is not a known icon and selects the tinting branch.
        val safeValueOf = IconHelper.safeValueOf(iconName)

        // If the icon name is a known icon, use its active icon resource,
        // otherwise tint the current drawable. In either case
        // apply the white tint to the icon
        val startColor = if (safeValueOf != null) {
            ContextCompat.getDrawable(imageView.context, IconHelper.getActiveIconResId(safeValueOf))
        } else {
            ViewUtils.sourceInWithColor(imageView.drawable, ledActiveColor)
        }

        // The chosen drawable is recolored with the platform white color.
        val endColor = ViewUtils.sourceInWithColor(startColor, ContextCompat.getColor(imageView.context, android.R.color.white))
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), endColor, endColor)
        animator.addUpdateListener {
            val image = it.animatedValue as Drawable
            imageView.setImageDrawable(image)
        }
        // Started before the duration is applied below, so it is already running when returned.
        animator.start()
        return applyAnimationProperties(animator)
    }

    override fun visitImageBackground(imageView: ImageView): Animator {
        val backgroundCircle = ViewUtils.getCircleBackground(imageView.context, true)
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), backgroundCircle, backgroundCircle)
        animator.addUpdateListener {
            val background = it.animatedValue as Drawable
            imageView.background = background
        }
        animator.start()
        return applyAnimationProperties(animator)
    }

    override fun visitButtonTextColor(buttonView: TextView): Animator {
        val animator = ObjectAnimator.ofArgb(buttonView, TEXT_COLOR_PROPERTY, ledActiveForegroundColor)
        return applyAnimationProperties(animator)
    }

    override fun visitChevronBackground(chevronView: ImageView): Animator {
        val startColor = ContextCompat.getDrawable(chevronView.context, R.drawable.universal_icon_rightarrow)
        // The chevron keeps the theme accent color in both states, and its context must be an
        // Activity for this cast.
        val themeColor = ViewUtils.getColorFromAttributes(chevronView.context as Activity, R.attr.colorAccent)
        val endColor = ViewUtils.sourceInWithColor(startColor, themeColor)
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), endColor, endColor)
        animator.addUpdateListener {
            val image = it.animatedValue as Drawable
            chevronView.setImageDrawable(image)
        }
        return applyAnimationProperties(animator)
    }

    override fun visitLedBackgroundColor(ledView: View): Animator {
        // The active color is boxed into both keyframes; the listener turns it into a single-color
        // tint list.
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), ledActiveColor, ledActiveColor)
        animator.addUpdateListener {
            ledView.backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int)
        }
        return applyAnimationProperties(animator)
    }

    /**
     * Returns the same animator, typed as passed in.
     */
    private fun <T : Animator> applyAnimationProperties(animator: T) = animator.apply {
        duration = LED_STATIC_STATE_CHANGE_DURATION
    }
}
