/*
 * Draws a full-width, pill-shaped row that shows a scene name and fades between an unselected look
 * (white fill, secondary text colour) and a selected look (primary blue fill, selected text
 * colour) over 500 ms whenever isSelected changes. Two Animatables keep the current fill and text
 * colours across recompositions, two LaunchedEffects keyed on isSelected drive them, and the row
 * reads their values as they change. A click handler is attached only when isClickable is true,
 * and isUnfocused dims the whole column. Up to two lines of the name are drawn by
 * TextVariableSize.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

// Composable for the area scene button used on navigation/control programming screens.
@Composable
@Preview
fun AreaSceneButton(
    isSelected: Boolean = false,
    isClickable: Boolean = false,
    isUnfocused: Boolean = false,
    sceneName: String = "",
    useBorders: Boolean = true,
    onClick: () -> Unit = {}
) {
    val primaryBlue = colorResource(id = R.color.soc_primary_blue)
    val white = colorResource(id = R.color.soc_color_white)
    val textSelectedColor = colorResource(id = R.color.soc_text_selected_color)
    val secondaryTextColor = colorResource(id = R.color.soc_secondary_text_color)
    // This alpha is applied to the whole Column, so the border, fill and text all drop to 16%
    // opacity, not only the text.
    val dimAlpha = 0.16f
    val dimmerText = Modifier.alpha(dimAlpha)

    // Both colours always start unselected, so a button first shown with isSelected true fades
    // from white to blue rather than appearing blue at once. The remembered instances let each
    // later animation start from the colour currently on screen.
    val animatedBackground = remember { Animatable(white) }
    val animatedTextColor = remember { Animatable(secondaryTextColor) }

    // A change of isSelected cancels the running effect and starts a new animateTo from the
    // current colour. For example, toggling back 200 ms into the fade reverses from a partly blue
    // shade.
    LaunchedEffect(key1 = isSelected) {
        animatedBackground.animateTo(
            targetValue = if (isSelected) primaryBlue else white,
            animationSpec = tween(durationMillis = 500)
        )
    }

    // This is a separate coroutine, so the text colour fades in parallel with the fill, and the
    // matching 500 ms tween keeps the two in step.
    LaunchedEffect(key1 = isSelected) {
        animatedTextColor.animateTo(
            targetValue = if (isSelected) textSelectedColor else secondaryTextColor,
            animationSpec = tween(durationMillis = 500)
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isClickable) {
                    // indication = null removes the ripple, so the colour fade is the only visual
                    // response to a tap.
                    Modifier.clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        onClick()
                    }
                } else {
                    Modifier
                }
            )
            .then(
                if (isUnfocused) {
                    dimmerText
                } else {
                    Modifier
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order sets the layers. The padding lies outside the pill, the border is drawn
        // next, and the clip comes before the background so the animated fill takes the same
        // shape. RoundedCornerShape(50) uses 50 percent corners, which makes both ends fully
        // round.
        Row(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.soc_padding_normal))
                .height(dimensionResource(id = R.dimen.soc_button_row_height))
                .fillMaxWidth()
                .then(
                    if (useBorders) {
                        Modifier.border(
                            BorderStroke(
                                dimensionResource(id = R.dimen.soc_border_thin),
                                colorResource(id = R.color.soc_button_outline_color)
                            ),
                            RoundedCornerShape(50)
                        )
                    } else {
                        Modifier
                    }
                )
                .clip(RoundedCornerShape(50))
                .background(animatedBackground.value),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The dimension's number is reused as sp. For example, a 16dp resource becomes 16.sp.
            TextVariableSize(
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.soc_padding_small),
                        vertical = dimensionResource(id = R.dimen.soc_padding_extra_small)
                    )
                    .align(Alignment.CenterVertically),
                text = sceneName,
                fontWeight = FontWeight.Bold,
                color = animatedTextColor.value,
                targetTextSizeHeight = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
                maxLines = 2
            )
        }
    }
}
