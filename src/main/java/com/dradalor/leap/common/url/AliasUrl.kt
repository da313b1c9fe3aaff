/*
 * Declares one shared path URL object fixed at "/alias".
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object AliasUrl : LeapPathUrl("/alias") {

}
