/*
 * Builds the add-device screen: a stateful AddDeviceView reads back, proceed, name, zone and
 * option-list state from an AddDeviceLAG and turns it into plain values and callbacks for a
 * stateless AddDeviceView overload. That overload draws a header with a back chevron and title, a
 * scrolling body with the optional device image and the step's inputs, and a proceed button pinned
 * below. All inputs travel together in an Inputs holder, and a null entry leaves its row out.
 * AddDeviceStepNavHost watches Inputs.step and pushes or pops a back-stack entry when it changes,
 * and every entry shows the same AddDeviceInputs column. The previews call the stateless overload
 * directly with fixed values.
 */
package com.dradalor.mmw.adddevice.view

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.DeviceAppearanceToIconMapper
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.DescribableImageView
import com.dradalor.mmw.view.compose.composable.DropDownView
import com.dradalor.mmw.view.compose.composable.TextInputView
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.HorizontalBehavior
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.pending.ScrollBarBehavior
import com.dradalor.mmw.view.compose.pending.verticalScrollWithBar
import com.dradalor.mmw.view.kmm.data.DropDownStringInput
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Stateful entry point. with(UiAttributeData) brings that object's members into scope for the
 * whole body, and everything drawn is left to the internal overload of the same name.
 */
@Composable
fun AddDeviceView(addDeviceLAG: AddDeviceLAG, modifier: Modifier = Modifier) = with(UiAttributeData) {
    // Only back.write(Unit) is used from this value, and it becomes the header's back callback.
    val back = addDeviceLAG.back.collectBasicState().value
    // Unlike the fields around it, deviceAppearance is read directly rather than collected. It
    // supplies both the header icon, through DeviceAppearanceToIconMapper, and the localized
    // title.
    val deviceAppearance = addDeviceLAG.deviceAppearance
    val deviceName = addDeviceLAG.deviceName.collectBasicState().value
    // Local flag set by the device name field's onFocusChange. It exists only in this composition
    // and is not sent to the LAG; the label choice below is its only reader.
    var isDeviceNameFocused by remember { mutableStateOf(false) }
    val zoneName = addDeviceLAG.zoneName.collectBasicState().value
    // Same focus tracking as above, for the zone name field.
    var isZoneNameFocused by remember { mutableStateOf(false) }
    // Each option list is collected here; the readable blocks below turn it into its drop-down
    // input.
    val loadTypes = addDeviceLAG.loadTypes.collectAsState().value
    val phaseTypes = addDeviceLAG.phaseTypes.collectAsState().value
    val tapeTypes = addDeviceLAG.tapeTypes.collectAsState().value
    // links is the only list built through DropDownStringInputFactory; the other three lists use
    // their own typed drop-down inputs.
    val links = addDeviceLAG.links.collectAsState().value
    // proceed feeds three places: its metadata becomes the button text, write(Unit) the button
    // action, and execute the validate callback for taps on a disabled button.
    val proceed = addDeviceLAG.proceed.collectBasicState().value
    // Every argument handed over is a plain value or a callback, so the previews below can drive
    // the same overload without a LAG.
    AddDeviceView(
        back = back.write(Unit),
        deviceAppearance = LabeledAction(
            painterResource(DeviceAppearanceToIconMapper.toIconDrawable(deviceAppearance)),
            deviceAppearance.localizedString()
        ),
        addAction = proceed.readable { _ -> LabeledAction(value = metadata, action = write(Unit)) },
        validate = proceed.execute,
        inputs = Inputs(
            addDeviceLAG.step,
            deviceName.readable { it ->
                AddDeviceTextInput(
                    value = it,
                    onValueChange = input,
                    // The hint is only shown while the field is empty and not focused
                    label =
                        if (!isDeviceNameFocused && it.isEmpty())
                            L10n.concatenateWithParenthesis(
                                metadata.title,
                                metadata.hint
                            )
                        else metadata.title,
                    error = metadata.error,
                    onFocusChange = { focused -> isDeviceNameFocused = focused },
                    onInfoTap = execute
                )
            },
            zoneName.readable { it ->
                AddDeviceTextInput(
                    value = it,
                    onValueChange = input,
                    label =
                        if (!isZoneNameFocused && it.isEmpty())
                            L10n.concatenateWithParenthesis(
                                metadata.title,
                                metadata.hint
                            )
                        else metadata.title,
                    error = metadata.error,
                    onFocusChange = { focused -> isZoneNameFocused = focused },
                    onInfoTap = execute
                )
            },
            loadTypes.readable { -> LoadTypeDropDownInput(this) },
            phaseTypes.readable { -> PhaseTypeDropDownInput(this) },
            tapeTypes.readable { -> TapeTypeDropDownInput(this) },
            links.readable { -> DropDownStringInputFactory(this) },
        ),
        modifier = modifier,
    )
}

