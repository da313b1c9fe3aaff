/*
 * Models feature requirements as a tree. The leaves check the version, system type or channels,
 * and AllOf, AnyOf and Not combine them. satisfiedIn evaluates the tree recursively against a
 * context.
 */
package com.dradalor.unifiedbackend.feature

import com.dradalor.unifiedbackend.SystemType

sealed class FeatureRequirement {

    class MinimumLeap(major: Int, minor: Int) : FeatureRequirement() {
        val version = LeapVersion(major = major, minor = minor)
    }

    /**
     * A null system may be listed, so Systems(null) matches a context whose system type is
     * unknown.
     */
    class Systems(first: SystemType?, vararg others: SystemType) : FeatureRequirement() {
        val systems: Set<SystemType?> = setOf(first, *others)
    }

    class Channels(first: UserChannel, vararg others: UserChannel) : FeatureRequirement() {
        val channels: Set<UserChannel> = setOf(first, *others)
    }

    /**
     * The two fixed parameters mean AllOf and AnyOf always hold at least two requirements.
     */
    class AllOf(first: FeatureRequirement, second: FeatureRequirement, vararg others: FeatureRequirement) : FeatureRequirement() {
        val requirements = listOf(first, second) + others
    }

    class AnyOf(first: FeatureRequirement, second: FeatureRequirement, vararg others: FeatureRequirement) : FeatureRequirement() {
        val requirements = listOf(first, second) + others
    }

    class Not(val requirement: FeatureRequirement) : FeatureRequirement()

    internal fun satisfiedIn(featureContext: FeatureContext): Boolean = when (this) {
        is MinimumLeap -> featureContext.leapVersion()?.let {
            it >= version
        } ?: false
        is Systems -> systems.contains(featureContext.systemType())
        is Channels -> channels.intersect(featureContext.userChannels()).isNotEmpty()
        is AllOf -> requirements.all { it.satisfiedIn(featureContext) }
        is AnyOf -> requirements.any { it.satisfiedIn(featureContext) }
        is Not -> requirement.satisfiedIn(featureContext).not()
    }
}
