/*
 * Turns a LoadControllerHref into a request path url, using the href's url string unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class LoadControllerHrefUrl(private val href: LoadControllerHref) : LeapPathUrl(href.url)
