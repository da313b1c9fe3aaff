package com.dradalor.unifiedbackend.utility

import kotlinx.datetime.Clock

/**
 * Measures a block of code and returns
 * the amount of time it took.
 */
fun measureTimeMillis(block: () -> Unit): Long {
    val start = Clock.System.now()
    block() // Execute the block for benchmarking
    val end = Clock.System.now()
    // Truncates to whole milliseconds, so blocks under a millisecond report 0.
    return (end - start).inWholeMilliseconds
}
