package com.dradalor.leap.common.response

import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.datamodel.PagedDataModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.reduce
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LeapPagedResponse<out T : ResponseBody<List<Model>>?, Model>(
    @SerialName("Header")
    val header: ResponseHeader,
    @SerialName("Body")
    val body: T? = null
) {
    constructor(url: String, statusCode: LeapSuccessStatusCode, body: T? = null) : this(ResponseHeader(ResponseUrl(url), statusCode), body)
    constructor(
        url: String,
        statusCode: LeapSuccessStatusCode,
        bodies: List<@UnsafeVariance T?>,
        error: LeapError? = null,
        onFinishPaging: (() -> Unit)? = null
    ) : this(url, statusCode, bodies.first()) {
        // Paging past the last page when there is an error still fires onFinishPaging, then fails
        // with that error.
        val errorPager = error?.let { suspend { onFinishPaging?.invoke(); Result.failure<LeapPagedResponse<T, Model>>(it) } }
        // Calling onFinishPaging here ensures we never reach the end of the pages without knowing the response has finished.
        // This is only valid if there is no error and no page afterwards -- if there is no page afterwards, this
        // page is always the last page.
        if (bodies.size <= 1 && error == null) {
            onFinishPaging?.invoke()
        }

        // For three bodies the pages are this, then two new pages. An empty bodies list makes
        // first() throw.
        val pages = listOf(this@LeapPagedResponse) + bodies.drop(1).map { LeapPagedResponse(url, statusCode, it) }
        pages.forEachIndexed { ix, page ->
            if (ix == pages.lastIndex) {
                // The last page gets the error pager, or null when there is no error, which ends
                // paging.
                page.pager = errorPager
                return@forEachIndexed
            }
            // Same as above, we use onFinishPaging on the 2nd to last page before kicking off the last page. This also will
            // not happen if there is er error. If there is an error, we finish when the error pager is triggered
            page.pager = { if (error == null && ix == pages.lastIndex - 1) onFinishPaging?.invoke(); Result.success(pages[ix + 1]) }
        }
    }

    /**
     * Not serialized, so a decoded response has no further pages.
     */
    @Transient
    var pager: (suspend () -> Result<LeapPagedResponse<@UnsafeVariance T, Model>>)? = null

    @Throws(CancellationException::class, LeapError::class)
    suspend fun allPages(): Flow<List<Model>> {
        var currentPage: LeapPagedResponse<T, Model>? = this@LeapPagedResponse
        return flow {
            currentPage ?: return@flow
            emit(currentPage?.body?.value.orEmpty())
            while (currentPage != null) {
                // getOrThrow rethrows the stored error; a null pager or null page ends the flow.
                currentPage = currentPage?.pager?.invoke()?.getOrThrow()
                currentPage ?: return@flow
                emit(currentPage?.body?.value.orEmpty())
            }
        }
    }

    suspend fun flatten(): Result<List<Model>> {
        val out = mutableListOf<Model>()
        return try {
            allPages().collect { out.addAll(it) }
            Result.success(out)
        } catch (e: LeapError) {
            Result.failure(e)
        }
    }

    fun <O> map(transform: (Model) -> O): PagedDataModel<O> {
        val nextPager = pager?.let { pager ->
            suspend {
                pager().fold({ Result.success(it.map(transform)) }) { Result.failure(it) }
            }
        }
        return PagedDataModel(body?.value?.map(transform).orEmpty(), nextPager)
    }

    @Throws(LeapError::class)
    suspend fun partialPages(): Pair<List<Model>, Throwable?> {
        var pagingError: Throwable? = null
        val models = allPages()
            .catch {
                pagingError = it
                emit(emptyList())
            }
            .reduce { acc, value -> acc + value }
        return models to pagingError
    }
}


/**
 * Navigate the entire LeapPagedResponse, retrieving all successive pages
 *
 * @return all results
 */
suspend fun <T : ResponseBody<List<Model>>, Model> Result<LeapPagedResponse<T, Model>>.flatten(): Result<List<Model>> =
    mapCatching { it.flatten().getOrThrow() }
