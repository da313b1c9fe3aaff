/*
 * A singleton URL object whose path is always the fixed /facade string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object FacadeUrl : LeapPathUrl("/facade")
