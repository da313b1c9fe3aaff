/*
 * Declares the contract for producing an area's localized programming summary text.
 */
package com.dradalor.unifiedbackend.programmingSummary

interface IAreaProgrammingSummary {
    fun getProgrammingSummaryInfo(): String
}
