/*
 * Prepares, validates and saves voice command aliases for the resources of one area. Subclasses
 * supply the current selection, the sectioned list and the resource names. This class turns a
 * resource name into a default alias and checks aliases against the On/Off keywords, allowed
 * characters, duplicates and a total count limit. A selection change is a triple from findDiff
 * whose first, second and third lists are treated as creates, updates and deletes by both the
 * limit check and saveAliasChanges.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.business.callables.AliasCreateCallable
import com.dradalor.mmw.business.callables.AliasUpdateCallable
import com.dradalor.mmw.business.callables.AssociatedAliasCreateCallable
import com.dradalor.mmw.business.callables.LeapResourceDeleteCallable
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.catchingAsync
import com.dradalor.mmw.helper.Validator
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.extension.findDiff
import com.dradalor.taskframework.callSuspending
import java.util.regex.Pattern
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

const val VOICE_UNSUPPORTED_COMMAND_OFF = "Off"

const val VOICE_UNSUPPORTED_COMMAND_ON = "On"

/**
 * Upper bound on the total number of stored aliases, enforced only through
 * checkForVoiceAliasLimit.
 */
const val MAX_VOICE_ALIAS_COUNT = 99

abstract class BaseVoiceAliasRepo(
    private val configHref: String,
    private val area: Area,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) {
    /**
     * The aliases currently assigned; getUpdatedVoiceAliasList compares a new selection against
     * this list.
     */
    abstract val selectedAliasData: List<AliasDataModel>
    /**
     * Read by isDuplicate but never written in this class, so the in-memory duplicate check sees
     * only what a subclass puts here.
     */
    protected val allAliases: MutableList<AliasDataModel> = mutableListOf()

    abstract suspend fun loadSectionedAliasData(context: Context): Map<String, List<AliasDataModel>>

    /**
     * The returned name seeds the default alias; a null or blank result makes
     * generateDefaultAliasName mark the model invalid.
     */
    @VisibleForTesting
    internal abstract fun getResourceName(context: Context, resourceId: String): String?


    abstract val unsupportedItemMessage: Int

    /**
     * The same pattern both strips the keywords from default names and rejects aliases that still
     * contain them.
     */
    private fun getUnsupportedCommandFilteringPattern(): Pattern =
        CommonUtils.getFilteringPattern("On", "Off")

    /**
    * Check if Alias is duplicate for a different do.
    *
    * @param dataModel Alias to be validated.
    * @return Boolean value indicating if Alias is duplicate for a different do.
    */
    private fun isDuplicate(dataModel: AliasDataModel): Boolean =
        allAliases.firstOrNull { model ->
            model.alias?.trim().equals(dataModel.alias?.trim(), true) && model.resourceHref != dataModel.resourceHref
        } != null
        ||
        Alias.loadWithName(dataModel.alias!!.trim())?.let {
            // A name is a duplicate when another resource uses it in memory, ignoring case and
            // outer spaces, or when the stored alias with that trimmed name belongs to another
            // resource. For example, "Lamp" on href A clashes with " lamp " on href B, but never
            // with itself. The alias must be non-null here.
            it.resourceHref != dataModel.resourceHref
        } ?: false


    /**
     * Projects the stored count after saving: stored minus deletions plus creations, with updates
     * leaving it unchanged. For example, 98 stored, 1 deleted and 3 created gives 100 > 99, which
     * exceeds the limit.
     */
    fun checkForVoiceAliasLimit(selectedAlias: Triple<List<AliasDataModel>, List<AliasDataModel>, List<AliasDataModel>>) =
        ((Alias.loadAll().size - selectedAlias.third.size) + selectedAlias.first.size) > MAX_VOICE_ALIAS_COUNT


    /**
     * Builds a default alias from the resource name, removing unsupported command keywords.
     *
     * @param dataModel Data Model having alias to be processed.
     * @return Data model having the processed alias or an error.
     */
    fun generateDefaultAliasName(appContext: Context, dataModel: AliasDataModel): AliasDataModel =
        AliasDataModel(
            dataModel.title,
            dataModel.resourceHref,
            getResourceName(appContext, dataModel.resourceHref)
        ).also { model ->
            val alias = model.alias
            // A missing or blank resource name cannot produce an alias, so the model is flagged
            // and processing stops.
            if (alias.isNullOrBlank()) {
                model.error = (appContext.getString(R.string.err_invalid_voice_command))
                return@also
            }
            // Characters that are not letters or digits are stripped before the keyword pattern is
            // removed. The model's alias takes the trimmed result even when it ends up blank.
            val filtered = CommonUtils.stripNonLetterOrDigitCharsFromString(alias)?.let {
                getUnsupportedCommandFilteringPattern().matcher(it).replaceAll("")
            }
            model.alias = filtered?.trim()
            if (filtered.isNullOrBlank()) {
                model.error = (appContext.getString(R.string.err_invalid_voice_command))
                return@also
            }
            // On a clash the result of Utils.concat on the area name and filtered name is tried
            // once. If that still clashes only the naming instructions are set, and validOrError
            // is not run on the prefixed name.
            if (isDuplicate(model)) {
                model.alias = Utils.concat(area.name, filtered)?.trim()
                if (isDuplicate(model))
                    model.error =
                        appContext.getString(R.string.lbl_voice_command_naming_instructions)
            } else {
                model.error = validOrError(appContext, model)
            }
        }

    /**
     * The returned triple is the input both checkForVoiceAliasLimit and saveAliasChanges expect.
     */
    fun getUpdatedVoiceAliasList(newSelection: List<AliasDataModel>): Triple<List<AliasDataModel>, List<AliasDataModel>, List<AliasDataModel>> =
        selectedAliasData.findDiff(
            newSelection
        )

    /**
     * All creates are started together and awaited before any update starts, and all updates
     * before any delete. The result is true only when no item in any group reports isFailure.
     */
    suspend fun saveAliasChanges(appContext: Context, selectionData: Triple<List<AliasDataModel>, List<AliasDataModel>, List<AliasDataModel>>): Boolean =
        withContext(dispatcher.IO) {
            val createFailure = selectionData.first.map { dataModel ->
                catchingAsync {
                    (try {
                        AliasCreateCallable(appContext, dataModel).callSuspending(dispatcher.IO)
                    } catch (e: LeapExceptionModel) {
                        LutLog.e(LOGGER_TAG, "Failed to create the alias", e)
                        requireNotNull(Alias.loadAliasWithResource(dataModel.resourceHref)).apply {
                            name = dataModel.alias
                        }.let {
                            AliasUpdateCallable(appContext, it).callSuspending(dispatcher.IO)
                        }

                    })?.let {
                         AssociatedAliasCreateCallable(appContext, configHref, it).callSuspending(dispatcher.IO)
                    }
                }
            }.awaitAll().any { it.isFailure }

            val updateFailure = selectionData.second.map {
                catchingAsync {
                    // An update loads the stored alias of the resource and renames it to the
                    // model's alias.
                    AliasUpdateCallable(appContext, requireNotNull(Alias.loadAliasWithResource(it.resourceHref)).apply {
                        name = it.alias
                    }).callSuspending(dispatcher.IO)
                }
            }.awaitAll().any { it.isFailure }

            val deleteFailure = selectionData.third.map {
                catchingAsync {
                    // A deletion needs the stored alias's href, so requireNotNull throws when the
                    // resource has no stored alias.
                    LeapResourceDeleteCallable(appContext, requireNotNull(Alias.loadAliasWithResource(it.resourceHref)).href!!).callSuspending(dispatcher.IO)
                }
            }.awaitAll().any { it.isFailure }

            !(createFailure || updateFailure || deleteFailure)
        }

    /**
     * Validate Alias.
     *
     * @param appContext Provides access to Resource.
     * @param dataModel  Alias to be validated.
     * @return String value of violation/validation.
     */
    fun validOrError(appContext: Context, dataModel: AliasDataModel): String? {
        // A null or blank alias gets the length message, filled with the voice command label and
        // the configured maximum name length.
        return if (dataModel.alias.isNullOrBlank()) {
            val message =
                appContext.getString(R.string.alert_message_invalid_do_attribute_length)
            String.format(
                message,
                appContext.getString(R.string.lbl_voice_command),
                appContext.resources.getInteger(R.integer.home_name_max_length)
            )
        } else {
            // The checks run in order and the first match wins: a remaining keyword, characters
            // rejected by Validator.validateForVoice, then a duplicate. A null result means the
            // alias is valid.
            when {
                getUnsupportedCommandFilteringPattern().matcher(dataModel.alias!!).find() ->
                    appContext.getString(R.string.err_unsupported_voice_commands_keywords)
                !Validator.validateForVoice(dataModel.alias) ->
                    appContext.getString(R.string.alert_message_special_characters_not_allowed)
                isDuplicate(dataModel) ->
                    appContext.getString(R.string.err_duplicate_alias)
                else -> null
            }
        }
    }

}
