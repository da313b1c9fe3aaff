/*
 * Fetches voice alias data through the communication manager and turns the raw responses into
 * typed lists. getAffectedResources reads the resources associated with one voice assistant
 * config, resets that config's associated aliases, and stores each fetched resource under the
 * config's href. It then returns the config's associatedAliases, read on the IO dispatcher.
 * getAliases does a bulk alias read, getAssociatedResource reads the single resource an alias
 * points to, and getCommandType maps a programming model type to a localized label.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.leaplib.requestcreator.voicealias.AliasRequestCreator
import com.dradalor.leaplib.requestcreator.voicealias.AssociatedAliasRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.cachecleaner.AliasCacheCleaner
import com.dradalor.mmw.business.cachecleaner.AssociatedAliasCacheCleaner
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.map
import kotlinx.coroutines.withContext

class VoiceAliasSummaryRepo(
    private val appContext: Context,
    private val voiceAssistantConfig: VoiceAssistantConfig,
    private val communicationManager: CommunicationManager =
        CommunicationManager.getInstance(),
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) {
    suspend fun getAffectedResources(): List<AffectedResource> {
        // The config's href must be non-null here, because the !! throws a NullPointerException
        // before any request is sent.
        val associatedAliasReadReq =
            AssociatedAliasRequestCreator.getReadRequest(voiceAssistantConfig.href!!)
        val getAffectedResourcesResponse = communicationManager.sendCommandSuspending(
            appContext,
            associatedAliasReadReq,
            AssociatedAliasCacheCleaner(voiceAssistantConfig)
        )
        // A null success payload becomes an empty list. The require throws
        // IllegalArgumentException if any item has another type, so a mixed list fails instead of
        // being filtered.
        val affectedResources = getAffectedResourcesResponse.map {
            it?.let { list ->
                // Every returned item must be an AffectedResource
                require(list.all { item -> item is AffectedResource })
                list.filterIsInstance<AffectedResource>()
            } ?: emptyList()
        }

        // This reset runs before the inserts, and it also runs when the read failed, because
        // nothing checks the response first.
        voiceAssistantConfig.resetAssociatedAliases()
        affectedResources.map { resources ->
            resources.forEach {
                // Each resource is tied to this config's href before it is inserted.
                it.parentHref = voiceAssistantConfig.href
                it.insert()
            }
        }

        return withContext(dispatcherProvider.IO) {
            voiceAssistantConfig.associatedAliases
        }
    }

    suspend fun getAliases(): Either<LeapCommunicationError, List<Alias>> {
        val aliasReadRequest = AliasRequestCreator.getBulkReadRequest()
        val aliasesResponse = communicationManager.sendCommandSuspending(
            appContext,
            aliasReadRequest,
            AliasCacheCleaner()
        )
        // The conversion matches the one in getAffectedResources, but here the error side is
        // returned to the caller.
        return aliasesResponse.map {
            it?.let { list ->
                // Every returned item must be an Alias
                require(list.all { item -> item is Alias })
                list.filterIsInstance<Alias>()
            } ?: emptyList()
        }
    }

    suspend fun getAssociatedResource(alias: Alias): Any? {
        val readRequest = BaseRequestCreator.getBaseReadRequest(alias.resourceHref)
        val getAffectedResourceResponse =
            communicationManager.sendCommandSuspending(appContext, readRequest)
        // single() throws if the success list is empty or holds more than one item. A null list
        // yields null, and an error is logged and also yields null.
        return when (getAffectedResourceResponse) {
            is Either.Right -> getAffectedResourceResponse.b?.single()
            is Either.Left -> {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to read alias resource ${alias.resourceHref} due to ${getAffectedResourceResponse.a}"
                )
                null
            }
        }
    }

    /**
     * Any programming model type other than the two listed gets an empty string.
     */
    fun getCommandType(progModelType: ProgrammingModelTypeEnum): String =
        when (progModelType) {
            ProgrammingModelTypeEnum.SingleActionProgrammingModel ->
                appContext.getString(R.string.lbl_single_action_command)

            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel ->
                appContext.getString(R.string.lbl_toggle_voice_command)

            else -> ""
        }
}
