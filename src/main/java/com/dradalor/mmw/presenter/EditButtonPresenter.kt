/*
 * Drives the screen for editing a programmed keypad button or event. It loads a programming model
 * and a button from their hrefs, fetches the model's details through EditTweakingRepo, and fills
 * the view with the engraving, type, audio row and favorite-scene toggle. Saving runs in
 * presenterScope. A second coroutine reads progressNotificationChannel while the repo saves, and
 * the outcome goes to handleProgrammingUpdateComplete. Tapping the audio row starts a chain of
 * three OnCompleteListener callbacks: fetch speakers and favorites, then fetch the preset's audio
 * assignments, then delete invalid ones and open the assignments fragment. The ApplicationCache
 * key "created_scene" decides whether leaving goes back to home or only closes this screen.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import android.text.InputFilter
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.resourceName
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.helper.ThrottleExecutionHelper
import com.dradalor.mmw.helper.TweakProgrammingHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.helper.favorite.FavoriteHomeScreenSceneHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.EditButtonContract
import com.dradalor.mmw.repositories.EditTweakingRepo
import com.dradalor.mmw.repositories.SonosRepo
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.ProgrammingException
import com.dradalor.programming.preset.common.PresetHelper
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.L10n
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.launch
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel

/**
 * The two-argument constructor at the end passes an empty buttonHref, so button is nullable and
 * every use of it below goes through ?. or let.
 */
