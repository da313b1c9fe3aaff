/*
 * Builds animators that switch an LED-style row's views into their inactive look: icon image,
 * circular icon background, button text color, chevron and LED tint. Each visit method creates an
 * animator whose start and end values are equal, so it carries one target value rather than a
 * blend. It then passes the animator through applyAnimationProperties to get the 1 ms static
 * duration. visitImage and visitImageBackground start their animator before returning; the other
 * three return it unstarted for the caller to run.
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
 * ledInactiveColor tints unrecognised icons and the LED background; ledForegroundInactiveColor
 * becomes the button text color.
 */
class LedOffAnimationVisitor(
        @ColorInt private val ledInactiveColor: Int,
        @ColorInt private val ledForegroundInactiveColor: Int
) : LedStateAnimationVisitor {

    override fun visitImage(imageView: ImageView, iconName: String): Animator {
        val safeValueOf = IconHelper.safeValueOf(iconName)

        // If the icon name is a known icon, use its inactive icon resource,
        // otherwise tint the current drawable. In either case
        // apply the inactive icon color to the icon
        val startColor = if (safeValueOf != null) {
            ContextCompat.getDrawable(imageView.context, IconHelper.getInactiveIconResId(safeValueOf))
        } else {
            ViewUtils.sourceInWithColor(imageView.drawable, ledInactiveColor)
        }

        // Whichever drawable was chosen is recolored with the inactive icon color resource.
        val endColor = ViewUtils.sourceInWithColor(startColor, ContextCompat.getColor(imageView.context, R.color.inactive_icon_image_color))
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), endColor, endColor)
        animator.addUpdateListener {
            val image = it.animatedValue as Drawable
            imageView.setImageDrawable(image)
        }
        animator.start()
        return applyAnimationProperties(animator)
    }

    override fun visitImageBackground(imageView: ImageView): Animator {
        // false requests the inactive circle; the on visitor passes true.
        val backgroundCircle = ViewUtils.getCircleBackground(imageView.context, false)
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), backgroundCircle, backgroundCircle)
        animator.addUpdateListener {
            val background = it.animatedValue as Drawable
            imageView.background = background
        }
        animator.start()
        return applyAnimationProperties(animator)
    }

    override fun visitButtonTextColor(buttonView: TextView): Animator {
        // Animates through TextView.setTextColor to the inactive foreground color and is returned
        // unstarted.
        val animator = ObjectAnimator.ofArgb(buttonView, TEXT_COLOR_PROPERTY, ledForegroundInactiveColor)
        return applyAnimationProperties(animator)
    }

    override fun visitChevronBackground(chevronView: ImageView): Animator {
        val startColor = ContextCompat.getDrawable(chevronView.context, R.drawable.universal_icon_rightarrow)
        // The cast makes an Activity context a precondition; any other Context type throws
        // ClassCastException.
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
        // The listener unboxes each Int into a single-color tint list, tinting the existing
        // background instead of replacing it.
        val animator = ValueAnimator.ofObject(DualStateEvaluator<Any>(), ledInactiveColor, ledInactiveColor)
        animator.addUpdateListener {
            ledView.backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int)
        }
        return applyAnimationProperties(animator)
    }

    /**
     * Generic so each caller gets back its own animator type with the duration set.
     */
    private fun <T : Animator> applyAnimationProperties(animator: T) = animator.apply {
        duration = LED_STATIC_STATE_CHANGE_DURATION
    }
}
