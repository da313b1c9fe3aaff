/*
 * Draws one selectable card in a row of choices: a fixed-size button with a product image, whose
 * border and label weight show whether its index matches the caller's selected index. The
 * selection is held by the caller. A tap only reports this card's index through updateIndex, and
 * the card restyles when the caller recomposes with a new currentlySelectedIndex.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.ProductImageHelper
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

@Composable
fun InstructionSelect(
    image: DeviceActivationImage,
    productName: String,
    index: Int,
    currentlySelectedIndex: Int,
    updateIndex: (Int) -> Unit
) {
    // These are the unselected defaults: a thin outline-variant border and normal weight. The
    // block below overrides all three together.
    var borderThickness = dimensionResource(R.dimen.view_divider_height)
    var borderColor = MaterialTheme.colorScheme.outlineVariant
    var fontWeight = FontWeight.Normal
    // With currentlySelectedIndex 2, only the card built with index 2 gets the bold border and
    // weight. A value that matches no index leaves every card plain.
    if (index == currentlySelectedIndex) {
        borderColor = MaterialTheme.colorScheme.primaryContainer
        borderThickness = dimensionResource(R.dimen.view_divider_height_bold)
        fontWeight = FontWeight.Bold
    }
    // A click changes no styling here. It passes the index up, and the new look appears only after
    // the caller recomposes.
    Button(
        onClick = {
            updateIndex(index)
        },
        modifier = Modifier
            .height(dimensionResource(R.dimen.theme_panel_color_picker_height))
            .width(dimensionResource(R.dimen.theme_preview_width)),
        shape = RoundedCornerShape(10),
        border = BorderStroke(borderThickness, borderColor),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialThemeExtended.colors.surfaceContainerLowest
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Takes the first of the helper's glow layers. getOrNull returns null for an empty
            // list instead of throwing, and the fallback below then uses the base dimmer drawable.
            val dartGlowDimmer = ProductImageHelper.toProductImageLayersWithGlow(image).getOrNull(0)
            Image(
                painter = painterResource(dartGlowDimmer ?: R.drawable.dart_dimmer_base),
                contentDescription = productName,
                modifier = Modifier
                    .weight(0.65f)
            )
            Text(
                text = "",
                modifier = Modifier.weight(0.35f),
                textAlign = TextAlign.Center,
                maxLines = 10,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = fontWeight
                )
            )
        }
    }
}
