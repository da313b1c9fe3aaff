/*
 * Declares Retrofit suspend calls for checking share access, paging through places, listing the
 * access entries of an entity and deleting one of them. Every call sends an Authorization header,
 * and the share calls also name their target entity in the Entity-Href header. Results come back
 * wrapped in Response, so callers read the status code and body themselves instead of catching
 * HTTP errors. To page through places, pass the continuationToken from the previous
 * PlaceResponseItemModel back into fetchPlaces.
 */
package com.dradalor.cloudthings.designTime

import com.dradalor.cloudthings.designTime.datamodels.AccessResponseModel
import com.dradalor.cloudthings.designTime.datamodels.AccessVerificationResponseModel
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseItemModel
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface DesignTimeCloudCommunicator {

    @GET("share/access/verify")
    suspend fun verifyShareAccess(
        @Header("Entity-Href") href: String,
        @Header("Authorization") authorization: String
    ): Response<AccessVerificationResponseModel>

    /**
     * Arguments left null are dropped from the query string, so the defaults send no filters and
     * no token.
     */
    @GET("design/place/filter")
    suspend fun fetchPlaces(
        @Header("Authorization") authorization: String,
        @Query("continuationToken") continuationToken: String? = null,
        @Query("hasDeployedSystems") hasDeployedSystems: Boolean? = null,
        @Query("hasProcessors") hasProcessors: Boolean? = null
    ): Response<PlaceResponseItemModel>

    @GET("share/access")
    suspend fun fetchAccessResponseList(
        @Header("Entity-Href") href: String,
        @Header("Authorization") authorization: String
    ): Response<List<AccessResponseModel>>

    @DELETE("share/access/{access_id}")
    suspend fun removePlace(
        @Header("Entity-Href") href: String,
        @Path("access_id") accessId: String?,
        @Header("Authorization") authorization: String
    ): Response<Unit>
}
