package com.dradalor.sharedutils.helper

import androidx.annotation.VisibleForTesting

/**
 * Asserts that the Either has a [Either.Left] value
 * Returns an instance of the [Either.Left] value
 */
@VisibleForTesting
fun <A, B> Either<A, B>.assertLeft(): A {
    // A wrong side throws AssertionError, which fails the calling test.
    return when (this) {
        is Either.Left -> a
        is Either.Right -> throw AssertionError("Got a right value but expected left")
    }
}

/**
 * Asserts that the Either has a [Either.Right] value
 * Returns an instance of the [Either.Right] value
 */
@VisibleForTesting
fun <A, B> Either<A, B>.assertRight(): B {
    // The message includes the left value to show what failed.
    return when (this) {
        is Either.Right -> b
        is Either.Left -> throw AssertionError("Expected a right value but got a left value of $a")
    }
}
