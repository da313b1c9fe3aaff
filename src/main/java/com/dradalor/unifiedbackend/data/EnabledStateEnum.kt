/*
 * Mirrors the library EnabledState with a local enum and converts both ways through companion
 * invoke operators, so EnabledStateEnum(x) takes either type and returns the other.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.EnabledState

/**
 * A wrapper enum for [EnabledState]
 */
enum class EnabledStateEnum {
    Enabled, Disabled;

    companion object{
        internal operator fun invoke(enabledStateEnum: EnabledStateEnum) = when(enabledStateEnum){
            Enabled -> EnabledState.Enabled
            Disabled -> EnabledState.Disabled
        }

        internal operator fun invoke(enabledState: EnabledState) = when(enabledState){
            EnabledState.Enabled -> Enabled
            EnabledState.Disabled -> Disabled
        }
    }
}
