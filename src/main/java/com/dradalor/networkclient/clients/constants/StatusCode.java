/*
 * Pairs each supported HTTP status with its numeric code and a display string, which getValue and
 * getStatus expose.
 */
package com.dradalor.networkclient.clients.constants;

public enum StatusCode {

    Processing(102, "102 Processing"),
    Ok(200, "200 OK"),
    Created(201, "201 Created"),
    Accepted(202, "202 Accepted"),
    /**
     * The codes 204 and 400 each appear twice, with differently spelled status text, so a numeric
     * code alone does not identify a single constant.
     */
    NoContent(204, "204 NoContent"),
    No_Content(204, "204 No Content"),
    NotModified(304, "304 NotModified"),
    BadRequest(400, "400 BadRequest"),
    Bad_Request(400, "400 Bad Request"),
    Unauthorized(401, "401 Unauthorized"),
    Forbidden(403, "403 Forbidden"),
    NotFound(404, "404 NotFound"),
    MethodNotAllowed(405, "405 MethodNotAllowed"),
    Conflict(409, "409 Conflict"),
    PreconditionFailed(412, "412 PreconditionFailed"),
    InternalServerError(500, "500 InternalServerError"),
    ServiceUnavailable(503, "503 ServiceUnavailable");

    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    final int mResponseCode;
    final String mStatus;

    StatusCode(int responseCode, String status) {
        mResponseCode = responseCode;
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getValue() {
        return mResponseCode;
    }
}
