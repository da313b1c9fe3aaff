/*
 * Declares device operations: list reads, commands posted to processor URLs, creation, deletion of
 * a discovery session and a heard-status channel. Requests are suspending calls that return
 * Result-wrapped responses. The heard status is also exposed as a non-suspending Flow, and the
 * Flow and the subscribe call take the same DeviceStatusDeviceHeardUrl type.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapDeviceBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.url.DeviceCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceCreateUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHrefCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceStatusDeviceHeardUrl
import com.dradalor.unifiedbackend.leap.common.url.IDeviceStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListUrl

import kotlinx.coroutines.flow.Flow

/**
 * Several methods share the names read and create, and Kotlin resolves each call at compile time
 * from the static url type. The url class alone therefore decides which request is made and which
 * response model comes back.
 */
interface IDeviceLeapDataSource {
    /**
     * Retrieves a list of all devices
     */
    suspend fun read(url: MasterDeviceListUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>>

    /**
     * Retrieves a list of all devices including their expanded status
     */
    suspend fun read(url: MasterDeviceListStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>>

    /**
     * Sends an identify command to the device command processor.
     */
    suspend fun create(url: DeviceCommandProcessorUrl, body: LeapIdentifyCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>>

    /**
     * Sends an assignment command to the device href command processor.
     */
    suspend fun create(url: DeviceHrefCommandProcessorUrl, body: LeapAssignmentCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>>

    /**
     * Deletes the given device discovery session.
     */
    suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<LeapNoResponseBody, Unit>>

    /**
     * Creates a device from the given body.
     */
    suspend fun create(url: DeviceCreateUrl, body: LeapDeviceBody): Result<LeapResponse<OneDeviceDefinition, LeapDeviceModel>>

    /**
     * @return: Subscribe to receive the latest heard value for the specified device.
     */
    fun subscription(url: DeviceStatusDeviceHeardUrl): Flow<LeapDeviceStatusDeviceHeardModel>

    /**
     * Suspending counterpart to subscription for the same URL type. Its Result carries no model,
     * so within this interface LeapDeviceStatusDeviceHeardModel values are exposed only by the
     * Flow from subscription.
     */
    suspend fun subscribe(url: DeviceStatusDeviceHeardUrl): Result<LeapResponse<LeapNoResponseBody, Unit>>

    /**
     * Unlike the list reads, this read declares LeapNoResponseBody and a Unit model, so a
     * successful Result carries no decoded device status.
     */
    suspend fun read(url: IDeviceStatusUrl): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
