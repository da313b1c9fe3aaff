/*
 * Renders a fan speed configuration screen in Jetpack Compose. The first overload collects the
 * four speed attributes and the save attribute of a FanSpeedConfigurationLAG as Compose state and
 * turns each into a DropDownStringInput or a LabeledAction. It then hands them to the second,
 * stateless overload. That overload lays out an instruction text, one dropdown per speed from high
 * to low, and the save button at the bottom, and leaves out any input that is null. A preview
 * drives the stateless overload with fixed sample values.
 */
package com.dradalor.mmw.fanspeedconfig

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.DropDownView
import com.dradalor.mmw.view.compose.composable.StadiumButtonView
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.kmm.data.DropDownStringInput
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Stateful entry point: it reads the attributes from the LAG and delegates all layout to the
 * stateless overload below. Each speed attribute is collected with a set lambda that calls select
 * with the chosen value.
 */
@Composable
fun FanSpeedConfigView(
    fanSpeedConfigurationLAG: FanSpeedConfigurationLAG,
    modifier: Modifier = Modifier
) {

    // Reading .value during composition subscribes this composable to the state, so a change in
    // the attribute recomposes the screen with the new selection.
    val lowSpeedUiData = UiAttributeData.collectAsState(
        attribute = fanSpeedConfigurationLAG.lowSpeedAttribute,
        set = { select(it) }
    ).value

    val mediumSpeedUiData = UiAttributeData.collectAsState(
        attribute = fanSpeedConfigurationLAG.mediumSpeedAttribute,
        set = { select(it) }
    ).value

    val mediumHighSpeedUiData = UiAttributeData.collectAsState(
        attribute = fanSpeedConfigurationLAG.mediumHighSpeedAttribute,
        set = { select(it) }
    ).value

    val highSpeedUiData = UiAttributeData.collectAsState(
        attribute = fanSpeedConfigurationLAG.highSpeedAttribute,
        set = { select(it) }
    ).value

    // The save attribute is collected with collectBasicState and no set lambda, because the button
    // only triggers execute and never writes a value.
    val action = UiAttributeData.readable(
        data = UiAttributeData.collectBasicState(
            fanSpeedConfigurationLAG.saveAttribute
        ).value
    ) { ->
        // The button text is the localized text of the save attribute's concept, and pressing it
        // runs that attribute's execute.
        LabeledAction(
            value = concept.getLocalizedString(),
            action = execute
        )
    }

    // Every readable block builds its dropdown the same way: the current item and each list entry
    // go through toString, so an item of 3 is shown and offered as "3". The title and error come
    // from the attribute's metadata.
    FanSpeedConfigView(
        saveAction = action,
        lowSpeedRange = UiAttributeData.readable(lowSpeedUiData) { ->
            DropDownStringInput(
                currentSelectedValue = data.item.toString(),
                list = data.list.map { item -> item.toString() },
                onSelectChange = input,
                title = metadata.title,
                error = metadata.error
            )
        },
        mediumSpeedRange = UiAttributeData.readable(mediumSpeedUiData) { ->
            DropDownStringInput(
                currentSelectedValue = data.item.toString(),
                list = data.list.map { item -> item.toString() },
                onSelectChange = input,
                title = metadata.title,
                error = metadata.error
            )
        },
        mediumHighSpeedRange = UiAttributeData.readable(mediumHighSpeedUiData) { ->
            DropDownStringInput(
                currentSelectedValue = data.item.toString(),
                list = data.list.map { item -> item.toString() },
                onSelectChange = input,
                title = metadata.title,
                error = metadata.error
            )
        },
        highSpeedRange = UiAttributeData.readable(highSpeedUiData) { ->
            DropDownStringInput(
                currentSelectedValue = data.item.toString(),
                list = data.list.map { item -> item.toString() },
                onSelectChange = input,
                title = metadata.title,
                error = metadata.error
            )
        },
        modifier = modifier
    )
}

/**
 * Stateless layout that depends only on its parameters, which is what lets the preview render it
 * without a LAG. A null argument hides that dropdown or the button.
 */
@Composable
fun FanSpeedConfigView(
    saveAction: LabeledAction<String>?,
    lowSpeedRange: DropDownStringInput?,
    mediumSpeedRange: DropDownStringInput?,
    mediumHighSpeedRange: DropDownStringInput?,
    highSpeedRange: DropDownStringInput?,
    modifier: Modifier = Modifier,

    ) {
    // The column fills the available space so that the Spacer below has a bounded height to
    // divide. All content starts at the top-left, inside medium_large padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialThemeExtended.colors.surfaceContainerLowest)
            .padding(dimensionResource(R.dimen.medium_large)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = L10n.editDeviceBoostFanSpeedInstruction(),
            style = MaterialTheme.typography.bodyMedium
        )

        // Speeds are listed from highest to lowest
        listOfNotNull(
            highSpeedRange,
            mediumHighSpeedRange,
            mediumSpeedRange,
            lowSpeedRange
        ).forEach {
            // Each dropdown gets a medium_large top padding added to the caller's modifier, which
            // separates it from the text or dropdown above.
            DropDownView(
                value = it.currentSelectedValue,
                list = it.list,
                label = it.title,
                select = it.onSelectChange,
                errorText = it.error,
                modifier = modifier.padding(top = dimensionResource(R.dimen.medium_large))
            )
        }

        // Inside the Column, weight(1F) takes all the height left over, which pushes the save
        // button to the bottom edge.
        Spacer(
            modifier = Modifier
                .weight(1F)
        )

        // The button is drawn only when there is a save action, for example when the first
        // overload's readable call gave a non-null LabeledAction.
        saveAction?.let {
            StadiumButtonView(saveAction, null)
        }
    }
}

/**
 * Renders the preview in night mode on an opaque black background, matching a dark theme.
 */
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF000000
)
@Composable
private fun FanSpeedConfigPreview() {
    // Sample data in which each speed offers a range of string values. The onSelectChange lambdas
    // do nothing, so choosing an entry in the preview changes no state.
    FanSpeedConfigView(
        saveAction = LabeledAction(
            value = "Save",
            label = null
        ),
        lowSpeedRange = DropDownStringInput(
            currentSelectedValue = "1",
            list = (1..7).map { it.toString() },
            title = "Low",
            onSelectChange = {},
            error = null,
        ),
        mediumSpeedRange = DropDownStringInput(
            currentSelectedValue = "3",
            list = (2..7).map { it.toString() },
            title = "Medium",
            onSelectChange = {},
            error = null,
        ),
        mediumHighSpeedRange = DropDownStringInput(
            currentSelectedValue = "4",
            list = (3..7).map { it.toString() },
            title = "Medium High",
            onSelectChange = {},
            error = null,
        ),
        highSpeedRange = DropDownStringInput(
            currentSelectedValue = "8",
            list = (2..7).map { it.toString() },
            title = "High Speed",
            onSelectChange = {},
            error = null,
        ),
    )
}
