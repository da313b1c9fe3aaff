/*
 * Builds the list of options for the pro dashboard home screen and tells the screen when that list
 * changes. load() checks sign-in and, when signed in, fetches places from the cloud, then passes
 * them to addItemToList. addItemToList rebuilds the list in two steps: it adds the fixed items at
 * once, and a callback on a local channel query adds the device items later. The view reads
 * listableItems and watches two LiveData streams, one carrying a progress message id and one
 * carrying the RvItemsUpdated event. The Rx subscriptions are held in a CompositeDisposable that
 * is cleared with the view model.
 */
package com.dradalor.mmw.prodashboard

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseItemModel
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseModel
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.AccountSession
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.SessionHelper
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.CountryEnum

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

class ProDashboardHomeFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Events are one-shot signals to the view. RvItemsUpdated carries no data, so the view has to
     * read listableItems again.
     */
    sealed class Event {
        class RvItemsUpdated : Event()
    }

    private val mutableEventLiveData = MutableLiveData<Event>()
    val eventLiveData: LiveData<Event>
        get() = mutableEventLiveData

    /**
     * Default menu used until addItemToList first runs. The getter below returns this same list,
     * not a copy, so readers see every later rebuild.
     */
    private val mutableListableItems = arrayListOf<ProHomeItems>(ProHomeItems.SetupSystem(), ProHomeItems.AccessExistingSystem())
    val listableItems: List<ProHomeItems>
        get() = mutableListableItems

    /**
     * Holds a string resource id for the progress message; null means no progress should be shown.
     */
    private val mutableProgressDialogLiveData = MutableLiveData<Int?>()
    val progressDialogLiveData: LiveData<Int?>
        get() = mutableProgressDialogLiveData

    private val disposable = CompositeDisposable()
    /**
     * Stays null until addItemToList runs, then is true only when the CUSTOMER session is an
     * AccountSession.
     */
    var isSignedIntoPersonalAccount: Boolean? = null

    /**
     * Example: signed in, two places, a dealer in CA and no temporary session give SetupSystem,
     * AccessExistingSystem, GoToMyPlaces, ActivateDevices and ResetDevices.
     */
    fun addItemToList(list: List<PlaceResponseModel>, scheduler: Scheduler = Schedulers.io()) {
        // Clearing first means addUnique only removes duplicates within this rebuild, keeping one
        // entry per item class.
        mutableListableItems.clear()
        if (!SessionManager.isSignedInToMyDradalor()) {
            mutableListableItems.addUnique(ProHomeItems.SignIn())
        }
        mutableListableItems.addUnique(ProHomeItems.SetupSystem())
        mutableListableItems.addUnique(ProHomeItems.AccessExistingSystem())
        if (list.isNotEmpty()) {
            mutableListableItems.addUnique(ProHomeItems.GoToMyPlaces())
        }
        isSignedIntoPersonalAccount = SessionManager.getSession(UserRole.CUSTOMER) is AccountSession

        // The emitted channels are not inspected. The query only gates the dealer and country
        // check, and if it fails the device items are left out.
        val disposable = DataRepositoryFactory.sessionRepository.getUserAllChannels(UserRole.PRO_CONTRACTOR)
                .map {
                    // Device activation/reset is only offered to dealers in supported countries
                    var isSupported = false
                    if (SessionHelper.isValidHydraDealer()) {
                        val country = CountryUtils.getCountry(getApplication())
                        if (country == CountryEnum.US || country == CountryEnum.CA || country == CountryEnum.MX) {
                            isSupported = true
                        } else {
                            LutLog.e(LOGGER_TAG, "Dealer has access for ketra, but is not in an area where it's supported.")
                        }
                    }
                    isSupported
                }
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { isSupported ->
                            if (isSupported) {
                                mutableListableItems.addUnique(ProHomeItems.ActivateDevices())
                                mutableListableItems.addUnique(ProHomeItems.ResetDevices())
                            }
                            // setValue works here because observeOn moved this callback onto the
                            // main thread.
                            mutableProgressDialogLiveData.value = null
                            mutableEventLiveData.postValue(Event.RvItemsUpdated())
                        },
                        {
                            // The error path still ends the loading state and refreshes the view,
                            // with no device items.
                            LutLog.d(LOGGER_TAG, "Unable to fetch PRO_CONTRACTOR channels from databasee.")
                            mutableProgressDialogLiveData.value = null
                            mutableEventLiveData.postValue(Event.RvItemsUpdated())
                        }
                )

        // Kept so that onCleared can cancel the query if the view model goes away before it
        // answers.
        this.disposable.add(disposable)

        // When called on the main thread, this runs before the Rx callback, which is posted to the
        // main looper, so ConnectToPrevious comes before the device items. Plain add still gives
        // one entry, because only the first temporary session is used and the list was just
        // cleared.
        val temporarySession = SessionManager.sessionSetItems().firstOrNull { it.sessionIsTemporary() }
        temporarySession?.let { session ->
            val iConnectable = session.systemStore.systems.getOrNull(0) as IConnectable?
            if (session.sessionIsTemporary() && iConnectable != null) {
                mutableListableItems.add(ProHomeItems.ConnectToPrevious(session))
            }
        }
    }

    /**
     * Runs in viewModelScope, which uses the main thread, so LiveData values can be set directly.
     */
    fun load() {
        viewModelScope.launch {
            if (!SessionManager.isSignedInToMyDradalor()) {
                addItemToList(listOf())
                return@launch
            }
            // Set only on the signed-in path; the callback in addItemToList clears it on both
            // paths.
            mutableProgressDialogLiveData.value = R.string.progress_message_loading
            // The first element of the returned pair is the places response. Null counts as a
            // failed fetch, and the menu is then built as if there were no places.
            val response = Authenticator().executeCloudApi<PlaceResponseItemModel> { accessToken ->
                LutLog.d(LOGGER_TAG, "fetching places")
                DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL).fetchPlaces(accessToken)
            }.first
            response?.let { placeItemResponse ->
                addItemToList(placeItemResponse.placeResponseModels)
            } ?: run {
                LutLog.e(LOGGER_TAG, "got Exception while fetching places:")
                addItemToList(listOf())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending channel query, so its callback no longer changes the list or
        // LiveData.
        disposable.clear()
    }

    /**
     * Delegates to SessionManager and returns its Completable for the caller to subscribe to.
     */
    fun switchSessions(session: ISession): Completable {
        return SessionManager.switchSessions(session)
    }

    /**
     * Switches to whatever session SessionManager holds for the CUSTOMER role.
     */
    fun switchToCustomerSession(): Completable {
        return switchSessions(SessionManager.getSession(UserRole.CUSTOMER))
    }
}
