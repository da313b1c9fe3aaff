/*
 * Declares suspend operations on services: a body-less read by ServiceUrl, an update of one
 * service by its href, a status read and two household reads. Every call returns its outcome
 * inside a Result. Only the account-household read returns a paged response, and the others each
 * return a single LeapResponse.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SonosHouseholdHref

import kotlin.Result
import kotlin.Unit

interface IServiceLeapDataSource : IConnectionDataSource {
    /**
     * Returns NoResponseBody with a Unit model, so the typed result holds no parsed service data;
     * a parsed ServiceModel comes only from the update below.
     */
    suspend fun read(url: ServiceUrl): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun update(
        url: ServiceHref,
        body: ServiceBody
    ): Result<LeapResponse<OneServiceDefinition, ServiceModel>>
    /**
     * Status is read through its own href type, ServiceHrefStatus, which is separate from the
     * ServiceHref used by update.
     */
    suspend fun read(url: ServiceHrefStatus): Result<LeapResponse<OneServiceStatus, ServiceStatus>>
    suspend fun read(url: SonosHouseholdHref): Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>>
    suspend fun read(url: ServiceHrefAccountHousehold): Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>>
}
