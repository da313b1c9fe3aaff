/*
 * Root "/timeclock" path object that exposes its status child through a getter.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object TimeclockUrl : LeapPathUrl("/timeclock") {
    val status get() = TimeclockStatusUrl;
}
