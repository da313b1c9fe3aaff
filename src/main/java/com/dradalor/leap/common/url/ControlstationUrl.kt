/*
 * Exposes the fixed "/controlstation" path as one shared LeapPathUrl object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object ControlstationUrl : LeapPathUrl("/controlstation")
