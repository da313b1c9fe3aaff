/*
 * Fixed link status path, also typed as a link status URL.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object LinkStatusUrl : LeapPathUrl("/link/status"), ILinkStatusUrl
