/*
 * A ViewModel that acts as the presenter for a Sonos use-case director. It relays screen actions
 * to the director and turns the director's callbacks into LiveData for alerts, progress indicators
 * and navigation. The director is built lazily from the stored SonosService, which also decides
 * the starting status. Alerts and indicators are set inside viewModelScope coroutines, which run
 * on the main thread. Navigation events are posted with postValue, so they can come from any
 * thread.
 */
package com.dradalor.mmw.sonosV2.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.sonosV2.dataSource.SonosLocalDataSource
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.sonosV2.usecase.ISonosV2UseCasePresenter
import com.dradalor.unifiedbackend.sonosV2.usecase.RedirectForSonosUrl
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosStatus
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosV2UseCaseDirector
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.launch

class SonosV2ViewModel(application: Application) : AndroidViewModel(application), ISonosV2UseCasePresenter {

    /**
     * Pairs a push or pop action with its target screen, and observers of navigation receive it as
     * one event.
     */
    data class ScreenNavigationEvent(
        val action: NavigationAction,
        val screen: NavigationScreen
    ) : NavigationEvent

    data object Exit : NavigationEvent

    enum class NavigationScreen {
        LOGIN_INFO,
        LOGIN,
        MISSING_FAVORITE_ERROR,
        NO_HOUSEHOLDS_ERROR,
        SONOS_ROOMS
    }

    /**
     * Push records whether the screen enters the back stack. The companion keeps shared instances
     * so callers reuse PUSH, PUSH_NO_BACKSTACK and POP instead of building new ones.
     */
    sealed class NavigationAction {

        data class Push(
            val addToBackStack: Boolean
        ) : NavigationAction()

        data object Pop : NavigationAction()

        companion object {
            val PUSH = Push(addToBackStack = true)
            val PUSH_NO_BACKSTACK = Push(addToBackStack = false)
            val POP = Pop
        }

    }

    /**
     * SonosService.load and the director are only created on first access, which can be start() or
     * any delegated call such as checkUrlForParametersAndDetermineRedirect. For example, an href
     * with a favorite household of "" gives a null favorite and NotConnected. An href with a
     * non-empty favorite leaves the status null.
     */
    private val director: SonosV2UseCaseDirector by lazy {
        val service = SonosService.load()
        val href = service.href
        var favoriteHousehold = service.favoriteHousehold

        var status: SonosStatus? = null
        if (href == null) {
            LutLog.e(LOGGER_TAG, "The SonosService did not have an href. We cannot" +
                "continue with setting up sonos integration without it.")

            status = SonosStatus.Unavailable
        } else if (CommonUtils.isNullOrEmpty(favoriteHousehold)) {
            LutLog.i(LOGGER_TAG, "User does not have a favorite household. This is a new set up for sonos.")

            // An empty favorite is turned into null, so the director never receives an empty
            // string as a household.
            favoriteHousehold = null
            status = SonosStatus.NotConnected
        }

        val appContext = getApplication<Application>().applicationContext
        // The view model passes itself as the presenter. A missing href is sent as an empty
        // string, always together with the Unavailable status set above.
        SharedIOManager.getInstance().cachedSystem.sonosV2Director(
            this,
            SonosLocalDataSource(appContext, getOnResetCallback()),
            href ?: "",
            CountryUtils.getCountry(appContext),
            favoriteHousehold,
            status
        )
    }

    interface NavigationEvent

    /**
     * Only the private mutable holders are written. The public getters expose them as read-only
     * LiveData.
     */
    private val _navigationLive = MutableLiveData<NavigationEvent>()
    private val _alertLive = MutableLiveData<BasicAlert?>()
    private val _indicatorLive = MutableLiveData<BasicIndicator?>()

    val alert: LiveData<BasicAlert?>
        get() = _alertLive

    val indicator: LiveData<BasicIndicator?>
        get() = _indicatorLive

    val navigation: LiveData<NavigationEvent>
        get() = _navigationLive

    fun checkUrlForParametersAndDetermineRedirect(url: String): RedirectForSonosUrl {
        return director.checkUrlForParametersAndDetermineRedirect(url)
    }

