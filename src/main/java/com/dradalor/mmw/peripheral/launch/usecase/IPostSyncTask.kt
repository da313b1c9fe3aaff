/*
 * Contract for one callback, onSyncComplete, taking no arguments and returning nothing.
 */
package com.dradalor.mmw.peripheral.launch.usecase

interface IPostSyncTask {
    fun onSyncComplete()
}
