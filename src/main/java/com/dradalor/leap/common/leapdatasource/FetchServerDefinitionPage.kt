/*
 * Requests one page of server definitions and returns it as a paged response whose pager can fetch
 * the next page. The request is encoded to JSON and sent through sendJson with the caller's page
 * info. The reply is first tried as an error body and otherwise decoded as the page. Unless one
 * page is assumed, the reply's continuation token decides what the pager does: no token ends
 * paging, a token already used gives a pager that fails, and a new token gives a pager that calls
 * the supplied pager.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun LeapCommunicationManager.fetchServerDefinitionPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>>
): LeapPagedResponse<MultipleServerDefinition, ServerModel>
{
    val leapRequest = json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    val (responseMessage, responseJson) = sendJson(
        messageJson = leapRequest,
        type = request.communiqueType,
        url = request.header.url,
        timeout = timeout,
        pageInfo =  pageInfo,
        postProcessor = nativePostProcessor
    )
    try
    {
        // A reply that decodes as LeapExceptionResponse is thrown to the caller; only a failed
        // decode reaches the page branch below.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    }
    catch (ex: SerializationException)
    {
        val response: LeapPagedResponse<MultipleServerDefinition, ServerModel> = json
            .decodeFromJsonElement(responseJson)

        if (!assumeOnePage)
        {
            val responseToken = responseMessage.header.paging?.continuationToken
            if (responseToken != null)
            {
                // Example: previousTokens {"a"} with current token "b" gives {"a","b"}; on a first
                // page with no current token the set is just previousTokens.
                val usedTokens: Set<String> =
                    pageInfo.continuationToken?.let { pageInfo.previousTokens + it }
                        ?: pageInfo.previousTokens
                // If the server returns "a" or "b" again, following it would request the same
                // pages over and over.
                if (usedTokens.contains(responseToken))
                {
                    val unrecoverableException =
                        LeapUnrecoverableError(
                            cause = Throwable(
                                "server error! paging loop: $responseToken"
                            )

                        )
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $unrecoverableException")
                    // pass result from error callback
                    response.pager = { Result.failure(unrecoverableException) }
                }
                else
                {
                    // Nothing is fetched until the caller invokes the pager; a reply token "c"
                    // then requests PageInfo("c", {"a","b"}).
                    response.pager = {
                        pager(PageInfo(continuationToken = responseToken, previousTokens = usedTokens))
                    }
                }
            }
            else
            {
                // A null pager marks this as the last page.
                response.pager = null
            }
        }

        return response
    }
}
