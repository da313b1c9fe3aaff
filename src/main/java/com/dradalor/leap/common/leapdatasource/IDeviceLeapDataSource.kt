/*
 * Declares the device data source: status reads and subscriptions, definition reads, deletion,
 * commands and creation, all keyed by URL type. Several overloads share a name, so the static type
 * of the argument selects the call. Three create overloads share DeviceHrefCommandprocessor and
 * differ only by body type. Status and device-heard updates each have a suspending subscribe plus
 * a non-suspending subscription Flow. Responses to cloud provision and unassignment commands are
 * also exposed as Flows of Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl

import kotlinx.coroutines.flow.Flow

interface IDeviceLeapDataSource : IConnectionDataSource {
    /**
     * Paged status read; the same IDeviceStatusUrl type is used by subscribe and subscription
     * below.
     */
    suspend fun read(url: IDeviceStatusUrl): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>
    suspend fun subscribe(url: IDeviceStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Emits whole lists of DeviceStatus, whereas the device-heard subscription emits one model per
     * element.
     */
    fun subscription(url: IDeviceStatusUrl): Flow<List<DeviceStatus>>
    /**
     * There are two deletes, one taking a device href interface and one taking a discovery session
     * href, and both are typed with no response body.
     */
    suspend fun delete(url: IDeviceHref): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: ProjectMasterdevicelistDeviceStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>>
    suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * A single device href returns one definition, while the IDeviceUrl and master device list
     * reads return pages of device models.
     */
    suspend fun read(url: DeviceHref): Result<LeapResponse<OneDeviceDefinition, DeviceModel>>
    suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>
    suspend fun read(url: ProjectMasterdevicelistDevicesUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>
    /**
     * Identify goes to the shared device command processor URL, unlike assignment, unassignment
     * and cloud provision, which target a per-device command processor href.
     */
    suspend fun create(url: DeviceCommandprocessorUrl, body: IdentifyCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun create(url: DeviceHrefCommandprocessor, body: AssignmentCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun create(url: DeviceHrefCommandprocessor, body: UnassignmentCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun subscribe(url: DeviceStatusDeviceheardUrl): Result<LeapResponse<NoResponseBody, Unit>>
    fun subscription(url: DeviceStatusDeviceheardUrl): Flow<DeviceStatusDeviceHeardModel>
    /**
     * Cloud provision shares its URL type with assignment and unassignment, so the body type alone
     * selects this overload.
     */
    suspend fun create(url: DeviceHrefCommandprocessor, body: CloudProvisionCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * This interface has response flows only for cloud provision and unassignment, not for
     * assignment or identify.
     */
    fun createResponsesCloudProvisionCommandBody(url: DeviceHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>>
    fun createResponsesUnassignmentCommandBody(url: DeviceHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>>
    /**
     * There are two creation paths: a general device URL with DeviceBody, and an area device URL
     * with ZoneDeviceCreateBody matching the area data source's signature.
     */
    suspend fun create(url: DeviceUrl, body: DeviceBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>>
    suspend fun create(url: AreaHrefDevice, body: ZoneDeviceCreateBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>>
}
