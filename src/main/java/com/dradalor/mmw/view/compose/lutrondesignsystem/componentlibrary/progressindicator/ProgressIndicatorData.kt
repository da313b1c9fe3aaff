/*
 * Turns a backend BasicIndicator and a chosen size into the type and header flag used by the
 * progress indicator. The secondary constructor fills each field through its own private helper,
 * and each helper switches on the indicator's subtype.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

data class ProgressIndicatorData(
    val type: ProgressIndicatorType,
    val coverHeader: Boolean
) {
    /**
     * The size is supplied by the caller; the indicator does not carry one.
     */
    constructor(indicator: BasicIndicator, size: ProgressIndicatorSize) : this(
        type = indicatorType(indicator, size),
        coverHeader = indicatorCoverHeader(indicator)
    )

    private companion object {
        private fun indicatorType(
            indicator: BasicIndicator,
            size: ProgressIndicatorSize
        ): ProgressIndicatorType {
            // Indeterminate becomes a Ring labelled with its title. Determinate becomes a Bar that
            // copies the title, completion value and side texts, plus the mapped status. The when
            // is used as a value, so these branches must cover every BasicIndicator.
            return when (indicator) {
                is BasicIndicator.Indeterminate -> {
                    ProgressIndicatorType.Ring(
                        size = size,
                        text = indicator.title
                    )
                }
                is BasicIndicator.Determinate -> {
                    ProgressIndicatorType.Bar(
                        BarProgressIndicatorData(
                            size = size,
                            title = indicator.title,
                            completionPercentage = indicator.completionPercentage,
                            leftText = indicator.leftText,
                            rightText = indicator.rightText,
                            status = indicator.status.mapStatus()
                        )
                    )
                }
            }
        }

        private fun indicatorCoverHeader(
            indicator: BasicIndicator
        ): Boolean {
            // Each branch reads coverHeader from its own subtype.
            return when (indicator) {
                is BasicIndicator.Indeterminate -> indicator.coverHeader
                is BasicIndicator.Determinate -> indicator.coverHeader
            }
        }
    }
}
