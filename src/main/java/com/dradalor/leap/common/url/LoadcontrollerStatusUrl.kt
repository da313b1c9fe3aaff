/*
 * Fixed status path under the standalone loadcontroller resource, taken from LoadcontrollerUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object LoadcontrollerStatusUrl : LeapPathUrl(LoadcontrollerUrl.url + "/status")
