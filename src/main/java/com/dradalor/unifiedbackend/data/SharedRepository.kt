/*
 * Matches outgoing LEAP requests to their asynchronous responses and passes zone status updates to
 * per-zone subscribers. Each request gets a client tag, and a CompletableDeferred is stored under
 * that tag before the serialized request goes to the adapter. onResponseReceived parses each raw
 * response string, completes the waiting deferred by tag, and forwards successful one-zone or
 * multi-zone status payloads to the receiver registered for each zone href. Both maps sit inside
 * IsolateState and are only read or changed through access.
 */
package com.dradalor.unifiedbackend.data

import co.touchlab.stately.isolate.IsolateState
import com.dradalor.unifiedbackend.io.LeapAdapter
import com.dradalor.unifiedbackend.leap.LeapResponseParser
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusBaseModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacRequestCreator
import com.dradalor.unifiedbackend.leap.zone.hvac.LeapHvacStatusUpdate
import com.dradalor.unifiedbackend.leap.zone.requests.LeapZoneStatusUpdate
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleZoneExpandedStatusResponse
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleZoneStatusResponse
import com.dradalor.unifiedbackend.leap.zone.responses.OneZoneStatus
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.randomUUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

open class SharedRepository(private val leapAdapter: LeapAdapter) {

    /**
     * Holds pending requests keyed by client tag. An entry lives from just before sending until a
     * response arrives or the sender's finally block runs, whichever comes first.
     */
    private val resultRegistry: IsolateState<HashMap<String, CompletableDeferred<Response<*>>>> =
        IsolateState { HashMap() }

    /**
     * Holds at most one receiver per zone href, so subscribing again to the same href replaces the
     * earlier receiver.
     */
    private val zoneSubscriptions: IsolateState<HashMap<String, OnLeapUpdateReceiver<LeapZoneStatusBaseModel>>> =
        IsolateState {
            HashMap()
        }

    interface OnLeapUpdateReceiver<T> {
        /*
        * React to a received leap update for a resource (e.g. zone type)
        * */
        fun onUpdateReceived(item: T)
    }

    /**
     * Requests the status of all single and dual set point HVAC zones.
     */
    open suspend fun getAllHvacStatus(): Response<MultipleZoneExpandedStatusResponse> {
        Logger.info("Requested all Hvac statuses")

        val request =
            HvacRequestCreator.getReadAllHvacStatusesRequest(
                ZoneControlType.SingleSetPointHVAC,
                ZoneControlType.DualSetPointHVAC
            )

        val response = sendRequest(request)
        // Null data passes this check, so only non-null mismatches are logged. The response is
        // returned either way.
        if (response is Response.Success && response.data !is MultipleZoneExpandedStatusResponse?) {
            Logger.info("expected: (${MultipleZoneExpandedStatusResponse::class.simpleName}), actual: ${response.data}")
        }
        @Suppress("UNCHECKED_CAST")
        return response as Response<MultipleZoneExpandedStatusResponse>
    }

    /**
     * Do the actual making of a request, only known by the common library. Clients should not access this.
     */
    private suspend inline fun sendRequest(
        requestModel: LeapRequestResponseModel,
        timeoutMS: Long = 10000L,
        clientTag: String = randomUUID()
    ): Response<*> {
        // The tag is set before serializing so the response carries it back, which lets
        // onResponseReceived find the matching deferred.
        requestModel.setClientTag(clientTag)

        val completable = CompletableDeferred<Response<*>>()
        // Registering before sending means a response that arrives quickly still finds an entry to
        // complete.
        resultRegistry.access {
            it[clientTag] = completable
        }


        try {
            val requestString =
                Json.encodeToString(LeapRequestResponseModel.serializer(), requestModel)
            leapAdapter.sendRequest(requestString)

            // If nothing completes the deferred within timeoutMS (10 seconds by default),
            // withTimeout throws TimeoutCancellationException to the caller.
            return withTimeout(timeoutMS) {
                completable.await()
            }
        } finally {
            resultRegistry.access {
                // This runs on success, timeout, cancellation or send failure. The identity check
                // removes only this call's own entry, so a newer registration under the same tag
                // is left in place.
                if (it[clientTag] === completable) it.remove(clientTag)
            }
        }
    }

