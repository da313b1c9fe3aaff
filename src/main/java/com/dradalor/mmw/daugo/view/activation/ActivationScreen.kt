/*
 * Builds an area's activation screen in Compose: a header with back and menu buttons, an optional
 * device-discovery panel, a list of area sections and a floating add-device button. The lag-driven
 * ActivationScreen collects each live attribute of DaugoActivationLAG as state. It turns readable
 * attributes into plain UI data and writable ones into nullable actions, then hands them to
 * ActivationScreenStructure, which only lays things out. The second ActivationScreen overload does
 * the same from ready-made data and feeds the previews. ActivationScreenStructure owns the list
 * scroll state and the bottom-sheet open flag, while its caller owns the Bluetooth range slider's
 * visibility, and withCompletion makes every sheet action also close the sheet.
 */
package com.dradalor.mmw.daugo.view.activation

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.daugo.activation.BluetoothRangeController
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.LabeledFloatIntervalInput
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.sheet.BottomSheet
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.deletedevice.DeviceOperationBottomSheet
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

import me.gingerninja.lazylist.hijacker.rememberLazyListStateHijacker

/**
 * Stateful entry point: each attribute is collected as state, so a change in any of them
 * recomposes the screen. Where readable or write yields null, the matching argument below is null,
 * and ActivationScreenStructure leaves that piece out or makes the control do nothing.
 */
