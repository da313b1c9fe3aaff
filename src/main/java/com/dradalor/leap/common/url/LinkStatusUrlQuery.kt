/*
 * A status URL carrying a Query, built on LinkStatusUrl and sharing its ILinkStatusUrl type.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class LinkStatusUrlQuery(query: Query) : LeapQueryUrl(LinkStatusUrl, query), ILinkStatusUrl
