package com.dradalor.mmw.prodashboard

/**
 * Identifies which of the two entries a selector item stands for.
 */
enum class ProDashboardSelectorItem {
    CasetaRa2Select,
    Hydra,
}
