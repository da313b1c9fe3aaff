/*
 * Declares one suspending read that returns a Result holding a network interface definition
 * response and a NetworkInterfaceModel for a NetworkInterfaceHref.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.url.NetworkInterfaceHref

import kotlin.Result

interface INetworkInterfaceLeapDataSource : IConnectionDataSource {

    suspend fun read(
        url: NetworkInterfaceHref,
    ): Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>>
}
