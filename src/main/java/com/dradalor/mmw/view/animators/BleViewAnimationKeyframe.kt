package com.dradalor.mmw.view.animators

import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 *  Animation key frame containing data to be applied during the view animation.
 */
data class BleViewAnimationKeyframe(
        @ColorInt var bulbColor: Int = 0,
        var badgeIcon: Drawable? = null,
        var glowAlpha: Int = 0,
        var alpha: Float = 0.5f
) : RecyclerView.ItemAnimator.ItemHolderInfo()
