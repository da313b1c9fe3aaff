/*
 * Holds the fixed "/area" path as a single shared LeapPathUrl.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object AreaUrl : LeapPathUrl("/area")
