/*
 * Lifecycle contract with a start and a matching stop.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

interface IProcess {
    fun start()

    fun stop()
}
