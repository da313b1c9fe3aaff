/*
 * Draws a full-height error screen: an error icon and a message sit at the top, and two full-width
 * buttons sit at the bottom, one for refresh and one for sign-out. Each button runs the action
 * handed in by the caller. The outer column uses SpaceBetween to split these two groups. A private
 * preview composes the screen with fixed text in light and dark modes.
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
import androidx.compose.ui.graphics.painter.Painter
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.HorizontalBehavior
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.ErrorIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * Passes one fixed label as the body text and as both button labels, so the preview needs only
 * this lambda.
 */
private val Preview = @Composable {
    SonosNoControllableHouseholdsErrorScreen(
        bodyText = "Zones Unavailable",
        refresh = LabeledAction("Zones Unavailable"),
        signOut = LabeledAction("Zones Unavailable")
    )
}

@LightAndDarkPreview
@Composable
private fun SonosMissingFavoriteHouseholdErrorScreen() {
    Preview()
}

@Composable
fun SonosNoControllableHouseholdsErrorScreen(
    bodyText: String,
    refresh: LabeledAction<String>,
    signOut: LabeledAction<String>,
    modifier: Modifier = Modifier
) {
    // SpaceBetween only separates the two groups because fillMaxHeight gives the column spare
    // height; if the column wrapped its content, the buttons would sit right under the message.
    // The background comes before the padding, so the colour also fills the 40-unit side margins.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(MaterialThemeExtended.colors.surfaceDim)
            .padding(horizontal = 40.dpScaled()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // This column wraps its widest child, so the icon and the text are centred against each
        // other, while the outer Alignment.Start keeps the whole group at the start edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ErrorIcon(
                modifier = Modifier
                    .padding(top = 48.dpScaled())
                    .size(32.dpScaled())
            )

            Text(
                text = bodyText,
                modifier = Modifier
                    .padding(top = 24.dpScaled()),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge
            )
        }

        // The bottom gaps add up: the sign-out button ends 4 + 30 = 34 scaled units above the
        // screen edge, and the refresh button ends 30 units above the sign-out button.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(bottom = 30.dpScaled())
        ) {
            // Builds a new LabeledAction whose first argument is null, typed as Painter? as the
            // sign-out call below spells out, and keeps the caller's value and action.
            ButtonComponent(
                LabeledAction(null, refresh.value, refresh.action),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.LARGE,
                modifier = Modifier
                    .padding(bottom = 30.dpScaled()),
                horizontalBehavior = HorizontalBehavior.FILL
            )
            // DANGER with SUBTLE styles sign-out as a destructive action that draws less weight
            // than the filled primary refresh button.
            ButtonComponent(
                LabeledAction<Painter?>(null, signOut.value, signOut.action),
                type = ButtonType.DANGER,
                variant = ButtonVariant.SUBTLE,
                size = ButtonSize.LARGE,
                modifier = Modifier
                    .padding(bottom = 4.dpScaled()),
                horizontalBehavior = HorizontalBehavior.FILL,
            )
        }
    }
}
