/*
 * Drives the pro-contractor sign-in and profile sync for the MyDradalor service, storing the
 * results through the Room session repository. A caller builds the PKCE authorization URL, then
 * `postChallengeLogin` turns the returned code into tokens plus a profile, and
 * `handleMyDradalorLogin` writes the session, profile and channel rows. Later, `getProfile`
 * fetches the profile again with the stored access token, refreshing the tokens once on an
 * unauthorized error. Every path goes through the shared `communicator` and the `PRO_CONTRACTOR`
 * session from `SessionManager`. Many steps call `blockingGet`, so the returned Singles block
 * whatever thread they are subscribed on.
 */
package com.dradalor.mmw.communication

import android.net.Uri
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.MyDradalorCommunicator
import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.models.GetProfileResponse
import com.dradalor.cloudthings.models.LoginResponse
import com.dradalor.cloudthings.models.MyDradalorLoginResult
import com.dradalor.cloudthings.models.PKCEHelper
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.containsUnauthorizedException
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.ChannelEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Single

object MyDradalorCommunicatorManager {
    /**
     * A public var, so each call below uses whichever instance is assigned at the moment it runs.
     */
    var communicator = MyDradalorCommunicator()
    /**
     * Returns the profile as now stored, with its row id: merged into an existing profile, or
     * inserted when no stored profile could be read. Both branches also bring the channel rows in
     * line with the response.
     */
    private fun handleProfileResponse(profileResponse: GetProfileResponse): UserProfileEntity {
        val userProfileEntity: UserProfileEntity = userProfileEntityFromProfileResponse(profileResponse)

        // Check to see if the session is updating existing profile
        var persistedEntity: UserProfileEntity? = null
        return try {
            // blockingGet rethrows a failed lookup as a RuntimeException, so a missing stored
            // profile lands in the catch below and the fresh entity is inserted. A failure in the
            // update or channel sync further down is rethrown.
            persistedEntity = DataRepositoryFactory.sessionRepository.getUserProfile(
                UserRole.PRO_CONTRACTOR
            ).blockingGet()!!

            // Non-empty values from the server win, otherwise the stored values are kept
            val updatedEntity =
                persistedEntity.copy(
                    company = if (userProfileEntity.company?.value.isNullOrEmpty()) persistedEntity.company else userProfileEntity.company,
                    companyPhone = if (userProfileEntity.companyPhone?.value.isNullOrEmpty()) persistedEntity.companyPhone else userProfileEntity.companyPhone,
                    companyEmail = if (userProfileEntity.companyEmail?.value.isNullOrEmpty()) persistedEntity.companyEmail else userProfileEntity.companyEmail,
                    installerName = if (userProfileEntity.installerName?.value.isNullOrEmpty()) persistedEntity.installerName else userProfileEntity.installerName,
                    dradalorAccountNumber = if (userProfileEntity.dradalorAccountNumber?.value.isNullOrEmpty()) persistedEntity.dradalorAccountNumber else userProfileEntity.dradalorAccountNumber
                )

            // `count` is what the repository reports for the update, and it is only logged; the
            // merged entity is returned even when it is 0.
            val count: Int = DataRepositoryFactory.sessionRepository.updateUserProfile(updatedEntity).blockingGet()
            // The channel sync is keyed on the stored row's id, not on the freshly mapped entity,
            // which has no id yet.
            updateChannels(profileResponse, updatedEntity.id).blockingGet().apply {
                LutLog.d(LOGGER_TAG, "$count columns updated\n ${this} updated.")
            }

            updatedEntity
        } catch (e: RuntimeException) {
            if (persistedEntity != null) throw e
            // The insert yields the new row id, which is copied into the returned entity so
            // callers get a persisted id.
            val insertedId = DataRepositoryFactory.sessionRepository.insertUserProfile(userProfileEntity).blockingGet().apply {
                LutLog.d(LOGGER_TAG, "Profile inserted with id $this", e)
            }
            updateChannels(profileResponse, insertedId).blockingGet()
            userProfileEntity.copy(id = insertedId)
        }
    }

