/*
 * Help topics whose value a step exposes through its help attribute.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

enum class BridgeSetupHelp {
    MultipleHomeWifiNetworks,
    MultipleRouters
}
