/*
 * Edits a keypad button's programming. It reads presets and programming models through suspending
 * callables and checks whether the zones the user checked differ from the assignments already
 * stored. When they differ, it runs a programming update and reports progress through a channel.
 * checkForProgrammingUpdate, isAnyShadeModified and saveProgramming read the checked zones from
 * ApplicationCache under "new_zone_programming", so that map must be stored there first; without
 * it they return false or do nothing. All three pass the map to getProgrammingUpdateCallable or
 * getPresetAssignments. The other methods decide labels and edit permissions from the model type,
 * the session role and feature flags.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.leaplib.leapmodel.LeapButtonEngravingModel
import com.dradalor.leaplib.leapmodel.LeapButtonModel
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.ActivatePresetCallable
import com.dradalor.mmw.business.callables.LeapReadCallable
import com.dradalor.mmw.business.callables.PresetReadCallable
import com.dradalor.mmw.business.callables.ProgrammingModelReadCallable
import com.dradalor.mmw.business.callables.ProgrammingUpdateCallable
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.common.enums.ActionTypeEnum
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AudioPickerHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.ICheckablePresetAssignment
import com.dradalor.model.ShadeAssignment
import com.dradalor.model.ShadeWithTiltAssignment
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.preset.common.PresetHelper
import com.dradalor.programming.presetAssignment.common.AssignmentDifferences
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspending
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

/**
 * Open class whose constructor defaults build an OperationStatusManager and a
 * LeapResourceDataSource from appContext, so callers can pass their own instances instead.
 */
