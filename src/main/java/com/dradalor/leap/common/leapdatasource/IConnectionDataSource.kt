/*
 * Base contract for every data source here, exposing connection state as a StateFlow.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState

import kotlinx.coroutines.flow.StateFlow

interface IConnectionDataSource {
    fun connectionState(): StateFlow<ConnectionState>
}