/**
 * Stateless layout. A null back leaves the chevron visible but inert; a null deviceAppearance
 * drops the image and falls back to the add-device title; a null addAction removes the divider and
 * button; a null validate makes disabled taps do nothing.
 */
@Composable
internal fun AddDeviceView(
    back: (() -> Unit)?,
    deviceAppearance: LabeledAction<Painter>?,
    addAction: LabeledAction<String>?,
    validate: (() -> Unit)?,
    inputs: Inputs,
    modifier: Modifier = Modifier
) {
    // Captured for the background tap handler. Clearing focus also fires the text fields'
    // onFocusChange, so an empty field's label switches back to the title-plus-hint form.
    val focusManager = LocalFocusManager.current
    Column(modifier
        .fillMaxSize()
        .background(MaterialThemeExtended.colors.surfaceContainerLowest)
        .pointerInput(Unit) {
            // Because the key is the constant Unit, the detector is installed once and keeps the
            // focusManager from the first composition.
            detectTapGestures(onTap = {
                focusManager.clearFocus()
            })
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top) {
        // Header bar dpScaled(50) high. The title is laid over the full width, so it is centered
        // on the whole header and not on the space to the right of the chevron.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(dpScaled(50)),
            contentAlignment = Alignment.CenterStart) {
            // The chevron drawable is turned a quarter turn to serve as the back arrow and tinted
            // onSurface to match the title.
            Image(
                painter = painterResource(id = R.drawable.lutrondesignsystem_icons_chevron),
                contentDescription = L10n.btnTitleBack(),
                modifier = Modifier
                    .rotate(90f)
                    .width(dpScaled(50))
                    .clickable {
                        // With back null this tap still registers but nothing runs.
                        back?.invoke()
                    },
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
            )
            // Held to a single line with an ellipsis, so a long appearance name cannot push the
            // header taller than its fixed height.
            Text(
                text = deviceAppearance?.label ?: L10n.btnTitleAddDevice(),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // weight(1f) gives this column the height left between the header and the button area, so
        // only this part scrolls and the button stays at the bottom.
        Column(
            modifier = Modifier
                .verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The fixed height and width come before the padding in the chain, so the padding is
            // taken from inside that box and shrinks the drawn image instead of enlarging the
            // slot.
            deviceAppearance?.let { deviceAppearance ->
                DescribableImageView(
                    deviceAppearance = deviceAppearance,
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.add_device_img_height))
                        .width(dimensionResource(R.dimen.add_device_img_width))
                        .padding(
                            top = dimensionResource(R.dimen.double_extra_large),
                            end = dimensionResource(R.dimen.medium_large)
                        )
                )
            }
            // The nav host creates its own controller through its default parameter, so each
            // step's back stack belongs to this screen alone.
            AddDeviceStepNavHost(
                inputs = inputs,
            )
            // Leaves a gap after the last input when the content is scrolled to its end.
            Spacer(Modifier.height(dimensionResource(R.dimen.medium_large)))
        }
        // A null addAction removes both the divider and the button, and the scrolling column then
        // extends to the bottom.
        addAction?.let {
            // Separates the pinned button area from the scrolling inputs above it.
            DividerComponent(
                axis = DividerAxis.HORIZONTAL
            )
            // A click on the disabled button runs validate, which the stateful overload sets to proceed.execute.
            ButtonComponent(
                it.action,
                ButtonType.PRIMARY,
                ButtonVariant.FILLED,
                ButtonSize.LARGE,
                it.value,
                null,
                Modifier.padding(
                    start = dpScaled(24),
                    top = dpScaled(16),
                    bottom = dpScaled(63),
                    end = dpScaled(24),
                ),
                horizontalBehavior = HorizontalBehavior.FILL,
                onClickWhileDisabled = { validate?.invoke() }
            )
        }
    }
}

