/*
 * Loads one page of systems for a single place from the Cygnus IoT cloud. getPageData calls
 * fetchV2Systems through Authenticator.executeCloudApi and maps each returned system to a
 * PlaceSystemDataModel, or throws a PagingError when no data comes back.
 */
package com.dradalor.mmw.business.pagesource

import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.paging.Page
import com.dradalor.mmw.communication.paging.PagingError
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.Authenticator

class PlaceSystemPageSource(
    private val cygnusIotCloudCommunicator: CygnusIotCloudCommunicator,
    private val placeId: String,
    private val isDeployed: Boolean,
    private val hasUnactivatedProcessors: Boolean? = null
) : BaseHttpPageSource<PlaceSystemDataModel>() {

    override fun coerceResult(result: List<Any?>): List<PlaceSystemDataModel> {
        // Throws IllegalArgumentException if any element, null included, is not a
        // PlaceSystemDataModel, so the filter below returns the whole list.
        require(result.all { it is PlaceSystemDataModel })

        @Suppress("UNCHECKED_CAST")
        return result.filterIsInstance<PlaceSystemDataModel>()
    }

    override suspend fun getPageData(
        continuationToken: String?,
        pageSize: Int?
    ): Page<PlaceSystemDataModel> {
        return Authenticator().executeCloudApi {
            LutLog.d(LOGGER_TAG, "fetching systems for place id: $placeId")
            // The token from executeCloudApi goes out with a "Bearer " prefix; isDeployed is
            // always sent, while a null hasUnactivatedProcessors is forwarded as null.
            return@executeCloudApi cygnusIotCloudCommunicator.fetchV2Systems(
                placeId,
                isDeployed = isDeployed,
                hasUnactivatedProcessors = hasUnactivatedProcessors,
                continuationToken = continuationToken,
                authorization = "Bearer $it"
            )
        }.let { (data, httpException) ->
            when {
                // A null systems list gives an empty page that still carries the continuation
                // token; only name and logicalSystemId are copied, and the third field is left
                // null.
                data != null -> Page(
                    data.systems.orEmpty()
                        .map {
                            PlaceSystemDataModel(
                                it.name,
                                it.logicalSystemId,
                                null
                            )
                        },
                    data.continuationToken
                )
                // Every status code, unauthorized included, becomes PageLoadingException; this
                // source has no separate expired-auth branch.
                httpException != null -> throw PagingError.PageLoadingException("$httpException" + "got http exception")
                else -> throw PagingError.PageTimedOutException("unknown network error")
            }
        }
    }
}
