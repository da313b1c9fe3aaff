/*
 * Reads integrations from several sources and returns each result as an Either, with the exception
 * in Left, working on the IO dispatcher. The two pairing reads record each integration's name by
 * id in integrationNames, and getIntegrationType matches against that map, so it returns
 * UNKNOWNINTEGRATION for an id no read has produced. Menu entries come from a fixed list pruned by
 * IntegrationsMenuFilter. Local unlinking reads the local pairings again, then waits on the main
 * thread for the bridge's revocation callback.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.business.callables.PairingReadCallable
import com.dradalor.mmw.business.callables.RemotePairingReadCallable
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider
import com.dradalor.mmw.communication.integration.LocalIntegrationRevoker
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity
import com.dradalor.mmw.datastore.dao.generated.Server
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.mmw.integrations.IntegrationsMenuFilter
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum
import com.dradalor.sharedutils.integrations.interfaces.IIntegration
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener
import com.dradalor.thermostat.NetThermostatManager.NetThermostatServiceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.resume

/**
 * The integrations of the account's system [systemID]: those the menu offers, those linked
 * remotely (through the account cloud) or locally (paired with the bridge), the signed-in
 * thermostat clouds and the dedicated services (Ring, Sonos); and unlinking them.
 */
class IntegrationsMenuRepo(
    private val accessToken: String,
    private val systemID: String,
) {
    /**
     * Names of the integrations read by [getCurrentRemoteIntegrations], by id, for
     * [getIntegrationType].
     */
    private val integrationNames = mutableMapOf<String, String>()

    /**
     * Builds new Integrations objects on each call. getIntegrationsToAdd sorts the result, so this
     * order is not the menu order, and createIntegrationDataModel takes the first entry of a
     * matching type.
     */
    private fun allIntegrations(): List<Integrations> = listOf(
        Integrations.NestThermostat(), Integrations.EcobeeThermostat(), Integrations.HoneywellThermostat(),
        Integrations.CarrierThermostat(), Integrations.Ring(), Integrations.SonosAudio(), Integrations.Alexa(),
        Integrations.GoogleHome(), Integrations.HomekitSiri(), Integrations.AlarmDotCom(), Integrations.IFTTT(),
        Integrations.SmartThings(), Integrations.Xfinity(), Integrations.Yonomi(), Integrations.Roomie(),
        Integrations.IRule(), Integrations.Elan(), Integrations.RTI(), Integrations.AMX(), Integrations.URC(),
        Integrations.Control4(), Integrations.Savant(), Integrations.ProControl(), Integrations.BangAndOlufsen(),
        Integrations.SnapAV(), Integrations.JoshAi(), Integrations.KeyDigital(), Integrations.Crestron(),
        Integrations.Logitech(), Integrations.ELK(), Integrations.Wink(),
    )

    /**
     * Every integration the menu offers to this session, country and system, in name order.
     */
    fun getIntegrationsToAdd(context: Context): List<IntegrationDataModel> =
        IntegrationsMenuFilter().prune(allIntegrations().map { IntegrationDataModel(it) }, context).sorted()

    /**
     * Returns the same list as getIntegrationsToAdd, computed again on each call.
     */
    fun getStandardIntegrations(context: Context): List<IntegrationDataModel> = getIntegrationsToAdd(context)

    /**
     * The integrations linked through the account cloud, which the simplified menu marks as linked.
     */
    fun getSimplifiedIntegrations(context: Context): List<IntegrationDataModel> =
        getIntegrationsToAdd(context).filter { it.integrationLocalityType == IntegrationTypeEnum.REMOTE }

    /**
     * Any exception from the read is logged and returned as Left. Names are only ever added to
     * integrationNames, never removed, so an id read earlier keeps its name.
     */
    suspend fun getCurrentRemoteIntegrations(): Either<Exception, List<IIntegration>> = withContext(Dispatchers.IO) {
        try {
            val integrations = RemotePairingReadCallable(systemID, accessToken).call()
            integrations.forEach { integrationNames[it.id] = it.name }
            Either.Right(integrations)
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Unable to read the remote integrations", e)
            Either.Left(e)
        }
    }

    suspend fun getCurrentLocalLeapIntegrations(context: Context): Either<Exception, List<IIntegration>> =
        withContext(Dispatchers.IO) {
            try {
                // With no LEAP server or no pairing stored, the result is an empty list rather
                // than an error.
                val pairing = Server.loadLeap()?.pairing
                val integrations = if (pairing == null) listOf() else PairingReadCallable(context, pairing).call()
                integrations.forEach { integrationNames[it.id] = it.name }
                Either.Right(integrations)
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Unable to read the local integrations", e)
                Either.Left(e)
            }
        }

    /**
     * The type of a read integration, from its name; [Integrations.IntegrationType.UNKNOWNINTEGRATION]
     * when the name names no known type.
     */
    fun getIntegrationType(integrationId: String): Integrations.IntegrationType =
        integrationTypeOf(integrationNames[integrationId])

    /**
     * Upper-cases the name and tries two forms kept to letters and digits, one with each '.'
     * spelled DOT. The first IntegrationType in declaration order, other than UNKNOWNINTEGRATION,
     * whose name occurs inside either form wins. For "Foo.Bar 2" the forms are "FOODOTBAR2" and
     * "FOOBAR2", so a type named FOOBAR2 matches, and so would an earlier type whose name is only
     * "FOO". A null name gives UNKNOWNINTEGRATION at once.
     */
    private fun integrationTypeOf(name: String?): Integrations.IntegrationType {
        val upperName = name?.uppercase(Locale.ROOT) ?: return Integrations.IntegrationType.UNKNOWNINTEGRATION
        val names = listOf(upperName.replace(".", "DOT"), upperName).map { it.filter(Char::isLetterOrDigit) }
        return Integrations.IntegrationType.values().firstOrNull { type ->
            type != Integrations.IntegrationType.UNKNOWNINTEGRATION && names.any { it.contains(type.name) }
        } ?: Integrations.IntegrationType.UNKNOWNINTEGRATION
    }

    /**
     * The menu entry for a read integration: the entry of its type (or an unknown one of its
     * locality) carrying its id and [isLinked].
     */
    fun createIntegrationDataModel(integration: IIntegration, isLinked: Boolean): IntegrationDataModel {
        // The match uses the parsed name, not integration.type. When no entry of allIntegrations
        // has the matched type, an UnknownIntegration built from integration.type is used instead.
        val type = integrationTypeOf(integration.name)
        val underlying = allIntegrations().firstOrNull { it.integrationType == type }
            ?: Integrations.UnknownIntegration(integration.type)
        // A new data model is made on each call, so two integrations of the same type get separate
        // ids and linked flags.
        return IntegrationDataModel(underlying).apply {
            setIntegrationId(integration.id)
            integrationState = isLinked
        }
    }

    /**
     * The thermostat clouds signed in on this phone.
     */
    suspend fun getCurrentThermostatIntegrationDataModels(context: Context): Either<Exception, List<IntegrationDataModel>> =
        withContext(Dispatchers.IO) {
            try {
                // Honeywell and HoneywellLyric both map to a Honeywell entry. filterKeys keeps the
                // services with stored credentials, and distinctBy on the type then leaves one
                // Honeywell entry when both are signed in. Each entry is marked linked and then
                // pruned by the menu filter.
                val thermostats = mapOf(
                    NetThermostatServiceType.Nest to Integrations.NestThermostat(),
                    NetThermostatServiceType.Ecobee to Integrations.EcobeeThermostat(),
                    NetThermostatServiceType.Honeywell to Integrations.HoneywellThermostat(),
                    NetThermostatServiceType.HoneywellLyric to Integrations.HoneywellThermostat(),
                    NetThermostatServiceType.Carrier to Integrations.CarrierThermostat(),
                ).filterKeys { CloudThermostatCredentialEntity.loadByServiceType(it) != null }
                    .values.distinctBy { it.integrationType }
                    .map { IntegrationDataModel(it).apply { integrationState = true } }
                Either.Right(IntegrationsMenuFilter().prune(thermostats, context))
            } catch (e: Exception) {
                Either.Left(e)
            }
        }

    /**
     * The services the system itself runs (Ring, Sonos); none unless [includeServices].
     */
    suspend fun getCurrentDedicatedServiceDataModels(includeServices: Boolean): Either<Exception, List<IntegrationDataModel>> =
        withContext(Dispatchers.IO) {
            try {
                // Returns before the session DAO is touched, so false always gives an empty list.
                // With true, a missing session makes the !! throw, which the catch returns as
                // Left.
                if (!includeServices) {
                    return@withContext Either.Right(listOf())
                }
                val services = listOfNotNull(
                    Integrations.Ring().takeIf { DaoHelperHolder.getInstance().session!!.ringServiceDao.count() > 0 },
                    Integrations.SonosAudio().takeIf { SonosService.hasSonos() },
                )
                Either.Right(services.map { IntegrationDataModel(it).apply { integrationState = true } })
            } catch (e: Exception) {
                Either.Left(e)
            }
        }

    /**
     * Whether the account has an integration of the type linked to a system other than this one.
     */
    suspend fun isOtherSystemLinkingPresent(integrationType: Integrations.IntegrationType): Either<Exception, Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // This id and each returned key both go through formatMacAddress before they are
                // compared, so the two are compared in the same form.
                val thisSystem = CommonUtils.formatMacAddress(systemID)
                // Types are read from applicationName with the same parser used for menu names, so
                // a name matching no type counts only when the type asked for is
                // UNKNOWNINTEGRATION.
                val linked = DeviceLoginCommunicatorManager.getCommunicator()
                    .getRemoteIntegrations(accessToken, Locale.getDefault().language, null)
                    .filterKeys { CommonUtils.formatMacAddress(it) != thisSystem }
                    .values.flatten()
                    .any { integrationTypeOf(it.applicationName) == integrationType }
                Either.Right(linked)
            } catch (e: Exception) {
                Either.Left(e)
            }
        }

    /**
     * Removes the link for this system only; any exception from the communicator comes back as
     * Left, without logging.
     */
    suspend fun unlinkRemoteIntegration(integrationId: String): Either<Exception, Unit> = withContext(Dispatchers.IO) {
        try {
            DeviceLoginCommunicatorManager.getCommunicator().removeIntegration(accessToken, integrationId, systemID)
            Either.Right(Unit)
        } catch (e: Exception) {
            Either.Left(e)
        }
    }

    /**
     * Revokes a pairing with the bridge; the bridge asks for a button press, during which the
     * activity shows a progress dialog that cancels the revocation.
     */
    suspend fun unlinkLocalIntegration(activity: BaseActivity, integrationId: String): Either<Exception, Unit> {
        // The integration is looked up again in the bridge's pairing. A failed read returns that
        // read's Left unchanged. An id the bridge does not list returns Left with
        // IllegalArgumentException, and nothing is revoked.
        val integration = when (val local = getCurrentLocalLeapIntegrations(activity.applicationContext)) {
            is Either.Left -> return local
            is Either.Right -> local.b.firstOrNull { it.id == integrationId }
                ?: return Either.Left(IllegalArgumentException("No local integration $integrationId"))
        }
        // The revoker is built and revoke is called on the main thread, and it is given a
        // main-looper Handler; its callbacks show and hide the activity's progress dialog.
        return withContext(Dispatchers.Main) {
            val revoker = LocalIntegrationRevoker(activity.applicationContext, integration,
                DradalorDeviceTrustProvider(activity.applicationContext), Handler(Looper.getMainLooper()))
            // Suspends until onRevocationComplete fires or the coroutine is cancelled;
            // cancellation also cancels the revoker.
            suspendCancellableCoroutine<Either<Exception, Unit>> { continuation ->
                revoker.revoke(object : IRevocationStatusListener {
                    override fun onRevocationComplete(e: Exception?) {
                        // Called on every completion, success or failure, whether or not
                        // waitingForConfirmation showed the dialog; isActive then prevents
                        // resuming after cancellation.
                        activity.hideProgressDialog()
                        if (continuation.isActive) {
                            continuation.resume(if (e == null) Either.Right(Unit) else Either.Left(e))
                        }
                    }

                    override fun waitingForConfirmation(
                        integrationTypeEnum: IntegrationTypeEnum,
                        clickListener: android.content.DialogInterface.OnClickListener?
                    ) {
                        // Cancelling this progress dialog cancels the revoker.
                        activity.showProgressDialog(activity.getString(R.string.info_keypad_bridge_install_step_three)) {
                            revoker.cancel()
                        }
                    }
                })
                continuation.invokeOnCancellation { revoker.cancel() }
            }
        }
    }
}
