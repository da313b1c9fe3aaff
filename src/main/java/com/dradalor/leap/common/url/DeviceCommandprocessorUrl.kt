/*
 * Fixed command-processor URL formed by appending /commandprocessor to DeviceUrl's URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object DeviceCommandprocessorUrl : LeapPathUrl(DeviceUrl.url + "/commandprocessor")
