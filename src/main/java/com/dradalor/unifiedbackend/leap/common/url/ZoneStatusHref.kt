/*
 * Status path of one zone, built as that zone's url plus STATUS.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

class ZoneStatusHref(href: ZoneHref) : LeapPathUrl(href.url + STATUS)
