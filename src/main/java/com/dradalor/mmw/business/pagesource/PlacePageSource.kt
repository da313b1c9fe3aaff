/*
 * Loads one page of places from the design-time cloud. getPageData runs fetchPlaces inside
 * Authenticator.executeCloudApi, which hands the lambda a token and returns a data and status
 * pair. That pair becomes a Page, typed through coerceResult, or one of three PagingError
 * exceptions.
 */
package com.dradalor.mmw.business.pagesource

import com.dradalor.cloudthings.designTime.DesignTimeCloudCommunicator
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.paging.Page
import com.dradalor.mmw.communication.paging.PagingError
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.networkclient.clients.constants.StatusCode

class PlacePageSource(
    private val designTimeCloudCommunicator: DesignTimeCloudCommunicator,
    private val hasDeployedSystems: Boolean? = null,
    private val hasProcessors: Boolean? = null,
) : BaseHttpPageSource<PlaceResponseModel>() {

    override suspend fun getPageData(
        continuationToken: String?,
        pageSize: Int?
    ): Page<PlaceResponseModel> {
        val authenticator = Authenticator()
        return authenticator.executeCloudApi {
            LutLog.d(LOGGER_TAG, "fetching places")
            return@executeCloudApi designTimeCloudCommunicator.fetchPlaces(
                it,
                continuationToken,
                hasDeployedSystems,
                hasProcessors
            )
        }.let { (data, httpException) ->
            when {
                // The continuation token from the response goes into the Page unchanged, so the
                // next call can resume from it.
                data != null -> Page(
                    coerceResult(data.placeResponseModels),
                    data.continuationToken
                )
                httpException != null -> {
                    // A status equal to StatusCode.Unauthorized becomes PageAuthExpiredException,
                    // so callers can tell an expired token apart from other HTTP failures, whose
                    // message starts with the status.
                    if (httpException == StatusCode.Unauthorized.value) {
                        throw PagingError.PageAuthExpiredException("got expired token")
                    } else {
                        throw PagingError.PageLoadingException("$httpException" + "got http exception")
                    }
                }
                else -> throw PagingError.PageTimedOutException("unknown network error")
            }

        }

    }

    override fun coerceResult(result: List<Any?>): List<PlaceResponseModel> {
        // Any null or foreign element throws IllegalArgumentException; after that check
        // filterIsInstance drops nothing, and an empty list gives an empty page.
        require(result.all { it is PlaceResponseModel })

        @Suppress("UNCHECKED_CAST")
        return result.filterIsInstance<PlaceResponseModel>()
    }


}
