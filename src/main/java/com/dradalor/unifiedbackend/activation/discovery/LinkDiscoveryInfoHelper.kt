/*
 * Keeps the latest discovery info type and the link most recently associated, with the time of
 * that association, and reports both through an optional callback. updateLinkAssociationTime
 * records the link and the current instant. updateDiscoveryInfo stores the type and then notifies,
 * and getDiscoveryDelayInfo also notifies before it returns. The delay counts down over 60 seconds
 * from the association and is reported only when the isDelayedShadeInLink predicate accepts the
 * recorded link.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import kotlin.time.Duration.Companion.seconds

class LinkDiscoveryInfoHelper : ILinkDiscoveryInfoHelper {
    private var discoveryInfoType: DiscoveryInfoEnum? = null
    private val DELAY_TOUCHLESS_DISCOVERY_SESSION_CALL = 60.seconds

    private val delayRemaining: Long?
        get() {
            val (_ , startTime) = ccaLinkAssociationStartTime ?: return null
            // The remaining time is truncated to whole seconds and clamped to 0..60. For example,
            // an association 25 s ago gives 35, one 90 s ago gives -30 and then 0, and 34.6 s left
            // gives 34.
            return (DELAY_TOUCHLESS_DISCOVERY_SESSION_CALL - (Clock.System.now() - startTime)).inWholeSeconds.coerceIn(0L..DELAY_TOUCHLESS_DISCOVERY_SESSION_CALL.inWholeSeconds)
        }

    private val discoveryDelayRemaining: Long?
        get() {
            val (linkHref, _) = ccaLinkAssociationStartTime ?: return null

            // The result is null when no predicate is set or the predicate rejects the link, even
            // if time is left.
            return delayRemaining.takeIf { isDelayedShadeInLink?.invoke(linkHref) ?: false }
        }

    /**
     * This value is replaced on each updateLinkAssociationTime and is never cleared in this class.
     */
    internal var ccaLinkAssociationStartTime: Pair<LinkHref, Instant>? = null

    private var isDelayedShadeInLink: ((linkHref: LinkHref) -> Boolean)? = null
    override fun setDelayedShadeInLink(isDelayedShadeInLink: ((linkHref: LinkHref) -> Boolean)?) {
        this.isDelayedShadeInLink = isDelayedShadeInLink
    }

    override fun isDelayedShadeInLink(): ((linkHref: LinkHref) -> Boolean)? {
        return isDelayedShadeInLink
    }

    private var discoveryNotification: ((type: DiscoveryInfoEnum?, delayRemaining: Long?) -> Unit)? = null

    override fun setDiscoveryNotification(discoveryNotification: ((type: DiscoveryInfoEnum?, delayRemaining: Long?) -> Unit)?) {
        this.discoveryNotification = discoveryNotification
    }

    override fun getDiscoveryNotification(): ((type: DiscoveryInfoEnum?, delayRemaining: Long?) -> Unit)? {
        return discoveryNotification
    }

    override fun updateDiscoveryInfo(discoveryInfo: DiscoveryInfoEnum) {
        discoveryInfoType = discoveryInfo
        sendDiscoveryNotification()
    }

    override fun updateLinkAssociationTime(linkHref: LinkHref) {
        ccaLinkAssociationStartTime = Pair(linkHref, Clock.System.now())
    }

    override fun sendDiscoveryNotification() {
        // The type is null until updateDiscoveryInfo is first called, and the delay is computed at
        // the moment of the call.
        discoveryNotification?.invoke(discoveryInfoType, discoveryDelayRemaining)
    }

    override fun getDiscoveryDelayInfo(): Pair<LinkHref?, Long?> {
        // The returned delay is computed again here, so it can differ from the notified value if a
        // second boundary passes in between.
        sendDiscoveryNotification()
        return Pair(ccaLinkAssociationStartTime?.first, discoveryDelayRemaining)
    }
}
