/*
 * Converts vertical touch positions into an integer level for levelAttr, treating the indicator as
 * a bar of indicatorHeight whose top sits at onOffset. onInitialTouch seeds that offset with
 * defaultOnOffset before running onTouch, and later touches reuse it.
 */
package com.dradalor.mmw.helper.zonecontrol

import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import kotlin.math.max
import kotlin.math.min

class LevelIndicatorHelper(
    private val levelAttr: Int1DAttribute<*>,
    private val minBound: Float,
    private val maxBound: Float,
    private val indicatorHeight: Float,
    private val defaultOnOffset: Float,
) {
    private var onOffset: Float? = null

    private fun calculateOffset(level: Int, yPosition: Float): Float {
        val levelHeight = ((1.0 - level.toFloat() / levelAttr.data.max) * indicatorHeight).toFloat()
        val indicatorOffset = yPosition - levelHeight
        return min(max(indicatorOffset, minBound), maxBound)
    }

    fun onInitialTouch(yPosition: Float) {
        onOffset = defaultOnOffset
        onTouch(yPosition)
    }

    fun onTouch(yPosition: Float) {
        val offset = onOffset ?: calculateOffset(levelAttr.data.value, yPosition)
        onOffset = offset

        val relativeY = yPosition - offset
        // With indicatorHeight 100, max 10 and offset 0, a touch at y 30 gives (1 - 0.3) * 10 = 7,
        // so the top of the bar is max.
        val newLevel = ((1.0 - relativeY / indicatorHeight) * levelAttr.data.max.toFloat()).toInt()
        var inputLevel = newLevel

        if (yPosition < offset) {
            // Touch is above level indicator, on
            inputLevel = levelAttr.data.max
            // For max, calculateOffset moves the bar's top to the touch point, clamped between
            // minBound and maxBound, so the bar follows the finger.
            onOffset = calculateOffset(inputLevel, yPosition)
        } else if (yPosition > offset + indicatorHeight) {
            // Touch is below level indicator, off
            inputLevel = levelAttr.data.min
            onOffset = calculateOffset(inputLevel, yPosition)
        }

        levelAttr.input(inputLevel)
    }
}
