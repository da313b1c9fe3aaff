package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.bridgesetup.interfaces.IProfileConstructor
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.ProfileConstructor
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.roomdb.entity.UserProfileEntity
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class ProfileHelperViewModel : ViewModel() {

    private var choiceEmitter: SingleEmitter<ProfileConstructor.Choice>? = null
    private var userProfileEntityBehaviorSubject: BehaviorSubject<UserProfileEntity> = BehaviorSubject.create()
    @VisibleForTesting
    internal var firstTimeSetup = false

    private val _optionLiveData: MutableLiveData<Option> = MutableLiveData(Option.Next)
    private val _userProfileEntityLiveData: MutableLiveData<UserProfileEntity> = MutableLiveData()
    private val _eventLiveData: MutableLiveData<Event> = MutableLiveData()

    /**
     * Note: if any of the mutable liveData objects are destroyed
     * or replaced any subsequent update to that liveData will not be observed by any observers of the old
     * liveData object. This should be avoided by never creation new liveData objects to replace these.
     */
    @VisibleForTesting
    var profileConstructor: ProfileConstructor = ProfileConstructor()
        private set

    @VisibleForTesting
    var schedulerIO: Scheduler = Schedulers.io()
    @VisibleForTesting
    var schedulerMain = AndroidSchedulers.mainThread()

    private val disposable = CompositeDisposable()

    val userProfileLiveData: LiveData<UserProfileEntity>
        get() = _userProfileEntityLiveData
    val optionLiveData: LiveData<Option>
        get() = _optionLiveData
    val eventLiveData: LiveData<Event>
        get() = _eventLiveData

    /**
     * A Single<Choice> which will emit whats the user chose to do.
     */
    private val choiceProvider: () -> Single<ProfileConstructor.Choice> = {
        Single.create { emitter ->
            firstTimeSetup = true
            // Kept so moveToContractorMode and onSigninSuccess can complete this Single later,
            // from outside the create block.
            choiceEmitter = emitter
            _eventLiveData.postValue(Event.ShowChoiceProvider)
        }
    }

    /**
     * A Subject<UserProfileEntity> which when emitted ought to show the profile editor for a user
     * to populate/check the profile. On emission from the returned object, the activity should
     * consider the profile editor to have finished and reflect then profile result if appropriate and
     * continue.
     */
    private val profileEditor: (UserProfileEntity) -> BehaviorSubject<UserProfileEntity> = {
        _userProfileEntityLiveData.postValue(it)
        _eventLiveData.postValue(Event.ShowProfileEditor)
        userProfileEntityBehaviorSubject
    }

    val progressIndicatorLiveData: LiveData<Boolean> get() = profileConstructor.progressIndicatorLiveData

    fun getUiLiveData(): LiveData<ProfileConstructor.UiEvents> = profileConstructor.uiEventsLiveData

    fun start() {
        start(false)
    }

    private fun start(forceProfileEditor: Boolean) {
        LutLog.d(LOGGER_TAG, "Starting $this")
        // Each run starts as not first-time until the constructor asks for a choice again.
        firstTimeSetup = false

        // Cancels any construction still running, so a restart (such as start(true) from the
        // profile editor) never leaves two flows posting to the same LiveData.
        disposable.clear()

        profileConstructor.choiceProvider = choiceProvider
        profileConstructor.profileEditor = profileEditor

        disposable.add(
            profileConstructor
                .constructProfile(forceProfileEditor)
                .subscribeOn(schedulerIO)
                .observeOn(schedulerMain)
                .subscribe(
                    {
                        LutLog.d(LOGGER_TAG, "Profile obtained: $it")
                        _eventLiveData.postValue(Event.ProfileComplete(it))
                        _userProfileEntityLiveData.postValue(it)
                        // BehaviorSubject replays its last value to new subscribers, so a fresh
                        // subject keeps the next editor session from finishing at once on the
                        // previous profile.
                        userProfileEntityBehaviorSubject = BehaviorSubject.create()
                    },
                    {
                        LutLog.e(LOGGER_TAG, "Could not obtain Profile", it)
                        _eventLiveData.postValue(Event.ProfileFailure(ProfileFailures.GenericFailure(it)))
                        // Replaced on failure too, for the same replay reason as on success.
                        userProfileEntityBehaviorSubject = BehaviorSubject.create()
                    }
                )
        )
    }

    fun abort(profileFailureException: ProfileFailures) {
        LutLog.w(LOGGER_TAG, "Aborting Profile construction: $profileFailureException")
        _eventLiveData.postValue(Event.ProfileFailure(profileFailureException))
    }

    fun attachToProfileConstructor(iProfileConstructor: IProfileConstructor) {
        // Throws ClassCastException for any other IProfileConstructor implementation.
        profileConstructor = iProfileConstructor as ProfileConstructor
        profileConstructor.choiceProvider = choiceProvider
        profileConstructor.profileEditor = profileEditor
    }

    fun moveToContractorMode() {
        // Completes the pending choice only while its Single is still subscribed; otherwise the
        // choice is only logged.
        choiceEmitter?.takeIf { !it.isDisposed }?.onSuccess(ProfileConstructor.Choice.CONTRACTOR)
            ?: LutLog.e(LOGGER_TAG, "Contractor mode Selected when choice emitter was not ready.")
    }

    fun moveToSignIn() {
        _eventLiveData.postValue(Event.ShowSignIn)
    }

    fun onBackNavigationRequested() {
        val currentUserProfileEntity = userProfileLiveData.value
        // Branches on the last event delivered on the main thread; values posted with postValue
        // but not yet dispatched are not seen here.
        when (_eventLiveData.value) {
            Event.ShowChoiceProvider -> {
                abort(ProfileFailures.AbortedWithNoProfileException)
            }
            is Event.ShowProfileEditor, is Event.ProfileComplete -> {
                if (firstTimeSetup) {
                    abort(ProfileFailures.AbortedWithNoProfileException)
                } else {
                    // Hand the current profile back to the editor subject, if there is one
                    currentUserProfileEntity?.let {
                        // Emitting to the editor subject is what ends the editor step inside
                        // ProfileConstructor.
                        userProfileEntityBehaviorSubject.onNext(it)
                    }
                        ?: abort(ProfileFailures.AbortedWithNoProfileException)
                }
            }
            Event.ShowSignIn -> {
                LutLog.e(LOGGER_TAG, "onBackNavigationRequested from ShowSignIn should allow the FragmentManager to handle this, not $this")
            }
            is Event.ProfileFailure, null -> {
                abort(ProfileFailures.AbortedWithNoProfileException)
            }
        }.exhaustive
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
        profileConstructor.onCleared()
    }

    fun onNextNavigationRequest() {
        val currentUserProfileEntity = userProfileLiveData.value
        when (_eventLiveData.value) {
            Event.ShowProfileEditor -> {
                currentUserProfileEntity?.let {
                    userProfileEntityBehaviorSubject.onNext(it)
                } ?: LutLog.w(LOGGER_TAG, "Next requested with no profile $currentUserProfileEntity")
            }
            Event.ShowChoiceProvider, Event.ShowSignIn, is Event.ProfileComplete, is Event.ProfileFailure, null -> {
                LutLog.e(LOGGER_TAG, "Next navigation is not supported from ${_eventLiveData.value}")
            }
        }.exhaustive
    }

    /**
     * Profile editor
     */
    fun onProfileEditClicked() {
        // Posted before start(true), which may post ShowProfileEditor again through profileEditor.
        _optionLiveData.postValue(Option.Help)
        _eventLiveData.postValue(Event.ShowProfileEditor)
        start(true)
    }

    fun onProfileEditResult(userProfileEntity: UserProfileEntity) {
        val updatedProfile = userProfileEntity.copy(
            id = _userProfileEntityLiveData.value?.id ?: 0
        )
        // setValue, not postValue, so a following read of userProfileLiveData sees the edit at
        // once; must run on the main thread.
        _userProfileEntityLiveData.value = updatedProfile
    }

    /**
     * Sign in
     */
    fun onSigninSuccess(userProfileEntity: UserProfileEntity) {
        _optionLiveData.postValue(Option.Next)
        LutLog.d(LOGGER_TAG, "Sign in success for $userProfileEntity")
        firstTimeSetup = false

        // With no pending choice, sign-in instead restarts construction to re-check the profile.
        choiceEmitter?.takeIf { !it.isDisposed }?.onSuccess(ProfileConstructor.Choice.MY_DRADALOR)
            ?: start() // Re-check user's profile
    }

    sealed class Event {
        class ProfileComplete(val userProfileEntity: UserProfileEntity) : Event()
        class ProfileFailure(val throwable: ProfileFailures) : Event()
        object ShowChoiceProvider : Event()
        object ShowProfileEditor : Event()
        object ShowSignIn : Event()
    }

    /**
     * Extends Throwable so a failure can be carried as an error value.
     */
    sealed class ProfileFailures : Throwable() {
        object AbortedWithNoProfileException : ProfileFailures()
        class GenericFailure(val throwable: Throwable) : ProfileFailures()
    }

    enum class Option { Help, Next }
}
