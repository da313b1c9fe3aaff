/*
 * Requests one page of system-away definitions, the same way as the server-definition fetch. The
 * encoded request goes out through sendJson, and the reply is thrown if it parses as an error
 * body, or else decoded as the page. When paging is enabled, the pager is set from the reply's
 * continuation token. A missing token ends paging. A token seen earlier in the chain yields a
 * pager that always fails. A fresh token yields a pager that asks the supplied pager for the next
 * page with the token history extended.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun LeapCommunicationManager.fetchSystemAwayPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>>
): LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>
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
        // Success here means the server sent an error; a SerializationException is the normal path
        // for a data reply.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    }
    catch (ex: SerializationException)
    {
        val response: LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel> = json
            .decodeFromJsonElement(responseJson)

        if (!assumeOnePage)
        {
            val responseToken = responseMessage.header.paging?.continuationToken
            if (responseToken != null)
            {
                // The history includes the token that fetched this page, so a server echoing it
                // back is caught. For example, tokens {"x"} plus current "y" give {"x","y"}.
                val usedTokens: Set<String> =
                    pageInfo.continuationToken?.let { pageInfo.previousTokens + it }
                        ?: pageInfo.previousTokens
                if (usedTokens.contains(responseToken))
                {
                    // Logged once here. Invoking the pager then returns this error as a failure
                    // instead of throwing.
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
                    // The lambda captures responseToken and usedTokens, so each page carries its
                    // own history into the next request.
                    response.pager = {
                        pager(PageInfo(continuationToken = responseToken, previousTokens = usedTokens))
                    }
                }
            }
            else
            {
                response.pager = null
            }
        }

        return response
    }
}
