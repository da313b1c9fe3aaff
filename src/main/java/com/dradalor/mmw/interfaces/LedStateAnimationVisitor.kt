package com.dradalor.mmw.interfaces

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Each method returns an Animator for one part of the LED visuals; the view changes only when the
 * caller starts it.
 */
interface LedStateAnimationVisitor {
    /**
     * @param ledView The view whose background tint should change as part of the animation.
     * @return The animator for the background tint change.
     */
    fun visitLedBackgroundColor(ledView: View): Animator

    /**
     * @param buttonView The view whose foreground tint should change as part of the animation.
     * @return The animator for the foreground tint change.
     */
    fun visitButtonTextColor(buttonView: TextView): Animator

    /**
     * @param chevronView The view whose background color should change as part of the animation.
     * @return The animator for the background color change.
     */
    fun visitChevronBackground(chevronView: ImageView): Animator

    /**
     * @param imageView The imageview whose image should change as part of the animation.
     * @param iconName The image resource name to apply to the image view.
     * @return The animator for the image change.
     */
    fun visitImage(imageView: ImageView, iconName: String): Animator

    /**
     * Animator for an image's circular background.
     */
    fun visitImageBackground(imageView: ImageView): Animator
}
