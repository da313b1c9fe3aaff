package com.dradalor.mmw.view.animators.led

import androidx.annotation.ColorInt

/**
 * Rapid blink state animation visitor
 */
class LedRapidBlinkAnimationVisitor(
    @ColorInt private val ledActiveColor: Int,
    @ColorInt private val ledInactiveColor: Int,
    @ColorInt private val ledActiveForegroundColor: Int,
    @ColorInt private val ledInactiveForegroundColor: Int
) : LedStateBlinkAnimationVisitor(ledActiveColor, ledInactiveColor, ledActiveForegroundColor,
    ledInactiveForegroundColor, LED_RAPID_BLINK_DURATION)
