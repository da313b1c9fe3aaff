/*
 * Connects screens to stored Sonos audio programming. It reads the Sonos service and speakers,
 * turns stored audio assignments into per-type display data, checks a selection against stored
 * programming, and saves or deletes preset assignments. Saves run SonosProgrammingUpdateCallable
 * through callSuspending on the IO dispatcher and fold any exception into an Either Left message.
 * Deletes and refreshes run TaskComposer jobs that report to an OnCompleteListener on the UI
 * thread executor. The class keeps no state beyond the Context and the DispatcherProvider, and
 * only getSpeakers uses the provider; other calls name Dispatchers directly.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers
import com.dradalor.mmw.business.callables.PresetAssignmentDeleteCallable
import com.dradalor.mmw.business.callables.ServiceReadCallable
import com.dradalor.mmw.business.callables.SonosProgrammingUpdateCallable
import com.dradalor.mmw.business.callables.SpeakerReadCallable
import com.dradalor.mmw.common.AudioPresetAssignmentType
import com.dradalor.mmw.common.AudioPresetAssignmentType.AudioSceneAudioPresetAssignment
import com.dradalor.mmw.common.AudioPresetAssignmentType.CycleFavoritesPresetAudioAudioPresetAssignment
import com.dradalor.mmw.common.AudioPresetAssignmentType.PausePresetAudioAudioPresetAssignment
import com.dradalor.mmw.common.AudioPresetAssignmentType.PlayPauseTogglePresetAudioAudioPresetAssignment
import com.dradalor.mmw.common.AudioPresetAssignmentType.SkipPresetAudioAudioPresetAssignment
import com.dradalor.mmw.common.enums.AudioAssignmentType
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper.getAssignmentsForSonosScene
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper.getAudioProgrammingForPresetFromDB
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper.getAudioProgrammingForScenePresetFromDB
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper.getPresetAssignmentsFromSpeakerViewModels
import com.dradalor.mmw.communication.model.SceneSonosHolder
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.generated.Speaker
import com.dradalor.mmw.helper.SonosHelper
import com.dradalor.mmw.helper.SonosHelper.getAudioAssignmentTypeFromAudioPresetAssignmentType
import com.dradalor.mmw.helper.SonosHelper.getNonPlaySpeakerViewModels
import com.dradalor.mmw.helper.SonosHelper.getValidAudioAssignments
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.preset.common.PresetHelper
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.Either.Left
import com.dradalor.sharedutils.helper.Either.Right
import com.dradalor.sharedutils.helper.right
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspending
import com.dradalor.taskframework.interfaces.OnCompleteListener

import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher defaults to DefaultDispatcherProvider, so callers only pass one to control where
 * getSpeakers runs its read.
 */
class SonosRepo(private val context: Context, private val dispatcher: DispatcherProvider = DefaultDispatcherProvider) {

