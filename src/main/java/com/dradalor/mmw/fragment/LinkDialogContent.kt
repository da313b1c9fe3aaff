/*
 * Compose content for the fragment's link dialogs. It shows the link selection dialog while the
 * fragment's flag is set and a selection event exists, and it shows a LinkChangeView whenever a
 * link change event is present.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable
import com.dradalor.mmw.activation.customview.LinkChangeView
import com.dradalor.mmw.activation.customview.LinkSelectionView

internal class LinkDialogContent(private val fragment: DeviceActivationFragment) {
    @Composable
    fun Content() {
        // Assigned again on every recomposition. Its callback writes the flag that decides whether
        // the selection dialog appears.
        fragment.linkSelectionView = LinkSelectionView(fragment.requireActivity()) { value ->
            fragment.showLinkSelectionDialog.value = value
        }
        if (fragment.showLinkSelectionDialog.value) {
            fragment.linkSelectionLAG.value?.let { event ->
                fragment.linkSelectionView.LinkSelectionDialog(event)
            }
        }

        fragment.linkChangeLAG.value?.let { event ->
            LinkChangeView(
                event,
            )
        }
    }
}
