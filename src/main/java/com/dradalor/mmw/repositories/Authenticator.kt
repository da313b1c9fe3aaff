/*
 * Runs a caller-supplied Retrofit call with the stored access token and, when the server answers
 * 401, refreshes the token pair once and repeats the call. The public overload always allows the
 * refresh, while the retry passes false, so a call gets at most one refresh and one retry. Results
 * come back as a pair of response body and HTTP status code, and a null code means the flow ended
 * in an exception rather than a response.
 */
package com.dradalor.mmw.repositories

import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.cloudthings.models.LoginResponse
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.MyDradalorCommunicatorManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.networkclient.clients.constants.StatusCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class Authenticator  {
    private val loggerTag = LOGGER_TAG
    suspend fun <T> executeCloudApi(
        api: suspend (accesstoken: String) -> Response<T>
    ): Pair<T?, Int?> {
        return executeCloudApi(shouldTryForRefreshToken = true, api = api)
    }

    /**
     * shouldTryForRefreshToken decides whether a 401 may start a refresh; the retry passes false,
     * so a second 401 is returned as it is.
     */
    internal suspend fun <T> executeCloudApi(
        shouldTryForRefreshToken: Boolean,
        api: suspend (accesstoken: String) -> Response<T>
    ): Pair<T?, Int?> {
        try {
            val session = SessionManager.getInstance().getSession();
            LutLog.i(
                loggerTag,
                "executeCloudApi => Attempting Refresh for ${session.currentUserGuid}, shouldTryForRefreshToken: $shouldTryForRefreshToken\""
            )
            // The token is read by blocking on the auth store; with no token the API is never
            // called and a 401 code is reported, the same status a rejected token gives.
            val accessToken =
                session.authStore.getAccessToken().blockingGet().get()
            if (accessToken == null) {
                LutLog.e(loggerTag, "executeCloudApi => No access-token to execute any api")
                return Pair(null, StatusCode.Unauthorized.value)
            }

            val response = api(accessToken)
            // Any status other than 401, or a 401 on the retry, is returned directly with its
            // body; e.g. 200 gives (body, 200), and a 401 on the retry gives (body, 401).
            if (response.code() != StatusCode.Unauthorized.value || !shouldTryForRefreshToken) {
                LutLog.d(
                    loggerTag,
                    "executeCloudApi => received response: ${response.code()}"
                )
                return Pair(response.body(), response.code())
            }

            val refreshToken =
                session.authStore.getRefreshToken().blockingGet().get()
            // Without a refresh token the original 401 response is passed back unchanged.
            if (refreshToken == null) {
                LutLog.d(loggerTag, "executeCloudApi => refresh token is null")
                return Pair(response.body(), response.code())
            }

            LutLog.d(loggerTag, "executeCloudApi => refreshing access token...")
            // The refresh, the store writes and the retry all run on the IO dispatcher, and the
            // retry's pair becomes this call's result.
            return withContext(Dispatchers.IO) {
                try {
                    val response: LoginResponse =
                        MyDradalorCommunicatorManager.communicator.refreshAuthToken(refreshToken)
                    // Both tokens and the expiry are stored before the retry, because the retry
                    // reads its access token from this same auth store.
                    with(session.authStore) {
                        storeAccessToken(response.access_token).blockingGet()
                        storeRefreshToken(response.refresh_token).blockingGet()
                        storeExpirationDate(response.expiresAt)
                    }
                    LutLog.d(
                        loggerTag,
                        "executeCloudApi => received new access token"
                    )
                    // Retry once with the refreshed token, without refreshing again
                    executeCloudApi(shouldTryForRefreshToken = false, api = api)
                } catch (te: CommunicatorFailureException) {
                    LutLog.e(
                        loggerTag,
                        "executeCloudApi => received CommunicatorFailureException while refreshing auth token: ",
                        te
                    )
                    // A communicator failure keeps the original 401 code but drops the body, while
                    // any other exception during the refresh or retry yields (null, null).
                    return@withContext Pair(null, response.code())
                } catch (e: Exception) {
                    LutLog.e(
                        loggerTag,
                        "executeCloudApi => received exception while refreshing auth token: ",
                        e
                    )
                    return@withContext Pair(null, null)
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught around the whole flow and turned into (null, null); other
            // exceptions outside the refresh block reach the caller.
            LutLog.e(loggerTag, "IO Exception", e)
            return Pair(null, null)
        }
    }
}
