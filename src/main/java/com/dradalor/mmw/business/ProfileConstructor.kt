/*
 * Produces a complete contractor user profile for the UI and reports per-field editability and
 * validity through LiveData as it goes. When signed in to MyDradalor, the profile comes from the
 * remote service. Unauthorized errors log the session out, and other failures fall back to the
 * locally stored profile. Otherwise the local profile is read, and if that fails the UI's
 * choiceProvider decides whether to create an empty one. A profile that is invalid, or that is
 * forced open, is passed through profileEditor until a valid version arrives, which is then
 * stored. Every repository, editor and choice step uses blockingGet inside the Single's operators,
 * so the returned Single waits on each of them in turn.
 */
package com.dradalor.mmw.business

import android.util.Patterns
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.bridgesetup.interfaces.IProfileConstructor
import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.MyDradalorCommunicatorManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.fragment.containsUnauthorizedException
import com.dradalor.model.interfaces.IUserProfile
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A class encapsulating the profile construction process and the business logic involved with it.
 *
 * It takes in a [profileEditor] and a [choiceProvider], which are supplied by the UI based on its specific needs.
 * The profileConstructor can figure out what fields can be editable based on the Profile data, and
 * can emit [UiEvents] that the UI can react to in order to show the appropriate UI.
 * Once the profile is complete, constructProfile() will emit the completed profile as the result of a [Single].
 */
class ProfileConstructor : IProfileConstructor {

    /**
     * Events posted to uiEventsLiveData; observers receive them in the order the construction
     * steps post them.
     */
    sealed class UiEvents {
        /**
         * A true flag means the UI may let the user edit that field.
         */
        class FieldEditabilityResult(
                val isCompanyNameEditable: Boolean,
                val isCompanyPhoneEditable: Boolean,
                val isCompanyEmailEditable: Boolean,
                val isDradalorAccountNumEditable: Boolean,
                val isInstallerNameEditable: Boolean
        ) : UiEvents()

        /**
         * Posted when the remote profile could not be fetched and the locally stored profile is
         * used instead.
         */
        object Fellback : UiEvents()

        /**
         * Each flag is true when the field has that problem, so an all-false result describes a
         * fully valid profile.
         */
        class FieldValidityResult(
                val companyNameEmpty: Boolean,
                val companyPhoneEmpty: Boolean,
                val companyEmailEmpty: Boolean,
                val companyEmailInvalid: Boolean,
                val dradalorAccountNumberEmpty: Boolean,
                val installerNameEmpty: Boolean) : UiEvents() {
            /**
             * Only name, phone and email are required; an empty account number or installer name
             * is reported but never makes the profile invalid.
             */
            fun isAnyRequiredFieldEmpty() = companyNameEmpty || companyPhoneEmpty || companyEmailEmpty
        }
    }

    /**
     * The answer from choiceProvider; UNSUPPORTED is also what the code uses when no provider is
     * set.
     */
    enum class Choice { CONTRACTOR, MY_DRADALOR, UNSUPPORTED }

    private val disposable = CompositeDisposable()
    /**
     * Nullable so that a new construction run can post null and clear the previous run's event.
     */
    private val uiEvents = MutableLiveData<UiEvents?>()
    private val _progressIndicatorLiveData = MutableLiveData<Boolean>()

    /**
     * Livedata that can be observed to show a Progress Indicator.
     */
    val progressIndicatorLiveData: LiveData<Boolean> = _progressIndicatorLiveData

    /**
     * Livedata that emits the [UiEvents] the UI can react to.
     */
    val uiEventsLiveData: LiveData<UiEvents?>
        get() = uiEvents

    /**
     * The logic that can be used to edit a fetched / re-constructed profile.
     * Has to be set by the UI layer.
     */
    lateinit var profileEditor: (UserProfileEntity) -> BehaviorSubject<UserProfileEntity>

    /**
     * To decide what to do when the locally stored profile can't be fetched.
     *
     * Has to be set by the UI layer.
     */
    var choiceProvider: (() -> Single<Choice>)? = null

