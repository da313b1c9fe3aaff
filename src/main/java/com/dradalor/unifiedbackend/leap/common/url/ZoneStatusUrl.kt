/*
 * Status path over all zones, built as ZoneUrl's path plus STATUS.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object ZoneStatusUrl : LeapPathUrl(ZoneUrl.url + STATUS)
