/*
 * Sealed marker covering both the plain link status path and filtered link status queries.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

sealed interface ILinkStatusUrl : LeapUrl