    /**
     * Builds an error-styled alert whose single OK button sends the Exit event. The title defaults
     * to null, so callers can give only a message.
     */
    fun getNegativeBasicAlert(title: String? = null, message: String): BasicAlert {
        return BasicAlert.createNegative(
            title, message, null, AlertAction(L10n.btnTitleOk(), AlertActionStyle.DEFAULT,
            { navigateBackToIntegrations() }), this, AlertStyle.ERROR
        )
    }

    fun getStateIdentifier(): String {
        return director.getStateIdentifierForUrl()
    }

    /**
     * Setting null tells observers to dismiss the current alert.
     */
    override fun hideAlert() {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "hiding an alert")
            _alertLive.value = null
        }
    }

    override fun hideIndicator() {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "hiding an indicator")
            _indicatorLive.value = null
        }
    }

    /**
     * With postValue, if several events are posted before the main thread runs, observers receive
     * only the last one.
     */
    override fun navigateBackToIntegrations() {
        _navigationLive.postValue(Exit)
    }

    /*
    * Delegation of Sonos use case actions
    * */
    fun retryToSetFavoriteHouseholdForAccount() {
        director.retryReadingHouseholdsAndSettingFavorite()
    }

    fun sendAuthCodeAndSetFavoriteHousehold(url: String) {
        director.sendAuthCodeAndSetFavoriteHousehold(url)
    }

    fun sendRequestToResetSonosProgrammingAndLogout() {
        director.sendRequestToResetSonosProgrammingAndLogout()
    }

    fun sendRequestToSignOut() {
        director.sendRequestToLogoutUser()
    }

    override fun setSonosStatus(sonosStatus: SonosStatus) {
    }

    override fun showAlert(alert: BasicAlert) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "showing an alert")
            _alertLive.value = alert
        }
    }

    override fun showCannotFindFavoriteHouseholdScreen() {
        // The error and login-info screens use PUSH_NO_BACKSTACK, so they add no back-stack entry.
        // Login and rooms use PUSH and can be returned from.
        _navigationLive.postValue(ScreenNavigationEvent(NavigationAction.PUSH_NO_BACKSTACK, NavigationScreen.MISSING_FAVORITE_ERROR))
    }

    override fun showIndicator(indicator: BasicIndicator) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "showing an indicator")
            _indicatorLive.value = indicator
        }
    }

    override fun showNoControllableHouseholdsFoundScreen() {
        _navigationLive.postValue(ScreenNavigationEvent(NavigationAction.PUSH_NO_BACKSTACK, NavigationScreen.NO_HOUSEHOLDS_ERROR))
    }

    override fun showSonosLogin() {
        _navigationLive.postValue(ScreenNavigationEvent(NavigationAction.PUSH, NavigationScreen.LOGIN))
    }

    override fun showSonosLoginInfoScreen() {
        _navigationLive.postValue(ScreenNavigationEvent(NavigationAction.PUSH_NO_BACKSTACK, NavigationScreen.LOGIN_INFO))
    }

    override fun showSonosRoomsScreen() {
        _navigationLive.postValue(ScreenNavigationEvent(NavigationAction.PUSH, NavigationScreen.SONOS_ROOMS))
    }

    /**
     * director.start() runs before startSonosFlow(), and both run in viewModelScope, so this work
     * ends when the view model is cleared.
     */
    override fun start() {
        viewModelScope.launch {
            director.start()
            director.startSonosFlow()
        }
    }

    /**
     * Handed to SonosLocalDataSource as its reset callback. A failed result with a first exception
     * logs it and shows a timeout alert that leads back to integrations. A success, or a failure
     * with no exception found, exits straight away.
     */
    private fun getOnResetCallback(): OnCompleteListener {
        return OnCompleteListener { stepResults, isFailed ->
            var firstRequestException: Exception? = null
            if (isFailed) {
                firstRequestException = Utils.getFirstException(stepResults)
            }

            if (firstRequestException != null) {
                LutLog.e(LOGGER_TAG, "Error disconnecting SONOS", firstRequestException)

                val alert = getNegativeBasicAlert(message = L10n.errRequestTimeout())

                // The alert is set directly with value here, not inside a coroutine as in
                // showAlert.
                _alertLive.value = alert
            } else {
                navigateBackToIntegrations()
            }
        }
    }
}
