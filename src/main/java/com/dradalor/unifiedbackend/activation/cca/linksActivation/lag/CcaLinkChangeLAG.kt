package com.dradalor.unifiedbackend.activation.cca.linksActivation.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * LAG (LiveAttributeGroup) used by the CCA link change feature
 * This component provides a live attribute that displays the name of the link
 * currently selected
 * This is the screen with Link label, with change button
 */
class CcaLinkChangeLAG(
    private val coroutineScope: CoroutineScope,
    private val ccaDeviceActivationFeatureEnabled: () -> Boolean,
    private val showLinkSelectionScreen: () -> Unit,
    private val currentlySelectedLinkProvider: suspend () -> String?
) {

    /**
     * The name of the link shown in link change screen
     */
    val selectedLinkName = BasicAttribute<String, Unit>(
        coroutineScope,
        BasicData(
            L10n.labelActivateLink(),
            AccessMode.NONE,
            Concept.NAME
        )
    )

    /**
     * Trigger to open the link selection screen when user clicks on "change" button
     */
    val change = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            Unit,
            AccessMode.NONE,
            Concept.SELECT
        ),
        uiChange = {
            showLinkSelectionScreen.invoke()
        }
    )

    /**
     * Updates the link selection screen based on the feature flag state and the provided visibility state
     * This affects the displayed link name and the change button
     *
     * @param shouldShow whether the link name and change button should be shown
     */
    internal fun refreshAttributes(shouldShow: Boolean) {
        // Runs asynchronously, so the attributes change after this call returns, not during it.
        coroutineScope.launch {
            // The provider is called only when the feature is enabled and shouldShow is true;
            // otherwise null forces the hidden state.
            val currentlySelectedLink =
                if (ccaDeviceActivationFeatureEnabled.invoke() && shouldShow) {
                    currentlySelectedLinkProvider.invoke()
                } else {
                    null
                }
            // A null from the provider also hides the label and disables change, the same as a
            // disabled feature.
            if (currentlySelectedLink != null) { // Show the label and enable changing link button
                selectedLinkName.setData(selectedLinkName.data.copy(
                    value = currentlySelectedLink,
                    mode = AccessMode.R
                ))
                // RW lets the change trigger open the link selection screen.
                change.setData(change.data.copy(mode = AccessMode.RW))
            } else { // Hide the label, disable the change button
                // The previous link name stays in value; only the access mode hides it.
                selectedLinkName.setData(selectedLinkName.data.copy(mode = AccessMode.NONE))
                change.setData(change.data.copy(mode = AccessMode.NONE))
            }
        }
    }
}
