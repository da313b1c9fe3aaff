/*
 * Lets kotlinx.serialization turn a full command processor URL string back into its object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object NaturalShowHrefCommandprocessorSerializer :
    LeapUrlSerializer<NaturalShowHrefCommandprocessor>({ NaturalShowHrefCommandprocessor(it) })
