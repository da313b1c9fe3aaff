/*
 * Filters link status to the given links, and because the input is a Set, duplicate hrefs drop out
 * before they become filter values.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapQueryUrl
import com.dradalor.unifiedbackend.leap.common.url.base.WhereEquals

class LinkStatusQueryUrl(urls: Set<LinkHref>) :
    LeapQueryUrl(
        LinkStatusUrl,
        WhereEquals("Link.href", urls.map { it.url })
    ), ILinkStatusUrl
