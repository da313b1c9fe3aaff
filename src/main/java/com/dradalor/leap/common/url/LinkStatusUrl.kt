/*
 * Fixed status endpoint formed from LinkUrl's URL plus "/status". Its query method pairs it with a
 * Query in a LinkStatusUrlQuery.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object LinkStatusUrl : LeapPathUrl(LinkUrl.url + "/status"), ILinkStatusUrl {
    fun query(query: Query) = LinkStatusUrlQuery(query)
}
