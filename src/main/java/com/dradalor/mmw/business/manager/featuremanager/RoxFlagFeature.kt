/*
 * Adapts a RoxFlag to IFeature, reading the flag's isEnabled on every access.
 */
package com.dradalor.mmw.business.manager.featuremanager

import io.rollout.flags.RoxFlag

internal class RoxFlagFeature(private val flag: RoxFlag): IFeature {
    override val isEnabled: Boolean
        get() {
            return flag.isEnabled
        }
}
