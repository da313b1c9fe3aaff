/*
 * Contract for responses that render themselves to a single string.
 */
package com.dradalor.mockproc.response

interface IResponse {
    fun serialize(): String
}
