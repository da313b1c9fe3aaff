/*
 * Abstract base for href URLs, reusing the path URL string handling.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

abstract class LeapHref(href: String): LeapPathUrl(href)
