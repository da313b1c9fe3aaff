package com.dradalor.unifiedbackend.activation.prerequisite

import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.activation.prerequisite.lag.IActivationPrerequisiteLag
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Jobs
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the checks for activation prerequisites
 *
 * @property coroutineScope The coroutine scope to which tasks created by this class will be tied
 * @property presenter The presenter that will handle actions initiated by this class
 * @property repo Repo for fetching project data
 * @property jobs Keeps track of the jobs started by this class
 */
@Deprecated(
    message = "Based on a few legacy patterns. If changes are needed, see the ReplaceWith (and please alert Dragonfly)",
    replaceWith = ReplaceWith("DaugoUseCaseDirector")
)
class ActivationPrerequisiteUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val presenter: IActivationPrerequisiteUseCasePresenter,
    private val repo: IProjectRepo,
    private val jobs: Jobs = Jobs.create()
) {

    /**
     * One key is shared by every start call, so a retry reuses the earlier check's job id.
     */
    companion object {

        /** Job ID for retrieving offline processors */
        private const val JOB_ID_GET_OFFLINE_PROCS = "GET_PROCS"
    }

    /** Weak reference to the presenter to avoid memory leaks */
    private val _presenter = WeakReference(presenter)

    /** Safe accessor to [presenter] to avoid memory leaks */
    private fun getSafePresenter() = _presenter.get()

    /** Presenter wrapper for overlays */
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    /** Lag showing states for activation prerequisites */
    internal var activationPrerequisiteLag: IActivationPrerequisiteLag? = null

    /**
     * Indicates the current activity state to users
     *
     * @param show Whether to display or hide the activity indicator
     */
    internal fun indicateActivity(show: Boolean) {
        activationPrerequisiteLag?.indicateActivity(show)
    }

    /**
     * Called when the repo indicates there are offline processors
     *
     * @param unavailableProcs The list of offline processors
     */
    internal fun onFoundUnavailableProcs(unavailableProcs: List<UnavailableProc>) {
        // Only the first report builds and shows the lag. Later retries keep the same screen and
        // just refresh its processor list.
        when (val lag = activationPrerequisiteLag) {
            null -> {
                // Retry reruns the whole check through start. Exit and help go through the weak
                // presenter and do nothing once it is collected.
                val newLag = ActivationPrerequisiteLag(
                    coroutineScope,
                    unavailableProcs,
                    this::start,
                    { getSafePresenter()?.exitActivation() },
                    { getSafePresenter()?.showHelp() }
                )
                // The lag is stored even if the presenter is gone, so a later report updates it
                // instead of building a new one.
                getSafePresenter()?.showFailedActivationPrerequisites(newLag)
                activationPrerequisiteLag = newLag
            }
            else -> {
                lag.updateUnavailableProcs(unavailableProcs)
            }
        }
    }

    /** Called when the prerequisite process passes successfully - all processors found and online */
    internal fun onPassedPrerequisites() {
        // Busy state is shown while activation moves on.
        activationPrerequisiteLag?.indicateActivity(true)
        activationPrerequisiteLag?.displayAllResponding()
        // This runs inside the check job that stop cancels. Cancellation is cooperative, so the
        // non-suspending call below still runs.
        stop()
        getSafePresenter()?.continueActivation()
    }

    /**
     * Starts the prerequisite process - checks for offline processors and either passes prerequisites, or defines
     * which processors are offline
     */
    fun start() {
        jobs.reset(JOB_ID_GET_OFFLINE_PROCS, coroutineScope.launch {
            // The indicator is turned off in both the success and the failure branch before any
            // result is handled.
            indicateActivity(true)
            repo.getUnavailableProcessors()
                .onSuccess {
                    indicateActivity(false)
                    // An empty list means every processor responded.
                    if (it.isEmpty()) onPassedPrerequisites()
                    else onFoundUnavailableProcs(it)
                }
                .onFailure {
                    indicateActivity(false)
                    Logger.error("Error occurred while fetching offline procs: $it")
                    // Retry calls start again with no limit, so each failure shows a new alert.
                    BasicAlert.cancelRetry(
                        null, L10n.messageArdCommunicationError(), alertPresenter,
                        { getSafePresenter()?.exitActivation() },
                        this@ActivationPrerequisiteUseCaseDirector::start
                    ).show()
                }
        })
    }

    /** Stops all running coroutines */
    fun stop() {
        // Cancels every tracked job, including a check still in progress.
        jobs.cancelAll()
    }
}