@Composable
fun ActivationScreen(lag: DaugoActivationLAG, modifier: Modifier = Modifier) {
    // Runs with UiAttributeData as receiver so the attribute helpers used below can be called on
    // the lag's attributes.
    with(UiAttributeData) {
        val areaNameAttr = lag.areaName.collectBasicState().value
        // The sections attribute's value is passed on as focusedItem, the index of the list item
        // to scroll to; its data holds the section lags turned into rows below.
        val sectionsAttr = lag.sections.collectAsState(get = { it.value }).value
        val discoveryAttr = lag.discovery.collectBasicState().value
        val noDevicesAttr = lag.noDevices.collectBasicState().value
        val backAttr = lag.back.collectBasicState().value
        //discovery actions
        val discoveryModeAttr = lag.discovery.data.value.discoveryMode.collectAsState(get = { it.value }).value
        val refreshDiscoveryAttr = lag.discovery.data.value.refreshDiscovery.collectBasicState().value
        val rssiSliderAttr = lag.discovery.data.value.rssiSlider.collectAsState(get = { it.value }).value
        //rssi slider visibility
        var rssiSliderIsVisible by remember { mutableStateOf(false) }

        //devices container
        val addDeviceAttr = lag.addDevice.collectBasicState().value

        // Holds the lag of a pending device operation, or null when there is none; it decides
        // below whether DeviceOperationBottomSheet is shown.
        val logicalDeviceOperationAttr = lag.logicalDeviceOperationLAG.collectAsState().value

        // The bottom sheet is only offered while discovery is readable
        val discoveryBottomSheetData = if (discoveryAttr.mode.contains(AccessMode.R)) {
            // Each entry is null when readable yields null, and withCompletion keeps such nulls.
            // The mode list writes the picked index through the nullable writer and ignores a null
            // index. Refresh uses write(Unit) as its action. The range entry only sets
            // rssiSliderIsVisible and writes nothing to the lag.
            DiscoveryBottomSheetData(
                discoveryModeAttr.readable { selected ->
                    LabeledListInput(
                        selected,
                        { index: Int? -> index?.let { write(it)?.invoke() } },
                        DiscoveryModeType.entries
                    )
                },
                refreshDiscoveryAttr.readable { _ ->
                    LabeledAction(
                        Pair(
                            L10n.lblRefresh(),
                            painterResource(R.drawable.refresh_icon)
                        ),
                        L10n.lblRefresh(),
                        write(Unit)
                    )
                },
                rssiSliderAttr.readable { _ ->
                    LabeledAction(
                        Pair(
                            L10n.lblBluetoothRangeControllerDescription(),
                            painterResource(R.drawable.bluetooth_range)
                        ),
                        L10n.lblBluetoothRangeController(),
                        { rssiSliderIsVisible = true }
                    )
                }
            )
        } else null

        // Yields a LazyListScope builder that emits one ActivationSectionRow per section lag, or
        // null if readable yields null, in which case ActivationScreenStructure shows a spinner in
        // place of the list.
        val sectionsContent: (LazyListScope.() -> Unit)? = sectionsAttr.readable { ->
            val sectionsData = this
            // The attribute receiver was saved in sectionsData first because inside this
            // LazyListScope lambda, this refers to the list scope, not to the attribute.
            val content: LazyListScope.() -> Unit = {
                items(sectionsData.data.list) { sectionLag ->
                    ActivationSectionRow(sectionLag)
                }
            }
            // The builder is the result of readable, so the lambda is returned here rather than
            // run.
            content
        }

        // A null area name shows as an empty title. addDeviceAttr supplies both button actions,
        // write(Unit) as the enabled action and execute as the disabled one. The structure dims
        // the button whenever the disabled action is non-null, and a tap runs the enabled action
        // if present, otherwise the disabled one. The device container appears only while
        // discovery has a value.
        ActivationScreenStructure(
            areaName = areaNameAttr.value ?: "",
            back = backAttr.write(Unit),
            sections = sectionsContent,
            focusedItem = sectionsAttr.value,
            onFocusComplete = lag::focusComplete,
            noDevices = noDevicesAttr.value,
            discoveryBottomSheetData = discoveryBottomSheetData,
            deviceContainerViewData = discoveryAttr.value?.let { DeviceContainerViewData(it) },
            addDeviceEnabledAction = addDeviceAttr.write(Unit),
            addDeviceDisabledAction = addDeviceAttr.execute,
            modifier = modifier
        )
        //data driven. Just place it anywhere
        logicalDeviceOperationAttr.readable { operationLag ->
            operationLag?.let { DeviceOperationBottomSheet(it) }
        }
        // Always composed; rssiSliderIsVisible sets its visibility and the trailing lambda resets
        // it on dismiss. The slider works in Float while the attribute is written as Int, so
        // value, bounds and step are widened and each change is truncated with toInt, e.g. 42.9 is
        // written as 42. A null writer drops the change.
        BluetoothRangeController(
            rssiSliderAttr.readable { value ->
                val sliderData = rssiSliderAttr.data
                LabeledFloatIntervalInput(
                    value.toFloat(),
                    sliderData.min.toFloat(),
                    sliderData.max.toFloat(),
                    sliderData.step.toFloat(),
                    { newValue -> write(newValue.toInt())?.invoke() }
                )
            },
            rssiSliderIsVisible
        ) { rssiSliderIsVisible = false }
    }
}

/**
 * Stateless overload fed with plain data and used by the previews. It leaves onFocusComplete at
 * its default, builds the section rows itself with a divider under every row but the last, and
 * shows the range slider from the given data and flag.
 */
@Composable
fun ActivationScreen(
    areaName: String,
    activationSections: List<ActivationSectionData>?,
    focusedItem: Int,
    noDevices: String?,
    back: (() -> Unit)?,
    discoveryBottomSheetData: DiscoveryBottomSheetData?,
    deviceContainerViewData: DeviceContainerViewData?,
    addDeviceEnabledAction: (() -> Unit)? = null,
    addDeviceDisabledAction: (() -> Unit)? = null,
    rssiSliderIsVisible: Boolean,
    dismissRssiSlider: () -> Unit,
    rssiSliderData: LabeledFloatIntervalInput?,
    modifier: Modifier = Modifier
) {
    ActivationScreenStructure(
        areaName = areaName,
        sections = activationSections?.let { sectionList ->
            {
                // The divider test compares each entry to the last by equality, so any entry equal
                // to the last one also gets no divider; an empty list never calls this lambda, so
                // last() is not reached.
                items(sectionList) { section ->
                    ApplyDividerAndPadding(includeDivider = section != sectionList.last()) {
                        ActivationSection(section.name, section.activatedDevices, section.totalDevices, section.isExpanded, section.autoAssign, section.childDevices)
                    }
                }
            }
        },
        focusedItem = focusedItem,
        noDevices = noDevices,
        back = back,
        discoveryBottomSheetData = discoveryBottomSheetData,
        deviceContainerViewData = deviceContainerViewData,
        addDeviceEnabledAction = addDeviceEnabledAction,
        addDeviceDisabledAction = addDeviceDisabledAction,
        modifier = modifier
    )
    BluetoothRangeController(rssiSliderData, rssiSliderIsVisible, dismissRssiSlider)
}

