/*
 * Supplies an Android Network by blocking for up to the given timeout, and declares that it may
 * throw timeout, interrupt or execution exceptions.
 */
package com.dradalor.bridgesetup.helper

import android.net.Network
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

interface NetworkProvider {
    @Throws(
        TimeoutException::class,
        InterruptedException::class,
        ExecutionException::class
    )
    fun blockingGet(timeout: Long): Network
}
