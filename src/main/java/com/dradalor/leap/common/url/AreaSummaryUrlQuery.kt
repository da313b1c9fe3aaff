/*
 * Query URL pairing AreaSummaryUrl with a Query, and also typed as IAreaSummaryUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class AreaSummaryUrlQuery(query: Query) : LeapQueryUrl(AreaSummaryUrl, query), IAreaSummaryUrl
