/*
 * Root "/virtualbutton" path object with no child paths.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object VirtualbuttonUrl : LeapPathUrl("/virtualbutton") {

}
