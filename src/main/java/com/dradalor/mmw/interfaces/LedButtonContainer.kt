package com.dradalor.mmw.interfaces

import android.widget.ImageView
import androidx.annotation.ColorInt
import com.dradalor.mmw.common.enums.LedStateEnum

/**
 * To be implemented by compound controls button areas to manage LED state visuals.
 */
interface LedButtonContainer {

    /**
     * Colors are packed ARGB ints, not resource IDs.
     */
    @get:ColorInt
    val ledActiveColor: Int

    @get:ColorInt
    val ledInactiveColor: Int

    @get:ColorInt
    val ledInactiveForegroundColor: Int

    @get:ColorInt
    val ledActiveForegroundColor: Int

    /**
     * Chooses which parts of an LED change animate; all three flags default to true.
     */
    val animationConfiguration: AnimationConfiguration

    /**
     * Nullable, so a container may have no LED button.
     */
    val ledButton: LedButton?

    val chevronView: ImageView?

    /**
     * Update visual state to indicate that the involved button has been clicked.
     *
     * @param ledState Indicates the LED-style color configured for the current button click event.
     */
    fun setLedState(ledState: LedStateEnum)

    fun setRightIconOutSide()

    fun resetLedState()

    /**
     * Which parts of the LED state change are animated.
     */
    data class AnimationConfiguration(
        val animateLedBackgroundColor: Boolean = true,
        val animateButtonTextColor: Boolean = true,
        val animateChevronBackground: Boolean = true
    )

}
