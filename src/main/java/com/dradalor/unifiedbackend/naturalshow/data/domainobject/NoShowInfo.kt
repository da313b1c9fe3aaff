/*
 * Models an empty-state message as two variants, each with header and body text that default to
 * L10n strings unless passed in.
 */
package com.dradalor.unifiedbackend.naturalshow.data.domainobject

import com.dradalor.unifiedbackend.utility.L10n

/**
 * Being sealed, a when over NoShowInfo covers NoNatural and NoDayNight without an else branch.
 */
sealed class NoShowInfo {
    abstract val header: String
    abstract val info: String

    data class NoNatural(
        override val header: String = L10n.headerNoNaturalShows(),
        override val info: String = L10n.lblNoNaturalShows()
    ) :
        NoShowInfo()

    data class NoDayNight(
        override val header: String = L10n.headerNoDayNightModes(),
        override val info: String = L10n.lblNoDayNightModes()
    ) :
        NoShowInfo()
}
