/*
 * Shows a body text above a full-width sign-in button on a dim surface, and supplies a light and
 * dark preview. The caller's LabeledAction supplies both the button label, through its value, and
 * the click handler, through its action, so the screen keeps no state of its own.
 */
package com.dradalor.mmw.sonosV2.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.HorizontalBehavior
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

@Composable
fun SonosLoginInfoScreen(
    bodyText: String,
    signIn: LabeledAction<String>,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pins the text to the top and the button to the bottom edge. With the scaled
    // padding, the text sits 24 below the top and the button 56 above the bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialThemeExtended.colors.surfaceDim)
            .padding(horizontal = 24.dpScaled()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = bodyText,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(top = 24.dpScaled()),
        )

        // A new LabeledAction is built from signIn, so the button shows signIn.value as its label
        // and runs the same action.
        ButtonComponent(
            data = LabeledAction(null, label = signIn.value, action = signIn.action),
            type = ButtonType.PRIMARY,
            variant = ButtonVariant.FILLED,
            size = ButtonSize.LARGE,
            modifier = Modifier.padding(bottom = 56.dpScaled()),
            horizontalBehavior = HorizontalBehavior.FILL
        )
    }
}

/**
 * The sample content is wrapped in MaterialTheme so the preview has colors and typography, and the
 * empty action makes the button do nothing when tapped.
 */
private val preview: @Composable () -> Unit = {
    MaterialTheme {
        SonosLoginInfoScreen(
            bodyText = "Sign in with your Sonos account to continue.",
            signIn = LabeledAction(
                value = "Sign in",
                action = {},
            ),
        )
    }
}

@LightAndDarkPreview
@Composable
private fun SonosLoginInfoScreen() {
    preview()
}
