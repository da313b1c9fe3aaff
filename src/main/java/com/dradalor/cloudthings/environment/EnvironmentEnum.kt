/*
 * Names the three environments that a service variant can resolve to.
 */
package com.dradalor.cloudthings.environment

enum class EnvironmentEnum {
    Dev,
    Staging,
    Prod,
}
