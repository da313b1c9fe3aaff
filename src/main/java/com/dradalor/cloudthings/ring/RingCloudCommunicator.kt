package com.dradalor.cloudthings.ring

import com.dradalor.cloudthings.ring.datamodel.RingDevicesResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Relative paths resolve under the Retrofit base URL, and both calls address the same system
 * resource.
 */
interface RingCloudCommunicator {
    @GET("systems/{systemId}")
    suspend fun getDevices(@Path("systemId") systemId: String): RingDevicesResponse

    @DELETE("systems/{systemId}")
    suspend fun deleteSystem(@Path("systemId") systemId: String): Response<Unit>
}
