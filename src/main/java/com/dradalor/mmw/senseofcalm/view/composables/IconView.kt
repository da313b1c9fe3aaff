/*
 * Draws one icon at the top centre of a padded box that fills its parent, choosing the icon's
 * height by whether it is selected.
 */
package com.dradalor.mmw.senseofcalm.view.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R

/**
 * The box takes all available width and height below the top padding, and TopCenter pins the image
 * to the top middle of that area.
 */
@Composable
fun IconView(iconID: Int, isSelected: Boolean) {
    Box(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.soc_padding_medium_medium))
            .fillMaxWidth()
            .fillMaxHeight(),contentAlignment = Alignment.TopCenter
    ) {
        Image(
            painter = painterResource(id = iconID),
            contentDescription = "",
            modifier = Modifier
                .height(
                    if (isSelected) {
                        dimensionResource(id = R.dimen.soc_better_home_selected_icon_height)
                    } else {
                        dimensionResource(id = R.dimen.soc_better_home_unselected_size)
                    }
                )
                .width(dimensionResource(id = R.dimen.soc_better_home_unselected_size)),

            )
    }
}
