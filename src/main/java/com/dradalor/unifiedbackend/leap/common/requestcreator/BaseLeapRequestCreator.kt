/*
 * Builds LEAP request messages for one resource type. Each public builder picks a communique type
 * and a URL, then passes them to the private request helpers. Those helpers put the URL in a
 * header model and, when a body is needed, encode the model with a kotlinx serializer under one
 * named JSON node. Create and multi-read requests append baseUrl to an optional parent href, with
 * null treated as empty. Read-one and delete requests use the given href as is, and update throws
 * if its url is null. Subclasses supply baseUrl, bodyNode and the serializer.
 */
package com.dradalor.unifiedbackend.leap.common.requestcreator

import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.ILeapCommandModel

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject

/**
 * Subclasses fix T and its serializer; bodyNode names the JSON key that wraps the serialized model
 * in create and update bodies.
 */
abstract class BaseLeapRequestCreator<T>(
    // the base part of url of the request
    val baseUrl: String,
    // body node property name
    val bodyNode: String,
    serializer: SerializationStrategy<T>
) {
    /**
     * Used for every create and update body of type T, while command requests pass their own
     * serializer instead.
     */
    val serializer: SerializationStrategy<T> = serializer

    /**
     * basic request without body
     */
    private fun request(communiqueType: LeapCommuniqueTypeEnum, url: String): LeapRequestResponseModel {
        // The header carries only the URL and no body is set here, so read, delete, subscribe and
        // unsubscribe messages go out without one.
        return LeapRequestResponseModel(communiqueType, LeapHeaderModel(url))
    }

    /**
     * request with body, the model is serialized under the given node.
     */
    private fun <K> request(
        communiqueType: LeapCommuniqueTypeEnum,
        url: String,
        node: String,
        model: K,
        serializer: SerializationStrategy<K>
    ): LeapRequestResponseModel {
        // Reuses the bodiless builder so header construction lives in one place, then attaches the
        // body to that same object.
        val requestModel = request(communiqueType, url)

        // The body is a single-key object, e.g. node "N" and a model encode to {"N": {...model
        // fields...}}.
        requestModel.body = buildJsonObject {
            put(node, Json.encodeToJsonElement(serializer, model))
        }
        return requestModel
    }

    /**
     * Sends any command model as a CreateRequest to url plus "/commandprocessor", wrapped in a
     * "Command" node and encoded with the caller's serializer rather than T's.
     */
    internal open fun <C : ILeapCommandModel> createCommandRequest(
        url: String,
        commandModel: C,
        serializer: SerializationStrategy<C>
    ): LeapRequestResponseModel {
        return request(
            communiqueType = LeapCommuniqueTypeEnum.CreateRequest,
            url = "$url/commandprocessor",
            node = "Command",
            model = commandModel,
            serializer = serializer,
        )
    }

    /**
     * create request
     */
    fun createRequest(parentHref: String?, model: T): LeapRequestResponseModel {
        // For example, parentHref "/a/1" and baseUrl "/b" give "/a/1/b", and a null parentHref
        // leaves just "/b".
        return request(
            communiqueType = LeapCommuniqueTypeEnum.CreateRequest,
            url = "${parentHref ?: ""}$baseUrl",
            node = bodyNode,
            model = model,
            serializer = serializer
        )
    }

    /**
     * delete request
     */
    open fun deleteRequest(href: String): LeapRequestResponseModel =
        request(
            communiqueType = LeapCommuniqueTypeEnum.DeleteRequest,
            url = href,
        )

    /**
     * make a query statement, value will be put between quote "xxx".
     */
    protected fun getQueryStatement(key: String, value: String): String =
        """?where=$key:"$value""""

    /**
     * read request to a resource.
     */
    fun readMultipleRequest(parentUrl: String?): LeapRequestResponseModel =
        readRequest("${parentUrl ?: ""}$baseUrl")

    /**
     * read request to a resource.
     */
    fun readOneRequest(href: String): LeapRequestResponseModel =
        readRequest(href)

    /**
     * read request to a url.
     */
    protected fun readRequest(url: String): LeapRequestResponseModel =
        request(
            communiqueType = LeapCommuniqueTypeEnum.ReadRequest,
            url = url,
        )

    /**
     * subscribe request
     */
    protected open fun subscribeRequest(url: String): LeapRequestResponseModel =
        request(
            communiqueType = LeapCommuniqueTypeEnum.SubscribeRequest,
            url = url,
        )

    /**
     * unsubscribe request
     */
    protected open fun unsubscribeRequest(url: String): LeapRequestResponseModel =
        request(
            communiqueType = LeapCommuniqueTypeEnum.UnsubscribeRequest,
            url = url,
        )

    /**
     * update request
     */
    fun updateRequest(url: String?, model: T): LeapRequestResponseModel =
        request(
            communiqueType = LeapCommuniqueTypeEnum.UpdateRequest,
            url = requireNotNull(url),
            node = bodyNode,
            model = model,
            serializer = serializer
        )

}
