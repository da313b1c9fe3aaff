/*
 * Shared no-op action usable wherever a () -> Unit is expected.
 */
package com.dradalor.unifiedbackend.daugo.usecase

object EmptyAddDeviceAction : () -> Unit {

    override fun invoke() {}
}
