/*
 * Shows a Jetpack Compose form for adding a device and keeps it in step with an AddDeviceLAG. The
 * form has a device image, a name field, load-type and phase-type dropdowns and an add button.
 * bindTo stores the LAG and registers one observer per live attribute. Each observer copies
 * values, access modes and localized labels into the MutableState fields, and the composables read
 * those fields, so each update redraws the form. User actions go back the same way: typing,
 * dropdown picks and the button call input on the matching attribute. Before bindTo runs, those
 * safe calls do nothing and the form shows its defaults.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R as AddDeviceR
import com.dradalor.mmw.helper.kmm.DeviceTypeToIconMapper
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.adddevice.data.enums.LoadTypeEnum
import com.dradalor.unifiedbackend.adddevice.data.enums.PhaseTypeEnum
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Holds the form's state as class-level MutableState fields instead of remembered locals, so
 * observers registered in bindTo can update it from outside any composition.
 */
@Suppress("TOO_LONG_FUNCTION")
class AddDeviceContentView {
    /**
     * Stays UNKNOWN until the deviceType observer fires, and picks both the image and its content
     * description.
     */
    private val deviceType: MutableState<DeviceType> =
        mutableStateOf(DeviceType.UNKNOWN)

    /**
     * Written from two sides: by the text field as the user types, and by the deviceName observer
     * when the LAG reports its value.
     */
    private val deviceName: MutableState<String> = mutableStateOf("")

    private val deviceNameError: MutableState<String> = mutableStateOf("")

    /**
     * Set only by the deviceNameError observer; true exactly when that attribute's mode is R.
     */
    private val showDeviceNameError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Null until bindTo is called; every user action reaches the LAG through a safe call on this.
     */
    private var addDeviceLAG: AddDeviceLAG? = null

    /**
     * Replaced as a whole on each loadTypes update; its order sets the index that a dropdown pick
     * sends back.
     */
    private val loadTypes = mutableStateListOf<LoadTypeEnum>()

    private val loadTypeLabel: MutableState<String> = mutableStateOf("")

    /**
     * True only when the loadTypes attribute's mode is RW; otherwise the whole load-type block is
     * hidden.
     */
    private val loadTypeVisibility: MutableState<Boolean> = mutableStateOf(false)

    private val loadTypeError: MutableState<String> = mutableStateOf("")

    private val showLoadTypeError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Zero-based index into loadTypes, or null when nothing is selected; the dropdown shows it at
     * index + 1 because of the prompt entry.
     */
    private val selectedLoad: MutableState<Int?> = mutableStateOf(null)

    private val phaseTypes = mutableStateListOf<PhaseTypeEnum>()

    private val phaseTypeLabel: MutableState<String> = mutableStateOf("")

    private val phaseTypeVisibility: MutableState<Boolean> = mutableStateOf(false)

    private val phaseTypeError: MutableState<String> = mutableStateOf("")

    private val showPhaseTypeError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Same rule as selectedLoad, but for phaseTypes.
     */
    private val selectedPhase: MutableState<Int?> = mutableStateOf(null)

    private val addActionLabel: MutableState<String> = mutableStateOf("")

