/*
 * Tracks coroutine jobs by name and lets callers replace, cancel or wait for them by that name.
 * Reads go straight to a private mutable map, and only reset writes to it. Reset cancels any job
 * already under that name before storing the new one, so one name never holds two live jobs.
 */
package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

typealias JobName = String

interface Jobs : Map<JobName, Job?> {
    fun reset(id: JobName, job: Job? = null)
    fun cancel(vararg jobIds: JobName)
    fun cancelAll()
    suspend fun cancelAndJoin(vararg jobIds: JobName)

    /**
     * Returns true if the job exists and is currently active (still running)
     */
    fun active(jobId: JobName): Boolean

    private class JobsImpl(private val map: MutableMap<JobName, Job?> = mutableMapOf()) : Jobs,
        Map<JobName, Job?> by map {

        override fun active(jobId: JobName) = map[jobId]?.isActive == true

        override fun cancel(vararg jobIds: JobName) = jobIds.forEach { map[it]?.cancel() }

        override fun cancelAll() = map.forEach { it.value?.cancel() }

        /**
         * Cancels and waits for each named job in turn, in the order given, and skips names with
         * no job.
         */
        override suspend fun cancelAndJoin(vararg jobIds: JobName) = jobIds.forEach { map[it]?.cancelAndJoin() }

        override fun reset(id: JobName, job: Job?) {
            cancel(id)
            map[id] = job
        }
    }

    companion object {
        fun create(): Jobs {
            return JobsImpl()
        }
    }
}
