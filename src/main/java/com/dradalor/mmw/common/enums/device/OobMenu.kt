/*
 * The two menu entries a screen flow can list in its menuOptions.
 */
package com.dradalor.mmw.common.enums.device

enum class OobMenu {
    OOB_STEPS,
    OOB_TROUBLESHOOT
}
