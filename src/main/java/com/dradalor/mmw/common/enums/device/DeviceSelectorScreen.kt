/*
 * Two device-selector screen states, searching and selecting, both offering the steps and
 * troubleshoot menu options.
 */
package com.dradalor.mmw.common.enums.device

sealed class DeviceSelectorScreen : OobScreenFlow(listOf(OobMenu.OOB_STEPS, OobMenu.OOB_TROUBLESHOOT)) {
    object SearchingScreen : DeviceSelectorScreen()
    object SelectorScreen : DeviceSelectorScreen()
}
