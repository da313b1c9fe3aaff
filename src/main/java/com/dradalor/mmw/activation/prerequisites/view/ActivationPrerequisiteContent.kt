/*
 * Renders the activation prerequisites screen in Jetpack Compose from state copied out of an
 * ActivationPrerequisiteLag. bindTo registers one observer per attribute, and each observer writes
 * a private mutableStateOf field; ContentView reads those fields, so any change recomposes the
 * screen. A field is set to null whenever its attribute is not readable, which hides the matching
 * element. Button clicks go back through lambdas that call input or toggle on the matching
 * attribute. Until the observers deliver readable values every field stays null, so only the
 * loading indicator shows; the preview functions fill the fields directly instead.
 */
package com.dradalor.mmw.activation.prerequisites.view

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

/**
 * This View displays the current prerequisites required for activating with the System and supports
 * the ability for the user to refresh through the list of prerequisites. This View implements the
 * following MVVM pattern:
 *      View: Implemented with Jetpack Compose for a binding-less View
 *      ViewModel: The [ActivationPrerequisiteLag]
 *      Model: The Prerequisites
 */
class ActivationPrerequisiteContent {
    /**
     * Each field below is Compose state written only by bindTo or the previews and read in
     * ContentView; null always means the related element is left out of the layout. This one holds
     * a drawable resource id for the status image.
     */
    private val stateIndicator = mutableStateOf<Int?>(null)
    private val exitAction = mutableStateOf<(() -> Unit)?>(null)
    private val refreshAction = mutableStateOf<(() -> Unit)?>(null)
    private val title = mutableStateOf<String?>(null)
    private val description = mutableStateOf<String?>(null)
    /**
     * The Boolean is whether details are currently shown, and it picks both the button label and
     * the chevron angle; the lambda toggles the attribute.
     */
    private val showDetailsAction = mutableStateOf<Pair<Boolean, () -> Unit>?>(null)
    /**
     * Null and an empty list both produce no rows in the lazy list.
     */
    private val contentList = mutableStateOf<List<UnavailableProc>?>(null)
    private val helpAction = mutableStateOf<(() -> Unit)?>(null)

    /**
     * Binds the View state's behaviors and contents to the given [ActivationPrerequisiteLag]
     */
    fun bindTo(activationPrerequisiteLag: ActivationPrerequisiteLag) {
        // A readable true maps to the success drawable and false to the error drawable; an
        // unreadable attribute clears the image.
        activationPrerequisiteLag.allDevicesRespondingAttr.observe {
            stateIndicator.value = it.readable()?.let { data ->
                if (data.value) R.drawable.success else R.drawable.error
            }
        }

        activationPrerequisiteLag.cancelActionAttr.observe {
            // The attribute's value is ignored; only its readability matters. When readable, the
            // close button gets a lambda that sends Unit back into the same attribute, and when
            // not, the button disappears.
            exitAction.value = it.readable()?.let {
                { activationPrerequisiteLag.cancelActionAttr.input(Unit) }
            }
        }

        activationPrerequisiteLag.refreshActionAttr.observe {
            // Refresh presence also drives the loading overlay at the bottom of ContentView, so
            // the spinner shows exactly while this field is null.
            refreshAction.value = it.readable()?.let {
                { activationPrerequisiteLag.refreshActionAttr.input(Unit) }
            }
        }

        activationPrerequisiteLag.titleAttr.observe {
            // Only the string payload is kept, so the title text follows the attribute's current
            // value.
            title.value = it.readable()?.let{ data ->
                data.value
            }
        }

        activationPrerequisiteLag.descriptionAttr.observe {
            description.value = it.readable()?.let { data ->
                data.value
            }
        }

        // A new Pair is built on every emission, so the label and chevron follow the attribute's
        // latest Boolean rather than any local flag.
        activationPrerequisiteLag.showDetailsActionAttr.observe {
            showDetailsAction.value = it.readable()?.let { data ->
                data.value to {
                    // Toggling goes through the attribute instead of flipping local state, so the
                    // view changes only after the observer above reports the new value.
                    activationPrerequisiteLag.showDetailsActionAttr.toggle()
                }
            }
        }

        activationPrerequisiteLag.unavailableDevicesListAttr.observe {
            // Only the list inside the readable payload is stored, not the wrapper.
            contentList.value = it.readable()?.list
        }

        activationPrerequisiteLag.showHelpActionAttr.observe {
            helpAction.value = it.readable()?.let {
                { activationPrerequisiteLag.showHelpActionAttr.input(Unit) }
            }
        }
    }