    /**
     * Fetches the profile and, if it is not valid yet or [forceShowProfile] is set,
     * lets [profileEditor] complete it before storing it.
     */
    override fun constructProfile(forceShowProfile: Boolean): Single<UserProfileEntity> {
        // Stored before fetching because notifyEditability reads this field rather than the
        // parameter.
        this.forceShowProfile = forceShowProfile
        uiEvents.postValue(null)

        return fetch()
                .map { userProfileEntity ->
                    _progressIndicatorLiveData.postValue(false)
                    // In the signed-in flow this is the second editability event: the first came
                    // from the disk profile, and this one reflects the remote profile.
                    notifyEditability(userProfileEntity)

                    // Validation here posts nothing; for example, a profile with a name, a phone
                    // number and a matching email, when not forced, is returned unchanged and is
                    // not re-stored.
                    if (!forceShowProfile && validate(userProfileEntity, false)) {
                        LutLog.d(LOGGER_TAG, "Profile is already valid, and forceProfileEditor is $forceShowProfile")
                        userProfileEntity
                    } else {
                        // Blocks until the editor's subject emits a profile that passes
                        // validation, posting a FieldValidityResult for every attempt so the UI
                        // can show the errors; if the subject completes first, firstOrError makes
                        // the Single fail.
                        val updatedProfile = profileEditor(userProfileEntity)
                                .filter { validate(it, true) }
                                .firstOrError()
                                .blockingGet()
                        LutLog.d(LOGGER_TAG, "Valid profile received. forceProfileEditor: $forceShowProfile")

                        // Only edited profiles are written back, and the write completes before
                        // the Single emits.
                        DataRepositoryFactory.sessionRepository
                                .updateUserProfile(updatedProfile)
                                .blockingGet()
                                .let {
                                    LutLog.d(LOGGER_TAG, "Updated $it rows")
                                }

                        updatedProfile
                    }
                }

    }

    private var forceShowProfile = false

    /**
     * Signed-in users get the remote profile; everyone else gets the locally stored contractor
     * profile, with a user-chosen recovery path if reading it fails.
     */
    private fun fetch(): Single<UserProfileEntity> =
            if (SessionManager.isSignedInToMyDradalor()) {
                // The progress indicator is shown before the remote request and hidden again in
                // constructProfile's map.
                _progressIndicatorLiveData.postValue(true)
                DataRepositoryFactory
                        .sessionRepository
                        .getUserProfile(UserRole.PRO_CONTRACTOR)
                        .flatMap { userProfile ->
                            notifyEditability(userProfile)
                            // The disk profile serves only to post an early editability event; its
                            // value is discarded in favour of the remote one.
                            fetchMyDradalorProfileInfo()
                        }
            } else {
                DataRepositoryFactory.sessionRepository
                        .getUserProfile(UserRole.PRO_CONTRACTOR)
                        .onErrorReturn { throwable ->//Contractor Flow
                            _progressIndicatorLiveData.postValue(false)
                            LutLog.w(LOGGER_TAG, "Failure fetching Profile", throwable)

                            // Runs the provider on the main thread and waits for its answer; with
                            // no provider set, the answer is UNSUPPORTED, which ends in the
                            // exception below.
                            val choice = choiceProvider?.invoke()
                                    ?.subscribeOn(AndroidSchedulers.mainThread())
                                    ?.blockingGet()
                                    ?: Choice.UNSUPPORTED

                            _progressIndicatorLiveData.postValue(true)

                            when (choice) {
                                // Inserts an empty contractor entity, then reads it back using the
                                // value the insert returns.
                                Choice.CONTRACTOR -> DataRepositoryFactory.sessionRepository
                                        .insertUserProfile(UserProfileEntity(sessionType = UserRole.PRO_CONTRACTOR))
                                        .flatMap {
                                            DataRepositoryFactory.sessionRepository.getUserProfile(it)
                                        }
                                        .blockingGet()
                                // Retries the same local read; if it fails again, the error
                                // escapes onErrorReturn and fails the Single.
                                Choice.MY_DRADALOR -> DataRepositoryFactory.sessionRepository
                                        .getUserProfile(UserRole.PRO_CONTRACTOR)
                                        .blockingGet()
                                // Thrown inside onErrorReturn, so the returned Single fails with
                                // this exception.
                                Choice.UNSUPPORTED -> throw UnsupportedOperationException("$choiceProvider emitted $choice")
                            }.exhaustive
                        }
            }

