/*
 * Picks the support link from the continent of the country ISO code that CountryUtils reads.
 * Europe and South America get their own string resources, and every other continent, including an
 * unmapped one, falls back to L10n.hrefRa3TechSupport().
 */
package com.dradalor.mmw.strategy.UIHelper

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.ContinentEnum
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.unifiedbackend.utility.L10n

class Ra3UIHelperStrategy : HydraUIHelperStrategy() {

    override fun getSupportUrl(context: Context) = when (
        CountryUtils.getContinentFromCountryCode(CountryUtils.getCountryISO(context))
    ) {
        ContinentEnum.EUROPE -> context.getString(R.string.support_url_dradalor_europe)
        ContinentEnum.SOUTH_AMERICA -> context.getString(R.string.support_url_dradalor_latam)
        else -> L10n.hrefRa3TechSupport()
    }
}
