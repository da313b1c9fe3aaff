/*
 * Declares Retrofit calls for a cloud service that manage app subscription destinations, list
 * systems and their processors, provision broker clients and rename systems. Every call is a
 * suspend function returning a Retrofit Response, so callers must check the status and body
 * themselves. The destination calls take no Authorization argument, while the others take it
 * explicitly. The v1 paths are relative to the base URL, but the v2 paths start with a slash and
 * so resolve from the host root.
 */
package com.dradalor.cloudthings.cygnusIot

import com.dradalor.cloudthings.cygnusIot.datamodels.DestinationRequest
import com.dradalor.cloudthings.cygnusIot.datamodels.DestinationResponse
import com.dradalor.cloudthings.cygnusIot.datamodels.PlaceSystemOuterResponseModel
import com.dradalor.cloudthings.cygnusIot.datamodels.ProcessorOuterResponseModel
import com.dradalor.cloudthings.cygnusIot.datamodels.SystemOuterResponseModel
import com.dradalor.cloudthings.cygnusIot.datamodels.SystemRenameRequest
import com.dradalor.cloudthings.models.AuthorizationRequestModel
import com.dradalor.cloudthings.models.AuthorizationResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CygnusIotCloudCommunicator {
    /**
     * Creates a destination; updateDestination sends the same body type to a path carrying the
     * destination ID.
     */
    @POST("api/v1/subscription/destination/app")
    suspend fun createDestination(@Body destination: DestinationRequest): Response<DestinationResponse>

    @GET("api/v1/deployed/place/system")
    suspend fun fetchSystem(@Query("placeHref") placeHref: String,
                            @Header("Authorization") authorization: String): Response<SystemOuterResponseModel>

    @PUT("api/v1/subscription/destination/app/{destID}")
    suspend fun updateDestination(@Path("destID") destID: String, @Body destination: DestinationRequest): Response<DestinationResponse>

    /**
     * endpoint_type is a required query string here, and the Unit response leaves only the status
     * code to check.
     */
    @DELETE("api/v1/subscription/destination/app/{destID}")
    suspend fun deleteDestination(@Path("destID") destID: String, @Query("endpoint_type") endpointType: String): Response<Unit>

    /**
     * The body type is nullable, so callers must handle a null body even when the status is
     * successful.
     */
    @POST("/api/v2/provisioning/client")
    suspend fun fetchProvisionedBrokersWithV2Provisioning(
        @Body requestBody: AuthorizationRequestModel,
        @Header("Authorization") authorization: String
    ): Response<AuthorizationResponseModel?>

    @GET("/api/v2/system/{logical_system_id}/processor")
    suspend fun fetchV2SystemProcessors(
        @Path("logical_system_id") logicalSystemId: String,
        @Header("Authorization") authorization: String
    ): Response<ProcessorOuterResponseModel>

    /**
     * Retrofit leaves null query arguments out of the URL, so only the filters that are set get
     * sent. Because authorization follows the defaulted parameters, callers who skip them must
     * pass it by name.
     */
    @GET("/api/v2/place/{place_id}/system")
    suspend fun fetchV2Systems(
        @Path("place_id") placeId: String,
        @Query("is_deployed") isDeployed: Boolean? = null,
        @Query("has_unactivated_processors") hasUnactivatedProcessors: Boolean? = null,
        @Query("continuation_token") continuationToken: String? = null,
        @Header("Authorization") authorization: String
    ): Response<PlaceSystemOuterResponseModel>

    /**
     * The Unit response carries no body, so only the status code shows whether the rename
     * succeeded.
     */
    @PATCH("/api/v2/system/{logical_system_id}")
    suspend fun updateV2SystemName(
        @Path("logical_system_id") logicalSystemId: String,
        @Header("Authorization") authorization: String,
        @Body requestBody: SystemRenameRequest
    ): Response<Unit>
}
