/*
 * Shows a full-width status row reporting the result of a channel change. A null serial gives an
 * info icon with a "no device changed" title. A serial gives a check icon with a title carrying
 * that serial in uppercase hex. A close button that calls the supplied callback appears only when
 * clearSerial is AccessMode.RW.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

import kotlin.UInt

/**
 * The icons have no content description because the banner text carries the meaning.
 */
private val noDeviceChangedIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Info, contentDescription = null)
}

private val channelChangedIcon: @Composable () -> Unit = {
    Icon(Icons.Default.CheckCircle, contentDescription = null)
}

/**
 * The RowScope receiver matches the content slot type of Button.
 */
private val clearBannerButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Close, contentDescription = null)
}

@Composable
fun ChannelChangeBanner(serialNumber: UInt?, clearSerial: AccessMode, clearSuccessfulBanner: () -> Unit) {

    // Despite its name, iconResId holds a composable lambda, not a resource id; the if branches
    // pick the icon and the title together.
    val (iconResId, description) = if (serialNumber == null) {
        Pair<@Composable () -> Unit, String>(noDeviceChangedIcon, L10n.titleBannerNoDeviceChanged())
    } else {
        // The serial is shown in hex without zero padding, so 0x1234ABCDu becomes "1234ABCD" and
        // 0xFFu becomes "FF".
        Pair<@Composable () -> Unit, String>(channelChangedIcon, L10n.titleBannerDeviceChangedChannelSuccessfully(serialNumber.toString(16).uppercase()))
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconResId()

        // The fraction takes 85% of the width still open to the text box after the icon, which
        // leaves room for the optional button.
        Box(
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(R.dimen.abpa_connection_banner_vertical_padding)
                )
                .fillMaxWidth(0.85f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The dismiss button is only offered when the attribute is writable
        if (clearSerial == AccessMode.RW) {
            // The button background matches the row, so only the close icon stands out.
            Button(
                onClick = clearSuccessfulBanner,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
                ),
                content = clearBannerButtonContent,
            )
        }
    }
}


@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun ChannelChangeBannerPreview() = ActivationThemePreview {
    ChannelChangeBanner(
        serialNumber = 0x1234ABCDu,
        clearSerial = AccessMode.RW,
        clearSuccessfulBanner = {}
    )
}
