/*
 * Wraps each piece of a setup step's display data in a BasicAttribute, all sharing one coroutine
 * scope, next to the step's objective attributes. showHideHelp is the only attribute given a
 * callback: its Boolean value switches the help attribute's access mode, so toggling it shows or
 * hides the help topic.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope

/**
 * This is the utility layer for any of the IStep objects. It handles the logic for maintaining
 * consumer unique LiveAttributes for a given Step.
 */
class SetupStepLAG(
    coroutineScope: CoroutineScope,
    val objectives: List<SetupObjectiveLAG>,
    title: BasicData<String, Unit>,
    instruction: BasicData<String, Unit>,
    additionalInfo: BasicData<String, Unit>,
    stepCompletion: BasicData<String, Unit>,
    mainIcon: BasicData<BridgeSetupObjective, Unit>,
    help: BasicData<BridgeSetupHelp, Unit>,
    showHideHelp: BasicData<Boolean, Unit>,
) {
    val title = BasicAttribute(coroutineScope, title)
    val instruction = BasicAttribute(coroutineScope, instruction)
    val additionalInfo = BasicAttribute(coroutineScope, additionalInfo)
    val stepCompletion = BasicAttribute(coroutineScope, stepCompletion)
    val mainIcon = BasicAttribute(coroutineScope, mainIcon)
    val help = BasicAttribute(coroutineScope, help)
    val showHideHelp = BasicAttribute(coroutineScope, showHideHelp) { showAdditionalInformationSheet(it) }

    /**
     * copy replaces only the mode and keeps the current help topic; for example, true gives
     * AccessMode.R and false gives AccessMode.NONE.
     */
    private fun showAdditionalInformationSheet(show: Boolean) {
        help.setData(help.data.copy(
            mode = if(show) AccessMode.R else AccessMode.NONE
        ))
    }
}
