/*
 * Builds endlessly repeating animators that flip a view between an active and an inactive look:
 * text colour, chevron, icon image, circular background and background tint. Each visit method
 * sets up two endpoint values and passes the animator through applyAnimationProperties, whose step
 * interpolator and reverse repeat make it blink instead of fade. The drawable and tint animators
 * apply each new value to the view from an update listener.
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
import com.dradalor.mmw.view.behavior.DualStateInterpolator
import com.dradalor.uicomponents.utils.ViewUtils

open class LedStateBlinkAnimationVisitor(@field:ColorInt private val ledActiveColor: Int,
                                    @field:ColorInt private val ledInactiveColor: Int,
                                    @field:ColorInt private val ledActiveForegroundColor: Int,
                                    @field:ColorInt private val ledInactiveForegroundColor: Int,
                                    private val animationDuration: Long) : LedStateAnimationVisitor {

    /**
     * With REVERSE repeat and the 0/1 step interpolator, the first state lasts half a duration and
     * each later state a full duration: at 500 ms, the output is 0 for 250 ms, then 1 for 500 ms,
     * then 0 for 500 ms.
     */
    private fun ValueAnimator.applyAnimationProperties(): ValueAnimator {
        duration = animationDuration
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        interpolator = DualStateInterpolator()
        return this
    }

    /**
     * The step interpolator gives ofArgb only 0 or 1, so the text shows the exact inactive or
     * active foreground colour, never a blend.
     */
    override fun visitButtonTextColor(buttonView: TextView): Animator {
        return ObjectAnimator.ofArgb(buttonView,
                "textColor",
                ledInactiveForegroundColor,
                ledActiveForegroundColor)
                .applyAnimationProperties()
    }

    override fun visitChevronBackground(chevronView: ImageView): Animator {
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException.
        val chevronForegroundDrawable = ContextCompat.getDrawable(chevronView.context, R.drawable.universal_icon_rightarrow)
        val chevronForegroundColor = ViewUtils.sourceInWithColor(
                chevronForegroundDrawable,
                ViewUtils.getColorFromAttributes(chevronView.context as Activity, R.attr.colorAccent))

        val chevronActiveDrawable = ContextCompat.getDrawable(chevronView.context, R.drawable.universal_icon_rightarrow)
        val chevronActiveColor = ViewUtils.sourceInWithColor(
                chevronActiveDrawable,
                ViewUtils.getColorFromAttributes(chevronView.context as Activity, R.attr.colorAccent))

        return ValueAnimator.ofObject(
                DualStateEvaluator<Any>(),
                chevronActiveColor,
                chevronForegroundColor).apply { addUpdateListener { animation ->
            val drawable = animation.animatedValue as Drawable
            chevronView.setImageDrawable(drawable)
        }
        }.applyAnimationProperties()
    }

    override fun visitImage(imageView: ImageView, iconName: String): Animator {
        // If IconHelper finds no icon for iconName, the view's current drawable is tinted once per
        // state; otherwise the icon's active and inactive resources are loaded.
        val icon = IconHelper.safeValueOf(iconName)
        val ledActiveImage = when (icon) {
            null -> ViewUtils.sourceInWithColor(imageView.drawable, ledActiveColor)
            else -> ContextCompat.getDrawable(imageView.context, IconHelper.getActiveIconResId(icon))
        }
        val ledInactiveImage = when (icon) {
            null -> ViewUtils.sourceInWithColor(imageView.drawable, ledInactiveColor)
            else -> ContextCompat.getDrawable(imageView.context, IconHelper.getInactiveIconResId(icon))
        }

        // Either way, these tints set the colours shown: white for active and
        // inactive_icon_image_color for inactive.
        val ledActiveImageWhite = ViewUtils.sourceInWithColor(ledActiveImage, ContextCompat.getColor(imageView.context, android.R.color.white))
        val ledInactiveImageGrey = ViewUtils.sourceInWithColor(ledInactiveImage, ContextCompat.getColor(imageView.context, R.color.inactive_icon_image_color))


        return ValueAnimator.ofObject(
                DualStateEvaluator<Any>(),
                ledActiveImageWhite,
                ledInactiveImageGrey).apply { addUpdateListener { animation ->
            val drawable = animation.animatedValue as Drawable
            imageView.setImageDrawable(drawable)
        }
            // This animator and the one from visitImageBackground are started here; the other
            // visit methods return animators that the caller must start.
            start()
        }.applyAnimationProperties()
    }

    override fun visitImageBackground(imageView: ImageView): Animator {
        // The true variant is the active state, and because it is the start value it shows first.
        val ledInactiveBackground = ViewUtils.getCircleBackground(imageView.context, false)
        val ledActiveBackground: Drawable = ViewUtils.getCircleBackground(imageView.context, true)
        return ValueAnimator.ofObject(
                DualStateEvaluator<Any>(),
                ledActiveBackground,
                ledInactiveBackground).apply { addUpdateListener { animation ->
            val drawable = animation.animatedValue as Drawable
            imageView.background = drawable
        }
            start()
        }.applyAnimationProperties()
    }

    /**
     * Unlike the image animators, this one starts on the inactive colour, and each step applies
     * the chosen colour as a single-colour background tint.
     */
    override fun visitLedBackgroundColor(ledView: View): Animator {
        return ValueAnimator.ofObject(
                DualStateEvaluator<Any>(),
                ledInactiveColor,
                ledActiveColor).apply { addUpdateListener { animation ->
            val color = animation.animatedValue as Int
            val colorStateList = ColorStateList.valueOf(color)
            ledView.backgroundTintList = colorStateList
        }
        }.applyAnimationProperties()
    }
}
