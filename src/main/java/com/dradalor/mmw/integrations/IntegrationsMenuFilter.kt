/*
 * Narrows a list of integration wrappers to those the current session should see, using three
 * checks: user role, device country and features of the current system. prune reads the role and
 * the country once, then filters in that order. An item is kept only if every check returns true,
 * and the input order is preserved.
 */
package com.dradalor.mmw.integrations

import android.content.Context
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.CountryEnum

class IntegrationsMenuFilter {

    /**
     * The first group is hidden from PRO_CONTRACTOR even when it is LOCAL. The second group always
     * passes. In the general branch, a LOCAL entry passes for every role, while a REMOTE entry
     * fails only for PRO_CONTRACTOR.
     */
    private fun keepBasedOnRole(integration: Integrations, userRole: UserRole): Boolean =
        when (integration) {
            is Integrations.Ring, is Integrations.HoneywellThermostat, is Integrations.CarrierThermostat,
            is Integrations.NestThermostat, is Integrations.EcobeeThermostat, is Integrations.SonosAudio ->
                userRole != UserRole.PRO_CONTRACTOR // Don't allow installer to see even their own enabled integrations

            is Integrations.Alexa, is Integrations.GoogleHome, is Integrations.AlarmDotCom -> true

            // Allow device categories to be seen, all others are governed by application role
            else -> integration.localityType == IntegrationTypeEnum.LOCAL || userRole != UserRole.PRO_CONTRACTOR
        }

    /**
     * A null country fails both restricted thermostat types. Every other subclass passes whatever
     * the country is.
     */
    fun keepBasedOnLocation(integration: Integrations, countryEnum: CountryEnum?): Boolean =
        when (integration) {
            is Integrations.CarrierThermostat -> (countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US)
            is Integrations.EcobeeThermostat -> (countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US || countryEnum == CountryEnum.MX)
            else -> true
        }

    /**
     * Asks the shared system for its features on each call, but only for the two matched types.
     * Everything else passes without touching it.
     */
    fun keepBasedOnSystemType(integration: Integrations): Boolean =
        when (integration) {
            is Integrations.Ring -> SharedIOManager.getInstance().system.features.ringIntegration.satisfied()
            is Integrations.SonosAudio -> SharedIOManager.getInstance().system.features.sonosAvailable.satisfied()
            else -> true
        }

    fun prune(
        integrations: List<IntegrationDataModel>,
        context: Context
    ): List<IntegrationDataModel> {
        val userRole = SessionManager.getInstance().getSession().sessionType
        val countryEnum: CountryEnum? = CountryUtils.getCountry(context)

        return integrations
            .filter { keepBasedOnRole(it.integration, userRole) }
            .filter { keepBasedOnLocation(it.integration, countryEnum) }
            .filter { keepBasedOnSystemType(it.integration) }
    }
}