    /**
     * The Scaffold content lambda does not use its padding argument, which this lint suppression
     * permits; spacing comes from the Column's own padding instead.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @Composable
    fun ContentView() = Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    exitAction.value?.let { action ->
                        IconButton(
                            onClick = action
                        ) {
                            // The content description is built at composition time from the app
                            // name resource, so a screen reader announces which app the button
                            // closes.
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = "Close ${stringResource(R.string.app_name)}",
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                },
                actions = {
                    refreshAction.value?.let { action ->
                        IconButton(
                            onClick = action
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Refresh,
                                contentDescription = "Refresh ${stringResource(R.string.app_name)}",
                            )
                        }
                    }
                },
                backgroundColor = MaterialThemeExtended.colors.surfaceContainerLowest,
                elevation = 0.dp
            )
        },
        backgroundColor = MaterialThemeExtended.colors.surfaceContainerLowest
    ) {
        // Dimensions are read once per composition and shared by the spacers below, so changing a
        // resource changes every gap that uses it.
        val halfMargin = dimensionResource(id = R.dimen.half_margin_size)
        val margin = dimensionResource(id = R.dimen.margin_size)
        val xxxLarge = dimensionResource(id = R.dimen.screen_margin_large)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(xxxLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top spacer and status image sit inside the title block, so the image appears
            // only when both a title and a status indicator are present.
            title.value?.let {
                Spacer(modifier = Modifier.height(xxxLarge * 2))
                stateIndicator.value?.let { drawable ->
                    Image(
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .size(dimensionResource(id = R.dimen.large_image)),
                        painter = painterResource(drawable),
                        contentDescription = if (drawable == R.drawable.success) "Success" else "Error"
                    )
                    // This gap is inside the indicator block, so without an image the title starts
                    // right after the top spacer.
                    Spacer(modifier = Modifier.height(halfMargin))
                }
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(alignment = Alignment.CenterHorizontally),
                    text = it,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            description.value?.let {
                // The description is centered both by its alignment in the column and by its text
                // alignment, so wrapped lines stay centered too.
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.small)))
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(alignment = Alignment.CenterHorizontally),
                    text = it,
                    style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
                )
            }
            // The whole row is clickable, so tapping either the label or the chevron runs the
            // toggle lambda.
            showDetailsAction.value?.let { details ->
                Spacer(modifier = Modifier.height(halfMargin * 7))
                Row(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally)
                        .clickable { details.second() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One color is shared by the label and the chevron tint so the two read as one
                    // link.
                    val detailsTextButtonColor = MaterialTheme.colorScheme.primary
                    Text(
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight(),
                        text = if (details.first) L10n.btnTitleHideDetails() else L10n.btnTitleShowDetails(),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = detailsTextButtonColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    Spacer(modifier = Modifier.width(halfMargin))
                    // The chevron rotates 180 degrees while details are shown and 0 degrees
                    // otherwise; the fallback after the elvis operator applies only if the state
                    // is read as null here.
                    Image(
                        modifier = Modifier
                            .align(alignment = Alignment.CenterVertically)
                            .rotate(
                                showDetailsAction.value?.let {
                                    if (it.first) ROTATION_SHOWING_DETAILS_CHEVRON else ROTATION_HIDDEN_DETAILS_CHEVRON
                                } ?: ROTATION_HIDDEN_DETAILS_CHEVRON
                            ),
                        painter = painterResource(R.drawable.chevron_more),
                        contentDescription = "More Details",
                        colorFilter = ColorFilter.tint(color = detailsTextButtonColor)
                    )
                }
            }

            // A weight of 1 gives the list all height the other column children leave free, which
            // pushes the help link to the bottom of the screen.
            LazyColumn(
                modifier = Modifier
                    .padding(margin)
                    .weight(WEIGHT_FULL_SIZE)
            ) {
                contentList.value?.let { list ->
                    // Processors that are not responding
                    items(list.size) { index ->
                        Spacer(modifier = Modifier.height(halfMargin))
                        // Each UnavailableProc is destructured into its first two components, a
                        // device name and an area name that may be null.
                        val (deviceName, areaName) = list[index]
                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight(),
                            text = deviceName,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Devices without an area show just the name line.
                        if (areaName != null) {
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .wrapContentHeight(),
                                text = areaName,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // A divider follows every row except the last; with three devices,
                        // dividers follow indices 0 and 1 only.
                        if (index < list.size - 1) {
                            Spacer(modifier = Modifier.height(halfMargin))
                            DividerComponent(
                                DividerAxis.HORIZONTAL
                            )
                        }
                    }
                }
            }

            // The help link is text styled as an underlined primary-colored button rather than a
            // real button; a tap invokes the stored lambda.
            helpAction.value?.let {
                val helpTextButtonColor = MaterialTheme.colorScheme.primary
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(alignment = Alignment.CenterHorizontally)
                        .padding(halfMargin)
                        .clickable {
                            it()
                        },
                    text = L10n.lstItemHelp(),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = helpTextButtonColor,
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }

        // Declared after the Column in the same Scaffold content, so when shown the loading
        // indicator is centered within the top 80 percent of the content area over the column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            contentAlignment = Alignment.Center
        ) {
            // Loading indicator until the refresh action becomes available
            if (refreshAction.value == null) {
                Column(
                    modifier = Modifier.wrapContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val circularProgressIndicatorColor = MaterialTheme.colorScheme.onSurface
                    CircularProgressIndicator(
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        color = circularProgressIndicatorColor
                    )
                    // Half of the half margin keeps the loading caption close to the spinner.
                    Spacer(modifier = Modifier.height(halfMargin / 2))
                    Text(
                        modifier = Modifier,
                        text = L10n.progressMessageLoading(),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    /**
     * Previews assign the state fields directly during composition and then render ContentView,
     * skipping bindTo and any ActivationPrerequisiteLag.
     */
    @Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
    @Composable
    fun ContentPreview() = ActivationThemePreview {
        // A non-null refresh action below means this preview never shows the loading indicator.
        stateIndicator.value = R.drawable.success
        exitAction.value = {}
        refreshAction.value = {}
        title.value = "3 processors not responding"
        description.value = "Verify that all activated processors in your system are powered on and connected to the same network."
        showDetailsAction.value = true to {}
        contentList.value = listOf(
            UnavailableProc("RadioRa 3", "Kitchen"),
            UnavailableProc("Enclosure Device 001", "Equipment"),
            UnavailableProc("Enclosure Device 003", "Equipment")
        )
        helpAction.value = {}
        ContentView()
    }

    @Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
    @Composable
    fun ContentPreviewWarning() = ActivationThemePreview {
        // Uses a warning drawable, which comes from neither branch of bindTo's mapping, to preview
        // a third status image.
        stateIndicator.value = R.drawable.warning
        exitAction.value = {}
        refreshAction.value = {}
        title.value = "3 processors not responding"
        description.value = "Verify that all activated processors in your system are powered on and connected to the same network."
        showDetailsAction.value = true to {}
        contentList.value = listOf(
            UnavailableProc("RadioRa 3", "Kitchen"),
            UnavailableProc("Enclosure Device 001", "Equipment"),
            UnavailableProc("Enclosure Device 003", "Equipment")
        )
        helpAction.value = {}
        ContentView()
    }

    companion object {
        /**
         * Chevron angles in degrees passed to Modifier.rotate, one for each details state.
         */
        private const val ROTATION_SHOWING_DETAILS_CHEVRON = 180f
        private const val ROTATION_HIDDEN_DETAILS_CHEVRON = 0f

        /**
         * Layout weight for the device list, so it fills the remaining column height.
         */
        private const val WEIGHT_FULL_SIZE = 1f
        private const val LOADING_POSITION = 0.4f
    }
}