    /**
     * Replaces the profile's channel rows when the channel names differ from those in the
     * response, and returns a Single of the inserted ids. If they match, it returns a Single of an
     * empty list. The delete and insert only run when the returned Single is subscribed.
     */
    private fun updateChannels(
        profileResponse: GetProfileResponse,
        profileId: Long
    ): Single<List<Long?>?> {

        // If the lookup fails or yields null, the stored list counts as empty.
        val dbChannels: List<String> = runCatching {
            DataRepositoryFactory.sessionRepository.getUserProfileAllChannels(profileId)
                .blockingGet()!!.channels.map { it.channelName }
        }.getOrDefault(listOf())

        val networkChannels: List<String> =
            profileResponse.data?.userBasicProfile?.channels ?: listOf()
        if (networkChannels.isNotEmpty()) {
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_um_channels), networkChannels
            )
        }

        // List equality depends on order, so stored [a, b] against received [b, a] still deletes
        // and reinserts. A response with no channels against stored ones deletes them all and
        // inserts an empty list.
        return if (networkChannels != dbChannels) {
            DataRepositoryFactory.sessionRepository.deleteChannels(profileId)
                .flatMap { count ->
                    LutLog.d(LOGGER_TAG,"Deleted $count channel(s)")
                    DataRepositoryFactory.sessionRepository.insertChannels(
                        networkChannels.map { channelName ->
                            ChannelEntity(
                                userProfileId = profileId,
                                channelName = channelName
                            )
                        })
                }
        } else
            Single.just(listOf())
    }

    /**
     * Maps the response into an unsaved entity with no id. The profile name fills both `name` and
     * `installerName`, and absent fields become SecureStrings wrapping null.
     */
    private fun userProfileEntityFromProfileResponse(profileResponse: GetProfileResponse) = UserProfileEntity(
        role = profileResponse.data?.userBasicProfile?.myDradalorRole,
        companyPhone = SecureString(
            profileResponse.data?.userBasicProfile?.phone
        ),
        company =  SecureString(
            profileResponse.data?.userBasicProfile?.company
        ),
        name =  SecureString(
            profileResponse.data?.userBasicProfile?.name
        ),
        companyEmail =  SecureString(
            profileResponse.data?.userBasicProfile?.workEmail
        ),
        installerName =  SecureString(
            profileResponse.data?.userBasicProfile?.name
        ),
        dradalorAccountNumber =  SecureString(
            profileResponse.data?.accounts?.firstOrNull {
                // A null `isDefault` counts as not default. With accounts [{isDefault=null, shipTo
                // 5}, {isDefault=true, shipTo 7}] the account number is "7". With no default
                // account it falls back to the basic profile's `accountNumber`.
                it.isDefault ?: false
            }?.shipToNumber?.toString() ?: profileResponse.data?.userBasicProfile?.accountNumber
        ),
        sessionType = UserRole.PRO_CONTRACTOR
    )

    /**
     * Builds an authorization-code request URL with a PKCE S256 challenge. The authority and path
     * are added already encoded, while `appendQueryParameter` encodes each query value.
     */
    fun createMyDradalorAuthorizationUrl(): String {
        return Uri.Builder().scheme("https")
            .encodedAuthority(EnvironmentEngine.myDradalor.baseAuthorizationURL)
            .appendEncodedPath("identity/connect/authorize")
            .appendQueryParameter("client_id", EnvironmentEngine.myDradalor.clientID)
            .appendQueryParameter(
                "redirect_uri",
                EnvironmentEngine.myDradalor.authorizationRedirectURL
            )
            .appendQueryParameter("scope", "all_um_claims offline_access")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("code_challenge", PKCEHelper.codeChallenge)
            .toString()
    }

    /**
     * Emits the stored profile after fetching it with the current access token. On an unauthorized
     * error it refreshes the tokens and tries the fetch once more. Any other error, or a failure
     * during the retry, reaches the subscriber as an error.
     */
    fun getProfile(): Single<UserProfileEntity> {
        return SessionManager.getSession(
            UserRole.PRO_CONTRACTOR
        ).authStore.accessToken.map { authToken ->
            authToken.run {
                get()?.let {
                    // A missing stored token is raised as an Unauthorized failure, so it enters
                    // the same error handler as a rejected request.
                    handleProfileResponse(communicator.getProfile(it))
                } ?: throw CommunicatorFailureException(StatusCode.Unauthorized.value)
            }
        }.onErrorReturn {
            // `onErrorReturn` substitutes a value for the error. An exception thrown inside it
            // becomes the Single's error instead.
            if (it.containsUnauthorizedException()) {

                // Refresh the tokens and retry the profile request once
                try {
                    val refreshToken: ResultContainer<String> = SessionManager.getSession(
                        UserRole.PRO_CONTRACTOR
                    ).authStore.refreshToken.blockingGet()

                    // Without a stored refresh token, the original error is rethrown unchanged.
                    refreshToken.get()?.let { token ->
                        val postRefreshTokenResponse: LoginResponse =
                            communicator.refreshAuthToken(token)

                        SessionManager.getSession(UserRole.PRO_CONTRACTOR).authStore.let { authStore ->
                            authStore.storeAccessToken(postRefreshTokenResponse.access_token).blockingGet()
                            authStore.storeRefreshToken(postRefreshTokenResponse.refresh_token).blockingGet()
                            authStore.storeExpirationDate(postRefreshTokenResponse.expiresAt)
                        }

                        val profileResponse: GetProfileResponse =
                            communicator.getProfile(postRefreshTokenResponse.access_token)
                        // The retried request goes through the same merge-or-insert path. It is
                        // not retried again if it fails.
                        handleProfileResponse(profileResponse)
                    } ?: throw it

                } catch (e: Exception) {
                    // The exception is logged and rethrown, so the subscriber sees the refresh or
                    // retry failure rather than the first 401.
                    LutLog.e(LOGGER_TAG, "Error in refresh attempt", e)
                    throw e
                }
            } else {
                // if the error wasn't a 401 there isn't anything we can do about it right now
                throw it
            }
        }
    }

    /**
     * Persists a completed login in order: update the session row, reload the in-memory session,
     * delete any old profile, insert the new profile, then replace its channels. It emits the
     * inserted channel ids, or an empty list when nothing changed.
     */
    fun handleMyDradalorLogin(
        myDradalorLoginResult: MyDradalorLoginResult
    ): Single<List<Long?>?> {
        val loginResponse = myDradalorLoginResult.loginResponse
        val profileResponse = myDradalorLoginResult.profileResponse

        val expiresAt = loginResponse.expiresAt

        // The session's existing id is reused so `updateSessionEntity` targets that session's row.
        val session = SessionManager.getSession(UserRole.PRO_CONTRACTOR)
        val sessionId = session.sessionId

        val userProfileEntity: UserProfileEntity = userProfileEntityFromProfileResponse(profileResponse)

        val sessionEntity = SessionEntity(
            id = sessionId,
            sessionType = UserRole.PRO_CONTRACTOR,
            accessToken = SecureString(loginResponse.access_token),
            expirationDate = expiresAt,
            refreshToken = SecureString(loginResponse.refresh_token),
            userGuid = SecureString(
                profileResponse.data?.userBasicProfile?.userGuid
            ),
        )
        return DataRepositoryFactory.sessionRepository.updateSessionEntity(sessionEntity)
            .map {
                // The in-memory session is reloaded only after the session row is written, so it
                // picks up the new tokens.
                SessionManager.refreshSession(session)
                try {
                    // Looks up the previously stored profile and deletes it, yielding the
                    // deleted-row count.
                    DataRepositoryFactory.sessionRepository
                        .getUserAllChannels(UserRole.PRO_CONTRACTOR)
                        .blockingGet()!!.run {
                            DataRepositoryFactory.sessionRepository.deleteUserProfile(this.userProfileEntity).blockingGet()
                        }
                } catch (e: RuntimeException) {
                    LutLog.d(LOGGER_TAG,"No preexisting UserProfile data. $e")
                    // A failed lookup means there was no earlier profile, so the login goes on
                    // with zero rows deleted.
                    0 // return no records deleted
                }
            }.flatMap {
                LutLog.d(LOGGER_TAG,"$it row(s) of profile information deleted")
                // The insert yields the new profile id. The `map` that follows produces a nested
                // Single, which the final `flatMap { it }` flattens so the channel sync runs as
                // part of this chain.
                DataRepositoryFactory.sessionRepository.insertUserProfile(userProfileEntity)
            }.map { userProfileId ->
                updateChannels(profileResponse, userProfileId)
            }.flatMap { it }

    }


    /**
     * Runs both network calls on the subscribing thread. The profile is fetched with the access
     * token from the code exchange. An exception thrown by either call is delivered as the
     * Single's error, and no result is emitted.
     */
    fun postChallengeLogin(code: String): Single<MyDradalorLoginResult> {
        return Single.create<MyDradalorLoginResult> { emitter ->
            val loginResponse = communicator.postChallengeLogin(code)
            val profileResponse = communicator.getProfile(loginResponse.access_token)
            emitter.onSuccess(MyDradalorLoginResult(
                loginResponse = loginResponse,
                profileResponse = profileResponse
            ))
        }
    }
}
