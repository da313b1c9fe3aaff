/*
 * Query form of DailyscheduleUrl, pairing that base path with a Query while still implementing
 * IDailyscheduleUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class DailyscheduleUrlQuery(query: Query) :
  LeapQueryUrl(DailyscheduleUrl, query),
  IDailyscheduleUrl
