/*
 * Declares the alias endpoint as a LeapPathUrl fixed at the /alias path.
 */
package com.dradalor.unifiedbackend.leap.alias

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object AliasUrl : LeapPathUrl("/alias")
