/*
 * Gives LeapUrlSerializer a factory that builds LinkHrefAssociatedlinknode from a string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LinkHrefAssociatedlinknodeSerializer :
    LeapUrlSerializer<LinkHrefAssociatedlinknode>({ LinkHrefAssociatedlinknode(it) })
