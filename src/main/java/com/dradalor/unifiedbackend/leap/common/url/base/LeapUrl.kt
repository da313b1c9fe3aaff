/*
 * Common contract: every URL type exposes its full string.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

interface LeapUrl {
    val url: String
}
