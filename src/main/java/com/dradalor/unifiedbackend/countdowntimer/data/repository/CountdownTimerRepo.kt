/*
 * Keeps a local cache of countdown timers in front of a remote data source and publishes the
 * cached list through a state flow. The get methods consult the cache first and call the data
 * source only on a miss. Any timer returned by create, get or update is stored in the cache, and
 * delete removes its timer only after the remote delete succeeds. After create, get, update, a
 * successful delete or a successful getAll fetch, the cache's whole list is emitted on the flow.
 * For create, get and update this happens even when the call failed.
 */
package com.dradalor.unifiedbackend.countdowntimer.data.repository

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.leapdatasource.ICountdownTimerLeapDataSource
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.CountdownTimerCreate
import com.dradalor.leap.common.model.CountdownTimerUpdate
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.countdowntimer.data.cache.ICountdownTimerCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration

class CountdownTimerRepo(
    private val leapDataSource: ICountdownTimerLeapDataSource,
    private val cache: ICountdownTimerCache
) : ICountdownTimerRepo {
    override suspend fun create(
        associatedZoneHref: ZoneHref, timerTimeout: Duration
    ): Result<CountdownTimer> {

        // A successful call whose body holds no timer is turned into a failure, so create never
        // returns a null timer.
        val result: Result<CountdownTimer> = leapDataSource.create(
            CountdowntimerUrl, CountdownTimerCreateBody(
                CountdownTimer = CountdownTimerCreate(
                    timerTimeout, AssociatedZone = LeapResource(associatedZoneHref)
                )
            )
        ).fold(onSuccess = { response: LeapResponse<OneCountdownTimerDefinition, CountdownTimer> ->
            val countdownTimer = response.body?.value
            if (countdownTimer != null) {
                cache.add(countdownTimer)
                return@fold Result.success(countdownTimer)
            } else
                return@fold Result.failure(Throwable("Got null Countdown timer in create response"))

        }, onFailure = {
            Result.failure(it)
        })
        // This runs whether create succeeded or failed. cache.getAll() may return null, and that
        // null is emitted as it is.
        cache.getAll().let { flow.emit(it) }
        return result
    }

    override suspend fun getAll(): Result<List<CountdownTimer>> {
        // Only null counts as a miss. Any list the cache returns, even an empty one, is returned
        // without contacting the data source or emitting.
        val cachedRes = cache.getAll()
        if(cachedRes != null)
            return Result.success(cachedRes)

        val res = leapDataSource.read(CountdowntimerUrl).flatten()
        // A null here means the fetch failed, so nothing is cached, the flow is not emitted and
        // the failure is passed back.
        val cTimers = res.getOrNull()
        if (cTimers != null) {
            cache.addAll(cTimers)
            // The cache's merged list is emitted, while the caller receives the fetched list in
            // res.
            cache.getAll().let { flow.emit(it) }
        }
        return res
    }

    override suspend fun get(associatedZoneHref: ZoneHref): Result<CountdownTimer?> {
        // The lookup is by zone. A cached hit skips the remote read and emits nothing.
        val cachedRes = cache.get(associatedZoneHref)
        if(cachedRes != null)
            return Result.success(cachedRes)

        val result: Result<CountdownTimer?> =
            leapDataSource.read(associatedZoneHref.countdowntimer).fold(onSuccess = { response: LeapResponse<OneCountdownTimerDefinition, CountdownTimer> ->
                val countdownTimer = response.body?.value
                if (countdownTimer != null) {
                    cache.add(countdownTimer)
                    return@fold Result.success(countdownTimer)
                } else
                    return@fold Result.failure(Throwable("Got null Countdown timer in response"))

            }, onFailure = {
                // A timer that does not exist is reported as a successful null result
                if(it is LeapExceptionResponse && it.Header?.StatusCode==LeapExceptionStatusCode.NotFound)
                    Result.success(null)
                else
                    Result.failure(it)
            })
        // Emitted after a found timer, a not-found result and a failure alike.
        cache.getAll().let { flow.emit(it) }
        return result
    }

    override suspend fun update(
        countdownTimerHref: CountdownTimerHref, timerTimeout: Duration
    ): Result<CountdownTimer> {

        val result: Result<CountdownTimer> = leapDataSource.update(
            countdownTimerHref, CountdownTimerUpdateBody(
                CountdownTimer = CountdownTimerUpdate(
                    timerTimeout
                )
            )
        ).fold(onSuccess = { response: LeapResponse<OneCountdownTimerDefinition, CountdownTimer> ->
            val countdownTimer: CountdownTimer? = response.body?.value
            if (countdownTimer != null) {
                // The timer from the response is cached, not the requested timeout, so the cache
                // holds what the server returned.
                cache.add(countdownTimer)
                return@fold Result.success(countdownTimer)
            } else
                return@fold Result.failure(Throwable("Received null countdown timer in update response"))
        }, onFailure = {
            Result.failure(it)
        })
        cache.getAll().let { flow.emit(it) }
        return result
    }

    override suspend fun delete(href: CountdownTimerHref): Result<Unit> {
        leapDataSource.delete(href).onSuccess {
            cache.remove(href)
        }.onFailure {
            // This return leaves delete itself, not just the lambda, so a failed delete leaves the
            // cache unchanged and skips the emission.
            return Result.failure(it)
        }
        cache.getAll().let { flow.emit(it) }
        return Result.success(Unit)
    }

    /**
     * Holds null until the first emission, and it can become null again whenever cache.getAll()
     * returns null.
     */
    private val mFlow = MutableStateFlow<List<CountdownTimer>?>(null)
    override val flow: MutableStateFlow<List<CountdownTimer>?>
        get() = mFlow
}
