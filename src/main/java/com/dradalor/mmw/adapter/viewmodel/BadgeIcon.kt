/*
 * Describes a badge shown on a device row and sorts badges by their type's priority, where a lower
 * number sorts first. Equality and hashing look only at the type, so two badges of one type with
 * different colors or text are equal, and a hash set keeps at most one badge per type.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class BadgeIcon(
    val type: Type,
    val iconDrawableId: Int,
    val localizedDescription: String,
    @ColorInt val backgroundColor: Int,
    @ColorInt val foregroundColor: Int
) : Comparable<BadgeIcon> {

    enum class Type(val priority: Int) {
        LOW_BATTERY(1),
        WARNING(2),
        NLO(3),
        OCCUPIED(4),
        ACTIVE_TIMER(5),
        INACTIVE_TIMER(5)
        // lower number is of higher priority
    }

    /**
     * Subtraction is negative when this type has the lower number: LOW_BATTERY(1) against
     * OCCUPIED(4) gives -3, so the low battery badge sorts first; the two timer types both give 0.
     */
    override fun compareTo(other: BadgeIcon): Int {
        return type.priority - other.type.priority
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is BadgeIcon && type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
