/*
 * Draws a four-bar signal meter in which each bar is either filled or bordered, depending on a
 * BleDeviceIndicatorEnum level. The bars are looked up once, after the layout is inflated.
 * updateView is the only public method, and each call rebuilds all four backgrounds through
 * setViewBackground.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.BleDeviceIndicatorEnum

class SignalStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The layout has to be inflated before the bar views can be looked up
    init {
        inflate(context, R.layout.signal_strength_indicator, this)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these lookups
     * must stay below the inflating init block or they would search an empty layout and fail.
     */
    private val highSignalBarView: View = findViewById(R.id.high_signal_bar)
    private val mediumSignalBarView: View = findViewById(R.id.medium_signal_bar)
    private val weakSignalBarView: View = findViewById(R.id.weak_signal_bar)
    private val poorSignalBarView: View = findViewById(R.id.poor_signal_bar)

    /**
     * Loads the drawable through ContextCompat with this view's context, so theme-dependent
     * resources resolve against it, and replaces whatever background the bar had before.
     */
    private fun setViewBackground(view: View, @DrawableRes resId: Int) {
        view.background = ContextCompat.getDrawable(this.context, resId)
    }

    /**
     * Every branch writes all four bars, so the result depends only on the level passed in and
     * never on an earlier call. Levels fill bars from the poor bar upward: WEAK fills the poor and
     * weak bars and leaves medium and high bordered, while NO_SIGNAL leaves all four bordered.
     */
    fun updateView(deviceIndicator: BleDeviceIndicatorEnum) {

        when (deviceIndicator) {
            BleDeviceIndicatorEnum.HIGH -> {
                setViewBackground(highSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(mediumSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(weakSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(poorSignalBarView, R.drawable.signal_strength_view_filled)
            }
            BleDeviceIndicatorEnum.MEDIUM -> {
                setViewBackground(highSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(mediumSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(weakSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(poorSignalBarView, R.drawable.signal_strength_view_filled)
            }
            BleDeviceIndicatorEnum.WEAK -> {
                setViewBackground(highSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(mediumSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(weakSignalBarView, R.drawable.signal_strength_view_filled)
                setViewBackground(poorSignalBarView, R.drawable.signal_strength_view_filled)
            }
            BleDeviceIndicatorEnum.POOR -> {
                setViewBackground(highSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(mediumSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(weakSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(poorSignalBarView, R.drawable.signal_strength_view_filled)
            }
            BleDeviceIndicatorEnum.NO_SIGNAL -> {
                setViewBackground(highSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(mediumSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(weakSignalBarView, R.drawable.bordered_signal_strength_view)
                setViewBackground(poorSignalBarView, R.drawable.bordered_signal_strength_view)
            }
        }
    }
}
