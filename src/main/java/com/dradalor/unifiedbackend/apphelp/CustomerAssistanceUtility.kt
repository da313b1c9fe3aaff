/*
 * Picks localized support contact details from L10n based on the customer's country and system
 * type. The hotline lookup first matches specific countries and then falls back to a number for
 * the region. The email and link lookups go straight to the region. A null country is treated like
 * a North American one. The system type changes the result only for the email in that case, and
 * for the link in Africa, Oceania, North America or a null country.
 */
package com.dradalor.unifiedbackend.apphelp

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.Region
import com.dradalor.unifiedbackend.utility.region

/**
 * A centralized utility class responsible for handling customer assistance logic,
 * including location-based support contact and link retrieval.
 */
object CustomerAssistanceUtility {
  fun getTechSupportHotline(country: CountryEnum?): String {
    return when (country) {
      CountryEnum.FR -> L10n.supportNumberFrance()
      CountryEnum.DE -> L10n.supportNumberGermany()
      CountryEnum.IT -> L10n.supportNumberItaly()
      CountryEnum.ES -> L10n.supportNumberSpain()
      CountryEnum.GB -> L10n.supportNumberUk()
      CountryEnum.CN -> L10n.supportNumberMainlandChina()
      CountryEnum.HK -> L10n.supportNumberHongKong()
      CountryEnum.MO -> L10n.supportNumberMacau()
      CountryEnum.TW -> L10n.supportNumberTaiwan()
      CountryEnum.IN -> L10n.supportNumberIndia()
      CountryEnum.AE -> L10n.supportNumberUae()
      CountryEnum.SG -> L10n.supportNumberSingapore()
      CountryEnum.TH -> L10n.supportNumberThailand()
      CountryEnum.ID -> L10n.supportNumberIndonesia()
      CountryEnum.MX -> L10n.supportNumberMexico()
      CountryEnum.RU -> L10n.supportNumberRussia()
      else -> when (country?.region) {
        Region.NorthAmerica, null -> L10n.supportNumberGeneric()
        Region.Europe, Region.Africa -> L10n.supportNumberEuropeAfricaGeneral()
        Region.Asia, Region.GreaterChina, Region.Oceania -> {
          L10n.supportNumberAsiaAustraliaGeneral()
        }
        Region.LatinAmerica -> {
          L10n.supportNumberLatinAmerica()
        }
      }
    }
  }

  /**
   * Every branch returns a list with exactly one address.
   */
  fun getTechSupportEmail(country: CountryEnum?, systemType: SystemType?): List<String> {
    return when (country?.region) {
      Region.NorthAmerica, null -> {
        listOf(
          if (systemType == SystemType.Caseta) {
            L10n.supportEmailCaseta()
          } else {
            L10n.supportEmailGeneric()
          }
        )
      }
      Region.LatinAmerica -> {
        listOf(L10n.supportEmailLatinAmerica())
      }
      Region.Europe, Region.Africa -> {
        listOf(L10n.supportEmailAfricaEurope())
      }
      Region.Asia, Region.Oceania -> {
        listOf(L10n.supportEmailAsiaAustralia())
      }
      Region.GreaterChina -> {
        listOf(L10n.supportEmailChina())
      }
    }
  }

  fun getTechSupportLink(country: CountryEnum?, systemType: SystemType?): String {
    return when (country?.region) {
      // Africa and Oceania share these system-type links, although for hotline and email they are
      // grouped with Europe and with Asia.
      Region.Africa, Region.Oceania, Region.NorthAmerica, null -> {
        when (systemType) {
          SystemType.Caseta -> L10n.hrefCasetaTechSupport()
          SystemType.RadioRA3 -> L10n.hrefRa3TechSupport()
          else -> L10n.hrefDradalorTechSupport()
        }
      }

      Region.GreaterChina, Region.Asia -> {
        L10n.hrefDradalorTechSupportAsia()
      }
      Region.LatinAmerica -> {
        L10n.hrefDradalorTechSupportLatam()
      }
      Region.Europe -> {
        L10n.hrefDradalorTechSupportEurope()
      }
    }
  }
}
