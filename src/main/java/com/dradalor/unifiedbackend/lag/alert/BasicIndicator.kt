/*
 * Models an indicator as either indeterminate or determinate progress; both take an optional title
 * and a header-cover flag.
 */
package com.dradalor.unifiedbackend.lag.alert

sealed class BasicIndicator {
    data class Indeterminate(
        val title: String? = null,
        val coverHeader: Boolean = false
    ): BasicIndicator()

    /**
     * Only this case requires a value, the completion percentage; every other field has a default.
     */
    data class Determinate(
        val title: String? = null,
        val completionPercentage: Double,
        val leftText: String? = null,
        val rightText: String? = null,
        val status: BasicIndicatorStatus? = null,
        val coverHeader: Boolean = false
    ): BasicIndicator()
}
