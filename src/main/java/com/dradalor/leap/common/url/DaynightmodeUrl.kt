/*
 * Singleton URL that names the fixed /daynightmode path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object DaynightmodeUrl : LeapPathUrl("/daynightmode")