    /**
     * Derived from the addAction mode; it controls both the button's enabled flag and its
     * background color.
     */
    private val addActionEnabled: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    fun AddButtonView() {
        // RoundedCornerShape with an Int argument reads it as a percentage of the shape's size,
        // not as dp.
        val cornerRadius = integerResource(AddDeviceR.integer.add_device_round_corner_radius)
        // The color is chosen here as well as passing enabled, so the background itself shows the
        // disabled state.
        val buttonColor = if (addActionEnabled.value) {
            colorResource(AddDeviceR.color.add_device_button_color)
        } else {
            colorResource(AddDeviceR.color.add_device_disabled_button_color)
        }

        // fillMaxHeight with Arrangement.Bottom stretches this column over the height left to it
        // and sets the button at its bottom edge.
        Column(
            modifier = Modifier.fillMaxHeight().padding(
                bottom =
                dimensionResource(AddDeviceR.dimen.extra_extra_large)
            ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Sends Unit to the add action; the LAG decides what adding means, and nothing happens
            // before bindTo.
            OutlinedButton(
                onClick = { addDeviceLAG?.addAction?.input(Unit) },
                modifier = Modifier.padding(
                    start = dimensionResource(AddDeviceR.dimen.extra_large),
                    top = dimensionResource(AddDeviceR.dimen.medium),
                    end = dimensionResource(AddDeviceR.dimen.extra_large)
                ).fillMaxWidth(),
                enabled = addActionEnabled.value,
                shape = RoundedCornerShape(cornerRadius),
                colors =
                ButtonDefaults.outlinedButtonColors(
                    backgroundColor = buttonColor
                )
            ) {
                Text(
                    text = addActionLabel.value,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = dimensionResource(AddDeviceR.dimen.extra_small),
                        end = 0.dp,
                        bottom = dimensionResource(AddDeviceR.dimen.extra_small)
                    ),
                    color = colorResource(AddDeviceR.color.text_color_white),
                )
            }
        }
    }

    @Composable
    fun AddDeviceView() {
        // Built once per composition and passed to all three fields so they share the same look.
        val textFieldColors =
            TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(AddDeviceR.color.text_color_white),
                cursorColor = colorResource(AddDeviceR.color.text_color_white),
                focusedBorderColor = colorResource(
                    AddDeviceR.color.add_device_edit_text_focused_outline_color
                ),
                unfocusedBorderColor = colorResource(AddDeviceR.color.add_device_edit_text_outline_color),
                errorBorderColor = colorResource(AddDeviceR.color.add_device_error_color),
                focusedLabelColor = colorResource(
                    AddDeviceR.color.add_device_edit_text_label_color
                ),
                unfocusedLabelColor = colorResource(
                    AddDeviceR.color.add_device_edit_text_label_color
                )
            )

