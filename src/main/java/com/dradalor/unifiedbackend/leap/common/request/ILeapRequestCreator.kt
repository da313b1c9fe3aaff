/*
 * Declares the factory contract for building LeapRequest messages, one method per request kind;
 * create and update carry a caller-supplied body, while delete, read and subscribe carry none.
 */
package com.dradalor.unifiedbackend.leap.common.request

import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

interface ILeapRequestCreator {
    fun <T : LeapRequestBody> createRequest(url: LeapUrl, body: T): LeapRequest<T>
    fun deleteRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody>
    fun readRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody>
    fun subscribeRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody>
    fun <T : LeapRequestBody> updateRequest(url: LeapUrl, body: T): LeapRequest<T>
}
