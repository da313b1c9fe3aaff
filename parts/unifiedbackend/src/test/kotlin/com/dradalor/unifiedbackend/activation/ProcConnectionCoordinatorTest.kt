/*
 * Checks attemptConnectionOnSoftReboot using a fake whose connect takes 100 ms of virtual time and
 * fails a set number of times. The expected calls and clock show the sequence: cleanUp, a first
 * wait, then connects with a disconnect after each failure until one succeeds or the attempt
 * window closes. A second wait follows only after success. The arguments are, in order, the first
 * wait, the wait after success and the attempt window.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.procactivation.IProcConnectionUseCase
import com.dradalor.unifiedbackend.activation.procactivation.ProcConnectionCoordinator
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reconnecting to a processor after its soft reboot (virtual time). */
class ProcConnectionCoordinatorTest {
    /**
     * A connect succeeds once the count of connects exceeds failures, so failures = 2 succeeds on
     * the third connect.
     */
    private class Connection(private val failures: Int) : IProcConnectionUseCase {
        val calls = mutableListOf<String>()
        override suspend fun connect(): Boolean {
            delay(100)
            calls += "connect"
            // Counting only connect entries keeps disconnect and cleanUp from counting as
            // attempts.
            return calls.count { it == "connect" } > failures
        }
        override fun disconnect() { calls += "disconnect" }
        override fun cleanUp() { calls += "cleanUp" }
    }

    @Test
    fun afterTheRebootWaitItRetriesUntilConnectedThenWaits() = runTest {
        val connection = Connection(failures = 2)

        val result = ProcConnectionCoordinator(connection).attemptConnectionOnSoftReboot(5_000, 1_000, 10_000)

        assertTrue(result.isSuccess)
        assertEquals(listOf("cleanUp", "connect", "disconnect", "connect", "disconnect", "connect"), connection.calls)
        // 5000 before the first attempt, three connects of 100 each, then 1000 after success; the
        // retries add no pause of their own.
        assertEquals(5_000L + 300 + 1_000, currentTime)
    }

    @Test
    fun aConnectionLateInTheAttemptTimeStillSucceedsAfterTheWait() = runTest {
        val connection = Connection(failures = 18)

        val result = ProcConnectionCoordinator(connection).attemptConnectionOnSoftReboot(5_000, 1_000, 2_000)

        assertTrue(result.isSuccess)
        assertEquals("connect", connection.calls.last())
        // Nineteen connects of 100 each end at 1900, inside the 2000 window, so the wait after
        // success still runs.
        assertEquals(5_000L + 1_900 + 1_000, currentTime)
    }

    @Test
    fun noConnectionWithinTheAttemptTimeFailsAndDisconnects() = runTest {
        val connection = Connection(failures = Int.MAX_VALUE)

        val result = ProcConnectionCoordinator(connection).attemptConnectionOnSoftReboot(5_000, 1_000, 2_000)

        assertTrue(result.exceptionOrNull() is TimeoutCancellationException)
        assertEquals("disconnect", connection.calls.last())
        // The clock stops where the window closes, 5000 + 2000; no wait follows a timeout.
        assertEquals(7_000L, currentTime)
    }
}
