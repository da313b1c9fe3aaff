/*
 * Names the fixed /naturalshow path as one shared LeapPathUrl object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object NaturalshowUrl : LeapPathUrl("/naturalshow")
