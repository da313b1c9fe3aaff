/*
 * Contract for a process with synchronous start and stop entry points.
 */
package com.dradalor.unifiedbackend.common

interface IProcess {
    fun start()
    fun stop()
}
