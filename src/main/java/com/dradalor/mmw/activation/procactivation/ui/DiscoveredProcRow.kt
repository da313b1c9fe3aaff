/*
 * Renders one discovered processor address as a Compose list row, either with flash and activate
 * icons or as a plain tappable address. DiscoveredProcRow formats and uppercases the address once,
 * then passes it to ProcActivationRow or ProcSelectionRow depending on the app-based flag. The
 * activation row keeps its own flashing state and uses the given coroutine scope to run the flash
 * callback and clear the highlight later. The preview functions render sample rows.
 */
package com.dradalor.mmw.activation.procactivation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.textSizeResource
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.sharedutils.CommonUtils

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Preview of the non-app-based case, so it shows the plain selection row inside the preview theme.
 */
@Preview
@Composable
fun DiscoveredProcNoButtonsPreview() {
    DradalorThemePreview(false) {
        DiscoveredProcRow(
            macAddress = "0:2:224:AA:BB:FF",
            isAppBasedProcActivation = false,
            onActivateClick = { },
            onFlashClick = {})
    }
}

/**
 * Unless the caller passes a scope, the default builds a new IO-dispatcher scope each time this is
 * composed, so the flash callback then runs on the IO dispatcher.
 */
@Composable
fun DiscoveredProcRow(
    macAddress: String,
    isAppBasedProcActivation: Boolean,
    onActivateClick: () -> Unit,
    onFlashClick: () -> Unit,
    modifier: Modifier = Modifier,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    // Falls back to the raw address when it cannot be formatted.
    val formattedMacAddress = (CommonUtils.formatMacAddress(macAddress, ":") ?: run {
        // A null result from the formatter is logged and the unformatted input is used instead, so
        // the row still shows something.
        LutLog.e("DiscoveredProcRow", "invalid mac-address: $macAddress")
        macAddress
    }).uppercase(Locale.ENGLISH)


    // App-based activation gets both actions; otherwise only the tap on the address is wired, and
    // onFlashClick and the scope go unused.
    if (isAppBasedProcActivation) {
        ProcActivationRow(
            macAddress = formattedMacAddress,
            onActivateClick = onActivateClick,
            onFlashClick = onFlashClick,
            modifier = modifier,
            coroutineScope = coroutineScope
        )
    } else {
        // The activate callback is reused as the address tap handler.
        ProcSelectionRow(
            macAddress = formattedMacAddress,
            onMacAddressClick = onActivateClick,
            modifier = modifier
        )
    }
}

/**
 * Shows a header above a lazy list with one activation row for each sample string.
 */
@Preview
@Composable
fun DiscoveredProcWithButtonsMultiplePreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DiscoveredProcessorHeader()
        LazyColumn {
            items(listOf("helloworld", "dlrowolloh")) { macAddress ->
                DiscoveredProcRow(
                    macAddress = macAddress,
                    isAppBasedProcActivation = true,
                    onActivateClick = { },
                    onFlashClick = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                )
            }
        }
    }
}

/**
 * Single activation row rendered without the theme wrapper used by the first preview.
 */
@Preview
@Composable
fun DiscoveredProcWithButtonsPreview() {
    DiscoveredProcRow(
        macAddress = "0200e0ff2e",
        isAppBasedProcActivation = true,
        onActivateClick = { },
        onFlashClick = { },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
}

@Composable
fun ProcActivationRow(
    macAddress: String,
    onActivateClick: () -> Unit,
    onFlashClick: () -> Unit,
    modifier: Modifier = Modifier,
    coroutineScope: CoroutineScope
) {
        // Remembered per row, so each row tracks its own highlight; it survives recomposition but
        // not removal from composition.
        var isFlashing by remember { mutableStateOf(false) }

        // IntrinsicSize.Min gives the row a definite height equal to its tallest child's minimum
        // intrinsic height, which the vertical divider can stretch against.
        Row(
            modifier = modifier
                .padding(
                    start = dimensionResource(R.dimen.small),
                    top = dimensionResource(R.dimen.small),
                    bottom = dimensionResource(R.dimen.small)
                )
                .wrapContentWidth(Alignment.Start)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 0.6, 0.2 and 0.2 split the width left after the unweighted divider: 60% for
            // the address and 20% for each icon.
            Text(
                text = macAddress,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.Start)
                    .weight(0.6f),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Left
            )
            // The icon swaps to the highlighted drawable while isFlashing is true, giving visible
            // feedback that a flash is in progress.
            Image(
                painter = painterResource(id = if (isFlashing) R.drawable.flash_highlighted else R.drawable.flash_icon),
                contentDescription = "flash",
                modifier = Modifier
                    .weight(0.2f)
                    .clickable {
                        // Ignore taps while flashing; the highlight resets after 5 seconds.
                        if (!isFlashing) {
                            // Set before launching, so a second tap arriving before the coroutine
                            // starts is already rejected by the guard above.
                            isFlashing = true
                            coroutineScope.launch {
                                onFlashClick()
                                // The wait starts only after onFlashClick returns, so the
                                // highlight lasts the callback's run time plus 5000 ms.
                                delay(5000)
                                isFlashing = false
                            }
                        }
                    },
                contentScale = ContentScale.Fit
            )

            // Separates the flash and activate icons; it has no weight, so it is measured before
            // the weighted children share the rest.
            DividerComponent(DividerAxis.VERTICAL)

            // Unlike the flash icon, activate has no guard or state, so every tap calls
            // onActivateClick.
            Image(
                painter = painterResource(id = R.drawable.activate_processor_blue),
                contentDescription = "activate",
                modifier = Modifier
                    .weight(0.2f)
                    .clickable { onActivateClick() },
                contentScale = ContentScale.Fit
            )
        }
    }

@Composable
fun ProcSelectionRow(
    macAddress: String,
    onMacAddressClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole address is the button, so tapping anywhere on the text triggers the selection.
    TextButton(
        onClick = onMacAddressClick,
        modifier = modifier
            .padding(start = dimensionResource(R.dimen.small))
            .wrapContentWidth(Alignment.Start)
    ) {
        // Uses onSurfaceVariant color and a dimension-based font size, unlike the activation row's
        // bodyLarge typography.
        Text(
            text = macAddress,
            modifier = Modifier
                .padding(dimensionResource(R.dimen.info_text_padding))
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = textSizeResource(R.dimen.text_normal),
            textAlign = TextAlign.Left
        )
    }
}
