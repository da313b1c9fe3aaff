/*
 * Objective kinds whose value SetupStepLAG exposes through its mainIcon attribute.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

enum class BridgeSetupObjective {
    Wifi,
    BridgeToRouter,
    BridgeToPower,
}
