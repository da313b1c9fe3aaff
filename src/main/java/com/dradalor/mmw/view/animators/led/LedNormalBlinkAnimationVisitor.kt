package com.dradalor.mmw.view.animators.led

import androidx.annotation.ColorInt

/**
 * Normal blink state animation visitor
 */
class LedNormalBlinkAnimationVisitor(
        @ColorInt private val ledActiveColor: Int,
        @ColorInt private val ledInactiveColor: Int,
        @ColorInt private val ledActiveForegroundColor: Int,
        @ColorInt private val ledInactiveForegroundColor: Int
) : LedStateBlinkAnimationVisitor(
        ledActiveColor, ledInactiveColor, ledActiveForegroundColor,
        ledInactiveForegroundColor, LED_NORMAL_BLINK_DURATION
)
