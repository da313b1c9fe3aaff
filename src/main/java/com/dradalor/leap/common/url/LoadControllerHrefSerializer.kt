/*
 * Lets serialization rebuild a LoadControllerHref from its plain string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LoadControllerHrefSerializer : LeapUrlSerializer<LoadControllerHref>({ LoadControllerHref(it) })
