/*
 * Wraps a paged response, made of a header and an optional body holding a list, and links each
 * page to the next through a suspend pager function. The list constructor builds that chain in
 * memory and can end it with an error. allPages follows pager from this page until it is null and
 * emits each page's list. flatten gathers those lists into one. map converts only the current page
 * and defers the remaining pages behind a wrapped pager.
 */
package com.dradalor.unifiedbackend.leap.common.response

import com.dradalor.unifiedbackend.data.PagedDataModel
import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LeapPagedResponse<T: LeapResponseBody<List<Model>>, Model>(
    @SerialName("Header") val header: LeapResponseHeader,
    @SerialName("Body") internal val body: T? = null
) {
    // Loads the next page; null when this is the last page
    @Transient
    var pager: (suspend () -> Result<LeapPagedResponse<T, Model>>)? = null

    constructor(url: String, statusCode: LeapSuccessStatusCode, body: T? = null) : this(LeapResponseHeader(LeapResponseUrl(url), statusCode), body)

    /**
     * bodies.first() throws on an empty list, so at least one body is required; with three bodies,
     * the first stays here, two pages are built, this.pager yields pages[0], pages[0] yields
     * pages[1], and pages[1] gets errorPager.
     */
    constructor(url: String, statusCode: LeapSuccessStatusCode, bodies: List<T>, error: LeapError? = null) : this(url, statusCode, bodies.first()) {
        val errorPager: (suspend () -> Result<LeapPagedResponse<T, Model>>)? = error?.let { {
            Result.failure(it)
        } }

        // Chain the remaining bodies as pages; the last page yields the error, if any
        if (bodies.size <= 1) {
            this.pager = errorPager
        } else {
            val pages = bodies.subList(1, bodies.size).map { body ->
                LeapPagedResponse<T, Model>(url, statusCode, body)
            }
            this.pager = { Result.success(pages[0]) }
            for (i in 0 until pages.size - 1) {
                pages[i].pager = { Result.success(pages[i + 1]) }
            }
            pages.last().pager = errorPager
        }
    }

    @Throws(LeapError::class)
    suspend fun allPages(): Flow<List<Model>> = flow {
        var page: LeapPagedResponse<T, Model>? = this@LeapPagedResponse
        while (page != null) {
            // A page with a null body still emits an empty list, so walking continues.
            emit(page.body?.value ?: listOf())
            // getOrThrow rethrows a stored failure, ending the flow after the earlier pages were
            // already emitted.
            page = page.pager?.let { it() }?.getOrThrow()
        }
    }

    suspend fun flatten(): Result<List<Model>> {
        val data = mutableListOf<Model>()
        try {
            allPages().collect { data.addAll(it) }
        } catch (error: LeapError) {
            // Only LeapError becomes a failure, and any partially collected data is dropped; other
            // exceptions propagate.
            return Result.failure(error)
        }
        return Result.success(data)
    }

    companion object {
        suspend fun <T, Model, R> flatMap(firstResponse: Result<LeapPagedResponse<T, Model>>, transform: (List<Model>) -> R): Result<R>
                where T: LeapResponseBody<List<Model>> {
            // mapCatching turns any exception thrown while flattening into a failure; transform
            // runs only on success.
            return firstResponse.mapCatching { response ->
                response.flatten().getOrThrow()
            }.map(transform)
        }
    }

    fun <O> map(transform: (Model) -> O): PagedDataModel<O> {
        // The next page is fetched and converted only when this wrapped pager is invoked.
        val modelPager: (suspend () -> Result<PagedDataModel<O>>)? = pager?.let { pager -> {
            pager().map { response -> response.map(transform) }
        } }
        val list = body?.value?.map(transform) ?: listOf()
        return PagedDataModel(list, modelPager)
    }
}
