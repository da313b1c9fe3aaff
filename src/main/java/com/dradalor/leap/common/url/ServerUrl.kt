/*
 * Standalone fixed path object for /server with no child paths.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object ServerUrl : LeapPathUrl("/server")
