/*
 * Shared contract for URL types: each exposes its full address as text.
 */
package com.dradalor.leap.common.url.base

interface LeapUrl {
    val url: String
}
