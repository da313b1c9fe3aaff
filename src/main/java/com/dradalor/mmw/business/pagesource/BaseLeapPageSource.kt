/*
 * Loads one page of any result type from a leap request. A subclass supplies the request and the
 * narrowing of the untyped result list. load adds the paging fields, sends the command and turns
 * the response into a Page. Send failures and null responses become PageLoadingException, and
 * missing or malformed data becomes InvalidPageException.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.LeapPagingModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.paging.Page
import com.dradalor.mmw.communication.paging.PageSource
import com.dradalor.mmw.communication.paging.PagingError
import com.dradalor.networkclient.clients.constants.StatusCode

abstract class BaseLeapPageSource<T>
@JvmOverloads
constructor(
    private val context: Context,
    private val communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : PageSource<T> {

    abstract fun getRequest(): LeapRequestResponseModel

    @VisibleForTesting
    fun isNoContentResponse(statusCode: String): Boolean {
        // Two no-content constants are checked, and either one matches. Any other status goes on
        // to result parsing.
        return StatusCode.NoContent.status == statusCode || StatusCode.No_Content.status == statusCode
    }

    abstract fun coerceResult(result: List<*>): List<T>

    override suspend fun load(continuationToken: String?, pageSize: Int?): Page<T> {
        val request = getRequest()

        // The paging header is set only when a token or a size is given, so a call with neither
        // sends the request without paging fields.
        if(continuationToken != null || pageSize != null) {
            request.header.paging = LeapPagingModel(pageSize, continuationToken)
        }

        val response = try {
            communicationManager.sendCommandThrows(context, request)
                    ?: throw NullPointerException("received null response")
        } catch(ex: Exception) {
            throw PagingError.PageLoadingException("Could not load page", ex)
        }

        val isNoContentResponse = isNoContentResponse(response.header.statusCode)

        if(isNoContentResponse) {
            // A no-content reply becomes an empty page with a null token, which ends paging
            // without calling coerceResult.
            return Page(emptyList(), null)
        }

        val pageData = try {
            val resultData = response.result ?: throw NullPointerException("Page has no data")
            coerceResult(resultData)
        } catch(ex: Exception) {
            throw PagingError.InvalidPageException("Invalid page-data", ex)
        }

        // The next token comes from the response's paging header and is null when the server sends
        // none.
        return Page(pageData, response.header.paging?.continuationToken)
    }
}
