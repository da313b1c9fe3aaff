/*
 * Composable error screen with an error icon and caller-supplied body text at the top and two
 * full-width action buttons at the bottom. The caller passes the text and two
 * LabeledAction<String> values; each value becomes a button label and each action is handed to its
 * button as given. A full-height outer column with SpaceBetween arrangement pins the icon and text
 * to the top and the buttons to the bottom. A private preview renders the screen with sample text
 * and no-op actions.
 */
package com.dradalor.mmw.sonosV2.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.HorizontalBehavior
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.ErrorIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * The caller's modifier starts the outer column's chain, so anything it sets is applied before the
 * fixed fillMaxHeight, background and padding steps.
 */
@Composable
fun SonosMissingFavoriteHouseholdErrorScreen(
    bodyText: String,
    signOut: LabeledAction<String>,
    reset: LabeledAction<String>,
    modifier: Modifier = Modifier
) {
    // With two children, SpaceBetween puts all spare height between the text group and the button
    // group. Vertical padding is 0, so the top gap comes only from the icon's own padding.
    // Background comes before padding, so surfaceDim also fills the 40.dpScaled() side margins.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxHeight()
            .background(MaterialThemeExtended.colors.surfaceDim)
            .padding(
                horizontal = 40.dpScaled(),
                vertical = 0.dp
            )
    ) {
        // This inner column sizes to its content, so centering places the icon over the middle of
        // the text block, while the outer Start alignment keeps the whole group at the left
        // margin.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top padding of 48.dpScaled() plus a 32.dpScaled() size puts the icon's bottom
            // 80.dpScaled() below the top of the screen.
            ErrorIcon(
                modifier = Modifier
                    .padding(
                        top = 48.dpScaled()
                    )
                    .size(32.dpScaled())
            )
            // Style and color come from the standard MaterialTheme, while the screen background
            // comes from MaterialThemeExtended.
            Text(
                text = bodyText,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .padding(top = 24.dpScaled())
            )
        }
        // Buttons use HorizontalBehavior.FILL, so they span the width left inside the outer
        // 40.dpScaled() side padding.
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    bottom = 30.dpScaled()
                )
        ) {
            // Only the sign-out button uses this modifier. Its 4.dpScaled() bottom padding is the
            // gap between the two buttons.
            val buttonModifier = Modifier
                .padding(
                    bottom = 4.dpScaled()
                )
            // A new LabeledAction is built from the caller's value and action, with null as its
            // first argument. As the first child, this filled primary button sits above the reset
            // button.
            ButtonComponent(
                data = LabeledAction(
                    null,
                    label = signOut.value,
                    action = signOut.action
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.LARGE,
                horizontalBehavior = HorizontalBehavior.FILL,
                modifier = buttonModifier
            )
            // This button and its parent column each add 30.dpScaled() at the bottom, so the reset
            // button ends 60.dpScaled() above the screen edge.
            ButtonComponent(
                data = LabeledAction(
                    null,
                    label = reset.value,
                    action = reset.action
                ),
                type = ButtonType.DANGER,
                variant = ButtonVariant.SUBTLE,
                size = ButtonSize.LARGE,
                horizontalBehavior = HorizontalBehavior.FILL,
                modifier = Modifier.padding(
                    bottom = 30.dpScaled()
                )
            )
        }
    }
}


/**
 * Preview entry point with no parameters; it has the same name as the public screen but is told
 * apart by its empty parameter list.
 */
@LightAndDarkPreview
@Composable
private fun SonosMissingFavoriteHouseholdErrorScreen() {
    // Sample body text is joined from several literals with newline breaks so the preview shows
    // multi-line wrapping. Both actions are empty lambdas, so tapping in the preview does nothing.
    SonosMissingFavoriteHouseholdErrorScreen(
        bodyText = "This hub is currently associated to a list of Sonos Households that do not support the Brightline app. Choose one of the following options to proceed:" +
                "\n\n\u200b*   **Transfer Hub Ownership:** Transfer ownership of the hub to an account with an associated Sonos household that supports the Brightline app." +
                "\n*   **Reset Sonos Integration:** Reset the sonos integration with Brightline which will require all previously associated Sonos groups to be recreated." +
                "\n*   **Sign Out:** Press the Sign Out button to return to login. Select the Home dropdown menu to switch to another home that does not require sonos association.",
        signOut = LabeledAction(value = "Sign Out", action = {}),
        reset = LabeledAction(value = "Reset Sonos Integration", action = {}),
        modifier = Modifier
    )
}
