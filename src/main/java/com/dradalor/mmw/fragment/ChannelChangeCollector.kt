/*
 * Each emitted link replaces the current fragment in the host activity with a channel change
 * fragment built from the link's URL.
 */
package com.dradalor.mmw.fragment

import com.dradalor.leap.common.url.LinkHref
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelChangeCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<LinkHref> {
    override suspend fun emit(href: LinkHref) {
        fragment.baseActivity.replaceFragment(
            ChannelChangeFragment.newInstance(
                href.url
            )
        )
    }
}
