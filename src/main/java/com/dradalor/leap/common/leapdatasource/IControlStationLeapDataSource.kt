/*
 * Declares control station reads, creation, update and deletion on top of the connection-state
 * contract. Reads come in two shapes: a paged list tied to an area's associated stations, and a
 * single station addressed by its href. Create and update both return the one-station definition
 * with its model, so a caller receives a station model after writing.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.IControlStationHref

interface IControlStationLeapDataSource : IConnectionDataSource {
    suspend fun read(url: AreaHrefAssociatedcontrolstation,): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>
    suspend fun read(url: ControlStationHref,): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
    /**
     * Deletion takes the IControlStationHref interface type rather than the concrete
     * ControlStationHref used by read and update, and returns no body.
     */
    suspend fun delete(url: IControlStationHref): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun create(url: ControlstationUrl, body: ControlStationCreateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
    suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
}
