/*
 * Tests TaskComposer, which runs stages of TimedCallable tasks in order. Each stage receives the
 * list of the previous stage's results, and all final results plus an error flag go to a callback.
 * Step is the test callable: params arrive through setParams before call, and timeout is the
 * per-task limit, 0 by default. The tests run on BACKGROUND_EXECUTOR and block on a queue until
 * the callback fires. They cover timeouts, partial failure, cancellation, injected stages and the
 * suspend wrapper.
 */
package com.dradalor.base

import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspend
import com.dradalor.taskframework.interfaces.ContinuationInjection
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/** A callable that runs [work] on the params it was given. */
class Step(private val timeout: Int = 0, private val work: (List<*>?) -> Any?) : TimedCallable<Any?> {
    /**
     * null until setParams is called, which is why the steps that read it use !!.
     */
    private var params: List<*>? = null
    override fun call(): Any? = work(params)
    override fun getTimeout() = timeout
    override fun setParams(params: List<*>?) {
        this.params = params
    }
}

@RunWith(RobolectricTestRunner::class)
class TaskComposerTest {
    /**
     * Sleeps far beyond its 200 ms timeout, so the timeout fires first.
     */
    private val slow = Step(timeout = 200) { Thread.sleep(10_000) }

    /**
     * Blocks up to 10 s for the completion callback. The !! fails the test if the callback never
     * comes.
     */
    private fun TaskComposer.results(): Pair<List<*>, Boolean> {
        val done = LinkedBlockingQueue<Pair<List<*>, Boolean>>()
        execute({ results, hasErrors -> done.add(results to hasErrors) }, TaskComposer.BACKGROUND_EXECUTOR)
        return done.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun eachStageGetsTheResultsOfTheOneBefore() {
        val composer = TaskComposer(Step { 2 })
            .followInParallel(false, Step { (it!![0] as Int) * 3 }, Step { (it!![0] as Int) + 1 })

        assertEquals(listOf(6, 3) to false, composer.results())
    }

    @Test
    fun aTaskPastItsTimeoutFailsTheChain() {
        val laterStageRan = AtomicBoolean()
        val (results, hasErrors) = TaskComposer(slow).followWith(false, Step { laterStageRan.set(true) }).results()

        assertTrue(hasErrors)
        // The timed-out task's slot holds the TimeoutException, and the next stage does not run.
        assertTrue(results.single() is TimeoutException)
        assertFalse(laterStageRan.get())
    }

    @Test
    fun aStageFailsOnlyWhenAllItsTasksFailUnlessFailuresAreIgnored() {
        val error = IOException("offline")
        val fail = Step { throw error }

        // The boolean is the ignore-failures flag. One success out of two means no error, two
        // failures mean an error, and true hides the error. Failures stay in the results as the
        // thrown exception objects.
        assertEquals(listOf(error, 1) to false, TaskComposer().followInParallel(false, fail, Step { 1 }).results())
        assertEquals(listOf(error, error) to true, TaskComposer().followInParallel(false, fail, fail).results())
        assertEquals(listOf(error, error) to false, TaskComposer().followInParallel(true, fail, fail).results())
    }

    @Test
    fun cancelStopsTheRunningTaskAndTheStagesAfterIt() {
        val started = CountDownLatch(1)
        val laterStageRan = AtomicBoolean()
        val composer = TaskComposer(Step { started.countDown(); Thread.sleep(10_000) })
            .followWith(false, Step { laterStageRan.set(true) })
        val done = LinkedBlockingQueue<List<*>>()
        composer.execute({ results, _ -> done.add(results) }, TaskComposer.BACKGROUND_EXECUTOR)

        // Waits until the task is running before cancelling, so that cancel reaches a running
        // task.
        started.await(10, TimeUnit.SECONDS)
        composer.cancel()

        assertTrue(done.poll(10, TimeUnit.SECONDS)!!.single() is CancellationException)
        assertFalse(laterStageRan.get())
    }

    @Test
    fun anInjectionMakesTheNextStageFromTheResults() {
        val composer = TaskComposer().followInParallel(false, Step { 1 }, Step { 2 })
            .followWith(false, ContinuationInjection<Step> { results -> results.map { r -> Step { (r as Int) * 10 } } })

        assertEquals(listOf(10, 20) to false, composer.results())
    }

    @Test
    fun callSuspendRunsWithTheParamsAndUnwrapsFailures() = runBlocking {
        // callSuspend passes its arguments as the params list, so Step { it } returns [1, "a"]. A
        // thrown IOException comes out as itself, not wrapped.
        assertEquals(listOf(1, "a"), Step { it }.callSuspend(1, "a"))
        assertTrue(runCatching { Step { throw IOException("offline") }.callSuspend() }.exceptionOrNull() is IOException)
    }

    @Test(expected = TimeoutCancellationException::class)
    fun callSuspendGivesUpAfterTheTimeout() = runBlocking<Unit> {
        // The 200 ms timeout is expected to end in kotlinx's TimeoutCancellationException rather
        // than TimeoutException.
        slow.callSuspend()
    }
}
