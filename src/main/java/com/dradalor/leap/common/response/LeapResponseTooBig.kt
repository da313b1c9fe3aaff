package com.dradalor.leap.common.response

/**
 * Error indicating that a response unexpectedly included a paging token
 *
 * @param url
 * @param statusCode
 */
class LeapResponseTooBig(
    val url: String,
    val statusCode: LeapSuccessStatusCode,
) : LeapError("$url response with status $statusCode included an unexpected paging token")
