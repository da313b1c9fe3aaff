/*
 * Reads the network interface through a suspending call and returns nothing.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

interface INetworkInterfaceRepo {
    suspend fun readNetworkInterface()
}
