/*
 * Supplies the version, system type and user channels that feature requirements are tested
 * against.
 */
package com.dradalor.unifiedbackend.feature

import com.dradalor.unifiedbackend.SystemType

interface FeatureContext {
    fun leapVersion(): LeapVersion?
    fun systemType(): SystemType?
    fun userChannels(): Set<UserChannel>
}