    open suspend fun updateHvacStatus(
        href: String,
        controlType: ZoneControlType,
        status: LeapHvacStatusUpdate
    ): Response<OneZoneStatus> {
        // Single set point zones get a SingleSetPointHVACStatus, all others a DualSetPointHVACStatus.
        val statusUpdate = when (controlType) {
            ZoneControlType.SingleSetPointHVAC -> {
                LeapZoneStatusUpdate.SingleSetPointHvac(LeapZoneStatusUpdate.SingleSetPointHvac.Status(
                    status.operatingMode, status.operatingStatuses, status.fanMode, status.setPoint))
            }

            else -> {
                LeapZoneStatusUpdate.DualSetPointHvac(LeapZoneStatusUpdate.DualSetPointHvac.Status(
                    status.operatingMode, status.operatingStatuses, status.fanMode, status.heatingSetPoint, status.coolingSetPoint))
            }
        }

        val request = HvacRequestCreator.getUpdateZoneStatusRequest(href, statusUpdate)

        val response = sendRequest(request)
        // Unlike getAllHvacStatus, a success with the wrong payload type throws
        // IllegalStateException instead of being returned.
        if (response is Response.Success && response.data !is OneZoneStatus) {
            throw IllegalStateException("expected: (${OneZoneStatus::class.simpleName}), actual: ${response.data}")
        }
        @Suppress("UNCHECKED_CAST")
        return response as Response<OneZoneStatus>
    }


    internal fun hvacZoneStatusUpdateHelper(zoneStatusModel: LeapZoneStatusBaseModel) {
        // Statuses without a zone href are dropped. The receiver is called inside access, while
        // the subscription map is held.
        zoneStatusModel.zone?.href?.let { href ->
            zoneSubscriptions.access {
                it[href]?.onUpdateReceived(zoneStatusModel)
            }
        }
    }

    internal fun onHvacZoneStatusUpdateReceived(response: OneZoneStatus) {
        hvacZoneStatusUpdateHelper(response.zoneStatus)
    }

    internal fun onHvacZoneStatusesUpdateReceived(response: MultipleZoneStatusResponse) {
        for (zone in response.statuses.filterNotNull()) {
            hvacZoneStatusUpdateHelper(zone)
        }
    }

    fun onResponseReceived(response: String) {
        // A null parse result is ignored entirely.
        LeapResponseParser.parseResponse(response)?.let { result ->
            result.clientTag?.let { clientTag ->
                resultRegistry.access {
                    // If no entry exists for the tag, for example after a timeout, nothing is
                    // completed, but the payload still reaches subscribers below.
                    it[clientTag]?.complete(result)

                    it.remove(clientTag)
                }
            }

            // Every successful zone status reaches subscribers, whether or not a request was
            // waiting for it.
            if (result is Response.Success) {
                when (val data = result.data) {
                    is OneZoneStatus -> {
                            onHvacZoneStatusUpdateReceived(data)
                    }
                    is MultipleZoneStatusResponse -> {
                        onHvacZoneStatusesUpdateReceived(data)
                    }
                    else -> {
                        Logger.debug("No subscription for response of type $data")
                    }
                }
            }
        }
    }

    internal fun subscribe(
        zoneHref: String,
        onLeapUpdateReceiver: OnLeapUpdateReceiver<in LeapZoneStatusBaseModel>
    ) {
        zoneSubscriptions.access {
            // The cast holds because a receiver declared with `in` accepts LeapZoneStatusBaseModel
            // or a supertype, so it can take any zone status.
            @Suppress("UNCHECKED_CAST")
            it[zoneHref] = onLeapUpdateReceiver as OnLeapUpdateReceiver<LeapZoneStatusBaseModel>
        }
    }

    internal fun unsubscribe(zoneHref: String) {
        zoneSubscriptions.access {
            // Removing an href with no subscriber does nothing.
            it.remove(zoneHref)
        }
    }
}