/**
 * Draws each non-null input in a fixed order: name, zone, links, load, phase, tape. This screen
 * order is not the parameter order, because links comes first among the drop-downs. Every
 * drop-down uses 58.dp end padding, the same as a text field without an info icon, so their right
 * edges line up.
 */
@Composable
internal fun AddDeviceInputs(
    deviceName: AddDeviceTextInput?,
    zoneName: AddDeviceTextInput?,
    loadTypes: DropDownStringInput?,
    phaseTypes: DropDownStringInput?,
    tapeTypes: DropDownStringInput?,
    links: DropDownStringInput?,
    modifier: Modifier = Modifier
) =
    Column(modifier) {
        // Each text row gets the same top padding as the drop-downs, giving even vertical spacing
        // whichever rows are present.
        deviceName?.let {
            TextInputRow(
                it,
                Modifier.padding(top = dimensionResource(R.dimen.medium_large))
            )
        }
        zoneName?.let {
            TextInputRow(
                it,
                Modifier.padding(top = dimensionResource(R.dimen.medium_large))
            )
        }
        // Links is drawn before load, phase and tape types, although it is the last drop-down
        // parameter.
        links?.let {
            // Arguments in order: current selection, options, title, selection callback and error
            // text. The same five fields are passed for every drop-down below.
            DropDownView(
                it.currentSelectedValue,
                it.list,
                it.title,
                it.onSelectChange,
                it.error,
                Modifier.padding(
                    start = dimensionResource(R.dimen.medium_large),
                    top = dimensionResource(R.dimen.medium_large),
                    end = 58.dp
                )
            )
        }
        // Same layout as the links drop-down; only the data source differs.
        loadTypes?.let {
            DropDownView(
                it.currentSelectedValue,
                it.list,
                it.title,
                it.onSelectChange,
                it.error,
                Modifier.padding(
                    start = dimensionResource(R.dimen.medium_large),
                    top = dimensionResource(R.dimen.medium_large),
                    end = 58.dp
                )
            )
        }
        phaseTypes?.let {
            DropDownView(
                it.currentSelectedValue,
                it.list,
                it.title,
                it.onSelectChange,
                it.error,
                Modifier.padding(
                    start = dimensionResource(R.dimen.medium_large),
                    top = dimensionResource(R.dimen.medium_large),
                    end = 58.dp
                )
            )
        }
        tapeTypes?.let {
            DropDownView(
                it.currentSelectedValue,
                it.list,
                it.title,
                it.onSelectChange,
                it.error,
                Modifier.padding(
                    start = dimensionResource(R.dimen.medium_large),
                    top = dimensionResource(R.dimen.medium_large),
                    end = 58.dp
                )
            )
        }
    }

/**
 * Maps the integer Inputs.step onto a navigation back stack. Every entry is the same AddDeviceStep
 * destination, so the stack depth, not the content, tracks the step.
 */
@Composable
private fun AddDeviceStepNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    inputs: Inputs
) {
    // Set from the step at first composition and changed afterwards only by the block below.
    // Whatever that first step number is, it sits on the start destination.
    val currentStep = remember { mutableIntStateOf(inputs.step) }
    // Moving forward pushes a new step, moving back pops the current one
    if (inputs.step != currentStep.intValue) {
        // Example: a step going from 0 to 1 takes this branch and pushes one entry; a later change
        // from 1 back to 0 takes the else branch and pops it. Any change in either direction
        // navigates just once.
        if (inputs.step > currentStep.intValue) {
            // Pushes another AddDeviceStep entry on top of the current one.
            navController.navigate(AddDeviceStep)
        } else {
            // Removes the top entry, returning to the one beneath.
            navController.popBackStack()
        }
        // Recorded after navigating, so the next recomposition with the same step matches
        // currentStep and does not navigate again.
        currentStep.intValue = inputs.step
    }
    // All four transitions are None, so a step change swaps the content at once with no animation.
    NavHost(
        navController = navController,
        startDestination = AddDeviceStep,
        modifier = modifier,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        // The only destination, identified by the AddDeviceStep type instead of a string route.
        composable<AddDeviceStep> {
            // Reads inputs from the enclosing call at composition time, so every entry on the
            // stack shows the latest inputs, not a copy from when it was pushed.
            AddDeviceInputs(
                inputs.deviceName,
                inputs.zoneName,
                inputs.loadTypes,
                inputs.phaseTypes,
                inputs.tapeTypes,
                inputs.links
            )
        }
    }
}

