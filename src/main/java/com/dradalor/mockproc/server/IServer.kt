package com.dradalor.mockproc.server

import com.dradalor.mockproc.response.IResponse
import kotlin.text.Regex

/**
 * A protocol for mocking interactions with some server.
 *
 * @param T The object mocked to provide responses.
 * @param REQUEST The object used to pass in requests to be responded to.
 * @param RESPONSE The object produced as a response to a provided request.
 */
interface IServer<T : IResponse, REQUEST, RESPONSE> {
    /**
     * Takes in a [request] to be responded to, and stores it for use.
     *
     * @return True if the [request] was accepted, and will be responded to. False otherwise.
     */
    fun giveRequest(request: REQUEST) : Boolean

    /**
     * Provides a response to a previously provided request.
     */
    fun getResponse() : RESPONSE?

    /**
     * Specifies that any requests matching the given filter criteria should be responded to with the given [with]
     * response object.
     *
     * @param requestFilter The filter criteria (regex).
     * @param with The prepared [IResponse] to respond with.
     */
    fun respondTo(requestFilter: Regex, with: T)
}