/**
 * Pure layout: a Column with header row, optional device container, optional no-devices message
 * and the section list or a spinner, overlaid inside a Box by the add-device button and the
 * discovery bottom sheet. Its own state is only the list scroll position and whether the sheet is
 * open.
 */
@Composable
fun ActivationScreenStructure(
    areaName: String,
    sections: (LazyListScope.() -> Unit)?,
    focusedItem: Int?,
    onFocusComplete: (suspend () -> Unit)? = {},
    noDevices: String?,
    back: (() -> Unit)?,
    discoveryBottomSheetData: DiscoveryBottomSheetData?,
    deviceContainerViewData: DeviceContainerViewData?,
    addDeviceEnabledAction: (() -> Unit)?,
    addDeviceDisabledAction: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Shared by the focus effect, the hijacker and the LazyColumn, so a scroll requested by the
    // effect moves the list shown below.
    val sectionsListState = rememberLazyListState()

    // True while the discovery sheet is open; the menu icon sets it, and dismissing the sheet or
    // finishing any sheet action clears it.
    var menuFor by remember { mutableStateOf(false) }

    // Restarts whenever focusedItem changes. animateScrollToItem suspends until the scroll ends,
    // so onFocusComplete runs after it; it also runs when focusedItem is null and no scroll
    // happens. Example: focusedItem going from null to 3 scrolls to the fourth item, then reports
    // completion.
    LaunchedEffect(focusedItem) {
        if (focusedItem != null) {
            sectionsListState.animateScrollToItem(focusedItem)
        }
        onFocusComplete?.invoke()
    }

    Box(modifier = modifier) {

        Column(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
        ) {

            // With SpaceBetween and a 45-scaled-dp slot on each side, the title stays between
            // equal-width slots even without the menu icon, because the right Box keeps its width
            // either way.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dpScaled(50)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                // The chevron asset is turned 90 degrees to act as the back arrow; the click is
                // always taken and does nothing when back is null.
                Image(
                    modifier = Modifier
                        .width(dpScaled(45))
                        .padding(horizontal = dpScaled(10))
                        .rotate(90f)
                        .clickable{
                            back?.invoke()
                        },
                    painter = painterResource(id = R.drawable.lutrondesignsystem_icons_chevron),
                    contentDescription = L10n.btnTitleBack(),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                )
                Text(
                    text = areaName,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
                // Fixed-width slot; the menu icon appears only when discovery data exists, and
                // tapping it opens the sheet by setting menuFor.
                Box(modifier = Modifier.width(dpScaled(45))) {
                    if (discoveryBottomSheetData != null) {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dpScaled(10))
                                .clickable {
                                    menuFor = true
                                },
                            painter = painterResource(id = R.drawable.menu_button),
                            contentDescription = L10n.prodashboardMoreOptionsTitle(),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                        )
                    }
                }
            }
            // Takes 45% of the height offered to it and is left out when there is no container
            // data.
            deviceContainerViewData?.let {
                DeviceContainerView(
                    it,
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.45f)
                        .background(MaterialThemeExtended.colors.surfaceContainer)
                )
            }
            // The message column is given fillMaxSize and centres the text both ways.
            noDevices?.let {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(text = it)
                }
            }
            // LazyColumn returns Unit, so this let is non-null whenever sections is non-null, and
            // the spinner after the elvis appears only when sections is null, as in
            // DevicesLoading_WithDiscovery.
            sections?.let {
                // Applied to the same list state the focus effect scrolls, and only while the list
                // is composed.
                rememberLazyListStateHijacker(sectionsListState, true)
                LazyColumn(
                    state = sectionsListState, // Attach the LazyListState
                    content = it
                )
            } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dpScaled(72)),
                    color = MaterialTheme.colorScheme.onSurface,
                    strokeWidth = 6.dp
                )
            }
        }
        // The add button appears when either action exists. Its alpha depends only on the disabled
        // action: with both actions non-null it is dimmed to 0.4, yet a tap still runs the enabled
        // action.
        if (addDeviceEnabledAction != null || addDeviceDisabledAction != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(
                        if (addDeviceDisabledAction != null) 0.4f else 1f
                    ),
                contentAlignment = Alignment.BottomEnd
            ) {
                // Read during composition and captured, because the drawBehind lambda runs in a
                // draw scope, not in composition.
                val circleColor = MaterialThemeExtended.colors.surfaceContainerHighest
                Icon(
                    painter = painterResource(id = R.drawable.lutrondesignsystem_badge_add),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    modifier = Modifier
                        .padding(
                            end = dpScaled(30),
                            bottom = dpScaled(45)
                        )
                        .size(dpScaled(40))
                        .drawBehind {
                            // The circle is centred on the 40-scaled-dp icon with a 30-scaled-dp
                            // radius, so it spreads 10 scaled dp past each edge; taps count only
                            // inside the 40-dp bounds because clickable comes after size.
                            drawCircle(
                                color = circleColor,
                                radius = dpScaled(30).toPx()
                            )
                        }
                        .clickable {
                            // invoke() returns Unit, which is never null, so the elvis reaches the
                            // disabled action only when the enabled one is null.
                            addDeviceEnabledAction?.invoke() ?: addDeviceDisabledAction?.invoke()
                        }
                )
            }
        }
        // Composed only with discovery data, and expanded follows menuFor. The content gets a copy
        // whose actions also close the sheet, so picking a mode, refreshing or opening the range
        // slider each dismiss it.
        if (discoveryBottomSheetData != null) {
            BottomSheet(
                dismiss = {
                    menuFor = false
                },
                expanded = menuFor,
                sheetContent = {
                    DiscoveryBottomSheetContent(
                        discoveryBottomSheetData = discoveryBottomSheetData.withCompletion {
                            menuFor = false
                        }
                    )
                }
            )
        }
    }
}