/**
 * Previews render in night mode on a black background.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = UI_MODE_NIGHT_YES
)
/**
 * Both onInfoTap values are null, so neither row shows an info icon and both fields take the wider
 * 58dp end padding; with every drop-down null, only two text rows appear.
 */
@Composable
private fun BasicAndNoInfoButton() =
    ActivationThemePreview {
        // deviceAppearance is null here, so the header shows the add-device fallback title and no
        // image is drawn.
        AddDeviceView(
            back = {},
            deviceAppearance = null,
            addAction = LabeledAction(value = "Proceed", label = null, action = {}),
            validate = {},
            inputs = Inputs(
                0,
                AddDeviceTextInput(
                    value = "Device 1",
                    onValueChange = {},
                    label = "Device Name",
                    error = null,
                    onFocusChange = {},
                    onInfoTap = null
                ),
                AddDeviceTextInput(
                    value = "Zone",
                    onValueChange = {},
                    label = "Zone Name",
                    error = null,
                    onFocusChange = {},
                    onInfoTap = null
                ),
                null,
                null,
                null,
                null
            )
        )
    }

@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
private fun SunnataDimmerDisabledWithError() =
    ActivationThemePreview {
        // Shows the proceed button with a null action, empty name fields, the full title-with-hint
        // labels and an error under the device name, which has an info icon.
        AddDeviceView(
            back = {},
            deviceAppearance = null,
            addAction = LabeledAction(value = "Proceed", label = null, action = null),
            validate = {},
            inputs = Inputs(
                0,
                AddDeviceTextInput(
                    value = "",
                    onValueChange = {},
                    label = "Device Name (e.g., Ceiling Lights)",
                    error = "Please enter a name for your device",
                    onFocusChange = {},
                    onInfoTap = {}
                ),
                AddDeviceTextInput(
                    value = "",
                    onValueChange = {},
                    label = "Zone Name (e.g., Living Room)",
                    error = null,
                    onFocusChange = {},
                    onInfoTap = null
                ),
                null,
                null,
                null,
                null
            )
        )
    }

@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
private fun SunnataDimmerEnabled() =
    ActivationThemePreview {
        // Filled fields with an info icon on the device name only, so that field narrows to the
        // 14dp end padding while the zone field keeps 58dp.
        AddDeviceView(
            back = {},
            deviceAppearance = null,
            addAction = LabeledAction(value = "Proceed", label = null, action = {}),
            validate = {},
            inputs = Inputs(
                0,
                AddDeviceTextInput(
                    value = "Device 1",
                    onValueChange = {},
                    label = "Device Name",
                    error = null,
                    onFocusChange = {},
                    onInfoTap = {}
                ),
                AddDeviceTextInput(
                    value = "Zone",
                    onValueChange = {},
                    label = "Zone Name",
                    error = null,
                    onFocusChange = {},
                    onInfoTap = null
                ),
                null,
                null,
                null,
                null
            )
        )
    }


/**
 * One text field row. weight(1f) lets the field take whatever width the optional info icon leaves.
 */
@Composable
private fun TextInputRow(
    addDeviceTextInput: AddDeviceTextInput,
    modifier: Modifier = Modifier
) =
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // End padding is 14dp when an icon follows and 58dp otherwise; 58dp matches the
        // drop-downs, so a row without an icon lines up with them.
        TextInputView(
            value = addDeviceTextInput.value,
            input = addDeviceTextInput.onValueChange,
            errorText = addDeviceTextInput.error,
            label = addDeviceTextInput.label,
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.medium_large),
                    end = (if (addDeviceTextInput.onInfoTap != null) 14 else 58).dp
                )
                .weight(1f),
            onFocusChange = addDeviceTextInput.onFocusChange
        )
        // Drawn only when onInfoTap is set. padding comes after clickable in the chain, so the
        // 26dp top and 20dp end padding are part of the tap area.
        addDeviceTextInput.onInfoTap?.let { onInfoTap ->
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        // In the stateful overload this is the field's execute callback.
                        onInfoTap()
                    }
                    .padding(
                        top = 26.dp,
                        end = 20.dp
                    ),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