open class EditTweakingRepo(
    private val appContext: Context,
    private var operationStatusManager: OperationStatusManager = OperationStatusManager(appContext),
    private val leapResourceDataSource: LeapResourceDataSource = LeapResourceDataSource(appContext)
) {

    /**
     * Determines if a certain [IPresetAssignment] type has any changes in a list of assignment differences.
     * @param [assignmentDifferences] The list of assignment differences.
     * @return True if the assignment type has changes.
     */
    inline fun <reified T : IPresetAssignment> isModified(assignmentDifferences: AssignmentDifferences): Boolean {
        // Because T is reified, filterIsInstance checks each element against T at runtime and
        // keeps instances of T and its subtypes.
        val added = assignmentDifferences.assignmentsToBeCreated.filterIsInstance<T>()
        val updated = assignmentDifferences.assignmentsToBeUpdated.filterIsInstance<T>()
        val removed = assignmentDifferences.assignmentsToBeDeleted.filterIsInstance<T>()

        // True as soon as any of the three lists holds at least one T; when all three filtered
        // lists are empty the result is false.
        return added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()
    }

    /**
     * Determines if a certain [IPresetAssignment] type has any changes based on a set of assignments that would be created, updated, and deleted.
     * @param [created] The assignments that would be created.
     * @param [updated] The assignments that would be updated.
     * @param [deleted] The assignments that would be deleted.
     * @return True if the assignment type has changes.
     */
    inline fun <reified T : IPresetAssignment> isModified(
        created: List<IPresetAssignment>,
        updated: List<IPresetAssignment>,
        deleted: List<IPresetAssignment>
    ): Boolean {
        // Same test as the other overload, for callers that already have the three lists separated
        // instead of an AssignmentDifferences object.
        val added = created.filterIsInstance<T>()
        val modified = updated.filterIsInstance<T>()
        val removed = deleted.filterIsInstance<T>()

        return added.isNotEmpty() || modified.isNotEmpty() || removed.isNotEmpty()
    }

    private fun filterToPresetAssignments(viewModels: List<GroupViewModel<*>>): List<IPresetAssignment> {
        return viewModels.mapNotNull {
            // Only view models that implement ICheckablePresetAssignment and are currently checked
            // pass; any other view model in the list is dropped.
            if (it is ICheckablePresetAssignment && it.presetAssignmentChecked)
                it.underlyingPresetAssignment
            else
                null
        }
    }

    private fun isProgrammingModelSupported(programmingModelTypeEnum: ProgrammingModelTypeEnum): Boolean {
        // Only these three model types count as supported; checkForUnsupportedProgrammingModel
        // negates this result, so every other type is reported as unsupported.
        val supportedProgrammingModelTypes = setOf(
            ProgrammingModelTypeEnum.SingleActionProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel,
            ProgrammingModelTypeEnum.DualActionProgrammingModel
        )

        return supportedProgrammingModelTypes.contains(programmingModelTypeEnum)
    }

    suspend fun activatePreset(preset: Preset) {
        // Suspends until the activation callable finishes; its result is discarded.
        ActivatePresetCallable(preset).callSuspending()
    }

    fun canEditAudio(programmingModel: ProgrammingModel, localFeatures: LocalFeatures): Boolean {
        // Reads the role from the global session, so the answer depends on who is signed in at
        // call time.
        val role = SessionManager.getInstance().session.sessionType
        val programmingModelType =
            ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)
        LutLog.d(LOGGER_TAG, "Programming model is ${programmingModelType.name}")
        // SonosService.load() can yield null, which the null check below turns into false rather
        // than a crash.
        val sonosService = SonosService.load()

        // All five conditions must hold. Example: a single-action model with a favorite household
        // and the feature on still returns false for a PRO_CONTRACTOR session.
        return localFeatures.audioProgrammingForKeypad.satisfied()
                && programmingModelType == ProgrammingModelTypeEnum.SingleActionProgrammingModel
                && sonosService != null
                && !CommonUtils.isNullOrEmpty(sonosService.favoriteHousehold)
                && role != UserRole.PRO_CONTRACTOR
    }

    fun canEditButtonEngraving(programmingModel: ProgrammingModel): Boolean {
        // The safe-call chain yields null if the button, group, device or type is missing, and
        // comparing "HomeownerKeypad" with null is false, so such models cannot be engraved.
        return SharedIOManager.getInstance().system.features.editHomeownerKeypadEngraving.satisfied() &&
                "HomeownerKeypad" == programmingModel.button?.buttonGroup?.device?.deviceType?.name
    }

    /**
     * Checks if the checked zones would result in a programming update.
     * @param [programmingModel] The existing programming model.
     * @return True if there is a programming update to apply.
     */
    fun checkForProgrammingUpdate(programmingModel: ProgrammingModel): Boolean {
        // A missing cache entry returns false. A non-null entry of another type makes the cast
        // throw ClassCastException.
        val programmingModelZones: Map<Area, List<GroupViewModel<*>>?> =
            ApplicationCache.getInstance()
                .get("new_zone_programming") as Map<Area, List<GroupViewModel<*>>?>?
                ?: return false
        // Builds the update callable only to test whether it is non-null; nothing is executed
        // here.
        return getProgrammingUpdateCallable(
            programmingModel,
            programmingModelZones
        ) != null
    }

    /**
     * Checks if programming model is supported.
     * @param [programmingModelTypeEnum] The programming model type.
     * @return True if the programming model is not supported.
     */
    fun checkForUnsupportedProgrammingModel(programmingModelTypeEnum: ProgrammingModelTypeEnum): Boolean {
        return !isProgrammingModelSupported(programmingModelTypeEnum)
    }

    fun fetchAudioPresetAssignment(
        context: Context,
        presets: List<Preset>,
        onCompleteListener: OnCompleteListener,
        audioPickerHelper: AudioPickerHelper = AudioPickerHelper(),
        defaultProgrammingFetcherTaskHelperFactory: AudioPickerHelper.DefaultProgrammingFetcherTaskHelperFactory = AudioPickerHelper().DefaultProgrammingFetcherTaskHelperFactory()
    ) {
        // The task runs asynchronously, and onCompleteListener is invoked through the UI thread
        // executor, so the listener may touch views.
        audioPickerHelper.getTaskToFetchProgrammingFromPresets(
            defaultProgrammingFetcherTaskHelperFactory,
            context,
            presets
        )
            .execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    suspend fun fetchPreset(preset: Preset): Preset {
        // The !! throws NullPointerException if the read callable returns null, so callers get a
        // non-null Preset or an exception.
        return PresetReadCallable(appContext, preset).callSuspending()!!
    }

    suspend fun fetchPresetParent(preset: Preset): Any? {
        // The read result is cast to a nullable list. A null or empty list gives null, and only
        // the first element is returned even if more came back.
        val parentProgrammingModelList = LeapReadCallable(appContext, preset.parentHref).callSuspending() as List<*>?
        return parentProgrammingModelList?.firstOrNull()
    }

    suspend fun fetchProgrammingModel(programmingModel: ProgrammingModel): ProgrammingModel? {
        // A null result from the read callable passes straight through to the caller.
        return ProgrammingModelReadCallable(appContext, programmingModel).callSuspending()
    }

    suspend fun fetchProgrammingModelByHref(programmingModelHref: String): ProgrammingModel? {
        return ProgrammingModelReadCallable(appContext, programmingModelHref).callSuspending()
    }

    /**
     * Retrieves the href's of devices that failed to be updated during a programming transfer.
     * @return The href's of devices that failed to be updated during a programming transfer.
     */
    fun getFailedDeviceHrefs(): Set<String> {
        // Returns the manager's current set as is, so it reflects whatever transfers the manager
        // has recorded so far.
        return operationStatusManager.failedTransferDeviceHrefs
    }

    /**
     * Get the existing preset assignments and preset assignment checked for each area.
     * @param [preset] The preset that was programmable.
     * @param [areaZoneProgrammingModelMap] The map containing the checked assignments for each zone in an area.
     * @return A pair containing a list of area's preset assignments and a list of checked preset assignments.
     */
    fun getPresetAssignments(
        preset: Preset,
        areaZoneProgrammingModelMap: Map<Area, List<GroupViewModel<*>>?>
    ): Pair<List<IPresetAssignment>, List<IPresetAssignment>> {
        // Both lists are flat across all areas, in the iteration order of the map's keys.
        val areaPresetAssignments: MutableList<IPresetAssignment> = ArrayList()
        val checkedPresetAssignments: MutableList<IPresetAssignment> = ArrayList()
        for (area in areaZoneProgrammingModelMap.keys) {
            val zoneViewModels: List<GroupViewModel<*>>? = areaZoneProgrammingModelMap[area]
            // An area mapped to null adds no checked assignments, but its existing assignments are
            // still added below. Example: {A to null, B to two checked} gives two checked and A's
            // plus B's existing assignments.
            if (zoneViewModels != null) {
                checkedPresetAssignments.addAll(filterToPresetAssignments(zoneViewModels))
            }
            // Existing assignments are looked up per area for the same preset, so each area in the
            // map contributes what is already stored for it.
            val presetAssignments = SceneProgrammingHelper.getExistingPresetAssignments(
                appContext,
                preset,
                area
            )
            areaPresetAssignments.addAll(presetAssignments)
        }
        return Pair(areaPresetAssignments, checkedPresetAssignments)
    }

    fun getProgrammableActionDialogMessage(programmingModel: ProgrammingModel) =
        when (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)) {
            ProgrammingModelTypeEnum.SingleActionProgrammingModel -> appContext.resources.getString(
                R.string.lbl_single_action_programming_dialog_message
            )

            ProgrammingModelTypeEnum.DualActionProgrammingModel -> appContext.resources.getString(
                R.string.lbl_dual_action_programming_dialog_message
            )

            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel -> appContext.resources.getString(
                R.string.lbl_toggle_action_programming_dialog_message
            )

            else -> {
                LutLog.d(LOGGER_TAG, "programming type ${programmingModel.programmingModelType} is not supported.")
                appContext.resources.getString(R.string.alert_message_unknown_programming_model_type)
            }
        }

    fun getProgrammableActionString(programmingModel: ProgrammingModel) =
        when (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)) {
            ProgrammingModelTypeEnum.SingleActionProgrammingModel -> appContext.resources.getString(
                R.string.lbl_single_action_programming_text
            )

            ProgrammingModelTypeEnum.DualActionProgrammingModel -> appContext.resources.getString(
                R.string.lbl_dual_action_programming_text
            )

            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel -> appContext.resources.getString(
                R.string.lbl_toggle_action_programming_text
            )

            ProgrammingModelTypeEnum.OpenStopCloseStopProgrammingModel -> {
                LutLog.d(LOGGER_TAG, "Button programming type is not supported for OSCS.")
                appContext.resources.getString(R.string.lbl_open_stop_close_stop_programming_text)
            }

            else -> {
                LutLog.d(LOGGER_TAG, "Button programming type is not supported.")
                appContext.resources.getString(R.string.lbl_unsupported_action_programming_text
                )
            }
        }

    fun getProgrammablePreset(programmingModel: ProgrammingModel): Preset? {
        // Maps the model type to the action key whose preset is editable. The raise and lower
        // scene models share PRESS_RELEASE with single action; any other type returns null without
        // touching the map.
        val actionTypeEnum = when (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)) {
            ProgrammingModelTypeEnum.SingleActionProgrammingModel -> ActionTypeEnum.PRESS_RELEASE
            ProgrammingModelTypeEnum.DualActionProgrammingModel -> ActionTypeEnum.PRESS
            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel -> ActionTypeEnum.PRIMARY
            ProgrammingModelTypeEnum.SingleSceneLowerProgrammingModel -> ActionTypeEnum.PRESS_RELEASE
            ProgrammingModelTypeEnum.SingleSceneRaiseProgrammingModel -> ActionTypeEnum.PRESS_RELEASE
            else -> return null
        }
        // Can still be null when the model has no preset stored under that action key.
        return programmingModel.presetActionMap.get(actionTypeEnum)
    }

    /**
     * Retrieve the programming update callable.
     * @param [programmingModel] The programming model that was modified.
     * @param [areaZoneProgrammingModelMap] The map containing the checked assignments for each zone in an area.
     * @return A programming callable to be executed if it would result in any of the assignments being updated, created, or deleted.
     */
    fun getProgrammingUpdateCallable(
        programmingModel: ProgrammingModel,
        areaZoneProgrammingModelMap: Map<Area, List<GroupViewModel<*>>?>
    ): ProgrammingUpdateCallable? {
        // An empty map short-circuits before any preset lookup, so no callable is built.
        if (areaZoneProgrammingModelMap.isEmpty()) {
            return null
        }
        // Uses SceneProgrammingHelper's preset lookup, not getProgrammablePreset in this class, so
        // the two can disagree for some model types.
        val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
        if (preset == null) {
            LutLog.e(LOGGER_TAG, "Unable to update programming since preset does not exist.")
            return null
        }
        val (areaPresetAssignments, checkedPresetAssignments) = getPresetAssignments(
            preset,
            areaZoneProgrammingModelMap
        )

        // Starts as true, so when the counts differ an update is assumed without diffing. Example:
        // three existing and two checked assignments always return a callable.
        var isProgrammingUpdated = true
        // Only with equal counts can the selection be unchanged, so only then are the differences
        // computed; if all three difference lists are empty, null is returned.
        if (checkedPresetAssignments.size == areaPresetAssignments.size) {
            // preset assignment differences between what is stored on the keypad and newly checked.
            val presetAssignmentDiff = PresetHelper.getPresetAssignmentDifferences(
                areaPresetAssignments,
                checkedPresetAssignments
            )
            isProgrammingUpdated = !CommonUtils.isNullOrEmpty(presetAssignmentDiff.assignmentsToBeDeleted) // check if device is removed
                    || !CommonUtils.isNullOrEmpty(presetAssignmentDiff.assignmentsToBeUpdated) // check if there are any device instance diff
                    || !CommonUtils.isNullOrEmpty(presetAssignmentDiff.assignmentsToBeCreated) // check if any device is being added
        }
        if (isProgrammingUpdated) {
            // Existing assignments are passed before checked ones, with false as the last
            // argument.
            return ProgrammingUpdateCallable(
                appContext,
                areaPresetAssignments,
                checkedPresetAssignments,
                false
            )
        }
        return null
    }

    /**
     * Determines if any shade (incl. shade w/tilt) assignment has been modified.
     * @param programmingModel The existing programming model.
     * @return True if any shade assignment would be created, updated or deleted.
     */
    fun isAnyShadeModified(programmingModel: ProgrammingModel): Boolean {
        // Same cache read as checkForProgrammingUpdate; a missing entry or an empty map means no
        // shade change.
        val programmingModelZones: Map<Area, List<GroupViewModel<*>>?> =
            ApplicationCache.getInstance()
                .get("new_zone_programming") as Map<Area, List<GroupViewModel<*>>?>?
                ?: return false

        if (programmingModelZones.isEmpty()) {
            return false
        }

        // Without a programmable preset there is nothing to compare, so the answer is false.
        val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel) ?: return false

        val (existingAssignments, checkedAssignments) = getPresetAssignments(preset, programmingModelZones)
        // Unlike getProgrammingUpdateCallable, this always diffs, even when the two lists have
        // different sizes.
        val assignments = PresetHelper.getPresetAssignmentDifferences(existingAssignments, checkedAssignments)

        // Checks four assignment classes in each of the created, updated and deleted lists. The
        // chain of || stops at the first match, and the result is false only if none of the twelve
        // checks matches.
        return assignments.assignmentsToBeCreated.any { it is ShadeAssignment }
                || assignments.assignmentsToBeCreated.any { it is TiltAssignment }
                || assignments.assignmentsToBeCreated.any { it is ShadeWithTiltAssignment }
                || assignments.assignmentsToBeCreated.any { it is ShadeWithTiltWhenClosedAssignment }
                || assignments.assignmentsToBeUpdated.any { it is ShadeAssignment }
                || assignments.assignmentsToBeUpdated.any { it is TiltAssignment }
                || assignments.assignmentsToBeUpdated.any { it is ShadeWithTiltAssignment }
                || assignments.assignmentsToBeUpdated.any { it is ShadeWithTiltWhenClosedAssignment }
                || assignments.assignmentsToBeDeleted.any { it is ShadeAssignment }
                || assignments.assignmentsToBeDeleted.any { it is TiltAssignment }
                || assignments.assignmentsToBeDeleted.any { it is ShadeWithTiltAssignment }
                || assignments.assignmentsToBeDeleted.any { it is ShadeWithTiltWhenClosedAssignment }
    }

    suspend fun saveProgramming(
        programmingModel: ProgrammingModel,
        deviceTweakStatusChannel: Channel<Int>,
        dispatcher: CoroutineDispatcher = DefaultDispatcherProvider.IO
    ) {

        // A missing cache entry returns at once, so nothing is sent to deviceTweakStatusChannel.
        val programmingModelZones: Map<Area, List<GroupViewModel<*>>?> =
            ApplicationCache.getInstance()
                .get("new_zone_programming") as Map<Area, List<GroupViewModel<*>>?>?
                ?: return
        // The callable is built on the caller's context before switching dispatchers; it is null
        // when the checked zones match what is stored.
        val programmingUpdateCallable =
            getProgrammingUpdateCallable(programmingModel, programmingModelZones)
        // The manager call and the callable both run on the given dispatcher, IO by default.
        withContext(dispatcher) {
            // The lambda runs the callable on the dispatcher and returns its result, or null when
            // no update was needed; the manager is called with the channel in both cases.
            operationStatusManager.startProgrammingUpdateWithProgressUpdates({
                programmingUpdateCallable?.run {
                    return@startProgrammingUpdateWithProgressUpdates this.callSuspending(dispatcher)
                } ?: return@startProgrammingUpdateWithProgressUpdates null
            }, deviceTweakStatusChannel)
        }
    }

    suspend fun updateEngravingForButton(
        buttonHref: String,
        engraving: String
    ): Either<LeapCommunicationError, Button>? {
        // The request body is a fresh button model holding only the new engraving; the href
        // selects the button to change.
        val button = LeapButtonModel()
        button.engraving = LeapButtonEngravingModel(engraving)
        val request = ButtonRequestCreator.updateButton(buttonHref, button)
        // Returns the data source's Either of a communication error or the updated Button, or null
        // as the data source yields it.
        return leapResourceDataSource.update(request, Button::class.java)
    }
}
