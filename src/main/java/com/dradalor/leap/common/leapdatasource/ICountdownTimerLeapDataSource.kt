/*
 * Declares countdown timer operations keyed by URL type. The collection URL serves both a paged
 * read and creation, while the timer href serves update and deletion. Create, update and the
 * zone-based read each return a single timer definition with its model.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer

interface ICountdownTimerLeapDataSource : IConnectionDataSource {
    suspend fun read(url: CountdowntimerUrl): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>
    /**
     * Deletion is typed with no body, so only the Result's success or failure is available.
     */
    suspend fun delete(url: CountdownTimerHref): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun create(url: CountdowntimerUrl, body: CountdownTimerCreateBody): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
    /**
     * Reading through a zone returns a single timer rather than a page, unlike the collection read
     * above.
     */
    suspend fun read(url: ZoneHrefCountdowntimer,): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
    suspend fun update(url: CountdownTimerHref, body: CountdownTimerUpdateBody): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
}