    private fun fetchMyDradalorProfileInfo(): Single<UserProfileEntity> =
            MyDradalorCommunicatorManager.getProfile()
                    .onErrorReturn {
                        // An unauthorized error does not fall back to disk: the session is logged
                        // out first, and then the Single fails with the Unauthorized status code.
                        if(it.containsUnauthorizedException()){
                            val result = SessionManager.logoutCurrentSession().blockingGet()
                            LutLog.d(LOGGER_TAG,"Logout result is $result")
                            throw CommunicatorFailureException(StatusCode.Unauthorized.value)
                        }

                        // Any other error notifies the UI and uses the disk profile instead,
                        // blocking on the read.
                        uiEvents.postValue(UiEvents.Fellback)
                        LutLog.w(LOGGER_TAG, "Error in getProfile. Falling back to disk...")
                        DataRepositoryFactory.sessionRepository
                                .getUserProfile(UserRole.PRO_CONTRACTOR)
                                .blockingGet()
                    }

    /**
     * Combines the stored forceShowProfile with the current sign-in state, so each call reflects
     * the sign-in state at the moment it runs.
     */
    private fun notifyEditability(userProfile: IUserProfile) =
            uiEvents.postValue(getEditabilityResult(forceShowProfile, SessionManager.isSignedInToMyDradalor(), userProfile))

    /**
     * Returns true only when no required field is empty and the email matches the pattern; UI
     * notification happens only when notifyValidity is set.
     */
    private fun validate(iUserProfile: IUserProfile, notifyValidity: Boolean): Boolean {
        val profileValidityResult = getProfileValidityResult(iUserProfile)
        if (notifyValidity) uiEvents.postValue(profileValidityResult)
        return !profileValidityResult.isAnyRequiredFieldEmpty() && !profileValidityResult.companyEmailInvalid
    }

    @VisibleForTesting
    internal fun getEditabilityResult(forceShowProfile: Boolean, isSignedIn: Boolean, userProfile: IUserProfile): UiEvents.FieldEditabilityResult =
            if (isSignedIn) {//MyDradalor Flow
                // When forced open in the MyDradalor flow, every field is read-only; otherwise
                // only blank fields become editable. For example, name "Acme" with a blank phone
                // gives name false and phone true.
                if (forceShowProfile) {
                    UiEvents.FieldEditabilityResult(false, false, false, false, false)
                } else {
                    with(userProfile) {
                        UiEvents.FieldEditabilityResult(
                                companyName.isNullOrBlank(),
                                companyPhoneNumber.isNullOrBlank(),
                                companyEmailAddress.isNullOrBlank(),
                                accountNumber.isNullOrBlank(),
                                installersName.isNullOrBlank())
                    }
                }
            } else {//Contractor Flow
                // In the contractor flow, every field is always editable.
                UiEvents.FieldEditabilityResult(
                        true,
                        true,
                        true,
                        true,
                        true)
            }

    @VisibleForTesting
    internal fun getProfileValidityResult(iUserProfile: IUserProfile): UiEvents.FieldValidityResult =
            with(iUserProfile) {
                // A null email is treated as empty, and an empty string fails the pattern, so both
                // companyEmailEmpty and companyEmailInvalid become true.
                val email = companyEmailAddress ?: ""
                val isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                // Name and phone use blank checks, while the email, account number and installer
                // name use emptiness only; so an email of spaces counts as non-empty but invalid.
                UiEvents.FieldValidityResult(
                        companyName.isNullOrBlank(),
                        companyPhoneNumber.isNullOrBlank(),
                        email.isEmpty(),
                        !isValidEmail,
                        accountNumber.isNullOrEmpty(),
                        installersName.isNullOrEmpty()
                )
            }

    /**
     * Clears the composite disposable; call it when the owning UI scope is cleared.
     */
    fun onCleared() {
        disposable.clear()
    }
}
