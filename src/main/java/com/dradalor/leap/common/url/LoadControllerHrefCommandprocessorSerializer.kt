/*
 * Lets serialization rebuild a commandprocessor url from its string form.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LoadControllerHrefCommandprocessorSerializer : LeapUrlSerializer<LoadControllerHrefCommandprocessor>({ LoadControllerHrefCommandprocessor(it) })
