/*
 * Same start and stop contract as IProcess, but both calls suspend and must run in a coroutine.
 */
package com.dradalor.unifiedbackend.common

interface ISuspendableProcess {

    suspend fun start()

    suspend fun stop()

}
