/*
 * Builds the display model for one setup walkthrough step by choosing localized texts and setup
 * enums from the step's concrete type and wrapping each one in a BasicData with an access mode and
 * a concept. getStep returns null for an empty list or an index outside it. Otherwise it turns the
 * step's first objective into a model through SetupObjectiveLAGFactory and packs it, with the
 * chosen values, into a SetupStepLAG bound to the caller's coroutine scope.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ISetupStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ProcToPowerPluginStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ProcToRouterPluginStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.WifiConfirmationStep
import kotlinx.coroutines.CoroutineScope

class SetupStepLAGFactory : ISetupStepLAGFactory
{
    override fun getStep(
        walkthroughSteps: List<ISetupStep>,
        stepIndex: Int,
        coroutineScope: CoroutineScope
    ): SetupStepLAG?
    {
        // The progress label is one-based: stepIndex 0 in a three-step list gives
        // labelStepProgress(1, 3).
        val stepCount = walkthroughSteps.size
        // Defaults to the step progress label; a single Wi-Fi step shows its own title instead.
        var title = L10n.labelStepProgress(stepIndex + 1, stepCount)

        if (walkthroughSteps.isEmpty())
        {
            // TODO: Handle this gracefully.
            return null
        }

        // These vals have no initializer, so Kotlin requires each branch of the when below to
        // assign every one of them exactly once, or to return. Because ISetupStep is sealed, that
        // when covers every step type plus null without an else, and a new step type will not
        // compile here until it gets a branch.
        val objective: BridgeSetupObjective
        val instruction: String
        val instructionPopup: String
        val instructionPopupAccess: AccessMode
        val instructionPopupDisplay: Concept
        val goal: String
        val help: BridgeSetupHelp

        // Is there an edge case here when there are no objectives to complete?  What is that like?
        when (walkthroughSteps.getOrNull(stepIndex))
        {
            is WifiConfirmationStep ->
            {
                // A Wi-Fi step that is alone in the list gets its own title, the setup-specific
                // top text and the start-discovering goal. With more steps it keeps the progress
                // title and asks for confirmation instead.
                if (stepCount == 1)
                {
                    title = L10n.labelHomeWifiTitle()
                    instruction = L10n.labelHomeWifiTopSetup()
                    instructionPopup = L10n.labelHomeWifiPopup()
                    instructionPopupAccess = AccessMode.R
                    instructionPopupDisplay = Concept.INFO
                    goal = L10n.labelStartDiscoveringButton()
                    objective = BridgeSetupObjective.Wifi
                    help = BridgeSetupHelp.MultipleHomeWifiNetworks
                }
                else
                {
                    instruction = L10n.labelHomeWifiTop()
                    instructionPopup = L10n.labelHomeWifiPopup()
                    instructionPopupAccess = AccessMode.R
                    instructionPopupDisplay = Concept.INFO
                    goal = L10n.labelHomeWifiConfirmation()
                    objective = BridgeSetupObjective.Wifi
                    help = BridgeSetupHelp.MultipleHomeWifiNetworks
                }
            }
            is ProcToRouterPluginStep ->
            {
                instruction = L10n.labelPluginRouterInfo()
                instructionPopup = L10n.labelMultipleRoutersQuestion()
                instructionPopupAccess = AccessMode.R
                instructionPopupDisplay = Concept.INFO
                goal = L10n.labelBridgePluggedIntoRouter()
                objective = BridgeSetupObjective.BridgeToRouter
                help = BridgeSetupHelp.MultipleRouters
            }
            is ProcToPowerPluginStep ->
            {
                instruction = L10n.labelPluginPowerInfo()
                // Only this branch gives the popup AccessMode.NONE; the other branches give it R
                // with labelled popup text.
                instructionPopup = ""
                instructionPopupAccess = AccessMode.NONE
                instructionPopupDisplay = Concept.INFO
                goal = L10n.labelStartDiscoveringButton()
                objective = BridgeSetupObjective.BridgeToPower
                help = BridgeSetupHelp.MultipleHomeWifiNetworks
                // TODO: Figure out which step this corresponds to, and get these values correct.
            }
            // getOrNull yields null for a negative or too-large stepIndex, such as index 3 in a
            // three-step list, so the caller gets null instead of an exception.
            null -> return null
        }

        // Only the step's first objective becomes an objective model, and first() throws
        // NoSuchElementException on an empty list. Each step class here creates exactly one
        // objective. The seven BasicData follow in order: title, instruction, popup, goal,
        // objective enum, help enum, and a Boolean flag that starts false and is the only one with
        // RW access.
        return SetupStepLAG(
            coroutineScope,
            listOf(
                SetupObjectiveLAGFactory.getObjective(
                    walkthroughSteps[stepIndex].objectives.first(),
                    coroutineScope
                )
            ),
            BasicData(
                title,
                AccessMode.R,
                Concept.NAME
            ),
            BasicData(
                instruction,
                AccessMode.R,
                Concept.INSTRUCTION
            ),
            BasicData(
                instructionPopup,
                instructionPopupAccess,
                instructionPopupDisplay
            ),
            BasicData(
                goal,
                AccessMode.R,
                Concept.GOAL
            ),
            BasicData(
                objective,
                AccessMode.R,
                Concept.INSTRUCTION
            ),
            BasicData(
                help,
                AccessMode.NONE,
                Concept.HELP
            ),
            BasicData(
                false,
                AccessMode.RW,
                Concept.HELP
            )
        )
    }
}
