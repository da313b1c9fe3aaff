/*
 * Deprecated HTTP-style status codes split into Success and Error enums that share one interface,
 * so both kinds can be handled as a single StatusCodeEnum. The companion turns a raw number or a
 * status string back into an entry, returning null when nothing matches.
 */
package com.dradalor.unifiedbackend.leap.common.constants

/**
 * HTTP status code
 *
 */
@Deprecated("Use LeapSuccessStatusCode or LeapExceptionStatusCode instead")
public interface StatusCodeEnum {
    val code: Int
    val status: String

    public enum class Success(override val code: Int, override val status: String) : StatusCodeEnum {
        Processing(102, "102 Processing"),
        Ok(200, "200 OK"),
        Created(201, "201 Created"),
        Accepted(202, "202 Accepted"),
        NoContent(204, "204 NoContent"),
        NotModified(304, "304 NotModified"),
    }

    public enum class Error(override val code: Int, override val status: String) : StatusCodeEnum {
        BadRequest(400, "400 BadRequest"),
        Unauthorized(401, "401 Unauthorized"),
        Forbidden(403, "403 Forbidden"),
        NotFound(404, "404 NotFound"),
        Conflict(409, "409 Conflict"),
        PreconditionFailed(412, "412 PreconditionFailed"),
        InternalServerError(500, "500 InternalServerError"),
        ServiceUnavailable(503, "503 ServiceUnavailable"),
    }

    public companion object {
        public fun valueFrom(code: Int): StatusCodeEnum? {
            // Success is searched before Error, but no code appears in both lists, so the order
            // never changes the result; for example, 200 gives Ok and 418 gives null.
            return Success.values().find { it.code == code } ?: Error.values().find { it.code == code }
        }

        public fun valueFrom(status: String): StatusCodeEnum? {
            // The match is exact and case-sensitive: "200 OK" gives Ok, but "200 Ok" gives null,
            // and NoContent only matches "204 NoContent" with no space.
            return Success.values().find { it.status == status } ?: Error.values().find { it.status == status }
        }
    }
}
