/*
 * Builds LEAP request models for one resource type T: each public or protected method picks a
 * communique type and a URL, then hands off to one of two private request overloads. The
 * two-argument overload only wraps the URL in a LeapHeaderModel. The five-argument overload calls
 * it and then fills body with the serialized model under one key. Subclasses supply baseUrl, the
 * body key and T's serializer, and the create and read-multiple calls add baseUrl after an
 * optional parent href.
 */
package com.dradalor.kmmleap.base.requestcreator

import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.ILeapCommandModel

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject

abstract class BaseLeapRequestCreator<T : LeapHrefModel>(
    val baseUrl: String,
    val bodyNode: String,
    serializer: SerializationStrategy<T>
) {
    protected open fun subscribeRequest(
        url: String
    ): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.SubscribeRequest, url)
    }

    protected open fun unsubscribeRequest(
        url: String
    ): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.UnsubscribeRequest, url)
    }

    /**
     * Commands go to the given url plus "/commandprocessor" under the "Command" key, encoded with
     * the caller's serializer rather than the class's T serializer; for example "/zone/1" becomes
     * "/zone/1/commandprocessor".
     */
    protected open fun <C : ILeapCommandModel> createCommandRequest(
        url: String,
        commandModel: C,
        serializer: SerializationStrategy<C>
    ): LeapRequestResponseModel {
        return request(
            LeapCommuniqueTypeEnum.CreateRequest,
            "$url/commandprocessor",
            "Command",
            commandModel,
            serializer,
        )
    }

    /**
     * The constructor argument is exposed here, and createRequest and updateRequest encode with
     * it.
     */
    val serializer: SerializationStrategy<T> = serializer

    // Create with optionally providing a parent meaning this item is nested under another item.
    fun createRequest(parentHref: String?, model: T): LeapRequestResponseModel {
        // parentHref is joined straight to baseUrl with no separator added: parent "/area/3" with
        // baseUrl "/zone" gives "/area/3/zone", and a null parent gives just "/zone".
        return request(
            LeapCommuniqueTypeEnum.CreateRequest,
            parentHref?.plus(baseUrl) ?: baseUrl,
            bodyNode,
            model,
            serializer
        )
    }

    // Read Only One
    fun readOneRequest(
        href: String
    ): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.ReadRequest, href)
    }

    // Read multiple with optionally providing a parent meaning this item is nested under another item.
    fun readMultipleRequest(parentUrl: String?): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.ReadRequest, parentUrl?.plus(baseUrl) ?: baseUrl)
    }

    // Update
    fun updateRequest(model: T): LeapRequestResponseModel {
        // requireNotNull throws IllegalArgumentException when the model has no href, so the update
        // fails before any request model is built.
        return request(
            LeapCommuniqueTypeEnum.UpdateRequest,
            requireNotNull(model.href),
            bodyNode,
            model,
            serializer
        )
    }

    // Delete
    open fun deleteRequest(href: String): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.DeleteRequest, href)
    }

    private fun readRequest(url: String): LeapRequestResponseModel {
        return request(LeapCommuniqueTypeEnum.ReadRequest, url)
    }

    private fun request(
        communiqueType: LeapCommuniqueTypeEnum,
        url: String
    ): LeapRequestResponseModel {
        return LeapRequestResponseModel(
            communiqueType, LeapHeaderModel(url)
        )
    }

    private fun <K> request(
        communiqueType: LeapCommuniqueTypeEnum,
        url: String,
        node: String,
        model: K,
        serializer: SerializationStrategy<K>,
    ): LeapRequestResponseModel {
        // apply changes the header-only model returned by the other overload, so the instance that
        // gets the body is the one returned.
        return request(communiqueType, url).apply {
            // The body is a one-key object; with bodyNode "Zone" it becomes {"Zone": <encoded
            // model>}, using the default Json configuration.
            body = buildJsonObject {
                put(
                    node,
                    Json.encodeToJsonElement(serializer, model)
                )
            }
        }
    }
}
