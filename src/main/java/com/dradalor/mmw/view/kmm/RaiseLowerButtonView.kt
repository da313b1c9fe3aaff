/*
 * A layout holding a "+" and a "-" button that step a one-dimensional int or float attribute up
 * and down. Each bindTo registers the matching configureWith overload as the observer and wires
 * the buttons' clicks to stepUp and stepDown. Each emitted value is posted to the view's queue.
 * There it hides the view for mode NONE, and otherwise it enables each button only while the value
 * can still move in that direction. The int and float paths share the same logic and differ only
 * in the range type.
 */
package com.dradalor.mmw.view.kmm

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange

@StabilityInferred(parameters = 0)
class RaiseLowerButtonView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Public so callers can reach the buttons; assigned once in init, after inflation.
     */
    val raiseButton: Button
    val lowerButton: Button

    init {
        // Inflation attaches the layout's children to this view, so the findViewById calls below
        // must come after it.
        View.inflate(context, R.layout.raise_lower_button_view, this)
        raiseButton = findViewById(R.id.raise_button_view)
        lowerButton = findViewById(R.id.lower_button_view)
        configureButton(context, raiseButton, "+")
        configureButton(context, lowerButton, "-")
    }

    /**
     * Uses strict comparisons, so a button is disabled at its bound. For example, value 5 in 0..5
     * disables raise and enables lower, and a one-point range 3..3 disables both.
     */
    private fun restrictRaiseLowerButtons(currentValue: Int, range: ClosedRange<Int>) {
        ViewUtils.setEnabled(raiseButton, currentValue < range.endInclusive)
        ViewUtils.setEnabled(lowerButton, currentValue > range.start)
    }

    fun <M> bindTo(attr: Float1DAttribute<M>) {
        attr.observe(::configureWith)
        raiseButton.setOnClickListener {
            attr.stepUp()
        }
        lowerButton.setOnClickListener {
            attr.stepDown()
        }
    }

    fun <M> configureWith(data: Float1DData<M>) {
        // View.post runs the block on the UI thread, so observers may emit from any thread.
        post {
            // Only NONE hides the view, and INVISIBLE keeps its space in the layout.
            if (data.mode == AccessMode.NONE) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                // When min exceeds max, both buttons are disabled outright, because the
                // comparisons could otherwise enable one. For example, value 7 with min 5 and max
                // 0 would enable lower, since 7 > 5.
                if (data.min > data.max) {
                    ViewUtils.setEnabled(raiseButton, false)
                    ViewUtils.setEnabled(lowerButton, false)
                } else {
                    restrictRaiseLowerButtons(data.value, data.min..data.max)
                }
            }
        }
    }

    /**
     * Same logic as the float overload, applied to integer values and bounds.
     */
    fun <M> configureWith(data: Int1DData<M>) {
        post {
            if (data.mode == AccessMode.NONE) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                if (data.min > data.max) {
                    ViewUtils.setEnabled(raiseButton, false)
                    ViewUtils.setEnabled(lowerButton, false)
                } else {
                    restrictRaiseLowerButtons(data.value, data.min..data.max)
                }
            }
        }
    }

    /**
     * Float counterpart of the integer check: a value exactly equal to max disables raise.
     */
    private fun restrictRaiseLowerButtons(currentValue: Float, range: ClosedFloatingPointRange<Float>) {
        ViewUtils.setEnabled(raiseButton, currentValue < range.endInclusive)
        ViewUtils.setEnabled(lowerButton, currentValue > range.start)
    }

    /**
     * Mirrors the float bindTo, so a view bound to both kinds of attribute would take its click
     * listeners from whichever bindTo ran last.
     */
    fun <M> bindTo(attr: Int1DAttribute<M>) {
        attr.observe(::configureWith)
        raiseButton.setOnClickListener {
            attr.stepUp()
        }
        lowerButton.setOnClickListener {
            attr.stepDown()
        }
    }

    private fun configureButton(context: Context, button: Button, text: String) {
        // The context must be an Activity, or this cast fails while the view is being built.
        val accentColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent)
        // ColorStateList picks the first entry that matches, and the empty state set matches
        // everything. So pressed text uses the inactive-toggle color, and every other state uses
        // the accent.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        val colors = intArrayOf(
            ViewUtils.getColorFromAttributes(context, R.attr.inactiveToggleButtonTextColor),
            accentColor
        )
        button.setTextColor(ColorStateList(states, colors))
        // Both drawables come from the same resource. Only the first is tinted with the accent
        // before the pair is passed to getSelector.
        val shapeBackgroundColor = ContextCompat.getDrawable(context, R.drawable.hvac_setpoint_shape_inactive)
        val shapeBackgroundColorInactive = ContextCompat.getDrawable(context, R.drawable.hvac_setpoint_shape_inactive)
        ViewUtils.multiplyWithColorAttribute(context, shapeBackgroundColor, R.attr.colorAccent)
        val selector = ViewUtils.getSelector(shapeBackgroundColor, shapeBackgroundColorInactive)
        button.background = selector
        button.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        button.text = text
    }
}
