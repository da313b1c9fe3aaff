/*
 * Filters a stream of partial responses paired with JSON bodies, passing on only those whose
 * partial response matches the expected response type and client tag. Each match is decoded inside
 * manager.leapResult for the URL, first as an exception response, which is thrown, and otherwise
 * as a typed response. The data and meta serializers are looked up at runtime from the given
 * KTypes. Items that do not match emit nothing downstream.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.KType

internal class MultiResponseCollector<T : ResponseBody<M>, M>(
    private val downstream: FlowCollector<Result<LeapResponse<T, M>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val leapUrl: LeapUrl,
    private val dataType: KType,
    private val metaType: KType
) : FlowCollector<Pair<LeapCommunicationManager.PartialResponse, JsonElement>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Pair<LeapCommunicationManager.PartialResponse, JsonElement>) {

        // Stays null unless the item matches, so a non-matching item leaves emit without touching
        // downstream.
        var actual: Pair<LeapCommunicationManager.PartialResponse, JsonElement>? = null
        if (value.first.matches(responseType, clientTag)) {
            actual = value
        }
        if (actual != null) {
            downstream.emit(manager.leapResult(leapUrl.url, responseType) {
                val responseElem: JsonElement = actual!!.second
                // A body that decodes as an exception response is thrown; otherwise it is a regular response.
                try {
                    throw manager.json.decodeFromJsonElement(
                        LeapExceptionResponse.serializer(),
                        responseElem
                    )
                } catch (e: SerializationException) {
                    // Serializers come from the module by the runtime KTypes, so the unchecked
                    // casts hold only if dataType and metaType really describe T and M.
                    manager.json.decodeFromJsonElement(
                        LeapResponse.serializer(
                            manager.json.serializersModule.serializer(dataType) as KSerializer<T>,
                            manager.json.serializersModule.serializer(metaType) as KSerializer<M>
                        ), responseElem
                    )
                }
            })
        }
    }
}
