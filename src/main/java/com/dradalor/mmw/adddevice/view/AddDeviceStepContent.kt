/*
 * Destination content for one add-device step: it renders the input form from an Inputs snapshot,
 * and it only takes new snapshots that carry the same step, so a screen keeps its own values once
 * a different step's inputs arrive.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry

class AddDeviceStepContent(private val inputs: Inputs) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // The remembered value is seeded once with the first inputs and survives recompositions of
        // this destination.
        var pendingInputs by remember { mutableStateOf(inputs) }
        // If the step differs, the previously remembered values stay on screen instead of showing
        // another step's data.
        if (inputs.step == pendingInputs.step) {
            pendingInputs = inputs
        }
        AddDeviceInputs(
            pendingInputs.deviceName,
            pendingInputs.zoneName,
            pendingInputs.loadTypes,
            pendingInputs.phaseTypes,
            pendingInputs.tapeTypes,
            pendingInputs.links
        )
    }
}
