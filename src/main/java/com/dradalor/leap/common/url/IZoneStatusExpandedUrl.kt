/*
 * A sealed LeapUrl subtype, so only types in this package and module can implement it.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrl

sealed interface IZoneStatusExpandedUrl : LeapUrl
