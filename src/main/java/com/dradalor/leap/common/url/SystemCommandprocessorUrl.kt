/*
 * Fixed path object formed by appending "/commandprocessor" to SystemUrl.url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object SystemCommandprocessorUrl : LeapPathUrl(SystemUrl.url + "/commandprocessor") {

}
