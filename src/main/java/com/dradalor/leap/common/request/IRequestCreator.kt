/*
 * Declares the factory contract for requests: create and update carry a caller-supplied body,
 * while delete, read and subscribe carry none.
 */
package com.dradalor.leap.common.request

import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.RequestBody
import com.dradalor.leap.common.url.base.LeapUrl

interface IRequestCreator {
    fun <T : RequestBody> createRequest(url: LeapUrl, body: T): Request<T>

    fun <T : RequestBody> updateRequest(url: LeapUrl, body: T): Request<T>

    /**
     * Body-less methods fix the type parameter to NoRequestBody.
     */
    fun deleteRequest(url: LeapUrl): Request<NoRequestBody>

    fun readRequest(url: LeapUrl): Request<NoRequestBody>

    fun subscribeRequest(url: LeapUrl): Request<NoRequestBody>
}
