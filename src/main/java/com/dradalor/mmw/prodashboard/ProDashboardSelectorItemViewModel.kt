/*
 * Pairs a selector entry with the label text that goes with it.
 */
package com.dradalor.mmw.prodashboard

data class ProDashboardSelectorItemViewModel(
        val proDashboardSelectorItem: ProDashboardSelectorItem,
        val labelText: String
)
