/*
 * Draws the property-trait screen header in Compose for a PropertyTraitFragment. Invoking the
 * object observes the LiveData from getNaturalShowStatusLAG as state, so the composable recomposes
 * whenever a new ColoredZoneControlLAG is emitted. Under a forced light theme it stacks three
 * parts. First comes a drawer handle whose row runs BackPressAction when tapped. Next is a title
 * row with a save button that appears only in some cases. Last is an info line shown only while
 * observed data is present.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitScreenData
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.ActionButton
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.HeaderSubheader
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.TextAndInfoIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.Theme
import com.dradalor.model.nodes.INode
import com.dradalor.unifiedbackend.coloredZone.lag.ColoredZoneControlLAG

/**
 * The fragment supplies both view models and the click actions; sceneNode may be null, and then
 * the title shows the area name alone.
 */
internal class PropertyTraitThemeContent(private val fragment : PropertyTraitFragment, private val sceneNode: INode<Any>?, private val data: PropertyTraitScreenData) {

    @Composable
    operator fun invoke() {
        val  obs
                = fragment.propertyTraitViewModel.getNaturalShowStatusLAG()
        // Seeding with the current value means the first frame already shows data when the
        // LiveData holds some; it stays null until something has been posted.
        val result =obs.observeAsState(obs.value)
        val actionButtonData: ColoredZoneControlLAG? = result.value
        DesignSystemTheme(forcedTheme = Theme.Light){
            Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, ){
                // remember keeps one interaction source across recompositions instead of creating
                // a new one on every frame.
                val interactionSource = remember {MutableInteractionSource()}

                // Passing a null indication removes the ripple. A tap anywhere across the
                // full-width row runs BackPressAction.
                Row (Modifier.fillMaxWidth().clickable(interactionSource = interactionSource, onClick = BackPressAction(fragment), indication = null),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top){
                    Icon(
                        painter = painterResource(id = R.drawable.soc_up_drawer_handle),
                        contentDescription = stringResource(id = R.string.lbl_title_zone_edit_header),
                        Modifier
                            .size(dimensionResource(id = R.dimen.soc_icon_size))
                            .rotate(180f),
                        tint = colorResource(id = R.color.soc_primary_blue)
                    )
                }
                // The title takes weight 3 and the button box weight 2, so with the button shown
                // the title gets 3/5 of the row. Without the button the title is the only weighted
                // child and takes the full width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // For an area named "Kitchen" and a scene named "Dinner" the title reads
                    // "Kitchen > Dinner"; with no sceneNode it reads "Kitchen".
                    HeaderSubheader(
                        modifier = Modifier.weight(3f), title = fragment.areaHierarchyViewModel.selectedAreaNode?.name + if (sceneNode == null) "" else " > " + sceneNode.name,
                        subTitle = stringResource(id = R.string.lbl_title_zone_edit_header)
                    )
                    // The save button is shown only when the screen data lists at least one child
                    // property.
                    if (data.childProperties.isNotEmpty()) {
                        Box(Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
                            ActionButton(
                                buttonLabel = stringResource(R.string.btn_save_to),
                                onClick = SaveProgrammingAction(fragment)
                            )
                        }
                    }
                }
                // Because actionButtonData comes from observed state, this info row appears or
                // disappears on recomposition as the LiveData emits.
                if(actionButtonData != null){
                    TextAndInfoIcon(data = actionButtonData.info, modifier= Modifier.padding(start = 10.dp))
                }
            }
        }
    }

}
