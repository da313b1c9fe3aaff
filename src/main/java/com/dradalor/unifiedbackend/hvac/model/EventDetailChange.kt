/*
 * Carries optional edits to a scheduled event; a null field means no edit to that field.
 */
package com.dradalor.unifiedbackend.hvac.model

data class EventDetailChange(
    val name: String?,
    val enabledState: Boolean?,
    val hours: Int?,
    val minutes: Int?,
    val firstSetPoint: Float?,
    val secondSetPoint: Float?,
) {
    /**
     * True if any field is non-null, so an all-null change is empty.
     */
    val isChanged: Boolean
        get() = name != null
                || enabledState != null
                || hours != null || minutes != null
                || firstSetPoint != null || secondSetPoint != null
}
