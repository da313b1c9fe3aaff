/*
 * Collects Unit signals, and each emission starts the about activity with an intent built from the
 * fragment's context.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.activity.AboutActivity
import kotlinx.coroutines.flow.FlowCollector

internal class AboutCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.startActivity(
            AboutActivity.newIntent(
                fragment.context
            )
        )
    }
}
