/*
 * Corruption error for a LeapHref whose definition is absent; the href stays public for callers to
 * inspect.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.url.base.LeapHref

public class BleapMissingReferenceError(public val href: LeapHref) : BleapCorruptionError(
    "BLEAP data does not include expected definition for $href"
)
