/*
 * Exposes the fixed "/buttongroup" path as one shared LeapPathUrl object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object ButtongroupUrl : LeapPathUrl("/buttongroup")
