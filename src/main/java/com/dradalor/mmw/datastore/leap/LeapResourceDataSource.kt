/*
 * Turns resource operations into typed results by sending requests through CommunicationManager's
 * suspending send call with the application context and a timeout. Every method maps the returned
 * Either the same way: a Left error is passed through, and a Right payload is checked against the
 * requested Class before being cast. Single-resource methods expect a response holding exactly one
 * item, while list methods treat a null payload as an empty list. Bulk reads split hrefs into
 * batches and join each batch into one query value, sending the batches one after another.
 */
package com.dradalor.mmw.datastore.leap

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.mmw.business.cachecleaner.ICacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right

class LeapResourceDataSource (
    private val appContext: Context,
    private val communicationManager: CommunicationManager = CommunicationManager.getInstance()
    ) {

    /**
     * single() throws unless the response holds exactly one element, and require throws if the
     * item does not match resultClass; these exceptions propagate to the caller instead of
     * becoming a Left. A null item also fails the check, because isInstance(null) is false.
     */
    private suspend fun <T> sendSingleDefinitionRequest(
        request: LeapRequestResponseModel,
        resultClass: Class<T>,
        timeout: Long
    ): Either<LeapCommunicationError, T> {
        val result = communicationManager.sendCommandSuspending(
            appContext,
            request,
            timeout = timeout
        )

        return when (result) {
            is Either.Left -> Either.Left(result.a)

            is Either.Right -> {
                val response = requireNotNull(result.b) { "Null response" }
                val item = response.single()
                require(resultClass.isInstance(item)) { "Invalid object found in response" }
                Either.Right(item as T)
            }
        }
    }

    /**
     * Create and update share one path, so they differ only in the request the caller builds.
     */
    suspend fun <T> create(
        request: LeapRequestResponseModel,
        resultClass: Class<T>,
        timeout: Long = 10000
    ): Either<LeapCommunicationError, T> {
        return sendSingleDefinitionRequest(request, resultClass, timeout)
    }

    /**
     * Returns null on success and ignores any response payload; a failure comes back as the
     * LeapCommunicationError itself rather than wrapped in an Either.
     */
    suspend fun delete(
        href: String,
        timeout: Long = 10000
    ) : LeapCommunicationError? {
        val request = BaseRequestCreator.getBaseDeleteRequest(href)
        val result = communicationManager.sendCommandSuspending(
            appContext,
            request,
            timeout = timeout
        )

        return when (result) {
            is Either.Left -> result.a
            is Either.Right -> null
        }
    }

    /**
     * Each href is quoted and the quoted hrefs are joined with a pipe: ["a", "b"] becomes "a"|"b"
     * with the quotes kept. An empty list still yields a pair of empty quotes.
     */
    @VisibleForTesting
    fun getBulkReadRequestUrl(baseUrl: String, hrefs: List<String>): String {
        return CommonUtils.concat(
            baseUrl,
            BaseRequestCreator.getCommandQueryParameter(
                "href",
                hrefs.joinToString(prefix = "\"", separator = "\"|\"", postfix = "\"")
            ))
    }

    suspend fun <T> read(
        resourceHrefToRead: String,
        resultClass: Class<T>,
        timeout: Long = 10000
    ): Either<LeapCommunicationError, T> {
        val request = BaseRequestCreator.getBaseReadRequest(resourceHrefToRead)
        val result = communicationManager.sendCommandSuspending(
            appContext,
            request,
            timeout = timeout
        )

        return when (result) {
            is Either.Left -> Either.Left(result.a)

            is Either.Right -> {
                val response = requireNotNull(result.b) { "Null response" }
                // A null item is passed through; a non-null one must match the requested class
                val item = response.single()?.also {
                    require(resultClass.isInstance(it)) { "Invalid object found in response" }
                }
                // The cast is unchecked, so a null item reaches the caller as a Right holding
                // null.
                Either.Right(item as T)
            }
        }
    }

    /**
     * The cleaner is passed to sendCommandSuspending together with the request. A single
     * mismatched element throws for the whole list.
     */
    suspend fun <T> readMultiple(
        url: String,
        resultClass: Class<T>,
        cleaner: ICacheCleaner<*>? = null,
        timeout: Long = 10000
    ): Either<LeapCommunicationError, List<T>> {
        val request = BaseRequestCreator.getBaseReadRequest(url)
        val result = communicationManager.sendCommandSuspending(
            appContext,
            request,
            cleaner,
            timeout
        )

        return when (result) {
            is Either.Left -> Either.Left(result.a)

            is Either.Right -> Either.Right(
                result.b
                    ?.map { anObject ->
                        require(resultClass.isInstance(anObject)) { "Invalid object found in response list" }
                        anObject as T
                    }
                    ?: emptyList()
            )
        }
    }

    /**
     * With the default limit of 20, 45 hrefs become batches of 20, 20 and 5, sent as three
     * sequential requests. An empty href list sends nothing and yields an empty Right. A limit of
     * zero or less makes chunked throw.
     */
    suspend fun <T> readMultipleInBatches(
        resourceBaseUrl: String,
        resourceHrefs: List<String>,
        limit: Int = BULK_READ_LIMIT,
        resultClass: Class<T>,
        cleaner: ICacheCleaner<*>? = null,
        timeout: Long = 10000
    ): Either<LeapCommunicationError, List<T>> {
        val localResults = mutableListOf<T>()

        // Every batch is requested; only the last error encountered is reported
        var errorEncountered: LeapCommunicationError? = null
        resourceHrefs.chunked(limit).forEach { hrefBatch ->
            val request = BaseRequestCreator.getBaseReadRequest(getBulkReadRequestUrl(resourceBaseUrl, hrefBatch))
            val result = communicationManager.sendCommandSuspending(
                appContext,
                request,
                cleaner,
                timeout
            )

            // The Either built here matters only for its Left side, which mapLeft records. The
            // Right branch only appends the batch's items to localResults.
            when (result) {
                is Either.Left -> Either.Left(result.a)

                is Either.Right -> Either.Right(
                    localResults.addAll(
                        result.b
                            ?.map { anObject ->
                                require(resultClass.isInstance(anObject)) { "Invalid object found in response list" }
                                anObject as T
                            }
                            ?: emptyList()
                    )
                )
            }.mapLeft { leftResult ->
                errorEncountered = leftResult
            }
        }
        // If any batch failed, the items gathered from the successful batches are dropped and only
        // the error is returned.
        return errorEncountered?.let {
            Either.Left(it)
        }?: Either.Right(localResults)
    }

    suspend fun <T> update(
        request: LeapRequestResponseModel,
        resultClass: Class<T>,
        timeout: Long = 10000
    ): Either<LeapCommunicationError, T> {
        return sendSingleDefinitionRequest(request, resultClass, timeout)
    }

    private companion object {
        private const val BULK_READ_LIMIT = 20
    }
}
