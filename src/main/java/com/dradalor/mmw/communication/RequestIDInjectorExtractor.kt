package com.dradalor.mmw.communication

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel

/**
 * Carries ids in a LEAP message's ClientTag, which the processor echoes in its response: each
 * injected id goes in front of the tag, and each extraction takes the front id off again, so the
 * response's tag is the request's own (e.g. a ClientTagEnum name) once every id is taken off.
 * An id injected last comes off first.
 */
object RequestIDInjectorExtractor {
    private const val SEPARATOR = "|"

    @JvmStatic
    fun injectRequestID(request: LeapRequestResponseModel?, requestID: String) {
        val header = request?.header ?: return
        header.clientTag = requestID + SEPARATOR + (header.clientTag ?: "")
    }

    /**
     * Takes the front id off the message's ClientTag and returns it; null when the tag carries no
     * injected id.
     */
    @JvmStatic
    fun extractFirstRequestID(message: LeapRequestResponseModel?): String? {
        val header = message?.header ?: return null
        val tag = header.clientTag ?: return null
        if (!tag.contains(SEPARATOR)) return null
        header.clientTag = tag.substringAfter(SEPARATOR).ifEmpty { null }
        return tag.substringBefore(SEPARATOR)
    }
}