/**
 * Preview with every part filled in. Mode selection and slider visibility live in local state so
 * the preview reacts to taps. The four sections cover none activated, child devices of each
 * assignability including null, all five activated under a long name, and auto-assign.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun ActivationScreen_Complete() {
    var discoveryModeSelection by remember { mutableStateOf<Int?>(0) }
    var sliderIsVisible by remember {
        mutableStateOf(false)
    }
    DesignSystemTheme {
        ActivationScreen(
            discoveryBottomSheetData = DiscoveryBottomSheetData(
                modes = LabeledListInput(
                    discoveryModeSelection,
                    {
                        discoveryModeSelection = it
                    },
                    DiscoveryModeType.entries
                ),
                refresh = LabeledAction(
                    Pair(
                        "refresh bla bla",
                        painterResource(R.drawable.refresh_icon)
                    ),
                    "Refresh Title",
                    { },
                ),
                rssiSlider = LabeledAction(
                    Pair(
                        "RSSI Slider Description",
                        painterResource(R.drawable.bluetooth_range)
                    ),
                    "Rssi Slider",
                    { sliderIsVisible = true },
                )
            ),
            areaName = "Kitchen",
            activationSections = listOf(
                ActivationSectionData(
                    "Kitchen",
                    0,
                    5,
                    LabeledAction(false, action = { }),
                    null,
                    emptyList()
                ),
                ActivationSectionData(
                    "Expandable Area with name",
                    1,
                    5,
                    LabeledAction(false, action = { }),
                    null,
                    listOf(
                        LogicalDeviceData(
                            "Foo",
                            DeviceActivationImage.SunnataKeypad3BRL,
                            DeviceAssignability.ASSIGNABLE,
                            true,
                            false
                        ),
                        LogicalDeviceData(
                            "Foo2",
                            DeviceActivationImage.SunnataKeypad3BRL,
                            DeviceAssignability.ASSIGNED,
                            true,
                            true
                        ),
                        LogicalDeviceData(
                            "Foo3",
                            DeviceActivationImage.SunnataKeypad3BRL,
                            DeviceAssignability.NOT_ASSIGNABLE,
                            false,
                            false
                        ),
                        LogicalDeviceData(
                            "Foo4",
                            DeviceActivationImage.SunnataKeypad3BRL,
                            null,
                            false,
                            false
                        )
                    )
                ),
                ActivationSectionData(
                    "Area with a name so long it wouldn't even fit on the screen",
                    5,
                    5,
                    LabeledAction(false, action = { }),
                    null,
                    emptyList()
                ),
                ActivationSectionData(
                    "Area with auto-assign",
                    2,
                    5,
                    LabeledAction(false, action = { }),
                    { },
                    emptyList()
                )
            ),
            deviceContainerViewData = DeviceContainerViewData(
                null, null, null, null, null,
                "Searching for nearby devices...",
                null, true, { }, null, null
            ),
            rssiSliderIsVisible = sliderIsVisible,
            rssiSliderData = LabeledFloatIntervalInput(50f, 0f, 100f, 1f, {}),
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            focusedItem = 0,
            noDevices = null,
            back = {},
            addDeviceEnabledAction = {},
            addDeviceDisabledAction = null,
            dismissRssiSlider = {
                sliderIsVisible = false
            }
        )
    }
}

/**
 * Preview of an area whose one section shows 5 of 5 activated, with the container reporting all
 * claimed; no add button appears since both add actions stay at their null defaults.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun ActivationScreen_Fully_Activated() {
    var discoveryModeSelection by remember { mutableStateOf<Int?>(0) }
    DesignSystemTheme {
        ActivationScreen(
            discoveryBottomSheetData = DiscoveryBottomSheetData(
                modes = LabeledListInput(
                    discoveryModeSelection,
                    {
                        discoveryModeSelection = it
                    },
                    DiscoveryModeType.entries
                ),
                refresh = LabeledAction(
                    Pair(
                        "refresh bla bla",
                        painterResource(R.drawable.refresh_icon)
                    ),
                    "Refresh Title",
                    {  },
                ),
                rssiSlider = LabeledAction(
                    Pair(
                        "RSSI Slider Description",
                        painterResource(R.drawable.bluetooth_range)
                    ),
                    "Rssi Slider",
                    {  },
                )
            ),
            activationSections = listOf(
                ActivationSectionData(
                    "Kitchen",
                    5,
                    5,
                    LabeledAction(false, action = {  }),
                    null,
                    emptyList()
                )
            ),
            deviceContainerViewData = DeviceContainerViewData(
                null, null, null, null,
                "All claimed",
                null, null, false, { }, null, null
            ),
            rssiSliderData = LabeledFloatIntervalInput(50f, 0f, 100f, 1f, {}),
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            areaName = "Kitchen",
            focusedItem = 0,
            noDevices = null,
            back = {},
            rssiSliderIsVisible = false,
            dismissRssiSlider = {}
        )
    }
}

/**
 * Wraps one section row: at least 64 scaled dp tall, indented 8 scaled dp and centred vertically,
 * with a horizontal divider below it when includeDivider is true.
 */
