/*
 * Success callback that sets the shared download flag, the counterpart to
 * EnterAreaFailureWithDataFlag's reset.
 */
package com.dradalor.mmw.presenter.ble

import kotlin.jvm.internal.Ref

/** Marks the flag true. */
internal class MarkDataDownloaded(
    private val isDataDownloaded: Ref.BooleanRef
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        isDataDownloaded.element = true
    }
}