    /**
     * Wraps one preset's whole list in a single callable. An empty list is passed on unchanged,
     * and savePresetAssignment relies on that for an empty selection. Any exception maps to the
     * same fixed resource string, so the cause is not returned.
     */
    suspend fun saveSelectedPresetAssignments(preset: Preset, presetAssignments: List<IPresetAssignment>): Either<String, Unit> {
        try {
            val sonosProgrammingUpdateCallable = this.getSonosProgrammingUpdateCallable(preset, presetAssignments)
            sonosProgrammingUpdateCallable.callSuspending(Dispatchers.IO)
        } catch (e: Exception) {
            return Left(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
        return Right(Unit)
    }

    /**
     * Saves presets one after another rather than in parallel. The first exception ends the loop
     * with Left, so presets already saved stay saved and the rest are skipped.
     */
    suspend fun saveSelectedPresetAssignments(presetsPresetAssignmentsMap: Map<Preset, List<IPresetAssignment>>): Either<String, Unit> {
        try {
            presetsPresetAssignmentsMap.keys.forEach {
                // return@forEach works as a continue here: a key whose value is null is skipped,
                // not treated as an error.
                val sonosProgrammingUpdateCallable = this.getSonosProgrammingUpdateCallable(it, presetsPresetAssignmentsMap[it] ?: return@forEach)
                sonosProgrammingUpdateCallable.callSuspending(Dispatchers.IO)
            }

        } catch (e: Exception) {
            return Left(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }

        return Right(Unit)
    }

    fun deleteAudioAssignments(onCompleteListener: OnCompleteListener, audioAssignments: List<AudioAssignment>) {
        val taskComposer = TaskComposer()
        val presetAssignmentDeleteCallable = getListOfPresetAssignmentDeleteCallable(audioAssignments)
        // All delete callables are handed to the composer as one parallel step, so their order
        // among themselves is not fixed.
        taskComposer.followInParallel(false, null, null, presetAssignmentDeleteCallable)
        taskComposer.execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    fun deleteInvalidAudioAssignments(presetHref: String, onCompleteListener: OnCompleteListener) {
        // Reuses the normal delete path, so completion is reported the same way as an explicit
        // delete.
        val invalidAudioAssignments = SonosHelper.getInvalidAudioAssignments(presetHref)
        deleteAudioAssignments(onCompleteListener, invalidAudioAssignments)
    }

    suspend fun fetchSonosService(): SonosService? {
        // The read is run only for its side effect. The result comes from reloading storage, so it
        // can still be null.
        getServiceReadCallable().callSuspending(Dispatchers.Default)
        return SonosService.load()
    }

    fun fetchSpeakersAndAudioFavorite(onCompleteListener: OnCompleteListener) {
        val sonosRefreshTask = AudioRefreshTaskHelpers.getSonosRefreshTask(context)
        sonosRefreshTask.execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /**
     * Builds a map with at most one entry. For example, valid [Pause, Next, Pause] starts with
     * Pause, so both Pause items are kept under Pause. Valid [Next, Pause] keeps only Next. A Play
     * anywhere wins over both cases.
     */
    fun getDataForAudioAssignmentType(audioAssignments: List<AudioAssignment>): Map<AudioAssignmentType, Any> {
        val validAudioAssignments: List<AudioAssignment> = getValidAudioAssignments(audioAssignments)
        var audioTypeList: Map<AudioAssignmentType, Any> = emptyMap()

        // Play is looked for across the whole list, so its position does not matter, and its data
        // comes from the scene read of storage, not from speaker view models.
        if (validAudioAssignments.any { it.assignmentType == "Play" }) {
            val sonosSceneHolder: SceneSonosHolder = getAudioProgrammingForScenePresetFromDB(context, validAudioAssignments)
            audioTypeList = mapOf(AudioAssignmentType.Play to sonosSceneHolder)
        } else if (validAudioAssignments.isNotEmpty()) {
            // Pause assignments are grouped together, any other type uses only the first assignment
            val assignmentList = if (validAudioAssignments.first().assignmentType == "Pause") {
                validAudioAssignments.filter { it.assignmentType == "Pause" }
            } else {
                listOf(validAudioAssignments.first())
            }
            val speakerViewModels = getNonPlaySpeakerViewModels(assignmentList)

            // If no non-Play speaker models come back, the map stays empty even though valid
            // assignments exist.
            if (speakerViewModels.isNotEmpty()) {
                // The key is the first assignment's type string passed to valueOf, which throws
                // IllegalArgumentException when the string is not an enum constant name.
                audioTypeList = mapOf(AudioAssignmentType.valueOf(validAudioAssignments.first().assignmentType) to speakerViewModels)
            }
        }

        return audioTypeList
    }

    fun getListOfPresetAssignmentDeleteCallable(audioAssignments: List<AudioAssignment>): List<PresetAssignmentDeleteCallable> {
        return audioAssignments.map { PresetAssignmentDeleteCallable(context, it) }
    }

    fun getListOfSpeakerViewModel(speakerViewModels: List<SpeakerViewModel>): List<SpeakerViewModel> {
        // Only each input model's href is used. Fresh Speaker objects are built from it and
        // SonosHelper produces new view models, so the input models' other fields are not copied
        // across.
        val speakers = speakerViewModels.map { Speaker(it.href) }
        return SonosHelper.getListOfSpeakerViewModel(speakers)
    }

    @VisibleForTesting
    fun getServiceReadCallable(): ServiceReadCallable {
        return ServiceReadCallable(context)
    }

    @VisibleForTesting
    fun getSonosProgrammingUpdateCallable(preset: Preset, presetAssignments: List<IPresetAssignment>): SonosProgrammingUpdateCallable {
        return SonosProgrammingUpdateCallable(context, preset, presetAssignments)
    }

    @VisibleForTesting
    fun getSpeakerReadCallable(sonosService: SonosService): SpeakerReadCallable {
        return SpeakerReadCallable(context, sonosService)
    }

    suspend fun getSpeakers(): Either<Throwable, List<Speaker>> {
        try {
            // The stored service is preferred, and a fetch happens only when none is stored. If
            // both give null, the !! below throws, and the catch returns that as Left.
            val sonosService = SonosService.load() ?: fetchSonosService()
            val speakerReadCallable = getSpeakerReadCallable(sonosService!!)
            // A null speaker result is turned into an empty list wrapped in Right, so callers
            // never see a null list.
            return speakerReadCallable.callSuspending(dispatcher.default)?.right() ?: emptyList<Speaker>().right()
        } catch (e: Exception) {
            return Left(e)
        }
    }

    /**
     * The input is cast according to the mapped type: Play expects a SceneSonosHolder, and every
     * other type expects a MutableList of SpeakerViewModel. A mismatch throws ClassCastException.
     * Returns true when the stored programming and the built assignments differ by any create,
     * delete or update.
     */
    fun isProgrammingChanged(presetHref: String, selectedAssignment: AudioPresetAssignmentType<*>): Boolean {
        val audioAssignmentType = getAudioAssignmentTypeFromAudioPresetAssignmentType(selectedAssignment)
        val presetAssignments: List<IPresetAssignment>

        if (audioAssignmentType == AudioAssignmentType.Play) {
            val sonosSceneHolder = selectedAssignment.input as SceneSonosHolder
            presetAssignments = getAssignmentsForSonosScene(presetHref, sonosSceneHolder)
        } else {
            val speakerViewModels = selectedAssignment.input as MutableList<SpeakerViewModel>
            // The enum constant's name is used as the assignment type string, unlike
            // savePresetAssignment, which writes fixed strings per type.
            presetAssignments = getPresetAssignmentsFromSpeakerViewModels(presetHref, speakerViewModels, audioAssignmentType.name)
        }

        val audioProgrammingForPresetFromDB = getAudioProgrammingForPresetFromDB(presetHref)
        val presetAssignmentDifferences = PresetHelper.getPresetAssignmentDifferences(audioProgrammingForPresetFromDB, presetAssignments)

        return presetAssignmentDifferences.assignmentsToBeCreated.any()
                || presetAssignmentDifferences.assignmentsToBeDeleted.any()
                || presetAssignmentDifferences.assignmentsToBeUpdated.any()
    }

    /**
     * Persist the selected preset assignment. And only one type of assignment need to be passed.
     */
    suspend fun savePresetAssignment(preset: Preset, selectedAudioPresetAssignmentTypes: List<AudioPresetAssignmentType<*>>): Either<String, Unit> {
        // The Left message from validation is passed back unchanged, and nothing is saved.
        val validateSelectionType = validateSelection(context, selectedAudioPresetAssignmentTypes)

        return when (validateSelectionType) {
            is Left -> Left(validateSelectionType.a)
            is Right -> {
                // An empty selection saves an empty assignment list for the preset, without
                // building any assignments.
                if (selectedAudioPresetAssignmentTypes.isEmpty()) {
                    return saveSelectedPresetAssignments(preset, emptyList())
                }

                // Only the first selected entry is converted, and later entries are ignored. Each
                // subclass maps to a fixed type string; for example, Skip is stored as Next and
                // Cycle Favorites as FavoriteCycle.
                val presetAssignments: List<IPresetAssignment> = selectedAudioPresetAssignmentTypes[0].let {
                    when (it) {
                        is AudioSceneAudioPresetAssignment -> {
                            getAssignmentsForSonosScene(preset.href, it.input)
                        }
                        is PausePresetAudioAudioPresetAssignment -> {
                            getPresetAssignmentsFromSpeakerViewModels(preset.href, it.input, "Pause")
                        }
                        is CycleFavoritesPresetAudioAudioPresetAssignment -> {
                            getPresetAssignmentsFromSpeakerViewModels(preset.href, it.input, "FavoriteCycle")
                        }
                        is PlayPauseTogglePresetAudioAudioPresetAssignment -> {
                            getPresetAssignmentsFromSpeakerViewModels(preset.href, it.input, "PlayPauseToggle")
                        }
                        is SkipPresetAudioAudioPresetAssignment -> {
                            getPresetAssignmentsFromSpeakerViewModels(preset.href, it.input, "Next")
                        }
                    }

                }

                // The result of this save becomes the result of the whole call, including its
                // generic failure message.
                return saveSelectedPresetAssignments(preset, presetAssignments)
            }
        }

    }

    /**
     * Uses the context passed in, not the class's own, which lets a caller validate with a
     * different Context.
     */
    fun validateSelection(context: Context, selectedAudioPresetAssignmentTypes: List<AudioPresetAssignmentType<*>>): Either<String, Unit> {
        return SonosHelper.validateSelection(context, selectedAudioPresetAssignmentTypes)
    }
}
