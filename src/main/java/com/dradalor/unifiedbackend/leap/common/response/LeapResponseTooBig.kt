/*
 * Error carrying the url and success status of an oversized response.
 */
package com.dradalor.unifiedbackend.leap.common.response

class LeapResponseTooBig(val url: String, val statusCode: LeapSuccessStatusCode) : LeapError()
