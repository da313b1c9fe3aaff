/*
 * Exposes customer-assistance options as BasicAttribute instances on the given coroutine scope.
 * Each attribute pairs a value, access mode and concept with an action lambda that forwards to one
 * of the injected route callbacks. Link, email and hotline details come from
 * CustomerAssistanceUtility, keyed by country and, except for the hotline, by system type. The
 * three Unit-valued attributes carry no data and only trigger navigation. The request-service and
 * one-time-password access modes are chosen once, at construction, from the boolean flags.
 */
package com.dradalor.unifiedbackend.apphelp.lag

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.apphelp.CustomerAssistanceUtility
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope

class CustomerAssistanceLAG(coroutineScope: CoroutineScope,
                            countryEnum: CountryEnum?,
                            systemType: SystemType?,
                            requestServiceAvailable: Boolean,
                            canUseOTP: Boolean,
                            routeToLink: (link: String) -> Unit,
                            routeToComposeEmail: (emailAddr: List<String>) -> Unit,
                            routeToHotline: (hotline: String) -> Unit,
                            routeToSubmitSupportLogs: () -> Unit,
                            routeToRequestService: () -> Unit,
                            routeToOneTimePassword: (suppressSuccessDialog: Boolean) -> Unit) {

    private val routeToLink = routeToLink
    private val routeToComposeEmail = routeToComposeEmail
    private val routeToHotline = routeToHotline

    private val routeToSubmitSupportLogs = routeToSubmitSupportLogs

    private val routeToRequestService = routeToRequestService
    private val routeToOneTimePassword = routeToOneTimePassword

    /**
     * The shown value is generic localized text; the action builds the link only when invoked,
     * from country and system type, and ignores the attribute's data.
     */
    val supportLink = BasicAttribute(coroutineScope, BasicData(L10n.btnTechSupportLinkGeneric(), AccessMode.RX, Concept.WEBSITE), {
        routeToLink(CustomerAssistanceUtility.getTechSupportLink(countryEnum, systemType))
    })

    /**
     * Only the first support address is shown; an empty list logs an error and falls back to an
     * empty string instead of throwing during construction.
     */
    val supportEmail = BasicAttribute(coroutineScope, BasicData(CustomerAssistanceUtility.getTechSupportEmail(countryEnum, systemType).firstOrNull() ?: kotlin.run {
        Logger.error("No tech support email returned from repo. This was unexpected.")
        ""
    }, AccessMode.RX, Concept.EMAIL), {
        // The utility is queried again and the whole list is passed, so the composer receives
        // every address, not only the one displayed.
        routeToComposeEmail(CustomerAssistanceUtility.getTechSupportEmail(countryEnum, systemType))
    })

    /**
     * Unlike the link and email actions, this dials the attribute's current data.value rather than
     * querying the utility again.
     */
    val supportHotline = BasicAttribute(coroutineScope,
            BasicData(CustomerAssistanceUtility.getTechSupportHotline(countryEnum), AccessMode.RX, Concept.PHONE),
            { data ->
                routeToHotline(data.value)
            })

    val submitSupportLogs = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.HELP)) {
        routeToSubmitSupportLogs()
    }

    /**
     * For example, requestServiceAvailable = false gives AccessMode.NONE, yet the routing action
     * is still attached.
     */
    val requestService = BasicAttribute(coroutineScope, BasicData(Unit, if (requestServiceAvailable) AccessMode.RW else AccessMode.NONE, Concept.WEBSITE)) {
        routeToRequestService()
    }

    /**
     * Always passes false, so this entry point never asks to suppress the success dialog.
     */
    val oneTimePassword = BasicAttribute(coroutineScope, BasicData(Unit, if (canUseOTP) AccessMode.RW else AccessMode.NONE, Concept.HELP)) {
        routeToOneTimePassword(false)
    }
}
