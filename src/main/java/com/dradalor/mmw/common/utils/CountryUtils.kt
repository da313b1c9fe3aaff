package com.dradalor.mmw.common.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.dradalor.mmw.common.enums.ContinentEnum
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.Region
import com.dradalor.unifiedbackend.utility.region
import java.util.Locale

object CountryUtils {
    @JvmName("countryISO")
    private fun Context.getCountryISO(): String {
        var iso: String? = null
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // SIM country is trusted only when the SIM is ready.
        if (TelephonyManager.SIM_STATE_READY == telephonyManager.simState) {
            iso = telephonyManager.simCountryIso
        } else {
            // Without a ready SIM, use the network country and then the device locale
            iso = telephonyManager.networkCountryIso
            if (CommonUtils.isNullOrEmpty(iso)) {
                iso = resources.configuration.locale.country
            }
        }
        // Uppercased for the CountryEnum lookup; empty when every source gave null.
        return iso?.uppercase(Locale.ROOT).orEmpty()
    }

    /**
     * A null context gives null; otherwise the code goes through CountryEnum.safeValueOf.
     */
    fun getCountry(context: Context?) =
        context?.getCountryISO()?.let { CountryEnum.safeValueOf(it) }

    @JvmStatic
    fun getCountryISO(context: Context): String = context.getCountryISO()

    /**
     * The continent of the country with this ISO code, from the country's region (Greater China
     * is in Asia, Latin America counts as South America); UNKNOWN for a code no country has.
     */
    @JvmStatic
    fun getContinentFromCountryCode(countryISO: String?): ContinentEnum =
        when (countryISO?.let { CountryEnum.safeValueOf(it) }?.region) {
            Region.Europe -> ContinentEnum.EUROPE
            Region.Oceania -> ContinentEnum.OCEANIA
            Region.Africa -> ContinentEnum.AFRICA
            Region.GreaterChina, Region.Asia -> ContinentEnum.ASIA
            Region.NorthAmerica -> ContinentEnum.NORTH_AMERICA
            Region.LatinAmerica -> ContinentEnum.SOUTH_AMERICA
            null -> ContinentEnum.UNKNOWN
        }
}
