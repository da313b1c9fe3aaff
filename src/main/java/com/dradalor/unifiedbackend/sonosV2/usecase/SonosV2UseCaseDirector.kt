/*
 * Runs the Sonos account-linking flow for a system: it reads the Sonos service status, issues and
 * checks the state value for the sign-in redirect, sends the returned authorization code to the
 * processor through ISonosV2Repo, and picks a favorite household when none is on record. The
 * presenter is held only through a weak reference and is told which status, indicator and screen
 * to show; failures become error alerts whose action navigates back to integrations.
 * startSonosFlow routes on the status supplied by the constructor or read by start, waiting on
 * statusMutex while that read holds it. The expected url order is getStateIdentifierForUrl, then
 * checkUrlForParametersAndDetermineRedirect, then sendAuthCodeAndSetFavoriteHousehold once the
 * check returns CodeReceived.
 */
package com.dradalor.unifiedbackend.sonosV2.usecase

import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.response.LeapTimeout
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.apphelp.CustomerAssistanceUtility
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.sonosV2.repo.ISonosV2Repo
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

import io.ktor.http.Url

import java.lang.ref.WeakReference
import java.security.SecureRandom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SonosV2UseCaseDirector(
    presenter: ISonosV2UseCasePresenter,
    serviceHref: String,
    favoriteHouseholdHref: String? = null,
    countryEnum: CountryEnum?,
    private val coroutineScope: CoroutineScope, private val sonosRepo: ISonosV2Repo,
    private val systemType: SystemType?,
    sonosStatus: SonosStatus? = null
) {
    /**
     * Held weakly so the director does not keep the screen alive; every presenter call below is
     * null-safe because the reference can be cleared at any time.
     */
    private val _presenter = WeakReference(presenter)
    internal val presenter: ISonosV2UseCasePresenter?
        get() = _presenter.get()

    /**
     * Wraps the same weak reference, so alerts from showError also stop reaching a presenter that
     * has been collected.
     */
    private val overlayPresenter: OverlayPresenterWrapper<ISonosV2UseCasePresenter> =
        OverlayPresenterWrapper(_presenter)

    private var serviceSonosHref: ServiceHref = ServiceHref(serviceHref)
    /**
     * A non-null favorite lets sendAuthCodeAndSetFavoriteHousehold skip household selection, and
     * lets startSonosFlow still show rooms when the status is Unavailable.
     */
    private var favoriteHousehold: SonosHouseholdHref? =
        favoriteHouseholdHref?.let { SonosHouseholdHref(it) }
    /**
     * Only the first address returned is used, and it falls back to an empty string when none is
     * returned; it feeds the state-check and sign-out error messages.
     */
    private val supportEmail: String =
        CustomerAssistanceUtility.getTechSupportEmail(countryEnum, systemType).firstOrNull() ?: ""
    private val supportPhone: String =
        CustomerAssistanceUtility.getTechSupportHotline(countryEnum)

    /**
     * Locked for the whole status read in setSonosStatus; startSonosFlow waits on it so it never
     * routes on a status that is still being read.
     */
    private val statusMutex = Mutex()
    private var sonosStatus = sonosStatus

    /**
     * Query parameter names and the error value read from the Sonos redirect url.
     */
    companion object {
        private const val ERROR_PARAMETER = "error"
        private const val ERROR_TYPE_ACCESS_DENIED = "access_denied"
        private const val CODE_PARAMETER = "code"
        private const val STATE_PARAMETER = "state"
    }

    /**
     * Only access_denied gets its own message; any other error value shows the generic setup
     * failure. Both paths navigate back to integrations.
     */
    private fun errorQueryParameterReceived(error: String) {
        if (error == ERROR_TYPE_ACCESS_DENIED) {
            Logger.error("$LOGGER_TAG User denied their sonos authentication. We cannot proceed.")
            showError(L10n.lblUserDeniedAuthorization()) {
                presenter?.navigateBackToIntegrations()
            }
        } else {
            Logger.error("$LOGGER_TAG Received unknown error in response url from sonos: $error. Cannot" + "proceed with authentication.")
            showError(L10n.lblCannotSetupSonos()) {
                presenter?.navigateBackToIntegrations()
            }
        }
    }


    /**
     * Returns the repo's list on success and null on failure, so callers can tell a failed read
     * (null) from an account with no households (empty list).
     */
    private suspend fun getControllableHouseholds(): List<SonosHouseholdHref>? {
        sonosRepo.getSonosControllableHouseholds(serviceSonosHref).onSuccess {
            return it
        }.onFailure {
            Logger.error("$LOGGER_TAG Could not get list of households on account ${it.message}")
            return null
        }


        return null
    }

    /**
     * With one household it is returned without any read. Otherwise every household is read in
     * parallel, failed reads are dropped, households whose Speakers is null are excluded, and the
     * one with the most speakers wins; maxByOrNull keeps the first on a tie. Example: A with 2
     * speakers, B with 5, C failing gives B. Null comes back only when no read succeeded with a
     * non-null Speakers.
     */
    private suspend fun getFavoriteHousehold(households: List<SonosHouseholdHref>): SonosHouseholdHref? {
        if (households.size == 1) {
            return households.first()
        } else {
            Logger.info("$LOGGER_TAG we have multiple households to choose from for setting the" + "favorite. Reading on households for speakers.")
            val allHouseholdsResults: List<Result<SonosHousehold>> =
                households.map {
                    coroutineScope.async {
                        sonosRepo.readHouseholdForFavoritesAndSpeakers(
                            it
                        )
                    }
                }.awaitAll()

            val allHouseholds: List<SonosHousehold> = allHouseholdsResults.mapNotNull { it.getOrNull() }
            val speakerHousehold =
                allHouseholds
                    .filter {
                        it.Speakers != null
                    }
                    .maxByOrNull {
                        it.Speakers?.size ?: -1
                    }
            return speakerHousehold?.href
        }
    }

    /**
     * A failed read and an empty list take different paths: the first shows a
     * processor-communication alert, the second a dedicated no-households screen.
     */
    private suspend fun readControllableHouseholdsAndSetFavorite() {
        Logger.info("$$LOGGER_TAG user does not have a favoriteHousehold on record. Attempting to choose one for them.")

        // Retrieve the list of controllable households
        val households = getControllableHouseholds() ?: run {
            Logger.error("$LOGGER_TAG  Issue connecting to processor when trying to fetch the controllable households on the network")
            showError(L10n.lblCannotCommunicateProcessor(systemType.toString())) {
                presenter?.navigateBackToIntegrations()
            }
            return
        }

        // Handle case where no households are found
        if (households.isEmpty()) {
            Logger.info("$LOGGER_TAG The list of sonos account households on the network is empty. We cannot continue with sonos setup because there are no households.")
            presenter?.hideIndicator()
            presenter?.showNoControllableHouseholdsFoundScreen()
            return
        }

        // On failure setSonosFavoriteHousehold has already shown its own alert, so there is
        // nothing more to do here.
        if (setSonosFavoriteHousehold(households)){
            Logger.info("$LOGGER_TAG successfully set favorite household: ${favoriteHousehold?.href}. Showing rooms screen.")
            // A household chosen and saved counts as a completed link, so the status becomes
            // Linked before the rooms screen is shown.
            sonosStatus = SonosStatus.Linked
            presenter?.setSonosStatus(sonosStatus!!)
            presenter?.hideIndicator()
            presenter?.showSonosRoomsScreen()
            return
        } else {
            return
        }
    }

    /**
     * A null result from the repo means the code was accepted. A timeout and an internal server
     * error each show an alert and navigate back; any other error, including other
     * LeapExceptionResponse status codes, reaches the cannot-find-favorite-household screen. Every
     * error returns false.
     */
    private suspend fun sendAuthCode(authCode: String): Boolean {
        val error = sonosRepo.sendAuthCode(authCode, serviceSonosHref) ?: return true

        if (error is LeapTimeout) {
            showError(L10n.lblCannotCommunicateProcessor(systemType.toString())) {
                presenter?.navigateBackToIntegrations()
            }
            return false
        } else if (error is LeapExceptionResponse) {
            if (error.statusCode == LeapExceptionStatusCode.InternalServerError) {
                Logger.error("$LOGGER_TAG the authentication failed for some internal proc error. We" + "cannot proceed with setup.")
                showError(L10n.lblCannotSetupSonos()) {
                    presenter?.navigateBackToIntegrations()
                }
                return false
            }
        }

        Logger.error("$LOGGER_TAG the account signed in" +
                        "with does not have control over the favorite household on record: ${error.message}")
        presenter?.hideIndicator()
        presenter?.showCannotFindFavoriteHouseholdScreen()
        return false
    }

    /**
     * Saves the chosen household on the processor first and updates favoriteHousehold only when
     * the repo reports success, so the local value stays unchanged after a failed update.
     */
    private suspend fun setSonosFavoriteHousehold(households: List<SonosHouseholdHref>): Boolean {
        // Determine the favorite household
        val favorite = getFavoriteHousehold(households) ?: run {
            Logger.error("$LOGGER_TAG There was an issue with processor connection when trying to read the speakers and favorites for the households.")
            showError(L10n.lblCannotCommunicateProcessor(systemType.toString())) {
                presenter?.navigateBackToIntegrations()
            }
            return false
        }

        // Update the favorite household and verify success
        if (sonosRepo.updateFavoriteHousehold(serviceSonosHref, favorite)) {
            favoriteHousehold = favorite
            return true
        } else {
            Logger.error("There was an issue communicating with the processor when trying to set the favorite household ${favorite.url}")
            showError(L10n.lblCannotCommunicateProcessor(systemType.toString())) {
                presenter?.navigateBackToIntegrations()
            }
            return false
        }
    }


    /**
     * A cached status is pushed to the UI without a read, but only when the presenter is still
     * present; if it is gone, the code goes on to read the status from the repo.
     */
    private suspend fun setSonosStatus() {
        if (sonosStatus != null) {
            Logger.info("$LOGGER_TAG already have sonos service status. Setting it for UI.")
            presenter?.let {
                it.setSonosStatus(sonosStatus!!)
                return
            }
        }

        Logger.info("$LOGGER_TAG reading system for sonos service status")
        // On failure the status is set to Unavailable rather than left null, so startSonosFlow
        // still has a value to route on.
        statusMutex.withLock {
            sonosRepo.checkSonosServiceStatus(serviceSonosHref).onSuccess {
                sonosStatus = it
                presenter?.setSonosStatus(sonosStatus!!)
            }.onFailure {
                Logger.info("$LOGGER_TAG read on sonos status failed: ${it.message}")
                sonosStatus = SonosStatus.Unavailable
                presenter?.setSonosStatus(sonosStatus!!)
                showError(L10n.alertTitleCanNotConnect()) {
                    presenter?.navigateBackToIntegrations()
                }
            }
        }
    }

    private fun showUnavailableService() {
        showError(L10n.lblSonosServiceUnavailable()) {
            presenter?.navigateBackToIntegrations()
        }
    }

    /**
     * Passes only when a state was issued by getStateIdentifierForUrl and equals the returned one
     * exactly. A missing state and a mismatch each get a different alert and return false.
     */
    private fun verifyStateIdentifierForUrl(state: String): Boolean {
        if (sonosVerificationState != null) {
            if (sonosVerificationState != state) {
                Logger.error("$LOGGER_TAG the cached State ($sonosVerificationState) parameter did not match the returned state ($state) from sonos. We cannot validate this url and will not redirect to it.")

                showError(L10n.lblStateParameterMismatch(supportPhone, supportEmail)) {
                    presenter?.navigateBackToIntegrations()
                }

                return false
            }
        } else {
            Logger.error("$LOGGER_TAG there is no state on record to verify the url against. Not" + "sure how we got there but we cannot validate the safety of this url.")
            showError(L10n.lblStateParameterNeverSet(supportPhone, supportEmail)) {
                presenter?.navigateBackToIntegrations()
            }
            return false
        }


        return true
    }

    // State handed out for the sign-in url; the redirect url must return the same value.
    private var sonosVerificationState: String? = null


    /**
     * The error parameter is checked first, so a url carrying both error and code is handled as an
     * error. Code with a matching state returns CodeReceived; code with a mismatched state ends at
     * the final DoNotRedirect, with the alert already shown; code without a state returns
     * DoNotRedirect; a url with neither error nor code returns Redirect.
     */
    fun checkUrlForParametersAndDetermineRedirect(url: String): RedirectForSonosUrl {
        val updatedUrl = Url(url)
        with(updatedUrl.parameters) {
            // First check if an error was thrown. no error is returned if the user signs in successfully.
            this[ERROR_PARAMETER]?.let {
                errorQueryParameterReceived(it)
                return RedirectForSonosUrl.DoNotRedirect
            }

            // If error is null, then a successful login scenario would have thrown an authentication code that we can use.
            this[CODE_PARAMETER]?.let {
                // If code is not null we can check for the state identifier and then send the code if valid.
                this[STATE_PARAMETER]?.let {
                    val isValid = verifyStateIdentifierForUrl(it)
                    if (isValid) {
                        return RedirectForSonosUrl.CodeReceived
                    }
                } ?: run {
                    Logger.error("$LOGGER_TAG the state parameter was missing from the redirect +url (${url}). We cannot proceed with authentication.")
                    showError(L10n.lblMissingStateInRedirectUrl(supportPhone, supportEmail)) {
                        presenter?.navigateBackToIntegrations()
                    }

                    return RedirectForSonosUrl.DoNotRedirect
                }
            } ?: run {
                return RedirectForSonosUrl.Redirect
            }
        }

        return RedirectForSonosUrl.DoNotRedirect
    }

    /**
     * Builds 6 characters drawn with SecureRandom from 62 letters and digits, giving 62^6, about
     * 5.7e10, possible values, and stores the result so the redirect can be checked against it.
     */
    fun getStateIdentifierForUrl(): String {
        fun generateRandomString(): String {
            val secureRandom = SecureRandom()
            val charset = ('0'..'9') + ('A'..'Z') + ('a'..'z')
            val random = (1..6).map {
                secureRandom.nextInt(charset.size)
            }
            return random.map { charset[it] }.joinToString("")
        }

        val identifier = generateRandomString()
        sonosVerificationState = identifier
        return identifier
    }

    /**
     * Shows the indicator for the whole retry and hides it afterwards, whichever path
     * readControllableHouseholdsAndSetFavorite took.
     */
    fun retryReadingHouseholdsAndSettingFavorite() : Job {
        return coroutineScope.launch {
            Logger.info("${this@SonosV2UseCaseDirector.LOGGER_TAG} user is refreshing to read their" + "household and set their favorite household.")
            presenter?.showIndicator(indicator)
            readControllableHouseholdsAndSetFavorite()
            presenter?.hideIndicator()
        }
    }

    /**
     * Reads the code parameter again from the url. A rejected code ends the job, since
     * sendAuthCode has already shown the error UI. If a favorite household is already on record,
     * it goes straight to the rooms screen; otherwise households are read and a favorite is
     * chosen.
     */
    fun sendAuthCodeAndSetFavoriteHousehold(url: String): Job {
        return coroutineScope.launch {
            presenter?.showIndicator(indicator)
            Url(url).parameters[CODE_PARAMETER]?.let {
                Logger.info("${this@SonosV2UseCaseDirector.LOGGER_TAG} attempting to send authorization code to processor.")
                val success = sendAuthCode(it)
                if (success) {
                    Logger.info("${this@SonosV2UseCaseDirector.LOGGER_TAG} success: account authenticated with processor.")
                }
                else {
                    return@launch
                }
            } ?: run {
                Logger.error("${this@SonosV2UseCaseDirector.LOGGER_TAG} There was no query parameter for code. Cannot authenticate Sonos user. Not sure how we got here after checking url for code parameter.")
                showError(L10n.lblCannotSetupSonos()) {
                    presenter?.navigateBackToIntegrations()
                }
                return@launch
            }

            favoriteHousehold?.let {
                Logger.info("${this@SonosV2UseCaseDirector.LOGGER_TAG} user has a favoriteHousehold already. We will show rooms screen.")
                sonosStatus = SonosStatus.Linked
                presenter?.setSonosStatus(sonosStatus!!)
                presenter?.hideIndicator()
                presenter?.showSonosRoomsScreen()
                return@launch
            } ?: run {
                readControllableHouseholdsAndSetFavorite()
            }

            presenter?.hideIndicator()
        }
    }

    /**
     * On success the status depends on the previous one: Linked becomes ActionRequired, and
     * anything else, including null, becomes NotConnected. Both outcomes end at integrations, one
     * directly and one through the alert action.
     */
    fun sendRequestToLogoutUser() {
        coroutineScope.launch {
            presenter?.showIndicator(indicator)
            if (!(sonosRepo.resetAccount(serviceSonosHref))) {
                showError(L10n.lblCouldNotSignYouOutOfSonos(supportPhone, supportEmail)) {
                    presenter?.navigateBackToIntegrations()
                }
                return@launch
            } else {
                sonosStatus =
                    if (sonosStatus == SonosStatus.Linked) SonosStatus.ActionRequired else SonosStatus.NotConnected
                presenter?.setSonosStatus(sonosStatus!!)
                presenter?.hideIndicator()
                presenter?.navigateBackToIntegrations()
            }
        }
    }

    /**
     * Clearing favoriteHousehold makes a later sign-in go through household selection again.
     * Unlike the plain logout, success leaves the user on the current screen.
     */
    fun sendRequestToResetSonosProgrammingAndLogout() {
        coroutineScope.launch {
            presenter?.showIndicator(indicator)
            if (!(sonosRepo.resetFavoriteHouseholdAndAccount(serviceSonosHref))) {
                showError(L10n.lblCouldNotSignYouOutOfSonos(supportPhone, supportEmail)) {
                    presenter?.navigateBackToIntegrations()
                }
                return@launch
            } else {
                favoriteHousehold = null
                sonosStatus = SonosStatus.NotConnected
                presenter?.setSonosStatus(sonosStatus!!)
                presenter?.hideIndicator()
            }
        }
    }

    /**
     * One indeterminate indicator instance is shared by every show and hide call in this class.
     */
    private val indicator = BasicIndicator.Indeterminate()
    /**
     * Hides any running indicator first so the alert is not shown over it. The action is handed to
     * the alert; every caller here passes a navigation back to integrations.
     */
    fun showError(error: String, action: () -> Unit) {
        presenter?.hideIndicator()
        BasicAlert.ok(alertStyle = AlertStyle.ERROR, message = error,
            presenter = overlayPresenter, action = action).show()
    }

    /**
     * Only reads or publishes the status; it does not route the UI, which is left to
     * startSonosFlow.
     */
    suspend fun start() {
        setSonosStatus()
    }

    suspend fun startSonosFlow()  {
        var indicatorShown = false
        // withLock with an empty block suspends until the status read releases the mutex. The flag
        // makes sure the indicator is shown at most once while waiting.
        while (statusMutex.isLocked) {
            if (!indicatorShown) {
                presenter?.showIndicator(indicator)
                indicatorShown = !indicatorShown
            }
            statusMutex.withLock { }
        }

        presenter?.hideIndicator()

        if (sonosStatus != null) {
            presenter?.let {
                when (sonosStatus!!) {
                    SonosStatus.Linked -> {
                        it.showSonosRoomsScreen()
                    }
                    // Unavailable still shows rooms when a favorite household is on record;
                    // without one, the unavailable-service alert is shown.
                    SonosStatus.Unavailable -> {
                        if (favoriteHousehold != null) {
                            it.showSonosRoomsScreen()
                        } else {
                            showUnavailableService()
                        }
                    }
                    SonosStatus.ActionRequired, SonosStatus.NotConnected -> {
                        it.showSonosLoginInfoScreen()
                    }
                    else -> {}
                }
            } ?: run {
                Logger.error("$LOGGER_TAG Sonos presenter is null")
                showUnavailableService()
            }
        } else {
            Logger.error("$LOGGER_TAG The status was never set when creating the director")
            showUnavailableService()
        }
    }

}
