/*
 * Chooses legal and privacy link strings from L10n by the region getRegion gives a country,
 * falling back to world or Europe links.
 */
package com.dradalor.unifiedbackend.legal

import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.Region
import com.dradalor.unifiedbackend.utility.getRegion

/**
 * Help methods for Legal links based on geo location.
 */
object LegalInfoLinkHelper {

    @JvmStatic
    fun getCommercialLegalInfoUrl(): String = L10n.linkLegalCommercial()

    @JvmStatic
    fun getResidentialLegalInfoUrl(country: CountryEnum?): String {
        // A null country skips getRegion, so areaGroup is null and falls to else.
        val areaGroup = country?.let { getRegion(it) }
        return when (areaGroup) {
            Region.Asia, Region.GreaterChina -> {
                // CN gets the China link only when its region is Asia or GreaterChina.
                if (country == CountryEnum.CN) {
                    L10n.linkLegalResiChina()
                } else {
                    L10n.linkLegalResiAsia()
                }
            }
            Region.LatinAmerica, Region.NorthAmerica -> L10n.linkLegalResiNorthAmerica()
            else -> L10n.linkLegalResiWorld()
        }
    }

    fun getPrivacyPolicyUrl(country: CountryEnum?): String {
        val areaGroup = country?.let { getRegion(it) }
        // Only NorthAmerica gets the US policy; LatinAmerica, other regions and null get Europe.
        return if (areaGroup == Region.NorthAmerica) {
            L10n.linkResiPrivacyUs()
        } else {
            L10n.linkResiPrivacyEurope()
        }
    }
}
