/*
 * Path URL base for hrefs; the href string becomes the url unchanged.
 */
package com.dradalor.leap.common.url.base

abstract class LeapHref(href: String) : LeapPathUrl(href)
