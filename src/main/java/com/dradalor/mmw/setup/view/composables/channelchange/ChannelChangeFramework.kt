/*
 * Renders the channel change screen as one column: a serial-number banner, a scrollable list of
 * four titled instruction steps, a horizontal row of selectable devices, and a line of link text.
 * Every value shown is read from an attribute of the ChannelChangeLAG through
 * UiAttributeData.collectAsState. The screen therefore redraws when those attributes emit new
 * values. User actions go back to the same object through two private helpers: one sends Unit into
 * clearSerial and the other calls select on deviceTypes. The instruction steps are held in an
 * insertion-ordered map from step title to nested lines, and each list index reads both the title
 * and the content from it.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.cca.lag.ChannelChangeLAG
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun ChannelChangeFramework(channelChangeLAG: ChannelChangeLAG) {
    // The instruction list and the device row each get their own remembered scroll state, so each
    // keeps its own scroll position across recompositions.
    val listStateForInstructions = rememberLazyListState()
    val listStateForImages = rememberLazyListState()

    // clear banner
    val clearSerial = UiAttributeData.collectAsState(channelChangeLAG.clearSerial).value

    // serial number
    val serialNumber = UiAttributeData.collectAsState(channelChangeLAG.serialNumber).value

    // device types
    val deviceTypes = UiAttributeData.collectAsState(channelChangeLAG.deviceTypes).value

    // enter channel change instructions
    val enterChannelChangeInstructions =
        UiAttributeData.collectAsState(channelChangeLAG.enterChannelChangeInstruction).value

    // exit channel change instructions
    val exitChannelChangeInstructions =
        UiAttributeData.collectAsState(channelChangeLAG.exitChannelChangeInstruction).value

    // link info
    val linkInfo = UiAttributeData.collectAsState(channelChangeLAG.linkInfo).value

    // prepare data for instruction steps
    val instructionDataMap: LinkedHashMap<String, List<NestedStringLine>> = linkedMapOf(
        L10n.titleChannelChangeInstructionOne() to (enterChannelChangeInstructions.value ?: listOf(
            NestedStringLine(
                "",
                0,
                ListedStringType.Blank
            )
        )),
        L10n.titleChannelChangeInstructionTwo() to (exitChannelChangeInstructions.value
            ?: listOf(NestedStringLine("", 0, ListedStringType.Blank))),
        L10n.titleChannelChangeInstructionThree() to listOf(
            NestedStringLine((L10n.instructionAllThreeSubOne()), 0, ListedStringType.Blank)
        ),
        L10n.titleChannelChangeInstructionFour() to listOf(
            NestedStringLine((""), 0, ListedStringType.Blank)
        )
    )

    // display the contents of the page
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // display the serial number banner
        Box(
            modifier = Modifier
                .padding(
                    bottom = dimensionResource(R.dimen.large)
                )
                .fillMaxHeight(0.09f),
            contentAlignment = Alignment.TopStart
        ) {
            // The banner receives the current serial value and the mode of clearSerial. Its
            // trailing lambda is the action that clears the banner.
            ChannelChangeBanner(
                serialNumber.value,
                clearSerial.mode
            ) {
                // Clearing goes back through the LAG rather than changing local state, so the
                // banner changes only after clearSerial emits again.
                clearSuccessfulBanner(channelChangeLAG)
            }
        }
        // display the instruction list
        Box(
            modifier = Modifier.fillMaxHeight(0.7f),
            contentAlignment = Alignment.TopStart
        ) {
            // The instruction map is a LinkedHashMap, so elementAt(i) on its keys and on its
            // values returns matching title and content for the same index, with i running from 0
            // to 3. When the enter or exit instructions are null, the step gets one blank
            // NestedStringLine, so its title still shows with empty content. OrderedListDashEffect
            // receives the index together with the last index, which is 3 here.
            LazyColumn(
                state = listStateForInstructions
            ) {
                // display instruction steps
                items(
                    instructionDataMap.size
                ) { i->
                    Row(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.small),
                            )
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // dash effect on left side of instruction
                        OrderedListDashEffect(i, instructionDataMap.size - 1)

                        // instruction steps
                        InstructionStep(
                            instructionTitle = instructionDataMap.keys.elementAt(i),
                            instructionContent = NestedStringFormatter()
                                .apply {
                                    // A new formatter is built and configured for each step on
                                    // every composition, so formatting settings never carry over
                                    // from one step to the next.
                                    setLineSpacing(0)
                                    setIndentation(75)
                                    setNumberIndentation(50)
                                }
                                .formatNestedString(instructionDataMap.values.elementAt(i))
                        )
                    }
                }
            }
        }
        // horizontal row with images and names for devices
        Box(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .padding(
                    start = dimensionResource(R.dimen.large)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The device row fills its box, and the spacing between entries comes from the small
            // dimension resource.
            LazyRow(
                modifier = Modifier
                    .fillMaxSize(),
                state = listStateForImages,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small))
            ) {
                // Each entry in deviceTypes.data.list is a pair whose first element is the image
                // and whose second is the product name. The item index lets InstructionSelect
                // compare the entry with the selected index. If deviceTypes.value is null,
                // return@Box leaves every entry's box empty, so no device is drawn until a
                // selection exists.
                itemsIndexed(deviceTypes.data.list) { index, device ->
                    // display each device (holding image and name)
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(
                                top = dimensionResource(R.dimen.small)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // device selection
                        InstructionSelect(
                            image = device.first,
                            productName = device.second,
                            index = index,
                            currentlySelectedIndex = deviceTypes.value ?: return@Box,
                            // select device
                            updateIndex = { selectedIndex ->
                                updateCurrentlySelected(channelChangeLAG, selectedIndex)
                            }
                        )
                    }
                }
            }
        }

        // display the link info
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.large),
                    top = dimensionResource(R.dimen.small)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // When linkInfo has no value, an empty string is shown, so the box keeps its place in
            // the layout.
            Text(
                text = linkInfo.value ?: "",
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Clear the successful serial number banner.
 */
private fun clearSuccessfulBanner(channelChangeLAG: ChannelChangeLAG) {
    // The log tag names the composable, so banner clears can be traced to this screen.
    LutLog.i("ChannelChangeFramework", "clearing banner")
    // Unit is passed because clearSerial needs only a trigger and no data. The banner state itself
    // changes through the attribute that the screen collects.
    channelChangeLAG.clearSerial.input(Unit)
}

/**
 * Selects the device type at the given index.
 */
private fun updateCurrentlySelected(channelChangeLAG: ChannelChangeLAG, index: Int) {
    // The index comes from InstructionSelect's updateIndex callback. The new selection shows up on
    // screen when deviceTypes.value is collected again.
    channelChangeLAG.deviceTypes.select(index)
}
