/*
 * Singleton URL for the /dailyschedule path, whose query method wraps a Query in a
 * DailyscheduleUrlQuery tied back to this base path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object DailyscheduleUrl : LeapPathUrl("/dailyschedule"), IDailyscheduleUrl {
  fun query(query: Query): DailyscheduleUrlQuery {
    return DailyscheduleUrlQuery(query)
  }
}
