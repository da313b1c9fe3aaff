/*
 * Hooks AreaHrefAssociatedzoneStatusExpanded into LeapUrlSerializer, rebuilding values through its
 * URL-string constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object AreaHrefAssociatedzoneStatusExpandedSerializer : LeapUrlSerializer<AreaHrefAssociatedzoneStatusExpanded>({ AreaHrefAssociatedzoneStatusExpanded(it) })