class EditButtonPresenter @JvmOverloads constructor(
    private val context: Context,
    private val buttonHref: String,
    programmingModelHref: String,
    private val repo: EditTweakingRepo = EditTweakingRepo(context),
) : EditButtonContract.Presenter(Dispatchers.Main) {
    /**
     * Loaded once at construction. Members that force it with !! throw NullPointerException if the
     * load gave null.
     */
    @VisibleForTesting
    val programmingModel = ProgrammingModel.load(programmingModelHref)
    val button: Button? = Button.load(buttonHref)
    /**
     * A single instance is kept so that successive taps in onSaveClicked share its throttling
     * state.
     */
    val throttleSaveExecutionHelper = ThrottleExecutionHelper()
    /**
     * Set to true by isButtonAFavorite and set from the toggle by sceneToggleChanged.
     * saveFavoriteScene copies it into the favorite view model's isChecked.
     */
    override var addToFavoriteScene = false

    /**
     * Only fetchProgrammingModel sets this, when the model type is DualActionProgrammingModel.
     * Nothing here resets it to false.
     */
    private var _isDualAction = false
    /**
     * Assigned in fetchProgrammingModel: true only when a programmable preset exists and
     * TweakProgrammingHelper reports it as a shared-scene preset.
     */
    private var _isSharedScene = false

    /**
     * The include-in-scene switch and scene icon are turned on only when the favorite-scenes
     * feature is enabled and the button already has an appSceneFavorite. isButtonAFavorite also
     * sets addToFavoriteScene as a side effect.
     */
    override fun start(view: EditButtonContract.View) {
        super.start(view)
        view.setEditDeviceRowTitle(context.getString(R.string.lbl_change_settings))
        view.setTypeRowTitle(context.getString(R.string.lbl_type))

        if (FeatureEngine.favoriteScenesHomescreen().isEnabled) {
            if (isButtonAFavorite()) {
                view.setIncludeInSceneSwitch(true)
                view.setSceneIconVisible(true)
            } else {
                view.setIncludeInSceneSwitch(false)
                view.setSceneIconVisible(false)
            }
        } else {
            view.setFavoriteSceneInvisible()
        }
    }

    /**
     * When a scene was just created ("created_scene" is in the cache), the whole flow is left back
     * to home rather than closing only this screen.
     */
    private fun closeScreen() {
        if (isProgrammingEvent()) {
            view?.quitToHomeScreen()
        } else {
            view?.closeScreen()
        }
    }

    /**
     * Declared before maxLengthInputFilter. Property initializers run in declaration order, so the
     * filter sees 20 and not 0.
     */
    private val maxEngravingTextLength = 20
    /**
     * Uses the event name, or the localized unnamed-button label when there is none. If the model
     * has a button, the result is passed through its resourceName. Example: no event and no button
     * gives the unnamed label unchanged.
     */
    val programmedEntityName: String
        get() {
            // The !! applies to the result of the elvis, so it throws only if the fallback label
            // itself is null.
            val name = (programmingModel?.event?.name ?: L10n.lblUnnamedButton())!!
            return programmingModel?.button?.resourceName(name) ?: name
        }

    /**
     * First step of the audio-row chain. sonosRepo is a parameter so tests can supply their own.
     * Completion continues in getSpeakerAndAudioFavCompleteListener.
     */
    fun fetchSpeakersAndAudioPresetAssignments(
        preset: Preset,
        sonosRepo: SonosRepo = SonosRepo(context)
    ) {
        sonosRepo.fetchSpeakersAndAudioFavorite(getSpeakerAndAudioFavCompleteListener(preset))
    }

    /**
     * Last step of the audio chain. It runs on both success and error, so a failed deletion is
     * only logged and the assignments fragment still opens.
     */
    @VisibleForTesting
    fun getDeleteAudioAssignmentsCompleteListener() = OnCompleteListener { results, hasError ->
        if (hasError) {
            // Assumes the listener passes the exception as results[0].
            LutLog.e(LOGGER_TAG, "got exception while deleting audio assignments", results[0] as Exception)
        }
        // The progress bar shown by audioRowClicked stays up through all three async steps and is
        // hidden here or on an earlier error.
        view?.hideProgressBar()
        // The preset href is read again from the model at callback time. If no programmable preset
        // exists, no fragment is shown.
        presetHrefOfButton?.let {
            view?.showAudioPresetAssignmentsFragment(it)
        }
    }

    /**
     * Second step of the audio chain. An error stops the chain with a timeout message. Success
     * removes invalid assignments for the preset, and the delete listener finishes the chain.
     */
    @VisibleForTesting
    fun getOnCompleteListener(
        sonosRepo: SonosRepo = SonosRepo(context)
    ) = OnCompleteListener { results, hasError ->
        if (hasError) {
            LutLog.e(LOGGER_TAG, "got exception while fetching audio preset assignment", results[0] as Exception)
            view?.hideProgressBar()
            view?.showError(R.string.timeout_default_message)
            return@OnCompleteListener
        }

        // Copied into a local so the smart cast to non-null holds for the call below.
        val presetHref = presetHrefOfButton
        if (presetHref != null) {
            sonosRepo.deleteInvalidAudioAssignments(
                presetHref = presetHref,
                onCompleteListener = getDeleteAudioAssignmentsCompleteListener()
            )
        } else {
            LutLog.d(LOGGER_TAG, "got null preset href")
            view?.hideProgressBar()
        }
    }

    /**
     * On success, asks the repo for the audio preset assignments of this single preset.
     * getOnCompleteListener() is called with its default, so that step uses a new
     * SonosRepo(context) rather than the one given to fetchSpeakersAndAudioPresetAssignments.
     */
    fun getSpeakerAndAudioFavCompleteListener(preset: Preset) = OnCompleteListener { results, hasError ->
        if (hasError) {
            LutLog.e(LOGGER_TAG, "got exception while fetching speakers and audio favs", results[0] as Exception)
            view?.hideProgressBar()
            view?.showError(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
        } else {
            repo.fetchAudioPresetAssignment(
                context,
                listOf(preset),
                getOnCompleteListener()
            )
        }
    }

    /**
     * Both texts come from the repo and force programmingModel with !!.
     */
    override val buttonProgrammingTitle: String?
        get() = repo.getProgrammableActionString(programmingModel!!)
    override val buttonProgrammingInfoMessage: String
        get() = repo.getProgrammableActionDialogMessage(programmingModel!!)

    /**
     * ApplicationCache is a shared singleton, so whatever stored "created_scene" elsewhere
     * controls navigation in closeScreen and saveOnBackPress.
     */
    private fun isProgrammingEvent() =
        ApplicationCache.getInstance().get("created_scene") != null

    /**
     * Records a "save" analytics event before any work. If the repo reports no programming change,
     * the screen closes without saving.
     */
    private fun saveChanges() {
        view?.showProgressBar(R.string.progress_saving_changes)
        logUserActionAnalytics(false)
        presenterScope.launch {
            try {
                if (!repo.checkForProgrammingUpdate(programmingModel)) {
                    view?.hideProgressBar()
                    closeScreen()
                    return@launch
                }
                // Channel<Int>() is unbuffered (rendezvous), so any send on it suspends until a
                // receive happens. The observer is launched as a separate coroutine so it can
                // receive while saveProgramming runs.
                presenterScope.launch {
                    observeForProgressUpdates()
                }
                repo.saveProgramming(
                    programmingModel = programmingModel,
                    deviceTweakStatusChannel = progressNotificationChannel
                )
                // Success path. handleProgrammingUpdateComplete hides progress and closes the
                // screen.
                handleProgrammingUpdateComplete(didErrorOccur = false, null)
            } catch (e: CancellationException) {
                LutLog.e(LOGGER_TAG, "Failed to update programming. Operation timed out.", e)
                handleProgrammingUpdateComplete(didErrorOccur = true, failedPresetAssignments = null)
            } catch (e: ProgrammingException) {
                LutLog.e(LOGGER_TAG, "ProgrammingException occurred while updating programming.", e)
                if (e.getFailedPresetAssignments().isNotEmpty()) {
                    handleProgrammingUpdateComplete(
                        didErrorOccur = true,
                        failedPresetAssignments = e.getFailedPresetAssignments()
                    )
                } else {
                    handleProgrammingUpdateComplete(didErrorOccur = true, failedPresetAssignments = null)
                }
            }
        }
    }

    /**
     * Only enabling does anything, and only when a programmable preset exists. The preset is
     * activated asynchronously through the repo.
     */
    override fun activateLiveEditMode(enabled: Boolean) {
        if (enabled) {
            SceneProgrammingHelper.getProgrammablePreset(programmingModel)?.let {
                presenterScope.launch {
                    repo.activatePreset(it)
                }
            }
        }
    }

    /**
     * If the preset href is null or the load yields nothing, only a debug log is written and no
     * progress bar is shown.
     */
    override fun audioRowClicked() {
        Preset.load(presetHrefOfButton)?.let {
            view?.showProgressBar(R.string.progress_message_loading)
            fetchSpeakersAndAudioPresetAssignments(it)
        } ?: LutLog.d(LOGGER_TAG, "got preset null")
    }

    /**
     * The engraving is saved only when it is editable and differs from the stored text. Example:
     * stored "Kitchen" and typed "Kitchen" just closes; typed "Den" calls updateEngraving, which
     * closes on success. With no button the stored text is null, so any typed string counts as
     * changed.
     */
    override fun backPressed(engraving: String) {
        if (repo.canEditButtonEngraving(programmingModel!!)) {
            if (engraving != button?.engravingText) {
                updateEngraving(engraving = engraving)
            } else {
                view?.closeScreen()
            }
        } else {
            view?.closeScreen()
        }
    }

    /**
     * localFeatures defaults to the shared system features and can be replaced in tests.
     */
    @VisibleForTesting
    fun checkAudioRowVisibility(
        localFeatures: LocalFeatures = SharedIOManager.getInstance().system.features
    ) {
        if (repo.canEditAudio(programmingModel!!, localFeatures)) {
            view?.showAudioRow(true)
        } else {
            view?.showAudioRow(false)
        }
    }

    /**
     * view model for a button to add to favorites
     */
    private var _favoriteEntityViewModel: FavoriteEntityViewModel? = null
    /**
     * Built lazily on first read. When button is null, creation returns null, so every read tries
     * again. The setter replaces the cached instance, as iconChanged does.
     */
    override var favoriteEntityViewModel: FavoriteEntityViewModel?
        get() {
            if (_favoriteEntityViewModel == null) _favoriteEntityViewModel = createFavoriteEntityViewModel()
            return _favoriteEntityViewModel
        }
        set(value) {
            _favoriteEntityViewModel = value
        }

    /**
     * Returns null without a button. The factory's APP_SCENE helper is cast to
     * FavoriteHomeScreenSceneHelper, which throws ClassCastException if another type comes back.
     */
    fun createFavoriteEntityViewModel(): FavoriteEntityViewModel? {
        return button?.let {
            val favoriteHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.APP_SCENE) as FavoriteHomeScreenSceneHelper
            val favoriteEntityViewModel = favoriteHelper.favoriteViewModelForButton(
                button = it,
                context = context
            )
            // The area name is reached through the button group, device, control station and area
            // chain. Each link is used directly without a null check.
            favoriteEntityViewModel.setAreaName(it.getButtonGroup().device.controlStation.area.name)
            favoriteEntityViewModel
        }
    }

    /**
     * After the fetch, the order is: decide audio-row visibility, work out the shared-scene flag,
     * fill the view, apply unsupported-type rules, set the dual-action flag, and finally show the
     * shared-scene alert.
     */
    @VisibleForTesting
    override fun fetchProgrammingModel() {
        view?.showProgressBar(R.string.progress_message_loading)
        presenterScope.launch {
            try {
                repo.fetchProgrammingModel(programmingModel)
                checkAudioRowVisibility()
                val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
                // Needs the fetched model, so it runs after repo.fetchProgrammingModel.
                _isSharedScene = preset != null && TweakProgrammingHelper.checkIfEditingSharedScenePreset(preset, repo)
                handleProgrammingModelResponse(null)
                handleUnsupportedProgrammingModel(
                    ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)
                )
                if (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType) ==
                    ProgrammingModelTypeEnum.DualActionProgrammingModel
                ) {
                    _isDualAction = true
                }
                // Shown only after the view has been populated and the progress bar hidden by
                // handleProgrammingModelResponse.
                if (isSharedScene) {
                    view?.showAlertDialog(context.getString(R.string.alert_message_shared_scene_tweaking))
                }
            } catch (e: CancellationException) {
                LutLog.e(LOGGER_TAG, "Failed to fetch programming models. Operation timed out.", e)
                handleProgrammingModelResponse(e)
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Failed to fetch programming models.", e)
                handleProgrammingModelResponse(e)
            }
        }
    }

    /**
     * Recomputed on each read from the current model, never cached.
     */
    override val presetHrefOfButton: String? get() {
        return SceneProgrammingHelper.getProgrammablePreset(programmingModel)?.href
    }

    /**
     * Returns how many progress messages the save is expected to produce. Used by
     * observeForProgressUpdates as its receive count. Returns 0 when there is no programmable
     * preset or no "new_zone_programming" entry in the cache.
     */
    fun getTotalTweakedZones(programmingModel: ProgrammingModel): Int {
        val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
        if (preset == null) {
            LutLog.e(LOGGER_TAG, "Unable to update programming since preset does not exist.")
            return 0
        }
        // Generic type arguments are not checked at runtime. Only a value that is not a Map at all
        // fails this cast, with ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val creationTimeSettings: Map<Area, List<GroupViewModel<*>>?>? =
            ApplicationCache.getInstance()["new_zone_programming"] as Map<Area, List<GroupViewModel<*>>?>?

        if (creationTimeSettings == null) {
            return 0
        }

        // The first item of the pair is the existing assignments, the second the requested ones
        // built from the cached creation-time settings.
        val existingAndRequestedAssignments = repo.getPresetAssignments(preset, creationTimeSettings)
        val existingAssignmentsFromLEAP = existingAndRequestedAssignments.first
        val requestedAssignments = existingAndRequestedAssignments.second

        val tweakingDifferences =
            PresetHelper.getPresetAssignmentDifferences(existingAssignmentsFromLEAP, requestedAssignments)

        // Counts each existing and requested pair whose zones match but whose assignment types
        // differ. One existing assignment can be counted more than once.
        var equalAssignments = 0
        for (A in existingAssignmentsFromLEAP) {
            for (B in requestedAssignments) {
                if (!PresetHelper.doAssignmentTypesMatch(A, B) && PresetHelper.doAssignmentZonesMatch(A, B)) {
                    equalAssignments++
                }
            }
        }

        // Example: 2 to delete, 1 to create, 1 to update and 1 counted pair gives 3. A result of 0
        // or below makes the observer receive nothing.
        return tweakingDifferences.assignmentsToBeDeleted.size +
            tweakingDifferences.assignmentsToBeCreated.size +
            tweakingDifferences.assignmentsToBeUpdated.size -
            equalAssignments
    }

    /**
     * Logs only when a shade was modified. The programming type is keypad when the model has a
     * button and timeclock otherwise. The action is discard or save according to isDiscard.
     */
    override fun logUserActionAnalytics(isDiscard: Boolean) {
        if (repo.isAnyShadeModified(programmingModel!!)) {
            shadeTweakingLogAnalytics(
                programmingTypeAttribute = if (programmingModel.button != null) {
                    AnalyticsConstants.getString(R.string.analytics_attr_value_programming_type_keypad)
                } else {
                    AnalyticsConstants.getString(R.string.analytics_attr_value_programming_type_timeclock)
                },
                programmingActionAttribute = if (isDiscard) {
                    AnalyticsConstants.getString(R.string.analytics_attr_value_discard)
                } else {
                    AnalyticsConstants.getString(R.string.analytics_attr_value_save)
                },
            )
        }
    }

    /**
     * Any exception leads to the same timeout error. On success the engraving field gets the
     * stored text (empty when there is none), both input filters, the editable flag and the type
     * row value.
     */
    @VisibleForTesting
    fun handleProgrammingModelResponse(exception: Exception?) {
        view?.hideProgressBar()
        if (exception != null) {
            view?.showError(R.string.timeout_default_message)
        } else {
            LutLog.d(LOGGER_TAG, "Got the programming model definition.")
            val engravingText = button?.engravingText ?: ""
            view?.setButtonEngraving(engravingText, arrayOf(characterReplaceInputFilter, maxLengthInputFilter))
            view?.setButtonEngravingEditable(repo.canEditButtonEngraving(programmingModel!!))
            view?.setTypeRowValue(repo.getProgrammableActionString(programmingModel!!))
        }
    }

    /**
     * The failed-devices fragment needs both failed device hrefs in the repo and a non-null set of
     * failed assignments. Otherwise a generic error is shown. Success closes through closeScreen,
     * so "created_scene" decides where it goes.
     */
    @VisibleForTesting
    fun handleProgrammingUpdateComplete(didErrorOccur: Boolean, failedPresetAssignments: Set<IPresetAssignment>?) {
        view?.hideProgressBar()
        if (didErrorOccur) {
            if (repo.getFailedDeviceHrefs().isNotEmpty() && failedPresetAssignments != null) {
                view?.showFailedDevicesFragment(repo.getFailedDeviceHrefs(), failedPresetAssignments)
            } else {
                view?.showError(R.string.timeout_updating_scene)
            }
        } else {
            closeScreen()
        }
    }

    /**
     * Unsupported types disable the devices row. Supported types show the programming summary only
     * when that feature is enabled. The favorite toggle check below runs in both cases.
     */
    @VisibleForTesting
    fun handleUnsupportedProgrammingModel(programmingModelTypeEnum: ProgrammingModelTypeEnum) {
        if (repo.checkForUnsupportedProgrammingModel(programmingModelTypeEnum)) {
            view?.enableOrDisableDevicesRow(enabled = false)
        } else {
            if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
                view?.showProgrammingSummary() // Show scene programming summary
            }
        }

        // Favorite Toggler
        val favoriteSceneHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.APP_SCENE)
        // The same cast as in createFavoriteEntityViewModel. The scene toggle is hidden for types
        // the favorite helper does not support.
        if (!(favoriteSceneHelper as FavoriteHomeScreenSceneHelper).isProgrammingModelSupported(programmingModelTypeEnum)) {
            view?.setFavoriteSceneInvisible()
        }
    }

    /**
     * Scans the whole source text passed to the filter.
     */
    var characterReplaceInputFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in 0 until source.length) {
            // Reject input containing an ideographic space (U+3000).
            if (source[i].code == 12288) {
                // An empty result replaces the entire inserted text, so a paste containing that
                // space is dropped completely rather than just losing the space.
                return@InputFilter ""
            }
        }
        // Under the InputFilter contract, null accepts the input unchanged.
        null
    }

    /**
     * Caps the engraving at maxEngravingTextLength (20) characters.
     */
    var maxLengthInputFilter: InputFilter.LengthFilter = InputFilter.LengthFilter(maxEngravingTextLength)

    /**
     * Rebuilds the favorite view model so it reflects the newly chosen icon, then shows that
     * icon's drawable.
     */
    override fun iconChanged() {
        favoriteEntityViewModel = createFavoriteEntityViewModel()
        view?.setIconView(IconHelper.getDrawable(context, favoriteEntityViewModel?.icon))
    }

    /**
     * Returns true and sets addToFavoriteScene when the button has an appSceneFavorite. Otherwise
     * it returns false and leaves the flag unchanged.
     */
    @VisibleForTesting
    fun isButtonAFavorite(): Boolean {
        button?.appSceneFavorite?.let {
            addToFavoriteScene = true
            return addToFavoriteScene
        }
        return false
    }

    override val isDualAction: Boolean
        get() = _isDualAction

    override val isSharedScene: Boolean
        get() = _isSharedScene

    /**
     * Sends one event with two attributes, the programming type and the user action, both resolved
     * through AnalyticsConstants.
     */
    @VisibleForTesting
    fun shadeTweakingLogAnalytics(programmingTypeAttribute: String, programmingActionAttribute: String) {
        val event = AnalyticEvent(
            AnalyticsConstants.getString(R.string.analytics_event_shade_assignment_programming_updated)
        )
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_programming_type), programmingTypeAttribute)
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_user_action), programmingActionAttribute)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Shared between saveProgramming, which gets it as deviceTweakStatusChannel, and
     * observeForProgressUpdates. It is never closed in this class.
     */
    @VisibleForTesting
    val progressNotificationChannel = Channel<Int>()

    /**
     * Performs exactly getTotalTweakedZones receives. Each value goes into the progress text with
     * the entity name and the total, for example a received 1 with a total of 3 produces the
     * message for 1 of 3. If the channel is closed, it stops early without error.
     */
    suspend fun observeForProgressUpdates() {
        val totalZones = getTotalTweakedZones(programmingModel!!)
        for (i in 0 until totalZones) {
            try {
                progressNotificationChannel.receive().let {
                    LutLog.d(LOGGER_TAG, "Progress Update, completed device transfer for $it out of $totalZones devices")
                    view?.showProgressBar(
                        context.getString(R.string.presetassignment_transfer_message, programmedEntityName, it, totalZones)
                    )
                }
            } catch (e: ClosedReceiveChannelException) {
                return
            }
        }
    }

    /**
     * saveChanges runs only when throttleFirst lets the call through.
     */
    override fun onSaveClicked() {
        throttleSaveExecutionHelper.throttleFirst {
            saveChanges()
        }
    }

    /**
     * Uses buttonHref, which is an empty string when the presenter was built with the two-argument
     * constructor.
     */
    override fun onSceneIconClicked(activity: FragmentActivity) {
        view?.navigateToIconSelectionScreen(buttonHref)
    }

    /**
     * Reading favoriteEntityViewModel may build it first. Without a button it stays null, and
     * nothing is stored.
     */
    override fun saveFavoriteScene() {
        favoriteEntityViewModel?.isChecked = addToFavoriteScene
    }

    /**
     * Pending changes prompt a save confirmation. Otherwise, after scene creation it returns to
     * the previous screen. In the remaining case isProgrammingEvent is false, so closeScreen only
     * closes this screen.
     */
    override fun saveOnBackPress() {
        if (repo.checkForProgrammingUpdate(programmingModel!!)) {
            view?.showSaveConfirmationDialog()
        } else {
            if (isProgrammingEvent()) {
                view?.quitToPreviousScreen()
            } else {
                closeScreen()
            }
        }
    }

    /**
     * Runs synchronously, so the progress bar is shown and hidden within the same call. The flag
     * is assigned before saveFavoriteScene so the view model receives the new value.
     */
    override fun sceneToggleChanged(isChecked: Boolean) {
        view?.showProgressBar(R.string.progress_saving_changes)
        this.addToFavoriteScene = isChecked
        saveFavoriteScene()
        if (this.addToFavoriteScene) {
            view?.setSceneIconVisible(true)
            iconChanged()
        } else {
            view?.setSceneIconVisible(false)
        }
        view?.hideProgressBar()
    }

    /**
     * Right closes the screen after hiding progress. Left hides progress and shows the generic
     * retry error dialog. A null result triggers no view update.
     */
    fun updateEngraving(engraving: String) {
        view?.showProgressBar(R.string.progress_saving_changes)
        presenterScope.launch {
            when (val result = repo.updateEngravingForButton(buttonHref, engraving = engraving)) {
                is Either.Right -> {
                    result.b
                    view?.hideProgressBar()
                    view?.closeScreen()
                }
                is Either.Left -> {
                    result.a
                    view?.hideProgressBar()
                    view?.showErrorAlertDialog(
                        R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
                    )
                }
                null -> {}
            }
        }
    }

    /**
     * Used when there is no button href. It passes an empty string and keeps the default
     * EditTweakingRepo.
     */
    constructor(
        context: Context,
        programmingModelHref: String
    ) : this(context, "", programmingModelHref)
}
