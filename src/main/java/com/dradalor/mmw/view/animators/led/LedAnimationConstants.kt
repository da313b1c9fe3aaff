/*
 * Durations for LED animators, in milliseconds, and property names that ObjectAnimator animates
 * for colors.
 */
package com.dradalor.mmw.view.animators.led

const val LED_STATIC_STATE_CHANGE_DURATION: Long = 1
const val LED_RAPID_BLINK_DURATION: Long = 250
const val LED_NORMAL_BLINK_DURATION: Long = 500

const val TEXT_COLOR_PROPERTY = "textColor"
const val BACKGROUND_COLOR_PROPERTY = "backgroundColor"
