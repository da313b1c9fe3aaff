/*
 * Defines the title, info text and optional link shown on a show-type info screen. Natural shows
 * get a link by default. Day/night mode has no link.
 */
package com.dradalor.unifiedbackend.naturalshow.data.domainobject

import com.dradalor.unifiedbackend.utility.L10n

sealed class ShowInfo {
    abstract val title: String
    abstract val info: String
    /**
     * learnMoreLink is the displayed link text and linkAddress is the address that is opened;
     * NaturalShowInfoLAG uses the first to show the link and the second to route.
     */
    abstract val learnMoreLink: String?
    abstract val linkAddress: String?

    data class NaturalInfo(
        override val title: String = L10n.lstTitleNaturalShow(),
        override val info: String = L10n.lblNaturalShowInfo(),
        override val learnMoreLink: String? = L10n.ketraLink(),
        override val linkAddress: String = L10n.ketraNaturalLightLearnMoreLink()
    ): ShowInfo()

    /**
     * Both links default to null, so the info screen hides its link for this type.
     */
    data class DayNightInfo(
        override val title: String = L10n.lstTitleDayNightMode(),
        override val info: String = L10n.lblDayNightModeInfo(),
        override val learnMoreLink: String? = null,
        override val linkAddress: String? = null
    ): ShowInfo()
}