@Composable
private fun ApplyDividerAndPadding(
    includeDivider: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = dpScaled(64))
                .padding(start = dpScaled(8)),
            contentAlignment = Alignment.CenterStart
        ) {
            content()
        }
        if (includeDivider) {
            DividerComponent(DividerAxis.HORIZONTAL)
        }
    }
}

/**
 * Preview of the loading state: null sections show the spinner, null discovery data hides the menu
 * icon, and the omitted add actions hide the add button.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DevicesLoading_WithDiscovery() {
    var rssiSliderIsVisible by remember {
        mutableStateOf(false)
    }
    DesignSystemTheme {
        ActivationScreen(
            deviceContainerViewData = DeviceContainerViewData(
                null, null, null, null, null,
                "Searching for nearby devices...",
                null, true, { }, null, null
            ),
            rssiSliderIsVisible = rssiSliderIsVisible,
            rssiSliderData = LabeledFloatIntervalInput(50f, 0f, 100f, 1f, {}),
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            areaName = "Kitchen",
            activationSections = null,
            focusedItem = 0,
            noDevices = null,
            back = {},
            discoveryBottomSheetData = null,
            dismissRssiSlider = {
                rssiSliderIsVisible = false
            }
        )
    }
}

/**
 * Preview with an empty section list and a no-devices message, with no device container, menu icon
 * or add button.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun NoDevices_NoDiscovery() {
    var rssiSliderIsVisible by remember {
        mutableStateOf(false)
    }
    DesignSystemTheme {
        ActivationScreen(
            activationSections = listOf(),
            rssiSliderIsVisible = rssiSliderIsVisible,
            rssiSliderData = LabeledFloatIntervalInput(50f, 0f, 100f, 1f, {}),
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            areaName = "Kitchen",
            focusedItem = 0,
            noDevices = "No Devices to Activate",
            back = {},
            discoveryBottomSheetData = null,
            deviceContainerViewData = null,
            dismissRssiSlider = {
                rssiSliderIsVisible = false
            }
        )
    }
}

/**
 * Preview where the sheet offers only refresh and the add button is dimmed, since just the
 * disabled action is given.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun NoDevices_WithDiscovery() {
    var rssiSliderIsVisible by remember { mutableStateOf(false) }
    DesignSystemTheme {
        ActivationScreen(
            discoveryBottomSheetData = DiscoveryBottomSheetData(
                modes = null,
                refresh = LabeledAction(
                    Pair(
                        "refresh bla bla",
                        painterResource(R.drawable.refresh_icon)
                    ),
                    "Refresh Title",
                    { },
                ),
                rssiSlider = null
            ),
            activationSections = listOf(),
            deviceContainerViewData = DeviceContainerViewData(
                null, null, null, null, null,
                "Searching for nearby devices...",
                null, true, { }, null, null
            ),
            rssiSliderIsVisible = rssiSliderIsVisible,
            rssiSliderData = LabeledFloatIntervalInput(50f, 0f, 100f, 1f, {}),
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            areaName = "Kitchen",
            focusedItem = 0,
            noDevices = "No Devices to Activate",
            back = {},
            addDeviceEnabledAction = null,
            addDeviceDisabledAction = {},
            dismissRssiSlider = {
                rssiSliderIsVisible = false
            }
        )
    }
}

/**
 * Returns a copy in which each non-null action first runs as before and then calls completion;
 * null entries and null actions stay null, so nothing gains an action it lacked. The mode callback
 * calls completion even for a null index. Example: tapping the range entry runs
 * rssiSliderIsVisible = true, then completion sets menuFor to false.
 */
private fun DiscoveryBottomSheetData.withCompletion(completion: () -> Unit): DiscoveryBottomSheetData =
    copy(
        modes = modes?.let { m -> m.copy(selectIndex = m.selectIndex?.let { v -> { index: Int? -> v(index); completion() } }) },
        refresh = refresh?.let { r -> r.copy(action = r.action?.let { a -> { a(); completion() } }) },
        rssiSlider = rssiSlider?.let { r -> r.copy(action = r.action?.let { a -> { a(); completion() } }) },
    )