        // Children are stacked in call order, so this sequence is the on-screen order from top to
        // bottom.
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(AddDeviceR.color.black)
                )
                .padding(
                    top = dimensionResource(AddDeviceR.dimen.extra_extra_large)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image, then name, load type, phase type and button.
            DeviceImageView()
            DeviceNameView(textFieldColors)
            LoadTypeDropDownView(textFieldColors)
            PhaseTypeDropDownView(textFieldColors)
            AddButtonView()
        }
    }

    @Composable
    fun DeviceImageView() {
        // with brings DeviceTypeToIconMapper into scope so its toIconDrawable extension can map
        // the current device type to a drawable id.
        Image(
            painter = painterResource(id = with(DeviceTypeToIconMapper) { deviceType.value.toIconDrawable() }),
            contentDescription = deviceType.value.name,
            modifier =
            Modifier
                .height(dimensionResource(AddDeviceR.dimen.sunnata_device_img_height))
                .width(dimensionResource(AddDeviceR.dimen.sunnata_device_img_width)),
            contentScale = ContentScale.Fit
        )
    }

    @Composable
    fun DeviceNameView(textFieldColors: TextFieldColors) {
        // The new text is stored locally first so the field echoes typing at once. It is then
        // forwarded to the LAG, whose observer may later overwrite it.
        OutlinedTextField(
            value = deviceName.value,
            onValueChange = { newValue ->
                deviceName.value = newValue
                addDeviceLAG?.deviceName?.input(newValue)
            },
            modifier = Modifier.padding(
                start = dimensionResource(AddDeviceR.dimen.extra_large),
                top = dimensionResource(AddDeviceR.dimen.medium),
                end = dimensionResource(AddDeviceR.dimen.extra_large)
            ).fillMaxWidth(),
            label = { Text(text = L10n.lblGroupName()) },
            isError = showDeviceNameError.value,
            colors = textFieldColors
        )
        // The error line animates in and out with showDeviceNameError, which the deviceNameError
        // observer sets.
        AnimatedVisibility(
            visible = showDeviceNameError.value
        ) {
            Text(
                text = deviceNameError.value,
                modifier =
                Modifier.padding(
                    start = dimensionResource(AddDeviceR.dimen.extra_extra_large),
                    top = dimensionResource(AddDeviceR.dimen.extra_small),
                    end = dimensionResource(AddDeviceR.dimen.extra_extra_large),
                    bottom = 0.dp
                ).fillMaxWidth(),
                color = colorResource(AddDeviceR.color.add_device_error_color)
            )
        }
    }

    @Composable
    fun LoadTypeDropDownView(
        textFieldColors: TextFieldColors
    ) {
        // Rebuilt on every recomposition from the current loadTypes, using each entry's loadName.
        val loadTypeNames: MutableList<String> =
            loadTypes.map { loadType -> loadType.loadName }.toMutableList()
        // Index 0 holds the prompt, so selected indices are shifted by one
        loadTypeNames.add(0, L10n.lblSelectLoadType())

        // Remembered, but the next statement rewrites it on every recomposition, so selectedLoad
        // decides the text shown.
        val loadTypeText = remember { mutableStateOf("") }
        // Example: loadTypes [A, B] and selectedLoad 1 give names [prompt, A, B], and index 2
        // shows B. A null selection shows the prompt.
        loadTypeText.value = if (selectedLoad.value == null) {
            loadTypeNames[0]
        } else {
            loadTypeNames[selectedLoad.value!! + 1]
        }

        // The open flag and the measured field size are remembered so they survive recomposition.
        val loadTypeExpanded = remember { mutableStateOf(false) }
        val loadTypeDropDownSize = remember { mutableStateOf(Size.Zero) }

        // The arrow points up while the menu is open and down while it is closed.
        val loadTypeIcon = if (loadTypeExpanded.value) {
            Icons.Filled.KeyboardArrowUp
        } else {
            Icons.Filled.KeyboardArrowDown
        }

        // Hides the field, menu and error line together unless the loadTypes mode is RW.
        AnimatedVisibility(
            visible = loadTypeVisibility.value
        ) {
            Column {
                // readOnly blocks typing, so the value only changes through menu picks.
                // onGloballyPositioned records the field's pixel size after each layout.
                OutlinedTextField(
                    value = loadTypeText.value,
                    onValueChange = { loadTypeText.value = it },
                    modifier = Modifier.padding(
                        start = dimensionResource(AddDeviceR.dimen.extra_large),
                        top = dimensionResource(AddDeviceR.dimen.medium),
                        end = dimensionResource(AddDeviceR.dimen.extra_large)
                    ).fillMaxWidth().onGloballyPositioned { coordinates ->
                        loadTypeDropDownSize.value = coordinates.size.toSize()
                    },
                    readOnly = true,
                    label = { Text(text = loadTypeLabel.value) },
                    trailingIcon = {
                        Icon(
                            imageVector = loadTypeIcon,
                            contentDescription = null,
                            modifier = Modifier.clickable { loadTypeExpanded.value = !loadTypeExpanded.value }
                        )
                    },
                    isError = showLoadTypeError.value,
                    colors = textFieldColors
                )
                // The recorded pixel width is converted to dp so the menu is as wide as the field.
                // It is zero until the field has been laid out once.
                DropdownMenu(
                    expanded = loadTypeExpanded.value,
                    onDismissRequest = { loadTypeExpanded.value = false },
                    modifier = Modifier.width(with(LocalDensity.current) { loadTypeDropDownSize.value.width.toDp() })
                ) {
                    // Index 0 is the prompt: picking it only updates the text and closes the menu.
                    // Any other pick sends index - 1, so tapping the third entry (index 2) sends
                    // 1.
                    loadTypeNames.forEachIndexed { index, name ->
                        DropdownMenuItem(onClick = {
                            loadTypeText.value = name
                            loadTypeExpanded.value = false
                            if (index > 0) {
                                addDeviceLAG?.loadTypes?.input(index - 1)
                            }
                        }) {
                            Text(text = name)
                        }
                    }
                }
                // The error line shows only when the loadTypeError mode is R.
                AnimatedVisibility(
                    visible = showLoadTypeError.value
                ) {
                    Text(
                        text = loadTypeError.value,
                        modifier = Modifier.padding(
                            start = dimensionResource(AddDeviceR.dimen.extra_extra_large),
                            top = dimensionResource(AddDeviceR.dimen.extra_small),
                            end = dimensionResource(AddDeviceR.dimen.extra_extra_large)
                        ).fillMaxWidth(),
                        color = colorResource(AddDeviceR.color.add_device_error_color)
                    )
                }
            }
        }
    }

    @Composable
    fun PhaseTypeDropDownView(textFieldColors: TextFieldColors) {
        // Unlike the load types, these labels use the enum constant names directly.
        val phaseTypeNames: MutableList<String> =
            phaseTypes.map { phaseType -> phaseType.name }.toMutableList()
        // Index 0 holds the prompt, so selected indices are shifted by one
        phaseTypeNames.add(0, L10n.lblSelectPhaseType())

        // Remembered so that the last text survives while the field is hidden, when the block
        // below skips the update.
        val phaseTypeText = remember { mutableStateOf("") }

        // The text is rebuilt from selectedPhase only while the phase-type field is visible.
        // Otherwise the previously remembered text stays.
        if (phaseTypeVisibility.value) {
            // Example: phaseTypes [X, Y, Z] and selectedPhase 0 give names [prompt, X, Y, Z], and
            // index 1 shows X.
            phaseTypeText.value = if (selectedPhase.value == null) {
                phaseTypeNames[0]
            } else {
                phaseTypeNames[selectedPhase.value!! + 1]
            }
        }

        // The open flag and measured width are kept apart from the load-type ones, so each menu
        // opens and sizes on its own.
        val phaseTypeExpanded = remember { mutableStateOf(false) }
        val phaseTypeDropDownSize = remember { mutableStateOf(Size.Zero) }

        // Same arrow rule as the load-type icon, driven by phaseTypeExpanded.
        val phaseTypeIcon =
            if (phaseTypeExpanded.value) {
                Icons.Filled.KeyboardArrowUp
            } else {
                Icons.Filled.KeyboardArrowDown
            }

        // Shown only while the phaseTypes mode is RW.
        AnimatedVisibility(
            visible = phaseTypeVisibility.value
        ) {
            Column {
                // Read-only like the load-type field; its measured size sets the menu width below.
                OutlinedTextField(
                    value = phaseTypeText.value,
                    onValueChange = { phaseTypeText.value = it },
                    modifier = Modifier.padding(
                        start = dimensionResource(AddDeviceR.dimen.extra_large),
                        top = dimensionResource(AddDeviceR.dimen.medium),
                        end = dimensionResource(AddDeviceR.dimen.extra_large)
                    ).fillMaxWidth().onGloballyPositioned { coordinates ->
                        phaseTypeDropDownSize.value = coordinates.size.toSize()
                    },
                    readOnly = true,
                    label = { Text(text = phaseTypeLabel.value) },
                    trailingIcon = {
                        Icon(
                            imageVector = phaseTypeIcon,
                            contentDescription = null,
                            modifier = Modifier.clickable { phaseTypeExpanded.value = !phaseTypeExpanded.value }
                        )
                    },
                    isError = showPhaseTypeError.value,
                    colors = textFieldColors
                )
                // Closing on dismiss resets the flag so the icon flips back to the down arrow.
                DropdownMenu(
                    expanded = phaseTypeExpanded.value,
                    onDismissRequest = { phaseTypeExpanded.value = false },
                    modifier = Modifier.width(with(LocalDensity.current) { phaseTypeDropDownSize.value.width.toDp() })
                ) {
                    // The prompt at index 0 sends nothing; any other entry sends index - 1 to the
                    // LAG's phaseTypes attribute.
                    phaseTypeNames.forEachIndexed { index, name ->
                        DropdownMenuItem(onClick = {
                            phaseTypeText.value = name
                            phaseTypeExpanded.value = false
                            if (index > 0) {
                                addDeviceLAG?.phaseTypes?.input(index - 1)
                            }
                        }) {
                            Text(text = name)
                        }
                    }
                }
                // Shown only while the phaseTypeError mode is R.
                AnimatedVisibility(
                    visible = showPhaseTypeError.value
                ) {
                    Text(
                        text = phaseTypeError.value,
                        modifier = Modifier.padding(
                            start = dimensionResource(AddDeviceR.dimen.extra_extra_large),
                            top = dimensionResource(AddDeviceR.dimen.extra_small),
                            end = dimensionResource(AddDeviceR.dimen.extra_extra_large)
                        ).fillMaxWidth(),
                        color = colorResource(AddDeviceR.color.add_device_error_color)
                    )
                }
            }
        }
    }

    /**
     * Renders the full form from whatever state the fields hold, without calling bindTo.
     */
    @Composable
    fun Preview() {
        AddDeviceView()
    }

    /**
     * Must be called before user actions reach the LAG. The reference is stored first, then each
     * attribute gets one observer that writes into the state fields above.
     */
    fun bindTo(addDeviceLAG: AddDeviceLAG) {
        this.addDeviceLAG = addDeviceLAG
        // Keeps the text field in step with the name the LAG holds, including any change it makes
        // to the typed value.
        addDeviceLAG.deviceName.observe { deviceData: BasicData<String, *> ->
            deviceName.value = deviceData.value
        }

        // The error shows only for mode R exactly; any other mode hides it while the text is still
        // stored.
        addDeviceLAG.deviceNameError.observe { data: BasicData<String, *> ->
            showDeviceNameError.value = data.mode == AccessMode.R
            deviceNameError.value = data.value
        }

        // One update sets the selection, visibility, label and options together. Clearing before
        // addAll leaves exactly the new options in the list, with no duplicates from earlier
        // updates.
        addDeviceLAG.loadTypes.observe { loadTypeData ->
            selectedLoad.value = loadTypeData.value
            loadTypeVisibility.value = loadTypeData.mode == AccessMode.RW
            loadTypeLabel.value = loadTypeData.concept.getLocalizedString()
            loadTypes.clear()
            loadTypes.addAll(loadTypeData.list)
        }

        // Same rule as the name error: visible only when the mode is R.
        addDeviceLAG.loadTypeError.observe { data: BasicData<String, *> ->
            showLoadTypeError.value = data.mode == AccessMode.R
            loadTypeError.value = data.value
        }

        // Mirrors the loadTypes observer: RW shows the field, and the list is replaced with the
        // new options.
        addDeviceLAG.phaseTypes.observe { data ->
            selectedPhase.value = data.value
            phaseTypeVisibility.value = data.mode == AccessMode.RW
            phaseTypeLabel.value = data.concept.getLocalizedString()
            phaseTypes.clear()
            phaseTypes.addAll(data.list)
        }

        // The phase error shows only when its mode is R.
        addDeviceLAG.phaseTypeError.observe { data: BasicData<String, *> ->
            showPhaseTypeError.value = data.mode == AccessMode.R
            phaseTypeError.value = data.value
        }

        // The label comes from the action's concept. The button is enabled whenever the mode
        // contains W.
        addDeviceLAG.addAction.observe { action: BasicData<Unit, *> ->
            addActionLabel.value = action.concept.getLocalizedString()
            addActionEnabled.value = action.mode.contains(AccessMode.W)
        }

        // Updates the image shown by DeviceImageView.
        addDeviceLAG.deviceType.observe { deviceTypeData: BasicData<DeviceType, *> ->
            deviceType.value = deviceTypeData.value
        }
    }
}
