/*
 * Wraps one system's calls to the ring cloud. It builds the pairing URL and bearer headers for
 * sign-in, and turns communicator results into CloudError values instead of throwing. Fetching
 * devices returns an Either, while unlinking returns null on success. Network failures are logged
 * and wrapped as NetworkError, and HTTP failures become ErrorResponse with their status code.
 */
package com.dradalor.cloudthings.ring

import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.ring.datamodel.CloudRingDevice
import com.dradalor.logginglib.LutLog
import com.dradalor.sharedutils.helper.Either
import java.io.IOException
import retrofit2.HttpException

class RingCloudApi(
    private val baseRingUrl: String,
    private val systemId: String,
    private val accessToken: String,
    private val communicator: RingCloudCommunicator
) {
    /**
     * No slash is added after baseRingUrl, so "host/api" and system "abc" give
     * "host/api/systems/abc/pair".
     */
    val signInUrl: String
        get() = baseRingUrl + "/systems/" + systemId + "/pair"

    val signInSuccessRedirectUrl: String
        get() = EnvironmentEngine.ringCloud.authorizationRedirectURL

    val signInHeaders: Map<String, String>
        get() = mapOf("Authorization" to "Bearer " + accessToken,
            "Content-Type" to "application/json")

    suspend fun getRingDevices(): Either<CloudError, List<CloudRingDevice>> {
        return try {
            // getDevices returns the body type directly, so Retrofit throws HttpException on
            // non-2xx statuses, and that exception is caught below.
            Either.Right(communicator.getDevices(systemId).devices)
        } catch (httpException: HttpException){
            Either.Left(CloudError.ErrorResponse(httpException.code(), httpException.message()))
        } catch (ioException: IOException) {
            LutLog.w(LOGGER_TAG,"Got a network exception when fetching ring devices",ioException)
            Either.Left(CloudError.NetworkError(ioException))
        }
    }

    suspend fun unlinkRing(): CloudError? {
        return try {
            val response = communicator.deleteSystem(systemId)
            // deleteSystem returns a Response, so a non-2xx status arrives here instead of as an
            // exception.
            if (response.isSuccessful) {
                null
            } else {
                LutLog.d(
                    LOGGER_TAG,
                    "Ring Cloud Error Response ${response.message()}"
                )
                CloudError.ErrorResponse(
                    response.code(),
                    response.message()
                )
            }
        } catch (ioException: IOException) {
            LutLog.w(LOGGER_TAG,"Got a network exception when un-linking ring account.",ioException)
            CloudError.NetworkError(ioException)
        }
    }

    companion object{
        private val LOGGER_TAG: String = RingCloudApi::class.java.simpleName
    }

}
