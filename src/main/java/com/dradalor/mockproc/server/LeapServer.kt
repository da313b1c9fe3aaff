package com.dradalor.mockproc.server

import com.dradalor.mockproc.errors.InvalidServerConfiguration
import com.dradalor.mockproc.models.LeapMessageModel
import com.dradalor.mockproc.response.LeapResponse
import kotlin.text.Regex
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A server to accept Leap requests in (Serialized Json), and respond with Leap responses (Serialized Json).
 *
 * Uses a queue system to keep track of received requests at the moment of receipt.
 * Each received request is responded to at most once, based off the previously provided configuration.
 * A request not matching any configuration will not be responded to.
 *
 * Service providers should construct this class, pass in any relevant configurations for responding to requests, and
 * then provide this class to any requests for responses.
 * (Pass in requests as they are received, and use the produced responses for any requests.)
 */
class LeapServer : IServer<LeapResponse, String, String> {
    /**
     * Each filter maps to a one-element list, because respondTo always wraps a single response.
     */
    private val mapping = mutableListOf<Pair<Regex, List<LeapResponse>>>()
    /**
     * Requests are kept in arrival order, and getResponse always takes the oldest first.
     */
    private val buffer = mutableListOf<LeapMessageModel>()


    /**
     * Specifies that any requests matching the url parameter exactly should be responded to
     * with the given [LeapResponse]
     * @param url The Url (case sensitive) to match against.
     * @param with The [LeapResponse] that should be used as the response.
     */
    fun respondToUrl(url: String, with: LeapResponse) {
        // The pattern has no spaces around the colon, which matches the compact form that
        // getResponse encodes.
        respondTo(Regex("\"Url\":\"${Regex.escape(url)}\""), with)
    }

    /**
     * Provides a response in Json format for the oldest buffered request, if it matches a configuration.
     *
     * Throws [InvalidServerConfiguration] if the request matches more than one configuration.
     *
     * @return A string of Json serialized data to be used as the response to a request.
     * This return value could be null, in case no request is buffered, or it could not
     * be matched to a provided configuration.
     */
    override fun getResponse(): String? {
        // If we are provided a request from a buffer to be compared, then go through each possible
        // configuration, and respond with the single match found.
        if(buffer.isNotEmpty()) {
            // The request is removed before matching, so a request with no match is dropped and
            // never retried.
            val request = buffer.removeFirst()
            // Filters run against the model re-encoded as compact Json, so the request's original
            // spacing and keys dropped while parsing play no part.
            val matches = mapping.filter { it.first.containsMatchIn(Json.encodeToString(request)) }
            if(matches.isEmpty()) return null
            // Overlapping filters are treated as a setup error rather than resolved by the order
            // they were added.
            if(matches.size > 1) {
                throw InvalidServerConfiguration(toString(),
                    "A provided request matches multiple configurations:\n" +
                    "Request: ${Json.encodeToString(request)}${matches.joinToString(prefix="\nConfiguration: ", separator = "\nConfiguration: ") { x -> x.first.pattern }}")
            }
            val finalized = matches.map { it.second }
            // Use the first response of the matched configuration.
            val out = finalized[0][0]
            // Cannot be null here, because giveRequest buffers only requests with a non-blank
            // ClientTag.
            out.injectClientTag(request.header!!.clientTag!!)
            return with(out) { serialize() }
        }

        return null
    }

    /**
     * Takes in a [request] to be responded to, and stores it for use.
     *
     * Will fail if a provided request does not contain a ClientTag, or cannot be parsed.
     *
     * @return True if the [request] was accepted, and will be responded to. False otherwise.
     */
    override fun giveRequest(request: String): Boolean {
        val temp = try {
            // Lenient parsing with unknown keys ignored, so requests carrying extra fields are
            // still accepted.
            Json { isLenient = true; ignoreUnknownKeys = true }.decodeFromString<LeapMessageModel>(request)
        } catch (ex: Exception) {
            println("Json parsing failed... Unable to accept request: $request")
            return false
        }

        val tag = temp.header?.clientTag
        // Requests without a tag are rejected here so that getResponse can always copy the tag
        // into the response.
        if(tag.isNullOrBlank()) {
            println("The provided request was missing a ClientTag: $temp")
            return false
        }

        buffer.add(temp)
        return true
    }

    /**
     * Specifies that any requests matching the given filter criteria should be responded to with the given [with]
     * response object.
     *
     * @param requestFilter The filter criteria (regex) (case sensitive).
     * @param with The prepared [LeapResponse] used upon the criteria being matched.
     */
    override fun respondTo(requestFilter: Regex, with: LeapResponse) {
        mapping.add(Pair(requestFilter, listOf(with)))
    }
}
